/*
 * Lets callers decide, from a table item, whether it counts as a hyperlink.
 */
package com.ralnoro.analytics.mo.common.table;

import org.eclipse.swt.widgets.TableItem;

public interface ITableItemHyperlinkResolver 
{
	boolean isHyperlink(TableItem tableItem);
}
