/*
 * Adds the detailed view of a rules flow to the listed fields it inherits from RuleFlowConcise, as
 * plain mutable state. Getters return the stored references, object fields read null until set,
 * and complex reads false.
 */
package com.ralnoro.analytics.crm.brm.model.rules;

import java.util.List;

/**
 * A business rules flow as the rules service gives it: its input and output terms, rule sets, lookups and the vocabulary it uses; a complex flow is one that decision flows cannot call.
 */
public class RuleFlow extends RuleFlowConcise {

    /**
     * Fixed for this class; the superclass keeps its own serialVersionUID for its part of the
     * stream.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A primitive long, so an unset version reads 0 and cannot be told apart from a version
     * numbered 0.
     */
    private long version;
    private String vocabularyName;
    private boolean complex;
    private List<RuleTerm> inputs;
    private List<RuleTerm> outputs;
    private List<RuleTerm> byTerms;
    /**
     * Typed List<Object>, so any element compiles, but each element must be serializable for the
     * flow to serialize.
     */
    private List<Object> lookups;
    private List<RuleSet> ruleSets;

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public String getVocabularyName() {
        return vocabularyName;
    }

    public void setVocabularyName(String vocabularyName) {
        this.vocabularyName = vocabularyName;
    }

    public boolean isComplex() {
        return complex;
    }

    public void setComplex(boolean complex) {
        this.complex = complex;
    }

    public List<RuleTerm> getInputs() {
        return inputs;
    }

    public void setInputs(List<RuleTerm> inputs) {
        this.inputs = inputs;
    }

    public List<RuleTerm> getOutputs() {
        return outputs;
    }

    public void setOutputs(List<RuleTerm> outputs) {
        this.outputs = outputs;
    }

    public List<RuleTerm> getByTerms() {
        return byTerms;
    }

    public void setByTerms(List<RuleTerm> byTerms) {
        this.byTerms = byTerms;
    }

    public List<Object> getLookups() {
        return lookups;
    }

    public void setLookups(List<Object> lookups) {
        this.lookups = lookups;
    }

    public List<RuleSet> getRuleSets() {
        return ruleSets;
    }

    public void setRuleSets(List<RuleSet> ruleSets) {
        this.ruleSets = ruleSets;
    }
}
