package com.ralnoro.analytics.app.mds.view;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.model.GeneratedOutVariableAdapter;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;

import javax.swing.Icon;
import javax.swing.JScrollPane;

/**
 * Generated output variable view.
 * 
 */
public class ScoringTaskGeneratedOutputView extends View implements PropertyChangeListener {

    private static final long serialVersionUID = 1L;
    private AppTable tableGeneratedOutputVars;
    private GeneratedOutVariableAdapter genOutVarsModel;
    private Model selectedModel;

    public ScoringTaskGeneratedOutputView(String title, Icon icon, Perspective p) {
        super(title, icon, p);
        initGUI();
    }

    private void initGUI() {
        /* Output table view */
        tableGeneratedOutputVars = new AppTable();
        JScrollPane scrollPane = new JScrollPane(tableGeneratedOutputVars);
        genOutVarsModel = new GeneratedOutVariableAdapter();
        tableGeneratedOutputVars.setModel(genOutVarsModel);
        tableGeneratedOutputVars.initAppTable();
        // hiding the column for meta variables that are kept
        int keepColumnIndex = 4;
        tableGeneratedOutputVars.hideColumn(keepColumnIndex);
        add(scrollPane);
    }

    @Override
    public void updateData() {

        // Assumes the master object is a non-null ScoringTask, as checked by
        // isValidDataObjectType.
        ScoringTask st = (ScoringTask) perspective.getMasterObj();

        selectedModel = st.getModel();
        genOutVarsModel.updateData(selectedModel);

    }

    /**
     * check data object type
     */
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
