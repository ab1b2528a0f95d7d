package com.ralnoro.ci.services.common.persistence.repository;

import com.ralnoro.ci.services.common.persistence.serialization.SerialContent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The content folder of the stored records: each record's serial content kept under its uid. */
public class FolderUtil {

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
}
