package com.ralnoro.analytics.mo.project.views;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.table.ProjectInputDataNameTreeItemHyperlinkResolver;
import com.ralnoro.analytics.mo.common.table.ScenarioNameTreeItemHyperlinkResolver;
import com.ralnoro.analytics.mo.common.table.TableCellRendererUtil;
import com.ralnoro.analytics.mo.common.table.TreeColumnResizeListenerUtil;
import com.ralnoro.analytics.mo.common.table.TreeMetadata;
import com.ralnoro.analytics.mo.common.tree.TreeRowEraseItemListener;
import com.ralnoro.analytics.mo.common.tree.TreeRowPaintListener;
import com.ralnoro.analytics.mo.model.inputdata.InputDataStatus;
import com.ralnoro.analytics.mo.model.inputdata.TasksInProgressDO;
import com.ralnoro.analytics.mo.model.project.Project;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.scenario.runnables.RetrieveRefreshMessagesRunnable;
import com.ralnoro.analytics.mo.ui.model.Session;
import com.ralnoro.analytics.mo.util.CheckRefreshOptimizeNowTasksInProgressUtil;
import com.ralnoro.analytics.mo.util.DateTimeUtil;
import com.ralnoro.analytics.mo.util.DisplayRefreshOptimizeNowInProgressMessageUtil;

import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PartInitException;

/*
 * This viewer contains multiple projects.
 * 
 * Responsibilities:
 * 
 * - create SWT tree used by the TreeViewer
 * - create listeners for tree
 * - create model/model structure for tree
 */
public class ProjectsTreeViewer extends TreeViewer
{
	public static final String VIEW                                     = Messages.ProjectsTreeViewer_PROJECTS_TREE_VIEWER_VIEW_txt;
	public static final String ERROR                                    = Messages.ProjectsTreeViewer_PROJECTS_TREE_VIEWER_ERROR_txt;
	public static final String THE_FOLLOWING_ERROR_OCCURRED_1           = Messages.ProjectsTreeViewer_PROJECTS_TREE_VIEWER_ERROR_MESSAGE_fmt_txt;
	public static final String INPUT_DATA_REFRESH_IN_PROGRESS_TITLE     = Messages.OpenScenarioAction_OPEN_SCENARIO_ACTION_INPUT_DATA_REFRESH_IN_PROGRESS_TITLE_txt;
	public static final String INPUT_DATA_REFRESH_IN_PROGRESS_MESSAGE   = Messages.OpenScenarioAction_OPEN_SCENARIO_ACTION_INPUT_DATA_REFRESH_IN_PROGRESS_MESSAGE_txt;
	public static final String NO                                       = Messages.CommonMessages_NO_txt;
	public static final String YES                                      = Messages.CommonMessages_YES_txt;
	
	private IProjectsView projectsView;
	
