/*
 * Translates aggregation names from BidataConstants to and from integer codes, and tells which
 * aggregations produce whole numbers. Names are matched with case-sensitive String.equals, so
 * "Sum" is not recognized. The two conversions are not exact inverses, because several names share
 * a code and unknown input falls back to 0 or "default".
 */
package com.ralnoro.bidata.query;

public class DataAggregation {


	

	/**
	 * True only for totalCount, count, nmiss and countDistinct; null or any other name gives
	 * false. The checks are separate if statements, but since the four values differ, at most one
	 * of them can match.
	 */
	public static boolean doesAggregationReturnInteger(final String headerAgg) {
		boolean retVal = false;
		if (headerAgg != null) {
			if (headerAgg.equals(BidataConstants.TOTAL_COUNT)) {
				retVal = true;
			}

			if (headerAgg.equals(BidataConstants.AGG_TYPE_N)) {
				retVal = true;
			}

			if (headerAgg.equals(BidataConstants.AGG_TYPE_NMISS)) {
				retVal = true;
			}

			if (headerAgg.equals(BidataConstants.AGG_TYPE_NDISTINCT)) {
				retVal = true;
			}
		}
		return retVal;
	}

	
	/**
	 * Each recognized name gets a single power of two; "default", "none", null and any
	 * unrecognized name give 0. The argument is passed to equals on the constants, so null never
	 * throws here. For example, "sum" yields 8, "average" and "mean" both yield 16, and "count"
	 * and "totalCount" both yield 1.
	 */
	public static int convertAggregationStringToLasrAggregation(final String agg) {
		int retVal = 0;
		if (BidataConstants.AGG_TYPE_DEFAULT.equals(agg)) {
			retVal = 0;
		} else if (BidataConstants.AGG_TYPE_TOTAL_COUNT.equals(agg)) {
			retVal = 1;
		}else if (BidataConstants.AGG_TYPE_NONE.equals(agg)) {
			retVal = 0;
		} else if (BidataConstants.AGG_TYPE_AVERAGE.equals(agg)) {
			retVal = 16;
		} else if (BidataConstants.AGG_TYPE_N.equals(agg)) {
			retVal = 1;
		} else if (BidataConstants.AGG_TYPE_NMISS.equals(agg)) {
			retVal = 2;
		} else if (BidataConstants.AGG_TYPE_NDISTINCT.equals(agg)) {
			retVal = 4;
		} else if (BidataConstants.AGG_TYPE_SUM.equals(agg)) {
			retVal = 8;
		} else if (BidataConstants.AGG_TYPE_MEAN.equals(agg)) {
			retVal = 16;
		} else if (BidataConstants.AGG_TYPE_STD.equals(agg)) {
			retVal = 32;
		} else if (BidataConstants.AGG_TYPE_STDERR.equals(agg)) {
			retVal = 64;
		} else if (BidataConstants.AGG_TYPE_VAR.equals(agg)) {
			retVal = 128;
		} else if (BidataConstants.AGG_TYPE_USS.equals(agg)) {
			retVal = 256;
		} else if (BidataConstants.AGG_TYPE_CSS.equals(agg)) {
			retVal = 512;
		} else if (BidataConstants.AGG_TYPE_Q1.equals(agg)) {
			retVal = 1024;
		} else if (BidataConstants.AGG_TYPE_Q2.equals(agg)) {
			retVal = 2048;
		} else if (BidataConstants.AGG_TYPE_Q3.equals(agg)) {
			retVal = 4096;
		} else if (BidataConstants.AGG_TYPE_TSTAT.equals(agg)) {
			retVal = 8192;
		} else if (BidataConstants.AGG_TYPE_PROBT.equals(agg)) {
			retVal = 16384;
		} else if (BidataConstants.AGG_TYPE_MIN.equals(agg)) {
			retVal = 32768;
		} else if (BidataConstants.AGG_TYPE_MAX.equals(agg)) {
			retVal = 65536;
		} else if (BidataConstants.AGG_TYPE_CV.equals(agg)) {
			retVal = 131072;
		}

		return retVal;
	}

	
	/**
	 * Reverses only single codes: 8 gives "sum", but 0, a combined value such as 24 (8 plus 16) or
	 * any other unlisted number gives "default". A shared code comes back as one name, so
	 * "average" returns as "mean" and "totalCount" as "count".
	 */
	public static String convertLasrAggregationToAggregationString(final int agg) {
		String retVal = BidataConstants.AGG_TYPE_DEFAULT;
		switch (agg) {
		case 1:
			retVal = BidataConstants.AGG_TYPE_N;
			break;
		case 2:
			retVal = BidataConstants.AGG_TYPE_NMISS;
			break;
		case 4:
			retVal = BidataConstants.AGG_TYPE_NDISTINCT;
			break;
		case 8:
			retVal = BidataConstants.AGG_TYPE_SUM;
			break;
		case 16:
			retVal = BidataConstants.AGG_TYPE_MEAN;
			break;
		case 32:
			retVal = BidataConstants.AGG_TYPE_STD;
			break;
		case 64:
			retVal = BidataConstants.AGG_TYPE_STDERR;
			break;
		case 128:
			retVal = BidataConstants.AGG_TYPE_VAR;
			break;
		case 256:
			retVal = BidataConstants.AGG_TYPE_USS;
			break;
		case 512:
			retVal = BidataConstants.AGG_TYPE_CSS;
			break;
		case 1024:
			retVal = BidataConstants.AGG_TYPE_Q1;
			break;
		case 2048:
			retVal = BidataConstants.AGG_TYPE_Q2;
			break;
		case 4096:
			retVal = BidataConstants.AGG_TYPE_Q3;
			break;
		case 8192:
			retVal = BidataConstants.AGG_TYPE_TSTAT;
			break;
		case 16384:
			retVal = BidataConstants.AGG_TYPE_PROBT;
			break;
		case 32768:
			retVal = BidataConstants.AGG_TYPE_MIN;
			break;
		case 65536:
			retVal = BidataConstants.AGG_TYPE_MAX;
			break;
		case 131072:
			retVal = BidataConstants.AGG_TYPE_CV;
			break;
		default:
			break;
		}
		return retVal;
	}
}
