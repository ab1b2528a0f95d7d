package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.AERunnable;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.AudienceControlGroupDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.ChampionChallengerConfigDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.ControlGroupConfigDO;
import com.ralnoro.analytics.crm.cm.client.HoldOutControlGroupDO;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.ma.client.SequenceCache;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;

import java.util.List;

/**
 * This class contains logic which applies to control group, control group
 * info and its behavior for audience do and position logic.
 */
public class ControlGroupHelper
{
    /**
     * Initialize a communication node (communication DO, audience DOs, and
     * values) with default communication node control group.
     * 
     * @param businessContextDO
     *            - instance of BusinessContextDO class (Must not be null).
     * @param campaignDO
     *            - instance of CampaignDO class (Must not be null).
     * @param communicationDO
     *            - instance of communication DO class (Must not be null).
     * @param ciFlow
     *            - instance of ciFlow for accessing needed objects
     * @param sid
     *            - instance of SID
     * @param problemReport
     *            - instance of problem report
     * @return problem report with any problems found
     * @throws ApplicationException
     *             if invalid null parameters are passed.
     */
    public static ProblemReport initializeCommunicationNodeControlGroups( BusinessContextDO businessContextDO, CampaignDO campaignDO,
            CommunicationDO communicationDO, CIFlow ciFlow, SID sid, ProblemReport problemReport )
            throws ApplicationException
    {

        // ciFlow and sid are not checked here. They are dereferenced only when an audience has no
        // control group yet.
        if( businessContextDO == null || campaignDO == null || communicationDO == null )
        {
            throw new ApplicationException( "CampaignHelper#initializeCommunicationNode called with an invalid null DO parameter" );
        }

        // Throw problem report if the default control group configuration is
        // not set for campaign
        if( campaignDO.getControlGroupConfigDO() == null )
        {
            // The called method only reports a missing business context default and leaves the
            // campaign config null. A second, campaign-level problem is then added, and the early
            // return leaves every audience untouched.
            problemReport = initializeCampaignControlGroupDefaults( businessContextDO, campaignDO, problemReport );
            // check again because the initializeCampaignControlGroupDefaults
            // may have silently failed
            if( campaignDO.getControlGroupConfigDO() == null )
            {
                String[] args =
                {businessContextDO.getName(), campaignDO.getName()};
                problemReport = ProblemReport.addProblem( new MAProblem( "appException", ErrorCode.UNINITIALIZED_CAMP_CONTROL_GROUP,
                        null, null, args ), problemReport );
                return problemReport;
            }
        }

        // A null audience list leaves the report as it was.
        List<AudienceDO> audienceDOList = communicationDO.getAudienceList();

        if( audienceDOList != null )
        {
            for( AudienceDO audienceDO : audienceDOList )
            {
                // An audience without a control group gets a new one. An existing one is kept, and
                // only a REMIGRATE problem is added. In both cases the audience config is then
                // replaced with a fresh clone of the campaign default, so no two audiences share
                // one config.
                AudienceControlGroupDO audienceControlGroupDO = audienceDO.getAudienceControlGroupDO();

                /*
                 * check to see if control Group Computed
                 */
                if( audienceControlGroupDO == null )
                {
                    // No control group currently assigned to reference this
                    // audience.
                    ControlGroupHelper.initializeAudienceControlGroup( businessContextDO, campaignDO, communicationDO, audienceDO, ciFlow,
                            sid );
                }
                else
                {
                    // previously assigned control group remigration
                    // communication node
                    String[] args =
                    {communicationDO.getNodeName(), audienceDO.getName(), campaignDO.getName(), businessContextDO.getName()};
                    problemReport = ProblemReport.addProblem( new MAProblem( "appException",
                            ErrorCode.REMIGRATE_COMMUNICATION_CONTROL_GROUP, null, null, args ), problemReport );
                }

                // set the audience control group definition to the default
                audienceDO.setControlGroupConfigDO( (ControlGroupConfigDO) campaignDO.getControlGroupConfigDO().clone() );
            }
        }

        return problemReport;
    }

    /**
     * Initialize Campaign control group to defaults for migrated campaigns.
     * 
     * @param bcDO
     *            BusinessContextDO containing configuration parameter defaults.
     *            Must not be null
     * @param campaignDO
     *            Campaign to apply control group defaults. Must not be null.
     * @param problemReport
     *            Storage of errors. May not be null.
     * @return ProblemReport problems found during operation, may not be null.
     * @throws ApplicationException
     *             if any internal or detectable error occurs that should be
     *             reported back to the client.
     */
    public static ProblemReport initializeCampaignControlGroupDefaultsForMigratedCampaign( BusinessContextDO bcDO, CampaignDO campaignDO,
            ProblemReport problemReport ) throws ApplicationException
    {
        problemReport = initializeCampaignControlGroupDefaults( bcDO, campaignDO, problemReport );
        // The campaign control group is disabled even when no defaults could be applied.
        campaignDO.setControlGroupEnabled( false );
        return problemReport;
    }

