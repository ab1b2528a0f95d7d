/*
 * Maps REST requests to copy, delete or patch a campaign onto the campaign manager business
 * interface, and returns an HTTP status plus, for copy and patch, the resulting campaign model.
 * Each public static entry point creates a fresh adapter and delegates to an instance method. That
 * method logs on with the supplied credentials, switches to the requested business context,
 * resolves a campaign name to an id from a folder listing when asked to, and then acts on the
 * campaign. The status is advanced before each step, so when a step yields null the returned value
 * records how far the request got. Application and remote exceptions are rethrown as
 * MARestException with NOT_FOUND, and finally blocks close any loaded campaign and log off any
 * user that logged on.
 */
package com.ralnoro.analytics.crm.webservices.integration.adapters;

import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.webservices.integration.models.CampaignModel;
import com.ralnoro.analytics.crm.webservices.integration.models.Patch;
import com.ralnoro.analytics.crm.webservices.integration.models.PatchArray;
import com.ralnoro.analytics.crm.webservices.integration.rest.reps.CredentialsRep;
import com.ralnoro.analytics.crm.webservices.integration.utils.ErrorFactory;
import com.ralnoro.analytics.webservices.integration.client.error.MARestException;
import com.ralnoro.commons.rest.util.Error;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

import org.springframework.http.HttpStatus;

/**
 * An adapter is responsible for taking a REST request and
 * invoking the appropriate business methods.  CampaignCoreAdapter
 * has business methods to manage various Campaign operations (such as run, 
 * copy, delete) that could be invoked by third parties.
 * <p>
 * An adapter returns an HttpStatus response (success or failure)
 */
public class CampaignCoreAdapter extends CoreAdapter {

    /**
     * campaignIdentifier is taken as an id unless isIdentifiedByName is set, in which case it is
     * looked up by exact name in sourceFolder. The copy is saved as targetName in targetFolder,
     * and retainCodes is passed straight to saveCampaignAs.
     */
    public static AdapterResponse copyCampaign(
           CredentialsRep credentialsRep, 
           String campaignIdentifier, 
           boolean isIdentifiedByName,
           String businessContext, 
           boolean bcIsIdentifiedByName,
           String sourceFolder,
           String targetFolder,
           String targetName,
           boolean retainCodes) throws MARestException {
        CampaignCoreAdapter cca = new CampaignCoreAdapter();
        return cca.copyCampaignImp(credentialsRep, 
                 campaignIdentifier, 
                 isIdentifiedByName, 
                 businessContext, 
                 bcIsIdentifiedByName,
                 sourceFolder,
                 targetFolder,
                 targetName,
                 retainCodes);
    }
    
    public static AdapterResponse deleteCampaign(
           CredentialsRep credentialsRep, 
           String campaignIdentifier, 
           boolean isIdentifiedByName,
           String businessContext, 
           boolean bcIsIdentifiedByName,
           String folder,
           boolean notFoundOk) throws MARestException {
        // The delete work returns a bare status, so it is wrapped here in an AdapterResponse that
        // carries no campaign model.
        CampaignCoreAdapter cca = new CampaignCoreAdapter();
        HttpStatus status = cca.deleteCampaignImp(credentialsRep, 
                        campaignIdentifier, 
                        isIdentifiedByName, 
                        businessContext, 
                        bcIsIdentifiedByName,
                        folder,
                        notFoundOk);
        AdapterResponse ar = new AdapterResponse(status);
        return ar;
    }
    

