/*
 * Gives the application its view of a metadata repository: it looks up people, groups, granted
 * actions and libraries, and it creates libraries and folders. The constructor reads two
 * Properties objects from the shared cache and copies them into OmrProperties and
 * EnvironmentProperties, throwing if any value is missing. It then runs init(), which connects
 * once as the service account, resolves the repository name to its id and publishes both property
 * sets into Configuration. Most lookups build a Filter with a model type and an optional OMR
 * template, search the auth server of a user context, and convert the first or every hit into
 * model objects such as SASLibraryDO, UserGroup or a map of granted actions. The session service,
 * information service, workspace connection factory and stored process are set only through
 * setters, and the methods that use them need them set first.
 */
package com.ralnoro.analytics.mo.server;

import com.ralnoro.analytics.mo.configmanager.Configuration;
import com.ralnoro.analytics.mo.configmanager.EnvironmentProperties;
import com.ralnoro.analytics.mo.configmanager.OmrProperties;
import com.ralnoro.analytics.mo.exceptions.LibraryAlreadyExistsException;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.exceptions.RemoteServicesException;
import com.ralnoro.analytics.mo.model.inputdata.ColumnDO;
import com.ralnoro.analytics.mo.model.inputdata.SASLibraryDO;
import com.ralnoro.analytics.mo.model.inputdata.TableDO;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValue;
import com.ralnoro.analytics.mo.model.user.User;
import com.ralnoro.analytics.mo.model.user.UserGroup;
import com.ralnoro.analytics.mo.services.context.ServicesContextUtil;
import com.ralnoro.analytics.mo.storedprocess.SASLibraryStoredProcess;
import com.ralnoro.analytics.mo.util.StringUtil;
import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.meta.SASOMI.IOMIHelper;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdFactoryImpl;
import com.ralnoro.metadata.remote.MdOMIUtil;
import com.ralnoro.metadata.remote.MdOMRConnection;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.BridgeServer;
import com.ralnoro.services.connection.ConnectionFactoryConfiguration;
import com.ralnoro.services.connection.ConnectionFactoryInterface;
import com.ralnoro.services.connection.ConnectionFactoryManager;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.connection.ManualConnectionFactoryConfiguration;
import com.ralnoro.services.connection.Server;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryInterface;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryManager;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterComponent;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.browse.BrowseMetadataInterface;
import com.ralnoro.services.information.metadata.ColumnInterface;
import com.ralnoro.services.information.metadata.DirectoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityGroupInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.PersonInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.services.information.metadata.ServerContextInterface;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
import com.ralnoro.services.security.ApplicationAuthorization;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.cluster.SimpleCache;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Construction throws RemoteServicesException when either cached Properties object or any required
 * value in them is missing. Failures inside init() are only logged and do not stop construction,
 * so Configuration may then not have received the new property sets.
 */
public class MetadataServer implements IMetadataServer {

	private static final Logger log = Logger.getLogger(MetadataServer.class.getName());
	/**
	 * Keys under which the cluster cache holds the two Properties objects that the constructor
	 * reads.
	 */
	private static final String JPS_PROPERTIES_KEY 						= "/sas/properties/jps";
	private static final String ENV_PROPERTIES_KEY 						= "/sas/properties/environment";
	/**
	 * Names looked up in the jps Properties object. Each must have a non-empty value or the
	 * constructor throws, and the message names the key that failed.
	 */
	private static final String OMR_NAME_KEY 							= "omr_repository";
	private static final String OMR_HOST_KEY 							= "omr_host";
	private static final String OMR_PORT_KEY 							= "omr_port";
	private static final String OMR_USERNAME_KEY 						= "omr_user";
	private static final String OMR_PASSWORD_KEY 						= "omr_password";
	/**
	 * Names looked up in the environment Properties object. Both must be non-empty for
	 * construction to finish.
	 */
	private static final String SERVER_ADMIN_USERNAME_KEY				= "server.admin.userid";
	private static final String SERVER_ADMIN_PASSWORD_KEY				= "server.admin.password";
	/**
	 * Libref that createUniqueLibref returns when the stored process reports an error or throws
	 * MOException.
	 */
	private static final String DEFAULT_LIB_REF 						= "mo";
	/**
	 * Engine set on every library that createLibrary creates.
	 */
	private static final String SAS_BASE_ENGINE 						= "BASE";
	/**
	 * Template used only by the browse form of getSASLibraries. It asks for a library's Id, Name
	 * and Desc, which are the only values that method copies into each SASLibraryDO.
	 */
	private static final String SAS_LIBRARY_ID_NAME_DESCRIPTION_TEMPLATE = "<Templates>" +
																	   "\t<SASLibrary Id=\"\" Name=\"\" Desc=\"\" />" +
																	   "</Templates>";
	/**
	 * Asks for each library's Tables and each physical table's Columns, which are the associations
	 * getSASLibraryDO walks when fullyPopulated is true.
	 */
	private static final String SAS_LIBRARY_TEMPLATE					= "<Templates>" +
																	   "\t<SASLibrary>" +
																	   "\t\t<Tables/>" +
																	   "\t</SASLibrary>" +
																	   "\t<PhysicalTable>" +
																	   "\t\t<Columns/>" +
																	   "\t</PhysicalTable>" +
																	   "</Templates>";
	/**
	 * Asks for an identity group's MemberIdentities, which populateUsersList then walks through
	 * getMembers().
	 */
	private static final String USER_GROUP_MEMBERSHIP_TEMPLATE			= "<Templates>" +
																	   "\t<IdentityGroup>" +
																	   "\t\t<MemberIdentities/>" +
																	   "\t</IdentityGroup>" +
																	   "</Templates>";
	/**
	 * Asks for a person's EmailAddresses. getEmailAddress and createUser read only the first
	 * entry.
	 */
	private static final String PERSON_TEMPLATE							= "<Templates>" +
																	   "\t<Person>" +
																	   "\t\t<EmailAddresses/>" +
																	   "\t</Person>" +
																	   "</Templates>";
	/**
	 * Set only through its setter. Every method that gets the current user context passes it to
	 * ServicesContextUtil.getUserContext, so it must be set before those methods run.
	 */
	private SessionServiceInterface sessionService;
	/**
	 * Creates the new library and Directory metadata objects in createLibrary. It is set only
	 * through its setter.
	 */
	private InformationServiceInterface informationService;
	/**
	 * Receives the OMR and environment properties in init(). createLibrary reads the application
	 * server context name and the repository id from it.
	 */
	private Configuration configuration;
	/**
	 * Used together with workspaceConnectionFactory only by createUniqueLibref: the factory lends
	 * a pooled workspace connection, and this stored process runs on it.
	 */
	private SASLibraryStoredProcess sasLibraryStoredProcess;
	private WorkspaceConnectionFactory workspaceConnectionFactory;
	/**
	 * True only around the service-account connect call in init(). This makes the Step 1 to Step 4
	 * info messages in both createMetadataServerConnection overloads appear during startup and
	 * stay silent afterwards.
	 */
	private boolean initializationLogging;
	/**
	 * Connection opened for the service account; init() closes it when it is done.
	 */
	private ConnectionInterface serviceAccountConnection;
	/**
	 * Read only in the constructor, through getSimpleCacheProperties. It must therefore be
	 * assigned before the two lookups there.
	 */
	private SimpleCache simpleCache;
	/**
	 * Filled from the jps Properties and checked in the constructor. init() then sets the
	 * repository id on it and stores it in configuration.
	 */
	private OmrProperties omrProperties;
	/**
	 * Filled from the environment Properties. Its two admin values are checked in the constructor
	 * and handed to configuration in init().
	 */
	private EnvironmentProperties environmentProperties;
	