    /**
     * Initialize Campaign control group to defaults based on bcDO values.
     * 
     * @param bcDO
     *            BusinessContextDO containing configuration parameter defaults.
     *            Must not be null
     * @param campaignDO
     *            Campaign to apply control group defaults. Must not be null.
     * @param problemReport
     *            Storage of errors. May not be null.
     * @return ProblemReport problems found during operation, may not be null.
     * @throws ApplicationException
     *             if any internal or detectable error occurs that should be
     *             reported back to the client.
     */
    public static ProblemReport initializeCampaignControlGroupDefaults( BusinessContextDO bcDO, CampaignDO campaignDO,
            ProblemReport problemReport ) throws ApplicationException
    {
        if( bcDO == null || campaignDO == null )
        {
            throw new ApplicationException( "CampaignHelper#initializeCommunicationNode called with an invalid null DO parameter" );
        }

        // The control group and champion/challenger defaults are handled independently. A missing
        // one adds a problem but does not stop the other from being applied.
        if( bcDO.getDefaultControlGroupConfigDO() == null )
        {
            // no default available, report it
            String[] args =
            {bcDO.getName(), campaignDO.getName()};
            problemReport = ProblemReport.addProblem( new MAProblem( "appException", ErrorCode.UNINITIALIZED_BC_CONTROL_GROUP, null,
                    null, args ), problemReport );
        }
        else
        {
            // Cloned so that campaign edits never change the business context default.
            campaignDO.setControlGroupConfigDO( (ControlGroupConfigDO) bcDO.getDefaultControlGroupConfigDO().clone() );
        }

        if( bcDO.getDefaultChampionChallengerConfigDO() == null )
        {
            String[] args =
            {bcDO.getName(), campaignDO.getName()};
            problemReport = ProblemReport.addProblem( new MAProblem( "appException", ErrorCode.UNINITIALIZED_BC_CHAMPION_CHALLENGER_CONFIG,
                    null, null, args ), problemReport );
        }
        else
        {
            // The campaign must have a definition with brief data.
            campaignDO.getDefinition().getBriefData()
                    .setChampionChallengerConfigDO( (ChampionChallengerConfigDO) bcDO.getDefaultChampionChallengerConfigDO().clone() );
        }

        return problemReport;
    }// initializeCampaignControlGroupDefaults (2)

    /**
     * Initialize a communication node (communication DO, audience DOs, and
     * values) with default communication node control group for a migrated
     * campaign.
     * 
     * @param businessContextDO
     *            - instance of BusinessContextDO class (Must not be null).
     * @param campaignDO
     *            - instance of CampaignDO class (Must not be null).
     * @param communicationDO
     *            - instance of communication DO class (Must not be null).
     * @param ciFlow
     *            - instance of ciFlow for accessing needed objects
     * @param sid
     *            - instance of SID
     * @param problemReport
     *            - instance of problem report
     * @return problem report with any problems found
     * @throws ApplicationException
     *             if invalid null parameters are passed.
     */
    public static ProblemReport initializeCommunicationControlGroupsForMigratedCampaign( BusinessContextDO businessContextDO,
            CampaignDO campaignDO, CommunicationDO communicationDO, CIFlow ciFlow, SID sid, ProblemReport problemReport )
            throws ApplicationException
    {

        if( businessContextDO == null || campaignDO == null || communicationDO == null )
        {
            throw new ApplicationException( "CampaignHelper#initializeCommunicationNode called with an invalid null DO parameter" );
        }
        // Throw problem report if the default control group configuration is
        // not set for campaign or champion challenger config is not initialized
        if( campaignDO.getControlGroupConfigDO() == null
                || campaignDO.getDefinition().getBriefData().getChampionChallengerConfigDO() == null )
        {
            // This path runs even when only the champion/challenger config is missing. It then
            // replaces any existing campaign control group config with the business context
            // default and disables the campaign control group. Only the control group config is
            // checked again afterwards; a missing champion/challenger default is reported by the
            // called method.
            problemReport = initializeCampaignControlGroupDefaultsForMigratedCampaign( businessContextDO, campaignDO, problemReport );
            // check the campaign control group is now good.
            if( campaignDO.getControlGroupConfigDO() == null )
            {
                String[] args =
                {businessContextDO.getName(), campaignDO.getName()};
                problemReport = ProblemReport.addProblem( new MAProblem( "appException", ErrorCode.UNINITIALIZED_CAMP_CONTROL_GROUP,
                        null, null, args ), problemReport );
                return problemReport;
            }
        }

        List<AudienceDO> audienceDOList = communicationDO.getAudienceList();
        if( audienceDOList != null )
        {
            for( AudienceDO audienceDO : audienceDOList )
            {
                // Unlike the non-migrated path, an existing control group is kept silently,
                // without a REMIGRATE problem.
                AudienceControlGroupDO audienceControlGroupDO = audienceDO.getAudienceControlGroupDO();

                /* check to see if control Group Computed */
                if( audienceControlGroupDO == null )
                {
                    // No control group currently assigned to reference this
                    // audience.
                    ControlGroupHelper.initializeAudienceControlGroup( businessContextDO, campaignDO, communicationDO, audienceDO, ciFlow,
                            sid );
                }

                // set the audience control group definition
                audienceDO.setControlGroupConfigDO( (ControlGroupConfigDO) campaignDO.getControlGroupConfigDO().clone() );
                // Old-style audiences in a migrated campaign are always disabled.
                if( "oldStyle".equals( audienceDO.getControlGroupType() ) )
                {
                    audienceDO.setControlGroupEnabled( false );
                }
            }
        }
        return problemReport;
    }// initializeCommunicationControlGroupsForMigratedCampaign

