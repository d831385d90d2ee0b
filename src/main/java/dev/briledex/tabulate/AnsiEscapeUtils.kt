package dev.briledex.tabulate

/**
 * Utilities for working with ANSI escape (color) sequences.
 *
 * Tabulate may need to compute visible cell widths while text contains control sequences.
 * This object provides regex pattern and reset sequences used by helper functions.
 */
public object AnsiEscapeUtils {
    /** Regex to match common ANSI escape sequences (CSI and simple ESC sequences). */
    @JvmStatic
    val ANSI_ESC_REGEX = Regex("\\x1B([@-Z\\\\-_]|\\[[0-?]*[ -/]*[@-~])?")
    /** Reset sequence appended to avoid leaking color formatting after clipping. */
    const val ANSI_RESET = "\u001B[0m"
    /**
     * Escape plus bracket, the prefix every CSI sequence starts with.
     */
    const val ANSI_CSI = "\u001B["
}

/**
 * Sums the lengths of all non-overlapping matches. Returns 0 when nothing matches.
 */
private fun totalLengthOfMatches(regex: Regex, text: String): Int {
    val matcher = regex.toPattern().matcher(text)
    if (!matcher.find()) {
        return 0
    }

    var lengthOfMatchingParts = 0
    do {
        lengthOfMatchingParts += matcher.end() - matcher.start()
    } while (matcher.find())
    return lengthOfMatchingParts
}

/**
 * The length of this string excluding any ANSI escape sequences.
 *
 * This is a best-effort utility for widths in a console: it strips the common CSI (Control
 * Sequence Introducer) forms used for colors and styles (e.g. `\u001B[31m`, `\u001B[0m`). It
 * does not attempt to support *all* ANSI escape sequences.
 */
internal val String.lengthWithoutAnsiEscapeChars: Int
    get() = length - totalLengthOfMatches(AnsiEscapeUtils.ANSI_ESC_REGEX, this)

internal fun appendAnsiEscapeAwareClippedTo(
    sb: StringBuilder,
    text: String,
    maxWidth: Int
) {
    // Raw length counts escape characters too, so if it fits, the visible width fits as well and
    // nothing is clipped.
    if (text.length <= maxWidth) {
        sb.append(text)
        return
    }
    val matcher = AnsiEscapeUtils.ANSI_ESC_REGEX.toPattern().matcher(text)
    // No escape sequences, so a plain prefix cut gives exactly maxWidth visible characters.
    if (!matcher.find()) {
        sb.append(text.substring(0, maxWidth))
        return
    }

    var currentIdx = 0
    var appendedLength = 0
    var startOfEscSeq = 0
    var endOfEscSeq = 0
    var escapeSeqAdded = false
    var quitEarly = false

    // Visible text between sequences counts toward maxWidth. Escape sequences are copied whole and
    // never counted or split.
    do {
        startOfEscSeq = matcher.start()
        endOfEscSeq = matcher.end()
        if (startOfEscSeq > currentIdx) {
            val lengthOfPartBeforeSeq = startOfEscSeq - currentIdx
            // Takes only what is left of the budget. For example, with maxWidth 5, 3 already
            // appended and 4 chars before the sequence, 2 are taken.
            val lengthToUse = lengthOfPartBeforeSeq.coerceAtMost(maxWidth - appendedLength)
            sb.append(text.substring(currentIdx, currentIdx + lengthToUse))
            appendedLength += lengthToUse
            if (appendedLength >= maxWidth) {
                quitEarly = true
                break
            }
        }
        // Sequences are copied even with zero budget left, so styling that opens before the cut is
        // kept.
        sb.append(text.substring(startOfEscSeq, endOfEscSeq))
        escapeSeqAdded = true
        currentIdx = matcher.end()
    } while (matcher.find())

    // Append any remaining text after the last escape seq.
    if (endOfEscSeq < text.length && appendedLength < maxWidth) {
        // endOfEscSeq is the end of the last match seen, so this is the tail after the final
        // sequence.
        val lengthToUse = (text.length - endOfEscSeq).coerceAtMost(maxWidth - appendedLength)
        sb.append(text.substring(endOfEscSeq, endOfEscSeq + lengthToUse))
        quitEarly = lengthToUse < text.length - endOfEscSeq
    }

    // A reset is added only when visible text was cut after some sequence was emitted. If the text
    // ends naturally, its own sequences stand.
    if (escapeSeqAdded && quitEarly) {
        // Reset the formatting to avoid leaking control sequences into subsequent text.
        sb.append(AnsiEscapeUtils.ANSI_RESET)
    }
}
