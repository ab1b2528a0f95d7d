package com.ralnoro.analytics.forecasting.midtier.impl.library;

import com.ralnoro.analytics.forecasting.client.api.AccessLevel;
import com.ralnoro.analytics.forecasting.client.api.LibraryDescription;
import com.ralnoro.analytics.forecasting.client.impl.EnvironmentLayout;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.timeseries.commons.Mapper;
import com.ralnoro.analytics.timeseries.commons.PathUtility;
import com.ralnoro.analytics.timeseries.commons.jps.MetadataUtility;
import com.ralnoro.analytics.timeseries.easysql.BasicResultsHandler;
import com.ralnoro.analytics.timeseries.easysql.BasicResultsHolder;
import com.ralnoro.analytics.timeseries.easysql.DataType;
import com.ralnoro.analytics.timeseries.easysql.SQLResults;
import com.ralnoro.analytics.timeseries.easysql.SQLResultsHandler;
import com.ralnoro.analytics.timeseries.workspace.data.MVADataUtility;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileFilter;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileInfo;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileSystemUtility;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.ColumnInterface;
import com.ralnoro.services.information.metadata.DirectoryInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;

import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * Code to manage library definitions and access levels. Library definitions
 * can come from several sources, such as SAS metadata, the SAS session or an
 * environment. SAS code can be run to assign or clear library definitions.
 */
public class LibraryManager {
    private final static Logger logger = Logger.getLogger(LibraryManager.class);
    
    // Name of the data set in the configuration library that lists configured libraries
    private final static String CONFIG_LIBS_DATASET = "libs";
    