    /**
     * Initialize the control group of an audienceDO.
     * 
     * @param businessContextDO
     *            - instance of BusinessContextDO class (Must not be null).
     * @param campaignDO
     *            - instance of CampaignDO class (Must not be null).
     * @param communicationDO
     *            - instance of CommunicationDO class
     * @param audienceDO
     *            - instance of AudienceDO class (Must not be null).
     * @param ciFlow
     *            - instance of ciFlow for accessing needed objects
     * @param sid
     *            - instance of SID
     * @throws ApplicationException
     *             if unable to complete initialization
     */
    public static void initializeAudienceControlGroup( BusinessContextDO businessContextDO, CampaignDO campaignDO,
            CommunicationDO communicationDO, AudienceDO audienceDO, CIFlow ciFlow, SID sid ) throws ApplicationException
    {
        // The node data of the audience's node must be a MarketingCellNodeDataDO; any other type
        // fails the cast.
        MarketingCellNodeDataDO inputNodeDataDO = (MarketingCellNodeDataDO) ciFlow.getNodeData( audienceDO.getNodeID() );
        AudienceControlGroupNameGenerator cgNameGenerator = ciFlow.getAudienceControlGroupNameGenerator();

        ControlGroupNames cgNames;
        // The name source depends on the type. Old style takes the cell node's name and code,
        // parentProvided takes the cell's holdout, and every other type, including null, gets
        // generated names.
        if( "oldStyle".equals( audienceDO.getControlGroupType() ) )
        {
            // audience using old style control group
            cgNames = new ControlGroupNames();
            cgNames.setName( inputNodeDataDO.getNodeName() );
            cgNames.setCode( inputNodeDataDO.getNodeCode() );
            // The audience's previous control group name is released in the generator before the
            // node name replaces it.
            if( audienceDO.getControlGroupName() != null )
            {
                // if we have a name but it isn't a cell node name remove it
                // to avoid problems with later detection of abandoned names
                cgNameGenerator.removeControlGroupName( audienceDO.getControlGroupName() );
            }
        }
        else if( "parentProvided".equals( audienceDO.getControlGroupType() ) )
        {
            // A parentProvided audience needs CellNodeDataDO node data carrying a holdout;
            // otherwise this throws.
            CellNodeDataDO dataDO = (CellNodeDataDO) inputNodeDataDO;
            HoldOutControlGroupDO hocgDO = dataDO.getHoldOutControlGroupDO();
            if( hocgDO == null )
            {
                throw new ApplicationException( "Unable to hold out control group DO" );
            }
            cgNames = new ControlGroupNames();
            cgNames.setName( hocgDO.getName() );
            cgNames.setCode( hocgDO.getCode() );
        }
        else
        {
            cgNames = cgNameGenerator.generateAudienceControlGroupNames( businessContextDO, inputNodeDataDO );
        }

        MAConfigBean maConfig = WebAppContext.getMAConfigBean();
        // Establish empty control group configuration object.
        ControlGroupConfigDO controlGroupConfigDO;

        if( campaignDO.getControlGroupConfigDO() != null )
        {
            // Cloned so that later edits to this audience's config, such as the old-style reset
            // below, never change the campaign default.
            controlGroupConfigDO = (ControlGroupConfigDO) campaignDO.getControlGroupConfigDO().clone();
        }
        else
        {
            controlGroupConfigDO = new ControlGroupConfigDO();
        }

        PackageDO controlGroupPackage = generateControlGroupPackageDO( sid, maConfig, audienceDO );

        SequenceCache sc = FlowContext.getSequenceCache();
        Long surrogateKey = null;
        // Without a sequence cache the cell key is taken from the configuration at once. With one,
        // the key stays -1 until the cache runs the callback registered below, so anything that
        // reads the key before then sees -1.
        if( null == sc )
        {
            surrogateKey = maConfig.getNextSK( FlowConst.SKCELL, sid );
        }
        else
        {
            // temporary key, replaced once the sequence cache hands out numbers
            surrogateKey = -1L;
        }
        // Establish new control group do for this audience.
        final AudienceControlGroupDO audienceControlGroupDO = new AudienceControlGroupDO( surrogateKey, controlGroupPackage,
                cgNames.getName(), cgNames.getCode(), cgNames.getDescription(), // description
                cgNames.getNumber(), // cge number
                -1L, // batch cell code
                controlGroupConfigDO );
        if( null != sc )
        {
            // One SKCELL number is requested. The callback writes it into the new control group
            // when the cache hands out numbers, so the key is filled only after that point.
            sc.addNeededNumbers( FlowConst.SKCELL, 1, new AERunnable()
            {
                public void run() throws com.ralnoro.analytics.crm.error.client.ApplicationException
                {
                    audienceControlGroupDO.setSurrogateKeyNbr( sc.getNextNumber( FlowConst.SKCELL ) );
                }
            } );
        }

        // Old-style audiences get a disabled config with -1 in every sizing field. The campaign
        // default is unaffected because the config was cloned from it.
        if( "oldStyle".equals( audienceDO.getControlGroupType() ) )
        {
            controlGroupConfigDO.setEnabled( false );
            controlGroupConfigDO.setSizingType( -1 );
            controlGroupConfigDO.setCount( -1L );
            controlGroupConfigDO.setPercentage( -1.0 );
        }
        // Add the control group and audience association
        audienceDO.setAudienceControlGroupDO( audienceControlGroupDO );

    }// initializeAudienceControlGroup

