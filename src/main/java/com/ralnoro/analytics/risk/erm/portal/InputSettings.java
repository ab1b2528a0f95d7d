/*
 * Builds the settings an UpdatePortal run uses from -name=value command-line arguments, optionally
 * layered over a properties file named by -settingsFile, then checks them and derives
 * product-specific names. createFromCommandLineArgs parses and validates. syncWithMetadata must
 * then be called with the driver before any getter that returns entities, users, the web service
 * or BI Dashboard locations, since those come from metadata queries through that driver. Entity
 * and user lists are split on a one-character delimiter and matched case-insensitively against
 * identity group members, and the chosen users are stored on each EntityData.
 */
package com.ralnoro.analytics.risk.erm.portal;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

class InputSettings
{
	/**
	 * Read only while scanning the arguments for a settings file; fillInFromSettingsMap does not
	 * check or convert it, though it stays in the merged map.
	 */
	public static final String SETTINGS_FILE = "settingsFile";
	
	public static final String OPERATION = "operation";

	public static final String OMR_HOST = "metadataHost";

	public static final String OMR_PORT = "metadataPort";

	public static final String OMR_USER = "metadataUser";

	public static final String OMR_PASSWORD = "metadataPassword";

	public static final String OMR_REPOSITORY = "metadataRepository";

	public static final String DAV_HOST = "davHost";

	public static final String DAV_PORT = "davPort";

	public static final String DAV_BASE_URL = "davBaseURL";

	public static final String BID_JDBC_DRIVER_HOST = "bidJDBCDriverHost";

	public static final String BID_JDBC_DRIVER_PORT = "bidJDBCDriverPort";

	public static final String PRODUCT = "product";

	public static final String USER_SUPPLIED_DEFINITIONS = "pageDefinitions";

	public static final String ENTITIES = "entities";

	public static final String USERS = "users";

	public static final String DELIMITER = "delimiter";

	/**
	 * Required only when the operation is remove.
	 */
	public static final String REMOVE_DASHBOARDS = "removeDashboards";
	
	public static final String VERBOSE = "verbose";
	
	public static final String VERBOSE_METADATA = "verboseMetadata";
	
	public static final String ENABLE_SAMPLE_DATA_WARNINGS = "enableSampleDataWarnings";
	
	/**
	 * Optional; defaults to 1.3 when absent.
	 */
	public static final String RRR_VERSION = "rrrVersion";

	private String _operation;

	private String _omrHost;

	private int _omrPort;

	private String _omrUser;

	private String _omrPassword;
	
	private String _omrRepository;

	private String _davHost;

	private int _davPort;

	private String _davBaseURL;

	private String _bidJDBCDriverHost;

	private int _bidJDBCDriverPort;
	
	private String _rrrVersion;
	
	private boolean _enableSampleDataWarnings = false;

	private String _product;

	private String _productFolderName;

	private String _serverSoftwareComponentClassIdentifier;

	private String _midtierSoftwareComponent;

	private String _productEntitiesGroupName;

	private String _bidDataSourceSuffix;

	private String _userSuppliedDefinitions;

	private String _entitiesToPopulate;

	private String _usersToPopulate;

	/**
	 * Holds exactly one character after fillInFromSettingsMap and is used as the StringTokenizer
	 * delimiter for the entity and user lists.
	 */
	private String _delimiterChar;

	private boolean _removeDashboards = false;
	
	private Templates _templates;
	
	/**
	 * Replaced by the merged file-plus-command-line map in fillInFromSettingsMap; used here only
	 * for printing.
	 */
	private Map<String, String> _allSettings = new LinkedHashMap<String, String>();

	private File _userSuppliedDefinitionsDir;

	/**
	 * Every member entity of the product's entities identity group, filled by syncWithMetadata;
	 * _entities is drawn from it.
	 */
	private List<EntityData> _allDefinedEntities;

	private List<EntityData> _entities; // entities we will use

	private String _productWebService;

	private String _biDashboardRootMetadataFolderID; // in metadata

	private File _biDashboardRootConfigDirectory; // on the local file system

	/**
	 * Set by syncWithMetadata; the metadata lookups below dereference it, so they need that call
	 * first.
	 */
	private UpdatePortal _driver;

	private ProductComponents _componentsConfigd;
	
	private boolean _verboseOutput = false;
	
