/*
 * Turns a FavoritesCollection into the list of selectable favorite items held by a FavoritesModel.
 * bind delegates to mapFavorites. That method walks the bindings in order and builds one item per
 * binding from the collection's contacts through the shared FavoriteContactMapper. It stores the
 * favorite's number on each item, then hands the finished list to the model, flagged for redraw.
 */
package com.tallerex.mobile2019.favorites4;

import android.content.Context;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.config.favorites.FavoriteContactBinding;
import com.tallerex.mobile2019.config.favorites.FavoritesCollection;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.contacts.util.ViewModelBinder;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.model.FavoritesModel;
import com.tallerex.mobile2019.model.SelectableContactItem;

import java.util.ArrayList;
import java.util.List;

public class FavoritesMapper implements ViewModelBinder<FavoritesModel, FavoritesCollection> {

	private final FavoriteContactMapper favoritesMapper;

	private static final AppLog LOG = AppLog.forClass(FavoritesMapper.class);

	public FavoritesMapper(Context context, AppSettings settings) {
		favoritesMapper = new FavoriteContactMapper(context, settings);
	}

	private void mapFavorites(FavoritesCollection input, FavoritesModel output) {
		LOG.debug("map(): addFavoritesToViewModel()");

		List<SelectableContactItem> queriedFavorites = new ArrayList<>();
		List<FavoriteContactBinding> bindings = input.getBindings();
		List<Contact> contacts = input.getContacts();

		for (FavoriteContactBinding binding : bindings) {
			// One item per binding, so duplicate bindings give duplicate items and the list keeps
			// the bindings' order.
			SelectableContactItem queriedFavorite = favoritesMapper.createItem(contacts, binding.getContact());
			// The favorite's own number is kept as the nickname, separate from the contact's names.
			queriedFavorite.nickname = binding.getFavorite().getNumber();

			queriedFavorites.add(queriedFavorite);
		}

		// Set even when there are no bindings, so an empty list still replaces the previous
		// favorites and the model is still marked for redraw.
		output.shouldRedraw = true;
		output.setQueriedFavorites(queriedFavorites);
	}

	@Override
	public void bind(FavoritesCollection input, FavoritesModel output) {
		LOG.debug("map()");
		mapFavorites(input, output);
	}
}