    /**
     * Construction - view instantiation
     * 
     * Create the tree used for the tree viewer.
     * 
     */
    public ProjectsTreeViewer(Composite parent, IProjectsView projectsView)
    {
        super(createTree(parent));
        
        this.projectsView = projectsView;
        
        // tells the viewer the names of the columns and what props will be displayed
        // required if any of the tree's cells are going to be editable
        setColumnProperties(ProjectsTreeViewConstants.COLUMN_NAMES);

        // will speed up scrolling
        setUseHashlookup(true);
                
        // This must be an ArrayList, because getChildren and hasChildren cast the input to
        // ArrayList. The same list object is handed to the content provider and set as input,
        // because getParent returns the provider's list as the parent of every project.
        ArrayList model = new ArrayList();

		// content provider
		this.setContentProvider(new TreeContentProvider(model, this));
		
		// label provider
		this.setLabelProvider(new TreeLabelProvider());        
        
		// set the input
		this.setInput(model);
		
		// create a map that will contain rows/columns that need 
		// conditional painting.  For example, specific columns represent
		// hyperlinks.  This map will contain a row and among the
		// row, columns that represent hyperlinks that need to be conditional
		// painted.
		HashMap conditionalHyperlinkResolverMap = new HashMap();
		
		// a project's scenario name column represents a hyperlink resolver
		Integer scenarioNameIndex = new Integer(4);
		ScenarioNameTreeItemHyperlinkResolver scenarioNameHyperlinkResolver = new ScenarioNameTreeItemHyperlinkResolver();
		// The keys 2, 4 and 14 must match the columns TreeCellSelectionListener drills into and
		// the COLUMN_NAMES order used by the label provider. Changing a column position means
		// changing all three places.
		conditionalHyperlinkResolverMap.put(scenarioNameIndex, scenarioNameHyperlinkResolver);
		
		// a project's input data name column represents a hyperlink resolver
		Integer projectInputDataNameIndex = new Integer(2);
		ProjectInputDataNameTreeItemHyperlinkResolver projectInputDataNameHyperlinkResolver = new ProjectInputDataNameTreeItemHyperlinkResolver();
		conditionalHyperlinkResolverMap.put(projectInputDataNameIndex, projectInputDataNameHyperlinkResolver);
		
		// a scenario refresh messages column represents a hyperlink resolver
		Integer refreshMessagesIndex = new Integer(14);
		ScenarioNameTreeItemHyperlinkResolver refreshMessagesHyperlinkResolver = new ScenarioNameTreeItemHyperlinkResolver();
		conditionalHyperlinkResolverMap.put(refreshMessagesIndex, refreshMessagesHyperlinkResolver);

		// The one metadata instance is shared by the paint, erase, hover and resize listeners, so
		// they all read the same widths, alignments and resolvers.
		TreeMetadata treeMetadata = new TreeMetadata(ProjectsTreeViewConstants.COLUMN_WIDTHS,
				                                     ProjectsTreeViewConstants.COLUMN_ALIGNMENTS,
				                                     ProjectsTreeViewConstants.COLUMN_TYPES,
				                                     ProjectsTreeViewConstants.COLUMN_TOOLTIPS,
				                                     conditionalHyperlinkResolverMap);
		
		// set the paint item listeners for specified columns.  These listeners
		// paint text (single line, multiline, centered) and icons.
		// 
		// listeners for each cell:
		//    - paint item listener
		//    - erase item listener
		//    - measure item listener
		//    - mouse down (selection) listener
		//    - listener for tooltips 
		getTree().addListener(SWT.PaintItem, new TreeRowPaintListener(treeMetadata));
		getTree().addListener(SWT.EraseItem, new TreeRowEraseItemListener(treeMetadata));
		// Adding PaintItem, EraseItem and MeasureItem listeners switches the SWT tree to custom
		// drawing of its items.
		getTree().addListener(SWT.MeasureItem, new ProjectsTreeViewerTreeRowMeasureItemListener());
		getTree().addListener(SWT.MouseDown, new TreeCellSelectionListener(getTree()));
		getTree().addListener(SWT.MouseHover, new ProjectTreeRowItemHoverListener(getTree(), treeMetadata));	
		
		// required to force the paint and measure listeners to be called
		// without this call, painting remains the same.
		getTree().redraw();
		
		// This runs after the listeners are attached, using the same metadata, so column width
		// changes are seen by the painters.
		TreeColumnResizeListenerUtil.createColumnResizeListeners(getTree(), treeMetadata);
    }
    
    /**
     * Set the model associated with the tree.
     * 
     * @param model
     */
    public void setModel(List model)
    {    	
        // A copy is held so that later add and remove calls change this list, not the caller's.
        // The provider and the viewer input must be this same object, so both are set from
        // newModel before refreshing.
        ArrayList newModel = new ArrayList(model);

        // sync the input and update the tree to reflect the data changes
		TreeContentProvider contentProvider = (TreeContentProvider)getContentProvider();
		contentProvider.setModel(newModel);
		setInput(newModel);
		refresh();        
    }    
    
