package cz.dorvezo.android.domain.api.translations

/**
 * Translation keys; the name of each entry is the key looked up in the translations.
 */
@Suppress("EnumEntryName")
enum class TextKey {
    nav_app_bar_navigate_up_description,
    add,
    add_to_contacts,
    recording,
    certificate_invalid,
    certificate_invalid_title,
    certificate_invalid_abort,
    trust,
    cancel,
    error,
    share_logs,
    sip_log_loading,
    sip_log_loading_title,
    accounts_select,
}
