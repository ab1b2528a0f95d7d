package com.ralnoro.analytics.modelmanager;

import com.ralnoro.analytics.modelmanager.core.SummaryInfo;
import com.ralnoro.analytics.modelmanager.core.UUIDInfo;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplateManager;
import com.ralnoro.analytics.modelmanager.dto.PhysicalTableDTO;
import com.ralnoro.analytics.modelmanager.eminer.EMModelGroup;
import com.ralnoro.analytics.modelmanager.eminer.MiningResults;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface;
import com.ralnoro.apps.session.PersistenceException;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.services.information.RepositoryDef;
import com.ralnoro.services.information.metadata.ChannelInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The "ModelManagement" application. This application is the Java entry point for using the ModelServer.
 */
public class ModelManagement extends com.ralnoro.apps.session.Application {
    
    /**
     * The four template managers are fetched from the server lazily and cached in these fields for
     * the life of this object. Each stays null until its getter is first called, and nothing in
     * this class resets it, so a manager is fetched at most once per instance unless a fetch
     * fails.
     */
    private ReportTemplateManager _reportTemplateMgr = null;
    private ModelTemplateManager _modelTemplateMgr = null;
    private FolderTemplateManager _folderTemplateMgr = null;
    private LifecycleTemplateManager _lifecycleTemplateMgr = null;

    /**
     * Get Java API version
     *
     * @return the Model Manager Java API version.
     */
    public static String getVersion() {
        // Read from ApplicationInfo rather than the server, so this needs no session, no delegate
        // and no remote call, and it works before any connection exists.
        return ApplicationInfo.VERSION;
    }

    /**
     * APIImplementation Version
     * Used to distingush bug fixes at the same API level.
     *
     * @return the Model Manager API Implemenbtation version
     */
    public static String getImplementationVersion() {
        // Like getVersion, this is a local constant read. It involves no server round trip and
        // cannot throw RemoteException.
        return ApplicationInfo.IMPLEMENTATION_VERSION;
    }

    /**
     * Get the build date
     *
     * @return Model Manager build date.
     */
    public static String getBuildDate() {
        // Local constant read; no session or delegate is involved.
        return ApplicationInfo.BUILD_DATE;
    }
    
    /**
     * Get the name of this application
     * @return the application name
     */
    public static String getApplicationName() {
        // Local constant read; no session or delegate is involved.
        return ApplicationInfo.NAME;
    }

    /**
     * Gets the user name of the authenticated user.
     *
     * @return user name as a String
     * @throws RemoteException
     *             if a communications error occurs between the client and the server.
     */
    public String getUserName() throws RemoteException {
        // The delegate is cast to RemoteModelManagement on every call. If it is of another type, a
        // ClassCastException is thrown before any server call. Only RemoteException is declared,
        // so no ServiceException wrapping is needed here.
        return ((RemoteModelManagement) getRemoteDelegate()).getUserName(getRemoteSession());
    }

    /**
     * Gets a list of model repositories.
     *
     * @return a list of model repositories (as MMRepository objects)
     * @throws RemoteException
     *             if a communications error occurs between the client and the server.
     * @throws ModelServerException
     *             if there is an underlying exception within the Model Manager server
     */
    public List getModelRepositories() throws RemoteException, ModelServerException {
        // Most methods below follow this pattern: fetch the delegate and session on each call,
        // make the server call, and turn the checked ServiceException into ModelServerException.
        // Neither the delegate nor the session is cached by this class.
        RemoteModelManagement delegate = (RemoteModelManagement) getRemoteDelegate();
        RemoteSession session = getRemoteSession();
        try {
            return delegate.getMMRepositories(session);
        }
        catch (com.ralnoro.services.ServiceException e) {
            // Wrapping keeps ServiceException out of the signature. The original stays attached as
            // the cause, and its message becomes this exception's message.
            throw new ModelServerException(e);
        }       
    }

    /**
     * Gets a list of repository definitions
     *
     * @return a list of repository definitions (as RepositoryDef objects)
     * @throws RemoteException
     *             if a communications error occurs between the client and the server.
     * @throws ModelServerException
     *             if there is an underlying exception within the Model Manager server
     */
    public List getRepositoryDefs() throws RemoteException, ModelServerException {
        // Same call shape as getModelRepositories, but this returns the raw repository definitions
        // instead of MMRepository objects.
        RemoteModelManagement delegate = (RemoteModelManagement) getRemoteDelegate();
        RemoteSession session = getRemoteSession();
        try {
            return delegate.getRepositoryDefs(session);
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw new ModelServerException(e);
        }
    }

    /**
     * Add a repository to the application
     *
     * @param repositoryDef the repository definition of the repository to add
     * @return an MMRepository object related to the added model repository
     * @throws RemoteException
     *             if a communications error occurs between the client and the server.
     * @throws com.ralnoro.services.ServiceException
     *             if there is an underlying exception within the Model Manager server
     */    
    public MMRepository addRepository(RepositoryDef repositoryDef) throws RemoteException, com.ralnoro.services.ServiceException {
        // Unlike most methods here, a ServiceException from the server reaches the caller
        // unwrapped, as the signature declares.
        return ((RemoteModelManagement) getRemoteDelegate()).addRepository(getRemoteSession(), repositoryDef);
    }

    /**
     * Get all of the Enterprise Miner Analytical Metadata Models for a repository.
     * This will return all SavedModelObject, SavedProjectObject and MiningResultsObject.
     * This will not get the Analytical Models registered via the BIP path.
     *
     * @param repository the repository definition of the repository to get the Analytical Models from
     * @return an array of MiningResults objects, one for each Enterprise Miner Metadata Model
     * @throws RemoteException
     *             if a communications error occurs between the client and the server.
     * @throws ModelServerException
     *             if there is an underlying exception within the Model Manager server
     */    
    public MiningResults[] getExistingMiningModels(RepositoryDef repository) throws RemoteException, ModelServerException {
        // Queries the whole repository. The two overloads below narrow the same query by model
        // group and then by project, and pass their extra arguments through unchanged.
        RemoteModelManagement delegate = (RemoteModelManagement) getRemoteDelegate();
        RemoteSession session = getRemoteSession();
        try {
            return delegate.getExistingMiningModels(session, repository);
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw new ModelServerException(e);
        }
    }    

