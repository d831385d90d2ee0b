/*
 * Value holder behind LineSetup.of, internal so callers only see the interface type.
 */
package dev.briledex.tabulate

internal data class LineSetupData(
    override val betweenColumns: Boolean,
    override val afterHeader: Boolean,
    override val leftRightSide: Boolean,
    override val topBottomEnd: Boolean
): LineSetup
