/*
 * Server-side RMI object that holds one forecasting project's state and performs project work on a
 * SAS workspace session. Most fields are plain in-memory values that callers set and read.
 * loadMetadataState fills several of them from project metadata, and save writes preferences, code
 * files, the project bean and metadata back out. Work is done in three ways: SAS code submitted
 * through RemoteSessionToolkit, files written under persistenceLocation through the workspace file
 * service, and datasets read over the MVA JDBC connection. persistenceLocation must be set before
 * any method that builds a path or a _project libname from it. Repository, event-repository and
 * filter-processor getters create their object on first use and return the cached one afterwards.
 */
package com.ralnoro.analytics.forecasting.rmi.project;

import com.ralnoro.analytics.forecasting.BeanHelper;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.MetadataUtility;
import com.ralnoro.analytics.forecasting.SASLog;
import com.ralnoro.analytics.forecasting.TimingUtility;
import com.ralnoro.analytics.forecasting.TimingUtilityException;
import com.ralnoro.analytics.forecasting.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.dataspec.ByVariableValue;
import com.ralnoro.analytics.forecasting.metadata.ForecastingDataSpecificationInterface;
import com.ralnoro.analytics.forecasting.metadata.ForecastingProjectInterface;
import com.ralnoro.analytics.forecasting.modelspecs.ModelsRepository;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.options.ProcedureSettingFactory;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.project.ProjectPreferences;
import com.ralnoro.analytics.forecasting.rmi.RemoteSessionToolkit;
import com.ralnoro.analytics.forecasting.rmi.events.RemoteEventRepositoryRmi;
import com.ralnoro.analytics.forecasting.rmi.events.RemoteEventRepositoryRmiImpl;
import com.ralnoro.analytics.forecasting.rmi.filter.RemoteFilterProcessorRmi;
import com.ralnoro.analytics.forecasting.rmi.filter.RemoteFilterProcessorRmiImpl;
import com.ralnoro.analytics.forecasting.rmi.models.repository.HpfModelRepositoryRmi;
import com.ralnoro.analytics.forecasting.rmi.models.repository.HpfRepository;
import com.ralnoro.analytics.forecasting.rmi.models.repository.RemoteRepositoryRmi;
import com.ralnoro.analytics.forecasting.rmi.models.repository.RemoteRepositoryRmiImpl;
import com.ralnoro.analytics.forecasting.rmi.modelspec.ModelsRepositoryRmi;
import com.ralnoro.analytics.forecasting.util.ConversionUtility;
import com.ralnoro.analytics.forecasting.util.KeyUtil;
import com.ralnoro.analytics.forecasting.util.MVAUtility;
import com.ralnoro.apps.session.RemoteInputStream;
import com.ralnoro.apps.session.RemoteOutputStream;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.apps.session.server.Logger;
import com.ralnoro.apps.session.server.Main;
import com.ralnoro.apps.session.server.RemoteWorkspaceSessionImpl;
import com.ralnoro.apps.session.util.JDBC;
import com.ralnoro.apps.session.util.SASInputStream;
import com.ralnoro.iom.SAS.IFileService;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.logging.LoggerInterface;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @see RemoteForecastingProjectRmi
 * 
 */
