/*
 * Fluent builder collecting the main and meetings endpoints; build checks them with
 * ConfigurationValidation, then creates a Configuration or throws.
 */
package io.summa.coligo.grid.configuration;

import io.summa.coligo.grid.common.Build;

public class ConfigurationBuilder implements Build<Configuration>
{

	private final ConfigurationValidation validation = new ConfigurationValidation();

	private Endpoint main;
	private Endpoint meetings;

	/**
	 * Package-private getters let ConfigurationValidation read the fields, including unset ones.
	 */
	Endpoint getMain()
	{
		return main;
	}

	Endpoint getMeetings()
	{
		return meetings;
	}

	/**
	 * Throws NullPointerException if called before setMainEndpoint.
	 */
	boolean isSsl()
	{
		return main.isSsl();
	}

	public ConfigurationBuilder setMainEndpoint(Endpoint value)
	{
		this.main = value;
		return this;
	}

	public ConfigurationBuilder setMeetingsEndpoint(Endpoint value)
	{
		this.meetings = value;
		return this;
	}

	@Override
	public String toString()
	{
		return "ConfigurationBuilder{" +
				"" +
				", main=" + main +
				", meetings=" + meetings +
				", hashCode=" + hashCode() +
				'}';
	}

	@Override
	public Configuration build() throws IllegalArgumentException
	{
		if (validation.validate(this))
		{
			return new Configuration(main, meetings);
		}

		// Reached when either endpoint is null; the message embeds this builder's toString.
		throw new IllegalArgumentException(String.format("Invalid configuration provided: %s", this));
	}

}