    /**
     * Create the tree table used for the ProjectsTreeViewer.
     * 
     * @param parent
     * @return
     */
    private static Tree createTree(Composite parent)
    {
        // createTree is static and runs before super(), so it cannot touch instance fields such as
        // projectsView.
        int style =                  SWT.MULTI              |
			                         SWT.H_SCROLL           |
			                         SWT.V_SCROLL           |
			                         SWT.FULL_SELECTION          // column selection;
			                         ;

        Tree tree = new Tree(parent, style);
	        
		// use header
		tree.setHeaderVisible(true);
        
		// use lines between items
		tree.setLinesVisible(true);
		
		// create the tree columns
        for (int i = 0; i < ProjectsTreeViewConstants.COLUMN_NAMES.length; i++)
        {
        	TreeColumn column = new TreeColumn(tree, ProjectsTreeViewConstants.COLUMN_ALIGNMENTS[i]);
        	column.setText(ProjectsTreeViewConstants.COLUMN_NAMES[i]);
        	column.setWidth(ProjectsTreeViewConstants.COLUMN_WIDTHS[i]);
        	
        	// hide the objective and objective value columns
        	if (!Session.getInstance().getConfiguration().isAnalyticalOptimization())
    		{
    			// Columns 7 and 8 (objective, objective value) are collapsed to zero width and
    			// locked against resizing. Their text is still produced by the label provider.
    			if ((i == 7) || 
    				(i == 8))
    			{
    				column.setWidth(0);
    				column.setResizable(false);
    			}
    		}
        }

        return tree;
		
    }    

    public class TreeContentProvider implements ITreeContentProvider
    {
      private ArrayList model;
      
      // tracks the tree viewer
      private TreeViewer treeViewer;

      /**
       * Construction.
       * 
       * @param model
       * @param treeViewer
       */
      public TreeContentProvider(ArrayList model, TreeViewer treeViewer)
      {
        this.model = model;
        this.treeViewer = treeViewer;
      }   

	/**
       * Get the model tracked by the content provider.
       * 
       * @return
       */
      public List getModel()
      {
        return this.model;
      }

      public void setModel(ArrayList model)
      {
        this.model = model;
      }
      
      /**
       * Add the project to the model.  Doesn't require a
       * refresh to be passed in since it will be done 
       * at the end of the add.
       * 
       * @param project
       */
      public void addProject(Project project)
      {
    	  boolean refreshView = true;
    	  addProject(project, refreshView);
      }
      
      /**
       * Add the project to the model.
       * 
       * Performs an add with optional tree refresh.
       * 
       * @param project
       * @param refreshView
       */
      public void addProject(Project project, boolean refreshView)
      {
    	  boolean addedProject = false;
    	  
    	  boolean foundOwner = false;
    	  
    	  for (int i = 0; i < model.size(); i++)
    	  {
    		  Project temp = (Project)model.get(i);
    		  
    		  // Projects are only inserted once a project with the same owner (by the
    		  // default-locale Collator) has been reached. From then on the new project goes
    		  // before the first entry whose name, or whose owner, sorts after it. If no
    		  // same-owner project exists, it is appended at the end. Example: with [alice/A,
    		  // alice/C, bob/B], adding alice/B passes index 0 (same owner, name not smaller) and
    		  // is inserted at index 1, before alice/C. Adding carol/X never matches an owner and
    		  // is appended.
    		  if (Collator.getInstance().compare(project.getOwner(), temp.getOwner()) == 0)
    		  {
    			  foundOwner = true;
    		  }
    		  
    		  if (foundOwner)
    		  {
	    		  if (Collator.getInstance().compare(project.getName(), temp.getName()) < 0)
	    		  {
	    			  model.add(i, project);
	    			  addedProject = true;
	    			  break;
	    		  }
	    		  else if (Collator.getInstance().compare(project.getOwner(), temp.getOwner()) < 0)
	    		  {
	    			  model.add(i, project);
	    			  addedProject = true;
	    			  break;
	    		  }   
    		  }
    	  }
    	  
    	  if (!addedProject)
    	  {
    		  model.add(project);
    	  }
    	  
    	  if (refreshView)
    	  {
    		  treeViewer.refresh();
    	  }
      }
      
      /**
       * Add the scenario to the model.  Doesn't require a
       * refresh to be passed in since it will be done 
       * at the end of the add.
       * 
       * @param scenario
       */
      public void addScenario(Scenario scenario)
      {
    	  boolean refreshView = true;
    	  addScenario(scenario, refreshView);
      }      
      