	/**
	 * The order of the steps matters. configuration and simpleCache are assigned first because
	 * getSimpleCacheProperties reads simpleCache and init() writes to configuration. All five OMR
	 * values are checked before the environment object is even null-checked, so a missing
	 * environment object is reported only once the OMR values pass. Each failure is logged and
	 * then thrown as RemoteServicesException.
	 */
	public MetadataServer(Configuration configuration, SimpleCache simpleCache) throws RemoteServicesException {
		this.configuration = configuration;
		this.simpleCache = simpleCache;
		Properties jpsProperties = getSimpleCacheProperties(JPS_PROPERTIES_KEY);
		Properties envProperties = getSimpleCacheProperties(ENV_PROPERTIES_KEY);
		String message;
		if(jpsProperties == null) {
			message = "Failed to retrieve the JPS properties object from JGroups using the following key " + JPS_PROPERTIES_KEY + " make sure that SAS remote sevices is running";
			log.error(message);
			throw new RemoteServicesException(message);
		}
		// Properties.getProperty yields null for a name that is absent, so each check below sees
		// either null or the configured string.
		omrProperties = getOmrProperties(jpsProperties);	
		if(StringUtil.isEmpty(omrProperties.getName())) {
			message = "Failed to retrieve the OMR repository name from JGroups using the following key " + OMR_NAME_KEY + " make sure that SAS remote sevices is running";
			log.error(message);
			throw new RemoteServicesException(message);
		}
		if(StringUtil.isEmpty(omrProperties.getHost())) {
			message = "Failed to retrieve the OMR host from JGroups using the following key " + OMR_HOST_KEY + " make sure that SAS remote sevices is running";
			log.error(message);
			throw new RemoteServicesException(message);
		}
		if(StringUtil.isEmpty(omrProperties.getPort())) {
			message = "Failed to retrieve the OMR port from JGroups using the following key " + OMR_PORT_KEY + " make sure that SAS remote sevices is running";
			log.error(message);
			throw new RemoteServicesException(message);
		}
		if(StringUtil.isEmpty(omrProperties.getUsername())) {
			message = "Failed to retrieve the OMR username from JGroups using the following key " + OMR_USERNAME_KEY + " make sure that SAS remote sevices is running";
			log.error(message);
			throw new RemoteServicesException(message);
		}
		if(StringUtil.isEmpty(omrProperties.getPassword())) {
			message = "Failed to retrieve the OMR user password from JGroups using the following key " + OMR_PASSWORD_KEY + " make sure that SAS remote sevices is running";
			log.error(message);
			throw new RemoteServicesException(message);
		}
		if(envProperties == null) {
			message = "Failed to retrieve the ENV properties object from JGroups using the following key " + ENV_PROPERTIES_KEY + " make sure that SAS remote sevices is running";
			log.error(message);
			throw new RemoteServicesException(message);
		}
		// The admin username and password are copied the same way as the OMR values and checked in
		// the same order.
		environmentProperties = getEnvironmentProperties(envProperties);
		if(StringUtil.isEmpty(environmentProperties.getServerAdminUsername())) {
			message = "Failed to retrieve the server admin username from JGroups using the following key " + SERVER_ADMIN_USERNAME_KEY + " make sure that SAS remote sevices is running";
			log.error(message);
			throw new RemoteServicesException(message);
		}
		if(StringUtil.isEmpty(environmentProperties.getServerAdminPassword())) {
			message = "Failed to retrieve the server admin password from JGroups using the following key " + SERVER_ADMIN_PASSWORD_KEY + " make sure that SAS remote sevices is running";
			log.error(message);
			throw new RemoteServicesException(message);
		}
		// Reached only when every required value is present. init() uses the host, port, username
		// and password from omrProperties.
		init();
	}

	public SessionServiceInterface getSessionService() {
		return sessionService;
	}

	public void setSessionService(SessionServiceInterface sessionService) {
		this.sessionService = sessionService;
	}

	public InformationServiceInterface getInformationService() {
		return informationService;
	}

	public void setInformationService(InformationServiceInterface informationService) {
		this.informationService = informationService;
	}

	public SASLibraryStoredProcess getSasLibraryStoredProcess() {
		return sasLibraryStoredProcess;
	}

	public void setSasLibraryStoredProcess(
			SASLibraryStoredProcess sasLibraryStoredProcess) {
		this.sasLibraryStoredProcess = sasLibraryStoredProcess;
	}

	public WorkspaceConnectionFactory getWorkspaceConnectionFactory() {
		return workspaceConnectionFactory;
	}

	public void setWorkspaceConnectionFactory(
			WorkspaceConnectionFactory workspaceConnectionFactory) {
		this.workspaceConnectionFactory = workspaceConnectionFactory;
	}


	public SimpleCache getSimpleCache() {
		return simpleCache;
	}

	/**
	 * Replacing the cache after construction does not change the properties already read, because
	 * the cache is read only inside the constructor.
	 */
	public void setSimpleCache(SimpleCache simpleCache) {
		this.simpleCache = simpleCache;
	}
	
	/**
	 * Casts whatever the cache holds under key. The constructor treats a null result as missing
	 * properties, and a value of another type would fail the cast with ClassCastException.
	 */
	private Properties getSimpleCacheProperties(String key) {
			return (Properties) simpleCache.get(key);
	}

	/**
	 * Builds a fresh OmrProperties from the five jps names. The repository id is filled in later
	 * by init().
	 */
	private OmrProperties getOmrProperties(Properties jpsProperties) {
		OmrProperties props = new OmrProperties();
		props.setName(jpsProperties.getProperty(OMR_NAME_KEY));
		props.setHost(jpsProperties.getProperty(OMR_HOST_KEY));
		props.setPort(jpsProperties.getProperty(OMR_PORT_KEY));
		props.setUsername(jpsProperties.getProperty(OMR_USERNAME_KEY));
		props.setPassword(jpsProperties.getProperty(OMR_PASSWORD_KEY));
		return props;
	}
	
	/**
	 * Copies only the two admin values. Anything else in the environment Properties is ignored.
	 */
	private EnvironmentProperties getEnvironmentProperties(Properties envProperties) {
		EnvironmentProperties props = new EnvironmentProperties();
		props.setServerAdminUsername(envProperties.getProperty(SERVER_ADMIN_USERNAME_KEY));
		props.setServerAdminPassword(envProperties.getProperty(SERVER_ADMIN_PASSWORD_KEY));
		return props;
	}
	
	/**
	 * Runs once from the constructor. It connects as the service account, finds the repository id
	 * for the configured name, then stores both property sets in configuration. Any exception is
	 * logged and ends the try block, so configuration is not updated if connecting or the lookup
	 * fails. Either way, the finally block closes the connection that the four-argument
	 * createMetadataServerConnection recorded.
	 */
	private void init() {
		try{
			log.info(omrProperties.getUsername() + " Creating a connection to the metadata server to initialize the metadata server ID");
			initializationLogging = true;
			IOMI metadataServerConnection = createMetadataServerConnection(omrProperties.getHost(), omrProperties.getPort(), omrProperties.getUsername(), omrProperties.getPassword());
			initializationLogging = false;
			// The IOMI handle is used only for this lookup. The connection behind it is closed in
			// the finally block below.
			String omrId = findMetadataRepositoryId(omrProperties.getName(), metadataServerConnection);
			log.info(omrProperties.getUsername() + " Connection to OMR with ID " + omrId + " was successfully created");
			// If no repository matched the name, findMetadataRepositoryId returns an empty string,
			// and that empty id is what gets stored here.
			omrProperties.setId(omrId);
			this.configuration.setOmrProperties(omrProperties);
			this.configuration.setEnvironmentProperties(environmentProperties);
		} catch(Exception e) {
			log.error(e.toString());
		} finally {
			// The field is null when the connect call failed before getConnection returned, and
			// then there is nothing to close. Errors from close are ignored so they cannot hide an
			// earlier failure.
			if(serviceAccountConnection != null) {
				try {
					serviceAccountConnection.close();
				} catch(Exception e) {
					// do nothing
				}
				// Cleared so that the field never keeps a reference to a connection that is
				// already closed.
				serviceAccountConnection = null;
			}
		}
	}

	/**
	 * Opens a connection with explicit credentials. It builds a BridgeServer for host and port,
	 * gets a factory from a ConnectionFactoryManager, records the connection in
	 * serviceAccountConnection and narrows its CORBA object to IOMI. A non-numeric port makes
	 * Integer.parseInt throw NumberFormatException. That exception, like any other here, is logged
	 * and rethrown wrapped in MOException.
	 */
	private IOMI createMetadataServerConnection(String host, String port, String username, String password) throws MOException {
		IOMI metadataServerConnection = null;
		try{
			if(initializationLogging) {
				log.info(username + " Step 1 - About to create a connection factory configuration and a connection factory manager for the metadata server");
			}
			// The first BridgeServer argument is a fixed identifier string, passed unchanged. The
			// user-context overload passes the same value.
			Server omrServer = new BridgeServer("0217e202-b560-11db-ad91-001083ff6836",host,Integer.parseInt(port));
			ConnectionFactoryConfiguration omrConnectionFactoryConfiguration = new ManualConnectionFactoryConfiguration(omrServer);
			ConnectionFactoryManager omrConnectionFactoryManager = new ConnectionFactoryManager();
			if(initializationLogging) {
				log.info(username + " Step 2 - About to create a connection factory using the metadata server connection factory configuration");
			}
			ConnectionFactoryInterface omrConnectionFactory = omrConnectionFactoryManager.getFactory(omrConnectionFactoryConfiguration);
			if(initializationLogging) {
				log.info(username + " Step 3 - About to retrieve a connection to the metadata server");
			}
			ConnectionInterface omrConnection = omrConnectionFactory.getConnection(username,password);
			// Recorded before narrowing, so that init() can close the connection even if
			// IOMIHelper.narrow throws.
			serviceAccountConnection = omrConnection;
			if(initializationLogging) {
				log.info(username + " Step 4 - About to narrow the connection CORBA object to the metadata server to an IOMI object");
			}
			org.omg.CORBA.Object omrConnectionObject = omrConnection.getObject();
			// The standard CORBA helper narrow turns the generic object reference into the typed
			// IOMI interface.
			metadataServerConnection = IOMIHelper.narrow(omrConnectionObject);
		} catch(Exception e) {
			log.error(e.toString());
			throw new MOException(e);
		}
		return metadataServerConnection;
	}
	
