package dev.briledex.tabulate

/**
 * A lightweight [LineCharset] value object.
 */
internal data class LineCharsetData(
    override val horizontalLine: String,
    override val horizontalOutline: String,
    override val verticalLine: String,
    override val verticalOutline: String,
    override val intersection: String,
    override val leftEnd: String,
    override val rightEnd: String,
    override val topEnd: String,
    override val bottomEnd: String,
    override val topLeftCorner: String,
    override val topRightCorner: String,
    override val bottomLeftCorner: String,
    override val bottomRightCorner: String
) : LineCharset
