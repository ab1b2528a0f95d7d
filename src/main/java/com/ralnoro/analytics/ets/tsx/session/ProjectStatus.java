/*
 * Serializable progress message for one project. A type picks the activity and a status the step
 * within it, with optional text and two counters whose meaning depends on type and status. Only
 * toString builds anything; the other methods return constructor values.
 */
package com.ralnoro.analytics.ets.tsx.session;

import java.io.Serializable;

public class ProjectStatus implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	//
	// Type constants
	//
	public static final int TYPE_FINISHED = 0;
	/**
	 * Types are plain ints, so any int is accepted without a check.
	 */
	public static final int TYPE_OPENING  = 1;
	public static final int TYPE_FORECASTING = 2;
	public static final int TYPE_ARCHIVING = 3;
	public static final int TYPE_ANALYZER = 4;
	public static final int TYPE_SAS = 5;
	
	//
	// type 1 status constants
	//
	public static final int EXECUTING_STARTUP_CODE = 1;
	public static final int LOADING_PROJECT_INFO = 2;
	public static final int LOADING_DATA_INFO = 3;
	public static final int UPDATING_NOTES_AND_OVERRIDES = 4;
	public static final int LOADING_PREFERENCES = 5;
	
	//
	// type 3 status constants
	//
	public static final int WRITING_FILE = 1;
	public static final int EXTRACTING_FILE = 2;
	
	//
	// type 4 status constants
	//
	public static final int GENERATING_XML = 1;
	public static final int PARSING_XML = 2;
	public static final int UPDATING_VIEW = 3;
	/**
	 * These reuse 1 to 3, so status codes overlap across groups. For example, 1 may be
	 * EXECUTING_STARTUP_CODE, WRITING_FILE, GENERATING_XML or SUBMITTING_CODE, and only the type
	 * tells them apart.
	 */
	public static final int SUBMITTING_CODE = 1;
	public static final int INITIALIZING = 2;
	public static final int ERROR_IN_LOG = 3;
	
	String projectName; // name of the project
	int type; // type of status message
	int status; // status of project
    String additionalInfo; // any additional info
    
    int count1; // first index, specific to type/status
    int count2; // second index, specific to type/status
    
    /**
     * Shorter constructors default status to 0, additional info to null and both counters to 0.
     */
    public ProjectStatus(String projectName, int type){
    	this(projectName,type,0,null);
    }
    
    public ProjectStatus(String projectName, int type,int status){
    	this(projectName,type,status,null);
    }
	
	public ProjectStatus(String projectName, int type,int status, String additionalInfo){
    	this(projectName, type, status, additionalInfo,0,0);
    }
	
	public ProjectStatus(String projectName, int type,int status, String additionalInfo, int count1,int count2){
    	this.projectName=projectName;
        this.type=type;  
        this.status=status;
        this.additionalInfo = additionalInfo;
        this.count1=count1;
        this.count2=count2;
    }
	
	public String getProjectName() {
		return projectName;
	}
	
	public int getType() {
		return type;
	}
	
	public int getStatus() {
		return status;
	}

	public String getAdditionalInfo() {
		return additionalInfo;
	}
	
	public int getCount1() {
		return count1;
	}
	
	public int getCount2() {
		return count2;
	}
	
	/**
	 * Joins all fields with spaces, and a null info prints as "null": new ProjectStatus("P", 1, 2)
	 * gives "ProjectStatus P type=1 status=2 null 0 0".
	 */
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("ProjectStatus ");
		sb.append(projectName);
		sb.append(" type=");
		sb.append(type);
		sb.append(" status=");
		sb.append(status);
		sb.append(" ");
		sb.append(additionalInfo);
		sb.append(" ");
		sb.append(count1);
		sb.append(" ");
		sb.append(count2);
		return sb.toString();	
	}

}
