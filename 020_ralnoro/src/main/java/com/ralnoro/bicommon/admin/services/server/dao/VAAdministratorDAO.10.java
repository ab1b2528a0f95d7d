package com.ralnoro.bicommon.admin.services.server.dao;
import com.ralnoro.bicommon.admin.services.client.DALibrary;
import com.ralnoro.bicommon.admin.services.client.LASRConnection;
import com.ralnoro.bicommon.admin.services.client.LASRServer;
import com.ralnoro.bicommon.admin.services.client.LASRTableStatus;
import com.ralnoro.bicommon.admin.services.client.LoadOnStartOptions;
import com.ralnoro.bicommon.admin.services.client.SourceTable;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.Extension;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.SASClientConnection;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.metadata.remote.impl.ExtensionImpl;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterComponent;
import com.ralnoro.services.information.OMIServer;
import com.ralnoro.services.information.browse.BrowseMetadata;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.OMRSASClientConnection;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.svcs.common.client.dao.omr.AbstractOmrDAO;
import com.ralnoro.svcs.common.client.dao.omr.MetadataTemplate;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;

import flex.messaging.FlexContext;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;

/**
 * Reads and writes LASR server, connection, library and table metadata, and reads defaults from
 * the configuration service settings.
 */
public class VAAdministratorDAO extends AbstractOmrDAO {
	
	private static String DATA_SERVER_TYPE = "va.LASRDataServerType";
	private static String DATA_SERVER_TYPE_VAA = "vaa.LASRDataServerType";
	private static String LASR_SERVER_DEFAULT_LIBRARY = "va.publicLASRLibrary";
	private static String Default_LASR_FOLDER = "va.defaultPublicFolder";
	private static String DATA_SERVER_DEFAULT_LIBRARY = "vadp.dataServerLibraryDefault";

