/*
 * Routes every phonebook operation through one default client first and then, only if that
 * succeeds, to each extra client registered under its runtime class. Synchronous operations return
 * the default client's result and ignore the registered clients' results. Callback operations
 * chain the default client's callback into a fan-out, and DataProviderCallbackWrapper gathers the
 * outcomes of that fan-out. Reads come from the default client, except getData by class, which
 * reads a registered client and fills an empty one from the default client. The clients map is
 * shared by all of these paths.
 */
package io.summa.coligo.grid.phonebook;

import io.summa.coligo.grid.data.DataProviderCallback;
import io.summa.coligo.grid.data.DataProviderObtainingCallback;
import io.summa.coligo.grid.database.PersistableModel;
import io.summa.coligo.grid.phonebook.clients.Phonebook;
import io.summa.coligo.grid.phonebook.clients.PhonebookDataClient;
import io.summa.coligo.grid.phonebook.clients.PhonebookDataClientManagement;
import io.summa.coligo.grid.phonebook.clients.PhonebookDefaultClient;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public enum PhonebookProvider implements PhonebookDataProvider, PhonebookDataClientManagement {
	INSTANCE {		
		// Collects the outcomes of one fan-out to every registered client and reports to the outer
		// callback once, when succeeded plus failed equals clients.size() at the time the wrapper
		// was made.
		final class DataProviderCallbackWrapper implements DataProviderCallback
		{
			/**
			 * Finished clients are counted separately from failures, so the last client to answer
			 * can tell whether any of them failed.
			 */
			final AtomicInteger clientsFailed = new AtomicInteger();
			final AtomicInteger clientsSucceed =  new AtomicInteger();
			final AtomicInteger clientsDone = new AtomicInteger();
			/**
			 * Read once when the wrapper is built, so clients registered or removed during the
			 * fan-out do not change how many answers it waits for.
			 */
			final int clientsExpected = clients.size();
			
			DataProviderCallback callback;
			
			DataProviderCallbackWrapper(DataProviderCallback callback)
			{
				this.callback = callback;
			}
			
			@Override
			public void onError(String errorMessage) {
				clientsFailed.incrementAndGet();
				
				// If the last answer is a failure, the outer callback gets an error. Example with
				// 3 clients answering success, success, error: clientsDone reaches 3 here and an
				// error is reported.
				if(clientsDone.incrementAndGet() == clientsExpected)
				{
					callback.onError("Not all clients succeed.");
				}
			}

			@Override
			public void onSuccess() {
				clientsSucceed.incrementAndGet();
				final int iClientsDone = clientsDone.incrementAndGet();
				final int iClientsFailed = clientsFailed.get();
				
				// Example with 3 clients answering error, success, success: the second success
				// makes iClientsDone 3 and iClientsFailed 1, so the outer callback gets onError,
				// not onSuccess.
				if(iClientsDone == clientsExpected)
				{
					if(iClientsFailed == 0)
					{
						callback.onSuccess();
					}
					else
					{
						callback.onError("Not all clients succeed.");
					}
				}
			}
		}
		
		// Always runs first, and is never stored in clients, because register and unregister
		// refuse it.
		private PhonebookDefaultClient defaultClient = new PhonebookDefaultClient();
		// Keyed by each client's runtime class, so at most one client per class is held;
		// registering another instance of the same class replaces the earlier one.
		private ConcurrentHashMap<Class<?>, PhonebookDataClient> clients = new ConcurrentHashMap<Class<?>, PhonebookDataClient>();
		
		@Override
		public boolean deleteContacts(Phonebook contactsPhonebook) {
			// A false from the default client stops here, before any registered client is touched.
			// Otherwise the registered clients' own results are ignored and the default's true is
			// returned. The other boolean operations below follow the same pattern.
			boolean result = defaultClient.deleteContacts(contactsPhonebook);
			if (!result) return result;

			if (clients.isEmpty()) return true;

			for(PhonebookDataClient client : clients.values())
			{
				client.deleteContacts(contactsPhonebook);
			} 

			return result;
		}

		@Override
		public boolean deleteGroups(Phonebook groupsPhonebook) {
			boolean result = defaultClient.deleteGroups(groupsPhonebook);
			if (!result) return result;

			if (clients.isEmpty()) return true;

			for(PhonebookDataClient client : clients.values())
			{
				client.deleteGroups(groupsPhonebook);
			}							

			return result;
		}

		@Override
		public Phonebook getData(Class<?> clientClass) {
			
			// The default client is never in clients, so its class is answered from the default
			// client directly; an unregistered class yields null.
			if(clientClass.equals(PhonebookDefaultClient.class))
			{
				return getData();
			}
			
			final PhonebookDataClient client = clients.get(clientClass);
			
			return client != null ? client.get() : null;
		}

		@Override
		public PhonebookDataClient getDefaultDataClient() {
			return defaultClient;
		}

		@Override
		public boolean insertContacts(Phonebook contactsPhonebook) {
			boolean result = defaultClient.insertContacts(contactsPhonebook);
			if (!result) return result;

			if (clients.isEmpty()) return true;

			for(PhonebookDataClient client : clients.values())
			{
				client.insertContacts(contactsPhonebook);
			}							

			return result;
		}

		@Override
		public boolean insertGroups(Phonebook groupsPhonebook) {
			boolean result = defaultClient.insertGroups(groupsPhonebook);
			if (!result) return result;

			if (clients.isEmpty()) return true;

			for(PhonebookDataClient client : clients.values())
			{
				client.insertGroups(groupsPhonebook);
			}							

			return result;
		}

		@Override
		public boolean noDiff() {
			boolean result = defaultClient.noDiff();
			if (!result) return result;

			if (clients.isEmpty()) return true;

			for(PhonebookDataClient client : clients.values())
			{
				client.noDiff();
			}							

			return result;
		}
			

		@Override
		public void onDataUpdate(Collection<? extends PersistableModel> models) {
			// 1. Update default client.
			defaultClient.onItemsUpdated(models);
			
			// 2. Update registered clients.
			for(PhonebookDataClient client : clients.values())
			{
				client.onItemsUpdated(models);
			}
		}

		@Override
		public void register(PhonebookDataClient client)
				throws IllegalArgumentException {
			
			// instanceof also rejects subclasses of PhonebookDefaultClient.
			if(!(client instanceof PhonebookDefaultClient))
			{
				clients.put(client.getClass(), client);
			}
			else
			{
				throw new IllegalArgumentException("Not allowed to register Phonebook default data client.");
			}
			
			// Insert the default client data into newly registered client
			// if present.
			Phonebook phonebook = defaultClient.get();
			
			// The client is already in the map at this point, so it stays registered even if
			// seeding it with the default data fails.
			if(phonebook != null)
			{
				client.insert(phonebook, new DataProviderCallback()
				{

					@Override
					public void onError(String errorMessage) {
						// A seeding failure surfaces as an IllegalStateException thrown from
						// inside the client's error report; it is not returned as a value.
						throw new IllegalStateException(errorMessage);
						
					}

					@Override
					public void onSuccess() {
					}
				});
								
			}
		}

		@Override
		public void unregister(PhonebookDataClient client)
				throws IllegalArgumentException {
        	if(!(client instanceof PhonebookDefaultClient))
        	{
	        	// Removes by class, so whichever instance of that class is registered is dropped,
	        	// even if it is not the one passed in.
	        	clients.remove(client.getClass());
        	}
        	else
        	{
        		throw new IllegalArgumentException("Not allowed to unregister Phonebook default data client.");
        	}
			
		}

		@Override
		public void update(final DataProviderCallback callback) {			
			// Registered clients are updated only after the default client succeeds. A default
			// failure goes straight to the caller's callback, and no registered client runs.
			defaultClient.update(new DataProviderCallback()
			{

				@Override
				public void onError(String errorMessage) {
					callback.onError(errorMessage);
									
				}

				@Override
				public void onSuccess() {
					
					if(!clients.isEmpty())
					{
						// Created after the default client finishes, so it expects the number of
						// clients registered at this moment and reports to callback once, after
						// all of them have answered.
						DataProviderCallbackWrapper wrapper = new DataProviderCallbackWrapper(callback);
			            
						for(PhonebookDataClient client : clients.values())
			            {
			            	client.update(wrapper);
			            }
					}
					else
					{
						// With no registered clients, the default client's success is the whole
						// result.
						callback.onSuccess();
					}
				
				}
				
			});
									
		}

		@Override
		public Phonebook get() {
			return defaultClient.get();
		}

		@Override
		public void obtain(DataProviderObtainingCallback<Phonebook> callback) {
			defaultClient.obtain(callback);
			
		}

		@Override
		public boolean update() {
			boolean result = defaultClient.update();
			if (!result) return result;

			if (clients.isEmpty()) return true;

			for(PhonebookDataClient client : clients.values())
			{
				client.update();
			}							

			return result;			
		}

		@Override
		public void delete(final Phonebook phonebookModel, final DataProviderCallback callback) {
			// Same chain as update: the default client first, then every registered client sharing
			// one wrapper.
			defaultClient.delete(new DataProviderCallback()
			{

				@Override
				public void onError(String errorMessage) {
					callback.onError(errorMessage);
									
				}

				@Override
				public void onSuccess() {
					if(!clients.isEmpty())
					{
						DataProviderCallbackWrapper wrapper = new DataProviderCallbackWrapper(callback);
			            
						for(PhonebookDataClient client : clients.values())
			            {
			            	client.delete(phonebookModel, wrapper);
			            }
					}
					else
					{
						callback.onSuccess();
					}
				
				}
				
			});
							
		}

		@Override
		public void insert(final Phonebook phonebookModel,
				boolean isPersistenceAllowed, final DataProviderCallback callback) {
			// After the default insert succeeds, each registered client receives the same model
			// object.
			defaultClient.insert(phonebookModel, new DataProviderCallback()
			{

				@Override
				public void onError(String errorMessage) {
					callback.onError(errorMessage);
									
				}

				@Override
				public void onSuccess() {
					if(!clients.isEmpty())
					{
						DataProviderCallbackWrapper wrapper = new DataProviderCallbackWrapper(callback);
			            
						for(PhonebookDataClient client : clients.values())
			            {
			            	client.insert(phonebookModel, wrapper);
			            }
					}
					else
					{
						callback.onSuccess();
					}
				
				}
				
			});
				
		}

		@Override
		public Phonebook obtain() {
			return defaultClient.obtain();
		}

		@Override
		public boolean delete(Phonebook phonebook) {
			boolean result = defaultClient.delete();
			if (!result) return result;

			if (clients.isEmpty()) return true;

			for(PhonebookDataClient client : clients.values())
			{
				client.delete(phonebook);
			}							

			return result;			
		}

		@Override
		public boolean insert(Phonebook phonebookModel,
				boolean isPersistenceAllowed) {
			boolean result = defaultClient.insert(phonebookModel);
			if (!result) return result;

			if (clients.isEmpty()) return true;

			for(PhonebookDataClient client : clients.values())
			{
				client.insert(phonebookModel);
			}							

			return result;	
		}

		@Override
		public Phonebook getData() {
			return defaultClient.get();
		}

		@Override
		public void getData(Class<?> entityClass,final DataProviderObtainingCallback<Phonebook> callback)
		{
			// Only registered clients are looked up here.
			final PhonebookDataClient client = clients.get(entityClass); 
			
			if(client != null)
			{
				// A client that already holds data answers at once, on the caller's thread.
				final Phonebook phonebook = client.get();
				
				if(phonebook != null)
				{
					callback.onSuccess(phonebook);
				}
				else
				{
					// For an empty client, the default client's phonebook is fetched and inserted
					// into that client. Only after that insert succeeds is the obtained data
					// handed to the caller.
					defaultClient.obtain(new DataProviderObtainingCallback<Phonebook>()
					{

						@Override
						public void onSuccess(final Phonebook obtainedData) {
							
							client.insert(obtainedData, new DataProviderCallback()
							{
								@Override
								public void onError(String errorMessage) {
									callback.onError(errorMessage);
										
								}

								@Override
								public void onSuccess() {
									callback.onSuccess(obtainedData);
								
								}
								
							});
							
						}

						@Override
						public void onError(String errorMessage) {
							callback.onError(errorMessage);
							
						}
						
					});
				}
			}
			else
			{
				callback.onError("Phonebook client not registered: " + entityClass);
			}
		}
		}; 
}
