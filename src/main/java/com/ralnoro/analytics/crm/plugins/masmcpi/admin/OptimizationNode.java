package com.ralnoro.analytics.crm.plugins.masmcpi.admin;

import com.ralnoro.analytics.crm.plugins.masmcpi.AbstractMACategoryNode;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginChangeEvent;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Class OptimizationNode
 *
 * Category node for optimization. Its view shows an informational label
 * and its actions open the optimization plugin.
 */

public class OptimizationNode extends AbstractMACategoryNode
{

  /** custom view */
  protected CustomView m_view;

  /**
   * Constructor
   *
   * @param plugin
   */
  public OptimizationNode(PluginNavigationInterface plugin)
  {
    super(plugin, SMCResources.getString("Nodes.Optimization.name.txt"));
    m_plugin = plugin;
  }

  /** get context menu actions */
  public List getContextMenuActions()
  {
    List actions = new ArrayList();
    // A new list is built on each call.
    actions.add(new ShowOptimizationPluginAction());

    return actions;
  }

  /** get toolbar action */
  public List getToolBarActions()
  {
    // The toolbar shows the same action as the context menu.
    return getContextMenuActions();
  }

  /** No list view is provided. */
  public TableModelInterface getListViewData() {
    return null;
  }

  /**
   * Returns the custom view, creating it lazily.
   */
  public CustomViewInterface getCustomView()
  {
    // Built once and then reused.
    if(m_view == null)
    {
      m_view = new CustomView();
    }
    return m_view;
  }

  /**
   * Method to refresh the list data.
   */
  public void refresh() {
    // do nothing
  }

  /**
   * The node has no data or children to load, so these stay empty.
   */
  protected void _populateNode() {
  }

  protected void refreshChildLists() {
  }

  public Icon getIcon(int size) {
    return SMCResources.getImageIcon("Optimization.plugin.image");
  }


  /**
   * Class OptimizationNode.CustomView
   *
   * Internal class for the custom build view shown for the
   * optimization node.
   */
  private class CustomView implements CustomViewInterface
  {
    // default view
    private JPanel view;

    /**
     * Constructor
     */
    public CustomView() {
      initUi();
      layoutUi();
    }

    /**
     * Method to inistantiate the UI.
     */
    private void initUi()
    {
      view = new JPanel();
      view.setBackground(Color.WHITE);
    }

    /**
     * Method to layout the UI.
     */
    private void layoutUi()
    {
      // use vertical layout for view
      view.setLayout(new BoxLayout(view, BoxLayout.Y_AXIS));
      // add label
      JLabel info =
          new JLabel(SMCResources.getString("Optimization.pluginInvoke.txt"));
      // Centers the label horizontally within the vertical BoxLayout.
      info.setAlignmentX(0.5f);
      view.add(info);
      // The glue takes the leftover height, which keeps the label at the top.
      view.add(Box.createVerticalGlue());
    }

    public List getToolBarActions()
    {
      return null;
    }

    public List getContextMenuActions()
    {
      return null;
    }

    public NodeInterface getNode()
    {
      return OptimizationNode.this;
    }

    public Component getComponent()
    {
      return view;
    }

    public void pluginChange(PluginChangeEvent event)
    {
    }
  }

}
