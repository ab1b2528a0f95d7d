// Stand-in for the platform's com.ralnoro.services.information.metadata.ColumnAttributes (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.services.information.metadata;

public class ColumnAttributes
{
    public ColumnAttributes() { }
    private Integer sasColumnLength;
    private String sasColumnType;
    @SuppressWarnings("unchecked")
    public <T> T getSasColumnLength() { return (T) sasColumnLength; }
    @SuppressWarnings("unchecked")
    public <T> T getSasColumnType() { return (T) sasColumnType; }
    public <T> T setSasColumnLength(int length) { sasColumnLength = length; return null; }
    public <T> T setSasColumnLength(java.lang.Integer length) { sasColumnLength = length; return null; }
    public <T> T setSasColumnName(java.lang.String name) { sasColumnName = name; return null; }
    public <T> T setSasColumnType(java.lang.String type) { sasColumnType = type; return null; }
    public String getColumnName() { return sasColumnName; }

    // ---- members used by the CRM core
    private String sasColumnName;
    private String description;
    private String sasFormat;
    private String sasInformat;
    private String columnType;
    private int columnLength;
    public String getSasColumnName() { return sasColumnName; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getSasFormat() { return sasFormat; }
    public void setSasFormat(String sasFormat) { this.sasFormat = sasFormat; }
    public String getSasInformat() { return sasInformat; }
    public void setSasInformat(String sasInformat) { this.sasInformat = sasInformat; }
    public String getColumnType() { return columnType; }
    public void setColumnType(String columnType) { this.columnType = columnType; }
    public int getColumnLength() { return columnLength; }
    public void setColumnLength(int columnLength) { this.columnLength = columnLength; }
}
