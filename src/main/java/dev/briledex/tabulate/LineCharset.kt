/*
 * Defines the characters used to draw table lines as a single interface with several ready-made
 * sets. Some sets override every member. Others take an existing set by delegation and replace
 * only a few members. The companion's `copyWith` and `formattedWith` build new sets from any
 * existing one, and both go through `of`.
 */
package dev.briledex.tabulate

/**
 * A set of line characters to be used when drawing a table line. Values must have the same width (each takes 1 char).
 */
interface LineCharset {
    val horizontalLine: String
    /**
     * When a set doesn't override this, the outer border reuses the inner horizontal character.
     * `Simple`, for example, draws both with "-".
     */
    val horizontalOutline: String get() = horizontalLine
    val verticalLine: String
    /**
     * The same fallback applies to vertical lines: without an override, the outer border uses
     * `verticalLine`.
     */
    val verticalOutline: String get() = verticalLine
    val intersection: String
    val leftEnd: String
    val rightEnd: String
    val topEnd: String
    val bottomEnd: String
    val topLeftCorner: String
    val topRightCorner: String
    val bottomLeftCorner: String
    val bottomRightCorner: String

    /**
     * Every junction and corner is "|", so where lines cross only the vertical bar shows. Both
     * outline members fall back to "-" and "|".
     */
    data object Simple : LineCharset {
        override val horizontalLine = "-"
        override val verticalLine = "|"
        override val intersection = verticalLine
        override val leftEnd = verticalLine
        override val rightEnd = verticalLine
        override val topEnd = verticalLine
        override val bottomEnd = verticalLine
        override val topLeftCorner = verticalLine
        override val topRightCorner = verticalLine
        override val bottomLeftCorner = verticalLine
        override val bottomRightCorner = verticalLine
    }

    data object Thin : LineCharset {
        override val horizontalLine = "─"
        override val verticalLine = "│"
        override val intersection = "┼"
        override val leftEnd = "├"
        override val rightEnd = "┤"
        override val topEnd = "┬"
        override val bottomEnd = "┴"
        override val topLeftCorner = "┌"
        override val topRightCorner = "┐"
        override val bottomLeftCorner = "└"
        override val bottomRightCorner = "┘"
    }

    data object Thick : LineCharset {
        override val horizontalLine = "━"
        override val verticalLine = "┃"
        override val intersection = "╋"
        override val leftEnd = "┣"
        override val rightEnd = "┫"
        override val topEnd = "┳"
        override val bottomEnd = "┻"
        override val topLeftCorner = "┏"
        override val topRightCorner = "┓"
        override val bottomLeftCorner = "┗"
        override val bottomRightCorner = "┛"
    }

    /**
     * Members not overridden here are forwarded to `Thick`, which resolves them with its own
     * values. That means `horizontalOutline` gives `Thick.horizontalLine` ("━"), not the thin line
     * set below. The corners also stay thick. The result is a thick outer frame around thin inner
     * lines.
     */
    data object ThickOutline : LineCharset by Thick {
        /**
         * `Thin.horizontalOutline` resolves through its default getter to `Thin.horizontalLine`,
         * "─".
         */
        override val horizontalLine = Thin.horizontalOutline
        override val verticalLine = Thin.verticalOutline
        override val intersection = Thin.intersection
        /**
         * The four ends are where inner lines meet the border, so they are replaced with glyphs
         * that join a thin line to a thick one.
         */
        override val leftEnd = "┠"
        override val rightEnd = "┨"
        override val topEnd = "┯"
        override val bottomEnd = "┷"
    }

    /**
     * Only the four corners change; every other member, outlines included, is forwarded to `Thin`.
     */
    data object ThinWithRoundCorners : LineCharset by Thin {
        override val topLeftCorner = "╭"
        override val topRightCorner = "╮"
        override val bottomLeftCorner = "╰"
        override val bottomRightCorner = "╯"
    }

    data object Doubled : LineCharset {
        override val horizontalLine = "═"
        override val verticalLine = "║"
        override val intersection = "╬"
        override val leftEnd = "╠"
        override val rightEnd = "╣"
        override val topEnd = "╦"
        override val bottomEnd = "╩"
        override val topLeftCorner = "╔"
        override val topRightCorner = "╗"
        override val bottomLeftCorner = "╚"
        override val bottomRightCorner = "╝"
    }

