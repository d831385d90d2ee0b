/*
 * Checks that a custom LineCharset draws each of its characters in place, that copyWith replaces
 * only the named character, and that formattedWith wraps every character in escape codes which,
 * once stripped, leave the plain drawing.
 */
package dev.briledex.tabulate

import dev.briledex.tabulate.LineCharset.Companion.copyWith
import dev.briledex.tabulate.LineCharset.Companion.formattedWith
import kotlin.test.Test
import kotlin.test.assertEquals

class LineCharsetTest {
    private fun render(charset: LineCharset) = listOf("Ann" to 31, "Bo" to 7).tabulate {
        lines(charset, leftRightOutline = true, topBottomOutline = true)
        column("Name") { first }
        column("Age") { second }
    }

    @Test
    fun customCopiedAndStyledCharsetsDrawTheirCharacters() {
        val custom = LineCharset.of("=", "#", ":", "#", "+", ">", "<", "v", "^", "1", "2", "3", "4")
        val plain = listOf(
            "1######v#####2",
            "# Name : Age #",
            ">======+=====<",
            "# Ann  : 31  #",
            "# Bo   : 7   #",
            "3######^#####4",
        )
        assertEquals(plain, render(custom))

        val copied = render(custom.copyWith(intersection = "*"))
        assertEquals(">======*=====<", copied[2])
        // Once the separator line is removed from both, every other line is the same after the
        // copy.
        assertEquals(plain - plain[2], copied - copied[2])

        val styled = render(custom.formattedWith { "\u001B[34m$it\u001B[0m" })
        // take(20) covers two wrapped characters, each taking 5 + 1 + 4 = 10 characters.
        assertEquals("\u001B[34m1\u001B[0m\u001B[34m#\u001B[0m", styled[0].take(20))
        assertEquals(plain, styled.map { AnsiEscapeUtils.ANSI_ESC_REGEX.replace(it, "") })
    }
}
