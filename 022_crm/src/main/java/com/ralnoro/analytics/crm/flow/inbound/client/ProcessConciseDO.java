package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.cm.client.CIConciseInfoDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.util.Date;

/**
 * Concise information data object for a process.
 * 
 * Holds the process-specific members that are transferred in addition
 * to those defined in CIConciseInfoDO.
 */
public class ProcessConciseDO extends CIConciseInfoDO {
	/**
	 * Changing this value breaks reading instances serialized with the current one.
	 */
	private static final long serialVersionUID = 4L;

	//Additional properties
	private String _physicalName = "";
	private String _physicalActivityName= ""; 
	private int _processType;
	private FolderDO _folder;
	/**
	 * Starts as PROCESS_NODE, the same default as ProcessDO.
	 */
	private ProcessDO.Usage _usage = ProcessDO.Usage.PROCESS_NODE;
			
	/**
	 * Constructor
	 * @param dateModified Date dateModified for data object
	 * @param whoModified who modified the data object
	 * @param id Value for data object
	 * @param name Value for data object
	 * @param type Value for data object
     * @param description Value for data object
	 */
	public ProcessConciseDO(String id, String name, String type, String description, Date dateModified, String whoModified) {
		super(id, name, type, description, dateModified, whoModified);
	}
	
	/**
	 * Constructor
	 */
	public ProcessConciseDO() {
	}

	public int getProcessType() {
		return _processType;
	}

	public void setProcessType(int processType) {
		_processType = processType;
	}

	/**
	 * Set the process type passed as an Integer.
	 * @param processType Process type value as an Integer; null is stored as 0.
	 */
	public void setProcessType(Integer processType) {
		// A null argument is stored as 0 because the field is a primitive.
		_processType = processType == null ? 0 : processType.intValue();
	}
	
	public FolderDO getFolder() {
		return _folder;
	}

	public void setFolder(FolderDO folder) {
		_folder = folder;
	}

	public String getPhysicalName() {
		return _physicalName;
	}

	public void setPhysicalName(String physicalName) {
		_physicalName = physicalName;
	}

	public String getPhysicalActivityName() {
		return _physicalActivityName;
	}

	public void setPhysicalActivityName(String physicalActivityName) {
		_physicalActivityName = physicalActivityName;
	}
	
	/**
	 * Both names null gives "". Physical name "Score" with activity "run" gives "Score (run)".
	 * With only the activity set, the result is " (run)" with a leading space.
	 */
	public String getPhysicalDisplayName(){
		String displayString = "";
		if(getPhysicalName() != null) {
			displayString = getPhysicalName();
		}
		if (getPhysicalActivityName() != null) {
			displayString += " (" + getPhysicalActivityName() + ")";
		}
		return displayString;
	}

	/**
	 * Returns the usage for this process.
	 * @return the usage for this process.
	 */
	public ProcessDO.Usage getUsage() {
		return _usage;
	}

	/**
	 * Sets the usage for this process. 
	 * @param usage the usage for this process.
	 */
	public void setUsage(ProcessDO.Usage usage) {
		_usage = usage;
	}

    /** The ID of the external process (model or rule flow) that the process runs. */
    private String _externalProcessId;

    public String getExternalProcessId() {
        return _externalProcessId;
    }

    public void setExternalProcessId(String externalProcessId) {
        _externalProcessId = externalProcessId;
    }
}
