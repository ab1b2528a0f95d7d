package com.ralnoro.analytics.forecasting.midtier.impl.library;

import com.ralnoro.analytics.forecasting.client.api.AccessLevel;
import com.ralnoro.analytics.forecasting.client.impl.EnvironmentLayout;
import com.ralnoro.analytics.timeseries.easysql.BasicResultsHandler;
import com.ralnoro.analytics.timeseries.easysql.BasicResultsHolder;
import com.ralnoro.analytics.timeseries.easysql.DataType;
import com.ralnoro.analytics.timeseries.easysql.SQLResults;
import com.ralnoro.analytics.timeseries.easysql.SQLResultsHandler;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileInfo;
import com.ralnoro.analytics.forecasting.MetadataUtility;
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * 
 * LibraryManager is responsible for managing access to libraries for a given user in a given environment.
 * 
 * 
 */
public class LibraryManager {

    private final static Logger logger = Logger.getLogger(LibraryManager.class);

    /*
     * A configuration data set for storing library definitions (underneath the configuration directory as defined by
     * EnvironmentLayout) (format: libname $8, path $1024, readonly $5)
     */
    private final static String CONFIG_LIBS_DATASET = "libs";

    /* A mapping from common strings to boolean values */
    private final static HashMap<String, Boolean> BOOLEAN_PARSING_MAP;
    static {
        // The keys must stay lowercase, because the readonly field is lowercased before lookup.
        BOOLEAN_PARSING_MAP = new HashMap<String, Boolean>();
        BOOLEAN_PARSING_MAP.put("true", true);
        BOOLEAN_PARSING_MAP.put("1", true);
        BOOLEAN_PARSING_MAP.put("yes", true);
        BOOLEAN_PARSING_MAP.put("false", false);
        BOOLEAN_PARSING_MAP.put("0", false);
        BOOLEAN_PARSING_MAP.put("no", false);
    }

