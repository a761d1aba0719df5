/*
 * Serves favorite contact numbers as search results and saves favorite flags through a
 * ContactRepository. getContacts asks the repository for favorites from every source, or from
 * non-local sources only, depending on AppSettings. It then splits each contact into one copy per
 * favorite number. saveContact pushes each number of the given contact to updateFavorites, and
 * findContact passes lookups straight to the repository.
 */
package com.tallerex.mobile2019.cache;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.cache2.ContactRepository;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactNumber;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSource;
import com.tallerex.mobile2019.call.repository.ContactSearchSource;
import com.tallerex.mobile2019.contacts.util.AppSettings;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Single;
import rx.SingleSubscriber;
import rx.functions.Func1;

public class ContactFavoritesRepository implements ContactSearchSource {
    private static final AppLog log = AppLog.forClass(ContactFavoritesRepository.class);

    private final ContactRepository contactDatasource;
    private AppSettings settings;

    public ContactFavoritesRepository(ContactRepository contactDatasource,AppSettings settings) {
        this.contactDatasource = contactDatasource;
        this.settings = settings;
    }

    /**
     * Builds one single-number copy per favorite number, so a contact with two favorite numbers
     * appears twice in the result. For example, a contact with numbers A (favorite), B and C
     * (favorite) yields two copies: one holding only A and one holding only C. A null list gives
     * an empty list, not null.
     */
    private List<Contact> filterFavorites(List<Contact> allContacts){
        List<Contact> favorites = new ArrayList<>();
        if(allContacts == null){
            return favorites;
        }
        for(Contact contact : allContacts){
            for(ContactNumber contactNumber : contact.getPhoneNumbers()){
                if(contactNumber.isFavorite()){
                    Contact favContact = new Contact(contact);
                    favContact.getPhoneNumbers().clear();
                    favContact.getPhoneNumbers().add(contactNumber);
                    favorites.add(favContact);
                }
            }
        }
        return favorites;
    }

    @Override
    public Contact findContact(String number) {
        return contactDatasource.getContactByNumber(number);
    }

    @Override
    public Observable<List<Contact>> getContacts() {
        if (contactDatasource != null) {
            Observable<List<Contact>> observable;
            // The local address book is included only when local contacts are enabled in settings;
            // otherwise the favorites query leaves local entries out.
            if(settings.isLocalContactsEnabled()){
                observable = contactDatasource.getFavorites(ContactSource.ALL);
            }else{
                observable = contactDatasource.getFavorites(ContactSource.ALL_NON_LOCAL);
            }
            return observable.map(new Func1<List<Contact>, List<Contact>>() {
                @Override
                public List<Contact> call(List<Contact> contacts) {
                    List<Contact> favorites = filterFavorites(contacts);
                    log.debug("all favorites: " + favorites.size());
                    return  favorites;
                }
            });
        }
        // With no repository the caller gets an error signal on the stream rather than an
        // exception thrown from this method.
        return Observable.error(new RuntimeException("no contactDatastorage"));
    }

    @Override
    public Observable<Void> saveContact(final Contact contact) {
        // Nothing runs until the result is subscribed. Each subscription sends every number's
        // favorite state again and then emits a single null item and completes.
        return Single.create(new Single.OnSubscribe<Void>() {
            @Override
            public void call(SingleSubscriber<? super Void> singleSubscriber) {
                for(ContactNumber contactNumber : contact.getPhoneNumbers()){
                    log.debug("setContactFavoriteStatus() -> contactNumber: " + contactNumber);
                    contactDatasource.updateFavorites(contactNumber);
                }
                singleSubscriber.onSuccess(null);
            }
        }).toObservable();
    }
}
