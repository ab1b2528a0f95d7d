package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.client.CICampaignID;
import com.ralnoro.analytics.crm.client.MACampaignID;
import com.ralnoro.analytics.crm.cm.client.CampaignBriefDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.ChampionChallengerConfigDO;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationOccurrenceListVO;
import com.ralnoro.analytics.crm.cm.client.ControlGroupConfigDO;
import com.ralnoro.analytics.crm.cm.client.PublishConst;
import com.ralnoro.analytics.crm.cm.ejb.CampaignManagerBean;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.CINode;
import com.ralnoro.analytics.crm.flow.MACommunicationNode;
import com.ralnoro.analytics.crm.flow.OccurrenceDeletionPostProcessor;
import com.ralnoro.analytics.crm.flow.TaskSequenceAndPrecedenceList;
import com.ralnoro.analytics.crm.flow.client.CampaignExecutionHistoryDO;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeTypes;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDOComparator;
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.flow.inbound.ReplyNode;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.util.client.CINameValidatorImpl;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import java.util.concurrent.Semaphore;

public class Campaign implements CampaignInterface {



	private CIFlow _flow;


	CampaignDO _campaignDO = null;

    private String _executeSingleCommID = null;
    
	// multiple clients (e.g. multiple Flow Views, IB, MA) could share
	// the same CIFlow object; this flag avoids unnecessary overwrites
	// in the folder's MRU campaign list
	private boolean shouldUpdateMRU = true;

	/**
	 * Single permit and non-fair, so at most one holder at a time controls the shared background
	 * cleanup; callers get it through getSharedCleanupSemaphore and must release what they
	 * acquire.
	 */
	private Semaphore _sharedCleanupSemaphore = new Semaphore(1, false);


	/**
	 * Returns null while the campaign has no id; otherwise a new wrapper is built on every call.
	 */
	public CICampaignID getCICampaignID()
	{
		if (getId() == null)
		{
			return null;
		}
		else
		{
			return new CICampaignID(getId());
		}
	}

	/**
	 * Returns null while the campaign has no id; otherwise a new wrapper is built on every call.
	 */
	public MACampaignID getMACampaignID()
	{
		if (getId() == null)
		{
			return null;
		}
		else
		{
			return new MACampaignID(getId());
		}
	}


	/**
	 * Checks run only for a member of an optimization group when failDeoptimizedCamps is true; a
	 * null flag counts as false. Problems are added to pr, which comes back unchanged (possibly
	 * null) when nothing applies.
	 */
	@Override
	public ProblemReport validatePotentialScheduleConflicts(Boolean failDeoptimizedCamps, ProblemReport pr) throws ApplicationException
	{
		ProblemReport prf = pr;
		CampaignGroupDO campaignGroupDO = this.getCampaignGroupDO();
		if(campaignGroupDO!=null && campaignGroupDO.isOptimizationGroup())
		{
			if(failDeoptimizedCamps!=null && failDeoptimizedCamps)
			{
				if(!com.ralnoro.analytics.crm.cm.client.CampaignGroupHelper.isCampaignInLastOptimization(campaignGroupDO, getLastOptimizationDate()))
				{
					if (getLog().isWarnEnabled())
					{
						StringBuilder stb = new StringBuilder();
						stb.append("Campaign ");
						stb.append(getName());
						stb.append(" cannot be executed because it was not included in the last optimization (was outside of the optimization horizon or added after optimization).");

						getLog().warn(stb);
					}

					// addProblem returns the report to keep using, so its result must be
					// reassigned to prf.
					prf = ProblemReport.addProblem(
						new MAProblem("userException", ErrorCode.MEMBER_CAMPAIGN_NOT_IN_LAST_OPTIMIZATION, this.getId(), this.getName()),
							prf);
				}

				campaignGroupDO.getSchedule();
				Date latestExecutionDate = com.ralnoro.analytics.crm.cm.client.CampaignGroupHelper.getMostRecentOptimizationAcutalExecutionDate(campaignGroupDO);
				if(latestExecutionDate == null)
				{
					prf = ProblemReport.addProblem(
						new MAProblem("userException", ErrorCode.MAMO_GROUP_OPTIMIZED_BEFORE_EXECUTE, this.getId(), this.getName()),
						prf);
					// With no recorded optimization execution date, the already-executed check is
					// skipped and only this problem is reported.
					return prf;
				}

				if(isCampaignExecutedSinceLastOptimization(getLastOptimizationDate()))
				{
					if (getLog().isWarnEnabled())
					{
						StringBuilder stb = new StringBuilder();
						stb.append("Campaign ");
						stb.append(getName());
						stb.append(" cannot be executed because it has already been executed since it was optimized.");

						getLog().warn(stb);
					}

					String[] args = new String[1];
					args[0] = getName();
					prf = ProblemReport.addProblem(
						new MAProblem("userException", ErrorCode.OPT_CAMPAIGN_ALREADY_EXECUTED, this.getId(), this.getName(), args),
						prf);
				}
			}
		}

		return prf;
	}


