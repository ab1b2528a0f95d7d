// Stand-in for the platform's prompt values (com.ralnoro.models.datasources.DataSourceInterface): a data source
// (a table) that a prompt's value names, by its location (library and table).
package com.ralnoro.models.datasources;

public interface DataSourceInterface extends java.io.Serializable
{
    /** Where the data source lies, for a table LIBRARY.TABLE. */
    String getDataSourceLocation();
}
