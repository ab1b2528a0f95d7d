package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.bctx.client.UploadOptionsDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.flow.FlowExportUtilities;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Builds the single-query task sequences that publish either a treatment deletion or a treatment
 * campaign set.
 */
public class Publisher extends PublisherBase {


    /**
     * Accepts only the mode "PublishTreatmentDelete"; any other mode, null included, ends in a
     * CodingException, because equals is called on the constant.
     */
    private TaskSequence buildPublishTaskSequence(SID inSID,
                                                  TreatmentConciseInfoDO inTreatmentConciseInfoDO,
                                                  String inPublishMode)
        throws ApplicationException
    {
        TaskSequence lTS = new TaskSequence( inSID, TaskType.TASK_TYPE_NOEVENT );
        MAQueryInterface lMAQuery;


        // CHECK FOR A VALID PUBLISH MODE
        if ( ! "PublishTreatmentDelete".equals( inPublishMode ) )
        {
            String lErrMess = "Unexpected publish mode ";
            lErrMess += inPublishMode;
            throw new CodingException( lErrMess ); // serious error
        }


        // GET THE USER
        MAUser lUser = MASessionHelper.getMAUser( inSID );
        // A missing session user is logged before throwing, so it shows in the log as well as
        // reaching the caller.
        if ( lUser == null )
        {
            String lErrMess = "Publish called with null user";
            getLog().error( lErrMess );
            throw new CodingException( lErrMess ); // serious error
        }




        // add a publish object that marks the treatment as deleted
        List lPublishValues = new ArrayList();
        TreatmentDO lTreatmentDO = new TreatmentDO();
        // The object is bracketed by markObjectStart and markObjectEnd with the same value, 2, so
        // change both together. Every value for the object must be added between the two calls.
        FlowExportUtilities.markObjectStart(
            lTreatmentDO,
            lPublishValues,
            inTreatmentConciseInfoDO.getSurrogateKeyNbr(), // entity id
            null, // variables
            2 );
        // we are deleting the treatment
        Boolean lDeleted = new Boolean( true );
        FlowExportUtilities.addValueToPublishValues(
            lDeleted,
            "DELETED_FLG", 
            "String", 
            lPublishValues );
        // end that object
        FlowExportUtilities.markObjectEnd( lTreatmentDO,
                                           lPublishValues,
                                           2 );

        

        // BUILD THE NAMED ENTITY HASH MAP
        HashMap lEntityHashMap = buildPublishEntityHashMap( inSID, lPublishValues );
        
        
        String lObjectID              = inTreatmentConciseInfoDO.getId();
        String lObjectName            = inTreatmentConciseInfoDO.getName();
        FolderDO lObjectFolder        = inTreatmentConciseInfoDO.getFolder();
        BusinessContextDO lBCDO = MASessionHelper.getMASession( inSID ).getBusinessContext();
        String lBusinessContextName   = lBCDO.getName();
        String lLibRef                = lBCDO.getReportingLibref();
        
        String lLibStatement = getLibStatement( inSID, lLibRef );
        
        // A reporting libref with no matching lib statement stops the publish with an
        // ApplicationException naming both the business context and the libref.
        if ( lLibStatement == null )
        {
            StringBuffer lSB = new StringBuffer( "For business context " );
            lSB.append( lBusinessContextName );
            lSB.append( " with lib ref " );
            lSB.append( lLibRef  );
            lSB.append( " the lib ref statement could not be found." );
            
        	throw new ApplicationException( lSB.toString() );
        
        }
        
        UploadOptionsDO lUploadOptionsDO = DataPatternManager.getInstance().getUploadOptionsDO( getSID(), true );
              
        // The clean flag is always false for a treatment deletion; only the campaign set publish
        // can ask for a clean step.
        lMAQuery = FlowExportUtilities.buildPublishQuery(
            inSID,
            "TREATMENT_DELETION",
            false,
            null,
            null,
            lUser,
            lBusinessContextName,
            lLibStatement,
            lUploadOptionsDO,
            lObjectID,
            lObjectName,
            lObjectFolder,
            lEntityHashMap);
                
        // The sequence always holds exactly this one query and is built with TASK_TYPE_NOEVENT.
        lTS.add( lMAQuery );
        
        return lTS;
    }

    
    /**
     * Accepts "PublishTreatmentCampaignSet" to publish and "PublishTreatmentCampaignSetDelete" to
     * delete; any other mode throws a CodingException. A null mode throws NullPointerException
     * instead, since equals is called on the argument.
     */
    private TaskSequence buildPublishTaskSequence(SID inSID,
                                                  TreatmentCampaignSetDO inTreatmentCampaignSetDO,
                                                  List<Long> inCampaignSKList, 
                                                  String inPublishMode)
        throws ApplicationException
    {
        TaskSequence lTS = new TaskSequence( inSID, TaskType.TASK_TYPE_NOEVENT );
        
        //
        // CHECK FOR VALID PUBLISH MODES
        //
        boolean lDelete = false;   
        if ( ! inPublishMode.equals( "PublishTreatmentCampaignSet" ) )
        {
        	if ( inPublishMode.equals( "PublishTreatmentCampaignSetDelete" ) )
        	{
        		lDelete = true;
        	}
        	else
        	{
            	String lErrMess = "Unexpected publish mode ";
            	lErrMess += inPublishMode;
            
            	throw new CodingException( lErrMess ); // serious error
        	}

        }
        
    
    	// 
    	// Work out whether the publish needs a clean step first
    	//
   
    	boolean lClean = isCleanPublish( this, inTreatmentCampaignSetDO, lDelete, getPreviousCampStatus() );


        //
        // GET THE USER
        //
        MAUser lUser = MASessionHelper.getMAUser( inSID );
        
        if ( lUser == null )
        {
            String lErrMess = "Publish called with null user";
            getLog().error( lErrMess );
            throw new CodingException( lErrMess ); // serious error
        }
        
       
        //
        // Add a publish object for:
        //      treatment campaign set 
        //      collection of  treatment campaign set campaign joins (unless deleting)
        //

        List lPublishValues = new ArrayList();

        //
        // BUILD THE TREATMENT CAMPAIN SET OBJECT
        //
        int lInitialPublishState = 2;
        // On delete only the campaign set object is published, because the campaign joins below
        // are added just for a normal publish. Everything must be in lPublishValues before the
        // entity hash map is built from it.
        buildPublishTreatmentCampaignSet( inSID, lPublishValues,
        		                          inTreatmentCampaignSetDO,
        		                          lDelete, lInitialPublishState );
              

        //
        // TREATMENT CAMPAIGN SET CAMPAIGN JOINS
        //
        if ( !lDelete )
        {
            // add the collection of campaigns for this treatment campaign set
            buildTreatCampSetCampJoin( inTreatmentCampaignSetDO, inCampaignSKList, lPublishValues );
        }

        //
        // BUILD THE NAMED ENTITY HASH MAP
        //
        HashMap lEntityHashMap = buildPublishEntityHashMap( inSID, lPublishValues );
   
    
        String lObjectID              = inTreatmentCampaignSetDO.getId();
        String lObjectName            = inTreatmentCampaignSetDO.getName();
        FolderDO lObjectFolder        = inTreatmentCampaignSetDO.getFolder();
        
        BusinessContextDO lBusinessContextDO = MASessionHelper.getMASession( inSID ).getBusinessContext();
              
        String lBusinessContextName = lBusinessContextDO.getName();
        String lLibRef              = lBusinessContextDO.getReportingLibref();
        
        String lLibStatement = getLibStatement( inSID, lLibRef );
        
        if ( lLibStatement == null )
        {
            StringBuffer lSB = new StringBuffer( "For business context " );
            lSB.append( lBusinessContextName );
            lSB.append( " with lib ref " );
            lSB.append( lLibRef  );
            lSB.append( " the lib ref statement could not be found." );
            
        	throw new ApplicationException( lSB.toString() );    
        
        }
        
        UploadOptionsDO lUploadOptionsDO = DataPatternManager.getInstance().getUploadOptionsDO( getSID(), true );
         
        // lClean was worked out before the user check, from the set, the delete flag and the
        // previous campaign status.
        MAQueryInterface lMAQuery = FlowExportUtilities.buildPublishQuery(
            inSID,
            "TREATMENT_CAMPAIGN_SET",
            lClean,
            null,
            null,
            lUser,
            lBusinessContextName,
            lLibStatement,
            lUploadOptionsDO,
            lObjectID,
            lObjectName,
            lObjectFolder,
            lEntityHashMap);
                
        // As with the deletion publish, the sequence holds this one query only.
        lTS.add(lMAQuery);
        
        return lTS;
    }
    


}
