package com.tallerex.mobile2019.model;

import com.tallerex.mobile2019.domain.entity.contacts.Contact;

/**
 * Receives taps on contact list items. ContactListItem forwards its contact here.
 */
public interface ContactActionListener {

	/**
	 * Вызывается при нажатии на элемент в списке контактов
	 * @param contact выбранный контакт
	 */
	void onContactClick( Contact contact );

	/**
	 * Вызывается при долгом нажатии на элемент в списке контактов
	 * @param contact выбранный контакт
	 */
	void onContactLongClick( Contact contact );

}