	/**
	 * True only when the last execution has status "_10" and its export date is strictly after
	 * optimizationDate; a null date, missing history or equal timestamps give false.
	 */
	private boolean isCampaignExecutedSinceLastOptimization(Date optimizationDate)
	{
		boolean executed = false;
		if(optimizationDate != null)
		{
			CampaignExecutionHistoryDO campExeHistoryDO = this.getCampaignDO().getCampaignExecutionHistoryDO();
			if(campExeHistoryDO != null)
			{
				if(campExeHistoryDO.getExportDate() != null)
				{// only an execution with status complete (_10) counts
					if("_10".equals(campExeHistoryDO.getStatusId()))
					{
						if(campExeHistoryDO.getExportDate().after(optimizationDate))
						{
							executed = true;
						}
					}
				}
			}
		}

		return executed;
	}

	@Override
	public ProblemReport validateReferencedScores(CampaignOptimizeSummaryDO proposedSummaryDO) throws ApplicationException, RemoteException
	{
		// Returns null both when proposedSummaryDO is null and when every referenced score exists.
		Set<VarRefDO> missingScores = findMissingScores(getSessionId(), proposedSummaryDO);
		ProblemReport pr = null;
		if (null != missingScores && !missingScores.isEmpty())
		{
			String[] args = { VarRefDO.makeDisplayString(missingScores) };
			MAProblem problem = new MAProblem("userException", ErrorCode.MAMO_REFERENCED_SCORES_MISSING, getId(), getName(), args);
			pr = ProblemReport.addProblem(problem, pr);
		}

		return pr;
	}

	/**
	 * Checks if the given CampaignOptimizeSummaryDO has the varInfoIds not present in the database
	 *
	 * @param sid session id
	 * @param summaryDO payload
	 * @return set of missing scores, null if summaryDO is null, otherwise can be 0-size
	 * @throws ApplicationException
	 */
	private Set<VarRefDO> findMissingScores(SID sid, CampaignOptimizeSummaryDO summaryDO)
        	throws ApplicationException
	{
		if (null == summaryDO)
		{
			return null;
		}

		Set<VarRefDO> varRefs = fetchScores(sid, summaryDO);
		// Kept in a TreeSet ordered by VarRefDOComparator so the display string lists missing
		// scores in a stable order.
		Set<VarRefDO> missingScores = new TreeSet<VarRefDO>(new VarRefDOComparator());

        DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();

		// getVarInfo throws an exception when the varInfoId is not present in db
		if (!varRefs.isEmpty())
		{
			for (VarRefDO ref : varRefs)
			{
				// Any exception from getVarInfo, not only an absent id, counts the score as
				// missing.
				try
				{
					dpml.getVarInfo(sid, ref.getVarInfoId());
				}
				catch (Exception e)
				{
					missingScores.add(ref);
				}
			}
		}

		return missingScores;
	}

