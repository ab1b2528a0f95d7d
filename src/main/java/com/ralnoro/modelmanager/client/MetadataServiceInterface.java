/*
 * Declares the client-side contract for reading and changing metadata objects held by a remote
 * service, where each object is named by a string id passed as the first argument rather than held
 * as a reference. Every method except getMetadataRootFolder takes that id and declares
 * RemoteException, and many also declare ServiceException, so callers must handle both transport
 * failures and service-side rejections. The calls fall into groups for lifecycle state, naming and
 * identity, keywords, properties, permissions, transactions, versioning, attributes and related
 * objects. Results come back as MetadataDTO, MetadataInterface, raw List or Map, or plain values,
 * and because the collections are untyped, callers cast their elements.
 */
package com.ralnoro.modelmanager.client;

import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.DocumentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.GroupInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.PropertyGroupInterface;
import com.ralnoro.services.information.metadata.PropertyInterface;
import com.ralnoro.services.information.metadata.PropertySetInterface;
import com.ralnoro.services.information.metadata.RemarksInterface;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.information.publicobject.ProcessorInterface;
import com.ralnoro.services.information.publicobject.PublicObjectContainerInterface;
import com.ralnoro.services.information.publicobject.Responsibility;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import com.ralnoro.services.security.PermissionInterface;
import com.ralnoro.util.UsageVersion;

import java.net.URI;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A wrapper around @see com.ralnoro.services.information.metadata.MetadataServiceInterface;
 * This is to be used with the client.
 * @see com.ralnoro.services.information.metadata.MetadataServiceInterface
 *
 */
public interface MetadataServiceInterface {

	/**
	 * A convenience method to get a reference to MetaRootFolder.
	 * @return folder representing the metatdata root folder
	 */
	public MetadataDTO getMetadataRootFolder();

	
	
	/*
	 *  The following methods are exposed from public interface com.ralnoro.services.information.metadata.MetadataObjectInterface
	 */
	public int getState(String metadatasId) throws RemoteException;

	/**
	 * isDeleted and isDestroyed are separate queries, matching the separate setDeleted and destroy
	 * calls, so one state is checked independently of the other.
	 */
	public boolean isDeleted(String metadatasId) throws RemoteException;

	/**
	 * setDeleted takes no flag, so through this interface an object can be marked deleted but
	 * never unmarked.
	 */
	public void setDeleted(String metadatasId) throws RemoteException;

	public boolean isDestroyed(String metadatasId) throws RemoteException;

	public void destroy(String metadatasId) throws RemoteException;
	
	
	/*
	 * The following methods are exposed from public interface com.ralnoro.services.information.metadata.MetadataInterface;	
	 * Public interface com.ralnoro.services.information.metadata.MetadataInterface extends MetadataObjectInterface, IdentifiedObjectInterface;

	 * Metadata and subtypes and subinterfaces represent collection of 
	 * MetadataObjects managed by the instance of the Metadata server. 
	 * This interface defines the set of operations that the MetadataService knows about.
	 */
	
	
	public String getLockedBy(String metadatasId) throws ServiceException, RemoteException;

	/**
	 * Name and description accessors declare only RemoteException, unlike getLockedBy just above,
	 * which can also raise ServiceException.
	 */
	public String getName(String metadatasId) throws RemoteException;

	public void setName(String metadatasId, java.lang.String value) throws RemoteException;

	public String getDescription(String metadatasId) throws RemoteException;

	public void setDescription(String metadatasId, String desc) throws RemoteException;

	public String getGUID(String metadatasId) throws RemoteException;

	/**
	 * setGUID also declares IllegalStateException, so assigning a GUID can be refused because of
	 * the object's current state and not only because of a transport failure.
	 */
	public void setGUID(String metadatasId, String guid) throws RemoteException, IllegalStateException;

	/**
	 * Three separate repository identifiers are exposed: getReposId and getRepositoryName declare
	 * only RemoteException, while getReposKey can also throw ServiceException.
	 */
	public String getReposId(String metadatasId) throws RemoteException;
	
	public String getRepositoryName(String metadatasId) throws RemoteException;
	
	public String getReposKey(String metadatasId) throws ServiceException, RemoteException;

	public String getType(String metadatasId) throws  RemoteException;

	/**
	 * add, update, refresh and delete take only the id and no payload, so they act on whatever
	 * state the implementation associates with that id.
	 */
	public void add(String metadatasId) throws ServiceException, RemoteException;

