package com.ralnoro.analytics.mfg.warranty.metadata;

import com.ralnoro.analytics.mfg.warranty.metadata.smartobj.RemoteAnalyticReportConSOImpl;
import com.ralnoro.analytics.mfg.warranty.metadata.smartobj.RemoteDataSelectionConSOImpl;
import com.ralnoro.analytics.mfg.warranty.metadata.smartobj.RemoteProjectConSOImpl;
import com.ralnoro.analytics.mfg.warranty.metadata.smartobj.SmartObjectUtil;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.Document;
import com.ralnoro.metadata.remote.ExternalIdentity;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.PropertyType;
import com.ralnoro.metadata.remote.impl.DocumentImpl;
import com.ralnoro.metadata.remote.impl.DocumentImpl_Stub;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.Metadata;

import java.rmi.RemoteException;
import java.text.MessageFormat;

/**
 * This class is the abstract base class for a warranty smart object that is stored as a 
 * document.  The document carries an external identity which holds the key of the
 * data base row that the document object refers to.
 */
public abstract class BaseDocumentSmartObjectStubImpl extends Metadata implements BaseDocumentSmartObjectStubInterface
{
	private static final long serialVersionUID = 16448L;
	
	/** Get the specific implementation class for the requested warranty type.
	 * @throws IllegalArgumentException if not a valid warranty smart object type */
	public static Class getImplementationClassForType(String contentType)
	{
		// Every branch below either assigns this or throws, so null is never returned.
		Class implClass = null;

		// Matching ignores case, so "warrantyproject" selects the same class as
		// WARRANTYTYPE_PROJECT. A null contentType throws NullPointerException rather than
		// IllegalArgumentException.
		if (contentType.equalsIgnoreCase(WARRANTYTYPE_PROJECT))
		{
			implClass = RemoteProjectConSOImpl.class;
		}
		else if (contentType.equalsIgnoreCase(WARRANTYTYPE_DATA_SELECTION))
		{
			implClass = RemoteDataSelectionConSOImpl.class;
		}
		else if (contentType.equalsIgnoreCase(WARRANTYTYPE_ANALYTIC_REPORT))
		{
			implClass = RemoteAnalyticReportConSOImpl.class;
		}
		else
		{
			throw new IllegalArgumentException("Failed to find implementation class for content type [" + contentType + "]");
		}
		
		return implClass;
	}


	/** 
	 * Constructor for a stub object. Note -- do not call this method 
	 * from application code.  The recommended method of creating 
	 * smart objects is from descendant classes.
	 */
	public BaseDocumentSmartObjectStubImpl() throws RemoteException 
	{ 
		this(BaseDocumentSmartObjectStubImpl.class); 
	}
	/**  
	 * Constructor for a stub object.
	 * @param theClass 
	 *   Class used for field serialization purposes 
	 */
	public BaseDocumentSmartObjectStubImpl(Class theClass) throws RemoteException 
	{
		// The single-argument constructors fix theClass to this base class. Subclasses pass their
		// own class through these two-argument forms.
		super(theClass); 
	}

	/** 
	 * Constructor for a stub object. Note -- do not call this method 
	 * from application code.  The recommended method of creating 
	 * smart objects is from descendant classes.
	 */
	public BaseDocumentSmartObjectStubImpl(Document o)
	throws RemoteException 
	{
		this(o, BaseDocumentSmartObjectStubImpl.class);
	}
    /**  
     * Constructor for a stub object.
     * @param theClass 
     *   Class used for field serialization purposes 
     */
	public BaseDocumentSmartObjectStubImpl(Document o, Class theClass)
	throws RemoteException 
	{
		super(o, theClass);
	}

	/** 
	 * Constructor for a stub object. Note -- do not call this method 
	 * from application code.  The recommended method of creating 
	 * smart objects is from descendant classes.
	 */
	public BaseDocumentSmartObjectStubImpl(DocumentImpl o)
	throws RemoteException 
	{
		this(o, BaseDocumentSmartObjectStubImpl.class);
	}
    /**  
     * Constructor for a stub object.
     * @param theClass 
     *   Class used for field serialization purposes 
     */
	public BaseDocumentSmartObjectStubImpl(DocumentImpl o, Class theClass)
	throws RemoteException 
	{
		super(o, theClass);
	}

	/** 
	 * Constructor for a stub object. Note -- do not call this method 
	 * from application code.  The recommended method of creating 
	 * smart objects is from descendant classes.
	 */
	public BaseDocumentSmartObjectStubImpl(DocumentImpl_Stub o)
	throws RemoteException 
	{
		this(o, BaseDocumentSmartObjectStubImpl.class);
	}
    /**  
     * Constructor for a stub object.
     * @param theClass 
     *   Class used for field serialization purposes 
     */
	public BaseDocumentSmartObjectStubImpl(DocumentImpl_Stub o, Class theClass)
	throws RemoteException 
	{
		super(o, theClass);
	}

