/*
 * Maps repository browse results onto the model's table and column info objects and builds
 * per-user filtered copies of cached table info. createTableInfo makes a MetadataTableInfoImpl,
 * and every setter here casts its TableInfo argument to that class, so they throw
 * ClassCastException for any other implementation. getUserFilteredTableInfo first copies the
 * granted columns out of the cached table. It then searches the repository by the table id and
 * adds the table's extensions, plus its column hierarchies narrowed to those columns. Repository
 * failures are logged, and the partly filled copy is still returned.
 */
package com.ralnoro.bidata.model.convert;

import com.ralnoro.bidata.model.MetadataColumnInfoImpl;
import com.ralnoro.bidata.model.MetadataColumnInfoWithIdImpl;
import com.ralnoro.bidata.model.MetadataTableInfoImpl;
import com.ralnoro.bidatacache.ColumnInfo;
import com.ralnoro.bidatacache.MetadataColumnInfo;
import com.ralnoro.bidatacache.MetadataTableInfo;
import com.ralnoro.bidatacache.TableInfo;
import com.ralnoro.bidatacache.TableInfoExt;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.browse.BrowseMetadata;

import java.rmi.RemoteException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Holds no instance state; the static logger is used only by getUserFilteredTableInfo.
 */
public class DefaultMetadataToModelConverter implements MetadataToModelConverter {
  private static final Logger log = Logger.getLogger(DefaultMetadataToModelConverter.class);

  public DefaultMetadataToModelConverter() {
    super();
  }

  @Override
	public String[] getMetadataColumnAttributes() {
		// createColumnInfoFromMetadata reads SASColumnType, SASColumnLength, SASFormat,
		// SASInformat and IsNullable by these same names, so the two must stay in step. A new
		// array is returned on each call, so a caller may change it freely.
		return new String[] {
			"MetadataUpdated",
			"Name",
      "Desc",
			"SASColumnType",
			"SASColumnLength",
			"SASFormat",
			"SASInformat",
			"IsNullable"
		};
	}

	@Override
	public MetadataTableInfo createTableInfo(String id) {
		// The setters below cast to MetadataTableInfoImpl, so table info passed to them should
		// come from here.
		MetadataTableInfoImpl table = new MetadataTableInfoImpl();

		table.setId(id);

		return table;
	}

	@Override
	public ColumnInfo createColumnInfoFromMetadata(BrowseMetadata browsedColumn, boolean includeId) {
		MetadataColumnInfoImpl columnInfo;
		// getUserFilteredTableInfo casts each granted cached column to
		// MetadataColumnInfoWithIdImpl and reads its repository id, so columns cached for it must
		// be built with includeId true.
		if (includeId) {
			columnInfo = new MetadataColumnInfoWithIdImpl();
			((MetadataColumnInfoWithIdImpl) columnInfo).setReposId(browsedColumn.getReposId());
		} else {
			columnInfo = new MetadataColumnInfoImpl();
		}

		columnInfo.setLastUpdate(browsedColumn.getModifyDate());
		columnInfo.setName(browsedColumn.getName());
		columnInfo.setLabel(browsedColumn.getDescription());
		columnInfo.setSasColumnType((String) browsedColumn.get("SASColumnType"));
		// A null or empty length becomes 0; any other non-numeric text makes Integer.parseInt
		// throw NumberFormatException.
		columnInfo.setSasColumnLength(convertToInt((String) browsedColumn.get("SASColumnLength")));

		String fmt = (String) browsedColumn.get("SASFormat");
		// A missing format or informat is stored as an empty string, not null.
		columnInfo.setSasFormat(fmt != null ? fmt : "");
		fmt = (String) browsedColumn.get("SASInformat");
		columnInfo.setSasInformat(fmt != null ? fmt : "");

		String nullable = (String) browsedColumn.get("IsNullable");
		// Only the exact value "1" marks the column nullable; a missing attribute counts as not
		// nullable.
		columnInfo.setIsNullable(nullable != null && "1".equals(nullable));

		return columnInfo;
	}

