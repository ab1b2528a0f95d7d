/*
 * Holds the settings shared by every table export: the export type, the metadata of the exported
 * table and a character encoding name. Subclasses add either literal rows or a filter and sort
 * order. Nothing is validated, and each field stays null until its setter is called.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.table.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;

public abstract class ExportTableOptions extends BaseDTO {

	private TableExportType _exportType;
	private TableMetadata _tableMeta;
	private String _characterEncoding;

	// Setters and Getters
	public TableMetadata getTableMeta() {
		return _tableMeta;
	}

	public void setTableMeta(TableMetadata tableMeta) {
		_tableMeta = tableMeta;
	}

	public TableExportType getExportType() {
		return _exportType;
	}

	public void setExportType(TableExportType exportType) {
		this._exportType = exportType;
	}

    public String getCharacterEncoding() {
        return _characterEncoding;
    }

    public void setCharacterEncoding(String characterEncoding) {
        _characterEncoding = characterEncoding;
    }
	
}
