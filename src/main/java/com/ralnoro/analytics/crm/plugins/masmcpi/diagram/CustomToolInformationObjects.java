package com.ralnoro.analytics.crm.plugins.masmcpi.diagram;

import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.flow.client.StoredProcDetailDO;

/**
 * Holds the description of one custom tool. Everything except the stored process and the activity
 * is fixed at construction.
 */
public class CustomToolInformationObjects {
	private String _name;
	private String _tooltip;
	private String _iconPath;
	private String _context;
	private int _permission;
	private SubjectDO _inputSubject;
	private SubjectDO _outputSubject;
	/**
	 * The stored process and activity start as null and are only set afterwards, so readers must
	 * allow for null.
	 */
	private StoredProcDetailDO _storedProcess = null;
	/**
	 * Typed as Object, so callers must cast it to whatever they stored.
	 */
	private Object _activity = null;
	private boolean _isNew;
	private String _id;
	private int _type;
	
	/**
	 * the constructor
	 * 
	 * @param name
	 * @param tooltip
	 * @param iconPath
	 * @param permission
	 * @param context
	 * @param inputSubject
	 * @param outputSubject
	 * @param isNew
	 * @param id
	 * @param type
	 */
	public CustomToolInformationObjects(String name, String tooltip, String iconPath, int permission,
			String context, SubjectDO inputSubject, SubjectDO outputSubject, boolean isNew, String id, int type) {
		_name = name;
		_tooltip = tooltip;
		_iconPath = iconPath;
		_permission = permission;
		_context = context;
		_inputSubject = inputSubject;
		_outputSubject = outputSubject;
		_isNew = isNew;
		_id = id;
		_type = type;
	}
	
	/**
	 * Method to get the id
	 * 
	 * @return String id
	 */
	public String getId(){
		return _id;
	}
	
	/**
	 * Method to get the type
	 * 
	 * @return int type
	 */
	public int getType(){
		return _type;
	}
	
	/**
	 * Method to get tool name
	 * 
	 * @return String name
	 */
	public String getName() {
		return _name;
	}

	/**
	 * Method to get the tool tip
	 * 
	 * @return String tooltip
	 */
	public String getTooltip() {
		return _tooltip;
	}

	/**
	 * Method to get the icon path
	 * 
	 * @return String iconPath
	 */
	public String getIconPath() {
		return _iconPath;
	}

	/**
	 * Method to get the permission
	 * 
	 * @return int permission
	 */
	public int getPermission() {
		return _permission;
	}
	
	/**
	 * Method to get the business context
	 * 
	 * @return String context
	 */
	public String getBusinessContext(){		
		return _context;
	}
	
	/**
	 * Method to get the input subject
	 * 
	 * @return SubjectDO inputSubject
	 */
	public SubjectDO getInputSubject(){
		return _inputSubject;
	}
	
	/**
	 * Method to get the output subject
	 * 
	 * @return SubjectDO outputSubject
	 */
	public SubjectDO getOutputSubject(){
		return _outputSubject;
	}
	
	/**
	 * Method to set the stored process
	 * 
	 * @param storedProcess
	 */
	public void setStoredProcess(StoredProcDetailDO storedProcess){
		_storedProcess = storedProcess;
	}
	
	/**
	 * Method to get the stored process
	 * 
	 * @return StoredProcDetailDO sp
	 */
	public StoredProcDetailDO getStoredProcess(){
		return _storedProcess;
	}
	
	/**
	 * Method to set the activity
	 * 
	 * @param activity
	 */
	public void setActivity(Object activity){
		_activity = activity;
	}
	
	/**
	 * Method to get the activity
	 * 
	 * @return Object activity
	 */
	public Object getActivity(){
		return _activity;
	}
	
	/**
	 * Method to get if new
	 * 
	 * @return boolean isNew
	 */
	public boolean getIsNew(){
		return _isNew;
	}
	
	/**
	 * toString method
	 *  
	 * @return String describing the tool
	 */
	public String toString() {
		// One field per line, leaving out the id, type and new flag. Null fields print as "null".
		StringBuffer sb = new StringBuffer("Name:" + _name + "\n");
		sb.append("Tooltip:" + _tooltip + "\n");
		sb.append("IconPath:" + _iconPath + "\n");
		sb.append("Permission:" + _permission + "\n");
		sb.append("Business Context:" + _context + "\n");
		sb.append("Input Subject:" + _inputSubject + "\n");
		sb.append("Output Subject:" + _outputSubject + "\n");
		sb.append("Stored Process:" + _storedProcess + "\n");
		sb.append("Activity:" + _activity + "\n");
		return sb.toString();
	}
}
