/*
 * Gathers the parsed parts of one hierarchy description: data set, BY variable list, ID variable
 * information, analysis variable list, variable map, tree node summary and ID value. It is a plain
 * holder that does no parsing or validation of its own.
 */
package com.ralnoro.analytics.forecasting.rmi.dataspec.hierarchyxml;

public class HierarchyInfo {
	private DataSetInfo	dataSetInfo;
	private BYVariableListInfo byVariableListInfo;
	private IDVariableInformationInfo idVariableInformationInfo;
	private AnalysisVariableListInfo analysisVariableListInfo;
	private VariableMap variableMap;
	private TreeNodeSummaryInfo treeNodeSummaryInfo;
	private IDValueInfo	idValueInfo;

	/**
	 * Nothing is created here, so each getter returns null until its matching setter has been
	 * called, and callers reading a part must allow for it being absent.
	 */
	public HierarchyInfo() {
		
	}
	
	public BYVariableListInfo getByVariableListInfo() {
		return byVariableListInfo;
	}
	
	public DataSetInfo getDataSetInfo() {
		return dataSetInfo;
	}
	
	public VariableMap getVariableMap() {
		return variableMap;
	}
	
	public void setByVariableListInfo(BYVariableListInfo info) {
		byVariableListInfo = info;
	}
	
	public void setDataSetInfo(DataSetInfo info) {
		dataSetInfo = info;
	}

	public void setVariableMap(VariableMap variableMap) {
		this.variableMap = variableMap; 
	}
	
	public IDVariableInformationInfo getIdVariableInformationInfo() {
		return idVariableInformationInfo;
	}
	
	public void setIdVariableInformationInfo(IDVariableInformationInfo info) {
		idVariableInformationInfo = info;
	}
	
	public AnalysisVariableListInfo getAnalysisVariableListInfo() {
		return analysisVariableListInfo;
	}
	public void setAnalysisVariableListInfo(AnalysisVariableListInfo info) {
		analysisVariableListInfo = info;
	}
	
	public TreeNodeSummaryInfo getTreeNodeSummaryInfo() {
		return treeNodeSummaryInfo;
	}
	
	public void setTreeNodeSummaryInfo(TreeNodeSummaryInfo info) {
		treeNodeSummaryInfo = info;
	}
	
	public IDValueInfo getIdValueInfo() {
		return idValueInfo;
	}
	
	public void setIdValueInfo(IDValueInfo info) {
		idValueInfo = info;
	}
	
}
