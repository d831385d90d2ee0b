package dev.briledex.tabulate

private fun <T> Data<T>.tabulate(
    configure: TableSpec<T>.() -> Unit
): Iterator<String> {
    // Configuration must finish before measuring, because the widths depend on the configured
    // columns. Measuring must come before the output iterator is made, so every line uses the
    // final widths.
    val tableSpec = TableSpec<T>()
    tableSpec.configure()
    // The data is read here, before any line is emitted. For data that can be read only once, the
    // output iterator must not need another full pass.
    tableSpec.measureColumns(this)
    return TableLinesIterator(tableSpec, outputIterator())
}


/**
 * Outputs a tabular string of the data present in the [Iterable] from which this is called over.
 *
 * @return an [Iterator] of [String] where each line represent next line of the table.
 *
 * */
fun <T> Iterable<T>.tabulatingIterator(
    configure: TableSpec<T>.() -> Unit
): Iterator<String> = MultiIterableData(this).tabulate(configure)


/**
 * Returns tabulated content of the data present in the [Iterable] from which it is called over as [Sequence]
 *
 * @return a [Sequence] of [String] where each element represent next line of the table.
 */
fun <T> Iterable<T>.tabulateAsSequence(
    configure: TableSpec<T>.() -> Unit
): Sequence<String> = tabulatingIterator(configure).asSequence()


/**
 *
 * Returns a list of [String] which represent the rendered table.
 *
 * @return a [List] of [String] where each element is the a line in the table
 *
 * */
fun <T> Iterable<T>.tabulate(
    configure: TableSpec<T>.() -> Unit
): List<String> = tabulateAsSequence(configure).toList()


/**
 * In order to process rows presented in [Iterator], one can used this function to render the rows as table.
 *
 * @return an [Iterator] of [String] where each element is a line in the table.
 *
 * */

fun <T> Iterator<T>.tabulate(
    configure: TableSpec<T>.() -> Unit
): Iterator<String> = OnceOnlyIterableData(this).tabulate(configure)


/**
 * In order to process rows presented in [Sequence], one can used this function to render the rows as table.
 *
 * @return an [Iterator] of [String] where each element is a line in the table.
 *
 * */
fun <T> Sequence<T>.tabulatingIterator(
    configure: TableSpec<T>.() -> Unit
) = iterator().tabulate(configure)

/**
 * In order to consume rows presented in [Sequence], one can used this function to render the rows as table
 * and access the table content in another [Sequence] of [String]
 *
 * @return a [Sequence] of [String] where each element is a line in the table.
 *
 * */
fun <T> Sequence<T>.tabulate(
    configure: TableSpec<T>.() -> Unit
): Sequence<String> = tabulatingIterator(configure).asSequence()

/**
 *
 * In order to process array of objects, [Array] instance on which this function is called can be used.
 *
 * @return an [Iterator] of [String] where each element is a line in the table.
 *
 * */
fun <T> Array<out T>.tabulatingIterator(
    configure: TableSpec<T>.() -> Unit
) = MultiIterableData(asIterable()).tabulate(configure)


/**
 * In order to consume array rows, one can use this function to render the rows as table and access the table content
 * via another [Sequence].
 *
 * @return a [Sequence] of [String] where each element is a line in the table.
 *
 * */
fun <T> Array<out T>.tabulateAsSequence(
    configure: TableSpec<T>.() -> Unit
): Sequence<String> = tabulatingIterator(configure).asSequence()

/**
 * This function can be used to render the rows as table and access the table content via the returned list of strings.
 *
 * @return a [List] of [String] where each element is the line in the rendered table.
 *
 */
fun <T> Array<out T>.tabulate(
    configure: TableSpec<T>.() -> Unit
): List<String> = tabulateAsSequence(configure).toList()
