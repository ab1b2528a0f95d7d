package com.ralnoro.analytics.crm.lasr.data.client;

import java.util.Collection;
import java.util.List;

/**
 * Loads and reads the tables of dynamic data of a server (implemented for the LASR server by LASRDataManager).
 */
public interface DynamicDataManager
{

    public List<? extends DynamicDataTable> refreshLoadedTables();

    public void loadTables(Collection<String> tables);

    public List<String> dropTables(Collection<String> tables);

    public Object reserveTables(Collection<String> tables);

    public void releaseTables(Object reservation);

    public void addTable(String fqTableName);

    public DynamicDataTable getDataTable(String tableName);

    public String getFQTableName(String tableName);

    public String getDefaultTag();

    public DynamicDataIterator getDataIteratorFromTable(String tableName, boolean loadAllData);

}
