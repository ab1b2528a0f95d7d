/*
 * Implements the generic metadata service over the model repository reached through the injected
 * RemoteModelManagementImpl. setRemoteModelManagement must be called before any lookup. Each
 * method resolves an id with getMmRepository().getObject, which may throw ServiceException, or
 * with getRepositoryObject, which falls back to a path URL and turns ServiceException into
 * RemoteException; it then casts and delegates. Members the repository objects do not support
 * throw the exception built by notHeld. Objects returned to callers become transfer objects
 * through newDTO, which subclasses reuse.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface;
import com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface;
import com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ModelGroupInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface;
import com.ralnoro.analytics.modelmanager.server.MMRepositoryImpl;
import com.ralnoro.analytics.modelmanager.server.RemoteModelManagementImpl;
import com.ralnoro.modelmanager.client.MetadataServiceInterface;
import com.ralnoro.modelmanager.client.RootFolderServiceInterface;
import com.ralnoro.modelmanager.domain.MMContentDTO;
import com.ralnoro.modelmanager.domain.MMFolderDTO;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.MilestoneActionDTO;
import com.ralnoro.modelmanager.domain.MilestoneDTO;
import com.ralnoro.modelmanager.domain.ModelDTO;
import com.ralnoro.modelmanager.domain.ProjectDTO;
import com.ralnoro.modelmanager.domain.ReportDTO;
import com.ralnoro.modelmanager.domain.ScoringTaskDTO;
import com.ralnoro.modelmanager.domain.VersionDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.DocumentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.GroupInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.Metadata;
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

/**
 * The metadata service of the model manager: each member looks the object of the id (its path URL) up in the model
 * repository of the server and forwards to the object's own method.
 */
public class MetadataDelegate implements MetadataServiceInterface {


	/**
	 * Injected through the setter; every repository lookup in this class and its subclasses goes
	 * through it.
	 */
	private RemoteModelManagementImpl remoteModelManagement;

	public RemoteModelManagementImpl getRemoteModelManagement() {
		return remoteModelManagement;
	}

	public void setRemoteModelManagement(RemoteModelManagementImpl remoteModelManagement) {
		this.remoteModelManagement = remoteModelManagement;
	}

	/** The model repository of the server, as the calling user reaches it. */
	public MMRepositoryImpl getMmRepository() throws RemoteException {
		// Not cached here: the repository is asked for on each call, so a replaced
		// remoteModelManagement takes effect at once.
		return getRemoteModelManagement().getRepository();
	}

	/** Fills the DTO with the object's id (its path URL), name, description, keys, dates, owner and type; without an object it stays empty (no name). */
	public static void fillInDTO(MetadataInterface metadata, MetadataDTO dto) throws ServiceException, RemoteException {
		// A null object leaves the DTO exactly as the caller passed it.
		if (metadata == null) return;
		// A full MetadataDTO is built from the object and its fields are copied one by one, so the
		// target can be any MetadataDTO subclass instance the caller created.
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
		// Always builds plain MetadataDTO objects, unlike newDTOList, which picks a subclass for
		// each kind.
		List<MetadataDTO> dtos = new ArrayList<MetadataDTO>();
		for (Object metadata : list) {
			dtos.add(new MetadataDTO((MetadataInterface) metadata));
		}
		return dtos;
	}


