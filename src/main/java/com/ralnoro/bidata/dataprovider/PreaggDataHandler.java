/*
 * Intercepts LASR client actions for a table and either rewrites or replaces them so that rows
 * whose character columns hold the value '+' are excluded or, for summaries, selected as the
 * answer. handleAction first marks the options as handled, then logs the request and routes it by
 * task. TOPK, FETCHROWS and DISTINCT_COUNT get an augmented where clause, and NUMROWS gets a
 * replaced one. SUMMARY is answered from fetched rows, and MDSUMMARY from one client summary per
 * group-by set. Every path that needs column types first asks the client for column info, signed
 * through grantAccess, and treats columns of SAS type 2 as char columns. The rewriting paths
 * return null after changing the caller's options object in place.
 */
package com.ralnoro.bidata.dataprovider;

import com.ralnoro.lasr.LASRActionHandler;
import com.ralnoro.lasr.LASRActionOptions;
import com.ralnoro.lasr.LASRClientInterface;
import com.ralnoro.lasr.LASRDistinctCountOptions;
import com.ralnoro.lasr.LASRException;
import com.ralnoro.lasr.LASRFetchOptions;
import com.ralnoro.lasr.LASRGroupBySet;
import com.ralnoro.lasr.LASRMDSummaryOptions;
import com.ralnoro.lasr.LASRSummaryOptions;
import com.ralnoro.lasr.LASRTopKOptions;
import com.ralnoro.lasr.Tasks;
import com.ralnoro.lasr.authorization.service.AuthorizationService;
import com.ralnoro.lasr.messages.LASRColInfo;
import com.ralnoro.lasr.messages.LASRFetchInfo;
import com.ralnoro.lasr.messages.LASRMDSummaryInfo;
import com.ralnoro.lasr.messages.LASRVarInfo;
import com.ralnoro.lasr.messages.ResponseMessage;
import com.ralnoro.lasr.test.LASRTest;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds no instance state; each call works only on its arguments and on the client's per-table
 * attributes.
 */
public class PreaggDataHandler implements LASRActionHandler
{
	/**
	 * Attribute keys looked up on the client for the table; grantAccess needs both to be present
	 * to produce a signature.
	 */
	private static final String PROPERTY_AUTHORIZATION_SERVICE = "com.ralnoro.lasr.authorization.service.AuthorizationService";
	private static final String PROPERTY_PHYSICAL_TABLE_INTERFACE = "com.ralnoro.services.information.metadata.PhysicalTableInterface";
	
	/**
	 * Used as both the attribute key and its value; the code only tests whether it is present on
	 * the options.
	 */
	private static final String NESTED_ACTION = "NESTED_ACTION";

