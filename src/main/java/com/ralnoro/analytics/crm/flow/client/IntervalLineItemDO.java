/*
 * Line item for one interval: a lower and an upper bound, each with an inclusive flag, plus
 * counts, percents, a missing-group flag and a priority. Bounds are plain objects. toString shows
 * them only when they are a Double or a Date, and the static formatBound renders them for display,
 * including the unset and infinite markers. equals compares bounds, inclusivity and priority only.
 */
package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.TextFormatter;

import java.text.NumberFormat;
import java.util.Date;

/**
 * Represents a line item bounded by a lower and an upper value.
 */
public class IntervalLineItemDO extends BaseDO implements SelectNodeLineItemDO {

    private static final long serialVersionUID = 1L;

    /**
     * Bounds start at FlowConst.UNSET_BOUND, which formatBound renders as an empty string.
     */
    private Object                      _lowerBound = FlowConst.UNSET_BOUND;
    private boolean                     _lowerBoundInclusive = true;
    private Object                      _upperBound = FlowConst.UNSET_BOUND;
    private boolean                     _upperBoundInclusive = true;
    private long                        _count = -1;
    private int                         _percent = -1;
    private boolean                     _missingGroup = false;
    /**
     * FlowUIHelper.resetPriorities leaves a priority of 0 as it is and renumbers only positive
     * values.
     */
    private int                         _priority = 0;
    private long                        _conditionalCount = -1;
    private int                         _conditionalPercent = -1;

    public Object getLowerBound() {
        return _lowerBound;
    }

    public void setLowerBound(Object lowerBound) {
        _lowerBound = lowerBound;
    }

    public boolean isLowerBoundInclusive() {
        return _lowerBoundInclusive;
    }

    public void setLowerBoundInclusive(boolean inclusive) {
        _lowerBoundInclusive = inclusive;
    }

    /**
     * Unboxes the argument, so a null Boolean throws NullPointerException; the same holds for
     * every wrapper overload in this class.
     */
    public void setLowerBoundInclusive(Boolean inclusive) {
        _lowerBoundInclusive = inclusive.booleanValue();
    }

    public Object getUpperBound() {
        return _upperBound;
    }

    public void setUpperBound(Object upperBound) {
        _upperBound = upperBound;
    }

    public boolean isUpperBoundInclusive() {
        return _upperBoundInclusive;
    }

    public void setUpperBoundInclusive(boolean inclusive) {
        _upperBoundInclusive = inclusive;
    }

    public void setUpperBoundInclusive(Boolean inclusive) {
        _upperBoundInclusive = inclusive.booleanValue();
    }

    public long getCount() {
        return _count;
    }

    public void setCount(long count) {
        _count = count;
    }

    public void setCount(Long count) {
        _count = count.longValue();
    }

    public int getPercent() {
        return _percent;
    }

    public void setPercent(int percent) {
        _percent = percent;
    }

    public void setPercent(Integer percent) {
        _percent = percent.intValue();
    }

    public boolean isMissingGroup() {
        return _missingGroup;
    }

    public void setMissingGroup(boolean flag) {
        _missingGroup = flag;
    }

    public void setMissingGroup(Boolean flag) {
        _missingGroup = flag.booleanValue();
    }

    public int getPriority() {
        return _priority;
    }

    /**
     * FlowUIHelper.setPriority finds this int overload by reflection, not the Integer one below.
     */
    public void setPriority(int priority) {
        _priority = priority;
    }

    public void setPriority(Integer priority) {
        _priority = priority.intValue();
    }

    public long getConditionalCount() {
        return _conditionalCount;
    }

    public void setConditionalCount(long count) {
        _conditionalCount = count;
    }

    public void setConditionalCount(Long count) {
        _conditionalCount = count.longValue();
    }

    public int getConditionalPercent() {
        return _conditionalPercent;
    }

    public void setConditionalPercent(int percent) {
        _conditionalPercent = percent;
    }

    public void setConditionalPercent(Integer percent) {
        _conditionalPercent = percent.intValue();
    }

    /**
     * Date bounds are copied, so changing a date on the clone leaves this item's bound alone;
     * other bound objects, such as a Double, are shared by reference.
     */
    public Object clone() throws CloneNotSupportedException {
        IntervalLineItemDO rval = (IntervalLineItemDO) super.clone();
        if (this.getLowerBound() instanceof Date) {
            rval.setLowerBound(((Date) this.getLowerBound()).clone());
        } else {
            rval.setLowerBound(this.getLowerBound());
        }
        if (this.getUpperBound() instanceof Date) {
            rval.setUpperBound(((Date) this.getUpperBound()).clone());
        } else {
            rval.setUpperBound(this.getUpperBound());
        }
        return rval;
    }

