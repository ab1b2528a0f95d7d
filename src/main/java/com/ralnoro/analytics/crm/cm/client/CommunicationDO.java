/*
 * Holds the data of one communication node in a flow: code, owner, budget and offer limits,
 * audiences with their treatments, a schedule with its occurrence list, optimization data and a
 * history of runs. Setters for publishable fields pass the old and new values to checkFieldPublish
 * before storing, so a change can raise the publish state kept by the base node class. Occurrence
 * queries search the occurrence list by sequence number; each Integer overload returns a default
 * for null and otherwise calls its int overload. A separate execution history keeps one record per
 * run, keyed by execution number, and a map of published package surrogate keys per occurrence
 * number lets callers find packages removed since they were published. Channel, threshold, status
 * and export lookups read the communication definition when one is set.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.PublishCodeChange;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.flow.client.BaseExportNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.CommExportRequiredMethods;
import com.ralnoro.analytics.crm.flow.client.CommunicationSKHelper;
import com.ralnoro.analytics.crm.flow.client.ExecutionHistoryDO;
import com.ralnoro.analytics.crm.flow.client.ScheduleDateDO;
import com.ralnoro.analytics.crm.flow.client.InputNodeDescriptorDO;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleActionRecordDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Node id, name, description and publish-state handling come from BaseExportNodeDataDO; this class
 * adds the communication fields and forwards many lookups to its definition, schedule and
 * occurrences.
 */
public class CommunicationDO extends BaseExportNodeDataDO implements SurrogateKey, CommExportRequiredMethods, PublishCodeChange
{
	private static final long serialVersionUID = 9L;
	/**
	 * Read only by getOccurrenceId() and written only by setOccurrenceId; the occurrence lookups
	 * below search by sequence number and do not consult it.
	 */
	private Integer _occurrenceId = null;

	private String _code = "";
	/**
	 * Both dates start at construction time; their setters store the value without any publish
	 * check.
	 */
	private Date _dateModified = new Date();
	private Date _dateCreated = new Date();
	private String _owner = "";
	private String _modifiedUser = "";
	/**
	 * May be null; the channel, threshold, response and export getters test for null first and
	 * fall back to local fields or fixed defaults.
	 */
	private CommunicationDefinitionDO _communicationDefinition;
	/**
	 * Starts as an empty list, but setAudienceList accepts null, so the methods that walk it test
	 * for null first.
	 */
	private List<AudienceDO> _audienceList = new ArrayList<AudienceDO>();
	
	/**
	 * Null until set or until addTreatmentToDisplayList creates it.
	 */
	private List<TreatmentDO> _treatmentsToDisplay = null;

	/**
	 * Starts as an empty ScheduleDO, but setSchedule can store null, which is why the date and
	 * schedule getters test it.
	 */
	private ScheduleDO _schedule = new ScheduleDO();
	/**
	 * Null until set; getMostRecentOccurrence installs a one-element list when it finds it null or
	 * empty.
	 */
	private List<OccurenceDO> _occurences;
	private boolean _startedSessionUnplanned = false;
	private String _iDColVar = null;

	/**
	 * The occurrence state flags below are plain stored values: nothing here derives them from the
	 * occurrence list, except that markExecutionExported sets the first one.
	 */
	private boolean _atLeastOneOccurrenceExported = false;
	private boolean _atLeastOneOccurrenceExecuted = false;
	private boolean _allOccurrencesExecuted = false;
	private boolean _allOccurrencesExported = false;
	private boolean _atLeastOneOccurrenceExecutable = false;
	private boolean _allOccurrencesExecutable = false;
	private boolean _executable = false;
	private boolean _executionCompleted = false;

	private String _flowId = "";

	private List<InputNodeDescriptorDO> _refinementNodeList = null;
	/**
	 * Both contact history flags default to true; toNodeDataVO copies _executeContactHistory to
	 * the client object.
	 */
	private boolean _executeContactHistory = true;
	private boolean _contactHistoryMapped = true;

	/**
	 * Fallback only: getChannel returns the definition's channel name whenever a definition is
	 * set.
	 */
	private String _channel = null;

	/**
	 * Written through setSurrogateKeyNbr, which hands the old and new values to
	 * handleSurrogateKeyChange before replacing this field.
	 */
	private Long _surrogateKeyBase;
	
	/**
	 * The offer counts, budgets and unit cost start at -1 and are copied unchanged into the client
	 * object by toNodeDataVO.
	 */
	private int _minNumOffers = -1;
	private int _maxNumOffers = -1;
	private double _minBudget = -1;
	private double _maxBudget = -1;
	private double _unitCost = -1;
	private String _offerGroup = "";
	private String _offerSubGroup = "";
	/**
	 * Starts as an empty OptimizeDO, but setOptimizeData can store null, so each getOptimizeData*
	 * accessor tests it.
	 */
	private OptimizeDO _optimizeData = new OptimizeDO();
	private MemberTableDO _contactHistoryTableDO = null;
	
    private double _unitUsage = 1; //default unit usage is 1
    private String _scheduleFlowId = "";
    /**
     * Fallback only, like _channel: getChannelCd prefers the definition's code.
     */
    private String _channelCd = null;

    private static final String _occurrenceRunStates = "__9<>_11";
    
    
    // field names that are included in the concise DO
    private static List<String> fieldsInConciseDO = Arrays.asList(
    		                                              "code"   ,
    		                                              "owner"  ,
    		                                              "modifiedUser" ,
			                                              "executable",
			                                              "minNumOffers" ,
			                                              "maxNumOffers" ,
			                                                "minBudget"  , 
			                                                "maxBudget"  , 
			                                               "unitCost"    ,
			                                              "offerGroup"   ,
			                                              "offerSubGroup",
                                                   "optimizeData"
                                               );
    /**
     * addAll changes the list returned by super.getFieldsInConciseDO(), so that list must be
     * modifiable, and a fresh one per call if the superclass's own list should stay unchanged.
     */
    @Override
    public List<String> getFieldsInConciseDO()
    {
    	List<String> list = super.getFieldsInConciseDO();
    	list.addAll(fieldsInConciseDO);
    	return list;
    }
    
    /** The fields from a communication that can be referenced in an export.
	 *  Returned as a List<String> of field names */
    private static List<String> fieldsAvailableForExport = 
            Arrays.asList("nodeName"     , "code"           , "startDate"        , "endDate",
                          "minBudget"    , "maxBudget"      , "minNumOffers"     ,          
                          "maxNumOffers" , "offerGroup"     , "offerSubGroup"    , "channel",
                          "occurrenceId" , "occurrenceExportDate" , "currentOccurrenceStartDate" , "occurrenceStatusName");
    
    /** Returns a copy, so a caller of getFieldsAvailableForExport
     *  cannot change the list kept in this class */
    public static List<String> getFieldsAvailableForExport()
    {
        return new ArrayList<String>(CommunicationDO.fieldsAvailableForExport);
    }
    
    /**
     * Every name here matches a getter of this class (getScheduleExportDate, getUnitCost and the
     * getOptimizeData* accessors); in the general export list every name but nodeName does the
     * same.
     */
    private static List<String> fieldsAvailableForOptimizeExport = 
            Arrays.asList("scheduleExportDate" , "unitCost" ,   "optimizeDataProduct" , 
                          "optimizeDataOutboundTeam", "optimizeDataOutboundUnitUsage",
                          "optimizeDataInboundChannel", "optimizeDataInboundTeam", "optimizeDataInboundUnitUsage");
    
    /**
     * Returns a new ArrayList on each call, so callers may add or remove entries without touching
     * the fixed-size list behind it.
     */
    public static List<String> getFieldsAvailableForOptimizeExport()
    {
        return new ArrayList<String>(CommunicationDO.fieldsAvailableForOptimizeExport);
    }
    
    /**
     * Each name except nodeName has a matching getter here; description maps to getDescription and
     * executeContactHistory to isExecuteContactHistory.
     */
    private static List<String> fieldsToPublish = 
        Arrays.asList("nodeName"          , "code"              , "startDate"        , "endDate",
                      "minBudget"         , "maxBudget"         , "minNumOffers"     ,          
                      "maxNumOffers"      , "offerGroup"        , "offerSubGroup"    , "channel",
                      "occurrenceId"	  , "unitCost"			, "description"		 , "executeContactHistory");
    /** Returns a copy of the fields relevant to publishing, so a caller cannot change the list */
    public static List<String> getFieldsToPublish()
    {
        return new ArrayList<String>(CommunicationDO.fieldsToPublish);
    }
	
	
	/**
	 * Both constructors call initializePublishStateHashMap, so an object built either way starts
	 * with its publish-state map set up.
	 */
	public CommunicationDO(String id)
	{
		super(id);

		initializePublishStateHashMap();
	}

	/**
	 * The node id is left to the base class default; the id-taking constructor passes it to super
	 * first.
	 */
	public CommunicationDO()
	{

		initializePublishStateHashMap();
	}

	/**
	 * Id, name and description are the base node's fields under communication-style names, so both
	 * naming schemes read and write the same values.
	 */
	public String getId()
	{
		return getNodeId();
	}

	public String getName()
	{
		return getNodeName();
	}

	public void setName(String name)
	{
		// Captured before the check, so a rise caused by this rename can be seen: if the state was
		// 0 and the check raises it to 1, then 1 > 0 and every audience is set to state 2; if the
		// state does not rise, the audiences are left alone.
		int initialPublishState = getPublishState();
		
		// The check compares the current name with the new one, so it has to run before
		// setNodeName overwrites it.
		checkFieldPublish("change publish state", getNodeName(), name);
		setNodeName(name);
		
		int finalPublishState = getPublishState();
		
		if (finalPublishState > initialPublishState)
		{
			//if the change is important enough to change publish state
			//make sure all audiences are changed to need save
			//so communication gets exported
			setDeepPublishState(getAudienceList(), 2);
		}
	}

	public String getCode()
	{
		return _code;
	}

	public void setCode(String code)
	{
		// Both checks receive the old code, so the assignment must come last; the code-change
		// check runs before the general publish check.
		checkForPublishableCodeChange(_code, code);
		
		checkFieldPublish("change publish state", _code, code);
		_code = code;
	}
	
	

	public String getOwner()
	{
		return _owner;
	}

	public void setOwner(String owner)
	{
		// Same pattern as the other publishing setters: the check sees the old value first, then
		// the field is replaced.
		checkFieldPublish("change publish state", _owner, owner);
		_owner = owner;
	}

	public Date getDateCreated()
	{
		return _dateCreated;
	}

	/**
	 * No publish check, unlike owner and code; changing the creation date never changes the
	 * publish state here.
	 */
	public void setDateCreated(Date createDate)
	{
		_dateCreated = createDate;
	}

	@Override
	public Date getDateModified()
	{
		return _dateModified;
	}

	@Override
	public void setDateModified(Date modDate)
	{
		_dateModified = modDate;
	}

	public String getModifiedUser()
	{
		return _modifiedUser;
	}

	public void setModifiedUser(String modifiedUser)
	{
		checkFieldPublish("change publish state", _modifiedUser, modifiedUser);
		_modifiedUser = modifiedUser;
	}

	public CommunicationDefinitionDO getCommunicationDefinition()
	{
		return _communicationDefinition;
	}

	public void setCommunicationDefinition(CommunicationDefinitionDO def)
	{
		checkFieldPublish("change publish state", _communicationDefinition, def);
		_communicationDefinition = def;
	}

	public List<AudienceDO> getAudienceList()
	{
		return _audienceList;
	}

