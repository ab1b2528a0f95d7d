/*
 * Manages, on a SAS workspace server reached through a remote session, a per-project "filters"
 * directory with one subdirectory per filter. It also holds the filter map and the paging, display
 * and locale state that clients set and read over RMI. The session constructor makes sure the
 * filters directory exists; addFilter, removeFilter and renameFilter then change the directory
 * tree and filterMap together. Results come from submitted SAS code read back over JDBC:
 * prepareSortedResults counts rows through getNobs, retrieveFilterPage cuts the _curfilt.page or
 * _curfilt.sorted data set into pages, and getSortedDatasetVars reads variable names through
 * getVarMetadata. setAndValidateResultsLocaleName picks the results locale, and retrieveFilterPage
 * switches the server LOCALE option to it around page creation and then switches it back.
 */
package com.ralnoro.analytics.forecasting.rmi.filter;

import com.ralnoro.analytics.forecasting.TimingUtility;
import com.ralnoro.analytics.forecasting.TimingUtilityException;
import com.ralnoro.analytics.forecasting.filter.ServerSideFilter;
import com.ralnoro.analytics.forecasting.rmi.RemoteSessionToolkit;
import com.ralnoro.analytics.forecasting.rmi.project.RemoteForecastingProjectRmiImpl;
import com.ralnoro.analytics.forecasting.util.KeyUtil;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.iom.SAS.IOptionServicePackage.DataTypeSeqHolder;
import com.ralnoro.iom.SAS.IOptionServicePackage.GetErrorSeqHolder;
import com.ralnoro.iom.SAS.IOptionServicePackage.SetError;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SASIOMDefs.BooleanSeqHolder;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.omg.CORBA.StringHolder;

/**
 * This class represents a utility class used by filtering functionality of session manager
 */
public class RemoteFilterProcessorRmiImpl extends UnicastRemoteObject implements RemoteFilterProcessorRmi {

    /** Constant identifying root directory for all filters **/
    public static final String FILTERS_ROOT_DIR = "filters";

    /** Reference to remote forecasting project where this object resides **/
    private transient RemoteForecastingProjectRmiImpl owner ;

    /** Result page size for filters **/
    private int resultPageSize;

    /** Map that keeps all filters for given selection **/
    private Map filterMap = null;

    /** Name of the last served filter name **/
    private String lastServedFilterName = null ;       

    /** The last served page number within last served filter **/
    private double lastServedPageNumber;

    /** Variables that are loaded but not displayed **/
    private Map displayOnlyVariables = null;

    /** Flag telling if the results of filters should be recreated **/
    private boolean recreateFilterResults = false;

    /** Flag indicating how the missing by variables are returned in filter results **/
    private int missingByValueStatus = -1;

    /** Holder for the total number of series in current selection **/
    private double totalNumberOfSeries;

    /** Flag telling if the numeric columns in current filter page are formatted **/
    private boolean formatNumericColumnsInPage = false;

    /** Original name of the server locale on this server **/
    private String originalServerLocaleName = null;

    /** The locale that will be set for result generation **/
    private String resultsLocaleName = null;

    /** The status of setting the locale option to be used for result generation **/
    private int resultsLocaleStatus = -1; 

    /**
     * Creates remote implementation object
     * 
     * @throws RemoteException
     */
    public RemoteFilterProcessorRmiImpl()throws RemoteException{
        // Exports the object on the port and socket factories that the export strategy gives for
        // the server main class, but leaves owner null. setOwner must therefore run before
        // addFilter, removeFilter or renameFilter, which all call owner.getPersistenceLocation.
        super(
                com.ralnoro.apps.session.server.Main.getRMIExportStrategy().getPortForClass(0, com.ralnoro.apps.session.server.Main.class),
                com.ralnoro.apps.session.server.Main.getRMIExportStrategy().getRMIClientSocketFactoryForClass(com.ralnoro.apps.session.server.Main.class),
                com.ralnoro.apps.session.server.Main.getRMIExportStrategy().getRMIServerSocketFactoryForClass(com.ralnoro.apps.session.server.Main.class)
        );

    }

