/*
 * Sends export data to a remote integration service and checks exports meant for it.
 * uploadToS3AndRequestTNGImport reads node, campaign, business context, export and count entries
 * from a requestValues map and picks URLs and credentials by connection type. It then obtains a
 * ticket, creates or updates a data descriptor, uploads the data to a signed URL, requests the
 * import and finally deletes the ticket. The private builders turn the same map into descriptor
 * names, columns and localized custom properties, and notifyDeletion reuses the connection setup
 * to mark a descriptor's status static. The validate methods add problems to a ProblemReport, and
 * every method shares one lazily created static logger.
 */
package com.ralnoro.analytics.crm.integration;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.DOHelper;
import com.ralnoro.analytics.crm.client.PropInfo;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.custdata.ejb.ExportCSVResultData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.integration.client.IntegrationConnectionType;
import com.ralnoro.analytics.crm.integration.service.IntegrationService;
import com.ralnoro.analytics.crm.integration.service.IntegrationServiceFactory;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.ci.services.common.util.StringUtil;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Common helper methods shared by various flavors of the Customer Intelligence 360 integration
 *
 */
public class IntegrationUtil {
    
    /**
     * Created by the first getLogger call and reused after that; being static, every caller shares
     * the Log built with the first caller's sid.
     */
    private static Log _logger = null;
    
    /**
     * Bundle supplying both the keys and the values of the descriptor custom properties, so the
     * property names sent depend on the locale held by LocaleHolder.
     */
    public static final String BUNDLE_NAME = "com.ralnoro.analytics.crm.integration.IntegrationResources";

    /*
     * keys for requestValues Map
     */
    public static final String NODEDATADO = "NodeDataDO";
    /**
     * Must map to a CampaignDO; its name, code, description, folder, last run date and modifying
     * user feed the descriptor names and custom properties.
     */
    public static final String CAMPAIGNDO = "CampaignDO";
    public static final String NODEDO = "NodeDO";
    /**
     * Holds the ExportDO whose definition line items become the columns of a communication
     * descriptor; only the communication path reads it.
     */
    public static final String EXPORTDO = "ExportDO";
    /**
     * Must map to the BusinessContextDO whose connection type, URLs, credentials and tenant name
     * drive the upload and the deletion notice.
     */
    public static final String BUSINESSCONTEXTDO = "BusinessContextDO";
    /**
     * A plain String copied into the custom properties as is; a missing entry yields a null
     * property value.
     */
    public static final String BUSINESSCONTEXTNAME = "BusinessContextName";
    public static final String LASTRUNON = "LastRunOn";
    /**
     * Must map to a Long: the upload rejects a negative value for communications, and
     * createCustomProperties unboxes it, so the entry has to be present on both paths.
     */
    public static final String COUNT = "Count";
    /**
     * Identity type given to data items whose export field is customer level.
     */
    public static final String CUSTOMER_ID = "customer_id";
    
    /**
     * Appended by adjustURL only when the configured logon URL has no path of its own.
     */
    public static final String SASLOGONMANAGERURL = "/SASLogon/v1/tickets/";
    /**
     * The same kind of suffix for the server URL in validateDigitalMarketingIntegrationValues;
     * getSASCI360ServerURL uses a local constant with identical text.
     */
    public static final String SASCI360RURL = "/SASWebMarketingMid/rest/";
    
    /**
     * Number of detail_N items each communication descriptor carries: real treatment custom
     * details fill detail_1 upward and the remaining slots are padded up to this value.
     */
    public static final int MAX_TREATMENT_DYNAMIC_DETAIL_DATA_ITEMS = 500;

