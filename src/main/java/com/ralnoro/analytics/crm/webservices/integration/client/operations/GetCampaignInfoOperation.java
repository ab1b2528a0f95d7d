/*
 * Builds the detailed-information response for one campaign, identified by business context name,
 * folder and campaign name. execute validates the request, logs in and switches business context,
 * resolves the flow id and campaign interface, and then lets getCampaignInfo copy the reference
 * data into a new output: name, folders, status, last run date, custom details, budget,
 * treatments, schedule and view/edit groups. execute then attaches the market-cell, communication,
 * brief-treatment and custom-detail sections, merging the caller's foreign keys into the first
 * three. Its finally block builds artefact keys for the user and, once a flow id is known, for the
 * campaign, then releases them. An outer finally closes the user session if that release did not
 * finish.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.operations;

import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingIntegrationBaseStory;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignBriefBudget;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignBriefCustomDetailsOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignBriefTreatmentInfoOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignRLInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignScheduleSettingType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CommunicationCountInfoOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CommunicationForeignKeyType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CustomDetails;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.EditGroups;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.GetCampaignBriefTreatment;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.GetCampaignInfo;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.GetCampaignInfoInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.GetCampaignInfoOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.GetCampaignInfoOutputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListCampaignBriefCustomDetailsOutputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListCampaignBriefTreatmentInfoOutputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListCommunicationCountInfoOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListCommunicationCountInfoOutputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListMktCellCountInfoOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListMktCellCountInfoOutputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.MktCellInfoOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.MktForeignKeyType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.TreatmentForeignKeyType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ValueLabelType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ViewGroups;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationLog;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationResources;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.StopWatch;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>This class implements the GetCampaignInfo operation which returns
 * detailed information regarding a campaign.</p>
 * 
 */
public class GetCampaignInfoOperation extends MarketingIntegrationBaseStory {
	