	/**
	 * Finds all varInfoIds from the given CampaignOptimizeSummaryDO
	 *
	 * @param sid session id
	 * @param summaryDO payload
	 * @return Set<VarRefDO> never null, can be 0-size
	 */
	private Set<VarRefDO> fetchScores(SID sid, CampaignOptimizeSummaryDO summaryDO)
	{
		// Scores are deduplicated by varInfoId rather than by VarRefDO equality; the first
		// reference seen for an id is the one kept. Null communications, cell lists, score lists,
		// scores and ids are skipped.
		Set<VarRefDO> varRefs = new HashSet<VarRefDO>();

		if (null != summaryDO)
		{
			List<CommOptimizeSummaryDO> communications = summaryDO.getCommunicationList();
			if (null != communications)
			{
				Set<String> usedVarIDSet = new HashSet<String>();
				for (CommOptimizeSummaryDO comm : communications)
				{
					if (null == comm)
					{
						continue;
					}
					List<CellOptimizeSummaryDO> cellList = comm.getCellList();
					if (null == cellList)
					{
						continue;
					}
					for (CellOptimizeSummaryDO cell : cellList)
					{
						List<VarRefDO> scores = cell.getScores();
						if (null == scores)
						{
							continue;
						}
						for (VarRefDO sc : scores)
						{
							// skip scores whose varInfoId has already been collected
							if ((null != sc) && (null != sc.getVarInfoId()) && (!usedVarIDSet.contains(sc.getVarInfoId())))
							{
								String varInfoID = sc.getVarInfoId();
								usedVarIDSet.add(varInfoID);
								varRefs.add(sc);
							}
						}
					}
				}
			}
		}
		return varRefs;
	}
	
	@Override
	public void applyDefaultToExistingControlGroups(ControlGroupConfigDO defaultConfig) throws ApplicationException
       {
		getCIFlow().applyDefaultToExistingControlGroups(defaultConfig);
       }
	
	@Override
	public void applyDefaultToExistingChampionChallengers(ChampionChallengerConfigDO defaultConfig) throws ApplicationException
    {
		getCIFlow().applyDefaultToExistingChampionChallengers(defaultConfig);
    }	
	
	/**
	 * -1 stands for "no campaign data loaded", not for a real version number.
	 */
	public int getCurrentReportingVersionNumber() throws ApplicationException
	{
		if (this.getCampaignDO() == null)
		{
			return -1;
		}
		else
		{
			return this.getCampaignDO().getCurrentReportingVersionNumber();
		}
	}

    /**
     * @return the executeSingleCommID
     */
    public String getExecuteSingleCommID()
    {
        return _executeSingleCommID;
    }

    /**
     * @param executeSingleCommID the executeSingleCommID to set
     */
    public void setExecuteSingleCommID(String executeSingleCommID)
    {
        _executeSingleCommID = executeSingleCommID;
    }

    @Override
    public Boolean saveWillTriggerPublish() throws ApplicationException
    {
        Boolean saveWillTriggerPublish = false;
        try
        {
            // The begin/end pair brackets the publish check, and node-changed events are
            // suppressed while it runs; end is in finally so the context is closed even when
            // autoPublishToModel throws.
            com.ralnoro.analytics.crm.flow.ejb.FlowContext.begin();
            com.ralnoro.analytics.crm.flow.ejb.FlowContext.setNodeChangedEventSuppressed(true);
            saveWillTriggerPublish = this.autoPublishToModel(true);
        }
        finally
        {
            com.ralnoro.analytics.crm.flow.ejb.FlowContext.end();
        }
        return saveWillTriggerPublish;
    }

    /**
     * Reads _flow directly, so the list is empty when no flow is loaded; null nodes are dropped.
     */
    private List<NodeDataDO> getPublishableNodes() throws ApplicationException
    {
        List<NodeDataDO> nodes = new ArrayList<NodeDataDO>();
        for (int nodeType : com.ralnoro.analytics.crm.cm.client.PublishConst.PUBLISHABLE_NODE_TYPES)
        {
            if (_flow != null)
            {
                List<NodeDataDO> theseNodes = this._flow.getNodeList(nodeType);
                for (NodeDataDO thisNode : theseNodes)
                {
                    if (thisNode != null)
                    {
                        nodes.add(thisNode);
                    }
                }
            }
        }
        return nodes;
    }

