package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageDO;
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
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.ci.services.common.util.DateUtil;
import com.ralnoro.ci.services.common.util.LocalDateTimeDTO;
import com.ralnoro.prompts.PromptValuesInterface;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * This is a helper to get data for various metadata objects.
 */
public class MetadataVariableHelper
{
  /**
   * Flag for the find methods: match fields by their tag name rather than by field name.
   */
  private final static boolean USE_TAG = true;
  private final static boolean DONT_USE_TAG = false;
  private CIFlow flow;

  public MetadataVariableHelper(CIFlow theFlow)
  {
    flow = theFlow;
  }

  /**
   * Field names match case-insensitively. Returns null when the flow has no campaign, and throws
   * IllegalArgumentException for an unknown field name.
   */
  public Object campaignField(String theField) throws ApplicationException
  {
    CampaignDO campaign = flow.getCampaignDO();
    if (campaign == null)
      return null;

    if (theField.equalsIgnoreCase("name"))
      return campaign.getName();
    else if (theField.equalsIgnoreCase("description"))
      return campaign.getDescription();
    else if (theField.equalsIgnoreCase("code"))
      return campaign.getCode();
    else if (theField.equalsIgnoreCase("id"))
      return campaign.getId();
    else if (theField.equalsIgnoreCase("startDate"))
    {
      // Stays null when the campaign has no processing start date, so callers can get null rather
      // than an exception.
      Date startDate = null;
      LocalDateTimeDTO processingStartDate = campaign.getProcessingStartDate();
      if (processingStartDate != null)
        startDate = (Date) DateUtil.convertLocalDateTimeDTOToDate(processingStartDate);
      return startDate;
    }
    else if (theField.equalsIgnoreCase("endDate"))
    {
      Date endDate = null;
      LocalDateTimeDTO processingEndDate = campaign.getProcessingEndDate();
      if (processingEndDate != null)
        endDate = (Date) DateUtil.convertLocalDateTimeDTOToDate(processingEndDate);
      return endDate;
    }
    else
      throw new IllegalArgumentException("Cannot locate campaign field '%'".replace("%", theField));
  }

  /**
   * Returns null for any node that is not a ReplyNode. Unknown field names throw
   * IllegalArgumentException.
   */
  public String replyField(IBNode theNode, String theField) throws ApplicationException
  {
    if (!(theNode instanceof ReplyNode))
      return null;

    ReplyNodeDataDO data = (ReplyNodeDataDO) theNode.getNodeDataDO();
    if (theField.equalsIgnoreCase("name"))
      return data.getNodeName();
    else if (theField.equalsIgnoreCase("description"))
      return data.getNodeDescription();
    else if (theField.equalsIgnoreCase("code"))
      return data.getNodeCode();
    else
      throw new IllegalArgumentException("Cannot locate reply field '%'".replace("%", theField));
  }

  /**
   * Looks the field up by name, not by tag. A non-null range type switches to the minimum/maximum
   * range lookup.
   */
  public Object replyStepUDFValue(IBNode theNode, String theName, String theRangeType)
    throws ApplicationException
  {
    return replyValueForFieldOrTag(theNode, theName, DONT_USE_TAG, theRangeType);
  }

  /**
   * Gets the specified tag value from the first field on the given reply that matches the name of the tag.
   * Value can be null.
   * @param theNode the reply.
   * @param theTag the tag name.
   * @return The value from the first matching tag found, null if not found.
   * @throws ApplicationException thrown on an error getting reply detail.
   */
  public Object replyTagUDFValue(IBNode theNode, String theTag) throws ApplicationException
  {
    return replyValueForFieldOrTag(theNode, theTag, USE_TAG, null);
  }

  /**
   * Returns null when the node is not a reply or the reply has no definition.
   */
  private Object replyValueForFieldOrTag(IBNode theNode, String theField,
                                         boolean theUseTag, String theRangeType) throws ApplicationException
  {

    if (!(theNode instanceof ReplyNode))
      return null;

    ReplyDefinitionDO definition = ((ReplyNode) theNode).getDefinition();
    if (definition == null)
      return null;

    List customFields = null;
    // When the definition carries prompt values, the prompt-based field list is used instead of
    // the plain user-defined fields.
    if (definition.getPromptValues() != null)
      customFields = PromptHelper.getPromptBasedUserDefinedFields(definition.getPromptValues(), null);
    else
      customFields = definition.getUserDefinedFields();

    if (theRangeType != null)
      return findRangeFieldValue(theField, customFields, theUseTag, theRangeType);
    else
      return findFieldValue(theField, customFields, theUseTag);
  }

