/*
 * Checks text that carries ANSI colour codes: column widths come from the visible characters,
 * clipped text keeps its colour codes, and header and footer formatters add colour without
 * widening columns. The last case turns ignoreAnsiEscapeSequences on, after which the codes count
 * toward the width.
 */
package dev.briledex.tabulate

import kotlin.test.Test
import kotlin.test.assertEquals

private const val RED = "\u001B[31m"
private const val RESET = "\u001B[0m"

class CellTextTest {
    @Test
    fun formattedCellsKeepColourAndDynamicAlignmentFollowsTheValue() {
        val lines = people.tabulate {
            // The formatter wraps the clipped value, so Bartholomew becomes Barth inside the
            // colour codes and the null name becomes an empty coloured cell.
            column("Name", maxWidth = 5) { name.formatted { "$RED$it$RESET" } }
            column("Age", align = Align.DYNAMIC) { age }
            column("City", align = Align.DYNAMIC) { city }
        }
        assertEquals(
            listOf(
                " Name  | Age | City        ",
                "-------|-----|-------------",
                " ${RED}Ann$RESET   |  31 | Oslo        ",
                " ${RED}Barth$RESET |   7 | Rome        ",
                " $RED$RESET      | 104 | Ulaanbaatar ",
            ),
            lines
        )
    }

    @Test
    fun headerAndFooterFormattersAddColourWithoutWidth() {
        val lines = people.take(2).tabulate {
            withFooter = true
            headerFormatter = { "$RED$it$RESET" }
            footerFormatter = { "$RED$it$RESET" }
            // Unlike the colour codes, the brackets count toward width: [Bartholomew] is 13
            // characters, and that sets the column width.
            column("Name", footer = "2") { name.formatted { "[$it]" } }
            column("Age", align = Align.RIGHT, footer = "38") { age }
        }
        assertEquals(
            listOf(
                " ${RED}Name$RESET          | ${RED}Age$RESET ",
                "---------------|-----",
                " [Ann]         |  31 ",
                " [Bartholomew] |   7 ",
                " ${RED}2$RESET             |  ${RED}38$RESET ",
            ),
            lines
        )
    }

    @Test
    fun colouredTextIsClippedWholeAndPaddedByVisibleLength() {
        // The last value has no reset code, yet its clipped cell Ulaan ends with one.
        val values = listOf("${RED}Bartholomew$RESET", "\u001B[1;32mAnn$RESET", "${RED}Ulaanbaatar")
        val lines = values.tabulate {
            column("Word", maxWidth = 5) { this }
        }
        assertEquals(
            listOf(
                " Word  ",
                "-------",
                " ${RED}Barth$RESET ",
                " \u001B[1;32mAnn$RESET   ",
                " ${RED}Ulaan$RESET ",
            ),
            lines
        )

        val rawLines = values.take(2).tabulate {
            // Codes now count toward width: Bartholomew with its codes is 20 characters, so the
            // column is 22 wide with padding, and the 14-character Ann value gets 6 fill spaces
            // before its padding.
            ignoreAnsiEscapeSequences = true
            column("Word") { this }
        }
        assertEquals(
            listOf(
                " Word" + " ".repeat(17),
                "-".repeat(22),
                " ${RED}Bartholomew$RESET ",
                " \u001B[1;32mAnn$RESET" + " ".repeat(7),
            ),
            rawLines
        )
    }
}
