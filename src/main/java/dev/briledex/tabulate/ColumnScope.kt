package dev.briledex.tabulate

/**
 * Provides methods for defining a formatted cell value for a column.
 */
public interface ColumnScope {

    /**
     * Applies a [format] function to this value.
     *
     * @param format Format function applied to this value.
     * @return A [FormattedValue] with the specified [format] function applied to this value.
     */
    public infix fun Any?.formatted(format: (String) -> Any): FormattedValue

}