	/**
	 * Connects on behalf of the given user context rather than with a name and password. It uses a
	 * PlatformConnectionFactoryManager and takes the host and port from omrProperties, which the
	 * constructor has checked. The connection is not recorded in serviceAccountConnection, and
	 * nothing in this class closes it. Errors are logged by message only and wrapped in
	 * MOException.
	 */
	public IOMI createMetadataServerConnection(UserContextInterface userContext) throws MOException {
		IOMI metadataServerConnection = null;
		try{
			if(initializationLogging) {
				log.info(userContext.getName() + " Step 1 - About to create a connection factory configuration and a connection factory manager for the metadata server");
			}
			Server omrServer = new BridgeServer("0217e202-b560-11db-ad91-001083ff6836",omrProperties.getHost(),Integer.parseInt(omrProperties.getPort()));
			ConnectionFactoryConfiguration omrConnectionFactoryConfiguration = new ManualConnectionFactoryConfiguration(omrServer);
			PlatformConnectionFactoryManager omrConnectionFactoryManager = new PlatformConnectionFactoryManager();
			if(initializationLogging) {
				log.info(userContext.getName() + " Step 2 - About to create a connection factory using the metadata server connection factory configuration");
			}
			PlatformConnectionFactoryInterface omrConnectionFactory = omrConnectionFactoryManager.getPlatformFactory(omrConnectionFactoryConfiguration);
			if(initializationLogging) {
				log.info(userContext.getName() + " Step 3 - About to retrieve a connection to the metadata server");
			}
			// The platform factory takes the whole user context, so no password is passed here.
			ConnectionInterface omrConnection = omrConnectionFactory.getConnection(userContext);
			if(initializationLogging) {
				log.info(userContext.getName() + " Step 4 - About to narrow the connection CORBA object to the metadata server to an IOMI object");
			}
			org.omg.CORBA.Object omrConnectionObject = omrConnection.getObject();
			metadataServerConnection = IOMIHelper.narrow(omrConnectionObject);
		} catch(Exception e) {
			log.error(e.getMessage());
			throw new MOException(e);
		}
		return metadataServerConnection;
	}


	/**
	 * Binds the IOMI handle to a new MdFactory connection and lists the repositories visible
	 * through it. It returns the FQID of the first repository whose name equals
	 * metadataRepositoryName exactly, using case-sensitive String.equals, and an empty string when
	 * none matches. Example: repositories [X, Y] with name Y give Y's FQID, while name Z gives an
	 * empty string.
	 */
	private String findMetadataRepositoryId(String metadataRepositoryName, IOMI metadataServerConnection) throws RemoteException, MdException {
		String id = "";
		MdFactory mdFactory = null;
		MdOMRConnection omrConnection = null;
		try {
			mdFactory = new MdFactoryImpl();
			omrConnection = mdFactory.getConnection();
			omrConnection.setCMRHandle(metadataServerConnection);
			MdOMIUtil omiUtil = mdFactory.getOMIUtil();
			List repositories = omiUtil.getRepositories();
			for(int i=0; i<repositories.size(); i++) {
				CMetadata repository = (CMetadata)repositories.get(i);
				// Calling equals on the requested name means a repository whose name is null
				// simply does not match.
				if(metadataRepositoryName.equals(repository.getName())) {
					id = repository.getFQID();
					break;
				}
			}
		} finally {
			// Detaches the handle before disposing of the factory. Errors here are ignored, which
			// includes the NullPointerException raised when MdFactoryImpl creation failed and
			// omrConnection is still null.
			try {
				omrConnection.setCMRHandle(null);
				mdFactory.dispose();
			} catch(Exception e) {
				// do nothing
			}
		}
		return id;
	}
	
	/**
	 * Searches the context's auth server for Person objects whose Name equals the context's name.
	 * It returns the identifier of the first hit, or an empty string when there is none. Unlike
	 * the other Person lookups, it sets no OMR template. A null userContext gets past the log line
	 * but fails at getAuthServer, and that exception comes back as an MOException carrying only
	 * its message.
	 */
	public String getMetadataId(UserContextInterface userContext) throws MOException {
		String metadataId = "";
		ServerInterface mdServer;
		FilterInterface filter;
		List results;
		PersonInterface person;
		try {
			log.debug(ServicesContextUtil.getCurrentUserName() + " retrieve user metadata id for user with name: " + (userContext != null?userContext.getName():""));
			mdServer = userContext.getAuthServer();

			// Create a new filter object matching the attribute value, then set the model type.
			filter = (FilterInterface) new Filter( "Name",
					0, 
					userContext.getName() );          
			filter.setType( "Person" );

			//Search queries return a list of objects fitting the model type defined in the filter.
			results = mdServer.search( filter );
			if(!results.isEmpty()) {
				// Only the first match is used. Any further people with the same name are ignored.
				person = (PersonInterface)results.get(0);
				metadataId = person.getIdentifier();
			} else {
				log.debug(ServicesContextUtil.getCurrentUserName() + " could not find user metadata id for user with name: " + (userContext != null?userContext.getName():""));
			}
		} catch (Exception e) {
			log.error(ServicesContextUtil.getCurrentUserName() + " the following error occurred: " + e.getMessage());
			throw new MOException(e.getMessage());
		}
		return metadataId;
	}

	/**
	 * Runs the same Name search as getMetadataId, but with PERSON_TEMPLATE, and returns the first
	 * email address of the first matching person. Two different cases both return an empty string:
	 * no matching person, or a person with no addresses. Only the debug log tells them apart.
	 */
	public String getEmailAddress(UserContextInterface userContext) throws MOException {
		String emailAddress = "";
		ServerInterface mdServer;
		FilterInterface filter;
		List results;
		PersonInterface person;
		try {
			log.debug(ServicesContextUtil.getCurrentUserName() + " retrieve email address for user with name: " + (userContext != null?userContext.getName():""));
			mdServer = userContext.getAuthServer();

			// Create a new filter object matching the attribute value, then set the model type.
			filter = (FilterInterface) new Filter( "Name",
					0, 
					userContext.getName() );          
			filter.setType( "Person" );
			// Set an OMRTemplate with a template meta data object which specifies the attributes 
			// and associations that we are interested in if we don't want all of the attributes 
			// and associations of the model object retrieved.
			filter.setOMRTemplate(PERSON_TEMPLATE);

			//Search queries return a list of objects fitting the model type defined in the filter.
			results = mdServer.search( filter );
			if(!results.isEmpty()) {
				person = (PersonInterface)results.get(0);
				if(!person.getEmailAddresses().isEmpty()) {
					// Email entries are cast to String, so a list element of any other type ends
					// in MOException.
					emailAddress = (String)person.getEmailAddresses().get(0);
				} else {
					log.debug(ServicesContextUtil.getCurrentUserName() + " could not find email address for user with name: " + (userContext != null?userContext.getName():""));
				}
			} else {
				log.debug(ServicesContextUtil.getCurrentUserName() + " could not find user metadata object for user with name: " + (userContext != null?userContext.getName():""));
			}
		} catch (Exception e) {
			log.error(ServicesContextUtil.getCurrentUserName() + " the following error occurred: " + e.getMessage());
			throw new MOException(e.getMessage());
		}
		return emailAddress;
	}
	
	/**
	 * Returns the first Person whose Name equals the context's name, or null when none does.
	 * Callers must handle null here, whereas getMetadataId and getEmailAddress return an empty
	 * string instead.
	 */
	public PersonInterface getPerson(UserContextInterface userContext) throws MOException {
		PersonInterface person = null;
		ServerInterface mdServer;
		FilterInterface filter;
		List results;
		try {
			log.debug(ServicesContextUtil.getCurrentUserName() + " retrieve user metadata object for user with name: " + (userContext != null?userContext.getName():""));
			mdServer = userContext.getAuthServer();

			// Create a new filter object matching the attribute value, then set the model type.
			filter = (FilterInterface) new Filter( "Name",
					0, 
					userContext.getName() );          
			filter.setType( "Person" );
			// Set an OMRTemplate with a template meta data object which specifies the attributes 
			// and associations that we are interested in if we don't want all of the attributes 
			// and associations of the model object retrieved.
			filter.setOMRTemplate(PERSON_TEMPLATE);

			//Search queries return a list of objects fitting the model type defined in the filter.
			results = mdServer.search( filter );
			if(!results.isEmpty()) {
				person = (PersonInterface)results.get(0);
			} else {
				log.debug(ServicesContextUtil.getCurrentUserName() + " could not find user metadata object for user with name: " + (userContext != null?userContext.getName():""));
			}
		} catch (Exception e) {
			log.error(ServicesContextUtil.getCurrentUserName() + " the following error occurred: " + e.getMessage());
			throw new MOException(e.getMessage());
		}
		return person;
	}
	
	/**
	 * Here the user context only supplies the auth server. userMetadataId is matched against Id,
	 * so the person returned need not be the context's own user.
	 */
	public PersonInterface getPerson(UserContextInterface userContext, String userMetadataId) throws MOException {
		PersonInterface person = null;
		ServerInterface mdServer;
		FilterInterface filter;
		List results;
		try {
			log.debug(ServicesContextUtil.getCurrentUserName() + " retrieve user metadata object for user with user metadata id: " + userMetadataId);
			mdServer = userContext.getAuthServer();

			// Create a new filter object matching the attribute value, then set the model type.
			filter = (FilterInterface) new Filter( "Id",
					0, 
					userMetadataId );          
			filter.setType( "Person" );
			// Set an OMRTemplate with a template meta data object which specifies the attributes 
			// and associations that we are interested in if we don't want all of the attributes 
			// and associations of the model object retrieved.
			filter.setOMRTemplate(PERSON_TEMPLATE);

			//Search queries return a list of objects fitting the model type defined in the filter.
			results = mdServer.search( filter );
			if(!results.isEmpty()) {
				person = (PersonInterface)results.get(0);
			} else {
				log.debug(ServicesContextUtil.getCurrentUserName() + " could not find user metadata object for user with user metadata id: " + userMetadataId);
			}
		} catch (Exception e) {
			log.error(ServicesContextUtil.getCurrentUserName() + " the following error occurred: " + e.getMessage());
			throw new MOException(e.getMessage());
		}
		return person;
	}
	
