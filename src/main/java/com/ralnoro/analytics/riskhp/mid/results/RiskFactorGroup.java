/*
 * Holds a risk factor group: the item fields inherited from RiskFactorBase, plus integer index
 * lists for server-side lookup and string name lists that are sent as JSON by
 * RiskFactorGroupWriter. The index lists are transient and JSON-ignored. The static block makes
 * the Flex BeanProxy skip the name lists, so each channel carries a different kind of list. The
 * no-argument and four-argument constructors start all four lists empty. The six-argument
 * constructor stores the given index lists exactly as passed.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import com.ralnoro.analytics.riskhp.mid.beans.ItemType;

import flex.messaging.io.BeanProxy;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Transient;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Represents a risk factor group.
 * 
 * If a Risk Factor is part of a Risk Factor Array, then these are names will be in the riskFactorArrayNames field. If a
 * Risk Factor is a stand alone Risk Factor, then its names will be in the riskFactorNames field.
 */
@JsonSerialize(using = RiskFactorGroupWriter.class)
public class RiskFactorGroup extends RiskFactorBase {

    private static final long serialVersionUID = -3329596769412998626L;

    // used on server for RF lookup, not persisted or serialized to JSON
    @Transient
    @JsonIgnore
    private List<Integer> riskFactorIndexes;
    /**
     * Names of stand-alone risk factors in this group. The writer iterates over this list without
     * a null check, so it must stay non-null when the group is serialized.
     */
    private List<String> riskFactorNames;

    // used on server for RF Array lookup, not persisted or serialized to JSON
    @Transient
    @JsonIgnore
    private List<Integer> riskFactorArrayIndexes;
    private List<String> riskFactorArrayNames;

    static {
        // Runs once at class load. It makes the Flex remoting layer omit both name lists, while
        // the index lists are not excluded here.
        BeanProxy.addIgnoreProperty(RiskFactorGroup.class, "riskFactorNames");
        BeanProxy.addIgnoreProperty(RiskFactorGroup.class, "riskFactorArrayNames");
    }

    public RiskFactorGroup() {
        // Initial capacity 0 avoids allocating backing arrays for groups that may stay empty. The
        // next constructor uses the default capacity and is otherwise the same apart from the base
        // fields.
        this.riskFactorIndexes = new ArrayList<Integer>(0);
        this.riskFactorArrayIndexes = new ArrayList<Integer>(0);
        this.riskFactorNames = new ArrayList<String>(0);
        this.riskFactorArrayNames = new ArrayList<String>(0);
    }

    public RiskFactorGroup(ItemType type, String name, String label, int index) {
        super(type, name, label, index);
        this.riskFactorIndexes = new ArrayList<Integer>();
        this.riskFactorArrayIndexes = new ArrayList<Integer>();
        this.riskFactorNames = new ArrayList<String>();
        this.riskFactorArrayNames = new ArrayList<String>();
    }

    /**
     * Keeps the caller's index lists by reference, so later changes by the caller show up in this
     * group, and a null argument stays null. The name lists start empty.
     */
    public RiskFactorGroup(ItemType type, String name, String label, int index, List<Integer> riskFactorIndexes,
            List<Integer> riskFactorArrayIndexes) {
        super(type, name, label, index);
        this.riskFactorIndexes = riskFactorIndexes;
        this.riskFactorArrayIndexes = riskFactorArrayIndexes;
        this.riskFactorNames = new ArrayList<String>(0);
        this.riskFactorArrayNames = new ArrayList<String>(0);
    }

    /**
     * Returns the live list, so callers that add to it change this group directly.
     */
    public List<Integer> getRiskFactorIndexes() {
        return riskFactorIndexes;
    }

    public void setRiskFactorIndexes(List<Integer> riskFactorIndexes) {
        this.riskFactorIndexes = riskFactorIndexes;
    }

    public List<String> getRiskFactorNames() {
        return riskFactorNames;
    }

    public void setRiskFactorNames(List<String> riskFactorNames) {
        this.riskFactorNames = riskFactorNames;
    }

    public List<Integer> getRiskFactorArrayIndexes() {
        return riskFactorArrayIndexes;
    }

    public void setRiskFactorArrayIndexes(List<Integer> riskFactorArrayIndexes) {
        this.riskFactorArrayIndexes = riskFactorArrayIndexes;
    }

    public List<String> getRiskFactorArrayNames() {
        return riskFactorArrayNames;
    }

    public void setRiskFactorArrayNames(List<String> riskFactorArrayNames) {
        this.riskFactorArrayNames = riskFactorArrayNames;
    }

    @Override
    public String toString() {
        // Appends both index lists after the base description, and leaves out the name lists. A
        // null list prints as empty brackets.
        StringBuffer buf = new StringBuffer();

        buf.append(super.toString());
        buf.append(" riskFactorIndexes [");
        if (riskFactorIndexes != null) {
            int len = riskFactorIndexes.size();
            // len is capped at 10 before the message is built. For 25 indexes this appends
            // "TRUNCATED(10 of 25) " followed by only the first ten values.
            if (len > 10) {
                len = 10;
                buf.append("TRUNCATED(" + len + " of " + riskFactorIndexes.size() + ") ");
            }
            for (int k = 0; k < len; k++) {
                // A space goes only between values, so there is none after the opening bracket or
                // before the closing one.
                if (k > 0) {
                    buf.append(" ");
                }
                buf.append(riskFactorIndexes.get(k));
            }
        }

        // The array index list follows the same null and truncation rules as the list above.
        buf.append("] riskFactorArrayIndexes [");
        if (riskFactorArrayIndexes != null) {
            int len = riskFactorArrayIndexes.size();
            if (len > 10) {
                len = 10;
                buf.append("TRUNCATED(" + len + " of " + riskFactorArrayIndexes.size() + ") ");
            }
            for (int k = 0; k < len; k++) {
                if (k > 0) {
                    buf.append(" ");
                }
                buf.append(riskFactorArrayIndexes.get(k));
            }
        }
        buf.append("]");

        return buf.toString();
    }
}
