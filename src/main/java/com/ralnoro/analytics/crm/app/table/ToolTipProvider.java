package com.ralnoro.analytics.crm.app.table;

/**
 * Interface for tool tip providers.
 *
 */
public interface ToolTipProvider {

	/**
	 * Returns tool tip string for the cell at the given view coordinates.
	 *
	 * @param	row				Row in view coordinates.
	 * @param	column			Column in view coordinates.
	 *
	 * @return	Tool tip string for the cell.
	 */
	public String getToolTip(int row, int column);

}
