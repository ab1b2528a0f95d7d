/*
 * Adds a flow diagram image to the report as its own section. addToReport passes the image bytes
 * to the renderer under a name made of "Diagram", the current time in milliseconds and ".png".
 * When the renderer does not embed the bytes, they are wrapped in an MAReportImageResource and
 * returned for the caller to store.
 */
package com.ralnoro.analytics.crm.flow.report;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.ImageReportDO;
import com.ralnoro.analytics.crm.persistence.MAReportImageResource;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.ci.services.common.report.render.Renderer;

import java.util.ArrayList;
import java.util.List;

public class ImageReportBuilder extends FlowReportBuilder {

	/**
	 * Builds a time-stamped name for the image file.
	 */
	private String createImageName() {
		return "Diagram" + System.currentTimeMillis() + ".png";
	}

	public ImageReportBuilder(CIFlow ciFlow, Renderer renderer) {
		super(ciFlow, renderer);
	}

	
	@Override
	public List addToReport(MAReportDO report, BaseDO presentDO)
			throws ApplicationException {
		// presentDO must be an ImageReportDO, or the cast throws and addReport reports the
		// failure.
		ImageReportDO irDO = (ImageReportDO) (Object) (presentDO);
		List resources = new ArrayList();
		String imageName = createImageName();
		boolean bytesEmbedded = getRenderer().addImage(report.getId(),
				imageName, irDO.getImageData());
		// Only an image that was not embedded produces a resource; an embedded image leaves the
		// returned list empty.
		if (!bytesEmbedded) {
			MAReportImageResource imageRes = new MAReportImageResource(
					imageName, irDO.getImageData());
			resources.add(imageRes);
		}
		
		return resources;
	}


	@Override
	public String getTitle(BaseDO presentDO) {
		return FlowResources.getResource("ImageReport.sectionName.txt");
	}
	

}
