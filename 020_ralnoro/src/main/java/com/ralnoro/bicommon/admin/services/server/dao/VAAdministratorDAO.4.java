package com.ralnoro.bicommon.admin.services.server.dao;
import com.ralnoro.bicommon.admin.services.client.DALibrary;
import com.ralnoro.bicommon.admin.services.client.LASRConnection;
import com.ralnoro.bicommon.admin.services.client.LASRServer;
import com.ralnoro.bicommon.admin.services.client.SourceTable;
import com.ralnoro.bicommon.admin.services.client.TableColumn;
import com.ralnoro.bicommon.admin.services.client.TargetTable;
import com.ralnoro.metadata.remote.AbstractTransformation;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.Column;
import com.ralnoro.metadata.remote.CustomAssociation;
import com.ralnoro.metadata.remote.Extension;
import com.ralnoro.metadata.remote.Job;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.PropertySet;
import com.ralnoro.metadata.remote.RelationalSchema;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.SASClientConnection;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.metadata.remote.Transformation;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.metadata.remote.impl.ExtensionImpl;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.OMIServer;
import com.ralnoro.services.information.browse.BrowseMetadataInterface;
import com.ralnoro.svcs.common.client.dao.omr.AbstractOmrDAO;
import com.ralnoro.svcs.common.client.dao.omr.MetadataTemplate;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Reads table, library and LASR connection metadata from the metadata server into client objects,
 * and deletes tables and their load jobs. deleteTable disposes the store and clears the cached
 * fields, so each later call has to rebuild them through setOMRFactoryAndStore.
 */