    // Non-static method does the work of calling the business layer
    private AdapterResponse copyCampaignImp(
           CredentialsRep credentialsRep, 
           String campaignIdentifier, 
           boolean isIdentifiedByName,
           String businessContext, 
           boolean bcIsIdentifiedByName,
           String sourceFolder,
           String targetFolder,
           String targetName,
           boolean retainCodes) throws MARestException {

        CampaignModel cm = null;
        // BAD_REQUEST is replaced by NOT_FOUND once logon and the business context change have
        // returned, so no normal return carries it.
        HttpStatus status = HttpStatus.BAD_REQUEST;
        MAUser maUser = null;
        CampaignInterface ci = null;

        // Log on
        try {
            maUser = logon(credentialsRep);
            // Get business context
            maUser = changeBusinessContext(maUser, businessContext, bcIsIdentifiedByName);

            // Get campaign 
            status = HttpStatus.NOT_FOUND;
            // When the name lookup finds no campaign of that name in sourceFolder, campaignId
            // becomes null, getCampaignInterface then returns null without contacting the manager,
            // and the result is NOT_FOUND.
            String campaignId = campaignIdentifier;
            if (isIdentifiedByName) {
                campaignId = getCampaignId(maUser, campaignIdentifier, sourceFolder);
            }
            // The campaign is opened read only with bThrowErrors false, so a failed load is
            // swallowed and gives a null interface, which becomes a NOT_FOUND status rather than
            // an exception.
            ci = getCampaignInterface(maUser, campaignId, true, false); 
            if (ci != null) {
                // FORBIDDEN is set before the save, so it is returned, with a null model, when the
                // save completes but the copy cannot then be found by name in the target folder.
                status = HttpStatus.FORBIDDEN;
                FolderDO targetFolderDO = persistFolder(maUser, targetFolder);
                ci.saveCampaignAs(null, targetName, targetFolderDO, retainCodes);
                // We should now have the new model
                cm = getCampaignModel(maUser, targetName, targetFolder);
                // The copy is located by listing targetFolder and matching targetName exactly, and
                // the first match supplies the id and description of the returned model.
                if (cm != null) {
                    status = HttpStatus.OK;
                }
            }
            else {
                cm = null;
                status = HttpStatus.NOT_FOUND;
            }
        }
        catch (ApplicationException ce) {
            // how to get to CampaignServerError when copy fails?
            Error e = ErrorFactory.newError(ce);
            // Both exception types become NOT_FOUND whatever their cause, and the exception leaves
            // the method only after the finally block has closed the campaign and logged off.
            MARestException errorResp = new MARestException(e, HttpStatus.NOT_FOUND);
            throw errorResp;
        }
        catch (RemoteException re) {
            Error e = ErrorFactory.newError(re);
            MARestException errorResp = new MARestException(e, HttpStatus.NOT_FOUND);
            throw errorResp;
        }
        finally {
            // cleanup 
            if (ci != null) {
                // A failure to close is swallowed so that logoff still runs and no cleanup
                // exception replaces the result or the exception already in flight.
                try {
                    ci.closeCampaign();
                }
                catch(Exception e) {
                    // do nothing 
                }
            }
            // maUser is null only when logon or the business context change did not return, and
            // then there is no session to end.
            if (maUser != null) {
                logoff(maUser);
            }
        }
        // cm is non-null only when status is OK.
        AdapterResponse ar = new AdapterResponse(status, cm);
        return ar;
    }    