    /**
     * Find a matching control group for an ab split, or create a new one from
     * the holdout if no match can be found
     * 
     * @param audienceList
     *            - list of audiences to check against
     * @param holdOutDO
     *            - holdout information
     * @param ciFlow
     *            - instance of CIFlow
     * @param sid
     *            - instance of SID
     * @return the matching control group, or a newly created one if no
     *         matching control group was found
     * @throws ApplicationException
     *             - thrown by underlying method
     */
    public static AudienceControlGroupDO createAudienceControlGroupForABSplitWithHoldOutDangler( List<AudienceDO> audienceList,
            HoldOutControlGroupDO holdOutDO, CIFlow ciFlow, SID sid ) throws ApplicationException
    {
        /*
         * if a matching control group is found on an audience , it will be used
         * otherwise a new control group DO will be referenced
         */
        AudienceControlGroupDO audienceControlGroupDO = getMatchingControlGroup( audienceList, holdOutDO, false );

        // No match was found, so a control group is built from the holdout's name and code. Its
        // cell key is taken from the configuration directly, even when a sequence cache is
        // present. The holdout's config is passed without cloning.
        if( audienceControlGroupDO == null )
        {
            // the matching control group wasn't found so generate a new one
            ControlGroupNames cgNames = new ControlGroupNames();
            cgNames.setName( holdOutDO.getName() );
            cgNames.setCode( holdOutDO.getCode() );

            MAConfigBean maConfig = WebAppContext.getMAConfigBean();
            Long surrogateKey = maConfig.getNextSK( FlowConst.SKCELL, sid );
            // Establish new control group do for this audience.

            // Any package assigned to the holdOutDO is propagated to the
            // audience. Packages probably should not be associated with a
            // holdOutDO
            PackageDO controlGroupPackage = null;

            audienceControlGroupDO = new AudienceControlGroupDO(surrogateKey, controlGroupPackage, cgNames.getName(), cgNames.getCode(),
                    cgNames.getDescription(), // description
                    cgNames.getNumber(), // cge number
                    -1L, // batch cell code
                    holdOutDO.getControlGroupConfigDO() );

        }

        // Holdout values are copied onto both a matched clone and a newly built control group.
        if( holdOutDO != null )
        {
            // copy the values from the holdout do to the audienceControlGroupDO
            BaseDO.copyValues( holdOutDO, audienceControlGroupDO );

            return audienceControlGroupDO;
        }
        else
        {
            throw new ApplicationException( "HoldOutControlGroupDO null not coded for yet." );
        }

    }

