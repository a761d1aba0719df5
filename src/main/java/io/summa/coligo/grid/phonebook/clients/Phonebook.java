/*
 * Base for phonebook variants that pairs abstract storage operations with a list of observers.
 * Each on* method first notifies every subscribed PhonebookEntityCallback, then calls the matching
 * after* hook, so the subclass reacts only after the observers have seen the change. The observer
 * collection starts as its own CopyOnWriteArraySet, and attachEntityCallbacks can swap it for a
 * client's collection.
 */
package io.summa.coligo.grid.phonebook.clients;

import io.summa.coligo.grid.phonebook.PhonebookContact;
import io.summa.coligo.grid.phonebook.PhonebookGroup;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class Phonebook implements PhonebookEntityCallback {

    /**
     * While this is still the initial CopyOnWriteArraySet, the on* loops iterate a snapshot, so an
     * observer may subscribe or unsubscribe while it is being notified.
     */
    private Collection<PhonebookEntityCallback> entityCallbacks = new CopyOnWriteArraySet<PhonebookEntityCallback>();
    
    /**
     * Replaces the field with the collection the client returns. Observers subscribed before this
     * call are no longer reached through this phonebook, and later subscribe calls add to the
     * returned collection.
     */
    public void attachEntityCallbacks(PhonebookDataClient client)
    {
    	entityCallbacks = client.getPhonebookEntityCallbacks();
    }
    
    public abstract void addContact(PhonebookContact contact) throws IllegalArgumentException, IllegalStateException;
    
    public abstract void addContacts(Collection<PhonebookContact> contacts) throws IllegalArgumentException, IllegalStateException;  
    
    public abstract void addGroup(PhonebookGroup group) throws IllegalArgumentException, IllegalStateException;
    
    public abstract void addGroups(Collection<PhonebookGroup> groups) throws IllegalArgumentException, IllegalStateException;

    public abstract void afterContactAdd(PhonebookGroup group, PhonebookContact contact);
    
    public abstract void afterContactAdd(PhonebookContact contact);
    
    public abstract void afterContactRemove(PhonebookContact contact);
    
    public abstract void afterContactRemove(PhonebookGroup group, PhonebookContact contact);

    public abstract void afterGroupAdd(PhonebookGroup group);

    public abstract void afterGroupRemove(PhonebookGroup group);

    public abstract Collection<PhonebookContact> getContacts();

    public abstract Collection<PhonebookGroup> getGroups();

    public abstract void removeContact(PhonebookContact contact) throws IllegalArgumentException, IllegalStateException;
    
    public abstract void removeGroup(PhonebookGroup group) throws IllegalArgumentException, IllegalStateException;

    /**
     * Final, so a subclass cannot skip notifying observers; it extends the behavior through
     * afterContactAdd(group, contact) instead. groupsCount is passed to the observers unchanged.
     */
    public final void onContactAdd(PhonebookGroup group, PhonebookContact contact, int groupsCount)
    {
        for(final PhonebookEntityCallback observer : this.entityCallbacks)
        {
            observer.onContactAdd(group, contact, groupsCount);
        }

        afterContactAdd(group,contact);
    }
    
    public final void onContactRemove(PhonebookGroup group, PhonebookContact contact, int groupsCount)
    {
        for(final PhonebookEntityCallback observer : this.entityCallbacks)
        {
            observer.onContactRemove(group, contact, groupsCount);
        }
        
        afterContactRemove(group, contact);
    }
    
    public final void onGroupAdd(PhonebookGroup group)
    {
        for(final PhonebookEntityCallback observer : this.entityCallbacks)
        {
            observer.onGroupAdd(group);
        }

        afterGroupAdd(group);
    }
    
    public final void onGroupRemove(PhonebookGroup group, int groupsCount)
    {
        for(final PhonebookEntityCallback observer : this.entityCallbacks)
        {
            observer.onGroupRemove(group, groupsCount);
        }
        
        afterGroupRemove(group);
    }
    
	/** Data source related callbacks registration management. */
    public void subscribe(PhonebookEntityCallback observer)
    {
        this.entityCallbacks.add(observer);
    }
    
    public void unsubscribe(PhonebookEntityCallback observer)
    {
        this.entityCallbacks.remove(observer);
    }

    /**
     * Unlike the group-aware variants, this method is not final, so a subclass may override it and
     * change the notify-then-hook order.
     */
    public void onContactAdd(PhonebookContact contact)
    {
        for(final PhonebookEntityCallback observer : this.entityCallbacks)
        {
            observer.onContactAdd(contact);
        }
		
        afterContactAdd(contact);	
    }
    
    public void onContactRemove(PhonebookContact contact)
    {
        for(final PhonebookEntityCallback observer : this.entityCallbacks)
        {
            observer.onContactRemove(contact);
        }
        
        afterContactRemove(contact);
    }	
    

}