    /**
     * Get all of the Enterprise Miner Analytical Metadata Models for a model group within a repository.
     * This will return all SavedModelObject, SavedProjectObject and MiningResultsObject.
     * This will not get the Analytical Models registered via the BIP path.
     *
     * @param repository the repository definition of the repository to get the Analytical Models from
     * @param modelGroup the EMModelGroup from which to query
     * @return an array of MiningResults objects, one for each Enterprise Miner Metadata Model
     * @throws RemoteException
     *             if a communications error occurs between the client and the server.
     * @throws ModelServerException
     *             if there is an underlying exception within the Model Manager server
     */    
    public MiningResults[] getExistingMiningModels(RepositoryDef repository, EMModelGroup modelGroup) throws RemoteException, ModelServerException {
        // The model group is passed as given and is not checked for null here.
        RemoteModelManagement delegate = (RemoteModelManagement) getRemoteDelegate();
        RemoteSession session = getRemoteSession();
        try {
            return delegate.getExistingMiningModels(session, repository, modelGroup);
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw new ModelServerException(e);
        }
    }    

    /**
     * Get all of the Enterprise Miner Analytical Metadata Models for a model group (project) within a repository.
     * This will return all SavedModelObject, SavedProjectObject and MiningResultsObject within the specified project.
     * This will not get the Analytical Models registered via the BIP path.
     *
     * @param repository the repository definition of the repository to get the Analytical Models from
     * @param modelGroup the EMModelGroup from which to query
     * @param project the project interface
     * @return an array of MiningResults objects, one for each Enterprise Miner Metadata Model
     * @throws RemoteException
     *             if a communications error occurs between the client and the server.
     * @throws ModelServerException
     *             if there is an underlying exception within the Model Manager server
     */    
    public MiningResults[] getExistingMiningModels(RepositoryDef repository, EMModelGroup modelGroup, ProjectInterface project) throws RemoteException, ModelServerException {
        // The repository, model group and project are all forwarded unchanged. Any mismatch
        // between them is not detected in this method.
        RemoteModelManagement delegate = (RemoteModelManagement) getRemoteDelegate();
        RemoteSession session = getRemoteSession();
        try {
            return delegate.getExistingMiningModels(session, repository, modelGroup, project);
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw new ModelServerException(e);
        }
    }    

    /**
     * Get all of the Enterprise Miner Model Group objects
     *
     * @param repository the repository definition of the repository to get the EMModelGroup from
     * @return an array of EMModelGroup objects
     * @throws RemoteException
     *             if a communications error occurs between the client and the server.
     * @throws ModelServerException
     *             if there is an underlying exception within the Model Manager server
     */
    public EMModelGroup[] getExistingModelGroups(RepositoryDef repository) throws RemoteException, ModelServerException {
        // The result is passed straight through from the server with no filtering or copying here.
        RemoteModelManagement delegate = (RemoteModelManagement) getRemoteDelegate();
        RemoteSession session = getRemoteSession();
        try {
            return delegate.getExistingModelGroups(session, repository);
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw new ModelServerException(e);
        }
    }

    /**
     * Remove a repository from this application. Does not remove the actual repository,
     * but removes it from this application.
     *
     * @param repositoryName the name of the repository to remove from this application
     * @throws RemoteException
     *             if a communications error occurs between the client and the server.
     * @throws ModelServerException
     *             if there is an underlying exception within the Model Manager server
     */
    public void removeRepositoryFromApplication(String repositoryName) throws RemoteException, ModelServerException {
        // The name is forwarded exactly as given. There is no local lookup and no case-insensitive
        // matching here, unlike getModelRepository.
        RemoteModelManagement delegate = (RemoteModelManagement) getRemoteDelegate();
        RemoteSession session = getRemoteSession();       
        try {
            delegate.removeRepositoryFromApplication(session, repositoryName);
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw new ModelServerException(e);
        }
    }

    /**
     * Get the SummaryInfo object, providing property values for: Product built/version, the Java application version numbers and other general properties.
     *
     * @return the SummaryInfo object
     * @throws RemoteException
     *             if a communications error occurs between the client and the server.
     * @throws ModelServerException
     *             if there is an underlying exception within the Model Manager server
     */
    public SummaryInfo getSummaryInfo() throws RemoteException, ModelServerException {
        // No session is passed to this call, unlike the user-scoped queries in this class. Only
        // the delegate is needed.
        RemoteModelManagement delegate = (RemoteModelManagement) getRemoteDelegate();
        try {
            return delegate.getSummaryInfo();
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw new ModelServerException(e);
        }
    }

    /**
     * Get a list of the modeling algorithm names, ie: Regression, Neural Network, ...
     *
     * @return a list of the algorithm names
     * @throws RemoteException
     *             if a communications error occurs between the client and the server.
     * @throws ModelServerException
     *             if there is an underlying exception within the Model Manager server
     */    
    public List getModelAlgorithms() throws RemoteException, ModelServerException {
        // Each call fetches a fresh UUIDInfo from the server, because nothing is cached on this
        // path. Repeated calls cost one round trip each.
        return getUUIDInfo().getModelAlgorithms();
    }

    /**
     * Get a list of the modeling function names, ie: Classification, Prediction, Segmentation, Cluster, Grouping, Forecasting
     *
     * @return a list of the function names
     * @throws RemoteException
     *             if a communications error occurs between the client and the server.
     * @throws ModelServerException
     *             if there is an underlying exception within the Model Manager server
     */    
    public List getModelFunctions() throws RemoteException, ModelServerException {
        // This goes through the cached model template manager. The first call therefore also
        // fetches that manager and applies its resources, and later calls make no server request
        // for it.
        return getModelTemplateManager().getModelFunctionNames();
    }
    