    /**
     * Uploads to S3, then requests TNG Import for the passed in requestValues.
     * On success, the dataDescriptorId together with the tenant ("id//tenant") is set in the
     * passed resultData ExportCSVResultData.
     * 
     * The InputStream must contain the actual data to upload to S3.
     * 
     * The caller does not explicitly orchestrate the sequence between upload and import.
     * All is done.
     * 
     * @param sid
     * @param resultData
     * @param requestValues
     * @param inputStream
     * @param logTxt: Caller context text (i.e. "mail cell", "Email comm", etc. Only for logging)
     * @throws ApplicationException
     */
    public static void uploadToS3AndRequestTNGImport(SID sid, ExportCSVResultData resultData,
            Map<String, Object> requestValues, InputStream inputStream,
            String logTxt) throws ApplicationException{
        
        // Starts as the value stored on the node, may be split into id and tenant, is cleared to
        // force a new descriptor, and is finally replaced by the id the service returns.
        String dataDescriptorId = null;
        SignedURLDO signedURLDO = null;
        String tenantName = null;
        // Guards the finally block so a ticket is deleted only when one was obtained.
        boolean tgtGranted = false;
        String tgt = null;

        // Shared static logger; the sid matters only if this is the first getLogger call.
        Log logger1 = getLogger(sid);
        
        logger1.debug("Into uploadToS3AndRequestTNGImport(sid, requestValues, inputStream) for " + logTxt);
        logger1.debug("-------------------------------------------------------------------------------------------------");

        // Declared outside the try so the finally block can get the same service implementation
        // for deleting the ticket.
        IntegrationConnectionType connType = null;
        try{
            // break out of this method if the CI360 integration is disabled.
            String skipCI360Integration = System.getProperty("sas.ci.skipCI360Integration");
            // Only the value 'true', in any case, returns here, before anything is read or sent;
            // resultData stays untouched.
            if (null != skipCI360Integration && skipCI360Integration.equalsIgnoreCase("true")) {
                return;
            }
            
            NodeDataDO nodeDataDO = (NodeDataDO) requestValues.get(NODEDATADO);
            
            BusinessContextDO bcDO = (BusinessContextDO) requestValues.get(BUSINESSCONTEXTDO);
            
            boolean commExport = false;
            
            // Only two node kinds are accepted: a marketing cell, described as a single-column
            // list, and a communication, whose export columns are described; any other node raises
            // CodingException.
            if (nodeDataDO instanceof MarketingCellNodeDataDO) {
                dataDescriptorId = ((MarketingCellNodeDataDO) nodeDataDO).getDataDescriptorId();
            } else if (nodeDataDO instanceof CommunicationDO) {
                commExport = true;
                dataDescriptorId = ((CommunicationDO) nodeDataDO).getDataDescriptorId();
                
                // Get the export count here. A negative count means no upload to Customer Intelligence 360 is possible.
                Long count = (Long) requestValues.get(IntegrationUtil.COUNT);
                logger1.debug("uploadToS3AndRequestTNGImport - comm CI360 export count=" + count);
                
                // Rejected before any connection setup, so no ticket exists yet and the finally
                // block has nothing to delete.
                if (count < 0) {
                    logger1.error("uploadToS3AndRequestTNGImport - Empty export. No upload to Customer Intelligence 360 is possible.");
                    throw new CodingException("Empty export. No upload to Customer Intelligence 360 is possible.");
                }
            } else {
                throw new CodingException("Unexpected NodeDataDO!");
            }
            
            logger1.debug("uploadToS3AndRequestTNGImport - NodeDataDO descriptorID=" + dataDescriptorId);
            
            // The stored value has the form id//tenant, split at the first '//'. For example
            // 'abc//t1' gives id 'abc' and tenant 't1'; a value without '//' stays whole as the id
            // and tenantName stays null.
            if(null != dataDescriptorId && ! dataDescriptorId.equals("")){
                int split = dataDescriptorId.indexOf("//");
                if(split != -1){
                    tenantName = dataDescriptorId.substring(split+2);
                    dataDescriptorId = dataDescriptorId.substring(0, split);
                    
                    // if the tenant name embedded in the data descriptor is not the same as the tenant name 
                    // for the current Customer Intelligence 360 settings then compute (update if exists) for 
                    // the current settings.
                    String bcTenant = bcDO.getCINGTenantName();
                    // Tenant names are compared ignoring case, so 'T1' matches 't1'. On a mismatch
                    // the id is dropped and a new descriptor is created under the current tenant
                    // instead of updating the old one.
                    if (!tenantName.equalsIgnoreCase(bcTenant)) {
                        dataDescriptorId = null;
                    }
                }
            }
            
            // retrieve the connection type at the beginning of processing
            connType = IntegrationConnectionType.getIntegrationConnectionTypeEnum(bcDO.getCI360ConnectionType());
            // The stored string is mapped to the enum, and the factory returns the service
            // implementation for that type; every later remote call in this method goes through
            // it.
            IntegrationService factory = IntegrationServiceFactory.getInstance(connType);
            logger1.debug("Digital Marketing Integration using connection type: " + bcDO.getCI360ConnectionType() + "/" + connType + " - " + factory.getClass().getName());
            
            
            String sasLogonManagerUrl = null;
            String tngmidtierurl = null;
            String cingUsername = null;
            String cingPassword = null;
            
            // Boolean.getBoolean is true only when the system property equals 'true' ignoring
            // case. When set, URLs and credentials stay null and the credential check below throws
            // MISSING_CREDENTIALS.
            boolean disableIntegration = Boolean.getBoolean("sas.ci.disable.digital.marketing.integration");
            if (!disableIntegration) {
                // Tenant-id connections use the API gateway URL and the access-point tenant id and
                // client secret, leaving the logon URL null; other types derive both logon and
                // server URLs from the business context and use the stored user name and password.
                if (IntegrationConnectionType.TENANT_ID.equals(connType)) {
                    tngmidtierurl = bcDO.getCI360APIGatewayURL();
                    if (StringUtil.isEmpty(tngmidtierurl)) {
                        throw new ApplicationException(ErrorCode.WEBSERVICEINVOCATION_MISSING_URL);
                    }
                    
                    cingUsername = bcDO.getCI360AccesspointTenantId();
                    cingPassword = bcDO.getCI360AccesspointClientSecret();
                } else {
                    sasLogonManagerUrl = getSASLogonManagerURL(sid, bcDO); 
                    tngmidtierurl = getSASCI360ServerURL(sid, bcDO);
                    cingUsername = bcDO.getCINGUsername();
                    cingPassword = bcDO.getCINGPassword();
                }
            }
            else {

                logger1.debug("Digital Marketing Integration is disabled");
            }

            // Null and empty are treated alike for both values; with integration disabled this
            // check always fails.
            if(null == cingUsername ||  cingUsername.equals("") || null == cingPassword ||  cingPassword.equals("")){
                throw new ApplicationException(ErrorCode.WEBSERVICEINVOCATION_MISSING_CREDENTIALS);
            }
            
            // obtain tgt
            tgt = factory.obtainTicketGrantingTicket(sid, cingUsername, cingPassword, sasLogonManagerUrl);
            // Set right after the ticket call; if that call throws, the flag stays false and the
            // finally block skips deletion.
            tgtGranted = true;
            
            DataDescriptorDO dataDescriptorDO = null; 
            
            // A null id means either none was stored or the stored tenant differed from the
            // current one.
            if(null == dataDescriptorId){
                // we need to create and set the descriptor because none exists

                if (!commExport) {
                    dataDescriptorDO = createDataDescriptorDO(sid,requestValues);
                } else {
                    dataDescriptorDO = createCommExportDataDescriptorDO(requestValues);
                }
                
                logger1.debug("uploadToS3AndRequestTNGImport. Created CI360 dataDescriptorDO: " + dataDescriptorDO);
                
                // The locally generated UUID in the descriptor is overwritten by the id the
                // service returns; the last argument false requests creation rather than update.
                dataDescriptorId = factory.createDataDescriptor(sid, dataDescriptorDO, tgt, tngmidtierurl, cingUsername, cingPassword, false);   
                dataDescriptorDO.setId(dataDescriptorId);
            } else {
                // The id is set before the update builders run because both read getId to rebuild
                // the name 'campaign - node (id)'.
                dataDescriptorDO = factory.getDataDescriptor(sid, dataDescriptorId, tgt, tngmidtierurl, cingUsername, cingPassword, tenantName, false);
                dataDescriptorDO.setId(dataDescriptorId);

                // for comm exports the data items, otherwise the custom properties, are updated in the existing data descriptor
                if (!commExport) {
                    dataDescriptorDO = updateDataDescriptorDO(sid, dataDescriptorDO,requestValues);
                } else {
                    dataDescriptorDO = updateCommDataDescriptorDO(dataDescriptorDO, requestValues);
                }
                
                // The update call below passes true and reuses the fetched descriptor, and the id
                // it returns replaces dataDescriptorId.
                logger1.debug("uploadToS3AndRequestTNGImport. Updated CI360 dataDescriptorDO: " + dataDescriptorDO);
    
                // perform an update on an existing descriptor.
                dataDescriptorId = factory.createDataDescriptor(sid, dataDescriptorDO, tgt, tngmidtierurl, cingUsername, cingPassword, true);
            }
            // The tenant is read again from the credentials, so the stored suffix reflects the
            // current credentials rather than the tenant parsed from the old value.
            tenantName = factory.getTenantFromCredentials(sid, cingUsername, cingPassword, tgt, tngmidtierurl);
            
            // the stored value contains both the data descriptor and the tenant name, set before the upload
            // so that it is kept even if a later step fails.
            resultData.setDataDescriptorId(dataDescriptorId + "//"+ tenantName);
      
            // get signed url
            signedURLDO = factory.getUploadURL(sid, tgt, tngmidtierurl, cingUsername, cingPassword);
    
            // create URL object and uploadFile
            URL url = new URL(signedURLDO.getSignedURL());
            // The signed URL is fetched only after the descriptor exists, turned into a URL
            // object, and the service uploads from the caller's stream; this method does not close
            // the stream.
            int httpResponseCode = factory.uploadFile(sid, url, inputStream);
    
            // now request import of remotely uploaded tng file
            int importResponseCode = factory.requestTNGImport(sid, signedURLDO, dataDescriptorDO, tgt, tngmidtierurl, cingUsername, cingPassword);
            
            // Both status codes are only logged; this method does not compare them with any
            // success value.
            logger1.debug("uploadToS3AndRequestTNGImport - upload status: " + httpResponseCode + " - import status: " + importResponseCode);
        }catch(IOException e){
            logger1.error(e.getLocalizedMessage());
            logger1.error(e.getStackTrace());
            // Any IOException, including a malformed signed URL rejected by new URL, is logged and
            // wrapped; ApplicationExceptions from the steps above pass through unchanged.
            throw new ApplicationException(e);
        }finally{
            // Runs on success and failure alike once a ticket exists; connType is already assigned
            // by then, since it is set before the ticket is requested.
            if(tgtGranted){
                logger1.debug("uploadToS3AndRequestTNGImport - deleting tgt.");
                IntegrationServiceFactory.getInstance(connType).deleteTicketGrantingTicket(sid, tgt);
            }
        }
        
        // Logs the new id with the tenant from the credentials; the early return for the skip
        // property never reaches this line.
        logger1.debug("Out of uploadToS3AndRequestTNGImport(sid, requestValues, inputStream)\n" + " return descriptor value = " + dataDescriptorId + "//" + tenantName);
    }
    
    /**
     * The SAS Customer Intelligence 360 Server url has to have "/SASWebMarketingMid/rest/" appended
     * @param sid
     * @param bcDO the BusinessContextDO used to get the url
     * @return
     * @throws ApplicationException
     */
    private static String getSASCI360ServerURL (SID sid, BusinessContextDO bcDO) throws ApplicationException {
        
        // Same text as SASCI360RURL, kept local to this method.
        final String MID_TIER_URL = "/SASWebMarketingMid/rest/";

        String tngmidtierurl = null;
        
        // With integration disabled the URL stays null and the check below throws MISSING_URL.
        boolean disableIntegration = Boolean.getBoolean("sas.ci.disable.digital.marketing.integration");
        if (!disableIntegration) {
            tngmidtierurl = bcDO.getCI360ServerURL();
            tngmidtierurl = adjustURL(tngmidtierurl, MID_TIER_URL);
        }
        
        getLogger(sid).debug("IntegrationServiceImpl:url2 = :" + tngmidtierurl + ": " + (disableIntegration ? "Digital Marketing Integration is disabled" : ""));
        
        // A null or empty configured URL comes back from adjustURL unchanged and is rejected here.
        if(null == tngmidtierurl || tngmidtierurl.equals("")){
            throw new ApplicationException(ErrorCode.WEBSERVICEINVOCATION_MISSING_URL);
        }
        
        return tngmidtierurl;
    }
    
