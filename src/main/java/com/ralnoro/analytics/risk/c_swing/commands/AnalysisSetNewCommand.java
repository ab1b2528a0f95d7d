package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.analysis.AnalysisSetEditorPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.AnalysisGroupItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.SpecificationsLibraryItem;

import java.beans.PropertyChangeEvent;
import java.util.EventObject;

/**
 * This command creates a new AnalysisSet risk object.
 *
 */
public class AnalysisSetNewCommand extends NewCommand 
{
	/**
	 * Does nothing; the tree is synchronized in commandFinished.
	 */
	protected void doCommand(EventObject event, Object context) throws Exception
	{
	}
	protected RiskItemPrompt createRiskItemPrompt()
	{
		return new AnalysisSetEditorPrompt ( MainView.getView(), getRiskItem() ); 
	}
	
	/**
	 * Synchronize analysis set items on the tree with analysis items
	 *  plus call the base class commandFinished().
	 */
	@Override
	protected void commandFinished(Command c, PropertyChangeEvent evt) 
	{
		AnalysisSetNewCommand.updateAnalysisItems();
		super.commandFinished(c, evt);
	}
	
	/**
	 * This is static so the open, insert and delete commands can share it. It walks the analysis
	 * root, and for each SpecificationsLibraryItem child it tells every AnalysisGroupItem inside
	 * to update its items. Other groups are skipped.
	 */
	protected static void updateAnalysisItems()
	{
		RiskItem toplayerNode = new RiskItem();
		toplayerNode.setName ( "AnalysisGroup" );

		// Check all the groups under the analysis root looking for the 
		// SpecificationsLibraryItem.
		RiskItem analysisRootItem = getMainWindowBuilder().getAnalysisRoot();
		// An empty array leaves the tree unchanged.
		final RiskItem[] toplayerNodes = analysisRootItem.getGroups();
		for ( int i = 0; i < toplayerNodes.length; i++ ) {
			if ( toplayerNodes[i] instanceof SpecificationsLibraryItem ) {
				// Check all the groups within the specifications library
				// item and update those that are AnalysisGroupItems.
				RiskItem[] analysisSetOrAnalysisGroups = toplayerNodes[i].getGroups();
				for ( int j = 0; j < analysisSetOrAnalysisGroups.length; j++ ) {
					if ( analysisSetOrAnalysisGroups[j] instanceof AnalysisGroupItem ) {
						((AnalysisGroupItem )analysisSetOrAnalysisGroups[j]).updateItems();
					}
				}
			}
		}
	}
}
