/*
 * Lists the administration tasks the current user may perform and opens the details for whichever
 * one is chosen. The constructor builds the task nodes from the session's user privileges and
 * sorts them by display name, and createPartControl later shows that list and watches its
 * selection. Each new selection runs an AdminSelectionChangedCommand. A perspective listener
 * restores the last chosen task from user preferences the first time the admin perspective is
 * activated, and saves it again when that perspective closes. The taskIndex field, -1 until a task
 * has been restored or chosen, is the shared state that keeps the restore to a single run.
 */
package com.ralnoro.analytics.mfg.warranty.app.admin;

import com.ralnoro.analytics.mfg.warranty.app.command.AdminSelectionChangedCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.BaseView;
import com.ralnoro.analytics.mfg.warranty.app.commons.IPreferencesProvider;
import com.ralnoro.analytics.mfg.warranty.app.commons.ITaskProvider;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.app.util.StringComparer;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserPrivs;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.prefs.Preferences;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PerspectiveAdapter;

/**
 * View listing the administration tasks available to the current user.
 *
 */
public class AdminView extends BaseView implements ITaskProvider, IPreferencesProvider {

	/**
	 * View id passed to AppUtil.activateView when the admin perspective becomes active.
	 */
	public static final String ID = "WrtyAnl.AdminView";
	
	// Logical node ids, independent of the displayed labels.
	public static final String DATASELECTIONS = "dataSelections";
	public static final String ANALYSES = "analyses";
	public static final String EMERGINGISSUES = "emergingIssues";
	public static final String MESSAGES = "messages";
	public static final String REPORTCATEGORIES = "reportCategories";

	protected ListViewer taskList;

	/**
	 * Raw list of AdminNode objects, sorted by display name; its order decides which node counts
	 * as first and what taskIndex refers to.
	 */
	protected List nodeList;

	// Used to remember the last node we displayed.
	protected AdminNode lastNode;

	/**
	 * Stays null until setAdminNodeDetailsPanel is called; until then getTaskListActions returns
	 * an empty list.
	 */
	protected AdminNodeDetailsPanel detailsPanel;

	// Track the current task index
	private int taskIndex = -1;

	/**
	 * Nodes are built here so nodeList already exists when createPartControl uses it as the viewer
	 * input.
	 */
	public AdminView() {
		super();
		createNodes();
	}

	@Override
	public void dispose() {
		// Removes the listener that createPartControl added, so a disposed view gets no more
		// perspective events.
		getSite().getWorkbenchWindow().removePerspectiveListener(_perspectiveListener);
		super.dispose();
	}

	@Override
	public void createPartControl(Composite parent) {
		super.createPartControl(parent);

		taskList = new ListViewer(parent, SWT.NONE);
		taskList.setContentProvider(new ArrayContentProvider());
		taskList.setInput(nodeList);
		taskList.addSelectionChangedListener(new ISelectionChangedListener() {

			public void selectionChanged(SelectionChangedEvent event) {
				StructuredSelection selection = (StructuredSelection) event.getSelection();
				// The first element is null when the selection is cleared; selectTask ignores
				// null.
				AdminNode node = (AdminNode) selection.getFirstElement();
				selectTask(node);
			}
		});
		// Makes the task list the site's selection provider, so the chosen AdminNode is published
		// to the workbench.
		getSite().setSelectionProvider(taskList);
		getSite().getWorkbenchWindow().addPerspectiveListener(_perspectiveListener);
	}

	@Override
	public void setFocus() {
		super.setFocus();
		taskList.getList().setFocus();
	}

	/**
	 * Runs at most once: taskIndex is set to 0 even when the list is empty, so later calls do
	 * nothing. Setting the selection fires the viewer listener, which goes on to call selectTask.
	 */
	public void selectFirstTask() {
		if (taskIndex == -1) {
			taskIndex = 0;
			if (nodeList.size() > 0) {
				StructuredSelection selection = new StructuredSelection((AdminNode) nodeList.get(0));
				taskList.setSelection(selection);
			}
		}
	}

	@Override
	protected void createActions() {
	}

	/**
	 * Select a task in a panel.
	 * 
	 * @param node
	 */
	protected void selectTask(AdminNode node) {
		if (node != null) {

			// Only act when the selected node changed
			if (!node.equals(lastNode)) {
				lastNode = node;

				// Display the details for the selected node.
				AdminSelectionChangedCommand cmd = new AdminSelectionChangedCommand(this);
				cmd.setSelectedNode(node);
				cmd.run();
			}
			displayHelpIfVisible("WrtyAnl.AdminDetailsView");
		}
	}

