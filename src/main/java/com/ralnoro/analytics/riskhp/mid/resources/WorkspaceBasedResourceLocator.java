/*
 * Finds risk cube descriptor files, datasets and directories on a SAS workspace server and returns
 * them as ResourceInfo entries or as trees of them. Directories come either from the session
 * configuration (root.dir plus per-type keys) or, in the parameterised variants, from the work
 * group service's solution definitions: the default application keeps cubes under cube_descs, and
 * other solutions use hpr.cube.base.rel.path with per-instance subfolders. Listings go through the
 * workspace file service, either as a fileref member listing or as a recursive listFilesInPath
 * walk filtered by an extension regex. For cubes, getInstance and getInfoForResource also open a
 * JDBC connection on the workspace, either to read a name/value configuration dataset or to run a
 * SAS code bundle and read back the cube type and capability flags. The six injected collaborators
 * must be set before any lookup, and each workspace connection is destroyed in a finally block by
 * the method that opened it.
 */
package com.ralnoro.analytics.riskhp.mid.resources;

import com.ralnoro.analytics.riskhp.mid.results.ResourceInfo;
import com.ralnoro.analytics.riskhp.mid.resources.ResourceType;
import com.ralnoro.analytics.riskhp.mid.services.WorkGroupService;
import com.ralnoro.analytics.riskhp.mid.utils.SessionUtil;
import com.ralnoro.risk.common.ContextTokenReplacer;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.risk.common.UnavailableResourceException;
import com.ralnoro.risk.common.config.ConfigurationResolver;
import com.ralnoro.risk.common.data.JdbcConnectionFactory;
import com.ralnoro.risk.common.mva.BundleLoader;
import com.ralnoro.risk.common.mva.ConfiguredMvaConnectionFactory;
import com.ralnoro.risk.common.mva.SasCodeBundle;
import com.ralnoro.risk.common.mva.SubmitUtils;
import com.ralnoro.risk.common.util.JdbcHelper;
import com.ralnoro.risk.workgroups.api.UserDetailsWorkGroup;
import com.ralnoro.risk.workgroups.api.UserSolutionDetails;
import com.ralnoro.risk.workgroups.api.WorkGroupDetails;
import com.ralnoro.risk.workgroups.api.base.LocationAccess;
import com.ralnoro.risk.workgroups.api.base.LocationDefinition;
import com.ralnoro.risk.workgroups.api.base.SolutionDetailAttributes;
import com.ralnoro.svcs.workspace.client.FileServiceInterface;
import com.ralnoro.svcs.workspace.client.FilerefServiceInterface;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.svcs.workspace.client.types.AssignFileref;
import com.ralnoro.svcs.workspace.client.types.DeassignFileref;
import com.ralnoro.svcs.workspace.client.types.FileInfoStatusType;
import com.ralnoro.svcs.workspace.client.types.FileOutputControlType;
import com.ralnoro.svcs.workspace.client.types.FilerefMemberType;
import com.ralnoro.svcs.workspace.client.types.FilesInPathType;
import com.ralnoro.svcs.workspace.client.types.FlushLogResponse;
import com.ralnoro.svcs.workspace.client.types.FlushLogType;
import com.ralnoro.svcs.workspace.client.types.ListFilesResponse;
import com.ralnoro.svcs.workspace.client.types.ListMembersOutputControlType;
import com.ralnoro.svcs.workspace.client.types.ListMembersResponse;
import com.ralnoro.svcs.workspace.client.types.SASFile;
import com.ralnoro.svcs.workspace.client.types.SetAsync;
import com.ralnoro.svcs.workspace.client.types.SubmitType;
import com.ralnoro.svcs.workspace.client.types.TypeCategoriesType;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.security.access.AccessDeniedException;

/**
 * Locator for resources available on a SAS WS
 * 
 */
public class WorkspaceBasedResourceLocator implements ResourceLocator {
   /**
    * Localized message bundle
    */
   private static final ResourceBundle rb = ResourceBundle.getBundle( "com.ralnoro.analytics.riskhp.mid.resources" );

   /**
    * Extension of cube descriptor files. Cube listings match names against the regex .*\.rskcdesc
    * built from it, and getInstance appends it to the configured cube name before matching.
    */
   public static final String CUBE_EXT = ".rskcdesc";

   /**
    * Extension used for dataset listings of the types SCENARIO, SCENARIO_DIR, RF_HISTORY_DIR,
    * FILTER and PERTURBATIONS_DIR.
    */
   public static final String DATASET_EXT = ".sas7bdat";

   /**
    * Configuration property keys that getResourceDir reads from the session configuration. The
    * session-only variant builds every fallback path on root.dir.
    */
   public static final String ROOT_DIR = "root.dir";

   /**
    * PRICE_STRESS_DIR and PORTFOLIO_DIR hold the same key strings as PRICE_DIR and STRESS_DIR, so
    * reading either name reads the same property.
    */
   public static final String PRICE_DIR = "cube.dir";
   public static final String STRESS_DIR = "stress.dir";
   public static final String PRICE_STRESS_DIR = "cube.dir";
   public static final String PORTFOLIO_DIR = "stress.dir";
   public static final String PORTED_SCENARIO_DIR = "ported_scenario.dir";
   public static final String RF_HISTORY_DIR = "rf_history.dir";
   public static final String FILTER_DIR = "filter.dir";
   public static final String PERTURBATIONS_DIR = "perturbations.dir";
   public static final String ENVOVERRIDE_DIR = "envoverride.dir";

   /**
    * Path suffixes appended to root.dir or to the application path when no explicit directory
    * property is set. For example, root /r gives /r/cube_descs/price for PRICE.
    */
   public static final String CUBE_DESCS = "/cube_descs";
   public static final String PRICE_DESC = CUBE_DESCS + "/price";
   public static final String STRESS_DESC = CUBE_DESCS + "/stress";
   public static final String FILTER_DATA = "/filter_data";
   public static final String PORTED_SCENARIOS = "/ported_scenarios";
   public static final String SCENARIOS = "/scenarios";

   public static final String RF_HISTORY = "/rf_history";

   /**
    * Libref that getInstance assigns to the directory holding the configuration dataset for the
    * duration of the query and then clears again.
    */
   public static final String HPRUICFG_LIBNAME = "_hprcfg";

   /**
    * Values of the name column that getInstance keeps (PATH, NAME, TYPE), plus the optional
    * CUBE_NM column that picks one cube when the dataset describes several. Column names are
    * compared upper-cased.
    */
   public static final String HPRUICFG_PATH = "PATH";
   public static final String HPRUICFG_NAME = "NAME";
   public static final String HPRUICFG_TYPE = "TYPE";
   public static final String HPRUICFG_TARGETCUBE = "CUBE_NM";

   /**
    * Prefix of the temporary WORK dataset written by the cube info code bundle, and the
    * propertyName values that getInfoForResource reads back from it.
    */
   public static final String CUBEINFO_DS = "_hprinfo";
   public static final String CUBEINFO_CUBE_TYPE = "Cube Type";
   public static final String CUBEINFO_JOIN_TYPE = "Join Type";
   public static final String CUBEINFO_DISTRIBUTED = "Portfolio Is Distributed";
   public static final String CUBEINFO_STRESSABLE = "Stressable";

   /**
    * Solution property keys. hpr.app.path is filled from the location definition. The others come
    * from the solution's own properties and steer where cube files are searched for non-default
    * applications.
    */
   public static final String APP_PATH = "hpr.app.path";
   public static final String APP_CUBE_BASE_REL_PATH = "hpr.cube.base.rel.path";
   public static final String APP_CUBE_SEARCH_DIRS = "hpr.cube.search.dirs";
   public static final String APP_CUBE_DIR = "hpr.cube.dir";

   /**
    * Dataset names accepted by getInstance: a letter or underscore, then letters, digits or
    * underscores. For example cfg_1 passes, while 1cfg and my-cfg fail. The name is placed
    * unquoted into SQL text, so only this form is accepted.
    */
   private static final Pattern SAS_MEMBER_NAME = Pattern.compile( "[A-Za-z_][A-Za-z0-9_]*" );

   private Logger log = Logger.getLogger( WorkspaceBasedResourceLocator.class );
   /**
    * Collaborators set through the setters at the end of the class. None of them is null-checked,
    * so every lookup needs all of them set first.
    */
   private ConfigurationResolver _configurationResolver;
   private WorkGroupService _workGroupService;
   private ConfiguredMvaConnectionFactory<WorkspaceServiceInterface> _mvaConnectionFactory;
   private JdbcConnectionFactory<WorkspaceServiceInterface> _jdbcConnectionFactory;
   private ContextTokenReplacer _tokenReplacer;
   private BundleLoader _bundleLoader;

   /**
    * {@inheritDoc}
    */
   @Override
   public ResourceInfo getResource( RiskSession session, String name, ResourceType type ) throws Exception {
      // A null name requests the resource directory itself for these types
      if ( name == null ) {
         // Only these directory types short-circuit. PRICE, PORTFOLIO, FILTER and any other type
         // with a null name fall through to the listing, where no name equals null, so they end in
         // UnavailableResourceException.
         switch( type ) {
            case SCENARIO:
            case SCENARIO_DIR:
            case STRESS:
            case ENVOVERRIDE_DIR:
            case PORTED_SCENARIOS_DIR:
            case RF_HISTORY_DIR:
               // The returned entry has an empty name and the configured directory path, which is
               // null for ENVOVERRIDE_DIR when its property is unset.
               String path = getResourceDir( session, type );
               return new ResourceInfo( "", path, null );
            case PRICE:
            case PORTFOLIO:
            case FILTER:
            default:
               break;
         }
      }

      // Lists every resource of the type in its configured directory without descending and
      // returns the first case-sensitive name match. Names include the extension, so a cube is
      // looked up as, for example, mycube.rskcdesc.
      ResourceInfo[] info = getResources( session, type );
      for ( ResourceInfo i : info ) {
         if ( i.getName().equals( name ) ) return i;
      }

      String msg = "Resource " + name + " of type " + type + " not found.";
      // A miss is logged at debug for FILTER and RF_HISTORY_DIR and at error for all other types.
      // In both cases the exception carries only the requested name.
      if ( type == ResourceType.FILTER || type == ResourceType.RF_HISTORY_DIR ) {
         log.debug( msg );
      } else {
         log.error( msg );
      }
      throw new UnavailableResourceException( name );
   }

