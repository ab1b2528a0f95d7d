// Stand-in for the platform's com.ralnoro.services.information.metadata.ColumnAttributes (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.services.information.metadata;

public class ColumnAttributes
{
    public ColumnAttributes() { }
    public <T> T getSasColumnLength() { return null; }
    public <T> T getSasColumnType() { return null; }
    public <T> T setSasColumnLength(int a0) { return null; }
    public <T> T setSasColumnLength(java.lang.Integer a0) { return null; }
    public <T> T setSasColumnName(java.lang.String a0) { return null; }
    public <T> T setSasColumnType(java.lang.String a0) { return null; }
    public <T> T getColumnName() { return null; }
}