    /**
     * Creates remote implementation object
     * 
     * @param remoteSession
     * @param aOwner
     * @throws RemoteException
     */
    public RemoteFilterProcessorRmiImpl(RemoteSession remoteSession, RemoteForecastingProjectRmiImpl aOwner)throws RemoteException{
        // Exports the object the same way as the no-argument constructor, then prepares the
        // filters directory under the owner's persistence location on the workspace server.
        super(
                com.ralnoro.apps.session.server.Main.getRMIExportStrategy().getPortForClass(0, com.ralnoro.apps.session.server.Main.class),
                com.ralnoro.apps.session.server.Main.getRMIExportStrategy().getRMIClientSocketFactoryForClass(com.ralnoro.apps.session.server.Main.class),
                com.ralnoro.apps.session.server.Main.getRMIExportStrategy().getRMIServerSocketFactoryForClass(com.ralnoro.apps.session.server.Main.class)
        );
        // Must be assigned before the persistence location is read a few lines below, which goes
        // through owner.
        this.owner = aOwner;

        //{{Check if filters directory exist inside the project's persistence location, otherwise create one
        com.ralnoro.iom.SAS.IWorkspace iWsp = RemoteSessionToolkit.getCurrentIWorkspace(remoteSession);
        // All directory listing, creation and deletion below goes through the workspace's file
        // service, not the local file system.
        com.ralnoro.iom.SAS.IFileService iFileService =  iWsp.FileService();     
        // The project directory is the parent under which the filters directory is looked up or
        // created.
        String projectDir = owner.getPersistenceLocation(remoteSession);
        // Starts as true and is cleared only when an existing directory entry with the filters
        // name is found.
        boolean createFiltersDirectory = true;
        StringHolder listedPath = new StringHolder();
        StringSeqHolder names = new StringSeqHolder(); 
        StringSeqHolder typenames = new StringSeqHolder();
        com.ralnoro.iom.SAS.IFileServicePackage.TypeCategorySeqHolder typeCategories = new com.ralnoro.iom.SAS.IFileServicePackage.TypeCategorySeqHolder();
        LongSeqHolder sizes = new LongSeqHolder();
        com.ralnoro.iom.SASIOMDefs.DateTimeSeqHolder modtimes = new com.ralnoro.iom.SASIOMDefs.DateTimeSeqHolder();
        StringSeqHolder engines =    new StringSeqHolder();

        // Lists the project directory in path mode; member names, type names and type categories
        // come back through the holder objects declared above, and the resolved directory path
        // comes back in listedPath.
        try {
            iFileService.ListFiles(
                    projectDir, 
                    com.ralnoro.iom.SAS.IFileServicePackage.ListFilesMode.ListFilesModePath, 
                    new boolean[] { true, true, true, false, false, false }, 
                    listedPath, 
                    names, 
                    typenames, 
                    typeCategories, 
                    sizes, 
                    modtimes, 
                    engines
            );
        } catch (Exception e1) {
            // Any listing failure ends construction, so no object is exported without a known
            // filters directory state.
            throw new RemoteException("Cannot list members of directory " + projectDir, e1);
        }

        // The names, type names and categories arrays are read in step, so each index refers to
        // the same listed member.
        String[] memnames = names.value;
        String[] types = typenames.value;
        com.ralnoro.iom.SAS.IFileServicePackage.TypeCategory[] typecats = typeCategories.value;         
        // Matches "filters" after trimming and ignoring case. A directory match means creation is
        // skipped. A non-directory entry of the extension category with a blank type name is
        // deleted so the directory can be created in its place. Any other same-named entry is left
        // alone, and creation is still attempted.
        for(int imem = 0; imem < memnames.length; imem++){
            if(memnames[imem].trim().equalsIgnoreCase(RemoteFilterProcessorRmiImpl.FILTERS_ROOT_DIR)){
                if(typecats[imem] == com.ralnoro.iom.SAS.IFileServicePackage.TypeCategory.TypeCategoryDirectory){
                    //we already have filters directory
                    createFiltersDirectory = false;
                } else if(typecats[imem] == com.ralnoro.iom.SAS.IFileServicePackage.TypeCategory.TypeCategoryExtension && types[imem].trim().equals("")){
                    //invalid file name exists in project directory 
                    try {
                        // Builds the member's full path from the listed path, not from projectDir,
                        // so it uses the form the listing returned.
                        iFileService.DeleteFile(iFileService.FullName(memnames[imem], listedPath.value));
                    } catch (com.ralnoro.iom.SASIOMDefs.GenericError e) {
                        // A failed delete stops construction before any directory creation is
                        // tried.
                        throw new RemoteException("Cannot remove member " + memnames[imem] + " from " + listedPath.value , e);
                    }
                }
            }
        }

        // Holds the full path of the filters directory, whichever branch below produces it.
        String dir;
        // MakeDirectory returns the new path, while the existing-directory branch only composes it
        // with FullName; both yield the path used in the libname statement.
        if(createFiltersDirectory){
            //filters directory doesn't exist in project location, we need to create it
            try {
                dir = iFileService.MakeDirectory(projectDir , FILTERS_ROOT_DIR);
            } catch (com.ralnoro.iom.SASIOMDefs.GenericError e) {
                throw new RemoteException("Cannot create filters directory" , e);
            }
        } else{
            //filters directory already exist, just construct its path
            try {
                dir = iFileService.FullName(RemoteFilterProcessorRmiImpl.FILTERS_ROOT_DIR, projectDir);
            } catch (com.ralnoro.iom.SASIOMDefs.GenericError e) {
                throw new RemoteException("Cannot create pathname for filters directory" , e);
            }
        }

        // Clears libref _tmpfilt first so a previous assignment does not interfere. It then
        // assigns the libref to the directory, writes a zero-observation data set
        // do_not_delete_this_dir, because stop ends the step before any output, and clears the
        // libref again so it stays free.
        StringBuffer sb = new StringBuffer();
        sb.append("libname _tmpfilt clear;\n");
        sb.append("libname _tmpfilt '").append(dir).append("';\n");
        sb.append("data _tmpfilt.do_not_delete_this_dir; stop; run;\n");
        sb.append("libname _tmpfilt clear;\n");            
        // submitSASCode is treated as returning true when the submitted code had errors.
        if(RemoteSessionToolkit.submitSASCode(remoteSession, sb.toString())){
            throw new RemoteException("Error creating an empty dataset in " + dir + " directory");
        }

        // }}

    }


    /**
     * The listener hooks take no action, so registering or removing a listener changes no state.
     */
    public void addRemoteListener(RemoteSession arg0) throws RemoteException {}

    public void deleteRemoteListener(RemoteSession arg0) throws RemoteException {} 


    /**
     * Stored for clients only; retrieveFilterPage takes its page size as a parameter and does not
     * read this field.
     */
    public void setResultPageSize(int resultPageSize) throws RemoteException {
        this.resultPageSize = resultPageSize;
    }

    /**
     * Stores the caller's map object itself; later add, remove and rename calls change that same
     * map.
     */
    public void setFilterMap(Map filterMap) throws RemoteException {
        this.filterMap = filterMap;
    }

    /** 
     * Sets name of the filter that was last served to the client
     * 
     * @param lastServedFilterName
     * @throws RemoteException
     */    
    public void setLastServedFilterName(String lastServedFilterName) throws RemoteException {
        this.lastServedFilterName = lastServedFilterName;
    }

    /** 
     * Sets page number that was last served to the client
     * 
     * @param lastServedPageNumber
     * @throws RemoteException
     */    
    public void setLastServedPageNumber(double lastServedPageNumber) throws RemoteException {
        this.lastServedPageNumber = lastServedPageNumber;
    }

    /**
     * Returns 0 until setResultPageSize has been called, since the field is never initialised
     * otherwise.
     */
    public int getResultPageSize() throws RemoteException {
        return this.resultPageSize;
    }   

    /** 
     * Gets name of the filter that was last served to the client
     * 
     * @throws RemoteException 
     **/    
    public String getLastServedFilterName() throws RemoteException {
        return this.lastServedFilterName;
    }

    /** 
     * Gets page number that was last served to the client
     * 
     * @throws RemoteException 
     **/    
    public double getLastServedPageNumber() throws RemoteException {
        return this.lastServedPageNumber;
    }

    public Map getFilterMap() throws RemoteException {
        return this.filterMap;
    }