	/**
	 * Finds the SoftwareComponent named softwareComponentName, asks for the user's authorizations
	 * on its application actions, and maps each action identifier to a Boolean saying whether it
	 * is granted. An unknown component, or one with no authorizations, gives an empty map. If
	 * getMetadataServer returns null, the search throws NullPointerException, which is rethrown as
	 * MOException.
	 */
	public HashMap getApplicationActions(UserContextInterface userContext, String softwareComponentName) throws MOException {
		HashMap applicationActionsMap = new HashMap();
		MetadataServerInterface mdServer;
		FilterInterface filter;
		List results;
		SoftwareComponentInterface sc;
		List applicationActions;
		ApplicationAuthorization action;
		Iterator iterator;
		try {
			log.debug(ServicesContextUtil.getCurrentUserName() + " retrieve MO capabilities for user with name: " + (userContext != null?userContext.getName():""));
			// Unlike the other lookups, this one uses a server taken from the context's server
			// list rather than getAuthServer(). The variable must be a MetadataServerInterface for
			// the getApplicationActionsAuthorizations call below.
			mdServer = getMetadataServer(userContext);

			filter = (FilterInterface) new Filter( "Name",
					0, 
					softwareComponentName);          
			filter.setType( "SoftwareComponent" );
			results = mdServer.search( filter );
			if(!results.isEmpty()) {
				sc = (SoftwareComponentInterface)results.get(0);
				// Returns a list of applications/actions and the status granting or denying access to those applications/actions.
				applicationActions = mdServer.getApplicationActionsAuthorizations(sc);
				if(!applicationActions.isEmpty()) {
					iterator = applicationActions.iterator();
					while (iterator.hasNext()) {
						action = (ApplicationAuthorization) iterator.next();
						// A later action with the same identifier overwrites an earlier one, so
						// the map holds one Boolean per identifier. Example: A granted and B
						// denied give {A=true, B=false}.
						applicationActionsMap.put(action.getActionIdentifier(), new Boolean(action.isGranted()));
						log.debug(ServicesContextUtil.getCurrentUserName() + " capability: " + action.getName() + " granted:" + (action.isGranted()?"yes":"no"));
					}
				} else {
					log.debug(ServicesContextUtil.getCurrentUserName() + " this user has not been granted any MO capabilities");
				}
			} else {
				log.error(ServicesContextUtil.getCurrentUserName() + " could not find software component with name: " + softwareComponentName);
			}
		} catch (Exception e) {
			log.error(ServicesContextUtil.getCurrentUserName() + " the following error occurred: " + e.getMessage());
			throw new MOException(e.getMessage());
		}
		return applicationActionsMap;
	}

	/**
	 * Looks up the IdentityGroup with this Id through the current session's user context. It
	 * expands the group into a UserGroup holding every person reachable through its members, and
	 * returns null when no group has that id.
	 */
	public UserGroup getUserGroupWithId(String metadataId) throws MOException {
		UserGroup userGroup = null;
		ServerInterface mdServer;
		FilterInterface filter;
		List results;
		IdentityGroupInterface identityGroup;
		UserContextInterface userContext;
		try {
			log.debug(ServicesContextUtil.getCurrentUserName() + " retrieve user group with metadata id: " + metadataId);
			userContext = ServicesContextUtil.getUserContext(sessionService);
			mdServer = userContext.getAuthServer();

			// Create a new filter object matching the attribute value, then set the model type.
			filter = (FilterInterface) new Filter( "Id",
					0, 
					metadataId );          
			filter.setType( "IdentityGroup" );
			// Set an OMRTemplate with a template meta data object which specifies the attributes 
			// and associations that we are interested in if we don't want all of the attributes 
			// and associations of the model object retrieved.
			filter.setOMRTemplate(USER_GROUP_MEMBERSHIP_TEMPLATE);

			//Search queries return a list of objects fitting the model type defined in the filter.
			results = mdServer.search( filter );
			if(!results.isEmpty()) {
				identityGroup = (IdentityGroupInterface)results.get(0);
				userGroup = getUserGroup(identityGroup);
			} else {
				log.debug(ServicesContextUtil.getCurrentUserName() + " could not find user group with metadata id: " + metadataId);
			}
		} catch (Exception e) {
			log.error(ServicesContextUtil.getCurrentUserName() + " the following error occurred: " + e.getMessage());
			throw new MOException(e.getMessage());
		}
		return userGroup;
	}

	/**
	 * Same as getUserGroupWithId but matches on Name. When several groups share the name, only the
	 * first result is expanded.
	 */
	public UserGroup getUserGroupWithName(String name) throws MOException {
		UserGroup userGroup = null;
		ServerInterface mdServer;
		FilterInterface filter;
		List results;
		IdentityGroupInterface identityGroup;
		UserContextInterface userContext;
		try {
			log.debug(ServicesContextUtil.getCurrentUserName() + " retrieve user group with name: " + name);
			userContext = ServicesContextUtil.getUserContext(sessionService);
			mdServer = userContext.getAuthServer();

			// Create a new filter object matching the attribute value, then set the model type.
			filter = (FilterInterface) new Filter( "Name",
					0, 
					name );          
			filter.setType( "IdentityGroup" );
			// Set an OMRTemplate with a template meta data object which specifies the attributes 
			// and associations that we are interested in if we don't want all of the attributes 
			// and associations of the model object retrieved.
			filter.setOMRTemplate(USER_GROUP_MEMBERSHIP_TEMPLATE);

			//Search queries return a list of objects fitting the model type defined in the filter.
			results = mdServer.search( filter );
			if(!results.isEmpty()) {
				identityGroup = (IdentityGroupInterface)results.get(0);
				userGroup = getUserGroup(identityGroup);
			} else {
				log.debug(ServicesContextUtil.getCurrentUserName() + " could not find user group with name: " + name);
			}
		} catch (Exception e) {
			log.error(ServicesContextUtil.getCurrentUserName() + " the following error occurred: " + e.getMessage());
			throw new MOException(e.getMessage());
		}
		return userGroup;
	}

	/**
	 * Sets the group's name and a flattened member list. The list of visited group names is
	 * created fresh for each call, so separate lookups share no state.
	 */
	private UserGroup getUserGroup(IdentityGroupInterface identityGroup) throws ServiceException, RemoteException {
		UserGroup userGroup;
		List<User> users;
		List<String> namesOfGroupsAlreadyProcessed;
		userGroup = new UserGroup();
		userGroup.setName(identityGroup.getName());
		users = new ArrayList<User>();
		namesOfGroupsAlreadyProcessed = new ArrayList<String>();
		populateUsersList(identityGroup, users, namesOfGroupsAlreadyProcessed);
		userGroup.setMembers(users);
		return userGroup;
	}
	
	/**
	 * Walks the membership depth first. A Person becomes a User appended to users, an
	 * IdentityGroup is expanded once by name with its members visited in order, and any other
	 * object is skipped. Example: group G with members [P1, H], where H holds [P2, G], gives [P1,
	 * P2]; the second visit to G stops at the name check, which stops cyclic membership from
	 * recursing without end. A person reachable through two groups is added twice, because only
	 * groups are de-duplicated.
	 */
	private void populateUsersList(Object object, List<User> users, List<String> namesOfGroupsAlreadyProcessed) throws RemoteException, ServiceException {
		IdentityGroupInterface identityGroup;
		List members; 
		String groupName;
		PersonInterface person;
		User user;
		if(object instanceof PersonInterface) {
			person = (PersonInterface)object;
			user = createUser(person);
			users.add(user);
		} else if(object instanceof IdentityGroupInterface) {
			identityGroup = (IdentityGroupInterface)object;
			groupName = identityGroup.getName();
			// Groups are tracked by name, so a second group that shares a name with one already
			// visited is not expanded.
			if(!namesOfGroupsAlreadyProcessed.contains(groupName)) {
				namesOfGroupsAlreadyProcessed.add(groupName);
				members = identityGroup.getMembers();
				for(int i=0; i<members.size(); i++) {
					populateUsersList(members.get(i), users, namesOfGroupsAlreadyProcessed);
				}				
			}
		}
	}
	
	/**
	 * Copies the name and the first email address, or an empty string when the person has none.
	 */
	private User createUser(PersonInterface person) throws RemoteException, ServiceException {
		User user;
		user = new User();
		user.setName(person.getName());
		String email = person.getEmailAddresses().isEmpty()?"":(String)person.getEmailAddresses().get(0);
		user.setEmail(email);
		return user;
	}

