package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.server.MMRepositoryImpl;
import com.ralnoro.analytics.modelmanager.server.RemoteModelManagementImpl;
import com.ralnoro.modelmanager.client.MetadataServiceInterface;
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
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The metadata service of the model manager: the name, description, dates, attributes and place of each object of
 * the in-memory model repository (see MMRepositoryStore). Members that no client calls answer nothing.
 */
public class MetadataDelegate implements MetadataServiceInterface {

	protected final MMRepositoryStore store = MMRepositoryStore.getInstance();

	private RemoteModelManagementImpl remoteModelManagement;

	public RemoteModelManagementImpl getRemoteModelManagement() {
		return remoteModelManagement;
	}

	public void setRemoteModelManagement(RemoteModelManagementImpl remoteModelManagement) {
		this.remoteModelManagement = remoteModelManagement;
	}

	/** The model repository of the server, as the calling user reaches it. */
	public MMRepositoryImpl getMmRepository() throws RemoteException {
		return getRemoteModelManagement().getRepository();
	}

	/** Fills the DTO with the object's id (its path URL), name, description, keys, dates, owner and type. */
	public static void fillInDTO(MetadataInterface metadata, MetadataDTO dto) throws ServiceException, RemoteException {
		MetadataDTO from = new MetadataDTO(metadata);
		dto.setId(from.getId());
		dto.setName(from.getName());
		dto.setDescription(from.getDescription());
		dto.setEntityKey(from.getEntityKey());
		dto.setEntityUrl(from.getEntityUrl());
		dto.setCreationDate(from.getCreationDate());
		dto.setModificationDate(from.getModificationDate());
		dto.setUuid(from.getUuid());
		dto.setType(from.getType());
		dto.setSmmPath(from.getSmmPath());
		dto.setOwner(from.getOwner());
		dto.setVersions(from.getVersions());
	}

	/** The DTOs of the objects of the list, in its order. */
	public static List<MetadataDTO> getDTOList(List list) throws ServiceException, RemoteException {
		List<MetadataDTO> dtos = new ArrayList<MetadataDTO>();
		for (Object metadata : list) {
			dtos.add(new MetadataDTO((MetadataInterface) metadata));
		}
		return dtos;
	}


	public MetadataDTO getMetadataRootFolder() {
		try {
			return store.toDTO(store.getRoot());
		} catch (ServiceException e) {
			throw new IllegalStateException(e);
		}
	}

	public int getState(String metadatasId) throws RemoteException {
		return 0;
	}

	public boolean isDeleted(String metadatasId) throws RemoteException {
		return store.find(metadatasId) == null;
	}

	public void setDeleted(String metadatasId) throws RemoteException {
	}

	public boolean isDestroyed(String metadatasId) throws RemoteException {
		return false;
	}

	public void destroy(String metadatasId) throws RemoteException {
	}

	public String getLockedBy(String metadatasId) throws ServiceException, RemoteException {
		return null;
	}

	public String getName(String metadatasId) throws RemoteException {
		MMRepositoryStore.Item item = store.find(metadatasId);
		return item == null ? null : item.name;
	}

	public void setName(String metadatasId, java.lang.String value) throws RemoteException {
		MMRepositoryStore.Item item = store.find(metadatasId);
		if (item != null) {
			item.name = value;
			item.modified = new java.util.Date();
		}
	}

	public String getDescription(String metadatasId) throws RemoteException {
		MMRepositoryStore.Item item = store.find(metadatasId);
		return item == null ? null : item.description;
	}

	public void setDescription(String metadatasId, String desc) throws RemoteException {
		MMRepositoryStore.Item item = store.find(metadatasId);
		if (item != null) {
			item.description = desc;
			item.modified = new java.util.Date();
		}
	}

	public String getGUID(String metadatasId) throws RemoteException {
		MMRepositoryStore.Item item = store.find(metadatasId);
		return item == null ? null : item.uuid;
	}

	public void setGUID(String metadatasId, String guid) throws RemoteException, IllegalStateException {
	}

	public String getReposId(String metadatasId) throws RemoteException {
		return store.find(metadatasId) == null ? null : MMRepositoryStore.ROOT_NAME;
	}

	public String getRepositoryName(String metadatasId) throws RemoteException {
		return store.find(metadatasId) == null ? null : MMRepositoryStore.ROOT_NAME;
	}

	public String getReposKey(String metadatasId) throws ServiceException, RemoteException {
		return null;
	}

	public String getType(String metadatasId) throws RemoteException {
		MMRepositoryStore.Item item = store.find(metadatasId);
		return item == null ? null : item.type;
	}