    /**
     * Get the UUIDInfo object, which contains properties of supported algorithms, properties supported in metadata...
     *
     * @return the UUIDInfo object
     * @throws RemoteException
     *             if a communications error occurs between the client and the server.
     * @throws ModelServerException
     *             if there is an underlying exception within the Model Manager server
     */    
    public UUIDInfo getUUIDInfo() throws RemoteException, ModelServerException {
        // No session is passed to this call, and the result is not cached, so every caller of
        // getModelAlgorithms triggers this round trip.
        RemoteModelManagement delegate = (RemoteModelManagement) getRemoteDelegate();
        try {
            return delegate.getUUIDInfo();
       }
        catch (com.ralnoro.services.ServiceException e) {
            throw new ModelServerException(e);
        }
    }

    /**
     * Get a list of SAS library names that are visible to the currently authenticated user
     *
     * @return a list of SAS library names
     * @throws RemoteException
     *             if a communications error occurs between the client and the server.
     * @throws ModelServerException
     *             if there is an underlying exception within the Model Manager server
     */
    public ArrayList getLibAndTableInfo() throws RemoteException, ModelServerException {
        // The declared return type is ArrayList rather than List, so the concrete type returned by
        // the delegate is part of this method's contract.
        RemoteModelManagement delegate = (RemoteModelManagement) getRemoteDelegate();
        RemoteSession session = getRemoteSession();
        try {
            return delegate.getLibAndTableInfo(session);
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw new ModelServerException(e);
        }
    }

    /**
     * Get the column metadata of the provided physical table
     *
     * @param pt the PhysicalTableDTO object for the desired SAS table
     * @return metadata of the columns within the provided table as a Map object
     * @throws RemoteException
     *             if a communications error occurs between the client and the server.
     * @throws ModelServerException
     *             if there is an underlying exception within the Model Manager server
     */
    public java.util.Map getColumnInfo(PhysicalTableDTO pt) throws RemoteException, ModelServerException {
        // The DTO itself is sent to the delegate here. getPhysicalTableData, by contrast, sends
        // only the unwrapped interface.
        RemoteModelManagement delegate = (RemoteModelManagement) getRemoteDelegate();
        RemoteSession session = getRemoteSession();
        try {
            return delegate.getColumnInfo(session, pt);
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw new ModelServerException(e);
        }
    }

    /**
     * Get the currently assigned input, output, train, test, result and associated project
     * input and output data sources, both local and metadata
     * @return the assigned data sources as a Map object
     * @throws RemoteException
     *             if a communications error occurs between the client and the server.
     * @throws ModelServerException
     *             if there is an underlying exception within the Model Manager server
     */    
    public Map getAssignedDataSourceInfo() throws RemoteException, ModelServerException {
        // The map is returned as the server provides it, covering both local and metadata sources.
        RemoteModelManagement delegate = (RemoteModelManagement) getRemoteDelegate();
        RemoteSession session = getRemoteSession();
        try {
            return delegate.getAssignedDataSourceInfo(session);
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw new ModelServerException(e);
        }
    }
    
    /**
     * Assign input data set for the model server.
     * @param source is the generic description of the data location
     * @param pt is the local physical table to use for the input data
     * @throws RemoteException if a communications error occurs between the client and the server.
     * @throws ModelServerException if there is an underlying exception within the Model Manager server
     */
    public void assignInputDataSource(String source, PhysicalTableInterface pt) throws RemoteException, ModelServerException {
    	// The argument order differs. This method takes (source, pt), while the delegate takes
    	// (session, pt, source). The same swap is applied in every assign and unassign method
    	// below, so keep it when adding new ones.
    	RemoteModelManagement delegate = (RemoteModelManagement) getRemoteDelegate();
    	RemoteSession session = getRemoteSession();
    	try {
    		delegate.assignInputDataSource(session, pt, source);
        	}
    	catch (com.ralnoro.services.ServiceException e) {
    		throw new ModelServerException(e);
        	}
    	}

	/**
     * Assign output data set for the model server.
     * @param source is the generic description of the data location
     * @param pt is the (new or existing) local physical table to use for (holding) the output data
     * @throws RemoteException if a communications error occurs between the client and the server.
     * @throws ModelServerException if there is an underlying exception within the Model Manager server
     */
    public void assignOutputDataSource(String source, PhysicalTableInterface pt) throws RemoteException, ModelServerException {
		// Same (source, pt) to (pt, source) reordering as assignInputDataSource.
		RemoteModelManagement delegate = (RemoteModelManagement) getRemoteDelegate();
		RemoteSession session = getRemoteSession();
    	try {
    		delegate.assignOutputDataSource(session, pt, source);
        	}
    	catch (com.ralnoro.services.ServiceException e) {
    		throw new ModelServerException(e);
        	}
    	}

	/**
     * Assign train data set for the model server.
     * @param source is the generic description of the data location
     * @param pt is the local physical table to use for the train data
     * @throws RemoteException if a communications error occurs between the client and the server.
     * @throws ModelServerException if there is an underlying exception within the Model Manager server
     */
    public void assignTrainDataSource(String source, PhysicalTableInterface pt) throws RemoteException, ModelServerException {
		// Same (source, pt) to (pt, source) reordering as assignInputDataSource.
		RemoteModelManagement delegate = (RemoteModelManagement) getRemoteDelegate();
		RemoteSession session = getRemoteSession();
    	try {
    		delegate.assignTrainDataSource(session, pt, source);
        	}	 
    	catch (com.ralnoro.services.ServiceException e) {
    		throw new ModelServerException(e);
        	}
    	}
	 
	/**
     * Assign test data set for the model server.
     * @param source is the generic description of the data location
     * @param pt is the local physical table to use for the test data
     * @throws RemoteException if a communications error occurs between the client and the server.
     * @throws ModelServerException if there is an underlying exception within the Model Manager server
     */
    public void assignTestDataSource(String source, PhysicalTableInterface pt) throws RemoteException, ModelServerException {
		// Same (source, pt) to (pt, source) reordering as assignInputDataSource.
		RemoteModelManagement delegate = (RemoteModelManagement) getRemoteDelegate();
		RemoteSession session = getRemoteSession();
    	try {
    		delegate.assignTestDataSource(session, pt, source);
        	}
    	catch (com.ralnoro.services.ServiceException e) {
    		throw new ModelServerException(e);
        	}
    	}

