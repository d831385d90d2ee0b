package dev.briledex.tabulate

/**
 * Wraps a single-pass iterator. Rows seen during measurement are cached so output can replay them.
 */
public class OnceOnlyIterableData<T>(private val iterator: Iterator<T>) : Data<T> {
    private var cache: CachingIterator<T>? = null

    override fun measurementIterator(): Iterator<T> {
        val cache0 = cache
        if (cache0 != null) return cache0.list.iterator()
        // The first measurement call consumes the source and records every row it yields.
        return CachingIterator(iterator).also { cache = it }
    }

    override fun outputIterator(): Iterator<T> {
        val cache0 = cache
        if (cache0 != null) return cache0.list.iterator()
        // Without a prior measurement, output reads the source directly and nothing is cached.
        return iterator
    }

    private class CachingIterator<T>(private val iterator: Iterator<T>) : Iterator<T> by iterator {
        val list = mutableListOf<T>()

        /**
         * Records each row as it is read. hasNext is delegated unchanged.
         */
        override fun next(): T {
            val value = iterator.next()
            list += value
            return value
        }
    }
}