      /**
       * Add the projects' scenario to the model.
       * 
       * @param scenario
       */
      public void addScenario(Scenario scenario, boolean refreshView)
      {
    	  // If no project has this id, the scenario is not added and nothing is refreshed.
    	  int projectId = scenario.getProjectId();
    	  
    	  for (int i = 0; i < model.size(); i++)
    	  {
    		  Project project = (Project)model.get(i);
    		  if (project.getId() == projectId)
    		  {
    			  // need to sort in correct order
    			  List scenarios = project.getScenarios();
    			  
    			  boolean addedScenario = false;
    			  
    			  for (int j = 0; j < scenarios.size(); j++)
    			  {
    				  Scenario temp = (Scenario)scenarios.get(j);
    				  // The comparison is strict, so a scenario whose name equals an existing one
    				  // is placed after it. Example: adding B to [A, B, C] inserts before C, at
    				  // index 2.
    				  if (Collator.getInstance().compare(scenario.getName(), temp.getName()) < 0)
    				  {
    					  scenarios.add(j, scenario);
    					  addedScenario = true;
    					  break;
    				  }
    			  }
    			  
    			  if (!addedScenario)
    			  {
    				  scenarios.add(scenario);
    			  }
    			  
    			  // This back-link is what getParent returns for a scenario. Without it,
    			  // expandToLevel and reveal cannot find the scenario's project.
    			  scenario.setProject(project);
    			  
    			  if (refreshView)
    			  {
	    			  // expand the project
	    			  treeViewer.expandToLevel(project, TreeViewer.ALL_LEVELS);
    			  
	    	          // refresh the viewer
	    	      	  treeViewer.refresh();      
    			  }
    			  
    			  break;
    		  }
    	  }
      }
      
      /**
       * Remove the specified project from the model.  Doesn't require a
       * refresh to be passed in since it will be done 
       * at the end of the removal.      
       * 
       * @param project
       */
      public void removeProject(Project project)
      {
    	  boolean refreshView = true;
    	  removeProject(project, refreshView);
      }
      
      /**
       * Remove the specified project from the model.
       * 
       * @param project
       * @param refreshView
       */
      public void removeProject(Project project, boolean refreshView)
      {
    	  for (int i = 0; i < model.size(); i++)
    	  {
    		  Project temp = (Project)model.get(i);
    		  // Projects are matched by id, not by object identity. Only the first match is
    		  // removed.
    		  if (temp.getId() == project.getId())
    		  {
    			  model.remove(i);
    			  
    			  if (refreshView)
    			  {
	    	          // refresh the viewer
	    	      	  treeViewer.refresh();   
    			  }
    			  
    			  break;
    		  }
    	  }        	  
      }
      
      /**
       * Remove the specified scenario from the model.  Doesn't
       * require a refresh to be passed in since it will be done
       * at the end of the removal.      
       * 
       * @param scenario
       */
      public void removeScenario(Scenario scenario)
      {
    	  int projectId = scenario.getProjectId();
    	  
    	  for (int i = 0; i < model.size(); i++)
    	  {
    		  Project project = (Project)model.get(i);
    		  if (project.getId() == projectId)
    		  {
    			  ArrayList scenarios = project.getScenarios();
    			  
    			  // Scenarios are matched by id, and the tree is refreshed once per removed
    			  // scenario.
    			  for (int j = 0; j < scenarios.size(); j++)
    			  {
    				  Scenario tempScenario = (Scenario)scenarios.get(j);
    				  if (tempScenario.getId() == scenario.getId())
    				  {
    					  scenarios.remove(j);
    					  
    					  // refresh the view
    					  treeViewer.refresh();
    					  
    					  break;
    				  }
    			  }
    		  }
    	  }  
      }
      
      /**
       * Remove the specified scenario.  Doesn't require a
       * refresh to be passed in since it will be done 
       * at the end of the removal.      
       * 
       * @param scenarioId
       */      
      public void removeScenario(int scenarioId)
      {
    	  boolean refreshView = true;
    	  removeScenario(scenarioId, refreshView);
      }
      