    /**
     * Get the first control group which matches a holdout instance or null
     * 
     * @param audienceList
     *            - list of audiences to check against
     * @param holdOutDO
     *            - holdout instance to check for
     * @param useHoldout
     *            - apply values from holdout when finding matching an existing
     *            control group and holdout.
     * @return AudienceControlGrouDO or null
     */
    public static AudienceControlGroupDO getMatchingControlGroup( List<AudienceDO> audienceList, HoldOutControlGroupDO holdOutDO,
            boolean useHoldout ) throws ApplicationException
    {
        AudienceControlGroupDO audienceControlGroupDO = null;
        // A null list or a null holdout returns null without searching.
        if( audienceList != null && holdOutDO != null )
        {
            for( AudienceDO ado : audienceList )
            {
                // Null audiences and audiences without a control group are skipped.
                if( ado != null && ado.getAudienceControlGroupDO() != null )
                {
                    AudienceControlGroupDO acgdo = ado.getAudienceControlGroupDO();

                    boolean foundName = false;
                    boolean foundCode = false;

                    // Names match when both are null or when they are equal strings. A null name
                    // on the control group never matches a non-null holdout name.
                    if( ((acgdo.getName() == null) && (holdOutDO.getName() == null)) || (acgdo.getName() != null) && acgdo.getName().equals( holdOutDO.getName() ) )
                    {
                        foundName = true;
                    }
                    if( ((acgdo.getCode() == null) && (holdOutDO.getCode() == null)) || (acgdo.getCode() != null) && acgdo.getCode().equals( holdOutDO.getCode() ) )
                    {
                        foundCode = true;
                    }
                    // The first audience whose name and code both match wins. A full clone is
                    // returned, so the changes below never touch the control group held by the
                    // audience.
                    if( foundName && foundCode )
                    {
                        // all fields match, this is the one we want
                        audienceControlGroupDO = (AudienceControlGroupDO) acgdo.fullClone();
                        // Table and config are taken from the holdout only when the clone has
                        // none, and they are assigned without cloning. Description and actual
                        // count always end up equal to the holdout's values. Publish state is
                        // always overwritten.
                        if( useHoldout )
                        {
                            // apply the holdout values to the audienceControlGroupDO
                            if( audienceControlGroupDO.getControlGroupTableDO() == null )
                            {
                                audienceControlGroupDO.setControlGroupTableDO( holdOutDO.getControlGroupTableDO() );
                            }
                            if( audienceControlGroupDO.getControlGroupConfigDO() == null )
                            {
                                audienceControlGroupDO.setControlGroupConfigDO( holdOutDO.getControlGroupConfigDO() );
                            }
                            if( audienceControlGroupDO.getDescription() == null
                                    || !audienceControlGroupDO.getDescription().equals( holdOutDO.getDescription() ) )
                            {
                                audienceControlGroupDO.setDescription( holdOutDO.getDescription() );
                            }
                            if( audienceControlGroupDO.getActualCount() == null
                                    || !audienceControlGroupDO.getActualCount().equals( holdOutDO.getActualCount() ) )
                            {
                                audienceControlGroupDO.setActualCount( holdOutDO.getActualCount() );
                            }

                            audienceControlGroupDO.setPublishState( holdOutDO.getPublishState() );

                        }
                        return audienceControlGroupDO;
                    }
                }
            }
        }

        return audienceControlGroupDO;
    }

    /**
     * Refresh the values in the audience control group with those from the cell
     * hold out control group DO;
     * 
     * @param dataDO
     *            - instance of MarketingCellNodeDataDO
     * @param audienceDO
     *            - instance of AudienceDO (Must not be null)
     * @param ciFlow
     *            - instance of CIFlow (Must not be null)
     * @param sid
     *            - instance of SID if needed to do the update
     * @param problemReport
     *            - instance of problem report to put error/warning in
     * @return problem report, may not be null
     * @exception ApplicationException
     *                - if unable to update control group
     */
    public static ProblemReport updateExternalAudienceControlGroup( MarketingCellNodeDataDO dataDO, AudienceDO audienceDO, CIFlow ciFlow,
            SID sid, ProblemReport problemReport ) throws ApplicationException
    {
        // Only parentProvided audiences are refreshed. The problem report is returned unchanged on
        // every path.
        if( "parentProvided".equals( audienceDO.getControlGroupType() ) )
        {
            AudienceControlGroupDO audienceCGDO = audienceDO.getAudienceControlGroupDO();
            if( null == audienceCGDO )
            {
                // A parentProvided audience must already have a control group.
                throw new CodingException( "null audienceCGDO" );
            }

            HoldOutControlGroupDO holdOutDO = dataDO.getHoldOutControlGroupDO();
            // Without a holdout, the control group is disabled and its sizing fields are set to
            // -1. The name and code are kept.
            if( null == holdOutDO )
            {
                audienceCGDO.setEnabled( false );
                audienceCGDO.setSizingType( -1 );
                audienceCGDO.setCount( -1L );
                audienceCGDO.setPercentage( -1.0 );
                audienceCGDO.setActualCount( -1L );
            }
            else
            {
                // A holdout overrides name, code, sizing, counts and table; the table is assigned
                // without cloning.
                audienceCGDO.setName( holdOutDO.getName() );
                audienceCGDO.setCode( holdOutDO.getCode() );
                audienceCGDO.setEnabled( holdOutDO.isEnabled() );
                audienceCGDO.setSizingType( holdOutDO.getSizingType() );
                audienceCGDO.setCount( holdOutDO.getCount() );
                audienceCGDO.setPercentage( holdOutDO.getPercentage() );
                audienceCGDO.setActualCount( holdOutDO.getActualCount() );
                audienceCGDO.setControlGroupTableDO( holdOutDO.getControlGroupTableDO() );
            }
        }

        return problemReport;
    }

