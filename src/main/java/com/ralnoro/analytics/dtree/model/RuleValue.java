package com.ralnoro.analytics.dtree.model;

import java.io.Serializable;

/**
 * 
 * The decision tree rule object represents the output of the scoring process
 * within the decision tree.
 * 
 */
public class RuleValue implements Comparable, Serializable
{
    /**
     * Marks nominal values, which carry no order.
     */
    protected static final int NO_ORDER = -1;

    protected int branch; // branch number this rule is assigned to
    protected int order;
    protected String value;
    // interval only
    protected double interval;

    protected int type;

    // constructs a new RuleValue object of type INTERVAL
    public RuleValue(double v)
    {
        // Branch and order stay 0 and the value stays null. toString still works because the type
        // is INTERVAL_RULE.
        this.interval = v;
        this.type = Rule.INTERVAL_RULE;
    }

    // constructs a new RuleValue object of type INTERVAL, or of type
    // INTERVAL_RULE_MISSING_BINARY_SPLIT where v is the branch number
    public RuleValue(double v, boolean isMissingBinarySplit)
    {
        // For a missing-value binary split, v is truncated to the branch number, so 2.0 becomes
        // branch 2 and interval stays 0.0. Since the type is then not INTERVAL_RULE, toString
        // returns the non-missing label set below.
        this.type = Rule.INTERVAL_RULE;
        if (isMissingBinarySplit)
        {
            this.branch = (int) v;
            this.type = Rule.INTERVAL_RULE_MISSING_BINARY_SPLIT;
        }
        else
        {
            this.interval = v;
        }
        this.value = com.ralnoro.analytics.dtree.RB.getSTRING("CommonResource.nonMissingValues.txt");
    }

    // constructs a new RuleValue object of type NOMINAL
    public RuleValue(int br, String val)
    {
        this.branch = br;
        this.value = val;
        this.order = NO_ORDER;
        this.type = Rule.NOMINAL_RULE;
    }

    // constructs a new RuleValue object of type ORDINAL
    public RuleValue(int br, String val, int or)
    {
        this.branch = br;
        this.value = val;
        this.order = or;
        this.type = Rule.ORDINAL_RULE;
    }

    /**
     * @return Returns the value as a string
     */
    public String toString()
    {
        // Only INTERVAL_RULE formats the number; every other type, including the missing-value
        // split, returns the stored string.
        if (type == Rule.INTERVAL_RULE) // interval type
        {
            return Double.toString(interval);
        }

        return value;
    }

    public String getValueOfRule()
    {
        if (type == Rule.INTERVAL_RULE)
        {
            return Double.toString(interval);
        }
        // The string is trimmed here but not in toString, and a null value throws
        // NullPointerException.
        return value.trim();
    }

    public double getInterval()
    {
        return this.interval;
    }

    /**
     * @return Returns the branch.
     */
    public int getBranch()
    {
        return this.branch;
    }

    /**
     * @param b The branch to set.
     */
    public void setBranch(int b)
    {
        this.branch = b;
    }

    public int getOrder()
    {
        return this.order;
    }

    /**
     * @see java.lang.Comparable#compareTo(Object)
     */
    public int compareTo(Object other)
    {
        // The argument must be a RuleValue. This object's type picks the comparison: intervals use
        // Double.compareTo, where NaN sorts last. Other types compare the strings lexically, and
        // branch and order are ignored.
        RuleValue rv1 = (RuleValue) other;

        if (type == Rule.INTERVAL_RULE) // interval type
        {
            return (new Double(interval)).compareTo(new Double(rv1.interval));
        }

        return value.compareTo(rv1.value);
    }

    public int getRuleType()
    {
        return this.type;
    }

    public double getIntervalRule()
    {
        return this.interval;
    }

    public String getCategoricalRule()
    {
        return value.trim();
    }

}
