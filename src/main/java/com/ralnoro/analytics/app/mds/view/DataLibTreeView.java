/*
 * Shows repository tables in a tree, grouped under seven category nodes below a data-libraries
 * root, and reports selection changes as a "selection" property change. The tree is a static field
 * shared by every instance and by the static methods: createTree replaces it, refreshTree refills
 * it from RepositoryImpl, and getSelectedNode reads it. The constructor must build the tree in
 * initGUI before initEvents attaches the mouse listener and refreshTree fills it. Right-click
 * menus depend on whether the selected node holds a Table.
 */
package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Table;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.i18n.icons.ICON;
import com.ralnoro.analytics.avp.swing.node.Node;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.swing.tree.AppTree;
import com.ralnoro.analytics.avp.swing.tree.DefaultAppTree;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.Log4JLogger;

public class DataLibTreeView extends View
{
  private static final long serialVersionUID = 1L;
  private static final Log log = new Log4JLogger(DataLibTreeView.class
          .getName());

  /**
   * Static, so each call to createTree from a new view replaces the tree seen by every instance
   * and by the static helpers.
   */
  static AppTree tree;
  
  JScrollPane scrollPane;

  /**
   * Last user object reported in a "selection" event, used to suppress repeat events for the same
   * object.
   */
  private Object previousDataObj;

  public DataLibTreeView(String title, Icon icon, Perspective p)
  {
    super(title, icon, p);
    this.initGUI();
    this.initEvents();
    refreshTree(null);
  }

  private void initGUI()
  {
    // When initGUI runs again, the old scroll pane is removed before a new tree and pane are
    // added.
    if (scrollPane != null)
    {
      this.remove(scrollPane);
    }
    createTree();
    scrollPane = new JScrollPane(tree);   
    this.add(scrollPane);

     NodeSelectHandler selectHandler = new NodeSelectHandler();
     // Each call adds a new NodeSelectHandler to the freshly created tree.
     tree.addTreeSelectionListener(selectHandler);

  }

  public void initEvents()
  {
    tree.addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent evt)
      {
        // Pressing selects the row under the pointer first, so the popup menu built from the
        // selection applies to the clicked node. A press outside any row keeps the current
        // selection.
        TreePath path = tree.getPathForLocation(evt.getX(), evt.getY());
        if (path != null)
        {
          tree.setSelectionPath(path);
        }

        // The popup trigger is checked on both press and release because platforms differ in which
        // of the two events reports it.
        if (evt.isPopupTrigger())
        {
          doPopupTrigger(evt);
        }
      }

