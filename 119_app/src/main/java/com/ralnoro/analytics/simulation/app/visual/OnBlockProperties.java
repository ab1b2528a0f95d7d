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
import com.ralnoro.analytics.simulation.block.des.BlockHelpPage;
import com.ralnoro.analytics.simulation.graph.TreeGraphNode;
import com.ralnoro.analytics.simulation.visual.HelpButtonOverlay;
import com.ralnoro.analytics.simulation.visual.SimTabbedDialog;
import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.WindowConstants;

/**
 * Displays a dialog allowing changes to a block's properties or results of
 * a simulation run. 
 */
class OnBlockProperties extends AbstractAction
{
	/**
	 * Block tab title
	 */
	public static final String BLOCK_NOTE_TAB = GUIUtilities.getResourceString("Block.note.tab.title");	
	/**
	 * Tree graph view used like a property key
	 */
	public static final String TREE_GRAPH_VIEW = "_treeGraphView";
	/**
	 * Graph vertex used as a property key
	 */
	public static final String GRAPH_VERTEX = "graph vertex";

	// rendering canvas we're attached to
	private SimTreeGraph _treeGraphView;
	
	private boolean _isReadOnly = false;	
	
	/**
	 * Constructor method
	 * @param treeGraphView source
	 */
	public OnBlockProperties(SimTreeGraph treeGraphView)
	{
		this(treeGraphView, false);
	}

	/**
	 * Constructor method
	 * @param treeGraphView source
	 * @param readOnly true for read-only content
	 */	
	public OnBlockProperties(SimTreeGraph treeGraphView, boolean readOnly)
	{
		GUIUtilities.initAction(this, SimulationAppProperties.BLOCK_PROPERTIES_ACTION_LABEL);

		_treeGraphView = treeGraphView;
		
		_isReadOnly = readOnly;
	}

	/*
	 * Invoked when an action occurs.
	*/
	public void actionPerformed(ActionEvent e)
	{
		// process current blocks
		// ----------------------
		TreeGraphNode node = (TreeGraphNode)getValue(GRAPH_VERTEX);

		// The vertex comes from this action's own value under GRAPH_VERTEX, so it must be put
		// there before the action fires. Without a vertex or block, no dialog is shown.
		if (node == null)
			return;

		Block block = (Block)node.getValue("entity");
		if (block == null)
			return;

		// Stays empty when the block type has no registered info, which leaves only the visual and
		// notes pages.
		Object[] tabInfo = new Object[0];

		BlockTypeKey typeKey = (BlockTypeKey)node.getValue("block type key");
		BlockInfo bi = BlockMap.getInstance().getBlockInfo(typeKey);
		if (bi != null)
			tabInfo = bi.getTabs();

		// install properties dialog
		// -------------------------
		String title = GUIUtilities.formatString(
				SimulationAppProperties.BLOCK_PROPERTIES_FOR_WINDOW_TITLE_FMT,
				new Object[] {block.getName()});

		SimTabbedDialog dlg = new SimTabbedDialog(title, true)
		{
			public void onApply()
			{
				super.onApply();
				
				TreeGraphNode root = _treeGraphView.getModel().getRoot();
				// After apply, the root is marked edited and its attribute stamps adjusted. A
				// Submodel block also changes structure, so structure stamps are adjusted too.
				if (root.getUserObject() instanceof SimModel || root.getUserObject() instanceof Submodel)
				{
					ProjectManager pm = SimulationStudio.getInstance().getProjectManager();
					pm.addEditedContent(root.getUserObject());
					pm.adjustAttributeChangeStamps(root.getUserObject());	
					if (block instanceof Submodel)
						pm.adjustStructureChangeStamps(root.getUserObject());
				}
			}
			
			public void onClose()
			{
				super.onClose();

				this.dispose();
			}
		};
		// initialize as read-only
		if (isReadOnly())
			dlg.setReadOnly(true);

		// create visual and notes pages
		// -----------------------------
		VisualVertex vv = (VisualVertex)node.getValue("visual");
		BlockVisualAttrPage visualAttrPage = null;
		BlockNotesAttrPage notesAttrPage = null;
		String visualTabLabel = "Visual";	// translate

		if (vv != null)
		{
			visualAttrPage = new BlockVisualAttrPage();
			visualAttrPage.init(_treeGraphView, vv);
			
			notesAttrPage = new BlockNotesAttrPage();
			notesAttrPage.init(_treeGraphView, vv);
		}
		
		// install help button overlay
		// ---------------------------
		if (bi != null)
		{
			Class blockClass = bi.geBlockClass();
			if (blockClass != null)
			{	
				HelpButtonOverlay helpOverlay = new HelpButtonOverlay(dlg);
				helpOverlay.setHelpPage(BlockHelpPage.getHelpPage(blockClass));				
				
			}									
		}		
				
		// add pages
		// ---------
		for (int ii = 0; ii < tabInfo.length ; ii += 2)
		{
			// tabInfo is read in pairs: the label at an even index, the page class right after it.
			// A page that fails to instantiate or init, including a missing class at the end of an
			// odd-length array, is printed and skipped.
			SimTabbedPage page;
			try
			{
				page = (SimTabbedPage)((Class)tabInfo[ii+1]).newInstance();
				page.init(block);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				continue;
			}

			// An Overview page is still created and initialised, but it is never added.
			String tabLabel = tabInfo[ii].toString();
			// accept property's tab but don't process
			if (tabLabel.equalsIgnoreCase("Overview"))
				continue;
			
			tabLabel = SimulationAppProperties.translate(tabLabel);
			dlg.addPage(tabLabel, page);
		}

		// The order of addPage sets the tab order: block pages first, then Visual, with Notes
		// last.
		if (visualAttrPage != null)
		{
			visualTabLabel = SimulationAppProperties.translate(visualTabLabel);
			dlg.addPage(visualTabLabel, visualAttrPage);
		}
		
		//add the notes attr page to the end
		if (notesAttrPage != null)
			dlg.addPage(BLOCK_NOTE_TAB, notesAttrPage);		

		dlg.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// The size is fixed before showing, so it overrides any packed size.
		dlg.setSize(600,500);
		dlg.setVisible(true);
	}
	
	/**
	 * Return whether or not content is viewable only
	 * @return boolean
	 */
	public boolean isReadOnly()
	{
		return _isReadOnly;
	}	
}
