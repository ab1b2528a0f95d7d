/*
 * Builds the option list for the model selection settings. There are two placeholder groups,
 * "HoldoutSample" and "EndzeroOption", each holding dependent options wrapped from named procedure
 * settings. The criterion option comes after them, but only when the procedure settings define it.
 * A fresh list and fresh wrappers are built on every call.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.property.forecastsettings;

import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.swing.fstudio.property.PSProjectOption;
import com.ralnoro.analytics.forecasting.swing.fstudio.property.PlaceholderProjectOption;
import com.ralnoro.analytics.forecasting.swing.fstudio.property.ProjectOption;

import java.util.ArrayList;
import java.util.List;

public class ModelSelectionFSModel extends AbstractFSModel {
    
    public ModelSelectionFSModel(ProcedureSettings procedureSettings) {
        super(procedureSettings);
    }

    @Override
    public List<ProjectOption> getSettings() {
        List<ProjectOption> list = new ArrayList<ProjectOption>();
        PlaceholderProjectOption phoption = new PlaceholderProjectOption("HoldoutSample", 14);
        // The holdout and endzero settings must exist, because getType is called on the result
        // without a null check.
        ProcedureSetting procedureSetting  = procedureSettings.getProcedureSetting("HoldoutOption");
        ProjectOption projectOption = new PSProjectOption(procedureSetting, procedureSetting.getType());
        phoption.addDependent(projectOption);
        // Each wrapped setting is marked dependent and attached to its placeholder, so it appears
        // only inside its group and not as a top-level entry.
        projectOption.setIsDependent(true);
        
        procedureSetting  = procedureSettings.getProcedureSetting("HoldoutPercentOption");
        projectOption = new PSProjectOption(procedureSetting, procedureSetting.getType());
        phoption.addDependent(projectOption);
        projectOption.setIsDependent(true);
        list.add(phoption);
 
        phoption = new PlaceholderProjectOption("EndzeroOption", 14);
        procedureSetting  = procedureSettings.getProcedureSetting("EndzerosMaxNumOption");
        projectOption = new PSProjectOption(procedureSetting, procedureSetting.getType());
        phoption.addDependent(projectOption);
        projectOption.setIsDependent(true);

        procedureSetting  = procedureSettings.getProcedureSetting("EndzerosMaxPctOption");
        projectOption = new PSProjectOption(procedureSetting, procedureSetting.getType());
        phoption.addDependent(projectOption);
        projectOption.setIsDependent(true);

        procedureSetting  = procedureSettings.getProcedureSetting("EndzerosMinObsOption");
        projectOption = new PSProjectOption(procedureSetting, procedureSetting.getType());
        phoption.addDependent(projectOption);
        projectOption.setIsDependent(true);
        list.add(phoption);
        
        procedureSetting  = procedureSettings.getProcedureSetting("CriterionOption");
        // The criterion setting is optional. When present, processConstraints runs on it before it
        // is wrapped and added as a top-level option after the two groups.
        if (procedureSetting != null) {
            processConstraints(procedureSetting);
            projectOption = new PSProjectOption(procedureSetting, procedureSetting.getType());
            list.add(projectOption);
        }
        return list;
    }
}