    /**
     * The filter's directory is the filter's internal name under the filters root. The map entry,
     * however, is keyed by the display name from getName.
     */
    public void removeFilter(RemoteSession remoteSession, ServerSideFilter aFilter) throws RemoteException {
        // The filter is cast to ServerSideFilterRmi to reach getInternalName, so the passed filter
        // must be of that type.
        com.ralnoro.iom.SAS.IWorkspace iWsp = RemoteSessionToolkit.getCurrentIWorkspace(remoteSession);
        com.ralnoro.iom.SAS.IFileService iFileService =  iWsp.FileService();     
        String dir;
        try {
            // The inner FullName builds the filters root path and the outer one appends the
            // internal name, for example root "filters" under the project, then the internal name
            // under that.
            dir = iFileService.FullName (
                    ((ServerSideFilterRmi)aFilter).getInternalName() , 
                    iFileService.FullName (
                            RemoteFilterProcessorRmiImpl.FILTERS_ROOT_DIR,  owner.getPersistenceLocation(remoteSession)
                    )
            );
        } catch (com.ralnoro.iom.SASIOMDefs.GenericError e) {
            // Reports both the display and internal names so the failing directory can be
            // identified.
            throw new RemoteException("Cannot create pathname for directory of filter " + aFilter.getName() + " with internal name " + ((ServerSideFilterRmi)aFilter).getInternalName() , e);
        }

        // Kills every data set in the filter's library, including the do_not_delete_this_dir
        // marker, then clears the libref. The directory is emptied before the file service is
        // asked to delete it.
        StringBuffer sb = new StringBuffer();
        sb.append("libname _currflt '").append(dir).append("';\n");
        sb.append("proc datasets nolist nowarn library=_currflt kill;quit;\n");
        sb.append("libname _currflt clear;\n");            
        // If the SAS step reports errors, the directory delete and the map update are both
        // skipped.
        if(RemoteSessionToolkit.submitSASCode(remoteSession, sb.toString())){
            throw new RemoteException("Error running sas code");
        }

        try {
            // Runs only after the library has been emptied by the SAS code above.
            iFileService.DeleteFile(dir);
        } catch ( com.ralnoro.iom.SASIOMDefs.GenericError e) {
            throw new RemoteException("Cannot remove directory " + dir + " for filter " + aFilter.getName() + " with internal name " + ((ServerSideFilterRmi)aFilter).getInternalName() , e);
        }

        // Removes by display name, the same key addFilter used, and only after the directory is
        // gone, so a failure above leaves the map entry in place.
        this.filterMap.remove(aFilter.getName());
    }

    /**
     * Creates a subdirectory named by the filter's internal name under the filters root, places a
     * marker data set in it and registers the filter under its display name.
     */
    public void addFilter(RemoteSession remoteSession, ServerSideFilter aFilter) throws RemoteException {
        com.ralnoro.iom.SAS.IWorkspace iWsp = RemoteSessionToolkit.getCurrentIWorkspace(remoteSession);
        com.ralnoro.iom.SAS.IFileService iFileService =  iWsp.FileService();     
        String dir;
        try {
            // The filters root is assumed to exist already, which the session constructor ensures;
            // MakeDirectory below fails otherwise.
            dir = iFileService.FullName (
                    RemoteFilterProcessorRmiImpl.FILTERS_ROOT_DIR,
                    owner.getPersistenceLocation(remoteSession)
            );
        } catch (com.ralnoro.iom.SASIOMDefs.GenericError e) {
            throw new RemoteException("Cannot create pathname for filters directory" , e);
        }

        String newpath;
        try {
            // The returned path is what the libname statement below points to, rather than a path
            // composed here.
            newpath = iFileService.MakeDirectory(
                    dir, 			
                    ((ServerSideFilterRmi)aFilter).getInternalName()                        
            );
        } catch (com.ralnoro.iom.SASIOMDefs.GenericError e) {
            throw new RemoteException("Cannot create directory " + dir + " for filter " + aFilter.getName() + " with internal name " + ((ServerSideFilterRmi)aFilter).getInternalName() , e);
        }

        // The same clear, assign, empty data step, clear sequence as in the constructor, using
        // libref _curfilt for the new filter directory.
        StringBuffer sb = new StringBuffer();
        sb.append("libname ").append("_curfilt").append(" clear;\n");
        sb.append("libname ").append("_curfilt").append(" '").append(newpath).append("';\n");
        sb.append("data ").append("_curfilt").append(".do_not_delete_this_dir; stop; run;\n");
        sb.append("libname ").append("_curfilt").append(" clear;\n");            
        // On SAS errors the directory already exists but the filter is not added to the map.
        if(RemoteSessionToolkit.submitSASCode(remoteSession, sb.toString())){
            throw new RemoteException("Error running sas code");
        }

        // Creates the map lazily as a TreeMap, so filters added this way iterate in display-name
        // order; a map supplied through setFilterMap keeps its own ordering.
        if(this.filterMap == null){
            this.filterMap = new TreeMap();
        }
        // Adding a filter with a display name already present replaces the earlier entry.
        this.filterMap.put(aFilter.getName(), aFilter);

    }

    /**
     * Replaces the owner whose persistence location determines where the filters directory is
     * resolved.
     */
    public void setOwner(RemoteForecastingProjectRmiImpl aOwner) {
        this.owner = aOwner;
    }


