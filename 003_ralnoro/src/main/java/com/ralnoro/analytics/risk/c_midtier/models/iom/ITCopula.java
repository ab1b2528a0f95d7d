/*
 * A t copula: extends the base copula with a degrees-of-freedom value that is written as "COPTDF"
 * in both mapped-list forms and read back in fromMappedList. An unset value of 0 reads as
 * DEFAULT_DEGREES_OF_FREEDOM, so output always carries at least 1.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_shared.models.TCopula;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

public class ITCopula extends ICopula implements TCopula {

    public static final int DEFAULT_DEGREES_OF_FREEDOM = 1;

    // Fields
    private int _df;

    protected ITCopula(ISession session) {
        super(session);
    }

    /*
     * @see com.ralnoro.analytics.risk.c_shared.models.Copula#getType()
     */
    public int getType() {
        return 2;
    }

    /*
     * @see com.ralnoro.analytics.risk.c_shared.models.TCopula#getDegreesOfFreedom()
     */
    public int getDegreesOfFreedom() {

        // Example: a stored 0 (the field's initial value) reports as 1; a stored 5 reports as 5.
        return _df < 1 ? DEFAULT_DEGREES_OF_FREEDOM : _df;
    }
    /*
     * @see
     * com.ralnoro.analytics.risk.c_shared.models.TCopula#setDegreesOfFreedom(int)
     */
    public void setDegreesOfFreedom(int df) {

        // Zero is accepted and stored; the getter maps it to the default.
        if (df < 0) {
            throw new IllegalArgumentException(String.valueOf(df));
        }
        _df = df;
    }

    /*
     * @see
     * com.ralnoro.analytics.risk.c_midtier.models.iom.ICopula#toMappedListNoProperties
     * (com.ralnoro.analytics.cmp.util.MappedList) with DF
     */
    public void toMappedListNoProperties(final MappedList mlist) {

        super.toMappedListNoProperties(mlist);
        int df = getDegreesOfFreedom();
        // Stored as a Double even though the value is an integer.
        mlist.add("COPTDF", Double.valueOf(df));
    }

    /*
     * @see com.ralnoro.analytics.risk.c_midtier.models.iom.ICopula#toMappedList(com.ralnoro.analytics.cmp.util.MappedList)
     */
    public void toMappedList(MappedList mlist) throws RiskException {

        super.toMappedList(mlist);
        int df = getDegreesOfFreedom();
        mlist.add("COPTDF", Double.valueOf(df));
    }

    /**
     * Updates copula from MappedList
     * 
     * @param mlist
     */
    public void fromMappedList(final MappedList mlist) {

        super.fromMappedList(mlist);
        // A missing key yields 0, which resets to the default. A negative value is rejected and
        // the previous value is kept. A present value must be a Number for the cast to work.
        int df = mlist.containsKey("COPTDF") ? ((Number)mlist.get("COPTDF")).intValue() : 0;
        try {
            setDegreesOfFreedom(df);
        } catch (IllegalArgumentException ignored) {
            // Invalid value keeps the current degrees of freedom
        }
    }

    /*
     * @see java.lang.Object#toString()
     */
    public String toString() {

        StringBuffer sb = new StringBuffer();
        sb.append("T(" + getDegreesOfFreedom() + ")");
        return sb.toString();
    }

    /*
     * @see com.ralnoro.analytics.risk.c_shared.models.Copula#toSaveString()
     */
    public String toSaveString() {

        StringBuffer sb = new StringBuffer();
        sb.append(toString());
        // Example: "T(4) ASYM" followed by the correlation string, which is added only when this
        // is not a project and the string is non-empty.
        if (hasAsymmetry()) {
            sb.append(" ASYM");
        }
        if (!isProject()) {
            String str = getCorrelationStr();
            if (!str.equals("")) {
                sb.append(" " + str);
            }
        }
        return sb.toString();
    }
}