  /**
   * Get the named tagged user defined campaign value.
   * @param theName the name of the tagged field required.
   * @return The typed value of the field, could be the default but will be null if no fields and no default defined
   * @throws ApplicationException thrown on communications or data errors
   */
  public Object campTagUDFValue(String theName) throws ApplicationException
  {
    CampaignDefinitionDO campDefDO = flow.getCampaignDefinition();
    FieldInfoDO fido = campDefDO.getTaggedUserDefinedField(theName);
    Object value = null;
    if (fido != null)
    {
      value = fido.getValue();
      // An unset value falls back to the field's default. The result is null only when neither is
      // set or no field has the tag.
      if (value == null)
      {
        value = fido.getDefaultValue();
      }
    }
    return value;
  }

  /**
   * Gets the value of the specified component of the custom detail field with alias flattened name. (an offer
   * link field tagged for use as a metadata variable in the campaign).
   * @param theVarInfo the variable whose id names the tagged field and the link component.
   * @return The link or label of the field, null if not found.
   * @throws ApplicationException thrown on an error getting campaign detail.
   */
  public Object linkCampTagUDFValue(VarInfoDO theVarInfo) throws ApplicationException
  {
    final String id = theVarInfo.getId();
    // The id must split on dots into exactly four parts: index 2 is the campaign tag name and
    // index 3 is the link component. For example, "a.b.Promo.customDetailLinkUrl" gives the link
    // of the field tagged Promo.
    final String[] splitId = id.split("\\.");
    if (splitId.length != 4) //expect 4 elements.
    {
      return null;
    }
    Object value = null;
    String step;
    String type = null;

    //get the step value.
    step = splitId[2];
    value = campTagUDFValue(step);

    type = splitId[3];
    // Non-link values and unrecognised component names both give null.
    if (value != null && value instanceof LinkDO)
    {
      if (type.equals("customDetailLinkUrl"))
      {
        return ((LinkDO) value).getLink();
      }
      else if (type.equals("customDetailLinkText"))
      {
        return ((LinkDO) value).getLabel();
      }
      else
      {
        return null;
      }
    }
    else
    {
      return null;
    }
  }

  /**
   * Gets the value of the specified component of the custom detail field with alias flattened name. (an offer
   * link field tagged for use as a metadata variable in the reply.
   * @param theNode the reply.
   * @param theVarInfo the variable with the id of alias.component where alias is the name used for the link.
   * @return The string representing the component, must be a string (link for field name, text for field text)
   * @throws ApplicationException throw on an error getting reply detail.
   */
  public Object linkReplyValue(IBNode theNode, VarInfoDO theVarInfo, boolean useTag) throws ApplicationException
  {
    final String id = theVarInfo.getId();
    final String[] splitId = id.split("\\.");
    // Together with the check below, only ids of exactly four parts give a value. Index 2 is the
    // field or tag name and index 3 is the component.
    if (splitId.length < 4)
    {
      return null;
    }
    Object value = null;
    String field;
    String type = null;
    if (splitId.length == 4)
    {
      field = splitId[2];
      value = replyValueForFieldOrTag(theNode, field, useTag, null);

      type = splitId[3];
      if (value != null && value instanceof LinkDO)
      {
        if (type.equals("customDetailLinkUrl"))
        {
          return ((LinkDO) value).getLink();
        }
        else if (type.equals("customDetailLinkText"))
        {
          return ((LinkDO) value).getLabel();
        }
        else
        {
          return null;
        }
      }
      else
      {
        return null;
      }
    }
    else
    {
      return null;
    }

  }

