/*
 * Rewrites status ids, response codes and campaign surrogate keys held in client data objects,
 * changing each object in place rather than returning copies. The list methods walk their list and
 * hand each element to a single-item method, and every status id passes through
 * convertStatusID44To51, which either pads a system status with leading underscores or asks
 * MAConfigInterface for a code. A RemoteException from maConfig is turned into an
 * ApplicationException, so a failure partway through a list leaves the earlier items already
 * changed and the later ones untouched. The log argument may be null everywhere, since each log
 * call is guarded. Response definitions get new codes through migrateResponseDefinition, while
 * migrateResponseItem only looks codes up, so definitions have to be migrated first for items to
 * find a real code.
 */
package com.ralnoro.analytics.crm.util;

import com.ralnoro.analytics.crm.cm.client.ApprovalStepDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.cm.client.StatusDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.analytics.crm.security.client.SID;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

public class Migrate44To51Helpers {
    /**
     * Keeps the old id in statusID before overwriting it so that the debug message can show both
     * the old and the new value; occurrenceDO must not be null because its getter is called
     * unguarded.
     */
    public static void migrateOccurrence(OccurenceDO occurrenceDO,
                                         SID sid,
                                         MAConfigInterface maConfig,
                                         Log log) throws ApplicationException {
        String statusID = occurrenceDO.getStatusId();
        occurrenceDO.setStatusId(convertStatusID44To51(statusID,null,sid,maConfig,log));
        if (log!=null && log.isDebugEnabled()) {
            StringBuffer msg = new StringBuffer(80);
            msg.append("Migrated status in an occurrenceDO with old statusID '");
            msg.append(statusID);
            msg.append("' to '");
            msg.append(occurrenceDO.getStatusId());
            msg.append("'");
            log.debug(msg);
        }
    }

    /**
     * A null list is skipped; every element must be an OccurenceDO or the cast throws, and the
     * first exception stops the loop with the earlier occurrences already migrated.
     */
    public static void migrateOccurrenceList(List occurrenceList,
                                             SID sid,
                                             MAConfigInterface maConfig,
                                             Log log) throws ApplicationException {
        if (occurrenceList!=null) {
            Iterator occurrenceIter = occurrenceList.iterator();
            while (occurrenceIter.hasNext()) {
                OccurenceDO odo = (OccurenceDO) occurrenceIter.next();
                migrateOccurrence(odo,sid,maConfig,log);
            }
        }
    }

    /**
     * Returns the new form of a status id, with no side effects on any data object. System
     * statuses are padded on the left with underscores to three characters: for "2", lth is 1, so
     * the loop runs twice and gives "__2"; "15" gives "_15"; an id of three or more characters is
     * returned as it is. A null id, or any id that is not a system status, takes the user-defined
     * branch and the result is whatever maConfig returns for name and sid.
     */
    private static String convertStatusID44To51(String statusID,
                                                String name,
                                                SID sid,
                                                MAConfigInterface maConfig,
                                                Log log) throws ApplicationException {
        String newStatusID = null;
        // The null check comes first so that is44SystemStatus is never called with null.
        if (statusID!=null && StatusDO.is44SystemStatus(statusID)) {
            //technique: prepend _
            StringBuffer newStatBuf = new StringBuffer(statusID);
            int lth = statusID.length();
            //pad system statuses to 3 characters.
            for (int i=0; i<3-lth; i++)
                newStatBuf.insert(0,'_');
            newStatusID = newStatBuf.toString();
        } else {
            //user-defined, return handle
            try {
                newStatusID = maConfig.getUserDefinedStatusCode(name,sid);
            } catch(RemoteException re) {
                StringBuffer msg = new StringBuffer(80);
                msg.append("Remote Exception migrating user-defined status code '");
                msg.append(name);
                msg.append("' - ");
                msg.append(re.getMessage());
                if (log!=null) {
                    log.debug(msg);
                }
                // The original RemoteException is kept as the cause so that callers can see the
                // remote failure.
                throw new ApplicationException(msg.toString(), re);
            }
        }
        return newStatusID;
    }

    public static void migrateCampaignDefinition(CampaignDefinitionDO campDefDO,
                                                 SID sid,
                                                 MAConfigInterface maConfig,
                                                 Log log) throws ApplicationException {
    }

    /**
     * A null definition is a no-op; statuses are migrated before responses, and each list is
     * changed in place through the list helpers.
     */
    public static void migrateCommunicationDefinition(CommunicationDefinitionDO commDefDO,
                                                      SID sid,
                                                      MAConfigInterface maConfig,
                                                      Log log) throws ApplicationException {
        if (commDefDO!=null) {
            migrateStatusList(commDefDO.getStatusList(),sid,maConfig,log);
            migrateResponseList(commDefDO.getResponseList(),sid,maConfig,log);
        }
    }