   /**
    * Parameterised lookup. parms may supply application, workGroup and relPath; empty or missing
    * values default to hprisksvrc and Public. It resolves the solution's properties through the
    * work group service and rejects solutions that lack properties or whose data location is
    * missing or unreadable. It then either returns the directory itself (null name) or delegates
    * to the private getResource, which searches the application-specific directories.
    */
   public ResourceInfo getResource( RiskSession session, String name, Map<String, Object> parms, ResourceType type ) throws Exception {

      String application = null;
      String workGroup = null;
      String relPath = null;

      // A null parms map behaves like an empty one. Every value is cast to String, so a non-String
      // value fails with ClassCastException.
      if ( parms != null ) {
         application = (String)parms.get( "application" );
         workGroup = (String)parms.get( "workGroup" );
         relPath = (String)parms.get( "relPath" );
      }

      if ( application == null || application.length() == 0 ) {
         application = "hprisksvrc";
      }
      if ( workGroup == null || workGroup.length() == 0 ) {
         workGroup = "Public";
      }

      // Need to get the application properties.
      Map<String, String> appProps = new HashMap<String, String>();
      // If no solution matches the application, appProps stays empty and the lookup continues with
      // no application path.
      String appPath = "";
      UserDetailsWorkGroup userWorkGroupDetails = _workGroupService.getUserWorkGroupDetails( workGroup );
      if ( userWorkGroupDetails != null ) {
         List<UserSolutionDetails> userApplicationDetails = userWorkGroupDetails.getSolutions();
         if ( userApplicationDetails != null ) {
            // Get the application properties.
            for ( UserSolutionDetails applicationDetails : userApplicationDetails ) {
               String appName = applicationDetails.getName();
               // Solution names match case-insensitively, and the break below means only the first
               // match is used.
               if ( appName.equalsIgnoreCase( application ) ) {
                  // Null here means a non-default solution without hpr.cube.base.rel.path. Such a
                  // solution makes the lookup fail rather than being skipped.
                  appProps = getApplicationProperties(applicationDetails);
                  if ( appProps == null ) throw new UnavailableResourceException( name );
                  appPath = appProps.get( APP_PATH );

                  // The tree listing skips inaccessible solutions, but a single lookup fails
                  // outright when the location is missing, unreadable or undefined.
                  LocationAccess locationAccess = applicationDetails.getLocationAccess();
                  if ( locationAccess != null ) {
                     if ( !locationAccess.getExists() ) {
                        log.trace( "The solution " + appName + " data directory does not exist. " + " Skipping. " + appPath );
                        throw new UnavailableResourceException( name );
                     }
                     if ( !locationAccess.getReadable() ) {
                        log.trace( "The user does not have access to the solution " + appName + " data directory." + " Skipping. " + appPath );
                        throw new UnavailableResourceException( name );
                     }
                  } else {
                     log.trace( "The solution " + appName + " does not have any location access. " + " Skipping. " + appPath );
                     throw new UnavailableResourceException( name );
                  }
                  break;
               }
            }
         }
      }

      // A null name requests the resource directory itself for these types
      if (name == null) {
         switch( type ) {
            case SCENARIO:
            case SCENARIO_DIR:
            case STRESS:
            case ENVOVERRIDE_DIR:
            case PORTED_SCENARIOS_DIR:
            case RF_HISTORY_DIR:
               // Handles the same directory types as the session-only variant, but derives the
               // path from the solution properties. The returned entry records application,
               // workGroup and relPath for later calls.
               String path = getResourceDir(session, application, appProps, type);
               ResourceInfo resourceInfo = new ResourceInfo("", path, null);
               resourceInfo.setApplication(application);
               resourceInfo.setWorkGroup(workGroup);
               resourceInfo.setRelPath(relPath);
               return resourceInfo;
         case PRICE:
         case PORTFOLIO:
         case FILTER:
         default:
            break;
         }
      }

      return getResource(session, name, application, workGroup, relPath, appProps, type) ;

   }

   /**
    * Searches the application's directories for a resource named exactly name. Cube types use the
    * recursive walkers: the default application descends from its cube_descs directory, and other
    * solutions list per-instance directories with hpr.cube.dir as the subfolder inside each
    * instance. Other types use the flat fileref listing of the type's directory. A CUBE match is
    * enriched with type and capability info before it is returned.
    */
   private ResourceInfo getResource( RiskSession session, String name, String application, String workGroup, String relPath,
                                     Map<String, String> appProps, ResourceType type ) throws Exception {
      String path = getResourceDir( session, application, appProps, type );
      String resourceDir = "";
      String ext = "";

      // ext selects both the file filter and the search strategy. resourceDir is set only for cube
      // types and is null when hpr.cube.dir is absent.
      switch( type ) {
         case STRESS:
            ext = CUBE_EXT;
            resourceDir = appProps.get( APP_CUBE_DIR );
            break;
         case PRICE:
         case PORTFOLIO:
         case PRICE_JOIN:
         case CUBE:
            ext = CUBE_EXT;
            resourceDir = appProps.get( APP_CUBE_DIR );
            break;
         case SCENARIO:
         case SCENARIO_DIR:
         case RF_HISTORY_DIR:
         case FILTER:
         case PERTURBATIONS_DIR:
            ext = DATASET_EXT;
            break;
         case PORTED_SCENARIOS_DIR:
            // A null ext lists every member and records null as each entry's extension. An empty
            // ext also lists every member, but with an empty extension.
            ext = null;
            break;
         case ENVOVERRIDE_DIR:
         case DIR:
            ext = "";
            break;
         default:
            break;
      }

      ResourceInfo[] infos;

      // Custom solutions keep their cubes in per-instance directories
      if ( ext == CUBE_EXT ) {
         // Reached only when the switch assigned the CUBE_EXT constant itself, that is for STRESS,
         // PRICE, PORTFOLIO, PRICE_JOIN and CUBE. The default application is walked recursively
         // from its path; any other solution goes through the per-instance walker without search
         // directories.
         if ( application.equalsIgnoreCase( "hprisksvrc" ) ) {
            infos = getResourceInfo( session, null, null, path, application, workGroup, relPath, ext, type );
         } else {
            infos = getResourceInfoForInstances( session, null, null, path, null, application, workGroup, relPath, resourceDir, ext, type );
         }
      } else {
         // Non-cube types ignore relPath and list only the top level of the type's directory.
         infos = getResourceInfo( session, path, ext, type );
      }

      // Only the top-level entries are compared and children of DIR nodes are not visited, so a
      // nested cube is found only when relPath points at its folder.
      String target = name;
      for ( ResourceInfo i : infos ) {
         if ( i.getName().equals( target ) ) {
            // Only CUBE lookups pay for the extra SAS submission that classifies the cube. Other
            // types return the listing entry as it is.
            if ( type == ResourceType.CUBE ) getInfoForResource( session, i );
            return i;
         }
      }

      String msg = "Resource " + name + " of type " + type + " not found [application=" + application + " workGroup=" + workGroup + "]";
      if ( type == ResourceType.FILTER || type == ResourceType.RF_HISTORY_DIR ) {
         log.debug( msg );
      } else {
         log.error( msg );
      }
      throw new UnavailableResourceException( name );
   }

   /**
    * Flat listing of the type's configured directory. The extension is chosen per type, and every
    * fileref member whose name matches is returned with its size and modification time. An empty
    * directory raises IOException from the member listing rather than returning an empty array.
    */
   @Override
   public ResourceInfo[] getResources( RiskSession session, ResourceType type ) throws Exception {
      String path = getResourceDir( session, type );
      String ext = "";

      switch( type ) {
         case STRESS:
         case PRICE:
         case PORTFOLIO:
         case PRICE_JOIN:
         case CUBE:
            ext = CUBE_EXT;
            break;
         case SCENARIO:
         case SCENARIO_DIR:
         case RF_HISTORY_DIR:
         case FILTER:
         case PERTURBATIONS_DIR:
            ext = DATASET_EXT;
            break;
         case PORTED_SCENARIOS_DIR:
            ext = null;
            break;
         case ENVOVERRIDE_DIR:
         case DIR:
            ext = "";
            break;
         default:
            break;
      }

      return getResourceInfo( session, path, ext, type );
   }

