/*
 * Adds a leaf navigation node for the SAS Digital Marketing settings. Its context menu and toolbar
 * both offer one action that opens the settings dialog. Its custom view is a white panel with one
 * centred info label, built on first request and cached. List data, refresh and child population
 * do nothing.
 */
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
 * Node for the SAS Digital Marketing settings category in MAS.
 */
public class SDMNode extends AbstractMACategoryNode
{	
	/**
	 * Null until getCustomView first builds it; every later call returns the same instance.
	 */
	protected CustomView m_view;


	/// Construction
	public SDMNode(PluginNavigationInterface plugin)
	{
		super(plugin,SMCResources.getString("Nodes.SASDigitalMarketing.name.txt"));
		m_plugin = plugin;
	}

	
	/// Overriden behavior

	public List getContextMenuActions()
	{
		List actions = new ArrayList();
		actions.add(new ShowSDMPluginAction());
		return actions;
	}

	@Override
	public TableModelInterface getListViewData()
	{
		// Returns null because this node shows a custom view rather than table data.
		return null;
	}

	public CustomViewInterface getCustomView() 
	{
		if (m_view == null)
			m_view = new CustomView();
		
		return m_view;
	}
	
  @Override
  public void refresh() 
  {
  	// no-op
  }  
	
	@Override
	protected void refreshChildLists()
	{
		// no-op; this is a "leaf" node type
	}

	@Override
	public Icon getIcon(int iconSizeType) 
	{
		return SMCResources.getImageIcon("SASDigitalMarketing.plugin.image");
	}
	
	@Override
	protected void _populateNode()
	{
		// no-op
	}	
	
	private class CustomView implements CustomViewInterface
	{
		/**
		 * Holds the panel; it is created in initUi before layoutUi adds the label and glue below
		 * it.
		 */
		private JPanel view;
		
		public CustomView()
		{
			initUi();
			layoutUi();
		}
		
		private void initUi()
		{
			view = new JPanel();
			view.setBackground(Color.WHITE);
		}
		
		private void layoutUi()
		{
			view.setLayout(new BoxLayout(view, BoxLayout.Y_AXIS));
			JLabel info = new JLabel(SMCResources.getString("SASDigitalMarketing.pluginInvoke.txt"));
			// An X alignment of 0.5 centres the label within the vertical box.
			info.setAlignmentX(0.5f);
			view.add(info);
			// The glue takes up the remaining height, which keeps the label at the top.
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
			return SDMNode.this;
		}
		
		public Component getComponent()
		{
			return view;
		}
		
		public void pluginChange(PluginChangeEvent event)
		{
			// no-op
		}
	}

	/**
	 * Reuses the context menu list, so the toolbar and the menu offer the same single action.
	 */
	public List getToolBarActions()
	{
		return getContextMenuActions();
	}
}
