/*
 * Maintains the per-input-cell audience records (AudienceDO) of a communication or reply node and
 * renders them for reports. Each audience lives in the list held by the node's NodeDataDO, which
 * must be a CommunicationDO or a ReplyNodeDataDO, and is found by its input cell's node ID through
 * getAudienceDO. buildAudienceList creates an audience, checks its subject code, and obtains
 * package numbers and a package code either at once from MAConfigBean or later through callbacks
 * registered on the FlowContext SequenceCache. Other methods keep subjects, cell names, cell codes
 * and treatment lists in step with edits elsewhere, copy audiences on paste, and write audience,
 * arbitration, treatment and delivery-window rows into a NodeAttributeList.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.AERunnable;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentReferenceDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentTargetDeliveryTimeDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoBriefDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SortByDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.flow.inbound.IBCellNode;
import com.ralnoro.analytics.crm.flow.inbound.IBNode;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationGroupDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.flow.inbound.client.OfferArbitrationDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.ma.client.SequenceCache;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.HashValueGenerator;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.ci.services.common.config.AppConfigHolder;
import com.ralnoro.ci.services.common.util.DateUtil;
import com.ralnoro.ci.services.common.util.LocalDateTimeDTO;
import com.ralnoro.prompts.InvalidPromptValueException;
import com.ralnoro.prompts.PromptUtil;
import com.ralnoro.prompts.PromptValueNotFoundException;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * Holds no fields of its own: every method reaches the flow and node through the NodeHelper
 * accessors, and audience state is read from and written back to the node's NodeDataDO, so all
 * audience changes land in that shared node data.
 */