    // Utility method that determines if the "path" part of a url path needs
    // to be appended (cases where no path is specified and there is no trailing '/').
    // If so then the path is appended
    private static String adjustURL(String urlFromBC, String urlPath) {
        // The trimmed copy is used only for the checks; the unchanged branches return the caller's
        // untrimmed string.
        String adjustedURL = (urlFromBC == null) ? null : urlFromBC.trim();
        
        // Null, empty or blank input is returned as given, without appending anything.
        if ((null == adjustedURL) || (adjustedURL.equals(""))) return urlFromBC;
        
        // have to check if there is no path defined but the server url 
        // ends without a '/'
        int index1 = adjustedURL.indexOf("//");
        // The first '//' is taken as the end of the scheme; a URL without it, or one ending right
        // after it, is returned unchanged.
        if ((index1 != -1) && (adjustedURL.length() != index1 + 2)) {
            String substring1 = adjustedURL.substring(index1+2);
            // Looks for the first '/' after the host part; if one exists and is not the last
            // character, the URL already names a path and is kept.
            int index2 = substring1.indexOf("/");
            if ((index2 != -1) && (substring1.length() != index2 + 1)) {
                adjustedURL = urlFromBC;
            }
            else {
                if (urlFromBC.endsWith("/")) {
                    // Append without the trailing separator '/' to prevent a double separator
                    adjustedURL = urlFromBC.concat(urlPath.substring(1));
                }
                else {
                    // Appends the full path including its leading '/'.
                    adjustedURL = urlFromBC.trim().concat(urlPath);  
                }
            }
        }
        else adjustedURL = urlFromBC;
        
        return adjustedURL;
    }
    
    /**
     * This method returns the url of the SAS Logon Manager, which is needed to retrieve a TGT.  The URL
     * passed in from the BC has to have "/SASLogon/v1/tickets/" appended.
     * @param sid
     * @param bcDO The current BC - must be not null
     * @return
     * @throws ApplicationException
     */
    private static String getSASLogonManagerURL (SID sid, BusinessContextDO bcDO) throws ApplicationException {        
        String sasLogonManagerUrl = null;

        boolean disableIntegration = Boolean.getBoolean("sas.ci.disable.digital.marketing.integration");
        // With integration disabled the URL stays null, which the check below turns into
        // MISSING_URL.
        if (!disableIntegration) {
            sasLogonManagerUrl = bcDO.getCI360LogonServerURL();
            // Only a logon URL without its own path gets SASLOGONMANAGERURL appended; one that
            // already names a path is used as configured.
            sasLogonManagerUrl = adjustURL(sasLogonManagerUrl, SASLOGONMANAGERURL);
        }
        
        getLogger(sid).debug("IntegrationServiceImpl:url1 = :" + sasLogonManagerUrl + ": " + (disableIntegration ? "Digital Marketing Integration is disabled" : ""));
        
        if(null == sasLogonManagerUrl || sasLogonManagerUrl.equals("")){
            throw new ApplicationException(ErrorCode.WEBSERVICEINVOCATION_MISSING_URL);
        }
        
        return sasLogonManagerUrl;
    }
    
    /**
     * Create a DataDescriptorDO for updating the given data descriptor list 
     */
    private static DataDescriptorDO createDataDescriptorDO(SID sid, Map<String, Object> requestValues) throws ApplicationException {
        
        NodeDataDO nodeDataDO = (NodeDataDO)requestValues.get(NODEDATADO);
        CampaignDO campaignDO = (CampaignDO)requestValues.get(CAMPAIGNDO);
        
        // Both campaign and node must be in the map; their names form 'campaign - node', used for
        // the column label, the item description and the descriptor name.
        String campaignName = campaignDO.getName();
        String nodeName = nodeDataDO.getNodeName();
        
        String name = campaignName  + " - "+ nodeName;
        String label = name;
        String subjectId = nodeDataDO.getSubjectID();
        
        // columns to include
        String delimiter = ",";
        // The single cell column is tagged as an imported list and marked as the subject identity
        // with identity type 'subject_id'.
        List<String> tags = new ArrayList<String>();
        tags.add("IMPORTEDLIST");
        boolean excludeFromAnalytics = true;
        boolean identity = true;
        boolean uniqueValuesAvailable = false; 
        boolean segmentation = true;
        String identityType = "subject_id";
        List<DataItemDescriptorDO> columns = new ArrayList<DataItemDescriptorDO>();
        String tmplabel = label;
        String tmpItemDescription = tmplabel;
        // The properties sit on this one column; updateDataDescriptorDO later replaces them on the
        // first data item only, which is this column.
        Map<String, Object> customProperties = createCustomProperties(requestValues);  
        
        // single column
        DataItemDescriptorDO dataItemDescriptorDO = 
            new DataItemDescriptorDO(tmplabel, tmpItemDescription, "STRING", delimiter, tags, excludeFromAnalytics, identity, identityType, uniqueValuesAvailable, segmentation, customProperties);
        
        columns.add(dataItemDescriptorDO);
        
        String nodeDescription = nodeDataDO.getNodeDescription();
        // A fresh UUID used in the display name; the id the caller keeps is the one
        // createDataDescriptor returns.
        String id = UUID.next();
        // The description is cut by ExportHelper.truncateBytes with a limit of 255 before it is
        // sent; the communication builder passes its description uncut.
        nodeDescription = ExportHelper.truncateBytes(nodeDescription, 255);
        // Example: campaign 'Spring', node 'Cell A' and id 'x1' give 'Spring - Cell A (x1)'.
        String namePlusID = name + " (" + id + ")";
        
        boolean makeAvailableForTargetting = false;  // always false for campaigns.
        
        // 'importedList' is the descriptor type for cells, while communications use
        // 'importedMessages'.
        DataDescriptorDO dataDescriptorDO = 
            new DataDescriptorDO(namePlusID, 
                                 id, 
                                 subjectId, 
                                 nodeDescription, 
                                 "importedList", 
                                 makeAvailableForTargetting, 
                                 columns);

        return dataDescriptorDO;
    }
    
    /**
     * Create a DataDescriptorDO for updating the given data descriptor list
     */
    private static DataDescriptorDO createCommExportDataDescriptorDO(Map<String, Object> requestValues) throws ApplicationException {
        
        CampaignDO campaignDO = (CampaignDO)requestValues.get(CAMPAIGNDO);

        // The upload calls this builder only for communication nodes, so this cast matches the
        // node found there.
        CommunicationDO nodeDataDO = (CommunicationDO)requestValues.get(NODEDATADO);  
        ExportDO exportDO = (ExportDO)requestValues.get(EXPORTDO);
        
        // Columns come from the export definition's line items in list order.
        ExportDefinitionDO exportDefinitionDO = exportDO.getExportDefinitionDO();
        List<ExportDefinitionLineItemDO> exportLineItems =  exportDefinitionDO.getLineItems();
        
        String campaignName = campaignDO.getName();;
        String nodeName = nodeDataDO.getNodeName();
        String name = campaignName + " - " + nodeName; 
        String subjectId = nodeDataDO.getSubjectID();
        
        Map<String, Object> customProperties = createCustomProperties(requestValues);      
        
        // Every column receives the same customProperties map instance.
        List<DataItemDescriptorDO> columns = createDataItemDescriptorDOs(exportLineItems, customProperties);
        
        String nodeDescription = nodeDataDO.getNodeDescription();
       
        String id = UUID.next();
        // Same 'campaign - node (id)' pattern as the cell descriptor, with a fresh UUID.
        String namePlusID = name + " (" + id + ")";
        
        boolean makeAvailableForTargetting = false;  // always false for communications
        
        DataDescriptorDO dataDescriptorDO = 
            new DataDescriptorDO(namePlusID, 
                                 id,
                                 subjectId, 
                                 nodeDescription, 
                                 "importedMessages", 
                                 makeAvailableForTargetting, 
                                 columns);
                                 
        
        return dataDescriptorDO;
    }
    
