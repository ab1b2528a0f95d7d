/*
 * Abstract factory for Session objects whose concrete class is chosen at run time by name. The
 * name is looked up first in system properties and then in MetaData. The class is created by
 * reflection and cast to this type. Each factory also holds its own Properties, read back with
 * getProperty.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.MetaData;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.text.MessageFormat;
import java.util.Properties;
import java.util.ResourceBundle;

public abstract class SessionFactory
{
	private static final ResourceBundle RB = ResourceManager.getResourceBundle(SessionFactory.class);
	private static final String RBKEY = "SessionFactory" + ".";
	private static final String MDKEY = "SessionFactory" + ".";
	
	private Properties properties = new Properties();

	protected SessionFactory()
	{
	}

	public static SessionFactory newFactory() throws RiskException
	{
		// The key is MDKEY plus "className", that is "SessionFactory.className"; a system property
		// of that name wins over the MetaData value, and with neither a RiskException is thrown.
		String className = System.getProperty(MDKEY + "className");
		if (className == null)
			className = MetaData.getProperty(MDKEY + "className");
		if (className == null)
			throw new RiskException(RB.getString(RBKEY + "no.className"));

		return newFactory(className);
	}

	public static SessionFactory newFactory(String className) throws RiskException
	{
		Class clas = null;
		Object object;

		try
		{
			clas = Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			String messageTemplate = RB.getString(RBKEY + "no.class");
			Object[] args = { className };
			String message = MessageFormat.format(messageTemplate, args);
			
			throw new RiskException(message);
		}
		
		try
		{
			// newInstance needs an accessible no-argument constructor. An abstract class gives
			// InstantiationException and a non-public constructor IllegalAccessException, each
			// turned into a RiskException naming the class.
			object = clas.newInstance();
		}
		catch (InstantiationException e)
		{
			String messageTemplate = RB.getString(RBKEY + "instantiation.exception");
			Object[] args = { className };
			String message = MessageFormat.format(messageTemplate, args);
			
			throw new RiskException(message);
		}
		catch (IllegalAccessException e)
		{
			String messageTemplate = RB.getString(RBKEY + "illegal.access.exception");
			Object[] args = { className };
			String message = MessageFormat.format(messageTemplate, args);

			throw new RiskException(message);
		}

		try
		{
			// The cast throws ClassCastException when the class is not a SessionFactory; the
			// message then names both the class and the property key that selected it.
			return (SessionFactory) object;
		}
		catch (ClassCastException e)
		{
			String messageTemplate = RB.getString(RBKEY + "wrong.type");
			Object[] args = { className, MDKEY + "className" };
			String message = MessageFormat.format(messageTemplate, args);

			throw new RiskException(message);
		}
	}

	/**
	 * Convenience method to set a property for this factory.
	 * @param name property name
	 * @param value property value
	 */
	public void setProperty(String name, String value)
	{
		properties.setProperty(name, value);
	}

	/**
	 * Returns the value of a property.
	 * @param name property name
	 * @return property value
	 */
	public String getProperty(String name)
	{
		// Returns null for a name never set on this factory.
		return properties.getProperty(name);
	}
	
	public abstract Session newSession() throws RiskException;
}
