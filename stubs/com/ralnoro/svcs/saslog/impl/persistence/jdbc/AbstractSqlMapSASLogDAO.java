// Stand-in for the platform's com.ralnoro.svcs.saslog.impl.persistence.jdbc.AbstractSqlMapSASLogDAO (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call. Its SQL session is MyBatis's (Maven Central); no
// session is set up here, so getSqlSession answers null.
package com.ralnoro.svcs.saslog.impl.persistence.jdbc;

public class AbstractSqlMapSASLogDAO
{
    private java.lang.String namespace;

    public AbstractSqlMapSASLogDAO() { }
    public AbstractSqlMapSASLogDAO(java.lang.String sqlMapNamespace) { namespace = sqlMapNamespace; }
    public java.lang.String getNamespaceQualifiedOperation(java.lang.String operation) { return namespace == null ? operation : namespace + "." + operation; }
    public org.apache.ibatis.session.SqlSession getSqlSession() { return null; }
}