    /**
     * Update a DataDescriptorDO for updating the given data descriptor list.
     * Primarily used for communications, where the export name and definitions can change.
     */
    private static DataDescriptorDO updateCommDataDescriptorDO(DataDescriptorDO dataDescriptorDO , Map<String, Object> requestValues) throws ApplicationException {
      
        NodeDataDO nodeDataDO = (NodeDataDO)requestValues.get(NODEDATADO);
        CampaignDO campaignDO = (CampaignDO)requestValues.get(CAMPAIGNDO);
        ExportDO exportDO = (ExportDO)requestValues.get(EXPORTDO);
 
        ExportDefinitionDO exportDefinitionDO = exportDO.getExportDefinitionDO();
        List<ExportDefinitionLineItemDO> exportLineItems = exportDefinitionDO.getLineItems();

        String campaignName = campaignDO.getName();
        String nodeName = nodeDataDO.getNodeName();
        String name = campaignName + " - " + nodeName;
        
        Map<String, Object> customProperties = createCustomProperties(requestValues);
                
        // All existing data items are replaced by ones rebuilt from the current export definition,
        // so added, removed or renamed export columns reach the remote descriptor.
        List<DataItemDescriptorDO> dataItems = createDataItemDescriptorDOs(exportLineItems, customProperties);   
        
        dataDescriptorDO.setDataItems(dataItems);
        
        // Depends on the caller having set the id on the fetched descriptor; for example 'Spring -
        // Email (x1)' keeps the existing id as its suffix.
        String id = dataDescriptorDO.getId();
        dataDescriptorDO.setName(name + " (" + id + ")");
        
        return dataDescriptorDO;
    }

                 
    /**
     * Create a list of DataItemDescriptorDOs, each one linked to the passed in ExportDefinitionLineItemDOs, respectively.
     * @param exportLineItems
     * @param customProperties
     */
    private static List<DataItemDescriptorDO> createDataItemDescriptorDOs(List<ExportDefinitionLineItemDO> exportLineItems, Map<String, Object> customProperties) {
     // columns to include
        String delimiter = "|";  // pipe delimited
        // Capacity is the line item count; padding can grow the list beyond it.
        List<DataItemDescriptorDO> columns = new ArrayList<DataItemDescriptorDO>(exportLineItems.size());  

        // Next detail_N number to assign; it counts treatment custom details only and starts at 1.
        int detailCount = 1;
        for(ExportDefinitionLineItemDO lineItem: exportLineItems)
        {
            // CI360 limits the number of treatment custom details to the first 500
            if(detailCount > MAX_TREATMENT_DYNAMIC_DETAIL_DATA_ITEMS && lineItem.getExportFieldKey().isFieldTreatmentUDF()) {
                // Reached once 500 custom details have been numbered, so detailCount is 501; each
                // later custom detail is logged and skipped while other line items are still
                // added.
                getLogger(null).warn("createDataItemDescriptorDOs - MAXIMUM TREATMENT CUSTOM DYNAMIC DETAIL SIZE EXCEEDED. NOT SENDING EXPORT ITEM: " + lineItem);
                continue;
            }
            ExportFieldKeyDO fieldKey = lineItem.getExportFieldKey();
            // Customer-level fields become identity columns with identity type customer_id; every
            // other column has no identity type.
            boolean subjectField = fieldKey.isFieldCustomerLevel();
            List<String> tags = getExportItemTags(lineItem);
            boolean excludeFromAnalytics = true;
            boolean identity = subjectField;              // only set the subject data item to 'identity'
            boolean uniqueValuesAvailable = false; 
            boolean segmentation = false;
            String identityType = subjectField ? IntegrationUtil.CUSTOMER_ID : null;
             
            // The output column name is the label of every item and the name of every item that is
            // not a custom detail.
            String label = lineItem.getOutputColumnName();
            // For treatment detail_N dynamic output columnNames.
            String itemName = label;
            boolean treatmentUDF = fieldKey.isFieldTreatmentUDF();
            // Custom details are numbered in the order they appear: the first becomes detail_1,
            // the second detail_2, wherever they sit among other line items.
            if(treatmentUDF) {
                itemName = "detail_" + detailCount;
                detailCount++;
            }
            // The line item name becomes the description.
            String description = lineItem.getName(); // name is used as the description.
          
             
            DataItemDescriptorDO dataItemDescriptorDO = 
                new DataItemDescriptorDO(label, description, "STRING", delimiter, tags, excludeFromAnalytics, identity, identityType, uniqueValuesAvailable, segmentation, customProperties);
            
            // Fixup the dataItemDescriptorDO name field for 'detail_N'
            dataItemDescriptorDO.setName(itemName);
            
            columns.add(dataItemDescriptorDO);
        }
        
        // Pad with unused detail_N items up to the maximum of 500
        for(int i = detailCount; i <= MAX_TREATMENT_DYNAMIC_DETAIL_DATA_ITEMS; i++) {
            
            // Padding starts at the next unused number. With 3 custom details detailCount is 4, so
            // detail_4 to detail_500 are added (497 items); with none all 500 are padded; with 500
            // or more none are.
            String itemName   = "detail_" + i;
            String itemLabel  = "unused_" + i;
            
            // Placeholders carry no tags, delimiter, identity type or properties and are excluded
            // from analytics.
            DataItemDescriptorDO dataItemDescriptorDO = new DataItemDescriptorDO(itemLabel, // label
                                                                                 "", // Description
                                                                                 "STRING", // typeName
                                                                                 "", // delimiter 
                                                                                 new ArrayList<String>(), // tags
                                                                                 true, // excludeFromAnalytics
                                                                                 false, // identity
                                                                                 "", // identityType
                                                                                 false, // uniqueValuesAvailable
                                                                                 false, // Segmentation 
                                                                                 new HashMap()); // Properties
            
            // Name detail_i paired with label unused_i; i=7 gives detail_7 and unused_7.
            dataItemDescriptorDO.setName(itemName);
            columns.add(dataItemDescriptorDO);
        }
        
        return columns;
    }

    /**
     * Get the needed ExportDefinitionLineItemDO tags for this comm export.
     * @param lineItem
     * @return
     */
    private static List<String> getExportItemTags(ExportDefinitionLineItemDO lineItem) {
        // Built per line item; one item can collect several tags, e.g. a custom detail gets both
        // the base tag and the detail tag.
        List<String> tags = new ArrayList<String>();

        //Always add the main tag
        tags.add("IMPORTEDMESSAGES");
        
        ExportFieldKeyDO fieldKey = lineItem.getExportFieldKey();
        
        //Add additional tags for corresponding export definition item characteristics.
        if(lineItem.isFieldDataItem()){
            // Data items, the subject columns, get the subject tag.
            tags.add("IMPORTEDMESSAGESUBJECT");
        }
        
        if(lineItem.isFieldTreatmentPackageLevel() && fieldKey.isFieldTreatmentInfo()){
            // Only the package-level treatment 'code' property gets the treatment code tag; other
            // treatment properties keep just the base tag.
            PropInfo propInfo = fieldKey.getPropInfo();
            String propertyName = propInfo.getName();
            if("code".equals(propertyName)){
                tags.add("IMPORTEDMESSAGETREATMENTCODE");
            }
        }
        
        if(lineItem.isFieldCellLevel() && fieldKey.isFieldCellDOInfo()){
            // Cell-level 'nodeCode' and 'nodeName' get separate tags, matching the CELL_CD and
            // CELL_NAME columns that validateCI360Export requires.
            PropInfo propInfo = fieldKey.getPropInfo();
            String propertyName = propInfo.getName();
            if("nodeCode".equals(propertyName)){
                tags.add("IMPORTEDMESSAGECELLCODE");
            }
            
            if("nodeName".equals(propertyName)){
                tags.add("IMPORTEDMESSAGECELLNAME");
            }
        }
        
        /*
         * Treatment custom details get the detail tag.
         */
        if(fieldKey.isFieldTreatmentUDF()){
            tags.add("IMPORTEDMESSAGEDETAIL");  
        }
   
        return tags;
    } 
            
    /**
     * Update a DataDescriptorDO for updating the given data descriptor list 
     * Primarily used for cells, where the node name and definitions can change.
     */
    private static DataDescriptorDO updateDataDescriptorDO(SID sid, DataDescriptorDO dataDescriptorDO, Map<String, Object> requestValues) throws ApplicationException {
      
        NodeDataDO nodeDataDO = (NodeDataDO)requestValues.get(NODEDATADO);
        CampaignDO campaignDO = (CampaignDO)requestValues.get(CAMPAIGNDO);
        String campaignName = campaignDO.getName();
        String nodeName = nodeDataDO.getNodeName();
        String name = campaignName + " - " + nodeName;
        
        // Properties are rebuilt from the current map values, so count, last run date, names and
        // status are refreshed on every upload.
        Map<String, Object> customProperties = createCustomProperties(requestValues);
        
        List<DataItemDescriptorDO> dataitems = dataDescriptorDO.getDataItems();
        DataItemDescriptorDO dataitem = null;
        
        // we don't need to iterate through all the list of properties, just the first one (i.e. there is only one)
        if(null != dataitems && dataitems.size() > 0 ){
            // Only the first data item is changed, matching the single column
            // createDataDescriptorDO builds; a null or empty list leaves the items alone but the
            // name is still rebuilt.
            dataitem = dataitems.get(0);
            if(null != dataitem)
                dataitem.setCustomProperties(customProperties);                 
        }
        
        String id = dataDescriptorDO.getId();
        // Relies on the caller having set the id first, as with the communication update.
        dataDescriptorDO.setName(name + " (" + id + ")");

        return dataDescriptorDO;
    }
            
