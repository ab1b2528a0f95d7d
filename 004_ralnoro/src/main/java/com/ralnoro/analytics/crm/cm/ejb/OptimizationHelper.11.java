package com.ralnoro.analytics.crm.cm.ejb;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageDO;
import com.ralnoro.analytics.crm.cm.client.DefinitionDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationCustomDetailDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationCustomDetailTagDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationInterface;
import com.ralnoro.analytics.crm.cm.client.OptimizeDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.export.ejb.ExportManagerBean;
import com.ralnoro.analytics.crm.flow.ExportCccInfo;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Helper bean to provide methods to aid in Flow optimisation processing
 * 
 */
public class OptimizationHelper implements OptimizationInterface
{
  /**
   * Per-export working state. usedColumnNames is a TreeSet, so names iterate in sorted order.
   */
  private class CustomerExportData
  {
    ExportDO exportDO;

    ExportCccInfo exportCustomerControlCccInfo;
    ExportCccInfo exportChannelCccInfo;
    ExportCccInfo workingCopyOfChannelCccInfo;

    Map<String, List<CalculatedItemDO>> calcItemsPerFlowID = new HashMap<String, List<CalculatedItemDO>>();

    Map<String, String> prioColumnByCellKey = null;
    String[] customerIdColumnNames = null;

    Set<String> usedColumnNames = new TreeSet<String>();
  }

  /**
   * Keyed by column name, so a later UDF mapped to the same column replaces the earlier one.
   */
  private class CampCommUDFData
  {
    Map<String, FieldInfoDO> commUdfsByName = new HashMap<String, FieldInfoDO>();
    Map<String, FieldInfoDO> campUdfsByName = new HashMap<String, FieldInfoDO>();

  }

  /**
   * Only fields that carry a tag produce an entry. The default column name is derived from the tag
   * name, not from the field's own label.
   */
  private void addCustomDetailTag(SID sid, List<OptimizationCustomDetailTagDO> tagList, List<FieldInfoDO> customTags,
      String sourceType)
  {
    // This also turns type 5 into 2 on the given FieldInfoDOs.
    List<FieldInfoDO> supportedCustomDetails = filterCustomDetails(sid, customTags);
    if (supportedCustomDetails != null)
    {
      for (FieldInfoDO udf : supportedCustomDetails)
      {
        if (udf.getTag() != null)
        {
          OptimizationCustomDetailTagDO detailDO = new OptimizationCustomDetailTagDO();
          detailDO.setSourceType(sourceType);

          String defaultColName = ExportHelper.mapNameToMOMAFieldName(udf.getTag().getName());

          detailDO.setColumnName(defaultColName);
          detailDO.setName(udf.getTag().getName());
          detailDO.setDataType(udf.getTag().getDataType());
          tagList.add(detailDO);
        }
      }
    }
  }

  private List<FieldInfoDO> filterCustomDetails(SID sid, List<FieldInfoDO> customDetails)
  {
    List<FieldInfoDO> supportedUdfList = new ArrayList<FieldInfoDO>();

    for (FieldInfoDO fido : customDetails)
    {
      int dataType = fido.getDataType();

      // Only data types 0, 2 and 5 are supported
      if (!(dataType == 0 || dataType == 2 || dataType == 5))
        continue;

      if (dataType == 5)
      {
        // This changes the caller's FieldInfoDO in place, so type 5 stays 2 after this call.
        fido.setDataType(2);
      }

      supportedUdfList.add(fido);
    }

    return supportedUdfList;
  }

  private List<BaseDO> fastLoadCampaignData(SID sid, CampaignGroupDO cgDO, int dataType) throws ApplicationException
  {
    ExportManagerBean exportManager = WebAppContext.getExportManagerBean();

    List<BaseDO> campData = new ArrayList<BaseDO>();

    if (cgDO.getViewableMemberCampaignIDs() != null)
    {
      for (String campaignId : cgDO.getViewableMemberCampaignIDs())
      {
        List<BaseDO> campaignStuff = exportManager.fastLoadCampaignData(sid, campaignId, null);

        if (campaignStuff != null)
        {
          for (BaseDO item : campaignStuff)
          {
            // Data type 1 keeps campaigns, 0 keeps communications and 2 keeps both. Any other
            // value returns an empty list.
            if (item instanceof CampaignDO && (dataType == 1 || dataType == 2))
              campData.add(item);
            if (item instanceof CommunicationDO && (dataType == 0 || dataType == 2))
            {
              campData.add(item); 
            }
          }
        }
      }
    }

    return campData;
  }

