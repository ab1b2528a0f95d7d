package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.ExportColumn;
import com.ralnoro.iquery.metadata.business.ExportDiscoveryType;
import com.ralnoro.iquery.metadata.business.ExportGeneralMetadata;
import com.ralnoro.iquery.metadata.business.ExportHierarchy;
import com.ralnoro.iquery.metadata.business.ExportLevel;
import com.ralnoro.iquery.metadata.business.ExportOlapMetadata;
import com.ralnoro.iquery.metadata.business.QualifiedLevel;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.StringExpressionUtil;
import com.ralnoro.iquery.metadata.physical.Hierarchy;
import com.ralnoro.iquery.metadata.physical.Level;

import java.util.List;

/**
 * An implementation of a factory that finds {@link ExportLevel}s in the metadata.
 *
 * <p>Supports the {@link DiscoverLevels#AvailableLevels}.
 * This discovery type requires that the export metadata is an {@link ExportOlapMetadata}.</p>
 */
public class ExportLevelFactory
	extends ExportObjectFactoryAbstract<Level, ExportLevel>
{
	public static enum DiscoverLevels
	implements ExportDiscoveryType
	{
		/** Discover the levels that are available in the OLAP export metadata. */
		AvailableLevels;
	}// enum
	/**
	 * Created eagerly when the class loads; the private constructor keeps it the only instance.
	 */
	private static final ExportLevelFactory SINGLETON_FACTORY = new ExportLevelFactory();

	private ExportLevelFactory()
	{
		// Implement the singleton pattern.
	}

	/**
	 * Get the unique instance of this singleton.
	 * @return the unique instance of this singleton
	 */
	public static ExportLevelFactory getSingleton()
	{
		return SINGLETON_FACTORY;
	}

	private ExportLevel createExportObject(
		Level objectToExport,
		String uniqueExportName,
		ExportGeneralMetadata exportMetadata)
	throws MetadataException
	{
		ExportColumn exportColumn;
		ExportHierarchy owningExportHierarchy;
		// Precondition: the metadata must be an ExportOlapMetadata. This cast is not guarded here,
		// unlike the type checks in find and discoverUnderlyingObjects.
		ExportOlapMetadata olapMetadata = (ExportOlapMetadata)exportMetadata;

		// Get the level's text, then find the ExportColumn that holds the qualified column in
		// exportMetadata that has the same text.
		if(objectToExport instanceof QualifiedLevel)
		{
			QualifiedLevel qLevel = (QualifiedLevel)objectToExport;
			String qLevelText = StringExpressionUtil.getInstance().getText(qLevel);
			List<ExportColumn> exportColumnsAvailable = olapMetadata.getExportColumnsAvailable();
			ExportColumn matchingColumn = null;

			// Match based on the exact expression...
			for(ExportColumn exportColumnAvailable : exportColumnsAvailable)
			{
				// Make sure the indirect physical object and the direct physical object are equivalent.
				// Two methods are used to make sure it is found.
				DataItem dataItem = exportColumnAvailable.getUnderlyingObject();
				ExpressionInterface expression = dataItem.getExpression();
				// Both tests run in one pass, so the first column matching either by object
				// equality or by text wins.
				if(expression.equals(qLevel))
				{
					matchingColumn = exportColumnAvailable;
					break;
				}// if

				String exprText = StringExpressionUtil.getInstance().getText(expression);
				if(qLevelText.equals(exprText))
				{
					matchingColumn = exportColumnAvailable;
					break;
				}// if
			}// for (exportColumnAvailable : exportColumnsAvailable)

			// Find the export column corresponding to the owning hierarchy.
			Hierarchy owningHierarchy = qLevel.getOwningHierarchy();
			// Fallback: a column for the owning hierarchy stands in for the level. If neither pass
			// matches, the level is exported with a null column.
			if(matchingColumn == null)
			{
				String owningHierarchyText = StringExpressionUtil.getInstance().getText(owningHierarchy);

				// Match on the owning hierarchy.
				for(ExportColumn exportColumnAvailable : exportColumnsAvailable)
				{
					// Make sure the indirect physical object and the direct physical object are equivalent.
					DataItem dataItem = exportColumnAvailable.getUnderlyingObject();
					ExpressionInterface expression = dataItem.getExpression();

					if(expression.equals(owningHierarchy))
					{
						matchingColumn = exportColumnAvailable;
						break;
					}// if

					String exprText = StringExpressionUtil.getInstance().getText(expression);

					if(owningHierarchyText.equals(exprText))
					{
						matchingColumn = exportColumnAvailable;
						break;
					}// if
				}// for (exportColumnAvailable : exportColumnsAvailable)
			}// if (matchingColumn == null)

			exportColumn = matchingColumn;
			String owningHierarchyUniqueName = owningHierarchy.getHierarchyUniqueName();
			// The hierarchy's unique name must already map to an ExportHierarchy in the metadata;
			// an object of another type under that name fails this cast.
			owningExportHierarchy = (ExportHierarchy)exportMetadata.getUniqueExportObject(owningHierarchyUniqueName);
		}// if
		else
		{
			// Levels other than QualifiedLevel get neither a column nor an owning hierarchy.
			owningExportHierarchy = null;
			exportColumn = null;
		}// else

		return new ExportLevelImpl
			(objectToExport, uniqueExportName, this, exportMetadata, owningExportHierarchy, exportColumn);
	}

	@Override
	public String makeUniqueExportName(
		Level objectToExport,
		ExportGeneralMetadata exportMetadata,
		Object... qualifiers)
	throws MetadataException
	{
		String objectToExportUniqueID = objectToExport.getLevelUniqueName();
		// The default name is the level unique name plus any qualifiers, so one level exported
		// with different qualifiers gets different names.
		return qualifyName(new StringBuffer(objectToExportUniqueID), qualifiers).toString();
	}

	@Override
	public ExportLevel createObject(
		String useUniqueExportName,
		Level objectToExport,
		ExportGeneralMetadata exportMetadata,
		Object... qualifiers)
	throws MetadataException
	{
		String uniqueExportName;
		// A null or empty name falls back to the default name.
		if(useUniqueExportName != null && useUniqueExportName.length() > 0)
		{
			// Use the desired export name.
			uniqueExportName = useUniqueExportName;
		}// if
		else
		{
			// No desired export name was given so use the default.
			uniqueExportName = makeUniqueExportName(objectToExport, exportMetadata, qualifiers);
		}// else

		// Create the export object.
		ExportLevel exportLevel = createExportObject(objectToExport, uniqueExportName, exportMetadata);
		return exportLevel;
	}

	@Override
	public List<ExportLevel> find
		(List<String> list, ExportGeneralMetadata exportMetadata, Object... qualifiers)
	throws MetadataException
	{
		if(!(exportMetadata instanceof ExportOlapMetadata))
		{
			throw new MetadataException(getInvalidExportMetadataMessage());
		}// if

		List<Level> objectsToExport =
			((ExportOlapMetadata)exportMetadata).getAvailableLevels(list, qualifiers);

		return newInstances(exportMetadata, objectsToExport, qualifiers);
	}

	@Override
	public List<Level> discoverUnderlyingObjects(
		ExportDiscoveryType discoveryType,
		ExportGeneralMetadata exportMetadata,
		Object... qualifiers)
	throws MetadataException
	{
		if(!(exportMetadata instanceof ExportOlapMetadata))
		{
			throw new MetadataException(getInvalidExportMetadataMessage());
		}// if

		List<Level> objectsToExport;
		if(discoveryType == DiscoverLevels.AvailableLevels)
		{
			// Passes null for the name list, where find passes the caller's list.
			objectsToExport = ((ExportOlapMetadata)exportMetadata).getAvailableLevels(null, qualifiers);
		}// if
		else
		{
			throw new MetadataException(getInvalidDiscoveryTypeMessage(discoveryType));
		}// else

		return objectsToExport;
	}
}// class