      /**
       * Remove the specified scenario from the model.      
       * 
       * @param scenarioId
       */
      public void removeScenario(int scenarioId, boolean refreshView)
      {
    	  // All projects are searched because only the scenario id is known. The search stops
    	  // after the first match.
    	  for (int i = 0; i < model.size(); i++)
    	  {
    		  Project project = (Project)model.get(i);
    		  ArrayList scenarios = project.getScenarios();
    		  
    		  boolean found = false;
    		  
    		  for (int j = 0; j < scenarios.size(); j++)
    		  {
    			  Scenario tempScenario = (Scenario)scenarios.get(j);
    			  if (tempScenario.getId() == scenarioId)
    			  {
    				  found = true;
    				  
    				  scenarios.remove(j);
    				  
    				  if (refreshView)
        			  {
	    	              // refresh the view
	    	              treeViewer.refresh();
        			  }
    				  
    				  break;
    			  }
    		  }
    		  
    		  if (found)
    		  {
    			  break;
    		  }
    	  }  
      }    
      
      /**
       * Remove the specified project from the model.  Doesn't
       * require a refresh to be passed in since it will be done
       * at the end of the removal.
       * 
       * @param projectId
       */
      public Project removeProject(int projectId)
      {
    	  // Returns the removed project, or null if no project has this id. In that case nothing
    	  // is refreshed.
    	  Project project = null;
    	  
    	  for (int i = 0; i < model.size(); i++)
    	  {
    		  Project temp = (Project)model.get(i);
    		  if (temp.getId() == projectId)
    		  {
    			  project = temp;
    			  
    			  model.remove(i);
    			  
    	          // refresh the viewer
    	      	  treeViewer.refresh();
    			  
    			  break;
    		  }
    	  }  
    	  
    	  return project;
      }
      
      /**
       * Update the project with that of the specified Project.
       * 
       * @param project
       */
      public void updateProject(Project project)
      {
    	  // Projects are matched by id. Only name and description are copied onto the instance
    	  // already in the model; other fields and the list position stay as they were.
    	  Project theProject = this.getProject(project.getId());
    	  if (theProject != null)
    	  {
    		  theProject.setName(project.getName());
    		  theProject.setDescription(project.getDescription());
    		  
    		  this.treeViewer.refresh(); 
    	  }
      }
      
      /**
       * Get the project.
       * 
       * @param projectId
       */
      public Project getProject(int projectId)
      {
    	  Project project = null;
    	  
    	  // Linear search by id. Returns null when the project is absent.
    	  for (int i = 0; i < model.size(); i++)
    	  {
    		  Project temp = (Project)model.get(i);
    		  if (temp.getId() == projectId)
    		  {
    			  project = temp;
    			  break;
    		  }
    	  } 
    	  
    	  return project;
      }
      
      /**
       * Get the scenario from the model.
       * 
       * @param scenario
       */
      public Scenario getScenario(Scenario scenario)
      {
    	  // Returns the model's own instance matched by project and scenario id, which can be a
    	  // different object from the argument.
    	  return this.getScenario(scenario.getProjectId(), scenario.getId());
      }
      
      /**
       * Get the scenario
       * 
       * @param projectId
       * @param scenarioId
       */
      public Scenario getScenario(int projectId, int scenarioId)
      {
    	  Scenario treeScenario = null;
    	  
    	  Project project = getProject(projectId);
    	  if (project != null)
    	  {
    		  for (int i = 0; i < project.getScenarios().size(); i++)
    		  {
    			  Scenario projectScenario = (Scenario)project.getScenarios().get(i);
    			  if (projectScenario.getId() == scenarioId)
    			  {
    				  treeScenario = projectScenario;
    				  break;
    			  }
    		  }
    	  }
    	  
    	  return treeScenario;
      }
      