	/**
     * Assign the dataset to which model fit results should be written.
     * @param source is the generic description of the data location
     * @param pt is the local physical table to use for the result data
     * @throws RemoteException if a communications error occurs between the client and the server.
     * @throws ModelServerException if there is an underlying exception within the Model Manager server
     */
    public void assignResultDataSource(String source, PhysicalTableInterface pt) throws RemoteException, ModelServerException {
		// Same (source, pt) to (pt, source) reordering as assignInputDataSource.
		RemoteModelManagement delegate = (RemoteModelManagement) getRemoteDelegate();
		RemoteSession session = getRemoteSession();
    	try {
    		delegate.assignResultDataSource(session, pt, source);
        	}
    	catch (com.ralnoro.services.ServiceException e) {
    		throw new ModelServerException(e);
        	}
    	}
    
	/**
     * Assign in memory input item store binding to the project.
     * @param source is the generic description of the data location
     * @param pt is the local physical table to use for the input data
     * @throws RemoteException if a communications error occurs between the client and the server.
     * @throws ModelServerException if there is an underlying exception within the Model Manager server
     */    
    public void assignProjectInputDataSource(String source, PhysicalTableInterface pt) throws RemoteException, ModelServerException {
    	// Project-level binding; the arguments are reordered for the delegate in the same way as
    	// the non-project methods.
    	RemoteModelManagement delegate = (RemoteModelManagement) getRemoteDelegate();
    	RemoteSession session = getRemoteSession();
    	try {
    		delegate.assignProjectInputDataSource(session, pt, source);
        	}
    	catch (com.ralnoro.services.ServiceException e) {
    		throw new ModelServerException(e);
        	}
    	}

	/**
     * Assign the project output data set
     * @param source is the generic description of the data location
     * @param pt is the local physical table to use for (holding) the output data
     * @throws RemoteException if a communications error occurs between the client and the server.
     * @throws ModelServerException if there is an underlying exception within the Model Manager server
     */
    public void assignProjectOutputDataSource(String source, PhysicalTableInterface pt) throws RemoteException, ModelServerException {
		// Project-level output binding; the arguments are reordered for the delegate in the same
		// way as above.
		RemoteModelManagement delegate = (RemoteModelManagement) getRemoteDelegate();
		RemoteSession session = getRemoteSession();
    	try {
    		delegate.assignProjectOutputDataSource(session, pt, source);
        	}
    	catch (com.ralnoro.services.ServiceException e) {
    		throw new ModelServerException(e);
        	}
    	}
 
    /**
     * Unassign input data set for the model server.
     * @param source is the generic description of the data location
     * @param pt is the local physical table to use for the input data
     * @throws RemoteException if a communications error occurs between the client and the server.
     * @throws ModelServerException if there is an underlying exception within the Model Manager server
     */
    public void unassignInputDataSource(String source, PhysicalTableInterface pt) throws RemoteException, ModelServerException {
    	// Takes the same (source, pt) pair as the matching assign call, reordered the same way for
    	// the delegate. Neither argument is checked here.
    	RemoteModelManagement delegate = (RemoteModelManagement) getRemoteDelegate();
    	RemoteSession session = getRemoteSession();
    	try {
    		delegate.unassignInputDataSource(session, pt, source);
        	}
    	catch (com.ralnoro.services.ServiceException e) {
    		throw new ModelServerException(e);
        	}
    	}

	/**
     * Unassign output data set for the model server.
     * @param source is the generic description of the data location
     * @param pt is the (new or existing) local physical table to use for (holding) the output data
     * @throws RemoteException if a communications error occurs between the client and the server.
     * @throws ModelServerException if there is an underlying exception within the Model Manager server
     */
    public void unassignOutputDataSource(String source, PhysicalTableInterface pt) throws RemoteException, ModelServerException {
		// Mirrors assignOutputDataSource, including the argument reordering.
		RemoteModelManagement delegate = (RemoteModelManagement) getRemoteDelegate();
		RemoteSession session = getRemoteSession();
    	try {
    		delegate.unassignOutputDataSource(session, pt, source);
        	}
    	catch (com.ralnoro.services.ServiceException e) {
    		throw new ModelServerException(e);
        	}
    	}

	/**
     * Unassign train data set for the model server.
     * @param source is the generic description of the data location
     * @param pt is the local physical table to use for the train data
     * @throws RemoteException if a communications error occurs between the client and the server.
     * @throws ModelServerException if there is an underlying exception within the Model Manager server
     */
    public void unassignTrainDataSource(String source, PhysicalTableInterface pt) throws RemoteException, ModelServerException {
		// Mirrors assignTrainDataSource, including the argument reordering.
		RemoteModelManagement delegate = (RemoteModelManagement) getRemoteDelegate();
		RemoteSession session = getRemoteSession();
    	try {
    		delegate.unassignTrainDataSource(session, pt, source);
        	}	 
    	catch (com.ralnoro.services.ServiceException e) {
    		throw new ModelServerException(e);
        	}
    	}
	 
	/**
     * Unassign test data set for the model server.
     * @param source is the generic description of the data location
     * @param pt is the local physical table to use for the test data
     * @throws RemoteException if a communications error occurs between the client and the server.
     * @throws ModelServerException if there is an underlying exception within the Model Manager server
     */
    public void unassignTestDataSource(String source, PhysicalTableInterface pt) throws RemoteException, ModelServerException {
		// Mirrors assignTestDataSource, including the argument reordering.
		RemoteModelManagement delegate = (RemoteModelManagement) getRemoteDelegate();
		RemoteSession session = getRemoteSession();
    	try {
    		delegate.unassignTestDataSource(session, pt, source);
        	}
    	catch (com.ralnoro.services.ServiceException e) {
    		throw new ModelServerException(e);
        	}
    	}