    /**
     * <p>This method retrieves the detailed campaign info, listing the
     * mkt cell and treatment usage, and return the result.</p>
     * 
     * @param getCampaignInfo
     *          an instance of the class GetCampaignInfo       
     * @return output
     *          an instance of the class GetCampaignInfoOutput
     * @throws MarketingExceptionHolder
     * 
     */
    public GetCampaignInfoOutput execute(GetCampaignInfo getCampaignInfo)
            throws MarketingExceptionHolder {
        //Record the method entry in the debug log
        logMethodEntry();
       
        //Time the whole call
        StopWatch stopWatch = new StopWatch();
        // Stopped in the outer finally, so the traced time also covers releasing the cached
        // artefacts and closing the user.
        stopWatch.start();
        
        
        MarketingIntegrationLog.logTrace(">> Into GetCampaignInfo:execute");
        
        // Stays null until login succeeds, yet both finally blocks still pass it on, because they
        // run whether or not login happened.
        MAUser maUser = null;
        
        // Both are assigned only in the finally block, where the release list is rebuilt on every
        // exit path.
        String userArtefactKey;
        List<String> artefactsInCache;
        
        //We have to keep track of these strings in order to be sure to release the campaign in the finally
        //block, so they are defined outside the try/catch for visibility in the finally block.
        
        //Stores a reference to the folder provided as an input
        String folderParameter = null;
        //Stores a reference to the campaign name provided as an input
        String campaignName = null;
        //Stores the bc name provided as an input
        String businessContextName = null;
        
        // Replaced by the object returned from getCampaignInfo once the campaign reference data is
        // found. The output type set on it a few lines below does not survive that replacement.
        GetCampaignInfoOutput output = new GetCampaignInfoOutput();
        GetCampaignInfoOutputType getCampaignInfoOutputType;
        // Becomes true only after decrementUsageCountAndCloseAnyOneTimeLogOn returns. The outer
        // finally checks it so the user session is closed there only when that release did not
        // complete.
        boolean userClosed = false;
        // Stays null unless the flow lookup succeeds. The finally block uses null to skip building
        // the campaign artefact key.
        String flowId = null;
        try {
            try {
                GetCampaignInfoInputType getCampaignInfoInput = getCampaignInfo.getGetCampaignInfoInput();
                //create the object that will be our output
                getCampaignInfoOutputType = new GetCampaignInfoOutputType();
                output.setGetCampaignInfoOutputInstance(getCampaignInfoOutputType);
                
                // Runs before any login. A blank foreign key or a missing campaign name, folder or
                // business context aborts the request here, so nothing has been opened that needs
                // releasing.
                validateGetCampaignInfoInputTypeParameters(getCampaignInfoInput);
                
                CampaignRLInputType campaignReference = getCampaignInfoInput.getCampaignRL();
                
                // These three values are copied into variables declared outside the try. The
                // finally block can then rebuild the campaign's folder path and artefact key after
                // this block has exited.
                businessContextName = campaignReference.getBusinessContextName();
                campaignName = campaignReference.getCampaignName();
                folderParameter = campaignReference.getFolder();
                
               
                // Every later lookup and the release in the finally block depend on this user
                // being logged into the named business context.
                maUser = loginAndSwitchBusinessContextByName(businessContextName);
                // Resolves the caller's folder string within the business context. The FolderDO is
                // then used to find the flow by campaign name.
                FolderDO folder = validateFolderParameter(maUser, folderParameter, businessContextName);
                boolean throwException = true;
                // From here on flowId is non-null, so the finally block will also release a
                // campaign artefact, even if a later step fails.
                flowId = getFlowIdFromFlowName(maUser, campaignName, folder, true,
    					false, throwException);
    		    CampaignInterface campaignInterface = this.getCampaignInterface(maUser, flowId, campaignName, folder, true);
    		    
                // A null reference record is turned into a user-facing "campaign not found" error
                // instead of failing later inside getCampaignInfo.
                CampaignDO campaignRefData = campaignInterface.getCampRefData();
                //If the campaign is not found, throw an exception.
                if(null == campaignRefData)
                {
                    // The campaign name is the single argument substituted into the resource
                    // format text.
                    Object[] arguments = {campaignName};
                    String errorTxt = MarketingIntegrationResources.getResource("Validation.CampaignNotFound.fmt", arguments);
                    UserException userException = new UserException(errorTxt);
                    //Convert the UserException to a MarketingExceptionHolder and throw it
                    MarketingExceptionHolder meh = getMarketingExceptionHolder(userException);
                    throw meh;
                }
    
                // The business context's root data folder is passed to getCampaignInfo. There it
                // is stripped from each treatment's folder path, so treatment folders are returned
                // relative to this root.
                String bcRootDataFolderPath = MarketingIntegrationHelper.getBCRootDataFolderPath( maUser, businessContextName );
                
                // Get Campaign Info
                output = getCampaignInfo(maUser, campaignInterface, campaignRefData, bcRootDataFolderPath );
                
                //Retrieve the mkt cell info, and hook into the corresponding element in the output structure
                ListMktCellCountInfoOutput mktCellCountInfo = listMktCellCountInfo( campaignInterface );
                
                //Retrieve the list of MktForeign key, and merge into the mkt cell info
                List<MktForeignKeyType> mktForeignKeyList = getCampaignInfoInput.getMktForeignKeyList();
                // The merge result is reassigned and may be null. The null check below therefore
                // leaves the market-cell list null inside a non-null MktCellInfoOutput wrapper.
                mktCellCountInfo = this.mergeForeignKey(mktCellCountInfo, mktForeignKeyList);
                
                ListMktCellCountInfoOutputType listMktCellCountInfoOutputType = null;
                if( mktCellCountInfo != null )
                    listMktCellCountInfoOutputType = mktCellCountInfo.getListMktCellCountInfoOutputInstance();
                    
                // The wrapper is always attached, so the response carries a market-cell section
                // even when no list was produced.
                MktCellInfoOutput mktCellInfoOutput = new MktCellInfoOutput();
                mktCellInfoOutput.setMktCellInfo( listMktCellCountInfoOutputType );
                
                output.setMktCellInfoOutput( mktCellInfoOutput );
                
                //Retrieve the communication info, and hook into the corresponding element in the output structure 
                ListCommunicationCountInfoOutputType listCommCountInfoOutputType = null;
                // Communication counts follow the same pattern as market cells: fetch, merge the
                // caller's communication foreign keys, unwrap if non-null, then wrap.
                ListCommunicationCountInfoOutput commCountInfoOutput = listCommInfo( maUser, campaignInterface  );
                
                //Retrieve the list of Communication foreign key, and merge into the communication info
                List<CommunicationForeignKeyType> communicationForeignKey = getCampaignInfoInput.getCommunicationForeignKeyList();
                commCountInfoOutput = this.mergeForeignKey(commCountInfoOutput, communicationForeignKey );
                
                // A null merged result leaves the communication list null, but the wrapper is
                // still attached below.
                if( commCountInfoOutput != null )
                    listCommCountInfoOutputType = commCountInfoOutput.getListCommunicationCountInfoOutputInstance();
                
                CommunicationCountInfoOutput communicationCountInfoOutput = new CommunicationCountInfoOutput();
                communicationCountInfoOutput.setCommunicationCountInfo( listCommCountInfoOutputType );
                
                output.setCommunicationCountInfoOutput( communicationCountInfoOutput );
                
                //Retrieve the Campaignbrief treatment info, and hook into the corresponding element in the output structure 
                ListCampaignBriefTreatmentInfoOutputType listCampaignBriefTreatmentInfoOutputType = new ListCampaignBriefTreatmentInfoOutputType();
                
                // These are the treatments getCampaignInfo added to the output. The loop adds the
                // same object references to the brief-treatment list rather than copies, so one
                // treatment object appears in both places.
                List<GetCampaignBriefTreatment> lstGetCampaignBriefTreatmentInput =  output.getGetCampaignInfoOutputInstance().getTreatment();
                if( lstGetCampaignBriefTreatmentInput != null )
                {
                    for( GetCampaignBriefTreatment getCampaignBriefTreatment : lstGetCampaignBriefTreatmentInput )
                    {
                        listCampaignBriefTreatmentInfoOutputType.getList().add( getCampaignBriefTreatment );
                    }
                }
                
                CampaignBriefTreatmentInfoOutput campaignBriefTreatmentInfoOutput = new CampaignBriefTreatmentInfoOutput();
                campaignBriefTreatmentInfoOutput.setCampaignBriefTreatmentInfo( listCampaignBriefTreatmentInfoOutputType );
                
                //Retrieve the list of Treatment foreign key, and merge into Treatment property of CampaignBrief info output 
                List<TreatmentForeignKeyType> treatmentForeignKeyList = getCampaignInfoInput.getTreatmentForeignKeyList();
                // Unlike the market-cell and communication merges, this result is not reassigned.
                // Only changes the merge makes to the passed object reach the output.
                this.mergeForeignKey(campaignBriefTreatmentInfoOutput, treatmentForeignKeyList);
                
                output.setCampaignBriefTreatmentInfoOutput( campaignBriefTreatmentInfoOutput );
                
                //Retrieve the Campaignbrief custom details
                ListCampaignBriefCustomDetailsOutputType listCampaignBriefCustomDetailsOutputType = new ListCampaignBriefCustomDetailsOutputType();
                // Custom details built by getCampaignInfo are re-listed, by reference, under the
                // separate brief custom-details section. No foreign-key merge is applied to them.
                List<CustomDetails> lstCustomDetailsInput =  output.getGetCampaignInfoOutputInstance().getCustomDetails();
                if( lstCustomDetailsInput != null )
                {
                    for( CustomDetails customDetails : lstCustomDetailsInput )
                    {
                        listCampaignBriefCustomDetailsOutputType.getCustomDetails().add( customDetails );
                    }
                }
                
                CampaignBriefCustomDetailsOutput campaignBriefCustomDetailsOutput = new CampaignBriefCustomDetailsOutput();
                campaignBriefCustomDetailsOutput.setCampaignBriefCustomDetails( listCampaignBriefCustomDetailsOutputType );
                output.setCampaignBriefCustomDetailsOutput( campaignBriefCustomDetailsOutput );

            } catch (Exception e) {
                // An exception that is already a MarketingExceptionHolder is rethrown as is, so
                // its message is not wrapped a second time. Any other exception goes to the helper
                // for conversion.
                if (e instanceof MarketingExceptionHolder) {
                    throw (MarketingExceptionHolder) e;
                }
                MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
            } finally {
            	//Add the usage count and artefact key in the cache list so they will be released
            	//when decrementUsageCountAndCloseAnyOneTimeLogOn is called, and clears the user object in the
            	//threadlocal.
            	try {
            		// Rebuilt on every exit path, including failures. The user's own artefact key
            		// is always added first.
            		artefactsInCache = new ArrayList<>();
            	
            		userArtefactKey = MarketingIntegrationHelper.getUserArtefactKey(maUser);
            		artefactsInCache.add(userArtefactKey);
            	
            		//Generate the campaign artefact key and add to the list
            		if(null != flowId)
            		{
            			//Process the folder.
            		    String finalFolderPath = MarketingIntegrationHelper.getBCRootDataFolderPath(maUser, businessContextName);
                        // The full folder path is rebuilt from the business context root and the
                        // caller's folder parameter, because the FolderDO resolved in the try
                        // block is out of scope here.
                        finalFolderPath = processFolderParameter(folderParameter, finalFolderPath).getFullPathName();
                    
        				// The campaign key combines the type "campaign", the user id, the flow id
        				// and the full folder path, and is added after the user key.
        				userArtefactKey = buildArtefactKey("campaign", maUser.getUserId(), 
        						flowId, finalFolderPath, true);

        				artefactsInCache.add(userArtefactKey);
            		}
            	
            		//Close the campaign if applicable, and the user
            		decrementUsageCountAndCloseAnyOneTimeLogOn(artefactsInCache, maUser);
            		// Set only after the release call above returns. If it threw, the outer
            		// finally still closes the user session.
            		userClosed = true;	
                    logMethodExit();
            	} catch (Exception e1) {
                    // Failures during release are handled like failures in the main body. A
                    // MarketingExceptionHolder passes through unchanged and anything else is
                    // handed to the helper.
                    if (e1 instanceof MarketingExceptionHolder) {
                        throw (MarketingExceptionHolder) e1;
                    }
                    MarketingIntegrationHelper.throwMarketingExceptionHolder(e1);
            	}

            }
        } finally{
        	//Close the user if it wasn't already closed above.
        	if (!userClosed) {
                //Close the user using the ci-java session.
                closeUserSession(maUser, this.getCiJavaSessionHolderId());
        	}
            stopWatch.stop();
            // The trace includes the stopwatch text for the whole call, success or failure.
            MarketingIntegrationLog.logTrace("<< Out of GetCampaignInfo:execute in " + stopWatch.toString());
        }
        logMethodExit();
        return output;
    }
    
