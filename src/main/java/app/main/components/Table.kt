/*
 * Renders a training table as a scrollable grid: a pinned header row, then one row per round with
 * its number, a hold cell and a rest cell. Table passes currentPhase to both cells, and each cell
 * combines it with the round's isActive flag, so at most one cell of an active round is
 * highlighted. Column widths come from weights shared by the header and the rows. With 0.2 : 1 : 1
 * the number column takes 0.2 / 2.2 = 1/11 of the width and each time column takes 5/11.
 * createSampleTable builds preview data in the shape Table expects: rounds in display order with
 * distinct roundNumbers.
 */
package app.main.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.soltatec.freediveapneatimer.realm.Round
import com.soltatec.freediveapneatimer.realm.TrainingTable
import com.soltatec.freediveapneatimer.utils.CommonUtils

import app.compose.autosize.bottomBorder
import app.compose.autosize.endBorder

import app.ui.theme.spacing

import app.training.prefs.Phase

/**
 * Rounds are shown in list order, not sorted by roundNumber. The last row is chosen by position in
 * the list. currentPhase has no default here, unlike the cells' STOP default, so every caller must
 * pass the phase. The modifier applies to the LazyColumn only.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun Table(table: TrainingTable, modifier: Modifier = Modifier, currentPhase: Phase) {
    // An empty rounds list shows only the sticky header row.
    LazyColumn(modifier = modifier) {
        // stickyHeader is the reason for the ExperimentalFoundationApi opt-in. It keeps the column
        // titles pinned while the rounds scroll.
        stickyHeader {
            Row(modifier = Modifier.fillMaxWidth()) {
                // These weights (0.2, 1, 1) must match the row cells, or the headers drift out of
                // line with their columns.
                HeaderCell(text = "#", weight = 0.2f)
                HeaderCell(text = "Hold", weight = 1f)
                HeaderCell(text = "Rest", weight = 1f)
            }
        }
        // Keys come from roundNumber, so every round in the table needs a distinct number, because
        // LazyColumn rejects duplicate keys. Keying by number keeps each row's state tied to its
        // round when the list changes.
        itemsIndexed(
            items = table.rounds,
            key = { _, round -> round.roundNumber },
        ) { index, round ->
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // The last round has no rest after it
                val isLast = index == table.rounds.size - 1
                // Round number cell
                NumberCell(
                    text = round.roundNumber.toString(),
                    weight = 0.2f
                )

                // Hold cell
                TableCellHold(
                    round = round,
                    weight = 1f,
                    phase = currentPhase,
                )
                // Rest cell
                TableCellRest(
                    round = round,
                    weight = 1f,
                    phase = currentPhase,
                    isLast = isLast
                )
            }
        }
    }
}

/**
 * This is an extension on RowScope so it can call weight, which sizes it against the other cells
 * of the row. Children of the Box are drawn in order, so the icon and the small labels sit on top
 * of the centred time text. The background is drawn before the borders, so the 12% onSurface lines
 * appear over the tint.
 */
