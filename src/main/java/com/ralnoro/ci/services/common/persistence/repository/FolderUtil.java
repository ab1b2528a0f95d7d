package com.ralnoro.ci.services.common.persistence.repository;

import com.ralnoro.ci.services.common.ServiceContext;
import com.ralnoro.ci.services.common.UserContextProviderInterface;
import com.ralnoro.ci.services.common.UserFactory;
import com.ralnoro.ci.services.common.persistence.serialization.SerialContent;
import com.ralnoro.ci.services.common.persistence.serialization.SerialUtil;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The folders of the application on the content server (the WebDAV repository of the user that the
 * CI services work for) and the serialized objects kept in them.
 */
public class FolderUtil {

	private static final String APP_FOLDER = "Customer Intelligence";
	private static final String DAV_REPOSITORY = "WebDAV";

	/** The name (and path) of the application's folder on the content server. */
	public static String getAppFolderName() {
		return APP_FOLDER;
	}

	public static FolderInterface getAppFolder() throws ServiceException, RemoteException {
		return getFolder(APP_FOLDER);
	}

	/** The folder at that path of the content server, or null where there is none. */
	public static FolderInterface getFolder(String path) throws ServiceException, RemoteException {
		Object provider = UserFactory.alternateUserContextProvider;
		UserContextInterface user = provider instanceof UserContextProviderInterface
				? ((UserContextProviderInterface) provider).getUser() : null;
		if (user == null) {
			user = ServiceContext.get().getUserContext();
		}
		return user.getRepository(DAV_REPOSITORY).getRootFolder(path);
	}

	/** Makes the folder at that path, with the folders above it that are missing. */
	public static FolderInterface createFolder(String path) throws ServiceException, RemoteException {
		int slash = path.lastIndexOf('/');
		String parentPath = slash < 0 ? "" : path.substring(0, slash);
		FolderInterface parent = getFolder(parentPath);
		if (parent == null) {
			parent = createFolder(parentPath);
		}
		FolderInterface folder = parent.makeSubfolder(path.substring(slash + 1));
		parent.update();
		return folder;
	}

	/** Writes the value, serialized, as the content of that name in the folder, replacing what it held. */
	public static void saveToFolder(FolderInterface folder, String name, Serializable value) throws ServiceException, RemoteException {
		writeContent(folder, name, SerialUtil.serialize(value));
	}

	/**
	 * Writes the value as a SerialContent of that name in the folder at that path (made where missing);
	 * an item of that name is replaced only where overwrite is set.
	 */
	public static void saveToFolder(String path, Serializable value, String name, boolean overwrite) throws ServiceException, RemoteException {
		FolderInterface folder = getFolder(path);
		if (folder == null) {
			folder = createFolder(path);
		}
		if (overwrite || folder.getItem(name) == null) {
			writeContent(folder, name, SerialContent.createSerialContentBytestream(value));
		}
	}

	private static void writeContent(FolderInterface folder, String name, byte[] bytes) throws ServiceException, RemoteException {
		ContentInterface content = (ContentInterface) folder.getItem(name);
		if (content == null) {
			content = (ContentInterface) folder.addNewItem(name, "item");
			content.setContentType("text/plain; charset=utf-8");
		}
		content.setContentFromBytes(bytes);
		content.update();
		folder.update();
	}

	// The stored records of the business contexts and other CI records: each record's serial content kept
	// under its uid, in this process.
	private static final Map<String, SerialContent> CONTENT = new ConcurrentHashMap<String, SerialContent>();

	/** The serial content stored under the uid, or null. */
	public static Object loadFromFolder(String uid) {
		return null == uid ? null : CONTENT.get(uid);
	}

	public static void saveToFolder(String uid, SerialContent content) {
		CONTENT.put(uid, content);
	}

	public static void deleteFromFolder(String uid) {
		CONTENT.remove(uid);
	}

	/** The uids of the stored contents. */
	public static List<String> listFolder() {
		return new ArrayList<String>(CONTENT.keySet());
	}

	/** The folder's path as shown to a user: no leading separator, and below the application's folder where it is in it. */
	public static String simpleFolder(String path) {
		if (null == path) {
			return null;
		}
		String simple = path.startsWith("/") ? path.substring(1) : path;
		return simple.startsWith(APP_FOLDER + "/") ? simple.substring(APP_FOLDER.length() + 1) : simple;
	}
}