	/**
	 * Browse-level listing. It returns a SASLibraryDO with only metadata id, name and description
	 * for each result, and never sets libref, directory or tables. A non-empty id list becomes one
	 * FilterComponent per id, all with comparison argument 11, chained under the first component
	 * with aggregation 0. An empty list attaches no component at all.
	 */
	public ArrayList getSASLibraries(List<String> excludeLibrariesWithMetadataIds) throws MOException {
		ArrayList list = new ArrayList();
		ServerInterface mdServer;
		FilterInterface filter;
		FilterComponent filterComponent;
		FilterComponent tempFilterComponent;
		List results;
		String id;
		String name;
		String desc;
		SASLibraryDO libraryDO;
		BrowseMetadataInterface browseMetadataInterface;
		UserContextInterface userContext;
		String libraryNames;
		try {
			log.debug(ServicesContextUtil.getCurrentUserName() + " retrieve all sas libraries except for the following which have already been used to create input data in mo: " + excludeLibrariesWithMetadataIds);
			userContext = ServicesContextUtil.getUserContext(sessionService);
			mdServer = userContext.getAuthServer();

			// Create a new filter object, specifying the model type.
			filter = (FilterInterface) new Filter();          
			filter.setType( "SASLibrary" );
			// Set an OMRTemplate with a template meta data object which specifies the attributes 
			// and associations that we are interested in if we don't want all of the attributes 
			// and associations of the model object retrieved.
			filter.setOMRTemplate(SAS_LIBRARY_ID_NAME_DESCRIPTION_TEMPLATE);

			// Modify the filter to limit the results of what we will browse to a certain set 
			// of meta data objects.
			if(!excludeLibrariesWithMetadataIds.isEmpty()) {
				// Example: ids [a, b, c] give a parent component for a, with components for b and
				// c added beneath it. The parent carries the aggregation setting.
				filterComponent = new FilterComponent( "Id",
						11, 
						excludeLibrariesWithMetadataIds.get(0) );
				filterComponent.setAggregation( 0 );	
				for(int i=1; i<excludeLibrariesWithMetadataIds.size(); i++) {
					tempFilterComponent = new FilterComponent( "Id",
							11, 
							excludeLibrariesWithMetadataIds.get(i) );
					filterComponent.addComponent(tempFilterComponent);
				}
				filter.setFilterComponent( filterComponent );
			}

			//Search queries return a list of objects fitting the model type defined in the filter.
			results = mdServer.browseSearch(filter);
			// The names are joined only when debug logging is on. Otherwise no getName calls, each
			// of which can throw RemoteException, are made just for logging.
			if(log.isDebugEnabled()) {
				libraryNames = getBrowseMetadataNamesForLogging(results);
				log.debug(ServicesContextUtil.getCurrentUserName() + " found the following sas libraries: " + libraryNames);
			}
			for(int i=0; i<results.size(); i++) {
				browseMetadataInterface = (BrowseMetadataInterface)results.get(i);
				id = browseMetadataInterface.getReposId();
				name = browseMetadataInterface.getName();
				desc = browseMetadataInterface.getDescription();
				libraryDO = new SASLibraryDO();
				libraryDO.setMetadataId(id);
				libraryDO.setName(name);
				libraryDO.setDescription(desc);
				list.add(libraryDO);
			}
		} catch (Exception e) {
			log.error(ServicesContextUtil.getCurrentUserName() + " the following error occurred: " + e.getMessage());
			throw new MOException(e.getMessage());
		}
		return list;
	}

	/**
	 * Joins the names with a comma and space and no trailing separator. Example: [A, B, C] gives
	 * "A, B, C", and an empty list gives an empty string.
	 */
	private String getBrowseMetadataNamesForLogging(List list) throws RemoteException {
		StringBuffer b = new StringBuffer();
		BrowseMetadataInterface browseMetadataInterface;
		int size = list.size();
		for(int i=0; i<size; i++) {
			browseMetadataInterface = (BrowseMetadataInterface)list.get(i);
			b.append(browseMetadataInterface.getName());
			if(i < (size-1)) {
				b.append(", ");
			}
		}
		return b.toString();
	}

	/**
	 * Full search limited to the given ids. The ids are chained into one component with comparison
	 * argument 0 and aggregation 1, and each hit is converted by getSASLibraryDO. With an empty
	 * list no component is attached, so every library the search returns comes back.
	 * getSASLibrariesWithMetadataId, by contrast, returns an empty list for empty input.
	 */
	public ArrayList getSASLibrariesWithMetadataIds(boolean fullyPopulated, List<String> metadataIds) throws MOException {
		ArrayList list = new ArrayList();
		ServerInterface mdServer;
		FilterInterface filter;
		FilterComponent filterComponent;
		FilterComponent tempFilterComponent;
		List results;
		SASLibraryDO libraryDO;
		SASLibraryInterface library;
		UserContextInterface userContext;
		String libraryNames;
		try {
			userContext = ServicesContextUtil.getUserContext(sessionService);
			mdServer = userContext.getAuthServer();

			// Create a new filter object, specifying the model type.
			filter = (FilterInterface) new Filter();          
			filter.setType( "SASLibrary" );
			// Set an OMRTemplate with a template meta data object which specifies the attributes 
			// and associations that we are interested in if we don't want all of the attributes 
			// and associations of the model object retrieved.
			filter.setOMRTemplate(SAS_LIBRARY_TEMPLATE);

			// Modify the filter to limit the results of what we will browse to a certain set 
			// of meta data objects.
			if(!metadataIds.isEmpty()) {
				filterComponent = new FilterComponent( "Id",
						0, 
						metadataIds.get(0) );
				filterComponent.setAggregation( 1 );	
				for(int i=1; i<metadataIds.size(); i++) {
					tempFilterComponent = new FilterComponent( "Id",
							0, 
							metadataIds.get(i) );
					filterComponent.addComponent(tempFilterComponent);
				}
				filter.setFilterComponent( filterComponent );
			}

			//Search queries return a list of objects fitting the model type defined in the filter.
			results = mdServer.search(filter);
			if(log.isDebugEnabled()) {
				libraryNames = getLibraryNamesForLogging(results);
				log.debug(ServicesContextUtil.getCurrentUserName() + " found the following sas libraries: " + libraryNames);
			}
			for(int i=0; i<results.size(); i++) {
				library = (SASLibraryInterface)results.get(i);
				libraryDO = getSASLibraryDO(library, fullyPopulated);
				list.add(libraryDO);
			}
		} catch (Exception e) {
			log.error(ServicesContextUtil.getCurrentUserName() + " the following error occurred: " + e.getMessage());
			throw new MOException(e.getMessage());
		}
		return list;
	}
	
	/**
	 * Uses the same id-exclusion filter as the browse form of getSASLibraries. It calls search
	 * with SAS_LIBRARY_TEMPLATE instead, so each hit is a SASLibraryInterface that can be
	 * converted in full or as a summary, depending on fullyPopulated. A null list fails on size()
	 * in the first log line, and that exception is rethrown as MOException.
	 */
	public ArrayList getSASLibraries(boolean fullyPopulated, List<String> excludeLibrariesWithMetadataIds) throws MOException {
		ArrayList list = new ArrayList();
		ServerInterface mdServer;
		FilterInterface filter;
		FilterComponent filterComponent;
		FilterComponent tempFilterComponent;
		List results;
		SASLibraryDO libraryDO;
		SASLibraryInterface library;
		UserContextInterface userContext;
		String libraryNames;
		try {
			log.debug(ServicesContextUtil.getCurrentUserName() + " retrieve all sas libraries except for the following " + excludeLibrariesWithMetadataIds.size() + " which have already been used to create input data in mo: " + excludeLibrariesWithMetadataIds);
			userContext = ServicesContextUtil.getUserContext(sessionService);
			mdServer = userContext.getAuthServer();

			// Create a new filter object, specifying the model type.
			filter = (FilterInterface) new Filter();          
			filter.setType( "SASLibrary" );
			// Set an OMRTemplate with a template meta data object which specifies the attributes 
			// and associations that we are interested in if we don't want all of the attributes 
			// and associations of the model object retrieved.
			filter.setOMRTemplate(SAS_LIBRARY_TEMPLATE);

			// Modify the filter to limit the results of what we will browse to a certain set 
			// of meta data objects.
			if(!excludeLibrariesWithMetadataIds.isEmpty()) {
				filterComponent = new FilterComponent( "Id",
						11, 
						excludeLibrariesWithMetadataIds.get(0) );
				filterComponent.setAggregation( 0 );	
				for(int i=1; i<excludeLibrariesWithMetadataIds.size(); i++) {
					tempFilterComponent = new FilterComponent( "Id",
							11, 
							excludeLibrariesWithMetadataIds.get(i) );
					filterComponent.addComponent(tempFilterComponent);
				}
				filter.setFilterComponent( filterComponent );
			}

			//Search queries return a list of objects fitting the model type defined in the filter.
			results = mdServer.search( filter );
			if(log.isDebugEnabled()) {
				libraryNames = getLibraryNamesForLogging(results);
				log.debug(ServicesContextUtil.getCurrentUserName() + " found the following sas libraries: " + libraryNames);
			}
			for(int i=0; i<results.size(); i++) {
				library = (SASLibraryInterface)results.get(i);
				libraryDO = getSASLibraryDO(library, fullyPopulated);
				list.add(libraryDO);
			}
		} catch (Exception e) {
			log.error(ServicesContextUtil.getCurrentUserName() + " the following error occurred: " + e.getMessage());
			throw new MOException(e.getMessage());
		}
		return list;
	}
	
