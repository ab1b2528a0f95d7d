package com.ralnoro.bidata.result.postAggregate;

/**
 * A cross-axis result that knows, for each of its rows, the row of its parent member on each axis.
 */
public interface LevelParentInterface
{
	/**
	 * The row of the cell whose row-axis member is the parent of this row's; -1 where there is none.
	 */
	public long getImmediateRowParent(long row);

	/**
	 * The row of the cell whose column-axis member is the parent of this row's; -1 where there is
	 * none.
	 */
	public long getImmediateColumnParent(long row);
}
