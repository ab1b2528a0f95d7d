package com.ralnoro.analytics.modelmanager.server;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Simple ResourceBundle helper class for getting string resources.
 */
public final class RB extends RBBase
{

	private static RB rb = new RB();

	public RB()
	{
		super( "Resources" ); //$NON-NLS-1$
	}

	/**
	 * Get String resource associated with specified properties
	 * file name and key using default locale.
	 * 
	 * @param filename the properties file name without
	 * language or .properties parts.
	 * @param key the key value
	 * @return the String resource value.
	 */
	static public String getStringResource( String filename, String key )
	{
		return rb._getStringResource( filename + key );
	}

	/**
	 * Get String resource associated with specified properties
	 * file name and key using specified locale.
	 * 
	 * @param filename the properties file name without
	 * language or .properties parts.
	 * @param key the key value
	 * @param loc locale
	 * @return the String resource value.
	 */
	static public String getStringResource( String filename, String key,
											Locale loc )
	{
		return rb._getStringResource( filename + key, loc );
	}

	/**
	 * Get String resource associated with specified key
	 * using default locale.
	 * 
	 * @param key the key value
	 * @return the String resource value.
	 */
	static public String getStringResource( String key )
	{
		return rb._getStringResource( key );
	}

	/**
	 * get String resource associated with specified key
	 * using specified locale.
	 * 
	 * @param key the key value
	 * @param loc locale
	 * @return the String resource value.
	 */
	static public String getStringResource( String key, Locale loc )
	{
		return rb._getStringResource( key, loc );
	}

	/**
	 * Get entire ResourceBundle corresponding to the default locale.
	 * 
	 * @return the ResourceBundle associated with default locale.
	 */
	static public ResourceBundle getResources()
	{
		return rb._getResources();
	}
}
