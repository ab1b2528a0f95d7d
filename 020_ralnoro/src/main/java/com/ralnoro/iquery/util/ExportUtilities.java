package com.ralnoro.iquery.util;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceFactory;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.Export;
import com.ralnoro.iquery.metadata.business.ExportProperties;
import com.ralnoro.iquery.metadata.business.ExportRule;
import com.ralnoro.iquery.metadata.business.ExportType;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.InformationMapFactory;
import com.ralnoro.iquery.metadata.business.impl.ExportMetadataFactory;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.session.SessionContextInterface;

import org.apache.log4j.Logger;

/**
 * Helper class for building exports
 */
@SASScope
public class ExportUtilities
{
	@SuppressWarnings("unused")
	private static final Logger _logger = Logger.getLogger(ExportUtilities.class);

	/**
	 * Uses the businessModel and usage to create and store a new Export object.
	 *
	 * @param businessModel The BusinessModel being used for the export
	 * @param usage The usage of the export
	 * @param properties Properties to apply to the Export object
	 * @return NewExport object
	 * @throws MetadataException
	 */
	public static Export newExport(BusinessModel businessModel, ExportType usage, ExportProperties... properties) throws MetadataException
	{
		// The export is wrapped in a new rule, and the rule is added to the model before
		// returning, so the returned export is already registered with the model.
		Export newExport = newExportObject(businessModel, usage, properties);

		ExportRule exportRule = newExportRuleObject(businessModel);
		exportRule.setExport(newExport);

		businessModel.addBusinessRule(exportRule);

		return newExport;
	}

	/**
	 * Uses the DataSelection and usage to create and store a new Export object.
	 *
	 * @param selection The DataSelection being used for the export
	 * @param usage The usage of the export
	 * @param properties Properties to apply to the Export object
	 * @return NewExport object
	 * @throws MetadataException
	 */
	public static Export newExport(DataSelection selection, ExportType usage, ExportProperties... properties) throws MetadataException
	{
		BusinessModel businessModel = selection.getBusinessModel();
		// The export is registered with the selection's business model, not with the selection
		// itself.
		Export newExport = newExport(businessModel, usage, properties);

		return newExport;
	}

	/**
	 * Using the infoMapName and usage to create and store a new Export object.
	 *
	 * @param infoMapName Path of the information map being used for the export
	 * @param session The current session
	 * @param usage The usage of the export
	 * @param properties Properties to apply to the Export object
	 * @return NewExport object
	 * @throws MetadataException
	 */
	public static Export newExport(String infoMapName, SessionContextInterface session, ExportType usage, ExportProperties... properties) throws MetadataException
	{
		// Each call creates a new metadata service and loads the map by its path in the given
		// session.
		IntelligentQueryMetadataServiceInterface iqService = IntelligentQueryMetadataServiceFactory.newService();
        PathUrl mapURL = new PathUrl (infoMapName);
		InformationMap infoMap = InformationMapFactory.getInstance().newInformationMap(session, iqService, mapURL);

		Export newExport = newExport(infoMap, usage, properties);

		return newExport;

	}

	/**
	 * Creates a new ExportRule object holding a new Export object built from the businessModel and usage
	 *
	 * @param businessModel The BusinessModel being used for the export
	 * @param usage The usage of the export
	 * @param properties Properties to apply to the Export object
	 * @return ExportRule object
	 * @throws MetadataException
	 */
	public static ExportRule newExportRuleObject(BusinessModel businessModel, ExportType usage, ExportProperties... properties) throws MetadataException
	{
		// Unlike newExport, the rule is not added to the business model. The caller has to add it.
		ExportRule exportRule = newExportRuleObject(businessModel);

		Export newExport = newExportObject(businessModel, usage, properties);

		exportRule.setExport(newExport);

		return exportRule;
	}

	/**
	 * Creates a new Export object using the businessModel, usage and properties
	 *
	 * @param businessModel The BusinessModel being used for the export
	 * @param usage The usage of the export
	 * @param properties Properties to apply to the Export object
	 * @return NewExport object
	 * @throws MetadataException
	 */
	public static Export newExportObject(BusinessModel businessModel, ExportType usage, ExportProperties... properties) throws MetadataException
	{
		Export newExport;

		// OLAP models get an OLAP export. Every other structure gets a relational one.
		boolean isOlap = businessModel.getStructure().isOLAP();
		if (isOlap)
		{
			newExport = ExportMetadataFactory.newExportOlap(businessModel, usage, properties);
		}
		else
		{
			newExport = ExportMetadataFactory.newExportRelational(businessModel, usage, properties);
		}

		return newExport;
	}

	/**
	 * Uses the businessModel to create a new ExportRule object
	 *
	 * @param businessModel The BusinessModel being used for the export
	 * @return ExportRule object
	 */
	public static ExportRule newExportRuleObject(BusinessModel businessModel)
	{
		// The rule is created without an export. Callers set it with setExport.
		return ExportMetadataFactory.newExportRule(businessModel);
	}
}
