package com.ralnoro.analytics.mfg.warranty.core.analysis;

import com.ralnoro.analytics.mfg.warranty.core.dview.DynamicViewFactory;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.RemoteAnalysisManagerInterface;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.ValidatedInputFields;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.WarrantyType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.net.ssl.SSLRMISocketFactories;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;

/**
 * This is the remote analysis manager, which is responsible for the collecting 
 * information about the various warranty analysis options available to the 
 * analytics user.
 *
 */
public class RemoteAnalysisManagerImpl extends UnicastRemoteObject implements RemoteAnalysisManagerInterface  {

	/**
	 * Default constructor for this manager. This manager has no state.
	 */
	public RemoteAnalysisManagerImpl() throws RemoteException {
		// Exports this object through the port and the SSL client and server socket factories
		// configured for this class, instead of the RMI defaults.
		super(SSLRMISocketFactories.getInstance().getPortForClass(0,RemoteAnalysisManagerImpl.class),
				SSLRMISocketFactories.getInstance().getRMIClientSocketFactoryForClass(RemoteAnalysisManagerImpl.class),
				SSLRMISocketFactories.getInstance().getRMIServerSocketFactoryForClass(RemoteAnalysisManagerImpl.class));	
	}
	
	
	/**
	 * Get all of the warranty types for the current session.
	 * 
	 * @param si				A SessionInfo object, containing all of the 
	 * 							information needed to do a warranty action. This 
	 * 							must not be null.
	 * 
	 * @return List of warranty types
	 * 
	 * @throws RemoteException		Indicates a RMI level failure.
	 * @throws WarrantyException	Indicates an error collecting the warranty types 
	 * 								available to the analytics user.
	 */
	public List getWarrantyTypes(SessionInfo si) throws RemoteException,
			WarrantyException {
		// Every call resolves the factory from the session passed in, so this manager keeps no
		// per-session state.
		DynamicViewFactory dvf = DynamicViewFactory.getInstance(si);
		return dvf.getWarrantyTypes();
	}

	
	/**
	 * Gets the uninitialized analysis options for the requested
	 * warranty type and analysis type.
	 * 
	 * @param si 				A SessionInfo object, containing all of the 
	 * 							information needed to do a warranty action. This 
	 * 							must not be null.
	 * @param analType 		The analysis type specifier.
	 * @param wrtyType 		The warranty type associated with the current session.
	 * 
	 * @return InputFieldHolder with the analysis options
	 * 
	 * @throws RemoteException		Indicates a RMI level failure.
	 * @throws WarrantyException	Indicates an error collecting the analysis
	 * 								options for the given warranty type and analysis.
	 */
	public InputFieldHolder getUninitializedAnalysisOptions(SessionInfo si, WarrantyType wrtyType, AnalysisType analType ) throws RemoteException,
			WarrantyException  {
		DynamicViewFactory dvf = DynamicViewFactory.getInstance(si);
		// Note the argument order: the factory takes the analysis type first. The false flag is
		// what makes these options uninitialized, unlike getAnalysisOptions.
		return dvf.getAnalysisOptions(analType,wrtyType,false);		
	}
	/**
	 * Gets the analysis types available through the session's view factory.
	 */
	public List getAnalysisTypes(SessionInfo si) throws RemoteException,
			WarrantyException   {
		DynamicViewFactory dvf = DynamicViewFactory.getInstance(si);
		return dvf.getAnalysisTypes();
	}
	
	
	/**
	 * 
	 * @param analTypeChain	The analysis type chain selection 
	 * @param isMultiPointDrillTo A boolean, if true, then the analysis type supports collecting results
	 * based on selecting distinct analysis types in each child analysis type.
	 */
	public List getChildAnalysisTypes(SessionInfo si, List analTypeChain, boolean isMultiPointDrillTo) throws RemoteException,
			WarrantyException   {
		DynamicViewFactory dvf = DynamicViewFactory.getInstance(si);
		// The session is handed to the factory again, along with the chain and the drill-to flag.
		return dvf.getChildAnalysisTypes(si,analTypeChain,isMultiPointDrillTo);
	
	}
	/**
	 * Does the base level collection of analysis options for a given warranty type 
	 * and an analysis type.
	 * 
	 * @param dataFilterId					A data filter id to apply for result
	 *                                     setting.
	 */
	public InputFieldHolder getAnalysisOptions(SessionInfo si, AnalysisType analType, WarrantyType wrtyType, ID dataFilterId ) throws RemoteException,
	 	WarrantyException {
		DynamicViewFactory dvf = DynamicViewFactory.getInstance(si);
		// The data filter id is passed through so the options reflect that filter.
		return dvf.getAnalysisOptions(analType,wrtyType,dataFilterId);
	}
	
	/** 
	 * Constructs view building Javascript script to configure the current analysis option holder to have initialized values.
	 * 
	 * @param 	analType			The analysis type associated with the user.
	 * @param	dataFilterId		The current target data filter for this analysis request
	 *										
	 */
	public String getAnalysisOptionsInitialization(SessionInfo si, AnalysisType analType, WarrantyType wrtyType, ID dataFilterId ) throws RemoteException,
	WarrantyException {
		DynamicViewFactory dvf = DynamicViewFactory.getInstance(si);
		// Returns script text built by the factory, not option objects.
		return dvf.getAnalysisOptionsInitialization(analType,wrtyType,dataFilterId);

	}	
	/**
	 * Gets the default analysis options for the given warranty type and analysis type.
	 */
	public InputFieldHolder getDefaultAnalysisOptions(SessionInfo si, WarrantyType wrtyType, AnalysisType analType) throws RemoteException,
			WarrantyException  {

		DynamicViewFactory dvf = DynamicViewFactory.getInstance(si);
		// The factory again takes the analysis type before the warranty type.
		return dvf.getDefaultAnalysisOptions(analType,wrtyType);
	}

	/**
	 * Allows a request to update the default analysis option values to the values contained
	 * in the wrapper class.
	 * 
	 * @param si 				A SessionInfo object, containing all of the 
	 * 							information needed to do a warranty action. This 
	 * 							must not be null.
	 * @param wrtyType			The warranty type associated with the current session.
	 * @param analType			The analysis type selected by analytics users.
	 * @param fields			A List of analysis option fields.
	 * 
	 * @throws RemoteException					Indicates a rmi level failure.
	 * @throws WarrantyException				
	 */
	public void updateAnalysisOptionDefaultValues(SessionInfo si, WarrantyType wrtyType, AnalysisType analType, List fields ) throws RemoteException,
			WarrantyException {
		DynamicViewFactory dvf = DynamicViewFactory.getInstance(si);
		// Changes the stored defaults for this warranty type and analysis type pair. Later
		// getDefaultAnalysisOptions calls see the new values.
		dvf.updateAnalysisOptionDefaultValues(wrtyType,analType,fields);
	
	}

	/**
	 * Unlike the other methods, this one does not declare RemoteException.
	 */
	public ValidatedInputFields validateAnalysisOptionValues(SessionInfo si, List fields ) throws WarrantyException {
		DynamicViewFactory dvf = DynamicViewFactory.getInstance(si);
		return dvf.validateInputFieldValues(fields);
	}
	
	/**
	 * This manager keeps no listeners, so registering one has no effect.
	 */
	public void addRemoteListener(RemoteSession session) throws RemoteException {
		
	}


	/**
	 * No per-session resources are held, so there is nothing to release.
	 */
	public void close(SessionInfo si) {
	}


	public void deleteRemoteListener(RemoteSession session) throws RemoteException {
		
	}

}
