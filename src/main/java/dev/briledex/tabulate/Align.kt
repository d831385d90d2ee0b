package dev.briledex.tabulate

/**
 * Text alignment modes for table cells and headers.
 *
 * - [LEFT]: Align content to the left edge.
 * - [RIGHT]: Align content to the right edge.
 * - [DYNAMIC]: Alignment determined at runtime.
 */
public enum class Align {
    /**
     * Default alignment mode.
     */
    LEFT,
    RIGHT,
    /**
     * Not resolved to a concrete side here.
     */
    DYNAMIC
}