    /**
     * sCampaignKeyOrIDOrName is used as the campaign id unless isIdentifiedByName is set, in which
     * case it is looked up by name in folder. Unlike copy and patch, this returns only a status.
     */
    public HttpStatus deleteCampaignImp( 
           CredentialsRep credentialsRep,
           String sCampaignKeyOrIDOrName,
           boolean isIdentifiedByName,
           String businessContext, 
           boolean bcIsIdentifiedByName,
           String folder,
           boolean notFoundOk) throws MARestException {

        HttpStatus status = HttpStatus.BAD_REQUEST;
        MAUser maUser = null;
        String campaignId = sCampaignKeyOrIDOrName; 
        try {
            // Log on
            maUser = logon(credentialsRep);
            // Get business context
            maUser = changeBusinessContext(maUser, businessContext, bcIsIdentifiedByName);
                   
            status = HttpStatus.NOT_FOUND;
            if (isIdentifiedByName) {
                // An unknown name gives a null id, which campaignExists reports as absent, so the
                // status stays NOT_FOUND.
                campaignId = getCampaignId(maUser, sCampaignKeyOrIDOrName, folder);
            }

            // Check the campaign exists at all
            // If it does not then the status stays NOT FOUND.
            boolean campaignExists = campaignExists(maUser, campaignId);
            // The existence probe opens the campaign read only and closes it again before the
            // delete, so the delete does not run against a campaign this method holds open.
            if (campaignExists) {
                // This status remains only if the factory yields no manager interface.
                status = HttpStatus.INTERNAL_SERVER_ERROR;
                CampaignManagerInterface cmi = getCampaignManagerInterface(maUser);
                if (cmi != null) {
                    status = HttpStatus.FORBIDDEN;
                    SID sid = maUser.getSessionId();
                    // The status becomes OK as soon as deleteCampaign returns; a failure inside it
                    // arrives as an exception and leaves through the catch blocks.
                    cmi.deleteCampaign(sid, campaignId, null);
                    status = HttpStatus.OK;
                }
            }
        } 
        catch (ApplicationException ce) {
            // how to get to CampaignServerError when a delete fails?
            Error e = ErrorFactory.newError(ce);
            MARestException errorResp = new MARestException(e, HttpStatus.NOT_FOUND);
            throw errorResp;
        }
        catch (RemoteException re) {
            Error e = ErrorFactory.newError(re);
            MARestException errorResp = new MARestException(e, HttpStatus.NOT_FOUND);
            throw errorResp;
        }
        finally {
            if (maUser != null) {
                logoff(maUser);
            }
        }

        // A missing campaign counts as success when the caller allows it
        if ((status.equals(HttpStatus.NOT_FOUND) && notFoundOk)) {
           // For example, with notFoundOk true and a name that matches nothing in folder,
           // NOT_FOUND becomes OK. A NOT_FOUND thrown as MARestException is not converted, because
           // it leaves the method before this check.
           status = HttpStatus.OK;
        }
        return status;
    }


    /**
     * Determines whether a campaign with the given id can be loaded for the user.
     * @param maUser the logged on user
     * @param campaignId the id of the campaign
     * @return boolean indicating whether the campaign exists.
     */
    private boolean campaignExists(MAUser maUser, String campaignId)  {
        // bThrowErrors is true, so load failures reach the catch below and count as absent; any
        // exception here yields false rather than propagating.
        boolean exists = false;
        CampaignInterface ci = null;
        try {
            if ((maUser != null) && (campaignId != null)) {
                // try loading campaign in read only mode.
                boolean readOnly = true;
                boolean bThrowErrors = true;
                ci = getCampaignInterface(maUser, campaignId, readOnly, bThrowErrors);
                if (ci != null) {
                    exists = true;
                }
            }
        }
        catch(Exception e) {
            // expected but nothing to do.
        }
        finally {
            // The probe load is closed here, and close errors are ignored so that the boolean
            // result still returns.
            if (ci != null) {
                try {
                     ci.closeCampaign();
                }
                catch(Exception e) {
                    // do nothing but catch just in case
                }
            }            
        }
        return exists;
    }

    /**
     * Returns null without a call when maUser or campaign is null. When bThrowErrors is false,
     * application and remote failures are suppressed and also give null, so callers cannot tell a
     * failed load from a missing input.
     */
    private CampaignInterface getCampaignInterface(
               MAUser maUser,
               String campaign, 
               boolean readOnly,
               boolean bThrowErrors)
                   throws RemoteException, ApplicationException {

        CampaignInterface ci = null;
        try {
            if ((maUser != null) && (campaign != null)) {
                if (campaign != null) {
                     SID sid = maUser.getSessionId();
                     CampaignManagerInterface cmi = getCampaignManagerInterface(maUser);
                     // readOnly is passed through: copy and the existence probe load read only,
                     // while patch loads writable so the campaign can be saved.
                     ci = cmi.loadCampaign(sid, campaign, null, readOnly);
                }
            }
        }
        catch (ApplicationException e) { 
            if (bThrowErrors) {
                // Pass back up to caller
                throw e;
            }
        }
        catch (RemoteException re) {
            if (bThrowErrors) {
                throw re;           
            }
        }

        return ci;
    }