    /**
     * Utility method to create the custom properties for use in the DataDescriptorDO, given the set of passed requestValues
     * @param requestValues
     * @return
     * @throws ApplicationException
     */
    private static Map<String, Object> createCustomProperties(Map<String, Object> requestValues) throws ApplicationException {
        // LinkedHashMap keeps the insertion order below, so properties are sent in the listed
        // order.
        Map<String, Object> customProperties = new LinkedHashMap<String, Object>();
        
        NodeDataDO nodeDataDO = (NodeDataDO)requestValues.get(NODEDATADO);
        CampaignDO campaignDO = (CampaignDO)requestValues.get(CAMPAIGNDO);
        // The business context name comes from its own map entry, not from the BusinessContextDO
        // entry.
        String businessContextName = (String)requestValues.get(BUSINESSCONTEXTNAME);
        Date lastRunOn = campaignDO.getLastRunDate();
        // A campaign never run has no last run date; the current time is shown instead so the
        // formatter has a date.
        if (lastRunOn == null) {
            lastRunOn = new Date(); // use today if one is not set, to avoid date formatting problems.
        }

        // Unboxing requires the COUNT entry to be present as a Long.
        long count = (Long) requestValues.get(COUNT);
        String nodeName = nodeDataDO.getNodeName();
        String nodeCode = nodeDataDO.getNodeCode();
        String nodeDescription = nodeDataDO.getNodeDescription();
        String campaignName = campaignDO.getName();
        String campaignCode = campaignDO.getCode();
        String campaignDescription = campaignDO.getDescription();
        FolderDO campaignFolder = campaignDO.getFolder();
        // The folder's full path is stored, so the campaign needs a folder.
        String folderStr = campaignFolder.getFullPathName();
        Date dateModified = nodeDataDO.getDateModified();
        String modifiedUser = campaignDO.getModifiedUser();
        String subjectId = nodeDataDO.getSubjectID();
        
        // setup some nice name strings
        Locale locale = LocaleHolder.getLocale();
        // Keys and values both come from the bundle for the current locale; only 'Label' below is
        // a fixed key.
        ResourceHelper helper = new ResourceHelper(BUNDLE_NAME, locale);
        
        // Medium date and time style in the same locale, applied to the node's modification date
        // and the last run date.
        DateFormat dateInstance = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, locale);
        String dateModifiedStr = dateInstance.format(dateModified);
        String lastRunOnStr = dateInstance.format(lastRunOn);
  
        // Add the properties
        customProperties.put(helper.getResource("integration.metadata.status.txt"), helper.getResource("integration.metadata.statusActive.txt"));
        // The status written just above is the active value; notifyDeletion later replaces the
        // value under that same key with the static one.
        customProperties.put(helper.getResource("integration.metadata.source.txt"), helper.getResource("integration.metadata.MA.txt"));
        customProperties.put(helper.getResource("integration.metadata.nodeName.txt"), nodeName);
        customProperties.put(helper.getResource("integration.metadata.nodeCode.txt"), nodeCode);
        customProperties.put(helper.getResource("integration.metadata.campaignName.txt"), campaignName);
        customProperties.put(helper.getResource("integration.metadata.campaignCode.txt"), campaignCode);
        customProperties.put(helper.getResource("integration.metadata.folder.txt"), folderStr);
        customProperties.put(helper.getResource("integration.metadata.businessContextName.txt"), businessContextName);
        // Count stored as its decimal string, e.g. 1250 becomes '1250'.
        customProperties.put(helper.getResource("integration.metadata.count.txt"), Long.toString(count));
        customProperties.put(helper.getResource("integration.metadata.lastRunOn.txt"), lastRunOnStr);
        customProperties.put(helper.getResource("integration.metadata.dateModified.txt"), dateModifiedStr);
        customProperties.put(helper.getResource("integration.metadata.whoModified.txt"), modifiedUser);
        customProperties.put(helper.getResource("integration.metadata.subjectId.txt"), subjectId);
        customProperties.put(helper.getResource("integration.metadata.nodeDescription.txt"), nodeDescription);
        customProperties.put(helper.getResource("integration.metadata.campaignDescription.txt"), campaignDescription);
        
        // add "Label" custom property, which is used as the label substitution for cells.
        String label = campaignName  + " - "+ nodeName;
        // 'Label' carries the same 'campaign - node' text as the descriptor name, without the id
        // suffix.
        customProperties.put("Label", label);
        