	private boolean _verboseMetadata = false;

	/**
	 * Private so instances come only from createFromCommandLineArgs, which fills every required
	 * field.
	 */
	private InputSettings()
	{

	}
	
	/**
	 * Settings-file values are loaded first and command-line values are put over them, so
	 * -metadataPort=8562 on the command line wins over metadataPort in the file. Throws
	 * IllegalArgumentException for malformed arguments or missing or invalid settings, and an I/O
	 * exception if the named file cannot be opened or read.
	 */
	public static InputSettings createFromCommandLineArgs(String[] commandLineArgs) throws Exception
	{
		//
		// Get all of the settings
		//
		InputSettings settings = new InputSettings();
		
		// LinkedHashMap keeps insertion order, so the printed settings list file keys first; a key
		// repeated on the command line keeps its first position but takes the new value.
		Map<String, String> settingsMap = new LinkedHashMap<String, String>();
		
		// Deal with any settings in a properties file first
		File optionalSettingsFile = preprocessCommandLineArgs(commandLineArgs);
		if (optionalSettingsFile != null)
		{
			Properties props = new Properties();
			FileInputStream fis = new FileInputStream(optionalSettingsFile);
			try
			{
				props.load(fis);
			}
			finally
			{
				// Closed in finally so the file handle is released even when load throws on
				// malformed input.
				fis.close();
			}
			settingsMap.putAll((Map)props);			
		}
		
		Map<String, String> map = createSettingsMapFromCommandLineArgs(commandLineArgs);
		settingsMap.putAll(map);
		settings.fillInFromSettingsMap(settingsMap);
		settings._templates = Templates.create();
		return settings;
	}

	/**
	 * Checks the shape of every argument before any is split, so
	 * createSettingsMapFromCommandLineArgs can assume each has an '=' at index 1 or later. The
	 * first character is dropped without being checked, so -settingsFile=a.properties and
	 * xsettingsFile=a.properties both name the file; if it is given twice, the last one wins.
	 * Returns null when no settings file is named.
	 */
	private static File preprocessCommandLineArgs(String[] commandLineArgs) throws IllegalArgumentException
	{
		File settingsFile = null;
		for (int i = 0; i < commandLineArgs.length; i++)
		{
			String arg = commandLineArgs[i];
			
			if (arg == null || arg.length() == 0)
				throw new IllegalArgumentException("Argument " + arg + " is not of the form -<settingName>=<settingValue>");

			int equalsIndex = arg.indexOf('=');

			// Rejects an argument with no '=' (index -1) or one starting with '=' (index 0); -=x
			// passes with an empty name.
			if (equalsIndex < 1)
				throw new IllegalArgumentException("Argument " + arg + " is not of the form -<settingName>=<settingValue>");
			
			String settingName = arg.substring(1, equalsIndex);
			
			if (SETTINGS_FILE.equals(settingName))
			{
				String settingValue = arg.substring(equalsIndex + 1);
				settingsFile = new File(settingValue);
			}
		}
		
		return settingsFile;
	}
	
	/**
	 * Relies on preprocessCommandLineArgs having already rejected null, empty and '='-less
	 * arguments, which substring would otherwise throw on here. Splits at the first '=', so
	 * -davBaseURL=/a=b gives the name davBaseURL and the value /a=b; a repeated name keeps its
	 * last value.
	 */
	private static Map<String, String> createSettingsMapFromCommandLineArgs(String[] commandLineArgs) throws IllegalArgumentException
	{
		Map<String, String> settingsMap = new LinkedHashMap<String, String>();
		for (int i = 0; i < commandLineArgs.length; i++)
		{
			String arg = commandLineArgs[i];
			int equalsIndex = arg.indexOf('=');

			String settingName = arg.substring(1, equalsIndex);
			String settingValue = arg.substring(equalsIndex + 1);
			
			settingsMap.put(settingName, settingValue);
		}
		return settingsMap;
	}
	

