package dev.briledex.tabulate

/**
 * Wraps a single-pass iterator. Rows seen during measurement are cached; later passes replay them
 * and then read on through the rest of the source, so each row is read from it once.
 */
public class OnceOnlyIterableData<T>(private val iterator: Iterator<T>) : Data<T> {
    private var cache: CachingIterator<T>? = null

    override fun measurementIterator(): Iterator<T> {
        val cached = cache
        if (cached != null) return cached.replay()
        // The first measurement call consumes the source and records every row it yields.
        return CachingIterator(iterator).also { cache = it }
    }

    override fun outputIterator(): Iterator<T> {
        val cached = cache
        if (cached != null) return cached.replay()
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

        /**
         * The recorded rows, then the rest of the source, which is recorded as it is read.
         */
        fun replay(): Iterator<T> = iterator {
            var idx = 0
            while (idx < list.size || hasNext()) {
                if (idx == list.size) next()
                yield(list[idx++])
            }
        }
    }
}