	/**
     * Unassign the dataset to which model fit results should be written.
     * @param source is the generic description of the data location
     * @param pt is the local physical table to use for the result data
     * @throws RemoteException if a communications error occurs between the client and the server.
     * @throws ModelServerException if there is an underlying exception within the Model Manager server
     */
    public void unassignResultDataSource(String source, PhysicalTableInterface pt) throws RemoteException, ModelServerException {
		// Mirrors assignResultDataSource, including the argument reordering.
		RemoteModelManagement delegate = (RemoteModelManagement) getRemoteDelegate();
		RemoteSession session = getRemoteSession();
    	try {
    		delegate.unassignResultDataSource(session, pt, source);
        	}
    	catch (com.ralnoro.services.ServiceException e) {
    		throw new ModelServerException(e);
        	}
    	}
    
	/**
     * Unassign in memory input item store binding to the project.
     * @param source is the generic description of the data location
     * @param pt is the local physical table to use for the input data
     * @throws RemoteException if a communications error occurs between the client and the server.
     * @throws ModelServerException if there is an underlying exception within the Model Manager server
     */    
    public void unassignProjectInputDataSource(String source, PhysicalTableInterface pt) throws RemoteException, ModelServerException {
    	// Mirrors assignProjectInputDataSource, including the argument reordering.
    	RemoteModelManagement delegate = (RemoteModelManagement) getRemoteDelegate();
    	RemoteSession session = getRemoteSession();
    	try {
    		delegate.unassignProjectInputDataSource(session, pt, source);
        	}
    	catch (com.ralnoro.services.ServiceException e) {
    		throw new ModelServerException(e);
        	}
    	}

	/**
     * Unassign the project output data set
     * @param source is the generic description of the data location
     * @param pt is the local physical table to use for (holding) the output data
     * @throws RemoteException if a communications error occurs between the client and the server.
     * @throws ModelServerException if there is an underlying exception within the Model Manager server
     */
    public void unassignProjectOutputDataSource(String source, PhysicalTableInterface pt) throws RemoteException, ModelServerException {
		// Mirrors assignProjectOutputDataSource, including the argument reordering.
		RemoteModelManagement delegate = (RemoteModelManagement) getRemoteDelegate();
		RemoteSession session = getRemoteSession();
    	try {
    		delegate.unassignProjectOutputDataSource(session, pt, source);
        	}
    	catch (com.ralnoro.services.ServiceException e) {
    		throw new ModelServerException(e);
        	}
    	}
    
    
    /**
     * Invoke the job defined by the provided ScoringTask object
     *
     * @param run the task to be execute
     * @return Execution Results object, or null if no task is given
     * @throws RemoteException
     *             if a communications error occurs between the client and the server.
     * @throws com.ralnoro.services.ServiceException
     *             if there is an underlying exception within the Model Manager server
     */
    public ExecutionResults execute(ScoringTaskInterface run) throws RemoteException, com.ralnoro.services.ServiceException {
        // A null task short-circuits. No delegate or session is fetched, and the caller gets null
        // instead of an exception, so callers must handle a null result.
        if (run == null) {
            return null;
        }
        // A ServiceException from execution propagates unwrapped, as the signature declares.
        return ((RemoteModelManagement) getRemoteDelegate()).execute(getRemoteSession(), run);
    }

    /**
     * Execute the given Reporting Task.
     *
     * @param perfRepTask Performance Reporting Task
     * @return execution results, or null if no task is given
     * @throws RemoteException
     *             if a communications error occurs between the client and the server.
     * @throws com.ralnoro.services.ServiceException
     *             if there is an underlying exception within the Model Manager server
     */    
    public ExecutionResults execute(ReportingTaskInterface perfRepTask) throws RemoteException, com.ralnoro.services.ServiceException {
        // Same null short-circuit as the scoring overload: nothing is sent to the server, and null
        // is returned.
        if (perfRepTask == null) {
            return null;
        }
        return ((RemoteModelManagement) getRemoteDelegate()).execute(getRemoteSession(), perfRepTask);
    }

    /**
     * Save user preferences object state for a particular preference
     *
     * @param pref preference map object to be saved
     *
     * @throws PersistenceException
     *             if there is an issue while trying to save the preference object
     */
    public void setPreferences(java.util.Map pref) throws PersistenceException, RemoteException {
        // The preference map is sent as given and is neither copied nor checked here.
        RemoteModelManagement delegate = (RemoteModelManagement) getRemoteDelegate();
        RemoteSession session = getRemoteSession();
        try {
            delegate.setPreferences(session, pref);
        }
        catch (com.ralnoro.services.ServiceException e) {
            // Preference failures are reported as PersistenceException, not ModelServerException.
            // Callers that catch only ModelServerException will miss them.
            throw new PersistenceException(e);
        }
    }

    /**
     * Gets the current user's persisted preferences object available for this user.
     *
     * @throws PersistenceException
     *             if there is an issue while trying to access the preference object
     */
    public java.util.Map getPreferences() throws PersistenceException, RemoteException {
        RemoteModelManagement delegate = (RemoteModelManagement) getRemoteDelegate();
        RemoteSession session = getRemoteSession();
        try {
            // As with setPreferences, a server failure surfaces as PersistenceException.
            return delegate.getPreferences(session);
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw new PersistenceException(e);
        }
    }
    
    /**
     * Returns array of the OMR repositories for Enterprise Miner analytical models.
     *
     * @return array of RepositoryDef objects
     * @throws RemoteException
     *             if a communications error occurs between the client and the server.
     * @throws ModelServerException
     *             if there is an underlying exception within the Model Manager server
     */
    public RepositoryDef[] getEMRepositoryDefs() throws RemoteException, ModelServerException {
        RemoteModelManagement delegate = (RemoteModelManagement) getRemoteDelegate();
        RemoteSession session = getRemoteSession();
        try {
            // These definitions come from a separate server call from getRepositoryDefs, and the
            // two results are not merged here.
            return delegate.getEMRepositoryDefs(session);
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw new ModelServerException(e);
        }
    }    
    