    /**
     * Maps the item's name to a code through maConfig and stores it on the same item; no new code
     * is ever created here, so a name with no stored code gets the placeholder code instead.
     */
    public static void migrateResponseItem(ResponseListItemDO responseItemDO,
                                           SID sid,
                                           MAConfigInterface maConfig,
                                           Log log) throws ApplicationException {
        String respCode = null;
        //map from name to code, set
        try {
            respCode = maConfig.getResponseCodeByName(sid,responseItemDO.getName());
        } catch(RemoteException re) {
            StringBuffer msg = new StringBuffer(80);
            if (log!=null) {
                msg.append("Remote Exception migrating response '");
                msg.append(responseItemDO.getName());
                msg.append("' - ");
                msg.append(re.getMessage());
                log.debug(msg);
            }
            throw new ApplicationException(msg);
        }
        if (respCode==null) {
            if (log!=null && log.isWarnEnabled()) {
                StringBuffer errMess = new StringBuffer();
                errMess.append("Undefined response type '");
                errMess.append(responseItemDO.getName());
                errMess.append(" - must migrate response definitions prior to migrating campaigns.  Setting response code to UNKNOWN");
                log.warn(errMess);
            }
            // "___" is the fixed code given to any response item whose name had no code, so later
            // steps always see a non-null code on the item.
            responseItemDO.setCode("___");
        } else {
            responseItemDO.setCode(respCode);
        }
        if (log!=null && log.isDebugEnabled()) {
            StringBuffer msg = new StringBuffer(80);
            msg.append("Migrated response with name '");
            msg.append(responseItemDO.getName());
            msg.append("' to code '");
            msg.append(responseItemDO.getCode());
            msg.append("'");
            log.debug(msg);
        }
    }

    /**
     * Gives a response definition a code: an existing code for the name is reused; otherwise
     * maConfig.createResponse supplies a new response object and only its code is copied onto this
     * item.
     */
    public static void migrateResponseDefinition(ResponseListItemDO responseItemDO,
                                                 SID sid,
                                                 MAConfigInterface maConfig,
                                                 Log log) throws ApplicationException {
        String respCode = null;
        try {
            respCode = maConfig.getResponseCodeByName(sid,responseItemDO.getName());
        } catch(RemoteException re) {
            StringBuffer msg = new StringBuffer(80);
            if (log!=null) {
                msg.append("Remote Exception migrating response definition '");
                msg.append(responseItemDO.getName());
                msg.append("' - ");
                msg.append(re.getMessage());
                log.debug(msg);
            }
            throw new ApplicationException(msg);
        }
        // A null lookup result means the name is new, which is the case where a code must be
        // generated rather than reused.
        if (respCode==null) {
            //new
            if (log!=null && log.isDebugEnabled()) {
                StringBuffer stb = new StringBuffer();
                stb.append("New response type '");
                stb.append(responseItemDO.getName());
                stb.append(" - generate new code");
                log.debug(stb);
            }
            //generate a code
            ResponseListItemDO rlido = null;
            try {
                rlido = maConfig.createResponse(sid);
            } catch( RemoteException re ) {
                StringBuffer errMess = new StringBuffer( 80 );
                errMess.append("Remote exception generating new response: ");
                errMess.append( re.getMessage() );
                if ( log != null ) {
                    log.error(errMess);
                }
                throw new ApplicationException(errMess.toString(), re ); 
            }
            // If createResponse returns null, the item keeps whatever code it already had and the
            // debug message below reports that value.
            if ( rlido != null ) {
                responseItemDO.setCode( rlido.getCode() );
            }            
        } else {
            responseItemDO.setCode(respCode);
        }
        if (log!=null && log.isDebugEnabled()) {
            StringBuffer msg = new StringBuffer(80);
            msg.append("Migrated response with name '");
            msg.append(responseItemDO.getName());
            msg.append("' to code '");
            msg.append(responseItemDO.getCode());
            msg.append("'");
            log.debug(msg);
        }
        
    }


    /**
     * Same pattern as the other list helpers: a null list is ignored, each element is cast to
     * ResponseListItemDO, and the first failure stops the walk.
     */
    public static void migrateResponseList(List responseList,
                                           SID sid,
                                           MAConfigInterface maConfig,
                                           Log log) throws ApplicationException {
        if (responseList!=null) {
            Iterator respIter = responseList.iterator();
            while (respIter.hasNext()) {
                ResponseListItemDO responseItemDO = (ResponseListItemDO) respIter.next();
                migrateResponseItem(responseItemDO,sid,maConfig,log);
            }
        }
    }


