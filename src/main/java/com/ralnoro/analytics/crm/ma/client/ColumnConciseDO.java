/*
 * Holds one table column's name, description, type and length as a data object, and copies those
 * four values into a ColumnConciseVO, whose public fields the client reads.
 */
package com.ralnoro.analytics.crm.ma.client;

import com.ralnoro.analytics.crm.client.BaseDO;

/**
 * A column of a library table: name, description, type and length.
 */
public class ColumnConciseDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    private String _name;

    private String _description;

    private String _type;

    private int _length;

    public ColumnConciseDO() {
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

    public String getType() {
        return _type;
    }

    public void setType(String type) {
        _type = type;
    }

    public int getLength() {
        return _length;
    }

    public void setLength(int length) {
        _length = length;
    }

    /**
     * Builds a new value object on each call; the length is an int, so a length that was never set
     * is copied as 0 rather than null.
     */
    public ColumnConciseVO toColumnConciseVO() {
        ColumnConciseVO vo = new ColumnConciseVO();
        vo.name = _name;
        vo.description = _description;
        vo.type = _type;
        vo.length = _length;
        return vo;
    }
}
