package com.ralnoro.analytics.crm.brm.model;

import com.ralnoro.analytics.crm.brm.model.rules.RuleFlowConcise;

import java.util.List;

/**
 *
 * RuleFlows list
 *
 */
public class RuleFlows {
    /**
     * Jackson binds the list response into this bean through its getters and setters.
     */
    private List<RuleFlowConcise> ruleflows;
    private long version;
    
    /**
     * @return the rule flows list
     */
    public List<RuleFlowConcise> getRuleflows() {
        return ruleflows;
    }

    /**
     * @param ruleflows the rule flows list to set
     */
    public void setRuleflows(List<RuleFlowConcise> ruleflows) {
        this.ruleflows = ruleflows;
    }
    
    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

}