    /**
     * Counts, percents, the missing-group flag and source names are ignored. So two items bounded
     * 1.0 to 5.0 with the same inclusivity and priority are equal even if their counts are 10 and
     * 20.
     */
    public boolean equals(Object otherObject) {
        boolean match = true;

        if (!(otherObject instanceof IntervalLineItemDO)) {
            match = false;
        }
        else {
            Object otherUB = ((IntervalLineItemDO)otherObject).getUpperBound();
            Object otherLB = ((IntervalLineItemDO)otherObject).getLowerBound();
            boolean otherUBInclusive = ((IntervalLineItemDO)otherObject).isUpperBoundInclusive();
            boolean otherLBInclusive = ((IntervalLineItemDO)otherObject).isLowerBoundInclusive();
            int otherPriority = ((IntervalLineItemDO)otherObject).getPriority();

            Object thisUB = getUpperBound();
            Object thisLB = getLowerBound();
            boolean thisUBInclusive = isUpperBoundInclusive();
            boolean thisLBInclusive = isLowerBoundInclusive();
            int thisPriority = getPriority();

            match = boundsEqual(thisUB, otherUB) &&
                    boundsEqual(thisLB, otherLB) &&
                    thisPriority == otherPriority &&
                    thisUBInclusive == otherUBInclusive &&
                    thisLBInclusive == otherLBInclusive;
        }
        return match;
    }

    /**
     * True when both are null and false when only the first is null; otherwise the first bound's
     * equals decides.
     */
    private boolean boundsEqual(Object obj1, Object obj2) {
        return (obj1 == null && obj2 == null) || (obj1 != null && obj1.equals(obj2));
    }

    /**
     * An inclusive lower 1.0 and an exclusive upper 5.0 give ">=1.0 and <5.0". An inclusive upper
     * alone gives "<=5.0", and bounds that are neither Double nor Date give an empty string.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();

        Object lowerBound = getLowerBound();
        boolean hasLowerBound = false;
        if (lowerBound instanceof Double || lowerBound instanceof Date) {
            hasLowerBound = true;
        }
        if (hasLowerBound) {
            if (this.isLowerBoundInclusive()) { buf.append(">="); } 
            else { buf.append(">"); }
            buf.append(lowerBound);
        }

        Object upperBound = getUpperBound();
        boolean hasUpperBound = false;
        if (upperBound instanceof Double || upperBound instanceof Date) {
            hasUpperBound = true;
        }
        if (hasUpperBound) {
            if (hasLowerBound) { buf.append(" and "); }
            if (this.isUpperBoundInclusive()) { buf.append("<="); } 
            else { buf.append("<"); }
            buf.append(upperBound);
        }
        return buf.toString();
    }

    /**
     * Checks run in order: null or unset gives "", infinite gives "*", then dateType picks the
     * format. "year" prints an integer without grouping, so 12345 stays "12345" rather than
     * "12,345". "datetime" and "time" need a Date bound, and anything else goes to
     * TextFormatter.formatValue. dateType must be non-null once the bound is set and finite.
     */
    public static String formatBound(Object bound, String dateType) {
        String rval = null;
        if ((bound == null) || (bound.equals(FlowConst.UNSET_BOUND))) {
            rval = ""; //don't display anything
        } else if (bound.equals(FlowConst.INFINITE_BOUND)) {
            rval = "*"; // just an asterisk for infinite bounds
        } else if (dateType.equals("year")) {
            // special case to make sure year does not display grouping separators
            NumberFormat format = NumberFormat.getIntegerInstance();
            format.setGroupingUsed(false);
            rval = format.format(bound);
        } else if (dateType.equals("datetime")) {
            rval = TextFormatter.formatDateTime((Date)bound);
        } else if (dateType.equals("time")) {
            rval = TextFormatter.formatTime((Date)bound);
        } else {
            rval = TextFormatter.formatValue(bound);
        }
        return rval;
    }

    /**
     * Source names for each bound, kept apart from the bound values and left out of equals.
     */
    private String _lowerSourceName;
    private String _upperSourceName;

    public String getLowerSourceName() {
        return _lowerSourceName;
    }

    public void setLowerSourceName(String lowerSourceName) {
        _lowerSourceName = lowerSourceName;
    }

    public String getUpperSourceName() {
        return _upperSourceName;
    }

    public void setUpperSourceName(String upperSourceName) {
        _upperSourceName = upperSourceName;
    }
}
