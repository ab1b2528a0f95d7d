/*
 * Serves a request for one communication of a campaign and writes it back as an XML document.
 * executeImpl takes the campaign from the session's open-campaign map by the "campid" parameter,
 * or loads it read-only and caches it there. If a "commid" parameter is present,
 * getDetailCommunication copies that communication's fields into a CommunicationDetailsDO, and
 * updateAudienceList passes each audience's treatment list to updateTreatmentList. toXML then sets
 * up XStream aliases, omitted fields and a converter for export line items, and writes the list as
 * text/xml. Failures go to the inherited exception handlers instead of being rethrown.
 */
package com.ralnoro.analytics.crm.web.communication;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.DefinitionDO;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.export.client.SeedListDO;
import com.ralnoro.analytics.crm.export.client.SeedsDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.web.Log;
import com.ralnoro.analytics.crm.web.WebUtil;
import com.ralnoro.analytics.crm.web.campaign.CampaignBaseAction;
import com.ralnoro.analytics.crm.web.campaign.CampaignCommon;
import com.ralnoro.analytics.crm.web.campaign.FieldInfoDODecorator;
import com.ralnoro.analytics.crm.web.session.SessionManagement;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.core.TreeMarshaller;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CommunicationViewAction extends CampaignBaseAction {

    /**
     * Request parameter names. Both are read straight from the query string: the campaign id is
     * the key into the session map and the communication id is the key into the campaign.
     */
    private static String CAMP_ID_REQ_PARAM = "campid";
    private static String COMM_ID_REQ_PARAM = "commid";

    /**
     * Returns null on every path, so Struts forwards nowhere. The body comes either from toXML or
     * from the inherited exception handler. If "commid" is absent, the reply is still a valid XML
     * document that holds an empty list.
     */
    protected ActionForward executeImpl(String operationid,
                                        ActionMapping map,
                                        ActionForm args,
                                        HttpServletRequest req,
                                        HttpServletResponse res) throws Exception {
        CampaignInterface camp = null;
        try {

            // get the campaign id off the url
            String sCampId = req.getParameter(CAMP_ID_REQ_PARAM);

            // assume a readonly collection
            boolean bReadOnly = true;

            // assume a new campaign load
            boolean bNewLoad = true;

            // get the campaign manager
            CampaignManagerInterface campMgr = getSessionCampaignManager(req, res);

            // Check if we already have the campaign in session
            camp = SessionManagement.getCampaignOpenMap(req).get(sCampId);
            // A campaign already open in this session is reused as is. It is not fetched again, so
            // the reply reflects the session copy rather than a fresh load.
            if (camp != null)
                bNewLoad = false;

            // Get the campaign if it is not in session
            if (bNewLoad) {

                Log.getInstance(this.getClass()).debug(
                        "Loading campaign with id:" + sCampId);

                try {
                    // The campaign is requested with bReadOnly still true, because this action
                    // only reads it.
                    camp = CampaignCommon.retrieveCampaign(sCampId, false, req, campMgr, bReadOnly);
                }
                catch (ApplicationException ae) {
                    // The campaign id is the single replacement value handed to the handler.
                    // Returning right after the handler keeps this method from writing a second
                    // body to the response.
                    String[] replacements = new String[1];
                    replacements[0] = sCampId;
                    super.handleAppException(ae, replacements, req, res);
                    return null;
                }
                catch (Exception e) {
                    String[] replacements = new String[1];
                    replacements[0] = sCampId;
                    super.handleException(e, replacements, req, res);
                    return null;
                }

                // Now put this into the session map
                (SessionManagement.getCampaignOpenMap(req)).put(sCampId, camp);
            }

            // This list is empty unless "commid" is given, and it holds at most one element. Its
            // contents become the root of the XML output.
            List detDOList = new ArrayList();


            // Get the specific communication
            try {
                // See if we are looking for a specific communication
                if (req.getParameter(COMM_ID_REQ_PARAM) != null) {
                    // An unknown communication id is not an error here: it yields a details object
                    // that carries only the id.
                    CommunicationDetailsDO detDO = getDetailCommunication(camp, req.getParameter(COMM_ID_REQ_PARAM), req, res);
                    detDOList.add(detDO);
                }

            }
            catch (ApplicationException ae) {
                String[] replacements = new String[1];
                replacements[0] = sCampId;
                super.handleAppException(ae, replacements, req, res);
                return null;
            }
            catch (Exception e) {
                String[] replacements = new String[1];
                replacements[0] = sCampId;
                super.handleException(e, replacements, req, res);
                return null;
            }

            // Runs only when the campaign load and the communication lookup both succeed, so error
            // replies and the XML body never mix.
            toXML(res, detDOList);

            return null;
        }
        catch (RemoteException re) {
            super.handleException(re, null, req, res);
            return null;
        }
        catch (TreeMarshaller.CircularReferenceException c) {
            super.handleException(c, null, req, res);
             return null;
            
        }
        catch (Exception e) {
            super.handleException(e, null, req, res);
            return null;
        }

    }

    /**
     * Copies the display fields of one communication into a new details object. The id is always
     * set first, so even when no communication matches, the caller gets an object it can
     * serialize.
     */
    private CommunicationDetailsDO getDetailCommunication(CampaignInterface camp, String sId, HttpServletRequest req, HttpServletResponse res)throws Exception {

        CommunicationDetailsDO commDetDO = new CommunicationDetailsDO();

        commDetDO.setId(sId);

        // A null result means the campaign has no communication with this id. In that case every
        // field except the id is left at its default.
        CommunicationDO commDO = camp.getCommunication(sId);

        if (commDO == null) {
            return commDetDO;
        }

        commDetDO.setDescription(commDO.getNodeDescription());

        commDetDO.setMaxBudget(commDO.getMaxBudget());
        commDetDO.setMinBudget(commDO.getMinBudget());

        commDetDO.setMaxNumOffers(commDO.getMaxNumOffers());
        commDetDO.setMinNumOffers(commDO.getMinNumOffers());

        commDetDO.setUnitCost(commDO.getUnitCost());

        commDetDO.setSubjectName(commDO.getSubjectName());

        commDetDO.setAudienceList(commDO.getAudienceList());

        // Works on the list as read back from commDetDO, so the treatment updates apply to the
        // list that is about to be serialized.
        updateAudienceList(commDetDO.getAudienceList(), camp, req, res);

        commDetDO.setContactHistoryUpdated(commDO.isExecuteContactHistory());

        // Seeds, user-defined fields and export data all hang off the communication definition.
        // Without a definition these fields stay unset and are left out of the XML.
        if (commDO.getCommunicationDefinition() != null) {
            commDetDO.setExportToSeedList(commDO.getCommunicationDefinition().getSeedsExported());

            // Whether the current user may edit the campaign is worked out here and passed to
            // getExternalValues along with the user-defined fields.
            commDetDO.setUserDefinedFieldsList(getExternalValues(commDO.getCommunicationDefinition().getUserDefinedFields(), req, res, userCanEdit(camp, req)));

            commDetDO.setExportDataList(commDO.getCommunicationDefinition().getExportData());

            commDetDO.setSeeds(commDO.getCommunicationDefinition().getSeeds());
        }

        commDetDO.setOfferGroup(commDO.getOfferGroup());

        commDetDO.setOfferSubgroup(commDO.getOfferSubGroup());

        commDetDO.setSchedule(commDO.getSchedule());

        commDetDO.setResponseData(commDO.getResponseList());

        // The has-bound flags are copied separately from the bound values. A client should read a
        // bound only when its flag is set.
        commDetDO.setHasThresholdLowerBound(commDO.hasThresholdLowerBound());
        commDetDO.setHasThresholdUpperBound(commDO.hasThresholdUpperBound());
        commDetDO.setThresholdLowerBound(commDO.getThresholdLowerBound());
        commDetDO.setThresholdUpperBound(commDO.getThresholdUpperBound());


        return commDetDO;
    }

    /**
     * Visits every audience of the communication in order and passes each treatment list to
     * updateTreatmentList.
     */
    private void updateAudienceList(List aList, CampaignInterface camp, HttpServletRequest req, HttpServletResponse res
    ) throws Exception {

        // A null audience list is skipped, and an empty list does nothing. Any element that is not
        // an AudienceDO would throw ClassCastException, which is then caught in executeImpl.
        if (aList != null) {
            Iterator iter = aList.iterator();
            while (iter.hasNext()) {
                AudienceDO ado = (AudienceDO) iter.next();
                updateTreatmentList(ado.getTreatmentList(), camp, req, res);
            }
        }
    }


    /**
     * Builds the XStream setup for one call: class aliases first, then omitted fields, then field
     * aliases that rename the underscore-prefixed fields, and finally the custom converter. After
     * that it serializes the list and writes the result.
     */
    private void toXML(HttpServletResponse response, List commDetDOList)
            throws IOException {

        // All the aliases, omissions and the converter below are registered on the instance
        // returned here, before toXML serializes anything.
        XStream xstream = WebUtil.getXStream();

        // Add common aliases
        xstream.alias("comm", CommunicationDetailsDO.class);
        xstream.alias("audience", AudienceDO.class);
        xstream.alias("schedule", ScheduleDO.class);
        xstream.alias("treatment", TreatmentDO.class);
        xstream.alias("seeddata", SeedListDO.class);
        xstream.alias("exportdata", ExportDO.class);
        xstream.alias("exportDefLineItem", ExportDefinitionLineItemDO.class);
        xstream.alias("responseItem", ResponseListItemDO.class);
        xstream.alias("fieldInfoDODecorator", FieldInfoDODecorator.class);

        // Omit fields from classes
        WebUtil.omitFieldsFromClass(xstream, BaseDO.class,
                new String[]{"_versionNumber", "_needToPersist",
                    "_publishState", "_loading",
                    "_persisting", "_publishStateHashMap"});

        // Most of the schedule's date and recurrence fields are dropped. Of ScheduleDO's own
        // fields, only _exportDate is given an alias further down.
        WebUtil.omitFieldsFromClass(xstream, ScheduleDO.class,
                new String[]{"_startDate", "_endDate",
                    "_recurrenceType", "_recurrenceEveryPeriod",
                    "_recurrenceWeekDay", "_recurrenceMonthDay",
                    "_recurrencePeriodType", "_recurrencePeriodEndAfter",
                    "_recurrencePeriodEndAfterType",
                    "_recurPeriodEndByDate", "_exportDataOffsetValue",
                    "_exportDataOffsetType", "_campaignStartBased",
                    "_campaignEndBased", "_allowRecurCampaign",
                    "_scheduleCommsUsing", "_allowRecurComms"});

        WebUtil.omitFieldsFromClass(xstream, AudienceDO.class,
                new String[]{"_nodeID", "_surrogateKeyBase",
                    "_businessContextID", "_subjectID"});

        WebUtil.omitFieldsFromClass(xstream, LockableDO.class,
                new String[]{"_readOnly", "_lockedBy"});

        WebUtil.omitFieldsFromClass(xstream, PackageDO.class,
                new String[]{"_surrogateKeyNbr"});

        WebUtil.omitFieldsFromClass(xstream, TreatmentDO.class,
                new String[]{"_surrogateKeyNbr", "_sequenceNo",
                    "_userVersion", "_forced", "_dateLastModified",
                    "_lastModifiedBy", "_fromUserTable",
                    "_productCode", "_dynamic", "_contentDO",
                    "_messageDO", "_selected",
                    "_codeNumber", "_realVersion",
                    "_modifiedSinceLastExecution",
                    "_copyNumber", "_ignoreChangesUpToVersion",
                    "_ignoringChanges", "_deletedInBC",
                    "_deletedForPublish"});

        WebUtil.omitFieldsFromClass(xstream, SeedListDO.class,
                new String[]{"_id", "_description", "_dateCreated", "_createdBy", "_shared", "_fieldList", "_infoMapUrl"});

        WebUtil.omitFieldsFromClass(xstream, SeedsDO.class,
                new String[]{"_seedsDestination", "_seedsEnabled"});

        WebUtil.omitFieldsFromClass(xstream, ResponseListItemDO.class,
                new String[]{"_code", "_channelCodeList", "_dateModified", "_modifiedUser"});

        WebUtil.omitFieldsFromClass(xstream, ExportDO.class,
                new String[]{"_defId", "_publishClassName", "_broadcast",
                    "_pathValidated", "_destinationSuffixGeneratedByMA"});

        WebUtil.omitFieldsFromClass(xstream, ExportDefinitionDO.class,
                new String[]{"_name", "_description", "_append",
                    "_channelID", "_shared", "_dateCreated", "_createdBy",
                    "_dateModified", "_modifiedUser", "_exportByVarID", "_path",
                    "_subjectID", "_subjectName", "_uniqueFile", "_adapterClass",
                    "_adapterConfiguration", "_diagramCriteriaApplied", "_infoMapUrl",
                    "_delimiter", "_quoteOption", "_combineSameNamedCampaignUDFs",
                    "_combineSameNamedCommunicationUDFs", "_exportByType",
                    "_outputType", "_includeColumnHeadings"});

        WebUtil.omitFieldsFromClass(xstream, ExportDefinitionLineItemDO.class,
                new String[]{"_fieldPosition", "_sortType", "_sortOrder", "_stepName"});


        // Add aliases to fields
        xstream.aliasField("name", ExportDefinitionLineItemDO.class, "_name");
        xstream.aliasField("format", ExportDefinitionLineItemDO.class, "_format");
        xstream.aliasField("outputColumnName", ExportDefinitionLineItemDO.class, "_outputColumnName");
        
        xstream.aliasField("name", ExportDefinitionDO.class, "_name");
        xstream.aliasField("lineItems", ExportDefinitionDO.class, "_lineItems");
        xstream.aliasField("headerRow", ExportDefinitionDO.class, "_headerRow");
        xstream.aliasField("removeDups", ExportDefinitionDO.class, "_removeDups");
        
        xstream.aliasField("name", ExportDO.class, "_name");
        xstream.aliasField("destinationPath", ExportDO.class, "_destinationPath");
        xstream.aliasField("destinationName", ExportDO.class, "_destinationName");
        xstream.aliasField("libstmt", ExportDO.class, "_libstmt");
        xstream.aliasField("appendToFile", ExportDO.class, "_appendToFile");
        xstream.aliasField("exportDefinitionDO", ExportDO.class, "_exportDefinitionDO");

        xstream.aliasField("name", ExportDO.class, "_name");

        xstream.aliasField("name", ExportDO.class, "_name");

        xstream.aliasField("name", ResponseListItemDO.class, "_name");
        xstream.aliasField("expectedResponseRate", ResponseListItemDO.class, "_expectedResponseRate");
        xstream.aliasField("expectedCount", ResponseListItemDO.class, "_expectedCount");
        xstream.aliasField("userResponseType", ResponseListItemDO.class, "_userResponseType");
        xstream.aliasField("selected", ResponseListItemDO.class, "_selected");

        xstream.aliasField("seedlist", SeedsDO.class, "_seedLists");
        xstream.aliasField("seedsMethod", SeedsDO.class, "_seedsMethod");
        xstream.aliasField("seedsEnabled", SeedsDO.class, "_seedsEnabled");
        xstream.aliasField("name", SeedListDO.class, "_name");

        xstream.aliasField("date", DefinitionDO.class, "_dateModified");
        xstream.aliasField("modifiedBy", DefinitionDO.class, "_whoModified");



        // Aliases for the user-defined field objects are set by WebUtil. They are registered here
        // together with the other field aliases, before serialization.
        WebUtil.aliasUDFFields(xstream);
        xstream.aliasField("exportDate", ScheduleDO.class, "_exportDate");
        xstream.aliasField("cellName", AudienceDO.class, "_nodeName");
        xstream.aliasField("cellCode", AudienceDO.class, "_cellCode");
        xstream.aliasField("cellCount", AudienceDO.class, "_totalCount");
        xstream.aliasField("pkg", AudienceDO.class, "_packageDO");
        xstream.aliasField("treatmentList", AudienceDO.class, "_treatmentList");
        xstream.aliasField("pkgCode", PackageDO.class, "_packageCode");
        xstream.aliasField("customDetailList", TreatmentDO.class, "_customDetailList");
        xstream.aliasField("description", TreatmentDO.class, "_description");
        xstream.aliasField("code", TreatmentDO.class, "_code");
        xstream.aliasField("reference", TreatmentDO.class, "_assetLink");
        xstream.aliasField("id", LockableDO.class, "_id");
        xstream.aliasField("name", LockableDO.class, "_name");

        // XStream picks this converter over reflection for ExportDefinitionLineItemDO. Each line
        // item is therefore written as the four fixed elements in marshal, and the earlier omit
        // and alias entries for that class do not affect its output.
        ExportDefinitionLineItemDOConverter expDefLineItemDOC = new ExportDefinitionLineItemDOConverter();
        expDefLineItemDOC.setMapper(xstream.getMapper());
        xstream.registerConverter(expDefLineItemDOC);
        String str = xstream.toXML(commDetDOList);
        // XStream's toXML writes no XML declaration, so one is put in front to make the reply a
        // complete XML document.
        str = "<?xml version=\"1.0\"?>" + str;

        response.setContentType("text/xml");

        sendResponse(response, str);
    }

    /**
     * Custom XStream converter that writes an export definition line item as name, format,
     * outputColumnName and a dataType label. It is used for output only.
     */
    class ExportDefinitionLineItemDOConverter implements Converter {

        Mapper mapper = null;

        /**
         * Matches only the exact class, so a subclass of ExportDefinitionLineItemDO would fall
         * back to the serializer XStream would otherwise use.
         */
        public boolean canConvert(Class clazz) {
            return clazz.equals(ExportDefinitionLineItemDO.class);
        }

        /**
         * Writes the four child elements in a fixed order. dataType is not a field of the item; it
         * is derived from the item's export field key.
         */
        public void marshal(Object obj,
                HierarchicalStreamWriter writer,
                MarshallingContext context) {
            ExportDefinitionLineItemDO itemDO = (ExportDefinitionLineItemDO) obj;

            writer.startNode("name");
            writer.setValue(itemDO.getName());
            writer.endNode();

            writer.startNode("format");
            writer.setValue(itemDO.getFormat());
            writer.endNode();
            
            writer.startNode("outputColumnName");
            writer.setValue(itemDO.getOutputColumnName());
            writer.endNode();
                
            writer.startNode("dataType");
            // The value written is a message key, not the numeric type code, so the client can
            // look up the label text.
            writer.setValue(getTypeLabel(itemDO.getExportFieldKey()));
            writer.endNode();

        }

        public Object unmarshal(HierarchicalStreamReader reader,
                UnmarshallingContext context) {
            return null;
        }

        public void setMapper(Mapper m) {
            mapper = m;
        }

        /**
         * Maps the key's numeric data type to one of four message keys, with the string key as the
         * fallback. For example, a type of 8 gives the date key, 7 gives the numeric key, and 6
         * matches no case and gives the string key. A null key gives an empty string.
         */
        private String getTypeLabel(ExportFieldKeyDO key) {

            String rval = "";

            if (key != null) {

                switch (key.getDataType()) {
                    case 2:
                    case 9:
                        rval = "ExportDualSelector.table.type.boolean.txt";
                        break;
                    case 4:
                    case 8:
                        rval = "ExportDualSelector.table.type.date.txt";
                        break;

                    case 3:
                    case 0:
                    case 7:
                    case 5:
                        rval = "ExportDualSelector.table.type.numeric.txt";
                        break;
                    default:
                        rval = "ExportDualSelector.table.type.string.txt";

                }
            }
            return rval;
        }
    }
}
