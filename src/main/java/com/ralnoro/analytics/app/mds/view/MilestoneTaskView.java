/*
 * Edits the properties of the milestone task that is the perspective's master object, as one
 * "Task" category on a property sheet. updateData reads the task and rebuilds the rows, including
 * choice lists of assignees and approvers. Finished cell edits reach onEditingStopped through the
 * sheet's editor listener, which writes the new value back to the task by the row's property id.
 * Edits go to the task stored by the last updateData, so updateData must have run before any edit.
 */
package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.MilestoneTask;
import com.ralnoro.analytics.avp.AppLog;
import com.ralnoro.analytics.avp.swing.beans.PropertySheet;
import com.ralnoro.analytics.avp.swing.beans.PropertySheetImpl;
import com.ralnoro.analytics.avp.swing.node.CategoryNode;
import com.ralnoro.analytics.avp.swing.table.editor.MultiEditor;
import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;
import com.ralnoro.analytics.avp.swing.table.model.RowMetaInterface;
import com.ralnoro.analytics.avp.swing.treetable.PropertyTable;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;

import java.awt.Component;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * This class displays a property sheet for browsing and editing properties of a
 * milestone task.
 */
public class MilestoneTaskView extends View
{

    private static final long serialVersionUID = 1L;
    /**
     * Participant lists from the most recent getParticipantList calls, replaced on each update.
     */
    private List<String> approvers = null;
    private List<String> assignees = null;
    // Form fields
    PropertySheet propSheet = new PropertySheetImpl();
    /**
     * Parent of all property rows; created once, its children rebuilt on each update.
     */
    CategoryNode categoryNode;
    CellEditorListener tableEditListener;
    /**
     * Task whose properties are shown; also the target of every edit.
     */
    MilestoneTask todo;

    /**
     * Constructor for MilestoneTaskView.
     * @param title
     * @param icon
     * @param p
     */
    public MilestoneTaskView(String title, Icon icon, Perspective p)
    {
        super(title, icon, p);
        initGUI();
    }

