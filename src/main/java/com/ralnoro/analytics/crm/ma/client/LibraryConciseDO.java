/*
 * Holds a library's libref, name, description, metadata ID, LIBNAME statement and table list as a
 * data object, and converts it to a LibraryConciseVO for the client. The conversion copies only
 * the libref, name, description and tables, each table through its own toTableConciseVO, so the
 * metadata ID and the statement are not carried over.
 */
package com.ralnoro.analytics.crm.ma.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.ArrayList;
import java.util.List;

/**
 * A library: its libref, name and description, its metadata ID, the LIBNAME statement that
 * assigns it, and its tables.
 */
public class LibraryConciseDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    private String _libref;

    private String _name;

    private String _description;

    private String _metadataId;

    private String _libStatement;

    /**
     * Starts as an empty list, so a new library converts to an empty table list; setTables may
     * replace it with null.
     */
    private List<TableConciseDO> _tables = new ArrayList<TableConciseDO>();

    public LibraryConciseDO() {
    }

    public String getLibref() {
        return _libref;
    }

    public void setLibref(String libref) {
        _libref = libref;
    }

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    public String getDescription() {
        return _description;
    }

    public void setDescription(String description) {
        _description = description;
    }

    public String getMetadataId() {
        return _metadataId;
    }

    public void setMetadataId(String metadataId) {
        _metadataId = metadataId;
    }

    public String getLibStatement() {
        return _libStatement;
    }

    public void setLibStatement(String libStatement) {
        _libStatement = libStatement;
    }

    public List<TableConciseDO> getTables() {
        return _tables;
    }

    public void setTables(List<TableConciseDO> tables) {
        _tables = tables;
    }

    public LibraryConciseVO toLibraryConciseVO() {
        LibraryConciseVO vo = new LibraryConciseVO();
        vo.libref = _libref;
        vo.name = _name;
        vo.description = _description;
        // A null table list, which only setTables(null) can produce, leaves vo.tables untouched
        // instead of failing in the loop; an empty list yields an empty one.
        if (_tables != null) {
            vo.tables = new ArrayList<TableConciseVO>();
            for (TableConciseDO table : _tables) {
                vo.tables.add(table.toTableConciseVO());
            }
        }
        return vo;
    }
}
