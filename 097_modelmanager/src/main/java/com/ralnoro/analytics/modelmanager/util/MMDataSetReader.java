package com.ralnoro.analytics.modelmanager.util;

public class MMDataSetReader
{
    public MMDataSetReader() { }
    public static <T> T fillDataModel(java.sql.ResultSet a0, com.ralnoro.analytics.modelmanager.metadata.MMDataModel a1, int a2, int a3, int a4) { return null; }
}