	/** The object of an id in the model repository, or else the object of the path URL on the metadata server that the calling user signs on to. */
	protected MetadataInterface getRepositoryObject(String id) throws RemoteException {
		// The model repository is tried first; the id is parsed as a PathUrl only when that lookup
		// returns null.
		MetadataInterface object = getMmRepository().getObject(id);
		try {
			// The explicit type argument binds the generic result of getObjectByPath. A
			// ServiceException from the fallback lookup becomes a RemoteException with its message
			// and cause kept.
			return object != null ? object : getMmRepository().getUserContext().getAuthServer().<MetadataInterface>getObjectByPath(new PathUrl(id));
		} catch (ServiceException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	/** The transfer object of the object's kind (project, version, model, file, folder ...), or null for none. */
	protected MetadataDTO newDTO(MetadataInterface metadata) throws ServiceException, RemoteException {
		// Null maps to null, so callers can pass the result of a getParent or getVersion call
		// straight in.
		if (metadata == null) {
			return null;
		}
		// The checks run in order and the first match wins. If an object implements several of
		// these interfaces, for example both ProjectInterface and MMFolderInterface, it becomes a
		// ProjectDTO, not an MMFolderDTO.
		if (metadata instanceof ProjectInterface) {
			ProjectDTO dto = new ProjectDTO();
			ProjectDelegate.fillInDTO((ProjectInterface) metadata, dto);
			return dto;
		}
		if (metadata instanceof VersionInterface) {
			VersionDTO dto = new VersionDTO();
			VersionDelegate.fillInDTO((VersionInterface) metadata, dto);
			return dto;
		}
		if (metadata instanceof AnalyticalModelInterface) {
			// The ModelDTO constructor fills the DTO itself, so fillInDTO is not applied to
			// models.
			return new ModelDTO((AnalyticalModelInterface) metadata);
		}
		if (metadata instanceof ModelGroupInterface) {
			MMFolderDTO dto = new MMFolderDTO();
			// Model groups reuse ProjectDelegate's filling, but into an MMFolderDTO.
			ProjectDelegate.fillInDTO((ModelGroupInterface) metadata, dto);
			return dto;
		}
		MetadataDTO dto;
		if (metadata instanceof MilestoneInterface) {
			dto = new MilestoneDTO();
		} else if (metadata instanceof MilestoneActionInterface) {
			dto = new MilestoneActionDTO();
		} else if (metadata instanceof ReportingTaskInterface) {
			dto = new ReportDTO();
		} else if (metadata instanceof ScoringTaskInterface) {
			dto = new ScoringTaskDTO();
		} else if (metadata instanceof ContentInterface) {
			dto = new MMContentDTO();
		} else if (metadata instanceof MMFolderInterface) {
			dto = new MMFolderDTO();
		} else {
			// Any kind not matched above gets a plain MetadataDTO holding only the common fields.
			dto = new MetadataDTO();
		}
		fillInDTO(metadata, dto);
		return dto;
	}

	/** The transfer objects of the objects of the list, each of its kind, in the list's order. */
	protected List<MetadataDTO> newDTOList(List list) throws ServiceException, RemoteException {
		List<MetadataDTO> dtos = new ArrayList<MetadataDTO>();
		// A null list yields an empty list, and a null entry becomes a null DTO because newDTO
		// returns null for it.
		if (list != null) {
			for (Object metadata : list) {
				dtos.add(newDTO((MetadataInterface) metadata));
			}
		}
		return dtos;
	}

	/** The refusal of a member that the repository's objects do not carry. */
	protected static ServiceException notHeld(String what) {
		// Builds the exception but does not throw it, so callers write "throw notHeld(...)". For
		// example, notHeld("groups") carries the message "The objects of the model repository hold
		// no groups".
		return new ServiceException("The objects of the model repository hold no " + what);
	}

	/** The root folder of the metadata server that the calling user signs on to, which the root folder service lists. */
	public MetadataDTO getMetadataRootFolder() {
		// This method declares no checked exceptions, so ServiceException and RemoteException are
		// rethrown as the unchecked IllegalStateException.
		try {
			MetadataDTO root = new MetadataDTO();
			// The id is the root folder service's fixed ID constant, not a path URL; only the id,
			// name and type are set.
			root.setId(RootFolderServiceInterface.ID);
			root.setName(getMmRepository().getUserContext().getAuthServer().getRootFolder().getName());
			root.setType("RootFolder");
			return root;
		} catch (ServiceException e) {
			throw new IllegalStateException(e.getLocalizedMessage(), e);
		} catch (RemoteException e) {
			throw new IllegalStateException(e.getLocalizedMessage(), e);
		}
	}

	public int getState(String metadatasId) throws RemoteException {
		// getState declares no ServiceException, so it throws a RemoteException that carries only
		// notHeld's message.
		throw new RemoteException(notHeld("state").getMessage());
	}

	public boolean isDeleted(String metadatasId) throws RemoteException {
		// isDeleted, setDeleted, isDestroyed and destroy cast to FolderInterface and accept path
		// URL ids through getRepositoryObject.
		return ((FolderInterface) getRepositoryObject(metadatasId)).isDeleted();
	}

	public void setDeleted(String metadatasId) throws RemoteException {
		((FolderInterface) getRepositoryObject(metadatasId)).setDeleted();
	}

	public boolean isDestroyed(String metadatasId) throws RemoteException {
		return ((FolderInterface) getRepositoryObject(metadatasId)).isDestroyed();
	}

	public void destroy(String metadatasId) throws RemoteException {
		((FolderInterface) getRepositoryObject(metadatasId)).destroy();
	}

	public String getLockedBy(String metadatasId) throws ServiceException, RemoteException {
		// Always throws, because locking is not offered for repository objects.
		throw notHeld("lock");
	}

	public String getName(String metadatasId) throws RemoteException {
		return getRepositoryObject(metadatasId).getName();
	}

	public void setName(String metadatasId, java.lang.String value) throws RemoteException {
		MetadataInterface metadata = getRepositoryObject(metadatasId);
		// Renames the object and calls update() at once; a ServiceException from either step
		// becomes a RemoteException.
		try {
			metadata.setName(value);
			metadata.update();
		} catch (ServiceException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	public String getDescription(String metadatasId) throws RemoteException {
		try {
			return getRepositoryObject(metadatasId).getDescription();
		} catch (ServiceException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	public void setDescription(String metadatasId, String desc) throws RemoteException {
		MetadataInterface metadata = getRepositoryObject(metadatasId);
		// Same pattern as setName: the description is set, update() is called, and a
		// ServiceException is wrapped.
		try {
			metadata.setDescription(desc);
			metadata.update();
		} catch (ServiceException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	public String getGUID(String metadatasId) throws RemoteException {
		try {
			return getRepositoryObject(metadatasId).getGUID();
		} catch (ServiceException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	/**
	 * Requires the concrete Metadata class, and no update() follows, unlike setName and
	 * setDescription.
	 */
	public void setGUID(String metadatasId, String guid) throws RemoteException, IllegalStateException {
		((Metadata) getRepositoryObject(metadatasId)).setGUID(guid);
	}

	public String getReposId(String metadatasId) throws RemoteException {
		try {
			return getRepositoryObject(metadatasId).getReposId();
		} catch (ServiceException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	public String getRepositoryName(String metadatasId) throws RemoteException {
		return ((Metadata) getRepositoryObject(metadatasId)).getRepositoryName();
	}

	public String getReposKey(String metadatasId) throws ServiceException, RemoteException {
		// Looks up only the model repository, with no path URL fallback, so the ServiceException
		// passes through.
		return getMmRepository().getObject(metadatasId).getReposKey();
	}

	public String getType(String metadatasId) throws RemoteException {
		try {
			return getRepositoryObject(metadatasId).getType();
		} catch (ServiceException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	public void add(String metadatasId) throws ServiceException, RemoteException {
		((Metadata) getMmRepository().getObject(metadatasId)).add();
	}

	public void update(String metadatasId) throws ServiceException, RemoteException {
		// update, refresh and delete act on the repository object directly and pass on its
		// ServiceException unchanged.
		getMmRepository().getObject(metadatasId).update();
	}

	public void refresh(String metadatasId) throws ServiceException, RemoteException {
		getMmRepository().getObject(metadatasId).refresh();
	}

	public void delete(String metadatasId) throws ServiceException, RemoteException {
		getMmRepository().getObject(metadatasId).delete();
	}

	public int getTrackingId(String metadatasId) throws RemoteException {
		return ((Metadata) getRepositoryObject(metadatasId)).getTrackingId();
	}

	public Object getRepositoryEntity(String metadatasId) throws RemoteException {
		try {
			return getRepositoryObject(metadatasId).getRepositoryEntity();
		} catch (ServiceException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	public String getEntityKey(String metadatasId) throws IllegalStateException, ServiceException, RemoteException {
		return getMmRepository().getObject(metadatasId).getEntityKey();
	}

	public String getEntityURL(String metadatasId) throws ServiceException, RemoteException {
		return getMmRepository().getObject(metadatasId).getEntityURL();
	}

	public PathUrl getPathUrl(String metadatasId) throws IllegalStateException, ServiceException, RemoteException {
		return getMmRepository().getObject(metadatasId).getPathUrl();
	}

	public void setRepository(String metadatasId, RepositoryInterface repos) throws IllegalStateException, RemoteException {
		getRepositoryObject(metadatasId).setRepository(repos);
	}

	public RepositoryInterface getRepository(String metadatasId) throws RemoteException {
		try {
			return (RepositoryInterface) getRepositoryObject(metadatasId).getRepository();
		} catch (ServiceException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	public List getKeywords(String metadatasId) throws RemoteException {
		return ((Metadata) getRepositoryObject(metadatasId)).getKeywords();
	}

	public void addKeyword(String metadatasId, String keyword) throws ServiceException, RemoteException {
		// addKeyword and setKeywords look up only the model repository and call update() after the
		// change; removeKeyword also accepts a path URL.
		MetadataInterface metadata = getMmRepository().getObject(metadatasId);
		metadata.addKeyword(keyword);
		metadata.update();
	}

	public void removeKeyword(String metadatasId, String word) throws RemoteException {
		// Uses getRepositoryObject, so the removal also works on an object found by path URL; only
		// the ServiceException from update() needs wrapping.
		MetadataInterface metadata = getRepositoryObject(metadatasId);
		((Metadata) metadata).removeKeyword(word);
		try {
			metadata.update();
		} catch (ServiceException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	public void setKeywords(String metadatasId, List keywords) throws ServiceException, RemoteException {
		MetadataInterface metadata = getMmRepository().getObject(metadatasId);
		((Metadata) metadata).setKeywords(keywords);
		metadata.update();
	}

	public List getObjectProperties(String metadatasId) throws ServiceException, RemoteException {
		return getMmRepository().getObject(metadatasId).getObjectProperties();
	}

	public void addObjectProperty(String metadatasId, PropertyInterface property) throws ServiceException, RemoteException {
		// Both addObjectProperty overloads always throw; properties can be removed one at a time
		// or replaced as a whole list, but not added singly.
		throw notHeld("object properties to add");
	}

	public void addObjectProperty(String metadatasId, String name, String type, String value, String qualifier) throws ServiceException, RemoteException {
		throw notHeld("object properties to add");
	}

	public void removeObjectProperty(String metadatasId, PropertyInterface property) throws ServiceException, RemoteException {
		getMmRepository().getObject(metadatasId).removeObjectProperty(property);
	}

	/**
	 * Replacing the whole property list requires a FolderInterface object.
	 */
	public void setObjectProperties(String metadatasId, List properties) throws ServiceException, RemoteException {
		((FolderInterface) getMmRepository().getObject(metadatasId)).setObjectProperties(properties);
	}

	public List getPropertySets(String metadatasId) throws ServiceException, RemoteException {
		return getMmRepository().getObject(metadatasId).getPropertySets();
	}

	public void addPropertySet(String metadatasId, PropertySetInterface pset) throws ServiceException, RemoteException {
		// Property sets can be listed and removed but not added.
		throw notHeld("property sets to add");
	}

	public void removePropertySet(String metadatasId, PropertySetInterface pset) throws ServiceException, RemoteException {
		((FolderInterface) getMmRepository().getObject(metadatasId)).removePropertySet(pset);
	}

	public String getPath(String metadatasId, String scope) throws ServiceException, RemoteException {
		// getPath and getPaths require the concrete Metadata class, while getParentPath works on
		// any MetadataInterface.
		return ((Metadata) getMmRepository().getObject(metadatasId)).getPath(scope);
	}

	public String getParentPath(String metadatasId, String scope) throws ServiceException, RemoteException {
		return getMmRepository().getObject(metadatasId).getParentPath(scope);
	}

	public List getPaths(String metadatasId, String scope) throws ServiceException, RemoteException {
		return ((Metadata) getMmRepository().getObject(metadatasId)).getPaths(scope);
	}

	public Object newServiceObject(String metadatasId) throws ServiceException, RemoteException {
		return getMmRepository().getObject(metadatasId).newServiceObject();
	}

	public List getParents(String metadatasId) throws ServiceException, RemoteException {
		return getMmRepository().getObject(metadatasId).getParents();
	}

	public MetadataDTO getParent(String metadatasId) throws ServiceException, RemoteException {
		// The parent goes through newDTO, so its DTO class matches its kind, and a missing parent
		// gives null.
		return newDTO(getRepositoryObject(metadatasId).getParent());
	}

	public Date getCreateDate(String metadatasId) throws ServiceException, RemoteException {
		// The type argument binds the generic getCreateDate result to Date.
		return getMmRepository().getObject(metadatasId).<Date>getCreateDate();
	}

	public Date getModifyDate(String metadatasId) throws ServiceException, RemoteException {
		return getMmRepository().getObject(metadatasId).getModifyDate();
	}

	public List getRemarksList(String metadatasId) throws ServiceException, RemoteException {
		return ((Metadata) getMmRepository().getObject(metadatasId)).getRemarksList();
	}

	public void setRemarksList(String metadatasId, List remarks) throws ServiceException, RemoteException {
		// Sets the remarks and calls update() within the same call, like the keyword setters.
		MetadataInterface metadata = getMmRepository().getObject(metadatasId);
		((Metadata) metadata).setRemarksList(remarks);
		metadata.update();
	}

	public PermissionInterface getPermission(String metadatasId, IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
		// The permission methods here pass identities and permissions to the object unchanged;
		// only some of them need the concrete Metadata class.
		return ((Metadata) getMmRepository().getObject(metadatasId)).getPermission(identity, permission);
	}

	public void setPermission(String metadatasId, IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
		getMmRepository().getObject(metadatasId).setPermission(identity, permission);
	}

	public List getPermissions(String metadatasId, IdentityInterface identity) throws ServiceException, RemoteException {
		return getMmRepository().getObject(metadatasId).getPermissions(identity);
	}

	public List getPermissions(String metadatasId, IdentityInterface identity, String[] filterspec) throws ServiceException, RemoteException {
		return ((Metadata) getMmRepository().getObject(metadatasId)).getPermissions(identity, filterspec);
	}

	public List getIdentities(String metadatasId) throws ServiceException, RemoteException {
		return getMmRepository().getObject(metadatasId).getIdentities();
	}

	public void addPermissions(String metadatasId, List identities, List permissions) throws ServiceException, RemoteException {
		((Metadata) getMmRepository().getObject(metadatasId)).addPermissions(identities, permissions);
	}

	public void removePermissions(String metadatasId, List identities, List permissions) throws ServiceException, RemoteException {
		getMmRepository().getObject(metadatasId).removePermissions(identities, permissions);
	}

	public List getAccessControls(String metadatasId) throws ServiceException, RemoteException {
		return getMmRepository().getObject(metadatasId).getAccessControls();
	}

	public void addAccessControl(String metadatasId, AccessControlEntryInterface ace) throws ServiceException, RemoteException {
		getMmRepository().getObject(metadatasId).addAccessControl(ace);
	}

	public void removeAccessControl(String metadatasId, AccessControlEntryInterface ace) throws ServiceException, RemoteException {
		((Metadata) getMmRepository().getObject(metadatasId)).removeAccessControl(ace);
	}

	public void moveTo(String metadatasId, FolderInterface target) throws ServiceException, RemoteException {
		getMmRepository().getObject(metadatasId).moveTo(target);
	}

	public MetadataInterface copyTo(String dataObejctId, FolderInterface target, String targetName) throws ServiceException, RemoteException {
		return getMmRepository().getObject(dataObejctId).copyTo(target, targetName);
	}

	public List getExtensions(String metadatasId) throws ServiceException, RemoteException {
		return getMmRepository().getObject(metadatasId).getExtensions();
	}

	public void addExtension(String metadatasId, String name, String value, String namespace) throws ServiceException, RemoteException {
		getMmRepository().getObject(metadatasId).addExtension(name, value, namespace);
	}

	public void removeExtension(String metadatasId, String name) throws ServiceException, RemoteException {
		((Metadata) getMmRepository().getObject(metadatasId)).removeExtension(name);
	}

	public void setExtensions(String metadatasId, List extensions) throws ServiceException, RemoteException {
		((FolderInterface) getMmRepository().getObject(metadatasId)).setExtensions(extensions);
	}

	public boolean isAuthorized(String metadatasId, String permission) throws ServiceException, RemoteException {
		return getMmRepository().getObject(metadatasId).isAuthorized(permission);
	}

	public int countAssociatedObjects(String metadatasId, String assocName) throws ServiceException, RemoteException {
		return ((FolderInterface) getMmRepository().getObject(metadatasId)).countAssociatedObjects(assocName);
	}

	public MetadataInterface startTransaction(String metadatasId) throws ServiceException, RemoteException {
		// startTransaction, commit and rollback are forwarded separately, so the caller must run
		// them in that order on the same id.
		return ((Metadata) getMmRepository().getObject(metadatasId)).startTransaction();
	}

	public void commit(String metadatasId) throws ServiceException, RemoteException {
		((Metadata) getMmRepository().getObject(metadatasId)).commit();
	}

	public void rollback(String metadatasId) throws ServiceException, RemoteException {
		((Metadata) getMmRepository().getObject(metadatasId)).rollback();
	}

	public void transactionEvent(String metadatasId, MetadataInterface dataObject) throws RemoteException {
		((Metadata) getRepositoryObject(metadatasId)).transactionEvent(dataObject);
	}

	public void addTransactionListener(String metadatasId, MetadataInterface dataObject) throws RemoteException {
		((Metadata) getRepositoryObject(metadatasId)).addTransactionListener(dataObject);
	}

	/**
	 * Logging and file-system mapping use getRepositoryObject, so they also accept a path URL id.
	 */
	public void logMessage(String metadatasId, int logLevel, String message, String userData, java.lang.Throwable t) throws RemoteException {
		((Metadata) getRepositoryObject(metadatasId)).logMessage(logLevel, message, userData, t);
	}

	public void addRemark(String metadatasId, RemarksInterface remark) throws ServiceException, RemoteException {
		((Metadata) getMmRepository().getObject(metadatasId)).addRemark(remark);
	}

	public boolean isLoggingEnabled(String metadatasId, int logLevel, String loggerName) throws RemoteException {
		return ((Metadata) getRepositoryObject(metadatasId)).isLoggingEnabled(logLevel, loggerName);
	}

	public String mapNameToFilesystem(String metadatasId, int postdir, String dataObjectName, String rootDir) throws RemoteException, IllegalArgumentException {
		return ((Metadata) getRepositoryObject(metadatasId)).mapNameToFilesystem(postdir, dataObjectName, rootDir);
	}

	public String mapUrlToFilesystem(String metadatasId, int postdir, String url, String rootDir) throws ServiceException, RemoteException, java.lang.IllegalArgumentException {
		return ((Metadata) getMmRepository().getObject(metadatasId)).mapUrlToFilesystem(postdir, url, rootDir);
	}

	public PropertyBagInterface getPropertyBag(String metadatasId) throws ServiceException, RemoteException {
		// Always throws, although updateFromBag below still forwards a bag to a folder.
		throw notHeld("property bag (their extra values come as a map of names)");
	}

	public void updateFromBag(String metadatasId, PropertyBagInterface bag) throws ServiceException, RemoteException {
		((FolderInterface) getMmRepository().getObject(metadatasId)).updateFromBag(bag);
	}

	public String toString(String metadatasId) throws RemoteException {
		// toString and hashCode describe the object that was looked up, not this delegate.
		return getRepositoryObject(metadatasId).toString();
	}

	public int hashCode(String metadatasId) throws RemoteException {
		return getRepositoryObject(metadatasId).hashCode();
	}

	public String getAttribute(String metadatasId, String name) throws ServiceException, RemoteException {
		return getMmRepository().getObject(metadatasId).getAttribute(name);
	}

	public Map getAttributes(String metadatasId) throws ServiceException, RemoteException {
		return ((Metadata) getMmRepository().getObject(metadatasId)).getAttributes();
	}

	public void setAttribute(String metadatasId, String name, String value) throws ServiceException, RemoteException {
		// Every attribute mutator from here to deleteAttributes calls update() right after its
		// change, so each call both changes and updates the object.
		Metadata metadata = (Metadata) getMmRepository().getObject(metadatasId);
		metadata.setAttribute(name, value);
		metadata.update();
	}

	public void addAttribute(String metadatasId, String name, String value) throws ServiceException, RemoteException {
		Metadata metadata = (Metadata) getMmRepository().getObject(metadatasId);
		metadata.addAttribute(name, value);
		metadata.update();
	}

	public void deleteAttribute(String metadatasId, String name) throws ServiceException, RemoteException {
		Metadata metadata = (Metadata) getMmRepository().getObject(metadatasId);
		metadata.deleteAttribute(name);
		metadata.update();
	}

	public void setAttributes(String metadatasId, Map newAttributes) throws ServiceException, RemoteException {
		Metadata metadata = (Metadata) getMmRepository().getObject(metadatasId);
		metadata.setAttributes(newAttributes);
		metadata.update();
	}

	public void addAttributes(String metadatasId, Map newAttributes) throws ServiceException, RemoteException {
		Metadata metadata = (Metadata) getMmRepository().getObject(metadatasId);
		metadata.addAttributes(newAttributes);
		metadata.update();
	}

	public void deleteAttributes(String metadatasId, List attrName) throws ServiceException, RemoteException {
		Metadata metadata = (Metadata) getMmRepository().getObject(metadatasId);
		metadata.deleteAttributes(attrName);
		metadata.update();
	}

	public byte[] toByteArray(String metadatasId) throws RemoteException {
		// Uses getRepositoryObject and a FolderInterface cast.
		return ((FolderInterface) getRepositoryObject(metadatasId)).toByteArray();
	}

	/**
	 * Versioning, check-out and check-in are operations of the concrete Metadata class, so the
	 * object must be one.
	 */
	public void version(String metadatasId) throws ServiceException, RemoteException {
		((Metadata) getMmRepository().getObject(metadatasId)).version();
	}

	public void checkout(String metadatasId) throws ServiceException, RemoteException {
		((Metadata) getMmRepository().getObject(metadatasId)).checkout();
	}

	public void checkin(String metadatasId) throws ServiceException, RemoteException {
		((Metadata) getMmRepository().getObject(metadatasId)).checkin();
	}

	public void uncheckout(String metadatasId) throws ServiceException, RemoteException {
		((Metadata) getMmRepository().getObject(metadatasId)).uncheckout();
	}

	public List getPreviousVersionNames(String metadatasId) throws ServiceException, RemoteException {
		return getMmRepository().getObject(metadatasId).getPreviousVersionNames();
	}

	public MetadataDTO getVersion(String metadatasId, String version) throws ServiceException, RemoteException {
		// The stored version becomes a DTO of its own kind; a version lookup that returns null
		// gives null.
		return newDTO(((Metadata) getMmRepository().getObject(metadatasId)).getVersion(version));
	}

	public void addDocument(String metadatasId, DocumentInterface document) throws ServiceException, RemoteException {
		// Documents can be listed, set and removed but not added singly.
		throw notHeld("documents to add");
	}

	public void removeDocument(String metadatasId, DocumentInterface document) throws ServiceException, RemoteException {
		getMmRepository().getObject(metadatasId).removeDocument(document);
	}

	public void setDocuments(String metadatasId, List documents) throws ServiceException, RemoteException {
		((FolderInterface) getMmRepository().getObject(metadatasId)).setDocuments(documents);
	}

	public List getDocuments(String metadatasId) throws ServiceException, RemoteException {
		return getMmRepository().getObject(metadatasId).getDocuments();
	}

	public void addGroup(String metadatasId, GroupInterface group) throws ServiceException, RemoteException {
		// Groups are refused for both adding and reading, while removeGroup and setGroups still
		// forward to a folder.
		throw notHeld("groups");
	}

	public void removeGroup(String metadatasId, GroupInterface group) throws ServiceException, RemoteException {
		((FolderInterface) getMmRepository().getObject(metadatasId)).removeGroup(group);
	}

	public void setGroups(String metadatasId, List groups) throws ServiceException, RemoteException {
		((FolderInterface) getMmRepository().getObject(metadatasId)).setGroups(groups);
	}

	public List getGroups(String metadatasId) throws ServiceException, RemoteException {
		throw notHeld("groups");
	}

	public PropertyGroupInterface getPrimaryPropertyGroup(String metadatasId) throws ServiceException, RemoteException {
		return ((FolderInterface) getMmRepository().getObject(metadatasId)).getPrimaryPropertyGroup();
	}

	public void setPrimaryPropertyGroup(String metadatasId, PropertyGroupInterface primary) throws ServiceException, RemoteException {
		((FolderInterface) getMmRepository().getObject(metadatasId)).setPrimaryPropertyGroup(primary);
	}

	public List getImplementors(String metadatasId) throws ServiceException, RemoteException {
		// Both reading and adding implementors throw; only removal is forwarded.
		throw notHeld("implementors");
	}

	public void addImplementor(String metadatasId, SoftwareComponentInterface sysinfo) throws ServiceException, RemoteException {
		throw notHeld("implementors");
	}

	public void removeImplementor(String metadatasId, SoftwareComponentInterface sysinfo) throws ServiceException, RemoteException {
		((FolderInterface) getMmRepository().getObject(metadatasId)).removeImplementor(sysinfo);
	}

	public MetadataInterface getUsingPrototype(String metadatasId) throws ServiceException, RemoteException {
		return ((FolderInterface) getMmRepository().getObject(metadatasId)).getUsingPrototype();
	}

	public void setUsingPrototype(String metadatasId, MetadataInterface prototype) throws ServiceException, RemoteException {
		((FolderInterface) getMmRepository().getObject(metadatasId)).setUsingPrototype(prototype);
	}

	public List getUsedByPrototypes(String metadatasId) throws ServiceException, RemoteException {
		return ((FolderInterface) getMmRepository().getObject(metadatasId)).getUsedByPrototypes();
	}

	public void addUsedByPrototype(String metadatasId, MetadataInterface prototype) throws ServiceException, RemoteException {
		// Prototypes that use this object can be listed and removed but not added.
		throw notHeld("prototypes to add");
	}

	public void removeUsedByPrototype(String metadatasId, MetadataInterface prototype) throws ServiceException, RemoteException {
		((FolderInterface) getMmRepository().getObject(metadatasId)).removeUsedByPrototype(prototype);
	}

	public List getPrompts(String metadatasId) throws ServiceException, RemoteException {
		return ((FolderInterface) getMmRepository().getObject(metadatasId)).getPrompts();
	}

	public void setPrompts(String metadatasId, List prompts) throws ServiceException, RemoteException {
		((FolderInterface) getMmRepository().getObject(metadatasId)).setPrompts(prompts);
	}

	public void addPrompt(String metadatasId, BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
		// Prompts can be read, set and removed but not added singly.
		throw notHeld("prompts to add");
	}

	public void removePrompt(String metadatasId, BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
		((FolderInterface) getMmRepository().getObject(metadatasId)).removePrompt(prompt);
	}

	public BaseOMRPromptInterface getPrompt(String metadatasId) throws ServiceException, RemoteException {
		return ((FolderInterface) getMmRepository().getObject(metadatasId)).getPrompt();
	}

	public void setPrompt(String metadatasId, BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
		((FolderInterface) getMmRepository().getObject(metadatasId)).setPrompt(prompt);
	}

	public void addProcessorInterface(String metadatasId, String objectId, ProcessorInterface processor) throws ServiceException, RemoteException {
		// Processors can be fetched by object id but not added.
		throw notHeld("processors to add");
	}

	public ProcessorInterface getProcessorInterface(String metadatasId, String objectId) throws ServiceException, RemoteException {
		return ((FolderInterface) getMmRepository().getObject(metadatasId)).getProcessorInterface(objectId);
	}

	public String getIdentifier(String metadatasId) throws ServiceException, RemoteException {
		return ((Metadata) getMmRepository().getObject(metadatasId)).getIdentifier();
	}

	public PublicObjectContainerInterface getContainer(String metadatasId) throws ServiceException, RemoteException {
		return ((FolderInterface) getMmRepository().getObject(metadatasId)).getContainer();
	}

	public TypeDescriptorInterface getTypeDescriptor(String metadatasId) throws ServiceException, RemoteException {
		return getMmRepository().getObject(metadatasId).getTypeDescriptor();
	}

	public URI getObjectURI(String metadatasId) throws ServiceException, RemoteException {
		return ((FolderInterface) getMmRepository().getObject(metadatasId)).getObjectURI();
	}

	public List getResponsibleParties(String metadatasId) throws ServiceException, RemoteException {
		// Both reading and adding responsible parties throw; only removal is forwarded.
		throw notHeld("responsible parties");
	}

	public void addResponsibleParty(String metadatasId, Responsibility responsibility) throws ServiceException, RemoteException {
		throw notHeld("responsible parties");
	}

	public void removeResponsibleParty(String metadatasId, Responsibility responsibility) throws ServiceException, RemoteException {
		((FolderInterface) getMmRepository().getObject(metadatasId)).removeResponsibleParty(responsibility);
	}

	public boolean isCompatible(String nodeId) throws RemoteException {
		// isCompatible, isReadCompatible and getUsageVersion use getRepositoryObject, so they also
		// accept path URL ids.
		return ((FolderInterface) getRepositoryObject(nodeId)).isCompatible();
	}

	public boolean isReadCompatible(String nodeId) throws RemoteException {
		return ((FolderInterface) getRepositoryObject(nodeId)).isReadCompatible();
	}

	public UsageVersion getUsageVersion(String nodeId) throws RemoteException {
		return ((FolderInterface) getRepositoryObject(nodeId)).getUsageVersion();
	}

	public boolean isObjectAlive(String metasId) throws ServiceException, RemoteException {
		// Looks up only the model repository, then casts to FolderInterface.
		return ((FolderInterface) getMmRepository().getObject(metasId)).isObjectAlive();
	}
}
