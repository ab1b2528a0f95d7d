/*
 * Repeats the fields of DRIndicatorDefinitionDTO and DRRecipientDTO and adds report entries: lists
 * of string-keyed maps, string arrays with companion string maps for project names, statuses and
 * reports, a maximum category id and an ExecutionLog.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class DRInitializatonDTO implements Serializable {

	/**
	 * Changing this value makes objects serialized under the old one fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 310L;
		
    /**
     * Each map is typed to Object values, so serialization succeeds only if those values, and the
     * list and map classes, are serializable at runtime.
     */
    private List<Map<String, Object>> indicatorList;
    private List<Map<String, String>> templateList;
    /**
     * Defaults to 0 until set, since a primitive int cannot be null.
     */
    private int maxCategoryId;
    private String[] templateArray;
    private String[] projNameArray;
    private Map<String, String> projNameMap;
    private List<Map<String, Object>> recipientList;
    /**
     * Each array and its map are stored independently; no code here keeps them in step, so a
     * caller that updates one must update the other.
     */
    private String[] proStatusArray;
    private Map<String, String> proStatusMap;
    private List<Map<String, Object>> reportList;
    private String[] reportArray;
    private Map<String, String> reportMap;
    /**
     * Holds the log text and the SAS and workspace error flags of the run that produced the data;
     * null until setExelog supplies one.
     */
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
	public List<Map<String, Object>> getRecipientList() {
		return recipientList;
	}
	public void setRecipientList(List<Map<String, Object>> recipientList) {
		this.recipientList = recipientList;
	}
	public String[] getProStatusArray() {
		return proStatusArray;
	}
	public void setProStatusArray(String[] proStatusArray) {
		this.proStatusArray = proStatusArray;
	}
	public Map<String, String> getProStatusMap() {
		return proStatusMap;
	}
	public void setProStatusMap(Map<String, String> proStatusMap) {
		this.proStatusMap = proStatusMap;
	}
	public List<Map<String, Object>> getReportList() {
		return reportList;
	}
	public void setReportList(List<Map<String, Object>> reportList) {
		this.reportList = reportList;
	}
	public String[] getReportArray() {
		return reportArray;
	}
	public void setReportArray(String[] reportArray) {
		this.reportArray = reportArray;
	}
	public Map<String, String> getReportMap() {
		return reportMap;
	}
	public void setReportMap(Map<String, String> reportMap) {
		this.reportMap = reportMap;
	}
	
}
