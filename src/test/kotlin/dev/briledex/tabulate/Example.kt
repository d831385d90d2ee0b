/*
 * Prints a sample table of cities with thin box lines and a full outline, showing a null country
 * as unknown and the population right-aligned.
 */
package dev.briledex.tabulate

data class City(val name: String, val country: String?, val population: Int)

fun main() {
    val cities = listOf(
        City("Oslo", "Norway", 709037),
        City("Rome", "Italy", 2748109),
        City("Ulaanbaatar", "Mongolia", 1672627),
        City("Atlantis", null, 0),
    )
    cities.tabulate {
        onNull = { "unknown" }
        lines(LineCharset.Thin, leftRightOutline = true, topBottomOutline = true)
        column("City") { name }
        column("Country") { country }
        column("Population", align = Align.RIGHT) { population }
    }.forEach(::println)
}