      public void mouseReleased(MouseEvent evt)
      {
        if (evt.isPopupTrigger())
        {
          doPopupTrigger(evt);
        }
      }
    });
  }

  protected void doPopupTrigger(MouseEvent evt)
  {
    getFolderMenu().getPopupMenu().show(evt.getComponent(), evt.getX(),
            evt.getY());
  }

  protected JMenu getFolderMenu()
  {
    // Default implementation - descendants should override for context
    NodeInterface node = getSelectedNode();
    // No selection, or the root, gets an empty menu; a node holding a Table gets the delete menu;
    // any other node gets the data-library menu.
    if (node == null || node == tree.getRoot())
    {
      return new JMenu();
    } else if ((node.getUserObject()) instanceof Table)
    {
      return UIFactory.createMenu("delete-assigned-table-list");
    } else
    {
      return UIFactory.createMenu("data-library-list");
    }
  }

  public void updateData()
  {
    log.debug("Not Implemented");
  }

  /**
   * Returns the selected node's user object, or null when nothing is selected.
   */
  public final Object getSelectedDataObject()
  {
    if (this.getSelectedNode() != null)
    {
      return tree.getSelectedNode().getUserObject();
    }

    return null;
  }

  public final static  NodeInterface getSelectedNode()
  {
    return tree.getSelectedNode();
  }

  protected boolean isValidDataObjectType(Object selectedObj)
  {
    return true;// default implementation - all objects are valid
  }

  public class NodeSelectHandler implements TreeSelectionListener
  {
    public void valueChanged(TreeSelectionEvent e)
    {
      // A cleared selection fires with both values null and resets previousDataObj, so selecting
      // that same object again afterwards fires an event.
      if (tree.getSelectedNode() == null)
      {
        firePropertyChange("selection", null, null);
        previousDataObj = null;
      } else
      {
        Object serverObj = tree.getSelectedNode().getUserObject();
        // An event fires only when the new object differs by equals from the last one reported, so
        // reselecting the same table fires nothing.
        if (previousDataObj == null || !previousDataObj.equals(serverObj))
        {
          firePropertyChange("selection", previousDataObj, serverObj);
          if (serverObj == null)
          {
            previousDataObj = null;
          } else
          {
            previousDataObj = serverObj;
          }
        }
      }
    }
  }

  protected final static AppTree createTree()
  {

    // Each call builds a new tree whose root holds the data-libraries label; it has no children
    // until refreshTree runs.
    tree = new DefaultAppTree();
    NodeInterface root = new Node(TXT.DATA_LIBRARIES);
    DefaultTreeModel model = new DefaultTreeModel(root);
    tree.setModel(model);
    return tree;
  }

  public static void refreshTree(NodeInterface selectedNode)
  {
    // A null argument means the whole tree is rebuilt from the root.
    if (selectedNode == null)
      selectedNode = tree.getRoot();
    // Existing children of the given node are dropped, while the new category nodes below are
    // always attached to the root.
    selectedNode.removeAllChildren();
    NodeInterface root = tree.getRoot();
    
    NodeInterface sourcesNode = new Node(TXT.SOURCES);
    NodeInterface resultsNode = new Node(TXT.RESULTS);
    NodeInterface trainingNode = new Node(TXT.TRAINING_TABLES);
    NodeInterface testingNode = new Node(TXT.TESTING_TABLES);
    NodeInterface actualNode = new Node(TXT.ACTUAL_TABLES);
    NodeInterface projectInputNode = new Node(TXT.PROJECT_INPUT_TABLES);
    NodeInterface projectOutputNode = new Node(TXT.PROJECT_OUTPUT_TABLES);

    // Categories appear in this order: project input, project output, testing, sources, results,
    // actual, training.
    root.add(projectInputNode);
    root.add(projectOutputNode);
    root.add(testingNode);
    root.add(sourcesNode);
    root.add(resultsNode);
    root.add(actualNode);
    root.add(trainingNode);

    // Each category's tables are fetched from the repository singleton, one list per category.
    List sources = RepositoryImpl.getInstance().getSourceTables();
    List results = RepositoryImpl.getInstance().getResultTables();
    List test = RepositoryImpl.getInstance().getTestTables();
    List train = RepositoryImpl.getInstance().getTrainTables();
    List actual = RepositoryImpl.getInstance().getActualTables();
    List projectInput = RepositoryImpl.getInstance().getProjectInputTables();
    List projectOutput = RepositoryImpl.getInstance()
            .getProjectOutputTables();

    // Every table becomes a leaf named by table.getName(), with the Table as its user object, so
    // getFolderMenu and getSelectedDataObject can find it. The same loop repeats below for each
    // remaining category.
    Iterator iter = sources.iterator();
    while (iter.hasNext())
    {
      Table table = (Table) iter.next();
      NodeInterface node = new Node(table.getName());
      node.setUserObject(table);
      node.setIcon(ICON.TABLE_16);
      sourcesNode.add(node);
    }

    Iterator iter1 = results.iterator();
    while (iter1.hasNext())
    {
      Table table = (Table) iter1.next();
      NodeInterface node = new Node(table.getName());
      node.setUserObject(table);
      node.setIcon(ICON.TABLE_16);
      resultsNode.add(node);
    }

    Iterator iter2 = test.iterator();
    while (iter2.hasNext())
    {
      Table table = (Table) iter2.next();
      NodeInterface node = new Node(table.getName());
      node.setUserObject(table);
      node.setIcon(ICON.TABLE_16);
      testingNode.add(node);
    }

    Iterator iter3 = train.iterator();
    while (iter3.hasNext())
    {
      Table table = (Table) iter3.next();
      NodeInterface node = new Node(table.getName());
      node.setUserObject(table);
      node.setIcon(ICON.TABLE_16);
      trainingNode.add(node);
    }

    Iterator iter4 = actual.iterator();
    while (iter4.hasNext())
    {
      Table table = (Table) iter4.next();
      NodeInterface node = new Node(table.getName());
      node.setUserObject(table);
      node.setIcon(ICON.TABLE_16);
      actualNode.add(node);
    }

    Iterator iter5 = projectInput.iterator();
    while (iter5.hasNext())
    {
      Table table = (Table) iter5.next();
      NodeInterface node = new Node(table.getName());
      node.setUserObject(table);
      node.setIcon(ICON.TABLE_16);
      projectInputNode.add(node);
    }

    Iterator iter6 = projectOutput.iterator();
    while (iter6.hasNext())
    {
      Table table = (Table) iter6.next();
      NodeInterface node = new Node(table.getName());
      node.setUserObject(table);
      node.setIcon(ICON.TABLE_16);
      projectOutputNode.add(node);
    }

    // Reloading makes the tree show the rebuilt children; selecting the node afterwards can fire
    // NodeSelectHandler.
    tree.reloadNode(selectedNode);  
    
    tree.selectNode(selectedNode);
  }

  public final static AppTree getTree()
  {
    return tree;
  }
}
