package com.ralnoro.analytics.mo.inputdata.views;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.table.ColumnType;
import com.ralnoro.analytics.mo.common.table.TreeColumnResizeListenerUtil;
import com.ralnoro.analytics.mo.common.table.TreeMetadata;
import com.ralnoro.analytics.mo.common.tree.TreeRowEraseItemListener;
import com.ralnoro.analytics.mo.common.tree.TreeRowPaintListener;
import com.ralnoro.analytics.mo.model.project.Project;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.project.views.ProjectsTreeViewConstants;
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

/**
 * This class is used to create the viewer to show projects affected by an
 * input data table refresh.
 *  
 */
public class ProjectsAffectedByRefreshTreeViewer extends TreeViewer {

	// Column names
	public static final String PROJECT_NAME = Messages.ProjectsTableViewConstants_PROJECTS_TABLE_VIEW_CONSTS_COLNAME_PROJECT_NAME_txt;		
	public static final String OWNER = Messages.ProjectsTableViewConstants_PROJECTS_TABLE_VIEW_CONSTS_COLNAME_OWNER_txt;		
	public static final String SCENARIO_NAME = Messages.ProjectsTableViewConstants_PROJECTS_TABLE_VIEW_CONSTS_COLNAME_SCENARIO_NAME_txt;		
	public static final String SCENARIO_STATUS = Messages.ProjectsTableViewConstants_PROJECTS_TABLE_VIEW_CONSTS_COLNAME_STATUS_txt;
	
	// Projects Table view column information - column names, alignments
	static public String[] COLUMN_NAMES = {
		PROJECT_NAME,
		OWNER,
		SCENARIO_NAME,
		SCENARIO_STATUS };     

	/**
	 * These arrays are parallel to COLUMN_NAMES: entry i of each describes column i, and
	 * createTree indexes all of them up to COLUMN_NAMES.length, so each must hold at least four
	 * entries in the same order.
	 */
	static public int[] COLUMN_ALIGNMENTS = { 
		SWT.LEFT,
		SWT.LEFT,
		SWT.LEFT,
		SWT.LEFT };
	
	/**
	 * Initial widths are in pixels, so the four columns start at 160 + 160 + 160 + 100 = 580
	 * pixels in total.
	 */
	static public int[] COLUMN_WIDTHS = { 
		160, 
		160, 
		160, 
		100 };
	
	/**
	 * Only the status column is IMAGE_TEXT, which matches getColumnImage returning an image only
	 * for that column.
	 */
	static public ColumnType[] COLUMN_TYPES = {
		ColumnType.TEXT,
		ColumnType.TEXT,
		ColumnType.TEXT,
		ColumnType.IMAGE_TEXT};
	
	static public boolean[] COLUMN_TOOLTIPS = {
		false,
		false,
		false,
		false};

	// Zero based column numbering
	public static final int PROJECT_NAME_INDEX	= 0;
	/**
	 * These indexes must follow the order of COLUMN_NAMES and the other column arrays, or labels
	 * land in the wrong column.
	 */
	public static final int OWNER_INDEX			= 1;
	public static final int SCENARIO_NAME_INDEX	= 2;
	public static final int SCENARIO_STATUS_INDEX	= 3;	
	   
	private List projects;
	
	/**
	 * Instantiates a new projects affected by refresh tree viewer.
	 * 
	 * @param parent the parent
	 */
	public ProjectsAffectedByRefreshTreeViewer(Composite parent) {
		// The tree is built by a static method because it must exist before the superclass
		// constructor runs, when no instance state is available yet.
		super(createTree(parent));
		setColumnProperties(ProjectsTreeViewConstants.COLUMN_NAMES);
		// With hash lookup on, the viewer maps elements to items by equals and hashCode, so
		// projects and scenarios need stable values for both while they are shown.
		setUseHashlookup(true);
				
		// The same list is both the content provider's model and the viewer's input, so getParent
		// of a project returns the input object itself.
		final ArrayList model = new ArrayList();		
		setContentProvider(new ProjectsAffectedByRefreshTreeViewer.TreeContentProvider(model, this));
		setLabelProvider(new ProjectsAffectedByRefreshTreeViewer.TreeLabelProvider());
		setInput(model);
		
		// One TreeMetadata built from the column arrays drives the paint, erase and resize
		// listeners, so all of them follow the same column layout.
		TreeMetadata treeMetadata = new TreeMetadata(COLUMN_WIDTHS, COLUMN_ALIGNMENTS, COLUMN_TYPES, COLUMN_TOOLTIPS);
		getTree().addListener(SWT.PaintItem, new TreeRowPaintListener(treeMetadata));
		getTree().addListener(SWT.EraseItem, new TreeRowEraseItemListener(treeMetadata));		
		
		getTree().redraw();	
		
		// adding the column resize listeners
		TreeColumnResizeListenerUtil.createColumnResizeListeners(getTree(), treeMetadata);
	}

	/**
	 * Reset the model used to populate the projects table.
	 * 
	 * @param model new model
	 */
	public void setModel(List model) {
		// The caller's list is copied, so later changes to it do not alter the tree. The copy is
		// set as both provider model and input, which keeps getParent consistent with the root.
		ArrayList	newModel = new ArrayList(model);		
		TreeContentProvider contentProvider = (TreeContentProvider) this.getContentProvider();
		contentProvider.setModel(newModel);
		setInput(newModel);
		this.refresh();
	}