	public void update(String metadatasId) throws ServiceException, RemoteException;

	public void refresh(String metadatasId) throws ServiceException, RemoteException;

	public void delete(String metadatasId) throws ServiceException, RemoteException;

	public int getTrackingId(String metadatasId) throws RemoteException;

	/**
	 * Returns a plain Object, so the caller must know the concrete entity type and cast it.
	 */
	public Object getRepositoryEntity(String metadatasId) throws RemoteException;

	
	/**
	 * getEntityKey and getPathUrl declare IllegalStateException besides ServiceException, so
	 * callers should expect a state-related failure as well as a service one.
	 */
	public String getEntityKey(String metadatasId) throws IllegalStateException, ServiceException, RemoteException;

	public String getEntityURL(String metadatasId) throws ServiceException, RemoteException;

	public PathUrl getPathUrl(String metadatasId) throws IllegalStateException, ServiceException, RemoteException;

	/**
	 * Setting the repository can also fail with IllegalStateException; getRepository below returns
	 * the same RepositoryInterface type this accepts.
	 */
	public void setRepository(String metadatasId, RepositoryInterface repos) throws IllegalStateException,
			RemoteException;

	public RepositoryInterface getRepository(String metadatasId) throws  RemoteException;

	/**
	 * Keywords travel as a raw List; addKeyword and setKeywords can throw ServiceException, while
	 * removeKeyword declares only RemoteException.
	 */
	public List getKeywords(String metadatasId) throws  RemoteException;

	public void addKeyword(String metadatasId, String keyword) throws ServiceException, RemoteException;

	public void removeKeyword(String metadatasId, String word) throws  RemoteException;

	public void setKeywords(String metadatasId, List keywords) throws ServiceException, RemoteException;

	
	/**
	 * Object properties can be read as a raw List, added or removed one at a time, or replaced
	 * wholesale with setObjectProperties.
	 */
	public List getObjectProperties(String metadatasId) throws ServiceException, RemoteException;

	public void addObjectProperty(String metadatasId, PropertyInterface property) throws ServiceException,
			RemoteException;

	/**
	 * Overload that takes the name, type, value and qualifier as four strings instead of a
	 * ready-built PropertyInterface.
	 */
	public void addObjectProperty(String metadatasId, String name, String type, String value, String qualifier)
			throws ServiceException, RemoteException;

	public void removeObjectProperty(String metadatasId, PropertyInterface property)
			throws ServiceException, RemoteException;

	public void setObjectProperties(String metadatasId, List properties) throws ServiceException, RemoteException;


	
	/**
	 * Property sets have no setter here, only add and remove of single PropertySetInterface
	 * values.
	 */
	public List getPropertySets(String metadatasId) throws ServiceException, RemoteException;

	public void addPropertySet(String metadatasId, PropertySetInterface pset) throws ServiceException,
			RemoteException;

	public void removePropertySet(String metadatasId, PropertySetInterface pset) throws ServiceException,
			RemoteException;

	
	
	
	/**
	 * Path lookups take a scope string; getPath and getParentPath each give one string, while
	 * getPaths returns a raw List for the same id and scope.
	 */
	public String getPath(String metadatasId, String scope) throws ServiceException, RemoteException;

	public String getParentPath(String metadatasId, String scope) throws ServiceException, RemoteException;

	public List getPaths(String metadatasId, String scope) throws ServiceException, RemoteException;

	/**
	 * newServiceObject returns a plain Object, so callers cast the result to the type they expect.
	 */
	public Object newServiceObject(String metadatasId) throws ServiceException, RemoteException;

	
	/**
	 * getParents returns a raw List, whereas getParent returns a single MetadataDTO.
	 */
	public List getParents(String metadatasId) throws ServiceException, RemoteException;

	public MetadataDTO getParent(String metadatasId) throws ServiceException, RemoteException;

	
	public Date getCreateDate(String metadatasId) throws ServiceException, RemoteException;

	public Date getModifyDate(String metadatasId) throws ServiceException, RemoteException;

	
	/**
	 * Remarks can be replaced as a whole list here or appended one at a time through addRemark
	 * further down.
	 */
	public List getRemarksList(String metadatasId) throws ServiceException, RemoteException;

	public void setRemarksList(String metadatasId, List remarks) throws ServiceException, RemoteException;

	
	
