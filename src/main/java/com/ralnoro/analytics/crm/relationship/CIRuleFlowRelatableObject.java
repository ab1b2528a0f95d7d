package com.ralnoro.analytics.crm.relationship;

import com.ralnoro.analytics.crm.relationship.client.CIRelatableObjectID;
import com.ralnoro.analytics.crm.security.client.SID;

/**
 * CIRuleFlowRelatableObject RuleFlow Relatable object
 */
public class CIRuleFlowRelatableObject extends CIRelatableObject 
{
    private static final long TYPE_RULEFLOW                 = 814101L;    // Rule Flow

    public static final long domainType = TYPE_RULEFLOW;

    public CIRuleFlowRelatableObject(SID sid, CIRelatableObjectID id)
    {
        super(sid, id);

        // Rule flow repository keys are the flow id with a "/RuleFlow" suffix, added only when
        // missing. Any key that came with the ID is kept.
	if (_reposKey == null && _id != null)
	{
		_reposKey = getRepositoryKey(sid, _id);
	}

	_type = TYPE_RULEFLOW;
    }

    public CIRuleFlowRelatableObject(SID sid, CIRelatableObjectID id, String label)
    {
        this(sid, id);

        _label = label;
    }

    /**
     * Returns the repository Key of the rule flow
     * @param sid
     * @param id
     */
    @Override
    protected String getRepositoryKey(SID sid, String id) 
    {
	String key = id;

	// Adds the suffix only when it is missing, so the key is unchanged on repeat calls: "abc"
	// becomes "abc/RuleFlow" and "abc/RuleFlow" stays as it is.
	if (!key.endsWith("/RuleFlow"))
	{
		key = key + "/" + "RuleFlow";
	}

	return key;
    }

}