    /**
     * Update the CI control group type information based on the MA information
     * 
     * @param ciNode
     *            - instance of MarketingOutputNode
     * @param mkCell
     *            - instance of MarketingCellNode
     * @param cellNodeDataDO
     *            - instance of MarketingCellNodeDataDO
     * @param inPostLoadMigration
     *            - boolean indicating if we are in post load migration
     * @throws ApplicationException
     *             if unable to update cell node control group type
     */
    public static void updateCommunicationNodeControlGroupType( MarketingOutputNode ciNode, MarketingCellNode mkCell,
            MarketingCellNodeDataDO cellNodeDataDO, boolean inPostLoadMigration ) throws ApplicationException
    {
        MarketingCellNodeDataDO mkNDDO = mkCell.getMarketingCellNodeDataDO();
        // The type is read from the cell's own node data, with the same fallback rule as
        // getControlGroupType.
        String controlGroupType = ControlGroupHelper.getControlGroupType( mkNDDO );

        // update the value in the DO and send it to the parent node as well
        ciNode.updateCellControlGroupType( mkCell.getNodeID(), controlGroupType, inPostLoadMigration );
    }

    /**
     * Update audience information from marketingCellNodeDataDO Update the
     * ControlGroupName and ControlGroupCode, etc fields of AudienceDO from
     * which MarketingCellNodeDataDO populated
     * 
     * 
     * @param audienceDO
     *            - instance of AudienceDO
     * @param mkNDDO
     *            - instance of MarketingCellNodeDataDO
     * @param ciFlow
     *            - instance of ciFlow
     * @param bcDO
     *            - instance of bcDO
     * @return AudienceDO - instance of AudienceDO that is been updated
     * @throws ApplicationException
     *             if the updates can not be done. Internal error
     */
    public static AudienceDO updateControlGroupNames( AudienceDO audienceDO, MarketingCellNodeDataDO mkNDDO, CIFlow ciFlow, BusinessContextDO bcDO )
            throws ApplicationException
    {
        ControlGroupNames cgNames;
        // Old-style audiences take the cell node's name and code. Other audiences get names and a
        // description from the generator.
        if( "oldStyle".equals( audienceDO.getControlGroupType() ) )
        {
            // old style control group naming
            cgNames = new ControlGroupNames();
            cgNames.setName( mkNDDO.getNodeName() );
            cgNames.setCode( mkNDDO.getNodeCode() );
        }
        else
        {
            AudienceControlGroupNameGenerator cgNameGenerator = ciFlow.getAudienceControlGroupNameGenerator();
            cgNames = cgNameGenerator.generateAudienceControlGroupNames( bcDO, mkNDDO );
        }
        audienceDO.setControlGroupName( cgNames.getName() );
        audienceDO.setControlGroupCode( cgNames.getCode() );
        audienceDO.setControlGroupDescription( cgNames.getDescription() );

        return audienceDO;
    }// updateControlGroupNames

    /**
     * Update audience control group name information from marketingCellNodeDataDO. Update the ControlGroupName field
     * of AudienceDO from which MarketingCellNodeDataDO populated
     * 
     * @param audienceDO
     *            - instance of AudienceDO
     * @param mkNDDO
     *            - instance of MarketingCellNodeDataDO
     * @param ciFlow
     *            - instance of ciFlow
     * @param bcDO
     *            - instance of bcDO
     * @return AudienceDO - instance of AudienceDO that is been updated
     * @throws ApplicationException
     *             if the updates can not be done. Internal error
     */
    public static AudienceDO updateControlGroupName( AudienceDO audienceDO, MarketingCellNodeDataDO mkNDDO, CIFlow ciFlow,
            BusinessContextDO bcDO ) throws ApplicationException
    {
        ControlGroupNames cgNames;
        // For old style only the name is set, so the number and description come from a
        // ControlGroupNames where nothing else was set.
        if( "oldStyle".equals( audienceDO.getControlGroupType() ) )
        {
            // old style control group naming
            cgNames = new ControlGroupNames();
            cgNames.setName( mkNDDO.getNodeName() );
        }
        else
        {
            AudienceControlGroupNameGenerator cgNameGenerator = ciFlow.getAudienceControlGroupNameGenerator();
            cgNames = cgNameGenerator.updateAudienceControlGroupName( bcDO, mkNDDO, audienceDO );
        }
        audienceDO.setControlGroupName( cgNames.getName() );
        audienceDO.setCellControlGroupNumber( cgNames.getNumber() );
        audienceDO.setControlGroupDescription( cgNames.getDescription() );

        return audienceDO;
    }// updateControlGroupName

    /**
     * Update audience code information from marketingCellNodeDataDO Update the
     * ControlGroupCode field of AudienceDO from which MarketingCellNodeDataDO
     * populated
     * 
     * @param audienceDO
     *            - instance of AudienceDO
     * @param mkNDDO
     *            - instance of MarketingCellNodeDataDO
     * @param ciFlow
     *            - instance of ciFlow
     * @param bcDO
     *            - instance of bcDO
     * @return AudienceDO - instance of AudienceDO that is been updated
     * @throws ApplicationException
     *             if the updates can not be done. Internal error
     */
    public static AudienceDO updateControlGroupCode( AudienceDO audienceDO, MarketingCellNodeDataDO mkNDDO, CIFlow ciFlow, BusinessContextDO bcDO )
            throws ApplicationException
    {
        ControlGroupNames cgNames;
        if( "oldStyle".equals( audienceDO.getControlGroupType() ) )
        {
            // old style control group naming
            cgNames = new ControlGroupNames();
            // For old style only the code is set from the cell node.
            cgNames.setCode( mkNDDO.getNodeCode() );
        }
        else
        {
            AudienceControlGroupNameGenerator cgNameGenerator = ciFlow.getAudienceControlGroupNameGenerator();
            cgNames = cgNameGenerator.updateAudienceControlGroupCode( bcDO, mkNDDO, audienceDO );
        }
        audienceDO.setControlGroupCode( cgNames.getCode() );

        return audienceDO;
    }// updateControlGroupCode