public class VAAdministratorDAO 
      extends AbstractOmrDAO {
      
   /**
    * The string constant for a forward slash(/) for concatenating paths. 
    */
   private static final String SLASH = "/";

   private static final String VA_AUTO_START = "VA.AutoLoad.AutoStart";
   
   // the server connection information
   private MdObjectStore m_store;
   
   private MdFactory m_factory;
   
   private Map<String,String> m_mapNewIDs;
   
   // the metadata template
   private MetadataTemplate m_metadataTemplate;
   
   private PropertySet m_options;
   private PropertySet m_dbmsNames;
   
   private CustomAssociation m_controlOrder;
   
   /**
    * The list of metadata objects that have been deleted so far.
    */
   private List<CMetadata> m_deletedObjects = new ArrayList<CMetadata>();



   public TargetTable getTargetTableAttributes(
                                       String identifier) 
                               throws RemoteException, ServiceException, MdException {
      
      TargetTable targetTable = null;
           
      // if the identifier does not contain the type part then add it on
      String withType = null;
      // A bare identifier gets the PhysicalTable type added, so "abc" becomes "abc/PhysicalTable".
      // An identifier that already contains a slash is used as given.
      if (identifier.indexOf(SLASH) < 0) {
         withType = identifier + SLASH + "PhysicalTable"; 
      } else {
         withType = identifier;
      }
      
      PhysicalTable table = getPhysicalTable(withType);
      MdObjectStore storeConn = (MdObjectStore) table.getObjectStore();
      // Reloads the table from the server so that the names, extensions and associations read
      // below are current.
      storeConn.refreshObjectFromServer(table, false, true, true);
      
      
      targetTable = new TargetTable();
      
      if (table != null) {
               
         // set name
         targetTable.setName(
                     table.getName());
         
         //set description
         targetTable.setDescription(
                     table.getDesc());
         //set id
         targetTable.setId(
                     table.getId() );
         //set sas table name
         targetTable.setSasTableName(
                     table.getSASTableName());
         
         List<Extension> extendedAttributes = table.getExtensions();
         targetTable.setLoadOnStartOptions(
                  getLoadOnStartOptionsFromExtendedAttributes(extendedAttributes));
         
         // folder path
         AssociationList trees = table.getTrees();
         // Only the first folder is used. Its id is built as FQID + "/Tree" so that getFolder can
         // resolve it to a path.
         if ((trees != null) && (trees.size() > 0)) {
            Tree mdoTree = (Tree)trees.get(0);
            targetTable.setFolderId(
                        mdoTree.getFQID() + SLASH + "Tree");
            targetTable.setFolderPath(
                        getFolder(targetTable.getFolderId()));
         }
         
         AssociationList listOfPropertySets = table.getPropertySets();
         boolean found = false;
         
         // find the propertyset associated with dbmsnames and read the flags from its properties
         int size = listOfPropertySets.size();      
         // Stops after the first property set named DBMSNames, ignoring case. The flags are only
         // ever set to true, so a missing property leaves the default.
         for (int i = 0; ((i < size) && (!found)); i++){
            PropertySet whatSet = (PropertySet) listOfPropertySets.get(i);
            if (whatSet.getName().equalsIgnoreCase("DBMSNames")) {
               AssociationList listOfProperties = whatSet.getProperties();
               int sizeProps = listOfProperties.size();
               for (int t = 0; (t < sizeProps); t ++) {
                  Property whatProperty = (Property) listOfProperties.get(t);
                  if (whatProperty.getName().equalsIgnoreCase("Case")) {
                     targetTable.setCaseProperty(true);
                  } else if (whatProperty.getName().equalsIgnoreCase("SpecChar")){
                     targetTable.setSpecialChars(true);
                  }
               }
               found = true;
            }
         }
         
         // the library is reached through the table's schema
         RelationalSchema tablePackage = table.getTablePackage();
         if (tablePackage != null) {
            AssociationList usedByPackages = tablePackage.getUsedByPackages();
               // The library is the first package that uses the table's schema. Without one, no
               // library or connection is set.
               if ((usedByPackages != null) && (usedByPackages.size() > 0)) {
                  SASLibrary sasLibrary = (SASLibrary) usedByPackages.get(0);
                  DALibrary lasrLibrary = populateDALibraryFromSASLibrary(sasLibrary);
                 
                  targetTable.setLibraryPath(lasrLibrary.getPath());
                  targetTable.setLibraryID(lasrLibrary.getId());
                  // publication layer stuff
                  SASClientConnection connection = sasLibrary.getLibraryConnection();
                  if (connection != null) {
                     LASRConnection conn = new LASRConnection(); 
                     conn.setName(connection.getName());
                     conn.setId(connection.getId());
                     // The connection is attached before its fields are filled in. The library
                     // holds this same object, so the values set below still show up on it.
                     lasrLibrary.setConnection(conn);
                     conn.setPort(connection.getPort());

                     AssociationList listOfConnProperties = connection.getProperties();
                     int sizeProperties = listOfConnProperties.size();
                     for (int i = 0; (i < sizeProperties); i++) {
                        Property property = (Property)listOfConnProperties.get(i);

                        // HOST and SERVER both supply the host. If both are present, the one
                        // listed later wins.
                        if (property.getPropertyName().equals("HOST") || property.getPropertyName().equals("SERVER")) {
                           String hostValue = property.getDefaultValue();
                           String removeQuotes = null;
                           // Only a value that starts with a single quote is changed. Splitting on
                           // the quote and joining the pieces removes every quote character, so
                           // "'myhost'" splits into "" and "myhost" and joins to "myhost". Quotes
                           // in the middle of the value are removed as well.
                           if (hostValue.indexOf("\'") == 0) {
                              String[] stringsArray = hostValue.split("\'");
                              removeQuotes = StringUtils.join(stringsArray);
                           } else {
                              removeQuotes = hostValue;
                           }
                           conn.setHost(removeQuotes);
                        } else if (property.getPropertyName().equals("SIGNER")) {
                           conn.setSigner(property.getDefaultValue());
                        }
                     }

                     AssociationList listOfSource = connection.getSources();
                     // Only the first source server component is read for the server settings.
                     if (!listOfSource.isEmpty()) {
                        ServerComponent serverComp = (ServerComponent) listOfSource.get(0);
                        List serverProperties = serverComp.getProperties();
                        int sizePropList = serverProperties.size();
                        for (int p = 0; (p < sizePropList); p ++) {
                           Property whatIsIt = (Property) serverProperties.get(p);
                           String propertyName = whatIsIt.getPropertyName();
                           String propertyValue = whatIsIt.getDefaultValue();
                           if (propertyName.equals("INSTALL")) {
                              conn.setInstallLocation(whatIsIt.getDefaultValue());
                           } else if (propertyName.equals("SMPMODE")) {
                              // SMPMODE "1" marks a single-machine LASR server. Any other value
                              // clears the flag.
                              if (whatIsIt.getDefaultValue().equals("1")) {
                                 conn.setSingleMachineLASR(true);
                              } else {
                                 conn.setSingleMachineLASR(false);
                              }
                           } else if (propertyName.equals("TABLEMEM") && !propertyValue.isEmpty()) {
                              conn.setTableMem(Integer.parseInt(whatIsIt.getDefaultValue()));
                           } else if (propertyName.equals("EXTERNALMEM") && !propertyValue.isEmpty()){
                              conn.setExternalMem(Integer.parseInt(whatIsIt.getDefaultValue()));
                           }
                        }
                     }
                  }
                  
                  
                  // set the library property
                  targetTable.setLibrary(lasrLibrary);                
            }
         } 
      }
      
      return targetTable;
   }

   /**
    * Returns an empty list when the table is not found.
    */
   public List getTableColumns(
                            String identifier)
                    throws RemoteException, ServiceException, MdException{

      List<TableColumn> columns = new ArrayList<TableColumn>();
      
      SourceTable sourceTable = null;
           
      String withType = null;
      if (identifier.indexOf(SLASH) < 0) {
         withType = identifier + SLASH + "PhysicalTable"; 
      } else {
         withType = identifier;
      }

      PhysicalTable table = getPhysicalTable(withType);
      
      if (table != null) {
         MdObjectStore storeConn = (MdObjectStore) table.getObjectStore();
         storeConn.refreshObjectFromServer(table, false, true, true);
         AssociationList allColumns = table.getColumns();
         int size = allColumns.size();
         for (int i=0; i<size; i++) {
            Column column = (Column)allColumns.get(i);
            TableColumn newColumn = new TableColumn();
            newColumn.setId(column.getId());
            newColumn.setName(column.getName());
            newColumn.setSasColumnName(column.getSASColumnName());
                                       
            newColumn.setLength(column.getSASColumnLength());
            
            newColumn.setType(column.getSASColumnType());
            
            newColumn.setFormat(column.getSASFormat());
            columns.add(newColumn);
         }
      }

      return columns;
   }

   /**
    * Returns null when the table is not found.
    */
   public SourceTable getSourceTableAttributes(
                                       String identifier) 
                               throws RemoteException, ServiceException, MdException {
      
      SourceTable sourceTable = null;
           
      String withType = null;
      if (identifier.indexOf(SLASH) < 0) {
         withType = identifier + SLASH + "PhysicalTable"; 
      } else {
         withType = identifier;
      }

      PhysicalTable table = getPhysicalTable(withType);
      
      if (table != null) {
         MdObjectStore storeConn = (MdObjectStore) table.getObjectStore();
         storeConn.refreshObjectFromServer(table, false, true, true);
         sourceTable = new SourceTable();
         
         sourceTable.setName(table.getName());
         
         sourceTable.setDescription(table.getDesc());
         sourceTable.setId(table.getId() );
         
         sourceTable.setSasTableName(table.getSASTableName());
         
         List<Extension> extendedAttributes = table.getExtensions();
         sourceTable.setLoadOnStartOptions(
                  getLoadOnStartOptionsFromExtendedAttributes(extendedAttributes));
         
         List<TableColumn> columns = new ArrayList<TableColumn>();
         AssociationList allColumns = table.getColumns();
         int size = allColumns.size();
         for (int i=0; i<size; i++) {
            Column column = (Column)allColumns.get(i);
            TableColumn newColumn = new TableColumn();
            newColumn.setId(column.getId());
            newColumn.setName(column.getName());
            newColumn.setSasColumnName(column.getSASColumnName());
                                       
            newColumn.setLength(column.getSASColumnLength());
            newColumn.setType(column.getSASColumnType());
            newColumn.setFormat(column.getSASFormat());
            columns.add(newColumn);
         }
         sourceTable.setAllColumns(columns);
         
         AssociationList listOfPropertySets = table.getPropertySets();
         boolean found = false;
         
         // find the propertyset associated with dbmsnames and read the flags from its properties
         int size1 = listOfPropertySets.size();
         for (int i = 0; ((i < size1) && (!found)); i++){
            PropertySet whatSet = (PropertySet) listOfPropertySets.get(i);
            if (whatSet.getName().equalsIgnoreCase("DBMSNames")) {
               AssociationList listOfProperties = whatSet.getProperties();
               int sizeProps = listOfProperties.size();
               for (int t = 0; (t < sizeProps); t ++) {
                  Property whatProperty = (Property) listOfProperties.get(t);
                  if (whatProperty.getName().equalsIgnoreCase("Case")) {
                     sourceTable.setCaseProperty(true);
                  } else if (whatProperty.getName().equalsIgnoreCase("SpecChar")){
                     sourceTable.setSpecialChars(true);
                  }
               }
               found = true;
            }
         }
         
         
         // The first table package is taken as the library, and its own metadata type is added to
         // its id for the lookup.
         AssociationList listOfLibs = table.getTablePackages();
         String libraryID = null;
         if (!listOfLibs.isEmpty()) {
            
            CMetadata what = (CMetadata)listOfLibs.get(0);
            libraryID = what.getId();
            
            String libraryIdWithType = libraryID + SLASH + what.getCMetadataType();
            
            SASLibrary library = getSASLibrary(libraryIdWithType);
            DALibrary lib = populateDALibraryFromSASLibrary(library);
            sourceTable.setLibraryID(lib.getId());
            sourceTable.setEngine(lib.getEngine());
            sourceTable.setLibraryPath(lib.getPath());
           
            // publication layer stuff
            SASClientConnection connection = library.getLibraryConnection();
            if (connection != null) {
               LASRConnection conn = new LASRConnection();
               lib.setConnection(conn);
               conn.setPort(connection.getPort());
               conn.setName(connection.getName());
               conn.setId(connection.getId());

               AssociationList listOfConnProperties = connection.getProperties();
               int sizeProperties = listOfConnProperties.size();
               for (int i = 0; (i < sizeProperties); i++) {
                  Property property = (Property)listOfConnProperties.get(i);

                  // HOST and SERVER both supply the host. Values starting with a quote have all
                  // quotes removed, as in getTargetTableAttributes.
                  if (property.getPropertyName().equals("HOST") || property.getPropertyName().equals("SERVER")) {
                     String hostValue = property.getDefaultValue();
                     String removeQuotes = null;
                     if (hostValue.indexOf("\'") == 0) {
                        String[] stringsArray = hostValue.split("\'");
                        removeQuotes = StringUtils.join(stringsArray);
                     } else {
                        removeQuotes = hostValue;
                     }
                     conn.setHost(removeQuotes);
                  } else if (property.getPropertyName().equals("SIGNER")) {
                     conn.setSigner(property.getDefaultValue());
                  }
               }

               AssociationList listOfSource = connection.getSources();
               if (!listOfSource.isEmpty()) {
                  ServerComponent serverComp = (ServerComponent) listOfSource.get(0);
                  List serverProperties = serverComp.getProperties();
                  int sizePropList = serverProperties.size();
                  for (int p = 0; (p < sizePropList); p ++) {
                     Property whatIsIt = (Property) serverProperties.get(p);
                     String propertyName = whatIsIt.getPropertyName();
                     String propertyValue = whatIsIt.getDefaultValue();
                     if (propertyName.equals("INSTALL")) {
                        conn.setInstallLocation(whatIsIt.getDefaultValue());

                     } else if (propertyName.equals("TMSSERVER")) {
                        conn.setTmsServer(whatIsIt.getDefaultValue());
                     } else if (propertyName.equals("SMPMODE")) {
                        if (whatIsIt.getDefaultValue().equals("1")) {
                           conn.setSingleMachineLASR(true);
                        } else {
                           conn.setSingleMachineLASR(false);
                        }
                     } else if (propertyName.equals("TABLEMEM") && !propertyValue.isEmpty()) {
                        conn.setTableMem(Integer.parseInt(whatIsIt.getDefaultValue()));
                     } else if (propertyName.equals("EXTERNALMEM") && !propertyValue.isEmpty()){
                        conn.setExternalMem(Integer.parseInt(whatIsIt.getDefaultValue()));
                     }
                  }
               }
            }

            // set the library property
            sourceTable.setLibrary(lib);
            // The path is the folder path of the table itself, not of the library.
            sourceTable.setPath(getFolder(sourceTable.getId() + SLASH + "PhysicalTable"));
         }
      }

      return sourceTable;
   }

   public DALibrary getLibraryAttributes(
                                       String identifier) 
                               throws RemoteException, ServiceException, MdException {
      
      // if the identifier does not contain the type part then add it on
      String withType = null;
      // A bare identifier gets the SASLibrary type added, so "abc" becomes "abc/SASLibrary".
      if (identifier.indexOf(SLASH) < 0) {
         withType = identifier + SLASH + "SASLibrary"; 
      } else {
         withType = identifier;
      }

      SASLibrary library = getSASLibrary(withType);
      MdObjectStore storeConn = 
         (MdObjectStore)library.getObjectStore();
      storeConn.refreshObjectFromServer(library, false, true, true);
      DALibrary lib = null;
      
      // The connection is taken from the library's single source server component, rather than the
      // first of its sources.
      if (library != null) {
          // global attributes. 
           lib = populateDALibraryFromSASLibrary(library);
            
            // publication layer stuff
            SASClientConnection connection = library.getLibraryConnection();
            if (connection != null) {
                ServerComponent serverComp = (ServerComponent)connection.getSource();
                if (serverComp!= null) {
                    LASRServer lServer = new LASRServer();
                    populateLASRServerFromServerComponent(lServer, serverComp);
                    // Uses the first connection built for the server as the library's connection.
                    lib.setConnection((LASRConnection) lServer.getConnections().get(0));
                }
            }
         
      }
      
      return lib;
   }

   /**
    * This method is recursive. The data provider library is built by calling this method again, so
    * recursion ends only when a library has no DataProviderLibrary transformation with a
    * SASLibrary source.
    */
   public DALibrary populateDALibraryFromSASLibrary (
                                SASLibrary library) 
               throws RemoteException, MdException, ServiceException {

      DALibrary lib = new DALibrary();
      
      // The schema name comes from the first package that the library uses. With none, it stays
      // unset.
      AssociationList listOfSchemas = library.getUsingPackages();
      if (!listOfSchemas.isEmpty()) {
         CMetadata schema = (CMetadata)listOfSchemas.get(0);
         lib.setSchemaName(schema.getName());
      }

      // copy all extended attributes into a name/value map
      AssociationList extensions = library.getExtensions(true);
      // Duplicate extension names keep the value of the last one. This map matches names
      // case-sensitively, unlike the auto-start lookup below.
      Map tempMap = new HashMap<>();
      for (int i = 0; i < extensions.size(); i++) {
         ExtensionImpl extension = (ExtensionImpl) extensions.get(i);
         String extensionValue = extension.getValue();
         String extensionName = extension.getName();
         tempMap.put(extensionName, extensionValue);
      }
      lib.setExtendedAttributes(tempMap);
      
      //set the VA.AutoLoad.AutoStart attribute on the library object
      boolean found = false;
      int size = extensions.size();      
      // Takes the value of the first extension whose name matches VA_AUTO_START ignoring case. If
      // none matches, auto-start is left unset.
      for (int i = 0; ((i < size) && (!found)); i++){
            ExtensionImpl extension = (ExtensionImpl) extensions.get(i);
            String extensionName = extension.getName();
            if (extensionName.equalsIgnoreCase(VA_AUTO_START)) {
                  String extensionValue = extension.getValue();
                  lib.setAutoStart(extensionValue);
                  found = true;
            }
      }

      // find the transformation that links this library to its data provider library
      Transformation dataProviderTransformation = null;
      List<AbstractTransformation> tgtTrans = library.getTargetTransformations();
      // Only the first Transformation whose role is DataProviderLibrary, ignoring case, is
      // followed.
      for (AbstractTransformation trans : tgtTrans) {
         if (trans instanceof Transformation && trans.getTransformRole().equalsIgnoreCase("DataProviderLibrary")) {
            dataProviderTransformation = (Transformation) trans;
            break;
         }
      }
      if (dataProviderTransformation != null) {
         List<Root> transSources = dataProviderTransformation.getTransformationSources();
         // If more than one source is a SASLibrary, the last one becomes the data provider
         // library.
         for (Root source : transSources) {
            if (source instanceof SASLibrary) {
               DALibrary dataProviderLibrary = populateDALibraryFromSASLibrary((SASLibrary) source);
               lib.setDataProviderLibrary(dataProviderLibrary);
            }
         }
      }

      lib.setLoadOnStartOptions(
         getLoadOnStartOptionsFromExtendedAttributes(extensions));
      
      // The repository name is looked up by the library's repository id with a fixed prefix.
      String entireID = "A0000001." + library.getRepositoryID();
      
      lib.setRepository(m_metadataTemplate.getServer().getRepositoryName(entireID));
            
      // folder path
      lib.setPath(
         getSASLibraryPath(library.getId() + SLASH + "SASLibrary"));
      
      lib.setId(library.getId());
      
      lib.setName(library.getName());
      lib.setDescription(library.getDesc());
      
      lib.setEngine(library.getEngine());
      lib.setLibref(library.getLibref());
      // These flags are copied only when set to 1. Any other value leaves the DALibrary default in
      // place.
      if (library.getIsDBMSLibname() == 1) {
       lib.setIsDBMSLibname(1);
      }
      if (library.getIsPreassigned() == 1) {
          lib.setIsPreassigned(1);
       }
      
      AssociationList listOfProperties = library.getProperties();
      int sizeProperties = listOfProperties.size();
      // If a TAG or PATH property occurs more than once, the last one wins.
      for (int i = 0; (i < sizeProperties); i++) {
         Property property = (Property)listOfProperties.get(i);
         if (property.getPropertyName().equals("TAG")) {
            lib.setTag(property.getDefaultValue());
         } else if (property.getPropertyName().equals("PATH")) {
            lib.setPhysicalPath(property.getDefaultValue());
         }
      }

      return lib;
   }

   /**
    * Returns an empty string when the library is not found or has no folder. For example, folder
    * "/Shared Data" and library "Sales" give "/Shared Data/Sales".
    */
   public String getSASLibraryPath(
                     String id) 
          throws RemoteException, MdException, IllegalStateException, 
                 ServiceException {

      String path = "";
      // get the MDO
      SASLibrary library = getSASLibrary(id);
        
      if (library!=null) {
            // get the owning folder
            AssociationList trees = library.getTrees();
            if (!trees.isEmpty()) {
               Tree owningTree = (Tree)trees.get(0);
     
               String objid = owningTree.getFQID() + SLASH + "Tree";
            
               path = getFolder(objid) + SLASH + library.getName();
            }
      }
      
      return path;
   }

   /**
    * Does nothing when the job is not found or no factory could be created.
    */
   public void deleteJob(
                     String identifier) 
          throws RemoteException, MdException {

      // set the variables: factory, store
      setOMRFactoryAndStore();

      Job mdoJob = getJob(identifier);
      if (m_factory != null && mdoJob != null) {
         m_factory.deleteMetadataObject(mdoJob);
      }
   }

   /**
    * The load job is found through its association to this table, so it is searched for and
    * deleted before the table itself is deleted.
    */
   public void deleteTable(
                     SourceTable table, 
                     boolean deleteJob) 
          throws RemoteException, MdException, ServiceException {

      // set the variables: factory, store
      setOMRFactoryAndStore();

      String identifier = table.getId();
      PhysicalTable mdoTable = getPhysicalTable(identifier);
      String tableId = mdoTable.getId();
      // The load job is only looked up when the caller asks for it and the table has an id.
      if (deleteJob && tableId != null) {
         deleteJobForTable(tableId);
      }

      if (m_factory != null && mdoTable != null) {
         m_factory.deleteMetadataObject(mdoTable);
      }
      
      // After the delete, the store is disposed and every cached object and map is cleared, so the
      // next operation starts from a freshly created factory and store.
      if (m_store != null) {
         m_store.dispose();
      }
      m_store = null;
      
      m_options=null;
      m_dbmsNames=null;
      m_controlOrder=null;
      
      if (m_mapNewIDs!=null) {
         m_mapNewIDs.clear();
      }
      
      if (m_deletedObjects!=null) {
         m_deletedObjects.clear();
      }
   }

   // finds the load job that reads the given table and deletes it
   private void deleteJobForTable(
                     String tableId) 
          throws ServiceException, RemoteException, MdException {

      if (tableId != null) {
         Filter filter = new Filter();
         // Matches jobs whose transformation steps read this table as a classifier source and that
         // also have a transformation source with role DALoadJobXML.
         filter.setExplicitSearchString("omi",
               "<xmlselect search = \"Job[JobActivities/TransformationActivity/Steps/TransformationStep/Transformations/ClassifierMap/ClassifierSources/PhysicalTable[@Id='"
               + tableId + "']] AND [TransformationSources/Transformation[@TransformRole='DALoadJobXML']]\"/>");
         filter.setOMRTemplate("<Job>           <JobActivities>               <Steps>                   <Transformations>                       <ClassifierSources/>                   </Transformations>               </Steps>           </JobActivities>       </Job>");
         filter.setOMRFlags(12);
         filter.setType("Job");
         OMIServer server = (OMIServer) m_metadataTemplate.getServer();
         List jobList = server.browseSearch(filter);
         // Only the first matching job is deleted. Any further matches are left in place.
         if (jobList.size() > 0) {
            String jobId = ((BrowseMetadataInterface) jobList.get(0)).getReposId();
            if (jobId != null) {
               m_factory.getOMIUtil().deleteMetadataObject("Job", jobId);
            }
         }
      }
   }

}