	/**
	 * getPermission takes both an identity and a PermissionInterface and returns a
	 * PermissionInterface, so the permission being looked up is passed in as an object rather than
	 * named by a string.
	 */
	public PermissionInterface getPermission(String metadatasId, IdentityInterface identity, PermissionInterface permission)
			throws ServiceException, RemoteException;

	public void setPermission(String metadatasId, IdentityInterface identity, PermissionInterface permission)
			throws ServiceException, RemoteException;

	/**
	 * The overload below takes the same identity and narrows the result with a String[]
	 * filterspec.
	 */
	public List getPermissions(String metadatasId, IdentityInterface identity) throws ServiceException, RemoteException;

	public List getPermissions(String metadatasId, IdentityInterface identity, String[] filterspec)
			throws ServiceException, RemoteException;
	
	public List getIdentities(String metadatasId) throws ServiceException, RemoteException;

	/**
	 * addPermissions and removePermissions take identities and permissions as two separate raw
	 * Lists rather than as pairs.
	 */
	public void addPermissions(String metadatasId, List identities, List permissions) throws ServiceException,
			RemoteException;

	public void removePermissions(String metadatasId, List identities, List permissions) throws ServiceException,
			RemoteException;

	/**
	 * Access control entries are read as a raw List and changed one AccessControlEntryInterface at
	 * a time.
	 */
	public List getAccessControls(String metadatasId) throws ServiceException, RemoteException;

	public void addAccessControl(String metadatasId, AccessControlEntryInterface ace) throws ServiceException,
			RemoteException;

	public void removeAccessControl(String metadatasId, AccessControlEntryInterface ace) throws ServiceException,
			RemoteException;

	/**
	 * moveTo takes the target as a FolderInterface reference, not as an id string like the object
	 * being moved.
	 */
	public void moveTo(String metadatasId, FolderInterface target) throws ServiceException, RemoteException;

	/**
	 * Create a new metadata object in target, a copy of dataObject.
	 *
	 * @return the new MetadataInterface thats been created in the folder target or null
	 * @throws ServiceException
	 * @throws RemoteException
	 */
	public MetadataInterface copyTo(String dataObejctId, FolderInterface target, String targetName) throws ServiceException,
			RemoteException;

	/**
	 * Extensions are added with a name, value and namespace but removed by name alone.
	 */
	public List getExtensions(String metadatasId) throws ServiceException, RemoteException;

	public void addExtension(String metadatasId, String name, String value, String namespace) throws ServiceException,
			RemoteException;

	public void removeExtension(String metadatasId, String name) throws ServiceException, RemoteException;

	public void setExtensions(String metadatasId, List extensions) throws ServiceException, RemoteException;

	/**
	 * isAuthorized names the permission as a plain string, unlike the PermissionInterface values
	 * used by getPermission and setPermission.
	 */
	public boolean isAuthorized(String metadatasId, String permission) throws ServiceException, RemoteException;

	/**
	 * Returns an int count for the association named by assocName rather than the associated
	 * objects themselves.
	 */
	public int countAssociatedObjects(String metadatasId, String assocName) throws ServiceException, RemoteException;

	/**
	 *  A convenience method for working with Metadata
	 */
	public MetadataInterface startTransaction(String metadatasId) throws ServiceException, RemoteException;
	
	/**
	 * commit and rollback take only the id and return nothing, unlike startTransaction, which
	 * returns a MetadataInterface.
	 */
	public void commit(String metadatasId) throws ServiceException, RemoteException;
	
	public void rollback(String metadatasId) throws ServiceException, RemoteException;

	
	
	/**
	 * transactionEvent and addTransactionListener both pair the id with a MetadataInterface and
	 * declare only RemoteException.
	 */
	public void transactionEvent(String metadatasId, MetadataInterface dataObject) throws RemoteException;
	
	
	
	public void addTransactionListener(String metadatasId, MetadataInterface dataObject) throws RemoteException;

	
	/**
	 * Takes a numeric log level, a message, a userData string and a Throwable alongside the id.
	 */
	public void logMessage(String metadatasId, int logLevel, String message, String userData,
			java.lang.Throwable t) throws RemoteException;
	
	
	/**
	 * addRemark appends one RemarksInterface, where setRemarksList replaces the whole list.
	 */
	public void addRemark(String metadatasId, RemarksInterface remark) throws ServiceException, RemoteException;

	/**
	 * isLoggingEnabled takes the same int log level as logMessage plus a logger name, so a level
	 * check can be made before a message is built.
	 */
	public boolean isLoggingEnabled(String metadatasId, int logLevel, String loggerName)
			throws RemoteException;

