package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.flow.client.NodeConciseInfoDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Data Object to hold information about a Communication Node in a Campaign.
 * <p> This class holds Communication Node attributes that are accessed by
 * business logic and displayed in the user interface.
 */
public class CommunicationConciseInfoDO extends BaseDO
{

   /**
    * Changing this value makes previously serialized instances of this class fail to deserialize.
    */
   private static final long serialVersionUID = 4L;

   /**
    * name
    */
   private String _name;
   /**
    * description
    */
   private String _description;
   /**
    * owner
    */
   private String _owner;/**
    * start date
    */
   private Date _startDate;
   /**
    * end date
    */
   private Date _endDate;
   /**
    * date modified
    */
   private Date _dateModified = new Date();
   /**
    * modified user
    */
   private String _modifiedUser = "";
   /**
    * id 
    */
   private String _id = "";
   /**
    * campaign id 
    */
   private String _campaignId = "";
   /**
    * code
    */
   private String _code = "";
   /**
    * camp code 
    */
   private String _campCode = "";
   /**
    * count 
    */
   private long _count = 0L;
   /**
    * recur
    */
   private String _recur = "none";
   /**
    * node def id 
    */
   private String _nodeDefId;
   /**
    * icon path 
    */
   private String _iconPath;
   /**
    * folderDO
    */
   private FolderDO _folderDO;
   /**
    * campaign name 
    */
   private String _campaignName = "";
   /**
    * definition name 
    */
   private String _definitionName = "";
   /**
    * definition id 
    */
   private String _definitionId = "";
   /**
    * subject id
    */
   private String _subjectId = "";

   /**
    * The offer-count, budget and unit-cost fields start at -1. The boxed-argument setters below
    * store 0 for null, not -1, so a null set and a never-set field read back differently.
    */
   private int _minNumOffers = -1;
   private int _maxNumOffers = -1;
   private double _minBudget = -1;
   private double _maxBudget = -1;
   private double _unitCost = -1;

   /**
    * These start as empty strings, but the setters store whatever is passed, including null.
    */
   private String _offerGroup = "";
   private String _offerSubGroup = "";

   /**
    * object used by optimize
    */
   private OptimizeDO _optimizeData = new OptimizeDO();

   /**
    * list of score var ids
    */
   private List _scoreVarInfoIds = new ArrayList();
   /**
    * These flags default to 0, and their boxed setters also map null to 0, so null and never-set
    * read the same.
    */
   private int _mandatoryForOptimization = 0;
   private int _mandatoryOptExcludeConstraints = 0;
   private int _mandatoryOptExcludeContactPolicy = 0;
   /**
    * channel name 
    */
   private String _channelName = "";

   /**
    * Defaults to false until setExecutable is called.
    */
   private boolean _executable;

   /**
    * @return id
    */
   public String getId()
   {
      return this._id;
   }
   /**
    * sets id
    * @param id
    */
   public void setId(final String id)
   {
      this._id = id;
   }

   /**
    * @return camp id
    */
   public String getCampaignId()
   {
      return this._campaignId;
   }
   /**
    * sets camp id
    * @param campaignId camp id
    */
   public void setCampaignId(final String campaignId)
   {
      this._campaignId = campaignId;
   }

   /**
    * no-arg constructor
    */
   public CommunicationConciseInfoDO()
   {
   }
   /**
    * communication concise info 
    * @param name name
    * @param id id
    * @param code code
    * @param nodeDefId node def id
    * @param optimizeData data
    */
   public CommunicationConciseInfoDO(final String name, final String id, final String code,
            final String nodeDefId, final OptimizeDO optimizeData)
   {
      // Only these five fields are set; the rest keep their field defaults. A null optimizeData
      // replaces the default OptimizeDO, so getOptimizeData() then returns null.
      this._name = name;
      this._id = id;
      this._code = code;
      this._nodeDefId = nodeDefId;
      this._optimizeData = optimizeData;
   }

   /**
    * communication concise info 
    * @param communication data
    */
   public CommunicationConciseInfoDO(final CommunicationDO communication)
   {
      // Copies only identity, naming, date, owner, code, icon and executable state. Campaign,
      // definition, budget and optimization fields keep their defaults. The description comes from
      // the node description, not a general description.
      setId(communication.getId());
      setName(communication.getName());
      setDescription(communication.getNodeDescription());
      // This replaces the construction-time date, so a null source date leaves the date null.
      setDateModified(communication.getDateModified());
      setOwner(communication.getOwner());
      setCode(communication.getCode());
      setIconPath(communication.getIconPath());
      setExecutable(communication.getExecutable());
   }
   
