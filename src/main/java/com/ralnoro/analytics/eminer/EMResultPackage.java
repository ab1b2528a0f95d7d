package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.components.ComponentMap;
import com.ralnoro.apps.session.util.XML;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The package of mining results (a zip archive): its entries by key, and the packages of its
 * nodes, by node id, whose entries stand in folders named by the package's description
 * (nodeId/description/key). Entries are read by name from the archive's directory.
 */
public class EMResultPackage {

	/** The entry of the results' metadata. */
	public static final String MINING_RESULT = "MiningResult";
	/** The entry of the tool definitions of the package's nodes. */
	public static final String COMPONENTS = "Components";

	private final String fileName;
	/** the folder of a node's package, "" for the root */
	private final String prefix;

	/**
	 * @param fileName the package's file
	 */
	public EMResultPackage(String fileName) throws IOException {
		this(fileName, "");
		new ZipFile(fileName).close();
	}

	private EMResultPackage(String fileName, String prefix) {
		this.fileName = fileName;
		this.prefix = prefix;
	}

	/**
	 * @return the package of the node, or null where the package has none
	 */
	public EMResultPackage getEMResultPackage(String nodeId) {
		String p = prefix + nodeId + "/";
		return names(p).isEmpty() ? null : new EMResultPackage(fileName, p);
	}

	/**
	 * @return the results' metadata (XML), or null
	 */
	public InputStream getMiningResult() {
		InputStream is = getEntry(MINING_RESULT);
		return is != null ? is : getEntry(MINING_RESULT + ".xml");
	}

	/**
	 * @return the tool definitions the package holds, or null where it holds none
	 */
	public ComponentMap getComponents() {
		InputStream is = getEntry(COMPONENTS + ".xml");
		if (is == null) is = getEntry(COMPONENTS);
		if (is == null) return null;
		try {
			return new ComponentMap(XML.parse(is));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * @return the entry of that key (with or without an extension), or null
	 */
	public InputStream getEntry(String key) {
		return read(find(prefix, key));
	}

	public Reader getTextEntry(String key) {
		return reader(getEntry(key));
	}

	/**
	 * @return the entry of the key in the folder of the package (node id or description), or null
	 */
	public InputStream getPackageEntry(String packageName, String key) {
		InputStream is = read(find(prefix + packageName + "/", key));
		if (is == null) {
			for (String folder : folders(prefix + packageName + "/")) {
				is = read(find(prefix + packageName + "/" + folder + "/", key));
				if (is != null) break;
			}
		}
		return is;
	}

	/**
	 * @return the entry named entryKey in the folder of the key of the node's package, or null
	 */
	public InputStream getPackageEntry(String nodeId, String key, String entryKey) {
		return read(find(prefix + nodeId + "/" + key + "/", entryKey));
	}

	public Reader getPackageTextEntry(String packageName, String key) {
		return reader(getPackageEntry(packageName, key));
	}

	public Reader getPackageTextEntry(String nodeId, String key, String entryKey) {
		return reader(getPackageEntry(nodeId, key, entryKey));
	}

	/**
	 * @return the names of the entries in the folder of the description of the node's package
	 */
	public String[] getPackageEntries(String nodeId, String description) {
		String p = prefix + nodeId + "/" + description + "/";
		List<String> list = new ArrayList<String>();
		for (String n : names(p)) {
			String rest = n.substring(p.length());
			if (rest.length() > 0 && rest.indexOf('/') < 0) list.add(rest);
		}
		return list.toArray(new String[list.size()]);
	}

	// ---- the archive

	private List<String> names(String folder) {
		List<String> list = new ArrayList<String>();
		try {
			ZipFile zip = new ZipFile(fileName);
			try {
				for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
					String n = e.nextElement().getName();
					if (n.startsWith(folder)) list.add(n);
				}
			} finally {
				zip.close();
			}
		} catch (IOException e) {
			// an unreadable package has no entries
		}
		return list;
	}

	private Set<String> folders(String folder) {
		Set<String> set = new LinkedHashSet<String>();
		for (String n : names(folder)) {
			String rest = n.substring(folder.length());
			int i = rest.indexOf('/');
			if (i > 0) set.add(rest.substring(0, i));
		}
		return set;
	}

	/**
	 * @return the name of the entry of the key in the folder (exact, else the key with an
	 *         extension), or null
	 */
	private String find(String folder, String key) {
		String dotted = null;
		for (String n : names(folder)) {
			String rest = n.substring(folder.length());
			if (rest.equals(key)) return n;
			if (dotted == null && rest.indexOf('/') < 0 && rest.startsWith(key + ".")) dotted = n;
		}
		return dotted;
	}

	private InputStream read(String name) {
		if (name == null) return null;
		try {
			ZipFile zip = new ZipFile(fileName);
			try {
				ZipEntry e = zip.getEntry(name);
				if (e == null) return null;
				InputStream is = zip.getInputStream(e);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				int n;
				while ((n = is.read(buf)) > 0) out.write(buf, 0, n);
				return new ByteArrayInputStream(out.toByteArray());
			} finally {
				zip.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	private static Reader reader(InputStream is) {
		if (is == null) return null;
		try {
			return new InputStreamReader(is, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return new InputStreamReader(is);
		}
	}
}
