/*
 * Mutable description of one table column: name, label, type, length, format, informat,
 * nullability and a last-update timestamp. Plain setters fill it and getters read it back, and
 * _clone produces an independent copy field by field. These objects are the column entries that
 * MetadataTableInfoImpl stores and indexes.
 */
package com.ralnoro.bidata.model;

import com.ralnoro.bidatacache.MetadataColumnInfo;

import java.util.Date;

public class MetadataColumnInfoImpl implements MetadataColumnInfo {

    private static final long serialVersionUID = 10031L;
    /**
     * Milliseconds since the epoch. getLastUpdate wraps the value in a fresh Date on each call, so
     * changing the returned Date never alters the stored value.
     */
    private long lastUpdate;
    private String name;
    private String label;
    private String sasColumnType;
    private int sasColumnLength;
    private String sasFormat;
    private String sasInformat;
    private boolean _isNullable;

    public void setLastUpdate(final long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public Date getLastUpdate() {
        return new Date(lastUpdate);
    }

    public long getLastUpdateAsLong() {
        return lastUpdate;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setSasColumnType(final String sasColumnType) {
        this.sasColumnType = sasColumnType;
    }

    public String getSasColumnType() {
        return sasColumnType;
    }

    public void setSasColumnLength(final int sasColumnLength) {
        this.sasColumnLength = sasColumnLength;
    }

    public int getSasColumnLength() {
        return sasColumnLength;
    }

    public void setSasFormat(final String sasFormat) {
        this.sasFormat = sasFormat;
    }

    public String getSasFormat() {
        return sasFormat;
    }

    public void setSasInformat(final String sasInformat) {
        this.sasInformat = sasInformat;
    }

    public String getSasInformat() {
        return sasInformat;
    }

    public void setIsNullable(final boolean nullable) {
        this._isNullable = nullable;
    }

    public boolean isNullable() {
        return this._isNullable;
    }

    /**
     * Copies all eight instance fields into a new object; the strings are shared, which is
     * harmless since they are immutable. Called on a MetadataColumnInfoWithIdImpl, the copy is a
     * plain MetadataColumnInfoImpl without the repository id, so MetadataTableInfoImpl.setColumns
     * would index it by name only.
     */
    public MetadataColumnInfoImpl _clone() {

        final MetadataColumnInfoImpl __clone = new MetadataColumnInfoImpl();
        __clone.lastUpdate = this.lastUpdate;
        __clone.name = this.name;
        __clone.label = this.label;

        __clone.sasColumnType = this.sasColumnType;
        __clone.sasColumnLength = this.sasColumnLength;
        __clone.sasFormat = this.sasFormat;
        __clone.sasInformat = this.sasInformat;
        __clone._isNullable = this._isNullable;

        return __clone;
    }
}