	public void add(String metadatasId) throws ServiceException, RemoteException {
	}

	public void update(String metadatasId) throws ServiceException, RemoteException {
	}

	public void refresh(String metadatasId) throws ServiceException, RemoteException {
	}

	public void delete(String metadatasId) throws ServiceException, RemoteException {
		store.remove(metadatasId);
	}

	public int getTrackingId(String metadatasId) throws RemoteException {
		return 0;
	}

	public Object getRepositoryEntity(String metadatasId) throws RemoteException {
		return null;
	}

	public String getEntityKey(String metadatasId) throws IllegalStateException, ServiceException, RemoteException {
		return store.get(metadatasId).id;
	}

	public String getEntityURL(String metadatasId) throws ServiceException, RemoteException {
		return store.get(metadatasId).id;
	}

	public PathUrl getPathUrl(String metadatasId) throws IllegalStateException, ServiceException, RemoteException {
		return null;
	}

	public void setRepository(String metadatasId, RepositoryInterface repos) throws IllegalStateException, RemoteException {
	}

	public RepositoryInterface getRepository(String metadatasId) throws RemoteException {
		return null;
	}

	public List getKeywords(String metadatasId) throws RemoteException {
		return new ArrayList<>();
	}

	public void addKeyword(String metadatasId, String keyword) throws ServiceException, RemoteException {
	}

	public void removeKeyword(String metadatasId, String word) throws RemoteException {
	}

	public void setKeywords(String metadatasId, List keywords) throws ServiceException, RemoteException {
	}

	public List getObjectProperties(String metadatasId) throws ServiceException, RemoteException {
		return new ArrayList<>();
	}

	public void addObjectProperty(String metadatasId, PropertyInterface property) throws ServiceException, RemoteException {
	}

	public void addObjectProperty(String metadatasId, String name, String type, String value, String qualifier) throws ServiceException, RemoteException {
	}

	public void removeObjectProperty(String metadatasId, PropertyInterface property) throws ServiceException, RemoteException {
	}

	public void setObjectProperties(String metadatasId, List properties) throws ServiceException, RemoteException {
	}

	public List getPropertySets(String metadatasId) throws ServiceException, RemoteException {
		return new ArrayList<>();
	}

	public void addPropertySet(String metadatasId, PropertySetInterface pset) throws ServiceException, RemoteException {
	}

	public void removePropertySet(String metadatasId, PropertySetInterface pset) throws ServiceException, RemoteException {
	}

	public String getPath(String metadatasId, String scope) throws ServiceException, RemoteException {
		return store.path(metadatasId);
	}

	public String getParentPath(String metadatasId, String scope) throws ServiceException, RemoteException {
		MMRepositoryStore.Item item = store.get(metadatasId);
		return item.parent == null ? null : store.path(item.parent.id);
	}

	public List getPaths(String metadatasId, String scope) throws ServiceException, RemoteException {
		return new ArrayList<>();
	}

	public Object newServiceObject(String metadatasId) throws ServiceException, RemoteException {
		return null;
	}

	public List getParents(String metadatasId) throws ServiceException, RemoteException {
		return new ArrayList<>();
	}

	public MetadataDTO getParent(String metadatasId) throws ServiceException, RemoteException {
		return store.toDTO(store.get(metadatasId).parent);
	}

	public Date getCreateDate(String metadatasId) throws ServiceException, RemoteException {
		return store.get(metadatasId).created;
	}

	public Date getModifyDate(String metadatasId) throws ServiceException, RemoteException {
		return store.get(metadatasId).modified;
	}

	public List getRemarksList(String metadatasId) throws ServiceException, RemoteException {
		return new ArrayList<>();
	}

	public void setRemarksList(String metadatasId, List remarks) throws ServiceException, RemoteException {
	}

	public PermissionInterface getPermission(String metadatasId, IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
		return null;
	}

	public void setPermission(String metadatasId, IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
	}

	public List getPermissions(String metadatasId, IdentityInterface identity) throws ServiceException, RemoteException {
		return new ArrayList<>();
	}

	public List getPermissions(String metadatasId, IdentityInterface identity, String[] filterspec) throws ServiceException, RemoteException {
		return new ArrayList<>();
	}

	public List getIdentities(String metadatasId) throws ServiceException, RemoteException {
		return new ArrayList<>();
	}

	public void addPermissions(String metadatasId, List identities, List permissions) throws ServiceException, RemoteException {
	}

	public void removePermissions(String metadatasId, List identities, List permissions) throws ServiceException, RemoteException {
	}

