/*
 * Holds one audit record of an action on model content: who acted, what action, when, on what
 * target and at which level, plus a free-form parameter map. A new instance gets an id from the
 * current clock time and a timestamp through reset(), and callers fill in the rest through
 * setters. The parameter map can be flattened to one string and rebuilt from it. Within an entry,
 * key and value are joined by a comma, and entries are joined by "_@_", so the whole map can be
 * kept as a single string.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MMHistoryDTO implements Serializable {
	private static final long serialVersionUID = 41L;
	/**
	 * Separates entries in the flattened parameter string. String.split treats it as a regex,
	 * which matches it literally here because it holds no metacharacters.
	 */
	private final static String DELIMITER = "_@_";
	private final static String COMMA = ",";
	private long id;
	private String user;
	public final static String ACT_PUBLISH_UDF = "Publish UDF";
	public final static String ACT_PUBLISH_EP = "Publish EP";
	public final static String ACT_PUBLISH_METADATA = "Publish Metadata";
	public final static String ACT_PUBLISH_CHANNEL = "Publish Channel";
	public final static String ACT_EXPORT_MODEL = "Export Model";
	public final static String ACT_PUBLISH_MODEL = "Publish Model";
	private String action;
	private Date actTime;
	public final static String ACT_ON_DATABASE = "Database";
	public final static String ACT_ON_SMR = "SMR";
	public final static String ACT_ON_CHANNEL = "Channel";
	public final static String ACT_ON_HADOOP = "Hadoop";
	private String actOn; // like database
	private String actMedia; // like library name
	private String actServer; // like server name
	public final static String ACT_TYPE_CREATE = "Create";
	public final static String ACT_TYPE_MODIFY = "Modify";
	public final static String ACT_TYPE_DELETE = "Delete";
	private String actType;
	private String dbName; // only for publish model
	private String publishedModel;  // only for publish model
	private String publishedModelPrefix;  // only for publish model
	public final static String ACT_LEVEL_FOLDER = "Folder";
	public final static String ACT_LEVEL_PROJECT = "Project";
	public final static String ACT_LEVEL_PORTFOLIO = "Portfolio";
	public final static String ACT_LEVEL_VERSION = "Version";
	public final static String ACT_LEVEL_MODEL = "Model";
	private String actLevel; // like folder, project, model, etc.
	private String projectUUID;
	private String projectName;
	private String versionUUID;
	private String versionName;
	private String modelUUID;
	private String modelName; // only for deletable mhis
	private String modelType;
	public final static String MODEL_ROLE_CHAMPION = "Champion";
	public final static String MODEL_ROLE_CHALLENGER = "Challenger";
	private String modelRole; // only for deletable mhis
	private String objectPath; // for manual upload object's path
	/**
	 * Created once and never replaced: setParametersMap and setParametersAsString clear and refill
	 * this same instance, so a reference obtained from getParametersMap stays live.
	 */
	private Map<String, String> parametersMap = new HashMap<String, String>();

	public MMHistoryDTO() {
		super();
		reset();
	}

	/**
	 * Gives the object a fresh id and timestamp. Ids come from System.currentTimeMillis, so
	 * objects reset within the same millisecond share an id.
	 */
	public void reset() {
		this.id = genId();
		this.actTime = Calendar.getInstance().getTime();
	}

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public Date getActTime() {
		return actTime;
	}
	public void setActTime(Date actTime) {
		this.actTime = actTime;
	}
	public String getActOn() {
		return actOn;
	}
	public void setActOn(String actOn) {
		this.actOn = actOn;
	}
	public String getActMedia() {
		return actMedia;
	}
	public void setActMedia(String actMedia) {
		this.actMedia = actMedia;
	}
	public String getActLevel() {
		return actLevel;
	}
	public void setActLevel(String actLevel) {
		this.actLevel = actLevel;
	}

	public String getProjectUUID() {
		return projectUUID;
	}

	public void setProjectUUID(String projectUUID) {
		this.projectUUID = projectUUID;
	}

	public String getVersionUUID() {
		return versionUUID;
	}

	public void setVersionUUID(String versionUUID) {
		this.versionUUID = versionUUID;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getModelUUID() {
		return modelUUID;
	}

	public void setModelUUID(String modelUUID) {
		this.modelUUID = modelUUID;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getObjectPath() {
		return objectPath;
	}

	public void setObjectPath(String objectPath) {
		this.objectPath = objectPath;
	}

	/**
	 * Flattens the map to key,value pairs joined by the delimiter, in HashMap iteration order, so
	 * the order is not fixed. For {host=h1, port=5} the result is "host,h1_@_port,5" or the
	 * reverse, and a null value appears as the text null.
	 */
	public String getParametersAsString() {
		if(parametersMap.size() == 0) return "";

		StringBuilder sb = new StringBuilder();
		Set<String> propNames = parametersMap.keySet();
		// we will not store password
		for(String s : propNames) {
			// Any key equal to password, in any letter case, is dropped.
			if(s.equalsIgnoreCase("password")) continue;
			// The delimiter test uses the builder length, so no leading delimiter appears even
			// when the first key was skipped.
			if(sb.length() > 0) {
				sb.append(DELIMITER);
			}
			sb.append(s).append(COMMA);
			sb.append(parametersMap.get(s));
		}
		return sb.toString();
	}

    /**
     * Rebuilds the map from the flattened form, replacing all prior entries; null leaves the map
     * empty. For "host,h1_@_port," the result is host=h1 and port="", since the trailing comma
     * yields only one part.
     */
    public void setParametersAsString(String parameters) {
    	parametersMap.clear();
		if(parameters == null) return;

    	String[] args = parameters.split(DELIMITER);
    	for(String s : args) {
        	String[] kv = s.split(COMMA);
    		// split drops trailing empty strings, so an entry that is only a comma gives zero
    		// parts and is skipped. An entry with more than one comma keeps its key but gets an
    		// empty value.
    		if(kv.length >= 1) {
    			String value = "";
    			if(kv.length == 2) value = kv[1];
    			parametersMap.put(kv[0], value);
    		}
    	}
    }

	public Map<String, String> getParametersMap() {
		return parametersMap;
	}

	/**
	 * Copies the entries into the held map rather than keeping the caller's map, so later changes
	 * to the argument do not reach this object.
	 */
	public void setParametersMap(Map<String, String> parametersMap) {
		this.parametersMap.clear();
		this.parametersMap.putAll(parametersMap);
	}

	public String getActServer() {
		return actServer;
	}

	public void setActServer(String actServer) {
		this.actServer = actServer;
	}

	public String getDbName() {
		return dbName;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	/**
	 * Returns an empty string instead of null, as getPublishedModelPrefix does.
	 */
	public String getPublishedModel() {
		if(publishedModel == null) return "";
		return publishedModel;
	}

	public void setPublishedModel(String publishedModel) {
		this.publishedModel = publishedModel;
	}

	public String getPublishedModelPrefix() {
		if(publishedModelPrefix == null) return "";
		return publishedModelPrefix;
	}

	public void setPublishedModelPrefix(String publishedModelPrefix) {
		this.publishedModelPrefix = publishedModelPrefix;
	}

	public String getModelType() {
		return modelType;
	}

	public void setModelType(String modelType) {
		this.modelType = modelType;
	}

	public String getModelRole() {
		return modelRole;
	}

	public void setModelRole(String modelRole) {
		this.modelRole = modelRole;
	}

	public String getActType() {
		return actType;
	}

	public void setActType(String actType) {
		this.actType = actType;
	}

	private static long genId() {
		return System.currentTimeMillis();
	}
}
