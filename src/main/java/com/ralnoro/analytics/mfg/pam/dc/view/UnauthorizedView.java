package com.ralnoro.analytics.mfg.pam.dc.view;

import java.util.Map;

/**
 * View for informing users that they are unauthorized to view the page or
 * perform the action requested.
 */
public class UnauthorizedView extends BaseEmbeddedHtmlView {

	/**
	 * Renders only a localized heading, with no links or further actions.
	 */
	@Override
	protected void getPageContent(StringBuffer sb, Map<String, Object> model) throws Exception {
		sb.append("<h4>").append(RB.getStringResource("unauthorizedView.title.txt")).append("</h4>");
	}

}