	/**
	 * Entry point, called with a task ordinal. The options object is tagged before any other work,
	 * so a second pass over the same options object returns null at once and no where clause is
	 * augmented twice. Tasks with no branch below are only logged and return null.
	 */
	public List<? extends ResponseMessage> handleAction(LASRClientInterface client, int task, String tableName, LASRActionOptions options) throws LASRException, IOException
	{
		// Discard nested actions
		if (options.getAttribute(NESTED_ACTION) != null) return null;
		options.setAttribute(NESTED_ACTION, NESTED_ACTION);
		
		// Stays empty for tasks not listed below, which switches the log line to the raw table
		// name and task number.
		String taskName = "";
		String timestamp = new Date().toString();
		if (task == Tasks.TASK_SUMMARY.ordinal()) taskName = "SUMMARY";
		else if (task == Tasks.TASK_TABLEINFO.ordinal()) taskName = "TABLEINFO";
		else if (task == Tasks.TASK_FREQUENCY.ordinal()) taskName = "FREQUENCY";
		else if (task == Tasks.TASK_COLUMNINFO.ordinal()) taskName = "COLUMNINFO";
		else if (task == Tasks.TASK_FETCHROWS.ordinal()) taskName = "FETCHROWS";
		else if (task == Tasks.TASK_NUMROWS.ordinal()) taskName = "NUMROWS";
		else if (task == Tasks.TASK_DISTINCT_VALUES.ordinal()) taskName = "DISTINCT_VALUES";
		else if (task == Tasks.TASK_DISTINCT_COUNT.ordinal()) taskName = "DISTINCT_COUNT";
		else if (task == Tasks.TASK_MDSUMMARY.ordinal()) taskName = "MDSUMMARY";
		else if (task == Tasks.TASK_CROSSTAB.ordinal()) taskName = "CROSSTAB";
		else if (task == Tasks.TASK_SERVERINFO.ordinal()) taskName = "SERVERINFO";
		else if (task == Tasks.TASK_SERVERVERSION.ordinal()) taskName = "SERVERVERSION";
		else if (task == Tasks.TASK_TOPK.ordinal())
		{
			// TOPK returns before the logging step, so its requests never reach
			// generateTestCommands. Its where clause gains conditions on the requested char
			// columns.
			taskName = "TOPK";
			LASRTopKOptions o = (LASRTopKOptions)options;
			String whereClause = augmentWhereClause(client, tableName, o.getVarNames(), o.getWhereClause(), options);
			// An empty result means there was no given clause and no char column among the
			// requested variables, so the options keep their original clause.
			if (whereClause.length() > 0)
			{
				System.out.println("Augmented TOPK where clause: " + whereClause);
				o.setWhereClause(whereClause);
			}
			return null;
		}
		
		// Any exception thrown while building the log text is swallowed, so logging cannot stop
		// the action from being handled.
		try
		{
			if (taskName.length() > 0)
			{
				String s = LASRTest.generateTestCommands(taskName, tableName, options, true, true);
				System.out.println("PreaggDataHandler " + timestamp + " " + s);
			}
			else System.out.println("PreaggDataHandler " + timestamp + " table=" + tableName + " action=" + task);
		}
		catch (Exception ex) {}
		
		if (task == Tasks.TASK_SUMMARY.ordinal())
		{
			return handleSummary(client, task, tableName, options);
		}
		else if (task == Tasks.TASK_FETCHROWS.ordinal())
		{
			return handleFetchRows(client, task, tableName, options);
		}
		else if (task == Tasks.TASK_MDSUMMARY.ordinal())
		{
			return handleMDSummary(client, task, tableName, options);
		}
		else if (task == Tasks.TASK_DISTINCT_COUNT.ordinal())
		{
			return handleDistinctCount(client, task, tableName, options);
		}
		else if (task == Tasks.TASK_NUMROWS.ordinal())
		{
			// Replace the where clause with one that excludes '+' values in every char column
			LASRActionOptions cio = new LASRActionOptions();
			// The signature may be null when the table lacks either client attribute; the column
			// info request is made regardless.
			cio.setSignature(grantAccess(tableName, client, Tasks.TASK_COLUMNINFO));
			Set<String> charColumnNames = new HashSet<String>();
			LASRColInfo[] colInfos = client.getColumnInfo(tableName, cio);
			for (LASRColInfo colInfo: colInfos)
			{
				if (colInfo.getSasType() == 2) charColumnNames.add(colInfo.getName());
			}
			
			// Unlike the other rewrites, this one discards any where clause the caller gave and
			// keeps only the '+' exclusions. With char columns a and b the result is 'a'n<>'+' and
			// 'b'n<>'+', in HashSet order. With no char columns the clause becomes the empty
			// string.
			StringBuffer whereClause = new StringBuffer();
			for (String columnName: charColumnNames)
			{
				if (whereClause.length() > 0) whereClause.append(" and ");
				whereClause.append('\'').append(columnName).append("'n").append("<>'+'");
			}
			options.setWhereClause(whereClause.toString());
			System.out.println("Augmented where clause for numrows: " + whereClause);
			return null;
		}
		
		return null;
	}
	
