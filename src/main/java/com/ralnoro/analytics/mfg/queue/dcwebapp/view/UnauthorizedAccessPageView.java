package com.ralnoro.analytics.mfg.queue.dcwebapp.view;

import java.util.Map;

/**
 * Writes only a single paragraph from the unauthorized-access resource key.
 */
public class UnauthorizedAccessPageView extends BaseEmbeddedHtmlView
{
//	------------------------------------------------------------------------------
//		Class Methods
//	------------------------------------------------------------------------------
	@Override
	protected void getPageContent(StringBuffer sb, Map<String, Object> model) throws Exception
	{
		// No additional HTML fluff
		writePara(sb, "jobStat.unauthorized.txt");
	}   // end getPageContent()

}   // end Class UnauthorizedAccessPageView
