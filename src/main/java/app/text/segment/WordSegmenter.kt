/*
 * Wraps a locale-aware word break iterator spanning the whole string.
 */
package app.text.segment

import java.util.Locale

/**
 * Segment text into words.
 */
class WordSegmenter(locale: Locale, string: CharSequence) {
    private val segmenter = WordBreakIterator(string, 0, string.length, locale)
}
