/*
 * Accepts a builder only when both endpoints are set; URLs themselves are not checked.
 */
package io.summa.coligo.grid.configuration;

import io.summa.coligo.grid.common.Validation;

public class ConfigurationValidation implements Validation<ConfigurationBuilder>
{

	@Override
	public boolean validate(ConfigurationBuilder builder)
	{
		if (builder.getMain() == null || builder.getMeetings() == null)
		{
			return false;
		}

		return true;
	}

}
