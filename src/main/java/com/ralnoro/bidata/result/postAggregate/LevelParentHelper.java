package com.ralnoro.bidata.result.postAggregate;

import com.ralnoro.bidata.query.Hierarchy;
import com.ralnoro.bidata.result.ColumnInfoInterface;
import com.ralnoro.bidata.result.DataItemInfo;
import com.ralnoro.bidata.result.InternalResultInterface;
import com.ralnoro.bidata.util.EqualsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parents and totals in a normalized cross-axis result. Its rows hold every column-axis member
 * crossed with every row-axis member: row = columnMember * rowMemberCount + rowMember. The total
 * member of an axis, where there is one, is its first member (totals on top), so the grand total
 * is row 0; a row total is the cell of the column-axis total member, a column total that of the
 * row-axis total member. A member's parent is the member whose values are its own with its
 * deepest level rolled up (missing).
 */
public class LevelParentHelper
{
	/**
	 * The column range of each hierarchy of the result, by the hierarchy's identifier.
	 */
	public static Map<String, DataItemInfo> createMapOfIdentifierToDataItemInfo(InternalResultInterface result)
	{
		Map<String, DataItemInfo> map = new HashMap<String, DataItemInfo>();
		int columnCount = result.getColumnCount();
		for (int columnIndex = 0; columnIndex < columnCount; columnIndex++)
		{
			ColumnInfoInterface columnInfo = result.getColumnInfo(columnIndex);
			if (columnInfo != null && columnInfo.getHierarchy() != null)
			{
				String hierarchyName = columnInfo.getHierarchy().getName();
				if (hierarchyName != null && !map.containsKey(hierarchyName))
				{
					map.put(hierarchyName, new DataItemInfo(hierarchyName, result));
				}
			}
		}
		return map;
	}

	/**
	 * The identifiers of the hierarchies on the axis ("row" or "column"), in column order.
	 */
	public static List<String> createHierarchyIdentifierListOnAxis(InternalResultInterface result, String axisType)
	{
		List<String> hierarchyIdentifierList = new ArrayList<String>();
		int columnCount = result.getColumnCount();
		for (int columnIndex = 0; columnIndex < columnCount; columnIndex++)
		{
			ColumnInfoInterface columnInfo = result.getColumnInfo(columnIndex);
			if (columnInfo != null)
			{
				Hierarchy hierarchy = columnInfo.getHierarchy();
				if (hierarchy != null && EqualsUtil.areEquals(hierarchy.getAxis(), axisType)
						&& !hierarchyIdentifierList.contains(hierarchy.getName()))
				{
					hierarchyIdentifierList.add(hierarchy.getName());
				}
			}
		}
		return hierarchyIdentifierList;
	}

	/**
	 * For each member of the axis, the index of its parent member: the member whose values are
	 * its own with the deepest level of its innermost expanded hierarchy missing; -1 for a member
	 * with no level (the total) or whose parent is not among the members.
	 */
	public static List<Integer> createParentIndicesOnAxis(InternalResultInterface axisMembers, String axisType,
			List<String> hierarchyIdentifierList, Map<String, DataItemInfo> mapOfIdentifierToDataItemInfo)
	{
		List<Integer> columnList = new ArrayList<Integer>();
		for (String hierarchyIdentifier : hierarchyIdentifierList)
		{
			DataItemInfo dataItemInfo = mapOfIdentifierToDataItemInfo.get(hierarchyIdentifier);
			if (dataItemInfo != null && dataItemInfo.wasFound())
			{
				for (int columnIndex = dataItemInfo.getStartColumn(); columnIndex <= dataItemInfo.getEndColumn(); columnIndex++)
				{
					columnList.add(columnIndex);
				}
			}
		}

		long memberCount = axisMembers.getTotalRowCount();
		List<List<Object>> memberValues = new ArrayList<List<Object>>();
		Map<List<Object>, Integer> memberIndexByValues = new HashMap<List<Object>, Integer>();
		for (int memberIndex = 0; memberIndex < memberCount; memberIndex++)
		{
			List<Object> values = new ArrayList<Object>();
			for (Integer columnIndex : columnList)
			{
				values.add(axisMembers.getCellAt(memberIndex, columnIndex));
			}
			memberValues.add(values);
			if (!memberIndexByValues.containsKey(values))
			{
				memberIndexByValues.put(values, memberIndex);
			}
		}

		List<Integer> parentIndices = new ArrayList<Integer>();
		for (List<Object> values : memberValues)
		{
			int parentIndex = -1;
			int deepest = values.size() - 1;
			while (deepest >= 0 && values.get(deepest) == null)
			{
				deepest--;
			}
			if (deepest >= 0)
			{
				List<Object> parentValues = new ArrayList<Object>(values);
				parentValues.set(deepest, null);
				Integer index = memberIndexByValues.get(parentValues);
				if (index != null)
				{
					parentIndex = index;
				}
			}
			parentIndices.add(parentIndex);
		}
		return parentIndices;
	}

