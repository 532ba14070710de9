/*
 * Holds a rectangle, defaulting to Rect.Zero, plus optional copy, paste, cut, select-all and
 * action-mode-destroy callbacks, each null unless supplied.
 */
package app.selection

import androidx.compose.ui.geometry.Rect

class TextActionCallbacks(
        private val onActionModeDestroy: (() -> Unit)? = null,
        private var rect: Rect = Rect.Zero,
        private var onCopyRequested: (() -> Unit)? = null,
        private var onPasteRequested: (() -> Unit)? = null,
        private var onCutRequested: (() -> Unit)? = null,
        private var onSelectAllRequested: (() -> Unit)? = null,
)