	/**
	 * Reads every required setting before validating, so a missing one is reported first.
	 * getRequiredSetting and validate throw through error, stopping at the first problem, and
	 * Integer.parseInt throws NumberFormatException on a non-numeric port before validate runs.
	 */
	private void fillInFromSettingsMap(Map<String, String> settings)
	{
		_allSettings = settings;
		_operation = getRequiredSetting(OPERATION, settings);
		_omrHost = getRequiredSetting(OMR_HOST, settings);
		_omrPort = Integer.parseInt(getRequiredSetting(OMR_PORT, settings));
		_omrUser = getRequiredSetting(OMR_USER, settings);
		_omrPassword = getRequiredSetting(OMR_PASSWORD, settings);
		_omrRepository = getRequiredSetting(OMR_REPOSITORY, settings);
		_davHost = getRequiredSetting(DAV_HOST, settings);
		_davPort = Integer.parseInt(getRequiredSetting(DAV_PORT, settings));
		_davBaseURL = getRequiredSetting(DAV_BASE_URL, settings);
		_bidJDBCDriverHost = getRequiredSetting(BID_JDBC_DRIVER_HOST, settings);
		_bidJDBCDriverPort = Integer.parseInt(getRequiredSetting(BID_JDBC_DRIVER_PORT, settings));
		_product = getRequiredSetting(PRODUCT, settings);
		_userSuppliedDefinitions = getRequiredSetting(USER_SUPPLIED_DEFINITIONS, settings);
		_entitiesToPopulate = getRequiredSetting(ENTITIES, settings);
		_usersToPopulate = getRequiredSetting(USERS, settings);
		// The delimiter is trimmed and cut to its first character, so ' ;| ' becomes ';', and an
		// absent or blank value becomes ','.
		_delimiterChar = settings.get(DELIMITER);
		if (_delimiterChar != null)
			_delimiterChar = _delimiterChar.trim();
		if (this._delimiterChar == null || _delimiterChar.length() == 0)
		{
			_delimiterChar = ",";
		}
		else 
		{
			_delimiterChar = _delimiterChar.substring(0,1);
		}
		
		_rrrVersion = settings.get(RRR_VERSION);
		if (_rrrVersion == null)
		{
			_rrrVersion = "1.3";
		}
		
		// Checked before validate, so an unknown operation skips this step and is then rejected by
		// validate.
		if (_operation.equalsIgnoreCase("remove"))
		{
			String removeDashes = getRequiredSetting(REMOVE_DASHBOARDS, settings);
			_removeDashboards = Boolean.parseBoolean(removeDashes);			
		}
			
		// optional options
		String verboseOutput = settings.get(VERBOSE);
		if (verboseOutput != null)
		{
			_verboseOutput = Boolean.parseBoolean(verboseOutput);
		}
		
		String verboseMetadata = settings.get(VERBOSE_METADATA);
		if (verboseMetadata != null)
		{
			_verboseMetadata = Boolean.parseBoolean(verboseMetadata);
		}
		
		String enableSampleDataWarnings = settings.get(ENABLE_SAMPLE_DATA_WARNINGS);
		if (enableSampleDataWarnings != null)
		{
			_enableSampleDataWarnings = Boolean.parseBoolean(enableSampleDataWarnings);
		}
		
		// 
		// now do other processing
		//
		_product = _product.toLowerCase(); // just for ease of programming, use lower-case.

		// Runs after the product is lower-cased, so RMB and Rmi are accepted as rmb and rmi.
		validate();

		// validate has limited the product to rmb or rmi, so one of these branches always sets the
		// component identifiers, the entities group name and the folder name.
		if (_product.equals("rmb"))
		{
			_serverSoftwareComponentClassIdentifier = "rmbcomnsvr";
			_midtierSoftwareComponent = "riskmbkmid";
			_productEntitiesGroupName = "RmbEntities";
			_productFolderName = "SAS Risk Management For Banking";
		}
		else if (_product.equals("rmi"))
		{
			_serverSoftwareComponentClassIdentifier = "rmicomnsvr";
			_midtierSoftwareComponent = "riskminmid";
			_productEntitiesGroupName = "RmiEntities";
			_productFolderName = "SAS Risk Management For Insurance";
		}

		// The data source suffix is the lower-case product code itself, such as rmi.
		_bidDataSourceSuffix = _product;
		_userSuppliedDefinitionsDir = new File(_userSuppliedDefinitions);

		Utils.println("");
		Utils.println("");
		// Prints the whole merged map with every value as given.
		Utils.println("UpdatePortal arguments: " + _allSettings);
		Utils.println("");
	}

