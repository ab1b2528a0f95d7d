package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDOHelper;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ContactRuleDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ResponseChannelCode;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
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

public class Publisher extends PublisherBase
{

    /**
     * Turns the flat publishValues stream into a map from entity name to a list of rows, where
     * each row is a list of key/value pairs that starts with the id pair. Instances with the same
     * entity name are appended to the same list, and nesting is tracked on ObjectStack. Elements
     * that are not FlowKeyValuePair are ignored. Example: [start CAMPAIGN, id C1, NM=X, start
     * PACKAGE, id 5, CD=P, end PACKAGE, end CAMPAIGN] gives CAMPAIGN -> [[id C1, NM X]] and
     * PACKAGE -> [[id 5, CD P]].
     */
    private HashMap<String,List<List<FlowKeyValuePair>>> buildPublishEntityHashMap(SID sid,List<Object> publishValues) throws ApplicationException {
        HashMap<String,List<List<FlowKeyValuePair>>> entityHashMap = new HashMap<String,List<List<FlowKeyValuePair>>>();
        ObjectStack objectStack = new ObjectStack();
        List<List<FlowKeyValuePair>> entityList = null;
        String entityName = null;
        List<FlowKeyValuePair> rowList = null;

        for(int kvpi=0; kvpi<publishValues.size(); kvpi++) {
            Object next = publishValues.get(kvpi);
            if (next instanceof FlowKeyValuePair) {
                FlowKeyValuePair fkvp = (FlowKeyValuePair)next;
                if (fkvp instanceof ObjectMarker) {
                    ObjectMarker marker = (ObjectMarker)fkvp;
                    if (marker.isStart()) {
                        entityName = marker.getEntityNameFull();
                        List<List<FlowKeyValuePair>> entityObject = entityHashMap.get(entityName);
                        if (entityObject==null) {
                            entityObject = new ArrayList<List<FlowKeyValuePair>>();
                            entityHashMap.put(entityName, entityObject);
                        }
                        entityList = entityObject;
                        rowList = new ArrayList<FlowKeyValuePair>();
                        entityList.add(rowList);
                        String id=null,idName=null;
                        
                        // The element right after a start marker is consumed here as the instance
                        // id, so the loop never reads it as an ordinary value. It must be a
                        // non-marker pair with an ExportFieldKeyDO key and a String value, or the
                        // publish fails below.
                        kvpi++;
                        //find and add id                        
                        if (publishValues.size()>kvpi) {
                            // An element in the id position that is not a FlowKeyValuePair fails
                            // this cast instead of being ignored, as it would be elsewhere in the
                            // loop.
                            FlowKeyValuePair idfkvp = (FlowKeyValuePair)publishValues.get(kvpi);
                            if (idfkvp instanceof ObjectMarker) {
                                StringBuffer errMess = new StringBuffer("Value after an object marker is an object marker ");
                                getLog().error(errMess);
                                throw new ApplicationException(errMess.toString());
                            }
                            Object idKey = idfkvp.getKey();
                            Object idObject = idfkvp.getValue();
                            if ( (idKey!=null) && (idKey instanceof ExportFieldKeyDO) && (idObject!=null) && (idObject instanceof String)) {
                                id = (String)idObject;
                                idName = FlowExportUtilities.getKeyValue(idKey);
                            }
                        }                        
                        
                        if ( (id==null) || (idName==null) ) {
                            StringBuffer errMess = new StringBuffer("Failed to find id for instance of entity ");
                            errMess.append(entityName);
                            getLog().error(errMess);
                            throw new ApplicationException(errMess.toString());
                        }
                        objectStack.push(entityName, id);  //add id to object stack

                        ExportFieldKeyDO idKey = new ExportFieldKeyDO(idName);
                        FlowKeyValuePair idPair = new FlowKeyValuePair(idKey,id);
                        // The id pair stays in the row, but it is flagged not to be published when
                        // its name looks like an id field.
                        if (ExportHelper.looksLikeIDField(idName)) idPair.setSuppressPublish(true);
                        rowList.add(idPair); //add id to row list
                        
                    } else { //marker not start
                        String entityToLeave = marker.getEntityNameFull();
                        // Markers must nest like brackets. An end marker must name the entity on
                        // top of the stack, so start A, start B, end A throws here.
                        String entityLeft = objectStack.popType();
                        boolean match = ((entityToLeave!=null)&&(entityToLeave.equals(entityLeft)));
                        if (!match) {
                            StringBuffer errMess = new StringBuffer ("Expected to leave entity ");
                            errMess.append(entityToLeave);
                            errMess.append(" but left entity ");
                            errMess.append(entityLeft);
                            getLog().error(errMess);
                            throw new ApplicationException(errMess.toString());
                        }
                        entityHashMap.put(entityName,entityList);
                        
                        // After leaving a nested entity, later values go back to the enclosing
                        // entity. Its current row is taken to be the last row added under that
                        // entity name.
                        entityName = objectStack.peekTopType();

                        // With no enclosing entity left on the stack, entityList and rowList are
                        // not reassigned.
                        if (entityName!=null && !entityName.equals("") ) {

                            List<List<FlowKeyValuePair>> entityObject = entityHashMap.get(entityName);
                            if (entityObject==null) {
                                StringBuffer errMess = new StringBuffer ("Unwinding to ");
                                errMess.append(entityToLeave);
                                errMess.append(" into ");
                                errMess.append(entityName);
                                errMess.append(" but no data was found.");
                                getLog().error(errMess);
                                throw new ApplicationException(errMess.toString());
                            }
                              
                            entityList = entityObject;
                            rowList = null;
                            int topOffset = entityList.size()-1;
                            if (topOffset>=0) rowList = (List<FlowKeyValuePair>)entityList.get(topOffset);
                        }
                        
                    }
                } else {
                    // A value that appears before any start marker has no row to go into.
                    if (rowList==null) {
                        StringBuffer errMess = new StringBuffer ("rowList is null for entity ");
                        errMess.append(entityName);
                        getLog().error(errMess);
                        throw new ApplicationException(errMess.toString());
                    }
                    Object key = fkvp.getKey();
                    boolean canCompare = fkvp.getCanCompare();
                    boolean suppress = fkvp.isSuppressPublish();
                    Object keyString = FlowExportUtilities.getKeyValue(key);
                    if (keyString==null) {
                        StringBuffer errMess = new StringBuffer("null key for value in instance of ");
                        errMess.append(entityName);
                        getLog().error(errMess);
                        throw new ApplicationException(errMess.toString());
                    }
                    
                    String sValue = ExportHelper.convertValueToStringTrim(fkvp.getValue());
                    // Order matters here. A null first gets the type-based replacement, and only a
                    // "" result then gets the empty-value substitution. So a null numeric field
                    // ends up as ".", while a null String field goes through getEmptyValueFor.
                    if (sValue==null) {
                        //null value: substitute a type-dependent replacement
                        sValue = replaceNullStringFor(fkvp);
                    } 
                    if ((sValue!=null)&&(sValue.equals(""))) {
                        //empty value: substitute a type-dependent empty value
                        sValue = getEmptyValueFor(fkvp);
                    } 
                    
                    // A new pair is built so that the row holds the trimmed string form while
                    // keeping the original key, suppress flag, compare flag and tag attributes.
                    FlowKeyValuePair thisValuePair = new FlowKeyValuePair(key,sValue);
                    thisValuePair.setSuppressPublish(suppress);
                    thisValuePair.setCanCompare(canCompare);
                    thisValuePair.setTagAttributes(fkvp.getTagAttributes());
                    
                    rowList.add(thisValuePair); //add row to row list
                }
            }
        }       
        
        return entityHashMap;
    }

