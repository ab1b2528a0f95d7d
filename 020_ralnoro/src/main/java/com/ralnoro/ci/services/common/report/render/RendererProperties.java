package com.ralnoro.ci.services.common.report.render;

import java.util.List;
import java.util.Locale;

public class RendererProperties {
	private boolean includeTableOfContents;
	private Object tableOfContents;
	private boolean includeCoverPage;
	private String pageXofY;
	private String tocText;
	private Object reportSectionText;
	private Object pageText;
	private Locale locale;

	public RendererProperties() {
	}

	public boolean getIncludeTableOfContents() {
		return includeTableOfContents;
	}

	public Object getTableOfContents() {
		return tableOfContents;
	}

	public boolean getIncludeCoverPage() {
		return includeCoverPage;
	}

	public String getPageXofY() {
		return pageXofY;
	}

	public String getTocText() {
		return tocText;
	}

	public Object getReportSectionText() {
		return reportSectionText;
	}

	public Object getPageText() {
		return pageText;
	}

	public Locale getLocale() {
		return locale;
	}

}
