package com.ralnoro.modelmanager.domain;

import java.util.List;

/**
 * Adds milestone scheduling and progress fields to those of MMFolderDTO.
 */
public class MilestoneDTO extends MMFolderDTO {

	private static final long serialVersionUID = 310L;

	private String milestoneId;

	private String milestoneType;

	/**
	 * Plain int with no range check, so values outside 0..100 are stored as given.
	 */
	private int precentageCompleted;

	/**
	 * All four dates are held as long and default to 0 when never set. An unset date therefore
	 * cannot be told apart from a stored 0.
	 */
	private long plannedStartDate;

	private long actualStartDate;

	private long plannedEndDate;

	private long actualEndDate;

	private String status;

	private String notes;

	private String action;
	
	/**
	 * Null until set.
	 */
	private List<MilestoneActionDTO> milestoneActions;

	
	/** 
	 * Getter of action
	 * @return the action
	 */
	public String getAction() {
		return action;
	}

	
	/** 
	 * Setter of action
	 * @param action the action to set
	 */
	public void setAction(String action) {
		this.action = action;
	}

	
	/** 
	 * Getter of actualEndDate
	 * @return the actualEndDate
	 */
	public long getActualEndDate() {
		return actualEndDate;
	}

	
	/** 
	 * Setter of actualEndDate
	 * @param actualEndDate the actualEndDate to set
	 */
	public void setActualEndDate(long actualEndDate) {
		this.actualEndDate = actualEndDate;
	}

	
	/** 
	 * Getter of actualStartDate
	 * @return the actualStartDate
	 */
	public long getActualStartDate() {
		return actualStartDate;
	}

	
	/** 
	 * Setter of actualStartDate
	 * @param actualStartDate the actualStartDate to set
	 */
	public void setActualStartDate(long actualStartDate) {
		this.actualStartDate = actualStartDate;
	}

	
	/** 
	 * Getter of milestoneId
	 * @return the milestoneId
	 */
	public String getMilestoneId() {
		return milestoneId;
	}

	
	/** 
	 * Setter of milestoneId
	 * @param milestoneId the milestoneId to set
	 */
	public void setMilestoneId(String milestoneId) {
		this.milestoneId = milestoneId;
	}

	
	/** 
	 * Getter of milestoneType
	 * @return the milestoneType
	 */
	public String getMilestoneType() {
		return milestoneType;
	}

	
	/** 
	 * Setter of milestoneType
	 * @param milestoneType the milestoneType to set
	 */
	public void setMilestoneType(String milestoneType) {
		this.milestoneType = milestoneType;
	}

	
	/** 
	 * Getter of notes
	 * @return the notes
	 */
	public String getNotes() {
		return notes;
	}

	
	/** 
	 * Setter of notes
	 * @param notes the notes to set
	 */
	public void setNotes(String notes) {
		this.notes = notes;
	}

	
	/** 
	 * Getter of plannedEndDate
	 * @return the plannedEndDate
	 */
	public long getPlannedEndDate() {
		return plannedEndDate;
	}

	
	/** 
	 * Setter of plannedEndDate
	 * @param plannedEndDate the plannedEndDate to set
	 */
	public void setPlannedEndDate(long plannedEndDate) {
		this.plannedEndDate = plannedEndDate;
	}

	
	/** 
	 * Getter of plannedStartDate
	 * @return the plannedStartDate
	 */
	public long getPlannedStartDate() {
		return plannedStartDate;
	}

	
	/** 
	 * Setter of plannedStartDate
	 * @param plannedStartDate the plannedStartDate to set
	 */
	public void setPlannedStartDate(long plannedStartDate) {
		this.plannedStartDate = plannedStartDate;
	}

	
	/** 
	 * Getter of status
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	
	/** 
	 * Setter of status
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	
	/** 
	 * Getter of precentageCompleted
	 * @return the precentageCompleted
	 */
	public int getPrecentageCompleted() {
		return precentageCompleted;
	}

	
	/** 
	 * Setter of precentageCompleted
	 * @param precentageCompleted the precentageCompleted to set
	 */
	public void setPrecentageCompleted(int precentageCompleted) {
		this.precentageCompleted = precentageCompleted;
	}
	/**
	 * @return the milestoneActions
	 */
	public List<MilestoneActionDTO> getMilestoneActions() {
		return milestoneActions;
	}

	/**
	 * @param milestoneActions the milestoneActions to set
	 */
	public void setMilestoneActions(List<MilestoneActionDTO> milestoneActions) {
		// Stores the caller's list itself, so later changes to that list show up here.
		this.milestoneActions = milestoneActions;
	}
}