  private Map<CampaignDO, List<CommunicationDO>> fastLoadCampaignCommData(SID sid, CampaignGroupDO cgDO)
      throws ApplicationException
  {
    ExportManagerBean exportManager = WebAppContext.getExportManagerBean();

    Map<CampaignDO, List<CommunicationDO>> campCommMap = new HashMap<CampaignDO, List<CommunicationDO>>();

    if (cgDO.getViewableMemberCampaignIDs() != null)
    {
      for (String campaignId : cgDO.getViewableMemberCampaignIDs())
      {
        List<BaseDO> campaignData = exportManager.fastLoadCampaignData(sid, campaignId, null);

        if (campaignData != null)
        {
          CampaignDO campaignDO = null;
          List<CommunicationDO> commDOs = new ArrayList<CommunicationDO>();

          for (BaseDO item : campaignData)
          {
            if (item instanceof CampaignDO)
              campaignDO = (CampaignDO) item;

            if (item instanceof CommunicationDO)
            {
              CommunicationDO commDO = (CommunicationDO) item;
              commDOs.add(commDO);
            }
          }

          // A campaign whose loaded data holds no CampaignDO is left out, together with its
          // communications. If several CampaignDOs appear, the last one is used.
          if (campaignDO != null)
            campCommMap.put(campaignDO, commDOs);
        }
      }
    }

    return campCommMap;
  }

  /**
   * Only type 0 counts as "num"; every other type maps to "char". The page label is appended when
   * given, so "Budget", type 2, page "Main" becomes "budget-char-main", and without a page
   * "budget-char". Lower-casing makes signatures case-insensitive.
   */
  private static String formUdfSignature(String name, int dataType, String pageName)
  {
    String lcUdfName = name.toLowerCase();
    String udfType = dataType == 0 ? "num" : "char";

    String udfSig = pageName != null ? lcUdfName + "-" + udfType + "-" + pageName.toLowerCase() : lcUdfName + "-" + udfType;

    return udfSig;
  }

  private List<ExportDefinitionLineItemDO> getUDFLineItems(SID sid, CampaignGroupDO cgDO, List<BaseDO> campaignData, 
      int sourceType, int next, CampCommUDFData campCommUDFData) throws ApplicationException
  {
    List<ExportDefinitionLineItemDO> udfLineItems = new ArrayList<ExportDefinitionLineItemDO>();

    // getOptimizationData() must be non-null here. Either selection list may be null, and then
    // nothing matches.
    List<OptimizationCustomDetailDO> selectedDetails = cgDO.getOptimizationData().getSelectedCustomDetailsForMO();
    List<OptimizationCustomDetailTagDO> selectedTags = cgDO.getOptimizationData().getSelectedCustomDetailTagsForMO();

    Map<String, Integer> udfMaxLengthMap = new HashMap<String, Integer>();
    Set<String> usedUdfSignatures = new HashSet<String>();

    for (BaseDO item : campaignData)
    {
      if (item instanceof CampaignDO && sourceType == 1)
      {
        CampaignDO campDO = (CampaignDO) item;

        CampaignDefinitionDO defDO = campDO.getDefinition();
        List<CustomDetailPageDO> custPages = defDO.getCustomDetailPages();

        if (custPages != null)
        {
          for (CustomDetailPageDO page : custPages)
          {
            udfLineItems
                .addAll(addCustomDetailToExport(sid, defDO.getPromptBasedUserDefinedFields(page.getPageLabel(), null), selectedDetails,
                    selectedTags, udfMaxLengthMap, usedUdfSignatures, defDO, page, 1, campDO.getName(), next, campCommUDFData));
          }
        }
      }

      if (item instanceof CommunicationDO && sourceType == 0)
      {
        CommunicationDO comm = (CommunicationDO) item;
        CommunicationDefinitionDO defDO = comm.getCommunicationDefinition();
        udfLineItems.addAll(addCustomDetailToExport(sid, defDO.getPromptBasedUserDefinedFields(), selectedDetails, selectedTags,
            udfMaxLengthMap, usedUdfSignatures, defDO, null, 0, comm.getNodeName(), next, campCommUDFData));
      }
    }

    // String in SAS format is the same as the SAS output format
    // So $ considered char data type, . means use default SAS format and
    // the maxlen goes in between
    StringBuilder sasFormat = new StringBuilder();
    sasFormat.append("$");

    for (ExportDefinitionLineItemDO lido : udfLineItems)
    {
      FieldInfoDO detail = lido.getExportFieldKey().getFieldInfoDO();
      FieldInfoTagDO tag = lido.getExportFieldKey().getFieldInfoTagDO();

      String udfName = null;
      int dataType = 0;

      if (detail != null)
      {
        udfName = detail.getDisplayLabel();
        dataType = detail.getDataType();
      }

      if (tag != null)
      {
        udfName = tag.getName();
        dataType = tag.getDataType();
      }

      // Only non-numeric UDFs get a character format. Lengths are looked up by display label or
      // tag name, so the maximum is shared across all sources with that name.
      if (udfName != null && dataType != 0)
      {
        Integer maxLength = udfMaxLengthMap.get(udfName);

        if (maxLength != null)
        {
          // Truncating to length 1 keeps the leading "$" and reuses the builder for each item. For
          // a longest value of 40 bytes the format becomes "$40.".
          sasFormat.setLength(1);
          // The assertions catches values > 256, but check anyway for a
          // zero length string UDF
          if (maxLength.intValue() < 1)
            maxLength = new Integer(1);

          sasFormat.append(maxLength);
          sasFormat.append(".");
          lido.setFormat(sasFormat.toString());
        }
      }
    }

    return udfLineItems;
  }

