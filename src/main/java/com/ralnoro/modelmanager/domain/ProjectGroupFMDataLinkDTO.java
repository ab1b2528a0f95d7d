/*
 * Serializable holder for one project's link to a segment's model, with public mutable fields, the
 * JSON key names for them, and two action names.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;

public class ProjectGroupFMDataLinkDTO implements  Serializable{
		
	private static final long serialVersionUID = 1L;

	// keys for the Json
	public static final String KEY_PROJECTID = 	 		"projectId";
	public static final String KEY_SEGMENTID = 	 		"segmentId";
	public static final String KEY_SEGMENTNAME = 		"segmentName";
	public static final String KEY_MODELID = 	 		"modelId";
	public static final String KEY_MODELNAME = 	 		"modelName";
	public static final String KEY_CHAMPION = 	 		"champion";
	
	public static final String KEY_LINKMETHOD = 		"method";
	public static final String KEY_LINKREL = 			"rel";
	public static final String KEY_LINKHREF = 			"href";
	/**
	 * KEY_TYPE and KEY_LINKTYPE hold the same string, so both name one JSON field.
	 */
	public static final String KEY_TYPE = 				"type";
	public static final String KEY_LINKTYPE = 			"type";
	public String projectId;
	public String segmentId;
	public String segmentName;
	public String modelId;
	public String modelName;
	/**
	 * isOverwrite and linkAccept below have no matching key constant in this class.
	 */
	public boolean isChampion;
	public boolean isOverwrite;
	
	public String linkMethod;
	public String linkRel;
	public String linkHref;
	public String linkType;
	public String linkAccept;
	
	
	/**
	 * The two action names are plain lowercase strings.
	 */
	public static final  String ACTION_UPDATE = 		"update";
	public static final  String ACTION_CREATE = 		"create";
	
	


}
