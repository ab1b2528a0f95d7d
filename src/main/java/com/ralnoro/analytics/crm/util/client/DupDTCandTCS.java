/*
 * Copies one decision treatment campaign template a requested number of times into an output
 * folder, optionally approving and deploying each copy. It then creates a requested number of
 * treatment campaign sets, each referencing all the copies. The constructor does all the work in
 * order: parseArgs fills the fields, the required-argument checks log and return early,
 * createInitialContext connects, the business context is switched, loadTemplate finds the
 * template, and the output folder path is created level by level. Flow names of copies and sets
 * collect in one list, which is written one per line to the optional output list file.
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
 * Supports duplication of a Decision Treatment Campaign (DTC) and creation of
 * Treatment Campaign Sets (TCS) referencing the duplicates.
 *
 * Note: All campaigns are created under a single folder.
 */
public class DupDTCandTCS extends Utilities
{
    /**
     * CI Service Factory Bootstrap
     */
    private CIServiceFactoryBootstrap bootstrap = null;
    /**
     * Set by createInitialContext and null until then, which is how the finally block decides
     * whether to disconnect.
     */
    private ExecutionContext _ctxt;
    /**
     * Created lazily by getHelper.
     */
    private UtilResources _helper = null;

    // Command line parameters
    private String _bcName;
    private String _templateFolderName;
    private String _templateName;
    private String _outputFolderName;
    /**
     * Raw value of -count, parsed into _dtcCount by the constructor and rejected unless positive.
     */
    private String _dtcCountStr;
    private int _dtcCount;
    /**
     * Raw value of -tcscount, parsed into _tcsCount by the constructor and rejected unless
     * positive.
     */
    private String _tcsCountStr;
    private int _tcsCount;
    /**
     * Set by -deployengine. Either this flag or _deployBatch triggers mark-and-deploy of every
     * copy and every set.
     */
    private boolean _deployEngine;
    private boolean _deployBatch;
    /**
     * Set by -approve; adds a completed approval entry to each copy.
     */
    private boolean _approve;
    /**
     * Path from -outputlistfile. While it is null, no flow names are collected and no file is
     * written.
     */
    private String _outputListFile;