    /**
     * Renames the directory named by name to newName under the filters root, then moves the map
     * entry from the old key to the new one. The given names are used as directory names here,
     * unlike addFilter and removeFilter, which use the internal name.
     */
    public void renameFilter(RemoteSession remoteSession, String name, String newName) throws RemoteException {
        com.ralnoro.iom.SAS.IWorkspace iWsp = RemoteSessionToolkit.getCurrentIWorkspace(remoteSession);
        com.ralnoro.iom.SAS.IFileService iFileService =  iWsp.FileService();     
        String dir, newdir;
        try {
            // Both paths share one root so the rename stays inside the filters directory.
            String root = iFileService.FullName(RemoteFilterProcessorRmiImpl.FILTERS_ROOT_DIR,  owner.getPersistenceLocation(remoteSession));
            dir = iFileService.FullName(name , root);
            newdir = iFileService.FullName(newName, root);
        } catch (com.ralnoro.iom.SASIOMDefs.GenericError e) {
            throw new RemoteException("Cannot create pathname for filters directory" , e);
        }
        try {
            // The directory is renamed before the map is touched; if the rename fails the map is
            // unchanged.
            iFileService.RenameFile(dir, newdir);
        } catch (com.ralnoro.iom.SASIOMDefs.GenericError e) {
            throw new RemoteException("Cannot rename directory of filter " + name + " to " + newName , e);
        }

        //{{ Update map with filters
        //get the rename filter from the map
        ServerSideFilterRmi filter = (ServerSideFilterRmi) this.filterMap.remove(name);
        //update the name as appropriate
        try {
            // By this point the entry has been removed from the map and the directory renamed. If
            // setName throws, the filter is not put back under either name.
            filter.setName(newName);
        } catch (com.ralnoro.analytics.forecasting.hierarchy.filter.HierarchyFilterException e1) {
            throw new RemoteException("Cannot rename filter in the map" , e1);
        } 
        //put back the renamed filter in the map
        this.filterMap.put(newName, filter);
        // }}
    } 


    /**
     * Counts OUTMODELINFO rows across the accessible level libraries, runs the caller's code, and
     * returns a two-element list: [filtered count, total count].
     */
    public List prepareSortedResults(RemoteSession remoteSession, String code , List accessibleLevelNames) throws RemoteException{

        //{{ Get total number of leaves

        double totalNumberOfSeries = 0.0;
        try {

            //count observations of OUTMODELINFO across the accessible levels

            //{{ Copy values of list into an array of library names
            String [] libnames = new String[accessibleLevelNames.size()]; 
            // Copies the level names into a presized array because getNobs takes an array; null
            // entries are allowed and skipped there.
            libnames = (String [])accessibleLevelNames.toArray(libnames);
            //}}

            totalNumberOfSeries = getNobs(remoteSession, libnames , "OUTMODELINFO" , "");

            // A negative count is the -1 that getNobs returns when the data set is missing from
            // every listed library.
            if(totalNumberOfSeries < 0){
                //OUTMODELINFO doesn't exist at any of the levels from current selection
                throw new RemoteException("OUTMODELINFO doesn't exist at any accessible level");      
            }

        } catch (Exception e) {
            // This catch also wraps the RemoteException thrown just above, so a missing
            // OUTMODELINFO arrives as the cause of this more general message.
            throw new RemoteException("Error while retrieving number of total series" , e);
        }
        // }}

        //{{ Create list containing filtered and total number of observations
        List filtAndTotalObs = new ArrayList();
        // Index 0 holds the filtered count and starts at 0, so a failing submission still returns
        // the total. For example, 250 total series and failing code give [0.0, 250.0].
        filtAndTotalObs.add(0,new Double(0));
        // Index 1 holds the total number of series counted above.
        filtAndTotalObs.add(1,new Double(totalNumberOfSeries));
        //}}

        //{{ Create resulting sorted dataset -- we store it in the same directory with the filter itself

        boolean anyErrors = RemoteSessionToolkit.submitSASCode(remoteSession, code.toString());
        // Only on success is the filtered count replaced. If the code leaves 40 rows in
        // _curfilt.sorted, the result becomes [40.0, 250.0].
        if(!anyErrors){
            // Passes no libname statement, so the caller's code must leave libref _curfilt
            // assigned and create data set sorted. If sorted is missing, getNobs gives -1 and that
            // value is stored.
            filtAndTotalObs.set(0 , new Double(RemoteFilterProcessorRmiImpl.getNobs(remoteSession,  new String [] { "_curfilt" } , "sorted" , "")));             
        } else{
            // Returns the list with index 0 still at 0.0; both branches return the same list
            // object.
            return filtAndTotalObs;
        }
        //}}

        return filtAndTotalObs;
    }


    /**
     * Delegates to the static getNobs so callers holding this remote object can use it.
     */
    public double getNobsForDataset(RemoteSession remoteSession, String [] libnames , String dataset , String libnameStmt) throws RemoteException{
        return getNobs(remoteSession, libnames, dataset , libnameStmt);
    }

