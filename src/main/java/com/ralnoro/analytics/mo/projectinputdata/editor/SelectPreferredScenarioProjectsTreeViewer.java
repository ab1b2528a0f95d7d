/*
 * Tree viewer that lists projects at the top level with their scenarios as children, in fixed
 * columns defined by SelectPreferredScenarioProjectsTreeViewerConstants. Project rows fill columns
 * 0 to 2 and scenario rows fill columns 3 to 6, so each level shows in its own set of columns. The
 * constructor builds the Tree and its columns first, then wires the label provider, content
 * provider, filter and input, and finally adds paint, erase, hover and column-resize listeners
 * that share one TreeMetadata. The input is the projects list itself, and the content provider
 * treats a List as the root whose children are the projects.
 */
package com.ralnoro.analytics.mo.projectinputdata.editor;

import com.ralnoro.analytics.mo.common.table.TableCellRendererUtil;
import com.ralnoro.analytics.mo.common.table.TreeColumnResizeListenerUtil;
import com.ralnoro.analytics.mo.common.table.TreeMetadata;
import com.ralnoro.analytics.mo.common.tree.TreeRowEraseItemListener;
import com.ralnoro.analytics.mo.common.tree.TreeRowItemHoverListener;
import com.ralnoro.analytics.mo.common.tree.TreeRowPaintListener;
import com.ralnoro.analytics.mo.model.project.Project;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.project.views.ProjectsViewerUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;

public class SelectPreferredScenarioProjectsTreeViewer extends TreeViewer
{
	/**
	 * Tree viewer constructor.
	 * @param parent
	 */
	public SelectPreferredScenarioProjectsTreeViewer( Composite parent, List projects )
	{
		// createTree is static because it has to run before the superclass constructor, when no
		// instance state exists yet.
		super(createTree(parent));
		setColumnProperties(SelectPreferredScenarioProjectsTreeViewerConstants.COLUMN_NAMES);
		// Hash lookup maps elements to tree items through equals and hashCode, so Project and
		// Scenario objects must keep those stable while they are shown.
		setUseHashlookup(true);
		
		setLabelProvider(new TreeLabelProvider());
		setContentProvider(new TreeContentProvider(projects, this));
		addFilter(new SelectPreferredScenarioProjectsTreeViewerFilter());
		// Set after the providers and filter so the first population of the tree already uses
		// them.
		setInput(projects);
		
		// Each constant array is indexed by column, so its order must match the columns created in
		// createTree.
		TreeMetadata treeMetadata = new TreeMetadata( // specify the column data of this tree
				SelectPreferredScenarioProjectsTreeViewerConstants.COLUMN_WIDTHS,
				SelectPreferredScenarioProjectsTreeViewerConstants.COLUMN_ALIGNMENTS,
				SelectPreferredScenarioProjectsTreeViewerConstants.COLUMN_TYPES,
				SelectPreferredScenarioProjectsTreeViewerConstants.COLUMN_TOOLTIPS);
		
		// Handle the drawing of the tree rows.
		getTree().addListener(SWT.PaintItem, new TreeRowPaintListener(treeMetadata));
		
		// Handle the erasing of the tree rows.
		getTree().addListener(SWT.EraseItem, new TreeRowEraseItemListener(treeMetadata));
	
		// Show the tooltip when the mouse is hovered over a cell.
		getTree().addListener(SWT.MouseHover, new TreeRowItemHoverListener(getTree(), treeMetadata));
		
		getTree().redraw();
		TreeColumnResizeListenerUtil.createColumnResizeListeners(getTree(), treeMetadata);
	}
	

	private static Tree createTree(Composite parent)
	{
		// SWT.SINGLE allows only one selected row, which the dialog relies on when it reads the
		// first selected element.
		Tree tree = new Tree(parent, SWT.SINGLE | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);

		tree.setHeaderVisible(true);
		tree.setLinesVisible(true);

		// COLUMN_ALIGNMENTS and COLUMN_WIDTHS must be at least as long as COLUMN_NAMES, or this
		// loop fails with an index error.
		for (int i = 0; i < SelectPreferredScenarioProjectsTreeViewerConstants.COLUMN_NAMES.length; i++)
		{
			TreeColumn treeColumn = new TreeColumn(tree, SelectPreferredScenarioProjectsTreeViewerConstants.COLUMN_ALIGNMENTS[i]);
			treeColumn.setText(SelectPreferredScenarioProjectsTreeViewerConstants.COLUMN_NAMES[i]);
			treeColumn.setWidth(SelectPreferredScenarioProjectsTreeViewerConstants.COLUMN_WIDTHS[i]);
		}

		return tree;
	}
	
