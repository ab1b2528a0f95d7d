package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import com.ralnoro.services.security.PermissionInterface;

import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.List;

/**
 * Client-side proxy for the remote object. It holds no state of its own apart from the inherited
 * remote reference. Every method below is therefore one round trip through ref.invoke, and what it
 * returns reflects the server at the moment of that call.
 */
public final class Document_Stub extends RemoteStub implements DocumentInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {

	// Cached Method objects for RMI calls
	private static Method $method_getPermission_110;
	/**
	 * Each Method field is passed to exactly one invoke call below. The numeric suffix keeps
	 * overloads of the same name apart, as with getPermissions and getSubfolders, so a field must
	 * never be reused for a different signature.
	 */
	private static Method $method_getPermissions_111;
	/**
	 * This is the overload taking an identity and an array of permission names; _111 is the
	 * one-argument form. Swapping the two would send an argument list the server method does not
	 * expect.
	 */
	private static Method $method_getPermissions_112;
	private static Method $method_getPreviousVersionNames_113;
	private static Method $method_getPrimaryPropertyGroup_114;
	private static Method $method_getProcessorInterface_115;
	private static Method $method_getPrompt_116;
	private static Method $method_getPrompts_117;
	private static Method $method_getProperties_118;
	private static Method $method_getPropertyBag_119;
	private static Method $method_getPropertySets_120;
	private static Method $method_getPropertyTemplateName_121;
	private static Method $method_getReadableUrl_122;
	private static Method $method_getRemarksList_123;
	private static Method $method_getReposId_124;
	private static Method $method_getReposKey_125;
	private static Method $method_getRepository_126;
	private static Method $method_getRepositoryEntity_127;
	private static Method $method_getRepositoryName_128;
	private static Method $method_getResponsibleParties_129;
	private static Method $method_getState_130;
	private static Method $method_getSubfolder_131;
	private static Method $method_getSubfolders_132;
	/**
	 * This is the overload taking the recurse flag; _132 is the no-argument form.
	 */
	private static Method $method_getSubfolders_133;
	private static Method $method_getTextAttachment_134;
	private static Method $method_getTextFile_135;
	private static Method $method_getTotalNumberOfItems_136;
	private static Method $method_getTrackingId_137;
	private static Method $method_getType_138;
	private static Method $method_getTypeDescriptor_139;
	private static Method $method_getUsageVersion_140;
	private static Method $method_getUsedByPrototypes_141;
	private static Method $method_getUserProperties_142;
	private static Method $method_getUsingPrototype_143;
	private static Method $method_getVersion_144;
	private static Method $method_hasDuplicate_145;
	private static Method $method_hasDuplicateSubfolder_146;

