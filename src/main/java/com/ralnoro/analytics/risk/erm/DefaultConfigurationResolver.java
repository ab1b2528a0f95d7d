/*
 * Resolves deployment settings and metadata objects for a risk session: it merges the "Application
 * Configuration" settings of a server and a mid-tier software component, caches them in a
 * per-session data map, and uses them to find a workspace logical server, the server modules and
 * their component codes. Session-based calls go through getDataMap, which reads settings from the
 * injected configuration service or from a stub bound to the session. The user-context overload of
 * getLogicalServer instead reads the same property sets straight from metadata and caches nothing.
 * Licensed product numbers are found by submitting a macro and reading its result over JDBC, then
 * cached on the instance with a timestamp that all callers of the instance share.
 */
package com.ralnoro.analytics.risk.erm;

import com.ralnoro.analytics.risk.erm.stubs.ConfigurationServiceStub;
import com.ralnoro.framework.config.ConfigurationServiceInterface;
import com.ralnoro.iom.SAS.ILanguageService;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterComponent;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.PropertyInterface;
import com.ralnoro.services.information.metadata.PropertySetInterface;
import com.ralnoro.services.information.metadata.ServerContextInterface;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

public class DefaultConfigurationResolver implements
		ConfigurationResolver {

	/**
	 * Optional; when it is null, getDataMap and getComponentCode build a ConfigurationServiceStub
	 * bound to the calling session instead.
	 */
	private ConfigurationServiceInterface _configurationService;

	//useful literals
	private static final String DATA_MAP_KEY ="risk.data.map";
	private static final String ENTITY_ROOT_KEY ="risk.entity.root";
	private static final String INDATA_ROOT_KEY ="risk.indata.root";
	private static final String APPLICATION_CONFIGURATION = "Application Configuration";
	private static final String LOGICAL_SERVER_KEY = "risk.logical.server";
	private static final String USE_POOLED = "risk.use.pooled";
	private static final String SERVER_CONTEXT_KEY = "risk.server.context";
	private static final String CUBE_METAFOLDER_DEST_KEY = "risk.cube.dest.metafolder";
	private static final String SERVER_SWC_NAME = Config.get("server.swc.name");
	private static final String MIDTIER_SWC_NAME = Config.get("midtier.swc.name");
	
	//the product application folder in metadata
	private static final String RMB_APP_FOLDER_NAME = Config.get("app.folder.name");
	private static final String SERVER_SWC_PATH = "SBIP://METASERVER/System/Applications/" + RMB_APP_FOLDER_NAME + "/" + SERVER_SWC_NAME + "/" + SERVER_SWC_NAME + "(Application)";
	private static final String MIDTIER_SWC_PATH = "SBIP://METASERVER/System/Applications/" + RMB_APP_FOLDER_NAME + "/" + MIDTIER_SWC_NAME + "/" + MIDTIER_SWC_NAME + "(Application)";
	
	//the logical workspace server's class identifier depends on whether or not a pooled workspace server is going to be used
	private static final String POOLED_WORKSPACE_CLSID = "620963ee-32bf-4128-bf5f-4b0df8ff90eb"; // pooled workspace server
	private static final String LOGICAL_WORKSPACE_CLSID = "440196D4-90F0-11D0-9F41-00A024BB830C"; 	// non-pooled workspace server
	
	static Logger log = Logger
			.getLogger(DefaultConfigurationResolver.class);

	public static final long MILLISECS_PER_MINUTE = 60 * 1000;
	public static final long MILLISECS_PER_HOUR = 60 * MILLISECS_PER_MINUTE;
	/**
	 * 86,400,000 ms; getValidComponents uses it to count whole days since the last refresh.
	 */
	protected static final long MILLISECS_PER_DAY = 24 * MILLISECS_PER_HOUR;
	
	/**
	 * Time of the last successful product-number refresh; starting at 0 makes the first
	 * getValidComponents call refresh, since the elapsed days then exceed 1.
	 */
	private long _date = 0L;
	/**
	 * Product numbers the last refresh found licensed; each refresh replaces the list rather than
	 * changing it, and getValidComponents hands out copies.
	 */
	private List<String> _productIdentifiers = new ArrayList<String>(4);
	
	public LogicalServerInterface getLogicalServer(CreditRiskSession session)
			throws Exception {
		// The logical server is cached in the session's data map next to the configuration, so
		// only the first call per session searches metadata and later calls return the same
		// object.
		Map objects = getDataMap(session);
		LogicalServerInterface server = null;
		if (objects.containsKey(LOGICAL_SERVER_KEY)) {
			server = (LogicalServerInterface) objects
					.get(LOGICAL_SERVER_KEY);
		} else {
			server = newLogicalServerInstance2(session.getUserContext(), objects);
			objects.put(LOGICAL_SERVER_KEY, server);
		}
		return server;
	}

	
	/**
	 * Builds the configuration straight from the two software components' metadata rather than
	 * from the configuration service, and wraps it in a throwaway map so newLogicalServerInstance2
	 * can read it under the same key. Nothing is cached, so every call searches metadata again.
	 */
	public LogicalServerInterface getLogicalServer(UserContextInterface userContext) throws Exception{
		Properties properties = getServerConfiguration(userContext);
		Map objects = new HashMap();
		objects.put(APPLICATION_CONFIGURATION, properties);
		return newLogicalServerInstance2(userContext, objects);
		
	}
	
	public void setInformationService(InformationServiceInterface informationService){}
	
	
    
    /**
     * Resolves an absolute metadata path on the user's repository server; a missing object becomes
     * an Exception naming the path, and an object of another type fails the cast.
     */
    private SoftwareComponentInterface getServerSoftwareComponentInterface(UserContextInterface userContext, String softwareComponentPath) throws Exception{
        PathUrl path = new PathUrl(softwareComponentPath);

        ServerInterface server = getServer(userContext);
        SoftwareComponentInterface application = (SoftwareComponentInterface) server.getObjectByPath(path);
        if (application == null){
            throw new Exception("Server software component at " + path + " not found.");
        }
        return application;
    }

	
	private LogicalServerInterface newLogicalServerInstance2(UserContextInterface userContext, Map objects) throws Exception{
		log.debug("< newLogicalServerInstance2()");
		// The map must already hold the configuration under APPLICATION_CONFIGURATION; both
		// callers put it there first.
		Properties configuration = (Properties)objects.get(APPLICATION_CONFIGURATION);
		// get name of server context
		String serverContext = configuration.getProperty(SERVER_CONTEXT_KEY);
		String pooledOption = configuration.getProperty(USE_POOLED);
		if (pooledOption == null){
			pooledOption = "n";
		}
		// Only "true" or "y", in any case, select pooled; a missing option was set to "n" above,
		// and any other text such as "yes" selects the non-pooled class identifier.
		boolean usePooled = ("true".equalsIgnoreCase(pooledOption) ||
				"y".equalsIgnoreCase(pooledOption));
		
		String classIdToLookFor = null;
		if (usePooled){
			log.debug("looking for pooled workspace server");
			classIdToLookFor = POOLED_WORKSPACE_CLSID;
		}
		else{
			log.debug("looking for non-pooled workspace server");
			classIdToLookFor = LOGICAL_WORKSPACE_CLSID;
		}
		IdentityInterface person = userContext.getPerson();
		RepositoryInterface repository = (RepositoryInterface) person.getRepository();
		
		// Create ServerContext Filter
		Filter filter = new Filter();
		// Searches the user's repository for ServerContext objects whose Name matches the
		// configured risk.server.context value.
		FilterComponent nameComponent = new FilterComponent("Name",
				0, serverContext);
		filter.setFilterComponent(nameComponent);
		filter.setType("ServerContext");

		List serverContexts = repository.search(filter);
		
		// use the first ServerContext found
		ServerContextInterface srvCtx = null;
		Iterator itor = serverContexts.iterator();
		while (itor.hasNext()) { 
			Object o = itor.next();
			if (o instanceof ServerContextInterface) {
				srvCtx = (ServerContextInterface) o;
				break;
			}
		}
		// Search results that are not ServerContextInterface are skipped; if none qualifies, the
		// call fails instead of falling back.
		if (srvCtx == null) {
			throw new Exception(
					"ServerContext " + serverContext + " not found.");
		}
		// get a list of servers that belong to a ServerContext;
		List servers = srvCtx.getServers();
		log.debug("servers =" + servers);
		// return the first logical server whose class identifier matches
		String currClassId = null;
		itor = servers.iterator();
		while (itor.hasNext()) {
			Object o = itor.next();
			if (o instanceof LogicalServerInterface) {
				LogicalServerInterface logicalServer = (LogicalServerInterface) o;
				currClassId = logicalServer.getClassIdentifier();
				// Exact, case-sensitive match against the chosen class identifier; servers of
				// other types or identifiers are passed over, and with no match the method throws.
				if (classIdToLookFor.equals(currClassId)){
					log.debug("returning server with classId " + currClassId);
					log.debug("> newLogicalServerInstance2()");
					return logicalServer;
				}
			}
		}
		throw new Exception("Logical Server not found");
	}
	
	public String getEntityRoot(CreditRiskSession session) throws Exception {
		Map map = getDataMap(session);
		Properties applicationConfiguration = (Properties) map
				.get(APPLICATION_CONFIGURATION);
		// Returns null when the key is absent; getIndataRoot and getCubeDestinationMetadataFolder
		// behave the same way.
		return applicationConfiguration.getProperty(ENTITY_ROOT_KEY);
	}
	
	public String getIndataRoot(CreditRiskSession session) throws Exception {
		Map map = getDataMap(session);
		Properties applicationConfiguration = (Properties) map
				.get(APPLICATION_CONFIGURATION);
		return applicationConfiguration.getProperty(INDATA_ROOT_KEY);
	}
	
	public void setConfigurationService(
			ConfigurationServiceInterface configurationService) {
		_configurationService = configurationService;
	}
	
    private ServerInterface getServer(UserContextInterface userContext) throws Exception {
        IdentityInterface person = userContext.getPerson();   
        RepositoryInterface repository = (RepositoryInterface) person.getRepository();
        return repository.getServer();
    }
    
    /**
     * Copies only the property set named "Application Configuration". A property already in p is
     * overwritten, so when the server component is loaded first and the mid-tier second, mid-tier
     * values win on shared names.
     */
    private void loadProperties(SoftwareComponentInterface application, Properties p) throws Exception{
        List<PropertySetInterface> propertySets = application.getPropertySets();
        for (PropertySetInterface pset : propertySets){
        	
            if (pset.getName().equals("Application Configuration")){
                List<PropertyInterface> setProperties = pset.getSetProperties();
                for (PropertyInterface property : setProperties){
                    String propName = property.getName();
                    String propVal = property.getValue();
                    p.put(propName, propVal);
                }
            }
        }
    }
	
    /**
     * Both components must exist at their fixed paths; otherwise
     * getServerSoftwareComponentInterface throws before any value is returned.
     */
    private Properties getServerConfiguration(UserContextInterface userContext) throws Exception{
    	log.debug("< getServerConfiguration(UserContextInterface)");
    	Properties p = new Properties();
        SoftwareComponentInterface application = getServerSoftwareComponentInterface(userContext, SERVER_SWC_PATH);
        loadProperties(application, p);
        application = getServerSoftwareComponentInterface(userContext, MIDTIER_SWC_PATH);
        loadProperties(application, p);
        log.debug(p);
        log.debug("> getServerConfiguration(UserContextInterface)");
        return p;
    }
    
	/**
	 * Returns the session's data map, first loading into it the settings of
	 * the server and mid-tier software components if they are not there yet.
	 */
    private Map getDataMap(CreditRiskSession session) throws Exception {
        log.debug("< getDataMap()");        

        // The map lives in the session, so every session-based method shares both the
        // configuration and the cached logical server for that session.
        Map objects = (Map) session.get(DATA_MAP_KEY);        

        if (objects == null) {
            objects = new HashMap();
            session.put(DATA_MAP_KEY, objects);
        }
        if (!objects.containsKey(APPLICATION_CONFIGURATION)) {
            ConfigurationServiceInterface configService = _configurationService;
            
            if (configService == null) {
                configService = new ConfigurationServiceStub();
                ((ConfigurationServiceStub)configService).setSession(session);
            } 
            
            Properties serverConfig = configService.getSettings(SERVER_SWC_NAME);
            Properties midtierConfig  = configService.getSettings(MIDTIER_SWC_NAME);
            // putAll lets mid-tier settings replace server settings with the same key, the same
            // precedence getServerConfiguration gives; the server Properties object itself becomes
            // the cached configuration.
            serverConfig.putAll(midtierConfig);
            
            log.debug("Aggregated config properties: " + serverConfig.toString());
            
            objects.put(APPLICATION_CONFIGURATION, serverConfig);
        }        
        log.debug("> getDataMap()");
        return objects;
    }
    
	
	/**
	 * Same filtering as getServerModules(session), but without the main server component.
	 */
	public SoftwareComponentInterface[] getDependentServerModules(CreditRiskSession session) throws Exception{
		return getServerModules(session, false); // do not include core
	}

	/**
	 * Returns the software components found in the folders beside the
	 * main component's folder, excluding the main component itself.
	 */
	private List<SoftwareComponentInterface> getDependentComponents(SoftwareComponentInterface mainSwc)throws Exception {
		List<SoftwareComponentInterface> dependentComponents = new ArrayList<SoftwareComponentInterface>();

		// Climbs two levels, to the component's own folder and then to the folder holding all
		// component folders. Each sibling folder contributes the first Application item it holds,
		// and folders with none are skipped. The main component's own folder is among the
		// siblings, so the equals check keeps the main component out.
		FolderInterface parentFolder = mainSwc.getParent();
		FolderInterface commonFolder = parentFolder.getParent();

		List componentFolders = commonFolder.getSubfolders();

		for (int i = 0; i < componentFolders.size(); i++) {
			FolderInterface componentFolder = (FolderInterface) componentFolders
					.get(i);

			List components = componentFolder.getItemsByType("Application");
			if (components.size() > 0) {
				SoftwareComponentInterface swc = (SoftwareComponentInterface) components
						.get(0);
				if(!mainSwc.equals(swc))dependentComponents.add(swc);
			}
		}
		return dependentComponents;
	}

	/**
	 * Gets a list of the server modules for the credit risk server. Option of
	 * whether or not to include the main server SoftwareComponentInterface or not.
	 */
	private SoftwareComponentInterface[] getServerModules(CreditRiskSession session, boolean includeCore) throws Exception {
		SoftwareComponentInterface serverSoftwareComponent = getServerComponent(session);
		List list = getDependentComponents(serverSoftwareComponent);
		// The core component, when wanted, goes last, after the dependents in subfolder order.
		if(includeCore) list.add(serverSoftwareComponent);
		/*
		 * list currently contains instances of SoftwareComponentInterface.
		 * some of these will be mid-tier modules, which we do not want.
		 * eliminate these
		 */
		List components = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			SoftwareComponentInterface dependentComponent = (SoftwareComponentInterface) list
					.get(i);
			String classId = dependentComponent.getClassIdentifier();
			// A null class identifier is kept; the suffix check is case-sensitive, so only
			// identifiers ending exactly in "mid" are dropped.
			if(classId == null || !(classId.endsWith("mid"))) components.add(dependentComponent);
		}
		
		return (SoftwareComponentInterface[])components.toArray(new SoftwareComponentInterface[components.size()]);
	}
	
	
	
	public SoftwareComponentInterface getServerComponent(CreditRiskSession session) throws Exception{
		UserContextInterface userContext = session.getUserContext();
        return getServerSoftwareComponentInterface(userContext, SERVER_SWC_PATH);
	}
	
	/**
	 * Gets a list of the server modules for the credit risk server, including the main module
	 */
	public SoftwareComponentInterface[] getServerModules(CreditRiskSession session) throws Exception {
		return getServerModules(session, true); // include core
	}
	
	
	/**
	 * Given a component name, finds the server module whose "Analysis Wizard"
	 * folder holds a single folder of that name and returns the module's
	 * risk.component.code setting.
	 */
	public String getComponentCode(CreditRiskSession session, String componentName) throws Exception {
		// Only modules whose Analysis Wizard folder has exactly one subfolder take part; modules
		// with no such folder, or with several subfolders, are passed over, and the name
		// comparison is case-sensitive.
		SoftwareComponentInterface[] serverModules = getServerModules(session);
		for (SoftwareComponentInterface module : serverModules) {
			FolderInterface swcFolder = module.getParent();
			FolderInterface awFolder = swcFolder.getSubfolder("Analysis Wizard");
			if (awFolder == null)
				continue;
			List awSubFolders = awFolder.getSubfolders();
			if (awSubFolders.size() == 1) {
				FolderInterface componentFolder =  (FolderInterface) awSubFolders.get(0);
				if (componentFolder.getName().equals(componentName)) {
					// Reads the module's settings from the configuration service, keyed by module
					// name, using a stub bound to this session when none is injected.
					ConfigurationServiceInterface configService = _configurationService;
					if (configService == null) {
						ConfigurationServiceStub stub = new ConfigurationServiceStub();
						stub.setSession(session);
						configService = stub;
					}
					// Settings are looked up by the module's own name, not by the fixed server or
					// mid-tier names, and the result is null if the key is unset.
					Properties props = configService.getSettings( module.getName());
					return props.getProperty("risk.component.code");
				}
			}
		}
		return null; // we have looked everywhere--we can't find a module containing the specified component
	}
	
	/**
	 * used by getValidComponents(CreditRiskSession session)
	 */
	private void refreshComponentSetinitInformation(CreditRiskSession crSession) throws Exception{
		// The cached list is replaced first, so if any later step throws, the list stays empty.
		// getValidComponents then skips updating _date and retries on its next call.
		SoftwareComponentInterface[] modules = getServerModules(crSession);
		_productIdentifiers = new ArrayList<String>(modules.length);
		// The macro takes a space-separated list and walks it token by token, at most 999 tokens,
		// stopping at the first empty one. It appends each token whose %sysprod(PRODNUM...) check
		// is positive to the global macro variable _result.
		String macro = "%macro checkit(pnums);" +
				"%global _result;" +
				"%let _result=;" +
				"%do i = 1 %to 999 %by 1; " +
				"%let pnum = %scan(&pnums,&i,%str( ));" +
				"%if &pnum = %then %goto theend;" +
				"%if %eval(%sysprod(PRODNUM&pnum) > 0) %then %do;" +
				"%let _result = &_result &pnum;" +
				"%end;" +
				"%end;" +
				"%theend:" +
				"%mend;";
		
		StringBuffer buf = new StringBuffer(macro);
		// Appends the call: two modules with identifiers A and B give %checkit(A B );. The same
		// identifiers are kept in prodnumsToCheck to filter the answer.
		buf.append("%checkit(");
		List<String> prodnumsToCheck = new ArrayList<String>(modules.length);
		for (SoftwareComponentInterface module : modules) {
			String identifier = module.getProductIdentifier();
			buf.append(identifier).append(" ");
			prodnumsToCheck.add(identifier);
		}
		
		buf.append(");");
		

		SASSession session = crSession.getConnectionManager().createIOMSession();
		ILanguageService submitter = session.getLanguageService();
		
		// The macro must have run before the query below reads _RESULT.
		submitter.Submit(buf.toString());
		
		Connection c = crSession.getConnection();
		Statement st = null ;
		ResultSet rs = null;
		try{
		st = c.createStatement();
		// The global macro variable is read back through the session's JDBC connection from the
		// sashelp.vmacro view, which stores macro variable names in upper case.
		rs = st.executeQuery("select value from sashelp.vmacro where name='_RESULT'");
		rs.next();
		String prodnumStr = rs.getString(1);
		if (prodnumStr != null){ // non-null value means that one or more of the prodnum codes from macro call matches
			// Splitting on single spaces can yield empty or unexpected tokens; only tokens that
			// were in the request are kept.
			String[] prodnums = prodnumStr.split(" ");
			for (String prodnum : prodnums){
				if (prodnumsToCheck.contains(prodnum)){
					_productIdentifiers.add(prodnum);
				}
			}
		}
		}
		finally{
			if (rs != null){
				try{ 
					rs.close(); 
					}
				catch (Exception e){log.error(e);}
			}
		}
	}

	/**
	 * Returns the product numbers of the licensed server modules.
	 * 
	 * The list is cached and refreshed once more than a day has passed
	 * since the last refresh.
	 */
	public synchronized List<String> getValidComponents(CreditRiskSession session) throws Exception{
		
		// Synchronized because _date and _productIdentifiers are shared by all callers of this
		// instance; the refresh runs with whichever session happens to call.
		long now = System.currentTimeMillis();
		
		// Integer division counts whole days, and the test needs more than one. After 36 hours the
		// value is 1 and the cache is reused; after 48 hours it is 2 and a refresh runs.
		long approxDaysSince = ((now - _date) / MILLISECS_PER_DAY);
		
		if (approxDaysSince > 1){
			refreshComponentSetinitInformation(session);
			_date = now;
		}
		
		// Returns a copy, so callers cannot change the cached list.
		List<String> validComponents = new ArrayList<String>(_productIdentifiers.size());
		validComponents.addAll(_productIdentifiers);
		
		return validComponents;
	}
	
	/**
     * get the path to the folder to be used as the destination when importing cube metadata
    */
	public String getCubeDestinationMetadataFolder(CreditRiskSession session) throws Exception{
		
		Map map = getDataMap(session);
		Properties applicationConfiguration = (Properties) map.get(APPLICATION_CONFIGURATION);
		
		return applicationConfiguration.getProperty(CUBE_METAFOLDER_DEST_KEY);
	}
}
