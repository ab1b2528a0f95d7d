/*
 * Holds seven independent strings (subject id, libname, libref, engine, schema, table and connect
 * statement) as a serializable bean. Each field has a plain getter and setter with no checks
 * across fields, so callers decide which fields to fill and in what order.
 */
package com.ralnoro.analytics.crm.custdata.datapattern;

import java.io.Serializable;

//===========================================================
/**
 * Class not supported. For internal use only. 
 * @exclude
 */
//===========================================================
public class MAInfoData implements Serializable
{
    /**
     * Kept constant so serialized instances stay readable across compatible changes to the fields.
     */
    static final long serialVersionUID = 1L;
    private String _subjectId;
    private String _libname;
    private String _libref;
    private String _engine;
    private String _schema;
    private String _table;
    /**
     * Stored and returned exactly as given; nothing in this class parses or runs it.
     */
    private String _connectStatement;

    /**
     * Every field stays null until it is set; no setter validates its value.
     */
    public MAInfoData()
    {
    }

    /**
     * Only the subject id is set here; the other six fields start null, so callers must set them
     * before reading them.
     */
    public MAInfoData(String subjectId)
    {
        // Goes through the public setter, so a subclass that overrides setSubjectId also sees this
        // value.
        setSubjectId(subjectId);
    }

    public String getSubjectId()
    {
        return _subjectId;
    }

    public void setSubjectId(String subjectId)
    {
        _subjectId = subjectId;
    }

    public String getLibname()
    {
        return _libname;
    }

    public void setLibname(String libname)
    {
        _libname = libname;
    }

    public String getLibref()
    {
        return _libref;
    }

    public void setLibref(String libref)
    {
        _libref = libref;
    }

    public String getEngine()
    {
        return _engine;
    }

    public void setEngine(String engine)
    {
        _engine = engine;
    }

    public String getSchema()
    {
        return _schema;
    }

    public void setSchema(String schema)
    {
        _schema = schema;
    }

    public String getTable()
    {
        return _table;
    }

    public void setTable(String table)
    {
        _table = table;
    }

    public String getConnectStatement()
    {
        return _connectStatement;
    }

    public void setConnectStatement(String connectStatement)
    {
        _connectStatement = connectStatement;
    }
}