	private MdObjectStore m_store;
	private MdFactory m_factory;
	private MetadataTemplate m_metadataTemplate;
	private ConfigurationServiceInterface configService;

		
	/**
	 * Fills the LASRServer bean from its ServerComponent metadata object,
	 * including its connections, libraries, stop list and load-on-start options.
	 * @param lServer LASRServer - the bean that will make up this object.
	 * @param serverComp ServerComponent - the metadata object for the LASR server.
	 * @throws MdException if error occurs in Metadata API Bridge.
	 * @throws RemoteException if error occurs in Metadata Access.
	 * @throws ServiceException if error occurs in Information Service.
	 */
	public void populateLASRServerFromServerComponent(LASRServer lServer, ServerComponent serverComp) throws RemoteException, MdException, ServiceException {

		Object assMachine;

		// Reloads the server component so that the name, extensions and properties read below
		// reflect the repository.
		MdObjectStore store = (MdObjectStore) serverComp.getObjectStore();
		store.refreshObjectFromServer(serverComp, false, true, true);

		lServer.setName(serverComp.getName());
		lServer.setId(serverComp.getId());
		lServer.setDescription(serverComp.getDesc());

		assMachine = serverComp.getAssociatedMachine();
		if (assMachine != null) {
			lServer.setAssociatedMachine(assMachine.toString());
		}

		List<OMRSASClientConnection> connectionsList = serverComp.getSourceConnections();
		SASClientConnection nextConnection;
		MdObjectStore storeConn;
		LASRConnection lConnection; 
		List<LASRConnection> listOfLasrConnections = new ArrayList<LASRConnection>();
		int sizeConnections = connectionsList.size();
		for (int x = 0; x < sizeConnections; x++) {
			lConnection = new LASRConnection();
			nextConnection = (SASClientConnection) connectionsList.get(x);
			storeConn = (MdObjectStore) nextConnection.getObjectStore();
			storeConn.refreshObjectFromServer(nextConnection, false, true, true);
			
			lConnection.setName(nextConnection.getName());
			lConnection.setDescription(nextConnection.getDesc());
			lConnection.setPort(nextConnection.getPort());
			lConnection.setId(nextConnection.getId());
			lConnection.setLasrServer(lServer);

			//Add loadonstart options from server component extended attributes.
			List<Extension> extendedAttributes = serverComp.getExtensions(true);
			
			//Find and read the TextAnalyticsStopList from extended attributes.
			boolean found = false;
			ExtensionImpl extension;
			int size = extendedAttributes.size(); 
			// Stops at the first extension matching the name in any case; when none matches, the
			// bean's stop list keeps its earlier value.
			for (int i = 0; i < size && !found; i++)
			{
				extension = (ExtensionImpl)extendedAttributes.get(i);
				String extensionName = extension.getName();
				if (extensionName.equalsIgnoreCase("VA.TextAnalyticsStopList"))
				{
					String extensionValue = extension.getValue();
					lServer.setStopList(extensionValue);
					found = true;
				}
			}
			lServer.setLoadOnStartOptions(getLoadOnStartOptionsFromExtendedAttributes(extendedAttributes));		
			
			List serverProperties = serverComp.getProperties();
			Property whatIsIt;
			int sizePropList = serverProperties.size();
			String propertyName;
			String propertyValue;
			for (int p = 0; p < sizePropList; p++) {
				whatIsIt = (Property) serverProperties.get(p);
				propertyName = whatIsIt.getPropertyName();
				propertyValue = whatIsIt.getDefaultValue();
				
				// VERBOSE, LOGGING, KEEPLOG and FORCE are switched on by the property being
				// present, whatever its value.
				if (propertyName.equals("VERBOSE")) {
					lConnection.setIsVerbose(true);
				}
				if (propertyName.equals("INSTALL")) {
					lConnection.setInstallLocation(whatIsIt.getDefaultValue());
				}
				if (propertyName.equals("PATH")) {
					lConnection.setSecurityPath(whatIsIt.getDefaultValue());
				}
				if (propertyName.equals("LOGGING")) {
					lConnection.setIsLogging(true);
				}
				if (propertyName.equals("KEEPLOG")) {
					lConnection.setKeepLog(true);
				}
				if (propertyName.equals("ADDTIONALLOGOPTIONS")) {
					lConnection.setAdditionalLogOptions(whatIsIt.getDefaultValue());
				}
				if (propertyName.equals("MAXFILESIZE")) {
					// An empty value leaves the bean's setting unchanged. A non-numeric value
					// throws NumberFormatException and stops the whole population.
					if (!propertyValue.isEmpty()) { // only set if we have a value
						lConnection.setMaxFileSize(Integer.parseInt(whatIsIt.getDefaultValue()));
					}
				}
				if (propertyName.equals("MAXROLLNUM")) {
					if (!propertyValue.isEmpty()) { // only set if we have a value
						lConnection.setMaxRollNumber(Integer.parseInt(whatIsIt.getDefaultValue()));
					}
				}
				if (propertyName.equals("LOGPATH")) {
					lConnection.setLogPath(whatIsIt.getDefaultValue());
				}
				if (propertyName.equals("NODES")) {
					lConnection.setNodes(whatIsIt.getDefaultValue());
				}
				if (propertyName.equals("FORCE")) {
					lConnection.setIsForce(true);
				}
				if (propertyName.equals("LIFETIME")) {
					lConnection.setLifetime(whatIsIt.getDefaultValue());
				}
				if (propertyName.equals("SMPMODE")) {
					// Only the exact value "1" means single-machine mode; any other value turns it
					// off.
					if (whatIsIt.getDefaultValue().equals("1")) {
						lConnection.setSingleMachineLASR(true);
					}
					else {
						lConnection.setSingleMachineLASR(false);
					}
				}
				if (propertyName.equals("TABLEMEM")) {
					if (!propertyValue.isEmpty()) { // only set if we have a value
						lConnection.setTableMem(Integer.parseInt(whatIsIt.getDefaultValue()));
					}
				}
				if (propertyName.equals("EXTERNALMEM")) {
					if (!propertyValue.isEmpty()) { // only set if we have a value
						lConnection.setExternalMem(Integer.parseInt(whatIsIt.getDefaultValue()));
					}
				}
				
			}

			List serverProperties2 = nextConnection.getProperties();
			int sizeList = serverProperties2.size();
			String hostValue, removeQuotes;
			for (int t = 0; t < sizeList; t++) {
				whatIsIt = (Property) serverProperties2.get(t);
				propertyName = whatIsIt.getPropertyName();

				if (propertyName.equals("HOST") || propertyName.equals("SERVER")) {
					
					// Removes any single quotes wrapping the hostName when creating the connection
					hostValue = whatIsIt.getDefaultValue();
					// Runs only when the host starts with a single quote. Every quote is then
					// removed, so 'lasrhost' splits into "" and "lasrhost" and joins back to
					// lasrhost. A host such as lasrhost' is kept as it is.
					if (hostValue.indexOf("'") == 0) {
						String[] stringsArray = hostValue.split("'");
						removeQuotes = StringUtils.join(stringsArray);
					}
					else {
						removeQuotes = hostValue;
					}					
					lConnection.setHost(removeQuotes);
				}
				if (propertyName.equals("LASR")) {
					lConnection.setFile(whatIsIt.getDefaultValue());
				}
				// Connection properties are read after server properties, so a connection-level
				// INSTALL overrides one set on the server component.
				if (propertyName.equals("INSTALL")) {
					lConnection.setInstallLocation(whatIsIt.getDefaultValue());
				}
				if (propertyName.equals("SIGNER")) {
					lConnection.setSigner(whatIsIt.getDefaultValue());
				}
			}
			// Defaults are applied only when neither property list supplied NODES or LOGPATH.
			if (lConnection.getNodes() == null) {
				lConnection.setNodes("ALL");
			}
			if (lConnection.getLogPath() == null) {
				lConnection.setLogPath("/tmp/");
			}
			
			// Each pass replaces the server's library list and its host and port. With several
			// connections, the server bean keeps the libraries, host and port of the last one.
			lServer.setLibraries(getLASRLibraries(lConnection));
			
			listOfLasrConnections.add(lConnection);
			lServer.setHost(lConnection.getHost());
			lServer.setPort(lConnection.getPort());
		}			
		lServer.setConnections(listOfLasrConnections);
	}
	
