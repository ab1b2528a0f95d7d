/*
 * Produces the HTML header for a flow report as a centred two-row table. The first row holds the
 * report name in bold and the second a localized date line built from the current time.
 * fetchResources fills the template by token replacement and returns the result as a
 * single-element list.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.report.client.MAReportDO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Build the HTML page data for use in a report header.
 * 
 */
public class ReportHeaderBuilder extends FlowReportBuilder {

	/**
	 * Placeholders in HEADER_TEMPLATE. Each occurs once in the template, so one replacement per
	 * token fills it.
	 */
	private static final String TOKEN_REPORT_TITLE = "@REPORT_TITLE@";

	private static final String TOKEN_REPORT_SUBTITLE1 = "@REPORT_SUBTITLE1@";

	private static final String HEADER_TEMPLATE = "<CENTER><br><TABLE cellspacing=1 cellpadding=1 rules=NONE frame=VOID border=0 width=100% bgcolor=\"#FFFFFF\">"
	// Row 1
			+ "  <TR>"
			+ "     <TD ALIGN=CENTER bgcolor=\"#FFFFFF\">"
			+ "      <font face=\"sansserif\" size=\"5\" color=\"#002288\">"
			+ "        <b>"
			+ TOKEN_REPORT_TITLE
			+ "</b>"
			+ "      </font>"
			+ "    </TD>"
			+ "  </TR>"
			// Row 2
			+ "  <TR>"
			+ "     <TD ALIGN=CENTER bgcolor=\"#FFFFFF\">"
			+ "      <font face=\"sansserif\" size=\"3\" color=\"#000000\">"
			+ TOKEN_REPORT_SUBTITLE1
			+ "      </font>"
			+ "    </TD>" + "  </TR>" + "</TABLE></CENTER><br>";

	/**
	 * Standard constructor, requires the flow that is currently running.
	 * 
	 * @param ciFlow
	 */
	public ReportHeaderBuilder(CIFlow ciFlow) {
		super(ciFlow);
	}

	@Override
	public List fetchResources(MAReportDO report, BaseDO reportDO)
			throws ApplicationException {
		List resources = new ArrayList();

		// Only the report name is read from the arguments, and the date is taken at the moment of
		// the call.
		String html = buildHeader(report.getReportName(), new Date());
		// The header HTML is the only resource in the list.
		resources.add(html);
		return resources;
	}

	private String buildHeader(String title, Date creationDate)
			throws ApplicationException {
		String html = HEADER_TEMPLATE;
		// The title goes through prepareString before insertion, whereas the subtitle from the
		// resource bundle is inserted as returned.
		html = replaceToken(html, TOKEN_REPORT_TITLE, prepareString(title));

		// Formats the creation date first, then passes it as the single argument to the resource
		// pattern that yields the subtitle line.
		String subtitle = FlowResources.getResource(
				"SummaryReport.subTitle.date.fmt",
				new Object[] { TextFormatter.formatDateTime(creationDate) });
		html = replaceToken(html, TOKEN_REPORT_SUBTITLE1, subtitle);
		return html;
	}
}
