/*
 * Adds a role and group text and three flags to Variable: hasParent, hasDriverParent and assigned.
 * The four-argument constructor forwards to the six-argument one with empty role and group. The
 * six-argument constructor hands name, label and index to Variable and clears both parent flags.
 * toString extends Variable's text with role, group and the two parent flags but leaves assigned
 * out, and assigned is also hidden from Flex.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import com.ralnoro.analytics.riskhp.api.Variable;

import com.ralnoro.analytics.riskhp.mid.beans.ItemType;

import flex.messaging.io.BeanProxy;

/**
 * Adds role, group and parent/assignment flags to Variable for the risk factor types.
 */
public class RiskFactorBase extends Variable {

    private static final long serialVersionUID = -6977059112606627378L;

    private String role;
    private String group;
    private boolean hasParent;
    private boolean hasDriverParent;
    /**
     * Changed only through setAssigned; no constructor touches it.
     */
    private boolean assigned;

    static {
        // Flex serialization skips itemType, id and assigned, though RiskFactorArrayWriter still
        // writes assigned to JSON.
        BeanProxy.addIgnoreProperty(RiskFactorBase.class, "itemType");
        BeanProxy.addIgnoreProperty(RiskFactorBase.class, "id");
        BeanProxy.addIgnoreProperty(RiskFactorBase.class, "assigned");
    }

    /**
     * Unlike the four-argument constructor, this leaves role and group null.
     */
    public RiskFactorBase() {
        // Empty
    }

    public RiskFactorBase(ItemType itemType, String name, String label, int index) {
        // Role and group default to empty strings, not null.
        this(itemType, name, label, "", "", index);
    }

    public RiskFactorBase(ItemType itemType, String name, String label, String role, String group, int index) {
        super(itemType, name, label, index);
        this.role = role;
        this.group = group;
        // Setting both parent flags to false matches their defaults; callers change them later
        // through the setters.
        this.hasParent = false;
        // assigned is not set here and stays false until setAssigned.
        this.hasDriverParent = false;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public boolean getHasParent() {
        return hasParent;
    }

    public void setHasParent(boolean hasParent) {
        this.hasParent = hasParent;
    }

    public boolean getHasDriverParent() {
        return hasDriverParent;
    }
    
    public void setHasDriverParent(boolean hasDriverParent) {
        this.hasDriverParent = hasDriverParent;
    }

    public boolean getAssigned() {
        return assigned;
    }
    
    public void setAssigned(boolean assigned) {
        this.assigned = assigned;
    }

    /**
     * assigned is never printed, so a log line does not show whether the factor is assigned.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());
        sb.append(" role=" + role);
        sb.append(" group=" + group);
        String hasParentStr = hasParent ? "true" : "false";
        sb.append(" hasParent=" + hasParentStr);
        String hasDriverParentStr = hasDriverParent ? "true" : "false";
        sb.append(" hasDriverParent=" + hasDriverParentStr);

        return sb.toString();
    }
}
