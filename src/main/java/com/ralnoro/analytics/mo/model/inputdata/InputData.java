/*
 * Persistent description of one input data set: its name, type, status and create and refresh
 * timestamps, the library and table or column descriptors it draws from, and flags for scheduling,
 * validation and errors. Nearly all methods are plain getters and setters. A few queries derive
 * from fields: isScheduled from jobFlowId, isContainsMOMAErrorMessage from momaErrorMessageKey,
 * isOptimizationGroup from type, and containsMultipartCustomerIdKey from customerIdColumnNames,
 * while the two AsString methods format timestamps. String fields start as empty strings, type and
 * status start as STANDALONE and VALID, and other object references start null.
 */
package com.ralnoro.analytics.mo.model.inputdata;

import com.ralnoro.analytics.mo.model.PersistantModel;
import com.ralnoro.analytics.mo.model.scenario.PreferredScenarioAssignment;
import com.ralnoro.analytics.mo.util.DateTimeUtil;
import com.ralnoro.analytics.mo.util.StringUtil;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;

public class InputData  extends PersistantModel implements Serializable{

	private static final long serialVersionUID = 1L;	
	
	private boolean selected;

	private String name = "";
    
    private String description = "";
    
   
    private InputDataType type = InputDataType.STANDALONE;
    
    /**
	 *  one of the following values
	 *   
	 *  0 - valid
	 *  1 - invalid  (validation unsuccessful)
	 *  2 - submitted 
	 *  3 - up for refresh
	 *  4 - refresh failed
	 *    
	 */
    
    private InputDataStatus status = InputDataStatus.VALID;
    
    /**
     * The jobFlowId attribute is used to track execution of a scheduled refresh job. 
     */
    
    private String jobFlowId = "";
    
    private boolean referenced; 
   
    private boolean containsValidationMessages;
  
    private java.sql.Timestamp createStarted;
    
    /**
     * createCompleted also serves as the created timestamp: getCreated, setCreated and
     * getCreatedAsString all go through it, while createStarted is reached only through its own
     * accessors.
     */
    private java.sql.Timestamp createCompleted;
    
    private java.sql.Timestamp refreshStarted;
   
    /**
     * getRefreshedAsString formats this field; refreshStarted feeds no derived method.
     */
    private java.sql.Timestamp refreshCompleted;
    
    /**
     * Empty by default; it is stored separately from libraryDO and is not derived from it here.
     */
    private String libraryMetadataId = "";
  
    private SASLibraryDO libraryDO;

    private TableDO customerTableDO;
    
    private TableDO controlTableDO;
    
    /**
     * Holds a single key column, while customerIdColumnNames lists the parts of a multi-part key;
     * the two are set independently.
     */
    private ColumnDO customerIdColumnDO;
    
    private String[] customerIdColumnNames;  //contains names for multi-part keys
    
    private ColumnDO householdIdColumnDO;
    
    private TableDO campaignTableDO;
   
    private TableDO communicationTableDO;
    
    private TableDO channelTableDO;
    
    private TableDO timePeriodTableDO;
    
    private TableDO agentTableDO;
    
    private ColumnDO agentIdColumnDO;
  
    private TableDO constraintTableDO;
    
    private TableDO contactPolicyTableDO;
    private TableDO contactHistoryTableDO;
    private TableDO communicationHistoryTableDO;
   
    /**
     * Raw list that starts as null; unlike Communication's lists it is not created lazily, so its
     * getter can return null.
     */
    private java.util.ArrayList customerAttributesColumnsDO;

    private boolean libraryMissing;  
    
    private String businessContext ="";
    
    private String optimizationGroupId ="";
    
    private String subjectId ="";
    
    private String subjectName ="";
    
    /**
     * The setter for this field is named setPreferredScenario, not setPreferredScenarioAssignment,
     * so it does not pair with the getter by name.
     */
    private PreferredScenarioAssignment preferredScenarioAssignment;
    
    /**
     * An empty key means no error message; isContainsMOMAErrorMessage leaves the emptiness test to
     * StringUtil.isEmpty.
     */
    private String momaErrorMessageKey="";
    
    private boolean scheduledForRefreshInLightsOutOptimization;
     
    public InputData(){
    	super();
    }
    
//======================== Start: getter/setter methods ============================
    
    public TableDO getAgentTableDO() {
		return agentTableDO;
	}
	
    public void setAgentTableDO(TableDO agentTableDO) {
		this.agentTableDO = agentTableDO;
	}	
	
    public TableDO getCampaignTableDO() {
		return campaignTableDO;
	}
    
    public void setCampaignTableDO(TableDO campaignTableDO) {
		this.campaignTableDO = campaignTableDO;
	}
	
    public TableDO getChannelTableDO() {
		return channelTableDO;
	}
   
    public void setChannelTableDO(TableDO channelTableDO) {
		this.channelTableDO = channelTableDO;
	}
	
