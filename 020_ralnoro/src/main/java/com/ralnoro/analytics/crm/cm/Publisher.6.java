package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDOHelper;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ResponseChannelCode;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentContentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentMessageDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.export.client.PublishedObjectsIndexDO;
import com.ralnoro.analytics.crm.flow.FlowExportUtilities;
import com.ralnoro.analytics.crm.flow.ObjectMarker;
import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class Publisher extends PublisherBase {

    /**
     * Rebuilds nested entities from a flat list in which each instance is bracketed by a start and
     * an end ObjectMarker. The result maps each full entity name to a list of rows, one row per
     * instance, and each row is a list of key/value pairs whose first pair is the ID. Elements
     * that are not FlowKeyValuePairs are skipped. Mismatched markers, a missing ID, or a value
     * outside any open instance throw ApplicationException.
     */
    private HashMap buildPublishEntityHashMap(SID sid, List publishValues)
            throws ApplicationException {
        HashMap entityHashMap = new HashMap();
        ObjectStack objectStack = new ObjectStack();
        List entityList = null; // List of rows of entity objects
        String entityName = null; // Fully qualified name of entity currently collected
        List rowList = null; // List of key/value pairs for entity object currently collected

        for (int kvpi = 0; kvpi < publishValues.size(); kvpi++) {
            Object next = publishValues.get(kvpi);
            if (next instanceof FlowKeyValuePair) {
                FlowKeyValuePair fkvp = (FlowKeyValuePair) next;
                if (fkvp instanceof ObjectMarker) {
                    ObjectMarker marker = (ObjectMarker) fkvp;
                    if (marker.isStart()) {
                        // Starting a new entity instance
                        entityName = marker.getEntityNameFull();

                        Object entityObject = entityHashMap.get(entityName);
                        if (entityObject == null) {
                            // First time to enter this type
                            entityObject = new ArrayList();
                            entityHashMap.put(entityName, entityObject);
                        }
                        entityList = (List) entityObject;

                        // Block of rows of key/value pairs in which to collect values
                        rowList = new ArrayList();
                        entityList.add(rowList);
                        String id = null;
                        String idName = null;
                        // Assume next FlowKeyValuePair starts the new entity and is the ID field
                        kvpi++;
                        if (publishValues.size() > kvpi) {
                            FlowKeyValuePair idfkvp = (FlowKeyValuePair) publishValues.get(kvpi);
                            // The ID value must not be another object marker
                            if (idfkvp instanceof ObjectMarker) {
                                StringBuffer errMess = new StringBuffer(
                                        "Value after an object marker is an object marker ");
                                getLog().error(errMess);
                                throw new ApplicationException(errMess.toString());
                            }
                            Object idKey = idfkvp.getKey();
                            Object idObject = idfkvp.getValue();
                            if (idKey != null && idKey instanceof ExportFieldKeyDO && idObject != null
                                    && idObject instanceof String) {
                                id = (String) idObject;
                                idName = FlowExportUtilities.getKeyValue(idKey);
                            }
                        }
                        if (id == null || idName == null) {
                            StringBuffer errMess = new StringBuffer("Failed to find id for instance of entity ");
                            errMess.append(entityName);
                            getLog().error(errMess);
                            throw new ApplicationException(errMess.toString());
                        }
                        objectStack.push(entityName, id);
                        ExportFieldKeyDO idKey = new ExportFieldKeyDO(idName);
                        FlowKeyValuePair idPair = new FlowKeyValuePair(idKey, id);
                        // Don't publish the ID fields we make up for the entities.
                        if (ExportHelper.looksLikeIDField(idName))
                            idPair.setSuppressPublish(true);
                        rowList.add(idPair);
                    } else {
                        String entityToLeave = marker.getEntityNameFull();
                        // Out of the entity currently being processed.
                        String entityLeft = objectStack.popType();
                        boolean match = (entityToLeave != null && entityToLeave.equals(entityLeft));
                        if (!match) {
                            StringBuffer errMess = new StringBuffer("Expected to leave entity ");
                            errMess.append(entityToLeave);
                            errMess.append(" but left entity ");
                            errMess.append(entityLeft);
                            getLog().error(errMess);
                            throw new ApplicationException(errMess.toString());
                        }

                        // Store back the row list of the entity just left.
                        entityHashMap.put(entityName, entityList);

                        // Set current entity to top of stack.
                        entityName = objectStack.peekTopType();
                        if (entityName != null && !entityName.equals("")) {
                            Object entityObject = entityHashMap.get(entityName);
                            if (entityObject == null) {
                                StringBuffer errMess = new StringBuffer("Unwinding to ");
                                errMess.append(entityToLeave);
                                errMess.append(" into ");
                                errMess.append(entityName);
                                errMess.append(" but no data was found.");
                                getLog().error(errMess);
                                throw new ApplicationException(errMess.toString());
                            }

                            // Get ready to read the top block
                            entityList = (List) entityObject;
                            // Reset first, so that an enclosing entity with no rows leaves rowList
                            // null and the next plain value throws instead of landing in the
                            // closed instance's row.
                            rowList = null;
                            int topOffset = entityList.size() - 1;
                            if (topOffset >= 0) {
                                // Get ready to continue reading at top of stack.
                                rowList = (List) entityList.get(topOffset);
                            }
                        }
                    }
                } else {
                    if (rowList == null) {
                        StringBuffer errMess = new StringBuffer("rowList is null for entity ");
                        errMess.append(entityName);
                        getLog().error(errMess);
                        throw new ApplicationException(errMess.toString());
                    }

                    // Extract and transform the values for publishing
                    Object key = fkvp.getKey();
                    boolean canCompare = fkvp.getCanCompare();
                    boolean suppress = fkvp.isSuppressPublish();
                    String keyString = FlowExportUtilities.getKeyValue(key);
                    if (keyString == null) {
                        StringBuffer errMess =
                                new StringBuffer("null key for value in instance of ");
                        errMess.append(entityName);
                        getLog().error(errMess);
                        throw new ApplicationException(errMess.toString());
                    }
                    // Null and empty values are normalised in two steps. A null first gets the
                    // type placeholder ("." for numeric or date fields, "" otherwise). Any "" then
                    // goes through getEmptyValueFor, so a null string field ends up with whatever
                    // getEmptyValueFor returns for its type.
                    String sValue = ExportHelper.convertValueToStringTrim(fkvp.getValue());
                    // Replace a null value with the placeholder for the field type.
                    if (sValue == null) {
                        sValue = replaceNullStringFor(fkvp);
                    }
                    // Make sure there is no empty string put into the publish - which is not for native string fields
                    if (sValue != null && sValue.equals("")) {
                        sValue = getEmptyValueFor(fkvp);
                    }
                    // Added the key, value pair as a flow key value pair.
                    FlowKeyValuePair thisValuePair = new FlowKeyValuePair(key, sValue);
                    thisValuePair.setSuppressPublish(suppress);
                    thisValuePair.setCanCompare(canCompare);
                    thisValuePair.setTagAttributes(fkvp.getTagAttributes());
                    rowList.add(thisValuePair);
                }
            }
        }
        return entityHashMap;
    }

    /**
     * what's the replacement for null based on the field; return "." or "" for string
     */
    private String replaceNullStringFor(FlowKeyValuePair kvp) {
        String className = "";
        if (kvp != null) {
            Object key = kvp.getKey();
            if (key instanceof ExportFieldKeyDO) {
                className = ((ExportFieldKeyDO) key).getFieldReturnType();
            } else {
                System.out.println("!");
            }
        }
        return replaceNullStringFor(className);
    }

    /**
     * Replace null for the class <code>className</code>
     *
     * @param className
     * @return '.' for numeric and date types, '' for others
     */
    private String replaceNullStringFor(String className) {
        String returnVal = "";
        if (className != null) {
            // Get "String" off "java.lang.String"
            int pos = className.lastIndexOf(".");
            if (pos >= 0) {
                className = className.substring(pos + 1);
            }
            className = className.toUpperCase();
            if (className.equals("INT") || className.equals("LONG") || className.equals("INTEGER")
                    || className.equals("DOUBLE") || className.equals("FLOAT") || className.endsWith("DATE")) {
                returnVal = ".";
            }
        } else {
            // Unknown field type
            System.out.println("!");
        }
        return returnVal;
    }

    /**
     * Empty-value lookup by the field's declared return type. A null pair or a key that is not an
     * ExportFieldKeyDO gives "".
     */
    String getEmptyValueFor(FlowKeyValuePair fkvp) {
        String returnVal = "";
        if (fkvp != null) {
            Object key = fkvp.getKey();
            if (key instanceof ExportFieldKeyDO) {
                String fieldReturnType = ((ExportFieldKeyDO) key).getFieldReturnType();
                returnVal = getEmptyValueFor(fieldReturnType);
            }
        }
        return returnVal;
    }

    /**
     * Maps a publish state to a change flag: 0 and 1 give "U", 2 gives "C". Any other state throws
     * rather than publishing with no flag.
     */
    private String getCDUFlag(int publishState) throws ApplicationException {
        String flag = null;
        switch (publishState) {
            case 0:
                flag = "U";
                break;
            case 1:
                flag = "U";
                break;
            case 2:
                flag = "C";
                break;
            default:
                throw new ApplicationException("Unexpected publish state " + publishState);
        }
        return flag;
    }

    /**
     * Appends one response instance per distinct response SK to publishValues. Each one carries
     * the nested channel-response instances inside its own start and end markers, so
     * buildPublishEntityHashMap sees the channel rows as children of the response.
     */
    private void publishResponses(List commOrReplyList, List publishValues, PublishedObjectsIndexDO publishedObjectsIndex,
            SID sid) throws ApplicationException {
        ArrayList<ResponseListItemDO> responses = new ArrayList<ResponseListItemDO>();

        // Gather the responses from the communication and reply definitions
        // which need to be published; responses of communications must also be selected.
        ArrayList<Long> responseSKs = new ArrayList<Long>();

        if (commOrReplyList != null) {
            Iterator commIt = commOrReplyList.iterator();
            while (commIt.hasNext()) {
                Object next = commIt.next();
                if (next != null) {
                    List theseResponses = null;
                    boolean responseRequiresSelection = false;
                    if (next instanceof CommunicationDO) {
                        CommunicationDefinitionDO def =
                                ((CommunicationDO) next).getCommunicationDefinition();
                        if (def != null) {
                            theseResponses = def.getResponseList();
                            responseRequiresSelection = true;
                        }
                    } else if (next instanceof ReplyNodeDataDO) {
                        ReplyDefinitionDO def = ((ReplyNodeDataDO) next).getDefinition();
                        if (def != null)
                            theseResponses = def.getResponseList();
                    }
                    if (theseResponses != null) {
                        Iterator responseIt = theseResponses.iterator();
                        while (responseIt.hasNext()) {
                            Object respObj = responseIt.next();
                            if (respObj != null && respObj instanceof ResponseListItemDO) {
                                ResponseListItemDO thisResponse = (ResponseListItemDO) respObj;
                                boolean doThisResponse = thisResponse.requiresPublish();
                                // Responses of a communication need both requiresPublish and
                                // isSelected. Responses of a reply definition need only
                                // requiresPublish.
                                if (responseRequiresSelection)
                                    doThisResponse &= thisResponse.isSelected();
                                if (doThisResponse) {
                                    String code = thisResponse.getCode();
                                    Long responseSK = thisResponse.getSurrogateKeyNbr();
                                    // Responses with a null SK are dropped. The same SK reached
                                    // through several communications or replies is published once,
                                    // in first-seen order.
                                    if (responseSK != null && !responseSKs.contains(responseSK)) {
                                        responses.add(thisResponse);
                                        responseSKs.add(responseSK);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        String responseEntityName = ExportHelper.getPublishTableNameFor(ResponseListItemDO.class);
        String responseChannelResponseEntityName =
                ExportHelper.getPublishTableNameFor(ResponseChannelCode.class);
        String responseKeyFieldName = "RESPONSE_CD";
        String responseChannelCodeFieldName = "RESPONSE_CHANNEL_CD";
        Iterator responseIt = responses.iterator();
        while (responseIt.hasNext()) {
            ResponseListItemDO response = (ResponseListItemDO) responseIt.next();
            String responseCode = response.getCode();
            String responseName = response.getName();
            int responsePublishState = response.getPublishState();
            Long responseSK = response.getSurrogateKeyNbr();
            String responseSKString = FlowExportUtilities.getSKString(responseSK);
            FlowExportUtilities.markObjectStart(responseEntityName, responseCode, responseKeyFieldName,
                    publishValues, null, null, responsePublishState);
            FlowExportUtilities.addValueToPublishValues(responseSKString, "RESPONSE_SK", "String",
                    publishValues);
            FlowExportUtilities.addValueToPublishValues(responseName, "RESPONSE_NM", "String",
                    publishValues);

            // Build the list of response channel codes associated with this response
            List<ResponseChannelCode> responseChannels = getCurrentChannelCodeList(response);
            if (responseChannels != null) {
                Iterator channelIt = responseChannels.iterator();
                while (channelIt.hasNext()) {
                    Object next = channelIt.next();
                    if (next != null && next instanceof ResponseChannelCode) {
                        ResponseChannelCode rccObj = ((ResponseChannelCode) next);
                        int rccPublishState = rccObj.getPublishState();
                        // Channel codes in publish state 0 are left out. A blank channel code or a
                        // blank channel response code is logged and that channel entry is skipped.
                        // The response itself is still published.
                        if (rccPublishState != 0) {
                            String code = rccObj.getCode();
                            String channelName = rccObj.getChannel();
                            String channelCode = getChannelCode(sid, channelName);
                            boolean channelCodeOk =
                                    (channelCode != null && channelCode.trim().length() > 0);
                            boolean codeOk =
                                    (code != null && code.trim().length() > 0);
                            if (!channelCodeOk) {
                                StringBuffer errBuf = new StringBuffer(
                                        "Publisher.publishResponses() null or empty channel code for channel name ");
                                errBuf.append(channelName);
                                getLog().error(errBuf.toString());
                            }
                            if (!codeOk) {
                                StringBuffer errBuf = new StringBuffer(
                                        "Publisher.publishResponses() null or empty channel response code for channel name ");
                                errBuf.append(channelName);
                                errBuf.append(" in response ");
                                errBuf.append(response.getName());
                                getLog().error(errBuf.toString());
                            }
                            if (codeOk && channelCodeOk) {
                                Long id = new Long(1);
                                // The channel instance is identified by the channel code, not by
                                // the response code, and is tied back to its response through
                                // RESPONSE_SK.
                                FlowExportUtilities.markObjectStart(responseChannelResponseEntityName, channelCode,
                                        responseChannelCodeFieldName, publishValues, null, null, rccPublishState);
                                FlowExportUtilities.addValueToPublishValues(responseSKString,
                                        "RESPONSE_SK", "String", publishValues);
                                FlowExportUtilities.addValueToPublishValues(code, "RESPONSE_CHANNEL_RESPONSE_CD",
                                        "String", publishValues);
                                FlowExportUtilities.markObjectEnd(responseChannelResponseEntityName, publishValues,
                                        rccPublishState);
                                rccObj.setPublished(); // Don't republish this object in current Marketing Automation session.
                            }
                        }
                    }
                }
            }

            FlowExportUtilities.markObjectEnd(responseEntityName, publishValues, responsePublishState);
            // Marked only after its end marker, including any channel children, has been appended.
            response.setPublished(); // Don't republish this object in current Marketing Automation session.
        }
    }

    /**
     * Campaign types other than the three listed leave the flag null, and CAMPAIGN_TYPE_CD is
     * still added with that null.
     */
    private void setCampaignTypeCode(CampaignDO campaign, List publishValues) {
        String flag = null;

        String campaignType = CampaignDOHelper.getCampaignType(campaign);
        if ("selectionCampaign".equals(campaignType)) {
            // it's selectionCampaign
            flag = "O";
        } else if ("decisionCampaign".equals(campaignType)) {
            // it's decisionCampaign
            flag = "I";
        } else if ("decisionTreatmentCampaign".equals(campaignType)) {
            // it's decisionTreatmentCampaign
            flag = "T";
        }
        FlowExportUtilities.addValueToPublishValues(flag, "CAMPAIGN_TYPE_CD", "String", publishValues);
    }

    private void publishPackage(CampaignDO campDO, PackageDO packageDO, String channel, List publishValues,
            PublishedObjectsIndexDO publishedObjectsIndex, HashMap<String, List<String>> publishedPkgs)
            throws ApplicationException {
        // Packages in publish state 0 are not published at all.
        if (packageDO != null && packageDO.getPublishState() != 0) {
            int publishState = packageDO.getPublishState();
            Long packageSK = packageDO.getSurrogateKeyNbr();

            // Check to be sure package was not published earlier within this communication
            List<String> publishedPkgSKs = null;
            // Duplicate check across one communication. SKs already published are kept as strings
            // under "CI_PACKAGE" in publishedPkgs. When publishedPkgs or the SK is null, no check
            // is made and the package is always published.
            if (publishedPkgs != null && packageSK != null) {
                // First check that we have not published the package before.
                publishedPkgSKs = (List<String>) publishedPkgs.get("CI_PACKAGE");
                if (publishedPkgSKs == null) {
                    // No CI_PACKAGE objects have been published.
                    publishedPkgSKs = new ArrayList<String>();
                    publishedPkgs.put("CI_PACKAGE", publishedPkgSKs);
                }
            }
            // Reaching contains() means publishedPkgSKs is non-null, and that only happens when
            // packageSK was non-null.
            if (publishedPkgSKs == null || !publishedPkgSKs.contains(packageSK.toString())) {

                if (publishedPkgSKs != null && packageSK != null)
                    publishedPkgSKs.add(packageSK.toString());

                String skString = FlowExportUtilities.getSKString(packageSK);
                String entityName = "PACKAGE";
                String idKeyName = "PACKAGE_SK";

                FlowExportUtilities.markObjectStart(entityName, skString, idKeyName, publishValues, null, null,
                        publishState);
                String packageCD = packageDO.getPackageCode();
                String keyName = "PACKAGE_CD";
                FlowExportUtilities.addValueToPublishValues(packageCD, keyName, "String", publishValues);

                // campDO and its campaign type must be non-null here. Treatment campaigns publish
                // packages without CHANNEL_CD.
                if (!campDO.getCampaignType().equals("treatmentCampaign")) {
                    // put channel cd only if campaign type is not treatmentCampaign

                    String channelCD = channel;
                    String keyNameCC = "CHANNEL_CD";
                    FlowExportUtilities.addValueToPublishValues(channelCD, keyNameCC, "String", publishValues);
                }
                FlowExportUtilities.markObjectEnd(packageDO, publishValues, publishState);
            }
        }
    }

    /**
     * Returns true only when the treatment's values were appended in this call. A null treatment
     * is replaced by the "not treatment" of the session's user, whose channel code is cleared.
     */
    private boolean publishTreatment(TreatmentDO treatmentDO, CampaignDO campDO, String channelCode,
            List publishValues, PublishedObjectsIndexDO publishedObjectsIndex, SID sid)
            throws ApplicationException {
        boolean treatmentPublished = false;
        if (treatmentDO == null) {
            treatmentDO = TreatmentDO.getNotTreatment(MASessionHelper.getMAUser(sid).getUserId());
        }
        if (TreatmentDO.isNotTreatment(treatmentDO))
            channelCode = null;

        int initialTreatmentPublishState = treatmentDO.getPublishState();
        int treatmentDeepPublishState = treatmentDO.getDeepPublishState();

        boolean alreadyPublished = isObjetPublished(treatmentDO);
        boolean execPublished = false;
        // treatments in the exec campaign are published once regardless of the deep publish state.
        if (!isTestPublish() && campDO != null && campDO.isPublishForExecution()) {
            if (!treatmentDO.isExecPublished()) {
                initialTreatmentPublishState = 2;
                treatmentDeepPublishState = 2;
                execPublished = true;
            }
        }

        // Skipped when the treatment was already published in this run or its deep state is 0.
        // Nothing is appended in that case.
        if ((!alreadyPublished && (treatmentDeepPublishState != 0))) {
            Long treatmentSK = treatmentDO.getSurrogateKeyNbr();
            Long messageSK = null;
            Long contentSK = null;
            TreatmentMessageDO message = treatmentDO.getMessageDO();
            if (message != null) {
                messageSK = message.getSurrogateKeyNbr();
            }
            TreatmentContentDO content = treatmentDO.getContentDO();
            if (content != null) {
                contentSK = content.getSurrogateKeyNbr();
            }


            FlowExportUtilities.markObjectStart(
                                                treatmentDO,
                                                publishValues,
                                                treatmentSK,
                                                null,
                                                treatmentDeepPublishState);
            writeTreatmentPublishValues(treatmentDO, publishValues);
            // force publishing the UDFs when the treatment's own publish state is 2.
            boolean forceUDFpublish = (initialTreatmentPublishState ==
                    2);

            buildPublishTreatmentUDFs(treatmentDO, sid,
                    publishValues, publishedObjectsIndex, forceUDFpublish);
            FlowExportUtilities.markObjectEnd(treatmentDO, publishValues, treatmentDeepPublishState);
            treatmentPublished = true;
            setObjectPublished(treatmentDO);
        }
        // The exec and deep-published flags are set even when nothing was appended above.
        if(execPublished) {
            treatmentDO.setExecPublished(true);
        }
        treatmentDO.setDeepPublished();
        return treatmentPublished;
    }

    /**
     * Appends every old version held by the campaign as a state-2 instance, then clears the list,
     * so a later call appends nothing more. Nothing is cleared when doPublish is false or when
     * either argument is null.
     */
    private void publishTreatmentOldVersions(CampaignDO campaignDO, List publishValues, boolean doPublish)
            throws ApplicationException {
        if (campaignDO != null && publishValues != null && doPublish) {
            List<TreatmentDO> oldVersionTreatments = campaignDO.getOldVersionTreatments();
            if (oldVersionTreatments != null) {
                for (TreatmentDO oldTreatment : oldVersionTreatments) {
                    if (oldTreatment != null) {
                        TreatmentDO treatmentInUniverse =
                                findTreatment(campaignDO.getTreatmentUniverse(), oldTreatment);
                        if (treatmentInUniverse != null) {
                            // set the 'real' treatment version found from the universe
                            oldTreatment.setRealVersionForPublish(treatmentInUniverse.getRealVersionForPublish());
                        }

                        Long treatmentSK = oldTreatment.getSurrogateKeyNbr();
                        // Old versions without an SK are not published.
                        if (treatmentSK != null) {
                            // publish the old version with publish state 2
                            FlowExportUtilities.markObjectStart(
                                                                oldTreatment,
                                                                publishValues,
                                                                treatmentSK,
                                                                null,
                                                                2);
                            writeTreatmentPublishValues(oldTreatment, publishValues);
                            FlowExportUtilities.markObjectEnd(
                                                              oldTreatment,
                                                              publishValues,
                                                              2);
                        }
                    }
                }
            }
            campaignDO.setOldVersionTreatments(null);
        }
    }

    /**
     * Writes the treatment's field values in a fixed order. Current and old versions share this
     * one field set. The caller supplies the surrounding start and end markers.
     */
    private void writeTreatmentPublishValues(TreatmentDO treatmentDO, List publishValues) {
        if (treatmentDO != null && publishValues != null) {
            Long treatmentSK = treatmentDO.getSurrogateKeyNbr();
            Long messageSK = null;
            Long contentSK = null;
            String treatmentCD = treatmentDO.getCode();
            FlowExportUtilities.addValueToPublishValues(treatmentCD, "TREATMENT_CD", "String", publishValues);
            String treatmentName = treatmentDO.getName();
            FlowExportUtilities.addValueToPublishValues(treatmentName, "TREATMENT_NM", "String", publishValues);
            String treatmentDescription = treatmentDO.getDescription();
            FlowExportUtilities.addValueToPublishValues(treatmentDescription, "TREATMENT_DESC", "String", publishValues);
            Date startDate = treatmentDO.getStartDate();
            Date endDate = treatmentDO.getEndDate();
            FlowExportUtilities.addValueToPublishValues(startDate, "START_DTTM", "Date", publishValues);
            FlowExportUtilities.addValueToPublishValues(endDate, "END_DTTM", "Date", publishValues);
            // The primitive user version is boxed so that it can pass through the generic value
            // list. A value of 0 is published as 0, not as a null placeholder.
            Long userVersion = new Long(treatmentDO.getUserVersion());
            FlowExportUtilities.addValueToPublishValues(userVersion, "TREATMENT_VERSION_NO", "Long", publishValues);
            LinkDO assetLinkDO = treatmentDO.getAssetLink();
            String treatmentReferenceTxt = null;
            String treatmentReferenceURL = null;
            if (assetLinkDO != null) {
                treatmentReferenceTxt = assetLinkDO.getLabel();
                treatmentReferenceURL = assetLinkDO.getLink();
            }
            FlowExportUtilities.addValueToPublishValues(treatmentReferenceTxt, "TREATMENT_REFERENCE_TXT",
                    "String", publishValues);
            FlowExportUtilities.addValueToPublishValues(treatmentReferenceURL, "TREATMENT_REFERENCE_URL",
                    "String", publishValues);
            // The Boolean flags are declared as "String" fields, so their text form is what gets
            // published.
            Boolean deleted = new Boolean(treatmentDO.isDeletedForPublish());
            FlowExportUtilities.addValueToPublishValues(deleted, "DELETED_FLG", "String", publishValues);
            Boolean current_version = treatmentDO.isCurrentVersion();
            FlowExportUtilities.addValueToPublishValues(current_version, "CURRENT_VERSION_FLG", "String",
                    publishValues);
        }
    }

}