   /**
    * Builds the browse tree for one or more work groups: a DIR node per work group, under it a DIR
    * node per accessible solution that holds at least one cube, and under that the cube listing.
    * workGroup may hold several names separated by '|'. One workspace connection and file service
    * are opened, only when the work group service returns details, and are shared by every
    * solution. Both are destroyed in finally even when a listing throws.
    */
   public List<ResourceInfo> getResources( RiskSession session, ResourceType type, Map<String, Object> parms ) throws Exception {
      long startTime = System.currentTimeMillis();

      log.trace( "Enter --> getResources()" );

      List<ResourceInfo> resourceRoots = new ArrayList<ResourceInfo>();

      String application = null;
      String workGroup = null;
      String relPath = null;
      if ( parms != null ) {
         application = (String)parms.get( "application" );
         workGroup = (String)parms.get( "workGroup" );
         relPath = (String)parms.get( "relPath" );
      }

      // First get the list of possible users applications
      List<String> applications = new ArrayList<String>();
      applications.add( "hprisksvrc" );
      if ( application != null && application.length() > 0 ) {
         if ( !applications.contains( application ) ) {
            applications.add( application );
         }
      }

      // Get the list of work groups.
      List<String> workGroups = getWorkGroups( workGroup );

      WorkspaceServiceInterface workspace = null;
      FileServiceInterface fsi = null;

      try {
      // A null result leaves the tree empty without opening a workspace connection.
      List<UserDetailsWorkGroup> userWorkGroupDetails = _workGroupService.getUserWorkGroupDetails( workGroups );
      if ( userWorkGroupDetails != null ) {

         workspace = _mvaConnectionFactory.connect( session );
         fsi = workspace.getFileService();

         for ( UserDetailsWorkGroup workGroupDetails : userWorkGroupDetails ) {
            String groupName = workGroupDetails.getName();
            String groupLabel = workGroupDetails.getDisplayName();

            // Add the work group node to the result set
            ResourceInfo workGroupRoot = new ResourceInfo( groupName, groupLabel, "", "", ResourceType.DIR );
            // Work group nodes are added even when none of their solutions yields cubes, so empty
            // groups still appear in the result.
            resourceRoots.add( workGroupRoot );

            List<UserSolutionDetails> userApplicationDetails = workGroupDetails.getSolutions();
            if ( userApplicationDetails != null ) {
               for ( UserSolutionDetails applicationDetails : userApplicationDetails ) {
                  String appName = applicationDetails.getName();

                  // A solution is logged and skipped when its properties come back null
                  // (non-default without hpr.cube.base.rel.path), and also when its location is
                  // missing, unreadable or undefined.
                  Map<String, String> appProps = getApplicationProperties(applicationDetails);
                  if ( appProps != null ) {
                     String appLabel = applicationDetails.getDisplayName();
                     String appPath = appProps.get(APP_PATH);
                     LocationAccess locationAccess = applicationDetails.getLocationAccess();
                     if ( locationAccess != null ) {
                        if ( !locationAccess.getExists() ) {
                           log.trace( "The solution " + appName + " data directory does not exist. " + " Skipping. " + appPath );
                           continue;
                        }
                        if ( !locationAccess.getReadable() ) {
                           log.trace( "The user does not have access to the solution " + appName + " data directory." + " Skipping. " + appPath );
                           continue;
                        }
                     } else {
                        log.trace( "The solution " + appName + " does not have any location access. " + " Skipping. " + appPath );
                        continue;
                     }

                     long appStartTime = System.currentTimeMillis();

                     ResourceInfo applicationRoot = new ResourceInfo( appName, appLabel, "", "", ResourceType.DIR );

                     // Always lists with type CUBE. The default application walks its cube_descs
                     // tree, and other solutions use hpr.cube.search.dirs when it is set. relPath
                     // narrows every solution's listing in the same way.
                     ResourceInfo[] infos = getResources( session, workspace, fsi, ResourceType.CUBE, appName, groupName, relPath, appProps );

                     // A solution node is attached only when its listing is non-empty, so
                     // solutions without cubes do not appear in the tree.
                     if ( infos != null && infos.length > 0 ) {
                        for ( int i = 0; i < infos.length; i++ ) {
                           applicationRoot.getResourceInfos().add( infos[i] );
                        }
                        workGroupRoot.getResourceInfos().add( applicationRoot );
                     }

                     log.trace( "Fetching cubes for group=" + groupName + " application=" + appName + " took " + ( System.currentTimeMillis() - appStartTime ) + "ms" );
                  } else {
                     log.trace( "Unable to fetch cubes for group=" + groupName + " application=" + appName + ". Missing access properties." );
                  }
               }
            }
         }
      }

      log.trace( "Exit <-- getResources() took" + ( System.currentTimeMillis() - startTime ) + "ms" );

      } finally {
      // Cleanup errors are swallowed so they do not mask an exception raised by the listing.
      if ( fsi != null ) {
         try {
            fsi.destroy();
         } catch ( Exception e ) {}
      }

      if ( workspace != null ) {
         try {
            workspace.destroy();
         } catch ( Exception e ) {}
      }
      }

      return resourceRoots;
   }

   /**
    * Collects a solution's properties. hpr.app.path comes from its location definition first, then
    * every solution property is copied over it, so a solution property with the same key wins.
    * Returns null for any solution other than the default one (names compared case-insensitively)
    * that does not define hpr.cube.base.rel.path. Callers treat null as an unusable solution.
    */
   private Map<String, String> getApplicationProperties(UserSolutionDetails applicationDetails) {
      Map<String, String> properties = new HashMap<>();

      LocationDefinition locationDefinition = applicationDetails.getLocationDefinition();
      if (locationDefinition != null) {
         properties.put( APP_PATH, locationDefinition.getLocation() );
      }

      // Add properties from the solution
      Map<String, String> swcProperties = applicationDetails.getProperties();
      if (swcProperties != null && swcProperties.size() > 0)
      {
         for (Map.Entry<String, String> entry : swcProperties.entrySet())
         {
            properties.put(entry.getKey(), entry.getValue());
         }
      }

      // Solutions other than the default one must define hpr.cube.base.rel.path
      String application = applicationDetails.getName();
      if (!(application.equalsIgnoreCase("hprisksvrc")) && (!properties.containsKey(APP_CUBE_BASE_REL_PATH))) {
         return null;
      }
      return properties;
   }

   /**
    * Tree-listing helper that reuses the caller's workspace and file service. It computes the
    * type's directory from the solution properties. It then walks the default application
    * recursively, and other solutions per instance, optionally under several search directories.
    */
   private ResourceInfo[] getResources( RiskSession session, WorkspaceServiceInterface workspace, FileServiceInterface fsi, ResourceType type, String application, String workGroup, String relPath,
                                        Map<String, String> appProps ) throws Exception {
      String path = getResourceDir( session, application, appProps, type );
      String resourceDir = "";
      String ext = "";

      switch( type ) {
         case STRESS:
            ext = CUBE_EXT;
            resourceDir = appProps.get( APP_CUBE_DIR );
            break;
         case PRICE:
         case PORTFOLIO:
         case PRICE_JOIN:
         case CUBE:
            ext = CUBE_EXT;
            resourceDir = appProps.get( APP_CUBE_DIR );
            break;
         case SCENARIO:
         case SCENARIO_DIR:
         case RF_HISTORY_DIR:
         case FILTER:
         case PERTURBATIONS_DIR:
            ext = DATASET_EXT;
            break;
         case PORTED_SCENARIOS_DIR:
            ext = null;
            break;
         case ENVOVERRIDE_DIR:
         case DIR:
            ext = "";
            break;
         default:
            break;
      }

      ResourceInfo[] infos;

      // Custom solutions keep their cubes in per-instance directories

      if ( application.equalsIgnoreCase( "hprisksvrc" ) ) {
         infos = getResourceInfo( session, workspace, fsi, path, application, workGroup, relPath, ext, type );
      } else {
         String[] searchDirs = null;

         switch( type ) {
            case STRESS:
            case PRICE:
            case CUBE:
               // Only STRESS, PRICE and CUBE use search directories. The value is split on commas
               // without trimming, so prod,test gives the two folders prod and test, each searched
               // under the cube base path.
               String cubeSearchDirs = appProps.get( APP_CUBE_SEARCH_DIRS );
               if ( StringUtils.isNotEmpty( cubeSearchDirs ) ) {
                  searchDirs = cubeSearchDirs.split( "," );
               }
               break;
            case DIR:
               break;
            case FILTER:
               break;
            case PORTFOLIO:
               break;
            case PRICE_JOIN:
               break;
            case RF_HISTORY_DIR:
               break;
            case SCENARIO:
               break;
            case SCENARIO_DIR:
               break;
            case PORTED_SCENARIOS_DIR:
               break;
            case ENVOVERRIDE_DIR:
               break;
            case PERTURBATIONS_DIR:
               break;
            default:
               break;
         }

         // searchDirs stays null for every other type, and instances are then looked for directly
         // under path.
         infos = getResourceInfoForInstances( session, workspace, fsi, path, searchDirs, application, workGroup, relPath, resourceDir, ext, type );
      }

      return infos;
   }

   /**
    * Convenience overload that lets getInstance pick the default cube from the dataset.
    */
   public ResourceInfo getInstance( RiskSession session, String datasetPath, String datasetName ) throws Exception {
      return getInstance( session, datasetPath, datasetName, "" );
   }

