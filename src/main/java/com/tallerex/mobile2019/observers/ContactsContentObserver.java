/*
 * Watches content changes and calls the UpdateListener only for changes that report a Uri.
 */
package com.tallerex.mobile2019.observers;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.service.UpdateListener;

public class ContactsContentObserver extends ContentObserver{

	private static final AppLog LOG = AppLog.forClass ( ContactsContentObserver.class );
	private final UpdateListener listener;

	public ContactsContentObserver ( UpdateListener listener )
	{
		// new Handler() binds to the constructing thread's Looper, so the observer must be built
		// on a thread that has one.
		super(new Handler());
		this.listener =  listener;

	}

	@Override
	public void onChange(boolean selfChange) {
		LOG.debug ("onChange");
		// Forwards with a null Uri, which the two-argument overload then ignores.
		onChange(selfChange, null);
	}


	@Override
	public void onChange(boolean selfChange, Uri uri) {
		if (uri != null) {
			LOG.debug ( "Got a change "+uri );
			this.listener.onUpdate ();
		}
	}



}