      /**
       * Get the scenario.  Iterates over the model looking for a matching
       * scenario id.
       * 
       * @param scenarioId
       * @return
       */
      public Scenario getScenario(int scenarioId)
      {
    	  Scenario treeScenario = null;
    	  
    	  for (int i = 0; i < model.size(); i++)
    	  { 
    		  Project project = (Project)model.get(i);
    		  boolean found = false;
    		  for (int j = 0; j < project.getScenarios().size(); j++)
    		  {
    			  Scenario projectScenario = (Scenario)project.getScenarios().get(j);
    			  if (projectScenario.getId() == scenarioId)
    			  {
    				  treeScenario = projectScenario;
    				  break;
    			  }
    		  }
    		  
    		  if (found)
    		  {
    			  break;
    		  }
    	  }
    	  
    	  return treeScenario;
      }

      public void inputChanged(Viewer v, Object oldInput, Object newInput) { }
      
      public Object[] getElements(Object parent) 
      {
        return this.getChildren(parent);
      }

      public Object [] getChildren(Object parent) 
      {
        Object [] children = null;
        
        if (parent instanceof Project)
        {
          children = ((Project)parent).getScenarios().toArray();
        }
        else if (parent instanceof List) 
        {
          // The input is matched as a List but cast to ArrayList, so any other List type as input
          // fails here. setModel copies into an ArrayList for this reason.
          children = ((ArrayList)parent).toArray();
        }
        return children;
      }

      public Object getParent(Object child) 
      {
        Object parent = null;
                
        if (child instanceof Scenario)
        {
          // Returns whatever project was last passed to Scenario.setProject. addScenario sets it
          // when it inserts.
          parent = ((Scenario)child).getProject();
        }
        else if (child instanceof Project)
        {
          // projects belong to the model
          parent  = model;
        }
        return parent;
      }

      public boolean hasChildren(Object parent) 
      {
        boolean hasChildren = false;
        
        if (parent instanceof Project)
        {
          // An empty scenario list means the project shows no expand arrow.
          hasChildren = ((Project)parent).getScenarios().size() > 0;
        }
        else if (parent instanceof ArrayList)
        {
          hasChildren = ((ArrayList)parent).toArray().length > 0;
        }
        
        return hasChildren;
      }

      public void dispose() { }
    }
    
    /**
     * Tracks the label provider for the tree.
     * 
     * Takes care of any bitmaps that need to be displayed base on a scenario's
     * status.
     * 
     */
    class TreeLabelProvider extends LabelProvider implements ITableLabelProvider
    {
      public TreeLabelProvider() 
      {
        super();
      }

      /**
       * Get the column bitmap.
       * 
       * @param Object model object
       */
      public Image getColumnImage(Object element, int columnIndex)
      { 
        Image image = null;
        
        // scenario status column
        if (columnIndex == 6 && element instanceof Scenario)
        {
    		Scenario scenario = (Scenario)element;
	        image = ProjectsViewerUtil.getScenarioStatusImage(scenario);
        }
        // scenario name column
        else if (columnIndex == 4 && 
        		element instanceof Scenario)
        {
    		Scenario scenario = (Scenario)element;
    		if (scenario.isPreferredScenario())
    		{
    			image = ApplicationResources.getInstance().getPreferredScenarioStatusImage();
    		}
        }
        else if (columnIndex == 2 && element instanceof Project)
        {
        	// project input data name column
            Project project = (Project)element;
            
            InputDataStatus inputDataStatus = project.getInputDataStatus();
            
            // a scheduled refresh takes precedence over the input data status
            if (project.isInputDataScheduledForRefresh())
            {
        		image = ApplicationResources.getInstance().getScheduledJob();
            }
            else if (inputDataStatus.isValid())
            {
        		image = ApplicationResources.getInstance().getScenarioStatusOptimized();
            }
            else if (inputDataStatus.isInValid() || 
            		 inputDataStatus.isRefresFailed())
            {
            	image = ApplicationResources.getInstance().getScenarioStatusFailed();
            }
            else if (inputDataStatus.isSubmitted())
            {
            	image = ApplicationResources.getInstance().getScenarioStatusSubmitted();
            }
            else if (inputDataStatus.isRefreshing())
            {
            	image = ApplicationResources.getInstance().getScenarioStatusSubmitted();
            }            
        }

        // A null result means no image is drawn for this cell.
        return image;
      }
      