   /**
    * Resolves a cube from a name/value configuration dataset. It checks the directory through a
    * temporary fileref, assigns a libref to it, and reads the PATH, NAME and TYPE rows (restricted
    * to one cube when a CUBE_NM column exists). It then lists the .rskcdesc files in the directory
    * holding the configured path and returns the matching entry enriched with type info. Returns
    * null when the dataset yields no path, the cube name conflicts or no descriptor matches.
    * Failures other than FileNotFoundException are logged and rethrown as IOException.
    */
   public ResourceInfo getInstance( RiskSession session, String datasetPath, String datasetName, String targetCubeName ) throws IOException, AccessDeniedException {

      WorkspaceServiceInterface workspace = null;
      FileServiceInterface fsi = null;

      Connection conn = null;
      Statement stmt = null;
      FilerefServiceInterface tmpFileRef = null;

      try {
         Properties properties = SessionUtil.getConfiguration( session, _configurationResolver );

         workspace = _mvaConnectionFactory.connect( session );
         fsi = workspace.getFileService();

         // Verify that the dataset path is accessible before assigning the libname.
         tmpFileRef = createFileRef( fsi, null, datasetPath, "doesnotexist.resource.path.fmt.txt", "noprivs.resource.path.fmt.txt" );

         // The fileref is created first, so a missing or unreadable directory is reported before
         // an invalid dataset name.
         if ( datasetName == null || !SAS_MEMBER_NAME.matcher( datasetName ).matches() ) {
            log.error( "Cube location lookup failed. The hpruicfg dataset does not exist.  path=" + datasetPath + " name=" + datasetName );
            throw new FileNotFoundException( rb.getString( "doesnotexist.resource.dataset.txt" ) );
         }

         // JDBC runs against the same workspace object as the fileref, using connection settings
         // from the session configuration.
         conn = _jdbcConnectionFactory.connect( workspace, properties );
         stmt = conn.createStatement();

         ResultSet rs;

         // LIBNAME may not exist so assign it
         // Double embedded quotes so the path stays inside the SAS string literal
         JdbcHelper.submitUpdate( stmt, "   libname " + HPRUICFG_LIBNAME + " '" + datasetPath.replace( "'", "''" ) + "' ;" );

         // These stay empty unless a row supplies them, and an empty fullpath makes the method
         // return null.
         String fullpath = "";
         String name = "";
         String type = "";

         String sql = "   SELECT * FROM " + HPRUICFG_LIBNAME + "." + datasetName;
         // Column names come back upper-cased, so CUBE_NM is found whatever case the dataset uses.
         // No columns means the dataset could not be read, and throwDatasetFileFailure then always
         // throws.
         List<String> columns = getColumnNames( stmt, HPRUICFG_LIBNAME, datasetName );
         if ( columns.size() == 0 ) {
            throwDatasetFileFailure( tmpFileRef, datasetPath, datasetName );
         }
         boolean nameColExists = columns.contains( HPRUICFG_TARGETCUBE );

         boolean checkName = false;
         if ( nameColExists ) {
            if ( StringUtils.isEmpty( targetCubeName ) ) {
               // With no requested cube, the first value of SELECT unique(CUBE_NM) becomes the
               // target. It is empty when the dataset has no rows, and in that case no filter is
               // added.
               targetCubeName = getDefaultCube( stmt, HPRUICFG_LIBNAME, datasetName );
            }

            if ( !StringUtils.isEmpty( targetCubeName ) ) {
               checkName = true;
               // Double embedded quotes so the value stays inside the SAS string literal
               sql += " where upper(" + HPRUICFG_TARGETCUBE + ") = " + "\"" + targetCubeName.trim().toUpperCase().replace( "\"", "\"\"" ) + "\"";
            }
            // Example: a target of ' mycube ' builds where upper(CUBE_NM) = "MYCUBE" order by
            // CUBE_NM.
            sql += " order by " + HPRUICFG_TARGETCUBE;
         }

         rs = JdbcHelper.submitQuery( stmt, sql + ";" );

         // Each row is a name/value pair. Only PATH, NAME and TYPE are kept, compared
         // case-sensitively after trimming, and a later row with the same name replaces an earlier
         // one. A null in either column fails on trim.
         while ( rs.next() ) {
            String columnName = rs.getString( "name" ).trim();
            String columnValue = rs.getString( "value" ).trim();

            if ( columnName.equals( HPRUICFG_PATH ) ) {
               fullpath = columnValue;
            } else if ( columnName.equals( HPRUICFG_NAME ) ) {
               name = columnValue;
            } else if ( columnName.equals( HPRUICFG_TYPE ) ) {
               type = columnValue;
            }
         }

         // A libname statement with no path clears the _hprcfg assignment made above.
         JdbcHelper.submitUpdate( stmt, "   libname " + HPRUICFG_LIBNAME + " ;" );

         // When a cube was selected by CUBE_NM but no NAME row came back, the requested cube name
         // stands in for it.
         if ( checkName && StringUtils.isEmpty( name ) ) {
            name = targetCubeName; // fall back to the requested value
         }

         // A NAME that differs, ignoring case, from the requested cube rejects the result. For
         // example, target MYCUBE with NAME other_cube returns null.
         boolean nameMismatch = ( !StringUtils.isEmpty( name ) && !StringUtils.isEmpty( targetCubeName ) && !targetCubeName.equalsIgnoreCase( name ) );
         if ( !StringUtils.isEmpty( fullpath ) && !nameMismatch ) {

            // the cube file name should be toward the end of the string returned by
            // the hpruicfg dataset. However, the name does not have the file
            // extension (.rskcdesc). That needs to be added for use with the hp
            // services.

            ResourceType resourceType = ResourceType.PRICE;
            // Any TYPE other than STRESS, including an empty one, lists the directory as PRICE.
            // getInfoForResource later sets the type again.
            if ( type.equalsIgnoreCase( "STRESS" ) ) {
               resourceType = ResourceType.STRESS;
            }

            // The directory is everything before the last occurrence of the name. For example,
            // PATH /data/cubes/mycube with NAME mycube gives /data/cubes/. If the name does not
            // occur in the path, nothing is listed and null is returned.
            int index = fullpath.lastIndexOf( name );
            if ( index != -1 ) {
               String path = fullpath.substring( 0, index );

               // Descriptor names carry the extension, so the match is against name + .rskcdesc.
               // This listing opens its own workspace connection.
               ResourceInfo[] info = getResourceInfo( session, path, CUBE_EXT, resourceType );
               for ( ResourceInfo i : info ) {
                  if ( i.getName().equals( name + CUBE_EXT ) ) {
                     getInfoForResource( session, i );
                     return i;
                  }
               }
            }
         }

         log.warn( "Cube details requested but no corresponding data in data set " + datasetName + " at " + datasetPath
                       + ( !StringUtils.isEmpty( targetCubeName ) ? " requested cube=" + targetCubeName : "" ) );
         return null;

      } catch ( FileNotFoundException e ) {
         // A missing path or dataset reaches the caller as FileNotFoundException. Everything else,
         // including access failures, is logged and surfaces as IOException.
         throw e;
      } catch ( GeneralServiceExceptionHolder e ) {
         log.error( "Query of the hprcfg dataset failed. " + e.getMessage(), e );
         throw new IOException( e.toString() );
      } catch ( Exception e ) {
         log.error( "Query of the hprcfg dataset failed. " + e.getMessage(), e );
         throw new IOException( e.toString() );
      } finally {
         // The fileref is released before the JDBC objects and the workspace, and each close
         // swallows its own error so all of them run.
         if ( tmpFileRef != null ) {
            destroyFileRef( fsi, tmpFileRef );
         }
         if ( stmt != null ) {
            try {
               stmt.close();
            } catch ( Exception e ) {}
         }
         if ( conn != null ) {
            try {
               conn.close();
            } catch ( Exception e ) {}
         }
         if ( workspace != null ) {
            try {
               workspace.destroy();
            } catch ( Exception e ) {}
         }
      }
   }

