package com.ralnoro.analytics.riskhp.mid.results;

import com.ralnoro.analytics.riskhp.mid.beans.ItemType;
import com.ralnoro.analytics.riskhp.api.Variable;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * The CashFlowLeg object defines the name and type of a single cash flow
 * variable together with its cash flow buckets.
 */
@JsonSerialize(using=CashFlowLegWriter.class)
public class CashFlowLeg extends Variable {

	private static final long serialVersionUID = 8711402451506355641L;

	/** Possible values for type property */
	public final static int BUCKET_TYPE_NONE = 0;
	public final static int BUCKET_TYPE_SIMPLE = 1;
	public final static int BUCKET_TYPE_CUMULATIVE = 2;
	public final static int BUCKET_TYPE_BOTH = 3;

	/* instance variables that match property accessor methods */
	private int type; // see BUCKET_TYPE_* constants
	private List<CashFlowBucket> buckets;

	/**
	 * Starts with BUCKET_TYPE_NONE and an empty, non-null bucket list.
	 */
	public CashFlowLeg() {
		super();
		this.type = BUCKET_TYPE_NONE;
		buckets = new ArrayList<CashFlowBucket>(0);
	}

	public CashFlowLeg(String name, int index, int type) {
		super(ItemType.cashFlowLeg, name, "", index);
		this.type = type;
		buckets = new ArrayList<CashFlowBucket>(0);
	}

	/** property accessors */

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public CashFlowBucket[] getBuckets() {
		return buckets.toArray(new CashFlowBucket[buckets.size()]);
	}

	/**
	 * Stores the list reference; after setBuckets(null), getBuckets and addBucket throw, while
	 * toString checks for null.
	 */
	public void setBuckets(List<CashFlowBucket> buckets) {
		this.buckets = buckets;
	}

	public void addBucket(CashFlowBucket bucket) {
		buckets.add(bucket);
	}

	/* formatted output for debugging */
	public String toString() {
		final StringBuffer sb = new StringBuffer();


		sb.append(super.toString()); // format variable first...
		
		sb.append(" type=").append(type);

		sb.append(" buckets=[");
		if (buckets != null) {
			int count = buckets.size();
			// Prints at most 10 buckets; with 25 buckets the marker reads "TRUNCATED(10 of 25)",
			// since count is set to 10 before the message is built.
			if (count > 10) {
				count = 10;
				sb.append("TRUNCATED("+count+" of "+buckets.size()+") ");
			}
			for (int i=0; i<count; i++) {
				if (i > 0) {
					sb.append(" ");
				}
				sb.append("[" + buckets.get(i).toString() + "]");
			}
		}
		sb.append("]");

		return sb.toString();
	}
}
