/*
 * Holds the main and meetings endpoints and resolves a URL to the endpoint whose host matches it,
 * or to a new endpoint built from the URL when none does. Instances come from ConfigurationBuilder
 * through the package-private constructor.
 */
package io.summa.coligo.grid.configuration;

import android.util.Log;

import io.summa.coligo.grid.utils.UrlUtils;

import java.util.LinkedList;
import java.util.List;

public class Configuration
{

	private final String tag = Configuration.class.getSimpleName();

	private final Endpoint main;
	private final Endpoint meetings;

	/**
	 * ConfigurationBuilder calls this only after checking that both endpoints are non-null.
	 */
	Configuration(Endpoint main, Endpoint meetings)
	{
		this.main = main;
		this.meetings = meetings;
	}

	public List<Endpoint> getEndpoints()
	{
		// A new list on each call, main first, so callers can change it without affecting this
		// object.
		List<Endpoint> result = new LinkedList<>();
		result.add(main);
		result.add(meetings);

		return result;
	}

	public Endpoint getEndpoint(String url)
	{
		String hostname = UrlUtils.getHostname(url);

		// Main is checked before meetings, so if both share a host the main endpoint is returned.
		for (Endpoint endpoint : getEndpoints())
		{
			String endpointHostname = UrlUtils.getHostname(endpoint.getUrl());
			if (endpointHostname.equals(hostname))
			{
				String message = String.format("Matching endpoint for: %s: %s", url, endpoint);

				Log.v(tag, message);

				return endpoint;
			}
		}

		String message = String.format("No matching endpoint for: %s", url);

		Log.w(tag, message);

		boolean isSSL = false;
		if (url.contains("https://") || url.contains("wss://"))
		{
			isSSL = true;
		}

		return new Endpoint(url, url, isSSL);
	}

	public Endpoint getMainEndpoint()
	{
		return main;
	}

	public Endpoint getMeetingsEndpoint()
	{
		return meetings;
	}

	public boolean isSsl()
	{
		// The SSL flag follows only the main endpoint, not the meetings one.
		return main.isSsl();
	}

	@Override
	public String toString()
	{
		return "Configuration{" +
				"ssl=" + main.isSsl() +
				", main=" + main +
				", meetings=" + meetings +
				'}';
	}

}