  private List<ExportDefinitionLineItemDO> addCustomDetailToExport(SID sid, List<FieldInfoDO> details,
      List<OptimizationCustomDetailDO> selectedDetails, List<OptimizationCustomDetailTagDO> selectedTags,
      Map<String, Integer> udfMaxLengthMap, Set<String> usedUdfSignatures, DefinitionDO defDO, CustomDetailPageDO page, int sourceType,
      String name, int next, CampCommUDFData campCommUDFData)
      throws ApplicationException
  {
    List<ExportDefinitionLineItemDO> udfLineItems = new ArrayList<ExportDefinitionLineItemDO>();

    for (FieldInfoDO fido : details)
    {
      int dataType = fido.getDataType();

      // This is the same 0/2/5 filter as filterCustomDetails, but here the field's type is left
      // unchanged.
      if (!(dataType == 0 || dataType == 2 || dataType == 5))
        continue;

      String pageName = page == null ? null : page.getPageLabel();

      // Check to see if this field has been selected
      OptimizationCustomDetailDO selectedDetail = findMatchingCustomDetail(selectedDetails, fido, pageName, sourceType);

      if (selectedDetail != null)
      {
        // check to the flow already has one of these (same name and data
        // type)
        String udfSig = formUdfSignature(selectedDetail.getName(), selectedDetail.getDataType(), page == null ? null : page.getPageLabel());

        // The length check and the max-length update run for every occurrence, before the
        // duplicate check below. A UDF seen in several campaigns therefore gets one line item, but
        // its format still covers the longest value across all of them.
        if (fido.getDataType() == 5 || fido.getDataType() == 2)
        {
          assertUdfValueNotTooLong(sid, fido, sourceType, name);
          updateMaxLengthMap(fido.getDisplayLabel(), fido.getValue(), udfMaxLengthMap);
        }

        // The signature set is shared by every campaign and communication in the group, so only
        // the first occurrence of a name/type/page combination adds a line item.
        if (!usedUdfSignatures.contains(udfSig))
        {
          // Replace the column name on a copy
          try
          {
            // The column name is set on a copy so that fido keeps its own column name. The copy is
            // what gets stored by column name.
            FieldInfoDO fidoClone = (FieldInfoDO) fido.lightCopy();

            fidoClone.setColumnName(selectedDetail.getColumnName());

            if (defDO instanceof CommunicationDefinitionDO)
            {
              udfLineItems.add(addExportLineItemFromCommunicationUDF((CommunicationDefinitionDO) defDO, fido, next++,
                  null, selectedDetail.getColumnName()));
              campCommUDFData.commUdfsByName.put(fidoClone.getColumnName(), fidoClone);
            }
            else
            {
              udfLineItems.add(addExportLineItemFromCampaignUDF((CampaignDefinitionDO) defDO, page, fido, next++, null,
                  selectedDetail.getColumnName()));
              campCommUDFData.campUdfsByName.put(fidoClone.getColumnName(), fidoClone);
            }
          }
          catch (CloneNotSupportedException e)
          {
            // Should *never* happen
            throw new CodingException(e);
          }

          usedUdfSignatures.add(udfSig);
        }
      }

      // Check for a tag for this field
      if (fido.getTag() != null)
      {
        // Check to see if this tag has been selected
        OptimizationCustomDetailTagDO selectedTag = findMatchingCustomDetailTag(selectedTags, fido.getTag(), sourceType);

        if (selectedTag != null)
        {
          // Tag signatures carry no page, so a tag is exported once per group whichever page it
          // appears on.
          String udfTagSig = formUdfSignature(selectedTag.getName(), selectedTag.getDataType(), null);

          FieldInfoTagDO tag = fido.getTag();

          if (tag.getDataType() == 5 || tag.getDataType() == 2)
          {
            assertUdfValueNotTooLong(sid, fido, sourceType, name);
            updateMaxLengthMap(tag.getName(), fido.getValue(), udfMaxLengthMap);
          }

          if (!usedUdfSignatures.contains(udfTagSig))
          {
            // Replace the column name on a copy
            try
            {
              FieldInfoDO fidoClone = (FieldInfoDO) fido.lightCopy();
              fidoClone.setColumnName(selectedTag.getColumnName());

              if (defDO instanceof CommunicationDefinitionDO)
              {
                udfLineItems
                    .add(addExportLineItemFromCommunicationUDF(tag, next++, null, selectedTag.getColumnName()));
                campCommUDFData.commUdfsByName.put(fidoClone.getColumnName(), fidoClone);
              }
              else
              {
                udfLineItems
                    .add(addExportLineItemFromCampaignUDF(tag, next++, null, selectedTag.getColumnName()));
                campCommUDFData.campUdfsByName.put(fidoClone.getColumnName(), fidoClone);
              }
            }
            catch (CloneNotSupportedException e)
            {
              // Should *never* happen
              throw new CodingException(e);
            }
            
            usedUdfSignatures.add(udfTagSig);
          }
        }
      }
    }

    return udfLineItems;
  }