    /**
     * Archiving marks the campaign and IB flow as changed, so the modified, validated and
     * reset-test-case flags are captured first and restored afterwards; they must be read before
     * the archive calls.
     */
    private void archivePublishStatusValues() throws ApplicationException
    {
        boolean campaignModified = this.isCampaignModified();
        boolean flowIsValidated = false;
        boolean flowResetTestCaseResults = false;
        if (this.getIBFlow() != null)
        {
            flowIsValidated = this.getIBFlow().isValidated();
            flowResetTestCaseResults = this.getIBFlow().isResetTestCaseResults();
        }
        _campaignDO.archivePublishState();
        List<NodeDataDO> nodesToUpdate = this.getPublishableNodes();
        for (NodeDataDO thisNode : nodesToUpdate)
        {
            thisNode.archivePublishState();
        }
        if (this.getIBFlow() != null)
        {
            if (this.getIBFlow().getStandardReply() != null)
            {
                this.getIBFlow().getStandardReply().archivePublishState();
            }
        }
        this.setModified(campaignModified);
        if (this.getIBFlow() != null)
        {
            this.getIBFlow().setIsValidated(flowIsValidated);
            this.getIBFlow().setResetTestCaseResults(flowResetTestCaseResults);
        }
    }

    /**
     * Same flag capture and restore as archivePublishStatusValues, needed here as well because
     * updateNode sets the modified flag.
     */
    private void recoverPublishStateFromArchive() throws ApplicationException
    {
        boolean campaignModified = this.isCampaignModified();
        boolean flowIsValidated = false;
        boolean flowResetTestCaseResults = false;
        if (this.getIBFlow() != null)
        {
            flowIsValidated = this.getIBFlow().isValidated();
            flowResetTestCaseResults = this.getIBFlow().isResetTestCaseResults();
        }

        //roll back campaign status values
        _campaignDO.recoverPublishStateFromArchive();
        List<NodeDataDO> nodesToUpdate = this.getPublishableNodes();
        for (NodeDataDO thisNode : nodesToUpdate)
        {
            thisNode.recoverPublishStateFromArchive();
            this.getCIFlow().updateNode(thisNode);
            //this call will set the modified flag to true so we need to
            //set it back below
        }
        if (this.getIBFlow() != null)
        {
            if (this.getIBFlow().getStandardReply() != null)
            {
                this.getIBFlow().getStandardReply().recoverPublishStateFromArchive();
            }
        }
        this.setModified(campaignModified);
        if (this.getIBFlow() != null)
        {
            this.getIBFlow().setIsValidated(flowIsValidated);
            this.getIBFlow().setResetTestCaseResults(flowResetTestCaseResults);
        }
    }

    /**
     * An "ibFlow" flow type gets a decision definition; any other value, including null, gets a
     * selection definition.
     */
    protected CampaignDefinitionDO createDefaultDefinition(SID sid, String flowType) throws ApplicationException
	{
		MAConfigBean maConfig = WebAppContext.getMAConfigBean();
		CampaignDefinitionDO definition = maConfig.createCampaignDefinition(sid);
		definition.setStatusList(maConfig.getCampaignStatusList(sid, flowType));
		definition.setOwner(getUserName());

		definition.setName(FlowResources.getResource("MigratedCampaign.CampaignDefinitionDO.Name.txt"));

		definition.setFlowType(flowType);
		if ("ibFlow".equals(flowType))
		{
			definition.setDefinitionType("decisionCampaignDefinition");
		}
		else
		{
			definition.setDefinitionType("selectionCampaignDefinition");
		}

		// adding default checklist
        List checkList = new Vector();

        CampaignBriefDO brf = new CampaignBriefDO(); 		// properties item
        definition.setBriefData(brf);
        brf.setCodeAutoGenerated(true);
        brf.setEditable(true);
        definition.setCodeSettingFromBC(true);
        CheckListItemDO breif = new CheckListItemDO();
        breif.setItemType("properties");
        breif.setLabel(FlowResources.getResource("MigratedCampaign.Checklist.Properties.txt"));
        // The checklist positions 1.0, 2.0 and 3.0 give the order properties, diagram, schedule.
        breif.setPosition(1.0);
        breif.setUserDefinedFields(new java.util.ArrayList());
        checkList.add(breif);

        CheckListItemDO diagram = new CheckListItemDO();		// diagram item
        diagram.setItemType("diagram");
        diagram.setLabel(FlowResources.getResource("MigratedCampaign.Checklist.Diagram.txt"));
        diagram.setPosition(2.0);
        diagram.setUserDefinedFields(new java.util.ArrayList());
        checkList.add(diagram);

        CheckListItemDO schedule = new CheckListItemDO();
        schedule.setItemType("sched");
        schedule.setLabel(FlowResources.getResource("MigratedCampaign.Checklist.Schedule.txt"));
        schedule.setPosition(3.0);
        schedule.setUserDefinedFields(new java.util.ArrayList());
        checkList.add(schedule);

        definition.setCheckListItems(checkList);

        // A failure to load approvers does not stop creation; the definition is returned without
        // them.
        try
        {
        	definition.setApprovers( maConfig.getUsersAndGroups(sid) );
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }

		return definition;

	}

