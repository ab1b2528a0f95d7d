package com.ralnoro.analytics.crm.lasr.data.lasr.util;

import com.ralnoro.lasr.LASRScoringOptions;
import com.ralnoro.services.information.metadata.lookup.utils.Strings;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.Collections;

/**
 * Utilities to generate score code for common operations
 * 
 */
public class LASRScores
{
	/**
	 * Get options that will force the exact rows in the input table to be
	 * output without modification.
	 * 
	 * @return options
	 */
	public static LASRScoringOptions outputAll()
	{
		// The scoring code runs once per input row, and a bare output writes each row through
		// unchanged.
		LASRScoringOptions rv = new LASRScoringOptions(536870912);
		rv.setScoringCode("output;");
		return rv;
	}

	/**
	 * Get options that will force scoring to output only the last record in the
	 * partition key. This can be used to remove duplicates from a LASR table.
	 */
	public static LASRScoringOptions outputLastInPartition(String uniqueKeyName)
	{
		LASRScoringOptions rv = new LASRScoringOptions(536870912);
		// Rows are grouped by uniqueKeyName, so __last_in_partition marks the final row of each
		// key and one row per key survives; keys A,A,B give two rows.
		rv.setVarNames(Collections.singletonList(uniqueKeyName));
		rv.setScoringCode("if __last_in_partition then do;\n" + "   output;\n" + "end;");
		return rv;
	}

	/**
	 * Builds LASRScoringOptions to output one record for each distinct
	 * uniqueKeyName if any record matches testFilter
	 * 
	 * @param uniqueKeyName
	 *            must contain unique ID
	 * @param valueColumn
	 *            is the column set to 1 if any record per unique ID matches
	 *            the tested condition, or 0 otherwise
	 * @param testFilter
	 *            is filter string
	 * @param outputOnlyIfMatches
	 *            true if only records with a match should be output
	 * @return resulting LASRScoringOptions
	 */
	public static LASRScoringOptions outputOneIfAnyMatch(@NonNull final String uniqueKeyName, @NonNull final String valueColumn,
			@NonNull final String testFilter, final boolean outputOnlyIfMatches)
	{
		final StringBuilder b = new StringBuilder(256);
		// valueColumn is retained across rows and reset at each partition start, so once any row
		// of an ID matches it stays 1 until that ID's last row. testFilter is pasted verbatim into
		// the score code. Rows A(no),A(yes),B(no) give A=1 and B=0.
		b.append("retain ").append(valueColumn).append(" 0;\n").append("if __first_in_partition then ").append(valueColumn).append("=0;\n").append("if ").append(testFilter)
		        .append(" then ").append(valueColumn).append("=1;\n").append("if __last_in_partition then do;\n");
		// With outputOnlyIfMatches, an ID with no matching row produces no row at all; otherwise
		// every ID yields exactly one row.
		if (outputOnlyIfMatches)
		{
			b.append("      if 1 eq ").append(valueColumn).append(" then output;\n");
		} else
		{
			b.append("      output;\n");
		}
		b.append("end;\n");
		LASRScoringOptions rv = new LASRScoringOptions(536870912);
		// Partitioning on uniqueKeyName is what makes the first and last flags refer to a single
		// ID.
		rv.setVarNames(Collections.singletonList(uniqueKeyName));
		rv.setScoringCode(b.toString());
		return rv;
	}

	/**
	 * Output records that contain the highest many to one within a partition
	 * key, as well as the partition key
	 * 
	 * @param partitionKeyName
	 *            is the name of the column that the partition key is keyed on,
	 *            and will determine the output records
	 * @param manyCountName
	 *            is the column name to give to the created column that will add
	 *            the count of this record within the partition
	 * @return scoring options
	 */
	public static LASRScoringOptions findMaxManyToOneRows(@NonNull final String partitionKeyName, @NonNull final String manyCountName)
	{
		LASRScoringOptions rv = new LASRScoringOptions(536870912);
		rv.setFlags2(1024);
		StringBuilder b = new StringBuilder(128);
		// manyCountName is retained and reset at each partition start, and the sum statement adds
		// one per row. The one row output at the partition end therefore carries that partition's
		// row count, e.g. 3 for three rows.
		b.append("retain ").append(manyCountName).append(" 0;\n").append("if __first_in_partition then ").append(manyCountName).append("=0;\n").append(manyCountName)
		        .append(" + 1;\n").append("if __last_in_partition then output;");
		rv.setVarNames(Collections.singletonList(partitionKeyName));
		rv.setScoringCode(b.toString());
		return rv;
	}
	private static String getTotCount() { return "_ci_gen_totcount"; } // Name of variable used as temp value for number of records in partition
	private static String getMatchCount() { return "_ci_gen_matchcount"; } // Name of variable used to count filter matches in partition

	/**
	 * @param partitionKeyName
	 *            is the name of the column that the partition key is keyed on,
	 *            and will determine the output records
	 * @param matchFilter
	 *            is the filter criteria used to identify a match
	 * @param matchColName
	 *            is the name of the column that will be output to the score
	 *            table that will hold 1 if ALL records in the partition match
	 *            the matchFilter, or 0 otherwise
	 * @return scoring options
	 */
	public static LASRScoringOptions ruleAllScoreCode(@NonNull final String partitionKeyName, @NonNull final String matchFilter,
			@NonNull final String matchColName)
	{
		// The gt 0 guard keeps a zero count from passing as every row matching. For example, 3
		// rows with 3 matches give 1, while 3 rows with 2 matches give 0.
		return countScoreCode(partitionKeyName, matchFilter, getTotCount() + " gt 0 and " + getTotCount() + " eq " + getMatchCount(), matchColName);
	}

