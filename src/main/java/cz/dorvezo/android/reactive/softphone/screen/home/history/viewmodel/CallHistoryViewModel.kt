/*
 * Feeds the call history tab. callHistoryPaging runs a Pager over CallHistoryPagingSource, whose
 * keys are event timestamps, and maps each CallEvent to a row. The name comes from MessageUtil,
 * the number from the remote user's transport URI (empty when there is no remote user), and the
 * time is given in the system default zone; isRecorded is set when the event has a recording. The
 * view model caches that flow in its scope and holds the selected ids in a separate state, which
 * onEntryClick reads before choosing between toggling and navigating.
 */
package cz.dorvezo.android.reactive.softphone.screen.home.history.viewmodel

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.cachedIn
import androidx.paging.map
import cz.dorvezo.android.data.routing.routes.Details
import cz.dorvezo.android.data.routing.routes.PersonDetailsRequest
import cz.dorvezo.android.data.routing.routes.ReactiveRoutes
import cz.dorvezo.android.data.screen.routing.AppNavigator
import cz.dorvezo.android.reactive.softphone.viewmodel.BaseViewModel
import cz.dorvezo.libsoftphone.Instance
import cz.dorvezo.libsoftphone.event.CallEvent
import cz.dorvezo.libsoftphone.event.Timestamp
import cz.dorvezo.libsoftphone.event.history.CallEventQuery
import cz.dorvezo.libsoftphone.event.history.EventPaging
import cz.dorvezo.softphone.message.MessageUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.ZoneId
import java.time.ZonedDateTime
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map

/**
 * The call history tab: the engine's calls, newest first. A long click selects an entry (edit
 * mode), where a click changes the selection; otherwise a click opens the entry's recording, or
 * the person of an entry without one.
 */
@HiltViewModel
class CallHistoryViewModel @Inject constructor(
    private val navigator: AppNavigator,
) : BaseViewModel() {
    /** One call of the history. */
    data class CallHistoryItemUiState(
        val id: Long,
        val name: String,
        val number: String,
        val date: ZonedDateTime,
        val isRecorded: Boolean,
    )

    /** The entries (by id) selected while the list is in edit mode. */
    data class EditModeUiState(val selectedEntries: Set<Long>)

    /**
     * A single null pattern means one engine query per page. cachedIn keeps loaded pages for as
     * long as the view model lives, so new collectors do not reload.
     */
    val callHistoryItems: Flow<PagingData<CallHistoryItemUiState>> = callHistoryPaging(listOf(null)).cachedIn(viewModelScope)

    /**
     * Starts empty, which is the state outside edit mode.
     */
    private val _editModeUiState = mutableUiState(EditModeUiState(emptySet()))
    val editModeUiState: StateFlow<EditModeUiState> = _editModeUiState.asUiState()

    fun onEntryClick(item: CallHistoryItemUiState) {
        when {
            // While anything is selected, a click toggles the selection exactly like a long click
            // and never navigates.
            editModeUiState.value.selectedEntries.isNotEmpty() -> onEntryLongClick(item)
            // Entries with a recording open the player by their event id.
            item.isRecorded -> navigator.navigateTo { destination(ReactiveRoutes.CallRecordingPlayerDialog(item.id)) }
            else -> navigator.navigateTo { destination(Details.Person(PersonDetailsRequest(number = item.number))) }
        }
    }

    /**
     * Adds the id when absent and removes it when present. For example, {1, 3} with entry 3
     * becomes {1}, and removing the last id leaves an empty set, which ends edit mode.
     */
    fun onEntryLongClick(item: CallHistoryItemUiState) = _editModeUiState.update {
        copy(selectedEntries = if (item.id in selectedEntries) selectedEntries - item.id else selectedEntries + item.id)
    }
}

/** The engine's calls with a remote user matching one of [remoteUserPatterns] (null: anyone), newest first. */
fun callHistoryPaging(remoteUserPatterns: List<String?>): Flow<PagingData<CallHistoryViewModel.CallHistoryItemUiState>> =
    Pager(PagingConfig(pageSize = 20)) { CallHistoryPagingSource(remoteUserPatterns) }.flow.map { page ->
        page.map { event ->
            CallHistoryViewModel.CallHistoryItemUiState(
                id = event.eventId,
                name = MessageUtil.getEventAddress(event),
                number = event.remoteUser?.transportUri.orEmpty(),
                date = ZonedDateTime.ofInstant(event.getTimestamp().toInstant(), ZoneId.systemDefault()),
                isRecorded = event.recording != null,
            )
        }
    }

/** Pages of the engine's history, each older than the last call of the page before. */
private class CallHistoryPagingSource(private val remoteUserPatterns: List<String?>) : PagingSource<Timestamp, CallEvent>() {
    /**
     * A refresh gets a null key, so it loads from the same start as the first load instead of near
     * the visible position.
     */
    override fun getRefreshKey(state: PagingState<Timestamp, CallEvent>): Timestamp? = null

    /**
     * Each pattern is queried for up to loadSize events older than the key. The results are
     * merged, duplicates from one call matching several patterns are removed by eventId, and the
     * rest are sorted newest first and cut back to loadSize. With two patterns each returning 20
     * events and loadSize 20, up to 40 come in and only the newest 20 are kept.
     */
    override suspend fun load(params: LoadParams<Timestamp>): LoadResult<Timestamp, CallEvent> {
        val paging = EventPaging().apply { limit = params.loadSize }
        val events = remoteUserPatterns.flatMap { pattern ->
            val query = CallEventQuery().apply {
                remoteUserPattern = pattern
                // The first load has a null key.
                olderThan = params.key
            }
            Instance.Events.fetch(query, paging).events
        }.distinctBy { it.eventId }.sortedByDescending { it.getTimestamp() }.take(params.loadSize)
        // The oldest kept event's timestamp becomes the next key only when the page is full; a
        // page of 13 with loadSize 20 sets null and ends paging. Paging's default first load is
        // three page sizes, which is 60 here.
        val next = events.lastOrNull()?.getTimestamp()?.takeIf { events.size == params.loadSize }
        // With no prevKey, pages only grow toward older calls.
        return LoadResult.Page(events, prevKey = null, nextKey = next)
    }
}

/** Groups the history by day. */
object CallHistoryDecorator {
    /** The day a section of calls happened on; [isToday] for today's calls. */
    data class CallHistorySectionDecoration(val title: String, val isToday: Boolean)
}
