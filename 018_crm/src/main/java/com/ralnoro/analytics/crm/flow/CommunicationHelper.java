/*
 * Keeps the audience (package) list of a communication or reply node, which lives on the node's
 * data object (a CommunicationDO or a ReplyNodeDataDO), and builds report attributes from it.
 * buildAudienceList first reads the business context and subject codes, checks them, draws a
 * package surrogate key, copies the upstream cell's ID, name and code, adds a package code when
 * the business context generates them, and appends the new AudienceDO. Lookups by cell node ID
 * scan that list and return the first audience whose node ID matches. Treatment edits go first to
 * the node's display list and then to every audience's treatment list. Report output is written
 * into a NodeAttributeList as labelled rows, with a number giving each row's nesting depth.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SortByDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.inbound.IBCellNode;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationGroupDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocalFactory;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.util.HashValueGenerator;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Helper for communication and reply nodes that maintains their audience (package) list.
 * Private helpers such as addToAudienceDOList are invoked by outer methods (e.g. buildAudienceList).
 */
public class CommunicationHelper extends NodeHelper implements CommunicationInterface {

    /**
     * Hands the flow and node to NodeHelper; every later getCIFlow and getCINode call returns
     * these two objects.
     */
    public CommunicationHelper(final CIFlow ciFlow, final CINode ciNode) {
        super(ciFlow, ciNode);
    }

    /**
     * Builds the AudienceDO for the given upstream cell node and adds it to the audience list.
     */
    public void buildAudienceList(final String upstreamCellNodeId) throws ApplicationException {
        // Node data is read first because, for an inbound cell, discoverSubjectCode takes the
        // subject from this node's reply definition.
        NodeDataDO nodeData = getCINode().getNodeDataDO();
        Long bcId = discoverBusinessContextCode();
        // This call also checks the upstream cell: it throws if the node is missing or is not a
        // marketing or inbound cell, so the node lookup further down can use the result without a
        // null check.
        Long subjId = discoverSubjectCode(nodeData, upstreamCellNodeId);

        // A bad subject code stops the build. Null passes, 42 passes, and 100 fails.
        if (!validate2DigitCode(subjId)) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Invalid subject code (");
            errMess.append(subjId);
            errMess.append(") - must be null or 2 digit integers");
            throw new ApplicationException(errMess);
        }

        // A bad business context code does not stop the build. discoverBusinessContextCode returns
        // null for negative codes and null passes, so only codes of 100 or more get here. For
        // example, a code of 150 is logged and replaced by 99.
        if (!validate2DigitCode(bcId)) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Invalid  business context code (");
            errMess.append(bcId);
            errMess.append(") - must be null or 2 digit integers");
            errMess.append(" - Tracking code will contain 99 for all communications in this business context");
            getLog().warn(errMess);
            bcId = 99L;
        }

        MAConfigLocal maConfig = MAConfigLocalFactory.getMAConfig();
        AudienceDO ado = new AudienceDO();
        // Each new audience gets a fresh key from the package surrogate key sequence, so building
        // the same cell twice gives two different package keys.
        Long sk = MAConfigLocalFactory.getMAConfig().getNextSK(FlowConst.SKPACKAGE, getSID());
        ado.setPackageSurrogateKeyNbr(sk);

        CINode upstreamCellNode = getCIFlow().getNodeReference(upstreamCellNodeId);
        ado.setNodeID(upstreamCellNode.getNodeID());
        ado.setNodeName(upstreamCellNode.getNodeName());
        ado.setCellCode(upstreamCellNode.getNodeCode());
        ado.setBusinessContextID(bcId);
        ado.setSubjectID(subjId);
        // When the business context does not generate package codes, the package code is left as
        // the new AudienceDO has it.
        generatePkgCodeIfAutogen(ado, maConfig);
        // If the node has no data object, the audience is built but nowhere stored.
        addToAudienceDOList(ado);

    }

