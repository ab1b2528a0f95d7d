package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.modelmanager.client.MMFolderServiceInterface;
import com.ralnoro.modelmanager.client.MMMetadataServiceInterface;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ProjectDTO;
import com.ralnoro.modelmanager.domain.VersionDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.CommentInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The model manager's folder service: the properties, user-defined properties, notes, history and files of the
 * folders of the in-memory model repository, and the project or version that an object lies in.
 */
public class MMFolderDelegate extends FolderServiceImpl implements MMFolderServiceInterface {

	public MetadataDTO getRoot() throws RemoteException, ServiceException {
		return store.toDTO(store.getRoot());
	}

	public Map<String, Object> getProperties(String objectId) throws RemoteException, ServiceException {
		return new HashMap<>(store.get(objectId).properties);
	}

	public void setProperties(String objectId, Map<String, Object> properties) throws RemoteException, ServiceException {
		store.get(objectId).properties.putAll(properties);
	}

	public Map<String, String> getUserProperties(String objectId) throws RemoteException, ServiceException {
		return new HashMap<>(store.get(objectId).userAttributes);
	}

	public void setUserProperties(String objectId, Map<String, String> properties) throws RemoteException, ServiceException {
		store.get(objectId).userAttributes.putAll(properties);
	}

	public String getMMAttribute(String objectId, String name) throws RemoteException, ServiceException {
		return store.get(objectId).attributes.get(name);
	}

	public void setMMAttribute(String objectId, String name, String value) throws RemoteException, ServiceException {
		store.get(objectId).attributes.put(name, value);
	}

	public Map<String, String> getMMAttributes(String objectId) throws RemoteException, ServiceException {
		return new HashMap<>(store.get(objectId).attributes);
	}

	public void setMMAttributes(String objectId, Map<String, String> attributes) throws RemoteException, ServiceException {
		store.get(objectId).attributes.putAll(attributes);
	}

	public Map<String, String> getMMUserAttributes(String objectId) throws RemoteException, ServiceException {
		return new HashMap<>(store.get(objectId).userAttributes);
	}

	public void setMMUserAttributes(String objectId, Map<String, String> attributes) throws RemoteException, ServiceException {
		store.get(objectId).userAttributes.putAll(attributes);
	}

	public void removeUserAttribute(String objectId, String name) throws RemoteException, ServiceException {
		store.get(objectId).userAttributes.remove(name);
	}

	public String getPropertyTemplateName(String objectId) throws RemoteException {
		MMRepositoryStore.Item item = store.find(objectId);
		return item == null ? null : item.attributes.get("PropertyTemplate");
	}

	public String getOwner(String objectId) throws RemoteException {
		MMRepositoryStore.Item item = store.find(objectId);
		return item == null ? null : item.owner;
	}

	public void setOwner(String objectId, String owner) throws RemoteException, ServiceException {
		store.get(objectId).owner = owner;
	}

	public String getMMPath(String objectId) throws RemoteException, ServiceException {
		return store.path(objectId);
	}

