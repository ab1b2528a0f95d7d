package com.ralnoro.analytics.riskhp.mid.results;

import com.ralnoro.analytics.riskhp.mid.resources.ResourceType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * ResourceInfo is the data class that contains file information.
 */
public class ResourceInfo implements java.io.Serializable {
	private static final long serialVersionUID = -2383912930566256558L;

	private String name;
	private String path;
	private String ext;
	private long size;
	private long lastModified;
	private ResourceType type;
	// where the resource stands in the workspace of an application's work group, and what the
	// server tells of it
	private String application;
	private String workGroup;
	private String relPath;
	private String label;
	private Map<String, Object> info;
	private List<ResourceInfo> resourceInfos = new java.util.ArrayList<ResourceInfo>();

	/**
	 * constructor
	 */
	public ResourceInfo() {
	}

	/**
	 * Constructs a ResourceInfo with name, path, and extension
	 * @param name Name of the resource
	 * @param path Path to the resource
	 * @param ext	Extension of the resource
	 */
	public ResourceInfo(String name, String path, String ext) {
		// With this constructor size and lastModified stay 0 and type stays null.
		this.name = name;
		this.path = path;
		this.ext = ext;
	}

	/**
	 * Constructs a ResourceInfo with name, path, extension, and type
	 * @param name Name of the resource
	 * @param path Path to the resource
	 * @param ext	Extension of the resource
	 * @param type Type of the resource
	 */
	/** A resource of the workspace tree, with the label that it shows. */
	public ResourceInfo(String name, String label, String path, String ext, ResourceType type) {
		this(name, path, ext, type);
		this.label = label;
	}

	public ResourceInfo(String name, String path, String ext, ResourceType type) {
		this.name = name;
		this.path = path;
		this.ext = ext;
		this.type = type;
	}

	/**
	 * @return Resource type
	 */
	public ResourceType getType() {
		return type;
	}

	/**
	 * @return The name of this ResourceInfo
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name Set the name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return The name of this ResourceInfo without extension
	 */
	public String getNameNoExtension() {
		// Strips ext from name using the same rule as getPathNoExtension.
		return noExtension(name);
	}

	/**
	 * @return The path of this ResourceInfo
	 */
	public String getPath() {
		return path;
	}

	/**
	 * @param path Set the path
	 */
	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * @return The file extension of this ResourceInfo
	 */
	public String getExt() {
		return ext;
	}

	/**
	 * @param ext Set the file extension
	 */
	public void setExt(String ext) {
		this.ext = ext;
	}

	/**
	 * @return The filepath without extension of this ResourceInfo
	 */
	public String getPathNoExtension() {
		return noExtension(path);
	}

	/**
	 * @return Retrieve the size of this ResourceInfo
	 */
	public long getSize() {
		return size;
	}

	/**
	 * @param size Set the size of this ResourceInfo
	 */
	public void setSize(long size) {
		this.size = size;
	}

	/**
	 * @return Retrieve the last modified date/time of this ResourceInfo
	 */
	public long getLastModified() {
		return lastModified;
	}

	/**
	 * @param lastModified Set the last modified date/time of this ResourceInfo
	 */
	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	@Override
	public String toString() {
		// A new formatter is made on each call. SimpleDateFormat instances are not thread-safe, so
		// a shared one would need synchronization.
		SimpleDateFormat fmt = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
		StringBuffer sb = new StringBuffer();

		sb.append(getName());
		sb.append(" path=").append(getPath());
		sb.append(" ext=").append(getExt());
		sb.append(" size=").append(getSize());
		// Read as milliseconds since the epoch and shown in the default time zone, so a
		// lastModified of 0 prints the epoch instant in local time.
		sb.append(" lastModified=").append(fmt.format(new Date(getLastModified())));

		return sb.toString();
	}

	/**
	 * Requires str and ext to be non-null. It cuts str at the last occurrence of ext and returns
	 * str unchanged if ext is absent. With ext "csv", "data.csv" gives "data." and the dot stays.
	 */
	private String noExtension(String str) {
		String noExtension = str;
		int index = noExtension.lastIndexOf(ext);

		if (index != -1)
			noExtension = noExtension.substring(0, index);

		return noExtension;
	}

	public void setType(ResourceType type) {
		this.type = type;
	}

	public String getApplication() {
		return application;
	}

	public void setApplication(String application) {
		this.application = application;
	}

	public String getWorkGroup() {
		return workGroup;
	}

	public void setWorkGroup(String workGroup) {
		this.workGroup = workGroup;
	}

	public String getRelPath() {
		return relPath;
	}

	public void setRelPath(String relPath) {
		this.relPath = relPath;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Map<String, Object> getInfo() {
		return info;
	}

	public void setInfo(Map<String, Object> info) {
		this.info = info;
	}

	public List<ResourceInfo> getResourceInfos() {
		return resourceInfos;
	}

	public void setResourceInfos(List<ResourceInfo> resourceInfos) {
		this.resourceInfos = resourceInfos;
	}
}