        return customProperties;
    }
    
    protected static Log getLogger(SID sid) {
        // Created on first use; the sid from that first call, which may be null when it comes from
        // createDataItemDescriptorDOs, goes to getLog and later sids are ignored.
        if (_logger == null) {
            LoggingService ls = LoggingService.getInstance();
            String className = "com.ralnoro.analytics.crm.integration.IntegrationUtil";
            _logger = ls.getLog(sid, className);
        }
        return _logger;
    }

    /**
     * Validates CI360 connection details
     * @param sid
     * @param user CI360 username
     * @param pw CI360 password
     * @param tngmidtierurl CI360 SAS server url
     * @param sasLogonManagerUrl CI360 SAS Logon server url
     * @param connType CI360 connection type
     * @return Tenant associated to the supplied credentials
     * @throws UserException
     */
    public static String validateDigitalMarketingIntegrationValues(SID sid, String user, String pw, String tngmidtierurl, String sasLogonManagerUrl, IntegrationConnectionType connType) throws UserException {
        String tenantName = null;
        String tgt = null;
        
        Log logger1 = getLogger(sid); 
              
        logger1.debug("Into validateDigitalMarketingIntegrationValues(sid, user, pw, tngmidtierurl, sasLogonManagerUrl)");
        logger1.debug("------------------------------------------------------------------------------------------------");
        
        // Null is handled like USER_NAME: both URLs get their standard paths appended when they
        // have none. Other types, such as tenant id, use the URLs exactly as passed.
        if (connType == null || IntegrationConnectionType.USER_NAME.equals(connType)) {
	        // Handle the url be requiring the typical rest url for logging in from the CI360 interface
	        tngmidtierurl = adjustURL(tngmidtierurl, SASCI360RURL);
	        
	        // The SAS Logon Manager URL has to have "/SASLogon/v1/tickets/" appended.
	        sasLogonManagerUrl = adjustURL(sasLogonManagerUrl, SASLOGONMANAGERURL);
        }
        
        // The service implementation is chosen from connType exactly as passed.
        IntegrationService factory = IntegrationServiceFactory.getInstance(connType);
        logger1.debug("Digital Marketing Integration using connection type: " + connType + " - " + factory.getClass().getName());
        
        // A failure to get a ticket becomes GET_TGT_FAILED and leaves before the second try, so no
        // delete is attempted for a ticket that does not exist.
        try {
            tgt = factory.obtainTicketGrantingTicket(sid, user, pw, sasLogonManagerUrl);
        } catch (ApplicationException e) {
            throw new UserException(ErrorCode.WEBSERVICEINVOCATION_GET_TGT_FAILED, (Serializable[]) null, e);
        } catch (IOException e) {
            throw new UserException(ErrorCode.WEBSERVICEINVOCATION_GET_TGT_FAILED, (Serializable[]) null, e);
        }
        
        try {
            // Once a ticket exists, a failed tenant lookup is reported as INVALID_CREDENTIALS
            // rather than GET_TGT_FAILED.
            tenantName = factory.getTenantFromCredentials(sid, user, pw, tgt, tngmidtierurl);
        } catch (ApplicationException e) {
            throw new UserException(ErrorCode.WEBSERVICEINVOCATION_INVALID_CREDENTIALS, (Serializable[]) null, e);
        } catch (IOException e) {
            throw new UserException(ErrorCode.WEBSERVICEINVOCATION_INVALID_CREDENTIALS, (Serializable[]) null, e);
        } finally {
            try {
                // The ticket is deleted whether or not the lookup succeeded; any exception from
                // the delete is only logged, so it neither replaces a UserException nor fails a
                // good validation.
                factory.deleteTicketGrantingTicket(sid, tgt);
            } catch (Exception e) {
                logger1.debug("validateDigitalMarketingIntegrationValues - deleting tgt failed: " + e.getLocalizedMessage());
            }
        }
        
        logger1.debug("Out of validateDigitalMarketingIntegrationValues(sid, user, pw, tngmidtierurl, sasLogonManagerUrl)\n");
        
        // The tenant that the credentials belong to.
        return tenantName;
    }
    
    /**
     * Sets the status of the given data descriptor to static
     * @param sid
     * @param dataDescriptorId DataDescriptor id of the file to set the status
     * @param bcDO the current BC - must be not null
     * @throws ApplicationException
     */
    public static void notifyDeletion(SID sid, String dataDescriptorId, BusinessContextDO bcDO) throws ApplicationException {
        
        getLogger(sid).debug("Into notifyDeletion(sid, dataDescriptorId, bcDO) for dataDescriptorId " + dataDescriptorId);
        getLogger(sid).debug("--------------------------------------------------------------------------------------------");
        
        try{
            // Connection setup repeats the upload's: disabled integration leaves credentials null
            // and fails at the check below.
            IntegrationConnectionType connType = IntegrationConnectionType.getIntegrationConnectionTypeEnum(bcDO.getCI360ConnectionType());
            String sasLogonManagerUrl = null;
            String tngmidtierurl = null;
            String cingUsername = null;
            String cingPassword = null;
            
            boolean disableIntegration = Boolean.getBoolean("sas.ci.disable.digital.marketing.integration");
            if (!disableIntegration) {
                if (IntegrationConnectionType.TENANT_ID.equals(connType)) {
                    tngmidtierurl = bcDO.getCI360APIGatewayURL();
                    if (StringUtil.isEmpty(tngmidtierurl)) {
                        throw new ApplicationException(ErrorCode.WEBSERVICEINVOCATION_MISSING_URL);
                    }
                    
                    cingUsername = bcDO.getCI360AccesspointTenantId();
                    cingPassword = bcDO.getCI360AccesspointClientSecret();
                } else {
                    sasLogonManagerUrl = getSASLogonManagerURL(sid, bcDO); 
                    tngmidtierurl = getSASCI360ServerURL(sid, bcDO);
                    cingUsername = bcDO.getCINGUsername();
                    cingPassword = bcDO.getCINGPassword();
                }
            }
            else {

                getLogger(sid).debug("Digital Marketing Integration is disabled");
            }

            if(null == cingUsername ||  cingUsername.equals("") || null == cingPassword ||  cingPassword.equals("")){
                throw new ApplicationException(ErrorCode.WEBSERVICEINVOCATION_MISSING_CREDENTIALS);
            }

            String tenantName = null;

            // Splits 'id//tenant' like the upload does but without a tenant comparison; the parsed
            // tenant is passed to getDataDescriptor.
            if(null != dataDescriptorId && ! dataDescriptorId.equals("")){
                int split = dataDescriptorId.indexOf("//");
                if(split != -1){
                    tenantName = dataDescriptorId.substring(split+2);
                    dataDescriptorId = dataDescriptorId.substring(0, split);
                }
            }
            
            IntegrationService factory = IntegrationServiceFactory.getInstance(connType);
            getLogger(sid).debug("Digital Marketing Integration using connection type: " + bcDO.getCI360ConnectionType() + "/" + connType + " - " + factory.getClass().getName());
            
            // obtain tgt
            String tgt = factory.obtainTicketGrantingTicket(sid, cingUsername, cingPassword, sasLogonManagerUrl);
            // The ticket is obtained before this try, so the finally below only runs when there is
            // a ticket to delete.
            try {
            // The last argument is true here, where the upload passes false; the id is set again
            // after fetching, as in the upload.
            DataDescriptorDO dataDescriptorDO = factory.getDataDescriptor(sid, dataDescriptorId, tgt, tngmidtierurl, cingUsername, cingPassword, tenantName, true);
            dataDescriptorDO.setId(dataDescriptorId);
            
            List<DataItemDescriptorDO> dataitems = dataDescriptorDO.getDataItems();
            DataItemDescriptorDO dataitem = null;
            Map<String, Object> customProperties = null;
            
            // change the status of the first data item
            if(null != dataitems && dataitems.size() > 0 ){
                // Only the first two data items are marked static under the localized status key;
                // a cell descriptor has one, and items after the second keep their status. Each
                // existing property map is changed in place and set back.
                dataitem = dataitems.get(0);
                if(null != dataitem){
                    customProperties = dataitem.getCustomProperties();
                    
                    // setup some nice name strings
                    Locale locale = LocaleHolder.getLocale();
                    ResourceHelper helper = new ResourceHelper(BUNDLE_NAME, locale);
                    customProperties.put(helper.getResource("integration.metadata.status.txt"), helper.getResource("integration.metadata.statusStatic.txt"));
                    dataitem.setCustomProperties(customProperties);
                }
                // also change the status of the 2nd data item, if there is one
                if (null != dataitems && dataitems.size() > 1) {
                    dataitem = dataitems.get(1);
                    if (null != dataitem) {

                        customProperties = dataitem.getCustomProperties();
                        // setup some nice name strings
                        Locale locale = LocaleHolder.getLocale();
                        ResourceHelper helper = new ResourceHelper(BUNDLE_NAME, locale);
                        customProperties.put(helper.getResource("integration.metadata.status.txt"), helper.getResource("integration.metadata.statusStatic.txt"));
                        dataitem.setCustomProperties(customProperties);
                    }
                }
            }
            // Writes the changed descriptor back as an update; the returned id is not used
            // afterwards.
            dataDescriptorId = factory.createDataDescriptor(sid, dataDescriptorDO, tgt, tngmidtierurl, cingUsername, cingPassword, true);
            } finally {
                // A failed delete is only logged, so it neither hides a failure above nor turns a
                // completed update into a reported failure.
                getLogger(sid).debug("notifyDeletion - deleting tgt.");
                try {
                    factory.deleteTicketGrantingTicket(sid, tgt);
                } catch (ApplicationException e) {
                    getLogger(sid).debug("notifyDeletion - deleting tgt failed: " + e.getLocalizedMessage());
                }
            }
        }catch(IOException e){
            getLogger(sid).error(e.getLocalizedMessage());
            getLogger(sid).error(e.getStackTrace());
            // IOExceptions from the ticket, fetch or update are logged and wrapped;
            // ApplicationExceptions pass through once the inner finally has deleted the ticket.
            throw new ApplicationException(e);
        }
        
        getLogger(sid).debug("Out of notifyDeletion(sid, dataDescriptorId, bcDO)\n");
    }
    
    /**
     * Validates CI360 export
     * @param sid
     */
    public static ProblemReport validateCI360Export(SID sid, String subjectID, List<ExportDefinitionLineItemDO> exportItems, boolean includeWarnings, ProblemReport problemReport) throws ApplicationException{
        // CmResources supplies the context labels for missing-field messages.
        ResourceHelper helper = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", LocaleHolder.getLocale());
        
        // A null report is replaced with a new one; every addProblem result is reassigned because
        // it returns the report to keep.
        if(problemReport == null) {
            problemReport = new ProblemReport();
        }
            
        boolean containsTreatmentCode = false;
        boolean containsCellCode = false;
        boolean containsCellName = false;
        
        boolean sortingConfigured = false;
        
        // Get the data pattern list
        DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
        // Every variable of the subject starts out required; each matching data item removes its
        // entry, and whatever remains is reported missing.
        List<VarInfoDO> varInfoDOs = dpml.getSubjectVariableList(sid, subjectID);
        
        Map<String, VarInfoDO> subjectVarInfoDOMap = new HashMap<String, VarInfoDO>();
        List<ExportDefinitionLineItemDO> invalidLineItems = new ArrayList<ExportDefinitionLineItemDO>();
        
        for(VarInfoDO varInfoDO : varInfoDOs){
            subjectVarInfoDOMap.put(varInfoDO.getId(), varInfoDO);
        }
        
        for(int i=0; i<exportItems.size(); i++){
            boolean supportedExportItem = false;
            ExportDefinitionLineItemDO lineItem = exportItems.get(i);
            String outputName = lineItem.getOutputColumnName();
            // Check if the exported data items used fields are from the main data pattern and if they are, then we remove them from subjectVarInfoDOMap
            if(lineItem.isFieldDataItem()){
                ExportFieldKeyDO exportFieldKeyDO = lineItem.getExportFieldKey();
                VarRefDO varRefDO = exportFieldKeyDO.getVarRefDO();
                // With the not-defined subject marker any data item is accepted even when it is
                // absent from the map. A second line item for the same variable finds no entry,
                // since the first removed it, and is reported unsupported unless the subject is
                // undefined.
                VarInfoDO subjectVarInfoDO = subjectVarInfoDOMap.get(varRefDO.getVarInfoId());
                if(subjectVarInfoDO != null || "sAsSubjectNotDefined".equals(subjectID)){
                    supportedExportItem = true;
                    subjectVarInfoDOMap.remove(varRefDO.getVarInfoId());
                }
            }
            // Check if the exported package level treatment code is included
            if(lineItem.isFieldTreatmentPackageLevel()) {
                ExportFieldKeyDO exportFieldKeyDO = lineItem.getExportFieldKey();
                if(exportFieldKeyDO != null){
                    if(exportFieldKeyDO.isFieldTreatmentInfo()){
                        PropInfo propInfo = exportFieldKeyDO.getPropInfo();
                        String propertyName = propInfo.getName();
                        // Package-level treatment 'code' is required and must be output as
                        // TREATMENT_CD, compared ignoring case; a different name adds
                        // OUTPUT_NAME_INVALID with the actual and expected names, yet the code
                        // still counts as present.
                        if("code".equals(propertyName)){
                            containsTreatmentCode = true;
                            supportedExportItem = true;
                            
                            if(!"TREATMENT_CD".equalsIgnoreCase(outputName)) {
                                Serializable[] args = new Serializable[] {outputName, "TREATMENT_CD"};
                                MAProblem problem = new MAProblem("userException", ErrorCode.EXPORT_CI360_OUTPUT_NAME_INVALID, args);
                                problemReport = ProblemReport.addProblem(problem, problemReport);
                            }
                        }
                    }
                }
            }
            // Check if the cell level variables are included
            if(lineItem.isFieldCellLevel()) {
                ExportFieldKeyDO exportCellFieldKeyDO = lineItem.getExportFieldKey();
                if(exportCellFieldKeyDO != null){
                    if(exportCellFieldKeyDO.isFieldCellDOInfo()){
                        PropInfo propInfo = exportCellFieldKeyDO.getPropInfo();
                        String propertyName = propInfo.getName();
                        // Cell code follows the same rule with CELL_CD, and cell name below with
                        // CELL_NAME.
                        if("nodeCode".equals(propertyName)){
                            containsCellCode = true;
                            supportedExportItem = true;
                            
                            if(!"CELL_CD".equalsIgnoreCase(outputName)) {
                                Serializable[] args = new Serializable[] {outputName, "CELL_CD"};
                                MAProblem problem = new MAProblem("userException", ErrorCode.EXPORT_CI360_OUTPUT_NAME_INVALID, args);
                                problemReport = ProblemReport.addProblem(problem, problemReport);
                            }
                        }
                        if("nodeName".equals(propertyName)){
                            containsCellName = true;
                            supportedExportItem = true;
                            if(!"CELL_NAME".equalsIgnoreCase(outputName)) {
                                Serializable[] args = new Serializable[] {outputName, "CELL_NAME"};
                                MAProblem problem = new MAProblem("userException", ErrorCode.EXPORT_CI360_OUTPUT_NAME_INVALID, args);
                                problemReport = ProblemReport.addProblem(problem, problemReport);
                            }
                        }
                    }
                }
            }
            
            //If sorting has been configured, this is not supported for CI360 exports.
            if(lineItem.getSortOrder() != 0 || lineItem.getSortType() != 0) {
                // Any nonzero sort order or sort type on any item sets the flag; the problem is
                // reported once for the whole export.
                sortingConfigured = true;
            }
            
            // check if this is a supported export line item
            if(supportedExportItem != true) {
                // not a supported column, put it into invalidLineItems
                boolean treatmentCustomDetail = false;
                // Unmatched treatment custom details are allowed; every other unmatched item is
                // reported by name.
                ExportFieldKeyDO exportFieldKeyDO = lineItem.getExportFieldKey();
                if(null != exportFieldKeyDO && exportFieldKeyDO.isFieldTreatmentUDF()){
                    treatmentCustomDetail = true; 
                }
                
                if(treatmentCustomDetail != true){
                    invalidLineItems.add(lineItem);
                }
            }
        }
        
        // report if sorting was configured
        if(sortingConfigured) {
            // Problems are added in a fixed order: sorting, treatment code, leftover subject
            // variables, unsupported items, cell code, cell name, then the optional connection
            // warning.
            MAProblem problem = new MAProblem("userException", ErrorCode.EXPORT_CI360_SORTING_NOT_SUPPORTED);
            problemReport = ProblemReport.addProblem(problem, problemReport);
        }
        
        // report if treatment code doesn't exists
        if(!containsTreatmentCode) {
            // The field name is the property's label followed by the package context label.
            PropInfo propInfo = DOHelper.getPropInfo(TreatmentDO.class, "code");
            String contextName = helper.getResource("Export.tree.package.txt");
            String fieldName   = propInfo.getLabel() + " - " + contextName;
            
            Serializable[] args = new Serializable[] {fieldName};
            MAProblem problem = new MAProblem("userException", ErrorCode.EXPORT_CI360_REQUIRED_FIELD_MISSING, args);
            problemReport = ProblemReport.addProblem(problem, problemReport);
        }
        
        // check required columns - subjectVarInfoDOList
        if(!subjectVarInfoDOMap.isEmpty()) {
            for(VarInfoDO subjectVarInfoDO: subjectVarInfoDOMap.values()){
                // The label is the variable name followed by its data pattern and each ancestor.
                // Variable 'Age' in pattern 'Profile' whose parent is 'Customer' gives 'Age -
                // Profile - Customer'.
                StringBuffer label = new StringBuffer(subjectVarInfoDO.getName());
                DataPatternDO parent = subjectVarInfoDO.getDataPattern();
                while(parent != null) {
                    label.append( " - ").append(parent.getName());
                    parent = parent.getParent();
                }
                
                // The same label object fills both message arguments.
                Serializable[] args = new Serializable[] {label, label};
                MAProblem problem = new MAProblem("userException", ErrorCode.EXPORT_CI360_REQUIRED_FIELD_MISSING, args);
                problemReport = ProblemReport.addProblem(problem, problemReport);
            } 
        } 
        
        // report unsupported columns
        if(!invalidLineItems.isEmpty()){
            for(ExportDefinitionLineItemDO invalidLineItem: invalidLineItems){
                Serializable[] args = new Serializable[] {invalidLineItem.getName()};
                MAProblem problem = new MAProblem("userException", ErrorCode.EXPORT_CI360_FIELDS_INVALID, args);
                problemReport = ProblemReport.addProblem(problem, problemReport);
            }
        }
        
        // report missing cell code/name
        if(!containsCellCode){
            // Cell code and cell name each use the cell context label when missing.
            PropInfo propInfo = DOHelper.getPropInfo(CellNodeDataDO.class, "nodeCode");
            String contextName = helper.getResource("Export.tree.cell.txt");
            String fieldName   = propInfo.getLabel() + " - " + contextName;
            
            Serializable[] args = new Serializable[] {fieldName};
            MAProblem problem = new MAProblem("userException", ErrorCode.EXPORT_CI360_REQUIRED_FIELD_MISSING, args);
            problemReport = ProblemReport.addProblem(problem, problemReport);
        }
        
        if(!containsCellName){
            PropInfo propInfo = DOHelper.getPropInfo(CellNodeDataDO.class, "nodeName");
            String contextName = helper.getResource("Export.tree.cell.txt");
            String fieldName   = propInfo.getLabel() + " - " + contextName;
            
            Serializable[] args = new Serializable[] {fieldName};
            MAProblem problem = new MAProblem("userException", ErrorCode.EXPORT_CI360_REQUIRED_FIELD_MISSING, args);
            problemReport = ProblemReport.addProblem(problem, problemReport);
        }

        // Connection details are checked only when warnings are requested.
        if (includeWarnings) {
            // validate CI 360 connection details
            problemReport = validateCI360ConnectionDetails(sid, problemReport);
        }
            
        return problemReport;
    }
    
    public static ProblemReport validateCI360ConnectionDetails(SID sid, ProblemReport problemReport) throws ApplicationException {
        // check if CI 360 connection details are available. Not really required but will
        // not be able to use the CI 360 connection; add a warning
        if (!areCI360ConnectionDetailsAvailable(sid)) {
            // Added with type validationWarning rather than userException.
            MAProblem problem = new MAProblem("validationWarning", ErrorCode.WEBSERVICE_INTEGRATION_MISSING_CONNECTION_DETAILS_IN_BC);
            problemReport = ProblemReport.addProblem(problem, problemReport);
        }
        return problemReport;
    }
    
    public static boolean areCI360ConnectionDetailsAvailable(SID sid) throws ApplicationException {
        // With integration disabled the details count as unavailable, and the session is not read.
        if (Boolean.getBoolean("sas.ci.disable.digital.marketing.integration")) {
            getLogger(sid).debug("Digital Marketing Integration is disabled");
            return false;
        }
        
        boolean ret = true;
        // Checks the business context of the session user, not one passed in.
        MAUser user = MASessionHelper.getMAUser(sid);
        BusinessContextDO businessContext = user.getBusinessContext();
        String connType = businessContext.getCI360ConnectionType();
        IntegrationConnectionType connTypeEn = IntegrationConnectionType.getIntegrationConnectionTypeEnum(connType);
        getLogger(sid).debug("Digital Marketing Integration using connection type: " + connType + "/" + connTypeEn);
        // Tenant id needs tenant id, client secret and gateway URL; other types need logon URL,
        // server URL, user name and password. Any empty value makes the result false; no value is
        // tested against the service.
        if (IntegrationConnectionType.TENANT_ID.equals(connTypeEn)) {
            String accessPointTenantId = businessContext.getCI360AccesspointTenantId();
            String accessPointClientSecret = businessContext.getCI360AccesspointClientSecret();
            String apiGatewayURL = businessContext.getCI360APIGatewayURL();
            if (StringUtil.isEmpty(accessPointTenantId)) ret = false;
            if (StringUtil.isEmpty(accessPointClientSecret)) ret = false;
            if (StringUtil.isEmpty(apiGatewayURL)) ret = false;
        } else {
            String ci360LogonServerURL = businessContext.getCI360LogonServerURL();
            String ci360ServerURL = businessContext.getCI360ServerURL();
            String cingUsername = businessContext.getCINGUsername();
            String cingPassword = businessContext.getCINGPassword();
            
            if(null == ci360LogonServerURL ||  ci360LogonServerURL.equals("")) ret = false;
            if(null == ci360ServerURL ||  ci360ServerURL.equals("")) ret = false;
            if(null == cingUsername ||  cingUsername.equals("")) ret = false;
            if(null == cingPassword ||  cingPassword.equals("")) ret = false;
        }
        
        return ret;
    }
    
    /**
     * Validates Subject in CI360 exp
     * @param sid
     */
    public static ProblemReport validateCI360NodeSubject(SID sid, 
            ProblemReport problemReport, NodeDataDO nodeData, boolean needWarn) throws ApplicationException {
        
        // A null node returns the report as passed, possibly null.
        if (nodeData == null)
            return problemReport;
        
        // Empty subjects and the not-defined marker, compared ignoring case, skip every check.
        String subjectId = nodeData.getSubjectID();
        // Not checking for *not defined* subjects here.
        if (!StringUtil.isEmpty(subjectId) && !"sAsSubjectNotDefined".equalsIgnoreCase(subjectId)) {
        
            // Check cell node data DO
            boolean isCI360Export = false;
            // A cell counts when it is shared; a communication counts when any of its exports has
            // a definition with output type 9. Other node kinds are never checked.
            if (nodeData instanceof MarketingCellNodeDataDO) {
                final MarketingCellNodeDataDO cellNodeData = (MarketingCellNodeDataDO) nodeData;
                isCI360Export = cellNodeData.isCellSharedWithCI360();
            }
            else if (nodeData instanceof CommunicationDO) {
                // Check any available export that uses CI360 output
                final CommunicationDO commData = (CommunicationDO) nodeData;
                List<ExportDO> exportList = commData.getExportDOList();
                if (exportList != null) {
                    for (ExportDO expDO : exportList) {
                        if (expDO != null && expDO.getExportDefinitionDO() != null) {
                            // Stops at the first export with output type 9; null exports or
                            // definitions are skipped.
                            if (expDO.getExportDefinitionDO().getOutputType() == 9) {
                                isCI360Export = true;
                                break;
                            }
                        }
                    }
                }
            }
                
            if (isCI360Export) {
    
                DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
                // Whether the subject may be exported comes from the data pattern manager.
                boolean isExportCI360 = dpml.isSubjectExportCI360(sid, subjectId);
                if (!isExportCI360) {
                    SubjectDO subjectDO = dpml.getSubject(sid, subjectId);
                    String subjectName = (subjectDO != null && subjectDO.getName() != null ? subjectDO.getName() : "");
                    String nodeName = (nodeData.getNodeName() != null ? nodeData.getNodeName() : "");
                    String problemType = null;
                    // needWarn selects a warning; otherwise the problem is a userException and the
                    // subject and node are also logged as an error.
                    if (needWarn) {
                        problemType = "validationWarning";
                    }
                    else {
                        problemType = "userException";
                        StringBuilder sb = new StringBuilder();
                        sb.append("Subject is not allowed for CI360 integration - check custom details in BC information map: ");
                        sb.append(subjectName).append("(").append(subjectId).append(")");
                        sb.append(" - Node: ").append(nodeName).append(" (").append(nodeData.getNodeId()).append(")");
                        getLogger(sid).error(sb);
                    }
                    // Message arguments are node name then subject name, each falling back to an
                    // empty string.
                    Serializable[] errArgs = new Serializable[] { nodeName, subjectName };
                    MAProblem problem = new MAProblem(problemType, ErrorCode.EXPORT_CI360_NOT_ALLOWED_NODE_SUBJECT, errArgs);
                    problemReport = ProblemReport.addProblem(problem, problemReport);
                }
            }
        }
        
        return problemReport;
    }
    
    /**
     * Validates Subject in CI360 exp definition
     * @param sid
     */
    public static ProblemReport validateCI360ExportDefSubject(SID sid, 
            ProblemReport problemReport, ExportDefinitionDO exportDefDO) throws ApplicationException {
        
        // A null definition returns the report as passed.
        if (exportDefDO == null) {
            return problemReport;
        }
        
        String subjectId = exportDefDO.getSubjectID();
        // Not checking for *not defined* subjects here.
        if (!StringUtil.isEmpty(subjectId) && !"sAsSubjectNotDefined".equalsIgnoreCase(subjectId)) {
            
            // Only definitions with output type 9 are checked, and a subject not allowed always
            // yields a warning here, never a userException.
            if (exportDefDO.getOutputType() == 9) {    
                DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
                boolean isExportCI360 = dpml.isSubjectExportCI360(sid, subjectId);
                if (!isExportCI360) {
                    SubjectDO subjectDO = dpml.getSubject(sid, subjectId);
                    String subjectName = (subjectDO != null && subjectDO.getName() != null ? subjectDO.getName() : "");
                    String defName = (exportDefDO.getName() != null ? exportDefDO.getName() : "");
                    Serializable[] errArgs = new Serializable[] { defName, subjectName };
                    MAProblem problem = new MAProblem("validationWarning",
                            ErrorCode.EXPORT_CI360_NOT_ALLOWED_DEF_SUBJECT, errArgs);
                    problemReport = ProblemReport.addProblem(problem, problemReport);
                }
            }
        } 
        
        return problemReport;
    }
    
    /**
     * Filters export definitions list: 
     * Remove any CI360 definition if subject is not allowed for CI360 integration
     * @param sid
     */
    public static List<ExportDefinitionConciseInfoDO> filterExportDefinitionsSubjectCI360(SID sid, List<?> exportDefList) throws ApplicationException {
        
        // Null input gives null, not an empty list.
        if (exportDefList == null) {
            return null;
        }
        
        List<ExportDefinitionConciseInfoDO> filteredExportDefList = new ArrayList<ExportDefinitionConciseInfoDO>();
        DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
        
        // Kept definitions follow input order; null entries and objects of other types are dropped
        // silently.
        for (Object exportDefObj : exportDefList) {
            if (exportDefObj == null) {
                continue;
            }
            
            if (!(exportDefObj instanceof ExportDefinitionConciseInfoDO)) {
                continue;
            }
            
            ExportDefinitionConciseInfoDO exportDef = (ExportDefinitionConciseInfoDO) exportDefObj;
            // Definitions of any other output type are kept without a subject check.
            if (exportDef.getOutputType() != 9) {
                filteredExportDefList.add(exportDef);
                continue;
            }
            
            String subjectId = exportDef.getSubjectID();
            // Definitions with no subject or the not-defined marker are kept as well.
            if (StringUtil.isEmpty(subjectId) || "sAsSubjectNotDefined".equalsIgnoreCase(subjectId)) {
                filteredExportDefList.add(exportDef);
                continue;
            }
                
            boolean isExportCI360 = dpml.isSubjectExportCI360(sid, subjectId);
            // Output type 9 with a subject that is not allowed falls through and is left out of
            // the result.
            if (isExportCI360) {
                filteredExportDefList.add(exportDef);
                continue;
            }
        }
        
        return filteredExportDefList;
    }
}