    /**
     * Get a model repository given its name.
     *
     * @param theRepositoryName the repository name
     * @return the model repository, or null if none matches
     * @throws RemoteException
     *             if a communications error occurs between the client and the server.
     * @throws ModelServerException
     *             if there is an underlying exception within the Model Manager server
     */
    public MMRepository getModelRepository(String theRepositoryName) throws RemoteException, ModelServerException {
        RemoteModelManagement delegate = (RemoteModelManagement) getRemoteDelegate();
        RemoteSession session = getRemoteSession();
        try {
            // The full repository list is fetched on every lookup, because nothing is cached
            // between calls. Frequent lookups each cost a round trip.
            List repositories = delegate.getMMRepositories(session);
            MMRepository myRepository = null;
            // A null list from the server is treated like an empty one, and the method then
            // returns null.
            if (repositories != null) {
                Iterator iterator = repositories.iterator();
                while (iterator.hasNext()) {
                    MMRepository candidate = (MMRepository) iterator.next();
                    // The match is case-insensitive, and the first match in server order wins. For
                    // example, with "Models" and "MODELS" both present, a lookup of "models"
                    // returns whichever comes first. A null name never matches, because
                    // equalsIgnoreCase(null) is false. A repository whose getName() returns null
                    // would throw NullPointerException here.
                    if (candidate.getName().equalsIgnoreCase(theRepositoryName)) {
                        myRepository = candidate;
                        break;
                    }
                }
            }
            // Null means no repository matched, so callers must check for it.
            return myRepository;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw new ModelServerException(e);
        }
    }

    /**
     * Publish an Analytical Model to the BIP path within a repository
     * @param analyticalModel the Analytical Model object to publish, must exist in a SaveModelObjectInterface object
     * @return a ModelContentObjectInterface object
     * @throws RemoteException
     *             if a communications error occurs between the client and the server.
     * @throws ModelServerException
     *             if there is an underlying exception within the Model Manager server
     */    
    public MetadataInterface publish(AnalyticalModelInterface analyticalModel) throws RemoteException, ModelServerException {
        RemoteModelManagement delegate = (RemoteModelManagement) getRemoteDelegate();
        RemoteSession session = getRemoteSession();
        try {
            // Only the model is sent; no repository or folder is passed on this overload. Failures
            // are wrapped in ModelServerException.
            return delegate.publish(session, analyticalModel);
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw new ModelServerException(e);
        }
    }
    
    /**
     * Publish an Analytical Model to a repository and folder
     * @param analyticalModel the Analytical Model object to publish, must exist in a SaveModelObjectInterface object
     * @param modelRepository the MMRepositoryDef object that represents the desired repository
     * @param modelFolder the FolderInterface object that represents the desired folder (ModelContentFolderObjectInterface on the BIP path)
     * @return a ModelContentObjectInterface object
     * @throws RemoteException
     *             if a communications error occurs between the client and the server.
     * @throws com.ralnoro.services.ServiceException
     *             if there is an underlying exception within the Model Manager server
     */    
    public MetadataInterface publish(AnalyticalModelInterface analyticalModel, RepositoryDef modelRepository, FolderInterface modelFolder) throws RemoteException, com.ralnoro.services.ServiceException {
        // Unlike the single-argument overload, a ServiceException propagates unwrapped here.
        return ((RemoteModelManagement) getRemoteDelegate()).publish(getRemoteSession(), analyticalModel, modelRepository, modelFolder);
    }

    /**
     * Publish an entire Enterprise Miner project
     * @param enterpriceMinerProject the Enterprise Miner Project object to publish, must exist in a SavedProjectObjectInterface object
     * @return a ModelContentObjectInterface object
     * @throws RemoteException
     *             if a communications error occurs between the client and the server.
     * @throws ModelServerException
     *             if there is an underlying exception within the Model Manager server
     */    
    public MetadataInterface publish(ProjectInterface enterpriceMinerProject) throws RemoteException, ModelServerException {
        RemoteModelManagement delegate = (RemoteModelManagement) getRemoteDelegate();
        RemoteSession session = getRemoteSession();
        try {
            // Only the project is sent. Failures are wrapped, just as in the single-argument model
            // publish.
            return delegate.publish(session, enterpriceMinerProject);
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw new ModelServerException(e);
        }
    }

    /**
     * Publish an entire Enterprise Miner project to a repository and folder
     * @param enterpriceMinerProject the Enterprise Miner Project object to publish, must exist in a SavedProjectObjectInterface object
     * @param modelRepository the MMRepositoryDef object that represents the desired repository
     * @param modelFolder the FolderInterface object that represents the desired folder (ModelContentFolderObjectInterface on the BIP path)
     * @return a ModelContentObjectInterface object
     * @throws RemoteException
     *             if a communications error occurs between the client and the server.
     * @throws com.ralnoro.services.ServiceException
     *             if there is an underlying exception within the Model Manager server
     */
    public MetadataInterface publish(ProjectInterface enterpriceMinerProject, RepositoryDef modelRepository, FolderInterface modelFolder) throws RemoteException, com.ralnoro.services.ServiceException {
        // A ServiceException propagates unwrapped here, matching the other three-argument publish.
        return ((RemoteModelManagement) getRemoteDelegate()).publish(getRemoteSession(), enterpriceMinerProject, modelRepository, modelFolder);
    }
 
    /**
     * Gets all of the Channels visible to the current session.
     * @return a list of ChannelInterface objects
     * @throws RemoteException
     *             if a communications error occurs between the client and the server.
     * @throws ModelServerException
     *             if there is an underlying exception within the Model Manager server
     */
    public List getChannels() throws RemoteException, ModelServerException {
        RemoteModelManagement delegate = (RemoteModelManagement) getRemoteDelegate();
        RemoteSession session = getRemoteSession();
        try {
            // The list is returned as the server provides it. No filtering happens here.
            return delegate.getChannels(session);
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw new ModelServerException(e);
        }
    }

