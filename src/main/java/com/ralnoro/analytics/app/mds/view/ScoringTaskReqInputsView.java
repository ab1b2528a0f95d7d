package com.ralnoro.analytics.app.mds.view;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.avp.view.Perspective;

import javax.swing.Icon;

public class ScoringTaskReqInputsView extends ModelInputView implements PropertyChangeListener {

    private static final long serialVersionUID = 1L;

    private Model selectedModel;

    /**
     * Constructor for ScoringTaskReqInputsView.
     * 
     * @param title
     * @param icon
     * @param p
     */
    public ScoringTaskReqInputsView(String title, Icon icon, Perspective p) {
        // reqTableModel is set up by ModelInputView.
        super(title, icon, p);
    }

    @Override
    public void updateData() {

        ScoringTask st = (ScoringTask) perspective.getMasterObj();
        selectedModel = st.getModel();

        // If the task has no model, the required-inputs table keeps whatever it showed before.
        if (selectedModel != null) {
            reqTableModel.updateData(selectedModel);
        }
    }

    /**
     * check data object type
     */
    @Override
    protected boolean isValidDataObjectType(Object selectedObj) {
        if (((ServerObj) selectedObj).getType().equals("ScoringTask"))
            return true;
        return false;
    }

    /** The general view's selection or choices changed: show them. */
    public void propertyChange(PropertyChangeEvent evt) {
        // Swing tells of other changes of the general view too (its place in the window): only a scoring task is shown.
        showDataObject(perspective.getMasterObj());
    }
}
