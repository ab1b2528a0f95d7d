/*
 * Provides static creation methods for the export metadata, export and export rule types. Each
 * method returns a new instance of this package's implementation class through its public
 * interface, so callers depend only on the interface.
 */
package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.Export;
import com.ralnoro.iquery.metadata.business.ExportProperties;
import com.ralnoro.iquery.metadata.business.ExportRule;
import com.ralnoro.iquery.metadata.business.ExportSelectionMetadata;
import com.ralnoro.iquery.metadata.business.ExportType;
import com.ralnoro.iquery.metadata.business.ExportUploadMetadata;

public class ExportMetadataFactory {

	public static ExportSelectionMetadata newExportMetadataOlap(
			DataSelection dataSelection) throws MetadataException {
		return new ExportMetadataSelOlapImpl(dataSelection);
	}

	public static ExportSelectionMetadata newExportMetadataRelational(
			DataSelection dataSelection) throws MetadataException {
		return new ExportMetadataSelRelationalImpl(dataSelection);
	}

	/**
	 * The uploaded metadata is built from the upload selection, the pre-summarized flag and an
	 * existing selection metadata.
	 */
	public static ExportUploadMetadata newExportMetadataUploaded(
			DataSelection uploadDataSelection, boolean preSummarizedData,
			ExportSelectionMetadata metadataSelectionInterface)
			throws MetadataException {
		return new ExportMetadataUploadedImpl(uploadDataSelection,
				preSummarizedData, metadataSelectionInterface);
	}

	public static Export newExportOlap(BusinessModel businessModel,
			ExportType usage, ExportProperties... properties)
			throws MetadataException {
		return new ExportOlapImpl(businessModel, usage, properties);
	}

	public static Export newExportRelational(BusinessModel businessModel,
			ExportType usage, ExportProperties... properties)
			throws MetadataException {
		return new ExportRelationalImpl(businessModel, usage, properties);
	}

	public static ExportRule newExportRule(BusinessModel businessModel) {
		// Casts to AbstractBusinessModel, so any other BusinessModel implementation raises
		// ClassCastException.
		return new ExportRuleImpl((AbstractBusinessModel) businessModel);
	}
}