    /**
     * Follows the same pattern as `ThickOutline`: forwarded members, including the outlines and
     * corners, resolve on `Doubled`, while the inner lines and the ends use thin or mixed glyphs.
     */
    data object DoubledOutline : LineCharset by Doubled {
        override val horizontalLine = Thin.horizontalOutline
        override val verticalLine = Thin.verticalOutline
        override val intersection = Thin.intersection
        override val leftEnd = "╟"
        override val rightEnd = "╢"
        override val topEnd = "╤"
        override val bottomEnd = "╧"
    }

    companion object {
        /**
         * Each parameter defaults to the receiver's effective value, so a delegating object such
         * as `ThickOutline` yields its resolved outline characters. The result is a new instance
         * built by `of`, never the receiver's own type.
         */
        fun LineCharset.copyWith(
            horizontalLine: String = this.horizontalLine,
            horizontalOutline: String = this.horizontalOutline,
            verticalLine: String = this.verticalLine,
            verticalOutline: String = this.verticalOutline,
            intersection: String = this.intersection,
            leftEnd: String = this.leftEnd,
            rightEnd: String = this.rightEnd,
            topEnd: String = this.topEnd,
            bottomEnd: String = this.bottomEnd,
            topLeftCorner: String = this.topLeftCorner,
            topRightCorner: String = this.topRightCorner,
            bottomLeftCorner: String = this.bottomLeftCorner,
            bottomRightCorner: String = this.bottomRightCorner
        ): LineCharset {
            // Arguments are positional and match `of`'s parameter order exactly. Since all are
            // Strings, a swap would still compile and silently misplace characters.
            return of(
                horizontalLine,
                horizontalOutline,
                verticalLine,
                verticalOutline,
                intersection,
                leftEnd,
                rightEnd,
                topEnd,
                bottomEnd,
                topLeftCorner,
                topRightCorner,
                bottomLeftCorner,
                bottomRightCorner
            )
        }

        /**
         * Applies the provided [formatter] to every charset value. Use this function
         * to add formatting such as ANSI colors or other styles.
         *
         * The [formatter] should return the value passed in unchanged and only add the formatting.
         * **Failing to do so may lead to an unpredictable behavior**, especially for functions that rely heavily
         * on the charset shape like table size calculation.
         */
        fun LineCharset.formattedWith(formatter: (String) -> String): LineCharset {
            // Arguments are passed by position into `copyWith` in its declared order, so every
            // member, outlines included, is formatted once. For example, wrapping with the ANSI
            // sequences for red turns "─" into a longer string that still displays as one
            // character.
            return copyWith(
                formatter(horizontalLine),
                formatter(horizontalOutline),
                formatter(verticalLine),
                formatter(verticalOutline),
                formatter(intersection),
                formatter(leftEnd),
                formatter(rightEnd),
                formatter(topEnd),
                formatter(bottomEnd),
                formatter(topLeftCorner),
                formatter(topRightCorner),
                formatter(bottomLeftCorner),
                formatter(bottomRightCorner)
            )
        }

        fun of(
            horizontalLine: String,
            horizontalOutline: String,
            verticalLine: String,
            verticalOutline: String,
            intersection: String,
            leftEnd: String,
            rightEnd: String,
            topEnd: String,
            bottomEnd: String,
            topLeftCorner: String,
            topRightCorner: String,
            bottomLeftCorner: String,
            bottomRightCorner: String
        ): LineCharset {
            // Named arguments tie each value to its member, so the order of the positional
            // parameters above can't misassign them here.
            return LineCharsetData(
                horizontalLine = horizontalLine,
                horizontalOutline = horizontalOutline,
                verticalLine = verticalLine,
                verticalOutline = verticalOutline,
                intersection = intersection,
                leftEnd = leftEnd,
                rightEnd = rightEnd,
                topEnd = topEnd,
                bottomEnd = bottomEnd,
                topLeftCorner = topLeftCorner,
                topRightCorner = topRightCorner,
                bottomLeftCorner = bottomLeftCorner,
                bottomRightCorner = bottomRightCorner,
            )
        }
    }
}
