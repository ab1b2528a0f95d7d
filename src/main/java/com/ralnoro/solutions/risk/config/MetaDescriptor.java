package com.ralnoro.solutions.risk.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Describes an item of the solution's configuration tree (a task, a folder, a result) by its name
 * and path; a code, a label and the name of the analysis it belongs to may be set.
 */
public class MetaDescriptor {
	private String _name;
	private String _path;
	private String _code;
	private String _label;
	private String _analysisName;

	public MetaDescriptor(String name, String path) {
		_name = name;
		_path = path;
	}

	public String getName() {
		return _name;
	}

	public String getPath() {
		return _path;
	}

	public String getCode() {
		return _code;
	}

	public void setCode(String code) {
		_code = code;
	}

	public String getLabel() {
		return _label;
	}

	public void setLabel(String label) {
		_label = label;
	}

	public String getAnalysisName() {
		return _analysisName;
	}

	public void setAnalysisName(String analysisName) {
		_analysisName = analysisName;
	}

	/** The descriptor as a map for the client: name, path, label and analysis name. */
	public Map<String, Object> toMap() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("name", _name);
		map.put("path", _path);
		map.put("label", _label);
		map.put("analysisName", _analysisName);
		return map;
	}
}