	/** 
	 * Creates a new document within the metadata repository.  An external identity 
	 * object is attached to the document to store the database key for the metadata 
	 * information.  The text role and public type of the document are set to the name 
	 * of the warranty content type (project, data selection, etc.).
	 * @param repos 
	 *   Metadata repository within which the document object is to be placed
	 * @param name 
	 *   Name to be assigned to the document object
	 * @param databaseKey 
	 *   Referenced key to the database containing this information
	 * @param parentFolder 
	 *   Parent folder for the document object (may be null)
     */
	public BaseDocumentSmartObjectStubImpl(RepositoryInterface repos, String name
										 , String databaseKey, FolderInterface parentFolder)
	throws RemoteException
	{
		this(BaseDocumentSmartObjectStubImpl.class, repos, name, databaseKey, parentFolder);
	}
	
    /**  
     * Constructor for a stub object.
     * @param theClass 
     *   Class used for field serialization purposes 
     */
	public BaseDocumentSmartObjectStubImpl(Class theClass, RepositoryInterface repos, String name
										 , String databaseKey, FolderInterface parentFolder)
	throws RemoteException
	{
		super(theClass);

		// Runs after super(theClass), so the Metadata base is initialised before the repository
		// object and repository are assigned.
		doDocumentBasedSmartObjectCreationProcess(repos, name, databaseKey, parentFolder);
	}
	
	/** 
	 * Creates a new document within the metadata repository.  An external identity 
	 * object is attached to the document to store the database key for the metadata 
	 * information.  The text role and public type of the document are set to the name 
	 * of the warranty content type (project, data selection, etc.).
	 * @param repos 
	 *   Metadata repository within which the document object is to be placed
	 * @param name 
	 *   Name to be assigned to the document object
	 * @param databaseKey 
	 *   Referenced key to the database containing this information
	 * @param parentFolder 
	 *   Parent folder for the document object (may be null)
     */
	private void doDocumentBasedSmartObjectCreationProcess
	(
		RepositoryInterface repos,
		String name, 
		String databaseKey,
		FolderInterface parentFolder
	)
	throws RemoteException
	{
		try
		{
			// parentFolder is the only optional argument. This IllegalArgumentException is not a
			// ServiceException, so it leaves the method unwrapped.
			if (repos == null || name == null || databaseKey == null)
			{
				throw new IllegalArgumentException
						("Missing repository, name and/or database key during metadata object creation");
			}

			// The same derived name is given to both the Document and its ExternalIdentity.
			String kosherOMRName = SmartObjectUtil.getWarrantyOMRName(name, databaseKey);
			
			// Any RepositoryInterface that is not an OMIRepositoryInterface fails here with
			// ClassCastException, which none of the catches below handle.
			OMIRepositoryInterface omirepository = (OMIRepositoryInterface)repos;
			
			Document document = (Document)omirepository.createMetadata(kosherOMRName, "Document");

			// The caller's name is kept as the description because the object name is the derived
			// value above.
			document.setDesc(name);
			
			ExternalIdentity extIdent = (ExternalIdentity)omirepository.createMetadata(kosherOMRName, "ExternalIdentity");
			extIdent.setIdentifier(databaseKey);
			
			// This abstract method is called while the constructor is still running. A subclass
			// implementation therefore runs before the subclass's own field initialisers and must
			// not depend on them.
			String typeName = getSmartObjectTypeName();
			
			// Text role and public type both hold the type name, for example "WarrantyProject" for
			// a project document.
			document.setTextRole(typeName);
			document.setPublicType(typeName);
			document.setUsageVersion(WARRANTY_PUBLIC_TYPE_USAGE_VERSION);
			document.setURI("WarrantyStubDomainObject");

			// Assigned before the association and folder steps below, which work on this object as
			// backed by the new document.
			_repositoryObject = document;
			// Flag the repository object as newly added
			_repositoryFlag = 2;
			setRepository(repos);
	
			try
			{
				AssociationList extIdents = document.getExternalIdentities();
				extIdents.add(extIdent);
			}
			catch (Exception ex)
			{
				// A failure to link the identity leaves as a RemoteException whose message names
				// the concrete subclass.
				String message = 
					MessageFormat.format (
								RB.getStringResource("Metadata.failedMetadataObjectExtIdentAssoc.msg.txt"), 
								this.getClass().getName());
				logAndThrowSafeException(message, ex);
			}
			
			// With a null folder the document is created but filed in no folder.
			if (parentFolder != null)
			{
				try
				{
					parentFolder.addItem(this);
				}
				catch (ServiceException ex)
				{
					String message = MessageFormat.format (RB.getStringResource("Metadata.failedFolderInsert.msg.txt"), getClass().getName());
					logAndThrowSafeException(message, ex);
					}
			}

		}
		catch (ServiceException ex)
		{
			// An inner logAndThrowSafeException throws RemoteException, which this catch does not
			// handle. Only ServiceExceptions from the creation steps themselves reach here.
			String message = MessageFormat.format (RB.getStringResource("Metadata.failedMetadataObjectCreate.msg.txt"), this.getClass().getName());
			logAndThrowSafeException(message, ex);
		}
	}