	/**
	 * Creates the tree.
	 * 
	 * @param parent the parent
	 * 
	 * @return the tree
	 */
	private static Tree createTree(Composite parent) {
		int style = SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL;
		   
		Tree tree = new Tree(parent, style);  
		tree.setHeaderVisible(true);
		tree.setLinesVisible(true);
	    
		for (int i = 0;i < COLUMN_NAMES.length; i++) {
			TreeColumn column =
				new TreeColumn(tree, COLUMN_ALIGNMENTS[i]);
			column.setText(COLUMN_NAMES[i]);
			column.setWidth(COLUMN_WIDTHS[i]);
		}

		return tree;
	}

	/**
	 * This is a two-level tree: the input list holds the projects at the root, and each project's
	 * scenarios are its children.
	 */
	public class TreeContentProvider implements ITreeContentProvider{

		private ArrayList model;
		private TreeViewer treeViewer;
		
		public TreeContentProvider(ArrayList model, TreeViewer treeViewer) {
			this.model = model;
			this.treeViewer = treeViewer;
		}
			
		/**
		 * @return Returns the model.
		 */
		public List getModel() {
			return model;
		}
		/**
		 * @param model the model to set
		 */
		public void setModel(ArrayList model) {
			this.model = model;
		}

		public void dispose() {
		}
		public void inputChanged(
			Viewer viewer,
			Object oldInput,
			Object newInput) {
		}
		/**
		* returns the current elements of the tree (the project list) as an object array of projects
		*/
		public Object[] getElements(Object element) {
			// Root elements are the input list's entries, so the same lookup as for children
			// applies.
			return getChildren(element);
		}
		/**
		* returns the children of each element in the tree as an object array
		*/
		public Object[] getChildren(Object element) {
						
			Object[] children = null;
			
			//if the element is a project
			if(element instanceof Project){
			//getChildren returns the children objects in that are associated with a particular project
			//with that project's .getScenarios() method
				children = ((Project)element).getScenarios().toArray();
			}
			//else if the element is the model (the original list of projects)
			else if (element instanceof List){
				//returns the children objects which in this case are the projects themselves
				children = ((ArrayList)element).toArray();
			}
			return children;
		}

		/**
		* returns the parent of each element in the tree 
		*/
		public Object getParent(Object element) {
			Object parent = null;
			
			//get the parent of the element if the element is a scenario
			if(element instanceof Scenario){
				// A scenario's parent comes from the scenario itself, not from where it sits in
				// the tree.
				parent = ((Scenario)element).getProject();
			}
			//else if the element is a project
			else if (element instanceof Project){
				//the parent is the original model (list of projects)
				parent = this.model;
			}
			return parent;
		}

		/**
		* returns whether or not the particular element has children
		*/
		public boolean hasChildren(Object element) {
			//initialize a boolean variable, hasChildren, to false
			boolean hasChildren = false;
			
			//if the element is an instance of an individual project
			if (element instanceof Project){
				//check to see if the scenarios associated with the project are >0. if so, hasChildren is true
				hasChildren = ((Project)element).getScenarios().size() > 0;
			}
			
			//else if the element is an instance of the original project list
			else if (element instanceof ArrayList){
				//check to see if there are children exist of the model
				hasChildren = ((ArrayList)element).toArray().length > 0;
			}
			//returns whether or not the element has children
			return hasChildren;
		}
	}

	/**
	 * The Class TreeLabelProvider.
	 */
	class TreeLabelProvider extends LabelProvider implements
	ITableLabelProvider {
		public TreeLabelProvider() {
		}

		/**
		 * returns the images for each of the elements depending on column index and if
		 * the element is an instance of a Scenario
		 */
		public Image getColumnImage(Object element, int columnIndex) {
			Image image = null;
			
			if (columnIndex == SCENARIO_STATUS_INDEX && element instanceof Scenario) {
				Scenario scenario = (Scenario) element;
				image = ProjectsViewerUtil.getScenarioStatusImage(scenario);
			}
			return image;
		}		
		/**
		* returns the text to display for each column and depending on column index and element type
		*/
		public String getColumnText(Object element, int columnIndex) {
			String text = "";			
			//if the element is an instance of a project
			if (element instanceof Project) {	
				//cast the element to a project type
				Project project = (Project) element;
				// Project rows fill only the name and owner columns; columns without a case keep
				// the empty string.
				switch (columnIndex) {
					case  PROJECT_NAME_INDEX: {
						text = project.getName();
						break;
					}
					case  OWNER_INDEX: {
						text = project.getOwner();
						break;
					}
				}
			}
			//else the element is an instance of a scenario
			else {
				//cast the element as a scenario
				Scenario scenario = (Scenario) element;
				// Only projects and their scenarios appear as rows, so any element that is not a
				// Project is cast as a Scenario. Scenario rows fill only the scenario name and
				// status columns and leave the project columns empty.
				switch (columnIndex) {
					case  SCENARIO_NAME_INDEX: {
						text = scenario.getName();
						break;
					}
					case SCENARIO_STATUS_INDEX: {
							text = ProjectsViewerUtil.getStatus(scenario);
							break;
					}
				}
			}
			return text;
		}
	}
}
