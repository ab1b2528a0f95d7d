/*
 * Checks that each business context's recorded ids agree with where its content sits in the
 * metadata repository folder tree, and with the update option rewrites some of the mismatches.
 * execute parses options and connects, then makes a first pass that resolves every business
 * context to its folder path through its Extension, owning Group and parent folder. That pass
 * fills the shared path, id and name maps and flags nested or repeated folders. Any such conflict
 * ends the run with status 1 before the second pass. The second pass searches
 * TransformationActivity and Group objects, bins them by the business context folder that contains
 * them, and compares each object's stored business context id with the id of its bin.
 */
package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.cm.client.CIConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.persistence.metadata.MAFlowIOInterface;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;
import com.ralnoro.analytics.crm.persistence.objects.CampaignBundle;
import com.ralnoro.analytics.crm.util.GetOpt;
import com.ralnoro.ci.services.common.ServiceContext;
import com.ralnoro.ci.services.common.bctx.BusinessContextConciseVO;
import com.ralnoro.ci.services.common.bctx.BusinessContextService;
import com.ralnoro.ci.services.common.bctx.BusinessContextServiceImpl;
import com.ralnoro.ci.services.common.persistence.entity.BusinessContextRecord;
import com.ralnoro.ci.services.common.persistence.search.OmrSearch;
import com.ralnoro.metadata.remote.Extension;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterComponent;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.core.io.ClassPathResource;

/**
 * <p>
 * Attempts to validate and fix some business context issues.  Run with the update
 * option if you would like the utility to attempt to fix the incorrect BCID
 * references.
 * </p><p>
 * Fixed Issues:
 * <ol>
 * <li>
 * BCID of flows/audience screens/designers not matching what the metadata says.
 * </li>
 * </ol>
 */
public class FixBusinessContextID implements MAUtility {

  /*
   * State Members
   */
  private String userid;
  /**
   * Passed with userid, domain, server and port to the Connection built after parseArgs; it stays
   * null when the PASSWORD option is absent.
   */
  private String password;
  
  /**
   * Used in parseArgs for GetOpt
   * 
   */
  enum ARGS {
    /**
     * Each constant is built into a GetOpt option in parseArgs, and the switch there maps it onto
     * its field; DEBUG and UPDATE take no parameter.
     */
    REPOSITORY,

    SERVER,

    PORT,

    UPDATE,

    USERID,

    PASSWORD,

    DOMAIN,
    
    DEBUG
  }

  /*
   * Configuration Members
   */
  // OMR Connection properties
  private String repository = "Foundation";

  /**
   * Has no default, so the Connection receives null unless SERVER is given.
   */
  private String server;

  /**
   * Authentication domain
   */
  private String domain     = "DefaultAuth";

  /**
   * Default port, replaced by the PORT parameter as given and passed to Connection as a string.
   */
  private String port       = "8561";

  /**
   * Flipped by each DEBUG option, so giving the option twice leaves it false.
   */
  private boolean OMRdebug  = false;
  
  /**
   * Set by UPDATE; without it both passes only print what they find.
   */
  private boolean performUpdate = false;

  /*
   * Service Members
   */
  // Misc
  private UtilResources helper;

  // OMR
  private Connection conn = null;

  /**
   * Obtained from conn after platform services are set up, then placed in the thread's
   * ServiceContext.
   */
  private UserContextInterface userContext = null;
  
  /*
   * Business Context Specific Parameters
   */
  
  /**
   * Used for Business Context Path -> ID
   */
  private Map<String, String> _pathToBCID = new TreeMap<String, String>();

  /**
   * Used for Business Context ID -> Path
   */
  private Map<String, String> _bcidToPath = new HashMap<String, String>();

  /**
   * Business Context's english name, used for exceptions and troubleshooting.
   */
  private Map<String, String> _bcidToName = new HashMap<String, String>();