	/**
	 * Builds load-on-start options from VA.ReloadOnStart.* attributes; the same parsing is used
	 * for servers and tables.
	 */
	public LoadOnStartOptions getLoadOnStartOptionsFromExtendedAttributes(List<Extension> extendedAttributes) throws RemoteException {
		
		LoadOnStartOptions losOptions = new LoadOnStartOptions();
				
		String extensionName = null;
		String extensionUpper = null;
		String extensionValue = null;

		// Status stays MISSING unless a VA.ReloadOnStart.Enabled attribute is present, which tells
		// "never configured" apart from disabled.
		losOptions.setStatus(LoadOnStartOptions.LOS_STATUS_MISSING);
		int sizeEAList = extendedAttributes.size();

		Extension whatIsIt;
		for (int p = 0; p < sizeEAList; p++) {
			whatIsIt = extendedAttributes.get(p);
			extensionName = whatIsIt.getName();
			extensionUpper = extensionName.toUpperCase();
			
			// check for values
			extensionValue = whatIsIt.getValue();
			
			// Names are matched in any case, so va.reloadonstart.enabled is accepted.
			if (extensionUpper.contains("VA.") && extensionUpper.contains("VA.RELOADONSTART"))
			{
				if (extensionName.equalsIgnoreCase("VA.ReloadOnStart.Enabled")) {
					losOptions.setStatus(isExtendedAttributeOptionOn(extensionValue)?  LoadOnStartOptions.LOS_STATUS_ENABLED : LoadOnStartOptions.LOS_STATUS_DISABLED);					
				} else 
				if (extensionName.equalsIgnoreCase("VA.ReloadOnStart.Method")) {
					// Values other than ALL or SELECTIVE leave the method unset.
					if (extensionValue.equalsIgnoreCase("ALL")) {
						losOptions.setMethod(LoadOnStartOptions.LOS_METHOD_ALL);
					} 
					if (extensionValue.equalsIgnoreCase("SELECTIVE")) {
						losOptions.setMethod(LoadOnStartOptions.LOS_METHOD_SELECTIVE);
					}
				}  else 
				if (	extensionName.equalsIgnoreCase("VA.ReloadOnStart.TableDefault") 
					|| 	extensionName.equalsIgnoreCase("VA.ReloadOnStart.LibraryDefault") ) 
				{
					// TableDefault and LibraryDefault share one setting; if both are present, the
					// one later in the list wins.
					losOptions.setDefaultChildrenToEnabled(isExtendedAttributeOptionOn(extensionValue));
				}	
			}
		}
		
		return losOptions;
	}
	
