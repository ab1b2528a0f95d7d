/*
 * Decides whether a link from one node type to another may be added in a flow. A static block
 * fills one shared map of rules, keyed by node type and optionally by flow type. Each rule holds
 * whether the type allows multiple inputs, whether it allows multiple outputs, and which target
 * types it may link to. isValidLink looks up the rules for both ends, flow-specific first and then
 * the default, and applies the target check, the output count, the input count and a campaign
 * special case, in that order.
 */
package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.HashMap;
import java.util.Map;

public class NodeLinkValidator {

    /**
     * Written only by the static block through addNodeRule and only read afterwards, so lookups
     * run against a fixed set of rules.
     */
    static private Map _ruleMap = new HashMap();

    static {
        // Rules registered through the four-argument addNodeRule have no flow type and serve as
        // defaults for any flow.
        addNodeRule(NodeTypes.AND, true, true, new 
                ExcludeLinkRule(new int[]{NodeTypes.COMMUNICATION, NodeTypes.LINK, 
                NodeTypes.REPORTLINK, NodeTypes.RESPONSE}));

        addNodeRule(NodeTypes.CELL, false, true, new 
                ExcludeLinkRule(new int[]{NodeTypes.LINK, NodeTypes.REPORTLINK, NodeTypes.RESPONSE}));

        addNodeRule(NodeTypes.CLUSTER, false, true, new 
                ExcludeLinkRule(new int[]{NodeTypes.COMMUNICATION, NodeTypes.LINK, 
                NodeTypes.REPORTLINK, NodeTypes.RESPONSE}));

        addNodeRule(NodeTypes.CODE, true, true, new 
                ExcludeLinkRule(new int[]{NodeTypes.COMMUNICATION, NodeTypes.LINK, 
                NodeTypes.REPORTLINK, NodeTypes.RESPONSE}));

        addNodeRule(NodeTypes.COMMUNICATION, true, true, new 
                ExcludeLinkRule(new int[]{NodeTypes.COMMUNICATION, NodeTypes.LINK, 
                NodeTypes.REPORTLINK}));

        addNodeRule(NodeTypes.EXPORT, false, true, new 
                IncludeLinkRule(new int[]{NodeTypes.CODE}));

        addNodeRule(NodeTypes.LIMIT, false, true, new 
                ExcludeLinkRule(new int[]{NodeTypes.COMMUNICATION, NodeTypes.LINK, 
                NodeTypes.REPORTLINK, NodeTypes.RESPONSE}));

        addNodeRule(NodeTypes.LINK, false, true, new 
                ExcludeLinkRule(new int[]{NodeTypes.LINK, 
                NodeTypes.REPORTLINK, NodeTypes.RESPONSE}));

        addNodeRule(NodeTypes.REPORTLINK, false, true, new 
                ExcludeLinkRule(new int[]{NodeTypes.LINK, 
                NodeTypes.REPORTLINK, NodeTypes.RESPONSE}));

        addNodeRule(NodeTypes.MAP, false, true, new 
                ExcludeLinkRule(new int[]{NodeTypes.COMMUNICATION, NodeTypes.LINK, 
                NodeTypes.REPORTLINK, NodeTypes.RESPONSE}));

        addNodeRule(NodeTypes.MULTISELECT, false, true, new 
                ExcludeLinkRule(new int[]{NodeTypes.COMMUNICATION, NodeTypes.LINK, 
                NodeTypes.REPORTLINK, NodeTypes.RESPONSE}));

        addNodeRule(NodeTypes.OR, true, true, new 
                ExcludeLinkRule(new int[]{NodeTypes.COMMUNICATION, NodeTypes.LINK, 
                NodeTypes.REPORTLINK, NodeTypes.RESPONSE}));

        addNodeRule(NodeTypes.PRIORITIZE, true, true, new NoneLinkRule());

        // A REPORT node can neither link onward, since NoneLinkRule rejects every target, nor take
        // a second input or give a second output.
        addNodeRule(NodeTypes.REPORT, false, false, new NoneLinkRule());

        addNodeRule(NodeTypes.RESPONSE, false, true, new 
                ExcludeLinkRule(new int[]{NodeTypes.COMMUNICATION, NodeTypes.LINK, 
                NodeTypes.REPORTLINK, NodeTypes.RESPONSE}));

        addNodeRule(NodeTypes.FILTER, false, true, new 
                ExcludeLinkRule(new int[]{NodeTypes.COMMUNICATION, NodeTypes.LINK, 
                NodeTypes.REPORTLINK, NodeTypes.RESPONSE}));

        addNodeRule(NodeTypes.SPLIT, false, true, new NoneLinkRule());

        //For Interactive Channel		
        addNodeRule(NodeTypes.IBPROCESS, true, false, new 
                ExcludeLinkRule(new int[]{NodeTypes.START}));
        addNodeRule(NodeTypes.BRANCH, true, true, new NoneLinkRule());
        addNodeRule(NodeTypes.IBCELL, true, false, new 
                ExcludeLinkRule(new int[]{NodeTypes.START}));
        addNodeRule(NodeTypes.IBFILTER, true, false, new 
                ExcludeLinkRule(new int[]{NodeTypes.START}));
        addNodeRule(NodeTypes.IBMULTIFILTER, true, false, new 
                ExcludeLinkRule(new int[]{NodeTypes.START}));
        addNodeRule(NodeTypes.REPLY, true, false, new NoneLinkRule());
        addNodeRule(NodeTypes.SCORE, true, false, new 
                ExcludeLinkRule(new int[]{NodeTypes.START}));
        addNodeRule(NodeTypes.START, false, false, 
                new ExcludeLinkRule(new int[]{NodeTypes.START}));
        addNodeRule(NodeTypes.SUBDIAGRAM, true, false, 
                new ExcludeLinkRule(new int[]{NodeTypes.START}));
        addNodeRule(NodeTypes.UPDATECH, true, false, 
                new ExcludeLinkRule(new int[]{NodeTypes.START}));
        addNodeRule(NodeTypes.UPDATERH, true, false, 
                new ExcludeLinkRule(new int[]{NodeTypes.START}));

        // CUSTOM has only flow-specific rules, for the maFlow and ibFlow flow types; any other
        // flow type finds no default and getNodeRule throws.
        addNodeRule(NodeTypes.CUSTOM, "maFlow", true, true, 
                new ExcludeLinkRule(new int[]{NodeTypes.COMMUNICATION, NodeTypes.LINK, 
                NodeTypes.REPORTLINK, NodeTypes.RESPONSE}));

        addNodeRule(NodeTypes.CUSTOM, "ibFlow", true, false, 
                new ExcludeLinkRule(new int[]{NodeTypes.START}));
    }

