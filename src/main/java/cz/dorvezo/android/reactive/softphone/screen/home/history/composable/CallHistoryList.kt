/*
 * Compose UI of the call history list. CallHistoryList draws each paged call as a row and lays a
 * LazyListDecorator on top that shares the list state. Its decoration peeks the call at a row's
 * index and turns its date into a day header, so sections come straight from the data and need no
 * list of their own. Edit mode is not a flag of its own but follows from a non-empty selection.
 * The rows only report clicks, leaving selection and navigation to the caller. The preview helpers
 * build fixed items and headers relative to the current time.
 */
package cz.dorvezo.android.reactive.softphone.screen.home.history.composable

import android.content.res.Configuration
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.paging.PagingData
import androidx.paging.compose.LazyPagingItems
import cz.dorvezo.android.domain.api.translations.TextKey
import cz.dorvezo.android.reactive.softphone.compose.decorator.LazyListDecorator
import cz.dorvezo.android.reactive.softphone.compose.theme.AcroTheme
import cz.dorvezo.android.reactive.softphone.compose.theme.rememberString
import cz.dorvezo.android.reactive.softphone.compose.widgets.icon.AcroRoundIcon
import cz.dorvezo.android.reactive.softphone.screen.home.history.viewmodel.CallHistoryDecorator.CallHistorySectionDecoration
import cz.dorvezo.android.reactive.softphone.screen.home.history.viewmodel.CallHistoryViewModel
import cz.dorvezo.android.reactive.ui.R
import java.time.LocalDate
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/** Previews in the light and the dark theme. */
@Preview(name = "Light")
@Preview(name = "Dark", uiMode = Configuration.UI_MODE_NIGHT_YES)
annotation class ComponentPreviews

/**
 * Wraps preview content in AcroTheme so previews use the app's colors and typography.
 */
@Composable
fun SoftphoneThemePreview(content: @Composable () -> Unit) = AcroTheme(content)

/** The day over a section of calls. */
@Composable
fun CallListItemDayHeader(headerTitle: CallHistorySectionDecoration) {
    // The title is already formatted by day(); isToday is not read here.
    Text(
        headerTitle.title,
        Modifier.fillMaxWidth().background(AcroTheme.colors.background).padding(horizontal = 16.dp, vertical = 4.dp),
        style = MaterialTheme.typography.titleSmall,
    )
}

/** One call: who, when, and a recording mark; in edit mode a check box shows whether it is selected. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun CallHistoryListItemContent(
    uiState: CallHistoryViewModel.CallHistoryItemUiState,
    isEditMode: Boolean,
    isSelected: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit = {},
) {
    // combinedClickable gives the row both a tap and a long press, and it needs the experimental
    // foundation opt-in.
    Row(
        Modifier.fillMaxWidth().combinedClickable(onLongClick = onLongClick, onClick = onClick).padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // onCheckedChange is null, so the box only displays the selection; tapping the row is what
        // changes it.
        if (isEditMode) Checkbox(isSelected, onCheckedChange = null)
        Column(Modifier.weight(1f)) {
            Text(uiState.name, style = MaterialTheme.typography.bodyLarge)
            Text(uiState.number, style = MaterialTheme.typography.bodyMedium)
        }
        // Only the short localized time is shown, since the day is given by the section header.
        Text(uiState.date.format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)), style = MaterialTheme.typography.labelMedium)
        // The recording mark uses a translated label from TextKey.recording.
        if (uiState.isRecorded) AcroRoundIcon(R.drawable.ic_voice_mail, rememberString(TextKey.recording))
    }
}

/** The calls of [items] under sticky day headers; in edit mode (any entry selected) entries show their selection. */
@Composable
fun CallHistoryList(
    items: LazyPagingItems<CallHistoryViewModel.CallHistoryItemUiState>,
    editModeUiState: CallHistoryViewModel.EditModeUiState,
    onEntryClick: (CallHistoryViewModel.CallHistoryItemUiState) -> Unit,
    onEntryLongClick: (CallHistoryViewModel.CallHistoryItemUiState) -> Unit,
) {
    val listState = rememberLazyListState()
    // Deselecting the last entry therefore ends edit mode at once, with no separate exit action.
    val isEditMode = editModeUiState.selectedEntries.isNotEmpty()
    Box {
        LazyColumn(state = listState) {
            // Unloaded slots are skipped; reading an index is what triggers further page loads.
            items(items.itemCount) { index ->
                val item = items[index] ?: return@items
                // Selection is matched by id, so an entry stays selected across reloads that keep
                // its id.
                CallHistoryListItemContent(item, isEditMode, item.id in editModeUiState.selectedEntries, { onEntryClick(item) }, { onEntryLongClick(item) })
            }
        }
        // peek reads a loaded item without triggering a load, and it gives null for an unloaded
        // index, so no header is shown there. Each call builds a new decoration, and two calls on
        // the same local day yield equal ones because it is a data class.
        LazyListDecorator(listState, decoration = { info -> items.peek(info.index)?.let { day(it.date) } }, content = lazyListStickyHeader)
    }
}

private fun day(date: ZonedDateTime): CallHistorySectionDecoration {
    // Today is judged in the date's own zone, which for history items is the system default zone
    // set when they are mapped.
    val isToday = date.toLocalDate() == LocalDate.now(date.zone)
    // The title is the MEDIUM localized date in the default locale with no wording for today;
    // isToday carries that separately.
    return CallHistorySectionDecoration(date.toLocalDate().format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)), isToday)
}

/**
 * Sample items and headers for previews, all dated relative to now.
 */
object CallHistoryPreviewUtils {
    /**
     * Always builds id 1 with a recording, so a caller reusing it must change the id, as the list
     * below does with copy(id = 3).
     */
    fun callHistoryListItemContentPreview(sinceDate: ZonedDateTime) =
        CallHistoryViewModel.CallHistoryItemUiState(1, "John Doe", "+420123456789", sinceDate, isRecorded = true)

    /**
     * A call dated now, without a recording, with id 2.
     */
    fun callHistoryTodayListItemContentPreview() =
        CallHistoryViewModel.CallHistoryItemUiState(2, "Jane Doe", "+420987654321", ZonedDateTime.now(), isRecorded = false)

    /**
     * Ordered today, one day ago, then five days ago: newest first like the real history pager,
     * giving three day headers.
     */
    fun callHistoryPagingItemsFlowPreview(): Flow<PagingData<CallHistoryViewModel.CallHistoryItemUiState>> = flowOf(
        PagingData.from(
            listOf(
                callHistoryTodayListItemContentPreview(),
                callHistoryListItemContentPreview(ZonedDateTime.now().minusDays(1)),
                callHistoryListItemContentPreview(ZonedDateTime.now().minusDays(5)).copy(id = 3),
            )
        )
    )

    /**
     * A header five days back, so isToday is false.
     */
    fun dateHeaderPreview() = day(ZonedDateTime.now().minusDays(5))

    /**
     * A header for today, so isToday is true.
     */
    fun dateHeaderTodayPreview() = day(ZonedDateTime.now())
}
