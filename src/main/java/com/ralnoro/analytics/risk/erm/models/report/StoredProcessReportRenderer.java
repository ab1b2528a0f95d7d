package com.ralnoro.analytics.risk.erm.models.report;

import java.io.Writer;

import javax.servlet.http.HttpServletRequest;

/**
 * Renders the result of a live report's stored process as HTML. The run action puts the renderer
 * on the request for the report view, which calls render with its writer.
 */
public interface StoredProcessReportRenderer {

	public void render(HttpServletRequest request, Writer writer)
			throws Exception;
}
