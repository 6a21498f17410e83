package cz.dorvezo.android.reactive.softphone.screen.home.history.viewmodel

import java.time.ZonedDateTime

/** The call history tab. */
class CallHistoryViewModel {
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
}

/** Groups the history by day. */
object CallHistoryDecorator {
    /** The day a section of calls happened on; [isToday] for today's calls. */
    data class CallHistorySectionDecoration(val title: String, val isToday: Boolean)
}
