/*
 * Carries only the vocabulary's name as a settable bean property, null until set.
 */
package com.ralnoro.analytics.crm.brm.model.decisions;

/**
 * The vocabulary that a decision uses.
 */
public class Vocabulary implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
