/*
 * Shows project folders as a tree and the contents of the selected folder in a table, through the
 * tree-and-table view it extends. A filter that accepts only folders is passed to the tree model,
 * and a table model provider builds a ProjectSelectorTableModel for each folder. Both views get
 * static renderers that pair each folder or project with an icon and its name. Every folder
 * selected in the tree is pushed onto a navigation stack, and goBack pops it and reselects the
 * folder below. Instances are made through createProjectSelector.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.ProjectFolder;
import com.ralnoro.analytics.eminer.util.Filter;
import com.ralnoro.analytics.eminer.visuals.common.TableModelProvider;
import com.ralnoro.analytics.eminer.visuals.common.TreeListView;

import java.awt.Component;
import java.awt.Cursor;
import java.util.Stack;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

public class ProjectSelector extends TreeListView
{

  /**
   * Loaded once at class load at 16 pixels and shared by both renderers.
   */
  private static final ImageIcon ICON_PROJECT = new ImageIcon(ImageLoader.getIcon("EMProject.gif", 16));
  private static final ImageIcon ICON_APP = new ImageIcon(ImageLoader.getIcon("EnterpriseMinerApp.gif", 16));

  private static final ImageIcon ICON_FOLDER = new ImageIcon(ImageLoader.getIcon("Folder.gif", 16));
  private static final ImageIcon ICON_FOLDER_OPEN = new ImageIcon(ImageLoader.getIcon("FolderOpen.gif", 16));

  /**
   * Starts with the root folder, and goBack never pops below it.
   */
  private Stack navigationStack;


  private static final DefaultTreeCellRenderer TREE_CELL_RENDERER = new DefaultTreeCellRenderer()
  {
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
      Component c = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
      JLabel jlc = (JLabel) c;

      // The root is always labelled with the fixed projects text and the application icon,
      // whatever type it is.
      if (value == tree.getModel().getRoot())
      {
        jlc.setText(RB.getString("labels.projects.txt"));
        jlc.setIcon(ICON_APP);
        return this;
      }

      if (value instanceof MiningProject)
      {
        MiningProject project = (MiningProject) value;
        jlc.setIcon(ICON_PROJECT);
        jlc.setText(project.getName());
      }
      else if (value instanceof ProjectFolder)
      {
        ProjectFolder ctx = (ProjectFolder) value;
        // The folder icon follows the node's expanded state.
        jlc.setIcon(expanded ? ICON_FOLDER_OPEN : ICON_FOLDER);
        jlc.setText(ctx.getName());
      }
      return this;
    }
  };

  private static final DefaultTableCellRenderer TABLE_CELL_RENDERER = new DefaultTableCellRenderer()
  {
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {

      Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      if (c instanceof JLabel)
      {
        JLabel l = (JLabel) c;
        // Only the first column gets an icon. Other columns clear it, because the one shared label
        // would otherwise keep the icon set for an earlier cell. Folders in the table always get
        // the closed-folder icon.
        if (column == 0)
        {
          if (value instanceof MiningProject)
          {
            l.setIcon(ICON_PROJECT);
            l.setText(((MiningProject) value).getName());
          }
          else if (value instanceof ProjectFolder)
          {
            l.setIcon(ICON_FOLDER);
            l.setText(((ProjectFolder) value).getName());
          }
        }
        else
          l.setIcon(null);
      }

      return c;
    }
  };

  private ProjectContextTreeModel _model;
  private ProjectFolder _rootFolder;


  /**
   * Accepts only folders and is given to every tree model that repopulate builds.
   */
  private Filter _filter = new Filter()
  {
    public boolean accept(Object o)
    {
      return o instanceof ProjectFolder;
    }
  };


  private ProjectSelector(ProjectFolder ctx)
  {

    // Makes a new table model for each folder. It returns null for null or non-folder objects, and
    // also when building the model fails, after passing the error to ExceptionHandler.
    super(new JTree(), new JTable(), new TableModelProvider()
    {
      public TableModel getModel(Object o)
      {
        if (o == null)
        {
          return null;
        }

        if (o instanceof ProjectFolder)
        {
          try
          {
            return new ProjectSelectorTableModel((ProjectFolder) o);
          }
          catch (Throwable t)
          {
            ExceptionHandler.handle(t);
            return null;
          }
        }

        return null;
      }
    });

    try
    {
      // The root and stack must exist before repopulate, which builds the tree model from
      // _rootFolder.
      _rootFolder = ctx;
      navigationStack = new Stack();
      navigationStack.push(_rootFolder);
      repopulate();
      JTable table = getTable();
      JTree tree = getTree();

      table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      table.setShowGrid(false);
      table.setDefaultRenderer(Object.class, TABLE_CELL_RENDERER);
      tree.setCellRenderer(TREE_CELL_RENDERER);

      tree.addTreeExpansionListener(new TreeExpansionListener()
      {
        public void treeCollapsed(TreeExpansionEvent event)
        {}

        public void treeExpanded(TreeExpansionEvent event)
        {
          // Undoes the wait cursor that treeWillExpand sets.
          setCursor(Cursor.getDefaultCursor());
        }
      });

      tree.addTreeWillExpandListener(new TreeWillExpandListener()
      {
        public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException
        {
          TreePath path = event.getPath();
          Object root = tree.getModel().getRoot();
          Object o = path.getLastPathComponent();

          // Vetoes collapsing the root so its top level stays visible.
          if (o == root)
          {
            throw new ExpandVetoException(event);
          }
        }

        public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException
        {
          setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
      });
      
	  // Every folder selection is pushed, including a repeat of the same folder; selecting a
	  // project pushes nothing.
	  tree.addTreeSelectionListener(new TreeSelectionListener() {
		public void valueChanged(TreeSelectionEvent tse) {
			Object o = getTreeSelectedObject();
            if (o instanceof ProjectFolder)
            {
              ProjectFolder pf = (ProjectFolder) o;
              navigationStack.push(pf);
              System.out.println("Selected:"+pf.getPath()+""+pf.getName());
            }
		    
		  }
	  });

    }
    catch (Throwable e)
    {
      // Passes on the original throwable unwrapped, even a checked one.
      throw rethrow(e);
    }
  }

  public static ProjectSelector createProjectSelector(ProjectFolder ctx)
  {
    ProjectSelector view = new ProjectSelector(ctx);

    return view;
  }

  /**
   * Fires a structure change from the parent of the selected path, or with a null path when
   * nothing is selected. For a selection of root/A/B the event is at root/A. The table model then
   * refreshes itself if it is a ProjectSelectorTableModel.
   */
  public void refresh()
  {
    Object o = getTreeSelectedObject();
    TreePath path = getTree().getSelectionPath();
    if (path != null)
      path = path.getParentPath();
    System.out.println("path = "+path);
    _model.fireTreeStructureChanged(new TreeModelEvent(this, path));
    o = getTable().getModel();
    if (o instanceof ProjectSelectorTableModel)
      ((ProjectSelectorTableModel) o).refresh();
  }

  /**
   * JTree drops the old selection and expansion state when it is given a new model.
   */
  public void repopulate()
  {
    _model = new ProjectContextTreeModel(_rootFolder, _filter);
    getTree().setModel(_model);
  }

  public void goTo(String path){
	  // The whole string becomes a single path component.
	  TreePath tp = new TreePath(path);
	  goTo(tp);
  }
  
  public void goTo(TreePath path){
    getTree().setSelectionPath(path);	
  }  
  
  public void goBack(){
	// Pops the current folder, then selects the one now on top by its path.
	if (navigationStack.size()>1){
	    navigationStack.pop();
	    ProjectFolder pf = (ProjectFolder) navigationStack.peek();
	    goTo(pf.getPath());
	    System.out.println("Selected:"+pf.getPath()+""+pf.getName());
	}
	  
  }
  
  public boolean canGoBack(){
	  // the root folder always stays on the stack
	  return navigationStack.size()>1;
  }
  
  
  // throws any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
