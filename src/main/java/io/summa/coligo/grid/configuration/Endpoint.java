/*
 * Immutable description of one server endpoint: its URL, name, SSL flag and SSL hash string.
 */
package io.summa.coligo.grid.configuration;

public class Endpoint
{

	private final String url;
	private final String name;
	private final boolean ssl;
	private final String sslHash;

	public Endpoint(String url, String name, boolean ssl)
	{
		this.url = url;
		this.name = name;
		this.ssl = ssl;
		// The three-argument form stores an empty hash rather than null.
		this.sslHash = "";
	}

	public Endpoint(String url, String name, boolean ssl, String sslHash)
	{
		this.url = url;
		this.name = name;
		this.ssl = ssl;
		this.sslHash = sslHash;
	}

	public String getName()
	{
		return name;
	}

	public String getSslHash()
	{
		return sslHash;
	}

	public String getUrl()
	{
		return url;
	}

	public boolean isSsl()
	{
		return ssl;
	}

	@Override
	public String toString()
	{
		// The hashCode shown is Object's identity hash, as neither equals nor hashCode is
		// overridden.
		return "Endpoint{" +
				"url='" + url + '\'' +
				", name='" + name + '\'' +
				", ssl=" + ssl +
				", sslHash=" + sslHash +
				", hashCode=" + hashCode() +
				'}';
	}

}
