package com.ralnoro.analytics.riskhp.mid.results;

/**
 * Contains definition of variable type and indices specific to an classification variable.
 */
public class ClassVariable extends TypedVariable {

	/**
	 * Changing this breaks deserialization of ClassVariable objects serialized with the current
	 * value.
	 */
	private static final long serialVersionUID = -8935961169813255682L;

	// Number of data values
	private int values;
	
	// Index into portfolio data
	private int portfolioIndex;

	/**
	 * Create a default ClassVariable instance.
	 */
	public ClassVariable() {
		// Leaves values and portfolioIndex at 0 until their setters are called.
		super();
	}

	/**
	 * Create a ClassVariable instance.
	 * 
	 * @param name  The name of this classification variable.
	 * @param label  The label of this classification variable.
	 * @param values  The total number of values (levels) this variable has.
	 * @param index  The variable index for this variable.
	 * @param format  The format of this classification variable.
	 * @param portfolioIndex  The index of the corresponding portfolio variable.
	 */
	public ClassVariable(String name, String label, int values, int index, Format format, int portfolioIndex) {
		super(name, label, index, format);
		// This is a count of levels, not the levels themselves.
		this.values = values;
		this.portfolioIndex = portfolioIndex;
	}

	/**
	 * Set the total number of levels for this classification variable.
	 * @param values  The total number of levels (values) for this variable.
	 */
	public void setValues(int values) {
		this.values = values;
	}
	
	/**
	 * Get the total number of levels of this classification variable.
	 * @return The total number of levels (values) of this variable.
	 */
	public int getValues() {
		return this.values;
	}

	/**
	 * Set the portfolio index for this classification variable.
	 * @param portfolioIndex  The index of the corresponding portfolio variable.
	 */
	public void setPortfolioIndex(int portfolioIndex) {
		this.portfolioIndex = portfolioIndex;
	}
	
	/**
	 * Get the portfolio index for this class variable.
	 * @return  The index of the corresponding portfolio variable.
	 */
	public int getPortfolioIndex() {
		return this.portfolioIndex;
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// Output starts with the fields printed by TypedVariable, then adds the level count and
		// the portfolio index.
		sb.append(super.toString());
		sb.append(" values=" + this.values);
		sb.append(" portfolioIndex=" + this.portfolioIndex);
		return sb.toString();
	}
}
