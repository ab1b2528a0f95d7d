/*
 * Carries two optional export settings, a report header and a character encoding, as plain
 * settable fields. Both stay null until set, and the getters return them with no default.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;

/**
 * <CODE>ExportAnalysisOptions</CODE> holds the options
 * used when exporting an analysis.
 */
public class ExportAnalysisOptions extends BaseDTO {

	private static final long serialVersionUID = 16576L;
	
	private String _reportHeader;
	private String _characterEncoding;
	
	public String getReportHeader() {
		return _reportHeader;
	}
	
	public void setReportHeader(String reportHeader) {
		this._reportHeader = reportHeader;
	}
	
	public String getCharacterEncoding() {
		return _characterEncoding;
	}
	
	/**
	 * Any string, including null, is accepted; nothing here checks it against known encodings.
	 */
	public void setCharacterEncoding(String characterEncoding) {
		this._characterEncoding = characterEncoding;
	}
	
}
