/*
 * Export data that carries a print setup object for PDF output.
 */
package com.ralnoro.analytics.riskhp.mid.data;

public class ExportPDFData extends ExportData {
	public PrintSetupVO printSetupVO;
}