	/**
	 * The content provider for the treeviewer which knows how to retrieve 
	 * children from a container. Containers are the project list
	 * and projects.
	 */
	public class TreeContentProvider implements ITreeContentProvider {

		private TreeViewer treeViewer;
		/**
		 * Used only as the parent returned for project nodes in getParent; the shown content is
		 * driven by the viewer input.
		 */
		private List model;

		public TreeContentProvider(List model, TreeViewer treeViewer) {
			this.model = model;
			this.treeViewer = treeViewer;
		}

		public List getModel() {
			return model;
		}

		public void setModel(ArrayList model) {
			this.model = model;
		}
		
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
		
		public void dispose() {
		}

		public Object[] getElements(Object element) {
			// Root elements follow the same rule as children, so with the projects list as input
			// the top-level rows are the projects.
			return getChildren(element);
		}

		public Object[] getChildren(Object element) {
			Object[] children = null;
			
			if(element instanceof Project) {
				Project project = (Project) element;
				children = project.getScenarios().toArray();
			} else if (element instanceof List){
				ArrayList projectlist = (ArrayList) element;
				children = projectlist.toArray();
			}

			// Elements that are neither a Project nor a List yield null, meaning no children.
			return children;
		}

		public Object getParent(Object child) {
			Object parent = null;
			
			if(child instanceof Scenario)
				parent = ((Scenario)child).getProject();
			else if(child instanceof Project)
				parent = model; // The parent of the project nodes are considered to be the model.
			
			return parent;
		}

		public boolean hasChildren(Object parent) {
			boolean hasChildren = false;
			
			if(parent instanceof Project) {
				Project project = (Project) parent;
				// A project with an empty scenario list shows no expand arrow.
				hasChildren = project.getScenarios().size() > 0;
			} else if (parent instanceof ArrayList){
				ArrayList projectlist = (ArrayList) parent;
				Object[] children = projectlist.toArray();
				hasChildren = children.length > 0;
			}

			return hasChildren;
		}

	}

	/**
	 * The label provider for this treeviewer. It provides the column texts
	 * and the scenario status images.
	 */
	class TreeLabelProvider extends LabelProvider implements ITableLabelProvider
	{
		public TreeLabelProvider()
		{
		}

		public Image getColumnImage(Object element, int columnIndex)
		{
			Image img = null;

			// column 5 is the scenario status
			if(columnIndex == 5 && element instanceof Scenario)
			{
				Scenario scenario = (Scenario)element;
				img = ProjectsViewerUtil.getScenarioStatusImage(scenario);
			}
			
			return img;
		}

		public String getColumnText(Object element, int columnIndex)
		{
			String text = "";

			if(element instanceof Project)
			{
				Project project = (Project)element;
				
				switch (columnIndex)
				{
				case 0:
					text = project.getName();
					
					break;
				
				case 1:
					// Descriptions go through removeSpecialCharacters before display in the
					// single-line cell.
					text = TableCellRendererUtil.removeSpecialCharacters(project.getDescription());
					break;
					
				case 2:
					text = project.getOwner();
					break;
					
				default:
					break;
				}
			}
			else
			{
				// Every element that is not a Project is treated as a Scenario; for example a
				// scenario row asked for column 0 gets an empty string, as a project row does for
				// columns 3 to 6.
				Scenario scenario = (Scenario)element;
				
				switch (columnIndex)
				{
				case 3:
					text = scenario.getName();
					break;
	
				case 4:
					text = TableCellRendererUtil.removeSpecialCharacters(scenario.getDescription());
					break;
	
				case 5:
					text = ProjectsViewerUtil.getStatus(scenario);
					break;
	
				case 6:
					text = ProjectsViewerUtil.getObjective(scenario);
					break;
	
				default:
					break;
				}
			}		
			return text;
		}
	}
}