    /**
     * Returns the most recent last-run-date among all the communications for the campaign.
     * 
     * @param maUser - The logged in maUser
     * @param ci - the CampaignInterface object
     * @return the most recent last-run-date among all the communications for the campaign, null if no date found.
     * @throws MarketingExceptionHolder 
     */
    private XMLGregorianCalendar getLastRunDate(MAUser maUser, CampaignInterface ci) throws MarketingExceptionHolder {

    	// Remains null when the campaign has no communications, and that null becomes the output's
    	// last run date.
    	XMLGregorianCalendar latestCommLastRunDate = null;
    	
    	try{
    		List<CommunicationDO> comms = ci.getAllCommunications();
    		
    		for (CommunicationDO comm : comms)	{
    			
    			// Each communication's last-run Date is converted to an XML calendar, using the
    			// user passed in, before the comparison.
    			XMLGregorianCalendar commLastRunDate = MarketingIntegrationHelper.getXMLGregorianCalendarFromDate(maUser, comm.getLastRunOn());
    			 
    			// Keeps a running maximum, and only a strictly GREATER result replaces it. For
    			// runs on day 1, day 5 and day 3, the value becomes day 1, then day 5, and day 3
    			// leaves it unchanged. An EQUAL or INDETERMINATE result also keeps the earlier
    			// value.
    			if (latestCommLastRunDate == null || commLastRunDate.compare(latestCommLastRunDate) == DatatypeConstants.GREATER ) {
    				latestCommLastRunDate = commLastRunDate;
    			}
    		}	
    	} catch (RemoteException re ) {
            // Remote and application failures from the campaign interface are converted to
            // MarketingExceptionHolder so callers see one exception type.
            MarketingExceptionHolder meh = getMarketingExceptionHolder(re);
            throw meh;
        } catch (ApplicationException ae ) {
        	MarketingExceptionHolder meh = getMarketingExceptionHolder(ae);
            throw meh;
        }
		return latestCommLastRunDate;
	}
    