  /**
   * Gets the value of the specified component of the custom detail field with alias flattened name. (an offer
   * link field tagged for use as a metadata variable in the campaign).
   * @param theVarInfo the variable with the id of alias (optional) . component where alias is the name used for the link.
   * @return The string representing the component, must be a string (link for field name, text for field text)
   * @throws ApplicationException throw on an error getting campaign detail.
   */
  public Object linkCampaignStepValue(VarInfoDO theVarInfo) throws ApplicationException
  {
    final String id = theVarInfo.getId();
    final String[] splitId = id.split("\\.");
    // Five parts are expected: index 2 is the campaign step, index 3 the field and index 4 the
    // link component.
    if (splitId.length != 5) //expect 5 elements.
    {
      return null;
    }
    Object value = null;
    String step;
    String field;
    String type = null;

    //get the step value.
    step = splitId[2];
    field = splitId[3];
    value = campaignStepUDFValue(step, field, null);

    type = splitId[4];
    if (value != null && value instanceof LinkDO)
    {
      if (type.equals("customDetailLinkUrl"))
      {
        return ((LinkDO) value).getLink();
      }
      else if (type.equals("customDetailLinkText"))
      {
        return ((LinkDO) value).getLabel();
      }
      else
      {
        return null;
      }
    }
    else
    {
      return null;
    }
  }

  /**
   * Null step or field throws IllegalArgumentException, and a missing campaign definition throws
   * IllegalStateException. Returns null when no custom detail page matches the step or the
   * matching page has no values.
   */
  public Object campaignStepUDFValue(String theStep, String theField, String theRangeType)
    throws ApplicationException
  {
    if (theStep == null || theField == null)
      throw new IllegalArgumentException("Step or field cannot be null");

    final CampaignDefinitionDO definition = flow.getCampaignDefinition();
    if (definition == null)
      throw new IllegalStateException("Campaign Definition is null");
    Locale locale = null;
    ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.custdata.client.CustdataResources", locale);
    // Step names shown for campaign custom detail pages carry this localized suffix. The page
    // labels are compared against it below.
    String campaignUserDefStepSuffix =
      resource.getResource("tree.folderName.campaignUserDefStepCustomDetailsSuffix.txt");
    List userDefinedFieldList = null;
    PromptValuesInterface pvi;
    if (null !=definition.getCustomDetailPages()) {
      List<CustomDetailPageDO> udfPages = definition.getCustomDetailPages();
      // All labels are gathered before matching so the collision check below sees every page, not
      // only the earlier ones.
      List<String> udfPageNames = new ArrayList<String>();
      String pageStep = null;
      if (null != udfPages) {
          for (CustomDetailPageDO udfPage : udfPages)
            udfPageNames.add(udfPage.getPageLabel());
      }
      for (final Iterator pageIterator = definition.getCustomDetailPages().iterator(); pageIterator.hasNext();)
      {
        final CustomDetailPageDO udfPage = (CustomDetailPageDO) pageIterator.next();
        pageStep = null;
        // The step name is the label with the suffix added once. With suffix S, label "Launch"
        // gives "Launch S", and a label already ending in " S" is kept as is. If "Launch S" is
        // also another page's label, plain "Launch" is used so the two pages stay distinct.
        if ( udfPage.getPageLabel().endsWith(" " + campaignUserDefStepSuffix) )
            pageStep = udfPage.getPageLabel();
        else
            pageStep = udfPage.getPageLabel() + " " + campaignUserDefStepSuffix;
        //if the label + suffix corresponds to a different custom page, use the page label with no suffix
        if (udfPageNames.contains(pageStep))
            pageStep = udfPage.getPageLabel();
        if (pageStep.equals(theStep))
        {
          pvi = udfPage.getValues();
          if (pvi != null)
          {
            userDefinedFieldList = PromptHelper.getPromptBasedUserDefinedFields(pvi,null);
          }
          // The first matching page wins. The loop stops even when that page has no values, so the
          // result is then null.
          break;
        }
      }
    }

    if (userDefinedFieldList == null)
      return null;

    if (theRangeType != null)
      return findRangeFieldValue(theField, userDefinedFieldList, DONT_USE_TAG, theRangeType);
    else
      return findFieldValue(theField, userDefinedFieldList, DONT_USE_TAG);
  }

