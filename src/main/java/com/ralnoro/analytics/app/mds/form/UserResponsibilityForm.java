/*
 * Shows three tabbed tables, for lifecycles, scoring tasks and models, each wrapped in a titled
 * TablePanel with single-row selection. initGUI only builds the tables. setNode stores the folder
 * and then calls initData, which attaches a new adapter model to each table, so initGUI must come
 * first. updateData forwards the returnedResults field to the models table, and onExecute fills
 * that field before calling it.
 */
package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.Folder;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.model.ResultsLifecycleAdapter;
import com.ralnoro.analytics.app.mds.model.ResultsModelsToTableModelAdapter;
import com.ralnoro.analytics.app.mds.model.ResultsScoringTaskAdapter;
import com.ralnoro.analytics.avp.input.BaseForm;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.swing.table.TablePanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;

public class UserResponsibilityForm extends BaseForm {

    /**
     * Stored by setNode; in the shown code it is only kept, never read.
     */
    private Folder node;
    private AppTable resultsTable;
    private AppTable resultsTable2;
    private AppTable resultsTable3;
    private ResultsModelsToTableModelAdapter resultsModel;
    private ResultsScoringTaskAdapter scoingTasks;
    private ResultsLifecycleAdapter lifecycles;
    private List returnedResults;
    private SelectionListener listener;

    private List resultmodels;

    public UserResponsibilityForm(String titleText, Icon titleIcon) {
        super(titleText, titleIcon);
    }

    public void initGUI() {
        listener = new SelectionListener();

        JTabbedPane tabpanel = new JTabbedPane(JTabbedPane.TOP);

        JPanel genPanel = new JPanel();
        BorderLayout genBorderLayout = new BorderLayout();
        genPanel.setLayout(genBorderLayout);

        resultsTable = new AppTable();

        // Wrap the table in a titled table panel.
        TablePanel tp = new TablePanel();
        tp.setTable(resultsTable);
        tp.setTitle(RB.getString("UserResponsibilityForm.ModelsResponsibleFor.txt"));
        // Single selection applies to this table only; the other two tables set the same mode on
        // their own lines.
        resultsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        genPanel.add(tp.getPanel(), BorderLayout.CENTER);

        JPanel genScoringPanel = new JPanel();
        BorderLayout genScoringBorderLayout = new BorderLayout();
        genScoringPanel.setLayout(genScoringBorderLayout);

        resultsTable2 = new AppTable();

        // Wrap the table in a titled table panel.
        TablePanel tp2 = new TablePanel();
        tp2.setTable(resultsTable2);
        tp2.setTitle(RB.getString("UserResponsibilityForm.ScoringTaskResponsibleFor.txt"));
        resultsTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        genScoringPanel.add(tp2.getPanel(), BorderLayout.CENTER);

        JPanel genLifecyclePanel = new JPanel();
        BorderLayout genLifecycleBorderLayout = new BorderLayout();
        genLifecyclePanel.setLayout(genLifecycleBorderLayout);

        resultsTable3 = new AppTable();

        // Wrap the table in a titled table panel.
        TablePanel tp3 = new TablePanel();
        tp3.setTable(resultsTable3);
        tp3.setTitle(TXT.VIEW_LIFE_CYCLE);
        resultsTable3.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        genLifecyclePanel.add(tp3.getPanel(), BorderLayout.CENTER);

        // Tabs are added in the reverse of their build order, so the lifecycle tab comes first and
        // is the one shown initially.
        tabpanel.addTab(TXT.VIEW_LIFE_CYCLE, genLifecyclePanel);
        tabpanel.addTab(TXT.DIALOG_SCORING_TASK, genScoringPanel);
        tabpanel.addTab(TXT.MODEL, genPanel);

        getPanel().add(tabpanel, BorderLayout.CENTER);
    }

    /**
     * initGUI must have run, or resultsTable is still null and initData throws
     * NullPointerException.
     */
    public void setNode(Folder node) {
        this.node = node;

        initData();
    }

    private List getResultModels() {
        List resultmodels = new ArrayList();

        return resultmodels;
    }

    /**
     * Each call builds fresh adapters, so whatever an earlier model held is replaced by an empty
     * model on every setNode.
     */
    private void initData() {
        resultsModel = new ResultsModelsToTableModelAdapter();
        resultsTable.setModel(resultsModel);
        resultsTable.initAppTable();

        scoingTasks = new ResultsScoringTaskAdapter();
        resultsTable2.setModel(scoingTasks);
        resultsTable2.initAppTable();

        lifecycles = new ResultsLifecycleAdapter();
        resultsTable3.setModel(lifecycles);
        resultsTable3.initAppTable();
    }

    /**
     * obj does not reach the model; resultsModel receives the returnedResults field, so that field
     * must be set first, and resultsModel must exist, meaning setNode has run.
     */
    public void updateData(Object obj) {
        resultsModel.updateData(returnedResults);
    }

    private void onExecute(ActionEvent event) {
        // The same list is stored in both fields and then passed on, so resultmodels and
        // returnedResults refer to one object.
        resultmodels = getResultModels();
        returnedResults = resultmodels;
        updateData(returnedResults);
    }

    public class SelectionListener implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object obj = event.getSource();

        }
    }
}