	/**
	 * Returns the trimmed value. A missing key never returns, because error throws; a blank value
	 * passes as an empty string.
	 */
	private String getRequiredSetting(String settingName, Map settings)
	{
		String settingValue = (String) settings.get(settingName);
		if (settingValue == null)
			error("Missing \"" + settingName + "\" input setting.");
		else
			settingValue = settingValue.trim();
		return settingValue;
	}

	/**
	 * Ports must lie in 1..65535, so 0 or 70000 is rejected; checks run in order and the first
	 * failure throws.
	 */
	private void validate()
	{
		if (!_operation.equalsIgnoreCase("add") && !_operation.equalsIgnoreCase("remove"))
			error("Operation argument must be either ADD or REMOVE.");

		if (_omrPort <= 0 || _omrPort > 65535)
			error("Invalid \"metadataPort\" argument.");

		if (_davPort <= 0 || _davPort > 65535)
			error("Invalid \"davPort\" argument.");

		if (_bidJDBCDriverPort <= 0 || _bidJDBCDriverPort > 65535)
			error("Invalid \"bidJDBCDriverPort\" argument.");

		if (!_product.equals("rmb") && !_product.equals("rmi"))
			error("Unrecognized value for \"product\" argument: " + _product);
	}

	/**
	 * This returns a lower-case value.
	 */
	String getProduct()
	{
		return _product;
	}

	String getProductFolderName()
	{
		return _productFolderName;
	}

	/**
	 * Prints the message between dashed lines on standard error, then always throws
	 * IllegalArgumentException, so callers can treat it as never returning.
	 */
	private void error(String msg)
	{
		System.err.println("-------------------------------------------");
		System.err.println(msg);
		System.err.println("-------------------------------------------");
		System.err.println("");
		throw new IllegalArgumentException(msg);
	}

	String getDavUrlPrefix()
	{
		// <host>:<port><baseURL>
		String davPrefix = _davHost + ":" + _davPort + _davBaseURL;
		return davPrefix;
	}

	String getMidTierURL()
	{
		return "http://" + _davHost + ":" + _davPort;
	}

	String getBIDashboardJDBCHost()
	{
		return _bidJDBCDriverHost;
	}

	int getBIDashboardJDBCPort()
	{
		return _bidJDBCDriverPort;
	}
	
	String getRRRVersion()
	{
		return _rrrVersion;
	}

	boolean isAddPortalMetadata()
	{
		// Compares ignoring case; validate has ensured the operation is add or remove, so false
		// means remove.
		return _operation.equalsIgnoreCase("add");
	}

	String getMetadataHost()
	{
		return _omrHost;
	}

	int getMetadataPort()
	{
		return _omrPort;
	}

	String getMetadataUser()
	{
		return _omrUser;
	}

	String getMetadataPassword()
	{
		return _omrPassword;
	}
	
	String getMetadataRepository()
	{
		return _omrRepository;
	}

	String getServerSoftwareComponentClassIdentifier()
	{
		return _serverSoftwareComponentClassIdentifier;
	}

	/**
	 * Must run after createFromCommandLineArgs and before getEntities, getWebService, the BI
	 * Dashboard getters, getComponentsConfigd and getEntityRoot. Entities are chosen before users
	 * are resolved, because the user step walks _entities, and ProductComponents.create receives
	 * this only after the other metadata-derived fields are set.
	 */
	void syncWithMetadata(UpdatePortal driver) throws Exception
	{
		_driver = driver;

		_allDefinedEntities = getIdentityGroupMemberEntitiesOfType(_productEntitiesGroupName, "IdentityGroup"); // the
																												// product-specific
																												// entity
																												// identity
																												// group
																												// name
		Utils.println("");
		Utils.println("All defined entities in metadata: " + _allDefinedEntities);
		Utils.println("User given list of entities: " + _entitiesToPopulate);
		// Figure out which entities to use
		if ("*".equals(_entitiesToPopulate))
		{
			// Only an exact * after trimming selects every entity; copying keeps
			// _allDefinedEntities apart from the list in use.
			_entities = new ArrayList<EntityData>(_allDefinedEntities);
		}
		else
		{
			_entities = filterEntities();
		}

		Utils.println("Using entities: " + _entities);

		determineUsersInEntitiesToUse();

		_productWebService = determineWebService();

		determineBIDashboardConfig();

		// determine what components may be needed later on
		_componentsConfigd = ProductComponents.create(this, driver);
		Utils.println("All components defined for " + getServerSoftwareComponentClassIdentifier() + ": " + _componentsConfigd);
	}

