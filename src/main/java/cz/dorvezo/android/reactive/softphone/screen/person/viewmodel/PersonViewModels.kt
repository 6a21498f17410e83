package cz.dorvezo.android.reactive.softphone.screen.person.viewmodel

import cz.dorvezo.android.reactive.softphone.screen.person.data.PersonInfoEntry

/** A person's info page. */
class PersonInfoViewModel {
    data class UiState(val entries: List<PersonInfoEntry>)
}
