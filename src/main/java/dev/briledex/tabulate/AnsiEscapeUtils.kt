package dev.briledex.tabulate

import kotlin.text.Regex

/**
 * Utilities for working with ANSI escape (color) sequences.
 *
 * Tabulate may need to compute visible cell widths while text contains control sequences.
 * This object provides regex pattern and reset sequences used by helper functions.
 */
public object AnsiEscapeUtils {
    /** Regex to match common ANSI escape sequences (CSI and simple ESC sequences). */
    @JvmStatic
    val ANSI_ESC_REGEX = Regex("\\x1B([@-Z\\\\-_]|\\[[0-?]*[ -/]*[@-~])?")
    /** Reset sequence appended to avoid leaking color formatting after clipping. */
    const val ANSI_RESET = "\u001B[0m"
    /**
     * Escape plus bracket, the prefix every CSI sequence starts with.
     */
    const val ANSI_CSI = "\u001B["
}
