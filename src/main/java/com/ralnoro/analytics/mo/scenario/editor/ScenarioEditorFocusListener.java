/*
 * Tracks whether the editor for one scenario is the active workbench part. Each part event is
 * filtered by comparing the scenario id of the event's editor input with the stored scenario's id.
 * Opened and activated events for a match set the flag, a deactivated event clears it, and callers
 * poll isInFocus to read the current state.
 */
package com.ralnoro.analytics.mo.scenario.editor;

import com.ralnoro.analytics.mo.common.eclipse.PartListener2Adapter;
import com.ralnoro.analytics.mo.model.scenario.Scenario;

import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;

/**
 * Listens for focus events on the Scenario Editor and determines whether or not this ScenarioEditor is in focus. 
 *
 */
public class ScenarioEditorFocusListener extends PartListener2Adapter {

    private Scenario scenario;

    private boolean inFocus;

    public ScenarioEditorFocusListener(Scenario scenario) {
        this.scenario = scenario;
    }

    @Override
    public void partOpened(IWorkbenchPartReference partReference) {
        if (isPartReferenceThisEditor(partReference)) {
            inFocus = true;
        }

    }

    @Override
    public void partActivated(IWorkbenchPartReference partReference) {
        if (isPartReferenceThisEditor(partReference)) {
            inFocus = true;
        }

    }

    @Override
    public void partDeactivated(IWorkbenchPartReference partReference) {
        if (isPartReferenceThisEditor(partReference)) {
            inFocus = false;
        }
    }

    /**
     * Passes false to getPart so an editor that has not been restored is not created just to
     * answer; such a reference yields null, fails the instanceof test and counts as not this
     * editor.
     */
    private boolean isPartReferenceThisEditor(IWorkbenchPartReference partReference) {
        boolean isPartReferenceThisEditor = false;
        boolean restore = false;
        IWorkbenchPart workbenchPart = partReference.getPart(restore);
        if (workbenchPart instanceof ScenarioEditor) {
            ScenarioEditor editor = (ScenarioEditor) workbenchPart;

            // The cast assumes every ScenarioEditor's input is a ScenarioEditorModel; any other
            // input type would throw here.
            ScenarioEditorModel editorModel = (ScenarioEditorModel) editor.getEditorInput();
            // Matches on scenario id alone, so an editor holding a different Scenario object with
            // the same id also counts as this editor.
            isPartReferenceThisEditor = (editorModel.getScenario().getId() == scenario.getId());
        }
        return isPartReferenceThisEditor;
    }

    public boolean isInFocus() {
        return inFocus;
    }

}
