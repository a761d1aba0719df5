/*
 * Builds SelectableContactItem entries for favorites, reusing the base builder's population and
 * then overwriting the item's first and last name with localized labels. The first name holds the
 * kind of the contact's most important number and the last name holds the contact's source. Both
 * labels are resource ids chosen by the two private lookups and turned into strings through the
 * stored Context.
 */
package com.tallerex.mobile2019.favorites4;

import android.content.Context;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.contacts.util.ContactNameFormatter;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactNumber;
import com.tallerex.mobile2019.domain.entity.contacts.ContactNumberList;
import com.tallerex.mobile2019.model.SelectableContactItem;
import com.tallerex.mobile2019.sections.ContactItemBuilder;

public class FavoriteContactMapper extends ContactItemBuilder<SelectableContactItem> {

	/**
	 * Used by populateItem to turn the label resource ids into display strings.
	 */
	private final Context context;

	public FavoriteContactMapper(Context context, AppSettings settings) {
		super(context, settings);
		this.context = context;
	}

	/**
	 * Maps the contact's source to a label resource id; any source other than the three listed
	 * gets the undefined label.
	 */
	private int getSourceLabel(Contact contact) {
		int sourceLabel;

		switch (contact.getSource()) {
			case SWYX:
				sourceLabel = R.string.favorites_number_source_swyx;
				break;
			case LOCAL:
				sourceLabel = R.string.favorites_number_source_local;
				break;
			case SWYX_GLOBAL:
				sourceLabel = R.string.favorites_number_source_swyx_global;
				break;
			default:
				sourceLabel = R.string.favorites_number_source_undefined;
				break;
		}
		return sourceLabel;
	}

	private int getPhoneTypeLabel(Contact contact) {

		ContactNumberList phoneNumbers = contact.getPhoneNumbers();
		// Stays the undefined label when there are no numbers, when none is marked important, or
		// when the important number's type is not one of the listed cases, since the switch has no
		// default.
		int phoneTypeLabel = R.string.favorites_number_type_undefined;
		if (phoneNumbers == null || contact.getPhoneNumbers().isEmpty()) {
			return phoneTypeLabel;
		}

		// get most important contact number
		ContactNumber importantNumber = contact.getPhoneNumbers().getImportant();

		if (importantNumber == null) {
			return R.string.favorites_number_type_undefined;
		}

		// get phone type label for important number
		switch (importantNumber.getContactNumberType()) {
			case INTERNALSWYXPHONENUMBER:
				phoneTypeLabel = R.string.favorites_number_type_internalswyxphonenumber;
				break;
			case PUBLICPHONENUMBER:
				phoneTypeLabel = R.string.favorites_number_type_publicphonenumber;
				break;
			case PRIVATEPHONENUMBER:
				phoneTypeLabel = R.string.favorites_number_type_privatephonenumber;
				break;
			case PHONENUMBER:
				phoneTypeLabel = R.string.favorites_number_type_phonenumber;
				break;
			case PUBLICFAXNUMBER:
				phoneTypeLabel = R.string.favorites_number_type_publicfaxnumber;
				break;
			case PRIVATEFAXNUMBER:
				phoneTypeLabel = R.string.favorites_number_type_privatefaxnumber;
				break;
			case FAXNUMBER:
				phoneTypeLabel = R.string.favorites_number_type_faxnumber;
				break;
			case PUBLICEMAILADDRESS:
				phoneTypeLabel = R.string.favorites_number_type_publicemailaddress;
				break;
			case PRIVATEEMAILADDRESS:
				phoneTypeLabel = R.string.favorites_number_type_privateemailaddress;
				break;
			case EMAILADDRESS:
				phoneTypeLabel = R.string.favorites_number_type_emailaddress;
				break;
		}

		return phoneTypeLabel;
	}

	@Override
	protected SelectableContactItem createEmptyItem() {
		return new SelectableContactItem();
	}

	@Override
	protected void populateItem(Contact contact, SelectableContactItem item) {
		// The base population runs before the favorite check and before the name fields are
		// written, so the two assignments below replace whatever it put in firstName and lastName.
		super.populateItem(contact, item);
		if(item.favorite)
			ContactNameFormatter.setNameOrder(contact, true);
		// Example: a contact from the LOCAL source whose important number is a PUBLICFAXNUMBER
		// shows the public fax label as first name and the local source label as last name.
		item.firstName = context.getString(getPhoneTypeLabel(contact));
		item.lastName = context.getString(getSourceLabel(contact));
	}
}