	/**
	 * Takes a metadata object name, and returns a filesystem path (directory) name, to a directory that is private to that
	 * metadata object.
	 */
	public String mapNameToFilesystem(String metadatasId, int postdir, String dataObjectName, String rootDir)
			throws RemoteException, IllegalArgumentException;

	/**
	 * Takes a metadata object url, and returns a filesystem path (directory) name, to a directory that is private to that
	 * metadata object.
	 */
	public String mapUrlToFilesystem(String metadatasId, int postdir, String url, String rootDir)
			throws ServiceException, RemoteException, java.lang.IllegalArgumentException;


	/*
	 *  PropertyBag is a serializable map of ModelPropertyType values indexed by their instance names.
	 *  Used to transmit a snapshot of the collection of properties over a remote interface, where the object instances may be updated server-side.
	 *  Eg are returned by MetaModelServiceInterface.getEntityProperties(), and updatable via a call to MetaModelServiceInterface.setEntityProperties().
	 *  PropertyBag matches ModelPropertyType instance names to property values, as defined by their corresponding types declared in the MetaModel type library.
	 */
	public PropertyBagInterface getPropertyBag(String metadatasId) throws ServiceException, RemoteException;
	
	/**
	 * updateFromBag takes a PropertyBagInterface, the same type getPropertyBag returns, together
	 * with the id of the object it is meant for.
	 */
	public void updateFromBag(String metadatasId, PropertyBagInterface bag) throws ServiceException, RemoteException;
	
	
	/* additional Exposures defined in the Base implementation*/


	public String toString(String metadatasId) throws RemoteException;

	/**
	 * Like toString(String) above, hashCode takes an id and so overloads rather than overrides the
	 * Object method; hash-based collections holding this service object never call it.
	 */
	public int hashCode(String metadatasId) throws RemoteException;


	/**
	 * Attributes are string name and value pairs; single ones are read, set, added or deleted by
	 * name, while groups are handled as a raw Map or, for deletion, a raw List of names.
	 */
	public String getAttribute(String metadatasId, String name) throws ServiceException, RemoteException;

	public Map getAttributes(String metadatasId) throws ServiceException, RemoteException;

	public void setAttribute(String metadatasId, String name, String value) throws ServiceException, RemoteException;

	public void addAttribute(String metadatasId, String name, String value) throws ServiceException, RemoteException;

	public void deleteAttribute(String metadatasId, String name) throws ServiceException, RemoteException;

	public void setAttributes(String metadatasId, Map newAttributes) throws ServiceException, RemoteException;

	public void addAttributes(String metadatasId, Map newAttributes) throws ServiceException, RemoteException;

	public void deleteAttributes(String metadatasId, List attrName) throws ServiceException, RemoteException;

	public byte[] toByteArray(String metadatasId) throws RemoteException;


	/**
	 * Versioning calls take only the id; getVersion below is the only one that also takes a
	 * version string, and it returns a MetadataDTO.
	 */
	public void version(String metadatasId) throws ServiceException, RemoteException;

	public void checkout(String metadatasId) throws ServiceException, RemoteException;

	public void checkin(String metadatasId) throws ServiceException, RemoteException;

	public void uncheckout(String metadatasId) throws ServiceException, RemoteException;

	public List getPreviousVersionNames(String metadatasId) throws ServiceException, RemoteException;

	public MetadataDTO getVersion(String metadatasId, String version) throws ServiceException, RemoteException;



	/**
	 * Documents and groups follow one pattern: add or remove one item, replace all with a raw
	 * List, or read all as a raw List.
	 */
	public void addDocument(String metadatasId, DocumentInterface document) throws ServiceException, RemoteException;

	public void removeDocument(String metadatasId, DocumentInterface document)	throws ServiceException, RemoteException;

	public void setDocuments(String metadatasId, List documents) throws ServiceException, RemoteException;

	public List getDocuments(String metadatasId) throws ServiceException, RemoteException;

	public void addGroup(String metadatasId, GroupInterface group) throws ServiceException, RemoteException;

	public void removeGroup(String metadatasId, GroupInterface group) throws ServiceException, RemoteException;

	public void setGroups(String metadatasId, List groups) throws ServiceException, RemoteException;

	public List getGroups(String metadatasId) throws ServiceException, RemoteException;

