/*
 * Serializable pair of a stage number and a project definition number, both int and 0 until set,
 * with a labelled toString for display.
 */
package com.ralnoro.analytics.mfg.pam.model.domain;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

public class ReportingProjectStageId implements Serializable {
	
	private static final long serialVersionUID = 1L;

	private int stageId;
	
	private int projectDefinitionId;

	public ReportingProjectStageId() {        
        super();
    }

    public ReportingProjectStageId(int stageId, int projectDefinitionId) {
    	super();
    	this.stageId = stageId;
        this.projectDefinitionId = projectDefinitionId;
    }

	public int getStageId() {
		return stageId;
	}

	public void setStageId(int stageId) {
		this.stageId = stageId;
	}

	public int getProjectDefinitionId() {
		return projectDefinitionId;
	}

	public void setProjectDefinitionId(int projectDefinitionId) {
		this.projectDefinitionId = projectDefinitionId;
	}
        
	/**
	 * Lists the project definition first, then the stage under the label "StagedId"; equals and
	 * hashCode come from Object, so two instances holding the same numbers are still unequal.
	 */
	@Override
	public String toString() {
        return new ToStringBuilder(this)
        	.append("ProjectDefinitionId", projectDefinitionId)
            .append("StagedId", stageId)
            .toString();
	} 
}
