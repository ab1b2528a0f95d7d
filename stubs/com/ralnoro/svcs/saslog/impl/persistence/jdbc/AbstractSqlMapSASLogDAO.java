// Stand-in for the platform's com.ralnoro.svcs.saslog.impl.persistence.jdbc.AbstractSqlMapSASLogDAO (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.svcs.saslog.impl.persistence.jdbc;

public class AbstractSqlMapSASLogDAO
{
    public AbstractSqlMapSASLogDAO() { }
    public AbstractSqlMapSASLogDAO(java.lang.String a0) { }
    public <T> T getNamespaceQualifiedOperation(java.lang.String a0) { return null; }
    public <T> T getSqlSession() { return null; }
}
