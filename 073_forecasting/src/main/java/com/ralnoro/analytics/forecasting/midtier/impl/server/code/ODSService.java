package com.ralnoro.analytics.forecasting.midtier.impl.server.code;

import com.ralnoro.analytics.timeseries.workspace.file.MVAFileResourceType;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierService;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;

/**
 * <code>ODSService</code> runs PROC statements on the SAS server and
 * returns the ODS content they write to the DATAXML and GRAPHXML filerefs.
 */
public class ODSService extends MidtierService
{
	/**
	 * Construct the service on the provided Midtier context.
	 * @param context Context for service. Must not be null.
	 */
	public ODSService(MidtierContext context)
	{
		super(context);
	}

	/**
	 * Returns ODS data and graph XML.
	 * 
	 * @param procStatement PROC statement to run. For convenience, the server also sends ODS XML data information
	 * @return byte[3] array that contains DataXML, GraphXML, and a structure entry that is always null
	 */
	public byte[][] getODSXML(MidtierRequestContext request, String procStatement)
	{
		assertEnvironment(request, true);
		// Always false, so the filename statements and the %HPF_odsxmlfn call never run. When
		// true, DATAXML and GRAPHXML are pointed at local files after the PROC.
		boolean debugWithExternalFiles = false;
		if (debugWithExternalFiles)
			procStatement += "filename GRAPHXML 'C:\\temp\\view.xml';\n" + //$NON-NLS-1$
					"filename DATAXML 'C:\\temp\\data.xml';\n"; //$NON-NLS-1$
		// The error flag is ignored, so the filerefs are read even after log errors.
		midtier.services.code.submitCode(request, procStatement, true, true);

		// Read after submission, so the contents come from this run.
		byte[] dataXML = request.session.server.contentHandler.getBinaryContents("DATAXML", MVAFileResourceType.FILEREF);
		byte[] graphXML = request.session.server.contentHandler.getBinaryContents("GRAPHXML", MVAFileResourceType.FILEREF);

		if (debugWithExternalFiles)
			midtier.services.code.submitCode(request, "%HPF_odsxmlfn();\n", true, true);

		// The third slot is always null.
		byte[] structXML = null;
		return new byte[][] { dataXML, graphXML, structXML };
	}

	/**
	 * Returns ODS HTML for the run code
	 * 
	 * @param procStatement PROC statement to run. For convenience, the server also sends ODS XML data information
	 * @return contents of the DATAXML fileref
	 */
	public byte[] getODSHTML(MidtierRequestContext request, String procStatement)
	{
		assertEnvironment(request, true);
		// Only DATAXML is returned, and log errors do not stop the read.
		midtier.services.code.submitCode(request, procStatement, true, true);
		//TODO: verify the proc statement contains odshtml external file alias as well
		return request.session.server.contentHandler.getBinaryContents("DATAXML", MVAFileResourceType.FILEREF);
	}
}
