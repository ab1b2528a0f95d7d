package com.ralnoro.analytics.mo.scenario.common;

/**
 * Stores information on the possible types of operations that can be done on scenario element.
 * 
 */
public class ScenarioElementOperationType {
	
	/** Operation type code for create **/
	public static final int CREATE_CODE = 0;
	
	/** Operation type code for edit scenario **/
	public static final int EDIT_CODE = 1;
	
	/** Operation type code for copy scenario **/
	public static final int COPY_CODE = 2;
	
	/** Create operation type **/
	public static final ScenarioElementOperationType CREATE = new ScenarioElementOperationType(CREATE_CODE);
	
	/** Edit operation type **/
	public static final ScenarioElementOperationType EDIT = new ScenarioElementOperationType(EDIT_CODE);
	
	/** Copy operation type **/
	public static final ScenarioElementOperationType COPY = new ScenarioElementOperationType(COPY_CODE);
	
	/**
	 * The code is the only state. The is* checks compare codes, not object identity.
	 */
	private int code;
	
	/**
	 * Constructor
	 * 
	 * @param code - the code for the operation type
	 */
	private ScenarioElementOperationType(int code) {
		// Because this constructor is private, CREATE, EDIT and COPY are the only instances. So
		// each instance answers true to exactly one of isCreate, isEdit and isCopy.
		super();
		this.code = code;
	}
	
	/**
	 * Checks whether the operation type is create or not.
	 * 
	 * @return true - if operation type is create, false otherwise
	 */
	public boolean isCreate() {
		// CREATE_CODE is 0. Any other code, such as EDIT_CODE 1 or COPY_CODE 2, gives false.
		return (code == CREATE_CODE);
	}
	
	/**
	 * Checks whether the operation type is edit or not.
	 * 
	 * @return true - if operation type is edit, false otherwise
	 */
	public boolean isEdit() {
		return (code == EDIT_CODE);
	}
	
	/**
	 * Checks whether the operation type is copy or not.
	 * 
	 * @return true - if operation type is copy, false otherwise
	 */
	public boolean isCopy() {
		return (code == COPY_CODE);
	}
}
