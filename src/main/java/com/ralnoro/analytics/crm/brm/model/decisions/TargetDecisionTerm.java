package com.ralnoro.analytics.crm.brm.model.decisions;

/**
 * The decision term that a mapping connects a step term to.
 */
public class TargetDecisionTerm implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

}
