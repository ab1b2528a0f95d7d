/*
 * Collects the arguments for the ma_temp_library_mgmt stored process and hands them over as a
 * string-keyed map. Callers store values per ARGS constant through setArg and pick CREATE or
 * REMOVE with setMode. getArgsMap then adds the mode, copies each entry under its enum name into
 * the map from the superclass, and fills every unset argument with an empty string. No input
 * stream is sent.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stored process data to run the ma_temp_library_mgmt stored process.
 */
public class ManageBaseLibraryStoredProcess extends StoredProcessData {
	
	public static final String MOMA_SUBDIRS = "solution saved log tables";
	
	private static final long serialVersionUID = 1L;

	private static final String STOREDPROCESSNAME = "ma_temp_library_mgmt";
	
	public static enum ARGS {
		ROOTLIB,
		DNAME,
		EXFOLDERS,
		OUTLIBREF,
		MODE;
	}
	
	public static enum MODE {
		CREATE,
		REMOVE;
	}

	private Log _log = null;

	private Map<ARGS,String> _argsMap = new HashMap<ARGS,String>();
	
	/**
	 * Sent as the MODE argument and read when getArgsMap runs, so setMode must be called before
	 * getArgsMap to take effect.
	 */
	private MODE _mode = MODE.CREATE;
	

	public ManageBaseLibraryStoredProcess(SID sid) {
		super(sid);
		this.setName(STOREDPROCESSNAME);
		_inputTableList = new ArrayList();
	}

	public void addInputTable(String inputTableName) {
		_inputTableList.add(inputTableName);
	}

	public List getInputTableList() {
		return _inputTableList;
	}

	public void setInputTableList(List inputTables) {
		_inputTableList = inputTables;
	}


	public Map getArgsMap() throws CodingException {
		validate();

		// Writes MODE into _argsMap before the merge, so it replaces any value given to setArg for
		// ARGS.MODE.
		populateConstantArguments();

		Map args = super.getArgsMap();

		Iterator it = _argsMap.entrySet().iterator();

		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			args.put(((ARGS) entry.getKey()).name(), (String) entry.getValue());
		}

		// To be safe, make sure all args are populated.
		ARGS[] allArgs = ARGS.values();

		for (ARGS arg : allArgs) {
			// Unset arguments go out as empty strings, so the map holds one key per ARGS constant;
			// MODE is never empty here because it was just written.
			if (!_argsMap.containsKey(arg)) {
				args.put(arg.name(), "");
			}
		}

		getLog().debug("Argument Map:" + args.toString());

		return args;
	}

	public void setArg(ARGS arg, String value) {
		_argsMap.put(arg, value);
	}

	public String getArg(ARGS arg) {
		return (String)_argsMap.get(arg);
	}

	public MAResultData getResultInstance() {
		// Created on the first call and reused afterwards, so getCastResultInstance returns this
		// same object.
		if( _resultData == null ) {
			_resultData = new ManageBaseLibraryResultData(super._sid);
		}
		return _resultData;
	}

	public ManageBaseLibraryResultData getCastResultInstance() {
		return (ManageBaseLibraryResultData)getResultInstance();
	}

	private void validate() throws CodingException {
	}

	private CodingException validationFailure(String message) {
		getLog().error(message);
		return new CodingException(message);
	}

	// No input stream to send to SAS
	public boolean hasStreams() {
		return false;
	}

	public String getMember() { 
		return null; 
	}

	private void populateConstantArguments() {
		setArg(ARGS.MODE, _mode.name());
	}

	public void setMode(MODE mode) { 
		_mode = mode;
	}
	
	/**
	 * @return Returns the defaultExecutableInWorkspace.
	 */
	protected boolean isDefaultExecutableInWorkspace() {
		return true;
	}

}
