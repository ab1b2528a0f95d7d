package com.ralnoro.analytics.mo.project.views;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.table.ColumnType;
import com.ralnoro.analytics.mo.common.table.TreeColumnResizeListenerUtil;
import com.ralnoro.analytics.mo.common.table.TreeMetadata;
import com.ralnoro.analytics.mo.common.tree.TreeRowEraseItemListener;
import com.ralnoro.analytics.mo.common.tree.TreeRowPaintListener;
import com.ralnoro.analytics.mo.model.project.Project;
import com.ralnoro.analytics.mo.model.scenario.Scenario;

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

/**
 * Tree viewer listing the projects and scenarios affected by an input data refresh.
 */
public class AlertRefreshMessageTreeViewer extends TreeViewer
{
	public static final String PROJECT_NAME = Messages.ProjectsTableViewConstants_PROJECTS_TABLE_VIEW_CONSTS_COLNAME_PROJECT_NAME_txt;
	public static final String OWNER = Messages.ProjectsTableViewConstants_PROJECTS_TABLE_VIEW_CONSTS_COLNAME_OWNER_txt;	
	public static final String SCENARIO_NAME = Messages.ProjectsTableViewConstants_PROJECTS_TABLE_VIEW_CONSTS_COLNAME_SCENARIO_NAME_txt;

	/** Names of the columns in the table. */
	public static String[] COLUMN_NAMES = {
		PROJECT_NAME, 
		OWNER, 
		SCENARIO_NAME
	};
	
	/** Columns alignments */
	public static int[] COLUMN_ALIGNMENTS = {
		SWT.LEFT,
		SWT.LEFT, 
		SWT.LEFT
		};

	/** Widths to be used for each column. */
	public static int[] COLUMN_WIDTHS = {160, 160, 160};
	
	/**
	 * These arrays are parallel to COLUMN_NAMES, one entry per column. A shorter array makes
	 * createTree or TreeMetadata index past its end.
	 */
	public static ColumnType[] COLUMN_TYPES = {ColumnType.TEXT, ColumnType.TEXT, ColumnType.TEXT};
	public static boolean[] COLUMN_TOOLTIPS = {false, false, false};

	
	
	/** Indices of the columns. */
	public static final int PROJECT_NAME_INDEX = 0;
	/**
	 * These indexes must follow the order of COLUMN_NAMES, because getColumnText switches on them.
	 */
	public static final int OWNER_INDEX = 1;
	public static final int SCENARIO_NAME_INDEX = 2;

	/** List of projects displayed by this tree viewer. */
	private List projects;


	/**
	 * Constructor.
	 *  
	 * @param parent Composite.
	 */
	public AlertRefreshMessageTreeViewer(Composite parent) 
	{
		super(createTree(parent));

		setColumnProperties(ProjectsTreeViewConstants.COLUMN_NAMES);

		// Set up hashtable to map model elements to SWT widgets
		setUseHashlookup(true);
		
		// The same empty list goes to the content provider and to setInput, so the tree starts
		// empty. setModel later replaces both together.
		ArrayList model = new ArrayList();
		// Set the tree viewer's content provider
		setContentProvider(new TreeContentProvider(model, this));

		// Set the tree viewer's label provider 
		setLabelProvider(new TreeLabelProvider());
		
		// Set up a dummy model as input to the  tree viewer.
		setInput(model);
		
		TreeMetadata treeMetadata = new TreeMetadata(COLUMN_WIDTHS, COLUMN_ALIGNMENTS, COLUMN_TYPES, COLUMN_TOOLTIPS);
		
		// Alternate row background color, must be called after setInput
		getTree().addListener(SWT.PaintItem, new TreeRowPaintListener(treeMetadata));
		getTree().addListener(SWT.EraseItem, new TreeRowEraseItemListener(treeMetadata));
		getTree().redraw();

		TreeColumnResizeListenerUtil.createColumnResizeListeners(getTree(), treeMetadata);
	}

	
	
	public void setModel(List model)
	{
		// Copied, so the tree does not follow later changes to the caller's list. A null model
		// throws here.
		ArrayList newModel = new ArrayList(model);
		
		TreeContentProvider contentProvider = (TreeContentProvider) getContentProvider();
		// The provider's model and the viewer input must be the same list, because getParent
		// returns the model as the parent of every project.
		contentProvider.setModel(newModel);
		setInput(newModel);
		refresh();
	}
	