    /**
     * @param flowName
     * @param folderDO
     * @return the flow name, or a generated name if a campaign with that name already exists in the folder
     * @throws ApplicationException
     */
    private String validateAndFixMigratedCampaignName(String flowName, FolderDO folderDO) throws ApplicationException
    {
        String newName = null;
        CampaignManagerBean campaignMgr = WebAppContext.getCampaignManagerBean();
        
        if(campaignMgr == null)
        {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Unable to acquire a local interface to");
            errMess.append("campaign manager bean in FlowUtility ");
            throw new ApplicationException(errMess);
        }
        
        try
        {
            CampaignConciseInfoDO ciDO =
                campaignMgr.getCampaignConciseInfoFromCampaignNameAndFolder(this.getSID(), folderDO, flowName);
            
            if(ciDO != null)
            {
                List<CampaignConciseInfoDO> campList = campaignMgr.getCampaignsConciseInfo(this.getSID(), folderDO, "CannedFilter1");
                List<String> nameList = new ArrayList<String>(campList.size());
                if(campList != null)
                {
                    for(CampaignConciseInfoDO cciDO : campList)
                    {
                        nameList.add(cciDO.getName());
                    }
                }
                
                CINameValidatorImpl ciNameValidator =
                    new CINameValidatorImpl(nameList);
                
                newName = ciNameValidator.generateNewNameInFolder(flowName);
            }
            else
            {
                newName = flowName;
            }
        }
        catch(java.rmi.RemoteException re)
        {
            // Remote failures reach the caller as ApplicationException.
            throw new ApplicationException("remote exception trying to obtain CampaignManagerBean ",re);
        }
        return newName;
    }

	/**
	 * @return the shouldUpdateMRU
	 */
	public boolean isShouldUpdateMRU()
	{
	    return shouldUpdateMRU;
	}

	/**
	 * @param shouldUpdateMRU the shouldUpdateMRU to set
	 */
	public void setShouldUpdateMRU(boolean shouldUpdateMRU)
	{
	    this.shouldUpdateMRU = shouldUpdateMRU;
	}



	/**
	 * A null id list returns the report untouched; otherwise each reply node's migration receives
	 * and returns the report in turn, so problems accumulate across nodes.
	 */
	public ProblemReport insertCellsIfNecessary(ProblemReport problemReport) throws ApplicationException
	{
		// migrate every reply node of the diagram
		List<Integer> nodeTypeList = new ArrayList<Integer>();
		nodeTypeList.add((Integer)com.ralnoro.analytics.crm.flow.client.NodeTypes.REPLY_KEY);
		List<String> nodeIDList = getCIFlow().getNodesOfType(nodeTypeList);
		if(nodeIDList == null)
		{
			return problemReport;
		}
		else
		{
			for(String nodeID : nodeIDList)
			{
				// The ids come from a REPLY_KEY query, which is why each reference is cast to
				// ReplyNode.
				ReplyNode replyNode = (ReplyNode)getIBFlow().getIBNodeReference(nodeID);
				problemReport =	replyNode.diagramToCampaignMigration(problemReport);
			}
			return problemReport;
		}
	}

