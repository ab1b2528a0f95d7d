package com.ralnoro.modelmanager.impl;

import com.ralnoro.modelmanager.client.FolderServiceInterface;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ContentInfo;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The folder service of the model manager: the subfolders and items of a folder of the in-memory model repository.
 */
public class FolderServiceImpl extends MetadataDelegate implements FolderServiceInterface {

	public String getPath(String uuid) throws RemoteException {
		try {
			return store.path(uuid);
		} catch (ServiceException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	public List getItems(String uuid) throws ServiceException, RemoteException {
		return store.toDTOs(store.children(uuid, true, false));
	}

	public List getItemsByType(String uuid, String type) throws ServiceException, RemoteException {
		return new ArrayList<>();
	}

	public List getItemsByClass(String uuid, Class class1) throws ServiceException, RemoteException {
		return new ArrayList<>();
	}

	public MetadataDTO getItem(String uuid, String name) throws ServiceException, RemoteException {
		return store.toDTO(store.getChild(uuid, name));
	}

	public MetadataInterface getItemByType(String uuid, String name, String type) throws ServiceException, RemoteException {
		return null;
	}

	public MetadataInterface getItemByClass(String uuid, String name, Class class1) throws ServiceException, RemoteException {
		return null;
	}

	public List getSubfolders(String uuid) throws ServiceException, RemoteException {
		return store.toDTOs(store.children(uuid, false, false));
	}

	public FolderInterface getSubfolder(String uuid, String name) throws ServiceException, RemoteException {
		return null;
	}

	public void addItem(String uuid, MetadataInterface metaobject) throws ServiceException, RemoteException {
	}

	public MetadataInterface addNewItem(String uuid, String name, String type) throws ServiceException, RemoteException {
		return null;
	}

	public void removeItem(String uuid, MetadataInterface metaobject) throws ServiceException, RemoteException {
	}

	public void deleteItem(String uuid, MetadataInterface metaobject) throws ServiceException, RemoteException {
	}

	public FolderInterface makeSubfolder(String uuid, String name, String type) throws RemoteException, ServiceException {
		return null;
	}

	public FolderInterface makeSubfolder(String uuid, String name) throws ServiceException, RemoteException {
		return null;
	}

	public void addSubfolder(String uuid, FolderInterface folder) throws ServiceException, RemoteException {
	}

	public void removeSubfolder(String uuid, String name) throws ServiceException, RemoteException {
		MMRepositoryStore.Item item = store.getChild(uuid, name);
		if (item != null) {
			store.remove(item.id);
		}
	}

	public void deleteSubfolder(String uuid, String name) throws ServiceException, RemoteException {
		MMRepositoryStore.Item item = store.getChild(uuid, name);
		if (item != null) {
			store.remove(item.id);
		}
	}

	public boolean isItemNameUnique(String uuid, MetadataInterface object) throws ServiceException, RemoteException {
		return false;
	}

	public boolean hasDuplicate(String uuid, String name, String type) throws ServiceException, RemoteException {
		MMRepositoryStore.Item item = store.getChild(uuid, name);
		return item != null && (type == null || type.equals(item.type));
	}

	public boolean hasDuplicateSubfolder(String uuid, String name) throws ServiceException, RemoteException {
		MMRepositoryStore.Item item = store.getChild(uuid, name);
		return item != null && !item.isFile();
	}

	public boolean isEmpty(String uuid) throws ServiceException, RemoteException {
		return store.get(uuid).children.isEmpty();
	}

	public void setFolderType(String uuid, String name) throws ServiceException, RemoteException {
		store.get(uuid).type = name;
	}

	public String getFolderType(String uuid) throws ServiceException, RemoteException {
		return store.get(uuid).type;
	}

	public void setName(String uuid, String name) throws RemoteException {
		MMRepositoryStore.Item item = store.find(uuid);
		if (item != null) {
			item.name = name;
			item.modified = new java.util.Date();
		}
	}

	public List getItemSublist(String uuid, int fromRecord, int toRecord) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public List getItemSublist(String uuid, int fromRecord, int toRecord, String type) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public int getTotalNumberOfItems(String uuid) throws RemoteException, ServiceException {
		return store.get(uuid).children.size();
	}

	public List<MetadataDTO> getChildren(String uuid) throws ServiceException, RemoteException {
		return store.toDTOs(store.get(uuid).children);
	}

	public List<MetadataDTO> getChildren(String uuid, String type) throws ServiceException, RemoteException {
		List<MetadataDTO> list = new ArrayList<>();
		for (MMRepositoryStore.Item item : store.get(uuid).children) {
			if (item.type.equals(type)) {
				list.add(store.toDTO(item));
			}
		}
		return list;
	}

	public void addChild(String uuid, PublicObjectInterface child) throws ServiceException, RemoteException {
	}

	public void removeChild(String uuid, PublicObjectInterface child) throws ServiceException, RemoteException {
	}

	public PublicObjectInterface newChild(String uuid, String type, String name) throws ServiceException, RemoteException {
		return null;
	}

	public ContentInfo getContentInfo(String uuid) throws IllegalStateException, ServiceException, RemoteException {
		return null;
	}

	public Date getContentCreateDate(String uuid) throws ServiceException, RemoteException {
		return store.get(uuid).created;
	}

	public void setContentCreateDate(String uuid, Date createDate) throws ServiceException, RemoteException {
	}

	public Date getContentModifyDate(String uuid) throws ServiceException, RemoteException {
		return store.get(uuid).modified;
	}

	public void setContentModifyDate(String uuid, Date modifyDate) throws ServiceException, RemoteException {
	}

	public boolean moveMembersOnOverflow(String uuid) throws ServiceException, RemoteException {
		return false;
	}
}