	/**
	 * Create and set up the SWT Tree to be used by this tree viewer.
	 * 
	 * @param parent Composite.
	 * @return Tree the newly created swtTree.
	 */
	private static Tree createTree(Composite parent)
	{	
		// Columns are created here, before the viewer exists. COLUMN_NAMES decides how many
		// columns there are.
		Tree tree = new Tree(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);
		tree.setHeaderVisible(true);
		tree.setLinesVisible(true);

		for (int i = 0; i < COLUMN_NAMES.length; i++) 
		{
			// Create the column to be displayed in the tree
			TreeColumn column = new TreeColumn(tree, COLUMN_ALIGNMENTS[i]);        	
			column.setText(COLUMN_NAMES[i]);
			column.setWidth(COLUMN_WIDTHS[i]);
		}

		return tree;
	}


	/**
	 * Class to provide the model to the tree viewer.
	 */
	public class TreeContentProvider implements ITreeContentProvider 
	{
		/** List of projects to set as the tree viewer's model. */            
		private ArrayList model;
		private TreeViewer treeViewer;


		public TreeContentProvider(ArrayList model, TreeViewer treeViewer) 
		{
            this.model = model; 
            this.treeViewer = treeViewer;
		}


		/**
		 * @return the model
		 */
		public List getModel() 
		{
			return model;
		}


		/**
		 * @param model the model to set
		 */
		public void setModel(ArrayList model) 
		{
			this.model = model;
		}


		/**
		 * Called when the input to the table viewer is changed.
		 */
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) 
		{

		}


		/**
		 * Returns the elements of the provided input model. The input model provided is 
		 * the same object used in the <code>setInput</code> method call that initially
		 * displayed the model in the tree viewer.
		 * 
		 * Fetch the children of the input model.
		 */
		public Object[] getElements(Object element) 
		{
			// The root elements are the items of the input list, which are the projects.
			return getChildren(element);
		}


		/**
		 * Fetches the children of the element: the scenarios of a project, or the
		 * elements of a list.
		 */
		public Object[] getChildren(Object element) 
		{
			Object[] children = null;
			if (element instanceof Project)
			{
				children = ((Project)element).getScenarios().toArray();
			}
			else if (element instanceof List)
			{
				// Every list that reaches this point is the ArrayList made in the constructor or
				// in setModel, so the cast holds.
				children = ((ArrayList)element).toArray();
			}
			// Scenarios and any other element yield null. hasChildren reports false for them.
			return children;
		}


		/**
		 * Fetches the parent for the provided element: the project of a scenario, or
		 * the model for a project.
		 */
		public Object getParent(Object element) 
		{
			Object parent = null;
			if (element instanceof Scenario)
			{
				parent = ((Scenario)element).getProject();
			}	
			else if (element instanceof Project)
			{
				// The model list is the same object passed to setInput, so it serves as the root
				// above every project.
				parent = model;
			}	
			return parent;
		}


		/**
		 * Returns whether the provided element has any children, i.e. a project
		 * with scenarios or a non-empty list.
		 */
		public boolean hasChildren(Object element) 
		{
			boolean hasChildren = false;
			if (element instanceof Project)
			{
				hasChildren = ((Project)element).getScenarios().size() > 0;
			}
			else if (element instanceof ArrayList)
			{
				// Mirrors getChildren: an empty list has no rows to expand.
				hasChildren = ((ArrayList)element).toArray().length > 0;
			}
			return hasChildren;
		}


		public void dispose() 
		{
			// Not implemented.
		}

	}

	
	
	/**
	 * Class to provide a label for each cell in this table tree.
	 */
	class TreeLabelProvider extends LabelProvider implements ITableLabelProvider 
	{
		/**
		 * Constructor.
		 */
		public TreeLabelProvider() 
		{
			super();
		}

		
		/**
		 * Get the image for specified element and column.
		 * 
		 * Returns null, no image handling provided.
		 */
		public Image getColumnImage(Object element, int columnIndex) 
		{
			Image image = null;

			return image;
		}

		
		/**
		 * Get the String representation for specified element and column.
		 */
		public String getColumnText(Object element, int columnIndex) 
		{
			String text = ""; //$NON-NLS-1$

			// Project rows fill only the name and owner columns, and scenario rows fill only the
			// scenario column. Every other cell stays "".
			if (element instanceof Project)
			{
				Project project = (Project)element;
				switch (columnIndex) 
				{
					case PROJECT_NAME_INDEX:
						text = project.getName();
						break;

					case OWNER_INDEX:
						text = project.getOwner();
						break;
				}
			}
			else
			{
				// Anything that is not a Project is cast to Scenario. The tree holds only projects
				// and their scenarios.
				Scenario scenario = (Scenario)element;
				switch (columnIndex) 
				{
					case SCENARIO_NAME_INDEX:
						text = scenario.getName();
						break;
				}
			}
			return text;
		}
	}
	
}
