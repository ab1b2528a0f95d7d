package com.ralnoro.ci.services.common.report.render;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * What a renderer is given for a whole report: its locale, its localized words, the section names of
 * its table of contents (none: no table of contents) and whether it has a cover page.
 */
public class RendererProperties {

	private final Locale locale;
	private final LocalizedProperties localizedProperties;
	private final List<String> tableOfContents;
	private final boolean includeCoverPage;

	public RendererProperties(Locale locale, LocalizedProperties localizedProperties, List<String> tableOfContents,
			boolean includeCoverPage) {
		this.locale = null == locale ? Locale.getDefault() : locale;
		this.localizedProperties = localizedProperties;
		this.tableOfContents = null == tableOfContents ? new ArrayList<String>() : tableOfContents;
		this.includeCoverPage = includeCoverPage;
	}

	public Locale getLocale() {
		return locale;
	}

	public List<String> getTableOfContents() {
		return tableOfContents;
	}

	public boolean getIncludeTableOfContents() {
		return !tableOfContents.isEmpty();
	}

	public boolean getIncludeCoverPage() {
		return includeCoverPage;
	}

	public String getPageText() {
		return null == localizedProperties ? "" : localizedProperties.getPageText();
	}

	public String getPageXofY() {
		return null == localizedProperties ? "{0} / {1}" : localizedProperties.getPageXofY();
	}

	public String getTocText() {
		return null == localizedProperties ? "" : localizedProperties.getTocText();
	}

	public String getReportSectionText() {
		return null == localizedProperties ? "" : localizedProperties.getReportSectionText();
	}
}