	/**
	 * Gets the object type name and descriptor for the current object
	 * 
	 * @return typeDescriptor See {@link TypeDescriptorInterface}
	 * @throws ServiceException
	 *             Thrown when a service exception occurs
	 * @throws RemoteException
	 *             Thrown when a remote exception occurs
	 */
	public com.ralnoro.services.information.publicobject.TypeDescriptorInterface getTypeDescriptor() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
		// The long passed with the Method identifies the operation to the server and must match
		// the remote method's signature. A change to parameters or return type needs a new Method
		// field and hash, not just an edited argument array. A null argument array means the call
		// takes no arguments.
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getTypeDescriptor_139, null, -976193137741915495L);
			// The cast is checked only at run time. A result of another type raises
			// ClassCastException, which the RuntimeException catch rethrows unchanged. A null
			// result passes through the cast and is returned as null.
			return (TypeDescriptorInterface) result;
		} catch (RuntimeException e) {
			// Runtime exceptions are caught first so that the catch-all at the end does not wrap
			// them in UnexpectedException.
			throw e;
		} catch (RemoteException e) {
			// RemoteException covers both transport failures and remote exceptions raised on the
			// server. It and each declared checked exception are rethrown unchanged, so callers
			// see exactly the types the interface declares.
			throw e;
		} catch (ServiceException e) {
			// ServiceException is neither a RuntimeException nor a RemoteException, since either
			// would make this catch unreachable. It therefore needs its own clause to escape
			// unwrapped.
			throw e;
		} catch (Exception e) {
			// RemoteRef.invoke is declared to throw Exception, so any checked exception this
			// method does not declare has to be wrapped before it can leave. This clause must stay
			// last; placed earlier, it would make the clauses after it unreachable, which does not
			// compile.
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Gets the {@link com.ralnoro.services.security.PermissionInterface} for the requested {@link com.ralnoro.services.information.metadata.IdentityInterface}
	 * 
	 * @param	id The {@link IdentityInterface} to check for {@link com.ralnoro.services.security.PermissionInterface}
	 * @return	The {@link com.ralnoro.services.security.PermissionInterface} for the requested {@link com.ralnoro.services.information.metadata.IdentityInterface}
	 * @throws	ServiceException Thrown when a service exception occurs
	 * @throws	RemoteException Thrown when a remote exception occurs
	 */
	public com.ralnoro.services.security.PermissionInterface getPermission(com.ralnoro.services.information.metadata.IdentityInterface id, com.ralnoro.services.security.PermissionInterface permission) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
		// Both arguments travel in one array in the order the remote method declares them,
		// identity first, then permission. Neither is checked for null here.
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getPermission_110, new Object[] {id,permission}, -3552837499407280324L);
			return (com.ralnoro.services.security.PermissionInterface) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Gets the {@link com.ralnoro.services.security.PermissionInterface} list for the requested {@link com.ralnoro.services.information.metadata.IdentityInterface}
	 * 
	 * @param	id The {@link IdentityInterface} to check for {@link com.ralnoro.services.security.PermissionInterface}
	 * @return	The {@link com.ralnoro.services.security.PermissionInterface} list for the requested {@link com.ralnoro.services.information.metadata.IdentityInterface}
	 * @throws	ServiceException Thrown when a service exception occurs
	 * @throws	RemoteException Thrown when a remote exception occurs
	 */
	public java.util.List getPermissions(com.ralnoro.services.information.metadata.IdentityInterface id) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getPermissions_111, new Object[] {id}, -1111078348527248939L);
			return (java.util.List) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Gets the {@link PermissionInterface} for the requested {@link IdentityInterface}
	 * 
	 * @param	id The {@link IdentityInterface} to check for {@link PermissionInterface}s
	 * @param	permissionNames Array of Permissions to check.
	 * @return	The {@link PermissionInterface} for the requested {@link IdentityInterface}
	 * @throws	ServiceException Thrown when a service exception occurs
	 * @throws	RemoteException Thrown when a remote exception occurs
	 */
	public java.util.List getPermissions(com.ralnoro.services.information.metadata.IdentityInterface id, java.lang.String[] permissionNames) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
		// Neither the identity, the array nor its elements are checked here; nulls are sent to the
		// server as given.
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getPermissions_112, new Object[] {id,permissionNames}, 2644692351012011472L);
			return (java.util.List) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Return a list containing the previous version object names for this object
	 * 
	 * @return the version names for this object
	 * @throws ServiceException
	 *             Thrown when a Service exception occurs
	 * @throws RemoteException
	 *             Thrown when a remote exception occurs
	 */
	public java.util.List getPreviousVersionNames() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getPreviousVersionNames_113, null, 7204703858847556635L);
			return (java.util.List) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Gets the primary PropertyGroup of this Object
	 * 
	 * @return The primary PropertyGroup
	 * @throws ServiceException
	 *             Thrown when a service exception occurs
	 * @throws RemoteException
	 *             Thrown when a remote exception occurs
	 */
	public com.ralnoro.services.information.metadata.PropertyGroupInterface getPrimaryPropertyGroup() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getPrimaryPropertyGroup_114, null, 2631389917080472673L);
			return (com.ralnoro.services.information.metadata.PropertyGroupInterface) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Gets the {@link com.ralnoro.services.information.publicobject.ProcessorInterface} according to the type specified.
	 * 
	 * @param	type The desired processor type.
	 * @return	The requested {@link com.ralnoro.services.information.publicobject.ProcessorInterface}
	 * @throws 	ServiceException Thrown when a service exception occurs
	 * @throws 	RemoteException Thrown when a remote exception occurs
	 */
	public com.ralnoro.services.information.publicobject.ProcessorInterface getProcessorInterface(java.lang.String type) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
		// The processor type string is sent unchecked. Whether an unknown or null type yields null
		// or a ServiceException is decided remotely.
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getProcessorInterface_115, new Object[] {type}, -7455685152787409860L);
			return (com.ralnoro.services.information.publicobject.ProcessorInterface) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Gets the prompt associated with this metadata
	 * 
	 * @return         		OMRPrompt associated with metadata
	 * @throws ServiceException
	 *             Thrown when a service exception occurs
	 * @throws RemoteException
	 *             Thrown when a remote exception occurs
	 */
	public BaseOMRPromptInterface getPrompt() throws ServiceException, RemoteException {
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getPrompt_116, null, -8198014781657294358L);
			return (BaseOMRPromptInterface) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Gets a list of BaseOMRPrompts associated with this metadata
	 * 
	 * @return a List instance containing BaseOMRPromptInterface objects
	 * @throws ServiceException
	 *             Thrown when a service exception occurs
	 * @throws RemoteException
	 *             Thrown when a remote exception occurs
	 */
	public List getPrompts() throws ServiceException, RemoteException {
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getPrompts_117, null, -1197915598759181214L);
			return (List) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Gets a {@link java.util.Map} containing the properties for this object
	 * 
	 * @return Map contains properties for this object
	 * @throws ServiceException
	 *             Thrown when a service exception occurs
	 * @throws RemoteException
	 *             Thrown when a remote exception occurs
	 */
	public java.util.Map getProperties() throws java.rmi.RemoteException, com.ralnoro.services.ServiceException {
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getProperties_118, null, -1106738996309419255L);
			return (java.util.Map) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Gets the PropertyBagInterface for this metadata    
	 *
	 * @return 			PropertyBagInterface for these properties
	 * @throws 			ServiceException Thrown when an API exception occurs
	 * @throws 			RemoteException Thrown when a remote exception occurs
	 */
	public PropertyBagInterface getPropertyBag() throws ServiceException, RemoteException {
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getPropertyBag_119, null, -8497447935041176273L);
			return (PropertyBagInterface) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Returns the property sets associated with this object
	 *
	 * @return List	The PropertySets which are associated with this object
	 * @throws ServiceException
	 *             Thrown when an API exception occurs
	 * @throws RemoteException
	 *             Thrown when a remote exception occurs
	 */
	public List getPropertySets() throws ServiceException, RemoteException {
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getPropertySets_120, null, -8924469251878218100L);
			return (java.util.List) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Gets the property template name
	 * 
	 * @return         		Property template name
	 * @throws 			RemoteException Thrown when a remote exception occurs
	 */
	public java.lang.String getPropertyTemplateName() throws java.rmi.RemoteException {
		// This method declares only RemoteException, so it has no ServiceException clause.
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getPropertyTemplateName_121, null, -362215203901184215L);
			return (java.lang.String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			// Because ServiceException is not declared here, a ServiceException raised on the
			// server reaches the caller wrapped in UnexpectedException. The same holds for
			// getReposId, getRepository, getRepositoryEntity, getRepositoryName, getState,
			// getTrackingId, getType and getUsageVersion. Callers of these methods that want the
			// cause must unwrap it.
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Gets a human-readable URL of this object
	 * 
	 * @return         		The human-readable URL
	 * @throws ServiceException
	 *             Thrown when a service exception occurs
	 * @throws RemoteException
	 *             Thrown when a remote exception occurs
	 */
	public java.lang.String getReadableUrl() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getReadableUrl_122, null, -8380096090967485018L);
			return (java.lang.String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Gets the remarks associated with this metadata
	 * 
	 * @return         		Remarks associated with metadata
	 * @throws ServiceException
	 *             Thrown when a service exception occurs
	 * @throws RemoteException
	 *             Thrown when a remote exception occurs
	 */
	public java.util.List getRemarksList() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getRemarksList_123, null, -2226885436011130726L);
			return (java.util.List) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Identifies the repository in which the object resides
	 * 
	 * @return 			repository id
	 * @throws RemoteException
	 *             Thrown when a remote exception occurs
	 */
	public java.lang.String getReposId() throws java.rmi.RemoteException {
		// This is declared without ServiceException, like getPropertyTemplateName, so a
		// server-side ServiceException arrives wrapped.
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getReposId_124, null, -6821354962582609225L);
			return (java.lang.String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Gets the reposKey value for this object
	 * 
	 * @return         		The reposKey for this object
	 * @throws ServiceException
	 *             Thrown when a service exception occurs
	 * @throws RemoteException
	 *             Thrown when a remote exception occurs
	 */
	public java.lang.String getReposKey() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getReposKey_125, null, -129831054376263649L);
			return (java.lang.String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Gets the {@link RepositoryInterface} which holds this object
	 * 
	 * @return         		repository
	 * @throws 			RemoteException Thrown when a remote exception occurs
	 */
	public com.ralnoro.services.information.RepositoryInterface getRepository() throws java.rmi.RemoteException {
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getRepository_126, null, -111660984176700213L);
			return (com.ralnoro.services.information.RepositoryInterface) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Reads the entity ID for the repository of this object
	 * 
	 * @return The repository&#39;s entity ID
	 * @throws 			RemoteException Thrown when a remote exception occurs
	 */
	public Object getRepositoryEntity() throws java.rmi.RemoteException {
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getRepositoryEntity_127, null, 7600504658432399519L);
			// The cast to Object constrains nothing. The caller receives whatever type the server
			// sent, or null.
			return (Object) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Identifies the name of the repository in which the object resides
	 * 
	 * @return the repository name as a string
	 * @throws RemoteException
	 *             Thrown when a remote exception occurs
	 */
	public java.lang.String getRepositoryName() throws java.rmi.RemoteException {
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getRepositoryName_128, null, -3871187540895422399L);
			return (java.lang.String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Retrieves the responsible parties for this object            
	 *
	 * @return 			List of the responsible parties for this object
	 * @throws 			ServiceException Thrown when an API exception occurs
	 * @throws 			RemoteException Thrown when a remote exception occurs
	 */
	public java.util.List getResponsibleParties() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getResponsibleParties_129, null, -2103850685834747036L);
			return (java.util.List) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Gets a int value as the state of current object
	 * 
	 * @return the state of current object.
	 * @throws RemoteException
	 *             Thrown when a remote exception occurs
	 */
	public int getState() throws java.rmi.RemoteException {
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getState_130, null, 905183520575560769L);
			// The result comes back boxed as an Integer. A null result makes intValue throw
			// NullPointerException, which passes unwrapped through the RuntimeException catch.
			// There is no default of zero.
			return ((Integer) result).intValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Gets the subfolder for the specified name
	 * 
	 * @param	name The subfolder name
	 * @return	Requested subfolder
	 * @throws 	ServiceException Thrown when an API exception occurs
	 * @throws 	RemoteException Thrown when a remote exception occurs
	 */
	public com.ralnoro.services.information.metadata.FolderInterface getSubfolder(String name) throws ServiceException, RemoteException {
		// The name is sent unchecked. A null or unknown name is handled by the server, either as a
		// null return or as a ServiceException.
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getSubfolder_131, new Object[] {name}, 311806701885225692L);
			return (FolderInterface) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Returns a list of subfolders of this folder
	 * 
	 * @return	List of subfolders of this folder
	 * @throws ServiceException
	 *             Thrown when an API exception occurs
	 * @throws RemoteException
	 *             Thrown when a remote exception occurs
	 */
	public List getSubfolders() throws ServiceException, RemoteException {
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getSubfolders_132, null, -137746283044323391L);
			return (List) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Returns a list of subfolders of this folder
	 * 
	 * @param	recurse If true, retrieve all subfolders of this folder and its sub-folders.
	 * @return	List of subfolders of this folder
	 * @throws ServiceException
	 *             Thrown when an API exception occurs
	 * @throws RemoteException
	 *             Thrown when a remote exception occurs
	 */
	public java.util.List getSubfolders(boolean recurse) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
		// The primitive flag has to be boxed because the argument array holds objects. Using
		// Boolean.TRUE and Boolean.FALSE reuses the shared constants instead of creating new ones.
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getSubfolders_133, new Object[] {recurse ? Boolean.TRUE : Boolean.FALSE}, -4451292950316998623L);
			return (java.util.List) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Gets a reader for a text attachment for this document
	 * 
	 * @param	loc Desired locale to retrieve text file
	 * @return	File text in desired locale
	 * @throws ServiceException
	 *             Thrown when an API exception occurs
	 * @throws FileNotFoundException
	 *             Thrown when the text file was not found
	 * @throws UnsupportedEncodingException
	 *             Thrown when the locale was unsupported     
	 * @throws RemoteException
	 *             Thrown when a remote exception occurs
	 */
	public java.io.Reader getTextAttachment(java.lang.String loc) throws com.ralnoro.services.ServiceException, java.io.FileNotFoundException, java.io.UnsupportedEncodingException, java.rmi.RemoteException {
		// The locale string is sent as given. How the server maps it to a file decides which of
		// the two declared IO exceptions is thrown.
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getTextAttachment_134, new Object[] {loc}, 7208091939597851572L);
			return (java.io.Reader) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (FileNotFoundException e) {
			// FileNotFoundException and UnsupportedEncodingException are IOExceptions but not
			// RemoteExceptions, so the RemoteException clause does not catch them. Without their
			// own clauses here, they would fall through to the catch-all and reach the caller as
			// UnexpectedException instead of the declared types.
			throw e;
		} catch (UnsupportedEncodingException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Gets a reader for a text file for this document
	 * 
	 * @param	loc Desired locale to retrieve text file
	 * @return	File text in desired locale
	 * @throws ServiceException
	 *             Thrown when an API exception occurs
	 * @throws FileNotFoundException
	 *             Thrown when the text file was not found
	 * @throws UnsupportedEncodingException
	 *             Thrown when the locale was unsupported     
	 * @throws RemoteException
	 *             Thrown when a remote exception occurs
	 */
	public java.io.Reader getTextFile(java.lang.String loc) throws com.ralnoro.services.ServiceException, java.io.FileNotFoundException, java.io.UnsupportedEncodingException, java.rmi.RemoteException {
		// This uses the same handling as getTextAttachment; only the Method and its hash differ.
		// The two must not be swapped, or the server would run the other operation.
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getTextFile_135, new Object[] {loc}, 7376027017139659472L);
			return (java.io.Reader) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (FileNotFoundException e) {
			throw e;
		} catch (UnsupportedEncodingException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Gets the size of items associated with this folder, without instantiating
	 * all of them.
	 *
	 * @return 			The total number of items
	 * @throws			ServiceException Thrown when a service exception occurs
	 * @throws			RemoteException Thrown when a remote exception occurs
	 */
	public int getTotalNumberOfItems() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getTotalNumberOfItems_136, null, -7302201203350212350L);
			// Same unboxing as getState. A null count surfaces as NullPointerException, not as
			// zero items.
			return ((Integer) result).intValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Gets a unique integer identifier for this object
	 * 
	 * @return         		The tracking identifier for this object
	 * @throws 			RemoteException Thrown when a remote exception occurs
	 */
	public int getTrackingId() throws java.rmi.RemoteException {
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getTrackingId_137, null, -525969323502907592L);
			// Same unboxing as getState, and a ServiceException from the server is wrapped because
			// this method does not declare it.
			return ((Integer) result).intValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Returns the type of this object
	 * 
	 * @return the object's type
	 * @throws RemoteException
	 *             Thrown when a remote exception occurs
	 */
	public java.lang.String getType() throws java.rmi.RemoteException {
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getType_138, null, 6339767745089472097L);
			return (java.lang.String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Gets the usage version for this object
	 * 
	 * @return  UsageVersion contains the usage version number
	 * @throws 			RemoteException Thrown when a remote exception occurs
	 */
	public com.ralnoro.util.UsageVersion getUsageVersion() throws java.rmi.RemoteException {
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getUsageVersion_140, null, 2479627007455517193L);
			return (com.ralnoro.util.UsageVersion) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Returns the prototype objects that use this object
	 * 
	 * @return the prototype objects that use this object
	 * @throws ServiceException
	 *             Thrown when an API exception occurs
	 * @throws RemoteException
	 *             Thrown when a remote exception occurs
	 */
	public java.util.List getUsedByPrototypes() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getUsedByPrototypes_141, null, -871703469105856936L);
			return (java.util.List) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The properties associated with the current metadata object
	 * 
	 * @return         		A Map object containing property values
	 * @throws             ServiceException Thrown when an API exception occurs
	 * @throws             RemoteException Thrown when a remote exception occurs
	 */
	public java.util.Map getUserProperties() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getUserProperties_142, null, -3820836364472106488L);
			return (java.util.Map) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Returns the prototype used to create this object
	 * 
	 * @return the prototype used as the basis of this object
	 * @throws ServiceException
	 *             Thrown when an API exception occurs
	 * @throws RemoteException
	 *             Thrown when a remote exception occurs
	 */
	public com.ralnoro.services.information.metadata.MetadataInterface getUsingPrototype() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getUsingPrototype_143, null, 5007665736335369826L);
			return (com.ralnoro.services.information.metadata.MetadataInterface) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Returns the object with the specified previous version name for this object
	 * 
	 * @return The object with the requested version name.
	 * @throws ServiceException
	 *             Thrown when a service exception occurs
	 * @throws RemoteException
	 *             Thrown when a remote exception occurs
	 */
	public MetadataInterface getVersion(String versionName) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
		// The version name is sent unchecked. A name with no matching version is resolved by the
		// server.
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getVersion_144, new Object[] {versionName}, -7387317183264214761L);
			return (MetadataInterface) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Checks for the existence of an object matching the specified name and type
	 * 
	 * @param	name Object Name
	 * @param	objectType Object Type
	 * @return 	true if an object matching the name and type is found, false if it does not exist
	 * @throws 	ServiceException Thrown when a service exception occurs
	 * @throws 	RemoteException Thrown when a remote exception occurs
	 */
	public boolean hasDuplicate(java.lang.String name, java.lang.String objectType) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
		// The order is name first, then objectType, matching the remote signature. Since both are
		// strings, swapping them would still compile but ask a different question.
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_hasDuplicate_145, new Object[] {name,objectType}, -2389882877093995115L);
			// The result comes back boxed as a Boolean. A null result raises NullPointerException
			// rather than reading as false, so a missing answer is never taken to mean no
			// duplicate.
			return ((Boolean) result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Checks for the existence of a subfolder matching the specified name
	 * 
	 * @param	name       		Subfolder name to check
	 * @return  true if a subfolder matching the name is found, false if it does not exist
	 * @throws ServiceException
	 *             Thrown when a service exception occurs
	 * @throws RemoteException
	 *             Thrown when a remote exception occurs
	 */
	public boolean hasDuplicateSubfolder(String name) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_hasDuplicateSubfolder_146, new Object[] {name}, -5634004295841982079L);
			// Same unboxing as hasDuplicate: a null result raises NullPointerException instead of
			// returning false.
			return ((Boolean) result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

}
