package com.ralnoro.analytics.mfg.warranty.metadata;

import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.Document;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.SoftwareComponent;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.metadata.remote.impl.SoftwareComponentImpl;
import com.ralnoro.metadata.remote.impl.SoftwareComponentImpl_Stub;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Factory;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.Metadata;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * This class is the abstract base class for a warranty smart object that is
 * stored as a software component object within the metadata repository.
 * The software component holds one tree per smart object type, and each
 * tree contains the smart objects of that type.
 */
public abstract class BaseSoftwareComponentSmartObjectImpl extends Metadata implements BaseSoftwareComponentSmartObjectInterface
{
	/** PUBLIC CONSTANTS *****************************/
	public final static String WARRANTY_ANALYSIS_VERSION = "4.20";

	public final static String WARRANTYTYPE_MID_TIER_APPLICATION = "app.WarrantyAnalysis";
	public final static String WARRANTYTYPE_WEB_APPLICATION = "app.WarrantyWebApplication";
		
	public final static String WARRANTYTYPE_APPLICATION_SAS_CODE_TREE_NAME = "WarrantyApplicationSASCodeTree";

	/** Static object fields *********/
	private static final long serialVersionUID = 16448L;
	/**
	 * Shared by all instances. It must be set before a component is constructed or a tree name is
	 * looked up; otherwise IllegalStateException is thrown.
	 */
	private static SmartObjectTypeTreeAssoc[] _typeToDirectoryMappings;
	
	/** Set the associations that exist between smart object type names and metadata directories that
	 * house the metadata associated with the smart object type.
	 */
	static public void setObjectTypeToDirectoryMappings
							(SmartObjectTypeTreeAssoc[] smartObjectTypeToDirectoryMap)
	{
		// The array reference is stored as given, so later changes to the caller's array are seen
		// here. Its order is the tree creation order, and lookups take the first match.
		_typeToDirectoryMappings = smartObjectTypeToDirectoryMap;
	}
	
	/** 
	 * Constructor for a stub object. Note -- do not call this method 
	 * from application code.  The recommended method of creating 
	 * smart objects is from descendant classes.
	 */
	public BaseSoftwareComponentSmartObjectImpl() throws RemoteException 
	{ 
		this(BaseSoftwareComponentSmartObjectImpl.class); 
	}
	/**  
	 * Constructor for a stub object.
	 * @param theClass 
	 *   Class used for field serialization purposes 
	 */
	public BaseSoftwareComponentSmartObjectImpl(Class theClass) throws RemoteException 
	{
		super(theClass); 
	}

	/** 
	 * Constructor for a stub object. Note -- do not call this method 
	 * from application code.  The recommended method of creating 
	 * smart objects is from descendant classes.
	 */
	public BaseSoftwareComponentSmartObjectImpl(SoftwareComponent o) throws RemoteException 
	{
		this(o, BaseSoftwareComponentSmartObjectImpl.class);
	}
    /**  
     * Constructor for a stub object.
     * @param theClass 
     *   Class used for field serialization purposes 
     */
	public BaseSoftwareComponentSmartObjectImpl(SoftwareComponent o, Class theClass) throws RemoteException 
	{
		super(o, theClass);
	}

	/** 
	 * Constructor for a stub object. Note -- do not call this method 
	 * from application code.  The recommended method of creating 
	 * smart objects is from descendant classes.
	 */
	public BaseSoftwareComponentSmartObjectImpl(SoftwareComponentImpl o)
	throws RemoteException 
	{
		super(o, BaseSoftwareComponentSmartObjectImpl.class);
	}
    /**  
     * Constructor for a stub object.
     * @param theClass 
     *   Class used for field serialization purposes 
     */
	public BaseSoftwareComponentSmartObjectImpl(SoftwareComponentImpl o, Class theClass)
	throws RemoteException 
	{
		super(o, theClass);
	}

