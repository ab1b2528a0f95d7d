/*
 * Keeps the audience packages (AudienceDO) held in a communication or reply node's data in step
 * with the flow. It builds one package per upstream cell from the business context code, the
 * subject code, surrogate keys and a package code. The keys and code come at once from the MA
 * config bean, or later through a callback when a sequence cache is present. Every lookup by cell
 * node ID is a linear scan of the audience list held in the node's CommunicationDO or
 * ReplyNodeDataDO. Further methods carry renames, cell code changes, treatment edits and pasted
 * nodes into those packages. Others write packages, arbitration settings and treatments as
 * indented NodeAttributeList rows for reports and diagrams.
 */
package com.ralnoro.analytics.crm.flow;

import com.google.common.base.Strings;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.AERunnable;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentEligibilityDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentReferenceDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentScoreDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentTargetDeliveryTimeDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoBriefDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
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
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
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

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * This is the NodeHelper class for communication nodes.  It collects functionality that is common
 * between the various implementations of CINode interface, such as communication and reply nodes.
 * <p>
 * Many of the methods refer to an audience DO list:
 * {@link com.ralnoro.analytics.crm.cm.client.AudienceDO AudienceDO}.
 * <p>
 * The setting of the audience package code, the package surrogate keys and the audience control
 * group information is handled here; package codes and surrogate keys may be assigned
 * deferred through the sequence cache.
 */
public class CommunicationHelper extends NodeHelper implements CommunicationInterface {

    /**
     * The sole constructor.
     *
     * @param ciFlow the flow.
     * @param ciNode the parent node
     */
    public CommunicationHelper( CIFlow ciFlow, CINode ciNode )
    {
        // NodeHelper keeps the flow and node; every method below reaches them, and the SID and
        // log, through inherited accessors rather than fields of this class.
        super( ciFlow, ciNode );
    }

    /**
     * Overload invoking the real method without overriding manual package codes.
     *
     * @param upstreamCellNodeId the upstream cell node id
     */
    @Override
    public void buildAudienceList( final String upstreamCellNodeId ) throws ApplicationException
    {
        // Passing false means a package code is generated only when the business context enables
        // auto generation.
        buildAudienceList( upstreamCellNodeId, false );
    }

    /**
     * Builds an audience package for the upstream cell and adds it to the node's audience list. This will:
     * <p>
     * <li> Assign the audience package code (if enabled) </li>
     * <li> Lookup the business context code and subject area code. </li>
     * <li> Assign the surrogate key to this audience - handles 0-n occurrences </li>
     * <li> Initialize the audience control group if the cell provides one </li>
     * <p>
     *
     * @param upstreamCellNodeId the upstream cell node id
     * @param overrideManualCode true to generate a package code even if auto generation is off
     */
    @Override
    public void buildAudienceList( final String upstreamCellNodeId, boolean overrideManualCode ) throws ApplicationException
    {
        // The node's own data is passed on so that, for an IB cell upstream, the subject can be
        // read from the reply definition held there.
        NodeDataDO nodeData = getCINode().getNodeDataDO();
        // Null when the business context has a negative code; the check below turns that into 0.
        Long bcId           = discoverBusinessContextCode();
        Long subjId         = discoverSubjectCode( nodeData, upstreamCellNodeId );
        CampaignDO camp     = getCIFlow().getCampaignDO();
        // This flag decides both whether the package is the no-treatment package and whether a
        // package code is generated further down.
        boolean treatmentsAvailable = camp.isTreatmentsAvailable();

        // validate2DigitCode accepts null or 0 to 99, so a subject code of 7 passes while 100 or
        // -1 aborts the whole build before anything is added to the node.
        if ( !validate2DigitCode( subjId ) )
        {
            StringBuffer errMess = new StringBuffer();
            errMess.append( "Invalid subject code (" );
            errMess.append( subjId );
            errMess.append( ") - must be null or 2 digit integers" );
            throw new ApplicationException( errMess );
        }

        // Unlike a bad subject code, a missing or negative business context code does not fail the
        // build: it is logged and replaced by 0.
        if ( bcId == null || bcId < 0 )
        {
            StringBuffer errMess = new StringBuffer();
            errMess.append( "Invalid  business context code (" );
            errMess.append( bcId );
            errMess.append(" - Tracking code will contain 00 for all communications in this business context.");
            getLog().warn( errMess );
            bcId = 0L;
        }
        final MAConfigBean maConfig =  WebAppContext.getMAConfigBean();
        final AudienceDO ado        = new AudienceDO();

        // The no-treatment package must be set before the surrogate key step, because that step
        // counts and fills the occurrence keys of whatever package the audience holds at that
        // moment.
        if ( !treatmentsAvailable )
        {
            ado.setPackageDO( PackageDO.getNoTreatmentPackage() );
        }

        // Without a sequence cache the keys are drawn at once. With one, the numbers are only
        // reserved now and assigned when the cache runs the callback.
        final SequenceCache sc = FlowContext.getSequenceCache();
        if (null == sc)
        {
            // One new package surrogate key per audience; the occurrence keys of the package are
            // then filled with the same SID.
            Long sk = WebAppContext.getMAConfigBean().getNextSK( FlowConst.SKPACKAGE, getSID());
            ado.setPackageSurrogateKeyNbr( sk );
            AudienceDoSkHelper.updatePackageOccurrenceSKs( getSID(), ado.getPackageDO() );
        }
        else
        {
            //
            // defer the surrogate key assignment to the sequence cache
            //
            int needSKs = 1 + AudienceDoSkHelper.getOccurrenceSKCount( ado.getPackageDO() );
            // needSKs counts one key for the package plus one per occurrence: a package reporting
            // 3 occurrence keys reserves 4 numbers. The count must cover the single number drawn
            // in run() plus what updatePackageOccurrenceSKs draws from the cache.
            sc.addNeededNumbers( FlowConst.SKPACKAGE, needSKs, new AERunnable()
            {
                @Override
                public void run() throws ApplicationException
                {
                    // Runs only when the cache invokes the callback, so until then the audience is
                    // in the node's list without a package surrogate key.
                    Long sk = sc.getNextNumber( FlowConst.SKPACKAGE );
                    ado.setPackageSurrogateKeyNbr( sk );
                    AudienceDoSkHelper.updatePackageOccurrenceSKs( sc, ado.getPackageDO() );
                }
            } );
        }

        // discoverSubjectCode has already thrown if this node is missing or is neither a marketing
        // cell nor an IB cell, so the reference is usable here.
        CINode upstreamCellNode = getCIFlow().getNodeReference( upstreamCellNodeId );
        ado.setNodeID( upstreamCellNode.getNodeID() );
        ado.setNodeName( upstreamCellNode.getNodeName() );
        ado.setCellCode( upstreamCellNode.getNodeCode() );
        ado.setDescription( upstreamCellNode.getNodeDescription() );
        ado.setBusinessContextID( bcId );
        ado.setSubjectID( subjId );
        // With treatments unavailable no package code is generated at all, even when the caller
        // asks to override manual codes.
        if ( treatmentsAvailable )
        {
            // May assign the code now or through the sequence cache, as the surrogate keys were
            // above.
            generatePkgCodeIfAutogen( ado, maConfig, overrideManualCode );
        }

        // Only marketing cells carry control group settings; an IB cell upstream leaves the
        // audience without control group data.
        if ( upstreamCellNode instanceof MarketingCellNode)
        {
            MarketingCellNode upstreamMKCell       = (MarketingCellNode) upstreamCellNode;
            MarketingCellNodeDataDO mkNDDO         = upstreamMKCell.getMarketingCellNodeDataDO();
            ado.setControlGroupType( ControlGroupHelper.getControlGroupType( mkNDDO ) );

            // Only these three control group types are initialized; any other type returned by
            // ControlGroupHelper leaves the audience's control group as it is.
            if ( ( "nonVisual".equals( ado.getControlGroupType() ) ) || ( "parentProvided".equals( ado.getControlGroupType() ) ) || ( "oldStyle".equals( ado.getControlGroupType()))  )
            {
                // The node data is cast to CommunicationDO here, so this branch requires a
                // communication node rather than a reply node.
                ControlGroupHelper.initializeAudienceControlGroup( getCINode().getBusinessContextDO(),
                                                                   getCINode().getCampaignDO(),
                                                                   (CommunicationDO) getCINode().getNodeDataDO(),
                                                                   ado,
                                                                   getCINode().getCIFlow(),
                                                                   getSID());
                // Runs after the initialization above so the cell's external control group
                // settings are applied to an audience that already has its defaults.
                ControlGroupHelper.updateExternalAudienceControlGroup( mkNDDO, ado, getCINode().getCIFlow(), getSID(), null );
            }
        }
        // Added last, so the list only ever receives a fully built audience. If the node has no
        // data at all, the audience is dropped without an error.
        addToAudienceDOList( ado );
    }

    /**
     * Programmatically discovers the business context code. Logs a warning and returns null
     * if the business context has no valid code.
     *
     * @return the business context code, or null.
     */
    @Override
    public Long discoverBusinessContextCode() throws ApplicationException
    {
        // A negative code from the session's business context yields null after a warning; any
        // other value is boxed, for example 3 becomes 3L.
        Long bizContextCode = null;
        int bcCode = getCIFlow().getMASession().getBusinessContext().getCode();
        if ( bcCode < 0 )
        {
            StringBuffer errMess = new StringBuffer();
            errMess.append( "Unable to obtain code for business context " );
            errMess.append( getCIFlow().getMASession().getBusinessContext().getName() );
            getLog().warn( errMess );
        }
        else
        {
            bizContextCode=new Long(bcCode);
        }
        return bizContextCode;
    }