    /**
     * A key that is not an ExportFieldKeyDO has no return type, so the class name stays "" and the
     * result is "".
     */
    private String replaceNullStringFor(FlowKeyValuePair kvp) {
        String className = "";
        if (kvp!=null) {
            Object key = kvp.getKey();
            if (key instanceof ExportFieldKeyDO) {
                className = ((ExportFieldKeyDO)key).getFieldReturnType();
            }
        }
        return replaceNullStringFor(className);
    }

    /**
     * Only the simple class name counts, and case is ignored. "java.lang.Integer" -> "INTEGER" and
     * "java.util.Date" -> "DATE" both give ".". "java.lang.String", "Short" or a null name give
     * "".
     */
    private String replaceNullStringFor(String className) {
        String returnVal = "";
        if (className!=null) {
            int pos = className.lastIndexOf(".");
            if (pos>=0) className = className.substring(pos+1);
            className=className.toUpperCase();
            if ( className.equals("INT")||className.equals("LONG")||className.equals("INTEGER")||
                 className.equals("DOUBLE")||className.equals("FLOAT")|| className.endsWith("DATE") ) 
            { 
                returnVal = "."; 
            } 
        }
        return returnVal;
    }
    
    /**
     * Without an ExportFieldKeyDO key there is no field type to look up, so "" is returned.
     */
    private String getEmptyValueFor(FlowKeyValuePair fkvp) {
        String returnVal = "";
        if (fkvp!=null) {
            Object key = fkvp.getKey();
            if (key instanceof ExportFieldKeyDO) {
                String fieldReturnType = ((ExportFieldKeyDO)key).getFieldReturnType();
                returnVal = getEmptyValueFor(fieldReturnType);
            }
        }
        return returnVal;
    }    