	/**
	 * @param partitionKeyName
	 *            is the name of the column that the partition key is keyed on,
	 *            and will determine the output records
	 * @param matchFilter
	 *            is the filter criteria used to identify a match
	 * @param matchColName
	 *            is the name of the column that will be output to the score
	 *            table that will hold 1 if EXACTLY ONE records in the partition
	 *            matches the matchFilter, or 0 otherwise
	 * @return scoring options
	 */
	public static LASRScoringOptions ruleOneScoreCode(@NonNull final String partitionKeyName, @NonNull final String matchFilter,
			@NonNull final String matchColName)
	{
		// Exactly one: 1 match gives 1, while 0 or 2 matches give 0.
		return countScoreCode(partitionKeyName, matchFilter, "1 eq " + getMatchCount(), matchColName);
	}

	/**
	 * @param partitionKeyName
	 *            is the name of the column that the partition key is keyed on,
	 *            and will determine the output records
	 * @param matchFilter
	 *            is the filter criteria used to identify a match
	 * @param matchColName
	 *            is the name of the column that will be output to the score
	 *            table that will hold 1 if MORE THAN 1 records in the partition
	 *            matches the matchFilter, or 0 otherwise
	 * @return scoring options
	 */
	public static LASRScoringOptions ruleManyScoreCode(@NonNull final String partitionKeyName, @NonNull final String matchFilter,
			@NonNull final String matchColName)
	{
		// Many means two or more matches.
		return countScoreCode(partitionKeyName, matchFilter, "1 lt " + getMatchCount(), matchColName);
	}

	/**
	 * @param partitionKeyName
	 *            is the name of the column that the partition key is keyed on,
	 *            and will determine the output records
	 * @param matchFilter
	 *            is the filter criteria used to identify a match
	 * @param matchColName
	 *            is the name of the column that will be output to the score
	 *            table that will hold 1 if NO records in the partition matches
	 *            the matchFilter, or 0 otherwise
	 * @return scoring options
	 */
	public static LASRScoringOptions ruleNoneScoreCode(@NonNull final String partitionKeyName, @NonNull final String matchFilter,
			@NonNull final String matchColName)
	{
		// None means no row matched, so 0 matches gives 1 and any match gives 0.
		return countScoreCode(partitionKeyName, matchFilter, "0 eq " + getMatchCount(), matchColName);
	}

	/**
	 * Build scoring code that will output 1 record for each unique value of the
	 * partitionKeyName's column, with output column of matchesFilter called
	 * outColName
	 */
	public static LASRScoringOptions countScoreCode(@NonNull final String partitionKeyName, @NonNull final String whereFilter,
			@NonNull final String matchesFilter,
			@NonNull String outColName)
	{
		// Both filters are pasted verbatim into if statements, so empty ones are rejected before
		// any code is built.
		if (Strings.isEmpty(whereFilter))
			throw new IllegalStateException("No whereFilter!");
		if (Strings.isEmpty(matchesFilter))
			throw new IllegalStateException("No matchesFilter!");
		if (Strings.isEmpty(outColName))
			outColName = "_in_table"; // Default output column name if none given
		final String totCount = getTotCount();
		final String matchCount = getMatchCount();
		final StringBuilder b = new StringBuilder(512);
		// Both counters are retained across rows and zeroed at each partition start, so they count
		// only the current partition. matchesFilter is tested on the last row, after both counters
		// include it. Filter results yes,no,yes give tot 3 and match 2.
		b
		        .append("retain ").append(totCount).append(" 0;\n")
		        .append("retain ").append(matchCount).append(" 0;\n")
		        .append("__lasr_output=0;\n")
		        .append("if __first_in_partition then do;\n")
		        .append("   ").append(totCount).append("=0;\n")
		        .append("   ").append(matchCount).append("=0;\n")
		        .append("end;\n")
		        // calc
		        .append(totCount).append(" + 1;\n")
		        .append("if ").append(whereFilter).append(" then do;\n")
		        .append("   ").append(matchCount).append(" + 1;\n")
		        .append("end;\n")
		        // output
		        .append("if __last_in_partition then do;\n")
		        .append("   ").append(outColName).append("=0;\n")
		        .append("   if ").append(matchesFilter).append(" then do;\n")
		        .append("      ").append(outColName).append("=1;\n")
		        .append("   end;\n")
		        .append("   output;\n")
		        .append("end;\n");
		LASRScoringOptions rv = new LASRScoringOptions(536870912);
		rv.setFlags2(1024);
		// Only outColName is registered through setSymbolNames; the two counter variables are not.
		// The partitionKeyName set below is what the first and last flags refer to.
		rv.setSymbolNames(Collections.singletonList(outColName));
		rv.setVarNames(Collections.singletonList(partitionKeyName));
		rv.setScoringCode(b.toString());
		return rv;
	}
}
