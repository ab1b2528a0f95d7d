/*
 * Holds a project's persisted state: owner, linked input data with its type, status and library
 * metadata, optimization mode, timestamps, and a list of Scenario objects. Scenario lookup and
 * removal walk that list linearly by id. The preferred-scenario helpers scan the same list for the
 * first scenario flagged preferred. The input data id is kept in a field of its own and also
 * through the attached InputData object, and setInputData keeps the two in step.
 */
package com.ralnoro.analytics.mo.model.project;

import com.ralnoro.analytics.mo.model.IOwner;
import com.ralnoro.analytics.mo.model.PersistantModel;
import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.model.inputdata.InputDataStatus;
import com.ralnoro.analytics.mo.model.inputdata.InputDataType;
import com.ralnoro.analytics.mo.model.scenario.Scenario;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class Project extends PersistantModel implements Serializable, IOwner {
	
	private static final long serialVersionUID = 1L;
	
    private int userId;
	private String owner = "";

	private String inputDataLibraryMetadataId;
    private boolean inputDataLibraryMissing;

    private int inputDataId;
    private String optimizationGroupId = "";
	private String inputDataName = "";
    private InputData inputData;
	private InputDataType inputDataType;
	private InputDataStatus inputDataStatus;
	private boolean inputDataScheduledForRefresh;
	private String description = "";
	private Timestamp created;
	private Timestamp updated;
	/**
	 * Raw list whose elements are cast to Scenario on every read, so an element of another type
	 * fails with ClassCastException only when a lookup reaches it.
	 */
	private ArrayList scenarios;

    private boolean priorityOptimization;

	public Timestamp getCreated() {
		return created;
	}
	public void setCreated(Timestamp created) {
		this.created = created;
	}

    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }


	public String getInputDataName() {
		return inputDataName;
	}
	public void setInputDataName(String inputDataName) {
		this.inputDataName = inputDataName;
	}

    /**
     * Needs inputDataType set first; if it is null this throws NullPointerException, and
     * containsPreferredScenario depends on this call.
     */
    public boolean isInputDataCreatedUsingMOMA() {
        return !inputDataType.isStandalone();
    }

   	public String getOwner() {
		return owner;
	}
	public void setOwner(String owner) {
		this.owner = owner;
	}

	public ArrayList getScenarios() {
        // Because of this lazy creation, getScenarios never returns null, even after
        // setScenarios(null). The created list is stored, so items added through it persist.
        if(scenarios == null) {
            scenarios = new ArrayList();
        }
		return scenarios;
	}

	public void setScenarios(ArrayList scenarios) {
		this.scenarios = scenarios;
	}

	public Timestamp getUpdated() {
		return updated;
	}
	public void setUpdated(Timestamp updated) {
		this.updated = updated;
	}

	public InputData getInputData() {
		return inputData;
	}
	public void setInputData(InputData inputData) {
	    this.inputData = inputData;
	    // Copies the id so getInputDataId matches the attached object. Passing null throws
	    // NullPointerException here, after the inputData field has already been set to null.
	    this.inputDataId = inputData.getId();
	}

	public int getInputDataId() {
		return inputDataId;
	}
	public void setInputDataId(int inputDataId) {
		this.inputDataId = inputDataId;
	}

	public InputDataType getInputDataType() {
		return inputDataType;
	}
	public void setInputDataType(InputDataType inputDataType) {
		this.inputDataType = inputDataType;
	}

	public InputDataStatus getInputDataStatus() {
		return inputDataStatus;
	}
	public void setInputDataStatus(InputDataStatus inputDataStatus) {
		this.inputDataStatus = inputDataStatus;
	}

	public boolean isInputDataScheduledForRefresh() {
		return inputDataScheduledForRefresh;
	}
	public void setInputDataScheduledForRefresh(boolean inputDataScheduledForRefresh) {
		this.inputDataScheduledForRefresh = inputDataScheduledForRefresh;
	}

	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
    /**
     * Reports userId as the owner id, so the owner string and the owner id come from different
     * fields and are not kept in step.
     */
    public int getOwnerId() {
        return userId;
    }

	public Scenario getScenario(int scenarioId) {
		Scenario scenario = null;
		for (int i = 0; i < getScenarios().size(); i++) {
			Scenario temp = (Scenario)getScenarios().get(i);			
			// Returns the first scenario with a matching id, or null if none matches.
			if (temp.getId() == scenarioId) {
				scenario = temp;
				break;
			}
		}
		return scenario;
	}

	public Scenario removeScenario(int scenarioId) {
		Scenario deletedScenario = null;
		for (int i = 0; i < getScenarios().size(); i++) {
			Scenario temp = (Scenario)getScenarios().get(i);			
			if (temp.getId() == scenarioId) {
				// Removes only the first match; a second scenario with the same id stays in the
				// list.
				deletedScenario = (Scenario)getScenarios().remove(i);
				break;
			}
		}
		return deletedScenario;
	}
	
	public String getInputDataLibraryMetadataId() {
		return inputDataLibraryMetadataId;
	}
    
    public boolean isInputDataLibraryMissing(){
        return inputDataLibraryMissing;
    }
	
	public void setInputDataLibraryMetadataId(String inputDataLibraryMetadataId) {
		this.inputDataLibraryMetadataId = inputDataLibraryMetadataId;
	}
	
    public void setInputDataLibraryMissing( boolean missingLibrary ) {
		inputDataLibraryMissing = missingLibrary;
	}

    public String getOptimizationGroupId(){
		return optimizationGroupId;
	}
    
    public void setOptimizationGroupId( String optimizationGroupId ) {
		this.optimizationGroupId = optimizationGroupId;
	}

    public boolean isPriorityOptimization() {
        return priorityOptimization;
    }

    /**
     * The two modes are complementary: a project is analytical exactly when the priority flag is
     * false.
     */
    public boolean isAnalyticalOptimization() {
        return !priorityOptimization;
    }
    
    public void setPriorityOptimization(boolean priorityOptimization) {
        this.priorityOptimization = priorityOptimization;
    }

    public Scenario getPreferredScenario() {
        Scenario preferredScenario = null;

        List scenarios = getScenarios();

        for(int i = 0; i < scenarios.size(); ++ i) {
            Scenario scenario = (Scenario)scenarios.get(i);

            if(scenario.isPreferredScenario()) {
                preferredScenario = scenario;
                break;
            }
        }

        return preferredScenario;
    }

    public boolean containsPreferredScenario() {
        boolean found = false;

        // Unlike getPreferredScenario, this returns false for standalone input data even when a
        // scenario is flagged preferred. For example, a standalone project with one preferred
        // scenario gets a non-null result from getPreferredScenario but false here.
        if(!isInputDataCreatedUsingMOMA()) {
            return found;
        }

        for(int i = 0; i < getScenarios().size(); ++i) {
            Scenario scenario = (Scenario)getScenarios().get(i);

            if(scenario.isPreferredScenario()) {
                found = true;
                break;
            }
        }

        return found;
    }
	
}
