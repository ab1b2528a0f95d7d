package com.ralnoro.analytics.mo.ui.model;

import com.ralnoro.analytics.mo.model.project.Project;
import com.ralnoro.analytics.mo.model.scenario.Scenario;

/*
 * Conceptually, represents a scenario with its associated project.
 * 
 * If you have a project connected to a scenario then both the fields should be not null.  
 * If you have a project without any associated scenario, then the scenario field should be null.
 * If you have a scenario without any associated project, then the project field should be null.
 */
public class ProjectTableEntry {

    private Project project;
    
    private Scenario scenario;
 
    public ProjectTableEntry(Project project, Scenario scenario) {
        this.project = project;
        this.scenario = scenario;
    }
    
    public Project getProject() {
        return project;
    }
  
    public Scenario getScenario() {
        return scenario;
    }
    
    /**
     * value must not be null. Entries match only when both have the same shape and matching ids. A
     * project-only entry never matches a project-with-scenario entry, even when the project ids
     * agree. Two entries with neither project nor scenario are also false.
     */
    public boolean isSameId(ProjectTableEntry value) {
    	boolean sameId = false;
    	
    	// both entries have a project and a scenario
    	if (this.getProject() != null &&
    		 value.getProject()!= null &&
    		 this.getScenario() != null &&
    		 value.getScenario() !=null
    		) {
    			sameId = (this.getProject().getId()==value.getProject().getId()	 
    					&& this.getScenario().getId()==value.getScenario().getId());
    	}
    	else if ((this.getProject() != null &&
   		 		  value.getProject()!= null) &&
   		 		 (this.getScenario() == null &&
   		 		  value.getScenario() ==null)) {
    		sameId = (this.getProject().getId() == value.getProject().getId());
    	}
    	else if ((this.getProject() == null &&
   		 		  value.getProject()== null) &&
   		 		 (this.getScenario() != null &&
   		 		  value.getScenario() != null)) {
    		sameId = (this.getScenario().getId()==value.getScenario().getId());
    	}
    	
    	return sameId;
    	
    }

}
