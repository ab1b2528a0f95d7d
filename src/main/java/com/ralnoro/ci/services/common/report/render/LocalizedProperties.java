package com.ralnoro.ci.services.common.report.render;

/**
 * The localized words that a renderer puts on its pages: the page label, the "page x of y" format
 * ({0} this page, {1} the number of pages), the title of the table of contents and the label of its
 * section column.
 */
public class LocalizedProperties {

	private final String pageText;
	private final String pageXofY;
	private final String tocText;
	private final String reportSectionText;

	public LocalizedProperties(String pageText, String pageXofY, String tocText, String reportSectionText) {
		this.pageText = pageText;
		this.pageXofY = pageXofY;
		this.tocText = tocText;
		this.reportSectionText = reportSectionText;
	}

	public String getPageText() {
		return pageText;
	}

	public String getPageXofY() {
		return pageXofY;
	}

	public String getTocText() {
		return tocText;
	}

	public String getReportSectionText() {
		return reportSectionText;
	}
}