    /**
     * Sums the logical observation counts of one data set across several libraries. It returns 0.0
     * when no library name is given or the SAS step fails, and -1 when the data set cannot be
     * opened in any of them.
     */
    public static double getNobs(RemoteSession remoteSession, String [] libnames , String dataset , String libnameStmt) throws RemoteException{

        //{{ How many non-null library names we have
        int nNonNullLibnames = 0;
        // Null library names are skipped both here and when the datalines are written, so the
        // count matches the number of lines the data step reads.
        for(int i=0 ; i<libnames.length; i++){
            if(libnames[i] != null){
                nNonNullLibnames++;
            }
        }
        // With no libraries to check, returns 0.0 without submitting any SAS code.
        if(nNonNullLibnames == 0){
            return 0.0;
        }
        // }}

        //{{  Compute number of observations for this data set in every of the required libraries
        StringBuffer codeWithNobsDatastep = new StringBuffer(libnameStmt);

        // The optional libname statement comes first so the librefs it assigns are available to
        // the open calls. Each dataline is a libref.dataset name of up to 41 characters, opened
        // for input.
        codeWithNobsDatastep.append("data _fsrfp; length dataset $41; input dataset $; dsid=open(dataset,'I');");
        // On a successful open, nobs takes NLOBS and rc takes close's return code. On a failed
        // open rc is 1 and nobs stays missing, so each row's rc tells whether that library's count
        // is usable.
        codeWithNobsDatastep.append("if dsid then do; nobs = attrn(dsid,'NLOBS'); rc = close(dsid); end; else rc = 1;\n");
        codeWithNobsDatastep.append("datalines;\n");
        // Example: libnames {"L1", null, "L2"} and dataset "OUTMODELINFO" write the two lines
        // L1.OUTMODELINFO and L2.OUTMODELINFO.
        for(int i=0 ; i<libnames.length; i++){
            if(libnames[i] != null){
                codeWithNobsDatastep.append(libnames[i]).append(".").append(dataset).append("\n");
            }            
        }

        // The lone semicolon ends the datalines block before run.
        codeWithNobsDatastep.append(";\nrun;\n");

        boolean anyErrors = RemoteSessionToolkit.submitSASCode(remoteSession, codeWithNobsDatastep.toString());
        // A failed submission gives 0.0, not -1, so callers see an empty count instead of a
        // missing data set.
        if(anyErrors){
            return 0.0;
        }        
        // }}  

        java.sql.Statement statement = null;
        try {

            //{{ Get total number of observations across filtered levels from _fsrfp

            java.sql.Connection connection = RemoteSessionToolkit.getMVAConnection(remoteSession);        
            // Reads _fsrfp over the MVA JDBC connection with a scroll-insensitive, read-only
            // statement.
            statement = connection.createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);

            String query = "select nobs,rc from _fsrfp";
            String initMessage = "JDBC query from mid-tier to retrieve number of observations in data set " + dataset;

            // Only the executeQuery call is timed; the query and message are then also written to
            // the SAS log.
            TimingUtility.startTiming(remoteSession.getID(), initMessage , query);
            java.sql.ResultSet rs = statement.executeQuery(query);
            TimingUtility.endTiming(remoteSession.getID());

            RemoteSessionToolkit.addJDBCQueryToSASLog(remoteSession , initMessage, query);

            double nobs = 0;
            int nonExistent = 0;
            // Rows with rc 0 add their nobs; other rows count as nonexistent. Continuing the
            // example with 100 rows in L1 and L2 missing gives rc 0 and 1, nobs 100 and
            // nonExistent 1.
            while(rs.next()){

                int rc = rs.getInt(2);
                if(rc == 0){
                    nobs += rs.getDouble(1);
                } else{
                    nonExistent++;
                }
            }

            //{{ Check if data set with this name exists in none of the required libraries
            if(nonExistent == nNonNullLibnames){
                // Only when every non-null library failed; for the example, two failed rows out of
                // two give -1, while one out of two still returns 100.
                nobs = -1;
            }
            //}}

            return nobs;

        } catch (java.sql.SQLException e) {
            // SQL failures surface as RemoteException with the cause attached.
            throw new RemoteException("Error while executing SQL query" , e);
        } catch (TimingUtilityException e) {
            throw new RemoteException("Error while registering query time" , e);
        } finally {
            try {
                // Closing the statement also closes the result set it produced; errors during
                // close are ignored so they do not replace an earlier exception.
                if (statement != null) {statement.close();}
            }
            catch (Exception e) {}
        }           

    }


    /**
     * Builds a FilterResultsRmi from either a freshly created _curfilt.page, when
     * prepareFilterPageCode is non-empty, or the existing _curfilt.sorted. When
     * retrieveRowsEnabled is set it reads the named columns and splits the rows into pages of
     * pageSize.
     */
    public FilterResultsRmi retrieveFilterPage(RemoteSession remoteSession, String prepareFilterPageCode , String [] columnNamesInOrder , Integer [] columnTypesInOrder , boolean retrieveRowsEnabled , int pageSize , boolean isLevelColumnEnabled) throws RemoteException{

        // Records whether the locale was switched, so it is reverted only after a switch made in
        // this call.
        boolean restoreLocale = false;
        // The locale is switched only when a results locale was chosen with a status other than -1
        // and there is page code to run. A status of 2 from the switch aborts before any SAS code
        // runs.
        if (this.resultsLocaleName != null && this.resultsLocaleStatus != -1 && prepareFilterPageCode.length() > 0){
            int rc = setLocaleOptionOnWorkspaceServer(remoteSession, this.resultsLocaleName);
            if (rc == 2){
               throw new RemoteException("Cannot set server's locale to " + this.resultsLocaleName);
            }
            restoreLocale = true;
        }
        
        //{{ Create page dataset first
        String resultDataset;
        // A non-empty code string creates the page data set; an empty one reuses the sorted data
        // set without submitting anything.
        if(prepareFilterPageCode.length() > 0){

            //Create page dataset
            resultDataset = "_curfilt" + ".page";
            // Runs while the results locale is in effect, so values the page code formats use that
            // locale.
            boolean anyErrors = RemoteSessionToolkit.submitSASCode(remoteSession, prepareFilterPageCode);

            // Reverts to the original locale before the error check below, so a failing page step
            // still leaves the server on its original locale. Any return code other than 0 here is
            // treated as failure.
            if (restoreLocale == true && this.originalServerLocaleName != null){
               int rc = setLocaleOptionOnWorkspaceServer(remoteSession, this.originalServerLocaleName);
               if (rc != 0){
                  throw new RemoteException("Cannot revert server's locale to original value of " + this.originalServerLocaleName);                  
               }
            }
                        
            // Failing page code gives an empty FilterResultsRmi without dataset name or columns.
            if(anyErrors){
                return new FilterResultsRmi();
            } 

        } else{
            //new page dataset is not created, but we move sorted dataset as a new page
            resultDataset = "_curfilt" + ".sorted";
            if (restoreLocale == true && this.originalServerLocaleName != null){
               int rc = setLocaleOptionOnWorkspaceServer(remoteSession, this.originalServerLocaleName);
               if (rc != 0){
                  throw new RemoteException("Cannot revert server's locale to original value of " + this.originalServerLocaleName);
               }
            }
        }
        //}}

        //{{ Extract column names first
        if(columnNamesInOrder == null ||       //no column data 
           columnTypesInOrder == null ||      //no column data
           columnNamesInOrder.length != columnTypesInOrder.length || //incorrect column data
           columnNamesInOrder.length == 0){   //no column data

            // The column arrays are checked only after any page code has already run, so the page
            // data set may exist even when this exception is thrown.
            throw new RemoteException("Must specify non-null, non-empty columnNamesInOrder & columnTypesInOrder arrays of same length");    
        }
        //}}     

        java.sql.Statement statement = null;        
        try {
            java.sql.Connection connection = RemoteSessionToolkit.getMVAConnection(remoteSession);        
            // Scroll-insensitive, read-only statement on the same MVA connection used elsewhere in
            // this file.
            statement = connection.createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);


            //{{ Prepare filter results object which we will return
            FilterResultsRmi results = new FilterResultsRmi();
            // The dataset name is set even when retrieveRowsEnabled is false, so callers can
            // locate the page without receiving its rows.
            results.setDatasetName(resultDataset);
            String [] names = columnNamesInOrder;
            Integer [] types = columnTypesInOrder; 
            String [] formats = null;
            results.setColumnNames(names);
            results.setColumnDataTypes(types);
            // Formats are passed as null in this method.
            results.setColumnFormatNames(formats);
            //}}


            if(retrieveRowsEnabled){

                //{{ Compute the query
                StringBuffer query = new StringBuffer();
                // Selects the columns in the given order so result-set column i matches names[i-1]
                // and types[i-1]. When enabled, _levelnby_ is appended last, at index names.length
                // + 1.
                query.append("select ");
                query.append(names[0]);
                for(int i=1 ; i<names.length ; i++){
                    query.append(",").append(names[i]);
                }
                if(isLevelColumnEnabled){
                    query.append(",").append("_levelnby_");
                }
                query.append(" from ").append(resultDataset);              

                String queryStr = query.toString();
                String initMessage = "JDBC query from mid-tier to retrieve observations from filter page.";
                //}}

                //{{ Execute query
                TimingUtility.startTiming(remoteSession.getID(), initMessage , queryStr);
                java.sql.ResultSet rs = statement.executeQuery(queryStr);
                TimingUtility.endTiming(remoteSession.getID());
                RemoteSessionToolkit.addJDBCQueryToSASLog(remoteSession , initMessage, queryStr);
                //}}

                //{{ Now transfer data from result set inside expected FilterResults data structure   
                List resultPages = new ArrayList(); 

                // The level-column lists stay null when isLevelColumnEnabled is false, and
                // setResultNumByVarPages then receives null.
                List resultNumByVarPages = null;
                List resultNumByVarRows  = null;
                if(isLevelColumnEnabled){
                    resultNumByVarPages = new ArrayList();
                }

                // Stays null for an empty result set, so no page is added and resultPages is an
                // empty list.
                List resultRows = null;
                int nobs=0;
                boolean hasNext = rs.next();
                if(hasNext){
                    resultRows = new ArrayList();
                    if(isLevelColumnEnabled){
                        resultNumByVarRows  = new ArrayList();
                    }
                }
                while(hasNext){

                    //{{ Extract row from result set
                    List values = new ArrayList();
                    int col;
                    // After this loop col equals names.length + 1, which is exactly the _levelnby_
                    // column read below.
                    for(col=1 ; col <= names.length ; col++){
                        // Each value is converted by KeyUtil according to its declared type code
                        // in columnTypesInOrder.
                        values.add(KeyUtil.getByVariableValueAsStringOrDoubleFromResultSet(rs, col, null, types[col-1].intValue()));
                    }

                    //{{ Extract level column 
                    if(isLevelColumnEnabled){
                        int nBy = rs.getInt(col);
                        // A missing _levelnby_ value is stored as -1, because getInt alone would
                        // return 0 for it.
                        if(rs.wasNull()){
                            resultNumByVarRows.add(new Integer(-1));
                        } else{
                            resultNumByVarRows.add(new Integer(nBy));
                        }
                    }
                    // }}

                    resultRows.add(values);
                    // }}

                    //{{ Check if this page is filled already. If it is, start collecting the next page
                    nobs++;
                    // The next row is fetched before the page check so the last row can close the
                    // final page.
                    hasNext = rs.next();               
                    // Example: 25 rows with pageSize 10 give pages of 10, 10 and 5. With pageSize
                    // 0 or negative, nobs never equals it, so all rows go into one page closed by
                    // the last row.
                    if(nobs == pageSize || !hasNext){
                                                
                        //add collected page
                        resultPages.add(resultRows);                        
                        if(isLevelColumnEnabled){
                            resultNumByVarPages.add(resultNumByVarRows);
                        }
                        nobs = 0;
                        
                        //start collecting next page
                        if(hasNext){
                            resultRows = new ArrayList();
                            if(isLevelColumnEnabled){
                                resultNumByVarRows  = new ArrayList();
                            }
                        }    
                    }
                    // }}
                }

                // Pages are set only when rows were requested; otherwise the result carries just
                // the dataset name and column metadata.
                results.setResultPages(resultPages);
                results.setResultNumByVarPages(resultNumByVarPages);                
                //}}              
            } 

            return results;
        } catch (TimingUtilityException e) {
            throw new RemoteException("Error while registering query time" , e);            
        } catch (Exception e) {
            throw new RemoteException("Error while executing SQL query" , e);
        } finally{
            try {
                if (statement != null) {statement.close();}
            }
            catch (Exception e) {}
        }
    }

    /**
     * Get variable information (column names, datatypes and formats) for filter result sets.
     * 
     * @param remoteSession
     * @param statement JDBC statement used for filter
     * @param resultDataset Name of the filter result set
     * @param columnNames List where column names should be stored and retrieved
     * @param columnTypes List where column data types should be stored and retrieved (can be null if not needed)
     * @param columnFormats List where column formats should be stored and retrieved (can be null if not needed)
     * @throws Exception
     */
    private void getVarMetadata(RemoteSession remoteSession , java.sql.Statement statement , String resultDataset , ArrayList columnNames , ArrayList columnTypes , ArrayList columnFormats) throws Exception{

        //{{ We create a temporary metadata dataset with given name
        StringBuffer metaCode = new StringBuffer();
        // Writes one row per variable with its name, type and format. A final row with blank
        // fields carries close's return code. If the data set cannot be opened, a single row has
        // rc 1.
        metaCode.append("data _fsrfpvm_(keep=varnam vartyp varfmt rc);\n");
        metaCode.append("  length varnam $32 vartyp $1 varfmt $32;\n");
        metaCode.append("  dsid = open('").append(resultDataset).append("','I');\n");
        metaCode.append("  rc = 0;\n");
        metaCode.append("  if dsid then do;\n");
        metaCode.append("    do i = 1 to attrn(dsid,'NVARS');\n");
        metaCode.append("      varnam = varname(dsid,i);\n");
        metaCode.append("      vartyp = vartype(dsid,i);\n");
        metaCode.append("      varfmt = varfmt(dsid,i);\n");
        metaCode.append("      output;\n");
        metaCode.append("    end;\n");
        metaCode.append("    call missing(varnam,vartyp,varfmt);\n");
        metaCode.append("    rc = close(dsid);\n");
        // This trailing output, after call missing, is the row whose blank name is skipped when
        // reading, while its rc is still checked.
        metaCode.append("    output;\n");                 
        metaCode.append("  end;\n");
        metaCode.append("  else do;\n");
        metaCode.append("    rc = 1;\n");                 
        metaCode.append("    output;\n");
        metaCode.append("  end;\n");                
        metaCode.append("run;\n");
        //}}

        boolean anyErrors = RemoteSessionToolkit.submitSASCode(remoteSession, metaCode.toString());
        // On SAS errors the method returns without adding anything, so the caller's lists stay as
        // they were.
        if(anyErrors){
            return;
        }        

        String query = "select varnam, vartyp, varfmt, rc from _fsrfpvm_";
        String initMessage = "JDBC query from mid-tier to retrieve variable information in filter results.";

        //{{ Execute query
        TimingUtility.startTiming(remoteSession.getID(), initMessage , query);
        // Runs on the caller's statement; this method closes the result set but leaves the
        // statement for the caller to close.
        java.sql.ResultSet rs = statement.executeQuery(query.toString());
        TimingUtility.endTiming(remoteSession.getID());
        RemoteSessionToolkit.addJDBCQueryToSASLog(remoteSession , initMessage, query);
        // }}

        // {{ Transfer data from result set inside expected FilterResults data structure  
        while (rs.next()) {                
            // Any row with a missing or non-zero rc, whether from a failed open or a failed close,
            // aborts the whole read with an exception.
            int rc = rs.getInt(4);   
            if(rs.wasNull() || rc != 0){
                throw new RemoteException("Error while reading variable information from " + resultDataset + " data set");
            }       

            String name = rs.getString(1);
            // Skips the blank-named trailing row and any other row without a name.
            if (rs.wasNull() || name == null || name.trim().length() == 0) {
                continue;
            }
            name = name.trim();

            if(columnNames != null){
                columnNames.add(name);
            }

            // Example: variables A (character) and B (numeric) produce rows (A,C,...,0),
            // (B,N,...,0) and a blank row; names become [A, B] and types [0, 1].
            if(columnTypes != null){
                String type = rs.getString(2);
                // Character variables map to 0 and every other type to 1.
                if(type.charAt(0) == 'C'){
                    columnTypes.add(new Integer(0));
                } else{
                    columnTypes.add(new Integer(1));
                }
            }

            if(columnFormats != null){
                // The format is trimmed before it is stored.
                String format = rs.getString(3).trim();
                columnFormats.add(format);
            }

        }
        rs.close();
        //}}              

    }

    /**
     * The map is stored as passed; this class only stores and returns it.
     */
    public void setDisplayOnlyVariables(Map displayOnlyVariables) throws RemoteException{
        this.displayOnlyVariables = displayOnlyVariables;            
    }

    public Map getDisplayOnlyVariables() throws RemoteException{
        return this.displayOnlyVariables;
    }


    /**
     * Runs the caller's libname statement, which must assign _curfilt, then returns the variable
     * names of _curfilt.sorted as a set.
     */
    public Set getSortedDatasetVars(RemoteSession remoteSession, String filterLibnameStatement) throws RemoteException{

        //{{ Here we assign the filter library again and read variable metadata from the sorted dataset
        boolean anyErrors = RemoteSessionToolkit.submitSASCode(remoteSession, filterLibnameStatement);
        if(anyErrors){
            // A failing libname statement gives an empty set, which also results when sorted has
            // no variables.
            return new HashSet();
        }        

        String resultDataset = "_curfilt" + ".sorted";
        java.sql.Statement statement = null;
        try {
            java.sql.Connection connection = RemoteSessionToolkit.getMVAConnection(remoteSession);        
            statement = connection.createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);
            ArrayList columnNames = new ArrayList();
            ArrayList columnTypes = null;    
            ArrayList columnFormats = null;
            // Types and formats are passed as null, so getVarMetadata collects names only.
            getVarMetadata(remoteSession, statement, resultDataset, columnNames, columnTypes, columnFormats);

            // A HashSet does not keep the data set's column order.
            Set vars = new HashSet();
            for(int i=0 ; i<columnNames.size(); i++){
            	vars.add(columnNames.get(i));
            }
            
            return vars;

        } catch (TimingUtilityException e) {
            throw new RemoteException("Error while registering query time" , e);            
        } catch (Exception e) {
            throw new RemoteException("Error while executing SQL query" , e);
        } finally{
            try {
                if (statement != null) {statement.close();}
            }
            catch (Exception e) {}
        }            
    }    


    /**
     * Stored for clients; no method in this class reads it.
     */
    public void setRecreateFilterResults(boolean recreateFilterResults) throws RemoteException{
        this.recreateFilterResults = recreateFilterResults;        
    }

    public boolean isRecreateFilterResults() throws RemoteException{
        return this.recreateFilterResults;
    }

    /**
     * Defaults to -1; this class only stores and returns the value.
     */
    public void setMissingByValueStatus(int missingByValueStatus)throws RemoteException{
        this.missingByValueStatus = missingByValueStatus;
    }

    public int getMissingByValueStatus() throws RemoteException{
        return this.missingByValueStatus;
    }

    /**
     * Returns only what setTotalNumberOfSeries stored; prepareSortedResults does not update it.
     */
    public double getTotalNumberOfSeries() throws RemoteException{
        return this.totalNumberOfSeries;
    }

    public void setTotalNumberOfSeries(double totalNumberOfSeries) throws RemoteException{
        this.totalNumberOfSeries = totalNumberOfSeries;
    }


    /**
     * Stored for clients; retrieveFilterPage does not read this flag.
     */
    public void setFormatNumericColumnsInPage(boolean formatNumericColumnsInPage) throws RemoteException{
        this.formatNumericColumnsInPage = formatNumericColumnsInPage;
    }

    public boolean isFormatNumericColumnsInPage(){
        return this.formatNumericColumnsInPage;
    }

    /**
     * Sets the LOCALE option on the workspace server.
     * Returns 0 on success, 1 on a warning and 2 on an error.
     */
    private int setLocaleOptionOnWorkspaceServer(RemoteSession remoteSession, String localeName) throws RemoteException{

        // Classifies the outcome from the first entry of the error arrays, matching the single
        // LOCALE option passed in.
        try{
            int rc = 0;
            IWorkspace iWsp = RemoteSessionToolkit.getCurrentIWorkspace(remoteSession);
            LongSeqHolder errorIndices = new LongSeqHolder();
            com.ralnoro.iom.SAS.IOptionServicePackage.SetErrorSeqHolder errorCodes = new com.ralnoro.iom.SAS.IOptionServicePackage.SetErrorSeqHolder();
            StringSeqHolder errorMsgs = new StringSeqHolder();

            iWsp.Utilities().OptionService().SetOptions(new String[] {"LOCALE"} , 
                    new String[] { localeName},
                    errorIndices,
                    errorCodes,
                    errorMsgs
            );

            int[] errorPresent = errorIndices.value;
            // No error indices means the option was set and 0 is returned.
            if (errorPresent != null && errorPresent.length > 0){

                SetError[] setErrors = errorCodes.value;
                // An error entry whose first code value is 0 is also treated as success.
                if(setErrors[0].value() == 0){
                    return rc;
                }
                String msg = errorMsgs.value[0];
                // The message prefix decides the level: "ERROR" gives 2, "WARNING" gives 1, and
                // any other text leaves rc at 0.
                if (msg.startsWith("ERROR")){
                    rc = 2;
                } else if (msg.startsWith("WARNING")){
                    rc = 1;
                }
            }

            return rc;

        }
        catch(GenericError e){
            // Only GenericError from the option service is wrapped here; the caller decides how to
            // treat return codes 1 and 2.
            throw new RemoteException("Error In Setting Server Locale", e);
        }       
    }
    
    /**
     * Reads the current LOCALE option, returning null if the service reports any error, otherwise
     * the trimmed first value.
     */
    private String getLocaleOptionOnWorkspaceServer(RemoteSession remoteSession) throws RemoteException{

        try {
            IWorkspace iWsp = RemoteSessionToolkit.getCurrentIWorkspace(remoteSession);

            DataTypeSeqHolder types= new DataTypeSeqHolder();
            BooleanSeqHolder isPortable= new BooleanSeqHolder();
            BooleanSeqHolder isStartupOnly=new BooleanSeqHolder();
            StringSeqHolder values=new StringSeqHolder();
            LongSeqHolder errorIndices = new LongSeqHolder();

            GetErrorSeqHolder errorCodes = new GetErrorSeqHolder();
            StringSeqHolder errorMsgs = new StringSeqHolder();

            iWsp.Utilities().OptionService().GetOptions(new String[] {"LOCALE"} ,
                    types,isPortable,isStartupOnly, values, errorIndices, errorCodes , errorMsgs);

            int [] errorPresent = errorIndices.value;

            // Returning null here makes setAndValidateResultsLocaleName treat the original locale
            // as unknown and try reading it again on its next call.
            if (errorPresent != null && errorPresent.length > 0){
            	return null;
            }
            
            String [] optionVals = values.value;
            return optionVals[0].trim();
            
        }
        catch(GenericError e){
            throw new RemoteException("Error In Retrieving Server Locale", e);
        }
    }
        
    /**
     * Fixes the locale used for results and returns {status, resultsLocaleName}, where status is
     * -1 when no switch was tried or the return code of the test switch otherwise.
     */
    public Object[] setAndValidateResultsLocaleName(RemoteSession remoteSession, String clientLocaleName) throws RemoteException{

    	//extract the original server locale only once
    	if(this.originalServerLocaleName == null){ this.originalServerLocaleName = getLocaleOptionOnWorkspaceServer(remoteSession);}
    	
    	//set default config of the results locale
    	this.resultsLocaleName = this.originalServerLocaleName;
    	// Each call resets to the original locale with status -1, so an earlier client choice does
    	// not carry over.
    	this.resultsLocaleStatus = -1;
    	
    	//decide on the locale name that should be set and check its validity
        int localeStatus = -1;
    	// A switch is tested only for a non-null client locale that differs, ignoring case, from a
    	// known original, or when the original is unknown. "EN_us" against original "en_US"
    	// returns {-1, "en_US"}.
    	if(clientLocaleName != null &&
            	    (this.originalServerLocaleName == null ||                      //original locale name is unknown
            	    !this.originalServerLocaleName.equalsIgnoreCase(clientLocaleName))){  //got different locale name from client
    	    
    		//check validity of client's locale
    		localeStatus = setLocaleOptionOnWorkspaceServer(remoteSession, clientLocaleName);
    	    
    		// Example: original "en_US", client "de_DE", test returns 1 (warning). The server is
    		// set back to en_US and the method returns {1, "de_DE"}, so retrieveFilterPage will
    		// switch to de_DE. A test result of 2 returns {2, "en_US"} and makes no call to
    		// restore the original.
    		if(localeStatus != 2){
    			//client's locale is valid - restore the original locale and use the client's one for results
    			if(this.originalServerLocaleName != null){
    			    // The return code of this restore call is not checked.
    			    setLocaleOptionOnWorkspaceServer(remoteSession, this.originalServerLocaleName);
    			}
    			this.resultsLocaleName = clientLocaleName;
    			this.resultsLocaleStatus = localeStatus;
    		}
    	}
    	
        Object [] retvals = new Object[2];
        retvals[0] = new Integer(localeStatus); 
        retvals[1] = this.resultsLocaleName;
        
    	return retvals;
    }

    /**
     * A status of -1 disables the locale switch in retrieveFilterPage; 0 and 1 enable it.
     */
    public int getResultsLocaleStatus(){
    	return this.resultsLocaleStatus;
    }
    
    /**
     * Sets the status directly, without the check done in setAndValidateResultsLocaleName.
     */
    public void setResultsLocaleStatus(int localeStatus){
    	this.resultsLocaleStatus = localeStatus;
    }
    
    public String getResultsLocaleName() throws RemoteException{
    	return this.resultsLocaleName;
    }

    /**
     * Replaces the results locale without checking it on the server; an invalid name is detected
     * only when retrieveFilterPage gets 2 from the switch.
     */
    public void setResultsLocaleName(String localeName) throws RemoteException{
    	this.resultsLocaleName = localeName;
    }
    
}