	/**
	 * Registers the stop list with metadata.
	 * @param server
	 * @throws RemoteException
	 * @throws MdException
	 * @throws ServiceException
	 */
	public void registerStopListProperty(LASRServer server) throws RemoteException, MdException, ServiceException {		
		
		String stopValue = server.getStopList();
		ServerComponent serverObject = null;
		
		String identifier = server.getId() + "/ServerComponent";
		
		String template = "<ServerComponent><Extensions/></ServerComponent>";
		MetadataInterface mi = m_metadataTemplate.searchMetadataObjectById(identifier, template);
	
		// Extract the server component and then cast the ServerComponent portion of the wrapper to a ServerComponent for modifications.
		if (mi != null)
			serverObject = (ServerComponent)mi.getRepositoryEntity();
		
		MdObjectStore storeConn = (MdObjectStore)serverObject.getObjectStore();
		storeConn.refreshObjectFromServer(serverObject, false, true, true);

		try {
		
			// if stopValue is an empty string, don't set the extended attribute in metadata.
			if ((stopValue != null) && (stopValue.length() > 0)) {

				//Find and write the stoplist to extended attributes.
				AssociationList extendedAttributes = serverObject.getExtensions(true);
				boolean found = false;
				ExtensionImpl extension;
				int size = extendedAttributes.size(); 
				// Only the first matching extension is updated and saved.
				for (int i = 0; i < size && !found; i++) {
					extension = (ExtensionImpl)extendedAttributes.get(i);
					String extensionName = extension.getName();
					if (extensionName.equalsIgnoreCase("VA.TextAnalyticsStopList")) {
						Extension stopListEx = (Extension) extendedAttributes.get(i);
						stopListEx.setValue(stopValue);
						stopListEx.updateMetadataAll();
						found = true;						
					}
				}
				// create extended attribute if not found
				if (!found) {
					// The new extension is created in the server's own repository. It is saved by
					// updating the server after being added to its extension list.
					String repoId = serverObject.getRepositoryID();
					Extension extension2 = (Extension)m_factory.createComplexMetadataObject(storeConn, "" , "Extension", repoId );
					extension2.setName("VA.TextAnalyticsStopList");					
					extension2.setValue(stopValue);
					extendedAttributes.add(extension2);
					serverObject.updateMetadataAll();		
				}
			}		 
		} finally {
			if (m_store != null) {
				m_store.dispose();
			}
			m_store = null;
		}
	}
	
	/**
	 * Only "1" or "yes" in any case count as on; for example "true", "Y" and "0" are all off.
	 */
	private boolean isExtendedAttributeOptionOn(String value)
	{
		boolean rc = true;
		if (!value.equals("1") && !value.equalsIgnoreCase("Yes")) {
			rc = false;
		}
		return rc;
	}	

