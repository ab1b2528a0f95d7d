/*
 * Serializable record describing one published project: name, description, project id, scoring
 * table, enabled flag string, champion score ratio, and a map of output variable names to types.
 * It also holds the ExportedModel attached to the project, published and updated times, and a
 * numeric id and rev. toString dumps the project's own fields, the variables one per line, and
 * then the attached model's complete multi-line text.
 */
package com.ralnoro.analytics.modelmanager.client;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ExportedProject implements Serializable{
	public static final String TRUE = "T";
    public static final String FALSE = "F";
    
	private static final long serialVersionUID = 1L;
	private long id;
	private long rev;
	
	private String prjName;
	private String prjDescription;
	private String prjID;
	private String scoringTable;
	private String prjEnabled;
	/**
	 * Stored as given, with no range check, and reads 0 unless set by the full constructor or the
	 * setter.
	 */
	private int championScoreRatio;	
	/**
	 * Starts as an empty HashMap, so getOutputVariables returns a non-null map unless
	 * setOutputVariables(null) was called. The getter hands back this live map, and callers may
	 * add entries to it directly.
	 */
	private Map<String,String> outputVariables = new HashMap<String,String>();	
	private ExportedModel exportedModel;	
	private Date publishedTime;
	private Date updatedTime;
	
	public ExportedProject() {
	}
	
	/**
	 * Leaves exportedModel, both times, id and rev unset, and outputVariables stays the empty map
	 * created at field initialisation.
	 */
	public ExportedProject(String prjName, String prjDesc, String prjID, String scoringTable, String prjEnabled, int ratio) {
		this.prjName = prjName;
		this.prjDescription = prjDesc;
		this.prjID = prjID;
		this.scoringTable = scoringTable;
		this.prjEnabled = prjEnabled;
		this.championScoreRatio = ratio;
	}
	
	public ExportedModel getExportedModel() {
		return exportedModel;
	}

	public void setExportedModel(ExportedModel exportedModel) {
		this.exportedModel = exportedModel;
	}
	
	public int getChampionScoreRatio() {
		return championScoreRatio;
	}

	public void setChampionScoreRatio(int championScoreRatio) {
		this.championScoreRatio = championScoreRatio;
	}
	
	public String getPrjEnabled() {
		return prjEnabled;
	}

	public void setPrjEnabled(String prjEnabled) {
		this.prjEnabled = prjEnabled;
	}

	public String getPrjDescription() {
		return this.prjDescription;
	}
	
	public void setPrjDescription(String desc) {
		this.prjDescription = desc;
	}
	
	public String getPrjID() {
		return prjID;
	}

	public void setPrjID(String prjID) {
		this.prjID = prjID;
	}

	public String getPrjName() {
		return prjName;
	}

	public void setPrjName(String name) {
		this.prjName = name;
	}

	public String getScoringTable() {
		return scoringTable;
	}

	public void setScoringTable(String scoringTable) {
		this.scoringTable = scoringTable;
	}

	public Map<String,String> getOutputVariables() {
		return outputVariables;
	}

	/**
	 * Stores the caller's map by reference, and a null value is accepted.
	 */
	public void setOutputVariables(Map<String,String> variablesMap) {
		this.outputVariables = variablesMap;
	}
	
	public Date getPublishedTime() {
		return publishedTime;
	}

	public void setPublishedTime(Date currentTime) {
		this.publishedTime = currentTime;
	}

	public Date getUpdatedTime() {
		return updatedTime;
	}

	public void setUpdatedTime(Date updatedTime) {
		this.updatedTime = updatedTime;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
	
	public long getRev() {
		return rev;
	}

	public void setRev(long rev) {
		this.rev = rev;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("id=").append(this.id).append("\n");
		sb.append("rev=").append(this.rev).append("\n");
		sb.append("prjName=").append(this.prjName==null?"":this.prjName).append("\n");
		sb.append("prjDescription=").append(this.prjDescription==null?"":this.prjDescription).append("\n");
		sb.append("prjID=").append(this.prjID==null?"":this.prjID).append("\n");		
		sb.append("scoringTable=").append(this.scoringTable==null?"":this.scoringTable).append("\n");
		sb.append("prjEnabled=").append(this.prjEnabled==null?"":this.prjEnabled).append("\n");
		sb.append("championScoreRatio=").append(this.championScoreRatio).append("\n");
		sb.append("outputVariables:\n");
		// Needed because setOutputVariables can store null.
		if (this.outputVariables != null) {
			Set<String> varNames = this.outputVariables.keySet();
			// A trailing blank line is written only when there is at least one variable. Lines
			// follow the map's key iteration order, which for the default HashMap is unspecified,
			// so {score=NUM} gives "score=NUM" followed by an empty line.
			if (varNames != null && varNames.size() > 0) {
				Iterator<String> iter = varNames.iterator();
				while (iter.hasNext()) {
					String varName = iter.next();
					String varType = outputVariables.get(varName);
					sb.append(varName).append("=").append(varType).append("\n");
				}					
			    sb.append("\n");	
			}
		}
		// Embeds the full output of ExportedModel.toString, which already ends every line with a
		// newline, so an extra blank line follows it.
		sb.append("exportedModel:\n").append(this.exportedModel==null?"":this.exportedModel.toString()).append("\n");
		sb.append("publishedTime=").append(this.publishedTime==null?"":this.publishedTime).append("\n");		
		sb.append("updatedTime=").append(this.updatedTime==null?"":this.updatedTime).append("\n");		
		
		return sb.toString();
	}
}
