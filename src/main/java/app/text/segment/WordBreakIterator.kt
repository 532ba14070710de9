package app.text.segment

import app.text.CharSequenceWindow
import java.util.Locale

/**
 * A word break iterator over the range [start, end) of [text], which also keeps a window
 * reaching [WINDOW_SIZE] characters beyond each end of that range.
 */
internal class WordBreakIterator(
    private val text: CharSequence,
    start: Int,
    end: Int,
    locale: Locale?,
) {

    private val windowStart: Int
    private val windowEnd: Int

    private val breakIterator: java.text.BreakIterator

    init {
        // Each index may equal text.length; values outside 0..length throw
        // IllegalArgumentException.
        require(start in 0..text.length) { "input start index is outside the CharSequence" }
        require(end in 0..text.length) { "input end index is outside the CharSequence" }

        breakIterator = java.text.BreakIterator.getWordInstance(locale)
        // Window bounds are clamped to the text, e.g. start 20 gives 0, and end 980 of 1000
        // characters gives 1000.
        windowStart = maxOf(0, start - WINDOW_SIZE)
        windowEnd = minOf(text.length, end + WINDOW_SIZE)
        breakIterator.setText(CharSequenceWindow(text, windowStart, windowEnd))
    }

    companion object {
        private const val WINDOW_SIZE = 50
    }
}
