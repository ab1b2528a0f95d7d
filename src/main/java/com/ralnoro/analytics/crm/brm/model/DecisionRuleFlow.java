/*
 * Holds one flow or decision as plain mutable state, with one getter and setter per field and no
 * logic of its own. Each setter stores the reference it is given and each getter returns that same
 * reference, so a caller that edits a returned list edits this object's list. Nothing is validated
 * or defaulted: unset object fields read null and both flags read false. To serialize it, every
 * element of the five lists must be serializable; RuleTerm and RuleSet are, while the element type
 * of links and lookups is not fixed.
 */
package com.ralnoro.analytics.crm.brm.model;

import com.ralnoro.analytics.crm.brm.model.rules.RuleSet;
import com.ralnoro.analytics.crm.brm.model.rules.RuleTerm;
import java.util.List;

/**
 * A business rules flow or a decision as a decision process calls it: its id ("sas.brm." or "sas.bdm." and the service's id), input and output terms and rule sets.
 */
public class DecisionRuleFlow implements java.io.Serializable {

    /**
     * Fixed, so the stream's class check does not rest on a hash computed from the members, which
     * would change with any edit.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Held as a String, whereas RuleFlowConcise and RuleSet keep their ids as long.
     */
    private String id;
    private String name;
    private String description;
    private String modifiedUser;
    private String modifiedTimeStamp;
    /**
     * A String here, while RuleFlow keeps its version as a long.
     */
    private String version;
    private String vocabularyName;
    private boolean complex;
    private boolean isDecision;
    /**
     * Raw list: any element type compiles, and one non-serializable element makes serialization of
     * the whole object fail.
     */
    private List links;
    private List<RuleTerm> inputs;
    private List<RuleTerm> outputs;
    private List<RuleTerm> byTerms;
    private List lookups;
    private List<RuleSet> ruleSets;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getModifiedUser() {
        return modifiedUser;
    }

    public void setModifiedUser(String modifiedUser) {
        this.modifiedUser = modifiedUser;
    }

    public String getModifiedTimeStamp() {
        return modifiedTimeStamp;
    }

    public void setModifiedTimeStamp(String modifiedTimeStamp) {
        this.modifiedTimeStamp = modifiedTimeStamp;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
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

    public boolean isDecision() {
        return isDecision;
    }

    public void setIsDecision(boolean isDecision) {
        this.isDecision = isDecision;
    }

    public List getLinks() {
        return links;
    }

    public void setLinks(List links) {
        this.links = links;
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

    public List getLookups() {
        return lookups;
    }

    public void setLookups(List lookups) {
        this.lookups = lookups;
    }

    public List<RuleSet> getRuleSets() {
        return ruleSets;
    }

    public void setRuleSets(List<RuleSet> ruleSets) {
        this.ruleSets = ruleSets;
    }
}
