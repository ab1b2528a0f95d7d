package com.ralnoro.analytics.mo.scenario.editor;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.project.views.ProjectsViewerUtil;
import com.ralnoro.analytics.mo.util.ImageUtil;

import java.text.MessageFormat;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * Wraps a scenario as editor input so the workbench can open, title and match scenario editors.
 * The title is built from owner, project name, scenario name and status through one of two message
 * formats. Equality and hash code both rest only on the scenario id, so two inputs for the same
 * scenario id are treated as the same input.
 */
public class ScenarioEditorModel implements IEditorInput {
    private Scenario scenario;

    public ScenarioEditorModel(Scenario scenario) {
        this.scenario = scenario;
    }

    /**
     * Reports the input as not existing, and getPersistable returns null, so nothing here offers
     * the input for saving.
     */
    public boolean exists() {
        return false;
    }

    public String getToolTipText() {
        return getName();
    }

    public ImageDescriptor getImageDescriptor() {
        return ImageUtil.createImageDescriptor(Messages.ImageResources_SCENARIO_IMAGE_NAME_image);
    }

    public String getName() {
        // A scenario without a project gets empty owner and project name, so the format still
        // receives all four arguments.
        String owner = scenario.getProject() != null ? scenario.getProject().getOwner() : "";
        String projectName = scenario.getProject() != null ? scenario.getProject().getName() : "";
        String scenarioName = scenario.getName();
        String status = getStatus(scenario);

        String title = "";
        String[] parameters = { owner, projectName, scenarioName, status };
        // Preferred scenarios use their own title format; both formats receive the same parameters
        // in the order owner, project, scenario, status.
        if (scenario.isPreferredScenario()) {
            title = MessageFormat.format(Messages.ScenarioEditor_SCENARIO_EDITOR_TITLE_PREFERRED_SCENARIO_fmt_txt,
                parameters);
        } else {
            title = MessageFormat.format(Messages.ScenarioEditor_SCENARIO_EDITOR_TITLE_fmt_txt, parameters);
        }

        return title;
    }

    private String getStatus(Scenario scenario) {
        return ProjectsViewerUtil.getStatus(scenario);
    }

    public IPersistableElement getPersistable() {
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equals = false;
        if (super.equals(obj)) {
            equals = true;
        } else if (!(obj instanceof ScenarioEditorModel)) {
            equals = false;
        } else {
            ScenarioEditorModel other = (ScenarioEditorModel) obj;
            // Compares the boxed ids by value: two models wrapping different Scenario objects that
            // both have id 7 are equal, and hashCode returns 7 for both, keeping the two methods
            // consistent.
            Integer id = new Integer(scenario.getId());
            Integer id2 = new Integer(other.scenario.getId());
            equals = id.equals(id2);
        }

        return equals;
    }

    @Override
    public int hashCode() {
        return scenario.getId();
    }

    public Object getAdapter(Class adapter) {
        return null;
    }

    public Scenario getScenario() {
        return scenario;
    }
}
