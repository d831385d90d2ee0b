/*
 * Holds four boolean line settings behind one interface, with a fixed Default object and a factory
 * for other mixes. Each factory parameter falls back to the Default value, so of(leftRightSide =
 * true) yields true, true, true, false.
 */
package dev.briledex.tabulate

public interface LineSetup {

    public val betweenColumns: Boolean

    public val afterHeader: Boolean

    public val leftRightSide: Boolean

    public val topBottomEnd: Boolean

    public data object Default : LineSetup {

        override val betweenColumns: Boolean = true

        override val afterHeader: Boolean = true

        override val leftRightSide: Boolean = false

        override val topBottomEnd: Boolean = false

    }

    public companion object {

        public fun of(
            betweenColumns: Boolean = Default.betweenColumns,
            afterHeader: Boolean = Default.afterHeader,
            leftRightSide: Boolean = Default.leftRightSide,
            topBottomEnd: Boolean = Default.topBottomEnd
        ): LineSetup {
            // Returning the data class makes two results with the same four flags equal and hash
            // alike.
            return LineSetupData(
                betweenColumns = betweenColumns,
                afterHeader = afterHeader,
                leftRightSide = leftRightSide,
                topBottomEnd = topBottomEnd
            )
        }

    }

}