	/**
	 * Stores the caller's list reference itself and accepts null, with no publish check; later
	 * additions through addToAudienceList go into that same list.
	 */
	public void setAudienceList(List<AudienceDO> audienceList)
	{
		_audienceList = audienceList;
	}

	/** Whether an audience with its control group on has no control group data (as older communications have). */
	public boolean isAudienceListMissingControlGroupInfo()
	{
		// A null list counts as not missing anything; the loop stops at the first audience with
		// control groups on but no control group object.
		if (_audienceList != null)
		{
			for (AudienceDO audience : _audienceList)
			{
				if (audience.isControlGroupEnabled() && audience.getAudienceControlGroupDO() == null)
					return true;
			}
		}
		return false;
	}

	/** Forgets the counts of every audience (total, optimized and package counts), as a reset node needs. */
	public void clearAllAudienceCounts()
	{
		if (_audienceList == null)
			return;
		for (AudienceDO audience : _audienceList)
		{
			// The cast fixes which setTotalCount overload a bare null binds to; all three counts
			// become null, not zero.
			audience.setTotalCount((Long) null);
			audience.setOptimizedCount(null);
			audience.setPackageActualCount(null);
		}
	}

	public List getManualStatusList()
	{
		List retList = new ArrayList();
		// The two empty results differ: null when there is no definition, an empty list when the
		// definition has no status list or no status whose method is manual.
		if (getCommunicationDefinition() == null)
		{
			return null;
		}
		List allList = getCommunicationDefinition().getStatusList();
		if (allList != null)
		{
			for (int i = 0; i < allList.size(); i++)
			{
				StatusDO status = (StatusDO) allList.get(i);
				// Each status in the definition must have a non-null method, or equals throws
				// NullPointerException; the match is case-sensitive.
				if (status.getMethod().equals("manual"))
				{
					retList.add(status);
				}
			}
		}

		return retList;
	}

	/**
	 * Builds a multi-line text for logging: identity fields, the definition's user-defined fields,
	 * each audience's id, name and total count, then the threshold settings or a note that there
	 * is no definition.
	 */
	@Override
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("\nCommunicationDescriptionDO: ").append(getId()).append("\n");
		buf.append("name = ").append(getName()).append("\n");
		buf.append("code = ").append(getCode()).append("\n");
		buf.append("description = ").append(getNodeDescription()).append("\n");
		buf.append("owner = ").append(getOwner()).append("\n");
		buf.append("customFields:\n");

		if (getCommunicationDefinition() != null)
		{
			// The definition's user-defined field list must be non-null when a definition is
			// present, since its iterator is taken directly.
			Iterator iter = getCommunicationDefinition().getUserDefinedFields().iterator();
			while (iter.hasNext())
			{
				FieldInfoDO field = (FieldInfoDO) iter.next();
				buf.append("   ").append(field.getName()).append(" = ").append(field.getValue()).append("\n");
			}
		}

		buf.append("audienceList:\n");
		// A null audience list is treated as an empty one, so the audience section prints only its
		// heading.
		Iterator iter = getAudienceList() == null ? new ArrayList<AudienceDO>().iterator() : getAudienceList().iterator();
		while (iter.hasNext())
		{
			AudienceDO ado = (AudienceDO) iter.next();
			buf.append("  Node ID:").append(ado.getNodeID()).append("\n");
			buf.append("  Node Name:").append(ado.getNodeName()).append("\n");
			buf.append("  Node totalCount:").append(ado.getTotalCount()).append("\n");
		}

		CommunicationDefinitionDO cddo = getCommunicationDefinition();
		if (cddo != null)
		{
			buf.append("Has threshold lower bound? ").append(cddo.hasThresholdLowerBound()).append("\n");
			buf.append("Has threshold upper bound? ").append(cddo.hasThresholdUpperBound()).append("\n");
			buf.append("Threshold lower bound: ").append(cddo.getThresholdLowerBound()).append("\n");
			buf.append("Threshold upper bound: ").append(cddo.getThresholdUpperBound()).append("\n");
		}
		else
		{
			buf.append("No CommunicationDefinitionDO").append("\n");
		}