public class CommunicationHelper extends NodeHelper implements
        CommunicationInterface {

    /**
     * CommunicationHelper constructor
     * 
     * @param ciFlow
     *            The flow in which the node appears
     * @param ciNode
     *            The node for which this helper provides utility methods
     */
    public CommunicationHelper(CIFlow ciFlow, CINode ciNode) {
        super(ciFlow, ciNode);
    }

    /**
     * Build the audience list for the selected cell node.
     * 
     * @param cellNodeID
     *            The node ID for which the package data is to be set
     * @exception ApplicationException
     *                Thrown if the subject code is invalid.
     */
    @Override
    public void buildAudienceList(String cellNodeID)
            throws ApplicationException {
        // Passes false for the override, so a package code is generated only when the session's
        // business context auto-generates package codes, and only for campaigns that have
        // treatments.
        buildAudienceList(cellNodeID, false);
    }

    /**
     * Build the audience list for the selected cell node.
     * 
     * @param cellNodeID
     *            The node ID for which the package data is to be set
     * @param overrideManualCode
     *            Generate a package code even if the business context does not
     *            auto-generate package codes
     * @exception ApplicationException
     *                Thrown if the subject code is invalid.
     */

    @Override
    public void buildAudienceList(String cellNodeID, boolean overrideManualCode)
            throws ApplicationException {
        // The inputs are read first: the business context code may come back null, and
        // discoverSubjectCode throws if cellNodeID does not name a marketing or inbound cell, so
        // an invalid input cell aborts before any number is allocated or any audience is added.
        NodeDataDO nodeData = getCINode().getNodeDataDO();
        Long bcId = discoverBusinessContextCode();
        Long subjId = discoverSubjectCode(nodeData, cellNodeID);
        CampaignDO camp = this.getCIFlow().getCampaignDO();
        boolean treatmentsAvailable = camp.isTreatmentsAvailable();

        // Subject codes must be null or lie in 0..99: a subject code of 7 passes, while 100 or -1
        // throws here, before any package number is requested and before the audience joins the
        // list.
        if (!validate2DigitCode(subjId)) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Invalid subject code (");
            errMess.append(subjId);
            errMess.append(") - must be null or 2 digit integers");
            // Nothing on the node has been changed yet, so throwing here leaves the audience list
            // exactly as it was.
            throw new ApplicationException(errMess);
        }

        // A missing or negative business context code is not fatal: it is logged as a warning and
        // replaced by 0, so the audience is still built and carries business context ID 0.
        if (bcId == null || bcId < 0) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Invalid  business context code (");
            errMess.append(bcId);
            errMess.append(" - Tracking code will contain 00 for all communications in this business context.");
            getLog().warn(errMess);
            bcId = 0L;
        }
        final MAConfigBean maConfig = WebAppContext.getMAConfigBean();

        // The audience is filled in step by step and only joins the node's audience list at the
        // end, so an exception from any earlier step leaves that list unchanged.
        final AudienceDO ado = new AudienceDO();

        Long sk;
        // With no treatments in the campaign, the package from PackageDO.getNoTreatmentPackage is
        // attached; otherwise the audience keeps the package its constructor set up, and a package
        // code may be generated further down.
        if (!treatmentsAvailable) {
            ado.setPackageDO(PackageDO.getNoTreatmentPackage());
        }

        // Package numbering has two paths. Without a SequenceCache in FlowContext, the package
        // number and its occurrence numbers are taken from MAConfigBean right away. With one, the
        // need is registered and the callback assigns them later, so on return the audience may
        // not yet carry its package number.
        final SequenceCache sc = FlowContext.getSequenceCache();
        if (null == sc) {
            sk = WebAppContext.getMAConfigBean().getNextSK(FlowConst.SKPACKAGE,
                    getSID());
            // Occurrence numbers are refreshed straight after the package number, both drawn with
            // this helper's SID.
            ado.setPackageSurrogateKeyNbr(sk);
            AudienceDoSkHelper.updatePackageOccurrenceSKs(getSID(),
                    ado.getPackageDO());
        } else {
            // Requests one number for the package plus the count
            // AudienceDoSkHelper.getOccurrenceSKCount reports for the audience's package; if that
            // count is 3, four numbers are requested, the first going to the package and the rest
            // drawn by updatePackageOccurrenceSKs from the same cache.
            int needSKs = 1 + AudienceDoSkHelper
                    .getOccurrenceSKCount(ado.getPackageDO());
            sc.addNeededNumbers(FlowConst.SKPACKAGE, needSKs, new AERunnable() {
                @Override
                public void run() throws ApplicationException {
                    // Runs when the cache supplies the numbers; ado and sc are final, so the
                    // callback writes into the same audience object that is added to the node's
                    // list below.
                    Long sk = sc.getNextNumber(FlowConst.SKPACKAGE);
                    ado.setPackageSurrogateKeyNbr(sk);
                    AudienceDoSkHelper.updatePackageOccurrenceSKs(sc,
                            ado.getPackageDO());
                }
            });
        }

        // discoverSubjectCode has already thrown for an unknown or non-cell ID, so this reference
        // is non-null; the audience copies the cell's ID, name, code and description so later
        // lookups by input node ID find it.
        CINode upstreamCellNode = getCIFlow().getNodeReference(cellNodeID);
        ado.setNodeID(upstreamCellNode.getNodeID());
        ado.setNodeName(upstreamCellNode.getNodeName());
        ado.setCellCode(upstreamCellNode.getNodeCode());
        ado.setDescription(upstreamCellNode.getNodeDescription());
        ado.setBusinessContextID(bcId);
        ado.setSubjectID(subjId); // NOTE: May be NULL
        // Package codes are only considered for campaigns with treatments;
        // generatePkgCodeIfAutogen further requires auto-generation in the business context unless
        // overrideManualCode is true.
        if (treatmentsAvailable) {
            generatePkgCodeIfAutogen(ado, maConfig, overrideManualCode);
        }

        // Control group setup applies only when the input cell is a MarketingCellNode; inbound
        // cells skip it entirely.
        if (upstreamCellNode instanceof MarketingCellNode) {
            MarketingCellNode upstreamMKCell = (MarketingCellNode) upstreamCellNode;
            MarketingCellNodeDataDO mkNDDO = upstreamMKCell
                    .getMarketingCellNodeDataDO();
            ado.setControlGroupType(ControlGroupHelper
                    .getControlGroupType(mkNDDO));

            // 'nonVisual', 'parentProvided' and 'oldStyle' are the control group types that get
            // set up here; any other value returned by ControlGroupHelper.getControlGroupType
            // leaves the audience without this initialisation and update.
            if ("nonVisual".equals(ado.getControlGroupType())
                    || "parentProvided".equals(ado.getControlGroupType())
                    || "oldStyle".equals(ado.getControlGroupType())) {

                // Initialisation runs before the external update from the marketing cell data. The
                // node data is cast to CommunicationDO here, so this branch expects a
                // communication node rather than a reply node.
                ControlGroupHelper.initializeAudienceControlGroup(
                        getCINode().getBusinessContextDO(), getCINode()
                                .getCampaignDO(),
                        (CommunicationDO) getCINode().getNodeDataDO(), ado,
                        getCINode().getCIFlow(), getSID());
                ControlGroupHelper.updateExternalAudienceControlGroup(mkNDDO,
                        ado, getCINode().getCIFlow(), getSID(), null);
            }
        }
        // Dispatches on the node data type; see addToAudienceDOList for what happens with null or
        // unexpected node data.
        addToAudienceDOList(ado);

    }

    /**
     * NOTE: If the business context has no valid code, returns null
     * 
     * @throws ApplicationException
     */
    @Override
    public Long discoverBusinessContextCode() throws ApplicationException {
        // Returns null instead of throwing when the session's business context code is negative; 0
        // and above come back as a Long. Callers choose the fallback, as buildAudienceList does by
        // substituting 0.
        Long bizContextCode = null;
        int bcCode = getCIFlow().getMASession().getBusinessContext().getCode();
        if (bcCode < 0) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Unable to obtain code for business context ");
            errMess.append(getCIFlow().getMASession().getBusinessContext()
                    .getName());
            getLog().warn(errMess);
        } else {
            bizContextCode = new Long(bcCode);
        }

        return bizContextCode;
    }

    @Override
    public Long discoverSubjectCode(NodeDataDO nodeData, String nodeID)
            throws ApplicationException {
        Long subjCode = null;

        // The ID must name a MarketingCellNode or an IBCellNode; a missing node or any other node
        // kind is logged and thrown. nodeData is only consulted when the cell is an IBCellNode.
        CINode ciNode = getCIFlow().getNodeReference(nodeID);
        if ((ciNode == null)
                || ((!(ciNode instanceof MarketingCellNode)) && (!(ciNode instanceof IBCellNode)))) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Unable to obtain reference to node or node is not a valid marketing cell node");
            errMess.append(nodeID);
            errMess.append("trying to retrieve subject code in campaign ");
            errMess.append(getCIFlow().getName());
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }

        // Starts from the cell's output subject ID; for an inbound cell that ID is replaced by the
        // reply definition's subject ID when both the definition and its subject exist.
        String subjectID = ciNode.getOutputSubjectID();
        SubjectDO subjectDO = null;
        if (ciNode instanceof IBCellNode) {
            // Use the subject of the reply definition.
            ReplyNodeDataDO rnddo = (ReplyNodeDataDO) nodeData;
            ReplyDefinitionDO replyDefinition = rnddo.getDefinition();

            if (replyDefinition != null) {
                subjectDO = replyDefinition.getSubject();
                if (subjectDO != null) {
                    subjectID = subjectDO.getId();
                }
            }
        } else {
            // (ciNode instanceof MarketingCellNode) is true.
            DataPatternManagerInterface dpmi = FlowUtility
                    .getDataPatternManager(getCIFlow().getMAUser());
            try {
                subjectDO = dpmi.getSubject(getSID(), subjectID);
            } catch (RemoteException re) {
                StringBuffer errMess = new StringBuffer();
                errMess.append("Remote exception trying to retrieve subject code in flow ");
                errMess.append(getCIFlow().getName());
                getLog().error(errMess);
                throw new ApplicationException(errMess.toString(), re);
            }
        }

        // A negative code means the subject has no code set: a warning is logged and null
        // returned. Any code of 0 or more is returned as is, so 5 becomes 5L; values above 99 are
        // not rejected here but by validate2DigitCode in the callers.
        if (null != subjectDO) {
            int sc = subjectDO.getCode();
            if (sc < 0) {
                // "Code" attribute is NOT set
                StringBuffer errMess = new StringBuffer();
                errMess.append("Unable to obtain code for subject ");
                errMess.append(subjectID);
                getLog().warn(errMess);
            } else {
                subjCode = new Long(sc);
            }
        } else if (ciNode instanceof MACellNode) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Null subjectDO trying to retrieve subject code for node ");
            errMess.append(getNodeName());
            getLog().warn(errMess);
        }

        return subjCode;
    }

    @Override
    public void setAudienceSubject(String inputNodeID, Long subjectID,
            int occurrenceID) throws ApplicationException {
        // Unlike updateAudienceSubject, this also renews the package: after the range check and
        // audience lookup it takes a fresh package number straight from MAConfigBean, regenerates
        // the occurrence numbers and sets the first occurrence to publish. The FlowContext
        // SequenceCache is not used, so the numbers are in place before returning.
        if (!validate2DigitCode(subjectID)) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Invalid subject code (");
            errMess.append(subjectID);
            errMess.append(") - must be null or 2 digit integer");
            throw new ApplicationException(errMess);
        }

        // An unknown input node is an error here, unlike the lookup getters further down, which
        // return null.
        AudienceDO ado = getAudienceDO(inputNodeID);
        if (ado == null) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Unable to find audienceDO for input node '");
            errMess.append(inputNodeID);
            errMess.append("'");
            throw new ApplicationException(errMess);
        }

        ado.setSubjectID(subjectID);
        /* Set up new package and occurence SK and set occurrence to publish */
        Long sk = WebAppContext.getMAConfigBean().getNextSK(
                FlowConst.SKPACKAGE, getSID());
        ado.setPackageSurrogateKeyNbr(sk);
        AudienceDoSkHelper.updatePackageOccurrenceSKs(getSID(),
                ado.getPackageDO());
        // occurrenceID is stored without any range check against the audience's occurrences.
        ado.setFirstOccurrenceToPublish(occurrenceID);
    }

    /**
     * This method updates subject id without updating pkg sk
     * 
     * @param inputNodeID
     * @param subjectID
     * @throws ApplicationException
     */
    @Override
    public void updateAudienceSubject(String inputNodeID, Long subjectID)
            throws ApplicationException {
        // Same validation and lookup as setAudienceSubject, but only the subject changes; the
        // package and occurrence numbers stay as they were.
        if (!validate2DigitCode(subjectID)) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Invalid subject code (");
            errMess.append(subjectID);
            errMess.append(") - must be null or 2 digit integer");
            throw new ApplicationException(errMess);
        }

        AudienceDO ado = getAudienceDO(inputNodeID);
        if (ado == null) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Unable to find audienceDO for input node '");
            errMess.append(inputNodeID);
            errMess.append("'");
            throw new ApplicationException(errMess);
        }

        ado.setSubjectID(subjectID);
    }

    private void addToAudienceDOList(AudienceDO ado)
            throws ApplicationException {
        // A null NodeDataDO makes this a silent no-op, so the audience is not stored anywhere and
        // no error is raised; any class other than CommunicationDO or ReplyNodeDataDO is logged
        // and thrown.
        NodeDataDO nodeData = getCINode().getNodeDataDO();
        if (null != nodeData) {
            if (nodeData instanceof CommunicationDO) {
                ((CommunicationDO) nodeData).addToAudienceList(ado);
            } else if (nodeData instanceof ReplyNodeDataDO) {
                ((ReplyNodeDataDO) nodeData).addToAudienceList(ado);
            } else {
                StringBuffer errMess = new StringBuffer();
                errMess.append("Communication node has a NodeDataDO that isn't a communicationDO - it's a ");
                errMess.append(nodeData.getClass().getName());
                errMess.append(" in Flow ");
                errMess.append(getCIFlow().getFlowName());
                getLog().error(errMess);
                throw new ApplicationException(errMess);
            }
        }
    }

    /**
     * Needs a business context on the session; with none, nothing happens even when override is
     * true. Otherwise a code is assigned when the context auto-generates codes or override is set,
     * either at once through getNextPackageCode or later from one 'PackageNbr' number drawn from
     * the FlowContext SequenceCache and turned into a code by getPackageCode.
     */
    public void generatePkgCodeIfAutogen(final AudienceDO ado,
            final MAConfigBean maConfig, boolean override)
            throws ApplicationException {
        BusinessContextDO bcDO = getCIFlow().getMASession()
                .getBusinessContext();
        if (bcDO != null
                && (bcDO.isAutoGeneratePackageCodes() || override == true)) {
            final SequenceCache sc = FlowContext.getSequenceCache();
            if (null == sc) {
                ado.setPackageCode(maConfig.getNextPackageCode(getSID()));
            } else {
                sc.addNeededNumbers("PackageNbr", 1,
                        new AERunnable() {
                            @Override
                            public void run() throws ApplicationException {
                                long sk = sc
                                        .getNextNumber("PackageNbr");
                                ado.setPackageCode(maConfig.getPackageCode(
                                        getSID(), sk));
                                // The code arrives after buildAudienceList has returned, so the
                                // node state is recomputed and stored to reflect the newly
                                // assigned package code.
                                getCINode().setNodeState(
                                        getCINode().updateNodeState());
                            }
                        });
            }
        }
    }

    /**
     * @param ado
     * @throws ApplicationException
     */
    @Override
    public void generatePkgCode(final AudienceDO ado, final MAConfigBean maConfig)
            throws ApplicationException {
        // Differs from generatePkgCodeIfAutogen: there is no override, the number is drawn
        // synchronously from the flow's own sequence cache rather than FlowContext's, and the
        // audience's code is always overwritten, with null when the business context is absent or
        // does not auto-generate codes.
        String code = null;
        BusinessContextDO bcDO = getCIFlow().getMASession()
                .getBusinessContext();
        if (bcDO != null && bcDO.isAutoGeneratePackageCodes()) {
            long number = getCIFlow().getSequenceCache().getNextNumber(
                    "PackageNbr");
            code = maConfig.getPackageCode(getSID(), number);
        }
        ado.setPackageCode(code);
    }

    /**
     * @param cellNodeID
     *            The ID of the communication node for which the Package Code is
     *            required
     * @return The package code for the communication node's zeroth occurrence
     */
    @Override
    public String getPackageCode(String cellNodeID)
            throws ApplicationException {
        // Returns null when no audience matches the ID, rather than throwing.
        AudienceDO ado = getAudienceDO(cellNodeID);
        if (ado != null) {
            return ado.getPackageCode();
        } else {
            return null;
        }
    }

    /**
     * @param cellNodeID
     *            The ID of the cell node for which the treatments are required
     * @return The treatment list of the audience for the cell node
     */
    @Override
    public List getTreatmentCodeList(String cellNodeID)
            throws ApplicationException {
        // Linear search by input node ID; the first matching audience's treatment list is
        // returned, and null comes back for a null ID, a missing audience list or no match.
        if ((cellNodeID != null) && (getAudienceList() != null)) {
            Iterator iter = getAudienceList().iterator();
            while (iter.hasNext()) {
                AudienceDO audienceDO = (AudienceDO) iter.next();
                if (cellNodeID.equals(audienceDO.getNodeID())) {
                    return audienceDO.getTreatmentList();
                }
            }
        }
        return null;
    }

    /**
     * Returns the list of AudienceDO objects maintained at the Communication
     * NodeDataDO level. Handles both classes of NodeDataDO.
     * 
     * @return the list of AudienceDO objects maintained at the Communication
     *         NodeDataDO
     */
    private List getAudienceList() throws ApplicationException {
        // Null node data yields null, which every caller in this class treats as an empty audience
        // list; a NodeDataDO of any other class throws.
        List audienceList = null;
        NodeDataDO ciNodeDataDO = getCINode().getNodeDataDO();
        if (ciNodeDataDO != null) {
            if (ciNodeDataDO instanceof CommunicationDO) {
                audienceList = ((CommunicationDO) ciNodeDataDO)
                        .getAudienceList();
            } else if (ciNodeDataDO instanceof ReplyNodeDataDO) {
                audienceList = ((ReplyNodeDataDO) ciNodeDataDO)
                        .getAudienceList();
            } else {
                throw new ApplicationException(
                        "Invalid NodeDataDO class in CommunicationHelper.getAudienceList: "
                                + ciNodeDataDO.getClass().getName());
            }
        }
        return audienceList;
    }

    /**
     * Returns the targetTreatments list maintained at the Communication
     * NodeDataDO level. Handles both classes of NodeDataDO.
     * 
     * @return the list of TreatmentReferenceDO objects maintained at the
     *         Communication NodeDataDO
     */
    private List<TreatmentReferenceDO> getTreatmentsToDisplay()
            throws ApplicationException {
        // Same dispatch as getAudienceList but for the display references of target treatments;
        // null node data gives null, and handleTreatmentChangeInNodes then skips its first phase.
        List treatmentsToDisplay = null;
        NodeDataDO ciNodeDataDO = getCINode().getNodeDataDO();
        if (ciNodeDataDO != null) {
            if (ciNodeDataDO instanceof CommunicationDO) {
                treatmentsToDisplay = ((CommunicationDO) ciNodeDataDO)
                        .getTreatmentsToDisplay();
            } else if (ciNodeDataDO instanceof ReplyNodeDataDO) {
                treatmentsToDisplay = ((ReplyNodeDataDO) ciNodeDataDO)
                        .getTreatmentsToDisplay();
            } else {
                throw new ApplicationException(
                        "Invalid NodeDataDO class in CommunicationHelper.getTreatmentsToDisplay: "
                                + ciNodeDataDO.getClass().getName());
            }
        }
        return treatmentsToDisplay;
    }

    /**
     * @param nodeID
     *            The ID of the cell node for which the tracking code is
     *            required
     * @param occurrence
     *            The occurrence of the cell
     * @return The tracking code for the given occurrence
     */
    @Override
    public String getTrackingCode(String nodeID, int occurrence)
            throws ApplicationException {
        // Tracking codes are kept per occurrence by the AudienceDO; an unknown node ID gives null.
        AudienceDO ado = getAudienceDO(nodeID);
        if (ado != null)
            return ado.getTrackingCode(occurrence);

        return null;
    }

    /**
     * @param inputNodeID
     *            The ID of the communication node for which the Package Hash
     *            Value is required
     * @return The package hash value for the communication node's zeroth
     *         occurrence
     */
    @Override
    public String getPackageHashValue(String inputNodeID)
            throws ApplicationException {
        // No matching audience yields an empty string rather than null; otherwise the hash is
        // produced by HashValueGenerator from the whole AudienceDO.
        AudienceDO ado = getAudienceDO(inputNodeID);
        if (ado != null) {
            return HashValueGenerator.generatePackageHashValue(ado);
        }
        return "";
    }

    /**
     * Returns the AudienceDO for the indicated cellNodeId.
     * 
     * @param cellNodeID
     *            The node id (ie: input node ID) for which the AudienceDO
     *            object is required
     * @return The AudienceDO object
     */
    @Override
    public AudienceDO getAudienceDO(String cellNodeID)
            throws ApplicationException {
        // getAudienceList is evaluated twice, each time dispatching on the node data type again.
        // The first audience whose node ID equals the argument wins, so if two audiences shared an
        // input node ID the later one could not be reached through this lookup.
        if ((cellNodeID != null) && (getAudienceList() != null)) {
            Iterator iter = getAudienceList().iterator();
            while (iter.hasNext()) {
                AudienceDO audienceDO = (AudienceDO) iter.next();
                if (cellNodeID.equals(audienceDO.getNodeID())) {
                    return audienceDO;
                }
            }
        }
        return null;
    }

    /**
     * Returns the Package SK for the indicated occurrence of the cellNodeId.
     * 
     * @param cellNodeID
     *            The node id (ie: input node ID) for which the AudienceDO
     *            object is required
     * @param occurrence
     *            The occurrence of the cell upstream of the communication node
     * @return The Long Package SK value for the package
     */
    @Override
    public Long getCellPackageSk(String cellNodeID, int occurrence)
            throws ApplicationException {
        // Null when the cell has no audience; otherwise the package number the audience records
        // for that occurrence.
        AudienceDO ado = getAudienceDO(cellNodeID);
        if (ado != null) {
            return ado.getPackageSurrogateKeyNbr(occurrence);
        }
        return null;
    }

    /**
     * Returns whether the code is null or between 0 and 99. Used for
     * tracking, package and subject codes
     * 
     * @param code
     *            The code to be tested
     * @return Whether the code is null or between 0 and 99
     */
    private boolean validate2DigitCode(Long code) {
        // Accepts null and any value from 0 to 99 inclusive: 0 and 99 pass, while 100 and -1 fail.
        if (code != null) {
            long c = code.longValue();
            return ((c >= 0) && (c < 100));
        }
        // NOTE not validating the null case for this method
        return true;
    }

    /**
     * Adds the audience and nested treatment attributes to the supplied
     * NodeAttributeList.
     * 
     * @param nodeAttrs
     *            The NodeAttributeList object to which the attributes are to be
     *            added
     * @param audienceList
     *            The audience list for this communication node
     * @exception ApplicationException
     * @return The supplied NodeAttributeList object (for chaining purposes)
     */
    @Override
    public NodeAttributeList addAudienceAttributes(NodeAttributeList nodeAttrs,
            List audienceList) throws ApplicationException {
        // Passes false for diagramReport, so links are written as text and treatment campaign set
        // parameters and members are left out.
        return addAudienceAttributes(nodeAttrs, audienceList, false);
    }

    /**
     * Adds the audience and nested treatment attributes to the supplied
     * NodeAttributeList.
     * 
     * @param nodeAttrs
     *            The NodeAttributeList object to which the attributes are to be
     *            added
     * @param audienceList
     *            The audience list for this communication node
     * @param diagramReport
     *            True if generating content for HTMLDiagramReport
     * @exception ApplicationException
     * @return The supplied NodeAttributeList object (for chaining purposes)
     */
    @Override
    public NodeAttributeList addAudienceAttributes(NodeAttributeList nodeAttrs,
            List audienceList, boolean diagramReport)
            throws ApplicationException {
        // A null audience list adds nothing, not even the Packages heading. Rows use fixed indent
        // levels: the heading first, package code at 1, cell details at 2, control group at 3, and
        // treatments at 3 and 4.
        if (audienceList != null) {
            nodeAttrs.add(FlowResources
                    .getResource("MANodeDocReport.Packages.txt"), "", true);
            Iterator<AudienceDO> iter = audienceList.iterator();
            while (iter.hasNext()) {
                AudienceDO audience = iter.next();
                // The package code row appears only when getNodeType() returns 52; other node
                // types list packages without it.
                if (52 == getNodeType() ) {
                    nodeAttrs
                            .add(FlowResources
                                    .getResource("MANodeDocReport.PackageCode.txt"),
                                    audience.getPackageCode(), 1);
                }
                nodeAttrs.add(FlowResources
                        .getResource("MANodeDocReport.PackageCellName.txt"),
                        audience.getNodeName(), 2);

                nodeAttrs.add(FlowResources
                        .getResource("MANodeDocReport.PackageCellCode.txt"),
                        audience.getCellCode(), 2);

                // Counts are left out in RDM flows. A null actual package count is written as -1
                // so the row always carries a number.
                if (!isRDMFlow()) {
                    nodeAttrs
                            .add(FlowResources
                                    .getResource("MANodeDocReport.PackageLastRunCellCount.txt"),
                                    audience.getTotalCount(), 2);

                    long packageActualCount = audience.getPackageActualCount() == null ? -1
                            : audience.getPackageActualCount().longValue();
                    nodeAttrs
                            .add(FlowResources
                                    .getResource("MANodeDocReport.PackageActualCount.txt"),
                                    packageActualCount, 2);
                }
                // The control group block needs the group to be enabled and its type to be
                // anything other than 'notSupported'.
                if (audience.isControlGroupEnabled()
                        && !"notSupported"
                                .equals(audience.getControlGroupType())) {
                    nodeAttrs
                            .add(FlowResources
                                    .getResource("MANodeDocReport.AudienceControlGroup.txt"),
                                    "", 2);
                    nodeAttrs
                            .add(FlowResources
                                    .getResource("MANodeDocReport.AudienceControlGroupName.txt"),
                                    audience.getControlGroupName(), 3);
                    nodeAttrs.add(
                            FlowResources
                                    .getResource("MANodeDocReport.AudienceControlGroupCode.txt"),
                            audience.getControlGroupCode(), 3);

                    // Sizing type 0 reports a percentage: 15 is written as '15%', while a negative
                    // percentage is written as the bare number without the percent sign. Any other
                    // sizing type reports the count instead.
                    if (audience.getControlGroupSizingType() == 0) {
                        if ((audience.getControlGroupPercentage() >= 0)) {
                            nodeAttrs
                                    .add(FlowResources
                                            .getResource("MANodeDocReport.AudienceControlGroupSize.txt"),
                                            audience.getControlGroupPercentage()
                                                    + "%", 3);
                        } else {
                            nodeAttrs
                                    .add(FlowResources
                                            .getResource("MANodeDocReport.AudienceControlGroupSize.txt"),
                                            audience.getControlGroupPercentage(),
                                            3);
                        }
                    } else {
                        nodeAttrs
                                .add(FlowResources
                                        .getResource("MANodeDocReport.AudienceControlGroupSize.txt"),
                                        audience.getControlGroupCount(), 3);
                    }
                    nodeAttrs
                            .add(FlowResources
                                    .getResource("MANodeDocReport.AudienceControlGroupActualCount.txt"),
                                    audience.getControlGroupActualCount()
                                            .longValue(), 3);

                }
                // Arbitration rows need both an RDM flow and the application config 'CI'.
                // diagramReport is passed as includeTreatmentCampaignSetInfo, so set parameters
                // and member campaigns appear only in diagram reports.
                if (isRDMFlow() && "CI".equals(AppConfigHolder.getAppConfig())) {
                    nodeAttrs = addArbitrationAttributes(nodeAttrs, audience, 2,
                            diagramReport);
                    // Written as a boolean that is true when the staging priority is above 0.
                    if (52 == getNodeType() ) {
                     nodeAttrs
                                .add(FlowResources
                                        .getResource("MANodeDocReport.StagedTreatments.txt"),
                                        audience.getStagingPriority() > 0, 2);
                    }
                }
                // Treatments heading at level 2, followed by one block per treatment from
                // addTreatmentAttributes.
                nodeAttrs.add(FlowResources
                        .getResource("MANodeDocReport.Treatments.txt"), "", 2);
                nodeAttrs = addTreatmentAttributes(nodeAttrs, audience,
                        diagramReport);
            }
        }
        return nodeAttrs;
    }

    /**
     * Adds the arbitration and treatment campaign set attributes to the
     * supplied NodeAttributeList.
     * 
     * @param nodeAttrs
     *            The NodeAttributeList object to which the attributes are to be
     *            added
     * @param audience
     *            The audience for this communication node
     * @param level
     *            The indent level
     * @param includeTreatmentCampaignSetInfo
     *            Flag to indicate whether Treatment Campaign Set parameters
     *            and member campaigns should print here
     * @exception ApplicationException
     * @return The supplied NodeAttributeList object (for chaining purposes)
     */
    private NodeAttributeList addArbitrationAttributes(
            NodeAttributeList nodeAttrs, AudienceDO audience, int level,
            boolean includeTreatmentCampaignSetInfo)
            throws ApplicationException {
        // A maximum of -1 means no limit was set and the row is skipped. The arbitration method
        // heading is always written, with its details one level deeper.
        if (audience.getMaximumTreatments() != -1) {
            nodeAttrs
                    .add(FlowResources
                            .getResource("IBReplyNode.Arbitration.Maximum.txt"),
                            audience.getMaximumTreatments(), level);
        }
        nodeAttrs.add(
                FlowResources
                        .getResource("IBReplyNode.ArbitrationMethod.txt"), "",
                level);
        if (audience.hasArbitrationMethod()) {
            ArbitrationDO.Method method = audience.getArbitrationMethod();
            // SORT lists each criterion's variable name and sort order; criteria without a
            // variable reference are skipped. Any other method shows the arbitration process name
            // when one is set.
            if (method == ArbitrationDO.Method.SORT) {
                List<SortByDO> sortCriteria = audience
                        .getArbitrationSortCriteria();
                if (sortCriteria != null) {
                    Iterator<SortByDO> iter = sortCriteria.iterator();
                    while (iter.hasNext()) {
                        SortByDO sortByDO = iter.next();
                        VarRefDO varRefDO = sortByDO.getVarRef();
                        if (varRefDO != null) {
                            nodeAttrs
                                    .add(FlowResources
                                            .getResource("MANodeDocReport.SortVariable.txt"),
                                            varRefDO.getVarName(), level + 1);
                            nodeAttrs
                                    .add(FlowResources
                                            .getResource("MANodeDocReport.SortOrder.txt"),
                                            FlowUtility.convertValue(
                                                    "SortOrder.",
                                                    sortByDO.getSortOrder()),
                                            level + 1);
                        }
                    }
                }
            } else {
                ProcessDO process = audience.getArbitrationProcess();
                if (process != null) {
                    nodeAttrs
                            .add(FlowResources
                                    .getResource("IBReplyNode.ArbitrationProcessName.txt"),
                                    process.getName(), level + 1);
                }
            }
        }

        // Now the Treatment Campaign Set section
        nodeAttrs
                .add(FlowResources
                        .getResource("IBReplyNode.TreatmentCampaignSet.txt"),
                        "", level);
        // The set heading is always written; its name, priority and details follow only when an
        // arbitration group exists and its priority is not -1.
        ArbitrationGroupDO arbitrationGroup = audience
                .getArbitrationGroup();
        if ((arbitrationGroup != null) && (arbitrationGroup.getPriority() != -1)) {
            nodeAttrs
                    .add(FlowResources
                            .getResource("IBReplyNode.TreatmentCampaignSetName.txt"),
                            arbitrationGroup.getTreatmentCampaignSetName(),
                            level + 1);

            // Priority is not printed when all offers are arbitrated
            boolean showPriority = true;

            // Priority is hidden when the offer arbitration arbitrates ALL offers; a missing offer
            // arbitration or arbitration keeps it visible.
            OfferArbitrationDO offerArbitration = audience
                    .getOfferArbitrationDO();
            if (offerArbitration != null) {
                ArbitrationDO arbitration = offerArbitration.getArbitration();
                if ((arbitration != null)
                        && (arbitration.getArbitrate() == ArbitrationDO.Arbitrate.ALL)) {
                    showPriority = false;
                }
            }
            if (showPriority) {
                nodeAttrs
                        .add(FlowResources
                                .getResource("MANodeDocReport.Priority.txt"),
                                arbitrationGroup.getPriority(), level + 1);
            }

            // Each input variable is listed with name, identifier (empty when absent), type, value
            // and required flag, two levels below the Parameters heading.
            if (includeTreatmentCampaignSetInfo) {
                // Treatment Campaign Set Parameters
                int parametersLevel = level + 1;
                List<IBVariableDO> vars = arbitrationGroup
                        .getInputVariables();
                nodeAttrs
                        .add(FlowResources
                                .getResource("IBReplyNode.Parameters.txt"), "",
                                parametersLevel);
                Iterator<IBVariableDO> i = vars.iterator();
                while (i.hasNext()) {
                    IBVariableDO variable = i.next();
                    nodeAttrs.add(
                            FlowResources
                                    .getResource("IBVariable.Name.txt"),
                                    variable.getName(), parametersLevel + 1);
                    IdentifierDO identifier = variable.getIdentifier();
                    if (identifier != null) {
                        nodeAttrs
                                .add(FlowResources
                                        .getResource("IBVariable.Identifier.txt"),
                                        identifier.getName(),
                                        parametersLevel + 2);
                    } else {
                        nodeAttrs
                                .add(FlowResources
                                        .getResource("IBVariable.Identifier.txt"),
                                        "", parametersLevel + 2);
                    }
                    String type = FlowUtility.getVariableType(variable
                            .getType());
                    nodeAttrs.add(FlowResources
                            .getResource("IBVariable.Type.txt"), type, parametersLevel + 2);
                    nodeAttrs.add(
                            FlowResources
                                    .getResource("IBVariable.Value.txt"),
                            variable.getValue(), parametersLevel + 2);
                    nodeAttrs.add(
                            FlowResources
                                    .getResource("IBVariable.Required.txt"),
                            variable.isRequired(), parametersLevel + 2);
                }

                // Treatment Campaign Set campaign members
                TreatmentCampaignSet tcsBean = WebAppContext
                        .getCiTreatmentCampaignSet();
                int campaignLevel = level + 1;
                if (tcsBean != null) {
                    String id = arbitrationGroup
                            .getTreatmentCampaignSetID();
                    if ((id != null) && (id.length() > 0)) {
                        TreatmentCampaignSetDO tcsDO = tcsBean.load(getSID(),
                                id, true, false);
                        if (tcsDO != null) {
                            List<CampaignConciseInfoDO> members = tcsBean
                                    .getMemberCampaigns(getSID(), tcsDO);
                            if (members != null) {
                                nodeAttrs
                                        .add(FlowResources
                                                .getResource("IBReplyNode.Campaigns.txt"),
                                                "", campaignLevel);
                                for (CampaignConciseInfoDO campaign : members) {
                                    nodeAttrs
                                            .add(FlowResources
                                                    .getResource("IBReplyNode.Campaigns.Name.txt"),
                                                    campaign.getName(),
                                                    campaignLevel + 1);
                                    nodeAttrs
                                            .add(FlowResources
                                                    .getResource("IBReplyNode.Campaigns.Folder.txt"),
                                                    campaign.getFolderDO()
                                                            .getFullPathName(),
                                                    campaignLevel + 1);
                                }
                            }
                        }
                    }
                }
            }
        }

        return nodeAttrs;
    }

    /**
     * Removes the AudienceDO for the matching inputNodeID if it is in the
     * audienceList. Also deletes the control group name for the deleted
     * audience.
     * 
     * @param inputNodeID
     *            The node id of the parent cell whose audience info is to be
     *            removed
     * @param audienceList
     *            The current audience list prior to removing the item for the
     *            referenced inputNodeID
     * @throws ApplicationException
     *             Thrown if underlying services fail
     */
    @Override
    public void removeFromAudienceList(String inputNodeID, List audienceList)
            throws ApplicationException {
        // An input node equal to the flow's head node is ignored, leaving the list and node data
        // untouched.
        if (inputNodeID.equals(getCIFlow().getHeadNodeID())) {
            return;
        }
        if (audienceList != null) {
            Iterator iter = audienceList.iterator();
            AudienceDO adoToKill = null;

            // Only the first audience with a matching node ID is removed. Its control group name
            // is removed from the flow's name generator, when the flow has one, before the
            // audience leaves the list.
            while (iter.hasNext()) {
                AudienceDO ado = (AudienceDO) iter.next();
                if (ado.getNodeID().equals(inputNodeID)) {
                    adoToKill = ado;
                    break;
                }
            }
            if (adoToKill != null) {
                if (getCIFlow().getAudienceControlGroupNameGenerator() != null) {
                    getCIFlow()
                            .getAudienceControlGroupNameGenerator()
                            .removeControlGroupName(
                                    adoToKill.getControlGroupName());
                }
                audienceList.remove(adoToKill);
            }
            // The list is written back to the node data even when nothing was removed; node data
            // of other classes is not updated.
            NodeDataDO nodeData = getCINode().getNodeDataDO();
            if (nodeData != null) {
                if (nodeData instanceof CommunicationDO) {
                    ((CommunicationDO) nodeData).setAudienceList(audienceList);
                } else if (nodeData instanceof ReplyNodeDataDO) {
                    ((ReplyNodeDataDO) nodeData).setAudienceList(audienceList);
                }
            }
        } else {
            // A null list is not an error; it is only logged, and only when warnings are enabled.
            if (getLog().isWarnEnabled()) {
                StringBuffer errMess = new StringBuffer();
                errMess.append("Node ");
                errMess.append(getNodeName());
                errMess.append(" had no audience list when trying to remove input node ");
                errMess.append(inputNodeID);
                errMess.append(" in campaign ");
                errMess.append(getCIFlow().getFlowName());
                getLog().warn(errMess);
            }
        }
    }

    /**
     * Updates the audience info for the selected node: Cell code is updated
     * 
     * @param cellNodeID
     *            The node ID for which the audience data is to be updated
     * @param cellCode
     *            The cell code of the caller. Cell Code of the calling node
     * @exception ApplicationException
     */
    @Override
    public void updateCellCode(String cellNodeID, String cellCode)
            throws ApplicationException {
        // A null ID or an unknown audience is a no-op; only the cell code is changed.
        if (cellNodeID == null) {
            return;
        }
        AudienceDO audienceDO = getAudienceDO(cellNodeID);
        if (audienceDO != null) {
            audienceDO.setCellCode(cellCode);
        }
    }

    /**
     * Updates the cross-node unique attributes of node from the input cells.
     * 
     * @exception ApplicationException
     *                Thrown if an input cell cannot be found
     */
    @Override
    public void updateUniqueCrossNodeValues() throws ApplicationException {
        // Each audience is re-read against the flow by its stored node ID and takes that node's
        // current code and ID. A node missing from the flow throws, leaving audiences earlier in
        // the list already updated.
        if (getAudienceList() != null) {
            Iterator adoIter = getAudienceList().iterator();
            while (adoIter.hasNext()) {
                // iterate over audiences
                AudienceDO ado = (AudienceDO) adoIter.next();
                CINode inputNode = getCIFlow().getNodeReference(
                        ado.getNodeID());
                if (inputNode == null) {
                    StringBuffer errMess = new StringBuffer(120);
                    errMess.append("Unable to find input cell ");
                    errMess.append(ado.getNodeName());
                    errMess.append(" when updating cell codes on saveAs in campaign/diagram ");
                    errMess.append(getCIFlow().getName());
                    getLog().error(errMess);
                    throw new ApplicationException(errMess);
                }
                ado.setCellCode(inputNode.getNodeCode());
                ado.setNodeID(inputNode.getNodeID());
            }
        }
    }

    /**
     * Only the first audience for the input cell is updated: its node name comes from the
     * marketing cell data and ControlGroupHelper refreshes its control group name; the loop stops
     * after that audience.
     */
    @Override
    public void updateAudienceCellNames(String inputCellNodeID,
            MarketingCellNodeDataDO marketingCellNodeDataDO,
            List<AudienceDO> audienceList, BusinessContextDO bcDO)
            throws ApplicationException {
        if (audienceList != null) {
            String inputCellNodeName = marketingCellNodeDataDO.getNodeName();
            Iterator audienceIter = audienceList.iterator();
            AudienceDO ado;
            while (audienceIter.hasNext()) {
                ado = (AudienceDO) audienceIter.next();
                if (ado.getNodeID().equals(inputCellNodeID)) {
                    ado.setNodeName(inputCellNodeName);
                    ado = ControlGroupHelper.updateControlGroupName(ado,
                            marketingCellNodeDataDO, getCIFlow(), bcDO);
                    break;
                }
            }
        }
    }

    /**
     * Like updateAudienceCellNames, but also copies the cell code and has ControlGroupHelper
     * refresh the control group code rather than the name.
     */
    @Override
    public void updateAudienceCellCodes(String inputCellNodeID,
            MarketingCellNodeDataDO marketingCellNodeDataDO,
            List<AudienceDO> audienceList, BusinessContextDO bcDO)
            throws ApplicationException {
        if (audienceList != null) {
            String inputCellNodeName = marketingCellNodeDataDO.getNodeName();
            String inputCellCode = marketingCellNodeDataDO.getCode();
            Iterator audienceIter = audienceList.iterator();
            AudienceDO ado;
            while (audienceIter.hasNext()) {
                ado = (AudienceDO) audienceIter.next();
                if (ado.getNodeID().equals(inputCellNodeID)) {
                    ado.setNodeName(inputCellNodeName);
                    ado.setCellCode(inputCellCode);
                    ado = ControlGroupHelper.updateControlGroupCode(ado,
                            marketingCellNodeDataDO, getCIFlow(), bcDO);
                    break;
                }
            }
        }
    }

    /**
     * Updates the audience info for the selected node: names are updated.
     * 
     * @param nodeID
     *            The node ID for which the audience name is to be updated
     * @param nodeName
     *            The new node name
     * @param audienceList
     *            The audience list to be updated for the indicated node
     * @exception ApplicationException
     */
    @Override
    public void updateInboundAudienceCellNames(String nodeID, String nodeName,
            List audienceList) throws ApplicationException {
        // Inbound variant: sets the node name of the first matching audience and stops; a null
        // list is ignored.
        if (audienceList != null) {
            Iterator iter = audienceList.iterator();
            AudienceDO ado;
            while (iter.hasNext()) {
                ado = (AudienceDO) iter.next();
                if (ado.getNodeID().equals(nodeID)) {
                    ado.setNodeName(nodeName);
                    getCIFlow().getAudienceControlGroupNameGenerator();
                    break;
                }
            }
        }
    }

    /**
     * Updates the treatments in node data structure and all audience lists when
     * a treatment is replaced/removed or name/desc/custom details changed.
     * 
     * @param newTreatmentDO
     *            The replacement treatment, or null if the treatment was
     *            removed
     * @param origTreatmentDO
     *            The previous treatment
     * @throws ApplicationException
     *             Thrown if underlying services fail
     */
    @Override
    public void handleTreatmentChangeInNodes(TreatmentDO newTreatmentDO,
            TreatmentDO origTreatmentDO) throws ApplicationException {
        // Works in two phases. First the node's display references are pruned when a treatment is
        // removed, and a replacement with no original returns at once. Then every audience's
        // treatment list is scanned for the original ID: matches are removed, or replaced by a
        // fresh clone of the new treatment, and that audience's publish state is set to 1.
        List<TreatmentReferenceDO> treatmentsToDisplay = getTreatmentsToDisplay();
        if (treatmentsToDisplay != null) {
            // A null newTreatmentDO means the treatment was removed, so every display reference
            // with the original's ID is dropped through the iterator.
            if (newTreatmentDO == null) {
                Iterator<TreatmentReferenceDO> iter = treatmentsToDisplay
                        .iterator();
                while (iter.hasNext()) {
                    TreatmentReferenceDO targetTreatRef = iter.next();
                    if (origTreatmentDO.getId().equals(
                            targetTreatRef.getTreatmentId()))
                        iter.remove();
                }
            } else if (origTreatmentDO == null) {
                return;
            }
        }

        // remove or update the treatment where found
        if (origTreatmentDO == null) {
            // Without an original there is no ID to match in the audience lists.
            return;
        }
        List audienceList = getAudienceList();
        if (audienceList == null) {
            return;
        }
        Iterator audienceIter = audienceList.iterator();
        while (audienceIter.hasNext()) {
            AudienceDO ado = (AudienceDO) audienceIter.next();
            List<TreatmentDO> treatmentList = ado.getTreatmentList();
            if (treatmentList == null) {
                continue;
            }
            ListIterator<TreatmentDO> treatmentIter = treatmentList
                    .listIterator();
            // 1-based position of the current treatment, incremented before each element and
            // decremented after a removal so the next element takes over the removed one's number.
            // For [A, B, C] with B removed, B is counted as 2, the counter drops back to 1, and C
            // is then counted as 2.
            int treatmentIndex = 0;
            while (treatmentIter.hasNext()) {
                treatmentIndex++;
                TreatmentDO targetTreatmentDO = treatmentIter.next();

                // Every matching entry in every audience is handled, not just the first.
                if (origTreatmentDO.getId().equals(targetTreatmentDO.getId())) {
                    if (newTreatmentDO == null) {
                        // The debug text is only built when debug logging is on; its wording
                        // depends on whether the flow type is 'maFlow' or 'ibFlow'.
                        if (getLog().isDebugEnabled()) {
                            StringBuffer stb = new StringBuffer(120);
                            stb.append("removing treatment ");
                            stb.append(origTreatmentDO.getName());
                            if (getCIFlow().getFlowType().equals(
                                    "maFlow")) {
                                stb.append(" from communication ");
                            }
                            if (getCIFlow().getFlowType().equals(
                                    "ibFlow")) {
                                stb.append(" from reply ");
                            }
                            stb.append(getNodeName());
                            stb.append(" in campaign ");
                            stb.append(getCIFlow().getCampaign().getName());
                            getLog().debug(stb);
                        }
                        // ListIterator.remove drops the element last returned by next, keeping the
                        // iteration valid.
                        treatmentIter.remove();
                        // The arbitration group's priority is only adjusted in 'ibFlow' flows
                        // whose audience has a group.
                        if (getCIFlow().getFlowType().equals(
                                "ibFlow")
                                && ado.hasArbitrationGroup()) {
                            ArbitrationGroupDO arbitrationGroup = ado
                                    .getArbitrationGroup();
                            int priority = arbitrationGroup.getPriority();
                            // treatmentIndex is the 1-based position the removed treatment held in
                            // the list as left by earlier removals, which renumber it. When that
                            // position lies before the arbitration group's priority slot, the slot
                            // moves up one place so it stays between the same treatments. For
                            // example, priority 3 with the treatment at position 1 removed becomes
                            // 2, while removing position 3 or later leaves it at 3.
                            if (treatmentIndex < priority) {
                                priority--;
                            }
                            arbitrationGroup.setPriority(priority);
                        }
                        treatmentIndex--;
                    } else {
                        if (getLog().isDebugEnabled()) {
                            StringBuffer stb = new StringBuffer(120);
                            stb.append("Updating treatment ");
                            stb.append(newTreatmentDO.getName());
                            if (getCIFlow().getFlowType().equals(
                                    "maFlow")) {
                                stb.append(" from communication ");
                            }
                            if (getCIFlow().getFlowType().equals(
                                    "ibFlow")) {
                                stb.append(" from reply ");
                            }
                            stb.append(getNodeName());
                            stb.append(" in campaign ");
                            stb.append(getCIFlow().getCampaign().getName());
                            getLog().debug(stb);
                        }

                        // Carry dynamic custom detail values over to the
                        // updated treatment copy
                        try {
                            // The copy number of the replaced entry is saved and restored on the
                            // clone, so each slot keeps its own copy number; each match receives
                            // its own clone of newTreatmentDO.
                            int saveCopyNumber = targetTreatmentDO
                                    .getCopyNumber();
                            TreatmentDO newTreatmentCopy = (TreatmentDO) newTreatmentDO
                                    .clone();
                            PromptValuesInterface newPvi = newTreatmentCopy
                                    .getPromptValues();
                            PromptValuesInterface targetPvi = targetTreatmentDO
                                    .getPromptValues();
                            // Values are carried over only when both the clone and the replaced
                            // entry have prompt values; otherwise the clone is stored as it is.
                            if (newPvi != null && targetPvi != null) {
                                List<PromptDefinitionInterface> newPdis = PromptUtil
                                        .getVisualOrderOfDefinitions(newPvi,
                                                false);
                                List<PromptDefinitionInterface> targetPdis = PromptUtil
                                        .getVisualOrderOfDefinitions(targetPvi,
                                                false);
                                // For each non-descriptive prompt of the new treatment whose
                                // userInfo marks dynamicField as 'true', the first prompt of the
                                // old entry with the same name is found. Its value is copied only
                                // when both data types match and that prompt is also marked
                                // dynamic.
                                for (PromptDefinitionInterface newPdi : newPdis) {
                                    if (PromptHelper.isDescriptiveText(newPdi)) {
                                        continue;
                                    }
                                    boolean hasDynamicCustomDetails = false;
                                    if (newPdi.getUserInfo() != null) {
                                        String dynamicField = newPdi
                                                .getUserInfo().get(
                                                        "dynamicField");
                                        if (dynamicField != null
                                                && dynamicField.equals("true")) {
                                            hasDynamicCustomDetails = true;
                                        }
                                    }
                                    if (hasDynamicCustomDetails) {
                                        // New style dynamic custom field
                                        // Need to deep-copy the value if
                                        // present (i.e. if in use)
                                        int newDataType = FieldInfoDO
                                                .getPromptDataType(
                                                        newPdi.getPromptDataType())
                                                .getType();
                                        for (PromptDefinitionInterface targetPdi : targetPdis) {
                                            if (targetPdi
                                                    .getPromptName()
                                                    .equals(newPdi
                                                            .getPromptName())) {
                                                int targetDataType = FieldInfoDO
                                                        .getPromptDataType(
                                                                targetPdi.getPromptDataType())
                                                        .getType();
                                                if (newDataType == targetDataType) {
                                                    hasDynamicCustomDetails = false;
                                                    if (targetPdi.getUserInfo() != null) {
                                                        String dynamicField = targetPdi
                                                                .getUserInfo()
                                                                .get("dynamicField");
                                                        if (dynamicField != null
                                                                && dynamicField
                                                                        .equals("true")) {
                                                            hasDynamicCustomDetails = true;
                                                            try {
                                                                // deep copy
                                                                // value;
                                                                // throws
                                                                // PromptValueNotFound
                                                                // if the
                                                                // value was
                                                                // not set
                                                                newPvi.setPromptValue(
                                                                        newPdi,
                                                                        targetPvi
                                                                                .getPossiblyAnnotatedPromptValue(targetPdi));
                                                                break;
                                                            } catch (PromptValueNotFoundException pvnfe) {
                                                                newPvi.clearPromptValue(newPdi);

                                                                break;
                                                            } catch (InvalidPromptValueException ipve) {
                                                                // An invalid value leaves the clone's prompt value
                                                                // as it was.
                                                                break;
                                                            }
                                                        }
                                                        break;
                                                    }

                                                }
                                                // The first same-named prompt always ends the
                                                // search, whether or not its type matched.
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            newTreatmentCopy.setCopyNumber(saveCopyNumber);
                            // ListIterator.set replaces the element last returned by next with the
                            // prepared clone.
                            treatmentIter.set(newTreatmentCopy);
                        } catch (CloneNotSupportedException cnse) {
                            getLog().error(
                                    "Cloning of Treatment in CommunicationHelper.handleTreatmentChangeInNodes failed");
                            // A clone failure aborts with an ApplicationException; audiences
                            // processed earlier keep their changes.
                            throw new ApplicationException(cnse);
                        }
                    }
                    // Set on each audience that held the treatment, whether it was removed or
                    // replaced.
                    ado.setPublishState(1);
                }

            }
        }
    }

    /**
     * Adds the treatment attributes to the supplied NodeAttributeList.
     * 
     * @param nodeAttrs
     *            The NodeAttributeList object to which the attributes are to be
     *            added
     * @param audience
     *            The AudienceDO object whose TreatmentDOs are to be added
     *            within the given node
     * @param diagramReport
     *            True if generating content for an html diagram report
     * @exception ApplicationException
     * @return The supplied NodeAttributeList object (for chaining purposes)
     */
    private NodeAttributeList addTreatmentAttributes(
            NodeAttributeList nodeAttrs, AudienceDO audience,
            boolean diagramReport) throws ApplicationException {
        // Each treatment is written as its code at level 3, then name, folder, description,
        // reference, priority and custom details at level 4, with delivery-window rows in RDM
        // flows; a null treatment list adds nothing.
        List<TreatmentDO> treatments = audience.getTreatmentList();
        if (treatments != null) {
            SID sid = getCINode().getSID();
            // The session's business context decides whether folder and custom details appear:
            // both are omitted when it uses an external treatment list.
            BusinessContextDO bctx = MASessionHelper.getMASession(sid)
                    .getBusinessContext();

            Iterator<TreatmentDO> treatmentIter = treatments.iterator();
            // Numbers treatments from 1. In RDM flows with an arbitration group of positive
            // priority, one number is skipped the first time the counter reaches that priority,
            // leaving the slot for the treatment set: with group priority 2 and treatments A, B,
            // C, A shows 1, B shows 3 and C shows 4. A group priority of 1 makes A show 2.
            int priority = 1;
            boolean priorityOffsetApplied = false;
            boolean showPriority = true;
            while (treatmentIter.hasNext()) {
                // Checked before each treatment until the offset has been applied; the same block
                // hides priorities when the offer arbitration arbitrates ALL offers.
                if (isRDMFlow() && audience.hasArbitrationGroup()
                        && !priorityOffsetApplied) {
                    // offset priority listed in treatment by 1 when it falls on
                    // or after the priority of the treatment set.
                    ArbitrationGroupDO arbitrationGroup = audience
                            .getArbitrationGroup();
                    if (arbitrationGroup != null
                            && (arbitrationGroup.getPriority() > 0)
                            && (priority >= arbitrationGroup.getPriority())) {
                        priority++;
                        priorityOffsetApplied = true;
                    }

                    // Priority is not printed when all offers are arbitrated
                    OfferArbitrationDO offerArbitration = audience
                            .getOfferArbitrationDO();
                    if (offerArbitration != null) {
                        ArbitrationDO arbitration = offerArbitration
                                .getArbitration();
                        if ((arbitration != null)
                                && (arbitration.getArbitrate() == ArbitrationDO.Arbitrate.ALL)) {
                            showPriority = false;
                        }
                    }
                }

                TreatmentDO treatment = treatmentIter.next();
                nodeAttrs.add(FlowResources
                        .getResource("MANodeDocReport.Code.txt"), treatment
                        .getDisplayCode(), 3);
                nodeAttrs.add(FlowResources
                        .getResource("MANodeDocReport.Name.txt"), treatment
                        .getDisplayName(), 4);
                if (!bctx.getUseExternalTreatmentList()) {
                    nodeAttrs
                            .add(FlowResources
                                    .getResource("MANodeDocReport.Folder.txt"),
                                    treatment.getFolder(), 4);
                }
                nodeAttrs.add(FlowResources
                        .getResource("MANodeDocReport.Description.txt"),
                        treatment.getDescription(), 4);

                // treatment reference column
                if (treatment != null) {
                    // Diagram reports keep the LinkDO as an unformatted object; other reports show
                    // its label, fall back to the link itself when the label is blank, and write
                    // an empty string when there is no link.
                    if (diagramReport) {
                        // keep link for diagram report.
                        nodeAttrs.addUnformattedObject(
                                FlowResources
                                        .getResource("MANodeDocReport.Treatments.Reference.txt"),
                                treatment.getAssetLink(), 4, true, false);
                    } else {
                        LinkDO assetLink = treatment.getAssetLink();
                        if (assetLink != null) {
                            String linkValue = assetLink.getLabel();
                            if (linkValue == null
                                    || linkValue.trim().length() == 0)
                                linkValue = assetLink.getLink();
                            nodeAttrs
                                    .add(FlowResources
                                            .getResource("MANodeDocReport.Treatments.Reference.txt"),
                                            linkValue, 4);
                        } else
                            nodeAttrs
                                    .add(FlowResources
                                            .getResource("MANodeDocReport.Treatments.Reference.txt"),
                                            "", 4);
                    }
                }

                if (showPriority) {
                    nodeAttrs.add(FlowResources
                            .getResource("MANodeDocReport.Priority.txt"),
                            priority, 4);
                }
                // The counter advances whether or not the priority row is written.
                priority++;

                // Custom details come from the prompt values when present, otherwise from the
                // treatment's custom detail list.
                List customDetails = null;
                if (treatment.getPromptValues() != null) {
                    customDetails = PromptHelper
                            .getPromptBasedUserDefinedFields(
                                    treatment.getPromptValues(), null);
                } else {
                    customDetails = treatment.getCustomDetailList();
                }
                if (!bctx.getUseExternalTreatmentList()) {
                    FlowUtility.addCustomDetailsToNodeAttributeList(
                            customDetails, getSID(), nodeAttrs, diagramReport,
                            4);
                }

                // Delivery-window rows come last in each treatment's block.
                if (isRDMFlow()) {
                    nodeAttrs = addTreatmentTargetDeliveryAttributes(nodeAttrs,
                            treatment);
                }
            }
        }
        return nodeAttrs;
    }

    private boolean isRDMFlow() {
        return getCIFlow().isRDMFlow();
    }

    /**
     * Compares by input node ID: both lists null gives false, exactly one null gives true. Each
     * old audience is matched in the new list and their control group configs compared with
     * equals; a config present on one side only counts as a change. Old audiences missing from the
     * new list, and audiences only in the new list, do not count.
     */
    public static boolean isAudienceControlGroupChanged(
            List<AudienceDO> newAudienceList, List<AudienceDO> oldAudienceList,
            SID sid) {

        if ((newAudienceList == null) && (oldAudienceList == null)) {
            // no audience list no control group
            return false;
        } else if ((newAudienceList == null) && oldAudienceList != null
                || ((oldAudienceList == null) && (newAudienceList != null))) {
            return true;
        }
        for (AudienceDO oldAudienceDO : oldAudienceList) {
            String oldAudienceID = oldAudienceDO.getNodeID();
            AudienceDO newAudienceDO = findAudienceDOInList(oldAudienceID,
                    newAudienceList);
            if (newAudienceDO != null) {
                // both audience found
                // compare control groups
                if (newAudienceDO.getControlGroupConfigDO() != null) {
                    if (!newAudienceDO.getControlGroupConfigDO().equals(
                            oldAudienceDO.getControlGroupConfigDO()))
                        return true;
                } else if (oldAudienceDO.getControlGroupConfigDO() != null)
                    return true;
            } else
                continue;

        }
        return false;
    }

    /**
     * @param audienceID
     *            The node id of the audience to find
     * @param audienceList
     *            The audience list to search
     * @return The matching AudienceDO, or null if none
     */
    private static AudienceDO findAudienceDOInList(String audienceID,
            List<AudienceDO> audienceList) {
        // A null list or null ID gives null; otherwise the first audience whose node ID equals the
        // argument.
        if (audienceList == null || audienceID == null)
            return null;
        for (AudienceDO ado : audienceList) {
            if (audienceID.equals(ado.getNodeID())) {
                return ado;
            }
        }
        return null;
    }

    @Override
    public ProblemReport filterAudience(IBNode node,
            List<AudienceDO> sourceAudienceList,
            List<AudienceDO> destAudienceList,
            Map<CINodeID, CINodeID> old2NewNodeIDMap,
            Map<String, String> old2NewVarInfoIdMap,
            ProblemReport problems) throws ApplicationException {
        
        // A null destination or source list returns the report unchanged.
        if (null == destAudienceList || null == sourceAudienceList) {
            return problems;
        }
        
        // Map of pasted audiences, keyed by input node id
        Map<CINodeID, AudienceDO> pasteAudienceIDMap = 
                new HashMap<CINodeID, AudienceDO>(destAudienceList.size());
        // Indexes the pasted audiences by their input node as a CINodeID so each source audience
        // can be matched through old2NewNodeIDMap.
        for (AudienceDO newAudienceDO : destAudienceList) {
            pasteAudienceIDMap.put(new CINodeID(newAudienceDO.getNodeID()),
                    newAudienceDO);
        }
        
        String copyInputNodeID = null; // Input node id associated with the audience
        CINodeID pasteInputCINodeID = null; // For the CINodeID associated with
                                            // paste/source CINodeIDs

        for (AudienceDO sourceAudience : sourceAudienceList) {
            copyInputNodeID = sourceAudience.getNodeID();

            // Lookup the destination node
            pasteInputCINodeID = old2NewNodeIDMap
                    .get(new CINodeID(copyInputNodeID));
            // A source audience whose input node has no mapping is skipped without a problem; a
            // mapped input with no destination audience is reported as
            // PASTE_MISSING_AUDIENCE_INPUT_CELL.
            if (null != pasteInputCINodeID) {
                AudienceDO destinationAudience = pasteAudienceIDMap
                        .get(pasteInputCINodeID);
                if (null != destinationAudience) {
                    // Add treatment list 
                    problems = copyAudienceFromSource(node, 
                            sourceAudience, destinationAudience, 
                            old2NewNodeIDMap, old2NewVarInfoIdMap, problems);
                    // In a treatment campaign the arbitration group is never copied; when the
                    // source had one, the destination's group is cleared, the node gets a warning
                    // and its hidden modification flag is set.
                    if (isTreatmentCampaign(node)) {
                        if (sourceAudience.getArbitrationGroup()!=null) {
                            destinationAudience.setArbitrationGroup(null);
                            String[] args = new String[1]; 
                            args[0] = node.getNodeName();
                            // Display a warning message on the the node.
                            node.addWarningMessage(
                                    new MAProblem("nonMAException",
                                            ErrorCode.PASTE_REMOVING_TREATMENT_SET, node.getNodeID(), 
                                            node.getNodeName(), args));
                            node.setHiddenModificationFlag(true);
                            if (getLog().isWarnEnabled()) {
                                StringBuilder stb = new StringBuilder();
                                stb.append("Removing treatment set from the package ");
                                stb.append(" from node ") ;
                                stb.append(node.getNodeName());
                                stb.append(" since it has been pasted into a treatment campaign.");
                                getLog().warn(stb);
                        }
                       }
                    }
                } else {
                    String[] args = new String[2];
                    args[0] = node.getNodeName();
                    args[1] = sourceAudience.getNodeName();
                    // addProblem returns the report to keep, so the result is reassigned.
                    problems = ProblemReport.addProblem(
                            new MAProblem("appException",
                                    ErrorCode.PASTE_MISSING_AUDIENCE_INPUT_CELL, node
                                            .getNodeID(), node.getNodeName(),
                                    args), problems);
                }
            }
        }
        return problems;
    }
    

    
    /**
     * This method copies properties from the source audience into the paste audience.
     * @param node
     * @param source
     * @param destination
     * @param old2NewNodeIDMap 
     * @param old2NewVarInfoIdMap 
     * @param problems
     * @return The problem report
     * @throws ApplicationException 
     */
    private ProblemReport copyAudienceFromSource(IBNode node,
            AudienceDO source, AudienceDO destination, 
            Map<CINodeID, CINodeID> old2NewNodeIDMap, Map<String, String> old2NewVarInfoIdMap,
            ProblemReport problems) throws ApplicationException {
        // Copy arbitration method and arbitration group to package
        if (!isTreatmentCampaign(node)) {
            // The arbitration group is cloned only outside treatment campaigns; the offer
            // arbitration is cloned in either case and the maximum treatments copied.
            try {
                if (source.getArbitrationGroup()!=null) {
                    destination.setArbitrationGroup((ArbitrationGroupDO)source.getArbitrationGroup().clone());
                }
            } catch (CloneNotSupportedException cnse) {
                throw new ApplicationException("Clone not supported exception cloning ArbitrationGroupDO in node" + node.getNodeName(), cnse);
            }
        }
        try {
            if (source.getOfferArbitrationDO()!=null) {
                destination.setOfferArbitrationDO((OfferArbitrationDO)source.getOfferArbitrationDO().clone());
            }
        } catch (CloneNotSupportedException cnse) {
            throw new ApplicationException("Clone not supported exception cloning OfferArbitrationDO in node" + node.getNodeName(), cnse);
        }
        destination.setMaximumTreatments(source.getMaximumTreatments());
        // Without a source treatment list the copy stops here, before the staging priority is
        // copied.
        if (source.getTreatmentList() == null) {
            return problems;
        }
        // Read the current treatment universe from campaign
        List<TreatmentDO> treatmentUniverse = 
            node.getCampaignDO().getTreatmentUniverse();
        // With no treatment universe no treatments can be matched, so none are copied and the
        // group's priority resets to 1; the staging priority is not copied on this path either.
        if (treatmentUniverse == null) {
            if (destination.hasArbitrationGroup()) {
                ArbitrationGroupDO arbitrationGroup = destination.getArbitrationGroup();
                arbitrationGroup.setPriority(1);
            }
            return problems;
        }
        // Treatments are matched by name against the campaign's universe, and each pasted
        // treatment is a clone of the universe entry rather than of the source. If two universe
        // entries share a name, the later one wins.
        Map<String,TreatmentDO> universeCache = new HashMap<String,TreatmentDO>(treatmentUniverse.size());
        for (TreatmentDO treatment : treatmentUniverse) {
            universeCache.put(treatment.getName(), treatment);
        }
        
        // 1-based position among kept treatments. A dropped treatment before the group's priority
        // pulls the priority up one: source [A, X, B] with X not in the universe and priority 3
        // gives [A, B] with priority 2, so the set slot stays between A and B.
        int treatmentIndex = 1;
        for (TreatmentDO treatment : source.getTreatmentList()) {
            TreatmentDO pasteTreatment = null;
            try {
                String name = treatment.getName();
                TreatmentDO cachedTreatment = universeCache.get(name);
                if (cachedTreatment != null) {
                    pasteTreatment = (TreatmentDO)cachedTreatment.clone();
                }
            } catch (CloneNotSupportedException cnse) {
                throw new ApplicationException("Unable to clone TreatmentDO when copying node"+node.getNodeName(), cnse);
            }
            if (pasteTreatment == null) {
                // Didn't find the treatment
                // Need to drop a treatment from arbitration group priority calc
                if (destination.hasArbitrationGroup()) {
                    ArbitrationGroupDO arbitrationGroup = destination.getArbitrationGroup();
                    int priority = arbitrationGroup.getPriority();
                    if (treatmentIndex < priority) {
                        priority--;
                    }
                    arbitrationGroup.setPriority(priority);
                }
                continue;
            }
            // Only kept treatments advance the index, so positions follow the destination list.
            treatmentIndex++;
            // The copy number comes from the source entry, not from the universe entry.
            pasteTreatment.setCopyNumber(treatment.getCopyNumber());
            destination.addTreatment(pasteTreatment);
            // Prompt values are cloned from the source. Otherwise the custom details of the
            // universe clone take the source's values by name: IBVariableValueDO values are
            // cloned, other values assigned, and null or missing ones leave the universe value in
            // place.
            if (treatment.getPromptValues() != null) {
                pasteTreatment.setPromptValues(
                        PromptHelper.clonePromptValues(treatment
                                .getPromptValues()));
            } else {
                // When the source has neither prompt values nor a custom detail list, continue
                // also skips copying the delivery times below.
                if (treatment.getCustomDetailList() == null) {
                    continue;
                }
                for (FieldInfoDO customDetail : pasteTreatment
                        .getCustomDetailList()) {
                    FieldInfoDO copyCustomDetail = treatment
                            .getCustomDetailByName(customDetail.getName());
                    if (copyCustomDetail != null) {
                        if (copyCustomDetail.getValue() != null) {
                            if (copyCustomDetail.getValue() instanceof IBVariableValueDO) {
                                try {
                                    customDetail
                                            .setValue(((IBVariableValueDO) copyCustomDetail
                                                    .getValue()).clone());
                                } catch (CloneNotSupportedException cnse) {
                                    throw new ApplicationException(
                                            "Unable to clone IBVariableValueDO when copying node"
                                                    + node.getNodeName(), cnse);
                                }
                            } else {
                                customDetail.setValue(copyCustomDetail
                                        .getValue());
                            }
                        }
                    }
                }
            }

            // Delivery start and end are taken from the source treatment.
            pasteTreatment.setTargetDeliveryStartTime(treatment
                    .getTargetDeliveryStartTime());
            pasteTreatment.setTargetDeliveryEndTime(treatment
                    .getTargetDeliveryEndTime());
        }
        // Reached only when the source has treatments and the campaign has a treatment universe.
        destination.setStagingPriority(source.getStagingPriority());
        
        return problems;
    }
    
    /**
     * True when the inbound flow's decision campaign type equals 'decisionTreatmentCampaign'.
     */
    private boolean isTreatmentCampaign(IBNode node) throws ApplicationException {
        return node.getIBFlow().getDecisionCampaignType()
                   .equals("decisionTreatmentCampaign");
    }
    
    private NodeAttributeList addTreatmentTargetDeliveryAttributes(
            NodeAttributeList nodeAttrs, TreatmentDO treatment) {
        // Writes nothing unless a start or end time exists; then a heading at level 4, the
        // presentation window at 5 and the values at 6.
        Object start = null;
        Object end = null;

        TreatmentTargetDeliveryTimeDO targetDeliveryStart = treatment
                .getTargetDeliveryStartTime();
        if (targetDeliveryStart != null) {
            start = targetDeliveryStart.getValue();
        }
        TreatmentTargetDeliveryTimeDO targetDeliveryEnd = treatment
                .getTargetDeliveryEndTime();
        if (targetDeliveryEnd != null) {
            end = targetDeliveryEnd.getValue();
        }

        String startType = null;
        String endType = null;
        if (targetDeliveryStart != null || targetDeliveryEnd != null) {
            nodeAttrs
                    .add(FlowResources
                            .getResource("SummaryReport.treatments.stage.treatmentOptions.txt"),
                            "", 4);
            nodeAttrs
                    .add(FlowResources
                            .getResource("SummaryReport.treatments.stage.presentationWindow.txt"),
                            "", 5);
            if (targetDeliveryStart != null)
                startType = targetDeliveryStart.getType();
            if (targetDeliveryEnd != null)
                endType = targetDeliveryEnd.getType();

            // A 'datetime' start prefers its processing value, converted from LocalDateTimeDTO to
            // a Date, over the stored Date; a VarInfoBriefDO shows its ID. 'hour' and 'day' show a
            // formatted Number or a variable ID; other types or value classes add no row.
            if ("datetime".equals(startType)) {
                if (start instanceof java.util.Date) {
                    LocalDateTimeDTO processingValue = (LocalDateTimeDTO) targetDeliveryStart
                            .getProcessingValue();
                    if (processingValue != null) {
                        start = DateUtil
                                .convertLocalDateTimeDTOToDate(processingValue);
                    }
                    nodeAttrs
                            .add(FlowResources
                                    .getResource("SummaryReport.treatments.stage.start.txt"),
                                    TextFormatter
                                            .formatDateTime((java.util.Date) start),
                                    6);

                } else if (start instanceof VarInfoBriefDO) {
                    nodeAttrs
                            .add(FlowResources
                                    .getResource("SummaryReport.treatments.stage.start.txt"),
                                    ((VarInfoBriefDO) start).getId(), 6);
                }
            } else if ("hour".equals(startType)) {
                if (start instanceof java.lang.Number) {
                    nodeAttrs
                            .add(FlowResources
                                    .getResource("SummaryReport.treatments.stage.hoursAfterStaging.txt"),
                                    TextFormatter.formatValue(start), 6);
                } else if (start instanceof VarInfoBriefDO) {
                    nodeAttrs
                            .add(FlowResources
                                    .getResource("SummaryReport.treatments.stage.hoursAfterStaging.txt"),
                                    ((VarInfoBriefDO) start).getId(), 6);
                }

            } else if ("day".equals(startType)) {
                if (start instanceof java.lang.Number) {
                    nodeAttrs
                            .add(FlowResources
                                    .getResource("SummaryReport.treatments.stage.daysAfterStaging.txt"),
                                    TextFormatter.formatValue(start), 6);
                } else if (start instanceof VarInfoBriefDO) {
                    nodeAttrs
                            .add(FlowResources
                                    .getResource("SummaryReport.treatments.stage.daysAfterStaging.txt"),
                                    ((VarInfoBriefDO) start).getId(), 6);
                }
            }
            // The end follows the same rules; only 'datetime' has its own end label, while 'hour'
            // and 'day' ends reuse the hours- and days-after-staging labels used for the start.
            if ("datetime".equals(endType)) {
                if (end instanceof java.util.Date) {
                    LocalDateTimeDTO processingValue = (LocalDateTimeDTO) targetDeliveryEnd
                            .getProcessingValue();
                    if (processingValue != null) {
                        end = DateUtil
                                .convertLocalDateTimeDTOToDate(processingValue);
                    }
                    nodeAttrs
                            .add(FlowResources
                                    .getResource("SummaryReport.treatments.stage.end.txt"),
                                    TextFormatter
                                            .formatDateTime((java.util.Date) end),
                                    6);
                } else if (end instanceof VarInfoBriefDO) {
                    nodeAttrs
                            .add(FlowResources
                                    .getResource("SummaryReport.treatments.stage.end.txt"),
                                    ((VarInfoBriefDO) end).getId(), 6);
                }
            } else if ("hour".equals(endType)) {
                if (end instanceof java.lang.Number) {
                    nodeAttrs
                            .add(FlowResources
                                    .getResource("SummaryReport.treatments.stage.hoursAfterStaging.txt"),
                                    TextFormatter
                                            .formatValue((java.lang.Number) end),
                                    6);
                } else if (end instanceof VarInfoBriefDO) {
                    nodeAttrs
                            .add(FlowResources
                                    .getResource("SummaryReport.treatments.stage.hoursAfterStaging.txt"),
                                    ((VarInfoBriefDO) end).getId(), 6);
                }
            } else if ("day".equals(endType)) {
                if (end instanceof java.lang.Number) {
                    nodeAttrs
                            .add(FlowResources
                                    .getResource("SummaryReport.treatments.stage.daysAfterStaging.txt"),
                                    TextFormatter
                                            .formatValue((java.lang.Number) end),
                                    6);
                } else if (end instanceof VarInfoBriefDO) {
                    nodeAttrs
                            .add(FlowResources
                                    .getResource("SummaryReport.treatments.stage.daysAfterStaging.txt"),
                                    ((VarInfoBriefDO) end).getId(), 6);
                }
            }
        }
        return nodeAttrs;
    }
}
