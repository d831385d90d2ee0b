/*
 * Checks TableSpec options under the default lines: footer rows with their own alignment, onNull
 * text, maxWidth clipping, fixed and minimum widths, custom padding, a hidden header, and
 * switching off the lines between columns and after the header. The people list is also used by
 * the other test classes.
 */
package dev.briledex.tabulate

import kotlin.test.Test
import kotlin.test.assertEquals

data class Person(val name: String?, val age: Int, val city: String)

val people = listOf(Person("Ann", 31, "Oslo"), Person("Bartholomew", 7, "Rome"), Person(null, 104, "Ulaanbaatar"))

class TableSpecTest {
    @Test
    fun footerOnNullAndMaxWidthUnderTheDefaultLines() {
        val lines = people.tabulate {
            onNull = { "-" }
            withFooter = true
            column("Name", footer = "3 rows") { name }
            column("Age", align = Align.RIGHT, footer = 142) { age }
            // maxWidth 6 clips Ulaanbaatar to Ulaanb, and alignFooter puts end at the right while
            // the cells above it stay left.
            column("City", maxWidth = 6, alignFooter = Align.RIGHT, footer = "end") { city }
        }
        assertEquals(
            listOf(
                " Name        | Age | City   ",
                "-------------|-----|--------",
                " Ann         |  31 | Oslo   ",
                " Bartholomew |   7 | Rome   ",
                " -           | 104 | Ulaanb ",
                " 3 rows      | 142 |    end ",
            ),
            lines
        )
    }

    @Test
    fun fixedAndMinimumWidthsWithoutHeaderAndWithOwnPadding() {
        val lines = people.tabulate {
            withHeader = false
            padWith = "."
            paddingWidth = 2
            column("Name", minWidth = 13) { name }
            // width 2 is fixed, so 104 is clipped to 10; minWidth 13 widens Name past the 11
            // characters of Bartholomew, and padWith puts two dots on each side.
            column("Age", width = 2) { age }
        }
        assertEquals(
            listOf(
                "..Ann............|..31..",
                "..Bartholomew....|..7...",
                ".................|..10..",
            ),
            lines
        )
    }

    @Test
    fun linesBetweenColumnsAndAfterHeaderCanBeSwitchedOff() {
        val noColumnLines = people.take(1).tabulate {
            // Without column bars, the header separator still spans the full width of 11 dashes.
            lines(betweenColumns = false)
            column("Name") { name }
            column("Age") { age }
        }
        assertEquals(listOf(" Name  Age ", "-----------", " Ann   31  "), noColumnLines)

        val noHeaderLine = people.take(1).tabulate {
            lines(afterHeader = false)
            column("Name") { name }
            column("Age") { age }
        }
        assertEquals(listOf(" Name | Age ", " Ann  | 31  "), noHeaderLine)
    }
}
