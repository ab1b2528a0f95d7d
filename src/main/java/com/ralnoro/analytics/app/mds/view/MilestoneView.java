package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.Milestone;
import com.ralnoro.analytics.app.mds.api.interfaces.MilestoneTask;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.api.lifecycle.LifeCycleImpl;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.beans.PropertySheet;
import com.ralnoro.analytics.avp.swing.beans.PropertySheetImpl;
import com.ralnoro.analytics.avp.swing.node.CategoryNode;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.swing.table.editor.MultiEditor;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;
import com.ralnoro.analytics.avp.swing.table.model.Percentage;
import com.ralnoro.analytics.avp.swing.table.model.Row;
import com.ralnoro.analytics.avp.swing.treetable.PropertyTable;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.Log4JLogger;

public class MilestoneView extends View
{
	private static final long	serialVersionUID	= -6329193494226559962L;
	Milestones ms;
	MilestoneToDo todo;

	public MilestoneView(String title, Icon icon, Perspective p)
	{
		super(title, icon, p);
		initGUI();
	}
	private void initGUI()
	{
		JSplitPane split = UIFactory.createSplitPane(JSplitPane.VERTICAL_SPLIT);
		ms = new Milestones();
		todo = new MilestoneToDo();
		split.setLeftComponent(ms);
		split.setRightComponent(todo);
		// The divider starts 350 pixels from the top, giving the milestone table that height.
		split.setDividerLocation(350);
		add(split);
		
	}
	@Override
	public void updateData() {
		// The master object must be a LifeCycleImpl or null; null yields an empty table.
		LifeCycleImpl lc = (LifeCycleImpl) perspective.getMasterObj();
		ms.showMilestones(lc);
	}


	protected class Milestones extends JPanel
	{
		private static final long			serialVersionUID	= -8157320740412918151L;
		AppTable table;
		AppTableModel tableModel;
		public Milestones()
		{
			setLayout(new BorderLayout());
			table = new AppTable();
			tableModel = new AppTableModel();	
			tableModel.addColumn(RB.getString("MilestoneView.Name.txt") );
			// The progress column is set up for the Percentage values that showMilestones and
			// updatePercentage place in column 1.
			tableModel.addColumn(RB.getString("MilestoneView.Progress.txt") ,
					AppTableModel.INIT_PERCENTAGE, false);
			table.setModel(tableModel);
			table.initAppTable();
			JScrollPane scroll = new JScrollPane(table);
			add(scroll);
			SelectionListener tableSelectListener = new SelectionListener(table);
			table.getSelectionModel().addListSelectionListener(tableSelectListener);
		}
		public void showMilestones(final LifeCycleImpl lifeCycle)
		{
			AppWorker worker = new AppWorker() {
				List msList;				
				/**
				 * Called to start work.
				 */
				public Object construct() {
					// A missing lifecycle gives an empty list, so finished only clears the table.
					if (lifeCycle == null)
						msList = new ArrayList();
					else
						msList = lifeCycle.getMilestones();
					return null;
				}
				
				/**
				 * Called when work is complete.
				 */
				public void finished() {
					// Rows are rebuilt from scratch. Each Row carries its Milestone, so the
					// selection listener and updatePercentage can get it back with getUserObject.
					tableModel.clearRowData();
					for (Iterator iter = msList.iterator(); iter.hasNext();) {
						Milestone element = (Milestone) iter.next();
						Object rowData[] = {element.getName(), new Percentage(element.getPercentComplete())};
						tableModel.addRow(new Row(rowData, element));				
					}
					tableModel.fireTableDataChanged();
					App.setWorking(false);
				}
			};
			// The busy state is turned on before the worker starts and turned off in finished.
			App.setWorking(true);
			worker.start();
		}
		
		/**
		 * Expects a selected row. It updates that row's existing Percentage from its Milestone in
		 * place, rather than replacing the cell, then repaints.
		 */
		public void updatePercentage() {
			int selRow = table.getSelectedRow();
			Milestone m = (Milestone) tableModel.getUserObject(selRow);
			Percentage p = (Percentage) tableModel.getValueAt(selRow,1);
			p.setValue(m.getPercentComplete());
			table.validate();
			table.repaint();
		}		
	}

	protected class MilestoneToDo extends JPanel
	{
		private static final long serialVersionUID = 6870258547890973406L;
		private final Log log = new Log4JLogger(MilestoneToDo.class.getName());
		private List participants = null;
		PropertySheet propSheet = new PropertySheetImpl();
		CellEditorListener tableEditListener;
		List msTaskList;
		