  /**
   * Filled during binning with the TransformationActivity and Group objects found under each
   * business context's folder. The second pass reads it by the concise id and treats a missing key
   * as nothing to process.
   */
  private Map<String, List<MetadataInterface>> _bcidToContainedMetadata = new HashMap<String, List<MetadataInterface>>();
  
  
  /*
   * Main entry point
   */

  /*
   * (non-Javadoc)
   * 
   * @see com.ralnoro.analytics.crm.util.client.MAUtility#execute(java.lang.String[])
   */
  public int execute(String[] args) {
    String context = null;
    // Order matters: persistence services start before any record is loaded, and options are
    // parsed before the connection reads server, port and credentials. Any exception escaping this
    // block is printed and execute returns 1.
    try {
      // Initialize Spring
      initializePersistenceServices();

      // Parse CLI args
      parseArgs(args);


      // Setup OMR Connection
      conn = new Connection(server, port, userid, password, domain, false);
      conn.setupPlatformServicesLocal();
      userContext = conn.newUser();
      // The CI services (records, searches) work for the service context of this thread: give it the user.
      ServiceContext.set(new ServiceContext(userContext));
      
      /*
       * Validate Business Context ID < - > OMR ID Mapping
       */
      boolean hasBcPathConflict = false;
      
      // One service instance loads, merges and unlocks records in the first pass and reloads the
      // concise list for the second.
      BusinessContextService bcService = new BusinessContextServiceImpl();
      System.out.println("Checking business contexts...");
      /*
       * Collect the list of all Business Context BCIDs and associate them with their respective owning folders and vice versa
       */
      List<BusinessContextConciseVO> bcList = nonNullList(bcService.loadAllConcise());
      // sorted for simplicity of logging
      Collections.sort(bcList,
          new Comparator<BusinessContextConciseVO>() {
            // Orders by name, then by id; a null element, null name or null id sorts after
            // non-null ones, and two nulls compare equal. For example "B" and "A" give "A" first,
            // and two entries both named "A" fall back to their ids.
            public int compare(BusinessContextConciseVO o1, BusinessContextConciseVO o2) {
              if( null == o1 || null == o2 ) {
                if( o1 == o2 ) return 0;
                return (null == o1) ? 1 : -1;
              }
              if( null == o1.getName() || null == o2.getName()) {
                if( o1.getName() == o2.getName()) return 0;
                return (null == o1.getName()) ? 1 : -1;
              }
              int rv = o1.getName().compareTo(o2.getName());
              if( 0 == rv ) {
                if( null == o1.getId() || null == o2.getId() ) {
                  if( o1.getId() == o2.getId() ) return 0;
                  return (null == o1.getId()) ? 1 : -1;
                }
                rv = o1.getId().compareTo(o2.getId());
              }
              return rv;
            }
          });
      // One-based position, used only in the progress text.
      int i = 0;
      for( BusinessContextConciseVO bcvo : bcList ) {
        ++i;
        StringBuilder builder = new StringBuilder();
        builder.append("Processing ").append(i).append('/')
        .append(bcList.size()).append(" (")
        .append(bcvo.getName()).append(", ")
        .append(bcvo.getId()).append(")\r");
        // The text ends with a carriage return rather than a newline so the next progress line
        // overwrites it; the messages below start with a newline so they do not land on top of it.
        System.out.print(builder.toString());
        System.out.flush();
        
        try {
          // The full record supplies the uid, name and properties used below, which the concise
          // entry does not carry.
          @SuppressWarnings("deprecation")
          BusinessContextRecord bcr = bcService.load( bcvo.getId(), Boolean.TRUE );
          // A business context without a record is reported and skipped, so it gets no path entry
          // and cannot own objects in the second pass.
          if( null == bcr ) {
            System.out.println();
            System.out.println("\t" + bcvo.getName() + ": Null BusinessContextRecord!");
            continue;
          }
          // Find the Extension named by the BC id, then its owning Group.
          List<MetadataInterface> mis = new OmrSearch( "Extension" ). 
                                            equals( "Name", bcvo.getId() ).
                                            execute();
          // The search matches the business context id against Extension names; without a match
          // the context cannot be placed in the folder tree. Only the first match is used.
          if( nonNullList(mis).isEmpty() ) {
            System.out.println("\n\t" + bcvo.getName() + ": Unable to find MetadataInterface by UID!");
            continue;
          }
          // The Extension's owning object id locates the CIBusinessContextRecord Group, and that
          // Group's parent folder is taken as the business context folder.
          mis = new OmrSearch( "Group", "CIBusinessContextRecord" ).
                    equals( "Id", ((Extension)mis.get(0).getRepositoryEntity()).getOwningObject().getId() ).
                    execute();
          if( nonNullList(mis).isEmpty() ) {
            System.out.println("\n\t" + bcvo.getName() + ": Unable to find MetadataInterface by OMR ID!");
            continue;
          }

          FolderInterface fi = mis.get(0).getParent(); 
          if( null == fi ) {
            System.out.println("\n\t" + bcvo.getName() + ": Unable to find root folder!");
            continue;
          }
          
          // A leading and trailing slash make prefix tests match whole folder names: "/Sales/" is
          // a prefix of "/Sales/East/" but not of "/SalesOld/".
          String path = normalizePath(fi.getPath());
          
          // There are two conflict cases. If a registered folder is a prefix of this path (for
          // example "/A/" registered and "/A/B/" now), getOwningBCID finds it. Otherwise, any
          // registered key starting with this path means a registered folder lies inside this one.
          // In both cases the context is still registered below, so later contexts are checked
          // against it too.
          if( null != getOwningBCID( path ) ) {
            System.out.println("\n\t" + bcvo.getName() + "(" + bcr.getUid() + ") in " + path + " conflicts with\n\t"
                + _bcidToName.get(getOwningBCID( path )) + " (" + getOwningBCID( path ) + ") in " + _bcidToPath.get(getOwningBCID( path )));
            hasBcPathConflict = true;
          } else {
            for( Map.Entry<String, String> e : _pathToBCID.entrySet() ) {
              if( e.getKey().startsWith( path ) ) {
                System.out.println("\n\t" + bcvo.getName() + "(" + bcr.getUid() + ") in " + path + " conflicts with\n\t"
                    + _bcidToName.get(e.getValue()) + " (" + e.getValue() + ") in " + e.getKey());
                hasBcPathConflict = true;
              }
            }
          }
          
          // The three maps share the uid as key; _pathToBCID is the map that getOwningBCID and the
          // conflict checks scan.
          _pathToBCID.put( path , bcr.getUid() );
          _bcidToPath.put( bcr.getUid(), path );
          _bcidToName.put( bcr.getUid(), bcr.getName() );
          
          // Check for an id property that differs from the UID.
          if( null != bcr.getProperty("id") && !bcr.getProperty("id").equals( bcr.getUid() ) ) {
            String id  = String.valueOf( bcr.getProperty(  "id" ) );
            String uid = bcr.getUid();
            System.out.println();
            System.out.println("\t" + bcr.getName() + ": " + "id(" + id + ") != uid(" + uid + ")" );
            // The record is loaded again with the other flag before editing. The "id" entry is
            // removed from the map returned by asMap, and the record is cleared, refilled from
            // that map and merged. The finally block unlocks the uid whether merge succeeds or
            // throws.
            if( performUpdate ) {
              try {
                bcr = bcService.load( bcvo.getId(), Boolean.FALSE );
                Map<String, Object> props = bcr.asMap();
                props.remove( "id" );
                bcr.clear();
                bcr.setProperties(props);
                bcService.merge( bcr );
              } finally {
                bcService.unlock( uid );
              }
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }

      }
      /*
       * Do not continue checking anything until path conflicts have been resolved
       */
      if( hasBcPathConflict ) {
        System.err.println( "Path conflict detected.  Aborting." );
        return 1;
      }
      
      System.out.println("Collecting objects from the system...");
      /*
       * Ensure TransformationActivity and Group have the expected businessContextId
       */
      // Collect all objects that are likely to have BCID information
      Filter f = new Filter();
      // One filter serves both searches below: the PublicType component and its six child
      // components stay fixed, and only setType changes between them.
      FilterComponent component = new FilterComponent( "PublicType", 2, "CI" );
      // Some objects that look like they should have the _businessContextId, but don't.
      component.addComponent( new FilterComponent( "PublicType", 11, "CIBusinessContextRecord" ) );
      component.addComponent( new FilterComponent( "PublicType", 11, "CIBroadcast" ) );
      component.addComponent( new FilterComponent( "PublicType", 11, "CICalculatedItem" ) );
      component.addComponent( new FilterComponent( "PublicType", 11, "CINodeDefinition" ) );
      component.addComponent( new FilterComponent( "PublicType", 11, "CIDocument" ) );
      component.addComponent( new FilterComponent( "PublicType", 11, "CIReportExport" ) );
      f.setFilterComponent(component);
      List<MetadataInterface> targets = new ArrayList<MetadataInterface>();
      // Results of both searches go into one list; a null result counts as empty and prints a size
      // of 0.
      for( String metaType : Arrays.asList( "TransformationActivity", "Group" ) ) {
        System.out.print(metaType + ": ");
        System.out.flush();
        f.setType(metaType);
        // Uses the metadata server of the ServiceContext set after connecting, so it must come
        // after ServiceContext.set.
        List<MetadataInterface> fetched = ServiceContext.get().getMetadataServer().search(f);
        fetched = nonNullList( fetched );
        System.out.println( fetched.size() );
        targets.addAll( fetched );
      }
      System.out.println("Binning by BC Folders...");
      // Progress prints for the first object, then about once a second at most, and always at the
      // final object.
      LogProgress p = new LogProgress( targets.size() );
      /*
       * Optimization / State Caching
       */
      Map<String,String> quickBin = new HashMap<String,String>();
      for( MetadataInterface mi : targets ) {
        p.increment();
        if( p.shouldLog() ) {
          System.out.print(p.toString() + '\r');
          System.out.flush();
        }
        
        // An object with no parent folder is reported, with its public type when it has one, and
        // is left unbinned.
        FolderInterface parent = mi.getParent();
        if( null == parent ) {
          String publicType = (mi instanceof MASmartObjectIOInterface) ?
              ((MASmartObjectIOInterface)mi).getPublicType() : null;
          if( null != publicType )
            System.err.print(publicType + ", ");
          System.err.println(mi.getName() + " does not have a containing folder!");
        } else {
          String uniqueId = parent.getIdentifier();
          String bcid = quickBin.get(uniqueId);
          // On a cache miss the BCID is resolved from the folder path. For a System/ folder, bcid
          // stays null here, so this object is skipped below and later objects in that folder find
          // the cached empty value.
          if( null == bcid ) {
            // Objects under System/ are skipped
            String path = parent.getPath();
            if( path.startsWith( "System/" ) ) {
              quickBin.put(uniqueId, "");
            } else {
              bcid = getOwningBCID(path);
              // No business context folder is a prefix of this path. Nothing is cached for the
              // folder, so each object in it repeats the lookup and the message.
              if( null == bcid ) {
                System.err.println(path + mi.getName() + " is not contained within a visible BC!");
              }
            }
          }
          // A null value covers unowned folders and System/ folders seen for the first time; an
          // empty value covers cached System/ folders.
          if( null == bcid || bcid.isEmpty() ) {
            continue;
          }
          // Lists are created on first use, so only business contexts that own objects get a key.
          List<MetadataInterface> objects = _bcidToContainedMetadata.get(bcid);
          if( null == objects ) {
            objects = new ArrayList<MetadataInterface>();
            _bcidToContainedMetadata.put(bcid, objects);
          }
          objects.add(mi);
          // Cache the folder's BCID so other objects in the same folder skip the path lookup.
          quickBin.put(uniqueId, bcid);
        }
      }
      
      // Clean up
      targets = null;
      // Dropping the references lets the flat list and the folder cache be reclaimed; targets is
      // reused below for each business context's list.
      quickBin = null;
      
      // Check Objects
      bcList = nonNullList(bcService.loadAllConcise());
      i = 0;
      for( BusinessContextConciseVO bcvo : bcList ) {
        ++i;
        StringBuilder builder = new StringBuilder();
        // A business context skipped in the first pass has no path, and it prints with an empty
        // prefix because normalizePath returns "" for null.
        builder.append("Processing ").append(i).append('/')
                .append(bcList.size()).append(" (")
                .append(normalizePath(_bcidToPath.get(bcvo.getId())))                
                .append(bcvo.getName())
                .append(')');
        System.out.println(builder.toString());
        
        // Looked up by the concise id; a business context with no binned objects prints a notice
        // and is skipped.
        targets = _bcidToContainedMetadata.get(bcvo.getId());
        if( null == targets ) {
          System.out.println("\tNothing to process.");
          continue;
        }
        // A fresh counter per business context, so progress counts against this context's object
        // list.
        p = new LogProgress( targets.size() );
        for( MetadataInterface mi : targets ) {
          p.increment();
          if( p.shouldLog() ) System.out.print( "\tProcessing " + p.toString() + '\r' );
          // Flow-backed objects carry the business context id in their concise info, and both the
          // Flow and Campaign concise types are read here.
          if( mi instanceof MAFlowIOInterface ) {
            MAFlowIOInterface flowIO = (MAFlowIOInterface) mi;
            CIConciseInfoDO baseConcise = (CIConciseInfoDO) flowIO.getConcise();
            String oldBCID = null;
            // equal starts true, so a concise object of any other type is never reported or saved.
            boolean equal = true;
            if( baseConcise instanceof FlowConciseInfoDO ) {
              FlowConciseInfoDO concise = (FlowConciseInfoDO)baseConcise;
              oldBCID = concise.getBusinessContextId();
              if( !bcvo.getId().equals(oldBCID)) {
                equal = false;
              }
            } else if( baseConcise instanceof CampaignConciseInfoDO ) {
              CampaignConciseInfoDO concise = (CampaignConciseInfoDO)baseConcise;
              oldBCID = concise.getBusinessContextId();
              if( !bcvo.getId().equals(oldBCID)) {
                equal = false;
              }
            }
            // A null stored id also counts as different, because equals on the business context id
            // returns false for null.
            if( !equal ) {
              // The builder still holds the heading text, so it is cleared first.
              builder.setLength(0);
              builder.append('(').append(bcvo.getId()).append(" != ").append(oldBCID).append(')').
                      append(" updating the BCID on ").append("TransformationActivity").
                      append(' ').append(flowIO.getParent().getPath()).append('/').append(flowIO.getName());
              System.out.println(builder.toString());
              if( performUpdate ) {
                // The object is loaded and saved again under its existing id, name and
                // description. A null load is reported, and only this object is skipped.
                CampaignBundle newDO = (CampaignBundle)flowIO.loadObject();
                if( null == newDO ) {
                  System.err.println( "ERROR: No newDO provided." );
                  continue;
                }
                flowIO.saveObject(newDO, baseConcise.getId(), baseConcise.getName(), baseConcise.getDescription(), null);
              }
            }
          } else if( mi instanceof MASmartObjectIOInterface ) {
            // Cleared here as well, since the builder may hold the heading or an earlier object's
            // message.
            builder.setLength(0);
            MASmartObjectIOInterface malw = (MASmartObjectIOInterface)mi;
            // Group-side objects keep the business context id as a concise attribute; objects
            // without it are skipped with no message.
            String defBCID = (String) malw.getConciseAttribute("_businessContextId"); 
            if( null == defBCID ) {
              continue;
            }
            if( !bcvo.getId().equals(defBCID) ) {
              builder.append('(').append(bcvo.getId()).append(" != ").append(defBCID).append(')').
              append(" updating the BCID on ").append("Group").
              append(' ').append(mi.getParent().getPath()).append('/').append(mi.getName());
              System.out.println(builder.toString());
              if( performUpdate ) {
                // Group objects are only reported, not updated.
                System.out.println("TODO: performUpdate");
              }
            }
          } else {
            // An object of any other class is reported and left unchanged.
            System.out.println( "Error: Unknown class - " + mi.getClass().getName() );
          }
          
        }
      }
    } catch (Exception me) {
      // Any failure outside the per-context handler ends the run here with status 1, including
      // errors during binning and the second pass.
      me.printStackTrace();
      return 1;
    }
    // Reached when both passes finish; the mismatches that were found do not change the status.
    return 0;
  }

  /*
   * Helper Methods
   */
  final StringBuilder pathBuilder = new StringBuilder(512);
  /**
   * Returns a path with a leading and trailing slash, creating a new string if needed.
   */
  private String normalizePath(final String path) {
    // A null path normalizes to the empty string, which getOwningBCID treats as having no owner.
    if( null == path ) { // an improbable error case
      return "";
    }
    // For example, "a/b" becomes "/a/b/", "/a/b" becomes "/a/b/", and "/a/b/" is returned
    // unchanged without touching the builder.
    boolean needsLeadingSlash = !path.startsWith("/");
    boolean needsTrailingSlash = !path.endsWith("/");
    if( !(needsLeadingSlash || needsTrailingSlash) ) {
      return path;
    }
    // The one builder is reset and reused on each call; toString hands back a separate String, so
    // later calls do not alter earlier results.
    pathBuilder.setLength(0);
    if( needsLeadingSlash ) {
      pathBuilder.append('/');
    }
    pathBuilder.append(path);
    if( needsTrailingSlash ) {
      pathBuilder.append('/');
    }
    return pathBuilder.toString();
  }
  
  /**
   * Finds the BCID whose folder path is a prefix of the given path, caching the result.
   * 
   * @see #_bcidToPath
   * @see #_pathToBCID
   */
  private String getOwningBCID(final String inpath ) {
    // The raw argument is tried first, so a path that is already stored in normalized form is
    // found without normalizing or scanning.
    String rv = _pathToBCID.get(inpath);
    if( null != rv ) {
      return rv;
    }
    String path = normalizePath(inpath);
    // Only a null input gives an empty result here, because any other input gains slashes.
    if( path.isEmpty() ) {
      return null;
    }
    // _pathToBCID is a TreeMap, so keys are scanned in sorted order and the first key that
    // prefixes the path wins. Example: with "/A/" mapped to X, "/A/B" normalizes to "/A/B/",
    // matches "/A/" and returns X.
    for( Map.Entry<String, String> e : _pathToBCID.entrySet() ) {
      if( path.startsWith( e.getKey() ) ) {
        // The result is stored under the normalized path, so a repeat lookup of that path returns at
        // the first get without scanning. The stored entry also takes part in later prefix scans.
        _pathToBCID.put( path, e.getValue() );
        return e.getValue();
      }
    }
    // No registered folder contains the path.
    return null;
  }

  /*
   * Property Accessors and argument parsing
   */
  
  /**
   * Parses command line arguments.
   * 
   * @param args - Arguments
   * @throws Exception
   */
  protected void parseArgs(String[] args) throws Exception {
    // Every ARGS constant is registered before parsing. USERID, PASSWORD, DOMAIN, REPOSITORY,
    // SERVER and PORT require a parameter, while DEBUG and UPDATE are flags.
    GetOpt opts = new GetOpt("Delete Environment Settings Object from OMR", true);
    opts.buildOption(ARGS.USERID).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(getHelper().getResource("Utilities.help.userid.txt"));
    opts.buildOption(ARGS.PASSWORD).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(getHelper().getResource("Utilities.help.password.txt"));
    opts.buildOption(ARGS.DOMAIN).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(getHelper().getResource("Utilities.help.metadomain.txt"));
    opts.buildOption(ARGS.DEBUG).setHelp(getHelper().getResource("Utilities.help.debug.txt"));
    // OMR Connection properties
    opts.buildOption(ARGS.REPOSITORY).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp("Repository (default:" + repository + ")");
    opts.buildOption(ARGS.SERVER).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp("target OMR server");
    opts.buildOption(ARGS.PORT).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp("target OMR port (default:" + port + ")");
    opts.buildOption(ARGS.UPDATE).setHelp("Actually perform the updates");
    opts.parseArgsExitOnFail(args);
    try {
      // Each returned option is applied in turn, so a repeated parameter option leaves the value
      // of the one read last.
      for (GetOpt.Argument a = opts.getNextOption(); null != a; a = opts.getNextOption()) {
        if (a instanceof GetOpt.EnumArgument) {
          Object o = ((GetOpt.EnumArgument) a).getEnumeration();
          // Only ARGS constants are registered, so this cast holds for each EnumArgument.
          ARGS arg = (ARGS) o;
          switch (arg) {
          case USERID:
            userid = a.getParameter();
            break;
          case PASSWORD:
            password = a.getParameter();
            break;
          case DEBUG:
            OMRdebug = !OMRdebug;
            break;
          case DOMAIN:
            domain = a.getParameter();
            break;
          case REPOSITORY:
            repository = a.getParameter();
            break;
          case SERVER:
            server = a.getParameter();
            break;
          case PORT:
            port = a.getParameter();
            break;
          case UPDATE:
            performUpdate = true;
            break;
          default:
          }
        }
      }

    } catch (Exception e) {
      // The help text is printed with the error and the exception is rethrown, so the handler in
      // execute returns 1.
      opts.printHelp(e);
      throw e;
    }
  }

  /**
   * Created on first use; parseArgs calls it for each help text.
   */
  private UtilResources getHelper() {
    if( null == helper ) {
      helper = new UtilResources();
    }
    return helper;
  }

  /*
   * Standard Helper Methods
   */
  private static <T> List<T> nonNullList(List<T> list) {
    // Lets callers iterate over load and search results and call size or isEmpty on them without
    // null checks.
    if (null == list) {
      return new ArrayList<T>(0);
    }
    return list;
  }

  /**
   * Classpath location of the Spring XML that defines the persister factory bean.
   */
  private final String CI_UTILITIES_SPRING_CONFIG  = "spring-config/persistence-config.xml";

  /**
   * Initialize the persistence services for this utility
   */
  private void initializePersistenceServices() {
    // Asking for "persisterFactory" makes the bean factory create that bean and anything it
    // depends on; the factory itself is not kept.
    ClassPathResource cpr = new ClassPathResource(CI_UTILITIES_SPRING_CONFIG);
    XmlBeanFactory factory = new XmlBeanFactory(cpr);
    factory.getBean("persisterFactory");
  }
  
  /**
   * Counts progress for the long loops. toString both formats "counter/max" and records the time,
   * so it should be called only when the text is printed. Example: with a maxSize of 500, the
   * 500th increment logs whatever the time.
   */
  private class LogProgress {
    /**
     * Starting at zero makes the first shouldLog call return true.
     */
    private long lastLogged = 0;
    private final int maxSize;
    private int counter = 0;
    
    LogProgress( int maxSize ) {
      this.maxSize = maxSize;
    }
    
    /**
     * True when more than 1000 ms have passed since the last toString, or when the counter has
     * reached maxSize.
     */
    public boolean shouldLog() {
      return System.currentTimeMillis() - lastLogged > 1000 || counter >= maxSize;
    }
      
    public void increment() {
      counter++;
    }
    
    public String toString() {
      lastLogged = System.currentTimeMillis();
      return counter + "/" + maxSize;
    }
  }

}