      /**
       * Return the string associated with a location in Project Tree
       * 
       * @param Object user model
       * @param int column identifier
       * @return resolved string value
       */
      public String getColumnText(Object element, int columnIndex) 
      {
        // Columns not listed for the element's type show an empty string.
        String text = "";
        
        if (element instanceof Project)
        {
    	  Project project = (Project)element;
    	  switch (columnIndex) 
          {
            case 0: // project name
              text = project.getName();
              break;
            case 1: // project description
              text = TableCellRendererUtil.removeSpecialCharacters(project.getDescription());
              break;   
            case 2: // project input data name
                text = project.getInputDataName();
                break;              
            case 3: // owner
                text = project.getOwner();
                break;
            case 10: // created
              text = DateTimeUtil.getFormattedTimestamp(project.getCreated());
              break;
            case 11: // updated
              text = DateTimeUtil.getFormattedTimestamp(project.getUpdated());
              break;                        
          }        	
        }
        else
        {
          // Every element that is not a Project is treated as a Scenario. The tree holds only
          // these two types.
          Scenario scenario = (Scenario)element;
          switch (columnIndex) 
          {
            case 4: // scenario name
              text = scenario.getName();
              break;
            case 5: // scenario description
              // prevents any double spaces
              text = TableCellRendererUtil.removeSpecialCharacters(scenario.getDescription());
              break;   
            case 6: // status
              text = ProjectsViewerUtil.getStatus(scenario);
              break;
            case 7: // objective
              text = ProjectsViewerUtil.getObjective(scenario);                	
              break;   
            case 8: // objective value
              text = ProjectsViewerUtil.getObjectiveValue(scenario);                	
              break;
            case 9: // sample
              text = ProjectsViewerUtil.getSample(scenario);                	
              break;                            
            case 10: // created
              text = DateTimeUtil.getFormattedTimestamp(scenario.getCreated());
              break;
            case 11: // updated
              text = DateTimeUtil.getFormattedTimestamp(scenario.getUpdated());
              break;  
            case 12: // promoted solution name
                text = scenario.getPromotedSolutionName();
                break;
            case 13: // promoted solution description
                text = scenario.getPromotedSolutionDescription();
                break;
            case 14: // refresh messages
            	// only display the "view" string if there are messages associated 
            	// with the scenario.
            	text = scenario.isContainsRefreshMessages() ? VIEW : "";
            	break;
            default:
            	break;            
          }
        }  
        
        return text;
      }
    }
    
    /**
	 * Listens for a click/selection in a project or scenario cell.
	 * 
	 * Performs a drill down.
	 * 
	 */
    class TreeCellSelectionListener implements Listener
	{
		private Tree tree;
		
		public TreeCellSelectionListener(Tree tree)
		{
			this.tree = tree;
		}
		