	public String getMMPath(String objectId, String rootId) throws RemoteException {
		try {
			String path = store.path(objectId);
			String root = rootId == null ? null : store.path(rootId);
			return root != null && path.startsWith(root) ? path.substring(root.length()) : path;
		} catch (ServiceException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	public MetadataDTO addBinaryFile(String folderId, byte[] content, String fileName, boolean overwrite) throws RemoteException, ItemAlreadyExistsException, ServiceException {
		return store.toDTO(store.addFile(folderId, fileName, content, "application/octet-stream", overwrite));
	}

	public MetadataDTO addBinaryFile(String folderId, InputStream content, String fileName, boolean overwrite) throws RemoteException, ItemAlreadyExistsException, ServiceException {
		return null;
	}

	public MetadataDTO addTextFile(String folderId, String content, String fileName, boolean overwrite) throws RemoteException, ItemAlreadyExistsException, ServiceException {
		return store.toDTO(store.addFile(folderId, fileName, content.getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/plain", overwrite));
	}

	public MetadataDTO addTextFile(String folderId, ReaderAdapter content, String fileName, boolean overwrite) throws RemoteException, ItemAlreadyExistsException, ServiceException {
		return null;
	}

	public InputStream getBinaryFile(String folderId, String fileName) throws RemoteException, ServiceException, FileNotFoundException {
		return null;
	}

	public byte[] getBinaryFileAsByteArray(String folderId, String fileName) throws RemoteException, ServiceException, FileNotFoundException {
		MMRepositoryStore.Item file = store.getChild(folderId, fileName);
		return file == null ? null : file.content;
	}

	public Reader getTextFile(String folderId, String fileName) throws RemoteException, ServiceException, FileNotFoundException, UnsupportedEncodingException {
		return null;
	}

	public String getTextFileAsString(String folderId, String fileName) throws RemoteException, ServiceException, FileNotFoundException, UnsupportedEncodingException {
		MMRepositoryStore.Item file = store.getChild(folderId, fileName);
		return file == null || file.content == null ? null : new String(file.content, java.nio.charset.StandardCharsets.UTF_8);
	}

	public MetadataDTO addBinaryAttachment(String objectId, byte[] content, String fileName, Map<String, String> attributes) throws RemoteException, ItemAlreadyExistsException, ServiceException {
		return null;
	}

	public MetadataDTO addTextAttachment(String objectId, String content, String fileName, Map<String, String> attributes) throws RemoteException, ItemAlreadyExistsException, ServiceException {
		return null;
	}

	public InputStream getBinaryAttachment(String objectId, String fileName) throws RemoteException, ServiceException, FileNotFoundException {
		return null;
	}

	public Reader getTextAttachment(String objectId, String fileName) throws RemoteException, ServiceException, FileNotFoundException, UnsupportedEncodingException {
		return null;
	}

	public void addAssociation(String objectId, MetadataInterface associated) throws RemoteException, ServiceException {
	}

	public void removeAssociation(String objectId, MetadataInterface associated) throws RemoteException, ServiceException {
	}

	public List<MetadataInterface> getAssociatedObjects(String objectId, String associationName) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public void addHistory(String objectId, String name, String text) throws RemoteException, ServiceException {
		store.get(objectId).history.add(name + ": " + text);
	}

	public List<CommentInterface> getHistory(String objectId) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public String getHistoryAsString(String objectId) throws RemoteException, ServiceException {
		return String.join("\n", store.get(objectId).history);
	}

	public void addNote(String objectId, String note) throws RemoteException, ServiceException {
		store.get(objectId).notes.add(note);
	}

	public List<CommentInterface> getNote(String objectId) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public String getNoteAsString(String objectId) throws RemoteException, ServiceException {
		return String.join("\n", store.get(objectId).notes);
	}

	public List<MetadataDTO> getContentItems(String folderId, boolean recursive) throws RemoteException, ServiceException {
		// the client asks with the flag set for the items of a node of its tree: the folder's own files
		return store.toDTOs(store.children(folderId, true, false));
	}

	public ContentInterface getContent(String folderId, String fileName) throws RemoteException, ServiceException, FileNotFoundException {
		return null;
	}

	public ContentInterface getAttachmentContent(String objectId, String fileName) throws RemoteException, ServiceException, FileNotFoundException {
		return null;
	}

	public MetadataDTO findParentObject(String objectId) throws RemoteException, ServiceException {
		MMRepositoryStore.Item item = store.get(objectId);
		return store.toDTO(item.parent);
	}

	public MetadataDTO findParentProject(String objectId) throws RemoteException, ServiceException {
		MMRepositoryStore.Item item = store.findAncestor(objectId, "Project");
		return item == null ? null : (MetadataDTO) store.toDTO(item);
	}

	public ProjectDTO findParentProjectDTO(String objectId) throws RemoteException, ServiceException {
		MMRepositoryStore.Item item = store.findAncestor(objectId, "Project");
		return item == null ? null : (ProjectDTO) store.toDTO(item);
	}

	public VersionDTO findParentVersion(String objectId) throws RemoteException, ServiceException {
		MMRepositoryStore.Item item = store.findAncestor(objectId, "Version");
		return item == null ? null : (VersionDTO) store.toDTO(item);
	}

	public LifecycleInterface findParentLifecycle(String objectId) throws RemoteException, ServiceException {
		return null;
	}

	public List<MetadataDTO> getSubfolders(String folderId, boolean recursive) throws RemoteException, ServiceException {
		// the client asks with the flag set for the children of a node of its tree: the folder's own subfolders
		return store.toDTOs(store.children(folderId, false, false));
	}

	public String getIndicatorDefined(String objectId) throws RemoteException {
		MMRepositoryStore.Item item = store.find(objectId);
		return item == null ? null : item.attributes.get("IndicatorDefined");
	}

	public void setIndicatorDefined(String objectId, String value) throws RemoteException, ServiceException {
		store.get(objectId).attributes.put("IndicatorDefined", value);
	}

	public String getReadableUrl(String objectId) throws ServiceException, RemoteException {
		return null;
	}

	public Map<String, String> isExistSystemDocumentFolder(String objectId) throws RemoteException, ServiceException {
		return new HashMap<>();
	}

	public Map<String, String> getGeneralProperties(MetadataDTO metadata) {
		Map<String, String> map = new HashMap<>();
		map.put("name", metadata.getName());
		map.put("description", metadata.getDescription());
		map.put("owner", metadata.getOwner());
		map.put("type", metadata.getType());
		map.put("uuid", metadata.getUuid());
		return map;
	}

	public Map<String, Object> getGeneralProperties(String objectId) throws RemoteException, ServiceException {
		Map<String, Object> map = new HashMap<>();
		MMRepositoryStore.Item item = store.get(objectId);
		map.put("name", item.name);
		map.put("description", item.description);
		map.put("owner", item.owner);
		map.put("type", item.type);
		map.put("uuid", item.uuid);
		map.put("creationDate", item.created);
		map.put("modificationDate", item.modified);
		map.put("path", store.path(objectId));
		return map;
	}

	public void setGeneralProperties(String objectId, Map<String, String> properties) throws RemoteException, ServiceException {
		MMRepositoryStore.Item item = store.get(objectId);
		if (properties.containsKey("name")) {
			item.name = properties.get("name");
		}
		if (properties.containsKey("description")) {
			item.description = properties.get("description");
		}
		item.modified = new java.util.Date();
	}

	public Map<String, Object> getAllPropertiesMap(String objectId) throws RemoteException, ServiceException {
		Map<String, Object> map = new HashMap<>();
		map.put("general", getGeneralProperties(objectId));
		Map<String, Object> special = new HashMap<>(store.get(objectId).properties);
		if ("Project".equals(store.get(objectId).type)) {
			// what the client's project menu reads: the metadata lock and whether the champion is an R model
			ProjectDelegate project = new ProjectDelegate();
			special.put("MetadataLock", project.getMetadataLocked(objectId));
			special.put("isChampionModelR", project.isRModelAsChampion(objectId));
		}
		map.put("special", special);
		map.put("userdefined", new HashMap<>(store.get(objectId).userAttributes));
		return map;
	}

	public Comparator<MetadataInterface> getComparator(String sortKey) throws RemoteException {
		return null;
	}
}
