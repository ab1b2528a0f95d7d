package com.ralnoro.analytics.crm.brm.model.decisions;

/**
 * The term of a decision step that a mapping connects.
 */
public class StepTerm implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

}