     /**
      * The id is converted before the manual flag is checked, and that order matters:
      * convertCampaignStatusManualFlag44To51 compares against padded ids such as "_15", so calling
      * it on the old id ("15") would never match.
      */
     public static void migrateStatusDO(StatusDO statusDO,
                                         SID sid,
                                         MAConfigInterface maConfig,
                                         Log log) throws ApplicationException {
        String statusID = statusDO.getId();
        statusDO.setId(convertStatusID44To51(statusID,null,sid,maConfig,log));
        convertCampaignStatusManualFlag44To51( statusDO, log );
        if (log!=null && log.isDebugEnabled()) {
            StringBuffer msg = new StringBuffer(80);
            msg.append("Migrated status in a statusDO with old statusID '");
            msg.append(statusID);
            msg.append("' and name '");
            msg.append(statusDO.getName());
            msg.append("' to '");
            msg.append(statusDO.getId());
            msg.append("'");
            log.debug(msg);
        }
    }

    /**
     * Walks the status list in order and migrates each StatusDO in place; a null list does
     * nothing.
     */
    public static void migrateStatusList(List statusList,
                                         SID sid,
                                         MAConfigInterface maConfig,
                                         Log log) throws ApplicationException{
        if (statusList!=null) {
            Iterator statusIter = statusList.iterator();
            while (statusIter.hasNext()) {
                StatusDO statusDO = (StatusDO) statusIter.next();
                migrateStatusDO(statusDO,sid,maConfig,log);
            }
        }
    }

    /**
     * Only the three padded ids "_15", "__2" and "_14" are switched to the "automatic" method; any
     * other status, a null statusDO or a null id is left unchanged.
     */
    private static void convertCampaignStatusManualFlag44To51(StatusDO statusDO,
                                                              Log log) throws ApplicationException {
        if ( statusDO != null &&
             statusDO.getId() != null && (
             statusDO.getId().equals( "_15" ) ||
             statusDO.getId().equals( "__2" ) ||
             statusDO.getId().equals( "_14" ) ) ) {
            statusDO.setMethod( "automatic" );
            if ( log != null && log.isDebugEnabled() ) {
                StringBuffer stb = new StringBuffer( 80 );
                stb.append( "Converted a campaign with StatusDO.id = " );
                stb.append( statusDO.getId() );
                stb.append( " from manual to automatic" );
                log.debug( stb );
            }
        }
    }

    /**
     * Only the previous campaign status is converted; a null step is skipped, and a null previous
     * status goes down the user-defined lookup branch of convertStatusID44To51.
     */
    public static void migrateApprovalStep(ApprovalStepDO approvalStep,
                                           SID sid,
                                           MAConfigInterface maConfig,
                                           Log log) throws ApplicationException {
        if (approvalStep!=null) {
            //migrate earlier campaign status
            String previousCampaignStatus = approvalStep.getPreviousCampaignStatus();
            approvalStep.setPreviousCampaignStatus(convertStatusID44To51(previousCampaignStatus,null,sid,maConfig,log));
        }
    }

    /**
     * Gives the campaign a new surrogate key from maConfig.getNextSK for the campaign key type,
     * replacing any value it already held, so each call uses up a new key.
     */
    public static void migrateCampaignSK( CampaignDO campaignDO, 
                                          SID sid, 
                                          MAConfigInterface maConfig, 
                                          Log log ) throws ApplicationException {
        // All three of campaignDO, maConfig and sid are needed; if any of them is null, the else
        // branch below logs an error and the campaign's key is left as it was instead of an
        // exception being thrown.
        if ( campaignDO != null && maConfig != null && sid != null ) {
            // migrate the campaign surrogate key 
            try {
                campaignDO.setSurrogateKeyNbr( maConfig.getNextSK( FlowConst.SKCAMPAIGN, sid ) );
            } catch ( RemoteException re ) {
                StringBuffer errMess = new StringBuffer(120);
                errMess.append( "Remote exception trying to generate campaign SK for campaign " );
                errMess.append( campaignDO.getName() );
                if ( log != null ) {
                    log.error( errMess );
                }
                throw new ApplicationException( errMess );
            }
            
            // The debug message reads the key back from the campaign, so it shows the value that
            // was actually stored.
            if ( log != null && log.isDebugEnabled() ) {
                StringBuffer stb = new StringBuffer(120);
                stb.append( "During migration of campaign " );
                stb.append( campaignDO.getName() );
                stb.append( " assigned Campaign SK '" );
                stb.append( campaignDO.getSurrogateKeyNbr() );
                stb.append( "'" );
                log.debug( stb );
            }
        } else if ( log != null ) {
            log.error( "Null campaignDO, SID or maConfig passed to migrateCampaignSK, this campaign will have a null CampaignSK." );
        }
    }
}
