/*
 * Copies one decision treatment campaign many times and builds treatment campaign sets over the
 * copies, driven entirely by command-line arguments handled in the constructor. The constructor
 * checks the arguments, connects through createInitialContext, switches to the named business
 * context and loads the template with loadTemplate. It then creates the output folder chain, saves
 * the numbered copies and creates the sets, each of which references every copy. Approval,
 * deployment and writing a flow-name list are optional steps switched on by flags. The connection
 * held in _ctxt is used by every step and is disconnected in a finally block.
 */
package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.ApprovalEntryDO;
import com.ralnoro.analytics.crm.cm.client.ApprovalStepDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.util.ExecutionContext;
import com.ralnoro.ci.services.common.services.CIServiceFactoryBootstrap;

import java.io.FileOutputStream;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * This class duplicates Decision Treatment Campaigns (DTC) and Treatment Campaign Sets (TCS)
 */
public class DupDTCandTCS extends Utilities {

    /**
     * Kept after connecting; createInitialContext also hands it to ExecutionContext statically
     * before the context object is built.
     */
    private CIServiceFactoryBootstrap bootstrap = null;
    private ExecutionContext _ctxt; // Execution context (a combination of several objects needed for a typical application)

    /**
     * Created on first use by getHelper, so resource messages work even before a connection
     * exists.
     */
    private UtilResources _helper = null;
    private String _bcName;
    private String _templateFolderName;
    private String _templateName;
    private String _outputFolderName;
    /**
     * Raw text of the -count argument; the constructor parses it into _dtcCount and rejects it
     * unless it is a positive integer.
     */
    private String _dtcCountStr;
    private int _dtcCount;
    /**
     * Raw text of -tcsCount, parsed and checked the same way into _tcsCount.
     */
    private String _tcsCountStr;
    private int _tcsCount;
    /**
     * Set by -deployEngine; when true, each campaign copy is marked for deployment and each set is
     * deployed.
     */
    private boolean _deployEngine;
    private boolean _approve;
    /**
     * Path given by -outputListFile; when null, no flow names are collected and no file is
     * written.
     */
    private String _outputListFile;
    
    

