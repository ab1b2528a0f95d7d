/*
 * Lists the output table's columns, one row each, and lets the user map each one to an input
 * column or a model output variable through a dropdown in column 5. updateData reads the master
 * scoring task, rebuilds the dropdown items and the mapping list, then refills the rows through
 * the adapter. If the adapter reports that it filled mappings itself, the view marks a save as
 * needed and runs the save action at once. Any stopped dropdown edit also marks a save as needed,
 * and the save button commits the open edit before saving.
 */
package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.Column;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.api.interfaces.Table;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.model.TableToColumnAdapter;
import com.ralnoro.analytics.avp.actions.AppAction;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.swing.table.editor.DropdownListEditor;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;
import com.ralnoro.analytics.modelmanager.metadata.Variable;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * Output view
 * 
 */

public class ScoringTaskOutputTableView extends View {

    private Table selectedOutputTable;
    private TableToColumnAdapter outputTableModel;
    private AppTable outputTable;
    DropdownListEditor editor;
    private Model selectedModel;
    private Table selectedDataSource;
    /**
     * Items offered in the mapping dropdown, rebuilt by getMappingColumnNames and passed to the
     * adapter on each refresh.
     */
    private List mappingList = null;
    /**
     * Set by any stopped dropdown edit or an automatic fill, and cleared only by
     * resetSaveRequiredFlag.
     */
    private boolean saveRequired = false;

    public ScoringTaskOutputTableView(String title, Icon icon, Perspective p) {
        super(title, icon, p);
        initGUI();
    }

    private void initGUI() {

        /* Output table view */
        outputTable = new AppTable();
        JScrollPane scrollPane = new JScrollPane(outputTable);
        outputTableModel = new TableToColumnAdapter();
        // Header names for the first column and the mapping column, set before the model is
        // attached to the table.
        outputTableModel.getColumnMeta(0).setName(RB.getString("ScoringTaskOutputTableView.0.txt"));
        outputTableModel.getColumnMeta(5).setName(RB.getString("ScoringTaskOutputTableView.1.txt"));
        outputTable.setModel(outputTableModel);
        outputTable.initAppTable();

        // mapping column
        int mappingColumnIndex = 5;
        // Placeholder items; getMappingColumnNames replaces them before the adapter refills the
        // rows.
        String[] itemList = { "col1", "col2" }; // initial items, replaced in getMappingColumnNames
        editor = new DropdownListEditor(itemList);
        outputTable.getColumn(mappingColumnIndex).setCellEditor(editor);
        // Stopping an edit in this editor marks the view as needing a save.
        editor.addCellEditorListener(new CellEditListener());
        
        // hiding the column for meta variables that are kept
        int keepColumnIndex = 4;
        outputTable.hideColumn(keepColumnIndex);
        
        // hiding the description column
        int descColumnIndex = 1;
        outputTable.hideColumn(descColumnIndex);

        JButton save = new JButton();
        save.setText(TXT.SAVE);
        save.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Committing the open dropdown edit first puts the chosen mapping into the model
                // and, through the listener, sets saveRequired.
                editor.stopCellEditing();
                AppAction saveAction = UIFactory.getAction("save-scoring-task-action");
                saveAction.execute();
            }
        });

        JPanel Btnpanel = new JPanel(new BorderLayout());
        Btnpanel.add(save, BorderLayout.EAST);

        add(scrollPane);
        add(Btnpanel, BorderLayout.SOUTH);

    }

    public boolean isSaveRequired() {
        return saveRequired;
    }

    public void resetSaveRequiredFlag() {
        saveRequired = false;
    }

    @Override
    public void updateData() {
        ScoringTask st = (ScoringTask) perspective.getMasterObj();
        selectedOutputTable = st.getOutputTable();
        // Commits any open edit before the dropdown items and rows are replaced.
        editor.stopCellEditing();
        // Must run before the adapter update, which receives the mappingList it builds.
        getMappingColumnNames();
        if (outputTableModel != null) {
            boolean autoFilled = outputTableModel.updateData(selectedOutputTable,
                    (ScoringTask) perspective.getMasterObj(), mappingList);
            // An automatic fill is saved straight away, without waiting for the user to press the
            // save button.
            if (autoFilled) {
                saveRequired = true;
                editor.stopCellEditing();
                AppAction saveAction = UIFactory.getAction("save-scoring-task-action");
                saveAction.execute();
            }
        }
    }

    private void getMappingColumnNames() {
        List dsColList = null;
        List genOutVarsList = null;
        dsColList = new ArrayList();
        // The list always starts with an empty item, ahead of the input columns.
        dsColList.add("");
        genOutVarsList = new ArrayList();

        mappingList = new ArrayList();
        ScoringTask st = (ScoringTask) perspective.getMasterObj();
        Table inputTable = st.getInputTable();
        Model m = st.getModel();
        // The task must have an input table here; a task with no model yet has no output names.
        Variable[] outVars = m == null ? new Variable[0] : m.getModelOutput();

        /**
         * fill dsColList with actual input column names
         */
        Map vars = inputTable.getColumns();
        // Input column names follow the key order of the map returned by getColumns.
        Iterator iter = vars.keySet().iterator();
        while (iter.hasNext()) {
            Column column = (Column) vars.get(iter.next());
            dsColList.add(column.getName());
        }

        /**
         * fill genOutVarsList with the model's output variable names
         */

        for (int i = 0; i < outVars.length; i++) {
            genOutVarsList.add(outVars[i].getName());
        }
        mappingList.clear();
        mappingList.addAll(dsColList);
        // Example: input columns A and B and model output P give the items "", A, B, P.
        mappingList.addAll(genOutVarsList);
        // The editor's items match mappingList item for item.
        editor.setItems((String[]) (String[]) mappingList.toArray(new String[mappingList.size()]));
    }

    public AppTableModel getTableModel() {
        return outputTableModel;
    }

    /**
     * listens cell editing
     */
    public class CellEditListener implements CellEditorListener {

        public void editingCanceled(ChangeEvent e) {
        }

        public void editingStopped(ChangeEvent e) {
            DropdownListEditor edit = (DropdownListEditor) e.getSource();
            AppTable table = (AppTable) edit.getTable();
            // Any stopped edit marks a save as needed, even if the same item was chosen again.
            saveRequired = true;
        }
    }

    /**
     * check data object type
     */
    protected boolean isValidDataObjectType(Object selectedObj) {
        // Compares the object's type name; a selected object that is not a ServerObj would fail
        // the cast.
        if (((ServerObj) selectedObj).getType().equals("ScoringTask"))
            return true;
        return false;
    }

}
