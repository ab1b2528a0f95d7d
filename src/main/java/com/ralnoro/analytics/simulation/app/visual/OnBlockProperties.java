/*
 * Opens a modal tabbed properties dialog for the block on the tree node stored under GRAPH_VERTEX.
 * The tabs come from the BlockInfo registered for the node's block type key, as a flat array of
 * label and page-class pairs. Each page class is instantiated reflectively and initialized with
 * the block. When the node has a visual, a visual-attributes page is placed before the first
 * "Overview" tab, or last if there is none. Applying marks a SimModel or Submodel root as edited
 * and adjusts its change stamps.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.SimModel;
import com.ralnoro.analytics.simulation.app.BlockInfo;
import com.ralnoro.analytics.simulation.app.BlockMap;
import com.ralnoro.analytics.simulation.app.BlockTypeKey;
import com.ralnoro.analytics.simulation.app.ProjectManager;
import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.app.SimulationStudio;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.Submodel;
import com.ralnoro.analytics.simulation.graph.TreeGraphNode;
import com.ralnoro.analytics.simulation.visual.SimTabbedDialog;
import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.WindowConstants;

/**
 * Action to display properties of currently selected block
 */
class OnBlockProperties extends AbstractAction
{

	public static final String TREE_GRAPH_VIEW = "_treeGraphView";
	/**
	 * Value key under which the node must be stored with putValue before the action fires; without
	 * it the action returns silently.
	 */
	public static final String GRAPH_VERTEX = "graph vertex";
	private SimTreeGraph _treeGraphView;
	private boolean _isReadOnly;

	public OnBlockProperties(SimTreeGraph treeGraphView)
	{
		this(treeGraphView, false);
	}

	public OnBlockProperties(SimTreeGraph treeGraphView, boolean isReadOnly)
	{
		super();
		GUIUtilities.initAction(this, SimulationAppProperties.BLOCK_PROPERTIES_ACTION_LABEL);
		_treeGraphView = treeGraphView;
		_isReadOnly = isReadOnly;
	}

	public void actionPerformed(ActionEvent e)
	{	
		TreeGraphNode node = (TreeGraphNode) getValue(GRAPH_VERTEX);
		if (node == null)
			return;
		final Block block = (Block) node.getValue("entity");
		if (block == null)
			return;
		// Stays empty when the block type has no BlockInfo, which leaves at most the visual page.
		Object[] tabInfo = new Object[]{};
		BlockTypeKey typeKey = (BlockTypeKey) node.getValue("block type key");
		BlockInfo bi = BlockMap.getInstance().getBlockInfo(typeKey);
		if (bi != null)
		{
			tabInfo = bi.getTabs();
		}
		String title = GUIUtilities.formatString(SimulationAppProperties.BLOCK_PROPERTIES_FOR_WINDOW_TITLE_FMT,
			new Object[]{block.getName()});
		SimTabbedDialog dlg = new SimTabbedDialog((JDialog)null, title, true)
		{
			@Override
			public void onApply()
			{				
				super.onApply();
				TreeGraphNode root = _treeGraphView.getModel().getRoot();
				if (root.getUserObject() instanceof SimModel || root.getUserObject() instanceof Submodel)
				{
					ProjectManager pm = SimulationStudio.getInstance().getProjectManager();
					pm.addEditedContent(root.getUserObject());
					pm.adjustAttributeChangeStamps(root.getUserObject());

					// Editing a Submodel block also adjusts structure stamps, not just attribute
					// stamps.
					if (block instanceof Submodel)
						pm.adjustStructureChangeStamps(root.getUserObject());
				}
			}

			@Override
			public void onClose()
			{
				super.onClose();
				dispose();
			}
		};

		// The read-only flag is passed to the dialog before any pages are added.
		if (isReadOnly())
		{
			dlg.setReadOnly(true);
		}

		// With no "visual" value, no visual page is built or added.
		VisualVertex vv = (VisualVertex) node.getValue("visual");
		BlockVisualAttrPage visualAttrPage = null;
		String visualTabLabel = "Visual";
		if (vv != null)
		{
			visualAttrPage = new BlockVisualAttrPage();
			visualAttrPage.init(_treeGraphView, vv);
		}
		// Labels sit at even indexes and page classes at odd ones. For example, a length-4 array
		// yields pages at i = 0 and i = 2. In an odd-length array, the last label's tabInfo[i + 1]
		// throws inside the try and that tab is skipped.
		for (int i=0; i<tabInfo.length; i+=2)
		{
			SimTabbedPage page;
			try
			{
				// A class without a usable no-argument constructor, a failing init or a non-page
				// class is printed and skipped, and the loop continues.
				page = (SimTabbedPage)((Class<?>)tabInfo[i+1]).newInstance();
				page.init(block);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				continue;
			}
			String tabLabel = tabInfo[i].toString();
			// The visual page goes directly before the first "Overview" tab. Setting it to null
			// ensures it is added once; for example, General, Overview becomes General, Visual,
			// Overview.
			if (vv != null && tabLabel.equalsIgnoreCase("Overview"))
			{
				visualTabLabel = SimulationAppProperties.translate(visualTabLabel);
				dlg.addPage(visualTabLabel, visualAttrPage);
				visualAttrPage = null;
			}
			tabLabel = SimulationAppProperties.translate(tabLabel);
			dlg.addPage(tabLabel, page);
		}
		// With no "Overview" tab, the visual page is appended last.
		if (visualAttrPage != null)
		{
			visualTabLabel = SimulationAppProperties.translate(visualTabLabel);
			dlg.addPage(visualTabLabel, visualAttrPage);
			visualAttrPage = null;
		}

		// Frees the dialog when the window is closed from its frame.
		dlg.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		dlg.setVisible(true);
	}

	public boolean isReadOnly()
	{
		return _isReadOnly;
	}
}
