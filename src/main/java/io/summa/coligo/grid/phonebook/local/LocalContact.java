/*
 * Holds one device contact read from the system contacts store: an id, a display name, an optional
 * photo URI, and the phone entries and email addresses gathered for it. The lists start empty and
 * are filled through the add methods.
 */
package io.summa.coligo.grid.phonebook.local;

import android.net.Uri;

import java.util.LinkedList;
import java.util.List;

public class LocalContact {

	public static final String BROADCAST_ACTION_REFRESH = "BROADCAST_ACTION_REFRESH";
	public static final String LOCAL_CONTACT_ID = "local_contact_id";

	private final List<String> emails;
	private final List<LocalContactPhone> phones;

	private Uri avatar;
	private long id;
	private String name;

	public LocalContact(long id) {
		this.id = id;
		emails = new LinkedList<>();
		phones = new LinkedList<>();
	}

	public void addEmail(String email) {
		emails.add(email);
	}

	public void addPhone(LocalContactPhone phone) {
		phones.add(phone);
	}

	public Uri getAvatar() {
		return avatar;
	}

	/**
	 * Returns null when no photo URI is set, rather than the text "null".
	 */
	public String getAvatarString() {
		return avatar != null ? avatar.toString() : null;
	}

	/**
	 * Returns the list itself, not a copy, so changes made by a caller change this contact.
	 */
	public List<String> getEmails() {
		return emails;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		// Never returns null. An unset name reads as an empty string, which the provider's name
		// filter and sort rely on.
		return name != null ? name : "";
	}

	public List<LocalContactPhone> getPhones() {
		return phones;
	}

	public void setAvatar(Uri avatar) {
		this.avatar = avatar;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return "LocalContact{" +
				"id=" + id +
				", avatar=" + avatar +
				", name='" + name + '\'' +
				", phones=" + phones +
				", emails=" + emails +
				'}';
	}
}
