/*
 * Runs a project sequence: names, the lookup by name and the task all come from the environment's
 * project sequence calls, while the form, selection handling and task filling are inherited
 * unchanged. It adds no extra buttons, and its label comes from the shared resource bundle under
 * the sequence key.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.ProjectBase;
import com.ralnoro.analytics.risk.c_shared.models.RunProjectBaseTask;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.util.ResourceBundle;

public class RunProjectSequencePrompt extends RunProjectBasePrompt {

    public RunProjectSequencePrompt(View view, RiskItem item, String projectName) {
        super(view, item, projectName);
    }

    protected String[] getProjectItemNames() throws RiskException {
        Environment env = getEnvironment();
        return env.getProjectSequenceNames();
    }

    protected ProjectBase getProjectItemFromEnv(String projectName) throws RiskException {
        Environment env = getEnvironment();
        return env.getProjectSequence(projectName);
    }

    public RunProjectBaseTask createTask() {
        Environment env = getEnvironment();
        try {
            return env.createRunProjectSequenceTask();
        }
        catch (RiskException e) {
            // Environment errors are rethrown unchecked because the factory method declares no
            // checked exception.
            throw new RuntimeException(e);
        }
    }

    protected String getObjectLabelText() {
        ResourceBundle rb = ResourceManager.getResourceBundle(RunProjectBasePrompt.class);
        return rb.getString("RunProjectSequencePrompt.label.project");
    }

}
