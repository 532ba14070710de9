/*
 * Holds composable lambdas for previewing a training table. One is a header row with an empty
 * narrow cell followed by hold and breath titles. Another is a sample table drawn in the hold
 * phase with themed start and end padding, optionally wrapped in a Surface. Each lambda is created
 * once with the object, so the getters return the same instance on every call.
 */
package app.main.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.training.prefs.Phase
import app.ui.theme.getSpacing
import com.soltatec.freediveapneatimer.R

object TableComposables {
    /**
     * Typed as a LazyItemScope extension so it can be passed directly as item content in a lazy
     * list; the row gets the surface color as its background.
     */
    private val tabHeaderContent: @Composable LazyItemScope.() -> Unit = {
        Row(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.surface)
        ) {
            HeaderCell("", .2f)
            HeaderCell(text = stringResource(R.string.tab_header_hold), 1f)
            HeaderCell(text = stringResource(R.string.tab_header_breath), 1f)
        }
    }

    fun getTabHeaderContent(): @Composable (LazyItemScope.() -> Unit) {
        return tabHeaderContent
    }

    /**
     * createSampleTable is not remembered, so it runs again on every composition of this lambda.
     */
    private val tableContent: @Composable () -> Unit = {
        val current = createSampleTable()
        Table(
            current,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = MaterialTheme.getSpacing().paddingStart,
                    end = MaterialTheme.getSpacing().paddingEnd
                ),
            Phase.HOLD
        )
    }

    // Sample table shown inside a Surface
    val surfaceContent: @Composable () -> Unit = {
        Surface(content = getTableContent())
    }

    /**
     * surfaceContent calls this during composition, after the object has finished initializing, so
     * tableContent is already assigned.
     */
    fun getTableContent(): @Composable () -> Unit {
        return tableContent
    }

}
