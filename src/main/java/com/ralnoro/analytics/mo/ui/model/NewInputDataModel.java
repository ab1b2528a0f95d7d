/*
 * Holds the choices a new input data wizard collects: the InputData being built, whether an
 * existing template is used or a new one is created, the available templates, the control table
 * column values and the MOMA parameters. The InputData is created once in the constructor and
 * never replaced, so callers edit it in place through getInputData. Switching template use off
 * discards the selected template. resetTableColumnInformation clears the table and column choices
 * when they have to be picked again.
 */
package com.ralnoro.analytics.mo.ui.model;

import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.model.inputdata.InputDataTemplate;
import com.ralnoro.analytics.mo.model.moma.MOMAInputDataParameters;

import java.util.ArrayList;

/**
 * Model object used by the new input data wizard.
 *
 */
public class NewInputDataModel {

    private InputData inputData;

    private boolean dataReferencedBySASLibrary = false;

    /**
     * Template use starts on, so a new model expects a template to be selected unless
     * setUseTemplate(false) is called.
     */
    private boolean useTemplate = true;

    private InputDataTemplate template;

    private boolean createTemplate;

    private InputDataTemplate newTemplate;

    /**
     * Stays null until set, and resetTableColumnInformation sets it back to null.
     */
    private String[] controlTableColumnNameValues;

    /**
     * Raw list with no element type enforced, so callers must cast what they take out.
     */
    private ArrayList allTemplates;

    private MOMAInputDataParameters momaInputDataParameters;
    
    public NewInputDataModel() {
        // Created eagerly because there is no setter for it, so getInputData and
        // resetTableColumnInformation never meet a null InputData.
        inputData = new InputData();
    }

	public boolean isCreateTemplate() {
		return createTemplate;
	}

	public InputDataTemplate getNewTemplate() {
		return newTemplate;
	}

	public void setNewTemplate(InputDataTemplate newTemplate) {
		this.newTemplate = newTemplate;
	}

	public void setCreateTemplate(boolean createTemplate) {
		this.createTemplate = createTemplate;
	}

	public boolean isDataReferencedBySASLibrary() {
        return dataReferencedBySASLibrary;
    }

    public void setDataReferencedBySASLibrary(boolean dataReferencedBySASLibrary) {
        this.dataReferencedBySASLibrary = dataReferencedBySASLibrary;
    }

    public InputData getInputData() {
        return inputData;
    }

    public InputDataTemplate getTemplate() {
        return template;
    }

    public void setTemplate(InputDataTemplate template) {
        this.template = template;
    }

    public boolean isUseTemplate() {
        return useTemplate;
    }

    public void setUseTemplate(boolean useTemplate) {
        this.useTemplate = useTemplate;
        // Clearing the selection here stops a stale template from surviving. Turning use back on
        // does not restore it, so a template must be chosen again.
        if (!useTemplate) {
            template = null;
        } 
    }

    public String[] getControlTableColumnNameValues() {
        return controlTableColumnNameValues;
    }

    public void setControlTableColumnNameValues(String[] controlTableColumnNameValues) {
        this.controlTableColumnNameValues = controlTableColumnNameValues;
    }
    
    /**
     * Sets each table and column object the wizard picks to null and drops the control table
     * values, so the next step starts with no selection.
     */
    public void resetTableColumnInformation()  {
        inputData.setCustomerTableDO(null);
        inputData.setControlTableDO(null);
        inputData.setCustomerIdColumnDO(null);
        inputData.setHouseholdIdColumnDO(null);
        inputData.setCampaignTableDO(null);
        inputData.setCommunicationTableDO(null);
        inputData.setChannelTableDO(null);
        inputData.setTimePeriodTableDO(null);
        inputData.setAgentTableDO(null);
        inputData.setAgentIdColumnDO(null);
    	inputData.setConstraintTableDO(null);
    	inputData.setContactPolicyTableDO(null);
        this.controlTableColumnNameValues = null;
    }

	public MOMAInputDataParameters getMomaInputDataParameters() {
		// Created lazily on first access. This getter never returns null, and repeated calls share
		// one instance.
		if (momaInputDataParameters==null) {
			momaInputDataParameters = new MOMAInputDataParameters();
		}
		return momaInputDataParameters;
	}

	public ArrayList getAllTemplates() {
		return allTemplates;
	}

	public void setAllTemplates(ArrayList allTemplates) {
		this.allTemplates = allTemplates;
	}

}
