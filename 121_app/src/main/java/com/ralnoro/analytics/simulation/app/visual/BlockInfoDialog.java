/*
 * Dialog that hosts a BlockInfoPanel for editing a block's type key, tooltip and image path. When
 * the class id names a loadable class and the block's tab list has an Overview page, the panel and
 * that page are wrapped in a tabbed pane. Edits in the panel mark the dialog modified through the
 * change listener. OK reaches the base dialog only once the panel applies its changes without an
 * error message. setServed and the getters rely on the panel that installMainPanel creates.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.app.BlockInfo;
import com.ralnoro.analytics.simulation.app.BlockTypeKey;
import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.visual.SimDialog;
import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A dialog for configuring the block Type information of a BlockInfo.<p>
 * 
 * When the block's class provides an overview page, this dialog has 2 tabs:<ul>
 * <li>the panel that edits the block type information<p>
 * <li>the overview page of the block
 * </ul>
 * 
 */
public class BlockInfoDialog extends SimDialog implements ChangeListener
{
	private BlockInfoPanel _blockInfoPanel;
	/**
	 * Stays null until a setServed call finds a usable Overview page; once set, later calls only
	 * refresh the panel and keep the existing tabs.
	 */
	private JTabbedPane _tabbedPane;

	//*************************************************************************
	public BlockInfoDialog( Frame owner, String title, boolean modal )
	{
		super(owner, title, modal);
	}
	
	//-----------------------------------------------------------------------
	protected void installMainPanel( JPanel mainPanel )
	{
		mainPanel.setLayout( new BorderLayout() );
		_blockInfoPanel = new BlockInfoPanel();
		_blockInfoPanel.addChangeListener(this);
		mainPanel.add(_blockInfoPanel, BorderLayout.CENTER );
	}
	
	//-----------------------------------------------------------------------
	public void setServed(BlockInfo blockInfo)
	{
		_blockInfoPanel.setServed(blockInfo);
		// Because of this early return, the overview page stays the one built for the first block
		// that produced tabs.
		if (blockInfo == null || _tabbedPane != null)
			return;
		
		BlockTypeKey  blockTypeKey = blockInfo.getTypeKey();
		String packageDirective = blockTypeKey.getClassId();
		if (packageDirective == null || !packageDirective.endsWith(".class"))
			return;
		
		// Strips the trailing suffix, so "a.b.Gain.class" becomes "a.b.Gain", the name given to
		// Class.forName; if the class cannot be loaded, the dialog is left without tabs.
		packageDirective = packageDirective.substring(0,packageDirective.lastIndexOf(".class"));

		Class blockClass = null;
		try {	blockClass = Class.forName(packageDirective);} catch (Exception e) {return;}

        //tab info alternates tab titles and page classes
		Object[] tabInfo = blockInfo.getTabs();
		if ( tabInfo == null || tabInfo.length == 0)
			return;
		
		//Load overview tab
		SimTabbedPage overviewPage = null;
		// Entries come in pairs, with the title at an even index and the page class after it. The
		// loop stops at the first "Overview" title, in any case, whose page builds; a failed build
		// just moves on to the next pair.
		for ( int i = 0;  overviewPage == null  &&  i < tabInfo.length; i+=2)
		{	
			if ( "Overview".equalsIgnoreCase(tabInfo[i].toString()) )
			{
				try
				{
					overviewPage = (SimTabbedPage)((Class)tabInfo[i+1]).newInstance();
					overviewPage.init(blockClass);
				}
				catch (Exception ex)
				{
					overviewPage = null;
				}
			}
		}
		
		if (overviewPage != null)
		{
			_tabbedPane = new JTabbedPane();
			// The tabbed pane takes the CENTER slot held by the panel, and adding the panel to the
			// first tab then moves it out of the main panel.
			m_mainPanel.add(_tabbedPane, BorderLayout.CENTER);
			
			_tabbedPane.add(SimulationAppProperties.TYPE_INFO_TAB_TITLE, _blockInfoPanel);
			_tabbedPane.add(SimulationAppProperties.OVERVIEW_TAB_TITLE, overviewPage );
		}
	}

	//-----------------------------------------------------------------------
	protected void okPressed()
	{
		// onApplyImpl returns null on success; on error it has already shown the message, and
		// skipping the base handling keeps the dialog open.
		if ( _blockInfoPanel.onApplyImpl() == null )
			super.okPressed();
	}
	
	//-----------------------------------------------------------------------
	public String getName() { return _blockInfoPanel.getName(); }
	/**
	 * These read the live field text, so they reflect unapplied edits as well.
	 */
	public String getPath() { return _blockInfoPanel.getPath(); }
	public String getTooltip() { return _blockInfoPanel.getTooltip(); }
	public String getImagePath() { return _blockInfoPanel.getImagePath(); }

	//-----------------------------------------------------------------------
	public void stateChanged(ChangeEvent e)
	{
		setModified(true);
	}
}