  /**
   * If the userDefinedFieldList is empty or null, null will be returned. No exception will
   * be thrown if no field is found. Date-time fields yield null. The field is identified by name by default or
   * by tag if theUseTag is true.
   */
  public static Object findFieldValue(String theField, List userDefinedFieldList, boolean theUseTag)
  {
    if (userDefinedFieldList == null || userDefinedFieldList.size() == 0)
      return null;

    for (final Iterator it = userDefinedFieldList.iterator(); it.hasNext();)
    {
      final FieldInfoDO listFieldInfoDO = (FieldInfoDO) it.next();
      String testField = listFieldInfoDO.getName();
      if (theUseTag)
      {
        FieldInfoTagDO tag = listFieldInfoDO.getTag();
        if (tag == null)
          continue;
        testField = tag.getName();
      }
      if (theField.equals(testField))
      {
        switch (listFieldInfoDO.getDataType())
        {
          case 4:
            // date-time values are not supported here
            return null;
          default:
            // return the value if there is one else the default if there is one otherwise null
            Object rval = listFieldInfoDO.getValue();
            if (rval == null)
              rval = listFieldInfoDO.getDefaultValue();
            return rval;
        }
      }
    }
    return null;
  }

  private CheckListItemDO findChecklist(String theStep, List checkListItemList)
  {
    CheckListItemDO checkListItemDO = null;
    for (final Iterator checklistIterator = checkListItemList.iterator(); checklistIterator.hasNext();)
    {
      checkListItemDO = (CheckListItemDO) checklistIterator.next();
      if (checkListItemDO.getLabel().equals(theStep))
        break;
      // Reset so that when no label matches, null is returned instead of the last item examined.
      checkListItemDO = null;
    }
    return checkListItemDO;
  }


  public Object rangeCampaignStepValue(VarInfoDO theVarInfo) throws ApplicationException
  {
    // Five parts are expected: index 2 is the step, index 3 the field and index 4 the range type
    // passed on to the range lookup.
    final String id = theVarInfo.getId();
    final String[] splitId = id.split("\\.");
    if (splitId.length != 5) //expect 5 elements.
    {
      return null;
    }
    Object value = null;
    String field;
    String step;
    String type = null;

    //get the step value.
    step = splitId[2];
    field = splitId[3];
    type = splitId[4];
    value = campaignStepUDFValue(step, field, type);
    return value;
  }

  /**
   * Get the range value held by the named user defined field on the given reply. Can be null
   */
  public Object rangeReplyUDFValue(IBNode theNode, VarInfoDO theVarInfo) throws ApplicationException
  {

    final String id = theVarInfo.getId();
    final String[] splitId = id.split("\\.");
    // Four parts are expected: index 2 is the reply field name and index 3 the range type.
    if (splitId.length != 4)
    {
      return null;
    }
    Object value = null;
    String field;
    String type = null;
    field = splitId[2];
    type = splitId[3];
    value = replyStepUDFValue(theNode, field, type);
    return value;

  }

  /**
   * Unlike findFieldValue, untagged matching is on the display label, not the field name. A field
   * matches only when its operator is also the requested range side.
   */
  public static Object findRangeFieldValue(String theField, List userDefinedFieldList, boolean theUseTag, String theRangeType)
  {
    if (userDefinedFieldList == null || userDefinedFieldList.size() == 0)
      return null;

    // Only the exact minimum range type selects the minimum operator; any other value selects the
    // maximum.
    final String typeRequired = "customDetailRangeMinimumValue".equals(theRangeType) ? "rangeTypeMin" : "rangeTypeMax";

    for (final Iterator it = userDefinedFieldList.iterator(); it.hasNext();)
    {
      final FieldInfoDO listFieldInfoDO = (FieldInfoDO) it.next();
      String testField = listFieldInfoDO.getDisplayLabel();
      String testOperator = listFieldInfoDO.getOperator();
      if (theUseTag)
      {
        FieldInfoTagDO tag = listFieldInfoDO.getTag();
        if (tag == null)
          continue;
        testField = tag.getName();
      }

      if (theField.equals(testField) && typeRequired.equals(testOperator))
      {
        switch (listFieldInfoDO.getDataType())
        {
          case 4:
            // date-time values are not supported here
            return null;
          default:
            // return the value if there is one else the default if there is one otherwise null
            Object rval = listFieldInfoDO.getValue();
            if (rval == null)
              rval = listFieldInfoDO.getDefaultValue();
            return rval;
        }
      }
    }
    return null;
  }
}
