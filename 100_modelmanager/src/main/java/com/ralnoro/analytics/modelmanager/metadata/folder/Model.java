package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolder;

import java.rmi.RemoteException;

/**
 * An object that represents an Analytical Model.
 */
public class Model extends MMFolder implements ModelInterface 
{
	/** serial version unique identifier */
	private static final long serialVersionUID = 310L;

	// Constructors
	/** Default constructor */
	public Model() throws RemoteException { super(); }
	/** @param metaObject */
	public Model(Object metaObject) throws RemoteException { super(metaObject); };
	/** @param objClass */
	protected Model(Class objClass) throws RemoteException 	{ super(objClass); }
	/** @param metaObject
	 *  @param objClass */
	protected Model(Object metaObject, Class objClass) throws RemoteException
												{ super(metaObject, objClass); }
	/**
	* Retrieve the TYPE of the folder.
	*
	* @return String - The associated "Model".
	* @throws RemoteException
	*/
	@Override
	public String getType() throws RemoteException { return Model.MODEL_TYPE; }
}   // end class Model