	/**
	 * Returns an empty list without contacting the server when libraryMetadataIdList is empty.
	 * Otherwise it builds the same id component as getSASLibrariesWithMetadataIds. The list is
	 * raw, so each element is cast to String, and a non-String element fails with
	 * ClassCastException wrapped in MOException.
	 */
	public List getSASLibrariesWithMetadataId(List libraryMetadataIdList, boolean fullyPopulated) throws MOException {
		ArrayList list = new ArrayList();
		ServerInterface mdServer;
		FilterInterface filter;
		FilterComponent filterComponent;
		FilterComponent tempFilterComponent;
		List results;
		SASLibraryDO libraryDO;
		SASLibraryInterface library;
		String libraryMetadataIdString;
		UserContextInterface userContext;
		String libraryNames;
		try {
			// The joined id string is built only when debug logging is on.
			if(log.isDebugEnabled()) {
				libraryMetadataIdString = getMetadataIdsForLogging(libraryMetadataIdList);
				log.debug(ServicesContextUtil.getCurrentUserName() + " retrieve sas libraries with the following metadata ids: " + libraryMetadataIdString);
			}
			if(!libraryMetadataIdList.isEmpty()) {
				userContext = ServicesContextUtil.getUserContext(sessionService);
				mdServer = userContext.getAuthServer();

				// Create a new filter object, specifying the model type.
				filter = (FilterInterface) new Filter();          
				filter.setType( "SASLibrary" );
				// Set an OMRTemplate with a template meta data object which specifies the attributes 
				// and associations that we are interested in if we don't want all of the attributes 
				// and associations of the model object retrieved.
				filter.setOMRTemplate(SAS_LIBRARY_TEMPLATE);

				// Modify the filter to limit the results of what we will browse to a certain set 
				// of meta data objects.
				filterComponent = new FilterComponent( "Id",
						0, 
						(String)libraryMetadataIdList.get(0) );
				filterComponent.setAggregation( 1 );	
				for(int i=1; i<libraryMetadataIdList.size(); i++) {
					tempFilterComponent = new FilterComponent( "Id",
							0, 
							(String)libraryMetadataIdList.get(i) );
					filterComponent.addComponent(tempFilterComponent);
				}
				filter.setFilterComponent( filterComponent );

				//Search queries return a list of objects fitting the model type defined in the filter.
				results = mdServer.search(filter);
				if(log.isDebugEnabled()) {
					libraryNames = getLibraryNamesForLogging(results);
					log.debug(ServicesContextUtil.getCurrentUserName() + " found the following sas libraries: " + libraryNames);
				}
				for(int i=0; i<results.size(); i++) {
					library = (SASLibraryInterface)results.get(i);
					libraryDO = getSASLibraryDO(library, fullyPopulated);
					list.add(libraryDO);
				}
			}
		} catch (Exception e) {
			log.error(ServicesContextUtil.getCurrentUserName() + " the following error occurred: " + e.getMessage());
			throw new MOException(e.getMessage());
		}
		return list;
	}
	
	/**
	 * Looks up a library by Id on the given context's auth server, with no OMR template, and
	 * returns null when nothing matches. getSASLibraryWithId does the same lookup for the current
	 * session's user.
	 */
	public SASLibraryDO getSASLibrary(UserContextInterface userContext, String libraryMetadataId, boolean fullyPopulated) throws MOException {
		SASLibraryDO libraryDO = null;
		ServerInterface mdServer;
		FilterInterface filter;
		List results;
		SASLibraryInterface library;
		try {
			log.debug(ServicesContextUtil.getCurrentUserName() + " retrieve sas library with metadata id: " + libraryMetadataId);
			mdServer = userContext.getAuthServer();

			// Create a new filter object matching the attribute value, then set the model type.
			filter = (FilterInterface) new Filter( "Id",
					0, 
					libraryMetadataId );          
			filter.setType( "SASLibrary" );

			//Search queries return a list of objects fitting the model type defined in the filter.
			results = mdServer.search( filter );
			if(!results.isEmpty()) {
				library = (SASLibraryInterface)results.get(0);
				libraryDO = getSASLibraryDO(library, fullyPopulated);
			} else {
				log.debug(ServicesContextUtil.getCurrentUserName() + " could not find sas library with metadata id: " + libraryMetadataId);
			}
		} catch (Exception e) {
			log.error(ServicesContextUtil.getCurrentUserName() + " the following error occurred: " + e.getMessage());
			throw new MOException(e.getMessage());
		}
		return libraryDO;
	}
	
	/**
	 * Uses the current session's user context and SAS_LIBRARY_TEMPLATE, so tables and columns are
	 * requested for a full conversion. It returns null when no library has this id.
	 */
	public SASLibraryDO getSASLibraryWithId(String libraryMetadataId, boolean fullyPopulated) throws MOException {
		SASLibraryDO libraryDO = null;
		ServerInterface mdServer;
		FilterInterface filter;
		List results;
		SASLibraryInterface library;
		UserContextInterface userContext;
		try {
			log.debug(ServicesContextUtil.getCurrentUserName() + " retrieve sas library with metadata id: " + libraryMetadataId);
			userContext = ServicesContextUtil.getUserContext(sessionService);
			mdServer = userContext.getAuthServer();

			// Create a new filter object matching the attribute value, then set the model type.
			filter = (FilterInterface) new Filter( "Id",
					0, 
					libraryMetadataId );          
			filter.setType( "SASLibrary" );
			// Set an OMRTemplate with a template meta data object which specifies the attributes 
			// and associations that we are interested in if we don't want all of the attributes 
			// and associations of the model object retrieved.
			filter.setOMRTemplate(SAS_LIBRARY_TEMPLATE);

			//Search queries return a list of objects fitting the model type defined in the filter.
			results = mdServer.search( filter );
			if(!results.isEmpty()) {
				library = (SASLibraryInterface)results.get(0);
				libraryDO = getSASLibraryDO(library, fullyPopulated);
			} else {
				log.debug(ServicesContextUtil.getCurrentUserName() + " could not find sas library with metadata id: " + libraryMetadataId);
			}
		} catch (Exception e) {
			log.error(ServicesContextUtil.getCurrentUserName() + " the following error occurred: " + e.getMessage());
			throw new MOException(e.getMessage());
		}
		return libraryDO;
	}
	
	/**
	 * Matches on Name. When several libraries share the name, only the first result is converted;
	 * null is returned when none matches.
	 */
	public SASLibraryDO getSASLibraryWithName(String name, boolean fullyPopulated) throws MOException {
		SASLibraryDO libraryDO = null;
		ServerInterface mdServer;
		FilterInterface filter;
		List results;
		SASLibraryInterface library;
		UserContextInterface userContext;
		try {
			log.debug(ServicesContextUtil.getCurrentUserName() + " retrieve sas library with name: " + name);
			userContext = ServicesContextUtil.getUserContext(sessionService);
			mdServer = userContext.getAuthServer();

			// Create a new filter object matching the attribute value, then set the model type.
			filter = (FilterInterface) new Filter( "Name",
					0, 
					name );          
			filter.setType( "SASLibrary" );
			// Set an OMRTemplate with a template meta data object which specifies the attributes 
			// and associations that we are interested in if we don't want all of the attributes 
			// and associations of the model object retrieved.
			filter.setOMRTemplate(SAS_LIBRARY_TEMPLATE);

			//Search queries return a list of objects fitting the model type defined in the filter.
			results = mdServer.search( filter );
			if(!results.isEmpty()) {
				library = (SASLibraryInterface)results.get(0);
				libraryDO = getSASLibraryDO(library, fullyPopulated);
			} else {
				log.debug(ServicesContextUtil.getCurrentUserName() + " could not find sas library with name: " + name);
			}
		} catch (Exception e) {
			log.error(ServicesContextUtil.getCurrentUserName() + " the following error occurred: " + e.getMessage());
			throw new MOException(e.getMessage());
		}
		return libraryDO;
	}
	