	/**
	 * Returns the authorization service's signature for this table and task. Returns null when
	 * either the physical table attribute or the authorization service attribute is missing on the
	 * client.
	 */
	private byte[] grantAccess(String tableName, LASRClientInterface client, Tasks task)
	{
		PhysicalTableInterface pti = (PhysicalTableInterface)client.getAttribute(tableName, PROPERTY_PHYSICAL_TABLE_INTERFACE);
		AuthorizationService as = (AuthorizationService)client.getAttribute(tableName, PROPERTY_AUTHORIZATION_SERVICE);
		if (pti != null && as != null)
		{
			byte[] sig = as.grantAccess(pti, task, "");
			return sig;
		}
		else return null;
	}
	
	/**
	 * Same rewrite as TOPK: only variables that are char columns and are not yet quoted in the
	 * clause gain a <>'+' condition.
	 */
	private List<? extends ResponseMessage> handleDistinctCount(LASRClientInterface client, int task, String tableName, LASRActionOptions options) throws LASRException, IOException
	{
		// Exclude '+' values in the requested char columns
		LASRDistinctCountOptions o = (LASRDistinctCountOptions)options;
		String whereClause = augmentWhereClause(client, tableName, o.getVarNames(), o.getWhereClause(), options);
		if (whereClause.length() > 0)
		{
			System.out.println("Augmented DISTINCT_COUNT where clause: " + whereClause);
			o.setWhereClause(whereClause);
		}
		return null;
	}
	
