package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolder;

import java.rmi.RemoteException;

/**
 * An object that represents a Retrain Folder, associated with an Analytical 
 *  Model.
 */
public class ModelRetrain extends MMFolder implements ModelRetrainInterface {
	/** serial version unique identifier */
	private static final long serialVersionUID = 2L;

	// Constructors
	/** Default constructor */
	public ModelRetrain() 						throws RemoteException { super(); }
	/** @param objClass */
	public ModelRetrain(Class objClass) 			throws RemoteException { super(objClass); }
	/** @param metaObject
	 *  @param objClass */
	public ModelRetrain(Object metaObject, Class objClass) 
										throws RemoteException { super(metaObject, objClass); }
	/** @param metaObject */
	public ModelRetrain(Object metaObject) 		throws RemoteException { super(metaObject); };


	/** Retrieve the TYPE of the folder.
	 * @return String - The associated folder type, MODELRETRAIN_TYPE */
	public String getType()						throws RemoteException 
												{ return ModelRetrain.MODELRETRAIN_TYPE; }
}   // end class ModelRetrain