	/**
	 * The primary property group is a single PropertyGroupInterface, read and replaced as a whole.
	 */
	public PropertyGroupInterface getPrimaryPropertyGroup(String metadatasId) throws ServiceException,
			RemoteException;

	public void setPrimaryPropertyGroup(String metadatasId, PropertyGroupInterface primary)
			throws ServiceException, RemoteException;


	/**
	 * Implementors are SoftwareComponentInterface values read as a raw List and changed one at a
	 * time.
	 */
	public List getImplementors(String metadatasId) throws ServiceException, RemoteException;

	public void addImplementor(String metadatasId, SoftwareComponentInterface sysinfo) throws ServiceException,
			RemoteException;

	public void removeImplementor(String metadatasId, SoftwareComponentInterface sysinfo) throws ServiceException,
			RemoteException;

	/**
	 * A single using-prototype is read and set here, while the used-by prototypes below form a
	 * list changed one at a time.
	 */
	public MetadataInterface getUsingPrototype(String metadatasId) throws ServiceException, RemoteException;

	public void setUsingPrototype(String metadatasId, MetadataInterface prototype) throws ServiceException,
			RemoteException;

	public List getUsedByPrototypes(String metadatasId) throws ServiceException, RemoteException;

	public void addUsedByPrototype(String metadatasId, MetadataInterface prototype) throws ServiceException,
			RemoteException;

	public void removeUsedByPrototype(String metadatasId, MetadataInterface prototype) throws ServiceException,
			RemoteException;

	/**
	 * Prompts are handled both as a raw List and as a single prompt through getPrompt and
	 * setPrompt.
	 */
	public List getPrompts(String metadatasId) throws ServiceException, RemoteException;

	public void setPrompts(String metadatasId, List prompts) throws ServiceException, RemoteException;

	public void addPrompt(String metadatasId, BaseOMRPromptInterface prompt) throws ServiceException, RemoteException;

	public void removePrompt(String metadatasId, BaseOMRPromptInterface prompt) throws ServiceException,
			RemoteException;

	/**
	 * No public modifier, but interface methods are implicitly public, so getPrompt and setPrompt
	 * are as visible as the rest.
	 */
	BaseOMRPromptInterface getPrompt(String metadatasId) throws ServiceException, RemoteException;

	void setPrompt(String metadatasId, BaseOMRPromptInterface prompt) throws ServiceException,
			RemoteException;

    
	/**
	 * Processor calls take an objectId string besides the id, so one metadata object can hold
	 * processors under different object ids.
	 */
	public void addProcessorInterface(String metadatasId, String objectId, ProcessorInterface processor) throws ServiceException,
			RemoteException;

	public ProcessorInterface getProcessorInterface(String metadatasId, String objectId) throws ServiceException,
			RemoteException;

	// needed from com.ralnoro.services.information.publicobject.PublicObjectInterface
	public String getIdentifier(String metadatasId) throws ServiceException, RemoteException;

	public PublicObjectContainerInterface getContainer(String metadatasId) throws ServiceException,
			RemoteException;

	public TypeDescriptorInterface getTypeDescriptor(String metadatasId) throws ServiceException, RemoteException;

	

	/**
	 * Returns a java.net.URI, unlike getEntityURL, which returns its result as a String.
	 */
	public URI getObjectURI(String metadatasId) throws ServiceException, RemoteException;

	/**
	 * Responsible parties are Responsibility values read as a raw List and changed one at a time.
	 */
	public List getResponsibleParties(String metadatasId) throws ServiceException, RemoteException;

	public void addResponsibleParty(String metadatasId, Responsibility responsibility) throws ServiceException,
			RemoteException;

	public void removeResponsibleParty(String metadatasId, Responsibility responsibility) throws ServiceException,
			RemoteException;
	
	/**
	 * Compatibility and read compatibility are two separate boolean checks, and getUsageVersion
	 * returns the UsageVersion itself; all three declare only RemoteException.
	 */
	boolean isCompatible(String nodeId) throws RemoteException;
	
	boolean isReadCompatible(String nodeId) throws RemoteException;
	
	UsageVersion getUsageVersion(String nodeId) throws RemoteException;

	/**
	 * Verifies that the metadata object is alive, i.e. still on the server. With this function
	 * no MetadtaObject will be returned. It will only tells us whether the object is available on the backend.
	 * 
	 * @throws ServiceException
	 * @throws RemoteException
	 */
	boolean isObjectAlive(String metasId) throws ServiceException,RemoteException;
}