  private void updateMaxLengthMap(String name, Object value, Map<String, Integer> maxLengthMap)
  {
    if (value instanceof String)
    {
      Integer maxLengthOfUdf = maxLengthMap.get(name);

      int nLength = computeNumberOfBytes((String) value);
      if (maxLengthOfUdf == null || nLength > maxLengthOfUdf.intValue())
      {
        maxLengthMap.put(name, nLength);
      }
    }
  }

  // Length of the string in UTF-8 bytes (not characters)
  public static int computeNumberOfBytes(String text)
  {
    int nLength = 0;

    try
    {
      // This counts UTF-8 bytes, so "é" counts 2 where length() gives 1. If the charset is
      // unavailable, the character count is used instead.
      nLength = text.getBytes("utf8").length;
    }
    catch (UnsupportedEncodingException e)
    {
      nLength = text.length();
    }

    return nLength;
  }

  private void assertUdfValueNotTooLong(SID sid, FieldInfoDO fido, int sourceType, String name) throws ApplicationException
  {
    Object value = fido.getValue();
    // Starting at -1 means values that are neither a String nor a List never exceed the limit.
    int bytesInString = -1;
    if (value instanceof String)
    {
      bytesInString = computeNumberOfBytes((String) value);
    }
    else if (value instanceof List<?>) // Multi-select List
    {
      // A multi-select value is measured in its expanded export form, delimiters included, not
      // item by item.
      Object listValueStr = FlowUtility.getExpandedDisplayValueWithExportDelimiter(fido, sid);
      if (listValueStr instanceof String)
      {
        bytesInString = computeNumberOfBytes((String) listValueStr);
      }
    }

    // The limit is 256 bytes, not characters. Exactly 256 bytes still passes.
    if (bytesInString > 256)
    {
      String udfName = fido.getDisplayLabel();
      String udfSourceName = "";

      if (sourceType == 1)
      {
        udfSourceName = "in campaign " + name;
      }
      else if (sourceType == 0)
      {
        udfSourceName = "in communication " + name;
      }

      String maxBytesStr = String.valueOf(256);
      throw new UserException(ErrorCode.MAMO_CUSTOM_DETAIL_VALUE_TOO_LONG, new Serializable[]
      { udfName, udfSourceName, maxBytesStr });
    }
  }