	@Override
	public void setTableInfoLastUpdate(TableInfo tableInfo, long lastUpdate) {
		((MetadataTableInfoImpl) tableInfo).setLastUpdate(lastUpdate);
	}

	@Override
	public void setTableInfoName(TableInfo tableInfo, String name) {
		((MetadataTableInfoImpl) tableInfo).setName(name);
	}

	@Override
	public void setTableInfoColumnsLatestUpdate(TableInfo tableInfo, long latestUpdate) {
		((MetadataTableInfoImpl) tableInfo).setColumnsLatestUpdate(latestUpdate);
	}

	@Override
	public void setTableInfoColumns(TableInfo tableInfo, ColumnInfo[] columns) {
		((MetadataTableInfoImpl) tableInfo).setColumns(Arrays.copyOf(columns, columns.length, MetadataColumnInfo[].class));
	}
	
	@Override
	public void addTableInfoColumnHierarchy(TableInfo tableInfo, String hierarchyName, String[] columnNames) {
		((MetadataTableInfoImpl) tableInfo).addColumnHierarchy(hierarchyName, columnNames);
	}

	@Override
	public void setTableExtendedAttributes(TableInfo tableInfo, List<Map.Entry<String, String>> attributes) {
		((MetadataTableInfoImpl) tableInfo).setExtendedAttributes(attributes);
	}
	
/*
   *
   * Returns a copy of the table info that keeps only the columns granted to the user, together with
   * the table's extended attributes and its column hierarchies limited to those columns.
   */
  @Override
  @edu.umd.cs.findbugs.annotations.SuppressWarnings
  public TableInfo getUserFilteredTableInfo(RepositoryInterface repository, TableInfoExt tableInfoExt, int[] grants) {
    // The cached table must be a MetadataTableInfoImpl, because its id and name are read through
    // that class.
    TableInfo tableInfo = tableInfoExt.getTableInfo();
    String tableId = ((MetadataTableInfoImpl) tableInfo).getId();

    Filter filter = new Filter();
    // The flags are passed to the search unchanged. The template requests the table's Extensions
    // and ColumnHierarchies, each hierarchy's FeatureTargets columns, and the Name and Value
    // attributes read below.
    filter.setOMRFlags(-2080374396);

    filter.setOMRTemplate("<Templates>"
        + "<PhysicalTable>"
        + "<Extensions/>"
        + "<ColumnHierarchies/>"
        + "</PhysicalTable>"
        + "<Extension Name=\"\" Value=\"\"/>"
        + "<ColumnHierarchy Name=\"\">"
        + "<FeatureTargets>"
        + "<Column Name=\"\"/>"
        + "</FeatureTargets>"
        + "</ColumnHierarchy>"
        + "</Templates>");

    // Build the filter expression for the query.
    filter.setExplicitSearchString("omi", "<XMLSelect search=\"*[@Id='" + tableId + "']\"/>");

    // The result is a new object with cloned columns, so the cached table info and its columns are
    // left unchanged.
    MetadataTableInfoImpl newTableInfo = new MetadataTableInfoImpl();
    newTableInfo.setId(tableId);
    newTableInfo.setName(((MetadataTableInfoImpl) tableInfo).getName());
    newTableInfo.setLastUpdate(tableInfo.getLastUpdate().getTime());

    MetadataColumnInfo[] columns = ((MetadataTableInfo) tableInfo).getColumns();

    List<MetadataColumnInfo> userColumnsList = new ArrayList<MetadataColumnInfo>();
    // grants is read in step with the cached columns: grants[i] == 1 keeps columns[i], and any
    // other value drops it. For example, grants {1,0,1} keeps columns 0 and 2.
    int len = grants.length;
    // Starts at 0, so a table with no granted columns reports 0 as its columns' latest update.
    long columnsLatestUpdate = 0L;
    // this will allow us to get the column name given the id without looping excessively
    Map<String, String> validColumnMap = new HashMap<String, String>();

    for (int i = 0; i < len; i++) {
      if (grants[i] == 1) {
        MetadataColumnInfoWithIdImpl columnWithId = (MetadataColumnInfoWithIdImpl)columns[i];
        MetadataColumnInfo column = (MetadataColumnInfo)columnWithId._clone();
        if (((MetadataColumnInfoImpl) column).getLastUpdateAsLong() > columnsLatestUpdate) {
          columnsLatestUpdate = ((MetadataColumnInfoImpl) column).getLastUpdateAsLong();
        }
        userColumnsList.add(column);
        // Maps the repository id of each granted column to its name, so hierarchy members can be
        // turned into names and ungranted ones dropped.
        validColumnMap.put(columnWithId.getReposId(), columnWithId.getName());
      }
    }

    newTableInfo.setColumnsLatestUpdate(columnsLatestUpdate);
    MetadataColumnInfo[] userColumns = new MetadataColumnInfo[userColumnsList.size()];
    newTableInfo.setColumns(userColumnsList.toArray(userColumns));

    try {
      // Only the first search result is used; if the search finds nothing, the copy keeps its
      // columns but gets no extensions or hierarchies.
      List<BrowseMetadata> browsedTableList = repository.browseSearch(filter);
      Iterator browsedTableIterator = browsedTableList.iterator();
      if (browsedTableIterator.hasNext()) {
        BrowseMetadata browsedTable = (BrowseMetadata) browsedTableIterator.next();

        // extensions
        List<BrowseMetadata> browsedExtensionList = (List<BrowseMetadata>) browsedTable.get("Extensions");
        // With no Extensions list, no extended attributes are set; an empty list sets an empty
        // attribute list.
        if (browsedExtensionList != null) {
          List<Map.Entry<String, String>> extendedAttributes = new ArrayList<Map.Entry<String, String>>();
          for (BrowseMetadata browsedExtension : browsedExtensionList) {
            Map.Entry<String, String> extendedAttribute = new AbstractMap.SimpleEntry<String, String>(browsedExtension.getName(),
                (String) browsedExtension.get("Value"));
            extendedAttributes.add(extendedAttribute);
          }
          setTableExtendedAttributes(newTableInfo, extendedAttributes);
        }

        // column hierarchy
        List<String> columnNames;
        List<BrowseMetadata> browsedHierarchiesList = (List<BrowseMetadata>) browsedTable.get("ColumnHierarchies");
        if (browsedHierarchiesList != null && browsedHierarchiesList.size() > 0) {
          for (BrowseMetadata browsedHierarchy : browsedHierarchiesList) {
            String hierarchyName = browsedHierarchy.getName();
            List<BrowseMetadata> browsedHierarchyColumnsList = (List<BrowseMetadata>) browsedHierarchy.get("FeatureTargets");
            // A hierarchy without FeatureTargets is skipped.
            if (browsedHierarchyColumnsList == null) continue;
            columnNames = new ArrayList<String>();
            for (BrowseMetadata browsedHierarchyColumn : browsedHierarchyColumnsList) {
              String columnId = (String) browsedHierarchyColumn.get("Id");
              // Ids of ungranted columns are left out. For example, a hierarchy over A (granted)
              // and B (not granted) keeps only A's name.
              if(validColumnMap.containsKey(columnId)) {
                columnNames.add(validColumnMap.get(columnId));
              }
            }
            // A hierarchy is added only if it has a non-empty name and at least one granted
            // column.
            if ((hierarchyName != null && hierarchyName.length() > 0) && columnNames.size() > 0) {
              addTableInfoColumnHierarchy(newTableInfo, hierarchyName, columnNames.toArray(new String[columnNames.size()]));
            }
          }
        }
      }
    } catch (ServiceException e) {
      // The error is only logged, so the caller receives the filtered columns even when extensions
      // and hierarchies could not be read.
      log.error("Error reading columns info for metadata table: " + tableId, e);
    } catch (RemoteException e) {
      log.error("Error reading columns info for metadata table: " + tableId, e);
    }

    return newTableInfo;
  }
  
	private int convertToInt(String s) {
		// Null and empty give 0; other text goes to Integer.parseInt.
		return (s == null || s.length() == 0) ? 0 : Integer.parseInt(s);
	}
}
