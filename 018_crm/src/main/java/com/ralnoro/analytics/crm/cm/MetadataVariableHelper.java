package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.cm.client.CampaignBriefDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.inbound.IBNode;
import com.ralnoro.analytics.crm.flow.inbound.ReplyNode;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;

import java.util.Iterator;
import java.util.List;

/**
 * Metadata Variable retrieval methods used by evaluators that need to evaluate metadata which is referenced
 * using the new UI paradigm.  In particular, referencing metadata will be fully qualified by the object hierarchy.
 * The metadata variable retrieval methods in the class know how to retrieve metadata given specific metadata variable
 * context used and the way this is persisted.
 */
public class MetadataVariableHelper {
    
    /**
     * USE_TAG makes findFieldValue match on a field's tag name. DONT_USE_TAG matches on the
     * field's own name.
     */
    private static final boolean USE_TAG = true;
    
    private static final boolean DONT_USE_TAG = false;

    /**
     * Supplies the campaign, campaign definition and brief that every lookup reads. Only the
     * constructor sets it.
     */
    private CIFlow flow;

    public MetadataVariableHelper(CIFlow flow) {
        super();
        this.flow = flow;
    }

    /**
     * Retrieves properties from the campaign folder
     *
     * @param field
     * @return
     * @throws ApplicationException
     */
    public String campaignField(String field) throws ApplicationException {

        CampaignDO campaign = flow.getCampaignDO();

        // A flow without a campaign yields null for any field name, even an unknown one; the
        // exception below fires only when a campaign exists.
        if (campaign == null) {
            return null;
        }

        // Field names match case-insensitively, so "Name" and "NAME" both work. A null field
        // throws NullPointerException.
        if (field.equalsIgnoreCase("name")) {
            return campaign.getName();
        }

        if (field.equalsIgnoreCase("description")) {
            return campaign.getDescription();
        }

        if (field.equalsIgnoreCase("code")) {
            return campaign.getCode();
        }

        // An unknown field name is treated as a caller error, not as a null result.
        throw new IllegalArgumentException("Cannot locate campaign field '%'".replace("%", field));
    }


    /**
     * Retrieves properties from the reply step
     *
     * @param field
     * @return
     * @throws ApplicationException
     */
    public String replyField(IBNode node, String field) throws ApplicationException {

        // Non-reply nodes yield null rather than an error.
        if (!(node instanceof ReplyNode)) {
            return null;
        }

        // A reply node's data must be a ReplyNodeDataDO, or this cast throws ClassCastException.
        ReplyNodeDataDO data = (ReplyNodeDataDO)node.getNodeDataDO();

        if (field.equalsIgnoreCase("name")) {
            return data.getNodeName();
        }

        if (field.equalsIgnoreCase("description")) {
            return data.getNodeDescription();
        }

        if (field.equalsIgnoreCase("code")) {
            return data.getNodeCode();
        }

        throw new IllegalArgumentException("Cannot locate reply field '%'".replace("%", field));
    }

    /**
     * Retrieves the value of a field in a reply step user defined field
     *
     * @param node
     * @param field
     * @return
     * @throws ApplicationException
     */
    public Object replyStepUDFValue(IBNode node,  String field) throws ApplicationException {
    	return replyValueForFieldOrTag(node, field, DONT_USE_TAG);
    }
    
    public Object replyTagUDFValue(IBNode node,  String tag) throws ApplicationException {
    	return replyValueForFieldOrTag(node, tag, USE_TAG);
    }

    /**
     * Shared by the reply step and tag lookups. Returns null when the node is not a reply node or
     * has no definition.
     */
    private Object replyValueForFieldOrTag(IBNode node,  String field, boolean useTag) throws ApplicationException {
        if (!(node instanceof ReplyNode)) {
            return null;
        }

        ReplyDefinitionDO definition = ((ReplyNode)node).getDefinition();
        if (definition == null) {
            return null;
        }

        List customFields = definition.getUserDefinedFields();
        return findFieldValue(field, customFields, useTag);
    }



    /**
     * Retrieves the value of a field in a campaign brief step user defined field
     *
     * @param field the data field to match using
     * @return
     * @throws ApplicationException
     */
    public Object briefStepUDFValue(String field) throws ApplicationException {
    	return briefValueForStepOrTag(field, DONT_USE_TAG);
    }
    
    public Object briefTagUDFValue(String tag) throws ApplicationException {
    	return briefValueForStepOrTag(tag, USE_TAG);
    }

    /**
     * Returns null when the flow has no campaign definition or no brief.
     */
    private Object briefValueForStepOrTag(String field, boolean useTag) throws ApplicationException {
        CampaignDefinitionDO definition = flow.getCampaignDefinition();

        if (definition == null) {
            return null;
        }

        CampaignBriefDO campaignBriefDO = definition.getBriefData();
        if (campaignBriefDO == null) {
            return null;
        }

        return findFieldValue(field, campaignBriefDO.getUserDefinedFields(), useTag);
    }

