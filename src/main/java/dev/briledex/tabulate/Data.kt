package dev.briledex.tabulate

/** Abstraction for providing rows to Tabulate. */
public interface Data<T> {
    /**
     * Rows iterated first to size the columns.
     */
    public fun measurementIterator(): Iterator<T>
    /**
     * Rows iterated again to render. They should match the measured rows.
     */
    public fun outputIterator(): Iterator<T>
}