    /**
     * @param args view {@link #parseArgs(String[])}
     * @throws ApplicationException
     */
    public DupDTCandTCS(String[] args) throws ApplicationException
    {
        // _userid, _password and _domain come from the base class parsing called inside parseArgs.
        parseArgs(args);

        try
        {
            // Required arguments
            if (_userid == null) {
                // The checks run in a fixed order and return at the first missing argument, so one
                // run reports only one missing argument, followed by the syntax text.
                logMessage(getHelper().getResource("Utilities.DupDTCandTCS.useridArgMissing.txt"));
                logMessage(getHelper().getResource("Utilities.DupDTCandTCS.syntax.txt"));
                return;
            } else if (_password == null) {
                logMessage(getHelper().getResource("Utilities.DupDTCandTCS.passwordArgMissing.txt"));
                logMessage(getHelper().getResource("Utilities.DupDTCandTCS.syntax.txt"));
                return;
            } else if (_domain == null) {
                logMessage(getHelper().getResource("Utilities.DupDTCandTCS.domainArgMissing.txt"));
                logMessage(getHelper().getResource("Utilities.DupDTCandTCS.syntax.txt"));
                return;
            } else if (_bcName == null) {
                logMessage(getHelper().getResource("Utilities.DupDTCandTCS.bcNameArgMissing.txt"));
                logMessage(getHelper().getResource("Utilities.DupDTCandTCS.syntax.txt"));
                return;
            } else if (_templateFolderName == null) {
                logMessage(getHelper().getResource("Utilities.DupDTCandTCS.templateFolderNameArgMissing.txt"));
                logMessage(getHelper().getResource("Utilities.DupDTCandTCS.syntax.txt"));
                return;
            } else if (_templateName == null) {
                logMessage(getHelper().getResource("Utilities.DupDTCandTCS.templateNameArgMissing.txt"));
                logMessage(getHelper().getResource("Utilities.DupDTCandTCS.syntax.txt"));
                return;
            } else if (_outputFolderName == null) {
                logMessage(getHelper().getResource("Utilities.DupDTCandTCS.outputFolderNameArgMissing.txt"));
                logMessage(getHelper().getResource("Utilities.DupDTCandTCS.syntax.txt"));
                return;
            } else if (_dtcCountStr == null) {
                logMessage(getHelper().getResource("Utilities.DupDTCandTCS.dtcCountArgMissing.txt"));
                logMessage(getHelper().getResource("Utilities.DupDTCandTCS.syntax.txt"));
                return;
            } else {
                try {
                    // "12" gives 12. "0" or "-3" fail the positive check, and "abc" throws
                    // NumberFormatException; both lead to the same invalid-argument message.
                    _dtcCount = Integer.parseInt(_dtcCountStr);
                    if (_dtcCount <= 0) {
                        logMessage(getHelper().getResource("Utilities.DupDTCandTCS.dtcCountInvalidArg.txt"));
                        logMessage(getHelper().getResource("Utilities.DupDTCandTCS.syntax.txt"));
                        return;
                    }
                } catch (NumberFormatException e) {
                    logMessage(getHelper().getResource("Utilities.DupDTCandTCS.dtcCountInvalidArg.txt"));
                    logMessage(getHelper().getResource("Utilities.DupDTCandTCS.syntax.txt"));
                    return;
                }
            }
            // Reached only after the campaign count passed, because every failure branch above
            // returns.
            if (_tcsCountStr == null) {
                logMessage(getHelper().getResource("Utilities.DupDTCandTCS.tcsCountArgMissing.txt"));
                logMessage(getHelper().getResource("Utilities.DupDTCandTCS.syntax.txt"));
                return;
            } else {
                try {
                    _tcsCount = Integer.parseInt(_tcsCountStr);
                    if (_tcsCount <= 0) {
                        logMessage(getHelper().getResource("Utilities.DupDTCandTCS.tcsCountInvalidArg.txt"));
                        logMessage(getHelper().getResource("Utilities.DupDTCandTCS.syntax.txt"));
                        return;
                    }
                } catch (NumberFormatException e) {
                    logMessage(getHelper().getResource("Utilities.DupDTCandTCS.tcsCountInvalidArg.txt"));
                    logMessage(getHelper().getResource("Utilities.DupDTCandTCS.syntax.txt"));
                    return;
                }
            }

            // Connects only once all arguments are valid. A failure here throws
            // ApplicationException out of the constructor, and the finally block sees a null
            // _ctxt.
            _ctxt = createInitialContext();
            Utilities.logMessage(getHelper().getResource("Utilities.Connection.ok.txt"));

            // Process arguments
            FolderDO rootDataFolder = null;
            try {
                BusinessContextDO bcDO = _ctxt.getBusinessContextMgr().getBusinessContextByName(_ctxt.getSID(), _bcName);
                if (bcDO == null) {
                    logMessage(getHelper().getResource("Utilities.DupDTCandTCS.bcNotFound.fmt.txt", _bcName));
                    return;
                } else {
                    // The session switches into the business context before any folder or campaign
                    // work, so the later calls act inside it.
                    _ctxt.getSecMgr().switchBusinessContext(_ctxt.getSID(), bcDO.getId());
                    rootDataFolder = bcDO.getRootDataFolder();
                    logMessage(getHelper().getResource("Utilities.DupDTCandTCS.usingBC.fmt.txt", _bcName));
                }
            } catch (ApplicationException e) {
                // rootDataFolder is assigned only after the switch returns, so null means the
                // lookup or the switch threw. Either way the run stops.
                if (rootDataFolder == null) // we tried to drill into the bc and failed
                    logMessage(getHelper().getResource("Utilities.DupDTCandTCS.switchBCFailed.fmt.txt", _bcName));
                return;
            }

            // The template path is the root data folder path plus a backslash and
            // -templatefoldername, e.g. root R and "Templates" give R + "\Templates". loadTemplate
            // logs its own reason before returning null.
            CampaignInterface campaign = loadTemplate(_templateName, rootDataFolder.getFullPathName() + "\\" + _templateFolderName);
            if (campaign == null)
                return;

            // Create the output folder and each of its parent levels
            String[] pathParts = null;
            // Backslash wins: a name containing any backslash is split only on backslashes,
            // otherwise on forward slashes, otherwise it is used whole. The regex "\\\\" matches
            // one literal backslash.
            if (_outputFolderName.indexOf("\\") != -1) {
                pathParts = _outputFolderName.split("\\\\");
            } else if (_outputFolderName.indexOf("/") != -1) {
                pathParts = _outputFolderName.split("/");
            } else {
                pathParts = new String[1];
                pathParts[0] = _outputFolderName;
            }

            // For parts a, b, c this creates a under the root, b under root\a, and c under
            // root\a\b. Each parent path is rebuilt from the leading parts.
            for (int i = 0; i < pathParts.length; i++) {
                StringBuffer sb = new StringBuffer(rootDataFolder.getFullPathName());
                for (int j = 0; j < i; j++)
                    sb.append("\\").append(pathParts[j]);
                _ctxt.getConfigMgr().createFolder(_ctxt.getSID(), new FolderDO(sb.toString()), new FolderDO(pathParts[i]));
            }

            // Flow names in creation order: copies first, then sets.
            List<String> flowsCreated = new ArrayList<String>();

            // Duplicate template campaign
            FolderDO outputFolderDO = new FolderDO(rootDataFolder.getFullPathName() + "\\" + _outputFolderName);
            // IDs of all copies in order; every set created below references the whole list.
            List<String> newCampIds = new ArrayList<String>();
            for (int i = 0; i < _dtcCount; i++) {
                // Names take a 1-based suffix: template "T" with count 3 gives T_1, T_2, T_3.
                String newCampName = _templateName + "_" + Integer.toString(i + 1);
                // saveCampaignAs is called again on the same campaign object for each copy. The
                // code reads getCampRefData, getFlow and getCampaignId after each save as
                // belonging to the copy just saved.
                campaign.saveCampaignAs(newCampName, outputFolderDO);
                logMessage(getHelper().getResource("Utilities.DupDTCandTCS.duplicateCampaignCreated.fmt.txt", newCampName));

                CampaignDO campaignDO = campaign.getCampRefData();
                if (_approve) {
                    ApprovalStepDO approvalStep = campaignDO.getApprovalStep();

                    // Add a new entry
                    ApprovalEntryDO entry = new ApprovalEntryDO(_userid, "approvalComplete", "");
                    // The history list is appended in place. The entry index is the size before
                    // the add, so the first entry gets 0. updateCampRefData then stores the
                    // changed data object.
                    List history = approvalStep.getApprovalHistory();
                    entry.setEntryIndex(approvalStep.getApprovalHistory().size());
                    history.add(entry);
                    campaign.updateCampRefData(campaignDO);
                }
                if (_deployEngine || _deployBatch) {
                    // Markup and deploy
                    FlowInterface flow = campaign.getFlow();
                    // Both flags go to one call, which marks the flow for engine deployment, batch
                    // deployment, or both.
                    ProblemReport pr = flow.markForDeployment(_ctxt.getSID(), _deployEngine, _deployBatch);
                    // A null report counts as success. Problems are logged, and the loop moves on
                    // to the next copy.
                    if ((pr != null) && pr.hasProblems()) {
                        logMessage(getHelper().getResource("Utilities.DupDTCandTCS.duplicateCampaignDeployFailed.fmt.txt", newCampName));
                        logMessage(pr.getProblemsText());
                    } else {
                        logMessage(getHelper().getResource("Utilities.DupDTCandTCS.duplicateCampaignDeployed.fmt.txt", newCampName));
                    }

                    // Collected even when deployment reported problems. Copies contribute names
                    // only when a deploy flag is set.
                    if (_outputListFile != null) {
                        // Output the deployed DS flow name, not the campaignID
                        String deployedFlowName = flow.getDeployedDSFlowName(_ctxt.getSID());
                        flowsCreated.add(deployedFlowName);
                    }
                }

                String newCampaignId = campaign.getCampaignId();
                newCampIds.add(newCampaignId);
            }

            // Create the tcs referencing the newly duplicated campaigns
            for (int i = 0; i < _tcsCount; i++) {
                // Set names are tcs_1 to tcs_N whatever the template is called. Each set gets the
                // same copy ID list as its referenced campaigns and as their priority order.
                String newTCSName = "tcs_" + Integer.toString(i + 1);

                // Each set goes through create, save, load, optional deploy and release in that
                // order.
                TreatmentCampaignSetDO tcsDO = _ctxt.getTcsMgr().create(_ctxt.getSID());
                tcsDO.setName(newTCSName);
                tcsDO.setFolder(outputFolderDO);
                tcsDO.setCampaignsReferenced(newCampIds);
                tcsDO.setCampaignsReferencedPriority(newCampIds);
                _ctxt.getTcsMgr().save(_ctxt.getSID(), tcsDO);

                // reload the saved tcs and clear its read-only flag
                tcsDO = _ctxt.getTcsMgr().load(_ctxt.getSID(), tcsDO.getId(), true, false);
                tcsDO.setReadOnly(false);

                logMessage(getHelper().getResource("Utilities.DupDTCandTCS.tcsCreated.fmt.txt", newTCSName));

                if (_deployEngine || _deployBatch) {
                    // Markup and deploy
                    ProblemReport pr = _ctxt.getTcsMgr().deploy(_ctxt.getSID(), tcsDO);
                    // As with copies, a null report is success, and problems are logged without
                    // stopping the loop.
                    if ((pr != null) && pr.hasProblems()) {
                        logMessage(getHelper().getResource("Utilities.DupDTCandTCS.tcsDeployFailed.fmt.txt", newTCSName));
                        logMessage(pr.getProblemsText());
                    } else {
                        logMessage(getHelper().getResource("Utilities.DupDTCandTCS.tcsDeployed.fmt.txt", newTCSName));
                    }
                }

                // Released once per set after the optional deploy.
                _ctxt.getTcsMgr().release(_ctxt.getSID(), tcsDO.getId());

                // Output the deployed DS flow name, not the campaignID
                if (_outputListFile != null) {
                    // Built from name and ID, e.g. tcs_1 with ID 42 gives "tcs_1_TS_42". Unlike
                    // copies, sets are listed even without a deploy flag.
                    String deployedFlowName = tcsDO.getName() + "_TS_" + tcsDO.getId();
                    flowsCreated.add(deployedFlowName);
                }
            }

            if (_outputListFile != null) {
                // Outputs generated list to the file specified (-outputlistfile flag)
                try {
                    // FileOutputStream truncates an existing file, so the list replaces any
                    // earlier content.
                    FileOutputStream out = new FileOutputStream(_outputListFile);
                    try {
                        for (String outputFlow : flowsCreated) {
                            String temp = outputFlow + '\n';
                            // Encoded with the platform default charset, one name per line ending
                            // in '\n'.
                            byte[] bytes = temp.getBytes();
                            out.write(bytes);
                        }
                    } finally {
                        out.close();
                    }
                } catch (IOException e) {
                    // A write failure is logged, and the run still reports completion.
                    logMessage(getHelper().getResource("Utilities.DupDTCandTCS.outputFileCreationFailed.txt")); // outputfile creation failed
                    logException(e);
                }
            }

            logMessage(getHelper().getResource("Utilities.DupDTCandTCS.processCompleted.txt"));
        } catch (RemoteException e) {
            // A RemoteException from any remote call ends the run with this message.
            // ApplicationException is not caught here and leaves the constructor.
            logMessage(getHelper().getResource("Utilities.DupDTCandTCS.lostConnection.txt"));
            logException(e);
        } finally {
            if (_ctxt != null) {
                _ctxt.disconnect();
            }
        }
    }