	public List getAccessControls(String metadatasId) throws ServiceException, RemoteException {
		return new ArrayList<>();
	}

	public void addAccessControl(String metadatasId, AccessControlEntryInterface ace) throws ServiceException, RemoteException {
	}

	public void removeAccessControl(String metadatasId, AccessControlEntryInterface ace) throws ServiceException, RemoteException {
	}

	public void moveTo(String metadatasId, FolderInterface target) throws ServiceException, RemoteException {
	}

	public MetadataInterface copyTo(String dataObejctId, FolderInterface target, String targetName) throws ServiceException, RemoteException {
		return null;
	}

	public List getExtensions(String metadatasId) throws ServiceException, RemoteException {
		return new ArrayList<>();
	}

	public void addExtension(String metadatasId, String name, String value, String namespace) throws ServiceException, RemoteException {
	}

	public void removeExtension(String metadatasId, String name) throws ServiceException, RemoteException {
	}

	public void setExtensions(String metadatasId, List extensions) throws ServiceException, RemoteException {
	}

	public boolean isAuthorized(String metadatasId, String permission) throws ServiceException, RemoteException {
		return store.find(metadatasId) != null;
	}

	public int countAssociatedObjects(String metadatasId, String assocName) throws ServiceException, RemoteException {
		return 0;
	}

	public MetadataInterface startTransaction(String metadatasId) throws ServiceException, RemoteException {
		return null;
	}

	public void commit(String metadatasId) throws ServiceException, RemoteException {
	}

	public void rollback(String metadatasId) throws ServiceException, RemoteException {
	}

	public void transactionEvent(String metadatasId, MetadataInterface dataObject) throws RemoteException {
	}

	public void addTransactionListener(String metadatasId, MetadataInterface dataObject) throws RemoteException {
	}

	public void logMessage(String metadatasId, int logLevel, String message, String userData, java.lang.Throwable t) throws RemoteException {
	}

	public void addRemark(String metadatasId, RemarksInterface remark) throws ServiceException, RemoteException {
	}

	public boolean isLoggingEnabled(String metadatasId, int logLevel, String loggerName) throws RemoteException {
		return false;
	}

	public String mapNameToFilesystem(String metadatasId, int postdir, String dataObjectName, String rootDir) throws RemoteException, IllegalArgumentException {
		return null;
	}

	public String mapUrlToFilesystem(String metadatasId, int postdir, String url, String rootDir) throws ServiceException, RemoteException, java.lang.IllegalArgumentException {
		return null;
	}

	public PropertyBagInterface getPropertyBag(String metadatasId) throws ServiceException, RemoteException {
		return null;
	}

	public void updateFromBag(String metadatasId, PropertyBagInterface bag) throws ServiceException, RemoteException {
	}

	public String toString(String metadatasId) throws RemoteException {
		MMRepositoryStore.Item item = store.find(metadatasId);
		return item == null ? null : item.name;
	}

	public int hashCode(String metadatasId) throws RemoteException {
		return 0;
	}

	public String getAttribute(String metadatasId, String name) throws ServiceException, RemoteException {
		return store.get(metadatasId).attributes.get(name);
	}

	public Map getAttributes(String metadatasId) throws ServiceException, RemoteException {
		return new HashMap<>(store.get(metadatasId).attributes);
	}

	public void setAttribute(String metadatasId, String name, String value) throws ServiceException, RemoteException {
		store.get(metadatasId).attributes.put(name, value);
	}

	public void addAttribute(String metadatasId, String name, String value) throws ServiceException, RemoteException {
		store.get(metadatasId).attributes.put(name, value);
	}

	public void deleteAttribute(String metadatasId, String name) throws ServiceException, RemoteException {
		store.get(metadatasId).attributes.remove(name);
	}

	public void setAttributes(String metadatasId, Map newAttributes) throws ServiceException, RemoteException {
		MMRepositoryStore.Item item = store.get(metadatasId);
		item.attributes.clear();
		item.attributes.putAll(newAttributes);
	}

	public void addAttributes(String metadatasId, Map newAttributes) throws ServiceException, RemoteException {
		store.get(metadatasId).attributes.putAll(newAttributes);
	}

	public void deleteAttributes(String metadatasId, List attrName) throws ServiceException, RemoteException {
		store.get(metadatasId).attributes.keySet().removeAll(attrName);
	}

	public byte[] toByteArray(String metadatasId) throws RemoteException {
		return new byte[0];
	}

	public void version(String metadatasId) throws ServiceException, RemoteException {
	}

	public void checkout(String metadatasId) throws ServiceException, RemoteException {
	}