	/**
	 * Reads the libraries of a LASR connection from metadata and attaches them to the connection.
	 * @param laserConnection LASRConnection - the bean that will make up this object.
	 * @throws RemoteException if error occurs Metadata Access.
	 * @throws MdException if error occurs in Metadata API Bridge.
	 * @throws ServiceException if error occurs in Information Service.
	 */
	public List<DALibrary> getLASRLibraries(LASRConnection laserConnection ) throws RemoteException, ServiceException, MdException {
		
		String identifier = laserConnection.getId();
		
		// One request brings back the libraries together with their transformations, extensions
		// and properties, so each library is read from a single fetch.
		String dbTemplate = "<SASClientConnection><Libraries><SASLibrary><TargetTransformations><Transformation><TransformationSources/></Transformation></TargetTransformations><Extensions><Extension/></Extensions><Properties><Property/></Properties></SASLibrary></Libraries></SASClientConnection>";
		MetadataInterface mi = m_metadataTemplate.searchMetadataObjectById(identifier + "/SASClientConnection", dbTemplate);
		SASClientConnection serverConnection = (SASClientConnection) mi.getRepositoryEntity();
 
		SASLibrary library;
		MdObjectStore store;
		DALibrary lasrLibrary;
		
		List<DALibrary> listOfLasrLibraries = new ArrayList<DALibrary>();	
				
		AssociationList libraries = serverConnection.getLibraries();
		int sizeList = libraries.size();
		for (int t = 0; t < sizeList; t++) {
			library = (SASLibrary) libraries.get(t);

			store = (MdObjectStore) library.getObjectStore();
			store.refreshObjectFromServer(library, false, true, true);
			
			lasrLibrary = populateDALibraryFromSASLibrary(library);
			
			lasrLibrary.setConnection(laserConnection);
			
			listOfLasrLibraries.add(lasrLibrary);
							
			// Created a complete library parent-->child structure.
			lasrLibrary.setTables(new ArrayList<>());
			
		}
		
		laserConnection.setLibraries(listOfLasrLibraries);
					
		return listOfLasrLibraries;
	}
	
	/**
	 * Includes the runtime load status by default.
	 */
	public List<SourceTable> getLasrServerTables(DALibrary library) throws RemoteException, ServiceException, MdException {
		return getLasrServerTables(library, true);
	}
	