    /**
     * Returns null only when maUser is null; otherwise it returns whatever the singleton factory
     * supplies for that user.
     */
    private CampaignManagerInterface getCampaignManagerInterface(MAUser maUser) 
                throws ApplicationException, RemoteException {
        CampaignManagerInterface cmi = null;
        if (maUser != null) {
            CampaignManagerFactory campaignManagerFactory = CampaignManagerFactory.getInstance();
            cmi = campaignManagerFactory.getBusinessInterfaceImpl(maUser);
        }
        return cmi;
    }


    /**
     * Lists concise info for the folder and scans it for the first entry whose name equals
     * campaignName exactly, case included. The model gets that entry's id and description and the
     * requested name. Returns null for a null user or name, a null list or no match.
     */
    private CampaignModel getCampaignModel(MAUser maUser, String campaignName, String folderName) 
                throws RemoteException, ApplicationException {
        CampaignModel cm = null;

        // Look up the campaign by name in the folder
        if ((maUser != null) && (campaignName != null)) {
            FolderDO folder = createFolderDO(maUser, folderName);
            CampaignManagerInterface cmi = getCampaignManagerInterface(maUser);
            SID sid = maUser.getSessionId();
            // Entries that are not CampaignConciseInfoDO are skipped by the instanceof check below
            // rather than causing a ClassCastException.
            List validObjs = cmi.getCampaignsConciseInfo(sid, folder, null);
            if (validObjs != null) {
                for (Iterator iter = validObjs.iterator(); iter.hasNext(); ) {
                    Object obj = iter.next();
                    // paranoid validation
                    if (obj instanceof CampaignConciseInfoDO) {
                        CampaignConciseInfoDO concise = (CampaignConciseInfoDO)obj;
                        if (campaignName.equals(concise.getName()) ) {
                            String id = concise.getId();
                            String name = campaignName;
                            String description = concise.getDescription();
                            cm = new CampaignModel(id, name, description, null);
                            break;
                        }
                    }
                }
            }
        }
        return cm;
    }


    /**
     * Returns null when no campaign of that name is listed in the folder, and callers rely on that
     * null to report NOT_FOUND.
     */
    private String getCampaignId(MAUser maUser, String campaignName, String sourceFolderName) 
                throws RemoteException, ApplicationException {
        CampaignModel cm = getCampaignModel(maUser, campaignName, sourceFolderName);
        return (cm == null) ? null : cm.getId();
    }


    /**
     * Same identification rules as copy; pa supplies the new value for the flow's
     * cells-dynamic-when-referenced-by-link flag.
     */
    public static AdapterResponse patchCampaign(
           CredentialsRep credentialsRep, 
           String campaignIdentifier, 
           boolean isIdentifiedByName,
           String businessContext, 
           boolean bcIsIdentifiedByName,
           String folder,
           PatchArray pa) throws MARestException {
        CampaignCoreAdapter cca = new CampaignCoreAdapter();
        return cca.patchCampaignImp(credentialsRep, 
                 campaignIdentifier, 
                 isIdentifiedByName, 
                 businessContext, 
                 bcIsIdentifiedByName,
                 folder,
                 pa);
    }

