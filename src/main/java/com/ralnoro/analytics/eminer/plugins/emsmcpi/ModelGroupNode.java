/*
 * Represents one group of mining results as a leaf node whose custom view is a table of those
 * models. The model list comes from the constructor and is rebuilt by refresh. Refresh loads every
 * model from the plugin with the metadata store forced to read from the server, buckets the models
 * by the folder path of each one's first tree, and keeps the bucket whose path equals this node's
 * name. The table view is built on first request, and after that refresh only passes it new column
 * models and a row count. The inner PropertyTab moves a group tree's ID and name into a
 * ModelsGroupPropertiesTab and writes a changed name back to the tree and to this node.
 */
package com.ralnoro.analytics.eminer.plugins.emsmcpi;

import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.GenericCustomTableView;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.metadata.remote.impl.MiningResultImpl;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.Workspace;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.rmi.RemoteException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ModelGroupNode
  extends EMNode
{
  private Tree _group;
  protected static final ImageIcon MODEL_GROUP_ICON = EnterpriseMinerPlugin.getIcon("images/gif16/MiningResultsFolder.gif");
  /**
   * Models shown in the table, in comparator order after refresh; a successful refresh never
   * leaves it null, but the protected constructor does.
   */
  private List group_models;
  /**
   * Built once by getCustomView; refresh pushes new columns into it only after that first call.
   */
  private GenericCustomTableView _view = null;
  
  /**
   * Sorts by each object's toString under the default locale's Collator, so order follows locale
   * rules rather than raw character codes.
   */
  private static final Comparator TO_STRING_COMPARATOR = new Comparator()
  {
    public int compare(Object o1, Object o2)
    {
      String s0 = o1.toString();
      String s1 = o2.toString();
      Collator c = Collator.getInstance();
      return c.compare(s0, s1);
    }
  };
  
  class PropertyTab
    extends WAPropertyTab
  {
    ModelsGroupPropertiesTab tab;
    ModelGroupNode _node;
    EnterpriseMinerPlugin _plugin;
    String treeID;
    Tree _group;
    private static final String HELP_TOPIC = "ModelsFolder";
    
    public PropertyTab(ModelGroupNode node, Tree group)
    {
      this._node = node;
      this._plugin = ((EnterpriseMinerPlugin)node.getPlugin());
      this._group = group;
      setPreferredSize(new Dimension(550, 180));
      setLayout(new BorderLayout());
      this.tab = new ModelsGroupPropertiesTab();
      add(this.tab, "Center");
      setName(RB.getString("general.tab.txt"));
    }
    
    public String getHelpProduct()
    {
      return "emsmcpi";
    }
    
    public String getHelpTopic()
    {
      return "ModelsFolder";
    }
    
    public void moveDataToView()
      throws MdException, RemoteException
    {
      // setName here is the panel's Component name, since ModelsGroupPropertiesTab defines none;
      // validateData and moveDataToStore read it back through getName, and the name text field is
      // not touched.
      this.tab.setID(this._group.getId());
      this.tab.setName(this._group.getName());
    }
    
    public boolean validateData()
    {
      String name = this.tab.getName();
      String origName = "";
      try
      {
        origName = this._group.getName();
      }
      catch (Exception e)
      {
        Workspace.getDefaultLogger().error(e.getLocalizedMessage());
      }
      // Only a null or blank name is rejected; any other entry is accepted.
      if ((name == null) || (name.trim().length() < 1))
      {
        MessageUtil.displayMessage(RB.getString("modelgroup.name.notblank.txt"));
        return false;
      }
      name = name.trim();
      if ((origName != null) && (origName.equals(name))) {
        return true;
      }
      return true;
    }
    
    public void moveDataToStore()
      throws MdException, RemoteException
    {
      String name = this.tab.getName();
      if (name == null) {
        return;
      }
      // The match is checked before trimming, so text that differs from the stored name only by
      // surrounding spaces still writes the trimmed value.
      if (name.equals(this._group.getName())) {
        return;
      }
      name = name.trim();
      this._group.setName(name);
      // The tree is saved before the node is renamed, so if setName or updateMetadataAll throws,
      // the node keeps its old name.
      this._group.updateMetadataAll();
      this._node.setName(name);
    }
  }
  
  public List getPropertyTabs()
  {
    List tabs = new ArrayList(1);
    return tabs;
  }
  
  public Icon getIcon(int size)
  {
    return MODEL_GROUP_ICON;
  }
  
  protected Tree getGroup()
  {
    return this._group;
  }
  
  @Override
  public List getContextMenuActions()
  {
    List list = new ArrayList();
    return list;
  }
  
  protected ModelGroupNode(PluginNavigationInterface plugin)
  {
    super(plugin);
  }
  
  @Override
  public boolean isLeaf()
  {
    return true;
  }
  
  /**
   * The name doubles as the path key that refresh matches, such as /Sales/Q3/.
   */
  public ModelGroupNode(PluginNavigationInterface plugin, List models, String name)
  {
    super(plugin);
    this.group_models = models;
    setName(name);
  }
  
  @Override
  public void refresh()
  {
    MdStore store = this.plugin.getMdObjectStore();
    try
    {
      boolean goToServerFlag = store.getIsGoToServerForMetadata();
      // The previous flag is restored in finally even if loading throws; the exception is then
      // logged and group_models keeps its earlier value.
      store.setIsGotToServerForMetadata(true);
      try
      {
        this.group_models = getModelsByPath(this.plugin.getAllModels(), getName());
        // getModelsByPath returns null when no model sits under this path, which becomes an empty
        // table.
        if (this.group_models == null) {
          this.group_models = new ArrayList();
        }
      }
      finally
      {
        store.setIsGotToServerForMetadata(goToServerFlag);
      }
    }
    catch (Exception e)
    {
      Workspace.getDefaultLogger().error(e.getLocalizedMessage());
    }
    if (this._view != null)
    {
      CustomTableColumnInterface[] columnModels = ModelTableColumn.createTableColumns(this, this.group_models);
      this._view.updateModel(columnModels, this.group_models.size());
    }
  }
  
  /**
   * Builds each path from the first tree up through its parents: a tree Q3 whose parent Sales has
   * no parent yields Q3/, then Sales/Q3/, and finally /Sales/Q3/. Models with no trees are
   * skipped, and an exception stops the scan but keeps the buckets filled so far.
   */
  private ArrayList getModelsByPath(List models, String Pathname)
  {
    Iterator i_models = models.iterator();
    HashMap pathgroup = new HashMap();
    try
    {
      while (i_models.hasNext())
      {
        MiningResultImpl mr = (MiningResultImpl)i_models.next();
        List trees = mr.getTrees();
        if ((trees != null) && (trees.size() != 0))
        {
          Tree t = (Tree)trees.get(0);
          StringBuffer buf = new StringBuffer();
          while (t != null)
          {
            buf.insert(0, "/");
            buf.insert(0, t.getName());
            t = t.getParentTree();
          }
          buf.insert(0, "/");
          String pathname = buf.toString().trim();
          if (!pathgroup.containsKey(pathname))
          {
            ArrayList list = new ArrayList();
            list.add(mr);
            pathgroup.put(pathname, list);
          }
          else
          {
            ArrayList list2 = (ArrayList)pathgroup.get(pathname);
            list2.add(mr);
          }
        }
      }
    }
    catch (Exception e)
    {
      Workspace.getDefaultLogger().error(e.getLocalizedMessage());
    }
    // Every bucket is sorted, though only the one named Pathname is returned.
    Iterator it = pathgroup.keySet().iterator();
    while (it.hasNext()) {
      Collections.sort((ArrayList)pathgroup.get(it.next()), TO_STRING_COMPARATOR);
    }
    return (ArrayList)pathgroup.get(Pathname);
  }
  
  @Override
  public boolean getAllowsChildren()
  {
    return false;
  }
  
  private List getModels()
  {
    return this.group_models;
  }
  
  /**
   * Takes the list held at the first call; later changes reach the view only through refresh.
   */
  public CustomViewInterface getCustomView()
  {
    if (this._view == null) {
      this._view = ModelTableColumn.createTable(this, getModels());
    }
    return this._view;
  }
  
  @Override
  public TableModelInterface getListViewData()
  {
    TableModelInterface tableInterface = null;
    return tableInterface;
  }
  
  public Boolean displaysSASMCProperties()
  {
    return Boolean.FALSE;
  }
}