	public List<SourceTable> getLasrServerTables(DALibrary library, boolean withLoadedStatus) throws RemoteException, ServiceException, MdException {
		String identifier =  library.getId();
		// Selects tables whose package is used by the package with this library's id.
		String select = "<XMLSelect search=\"*[TablePackage/*/UsedByPackages/*[@Id='" + identifier + "']]\"/>";
		String dbTemplate = "<PhysicalTable><TablePackage><UsedByPackages/></TablePackage><Trees/></PhysicalTable>";
				
		Filter filter = new Filter();
		FilterComponent filterComponent = new FilterComponent("PublicType", 0, "Table");
		filter.setFilterComponent(filterComponent);
		filter.setExplicitSearchString("omi", select);
		filter.setType("PhysicalTable");

		OMIServer server = (OMIServer)this.m_metadataTemplate.getServer();
		// The same flag value is used for the library search in getDefaultLibrary.
		int flags = 10380;
		filter.setOMRFlags(flags);
		filter.setOMRTemplate(dbTemplate);
		
		String tagName = library.getTag();
		// A library without a tag is treated as WORK, so table CARS gets the tag WORK.CARS.
		if (tagName == null || tagName.length() == 0) {
			tagName = "WORK";
		}
		
		List<BrowseMetadata> listOfTables = server.browseSearch(filter);
			
		PhysicalTableInterface tableInterface;
		PhysicalTable table;
		MdObjectStore store;
		SourceTable sourceTable;
		BrowseMetadata nextTable;
		String key;
		int sizeList;
		List<SourceTable> listOfLasrTables = new ArrayList<SourceTable>();
		sizeList = listOfTables.size();
		
		// Loop to retrieve table attributes from the metadata.
		for (int t = 0; t < sizeList; t++) {
			nextTable = listOfTables.get(t);

			key = nextTable.getISEntityKey();
			
			tableInterface = (PhysicalTableInterface)server.fetch(key);
			
			table  = (PhysicalTable) tableInterface.getRepositoryEntity();
			
			store = (MdObjectStore) table.getObjectStore();
			// Reloads the table from the server so its extensions reflect the repository before
			// load-on-start options are read.
			store.refreshObjectFromServer(table, false, true, true);

			// populate DA table 

			sourceTable = new SourceTable();
			sourceTable.setId(table.getId());
			sourceTable.setName(table.getName());
			sourceTable.setDescription(table.getDesc());
			sourceTable.setLibrary(library);
			sourceTable.setSasTableName(table.getSASTableName());
			sourceTable.setTag(tagName + "." + table.getSASTableName());
			
			List<Extension> extendedAttributes = table.getExtensions();

			// set loadOnStartOptions
			sourceTable.setLoadOnStartOptions(getLoadOnStartOptionsFromExtendedAttributes(extendedAttributes));
			
			listOfLasrTables.add(sourceTable);
		}
		
		// Attempt to retrieve the dynamic runtime status of the table
		if (withLoadedStatus) {
			LASRConnection connection = library.getConnection();
			// Runtime status is asked for only when the connection reports "running"; otherwise
			// tables keep no status, creation or modification times.
			if (connection.getStatus() != null && connection.getStatus().equals("running")) {
				List tmpList = new ArrayList();
				for (int i = 0; i < listOfLasrTables.size(); i++) {
					SourceTable obj = listOfLasrTables.get(i);
					tmpList.add(obj.getSasTableName());
				}	

				// The i-th status is applied to the i-th table, so the returned list has to follow
				// the order of the table names passed in. Only a status of 1 counts as loaded;
				// every other value is reported as unloaded.
				List listOfStatus = getLASRTableStatusList(connection.getHost(), connection.getPort(), library.getTag(), tmpList);
				if (listOfStatus != null) {
					for (int i = 0; i < listOfStatus.size(); i++) {
						SourceTable st = listOfLasrTables.get(i);
						LASRTableStatus lts = (LASRTableStatus) listOfStatus.get(i);
						st.setCreateTime(lts.getCreationTime());
						st.setModTime(lts.getModificationTime());
						if (lts.getStatus() == 1) {
							st.setStatus("loaded");
						}
						else {
							st.setStatus("unloaded");
						}
						st.setNvars(lts.getNvars());
						st.setNrecs(lts.getNrecs());
						
					}
				}
			}
		}
		
		return listOfLasrTables;
	}
	
	/**
	 * Gets the configured default folder for public LASR.
	 * If it is not configured, returns null; if the folder does not exist,
	 * returns an empty list. Otherwise it returns the folder path as the first
	 * element, and the identifier as the second element.
	 * @return the folder path and identifier, or null
	 * @throws RemoteException
	 * @throws MdException
	 * @throws ServiceException
	 */
	public List getDefaultLocation() throws RemoteException, ServiceException, MdException {
		
		List folderPathAndId = null;
		String defaultLocationName = null;
		
		// Settings are chosen by the web application's name, so this must run within a Flex HTTP
		// request.
		String swc = FlexContext.getHttpRequest().getSession().getServletContext().getInitParameter("application-name");
	    Properties settings = configService.getSettings(swc);
	    if (settings.containsKey(Default_LASR_FOLDER)) {
	    	defaultLocationName = settings.getProperty(Default_LASR_FOLDER);
		}
	    if (defaultLocationName != null) {
			folderPathAndId = new ArrayList();
			// The configured path is looked up as a folder by adding the (Folder) suffix. If no
			// folder matches, an empty list is returned.
			MetadataInterface folderInterface = m_metadataTemplate.getMetadataObjectByPath(defaultLocationName+"(Folder)");
			if (folderInterface != null) {
				folderPathAndId.add(defaultLocationName);
				folderPathAndId.add(folderInterface.getIdentifier());
			}
	    }
		return folderPathAndId;
	}
	