	/**
	 * Reads two Application Configuration properties of the bidashmid component:
	 * bid.DashboardConfig, a directory that must exist on the machine running this code, and
	 * bid.metadataRootFolder, a folder path resolved with getFolder. Throws when either cannot be
	 * found.
	 */
	private void determineBIDashboardConfig() throws Exception
	{
		// Get config dir from bid.DashboardConfig property; IT MUST EXIST on this machine!!

		// find the BI Dashboard software component:
		OMRObject bidComponent = _driver.getRequiredObjectWithAttribute("SoftwareComponent", "ClassIdentifier", "bidashmid");

		// its application configuration property set:
		String propSet = _driver.getRequiredAssociatedObjectID("SoftwareComponent", bidComponent.getID(), "PropertySets", "PropertySet", "Application Configuration");

		OMRObject dirProperty = _driver.getRequiredAssociatedObject("PropertySet", propSet, "SetProperties", "Property", "bid.DashboardConfig");

		String directory = dirProperty.getAttribute("DefaultValue");

		// Backslashes become forward slashes before the existence check, so C:\cfg\bid is tested
		// as C:/cfg/bid.
		directory = Utils.replaceAll(directory, "\\", "/");
		File dir = new File(directory);
		if (!dir.exists())
			throw new Exception("BI Dashboard configuration directory, as given in metadata, does not exist: " + directory);
		this._biDashboardRootConfigDirectory = dir;

		OMRObject folderProperty = _driver.getRequiredAssociatedObject("PropertySet", propSet, "SetProperties", "Property", "bid.metadataRootFolder");

		String folderPath = folderProperty.getAttribute("DefaultValue");
		// getFolder expects a leading slash, so Dashboards/Root becomes /Dashboards/Root, while a
		// path already starting with / is used as is.
		String pathToLookup = !folderPath.startsWith("/") ? "/" + folderPath : folderPath;
		String folderId = getFolder(pathToLookup);
		if (folderId == null)
			throw new Exception("Could not find BI Dashboard configuration folder in metadata: " + folderPath);

		this._biDashboardRootMetadataFolderID = folderId;

		if (this._biDashboardRootMetadataFolderID == null || this._biDashboardRootConfigDirectory == null)
			throw new Exception("Could not find the BI Dashboard software component configuration.");

	}

	String getBIDashboardRootMetadataFolder()
	{
		return _biDashboardRootMetadataFolderID;
	}

	File getBIDashboardRootConfigDirectory()
	{
		return _biDashboardRootConfigDirectory;
	}

	ProductComponents getComponentsConfigd()
	{
		return _componentsConfigd;
	}

	/**
	 * Tokens keep the user's order and are not trimmed, so with delimiter ',' the list 'A, B'
	 * looks up ' B'. Names with no matching entity are dropped without error, and an entity named
	 * twice is added once, using List.contains.
	 */
	private List<EntityData> filterEntities()
	{
		List<EntityData> entities = new ArrayList<EntityData>();
		StringTokenizer st = new StringTokenizer(_entitiesToPopulate, _delimiterChar);
		while (st.hasMoreTokens())
		{
			String userGivenEntityName = st.nextToken();
			EntityData entity = getConfiguredEntity(userGivenEntityName);
			if (entity != null && !entities.contains(entity))
			{
				entities.add(entity);
			}
		}
		return entities;
	}

	/**
	 * Returns the first entity whose display name equals the given name ignoring case, or null
	 * when none does.
	 */
	private EntityData getConfiguredEntity(String userGivenEntityName)
	{
		EntityData out = null;
		for (EntityData entity : _allDefinedEntities)
		{
			if (entity.getDisplayName().equalsIgnoreCase(userGivenEntityName))
			{
				out = entity;
				break;
			}
		}
		return out;
	}

