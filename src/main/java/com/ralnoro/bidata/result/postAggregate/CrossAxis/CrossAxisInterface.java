package com.ralnoro.bidata.result.postAggregate.CrossAxis;

import com.ralnoro.bidata.result.InternalResultInterface;

import java.util.List;

/**
 * A normalized cross-axis result: every column-axis member crossed with every row-axis member,
 * the rows of one column-axis member together, in the order of the row-axis members.
 */
public interface CrossAxisInterface extends InternalResultInterface
{
	public InternalResultInterface getColumnAxisMembers();

	public InternalResultInterface getRowAxisMembers();

	/** For each column-axis member, the index of its parent member; -1 where there is none. */
	public List<Integer> getColumnMemberParentIndices();

	/** For each row-axis member, the index of its parent member; -1 where there is none. */
	public List<Integer> getRowMemberParentIndices();

	public List<String> getRowHierarchyIdentifierList();

	public List<String> getColumnHierarchyIdentifierList();
}