		return buf.toString();
	}

	/**
	 * Check if a refreshed parent data objects is "like" the cached copy. "Like" means that the refreshed parent and the
	 * cached copy are deemed equivalent for validation and reconciliation purposes. This method should be defined for 
	 * data objects that can participate in validation and reconciliation.
	 * @return true, if refreshed copy is like the cached copy of this data
	 */
	@Override
	public boolean isLikeOldNodeDataDO(NodeDataDO refreshNodeDataDO)
	{
		// The refreshed object is cast to CommunicationDO below, so another NodeDataDO type throws
		// ClassCastException; otherwise the answer is the negation of
		// checkForAudienceTreatmentChanges.
		if (refreshNodeDataDO == null)
		{
			return false;
		}

		//Just check to see whether audiences and treatments match.
		if (checkForAudienceTreatmentChanges((CommunicationDO) refreshNodeDataDO))
		{
			return false;
		}
		return true;
	}

	/**
	 * Returns true at the first difference it finds between this object's audiences and the
	 * refreshed ones, and false only after every old audience and treatment has been matched.
	 */
	private boolean checkForAudienceTreatmentChanges(CommunicationDO refreshCommunicationDO)
	{
		List<AudienceDO> oldAudienceList = getAudienceList();
		if (oldAudienceList == null)
		{
			// A null old audience list is reported as a change even when the refreshed list is
			// null too.
			return true;
		}

		List<AudienceDO> newAudienceList = refreshCommunicationDO.getAudienceList();


		// Only old audiences are looked up in the new list, so an audience that exists only in the
		// refreshed copy does not by itself count as a change.
		for (AudienceDO oldAudience : oldAudienceList)
		{
			AudienceDO newAudience = null;
			for (AudienceDO tmpAudience : newAudienceList)
			{
				// Audiences are paired by node ID, so each old audience needs a non-null node ID.
				if (oldAudience.getNodeID().equals(tmpAudience.getNodeID()))
				{
					newAudience = tmpAudience;
					break;
				}
			}

			if (newAudience == null)
			{
				return true;
			}


			List<TreatmentDO> oldTreatmentList = oldAudience.getTreatmentList();
			List<TreatmentDO> newTreatmentList = newAudience.getTreatmentList();

			// Both lists null means nothing to compare for this audience; an old null list against
			// a new non-null one is a change.
			if (oldTreatmentList == null)
			{
				if (newTreatmentList == null)
				{
					continue;
				}
				else
				{
					return true;
				}
			}
			// Sizes must match before treatments are paired: old [A, B] against new [A, B, C] is a
			// change at once, while old [A, B] against new [A, C] passes here but B finds no equal
			// treatment below.
			if (newTreatmentList == null || oldTreatmentList.size() != newTreatmentList.size())
			{
				return true;
			}
			for (TreatmentDO oldTreatment : oldTreatmentList)
			{

				TreatmentDO newTreatment = null;
				for (TreatmentDO tmpTreatment : newTreatmentList)
				{
					// Pairing uses TreatmentDO.equals, which matches on the treatment's keys, so
					// the version and custom detail tests that follow catch changes that equal
					// treatments can still carry.
					if (oldTreatment.equals(tmpTreatment))
					{
						newTreatment = tmpTreatment;
						break;
					}
				}

				if (newTreatment == null)
				{
					return true;
				}


				//if version has changed then the revert to saved has created a new treatment
				//the old one gets erased completely and then recreated, and is not the same as the original
				//but, oldTreatment.equals(newTreatment) will still pass because the keys are the same

				if (oldTreatment.getRealVersion() != newTreatment.getRealVersion())
				{
					return true;
				}

				//check for custom details
				List<FieldInfoDO> oldUDFs = oldTreatment.getCustomDetailList();

				if (oldUDFs == null)
				{
					continue; //can safely skip checking dynamic udfs because oldUDFs is null
				}

				List<FieldInfoDO> newUDFs = newTreatment.getCustomDetailList();
				// Static custom details are skipped; a non-static one counts as a change when the
				// new treatment's list holds no equal FieldInfoDO, so whatever FieldInfoDO.equals
				// compares decides whether a changed value is seen.
				for (FieldInfoDO oldUDF : oldUDFs)
				{
					//if UDF is not static, make sure it has a match newUDFs, otherwise return true
					//while never actually _missing_ from the list of new UDFs, it might have its value changed
					if ( ! oldUDF.isStaticField() )
					{
						if (!newUDFs.contains(oldUDF))
						{
							return true;
						}
					}
				}
			}
		}

		// Every old audience found its partner and every old treatment passed the version and
		// custom detail tests.
		return false;
	}

	public ScheduleDO getSchedule()
	{
		return _schedule;
	}

	public Date getScheduleExportDate()
	{
		// Null when there is no schedule; otherwise the schedule's execution date, which may
		// itself be null.
		return (null==_schedule?null:_schedule.getExecutionDate());
	}
	
	public String getScheduleExportDateAsString()
	{   
		// Returns the text "No date" instead of null when the schedule or its execution date is
		// missing; otherwise the date in Date.toString() form.
		if (_schedule==null)
		{
			return "No date";
		}
		
		Date exportDate = _schedule.getExecutionDate();
	    String strExportDate = exportDate == null ? null : exportDate.toString();
	    if ( null == strExportDate || strExportDate.equals(""))
	    {
	        return "No date";
	    }
	    
		return strExportDate;
 	}

	/**
	 * Only replaces the schedule; the occurrence list is left as it is, while
	 * setScheduleAndOccurrences and updateScheduleAndOccurrences also rebuild it.
	 */
	public void setSchedule(ScheduleDO schedule)
	{
		_schedule = schedule;
	}

	public List<OccurenceDO> getOccurences()
	{
		return _occurences;
	}

	public void setOccurences(List<OccurenceDO> occurences)
	{
		_occurences = occurences;
	}

	public void setStartedSessionUnplanned(boolean s)
	{
		_startedSessionUnplanned = s;
	}
	
	public boolean getStartedSessionUnplanned()
	{
		return _startedSessionUnplanned;
	}
	
	public String getIDColVar()
	{
		return _iDColVar;
	}

	public void setIDColVar(String idColVarName)
	{
		_iDColVar = idColVarName;
	}

	public void setExecutable(boolean executable)
	{
		_executable = executable;
	}

	/**
	 * The Boolean overloads unbox their argument, so passing null throws NullPointerException.
	 */
	public void setExecutable(Boolean executable)
	{
		_executable = executable;
	}

	/**
	 * The is- and get- accessors of each flag return the same field, so either naming style reads
	 * the same value.
	 */
	public boolean isExecutable()
	{
		return _executable;
	}

	public boolean getExecutable()
	{
		return _executable;
	}

	public void setAtLeastOneOccurrenceExported(boolean exported)
	{
		_atLeastOneOccurrenceExported = exported;
	}

	public void setAtLeastOneOccurrenceExported(Boolean exported)
	{
		_atLeastOneOccurrenceExported = exported;
	}

	public boolean isAtLeastOneOccurrenceExported()
	{
		return _atLeastOneOccurrenceExported;
	}

	public boolean getAtLeastOneOccurrenceExported()
	{
		return _atLeastOneOccurrenceExported;
	}

	public void setAtLeastOneOccurrenceExecuted(boolean executed)
	{
		_atLeastOneOccurrenceExecuted = executed;
	}

	public void setAtLeastOneOccurrenceExecuted(Boolean executed)
	{
		_atLeastOneOccurrenceExecuted = executed;
	}

	public boolean isAtLeastOneOccurrenceExecuted()
	{
		return _atLeastOneOccurrenceExecuted;
	}

	public boolean getAtLeastOneOccurrenceExecuted()
	{
		return _atLeastOneOccurrenceExecuted;
	}

	public void setAllOccurrencesExported(boolean exported)
	{
		_allOccurrencesExported = exported;
	}

	public void setAllOccurrencesExported(Boolean exported)
	{
		_allOccurrencesExported = exported;
	}

	public boolean isAllOccurrencesExported()
	{
		return _allOccurrencesExported;
	}

	public boolean getAllOccurrencesExported()
	{
		return _allOccurrencesExported;
	}

	public void setAllOccurrencesExecuted(boolean executed)
	{
		_allOccurrencesExecuted = executed;
	}

	public void setAllOccurrencesExecuted(Boolean executed)
	{
		_allOccurrencesExecuted = executed;
	}

	public boolean isAllOccurrencesExecuted()
	{
		return _allOccurrencesExecuted;
	}

	public boolean getAllOccurrencesExecuted()
	{
		return _allOccurrencesExecuted;
	}

	public void setAtLeastOneOccurrenceExecutable(boolean executable)
	{
		_atLeastOneOccurrenceExecutable = executable;
	}

	public void setAtLeastOneOccurrenceExecutable(Boolean executable)
	{
		_atLeastOneOccurrenceExecutable = executable;
	}

	public boolean isAtLeastOneOccurrenceExecutable()
	{
		return _atLeastOneOccurrenceExecutable;
	}

	public boolean getAtLeastOneOccurrenceExecutable()
	{
		return _atLeastOneOccurrenceExecutable;
	}

	public void setAllOccurrencesExecutable(boolean executable)
	{
		_allOccurrencesExecutable = executable;
	}

	public void setAllOccurrencesExecutable(Boolean executable)
	{
		_allOccurrencesExecutable = executable;
	}

	public boolean isAllOccurrencesExecutable()
	{
		return _allOccurrencesExecutable;
	}

	public boolean getAllOccurrencesExecutable()
	{
		return _allOccurrencesExecutable;
	}

	// rebuilds the occurrence list from the given schedule
	public void setScheduleAndOccurrences(ScheduleDO schedule)
	{
		// The new list is built from the schedule passed in, not from the one currently held, and
		// replaces the old list outright, so per-occurrence state in the old list is no longer
		// kept here.
		_occurences = CampaignHelper.createOccurenceList(schedule, "__5");
		_schedule = schedule;
	}

	// updates the existing occurrences from the given schedule
	public void updateScheduleAndOccurrences(ScheduleDO schedule)
	{
		// Unlike setScheduleAndOccurrences, the current list is handed to the helper, and the list
		// it returns becomes the occurrence list.
		setOccurences(CampaignHelper.betterCreateOrUpdateOccurenceList(schedule, "__5", getOccurences()));
		_schedule = schedule;
	}

	public boolean isExecutionCompleted()
	{
		return _executionCompleted;
	}
	public boolean getExecutionCompleted()
	{
		return isExecutionCompleted();
	}

	public void setExecutionCompleted(boolean executionCompleted)
	{
		_executionCompleted = executionCompleted;
	}

	public void setExecutionCompleted(Boolean executionCompleted)
	{
		_executionCompleted = executionCompleted;
	}

	
	/**
	 * Picks the first occurrence in list order that is not exported, and the last one when all are
	 * exported; for example with occurrences 1 (exported), 2 and 3 it returns 2, and with all
	 * three exported it returns 3.
	 */
	public OccurenceDO getCurrentOccurrence()
	{
		if (_occurences == null || _occurences.size() == 0)
		{
			return null;
		}
		OccurenceDO current = null;
		int len = _occurences.size();
		for (int i = 0; i < len; i++)
		{
			OccurenceDO occur = _occurences.get(i);
			if (!occur.isExported())
			{
				current = occur;
				break;
			}
		}
		if (current == null)
		{
			current = _occurences.get(len - 1);
		}
		return current;
	}
	
	/**
	 * Picks the exported occurrence with the highest sequence number; for example, exported
	 * occurrences with sequence numbers 3, 1 and 5 in that order give 5.
	 */
	public OccurenceDO getMostRecentOccurrence()
	{
		List occurrences = getOccurences();
		if (occurrences == null || occurrences.size() == 0)
		{
			// A getter call on a null or empty list installs a new one-element list whose
			// occurrence has sequence number 1, so later calls and lookups see that occurrence.
			OccurenceDO odo = new OccurenceDO();
			odo.setSequenceNumber(1);
			List occurrenceList = new ArrayList();
			occurrenceList.add(odo);
			setOccurences(occurrenceList);
			return odo;
		}
		
		OccurenceDO mostRecentOccurrence = null;
		
		int mostRecentOccurrenceID = -1;
		Iterator occurrenceIterator = occurrences.iterator();
		while (occurrenceIterator.hasNext())
		{
			OccurenceDO occur = (OccurenceDO) occurrenceIterator.next();
			if (occur.isExported())
			{
				// While the best number is below 1 (nothing chosen yet, or a chosen occurrence
				// with sequence 0), the next exported occurrence replaces it outright; a negative
				// sequence number is rewritten to 1 on the occurrence itself.
				if (mostRecentOccurrenceID < 1)
				{
					mostRecentOccurrenceID = occur.getSequenceNumber();
					if (mostRecentOccurrenceID < 0)
					{
						occur.setSequenceNumber(1);
					}
					mostRecentOccurrenceID = occur.getSequenceNumber();
					mostRecentOccurrence = occur;
				}
				else if (occur.getSequenceNumber() > mostRecentOccurrenceID)
				{
					mostRecentOccurrence = occur;
					mostRecentOccurrenceID = occur.getSequenceNumber();
				}
			}
		}
		
		// With no exported occurrence the first one in list order is used, so a non-empty list of
		// non-null occurrences never yields null here.
		if (mostRecentOccurrence == null)
		{
			mostRecentOccurrence = (OccurenceDO) occurrences.get(0);
		}
		
		return mostRecentOccurrence;
	}

	public List<Date> getExportDates()
	{
		// Returns an empty list rather than null when there are no occurrences; export dates
		// appear in list order, one per exported occurrence, null dates included.
		List<Date> expDateList = new ArrayList<Date>();
		if (getOccurences() == null)
		{
			return expDateList;
		}
		Iterator i = getOccurences().iterator();
		while (i.hasNext())
		{
			OccurenceDO occur = (OccurenceDO) i.next();
			if (occur.isExported())
			{
				expDateList.add(occur.getExportDate());
			}
		}
		return expDateList;
	}

	public String getStatusId()
	{
		// Reading the status may create an occurrence, as getMostRecentOccurrence does for an
		// empty list.
		OccurenceDO current = getMostRecentOccurrence();
		if (current == null)
		{
			current = _occurences.get(_occurences.size() - 1);
		}
		return current.getStatusId();
	}

	public String getStatusName()
	{
		String rval = null;
		String id = getStatusId();
		// Needs a definition with a non-null status list; there is no break, so if several
		// statuses share the id the last one's name wins, and a null id matches nothing.
		Iterator it = _communicationDefinition.getStatusList().iterator();
		while (it.hasNext())
		{
			StatusDO status = (StatusDO) it.next();
			if (status.getId().equals(id))
			{
				rval = status.getName();
			}
		}
		return rval;
	}

	public String getFlowId()
	{
		return _flowId;
	}

	public void setFlowId(String flowId)
	{
		_flowId = flowId;
	}

	public String getDescription()
	{
		return getNodeDescription();
	}

	public void setDescription(String description)
	{
		setNodeDescription(description);
	}

	public Date getStartDate()
	{
		// Both dates come from the schedule and are null when there is no schedule.
		if(getSchedule() == null){
			return null;
		}
		return getSchedule().getStartDate();
	}

	public Date getEndDate()
	{
		if(getSchedule() == null){
			return null;
		}
		return getSchedule().getEndDate();
	}

	public double getMinBudget()
	{
		return _minBudget;
	}

	public void setMinBudget(double minBudget)
	{
		// The budget, offer-count, unit cost and unit usage setters all pass old and new values to
		// checkFieldPublish before storing, so any of them can raise the publish state.
		checkFieldPublish("change publish state", _minBudget, minBudget);
		_minBudget = minBudget;
	}

	public double getMaxBudget()
	{
		return _maxBudget;
	}

	public void setMaxBudget(double maxBudget)
	{
		checkFieldPublish("change publish state", _maxBudget, maxBudget);
		_maxBudget = maxBudget;
	}

	public int getMinNumOffers()
	{
		return _minNumOffers;
	}

	public void setMinNumOffers(int minNumOffers)
	{
		checkFieldPublish("change publish state", _minNumOffers, minNumOffers);
		_minNumOffers = minNumOffers;
	}

	public int getMaxNumOffers()
	{
		return _maxNumOffers;
	}

	public void setMaxNumOffers(int maxNumOffers)
	{
		checkFieldPublish("change publish state", _maxNumOffers, maxNumOffers);
		_maxNumOffers = maxNumOffers;
	}

	public double getUnitCost()
	{
		return _unitCost;
	}

	public void setUnitCost(double unitCost)
	{
		checkFieldPublish("change publish state", _unitCost, unitCost);
		_unitCost = unitCost;
	}
	
	public double getUnitUsage()
	{
		return _unitUsage;
	}

	public void setUnitUsage(double unitUsage)
	{
		checkFieldPublish("change publish state", _unitUsage, unitUsage);
		_unitUsage = unitUsage;
	}
	
	public String getOfferGroup()
	{
		return _offerGroup;
	}

	/**
	 * Unlike the budget and offer-count setters, the offer group and subgroup setters store their
	 * value without checkFieldPublish.
	 */
	public void setOfferGroup(String offerGroup)
	{
		_offerGroup = offerGroup;
	}

	public String getOfferSubGroup()
	{
		return _offerSubGroup;
	}

	public void setOfferSubGroup(String offerSubGroup)
	{
		_offerSubGroup = offerSubGroup;
	}

	public OptimizeDO getOptimizeData()
	{
		return _optimizeData;
	}
	
	public String getOptimizeDataProduct()
	{
	    // The optimize-data accessors give null for text values and 0 for the two usage values
	    // when there is no optimize data, since a primitive double cannot be null.
	    return (_optimizeData == null) ? null : _optimizeData.getProduct();
	}

	public String getOptimizeDataOutboundTeam()
	{
	    return (_optimizeData == null) ? null : _optimizeData.getOutboundTeam();
	}
	
	public double getOptimizeDataOutboundUnitUsage()
	{
	    return (_optimizeData == null) ? 0 : _optimizeData.getOutboundUnitUsage();
	}
	
	public String getOptimizeDataInboundChannel()
	{
	    return (_optimizeData == null) ? null : _optimizeData.getInboundChannel();
	}
	
	public String getOptimizeDataInboundTeam()
	{
	    return (_optimizeData == null) ? null : _optimizeData.getInboundTeam();
	}
	
	public double getOptimizeDataInboundUnitUsage()
	{
	    return (_optimizeData == null) ? 0 : _optimizeData.getInboundUnitUsage();
	}
	

	/**
	 * Stores the object itself and accepts null; getOptimizedMemberTable, hasOptimizedData and the
	 * getOptimizeData* accessors all test for that.
	 */
	public void setOptimizeData(OptimizeDO optimizeData)
	{
		_optimizeData = optimizeData;
	}

	@Override
	public List<InputNodeDescriptorDO> getRefinementNodeList()
	{
		return _refinementNodeList;
	}
	
	public void setRefinementNodeList(List<InputNodeDescriptorDO> refinementNodeList)
	{
		_refinementNodeList = refinementNodeList;
	}

	public boolean isExecuteContactHistory()
	{
		return _executeContactHistory;
	}

	public void setExecuteContactHistory(boolean executeContactHistory)
	{
		_executeContactHistory = executeContactHistory;
	}
	
	public void setContactHistoryMapped(boolean isMapped)
	{
		_contactHistoryMapped = isMapped;
	}
	
	public boolean isContactHistoryMapped()
	{
		return _contactHistoryMapped  ;
	}
	
	
	public String getOptimizedMemberTable()
	{
		if(getOptimizeData() != null){
			// Needs the optimize data to hold a non-null optimized member table object, since its
			// table name is read directly.
			return getOptimizeData().getOptimizedMemberTableDO().getTableName();
		}
		return null;
	}
	
	
	public void setChannel(String channel)
	{
		_channel = channel;
	}

	/**
	 * When a definition is set, its channel name is returned even if that name is null; _channel
	 * serves only when there is no definition.
	 */
	public String getChannel()
	{
		//the communication definition's channel takes precedence
		if (null != _communicationDefinition)
		{
		    return _communicationDefinition.getChannelName();
		}
		
		return _channel;
	}
	
	public void setChannelCd( String channelCd )
	{
        _channelCd = channelCd;
	}
    /**
     * Same precedence as getChannel: the definition's channel code, even a null one, wins over
     * _channelCd.
     */
    public String getChannelCd()
    {
        //the communication definition's channel takes precedence
        if (null != _communicationDefinition)
        {
            return _communicationDefinition.getChannelCd();
        }
        
        return _channelCd;
    }

	/**
	 * The has- and isHas- threshold tests forward to the matching definition method and answer
	 * false without a definition.
	 */
	public boolean hasThresholdLowerBound()
	{
		if (isHasCommunicationDefinition())
		{
			return getCommunicationDefinition().hasThresholdLowerBound();
		}
		return false;
	}

	public boolean isHasThresholdLowerBound()
	{
		if (isHasCommunicationDefinition())
		{
			return getCommunicationDefinition().isHasThresholdLowerBound();
		}
		return false;
	}

	public boolean hasThresholdUpperBound()
	{
		if (isHasCommunicationDefinition())
		{
			return getCommunicationDefinition().hasThresholdUpperBound();
		}
		return false;
	}

	public boolean isHasThresholdUpperBound()
	{
		if (isHasCommunicationDefinition())
		{
			return getCommunicationDefinition().isHasThresholdUpperBound();
		}
		return false;
	}

	public boolean hasThresholdBounds()
	{
		// True when either bound is set, so a communication with only an upper bound still reports
		// bounds.
		return hasThresholdLowerBound() || hasThresholdUpperBound();
	}

	public boolean isHasThresholdBounds()
	{
		return hasThresholdBounds();
	}

	/**
	 * The threshold setters do nothing when there is no definition, so a bound set before the
	 * definition is attached is lost.
	 */
	public void setThresholdUpperBound(long upperBound)
	{
		if (isHasCommunicationDefinition())
		{
			getCommunicationDefinition().setThresholdUpperBound(upperBound);
		}
	}
	public void setThresholdUpperBound(Long upperBound)
	{
		if (isHasCommunicationDefinition())
		{
			getCommunicationDefinition().setThresholdUpperBound(upperBound);
		}
	}
	public void setThresholdLowerBound(long lowerBound)
	{
		if (isHasCommunicationDefinition())
		{
			getCommunicationDefinition().setThresholdLowerBound(lowerBound);
		}
	}


	public void setThresholdLowerBound(Long lowerBound)
	{
		if (isHasCommunicationDefinition())
		{
			getCommunicationDefinition().setThresholdLowerBound(lowerBound);
		}
	}

	/**
	 * Both bound getters return -1 when there is no definition.
	 */
	public long getThresholdLowerBound()
	{
		if (isHasCommunicationDefinition())
		{
			return getCommunicationDefinition().getThresholdLowerBound();
		}
		return -1;
	}

	public long getThresholdUpperBound()
	{
		if (isHasCommunicationDefinition())
		{
			return getCommunicationDefinition().getThresholdUpperBound();
		}
		return -1;
	}

	public boolean isHasCommunicationDefinition()
	{
		if (getCommunicationDefinition() != null)
		{
			return true;
		}
		return false;
	}

	// intentionally does nothing
	public void setUnoptimizedCount(long count)
	{

	}

	public boolean hasOptimizedData()
	{
		if (getOptimizeData() != null)
		{
			return getOptimizeData().hasOptimizedData();
		}
		return false;
	}

	public String getScheduleFlowId()
	{
		return _scheduleFlowId;
	}

	public void setScheduleFlowId(String scheduleFlowId)
	{
		_scheduleFlowId = scheduleFlowId;
	}

	/** Sets the scheduler flow and records the action (such as flowSubmitted) in the schedule's history. */
	public void setScheduleFlowId(String scheduleFlowId, String user, String action, Date date) {
		// The id is stored before the action is recorded; addScheduleAction reads the schedule
		// without a null test, so a null schedule throws NullPointerException after the id is
		// already set.
		setScheduleFlowId(scheduleFlowId);
		addScheduleAction(new ScheduleActionRecordDO(user, action, date, scheduleFlowId));
	}
	
	public Integer getOccurrenceId()
	{
		return _occurrenceId;
	}

	public Integer getOccurrenceId(Integer occurrenceId)
	{
		return occurrenceId;
	}

	/**
	 * Reads from getMostRecentOccurrence, so the date comes from the exported occurrence with the
	 * highest sequence number, and an empty occurrence list gains a first occurrence as a side
	 * effect.
	 */
	public Date getOccurrenceExportDate()
	{
		Date exportDate = null;

		OccurenceDO odo = getMostRecentOccurrence();
		if (odo != null)
		{
			exportDate = odo.getExportDate();
		}
		return exportDate;
	}

	public String getOccurrenceStatusId()
	{
		String statusId = null;

		OccurenceDO odo = getMostRecentOccurrence();
		if (odo != null)
		{
			statusId = odo.getStatusId();
		}
		return statusId;
	}

	public String getOccurrenceStatusName()
	{
		String rval = null;
		String id = getOccurrenceStatusId();
		// Same lookup as getStatusName, but by the most recent occurrence's status id; it needs a
		// definition with a non-null status list, and the last status with a matching id wins.
		Iterator it = _communicationDefinition.getStatusList().iterator();
		while (it.hasNext())
		{
			StatusDO status = (StatusDO) it.next();
			if (status.getId().equals(id))
			{
				rval = status.getName();
			}
		}
		return rval;
	}
	
	public String getOccurrenceStatusName(Integer occurrenceID)
	{
		String rval = null;
		// Resolves the status id of the occurrence with that sequence number; a null number or a
		// missing occurrence gives a null id, which matches no status.
		String id = getOccurrenceStatusId(occurrenceID);
		Iterator it = _communicationDefinition.getStatusList().iterator();
		while (it.hasNext())
		{
			StatusDO status = (StatusDO) it.next();
			if (status.getId().equals(id))
			{
				rval = status.getName();
			}
		}
		return rval;
	}

	/**
	 * Returns the boxed count of the most recent occurrence, which can be null, unlike
	 * getOccurrenceCount(int), which maps a missing count to -1.
	 */
	public Long getOccurrenceCount()
	{
		Long occurrenceCount = null;

		OccurenceDO odo = getMostRecentOccurrence();
		if (odo != null)
		{
			occurrenceCount = odo.getCount();
		}
		return occurrenceCount;
	}

	/**
	 * The Integer overloads below return a default for a null number (null, -1 or false) and
	 * otherwise unbox and call the int overload, which searches by sequence number.
	 */
	public OccurenceDO getOccurence(Integer occurrenceId)
	{
		if (occurrenceId == null)
		{
			return null;
		}
		// The explicit intValue() selects the int overload; passing the Integer itself would
		// resolve to this same method again and recurse without end.
		return getOccurence(occurrenceId.intValue());
	}
	
	public Date getOccurrenceStartDate(Integer occurenceId)
	{
		if (occurenceId == null)
		{
			return null;
		}
		return getOccurrenceStartDate(occurenceId.intValue());
	}
	
	public Date getOccurrenceEndDate(Integer occurenceId)
	{
		if (occurenceId == null)
		{
			return null;
		}
		return getOccurrenceEndDate(occurenceId.intValue());
	}
	
	public Date getOccurrenceExportDate(Integer occurenceId)
	{
		if (occurenceId == null)
		{
			return null;
		}
		return getOccurrenceExportDate(occurenceId.intValue());
	}
	
	public String getOccurrenceStatusId(Integer occurenceId)
	{
		if (occurenceId == null)
		{
			return null;
		}
		return getOccurrenceStatusId(occurenceId.intValue());
	}
	
	public long getOccurrenceCount(Integer occurenceId)
	{
		if (occurenceId == null)
		{
			return -1;
		}
		return getOccurrenceCount(occurenceId.intValue());
	}
	
	public boolean isOccurrenceExportable(Integer occurenceId)
	{
		if (occurenceId == null)
		{
			return false;
		}
		return isOccurrenceExportable(occurenceId.intValue());
	}
	
	public boolean isOccurrenceDeployable(Integer occurenceId)
	{
		if (occurenceId == null)
		{
			return false;
		}
		return isOccurrenceDeployable(occurenceId.intValue());
	}
	
	public boolean isOccurrenceDeployed(Integer occurenceId)
	{
		if (occurenceId == null)
		{
			return false;
		}
		return isOccurrenceDeployed(occurenceId.intValue());
	}
	
	public boolean isOccurrenceSchedulable(Integer occurenceId)
	{
		if (occurenceId == null)
		{
			return false;
		}
		return isOccurrenceSchedulable(occurenceId.intValue());
	}
	
	public boolean isOccurrenceScheduled(Integer occurenceId)
	{
		if (occurenceId == null)
		{
			return false;
		}
		return isOccurrenceScheduled(occurenceId.intValue());
	}
	
	public boolean isOccurrenceExported(Integer occurenceId)
	{
		if (occurenceId == null)
		{
			return false;
		}
		return isOccurrenceExported(occurenceId.intValue());
	}
	
	/**
	 * Linear search in list order returning the first occurrence with that sequence number; null
	 * when the list is null or holds no match.
	 */
	public OccurenceDO getOccurence(int occurrenceId)
	{
		if (getOccurences() != null)
		{
			Iterator iter = getOccurences().iterator();
			while (iter.hasNext())
			{
				OccurenceDO odo = (OccurenceDO) iter.next();
				if (odo.getSequenceNumber() == occurrenceId)
				{
					return odo;
				}
			}
		}
		return null;
	}

	/**
	 * Parses the text as a decimal number: "7" finds sequence 7, while "abc" or " 7" throw
	 * NumberFormatException inside Integer.valueOf and yield null.
	 */
	public OccurenceDO getOccurence(String occurrenceId)
	{
		OccurenceDO odo = null;
		if (occurrenceId != null)
		{
			try
			{
				Integer oid = Integer.valueOf(occurrenceId);
				odo = getOccurence(oid);
			}
			catch (NumberFormatException e)
			{
				odo = null;
			}
		}
		return odo;
	}

	/**
	 * Each int accessor below calls getOccurence twice, once for the null test and once for the
	 * value; both calls find the same first match.
	 */
	public Date getOccurrenceStartDate(int occurenceId)
	{
		if (getOccurence(occurenceId) != null)
		{
			return getOccurence(occurenceId).getStartDate();
		}
		return null;
	}
	
	public Date getOccurrenceEndDate(int occurenceId)
	{
		if (getOccurence(occurenceId) != null)
		{
			return getOccurence(occurenceId).getEndDate();
		}
		return null;
	}

	public Date getOccurrenceExportDate(int occurenceId)
	{
		if (getOccurence(occurenceId) != null)
		{
			return getOccurence(occurenceId).getExportDate();
		}
		return null;
	}
	
	public Date getCurrentOccurrenceStartDate()
	{
	    // Needs at least one occurrence: getCurrentOccurrence returns null for a null or empty
	    // list, and this dereferences the result.
	    return getCurrentOccurrence().getStartDate();
	}

	public String getOccurrenceStatusId(int occurenceId)
	{
		if (getOccurence(occurenceId) != null)
		{
			return getOccurence(occurenceId).getStatusId();
		}
		return null;
	}

	public long getOccurrenceCount(int occurenceId)
	{
		// Returns -1 both when the occurrence is missing and when its count is null; otherwise the
		// Long is unboxed.
		if (getOccurence(occurenceId) != null)
		{
			Long oCount = getOccurence(occurenceId).getCount();
			if (oCount != null)
			{
				return oCount;
			}
		}
		return -1;
	}

	public boolean isOccurrenceExportable(int occurenceId)
	{
		if (getOccurence(occurenceId) != null)
		{
			return getOccurence(occurenceId).isExportable();
		}
		return false;
	}

	public boolean isOccurrenceExported(int occurenceId)
	{
		if (getOccurence(occurenceId) != null)
		{
			return getOccurence(occurenceId).isExported();
		}
		return false;
	}

	public int getCurrentOccurrenceId()
	{
		// Falls back to 1 when there is no occurrence, the same number getMostRecentOccurrence
		// gives a newly created one.
		OccurenceDO odo = getCurrentOccurrence();
		if (odo != null)
		{
			return odo.getSequenceNumber();
		}
		return 1;
	}

	public void setOccurrenceId(Integer occurrenceId)
	{
		_occurrenceId = occurrenceId;
	}

	public List getResponseList()
	{
		if (getCommunicationDefinition() != null)
		{
			return getCommunicationDefinition().getResponseList();
		}
		return null;
	}

	public void addToAudienceList(AudienceDO audie) throws ApplicationException
	{
		// A null audience is ignored; a null list is replaced by a new one before the add, and no
		// publish check runs.
		if (audie != null)
		{
			if (getAudienceList() == null)
			{
				setAudienceList(new ArrayList<AudienceDO>());
			}
			getAudienceList().add(audie);
		}
	}

	public boolean isCodeAutoGenerated()
	{
		if (getCommunicationDefinition() != null)
		{
			return getCommunicationDefinition().isCodeAutoGenerated();
		}
		return false;
	}

	public ResponseListItemDO getResponse(String uuid)
	{
		if (getCommunicationDefinition() != null)
		{
			return getCommunicationDefinition().getResponse(uuid);
		}
		return null;
	}

	public Long getSurrogateKeyNbr()
	{
		// Both key getters delegate to CommunicationSKHelper, the second passing the occurrence
		// number as an Integer.
		return CommunicationSKHelper.getSurrogateKeyNbr(this);
	}
	
	public Long getSurrogateKeyNbr(int occurrenceNumber)
	{
		return CommunicationSKHelper.getSurrogateKeyNbr(this, Integer.valueOf(occurrenceNumber));
	}

	public void setSurrogateKeyNbr(Long surrogateKeyNbr)
	{
		// handleSurrogateKeyChange receives the new value and the still-unchanged old one, so it
		// must run before the field is replaced.
		handleSurrogateKeyChange(surrogateKeyNbr, _surrogateKeyBase);
		_surrogateKeyBase = surrogateKeyNbr;
	}

	/**
	 * Primitive overload of setSurrogateKeyNbr(Long)
	 */
	public void setSurrogateKeyNbr(long surrogateKeyNbr)
	{
		// Boxes the value and goes through the Long overload, so handleSurrogateKeyChange runs for
		// primitive callers too.
		setSurrogateKeyNbr(new Long(surrogateKeyNbr));
	}


	public void setSurrogateKeyBase(Long surrogateKeyNbr)
	{
		// Setting the base goes through setSurrogateKeyNbr, so it also triggers
		// handleSurrogateKeyChange.
		setSurrogateKeyNbr(surrogateKeyNbr);
	}

	public Long getSurrogateKeyBase()
	{
		return _surrogateKeyBase;
	}

	public String getSubjectName()
	{
		String name = null;

		CommunicationDefinitionDO def = getCommunicationDefinition();
		if (def != null)
		{
			// Only the first export entry is read, and only when it is an ExportDO; that entry's
			// ExportDefinitionDO must be non-null.
			List exportData = def.getExportData();

			if (exportData != null && exportData.size() > 0)
			{
				Object object = exportData.get(0);
				if (object instanceof ExportDO)
				{
					ExportDefinitionDO expDef = ((ExportDO) object).getExportDefinitionDO();
					name = expDef.getSubjectName();
				}
			}
		}

		return name;
	}
	
	public String getChannelName()
	{
		if (_communicationDefinition != null)
		{
			return _communicationDefinition.getChannelName();
		}
		
		return null;
	}

    /**
     * Only the refinement node list is replaced, with a BaseDO.deepCopy of it; any other copying
     * is left to super.clone().
     */
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        CommunicationDO obj = (CommunicationDO) super.clone();
        if (this._refinementNodeList != null)
        {
            List refinementNodeList = BaseDO.deepCopy(this._refinementNodeList);
            obj.setRefinementNodeList(refinementNodeList);
        }
        return obj;
    }
    
    public AudienceDO getAudienceDOByCellCode(String cellCode){
    	// Returns the first audience whose cell code equals the argument; a null code or list
    	// gives null.
    	if(cellCode != null && getAudienceList() != null){
    		Iterator iter = getAudienceList().iterator();
    		while(iter.hasNext()){
    			AudienceDO ado = (AudienceDO)iter.next();
    			if(cellCode.equals(ado.getCellCode())){
    				return ado;
    			}
    		}
    	}
    	return null;
    }
    
    
    public List<TreatmentDO> getTreatmentsToDisplay(){
    	return _treatmentsToDisplay;
    }
    
    public void setTreatmentsToDisplay(List<TreatmentDO> treatmentsToDisplay){
    	_treatmentsToDisplay = treatmentsToDisplay;
    }
    
    /**
     * Adds the superclass's member tables first, then the member table of each optimized result
     * cell that has one; destList is changed in place and must be modifiable.
     */
    @Override
    public void populateListOfMemberTables(List<MemberTableDO> destList)
    {
    	super.populateListOfMemberTables(destList);
    	
    	OptimizeDO opData = getOptimizeData();
    	if (opData != null)
    	{
    		OptimizationResultDO opResult = opData.getOptimizedResults();
    		if (opResult != null)
    		{
    			List cellList = opResult.getCellList();
    			if (cellList != null)
    			{
    				for (OptimizedCellDO cell : (List<OptimizedCellDO>) cellList)
    				{
    					if (null != cell.getMemberTable())
    					{
    						destList.add(cell.getMemberTable());
    					}
    				}
    			}
    		}
    	}
    	
    }
    
    /**
     * True as soon as any audience reports a dynamic treatment; a null list gives false.
     */
    public boolean hasDynamicTreatment(){
    	if(getAudienceList() == null){
    		return false;
    	}
    	Iterator iter = getAudienceList().iterator();
    	while(iter.hasNext()){
    		AudienceDO audienceDO = (AudienceDO)iter.next();
    		if(audienceDO.hasDynamicTreatment()){
    			return true;
    		}
    	}
    	return false;
    }

    public void fixupSchedule( ScheduleDO campSchedule )
    {
        // A campaign schedule is stored as it is and the occurrence list is not rebuilt; only the
        // communication's own schedule path below rebuilds it.
        if ( null != campSchedule )
        {
            //campaign overrides communication, take campaigns
            setSchedule( campSchedule );
        }
        else
        {
            // One "now" is taken for all comparisons; for example, a schedule that started
            // yesterday and ends next week keeps its end date but gets its start moved to now.
            Date now = new Date();
            ScheduleDO commSchedule = getSchedule();
            if ( null == commSchedule )
            {
                // A missing schedule, or one whose end date has passed, is replaced by a default
                // schedule; in those two cases the start date test below does not run.
                commSchedule = CampaignHelper.createDefaultSchedule(null);
            }
            else if ( commSchedule.getEndDate() != null && commSchedule.getEndDate().compareTo( now ) < 0 ) //end date exists and has passed
            {
                commSchedule = CampaignHelper.createDefaultSchedule(null); //just make a good current default
            }
            else if ( null == commSchedule.getStartDate() || commSchedule.getStartDate().compareTo( now ) < 0 ) //start date missing or has passed
            {
                commSchedule.setStartDate( now );
            }
            
            // The occurrence list is rebuilt from the repaired schedule, so occurrences from the
            // previous list are not kept.
            setScheduleAndOccurrences( commSchedule );
        }
    }
    @Override
	protected List getPublishableDOs()
	{
		// The audience list is added as a single element, not its members, and any of the three
		// added values can be null; the list from the superclass must be modifiable.
		List contained = super.getPublishableDOs();
		contained.add(_audienceList);
		contained.add(_communicationDefinition);
		contained.add(_optimizeData);
		return contained;
	}
	
	public void setPublished(List<Integer> sequences) throws CodingException
	{
		// The whole object is marked published first; then each positive sequence number is
		// published on its own, so [0, 2, null, 3] publishes occurrences 2 and 3.
		setDeepPublished();
		if (sequences != null)
		{
			for (Integer sequence : sequences)
			{
				if (sequence != null && sequence.intValue() > 0)
				{
					setPublished(sequence);
				}
			}
		}
	}
    
    /**
     * Returns null, not an empty list, when no line item has a variable id; otherwise one VarRefDO
     * per line item with a non-null variable id, taken from its export field key, in export and
     * line item order.
     */
    public static List<VarRefDO> getExportReferencedVarInfoIDs(List <ExportDO> exportDefs)throws ApplicationException
    {
        List<VarRefDO> varids = null;
        
        if (null != exportDefs)
        {
            for (ExportDO edo: exportDefs)
            {
                if ( null != edo.getExportDefinitionDO() &&
                     null != edo.getExportDefinitionDO().getLineItems())
                {
                    List<ExportDefinitionLineItemDO> lineItems = edo.getExportDefinitionDO().getLineItems();
                    for (ExportDefinitionLineItemDO lineItem: lineItems)
                    {
                        String varID = lineItem.getVarID();
                        if ( null != varID)
                        {
                            if (null == varids)
                            {
                                varids = new ArrayList<VarRefDO>();
                            }
                            
                            varids.add(lineItem.getExportFieldKey().getVarRefDO());
                        }
                    }
                }
            }
        }
        return varids;
    }
    
    @Override
    public List<VarRefDO> getReferencedVarRefDO() throws ApplicationException
    {
		// Null when there is no definition or the definition holds no export data; otherwise the
		// static helper's result, which may itself be null.
		List<VarRefDO> varids = null;
    	
    	if (null != getCommunicationDefinition())
        {
            List<ExportDO> exportData = getCommunicationDefinition().getExportData();
            if (null != exportData)
            {
            	varids = getExportReferencedVarInfoIDs(exportData); 
            }
        }

        return varids;
    }
    
    public List<VarRefDO> getScoreVarRefDO() throws ApplicationException
    {
		// Collects every non-null reference from the optimize data's cell score lists, in the
		// map's iteration order; null when nothing is found.
		List<VarRefDO> varids = null;
		if(null != getOptimizeData())
        {
			Map<String, List<VarRefDO>> cellScores = getOptimizeData().getCellScores();
        	if(null != cellScores)
        	{
        		for(List<VarRefDO> vars: cellScores.values())
        		{
        			if(null != vars)
        			{
        				for(VarRefDO ref : vars)
        				{
        					if(null != ref)
        					{
        						if(null == varids)
        						{
        							varids = new ArrayList<VarRefDO>();
        						}
        						varids.add(ref);
        					}
        				}
        			}
        		}
        	}
        }
    	return varids;
    }
    
    @Override
    public List<String> getReferencedVarInfoIDs() throws ApplicationException
    {
    	
    	List<VarRefDO> refs = getReferencedVarRefDO();
        List<VarRefDO> scores = getScoreVarRefDO();
    	 
    	
    	// The result is null only when both sources are null; if either is a list, even an empty
    	// one, the result is a list, and duplicate ids are kept.
    	List<String> varInfoID = (null == refs && null == scores)?null: new ArrayList<String>();
    	
    	if(null != refs)
        {
			for (VarRefDO ref: refs)
            {
            	if(null != ref && null != ref.getVarInfoId())
            	{
            		// References with a null variable id are skipped; for example, score
            		// references with ids v1 and null and no export references give [v1].
            		varInfoID.add(ref.getVarInfoId());
            	}
            }
        }
    	if(null != scores)
        {
			for (VarRefDO ref: scores)
            {
            	if(null != ref && null != ref.getVarInfoId())
            	{
            		varInfoID.add(ref.getVarInfoId());
            	}
            }
        }

    	return varInfoID;
    }

	public List<ExportDO> getExportDOList() {
		List<ExportDO> exportDOList = null;
		if (getCommunicationDefinition() != null) {
			exportDOList = getCommunicationDefinition().getExportData();
		}
		return exportDOList;
	}
	
	/**
	 * Chooses by export date rather than by sequence number, unlike getMostRecentOccurrence; with
	 * equal dates the earlier occurrence in the list stays chosen because after() is strict.
	 */
	public OccurenceDO getMostRecentlyExecutedOccurrence()
	{
		Date mreDate = null;
		OccurenceDO mreODO = null;
		List<OccurenceDO> occurrenceDOList = getOccurences();
		if (occurrenceDOList != null)
		{
			for (OccurenceDO odo:occurrenceDOList)
			{
				if (odo.isExported())
				{
					// Every exported occurrence after the first must have a non-null export date,
					// since after() is called on it.
					if (mreDate == null || odo.getExportDate().after(mreDate))
					{
						mreDate = odo.getExportDate();
						mreODO = odo;
					}
				}
			}
		}
		return mreODO;
	}
	
	public String getRecurrenceTypeForPublish()
	{
		// Maps the schedule's recurrence type word to a publish code with case-sensitive equals; a
		// null schedule, a null type, "none" and any unrecognised word all keep this initial code.
		String recurrenceTypePublish = "__N";
		ScheduleDO schedule = getSchedule();
		if (schedule != null)
		{
			String recurrenceType = getSchedule().getRecurrenceType();
			if (recurrenceType != null && !recurrenceType.equals("none"))
			{
				if (recurrenceType.equals("min"))
				{
					recurrenceTypePublish = "_M1";
				}
				else
				if (recurrenceType.equals("hour"))
				{
					recurrenceTypePublish = "__H";
				}
				else
				if (recurrenceType.equals("day"))
				{
					recurrenceTypePublish = "__D";
				}
				else
				if (recurrenceType.equals("week"))
				{
					recurrenceTypePublish = "__W";
				}
				else
				if (recurrenceType.equals("month"))
				{
					recurrenceTypePublish = "__M";
				}
			}
		}
		
		return recurrenceTypePublish;
	}
	
	public boolean isUsesRefinementNodes()
	{
		// True only for a non-null, non-empty refinement list.
		return (getRefinementNodeList() != null && getRefinementNodeList().size() > 0);
	}

	public boolean isHasRefineOutputSelections()
	{
		if (getRefinementNodeList() != null)
		{
			for (InputNodeDescriptorDO inputNodeDescriptor:getRefinementNodeList())
			{
				if (inputNodeDescriptor.isHasRefineOutputSelections())
				{
					return true;
				}
			}
		}
		return false;
	}
	
	public boolean isCustomDetailDefined(String name, String treatmentID)
	{
		// Both the detail name and treatment id must be non-null; the answer is true when any
		// audience reports the detail defined for that treatment.
		if (name != null && treatmentID != null)
		{
			if (getAudienceList() != null)
			{
				for (AudienceDO audienceDO:getAudienceList())
				{
					if (audienceDO.isCustomDetailDefined(name, treatmentID))
					{
						return true;
					}
				}
			}
		}
		return false;
	}
	
	
	public void addTreatmentToDisplayList(TreatmentDO treatmentDO)
	{
		// A null treatment is ignored; the list is created on first use.
		if (treatmentDO != null)
		{
			if (getTreatmentsToDisplay() == null)
			{
				setTreatmentsToDisplay(new ArrayList<TreatmentDO>());
			}
			getTreatmentsToDisplay().add(treatmentDO);
		}
	}

	
	/**
	 * Returns the publish state for the given occurrence, raised to the occurrence's own
	 * deep publish state when the communication itself is below the save state.
	 * @param occurrenceNumber
	 * @throws CodingException
	 */
	@Override
	public int getPublishState(int occurrenceNumber) throws CodingException
	{
		int publishState = super.getPublishState(occurrenceNumber);
		// Only states below 2 are raised: if the superclass reports 0 and the occurrence's deep
		// state is 1, the result is 1, while a reported 2 is returned without looking at the
		// occurrence.
		if (publishState < 2){
			int occurrencePublishState = getOccurrencePublishState(this, occurrenceNumber);
			if (occurrencePublishState > publishState)
			{
				publishState = occurrencePublishState;
			}
		}
		return publishState;
	}

	/**
	 * For setting the occurrence level publish state, this method takes care of the publish state of child DOs
	 */
	@Override
	public void setPublishState(Integer occurrenceNumber, int publishState) throws CodingException
	{
		// The superclass records the state first; only a state of 0 also deep-publishes the
		// matching occurrence.
		super.setPublishState(occurrenceNumber, publishState);
		
		//if switching to published, must also set this same state on children
		if (publishState == 0){
			// occurrenceNumber is an Integer here, so the Integer overload is used, and a null
			// number simply finds no occurrence.
			OccurenceDO occurrence = getOccurence(occurrenceNumber);
			if (occurrence != null)
			{
				occurrence.setDeepPublished();
			}
		}
	}

	public static int getOccurrencePublishState(CommunicationDO communication, Integer sequenceNumber)
	{
		int publishState = 0;
		
		// The null test must precede sequenceNumber > 0, which unboxes; a null communication or
		// number, a number of 0 or below, or a missing occurrence all give state 0.
		if (communication != null && sequenceNumber != null && sequenceNumber > 0)
		{
			OccurenceDO occurrence = communication.getOccurence(sequenceNumber);
			if (occurrence != null)
			{
				publishState = occurrence.getDeepPublishState();
			}
		}
		
		return publishState;
	}

	public MemberTableDO getContactHistoryTableDO()
	{
		return _contactHistoryTableDO;
	}

	public void setContactHistoryTableDO(MemberTableDO contactHistoryTableDO)
	{
		_contactHistoryTableDO = contactHistoryTableDO;
	}

	// members the session cycle's callers read and write
	private boolean _channelCodesUpdated;
	private ScheduleDO _currentScheduleManagerScheduleDO;
	private ScheduleDO _submittedScheduleManagerScheduleDO;
	private String _dataDescriptorId;
	private boolean _executableExceptForApproval;
	private boolean _executed;
	private Long _populationSize;

	public boolean isChannelCodesUpdated()
	{
		return _channelCodesUpdated;
	}

	public void setChannelCodesUpdated(boolean value)
	{
		_channelCodesUpdated = value;
	}

	public ScheduleDO getCurrentScheduleManagerScheduleDO()
	{
		return _currentScheduleManagerScheduleDO;
	}

	public void setCurrentScheduleManagerScheduleDO(ScheduleDO value)
	{
		_currentScheduleManagerScheduleDO = value;
	}

	public ScheduleDO getSubmittedScheduleManagerScheduleDO()
	{
		return _submittedScheduleManagerScheduleDO;
	}

	public void setSubmittedScheduleManagerScheduleDO(ScheduleDO value)
	{
		_submittedScheduleManagerScheduleDO = value;
	}

	public String getDataDescriptorId()
	{
		return _dataDescriptorId;
	}

	public void setDataDescriptorId(String value)
	{
		_dataDescriptorId = value;
	}

	public boolean isExecutableExceptForApproval()
	{
		return _executableExceptForApproval;
	}

	public void setExecutableExceptForApproval(boolean value)
	{
		_executableExceptForApproval = value;
	}

	public boolean isExecuted()
	{
		return _executed;
	}

	public void setExecuted(boolean value)
	{
		_executed = value;
	}

	public Long getPopulationSize()
	{
		return _populationSize;
	}

	public void setPopulationSize(Long value)
	{
		_populationSize = value;
	}

	// The execution records of the communication: one OccurenceDO a run, keyed by its execution
	// number; its sequence number is the occurrence number the run produced.
	private ExecutionHistoryDO _executionHistoryDO;
	// placeholder occurrences that only carry the surrogate key of an occurrence not run yet
	private List<OccurenceDO> _dummyOccurrences;
	private List<String> _seedListIds;
	private List<String> _seedListPathNames;
	/**
	 * Starts at -1, as the offer counts and budgets do.
	 */
	private int _maxNumContacts = -1;

	public ExecutionHistoryDO getExecutionHistoryDO()
	{
		return _executionHistoryDO;
	}

	/**
	 * Replacing or clearing the history takes effect at once; a null history is replaced by a new
	 * empty one on the next call to history().
	 */
	public void setExecutionHistoryDO(ExecutionHistoryDO history)
	{
		_executionHistoryDO = history;
	}

	/**
	 * Creates the history on first use, so the execution methods never see a null history, and
	 * merely reading through them creates one.
	 */
	private ExecutionHistoryDO history()
	{
		if (_executionHistoryDO == null) {
			_executionHistoryDO = new ExecutionHistoryDO();
		}
		return _executionHistoryDO;
	}

	/**
	 * Creates the record list on first use and returns the live list, so callers that add or
	 * remove records change the stored history.
	 */
	private List<OccurenceDO> executionRecords()
	{
		if (history().getExecutionRecordList() == null) {
			history().setExecutionRecordList(new ArrayList<OccurenceDO>());
		}
		return history().getExecutionRecordList();
	}

	/** @return the execution record of the given execution number, or null. */
	private OccurenceDO getExecutionRecord(Integer executionNumber)
	{
		// A null execution number matches nothing; otherwise the first record in list order with
		// that number is returned.
		if (executionNumber == null) {
			return null;
		}
		for (OccurenceDO record : executionRecords()) {
			if (record.getExecutionNumber() == executionNumber.intValue()) {
				return record;
			}
		}
		return null;
	}

	public int getHighestUsedOccurrenceNumber()
	{
		return history().getHighestUsedOccurrenceNumber();
	}

	public void setHighestUsedOccurrenceNumber(int number)
	{
		history().setHighestUsedOccurrenceNumber(number);
	}

	/** @return the occurrence number that the next run uses. */
	public int getNextUsableOccurrenceNumber()
	{
		// One above the highest used number: if the highest used is 4, the next usable is 5.
		return getHighestUsedOccurrenceNumber() + 1;
	}

	/** Takes the next occurrence number for a run and records it as the highest used. */
	public Integer getAndSetOccurrenceNumber()
	{
		// Reserves the number by storing it at once: with the highest used at 4 this returns 5 and
		// stores 5, so the next call returns 6.
		int next = getNextUsableOccurrenceNumber();
		setHighestUsedOccurrenceNumber(next);
		return Integer.valueOf(next);
	}

	public Integer getMostRecentExecutionNumber()
	{
		return history().getMostRecentExecutionNumber();
	}

	/** Takes the next execution number for a run and records it as the most recent. */
	public Integer getAndSetMostRecentExecutionNumber()
	{
		Integer recent = history().getMostRecentExecutionNumber();
		// A history with no execution yet starts at 1; a most recent number of 3 becomes 4.
		Integer next = Integer.valueOf(recent == null ? 1 : recent.intValue() + 1);
		history().setMostRecentExecutionNumber(next);
		return next;
	}

	/**
	 * Adds the record of a run. A record without an execution number gets the next one.
	 * @return the execution number of the record
	 */
	public Integer addExecutionRecord(OccurenceDO record)
	{
		// A record without a positive execution number gets the next one; for example, with the
		// most recent number at 2 and the highest used occurrence at 5, a record with number 0 and
		// sequence 7 becomes execution 3 and raises the highest used occurrence to 7.
		if (record.getExecutionNumber() <= 0) {
			record.setExecutionNumber(getAndSetMostRecentExecutionNumber().intValue());
		}
		// A record that already has a positive number is added as is, and that number is neither
		// checked against existing records nor made the most recent.
		executionRecords().add(record);
		if (record.getSequenceNumber() > getHighestUsedOccurrenceNumber()) {
			setHighestUsedOccurrenceNumber(record.getSequenceNumber());
		}
		return Integer.valueOf(record.getExecutionNumber());
	}

	public Integer getOccurrenceNumberForExecutionRecord(Integer executionNumber)
	{
		OccurenceDO record = getExecutionRecord(executionNumber);
		return record != null ? Integer.valueOf(record.getSequenceNumber()) : null;
	}

	/** @return the execution number of the last run that produced the occurrence, or null. */
	public Integer getExecutionNumberForOccurrenceNumnber(Integer occurrenceNumber)
	{
		Integer rval = null;
		if (occurrenceNumber != null) {
			// There is no break, so when several runs produced the same occurrence the last record
			// in list order wins: records (execution 2, occurrence 5) and (execution 4, occurrence
			// 5) give 4.
			for (OccurenceDO record : executionRecords()) {
				if (record.getSequenceNumber() == occurrenceNumber.intValue()) {
					rval = Integer.valueOf(record.getExecutionNumber());
				}
			}
		}
		return rval;
	}

	public String getExecutionStatusID(Integer executionNumber)
	{
		// The single-field execution getters return null when no record has that execution number,
		// including for a null number.
		OccurenceDO record = getExecutionRecord(executionNumber);
		return record != null ? record.getStatusId() : null;
	}

	public Date getExecutionStartDate(Integer executionNumber)
	{
		OccurenceDO record = getExecutionRecord(executionNumber);
		return record != null ? record.getStartDate() : null;
	}

	public Date getExecutionExportDate(Integer executionNumber)
	{
		OccurenceDO record = getExecutionRecord(executionNumber);
		return record != null ? record.getExportDate() : null;
	}

	public Long getExecutionTime(Integer executionNumber)
	{
		OccurenceDO record = getExecutionRecord(executionNumber);
		return record != null ? record.getExecutionTime() : null;
	}

	public void setExecutionTime(Integer executionNumber, Long millis)
	{
		// Both execution setters do nothing when no record has the execution number.
		OccurenceDO record = getExecutionRecord(executionNumber);
		if (record != null) {
			record.setExecutionTime(millis);
		}
	}

	public void setExecutionCount(Integer executionNumber, Long count)
	{
		OccurenceDO record = getExecutionRecord(executionNumber);
		if (record != null) {
			record.setCount(count);
		}
	}

	/** Marks the run failed. */
	public void markExecutionFailed(Integer executionNumber, String userName, CampaignDO campaign)
	{
		OccurenceDO record = getExecutionRecord(executionNumber);
		// Only the status and user of the record change; its export date and exported flag are
		// left as they were.
		if (record != null) {
			record.setStatusId(StatusDO.COMMUNICATION_SYSTEM_FAILED_ID);
			record.setUserName(userName);
		}
	}

	/** Marks the run exported (its output written) now. */
	public void markExecutionExported(Integer executionNumber, String userName, CampaignDO campaign)
	{
		// Sets the status, user, current time as export date and the exported flag on the record,
		// then the communication's at-least-one-exported flag; the all-occurrences flags are not
		// touched.
		OccurenceDO record = getExecutionRecord(executionNumber);
		if (record != null) {
			record.setStatusId(StatusDO.COMMUNICATION_SYSTEM_EXPORTED_ID);
			record.setUserName(userName);
			record.setExportDate(new Date());
			record.setExported(true);
			setAtLeastOneOccurrenceExported(true);
		}
	}

	/** @return the record of the most recent run, or null before the first run. */
	private OccurenceDO getMostRecentExecutionRecord()
	{
		// Prefers the record with the most recent execution number; if that record is gone, for
		// instance deleted, the last record in list order is used, and an empty history gives
		// null.
		OccurenceDO record = getExecutionRecord(getMostRecentExecutionNumber());
		if (record == null && !executionRecords().isEmpty()) {
			record = executionRecords().get(executionRecords().size() - 1);
		}
		return record;
	}

	public String getMostRecentExecutionStatus()
	{
		OccurenceDO record = getMostRecentExecutionRecord();
		return record != null ? record.getStatusId() : null;
	}

	public Long getMostRecentExecutionTime()
	{
		OccurenceDO record = getMostRecentExecutionRecord();
		return record != null ? record.getExecutionTime() : null;
	}

	/** @return the export date of the most recent exported run, or null. */
	public Date getMostRecentExecutionExportDate()
	{
		Date rval = null;
		for (OccurenceDO record : executionRecords()) {
			// Only records whose status is the exported status and that have an export date count;
			// the latest such date is kept.
			if (StatusDO.COMMUNICATION_SYSTEM_EXPORTED_ID.equals(record.getStatusId()) && record.getExportDate() != null
					&& (rval == null || record.getExportDate().after(rval))) {
				rval = record.getExportDate();
			}
		}
		return rval;
	}

	/** @return true when a run of the communication was exported. */
	public boolean isHasSuccessfulExecution()
	{
		// Judged by the exported status id, not by the record's exported flag.
		for (OccurenceDO record : executionRecords()) {
			if (StatusDO.COMMUNICATION_SYSTEM_EXPORTED_ID.equals(record.getStatusId())) {
				return true;
			}
		}
		return false;
	}

	/** @return the start dates of all runs, failed ones included. */
	public List<Date> getAllExecutionAttemptsDateList()
	{
		// Dates appear in record order; records without a start date are skipped.
		List<Date> dates = new ArrayList<Date>();
		for (OccurenceDO record : executionRecords()) {
			if (record.getStartDate() != null) {
				dates.add(record.getStartDate());
			}
		}
		return dates;
	}

	/** Keeps a placeholder occurrence (its surrogate key) for an occurrence not run yet. */
	public void addDummyOccurence(OccurenceDO occurrence)
	{
		// The list is created on first use; duplicates are not checked, and the lookups below use
		// the first placeholder with a matching number.
		if (_dummyOccurrences == null) {
			_dummyOccurrences = new ArrayList<OccurenceDO>();
		}
		_dummyOccurrences.add(occurrence);
	}

	/** @return the surrogate key kept for the occurrence number, or null. */
	public Long getExistingDummySK(Integer occurrenceNumber)
	{
		// Returns the key of the first placeholder with that sequence number; a null number or an
		// empty placeholder list gives null.
		if (_dummyOccurrences != null && occurrenceNumber != null) {
			for (OccurenceDO occurrence : _dummyOccurrences) {
				if (occurrence.getSequenceNumber() == occurrenceNumber.intValue()) {
					return occurrence.getSurrogateKeyNbr();
				}
			}
		}
		return null;
	}

	/** @return true when a run or a placeholder holds the occurrence number. */
	public boolean isAnyOccurrenceExists(Integer occurrenceNumber)
	{
		if (occurrenceNumber == null) {
			return false;
		}
		// Placeholders are checked before runs, and a placeholder with a null key does not count
		// here.
		if (getExistingDummySK(occurrenceNumber) != null) {
			return true;
		}
		return getExecutionNumberForOccurrenceNumnber(occurrenceNumber) != null;
	}

	/**
	 * @return a chart marker for each run of the communication that ran between the dates (a null
	 *         date leaves that end open), only the most recent maxNum when maxNum is given
	 */
	public List<ExecuteOccurrenceVO> getExecutionHistoryList(Date startDate, Date endDate, Integer maxNum)
	{
		// Builds one marker per run, in record order; when maxNum is given, only the last maxNum
		// markers in that order are kept.
		List<ExecuteOccurrenceVO> history = new ArrayList<ExecuteOccurrenceVO>();
		for (OccurenceDO record : executionRecords()) {
			// The execution date is preferred and the start date is the fallback; a record with
			// neither is skipped.
			Date ran = record.getExecutionDate() != null ? record.getExecutionDate() : record.getStartDate();
			// before() and after() are strict, so a run exactly on either bound is included, and a
			// null bound leaves that side open.
			if (ran == null || (startDate != null && ran.before(startDate)) || (endDate != null && ran.after(endDate))) {
				continue;
			}
			ExecuteOccurrenceVO vo = new ExecuteOccurrenceVO();
			vo.occurrenceNumber = record.getSequenceNumber();
			// A missing count becomes -1 on the marker.
			vo.count = record.getCount() != null ? record.getCount().longValue() : -1L;
			vo.scheduledDate = record.getStartDate();
			vo.executionDate = ran;
			vo.status = record.getStatusId();
			vo.type = "executed";
			history.add(vo);
		}
		// With five markers and maxNum 2, markers four and five remain; maxNum must not be
		// negative, or subList is given a start index past the end and throws.
		if (maxNum != null && history.size() > maxNum.intValue()) {
			history = new ArrayList<ExecuteOccurrenceVO>(history.subList(history.size() - maxNum.intValue(), history.size()));
		}
		return history;
	}

	/**
	 * The communication as the client sees it: the fields of every node with the offer count,
	 * budget, unit cost and contact history settings.
	 */
	public CommunicationVO toNodeDataVO(com.ralnoro.analytics.crm.security.client.SID sid, List<?> allChannels, String rootDataFolder)
	{
		CommunicationVO vo = new CommunicationVO();
		// The base node fields are filled first, then the offer counts, budgets, unit cost and
		// contact history flag of this class are set on top.
		updateNodeDataVO(vo);
		vo.minNumOffers = getMinNumOffers();
		vo.maxNumOffers = getMaxNumOffers();
		vo.minBudget = getMinBudget();
		vo.maxBudget = getMaxBudget();
		vo.unitCost = getUnitCost();
		vo.updateContactHistory = isExecuteContactHistory();
		return vo;
	}

	/** @return the number of runs attempted so far, failed ones included. */
	public Integer getNumberOfPreviousScheduledExecutionAttempts()
	{
		// Counts the records currently in the history, so runs moved out by markExecutionDeleted
		// are not counted.
		return Integer.valueOf(executionRecords().size());
	}

	/** The runs taken out of the history by deleting their occurrence, kept to be put back. */
	private List<OccurenceDO> _deletedExecutionRecords;

	/** Takes the runs of the occurrence out of the execution history, by the given user. */
	public ProblemReport markExecutionDeleted(Integer occurrenceNumber, String userName, CampaignDO campaign, ProblemReport problemReport)
	{
		// A null occurrence number stops the loop before its first step; iterator removal lets
		// every record of the occurrence be moved while walking the live list, so records
		// (occurrence 3, execution 1) and (occurrence 3, execution 2) are both moved.
		for (Iterator<OccurenceDO> it = executionRecords().iterator(); occurrenceNumber != null && it.hasNext();) {
			OccurenceDO record = it.next();
			if (record.getSequenceNumber() == occurrenceNumber.intValue()) {
				it.remove();
				// The user is recorded on each moved record; the highest used occurrence number
				// and the most recent execution number are not changed, and the problem report is
				// returned as received.
				record.setUserName(userName);
				if (_deletedExecutionRecords == null) {
					_deletedExecutionRecords = new ArrayList<OccurenceDO>();
				}
				_deletedExecutionRecords.add(record);
			}
		}
		return problemReport;
	}

	/** Puts the deleted run of the execution number back into the execution history. */
	public void unDeleteOccurrence(Integer executionNumber)
	{
		// A null deleted list skips the loop; a matching record is removed from the deleted list
		// and appended at the end of the history, so it may come back in a different position.
		for (Iterator<OccurenceDO> it = _deletedExecutionRecords == null ? null : _deletedExecutionRecords.iterator(); it != null && it.hasNext();) {
			OccurenceDO record = it.next();
			if (executionNumber != null && record.getExecutionNumber() == executionNumber.intValue()) {
				it.remove();
				executionRecords().add(record);
			}
		}
	}

	/** @return the placeholder occurrences, or null when there are none. */
	public List<OccurenceDO> getDummyOccurrences()
	{
		return _dummyOccurrences;
	}

	/** @return the run that produced the occurrence number, else its placeholder, or null. */
	public OccurenceDO getOccurrenceOrDummy(int occurrenceNumber)
	{
		// Looks for the last run that produced the occurrence and, only when there is none, for
		// the first placeholder with that number.
		OccurenceDO record = getExecutionRecord(getExecutionNumberForOccurrenceNumnber(Integer.valueOf(occurrenceNumber)));
		if (record == null && _dummyOccurrences != null) {
			for (OccurenceDO occurrence : _dummyOccurrences) {
				if (occurrence.getSequenceNumber() == occurrenceNumber) {
					return occurrence;
				}
			}
		}
		return record;
	}

	/** An exported occurrence that is published is marked modified, so that it is published again. */
	public void updatePublishStateOfOccurrence(int occurrenceNumber)
	{
		OccurenceDO occurrence = getOccurrenceOrDummy(occurrenceNumber);
		// An occurrence that already requires publishing is left alone; otherwise its state
		// becomes 1.
		if (occurrence != null && !occurrence.requiresPublish()) {
			occurrence.setPublishState(1);
		}
	}

	// the surrogate keys of the packages published for each occurrence number
	private Map<Integer, List<Long>> _publishedPackageSKMap;

	/**
	 * Stores the given map itself, and its lists are later changed in place, so both must be
	 * modifiable.
	 */
	public void setPublishedPackageSKMap(Map<Integer, List<Long>> publishedPackageSKMap)
	{
		_publishedPackageSKMap = publishedPackageSKMap;
	}

	/** @return the surrogate keys of the audiences' packages (control groups included) for the occurrence. */
	private List<Long> getPackageSKs(int occurrenceNumber)
	{
		// Collects, for every non-null audience, its package key and then its control group
		// package key when those packages exist; the keys come from each package for the given
		// occurrence number.
		List<Long> sks = new ArrayList<Long>();
		if (getAudienceList() != null) {
			for (AudienceDO audience : getAudienceList()) {
				if (audience == null) {
					continue;
				}
				if (audience.getPackageDO() != null) {
					sks.add(audience.getPackageDO().getSurrogateKeyNbr(occurrenceNumber));
				}
				if (audience.getAudienceControlGroupDO() != null && audience.getAudienceControlGroupDO().getPackageDO() != null) {
					sks.add(audience.getAudienceControlGroupDO().getPackageDO().getSurrogateKeyNbr(occurrenceNumber));
				}
			}
		}
		return sks;
	}

	/** Records the packages of the occurrence as published. */
	public void markPackagesPublished(int occurrenceNumber)
	{
		// Creates the map on first use and replaces any earlier entry for the occurrence with the
		// keys held now.
		if (_publishedPackageSKMap == null) {
			_publishedPackageSKMap = new java.util.HashMap<Integer, List<Long>>();
		}
		_publishedPackageSKMap.put(Integer.valueOf(occurrenceNumber), getPackageSKs(occurrenceNumber));
	}

	/** @return the keys of the packages published for the occurrence that the communication no longer holds. */
	public List<Long> getDeletedPublishedPackageDOs(int occurrenceNumber)
	{
		// Published keys minus current keys: published [10, 11, 12] and current [10, 12] give
		// [11]; an occurrence never marked published gives an empty list.
		List<Long> deleted = new ArrayList<Long>();
		List<Long> published = _publishedPackageSKMap == null ? null : _publishedPackageSKMap.get(Integer.valueOf(occurrenceNumber));
		if (published != null) {
			deleted.addAll(published);
			deleted.removeAll(getPackageSKs(occurrenceNumber));
		}
		return deleted;
	}

	/** Forgets the keys as published for the occurrence. */
	public void removePublshedPackageSKsFromMap(Integer occurrenceNumber, List<Long> packageSKs)
	{
		// Changes the stored list in place, removing every key equal to one passed; nothing
		// happens when the map, its entry or the key list is null.
		if (_publishedPackageSKMap != null && _publishedPackageSKMap.get(occurrenceNumber) != null && packageSKs != null) {
			_publishedPackageSKMap.get(occurrenceNumber).removeAll(packageSKs);
		}
	}

	/** Forgets the keys of the deleted packages as published, for every occurrence. */
	public void removePublshedPackageSKsFromMap(List<DeletedPackageDO> deletedPackageDOs)
	{
		// Long.valueOf makes the argument a Long object, so List.remove(Object) removes by value,
		// and only the first equal key in each occurrence's list.
		if (_publishedPackageSKMap != null && deletedPackageDOs != null) {
			for (DeletedPackageDO deleted : deletedPackageDOs) {
				for (List<Long> published : _publishedPackageSKMap.values()) {
					published.remove(Long.valueOf(deleted.getPackageSK()));
				}
			}
		}
	}

	/** Forgets the published packages of the occurrences after the highest one used. */
	public void removeFuturePublishedPackageSKs()
	{
		if (_publishedPackageSKMap != null) {
			// Removing through the key set view drops whole map entries: with the highest used
			// occurrence at 4, entries for 5 and 6 go and entry 4 stays.
			_publishedPackageSKMap.keySet().removeIf(occurrence -> occurrence.intValue() > getHighestUsedOccurrenceNumber());
		}
	}

	/** @return true when the communication's definition writes to staging. */
	public boolean isStaging()
	{
		// False when there is no definition.
		return _communicationDefinition != null && _communicationDefinition.isStaging();
	}

	public int getMaxNumContacts()
	{
		return _maxNumContacts;
	}

	public void setMaxNumContacts(int maxNumContacts)
	{
		_maxNumContacts = maxNumContacts;
	}

	public List<String> getSeedListIds()
	{
		// Both seed list getters create an empty list on first use, so even after a setter stores
		// null the getter returns a list.
		if (_seedListIds == null) {
			_seedListIds = new ArrayList<String>();
		}
		return _seedListIds;
	}

	public void setSeedListIds(List<String> ids)
	{
		_seedListIds = ids;
	}

	public List<String> getSeedListPathNames()
	{
		if (_seedListPathNames == null) {
			_seedListPathNames = new ArrayList<String>();
		}
		return _seedListPathNames;
	}

	public void setSeedListPathNames(List<String> names)
	{
		_seedListPathNames = names;
	}

	/** @return the audience of the cell node with the given id, or null. */
	public AudienceDO getAudienceDOByCellID(String cellNodeId)
	{
		// Matches audiences by node ID and returns the first; a null id or list gives null.
		if (_audienceList != null && cellNodeId != null) {
			for (AudienceDO audience : _audienceList) {
				if (cellNodeId.equals(audience.getNodeID())) {
					return audience;
				}
			}
		}
		return null;
	}

	/**
	 * @return false when both threshold bounds are set and the lower one is above the upper one.
	 */
	public boolean validateThresholdSpecifications()
	{
		// Only two set bounds are compared: lower 100 and upper 50 gives false, equal bounds give
		// true, and a single bound or none is valid.
		if (hasThresholdLowerBound() && hasThresholdUpperBound()) {
			return getThresholdLowerBound() <= getThresholdUpperBound();
		}
		return true;
	}

	public void addScheduleAction(ScheduleActionRecordDO action)
	{
		// Reads the schedule without a null test, so a null schedule throws NullPointerException;
		// setCurrentScheduleDates has the same requirement.
		getSchedule().addScheduleAction(action);
	}

	public void resetScheduleActionHistory()
	{
		// Clears the history by storing null rather than an empty list; without a schedule nothing
		// happens.
		if (getSchedule() != null) {
			getSchedule().setScheduleActionList(null);
		}
	}

	public List<ScheduleDateDO> getCurrentScheduleDates()
	{
		return getSchedule() != null ? getSchedule().getCurrentScheduleDates() : null;
	}

	public void setCurrentScheduleDates(List<ScheduleDateDO> dates)
	{
		getSchedule().setCurrentScheduleDates(dates);
	}

	public boolean isScheduleCurrentlySubmitted()
	{
		return getSchedule() != null && getSchedule().isScheduleCurrentlySubmitted();
	}

	public Date getDateSentToScheduler()
	{
		return getSchedule() != null ? getSchedule().getDateSentToScheduler() : null;
	}

	public String getRecurrenceType()
	{
		return getSchedule() != null ? getSchedule().getRecurrenceType() : null;
	}

	public int getNumberScheduledOccurrences()
	{
		// Both occurrence counts are 0 when there is no schedule.
		return getSchedule() != null ? getSchedule().getNumberScheduledOccurrences() : 0;
	}

	public int getRemainingScheduledOccurrences(Date date)
	{
		return getSchedule() != null ? getSchedule().getRemainingScheduledOccurrences(date) : 0;
	}

	public Date getLastScheduledExecutionDate()
	{
		return getSchedule() != null ? getSchedule().getLastScheduledExecutionDate() : null;
	}

	/** @return true when the communication runs on its own schedule. */
	public boolean isScheduleUsed()
	{
		// The constant is compared first, so a null schedule type gives false.
		return getSchedule() != null && ScheduleDO.SCHEDULE_TYPE_COMM.equals(getSchedule().getScheduleType());
	}

    /** Whether the communication's optimization includes the agent table. */
    private boolean _includeAgentTable;

    public boolean isIncludeAgentTable() {
        return _includeAgentTable;
    }

    public void setIncludeAgentTable(boolean includeAgentTable) {
        _includeAgentTable = includeAgentTable;
    }

    /** The agent id column of the agent table. */
    private com.ralnoro.analytics.crm.ma.client.ColumnConciseDO _selectedAgentIDColumn;

    public com.ralnoro.analytics.crm.ma.client.ColumnConciseDO getSelectedAgentIDColumn() {
        return _selectedAgentIDColumn;
    }

    public void setSelectedAgentIDColumn(com.ralnoro.analytics.crm.ma.client.ColumnConciseDO selectedAgentIDColumn) {
        _selectedAgentIDColumn = selectedAgentIDColumn;
    }
}