	/** 
	 * Constructor for a stub object. Note -- do not call this method 
	 * from application code.  The recommended method of creating 
	 * smart objects is from descendant classes.
	 */
	public BaseSoftwareComponentSmartObjectImpl(SoftwareComponentImpl_Stub o)
	throws RemoteException 
	{
		super(o, BaseSoftwareComponentSmartObjectImpl.class);
	}
    /**  
     * Constructor for a stub object.
     * @param theClass 
     *   Class used for field serialization purposes 
     */
	public BaseSoftwareComponentSmartObjectImpl(SoftwareComponentImpl_Stub o, Class theClass)
	throws RemoteException 
	{
		super(o, theClass);
	}

	/** 
	 * Creates a new software component object.  This component contains one tree
	 * for each smart object type registered through setObjectTypeToDirectoryMappings.
	 * The members underneath these trees are the smart objects of the corresponding type.
     */
	public BaseSoftwareComponentSmartObjectImpl(RepositoryInterface repos, String name
											  , FolderInterface parent)
	throws RemoteException
	{
		this(BaseSoftwareComponentSmartObjectImpl.class, repos, name, parent);
    }
    /**  
     * Constructor for a stub object.
     * @param theClass 
     *   Class used for field serialization purposes 
     */
 	public BaseSoftwareComponentSmartObjectImpl(Class theClass, RepositoryInterface repos, String name
											  , FolderInterface parent)
	throws RemoteException
	{
		super(theClass);
		
		// Checked before any repository call. parent is the only optional argument.
		if (repos == null || name == null)
		{
			throw new IllegalArgumentException("No name provided for metadata object");
		}
		
		try
		{
			OMIRepositoryInterface omirepository = (OMIRepositoryInterface)repos;
			
			String description = null;
			SoftwareComponent softwareComponent = 
				(SoftwareComponent)omirepository.createMetadata(name, "SoftwareComponent");

			softwareComponent.setSoftwareVersion(WARRANTY_ANALYSIS_VERSION);
			// getType calls the abstract getSmartObjectTypeName during construction, so a subclass
			// implementation must not rely on its own fields.
			softwareComponent.setClassIdentifier(getType());
			
			// Add some containment trees into this object
			Tree contentTree = null;
			AssociationList softwareTrees = null;			
			try
			{
				// A failure here is logged and stops construction.
				softwareTrees = softwareComponent.getSoftwareTrees();
			} 
			catch (Exception ex)
			{
				logMessage(30000, RB.getStringResource("Metadata.failedMetadataObjectExtIdentAssoc.msg.txt"), this.getClass().getName(), ex);
				throw new RemoteException(RB.getStringResource("Metadata.failedMetadataObjectExtIdentAssoc.msg.txt"), ex);
			}
			
			// Add the type trees
			if (_typeToDirectoryMappings == null)
			{
				// Checked only after the SoftwareComponent has already been created in the
				// repository.
				throw new IllegalStateException("Must have type to tree mappings for Smart Objects");
			}
			for (int mapIdx = 0; mapIdx < _typeToDirectoryMappings.length; ++mapIdx)
			{
				SmartObjectTypeTreeAssoc assoc = _typeToDirectoryMappings[mapIdx];
				// Each tree is first created under the component name, then renamed to the
				// mapping's tree name. Its description is formatted from the mapping's type name.
				contentTree = (Tree)omirepository.createMetadata(name, "Tree");
				contentTree.setName(assoc.getTreeName());
				description = MessageFormat.format (RB.getStringResource("Metadata.containerForType.msg.fmt.txt"), assoc.getTypeName());
				contentTree.setDesc(description);
				
				try
				{
					softwareTrees.add(contentTree);
				} 
				catch (Exception ex)
				{
					logMessage(30000, RB.getStringResource("Metadata.failedMetadataObjectExtIdentAssoc.msg.txt"), this.getClass().getName(), ex);
				}
			}	
			
			_repositoryObject = softwareComponent;
			// Flag the repository object as newly added
			_repositoryFlag = 2;
			setRepository(repos);
			
			if (parent != null)
			{
				try
				{
					parent.addItem(this);
				}
				catch (ServiceException ex)
				{
					// A folder insert failure is logged, not thrown.
					logMessage(30000, RB.getStringResource("Metadata.failedFolderInsert.msg.txt"), this.getClass().getName(), ex);
				}
			}
		}
		catch (MdException ex)
		{
			// Repository failures in this constructor are logged and reported to the caller as a
			// RemoteException.
			logMessage(30000, RB.getStringResource("Metadata.failedMetadataObjectCreate.msg.txt"), this.getClass().getName(), ex);
			throw new RemoteException(RB.getStringResource("Metadata.failedMetadataObjectCreate.msg.txt"), ex);
		}
	}
	
	
	/** Return the name of the type associated with this smart object.
	 */
	abstract protected String getSmartObjectTypeName();
	