    private void initGUI()
    {
        // Add the property sheet to the view
        add((Component) propSheet);

        // Customize the property sheet
        propSheet.setPreferredPropertyColumnSize(200);
        tableEditListener = new CellEditorListener()
        {
            // Cancelled edits change nothing on the task.
            public void editingCanceled(ChangeEvent e)
            {

            }

            public void editingStopped(ChangeEvent e)
            {
                MilestoneTaskView.this.onEditingStopped(e);
            }
        };

        propSheet.addCellEditorListener(tableEditListener);
        // Get a category node and add it to property sheet
        categoryNode = new CategoryNode("Task");
        propSheet.addCategory(categoryNode);
        // Fetch all the rows from the changes made to property sheet 
        propSheet.fireTableDataChanged();
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.avp.view.View#updateData()
     */
    @Override
    public void updateData()
    {
        // With no master object the sheet keeps whatever rows it showed before.
        if (perspective.getMasterObj() == null)
        {
            AppLog.debug("General View has no Master Obj");
            return;
        } else
        {
            todo = (MilestoneTask) perspective.getMasterObj();
            ChoiceList assignees = getParticipantList(todo, "Assignees");
            String userName = todo.getAssignee();
            // A null assignee becomes "", which matches the empty entry at the end of the choice
            // list, so "no one" can be selected.
            userName = (null == userName) ? "" : userName;
            assignees.setSelectedItem(userName);

            ChoiceList approvers = getParticipantList(todo, "Approvers");
            userName = todo.getApprover();
            userName = (null == userName) ? "" : userName;
            approvers.setSelectedItem(userName);

            // Old rows are removed first so repeated updates do not duplicate properties.
            categoryNode.removeAllChildren();
            categoryNode.setValue(todo.getName());
            // These ids must match, ignoring case, the ids tested in onEditingStopped, or edits to
            // that row are not written back. completed, ProjectedDate, Assignee and Approver are
            // created editable; the other three are created read-only.
            PropertyTable.createProperty("completed", RB.getString("MilestoneTaskView.Completeted.txt"), new Boolean(
                    todo.isComplete()), categoryNode);
            PropertyTable.createNonEditProperty("completedDate", RB.getString("MilestoneTaskView.CompletedDate.txt"),
                    todo.getCompletedDate(), categoryNode);
            PropertyTable.createNonEditProperty("CompletedBy", RB.getString("MilestoneTaskView.CompletedBy.txt"),
                    todo.getCompletedBy(), categoryNode);
            PropertyTable.createNonEditProperty("ApprovedBy", RB.getString("MilestoneTaskView.ApprovedBy.txt"),
                    todo.getApprovedBy(), categoryNode);

            PropertyTable.createProperty("ProjectedDate", RB.getString("MilestoneTaskView.ProjectedDate.txt"), todo
                    .getProjectedCompletionDate(), categoryNode);
            PropertyTable.createProperty("Assignee", RB.getString("MilestoneTaskView.15Assignee.txt"), assignees,
                    categoryNode);
            PropertyTable.createProperty("Approver", RB.getString("MilestoneTaskView.Approver.txt"), approvers,
                    categoryNode);

            // Refreshes the sheet after the rows are replaced.
            propSheet.fireTableDataChanged();
        }
    }

    /**
     * The task's participants are fetched on each call, "Approvers" and "Assignees" filtered by
     * type. The list always ends with an empty entry.
     */
    private final ChoiceList getParticipantList(MilestoneTask todo, String type)
    {
        ChoiceList choiceList = new ChoiceList();
        List list = null;
        if ("Approvers".equals(type))
        {
            // Also stores the fetched list in the matching field; any other type string reads all
            // participants.
            approvers = todo.getParticipants(type);
            list = approvers;
        } else if ("Assignees".equals(type))
        {
            assignees = todo.getParticipants(type);
            list = assignees;
        } else
        {
            list = todo.getParticipants();
        }
        Iterator iter = list.iterator();
        while (iter.hasNext())
        {
            choiceList.addElement(iter.next());
        }
        choiceList.addElement("");
        return choiceList;
    }

    /**
     * Only writes when the editor reports a changed value. The row is taken from the sheet's
     * selected row, which must be the edited one.
     */
    protected void onEditingStopped(ChangeEvent evt)
    {
        MultiEditor editor = (MultiEditor) evt.getSource();
        if (editor.valueChanged())
        {
            Object value = editor.getCellEditorValue();
            RowMetaInterface rowMeta = propSheet.getRowMetaForSelectedRow();
            String propId = rowMeta.getId();
            AppLog.debug("prop " + propId + " = " + value);
            if (propId.equalsIgnoreCase("completed"))
            {
                // Booleans are unboxed and dates cast directly; the value type must match the
                // property created for that id.
                todo.setComplete(((Boolean) value).booleanValue());
            } else if (propId.equalsIgnoreCase("completedDate"))
            {
                todo.setCompletedDate((Date) value);
            } else if (propId.equalsIgnoreCase("CompletedBy"))
            {
                // Read-only property
            } else if (propId.equalsIgnoreCase("ApprovedBy"))
            {
                // Read-only property
            } else if (propId.equalsIgnoreCase("ProjectedDate"))
            {
                todo.setProjectedCompletionDate((Date) value);
            } else if (propId.equalsIgnoreCase("Assignee"))
            {
                // Picking the trailing empty choice stores "" as the assignee.
                todo.setAssignee(value.toString());
            } else if (propId.equalsIgnoreCase("Approver"))
            {
                todo.setApprover(value.toString());
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.avp.view.View#isValidDataObjectType(java.lang.Object)
     */
    protected boolean isValidDataObjectType(Object selectedObj)
    {
        // Returns false for every object.
        return false;
    }
}
