package com.ralnoro.analytics.forecasting;

import java.io.Serializable;

/**
 * This is an event object that will be received from a Project.  It can
 * be caught by a ProjectListener.
 * 
 * @see com.ralnoro.analytics.forecasting.ProjectListener
 *
 */


public class ProjectStatus implements Serializable {

	
	/**
	 * ProjectStatus type valued for when the project has finished and is no
	 * longer doing anything. 
	 */
	public static final int TYPE_FINISHED = 0;
    
	/**
	 * ProjectStatus type valued for when the project is opening, including
     * preloading, code upload, and loading.
	 */
    public static final int TYPE_OPENING = 1;
    
    /**
     * ProjectStatus type valued for whent he code is being submitted for
     * forecast project generation.
     */
    public static final int TYPE_FORECASTING = 2;
    
    /**
     * ProjectStatus type valued for when the code is being submitted for
     * job archive.
     */
    public static final int TYPE_ARCHIVING = 3;
    
    /**
     * ProjectStatus type valued for when the project is starting up the analyzer —
     * code submission and generation.  After the Analyzer is started, it is 
     * in the forecasting phase, so it will change to TYPE_FORECASTING.
     */
    public static final int TYPE_ANALYZER = 4;

    /**
     * ProjectStatus type valued for when the project is doing file related 
     * operations.
     */
    public static final int TYPE_SAS = 5;



    /**
     * ProjectStatus for when the project is executing code at startup.
     * (with additionalInfo = info)
     */
    public static final int EXECUTING_STARTUP_CODE = 1;
    
    /**
     * ProjectStatus for when the project is loading project information,
     * (with additionalInfo = project file name)
     */
    public static final int LOADING_PROJECT_INFO = 2;
    
    /**
     * ProjectStatus for when the project is loading data information,
     * (with additionalInfo = data set name)
     */
    public static final int LOADING_DATA_INFO = 3;
    
    /**
     * ProjectStatus for when the project is updating notes and overrides,
     * (with additionalInfo = data set name)
     */
    public static final int UPDATING_NOTES_AND_OVERRIDES = 4;

    /**
     * ProjectStatus for when the project is loading user preferences,
     * (with additionalInfo = preferences file name)
     */
    public static final int LOADING_PREFERENCES = 5;

    
    /**
     * ProjectStatus for when the project is writing a file.
     * (with additionalInfo = fileName)
     */
    public static final int WRITING_FILE = 1;
    
    /**
     * ProjectStatus for when the project is extracting a file.
     * (with additionalInfo = fileName)
     */
    public static final int EXTRACTING_FILE = 2;

    
    /**
     * ProjectStatus for when we're generating XML results
     * (with additionalInfo = retrieve option)
     */
    public static final int GENERATING_XML = 1;
    
    /**
     * ProjectStatus for when we're parsing the XML
     */
    public static final int PARSING_XML = 2;
    
    /**
     * ProjectStatus for when we're updating the forecast project
     */
    public static final int UPDATING_VIEW = 3;

    // code submission stages...
    
    /**
     * ProjectStatus for when we're submitting primary code 
     */
    public static final int SUBMITTING_CODE = 1;

    /**
     * ProjectStatus for when we're initalizing the project after code submission 
     */
    public static final int INITIALIZING = 2;
    
    /**
     * ProjectStatus for when an error is detected in the log
     */
    public static final int ERROR_IN_LOG = 3;
    
    
    /**
     * Status codes are reused between groups: 1 means EXECUTING_STARTUP_CODE, WRITING_FILE,
     * GENERATING_XML or SUBMITTING_CODE. A status is therefore only meaningful together with its
     * type.
     */
    String projectName = null;
    int type = TYPE_FINISHED;
    /**
     * No status constant uses 0, so 0 means no particular status.
     */
    int status = 0;
    
    // an informational that can be anything, unused, or different depending on the type
    String additionalInfo = null;
    
    // a done count, if there is one
    int count1 = 0;
    
    // a total count, if there is one
    int count2 = 0;
    
    /**
     * Create a ProjectStatus with only a project name and type.
     */
    public ProjectStatus(String projectName, int type) {
    	// The shorter constructors default status to 0, additionalInfo to null and both counts to
    	// 0.
    	this(projectName, type, 0, null);
    }
    
    /**
     * Create a ProjectStatus with only a project name and type and status.
     */
    public ProjectStatus(String projectName, int type, int status) {
    	this(projectName, type, status, null);
    }
    
    /**
     * Create a ProjectStatus with only a project name, type, status, and optional
     * additionalInfo object
     */
    public ProjectStatus(String projectName, int type, int status, String additionalInfo) {
    	this(projectName, type, status, additionalInfo, 0, 0);
    }

    /**
     * Create a ProjectStatus with only a project name, type, status, and optional
     * additionalInfo object, and count values.  Note that the meaning of
     * the count values is determined by the ProjectStatus type and status.  
     * For things like showing progress, count1 and count2 correspond to the 
     * last count/total pair.
     */
    public ProjectStatus(String projectName, int type, int status, String additionalInfo,
    		int count1, int count2) {
    	// Values are stored as given; type and status are not checked against the constants. This
    	// class has no setters.
    	this.projectName = projectName;
    	this.type = type;
    	this.status = status;
    	this.additionalInfo = additionalInfo;
    	this.count1 = count1;
    	this.count2 = count2;
    }
    
    /**
     * Returns the name of the project associated with this ProjectStatus.
     * @return the project name associated with this ProjectStatus.
     */
    public String getProjectName() {
    	return projectName;
    }
    
    /**
     * Returns the type of this ProjectStatus.
     * @return the type of this ProjectStatus.
     */
    public int getType() {
    	return type;
    }
    
    /**
     * Returns the status of the project associated with this ProjectStatus.
     * @return the status for the project or 0.
     */
    public int getStatus() {
    	return status;
    }

    /**
     * Returns additional, unspecified information related to the status. 
     * @return additional information (or null)
     */
    public String getAdditionalInfo() {
    	return additionalInfo;
    }
   
    /**
     * Returns count number 1.  Meaning depends on the ProjectStatus type and
     * status
     * @return count number 1
     */
    public int getCount1() {
    	return count1;
    }
    
    /**
     * Returns count number 2.  Meaning depends on the ProjectStatus type and
     * status
     * @return count number 2
     */
    public int getCount2() {
    	return count2;
    }
    
    /**
     * A null projectName or additionalInfo prints as "null", and counts print even when zero, e.g.
     * "ProjectStatus p type=2 status=1 null 3 10".
     */
    public String toString() {
    	StringBuffer sb = new StringBuffer();
    	sb.append("ProjectStatus ").append(projectName);
    	sb.append(" type=").append(type);
    	sb.append(" status=").append(status);
    	sb.append(" ").append(additionalInfo);
    	sb.append(" ").append(count1).append(" ").append(count2);
    	return sb.toString();
	}

  
}