   /**
    * Get more details on the type of resource.
    * 
    * @param session
    * @param resource
    */
   private void getInfoForResource( RiskSession session, ResourceInfo resource ) throws IOException, AccessDeniedException {

      WorkspaceServiceInterface workspace = null;
      Connection conn = null;
      Statement stmt = null;

      try {
         Properties properties = SessionUtil.getConfiguration( session, _configurationResolver );

         // Runs the hpRiskCubeInfo code bundle with the cube path minus its extension and a WORK
         // dataset named _hprinfo plus the current millisecond count. It then reads the cube's
         // properties from that dataset, drops it, and sets the resource's type and info map.
         // Calls made in different milliseconds get distinct dataset names.
         Map<String, Object> args = new HashMap<String, Object>();
         args.put( "cubePath", resource.getPathNoExtension() );
         String datasetName = CUBEINFO_DS + System.currentTimeMillis();
         args.put( "datasetName", datasetName );

         SasCodeBundle initCode = _bundleLoader.loadBundle( "hpRiskCubeInfo" );

         // Tokens in the bundle's run code are replaced from the session and from the args map
         // holding cubePath and datasetName.
         String code = initCode.getRunCode();
         code = _tokenReplacer.replaceTokens( session, code, args );

         log.info( "Submitting proc hprisk macro:\n" + code );

         SubmitType submit = new SubmitType();
         submit.setSourceLine( code );

         workspace = _mvaConnectionFactory.connect( session );

         LanguageServiceInterface ls = workspace.getLanguageService( null );
         // Drains any log already pending in the language service before submitting, without
         // printing or collecting it.
         flushSasLog( ls, false, null );
         // Async is turned off before the submit, and the JDBC query below reads the dataset
         // straight after it with no wait in between.
         SetAsync setAsync = new SetAsync();
         setAsync.setAsync( false );
         ls.setAsync( setAsync );
         ls.submit( submit );

         // The JDBC connection is opened on the same workspace object the code was submitted to,
         // which is where the WORK dataset was written.
         conn = _jdbcConnectionFactory.connect( workspace, properties );

         // Read result set from the temporary dataset
         stmt = conn.createStatement();

         String cubeType = null;
         String joinType = null;
         String detailsStr = null;
         String stressableStr = null;

         // Only the properties of interest are queried.
         String propertyNameValues = "'" + CUBEINFO_CUBE_TYPE + "', '" + CUBEINFO_JOIN_TYPE + "', '" + CUBEINFO_DISTRIBUTED + "', '" + CUBEINFO_STRESSABLE + "'";

         // The IN list restricts the rows to the four properties read below: Cube Type, Join Type,
         // Portfolio Is Distributed and Stressable.
         String sql = "   SELECT * FROM WORK." + datasetName + " WHERE propertyname in (" + propertyNameValues + ")";

         // When the dataset has no columns the query is skipped. An SQLException is logged and
         // swallowed, leaving the resource typed CUBE with both flags false.
         try {
            List<String> columnNames = JdbcHelper.getColumnNames( stmt, "WORK", datasetName );
            if ( columnNames != null && columnNames.size() > 0 ) {
               ResultSet rs = JdbcHelper.submitQuery( stmt, sql + ";" );

               while ( rs.next() ) {
                  String name = rs.getString( "propertyName" ).trim();
                  String value = rs.getString( "propertyValue" ).trim();

                  if ( name.equals( CUBEINFO_CUBE_TYPE ) ) {
                     cubeType = value;
                  } else if ( name.equals( CUBEINFO_JOIN_TYPE ) ) {
                     joinType = value;
                  } else if ( name.equals( CUBEINFO_DISTRIBUTED ) ) {
                     detailsStr = value;
                  } else if ( name.equals( CUBEINFO_STRESSABLE ) ) {
                     stressableStr = value;
                  }
               }
            }
         } catch ( SQLException sqlEx ) {
            log.error( "Query of the hprcubeinfo dataset failed. " + sqlEx.getMessage(), sqlEx );
         }

         // Remove the temporary dataset that was created
         JdbcHelper.dropTables( stmt, "WORK." + datasetName );

         // With no Cube Type row the type stays CUBE. STRESS or PORTFOLIO, in any case, gives
         // STRESS, and any other value gives PRICE.
         ResourceType resourceType = ResourceType.CUBE;
         if ( cubeType != null ) {
            resourceType = ResourceType.PRICE;

            if ( cubeType.equalsIgnoreCase( "STRESS" ) || cubeType.equalsIgnoreCase( "PORTFOLIO" ) ) {
               resourceType = ResourceType.STRESS;
            }
         }

         resource.setType( resourceType );

         // Other information such as joinType could be added.
         Map<String, Object> info = new HashMap<String, Object>();
         // A flag is true only for Y or YES in any case. Anything else, including a missing row,
         // gives false.
         boolean detailsSupported = false;
         if ( detailsStr != null && ( detailsStr.equalsIgnoreCase( "Y" ) || detailsStr.equalsIgnoreCase( "YES" ) ) ) {
            detailsSupported = true;
         }
         info.put( "detailsSupported", detailsSupported );

         boolean stressSupported = false;
         if ( stressableStr != null && ( stressableStr.equalsIgnoreCase( "Y" ) || stressableStr.equalsIgnoreCase( "YES" ) ) ) {
            stressSupported = true;
         }
         info.put( "stressSupported", stressSupported );

         // Stored through setInfo under the keys detailsSupported and stressSupported.
         resource.setInfo( info );
      } catch ( FileNotFoundException e ) {
         throw e;
      } catch ( GeneralServiceExceptionHolder e ) {
         log.error( "Query of the hprcubeinfo dataset failed. " + e.getMessage(), e );
         throw new IOException( e.toString() );
      } catch ( Exception e ) {
         log.error( "Query of the hprcubeinfo dataset failed. " + e.getMessage(), e );
         throw new IOException( e.toString() );
      } finally {
         if ( stmt != null ) {
            try {
               stmt.close();
            } catch ( Exception e ) {}
         }
         if ( conn != null ) {
            try {
               conn.close();
            } catch ( Exception e ) {}
         }
         if ( workspace != null ) {
            try {
               workspace.destroy();
            } catch ( Exception e ) {}
         }
      }
   }

   /**
    * Returns the first value of SELECT unique(CUBE_NM) from the dataset, trimmed, or an empty
    * string when the dataset has no rows. When there are several cube names, the query's result
    * order decides which comes first. Only the result set is closed here; the statement stays open
    * for the caller.
    */
   protected String getDefaultCube( Statement stmt, String libname, String datasetName ) throws SQLException {

      String sql = "   SELECT unique(" + HPRUICFG_TARGETCUBE + ") FROM " + libname + "." + datasetName;

      ResultSet rs = null;
      try {
         rs = JdbcHelper.submitQuery( stmt, sql + ";" );

         if ( !rs.next() ) {
            return "";
         }
         String targetCubeName = rs.getString( HPRUICFG_TARGETCUBE ).trim();
         return targetCubeName;
      } finally {
         if ( rs != null ) {
            try {
               rs.close();
            } catch ( Exception w ) {}
         }
      }
   }

   /**
    * Upper-cases the column names returned by JdbcHelper so callers can test for CUBE_NM
    * case-insensitively. A null list becomes an empty list, which getInstance reads as a missing
    * or unreadable dataset.
    */
   protected List<String> getColumnNames( Statement stmt, String libname, String datasetName ) throws SQLException {
      List<String> columns = JdbcHelper.getColumnNames( stmt, libname, datasetName );
      List<String> upcaseColumnNames = new ArrayList<String>();
      if ( columns == null ) return upcaseColumnNames;

      for ( String columnName : columns ) {
         upcaseColumnNames.add( columnName.toUpperCase() );
      }

      return upcaseColumnNames;
   }

   /**
    * Query materialized files within the SAS Workspace in the given path
    * 
    * @param session
    * @param path
    * @param ext
    * @param type
    * @return
    * @throws Exception
    */
   protected ResourceInfo[] getResourceInfo( RiskSession session, String path, String ext, ResourceType type ) throws Exception {

      log.trace( "query resource info for path=" + path + " ext=" + ext + " type=" + ( type != null ? type.name() : " none " ) );

      ResourceInfo[] info = null;
      try {
         // An ext of .rskcdesc gives the regex .*\.rskcdesc, matched against the whole member
         // name: mycube.rskcdesc passes, mycube.rskcdesc.bak does not. A null or empty ext lists
         // every member.
         String fileTypePattern;
         if ( ext == null || ext.isEmpty() ) {
            fileTypePattern = ".*";
         } else {
            fileTypePattern = ".*\\" + ext;
         }

         // The fileref listing throws IOException for a null path or an empty directory. An empty
         // result here means members exist but none matched.
         ArrayList<FilerefMemberType> list = getResourceFileInfo( session, path, fileTypePattern );
         if ( list == null || list.size() == 0 ) {
            return new ResourceInfo[0];
         }

         info = new ResourceInfo[list.size()];
         for ( int i = 0; i < info.length; i++ ) {
            FilerefMemberType fmt = list.get( i );
            // Each entry's path is the normalized directory, a slash and the member name. Size and
            // modification time come from the member data.
            info[i] = new ResourceInfo( fmt.getName(), SubmitUtils.normalizePath( path ) + "/" + fmt.getName(), ext, type );
            info[i].setSize( fmt.getSize().longValue() );
            info[i].setLastModified( fmt.getModtime().getTimeInMillis() );
         }
         return info;
      } catch ( GeneralServiceExceptionHolder e ) {
         // Service faults are logged at debug and rethrown as IOException carrying the fault text.
         log.debug( "Failed to retrieve the resource information for path " + path + " extension " + ext + " resource type "
                        + ( type != null ? type.name() : " null " ) + " error=" + e.getMessage(), e );
         throw new IOException( e.toString() );
      }
   }

   /**
    * Query materialized files within the SAS Workspace in the given path
    * 
    * @param session
    * @param workspace
    * @param fsi
    * @param path
    * @param application
    * @param workGroup
    * @param relPath
    * @param ext
    * @param type
    * @return
    * @throws Exception
    */
   protected ResourceInfo[] getResourceInfo( RiskSession session, WorkspaceServiceInterface workspace, FileServiceInterface fsi, String path, String application, String workGroup,
                                             String relPath, String ext, ResourceType type ) throws Exception {

      log.trace( "query resource info for path=" + path + " ext=" + ext + " type=" + ( type != null ? type.name() : " none " ) );

      ResourceInfo[] info = null;
      boolean destroyWorkspace = false;
      try {
         String fileTypePattern;
         if ( ext == null || ext.isEmpty() ) {
            fileTypePattern = ".*";
         } else {
            fileTypePattern = ".*\\" + ext;
         }
         Pattern filePattern = Pattern.compile( fileTypePattern );

         // With a relPath, the listing starts at path/relPath and stays at that level; without
         // one, the whole tree under path is walked. For example, path /a/cube_descs with relPath
         // q1 lists only /a/cube_descs/q1.
         boolean descend = true;

         if ( relPath != null && relPath.length() > 0 ) {
            path = path + "/" + relPath;
            descend = false;
         }

         // A workspace or file service handed in by the caller is reused. If either has to be
         // opened here, the finally block destroys both the file service and the workspace.
         if ( workspace == null ) {
            workspace = _mvaConnectionFactory.connect( session );
            destroyWorkspace = true;
         }

         if ( fsi == null ) {
            fsi = workspace.getFileService();
            destroyWorkspace = true;
         }

         // The walker already builds complete entries carrying application, workGroup and relPath,
         // so the list is only copied into an array.
         ArrayList<ResourceInfo> list = getResourceFileInfo( fsi, path, application, workGroup, relPath, ext, type, filePattern, descend );
         if ( list == null || list.size() == 0 ) {
            return new ResourceInfo[0];
         }

         info = new ResourceInfo[list.size()];
         info = list.toArray( info );

         return info;
      } catch ( GeneralServiceExceptionHolder e ) {
         log.debug( "Failed to retrieve the resource information for path " + path + " extension " + ext + " resource type "
                        + ( type != null ? type.name() : " null " ) + " error=" + e.getMessage(), e );
         throw new IOException( e.toString() );
      } finally {
         if ( destroyWorkspace ) {
            if ( fsi != null ) {
               try {
                  fsi.destroy();
               } catch ( Exception e ) {}
            }
            if ( workspace != null ) {
               try {
                  workspace.destroy();
               } catch ( Exception e ) {}
            }
         }
      }
   }