	/**
	 * Does nothing when no campaign data is loaded, so the value is silently dropped.
	 */
	public void setMostRecentExecutionTime(Long millis) throws ApplicationException {
          if ( this.getCampaignDO() != null )
            this.getCampaignDO().setMostRecentExecutionTime(millis);
     }

     public Long getMostRecentExecutionTime() throws ApplicationException {
     	if ( this.getCampaignDO() != null ) {
     		return this.getCampaignDO().getMostRecentExecutionTime();

     	} else {
     		return null;
     	}
     }

	@Override
	public void updateCountsOnCommunication(String commId)
		throws ApplicationException
	{
		// A null commId is ignored, and nothing runs when there is no MA flow.
		if (commId == null)
		{
			return;
		}

		if(getMAFlow()!=null)
		{
			getMAFlow().runNode(commId);
		}
	}


    public Date getScheduleStartDate()
    {
        if (this.getSchedule() == null) return null;
        return this.getSchedule().getStartDate();
    }
    
    public Date getScheduledEndDate()
    {
    	if (this.getSchedule() == null) return null;
        return this.getSchedule().getEndDate();
    }
    public Boolean isExecutionInPast()
    {
    	// Without a schedule this answers FALSE rather than null, unlike the date getters around
    	// it.
    	if (this.getSchedule() == null) return Boolean.FALSE;
    	return getSchedule().isExecutionInPast();
    }
    public Date getExecutionDate()
    {
      if (this.getSchedule() == null) return null;
      return getSchedule().getExecutionDate();
    }

    @Override
    public String getCampaignName()
    {
        if (getCampaignDO() == null)
        {
            return null;
        }
        else
        {
            return getCampaignDO().getName();
        }
    }

    @Override
    public String getCampaignId()
    {
        if (getCampaignDO() == null)
        {
            return null;
        }
        else
        {
            return getCampaignDO().getId();
        }
    }
    
    @Override
    public String getCampaignCode()
    {
    	if (getCampaignDO() == null)
        {
            return null;
        }
        else
        {
            return getCampaignDO().getCode();
        }
    }
    
    public String getCurrentCampaignStatusId() throws ApplicationException
    {
    	return getCampaignDO().getCurrentCampaignStatusId();
    }

    public String getCampaignStatusName() throws ApplicationException
    {
    	if (getCampaignDO() == null)
        {
            return null;
        }
        else
        {
            return getCampaignDO().getCampaignStatusName();
        }
    }

    public ControlGroupConfigDO getControlGroupConfigDefaults()
    {
        if (getCampaignDO() == null)
        {
            return null;
        }
        else
        {
            return getCampaignDO().getControlGroupConfigDO();
        }
    }
    