	/** Returns the internal type name for this content smart object.
	 *  
	 * @return A String which is the internal name of the type.
	 */
	public String getType()
	{
	    return getSmartObjectTypeName();
	}
	
	/**
	 * Override of base delete so that all smart object trees associated with this
	 * smart object are removed.
	 */
	@Override
	public void delete() throws ServiceException, RemoteException
	{
		try
		{
			SoftwareComponent repositoryEntity = (SoftwareComponent)getRepositoryEntity();
			if (repositoryEntity == null)
			{
				throw new ServiceException("Failed at attempted delete of " + this.getClass().getName());
			}
		
			// Delete each tree of the software component along with the objects it contains.
			AssociationList softwareTrees = repositoryEntity.getSoftwareTrees();
			// Members of each tree are deleted first, then the tree, and finally the component
			// itself.
			for (int i = softwareTrees.size()-1; i >= 0; --i)
			{
				Tree softwareTree = (Tree)softwareTrees.get(i);
				deleteContentObjectsInTree(softwareTree);
				softwareTree.delete();
			}
		
			super.delete();
		}
		catch(MdException e)
		{
			// Only MdException is wrapped here; ServiceException and RemoteException pass through
			// unchanged.
			throw new ServiceException(e, "In " + this.getClass().getName() + ":delete");
		}
	}

	/** A programmatic delete of all of the objects contained in the children of a 
	 * directory. 
	 */
	private void deleteContentObjectsInTree(Tree softwareTree) throws RemoteException, ServiceException
	{
		try
		{
			Factory factory = Factory.getInstance();

			AssociationList members = softwareTree.getMembers();
			for (int memberIdx = 0; memberIdx < members.size(); ++memberIdx)
			{
				Object member = members.get(memberIdx);
				// Each member is wrapped through Factory for this repository and deleted through
				// that wrapper rather than directly.
				MetadataInterface metaObj = factory.processWithRepository(member, getRepository());
				metaObj.setRepository(getRepository());
				metaObj.delete();
			}
		}
		catch (Exception e)
		{
			throw new ServiceException(e, "General exception in " + this.getClass().getName() + ":deleteContentObjectsInTree");
		}
	}
		
	
	/** Retrieve the containment folder for the given smart object type.
	 * These containment folders contain smart objects of a certain type.
	 * @param contentType One of the content types carried over the smart object interface.
	 * @throws RemoteException.
	 * @throws ServiceException. 
	 */ 
    public FolderInterface getContainmentFolderForType(String contentType) throws RemoteException, ServiceException
    {
		FolderInterface folderIfc = null;
		try
		{
			// An unknown type throws IllegalArgumentException before the repository is read. The
			// general catch below turns it into a ServiceException.
			String treeNameForType = getTreeNameForType(contentType);
			
			SoftwareComponent repositoryEntity = (SoftwareComponent)getRepositoryEntity();
			if (repositoryEntity == null)
			{
				throw new ServiceException("Failed at attempted retrieval from of " + this.getClass().getName());
			}
		
			AssociationList softwareTrees = repositoryEntity.getSoftwareTrees();
			for (int treeIdx = 0; treeIdx < softwareTrees.size(); ++treeIdx)
			{
				Tree softwareTree = (Tree)softwareTrees.get(treeIdx);
				// Tree names are compared without case, and the first matching tree is used.
				if (softwareTree.getName().equalsIgnoreCase(treeNameForType))
				{
					Factory factory = Factory.getInstance();
					folderIfc = (FolderInterface)factory.processWithRepository(softwareTree, getRepository());
					folderIfc.setRepository(getRepository());
					break;
				}
			}
			
			if (folderIfc == null)
			{
				// Thrown inside the try, so the general catch below wraps it in another
				// ServiceException.
				throw new ServiceException("No folder found for content type=" + contentType);
			}
		}
		catch(MdException e)
		{
			throw new ServiceException(e, "MdException in " + this.getClass().getName() 
										+ ":putContentSmartObjectIntoContainment" );
		}
		catch(Exception e)
		{
			throw new ServiceException(e, "General exception in " + this.getClass().getName() 
										+ ":putContentSmartObjectIntoContainment" );
		}

		
		return folderIfc;
    }