	/**
	 * Gets the library definition based on its configured default name
	 * if exists.
	 */
	public DALibrary getDefaultLibrary(Boolean dataServer) throws RemoteException, ServiceException, MdException {
		
		DALibrary defaultLibrary = null;
		String libraryName = null;
		
		String swc = FlexContext.getHttpRequest().getSession().getServletContext().getInitParameter("application-name");
	    Properties settings = configService.getSettings(swc);
	    // dataServer is unboxed here, so a null argument throws NullPointerException. True reads
	    // the data server default and false reads the public LASR default.
	    if (dataServer && settings.containsKey(DATA_SERVER_DEFAULT_LIBRARY)) {
	    	libraryName = settings.getProperty(DATA_SERVER_DEFAULT_LIBRARY);
		}
	    else if (!dataServer && settings.containsKey(LASR_SERVER_DEFAULT_LIBRARY)){
	    	libraryName = settings.getProperty(LASR_SERVER_DEFAULT_LIBRARY);
	    }
	    
	    if (libraryName != null) {
			// The name is wrapped in single quotes to form the XMLSelect value.
			String libraryQuoted = "'"+libraryName+"'"; 
			String select = "<XMLSelect search=\"@Name="+libraryQuoted+"\"/>";

			String template = "<SASLibrary><TargetTransformations><Transformation><TransformationSources/></Transformation></TargetTransformations><Extensions><Extension/></Extensions><Properties><Property/></Properties></SASLibrary>";	    
		
			Filter filter = new Filter();
			filter.setExplicitSearchString("omi", select );
			filter.setType("SASLibrary");
	
			OMIServer server = (OMIServer)this.m_metadataTemplate.getServer();
			int flags = 10380;
			filter.setOMRFlags(flags);
			filter.setOMRTemplate(template);
			
			List<BrowseMetadata> listOfLibraries = server.browseSearch(filter);

			// When several libraries share the name, only the first match is used. When none
			// matches, or no name is configured, null is returned.
			if (!listOfLibraries.isEmpty()) {
				BrowseMetadata nextTable = listOfLibraries.get(0);
				String key = nextTable.getISEntityKey();
				MetadataInterface libraryInterface = server.fetch(key);
				SASLibrary library = (SASLibrary) libraryInterface.getRepositoryEntity();
				MdObjectStore store = (MdObjectStore) library.getObjectStore();
				store.refreshObjectFromServer(library, false, true, true);
				String id = library.getId();
				// Found library by this name
				defaultLibrary = getLibraryAttributes(id);
			}
		}

		return defaultLibrary;
	}
	
	public String getDataPrepApplianceType() throws RemoteException, ServiceException {
		
		String applianceType = "";
		
		String swc = FlexContext.getHttpRequest().getSession().getServletContext().getInitParameter("application-name");
	    Properties settings = configService.getSettings(swc);
	    // The vaa setting takes precedence over the va setting; an empty string is returned when
	    // neither is configured.
	    if (settings.containsKey(DATA_SERVER_TYPE_VAA)) {
	    	applianceType = settings.getProperty(DATA_SERVER_TYPE_VAA);
	    }
	    else if (settings.containsKey(DATA_SERVER_TYPE)){
	    	applianceType = settings.getProperty(DATA_SERVER_TYPE);
	    }
	    
	    return applianceType;
	}
		
}
