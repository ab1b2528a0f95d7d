/*
 * Displays a read-only summary of counts for a selected model group, project or version as a
 * property tree table. initGUI builds a fixed tree of categories under root and binds it to a
 * PropertyTable through PropertyTableModel. The categories are general counts, model aging
 * buckets, summary reports, and initially empty target and input-variable categories. updateData
 * fetches a SummaryDetailsReport for the master object's ID, writes the counts into the existing
 * property rows, rebuilds the target and input-variable rows from the report's maps, reattaches
 * every category to root and notifies the model. Finished cell edits are forwarded to
 * onEditingStopped, which does nothing here.
 */
package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.api.interfaces.SummaryDetailsReport;
import com.ralnoro.analytics.avp.swing.node.CategoryNode;
import com.ralnoro.analytics.avp.swing.node.Node;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.swing.table.editor.MultiEditor;
import com.ralnoro.analytics.avp.swing.treetable.PropertyTable;
import com.ralnoro.analytics.avp.swing.treetable.PropertyTableModel;
import com.ralnoro.analytics.avp.swing.treetable.TreeTable;
import com.ralnoro.analytics.avp.swing.treetable.TreeTableModel;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;

import java.awt.BorderLayout;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JScrollPane;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

public class SummaryFolderView extends View
{
    NodeInterface parent;
    /**
     * root holds the category nodes; updateData detaches them and re-adds them in a fixed order
     * each time.
     */
    NodeInterface root;
    CategoryNode generalParent;
    CategoryNode modelAging;
    CategoryNode summaryReportParent;
    CategoryNode summaryLCParent;
    CategoryNode targetParent;
    CategoryNode inputVarsParent;

    TreeTable table;
    TreeTableModel tableModel;
    MultiEditor tableEditor;
    CellEditorListener tableEditListener;

    public SummaryFolderView(String title, Icon icon, 
                            Perspective p)
    {
        super(title, icon, p);
        initGUI();
    }

    private void initGUI()
    {
        tableEditor = new MultiEditor();
        // editingCanceled is a no-op; only a completed edit reaches onEditingStopped.
        tableEditListener = new CellEditorListener()
        {
            public void editingCanceled(ChangeEvent e)
            {
 
            }


            public void editingStopped(ChangeEvent e)
            {
                onEditingStopped(e);
            }
        };
        tableEditor.addCellEditorListener(tableEditListener);
        root = new Node();
        // Categories are created once with root as parent. Their property rows persist and
        // updateData only rewrites their values, except for target and inVars, whose rows are
        // refilled.
        generalParent = PropertyTable.createCategory(
            "general", RB.getString("SummaryFolderView.1.txt"), root);
        // Property ids such as "#models" are the keys updateData passes to setPropertyValue, so
        // renaming one here requires the matching change there.
        PropertyTable.createNonEditProperty("#models", RB.getString("SummaryFolderView.3.txt"),
                                             null, generalParent);
         PropertyTable.createNonEditProperty("#tracks", RB.getString("SummaryFolderView.5.txt"),
                null, generalParent);
         PropertyTable.createNonEditProperty("#scoring-tasks", RB.getString("SummaryFolderView.7.txt"),
                 null, generalParent);					 
         // #madx sits under general and receives the count from getMADExcluded, not an aging
         // bucket.
         PropertyTable.createNonEditProperty("#madx", RB.getString("SummaryFolderView.9.txt"),
                 null, generalParent);	          
         

         // The six aging rows, #mad1 to #mad6, receive the counts from getMAD1_90 through
         // getMAD760 in that order.
         modelAging = PropertyTable.createCategory(
        	 "mad", RB.getString("SummaryFolderView.11.txt"), root);
         PropertyTable.createNonEditProperty("#mad1",RB.getString("SummaryFolderView.13.txt"),
                 null, modelAging);	
         PropertyTable.createNonEditProperty("#mad2", RB.getString("SummaryFolderView.15.txt"),
                 null, modelAging);	          
         PropertyTable.createNonEditProperty("#mad3", RB.getString("SummaryFolderView.17.txt"),
                 null, modelAging);	 
         PropertyTable.createNonEditProperty("#mad4", RB.getString("SummaryFolderView.19.txt"),
                 null, modelAging);	 
         PropertyTable.createNonEditProperty("#mad5", RB.getString("SummaryFolderView.21.txt"),
                 null, modelAging);	 
         PropertyTable.createNonEditProperty("#mad6", RB.getString("SummaryFolderView.23.txt"),
                 null, modelAging);	
	         
        summaryReportParent = PropertyTable.createCategory(
            "summaryreports", RB.getString("SummaryFolderView.25.txt"), root);
        PropertyTable.createNonEditProperty("#reports", RB.getString("SummaryFolderView.27.txt"),
                                            null, summaryReportParent);

        targetParent = PropertyTable.createCategory(
            "target", RB.getString("SummaryFolderView.29.txt"), root);

        // target and inVars start with no rows; their children come only from the report maps.
        inputVarsParent = PropertyTable.createCategory(
            "inVars", RB.getString("SummaryFolderView.31.txt"), root);

        // The table uses this editor, and the listener is attached to it as well.
        tableEditor = new MultiEditor();
        tableEditor.addCellEditorListener(tableEditListener);
        table = new PropertyTable();
        tableModel = new PropertyTableModel(root, "", "");
        table.setModel(tableModel);
        table.initAppTable(tableEditor);
        // Column 0 gets a preferred width of 800 and column 1 a preferred width of 150.
        table.setPreferredColumnSize(0, 800);
        table.setPreferredColumnSize(1, 150);


        JScrollPane scroll = new JScrollPane(table);
        this.add(scroll, BorderLayout.CENTER);

        // The popup menu comes from UIFactory under the "refresh-table-popup" key.
        JMenu popMenu = UIFactory.createMenu("refresh-table-popup");
        table.setTablePopupMenu(popMenu);
    }