    /**
     * @return connected ExecutionContext
     * @throws ApplicationException
     */
    protected ExecutionContext createInitialContext() throws ApplicationException
    {
        // The bootstrap is set on ExecutionContext before the context is constructed and
        // connected. A failure in any of these steps is logged and rethrown wrapped in
        // ApplicationException.
        try {
            Utilities.logMessage(getHelper().getResource("Utilities.Connection.inprogress.txt"));
            this.bootstrap = CIServiceFactoryBootstrap.bootstrap(_userid, _password, _domain);
            ExecutionContext.setCIServiceFactoryBootstrap(this.bootstrap);
            ExecutionContext ctxt = new ExecutionContext();
            ctxt.connect(_userid, _password);
            return ctxt;
        } catch (Exception e) {
            logError(getHelper().getResource("Utilities.Connection.failed.txt"));
            throw new ApplicationException(e);
        }
    }

    /**
     * Creates the resource helper on first use; every message lookup goes through it.
     */
    private UtilResources getHelper()
    {
        if (null == _helper)
            _helper = new UtilResources();
        return _helper;
    }

    /**
     * Lists decision treatment campaigns in the folder and matches by _templateName, not by the
     * name parameter; the constructor passes the same value for both. Returns null when there is
     * no match or on ApplicationException. RemoteException propagates to the constructor's
     * handler.
     */
    private CampaignInterface loadTemplate(String name, String fullFolderName) throws RemoteException
    {
        try {
            CampaignInterface campaign = null;

            FolderDO folderDO = new FolderDO(fullFolderName);

            // Get ID for name
            List<CampaignConciseInfoDO> campConcises = _ctxt.getCampMgr().getCampaignsConciseInfo( //
                    _ctxt.getSID(), folderDO, null, "decisionTreatmentCampaign", true);
            String campId = null;
            // There is no break, so when several campaigns share the name, the last one listed
            // wins.
            for (CampaignConciseInfoDO campConcise : campConcises) {
                if (campConcise.getName().equals(_templateName)) {
                    campId = campConcise.getId();
                }
            }

            if (campId == null) {
                logMessage(getHelper().getResource("Utilities.DupDTCandTCS.templateCampaignMissing.txt"));
                return null;
            }

            // Load and return the campaign
            campaign = _ctxt.getCampMgr().loadCampaign(_ctxt.getSID(), campId, folderDO, true);

            logMessage(getHelper().getResource("Utilities.DupDTCandTCS.templateCampaignLoaded.txt"));
            return campaign;
        } catch (ApplicationException e) {
            logMessage(getHelper().getResource("Utilities.DupDTCandTCS.unableToLoadTemplateCampaign.fmt.txt", name, fullFolderName));
            logException(e);
        }

        return null;
    }