   /**
    * Query materialized files within the SAS Workspace in the given path
    * 
    * @param session
    * @param path
    * @param ext
    * @param type
    * @param resourceDir
    * @return
    * @throws Exception
    */
   protected ResourceInfo[] getResourceInfoForInstances( RiskSession session, WorkspaceServiceInterface workspace, FileServiceInterface fsi, String path, String[] searchDirs,
                                                         String application, String workGroup, String relPath, String resourceDir, String ext, ResourceType type ) throws Exception {

      log.trace( "query resource info for path=" + path + " ext=" + ext + " type=" + ( type != null ? type.name() : " none " ) );

      ResourceInfo[] info = null;
      boolean destroyWorkspace = false;
      try {
         String fileTypePattern;
         if ( ext == null || ext.isEmpty() ) {
            fileTypePattern = ".*";
         } else {
            fileTypePattern = ".*\\" + ext;
         }
         Pattern filePattern = Pattern.compile( fileTypePattern );

         boolean descend = true;

         // With a relPath, the listing goes straight to path/relPath/resourceDir and does not
         // descend; for example, /a/cubes, inst1 and desc give /a/cubes/inst1/desc. Without one,
         // every subdirectory of path is treated as an instance.
         if ( relPath != null && relPath.length() > 0 ) {
            path = path + "/" + relPath;
            if ( resourceDir != null && resourceDir.length() > 0 ) {
               path = path + "/" + resourceDir;
            }
            descend = false;
         }

         if ( workspace == null ) {
            workspace = _mvaConnectionFactory.connect( session );
            destroyWorkspace = true;
         }

         if ( fsi == null ) {
            fsi = workspace.getFileService();
            destroyWorkspace = true;
         }

         ArrayList<ResourceInfo> list = new ArrayList<ResourceInfo>();

         // Without search directories, instances are taken directly under path.
         if ( searchDirs == null ) {
            list = getResourceFileInfoForInstances( fsi, path, null, application, workGroup, relPath, resourceDir, ext, type, filePattern, descend );
         } else {
            // A hierachy of directories can be included in the search
            for ( int i = 0; i < searchDirs.length; i++ ) {
               // Each search directory becomes its own DIR node with an empty relPath. For
               // example, prod,test under /a/cubes gives nodes prod and test whose children are
               // the instances found there, with relPaths such as prod/inst1. A search directory
               // that yields no entries gets no node.
               String name = searchDirs[i];
               String searchPath = path + "/" + name;
               ArrayList<ResourceInfo> subDir = getResourceFileInfoForInstances( fsi, searchPath, searchDirs[i], application, workGroup, relPath, resourceDir, ext, type, filePattern,
                                                                                 descend );

               if ( subDir != null && subDir.size() > 0 ) {
                  ResourceInfo resourceInfo = new ResourceInfo( name, SubmitUtils.normalizePath( searchPath ), "", ResourceType.DIR );
                  resourceInfo.setApplication(application);
                  resourceInfo.setWorkGroup(workGroup);
                  resourceInfo.setRelPath( "" );
                  resourceInfo.setResourceInfos( subDir );
                  list.add( resourceInfo );
               }
            }
         }

         if ( list == null || list.size() == 0 ) {
            return new ResourceInfo[0];
         }

         info = new ResourceInfo[list.size()];
         info = list.toArray( info );

         return info;
      } catch ( GeneralServiceExceptionHolder e ) {
         log.debug( "Failed to retrieve the resource information for path " + path + " extension " + ext + " resource type "
                        + ( type != null ? type.name() : " null " ) + " error=" + e.getMessage(), e );
         throw new IOException( e.toString() );
      } finally {
         // Same cleanup rule as the other walker: both objects are destroyed only when this method
         // opened one of them.
         if ( destroyWorkspace ) {
            if ( fsi != null ) {
               try {
                  fsi.destroy();
               } catch ( Exception e ) {}
            }
            if ( workspace != null ) {
               try {
                  workspace.destroy();
               } catch ( Exception e ) {}
            }
         }
      }
   }

   /**
    * Resolves a type's directory from the session configuration: a per-type property when set,
    * otherwise root.dir plus a fixed suffix. For example, root.dir /r with no stress.dir gives
    * /r/cube_descs/stress for STRESS. SCENARIO always uses root.dir/scenarios and CUBE uses
    * root.dir itself. ENVOVERRIDE_DIR and PERTURBATIONS_DIR have no fallback and can return null.
    * SCENARIO_DIR, DIR and any other type return an empty string.
    */
   protected String getResourceDir( RiskSession session, ResourceType type ) throws Exception {
      // Get workspace properties and current environment conditions
      Properties properties = SessionUtil.getConfiguration( session, _configurationResolver );
      String root = properties.getProperty( ROOT_DIR );
      String path = "";
      switch( type ) {
         case STRESS:
            path = properties.getProperty( STRESS_DIR );
            if ( path == null ) {
               path = root + STRESS_DESC;
            }
            break;
         case ENVOVERRIDE_DIR:
            path = properties.getProperty( ENVOVERRIDE_DIR );
            break;
         case SCENARIO:
            path = root + SCENARIOS;
            break;
         case PORTED_SCENARIOS_DIR:
            path = properties.getProperty( PORTED_SCENARIO_DIR );
            if ( path == null ) {
               path = root + PORTED_SCENARIOS;
            }
            break;
         case RF_HISTORY_DIR:
            path = properties.getProperty( RF_HISTORY_DIR );
            if ( path == null ) {
               path = root + RF_HISTORY;
            }
            break;
         case PRICE_JOIN:
         case PRICE:
            path = properties.getProperty( PRICE_DIR );
            if ( path == null ) {
               path = root + PRICE_DESC;
            }
            break;
         case PORTFOLIO:
            path = properties.getProperty( STRESS_DIR );
            if ( path == null ) {
               path = root + STRESS_DESC;
            }
            break;
         case CUBE:
            path = root;
            break;
         case FILTER:
            path = properties.getProperty( FILTER_DIR );
            if ( path == null ) {
               path = root + FILTER_DATA;
            }
            break;
         case PERTURBATIONS_DIR:
            path = properties.getProperty( PERTURBATIONS_DIR );
            break;
         default:
            break;
      }
      return path;
   }

   /**
    * Resolves a type's directory for one solution. For the default application, cube types live in
    * hpr.app.path/cube_descs, such as /a/cube_descs. Other types use their configuration property
    * when set and otherwise hpr.app.path plus a suffix; PORTFOLIO falls back to hpr.app.path
    * itself, and ENVOVERRIDE_DIR and PERTURBATIONS_DIR have no fallback. SCENARIO_DIR and unlisted
    * types return hpr.app.path. For any other solution only STRESS, PRICE and CUBE change the
    * path, appending hpr.cube.base.rel.path, so /a and cubes give /a/cubes.
    */
   protected String getResourceDir( RiskSession session, String application, Map<String, String> appProps, ResourceType type ) throws Exception {
      // Get workspace properties and current environment conditions
      Properties properties = SessionUtil.getConfiguration( session, _configurationResolver );
      String appPath = appProps.get( APP_PATH );
      String path = appPath;
      if ( application.equalsIgnoreCase( "hprisksvrc" ) ) {
         switch( type ) {
            case STRESS:
            case PRICE:
            case CUBE:
               path = appPath + CUBE_DESCS;
               break;
            case ENVOVERRIDE_DIR:
               path = properties.getProperty( ENVOVERRIDE_DIR );
               break;
            case PORTED_SCENARIOS_DIR:
               path = properties.getProperty( PORTED_SCENARIO_DIR );
               if ( path == null ) {
                  path = appPath + PORTED_SCENARIOS;
               }
               break;
            case RF_HISTORY_DIR:
               path = properties.getProperty( RF_HISTORY_DIR );
               if ( path == null ) {
                  path = appPath + RF_HISTORY;
               }
               break;
            case PORTFOLIO:
               path = properties.getProperty( STRESS_DIR );
               if ( path == null ) {
                  path = appPath;
               }
               break;
            case SCENARIO:
               path = appPath + SCENARIOS;
               break;
            case SCENARIO_DIR:
               break;
            case FILTER:
               path = properties.getProperty( FILTER_DIR );
               if ( path == null ) {
                  path = appPath + FILTER_DATA;
               }
               break;
            case PERTURBATIONS_DIR:
               path = properties.getProperty( PERTURBATIONS_DIR );
               break;
            default:
               break;
         }
      } else {

         switch( type ) {
            case STRESS:
            case PRICE:
            case CUBE:
               String cubeBaseRelPath = appProps.get( APP_CUBE_BASE_REL_PATH );
               if ( cubeBaseRelPath != null && cubeBaseRelPath.length() > 0 ) {
                  path = path + "/" + cubeBaseRelPath;
               }
               break;
            default:
               break;
         }
      }

      return path;
   }

   /*
    * Drain the SAS log buffer, optionally printing it to System.out and/or appending it to sb. Safe to call any time.
    */
   private void flushSasLog( LanguageServiceInterface ls, boolean print, StringBuffer sb ) {

      try {
         FlushLogResponse flr = null;
         FlushLogType flushLogType = new FlushLogType();
         // Asks for up to 100 characters per call and keeps calling until an empty or null buffer
         // comes back, so the whole pending log is drained in chunks.
         flushLogType.setNumCharsRequested( new BigInteger( "100" ) );
         flr = ls.flushLog( flushLogType );

         String flrbuf = flr.getLogBuffer();

         while ( flrbuf != null && flrbuf.length() > 0 ) {
            if ( print ) {
               System.out.print( flrbuf );
            }
            if ( sb != null ) {
               sb.append( flrbuf );
            }
            flr = ls.flushLog( flushLogType );
            flrbuf = flr.getLogBuffer();
         }
      } catch ( Exception e ) {
         // Any exception, including one from a null response, is only logged and does not
         // propagate to the caller.
         log.error( "There was an error flushing the sas log:\n\n" + e.toString() );
      }
   }