	/** 
	 * Return the name of the type associated with this content smart object.
	 */
	abstract protected String getSmartObjectTypeName();

	/** 
	 * Returns the internal type name for this smart object.
	 *  
	 * @return a String which is the internal name of the type.
	 */
	public String getType()
	{
	    return getSmartObjectTypeName();
	}

	/** 
	 * Sets the database key associated with this smart object.
	 * @throws RemoteException;
	 * @throws ServiceException;
	 */
	public void setDatabaseKey(String dbKey) throws RemoteException, ServiceException
	{
		// Get and set both use only the first external identity, which is the one attached at
		// creation. A missing entity gives ServiceException; an empty identity list gives
		// IllegalStateException, which the catch turns into RemoteException.
		Document document = (Document)getRepositoryEntity();
		if (document == null)
		{
			throw new ServiceException("Failed at interface implementation method of " + this.getClass().getName());
		}
		
		try
		{
			AssociationList extIdents = document.getExternalIdentities();
			 
			if (extIdents == null || extIdents.size() == 0)
			{
				throw new IllegalStateException("Expected to find an ExternalIdentity within a Document for the Warranty Smart Object");
			}			
			
			ExternalIdentity extIdent = (ExternalIdentity)extIdents.get(0);
			extIdent.setIdentifier(dbKey);
		}
		catch (Exception e)
		{
			// Every failure in the try, including the IllegalStateException above, leaves as a
			// RemoteException whose message ends with the root cause text.
			logAndThrowSafeException("Failed to set database key of Smart Object of class", e);
		}
	}
	
	/** 
	 * Retrieves the database key associated with this smart object.
	 * @throws RemoteException;
	 * @throws ServiceException;
	 */
	public String getDatabaseKey() throws RemoteException, ServiceException
	{
		// Returned as null only if the try succeeds with a null identifier, since
		// logAndThrowSafeException always throws.
		String dbKey = null;
		Document document = (Document)getRepositoryEntity();
		if (document == null)
		{
			throw new ServiceException("Failed at interface implementation method of " + this.getClass().getName());
		}
		
		try
		{
			AssociationList extIdents = document.getExternalIdentities();
			 
			if (extIdents == null || extIdents.size() == 0)
			{
				throw new IllegalStateException("Expected to find an ExternalIdentity within a Document for the Warranty Smart Object");
			}			
			
			ExternalIdentity extIdent = (ExternalIdentity)extIdents.get(0);
			dbKey = extIdent.getIdentifier();
		}
		catch (Exception e)
		{
			logAndThrowSafeException("Failed to get database key of Smart Object of class", e);
		}
		
		return dbKey;
	}
	
	/** 
	 * Set a shared flag on or off for this smart object.
	 * <p>
	 * When this flag is set, then a property is created 
	 * with this document object of the name "WarrantySharedFlag".
	 * When it is cleared, that property is removed.
	 * @param isShared true to set the shared flag on.
	 * @return true if the flag was changed.
	 * @throws RemoteException;
	 * @throws ServiceException;
	*/
	public boolean setIsShared(boolean isShared) throws RemoteException, ServiceException
	{
		boolean isChanged = false;
		Document document = (Document)getRepositoryEntity();
		if (document == null)
		{
			throw new ServiceException("Failed at interface implementation method of " + this.getClass().getName());
		}
		
		try
		{
			// Names are compared without case, properties with null names are skipped, and the
			// search stops at the first match.
			Property warrantyShareProperty = null;
			AssociationList docProps = document.getProperties();
			for (int i = 0; docProps != null && i < docProps.size(); ++i)
			{
				Property testProperty = (Property)docProps.get(i);
				String propName = testProperty.getName();
				if (propName != null && propName.equalsIgnoreCase(WARRANTYPROPNAME_SHARED))
				{
					warrantyShareProperty = testProperty;
					break;
				}
			}
			
			// A change is made only when the requested state differs from the current one. Setting
			// the flag to its current value returns false and touches nothing.
			if (isShared && warrantyShareProperty == null)
			{
				// Uses the repository set at creation or by setRepository, and requires it to be
				// an OMIRepositoryInterface.
				OMIRepositoryInterface omirepository = (OMIRepositoryInterface)this.getRepository();

				warrantyShareProperty = (Property)omirepository.createMetadata
											(WARRANTYPROPNAME_SHARED, "Property");
				warrantyShareProperty.setName(WARRANTYPROPNAME_SHARED);
				warrantyShareProperty.setPropertyName(WARRANTYPROPNAME_SHARED);
				// The property and its PropertyType are both named WARRANTYPROPNAME_SHARED.
				// Reading the flag checks only the property name.
				PropertyType propType = (PropertyType)omirepository.createMetadata
											(WARRANTYPROPNAME_SHARED, "PropertyType");
				propType.setName(WARRANTYPROPNAME_SHARED);
				warrantyShareProperty.setOwningType(propType);
				
				docProps.add(warrantyShareProperty);
				
				isChanged = true;
			}
			else if (!isShared && warrantyShareProperty != null)
			{
				docProps.remove(warrantyShareProperty);
				isChanged = true;
			}
		}
		catch (Exception e)
		{
			logAndThrowSafeException("Failed to set shared flag of Smart Object", e);
		}

		return isChanged;
	}
	