		public void handleEvent(Event event) 
		{ 
			try
			{
				// if the left mouse button was clicked
				if (event.button == 1) 
				{
					// determine where the mouse was clicked
					Point pt = new Point(event.x, event.y);
					
					// get the current tree item
					TreeItem treeItem = tree.getItem(pt);
					if (treeItem != null)
					{
						// iterate over each of the tree cells to get bounds information.
						// if the click location falls within one of the cell bounds,
						// handle the drill down for the input data name, scenario name
						// and refresh messages columns.
						for (int i = 0; i < tree.getColumnCount(); i++)
						{
							// get the cell bounds
							Rectangle rect = treeItem.getBounds(i);
							
							// if the click event occurred in the cell
							if (rect.contains(pt))
							{
								// if a project input data name column was clicked
								if ((i == 2) && (treeItem.getData() instanceof Project))
								{
									boolean displayProjectInputDataEditor = true;
									
									Project project = (Project)treeItem.getData();
									
									// The in-progress check runs only when no editor is open for
									// this input data. An editor that is already open is shown
									// again even while a refresh is running.
									if (!projectsView.isProjectInputDataEditorOpen(project.getInputDataId()))
									{
										// check for any processing that may prevent access to the input data.  For example,
										// a project may be busy refreshing input data.  If that's true, the analyst should
										// not be able to open the input data.
										TasksInProgressDO tasksInProgress = CheckRefreshOptimizeNowTasksInProgressUtil.getTasksInProgress(project.getInputDataId());
										if (tasksInProgress.isTasksInProgress())
										{
											// there is something processing input data.  The user cannot create 
											// an editor at this time for the input data they want to open.
											displayProjectInputDataEditor = false;
											
											// let the analyst know that processing is taking place
									    	DisplayRefreshOptimizeNowInProgressMessageUtil.displayTaskInProgressMessage(tasksInProgress);
										}
									}
									
									if (displayProjectInputDataEditor)
									{
										TreeContentProvider contentProvider = (TreeContentProvider)getContentProvider();
										List projects = contentProvider.getModel();										
										// open the editor passing along which project was selected
										ProjectsViewerUtil.displayProjectInputData(projectsView, projects, project);
									}
								}
								
								// if a scenario column was clicked
								else if ((i == 4) && (treeItem.getData() instanceof Scenario))
								{
									Scenario scenario = (Scenario)treeItem.getData();
									
									boolean displayScenarioEditor = true;

									// drill down only supported on non-imported scenarios
									if (!scenario.getStatus().isImported())
									{ 
										if (!projectsView.isScenarioEditorOpen(scenario))
										{
											// check for any processing that may prevent access to a scenario.  For example,
											// a project may be busy refresh input data.  If that's true, the analyst should
											// not be able to open the scenario.
											TasksInProgressDO tasksInProgress = CheckRefreshOptimizeNowTasksInProgressUtil.getTasksInProgress(scenario.getInputDataId());
											if (tasksInProgress.isTasksInProgress())
											{
												// there is something processing input data.  The user cannot create 
												// an editor at this time for the scenario they want to open.
												displayScenarioEditor = false;
												
												// let the analyst know that processing is taking place
										    	DisplayRefreshOptimizeNowInProgressMessageUtil.displayTaskInProgressMessage(tasksInProgress);
											}
										}
										
										if (displayScenarioEditor)
										{
											// open the editor passing along which scenario was selected
											projectsView.openScenarioEditor(scenario);
										}
									}
								}
								else if ((i == 14) && (treeItem.getData() instanceof Scenario))
								{
									Scenario scenario = (Scenario)treeItem.getData();
									
									// check to see that the scenario contains refresh messages.  This prevents
									// an open from occurring on no informational scenario messages.
									if (scenario.isContainsRefreshMessages())
									{
										displayRefreshMessagesDialog(scenario);
									}
								}
							}
						}
					}
				}
			}
			catch (PartInitException e)
			{
				e.printStackTrace();
				String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED_1, new String [] {e.toString()});
				MessageDialog.openError(tree.getShell(), ERROR, errorMessage);
			}
		}
	}    
    
    /**
     * Display scenario refresh messages.
     * 
     * @param scenario
     */
    private void displayRefreshMessagesDialog(Scenario scenario)
	{
			Shell parentShell = getTree().getShell();
		
		try
		{
			RetrieveRefreshMessagesRunnable runnable = new RetrieveRefreshMessagesRunnable(scenario.getId());
			ProgressMonitorDialog progressDialog = new ProgressMonitorDialog(parentShell);
			// fork=true runs the retrieval off the UI thread, and cancelable=false gives the user
			// no cancel button. The call blocks until the runnable finishes.
			progressDialog.run(true, false, runnable);
			
			// A failed retrieval is reported through isSuccess/getException rather than thrown.
			// Exceptions thrown by run itself are handled by the catch below.
			if (runnable.isSuccess())
			{
				ArrayList messages = runnable.getMessages();
				
				ScenarioRefreshMessagesDialog2 messagesDialog = new ScenarioRefreshMessagesDialog2(getTree().getShell(), messages);
				messagesDialog.open();
			}
			else
			{
				// The pattern expects one argument, which here is the exception's text.
				String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED_1, new String [] {runnable.getException().toString()});
				MessageDialog.openError(parentShell, ERROR, errorMessage);
			}
		}
		catch (Exception e)
		{
			String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED_1, new String [] {e.toString()});
			MessageDialog.openError(parentShell, ERROR, errorMessage);
		}
	}    

}
