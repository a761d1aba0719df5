/*
 * Static helpers pull the user part or the quoted display name out of SIP-style strings and join a
 * number with a domain; input that does not match the expected shape is returned unchanged, and
 * null stays null.
 */
package io.summa.coligo.grid.helper;

import android.util.Log;

public class UriHelper {

	public static final String TAG = UriHelper.class.getSimpleName();

	public static String parseNumberFromUri(final String uri) {
		if (uri == null) return null;
		// <sip:[username]@[host]>
		final int startIndex = uri.indexOf(":") + 1;
		try {
			final String substring = uri.substring(startIndex);
			final int stopIndex = substring.indexOf("@");
			if (stopIndex != -1) {
				return substring.substring(0, stopIndex);
			}
		} catch (IndexOutOfBoundsException ex) {
			Log.e(TAG, "parseNumberFromUri() IndexOutOfBoundsException: ex = [" + ex.getLocalizedMessage() + "]", ex);
			return uri;
		}
		Log.d(TAG, "parseNumberFromUri() unable to parse with: uri = [" + uri + "]");
		return uri;
	}

	public static String parseUriFromNumber(final String number, final String domain) {
		// A null argument is joined in as the text "null".
		return number + "@" + domain;
	}

	public static String parseUsernameFromUri(final String uri) {
		if (uri == null) return null;
		// "[username]" <sip:[username]@[host]>
		int startIndex = uri.indexOf("\"");
		if (startIndex != -1) {
			startIndex = startIndex + 1;
			try {
				final String substring = uri.substring(startIndex);
				final int stopIndex = substring.indexOf("\"");
				if (stopIndex != -1) {
					return substring.substring(0, stopIndex);
				}
			} catch (IndexOutOfBoundsException ex) {
				Log.e(TAG, "parseUsernameFromUri() IndexOutOfBoundsException: ex = [" + ex.getLocalizedMessage() + "]", ex);
				return uri;
			}
		}
		Log.d(TAG, "parseUsernameFromUri() unable to parse with: uri = [" + uri + "]");
		return uri;
	}

	public static String parseUriFromUsername(String username) {
		return username;
	}
}