   /**
    * communication concise info
    * @param node
    */
   public CommunicationConciseInfoDO(final NodeConciseInfoDO node)
   {
      // Copies only id, name, description and modified date; owner, code and icon path stay null.
      setId(node.getId());
      setName(node.getName());
      setDescription(node.getDescription());
      setDateModified(node.getDateModified());
   }
   
   /**
    * @return campaign name
    */
   public String getCampaignName()
   {
      return this._campaignName;
   }

   /**
    * sets definition name
    * @param definitionName
    */
   public void setDefinitionName(final String definitionName)
   {
      this._definitionName = definitionName;
   }

   /**
    * @return definition name
    */
   public String getDefinitionName()
   {
      return this._definitionName;
   }
   
   /**
    * sets definition id
    * @param definitionId
    */
   public void setDefinitionId(final String definitionId)
   {
      this._definitionId = definitionId;
   }

   /**
    * @return definition id
    */
   public String getDefinitionId()
   {
      return this._definitionId;
   }
   /**
    * sets subject id
    * @param subjectId
    */
   public void setSubjectId(String subjectId)
   {
      // Non-null ids are upper-cased, for example "abc" becomes "ABC". The marker
      // "sAsSubjectNotDefined" is kept exactly as given, and null stays null. toUpperCase() with
      // no argument follows the default locale.
      if (null != subjectId && !"sAsSubjectNotDefined".equals(subjectId))
      {
         subjectId = subjectId.toUpperCase();
      }
      this._subjectId = subjectId;
   }
   
   /**
    * sets subject id (capital ID)
    * @param subjectId subject id
    */
   public void setSubjectID(final String subjectId)
   {
      // Delegates so that both spellings of the property get the same upper-casing rule.
      setSubjectId(subjectId);
   }

   /**
    * @return subject id
    */
   public String getSubjectId()
   {
      return this._subjectId;
   }

   /**
    * sets camp name
    * @param campaignName
    */
   public void setCampaignName(final String campaignName)
   {
      this._campaignName = campaignName;
   }
   /**
    * @return folder
    */
   public FolderDO getFolderDO()
   {
      return this._folderDO;
   }
   /**
    * sets folder
    * @param folderDO
    */
   public void setFolderDO(final FolderDO folderDO)
   {
      this._folderDO = folderDO;
   }
   /**
    * @return code
    */
   public String getCode()
   {
      return this._code;
   }

   /**
    * sets camp code
    * @param campCode
    */
   public void setCampCode(final String campCode)
   {
      this._campCode = campCode;
   }

   /**
    * @return camp code
    */
   public String getCampCode()
   {
      return this._campCode;
   }
   /**
    * sets code
    * @param code
    */
   public void setCode(final String code)
   {
      this._code = code;
   }

   /**
    * @return owner
    */
   public String getOwner()
   {
      return this._owner;
   }

   /**
    * sets owner
    * @param owner
    */
   public void setOwner(final String owner)
   {
      this._owner = owner;
   }

   /**
    * @return name
    */
   public String getName()
   {
      return this._name;
   }
   /**
    * sets name
    * @param name
    */
   public void setName(final String name)
   {
      this._name = name;
   }

   /**
    * @return description
    */
   public String getDescription()
   {
      return this._description;
   }
   /**
    * sets description
    * @param desc
    */
   public void setDescription(final String desc)
   {
      this._description = desc;
   }

   /**
    * @return start date
    */
   public Date getStartDate()
   {
      return this._startDate;
   }
   /**
    * sets start date
    * @param date
    */
   public void setStartDate(final Date date)
   {
      this._startDate = date;
   }

   /**
    * @return end date
    */
   public Date getEndDate()
   {
      return this._endDate;
   }
   /**
    * sets end date
    * @param date
    */
   public void setEndDate(final Date date)
   {
      this._endDate = date;
   }

   /**
    * @return modified date
    */
   public Date getDateModified()
   {
      return this._dateModified;
   }
   /**
    * set modified date
    * @param modDate
    */
   public void setDateModified(final Date modDate)
   {
      this._dateModified = modDate;
   }

