/*
 * Each pass gets a fresh iterator from the wrapped Iterable, which must allow repeated iteration.
 */
package dev.briledex.tabulate

public class MultiIterableData<T >(private val iterable: Iterable<T>) : Data<T> {
    override fun measurementIterator(): Iterator<T> {
        return iterable.iterator()
    }

    override fun outputIterator(): Iterator<T> {
        return iterable.iterator()
    }
}
