package com.ralnoro.bidata.model.convert;

import com.ralnoro.bidatacache.ColumnInfo;
import com.ralnoro.bidatacache.MetadataTableInfo;
import com.ralnoro.bidatacache.TableInfo;
import com.ralnoro.bidatacache.TableInfoExt;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.browse.BrowseMetadata;

import java.util.List;
import java.util.Map;

/**
 * Turns a table's metadata, as read from the metadata server, into the data cache's table and
 * column infos: the column attributes to read, new table and column infos, their settings, and a
 * table info cut down to the columns a user is granted.
 */
public interface MetadataToModelConverter
{
	public String[] getMetadataColumnAttributes();

	public MetadataTableInfo createTableInfo(String id);

	public ColumnInfo createColumnInfoFromMetadata(BrowseMetadata browsedColumn, boolean includeId);

	public void setTableInfoLastUpdate(TableInfo tableInfo, long lastUpdate);

	public void setTableInfoName(TableInfo tableInfo, String name);

	public void setTableInfoColumnsLatestUpdate(TableInfo tableInfo, long latestUpdate);

	public void setTableInfoColumns(TableInfo tableInfo, ColumnInfo[] columns);

	public void addTableInfoColumnHierarchy(TableInfo tableInfo, String hierarchyName, String[] columnNames);

	public void setTableExtendedAttributes(TableInfo tableInfo, List<Map.Entry<String, String>> attributes);

	public TableInfo getUserFilteredTableInfo(RepositoryInterface repository, TableInfoExt tableInfoExt, int[] grants);
}