    /**
     * Programmatically discovers the subject code of a cell node. Logs a warning and returns null
     * if the subject has no valid code.
     * <p>
     * Works for marketing cell nodes and IB cell nodes. Obtains the subject from node
     * reference {@link com.ralnoro.analytics.crm.flow.CINode#getOutputSubjectID()}), or from the
     * reply definition for IB cell nodes.
     * </p>
     * @param nodeData the node data - used as the reply node data for IB cell nodes
     * @param nodeID the node ID.
     * @return the subject code, or null.
     */
    @Override
    public Long discoverSubjectCode( NodeDataDO nodeData, String nodeID )
                    throws ApplicationException
    {
        Long subjCode         = null;
        // The node must exist in this flow and be a marketing cell or an IB cell; anything else is
        // logged and thrown.
        CINode ciNode         = getCIFlow().getNodeReference( nodeID );

        if ( ( ciNode == null ) ||
             ( ( !( ciNode instanceof MarketingCellNode ) ) && ( !( ciNode instanceof IBCellNode ) ) ) )
        {
            StringBuffer errMess = new StringBuffer();
            errMess.append( "Unable to obtain reference to node or node is not a valid marketing cell node" );
            errMess.append( nodeID );
            errMess.append( "trying to retrieve subject code in campaign ");
            errMess.append( getCIFlow().getName() );
            getLog().error( errMess );
            throw new ApplicationException( errMess );
        }
        else
        {
            // Default subject ID is the node's output subject. For IB cells it may be replaced by
            // the reply definition's subject below.
            String subjectID = ciNode.getOutputSubjectID();

            SubjectDO subjectDO = null;
            if ( ciNode instanceof IBCellNode )
            {
                // The caller must pass reply node data for an IB cell, or this cast fails. With no
                // definition or no subject in it, subjectDO stays null and no warning is logged.
                ReplyNodeDataDO rnddo = (ReplyNodeDataDO) nodeData;
                ReplyDefinitionDO replyDefinition = rnddo.getDefinition();

                if ( replyDefinition != null )
                {
                    subjectDO = replyDefinition.getSubject();
                    if ( subjectDO != null ) { subjectID = subjectDO.getId(); }
                }
            }
            else
            {
                // Marketing cells fetch the subject through the data pattern manager; a
                // RemoteException is logged and rethrown wrapped in an ApplicationException.
                DataPatternManagerInterface dpmi = FlowUtility.getDataPatternManager( getCIFlow().getMAUser() );
                try
                {
                    subjectDO = dpmi.getSubject( getSID(), subjectID );
                }
                catch ( RemoteException re )
                {
                    StringBuffer errMess = new StringBuffer();
                    errMess.append( "Remote exception trying to retrieve subject code in flow ");
                    errMess.append( getCIFlow().getName() );
                    getLog().error( errMess );
                    throw new ApplicationException( errMess.toString(), re );
                }
            }
            if ( subjectDO != null )
            {
                // A subject with a negative code is treated like a missing one: warning logged and
                // null returned.
                int sc = subjectDO.getCode();
                if ( sc < 0 )
                {
                    StringBuffer errMess = new StringBuffer();
                    errMess.append( "Unable to obtain code for subject " );
                    errMess.append( subjectID );
                    getLog().warn( errMess );
                }
                else
                {
                    subjCode=new Long(sc);
                }
            }
            else if ( ( ciNode instanceof MACellNode)  )
            {
                StringBuffer errMess = new StringBuffer();
                errMess.append( "Null subjectDO trying to retrieve subject code for node ");
                errMess.append( getNodeName() );
                getLog().warn( errMess );
            }
            return subjCode;
        }
    }

    /**
     * Utility method to set the subject area and surrogate key.
     *
     * @param inputNodeID the inputNodeID that uniquely identifies the cell node.
     * @param subjectID the subject ID
     * @param occurrenceID the occurrence iD
     */
    @Override
    public void setAudienceSubject( String inputNodeID, Long subjectID, int occurrenceID )
                    throws ApplicationException
    {
        // Same range rule as in buildAudienceList: null or 0 to 99, anything else throws before
        // the audience is touched.
        if ( !validate2DigitCode( subjectID ) )
        {
            StringBuffer errMess = new StringBuffer();
            errMess.append( "Invalid subject code (" );
            errMess.append( subjectID );
            errMess.append( ") - must be null or 2 digit integer" );
            throw new ApplicationException( errMess );
        }

        // Lookup is by the input cell node ID; an unknown ID throws instead of creating a new
        // audience.
        AudienceDO ado = getAudienceDO( inputNodeID );
        if ( ado == null )
        {
            StringBuffer errMess = new StringBuffer();
            errMess.append( "Unable to find audienceDO for input node '" );
            errMess.append( inputNodeID );
            errMess.append( "'" );
            throw new ApplicationException( errMess );
        }
        ado.setSubjectID( subjectID );
        // Always draws a new package key at once from the config bean, ignoring any sequence
        // cache, and replaces the audience's previous key and occurrence keys.
        Long sk = WebAppContext.getMAConfigBean().getNextSK( FlowConst.SKPACKAGE, getSID());
        ado.setPackageSurrogateKeyNbr( sk );
        AudienceDoSkHelper.updatePackageOccurrenceSKs( getSID(), ado.getPackageDO() );
        // Recorded after the new keys so the audience publishes from this occurrence with them.
        ado.setFirstOccurrenceToPublish( occurrenceID );
    }

    /**
     * Utility method to update the subject area of an audience without touching its
     * surrogate key.
     *
     * @param inputNodeID the inputNodeID that uniquely identifies the cell node.
     * @param subjectID the subject ID
     */
    @Override
    public void updateAudienceSubject( String inputNodeID, Long subjectID ) throws ApplicationException
    {
        // Same validation and lookup as setAudienceSubject, but only the subject changes; the
        // surrogate keys are kept.
        if ( !validate2DigitCode( subjectID ) )
        {
            StringBuffer errMess = new StringBuffer();
            errMess.append( "Invalid subject code (" );
            errMess.append( subjectID );
            errMess.append( ") - must be null or 2 digit integer" );
            throw new ApplicationException( errMess );
        }

        AudienceDO ado = getAudienceDO( inputNodeID );
        if ( ado == null )
        {
            StringBuffer errMess = new StringBuffer();
            errMess.append( "Unable to find audienceDO for input node '" );
            errMess.append( inputNodeID );
            errMess.append( "'" );
            throw new ApplicationException( errMess );
        }
        ado.setSubjectID( subjectID );
    }

    /**
     * Appends to whichever audience list the node data holds. Null node data does nothing; any
     * other data type is logged and thrown.
     */
    private void addToAudienceDOList( AudienceDO ado ) throws ApplicationException
    {
        NodeDataDO nodeData = getCINode().getNodeDataDO();

        if ( nodeData != null )
        {
            if( nodeData instanceof CommunicationDO )
            {
                ( (CommunicationDO) nodeData ).addToAudienceList( ado );
            }
            else if( nodeData instanceof ReplyNodeDataDO )
            {
                ( (ReplyNodeDataDO) nodeData ).addToAudienceList( ado );
            }
            else
            {
                StringBuffer errMess = new StringBuffer();
                errMess.append( "Communication node has a NodeDataDO that isn't a communicationDO - it's a " );
                errMess.append( nodeData.getClass().getName() );
                errMess.append( " in Flow " );
                errMess.append( getCIFlow().getFlowName() );
                getLog().error( errMess );
                throw new ApplicationException( errMess );
            }
        }
    }

    /**
     * Auto-generates a package code if this is allowed via the business context or forced
     * by the caller. With a sequence cache the code is assigned deferred.
     *
     * @param ado {@code AudienceDO} that defines the cell.
     * @param maConfig MA Config bean
     * @param override true to generate the code even if auto generation is off
     * @throws ApplicationException if anything blows up
     */
    public void generatePkgCodeIfAutogen( final AudienceDO ado, final MAConfigBean maConfig, boolean override)
            throws ApplicationException
    {
        // With no business context in the session nothing is generated, even when override is
        // true.
        BusinessContextDO bcDO = getCIFlow().getMASession() .getBusinessContext();
        if ( bcDO != null )
        {
            // Either the business context turns on auto generation or the caller forces it;
            // otherwise any existing package code stays as it is.
            if (bcDO.isAutoGeneratePackageCodes() || override)
            {
                final SequenceCache sc = FlowContext.getSequenceCache();
                if (null == sc)
                {
                    // Without a sequence cache the config bean hands out the next package code
                    // directly.
                    ado.setPackageCode( maConfig.getNextPackageCode( getSID()));
                }
                else
                {
                    // Reserves one "PackageNbr" number; the callback turns that number into a
                    // package code through the config bean.
                    sc.addNeededNumbers( "PackageNbr", 1, new AERunnable()
                    {
                        @Override
                        public void run() throws ApplicationException
                        {
                            long sk = sc.getNextNumber("PackageNbr");
                            ado.setPackageCode( maConfig.getPackageCode( getSID(), sk ));
                            // The node state is recomputed after the deferred code arrives, since
                            // the audience's package code has just changed.
                            getCINode().setNodeState( getCINode().updateNodeState());
                        }
                    } );
                }
            }
        }
    }

    /**
     * Generates the automated code for the package instance in question, or sets a null
     * code if auto generation is off.
     *
     * @param ado the {@code AudienceDO} that defines the audience.
     * @param maConfig MA Config bean
     * @throws ApplicationException if anything blows up
     */
    @Override
    public void generatePkgCode( final AudienceDO ado, final MAConfigBean maConfig ) throws ApplicationException
    {
        // The code starts as null, so when auto generation is off any package code already on the
        // audience is cleared.
        String code=null;
        BusinessContextDO bcDO = getCIFlow().getMASession() .getBusinessContext();

        if (( bcDO != null ) && ( bcDO.isAutoGeneratePackageCodes() ))
        {
            // Draws from the flow's sequence cache at once, not from the FlowContext cache that
            // generatePkgCodeIfAutogen defers through.
            long number    = getCIFlow().getSequenceCache().getNextNumber( "PackageNbr" );
            code = maConfig.getPackageCode( getSID(), number );
        }
        ado.setPackageCode( code );
    }
    /**
     * Returns the package code for this audience
     *
     * @param cellNodeID that uniquely identifies the cell node.
     * @return the package code (can be null)
     */
    @Override
    public String getPackageCode( String cellNodeID ) throws ApplicationException
    {
        // A null ID or an unknown cell gives null; a null result can also be an audience that has
        // no package code yet.
        if ( cellNodeID != null )
        {
            AudienceDO ado = getAudienceDO( cellNodeID );
            if ( ado != null ) return ado.getPackageCode();
        }
        return null;
    }


    /**
     * @return the List of TreatmentDO objects (can be 0-n) for the node
     * @throws ApplicationException  Something went boom
     */
    @Override
    public List getTreatmentCodeList( String cellNodeID ) throws ApplicationException
    {
        // Returns the treatment list of the first audience whose node ID matches, or null when
        // there is none.
        if ( ( cellNodeID != null ) && ( getAudienceList() != null ) )
        {
            Iterator iter = getAudienceList().iterator();
            while ( iter.hasNext() )
            {
                AudienceDO audienceDO = (AudienceDO) iter.next();
                if ( cellNodeID.equals( audienceDO.getNodeID() ) )
                    return audienceDO.getTreatmentList();
            }
        }

        return null;
    }

