/*
 * Names the contact lists a user can filter by, each carrying a short string key that is stored
 * and looked up again. from maps a stored key back to a constant, and getUnderlyingContactSource
 * maps each constant to its contact source type. getLabel takes the display text from that source
 * or, for smart contacts, from the default account's smartContactsTitle setting, falling back to a
 * string resource.
 */
package cz.dorvezo.contact;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import cz.dorvezo.ali.AndroidUtil;
import cz.dorvezo.gui.R;
import cz.dorvezo.libsoftphone.Instance;
import cz.dorvezo.libsoftphone.account.AccountXml;
import cz.dorvezo.libsoftphone.contacts.ContactSourceType;

public enum ContactFilter {
	ADDRESS_BOOK("ab"),
	BROADSOFT("broadsoft"),
	DAV("dav"),
	WEB_SERVICE("ws"),
    OFFICE365("office365"),
    GOOGLE("google"),
	QUICK_DIAL("qd"),
	SMART_CONTACT("smart_contact"),
	;

	public final String value;

	ContactFilter(String value) {
		this.value = value;
	}

	/**
	 * Returns null for null, empty or unknown keys; "qd" gives QUICK_DIAL, but "QD" gives null
	 * because matching is case-sensitive.
	 */
	public static @Nullable ContactFilter from(String value) {
		if(TextUtils.isEmpty(value)) return null;
		for (ContactFilter type: values()) {
			if(type.value.equals(value)) {
				return type;
			}
		}
		return null;
	}

	public boolean isSmartContactFilter() {
		return this == SMART_CONTACT;
	}

	/**
	 * SMART_CONTACT has no source type and yields null.
	 */
	public @Nullable ContactSourceType getUnderlyingContactSource() {
		switch (this) {
			case ADDRESS_BOOK:
				return ContactSourceType.AddressBook;
			case BROADSOFT:
				return ContactSourceType.Broadsoft;
			case DAV:
				return ContactSourceType.CardDav;
			case WEB_SERVICE:
				return ContactSourceType.WebService;
			case OFFICE365:
				return ContactSourceType.Office365;
			case GOOGLE:
				return ContactSourceType.Google;
			case QUICK_DIAL:
				return ContactSourceType.QuickDial;
			case SMART_CONTACT:
				return null;
		}
		return null;
	}

	public static String getSmartContactsLabel() {
		String defaultValue = AndroidUtil.getResources().getString(R.string.contact_source_smart);
		AccountXml account = Instance.Registration.getDefaultAccount();
		if(account == null) {
			return defaultValue;
		}
		String smartContactsTitle = account.getString("smartContactsTitle");
		if(TextUtils.isEmpty(smartContactsTitle)) {
			return defaultValue;
		}
		return smartContactsTitle;
	}

	public String getLabel() {
		if(isSmartContactFilter()) {
			return getSmartContactsLabel();
		} else {
			// Safe to dereference here because SMART_CONTACT, the only constant mapped to null, is
			// handled above.
			return getUnderlyingContactSource().getLabel();
		}
	}
}