    /**
     * <p>This method validates all the parameters associated with a 
     * GetCampaignInfoInputType.</p>
     * @param getCampaignInfoInput
     * @throws MarketingExceptionHolder
     */
    private void validateGetCampaignInfoInputTypeParameters(GetCampaignInfoInputType getCampaignInfoInput)
    throws MarketingExceptionHolder
    {
        //We start with a null problems report.
        ProblemReport problems = null;
        // Reads the campaign reference fields up front. They are checked only after all three
        // foreign-key lists have been checked.
        CampaignRLInputType campaignReference = getCampaignInfoInput.getCampaignRL();
        
        //Temporal Object to hold all the business context name, flow name and folder provided as inputs.
        String businessContextName = campaignReference.getBusinessContextName();
        String campaignName = campaignReference.getCampaignName();
        String folder = campaignReference.getFolder();
        // Reused for each foreign key in all three lists below.
        String foreignKey;
        


        //Validate Communication ForeignKeyList 
        List<CommunicationForeignKeyType> communicationForeignKey = getCampaignInfoInput.getCommunicationForeignKeyList();
        // Each communication foreign key must be non-null and must not be exactly "?", a single
        // space or the empty string. The first key that fails aborts the whole request. An empty
        // or null list is skipped. A value of two spaces passes, since only an exact single space
        // is matched.
        if( null != communicationForeignKey && communicationForeignKey.size() > 0 )
        {
            for( CommunicationForeignKeyType communicationForeignKeyType : communicationForeignKey )
            {
                foreignKey = communicationForeignKeyType.getForeignKey();
                if( null == foreignKey || foreignKey.equals("?") || foreignKey.equals(" ") || foreignKey.equals(""))
                {
                    String errorTxt = MarketingIntegrationResources.getResource("Validation.GetCampaignInfo.CommunicationForeignKeyType.invalidValues.txt");
                    UserException userException = new UserException(errorTxt);
                    MarketingExceptionHolder meh = getMarketingExceptionHolder(userException);
                    throw meh;
                }
            }
        }
        
        //MktForeignKey
        List<MktForeignKeyType> mktForeignKeyList = getCampaignInfoInput.getMktForeignKeyList();
        // Market-cell foreign keys follow the same rule and abort on the first invalid entry, each
        // with its own resource message.
        if( null != mktForeignKeyList && mktForeignKeyList.size() > 0 )
        {
            for( MktForeignKeyType mktForeignKeyType : mktForeignKeyList )
            {
                foreignKey = mktForeignKeyType.getForeignKey();
                if( null == foreignKey || foreignKey.equals("?") || foreignKey.equals(" ") || foreignKey.equals(""))
                {
                    String errorTxt = MarketingIntegrationResources.getResource("Validation.GetCampaignInfo.MktForeignKeyType.invalidValues.txt");
                    UserException userException = new UserException(errorTxt);
                    MarketingExceptionHolder meh = getMarketingExceptionHolder(userException);
                    throw meh;
                }
            }
        }
        
        //Validate TreatmentForeignKeyList 
        List<TreatmentForeignKeyType> treatmentForeignKeyList = getCampaignInfoInput.getTreatmentForeignKeyList(); 
        // Treatment foreign keys follow the same rejection rule, with a treatment-specific
        // message.
        if( null != treatmentForeignKeyList && treatmentForeignKeyList.size() > 0 )
        {
            for( TreatmentForeignKeyType treamentForeignKeyType : treatmentForeignKeyList )
            {
                foreignKey = treamentForeignKeyType.getForeignKey();
                if( null == foreignKey ||  null == foreignKey|| foreignKey.equals("?") || foreignKey.equals(" ") || foreignKey.equals(""))
                {
                	String errorTxt = MarketingIntegrationResources.getResource("Validation.GetCampaignInfo.TreatmentForeignKeyType.invalidValues.txt");
                    UserException userException = new UserException(errorTxt);
                    MarketingExceptionHolder meh = getMarketingExceptionHolder(userException);
                    throw meh;
                }
            }
        }        
        
        //If we had a consolidated error ProblemReport throw it.
        
        if(problems != null)
        {
            //Convert the ProblemReport to a MarketingExceptionHolder and throw it
            MarketingExceptionHolder meh = getMarketingExceptionHolder(problems);
            // Converts the collected problem report into the single exception type this operation
            // throws.
            throw meh;
        }
        

        // The mandatory-field checks run after the foreign-key checks. A request with both a blank
        // foreign key and a missing campaign name reports the foreign key first.
        validateMandatoryParameter(campaignName, "CampaignName");
        validateMandatoryParameter(folder, "Folder");
        validateBusinessContextName(businessContextName);
        
    }
    
