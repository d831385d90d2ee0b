/*
 * Holds a table's layout settings and column definitions, sizes the columns from a data source,
 * and renders header, body, footer and line rows into a StringBuilder. Settings come from the
 * constructor, `lines` and `column`. `measureColumns` must run before `rowIterator`: it stores the
 * lateinit `data` and fixes each column's width, and reading `data` earlier throws. Values
 * computed while measuring are cached in `column.values` by row index, and body rows reuse them.
 * All row output goes through `appendRow`, so outline, padding and separator placement are the
 * same for every kind of row.
 */
package dev.briledex.tabulate

/**
 * `alignHeader` defaults to the `align` argument given at construction. Each cell gets
 * `paddingWidth` copies of `padWith` on both sides.
 */
class TableSpec<T>(
    var align: Align = Align.LEFT,
    var withHeader: Boolean = true,
    var alignHeader: Align = align,
    var withFooter: Boolean = false,
    var padWith: String = " ",
    var paddingWidth: Int = 1,
    var onNull: () -> Any? = { "" },
    var ignoreAnsiEscapeSequences: Boolean = false,
    var headerFormatter: (String) -> Any? = { it },
    var footerFormatter: (String) -> Any? = { it },
) : ColumnScope {
    internal var lineCharset: LineCharset = LineCharset.Simple
    // These four flags and the charset start from `LineSetup.Default` and are replaced as a group
    // by `lines`.
    internal var includeColumnSeparator: Boolean = LineSetup.Default.betweenColumns
    internal var includeHeaderSeparator: Boolean = LineSetup.Default.afterHeader
    internal var includeLeftRightOutline: Boolean = LineSetup.Default.leftRightSide
    internal var includeTopBottomOutline: Boolean = LineSetup.Default.topBottomEnd
    // The default predicate returns false for every input.
    internal var rowSeparatorPredicate: (Int, Boolean) -> Boolean = { _, _ -> false }
    internal val columns = mutableListOf<ColumnSpec<T>>()
    private lateinit var data: Data<T>

    // Each parameter defaults to the current setting, so a call changes only the arguments it
    // names.
    fun lines(
        charset: LineCharset = lineCharset,
        betweenColumns: Boolean = includeColumnSeparator,
        afterHeader: Boolean = includeHeaderSeparator,
        leftRightOutline: Boolean = includeLeftRightOutline,
        topBottomOutline: Boolean = includeTopBottomOutline,
        afterRow: (Int, Boolean) -> Boolean = rowSeparatorPredicate,
    ) {
        lineCharset = charset
        includeColumnSeparator = betweenColumns
        includeHeaderSeparator = afterHeader
        includeLeftRightOutline = leftRightOutline
        includeTopBottomOutline = topBottomOutline
        rowSeparatorPredicate = afterRow
    }

    // A negative `width` means the column is sized by `measureColumns`.
    // `ignoreAnsiEscapeSequences` is read when this is called, so changing it later does not
    // affect columns already added.
    fun column(
        header: Any = "",
        align: Align = this.align,
        alignHeader: Align = this.alignHeader,
        alignFooter: Align = align,
        footer: Any = "",
        width: Int = -1,
        minWidth: Int = 0,
        maxWidth: Int = Int.MAX_VALUE,
        onNull: () -> Any? = this.onNull,
        valueProvider: T.() -> Any?,
    ) {
        columns.add(
            ColumnSpec(
                header,
                align,
                alignHeader,
                alignFooter,
                width,
                minWidth,
                maxWidth,
                onNull,
                footer,
                ignoreAnsiEscapeSequences,
                valueProvider
            )
        )
    }

    override fun Any?.formatted(format: (String) -> Any): FormattedValue {
        // A null receiver takes its display text from `onNull`, and the original value is kept
        // alongside it. `format` is applied only at output time, after truncation.
        val s = this?.toString() ?: onNull().toString()
        return FormattedValue(this, s, format)
    }

    // Columns without a fixed width are sized from header, footer and values; measured values are kept for output.
    internal fun measureColumns(data: Data<T>) {
        // This is saved for `rowIterator`, which reads the output side of the same data.
        this.data = data
        columns.forEach { column ->
            if (column.width >= 0 ||
                column.updateWidthWithinConstraints(column.header) ||
                column.updateWidthWithinConstraints(column.footer)
            ) return@forEach

            val iterator = data.measurementIterator()

            while (iterator.hasNext()) {
                val record = iterator.next()
                val value = column.valueProvider(record)
                // Values are stored in record order, so `values[i]` belongs to row i. A
                // FormattedValue is kept as is, null becomes the `onNull` text, and anything else
                // is stored as its string.
                when (value) {
                    is FormattedValue -> column.values.add(value)
                    null -> column.values.add(column.onNull().toString())
                    else -> column.values.add(value.toString())
                }
                // Measuring stops at the first true result. Rows after that point are not cached
                // and are computed again during output.
                if (column.updateWidthWithinConstraints(value)) break
            }
        }
    }

    internal fun StringBuilder.appendN(n: Int, s: String) {
        repeat(n) { append(s) }
    }

    private fun StringBuilder.appendFormattedAndAligned(
        cellValue: Any?,
        columnWidth: Int,
        align: Align,
        paddingChar: String
    ) {
        // Text longer than the column is cut. With width 3, "hello" becomes "hel".
        val valueAsString: String = when {
            cellValue is FormattedValue -> cellValue.valueAsString
            cellValue != null -> cellValue.toString()
            else -> onNull().toString()
        }.let { if (it.length > columnWidth) it.substring(0, columnWidth) else it }

        // Padding is computed from the unformatted length, so text added by `format` does not
        // change the column width. With width 5, "ab" and LEFT, the output is "ab" followed by
        // three padding strings.
        val formatted = if (cellValue is FormattedValue) cellValue.format(valueAsString) else valueAsString
        if (valueAsString.length == columnWidth) {
            append(formatted)
        } else {
            val paddingWidth = columnWidth - valueAsString.length
            when (align) {
                Align.LEFT -> {
                    append(formatted)
                    repeat(paddingWidth) { append(paddingChar) }
                }

                Align.RIGHT -> {
                    repeat(paddingWidth) { append(paddingChar) }
                    append(formatted)
                }

                else -> {}
            }
        }
    }

    // Layout: an optional left end, then for each column the padding, the cell and the padding
    // again, followed by a separator. For two columns with padding 1 this gives `|` ` ` c1 ` ` `|`
    // ` ` c2 ` ` `|`.
    private inline fun StringBuilder.appendRow(
        leftEnd: String,
        padding: String,
        columnSeparator: String,
        rightEnd: String,
        fill: (Int, ColumnSpec<T>) -> Unit
    ) {
        if (includeLeftRightOutline) append(leftEnd)
        for (idx in columns.indices) {
            val column = columns[idx]
            appendN(paddingWidth, padding)
            fill(idx, column)
            appendN(paddingWidth, padding)
            // The last column gets the right outline instead of a column separator.
            if (idx == columns.indices.last) {
                if (includeLeftRightOutline) append(rightEnd)
            } else {
                if (includeColumnSeparator) append(columnSeparator)
            }
        }
    }

    private fun StringBuilder.appendSeparatorRow(
        leftEnd: String,
        padding: String,
        columnSeparator: String,
        rightEnd: String,
        fillWith: String
    ) {
        // The padding argument is the horizontal line string, so the line also runs across the
        // cell padding. Each cell is filled with exactly `column.width` copies.
        appendRow(leftEnd, padding, columnSeparator, rightEnd) { _, column -> repeat(column.width) { append(fillWith) } }
    }

    // Value rows use vertical outlines and separators and pad with `padWith`.
    private inline fun StringBuilder.appendValueRow(fill: (Int, ColumnSpec<T>) -> Unit) {
        appendRow(
            lineCharset.verticalOutline,
            padWith,
            lineCharset.verticalLine,
            lineCharset.verticalOutline,
            fill
        )
    }

    private fun StringBuilder.appendTopLine() {
        appendSeparatorRow(
            lineCharset.topLeftCorner,
            lineCharset.horizontalOutline,
            lineCharset.topEnd,
            lineCharset.topRightCorner,
            lineCharset.horizontalOutline,
        )
    }

    private fun StringBuilder.appendHeaderRow() {
        appendValueRow { _, column ->
            appendFormattedAndAligned(column.header, column.width, column.alignHeader, padWith)
        }
    }

    private fun StringBuilder.appendFooterRow() {
        appendValueRow { _, column ->
            appendFormattedAndAligned(column.footer, column.width, column.align, padWith)
        }
    }

    private fun StringBuilder.appendHeaderSeparator() {
        appendSeparatorRow(
            lineCharset.leftEnd,
            lineCharset.horizontalLine,
            lineCharset.intersection,
            lineCharset.rightEnd,
            lineCharset.horizontalLine,
        )
    }

    private fun StringBuilder.appendRowSeparator() {
        appendSeparatorRow(
            lineCharset.leftEnd,
            lineCharset.horizontalLine,
            lineCharset.intersection,
            lineCharset.rightEnd,
            lineCharset.horizontalLine,
        )
    }

    private fun StringBuilder.appendBodyRow(rowIdx: Int, rowValue: T) {
        appendValueRow { _, column ->
            val cellValue: Any? =
                if (column.values.size <= rowIdx) column.valueProvider(rowValue) else column.values[rowIdx]
            appendFormattedAndAligned(cellValue, column.width, column.align, padWith)
        }
    }

    private fun StringBuilder.appendBottomLine() {
        appendSeparatorRow(
            lineCharset.bottomLeftCorner,
            lineCharset.horizontalOutline,
            lineCharset.bottomEnd,
            lineCharset.bottomRightCorner,
            lineCharset.horizontalOutline,
        )
    }

    internal fun rowIterator(): Iterator<String> {
        // This requires `measureColumns` to have run, since it reads `data` and the measured
        // widths.
        return TableLinesIterator(this, data.outputIterator())
    }
}