public class RemoteForecastingProjectRmiImpl extends UnicastRemoteObject
        implements RemoteForecastingProjectRmi {

    /**
     * One logger for all instances; methods log an exception here before wrapping it in a
     * RemoteException for the remote caller.
     */
    static protected LoggerInterface logger = Logger.getLogger(RemoteForecastingProjectRmiImpl.class.getName());

    /**
     * Project key passed to metadata lookups, updates and touches; loadMetadataState overwrites it
     * with the name held in metadata.
     */
    private String systemName;
    /**
     * Root directory of the project's files: the hierarchy directories, the .sas code files,
     * libraries_declaration.sas, the preferences subdirectory and the _project libname are all
     * built from it, so it must be set before any of those methods run.
     */
    private String persistenceLocation;
    private String note;
    private String dataSpecificationName;
    /**
     * Replaced wholesale by setProjectPreferences and openProjectPreferences; written to disk only
     * by saveProjectPreferences during save.
     */
    private ProjectPreferences projectPreferences;
    private String[] eventNames;
    /**
     * Raw list shared by setHierarchyFilters and setListOfFilters; both replace the reference
     * rather than copy the contents.
     */
    private ArrayList listOfFilters;
    private String exitSASCode;
    private String startSASCode;
    private String createdByUserID;
    private String owningUserID;
    /**
     * These three repositories are built lazily by their getters and then cached, so the session
     * and name passed on later calls are ignored.
     */
    private ModelsRepository projectModelsCombinedRepository;
    private ModelsRepository projectModelsEditableRepository;
    private ModelsRepository defaultModelsRepository;
    /**
     * In-memory stage only; getPersistedStage reads a stage from a dataset but never stores it
     * here.
     */
    private int stage;
    private boolean readOnly;
    /**
     * When true, save deletes the fromarchive dataset from the project library and then clears
     * this flag.
     */
    private boolean archive;
    /**
     * Created on the first getEventRepository call and reused afterwards.
     */
    private RemoteEventRepositoryRmi remoteEventRepositoryRmi;
    private boolean publicAccessEnabled = false;
    private String version;
    /**
     * Set either lazily by createRemoteFilterProcessorRmi or directly by setRemoteFilterProcessor;
     * stays null until one of them runs.
     */
    private RemoteFilterProcessorRmiImpl remoteFilterProcessor = null;
    
    /**
     * @throws RemoteException
     */
    public RemoteForecastingProjectRmiImpl() throws RemoteException {

        // Exporting happens in the UnicastRemoteObject constructor, using the port and the client
        // and server socket factories that Main's RMI export strategy gives for the Main class, so
        // the object can be reached remotely as soon as construction finishes.
        super(Main.getRMIExportStrategy().getPortForClass(0, Main.class),
              Main.getRMIExportStrategy().getRMIClientSocketFactoryForClass(Main.class),
              Main.getRMIExportStrategy().getRMIServerSocketFactoryForClass(Main.class));
        // Non-null defaults so the preferences and filter getters return usable objects before
        // anything is loaded or set.
        projectPreferences = new ProjectPreferences();
        listOfFilters = new ArrayList();
    }
    /**
     * Looks up the project's metadata object by the current systemName, so systemName must be set
     * first; a ServiceException comes back to the caller as a RemoteException.
     */
    private ForecastingProjectInterface getSmartObject(RemoteSession remoteSession) throws RemoteException {
        try {
            return MetadataUtility.getProject(remoteSession, systemName, true );
        } catch (ServiceException se) {
            throw new RemoteException( "Smart object could not be obtained", se);
        }
        
    }
    
    /**
     * Copies public access, name, description, version, owner, creator and data specification name
     * from metadata into this object. The description, version, owner and creator only replace the
     * current field when the trimmed metadata value is non-blank; a blank value keeps what the
     * field already held. The name and the access flag are always replaced, and
     * dataSpecificationName becomes null when the project has no data specification.
     */
    public void loadMetadataState(RemoteSession remoteSession) throws RemoteException {
       
        
        try {
            ForecastingProjectInterface sObj = this.getSmartObject(remoteSession);
            this.publicAccessEnabled = sObj.isPublicAccessEnabled();
            this.systemName = sObj.getName();
            // Example: a description of "  weekly sales  " is stored as "weekly sales"; a
            // description of "   " leaves the previous note in place.
            String temp = ConversionUtility.nullFilter( sObj.getDescription()).trim();
            if (temp.length() > 0 ) {
                this.note = temp;
            }
            temp = ConversionUtility.nullFilter( sObj.getProductVersion()).trim();
            if ((temp.length() > 0) && !temp.startsWith("<")) {
                // values starting with '<' are not taken as a version
                this.version = temp;
            }
            temp = ConversionUtility.nullFilter( sObj.getOwnerName()).trim();
            if (temp.length() > 0 ) {
                this.owningUserID = temp;
            }
            temp = ConversionUtility.nullFilter( sObj.getCreatorName()).trim();
            if (temp.length() > 0 ) {
                this.createdByUserID = temp;
            }
            // Reading the data specification after the simple fields means a failure here leaves
            // those fields already updated.
            ForecastingDataSpecificationInterface dsObj = sObj.getDataSpecification();
            this.dataSpecificationName = (dsObj == null) ? null : dsObj.getName();
        } catch (ServiceException ex){
            throw new RemoteException(ex.getMessage(),ex);
        }
         
    }
    
    /**
     * Copies models from repository from to repository to, passing exclude to the copy macro. When
     * the exclude repository exists, the source and target are first compared into work.copyskip,
     * and the distinct, sorted names in that table are returned. When the existence check does not
     * report TRUE, no comparison runs and an empty array is returned. A macro error message from
     * either the compare or the copy step throws a RemoteException.
     */
    public String[] copyModelRepository(RemoteSession remoteSession, String from, String to, 
            String exclude) throws RemoteException {
        // Stays a zero-length array, never null, when the compare branch is skipped.
        String[] excluded = new String[0];
        StringBuffer sb = new StringBuffer();
        sb.append("%HPF_ModelRepository_Exists(\n");
        sb.append("\tmodelrepository=");
        sb.append(exclude);
        sb.append(");\n");
        RemoteSessionToolkit.submitSASCode(remoteSession,sb.toString());
        // Calling equalsIgnoreCase on the constant means a null return code counts as "not TRUE"
        // instead of throwing.
        if (  "TRUE".equalsIgnoreCase( MVAUtility.HPFMacro.getReturnCode(remoteSession) )) {
            sb = new StringBuffer();
            sb.append("%HPF_ModelRepository_Compare(\n");
            sb.append("\tsource=");
            sb.append(from);
            sb.append(",\n");
            sb.append("\ttarget=");
            sb.append(to);
            sb.append(",\n");
            sb.append("\toutset=work.copyskip,\n");
            sb.append("\tkeep=BOTH);\n");
            RemoteSessionToolkit.submitSASCode(remoteSession,sb.toString());
            // On a compare error the method throws before the copy runs, so the target repository
            // is left untouched.
            String error = MVAUtility.HPFMacro.getErrorMessage(remoteSession);
            if (error != null) {
                throw new RemoteException("Error in HPF_ModelRepository_Compare: " + error);
            }
            // Reads the names the compare step wrote; the order by clause makes the returned array
            // sorted by name.
            excluded =  MVAUtility.fetchStringArray(remoteSession,"select distinct name from work.copyskip order by name;",true);
        }
        sb = new StringBuffer();
        sb.append("%HPF_ModelRepository_Copy(\n");
        sb.append("\tsource=");
        sb.append(from);
        sb.append(",\n");
        sb.append("\ttarget=");
        sb.append(to);
        sb.append(",\n");
        sb.append("\texclude=");
        sb.append(exclude);
        sb.append(");\n");
        RemoteSessionToolkit.submitSASCode(remoteSession,sb.toString());
        // The copy's error is checked separately, so a compare that succeeded can still be
        // followed by a failed copy.
        String error = MVAUtility.HPFMacro.getErrorMessage(remoteSession);
        if (error != null) {
            throw new RemoteException("Error in HPF_ModelRepository_Copy: " + error);
        }
        
        return excluded;
    }
    /**
     * Only stores the path; nothing on disk is created or checked here, and the session argument
     * is not used.
     */
    public void setPersistenceLocation(RemoteSession remoteSession,
            String persistenceLocation) throws RemoteException {
        this.persistenceLocation = persistenceLocation;
    }

    public String getPersistenceLocation(RemoteSession remoteSession)
            throws RemoteException {
        return persistenceLocation;
    }

    /**
     * The field is set before the metadata update, so if updateMetadata throws, this object
     * already holds the new name while metadata keeps the old one.
     */
    public void setDataSpecificationNameAndUpdateMetadata(
            RemoteSession remoteSession, String dataSpecificationName)
            throws RemoteException {
        this.setDataSpecificationName(dataSpecificationName);
        this.updateMetadata(remoteSession);
    }

    public String getDataSpecificationName(RemoteSession remoteSession)
            throws RemoteException {
        return dataSpecificationName;
    }

    /**
     * Creates directories under persistenceLocation + "/hierarchy": "top" if requested, one per by
     * variable named by its trimmed system name, and "leaf" if requested, in that order. Only
     * after all of them succeed is librariesDeclaration submitted as SAS code. A file service
     * GenericError becomes a ForecastingException with code 145, wrapped in a RemoteException, and
     * in that case the declaration is not submitted.
     */
    public void createByVariablesDirectoryStructure(
            RemoteSession remoteSession, ByVariable[] byVariables,
            String librariesDeclaration, boolean hasTopLevel,
            boolean hasByLevels, boolean hasLeafLevel) throws RemoteException {
        // Get current SAS workspace to use the file service to create project directories.
        IWorkspace iWorkspace = RemoteSessionToolkit.getCurrentIWorkspace(remoteSession);
        IFileService iFileService = iWorkspace.FileService();
        // Built with a literal "/" separator rather than through the file service; every directory
        // below uses this as its parent.
        String directory = persistenceLocation + "/hierarchy";
        try {
            if (hasTopLevel) iFileService.MakeDirectory(directory, "top");
            if ( hasByLevels && byVariables.length > 0) {
                for (int i = 0; i < byVariables.length; i++) {
                    ByVariable byVariable = byVariables[i];
                    // Example: by variables with system names "region " and "store" yield
                    // directories "region" and "store" under hierarchy.
                    iFileService.MakeDirectory(directory, byVariable.getSystemName().trim());
                }
            }
            if (hasLeafLevel) iFileService.MakeDirectory(directory, "leaf");
        } catch (GenericError e) {
            ForecastingException fe = new ForecastingException(
			  "Can not create directory directory structure for project.",
			  145, null, e);
            throw new RemoteException(fe.getMessage(), fe); 
        }
        // Runs after the directories exist, so librefs in the declaration can point at them.
        RemoteSessionToolkit.submitSASCode(remoteSession, librariesDeclaration);

        }
    
    /**
     * Builds SAS data steps that create empty units_preferences datasets: one in _top, one in the
     * libname of each by variable, and one in _leaf, each only if its level is requested. Each
     * step declares its columns and then executes delete, which in SAS writes no observations, so
     * each dataset has its columns and zero rows. Exceptions while building are logged and
     * rethrown as a RemoteException; that includes the NullPointerException a null byVariables
     * array produces.
     */
    private String getInitializationQueryForUnitsPropertiesDataSets(
            RemoteSession remoteSession, ByVariable[] byVariables,
            boolean hasTopLevel, boolean hasByLevels, boolean hasLeafLevel) throws RemoteException {
        StringBuffer totalStatement = new StringBuffer();
        StringBuffer attribStatement = new StringBuffer();
        StringBuffer commonStatement = new StringBuffer();

        // Shared tail for every step: the _name_ ($200) and xml ($8192) columns, delete and run.
        commonStatement.append("attrib _name_ length=$200 label=\"Dependent variable name\";\n");
        commonStatement.append("attrib xml length=$8192 label=\"preferences as xml\" ;\n");
        commonStatement.append("delete;\n");
        commonStatement.append("run;\n");
        
        try {
            // The top-level dataset gets only the common columns and no by-variable columns.
            if (hasTopLevel) {
                totalStatement.append("data _top.units_preferences ;\n");
                totalStatement.append(commonStatement);
            }
            // cycle thru by levels
            if (byVariables.length > 0) {
                for (int i = 0; i < byVariables.length; i++) {
                    ByVariable byVariable = byVariables[i];
                    byVariable.getSystemName();
                    if (hasByLevels) {
                        totalStatement.append("data ").append(byVariable.getLibName()).
                        append(".units_preferences ;\n");
                    }
                    // attribStatement keeps growing across iterations, so the i-th by level gets
                    // the columns of by variables 0 through i. Example: by variables region and
                    // store produce region-level columns region, and store-level columns region
                    // and store.
                    attribStatement.append("attrib ").append(byVariable.getSystemName()).append(" length=");
                    // Type 0 is written as a character column by putting "$" before the length;
                    // any other type gets a numeric length.
                    if (byVariable.getType() == 0) attribStatement.append("$");
                    attribStatement.append(byVariable.getVariableLenght());
                    String userName = byVariable.getUserName();
                    // A label is added only when the by variable has a user name.
                    if (userName != null) attribStatement.append(" label=\"").
                    append(byVariable.getUserName()).append("\"");
                    attribStatement.append(" ;\n");
                    if (hasByLevels) {
                        totalStatement.append(attribStatement);
                        totalStatement.append(commonStatement);
                    }
                } //end for    
            }
            // The leaf step reuses the fully accumulated attribStatement, so it holds every by
            // column; that is also true when hasByLevels is false, because the attributes are
            // built regardless.
            if (hasLeafLevel) {
                totalStatement.append("data _leaf.units_preferences ;\n");
                totalStatement.append(attribStatement);
                totalStatement.append(commonStatement);
            }
         } catch (Exception e) {
                logger.error(e);
                throw new RemoteException("Can not create statment to intitialize data sets for units' preferences.", e);
         }   
        return totalStatement.toString();
    }
    
    /**
     * Builds the data steps that create empty units_notes datasets, laid out like the preferences
     * datasets, with _name_ ($32) and note ($2048) columns and an index on each by-level and leaf
     * dataset. indexVars accumulates " name" for each by variable processed so far, so every index
     * covers the current by variable and all earlier ones. _NAME_ is added to the index only when
     * there is more than one dependent variable. Build failures are logged and rethrown as a
     * RemoteException.
     */
    private String getInitializationQueryForUnitsNotesDataSets(
            RemoteSession remoteSession, ByVariable[] byVariables,
            boolean hasTopLevel, boolean hasByLevels, boolean hasLeafLevel, int nDependentVariables) throws RemoteException {
        StringBuffer totalStatement = new StringBuffer();
        StringBuffer attribStatement = new StringBuffer();
        StringBuffer indexVars = new StringBuffer();
         try {
            if (hasTopLevel) {
                // The top dataset has no by columns and no index.
                totalStatement.append("data _top.units_notes ;\n").
                append("attrib _name_ length=$32 label=\"Variable Name\" ;\n").
                append("attrib note length=$2048 label=\"note\" ;\n").
                append("delete;\n").
                append("run;\n");
            }
            // cycle thru by levels
            if (byVariables.length > 0) {
                for (int i = 0; i < byVariables.length; i++) {
                    ByVariable byVariable = byVariables[i];
                    String byName = byVariable.getSystemName(); 
                    indexVars.append(" ").append(byName);
                    if (hasByLevels) {
                        totalStatement.append("data ").append(byVariable.getLibName()).
                        append(".units_notes");
                        // The first by level can use a simple index named after its one column.
                        // Example with by variable region: nDependentVariables=1 gives
                        // "(index=(region))", and 2 gives "(index=(_nodeKey_=( region _NAME_)))".
                        if (i == 0) {
                            if (nDependentVariables > 1) {
                                totalStatement.append(" (index=(_nodeKey_=(").append(indexVars).append(" _NAME_)))");
                            } else {
                                totalStatement.append(" (index=(").append(byName).append("))"); //create simple index
                            }
                        } else {
                            // Deeper levels always need a composite index. Example for region then
                            // store with nDependentVariables=1: "(index=(_nodeKey_=( region
                            // store)))".
                            totalStatement.append(" (index=(_nodeKey_=(").append(indexVars);
                            if (nDependentVariables > 1) {
                                totalStatement.append(" _NAME_");
                            }
                            totalStatement.append(")))"); 
                        } 
                        totalStatement.append(";\n"); 
                    }
                    
                    // The columns accumulate across levels, as in the preferences builder, so each
                    // level's dataset carries all by columns up to its own.
                    attribStatement.append("attrib ").append(byName).append(" length=");
                    if (byVariable.getType() == 0) attribStatement.append("$");
                    attribStatement.append(byVariable.getVariableLenght());
                    String userName = byVariable.getUserName();
                    if (userName != null) attribStatement.append(" label=\"").append(byVariable.getUserName()).append("\"");
                    attribStatement.append(" ;\n");
                    if (hasByLevels) {
                        totalStatement.append(attribStatement).
                        append("attrib _name_ length=$32 label=\"Variable Name\" ;\n").
                        append("attrib note length=$2048 label=\"note\";\n").
                        append("delete;\n").
                        append("run;\n");   
                    }
                } //end for    
            }
            // The leaf index mirrors the by-level rules using all by variables. With exactly one
            // by variable and one dependent variable it is a simple index on that variable. With
            // no by variables it indexes _NAME_ only when there are several dependent variables,
            // and otherwise gets no index.
            if (hasLeafLevel) {
                totalStatement.append("data _leaf.units_notes ");
                if (byVariables.length > 0) {
                    if (byVariables.length ==1 ){ // only one by variable
                        if (nDependentVariables > 1) { 
                            totalStatement.append("(index=(_nodeKey_=(").append(indexVars).append(" _NAME_").append(")))");
                        } else {
                            // indexVars holds a leading space here, for example " region", which
                            // is valid inside the index list.
                            totalStatement.append("(index=(").append(indexVars).append("))"); //create simple index
                        }
                    } else {
                        totalStatement.append("(index=(_nodeKey_=(").append(indexVars);  
                        if (nDependentVariables > 1) {
                            totalStatement.append(" _NAME_");
                        }
                        totalStatement.append(")))");
                    }
                }
                else 
                    if (nDependentVariables > 1) { 
                            totalStatement.append("(index=(_NAME_))");
                        } 
                totalStatement.append(";\n");
                totalStatement.append(attribStatement).
                        append("attrib _name_ length=$32 label=\"Variable Name\" ;\n").
                        append("attrib note length=$2048 label=\"note\";\n").
                        append("delete;\n").
                        append("run;\n");
            }
         } catch (Exception e) {
                logger.error(e);
                throw new RemoteException("Can not create statement to intitialize data sets for notes.", e);
         }   
        return totalStatement.toString();
    }

    /**
     * Returns the held object itself, so changes the caller makes to it are seen by this project
     * and later written by save.
     */
    public ProjectPreferences getProjectPreferences(RemoteSession remoteSession)
            throws RemoteException {
        return this.projectPreferences;
    }

    /**
     * Replaces the in-memory preferences, which are persisted only later by save. A non-empty
     * declaration is also written to libraries_declaration.sas (only if its text differs) and then
     * submitted so the session's librefs match the file; an empty string skips both steps.
     */
    public void setProjectPreferences(RemoteSession remoteSession,
            ProjectPreferences preferences, String librariesDeclaration) throws RemoteException {
        projectPreferences = preferences;
        //
        // Update libname statements as a projectupdate
        if (librariesDeclaration.length() > 0 ) {
            this.updateLibrariesAndCatnamesDeclaration(remoteSession, librariesDeclaration);
            RemoteSessionToolkit.submitSASCode(remoteSession, librariesDeclaration);
        }
    }

    public void forecast(RemoteSession remoteSession, String query)
            throws RemoteException {
        // forecast, diagnose, fitModels, selectModels, runAllDataAndForecastingSteps and run all
        // pass the caller's code through unchanged with the same extra arguments (true, 2), while
        // executeSASCode and the code this class builds use the two-argument form.
        RemoteSessionToolkit.submitSASCode(remoteSession, query, true, 2);
    }

    public void diagnose(RemoteSession remoteSession, String query)
            throws RemoteException {
        RemoteSessionToolkit.submitSASCode(remoteSession, query, true, 2);
    }

    public void fitModels(RemoteSession remoteSession,
            String fitModelsStatement) throws RemoteException {
        RemoteSessionToolkit.submitSASCode(remoteSession, fitModelsStatement, true, 2);
    }

    public void selectModels(RemoteSession remoteSession,
            String selectModelsStatement) throws RemoteException {
        RemoteSessionToolkit.submitSASCode(remoteSession, selectModelsStatement, true, 2);
        
    }

    public void runAllDataAndForecastingSteps(RemoteSession remoteSession,
            String statement) throws RemoteException {
        RemoteSessionToolkit.submitSASCode(remoteSession, statement, true, 2);
    }

    /**
     * Stores the current preferences bean under persistenceLocation; a failure is logged and
     * rethrown as a RemoteException wrapping a ForecastingException with code 146.
     */
    private void saveProjectPreferences(RemoteSession remoteSession) throws RemoteException  {
    	try {
			BeanHelper.storeProjectPreferencesBean(remoteSession, persistenceLocation, projectPreferences);                
		} catch (RemoteException e) {
			logger.error(e);
			ForecastingException fe = new ForecastingException(
					"Unable to save project preferences", 146, null, e);
			throw new RemoteException(fe.getMessage(), fe);
		}
    }

    /**
     * Writes projectCode to fileName + ".sas" in persistenceLocation through the workspace's
     * binary output stream, forcing the DISK device. When includeStartupCode is set, the file
     * starts with a %include of SESSION_STARTUP.sas in the same directory, so running the file
     * runs the startup code first. Text is encoded with the platform default charset by getBytes.
     * Any failure is logged and rethrown with code 85.
     */
    private void saveProjectCode(RemoteSession remoteSession, String projectCode, String fileName, boolean includeStartupCode)
            throws RemoteException {
        RemoteOutputStream remoteOutputStream = null;
    	try {
            IWorkspace iWorkspace = RemoteSessionToolkit.getCurrentIWorkspace(remoteSession);
            IFileService iFileService = iWorkspace.FileService();
            RemoteWorkspaceSessionImpl remoteWorkspaceSessionImpl = RemoteSessionToolkit.getCurrentRemoteWorkspaceSessionImpl(remoteSession);
            String directory = persistenceLocation;
            Map deviceMap = new HashMap();
            deviceMap.put("device", "DISK");  // force local persistence
            // The name is resolved by the file service, so the resulting path form comes from the
            // workspace, not from string joining here.
            remoteOutputStream = remoteWorkspaceSessionImpl.getBinaryOutputStream(iFileService.FullName(fileName+".sas", directory), deviceMap);
            //
            // Add code to include session startup code
            if( includeStartupCode ) {
                StringBuffer includeStmt = new StringBuffer();
                includeStmt.append("%include '").append( iFileService.FullName("SESSION_STARTUP.sas", directory ) );
                includeStmt.append("';\n");
                remoteOutputStream.write(includeStmt.toString().getBytes());
            }
            //
            // Write the project code
            remoteOutputStream.write(projectCode.getBytes());
            remoteOutputStream.close();
            // Nulling after a successful close keeps the finally block from closing the stream a
            // second time; on failure the finally block closes it and ignores any error from that
            // close.
            remoteOutputStream = null;
    	} catch (Exception e) {
			logger.error(e);
			ForecastingException fe = new ForecastingException(
					"Unable to save project code", 85, null, e);
			throw new RemoteException(fe.getMessage(), fe);
		} finally {
			if (remoteOutputStream != null) {
				try { remoteOutputStream.close(); } catch (Exception ex) {}
			}
		}
    	
    }
    /**
     * Pushes systemName, note, the public access flag, version and dataSpecificationName to the
     * project's metadata entry; a ServiceException is rethrown with code 147.
     */
    public void updateMetadata(RemoteSession remoteSession) throws RemoteException {
    	try {
            MetadataUtility.updateProject(remoteSession, systemName, note, 
                    publicAccessEnabled, null, null, version, dataSpecificationName, false);
    	} catch  (ServiceException se) {
			ForecastingException fe = new ForecastingException(
					"Unable to update metadata", 147, null, se);
			throw new RemoteException(fe.getMessage(), fe);
		}
        
    }

    /**
     * Saves the whole project in a fixed order: preferences; the session startup code; each
     * non-empty code parameter, written to a .sas file named after the parameter; then the
     * version, the archive cleanup, the project bean and finally metadata. Null or empty
     * parameters are skipped, so an existing file of that name keeps its previous content. Any
     * step that throws stops the sequence, and files written before it stay on disk.
     */
    public void save(RemoteSession remoteSession,
            String CREATE_PROJECT_DO_NOT_IMPORT_DATA,
            String DIAGNOSE_DESTRUCTIVE_PROJECT_DO_NOT_IMPORT_DATA,
            String DIAGNOSE_NON_DESTRUCTIVE_PROJECT_DO_NOT_IMPORT_DATA,
            String SELECT_MODELS_DO_NOT_IMPORT_DATA,
            String FIT_MODELS_DO_NOT_IMPORT_DATA,
            String UPDATE_MODELS_DO_NOT_IMPORT_DATA,
            String FORECAST_MODELS_DO_NOT_IMPORT_DATA,
            String CREATE_PROJECT_IMPORT_DATA,
            String DIAGNOSE_DESTRUCTIVE_PROJECT_IMPORT_DATA,
            String DIAGNOSE_NON_DESTRUCTIVE_PROJECT_IMPORT_DATA,
            String SELECT_MODELS_IMPORT_DATA,
            String FIT_MODELS_IMPORT_DATA,
            String UPDATE_MODELS_IMPORT_DATA,
            String FORECAST_MODELS_IMPORT_DATA,
            String RECONCILE_FORECASTS_DO_NOT_IMPORT_DATA,
            String RECONCILE_FORECASTS_AND_OVERRIDES_DO_NOT_IMPORT_DATA,
            String RECONCILE_OVERRIDES_DO_NOT_IMPORT_DATA,
            String SESSION_STARTUP)
            throws RemoteException {
         // Save project preferences
         saveProjectPreferences(remoteSession);
         
         // The startup file is written before the other code files so its presence decides whether
         // each of them gets the %include line; this only happens when startup code is passed in
         // this call.
         boolean includeStartupCode = false;
         // Save session startup code 
         if( SESSION_STARTUP != null && SESSION_STARTUP.length() > 0) {
             saveProjectCode(remoteSession, SESSION_STARTUP, "SESSION_STARTUP", false);
             includeStartupCode = true;
         }

         // Save project code parameter settings
         if (CREATE_PROJECT_DO_NOT_IMPORT_DATA != null && CREATE_PROJECT_DO_NOT_IMPORT_DATA.length() > 0) {
             saveProjectCode(remoteSession, CREATE_PROJECT_DO_NOT_IMPORT_DATA, "CREATE_PROJECT_DO_NOT_IMPORT_DATA", includeStartupCode);
         }
         if (DIAGNOSE_DESTRUCTIVE_PROJECT_DO_NOT_IMPORT_DATA != null && DIAGNOSE_DESTRUCTIVE_PROJECT_DO_NOT_IMPORT_DATA.length() > 0) {
             saveProjectCode(remoteSession, DIAGNOSE_DESTRUCTIVE_PROJECT_DO_NOT_IMPORT_DATA, "DIAGNOSE_DESTRUCTIVE_PROJECT_DO_NOT_IMPORT_DATA", includeStartupCode);
         }
         if (DIAGNOSE_NON_DESTRUCTIVE_PROJECT_DO_NOT_IMPORT_DATA != null && DIAGNOSE_NON_DESTRUCTIVE_PROJECT_DO_NOT_IMPORT_DATA.length() > 0) {
             saveProjectCode(remoteSession, DIAGNOSE_NON_DESTRUCTIVE_PROJECT_DO_NOT_IMPORT_DATA, "DIAGNOSE_NON_DESTRUCTIVE_PROJECT_DO_NOT_IMPORT_DATA", includeStartupCode);
         }
         if (SELECT_MODELS_DO_NOT_IMPORT_DATA != null && SELECT_MODELS_DO_NOT_IMPORT_DATA.length() > 0) {
             saveProjectCode(remoteSession, SELECT_MODELS_DO_NOT_IMPORT_DATA, "SELECT_MODELS_DO_NOT_IMPORT_DATA", includeStartupCode);
         }
         if (FIT_MODELS_DO_NOT_IMPORT_DATA != null && FIT_MODELS_DO_NOT_IMPORT_DATA.length() > 0) {
             saveProjectCode(remoteSession, FIT_MODELS_DO_NOT_IMPORT_DATA, "FIT_MODELS_DO_NOT_IMPORT_DATA", includeStartupCode);
         }
         if (UPDATE_MODELS_DO_NOT_IMPORT_DATA != null && UPDATE_MODELS_DO_NOT_IMPORT_DATA.length() > 0) {
             saveProjectCode(remoteSession, UPDATE_MODELS_DO_NOT_IMPORT_DATA, "UPDATE_MODELS_DO_NOT_IMPORT_DATA", includeStartupCode);
         }
         if (FORECAST_MODELS_DO_NOT_IMPORT_DATA != null && FORECAST_MODELS_DO_NOT_IMPORT_DATA.length() > 0) {
             saveProjectCode(remoteSession, FORECAST_MODELS_DO_NOT_IMPORT_DATA, "FORECAST_MODELS_DO_NOT_IMPORT_DATA", includeStartupCode);
         }
         if (CREATE_PROJECT_IMPORT_DATA != null && CREATE_PROJECT_IMPORT_DATA.length() > 0) {
             saveProjectCode(remoteSession, CREATE_PROJECT_IMPORT_DATA, "CREATE_PROJECT_IMPORT_DATA", includeStartupCode);
         }
         if (DIAGNOSE_DESTRUCTIVE_PROJECT_IMPORT_DATA != null && DIAGNOSE_DESTRUCTIVE_PROJECT_IMPORT_DATA.length() > 0) {
             saveProjectCode(remoteSession, DIAGNOSE_DESTRUCTIVE_PROJECT_IMPORT_DATA, "DIAGNOSE_DESTRUCTIVE_PROJECT_IMPORT_DATA", includeStartupCode);
         }
         if (DIAGNOSE_NON_DESTRUCTIVE_PROJECT_IMPORT_DATA != null && DIAGNOSE_NON_DESTRUCTIVE_PROJECT_IMPORT_DATA.length() > 0) {
             saveProjectCode(remoteSession, DIAGNOSE_NON_DESTRUCTIVE_PROJECT_IMPORT_DATA, "DIAGNOSE_NON_DESTRUCTIVE_PROJECT_IMPORT_DATA", includeStartupCode);
         }
         if (SELECT_MODELS_IMPORT_DATA != null && SELECT_MODELS_IMPORT_DATA.length() > 0) {
             saveProjectCode(remoteSession, SELECT_MODELS_IMPORT_DATA, "SELECT_MODELS_IMPORT_DATA", includeStartupCode);
         }
         if (FIT_MODELS_IMPORT_DATA != null && FIT_MODELS_IMPORT_DATA.length() > 0) {
             saveProjectCode(remoteSession, FIT_MODELS_IMPORT_DATA, "FIT_MODELS_IMPORT_DATA", includeStartupCode);
         }
         if (UPDATE_MODELS_IMPORT_DATA != null && UPDATE_MODELS_IMPORT_DATA.length() > 0) {
             saveProjectCode(remoteSession, UPDATE_MODELS_IMPORT_DATA, "UPDATE_MODELS_IMPORT_DATA", includeStartupCode);
         }
         if (FORECAST_MODELS_IMPORT_DATA != null && FORECAST_MODELS_IMPORT_DATA.length() > 0) {
             saveProjectCode(remoteSession, FORECAST_MODELS_IMPORT_DATA, "FORECAST_MODELS_IMPORT_DATA", includeStartupCode);
         }
         if (RECONCILE_FORECASTS_DO_NOT_IMPORT_DATA != null && RECONCILE_FORECASTS_DO_NOT_IMPORT_DATA.length() > 0) {
             saveProjectCode(remoteSession, RECONCILE_FORECASTS_DO_NOT_IMPORT_DATA, "RECONCILE_FORECASTS_DO_NOT_IMPORT_DATA", includeStartupCode);
         }
         if (RECONCILE_FORECASTS_AND_OVERRIDES_DO_NOT_IMPORT_DATA != null && RECONCILE_FORECASTS_AND_OVERRIDES_DO_NOT_IMPORT_DATA.length() > 0) {
             saveProjectCode(remoteSession, RECONCILE_FORECASTS_AND_OVERRIDES_DO_NOT_IMPORT_DATA, "RECONCILE_FORECASTS_AND_OVERRIDES_DO_NOT_IMPORT_DATA", includeStartupCode);
         }
         if (RECONCILE_OVERRIDES_DO_NOT_IMPORT_DATA != null && RECONCILE_OVERRIDES_DO_NOT_IMPORT_DATA.length() > 0) {
             saveProjectCode(remoteSession, RECONCILE_OVERRIDES_DO_NOT_IMPORT_DATA, "RECONCILE_OVERRIDES_DO_NOT_IMPORT_DATA", includeStartupCode);
         }
         
         // Set before the bean is stored and metadata updated, so both record this version
         // regardless of what loadMetadataState read.
         this.setVersion("3.1");
         // Must run before setArchive(false): removeArchiveIndicatorDataset returns immediately
         // unless the archive flag is still true.
         this.removeArchiveIndicatorDataset(remoteSession);
         this.setArchive(remoteSession,false);
         try {
             // The project bean is written from this object, so every field set above is captured;
             // a failure is logged and rethrown with code 85.
             BeanHelper.storeProjectBean(remoteSession, persistenceLocation, this);
         } catch (Exception e) {
             logger.error(e);
             ForecastingException fe = new ForecastingException(
                     "Unable to save project", 85, null, e);
             throw new RemoteException(fe.getMessage(), fe);
         }
         updateMetadata(remoteSession);
    }
    /**
     * Deletes the fromarchive dataset from the project library, but only when the archive flag is
     * set. The generated macro assigns the _project libref to persistenceLocation only when SAS's
     * libref function reports it unassigned, so an existing assignment is kept. The nowarn option
     * lets the delete pass quietly when the dataset is not there.
     */
    private void removeArchiveIndicatorDataset(RemoteSession remoteSession) 
                    throws RemoteException {
            if(! this.isArchive(remoteSession)) return;
            StringBuffer sb = new StringBuffer();
            sb.append("%macro _defineprojectlibref;\n");
            sb.append("  %if %sysfunc(libref(_project)) %then %do;\n");
            sb.append("    libname _project '").append(persistenceLocation).append("';\n"); 
            sb.append("  %end;\n");
            sb.append("%mend;\n");
            sb.append("%_defineprojectlibref;\n");
            sb.append("proc datasets nowarn nolist library=_project;\n");
            sb.append("  delete ").append("fromarchive").append(";\n");
            sb.append("quit;\n");
            RemoteSessionToolkit.submitSASCode(remoteSession, sb.toString());    
        }

    
    /**
     * Marks the project as modified in metadata using the current system name; a ServiceException
     * is rethrown with code 147.
     */
    public void updateLastModifiedTime(RemoteSession remoteSession)
			throws RemoteException {
		try {
			MetadataUtility.touchProject(remoteSession,
					this.getSystemName(remoteSession));
		} catch (ServiceException se) {
			ForecastingException fe = new ForecastingException(
					"Unable to update metadata",
					147, null, se);
			throw new RemoteException(fe.getMessage(), fe);
		}
	}
    
    public String[] getEventNames(RemoteSession remoteSession)
            throws RemoteException {
        return eventNames;
    }

    public void setEventNames(RemoteSession remoteSession, String[] eventNames)
            throws RemoteException {
        this.eventNames = eventNames;
    }

    public ForecastingProject cloneProject(RemoteSession remoteSession)
            throws RemoteException {
        return null;
    }

    public String getSystemName(RemoteSession remoteSession)
            throws RemoteException {
        return systemName;
    }

    public String getOwningUserID(RemoteSession remoteSession) throws RemoteException {
    	return owningUserID;
    }
    public String getNote(RemoteSession remoteSession) throws RemoteException {
        return note;
    }

    public void setNote(RemoteSession remoteSession, String note)
            throws RemoteException {
        this.setNote(note);
    }

    public void addRemoteListener(RemoteSession remoteSession)
            throws RemoteException {
    }

    public void deleteRemoteListener(RemoteSession remoteSession)
            throws RemoteException {
    }


    /**
     * Keeps libraries_declaration.sas in persistenceLocation in step with the given text. The
     * current file is read line by line, with each line stored followed by "\n", and the file is
     * rewritten only if the result differs from the new text. Example: a declaration "libname a
     * 'x';" with no trailing newline is read back as "libname a 'x';\n", so it never compares
     * equal and the file is rewritten each time. Outer failures are logged and rethrown with code
     * 85.
     */
    public void updateLibrariesAndCatnamesDeclaration(
            RemoteSession remoteSession,
            String libAndCatDeclaration)
            throws RemoteException {
        SASInputStream inputStream = null;
        RemoteOutputStream outputStream = null;
        try {
            IWorkspace iWorkspace = RemoteSessionToolkit.getCurrentIWorkspace(remoteSession);
            IFileService iFileService = iWorkspace.FileService();
            RemoteWorkspaceSessionImpl remoteWorkspaceSessionImpl = RemoteSessionToolkit.getCurrentRemoteWorkspaceSessionImpl(remoteSession);
            String directory = persistenceLocation;
            String fullName = iFileService.FullName("libraries_declaration.sas", directory);
            Map deviceMap = new HashMap();
            deviceMap.put("device", "DISK");
            // Read current contents.
            String currentContents = "";
            try {
                RemoteInputStream in = remoteWorkspaceSessionImpl.getBinaryInputStream(fullName, deviceMap);
                // Wrapping the remote stream in SASInputStream lets the standard readers consume
                // it; closing inputStream here, or in the finally block, releases the whole chain.
                inputStream = new SASInputStream(in);
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);        
                StringBuffer stringBuffer = new StringBuffer();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuffer.append(line).append("\n");
                }
                currentContents = stringBuffer.toString();
                inputStream.close();
                inputStream = null;
            } catch (Exception ex) {
                // Ignore.  Just means that the current contents do not exist.
            }
            // Write updated contents.
            if (!currentContents.equals(libAndCatDeclaration)) {
                // The stream is closed only in the finally block, which also ignores errors from
                // that close.
                outputStream = remoteWorkspaceSessionImpl.getBinaryOutputStream(fullName, deviceMap);
                outputStream.write(libAndCatDeclaration.getBytes()); 
            }
        } catch (Exception e) {
            logger.error(e);
            ForecastingException fe = new ForecastingException(
                    "Unable to update project", 85, null, e);
            throw new RemoteException(fe.getMessage(), fe);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ex) {}
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception ex) {}
            }
        }
     }

    /**
     * @return Returns the dataSpecificationName.
     */
    public String getDataSpecificationName() {
        return dataSpecificationName;
    }

    /**
     * @return Returns the note.
     */
    public String getNote() {
        return note;
    }

    /**
     * @return Returns the systemName.
     */
    public String getSystemName() {
        return systemName;
    }

    /**
     * @param dataSpecificationName The dataSpecificationName to set.
     */
    public void setDataSpecificationName(String dataSpecificationName) {
        this.dataSpecificationName = dataSpecificationName;
    }

    /**
     * @param note The note to set.
     */
    public void setNote(String note) {
        this.note = note;
    }

    /**
     * @param systemName The systemName to set.
     */
    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public void setExitSASCode(RemoteSession remoteSession, String exitSASCode)
            throws RemoteException {
        this.exitSASCode = exitSASCode;
        
    }

    public String getExitSASCode(RemoteSession remoteSession)
            throws RemoteException {
        return exitSASCode;
    }

    public void setStartSASCode(RemoteSession remoteSession, String startSASCode)
            throws RemoteException {
        this.startSASCode = startSASCode;
    }

    public String getStartSASCode(RemoteSession remoteSession)
            throws RemoteException {
        return startSASCode;
    }

	/**
	 * Returns the flag reported by RemoteSessionToolkit.submitSASCode for the submitted code.
	 */
	public boolean executeSASCode(RemoteSession remoteSession, String code)
     throws RemoteException {
	    return RemoteSessionToolkit.submitSASCode(remoteSession, code);
	}

	public SASLog getSASLog(RemoteSession remoteSession) throws RemoteException {
		return RemoteSessionToolkit.getSASLog(remoteSession);
	}

	public SASLog getSASOutput(RemoteSession remoteSession) throws RemoteException {
	    return RemoteSessionToolkit.getSASOutput(remoteSession);
	}

	/**
	 * Replaces the in-memory preferences with the bean stored under persistenceLocation and
	 * returns it; a failure is rethrown with code 44 and leaves the previous preferences in place.
	 */
	public ProjectPreferences openProjectPreferences(RemoteSession remoteSession) throws RemoteException {
        try {
            projectPreferences = BeanHelper.loadProjectPreferencesBean(remoteSession, persistenceLocation );
        } catch (RemoteException e) {
            ForecastingException fe = new ForecastingException(
                    "Unable to get project preferences", 44, null, e);
            throw new RemoteException(fe.getMessage(), fe);
        }
		return projectPreferences;
	}
	public void setHierarchyFilters(RemoteSession remoteSession, ArrayList listOfFilters) throws RemoteException {
	    this.listOfFilters = listOfFilters;
	}
    public ArrayList getHierarchyFilters(RemoteSession remoteSession) throws RemoteException {
        return listOfFilters;
    }
    /**
     * Unlike the three project repository getters below, this builds a new, uncached wrapper on
     * every call.
     */
    public ModelsRepository getModelsRepository( RemoteSession remoteSession, String name  ) throws RemoteException {
        return new ModelsRepositoryRmi( new HpfRepository( name, new RemoteRepositoryRmiImpl( remoteSession)));
    }
    /**
     * Get the models repository used in the project.
     *@param remoteSession  the remote session
     *@param name  the repository name
     *@return an RMI interface for the models repository for the project.
     */
    public ModelsRepository getProjectModelsCombinedRepository( RemoteSession remoteSession, String name) throws RemoteException {
        // Cached after the first call, so the session and name given on later calls have no
        // effect.
        if (projectModelsCombinedRepository == null) {
            RemoteRepositoryRmi remoteRepositoryRmi = new RemoteRepositoryRmiImpl( remoteSession);
            HpfModelRepositoryRmi hpfModelRepositoryRmi = new HpfRepository( name, remoteRepositoryRmi);
            projectModelsCombinedRepository = new ModelsRepositoryRmi(hpfModelRepositoryRmi);
        }
        return projectModelsCombinedRepository;
    }
    /**
     * Get the editable models repository for the project.
     *@param remoteSession  the remote session
     *@param name  the repository name
     *@return an RMI interface for the editable models repository for the project.
     */
    public ModelsRepository getProjectModelsEditableRepository( RemoteSession remoteSession, String name) throws RemoteException {
        // Cached the same way as the combined repository, in its own field, so the two can wrap
        // different repository names.
        if (projectModelsEditableRepository == null) {
            RemoteRepositoryRmi remoteRepositoryRmi = new RemoteRepositoryRmiImpl( remoteSession);
            HpfModelRepositoryRmi hpfModelRepositoryRmi = new HpfRepository( name, remoteRepositoryRmi);
            projectModelsEditableRepository = new ModelsRepositoryRmi(hpfModelRepositoryRmi);
        }
        return projectModelsEditableRepository;
    }
    public ModelsRepository getDefaultModelsRepository( RemoteSession remoteSession, String name) throws RemoteException {
        // Same caching rule: only the first name passed is ever used.
        if (defaultModelsRepository == null) {
            RemoteRepositoryRmi remoteRepositoryRmi = new RemoteRepositoryRmiImpl( remoteSession);
            HpfModelRepositoryRmi hpfModelRepositoryRmi = new HpfRepository( name, remoteRepositoryRmi);
            defaultModelsRepository = new ModelsRepositoryRmi(hpfModelRepositoryRmi);
        }
        return defaultModelsRepository;
    }
    public String getExitSASCode() {
        return exitSASCode;
    }
    public String getStartSASCode() {
        return startSASCode;
    }
    public void setExitSASCode(String exitSASCode) {
        this.exitSASCode = exitSASCode;
    }
    public void setStartSASCode(String startSASCode) {
        this.startSASCode = startSASCode;
    }
    public void setCreatedByUserID( String userid) {
    	this.createdByUserID = userid;
    }
    public String getCreatedByUserID() throws RemoteException {
        return createdByUserID;
    }
    
    public void setOwningUserID( String userid) {
        this.owningUserID = userid;
    }

    public String getOwningUserID() throws RemoteException {
        return owningUserID;
    }

    public ArrayList getListOfFilters() {
        return listOfFilters;
    }
        public void setListOfFilters( ArrayList list) {
        listOfFilters = list;
    }
	public int getStage(RemoteSession remoteSession) throws RemoteException {
		return stage;
	}

	/**
	 * Runs the caller's query over the MVA JDBC connection, timing it and echoing it to the SAS
	 * log, and returns the first column of the first row as an int. An empty result throws a
	 * RemoteException. Because JDBC's getInt returns 0 for SQL NULL, a null stage is read as 0.
	 * This never changes the stage field.
	 */
	public int getPersistedStage(RemoteSession remoteSession, String query)throws RemoteException {

		ResultSet resultSet = null;
		Connection connection = RemoteSessionToolkit.getMVAConnection(remoteSession);
		Statement statement = null;
		int result;
		try {
			statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			TimingUtility.startTiming(remoteSession.getID(), "JDBC query from mid-tier to retrieve persisted stage.", query);
			resultSet = statement.executeQuery(query);
			TimingUtility.endTiming(remoteSession.getID());
			RemoteSessionToolkit.addJDBCQueryToSASLog(
					remoteSession, "JDBC query from mid-tier to retrieve persisted stage.", query);

			if (resultSet.next()) {
				result =resultSet.getInt(1);
			} else {
				// This is not expected.
				throw new RemoteException("Empty stage dataset is unexpected.");
			}		
		} catch (SQLException ex) {
			throw new RemoteException(ex.getMessage(), ex);
		} catch (TimingUtilityException ex) {
			throw new RemoteException(ex.getMessage(), ex);
		} finally {
			try {
				// Closing the statement also closes its result set under JDBC rules, so the result
				// set is not closed separately.
				if (statement != null) statement.close();
			} catch (Exception ex) {}
		}
		return result;

	}

	/**
	 * Changes only the in-memory stage; nothing is persisted until the bean is stored by save.
	 */
	public void setStage(RemoteSession remoteSession, int stage) throws RemoteException {
		this.stage=stage;
	}
	public int getStage() {
		return stage;
	}

	public void setStage(int stage) {
		this.stage=stage;   
	}

	public boolean isReadOnly(RemoteSession remoteSession) throws RemoteException {
		return readOnly;
	}

	public void setReadOnly(RemoteSession remoteSession, boolean readOnly) throws RemoteException {
		this.readOnly=readOnly;
	}

	public boolean isArchive(RemoteSession remoteSession) {
		return archive;
	}

	public void setArchive(RemoteSession remoteSession, boolean archive) {
		this.archive=archive;
	}


	public String[] getEventNames() {
		return eventNames;
	}

	public void setEventNames(String[] eventNames) {
		this.eventNames=eventNames;
	}

	/**
	 * Writes the settings' XML to ProjectProcedureSettings.xml in the preferences subdirectory,
	 * forcing the DISK device; null settings are a no-op. Failures are rethrown as a
	 * RemoteException directly, without a ForecastingException code.
	 */
	public void updateProjectProcedureSettings(RemoteSession remoteSession, ProcedureSettings settings) 
	    throws RemoteException {
		if (settings != null) {
		    String xml = settings.toXML();
		    RemoteOutputStream remoteOutputStream = null;
		    try {
	            IWorkspace iWorkspace = RemoteSessionToolkit.getCurrentIWorkspace(remoteSession);
	            IFileService iFileService = iWorkspace.FileService();
	            RemoteWorkspaceSessionImpl remoteWorkspaceSessionImpl = RemoteSessionToolkit.getCurrentRemoteWorkspaceSessionImpl(remoteSession);
	            java.util.Map deviceMap = new java.util.HashMap();
	            deviceMap.put("device", "DISK");  // force local persistence
	            remoteOutputStream = remoteWorkspaceSessionImpl.getBinaryOutputStream(iFileService.FullName("ProjectProcedureSettings.xml", getPreferencesLocation()), deviceMap);
	            remoteOutputStream.write(xml.getBytes());
	            remoteOutputStream.close();
	            remoteOutputStream = null;
		    } catch(Exception ex) {
		        throw new RemoteException(ex.getMessage(),ex);
		    } finally {
		        if (remoteOutputStream != null) {
		            try { remoteOutputStream.close(); } catch (Exception ex) {}
		        }
		    }
		}
	}
	/**
	 * Starts from the scope-1 settings supplied by ProcedureSettingFactory and, when
	 * readProjectSettings is true, loads ProjectProcedureSettings.xml from the preferences
	 * subdirectory into them. Any read or parse exception is discarded, so a missing file yields
	 * the factory settings. clearDirty is called on the result in both cases before it is
	 * returned.
	 */
	public ProcedureSettings loadProjectProcedureSettings(RemoteSession remoteSession, boolean readProjectSettings) 
	    throws RemoteException {
		ProcedureSetting[] settings = ProcedureSettingFactory.getProcedureSettingsForScope(remoteSession, 1);
		if( readProjectSettings ) {
		
    		RemoteInputStream in = null;
    		try {
    			// Load the project settings xml from the preferences location.
    			java.util.HashMap map = new java.util.HashMap();
    			map.put("device","DISK");
    			// Built with extendPath from the same preferences location that
    			// updateProjectProcedureSettings writes to, so both refer to one file.
    			String path = ConversionUtility.extendPath( getPreferencesLocation(), "ProjectProcedureSettings.xml", null, false);
    			RemoteWorkspaceSessionImpl remoteWorkspaceSession = RemoteSessionToolkit.getCurrentRemoteWorkspaceSessionImpl(remoteSession);
    	        in = remoteWorkspaceSession.getBinaryInputStream(path, map);
    			ProcedureSettings.loadSettings(settings, new SASInputStream(in));
    		} catch (Exception ex) {
    		} finally {
    			if (in != null) {
    				try { in.close(); } catch (Exception ex) {}
    			}
    		}
		}
		ProcedureSettings ps = new ProcedureSettings( settings );
		ps.clearDirty();
		return ps;
	}
	
	/**
	 * The preferences subdirectory is "preferences" under persistenceLocation, the location used
	 * for the procedure settings file.
	 */
	protected String getPreferencesLocation(){
	    return ConversionUtility.extendPath(persistenceLocation, "preferences", null, true);
	}

	/**
	 * Stores one unit's settings XML in libName.dsName by building a one-row work.preferences
	 * dataset, sorting the target by the by variables and _name_, then merging the two by the same
	 * keys. work.preferences is listed last in the merge, so for a matching key its xml replaces
	 * the stored value, and a new key adds a row. Example: region (character) "East", store
	 * (numeric) 12 and depVarName "sales" produce region="East"; store=12; _name_="sales"; and "by
	 * region store _name_;". Failures are rethrown with code 146.
	 */
	public void updateUnitProcedureSettings(RemoteSession remoteSession, ProcedureSettings settings, String libName, String dsName, ByVariableValue[] bys, String depVarName) 
        throws RemoteException {
	    StringBuffer sb = new StringBuffer();
	    StringBuffer by = new StringBuffer();
	    sb.append("data work.preferences;\n");
	    if (bys != null) {
    	    for( int i = 0 ; i < bys.length ; i++ ) {
    	        ByVariable byVariable = bys[i].getByVariable();
    	        String name = byVariable.getSystemName();
    	        int type = byVariable.getType();
    	        String value = bys[i].getValue();
    	        by.append( name ).append( " ");
    	        sb.append(name).append("=");
    	        // Type 0 values are quoted as character constants; other values are written
    	        // unquoted as numbers.
    	        if( type == 0 ) {
    	            sb.append("\"").append(value).append("\";\n");
    	        } else {
    	            sb.append(value).append(";\n");
    	        }
    	    } 
	    }
	    sb.append("_name_=\"").append(depVarName).append("\";\n");
	    sb.append("xml='");
	    String xml = settings.toXML();
	    // The XML is embedded in single quotes as a literal value of the xml column.
	    sb.append(xml).append("';\n");
	    sb.append("run;\n");
	    sb.append("quit;\n");
	    sb.append("proc sort data = ").append(libName).append(".").append(dsName).append(";\n");
	    sb.append(" by ");
	    if( by.length() > 0 ) {
	        sb.append(by);
	    }  
	    sb.append("_name_;\n");
	    sb.append("run;\n");
	    sb.append("data ").append(libName).append(".").append(dsName).append(";\n");
	    sb.append("merge ").append(libName).append(".").append(dsName).append(" work.preferences;\n");
	    sb.append(" by ");
	    if( by.length() > 0 ) {
	        sb.append(by);
	    }  
	    sb.append("_name_;\n");
	    sb.append("run;\n");
	    sb.append("quit;\n");
	    try {
            RemoteSessionToolkit.submitSASCode(remoteSession, sb.toString());
	    } catch (Exception e) {
	        ForecastingException fe = new ForecastingException(
                    "Unable to save unit settings", 146, null, e);
            throw new RemoteException(fe.getMessage(), fe);
	    }   
	}
	/**
	 * Reads every row of libName.dsName and returns a map from unit key to settings parsed from
	 * that row's xml. The key is each non-null by value, trimmed and followed by "/", then the
	 * trimmed _name_; for example East, 12 and sales give "East/12/sales". A null by value is left
	 * out entirely rather than leaving an empty segment. Rows with blank xml are skipped, and a
	 * later row with the same key replaces an earlier one.
	 */
	public Map loadUnitProcedureSettings(RemoteSession remoteSession, String libName, String dsName, ByVariableValue[] bys, int scope) throws RemoteException {
	    Map map = new HashMap();
	    int numBys = 0;
        StringBuffer sb = new StringBuffer();
        sb.append("select ");
	    if (bys != null) {
	        numBys = bys.length;
	        for( int i = 0 ; i < numBys ; i++ ) {
                ByVariable byVariable = bys[i].getByVariable();
                String name = byVariable.getSystemName();
                sb.append(name).append(",");
            } 
	    }
        // Column positions follow this select: by variable i is column i+1, _name_ is numBys+1,
        // and xml is numBys+2.
        sb.append("_name_,xml  from ").append(libName).append(".").append(dsName);
        ResultSet resultSet = null;
        Connection connection = RemoteSessionToolkit.getMVAConnection(remoteSession);
        Statement statement = null;
        try {
            statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            TimingUtility.startTiming(remoteSession.getID(), "JDBC query from mid-tier to load procedure settings.", sb.toString());
            resultSet = statement.executeQuery(sb.toString());
            TimingUtility.endTiming(remoteSession.getID());
            RemoteSessionToolkit.addJDBCQueryToSASLog(remoteSession, "JDBC query from mid-tier to load procedure settings.", sb.toString());
            while (resultSet.next()) {
                StringBuffer key = new StringBuffer();
                for( int i = 0 ; i < numBys ; i++ ) {
                   String by = resultSet.getString(i+1);
                   if( by != null ) key.append(by.trim()).append("/");;
                }
                String depVar = resultSet.getString(numBys+1);
                if (depVar != null) {
                    key.append(depVar.trim());
                }
                String xml =resultSet.getString(numBys+2);
                if( xml != null && xml.trim().length() > 0 ) {
                    // A fresh settings array is requested for every row, so the map values do not
                    // share setting objects.
                    ProcedureSetting[] settings = ProcedureSettingFactory.getProcedureSettingsForScope(remoteSession, scope);
                    ProcedureSettings.loadSettings(settings, xml);
                    map.put(key.toString(), new ProcedureSettings(settings));
                }
            }
        } catch (Exception ex) {
            throw new RemoteException(ex.getMessage(), ex);            
        } finally {
            try {
                if (statement != null) statement.close();
            } catch (Exception ex) {}
        }
	    return map;
	}
	/**
	 * Created on first call with that call's name and returned unchanged afterwards.
	 */
	public RemoteEventRepositoryRmi getEventRepository(RemoteSession remoteSession, String name)
		throws RemoteException {
		if( remoteEventRepositoryRmi == null) {
			remoteEventRepositoryRmi = new RemoteEventRepositoryRmiImpl(remoteSession, name);
		}
		return remoteEventRepositoryRmi;
	}
    public void run(RemoteSession remoteSession, String code) throws RemoteException {
        RemoteSessionToolkit.submitSASCode(remoteSession, code, true, 2);
    }
    /**
     * Submits the preferences datasets first and the notes datasets second; if building the notes
     * code fails, the preferences datasets have already been created.
     */
    public void createPreferencesAndNotesStructure(
            RemoteSession remoteSession, ByVariable[] byVariables,
            boolean hasTopLevel, boolean hasByLevels, boolean hasLeafLevel, int nDependentVariables) throws RemoteException {
        String unitsPropertiesIntializationQuery = getInitializationQueryForUnitsPropertiesDataSets( 
                        remoteSession, byVariables,
                        hasTopLevel, hasByLevels, hasLeafLevel);
        RemoteSessionToolkit.submitSASCode(remoteSession, unitsPropertiesIntializationQuery);
        String unitsNotesIntializationQuery = getInitializationQueryForUnitsNotesDataSets( 
                remoteSession, byVariables,
                hasTopLevel, hasByLevels, hasLeafLevel, nDependentVariables);
        RemoteSessionToolkit.submitSASCode(remoteSession, unitsNotesIntializationQuery);
    }
    /**
     * Replaces _project.lastlvl with a one-row dataset whose libname variable holds level as a
     * quoted string; the _project libref must already be assigned.
     */
    public void setLastLevelModified(RemoteSession remoteSession, String level) throws RemoteException {
        StringBuffer sb = new StringBuffer();
        sb.append("data _project.lastlvl;\n");
        sb.append("libname=\"").append(level).append("\";\n");
        sb.append("run;\n");
        this.executeSASCode(remoteSession, sb.toString());
    }
    /**
     * Returns libname from the first row of _project.lastlvl, or null when the dataset has no
     * rows; a missing dataset surfaces as an SQLException rethrown as a RemoteException.
     */
    public String getLastLevelModified(RemoteSession remoteSession) throws RemoteException {
        
        String libname = null;
        ResultSet resultSet = null;
        Connection connection = RemoteSessionToolkit.getMVAConnection(remoteSession);
        Statement statement = null;
        try {
            statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            String query = "select libname from _project.lastlvl";
            TimingUtility.startTiming(remoteSession.getID(), "JDBC query from mid-tier to retrieve last level modified.", query);
            resultSet = statement.executeQuery(query);
            TimingUtility.endTiming(remoteSession.getID());
            RemoteSessionToolkit.addJDBCQueryToSASLog(
                    remoteSession, "JDBC query from mid-tier to retrieve last level modified.", query);

            if (resultSet.next()) {
                libname = resultSet.getString(1);
            }
        } catch (SQLException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        } catch (TimingUtilityException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        } finally {
            try {
                if (statement != null) statement.close();
            } catch (Exception ex) {}
        }
        return libname;
    }
    
	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.project.RemoteForecastingProjectRmi#isPublicAccessEnabled(RemoteSession)
	 */
	public boolean isPublicAccessEnabled(RemoteSession remoteSession)
			throws RemoteException {
		return this.isPublicAccessEnabled();
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.project.RemoteForecastingProjectRmi#setPublicAccessEnabled(RemoteSession, boolean)
	 */
	public void setPublicAccessEnabled(RemoteSession remoteSession,
			boolean enabled) throws RemoteException {
		this.setPublicAccessEnabled(enabled);
	}
	
	/**
	 * Gets state of public access enabled indicator.
	 * 
	 * @return
	 *   True if public access to the project is allowed. 
	 */
	public boolean isPublicAccessEnabled() {
		return this.publicAccessEnabled;
	}
	
	/**
	 * Sets public access to project.
	 * 
	 * @param enabled
	 *   Set true to allow public access to the project.
	 */
	public void setPublicAccessEnabled(boolean enabled) {
		this.publicAccessEnabled = enabled;
	}
	
	/**
	 * save overwrites this with "3.1" before storing the bean and metadata.
	 */
	public void setVersion(String version){
		this.version=version;
	}
	
	public String getVersion(RemoteSession remoteSession) throws RemoteException {
		return this.getVersion();
	}
    public String getVersion(){
    	return this.version;
    }
	/**
     * This method returns a String[] of checked out units and also cleans up the checked out units table 
     * after getting list of checked out units
     * @param remoteSession   
     * @return String[]  checked out units
     * @throws RemoteException
     */
    public String[] cleanListOfCheckedOutUnits(RemoteSession remoteSession) throws RemoteException {
        
        // retrieve the list of units checked out
        String[] checkedOutUnits = getCheckedOutUnits(remoteSession);
        
        // delete the dataset containing units checked out
        String statement = "%HPF_DeleteDataSetIfExists(_project,checked_out_units);";
        // The delete runs even when no units were found, and the result of getCheckedOutUnits,
        // which can be null, is returned as is.
        RemoteSessionToolkit.submitSASCode(remoteSession, statement);
        return checkedOutUnits; 
        
    }
   /**
    * returns a String[] of checked out units, checked out units are listed as a concatenation of a unit key
    * @param remoteSession
    * @return String [] containing checked out units
    * @throws RemoteException
    */  
       
    
    public String[] getCheckedOutUnits(RemoteSession remoteSession) throws RemoteException {
        // Returns the key column of _project.checked_out_units as an array, or null (never an
        // empty array) when the table does not exist, has no rows, or the query raises an
        // SQLException. An SQLException during iteration keeps the keys already read. Only a
        // failed existence check or a timing error is thrown.
        String query = "select key from _project.checked_out_units;";
        ArrayList keys =null;
        ResultSet resultSet = null;
        Connection connection = RemoteSessionToolkit.getMVAConnection(remoteSession);
        Statement statement = null;
        boolean tableExists = false;
        try {
            // The existence check uses the upper-case library and member name.
            tableExists= JDBC.existsTable(connection, "_PROJECT.CHECKED_OUT_UNITS");
            
        } catch(SQLException e) {
            throw new RemoteException("Can not verify if data set _project.checked_out_units exists.", e);
        }
        if (tableExists)
        {
        try {
            statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            TimingUtility.startTiming(remoteSession.getID(), "JDBC query from mid-tier to retrieve checked-out units.", query);
            resultSet = statement.executeQuery(query);
            TimingUtility.endTiming(remoteSession.getID());
            RemoteSessionToolkit.addJDBCQueryToSASLog(
                    remoteSession, "JDBC query from mid-tier to retrieve checked-out units.", query);

            // loop thru the result set
            while (resultSet.next()) {
                // create the array on demand
                if( keys == null ) {
                   // The list is created on the first row, which is what makes an empty table
                   // return null instead of an empty array.
                   keys =  new ArrayList();
                }
               String key = resultSet.getString(1);
               keys.add(key);
            }
        } catch (SQLException ex) {
            // Ignore.
        } catch (TimingUtilityException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        } finally {
            try {
                if (statement != null) statement.close();
            } catch (Exception ex) {}
        }
        }      
        String[] results = null;
        if( keys != null ) {
            results = (String[]) keys.toArray(new String[0]);
        }
        return results;
    }

    /**
     * Created once with this project as its owner; later calls return the same processor whatever
     * session they pass.
     */
    public RemoteFilterProcessorRmi createRemoteFilterProcessorRmi(RemoteSession remoteSession) throws RemoteException {
        if (remoteFilterProcessor == null ) {
            remoteFilterProcessor = new RemoteFilterProcessorRmiImpl(remoteSession,this);
        }
        return remoteFilterProcessor; 
    }
    /**
     * Returns null until the processor has been created or set.
     */
    public RemoteFilterProcessorRmi getRemoteFilterProcessorInstance() throws RemoteException {
        return remoteFilterProcessor;
    }
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.rmi.project.RemoteForecastingProjectRmi#getRemoteFilterProcessor()
     */
    
      public RemoteFilterProcessorRmiImpl getRemoteFilterProcessor() {
        return remoteFilterProcessor;
    }
    /**
     * @param remoteFilterProcessor remoteFilterProcessor to set
     */
    public void setRemoteFilterProcessor(RemoteFilterProcessorRmiImpl remoteFilterProcessor) {
        this.remoteFilterProcessor = remoteFilterProcessor;
        // The owner is pointed back at this project so an assigned processor is linked just as a
        // created one is.
        this.remoteFilterProcessor.setOwner(this);
    }
    public boolean areAnyNotesPresent(RemoteSession remoteSession, String[] libnames) throws RemoteException {
        // The count arrives as a double, so the comparison uses a value just under 1 to count one
        // or more noted units; for example, 1.0 gives true and 0.0 gives false.
        final double nUnitsWithNotes = RemoteFilterProcessorRmiImpl.getNobs(remoteSession, libnames, "units_notes", "");
        if(nUnitsWithNotes >= 0.999999999999) return true;
        return false;
    }
    /**
     * Returns minNobs from the first row of _project.minnobs, or -1 when the dataset has no rows
     * or the query raises an SQLException; only a timing error is thrown.
     */
    public int retrieveMinNobs(RemoteSession remoteSession) throws RemoteException {
        int minNobs = -1;
        Statement statement = null;
        try {
            Connection connection = RemoteSessionToolkit.getMVAConnection(remoteSession);
            statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

            String query = "select minNobs from _project.minnobs";
            TimingUtility.startTiming(remoteSession.getID(), "JDBC query from mid-tier to retrieve persisted stage.", query);
            ResultSet resultSet = statement.executeQuery(query);
            TimingUtility.endTiming(remoteSession.getID());
            RemoteSessionToolkit.addJDBCQueryToSASLog(
                    remoteSession, "JDBC query from mid-tier to retrieve persisted stage.", query);

            if (resultSet.next()) {
                minNobs =resultSet.getInt(1);
            }     
        } catch (SQLException ex) {
        } catch (TimingUtilityException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        } finally {
            try {
                if (statement != null) statement.close();
            } catch (Exception ex) {}
        }
        return minNobs;
    }
    /**
     * Runs each query in queryList on one statement and returns a list of maps, one per query and
     * in the same order, each mapping unit key to the name read from the column right after
     * _NAME_. A null or empty queryList returns null, and a query that fails leaves an empty map
     * at its position. Every result must put the by columns first, then _NAME_, then the name
     * column, with byTypes giving one type per by column.
     */
    public ArrayList retrieveUnitsAndMSLsThatUseModelNamed(RemoteSession remoteSession, int[] byTypes, ArrayList queryList) throws RemoteException {
        if( queryList == null || queryList.size() == 0 ) return null;
        ArrayList unitMSLmapList = new ArrayList(queryList.size());
        for (int i = 0; i < queryList.size(); i++) {
            unitMSLmapList.add(new HashMap());
        }
        Statement statement = null;
        try {
            Connection connection = RemoteSessionToolkit.getMVAConnection(remoteSession);
            statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            for (int i = 0; i < queryList.size(); i++) {
                Map map = (Map) unitMSLmapList.get(i);
                String query = (String) queryList.get(i);
                // Timing and logging happen even when the query fails, because that failure is
                // caught inside the loop.
                TimingUtility.startTiming(remoteSession.getID(), "JDBC query from mid-tier to retrieve persisted stage.", query);
                ResultSet resultSet = null;
                try {
                    resultSet = statement.executeQuery(query);
                } catch (SQLException ex) {
                    // Ignore; a failed query yields no result set.
                }
                TimingUtility.endTiming(remoteSession.getID());
                RemoteSessionToolkit.addJDBCQueryToSASLog(
                        remoteSession, "JDBC query from mid-tier to retrieve persisted stage.", query);
                if (resultSet != null) {
                    if (resultSet.next()) {
                        // The 1-based position of _NAME_ also counts the key components: by
                        // columns fill positions 1 to depvarNameIndex-1. Example: columns region,
                        // store, _NAME_, msl give depvarNameIndex 3 and components [region, store,
                        // trimmed _NAME_], and the name is read from column 4.
                        int depvarNameIndex = resultSet.findColumn("_NAME_");
                        do {
                            String[] unitKeyComponents = new String[depvarNameIndex];
                            for (int j = 1; j < depvarNameIndex; j++) {
                                unitKeyComponents[j-1] = KeyUtil.getByVariableValueAsStringFromResultSet(resultSet, j, null, byTypes[j-1]);
                            }
                            unitKeyComponents[depvarNameIndex-1] = resultSet.getString(depvarNameIndex).trim();
                            String unitKey = KeyUtil.formKey(unitKeyComponents);
                            String mslName = resultSet.getString(depvarNameIndex+1).trim();
                            // A later row with the same unit key replaces the earlier name in that
                            // query's map.
                            map.put(unitKey, mslName);
                        } while (resultSet.next());
                    }
                    // Each result set is closed before the statement runs the next query.
                    resultSet.close();
                }
             }   
        } catch (Exception ex) {
            throw new RemoteException(ex.getMessage(), ex);
        } finally {
            try {
                if (statement != null) statement.close();
            } catch (Exception ex) {}
        }
        return unitMSLmapList;
    }
}
