package cz.dorvezo.contact;

import android.view.Menu;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cz.dorvezo.ali.Log;
import cz.dorvezo.commons.util.CollectionUtil;
import cz.dorvezo.libsoftphone.Instance;
import cz.dorvezo.libsoftphone.contacts.ContactSourceType;
import cz.dorvezo.preferences.GuiPreferences;

import java.util.Arrays;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public class ContactFilterHelper {
	private static final Log LOG = new Log(ContactFilterHelper.class);
	/**
	 * Each menu item id is the filter's ordinal, and filterFromMenuItemId turns it back into a
	 * filter. Items appear in the order returned by getSources().
	 */
	public static void populateMenu(Menu menu) {
		for (ContactSourceType type : Instance.Contacts.getSources()) {
			switch (type) {
				case AddressBook: {
					menu.add(Menu.NONE, ContactFilter.ADDRESS_BOOK.ordinal(), Menu.NONE, ContactSourceType.AddressBook.getLabel());
					break;
				}
				case Broadsoft: {
					menu.add(Menu.NONE, ContactFilter.BROADSOFT.ordinal(), Menu.NONE, ContactSourceType.Broadsoft.getLabel());
					break;
				}
				case CardDav: {
					menu.add(Menu.NONE, ContactFilter.DAV.ordinal(), Menu.NONE, ContactSourceType.CardDav.getLabel());
					break;
				}
				case WebService: {
					menu.add(Menu.NONE, ContactFilter.WEB_SERVICE.ordinal(), Menu.NONE, ContactSourceType.WebService.getLabel());
					break;
				}
				case Office365: {
					menu.add(Menu.NONE, ContactFilter.OFFICE365.ordinal(), Menu.NONE, ContactSourceType.Office365.getLabel());
					break;
				}
				case Google: {
					menu.add(Menu.NONE, ContactFilter.GOOGLE.ordinal(), Menu.NONE, ContactSourceType.Google.getLabel());
					break;
				}
				case QuickDial: {
					menu.add(Menu.NONE, ContactFilter.QUICK_DIAL.ordinal(), Menu.NONE, ContactSourceType.QuickDial.getLabel());
					break;
				}
			}
		}
		// This is the same condition as isSmartContactsEnabled(), so the smart entry is offered
		// only when it would also pass isFilterValid().
		if(Instance.Contacts.Smart.isEnabled() && Instance.Contacts.Smart.list().length > 0) {
			menu.add(Menu.NONE, ContactFilter.SMART_CONTACT.ordinal(), Menu.NONE, ContactFilter.getSmartContactsLabel());
		}
	}

	/**
	 * The id must be a valid ordinal of ContactFilter; anything else throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static ContactFilter filterFromMenuItemId(int ordinal) {
		return ContactFilter.values()[ordinal];
	}
	
	/**
	 * An unknown or no longer valid stored filter is replaced and persisted. Returns null when
	 * there are no contact sources at all.
	 */
	public static ContactFilter getCurrentContactFilter() {
		ContactFilter filter =  ContactFilter.from(GuiPreferences.instance().selectedContactFilter.get());
		if (filter == null || !isFilterValid(filter)) {
			return resetFilterSelection();
		}
		return filter;
	}
	
	public static void setCurrentContactFilter(ContactFilter filter) {
		GuiPreferences.instance().selectedContactFilter.set(filter.value);
	}

	/**
	 * Resets the filter selection to the default one.
	 *
	 * @return If there is any source, the selected one is returned. Or null if there are no sources to select from.
	 */
	public static ContactFilter resetFilterSelection() {
		// Picks the first entry of getSources(), so the order of that array decides the default
		// filter.
		ContactSourceType source = getAnyContactSource();
		if(source == null) {
			return null;
		}
		ContactFilter filter;
		switch (source) {
			// default sits before AddressBook so any source type not listed falls through to
			// ADDRESS_BOOK.
			default:
			case AddressBook: {
				filter = ContactFilter.ADDRESS_BOOK;
			} break;
			case Broadsoft: {
				filter = ContactFilter.BROADSOFT;
			} break;
			case CardDav: {
				filter = ContactFilter.DAV;
			} break;
			case WebService: {
				filter = ContactFilter.WEB_SERVICE;
			} break;
			case Office365: {
				filter = ContactFilter.OFFICE365;
			} break;
			case Google: {
				filter = ContactFilter.GOOGLE;
			} break;
			case QuickDial: {
				filter = ContactFilter.QUICK_DIAL;
			} break;
		}
		// Persisting the choice means the next getCurrentContactFilter() reads it back without
		// resetting again.
		setCurrentContactFilter(filter);
		return filter;
	}

	/**
	 * Smart contacts must be enabled and non-empty. Every other filter is valid only while its
	 * source is currently provisioned.
	 */
	public static boolean isFilterValid(ContactFilter filter) {
		if(filter.isSmartContactFilter()) {
			return isSmartContactsEnabled();
		}
		if(filter.getUnderlyingContactSource() == null) {
			return false;
		}
		return isValidContactSource(filter.getUnderlyingContactSource());
	}


	/**
	 * Returns the selected contact source if it is valid, otherwise any available one.
	 *
	 * @return Selected source type or null if there are no sources.
	 */
	@Deprecated
	private static @Nullable ContactSourceType getSelectedSource() {
		ContactSourceType type = ContactSourceType.from(GuiPreferences.instance().selectedContactSource.get());
		if (isValidContactSource(type)) {
			return type;
		}
		return getAnyContactSource();
	}

	/**
	 * Returns the first contact source available, or null if there is none.
	 */
	private static @Nullable ContactSourceType getAnyContactSource() {
		ContactSourceType[] sources = Instance.Contacts.getSources();
		if(sources.length == 0) {
			return null;
		}
		return sources[0];
	}

	/**
	 * @return Set of contact sources to use for messaging or all available if the fallback is needed.
	 */
	public static Set<ContactSourceType> getMessagingContactSources() {
		// The preference is a comma-separated list. Tokens that ContactSourceType.from cannot map
		// are dropped.
		@NonNull Set<ContactSourceType> messagingFilters = Arrays.stream(GuiPreferences.instance().messagingContactFilters.get()
				.split(","))
				.map(ContactSourceType::from)
				.filter(Objects::nonNull)
				.collect(Collectors.toSet());
		Set<ContactSourceType> allSources = Arrays.stream(Instance.Contacts.getSources()).collect(Collectors.toSet());

		// return all sources if no messaging filters are configured
		if (messagingFilters.isEmpty()){
			return allSources;
		}

		// filter out the results
		Set<ContactSourceType> filteredMessagingFilters = allSources
				.stream().filter(messagingFilters::contains).collect(Collectors.toSet());

		// configuration does not match the availability try fallback
		if(filteredMessagingFilters.isEmpty()) {
			LOG.error("Messaging contact sources is configured but not matching any provisioned sources; messaging %s; provisioned %s",
					messagingFilters.stream().map(ContactSourceType::getLabel).collect(Collectors.joining(",")),
					allSources.stream().map(ContactSourceType::getLabel).collect(Collectors.joining(",")));
			// When no configured source is provisioned, messaging uses all sources instead of
			// showing none.
			return allSources;
		}

		return filteredMessagingFilters;
	}

	/**
	 * @param source Contact source to check.
	 * @return True if the corresponding contact type is enabled.
	 */
	public static boolean isValidContactSource(ContactSourceType source) {
		return CollectionUtil.contains(Instance.Contacts.getSources(), source);
	}

	/**
	 * @return True if at least one AB account is present.
	 */
	public static boolean isAddressBookEnabled() {
		return CollectionUtil.contains(Instance.Contacts.getSources(), ContactSourceType.AddressBook);
	}
	
	public static boolean isSmartContactsEnabled() {
		return Instance.Contacts.Smart.isEnabled() && Instance.Contacts.Smart.list().length > 0;
	}
	
	public static boolean isMultipleContactSources() {
		// Smart contacts count as an extra source, so one real source plus smart contacts also
		// returns true.
		return Instance.Contacts.getSources().length > 1 || isSmartContactsEnabled();
	}
}