   /**
    * @return modified user
    */
   public String getModifiedUser()
   {
      return this._modifiedUser;
   }
   /**
    * sets modified user
    * @param user
    */
   public void setModifiedUser(final String user)
   {
      this._modifiedUser = user;
   }
   /**
    * @return count
    */
   public long getCount()
   {
      return this._count;
   }
   /**
    * sets count
    * @param count
    */
   public void setCount(final long count)
   {
      this._count = count;
   }

   /**
    * sets count
    * @param count
    */
   public void setCount(final Long count)
   {
      // A null Long is stored as 0.
      this._count = count == null ? 0L : count.longValue();
   }

   /**
    * @return recur label
    */
   public String getRecurLabel()
   {
      // Holds "none" until a label is set.
      return this._recur;
   }
   /**
    * sets recur label
    * @param recur
    */
   public void setRecurLabel(final String recur)
   {
      this._recur = recur;
   }

   /**
    * accepts a node type; the value is not stored
    * @param nodeType
    */
   public void setNodeType(final Integer nodeType)
   {

   }

   /**
    * @return icon path
    */
   public String getIconPath()
   {
      return this._iconPath;
   }
   /**
    * sets icon path
    * @param path
    */
   public void setIconPath(final String path)
   {
      this._iconPath = path;
   }
   /**
    * @return optimize data
    */
   public OptimizeDO getOptimizeData()
   {
      return this._optimizeData;
   }

   /**
    * sets optimize data
    * @param optimizeData
    */
   public void setOptimizeData(final OptimizeDO optimizeData)
   {
      this._optimizeData = optimizeData;
   }

   /**
    * @return min budget
    */
   public double getMinBudget()
   {
      return this._minBudget;
   }

   /**
    * sets min budget
    * @param minBudget
    */
   public void setMinBudget(final double minBudget)
   {
      this._minBudget = minBudget;
   }
   /**
    * sets min budget
    * @param minBudget
    */
   public void setMinBudget(final Double minBudget)
   {
      // A null Double is stored as 0, not the initial -1.
      this._minBudget = minBudget == null ? 0 : minBudget.doubleValue();
   }

   /**
    * @return max budget
    */
   public double getMaxBudget()
   {
      return this._maxBudget;
   }

   /**
    * sets max budget
    * @param maxBudget
    */
   public void setMaxBudget(final double maxBudget)
   {
      this._maxBudget = maxBudget;
   }
   /**
    * sets max budget
    * @param maxBudget
    */
   public void setMaxBudget(final Double maxBudget)
   {
      this._maxBudget = maxBudget == null ? 0 : maxBudget.doubleValue();
   }

   /**
    * @return min offers
    */
   public int getMinNumOffers()
   {
      return this._minNumOffers;
   }

   /**
    * sets min offers
    * @param minNumOffers
    */
   public void setMinNumOffers(final int minNumOffers)
   {
      this._minNumOffers = minNumOffers;
   }
   /**
    * sets min offers
    * @param minNumOffers
    */
   public void setMinNumOffers(final Integer minNumOffers)
   {
      // A null Integer is stored as 0, not the initial -1.
      this._minNumOffers = minNumOffers == null ? 0 : minNumOffers.intValue();
   }

   /**
    * @return max offers
    */
   public int getMaxNumOffers()
   {
      return this._maxNumOffers;
   }

   /**
    * sets max offers
    * @param maxNumOffers
    */
   public void setMaxNumOffers(final int maxNumOffers)
   {
      this._maxNumOffers = maxNumOffers;
   }
   /**
    * sets max offers
    * @param maxNumOffers
    */
   public void setMaxNumOffers(final Integer maxNumOffers)
   {
      this._maxNumOffers = maxNumOffers == null ? 0 : maxNumOffers.intValue();
   }

   public double getUnitCost()
   {
      // Returns -1 if no unit cost has been set.
      return _unitCost;
   }

   public void setUnitCost(double unitCost)
   {
      this._unitCost = unitCost;
   }

   public void setUnitCost(Double unitCost)
   {
      // A null Double is stored as 0, not the initial -1.
      this._unitCost = unitCost == null ? 0 : unitCost.doubleValue();
   }

   public String getOfferGroup()
   {
      return this._offerGroup;
   }

   public void setOfferGroup(String offerGroup)
   {
      this._offerGroup = offerGroup;
   }

   public String getOfferSubGroup()
   {
      return this._offerSubGroup;
   }

