/*
 * Carries the arguments of a publishDecisionLogicObject request. The scalar values have getters
 * and setters. The sub-flow names and targets have only getters, which create their lists lazily,
 * so callers add entries to the lists they return.
 */
package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * A request of the design server web service (the body that its client sends for
 * `publishDecisionLogicObject`): repositoryName, name, topFlowName, sMRFolder, overwrite, subFlowName, decisionLogicTarget.
 */
public class PublishDecisionLogicObject implements java.io.Serializable {

    /**
     * An explicit serialVersionUID stops Java serialization from deriving one from the class's
     * shape.
     */
    private static final long serialVersionUID = 1L;

    protected java.lang.String repositoryName;
    protected java.lang.String name;
    protected java.lang.String topFlowName;
    protected java.lang.String sMRFolder;
    /**
     * Unlike the String fields, this is a primitive boolean, so it is false by default and can
     * never be absent.
     */
    protected boolean overwrite;
    protected List<java.lang.String> subFlowName;
    protected List<DecisionLogicTargets> decisionLogicTarget;

    public java.lang.String getRepositoryName() {
        return repositoryName;
    }

    public void setRepositoryName(java.lang.String value) {
        this.repositoryName = value;
    }

    public java.lang.String getName() {
        return name;
    }

    public void setName(java.lang.String value) {
        this.name = value;
    }

    public java.lang.String getTopFlowName() {
        return topFlowName;
    }

    public void setTopFlowName(java.lang.String value) {
        this.topFlowName = value;
    }

    public java.lang.String getSMRFolder() {
        return sMRFolder;
    }

    public void setSMRFolder(java.lang.String value) {
        this.sMRFolder = value;
    }

    public boolean isOverwrite() {
        return overwrite;
    }

    public void setOverwrite(boolean value) {
        this.overwrite = value;
    }

    /**
     * Both list getters create an empty ArrayList on the first call and return that same live
     * list, never null.
     */
    public List<java.lang.String> getSubFlowName() {
        if (subFlowName == null) {
            subFlowName = new ArrayList<java.lang.String>();
        }
        return subFlowName;
    }

    public List<DecisionLogicTargets> getDecisionLogicTarget() {
        if (decisionLogicTarget == null) {
            decisionLogicTarget = new ArrayList<DecisionLogicTargets>();
        }
        return decisionLogicTarget;
    }
}