  private OptimizationCustomDetailTagDO findMatchingCustomDetailTag(List<OptimizationCustomDetailTagDO> tags,
      FieldInfoTagDO tagToFind, int sourceType)
  {
    if (tags != null)
    {
      for (OptimizationCustomDetailTagDO tag : tags)
      {
        // Source type 0 matches only "communication" and 1 only "campaign". Any other value never
        // matches. The name and data type must also match exactly.
        if (sourceType == 0 && tag.getSourceType().equals("communication")
            && tag.getName().equals(tagToFind.getName()) && tag.getDataType() == tagToFind.getDataType())
          return tag;

        if (sourceType == 1 && tag.getSourceType().equals("campaign")
            && tag.getName().equals(tagToFind.getName()) && tag.getDataType() == tagToFind.getDataType())
          return tag;
      }
    }

    return null;
  }

  private OptimizationCustomDetailDO findMatchingCustomDetail(List<OptimizationCustomDetailDO> details, FieldInfoDO detailToFind,
      String page, int sourceType)
  {
    if (details != null)
    {
      for (OptimizationCustomDetailDO detail : details)
      {
        // Data type 5 is matched as data type 2
        int dataType = detailToFind.getDataType();
        if (dataType == 5)
          dataType = 2;

        // Names match ignoring case. A type-5 field matches a selection of type 2.
        if (detail.getName().equalsIgnoreCase(detailToFind.getDisplayLabel()) && detail.getDataType() == dataType)
        {
          // Multiple custom detail pages can have the same UDF names and
          // same data types
          if (page != null)
          {
            if (page.equalsIgnoreCase(detail.getPageName()))
              return detail;
          }
          else
          {
            if (sourceType == 0 && detail.getSourceType().equals("communication"))
              return detail;
            if (sourceType == 1 && detail.getSourceType().equals("campaign"))
              return detail;
          }
        }
      }
    }

    return null;
  }

  /**
   * custExportData.workingCopyOfChannelCccInfo must already be set, since the channel pairs are
   * added to it.
   */
  private void createChannelCccInfo(SID sid, String channel, OptimizeDO optimizeDO, CustomerExportData custExportData)
      throws ApplicationException
  {
    boolean isDummyData = "_SAS_Channel_Dummy_CCCDATA" == channel;

    String inboundChannel = null;
    String inboundTeam = null;

    // Get inbound channel information from the OptimizeDO
    if (!isDummyData && null != optimizeDO)
    {
      inboundChannel = optimizeDO.getInboundChannel();
      inboundTeam = optimizeDO.getInboundTeam();
    }

    List<FlowKeyValuePair> channelFlowKeyValuePairs = new ArrayList<FlowKeyValuePair>();
    channelFlowKeyValuePairs.add(new FlowKeyValuePair(new ExportFieldKeyDO(new FieldInfoDO("channel_cd")), channel));
    channelFlowKeyValuePairs.add(new FlowKeyValuePair(new ExportFieldKeyDO(new FieldInfoDO("uom_cd")), "units"));
    // The channel row is always added first, with unit of measure "units", before any inbound row.
    custExportData.workingCopyOfChannelCccInfo.addExportData(channelFlowKeyValuePairs);

    if (isDummyData == true)
      custExportData.workingCopyOfChannelCccInfo.setEmptyCCCData(true);

    // An inbound row is added only when the inbound channel is non-empty and the team is non-null.
    // Both stay null for dummy data or a null OptimizeDO.
    if (null != inboundChannel && !inboundChannel.equals("") && null != inboundTeam)
    {
      channelFlowKeyValuePairs.add(new FlowKeyValuePair(new ExportFieldKeyDO(new FieldInfoDO("channel_cd")), inboundChannel));
      channelFlowKeyValuePairs.add(new FlowKeyValuePair(new ExportFieldKeyDO(new FieldInfoDO("uom_cd")), "units"));
      custExportData.workingCopyOfChannelCccInfo.addExportData(channelFlowKeyValuePairs);
    }
  }
}
