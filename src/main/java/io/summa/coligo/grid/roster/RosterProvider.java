/*
 * A single shared roster provider that passes each operation to a default client and then to any
 * registered extra clients. Every synchronous write runs on the default client first and reaches
 * the extra clients only if that succeeds. It returns the default client's result and ignores what
 * the extra clients return. Asynchronous writes chain on the default client's callback, then
 * gather the extra clients' answers through a counting wrapper. Reads come from the default
 * client, except the class-keyed lookups, which search the registered clients. onDataUpdate
 * rewrites presence state on incoming users before passing the collection to every client.
 */
package io.summa.coligo.grid.roster;

import android.text.TextUtils;

import io.summa.coligo.grid.data.DataProviderCallback;
import io.summa.coligo.grid.data.DataProviderObtainingCallback;
import io.summa.coligo.grid.database.PersistableModel;
import io.summa.coligo.grid.helper.LogNonFatalsHelper;
import io.summa.coligo.grid.roster.clients.Roster;
import io.summa.coligo.grid.roster.clients.RosterDataClient;
import io.summa.coligo.grid.roster.clients.RosterDataClientManagement;
import io.summa.coligo.grid.roster.clients.RosterDefaultClient;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public enum RosterProvider implements RosterDataProvider, RosterDataClientManagement {

	INSTANCE;

	private final String tag = RosterProvider.class.getSimpleName();

	/**
	 * Extra clients keyed by their toString value; register refuses RosterDefaultClient instances,
	 * so this map never holds one.
	 */
	private ConcurrentHashMap<String, RosterDataClient> clients = new ConcurrentHashMap<>();

	/**
	 * Primary client: its result decides every synchronous write, and it answers the plain reads.
	 */
	private RosterDefaultClient defaultRosterClient = new RosterDefaultClient();

	RosterProvider() {
	}

	@Override
	public boolean deleteGroups( final Roster roster ) {
		// Extra clients run only after the default client succeeded, and their own results are
		// dropped, so true here speaks only for the default client; the other synchronous writes
		// below follow the same gate.
		if (this.defaultRosterClient.deleteGroups( roster )) {
			if (this.clients.isEmpty()) {
				return true;
			} else {
				for ( RosterDataClient client : this.clients.values() ) {
					client.deleteGroups( roster );
				}
				return true;
			}
		} else {
			return false;
		}
	}

	@Override
	public boolean deleteUsers( final Roster roster ) {
		if (this.defaultRosterClient.deleteUsers( roster )) {
			if (this.clients.isEmpty()) {
				return true;
			} else {
				for ( RosterDataClient client : this.clients.values() ) {
					client.deleteUsers( roster );
				}
				return true;
			}
		} else {
			return false;
		}
	}

	@Override
	public Roster getData( final Class clientClass ) {
		Roster roster = null;
		// Asking by the default client's class returns the default roster; any other class needs a
		// registered client of that exact class, otherwise the result is null.
		if ( clientClass.equals( RosterDefaultClient.class ) ) {
			roster = this.getData();
		} else {
			final RosterDataClient client = this.findClient( clientClass );
			if ( client != null ) {
				roster = client.get();
			}
		}
		return roster;
	}

	@Override
	public RosterDataClient getDefaultDataClient() {
		return this.defaultRosterClient;
	}

	@Override
	public boolean insertGroups( final Roster roster ) {
		if (this.defaultRosterClient.insertGroups( roster )) {
			if (this.clients.isEmpty()) {
				return true;
			} else {
				for ( RosterDataClient client : this.clients.values() ) {
					client.insertGroups( roster );
				}
				return true;
			}
		} else {
			return false;
		}
	}

	@Override
	public boolean insertUsers( final Roster roster ) {
		if (this.defaultRosterClient.insertUsers( roster )) {
			if (this.clients.isEmpty()) {
				return true;
			} else {
				for ( RosterDataClient client : this.clients.values() ) {
					client.insertUsers( roster );
				}
				return true;
			}
		} else {
			return false;
		}
	}

	@Override
	public boolean noDiff() {
		if (this.defaultRosterClient.noDiff()) {
			if (this.clients.isEmpty()) {
				return true;
			} else {
				for ( RosterDataClient client : this.clients.values() ) {
					client.noDiff();
				}
				return true;
			}
			} else {
			return false;
		}
	}

	@Override
	public void onDataUpdate( final Collection<? extends PersistableModel> collection ) {

		for( final PersistableModel model : collection ) {
			if( model instanceof RosterUser ) {
				final RosterUser rosterUser = (RosterUser)model;
				// The last presence seen is kept in the temporary map, so an unchanged presence
				// code arriving again is not treated as a change.
				final String lastKnownPresence = rosterUser.getTmpFieldValue( "last_known_presence" );
				final String presence = rosterUser.getFieldValue( RosterUser.PRESENCE_CODE );
				// Example: a user last seen as "online" arriving with "away" sets both temporary
				// values to "away" and stays in the online group; arriving next with "offline"
				// removes it. A null or empty presence, or one equal to the last known one, only
				// clears the change marker.
				if( !TextUtils.isEmpty( presence ) && !presence.equals( lastKnownPresence )) {
					rosterUser.setTmpFieldValue( "last_known_presence", presence );
					rosterUser.setTmpFieldValue( RosterUser.PRESENCE_CHANGE, presence );
					RosterGroup onlineGroup = null;
					// Needs the default roster to be loaded, since get() is used without a null
					// check; if several groups have type "online" in any case, the loop keeps the
					// last one.
					for( final RosterGroup group : this.defaultRosterClient.get().getGroups() ) {
						if( "online".equalsIgnoreCase( group.getFieldValue( RosterGroup.TYPE ) ) ) {
							onlineGroup = group;
						}
					}
					if( onlineGroup != null ) {
						final String onlineGroupId = onlineGroup.getFieldValue( RosterGroup.ID );
						// Any presence other than offline or on-device, in any letter case, counts
						// as online for group membership.
						if( !"offline".equalsIgnoreCase( presence ) && !"on-device".equalsIgnoreCase( presence ) ) {
							rosterUser.addGroup( onlineGroupId );
						} else {
							rosterUser.removeGroup( onlineGroupId );
						}
					} else {
						// With no online group the membership is left as it was, but the temporary
						// presence values above have already been updated.
						LogNonFatalsHelper.log( RosterProvider.class,
								"onDataUpdate",
								new IllegalStateException( "No 'online' group found [1]." ) );
					}
				} else {
					rosterUser.clearTmpFieldValue( RosterUser.PRESENCE_CHANGE );
				}
			}
		}

		// Presence changes are made on the same model objects before any client sees the
		// collection, and the default client is told first.
		this.defaultRosterClient.onItemsUpdated( collection );
		for ( final RosterDataClient client : this.clients.values() ) {
			client.onItemsUpdated( collection );
		}
	}

	@Override
	public void register( final RosterDataClient rosterDataClient ) throws IllegalArgumentException {
		// Refused so the default client cannot end up in the map of extra clients.
		if ( rosterDataClient instanceof RosterDefaultClient ) {
			throw new IllegalArgumentException( "Not allowed to register Roster default data client." );
		}
		// A second client with the same toString replaces the earlier entry.
		this.clients.put( rosterDataClient.toString(), rosterDataClient );
		final Roster roster = this.defaultRosterClient.get();
		if ( roster != null ) {
			// A newly registered client is seeded with the current default roster when one exists;
			// if that insert fails, the callback throws an IllegalStateException.
			rosterDataClient.insert( roster, new DataProviderCallback() {
				@Override
				public void onError( final String msg ) {
					throw new IllegalStateException( msg );
				}

				@Override
				public void onSuccess() {
				}
			} );
		}
	}

	@Override
	public void unregister( final RosterDataClient rosterDataClient ) throws IllegalArgumentException {
		if ( rosterDataClient instanceof RosterDefaultClient ) {
			throw new IllegalArgumentException( "Not allowed to unregister Roster default data client." );
		}
		// Removal also goes by toString, so any client with an equal string removes the entry.
		this.clients.remove( rosterDataClient.toString() );
	}

	@Override
	public void update( final DataProviderCallback callback ) {
		// The caller gets one answer: an error from the default client passed straight through,
		// or, after the default succeeds, the combined result of all extra clients.
		this.defaultRosterClient.update( new DataProviderCallback() {
			@Override
			public void onError( final String msg ) {
				callback.onError( msg );
			}

			@Override
			public void onSuccess() {
				if (!clients.isEmpty()) {
					// One wrapper is shared by all clients so their answers are counted together
					// against the client count taken when it is built.
					final DataProviderCallbackWrapper wrapper = new DataProviderCallbackWrapper( callback );
					for ( final RosterDataClient rosterDataClient : clients.values() ) {
						rosterDataClient.update( wrapper );
					}
				} else {
					callback.onSuccess();
				}
			}
		} );
	}

	@Override
	public Roster get() {
		return this.defaultRosterClient.get();
	}

	@Override
	public void obtain( final DataProviderObtainingCallback<Roster> callback ) {
		this.defaultRosterClient.obtain( callback );
	}

	@Override
	public boolean update() {
		if (this.defaultRosterClient.update()) {
			if (this.clients.isEmpty()) {
				return true;
			} else {
				for ( RosterDataClient client : this.clients.values() ) {
					client.update();
				}
				return true;
			}
		} else {
			return false;
		}
	}

	@Override
	public void delete( final Roster roster, final DataProviderCallback callback ) {
		this.defaultRosterClient.delete( roster, new DataProviderCallback() {
			@Override
			public void onError( final String msg ) {
				callback.onError( msg );
			}

			@Override
			public void onSuccess() {
				if (!clients.isEmpty()) {
					final DataProviderCallbackWrapper wrapper = new DataProviderCallbackWrapper( callback );
					for ( final RosterDataClient rosterDataClient : clients.values() ) {
						rosterDataClient.delete( roster, wrapper );
					}
				} else {
					callback.onSuccess();
				}
			}
		} );
	}

	@Override
	public void insert( final Roster roster, final boolean sync, final DataProviderCallback callback ) {
		this.defaultRosterClient.insert( roster, new DataProviderCallback() {
			@Override
			public void onError( final String msg ) {
				callback.onError( msg );
			}

			@Override
			public void onSuccess() {
				if (!clients.isEmpty()) {
					final DataProviderCallbackWrapper wrapper = new DataProviderCallbackWrapper( callback );
					for ( final RosterDataClient rosterDataClient : clients.values() ) {
						rosterDataClient.insert( roster, wrapper );
					}
				} else {
					callback.onSuccess();
				}
			}
		} );
	}

	@Override
	public Roster obtain() {
		return this.defaultRosterClient.obtain();
	}

	@Override
	public boolean delete( final Roster roster ) {
		if (this.defaultRosterClient.delete( roster )) {
			if (this.clients.isEmpty()) {
				return true;
			} else {
				for ( RosterDataClient client : this.clients.values() ) {
					client.delete( roster );
				}
				return true;
			}
		} else {
			return false;
		}
	}

	@Override
	public boolean insert( final Roster roster, final boolean sync ) {
		if (this.defaultRosterClient.insert( roster )) {
			if (this.clients.isEmpty()) {
				return true;
			} else {
				for ( RosterDataClient client : this.clients.values() ) {
					client.insert( roster );
				}
				return true;
			}
		} else {
			return false;
		}
	}

	@Override
	public Roster getData() {
		// Yes, we return always default roster.
		return this.defaultRosterClient.get();
	}

	@Override
	public void getData( final Class clientClass, final DataProviderObtainingCallback<Roster> callback ) {
		// Unlike the synchronous getData(Class), the default client's class gets no special case
		// here; it is never registered, so asking for it reports the not-registered error.
		final RosterDataClient client = this.findClient( clientClass );
		if ( client != null ) {
			final Roster roster = client.get();
			if ( roster != null ) {
				callback.onSuccess( roster );
			} else {
				// A client with no roster yet gets the default roster inserted first, and the
				// caller receives that roster only after the insert succeeds.
				this.defaultRosterClient.obtain( new DataProviderObtainingCallback<Roster>() {
					@Override
					public void onSuccess( final Roster roster ) {
						client.insert( roster, new DataProviderCallback() {
							@Override
							public void onError( final String msg ) {
								callback.onError( msg );
							}

							@Override
							public void onSuccess() {
								callback.onSuccess( roster );
							}
						} );
					}

					@Override
					public void onError( final String msg ) {
						callback.onError( msg );
					}
				} );
			}
		} else {
			callback.onError( "Roster client not registered: " + clientClass );
		}
	}

	/**
	 * Matches the class exactly, so subclasses do not match; if several clients share a class, the
	 * map's iteration order decides which one comes back.
	 */
	private RosterDataClient findClient( final Class clientClass ) {
		for ( final RosterDataClient client : this.clients.values() ) {
			if ( client.getClass().equals( clientClass ) ) {
				return client;
			}
		}
		return null;
	}

	// Reports to the wrapped callback once every registered client has answered.
	final class DataProviderCallbackWrapper implements DataProviderCallback {

		DataProviderCallback callback;

		/**
		 * Atomic increments let exactly one reply see the answer count reach clientsExpected, so
		 * the wrapped callback is called once.
		 */
		final AtomicInteger clientsFailed = new AtomicInteger();

		final AtomicInteger clientsSucceed = new AtomicInteger();

		final AtomicInteger clientsAnswered = new AtomicInteger();

		/**
		 * Read from the provider's client map at the moment the wrapper is built.
		 */
		final int clientsExpected = clients.size();

		DataProviderCallbackWrapper( final DataProviderCallback callback ) {
			this.callback = callback;
		}

		@Override
		public void onError( final String msg ) {
			this.clientsFailed.incrementAndGet();
			// An error reply can also be the last one: with 2 clients answering success and then
			// error, this second reply reports the error.
			if ( this.clientsAnswered.incrementAndGet() == this.clientsExpected ) {
				this.callback.onError( "Not all clients succeed." );
			}
		}

		@Override
		public void onSuccess() {
			// The wrapper completes when the answers reach the client count when it was made. With
			// 3 clients replying success, failure, success, the third reply sees 3 answers and
			// reports an error. The earlier replies report nothing.
			this.clientsSucceed.incrementAndGet();
			final int failed = this.clientsFailed.get();
			if ( this.clientsAnswered.incrementAndGet() == this.clientsExpected ) {
				if ( failed == 0 ) {
					this.callback.onSuccess();
				} else {
					this.callback.onError( "Not all clients succeed." );
				}
			}
		}
	}
}
