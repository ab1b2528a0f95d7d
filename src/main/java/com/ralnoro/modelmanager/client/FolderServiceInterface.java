/*
 * Declares the remote contract for a folder addressed by uuid, extending the general metadata
 * service. It covers listing, lookup, adding, removing and deleting items and subfolders, and
 * moving or deleting the folder itself. It also covers duplicate-name checks, mapping names to
 * file system form, paged listing, child objects and content dates. Every method takes the folder
 * uuid first, and most declare ServiceException as well as RemoteException.
 */
package com.ralnoro.modelmanager.client;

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

public interface FolderServiceInterface extends MetadataServiceInterface{
	
	public String getType(String uuid) throws RemoteException;

	public String getPath(String uuid) throws RemoteException;

	/**
	 * getItems, getItemsByType and getItemsByClass return raw Lists, so callers must cast each
	 * element; getChildren returns typed MetadataDTO lists.
	 */
	public List getItems(String uuid) throws ServiceException, RemoteException;

	public List getItemsByType(String uuid, String type) throws ServiceException, RemoteException;

	public List getItemsByClass(String uuid, Class class1) throws ServiceException, RemoteException;

	/**
	 * getItem returns a MetadataDTO, while the by-type and by-class lookups return
	 * MetadataInterface.
	 */
	public MetadataDTO getItem(String uuid, String name) throws ServiceException, RemoteException;

	public MetadataInterface getItemByType(String uuid, String name, String type) throws ServiceException, RemoteException;

	public MetadataInterface getItemByClass(String uuid, String name, Class class1) throws ServiceException, RemoteException;

	public List getSubfolders(String uuid) throws ServiceException, RemoteException;

	public FolderInterface getSubfolder(String uuid, String name) throws ServiceException, RemoteException;

	public void addItem(String uuid, MetadataInterface metaobject) throws ServiceException, RemoteException;

	public MetadataInterface addNewItem(String uuid, String name, String type) throws ServiceException, RemoteException;

	/**
	 * removeItem and deleteItem have identical signatures, so calling the wrong one still
	 * compiles.
	 */
	public void removeItem(String uuid, MetadataInterface metaobject) throws ServiceException, RemoteException;

	public void deleteItem(String uuid, MetadataInterface metaobject) throws ServiceException, RemoteException;

	/**
	 * The shorter makeSubfolder overload takes no folder type.
	 */
	public FolderInterface makeSubfolder(String uuid, String name, String type) throws RemoteException, ServiceException;

	public FolderInterface makeSubfolder(String uuid, String name) throws ServiceException, RemoteException;

	public void addSubfolder(String uuid, FolderInterface folder) throws ServiceException, RemoteException;

	/**
	 * removeSubfolder and deleteSubfolder also share a signature and select the subfolder by name
	 * only.
	 */
	public void removeSubfolder(String uuid, String name) throws ServiceException, RemoteException;

	public void deleteSubfolder(String uuid, String name) throws ServiceException, RemoteException;

	public void moveTo(String uuid, FolderInterface destination) throws ServiceException, RemoteException;

	public void delete(String uuid) throws ServiceException, RemoteException;

	public MetadataDTO getParent(String uuid) throws ServiceException, RemoteException;

	/**
	 * isItemNameUnique checks an existing object, whereas hasDuplicate and hasDuplicateSubfolder
	 * check a bare name, with a type for items.
	 */
	public boolean isItemNameUnique(String uuid, MetadataInterface object) throws ServiceException, RemoteException;

	public boolean hasDuplicate(String uuid, String name, String type) throws ServiceException, RemoteException;

	public boolean hasDuplicateSubfolder(String uuid, String name) throws ServiceException, RemoteException;

	public boolean isEmpty(String uuid) throws ServiceException, RemoteException;
	
	public void setRepository(String uuid,
		RepositoryInterface repository) throws RemoteException;

	public void setFolderType(String uuid,
		String name) throws ServiceException, RemoteException;

	public String getFolderType(String uuid) throws ServiceException, RemoteException;

	public void setName(String uuid,
		String name) throws RemoteException;

	/**
	 * Both mapping methods take a maximum length, a replacement string and a unicode replacement.
	 * IllegalArgumentException is unchecked, so declaring it does not force callers to catch it.
	 * Only mapUrlToFilesystem also declares ServiceException.
	 */
	public String mapNameToFilesystem(String uuid,
		int maxlen,
		String replace,
		String unicodeRep) throws RemoteException, IllegalArgumentException;

	public String mapUrlToFilesystem(String uuid,
		int maxlen,
		String replace,
		String unicodeRep) throws ServiceException, RemoteException, IllegalArgumentException;

	/**
	 * Items are paged by fromRecord and toRecord, and getTotalNumberOfItems gives the count to
	 * size pages against.
	 */
	public List getItemSublist(String uuid,
		int fromRecord,
		int toRecord) throws RemoteException, ServiceException;

	public List getItemSublist(String uuid,
		int fromRecord,
		int toRecord,
		String type) throws RemoteException, ServiceException;

	public int getTotalNumberOfItems(String uuid) throws RemoteException, ServiceException;

	
	/**
	 * This is the typed counterpart to getItems, and the second overload takes a type string like
	 * getItemsByType.
	 */
	public List<MetadataDTO> getChildren(String uuid) throws ServiceException, RemoteException;

	public List<MetadataDTO> getChildren(String uuid, String type) throws ServiceException, RemoteException;

	public void addChild(String uuid, PublicObjectInterface child) throws ServiceException, RemoteException;

	public void removeChild(String uuid, PublicObjectInterface child) throws ServiceException, RemoteException;

	/**
	 * newChild takes the type before the name, the reverse of addNewItem. Both are Strings, so
	 * swapped arguments still compile.
	 */
	public PublicObjectInterface newChild(String uuid, String type,
		String name) throws ServiceException, RemoteException;

	public void refresh(String uuid) throws ServiceException, RemoteException;

	/**
	 * IllegalStateException is unchecked, so callers are not forced to handle it.
	 */
	public ContentInfo getContentInfo(String uuid) throws IllegalStateException, ServiceException, RemoteException;

	public Date getContentCreateDate(String uuid) throws ServiceException, RemoteException;

	public void setContentCreateDate(String uuid,
		Date createDate) throws ServiceException, RemoteException;

	public Date getContentModifyDate(String uuid) throws ServiceException, RemoteException;

	public void setContentModifyDate(String uuid,
		Date modifyDate) throws ServiceException, RemoteException;

	public Object newServiceObject(String uuid) throws ServiceException, RemoteException;

	public boolean moveMembersOnOverflow(String uuid) throws ServiceException, RemoteException;
}