    /**
     * Keys are lower-case; callers lower-case the token before lookup.
     */
    private final static HashMap<String,Boolean> BOOLEAN_PARSING_MAP;
    static {
        BOOLEAN_PARSING_MAP = new HashMap<String,Boolean>();
        // Accepted spellings of boolean values in the configuration table.
        BOOLEAN_PARSING_MAP.put("true", true);
        BOOLEAN_PARSING_MAP.put("1", true);
        BOOLEAN_PARSING_MAP.put("yes", true);
        BOOLEAN_PARSING_MAP.put("false", false);
        BOOLEAN_PARSING_MAP.put("0", false);
        BOOLEAN_PARSING_MAP.put("no", false);
    }
    // Directory extensions mapped to whether they mean read-only access.
    private final static HashMap<String,Boolean> EXTENSION_PARSING_MAP;
    static {
        // Keys are upper-case; the extension is upper-cased before lookup, so "r", "Ro" and
        // "READ_only" all match. true means read-only.
        EXTENSION_PARSING_MAP = new HashMap<String,Boolean>();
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
    
    /**
     * These names are always claimed first, so no other source can define SASHELP or WORK. SASHELP
     * is read-only and WORK is writable.
     */
    private final static Map<String,LibraryDescription> RESERVED_LIBRARIES;
    static {
       RESERVED_LIBRARIES = new HashMap<String,LibraryDescription>();
       for (String libname: new String[]{"SASHELP"}) {
            LibraryDescription desc = new LibraryDescription();
            desc.name = libname;
            desc.accessLevel = AccessLevel.READ;
            desc.assignment = LibraryDescription.AssignmentPolicy.PREASSIGNED;
            desc.source = LibraryDescription.DefinitionSource.RESERVED;
            RESERVED_LIBRARIES.put(desc.name,desc);
        }
        for (String libname: new String[]{"WORK"}) {
            LibraryDescription desc = new LibraryDescription();
            desc.name = libname;
            desc.accessLevel = AccessLevel.WRITE;
            desc.assignment = LibraryDescription.AssignmentPolicy.PREASSIGNED;
            desc.source = LibraryDescription.DefinitionSource.RESERVED;
            RESERVED_LIBRARIES.put(desc.name,desc);
        }
     }
    
    /**
     * Whether automatic environment libraries found in the file system may
     * be loaded.
     */
    private final boolean allowAutomaticEnvironmentLibraries;
    
    /**
     * Whether configured environment libraries may be loaded.
     */
    private final boolean allowConfiguredEnvironmentLibraries;

    /**
     * Whether manually-assigned metadata libraries may be loaded.
     */
    private final boolean allowManualMetadataLibraries;
    
    /**
     * Pre-assigned metadata libraries.
     */
    private Map<String,LibraryDescription> preassignedMetadataLibraries;

    /**
     * Manually-assigned metadata libraries.
     */
    private Map<String,LibraryDescription> manualMetadataLibraries;

    /** 
     * Libraries currently assigned in the SAS session.
     */
    private Map<String,LibraryDescription> systemLibraries;

    /**
     * Implicit environment-based libraries.
     */
    private Map<String,LibraryDescription> automaticEnvironmentLibraries;

    /**
     * Environment-based libraries loaded from the environment configuration
     * data set.
     */
    private Map<String,LibraryDescription> configuredEnvironmentLibraries;
    
    /** Create a library manager for the given context.<p>
     *  @param request the request from which the manager will be created.
     * @param allowManualMetadataLibraries whether loading of manually-assigned
     *      metadata libraries is allowed.
     * @param allowAutomaticEnvironmentLibraries whether loading of implicitly
     *      listed environment-based libraries is allowed.
     * @param allowConfiguredEnvironmentLibraries whether loading of configured
     *      environment-based libraries is allowed.
     */
    public LibraryManager(MidtierRequestContext request, boolean allowManualMetadataLibraries, boolean allowAutomaticEnvironmentLibraries, boolean allowConfiguredEnvironmentLibraries) {
        this.allowManualMetadataLibraries = allowManualMetadataLibraries;
        this.allowAutomaticEnvironmentLibraries = allowAutomaticEnvironmentLibraries;
        this.allowConfiguredEnvironmentLibraries = allowConfiguredEnvironmentLibraries;
        // All sources are loaded here, including SAS queries, file system scans and metadata
        // calls. The maps are a snapshot and are not refreshed by the create, update or delete
        // methods.
        init(request);
    }
    
    /**
     * Determine what definition sources are enabled for this library instance.
     */
    public EnumSet<LibraryDescription.DefinitionSource> getEnabledTypes() {
        // Reserved and session libraries are always enabled; the other sources follow the
        // constructor flags.
        EnumSet<LibraryDescription.DefinitionSource> def = EnumSet.noneOf(LibraryDescription.DefinitionSource.class);
        def.add(LibraryDescription.DefinitionSource.RESERVED);
        def.add(LibraryDescription.DefinitionSource.SESSION);
        
        if (allowManualMetadataLibraries) {
            def.add(LibraryDescription.DefinitionSource.METADATA);
        }
        if (allowAutomaticEnvironmentLibraries) {
            def.add(LibraryDescription.DefinitionSource.ENVIRONMENT_AUTOMATIC);
        }
        if (allowConfiguredEnvironmentLibraries) {
            def.add(LibraryDescription.DefinitionSource.ENVIRONMENT_CONFIGURED);
        }
        
        return def;
    }
    
    private void init(MidtierRequestContext request) {
        HashSet<String> names = new HashSet();
        names.addAll(RESERVED_LIBRARIES.keySet());
        if (logger.isInfoEnabled()) {
            for (String name: names) {
                logger.info("Recognizing " + name + " as a reserved system library");
            }
        }
        
        // Element 0 holds pre-assigned metadata libraries and element 1 holds all others.
        Collection<LibraryDescription>[] metaLibs = loadMetadataLibraries(request);
        
        // Sources are processed in a fixed order that sets precedence: reserved, pre-assigned
        // metadata, manual metadata, session, automatic environment, then configured environment.
        // A name taken by an earlier source causes the same name from a later source to be
        // skipped, so each name is held by exactly one map.
        preassignedMetadataLibraries = processLibraries(names, true, "pre-assigned metadata", metaLibs[0]);
        manualMetadataLibraries = processLibraries(names, allowManualMetadataLibraries, "manual-assign metadata", metaLibs[1]);
        systemLibraries = processLibraries(names, true, "system", loadAssignedLibraries(request));
        automaticEnvironmentLibraries = processLibraries(names, allowAutomaticEnvironmentLibraries, "automatic environment", loadAutomaticEnvironmentLibraries(request));
        configuredEnvironmentLibraries = processLibraries(names, allowConfiguredEnvironmentLibraries, "configured environment", loadConfiguredEnvironmentLibraries(request));
        
        // Promote lazy libraries that are listed as eager
        for (String libname: EagerLibraryHelper.loadEagerLibraryNames(request)) {
            LibraryDescription ld = getDescription(libname.toUpperCase());
            if (ld != null && ld.assignment == LibraryDescription.AssignmentPolicy.LAZY) {
                ld.assignment = LibraryDescription.AssignmentPolicy.EAGER;
            }
        }
        
        // This runs last, after all sources are merged and eager promotion is done, for every
        // library including the reserved ones.
        for (LibraryDescription ld: getLibraries(null)) {
            ld.populateCode();
        }
    }
    
    /**
     * Validate a set of library descriptions while removing any libraries with
     * conflicting reserved or non-reserved names.
     *
     * @param acceptedNames Collection of library names already in use. It
     *      grows as libraries are added across different library source types.
     */
    private Map<String,LibraryDescription> processLibraries(Collection<String> acceptedNames, boolean include, String typeName, Collection<LibraryDescription> libs) {
        if (include) {
            TreeMap<String,LibraryDescription> map = new TreeMap<String,LibraryDescription>();
            for (LibraryDescription ld: libs) {
                if (!acceptedNames.contains(ld.name)) {
                    map.put(ld.name, ld);
                    if (logger.isInfoEnabled()) {
                        logger.info("Recognizing " + ld.name + " as a " + typeName + " library");
                    }
                } else {
                    if (logger.isInfoEnabled()) {
                        logger.info("Skipping " + typeName + " library " + ld.name + "; unusable due to a name conflict with another library");
                    }
                }
            }
            // Names are added only after the whole batch is read, so two entries with the same
            // name from one source are not checked against each other; the later put into the map
            // replaces the earlier one.
            acceptedNames.addAll(map.keySet());
            
            return map;
        } else {
            if (logger.isInfoEnabled()) {
                logger.info("Ignoring " + typeName + " libraries due to configuration");
            }
            // A disabled source adds no names, so it never blocks a later source. The returned
            // empty map is immutable.
            return Collections.EMPTY_MAP;
        }
    }
    
    /**
     * Load the metadata libraries for the server, split into pre-assigned
     * and other libraries.
     */
    private Collection<LibraryDescription>[] loadMetadataLibraries(MidtierRequestContext request) {
        HashSet<LibraryDescription>[] sets = new HashSet[2];
        sets[0] = new HashSet<LibraryDescription>();
        sets[1] = new HashSet<LibraryDescription>();
        
        // Nothing to do locally
        if (request.session.server.description.isLocal()) {
            return sets;
        }
        
        for (SASLibraryInterface libSO: request.session.userJPSContext.manager.getMetadataLibraries(request.session.server.description.name)) {
            LibraryDescription ld = toLibraryDescription(libSO, request.session.userJPSContext.manager.server);
            sets[ld.assignment == LibraryDescription.AssignmentPolicy.PREASSIGNED ? 0 : 1].add(ld);
        }
        
        return sets;
    }
    
    /**
     * Load a list of assigned SYSTEM-type libraries based on the SASHELP
     * view of library definitions.
     */
    private Collection<LibraryDescription> loadAssignedLibraries(MidtierRequestContext request) {
        HashSet<LibraryDescription> set = new HashSet<LibraryDescription>();

        // The escape character '*' makes '_' literal, so librefs starting with an underscore are
        // excluded. DISTINCT collapses a library that appears on several rows of the view.
        SQLResults<BasicResultsHolder> results = request.session.midtier.services.query.submitQuery(
                    request,
                    "select distinct libname, readonly from SASHELP.VLIBNAM where libname not like '*_%' escape '*';",
                    (SQLResultsHandler) new BasicResultsHandler(null, DataType.STRING),
                    false
                    );
        
        for (Object[] rows: results.data.value) {
            LibraryDescription ld = new LibraryDescription();
            ld.name = toCanonicalLibname((String)rows[0]);
            ld.assignment = LibraryDescription.AssignmentPolicy.PREASSIGNED;
            // Only a readonly value of "no" (any case or padding) gives WRITE. Any other value,
            // including blank, gives READ.
            ld.accessLevel = ((String)rows[1]).trim().toUpperCase().equals("NO") ? AccessLevel.WRITE : AccessLevel.READ;
            ld.source = LibraryDescription.DefinitionSource.SESSION;
            set.add(ld);
        }

        return set;
    }
    
    /**
     * Load a list of automatic environment-based libraries from the
     * directories in the environment's libraries location. A directory
     * extension, if present, gives the access level.
     */
    private Collection<LibraryDescription> loadAutomaticEnvironmentLibraries(MidtierRequestContext request) {
        // Returning before any file system access means nothing is created or scanned when the
        // source is disabled.
        if (!allowAutomaticEnvironmentLibraries) {
            if (logger.isInfoEnabled()) {
                logger.info("Skipping automatic environment libraries check due to configuration");
            }
            return Collections.EMPTY_SET;
        }
        String libPath = EnvironmentLayout.getLibrariesBaseLocation(request.session.environment.path);
        if (logger.isInfoEnabled()) {
            logger.info("Checking for automatic environment libraries in " + libPath);
        }
        
        // Make sure everything is in place
        request.session.server.fileHandler.mkdirs(libPath);
        
        // Scan the file system
        MVAFileInfo[] list = null;
        try {
            list = request.session.server.fileHandler.listFiles(libPath, MVAFileFilter.DIRECTORIES_ONLY);
        } catch (IllegalStateException ex) {
            // Treat an unreadable library area as empty
            return Collections.EMPTY_SET;
        }

        HashSet<LibraryDescription> set = new HashSet<LibraryDescription>();
        for (MVAFileInfo f: list) {
            // The split is on a literal dot. For example, "SALES.r" gives name SALES and extension
            // "r" (READ), and "SALES.ro.x" uses only "ro". A directory named ".r" gives an empty
            // name and is skipped by the length check.
            String[] parts = f.name.split("[.]");
            LibraryDescription ld = new LibraryDescription();
            ld.name = toCanonicalLibname(parts[0]);
            // Librefs are limited to 8 characters.
            if (ld.name.length() < 1 || ld.name.length() > 8) {
                logger.warn("Ignoring automatic environment library " + ld.name + "; name length must be between 1 and 8 characters");
                continue;
            }
            // A leading underscore is kept for temporary libraries, which getAccessLevel always
            // reports as writable.
            if (ld.name.startsWith("_")) {
                logger.warn("Ignoring automatic environment library " + ld.name + "; the use of a leading underscore is not permitted");
                continue;
            }
            ld.path = f.path;
            ld.assignment = LibraryDescription.AssignmentPolicy.LAZY;
            ld.source = LibraryDescription.DefinitionSource.ENVIRONMENT_AUTOMATIC;
            if (parts.length > 1) {
                Boolean value = EXTENSION_PARSING_MAP.get(parts[1].toUpperCase());
                if (value == null) {
                    logger.warn("Ignoring automatic environment library " + ld.name + "; unrecognized access-level extension '" + parts[1] + "'");
                    continue;
                }
                ld.accessLevel = value ? AccessLevel.READ : AccessLevel.WRITE;
            } else {
                // No extension means WRITE. This matches createEnvironmentLibrary, which adds ".r"
                // only for read-only libraries.
                logger.info("Assuming write access to environment library " + ld.name + " due to missing extension");
                ld.accessLevel = AccessLevel.WRITE;
            }
            set.add(ld);
        }
        
        return set;
    }
    
    /**
     * Assign an instance of the configuration library in the given context. It
     * is the responsibility of the client to deassign the library reference
     * when finished with it.
     * 
     * @param request context in which to perform the operation
     * @return The library reference, or null if an error occurred.
     */
    private String assignConfigLib(MidtierRequestContext request) {
        // Make sure the path is valid
        String cfgPath = EnvironmentLayout.getConfigurationBaseLocation(request.session.environment.path);
        request.session.server.fileHandler.mkdirs(cfgPath);

        String cfgLibref = null;
        try {
            // Any failure here gives null. Create and delete then throw IllegalStateException,
            // while loading treats it as no configured libraries.
            cfgLibref = request.session.server.dataHandler.assignLibref(null, cfgPath);
        } catch (Throwable t) {
            logger.error("Failed to assign config library", t);
            return null;
        }
        
        // Check to see if the configuration table exists and create if necessary
        if (! MVADataUtility.dataSetExists(request.session.server.dataHandler, cfgLibref, CONFIG_LIBS_DATASET)) {
            // This creates the data set with zero observations ("stop" before any output). The $5
            // readonly column fits "false", the longest value createConfiguredEnvironmentLibrary
            // writes.
            String connectCode = MessageFormat.format(
              "data {0}.{1};\n" +
              " length libname $8 path $1024 readonly $5;\n" +
              "stop;\n" +
              "run;\n", 
              cfgLibref, CONFIG_LIBS_DATASET);
            request.session.codeManager.submitSASCode(request, connectCode, false, false);
            // Wait for this code to finish
            request.session.codeManager.getSASOutput(request);
        }
        
        // Send back the libref
        return cfgLibref;
    }
    
    /**
     * Quote a value for use inside a double-quoted SQL string literal.
     */
    private static String escapeSQLString(String value) {
        // A double quote is doubled so it stays inside the literal. For example, a"b becomes a""b.
        return value == null ? null : value.replace("\"", "\"\"");
    }
    
    /**
     * Delete a configured environment library.
     *
     * @param request context in which to perform the operation
     * @param name of library to delete.
     */ 
    private boolean deleteConfiguredEnvironmentLibrary(MidtierRequestContext request, String name) {
        
        if (!allowConfiguredEnvironmentLibraries) {
            throw new UnsupportedOperationException("Configured library support is currently disabled");
        }

        String cfgLibref = assignConfigLib(request);
        if (cfgLibref == null) {
            throw new IllegalStateException("Unable to access environment configuration.");
        }
        
        try {
            String query = MessageFormat.format(
                "delete from {0}.{1} where UPCASE(libname)=\"{2}\";",
                cfgLibref, CONFIG_LIBS_DATASET, escapeSQLString(name.toUpperCase()));
            return request.session.midtier.services.query.submitUpdate(request, query) > 0;
        } finally {
            // The config libref is released whether the statement succeeds or throws. A release
            // failure is only logged, so it never hides the result or the original exception.
            try {
                request.session.server.dataHandler.deassignLibref(cfgLibref);
            } catch (Throwable t) {
                logger.warn("Failed to deassign library", t);
            }
        }
    }
    
    /**
     * Create a configured environment library.
     *
     * @param request context in which to perform the operation
     * @param name name of library to create.
     * @param path file location of library.
     * @param readonly read only, otherwise read/write
     */
    private boolean createConfiguredEnvironmentLibrary(MidtierRequestContext request, String name, String path, boolean readonly) {

        if (!allowConfiguredEnvironmentLibraries) {
            throw new UnsupportedOperationException("Configured library support is currently disabled");
        }

        String cfgLibref = assignConfigLib(request);
        if (cfgLibref == null) {
            throw new IllegalStateException("Unable to access environment configuration.");
        }
        
        // The path is stored in canonical form.
        path = PathUtility.toCanonicalPath(path, null, null, true);

        try {
            String query = MessageFormat.format(
                "insert into {0}.{1} (libname,path,readonly) values (\"{2}\",\"{3}\",\"{4}\");",
                cfgLibref, CONFIG_LIBS_DATASET, escapeSQLString(name.toUpperCase()), escapeSQLString(path), ""+readonly);
            return request.session.midtier.services.query.submitUpdate(request, query) > 0;
        } finally {
            try {
                request.session.server.dataHandler.deassignLibref(cfgLibref);
            } catch (Throwable t) {
                logger.warn("Failed to deassign library", t);
            }
        }
    }
    
    /**
     * Load a list of environment-based libraries defined in the
     * environment configuration data set.
     * 
     * This method will return an empty collection in the case that configured
     * libraries are disabled or the configuration area cannot be accessed.
     *
     * @param request context in which to perform the operation
     */
    private Collection<LibraryDescription> loadConfiguredEnvironmentLibraries(MidtierRequestContext request) {

        // Returning early avoids assigning the configuration library when the source is disabled.
        if (!allowConfiguredEnvironmentLibraries) {
            if (logger.isInfoEnabled()) {
                logger.info("Skipping configured environment libraries check due to configuration");
            }
            return Collections.EMPTY_SET;
        }
        
        String cfgLibref = assignConfigLib(request);
        if (cfgLibref == null) {
            logger.error("Failed to access environment configuration area -- assuming no external environment libraries");
            return Collections.EMPTY_SET;
        }
        
        try {
            String query = MessageFormat.format(
                "select libname, path, readonly from {0}.{1};", cfgLibref, CONFIG_LIBS_DATASET);
            SQLResults<BasicResultsHolder> results = request.session.midtier.services.query.submitQuery(
                    request,
                    query,
                    (SQLResultsHandler) new BasicResultsHandler(null, DataType.STRING),
                    false
                    );
            
            HashSet<LibraryDescription> set = new HashSet<LibraryDescription>();

            // A null result set is treated as an empty table.
            if (results != null) {

                for (Object[] rows: results.data.value) {
                    LibraryDescription ld = new LibraryDescription();
                    ld.name = toCanonicalLibname((String)rows[0]);
                    if (ld.name.length() < 1 || ld.name.length() > 8) {
                        logger.warn("Ignoring configured environment library " + ld.name + "; name length must be between 1 and 8 characters");
                        continue;
                    }
                    if (ld.name.startsWith("_")) {
                        logger.warn("Ignoring configured environment library " + ld.name + "; the use of a leading underscore is not permitted");
                        continue;
                    }
                    // SAS character values come back blank-padded, so the path and readonly fields
                    // are trimmed before use.
                    ld.path = ((String)rows[1]).trim();
                    ld.assignment = LibraryDescription.AssignmentPolicy.LAZY;
                    ld.source = LibraryDescription.DefinitionSource.ENVIRONMENT_CONFIGURED;
                    // Parse the readonly field. Include the original value in the warning if
                    // parsing fails.
                    String readonlyToken = ((String)rows[2]).trim().toLowerCase();
                    Boolean value = BOOLEAN_PARSING_MAP.get(readonlyToken);
                    if (value == null) {
                        logger.warn("Ignoring configured environment library " + ld.name + "; invalid value in readonly field '" + rows[2] + "'");
                        continue;
                    }
                    ld.accessLevel = value ? AccessLevel.READ : AccessLevel.WRITE;
                    set.add(ld);
                }
            }

            return set;
        } finally {
            try {
                request.session.server.dataHandler.deassignLibref(cfgLibref);
            } catch (Throwable t) {
                logger.warn("Failed to deassign library", t);
            }
        }
    }
    
    /**
     * Get a list of all definitions that have been discovered for this
     * application. There is no guarantee that a listed library is currently
     * assigned; defineLibrary() runs the assign code for a library.
     *   @param filter optional filter selecting the libraries to return, or
     *        null for all libraries.
     */
    public Collection<LibraryDescription> getLibraries(Mapper<LibraryDescription,Boolean> filter) {
        HashSet<LibraryDescription> set = new HashSet<LibraryDescription>();
        
        for (Collection<LibraryDescription> group: new Collection[]{
                RESERVED_LIBRARIES.values(),
                preassignedMetadataLibraries.values(),
                manualMetadataLibraries.values(),
                systemLibraries.values(),
                automaticEnvironmentLibraries.values(),
                configuredEnvironmentLibraries.values()
                }) {
            if (filter == null) {
                set.addAll(group);
            } else {
                for (LibraryDescription ld: group) {
                    if (filter.map(ld)) {
                        set.add(ld);
                    }
                }    
            }
        }
        
        return set;
    }
    
    /**
     * Get the description for a library that has been discovered for this
     * environment by its reference name.
     * @return The library description, or null if the given libname could not
     *      be found within this manager.
     */
    public LibraryDescription getDescription(String libname) {
        libname = toCanonicalLibname(libname);
         
        // The search order matches the precedence used when loading. Because names are unique
        // across the maps, the first hit is the only one.
        for (Map<String,LibraryDescription> map: new Map[]{
                RESERVED_LIBRARIES,
                preassignedMetadataLibraries,
                manualMetadataLibraries,
                systemLibraries,
                automaticEnvironmentLibraries,
                configuredEnvironmentLibraries
                }) {
            LibraryDescription ld = map.get(libname);
            if (ld != null) {
                return ld;
            }     
        }
        
        return null;
    }
    
    /**
     * Adjust the case on a library reference name to a canonical value
     * used within this environment.
     * @param libname input library reference name.
     * @return the library reference name as it should be stored within the
     * library descriptor.
     */
    private String toCanonicalLibname(String libname) {
        // Null stays null; otherwise surrounding blanks are trimmed and the name is upper-cased.
        return libname == null ? null : libname.trim().toUpperCase();
    }
    
    /**
     * Run the assign code for the library with the given libref.
     * @return true if the assign code was run for the library, or false if
     *      the library name was not found or has no assign code.
     */
    public boolean defineLibrary(MidtierRequestContext request, String name) {
        // An unknown name gives a null description, which returns false.
        return defineLibrary(request, getDescription(name));
    }
    
    /**
     * Have the libname code executed for the given library, which will assign
     * the library if it is not already assigned.
     *
     * @param request public request context
     * @param ld Library description object.
     * @return True if the assign code was run for the library, otherwise false.
     */
    public boolean defineLibrary(MidtierRequestContext request, LibraryDescription ld) {
        if (ld != null && ld.assignCode != null) {
            MidtierContext.midtier.services.code.submitCode(
                request,
                ld.assignCode,
                false,
                false
                );
            // Don't need the results; just wait for the code execution to be over.
            MidtierContext.midtier.services.code.getOutput(request);
            if (logger.isInfoEnabled()) {
                logger.info("Check-assign done for library " + ld.name);
            }
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Run the clear code for the given library.
     *
     * @param request public request context
     * @param ld Library description object. 
     * @return True if the clear code was run for the library, otherwise false.
     */
    public boolean clearLibrary(MidtierRequestContext request, LibraryDescription ld) {
        if (ld != null && ld.clearCode != null) {
            MidtierContext.midtier.services.code.submitCode(
                request,
                ld.clearCode,
                false,
                false
                );
            // Don't need the results; just wait for the code execution to be over.
            MidtierContext.midtier.services.code.getOutput(request);
            if (logger.isInfoEnabled()) {
                logger.info("Check-clear done for library " + ld.name);
            }
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Get the access level for a library, using an existing cache object.
     * @param request input request.
     * @param libname input library reference name.
     * @param cache input authorization cache, or null.
     * @return access level for the given library.
     */
    public AccessLevel getLibraryAccessLevel(MidtierRequestContext request, String libname, AuthorizationCache cache) {
        // With no data set, a metadata library reports the access level captured at construction
        // rather than a fresh authorization check.
        return getAccessLevel(request, libname, null, null, cache);
    }
    
    /**
     * Get the access level for a SAS data set, using an existing cache object. 
     * @param request input request.
     * @param libname input library reference name.
     * @param dataset input data set reference name.
     * @param cache input authorization cache, or null.
     * @return access level for the given data set.
     */
    public AccessLevel getDataSetAccessLevel(MidtierRequestContext request, String libname, String dataset, AuthorizationCache cache) {
        return getAccessLevel(request, libname, dataset, null, cache);
    }
    
    /**
     * Get a SAS catalog access level.
     * @param request input request.
     * @param libname the library reference name for the catalog.
     * @param catalog the catalog reference name.
     * @param cache input authorization cache, or null.
     * @return access level for the given catalog.
     */
    public AccessLevel getCatalogAccessLevel(MidtierRequestContext request, String libname, String catalog, AuthorizationCache cache) {
        // Catalogs use the access level of their library
        return getLibraryAccessLevel(request, libname, cache);
    }
    
    /**
     * Get a SAS variable access level.
     * @param request input request.
     * @param libname input library reference name.
     * @param dataset input data set reference name.
     * @param variable input variable name.
     * @param cache input authorization cache, or null.
     * @return access level for the given variable.
     */
    public AccessLevel getVariableAccessLevel(MidtierRequestContext request, String libname, String dataset, String variable, AuthorizationCache cache) {
        return getAccessLevel(request, libname, dataset, variable, cache);
    }
    
    /**
     * Implementation of all access level calls.
     */
    private AccessLevel getAccessLevel(MidtierRequestContext request, String libname, String dataset, String variable, AuthorizationCache cache) {
        // Validation happens before any lookup, so null, empty or all-blank names are rejected.
        String token = toCanonicalLibname(libname);
        if (token == null || token.length() == 0) {
            throw new IllegalArgumentException("Invalid library name provided");
        }
        
        try {
            // Temporary libraries are always writable
            if (token.charAt(0) == '_') {
                return AccessLevel.WRITE;
            }
            
            LibraryDescription ld = null;
            // Non-metadata sources return their stored level directly. Only metadata libraries
            // fall through to authorization checks.
            if (ld == null) ld = RESERVED_LIBRARIES.get(token);
            if (ld == null) ld = systemLibraries.get(token);
            if (ld == null) ld = automaticEnvironmentLibraries.get(token);
            if (ld == null) ld = configuredEnvironmentLibraries.get(token);
            if (ld != null) {
                return ld.accessLevel;
            } else {
                // See if this is a metadata library and, if so, check authorization.
                ld = preassignedMetadataLibraries.get(token);
                if (ld == null) ld = manualMetadataLibraries.get(token);
                // Unlike getDescription, an unknown name is an error here rather than a null.
                if (ld == null) {
                    throw new IllegalArgumentException(
                            "Library " + libname + " not found");
                }
                AccessLevel al = AccessLevel.NONE;
                if (dataset == null) {
                    al = ld.accessLevel;
                } else {
                    if (cache == null) {
                        // Without a caller-supplied cache, each call builds a fresh one. Passing
                        // one cache across calls reuses the metadata objects it has already
                        // fetched.
                        cache = new AuthorizationCache(request);
                    }
                    SASLibraryInterface librarySO = (SASLibraryInterface)cache.getMetadataObject(ld.metadataID);
                    if (librarySO == null) {
                        throw new IllegalStateException("Failed to retrieve smart object for library: " + token);
                    }
                    PhysicalTableInterface tableSO = null;
                    if (dataset != null) {
                        // A data set or variable that is not found falls back to the next broader
                        // object rather than failing. For example, an unknown column is checked at
                        // table level.
                        tableSO = MetadataUtility.getTableByName(librarySO.getTables(), dataset);
                    }
                    ColumnInterface columnSO = null;
                    if (tableSO != null) {
                        if (variable != null) {
                            columnSO = (ColumnInterface)MetadataUtility.getMemberByName(tableSO.getColumns(), variable);
                        }
                    }
                    // Check the most specific object found
                    MetadataInterface o = columnSO != null ? columnSO : tableSO != null ? tableSO : librarySO;
                    
                    // Write is tested first, so an object granting both reports WRITE.
                    if (o.isAuthorized("Write")) {
                        al = AccessLevel.WRITE;
                    } else if (o.isAuthorized("Read")) {
                        al = AccessLevel.READ;
                    } else {
                        al = AccessLevel.NONE;
                    }
                }
                return al;
            }    
        } catch (RemoteException ex) {
            // Remote and service failures are rethrown unchecked.
            throw new IllegalStateException(ex);
        } catch (ServiceException ex) {
            throw new IllegalStateException(ex);
        }
    }
        
    /**
     * Authorization cache that stores metadata objects to avoid loading the
     * same metadata repeatedly for the same context.
     */
    public static class AuthorizationCache {
        private Map<String,MetadataInterface> smartObj;
        private final MidtierRequestContext request;
        
        /**
         * Create an authorization cache for the given request context.
         */
        public AuthorizationCache(MidtierRequestContext request) {
            this.request = request;
            this.smartObj = new HashMap<String,MetadataInterface>();
        }
        
        /**
         * Retrieve a metadata object by its full reference identification.
         */
        public MetadataInterface getMetadataObject(String fqid) {
            // Only found objects are cached. A lookup that returns null goes to the metadata
            // server again on the next call.
            MetadataInterface meta = smartObj.get(fqid);
            if (meta == null) {
                meta = request.session.userJPSContext.manager.getMetadataObject(fqid);
                if (meta != null) {
                    smartObj.put(fqid, meta);
                }
            }
            return meta;
        }
    }
    
    
    /**
     * Convert a metadata library to a library description. The owning
     * metadata server is provided separately.
     */
    private LibraryDescription toLibraryDescription(SASLibraryInterface library, ServerInterface server) {        
        try {
            // A null library gives a null description.
            if (library == null) return null;
            LibraryDescription desc = new LibraryDescription();
            desc.name = toCanonicalLibname(library.getLibref());
            desc.metadataHost = server.getHost();
            desc.metadataPort = server.getPort();
            desc.metadataID = library.getIdentifier();
            // The path comes from the library's "Path" member and is null if it has none.
            DirectoryInterface path = (DirectoryInterface)MetadataUtility.getMemberByName(library.getUsingPackages(), "Path");
            desc.path = path == null ? null : path.getAbsolutePath();
            desc.source = LibraryDescription.DefinitionSource.METADATA;
            desc.assignment = library.isPreassigned() ? LibraryDescription.AssignmentPolicy.PREASSIGNED : LibraryDescription.AssignmentPolicy.LAZY;
            desc.accessLevel = AccessLevel.NONE;
            // Access is fixed from the authorizations seen at load time; Write takes priority over
            // Read.
            if (library.isAuthorized("Write")) {
                desc.accessLevel = AccessLevel.WRITE;
            } else if (library.isAuthorized("Read")) {
                desc.accessLevel = AccessLevel.READ;
            }
            return desc;      
        } catch (RemoteException ex) {
            throw new IllegalStateException(ex);
        } catch (ServiceException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Delete an environment library if this operation is supported.
     * Throws IllegalArgumentException if the library cannot be found and
     * UnsupportedOperationException for library types that cannot be deleted.
     * 
     * @param request MidtierRequestContext
     * @param libname String containing library reference to delete
     */
    public void deleteEnvironmentLibrary(MidtierRequestContext request, String libname) {
        LibraryDescription ld = getDescription(libname);
        if (ld == null) {
            throw new IllegalArgumentException("Library does not exist: " + libname);
        }
        // An automatic library is removed with its whole directory tree. A configured library
        // loses only its configuration row, and its files stay in place. Other sources cannot be
        // deleted.
        switch (ld.source) {
            case ENVIRONMENT_AUTOMATIC:
                MVAFileSystemUtility.deleteDirectoryTree(request.session.server.fileHandler, ld.path);
                break;
            case ENVIRONMENT_CONFIGURED:
                deleteConfiguredEnvironmentLibrary(request, libname);
                break;
            default:
                throw new UnsupportedOperationException("The library type " + ld.source + " is not supported for delete actions.");
        }
    }

    /**
     * Create an environment library. Without a path, an automatic library
     * directory is created; otherwise a configured library is recorded.
     * @param request MidtierRequestContext
     * @param libname String containing the new library reference name
     * @param path String containing the full physical path for the new library
     * @param readonly boolean indicating whether the new library will be
     * readonly.
     */
    public void createEnvironmentLibrary(MidtierRequestContext request, String libname, String path, boolean readonly) {
        // The name is checked against every source, including reserved and session libraries, so a
        // new library cannot take an existing name.
        LibraryDescription ld = getDescription(libname);
        if (ld != null) {
            throw new IllegalArgumentException("Library already exists: " + libname);
        }
        // The name is not checked for length or a leading underscore here. Such a directory is
        // skipped with a warning when libraries are next loaded.
        if (path == null) {
            request.session.server.fileHandler.mkdirs(
              PathUtility.extendPath(EnvironmentLayout.getLibrariesBaseLocation(request.session.environment.path),
                libname + (readonly ? ".r" : ""), null, true));
        } else {
            createConfiguredEnvironmentLibrary(request, libname, path, readonly);
        }
    }

    /**
     * Update an environment library description if this operation is
     * supported.
     * @param request MidtierRequestContext
     * @param libname String containing library reference to update
     * @param newname String containing a new library reference name (if
     * applicable)
     * @param path String containing a new full physical path (if applicable)
     * @param readonly boolean indicating whether the library is readonly or
     * not.
     */
    public void updateEnvironmentLibrary(MidtierRequestContext request, String libname, String newname, String path, Boolean readonly) {
        LibraryDescription ld = getDescription(libname);
        if (ld == null) {
            throw new IllegalArgumentException("Library does not exist: " + libname);
        }
        // Null arguments keep the current values. A library whose level is anything but WRITE,
        // including NONE, counts as read-only.
        if (newname == null) {
            newname = ld.name;
        }
        if (path == null) {
            path = ld.path;
        }
        if (readonly == null) {
            readonly = ld.accessLevel != AccessLevel.WRITE;
        }
        switch (ld.source) {
            case ENVIRONMENT_AUTOMATIC:
                // For automatic libraries only the directory is renamed; the path argument is not
                // used. An existing extension such as ".ro" is replaced by ".r" or by none.
                request.session.server.fileHandler.rename(ld.path,
                  PathUtility.extendPath(EnvironmentLayout.getLibrariesBaseLocation(request.session.environment.path),
                    newname + (readonly ? ".r" : ""), null, true));
                break;
            case ENVIRONMENT_CONFIGURED:
                // The old row is deleted before the new one is inserted. If the insert fails, the
                // library is left without a configuration row.
                deleteConfiguredEnvironmentLibrary(request, libname);
                createConfiguredEnvironmentLibrary(request, newname, path, readonly);
                break;
            default:
                throw new UnsupportedOperationException("The library type " + ld.source + " is not supported for update actions.");
        }
    }
}