    /**
     * Nullify control group table DOs for the audiences of a commDO
     * 
     * @param commDO
     *            - instance of CommunicationDO that needs to have its cg tables
     *            set to null
     * @throws ApplicationException
     *             if unable to handle
     */
    public static void nullifyControlGroupTables( CommunicationDO commDO ) throws ApplicationException
    {

        // A null communication or audience list is a no-op. Entries in the list must not be null.
        if( commDO == null || commDO.getAudienceList() == null )
        {
            return;
        }
        for( AudienceDO ado : commDO.getAudienceList() )
        {
            ado.setControlGroupTableDO( null );
        }
    }

    /**
     * Apply the default values to existing control groups
     * 
     * @param audienceList
     *            - list of audiences, nothing is done if null
     * @param defaultConfig
     *            - instance of ControlGroupConfigDO
     * @throws ApplicationException
     *             if unable to handle
     */
    public static void applyDefaultToExistingControlGroups( List<AudienceDO> audienceList, ControlGroupConfigDO defaultConfig )
            throws ApplicationException
    {
        if( audienceList == null )
        {
            return;
        }
        for( AudienceDO audienceDO : audienceList )
        {
            // Old-style audiences keep their own config.
            if( "oldStyle".equals( audienceDO.getControlGroupType() ) )
            {
                // don't adjust control groups for audiences using old style
                continue;
            }
            // check the reference to the audienceControlGroupDO
            if( audienceDO.getAudienceControlGroupDO() != null )
            {
                AudienceControlGroupDO controlGroupDO = audienceDO.getAudienceControlGroupDO();
                // Each audience gets its own clone. defaultConfig must not be null once any
                // non-old-style audience has a control group.
                controlGroupDO.setControlGroupConfigDO( (ControlGroupConfigDO) defaultConfig.clone() );

            }
        }

    }

    /**
     * Clear the actual count values of the audiences' control groups
     * 
     * @param audienceList
     *            - list of audiences, nothing is done if null
     */
    public static void clearControlGroupActualCounts( List<AudienceDO> audienceList )
    {
        if( audienceList == null )
        {
            return;
        }
        for( AudienceDO audienceDO : audienceList )
        {
            // check the reference to the audienceControlGroupDO
            if( audienceDO.getAudienceControlGroupDO() != null )
            {
                AudienceControlGroupDO controlGroupDO = audienceDO.getAudienceControlGroupDO();
                // -1 is the same unknown-count marker used when a holdout is missing.
                controlGroupDO.setActualCount( -1L );
            }
        }
    }

    /**
     * Generate control group package DO
     * 
     * @param sid
     *            - instance of sid
     * @param maConfig
     *            - instance of MAConfigBean class
     * @param audienceDO
     *            - instance of AudienceDO class
     * @return PackageDO - control group package DO
     * @throws ApplicationException
     *             - if unable to generate control group package DO
     */
    private static PackageDO generateControlGroupPackageDO( SID sid, MAConfigBean maConfig, AudienceDO audienceDO )
            throws ApplicationException
    {
        PackageDO controlGroupPackage = null;

        // If any argument is missing, no package is built and the control group is created with a
        // null package.
        if( sid == null || maConfig == null || audienceDO == null )
        {
            return controlGroupPackage;
        }

        PackageDO audiencePackage = audienceDO.getPackageDO();
        if( audiencePackage == null )
        {
            // create a new one on the fly if the audience has none
            audiencePackage = new PackageDO();
        }

        try
        {
            // The clone gives the control group its own package, so the audience package keeps its
            // own key and code.
            controlGroupPackage = (PackageDO) audiencePackage.clone();
            // No-treatment packages keep the key and code copied from the audience package.
            if( !controlGroupPackage.isNoTreatmentPackage() )
            {
                SequenceCache sc = FlowContext.getSequenceCache();
                if( null == sc )
                {
                    // Without a sequence cache, keys and the package code are assigned
                    // immediately.
                    Long sk = maConfig.getNextSK( FlowConst.SKPACKAGE, sid );
                    controlGroupPackage.setSurrogateKeyNbr( sk );
                    AudienceDoSkHelper.updatePackageOccurrenceSKs( sid, controlGroupPackage );
                    String packageCode = maConfig.getNextPackageCode( sid );
                    controlGroupPackage.setPackageCode( packageCode );
                }
                else
                {
                    // final references just inside the scope of this object
                    final PackageDO targetPackage = controlGroupPackage;

                    // The request size is one key for the package plus one per occurrence. For
                    // example, if getOccurrenceSKCount returns 3, four SKPACKAGE numbers are
                    // requested.
                    int needSKs = 1; // controlGroupPackage SK
                    needSKs += AudienceDoSkHelper.getOccurrenceSKCount( targetPackage ); // SKs for occurrences

                    // request the number of sks needed for the package
                    sc.addNeededNumbers( FlowConst.SKPACKAGE, needSKs );

                    // add the runnable to run to get the package SK values and code
                    sc.addNeededNumbers( "PackageNbr", 1, new AERunnable()
                    {
                        public void run() throws com.ralnoro.analytics.crm.error.client.ApplicationException
                        {
                            // The callback takes one SKPACKAGE number for the package and then one
                            // per occurrence, which uses exactly the needSKs numbers requested
                            // above. It then turns one PackageNbr number into the package code. If
                            // the occurrence SK logic changes, the count and this callback must
                            // change together.
                            targetPackage.setSurrogateKeyNbr( sc.getNextNumber( FlowConst.SKPACKAGE ) );
                            AudienceDoSkHelper.updatePackageOccurrenceSKs( sc, targetPackage );
                            targetPackage.setPackageCode( maConfig.getPackageCode( sid, sc.getNextNumber( "PackageNbr" ) ) );
                        }
                    } );
                }
            }
        }
        catch( CloneNotSupportedException cnse )
        {
            // A package that cannot be cloned is reported as an ApplicationException.
            throw new ApplicationException( cnse );
        }

        return controlGroupPackage;
    }// generateControlGroupPackageDO

