package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.itemtree.ReportCategoryItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

/**
 * This command inserts a new batch report risk object.
 *
 */
public class BatchReportInsertCommand extends InsertCommand 
{
/**
 * Picks the target category: the selected item if it is a ReportCategoryItem, else its parent if
 * that is one, else the ReportGallery root. A null selection goes straight to the root.
 */
protected RiskItem getInsertionPoint()
{
	// The insertion point should be the currently selected category. Note, if there
	// is no current selection, we insert into the root of the gallery tree.
	RiskItem currentItem = getRiskItem();
	if ( !(currentItem instanceof ReportCategoryItem) ) {
		currentItem = currentItem != null ? currentItem.getParent() : null;
		if ( !(currentItem instanceof ReportCategoryItem) ) {
			currentItem = getMainWindowBuilder().getRoot( "ReportGallery" );
		}
	}
	return currentItem;
}
@Override
protected String getNewObjectType()
{
	return "BatchReport";
}
}