	public void checkin(String metadatasId) throws ServiceException, RemoteException {
	}

	public void uncheckout(String metadatasId) throws ServiceException, RemoteException {
	}

	public List getPreviousVersionNames(String metadatasId) throws ServiceException, RemoteException {
		return new ArrayList<>();
	}

	public MetadataDTO getVersion(String metadatasId, String version) throws ServiceException, RemoteException {
		return null;
	}

	public void addDocument(String metadatasId, DocumentInterface document) throws ServiceException, RemoteException {
	}

	public void removeDocument(String metadatasId, DocumentInterface document) throws ServiceException, RemoteException {
	}

	public void setDocuments(String metadatasId, List documents) throws ServiceException, RemoteException {
	}

	public List getDocuments(String metadatasId) throws ServiceException, RemoteException {
		return new ArrayList<>();
	}

	public void addGroup(String metadatasId, GroupInterface group) throws ServiceException, RemoteException {
	}

	public void removeGroup(String metadatasId, GroupInterface group) throws ServiceException, RemoteException {
	}

	public void setGroups(String metadatasId, List groups) throws ServiceException, RemoteException {
	}

	public List getGroups(String metadatasId) throws ServiceException, RemoteException {
		return new ArrayList<>();
	}

	public PropertyGroupInterface getPrimaryPropertyGroup(String metadatasId) throws ServiceException, RemoteException {
		return null;
	}

	public void setPrimaryPropertyGroup(String metadatasId, PropertyGroupInterface primary) throws ServiceException, RemoteException {
	}

	public List getImplementors(String metadatasId) throws ServiceException, RemoteException {
		return new ArrayList<>();
	}

	public void addImplementor(String metadatasId, SoftwareComponentInterface sysinfo) throws ServiceException, RemoteException {
	}

	public void removeImplementor(String metadatasId, SoftwareComponentInterface sysinfo) throws ServiceException, RemoteException {
	}

	public MetadataInterface getUsingPrototype(String metadatasId) throws ServiceException, RemoteException {
		return null;
	}

	public void setUsingPrototype(String metadatasId, MetadataInterface prototype) throws ServiceException, RemoteException {
	}

	public List getUsedByPrototypes(String metadatasId) throws ServiceException, RemoteException {
		return new ArrayList<>();
	}

	public void addUsedByPrototype(String metadatasId, MetadataInterface prototype) throws ServiceException, RemoteException {
	}

	public void removeUsedByPrototype(String metadatasId, MetadataInterface prototype) throws ServiceException, RemoteException {
	}

	public List getPrompts(String metadatasId) throws ServiceException, RemoteException {
		return new ArrayList<>();
	}

	public void setPrompts(String metadatasId, List prompts) throws ServiceException, RemoteException {
	}

	public void addPrompt(String metadatasId, BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
	}

	public void removePrompt(String metadatasId, BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
	}

	public BaseOMRPromptInterface getPrompt(String metadatasId) throws ServiceException, RemoteException {
		return null;
	}

	public void setPrompt(String metadatasId, BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
	}

	public void addProcessorInterface(String metadatasId, String objectId, ProcessorInterface processor) throws ServiceException, RemoteException {
	}

	public ProcessorInterface getProcessorInterface(String metadatasId, String objectId) throws ServiceException, RemoteException {
		return null;
	}

	public String getIdentifier(String metadatasId) throws ServiceException, RemoteException {
		return store.get(metadatasId).uuid;
	}

	public PublicObjectContainerInterface getContainer(String metadatasId) throws ServiceException, RemoteException {
		return null;
	}

	public TypeDescriptorInterface getTypeDescriptor(String metadatasId) throws ServiceException, RemoteException {
		return null;
	}

	public URI getObjectURI(String metadatasId) throws ServiceException, RemoteException {
		return null;
	}

	public List getResponsibleParties(String metadatasId) throws ServiceException, RemoteException {
		return new ArrayList<>();
	}

	public void addResponsibleParty(String metadatasId, Responsibility responsibility) throws ServiceException, RemoteException {
	}

	public void removeResponsibleParty(String metadatasId, Responsibility responsibility) throws ServiceException, RemoteException {
	}

	public boolean isCompatible(String nodeId) throws RemoteException {
		return false;
	}

	public boolean isReadCompatible(String nodeId) throws RemoteException {
		return false;
	}

	public UsageVersion getUsageVersion(String nodeId) throws RemoteException {
		return null;
	}

	public boolean isObjectAlive(String metasId) throws ServiceException, RemoteException {
		return store.find(metasId) != null;
	}
}
