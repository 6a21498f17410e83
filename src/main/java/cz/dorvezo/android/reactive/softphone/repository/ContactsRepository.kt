package cz.dorvezo.android.reactive.softphone.repository

/** The contacts the contact screens list. */
interface ContactsRepository {
    /** One contact as the lists show it. */
    data class Contact(val id: String, val name: String, val number: String?)

    /** The contacts under one initial: [title] over the list positions in [range]. */
    data class ContactSection(val title: String, val range: IntRange)
}