	/** Retrieve all document smart objects stored underneath of the given tree.
	 *
	 * @param typeName Name of type containing objects of interest
	 * 
	 * @throws RemoteException.
	 * @throws ServiceException. 
	 */ 
    public List retrieveAllDocumentSmartObjectsByType(String typeName) 
    	throws RemoteException, ServiceException
    {
		// Stays null when no tree has the mapped name. An existing tree with no Document members
		// yields an empty list.
		List docSmartObjects = null;
		try
		{
			SoftwareComponent repositoryEntity = (SoftwareComponent)getRepositoryEntity();
			if (repositoryEntity == null)
			{
				throw new ServiceException("Failed at attempted retrieval from of " + this.getClass().getName());
			}

			String treeNameForType = getTreeNameForType(typeName);

			AssociationList softwareTrees = repositoryEntity.getSoftwareTrees();
			for (int treeIdx = 0; treeIdx < softwareTrees.size(); ++treeIdx)
			{
				Tree softwareTree = (Tree)softwareTrees.get(treeIdx);
				if (softwareTree.getName().equalsIgnoreCase(treeNameForType))
				{
					Factory factory = Factory.getInstance();
					docSmartObjects = new ArrayList();

					AssociationList members = softwareTree.getMembers();
					for (int memberIdx = 0; memberIdx < members.size(); ++memberIdx)
					{
						Object member = members.get(memberIdx);
						// Members that are not Documents are skipped.
						if (member instanceof Document)
						{
							Document document = (Document)member;
							BaseDocumentSmartObjectStubInterface contentObject = 
								(BaseDocumentSmartObjectStubInterface)factory.processWithRepository(document, getRepository());
							contentObject.setRepository(getRepository());
							docSmartObjects.add(contentObject);
						}
					}

					break;
				}
			}
		}
		catch(MdException e)
		{
			throw new ServiceException(e, "MdException in " + this.getClass().getName() 
										+ ":retrieveAllDocumentSmartObjectsByType" );
		}
		catch(Exception e)
		{
			throw new ServiceException(e, "General exception in " + this.getClass().getName() 
										+ ":retrieveAllDocumentSmartObjectsByType" );
		}

		return docSmartObjects;
    }
    
	/** Return the name of the tree that should hold the type given.
	 * @throws IllegalArgumentException
	 */
	public static String getTreeNameForType(String typeName)
	{
		if (_typeToDirectoryMappings == null)
		{
			throw new IllegalStateException("Must have type to tree mappings for Smart Objects");
		}
		String treeNameForType = null;
		// Stops at the first match, ignoring case. A null typeName matches nothing and ends in
		// IllegalArgumentException.
		for (int mapIdx = 0; treeNameForType == null && mapIdx < _typeToDirectoryMappings.length; ++mapIdx)
		{
			SmartObjectTypeTreeAssoc assoc = _typeToDirectoryMappings[mapIdx];
			if (assoc.getTypeName().equalsIgnoreCase(typeName))
			{
				treeNameForType = assoc.getTreeName();
			}
		}
		if (treeNameForType == null)
		{
			throw new IllegalArgumentException("Failed to find Warranty smart object type of [" + 
												typeName + "]");
		}

		return treeNameForType;
	}

}
