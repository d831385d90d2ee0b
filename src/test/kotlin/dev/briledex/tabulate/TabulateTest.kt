/*
 * Checks that a table renders the same whether it is built from an Iterable, an array, a
 * single-use Sequence or an Iterator, and whether it comes out as a list, a sequence or a lazy
 * iterator of lines. It also covers maxWidth with an iterator source, row separators chosen by
 * index or by the last-row flag, and a footer on an empty list.
 */
package dev.briledex.tabulate

import kotlin.test.Test
import kotlin.test.assertEquals

class TabulateTest {
    /**
     * A spec reused across tests; it can also be invoked inside another spec, as nameAndAge() does
     * below.
     */
    private val nameAndAge: TableSpec<Person>.() -> Unit = {
        column("Name") { name }
        column("Age") { age }
    }

    private val expected = listOf(
        " Name        | Age ",
        "-------------|-----",
        " Ann         | 31  ",
        " Bartholomew | 7   ",
        "             | 104 ",
    )

    @Test
    fun iterableRendersAsListSequenceAndIterator() {
        assertEquals(expected, people.tabulate(nameAndAge))
        assertEquals(expected, people.tabulateAsSequence(nameAndAge).toList())
        assertEquals(expected, people.tabulatingIterator(nameAndAge).asSequence().toList())
    }

    @Test
    fun arrayRendersAsListSequenceAndIterator() {
        val array = people.toTypedArray()
        assertEquals(expected, array.tabulate(nameAndAge))
        assertEquals(expected, array.tabulateAsSequence(nameAndAge).toList())
        assertEquals(expected, array.tabulatingIterator(nameAndAge).asSequence().toList())
    }

    @Test
    fun sequenceIsReadOnce() {
        // constrainOnce throws on a second iteration, so these pass only if the rows are walked
        // once.
        assertEquals(expected, people.asSequence().constrainOnce().tabulate(nameAndAge).toList())
        assertEquals(expected, people.asSequence().constrainOnce().tabulatingIterator(nameAndAge).asSequence().toList())
    }

    @Test
    fun iteratorRendersEveryRowOnceThoughMaxWidthStopsMeasuring() {
        assertEquals(expected, people.iterator().tabulate(nameAndAge).asSequence().toList())

        // Bartholomew is clipped to Bartho, and all three rows still come out of the single-pass
        // iterator.
        val lines = people.iterator().tabulate {
            column("Name", maxWidth = 6) { name }
            column("City") { city }
        }
        assertEquals(
            listOf(
                " Name   | City        ",
                "--------|-------------",
                " Ann    | Oslo        ",
                " Bartho | Rome        ",
                "        | Ulaanbaatar ",
            ),
            lines.asSequence().toList()
        )
    }

    @Test
    fun thinOutlineWithSeparatorAfterChosenRow() {
        val lines = people.tabulate {
            // afterRow receives the row index and the last-row flag; idx == 0 puts a separator
            // after Ann only.
            lines(LineCharset.Thin, leftRightOutline = true, topBottomOutline = true, afterRow = { idx, _ -> idx == 0 })
            nameAndAge()
        }
        assertEquals(
            listOf(
                "┌─────────────┬─────┐",
                "│ Name        │ Age │",
                "├─────────────┼─────┤",
                "│ Ann         │ 31  │",
                "├─────────────┼─────┤",
                "│ Bartholomew │ 7   │",
                "│             │ 104 │",
                "└─────────────┴─────┘",
            ),
            lines
        )
    }

    @Test
    fun separatorAfterLastRowComesBeforeFooter() {
        val lines = people.take(1).tabulate {
            withFooter = true
            // isLast puts the separator after the only row, ahead of the footer.
            lines(afterRow = { _, isLast -> isLast })
            column("Name", footer = "end") { name }
        }
        assertEquals(listOf(" Name ", "------", " Ann  ", "------", " end  "), lines)

        // With no rows, output goes from the header separator straight to the footer.
        val emptyLines = emptyList<Person>().tabulate {
            withFooter = true
            column("Name", footer = "end") { name }
        }
        assertEquals(listOf(" Name ", "------", " end  "), emptyLines)
    }
}