	/**
	 * Answers a summary without asking the server to aggregate. It fetches rows whose non-group-by
	 * char columns equal '+' and whose group-by columns do not, then turns each fetched value into
	 * a summary entry. The result holds one LASRVarInfo per fetched row per requested variable, so
	 * 3 rows and 2 variables give 6 entries.
	 */
	private List<? extends ResponseMessage> handleSummary(LASRClientInterface client, int task, String tableName, LASRActionOptions options) throws LASRException, IOException
	{
		LASRSummaryOptions summaryOptions = (LASRSummaryOptions)options;
		
		LASRFetchOptions o = new LASRFetchOptions();
		o.setFrom(0L);
		// Fetches rows from 0 up to the summary's maximum response count.
		o.setTo(summaryOptions.getMaxResponseCount());
		o.setTempComputedColumnExpression(options.getTempComputedColumnExpression());
		o.setTempComputedColumnNames(options.getTempComputedColumnNames());
		o.setFormatNames(options.getFormatNames());
		o.setSortOrder(options.getSortOrder());
		o.setOrderByVarNames(options.getOrderByVarNames());
		o.setOrderByFormatNames(options.getOrderByFormatNames());
		
		if (summaryOptions.getVarNamesAsList() != null)
		{
			List<String> varNames = summaryOptions.getVarNamesAsList();
			// Group-by columns are fetched alongside the analysis variables so that each row's
			// group values can be read back below.
			if (summaryOptions.getGroupByVarNamesAsList() != null) varNames.addAll(summaryOptions.getGroupByVarNamesAsList());
			o.setVarNames(varNames);
		}
		
		// Put the group by column names into a set
		Set<String> groupByVarNames = new HashSet<String>();
		if (summaryOptions.getGroupByVarNames() != null)
		{
			for (String columnName: summaryOptions.getGroupByVarNames())
			{
				groupByVarNames.add(columnName);
			}
		}
		
		// Get the char column names that are not group by columns
		LASRActionOptions cio = new LASRActionOptions();
		cio.setSignature(grantAccess(tableName, client, Tasks.TASK_COLUMNINFO));
		List<String> nonGroupByCharColumnNames = new ArrayList<String>();
		LASRColInfo[] colInfos = client.getColumnInfo(tableName, cio);
		for (LASRColInfo colInfo: colInfos)
		{
			// Group-by char columns are left out here because they get the opposite condition
			// below.
			if (colInfo.getSasType() == 2 && !groupByVarNames.contains(colInfo.getName()))
			{
				nonGroupByCharColumnNames.add(colInfo.getName());
			}
		}
		
		StringBuffer whereClause = new StringBuffer();
		
		// Start with the where clause given
		if (summaryOptions.getWhereClause() != null && summaryOptions.getWhereClause().length() > 0) whereClause.append('(').append(summaryOptions.getWhereClause()).append(')');
		
		// Exclude '+' values in the group by columns
		if (summaryOptions.getGroupByVarNames() != null)
		{
			for (String columnName: summaryOptions.getGroupByVarNames())
			{
				if (whereClause.length() > 0) whereClause.append(" and ");
				whereClause.append('\'').append(columnName).append("'n").append("<>'+'");
			}
		}
		
		// Require '+' in the char non group by columns not already in the where clause
		for (String columnName: nonGroupByCharColumnNames)
		{
			// Example: with group-by region, char columns region and product, and no given clause,
			// the result is 'region'n<>'+' and 'product'n='+'. A column already quoted anywhere in
			// the clause is not constrained again; only the 'name'n form is detected.
			String quotedColumnName = '\'' + columnName + "'n";
			if (whereClause.indexOf(quotedColumnName) < 0)
			{
				if (whereClause.length() > 0) whereClause.append(" and ");
				whereClause.append(quotedColumnName).append("='+'");
			}
		}
		
		if (whereClause.length() > 0)
		{
			System.out.println("Generated FETCHROWS where clause: " + whereClause);
			o.setWhereClause(whereClause.toString());
		}
		
		// Signed for FETCHROWS rather than SUMMARY, because the request sent here is a row fetch.
		o.setSignature(grantAccess(tableName, client, Tasks.TASK_FETCHROWS));
		LASRFetchInfo rows = client.fetchRows(tableName, o);
		System.out.println("Received LASRFetchInfo.getNrows()=" + rows.getNrows());
		System.out.println("Received LASRFetchInfo.getVarNames().length=" + rows.getVarNames().length);
		
		List<ResponseMessage> l = new ArrayList<ResponseMessage>();
		for (int row = 0; row < rows.getNrows(); row++)
		{
			for (String name: summaryOptions.getVarNames())
			{
				int col = rows.getColumn(name);
				
				// Create one summary for each column
				LASRVarInfo vi = new LASRVarInfo();
				// Sum and N both take the fetched value
				vi.setSum(rows.getDoubleAt(row, col));
				// The single fetched value of each row serves as both the sum and the count of the
				// entry.
				vi.setN(rows.getDoubleAt(row, col));
				// Pass back the group by values of this row
				List<String> names = new ArrayList<String>();
				if (summaryOptions.getGroupByVarNames() != null)
				{
					for (String colName: summaryOptions.getGroupByVarNames())
					{
						int groupByCol = rows.getColumn(colName);
						String groupByName = rows.getStringAt(row, groupByCol);
						names.add(groupByName);
					}
				}
				// Holds this row's group values in the order of the summary's group-by names; the
				// array is empty when there are none.
				String[] groupByNames = names.toArray(new String[names.size()]);
				vi.setGroupByNames(groupByNames);
				vi.setName(name);
				l.add(vi);
			}
		}
		return l;
	}
	
	private List<? extends ResponseMessage> handleFetchRows(LASRClientInterface client, int task, String tableName, LASRActionOptions options) throws LASRException, IOException
	{
		// The options are rewritten in place through augmentWhereClause, and the method returns
		// null.
		LASRFetchOptions o = (LASRFetchOptions)options;
		
		// Exclude '+' values in the requested char columns
		LASRActionOptions cio = new LASRActionOptions();
		cio.setSignature(grantAccess(tableName, client, Tasks.TASK_COLUMNINFO));
		Set<String> charColumnNames = new HashSet<String>();
		LASRColInfo[] colInfos = client.getColumnInfo(tableName, cio);
		for (LASRColInfo colInfo: colInfos)
		{
			if (colInfo.getSasType() == 2) charColumnNames.add(colInfo.getName());
		}
		
		// augmentWhereClause wraps the original clause in parentheses before appending conditions.
		String whereClause = augmentWhereClause(client, tableName, o.getVarNames(), options.getWhereClause(), options);
		if (whereClause.length() > 0)
		{
			System.out.println("Augmented FETCHROWS where clause: " + whereClause);
			o.setWhereClause(whereClause);
		}
		return null;
	}
	
