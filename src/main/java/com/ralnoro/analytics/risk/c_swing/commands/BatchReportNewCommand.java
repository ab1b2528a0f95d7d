/*
 * Creates a batch report: after its editor prompt, the report is saved, the report gallery root
 * and the new item's parent are refreshed, and the gallery root is expanded so the new entry is
 * visible. Any exception from saving, refreshing or expanding is rethrown to the caller.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.event.JTreeItemEventAdapter;
import com.ralnoro.analytics.risk.c_shared.models.BatchReport;
import com.ralnoro.analytics.risk.c_swing.components.BatchReportEditorPrompt;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.MainWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.util.EventObject;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * This command creates a new batch report risk object.
 *
 */
public class BatchReportNewCommand extends NewCommand 
{
@Override
protected void doCommand(EventObject event, Object context) throws Exception
{
	BatchReportEditorPrompt prompt = (BatchReportEditorPrompt )getRiskItemPrompt();
	BatchReport batchreport = prompt.getBatchReport();

	try {
		batchreport.save();
		String name = batchreport.getName();
		
		// Redraw all affected nodes on the current tree.
		RiskItem actedUponItem = prompt.getRiskItem();
		
		MainWindowBuilder mainWindowBuilder = getMainWindowBuilder();
		RiskItem root = mainWindowBuilder.getRoot( "ReportGallery" );
		// When the prompt's item is the gallery root itself, only the root is refreshed; otherwise
		// both the root and the item's parent are refreshed.
		RiskItem[] affectedNodes = actedUponItem != root
			? new RiskItem[] {
				root,
				actedUponItem.getParent()
			}
			: new RiskItem[] {
				root
			};

		for ( int i = 0; i < affectedNodes.length; i++ ) {
			// The null check skips a missing gallery root or a parent that getParent returns as
			// null.
			if ( affectedNodes[i] != null ) affectedNodes[i].refresh();
		}
		
		// Expand the root node of the report gallery tree.
		JTree tree = mainWindowBuilder.getTree( "ReportGallery" );
		// If no tree path is found for the root, the expansion is skipped.
		TreePath treePath = JTreeItemEventAdapter.getTreePath(tree, root);
		if ( treePath != null ) {
			tree.expandPath( treePath );
		}
	} catch (Exception ex) {
		throw ex;
	}
}

	
/**
 * Creates the RiskItemPrompt used for this view object.
 */
protected RiskItemPrompt createRiskItemPrompt()
{
	return new BatchReportEditorPrompt( MainView.getView(), getRiskItem() );
}

}