    /**
     * All of the work runs here. A missing or bad argument logs a message plus the syntax text and
     * returns before any connection is made, so _ctxt stays null and the finally block does
     * nothing.
     */
    public DupDTCandTCS(String args[]) throws ApplicationException {
        // Must run first because every check below reads fields it fills; _userid, _password and
        // _domain are inherited and are not assigned in this class.
        parseArgs(args); // extract user specified arguments

        try {

            if (_userid == null) {
                logMessage(getHelper().getResource("Utilities.DupDTCandTCS.useridArgMissing.txt"));
                logMessage(getHelper().getResource("Utilities.DupDTCandTCS.syntax.txt"));
                return;
            }
            if (_password == null) {
                logMessage(getHelper().getResource("Utilities.DupDTCandTCS.passwordArgMissing.txt"));
                logMessage(getHelper().getResource("Utilities.DupDTCandTCS.syntax.txt"));
                return;
            }
            if (_domain == null) {
                logMessage(getHelper().getResource("Utilities.DupDTCandTCS.domainArgMissing.txt"));
                logMessage(getHelper().getResource("Utilities.DupDTCandTCS.syntax.txt"));
                return;
            }
        
            if (_bcName == null) {
                logMessage(getHelper().getResource("Utilities.DupDTCandTCS.bcNameArgMissing.txt"));
                logMessage(getHelper().getResource("Utilities.DupDTCandTCS.syntax.txt"));
                return;
            }
            if (_templateFolderName == null) {
                logMessage(getHelper().getResource("Utilities.DupDTCandTCS.templateFolderNameArgMissing.txt"));
                logMessage(getHelper().getResource("Utilities.DupDTCandTCS.syntax.txt"));
                return;
            }
            if (_templateName == null) {
                logMessage(getHelper().getResource("Utilities.DupDTCandTCS.templateNameArgMissing.txt"));
                logMessage(getHelper().getResource("Utilities.DupDTCandTCS.syntax.txt"));
                return;
            }
            if (_outputFolderName == null) {
                logMessage(getHelper().getResource("Utilities.DupDTCandTCS.outputFolderNameArgMissing.txt"));
                logMessage(getHelper().getResource("Utilities.DupDTCandTCS.syntax.txt"));
                return;
            }
            if (_dtcCountStr == null) {
                logMessage(getHelper().getResource("Utilities.DupDTCandTCS.dtcCountArgMissing.txt"));
                logMessage(getHelper().getResource("Utilities.DupDTCandTCS.syntax.txt"));
                return;
            }
            // Both a non-number and a value of zero or less give the same invalid-count message,
            // so "0", "-3" and "abc" are all rejected.
            try {
                _dtcCount = Integer.parseInt(_dtcCountStr);
                if (_dtcCount <= 0){
                     logMessage(getHelper().getResource("Utilities.DupDTCandTCS.dtcCountInvalidArg.txt"));
                     logMessage(getHelper().getResource("Utilities.DupDTCandTCS.syntax.txt"));
                     return;
                }
            } catch (NumberFormatException nfe){
                logMessage(getHelper().getResource("Utilities.DupDTCandTCS.dtcCountInvalidArg.txt"));
                logMessage(getHelper().getResource("Utilities.DupDTCandTCS.syntax.txt"));
                return;
                
            }
            if (_tcsCountStr == null) {
                logMessage(getHelper().getResource("Utilities.DupDTCandTCS.tcsCountArgMissing.txt"));
                logMessage(getHelper().getResource("Utilities.DupDTCandTCS.syntax.txt"));
                return;
            }
            try {
                _tcsCount = Integer.parseInt(_tcsCountStr);
                if (_tcsCount <= 0){
                     logMessage(getHelper().getResource("Utilities.DupDTCandTCS.tcsCountInvalidArg.txt"));
                     logMessage(getHelper().getResource("Utilities.DupDTCandTCS.syntax.txt"));
                     return;
                }
            } catch (NumberFormatException nfe){
                logMessage(getHelper().getResource("Utilities.DupDTCandTCS.tcsCountInvalidArg.txt"));
                logMessage(getHelper().getResource("Utilities.DupDTCandTCS.syntax.txt"));
                return;
                
            }
            
            // The connection is made only after every argument has passed its check.
            _ctxt = createInitialContext();

            Utilities.logMessage(getHelper().getResource("Utilities.Connection.ok.txt"));

            FolderDO rootDataFolder = null;
            try {
                BusinessContextDO bcDO = _ctxt.getBusinessContextMgr().getBusinessContextByName(_ctxt.getSID(), _bcName);
                if (bcDO == null) {
                    logMessage(getHelper().getResource("Utilities.DupDTCandTCS.bcNotFound.fmt.txt", _bcName));
                    return;
                }
                // Switching the session to this business context comes before any folder or
                // campaign call, since those calls use the session ID.
                _ctxt.getSecMgr().switchBusinessContext(_ctxt.getSID(), bcDO.getId());
                rootDataFolder = bcDO.getRootDataFolder();
                logMessage(getHelper().getResource("Utilities.DupDTCandTCS.usingBC.fmt.txt", _bcName));
            } catch (ApplicationException ae) {
                // rootDataFolder is still null when the lookup or the switch threw, so the message
                // appears only in that case; the method returns either way.
                if (rootDataFolder == null) {
                    logMessage(getHelper().getResource("Utilities.DupDTCandTCS.switchBCFailed.fmt.txt", _bcName));
                }
                return;
            }

            // The template folder path is the root path, a backslash and the template folder name;
            // for example, a root of X and folder T give X\T.
            CampaignInterface campaign = loadTemplate(_templateName, rootDataFolder.getFullPathName() + "\\" + _templateFolderName);
            if (campaign == null) {
                return;
            }

            String[] pathParts = null;
            // Backslashes take precedence, so in "a\b/c" the "/" stays inside a part. "a/b/c"
            // becomes [a, b, c], and a name with no separator becomes a single part.
            if (_outputFolderName.indexOf("\\") != -1) {
                pathParts = _outputFolderName.split("\\\\");
            } else if (_outputFolderName.indexOf("/") != -1) {
                pathParts = _outputFolderName.split("/");
            } else {
                pathParts = new String[1];
                pathParts[0] = _outputFolderName;
            }

            // For part i the parent path is the root plus parts 0..i-1. For [a, b], folder a is
            // created under the root, then b under root\a, so parents always exist before their
            // children.
            for (int i = 0; i < pathParts.length; i++) {
                //path up to this point
                StringBuffer sb = new StringBuffer(rootDataFolder.getFullPathName());
                for (int j = 0; j < i; j++) {
                    sb.append("\\").append(pathParts[j]);
                }

                //create each folder along the output path
                _ctxt.getConfigMgr().createFolder(_ctxt.getSID(), new FolderDO(sb.toString()), new FolderDO(pathParts[i]));
            }
            // Holds deployed flow names for the output list file, campaign flows first and then
            // set names, in creation order.
            List<String> flowsCreated = new ArrayList<String>();
            // The output name is appended with forward slashes turned into backslashes when it has no backslash.
            FolderDO outputFolderDO = new FolderDO(rootDataFolder.getFullPathName() + "\\"
                    + (_outputFolderName.indexOf("\\") != -1 ? _outputFolderName : _outputFolderName.replace('/', '\\')));
            
            // This list is passed to the create TCS API later
            List<String> newCampIds = new ArrayList<String>();
            // Copies are named after the template with suffixes _1 to _N. The same campaign object
            // is saved under each new name, and the id read at the end of the loop body is
            // recorded as that copy's id.
            for (int i = 0; i < _dtcCount; i++) {
                String newCampName = _templateName + "_" + Integer.toString(i + 1);
                campaign.saveCampaignAs(newCampName, outputFolderDO);
                logMessage(getHelper().getResource("Utilities.DupDTCandTCS.duplicateCampaignCreated.fmt.txt", newCampName));
                CampaignDO campaignDO = campaign.getCampRefData();
                if (_approve){
                    // Adds an "approvalComplete" entry whose index equals the history size before
                    // the add, so a history of 2 entries gets index 2, then writes the changed
                    // reference data back to the campaign.
                    ApprovalStepDO approvalStep = campaignDO.getApprovalStep();
                    ApprovalEntryDO entry = new ApprovalEntryDO(_userid,"approvalComplete","");
                    List history = approvalStep.getApprovalHistory();
                    entry.setEntryIndex(approvalStep.getApprovalHistory().size());
                    history.add(entry);
                    //re-set on campaign
                    campaign.updateCampRefData(campaignDO);
                }
                
                // A failed deployment only logs the problem report; the loop continues with the
                // next copy.
                if (_deployEngine){
                    FlowInterface flow = campaign.getFlow();
                    ProblemReport pr = flow.markForDeployment(_ctxt.getSID());
                    if (pr != null && pr.hasProblems()) {
                        logMessage(getHelper().getResource("Utilities.DupDTCandTCS.duplicateCampaignDeployFailed.fmt.txt", newCampName));
                        logMessage(pr.getProblemsText());
                    } else {
                        logMessage(getHelper().getResource("Utilities.DupDTCandTCS.duplicateCampaignDeployed.fmt.txt", newCampName));
                    }
                    // The flow name is recorded only when deployment is on, whether or not marking
                    // for deployment reported problems.
                    if (_outputListFile != null){
                        String deployedFlowName = flow.getDeployedDSFlowName(_ctxt.getSID());
                        flowsCreated.add(deployedFlowName);
                    }
                }
                String newCampaignId = campaign.getCampaignId();    
                newCampIds.add(newCampaignId);
            }
            
            // Sets are named tcs_1 to tcs_M, placed in the output folder and each given the full
            // list of copy ids; the same list is used as the priority order, so priority follows
            // copy creation order.
            for (int i = 0; i < _tcsCount; i++) {
                String newTCSName = "tcs_" + Integer.toString(i + 1);
                TreatmentCampaignSetDO tcsDO = _ctxt.getTcsMgr().create(_ctxt.getSID());
                tcsDO.setName(newTCSName);
                tcsDO.setFolder(outputFolderDO);
                tcsDO.setCampaignsReferenced(newCampIds);
                tcsDO.setCampaignsReferencedPriority(newCampIds);
                _ctxt.getTcsMgr().save(_ctxt.getSID(), tcsDO);
                // The set is reloaded by id after saving and made writable before it is deployed
                // and released.
                tcsDO = _ctxt.getTcsMgr().load(_ctxt.getSID(), tcsDO.getId(), true, false);
                tcsDO.setReadOnly(false);
                logMessage(getHelper().getResource("Utilities.DupDTCandTCS.tcsCreated.fmt.txt", newTCSName));
                if (_deployEngine){
                    ProblemReport pr = _ctxt.getTcsMgr().deploy(_ctxt.getSID(), tcsDO);
                    if (pr != null && pr.hasProblems()) {
                        logMessage(getHelper().getResource("Utilities.DupDTCandTCS.tcsDeployFailed.fmt.txt", newTCSName));
                        logMessage(pr.getProblemsText());
                    } else {
                        logMessage(getHelper().getResource("Utilities.DupDTCandTCS.tcsDeployed.fmt.txt", newTCSName));
                    }                    
                }
                
                
                // Releases the set by id on every pass, whether or not it was deployed.
                _ctxt.getTcsMgr().release(_ctxt.getSID(), tcsDO.getId());
                
                if (_outputListFile != null){
                    // The recorded name joins the set name and id with "_TS_", e.g. tcs_1 with id
                    // 42 gives "tcs_1_TS_42". Unlike campaign flows, it is recorded even without
                    // -deployEngine.
                    String deployedFlowName = tcsDO.getName() + "_TS_"+ tcsDO.getId();
                     flowsCreated.add(deployedFlowName);
                }
                  
            }
            // Writes one name per line, each ended by '\n' and encoded with the platform default
            // charset, replacing any existing file. An I/O failure is logged and the run still
            // reports completion.
            if (_outputListFile != null){
                try {
                    FileOutputStream out = new FileOutputStream(_outputListFile);
                    try {
                       for (String outputFlow: flowsCreated){
                           String temp = outputFlow + '\n';
                           byte[] bytes = temp.getBytes();
                           out.write(bytes);
                       }
                    } finally {
                       out.close();
                    }
                } catch (IOException ioe) {
                    logMessage(getHelper().getResource("Utilities.DupDTCandTCS.outputFileCreationFailed.txt"));
                    logException(ioe);
                }
            }
          
            logMessage(getHelper().getResource("Utilities.DupDTCandTCS.processCompleted.txt"));


        } catch (RemoteException re) {
            logMessage(getHelper().getResource("Utilities.DupDTCandTCS.lostConnection.txt"));
            logException(re);
        } finally {
            if (_ctxt != null) {
                _ctxt.disconnect();
            }
        } // Disconnect

    }