    /**
     * Collects the responses of communications and reply definitions, removes duplicates by
     * surrogate key, and writes each one as a response object with its channel codes nested
     * inside. Communication responses need both requiresPublish and isSelected; reply responses
     * only need requiresPublish.
     */
    private void publishResponses(List<?> commOrReplyList, List<Object> publishValues, PublishedObjectsIndexDO publishedObjectsIndex, SID sid) throws ApplicationException {
        // collect responses from communication and reply definitions
        List<ResponseListItemDO> responses = new ArrayList<ResponseListItemDO>();
        List<Long> responseSKs = new ArrayList<Long>();
        if (commOrReplyList!=null) {
            
            Iterator<?> commIt = commOrReplyList.iterator();
            while (commIt.hasNext()) {
                Object next = commIt.next();
                if (next!=null) {
                    List<ResponseListItemDO> theseResponses = null;
                    boolean responseRequiresSelection = false;
                    if (next instanceof CommunicationDO) {
                        CommunicationDefinitionDO def = ((CommunicationDO)next).getCommunicationDefinition();
                        if (def!=null) {
                            theseResponses = def.getResponseList();
                            responseRequiresSelection = true;
                        }
                    }
                    else if (next instanceof ReplyNodeDataDO) {
                        ReplyDefinitionDO def = ((ReplyNodeDataDO)next).getDefinition();
                        if (def!=null) {
                            theseResponses = def.getResponseList();
                        }
                    }
                    if (theseResponses!=null) {
                        Iterator<ResponseListItemDO> responseIt = theseResponses.iterator();
                        while (responseIt.hasNext()) {
                            ResponseListItemDO thisResponse = responseIt.next();
                            if (thisResponse!=null) {
                                boolean doThisResponse = thisResponse.requiresPublish();  //only publish responses that require it
                                if (responseRequiresSelection) { //communication responses must also be selected
                                    doThisResponse &= thisResponse.isSelected();
                                }
                                if (doThisResponse) {
                                    Long responseSK = thisResponse.getSurrogateKeyNbr();
                                    // Responses without a surrogate key are dropped. For a
                                    // repeated key, the first occurrence wins.
                                    if ( (responseSK!=null)&&(!responseSKs.contains(responseSK) )) {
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
        String responseChannelResponseEntityName = ExportHelper.getPublishTableNameFor(ResponseChannelCode.class);

        String responseKeyFieldName = "RESPONSE_CD";
        String responseChannelCodeFieldName = "RESPONSE_CHANNEL_CD";
        
        //publish responses
        Iterator<ResponseListItemDO> responseIt = responses.iterator();
        while(responseIt.hasNext()) {
            ResponseListItemDO response = responseIt.next();
            String responseCode = response.getCode();
            String responseName = response.getName();
            int responsePublishState = response.getPublishState();
            Long responseSK = response.getSurrogateKeyNbr();
            String responseSKString = FlowExportUtilities.getSKString(responseSK);
             
            // The response code is the instance id, so buildPublishEntityHashMap receives it under
            // RESPONSE_CD.
            FlowExportUtilities.markObjectStart(responseEntityName, responseCode,responseKeyFieldName, publishValues,null,null, responsePublishState);
            FlowExportUtilities.addValueToPublishValues(responseSKString,"RESPONSE_SK","String", publishValues);
            FlowExportUtilities.addValueToPublishValues(responseName,"RESPONSE_NM","String", publishValues);
            
            //publish the response's channel codes
            List<ResponseChannelCode> responseChannels = getCurrentChannelCodeList(response);
            if (responseChannels!=null) {
                Iterator<ResponseChannelCode> channelIt = responseChannels.iterator();
                while(channelIt.hasNext()) {
                    ResponseChannelCode rccObj = (ResponseChannelCode)channelIt.next();
                    if (rccObj!=null) {
                        int rccPublishState = rccObj.getPublishState();
                        // Channel codes with publish state 0 are skipped and keep their
                        // unpublished state.
                        if (rccPublishState!=0) {
                            String code = rccObj.getCode();
                            String channelCode = rccObj.getChannelCode();
                            boolean channelCodeOk = (channelCode!=null)&&(channelCode.trim().length()>0);
                            boolean codeOk = (code!=null)&&(code.trim().length()>0);
            
                            if (!channelCodeOk) {
                               StringBuffer errBuf = new StringBuffer("Publisher.publishResponses() null or empty channel code for channel code ");
                               errBuf.append(channelCode);
                                getLog().error(errBuf.toString());
                            }
            
                            if (!codeOk) {
                               StringBuffer errBuf = new StringBuffer("Publisher.publishResponses() null or empty channel response code for channel code ");
                               errBuf.append(channelCode);
                               errBuf.append(" in response ");
                               errBuf.append(response.getName());
                               getLog().error(errBuf.toString());
                            }
            
                            // A channel code with a blank code or a blank channel code is only
                            // logged. It is not written and not marked published.
                            if (codeOk&&channelCodeOk) {
                            
                                // The channel-code object opens and closes before the response's
                                // end marker, so it nests under the response row.
                                FlowExportUtilities.markObjectStart(responseChannelResponseEntityName, channelCode, responseChannelCodeFieldName, publishValues,null, null,rccPublishState);                        
                                FlowExportUtilities.addValueToPublishValues(responseSKString,"RESPONSE_SK","String",publishValues);
                                FlowExportUtilities.addValueToPublishValues(code,"RESPONSE_CHANNEL_RESPONSE_CD","String",publishValues);                        
                                FlowExportUtilities.markObjectEnd(responseChannelResponseEntityName, publishValues, rccPublishState);
                                rccObj.setPublished();
                                
                            }
            
                        }
                    }
                }
            }
            
            FlowExportUtilities.markObjectEnd(responseEntityName, publishValues,  responsePublishState);        
            
            // The response is marked published only after its end marker has been added.
            response.setPublished();  //set response as published
        }
        
    }

    /**
     * Any other campaign type still adds CAMPAIGN_TYPE_CD, with a null flag.
     */
    private void setCampaignTypeCode(CampaignDO campaign, List<Object> publishValues) {
        String flag = null;
        String campaignType = CampaignDOHelper.getCampaignType(campaign);
        if ("selectionCampaign".equals(campaignType)) {
            flag = "O";
        } else if ("decisionCampaign".equals(campaignType)) {
            flag = "I";
        } else if ("decisionTreatmentCampaign".equals(campaignType)) {
            flag = "T";
        }
        FlowExportUtilities.addValueToPublishValues(flag, "CAMPAIGN_TYPE_CD", "String", publishValues);
    }
    
    private void publishPackage(CampaignDO campDO, PackageDO packageDO, String channel, List<Object> publishValues, PublishedObjectsIndexDO publishedObjectsIndex, HashMap<String,List<String>> publishedPkgs) throws ApplicationException
    {
        // Writes a package at most once per publish. publishedPkgs holds the surrogate-key strings
        // already written, under "CI_PACKAGE". A package with publish state 0 is not written.
        if ((packageDO!=null)&&(packageDO.getPublishState()!=0)) {
            int publishState = packageDO.getPublishState();
            Long packageSK = packageDO.getSurrogateKeyNbr();
             
            List<String> publishedPkgSKs = null; 
            if ((publishedPkgs!=null)&&(packageSK!=null)) {
                
                publishedPkgSKs = publishedPkgs.get("CI_PACKAGE");
                if (publishedPkgSKs==null){
                    publishedPkgSKs = new ArrayList<String>();
                    publishedPkgs.put("CI_PACKAGE", publishedPkgSKs);
                }
                
            }
            
            // publishedPkgSKs is non-null only when packageSK is non-null, so toString is reached
            // only with a key. With no index map or no key, the package is always written.
            if ( (publishedPkgSKs==null)||(!publishedPkgSKs.contains(packageSK.toString())) ) {
        
                if ((publishedPkgSKs!=null)&&(packageSK!=null)) publishedPkgSKs.add(packageSK.toString());
            
                String skString = FlowExportUtilities.getSKString(packageSK);
                String entityName  = "PACKAGE";
                String idKeyName   = "PACKAGE_SK";
                FlowExportUtilities.markObjectStart(entityName, skString, idKeyName, publishValues,null,null, publishState);        
                String packageCD = packageDO.getPackageCode();            
                String keyName     = "PACKAGE_CD";
                FlowExportUtilities.addValueToPublishValues(packageCD,keyName,"String",publishValues);

                // Treatment campaigns get no CHANNEL_CD. campDO and its campaign type must not be
                // null here.
                if (!campDO.getCampaignType().equals("treatmentCampaign")) {
                    String channelCD = channel;
                    String keyNameCC   = "CHANNEL_CD";
                    FlowExportUtilities.addValueToPublishValues(channelCD,keyNameCC,"String",publishValues);
                }
                
                // Start and end markers must carry the same entity name, or
                // buildPublishEntityHashMap rejects the end marker.
                FlowExportUtilities.markObjectEnd(packageDO, publishValues, publishState);    
            }//end block if package not published as part of this publish
        }//end if publish state of package is not NONE
    }    
    

    
    //Publish a treatment, its markers, and attributes
    private boolean publishTreatment(TreatmentDO treatmentDO, CampaignDO campDO, String channelCode, List<Object> publishValues, PublishedObjectsIndexDO publishedObjectsIndex, SID sid) throws ApplicationException {
        // Returns true only when this call wrote the treatment. The exec-published and
        // deep-published flags are updated either way.
        boolean treatmentPublished = false;
                
        //Make treatment non-null
        if (treatmentDO==null) {                          
            String userId = MASessionHelper.getMAUser(sid).getUserId();                      
            // A null treatment is replaced by the synthetic not-treatment for the session user.
            treatmentDO = TreatmentDO.getNotTreatment(userId);                     
        }                        
        // treatment channel code should be null for synthetic NOT_TREATMENT. 
        if (TreatmentDO.isNotTreatment(treatmentDO)) {
        	channelCode=null;
        }
        
        int initialTreatmentPublishState = treatmentDO.getPublishState();
        int treatmentDeepPublishState    = treatmentDO.getDeepPublishState();
        boolean alreadyPublished = isObjetPublished(treatmentDO);
        boolean execPublished = false;
        
        //publish treatments referenced by campaigns for execution once each
        if ( !(isTestPublish()) && (campDO!=null) && (campDO.isPublishForExecution()) && !(treatmentDO.isExecPublished())) {
        	// State 2 forces a full write: the treatment is published even when its deep state was
        	// 0, and its UDF markers are forced through forceUDFpublish. Because execPublished is
        	// set afterwards, this happens once per treatment.
        	initialTreatmentPublishState=2;
        	treatmentDeepPublishState = 2;
        	execPublished=true;
        }

        // Skipped when the treatment was already written during this publish, or when its deep
        // state is 0 (unchanged).
        if (!(alreadyPublished || treatmentDeepPublishState == 0)) { //don't publish treatments published as part of this publish, or treatments that have not changed.

            //publish:        
            //1) treatment attributes
            //2) treatment contact rules
            //3) treatment attribute markers
            Long treatmentSK = treatmentDO.getSurrogateKeyNbr();

            // Attributes, contact rules and UDF markers must all be added between these two
            // markers so that they nest under the treatment.
            FlowExportUtilities.markObjectStart(treatmentDO, publishValues, treatmentSK, null, treatmentDeepPublishState);
            
            //1 - Treatment attributes
            writeTreatmentPublishValues(treatmentDO, publishValues);
            
            //2 - treatment contact rules          
            publishContactRules(treatmentDO, sid, publishValues, publishedObjectsIndex, treatmentDeepPublishState);
            
            //3 - treatment attribute markers
            boolean forceUDFpublish = (initialTreatmentPublishState==2)?true:false;
            buildPublishTreatmentUDFs(treatmentDO, sid, publishValues, publishedObjectsIndex, forceUDFpublish);     
         
            FlowExportUtilities.markObjectEnd(treatmentDO, publishValues, treatmentDeepPublishState);
            
            treatmentPublished = true;
            
            //Make note that treatment is part of this publish
            setObjectPublished(treatmentDO);
            
        }//end block if treatment entity not already published
        
        //We set the execPublished flag back if this object has been published for execution
        if (execPublished) {
        	// Set even when the treatment was skipped because it was already written in this
        	// publish.
        	treatmentDO.setExecPublished(true);
        }
    
        //Mark the treatment as deep published
        treatmentDO.setDeepPublished();
        
        return treatmentPublished;
    }

    //Publish old treatment versions on behalf of a campaign
    private void publishTreatmentOldVersions(CampaignDO campaignDO, List<Object> publishValues, boolean doPublish) throws ApplicationException {
        // Runs only when doPublish is set. The list is cleared afterwards, so old versions are
        // written once. They are always written with state 2, with attributes only and no contact
        // rules or UDF markers.
        if (campaignDO!=null && publishValues!=null && doPublish) {
        	List<TreatmentDO> oldVersionTreatments = campaignDO.getOldVersionTreatments();
        	if (oldVersionTreatments!=null) {
				for (TreatmentDO oldTreatment : oldVersionTreatments) {
					if (oldTreatment!=null) {
						
						//Look for the matching treatment in the treatment universe
						//and take over its publish version
						TreatmentDO treatmentInUniverse = findTreatment(campaignDO.getTreatmentUniverse(), oldTreatment);				
						if (treatmentInUniverse!=null) {
		        			// An old version takes the publish version of the matching treatment
		        			// in the universe. Unmatched ones keep their own version.
		        			oldTreatment.setRealVersionForPublish(treatmentInUniverse.getRealVersionForPublish()); 
		            	} 						
						
						//Publish old versions of treatments
						Long treatmentSK = oldTreatment.getSurrogateKeyNbr();
						// Old versions without a surrogate key are not written.
						if (treatmentSK!=null) {
							FlowExportUtilities.markObjectStart(oldTreatment, publishValues, treatmentSK, null, 2);
							writeTreatmentPublishValues(oldTreatment, publishValues);
							FlowExportUtilities.markObjectEnd(oldTreatment, publishValues, 2);
						}
					}
				}
        	}
        	//Old versions are published only once
        	campaignDO.setOldVersionTreatments(null);
        } 
    }
    
    //Writes attributes for the treatment publish
    private void writeTreatmentPublishValues(TreatmentDO treatmentDO, List<Object> publishValues)
    {
        if ((treatmentDO!=null)&&(publishValues!=null)) {
            String treatmentCD = treatmentDO.getCode();
            FlowExportUtilities.addValueToPublishValues(treatmentCD,        "TREATMENT_CD", "String", publishValues);
            
            String treatmentName = treatmentDO.getName();
            FlowExportUtilities.addValueToPublishValues(treatmentName,      "TREATMENT_NM", "String", publishValues);

            String treatmentDescription = treatmentDO.getDescription();
            FlowExportUtilities.addValueToPublishValues(treatmentDescription,      "TREATMENT_DESC", "String", publishValues);  
                        
            Date startDate = treatmentDO.getStartDate();
            Date endDate = treatmentDO.getEndDate();

            FlowExportUtilities.addValueToPublishValues(startDate,          "START_DTTM",           "Date",   publishValues);
            FlowExportUtilities.addValueToPublishValues(endDate,            "END_DTTM",             "Date",   publishValues);
            
            Long userVersion = new Long(treatmentDO.getUserVersion()); 
            FlowExportUtilities.addValueToPublishValues(userVersion,        "TREATMENT_VERSION_NO", "Long",   publishValues);
            
            LinkDO assetLinkDO = treatmentDO.getAssetLink();
            String treatmentReferenceTxt = null;
            String treatmentReferenceURL = null;
            if (assetLinkDO!=null) {
            	treatmentReferenceTxt = assetLinkDO.getLabel();
            	treatmentReferenceURL = assetLinkDO.getLink();
            }
            FlowExportUtilities.addValueToPublishValues(treatmentReferenceTxt, "TREATMENT_REFERENCE_TXT", "String",publishValues);
            FlowExportUtilities.addValueToPublishValues(treatmentReferenceURL, "TREATMENT_REFERENCE_URL", "String",publishValues);
            
            // Both flags are written with type "String", not as booleans.
            Boolean deleted = new Boolean(treatmentDO.isDeletedForPublish());
            FlowExportUtilities.addValueToPublishValues(deleted, "DELETED_FLG", "String", publishValues);
            Boolean current_version = treatmentDO.isCurrentVersion();
            FlowExportUtilities.addValueToPublishValues(current_version, "CURRENT_VERSION_FLG", "String", publishValues);
        }
    }

    //Write contact rules for the treatment publish
    private void publishContactRules(TreatmentDO treatment, SID sid, List<Object> publishValues, PublishedObjectsIndexDO publishedObjectsIndex, int treatmentDeepPublishState) throws ApplicationException
    {
        if (treatment!=null) {
            List<ContactRuleDO> contactRules = treatment.getContactRules();
            if (contactRules!=null && contactRules.size()>0) {
                ContactRuleDO contactRule;
                for (Iterator<ContactRuleDO> iterator = contactRules.iterator(); iterator.hasNext();) {
                    contactRule = iterator.next();
                    // Each rule is published with the treatment's surrogate key and deep publish
                    // state, so it follows the treatment's change state.
                    publishContactRule(contactRule, sid, publishValues, false, treatment.getSurrogateKeyNbr(), treatmentDeepPublishState);
                }
            }
        }
    }    
}