	/**
	 * Create nodes you can select in this panel.
	 */
	protected void createNodes() {

		// This is the node list that we provide to the UI 
		nodeList = new ArrayList();

		UserPrivs userPrivs = WarrantyAnalysisApplication.getInstance().getSessionInfo().getUserPrivs();

		// A batch administrator gets only the emerging issues task; an SWA admin gets four tasks;
		// a user with both gets five; a user with neither gets an empty list.
		if (userPrivs.isBatchAdministrator()) {
			AdminNode node = new AdminNode(EMERGINGISSUES, RB.getStringResource("AdminView.emergingIssues.txt"),
					RB.getStringResource("AdminView.emergingIssues.classname"));
			nodeList.add(node);
		}

		if (userPrivs.isSWAAdmin()) {
			AdminNode node = new AdminNode(MESSAGES, RB.getStringResource("AdminView.messages.txt"),
					RB.getStringResource("AdminView.messages.classname"));
			nodeList.add(node);
			node = new AdminNode(DATASELECTIONS, RB.getStringResource("AdminView.dataSelections.txt"),
					RB.getStringResource("AdminView.dataSelections.classname"));
			nodeList.add(node);
			node = new AdminNode(ANALYSES, RB.getStringResource("AdminView.analyses.txt"),
					RB.getStringResource("AdminView.analyses.classname"));
			nodeList.add(node);
			node = new AdminNode(REPORTCATEGORIES, RB.getStringResource("AdminView.reportCategories.txt"),
					RB.getStringResource("AdminView.reportCategories.classname"));
			nodeList.add(node);
		}
		// Sorts by the localized label through Comparer, so the display order does not follow the
		// order of insertion above.
		Collections.sort(nodeList, new Comparer());
	}

	/**
	 * Search the nodes for one with a matching logical name.
	 * 
	 * @return AdminNode
	 */
	public AdminNode getNode(String id) {
		// Linear search by logical id that returns the first match, or null when no node has that
		// id.
		for (int i = 0; i < nodeList.size(); i++) {
			AdminNode node = (AdminNode) nodeList.get(i);
			if (node.getNodeId().equals(id)) {
				return node;
			}
		}
		return null;
	}

	public void setAdminNodeDetailsPanel(AdminNodeDetailsPanel panel) {
		detailsPanel = panel;
	}

	public List getTaskListActions() {
		if (detailsPanel != null) {
			return detailsPanel.getTaskListActions();
		} else {
			return Collections.EMPTY_LIST;
		}
	}

	/**
	 * Implement ITaskProvider.isTaskListDirty()
	 */
	public boolean isTaskListDirty() {
		// Always a dirty prospect here...
		return true;
	}

	/**
	 * Gives StringComparer the node's display name as its sort key.
	 */
	private class Comparer extends StringComparer {

		public Comparer() {
		}

		@Override
		public String toString(Object obj) {
			return ((AdminNode) obj).name;
		}
	}

	/**
	 * Implements IPreferencesProvider.loadPreferences().
	 */
	public void loadPreferences() {
		try {

            Preferences prefs = 
                WarrantyAnalysisApplication.getInstance().getUserPreferences();
        
            // A null default means no task has been saved yet.
            String nodeId = prefs.get("adminWorkspaceLastTask", null);
            
            AdminNode node = null;
            
            // setSelection fires the viewer listener, which opens the node's details; taskIndex
            // then records where the node sits in the sorted list.
            if (nodeId != null && nodeList.size() > 0) {
                node = getNode(nodeId);
                if (node != null) {
                    StructuredSelection selection = new StructuredSelection(node);
                    taskList.setSelection(selection);
                    taskIndex = nodeList.indexOf(node);
                }
            }
            
            // Node not found, just select the first one
            if (node == null) {
                // Also covers a saved id that is missing from the current list, for example after
                // the user's privileges changed.
                selectFirstTask();
            }
            
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	/**
	 * Implements IPreferencesProvider.savePreferences().
	 */
	public void savePreferences() {
		try {
			StructuredSelection selection = (StructuredSelection) taskList.getSelection();
			if (selection != null) {
			    Preferences prefs = 
			        WarrantyAnalysisApplication.getInstance().getUserPreferences();
				AdminNode node = (AdminNode) selection.getFirstElement();
				// With nothing selected, the key is removed, so the next load falls back to the
				// first task.
				if (node != null && node.getNodeId() != null) {
					prefs.put("adminWorkspaceLastTask", node.getNodeId());
				} else {
					prefs.remove("adminWorkspaceLastTask");
				}
				// Save the preferences
				prefs.flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Restoring the task happens only on the first activation, because loadPreferences or
	 * selectFirstTask leaves taskIndex at zero or above.
	 */
	private IPerspectiveListener _perspectiveListener = new PerspectiveAdapter() {

        public void perspectiveActivated(IWorkbenchPage page,
                IPerspectiveDescriptor perspective) {
            if ("WrtyAnl.AdminPerspective".equals(perspective.getId())
                    && taskList != null) {
                AppUtil.activateView(AdminView.ID);
                // If no task has been selected yet, restore it from preferences.
                if (taskIndex == -1) {
                    loadPreferences();
                }
            }
        }

        public void perspectiveClosed(IWorkbenchPage page,
                IPerspectiveDescriptor perspective) {
            // Saves whenever the admin perspective closes, whether or not the selection changed.
            if ("WrtyAnl.AdminPerspective".equals(perspective.getId())) {              
                savePreferences();
            }
        }

    };

	/**
	 * Implements IPreferencesProvider.getPreferencesKey().
	 */
	public String getPreferencesKey() { return null; }

	/**
	 * Implements IPreferencesProvider.setPreferencesKey().
	 */
	public void setPreferencesKey(String preferencesKey) { }

}