	/**
	 * Without *, the user list is de-duplicated ignoring case while keeping the first spelling, so
	 * bob,BOB,ann gives [bob, ann]. For each chosen entity, the Person members of the identity
	 * group with the entity's name are fetched; they are either all taken or intersected with that
	 * list by Utils.intersectCaseInsensitive, and the result is stored on the entity.
	 */
	private void determineUsersInEntitiesToUse() throws Exception
	{
		Utils.println("");
		Utils.println("User given list of users: " + _usersToPopulate);

		boolean useAllUsersInEntity = "*".equals(_usersToPopulate);
		List<String> users = new ArrayList<String>();
		if (!useAllUsersInEntity)
		{
			List<String> upperUsers = new ArrayList<String>();
			StringTokenizer st = new StringTokenizer(_usersToPopulate, _delimiterChar);
			while (st.hasMoreTokens())
			{
				String user = st.nextToken();

				String upperUser = user.toUpperCase();
				if (!upperUsers.contains(upperUser))
				{
					upperUsers.add(upperUser);
					users.add(user);
				}
			}
		}
		for (EntityData entity : _entities)
		{
			List<String> allUsersInEntity = getIdentityGroupMemberNamesOfType(entity.getName(), "Person");// all
																										// users
																										// in
																										// the
																										// entity
			Utils.println("Entity " + entity + " contains users: " + allUsersInEntity);
			List<String> usersInEntityToUse = null; // the users we will use in
													// this entity for
													// population

			if (useAllUsersInEntity)
			{
				usersInEntityToUse = allUsersInEntity;
			}
			else
			{
				usersInEntityToUse = Utils.intersectCaseInsensitive(allUsersInEntity, users);
			}
			Utils.println("Using entity " + entity.getName() + " users: " + usersInEntityToUse);
			entity.setUsers(usersInEntityToUse);
		}
	}

	/**
	 * Follows the mid-tier software component to its registered-application deployed component,
	 * then to that component's Connection URI TCP/IP source connection, and returns that
	 * connection's Service attribute.
	 */
	private String determineWebService() throws Exception
	{
		OMRObject midtierComponent = _driver.getRequiredSoftwareComponent(_midtierSoftwareComponent);

		OMRObject regdApp = _driver.getRequiredAssociatedObject(midtierComponent.getType(), midtierComponent.getID(), "DeployedComponents", "DeployedComponent", "Registered SAS Application");

		OMRObject connection = _driver.getRequiredAssociatedObject(regdApp.getType(), regdApp.getID(), "SourceConnections", "TCPIPConnection", "Connection URI");

		String serviceString = connection.getAttribute("Service");

		return serviceString;
	}

	/**
	 * Return an upper case list.
	 */
	static List<String> upList(List<String> strings)
	{
		// Upper-cases and drops repeats, keeping first-seen order, so [a, A, b] gives [A, B].
		List<String> out = new ArrayList<String>(strings.size());
		for (String str : strings)
		{
			String upString = str.toUpperCase();
			if (!out.contains(upString))
				out.add(upString);
		}
		return out;
	}

	/**
	 * Get the names of the members of the identity group with the given name
	 * that are of the given type.
	 */
	public List<String> getIdentityGroupMemberNamesOfType(String identityGroupName, String memberType) throws Exception
	{
		Utils.println("Getting members of identity group " + identityGroupName + " of type " + memberType);
		// The group is looked up by name first; a name with no group throws rather than giving an
		// empty list.
		String identityGroupID = _driver.getObjectIdByName("IdentityGroup", identityGroupName);
		if (identityGroupID == null)
			throw new Exception("Could not find the identity group named " + identityGroupName);

		List<String> memberNames = _driver.getAssociatedObjectNames("IdentityGroup", identityGroupID, "MemberIdentities", memberType);

		return memberNames;
	}

	/**
	 * Get the members of the identity group with the given name that are of
	 * the given type, as entities.
	 */
	private List<EntityData> getIdentityGroupMemberEntitiesOfType(String identityGroupName, String memberType) throws Exception
	{
		Utils.println("Getting members of identity group " + identityGroupName + " of type " + memberType);
		String identityGroupID = _driver.getObjectIdByName("IdentityGroup", identityGroupName);
		if (identityGroupID == null)
			throw new Exception("Could not find the identity group named " + identityGroupName);

		// Same lookup as getIdentityGroupMemberNamesOfType, but the driver returns EntityData
		// objects instead of names; syncWithMetadata calls it with member type IdentityGroup.
		List<EntityData> entities = _driver.getAssociatedEntities("IdentityGroup", identityGroupID, "MemberIdentities", memberType);

		return entities;
	}

	List<EntityData> getEntities()
	{
		return _entities;
	}

