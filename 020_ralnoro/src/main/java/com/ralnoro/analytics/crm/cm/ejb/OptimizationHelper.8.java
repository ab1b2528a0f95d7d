package com.ralnoro.analytics.crm.cm.ejb;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationConciseInfoDO;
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
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.export.ejb.ExportManagerBean;
import com.ralnoro.analytics.crm.flow.ExportCccInfo;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MAUtil;
import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OptimizationHelper implements OptimizationInterface {
    private ExportDefinitionLineItemDO _edlido_channel;
    private ExportDefinitionLineItemDO _edlido_units;
    ExportCccInfo _workingCopyOfChannelCccInfo;
    ExportCccInfo _exportConstraintsCccInfo;
    /**
     * Keyed by export column name and filled as communication details and tags are added to the
     * export.
     */
    private Map<String, FieldInfoDO> _commUdfsByName = new HashMap<String, FieldInfoDO>();
    private Map<String, FieldInfoDO> _campUdfsByName = new HashMap<String, FieldInfoDO>();

    private void addCustomDetailTag(SID sid, List<OptimizationCustomDetailTagDO> tagList,
            List<FieldInfoDO> customTags, String sourceType)
                                    throws ApplicationException {
        List<FieldInfoDO> supportedCustomDetails = filterCustomDetails(sid, customTags);
        if (supportedCustomDetails != null) {
            for (FieldInfoDO udf : supportedCustomDetails) {
                // Only details that carry a tag produce an entry.
                if (udf.getTag() != null) {

                    OptimizationCustomDetailTagDO detailDO = new OptimizationCustomDetailTagDO();

                    detailDO.setSourceType(sourceType);
                    // The column name is derived from the tag name by
                    // ExportHelper.mapNameToMOMAFieldName.
                    String defaultColName = ExportHelper.mapNameToMOMAFieldName(udf.getTag().getName());
                    detailDO.setColumnName(defaultColName);
                    detailDO.setName(udf.getTag().getName());
                    detailDO.setDataType(udf.getTag().getDataType());

                    tagList.add(detailDO);
                }
            }
        }
    }

    /**
     * Keeps only data types 0, 2 and 5. Type 5 fields are changed to 2 in place, so callers see
     * the changed objects. Empty input gives an empty list.
     */
    private List<FieldInfoDO> filterCustomDetails(SID sid, List<FieldInfoDO> customDetails) {
        List<FieldInfoDO> supportedUdfList = new ArrayList<FieldInfoDO>();
        for (FieldInfoDO fido : customDetails) {
            int dataType = fido.getDataType();
            if ((dataType == 0) || (dataType == 2) || (dataType == 5)) {
                if (dataType == 5) { // data type 5 is passed on as data type 2
                    fido.setDataType(2);
                }
                supportedUdfList.add(fido);
            }
        }
        return supportedUdfList;
    }

    /**
     * dataType 0 keeps communications, 1 keeps campaigns, and 2 keeps both. Any other value gives
     * an empty list. Items keep the order of the viewable member campaign IDs.
     */
    private List<BaseDO> fastLoadCampaignData(SID sid, CampaignGroupDO cgDO, int dataType)
                                                                                          throws ApplicationException {
        ExportManagerBean eml = WebAppContext.getExportManagerBean();
        List<BaseDO> campData = new ArrayList<BaseDO>();
        if (cgDO.getViewableMemberCampaignIDs() != null) {
            for (String campaignId : cgDO.getViewableMemberCampaignIDs()) {
                List<BaseDO> campaignStuff = eml.fastLoadCampaignData(sid, campaignId, null);
                if (campaignStuff != null) {
                    for (BaseDO item : campaignStuff) {
                        if ((item instanceof CampaignDO)
                                && ((dataType == 1) || (dataType == 2))) {
                            campData.add(item);
                        }
                        if ((item instanceof CommunicationDO)
                                && ((dataType == 0) || (dataType == 2))) {
                            campData.add(item);
                        }
                    }
                }
            }
        }
        return campData;
    }

    private static String SEP = "-";

    /**
     * Builds a case-insensitive key that identifies one exported column. For example, ("Region",
     * 2, "Page1") gives "region-char-page1", and ("Cost", 0, null) gives "cost-num". Every type
     * other than 0 maps to "char".
     */
    private static String formUdfSignature(String name, int dataType, String pageName) {
        String lcUdfName = name.toLowerCase();
        String udfType = (dataType == 0) ? "num" : "char";
        String udfSig = (pageName != null) ? lcUdfName + SEP + udfType + SEP + pageName.toLowerCase()
                : lcUdfName + SEP + udfType;
        return udfSig;
    }

    private List<ExportDefinitionLineItemDO> getUDFLineItems(SID sid, CampaignGroupDO cgDO,
            List<BaseDO> campaignData,
            int sourceType, int next)
                                                                                            throws RemoteException,
                                                                                                                ApplicationException {
        List<ExportDefinitionLineItemDO> udfLineItems = new ArrayList<ExportDefinitionLineItemDO>();
        List<OptimizationCustomDetailDO> selectedDetails = cgDO.getOptimizationData().getSelectedCustomDetailsForMO();
        List<OptimizationCustomDetailTagDO> selectedTags = cgDO.getOptimizationData().getSelectedCustomDetailTagsForMO();

        // The width map and the signature set are shared across all items, so deduplication and
        // maximum widths span the whole campaign group.
        Map<String, Integer> udfMaxLengthMap = new HashMap<String, Integer>();
        Set usedUdfSignatures = new HashSet();

        for (BaseDO item : campaignData) {
            // Campaign details are read per custom detail page. Communication details below have
            // no page, which changes how they are matched.
            if ((item instanceof CampaignDO) && (sourceType == 1)) {
                CampaignDO campDO = (CampaignDO) item;
                CampaignDefinitionDO defDO = campDO.getDefinition();
                List<CustomDetailPageDO> custPages = defDO.getCustomDetailPages();
                if (custPages != null) {
                    for (CustomDetailPageDO page : custPages) {
                        udfLineItems.addAll(addCustomDetailToExport(sid, defDO
                                .getPromptBasedUserDefinedFields(
                                        page.getPageLabel(), null),
                                selectedDetails, selectedTags, udfMaxLengthMap, usedUdfSignatures, defDO,
                                page, 1, campDO.getName(), next));
                    }
                }
            }
            if ((item instanceof CommunicationDO) && (sourceType == 0)) {
                CommunicationDO comm = (CommunicationDO) item;
                CommunicationDefinitionDO defDO = comm.getCommunicationDefinition();

                udfLineItems
                        .addAll(addCustomDetailToExport(sid, defDO
                                .getPromptBasedUserDefinedFields(), selectedDetails,
                                selectedTags, udfMaxLengthMap, usedUdfSignatures, defDO, null, 0, comm
                                        .getNodeName(), next));
            }
        }
        // Widths can only be set once every value has been seen, so this runs after all campaigns
        // and communications are processed.
        updateSasFormatsForMaxWidth(udfLineItems, udfMaxLengthMap);
        return udfLineItems;
    }

    /**
     * Sets the SAS character format of each non-numeric line item to the largest value length found.
     */
    private void updateSasFormatsForMaxWidth(List<ExportDefinitionLineItemDO> lineItems,
            Map<String, Integer> maxLengthMap) {
        if (lineItems != null) {
            StringBuilder sasFormat = new StringBuilder();
            sasFormat.append("$");
            for (ExportDefinitionLineItemDO lido : lineItems) {
                FieldInfoDO detail = lido.getExportFieldKey().getFieldInfoDO();
                FieldInfoTagDO tag = lido.getExportFieldKey().getFieldInfoTagDO();
                String udfName = null;
                int dataType = 0;
                if (detail != null) {
                    udfName = detail.getDisplayLabel();
                    dataType = detail.getDataType();
                }
                // When both are present, the tag's name and type win. The key must match the one
                // used by updateMaxLengthMap for that item.
                if (tag != null) {
                    udfName = tag.getName();
                    dataType = tag.getDataType();
                }
                // Numeric items (type 0) keep their format. Only character items are widened.
                if ((udfName != null) && (dataType != 0)) {
                    Integer maxLength = maxLengthMap.get(udfName);
                    if (maxLength != null) {
                        // Resets the builder to "$" so that each item gets only its own width. A
                        // maximum of 12 gives "$12.".
                        sasFormat.setLength(1);
                        // An empty value measures 0 bytes, but the format needs a width of at
                        // least 1, giving "$1.".
                        if (maxLength < 1) // min length 1
                        {
                            maxLength = new Integer(1);
                        }
                        sasFormat.append(maxLength);
                        sasFormat.append(".");
                        lido.setFormat(sasFormat.toString());
                    }
                }
            }
        }
    }

    private List<ExportDefinitionLineItemDO> addCustomDetailToExport(
            SID sid,
            List<FieldInfoDO> details,
            List<OptimizationCustomDetailDO> selectedDetails,
            List<OptimizationCustomDetailTagDO> selectedTags,
            Map<String, Integer> udfMaxLengthMap,
            Set usedUdfSignatures,
            DefinitionDO defDO,
            CustomDetailPageDO page,
            int sourceType,
            String name, int next)
                                                                  throws ApplicationException {
        List<ExportDefinitionLineItemDO> udfLineItems = new ArrayList<ExportDefinitionLineItemDO>();
        for (FieldInfoDO fido : details) {
            int dataType = fido.getDataType();
            // Only types 0, 2 and 5 can be exported. All other fields are skipped.
            if ((dataType != 0) && (dataType != 2) && (dataType != 5)) {
                continue;
            }
            String pageName = (page == null) ? null : page.getPageLabel();

            OptimizationCustomDetailDO selectedDetail = findMatchingCustomDetail(selectedDetails, fido, pageName,
                    sourceType);

            if (selectedDetail != null) {
                String udfSig = formUdfSignature(
                        selectedDetail.getName(),
                        selectedDetail.getDataType(),
                        (page == null) ? null : page.getPageLabel());

                // The length check and the width update run before the duplicate-signature test,
                // so every campaign or communication sharing this detail still counts toward the
                // column width even though only the first one adds a line item.
                if ((fido.getDataType() == 2) || (fido.getDataType() == 5)) {
                    assertUdfValueNotTooLong(sid, fido, sourceType, name);
                    updateMaxLengthMap(fido.getDisplayLabel(), fido.getValue(), udfMaxLengthMap);
                }

                // Only the first occurrence of a signature adds a line item and consumes a column
                // number from next.
                if (!usedUdfSignatures.contains(udfSig)) {
                    try {
                        FieldInfoDO fidoClone = (FieldInfoDO) fido.lightCopy();
                        fidoClone.setColumnName(selectedDetail.getColumnName());

                        if (defDO instanceof CommunicationDefinitionDO) {
                            udfLineItems.add(addExportLineItemFromCommunicationUDF((CommunicationDefinitionDO) defDO,
                                    fido, next++, null, selectedDetail.getColumnName()));
                            // A copy, not the definition's own object, is stored under the
                            // selected column name. A later detail with the same column name
                            // replaces it.
                            _commUdfsByName.put(fidoClone.getColumnName(), fidoClone);
                        }
                        else {
                            udfLineItems.add(addExportLineItemFromCampaignUDF((CampaignDefinitionDO) defDO, page, fido,
                                    next++, null, selectedDetail.getColumnName()));
                            _campUdfsByName.put(fidoClone.getColumnName(), fidoClone);
                        }
                    }
                    catch (CloneNotSupportedException e) {
                        // A light copy failing to clone is treated as a coding error, not an
                        // application error.
                        throw new CodingException(e);
                    }
                    usedUdfSignatures.add(udfSig);
                }
            }
            // The tag is handled separately from the detail, so one field can yield both a detail
            // line item and a tag line item.
            if (fido.getTag() != null) {
                OptimizationCustomDetailTagDO selectedTag = findMatchingCustomDetailTag(selectedTags, fido.getTag(),
                        sourceType);

                if (selectedTag != null) {
                    String udfTagSig = formUdfSignature(
                            selectedTag.getName(),
                            selectedTag.getDataType(),
                            null);
                    FieldInfoTagDO tag = fido.getTag();

                    if ((tag.getDataType() == 2) || (tag.getDataType() == 5)) {
                        assertUdfValueNotTooLong(sid, fido, sourceType, name);
                        updateMaxLengthMap(tag.getName(), fido.getValue(), udfMaxLengthMap);
                    }

                    if (!usedUdfSignatures.contains(udfTagSig)) {
                        try {
                            FieldInfoDO fidoClone = (FieldInfoDO) fido.lightCopy();
                            fidoClone.setColumnName(selectedTag.getColumnName());
                            if (defDO instanceof CommunicationDefinitionDO) {
                                udfLineItems.add(addExportLineItemFromCommunicationUDF(tag, next++, null,
                                        selectedTag.getColumnName()));
                                _commUdfsByName.put(fidoClone.getColumnName(), fidoClone);
                            }
                            else {
                                udfLineItems.add(addExportLineItemFromCampaignUDF(tag, next++, null,
                                        selectedTag.getColumnName()));
                                _campUdfsByName.put(fidoClone.getColumnName(), fidoClone);
                            }
                        }
                        catch (CloneNotSupportedException e) {
                            throw new CodingException(e);
                        }
                        usedUdfSignatures.add(udfTagSig);
                    }
                }
            }
        }
        return udfLineItems;
    }

    /**
     * Only String values are measured, and the largest UTF-8 byte count is kept. For example,
     * "abc" and then "abcdé" leave 6.
     */
    private void updateMaxLengthMap(String name, Object value, Map<String, Integer> maxLengthMap) {
        if (value instanceof String) {
            Integer maxLengthOfUdf = maxLengthMap.get(name);
            int nLength = computeNumberOfBytes((String) value);
            if ((maxLengthOfUdf == null) || (nLength > maxLengthOfUdf)) {
                maxLengthMap.put(name, nLength);
            }
        }
    }

    /**
     * Counts UTF-8 bytes, not characters, so "é" counts as 2. If the charset lookup fails, the
     * character count is used instead.
     */
    public static int computeNumberOfBytes(String str) {
        int nLength = 0;
        try {
            nLength = str.getBytes("utf8").length;
        }
        catch (UnsupportedEncodingException e) {
            nLength = str.length();
        }
        return nLength;
    }

    private void assertUdfValueNotTooLong(SID sid, FieldInfoDO fido, int sourceType, String name)
                                                                                                 throws ApplicationException {
        Object value = fido.getValue();
        // -1 stands for a length that could not be measured.
        int bytesInString = -1;
        if (value instanceof String) {
            bytesInString = computeNumberOfBytes((String) value);
        }
        else if (value instanceof List) {
            /*
             * UDF has multiple values, so the length of the expanded value is checked.
             */
            Object listValueStr = FlowUtility.getExpandedDisplayValueWithExportDelimiter(fido, sid);
            if (listValueStr instanceof String) {
                bytesInString = computeNumberOfBytes((String) listValueStr);
            }
        }

        // Values over 32767 UTF-8 bytes are rejected. A value that is neither a String nor a List
        // expanding to a String keeps -1 and always passes.
        if (bytesInString > 32767) {
            String udfName = fido.getDisplayLabel();
            String udfSourceName = "";
            if (sourceType == 1) {
                udfSourceName = "in campaign " + name;
            }
            else if (sourceType == 0) {
                udfSourceName = "in communication " + name;
            }
            throw new ApplicationException("getUDFLineItems(): The value of a custom detail/tag (" + udfName + ") "
                    + udfSourceName + " is too long. Maximum supported length is 256 bytes.");
        }
    }

    private OptimizationCustomDetailTagDO findMatchingCustomDetailTag(List<OptimizationCustomDetailTagDO> tags, FieldInfoTagDO tagToFind,
            int sourceType) {
        if (tags != null) {
            for (OptimizationCustomDetailTagDO tag : tags) {
                // Tags match on source type, exact name and data type. Any sourceType other than 0
                // or 1 never matches.
                if ((sourceType == 0) && tag.getSourceType().equals("communication")
                        && tag.getName().equals(tagToFind.getName()) && (tag.getDataType() == tagToFind.getDataType())) {
                    return tag;
                }
                if ((sourceType == 1) && tag.getSourceType().equals("campaign")
                        && tag.getName().equals(tagToFind.getName()) && (tag.getDataType() == tagToFind.getDataType())) {
                    return tag;
                }
            }
        }
        return null;
    }

    private OptimizationCustomDetailDO findMatchingCustomDetail(List<OptimizationCustomDetailDO> details, FieldInfoDO detailToFind, String page,
            int sourceType) {
        if (details != null) {
            for (OptimizationCustomDetailDO detail : details) {
                int dataType = detailToFind.getDataType();
                // data type 5 is matched as data type 2
                if (dataType == 5) {
                    dataType = 2;
                }
                // The selected name is compared with the field's display label, ignoring case. The
                // first match in list order wins.
                if (detail.getName().equalsIgnoreCase(detailToFind.getDisplayLabel()) && (detail.getDataType() == dataType)) {
                    // With a page, only the page label is compared, ignoring case, and the source
                    // type is not checked. Without a page, the source type must match.
                    if (page != null) {
                        if (page.equalsIgnoreCase(detail.getPageName())) {
                            return detail;
                        }
                    }
                    else {
                        if ((sourceType == 0) && detail.getSourceType().equals("communication")) {
                            return detail;
                        }
                        if ((sourceType == 1) && detail.getSourceType().equals("campaign")) {
                            return detail;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Adds a channel row and a units row for the channel to the channel CCC info, and the same
     * for the inbound channel when one is set.
     * 
     * @throws ApplicationException
     * @throws RemoteException
     */
    private void createChannelCccInfo(
            SID sid,
            String channel,
            OptimizeDO optimizeDO) throws RemoteException, ApplicationException {
        boolean isDummyData = "_SAS_Channel_Dummy_CCCDATA" == channel;
        String inboundChannel = null;
        String inboundTeam = null;
        // Inbound values are read only for real channel data with an OptimizeDO present.
        if (!isDummyData && (null != optimizeDO)) {
            inboundChannel = optimizeDO.getInboundChannel();
            inboundTeam = optimizeDO.getInboundTeam();
        }

        List channelFlowKeyValuePairs = new ArrayList();
        try {
            // Each pair gets its own clone of the export key, so the template line items are never
            // shared with the exported rows.
            channelFlowKeyValuePairs.add(new FlowKeyValuePair(
                    (ExportFieldKeyDO) _edlido_channel.getExportFieldKey().clone(), channel));
            channelFlowKeyValuePairs.add(new FlowKeyValuePair(
                    (ExportFieldKeyDO) _edlido_units.getExportFieldKey().clone(), "units"));
            _workingCopyOfChannelCccInfo.addExportData(channelFlowKeyValuePairs);

            // The rows are still added for dummy data. The info is then flagged as empty.
            if (isDummyData) {
                _workingCopyOfChannelCccInfo.setEmptyCCCData(true);
            }

            // Inbound rows are added only when the inbound channel is non-empty and an inbound
            // team is set.
            if ((null != inboundChannel) && !inboundChannel.equals("") && (null != inboundTeam)) {
                channelFlowKeyValuePairs.add(new FlowKeyValuePair(
                        (ExportFieldKeyDO) _edlido_channel.getExportFieldKey().clone(), inboundChannel));
                channelFlowKeyValuePairs.add(new FlowKeyValuePair(
                        (ExportFieldKeyDO) _edlido_units.getExportFieldKey().clone(), "units"));
                _workingCopyOfChannelCccInfo.addExportData(channelFlowKeyValuePairs);
            }

        }
        catch (CloneNotSupportedException e) {
            getLog(sid).debug("CloneNotSupportedException in OptimizationHelper:buildCustomerExportDO" + e.getMessage());
            // Clone failure is logged and then surfaced as an ApplicationException.
            throw new ApplicationException("Unable to clone ExportFieldKeyDO: ", e);
        }
    }

    private void createConstraintsCccInfoFromCommunication(SID sid, CommunicationConciseInfoDO ccido)
                                                                                                     throws ApplicationException {
        // there will be 2 budget constraints and 2 cellsize constraints
        // for each comm, if they exist
        // columns are:
        // constraint_id constraint_type_cd (BUDGET, CELLSIZE)
        // communication_filter_txt
        // numeric_measure (comm_unit_cost)
        // constraint_computation_cd (SUM, NUM_OFFERS)
        // constraint_operator (LE, GE)
        // constraint_rhs

        String constraint_id = ccido.getCode();
        // use code for constraint id

        String safeId = MAUtil.makeCharValueValidSQL(ccido.getCampCode());
        String safeId2 = MAUtil.makeCharValueValidSQL(ccido.getCode());
        // For example, campaign code C1 and communication code K2 give "campaign_cd='C1' and
        // communication_cd='K2'". Both codes first pass through MAUtil.makeCharValueValidSQL.
        String communication_filter_txt = "campaign_cd=" + "'" + safeId + "'" + " and "
                +
                "communication_cd=" + "'" + safeId2 + "'";

        List constraintsFlowKeyValuePairs = null;
        // Each of the four bounds is emitted only when it is zero or greater. A negative value
        // skips that constraint, so a communication yields zero to four rows, all sharing the
        // communication code as their id.
        Double constraint_rhs = new Double(ccido.getMaxBudget());
        if (constraint_rhs >= 0.0) {
            constraintsFlowKeyValuePairs = addOneConstraint(sid, constraint_id, "BUDGET", "comm_unit_cost", "SUM", "LE",
                    constraint_rhs, communication_filter_txt);
            _exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
        }
        constraint_rhs = new Double(ccido.getMinBudget());
        if (constraint_rhs >= 0.0) {
            constraintsFlowKeyValuePairs = addOneConstraint(sid, constraint_id, "BUDGET", "comm_unit_cost", "SUM", "GE",
                    constraint_rhs, communication_filter_txt);
            _exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
        }
        constraint_rhs = new Double(ccido.getMaxNumOffers());
        if (constraint_rhs >= 0.0) {
            // Cell-size constraints count offers, so no numeric measure column is named.
            constraintsFlowKeyValuePairs = addOneConstraint(sid, constraint_id, "CELLSIZE", "", "NUM_OFFERS", "LE",
                    constraint_rhs, communication_filter_txt);
            _exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
        }
        constraint_rhs = new Double(ccido.getMinNumOffers());
        if (constraint_rhs >= 0.0) {
            constraintsFlowKeyValuePairs = addOneConstraint(sid, constraint_id, "CELLSIZE", "", "NUM_OFFERS", "GE",
                    constraint_rhs, communication_filter_txt);
            _exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
        }
    }
}
