package com.ralnoro.analytics.crm.lasr.data.lasr.util;

import com.ralnoro.lasr.LASRClientInterface;
import com.ralnoro.lasr.LASRException;
import com.ralnoro.lasr.LASRScoringOptions;
import com.ralnoro.lasr.messages.LASRColInfo;
import com.ralnoro.lasr.messages.LASRScoringInfo;
import com.ralnoro.lasr.messages.LASRTableInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Utilities for LASR operations
 * 
 */
public class LASRUtil
{
	/**
	 * Remove a table ignoring any exceptions. For example if the table doesn't
	 * exist or if {@code client} is null
	 */
	public static void removeTableForced(final LASRClientInterface client, final String tableName)
	{
		try
		{
			// Names match case-insensitively, but removal uses tableName as passed, not the stored
			// name. Every exception, including one from a null client or tableName, is swallowed,
			// so callers cannot tell whether anything was removed.
			final List<LASRTableInfo> tables = client.getTableInfoAsList();
			for (final LASRTableInfo lti : tables)
			{
				if (tableName.equalsIgnoreCase(lti.getName()))
					client.removeTable(tableName);
			}
		} catch (Throwable t)
		{
			// ignore
		}
	}

	/**
	 * Remove the tables in {@code tableNames} ignoring any exceptions. For
	 * example if the table doesn't exist or if {@code client} is null
	 */
	public static void removeTablesForced(final LASRClientInterface client, final Collection<String> tableNames)
	{
		if (null == tableNames || tableNames.isEmpty())
			return;

		try
		{
			// First, uppercase all names for consistent comparison
			final Set<String> lookupTableNames = new HashSet<>();
			for (final String tn : tableNames)
			{
				if (null == tn)
					continue;
				// Null names are skipped instead of failing the whole call.
				lookupTableNames.add(tn.toUpperCase());
			}

			final List<LASRTableInfo> tables = client.getTableInfoAsList();
			for (final LASRTableInfo t : tables)
			{
				if (lookupTableNames.contains(t.getName().toUpperCase()))
				{
					// Each removal has its own catch, so one failure does not stop the remaining
					// tables from being removed.
					try
					{
						client.removeTable(t.getName());
					} catch (Throwable t2)
					{
						// ignore
					}
				}
			}
		} catch (Throwable t)
		{
			// ignore
		}
	}

	/**
	 * @param client
	 * @param tableName
	 * @param key
	 *            is optional, if passed and not found in {@code tableName},
	 *            then will not be added to the result
	 * @return name of all columns in the specified table, with optional
	 *         {@code key} first
	 * @throws LASRException
	 * @throws IOException
	 */
	public static List<String> getAllColumnNames(LASRClientInterface client, String tableName, String key) throws LASRException, IOException
	{
		List<LASRColInfo> columns = client.getColumnInfoAsList(tableName);
		List<String> rv = new ArrayList<>(columns.size());
		for (LASRColInfo c : columns)
		{
			String cName = c.getName();
			// A matched key is moved to the front. If several columns match case-insensitively,
			// the last one ends up first.
			if (null != key && key.equalsIgnoreCase(cName))
			{
				// first element
				rv.add(0, cName);
			} else
				rv.add(cName);
		}
		return rv;
	}

	/**
	 * @param inputFQTableInLASR
	 *            is a string like {libname}.{filename}
	 * @return an HDFS path string like "/{libname}/{filename}", without an
	 *         "hdfs:" prefix and without a file extension
	 * 
	 */
	public static String convertLASRNameToHDFS(String inputFQTableInLASR)
	{
		if (null == inputFQTableInLASR)
			return null;
		// Every dot becomes a slash, e.g. lib.table gives /lib/table. replaceAll takes a regex,
		// hence the escaped dot.
		return "/" + inputFQTableInLASR.replaceAll("\\." //$NON-NLS-1$
				, "/"); // DONT specify .sashdat extension as this could be a folder //$NON-NLS-1$
	}

	/**
	 * Any failure from getServerInfo, including from a null client, counts as not alive.
	 */
	public static boolean isAlive(LASRClientInterface client)
	{
		try
		{
			client.getServerInfo();
			return true;
		} catch (Throwable t)
		{
			return false;
		}
	}

	/**
	 * Returns the count of rows in a table - this is a relatively expensive
	 * operation, as it writes code to count the distinct key and then removes
	 * the temp table
	 * 
	 * @param key
	 *            is the column whose distinct values are counted, for example
	 *            "hhid"
	 */
	public static long countTable(LASRClientInterface client, String tableName, String key) throws LASRException, IOException
	{
		String ttName = null;
		try
		{
			// Counts distinct key values, not rows, because only one row per key survives into the
			// temp table. A null key falls back to hhid.
			LASRScoringOptions countOptions = LASRScores.outputLastInPartition(null == key ? "hhid" : key);
			countOptions.addFlags2(1024);
			LASRScoringInfo tempScore = client.score(tableName, countOptions);
			// Only the first temp table name is used.
			ttName = tempScore.getTempTableNames()[0];
			return client.getNumRows(ttName);
		} finally
		{
			// The temp table is removed even when counting fails. If score itself throws, no name
			// exists and nothing is removed.
			if (null != ttName)
				client.removeTable(ttName);
		}
	}

	/**
	 * Concatenate tag with concat given it may be null base => return only the
	 * concat parameter
	 */
	public static String concatTag(String baseTag, String concat)
	{
		// concatTag(null, x) gives x, and concatTag(a, b) gives a.b. A null concat is appended as
		// the text null.
		if (null == baseTag)
			return concat;
		return baseTag + "." + concat; //$NON-NLS-1$
	}
}