    /**
     * Ids are split on literal dots. Only a four-part id is handled: part 3 is the tag and part 4
     * picks the link part. For example, "x.y.myTag.customDetailLinkText" returns that tag's link
     * label.
     */
    public Object linkBriefTagValue(VarInfoDO variable) throws ApplicationException {
        String id = variable.getId();
        String[] splitId = id.split("\\.");

        // Fewer than four parts cannot name both a field and a link part.
        if (splitId.length < 4) {
            return null;
        }

        Object value = null;
        String type = null;
        if (splitId.length == 4) {
            // get the tag name
            String field = splitId[2];
            value = briefTagUDFValue(field);
            type = splitId[3];
            // Only a LinkDO has a URL or a label. Any other value, or an unrecognised last part,
            // gives null.
            if (value != null && value instanceof LinkDO) {

                if (type.equals("customDetailLinkUrl")) {
                    return ((LinkDO)value).getLink();
                } else  if (type.equals("customDetailLinkText")) {
                    return ((LinkDO)value).getLabel();
                } else {
                    return null;
                }
            } else {
            	return null;
            }
        }
        return null;
    }
    
    /**
     * Return the value of a LINK variable as opposed to LINK field ....
     */
    public Object linkReplyValue(IBNode node, VarInfoDO variable, boolean useTag) throws ApplicationException {
        String id = variable.getId();
        String[] splitId = id.split("\\.");

        if (splitId.length < 4) {
            return null;
        }

        Object value = null;
        String type = null;
        if (splitId.length == 4) {
            // get the udf name or tag name
            String field = splitId[2];
            value = replyValueForFieldOrTag(node, field, useTag);
            type = splitId[3];
            if (value != null && value instanceof LinkDO) {

                if (type.equals("customDetailLinkUrl")) {
                    return ((LinkDO)value).getLink();
                } else  if (type.equals("customDetailLinkText")) {
                    return ((LinkDO)value).getLabel();
                } else {
                    return null;
                }
            } else {
            	return null;
            }
        }
        return null;
    }



    /**
     * Returns the value of a LINK variable as opposed to LINK field...
     */
    public Object linkCampaignStepValue(VarInfoDO variable) throws ApplicationException {

        String id = variable.getId();
        String[] splitId = id.split("\\.");

        if (splitId.length < 4) {
            return null;
        }

        Object value = null;
        String type = null;
        if (splitId.length == 5) {
            // get the step name and udf name
            String step = splitId[2];
            String field = splitId[3];
            value = campaignStepUDFValue(step, field);
            type = splitId[4];

        } else if (splitId.length == 4) {
            // get the udf name
            String field = splitId[2];
            value = briefStepUDFValue(field);
            type = splitId[3];
        } else {
            return null;
        }

        if (value != null && value instanceof LinkDO) {
            if (type.equals("customDetailLinkUrl")) {
                return ((LinkDO)value).getLink();
            } else  if (type.equals("customDetailLinkText")) {
                return ((LinkDO)value).getLabel();
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Retrieve the value of a field in a campaign user defined field
     *
     * @param step
     * @param field
     * @return
     * @throws ApplicationException
     */
    public Object campaignStepUDFValue(String step, String field) throws ApplicationException {

        // Unlike the other lookups, missing arguments or a missing definition throw here rather
        // than returning null.
        if (step == null || field == null) {
            throw new IllegalArgumentException("Step or field cannot be null");
        }

        CampaignDefinitionDO definition = flow.getCampaignDefinition();

        if (definition == null) {
            throw new IllegalStateException("Campaign Definition is null");
        }

        List checkListItemList = definition.getCheckListItems();
        if (checkListItemList == null) {
            return null;
        }

        CheckListItemDO checkListItemDO = findChecklist(step, checkListItemList);
        if (checkListItemDO == null) {
            return null;
        }

        List userDefinedFieldList = checkListItemDO.getUserDefinedFields();
        if (userDefinedFieldList == null) {
            return null;
        }

        return findFieldValue(field, userDefinedFieldList, DONT_USE_TAG);

    }

    /**
     * Will find the field value given a specific item to be matched on as provided by the boolean matchOnTag
     * @param field - the field name or field tag to attempt to match on
     * @param userDefinedFieldList - the array of fieldinfodos to search through
     * @param matchOnTag - true if field is a tag ... otherwise false (field)
     * @return
     */
    public static Object findFieldValue(String field, List userDefinedFieldList, boolean matchOnTag) {
        if (userDefinedFieldList == null || userDefinedFieldList.size() == 0) {
            return null;
        }

        Iterator it = userDefinedFieldList.iterator();

        while (it.hasNext()) {
            FieldInfoDO listFieldInfoDO = (FieldInfoDO)it.next();
            String testField = listFieldInfoDO.getName();

            if (matchOnTag) {
            	FieldInfoTagDO tag = listFieldInfoDO.getTag();
            	if (tag == null) {
            		continue;
            	}
            	testField = tag.getName();
            }
            // A null field throws once a candidate is reached. A null name or tag name simply
            // never matches.
            if (field.equals(testField)) {
                switch (listFieldInfoDO.getDataType()) {
                case 4:
                    return null;
                default:

                    Object rval = listFieldInfoDO.getValue();
                    // The stored value takes precedence; the default applies only when the value
                    // is null.
                    if (rval == null) {
                        rval = listFieldInfoDO.getDefaultValue();
                    }
                    return rval;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first checklist item whose label equals the step, or null if none does. An item
     * with a null label throws.
     */
    private CheckListItemDO findChecklist(String step, List checkListItemList) {

        CheckListItemDO checkListItemDO = null;
        Iterator checklistIterator = checkListItemList.iterator();
        while (checklistIterator.hasNext()) {
            checkListItemDO = (CheckListItemDO)checklistIterator.next();

            if (checkListItemDO.getLabel().equals(step)) {
                break;
            }

            // Reset so that a list with no match returns null instead of the last item checked.
            checkListItemDO = null;
        }
        return checkListItemDO;
    }





}