    /**
     * Returns the code of the session's business context, or null (with a warning) if the code is negative.
     * @return business context code.
     */
    public Long discoverBusinessContextCode() throws ApplicationException {
        Long bizContextCode = null;
        // A negative business context code means no code, so the method returns null and logs a
        // warning instead of failing.
        int bcCode = getCIFlow().getMASession().getBusinessContext().getCode();
        if (bcCode < 0) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Unable to obtain code for business context ");
            errMess.append(getCIFlow().getMASession().getBusinessContext().getName());
            getLog().warn(errMess);
        } else {
            bizContextCode = new Long(bcCode);
        }
        return bizContextCode;
    }

    /**
     * Returns the code of the subject of the given cell node, or null if it cannot be obtained.
     */
    public Long discoverSubjectCode(NodeDataDO nodeData, final String nodeID) throws ApplicationException {
        Long subjCode = null;
        // nodeID names the upstream cell. The nodeData argument still belongs to this
        // communication or reply node.
        CINode ciNode = getCIFlow().getNodeReference(nodeID);

        // Only marketing cells and inbound cells carry a subject. Anything else, or an unknown ID,
        // throws and ends the build.
        if (ciNode == null ||
                !((ciNode instanceof MarketingCellNode) || (ciNode instanceof IBCellNode))) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Unable to obtain reference to node or node is not a valid marketing cell node");
            errMess.append(nodeID);
            errMess.append("trying to retrieve subject code in campaign ");
            errMess.append(getCIFlow().getName());
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }

        // This is the node's own output subject ID. It is used for the remote lookup and for
        // messages, and an inbound cell may replace it with the reply definition's subject ID.
        String subjectID = ciNode.getOutputSubjectID();
        SubjectDO subjectDO = null;

        // For an inbound cell, nodeData has to be a ReplyNodeDataDO. A reply with no definition,
        // or a definition with no subject, leaves subjectDO null and the method returns null.
        if (ciNode instanceof IBCellNode) {

            //get the subject DO from the reply definition
            ReplyNodeDataDO rnddo = (ReplyNodeDataDO) nodeData;
            ReplyDefinitionDO replyDefinition = rnddo.getDefinition();
            if (replyDefinition != null) {
                subjectDO = replyDefinition.getSubject();
                if (subjectDO != null) {
                    subjectID = subjectDO.getId();
                }
            }
        } else {
            //look it up via the subject ID in the node
            DataPatternManagerInterface dpmi = FlowUtility.getDataPatternManager(getCIFlow().getMAUser());
            // For a marketing cell, the subject is fetched from the data pattern manager under the
            // session SID. A RemoteException is wrapped in an ApplicationException with the flow
            // name.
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

        // As with the business context, a negative subject code gives null plus a warning rather
        // than an error.
        if (subjectDO != null) {
            int sc = subjectDO.getCode();
            if (sc < 0) {
                StringBuffer errMess = new StringBuffer();
                errMess.append("Unable to obtain code for subject ");
                errMess.append(subjectID);
                getLog().warn(errMess);
            } else {
                subjCode = new Long(sc);
            }
        } else {
            // A missing subject is logged only for an MACellNode. For other cells the null result
            // is returned without a message.
            if (ciNode instanceof MACellNode) {
                StringBuffer errMess = new StringBuffer();
                errMess.append("Null subjectDO trying to retrieve subject code for node ");
                errMess.append(getNodeName());
                getLog().warn(errMess);
            }
        }
        return subjCode;
    }

    /**
     * @see com.ralnoro.analytics.crm.flow.CommunicationInterface#setAudienceSubject(String, Long, int)
     */
    public void setAudienceSubject(final String inputNodeID, Long subjectID, int occurrenceID) throws ApplicationException {
        // The caller's subject code is checked by the same 0 to 99 rule as in buildAudienceList,
        // before any audience is looked up.
        if (!validate2DigitCode(subjectID)) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Invalid subject code (");
            errMess.append(subjectID);
            errMess.append(") - must be null or 2 digit integer");
            // An invalid code is thrown as an ApplicationException here.
            throw new ApplicationException(errMess);
        }

        // The audience is found by the input node ID, the same key buildAudienceList stored from
        // the upstream cell.
        AudienceDO ado = getAudienceDO(inputNodeID);
        if (ado == null) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Unable to find audienceDO for input node '");
            errMess.append(inputNodeID);
            errMess.append("'");
            throw new ApplicationException(errMess);
        }

        // Because the subject changes the package, the audience gets a new surrogate key. Old keys
        // are not reused.
        ado.setSubjectID(subjectID);
        //subject changed - get new sk on the package
        Long sk = MAConfigLocalFactory.getMAConfig().getNextSK(FlowConst.SKPACKAGE, getSID());
        ado.setPackageSurrogateKeyNbr(sk);
        return;
    }

    /**
     * Helper method for the public buildAudienceList method.
     */
    private void addToAudienceDOList(AudienceDO ado) throws ApplicationException {
        // The audience is added to whichever node data type is present. With no node data it is
        // dropped without error, and any other type throws.
        NodeDataDO nodeData = getCINode().getNodeDataDO();
        if (nodeData != null) {
            if (nodeData instanceof CommunicationDO) {
                CommunicationDO commDO = (CommunicationDO) nodeData;
                commDO.addToAudienceList(ado);
            } else if (nodeData instanceof ReplyNodeDataDO) {
                ReplyNodeDataDO replyDO = (ReplyNodeDataDO) nodeData;
                replyDO.addToAudienceList(ado);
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
     * Unlike generatePkgCode, this leaves an existing package code in place when the business
     * context does not generate codes.
     */
    public void generatePkgCodeIfAutogen(AudienceDO ado, MAConfigLocal maConfig) throws ApplicationException {
        BusinessContextDO bcDO = getCIFlow().getMASession().getBusinessContext();
        if (bcDO != null && bcDO.isAutoGeneratePackageCodes()) {
            ado.setPackageCode(maConfig.getNextPackageCode(getSID()));
        }
    }

    /**
     * Sets a newly generated package code on the audience if the business context auto-generates them, otherwise null.
     */
    public void generatePkgCode(AudienceDO ado, MAConfigLocal maConfig) throws ApplicationException {
        // code starts as null, so when codes are not generated this clears any package code the
        // audience already had.
        String code = null;
        BusinessContextDO bcDO = getCIFlow().getMASession().getBusinessContext();
        if (bcDO != null && bcDO.isAutoGeneratePackageCodes()) {
            code = maConfig.getNextPackageCode(getSID());
        }
        ado.setPackageCode(code);
    }

    /**
     * Returns the package code associated with the given cell, or null if the cell has no audience record.
     */
    public String getPackageCode(final String cellNodeID) throws ApplicationException {
        // Uses the same first-match lookup as getAudienceDO.
        AudienceDO ado = getAudienceDO(cellNodeID);
        if (ado != null) {
            return ado.getPackageCode();
        }
        return null;
    }

    /**
     * Returns the treatment list of the first audience whose node ID matches. It gives null for a
     * null ID, for a node with no audience list, or when nothing matches.
     */
    public List getTreatmentCodeList(final String cellNodeID) throws ApplicationException {
        if (cellNodeID != null && getAudienceList() != null) {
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
     * Reads the list from the current node data on each call. A node with no data gives null, and
     * an unexpected data type throws.
     */
    private List getAudienceList() throws ApplicationException {
        List audienceList = null;
        NodeDataDO ciNodeDataDO = getCINode().getNodeDataDO();

        if (ciNodeDataDO != null) {
            if (ciNodeDataDO instanceof CommunicationDO) {
                audienceList = ((CommunicationDO) ciNodeDataDO).getAudienceList();
            } else if (ciNodeDataDO instanceof ReplyNodeDataDO) {
                audienceList = ((ReplyNodeDataDO) ciNodeDataDO).getAudienceList();
            } else {
                throw new ApplicationException("Invalid NodeDataDO class in CommunicationHelper.getAudienceList: " + ciNodeDataDO.getClass().getName());
            }
        }
        return audienceList;
    }

    /**
     * Return the treatments to display for the communication or reply.
     */
    private List getTreatmentsToDisplay() throws ApplicationException {
        // Works the same way as getAudienceList but returns the treatments to display.
        // handleTreatmentChangeInNodes uses this list without a null check.
        List treatmentsToDisplay = null;
        NodeDataDO ciNodeDataDO = getCINode().getNodeDataDO();

        if (ciNodeDataDO != null) {
            if (ciNodeDataDO instanceof CommunicationDO) {
                treatmentsToDisplay = ((CommunicationDO) ciNodeDataDO).getTreatmentsToDisplay();
            } else if (ciNodeDataDO instanceof ReplyNodeDataDO) {
                treatmentsToDisplay = ((ReplyNodeDataDO) ciNodeDataDO).getTreatmentsToDisplay();
            } else {
                throw new ApplicationException("Invalid NodeDataDO class in CommunicationHelper.getTreatmentsToDisplay: " + ciNodeDataDO.getClass().getName());
            }
        }
        return treatmentsToDisplay;
    }

    /**
     * The tracking code is fetched per occurrence from the audience. A cell with no audience gives
     * null.
     */
    public Long getTrackingCode(final String cellNodeID, int occurrenceID) throws ApplicationException {
        AudienceDO ado = getAudienceDO(cellNodeID);
        if (ado != null) {
            return ado.getTrackingCode(occurrenceID);
        }
        return null;
    }

    /**
     * Returns the packageHashValue of the current package.
     */
    public String getPackageHashValue(final String cellNodeID) throws ApplicationException {
        // With no audience this returns an empty string, not null, unlike the other getters here.
        AudienceDO ado = getAudienceDO(cellNodeID);
        if (ado != null) {
            return HashValueGenerator.generatePackageHashValue(ado);
        }
        return "";
    }

    /**
     * Linear scan that returns the first match. If two audiences share a node ID, the later one
     * can't be reached through this method.
     */
    public AudienceDO getAudienceDO(final String cellNodeID) throws ApplicationException {
        if (cellNodeID != null && getAudienceList() != null) {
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
     * The package surrogate key is fetched per occurrence. A cell with no audience gives null.
     */
    public Long getCellPackageSk(final String cellNodeID, int occurrenceID) throws ApplicationException {
        AudienceDO ado = getAudienceDO(cellNodeID);
        if (ado != null) {
            return ado.getPackageSurrogateKeyNbr(occurrenceID);
        }
        return null;
    }

    /**
     * Business Context Code and Subject Code are specified to be 2 digit integers or null.
     */
    private boolean validate2DigitCode(Long code) {
        // Null counts as valid. Any other value must lie in 0 to 99 inclusive: 7 and 99 pass,
        // while -1 and 100 fail.
        if (code != null) {
            long c = (long) code;
            return (c >= 0 && c < 100);
        }
        return true;
    }

    /***
     * Adds for each audience:
     *		Package Code
     *		Package Cell Name
     *		Package Cell Code
     *Customization for RDM
     *		Arbitration attributes
     *		Treatments
     */
    public NodeAttributeList addAudienceAttributes(NodeAttributeList nodeAttrs, final List audienceList) throws ApplicationException {
        if (audienceList != null) {
            // One Packages heading row with an empty value comes before all audiences. A null list
            // adds nothing, not even this heading.
            nodeAttrs.add(FlowResources.getResource("MANodeDocReport.Packages.txt"), "");
            Iterator<AudienceDO> iter = audienceList.iterator();
            while (iter.hasNext()) {
                AudienceDO audience = iter.next();
                // The package code is at depth 1. Cell name and cell code sit below it at depth 2,
                // and treatment rows start at depth 3.
                nodeAttrs.add(FlowResources.getResource("MANodeDocReport.PackageCode.txt"), audience.getPackageCode(), 1);
                nodeAttrs.add(FlowResources.getResource("MANodeDocReport.PackageCellName.txt"), audience.getNodeName(), 2);
                nodeAttrs.add(FlowResources.getResource("MANodeDocReport.PackageCellCode.txt"), audience.getCellCode(), 2);

                //RDM Customizations
                if (isRDMFlow()) {
                    // The helpers return the list they were given, and the result is assigned back
                    // so the chain keeps working on one object.
                    nodeAttrs = addArbitrationAttributes(nodeAttrs, audience, 2);
                }

                // This is an empty heading row. The treatments under it come from the audience's
                // own treatment list.
                nodeAttrs.add(FlowResources.getResource("MANodeDocReport.Treatments.txt"), "", 2);
                nodeAttrs = addTreatmentAttributes(nodeAttrs, audience );
            }
        }
        return nodeAttrs;
    }

    private NodeAttributeList addArbitrationAttributes(NodeAttributeList nodeAttrs, final AudienceDO audience, int level) throws ApplicationException {
            // The arbitration method heading is always written. Rows under it appear only when the
            // audience has a method.
            nodeAttrs.add(FlowResources.getResource("IBReplyNode.ArbitrationMethod.txt"), "", level);
            if (audience.hasArbitrationMethod()) {
                ArbitrationDO.Method method = audience.getArbitrationMethod();
                // For a SORT method, each sort criterion gives a variable row and a sort order
                // row, and criteria without a variable reference are skipped. Any other method is
                // shown as its process name, when the process is not null.
                if (method == ArbitrationDO.Method.SORT) {
                    List<SortByDO> sortCriteria = audience.getArbitrationSortCriteria();
                    if (sortCriteria != null) {
                        Iterator<SortByDO> iter = sortCriteria.iterator();
                        while (iter.hasNext()) {
                            SortByDO sortByDO = iter.next();

                            VarRefDO varRefDO = sortByDO.getVarRef();
                            if (varRefDO != null) {
                                nodeAttrs.add(FlowResources.getResource("MANodeDocReport.SortVariable.txt"), varRefDO.getVarName(), level + 1);
                                // The raw sort order is turned into display text through
                                // FlowUtility with the SortOrder. prefix.
                                nodeAttrs.add(FlowResources.getResource("MANodeDocReport.SortOrder.txt"), FlowUtility.convertValue("SortOrder.", sortByDO.getSortOrder()), level + 1);
                            }
                        }
                    }



                } else {
                    //Presumably here method is process
                    ProcessDO process = audience.getArbitrationProcess();
                    if (process != null) {
                        nodeAttrs.add(FlowResources.getResource("IBReplyNode.ArbitrationProcessName.txt"), process.getName(), level + 1);
                    }
                }

            }
            // The treatment campaign set heading is always written. The set's name and priority
            // are added when the audience has an arbitration group.
            nodeAttrs.add(FlowResources.getResource("IBReplyNode.TreatmentCampaignSet.txt"), "", level);
            ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();
            if (arbitrationGroup != null) {
                nodeAttrs.add(FlowResources.getResource("IBReplyNode.TreatmentCampaignSetName.txt"), arbitrationGroup.getTreatmentCampaignSetName(), level + 1);
                nodeAttrs.add(FlowResources.getResource("MANodeDocReport.Priority.txt"), arbitrationGroup.getPriority(), level + 1);
            }

        return nodeAttrs;
    }

    /**
     * If the passed input node ID is the existing input node ID corresponding to one of the communication's audiences,
     * that audience is removed.
     */
    public void removeFromAudienceList(final String inputNodeID, List audienceList) throws ApplicationException {
        // do not remove from list if the input node is the head node of the flow
        if (inputNodeID.equals(getCIFlow().getHeadNodeID())) {
            return;
        }

        // inputNodeID is dereferenced in the head node check above, so it must not be null. A null
        // audience list only logs a warning and makes no changes.
        if (audienceList != null) {
            Iterator iter = audienceList.iterator();
            AudienceDO adoToKill = null;
            while (iter.hasNext()) {
                AudienceDO ado = (AudienceDO) iter.next();
                // Only the first audience with this node ID is removed. Each audience's node ID
                // must not be null.
                if (ado.getNodeID().equals(inputNodeID)) {
                    adoToKill = ado;
                    break;
                }
            }
            // now delete the offending ado
            if (adoToKill != null) {
                // Removal is by object, so if another audience is equal to it under equals, the
                // first such entry in the list is removed.
                audienceList.remove(adoToKill);
            }
            // let's stick the new audience list back on the communicationDO.
            NodeDataDO nodeData = getCINode().getNodeDataDO();
            // The list is stored back on the node data even when nothing was removed, so the
            // caller's list becomes the node's list.
            if (nodeData != null) {
                if (nodeData instanceof CommunicationDO) {
                    CommunicationDO commDO = (CommunicationDO) nodeData;
                    commDO.setAudienceList(audienceList);
                } else if (nodeData instanceof ReplyNodeDataDO) {
                    ReplyNodeDataDO replyDO = (ReplyNodeDataDO) nodeData;
                    replyDO.setAudienceList(audienceList);
                }
            }
        } else {
            // The message is only built when warning output is turned on.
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
     * A null cell ID, or a cell with no audience, is ignored without error.
     */
    public void updateCellCode(final String cellNodeID, final String cellCode) throws ApplicationException {
        if (cellNodeID == null) {
            return;
        }
        AudienceDO audienceDO = getAudienceDO(cellNodeID);
        if (audienceDO != null) {
            audienceDO.setCellCode(cellCode);
        }
    }

    /**
     * Refreshes the cell code and node ID of every audience from its input cell node (used on SaveAs).
     * Throws if an input cell node cannot be found.
     */
    public void updateUniqueCrossNodeValues() throws ApplicationException {
        // Each audience's stored node ID is looked up in the flow. The cell code and node ID are
        // then copied from the node that comes back, so the audience follows whatever node that ID
        // now leads to.
        if (getAudienceList() != null) {
            Iterator adoIter = getAudienceList().iterator();
            while (adoIter.hasNext()) {
                AudienceDO ado = (AudienceDO) adoIter.next();
                CINode inputNode = getCIFlow().getNodeReference(ado.getNodeID());
                // A missing input cell throws at once. Audiences earlier in the list keep their
                // updated values, and later ones are left unchanged.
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
     * Update the audience cell name for the cell name corresponding to a particular node ID.
     */
    public void updateAudienceCellNames(final String nodeID, final String nodeName, final List audienceList) throws ApplicationException {
        // A null list does nothing. The match uses ado.getNodeID().equals, so stored node IDs must
        // not be null.
        if (audienceList != null) {
            Iterator iter = audienceList.iterator();
            while (iter.hasNext()) {
                AudienceDO ado = (AudienceDO) iter.next();
                if (ado.getNodeID().equals(nodeID)) {
                    ado.setNodeName(nodeName);
                    break; // only the first matching audience is updated
                }
            }
        }
    }

    /**
     * The mode depends on which argument is null. A null new treatment removes the original, a
     * null original adds the new one, and both set replaces the original with the new one.
     */
    public void handleTreatmentChangeInNodes(final TreatmentDO newTreatmentDO, final TreatmentDO origTreatmentDO) throws ApplicationException {
        //update Treatment that could be displayed on communication/reply
        List treatmentsToDisplay = getTreatmentsToDisplay();
        // Removal drops every display entry with the original's ID, not just the first.
        if (newTreatmentDO == null) {
            // in this case we're removing - so we find the matching treatment and remove it from the treatments to display
            Iterator iter = treatmentsToDisplay.iterator();
            while (iter.hasNext()) {
                TreatmentDO targetTreatmentDO = (TreatmentDO) iter.next();
                if (origTreatmentDO.getId().equals(targetTreatmentDO.getId())) {
                    iter.remove();
                }
            }
        } else {
            if (origTreatmentDO == null) {
                // Adding touches only the display list and returns early, so no audience gets the
                // new treatment here.
                treatmentsToDisplay.add(newTreatmentDO); // we're adding a DO - this should be at the comm or reply level only
                return;
            } else {
                ListIterator iter = treatmentsToDisplay.listIterator();
                while (iter.hasNext()) {
                    TreatmentDO targetTreatmentDO = (TreatmentDO) iter.next();
                    if (origTreatmentDO.getId().equals(targetTreatmentDO.getId())) {
                        // overwrite existing instance with the new treatment DO, but get the copy number first and set that on the DO
                        int saveCopyNumber = targetTreatmentDO.getCopyNumber();
                        try {
                            TreatmentDO newTreatmentCopy = (TreatmentDO) newTreatmentDO.clone();
                            newTreatmentCopy.setCopyNumber(saveCopyNumber);
                            iter.set(newTreatmentCopy);
                        } catch (CloneNotSupportedException e) {
                            getLog().error("Cloning of Treatment in CommunicationHelper.handleTreatmentChangeInNodes failed");
                            throw new ApplicationException(e);
                        }
                    }
                }
            }
        }

        // update Treatments on audiences
        List audienceList = getAudienceList();
        // From here origTreatmentDO must not be null. The add case has already returned, so this
        // holds for each path that reaches this point.
        if (audienceList == null) {
            return;
        }
        Iterator audienceIter = audienceList.iterator();
        while (audienceIter.hasNext()) {
            AudienceDO ado = (AudienceDO) audienceIter.next();
            List treatmentList = ado.getTreatmentList();
            if (treatmentList == null) {
                continue;
            }

            ListIterator treatmentIter = treatmentList.listIterator();
            // treatmentIndex is the 1-based position in the audience's treatment list before any
            // removal, because it counts every element the iterator passes.
            int treatmentIndex = 0;
            while (treatmentIter.hasNext()) {
                treatmentIndex++;
                TreatmentDO targetTreatmentDO = (TreatmentDO) treatmentIter.next();
                if (origTreatmentDO.getId().equals(targetTreatmentDO.getId())) {
                    if (newTreatmentDO == null) {
                        if(getLog().isDebugEnabled()) {
                        	StringBuffer stb = new StringBuffer(120);
                            stb.append("removing treatment ");
                            stb.append(origTreatmentDO.getName());
                            // The flow type only changes the wording of the debug message.
                            if (getCIFlow().getFlowType().equals("maFlow")) {
                                stb.append(" from communication ");
                            }
                            if (getCIFlow().getFlowType().equals("ibFlow")) {
                                stb.append(" from reply ");
                            }
                            stb.append(getNodeName());
                            stb.append(" in campaign ");
                            stb.append(getCIFlow().getCampaign().getName());
                            getLog().debug(stb);
                        }
                        // Removal goes through the iterator, so the scan can continue over the
                        // same list.
                        treatmentIter.remove();
                        //RDM Customizations -we need to reset the priority of the arbitration group as treatments are removed.
                        if (getCIFlow().getFlowType().equals("ibFlow")) {
                            if (ado.hasArbitrationGroup()) {
                                ArbitrationGroupDO arbitrationGroup = ado.getArbitrationGroup();
                                int priority = arbitrationGroup.getPriority();
                                // The arbitration group's priority moves down by one when a
                                // treatment ranked above it is removed. With group priority 3,
                                // removing the treatment at position 1 gives 2, while removing the
                                // one at position 3 leaves 3.
                                if (treatmentIndex < priority) {
                                    priority--;
                                }
                                arbitrationGroup.setPriority(priority);
                            }
                        }

                    } else { //update treatment at audience
                        if(getLog().isDebugEnabled()) {
                        	StringBuffer stb = new StringBuffer(120);
                            stb.append("Updating treatment ");
                            stb.append(newTreatmentDO.getName());
                            if (getCIFlow().getFlowType().equals("maFlow")) {
                                stb.append(" from communication ");
                            }
                            if (getCIFlow().getFlowType().equals("ibFlow")) {
                                stb.append(" from reply ");
                            }
                            stb.append(getNodeName());
                            stb.append(" in campaign ");
                            stb.append(getCIFlow().getCampaign().getName());
                            getLog().debug(stb);
                        }
                        try {
                            // As in the display list, the new treatment is cloned and keeps the
                            // copy number of the entry it replaces. A clone failure is logged and
                            // rethrown.
                            int saveCopyNumber = targetTreatmentDO.getCopyNumber();
                            TreatmentDO newTreatmentCopy = (TreatmentDO) newTreatmentDO.clone();
                            newTreatmentCopy.setCopyNumber(saveCopyNumber);
                            treatmentIter.set(newTreatmentCopy);
                        } catch (CloneNotSupportedException e) {
                            getLog().error("Cloning of Treatment in CommunicationHelper.handleTreatmentChangeInNodes failed");
                            throw new ApplicationException(e);
                        }
                    }
                }
            } // treatment list handling
        } // audience list handling
        return;
    }

    /**
     * Adds the treatments kept on the audience record rather than those associated with the Communication node.
     */
    private NodeAttributeList addTreatmentAttributes(NodeAttributeList nodeAttrs,  AudienceDO audience) throws ApplicationException {
        // These are the treatments stored on the audience record. A null list adds no rows.
        List<TreatmentDO> treatments = audience.getTreatmentList();
        if (treatments != null) {

            //we need the business context to know whether an external treatment list is used.
            SID sid = getCINode().getSID();
            // The business context is read from the session tied to the node's SID. It decides
            // whether folder and custom detail rows are shown.
            BusinessContextDO bctx = MASessionHelper.getMASession(sid).getBusinessContext();

            Iterator<TreatmentDO> treatmentIter = treatments.iterator();
            // Priorities count up from 1 in list order. In an RDM flow with an arbitration group,
            // one slot is left for the group.
            int priority = 1;
            boolean priorityOffsetApplied = false;
            // Treatment priority is simply the order that the treatments are listed.
            while (treatmentIter.hasNext()) {
                //RDM customization for treatment priority/arbitration order
                if (isRDMFlow()) {
                    // The check runs before each treatment and shifts priority at most once. With
                    // group priority 2 and treatments A, B and C, A gets 1, the shift turns 2 into
                    // 3 before B, so B gets 3 and C gets 4. A group priority of 0 or less never
                    // shifts anything.
                    if (audience.hasArbitrationGroup() && !priorityOffsetApplied) {
                        // The arbitration group takes its own place in the priority order,
                        // so shift the treatment priority past it. Don't do this more than once.
                        // If arbitration group priority is positive and the current treatment priority
                        // is equal or greater, then bump treatment priority up by 1.
                        ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();
                        if (arbitrationGroup != null &&
                        		arbitrationGroup.getPriority() > 0 &&
                                priority >= arbitrationGroup.getPriority()) {
                            priority++;
                            priorityOffsetApplied = true;
                        }
                    }
                }
                TreatmentDO treatment = treatmentIter.next();
                nodeAttrs.add(FlowResources.getResource("MANodeDocReport.Code.txt"), treatment.getDisplayCode(), 3);
                nodeAttrs.add(FlowResources.getResource("MANodeDocReport.Name.txt"), treatment.getName(), 4);
                // The folder row is left out when the business context uses an external treatment
                // list.
                if (!bctx.getUseExternalTreatmentList()) {
                    nodeAttrs.add(FlowResources.getResource("MANodeDocReport.Folder.txt"), treatment.getFolder(), 4);
                }
                nodeAttrs.add(FlowResources.getResource("MANodeDocReport.Description.txt"), treatment.getDescription(), 4);

                if (treatment != null) {
                	LinkDO assetLink = treatment.getAssetLink();
                    if (assetLink != null) {
                        // A non-blank label is shown for the asset link, and a blank or null label
                        // falls back to the link itself. With no asset link the reference row is
                        // still written with an empty value.
                        String linkValue = assetLink.getLabel();
                        if (linkValue == null || linkValue.trim().length() == 0) {
                            linkValue = assetLink.getLink();
                        }
                        nodeAttrs.add(FlowResources.getResource("MANodeDocReport.Treatments.Reference.txt"), linkValue, 4);
                    } else {
                        nodeAttrs.add(FlowResources.getResource("MANodeDocReport.Treatments.Reference.txt"), "", 4);
                    }
                }
                // priority goes up after each treatment, so the rows carry consecutive numbers
                // apart from the one arbitration group gap.
                nodeAttrs.add(FlowResources.getResource("MANodeDocReport.Priority.txt"), priority, 4);
                priority++;

                List customDetails = treatment.getCustomDetailList();
                // Custom details are listed at depth 5, each with an optional tag row at depth 6,
                // and only when no external treatment list is in use.
                if (customDetails != null && !bctx.getUseExternalTreatmentList()) {

                    nodeAttrs.add(FlowResources.getResource("MANodeDocReport.Treatments.CustomDetails.txt"), "", 4);

                    Iterator customDetailsIter = customDetails.iterator();

                    while (customDetailsIter.hasNext()) {
                    	FieldInfoDO customDetail = (FieldInfoDO) customDetailsIter.next();
                        // The detail's value is expanded for display under the session SID before
                        // it is added.
                        nodeAttrs.add(customDetail.getName(), FlowUtility.getExpandedDisplayValueFromFieldInfoDO(customDetail, getSID()), 5);

                        FieldInfoTagDO customDetailTag = customDetail.getTag();

                        if (customDetailTag != null) {
                            nodeAttrs.add(FlowResources.getResource("MANodeDocReport.Treatments.CustomDetails.Tag.txt"),
                                    customDetailTag.getName(),
                                    6);
                        }
                    }
                }
            }
        }

        return nodeAttrs;
    }

    public static int getOccurrencePublishState(CommunicationDO communication, Integer sequenceNumber) {
        // Zero is the default. It is returned for a null communication, a null or non-positive
        // sequence number, or an occurrence that does not exist.
        int publishState = 0;
        if (communication != null && sequenceNumber != null && sequenceNumber > 0) {
            OccurenceDO occurrence = communication.getOccurence(sequenceNumber);
            if (occurrence != null) {
                // The occurrence supplies a deep publish state, and that value is returned
                // unchanged.
                publishState = occurrence.getDeepPublishState();
            }
        }
        return publishState;
    }

    /**
     * Checks whether an occurrence should be offered up for publish.
     */
    public static boolean occurrenceRequiresPublish(CommunicationDO communication, Integer sequenceNumber) {
        boolean requiresPublish = false;
        if (communication != null && sequenceNumber != null && sequenceNumber > 0) {
            int publishState = getOccurrencePublishState(communication, sequenceNumber);
            // Any nonzero publish state counts as needing publish. The guard above repeats the one
            // in getOccurrencePublishState, so bad input gives false.
            requiresPublish = publishState != 0;
        }

        return requiresPublish;
    }

    // RDM Customizations
    private boolean isRDMFlow() {
        // Asks the flow whether it is an RDM flow. That choice decides whether arbitration
        // attributes and the treatment priority shift are applied.
        return getCIFlow().isRDMFlow();
    }

}
