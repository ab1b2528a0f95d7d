package com.ralnoro.analytics.crm.web.campaign;

import java.util.List;

public class DocumentInputForm  {
	
	private static final long serialVersionUID = 1L;
	private String name;
	private boolean summary;
	private boolean diagram;
	private boolean nodeDetails;
	private boolean cellSizing;
	private String diagramLayout;
	private List	cellIds;

	
	public DocumentInputForm() {
	
	}
	
	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return Returns the summary.
	 */
	public boolean isSummary() {
		return summary;
	}
	/**
	 * @param summary The summary to set.
	 */
	public void setSummary(boolean summary) {
		this.summary = summary;
	}
	/**
	 * @return Returns the diagram.
	 */

	public boolean isDiagram() {
		return diagram;
	}
	/**
	 * @param diagram The diagram to set.
	 */
	public void setDiagram(boolean diagram) {
		this.diagram = diagram;
	}
	/**
	 * @return Returns the nodeDetails.
	 */
	public boolean isNodeDetails() {
		return nodeDetails;
	}
	/**
	 * @param nodeDetails The nodeDetails to set.
	 */
	public void setNodeDetails(boolean nodeDetails) {
		this.nodeDetails = nodeDetails;
	}
	/**
	 * @return Returns the cellSizing.
	 */
	public boolean isCellSizing() {
		return cellSizing;
	}
	/**
	 * @param cellSizing The cellSizing to set.
	 */
	public void setCellSizing(boolean cellSizing) {
		this.cellSizing = cellSizing;
	}
	/**
	 * @return Returns the diagramLayout.
	 */
	public String getDiagramLayout() {
		return diagramLayout;
	}
	/**
	 * @param diagramLayout The diagramLayout to set.
	 */
	public void setDiagramLayout(String diagramLayout) {
		this.diagramLayout = diagramLayout;
	}
	
	/**
	 * @return Returns the cellIds.
	 */
	public List getCellIds() {
		return cellIds;
	}
	/**
	 * @param cellIds The cellIds to set.
	 */
	public void setCellIds(List cellIds) {
		this.cellIds = cellIds;
	}	
}
