/*
 * Shows the current training table's name with a trailing arrow and, under it, a dropdown listing
 * every supplied table. A remembered expanded flag drives both the arrow and the menu. Clicking
 * the label row toggles the flag, and dismissing the menu or picking an item clears it. A pick
 * calls onNewTableSelected only when there is no current table or the picked id differs from the
 * current one, so choosing the table already shown just closes the menu.
 */
package app.main.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.soltatec.freediveapneatimer.realm.TrainingTable

/**
 * The trailing arrow helper belongs to an API marked ExperimentalMaterial3Api, which requires this
 * opt-in.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TableDropdown(
    modifier: Modifier = Modifier,
    tables: List<TrainingTable>,
    currentTable: State<TrainingTable?>,
    onNewTableSelected: ((table: TrainingTable) -> Unit)
) {
    // Kept with remember so the open state survives recomposition; it starts closed.
    var expanded by remember { mutableStateOf(false) }
    // The Box encloses both the label and the menu, so the menu opens anchored to the label row.
    Box (modifier = modifier) {
        Row(
            modifier = Modifier
                .clickable { expanded = !expanded }
        ) {
            // Reading currentTable.value here makes the label recompose when the State changes; a
            // null table shows "n/a".
            Text(currentTable.value?.name ?: "n/a")
            Spacer(Modifier.width(ButtonDefaults.IconSpacing))
            // The arrow's direction follows expanded, so it flips as the menu opens or closes.
            ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded)
        }
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier.wrapContentSize()
        ) {
            tables.forEach { table ->
                DropdownMenuItem(
                    onClick = {
                        // See if the table actually changed
                        if (currentTable.value == null) {
                            // With no current table, any pick counts as a change and is forwarded.
                            onNewTableSelected(table)
                        } else if (table.id != currentTable.value?.id) {
                            // Tables are compared by id rather than by instance, so another object
                            // with the same id counts as unchanged.
                            onNewTableSelected(table)
                        }
                        expanded = false
                    },
                    text = { Text(table.name ?: "n/a") }
                )
            }
        }
    }
}