    /**
     * The bootstrap must be registered with ExecutionContext before the context is created and
     * connected. Any failure is logged and rethrown wrapped in an ApplicationException.
     */
    protected ExecutionContext createInitialContext() throws ApplicationException {
        try {
            Utilities.logMessage(getHelper().getResource("Utilities.Connection.inprogress.txt"));
            bootstrap = CIServiceFactoryBootstrap.bootstrap(_userid, _password, _domain);
            ExecutionContext.setCIServiceFactoryBootstrap(bootstrap);
            ExecutionContext ctxt = new ExecutionContext();
            ctxt.connect(_userid, _password);
            return ctxt;

        } catch (Exception e) {
            logError(getHelper().getResource("Utilities.Connection.failed.txt"));
            throw new ApplicationException(e);
        }

    }

    /**
     * Lazily creates the resource helper once and reuses it for every message.
     */
    private UtilResources getHelper() {
        if (null == _helper) {
            _helper = new UtilResources();
        }
        return _helper;
    }

    /**
     * Returns null when no decision treatment campaign in the folder matches or when an
     * ApplicationException occurs, and the constructor then stops. A RemoteException propagates to
     * the caller.
     */
    private CampaignInterface loadTemplate(String name, String fullFolderName) throws RemoteException {

        try {
            //load the template campaign
            FolderDO folderDO = new FolderDO(fullFolderName);
            List<CampaignConciseInfoDO> campConcises = _ctxt.getCampMgr().getCampaignsConciseInfo(_ctxt.getSID(), folderDO,
                    null, "decisionTreatmentCampaign", true);
            String campId = null;
            // Matching compares against _templateName; if several campaigns share that name, the
            // last one in the list wins.
            for (CampaignConciseInfoDO campConcise : campConcises) {
                if (campConcise.getName().equals(_templateName)) {
                    campId = campConcise.getId();
                }

            }
            if (campId == null) {
                logMessage(getHelper().getResource("Utilities.DupDTCandTCS.templateCampaignMissing.txt"));
                return null;
            }

            // Loads the full campaign by the id found above, from the same folder.
            CampaignInterface campaign = _ctxt.getCampMgr().loadCampaign(_ctxt.getSID(), campId, folderDO, true);
            logMessage(getHelper().getResource("Utilities.DupDTCandTCS.templateCampaignLoaded.txt"));

            return campaign;
        } catch (ApplicationException ae) {
            logMessage(getHelper().getResource("Utilities.DupDTCandTCS.unableToLoadTemplateCampaign.fmt.txt", name, fullFolderName));
            logException(ae);
            return null;
        }

    }

