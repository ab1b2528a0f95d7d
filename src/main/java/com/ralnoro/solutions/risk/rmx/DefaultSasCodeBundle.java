/*
 * Holds run code, post-run code, a result query and a result fileref set through setters; the
 * getters ignore the session and args, so every call returns the same configured text, and any
 * part never set is returned as null.
 */
package com.ralnoro.solutions.risk.rmx;

import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.solutions.risk.SasCodeBundle;

import java.util.Map;

public class DefaultSasCodeBundle implements SasCodeBundle {

	private String _runCode;
	private String _postRunCode;
	private String _query;
	private String _fileref;

	public void setRunCode(String code) {
		_runCode = code;
	}

	public String getRunCode(RiskSession session, Map<String, String> args) {
		return _runCode;
	}

	public void setPostRunCode(String code) {
		_postRunCode = code;
	}

	public String getPostRunCode(RiskSession session, Map<String, String> args) {
		return _postRunCode;
	}

	public void setResultQuery(String query) {
		_query = query;
	}

	public void setResultFileref(String fileref) {
		_fileref = fileref;
	}

	public String getResultFileref() {
		return _fileref;
	}

	public String getResultQuery(RiskSession session, Map<String, String> args) {
		return _query;
	}

	@Override
	public String toString() {
		// Shows the run code, query and post-run code, but not the fileref.
		return "run code: \n" + _runCode + "\nquery:\n" + _query + "\npost-run:\n" + _postRunCode;
	}
}