    /* A mapping from file extensions to read-only flags */
    private final static HashMap<String, Boolean> EXTENSION_PARSING_MAP;
    static {
        // The keys must stay uppercase, because file extensions are uppercased before lookup. True
        // means read-only.
        EXTENSION_PARSING_MAP = new HashMap<String, Boolean>();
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

    /* Libraries which are pre-defined by SAS, and can be assumed to exist on any machine */
    private final static Map<String, LibraryDescription> RESERVED_LIBRARIES;

    static {
        // Marking these pre-assigned means no libname statement is ever generated for them.
        // SASHELP is read-only and WORK is writable.
        RESERVED_LIBRARIES = new HashMap<String, LibraryDescription>();
        // system libraries
        for (String name : new String[] { "SASHELP"}) {
            LibraryDescription desc = new LibraryDescription();
            desc.name = name;
            desc.accessLevel = AccessLevel.READ;
            desc.preassigned = true;
            desc.reserved = true;
            RESERVED_LIBRARIES.put(desc.name, desc);
        }
        // read-write libraries
        for (String name : new String[] { "WORK"}) {
            LibraryDescription desc = new LibraryDescription();
            desc.name = name;
            desc.accessLevel = AccessLevel.WRITE;
            desc.preassigned = true;
            desc.reserved = true;
            RESERVED_LIBRARIES.put(desc.name, desc);
        }
    }

    /** A list of pre-assigned metadata libraries recognized for this user at creation time (canonicalized name->description) */
    private Map<String, LibraryDescription> preassignedMetadataLibraries;
    /** A list of manually-assigned metadata libraries recognized for this user at creation time (canonicalized name->description) */
    private Map<String, LibraryDescription> manualMetadataLibraries;
    /** A list of system libraries recognized for this user at creation time (canonicalized name->description) */
    private Map<String, LibraryDescription> systemLibraries;
    /** A list of environment libraries based on the file system (canonicalized name->description) */
    private Map<String, LibraryDescription> automaticEnvironmentLibraries;
    /** A list of environment libraries based on administrator configuration (canonicalized name->description) */
    private Map<String, LibraryDescription> configuredEnvironmentLibraries;

    private final boolean allowManualMetadataLibraries;
    private final boolean allowAutomaticEnvironmentLibraries;
    private final boolean allowConfiguredEnvironmentLibraries;

    /**
     * Create a new library manager
     * @param request for the current user
     * @param allowManualMetadataLibraries whether to use manually-assigned metadata libraries
     * @param allowAutomaticEnvironmentLibraries whether to look for environment libraries based on environment file system layout
     * @param allowConfiguredEnvironmentLibraries whether to look for environment libraries based on environment admin configuration
     */
    public LibraryManager(final MidtierRequestContext request, final boolean allowManualMetadataLibraries,
            final boolean allowAutomaticEnvironmentLibraries, final boolean allowConfiguredEnvironmentLibraries) {
        this.allowManualMetadataLibraries = allowManualMetadataLibraries;
        this.allowAutomaticEnvironmentLibraries = allowAutomaticEnvironmentLibraries;
        this.allowConfiguredEnvironmentLibraries = allowConfiguredEnvironmentLibraries;
        init(request);
    }

    /**
     * Initialize the library manager
     * @param request for the current user
     */
    private void init(final MidtierRequestContext request) {
        // This set is seeded with the reserved names so that no other category can ever take
        // SASHELP or WORK. The processLibraries calls below add to it in order, which makes the
        // call order the precedence order.
        HashSet<String> names = new HashSet<String>();
        names.addAll(RESERVED_LIBRARIES.keySet());
        if (logger.isInfoEnabled()) {
            for (String name : names) {
                logger.info("Recognizing " + name + " as a reserved system library");
            }
        }

        // collect and register known libraries by category in order of precedence

        // metadata libraries are registered first, at the top of the precedence order;
        // also, pre-assigned metadata libraries cannot be skipped, while manually-assigned metadata libraries can be skipped
        Collection<LibraryDescription>[] metaLibs = loadMetadataLibraries(request);
        // Pre-assigned metadata libraries are always included, regardless of configuration.
        preassignedMetadataLibraries = processLibraries(names, true, "pre-assigned metadata", metaLibs[0]);
        manualMetadataLibraries = processLibraries(names, allowManualMetadataLibraries, "manual-assign metadata", metaLibs[1]);

        // system libraries cannot be skipped
        systemLibraries = processLibraries(names, true, "system", loadAssignedLibraries(request));

        // automatic and configured environment libraries can be skipped, and are registered last/bottom.
        // Note that if name conflicts exist between these, registration order decides.
        automaticEnvironmentLibraries = processLibraries(names, allowAutomaticEnvironmentLibraries, "automatic environment", loadAutomaticEnvironmentLibraries(request));
        configuredEnvironmentLibraries = processLibraries(names, allowConfiguredEnvironmentLibraries, "configured environment",
                loadConfiguredEnvironmentLibraries(request));
    }

    /**
     * This function processes library descriptions of one category.
     * 
     * @param acceptedNames a current set of known library names
     * @param include whether libraries of the given category are to be included
     * @param typeName the name of the library category (used for logging)
     * @param libs the libraries of this category to process
     * @return the map of logical libraries accepted/recognized.
     */
    private Map<String, LibraryDescription> processLibraries(Collection<String> acceptedNames, final boolean include, final String typeName,
            Collection<LibraryDescription> libs) {
        // The first category to claim a name keeps it. Names are checked only against earlier
        // categories, because acceptedNames is updated after the loop. Within one category, a
        // later duplicate replaces the earlier entry in the TreeMap. A category that is excluded
        // claims no names, so later categories may use them.
        if (include) {
            TreeMap<String, LibraryDescription> map = new TreeMap<String, LibraryDescription>();
            // process each library
            for (LibraryDescription ld : libs) {
                // add library if the name does not conflict with any name we've seen
                if (!acceptedNames.contains(ld.name)) {
                    map.put(ld.name, ld);
                    if (logger.isInfoEnabled()) {
                        logger.info("Recognizing " + ld.name + " as a " + typeName + " library");
                    }
                }
                else {
                    if (logger.isInfoEnabled()) {
                        logger.info("Skipping " + typeName + " library " + ld.name + "; unusable due to a name conflict with another library");
                    }
                }
            }
            // update our set of known names with all libraries registered this round
            acceptedNames.addAll(map.keySet());
            // store our library description set
            return map;
        }
        else {
            if (logger.isInfoEnabled()) {
                logger.info("Ignoring " + typeName + " libraries due to configuration");
            }
            return Collections.emptyMap();
        }
    }

    /**
     * Retrieve a list of all metadata libraries; check if any are pre-assigned and separate into two groups.
     * 
     * @param request for the current user
     * @return an array of two library lists by group, with entry 0 being pre-assigned metadata libraries, and entry one
     *         being manual-assign metadata libraries.
     */
    private Collection<LibraryDescription>[] loadMetadataLibraries(final MidtierRequestContext request) {
        HashSet<LibraryDescription>[] sets = new HashSet[] { new HashSet<LibraryDescription>(), new HashSet<LibraryDescription>() };
        Collection<SASLibraryInterface> libs = request.session.userJPSContext.manager.getMetadataLibraries(request.session.server.description.name);
        for (SASLibraryInterface libSO : libs) {
            LibraryDescription ld = toLibraryDescription(libSO, request.session.userJPSContext.manager.server);
            // Index 0 holds pre-assigned libraries and index 1 manual-assign ones, matching how
            // init reads the array.
            sets[ld.preassigned ? 0 : 1].add(ld);
        }
        return sets;
    }

    /**
     * Retrieve a list of all system-assigned libraries in use; libraries are read-only unless their readonly
     * field is NO.
     * 
     * @param request for the current user
     * @return a set of system-assigned libraries
     */
    private Collection<LibraryDescription> loadAssignedLibraries(MidtierRequestContext request) {
        HashSet<LibraryDescription> set = new HashSet<LibraryDescription>();

        // build query string specifying fields we want for each library
        String query = "select distinct libname, readonly from SASHELP.VLIBNAM where libname not like '*_%' escape '*';";

        // submit query
        BasicResultsHolder holder;
        SQLResults<BasicResultsHolder> results = request.session.midtier.services.query.submitQuery(request, query, new BasicResultsHandler(null, DataType.STRING), false);
        holder = results.data;
        // process results
        for (Object[] rows : holder.value) {
            // parse fields into a library description object
            LibraryDescription ld = new LibraryDescription();
            ld.name = toCanonicalLibname((String) rows[0]);
            ld.preassigned = true;
            // Only a readonly value of NO, ignoring case and surrounding spaces, grants write
            // access. Any other value, such as YES, gives READ.
            ld.accessLevel = ((String) rows[1]).trim().toUpperCase().equals("NO") ? AccessLevel.WRITE : AccessLevel.READ;
            // add library description to our list
            set.add(ld);
        }
        return set;
    }

    /**
     * Update the list of environment libraries available for use through the file system
     * @param request for the current user
     * @return a set of environment libraries
     */
    private Collection<LibraryDescription> loadAutomaticEnvironmentLibraries(MidtierRequestContext request) {
        // This is checked here as well as in processLibraries, so a disabled category never
        // touches the file system.
        if (!allowAutomaticEnvironmentLibraries) {
            logger.info("Skipping automatic environment libraries check due to configuration");
            return Collections.emptySet();
        }

        // ensure the environment libraries directory exists
        String libPath = EnvironmentLayout.getLibrariesBaseLocation(request.session.environment.path);
        if (logger.isInfoEnabled()) {
            logger.info("Checking for automatic environment libraries in " + libPath);
        }
        // The directory is created first so that the listing below works on a fresh environment.
        request.session.server.workspaceHelper.createPath(libPath);

        // get a list of file names from the file system
        List<MVAFileInfo> list = request.session.server.workspaceHelper.getFileInfo(libPath, false, false, true, null);
        if (list == null) {
            return Collections.emptySet();
        }

        HashSet<LibraryDescription> set = new HashSet<LibraryDescription>();
        for (MVAFileInfo f : list) {
            // For example, "sales.ro" gives the name SALES with READ access, and "sales" alone
            // gives WRITE. In "a.ro.x", only the first extension is consulted. A file named ".ro"
            // produces an empty name and is rejected by the length check.
            String[] parts = f.name.split("[.]");
            // add library if it has no extension or the extension makes sense
            LibraryDescription ld = new LibraryDescription();
            ld.name = toCanonicalLibname(parts[0]);
            // check name
            if (ld.name.length() >= 1 && ld.name.length() <= 8) {
                if (ld.name.startsWith("_")) {
                    logger.warn("Ignoring automatic environment library " + ld.name + "; the use of a leading underscore is not permitted");
                }
                else {
                    // parse remaining fields into a library description object
                    ld.path = f.path;
                    ld.preassigned = false;
                    if (parts.length > 1) {
                        // The map keys are uppercase, so the extension is uppercased before
                        // lookup.
                        Boolean value = EXTENSION_PARSING_MAP.get(parts[1].toUpperCase());
                        // make sure parse went well
                        if (value != null) {
                            ld.accessLevel = value ? AccessLevel.READ : AccessLevel.WRITE;
                        }
                        else {
                            logger.warn("Ignoring automatic environment library " + ld.name + "; unrecognized access-level extension '" + parts[1] + "'");
                            // An unrecognized extension drops the whole file rather than falling
                            // back to a default access level.
                            continue;
                        }
                    }
                    else {
                        logger.info("Assuming write access to environment library " + ld.name + " due to missing extension");
                        ld.accessLevel = AccessLevel.WRITE;
                    }
                    // add library description to our list
                    set.add(ld);
                }
            }
            else {
                logger.warn("Ignoring automatic environment library " + ld.name + "; name length must be between 1 and 8 characters");
            }
        }
        return set;
    }

    /**
     * Assign the SAS environment libraries based on the administrator configuration
     * @param request for the current user
     * @return a set of environment libraries
     */
    private Collection<LibraryDescription> loadConfiguredEnvironmentLibraries(MidtierRequestContext request) {
        // When this category is disabled, no libref is assigned and no data set is created.
        if (!allowConfiguredEnvironmentLibraries) {
            logger.info("Skipping configured environment libraries check due to configuration");
            return Collections.emptySet();
        }

        // get location of sas environment config libraries
        String cfgPath = EnvironmentLayout.getConfigurationBaseLocation(request.session.environment.path);
        if (logger.isInfoEnabled()) {
            logger.info("Reading environment library configuration from " + cfgPath);
        }
        // make sure folder exists
        request.session.server.workspaceHelper.createPath(cfgPath);

        // assign a library for the configuration area
        String cfgLibref = null;
        try {
            // If this fails, the configured category silently contributes nothing instead of
            // aborting initialization.
            cfgLibref = request.session.server.workspaceHelper.assignLibref(null, cfgPath);
        }
        catch (Throwable t) {
            logger.warn("Failed to access environment configuration area -- assuming no external environment libraries", t);
            return Collections.emptySet();
        }
        // create the data set if it doesn't exist yet
        if (!request.session.server.workspaceHelper.dataSetExists(cfgLibref, CONFIG_LIBS_DATASET)) {
            // create new data set
            request.session.codeManager.submitSASCode(request, MessageFormat.format("data {0}.{1};\n length libname $8 path $1024 readonly $5;\nstop;\nrun;\n", cfgLibref, CONFIG_LIBS_DATASET),
                    false, false);
            // force error checking
            request.session.codeManager.getSASOutput(request);
        }

        // read entries from the data set
        try {
            BasicResultsHolder holder;
            String query = MessageFormat.format("select libname, path, readonly from {0}.{1};", cfgLibref, CONFIG_LIBS_DATASET);
            SQLResults<BasicResultsHolder> results;
            results = request.session.midtier.services.query.submitQuery(request, query, new BasicResultsHandler(null, DataType.STRING), false);
            HashSet<LibraryDescription> set = new HashSet<LibraryDescription>();
            // A null result is treated as an empty configuration.
            if (results == null) {
                return set;
            }
            holder = results.data;
            // process results
            for (Object[] rows : holder.value) {
                // parse fields into a library description object
                LibraryDescription ld = new LibraryDescription();
                ld.name = toCanonicalLibname((String) rows[0]);
                // check name
                if (ld.name.length() >= 1 && ld.name.length() <= 8) {
                    if (ld.name.startsWith("_")) {
                        logger.warn("Ignoring configured environment library " + ld.name + "; the use of a leading underscore is not permitted");
                    }
                    else {
                        // parse remaining fields into a library description object
                        ld.path = ((String) rows[1]).trim();
                        ld.preassigned = false;
                        String readonlyToken = ((String) rows[2]).trim().toLowerCase();
                        // The map keys are lowercase, so "YES", " Yes " and "1" all map to true,
                        // which means READ.
                        Boolean value = BOOLEAN_PARSING_MAP.get(readonlyToken);
                        if (value == null) {
                            logger.warn("Ignoring configured environment library " + ld.name + "; invalid value in readonly field '" + rows[2] + "'");
                        }
                        else {
                            ld.accessLevel = value ? AccessLevel.READ : AccessLevel.WRITE;
                            // add library description to our list
                            set.add(ld);
                        }
                    }
                }
                else {
                    logger.warn("Ignoring configured environment library " + ld.name + "; name length must be between 1 and 8 characters");
                }
            }
            return set;
        }
        finally {
            // This runs on every exit from the try, including the early return and any query
            // exception, so the temporary libref is released.
            try {
                // close the library we just created to work with the config data set
                request.session.server.workspaceHelper.deassignLibref(cfgLibref);
            }
            catch (Throwable t) {
                logger.warn("Failed to deassign library", t);
            }
        }
    }

    /**
     * Return a list of metadata libraries which are to be managed by the user.
     * @return the list of metadata libraries
     */
    public Collection<LibraryDescription> getManualMetadataLibraries() {
        return manualMetadataLibraries.values();
    }

    /**
     * Return a list of environment libraries which are to be managed by the user, including both automatic and
     * configured libraries.
     * @return the list of environment libraries
     */
    public Collection<LibraryDescription> getEnvironmentLibraries() {
        HashSet<LibraryDescription> set = new HashSet<LibraryDescription>();
        // LibraryDescription does not override equals, so this set keeps each description object
        // separately.
        set.addAll(automaticEnvironmentLibraries.values());
        set.addAll(configuredEnvironmentLibraries.values());
        return set;
    }

    /**
     * Retrieve a description for a given library.
     * @param libname the library name
     * @return library description (or null if the library is not recognized)
     */
    public LibraryDescription getDescription(String libname) {
        // check all maps in order of priority
        libname = toCanonicalLibname(libname);
        // The first map containing the name wins. Names are unique across these maps because
        // processLibraries rejects names already taken.
        for (Map<String, LibraryDescription> map : new Map[] { RESERVED_LIBRARIES, preassignedMetadataLibraries, manualMetadataLibraries, systemLibraries,
                automaticEnvironmentLibraries, configuredEnvironmentLibraries }) {
            LibraryDescription ld = map.get(libname);
            if (ld != null) {
                return ld;
            }
        }
        return null;
    }

    /**
     * Canonicalize a library reference name by trimming whitespace and uppercasing
     * @param libname to canonicalize
     * @return canonicalized form of libname
     */
    private String toCanonicalLibname(String libname) {
        return libname == null ? null : libname.trim().toUpperCase();
    }

    /**
     * Return mapping between recognized libraries and their access level
     * @return mapping between recognized libraries and their access level
     */
    public Map<String, AccessLevel> getKnownLibraries() {
        TreeMap<String, AccessLevel> map = new TreeMap<String, AccessLevel>();
        for (Collection<LibraryDescription> group : new Collection[] { RESERVED_LIBRARIES.values(), preassignedMetadataLibraries.values(), manualMetadataLibraries.values(), systemLibraries.values(),
                automaticEnvironmentLibraries.values(), configuredEnvironmentLibraries.values() }) {
            for (LibraryDescription ld : group) {
                // No entry overwrites another here, since names are unique across the maps. The
                // TreeMap returns the names sorted.
                map.put(ld.name, ld.accessLevel);
            }
        }
        return map;
    }

    /**
     * Attempt to assign a known library for use by the given user; some libraries are pre-assigned and thus cannot be
     * defined; other libraries might be available for assignment - this class
     * determines which are available and assigns the desired one(s).
     * @param request for the current user
     * @param name of the library
     * @return whether the library was assigned by this function (i.e., whether it was required but not already
     *         available).
     */
    public boolean defineLibrary(final MidtierRequestContext request, final String name) {
        boolean assigned = false;
        LibraryDescription ld = getDescription(name);
        if (ld != null) {
            // A null statement means the library is pre-assigned or unreadable, and the method
            // then returns false.
            String statement = ld.generateAssignmentStatement();
            if (statement != null) {
                MidtierContext.midtier.services.code.submitCode(request, statement, false, false);
                MidtierContext.midtier.services.code.getOutput(request);
                // True is returned only when an assignment statement was actually submitted.
                // Unknown, reserved and pre-assigned libraries return false.
                assigned = true;
            }
        }
        return assigned;
    }

    /**
     * Returns the level of access the user has to the given library.
     * @param request for the current user
     * @param libname the library name
     * @param cache the authorization cache
     * @return the level of access the user has to to given library.
     */
    public AccessLevel getLibraryAccessLevel(final MidtierRequestContext request, final String libname, AuthorizationCache cache) {
        return getAccessLevel(request, libname, null, null, cache);
    }

    /**
     * Returns the level of access the user has to the given data set
     * @param request for the current user
     * @param libname the library name
     * @param dataset the data set name
     * @param cache the authorization cache
     * @return the level of access the user has to the given data set
     */
    public AccessLevel getDataSetAccessLevel(final MidtierRequestContext request, final String libname, final String dataset,  AuthorizationCache cache) {
        return getAccessLevel(request, libname, dataset, null, cache);
    }

    /**
     * Returns the level of access the user has to the given SAS catalog
     * @param request for the current user
     * @param libname the library name
     * @param catalog the catalog name
     * @param cache the authorization cache
     * @return the level of access the user has to the given SAS catalog
     */
    public AccessLevel getCatalogAccessLevel(final MidtierRequestContext request, final String libname, final String catalog, AuthorizationCache cache) {
        // The catalog name is not used. Catalogs inherit the library's access level.
        return getLibraryAccessLevel(request, libname, cache);
    }

    /**
     * Returns the level of access the user has to the variable in its data set and library
     * @param request for the current user
     * @param libname the library name
     * @param dataset the data set name
     * @param variable the variable name
     * @param cache the authorization cache
     * @return the level of access the user has to the variable in its data set and library
     */
    public AccessLevel getVariableAccessLevel(final MidtierRequestContext request, final String libname, final String dataset, final String variable, AuthorizationCache cache) {
        return getAccessLevel(request, libname, dataset, variable, cache);
    }
    
    /**
     * Returns the level of access the user has to the given library, data set, variable, etc.. For metadata
     * libraries, the level returned is that of the most specific object found.
     * @param request for the current user
     * @param libname the library name
     * @param dataset the data set name
     * @param variable the variable name
     * @param cache the authorization cache
     * @return the level of access the user has to the given library and data set
     */
    private AccessLevel getAccessLevel(final MidtierRequestContext request, String libname, String dataset, String variable, AuthorizationCache cache) {
        // Trimming and uppercasing make the lookup case-insensitive, so " work " matches WORK.
        String token = toCanonicalLibname(libname);
        if (token == null || token.length() == 0) {
            throw new IllegalArgumentException("Invalid library name provided");
        }
        try {
            // A leading underscore is rejected by every loader in this class and filtered out of
            // the system query, so such a name can never resolve to a registered description.
            if (token.charAt(0) == '_') {
                // libraries starting with a leading underscore always grant write access;
                // this includes libraries "assigned" as part of the creation/access of a collection 
                // stored in the database (i.e., by timeseries objects, etc). While not desired it is 
                // not a security concern, as users cannot gain write permissions to a library by 
                // providing this prefix, and no library starting with a leading underscore will be recognized
                // by this manager.
                return AccessLevel.WRITE;
            }

            // first check the reserved libraries
            LibraryDescription ld = RESERVED_LIBRARIES.get(token);
            // Non-metadata libraries are resolved first and answer with their stored level. For
            // these, dataset and variable are ignored.
            if (ld == null) {
                // and second check the rest of the list (system libs first)
                ld = systemLibraries.get(token);
            }
            if (ld == null) {
                ld = automaticEnvironmentLibraries.get(token);
            }
            if (ld == null) {
                ld = configuredEnvironmentLibraries.get(token);
            }
            // if we found a match, then return the level from that
            if (ld != null) {
                return ld.accessLevel;
            }
            // check our metadata libraries last
            ld = preassignedMetadataLibraries.get(token);
            if (ld == null) {
                ld = manualMetadataLibraries.get(token);
            }

            // we didn't find a hit at this point; fail
            if (ld == null) {
                // Unknown names throw here, whereas getDescription returns null for them.
                throw new IllegalArgumentException("Library " + libname + " not found");
            }

            // Only metadata libraries get past this point, so ld.metadataID comes from a metadata
            // identifier.
            if (dataset == null) {
                // we found the library, but no dataset was provided, so just return access level
                return ld.accessLevel;
            }
            else {
                // we found a library and a dataset was provided, so make sure we retrieved the library smart object (a fatal error if it didn't get
                // found)
                if(cache==null) {
                    // Without a cache, a fresh one is created for this call only, so nothing is
                    // reused across calls.
                    cache = new AuthorizationCache(request);
                }
                SASLibraryInterface librarySO = (SASLibraryInterface) cache.getMetadataObject(ld.metadataID);
                if (librarySO == null) {
                    throw new IllegalStateException("Failed to retrieve smart object for library: " + token);
                }
               
                // search for a table with the requested name
                PhysicalTableInterface tableSO = null;
                if (dataset!=null) {
                    tableSO = MetadataUtility.getTableByName(librarySO.getTables(), dataset);
                }
                ColumnInterface columnSO = null;
                if (tableSO!=null && variable!=null) {
                    columnSO = (ColumnInterface) MetadataUtility.getMemberByName(tableSO.getColumns(), variable);
                }
                
                // return access level for the column or table if found; otherwise, use the library
                Object o = columnSO != null ? columnSO : tableSO != null ? tableSO : librarySO;
                if(((MetadataInterface) o).isAuthorized("Write")) {
                    return AccessLevel.WRITE;
                }
                else if (((MetadataInterface) o).isAuthorized("Read")) {
                    return AccessLevel.READ;
                }
                else {
                   return AccessLevel.NONE;
                }
            }
        }
        catch (RemoteException ex) {
            throw new IllegalStateException(ex);
        }
        catch (ServiceException ex) {
            throw new IllegalStateException(ex);
        }
    }
    
    /**
     * This little class is used to cache smart object handles
     */
    public static class AuthorizationCache {
        private Map<String, MetadataInterface> smartObj;
        private final MidtierRequestContext request;
        public AuthorizationCache(final MidtierRequestContext request) {
            this.request = request;
            smartObj = new HashMap<String, MetadataInterface>();
        }
        public MetadataInterface getMetadataObject(String fqid) {
            MetadataInterface meta = smartObj.get(fqid);
            // Only non-null results are stored, so a lookup for an identifier that is not found is
            // repeated on every call.
            if(meta==null) {
                meta = request.session.userJPSContext.manager.getMetadataObject(fqid);
                if(meta!=null) {
                    smartObj.put(fqid, meta);
                }
            }
            return meta;
        }
    }

    /**
     * Convert a metadata library smart object into the Java library description holder.
     * 
     * @param library the metadata library object to convert
     * @param server the metadata server on which the library resides
     * @return the associated Java library description holder.
     */
    private LibraryDescription toLibraryDescription(SASLibraryInterface library, ServerInterface server) {
        try {
            if (library == null) {
                return null;
            }

            // build metadata-based library description
            LibraryDescription desc = new LibraryDescription();
            desc.name = toCanonicalLibname(library.getLibref());
            desc.metadataHost = server.getHost();
            desc.metadataPort = server.getPort();
            desc.metadataID = library.getIdentifier();
            DirectoryInterface path = (DirectoryInterface) MetadataUtility.getMemberByName(library.getUsingPackages(), "Path");
            // Libraries without a "Path" member get a null path.
            desc.path = path == null ? null : path.getAbsolutePath();
            desc.preassigned = library.isPreassigned();
            desc.accessLevel = AccessLevel.NONE;
            // Write is tested first, so a library authorized for both is recorded as WRITE. A
            // library authorized for neither stays NONE.
            if (library.isAuthorized("Write")) {
                desc.accessLevel = AccessLevel.WRITE;
            }
            else if (library.isAuthorized("Read")) {
                desc.accessLevel = AccessLevel.READ;
            }

            return desc;
        }
        catch (RemoteException ex) {
            throw new IllegalStateException(ex);
        }
        catch (ServiceException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
