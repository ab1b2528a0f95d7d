/*
 * Copies the xmlFile request parameter, unchanged and possibly null, into the model as
 * modattrXMLFileName for the view, and wraps any exception in a QueuingException.
 */
package com.ralnoro.analytics.mfg.queue.dcwebapp.controller;

import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class XMLFileController extends BaseNavigationController {

	@Override
	protected String getViewTitleKey() {
		return "jobStat.getXmlFile.title.txt";
	}

	@Override
	protected void initializeModel(Map<String, Object> model, HttpServletRequest request) throws QueuingException {
		try {

			String filePath = request.getParameter("xmlFile");
			model.put("modattrXMLFileName", filePath);

		} catch (Exception e) {
			throw new QueuingException("Failed to initialize the model for " + getClass().getName(), e);
		}
	}
}
