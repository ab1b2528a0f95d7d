/*
 * Exposes folder operations to remote callers by resolving a uuid to a folder on each call and
 * passing the request to that folder; the class keeps no fields of its own. Most members resolve
 * through the model repository's getObject, while getPath, getFolderType and the one-argument
 * getChildren use getRepositoryObject instead. Lists and getItem come back as DTOs built by
 * newDTOList or newDTO, while the other single lookups and newly made objects come back as the
 * repository's own interfaces. The paging members slice the full item list fetched by getItems or
 * getItemsByType.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.modelmanager.client.FolderServiceInterface;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ContentInfo;
import com.ralnoro.services.information.metadata.Folder;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.ArrayList;

/**
 * The folder service of the model manager: the subfolders and items of a folder of the model repository, each
 * member forwarding to the folder's own method; the type and children of a folder of the metadata server are those
 * that the metadata server gives.
 */
public class FolderServiceImpl extends MetadataDelegate implements FolderServiceInterface {

	/**
	 * Looked up through getRepositoryObject, not the model repository; the object must be a
	 * FolderInterface or the cast throws ClassCastException.
	 */
	public String getPath(String uuid) throws RemoteException {
		try {
			return ((FolderInterface) getRepositoryObject(uuid)).getPath();
		} catch (ServiceException e) {
			// getPath declares only RemoteException, so a ServiceException from the lookup is
			// rethrown as one, keeping its message and the original exception as cause.
			throw new RemoteException(e.getMessage(), e);
		}
	}

	/**
	 * Each item is converted by newDTOList, so callers get DTOs rather than the repository's own
	 * objects.
	 */
	public List getItems(String uuid) throws ServiceException, RemoteException {
		return newDTOList(((FolderInterface) getMmRepository().getObject(uuid)).getItems());
	}

	public List getItemsByType(String uuid, String type) throws ServiceException, RemoteException {
		return newDTOList(((FolderInterface) getMmRepository().getObject(uuid)).getItemsByType(type));
	}

	public List getItemsByClass(String uuid, Class class1) throws ServiceException, RemoteException {
		return newDTOList(((FolderInterface) getMmRepository().getObject(uuid)).getItemsByClass(class1));
	}

	public MetadataDTO getItem(String uuid, String name) throws ServiceException, RemoteException {
		return newDTO(((FolderInterface) getMmRepository().getObject(uuid)).getItem(name));
	}

	/**
	 * Unlike getItem, the match is returned as the repository's MetadataInterface itself, with no
	 * DTO conversion.
	 */
	public MetadataInterface getItemByType(String uuid, String name, String type) throws ServiceException, RemoteException {
		return ((FolderInterface) getMmRepository().getObject(uuid)).getItemByType(name, type);
	}

	public MetadataInterface getItemByClass(String uuid, String name, Class class1) throws ServiceException, RemoteException {
		return (MetadataInterface) ((FolderInterface) getMmRepository().getObject(uuid)).getItemByClass(name, class1);
	}

	public List getSubfolders(String uuid) throws ServiceException, RemoteException {
		return newDTOList(((FolderInterface) getMmRepository().getObject(uuid)).getSubfolders());
	}

	public FolderInterface getSubfolder(String uuid, String name) throws ServiceException, RemoteException {
		return ((FolderInterface) getMmRepository().getObject(uuid)).getSubfolder(name);
	}

	public void addItem(String uuid, MetadataInterface metaobject) throws ServiceException, RemoteException {
		((FolderInterface) getMmRepository().getObject(uuid)).addItem(metaobject);
	}

	public MetadataInterface addNewItem(String uuid, String name, String type) throws ServiceException, RemoteException {
		return ((FolderInterface) getMmRepository().getObject(uuid)).addNewItem(name, type);
	}

	public void removeItem(String uuid, MetadataInterface metaobject) throws ServiceException, RemoteException {
		((FolderInterface) getMmRepository().getObject(uuid)).removeItem(metaobject);
	}

	public void deleteItem(String uuid, MetadataInterface metaobject) throws ServiceException, RemoteException {
		((FolderInterface) getMmRepository().getObject(uuid)).deleteItem(metaobject);
	}

	public FolderInterface makeSubfolder(String uuid, String name, String type) throws RemoteException, ServiceException {
		return ((FolderInterface) getMmRepository().getObject(uuid)).makeSubfolder(name, type);
	}

	public FolderInterface makeSubfolder(String uuid, String name) throws ServiceException, RemoteException {
		return ((FolderInterface) getMmRepository().getObject(uuid)).makeSubfolder(name);
	}

	/**
	 * Casts to the concrete Folder class rather than FolderInterface, so the uuid must resolve to
	 * a Folder instance or ClassCastException is thrown.
	 */
	public void addSubfolder(String uuid, FolderInterface folder) throws ServiceException, RemoteException {
		((Folder) getMmRepository().getObject(uuid)).addSubfolder(folder);
	}

	public void removeSubfolder(String uuid, String name) throws ServiceException, RemoteException {
		((FolderInterface) getMmRepository().getObject(uuid)).removeSubfolder(name);
	}

	public void deleteSubfolder(String uuid, String name) throws ServiceException, RemoteException {
		((FolderInterface) getMmRepository().getObject(uuid)).deleteSubfolder(name);
	}

	public boolean isItemNameUnique(String uuid, MetadataInterface object) throws ServiceException, RemoteException {
		return ((FolderInterface) getMmRepository().getObject(uuid)).isItemNameUnique(object);
	}