    // returns the given problem report; failures are thrown as exceptions
	@Override
	public ProblemReport deleteCampaignOccurrenceList(List<CommunicationOccurrenceListVO> commOccurVOList, ProblemReport problemReport) 
		throws ApplicationException
	{
		if(commOccurVOList == null)
		{
			StringBuilder errMess = new StringBuilder();
			errMess.append("Null communication occurrence list ");
			errMess.append("passed to deleteCampaignOccurrenceList in Campaign ");
			errMess.append(getCampaignName());
			getLog().error(errMess);
			throw new ApplicationException(errMess);
		}

		// All deletion tasks of this call go into one flow task sequence named after the campaign;
		// OccurrenceDeletionPostProcessor is attached for the MA flow.
		TaskSequenceAndPrecedenceList deleteTSandP = new TaskSequenceAndPrecedenceList(
			getSID(),
			TaskType.TASK_TYPE_FLOW,
			"delOccurs" + getCampaignName(),
			new OccurrenceDeletionPostProcessor(getSID(), getMAFlow(), getLog()));
		CINode ciNode = null;
		MACommunicationNode commNode = null;
		for (com.ralnoro.analytics.crm.cm.client.CommunicationOccurrenceListVO commOccurVO : commOccurVOList)
		{
			// Every entry is checked while tasks are only being collected, and the tasks run after
			// the loop, so one malformed entry aborts the whole call before any occurrence is
			// deleted.
			if(commOccurVO.communicationID == null)
			{
				StringBuilder errMess = new StringBuilder();
				errMess.append("malformed CommunicationOccurrenceListVO ");
				errMess.append("passed to deleteCampaignOccurrenceList in Campaign ");
				errMess.append(getCampaignName());
				getLog().error(errMess);
				throw new ApplicationException(errMess);
			}

			// Entries with a null occurrenceNbr are skipped without error; only entries with a
			// number add deletion tasks.
			if(commOccurVO.occurrenceNbr != null)
			{//get communication node
				ciNode = getNodeReference(commOccurVO.communicationID);
				if(ciNode == null)
				{
					StringBuilder errMess = new StringBuilder();
					errMess.append("Unable to locate communication ");
					errMess.append(commOccurVO.communicationID);
					errMess.append(" in Campaign ");
					errMess.append(getCampaignName());
					getLog().error(errMess);
					throw new ApplicationException(errMess);
				}
		
				if(!(ciNode instanceof MACommunicationNode))
				{
					StringBuilder errMess = new StringBuilder();
					errMess.append("Attempt to delete occurrence on a ");
					errMess.append("non-communication node. Node ");
					errMess.append(ciNode.getNodeName());
					getLog().error(errMess);
					throw new ApplicationException(errMess);
				}

				commNode = (MACommunicationNode)ciNode;
				// All communications add their tasks to the one shared sequence, which then runs
				// once for the whole list.
				deleteTSandP = commNode.deleteOccurrenceList(
					commOccurVO.occurrenceNbr, deleteTSandP);
			}
		}

		if(!deleteTSandP.getTaskSequence().isEmpty())
		{//there are tasks to be executed
			try
			{
				deleteTSandP.getTaskSequence().execute();
			}
			catch(Throwable e)
			{
				getLog().error("Error deleting published occurence or contact history", e);
				// A non-ApplicationException failure is not rethrown; it is recorded here so the
				// problem check below turns it into a UserException.
				deleteTSandP.getTaskSequence().addProblem(new MAProblem(null, null, null, null, e));
				if(e instanceof ApplicationException)
				{
					throw (ApplicationException)e;
				}
			}
		}

		if(ProblemReport.hasProblems(deleteTSandP.getTaskSequence().getProblemReport()))
		{
			throw new UserException(deleteTSandP.getTaskSequence().getProblemReport());
		}
		else
		{
			// The campaign is saved only when every deletion task finished without problems.
			saveCampaign(Boolean.valueOf(true));
		}

		return problemReport;
	}
	
    @Override
    public boolean isCommunicationExecutable(String commID) throws ApplicationException
    {
        // A flow that has not been loaded, or an unknown commID, answers false instead of
        // throwing.
        if(getCIFlow() == null)
        {//flow has not been loaded
            return false;
        }
        
        CINode ciNode = getCIFlow().getNodeReference(commID);
        if(ciNode == null)
        {
            return false;
        }
        else
        {
            return ((MACommunicationNode)ciNode).isExecutable();
        }
    }

	/**
	 * Return whether this campaign uses the campaign schedule
	 */
	@Override
	public boolean isCampaignScheduleUsed() throws ApplicationException
	{
		if (this.getCampaignDO() == null)
		{
			return false;
		}
		else
		{
			// Only a schedule type of exactly "campaign" counts; no campaign data also gives
			// false.
			return "campaign".equals(this.getCampaignDO().getScheduleType());
		}
	}

	@Override
	public boolean isBackgroundExecutionInProgress()
	{
		return this.getBackgroundExecutionInProgress();
	}

	/**
	 * Get the semaphore to control synchronization with background cleanup
	 */
	public Semaphore getSharedCleanupSemaphore()
	{
	  return this._sharedCleanupSemaphore;
	}

}
