/*
 * Collects an export's upload tables, joins, OLAP hierarchy levels and measures into lists and
 * maps that the caller supplies, filling them in place instead of returning new ones. getTableInfo
 * and getJoinInfo read only the upload metadata. getHierarchyInfo and getMeasureInfo work only
 * when the selection is OLAP and its first data source is a cube. They open an
 * ExportCubeProcessor, attach it to an ExportOlapImpl export while they run, and then detach and
 * close it in a finally block. The private addToMap overloads share one rule: the first value
 * stored for a key is kept, and a later, different value is only logged as a warning.
 */
package com.ralnoro.iquery.util;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataSource;
import com.ralnoro.iquery.metadata.business.DataSourceCube;
import com.ralnoro.iquery.metadata.business.DataSourceTable;
import com.ralnoro.iquery.metadata.business.Export;
import com.ralnoro.iquery.metadata.business.ExportDataSource;
import com.ralnoro.iquery.metadata.business.ExportHierarchyColumnDef;
import com.ralnoro.iquery.metadata.business.ExportJoin;
import com.ralnoro.iquery.metadata.business.ExportJoinColumnPair;
import com.ralnoro.iquery.metadata.business.ExportSelectionMetadata;
import com.ralnoro.iquery.metadata.business.ExportUploadMetadata;
import com.ralnoro.iquery.metadata.business.QualifiedColumn;
import com.ralnoro.iquery.metadata.business.impl.ExportAbstract;
import com.ralnoro.iquery.metadata.business.impl.ExportCubeDataDsBuilder;
import com.ralnoro.iquery.metadata.business.impl.ExportCubeProcessor;
import com.ralnoro.iquery.metadata.business.impl.ExportOlapImpl;
import com.ralnoro.iquery.strategies.sas.oma.GenerationUtil;
import com.ralnoro.metadata.remote.CalculatedMeasure;
import com.ralnoro.metadata.remote.Column;
import com.ralnoro.metadata.remote.Dimension;
import com.ralnoro.metadata.remote.Hierarchy;
import com.ralnoro.metadata.remote.Level;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Measure;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class ExportInfoUtilities
{
	/**
	 * Used by the addToMap overloads to report a key that is reused with a conflicting value.
	 */
	private static final Logger _logger = Logger.getLogger(ExportInfoUtilities.class);

	/**
	 * The loop walks the whole allTables list after the upload sources are appended, so any
	 * entries the caller had already put in it are processed too. Every per-source map is keyed by
	 * ExportDataSource, so a source seen twice simply overwrites its own entries.
	 */
	public static void getTableInfo(Export export, String lasrLibrefName,
									List<ExportDataSource> allTables, Map<ExportDataSource, List<QualifiedColumn>> tableColumns,
									Set<String> libnameStatements,
									Map<ExportDataSource, String> sourceTableNames,
									Map<ExportDataSource, String> lasrTableNames) throws MetadataException
	{
		ExportUploadMetadata uploadMetadata = export.getUploadMetadata();

		allTables.addAll(uploadMetadata.getUploadDataSourcesUsed());

		for (ExportDataSource exportDataSource : allTables)
		{
			String libdef = exportDataSource.getSASLibnameStatement(true);
			if (!libnameStatements.contains(libdef))
			{
				libnameStatements.add(libdef);
			}
			String fqSourceTableName = exportDataSource.getSASTableNameFullyQualified();
			sourceTableNames.put(exportDataSource, fqSourceTableName);

			String tableName = exportDataSource.getSASTableNameShort();

			// The LASR name is built only from the LASR libref and the short table name, so the
			// source library plays no part in it.
			String fqLasrTableName = GenerationUtil.generateFullyQualifiedIdentifier(lasrLibrefName, tableName);
			lasrTableNames.put(exportDataSource, fqLasrTableName);

			// Sources whose underlying object is not a DataSourceTable still get library and name
			// entries but no tableColumns entry, so callers must allow that key to be missing.
			if (exportDataSource.getUnderlyingObject() instanceof DataSourceTable)
			{
				DataSourceTable dst = (DataSourceTable) exportDataSource.getUnderlyingObject();
				List<QualifiedColumn> qualifiedColumns = dst.getQualifiedColumns();
				tableColumns.put(exportDataSource, qualifiedColumns);
			}
		}

	}

	/**
	 * Returns every used upload join that links the two sources, in the order getUploadJoinsUsed
	 * gives them, or an empty list when there is none.
	 */
	public static List<ExportJoin> getUploadJoinsUsedBetween(Export export,
															ExportDataSource dataSource1, ExportDataSource dataSource2)
			throws MetadataException
	{
		ExportUploadMetadata uploadMetadata = export.getUploadMetadata();

		List<ExportJoin> joinsUsedBetween = new ArrayList<ExportJoin>();
		List<ExportJoin> uploadJoinsUsed = uploadMetadata.getUploadJoinsUsed();
		for (ExportJoin uploadJoin : uploadJoinsUsed)
		{
			ExportDataSource from = uploadJoin.getFromTable();
			ExportDataSource to = uploadJoin.getToTable();

			// Direction is ignored: a join from A to B is returned both for (A, B) and for (B, A).
			if ((from.equals(dataSource1) && to.equals(dataSource2)) || (to.equals(dataSource1) && from.equals(dataSource2)))
			{
				joinsUsedBetween.add(uploadJoin);
			}
		}

		return joinsUsedBetween;
	}

	/**
	 * Fills the level lists and maps from the cube's hierarchy column definitions. For non-OLAP
	 * selections or non-cube sources it returns without touching any output.
	 */
	public static void getHierarchyInfo(Export export, List<String> allUniqueLevelNames,
										Map<String, String> mapUniqueLevelNamesToFormats,
										Map<String, QualifiedColumn> mapUniqueLevelNamesToColumns,
										Map<String, Map<String, Map<Integer, String>>> mapDimensionsToMemberLevels)
			throws MetadataException
	{
		List<ExportHierarchyColumnDef> allHierarchyColumnDefs = new ArrayList<ExportHierarchyColumnDef>();

		ExportSelectionMetadata exportMetadata = export.getExportMetadata();

		if (exportMetadata.getStructureOfData().isOLAP())
		{
			List<ExportDataSource> exportDataSourcesUsed = exportMetadata.getExportDataSourcesUsed();
			// Only the first export data source is examined, and an empty list throws
			// IndexOutOfBoundsException here.
			DataSource underlyingObject = exportDataSourcesUsed.get(0).getUnderlyingObject();
			if (underlyingObject instanceof DataSourceCube)
			{
				DataSourceCube dataSourceCube = (DataSourceCube) underlyingObject;
				ExportCubeProcessor cubeProcessor = new ExportCubeProcessor(dataSourceCube);
				try
				{
					// The export holds this processor only until the finally block resets it to
					// null, so it never keeps a reference to a closed processor.
					if (export instanceof ExportOlapImpl)
					{
						((ExportOlapImpl) export).setCubeProcessor(cubeProcessor);
					}

					List<Dimension> dimensions = cubeProcessor.getDimensions();
					if (dimensions != null)
					{
						for (Dimension dimension : dimensions)
						{
							List<Hierarchy> hierarchies = cubeProcessor.getHierarchies(dimension);

							for (Hierarchy hierarchy : hierarchies)
							{
								List<ExportHierarchyColumnDef> hierarchyColumnDefs = cubeProcessor.getHierarchyColumnDefs(dimension, hierarchy);

								// Definitions from every dimension and hierarchy are gathered
								// first. If there are none, the reach-thru check and the upload
								// metadata read below are skipped.
								if (hierarchyColumnDefs != null && !hierarchyColumnDefs.isEmpty())
								{
									allHierarchyColumnDefs.addAll(hierarchyColumnDefs);
								}
							}
						}
					}

					if (allHierarchyColumnDefs.size() > 0)
					{
						boolean ignoreReachThruTable = ((ExportAbstract) export).getIgnoreReachThruTable();
						// The cube is asked about reach-thru only when the ignore flag is false.
						// The cast requires the export to be an ExportAbstract.
						boolean useReachThru = (ignoreReachThruTable) ? false : cubeProcessor.useReachThruTable(null);

						ExportUploadMetadata uploadMetadata = export.getUploadMetadata();
						List<ExportDataSource> allTables = uploadMetadata.getUploadDataSourcesUsed();

						for (ExportHierarchyColumnDef exportHierarchyColumnDef : allHierarchyColumnDefs)
						{
							int levMembersPos = exportHierarchyColumnDef.getPosition();
							Level lev = exportHierarchyColumnDef.getLev();
							Column col = exportHierarchyColumnDef.getCol();

							String levelUniqueName = getLevelUniqueName(lev);

							String colSasFormat = getSasFormat(col);
							String levSasFormat = getSasFormat(lev);
							// Both branches give the level's value. When the two formats match,
							// the column's string is the same. For example, a level format "" and
							// a column format "COMMA8." yield "".
							String formatToUse = (levSasFormat.equals(colSasFormat)) ? colSasFormat : levSasFormat;

							addToMap(mapUniqueLevelNamesToFormats, levelUniqueName, formatToUse);

							// Records the level name at its column position under the dimension's
							// and hierarchy's unique names, building any missing nested maps.
							addToMap(mapDimensionsToMemberLevels,
									exportHierarchyColumnDef.getDim(),
									exportHierarchyColumnDef.getHier(),
									levMembersPos,
									levelUniqueName);

							// Keeps first-seen order without duplicates. The contains check is a
							// linear scan.
							if (!allUniqueLevelNames.contains(levelUniqueName))
							{
								allUniqueLevelNames.add(levelUniqueName);
							}

							// If no upload table column matches the level's column, the level gets
							// no column entry.
							addToMap(mapUniqueLevelNamesToColumns, levelUniqueName,
									col, cubeProcessor, allTables, useReachThru);

						}
					}
				}
				catch (RemoteException e)
				{
					throw new MetadataException(e);
				}
				catch (MdException e)
				{
					throw new MetadataException(e);

				}
				finally
				{
					if (export instanceof ExportOlapImpl)
					{
						((ExportOlapImpl) export).setCubeProcessor(null);
					}
					// Closing happens after the export has been detached, on both success and
					// exception paths.
					cubeProcessor.close();
				}
			}
		}
	}

	/**
	 * A RemoteException yields an empty string rather than an error, so one unreadable format does
	 * not stop the whole export.
	 */
	private static String getSasFormat(Level lev)
	{
		String levSasFormat;
		try
		{
			levSasFormat = lev.getSASFormat();
		}
		catch (RemoteException e)
		{
			levSasFormat = "";
		}
		return levSasFormat;
	}

	/**
	 * Same fallback as the Level overload: a remote failure produces "".
	 */
	private static String getSasFormat(Column col)
	{
		String colSasFormat;
		try
		{
			colSasFormat = col.getSASFormat();
		}
		catch (RemoteException e)
		{
			colSasFormat = "";
		}
		return colSasFormat;
	}

	/**
	 * On a remote failure the level's toString is used as its key, so that level may not line up
	 * with keys built from real unique names.
	 */
	private static String getLevelUniqueName(Level lev)
	{
		String levelUniqueName;
		try
		{
			levelUniqueName = lev.getUniqueName();
		}
		catch (RemoteException e)
		{
			levelUniqueName = lev.toString();
		}
		return levelUniqueName;
	}

	/**
	 * Fills the measure list and maps for an OLAP cube export, following the same processor
	 * attach, detach and close sequence as getHierarchyInfo.
	 */
	public static void getMeasureInfo(Export export, List<String> allUniqueMeasureNames,
										Map<String, QualifiedColumn> mapUniqueMeasureNamesToColumns,
										Map<String, String> mapUniqueMeasureNamesToLabels,
										Map<String, String> mapUniqueMeasureNamesToDescriptions,
										Map<String, String> mapUniqueMeasureNamesToFormats,
										Map<String, String> mapUniqueMeasureNamesToAggregations) throws MetadataException
	{
		ExportSelectionMetadata exportMetadata = export.getExportMetadata();

		if (exportMetadata.getStructureOfData().isOLAP())
		{
			List<ExportDataSource> exportDataSourcesUsed = exportMetadata.getExportDataSourcesUsed();
			DataSource underlyingObject = exportDataSourcesUsed.get(0).getUnderlyingObject();
			if (underlyingObject instanceof DataSourceCube)
			{
				DataSourceCube dataSourceCube = (DataSourceCube) underlyingObject;
				ExportCubeProcessor cubeProcessor = new ExportCubeProcessor(dataSourceCube);
				try
				{
					if (export instanceof ExportOlapImpl)
					{
						((ExportOlapImpl) export).setCubeProcessor(cubeProcessor);
					}

					boolean ignoreReachThruTable = ((ExportAbstract) export).getIgnoreReachThruTable();
					// Unlike the hierarchy path, reach-thru is decided before measures are
					// fetched, so it is evaluated even when the cube has no measures.
					boolean useReachThru = (ignoreReachThruTable) ? false : cubeProcessor.useReachThruTable(null);

					List<Measure> measures = cubeProcessor.getMeasures();
					if (measures != null && measures.size() > 0)
					{
						ExportUploadMetadata uploadMetadata = export.getUploadMetadata();
						List<ExportDataSource> allTables = uploadMetadata.getUploadDataSourcesUsed();

						for (Measure measure : measures)
						{
							// Skipped measures get no entry in the name list or in any of the
							// maps.
							if (measure instanceof CalculatedMeasure)
							{
								// calculated measures are not supported
								continue;
							}

							List<Column> nuniqueColumns = cubeProcessor.getNuniqueMeasureColumns(measure);
							if (nuniqueColumns != null && nuniqueColumns.size() > 0)
							{
								// measures with NUNIQUE columns are not supported
								continue;
							}

							String columnDesc = measure.getDesc();
							String columnLabel = measure.getName(); // name
							String uniqueMeasureName = measure.getUniqueName(); // uniqueName for measureName
							String aggregation = measure.getStatistic();

							String formatToUse = measure.getSASFormat();
							// Null and whitespace-only formats are both stored as "". For example,
							// "  " becomes "".
							if (formatToUse == null || formatToUse.trim().isEmpty())
							{
								formatToUse = "";
							}

							// Each map keeps the first label, description, aggregation and format
							// seen for a unique name.
							addToMap(mapUniqueMeasureNamesToLabels, uniqueMeasureName, columnLabel);
							addToMap(mapUniqueMeasureNamesToDescriptions, uniqueMeasureName, columnDesc);
							addToMap(mapUniqueMeasureNamesToAggregations, uniqueMeasureName, aggregation);
							addToMap(mapUniqueMeasureNamesToFormats, uniqueMeasureName, formatToUse);

							if (!allUniqueMeasureNames.contains(uniqueMeasureName))
							{
								allUniqueMeasureNames.add(uniqueMeasureName);
							}

							// A null source column is allowed: the column addToMap overload then
							// does nothing.
							Column sourceColumn = cubeProcessor.getMeasureSourceColumn(measure);

							addToMap(mapUniqueMeasureNamesToColumns, uniqueMeasureName,
									sourceColumn, cubeProcessor, allTables, useReachThru);

						}
					}
				}
				catch (RemoteException e)
				{
					throw new MetadataException(e);
				}
				catch (MdException e)
				{
					throw new MetadataException(e);

				}
				finally
				{

					if (export instanceof ExportOlapImpl)
					{
						((ExportOlapImpl) export).setCubeProcessor(null);
					}
					cubeProcessor.close();
				}
			}
		}
	}

	/**
	 * Scans the upload tables in order, checking each table's qualified columns against the cube
	 * column with ExportCubeDataDsBuilder.isMatch. The first match is stored and ends both loops.
	 * Every upload source is cast to DataSourceTable.
	 */
	private static void addToMap(Map<String, QualifiedColumn> mapOwningObjectsToColumns,
									String owningObjectName, Column column,
									ExportCubeProcessor cubeProcessor,
									List<ExportDataSource> allTables, boolean useReachThru)
			throws MetadataException, RemoteException, MdException
	{
		if (column != null)
		{
			// find the dsTable
			QualifiedColumn foundColumn = null;

			for (ExportDataSource exportDataSource : allTables)
			{
				DataSourceTable dst = (DataSourceTable) exportDataSource.getUnderlyingObject();
				List<QualifiedColumn> qualifiedColumns = dst.getQualifiedColumns();
				for (QualifiedColumn qualifiedColumn : qualifiedColumns)
				{
					if (ExportCubeDataDsBuilder.isMatch(qualifiedColumn, column, useReachThru))
					{
						foundColumn = qualifiedColumn;
						addToMap(mapOwningObjectsToColumns, owningObjectName, foundColumn);
						break;
					}
				}
				// Leaving the outer loop means a column found in two tables binds to the earlier
				// table in allTables.
				if (foundColumn != null)
				{
					break;
				}
			}
		}
	}

	/**
	 * Builds a table-to-column-to-joins index. Each pair registers its from column under the
	 * join's from table and its to column under its to table. A column used by several joins
	 * collects all of them.
	 */
	public static void getJoinInfo(Export export, Map<ExportDataSource, Map<QualifiedColumn, Set<ExportJoin>>> joinedTableColumns)
			throws MetadataException
	{
		ExportUploadMetadata uploadMetadata = export.getUploadMetadata();
		List<ExportJoin> joinsUsed = uploadMetadata.getUploadJoinsUsed();

		// only need the table joins that are used
		for (ExportJoin exportJoin : joinsUsed)
		{
			ExportDataSource fromTable = exportJoin.getFromTable();
			ExportDataSource toTable = exportJoin.getToTable();
			List<ExportJoinColumnPair> joinColumnPairs = exportJoin.getJoinColumnPairs();
			for (ExportJoinColumnPair pair : joinColumnPairs)
			{
				QualifiedColumn fromColumn = pair.getFromColumn();
				addToMap(joinedTableColumns, fromColumn, fromTable, exportJoin);
				QualifiedColumn toColumn = pair.getToColumn();
				addToMap(joinedTableColumns, toColumn, toTable, exportJoin);
			}
		}
	}

	/**
	 * First column wins. Re-adding an equal column is silent, while a different column is logged
	 * with both identity strings and discarded.
	 */
	private static void addToMap(Map<String, QualifiedColumn> mapUniqueLevelNamesToColumns,
									String uniqueOwnerKey, QualifiedColumn column)
	{
		QualifiedColumn oldOwnedQualifedColumn = mapUniqueLevelNamesToColumns.get(uniqueOwnerKey);

		if (oldOwnedQualifedColumn == null)
		{
			mapUniqueLevelNamesToColumns.put(uniqueOwnerKey, column);
		}
		else if (!oldOwnedQualifedColumn.equals(column))
		{
			_logger.warn("***** " + uniqueOwnerKey +
						" reused with different column (old=[" + oldOwnedQualifedColumn.getIdentityString() +
						"],new=[" + column.getIdentityString() + "]) *****");
		}
	}

	/**
	 * Shared by level formats and by measure labels, descriptions, aggregations and formats, so
	 * the warning text says "level" in every case. A key stored with a null value reads back as
	 * null, so the next call replaces it.
	 */
	private static void addToMap(Map<String, String> mapUniqueLevelNamesToFormats, String levelUniqueName, String formatToUse)
	{
		String levelsFormat = mapUniqueLevelNamesToFormats.get(levelUniqueName);

		if (levelsFormat == null)
		{
			mapUniqueLevelNamesToFormats.put(levelUniqueName, formatToUse);
		}
		else if (!levelsFormat.equals(formatToUse))
		{
			_logger.warn("***** level reused with different format (old=" + levelsFormat + ",new=" + formatToUse + ") *****");
		}
	}

	/**
	 * Maps a column position to a level within one hierarchy. If position 2 first receives "A" and
	 * later "B", "A" is kept and a warning is logged.
	 */
	private static void addToMap(String levelUniqueName, int levMembersPos,
			Map<Integer, String> mapHierarchyColumnOrderToUniqueLevels)
	{
		String oldLevelUniqueName = mapHierarchyColumnOrderToUniqueLevels.get(levMembersPos);
		if (oldLevelUniqueName == null)
		{
			mapHierarchyColumnOrderToUniqueLevels.put(levMembersPos, levelUniqueName);
		}
		else if (!levelUniqueName.equals(oldLevelUniqueName))
		{
			_logger.warn("***** column position reused with different level (old=" + oldLevelUniqueName + ",new=" + levelUniqueName + ") *****");
		}
	}

	/**
	 * Walks dimension, then hierarchy, then position, creating each missing nested map before the
	 * position is stored.
	 */
	private static void addToMap(Map<String, Map<String, Map<Integer, String>>> mapDimensionsToMemberLevels,
									Dimension dim, Hierarchy hier, int levMembersPos, String levelUniqueName)
	{
		Map<String, Map<Integer, String>> mapHierarchiesToLevelColumns = addToMap(mapDimensionsToMemberLevels, dim);

		Map<Integer, String> mapHierarchyColumnOrderToUniqueLevels = addToMap(mapHierarchiesToLevelColumns, hier);

		addToMap(levelUniqueName, levMembersPos, mapHierarchyColumnOrderToUniqueLevels);

	}

	/**
	 * On a remote failure the exception's text becomes the dimension key, so failures with
	 * identical text share one bucket.
	 */
	private static Map<String, Map<Integer, String>> addToMap(
			Map<String, Map<String, Map<Integer, String>>> mapDimensionsToMemberLevels,
			Dimension dim)
	{
		String dimUniqueName = null;
		try
		{
			dimUniqueName = dim.getUniqueName();
		}
		catch (RemoteException e)
		{
			dimUniqueName = e.toString();
		}
		Map<String, Map<Integer, String>> mapHierarchiesToLevelColumns = mapDimensionsToMemberLevels.get(dimUniqueName);
		if (mapHierarchiesToLevelColumns == null)
		{
			mapHierarchiesToLevelColumns = new LinkedHashMap<String, Map<Integer, String>>();
			mapDimensionsToMemberLevels.put(dimUniqueName, mapHierarchiesToLevelColumns);
		}
		return mapHierarchiesToLevelColumns;
	}

	/**
	 * Same creation and fallback rules as the dimension overload, applied one level down to
	 * hierarchies.
	 */
	private static Map<Integer, String> addToMap(
			Map<String, Map<Integer, String>> mapHierarchiesToLevelColumns,
			Hierarchy hier)
	{
		String hierUniqueName = null;
		try
		{
			hierUniqueName = hier.getUniqueName();
		}
		catch (RemoteException e)
		{
			hierUniqueName = e.toString();
		}
		Map<Integer, String> mapHierarchyColumnOrderToUniqueLevels = mapHierarchiesToLevelColumns.get(hierUniqueName);
		if (mapHierarchyColumnOrderToUniqueLevels == null)
		{
			mapHierarchyColumnOrderToUniqueLevels = new LinkedHashMap<Integer, String>();
			mapHierarchiesToLevelColumns.put(hierUniqueName, mapHierarchyColumnOrderToUniqueLevels);
		}
		return mapHierarchyColumnOrderToUniqueLevels;
	}

	/**
	 * Creates the per-table map and the per-column set on demand. Because the set is a
	 * LinkedHashSet, the same join added twice is stored once and insertion order is kept.
	 */
	private static void addToMap(Map<ExportDataSource, Map<QualifiedColumn, Set<ExportJoin>>> keyColumns,
			QualifiedColumn keyColumn, ExportDataSource exportTable, ExportJoin exportJoin)
	{
		Map<QualifiedColumn, Set<ExportJoin>> fromKeyColumns = keyColumns.get(exportTable);
		if (fromKeyColumns == null)
		{
			fromKeyColumns = new LinkedHashMap<QualifiedColumn, Set<ExportJoin>>();
			keyColumns.put(exportTable, fromKeyColumns);
		}

		Set<ExportJoin> fromJoins = fromKeyColumns.get(keyColumn);
		if (fromJoins == null)
		{
			fromJoins = new LinkedHashSet<ExportJoin>();
			fromKeyColumns.put(keyColumn, fromJoins);
		}

		fromJoins.add(exportJoin);
	}

	/**
	 * Orders sources by label. When both labels are present they are compared directly. If only o1
	 * has a label the result is 1, and if only o2 has one it is -1. So null sources and unlabeled
	 * sources sort before labeled ones: ("x", null) gives 1, and (null, null) gives 0.
	 */
	private final static Comparator<ExportDataSource> _exportDataSourceSorter =
						new Comparator<ExportDataSource>()
						{
							@Override
							public int compare(ExportDataSource o1, ExportDataSource o2)
							{
								return (o1 != null && o1.getLabel() != null &&
										o2 != null && o2.getLabel() != null)
										? o1.getLabel().compareTo(o2.getLabel())
										: (o1 != null && o1.getLabel() != null)
												? 1
												: (o2 != null && o2.getLabel() != null) ? -1 : 0;
							}
						};

	/**
	 * Returns the single shared comparator. It holds no state, so one instance serves every
	 * caller.
	 */
	public static Comparator<ExportDataSource> getExportDataSourceSorter()
	{
		return _exportDataSourceSorter;
	}
}
