/*
 * Turns a TableSpec and a source iterator into rendered table lines, one per next call, by
 * stepping through these sections: top outline, header, header separator, body rows with optional
 * separators, footer and bottom outline. hasNext may itself move the state, to the footer when
 * rows run out or to the bottom outline when nothing else is left, so each next must follow a
 * hasNext that returned true. Rows are pulled from the source lazily, one per body line.
 */
package dev.briledex.tabulate

/**
 * Each value names the section that the next call to next will emit.
 */
private enum class RowIteratorState {
    TOP_LINE,
    HEADER,
    HEADER_SEPARATOR,
    BODY,
    BOTTOM_LINE,
    ROW_SEPARATOR,
    FOOTER,
}

internal class TableLinesIterator<T>(
    private val tableSpec: TableSpec<T>,
    private val iterator: Iterator<T>
) : Iterator<String> {
    /**
     * One buffer shared by all lines and cleared at the start of every next call; each line is
     * returned as its own String.
     */
    private val sb = StringBuilder()
    /**
     * Starts at -1 so that the first body row is passed to TableSpec as index 0.
     */
    private var rowIdx = -1
    /**
     * next leaves the state at BOTTOM_LINE, so this flag is what makes hasNext report the end once
     * the bottom outline is out.
     */
    private var bottomLineAppended = false
    private var lastRowAppended = false

    /**
     * The start state skips any section that is switched off. With no outline and no header,
     * the first emitted line is a body row, and an empty table then emits only its footer, if any.
     */
    private var state =
        if (tableSpec.includeTopBottomOutline) RowIteratorState.TOP_LINE else
            if (tableSpec.withHeader) RowIteratorState.HEADER else
                RowIteratorState.BODY

    override fun hasNext(): Boolean {
        if (state == RowIteratorState.TOP_LINE && tableSpec.includeTopBottomOutline) {
            return true
        } else if (state == RowIteratorState.HEADER && tableSpec.withHeader) {
            return true
        } else if (state == RowIteratorState.HEADER_SEPARATOR && tableSpec.includeHeaderSeparator) {
            return true
        } else if (state == RowIteratorState.BODY && iterator.hasNext()) {
            return true
        } else if (state == RowIteratorState.BODY && tableSpec.withFooter) {
            // A table with no rows still shows its footer.
            state = RowIteratorState.FOOTER
            return true
        } else if (state == RowIteratorState.ROW_SEPARATOR) {
            return true
        } else if (state == RowIteratorState.FOOTER && tableSpec.withFooter) {
            return true
        } else {
            // Nothing else left to emit; only the bottom outline may remain.
            state = RowIteratorState.BOTTOM_LINE
            return tableSpec.includeTopBottomOutline && !bottomLineAppended
        }
    }

    override fun next(): String {
        sb.clear()

        when (state) {
            RowIteratorState.TOP_LINE -> {
                state = if (tableSpec.withHeader) RowIteratorState.HEADER else RowIteratorState.BODY
                tableSpec.appendTopLineTo(sb)
            }

            RowIteratorState.HEADER -> {
                state = if (tableSpec.includeHeaderSeparator) RowIteratorState.HEADER_SEPARATOR else RowIteratorState.BODY
                tableSpec.appendHeaderRowTo(sb)
            }

            RowIteratorState.HEADER_SEPARATOR -> {
                state = RowIteratorState.BODY
                tableSpec.appendHeaderSeparatorTo(sb)
            }

            RowIteratorState.BODY -> {
                rowIdx++
                tableSpec.appendBodyRowTo(sb, rowIdx, iterator.next())
                // Peeks at the source so the separator predicate knows whether this was the last
                // row; with afterRow = isLast, a separator then follows the final row and comes
                // before the footer.
                lastRowAppended = !iterator.hasNext()
                if (tableSpec.rowSeparatorPredicate(rowIdx, lastRowAppended)) {
                    state = RowIteratorState.ROW_SEPARATOR
                } else if (lastRowAppended) {
                    state = RowIteratorState.FOOTER
                }
            }

            RowIteratorState.ROW_SEPARATOR -> {
                tableSpec.appendRowSeparatorTo(sb)
                // After the last row the state moves to FOOTER even when the footer is off;
                // hasNext then falls through to the bottom outline or to the end.
                state = if (lastRowAppended) RowIteratorState.FOOTER else RowIteratorState.BODY
            }

            RowIteratorState.FOOTER -> {
                tableSpec.appendFooterRowTo(sb)
                state = RowIteratorState.BOTTOM_LINE
            }

            RowIteratorState.BOTTOM_LINE -> {
                bottomLineAppended = true
                tableSpec.appendBottomLineTo(sb)
            }
        }
        return sb.toString()
    }
}