		public MilestoneToDo()
		{
			setLayout(new BorderLayout());
		}
		/**
		 * Clears the panel first, and a null milestone leaves it empty. Otherwise a new property
		 * sheet gets one category of seven properties per task, plus a listener for finished
		 * edits.
		 */
		public void setMilestone(Milestone milestone)
		{
			this.removeAll();
			if (milestone == null)
				{
					validate();
					repaint();
					return;
				}
			// Because a fresh sheet is made on each call, listeners added earlier stay with the
			// discarded sheet.
			propSheet = new PropertySheetImpl();
			add( (Component)propSheet);
			msTaskList = milestone.getMilestoneTasks();
			log.debug(RB.getString("MilestoneView.Found.txt") + msTaskList.size() + RB.getString("MilestoneView.ToDo.txt") );
			int todoCount = 1;
			for (Iterator iter = msTaskList.iterator(); iter.hasNext();) {
				MilestoneTask todo = (MilestoneTask) iter.next();
				// Assignee and approver get separate lists, so the selection in one does not
				// change the other.
				ChoiceList assignees = getParticipantList(todo);
				String userName = todo.getAssignee();
				// A missing name selects the empty entry that getParticipantList appends to every
				// list.
				if (userName == null)
					userName=""; // force empty
				assignees.setSelectedItem(userName);
				ChoiceList approvers = getParticipantList(todo);
				userName = todo.getApprover();
				if (userName == null)
					userName=""; // force empty
				approvers.setSelectedItem(userName);
		
				CategoryNode categoryNode=new CategoryNode(todo.getName());				
				propSheet.addCategory(categoryNode);
				// Property keys are fixed strings, while labels come from the resource bundle.
				PropertyTable.createProperty( "completed",  RB.getString("MilestoneView.Completed.txt"), new Boolean(todo.isComplete()), categoryNode);
				PropertyTable.createProperty( "completedDate",  RB.getString("MilestoneView.CompletedDate.txt"), todo.getCompletedDate(), categoryNode);						
				PropertyTable.createProperty( "CompletedBy",  RB.getString("MilestoneView.CompletedBy.txt"), todo.getCompletedBy(), categoryNode);
				PropertyTable.createProperty( "ApprovedBy",  RB.getString("MilestoneView.ApprovedBy.txt"), todo.getApprovedBy(), categoryNode);	
				PropertyTable.createProperty( "ProjectedDate",  RB.getString("MilestoneView.ProjectedDate.txt"), todo.getProjectedCompletionDate(), categoryNode);
				PropertyTable.createProperty( "Assignee",  RB.getString("MilestoneView.Assignee.txt"), assignees, categoryNode);
				PropertyTable.createProperty( "Approver",  RB.getString("MilestoneView.Approver.txt"), approvers, categoryNode);
				todoCount++;
			}
			propSheet.fireTableDataChanged();
            // Only a finished edit is handled; cancelling an edit does nothing.
            tableEditListener = new CellEditorListener() {
                public void editingCanceled(ChangeEvent e) {
                }
                public void editingStopped(ChangeEvent e) {
                    onEditingStopped(e);
                }
            };
            propSheet.addCellEditorListener(tableEditListener);				
		}	
		  /**
		   * Acts only when the MultiEditor reports a changed value.
		   */
		  protected void onEditingStopped(ChangeEvent evt) {
			  MultiEditor editor = (MultiEditor)evt.getSource();
			  if (editor.valueChanged())  
				  {
				  	editor.getCellEditorValue();
				  }

		  }
				  
		/**
		 * The participant list is read from the task that asks, so each list offers that task's
		 * names followed by "".
		 */
		private final ChoiceList getParticipantList(MilestoneTask todo) {
			ChoiceList choiceList = new ChoiceList();
			// The participants field is overwritten on each call, so it holds the list of the task
			// asked last.
			participants = todo.getParticipants();
			for (Iterator iter = participants.iterator();
			iter.hasNext();
			) {
				choiceList.addElement(iter.next());
			}
			choiceList.addElement("");
			return choiceList;
		}
	}
	/**
	 * Listen for table selections
	 *
	 */
	public class SelectionListener implements ListSelectionListener
	{
		private AppTable table;

		/**
		 * Constructor.
		 * @param appTable
		 */
		SelectionListener(AppTable appTable) {
			table = appTable;
		}
		
		/**
		 * Track table selections
		 */
		public void valueChanged(ListSelectionEvent e) {
			
			// Skips intermediate adjusting events, events from any other selection model, and
			// tables without row selection.
			if (e.getValueIsAdjusting())
				return;
			if (e.getSource() != table.getSelectionModel())
				return;
			if (!table.getRowSelectionAllowed())
				return;

			// An in-range row shows its Milestone's tasks. Anything else, such as -1 when the
			// selection is cleared, empties the to-do panel.
			int selectedRow = table.getSelectedRow();
			if (selectedRow >= 0 && 
				selectedRow < table.getRowCount()) {
				// update the info panel
				Milestone selectedMilestone = (Milestone)table.getUserObject(selectedRow);
				todo.setMilestone(selectedMilestone);
			}
			else
				todo.setMilestone(null);
		}
	}	

	/**
	 * Accepts only server objects whose type string is exactly "Lifecycle"; updateData casts the
	 * master object to LifeCycleImpl.
	 */
	protected boolean isValidDataObjectType(Object selectedObj) {
		if (((ServerObj)selectedObj).getType().equals("Lifecycle"))
			return true;
		return false;
	}

}