	public boolean hasDuplicate(String uuid, String name, String type) throws ServiceException, RemoteException {
		return ((FolderInterface) getMmRepository().getObject(uuid)).hasDuplicate(name, type);
	}

	public boolean hasDuplicateSubfolder(String uuid, String name) throws ServiceException, RemoteException {
		return ((FolderInterface) getMmRepository().getObject(uuid)).hasDuplicateSubfolder(name);
	}

	public boolean isEmpty(String uuid) throws ServiceException, RemoteException {
		return ((FolderInterface) getMmRepository().getObject(uuid)).isEmpty();
	}

	public void setFolderType(String uuid, String name) throws ServiceException, RemoteException {
		FolderInterface folder = (FolderInterface) getMmRepository().getObject(uuid);
		folder.setFolderType(name);
		// update() comes after setFolderType so that the new type is part of what it writes back.
		folder.update();
	}

	public String getFolderType(String uuid) throws ServiceException, RemoteException {
		return ((FolderInterface) getRepositoryObject(uuid)).getFolderType();
	}

	/** The folder's items from the first record to the one before the last (fewer at the folder's end). */
	public List getItemSublist(String uuid, int fromRecord, int toRecord) throws RemoteException, ServiceException {
		// All items are fetched and converted first, then sliced; sublist clamps bounds that fall
		// outside the list.
		return sublist(getItems(uuid), fromRecord, toRecord);
	}

	/** The folder's items of the type from the first record to the one before the last. */
	public List getItemSublist(String uuid, int fromRecord, int toRecord, String type) throws RemoteException, ServiceException {
		return sublist(getItemsByType(uuid, type), fromRecord, toRecord);
	}

	/**
	 * Clamps both bounds into the list: to is capped at the size, and from is kept between 0 and
	 * to, so from never exceeds to. With 10 items, (8, 20) gives to 10 and from 8, which are items
	 * 8 and 9; (-3, 4) gives items 0 to 3; (12, 5) gives to 5 and from 5, an empty list.
	 */
	private static List sublist(List items, int fromRecord, int toRecord) {
		// A negative toRecord is not raised to 0, so subList then throws
		// IndexOutOfBoundsException.
		int to = Math.min(toRecord, items.size());
		int from = Math.max(0, Math.min(fromRecord, to));
		// subList is only a view of items; copying into a new ArrayList gives callers a list
		// independent of the backing one.
		return new ArrayList(items.subList(from, to));
	}

	public int getTotalNumberOfItems(String uuid) throws RemoteException, ServiceException {
		return ((FolderInterface) getMmRepository().getObject(uuid)).getTotalNumberOfItems();
	}

	/**
	 * This overload resolves the uuid with getRepositoryObject, while the typed overload below
	 * uses the model repository's getObject.
	 */
	public List<MetadataDTO> getChildren(String uuid) throws ServiceException, RemoteException {
		return newDTOList(((FolderInterface) getRepositoryObject(uuid)).getChildren());
	}

	public List<MetadataDTO> getChildren(String uuid, String type) throws ServiceException, RemoteException {
		return newDTOList(((FolderInterface) getMmRepository().getObject(uuid)).getChildren(type));
	}

	/**
	 * Metadata objects go through the folder's addChild; any other public object is inserted by
	 * position instead.
	 */
	public void addChild(String uuid, PublicObjectInterface child) throws ServiceException, RemoteException {
		FolderInterface folder = (FolderInterface) getMmRepository().getObject(uuid);
		if (child instanceof MetadataInterface) {
			folder.addChild((MetadataInterface) child);
		} else {
			// Inserting at the current child count places the object after the last existing
			// child, for example at index 3 when there are 3 children.
			folder.insertChild(child, folder.getChildCount());
		}
	}

	public void removeChild(String uuid, PublicObjectInterface child) throws ServiceException, RemoteException {
		((FolderInterface) getMmRepository().getObject(uuid)).removeChild(child);
	}

	public PublicObjectInterface newChild(String uuid, String type, String name) throws ServiceException, RemoteException {
		return ((FolderInterface) getMmRepository().getObject(uuid)).newChild(type, name);
	}

	public ContentInfo getContentInfo(String uuid) throws IllegalStateException, ServiceException, RemoteException {
		return ((FolderInterface) getMmRepository().getObject(uuid)).getContentInfo();
	}

	public Date getContentCreateDate(String uuid) throws ServiceException, RemoteException {
		return ((FolderInterface) getMmRepository().getObject(uuid)).getContentCreateDate();
	}

	public void setContentCreateDate(String uuid, Date createDate) throws ServiceException, RemoteException {
		((FolderInterface) getMmRepository().getObject(uuid)).setContentCreateDate(createDate);
	}

	public Date getContentModifyDate(String uuid) throws ServiceException, RemoteException {
		return ((FolderInterface) getMmRepository().getObject(uuid)).getContentModifyDate();
	}

	public void setContentModifyDate(String uuid, Date modifyDate) throws ServiceException, RemoteException {
		((FolderInterface) getMmRepository().getObject(uuid)).setContentModifyDate(modifyDate);
	}

	/**
	 * Returns the folder's own answer unchanged; nothing here acts on the result.
	 */
	public boolean moveMembersOnOverflow(String uuid) throws ServiceException, RemoteException {
		return ((FolderInterface) getMmRepository().getObject(uuid)).moveMembersOnOverflow();
	}
}