	/** 
	 * Retrieves the shared flag for this smart object, that is, whether the
	 * document object has a property named "WarrantySharedFlag".
	 * @return true/false indicating if shared object.
	 * @throws RemoteException;
	 * @throws ServiceException;
	 */
	public boolean getIsShared() throws RemoteException, ServiceException
	{
		boolean shared = false;
		Document document = (Document)getRepositoryEntity();
		if (document == null)
		{
			throw new ServiceException("Failed at interface implementation method of " + this.getClass().getName());
		}
		
		try
		{
			// Passed as true here, while setIsShared calls getProperties() without this argument.
			boolean forceServerTrip = true;
			AssociationList docProps = document.getProperties(forceServerTrip);
			for (int i = 0; docProps != null && i < docProps.size(); ++i)
			{
				Property extIdent = (Property)docProps.get(i);
				String propName = extIdent.getName();
				if (propName != null && propName.equalsIgnoreCase(WARRANTYPROPNAME_SHARED))
				{
					shared = true;
					break;
				}
			}
		}
		catch (Exception e)
		{
			logAndThrowSafeException("Failed to access shared flag for class", e);
		}
		
		return shared;
	}

	
	/**
	 * Deletes this metadata object, along with its external identities, from the 
	 * metadata repository.
	 * @throws RemoteException if an error occurs while deleting the object.
	 */
	@Override
	public void delete() throws RemoteException
	{
		try
		{
			Document repositoryEntity = (Document)getRepositoryEntity();
			if (repositoryEntity == null)
			{
				throw new RemoteException("Failed at attempted delete of " + this.getClass().getName());
			}
		
			// Delete all of the external identities of the document object that the smart
			// object represents.
			AssociationList externalIdentities = repositoryEntity.getExternalIdentities();
			// Walks from the end so that, if a delete also removes the entry from this list, no
			// index is skipped.
			for (int i = externalIdentities.size()-1; i >= 0; --i)
			{
				ExternalIdentity externalIdentity = (ExternalIdentity)externalIdentities.get(i);
				externalIdentity.delete();
			}
		
			// The document itself is deleted only after all of its identities.
			super.delete();
		}
		catch (Exception e)
		{
			logAndThrowSafeException("Failed to delete metadata object", e);
		}
	}

	/** 
	 * Log the raw message with the root cause error, get the root cause error, 
	 * come up with a safe message for this error, and throw a RemoteException.
	 */
	private void logAndThrowSafeException(String rawMessage, Throwable t) throws RemoteException
	{
		Throwable rootCause = getRootCause(t);
		String rootMessage = rootCause.getLocalizedMessage();
		// A blank message falls back to the class name. An empty NullPointerException during
		// delete thus reads "Failed to delete metadata object: java.lang.NullPointerException".
		if (rootMessage == null || rootMessage.trim().length() == 0)
		{
			rootMessage = rootCause.getClass().getName();
		}
		String message = rawMessage + ": " + rootMessage;
		// Logged at error level
		logMessage(40000, message, getClass().getName(), t);
		// The full throwable t is logged. The thrown RemoteException carries only the text, with
		// no cause attached.
		throw new RemoteException(message);
	}

	/** 
	 * Retrieves the root cause for the given exception.
	 */
	private Throwable getRootCause(Throwable e)
	{
		// Returns t itself when it has no cause.
		Throwable rootCause = e;
		while (rootCause.getCause() != null)
		{
			rootCause = rootCause.getCause();
		}
		return rootCause;
	}
}
