package cz.dorvezo.libsoftphone.contacts

import cz.dorvezo.ali.AndroidUtil
import cz.dorvezo.ali.JNI

/**
 * The value strings are what from() matches, so changing one changes which input maps to that
 * constant.
 */
@JNI
enum class ContactSourceType(val value: String)
{
    /**
     * Contact source from Google
     */
    Google("google"),

    /**
     * Contact source from Office365
     */
    Office365("office365"),

    /**
     * Contact source from address book
     */
    AddressBook("ab"),

    /**
     * Contact source from web service
     */
    WebService("ws"),

    /**
     * Contact source from broadsoft
     */
    Broadsoft("broadsoft"),

    /**
     * Contact source from card DAV
     */
    CardDav("dav"),

    /**
     * Contact source with data manually inserted by user
     */
    QuickDial("qd");

    /**
     * This when is exhaustive and has no else branch, so adding a constant fails to compile until
     * its label resource is mapped here.
     */
    fun getLabel(): String = when (this) {
        AddressBook -> AndroidUtil.getText("dorvezo_contact_source_ab")
        Broadsoft -> AndroidUtil.getText("dorvezo_contact_source_bsft")
        CardDav -> AndroidUtil.getText("dorvezo_contact_source_card_dav")
        WebService -> AndroidUtil.getText("dorvezo_contact_source_webservice")
        Office365 -> AndroidUtil.getText("dorvezo_contact_source_office365")
        Google -> AndroidUtil.getText("dorvezo_contact_source_google")
        QuickDial -> AndroidUtil.getText("dorvezo_contact_source_quick_dial")
    }

    companion object {
        /**
         * Returns null for null input or for any string that matches no value exactly; the match
         * is case-sensitive.
         */
        @JvmStatic
        fun from(value: String?): ContactSourceType? = value?.let { value ->
            ContactSourceType.values().find { it.value == value }
        }
    }
}
