package com.ralnoro.analytics.riskhp.mid.results;

import com.ralnoro.analytics.riskhp.api.TypedVariable;

import com.ralnoro.analytics.riskhp.mid.beans.ItemType;

/**
 * Instrument variable.
 *
 */
public class InstrumentVariable extends TypedVariable {
    /**
     * Keep this value stable so previously serialized instances can still be read.
     */
    private static final long serialVersionUID = 6311431801449556619L;

    /** Portfolio column index for this variable */
    private int portfolioIndex;

    /** Empty default constructor for serialization */
    public InstrumentVariable() {
    }

    /**
     * Ctor. Creates instrument variable.
     * @param name Name of instrument variable
     * @param label Label of instrument variable
     * @param group Class name of variable
     * @param index Variables index in class
     * @param format SAS format
     * @param portfolioIndex Portfolio column index for this variable
     */
    public InstrumentVariable(String name, String label, String group, int index, Format format, int portfolioIndex) {
        // The item type is fixed to instrumentVariable; callers cannot choose it.
        super(ItemType.instrumentVariable, name, label, group, index, format);
        // The no-argument constructor leaves this at 0 until setPortfolioIndex is called.
        this.portfolioIndex = portfolioIndex;
    }

    /**
     * Gets portfolio column index for this variable
     * @return portfolio column index for this variable
     */
    public int getPortfolioIndex() {
        return portfolioIndex;
    }

    /**
     * Sets portfolio column index for this variable
     * @param portfolioIndex portfolio column index for this variable
     */
    public void setPortfolioIndex(int portfolioIndex) {
        this.portfolioIndex = portfolioIndex;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());
        // Adds the portfolio index to the superclass text so both appear in one line.
        sb.append(" portfolioIndex=" + portfolioIndex);

        return sb.toString();
    }

}
