package dev.briledex.tabulate

/**
 * Pairs a raw value with its text form; format maps a string to the displayed result, possibly
 * null.
 */
data class FormattedValue(
    val value: Any?,
    val valueAsString: String,
    val format: (String) -> Any?
) {
    /** The displayed text, which cells measure and print. */
    override fun toString(): String = format(valueAsString).toString()
}