    public static boolean isValidLink(int fromNodeType, int fromOutputCount, int toNodeType, 
            int toInputCount, FlowDO flowData) {
        boolean rval = true;
        // Both lookups happen before any check, so an unregistered type at either end throws
        // IllegalStateException even when the link would fail anyway; flowData must be non-null
        // because its flow type is read.
        NodeRule fromRule = getNodeRule(fromNodeType, flowData);
        NodeRule toRule = getNodeRule(toNodeType, flowData);
        
        if (!fromRule.getLinkRule().canLinkTo(toNodeType)) {
            rval = false;
        }

        // fromOutputCount is compared with zero, so a node without multiple outputs accepts its
        // first outgoing link and refuses the second. Example: an IBPROCESS node that already has
        // one output (count 1) cannot get another.
        if (rval && fromOutputCount>0 && !fromRule.allowMultipleOutputs()) {
            rval = false;
        }

        // The same rule on the target side: a REPORT node, which disallows multiple inputs,
        // rejects a link once toInputCount is 1.
        if (rval && toInputCount>0 && !toRule.allowMultipleInputs()) {
            rval = false;
        }

        // Special cases run last, only after the table-driven checks pass.
        if (rval && !checkSpecialCases(fromNodeType, fromOutputCount, toNodeType, 
                toInputCount, flowData)) {
            rval = false;
        }

        return rval;
    }

    private static boolean checkSpecialCases(int fromNodeType, int fromOutputCount, int toNodeType, 
            int toInputCount, FlowDO flowData) {
        boolean rval = true;

        // in a campaign a reply node may only be linked from an interactive cell node
        if (isCampaign(flowData) && toNodeType==NodeTypes.REPLY &&
                fromNodeType!=NodeTypes.IBCELL) {
            rval = false;
        }

        return rval;
    }

    private static boolean isCampaign(FlowDO flowData) {
        // A flow counts as a campaign when BaseDO.nullOrEmpty judges its campaign id to be neither
        // null nor empty.
        return !BaseDO.nullOrEmpty(flowData.getCampaignId());
    }

    private static void addNodeRule(int nodeType, boolean multipleInputs, boolean multipleOutputs, 
            LinkRuleInterface linkRule) {
        addNodeRule(nodeType, null, multipleInputs, multipleOutputs, linkRule);
    }

    private static void addNodeRule(int nodeType, String flowType, boolean multipleInputs, 
            boolean multipleOutputs, LinkRuleInterface linkRule) {
        NodeRule rule = new NodeRule(multipleInputs, multipleOutputs, linkRule);
        // A later registration with an equal key replaces the earlier rule, since HashMap.put
        // overwrites.
        _ruleMap.put(new RuleKey(nodeType, flowType), rule);
    }

    private static NodeRule getNodeRule(int nodeType, FlowDO flowData) {
        NodeRule rule = null;

        // try to get a rule for the current flow type
        rule = (NodeRule)_ruleMap.get(new RuleKey(nodeType, flowData.getFlowType()));

        // if no rule was found for the current flow type use the default
        if(rule==null) {
            // Falls back to the default rule registered without a flow type.
            rule = (NodeRule)_ruleMap.get(new RuleKey(nodeType));
        }

        // if we didn't find a rule then we have a problem
        if(rule==null) {
            // Reached for types the static block never registers, such as XOR, PREDICT or GROUP.
            throw new IllegalStateException("No rule found for node type: " + nodeType);
        }

        return rule;
    }

}