   public void setOfferSubGroup(String offerSubGroup)
   {
      this._offerSubGroup = offerSubGroup;
   }

   /**
    * @return mandatory
    */
   public int getMandatoryForOptimization()
   {

      return this._mandatoryForOptimization;
   }

   /**
    * sets mandatory
    * @param isMandatory
    */
   public void setMandatoryForOptimization(final int isMandatory)
   {

      this._mandatoryForOptimization = isMandatory;
   }
    
   /**
    * sets mandatory 
    * @param isMandatory
    */
   public void setMandatoryForOptimization(final Integer isMandatory)
   {

      // A null Integer is stored as 0.
      this._mandatoryForOptimization = isMandatory == null ? 0 : isMandatory.intValue();
   }

   public void setMandatoryOptExcludeConstraints(final int excludeConstraints)
   {
      _mandatoryOptExcludeConstraints = excludeConstraints; 
   }
   public void setMandatoryOptExcludeConstraints(final Integer excludeConstraints)
   {
      _mandatoryOptExcludeConstraints = excludeConstraints == null ? 0 : excludeConstraints.intValue();
   }
   public int getMandatoryOptExcludeConstraints()
   {
      return _mandatoryOptExcludeConstraints;
   }
   public int getMandatoryOptExcludeContactPolicy()
   {
      return _mandatoryOptExcludeContactPolicy;
   }
   public void setMandatoryOptExcludeContactPolicy(final int excludePolicies)
   {
      _mandatoryOptExcludeContactPolicy = excludePolicies;
   }
   public void setMandatoryOptExcludeContactPolicy(final Integer excludePolicies)
   {
      _mandatoryOptExcludeContactPolicy = excludePolicies == null ? 0 : excludePolicies.intValue();
   }
   
   /**
    * Equality depends only on the id, so any two instances with the same id are equal whatever
    * their other fields hold. A null or non-matching argument gives false.
    */
   @Override
   public boolean equals(final Object obj)
   {
      boolean retval = false;

      if (! (obj instanceof CommunicationConciseInfoDO))
      {
         return retval;
      }

      // An instance whose id is null equals only itself.
      retval = getId() == null ? obj == this
               : getId().equals(((CommunicationConciseInfoDO) obj).getId());

      return retval;
   }

   /**
    * @return list of score var ids
    */
   public List getScoreVarInfoIds()
   {
      // Returns the stored list itself, so changes through it affect this object. It is null if
      // null was set.
      return _scoreVarInfoIds;
   }

   /**
    * sets score var ids
    * @param scoreVarInfoIds
    */
   public void setScoreVarInfoIds(final List scoreVarInfoIds)
   {
      _scoreVarInfoIds = scoreVarInfoIds;
   }
   /**
    * sets score var ids
    * @param scoreVarInfoIds
    */
   public void setScoreVarInfoIds(final ArrayList scoreVarInfoIds)
   {
      // Stores the same reference as the List overload. A call with an ArrayList argument resolves
      // here.
      _scoreVarInfoIds = scoreVarInfoIds;
   }
   
   /**
    * sets channel name
    * @param channelName
    */
   public void setChannelName(final String channelName)
   {
      _channelName = channelName;
   }
   
   public String getChannelName()
   {
      return _channelName;
   }
   
   public void setExecutable(boolean executable)
   {
      this._executable = executable;
   }
   
   // A null value is treated as not executable.
   public void setExecutable(Boolean executable)
   {
      this._executable = executable != null && executable.booleanValue();
   }

   public boolean getExecutable()
   {
      return this._executable;
   }

    /** The code of the communication's channel. */
    private String _channelCd;

    public String getChannelCd() {
        return _channelCd;
    }

    public void setChannelCd(String channelCd) {
        _channelCd = channelCd;
    }

    /** Whether the communication could execute but for its campaign's approval. */
    private boolean _executableExceptForApproval;

    public boolean isExecutableExceptForApproval() {
        return _executableExceptForApproval;
    }

    public void setExecutableExceptForApproval(boolean executableExceptForApproval) {
        _executableExceptForApproval = executableExceptForApproval;
    }

    /** Whether the channel was moved from its name to its code. */
    private boolean _channelCodesUpdated;

    public boolean isChannelCodesUpdated() {
        return _channelCodesUpdated;
    }

    public void setChannelCodesUpdated(boolean channelCodesUpdated) {
        _channelCodesUpdated = channelCodesUpdated;
    }
}
