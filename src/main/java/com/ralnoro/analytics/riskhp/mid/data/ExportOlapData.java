package com.ralnoro.analytics.riskhp.mid.data;

import com.ralnoro.dataservices.olap.OLAPViewData;

/**
 * Acts as a storage object for table query data in its native olap form.
 */
public class ExportOlapData extends ExportExcelData {
	public OLAPViewData olapViewData;

	/**
	 * This form leaves olapViewData null for later assignment.
	 */
	public ExportOlapData() {}

	public ExportOlapData(OLAPViewData ovd) {
		olapViewData = ovd;
	}

}
