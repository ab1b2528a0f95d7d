/*
 * Carries indicator definition data back to a caller: indicator and template lists, template and
 * project-name arrays, a project-name map, the highest category id and an ExecutionLog with the
 * run's log text and error flags.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class DRIndicatorDefinitionDTO implements Serializable {

	/**
	 * Objects serialized under a different serialVersionUID fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
		
    private List<Map<String, Object>> indicatorList;
    private List<Map<String, String>> templateList;
    /**
     * A primitive int, so it reads 0, not null, until setMaxCategoryId is called.
     */
    private int maxCategoryId;
    /**
     * Arrays and collections are stored and returned by reference without copying, so editing a
     * returned array changes this object.
     */
    private String[] templateArray;
    private String[] projNameArray;
    private Map<String, String> projNameMap;
    private ExecutionLog exelog;
	public ExecutionLog getExelog() {
		return exelog;
	}
	public void setExelog(ExecutionLog exelog) {
		this.exelog = exelog;
	}
	public List<Map<String, Object>> getIndicatorList() {
		return indicatorList;
	}
	public void setIndicatorList(List<Map<String, Object>> indicatorList) {
		this.indicatorList = indicatorList;
	}
	public List<Map<String, String>> getTemplateList() {
		return templateList;
	}
	public void setTemplateList(List<Map<String, String>> templateList) {
		this.templateList = templateList;
	}
	public int getMaxCategoryId() {
		return maxCategoryId;
	}
	public void setMaxCategoryId(int maxCategoryId) {
		this.maxCategoryId = maxCategoryId;
	}
	public String[] getTemplateArray() {
		return templateArray;
	}
	public void setTemplateArray(String[] templateArray) {
		this.templateArray = templateArray;
	}
	public String[] getProjNameArray() {
		return projNameArray;
	}
	public void setProjNameArray(String[] projNameArray) {
		this.projNameArray = projNameArray;
	}
	public Map<String, String> getProjNameMap() {
		return projNameMap;
	}
	public void setProjNameMap(Map<String, String> projNameMap) {
		this.projNameMap = projNameMap;
	}			
	
}