	/**
	 * Converts one library into a SASLibraryDO, and returns null for null input. A summary fills
	 * id, libref, name, description and directory. With fullyPopulated it also adds a TableDO for
	 * each PhysicalTableInterface table and a ColumnDO for each ColumnInterface column, logging
	 * and skipping anything else. Name is copied into both name and physicalName. Example:
	 * physical table T1 with columns c1 and c2, plus a non-physical table V, give tables [T1] with
	 * columns [c1, c2].
	 */
	private SASLibraryDO getSASLibraryDO(SASLibraryInterface library, boolean fullyPopulated) throws ServiceException, RemoteException {
		SASLibraryDO libraryDO = null;
		TableDO tableDO;
		PhysicalTableInterface physicalTable;
		ColumnDO columnDO;
		ColumnInterface column;
		MetadataInterface metadata;
		List tables;
		List columns;
		ArrayList tablesDO;
		ArrayList columnsDO;
		String tableNames;
		String columnNames;
		if(library != null) {
			if(fullyPopulated) {
				log.debug(ServicesContextUtil.getCurrentUserName() + " load detailed information for sas library with name: " + library.getName());
			} else {
				log.debug(ServicesContextUtil.getCurrentUserName() + " load summary information for sas library with name: " + library.getName());
			}
			libraryDO = new SASLibraryDO();
			libraryDO.setMetadataId(library.getIdentifier());
			libraryDO.setLibref(library.getLibref());
			libraryDO.setName(library.getName());
			libraryDO.setDescription(library.getDescription());
			libraryDO.setDirectory(getLibraryDirectory(library));
			if(fullyPopulated) {
				tablesDO = new ArrayList(library.getTables().size());
				tables = library.getTables();
				if(!tables.isEmpty()) {
					if(log.isDebugEnabled()) {
						tableNames = getTableNamesForLogging(tables);
						log.debug(ServicesContextUtil.getCurrentUserName() + " sas library " + library.getName() + " contains the following tables: " + tableNames);
					}
					for(int i=0; i<tables.size(); i++) {
						if(!(tables.get(i) instanceof PhysicalTableInterface)) {
							metadata = (MetadataInterface)tables.get(i);
							log.debug(ServicesContextUtil.getCurrentUserName() + " sas library " + library.getName() + " contains a table called " + metadata.getName() + " which is not of type PhysicalTableInterface so this table will not be used to determine if this library is an MO input data library");
						} else {
							physicalTable = (PhysicalTableInterface)tables.get(i);
							tableDO = new TableDO();
							tableDO.setMetadataId(physicalTable.getIdentifier());
							tableDO.setName(physicalTable.getName());
							tableDO.setPhysicalName(physicalTable.getName());
							columns = physicalTable.getColumns();
							if(log.isDebugEnabled()) {
								columnNames = getColumnNamesForLogging(columns);
								log.debug(ServicesContextUtil.getCurrentUserName() + " table " + physicalTable.getName() + " contains the following columns: " + columnNames);
							}
							columnsDO = new ArrayList(columns.size());
							// A table with no columns is still added, but setColumns is never
							// called on it. A table whose columns are all skipped gets an empty
							// list instead.
							if(!columns.isEmpty()) {
								for(int j=0; j<columns.size(); j++) {
									if(!(columns.get(j) instanceof ColumnInterface)) {
										metadata = (MetadataInterface)columns.get(j);
										log.debug(ServicesContextUtil.getCurrentUserName() + " table " + physicalTable.getName() + " contains a column called " + metadata.getName() + " which is not of type ColumnInterface so this column will not be used to determine if this is a valid MO input data table");
									} else {
										column = (ColumnInterface)columns.get(j);
										columnDO = new ColumnDO();
										columnDO.setMetadataId(column.getIdentifier());
										columnDO.setName(column.getName());
										columnDO.setPhysicalName(column.getName());
										columnsDO.add(columnDO);
									}
								}
								tableDO.setColumns(columnsDO);
							} else {
								log.debug(ServicesContextUtil.getCurrentUserName() + " table with the following name contains no columns: " + tableDO.getName());
							}
							tablesDO.add(tableDO);
						}
					}
				} else {
					log.debug(ServicesContextUtil.getCurrentUserName() + " sas library with the following name contains no tables: " + library.getName());
				}
				// Tables are set even when the list is empty, so a fully populated library always
				// has a list. A summary conversion never calls setTables.
				libraryDO.setTables(tablesDO);
			}
		}
		return libraryDO;
	}

	/**
	 * Joins the ids with a comma and space and no trailing separator. Elements are cast to String,
	 * as in the caller.
	 */
	private String getMetadataIdsForLogging(List libraryMetadataIds) {
		StringBuffer b = new StringBuffer();
		String metadataId;
		int size = libraryMetadataIds.size();
		for(int i=0; i<size; i++) {
			metadataId = (String)libraryMetadataIds.get(i);
			b.append(metadataId);
			if(i < (size-1)) {
				b.append(", ");
			}
		}
		return b.toString();
	}

	/**
	 * Same joining as getBrowseMetadataNamesForLogging, but reads getName from SASLibraryInterface
	 * results.
	 */
	private String getLibraryNamesForLogging(List libraries) throws RemoteException {
		StringBuffer b = new StringBuffer();
		SASLibraryInterface library;
		int size = libraries.size();
		for(int i=0; i<size; i++) {
			library = (SASLibraryInterface)libraries.get(i);
			b.append(library.getName());
			if(i < (size-1)) {
				b.append(", ");
			}
		}
		return b.toString();
	}

	/**
	 * Each name is quoted and followed by a space, including the last. Example: [T1, V] gives
	 * "'T1' 'V' ". Non-physical tables are listed too, so the log shows everything before
	 * getSASLibraryDO filters them out.
	 */
	private String getTableNamesForLogging(List tables) throws RemoteException {
		StringBuffer b = new StringBuffer();
		PhysicalTableInterface physicalTable;
		MetadataInterface metadata;
		for(int i=0; i<tables.size(); i++) {
			if(tables.get(i) instanceof PhysicalTableInterface) {
				physicalTable = (PhysicalTableInterface)tables.get(i);
				b.append("'" + physicalTable.getName() + "' ");
			} else {
				metadata = (MetadataInterface)tables.get(i);
				b.append("'" + metadata.getName() + "' ");
			}
		}
		return b.toString();
	}

	/**
	 * Same format as getTableNamesForLogging, listing ColumnInterface columns and any other
	 * metadata objects alike.
	 */
	private String getColumnNamesForLogging(List columns) throws RemoteException {
		StringBuffer b = new StringBuffer();
		ColumnInterface column;
		MetadataInterface metadata;
		for(int i=0; i<columns.size(); i++) {
			if(columns.get(i) instanceof ColumnInterface) {
				column = (ColumnInterface)columns.get(i);
				b.append("'" + column.getName() + "' ");
			} else {
				metadata = (MetadataInterface)columns.get(i);
				b.append("'" + metadata.getName() + "' ");
			}
		}
		return b.toString();
	}
	
	/**
	 * Appends a slash to folderPath, resolves it to a folder on the current user's auth server,
	 * and asks that folder for a SASLibraryInterface item with this name. It returns true only
	 * when such an item is found; a path that resolves to no folder gives false. Only
	 * ServiceException and RemoteException are converted to MOException, and other runtime
	 * exceptions propagate unchanged.
	 */
	public boolean isLibraryWithNameInFolder(String name, String folderPath) throws MOException {
		boolean libraryExists = false;
		ServerInterface mdServer;
		MetadataInterface object;
		try {
			log.debug(ServicesContextUtil.getCurrentUserName() + " check if library with name: " + name + " already exists in this folder: " + folderPath);
			// Append a trailing forward slash
			folderPath = folderPath + "/";
			UserContextInterface userContext = ServicesContextUtil.getUserContext(sessionService);
			mdServer = userContext.getAuthServer();
			PathUrl folderPathUrl = PathUrl.newPathUrlFromAbsolutePath(mdServer, folderPath);

			// Get the folder object to search for the library based on the folder path.
			if(folderPath != null) {
				// The cast assumes the path names a folder. Any other object type throws
				// ClassCastException, which this method does not catch.
				FolderInterface folder = (FolderInterface) mdServer.getObjectByPath(folderPathUrl);
				if(folder != null) {
					log.debug(ServicesContextUtil.getCurrentUserName() + " the following folder was generated using the folder path: " + folder.getPath());
					object = folder.getItemByClass(name,SASLibraryInterface.class);
					if(object != null) {
						log.debug(ServicesContextUtil.getCurrentUserName() + " library with name: " + name + " already exists in folder: " + folder.getPath());
						libraryExists = true;
					} else {
						log.debug(ServicesContextUtil.getCurrentUserName() + " library with name: " + name + " does not exist in folder: " + folder.getPath());
					}
				} else {
					log.debug(ServicesContextUtil.getCurrentUserName() + " a folder metadata object could not be created using this folder path: " + folderPath);
				}
			}
		} catch (ServiceException e) {
			log.error(ServicesContextUtil.getCurrentUserName() + " the following error occurred: " + e.getMessage());
			throw new MOException(e.getMessage());
		} catch (RemoteException e) {
			log.error(ServicesContextUtil.getCurrentUserName() + " the following error occurred: " + e.getMessage());
			throw new MOException(e.getMessage());
		}
		return libraryExists;
	}
	
	/**
	 * Single-level form: wrapping subFolderName in a one-element array puts the library one folder
	 * below folderPath.
	 */
	public SASLibraryDO createLibrary(String name, String description, String folderPath, String subFolderName, String directoryPath) throws MOException, LibraryAlreadyExistsException {
		String[] subFolderNames = new String[1];
		subFolderNames[0] = subFolderName;
		return createLibrary(name, description, folderPath, subFolderNames, directoryPath);
	}
	