    /**
     * Publish a model folder to a channel
     * @param modelFolder the MMFolderInterface object that represents the folder to publish
     * @param channelName the desired Channel
     * @param theTag the tag passed along with the publish request
     * @param permissionsMap the permission settings
     * @param emcToo whether the mining results are republished too
     * @return an ExecutionStatus object
     * @throws RemoteException
     *             if a communications error occurs between the client and the server.
     * @throws com.ralnoro.services.ServiceException
     *             if there is an underlying exception within the Model Manager server
     */
    public ExecutionStatus publish(MMFolderInterface modelFolder, ChannelInterface channelName, String theTag, java.util.Map permissionsMap, boolean emcToo) throws RemoteException, com.ralnoro.services.ServiceException {
        // This returns an ExecutionStatus, not the published object. The tag, permissions map and
        // emcToo flag are forwarded without checks, and a ServiceException propagates unwrapped.
        return ((RemoteModelManagement) getRemoteDelegate()).publish(getRemoteSession(), modelFolder, channelName, theTag, permissionsMap, emcToo);
    }
   
    /**
     * Create an instance of an object in the model repository
     *
     * @param classId the class identifier
     * @param name the name of the new object
     * @return an object in the model repository
     * @throws RemoteException
     *             if a communications error occurs between the client and the server.
     * @throws ModelServerException
     *             if there is an underlying exception within the Model Manager server
     */    
    public MetadataInterface createOMRObject(String classId, String name) throws RemoteException, ModelServerException {
        RemoteModelManagement delegate = (RemoteModelManagement) getRemoteDelegate();
        RemoteSession session = getRemoteSession();
        try {
            // classId and name are not checked here before the call. Creation happens entirely on
            // the server.
            return delegate.createOMRObject(session, classId, name);
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw new ModelServerException(e);
        }
    }

    /**
     * Get data from a PhysicalTable object as a TableData object
     *
     * @param pt the PhysicalTableDTO object that is to be used to get data from
     * @return the ExecutionResults object with a single TableData object
     * @throws RemoteException
     *             if a communications error occurs between the client and the server.
     * @throws ModelServerException
     *             if there is an underlying exception within the Model Manager server
     */    
    public ExecutionResults getPhysicalTableData(PhysicalTableDTO pt) throws RemoteException, ModelServerException {
        RemoteModelManagement delegate = (RemoteModelManagement) getRemoteDelegate();
        RemoteSession session = getRemoteSession();
        try {
            // Only the wrapped interface is sent. A null pt throws NullPointerException here
            // before any server call, and that exception reaches the caller as is rather than as
            // ModelServerException.
            return delegate.getPhysicalTableData(session, pt.getTheInterface());
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw new ModelServerException(e);
        }
    }

    /**
     * Get data from a PhysicalTable object as a TableData object for a given ScoringTask object
     *
     * @param pt the PhysicalTableDTO object that is to be used to get data from
     * @param run the ScoringTaskInterface object that is to be used to get data from
     * @return the ExecutionResults object with a single TableData object
     * @throws RemoteException
     *             if a communications error occurs between the client and the server.
     * @throws ModelServerException
     *             if there is an underlying exception within the Model Manager server
     */
    public ExecutionResults getPhysicalTableData(PhysicalTableDTO pt, ScoringTaskInterface run) throws RemoteException, ModelServerException {
        RemoteModelManagement delegate = (RemoteModelManagement) getRemoteDelegate();
        RemoteSession session = getRemoteSession();
        try {
            // Same unwrapping and null behaviour as the one-argument overload. The run is
            // forwarded unchanged.
            return delegate.getPhysicalTableData(session, pt.getTheInterface(), run);
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw new ModelServerException(e);
        }
    }

    /**
     * Get data from a Content object as a TableData object for a given Content object
     *
     * @param contentObject the ContentInterface object that is to be used to get data from
     * @return the ExecutionResults object with a single TableData object
     * @throws RemoteException
     *             if a communications error occurs between the client and the server.
     * @throws ModelServerException
     *             if there is an underlying exception within the Model Manager server
     */    
    public ExecutionResults openSasDataset(ContentInterface contentObject) throws RemoteException, ModelServerException {
        RemoteModelManagement delegate = (RemoteModelManagement) getRemoteDelegate();
        RemoteSession session = getRemoteSession();
        try {
            // The content object is forwarded unchanged. The result carries the data as
            // ExecutionResults.
            return delegate.openSasDataset(session, contentObject);
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw new ModelServerException(e);
        }
    }

    /**
     * Gets a list of persons that are visible to the current (authenticated) user.
     *
     * @return list of person objects
     * @throws RemoteException
     *             if a communications error occurs between the client and the server.
     * @throws ModelServerException
     *             if there is an underlying exception within the Model Manager server
     */
    public List getPersons() throws RemoteException, ModelServerException {
        RemoteModelManagement delegate = (RemoteModelManagement) getRemoteDelegate();
        RemoteSession session = getRemoteSession();
        try {
            // Visibility is decided by the server for the given session, and the list is returned
            // unfiltered.
            return delegate.getPersons(session);
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw new ModelServerException(e);
        }
    }

    /**
     * Gets a list of identity groups that are visible to the current (authenticated) user.
     *
     * @return list of IdentityGroup objects
     * @throws RemoteException
     *             if a communications error occurs between the client and the server.
     * @throws ModelServerException
     *             if there is an underlying exception within the Model Manager server
     */
    public List getIdentityGroups() throws RemoteException, ModelServerException {
        RemoteModelManagement delegate = (RemoteModelManagement) getRemoteDelegate();
        RemoteSession session = getRemoteSession();
        try {
            // Like getPersons, this is scoped by the session and returned as the server provides
            // it.
            return delegate.getIdentityGroups(session);
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw new ModelServerException(e);
        }
    }
    