   /**
    * Extracts names of actual files in the target path
    * 
    * @param session
    * @param path
    * @param regex
    * @return
    * @throws Exception
    */
   private ArrayList<FilerefMemberType> getResourceFileInfo( RiskSession session, String path, String regex ) throws Exception {
      FilerefMemberType fmt;
      FilerefServiceInterface frsi = null;

      // A null path is rejected with the localized missing-path message before any connection is
      // made.
      if ( path == null ) {
         throw new IOException( rb.getString( "missing.resource.path.txt" ) );
      }

      Pattern filePattern = Pattern.compile( regex );

      WorkspaceServiceInterface workspace = null;
      // Opens its own workspace connection for this one listing and destroys it in finally,
      // together with the fileref.
      workspace = _mvaConnectionFactory.connect( session );
      ArrayList<FilerefMemberType> sub = null;
      FileServiceInterface fsi = null;
      try {
         fsi = workspace.getFileService();
         // createFileRef raises FileNotFoundException or AccessDeniedException, with the
         // listing-specific messages, when the directory is missing or unreadable.
         frsi = createFileRef( fsi, null, path, "doesnotexist.resourcelisting.path.fmt.txt", "noprivs.resourcelisting.path.fmt.txt" );

         ListMembersOutputControlType membersType = new ListMembersOutputControlType();
         ListMembersResponse resp = frsi.listMembers( membersType );
         List<FilerefMemberType> list = resp.getMembers();

         // An empty directory is treated as an error and reported with the invalid.cube.path
         // message formatted with the path, not as an empty result.
         if ( list.size() < 1 ) {
            String msg = rb.getString( "invalid.cube.path.fmt.txt" );
            Object[] args = new String[] { path };
            throw new IOException( MessageFormat.format( msg, args ) );
         }
         sub = new ArrayList<FilerefMemberType>( list.size() );
         for ( int i = 0; i < list.size(); i++ ) {
            fmt = list.get( i );
            // The regex has to match the whole member name, not just a part of it.
            if ( filePattern.matcher( fmt.getName() ).matches() ) {
               sub.add( fmt );
            }
         }
         return sub;
      } catch ( GeneralServiceExceptionHolder e ) {
         throw new IOException( e.toString() );
      } finally {
         destroyFileRef( fsi, frsi );
         try {
            workspace.destroy();
         } catch ( Exception e ) {
            // Errors from destroying the workspace are logged rather than thrown, so they do not
            // hide the listing result or its exception.
            log.error( e, e );
         }
      }
   }

   /**
    * Extracts names of actual files in the target path
    * 
    * @param fsi
    * @param path
    * @param ext
    * @param type
    * @param filePattern
    * @param descend
    * @return
    * @throws Exception
    */
   private ArrayList<ResourceInfo> getResourceFileInfo( FileServiceInterface fsi, String path, String application, String workGroup, String relPath, String ext,
                                                        ResourceType type, Pattern filePattern, boolean descend ) throws Exception {

      if ( path == null ) {
         throw new IOException( rb.getString( "missing.resource.path.txt" ) );
      }

      ArrayList<ResourceInfo> sub = null;

      try {
         // Requests names, sizes, type categories, type names and modification times, but not
         // engines. Sizes and times feed the file entries below.
         FileOutputControlType controlType = new FileOutputControlType();
         controlType.setNames( true );
         controlType.setSizes( true );
         controlType.setTypeCategories( true );
         controlType.setTypeNames( true );
         controlType.setModTimes( true );
         controlType.setEngines( false );

         FilesInPathType listFilesInPath = new FilesInPathType();
         listFilesInPath.setPath( path );
         listFilesInPath.setOutputOptions( controlType );

         ListFilesResponse fileResponse = fsi.listFilesInPath( listFilesInPath );
         // The file service is neither created nor destroyed here; the caller owns it.
         List<SASFile> list = fileResponse.getFiles();

         sub = new ArrayList<ResourceInfo>( list.size() );
         for ( int i = 0; i < list.size(); i++ ) {
            SASFile file = list.get( i );
            String name = file.getFileName();

            // With descend on, every directory is recursed into and becomes a DIR node whose
            // relPath extends the parent's; for example, relPath q1 and folder east give q1/east.
            // The recursion always returns a list, so empty folders still appear as nodes. With
            // descend off, directories are treated like files and added only if their name
            // matches.
            if ( descend && file.getTypeCategory() == TypeCategoriesType.TYPE_CATEGORY_DIRECTORY ) {
               String newRelPath = relPath;
               if ( newRelPath != null && newRelPath.length() > 0 ) {
                  newRelPath += "/" + name;
               } else {
                  newRelPath = name;
               }

               List<ResourceInfo> subDir = getResourceFileInfo( fsi, path + "/" + name, application, workGroup, newRelPath, ext, type, filePattern, descend );

               if ( subDir != null ) {
                  ResourceInfo resourceInfo = new ResourceInfo( name, SubmitUtils.normalizePath( path ) + "/" + name, "", ResourceType.DIR );
                  resourceInfo.setApplication(application);
                  resourceInfo.setWorkGroup(workGroup);
                  resourceInfo.setRelPath( newRelPath );
                  resourceInfo.setResourceInfos( subDir );

                  sub.add( resourceInfo );
               }
            } else if ( filePattern.matcher( name ).matches() ) {
               // Files keep the incoming relPath, so every file in one folder shares the relPath
               // of that folder's node.
               ResourceInfo resourceInfo = new ResourceInfo( name, SubmitUtils.normalizePath( path ) + "/" + name, ext, type );
               resourceInfo.setApplication(application);
               resourceInfo.setWorkGroup(workGroup);
               resourceInfo.setRelPath( relPath );
               resourceInfo.setSize( file.getSize().longValue() );
               resourceInfo.setLastModified( file.getModificationTime().getTimeInMillis() );

               sub.add( resourceInfo );
            }
         }
         return sub;
      } catch ( GeneralServiceExceptionHolder e ) {
         throw new IOException( e.toString() );
      }
   }

   /**
    * Extracts names of actual files in the target path
    * 
    * @param fsi
    * @param path
    * @param searchDir
    * @param ext
    * @param type
    * @param resourceDir
    * @param filePattern
    * @param descend
    * @return
    * @throws Exception
    */
   private ArrayList<ResourceInfo> getResourceFileInfoForInstances( FileServiceInterface fsi, String path, String searchDir, String application, String workGroup, String relPath,
                                                                    String resourceDir, String ext, ResourceType type, Pattern filePattern, boolean descend ) throws Exception {

      if ( path == null ) {
         throw new IOException( rb.getString( "missing.resource.path.txt" ) );
      }

      ArrayList<ResourceInfo> sub = null;

      try {
         FileOutputControlType controlType = new FileOutputControlType();
         controlType.setNames( true );
         controlType.setSizes( true );
         controlType.setTypeCategories( true );
         controlType.setTypeNames( true );
         controlType.setModTimes( true );
         controlType.setEngines( false );

         FilesInPathType listFilesInPath = new FilesInPathType();
         listFilesInPath.setPath( path );
         listFilesInPath.setOutputOptions( controlType );

         ListFilesResponse fileResponse = fsi.listFilesInPath( listFilesInPath );
         List<SASFile> list = fileResponse.getFiles();

         sub = new ArrayList<ResourceInfo>( list.size() );
         for ( int i = 0; i < list.size(); i++ ) {
            SASFile file = list.get( i );
            String name = file.getFileName();

            // At this level each directory is an instance. Its relPath is searchDir/name appended
            // to any incoming relPath, so searchDir prod and instance inst1 give prod/inst1.
            if ( descend && file.getTypeCategory() == TypeCategoriesType.TYPE_CATEGORY_DIRECTORY ) {
               String searchDirPath = "";
               if ( searchDir != null ) {
                  searchDirPath = searchDir + "/";
               }
               searchDirPath += name;

               String newRelPath = relPath;
               if ( newRelPath != null && newRelPath.length() > 0 ) {
                  newRelPath = newRelPath + "/" + searchDirPath;
               } else {
                  newRelPath = searchDirPath;
               }

               String instancePath = path + "/" + name;

               // Files are listed in instance/resourceDir (such as inst1/desc) by the recursive
               // walker, but the DIR node keeps the instance path. A null resourceDir lists the
               // instance folder itself, while an empty one appends only a slash.
               String resourcePath = instancePath;
               if ( resourceDir != null ) {
                  resourcePath += "/" + resourceDir;
               }
               List<ResourceInfo> subDir = getResourceFileInfo( fsi, resourcePath, application, workGroup, newRelPath, ext, type, filePattern, descend );

               // The walker always returns a list, so every instance gets a node, possibly one
               // with no children.
               if ( subDir != null ) {
                  ResourceInfo resourceInfo = new ResourceInfo( name, SubmitUtils.normalizePath( instancePath ), "", ResourceType.DIR );
                  resourceInfo.setApplication(application);
                  resourceInfo.setWorkGroup(workGroup);
                  resourceInfo.setRelPath( newRelPath );
                  resourceInfo.setResourceInfos( subDir );
                  sub.add( resourceInfo );
               }
            } else if ( filePattern.matcher( name ).matches() ) {
               // Plain files directly under path are matched against the pattern and keep the
               // incoming relPath.
               ResourceInfo resourceInfo = new ResourceInfo( name, SubmitUtils.normalizePath( path ) + "/" + name, ext, type );
               resourceInfo.setApplication(application);
               resourceInfo.setWorkGroup(workGroup);
               resourceInfo.setRelPath( relPath );
               resourceInfo.setSize( file.getSize().longValue() );
               resourceInfo.setLastModified( file.getModificationTime().getTimeInMillis() );

               sub.add( resourceInfo );
            }
         }
         return sub;
      } catch ( GeneralServiceExceptionHolder e ) {
         throw new IOException( e.toString() );
      }
   }