    private AdapterResponse patchCampaignImp(
           CredentialsRep credentialsRep, 
           String campaignIdentifier, 
           boolean isIdentifiedByName,
           String businessContext, 
           boolean bcIsIdentifiedByName,
           String folder, 
           PatchArray pa) throws MARestException {

        CampaignModel cm = null;
        HttpStatus status = HttpStatus.BAD_REQUEST;
        MAUser maUser = null;
        CampaignInterface ci = null;

        // Log on
        try {
            maUser = logon(credentialsRep);
            // Get business context
            maUser = changeBusinessContext(maUser, businessContext, bcIsIdentifiedByName);

            // Get campaign 
            status = HttpStatus.NOT_FOUND;
            String campaignId = campaignIdentifier;
            if (isIdentifiedByName) {
                campaignId = getCampaignId(maUser, campaignIdentifier, folder);
            }
            // The load is writable and bThrowErrors is true, so a load failure surfaces as
            // MARestException with NOT_FOUND instead of a returned NOT_FOUND status.
            ci = getCampaignInterface(maUser, campaignId, false, true); 
            if (ci != null) {
                status = HttpStatus.FORBIDDEN;
                
                FlowInterface fi = ci.getFlow();
                FlowDO fdo = fi.getFlowDO();
                // Only the first patch's value is read, and its other fields are not consulted. An
                // empty array throws ArrayIndexOutOfBoundsException, which none of the catch
                // blocks here handle.
                Patch p = pa.getPatches()[0];
                Object value = p.getValue();
                Boolean cellDynamicWhenRefdByLink = null;
                // Only Boolean values and the exact strings "true" and "false" are recognized.
                // Any other value, including null, sets the flag to null.
                if ("false".equals(value) || Boolean.FALSE.equals(value)) {
                    // Matching uses equals, so "TRUE" or "False" fall through both branches and
                    // clear the flag to null.
                    cellDynamicWhenRefdByLink = false;
                }
                else if ("true".equals(value) || Boolean.TRUE.equals(value)) {
                    cellDynamicWhenRefdByLink = true;
                }
                fdo.setCellsDynamicWhenRefdByLink(cellDynamicWhenRefdByLink);
                // The edited flow DO is set back on the flow before saveCampaign, so the change is
                // part of what is saved.
                fi.setFlowDO(fdo);
                // Name and folder are read from the campaign's reference data so that the saved
                // campaign can be looked up again below, even when it was identified by id.
                CampaignDO cdo = ci.getCampRefData();

                ci.saveCampaign();
                // We should now have the new model

                String cdoFolderName = cdo.getFolder().getFullPathName();
                String bcRootFolderName = null;
                FolderDO bcRootFolderDO = maUser.getBusinessContext().getRootDataFolder();
                if ( null!= bcRootFolderDO ) {
                    bcRootFolderName = bcRootFolderDO.getFullPathName();
                }
                // The campaign's full folder path is passed through chopPrefix with the business
                // context's root data folder path, or with null when the context has no root
                // folder, before being used for the lookup by name.
                cdoFolderName = FolderDO.chopPrefix(bcRootFolderName, cdoFolderName);
                cm = getCampaignModel(maUser, cdo.getName(), cdoFolderName);
                if (cm != null) {
                    // The model built from the concise listing does not carry the flag, so it is
                    // set from the value just applied.
                    cm.setCellsDynamicWhenRefdByLink(cellDynamicWhenRefdByLink);
                    status = HttpStatus.OK;
                }
            }
            else {
                cm = null;
                status = HttpStatus.NOT_FOUND;
            }
        }
        catch (ApplicationException ce) {
            Error e = ErrorFactory.newError(ce);
            MARestException errorResp = new MARestException(e, HttpStatus.NOT_FOUND);
            throw errorResp;
        }
        catch (RemoteException re) {
            Error e = ErrorFactory.newError(re);
            MARestException errorResp = new MARestException(e, HttpStatus.NOT_FOUND);
            throw errorResp;
        }
        finally {
            // cleanup 
            if (ci != null) {
                try {
                    ci.closeCampaign();
                }
                catch(Exception e) {
                    // do nothing 
                }
            }
            if (maUser != null) {
                logoff(maUser);
            }
        }
        // As with copy, the model is non-null only when the status is OK.
        AdapterResponse ar = new AdapterResponse(status, cm);
        return ar;
    }    
    
    public static AdapterResponse runCampaign() {
        CampaignCoreAdapter cca = new CampaignCoreAdapter();
        return cca.runCampaignImp();
    }

    private AdapterResponse runCampaignImp() {
        // TBD 
        return null;
    }
    
}
