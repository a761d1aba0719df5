/*
 * Filters a contact list by a free-text query. A contact is kept only when each
 * whitespace-separated term appears, ignoring case, in its first name, its last name or one of its
 * phone numbers. Spaces between digits are dropped before splitting, so a phone number typed in
 * groups still matches as one term.
 */
package com.tallerex.mobile2019.cache2;

import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactNumber;
import com.tallerex.mobile2019.domain.entity.contacts.ContactsQueryObject;

import java.util.ArrayList;
import java.util.List;

public class ContactSearchFilter {

	private boolean matchesName(Contact c, String term){
		return c.firstname.toLowerCase().contains(term) || c.lastname.toLowerCase().contains(term);
	}

	private boolean matchesPhoneNumber(Contact c, String term){
		for (ContactNumber n : c.getPhoneNumbers()){
			if (n.getPhoneNumber().toLowerCase().contains(term)){
				return true;
			}
		}
		return false;
	}

	public List<Contact> filter(ContactsQueryObject queryObject, List<Contact> contacts){
		// A null or empty query returns the given list instance itself, not a copy.
		if (queryObject.searchQuery == null || queryObject.searchQuery.length() == 0){
			return contacts;
		}

		List<Contact> filteredResult = new ArrayList<>();

		String[] searchTerms = splitQuery(queryObject);

		for (Contact c : contacts){
			boolean contactMatchesAllTerms = true;
			// The loop stops at the first term that fails, so later terms are not checked for that
			// contact.
			for (int i = 0; i < searchTerms.length && contactMatchesAllTerms; i++){
				contactMatchesAllTerms = matchesName(c, searchTerms[i]) || matchesPhoneNumber(c, searchTerms[i]);
			}
			if (contactMatchesAllTerms){
				filteredResult.add(c);
			}
		}

		return filteredResult;

	}

	String[] splitQuery(ContactsQueryObject queryObject) {
		String[] searchTerms;
		// Example: "Anna 0711 123 45" becomes "anna 071112345" and splits into ["anna",
		// "071112345"]. Two spaces between words produce an empty term, and contains("") is true
		// for any contact.
		searchTerms = queryObject.searchQuery.toLowerCase().trim()
				.replaceAll("(?<=\\d) +(?=\\d)", "").split(" ");
		return searchTerms;
	}
}
