/*
 * The answer is given per view type, not per position, so every header row needs a view type that
 * returns true.
 */
package app.ui.dialogs

/** An adapter whose rows mix section headers with items: tells which view types are headers. */
interface SectionTypeProvider {
    fun isSectionType(viewType: Int): Boolean
}
