package com.ralnoro.analytics.mo.scenario.blockingcontactpolicies;

import com.ralnoro.analytics.mo.common.table.ITableItemHyperlinkResolver;
import com.ralnoro.analytics.mo.model.scenario.BlockingContactPolicy;

import org.eclipse.swt.widgets.TableItem;

/**
 * Underlines policy names in a table so they act as links. Prepopulated policies and disabled
 * tables get no link.
 */
public class BlockingContactPolicyNameHyperlinkResolver implements ITableItemHyperlinkResolver {

	/**
	 * Determine if the text in the specified table item should be underlined. The tableItem is a hyperlink only if all of the following are true:
	 * <ul>
	 * <li>the table containing the tableItem is enabled</li>
	 * <li>not a prepopulated contact policy</li>
	 * </ul>
	 * 
	 * @param tableItem
	 * @return TRUE if it is a hyperlink, otherwise FALSE.
	 */
	public boolean isHyperlink(TableItem tableItem) {
		boolean hyperlink = false;
		BlockingContactPolicy contactPolicy = (BlockingContactPolicy) tableItem.getData();

		// Items without attached data are never links.
		if (contactPolicy != null) {
			boolean tableEnabled = tableItem.getParent().isEnabled();

			hyperlink = tableEnabled && !contactPolicy.isPrepopulated();
		}

		return hyperlink;
	}

}