    public TableDO getCommunicationTableDO() {
		return communicationTableDO;
	}
   
    public void setCommunicationTableDO(TableDO communicationTableDO) {
		this.communicationTableDO = communicationTableDO;
	}
	
    public TableDO getConstraintTableDO() {
		return constraintTableDO;
	}
	
    public void setConstraintTableDO(TableDO constraintTableDO) {
		this.constraintTableDO = constraintTableDO;
	}
	
    public TableDO getContactPolicyTableDO() {
		return contactPolicyTableDO;
	}
    
    public void setContactPolicyTableDO(TableDO contactPolicyTableDO) {
		this.contactPolicyTableDO = contactPolicyTableDO;
	}
	
    public TableDO getControlTableDO() {
		return controlTableDO;
	}
	
    public void setControlTableDO(TableDO controlTableDO) {
		this.controlTableDO = controlTableDO;
	}

    
    /**
     * Returns "" while createCompleted is null, otherwise the value formatted by
     * DateTimeUtil.getFormattedTimestamp; createStarted plays no part.
     */
    public String getCreatedAsString(){
       String s = "";
       if(createCompleted!=null){
         s =  DateTimeUtil.getFormattedTimestamp(createCompleted);
       }       
       return s;     
      }
    
    public java.sql.Timestamp getCreateStarted() {
		return createStarted;
	}

	public void setCreateStarted(java.sql.Timestamp createStarted) {
		this.createStarted = createStarted;
	}

	public java.sql.Timestamp getCreateCompleted() {
		return createCompleted;
	}

	public void setCreateCompleted(java.sql.Timestamp createCompleted) {
		this.createCompleted = createCompleted;
	}

	/**
	 * getCreated and getCreateCompleted return the same field, and setCreated overwrites whatever
	 * setCreateCompleted stored.
	 */
	public java.sql.Timestamp getCreated() {
		return createCompleted;
	}

	public void setCreated(java.sql.Timestamp created) {
		this.createCompleted = created;
	}

    public ColumnDO getCustomerIdColumnDO() {
		return customerIdColumnDO;
	         
	}
    
    public void setCustomerIdColumnDO(ColumnDO customerIdColumnDO) {
		this.customerIdColumnDO = customerIdColumnDO;
	}

    public String[] getCustomerIdColumnNames() {
     	return customerIdColumnNames;
	}

	public void setCustomerIdColumnNames(String[] customerIdColumnNames) {
		this.customerIdColumnNames = customerIdColumnNames;
	}
	
    //Returns true if there are multiple columns containing the keys for an input data table.
	public boolean containsMultipartCustomerIdKey(){   
	    // Only non-null is tested, so an empty or one-element array still returns true; setting
	    // the names to null switches back to the single-column key.
	    return (customerIdColumnNames != null);
	  } 
	
	public TableDO getCustomerTableDO() {
		return customerTableDO;
	}
	
    public void setCustomerTableDO(TableDO customerTableDO) {
		this.customerTableDO = customerTableDO;
	}
	
    public String getDescription() {
		return description;
	}
	
    public void setDescription(String description) {
		this.description = description;
	}
	
    public ColumnDO getHouseholdIdColumnDO() {
		return householdIdColumnDO;
	}
	
    public void setHouseholdIdColumnDO(ColumnDO houseHoldIdColumnDO) {
		this.householdIdColumnDO = houseHoldIdColumnDO;
	}
	
    public SASLibraryDO getLibraryDO() {
		return libraryDO;
	}
	
    public void setLibraryDO(SASLibraryDO libraryDO) {
		this.libraryDO = libraryDO;
	}
	
    /**
     * The name is kept in this class's own field, which starts as an empty string.
     */
    @Override
    public String getName() {
		return name;
	}
    
	@Override
	public void setName(String name) {
		this.name = name;
	}
	
	public boolean isReferenced(){
	  return referenced;
	}
	     
    public void setReferenced(boolean referenced){
       this.referenced = referenced;
     }

    /**
	 * return String formatted of refreshCompleted
	 */  
    public String getRefreshedAsString(){
        String s = "";
        // A null refreshCompleted means the set was never refreshed and yields an empty string
        // rather than a formatted value.
        if(refreshCompleted != null){
           s =  DateTimeUtil.getFormattedTimestamp(refreshCompleted);
        }
        return s;     
       }

   
    public boolean isContainsValidationMessages() {
		return containsValidationMessages;
	}

    public void setContainsValidationMessages(boolean containsValidationMessages) {
		this.containsValidationMessages = containsValidationMessages;
	}
	
    public java.sql.Timestamp getRefreshCompleted() {
		return refreshCompleted;
	}
	
    public void setRefreshCompleted(java.sql.Timestamp refreshed) {
		this.refreshCompleted = refreshed;
	}
	
    public boolean isSelected(){
      return selected;
    }
  
