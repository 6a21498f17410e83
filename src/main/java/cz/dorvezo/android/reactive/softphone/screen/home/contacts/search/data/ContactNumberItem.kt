package cz.dorvezo.android.reactive.softphone.screen.home.contacts.search.data

/** One of a contact's numbers with its label (Home, Work, ...). */
data class ContactNumberItem(val number: String, val label: String)