	/**
	 * Resolves folderPath and calls makeSubfolder for each nested name in turn. It throws
	 * LibraryAlreadyExistsException if the innermost folder already holds a library with this
	 * name. Otherwise it creates the library there with a unique libref, the description and the
	 * BASE engine, links a new Directory for directoryPath, and adds the configured server context
	 * if one is found. It then calls update() and returns a summary SASLibraryDO. Example: folder
	 * /A with names [B, C] targets /A/B/C.
	 */
	public SASLibraryDO createLibrary(String name, String description, String folderPath, String[] nestedSubFolderNames, String directoryPath) throws MOException, LibraryAlreadyExistsException {
		SASLibraryDO libraryDO = null;
		ServerInterface mdServer;
		MetadataInterface object;
		DirectoryInterface directory;
		try {
			log.debug(ServicesContextUtil.getCurrentUserName() + " create sas library with name: " + name + " in this folder path: " + folderPath + " in this nested sub-folder: " + Arrays.toString(nestedSubFolderNames) + " saving it to this physical directory: " + directoryPath);
			// Append a trailing forward slash
			folderPath = folderPath + "/";
			UserContextInterface userContext = ServicesContextUtil.getUserContext(sessionService);
			mdServer = userContext.getAuthServer();
			PathUrl folderPathUrl = PathUrl.newPathUrlFromAbsolutePath(mdServer, folderPath);

			// Get the folder object to which a library should be added based on the folder path.
			FolderInterface folder = (FolderInterface) mdServer.getObjectByPath(folderPathUrl);
			
			FolderInterface currentFolder = folder;
			// Make the nested sub-folders
			if(nestedSubFolderNames.length > 0) {
				for(int i=0; i<nestedSubFolderNames.length; i++) {
					currentFolder = currentFolder.makeSubfolder(nestedSubFolderNames[i]);
				}
			}
			// The duplicate check runs after makeSubfolder has already been called for every name,
			// including when creation is then refused.
			object = currentFolder.getItemByClass(name,SASLibraryInterface.class);
			if(object != null) {
				log.debug(ServicesContextUtil.getCurrentUserName() + " could not create library with name: " + name + " in this folder path: " + folderPath + " in this nested sub-folder: " + Arrays.toString(nestedSubFolderNames) + " because a library with that name already exists");
				throw new LibraryAlreadyExistsException();
			}
			
			SASLibraryInterface library = (SASLibraryInterface)informationService.newMetadataInFolder(currentFolder, currentFolder.getRepository(), "Library", name);
			// createUniqueLibref catches MOException itself and falls back to DEFAULT_LIB_REF, so
			// a failure in the stored process does not stop the library from being created.
			library.setLibref(createUniqueLibref());
			library.setDescription(description);
			library.setEngine(SAS_BASE_ENGINE);
			
			// The Directory is created with null as the first argument, in the same repository as
			// the target folder. It is linked as a using package, which getLibraryDirectory later
			// reads back through getUsingPackages.
			directory = (DirectoryInterface) informationService.newMetadata( null, "Directory_Object", currentFolder.getRepository(), "Directory" );
			directory.setPath( directoryPath );
			library.addUsingPackage( directory );
			
			// Add the application server context to the library
			String applicationServerContextName = configuration.getSoftwareComponentProperties().getApplicationServerContextName();
			Filter filter = new Filter( "Name", 0, applicationServerContextName );
			filter.setType( "ServerContext" );
			// The server context is searched in the repository named for the id that configuration
			// holds, not in the folder's own repository.
			String reposName = mdServer.getRepositoryName( configuration.getOmrRepositoryId() );
			RepositoryInterface repos = mdServer.getRepository( reposName );
			List serverList = repos.search( filter );
			// see if the app server server context exists
			if(serverList != null && serverList.size() > 0) {
				ServerContextInterface sc = (ServerContextInterface)serverList.get(0);
				// if one was found, add it
				library.addServer( sc );
			} else {
				log.debug(ServicesContextUtil.getCurrentUserName() + " during the create library process for library with name: " + name + " a sas application server with name " + applicationServerContextName + " could not be found");
			}
			// One update() call follows every change made to the library above.
			library.update();
			boolean fullyPopulated = false;
			// Summary conversion only: no tables are loaded for the library just created.
			libraryDO = getSASLibraryDO(library, fullyPopulated);
			log.debug(ServicesContextUtil.getCurrentUserName() + " successfully created library with name: " + name + " in this folder path: " + folderPath + " in this nested sub-folder: " + Arrays.toString(nestedSubFolderNames) + " saving it to this physical directory: " + directoryPath);
		} catch (ServiceException e) {
			log.error(ServicesContextUtil.getCurrentUserName() + " the following error occurred: " + e.getMessage());
			throw new MOException(e.getMessage());
		} catch (RemoteException e) {
			log.error(ServicesContextUtil.getCurrentUserName() + " the following error occurred: " + e.getMessage());
			throw new MOException(e.getMessage());
		}
		return libraryDO;
	}

	/**
	 * Borrows a pooled workspace connection, runs the libref stored process on it and returns the
	 * "libref" value. An error result or an MOException gives DEFAULT_LIB_REF, while a result that
	 * is neither success nor error leaves the empty string. The connection is always passed back
	 * to the factory in finally, as null when getting it threw.
	 */
	private String createUniqueLibref() {
		String libref = "";
		WorkspaceConnection workspaceConnection = null;
		StoredProcessReturnValue returnValue;
		try {
			log.debug(ServicesContextUtil.getCurrentUserName() + " create unique sas library ref");
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			returnValue = sasLibraryStoredProcess.createUniqueLibref(workspaceConnection);
			if(returnValue.isSuccess()) {
				libref = returnValue.getValue("libref");
			} else if(returnValue.isError()) {
				libref = DEFAULT_LIB_REF;
				log.error(ServicesContextUtil.getCurrentUserName() + " could not create unique sas library ref, assigning default ref");
			}
		} catch (MOException e) {
			libref = DEFAULT_LIB_REF;
			log.error(ServicesContextUtil.getCurrentUserName() + " the following error occurred: " + e.getMessage());
		} finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}
		return libref;
	}
	
	/**
	 * Single-level form of createNestedSubFolders, using a one-element array.
	 */
	public void createSubFolder(String folderPath, String subFolderName) throws MOException {
		String[] nestedSubFolderNames = new String[1];
		nestedSubFolderNames[0] = subFolderName;
		createNestedSubFolders(folderPath, nestedSubFolderNames);
	}
	
	/**
	 * Resolves folderPath and calls makeSubfolder for each name, with each new folder as the
	 * parent of the next, then calls update() on the starting folder rather than the innermost
	 * one. Example: /A with [B, C] gives /A/B/C. With an empty array, only the update call runs.
	 */
	public void createNestedSubFolders(String folderPath, String[] nestedSubFolderNames) throws MOException {
		ServerInterface mdServer;
		try {
			log.debug(ServicesContextUtil.getCurrentUserName() + " create the following sub-folders: " + Arrays.toString(nestedSubFolderNames) + " in folder: " + folderPath);
			// Append a trailing forward slash
			folderPath = folderPath + "/";
			UserContextInterface userContext = ServicesContextUtil.getUserContext(sessionService);
			mdServer = userContext.getAuthServer();
			PathUrl folderPathUrl = PathUrl.newPathUrlFromAbsolutePath(mdServer, folderPath);

			// Get the folder object to which a new sub-folder should be added based on the folder path.
			FolderInterface rootFolder = (FolderInterface) mdServer.getObjectByPath(folderPathUrl);
			
			FolderInterface currentFolder = rootFolder;
			// Make the nested sub-folders
			if(nestedSubFolderNames.length > 0) {
				for(int i=0; i<nestedSubFolderNames.length; i++) {
					currentFolder = currentFolder.makeSubfolder(nestedSubFolderNames[i]);
				}
			}
			// Update the folder hierarchy with the changes
			rootFolder.update();
			log.debug(ServicesContextUtil.getCurrentUserName() + " successfully created the following sub-folders: " + Arrays.toString(nestedSubFolderNames) + " in folder: " + folderPath);
		} catch (ServiceException e) {
			log.error(ServicesContextUtil.getCurrentUserName() + " the following error occurred: " + e.getMessage());
			throw new MOException(e.getMessage());
		} catch (RemoteException e) {
			log.error(ServicesContextUtil.getCurrentUserName() + " the following error occurred: " + e.getMessage());
			throw new MOException(e.getMessage());
		}
	}
	
	/**
	 * Returns the first server in the context's list that implements MetadataServerInterface. It
	 * returns null if none does or if reading the list throws; errors are only logged, so callers
	 * get null rather than an exception.
	 */
	private MetadataServerInterface getMetadataServer(UserContextInterface user) {
		MetadataServerInterface mdServer = null;
		try {
			log.debug(ServicesContextUtil.getCurrentUserName() + " retrieve metadata server");
			List servers = user.getServers(); // Get a list of all servers in context

			Iterator i = servers.iterator();
			ServerInterface server;
			while (i.hasNext()) {
				server = (ServerInterface) i.next();
				if (server instanceof MetadataServerInterface) {
					// If we find a SAS metadata server get out of the loop
					mdServer = (MetadataServerInterface) server;
					break;
				}
			}
			if(mdServer == null) {
				log.error(ServicesContextUtil.getCurrentUserName() + " could not find a sas server of metadata server type");
			}
		} catch (Exception e) {
			log.error(ServicesContextUtil.getCurrentUserName() + " the following error occurred: " + e.getMessage());
		}
		return mdServer;
	}
	
	/**
	 * Scans the library's using packages and returns the file path of the last DirectoryInterface
	 * among them, because the loop never breaks. It returns an empty string when there is none.
	 * Example: packages [D1, other, D2] give D2's path.
	 */
	private String getLibraryDirectory(SASLibraryInterface library) throws ServiceException, RemoteException {
		String directory = "";
		List packages = library.getUsingPackages();
		for(int i=0; i<packages.size(); i++) {
			if(packages.get(i) instanceof DirectoryInterface) {
				directory = ((DirectoryInterface)packages.get(i)).getFilePath();
			}
		}
		if(StringUtil.isEmpty(directory)) {
			log.debug(ServicesContextUtil.getCurrentUserName() + " could not find physical directory for sas library with name: " + (library!=null?library.getName():""));
		}
		return directory;
	}
}