    public void setSelected(boolean selected){
      this.selected = selected;
    }

  
    /**
     * The held constant corresponds to one of the codes 0 to 4 listed on the field, the same
     * mapping that InputDataStatus.getStatus applies.
     */
    public InputDataStatus getStatus() {
      return status;
    }

    public void setStatus(InputDataStatus status) {
      this.status = status;
    }

    
    /**
     * Returns true if the jobFlowId field is not empty, otherwise returns false.
     */
    public boolean isScheduled(){
       // This reads through getJobFlowId, so an override of that getter changes the result too;
       // whether a value counts as empty is left to StringUtil.isEmpty.
       return !StringUtil.isEmpty(getJobFlowId());
    }
                
    public TableDO getTimePeriodTableDO() {
	  return timePeriodTableDO;
	}
    
    public void setTimePeriodTableDO(TableDO timePeriodTableDO) {
	  this.timePeriodTableDO = timePeriodTableDO;
	}
    
    public ColumnDO getAgentIdColumnDO() {
          return agentIdColumnDO;
    }
    
    public void setAgentIdColumnDO(ColumnDO agentIdColumnDO) {
          this.agentIdColumnDO = agentIdColumnDO;
    }
    
    /**
     * Returns the stored list itself, which may be null; no list is created here.
     */
    public java.util.ArrayList getCustomerAttributesColumnsDO() {
      return customerAttributesColumnsDO;
    }
    
    public void setCustomerAttributesColumnsDO(java.util.ArrayList customerAttributesColumnsDO) {
      this.customerAttributesColumnsDO = customerAttributesColumnsDO;
    }
 
    public String getJobFlowId() {
      return jobFlowId;
    }

    public void setJobFlowId(String jobId) {
      this.jobFlowId = jobId;
    }
    
    public boolean isLibraryMissing() {
      return libraryMissing;
    }
    
    public void setLibraryMissing(boolean libraryMissing) {
      this.libraryMissing = libraryMissing;
    }
 
    public String getLibraryMetadataId() {
		return libraryMetadataId;
	}

	public void setLibraryMetadataId(String libraryMetadataId) {
		this.libraryMetadataId = libraryMetadataId;
	}
	
    public boolean isContainsMOMAErrorMessage(){
    	// Like isScheduled, this tests the key through its getter with StringUtil.isEmpty.
    	return !StringUtil.isEmpty(getMomaErrorMessageKey());
    }
    
	public String getMomaErrorMessageKey(){
		return momaErrorMessageKey;
	}
	
	public void setMomaErrorMessageKey(String momaErrorMessageKey){
		this.momaErrorMessageKey = momaErrorMessageKey;
	}
	
	public String getOptimizationGroupId() {
		return optimizationGroupId;
	}

	public void setOptimizationGroupId(String optimizationGroupId) {
		this.optimizationGroupId = optimizationGroupId;
	}
	
	public PreferredScenarioAssignment getPreferredScenarioAssignment() {
		return preferredScenarioAssignment;
	}

	/**
	 * Stores into preferredScenarioAssignment even though the method name drops "Assignment".
	 */
	public void setPreferredScenario(
			PreferredScenarioAssignment preferredScenarioAssignment) {
		this.preferredScenarioAssignment = preferredScenarioAssignment;	
	}

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subject) {
		this.subjectName = subject;
	}
	
	public boolean isOptimizationGroup(){
		// True for any type other than STANDALONE as judged by InputDataType.isStandalone, so a
		// new instance with the default type is not an optimization group; type is dereferenced
		// directly and must not be null.
		return !type.isStandalone();
	}
	
	public String getBusinessContext() {
		return businessContext;
	}

	public void setBusinessContext(String businessContext) {
		this.businessContext = businessContext;
	}
	
	public java.sql.Timestamp getRefreshStarted() {
		return refreshStarted;
	}

	public void setRefreshStarted(java.sql.Timestamp refreshStarted) {
		this.refreshStarted = refreshStarted;
	}
	
	public boolean isScheduledForRefreshInLightsOutOptimization() {
		return scheduledForRefreshInLightsOutOptimization;
	}

	public void setScheduledForRefreshInLightsOutOptimization(
			boolean scheduledForRefreshInLightsOutOptimization) {
		this.scheduledForRefreshInLightsOutOptimization = scheduledForRefreshInLightsOutOptimization;
	}
	
	public InputDataType getType() {
		return type;
	}

	public void setType(InputDataType type) {
		this.type = type;
	}
	
	public TableDO getContactHistoryTableDO() {
		return contactHistoryTableDO;
	}

	public void setContactHistoryTableDO(TableDO contactHistoryTableDO) {
		this.contactHistoryTableDO = contactHistoryTableDO;
	}
	
	public TableDO getCommunicationHistoryTableDO() {
		return communicationHistoryTableDO;
	}

	public void setCommunicationHistoryTableDO(
			TableDO communicationHistoryTableDO) {
		this.communicationHistoryTableDO = communicationHistoryTableDO;
	}
	
}
