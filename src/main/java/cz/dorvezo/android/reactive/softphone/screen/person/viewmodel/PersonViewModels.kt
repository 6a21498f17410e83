package cz.dorvezo.android.reactive.softphone.screen.person.viewmodel

import androidx.paging.PagingData
import cz.dorvezo.android.reactive.softphone.screen.home.history.viewmodel.CallHistoryViewModel
import cz.dorvezo.android.reactive.softphone.screen.person.data.PersonInfoEntry
import kotlinx.coroutines.flow.Flow

/** A person's calls. */
class PersonCallHistoryViewModel {
    data class UiState(val callHistoryItems: Flow<PagingData<CallHistoryViewModel.CallHistoryItemUiState>>)
}

/** A person's info page. */
class PersonInfoViewModel {
    data class UiState(val entries: List<PersonInfoEntry>)
}
