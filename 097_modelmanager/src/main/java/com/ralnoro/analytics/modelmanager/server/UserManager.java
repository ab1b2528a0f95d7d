package com.ralnoro.analytics.modelmanager.server;

import com.ralnoro.metadata.remote.IdentityGroup;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.IdentityGroupInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.OMRIdentityGroup;
import com.ralnoro.services.information.metadata.OMRPerson;
import com.ralnoro.services.information.metadata.PersonInterface;
import com.ralnoro.services.information.metadata.RoleInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.authentication.client.AuthenticationException;
import com.ralnoro.svcs.authentication.client.AuthenticationServiceInterface;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;
import com.ralnoro.svcs.config.client.UrlGeneratorInterface;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClient;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClientHolder;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * Looks up users, groups and roles in the metadata repository and logs on
 * to the SAS 9.4 Logon Manager with the credentials from the Configuration class.
 *
 */
public abstract class UserManager {
	
	/**
	 * Unlike the other lookups, this logger's name comes from Initializer, not from UserManager.
	 */
	private static final String className = Initializer.class.getName(); 
	
	private static Logger logger = Logger.getLogger(className);
	
	private Configuration configuration;
	private AuthenticationServiceInterface authenticationService;
	private UrlGeneratorInterface urlGenerator;
	
	public UserManager() {
		super();
	}
	
	/**
	 * Returns a connection to the Foundation Services.
	 * 
	 * @return A connection to the Foundation.
	 */
	
	abstract RepositoryInterface getFoundationRepository();
	
	abstract UserSessionFactory getUserSessionFactory();	
	
	/**
	 * Using the provided helper method, create a client for accessing the SAS 9.4
	 * Logon Manager. Upon creating an AuthenticationClient instance, assign the
	 * instance to the AuthenticationClientHolder so it can be used later for secure
	 * metadata calls.
	 * 
	 * @throws AuthenticationException
	 */
	public void login() throws AuthenticationException {
		// The logon always uses the configured secure account, never the account of the person
		// running the application.
		String user = getConfiguration().getSecureUserId();
		String pwd = getConfiguration().getPasswordOfSecureUser();
		
		String casUrl = urlGenerator.generateUrl("Logon Manager 9.4", "", "");
		AuthenticationClient authClient = new AuthenticationClient(casUrl);
		authClient.logon(user, pwd);
		// The holder is only replaced after logon succeeds; a failed logon throws and leaves the
		// earlier client in place.
		AuthenticationClientHolder.set(authClient);			
	}

	
	/**
	 * Get the URL of the SAS 9.4 Logon Manager.
	 * 
	 * @return The URL of the SAS 9.4 Logon Manager.
	 */
	public String getCASLogonURL() {
		// This uses the same key as login(), so it returns the address login() connects to.
		return urlGenerator.generateUrl("Logon Manager 9.4", "", "");		
	}

	/**
	 * Get the display name of the user who is running the application.
	 * 
	 * @return Display name of the user running the application.
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String getUserDisplayName() throws ServiceException, RemoteException {
		UserContextInterface userContext = getUserSessionFactory().getLocalUser();

		return userContext.getPerson().getDisplayName();		
		
	}

	/**
	 * Get the person name of the user who is running the application.
	 * 
	 * @return Person who is running the application.
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String getUserPersonName() throws ServiceException, RemoteException {
		UserContextInterface userContext = getUserSessionFactory().getLocalUser();

		IdentityInterface identity = userContext.getPerson();
		return identity.getName();		
	}

	
	/**
	 * Get a list of the Person objects currently defined in the metadata 
	 * repository.
	 * 
	 * @return List of Person objects
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public List<PersonInterface> getPersons() throws RemoteException, ServiceException {
		return getOMRList("Person");
	}
	
	/**
	 * Returns IdentityGroup objects.
	 * 
	 * @return List of IdentityGroup objects.
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public List<IdentityGroup> getIdentityGroups() throws RemoteException, ServiceException {
		return getOMRList("IdentityGroup");
	}
	
	/**
	 * Checks the given names against the persons and identity groups in the repository.
	 * 
	 * @param names names to check
	 * @return the names that were not found, or null if all were found
	 * @throws RemoteException
	 */
	public List<String> validateUsers( List names ) throws RemoteException {
		// Names are matched exactly and case-sensitively against both person and group names.
		List<String> rtnVal = new ArrayList<String>();
		
		List persons = null;
    	List identityGroups = null;
    	
    	try {
    		persons = getPersons(); 
    		identityGroups = getIdentityGroups();
    	} catch (ServiceException ex) {
    		
    	}

    	TreeSet<String> pSorted = new TreeSet<String>();
    	
    	// Every element must be an OMRPerson (and below, an OMRIdentityGroup), or the cast throws
    	// ClassCastException.
    	for (Iterator iter = persons.iterator(); iter.hasNext();) {
            OMRPerson person = (OMRPerson) iter.next();
            pSorted.add(person.getName());
        }
    	// Persons and groups share one set, so a name matching either kind counts as found.
    	for (Iterator iter = identityGroups.iterator(); iter.hasNext();) {
            OMRIdentityGroup identityGroup = (OMRIdentityGroup) iter.next();
            pSorted.add(identityGroup.getName());
        }
    	
		String pName = null;
		
		// Duplicate unknown names are reported once per occurrence.
		for (Iterator iter = names.iterator(); iter.hasNext();) {			
			pName = (String) iter.next();
			if ( pSorted.contains(pName) ) continue;
			rtnVal.add(pName);
		}		
		// Returns null rather than an empty list when every name was found, so callers must check
		// for null.
		if ( rtnVal.size() < 1 ) return null;
		return rtnVal;

	}
	
	
	