    /**
     * Parse the command line arguments.
     *
     * @param args the array of arguments to be parsed.
     */
    @Override
    protected void parseArgs(String[] args)
    {
        // Base parsing runs first. This loop then scans the same array for this tool's own
        // options.
        super.parseArgs(args);
        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            // Options match case-insensitively, and unknown arguments are skipped. Value options
            // consume the next element through ++i, so a value is never read as an option. A value
            // option at the end of the array throws ArrayIndexOutOfBoundsException. Flags can only
            // be turned on.
            if (arg.toLowerCase().equals("-bcname")) {
                _bcName = args[++i];
            } else if (arg.toLowerCase().equals("-templatefoldername")) {
                _templateFolderName = args[++i];
            } else if (arg.toLowerCase().equals("-templatename")) {
                _templateName = args[++i];
            } else if (arg.toLowerCase().equals("-outputfoldername")) {
                _outputFolderName = args[++i];
            } else if (arg.toLowerCase().equals("-count")) {
                _dtcCountStr = args[++i];
            } else if (arg.toLowerCase().equals("-tcscount")) {
                _tcsCountStr = args[++i];
            } else if (arg.toLowerCase().equals("-deployengine")) {
                _deployEngine = true;
            } else if (arg.toLowerCase().equals("-deploybatch")) {
                _deployBatch = true;
            } else if (arg.toLowerCase().equals("-approve")) {
                _approve = true;
            } else if (arg.toLowerCase().equals("-outputlistfile")) {
                _outputListFile = args[++i];
            }
        }
    }
}
