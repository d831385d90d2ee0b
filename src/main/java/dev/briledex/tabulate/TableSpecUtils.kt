/*
 * Builds each line of a text table into a StringBuilder from a TableSpec's columns, widths, line
 * charset and flags. Every line passes through appendRowTo, which adds the optional outline ends,
 * the padding on both sides of each cell, and a separator between columns. Separator lines fill
 * each cell with a repeated string. Value lines turn a cell into text, then clip it or pad it to
 * column.width, counting length with or without ANSI escape sequences. No newline is appended, so
 * the caller ends each line.
 */
package dev.briledex.tabulate

private inline fun <T> TableSpec<T>.appendRowTo(
    sb: StringBuilder,
    leftEnd: String,
    padding: String,
    columnSeparator: String,
    rightEnd: String,
    fill: (columnIdx: Int, ColumnSpec<T>) -> Unit
){
    // Outline ends appear only when includeLeftRightOutline is set; with no columns, the row is
    // just this left end.
    if (includeLeftRightOutline) sb.append(leftEnd)
    for((idx,column) in columns.withIndex()) {
        // paddingWidth copies go on both sides, so a column of width 5 with paddingWidth 1 takes 7
        // characters plus its separators.
        sb.appendN(paddingWidth, padding)
        fill(idx, column)
        sb.appendN(paddingWidth, padding)

        // With three columns, separators follow indexes 0 and 1, and the right end follows index 2
        // instead.
        if (idx == columns.lastIndex) {
            if (includeLeftRightOutline) sb.append(rightEnd)
        } else if (includeColumnSeparator) {
            sb.append(columnSeparator)
        }
    }
}


private fun<T> TableSpec<T>.appendSeparatorRowTo(
    sb: StringBuilder,
    leftEnd: String,
    padding: String,
    columnSeparator: String,
    rightEnd: String,
    fillWith: String
) = appendRowTo(sb, leftEnd, padding,columnSeparator, rightEnd){_,column ->
    repeat(column.width){
        // Writes column.width copies of fillWith, the same span a value cell fills before padding.
        sb.append(fillWith)
    }
}

private inline fun <T> TableSpec<T>.appendValueRowTo(
    sb: StringBuilder,
    fill: (columnIdx: Int, ColumnSpec<T>) -> Unit
) {
    // Value rows use the vertical outline for both ends and the vertical line between columns.
    appendRowTo(sb, lineCharset.verticalOutline, padWith, lineCharset.verticalLine, lineCharset.verticalOutline, fill)
}


/**
 * Pads [valueAsString] to its column on the side [align] gives. DYNAMIC goes right for a number
 * and left otherwise, judged on the text before any formatting.
 */
private fun StringBuilder.appendAligned(
    align: Align,
    paddingWidth: Int,
    paddingChar: String,
    valueAsString: String,
    originalValue: Any?
) {
    // For a FormattedValue, the number test below uses its unformatted text, so added decoration
    // does not change the side.
    val rawText = if (originalValue is FormattedValue) originalValue.valueAsString else valueAsString
    // Under DYNAMIC, "12.5" is padded on the left and sits right; "abc" sits left.
    val alignRight = align == Align.RIGHT || (align == Align.DYNAMIC && rawText.toDoubleOrNull() != null)
    if (alignRight) repeat(paddingWidth) { append(paddingChar) }
    append(valueAsString)
    if (!alignRight) repeat(paddingWidth) { append(paddingChar) }
}

private fun appendClippedOrAlignedIgnoringAnsiEsq(
    sb: StringBuilder,
    originalValue: Any?,
    valueAsString: String,
    columnWidth: Int,
    align: Align,
    paddingChar: String
) {
    // "abc" in width 5 gives padding 2; "abcdef" in width 4 gives 0 and is cut to "abcd".
    val paddingWidth = if (valueAsString.length < columnWidth) {
        columnWidth - valueAsString.length
    } else 0
    if (paddingWidth == 0) {
        if (valueAsString.length > columnWidth) {
            sb.append(valueAsString.substring(0, columnWidth))
        } else sb.append(valueAsString)
    } else {
        sb.appendAligned(
            align,
            paddingWidth,
            paddingChar,
            valueAsString,
            originalValue
        )
    }
}

private fun appendClippedOrAlignedHandlingAnsiEsq(
    sb: StringBuilder,
    originalValue: Any?,
    valueAsString: String,
    columnWidth: Int,
    align: Align,
    paddingChar: String
) {
    // Counting only visible characters lets coloured text pad to the width it shows on screen.
    val effectiveLength = valueAsString.lengthWithoutAnsiEscapeChars
    val paddingWidth = if (effectiveLength < columnWidth) {
        columnWidth - effectiveLength
    } else 0

    if (paddingWidth == 0) {
        // Clipping goes through the escape-aware helper, which works on visible characters rather
        // than a plain substring.
        appendAnsiEscapeAwareClippedTo(sb, valueAsString, columnWidth)
    } else {
        sb.appendAligned(align, paddingWidth, paddingChar, valueAsString, originalValue)
    }
}

