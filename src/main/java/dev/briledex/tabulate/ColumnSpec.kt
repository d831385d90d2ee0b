/*
 * Keeps one column's display settings and a width that never shrinks as values are measured,
 * staying at least minWidth and capped at maxWidth; true signals the cap.
 */
package dev.briledex.tabulate

internal class ColumnSpec<T>(
    val header: Any,
    val align: Align,
    val alignHeader: Align,
    val alignFooter: Align,
    var width: Int,
    val minWidth: Int,
    val maxWidth: Int,
    val onNull: () -> Any?,
    val footer: Any,
    val ignoreAnsiEscapeSequences: Boolean,
    val valueProvider: (T) -> Any?
) {
    val values = mutableListOf<Any>()

    fun updateWidthWithinConstraints(value: Any?): Boolean {
        val valueAsString = value?.toString() ?: onNull().toString()
        val length = if (ignoreAnsiEscapeSequences) valueAsString.length else valueAsString.lengthWithoutAnsiEscapeChars
        return updateWidthWithinConstraints(length)
    }

    fun updateWidthWithinConstraints(value: Int): Boolean {
        // For example, width 3, minWidth 5 and value 4 give 5, while value 10 with maxWidth 8
        // gives 10, then clamps to 8 and returns true.
        width = width.coerceAtLeast(minWidth.coerceAtLeast(value))
        if (width >= maxWidth) {
            width = maxWidth
            return true
        }
        return false
    }
}
