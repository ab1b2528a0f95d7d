/*
 * Shows the perspective's master scoring task as an editable property tree with a general
 * category, a collapsed system category, a scoring-task category and a report category. updateData
 * clears the rows and refills them from the task. It then fires property changes named by the type
 * and server choice-list ids, and a "selection" change, which other views can listen to. A stopped
 * cell edit fires the same choice-list change when the editor held a choice list, and it marks the
 * view as needing a save. The getters read the current cell values back for the save action, which
 * the save button runs after committing any open edit.
 */
package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.folder.VersionImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.api.interfaces.Table;
import com.ralnoro.analytics.app.mds.api.interfaces.Version;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.avp.actions.AppAction;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.swing.node.CategoryNode;
import com.ralnoro.analytics.avp.swing.node.Node;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.swing.node.PropertyNode;
import com.ralnoro.analytics.avp.swing.table.editor.MultiEditor;
import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;
import com.ralnoro.analytics.avp.swing.treetable.PropertyTable;
import com.ralnoro.analytics.avp.swing.treetable.PropertyTableModel;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;
import com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface;
import com.ralnoro.apps.session.WorkspaceServer;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * General view of a ScoringTask
 * 
 */

public class ScoringTaskGeneralView extends View {

    private static final long serialVersionUID = 1L;

    /* Table components. */
    PropertyTable table;
    PropertyTableModel model;
    NodeInterface root;
    MultiEditor tableEditor;
    CellEditorListener tableEditListener;

    /* Top level categories */
    CategoryNode generalNode, generalNode1, stNode, rptNode;

    /**
     * Set by any stopped cell edit, whether or not the value changed, and cleared only by
     * resetSaveRequiredFlag; updateData does not touch it.
     */
    private boolean saveRequired = false;
    /**
     * Last object announced by onSelectionChanged; updateData resets it to null, so every refresh
     * that reaches its end fires a "selection" change.
     */
    private ServerObj previousDataObj;

    /**
     * Both lists are rebuilt on each updateData, and the getters read their selection, so they
     * hold what was shown last or chosen since.
     */
    ChoiceList typesList;
    ChoiceList serverList;
    ChoiceList locList;

    /**
     * Used as the choice-list id, which becomes the property name of the change fired when the
     * type or server selection is shown or edited.
     */
    public static final String TYPECOMBO = "TYPECOMBO";
    public static final String SERVERCOMBO = "SERVERCOMBO";
    public static final String DATASOURCECOMBO = "DSCOMBO";
    public static final String MODELSCOMBO = "MODELSCOMBO";
    public static final String OUTPUTCOMBO = "OUTPUTCOMBO";

    /**
     * Fetched once when the view is built; every updateData makes its server list from this same
     * array.
     */
    private WorkspaceServer[] servers;

    public ScoringTaskGeneralView(String title, Icon icon, Perspective perspective) {
        super(title, icon, perspective);
        initGUI();
    }

    /**
     * Method definition for ScoringTaskGeneralView.
     */