    /**
     * Get the definitions of the repositories that can be accessed by the publish operation.
     *
     * @return array of RepositoryDef objects
     * @throws RemoteException
     *             if a communications error occurs between the client and the server.
     * @throws ModelServerException
     *             if there is an underlying exception within the Model Manager server
     */
    public RepositoryDef[] getPublishRepositoryDefs() throws RemoteException, ModelServerException {
        RemoteModelManagement delegate = (RemoteModelManagement) getRemoteDelegate();
        RemoteSession session = getRemoteSession();
        try {
            // This is a separate server call from getRepositoryDefs and getEMRepositoryDefs. The
            // three lists are not combined here.
            return delegate.getPublishRepositoryDefs(session);
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw new ModelServerException(e);
        }
    }    
    
    /**
     * Gets a list of BIP path folders within a repository visible to the current user
     *
     * @param repositoryDef For the repository definition
     * @return list of BIP root folders that are available
     * @throws RemoteException
     *             if a communications error occurs between the client and the server.
     * @throws ModelServerException
     *             if there is an underlying exception within the Model Manager server
     */
    public List getBIPRootFolders(RepositoryDef repositoryDef) throws RemoteException, ModelServerException {
        RemoteModelManagement delegate = (RemoteModelManagement) getRemoteDelegate();
        RemoteSession session = getRemoteSession();
        try {
            // The repository definition is forwarded unchanged. A null argument is not checked
            // here.
            return delegate.getBIPRootFolders(session, repositoryDef);
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw new ModelServerException(e);
        }
    }

    /**
     * Validates a list of participants.
     *
     * @param participants
     *            the list of participant names to validate
     * @return the list of resolved IdentityGroup and Person objects
     * @throws RemoteException
     *             if a communications error occurs between the client and the server.
     * @throws ModelServerException
     *             if there is an underlying exception within the Model Manager server
     */
    public List validateParticipants(List participants) throws RemoteException, ModelServerException {
        RemoteModelManagement delegate = (RemoteModelManagement) getRemoteDelegate();
        RemoteSession session = getRemoteSession();
        try {
            // The participant list is sent as given. A null or empty list is not checked here, and
            // the resolved objects come back from the server.
            return delegate.validateParticipants(session, participants);
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw new ModelServerException(e);
        }
    }
    
    /**
     * Folder Template Manager. 
     *
     * @return FolderTemplateManager
     * @throws RemoteException
     *            if a communications error occurs between the client and the server.
     * @throws ModelServerException
     *           if there is an underlying exception within the Model Manager server
     */     
    public FolderTemplateManager getFolderTemplateManager() throws RemoteException, ModelServerException {

        // The delegate is fetched even when the cached manager is about to be returned, so a
        // failing getRemoteDelegate affects every call, not just the first one.
        RemoteModelManagement delegate = (RemoteModelManagement) getRemoteDelegate();        

        try {
            // Lazy fetch: a server call happens only while the field is null.
            if (_folderTemplateMgr == null) {
                _folderTemplateMgr = delegate.getFolderTemplateManager();
                // Resources are applied once, right after the first fetch. The field is already
                // set at this point, so if applyResources throws, later calls return the cached
                // manager without applying resources again.
                _folderTemplateMgr.applyResources();
            }
            return _folderTemplateMgr;
        }
        catch (com.ralnoro.services.ServiceException e) {
             throw new ModelServerException(e);
        }
        
    }  
    
    /**
     * Lifecycle Template Manager. 
     *
     * @return LifecycleTemplateManager
     * @throws RemoteException
     *            if a communications error occurs between the client and the server.
     * @throws ModelServerException
     *           if there is an underlying exception within the Model Manager server
     */     
    public LifecycleTemplateManager getLifecycleTemplateManager() throws RemoteException, ModelServerException {

        RemoteModelManagement delegate = (RemoteModelManagement) getRemoteDelegate();        

        try {
            if (_lifecycleTemplateMgr == null) {
                // The manager is cached exactly as the delegate returns it. Unlike the other three
                // managers, no applyResources call is made for it.
                _lifecycleTemplateMgr = delegate.getLifecycleTemplateManager();
            }
            return _lifecycleTemplateMgr;
        }
        catch (com.ralnoro.services.ServiceException e) {
             throw new ModelServerException(e);
        }
        
    }      
    
    /**
     * Model Template Manager. 
     *
     * @return ModelTemplateManager
     * @throws RemoteException
     *            if a communications error occurs between the client and the server.
     * @throws ModelServerException
     *           if there is an underlying exception within the Model Manager server
     */    
    public ModelTemplateManager getModelTemplateManager() throws RemoteException, ModelServerException {

        RemoteModelManagement delegate = (RemoteModelManagement) getRemoteDelegate();        

        try {
            if (_modelTemplateMgr == null) {
                // The delegate method is spelled getModelTemplateManger, and it is called by that
                // name.
                _modelTemplateMgr = delegate.getModelTemplateManger();
                // The same ordering rule as the folder manager applies: the field is set before
                // applyResources, so a throw here leaves a cached manager that later calls return
                // as is.
                _modelTemplateMgr.applyResources();
            }
            return _modelTemplateMgr;
        }
        catch (com.ralnoro.services.ServiceException e) {
             throw new ModelServerException(e);
        }
        
    }     
    
    /**
     * Report Template Manager. 
     *
     * @return ReportTemplateManager
     * @throws RemoteException
     *            if a communications error occurs between the client and the server.
     * @throws ModelServerException
     *           if there is an underlying exception within the Model Manager server
     */    
    public ReportTemplateManager getReportTemplateManager() throws RemoteException, ModelServerException {

        RemoteModelManagement delegate = (RemoteModelManagement) getRemoteDelegate();        

        try {
            // A server call happens only while the field is null. Afterwards the cached manager is
            // reused.
            if ( _reportTemplateMgr == null ) {
                _reportTemplateMgr = delegate.getReportTemplateManager();
                // As with the folder and model managers, resources are applied only on first
                // fetch, after the field is already set.
                _reportTemplateMgr.applyResources();
            }
            return _reportTemplateMgr;
        }
        catch (com.ralnoro.services.ServiceException e) {
             throw new ModelServerException(e);
        }
        
    }
    
}