    /**
     * Gets the type of control group assigned to the cell
     * 
     * @param nddo
     *            - instance of MarketingCellNodeDataDO
     * @return String - control group type
     */
    public static String getControlGroupType( MarketingCellNodeDataDO nddo )
    {
        String type = nddo.getControlGroupType();
        if( null == type )
        {
            // When no type is stored, it is derived from the isControlGroup flag, so this returns
            // null only if nddo stores nothing and the flag logic changes. nddo must not be null.
            return nddo.isControlGroup() ? "oldStyle" : "nonVisual";
        }
        return type;
    }

    /**
     * Nullify the automagically export values
     * 
     * @param communicationDO
     *            - instance of CommunicationDO
     * @param problemReport
     *            - instance of ProblemReport to put messages in
     * @return ProblemReport - instance ofProblemReport to put messages in
     */
    protected static ProblemReport initializeCommunicationExports( CommunicationDO communicationDO, ProblemReport problemReport )
    {
        ProblemReport rtnReport = problemReport;
        if( communicationDO.getExportDOList() != null )
        {
            for( ExportDO exportDO : communicationDO.getExportDOList() )
            {
                // Both export flags are set to FALSE, and the report is returned as it was passed.
                exportDO.setExportManualControlGroupRows( Boolean.FALSE );
                exportDO.setExportAutoControlGroupRows( Boolean.FALSE );
            }
        }
        return rtnReport;
    }

    /**
     * true if the audience does not have an ab split style control group
     * (old style or non visual) else false
     * 
     * @param ado
     *            - AudienceDO instance
     * @return boolean stating if audience has a non ab split style control group
     */
    public static boolean isAudienceNonABCell( AudienceDO ado )
    {
        if( ado == null )
        {
            return false;
        }
        // A null audience, or any other type, counts as an AB split cell.
        return "oldStyle".equals( ado.getControlGroupType() )
                || "nonVisual".equals( ado.getControlGroupType() );
    }

    /**
     * can the cell contain a nonvisual control group
     * 
     * @param ado
     *            - AudienceDO instance
     * @return boolean true if the cell can contain a nonvisual control group
     */
    public static boolean isCellCanContainNVControlGroup( final AudienceDO ado )
    {
        if( ado == null )
        {
            return false;
        }
        // A null type counts as able to hold a non-visual control group; only oldStyle and
        // notSupported are excluded.
        boolean rtn = !"oldStyle".equals( ado.getControlGroupType() )
                && !"notSupported".equals( ado.getControlGroupType() );
        return rtn;
    }

    /**
     * is the audience control group old style
     * 
     * @param ado
     *            - AudienceDO instance
     * @return boolean true if audience is an old style (i.e. manual) control group
     */
    public static boolean isAudienceManualControlGroup( AudienceDO ado )
    {
        if( ado == null )
        {
            return false;
        }
        // A null audience is never treated as manual.
        return "oldStyle".equals( ado.getControlGroupType() );
    }

    /**
     * is the audience control group non visual
     * 
     * @param ado
     *            - AudienceDO instance
     * @return boolean true if the audience has a non visual (i.e. automatic) control group
     */
    public static boolean isAudienceAutoControlGroup( AudienceDO ado )
    {
        if( ado == null )
        {
            return false;
        }
        // A null audience is never treated as automatic.
        return "nonVisual".equals( ado.getControlGroupType() );
    }
}
