/*
 * One static generic method over a JDBC ResultSet and a data model; the caller's target type fixes
 * T.
 */
package com.ralnoro.analytics.modelmanager.util;

public class MMDataSetReader
{
    public MMDataSetReader() { }
    public static <T> T fillDataModel(java.sql.ResultSet resultSet, com.ralnoro.analytics.modelmanager.metadata.MMDataModel dataModel, int countOfRow, int totalRowCount, int anchor) { return null; }
}