	/**
	 * Builds a where clause from the given one and the requested variables. Example: with
	 * variables region and amount, where only region is char, and the given clause year=2020, the
	 * result is (year=2020) and 'region'n<>'+'. Returns the empty string when there is no given
	 * clause and no char variable to add; a null variable array adds nothing.
	 */
	private String augmentWhereClause(LASRClientInterface client, String tableName, String[] varNames, String whereClause, LASRActionOptions options) throws IOException, LASRException
	{
		// Collect char column names
		LASRActionOptions cio = new LASRActionOptions();
		cio.setSignature(grantAccess(tableName, client, Tasks.TASK_COLUMNINFO));
		LASRColInfo[] colInfos = client.getColumnInfo(tableName, cio);
		Set<String> charColumnNames = new HashSet<String>();
		for (LASRColInfo colInfo: colInfos)
		{
			if (colInfo.getSasType() == 2) charColumnNames.add(colInfo.getName());
		}
		
		// Start with the where clause given
		StringBuffer returnWhereClause = new StringBuffer();
		if (whereClause != null && whereClause.length() > 0) returnWhereClause.append('(').append(whereClause).append(')');
		
		// Exclude '+' values in the requested char columns
		if (varNames != null)
		{
			for (String columnName: varNames)
			{
				if (charColumnNames.contains(columnName))
				{
					// Add a condition only if the column is not yet in the where clause
					String quotedColumnName = '\'' + columnName + "'n";
					// This is a substring check on the quoted form, so a column named in the given
					// clause without 'name'n quoting still gets a condition.
					if (returnWhereClause.indexOf(quotedColumnName) < 0)
					{
						if (returnWhereClause.length() > 0) returnWhereClause.append(" and ");
						returnWhereClause.append(quotedColumnName).append("<>'+'");
					}
				}
			}
		}
		
		return returnWhereClause.toString();
	}
	
	/**
	 * Runs one client summary per group-by set. Shared settings are copied from the
	 * multidimensional request, while the where clause, group-by names and group-by formats come
	 * from the set itself. The returned list holds one LASRMDSummaryInfo per set, in set order.
	 */
	private List<? extends ResponseMessage> handleMDSummary(LASRClientInterface client, int task, String tableName, LASRActionOptions options) throws LASRException, IOException
	{
		LASRMDSummaryOptions o = (LASRMDSummaryOptions)options;
		List<ResponseMessage> l = new ArrayList<ResponseMessage>();
		for (LASRGroupBySet group: o.getGroupBySets())
		{
			// Create one summary for each group by set
			LASRSummaryOptions summaryOptions = new LASRSummaryOptions();
			summaryOptions.setMaxResponseCount(o.getMaxResponseCount());
			summaryOptions.setLimit(o.getLimit());
			summaryOptions.setFlags(o.getFlags());
			summaryOptions.setFlags2(o.getFlags2());
			summaryOptions.setWhereClause(group.getWhereClause());
			summaryOptions.setVarNames(o.getVarNames());
			summaryOptions.setGroupByVarNames(group.getGroupByVarNames());
			summaryOptions.setGroupByFormatNames(group.getGroupByFormatNames());
			summaryOptions.setOrderByVarNames(o.getOrderByVarNames());
			summaryOptions.setOrderByFormatNames(o.getOrderByFormatNames());
			summaryOptions.setSortOrder(o.getSortOrder());
			summaryOptions.setTempComputedColumnExpression(o.getTempComputedColumnExpression());
			summaryOptions.setTempComputedColumnNames(o.getTempComputedColumnNames());
			LASRVarInfo[] rows = client.getSummary(tableName, summaryOptions);
			LASRMDSummaryInfo msi = new LASRMDSummaryInfo();
			msi.setVarInfo(rows);
			// The response count is the number of summary rows actually returned, not the
			// requested maximum.
			msi.setActualResponseCount(rows.length);
			msi.setGroupByVarNames(group.getGroupByVarNames());
			l.add(msi);
		}
		return l;
	}
}