    private void initGUI() {

        // initTable must run first, because the scroll pane below wraps the table it creates.
        initTable();

        servers = RepositoryImpl.getWorkspaceServers();

        JScrollPane scroll = new JScrollPane(table);

        JButton save = new JButton();
        save.setText(TXT.SAVE);
        save.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                AppAction saveAction = UIFactory.getAction("save-scoring-task-action");
                // Commits a cell still being edited into the model, so the save action runs after
                // the latest value is in the table.
                table.stopAndSaveEdit();
                saveAction.execute();
            }
        });

        JPanel Btnpanel = new JPanel(new BorderLayout());
        Btnpanel.add(save, BorderLayout.EAST);

        add(scroll);
        add(Btnpanel, BorderLayout.SOUTH);

    }

    /**
     * Method definition to init table components.
     */

    private void initTable() {

        // The root and all its categories must exist before the model, which is built on root.
        initRoot();

        table = new PropertyTable();
        model = new PropertyTableModel(root);
        table.setModel(model);

        tableEditor = new MultiEditor();

        // A cancelled edit does nothing, so only a completed edit can set saveRequired or fire a
        // choice-list change.
        tableEditListener = new CellEditorListener() {
            public void editingCanceled(ChangeEvent e) {
            }

            public void editingStopped(ChangeEvent e) {
                onEditingStopped(e);
            }
        };

        tableEditor.addCellEditorListener(tableEditListener);

        table.initAppTable(tableEditor);

    }

    /**
     * Method definition to init root categories
     */

    protected void initRoot() {

        root = new Node("Root");

        generalNode = PropertyTable.createCategory("general", TXT.GENERAL_PROPERTY);
        generalNode1 = PropertyTable.createCategory("general1", TXT.SYSTEM_PROPERTY);
        // The system category starts collapsed.
        generalNode1.getMeta().setExpanded(false);

        // Fills both general categories before they are attached under root.
        initGeneralCategory();

        root.add(generalNode);
        root.add(generalNode1);

        stNode = PropertyTable.createCategory("scoring-task", TXT.DIALOG_SCORING_TASK, root);

        // All properties start with null values; updateData sets them for each task.
        PropertyTable.createProperty("setType", TXT.DIALOG_SCORING_TASK_TYPE, null, stNode);
        PropertyTable.createProperty("setServer", TXT.DIALOG_SCORING_TASK_SERVER, null, stNode);
        PropertyTable.createProperty("scoreModel", TXT.DIALOG_SCORING_TASK_MODEL, null, stNode);
        PropertyTable.createProperty("scoreIDS", TXT.DIALOG_SCORING_INPUT, null, stNode);
        PropertyTable.createProperty("scoreODS", TXT.DIALOG_SCORING_OUTPUT, null, stNode);

        rptNode = PropertyTable.createCategory("scoring-task-report", TXT.DIALOG_SCORING_TASK_REPORT, root);
        PropertyTable.createProperty("setOBS", TXT.DIALOG_SCORING_TASK_OBS, null, rptNode);

    }

    /**
     * check for changes
     */

    public boolean isSaveRequired() {
        return saveRequired;
    }

    /**
     * Nothing in this class calls this; the flag is cleared only from outside.
     */
    public void resetSaveRequiredFlag() {
        saveRequired = false;
    }

    /**
     * Update data
     */

    @Override
    public void updateData() {

        // Cleared first so that onSelectionChanged always fires, even when the master object is
        // the same as before.
        previousDataObj = null;

        // Any open edit is committed before the rows are cleared.
        table.stopAndSaveEdit();
        model.clearRowData();

        // With no master object the table stays empty and no change events fire.
        if (perspective.getMasterObj() == null)
            return;

        // The master object is cast without a check; isValidDataObjectType accepts only objects
        // whose type is "ScoringTask".
        ScoringTask st = (ScoringTask) perspective.getMasterObj();

        updateGeneralCategory(st);

        PropertyNode obsNode = (PropertyNode) rptNode.getChildById("setOBS");
        obsNode.setPropertyValue(st.getNumberOfObs());

        // A fresh type list is fetched each time, its selection is set to the task's type, and it
        // gets the TYPECOMBO id so listeners can tell which list changed.
        typesList = RepositoryImpl.getScoringTaskTypeChoiceList();
        typesList.setSelectedItem(st.getScoringTaskType());
        typesList.setId(TYPECOMBO);
        stNode.setPropertyValue("setType", typesList);

        // getScoringTask returns the same master object as st.
        WorkspaceServer selectedServer = getScoringTask().getWorkspaceServer();
        // The server list is rebuilt from the cached array and preselects the task's server.
        serverList = new ChoiceList(servers);
        serverList.setId(SERVERCOMBO);
        serverList.setSelectedItem(selectedServer);

        stNode.setPropertyValue("setServer", serverList);

        // Model, input table and output table are shown read-only, so their getters return these
        // objects unchanged.
        stNode.setPropertyValue("scoreModel", st.getModel());
        stNode.getChildById("scoreModel").getMeta().setEditable(false);

        stNode.setPropertyValue("scoreIDS", st.getInputTable());
        stNode.getChildById("scoreIDS").getMeta().setEditable(false);

        stNode.setPropertyValue("scoreODS", st.getOutputTable());
        stNode.getChildById("scoreODS").getMeta().setEditable(false);

        Boolean report_Char_Flag = new Boolean(false);
        stNode.setPropertyValue("setCharacteristicReport", report_Char_Flag);

        // Redraws the table once all values are set.
        model.fireTableDataChanged();

        // The old value is null, so the standard property change support fires even when the
        // selection has not changed.
        firePropertyChange(typesList.getId(), null, typesList.getSelectedItem());
        firePropertyChange(serverList.getId(), null, serverList.getSelectedItem());

        onSelectionChanged();
    }

    public String getSTName() {
        // Reads the value currently in the cell, so the getters return what the user sees,
        // including edits not yet saved.
        return (String) model.getPropertyValue("rename");
    }

    public String getSTDescription() {
        return (String) model.getPropertyValue("setDescription");
    }

    public Object getSTType() {
        // Selection of the list built by the last updateData, which an edit may have changed
        // since.
        return typesList.getSelectedItem();
    }

    public String getNumberOfObs() {
        return (String) model.getPropertyValue("setOBS");
    }

    public String getSTServer() {

        try {

            // If the list has no selection or anything else throws, the error is reported and an
            // empty string is returned.
            return ((WorkspaceServer) serverList.getSelectedItem()).getName();

        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }

        return "";
    }

    public Model getSTModel() {
        // Returns the object updateData placed in the read-only cell.
        return ((Model) ((PropertyNode) stNode.getChildById("scoreModel")).getPropertyValue());
    }

    public Table getSTDataSource() {
        return ((Table) ((PropertyNode) stNode.getChildById("scoreIDS")).getPropertyValue());
    }

    public Table getSTOutputTable() {
        return ((Table) ((PropertyNode) stNode.getChildById("scoreODS")).getPropertyValue());
    }

    /**
     * @return the parent version of the selected scoring task, or null if it cannot be found
     */

    private final Version getTrack() {
        ScoringTask t = getScoringTask();
        ScoringTaskInterface sti = (ScoringTaskInterface) t.getRemoteObject();
        Version version = null;

        try {
            version = new VersionImpl(sti.findParentVersion());
        } catch (Throwable e) {
            new ExceptionListener().exceptionThrown(e);
        }

        return version;
    }

    private final ScoringTask getScoringTask() {
        // Returns the perspective's master object, or null when there is none.
        if (getSelectedDataObject() == null) {
            return null;
        }

        return (ScoringTask) getSelectedDataObject();
    }

    /**
     * Fires a selection property change when the selected object changes.
     */

    private void onSelectionChanged() {
        ServerObj serverObj = (ServerObj) getSelectedDataObject();
        // Fires only when the object differs from the one last announced, or when nothing has been
        // announced since the last reset.
        if (previousDataObj == null || !previousDataObj.equals(serverObj)) {
            firePropertyChange("selection", previousDataObj, serverObj);
            previousDataObj = serverObj;
        }
    }

    /**
     * @return selected object.
     */

    public Object getSelectedDataObject() {
        return perspective.getMasterObj();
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

    /**
     * Table edit handler
     */
    protected void onEditingStopped(ChangeEvent e) {

        /* Edit has been stopped so fire relevant property change event. */
        Object source = e.getSource();
        if (source instanceof MultiEditor) {
            MultiEditor editor = (MultiEditor) source;
            // Only a choice-list editor fires a change, named by the list's id; for example,
            // choosing a new type fires TYPECOMBO with that type.
            if (editor.isChoiceList()) {
                ChoiceList cl = (ChoiceList) editor.getCellEditorValue();
                firePropertyChange(cl.getId(), null, cl.getSelectedItem());
            }
        }

        // Any other stopped edit, such as the description, only marks the view as needing a save.
        saveRequired = true;
    }

    public void initGeneralCategory() {
        // Only the description is editable; name, owner and dates are shown read-only.
        PropertyTable.createNonEditProperty("rename", TXT.NAME, null, generalNode);
        PropertyTable.createProperty("setDescription", TXT.DESCRIPTION, null, generalNode);
        PropertyTable.createNonEditProperty("setOwner", TXT.OWNER_COLUMN, null, generalNode);
        PropertyTable.createNonEditProperty("setDate", TXT.DATE_CREATION, null, generalNode);
        PropertyTable.createNonEditProperty("setModifyDate", TXT.DATE_MODIFY, null, generalNode);

        // The system category holds identifiers, all read-only.
        PropertyTable.createNonEditProperty("setUUID", TXT.UUID, null, generalNode1);
        PropertyTable.createNonEditProperty("setSMMPath", TXT.SMM_PATH, null, generalNode1);
        PropertyTable.createNonEditProperty("setURL", TXT.URL, null, generalNode1);
        PropertyTable.createNonEditProperty("setEntityKey", RB.getString("ScoringTaskGeneralView.23.txt"), null,
                generalNode1);
        PropertyTable.createNonEditProperty("setRepositoryID", RB.getString("ScoringTaskGeneralView.25.txt"),
                null, generalNode1);
    }

    public void updateGeneralCategory(ServerObj sObj) {
        // Sets each property by the id it was created with in initGeneralCategory, so the two
        // methods must keep the same ids.
        generalNode.setPropertyValue("rename", sObj.getName());
        generalNode.setPropertyValue("setDescription", sObj.getDescription());
        generalNode.setPropertyValue("setOwner", sObj.getOwner());
        generalNode.setPropertyValue("setDate", sObj.getCreateDate());
        generalNode.setPropertyValue("setModifyDate", sObj.getModifyDate());

        generalNode1.setPropertyValue("setUUID", sObj.getUniqueID());
        generalNode1.setPropertyValue("setSMMPath", sObj.getMMPath());
        generalNode1.setPropertyValue("setURL", sObj.getURL());
        generalNode1.setPropertyValue("setEntityKey", sObj.getEntityKey());
        generalNode1.setPropertyValue("setRepositoryID", sObj.getRepositoryID());
    }

}