    /**
     * Null when the node has no data; throws when the data is neither a CommunicationDO nor a
     * ReplyNodeDataDO. Callers test for null before iterating.
     */
    private List getAudienceList() throws ApplicationException
    {
        List audienceList       = null;
        NodeDataDO ciNodeDataDO = getCINode().getNodeDataDO();

        if ( ciNodeDataDO != null )
        {
            if( ciNodeDataDO instanceof CommunicationDO )
                audienceList = ( (CommunicationDO) ciNodeDataDO ).getAudienceList();
            else if( ciNodeDataDO instanceof ReplyNodeDataDO )
                audienceList = ( (ReplyNodeDataDO) ciNodeDataDO ).getAudienceList();
            else
            {
                throw new ApplicationException( "Invalid NodeDataDO class in CommunicationHelper.getAudienceList: "+
                    ciNodeDataDO.getClass().getName() );
            }
        }
        return audienceList;
    }

    /**
     * Same dispatch as getAudienceList, for the treatment references shown on the node; null when
     * the node has no data.
     */
    private List<TreatmentReferenceDO> getTreatmentsToDisplay() throws ApplicationException
    {
        List treatmentsToDisplay       = null;
        NodeDataDO ciNodeDataDO = getCINode().getNodeDataDO();

        if ( ciNodeDataDO != null )
        {
            if( ciNodeDataDO instanceof CommunicationDO )
                treatmentsToDisplay = ( (CommunicationDO) ciNodeDataDO ).getTreatmentsToDisplay();
            else if( ciNodeDataDO instanceof ReplyNodeDataDO )
                treatmentsToDisplay = ( (ReplyNodeDataDO) ciNodeDataDO ).getTreatmentsToDisplay();
            else
            {
                throw new ApplicationException( "Invalid NodeDataDO class in CommunicationHelper.getTreatmentsToDisplay: "+
                    ciNodeDataDO.getClass().getName() );
            }
        }
        return treatmentsToDisplay;
    }
    /**
     * Returns the tracking code for this cell (package + treatment elements)
     *
     * @param cellNodeID that uniquely identifies the cell node.
     * @param occurrenceID the occurrence ID (treatment)
     * @return the tracking code
     */
    @Override
    public String getTrackingCode( String cellNodeID, int occurrenceID ) throws ApplicationException
    {
        if ( cellNodeID != null )
        {
            AudienceDO ado = getAudienceDO( cellNodeID );
            // Objects.toString with a null default keeps a missing tracking code as null and turns
            // any other value into its string form.
            if ( ado != null ) return java.util.Objects.toString( ado.getTrackingCode( occurrenceID ), null );
        }

        return null;
    }

    /**
     * Returns the <b>package</b> hash value.
     *
     * @param cellNodeID that uniquely identifies the cell node.
     * @return the package hash value, or an empty string if there is no audience for the cell
     */
    @Override
    public String getPackageHashValue( String cellNodeID ) throws ApplicationException
    {
        // Unlike getPackageCode, a missing audience or a null ID gives an empty string here rather
        // than null.
        AudienceDO ado = getAudienceDO( cellNodeID );
        if ( ado != null )
            return HashValueGenerator.generatePackageHashValue( ado );
        return "";
    }

    /**
     * Looks up the package.
     *
     * @param cellNodeID that uniquely identifies the cell node.
     * @return the AudienceDO or null if we failed for whatever reason.
     */
    @Override
    public AudienceDO getAudienceDO( String cellNodeID ) throws ApplicationException
    {
        // When two audiences share a node ID the first one in list order wins; a null ID or
        // missing list gives null.
        if ( ( cellNodeID != null ) && ( getAudienceList() != null ) )
        {
            Iterator iter = getAudienceList().iterator();
            while ( iter.hasNext() )
            {
                AudienceDO audienceDO = (AudienceDO) iter.next();
                if ( cellNodeID.equals( audienceDO.getNodeID() ) ) return audienceDO;
            }
        }

        return null;
    }
    /**
     * Gets the surrogate key for this occurrence/package.
     *
     * @param cellNodeID The Node iD
     * @param occurrenceID the occurrenceID
     * @return the surrogate key, or null if there is no AudienceDO for the cell
     */
    @Override
    public Long getCellPackageSk ( String cellNodeID, int occurrenceID ) throws ApplicationException
    {

        // Null when no audience matches; otherwise the per-occurrence key from the audience.
        AudienceDO ado = getAudienceDO( cellNodeID );
        if ( ado != null ) return ado.getPackageSurrogateKeyNbr( occurrenceID );

        return null;
    }

    /**
     * Null counts as valid; otherwise only 0 to 99 pass, so 99 is accepted and 100 or -5 rejected.
     */
    private boolean validate2DigitCode( Long code )
    {
        if ( code != null )
        {
            long c = code.longValue();
            // Any value outside 0 to 99 gives false.
            return ( ( c < 0 )  || ( c >= 100 ) ) ? false : true;
        }
        return true;
    }

    /**
     * The report form: forDiagram false, so no diagram link objects and no treatment campaign set
     * parameters or campaigns.
     */
    @Override
    public NodeAttributeList addAudienceAttributes( NodeAttributeList nodeAttrs, List audienceList) throws ApplicationException
    {

        return addAudienceAttributes( nodeAttrs, audienceList, false );
    }

    /**
     * Writes a header row and then, per audience, rows indented from level 1 to 4. A null list
     * leaves nodeAttrs unchanged with no header.
     */
    @Override
    public NodeAttributeList addAudienceAttributes( NodeAttributeList nodeAttrs, List audienceList, boolean forDiagram ) throws ApplicationException
    {
        if ( audienceList != null)
        {
            nodeAttrs.add( FlowResources.getResource( "MANodeDocReport.Packages.txt" ), "",true);
            Iterator<AudienceDO> iter  = audienceList.iterator();
            while ( iter.hasNext() )
            {
                AudienceDO audience = iter.next();
                // The package code row appears only when getNodeType() returns 52.
                if ( this.getNodeType() == 52 )
                {
                    nodeAttrs.add( FlowResources.getResource( "MANodeDocReport.PackageCode.txt" ), audience.getPackageCode(), 1 );
                }
                nodeAttrs.add( FlowResources.getResource( "MANodeDocReport.PackageCellName.txt" ),audience.getNodeName(), 2 );
                nodeAttrs.add( FlowResources.getResource( "MANodeDocReport.PackageCellCode.txt" ),audience.getCellCode(), 2);
                
                // Cell counts are shown only outside RDM flows.
                if ( !isRDMFlow() )
                {
                    nodeAttrs.add( FlowResources.getResource( "MANodeDocReport.PackageLastRunCellCount.txt" ), audience.getTotalCount(), 2);
                    // A missing actual count is written as -1 rather than left empty.
                    long packageActualCount =
                    audience.getPackageActualCount() == null ?
                		-1L :
                    	audience.getPackageActualCount().longValue();
                    nodeAttrs.add( FlowResources.getResource( "MANodeDocReport.PackageActualCount.txt" ), packageActualCount, 2 );
                }
                // Control group rows appear only when enabled and the type is not "notSupported".
                if (audience.isControlGroupEnabled() && !( "notSupported".equals(audience.getControlGroupType())))
                {
                    nodeAttrs.add( FlowResources.getResource( "MANodeDocReport.AudienceControlGroup.txt" ), "", 2 );
                    nodeAttrs.add( FlowResources.getResource( "MANodeDocReport.AudienceControlGroupName.txt" ), audience.getControlGroupName(), 3 );
                    nodeAttrs.add( FlowResources.getResource( "MANodeDocReport.AudienceControlGroupCode.txt" ), audience.getControlGroupCode(), 3 );
                    // Sizing type 0 shows the percentage, with "%" appended when non-negative, so
                    // 10 shows as "10%" while -1 shows as -1. Any other sizing type shows the
                    // count instead.
                    if ( audience.getControlGroupSizingType() == 0 )
                    {
                        if ( audience.getControlGroupPercentage() >=0 )
                            nodeAttrs.add( FlowResources.getResource( "MANodeDocReport.AudienceControlGroupSize.txt" ), audience.getControlGroupPercentage() + "%", 3 );
                        else
                            nodeAttrs.add( FlowResources.getResource( "MANodeDocReport.AudienceControlGroupSize.txt" ), audience.getControlGroupPercentage(), 3 );
                    }
                    else
                    {
                        nodeAttrs.add( FlowResources.getResource( "MANodeDocReport.AudienceControlGroupSize.txt" ), audience.getControlGroupCount(), 3 );
                    }
                    nodeAttrs.add( FlowResources.getResource( "MANodeDocReport.AudienceControlGroupActualCount.txt" ), audience.getControlGroupActualCount(), 3 );
                }
                if ( isRDMFlow())
                {
                    // Arbitration rows are added only when the application config is "CI";
                    // forDiagram is passed on as the flag that adds the treatment campaign set
                    // parameters and campaigns.
                    if ( "CI".equals(AppConfigHolder.getAppConfig()))
                    {
                        nodeAttrs = addArbitrationAttributes( nodeAttrs, audience, 2, forDiagram );
                        if ( this.getNodeType() == 52 )
                        {
                            // Staged treatments shows true only for a staging priority above 0.
                            nodeAttrs.add( FlowResources.getResource( "MANodeDocReport.StagedTreatments.txt" ),audience.getStagingPriority() > 0, 2 );

                        }
                    }
                    nodeAttrs.add( FlowResources.getResource( "MANodeDocReport.SkipTreatmentDeduplication.txt" ),audience.isSkipDedupe(), 2 );
                }
                if (audience.getSelfLearnerProcess() != null)
                {
                    nodeAttrs.add( FlowResources.getResource( "MANodeDocReport.TreatmentSelfLearner.txt" ), audience.getSelfLearnerProcess().getName(), 2 );
                }
                nodeAttrs.add( FlowResources.getResource( "MANodeDocReport.Treatments.txt" ), "", 2 );
                // The treatment rows sit under the Treatments header at level 2 and themselves use
                // levels 3 and 4.
                nodeAttrs = addTreatmentAttributes( nodeAttrs, audience, forDiagram );                
            }
        }
        return nodeAttrs;
    }

