package com.ralnoro.analytics.forecasting.midtier.impl.server.code;

import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierService;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileResourceType;

/**
 * Service implementation for the code package for the HPF Midtier. 
 *
 */
public class ODSService extends MidtierService {	
	/**
	 * Constructor.
	 *
	 * @param midtier MidtierContext to be used within the service.
	 */
	public ODSService(MidtierContext midtier) {
		super(midtier);
	}
	
	/**
	 * Gets the ODS XML results from a SAS program.
	 * 
	 * @param request Current request context.
	 * @param procStatement SAS code that includes a PROC step.
	 * @return Three byte arrays containing the DATAXML content, the GRAPHXML content and null.
	 */
	public byte[][] getODSXML(MidtierRequestContext request, String procStatement) {
		// The submitted code is expected to write to the DATAXML and GRAPHXML filerefs. The error
		// flag from submitCode is ignored, so both are read even after log errors, and the log is
		// always saved.
		assertEnvironment(request, true);
		
		//	Submit the statement.
		midtier.services.code.submitCode(request, procStatement, true, true);
		
		//	Extract the XML and return it hierarchically.
		final byte dataXML[] = request.session.server.getBufferedBinaryContents("DATAXML", MVAFileResourceType.FILEREF);
		final byte graphXML[] = request.session.server.getBufferedBinaryContents("GRAPHXML", MVAFileResourceType.FILEREF);
		
		// The third element is always null.
		return new byte[][] { dataXML, graphXML, null };
	}
	
	/**
	 * Gets the ODS HTML results from a SAS program.
	 *  
	 * @param request Current request context.
	 * @param procStatement SAS code that includes a PROC step.
	 * @return HTML content.
	 */
	public byte[] getODSHTML(MidtierRequestContext request, String procStatement) {
		// Only DATAXML is read, so the HTML output must be routed to that fileref.
		assertEnvironment(request, true);
		
		//	Submit the statement.
		midtier.services.code.submitCode(request, procStatement, true, true);
		
		//	Extract the contents of the DATAXML fileref.
		return request.session.server.getBufferedBinaryContents("DATAXML", MVAFileResourceType.FILEREF);
	}
	
}