    @Override
    public void updateData()
    {
    	// Rows are cleared before the null check, so with no master object the table is left
    	// empty.
    	tableModel.clearRowData();
        if (perspective.getMasterObj() == null)
            return;
        ServerObj sObj = (ServerObj)perspective.getMasterObj();

      
        String entityKey = sObj.getID();
        // sdp is dereferenced directly below, so getSummaryReport must return a report for this
        // key.
        SummaryDetailsReport sdp = RepositoryImpl.getInstance().getSummaryReport(entityKey);

        // Each count is a short turned into text, so a count of 12 becomes "12".
        String modelCount = Short.toString(sdp.getModelCount());
        String trackCount = Short.toString(sdp.getTrackCount());
        String reportCount = Short.toString(sdp.getReportCount());
        String scoringCount = Short.toString(sdp.getScoringTaskCount());
        String mad1Count = Short.toString(sdp.getMAD1_90());
        String mad2Count = Short.toString(sdp.getMAD91_180());
        String mad3Count = Short.toString(sdp.getMAD181_270());
        String mad4Count = Short.toString(sdp.getMAD271_365());
        String mad5Count = Short.toString(sdp.getMAD366_760());
        String mad6Count = Short.toString(sdp.getMAD760());
        String madExcludedCount = Short.toString(sdp.getMADExcluded());
        Map inputVars = sdp.getInputVariables();
        Map targetVars = sdp.getTargetVariables();

        // Detaching every category before re-adding it keeps root from gaining duplicate children
        // on repeated updates.
        root.removeAllChildren();

        generalParent.setPropertyValue("#models", modelCount);
        generalParent.setPropertyValue("#tracks", trackCount);
        generalParent.setPropertyValue("#scoring-tasks", scoringCount);
        generalParent.setPropertyValue("#madx", madExcludedCount);
        root.add(generalParent);
        
        modelAging.setPropertyValue("#mad1",mad1Count);
        modelAging.setPropertyValue("#mad2",mad2Count);
        modelAging.setPropertyValue("#mad3",mad3Count);
        modelAging.setPropertyValue("#mad4",mad4Count);
        modelAging.setPropertyValue("#mad5",mad5Count);
        modelAging.setPropertyValue("#mad6",mad6Count);
        root.add(modelAging);
        

        summaryReportParent.setPropertyValue("#reports", reportCount);
        root.add(summaryReportParent);
        
        // The target and input rows are removed first because updateMapNodes only appends;
        // otherwise each update would add another copy of every variable.
        targetParent.removeAllChildren();
        updateMapNodes(targetVars, targetParent);
        root.add(targetParent);
        
        inputVarsParent.removeAllChildren();
        updateMapNodes(inputVars, inputVarsParent);
        root.add(inputVarsParent);
        // A single fireTableDataChanged after all changes tells the table to reread the whole
        // tree.
        tableModel.fireTableDataChanged();
    }


	/**
	 * Adds a read-only property under the node for each entry of the map.
	 */
	public void updateMapNodes(Map obj, CategoryNode node) {
		Map map = obj;
        // Rows are added in the map's key iteration order, one per entry.
        for (Iterator it = map.keySet().iterator(); it.hasNext(); )
        {
            // Each key must be a String for this cast, and it serves as both the property id and
            // the label.
            String key = (String)it.next();
            // The value is stored as its toString text, so a null value makes this line throw.
            Object value =  (map.get(key)).toString();
            PropertyTable.createNonEditProperty(key, key, value, node); 
        }
	}

    public void refresh()
    {
        // Only tells the table to redraw from the current tree; no new report is fetched.
        tableModel.fireTableDataChanged();
    }

    /**
     * Called whenever the shared editor stops editing; it is empty here, so edits have no effect
     * unless a subclass overrides it.
     */
    protected void onEditingStopped(ChangeEvent evt)
    {

    }

	
    protected boolean isValidDataObjectType(Object selectedObj)
    {
        // A null selection is rejected before the cast; only the ModelGroup, Project and Version
        // types are accepted.
        if (selectedObj == null)
            return false;
        String type = ((ServerObj)selectedObj).getType();
        if (type.equals("ModelGroup"))
            return true;
        if (type.equals("Project"))
            return true;
        if (type.equals("Version"))
            return true;
        return false;
    }
    
    
}