    @Override
    protected void parseArgs(String args[]) {
        super.parseArgs(args);

        for (int i = 0; i < args.length; i++) {

            String arg = args[i];

            if (arg.toLowerCase().equals("-bcname")) {
                // An option that needs a value but ends the array stops parsing, and its field
                // stays null; the constructor's checks then report it as missing.
                if (++i >= args.length) break;
                _bcName = args[i];
            } else if (arg.toLowerCase().equals("-templatefoldername")) {
                if (++i >= args.length) break;
                _templateFolderName = args[i];
            } else if (arg.toLowerCase().equals("-templatename")) {
                if (++i >= args.length) break;
                _templateName = args[i];
            } else if (arg.toLowerCase().equals("-outputfoldername")) {
                if (++i >= args.length) break;
                _outputFolderName = args[i];
            } else if (arg.toLowerCase().equals("-count")) {
                // -count supplies the number of campaign copies, not the number of sets.
                if (++i >= args.length) break;
                _dtcCountStr = args[i];
            } else if (arg.toLowerCase().equals("-tcscount")) {
                if (++i >= args.length) break;
                _tcsCountStr = args[i];
            } else if (arg.toLowerCase().equals("-deployengine")) {
                _deployEngine = true;
            } else if (arg.toLowerCase().equals("-approve")) {
                _approve = true;
            } else if (arg.toLowerCase().equals("-outputlistfile")) {
                if (++i >= args.length) break;
                _outputListFile = args[i];
            } 
        }
    }
    


}
