/*
 * Static helpers that read the metadata server for a given user. getMetadataObjects finds the
 * information service through the default discovery service and runs one filtered search.
 * isEditable and getSASLibraries build their own filters, call it, and inspect the repository
 * entity behind each result. getPublishEnvironmentInfo builds a folder path from system
 * properties, fetches the application object at that path, and turns its extensions into
 * environment summaries. The class has no fields, so calls share no state.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.risk.c_shared.models.EnvShortInfo;
import com.ralnoro.analytics.risk.c_shared.util.MetaData;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.metadata.remote.DataTable;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.services.discovery.DiscoveryService;
import com.ralnoro.services.discovery.DiscoveryServiceInterface;
import com.ralnoro.services.discovery.ServiceTemplate;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.OMRExtension;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IOMRUtilities {

    /**
     * Searches only the "omi" protocol. A null user gives an empty list without searching. Any
     * discovery or search failure is rethrown as a RuntimeException.
     */
    public static List<MetadataInterface> getMetadataObjects(
            UserContextInterface user,
            Filter filter) {

        List<MetadataInterface> ditems = new ArrayList<MetadataInterface>();
        List<String> protocols = new ArrayList<String>();
        protocols.add("omi");
        if (user != null) {

            try {
                DiscoveryServiceInterface discoveryService = DiscoveryService.defaultInstance();
                // The template asks for any service implementing InformationServiceInterface, and
                // whatever findService returns is cast to that type. A failure here reaches the
                // catch below and is rethrown.
                ServiceTemplate st = new ServiceTemplate(new Class[]{InformationServiceInterface.class});
                InformationServiceInterface is = (InformationServiceInterface) discoveryService.findService(st);
                List<MetadataInterface> items = is.searchProtocols(user, protocols, filter);
                ditems.addAll(items);

            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        return ditems;
    }

    /* Determine if the metadata table has write access
     */
    public static boolean isEditable(UserContextInterface user, String libname, String dataset) {
        Filter filter = null;
        List<MetadataInterface> items = null;
        int i = 0;
        boolean is_editable = false;
        try{           
            // The search matches PhysicalTable objects by dataset name only. The library is
            // checked afterwards, because the search can return several tables.
            filter = new Filter("Name", 0, dataset);
            filter.setType("PhysicalTable");
            items = IOMRUtilities.getMetadataObjects(user, filter);
            // A null user yields an empty list from getMetadataObjects, so the answer is false.
            if (items == null || items.size() == 0) {
                return false;
            }
            for(i=0;i < items.size(); i++) {
                MetadataInterface mi = items.get(i);
                // Results whose entity is not a DataTable are skipped.
                Object o = mi.getRepositoryEntity();
                if (o instanceof DataTable)
                {
                    DataTable temp = (DataTable)o;
                    List packages = temp.getTablePackages();
                    if( packages == null || packages.size() <= 0 )
                        continue;
                    for(int j = 0; j < packages.size(); j++)
                    {
                        o = packages.get(j);
                        if ( !(o instanceof SASLibrary))
                            continue;
                        SASLibrary lib = (SASLibrary) o;
                        // The libref comparison ignores case, so libname "work" matches libref
                        // "WORK". The write authorization of the first matching table is the
                        // answer.
                        if (libname.equalsIgnoreCase(lib.getLibref())) {
                            return mi.isAuthorized("Write");
                        }
                        // Later packages of this table are not examined once a library has been
                        // compared.
                        break;
                    }
                }
            }
        }catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Reached when no returned table lies in the named library. is_editable keeps its initial
        // value, so the result is false.
        return is_editable;
    }
    
    /**
     * Get metadata SASLibraries
     * @param user metadata UserContext
     * @return List<String> object of all metadata SASLibraries
     */ 
    public static List<String> getSASLibraries(UserContextInterface user) {
        Filter filter = null;
        List<MetadataInterface> items = null;
        List<String> libs = new ArrayList<String>();
        
        // A filter with only a type set asks for every SASLibrary object the user can see.
        filter = new Filter();
        filter.setType("SASLibrary");

        try{           
            // With a null user this is an empty list, and an empty result is returned.
            items = IOMRUtilities.getMetadataObjects(user, filter);
            Iterator<MetadataInterface> iter = items.iterator();
            while(iter.hasNext()) {
                MetadataInterface md = iter.next();
                Object o = md.getRepositoryEntity();
                if ( o instanceof SASLibrary)
                {
                    SASLibrary lib = (SASLibrary) o;
                    // Library names are collected, not librefs, and a name that appears twice is
                    // added twice.
                    libs.add( lib.getName() );
                }
            }
        }catch (Exception e) {
            throw new RuntimeException(e);
        }

        return libs;
    }
    

    /**
     * Util routine to retrieve a list of
     * published environments from metadata.
     * @return List<EnvShortInfo>
     * @throws RiskException
     */
    public static List<EnvShortInfo> getPublishEnvironmentInfo(UserContextInterface userContext)
    throws com.ralnoro.analytics.risk.c_shared.util.RiskException
    {

     List<EnvShortInfo> contents = new ArrayList<EnvShortInfo>();    
         // The component version completes the default release folder and application name. If the
         // property is null, concatenation puts the text "null" in both names.
         String rdComponentVersion = MetaData.getProperty("required.risk.component.version.notrans");
         // Each path part can be replaced through a JVM system property; the literal defaults
         // apply otherwise.
         String root_dir = System.getProperty("RiskD.RootEnvPubDir","METASERVER/System/Applications");
         String app_folder = System.getProperty("RiskD.EnvPubAppSubDir","SAS Risk Dimensions");
         String release_folder = System.getProperty("RiskD.EnvPubReleaseSubDir","Risk Dimensions " + rdComponentVersion);
         String app_obj_name = System.getProperty("RiskD.EnvPubAppObjName","Risk Dimensions " + rdComponentVersion);

      try {

        // A null user context fails here. The outer catch then reports it as a RiskException.
        IdentityInterface person = userContext.getPerson();
        RepositoryInterface repository = (RepositoryInterface) person.getRepository();
        String softwareComponentPath =
            "SBIP://" +  root_dir + "/" + app_folder + "/" + release_folder + "/" +
            app_obj_name +"(Application)";
        PathUrl path = new PathUrl(softwareComponentPath);
        ServerInterface server = repository.getServer();
        // A null server or a missing application leaves the list empty rather than failing.
        if (server != null) {
          SoftwareComponentInterface application =
              (SoftwareComponentInterface)server.getObjectByPath(path);
          if (application != null) {
          List<OMRExtension> extensions = application.getExtensions();

            if (extensions != null) {
              for (int i = 0; i < extensions.size(); i++) {
                OMRExtension exten = extensions.get(i);
                // A bad extension, or one with a blank environment name, is logged and skipped so
                // the rest still load.
                try {
                  // The summary is built from the extension itself, and its _envFullName field is
                  // read directly to decide whether it is kept.
                  IEnvShortInfo envInfo = new IEnvShortInfo(exten);
                    if (envInfo._envFullName == null || envInfo._envFullName.trim().length() == 0) {
                        System.err.println("No Environment recorded :  Failed to load omr information :   name=>" + exten.getName() + "<   value=>" +
                                           exten.getValue() + "< desc=>" + exten.getDescription() + "<");
                    } else {
                        contents.add(envInfo);
                    }
                } catch (Exception e) {
                    System.err.println("Failed to load omr information :   name=>" + exten.getName() + "<   value=>" +
                                       exten.getValue() + "< desc=>" + exten.getDescription() + "<");
                }
              }
            }
          }
          else 
          {
            // Reached when the path resolves to no object. The list stays empty and is returned
            // normally.
            System.out.println("There is no repository in the metadata for risk published environments.  Nothing has  been published.");
          }
        }
      }
      catch (Exception e)
      {
        // Failures outside the per-extension handling are printed, then wrapped with a localized
        // message looked up under this class's resource key.
        System.err.println(e.getMessage());
        e.printStackTrace();
        String msg = ResourceManager.getResource(IOMRUtilities.class, "IOMRUtilities.failedToLoadPublishEnvList");
        throw new RiskException(msg, e);
      }

      // Holds only extensions with a non-blank environment name, in the order the application
      // returned them.
      return contents;
    }
}