	/**
	 * Returns a GetCampaignInfoOutput representing info for the campaign that this interface manages.
	 * @return a GetCampaignInfoOutput representing info for the campaign that this interface manages
	 * @throws MarketingExceptionHolder 
	 */
    private GetCampaignInfoOutput getCampaignInfo(MAUser maUser, CampaignInterface ci, CampaignDO campRefData, String bcRootDataFolderPath)
    		throws MarketingExceptionHolder
	{
    	// A fresh output, separate from the one execute created. execute replaces its own output
    	// with this return value.
    	GetCampaignInfoOutput returnValue = new GetCampaignInfoOutput();
    	GetCampaignInfoOutputType output = new GetCampaignInfoOutputType();
    	
        
        returnValue.setGetCampaignInfoOutputInstance(output);
        
        //campaignName
        String campaignName = campRefData.getName();
        output.setCampaignName(campaignName);

        //folder
        FolderDO folderDO = campRefData.getFolder();
        // A campaign without a folder reports an empty string rather than null.
        String folder = (folderDO == null) ? "" : folderDO.getFullPathName();
        output.setFolder(folder);        
        
        //campaignCode
        String campaignCode = campRefData.getCode();
        output.setCampaignCode(campaignCode);
        
        //campaignDescription
        String campaignDescription = campRefData.getDescription();
        output.setCampaignDescription(campaignDescription);
        
        //campaignDefinitionName
        CampaignDefinitionDO campaignDefinitionDO = campRefData.getDefinition();
        // The campaign definition is read without a null check, so a campaign is expected to
        // always have one.
        String campaignDefinition = campaignDefinitionDO.getName();
        output.setCampaignDefinition(campaignDefinition);
        
        //campaignDefinitionFolder
        folderDO = campaignDefinitionDO.getFolder();
                
        // The definition's folder also falls back to an empty string when it has none.
        final String campaignDefinitionFolder = (folderDO == null) ? "" : folderDO.getFullPathName();
        output.setCampaignDefinitionFolder(campaignDefinitionFolder);
        
        //campaignStatus
        String campaignStatus = MarketingIntegrationHelper.getCampaignStatusName(campRefData);
        // The status text comes from the helper's reading of the campaign record, not from a field
        // on it.
        output.setCampaignStatus(campaignStatus);
        
        //lastRunDate
        XMLGregorianCalendar lastRunDate = getLastRunDate(maUser, ci);
        // May be null when no communication has a run date.
        output.setLastRunDate(lastRunDate);
        
        campaignDefinitionDO.getBriefData();
        
        // Custom fields come from the campaign definition's prompt-based user-defined fields. They
        // are resolved with the session, marketing configuration and locale, then converted into
        // CustomDetails for the output.
        List userDefinedFields = MarketingIntegrationHelper.getPromptBasedUserDefinedFields( maUser.getSessionId(), getMAConfig(maUser), campaignDefinitionDO, getLocale() );
        List<CustomDetails> customDetails = MarketingIntegrationHelper.createCustomDetails(maUser, userDefinedFields);
 
        //customDetails
        for (CustomDetails customDetail : customDetails) {
        	output.getCustomDetails().add(customDetail);
        }
        
        //Budget
        CampaignBriefBudget campaignBriefBudget = new CampaignBriefBudget();
        
        // The budget is read as a string. An exact "-1" means not set and leaves the field absent.
        // Otherwise the text is parsed into a BigDecimal, so "2500" becomes a max budget of 2500.
        String strMaxBudget = MarketingIntegrationHelper.getNumberString(campRefData.getMaxBudget()); //-1 means not set
        if(!strMaxBudget.equals("-1"))
        {
            BigDecimal bd = new BigDecimal(strMaxBudget);
            campaignBriefBudget.setMaxBudget(bd);
        }
        // Offer counts use -1 as not set. Any other int, zero included, is copied as a BigInteger.
        int iMaxNumOffers = campRefData.getMaxNumOffers(); //-1 means not set
        if(iMaxNumOffers != -1)
            campaignBriefBudget.setMaxOffers(BigInteger.valueOf(iMaxNumOffers));
        
        
        // Minimum budget follows the same "-1" string rule as the maximum.
        String strMinBudget = MarketingIntegrationHelper.getNumberString(campRefData.getMinBudget()); //-1 means not set
        if(!strMinBudget.equals("-1"))
        {
            BigDecimal bd = new BigDecimal(strMinBudget);
            campaignBriefBudget.setMinBudget(bd);
        }
        int iMinNumOffers = campRefData.getMinNumOffers(); //-1 means not set
        if(iMinNumOffers != -1)
            campaignBriefBudget.setMinOffers(BigInteger.valueOf(iMinNumOffers));
        
        // The budget object is attached even when all four limits are unset, giving an empty
        // budget element.
        output.setBudget(campaignBriefBudget);
        
        /*
         * treatmentUniverse
         */
        final List treatmentUniverse = campRefData.getTreatmentUniverse();
        // A null treatment universe produces no treatments, and the brief-treatment list built
        // later in execute is then empty.
        if (null != treatmentUniverse) {
        	for (int ui=0; ui<treatmentUniverse.size(); ui++) {
                // The universe is a raw list, so each entry is cast to TreatmentDO.
                final TreatmentDO treatmentDO = (TreatmentDO)treatmentUniverse.get(ui);
                GetCampaignBriefTreatment campaignBriefTreatment = new GetCampaignBriefTreatment();
                //treatmentName
                campaignBriefTreatment.setTreatmentName(treatmentDO.getName());
                
                //Id
                campaignBriefTreatment.setId(treatmentDO.getId());
                
                //DateModified
                Date dateModified = treatmentDO.getDateModified();
                // A missing modified date becomes "0". Otherwise the value is epoch milliseconds
                // as text, so getTime() of 1700000000000 gives "1700000000000".
                Long dateValue = dateModified == null ? 0 : dateModified.getTime();
                campaignBriefTreatment.setDateModified(dateValue.toString());
                
                //treatmentDescription
                campaignBriefTreatment.setTreatmentDescription(treatmentDO.getDescription());
                
                //treatmentFolder (remove the path of the bc root Data folder path if found)
                folderDO = treatmentDO.getFolder();
                // A treatment without a folder leaves treatmentFolder unset rather than empty.
                if (null != folderDO) {

                	String fullPathName = treatmentDO.getFolder().getFullPathName();
                	
                	// Strips the business context root prefix. With root "/Data/BC" and path
                	// "/Data/BC/Offers/Spring", the substring after the root plus its separator is
                	// "Offers/Spring". A path equal to the root becomes "". A path not starting
                	// with the root is kept whole.
                	if (fullPathName.startsWith(bcRootDataFolderPath)) {
                		if (fullPathName.equals(bcRootDataFolderPath)) {
                			fullPathName = "";
                		} else {
                			fullPathName = fullPathName.substring(bcRootDataFolderPath.length()+1);
                		}
                	}
                    campaignBriefTreatment.setTreatmentFolder(fullPathName);
                }
                //treatmentModifiedBy
                campaignBriefTreatment.setTreatmentModifiedBy(treatmentDO.getWhoModified());
                
                //treatmentReference
                LinkDO linkDO = treatmentDO.getAssetLink();
                // Every treatment gets a reference element. When the treatment has no asset link,
                // its value and label stay unset.
                final ValueLabelType value = new ValueLabelType();
                
                if (null != linkDO) {
                	value.setValue(linkDO.getLink());
                    value.setLabel(linkDO.getLabel());
                } 
                campaignBriefTreatment.setTreatmentReference(value);
                //treatmentCode
                campaignBriefTreatment.setTreatmentCode(treatmentDO.getCode());
                
                //Add to the output
                output.getTreatment().add(campaignBriefTreatment);
            }        	
        }
        
        
        
        //schedule
        ScheduleDO schedule = campRefData.getSchedule();
        // The schedule record is converted into the output's schedule setting type.
        CampaignScheduleSettingType csst = this.makeCampaignScheduleSettingType(maUser, schedule);
        output.setSchedule(csst);
        
        //overwriteExsitingProperties, not returned in detailed.
        
		//viewGroups and editGroups
		List<String> editGroups = new ArrayList<String> ();
		
		// Both lists start empty and are filled by getCampaignPermissionTypes, which receives them
		// as out-parameters.
		List<String> viewGroups = new ArrayList<String> ();

		this.getCampaignPermissionTypes(maUser, ci, campRefData, editGroups,
				viewGroups, true);

		// Exactly one ViewGroups wrapper is added even when there are no view groups. Each group
		// name becomes a ValueLabelType with only its value set.
		List<ViewGroups> viewGroupsL = output.getViewGroups();
		ViewGroups newViewGroup = new ViewGroups();
		viewGroupsL.add( newViewGroup );

		for ( String viewGroupString : viewGroups )
		{
			ValueLabelType newValueLabel = new ValueLabelType();
			newValueLabel.setValue( viewGroupString );
			newViewGroup.getViewGroup().add(newValueLabel);
		}

		// Edit groups use the same single-wrapper layout, again setting only the value of each
		// entry.
		List<EditGroups> editGroupsL = output.getEditGroups();
		EditGroups newEditGroup = new EditGroups();
		editGroupsL.add( newEditGroup );

		for ( String editGroupString : editGroups )
		{
			ValueLabelType newValueLabel = new ValueLabelType();
			newValueLabel.setValue( editGroupString );
			newEditGroup.getEditGroup().add(newValueLabel);
		}

		// Returns the wrapper, whose instance is the output type populated above.
		return returnValue;		
	}

}
