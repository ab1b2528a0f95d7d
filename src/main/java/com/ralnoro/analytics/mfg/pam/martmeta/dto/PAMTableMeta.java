/*
 * Wraps a TableMeta and collects, in memory, its table attributes, its column metadata and
 * per-column attributes keyed by column ID. Name, ID, label and description come straight from the
 * wrapped TableMeta. Attribute lookups by name ignore case and return every match in insertion
 * order. Both getColumnAttributes overloads first require the column ID to be among the added
 * columns, so call addColumns before querying. Attributes stored for an unknown column cannot be
 * read back.
 */
package com.ralnoro.analytics.mfg.pam.martmeta.dto;

import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableAttribute;
import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableColumnAttribute;
import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableColumnMeta;
import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableMeta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PAMTableMeta
{

	public PAMTableMeta(TableMeta tableMeta)
	{
		this.tableMeta = tableMeta;
	}

	public String getName()
	{
		return tableMeta.getName();
	}

	public int getId()
	{
		return tableMeta.getTableId();
	}

	public String getLabel()
	{
		return tableMeta.getLabel();
	}

	public String getDescription()
	{
		return tableMeta.getDescription();
	}

	/**
	 * Appends in array order and keeps duplicates; a null array throws in the for-each.
	 */
	public void addAttributes(TableAttribute[] tableAttributes)
	{
		for (TableAttribute ta : tableAttributes)
		{
			this.tableAttributes.add(ta);
		}
	}

	/**
	 * Builds a new list on each call, empty when nothing matches. For example, attributes named
	 * "TABLE_TYPE" and "table_type" both match "Table_Type".
	 */
	public List<TableAttribute> getAttributes(String attrName)
	{
		List<TableAttribute> attrs = new ArrayList<TableAttribute>();

		for (TableAttribute ta : this.tableAttributes)
		{
			if (ta.getAttributeName().equalsIgnoreCase(attrName))
			{
				attrs.add(ta);
			}
		}

		return attrs;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<TableAttribute> getAttributes()
	{
		return this.tableAttributes;
	}

	public void addColumns(TableColumnMeta[] tableColumnMetadataItems)
	{
		for (TableColumnMeta tcmi : tableColumnMetadataItems)
		{
			this.tableColumnMetadataItems.add(tcmi);
		}
	}

	/**
	 * Returns the first column whose ID equals columnId, or null if none does. A null columnId
	 * throws when it is unboxed.
	 */
	public TableColumnMeta getColumn(Integer columnId)
	{
		TableColumnMeta found = null;

		for (TableColumnMeta tcm : this.tableColumnMetadataItems)
		{
			if (tcm.getColumnId() == columnId.intValue())
			{
				found = tcm;
				break;
			}
		}

		return found;
	}

	public List<TableColumnMeta> getColumns()
	{
		return this.tableColumnMetadataItems;
	}

	/**
	 * Creates the list for a column on first use, and later calls for the same ID append to it.
	 * The column itself need not have been added yet.
	 */
	public void addColumnAttributes(int columnId, TableColumnAttribute[] tableColumnAttributes)
	{
		List<TableColumnAttribute> columnAttributes = this.tableColumnAttributeMap.get(columnId);

		if (columnAttributes == null)
		{
			columnAttributes = new ArrayList<TableColumnAttribute>();
			this.tableColumnAttributeMap.put(columnId, columnAttributes);
		}

		for (TableColumnAttribute tca : tableColumnAttributes)
		{
			columnAttributes.add(tca);
		}
	}

	public List<TableColumnAttribute> getColumnAttributes(Integer columnId, String attrName)
	{
		List<TableColumnAttribute> tableColumnAttrs = new ArrayList<TableColumnAttribute>();

		// An unknown column ID raises IllegalArgumentException instead of returning an empty list.
		TableColumnMeta columnMeta = getColumn(columnId);
		if (columnMeta == null)
		{
			throw new IllegalArgumentException("Failed to find column by ID=[" + columnId + "] for attribute name=[" + attrName + "]");
		}

		// The int column ID is autoboxed to the same Integer key that addColumnAttributes used.
		List<TableColumnAttribute> columnAttributes = this.tableColumnAttributeMap.get(columnMeta.getColumnId());

		if (columnAttributes != null)
		{
			for (TableColumnAttribute tca : columnAttributes)
			{
				if (tca.getAttributeName().equalsIgnoreCase(attrName))
				{
					tableColumnAttrs.add(tca);
				}
			}
		}

		return tableColumnAttrs;
	}

	public List<TableColumnAttribute> getColumnAttributes(Integer columnId)
	{
		TableColumnMeta columnMeta = getColumn(columnId);
		if (columnMeta == null)
		{
			throw new IllegalArgumentException("Failed to find column by ID=[" + columnId + "]");
		}

		// Unlike the filtered overload, this returns null when no attributes were added for the
		// column, and it returns the live list.
		List<TableColumnAttribute> columnAttributes = this.tableColumnAttributeMap.get(columnId);

		return columnAttributes;
	}

	private TableMeta tableMeta;
	private List<TableAttribute> tableAttributes = new ArrayList<TableAttribute>();
	private List<TableColumnMeta> tableColumnMetadataItems = new ArrayList<TableColumnMeta>();
	private Map<Integer, List<TableColumnAttribute>> tableColumnAttributeMap = new HashMap<Integer, List<TableColumnAttribute>>();
}