	/**
	 * AuthenticationFilter will contain the following:
	 * 				Identity Type(User, Group, or Role)
	 * 				Search string used to subset users by name
	 * 
	 * @param filter
	 * @return
	 * @throws RemoteException 
	 */
	public List<AuthenticationEntry> getAuthenticationEntries( AuthenticationFilter filter ) throws RemoteException, ServiceException {
		List<AuthenticationEntry> rtnVal = new ArrayList<AuthenticationEntry>();
		
		List<AuthenticationEntry> allEntries = getAuthenticationEntries();
		
		// A null, empty or blank name returns every entry of the filter's type. Otherwise the
		// match is a case-sensitive substring of the account on the untrimmed name, so "adm"
		// matches "sasadm".
		if ( null != filter.getName() && filter.getName().trim().length() > 0 ) {
			for ( AuthenticationEntry entry : allEntries ) {
				if ( entry.getType().equals(filter.getType()) && entry.getAccount().contains(filter.getName()) ) rtnVal.add(entry);
			}			
		} else {
			for ( AuthenticationEntry entry : allEntries ) {
				if ( entry.getType().equals(filter.getType()) ) rtnVal.add(entry);
			}			
		}
		
		return rtnVal;
	}


	/**
	 * Returns the first entry whose account equals the name exactly, or null when the name is
	 * blank or nothing matches.
	 */
	public AuthenticationEntry getAuthenticationEntry( AuthenticationFilter filter ) throws RemoteException, ServiceException {
		List<AuthenticationEntry> allEntries = getAuthenticationEntries();
		
		if ( null != filter.getName() && filter.getName().trim().length() > 0 ) {
			for ( AuthenticationEntry entry : allEntries ) { 
				if ( entry.getType().equals(filter.getType()) && entry.getAccount().equals(filter.getName()) ) {
					return entry;
					}
			}			
		}
		
		return null;
	}




	/**
	 * A ServiceException yields an empty list, but a RemoteException propagates. The repository
	 * must be an OMIRepositoryInterface, or the cast throws.
	 */
	private List getOMRList(String type) throws RemoteException, ServiceException {
    	
        List list = null;
        
        try {
        	OMIRepositoryInterface infoRepo = ((OMIRepositoryInterface) getFoundationRepository());
    		// search for all objects of the given type
    		Filter filter = new Filter();
    		filter.setType(type);
    		list = infoRepo.search(filter);
        } catch ( ServiceException ex ) {
        	list = new ArrayList();
        }
    	

    	return list;    	
    }
	
	private List<AuthenticationEntry> getAuthenticationEntries() throws RemoteException, ServiceException {
		// This must be read before login(), because login() replaces the holder's client.
		AuthenticationClient authClient = AuthenticationClientHolder.get();
		try {
			// A failed logon is only logged, and the lookup continues with whatever client the
			// holder has.
			login();
		}
		catch ( AuthenticationException ae ) {
			logger.error("login failed during fetching authentication entries", ae);
		}
		
		List<AuthenticationEntry> rtnVal = new ArrayList<AuthenticationEntry>();
		
		try {
		List<PersonInterface> personList = getOMRList("Person");
		List<IdentityGroupInterface> groupList = getOMRList("IdentityGroup");
		
		for ( PersonInterface person : personList ) {
			AuthenticationEntry entry = new AuthenticationEntry();
			entry.setDisplayName(person.getDisplayName());
			entry.setAccount(person.getName());
			entry.setType(AuthenticationEntry.AuthenticationType.User);
			rtnVal.add(entry);
		}
		
		for ( IdentityGroupInterface group : groupList ) {
			AuthenticationEntry entry = new AuthenticationEntry();
			entry.setAccount(group.getName());
			entry.setDisplayName(group.getDisplayName());
			
			// Roles come back from the IdentityGroup search, so they are told apart here; all
			// other groups become Group entries.
			if ( group instanceof RoleInterface ) {
				entry.setType(AuthenticationEntry.AuthenticationType.Role);
			} else {
				entry.setType(AuthenticationEntry.AuthenticationType.Group);
			}
			rtnVal.add(entry);
		}
		} finally {
			// This puts back the client the caller had before login() replaced it.
			AuthenticationClientHolder.set(authClient);
		}
		return rtnVal;

	}

	
	public AuthenticationServiceInterface getAuthenticationService() {
		return authenticationService;
	}

	public void setAuthenticationService(
			AuthenticationServiceInterface authenticationService) {
		this.authenticationService = authenticationService;
	}
	

	public Configuration getConfiguration() {
		return configuration;
	}

	public void setConfiguration(Configuration configuration) {
		this.configuration = configuration;
	}

	public UrlGeneratorInterface getUrlGenerator() {
		return urlGenerator;
	}

	public void setUrlGenerator(UrlGeneratorInterface urlGenerator) {
		this.urlGenerator = urlGenerator;
	}



}
