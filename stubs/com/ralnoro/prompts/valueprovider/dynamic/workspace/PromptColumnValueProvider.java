/*
 * Stand-in for the platform's com.ralnoro.prompts.valueprovider.dynamic.workspace.PromptColumnValueProvider (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.prompts.valueprovider.dynamic.workspace;

public class PromptColumnValueProvider implements com.ralnoro.storage.valueprovider.ValueProviderInterface,
java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    private String tableUrl, libref, tableName;
    private com.ralnoro.storage.simplesqlmodel.ColumnInfo valueColumn, labelColumn;
    private boolean valueDisplayed, distinct;

    public String getTableUrl() { return tableUrl; }
    public void setTableUrl(String url) { tableUrl = url; }
    public void setLibref(String libref) { this.libref = libref; }
    public void setTableName(String name) { tableName = name; }
    public com.ralnoro.storage.simplesqlmodel.ColumnInfo getValueColumn() { return valueColumn; }
    public void setValueColumn(com.ralnoro.storage.simplesqlmodel.ColumnInfo c) { valueColumn = c; }
    public com.ralnoro.storage.simplesqlmodel.ColumnInfo getLabelColumn() { return labelColumn; }
    public void setLabelColumn(com.ralnoro.storage.simplesqlmodel.ColumnInfo c) { labelColumn = c; }
    public void setValueDisplayed(boolean b) { valueDisplayed = b; }
    public void setDistinct(boolean b) { distinct = b; }
    // ---- members used by the CRM core's custom detail values
    private int threshold;
    public String getTableName() { return tableName; }
    /** The most values one query reads. */
    public void setThreshold(int n) { threshold = n; }
    /** The values of the table's columns (none: no workspace server is reached here). */
    public Object getValues(java.util.Locale locale, com.ralnoro.prompts.DynamicPromptValueContext context,
        com.ralnoro.storage.valueprovider.ValueType type) throws com.ralnoro.storage.valueprovider.ValueProviderException { return getValues(locale); }
}
