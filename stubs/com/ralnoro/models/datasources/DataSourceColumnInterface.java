// Stand-in for the platform's prompt values (com.ralnoro.models.datasources.DataSourceColumnInterface): a column of a
// data source that a prompt's value names.
package com.ralnoro.models.datasources;

public interface DataSourceColumnInterface extends java.io.Serializable
{
    String getColumnName();
}
