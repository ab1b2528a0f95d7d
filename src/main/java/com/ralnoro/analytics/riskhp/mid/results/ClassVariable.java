package com.ralnoro.analytics.riskhp.mid.results;

import com.ralnoro.analytics.riskhp.mid.results.Format;
import com.ralnoro.analytics.riskhp.mid.beans.ItemType;
import com.ralnoro.analytics.riskhp.api.TypedVariable;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * The ClassVariable object defines the fields which describe a single class
 * variable. The ClassVariable object extends the TypedVariable object. 
 */
@JsonSerialize(using=ClassVariableWriter.class)
public class ClassVariable extends TypedVariable {

	private static final long serialVersionUID = -8935961169813255682L;

	/* entity instance variables that match property accessor methods */
	private int count; // max # of unique values
	/**
	 * Written to JSON by ClassVariableWriter but not shown in toString.
	 */
	private boolean updateCount;
	private int portfolioIndex; // index of corresponding portfolio instrument variable
	private String instrumentVariableId;
	private boolean filterable; // true if the class variable can have filters applied

	/**
	 * Leaves instrumentVariableId null; the writer omits the field for null and for "", so both
	 * give the same JSON.
	 */
	public ClassVariable() {
		super();
	}
	
	public ClassVariable(String name, String label, int count, boolean updateCount, int index, Format format, int portfolioIndex, boolean filterable) {
		super(ItemType.classVariable, name, label, "", index, format);

		this.count = count;
		this.updateCount = updateCount;
		this.portfolioIndex = portfolioIndex;
		this.instrumentVariableId = "";
		this.filterable = filterable;
	}
	
	/** property accessors */

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public boolean getUpdateCount() {
		return updateCount;
	}

	public void setUpdateCount(boolean updateCount) {
		this.updateCount = updateCount;
	}

	public int getPortfolioIndex() {
		return portfolioIndex;
	}

	public void setPortfolioIndex(int portfolioIndex) {
		this.portfolioIndex = portfolioIndex;
	}

	public String getInstrumentVariableId() {
		return instrumentVariableId;
	}

	public void setInstrumentVariableId(String instrumentVariableId) {
		this.instrumentVariableId = instrumentVariableId;
	}

	public void setFilterable(boolean filterable) {
		this.filterable = filterable;
	}

	public boolean getFilterable() {
		return filterable;
	}

	/** formatted output for debugging */
	public String toString() {
		final StringBuffer sb = new StringBuffer();

		sb.append(super.toString());
		sb.append(" count=" + count);
		sb.append(" portfolioIndex=" + portfolioIndex);
		sb.append(" filterable=" + filterable);

		return sb.toString();
	}

}
