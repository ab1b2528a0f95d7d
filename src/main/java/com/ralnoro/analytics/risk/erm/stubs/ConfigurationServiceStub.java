/*
 * Implements the configuration service interface, but only the settings lookup does any work: the
 * other queries return null or false, and register, reload and unregister do nothing. setSession
 * must be called before getSettings, because the lookup uses the session's user context to reach
 * the metadata server of the current person's repository. getSettings finds the software component
 * by name, takes its "Application Configuration" property set and copies its properties into a
 * Properties object. On any failure it prints the stack trace and returns the properties copied so
 * far, which may be none.
 */
package com.ralnoro.analytics.risk.erm.stubs;

import com.ralnoro.analytics.risk.erm.CreditRiskSession;
import com.ralnoro.analytics.risk.erm.SessionAware;
import com.ralnoro.framework.config.Application;
import com.ralnoro.framework.config.ApplicationConfiguration;
import com.ralnoro.framework.config.ApplicationRegistration;
import com.ralnoro.framework.config.ConfigurationServiceInterface;
import com.ralnoro.framework.config.SiteConfiguration;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.PropertyInterface;
import com.ralnoro.services.information.metadata.PropertySetInterface;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.util.List;
import java.util.Properties;

/**
 * Stub implementation of ConfigurationServiceInterface. Only the settings
 * lookup is implemented; it reads the "Application Configuration" property
 * set of a software component from metadata.
 */
public class ConfigurationServiceStub implements ConfigurationServiceInterface, SessionAware
{

	/**
	 * Null until setSession is called; getSettings then fails inside its try block and returns
	 * empty properties.
	 */
	private CreditRiskSession _session;
	
	public Application getApplication(String applicationName)
	{
		return null;
	}

	public List getApplicationNames()
	{
		return null;
	}

	public List getApplications()
	{
		return null;
	}

	public ApplicationConfiguration getConfiguration(String applicationName)
	{
		return null;
	}

	public ApplicationRegistration getRegistration(String applicationName)
	{
		return null;
	}

	public List getRegistrations()
	{
		return null;
	}

	public Properties getSettings(String applicationName) 
	{
		Properties properties = new Properties();
		try 
		{
			SoftwareComponentInterface application = getServerSoftwareComponentInterface(applicationName);

			List<PropertySetInterface> propertySets = application.getPropertySets();
			
			
			PropertySetInterface pset = null;
			boolean foundit = false;
			for ( PropertySetInterface candidate : propertySets )
			{
				// The match is exact and case-sensitive, and only the first set with this name is
				// used.
				if ( candidate.getName().equals("Application Configuration") )
				{
					pset = candidate;
					foundit = true;
					break;
				}
			}
			
			if ( ! foundit )
			{
				// Thrown only to reach the catch below, so the caller gets empty properties rather
				// than an exception.
				throw new Exception("Software component properties not found.");
			}
			
			List<PropertyInterface> setProperties = pset.getSetProperties();
			for ( PropertyInterface property : setProperties ) {
				Object name = property.getName();
				Object value = property.getValue();
				// Properties.put rejects a null name or value with NullPointerException; the catch
				// below then returns only the properties added before it.
				properties.put(name, value);
			}
			
			
			return properties;
		}
		catch ( Throwable t )
		{
			// Every Throwable, including errors, is swallowed here.
			t.printStackTrace();
			return properties;
		}
	}

	public SiteConfiguration getSiteConfiguration()
	{
		return null;
	}

	public boolean isRegistered(String applicationName)
	{
		return false;
	}

	public void register(Application application)
	{	
	}

	public void reload()
	{
	}

	public void unregister(String applicationName)
	{
	}

	public void setSession(CreditRiskSession session) 
	{
		_session = session;
	}
	
	
	private ServerInterface getServer( UserContextInterface userContext ) throws Exception
	{
		IdentityInterface person = userContext.getPerson();
		RepositoryInterface repository = (RepositoryInterface) person.getRepository();
		return repository.getServer();
	}
	
	private SoftwareComponentInterface getServerSoftwareComponentInterface(String softwareComponentName) throws Exception
	{
		ServerInterface server = getServer(_session.getUserContext());

		Filter filter = new Filter("Name", 0, softwareComponentName);
		filter.setType("Application");

		List<?> list = null;
		try
		{
			// not all SCs are of type "Application"
			list = server.search(filter);
		}
		catch( Exception e )
		{
			// If the search by type "Application" throws, it is retried as "SoftwareComponent"; an
			// exception from the retry propagates to getSettings.
			filter.setType("SoftwareComponent");
			list = server.search(filter);
		}
		
		if ( list.size() < 1 )
		{
			throw new Exception( "Could not find software component "+softwareComponentName+". Has this server been staged correctly?" );
		}
		else
		{
			// With several matches only the first is used; a result of another type fails the
			// cast, and getSettings catches that.
			return (SoftwareComponentInterface) list.get(0);
		}
	}
	
}