	/**
	 * Queries metadata on every call, so syncWithMetadata must have set the driver first. Follows
	 * the server component's Application Configuration property set to the risk.entity.root
	 * property and returns its DefaultValue.
	 */
	String getEntityRoot() throws Exception
	{
		// PropSet (Application Configuration)
		// --> Properties --> risk.entity.root

		OMRObject component = _driver.getRequiredSoftwareComponent(_serverSoftwareComponentClassIdentifier);

		OMRObject propSet = _driver.getRequiredAssociatedObject("SoftwareComponent", component.getID(), "PropertySets", "PropertySet", "Application Configuration");

		OMRObject entityRoot = _driver.getRequiredAssociatedObject("PropertySet", propSet.getID(), "SetProperties", "Property", "risk.entity.root");

		return entityRoot.getAttribute("DefaultValue");
	}

	String getWebService()
	{
		return _productWebService;
	}

	boolean getRemoveDashboards()
	{
		return _removeDashboards;
	}
	
	Templates getTemplates()
	{
		return _templates;
	}

	File getDefinitionsDir()
	{
		return _userSuppliedDefinitionsDir;
	}

	String getBIDashboardDataSourceSuffix()
	{
		return _bidDataSourceSuffix;
	}
	
	boolean isVerboseOutput()
	{
		return this._verboseOutput;
	}
	
	boolean isVerboseMetadataOutput()
	{
		return this._verboseMetadata;
	}
	
	boolean isEnableSampleDataWarnings()
	{
		return _enableSampleDataWarnings;
	}

	public String toString()
	{
		return "InputSettings: " + _allSettings;
	}
	
	/**
	 * Returns the metadata id of the last folder in the path, or null if any folder is missing.
	 * For example, "/A/B/C" splits into ["", "A", "B", "C"]. The empty segment selects the BIP
	 * Service component, "A" is found as a root folder under that component, and "B" and "C" are
	 * each found under the previous folder. A path with a single folder such as "/A" returns the
	 * id of that root folder.
	 */
	private String getFolder(String path) throws Exception
	{
		// split drops trailing empty strings, so /A/ gives ["", "A"] and / gives an empty array,
		// which falls through to return null.
		String[]folders = path.split("/");
		boolean nextFolderIsRoot = false;
		String parentId = null;
		// Look up the path... All paths start with a / i.e. /bi service folder
		// The first /somefolder... will be the root folder
		for(int i=0; i<folders.length; i++)
		{
			// A blank folder marks the start of the path
			if(folders[i].length() < 1)
			{
				// Looking up the root folder set the name to the SoftwareComponent and set nextFolderIsRoot flag true;
				parentId = _driver.getObjectId("SoftwareComponent", "*[@Name='BIP Service']");
				// Any empty segment, including one from //, restarts the lookup at this component,
				// so /A//B looks up B as a root folder.
				nextFolderIsRoot = true;
				continue;
			}
			// If this is the root folder we need to look up UUID based on parent software component
			if(nextFolderIsRoot)
			{
				// A root folder is matched by name and by its link to the software component
				// rather than by a parent tree; when it is the last segment, whatever id the
				// driver returns is passed back directly.
				parentId = _driver.getObjectId("Tree", "*[@Name='" + folders[i] +
					"' and @PublicType='Folder']" +
					"[SoftwareComponents/SoftwareComponent[@Id='" + parentId + "']]");
				nextFolderIsRoot = false;
				if(i == folders.length -1)
					return parentId;
				continue;
			}
			String folderName = folders[i];
			// Every folder below the root is matched by name and by its parent tree's id.
			String folderId = _driver.getObjectId("Tree", "*[@Name='" + folderName +
				"' and @PublicType='Folder']" +
				"[ParentTree/Tree[@Id='" + parentId + "']]");
			if (folderId == null)
			{
				Utils.println("Folder in path " + path + " was not found.  Could not find folder with name "+folderName+" and parent id of " +parentId);
				return null;
			}
			
			// If we are at the bottom of the path return this uuid
			if(i == folders.length -1)
			{
				Utils.println("Found bottom folder at path " + path + " -- has id of " + folderId );
				return folderId;
			}
			parentId = folderId;
		}
		// Reached only when no non-empty segment follows the last empty one, such as for / or an
		// empty path.
		return null;
	}
}