    /**
     * level is the indent of the section headers; details go one or more levels deeper. The flag
     * adds the input variables and member campaigns of the treatment campaign set.
     */
    private NodeAttributeList addArbitrationAttributes( NodeAttributeList nodeAttrs, AudienceDO audience, int level, boolean includeTreatmentCampaignSetInfo ) throws ApplicationException
    {
        // The maximum row is omitted when the audience holds the no-maximum marker.
        if ( audience.getMaximumTreatmentsValue() != AudienceDO.NO_MAXIMUM_TREATMENTS_ASSIGNED )
        {
            nodeAttrs.add( FlowResources.getResource( "IBReplyNode.Arbitration.Maximum.txt" ), audience.getMaximumTreatmentsValue(), level );
        }

        nodeAttrs.add( FlowResources.getResource( "IBReplyNode.ArbitrationMethod.txt" ), "", level );
        // The method header row is always written; its details follow only when the audience has
        // an arbitration method.
        if ( audience.hasArbitrationMethod() ) // are we using a method?
        {
            ArbitrationDO.Method method = audience.getArbitrationMethod();
            if ( method == ArbitrationDO.Method.SORT )
            {
                List<SortByDO> sortCriteria = audience.getArbitrationSortCriteria();
                if ( sortCriteria != null )
                {
                    // Sort arbitration requires the flow to be an IBFlow, since variables are
                    // resolved through it.
                    IBFlow ibflow = (IBFlow) getCIFlow();
                    Iterator<SortByDO> iter = sortCriteria.iterator();
                    while( iter.hasNext() )
                    {
                        SortByDO sortByDO = iter.next();
                        VarRefDO varRefDO = sortByDO.getVarRef();
                        if ( varRefDO != null )
                        {
                            List<TreatmentDO> treatmentList = null;

                            // The audience's treatments give the lookup context only with no
                            // arbitration group selected and a negative staging priority;
                            // otherwise an empty list is passed.
                            if ( !audience.isArbitrationGroupSelected() && ( audience.getStagingPriority() < 0 ) )
                                treatmentList = audience.getTreatmentList();
                            else
                                treatmentList = new ArrayList<TreatmentDO>();

                            // If the variable cannot be resolved, the name stored in the reference
                            // is shown instead.
                            VarInfoDO varInfo = ibflow.getVarInfo( varRefDO.getVarInfoId(), FlowUtility.getArbitrationSortFieldContext( treatmentList ) );
                            String formattedValue = null;
                            if ( varInfo != null )
                            {
                                formattedValue = IBVariableValueDO.getVarInfoNameWithSourceContext( varInfo.getName(),
                                                                                                    varInfo.getSource(),
                                                                                                    varInfo.getSourceName(),
                                                                                                    varInfo.getParentFolder(),
                                                                                                    varRefDO.getVarInfoId() );
                            }
                            else
                            {
                                formattedValue = varRefDO.getVarName();
                            }
                            nodeAttrs.add( FlowResources.getResource( "MANodeDocReport.SortVariable.txt" ), formattedValue, level+1 );
                            // The sort order is shown through the "SortOrder." resource prefix
                            // rather than as its raw value.
                            nodeAttrs.add( FlowResources.getResource( "MANodeDocReport.SortOrder.txt" ), FlowUtility.convertValue( "SortOrder.", sortByDO.getSortOrder() ), level+1 );
                        }
                    }
                }
            }
            else
            {
                // Methods other than SORT show only the arbitration process name, when one is set.
                ProcessDO process = audience.getArbitrationProcess();
                if ( process != null )
                    nodeAttrs.add( FlowResources.getResource( "IBReplyNode.ArbitrationProcessName.txt" ), process.getName(), level+1 );
            }
        }

        // The treatment campaign set header is always written, even when no group follows.
        nodeAttrs.add( FlowResources.getResource( "IBReplyNode.TreatmentCampaignSet.txt" ), "", level );
        ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();

        // A priority of -1 is treated like having no group: no set name, priority or parameters.
        if ( ( arbitrationGroup != null ) && ( arbitrationGroup.getPriority() != -1 ) )
        {
            nodeAttrs.add( FlowResources.getResource( "IBReplyNode.TreatmentCampaignSetName.txt" ), arbitrationGroup.getTreatmentCampaignSetName(), level + 1 );

            // The group's priority row is hidden when the offer arbitration carries its own
            // arbitration, matching how addTreatmentAttributes hides treatment priorities.
            boolean showPriority = true;
            OfferArbitrationDO offerArbitration = audience.getOfferArbitrationDO();
            if ( offerArbitration != null )
            {
                ArbitrationDO arbitration = offerArbitration.getArbitration();
                if ( arbitration != null )
                {
                    showPriority = false;
                }
            }

            if ( showPriority )
                nodeAttrs.add( FlowResources.getResource( "MANodeDocReport.Priority.txt" ), arbitrationGroup.getPriority(), level + 1 );

            if ( includeTreatmentCampaignSetInfo )
            {
                int parametersLevel = level + 1;
                List<IBVariableDO> vars = arbitrationGroup.getInputVariables();
                nodeAttrs.add( FlowResources.getResource( "IBReplyNode.Parameters.txt" ), "", parametersLevel );
                // Assumes the group's input variable list is not null.
                Iterator<IBVariableDO> i = vars.iterator();

                while ( i.hasNext() )
                {
                    IBVariableDO variable = i.next();
                    nodeAttrs.add(  FlowResources.getResource( "IBVariable.Name.txt" ), variable.getName(), parametersLevel + 1 );
                    IdentifierDO identifier = variable.getIdentifier();
                    // A variable without an identifier still gets an Identifier row, with an empty
                    // value.
                    if ( identifier != null )
                        nodeAttrs.add( FlowResources.getResource( "IBVariable.Identifier.txt" ), identifier.getName(), parametersLevel + 2 );
                    else
                        nodeAttrs.add( FlowResources.getResource( "IBVariable.Identifier.txt" ), "", parametersLevel + 2 );

                    String type = FlowUtility.getVariableType( variable.getType() );
                    nodeAttrs.add( FlowResources.getResource( "IBVariable.Type.txt" ), type, parametersLevel + 2 );

                    nodeAttrs.add(  FlowResources.getResource( "IBVariable.Value.txt" ), variable.getValue(), parametersLevel + 2);
                    nodeAttrs.add(  FlowResources.getResource( "IBVariable.Required.txt" ), variable.isRequired(), parametersLevel + 2);
                }
    
                // now build a list of all the associated campaigns
                TreatmentCampaignSet tcsBean = WebAppContext.getCiTreatmentCampaignSet();
                int campaignLevel = level+1;
                // Member campaigns are listed only when the bean is available and the group has a
                // non-empty set ID that loads to a set.
                if ( tcsBean != null )
                {
                    String id = arbitrationGroup.getTreatmentCampaignSetID();
                    if(id != null && id.length() > 0)
                    {
                        TreatmentCampaignSetDO tcsDO = tcsBean.load( getSID(), id, true, false );
                        if(tcsDO != null)
                        {
                            List<CampaignConciseInfoDO> members = tcsBean.getMemberCampaigns( getSID(), tcsDO );
                            if(members != null)
                            {
                                // Each member campaign adds its name and full folder path one
                                // level below the Campaigns header.
                                nodeAttrs.add( FlowResources.getResource( "IBReplyNode.Campaigns.txt" ), "", campaignLevel);
                                for(CampaignConciseInfoDO campaign : members)
                                {
                                    nodeAttrs.add( FlowResources.getResource( "IBReplyNode.Campaigns.Name.txt" ), campaign.getName(), campaignLevel + 1);
                                    nodeAttrs.add( FlowResources.getResource( "IBReplyNode.Campaigns.Folder.txt" ), campaign.getFolderDO().getFullPathName(), campaignLevel + 1);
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
     * Removes the first audience fed by inputNodeID. inputNodeID must not be null, since equals is
     * called on it first.
     */
    @Override
    public void removeFromAudienceList( String inputNodeID, List audienceList ) throws ApplicationException
    {
        /*
         * Don't process the head node.
         */
        if ( inputNodeID.equals( getCIFlow().getHeadNodeID() )) return;
        
        // Only the first matching audience is removed; a null list is only logged, at warn level.
        if ( audienceList != null )
        {
            Iterator iter = audienceList.iterator();
            AudienceDO adoToKill = null;
            while ( iter.hasNext() )
            {
                AudienceDO ado = (AudienceDO) iter.next();
                if ( ado.getNodeID().equals( inputNodeID ) )
                {
                    adoToKill = ado;
                    break;
                }
            }
            // The control group name is released to the flow's generator before removal so it is
            // no longer held by the dropped audience.
            if (adoToKill != null)
            {
                // release the audience control group name of the removed audience
                if (getCIFlow().getAudienceControlGroupNameGenerator() != null)
                {
                    getCIFlow().getAudienceControlGroupNameGenerator().removeControlGroupName(adoToKill.getControlGroupName());
                }
                audienceList.remove( adoToKill );
            }
            // The list is written back into the node data, so a list passed by the caller replaces
            // the one held by the node.
            NodeDataDO nodeData = getCINode().getNodeDataDO();
            if ( nodeData != null )
            {
                if( nodeData instanceof CommunicationDO )
                {
                    ( (CommunicationDO) nodeData ).setAudienceList( audienceList );
                }
                else if( nodeData instanceof ReplyNodeDataDO )
                {
                    ( (ReplyNodeDataDO) nodeData ).setAudienceList( audienceList );
                }
            }
        }
        else if ( getLog().isWarnEnabled() )
        {
            StringBuffer errMess = new StringBuffer();
            errMess.append( "Node " );
            errMess.append( getNodeName() );
            errMess.append( " had no audience list when trying to remove input node " );
            errMess.append( inputNodeID );
            errMess.append( " in campaign " );
            errMess.append( getCIFlow().getFlowName() );
            getLog().warn( errMess );
        }
    }

    /**
     * No-op for a null ID or a cell that has no audience.
     */
    @Override
    public void updateCellCode( String cellNodeID, String cellCode) throws ApplicationException
    {
        if ( cellNodeID == null ) return;
        AudienceDO audienceDO = getAudienceDO( cellNodeID );
        if ( audienceDO != null ) 
        { 
            audienceDO.setCellCode( cellCode);
        }
    }

    /**
     * Stops with an exception at the first audience whose input node is missing; audiences earlier
     * in the list keep the values already set.
     */
    @Override
    public void updateUniqueCrossNodeValues( ) throws ApplicationException
    {
        // Refreshes the input cell code and the input cell nodeID of each AudienceDO
        // from the current input node.
        if ( getAudienceList() == null) return;
        Iterator adoIter        = getAudienceList().iterator();
        while ( adoIter.hasNext() )
        {
            AudienceDO ado = (AudienceDO) adoIter.next();
            CINode inputNode = getCIFlow().getNodeReference( ado.getNodeID() );
            if ( inputNode == null )
            {
                StringBuffer errMess = new StringBuffer( 120 );
                errMess.append( "Unable to find input cell " );
                errMess.append( ado.getNodeName() );
                errMess.append( " when updating cell codes on saveAs in campaign/diagram ");
                errMess.append( getCIFlow().getName() );
                getLog().error( errMess );
                throw new ApplicationException( errMess );
            }
            ado.setCellCode( inputNode.getNodeCode() );
            ado.setNodeID( inputNode.getNodeID() );
        }
    }

    /**
     * Updates the node name of the first audience whose input cell matches and keeps the
     * audience control group name in sync with it.
     *
     * @param inputCellNodeID the inputNodeID that uniquely identifies the cell node.
     * @param marketingCellNodeDataDO the {@code MarketingCellNodeDataDO} of the input cell.
     * @param audienceList the list of AudienceDO objects
     * @param bcDO the {@code BusinessContextDO} that handles the custom defined control group info.
     */
    @Override
    public void updateAudienceCellNames( String inputCellNodeID, MarketingCellNodeDataDO marketingCellNodeDataDO, List<AudienceDO> audienceList, BusinessContextDO bcDO ) throws ApplicationException
    {
        // Only the first matching audience is changed; marketingCellNodeDataDO must not be null.
        if ( audienceList == null ) return;

        String inputCellNodeName= marketingCellNodeDataDO.getNodeName();
        Iterator iterator = audienceList.iterator();
        while ( iterator.hasNext() ) 
        {
            AudienceDO ado 			= (AudienceDO) iterator.next();
            if ( ado.getNodeID().equals( inputCellNodeID ) ) 
            {
                ado.setNodeName( inputCellNodeName );
                // Called after the name is set, so the helper receives the audience with its new
                // name.
                ado = ControlGroupHelper.updateControlGroupName( ado, marketingCellNodeDataDO, getCIFlow(), bcDO );
                break;
            }
        }
    }

    /**
     * Updates the node name and cell code of the first audience whose input cell matches and
     * keeps the audience control group code in sync with it.
     * 
     * @param inputCellNodeID the inputNodeID that uniquely identifies the cell node.
     * @param marketingCellNodeDataDO the {@code MarketingCellNodeDataDO} of the input cell.
     * @param audienceList the list of AudienceDO objects
     * @param bcDO the {@code BusinessContextDO} that handles the custom defined control group info.
     */
    @Override
    public void updateAudienceCellCodes( String inputCellNodeID, MarketingCellNodeDataDO marketingCellNodeDataDO, List<AudienceDO> audienceList, BusinessContextDO bcDO ) throws ApplicationException
    { 
        // Same as updateAudienceCellNames but also copies the cell code before the control group
        // code is updated.
        if ( audienceList == null ) return;
        String inputCellNodeName = marketingCellNodeDataDO.getNodeName();
        String inputCellCode = marketingCellNodeDataDO.getCode();
        
        Iterator iterator = audienceList.iterator();
        while ( iterator.hasNext() ) 
        {
            AudienceDO ado 			= (AudienceDO) iterator.next();
            if ( ado.getNodeID().equals( inputCellNodeID ) )
            {
                ado.setNodeName( inputCellNodeName );
                ado.setCellCode( inputCellCode );
                // Runs after the name and cell code are set on the audience it receives.
                ado = ControlGroupHelper.updateControlGroupCode( ado, marketingCellNodeDataDO, getCIFlow(), bcDO );
                break;
            }
        }
    }

    /**
     * Sets the node name of the first audience whose input cell matches.
     *
     * @param nodeID the id of the input cell node.
     * @param nodeName the new name of the input cell node
     * @param audienceList the list of AudienceDO objects
     */
    @Override
    public void updateInboundAudienceCellNames( String nodeID, String nodeName, List audienceList ) throws ApplicationException
    {
        // Changes only the name of the first matching audience; the control group name is left as
        // it is.
        if ( audienceList == null ) return;

        Iterator iter = audienceList.iterator();
        while (  iter.hasNext() )
        {
            AudienceDO ado = (AudienceDO) iter.next();
            if ( ado.getNodeID().equals( nodeID ) )
            {
                ado.setNodeName( nodeName );

                getCIFlow().getAudienceControlGroupNameGenerator();
                break;
            }
        }
    }

    /**
     * Updates the treatment information in the node:
     *
     * <p><li> treatment added to the node (orig == null) - nothing to do</li></p>
     * <p><li> treatment deleted from the node (new == null) - removed from the displayed treatments and the audiences</li></p>
     * <p><li> treatment changed (both set) - the matching audience treatments are replaced by a copy of the new one</li></p>
     *
     * @param newTreatmentDO the new or cloned TreatmentDO
     * @param origTreatmentDO the treatment before the change
     */
    @Override
    public void handleTreatmentChangeInNodes( TreatmentDO newTreatmentDO, TreatmentDO origTreatmentDO ) throws ApplicationException
    {
        // Null when the node has no data; then the display step is skipped and only the audiences
        // are updated.
        List<TreatmentReferenceDO> treatmentsToDisplay   = getTreatmentsToDisplay();
        
        if ( treatmentsToDisplay != null )
        {
            
        	/*
        	 * We have a treatments to display list
        	 */
            if ( newTreatmentDO == null )
            {
            	
            	// We are doing a delete of one or more treatments
                Iterator<TreatmentReferenceDO> iter           = treatmentsToDisplay.iterator();
                // Every display reference with the original ID is removed, so origTreatmentDO must
                // not be null when newTreatmentDO is null.
                while ( iter.hasNext() )
                {
                    TreatmentReferenceDO targetTreatRef   = iter.next();
                    if ( origTreatmentDO.getId().equals( targetTreatRef.getTreatmentId() ) )
                    {
                        iter.remove();
                    }
                }
            }
            else if ( origTreatmentDO == null )
            {
            	
                /*
            	 * This is an addition of a treatment - nothing to update.
            	 */
            	return;
             }
        }
        
        // An added treatment (no original) changes no audience, whether or not there was a display
        // list.
        if ( origTreatmentDO == null ) return;
        List audienceList = getAudienceList();
        if ( audienceList == null ) return;
        Iterator audienceIter = audienceList.iterator();
        while ( audienceIter.hasNext() )
        {
            AudienceDO ado = (AudienceDO) audienceIter.next();
        
            //
            // Look for treatments in this audience whose id matches the original treatment.

            List<TreatmentDO> treatmentList = ado.getTreatmentList();
            // Audiences without treatments are skipped, and every copy of the treatment in every
            // audience is handled, not just the first.
            if ( treatmentList == null )                 continue;

            ListIterator<TreatmentDO> treatmentIter = treatmentList.listIterator();
            // treatmentIndex is the 1-based position of the current treatment in the list as left
            // by the removals made so far in this loop.
            int treatmentIndex                      = 0;
            while ( treatmentIter.hasNext() )
            {
                // Incremented before next(), so the first treatment is position 1.
                treatmentIndex++;
                TreatmentDO targetTreatmentDO    = treatmentIter.next();
                if ( origTreatmentDO.getId().equals( targetTreatmentDO.getId()) )
                {                     
                    //
                    //  Remove or replace the treatment, then mark the audience for publishing.
                	//
                    if ( newTreatmentDO == null )
                    {
                        if ( getLog().isDebugEnabled() )
                        {
                            StringBuffer stb = new StringBuffer( 120 );
                            stb.append( "removing treatment " );
                            stb.append( origTreatmentDO.getName() );
                            if ( getCIFlow().getFlowType().equals( "maFlow" ))
                            {
                                stb.append( " from communication " );
                            }
                            if (getCIFlow().getFlowType().equals( "ibFlow" ))
                            {
                            	stb.append( " from reply ");
                            }
                            stb.append( getNodeName() );
                            stb.append( " in campaign " );
                            stb.append( getCIFlow().getCampaign().getName());
                            getLog().debug( stb );
                        }
                        treatmentIter.remove();

                        // In IB flows the arbitration group's priority is a 1-based position among
                        // the treatments. Removing one before it moves it up: priority 3 with
                        // index 1 removed becomes 2, while removing index 3 leaves 3.
                        if ( getCIFlow().getFlowType().equals( "ibFlow" ) && ado.hasArbitrationGroup() )
                        {
                            ArbitrationGroupDO arbitrationGroup = ado.getArbitrationGroup();
                            int priority = arbitrationGroup.getPriority();
                            if ( treatmentIndex < priority ) priority--;
                            arbitrationGroup.setPriority( priority );
                        }
                        // After a removal the next treatment takes the removed one's position.
                        // Removing B from A,B,C steps the index back from 2 to 1, so C is counted
                        // as 2.
                        treatmentIndex--;
                    }
                    else
                    {
                        //
                        // Replace the treatment by a copy of the new one that keeps the UDF values,
                        // eligibility, score and copy number of the existing treatment.
                        //
                    	if ( getLog().isDebugEnabled() )
                    	{
                    		StringBuffer stb = new StringBuffer( 120 );
                    		stb.append( "Updating treatment " );
                    		stb.append( newTreatmentDO.getName() );
                            if ( getCIFlow().getFlowType().equals( "maFlow" ))
                            {
                                stb.append( " from communication " );
                            }
                            if (getCIFlow().getFlowType().equals( "ibFlow" ))
                            {
                            	stb.append( " from reply ");
                            }
                            stb.append( getNodeName() );
                            stb.append( " in campaign " );
                            stb.append( getCIFlow().getCampaign().getName());
                            getLog().debug( stb );
                        }
                        TreatmentDO newTreatmentCopy = null;
                        try
                        {
                            // Copy number, eligibility and score are saved from the treatment
                            // being replaced before the clone, then put back on the copy.
                            int saveCopyNumber                     = targetTreatmentDO.getCopyNumber();
                            TreatmentEligibilityDO saveEligibility = targetTreatmentDO.getEligibility();
                            TreatmentScoreDO saveScore             = targetTreatmentDO.getScore();
                            newTreatmentCopy                       = (TreatmentDO) newTreatmentDO.clone();

                            // Values the existing treatment had for its user defined fields are
                            // carried into the new copy.
                            FlowUtility.applyExistingValuesToTreatmentUDFs( newTreatmentCopy,  // newTreatment value
                                                                            targetTreatmentDO  // oldTreatment value
                                                                                    );
                            
                            // Keep the eligibility, score and copy number of the existing treatment
                            newTreatmentCopy.setEligibility( saveEligibility );
                            newTreatmentCopy.setScore( saveScore );
                            newTreatmentCopy.setCopyNumber( saveCopyNumber );
                            
                            // and put the copy back in the AudienceDO.
                            treatmentIter.set( newTreatmentCopy );
                            
                        }
                        catch ( CloneNotSupportedException e )
                        {
                            getLog().error( "Cloning of Treatment in CommunicationHelper.handleTreatmentChangeInNodes failed" );
                            throw new ApplicationException( e );
                        }
                    }
                    // Each audience is marked for publishing once per matching treatment, whether
                    // it was removed or replaced.
                    ado.setPublishState( 1 );
                }
            }
        }
        
    }

    /**
     * Rows per treatment start at level 3 with details at 4. A null treatment list adds nothing.
     */
    private NodeAttributeList addTreatmentAttributes( NodeAttributeList nodeAttrs, AudienceDO audience, boolean forDiagram ) throws ApplicationException
    {
        List<TreatmentDO> treatments = audience.getTreatmentList();
        if ( treatments != null )
        {
            //
            // Need to know whether an external treatment list is used
            //
            SID sid                   = getCINode().getSID();
            // The business context is read from the session of the node's SID; an external
            // treatment list hides the folder and the custom detail rows.
            BusinessContextDO  bctx   = MASessionHelper.getMASession( sid ).getBusinessContext();

            Iterator<TreatmentDO> treatmentIter = treatments.iterator();

            // Counts displayed positions from 1. Shown priorities can skip one number to leave
            // room for the arbitration group.
            int priority = 1; // Always start at 1.
            boolean priorityOffsetApplied = false;
            boolean showPriority = true;
            while ( treatmentIter.hasNext() )
            {
                
                // The offset is applied at most once. With a group priority of 2, the first
                // treatment shows 1, then the counter jumps to 3, so treatments read 1, 3, 4.
                if ( isRDMFlow() && audience.hasArbitrationGroup() && !priorityOffsetApplied )
                {
                    ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();
                    if ( ( arbitrationGroup != null ) && ( arbitrationGroup.getPriority() > 0 ) && ( priority >= arbitrationGroup.getPriority() ) )
                    {
                        priority++;
                        priorityOffsetApplied = true;
                    }
                    
                    // Treatment priorities are hidden when the offer arbitration carries its own
                    // arbitration; once hidden they stay hidden for the rest of the list.
                    OfferArbitrationDO offerArbitration = audience.getOfferArbitrationDO();
                    if ( offerArbitration != null )
                    {
                        ArbitrationDO arbitration = offerArbitration.getArbitration();
                        if ( arbitration != null )
                            showPriority = false;
                    }
                }
                
                TreatmentDO treatment = treatmentIter.next();
                nodeAttrs.add(  FlowResources.getResource( "MANodeDocReport.Code.txt" ), treatment.getDisplayCode(), 3 );
                nodeAttrs.add( FlowResources.getResource( "MANodeDocReport.Name.txt" ), treatment.getDisplayName(), 4 );
                if ( !bctx.getUseExternalTreatmentList() )
                {
                    nodeAttrs.add( FlowResources.getResource( "MANodeDocReport.Folder.txt" ), treatment.getFolder(), 4 );
                }
                nodeAttrs.add( FlowResources.getResource( "MANodeDocReport.Description.txt" ), treatment.getDescription(), 4 );
                if ( treatment != null )
                {
                	// Diagrams get the link object itself, added unformatted. Reports get its
                	// label, or the link text when the label is blank.
                	if ( forDiagram )
                	{
                    	nodeAttrs.addUnformattedObject(FlowResources.getResource( "MANodeDocReport.Treatments.Reference.txt" ), treatment.getAssetLink(), 4, true, false);                		
                	}
                	else
                	{
                    	LinkDO assetLink = treatment.getAssetLink();
                    	if ( assetLink != null )
                    	{
                    		String linkValue = assetLink.getLabel();
                    		if ( linkValue == null || linkValue.trim().length() == 0 )
                    	    {
                    			linkValue = assetLink.getLink();
                    	    }
                    		nodeAttrs.add( FlowResources.getResource( "MANodeDocReport.Treatments.Reference.txt" ), linkValue, 4);
                    	}
                    	else
                    	{
                    	    nodeAttrs.add( FlowResources.getResource( "MANodeDocReport.Treatments.Reference.txt" ), "", 4);
                    	}
                    }
                }                

                // The counter still advances when priorities are hidden, so the offset above keeps
                // its position.
                if ( showPriority )
                    nodeAttrs.add( FlowResources.getResource( "MANodeDocReport.Priority.txt" ), priority, 4 );

                // Missing start or end dates are shown as the no-restriction text rather than left
                // out.
                nodeAttrs = addTreatmentStartAndEndDates( nodeAttrs, treatment );

                // Add the target delivery, score and eligibility
                if ( isRDMFlow() )
                {
                    // Target delivery, score and eligibility rows appear only in RDM flows, with
                    // variables resolved for the audience's input node.
                    nodeAttrs = addTreatmentTargetDeliveryAttributes( nodeAttrs, treatment, audience.getNodeID() );
                    nodeAttrs = addTreatmentScoreAttributes( nodeAttrs, treatment, audience.getNodeID() );
                    nodeAttrs = addTreatmentEligibilityAttributes( nodeAttrs, treatment, audience.getNodeID() );
                }
                priority++;
                List customDetails = null;
                if (treatment.getPromptValues() != null)
                {
                    // Custom detail rows come from the treatment's prompt values; with none, null
                    // is passed on.
                    customDetails = PromptHelper.getPromptBasedUserDefinedFields( treatment.getPromptValues(), null);
                }
                if ( !bctx.getUseExternalTreatmentList() )
                {
                    FlowUtility.addCustomDetailsToNodeAttributeList( customDetails,  getSID(), nodeAttrs, forDiagram, 4 );
                }
            }
        }
        return nodeAttrs;
    }

    /**
     * @return true if we are processing in RDM mode.
     */
    private boolean isRDMFlow()
    {
    	// Delegates to the flow, so the answer can change if the flow's mode changes.
    	return getCIFlow().isRDMFlow();
    }


    /**
     * Checks to see if any of the audience control groups have changed. This is the case if
     * 1. exactly one of the lists is null, or
     * 2. the control group configuration of an audience present in both lists differs.
     *
     * @param newAudienceList the new list.
     * @param oldAudienceList the old list (can be null).
     * @param sid the security identifier id.
     * @return true if anything has changed.
     */
    public static boolean isAudienceControlGroupChanged( List<AudienceDO> newAudienceList, List<AudienceDO> oldAudienceList, SID sid )
    {
        // Two null lists count as unchanged.
        if ( ((newAudienceList == null) && (oldAudienceList == null) ) )
            return false;

        // Exactly one null list counts as a change.
        if ( ( (newAudienceList == null)  && (oldAudienceList != null) ) ||
             ( (oldAudienceList == null)  && (newAudienceList != null)) ) return true;

        
        // Only audiences in the old list are checked. One that exists only in the new list, or
        // only in the old, is not a change. Old [A] against new [A, B] is false even if B has a
        // control group.
        for ( AudienceDO oldAudienceDO : oldAudienceList )
        {
            AudienceDO newAudienceDO = findAudienceDOInList( oldAudienceDO.getNodeID(),  newAudienceList );
            if ( newAudienceDO != null )
            {
                // Configurations are compared with equals; a configuration present on only one
                // side also counts as a change.
                if ( newAudienceDO.getControlGroupConfigDO() != null )
                {
                    if ( !newAudienceDO.getControlGroupConfigDO().equals( oldAudienceDO.getControlGroupConfigDO() )  ) return true;
                }
                else if ( oldAudienceDO.getControlGroupConfigDO() != null )
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Matches on the node ID of the feeding cell; the first match wins and null inputs give null.
     */
    private static AudienceDO findAudienceDOInList( String audienceID, List<AudienceDO> audienceList )
    {
        if ( ( audienceList == null ) || ( audienceID == null ) ) return null;
        for ( AudienceDO ado : audienceList )
        {
            if ( audienceID.equals( ado.getNodeID() ) ) return ado;
        }

        return null;
    }

    /**
     * Copies the audience information of pasted nodes from the source audiences into the
     * matching destination audiences.
     *
     * @param node the node we're putting this in.
     * @param sourceAudienceList the list of what was there.
     * @param destAudienceList the list that serves as a starting point.
     * @param old2NewNodeIDMap the oldNodeIDs and their new NodeIDS in the copied
     *                         fragment.
     * @param old2NewVarInfoIdMap the old vs. new Variable IDs
     * @param problems the problem report.
     * @return problems if there were any problems.
     */
    @Override
    public ProblemReport filterAudience( IBNode node, List<AudienceDO> sourceAudienceList, List<AudienceDO> destAudienceList,
                                         Map<CINodeID, CINodeID> old2NewNodeIDMap, Map<String, String> old2NewVarInfoIdMap, ProblemReport problems ) throws ApplicationException
    {
        // If either list is null the problem report comes back unchanged.
        if ( (destAudienceList != null) && (sourceAudienceList != null)  )
        {
            // Destination audiences are indexed by the node ID of their input cell so each source
            // audience can find its copy through the old-to-new ID map.
            Map<CINodeID, AudienceDO> pasteAudienceIDMap = new HashMap<CINodeID, AudienceDO>(destAudienceList.size());
            for ( AudienceDO newAudienceDO : destAudienceList )
            {
               pasteAudienceIDMap.put( new CINodeID ( newAudienceDO.getNodeID() ), newAudienceDO);
            }
            for ( AudienceDO sourceAudience : sourceAudienceList ) 
            {
                String copyInputNodeID      = sourceAudience.getNodeID();
                // The source cell's ID is translated to its pasted ID; cells outside the pasted
                // fragment have no entry and are skipped.
                CINodeID pasteInputCINodeID = old2NewNodeIDMap.get(  new CINodeID( copyInputNodeID ));
                if ( pasteInputCINodeID == null ) continue; // input cell not part of the pasted fragment

                AudienceDO destinationAudience = pasteAudienceIDMap.get( pasteInputCINodeID );
                // A pasted input cell with no matching destination audience is reported as a
                // problem, not thrown, and pasting continues.
                if ( destinationAudience == null )
                {
                    String[] args = { node.getNodeName(), sourceAudience.getNodeName()};
                    problems = ProblemReport.addProblem( new MAProblem( "appException",
                                                                         ErrorCode.PASTE_MISSING_AUDIENCE_INPUT_CELL,
                                                                         node.getNodeID(),
                                                                         node.getNodeName(),
                                                                         args ),
                                                         problems );
                }
                else
                {
                    problems = copyAudienceFromSource( node, sourceAudience, destinationAudience, old2NewNodeIDMap, old2NewVarInfoIdMap, problems );

                    /*
                     * Check to see if the reply has been pasted into a treatment campaign
                     * If it has and the source had a treatment set then remove the
                     * arbitration details.
                     */
                    if (this.isTreatmentCampaign(node) && sourceAudience.getArbitrationGroup() != null)
                    {
                        // remove the arbitration details from the node because we're pasting into a treatment campaign
                        destinationAudience.setArbitrationGroup( null );
                        // copyAudienceFromSource skips the group for treatment campaigns, so this
                        // clear also drops any group the destination audience already had, then
                        // flags the node and adds a warning.
                        String[] args = { node.getNodeName()};
                        node.addWarningMessage( new MAProblem("nonMAException", ErrorCode.PASTE_REMOVING_TREATMENT_SET, node.getNodeID(), node.getNodeName(), args));
                        node.setHiddenModificationFlag( true );
                        if ( getLog().isWarnEnabled() )
                        {
                            StringBuilder stb = new StringBuilder();
                            stb.append("Removing treatment set from the package ");
                            stb.append(" from node ");
                            stb.append( node.getNodeName());
                            stb.append(" since it has been pasted into a treatment campaign.");
                            getLog().warn(stb);
                        }                        
                    }
                }
            }
            return problems;
        }
        return problems;
    }

    /**
     * Copies arbitration, self-learner and treatments from a source audience into its pasted
     * counterpart. Returns early when the source has no treatments or the campaign has no
     * treatment universe.
     */
    private ProblemReport copyAudienceFromSource( IBNode node,
                                                  AudienceDO source,
                                                  AudienceDO destination,
                                                  Map<CINodeID, CINodeID> old2NewNodeIDMap,
                                                  Map<String, String> old2NewVarInfoIdMap, ProblemReport problems ) throws ApplicationException
    {
        // The arbitration group is not copied when pasting into a treatment campaign.
        boolean isDestinationTreatmentCampaign = isTreatmentCampaign(node);
        // The arbitration group is cloned so the destination does not share the source's object;
        // it is left out entirely for treatment campaigns.
        if ( !isDestinationTreatmentCampaign )
        {
            try
            { 
                if ( source.getArbitrationGroup() != null )
                    destination.setArbitrationGroup( (ArbitrationGroupDO)source.getArbitrationGroup().clone() );
            }
            catch (CloneNotSupportedException e)
            {
                throw new ApplicationException("Clone not supported exception cloning ArbitrationGroupDO in node" + node.getNodeName(), e);
            }
        }
        // The offer arbitration is cloned whether or not the destination is a treatment campaign.
        try
        {
            if ( source.getOfferArbitrationDO() != null )
                destination.setOfferArbitrationDO( (OfferArbitrationDO) source.getOfferArbitrationDO().clone() );
        }
        catch (CloneNotSupportedException e)
        {
            throw new ApplicationException("Clone not supported exception cloning OfferArbitrationDO in node" + node.getNodeName(), e);
        }
        
        // Copy information from source audience to destination audience
        destination.setMaximumTreatmentsValue( source.getMaximumTreatmentsValue() );
        // The self-learner process is cloned only when the source has one; otherwise the
        // destination's own value stays.
        try
        { 
            if ( source.getSelfLearnerProcess() != null )
                destination.setSelfLearnerProcess( (ProcessDO) source.getSelfLearnerProcess().clone() );
        }
        catch (CloneNotSupportedException e)
        {
            throw new ApplicationException("Clone not supported exception cloning ProcessDO in node" + node.getNodeName(), e);
        }

        // These early returns also skip copying staging priority and the skip-dedupe flag at the
        // end.
        if ( source.getTreatmentList() == null  ) return problems;

        // Only treatments found in the campaign's treatment universe are pasted.
        List<TreatmentDO> treatmentUniverse = node.getCampaignDO().getTreatmentUniverse();

        // With no treatment universe nothing can be pasted, so an arbitration group is put back to
        // priority 1.
        if ( treatmentUniverse == null )
        {
            //
            // No treatments can be pasted, so reset the priority.
            if ( destination.hasArbitrationGroup() )
            {
                ArbitrationGroupDO arbitrationGroup = destination.getArbitrationGroup();
                arbitrationGroup.setPriority( 1 );
            }
            return problems;
        }

        // Treatments are matched by name, not ID; if the universe holds duplicate names the last
        // one wins.
        Map<String, TreatmentDO> universeCache = new HashMap<String, TreatmentDO>( treatmentUniverse.size() );
        for ( TreatmentDO treatment  : treatmentUniverse )
        {
            universeCache.put( treatment.getName(), treatment );
        }

        // Starts at 1 and rises only for treatments actually pasted, so it is the position the
        // next pasted treatment will take.
        int treatmentIndex = 1;
        for ( TreatmentDO treatment : (List<TreatmentDO>) source.getTreatmentList() )
        {
            TreatmentDO pasteTreatment = null;
            try
            {
                String name              = treatment.getName();
                TreatmentDO cachedTreatment = universeCache.get( name );
                if ( cachedTreatment != null )
                {
                	// The universe's definition is cloned, then the per-copy settings of the
                	// source treatment are applied on top.
                	pasteTreatment = (TreatmentDO)cachedTreatment.clone();
                }
            }
            catch (CloneNotSupportedException e)
            {
                throw new ApplicationException("Unable to clone TreatmentDO when copying node" + node.getNodeName(), e );
            }
            if ( pasteTreatment != null )
            {
                treatmentIndex++;
                // The copy number and other settings are applied after addTreatment; they reach
                // the same object that was added.
                pasteTreatment.setCopyNumber( treatment.getCopyNumber() );
                destination.addTreatment( pasteTreatment );
                // Apply copied in prompt values
                if ( treatment.getPromptValues() != null ) 
                	pasteTreatment.setPromptValues( PromptHelper.clonePromptValues( treatment.getPromptValues() ) );
                // Apply copied in treatment target delivery times
                pasteTreatment.setTargetDeliveryStartTime( treatment.getTargetDeliveryStartTime() );
                pasteTreatment.setTargetDeliveryEndTime( treatment.getTargetDeliveryEndTime() );
                // Apply copied in scores
                pasteTreatment.setScore( treatment.getScore() );
                // Apply copied in eligibility rules
                pasteTreatment.setEligibility( treatment.getEligibility() );                         
            }
            else
            {
            	//
	            // Tidying up the priority here since the treatment is not contained
	            // in the list of available treatments and is left out
	            // 
	            if ( destination.hasArbitrationGroup() )
	            {
	                // A dropped treatment before the group's position moves it up. Source X, Y, Z
	                // with priority 3 and Y missing: X makes the index 2, and 2 < 3 gives priority
	                // 2.
	                ArbitrationGroupDO arbitrationGroup = destination.getArbitrationGroup();
	                int priority = arbitrationGroup.getPriority();
	                if ( treatmentIndex < priority ) priority--;
	                arbitrationGroup.setPriority( priority );
	            }
            }
        }
        
        // Copy staging information when not pasting into a treatment campaign
        if (!isTreatmentCampaign(node))
        {
            // Staging priority is kept only outside treatment campaigns; skip-dedupe is copied in
            // both cases.
            destination.setStagingPriority( source.getStagingPriority() );
        }
        // Copy whether to ignore deduplication into the destination node
        destination.setSkipDedupe( source.isSkipDedupe() );
        return problems;
    }
    
    /**
     * This examines the IBFlow object associated with a IBNode object to determine if we have a treatment campaign.
     * Returns true if processing a treatment campaign.
     * @param node the IBNode to check.
     * @return true if the node is associated with a treatment campaign 
     * @throws ApplicationException if there are problems accessing the associated IBFlow
     */
    private boolean isTreatmentCampaign( IBNode node)  throws ApplicationException
    {
        // Requires the IB flow's decision campaign type to be non-null, since equals is called on
        // it.
        IBFlow ibFlow = node.getIBFlow();
        return ibFlow.getDecisionCampaignType().equals("decisionTreatmentCampaign") ? true : false;
    }
    
    // Utility methods used in <code>addTreatmentAttributes</code>
    private NodeAttributeList addTreatmentTargetDeliveryAttributes( NodeAttributeList nodeAttrs, TreatmentDO treatment, String audienceNodeId ) throws ApplicationException
    {
    	// Rows appear only when a start or an end is set: a header at level 4, the presentation
    	// window at 5, the values at 6.
    	Object start = null;
    	Object end = null;
    	TreatmentTargetDeliveryTimeDO targetDeliveryStart = treatment.getTargetDeliveryStartTime();
    	if ( targetDeliveryStart != null)
    	{
    		start = targetDeliveryStart.getValue();
    	}
    	TreatmentTargetDeliveryTimeDO targetDeliveryEnd = treatment.getTargetDeliveryEndTime();
    	if ( targetDeliveryEnd != null)
    	{
    		end = targetDeliveryEnd.getValue();
    	}
    	// Each bound is shown by its type ("datetime", "hour" or "day") and its value class (Date,
    	// Number or a variable reference). A combination that matches none adds no row.
    	if ( targetDeliveryStart != null || targetDeliveryEnd != null )
    	{
    	    nodeAttrs.add( FlowResources.getResource( "SummaryReport.treatments.stage.treatmentOptions.txt" ), "", 4 );
    	    nodeAttrs.add( FlowResources.getResource( "SummaryReport.treatments.stage.presentationWindow.txt" ), "", 5 ); 
    	    String startType = null;
    	    String endType = null;
    	    if ( targetDeliveryStart != null ) startType = targetDeliveryStart.getType();
    	    if ( targetDeliveryEnd != null ) endType = targetDeliveryEnd.getType(); 
    	    // variables are looked up in the context of the audience node
            IBFlow ibflow = (IBFlow) getCIFlow();
    	    if ( "datetime".equals( startType ) )
    	    {
    	    	if ( start instanceof Date )
    	    	{
	    	    	// A stored processing value takes precedence over the Date value when present.
	    	    	LocalDateTimeDTO processingValue = (LocalDateTimeDTO)targetDeliveryStart.getProcessingValue();
	    	    	if ( processingValue != null ) {
	                   start = (Date)DateUtil.convertLocalDateTimeDTOToDate( processingValue );
	                }
	    	    	nodeAttrs.add( FlowResources.getResource( "SummaryReport.treatments.stage.start.txt" ), TextFormatter.formatDateTime((Date)start), 6 );
    	    	}
    	    	else if  ( start instanceof VarInfoBriefDO )
    	    	{
    	    	    String varInfoId = ((VarInfoBriefDO)start).getId();
	                // Variable references are resolved in the context of the audience's input
	                // node; a variable that cannot be found adds no row.
	                VarInfoDO varInfo = ibflow.getVarInfo( varInfoId, audienceNodeId );
	                if ( varInfo != null )
	                {
	                    String formattedValue = IBVariableValueDO.getVarInfoNameWithSourceContext( varInfo.getName(),
	                                                                                               varInfo.getSource(),
	                                                                                               varInfo.getSourceName(),
	                                                                                               varInfo.getParentFolder(),
	                                                                                               varInfoId );
	                    nodeAttrs.add( FlowResources.getResource( "SummaryReport.treatments.stage.start.txt" ), formattedValue, 6 );
	                }
    	    	}
    	    }
    	    else if ( "hour".equals( startType ) )
    	    {
    	    	if ( start instanceof Number )
    	    	{
    	    		nodeAttrs.add( FlowResources.getResource( "SummaryReport.treatments.stage.hoursAfterStaging.txt" ), TextFormatter.formatValue(start), 6 );
    	    	}
    	    	else if  ( start instanceof VarInfoBriefDO )
    	    	{
                    String varInfoId = ((VarInfoBriefDO)start).getId();
                    VarInfoDO varInfo = ibflow.getVarInfo( varInfoId, audienceNodeId );
                    if ( varInfo != null )
                    {
                        String formattedValue = IBVariableValueDO.getVarInfoNameWithSourceContext( varInfo.getName(),
                                                                                                   varInfo.getSource(),
                                                                                                   varInfo.getSourceName(),
                                                                                                   varInfo.getParentFolder(),
                                                                                                   varInfoId );
                        nodeAttrs.add( FlowResources.getResource( "SummaryReport.treatments.stage.hoursAfterStaging.txt" ), formattedValue, 6 );
                    }
    	    	}
    	    }
    	    else if ( "day".equals( startType ) )
    	    {
    	    	if ( start instanceof Number )
    	    	{
    	    		nodeAttrs.add( FlowResources.getResource( "SummaryReport.treatments.stage.daysAfterStaging.txt" ), TextFormatter.formatValue(start), 6 );
    	    	}
    	    	else if  ( start instanceof VarInfoBriefDO )
    	    	{
                    String varInfoId = ((VarInfoBriefDO)start).getId();
                    VarInfoDO varInfo = ibflow.getVarInfo( varInfoId, audienceNodeId );
                    if ( varInfo != null )
                    {
                        String formattedValue = IBVariableValueDO.getVarInfoNameWithSourceContext( varInfo.getName(),
                                                                                                   varInfo.getSource(),
                                                                                                   varInfo.getSourceName(),
                                                                                                   varInfo.getParentFolder(),
                                                                                                   varInfoId );
                        nodeAttrs.add( FlowResources.getResource( "SummaryReport.treatments.stage.daysAfterStaging.txt" ), formattedValue, 6 );
                    }
    	    	}
    	    }
    	
    	    // The end bound follows the same rules as the start bound above.
    	    if ( "datetime".equals( endType ) )
    	    {
    	    	if ( end instanceof Date )
    	    	{
	    	    	LocalDateTimeDTO processingValue = (LocalDateTimeDTO)targetDeliveryEnd.getProcessingValue();
	    	    	if ( processingValue != null ) {
	                   end = (Date)DateUtil.convertLocalDateTimeDTOToDate( processingValue );
	                }
	    	    	nodeAttrs.add( FlowResources.getResource( "SummaryReport.treatments.stage.end.txt" ), TextFormatter.formatDateTime((Date)end), 6 );
    	    	}
    	    	else if  ( end instanceof VarInfoBriefDO )
    	    	{
                    String varInfoId = ((VarInfoBriefDO)end).getId();
                    VarInfoDO varInfo = ibflow.getVarInfo( varInfoId, audienceNodeId );
                    if ( varInfo != null )
                    {
                        String formattedValue = IBVariableValueDO.getVarInfoNameWithSourceContext( varInfo.getName(),
                                                                                                   varInfo.getSource(),
                                                                                                   varInfo.getSourceName(),
                                                                                                   varInfo.getParentFolder(),
                                                                                                   varInfoId );
                        nodeAttrs.add( FlowResources.getResource( "SummaryReport.treatments.stage.end.txt" ), formattedValue, 6 );
                    }
    	    	}
    	    }
    	    else if ( "hour".equals( endType ) )
    	    {
    	    	if ( end instanceof Number )
    	    	{
    	    		nodeAttrs.add( FlowResources.getResource( "SummaryReport.treatments.stage.hoursAfterStaging.txt" ), TextFormatter.formatValue((Number)end), 6 );
    	    	}
    	    	else if  ( end instanceof VarInfoBriefDO )
    	    	{
                    String varInfoId = ((VarInfoBriefDO)end).getId();
                    VarInfoDO varInfo = ibflow.getVarInfo( varInfoId, audienceNodeId );
                    if ( varInfo != null )
                    {
                        String formattedValue = IBVariableValueDO.getVarInfoNameWithSourceContext( varInfo.getName(),
                                                                                                   varInfo.getSource(),
                                                                                                   varInfo.getSourceName(),
                                                                                                   varInfo.getParentFolder(),
                                                                                                   varInfoId );
                        nodeAttrs.add( FlowResources.getResource( "SummaryReport.treatments.stage.hoursAfterStaging.txt" ), formattedValue, 6 );
                    }
    	    	}
    	    }
    	    else if ( "day".equals( endType ) )
    	    {
    	    	if ( end instanceof Number )
    	    	{
    	    		nodeAttrs.add( FlowResources.getResource( "SummaryReport.treatments.stage.daysAfterStaging.txt" ), TextFormatter.formatValue((Number)end), 6 );
    	    	}
    	    	else if  ( end instanceof VarInfoBriefDO )
    	    	{
                    String varInfoId = ((VarInfoBriefDO)end).getId();
                    VarInfoDO varInfo = ibflow.getVarInfo( varInfoId, audienceNodeId );
                    if ( varInfo != null )
                    {
                        String formattedValue = IBVariableValueDO.getVarInfoNameWithSourceContext( varInfo.getName(),
                                                                                                   varInfo.getSource(),
                                                                                                   varInfo.getSourceName(),
                                                                                                   varInfo.getParentFolder(),
                                                                                                   varInfoId );
                        nodeAttrs.add( FlowResources.getResource( "SummaryReport.treatments.stage.daysAfterStaging.txt" ), formattedValue, 6 );
                    }
    	    	}
    	    }
    	}
    	return nodeAttrs;
    }
    /**
     * Only for treatments with a score. The score value must be a VarInfoBriefDO: with no variable
     * ID its source value is shown as text, otherwise the variable is resolved for the audience
     * node.
     */
    private NodeAttributeList addTreatmentScoreAttributes( NodeAttributeList nodeAttrs, TreatmentDO treatment, String audienceNodeId ) throws ApplicationException
    {
    	if ( treatment.hasScore() )
    	{
	    	TreatmentScoreDO score = treatment.getScore();
	    	if ( score != null )
	    	{
	    		VarInfoBriefDO brief = (VarInfoBriefDO)score.getValue();
	    		if ( brief != null )
	    		{
		    		String varInfoId = brief.getId();
		    		if ( Strings.isNullOrEmpty( varInfoId ) )
		    		{
		    			if ( brief.getSourceValue() != null )
		    			{
		    				IBVariableValueDO value = brief.getSourceValue().toIBVariableValueDO();
		    				String formattedValue = value.toString();
		    				nodeAttrs.add( FlowResources.getResource( "SummaryReport.treatments.score.txt" ), formattedValue, 4 );
		    			}
		    		}
			    	else
			    	{
					    IBFlow ibflow = (IBFlow) getCIFlow();
					    VarInfoDO varInfo = ibflow.getVarInfo( varInfoId, audienceNodeId );
					    if ( varInfo != null )
					    {
					        String formattedValue = IBVariableValueDO.getVarInfoNameWithSourceContext( varInfo.getName(),
					                                                                                   varInfo.getSource(),
					                                                                                   varInfo.getSourceName(),
					                                                                                   varInfo.getParentFolder(),
					                                                                                   varInfoId );
					        nodeAttrs.add( FlowResources.getResource( "SummaryReport.treatments.score.txt" ), formattedValue, 4 );
					    }
			    	}
	    		}
	    	}
    	}
    	return nodeAttrs;
    }
    /**
     * Same rules as for the score: an ID-less reference shows its source value, otherwise the
     * resolved variable name with its source is shown.
     */
    private NodeAttributeList addTreatmentEligibilityAttributes( NodeAttributeList nodeAttrs, TreatmentDO treatment, String audienceNodeId ) throws ApplicationException
    {
    	if ( treatment.hasEligibility() )
    	{
	    	TreatmentEligibilityDO eligibility = treatment.getEligibility();
	    	if ( eligibility != null )
	    	{
	    		VarInfoBriefDO brief = (VarInfoBriefDO)eligibility.getValue();
	    		if ( brief != null )
	    		{
		    		String varInfoId = brief.getId();
		    		if ( Strings.isNullOrEmpty( varInfoId ) )
		    		{
		    			if ( brief.getSourceValue() != null )
		    			{
		    				IBVariableValueDO value = brief.getSourceValue().toIBVariableValueDO();
		    				String formattedValue = value.toString();
		    				nodeAttrs.add( FlowResources.getResource( "SummaryReport.treatments.eligibility.txt" ), formattedValue, 4 );
		    			}
		    		}
			    	else
			    	{
					    IBFlow ibflow = (IBFlow) getCIFlow();
					    VarInfoDO varInfo = ibflow.getVarInfo( varInfoId, audienceNodeId );
					    if ( varInfo != null )
					    {
					        String formattedValue = IBVariableValueDO.getVarInfoNameWithSourceContext( varInfo.getName(),
					                                                                                   varInfo.getSource(),
					                                                                                   varInfo.getSourceName(),
					                                                                                   varInfo.getParentFolder(),
					                                                                                   varInfoId );
					        nodeAttrs.add( FlowResources.getResource( "SummaryReport.treatments.eligibility.txt" ), formattedValue, 4 ); 
					    }
			    	}
	    		}
	    	}
    	}
    	return nodeAttrs;
    }
    /**
     * Both bounds always produce a row at level 4, using the no-restriction text when a date is
     * missing.
     */
    private NodeAttributeList addTreatmentStartAndEndDates( NodeAttributeList nodeAttrs, TreatmentDO treatment )
    {
    	Date start = treatment.getStartDate();
    	Date end   = treatment.getEndDate();
    	if ( start != null )
    	{
    		nodeAttrs.add( FlowResources.getResource( "SummaryReport.treatments.start.txt" ), TextFormatter.formatDateTime( start ), 4 );
    	}
    	else
    	{
    		nodeAttrs.add( FlowResources.getResource( "SummaryReport.treatments.start.txt" ), FlowResources.getResource("SummaryReport.treatments.noRestriction.txt"), 4 );
    	}
    	
    	if ( end != null )
    	{
    		nodeAttrs.add( FlowResources.getResource( "SummaryReport.treatments.end.txt" ), TextFormatter.formatDateTime( end ), 4 );
    	}
    	else
    	{
    		nodeAttrs.add( FlowResources.getResource( "SummaryReport.treatments.end.txt" ), FlowResources.getResource("SummaryReport.treatments.noRestriction.txt"), 4 );
    	}
    	return nodeAttrs;
    }
}