   /**
    * Create a temporary SAS fileref for a given path on the server, testing and ensuring validity of the path to the caller before returning.
    * 
    * @param fsi
    * @param fileRefName
    * @param path
    * @param doesNotExistKey
    * @param noPrivsKey
    * @return
    * @throws Exception
    */
   protected FilerefServiceInterface createFileRef( FileServiceInterface fsi, String fileRefName, String path, String doesNotExistKey, String noPrivsKey ) throws Exception {
      FilerefServiceInterface fileref = null;

      try {
         // Without a requested name, one is made from the clock: the millisecond count plus fr,
         // reversed and cut to 7 characters. A count ending in 54321 therefore gives rf12345.
         if ( StringUtils.isEmpty( fileRefName ) ) {
            StringBuilder myfileRefName = new StringBuilder();
            myfileRefName.append( System.currentTimeMillis() );
            myfileRefName.append( "fr" );
            fileRefName = myfileRefName.reverse().toString().substring( 0, 7 );
         }
         AssignFileref af = new AssignFileref();
         af.setRequestedName( fileRefName );
         af.setExternalFile( path );
         fileref = fsi.assignFileref( af );

         // The fileref's status decides the error. NOT_AUTHORIZED becomes AccessDeniedException
         // and NO_FILE becomes FileNotFoundException, each with the caller's bundle key formatted
         // with the path.
         FileInfoStatusType status = fileref.getInfo().getFileInfo().getStatus().getValue();
         if ( FileInfoStatusType.NOT_AUTHORIZED.equals( status ) ) {
            String detailMsg = MessageFormat.format( rb.getString( noPrivsKey ), path );
            throw new AccessDeniedException( detailMsg );
         }

         if ( FileInfoStatusType.NO_FILE.equals( status ) ) {
            String detailMsg = MessageFormat.format( rb.getString( doesNotExistKey ), path );
            throw new FileNotFoundException( detailMsg );
         }

         ListMembersOutputControlType listMembers = new ListMembersOutputControlType();

         // A trial member listing proves the directory can actually be read, and a service fault
         // here is reported as access denied.
         try {
            fileref.listMembers( listMembers );
            return fileref;
         } catch ( GeneralServiceExceptionHolder e ) {
            log.error( "The requested path " + path + " could not be accessed .  Error:" + e.getMessage() );
            String detailMsg = MessageFormat.format( rb.getString( noPrivsKey ), path );
            throw new AccessDeniedException( detailMsg );
         }

      } catch ( Exception e ) {
         // On any failure the fileref, if one was assigned, is deassigned before the exception is
         // rethrown. On success the caller owns it and must release it with destroyFileRef.
         destroyFileRef( fsi, fileref );
         throw e;
      }
   }

   /**
    * Deassigns a fileref by its name and destroys the client object. Does nothing when either
    * argument is null and swallows all errors, so it can be called from finally blocks.
    */
   protected void destroyFileRef( FileServiceInterface fsi, FilerefServiceInterface frsi ) {

      if ( frsi == null ) return;
      if ( fsi == null ) return;

      try {
         DeassignFileref df = new DeassignFileref();
         df.setName( frsi.getFilerefName() );
         fsi.deassignFileref( df );
         frsi.destroy();
      } catch ( Exception e ) {}
   }

   /**
    * Works out why the configuration dataset could not be read and always ends in an exception. A
    * DATA member whose name before the first dot equals datasetName, ignoring case
    * (hpruicfg.sas7bdat for hpruicfg), means the dataset exists and AccessDeniedException is
    * thrown. Otherwise, or if the listing itself fails, FileNotFoundException is thrown.
    */
   private void throwDatasetFileFailure( FilerefServiceInterface fileRef, String datasetPath, String datasetName ) throws Exception {

      boolean found = false;
      try {
         ListMembersOutputControlType listMembers = new ListMembersOutputControlType();
         ListMembersResponse membersListResponse = fileRef.listMembers( listMembers );
         List<FilerefMemberType> membersList = membersListResponse.getMembers();
         for ( FilerefMemberType file : membersList ) {
            String fileType = file.getTypename();
            if ( StringUtils.isEmpty( fileType ) ) continue;

            if ( fileType.toUpperCase().equals( "DATA" ) ) {
               String foundName = file.getName();
               int dotIdx = foundName.indexOf( '.' );
               if ( dotIdx == -1 ) continue;

               if ( foundName.substring( 0, dotIdx ).equalsIgnoreCase( datasetName ) ) {
                  found = true;
                  break;
               }
            }
         }
      } catch ( Exception e ) {
         log.trace( "Cube location lookup failed.   Could not determine if problem is file does not exist or if permissions are wrong.  path=" + datasetPath + " name=" + datasetName
                        + " error:" + e.getMessage() );
      }

      if ( found ) {
         log.error( "Cube location lookup failed. The hpruicfg dataset permission denied.  path=" + datasetPath + " name=" + datasetName );
         throw new AccessDeniedException( rb.getString( "noprivs.resource.dataset.txt" ) );
      } else {
         FileNotFoundException fnfe = new FileNotFoundException( rb.getString( "doesnotexist.resource.dataset.txt" ) );
         log.error( "Cube location lookup failed. The hpruicfg dataset does not exist.  path=" + datasetPath + " name=" + datasetName );
         throw fnfe;
      }
   }

   /**
    * Returns the first solution of the work group whose name equals application ignoring case, or
    * null when the details, the solution list or a match is missing.
    */
   private SolutionDetailAttributes getApplicationDetails( WorkGroupDetails workGroupDetails, String application ) throws Exception {

      SolutionDetailAttributes applicationDetails = null;

      if ( workGroupDetails != null ) {
         List<SolutionDetailAttributes> solutionDetailAttributes = workGroupDetails.getSolutions();
         if ( solutionDetailAttributes != null ) {
            for ( SolutionDetailAttributes solutionDetails : solutionDetailAttributes ) {
               String appName = solutionDetails.getName();
               if ( appName.equalsIgnoreCase( application ) ) {
                  applicationDetails = solutionDetails;
                  break;
               }
            }
         }
      }

      return applicationDetails;
   }

   /**
    * Split a '|' separated work group list, dropping case-insensitive duplicates
    * 
    * @param workGroupList
    * @return
    */
   private List<String> getWorkGroups( String workGroupList ) {
      List<String> workGroups = new ArrayList<String>();

      if ( workGroupList != null && workGroupList.length() > 0 ) {
         // Without a '|' the whole value is one trimmed name. With one, names are trimmed and the
         // first spelling of each is kept, so Public| risk |public gives [Public, risk]. A null or
         // empty value gives an empty list.
         if ( workGroupList.contains( "|" ) ) {
            Map<String, String> addedWorkGroups = new HashMap<String, String>();
            // The bar is quoted because split takes a regex, where a bare | would split between
            // every character.
            String[] workGroupArray = workGroupList.split( Pattern.quote("|") );
            for ( int i = 0; i < workGroupArray.length; i++ ) {
               String workGroup = workGroupArray[i].trim();
               if ( addedWorkGroups.get( workGroup.toLowerCase() ) == null ) {
                  workGroups.add( workGroup );
                  addedWorkGroups.put( workGroup.toLowerCase(), workGroup );
               }
            }
         } else {
            workGroups.add( workGroupList.trim() );
         }
      }
      return workGroups;
   }

   /**
    * Check list to see if entity exists
    * 
    * @param name
    * @param entities
    * @return
    */
   private boolean checkForEntity( String name, List<String> entities ) {
      // Compares ignoring case and returns on the first hit; an empty list gives false.
      for ( String entity : entities ) {
         if ( name.equalsIgnoreCase( entity ) ) {
            return true;
         }
      }

      return false;
   }

   /**
    * The configuration resolver feeds every directory lookup and JDBC connection through
    * SessionUtil.getConfiguration.
    */
   public void setConfigurationResolver( ConfigurationResolver resolver ) {
      this._configurationResolver = resolver;
   }

   /**
    * The work group service supplies solutions and their properties for the parameterised lookups
    * and the tree listing.
    */
   public void setWorkGroupService( WorkGroupService workGroupService ) {
      this._workGroupService = workGroupService;
   }

   /**
    * The MVA factory opens every workspace connection used here, and each opened connection is
    * destroyed by the method that opened it.
    */
   public void setConnectionFactory( ConfiguredMvaConnectionFactory<WorkspaceServiceInterface> factory ) {
      this._mvaConnectionFactory = factory;
   }

   /**
    * The JDBC factory wraps an open workspace and is used only by getInstance and
    * getInfoForResource.
    */
   public void setJdbcConnectionFactory( JdbcConnectionFactory<WorkspaceServiceInterface> factory ) {
      this._jdbcConnectionFactory = factory;
   }

   /**
    * The token replacer and the bundle loader are needed only by getInfoForResource, to prepare
    * the cube info code.
    */
   public void setContextTokenReplacer( ContextTokenReplacer tokenReplacer ) {
      this._tokenReplacer = tokenReplacer;
   }

   public void setBundleLoader( BundleLoader loader ) {
      this._bundleLoader = loader;
   }
}