@Composable
fun RowScope.TableCellHold(
    round: Round,
    weight: Float,
    phase: Phase = Phase.STOP
) {
    // A round flagged active lights up only one cell, chosen by phase. With the default STOP
    // neither cell is highlighted.
    val isActive = round.isActive && phase == Phase.HOLD
    // Color.copy takes alpha as its first parameter, so this keeps the secondary hue and only
    // changes opacity: 0.5 while the hold runs, 0.2 otherwise.
    val alpha = if (isActive) 0.5f else 0.2f
    // Read here in composable scope, because the icon's tint is set inside the Box content.
    val primaryColor = MaterialTheme.colorScheme.primary
    val secondaryColor = MaterialTheme.colorScheme.secondary
    // Only the hold cell draws an end border. That border is the single divider between the hold
    // and rest columns.
    Box(
        modifier = Modifier
            .weight(weight)
            // Cell background, stronger while the hold is running
            .background(
                color = secondaryColor.copy(alpha),
                shape = RectangleShape
            )
            .bottomBorder(
                1.dp,
                MaterialTheme.colorScheme.onSurface.copy(alpha = 0.12f)
            )
            .endBorder(
                1.dp,
                MaterialTheme.colorScheme.onSurface.copy(alpha = 0.12f)
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Round time text
        Text(
            text = CommonUtils.formatMinutesAndSeconds(round.roundTime),
            modifier = Modifier
                .align(Alignment.Center)
                .padding(vertical = MaterialTheme.spacing.medium),
            textAlign = TextAlign.Center
        )
        // Indicator for active round
        if (isActive) {
            // The icon is aligned to the centre start with large padding, so it sits left of the
            // centred time. Its null contentDescription makes accessibility services skip it.
            Icon(
                imageVector = Icons.Default.LocationOn,
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(MaterialTheme.spacing.large),
                tint = primaryColor
            )
        }
        // Contraction time
        if (round.contractionTime > 0) {
            // A contraction time of zero or less hides this label completely.
            Text(
                text = CommonUtils.formatMinutesAndSeconds(round.contractionTime),
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(MaterialTheme.spacing.extraSmall),
                color = MaterialTheme.colorScheme.tertiary,
                style = MaterialTheme.typography.labelSmall
            )
        }
        // Extra Round time, if any
        if (round.extraRoundTime > 0) {
            // The extra time is printed as a raw number without formatSeconds, so extraRoundTime
            // 10 shows as "+10".
            Text(
                text = "+" + round.extraRoundTime.toString(),
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(MaterialTheme.spacing.extraSmall),
                style = MaterialTheme.typography.labelSmall
            )
        }
    }
}

/**
 * Built like the hold cell but with two differences. It has no end border, since this is the
 * rightmost column. It has no contraction label, and isLast blanks the rest time.
 */
@Composable
fun RowScope.TableCellRest(
    round: Round,
    weight: Float,
    phase: Phase = Phase.STOP,
    isLast: Boolean
) {
    // This mirrors the hold cell, but it is highlighted only in the REST phase.
    val isActive = round.isActive && phase == Phase.REST
    // In the REST phase of an active round this goes to 0.5, and the hold cell drops back to 0.2.
    val alpha = if (isActive) 0.5f else 0.2f
    val primaryColor = MaterialTheme.colorScheme.primary
    val secondaryColor = MaterialTheme.colorScheme.secondary
    // The bottom border alone gives the row divider. The vertical line between columns comes from
    // the hold cell's end border.
    Box(
        modifier = Modifier
            .weight(weight)
            .background(
                color = secondaryColor.copy(alpha),
                shape = RectangleShape
            )
            .bottomBorder(
                1.dp,
                MaterialTheme.colorScheme.onSurface.copy(alpha = 0.12f)
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Rest time text, empty for the last round
        Text(
            text = if (isLast) "" else CommonUtils.formatMinutesAndSeconds(round.restTime),
            modifier = Modifier
                .align(Alignment.Center)
                .padding(vertical = MaterialTheme.spacing.medium),
            textAlign = TextAlign.Center
        )
        // This marker does not check isLast, so an active last round in REST shows the icon over
        // empty text.
        if (isActive) {
            Icon(
                imageVector = Icons.Default.LocationOn,
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(MaterialTheme.spacing.large),
                tint = primaryColor
            )
        }
        // Extra Rest time, if any
        if (round.extraRestTime > 0) {
            // As in the hold cell, the number is printed raw. In the sample table, round 1's
            // extraRestTime of 65 shows as "+65".
            Text(
                text = "+" + round.extraRestTime.toString(),
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(MaterialTheme.spacing.extraSmall),
                style = MaterialTheme.typography.labelSmall
            )
        }
    }
}

/**
 * This differs from HeaderCell only in padding, so both columns stay the same width.
 */
@Composable
fun RowScope.NumberCell(
    text: String,
    weight: Float
) {
    // Uses the same medium vertical padding as the time texts in the hold and rest cells. It
    // shares the muted 60% onSurface colour with the headers.
    Text(
        text = text,
        modifier = Modifier
            .weight(weight)
            .padding(vertical = MaterialTheme.spacing.medium),
        textAlign = TextAlign.Center,
        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f)
    )
}

@Composable
fun RowScope.HeaderCell(
    text: String,
    weight: Float
) {
    // Only bottom padding is set, which puts a large gap between the titles and the first round
    // row.
    Text(
        text = text,
        modifier = Modifier
            .weight(weight)
            .padding(bottom = MaterialTheme.spacing.large),
        textAlign = TextAlign.Center,
        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f)
    )
}


/**
 * This is preview data: four rounds with holds rising by 15 s (45 to 90) and a fixed 90 s rest.
 */
fun createSampleTable(): TrainingTable {
    // This is the container every preview round is appended to through table.rounds.
    val table = TrainingTable().apply {
        id = 1
        name = "O2-table"
        description = ""
    }

    // Round 1 sets the contraction and both extras, so every optional label appears.
    Round().apply {
        // Round 1 shows the contraction label at the bottom end of its hold cell. It shows "+10"
        // at the top end of the hold cell and "+65" in the rest cell.
        roundTime = 45
        restTime = 90
        roundNumber = 1
        contractionTime = 75
        extraRoundTime = 10
        extraRestTime = 65
    }.also { table.rounds.add(it) }
    // Round 2 is the active one, so its hold or rest cell is highlighted depending on the phase
    // passed in.
    Round().apply {
        // Passing Phase.HOLD to Table highlights this hold cell and shows its icon. Phase.REST
        // moves the highlight to its rest cell, and Phase.STOP highlights neither.
        roundTime = 60
        restTime = 90
        roundNumber = 2
        isActive = true
    }.also { table.rounds.add(it) }
    Round().apply {
        roundTime = 75
        restTime = 90
        roundNumber = 3
    }.also { table.rounds.add(it) }
    // Round 4 is last by list position, so its 90 s rest is not shown.
    Round().apply {
        roundTime = 90
        restTime = 90
        roundNumber = 4
    }.also { table.rounds.add(it) }

    // The roundNumbers 1 to 4 are distinct, as the LazyColumn keys in Table require.
    return table
}