	private static long getRowAxisMemberCount(InternalResultInterface rowAxisMembers)
	{
		long count = rowAxisMembers.getTotalRowCount();
		return (count < 1) ? 1 : count;
	}

	public static long convertToColumnAxisMemberIndex(long row, InternalResultInterface rowAxisMembers)
	{
		return row / getRowAxisMemberCount(rowAxisMembers);
	}

	public static long convertToRowAxisMemberIndex(long row, InternalResultInterface rowAxisMembers)
	{
		return row % getRowAxisMemberCount(rowAxisMembers);
	}

	/**
	 * The row of the row total of the row's cell: the column-axis total member's cell of the same
	 * row-axis member.
	 */
	public static long getRowTotalRowIndex(long row, InternalResultInterface rowAxisMembers)
	{
		return convertToRowAxisMemberIndex(row, rowAxisMembers);
	}

	/**
	 * The row of the column total of the row's cell: the row-axis total member's cell of the same
	 * column-axis member.
	 */
	public static long getColumnTotalRowIndex(long row, InternalResultInterface rowAxisMembers)
	{
		return convertToColumnAxisMemberIndex(row, rowAxisMembers) * getRowAxisMemberCount(rowAxisMembers);
	}

	/**
	 * The row of the column subtotal of the row's cell: the cell of the parent row-axis member;
	 * -1 where there is none.
	 */
	public static int getColumnSubtalTotalRowIndex(long row, InternalResultInterface rowAxisMembers, List<Integer> rowMemberParentIndices)
	{
		return (int) getImmediateRowParent(row, rowAxisMembers, rowMemberParentIndices);
	}

	/**
	 * The row of the row subtotal of the row's cell: the cell of the parent column-axis member;
	 * -1 where there is none.
	 */
	public static int getRowSubtotalRowIndex(long row, InternalResultInterface rowAxisMembers, List<Integer> columnMemberParentIndices)
	{
		return (int) getImmediateColumnParent(row, rowAxisMembers, columnMemberParentIndices);
	}

	public static long getImmediateRowParent(long row, InternalResultInterface rowAxisMembers, List<Integer> rowMemberParentIndices)
	{
		long rowMember = convertToRowAxisMemberIndex(row, rowAxisMembers);
		long columnMember = convertToColumnAxisMemberIndex(row, rowAxisMembers);
		int parent = getParent(rowMember, rowMemberParentIndices);
		return (parent < 0) ? -1 : columnMember * getRowAxisMemberCount(rowAxisMembers) + parent;
	}

	public static long getImmediateColumnParent(long row, InternalResultInterface rowAxisMembers, List<Integer> columnMemberParentIndices)
	{
		long rowMember = convertToRowAxisMemberIndex(row, rowAxisMembers);
		long columnMember = convertToColumnAxisMemberIndex(row, rowAxisMembers);
		int parent = getParent(columnMember, columnMemberParentIndices);
		return (parent < 0) ? -1 : parent * getRowAxisMemberCount(rowAxisMembers) + rowMember;
	}

	private static int getParent(long member, List<Integer> parentIndices)
	{
		if (parentIndices == null || member < 0 || member >= parentIndices.size())
			return -1;
		Integer parent = parentIndices.get((int) member);
		return (parent == null) ? -1 : parent;
	}
}
