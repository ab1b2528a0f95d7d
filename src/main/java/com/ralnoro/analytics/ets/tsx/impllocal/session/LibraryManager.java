/*
 * Builds and maintains a catalogue of library descriptions for one session, drawn from six
 * sources: fixed reserved names, pre-assigned and manual metadata libraries from the content
 * service, libraries already assigned in the session, subfolders of the environment libraries
 * folder, and rows of a configuration dataset. The constructor runs init once. init loads each
 * source in that priority order, so a name claimed by an earlier source shadows it in later ones,
 * then promotes listed eager libraries and populates every description. Lookup, assignment and
 * clearing read those six maps. Create, delete and update act only on the two environment sources,
 * changing folders or the configuration dataset through the workspace session's handlers.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.session;

import com.ralnoro.analytics.ets.tsx.impllocal.session.ws.WsSessionImpl;
import com.ralnoro.analytics.ets.tsx.midtier.transport.AccessLevel;
import com.ralnoro.analytics.ets.tsx.midtier.transport.AccessLevelTree;
import com.ralnoro.analytics.ets.tsx.midtier.transport.LibraryDescription;
import com.ralnoro.analytics.ets.tsx.midtier.transport.LibraryDescription.AssignmentPolicy;
import com.ralnoro.analytics.ets.tsx.midtier.transport.LibraryDescription.DefinitionSource;
import com.ralnoro.analytics.ets.tsx.remote.client.ContentServiceInterface;
import com.ralnoro.analytics.timeseries.commons.Mapper;
import com.ralnoro.analytics.timeseries.commons.PathUtility;
import com.ralnoro.analytics.timeseries.easysql.BasicResultsHandler;
import com.ralnoro.analytics.timeseries.easysql.BasicResultsHolder;
import com.ralnoro.analytics.timeseries.easysql.DataType;
import com.ralnoro.analytics.timeseries.easysql.SQLResults;
import com.ralnoro.analytics.timeseries.workspace.code.OutputSource;
import com.ralnoro.analytics.timeseries.workspace.data.MVADataUtility;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileFilter;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileInfo;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileSystemUtility;

import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class LibraryManager {

	private final static Logger logger = Logger.getLogger(LibraryManager.class);

	/**
	 * Name of the dataset, inside the library assigned to the configuration folder, that holds
	 * configured environment libraries as libname, path and readonly character columns.
	 */
	private final static String CONFIG_LIBS_DATASET = "libs";

	private final static HashMap<String, Boolean> BOOLEAN_PARSING_MAP = new HashMap<String, Boolean>();
	private final static HashMap<String, Boolean> EXTENSION_PARSING_MAP;

	//mapping of readonly field values and directory extensions to read-only (true) or writable (false) access
	static {
		// Keys are lower case because loadConfiguredEnvironmentLibraries trims and lower-cases the
		// readonly field before lookup; for example ' Yes ' becomes 'yes', maps to true and gives
		// READ.
		BOOLEAN_PARSING_MAP.put("true", true);
		BOOLEAN_PARSING_MAP.put("1", true);
		BOOLEAN_PARSING_MAP.put("yes", true);
		BOOLEAN_PARSING_MAP.put("false", false);
		BOOLEAN_PARSING_MAP.put("0", false);
		BOOLEAN_PARSING_MAP.put("no", false);
		EXTENSION_PARSING_MAP = new HashMap<String, Boolean>();
		// Keys are upper case because a folder's extension is upper-cased before lookup, so a
		// folder named sales.ro yields RO and read access, and the .r suffix written by
		// createEnvironmentLibrary matches R.
		EXTENSION_PARSING_MAP.put("R", true);
		EXTENSION_PARSING_MAP.put("READ", true);
		EXTENSION_PARSING_MAP.put("RO", true);
		EXTENSION_PARSING_MAP.put("READONLY", true);
		EXTENSION_PARSING_MAP.put("READ_ONLY", true);
		EXTENSION_PARSING_MAP.put("W", false);
		EXTENSION_PARSING_MAP.put("WRITE", false);
		EXTENSION_PARSING_MAP.put("RW", false);
		EXTENSION_PARSING_MAP.put("READWRITE", false);
		EXTENSION_PARSING_MAP.put("READ_WRITE", false);
	}
	
	//library settings that are system-defined/fixed/reserved
	private final static Map<String, LibraryDescription> RESERVED_LIBRARIES;

	//define those libraries that are system reserved 
	static {
		RESERVED_LIBRARIES = new HashMap<String, LibraryDescription>();

		// SASHELP is reserved read-only and WORK writable. Both are PREASSIGNED, so the eager
		// promotion in init, which only changes LAZY entries, never alters these shared static
		// descriptions.
		for (String name : new String[] { "SASHELP" }) {
			LibraryDescription desc = new LibraryDescription();
			desc.name = name;
			desc.accessLevel = AccessLevel.READ;
			desc.assignment = AssignmentPolicy.PREASSIGNED;
			desc.source = DefinitionSource.RESERVED;
			RESERVED_LIBRARIES.put(desc.name, desc);
		}
		
		for (String name : new String[] { "WORK" }) {
			LibraryDescription desc = new LibraryDescription();
			desc.name = name;
			desc.accessLevel = AccessLevel.WRITE;
			desc.assignment = AssignmentPolicy.PREASSIGNED;
			desc.source = DefinitionSource.RESERVED;
			RESERVED_LIBRARIES.put(desc.name, desc);
		}
	}
	
	//tracker of metadata libraries that are pre-assigned on the host
	private Map<String, LibraryDescription> preassignedMetadataLibraries;
	//tracker of metadata libraries on the host that are not pre-assigned
	private Map<String, LibraryDescription> manualMetadataLibraries;
	
	//tracker of system libraries that are assigned+available in the session
	private Map<String, LibraryDescription> systemLibraries;
	//tracker of automatic environment libraries; a set of one level of directories contained in the configured libraries base location
	private Map<String, LibraryDescription> automaticEnvironmentLibraries;

	//tracker of configured environment libraries; a set defined within a dataset stored within the environment configuration location
	private Map<String, LibraryDescription> configuredEnvironmentLibraries;

	/**
	 * Supplies the options, domain session key and working environment read throughout; wsSession
	 * supplies the SQL, file, data and code handlers used for every query and submission.
	 */
	private final TSXSessionImpl session;
	private final WsSessionImpl wsSession;

	/**
	 * Loaded once from the session bridge; when it is null, loadMetadataLibraries returns two
	 * empty sets instead of querying.
	 */
	private final ContentServiceInterface contentSvc;

	public LibraryManager(TSXSessionImpl session, WsSessionImpl wsSession) {

		this.session = session;
		this.wsSession = wsSession;

		// Must be assigned before init runs, because loading the metadata libraries reads it.
		contentSvc = session.getSessionBridge().loadService(ContentServiceInterface.class);

		init();
	}
	
	/**
	 * RESERVED and SESSION are always included; each of METADATA, ENVIRONMENT_AUTOMATIC and
	 * ENVIRONMENT_CONFIGURED is added only when its option flag is on. The same flags decide in
	 * init whether the manual metadata and the two environment groups are kept.
	 */
	public EnumSet<DefinitionSource> getEnabledTypes() {
		EnumSet<DefinitionSource> def = EnumSet.noneOf(DefinitionSource.class);
		def.add(DefinitionSource.RESERVED);
		def.add(DefinitionSource.SESSION);
		if(session.getSessionBridge().getOptions().enableManualMetadataLibraries) {
			def.add(DefinitionSource.METADATA);
		}
		if(session.getSessionBridge().getOptions().enableAutomaticEnvironmentLibraries) {
			def.add(DefinitionSource.ENVIRONMENT_AUTOMATIC);
		}
		if(session.getSessionBridge().getOptions().enableConfiguredEnvironmentLibraries) {
			def.add(DefinitionSource.ENVIRONMENT_CONFIGURED);
		}
		return def;
	}

	/**
	 * All six maps are filled through one shared set of taken names, and each processLibraries
	 * call drops names already in it. The call order is therefore the precedence: reserved,
	 * pre-assigned metadata, manual metadata, session system libraries, automatic environment,
	 * configured environment.
	 */
	private void init() {

		HashSet<String> names = new HashSet<String>();
		names.addAll(RESERVED_LIBRARIES.keySet());

		if (logger.isInfoEnabled()) {
			for (String name : names) {
				logger.info("Recognizing " + name + " as a reserved system library");
			}
		}

		//gather+summarize the metadata libraries of the host
		//...split the libraries up between those that are pre-assigned and those that are not
		boolean allowManualMetadataLibraries = session.getSessionBridge().getOptions().enableManualMetadataLibraries;
		// Index 0 holds pre-assigned metadata libraries and index 1 the manual ones; the manual
		// set stays empty when the option is off.
		Collection<LibraryDescription>[] metaLibs = loadMetadataLibraries(allowManualMetadataLibraries);
		// Pre-assigned metadata libraries are always kept, regardless of the manual-metadata
		// option.
		preassignedMetadataLibraries = processLibraries(names, true, "pre-assigned metadata", metaLibs[0]);
		manualMetadataLibraries = processLibraries(names, allowManualMetadataLibraries, "manual-assign metadata", metaLibs[1]);

		//gather+summarize the system libraries that are assigned+available in the session
		//...those whose names conflict with reserved or any metadata libraries are ignored...
		systemLibraries = processLibraries(names, true, "system", loadAssignedLibraries());

		//gather+summarize the libraries defined as directories within the environment libraries folder
		//...those whose names conflict with reserved, metadata, or system libraries are ignored...
		automaticEnvironmentLibraries = processLibraries(names, session.getSessionBridge().getOptions().enableAutomaticEnvironmentLibraries, "automatic environment",
				loadAutomaticEnvironmentLibraries());

		//gather+summarize the libraries defined within a configuration dataset within the environment folder
		//...those whose names conflict with reserved, metadata, automatic environment, or system libraries are ignored...
		configuredEnvironmentLibraries = processLibraries(names, session.getSessionBridge().getOptions().enableConfiguredEnvironmentLibraries, "configured environment",
				loadConfiguredEnvironmentLibraries());

		//switch lazily assigned libraries that are listed as eager libraries to eager assignment
		for (String libname : EagerLibraryHelper.loadEagerLibraryNames(session)) {
			// Eager names are upper-cased to match the canonical keys. Unknown names and
			// descriptions that are not LAZY are skipped, so only lazy entries are switched to
			// EAGER.
			LibraryDescription ld = getDescription(libname.toUpperCase());
			if (ld == null || ld.assignment != AssignmentPolicy.LAZY) {
				continue;
			}
			ld.assignment = AssignmentPolicy.EAGER;
		}

		//generate the code definitions for all of the above libraries
		for (LibraryDescription ld : getLibraries(null)) {
			// Runs last, after eager promotion, so every description is populated with its final
			// assignment policy in place.
			ld.populateCode();
		}
		
	}

	/**
	 * Keeps the libs whose names are not yet in acceptedNames, in a map sorted by name, and then
	 * adds the kept names to acceptedNames for the caller's next group. Within one call, names are
	 * checked only against earlier groups, so a duplicate inside the same collection keeps
	 * whichever entry is iterated last. When include is false, libs is ignored and an immutable
	 * empty map is returned, leaving acceptedNames unchanged.
	 */
	private Map<String, LibraryDescription> processLibraries(Collection<String> acceptedNames, boolean include, String typeName, Collection<LibraryDescription> libs) {
		if (include) {
			TreeMap<String, LibraryDescription> map = new TreeMap<String, LibraryDescription>();
			for (LibraryDescription ld : libs) {
				if (acceptedNames.contains(ld.name)) {
					if (logger.isInfoEnabled()) {
						logger.info("Skipping " + typeName + " library " + ld.name + "; unusable due to a name conflict with another library");
					}
				} else {
					map.put(ld.name, ld);
					if (logger.isInfoEnabled()) {
						logger.info("Recognizing " + ld.name + " as a " + typeName + " library");
					}
				}
			}
			acceptedNames.addAll(map.keySet());
			return map;
		} else {
			if (logger.isInfoEnabled()) {
				logger.info("Ignoring " + typeName + " libraries due to configuration");
			}
			return Collections.emptyMap();
		}
	}

	@SuppressWarnings("unchecked")
	private Collection<LibraryDescription>[] loadMetadataLibraries(boolean loadManualMetadataLibraries) {

		// Generic arrays cannot be created directly, hence the raw array and the unchecked
		// suppression.
		HashSet<LibraryDescription>[] sets = new HashSet[2];
		sets[0] = new HashSet<LibraryDescription>();
		sets[1] = new HashSet<LibraryDescription>();

		if (contentSvc == null) {
			return sets;
		}

		// The final argument picks pre-assigned (true) or non-pre-assigned (false) libraries of
		// this host.
		for (LibraryDescription ld : contentSvc.getHostLibraries(session.getSessionBridge().getDomainSessionKey(), session.getWorkingEnvironment().getHostName(), true)) {
			sets[0].add(ld);
		}

		if (loadManualMetadataLibraries) {
			for (LibraryDescription ld : contentSvc.getHostLibraries(session.getSessionBridge().getDomainSessionKey(), session.getWorkingEnvironment().getHostName(), false)) {
				sets[1].add(ld);
			}
		}

		return sets;
	}

	/**
	 * The pattern '*_%' with escape '*' makes the underscore literal, so names beginning with an
	 * underscore are left out. A readonly value of NO gives WRITE and any other value READ. SQL
	 * failures surface as IllegalStateException, which aborts init.
	 */
	private Collection<LibraryDescription> loadAssignedLibraries() {
		try {
			HashSet<LibraryDescription> set = new HashSet<LibraryDescription>();
			SQLResults<BasicResultsHolder> results = wsSession.ezsql.submitQuery("select distinct libname, readonly from SASHELP.VLIBNAM where libname not like '*_%' escape '*';",
					new BasicResultsHandler(null, DataType.STRING), false);
			for (Object[] rows : results.data.value) {
				LibraryDescription ld = new LibraryDescription();
				// Canonical trimmed upper-case names keep the map keys consistent with
				// getDescription lookups.
				ld.name = toCanonicalLibname((String) rows[0]);
				ld.assignment = AssignmentPolicy.PREASSIGNED;
				ld.accessLevel = ((String) rows[1]).trim().toUpperCase().equals("NO") ? AccessLevel.WRITE : AccessLevel.READ;
				ld.source = DefinitionSource.SESSION;
				set.add(ld);
			}
			return set;
		} catch (SQLException ex) {
			throw new IllegalStateException(ex);
		}
	}

	/**
	 * Lists only the directories directly under the libraries base location, creating that
	 * location first if it is absent. A listing failure reported as IllegalStateException yields
	 * an empty set rather than aborting init.
	 */
	private Collection<LibraryDescription> loadAutomaticEnvironmentLibraries() {
		if (!session.getSessionBridge().getOptions().enableAutomaticEnvironmentLibraries) {
			logger.info("Skipping automatic environment libraries check due to configuration");
			return Collections.emptySet();
		}
		String libPath = EnvironmentLayout.getLibrariesBaseLocation(session.getWorkingEnvironment().getContentPath());
		if (logger.isInfoEnabled()) {
			logger.info("Checking for automatic environment libraries in " + libPath);
		}
		wsSession.fileHandler.mkdirs(libPath);
		MVAFileInfo[] list = null;
		try {
			list = wsSession.fileHandler.listFiles(libPath, MVAFileFilter.DIRECTORIES_ONLY);
		} catch (IllegalStateException ex) {
			return Collections.emptySet();
		}
		HashSet<LibraryDescription> set = new HashSet<LibraryDescription>();
		for (MVAFileInfo f : list) {
			// Splits on literal dots: the first part is the name and the second, if any, is the
			// access extension, while further parts are ignored. For example 'Sales.ro' gives
			// SALES with extension RO and read-only access, and 'data' gives DATA, writable.
			String[] parts = f.name.split("[.]");
			LibraryDescription ld = new LibraryDescription();
			ld.name = toCanonicalLibname(parts[0]);
			// Names must be 1 to 8 characters. 'quarterly' has 9 and is skipped, as is a folder
			// named '.r', whose name part is empty.
			if (ld.name.length() < 1 || ld.name.length() > 8) {
				logger.warn("Ignoring automatic environment library " + ld.name + "; name length must be between 1 and 8 characters");
				continue;
			}
			// Underscore-prefixed names are refused here; getLibraryAccessTree grants such names
			// write access without any lookup.
			if (ld.name.startsWith("_")) {
				logger.warn("Ignoring automatic environment library " + ld.name + "; the use of a leading underscore is not permitted");
				continue;
			}
			ld.path = f.path;
			ld.assignment = AssignmentPolicy.LAZY;
			ld.source = DefinitionSource.ENVIRONMENT_AUTOMATIC;
			if (parts.length > 1) {
				Boolean value = EXTENSION_PARSING_MAP.get(parts[1].toUpperCase());
				// An unrecognized extension drops the library instead of guessing an access level.
				if (value == null) {
					logger.warn("Ignoring automatic environment library " + ld.name + "; unrecognized access-level extension '" + parts[1] + "'");
					continue;
				}
				ld.accessLevel = value ? AccessLevel.READ : AccessLevel.WRITE;
			} else {
				logger.info("Assuming write access to environment library " + ld.name + " due to missing extension");
				ld.accessLevel = AccessLevel.WRITE;
			}

			set.add(ld);
		}
		return set;
	}

	/**
	 * Reads the dataset rows through a temporarily assigned libref. Once assignment succeeds, the
	 * finally block deassigns it on every path, logging rather than throwing if that step fails.
	 */
	private Collection<LibraryDescription> loadConfiguredEnvironmentLibraries() {
		if (!session.getSessionBridge().getOptions().enableConfiguredEnvironmentLibraries) {
			logger.info("Skipping configured environment libraries check due to configuration");
			return Collections.emptySet();
		}
		String cfgLibref = assignConfigLib();
		if (cfgLibref == null) {
			logger.warn("Failed to access environment configuration area -- assuming no external environment libraries");
			return Collections.emptySet();
		}
		try {
			String query = MessageFormat.format("select libname, path, readonly from {0}.{1};", cfgLibref, CONFIG_LIBS_DATASET);
			SQLResults<BasicResultsHolder> results = wsSession.ezsql.submitQuery(query, new BasicResultsHandler(null, DataType.STRING), false);
			HashSet<LibraryDescription> set = new HashSet<LibraryDescription>();
			// A null result set is treated as an empty configuration.
			if (results == null) {
				return set;
			}
			for (Object[] rows : results.data.value) {
				LibraryDescription ld = new LibraryDescription();
				ld.name = toCanonicalLibname((String) rows[0]);
				if (ld.name.length() < 1 || ld.name.length() > 8) {
					logger.warn("Ignoring configured environment library " + ld.name + "; name length must be between 1 and 8 characters");
					continue;
				}
				if (ld.name.startsWith("_")) {
					logger.warn("Ignoring configured environment library " + ld.name + "; the use of a leading underscore is not permitted");
					continue;
				}
				// The stored path is only trimmed here; createConfiguredEnvironmentLibrary
				// canonicalizes it before writing.
				ld.path = ((String) rows[1]).trim();
				ld.assignment = AssignmentPolicy.LAZY;
				ld.source = DefinitionSource.ENVIRONMENT_CONFIGURED;
				// For example ' NO ' becomes 'no', which maps to false and gives WRITE; a token
				// absent from the map drops the row.
				String readonlyToken = ((String) rows[2]).trim().toLowerCase();
				Boolean value = BOOLEAN_PARSING_MAP.get(readonlyToken);
				if (value == null) {
					logger.warn("Ignoring configured environment library " + ld.name + "; invalid value in readonly field '" + rows[2] + "'");
					continue;
				}
				ld.accessLevel = value ? AccessLevel.READ : AccessLevel.WRITE;
				set.add(ld);
			}
			return set;
		} catch (SQLException ex) {
			throw new IllegalStateException(ex);
		} finally {
			try {
				wsSession.dataHandler.deassignLibref(cfgLibref);
			} catch (Throwable t) {
				logger.warn("Failed to deassign library", t);
			}
		}
	}

	/**
	 * Gathers descriptions from all six groups into a hash set, keeping those that filter maps to
	 * true, or all of them when filter is null. The result order is unspecified.
	 */
	public Collection<LibraryDescription> getLibraries(Mapper<LibraryDescription, Boolean> filter) {
		HashSet<LibraryDescription> set = new HashSet<LibraryDescription>();
		for (Collection<LibraryDescription> group : new Collection[] { RESERVED_LIBRARIES.values(), preassignedMetadataLibraries.values(), manualMetadataLibraries.values(), systemLibraries.values(),
				automaticEnvironmentLibraries.values(), configuredEnvironmentLibraries.values() }) {
			if (filter == null) {
				set.addAll(group);
			} else {
				for (LibraryDescription ld : group) {
					if (filter.map(ld)) {
						set.add(ld);
					}
				}
			}
		}
		return set;
	}

	/**
	 * Canonicalizes the name and returns the first match in precedence order, or null when no
	 * group has it; for example ' work ' finds the reserved WORK entry.
	 */
	public LibraryDescription getDescription(String libname) {
		libname = toCanonicalLibname(libname);
		for (Map<String, LibraryDescription> map : new Map[] { RESERVED_LIBRARIES, preassignedMetadataLibraries, manualMetadataLibraries, systemLibraries, automaticEnvironmentLibraries,
				configuredEnvironmentLibraries }) {
			LibraryDescription ld = map.get(libname);
			if (ld != null) {
				return ld;
			}
		}
		return null;
	}

	/**
	 * Trims and upper-cases so lookups ignore case and surrounding spaces; null stays null.
	 */
	private String toCanonicalLibname(String libname) {
		return (libname == null ? null : libname.trim().toUpperCase());
	}

	/**
	 * True for a non-blank name that is neither . nor .. and has no forward or back slash, so it
	 * can name only one folder under the base location; 'sales.r' passes while '../x' fails.
	 */
	private static boolean isSingleFolderName(String name) {
		if (name == null) {
			return false;
		}
		String trimmed = name.trim();
		return trimmed.length() > 0 && !trimmed.equals(".") && !trimmed.equals("..") && name.indexOf('/') < 0 && name.indexOf('\\') < 0;
	}

	/**
	 * An unknown name yields a null description and therefore false.
	 */
	public boolean defineLibrary(String name) {
		return defineLibrary(getDescription(name));
	}

	/**
	 * Returns false without submitting when there is no description or no assign code. Otherwise
	 * it submits the code and fetches the log, so true means the code was submitted, not that the
	 * assignment succeeded.
	 */
	public boolean defineLibrary(LibraryDescription ld) {
		if (ld == null || ld.assignCode == null) {
			return false;
		}
		wsSession.codeHandler.submit(ld.assignCode);
		wsSession.codeHandler.getOutput(OutputSource.LOG);
		if (logger.isInfoEnabled()) {
			logger.info("Check-assign done for library " + ld.name);
		}
		return true;
	}

	/**
	 * Follows the same rules as defineLibrary, using the description's clear code.
	 */
	public boolean clearLibrary(LibraryDescription ld) {
		if (ld == null || ld.clearCode == null) {
			return false;
		}
		wsSession.codeHandler.submit(ld.clearCode);
		wsSession.codeHandler.getOutput(OutputSource.LOG);
		if (logger.isInfoEnabled()) {
			logger.info("Check-clear done for library " + ld.name);
		}
		return true;
	}

	/**
	 * Joins every known clear code, one per line, into a single submission. It returns false and
	 * submits nothing when no description has clear code.
	 */
	public boolean clearAllLibraries() {
		StringBuilder sb = new StringBuilder();
		for (LibraryDescription ld : getLibraries(null)) {
			if (ld.clearCode == null) {
				continue;
			}
			sb.append(ld.clearCode);
			sb.append("\n");
		}
		if (sb.length() > 0) {
			wsSession.codeHandler.submit(sb.toString());
			wsSession.codeHandler.getOutput(OutputSource.LOG);
			if (logger.isInfoEnabled()) {
				logger.info("Check-clear done for all known libraries.");
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Blank names and unknown libraries raise IllegalArgumentException. Underscore-prefixed names
	 * get WRITE without lookup, descriptions without a metadata ID return their one recorded
	 * level, and metadata libraries defer to the content service with the requested tables.
	 */
	public AccessLevelTree getLibraryAccessTree(String libname, Set<String> tables) {

		String token = toCanonicalLibname(libname);
		if (token == null || token.length() == 0) {
			throw new IllegalArgumentException("Invalid library name provided");
		}

		//libraries with a leading underscore always get write access
		if (token.charAt(0) == '_') {
			AccessLevelTree tree = new AccessLevelTree();
			tree.add(AccessLevel.WRITE, token);
			return tree;
		}

		LibraryDescription ld = getDescription(token);
		if (ld == null) {
			throw new IllegalArgumentException("Library " + libname + " not found");
		}

		//if not metadata related, simply return what was learned from the internal/file/configuration processing
		if (ld.metadataID == null) {
			AccessLevelTree tree = new AccessLevelTree();
			tree.add(ld.accessLevel, token);
			return tree;
		} else {
			return contentSvc.getLibraryPermissions(session.getSessionBridge().getDomainSessionKey(), ld.metadataID, tables);
		}
	}

	/**
	 * Creates the configuration folder if needed, assigns a libref to it, and creates the libs
	 * dataset empty if it is absent, with libname $8, path $1024 and readonly $5 columns; five
	 * characters fit 'false'. Returns null when assignment throws, and callers must deassign a
	 * returned libref.
	 */
	private String assignConfigLib() {

		String cfgPath = EnvironmentLayout.getConfigurationBaseLocation(session.getWorkingEnvironment().getContentPath());
		wsSession.fileHandler.mkdirs(cfgPath);

		String cfgLibref = null;
		try {
			// The returned libref, not a fixed name, is what the later queries and the deassign
			// use.
			cfgLibref = wsSession.dataHandler.assignLibref(null, cfgPath);
		} catch (Throwable t) {
			logger.error("Failed to assign config library", t);
			return null;
		}

		if (!MVADataUtility.dataSetExists(wsSession.dataHandler, cfgLibref, CONFIG_LIBS_DATASET)) {
			wsSession.codeHandler.submit(MessageFormat.format("data {0}.{1};\n length libname $8 path $1024 readonly $5;\nstop;\nrun;\n", cfgLibref, CONFIG_LIBS_DATASET));
			wsSession.codeHandler.getOutput(OutputSource.LOG);
		}

		return cfgLibref;
	}

	/**
	 * Deletes the rows whose upper-cased libname equals the upper-cased name, doubling embedded
	 * double quotes so the value stays inside its literal. Returns true when at least one row was
	 * removed, and throws when configured libraries are disabled or the configuration cannot be
	 * assigned.
	 */
	private boolean deleteConfiguredEnvironmentLibrary(String name) {

		if (!session.getSessionBridge().getOptions().enableConfiguredEnvironmentLibraries) {
			throw new UnsupportedOperationException("Configured library support is currently disabled");
		}

		String cfgLibref = assignConfigLib();
		if (cfgLibref == null) {
			throw new IllegalStateException("Unable to access environment configuration.");
		}
		try {
			String query = MessageFormat.format("delete from {0}.{1} where UPCASE(libname)=\"{2}\";", cfgLibref, CONFIG_LIBS_DATASET, name.toUpperCase().replace("\"", "\"\""));
			return wsSession.ezsql.submitUpdate(query) > 0;
		} catch (SQLException ex) {
			throw new IllegalStateException(ex);
		} finally {
			try {
				wsSession.dataHandler.deassignLibref(cfgLibref);
			} catch (Throwable t) {
				logger.warn("Failed to deassign library", t);
			}
		}
	}

	/**
	 * Inserts one row after canonicalizing the path. readonly is stored as the text true or false,
	 * and both are keys of BOOLEAN_PARSING_MAP when read back. Returns true when a row was
	 * inserted.
	 */
	private boolean createConfiguredEnvironmentLibrary(String name, String path, boolean readonly) {

		if (!session.getSessionBridge().getOptions().enableConfiguredEnvironmentLibraries) {
			throw new UnsupportedOperationException("Configured library support is currently disabled");
		}

		String cfgLibref = assignConfigLib();
		if (cfgLibref == null) {
			throw new IllegalStateException("Unable to access environment configuration.");
		}
		path = PathUtility.toCanonicalPath(path, null, null, true);
		try {
			//embedded double quotes are doubled so the values stay inside their string literals
			String query = MessageFormat.format("insert into {0}.{1} (libname,path,readonly) values (\"{2}\",\"{3}\",\"{4}\");", cfgLibref, CONFIG_LIBS_DATASET,
					name.toUpperCase().replace("\"", "\"\""), path == null ? null : path.replace("\"", "\"\""),
					"" + readonly);
			return wsSession.ezsql.submitUpdate(query) > 0;
		} catch (SQLException ex) {
			throw new IllegalStateException(ex);
		} finally {
			try {
				wsSession.dataHandler.deassignLibref(cfgLibref);
			} catch (Throwable t) {
				logger.warn("Failed to deassign library", t);
			}
		}
	}

	/**
	 * Removes an environment library according to its source: an automatic one by deleting its
	 * folder tree, a configured one by deleting its dataset row. Every other source, such as
	 * reserved, metadata or session, is rejected.
	 */
	public void deleteEnvironmentLibrary(String libname) {

		LibraryDescription ld = getDescription(libname);
		if (ld == null) {
			throw new IllegalArgumentException("Library does not exist: " + libname);
		}

		switch (ld.source) {

			case ENVIRONMENT_AUTOMATIC:
				//delete the folder
				MVAFileSystemUtility.deleteDirectoryTree(wsSession.fileHandler, ld.path);
				break;

			case ENVIRONMENT_CONFIGURED:
				//delete the mapping from the configuration dataset
				deleteConfiguredEnvironmentLibrary(libname);
				break;

			default:
				throw new UnsupportedOperationException("The library type " + ld.source + " is not supported for delete actions.");
		}

	}

	/**
	 * Rejects names already known in any group. Without a path it creates a folder under the
	 * libraries base location; with a path it adds a configuration row instead.
	 */
	public void createEnvironmentLibrary(String libname, String path, boolean readonly) {

		LibraryDescription ld = getDescription(libname);
		if (ld != null) {
			throw new IllegalArgumentException("Library already exists: " + libname);
		}

		if (path == null) {
			//create a folder within the automatic environment location
			String folderName = libname + (readonly ? ".r" : "");
			if (!isSingleFolderName(folderName)) {
				throw new IllegalArgumentException("Invalid library name provided: " + libname);
			}
			wsSession.fileHandler.mkdirs(PathUtility.extendPath(EnvironmentLayout.getLibrariesBaseLocation(session.getWorkingEnvironment().getContentPath()), folderName,
					null, true));
		} else {
			//create a mapping within the configuration dataset
			createConfiguredEnvironmentLibrary(libname, path, readonly);
		}
	}

	/**
	 * Null arguments keep current values: the current name, the recorded path, and read-only
	 * unless the current level is WRITE. The library's source decides whether a folder is renamed
	 * or a configuration row is replaced.
	 */
	public void updateEnvironmentLibrary(String libname, String newname, String path, Boolean readonly) {

		LibraryDescription ld = getDescription(libname);
		if (ld == null) {
			throw new IllegalArgumentException("Library does not exist: " + libname);
		}

		if (newname == null) {
			newname = ld.name;
		}

		if (path == null) {
			path = ld.path;
		}

		if (readonly == null) {
			readonly = (ld.accessLevel != AccessLevel.WRITE);
		}

		switch (ld.source) {

			case ENVIRONMENT_AUTOMATIC:
				//rename the folder
				String folderName = newname + (readonly ? ".r" : "");
				if (!isSingleFolderName(folderName)) {
					throw new IllegalArgumentException("Invalid library name provided: " + newname);
				}
				wsSession.fileHandler.rename(ld.path,
						PathUtility.extendPath(EnvironmentLayout.getLibrariesBaseLocation(session.getWorkingEnvironment().getContentPath()), folderName, null, true));
				break;

			case ENVIRONMENT_CONFIGURED:
				//delete the mapping from the configuration dataset and then re-add
				deleteConfiguredEnvironmentLibrary(libname);
				createConfiguredEnvironmentLibrary(newname, path, readonly);
				break;

			default:
				throw new UnsupportedOperationException("The library type " + ld.source + " is not supported for update actions.");
		}
	}
}