private fun <T> TableSpec<T>.appendClippedOrAligned(
    sb: StringBuilder,
    cellValue: Any?,
    columnWidth: Int,
    align: Align,
    paddingChar: String,
    onNull: () -> Any?,
) {
    //convert value to string; if cell value was null, use on null to replace.
    //if any sub-class override same, the value will be rendering in this form in the table.
    val valueAsString = cellValue?.toString() ?: onNull().toString()
    // When this flag is set, every character counts toward the width, escape codes included.
    if (ignoreAnsiEscapeSequences) {
        appendClippedOrAlignedIgnoringAnsiEsq(
            sb,
            originalValue = cellValue,
            valueAsString = valueAsString,
            columnWidth = columnWidth,
            align = align,
            paddingChar = paddingChar
        )
    } else {
        appendClippedOrAlignedHandlingAnsiEsq(
            sb,
            originalValue = cellValue,
            valueAsString = valueAsString,
            columnWidth = columnWidth,
            align = align,
            paddingChar = paddingChar
        )
    }
}

fun<T> TableSpec<T>.appendTopLineTo(sb: StringBuilder){
    appendSeparatorRowTo(
        sb,
        lineCharset.topLeftCorner,
        lineCharset.horizontalOutline,
        lineCharset.topEnd,
        lineCharset.topRightCorner,
        lineCharset.horizontalOutline
    )
}


fun<T> TableSpec<T>.appendHeaderRowTo(sb: StringBuilder){
    // The header text goes through headerFormatter before it is clipped or aligned with
    // alignHeader.
    appendValueRowTo(sb){ _,column ->
        appendClippedOrAligned(
            sb,
            headerFormatter(column.header.toString()),
            column.width,
            column.alignHeader,
            padWith,
            column.onNull
        )
    }
}

fun<T> TableSpec<T>.appendFooterRowTo(sb: StringBuilder){
    // Footers follow the same path as headers, using footerFormatter and alignFooter.
    appendValueRowTo(sb){ _,column ->
        appendClippedOrAligned(
            sb,
            footerFormatter(column.footer.toString()),
            column.width,
            column.alignFooter,
            padWith,
            column.onNull
        )
    }
}


fun<T> TableSpec<T>.appendHeaderSeparatorTo(sb: StringBuilder){
    // The header separator uses the same charset pieces as appendRowSeparatorTo, so both lines
    // look the same.
    appendSeparatorRowTo(
        sb,
        lineCharset.leftEnd,
        lineCharset.horizontalLine,
        lineCharset.intersection,
        lineCharset.rightEnd,
        lineCharset.horizontalLine
    )
}

/**
 * Sources the row separator line and appends to the [sb] string builder
 */
fun<T> TableSpec<T>.appendRowSeparatorTo(sb: StringBuilder){
    appendSeparatorRowTo(
        sb,
        lineCharset.leftEnd,
        lineCharset.horizontalLine,
        lineCharset.intersection,
        lineCharset.rightEnd,
        lineCharset.horizontalLine
    )
}

/**
 * Given the row value as [rowValue] at index [rowIdx] appends it as row in the table string builder be using [sb] string builder
 */
fun<T> TableSpec<T>.appendBodyRowTo(sb: StringBuilder, rowIdx: Int, rowValue: T){
    // A stored value is used while rowIdx is inside column.values; past its end, valueProvider
    // computes the cell from rowValue. With three stored values, rows 0 to 2 come from the list
    // and row 3 is computed.
    appendValueRowTo(sb){ _,column ->
        appendClippedOrAligned(
            sb,
            if (column.values.size <= rowIdx) column.valueProvider(rowValue) else column.values[rowIdx],
            column.width,
            column.align,
            padWith,
            column.onNull
        )
    }
}

/**
 * Sources the line at end and appends to the [sb] string builder
 */
fun<T> TableSpec<T>.appendBottomLineTo(sb: StringBuilder){
    // The bottom line mirrors appendTopLineTo, with bottom corners and bottomEnd joints.
    appendSeparatorRowTo(
        sb,
        lineCharset.bottomLeftCorner,
        lineCharset.horizontalOutline,
        lineCharset.bottomEnd,
        lineCharset.bottomRightCorner,
        lineCharset.horizontalOutline
    )
}
