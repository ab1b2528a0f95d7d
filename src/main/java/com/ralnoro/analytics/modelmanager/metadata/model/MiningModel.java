package com.ralnoro.analytics.modelmanager.metadata.model;

import com.ralnoro.metadata.remote.MiningResult;
import com.ralnoro.metadata.remote.impl.MiningResultImpl;
import com.ralnoro.metadata.remote.impl.MiningResultImpl_Stub;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.DAVRepositoryInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.dav.DAVEntityInterface;

import java.io.Serializable;
import java.rmi.RemoteException;

public class MiningModel extends AnalyticalModel implements
		MiningModelInterface, Serializable {
	/**
	 * This holds the class object for MiningModel. It is filled on first use by the constructors
	 * that pass it to super or this, and reused after that.
	 */
	static Class miningModelClass;
	private static final long serialVersionUID = 3256438110211291187L;

	/**
	 * Default constructor
	 * 
	 * @throws RemoteException
	 */
	public MiningModel() throws RemoteException {
		super();
	}

	/**
	 * Constructs a MiningModel folder
	 * 
	 * @param object
	 *            A MiningModel Stub implementation
	 */
	public MiningModel(Object object) throws RemoteException {
		// The conditional assigns miningModelClass only while it is null, so loadClass runs once
		// and later constructions reuse the cached value.
		super(object, (miningModelClass == null ? (miningModelClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.model.MiningModel"))
				: miningModelClass));
	}

	/**
	 * Constructs a MiningModel folder
	 * 
	 * @param _stub
	 *            A MiningModel Stub implementation
	 */
	public MiningModel(MiningResult _stub) throws RemoteException {
		this(_stub, (miningModelClass == null ? (miningModelClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.model.MiningModel"))
				: miningModelClass));
	}

	/**
	 * Constructs a MiningModel folder
	 * 
	 * @param _stub
	 *            A MiningModel Stub implementation
	 */
	public MiningModel(MiningResultImpl _stub) throws RemoteException {
		this(_stub, (miningModelClass == null ? (miningModelClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.model.MiningModel"))
				: miningModelClass));
	}

	/**
	 * Constructs a MiningModel folder
	 * 
	 * @param _stub
	 *            A MiningModel Stub implementation
	 */
	public MiningModel(MiningResultImpl_Stub _stub) throws RemoteException {
		this(_stub, (miningModelClass == null ? (miningModelClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.model.MiningModel"))
				: miningModelClass));
	}

	/**
	 * Constructs a MiningModel folder
	 * 
	 * @param objClass
	 *            The class of the model
	 */
	public MiningModel(Class objClass) throws RemoteException {
		super(objClass);
	}
	
	/**
	 * Constructs a MiningModel folder
	 * 
	 * @param _stub
	 *            A MiningModel Stub implementation
	 */
	protected MiningModel(MiningResult _stub, Class objClass) throws RemoteException {
		super(_stub, objClass);
	}

	protected MiningModel(MiningResultImpl _stub, Class objClass) throws RemoteException {
		super(_stub, objClass);
	}

	protected MiningModel(MiningResultImpl_Stub _stub, Class objClass) throws RemoteException {
		super(_stub, objClass);
	}

	/**
	 * Creates a new MiningModel as a subfolder with the specified name under
	 * the given folder, or under "/folder" if none is given.
	 * 
	 * @param repository
	 *            The DAV repository that contains the parent folder.
	 * @param miningResultName
	 *            The new name for the MiningModel.
	 * @param mmFolder
	 *            The parent folder.
	 */
	protected MiningModel(final RepositoryInterface repository,
			final String miningResultName, final FolderInterface mmFolder, final Class objClass)
			throws RemoteException {
		super(objClass);
		_repository = repository;
		// repository and miningResultName must not be null. mmFolder may be null, in which case
		// "/folder" is used as the parent.
		if (repository == null || miningResultName == null)
			throw new IllegalArgumentException();
		try {
			// Only a DAVRepositoryInterface gets a subfolder created. For any other repository the
			// object keeps just the class passed to super and the repository set above.
			if (repository instanceof DAVRepositoryInterface) {
				FolderInterface parentFolder = mmFolder;
				if (parentFolder == null)
					parentFolder = (FolderInterface) repository
							.fetch("/folder");

				// The new subfolder takes the place of the parent reference, so from here on
				// parentFolder is the model's own folder.
				parentFolder = parentFolder
						.makeSubfolder(miningResultName);
				DAVEntityInterface entity = (DAVEntityInterface) parentFolder
						.getRepositoryEntity();
				// The type attribute is set to MININGMODEL_TYPE, which marks this folder as a
				// mining model in the repository.
				entity
						.setAttribute(
								"{http://www.ralnoro.com/xml/namespace/services.webdav-1.1}type",
								MININGMODEL_TYPE);
				_repositoryObject = entity;
				_repositoryFlag = 3;
				// The change is saved with update before refresh reloads the folder. Doing these
				// in the other order would reload state that does not yet include the type
				// attribute.
				parentFolder.update();
				parentFolder.refresh();
			}
		} catch (Exception e) {
			if (isLoggingEnabled(30000,
					"com.ralnoro.services.information.metadata.MiningModel")) {
			}
			if (e instanceof RemoteException)
				throw (RemoteException) e;
			throw new RemoteException(e.getMessage(), e);

		}
	}

	public void setMiningFunction(String function) throws RemoteException,
			ServiceException {
		// The function is stored as the MM attribute "MiningFunction", the same name
		// getMiningFunction reads.
		this.setMMAttribute("MiningFunction", function);
	}

	public String getMiningFunction() throws RemoteException {
		return getMMAttribute("MiningFunction");
	}

	public String getMiningAlgorithm() throws RemoteException {
		// This reads the MM attribute "MiningAlgorithm".
		return getMMAttribute("MiningAlgorithm");

	}

	public void setMiningAlgorithm(String algorithm) throws RemoteException {
	}

	public ContentInterface getModelInputAsStream() throws RemoteException,
			ServiceException {
		return (ContentInterface) getItem(INPUTVAR_XML);
	}

	public ContentInterface getModelOutputAsStream() throws RemoteException,
			ServiceException {
		return (ContentInterface) getItem(OUTPUTVAR_XML);
	}

	public String getSourceCodeAsString() throws RemoteException,
			ServiceException {
		// The score code is read as text from the SCORE_SAS item.
		String srcCodeStr = getTextFileAsString(SCORE_SAS);
		return srcCodeStr;
	}

	public String getType() throws RemoteException {
		return MININGMODEL_TYPE;
	}

	/**
	 * This always returns an empty string, never null.
	 */
	public String getSPKLocation() throws RemoteException {
		return "";
	}
	
	/**
	 * The checked ClassNotFoundException is turned into NoClassDefFoundError. This lets the call
	 * appear inside constructor arguments to super and this, where the constructors declare only
	 * RemoteException.
	 */
	static Class loadClass(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
