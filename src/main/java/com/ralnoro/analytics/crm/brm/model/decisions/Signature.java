package com.ralnoro.analytics.crm.brm.model.decisions;

/**
 * An entry of a decision's signature: a term and its direction ("input", "output" or "inOut").
 */
public class Signature implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private DecnTerm term;
    private String direction;

    public DecnTerm getTerm() {
        return term;
    }

    public void setTerm(DecnTerm term) {
        this.term = term;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }
}
