package com.ralnoro.analytics.mo.model.moma;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A class that encapsulates the parameters that are required for MOMA to be able to create the MO input data for MO.
 */
public class MOMAInputDataParameters implements Serializable {
 
   // The serial version.
   private static final long serialVersionUID = 1L;
   
   /**
    * Selectors for createCustomerAttributeString. Any other value still emits the brackets and
    * separators but no attribute text, e.g. "[, ]" for two attributes.
    */
   private static final int CREATE_CUSTOMER_ATTRIBUTE_IDS_CODE = 0;
   private static final int CREATE_CUSTOMER_ATTRIBUTE_NAMES_CODE = 1;
   private static final int CREATE_CUSTOMER_ATTRIBUTE_IDS_AND_NAMES_CODE = 2;
   
   // The metadata ID of the MO input data library object.
   private String inputDataLibraryMetadataId = "";
   // The name of the MO business context.
   private String businessContext = "";
   // The name of the optimization group.
   private String optimizationGroupName = "";
   
   /**
    * Has no default and stays null until set.
    */
   private CampaignGroup campaignGroup;
   
   // The list containing IMAModel objects that represent the Customer attributes.
   private List customerAttributes;
   /**
    * createCommunicationTimePeriods and createAgentTable default to false. agentTableName and
    * agentIdColumnName default to "", not null.
    */
   private boolean createCommunicationTimePeriods;
   // The time period granularity as a String.
   private String timePeriodGranularity;
   // The time period granularity as an integer index.
   private int timePeriodGranularityIndex;
   private boolean createAgentTable;
   // The name of agent table name.
   private String agentTableName = "";
   // The name of agent ID column table name.
   private String agentIdColumnName = "";
   /**
    * A new instance asks for an optimization horizon, but numberDaysInOptimizationHorizon is null.
    * Callers that unbox it before a value is set get a NullPointerException.
    */
   private boolean specifyOptimizationHorizon = true;
   private Integer numberDaysInOptimizationHorizon;
   /**
    * Contact history is off by default, and numberDaysOfContactHistory is null until set.
    */
   private boolean includeContactHistory;
   private Integer numberDaysOfContactHistory;
   // The error message in the event that the creation of the MO input data object failed.
   private String createInputDataErrorMessage = "";
   
   /**
    * Returns the metadata ID of the MO input data library object.
    * 
    * @return the metadata ID of the MO input data library object.
    */
   public String getInputDataLibraryMetadataId() {
	   return inputDataLibraryMetadataId;
   }
   
   /**
    * Sets the metadata ID of the MO input data library object.
    * 
    * @param inputDataLibraryMetadataId the metadata ID of the MO input data library object.
    */
   public void setInputDataLibraryMetadataId(String inputDataLibraryMetadataId) {
	   this.inputDataLibraryMetadataId = inputDataLibraryMetadataId;
   }
   
   /**
    * Returns the name of the MO business context.
    * 
    * @return the name of the MO business context.
    */
   public String getBusinessContext() {
      return businessContext;
   }
   /**
    * Sets the name of the MO business context.
    * 
    * @param businessContext the name of the MO business context.
    */
   public void setBusinessContext(String businessContext) {
      this.businessContext = businessContext;
   }
   
   public CampaignGroup getCampaignGroup() {
	   return this.campaignGroup;
   }
   
   public void setCampaignGroup(CampaignGroup campaignGroup) {
	   this.campaignGroup = campaignGroup;
   }

   public String getAgentIdColumnName() {
		return agentIdColumnName;
	}

	public void setAgentIdColumnName(String agentIdColumnName) {
		this.agentIdColumnName = agentIdColumnName;
	}

	public String getAgentTableName() {
		return agentTableName;
	}

	public void setAgentTableName(String agentTableName) {
		this.agentTableName = agentTableName;
	}

	public boolean isCreateAgentTable() {
		return createAgentTable;
	}

	public void setCreateAgentTable(boolean createAgentTable) {
		this.createAgentTable = createAgentTable;
	}

	/**
    * Returns the boolean value that specifies whether the communication time periods should be created when the 
    * MO input data object is created.
    * 
    * @return the boolean value that specifies whether the communication time periods should be created when the 
    *         MO input data object is created.
    */
   public boolean isCreateCommunicationTimePeriods() {
      return createCommunicationTimePeriods;
   }
   
   /**
    * Sets the boolean value that specifies whether the communication time periods should be created when the 
    * MO input data object is created.
    * 
	* @param createCommunicationTimePeriods the boolean value that specifies whether the communication time periods 
    *                                      should be created when the MO input data object is created.
    */
   public void setCreateCommunicationTimePeriods(boolean createCommunicationTimePeriods) {
      this.createCommunicationTimePeriods = createCommunicationTimePeriods;
   }
   
   /**
    * Returns the list containing IMAModel objects that represent the Customer attributes.
    * 
    * @return the list containing IMAModel objects that represent the Customer attributes.
    */
   public List getCustomerAttributes() {
	   // Returns the stored list itself, so changes made through it affect every later call.
	   return customerAttributes;
   }
   
   /**
    * Sets the list containing IMAModel objects that represent the Customer attributes.
    * 
    * @param customerAttributes the list containing IMAModel objects that represent the Customer attributes.
    */
   public void setCustomerAttributes(List customerAttributes) {
      // The caller's list is stored by reference, not copied. Each element must be an IMAModel, or
      // the id, name and string methods throw ClassCastException when they reach it.
      this.customerAttributes = customerAttributes;
   }
   
   /**
    * Returns the time period granularity as a String.
    * 
    * @return the time period granularity as a String.
    */
   public String getTimePeriodGranularity() {
      return timePeriodGranularity;
   }
   
   /**
    * Sets the time period granularity as a String.
    * 
    * @param timePeriodGranularity the time period granularity as a String.
    */
   public void setTimePeriodGranularity(String timePeriodGranularity) {
      // This does not update timePeriodGranularityIndex. The two are set separately, and nothing
      // here keeps them in step.
      this.timePeriodGranularity = timePeriodGranularity;
   }
   
   /**
    * Returns the time period granularity as an integer index.
    * 
    * @return the time period granularity as an integer index.
    */
   public int getTimePeriodGranularityIndex() {
      return timePeriodGranularityIndex;
   }
   
   /**
    * Sets the time period granularity as an integer index.
    * 
    * @param timePeriodGranularityIndex the time period granularity as an integer index.
    */
   public void setTimePeriodGranularityIndex(int timePeriodGranularityIndex) {
      this.timePeriodGranularityIndex = timePeriodGranularityIndex;
   }
   
   /**
    * Returns the message in the event that the creation of the MO input data object failed.
    * 
    * @return the message in the event that the creation of the MO input data object failed.
    */
   public String getCreateInputDataErrorMessage() {
      return createInputDataErrorMessage;
   }
   
   /**
    * Sets the message in the event that the creation of the MO input data object failed.
    * 
    * @param createInputDataErrorMessage the message in the event that the creation of the MO input data object failed.
    */
   public void setCreateInputDataErrorMessage(String createInputDataErrorMessage) {
      this.createInputDataErrorMessage = createInputDataErrorMessage;
   }
   
   /**
    * Returns a list the customer attribute IDs.
    * 
    * @return a list the customer attribute IDs.
    */
   public List getCustomerAttributeIds() {
      // Requires customerAttributes to have been set, since a null list throws
      // NullPointerException. An empty list gives an empty result. Order follows the stored list.
      List ids = new ArrayList(customerAttributes.size());
      for (int i=0; i<customerAttributes.size(); i++) {
         IMAModel customerAttribute  = (IMAModel) customerAttributes.get(i);
         ids.add(customerAttribute.getId());
      }
      return ids;
   }
   
   /**
    * Returns a list the customer attribute names.
    * 
    * @return a list the customer attribute names.
    */
   public ArrayList getCustomerColumnNames() {
      // Same preconditions as getCustomerAttributeIds. The return type is ArrayList rather than
      // List.
      ArrayList names = new ArrayList(customerAttributes.size());
      for (int i=0; i<customerAttributes.size(); i++) {
         IMAModel customerAttribute  = (IMAModel) customerAttributes.get(i);
         names.add(customerAttribute.getName());
      }
      return names;
   }
   
   /**
    * Returns the name of the optimization group.
    * 
    * @return the name of the optimization group.
    */
   public String getOptimizationGroupName() {
      return optimizationGroupName;
   }
   
   /**
    * Sets the name of the optimization group.
    * 
    * @param optimizationGroupName the name of the optimization group.
    */
   public void setOptimizationGroupName(String optimizationGroupName) {
      this.optimizationGroupName = optimizationGroupName;
   }
   
   /**
    * Returns a string representation of all of the customer attribute IDs.
    * 
    * @return a string representation of all of the customer attribute IDs.
    */
   public String getCustomerAttributeIdsString() {
	   return createCustomerAttributeString(CREATE_CUSTOMER_ATTRIBUTE_IDS_CODE);   
   }
   
   /**
    * Returns a string representation of all of the customer attribute names.
    * 
    * @return a string representation of all of the customer attribute names.
    */
   public String getCustomerAttributeNamesString() {
	   return createCustomerAttributeString(CREATE_CUSTOMER_ATTRIBUTE_NAMES_CODE);
   }
   
   /**
    * Returns a string representation of all of the customer attributes (specifically, both the name and ID of all of
    * the customer attributes).
    * 
    * @return a string representation of all of the customer attributes.
    */
   public String getCustomerAttributesString() {
      return createCustomerAttributeString(CREATE_CUSTOMER_ATTRIBUTE_IDS_AND_NAMES_CODE);
   }
   
   /**
    * Creates and returns a string representation of all of the customer attributes depending on the code passed in.
    * 
    * @param code the code that represents the type of customer attributes that should be included in the string.
    * 
    * @return a string representation of all of the customer attributes.
    */
   private String createCustomerAttributeString(int code) {
	   // Throws NullPointerException if customerAttributes was never set, and gives "[]" for an
	   // empty list. For attributes (a1,x) and (a2,y), the ids code gives "[a1, a2]", the names
	   // code gives "[x, y]", and the combined code gives "[(id=a1,name=x), (id=a2,name=y)]".
	   StringBuffer sb = new StringBuffer();
	   sb.append("[");
	   for (int i=0; i<customerAttributes.size(); i++) {
		   IMAModel customerAttribute  = (IMAModel) customerAttributes.get(i);
		   if (code == CREATE_CUSTOMER_ATTRIBUTE_IDS_CODE) {
			   sb.append(customerAttribute.getId());
		   } else if (code == CREATE_CUSTOMER_ATTRIBUTE_NAMES_CODE) {
			   sb.append(customerAttribute.getName());
		   } else if (code == CREATE_CUSTOMER_ATTRIBUTE_IDS_AND_NAMES_CODE) {
			   sb.append("(");
			   sb.append("id=" + customerAttribute.getId());
			   sb.append(",");
			   sb.append("name=" + customerAttribute.getName());
			   sb.append(")");
		   }
		   // The ", " separator goes only between elements, never after the last one.
		   if (i < customerAttributes.size() - 1) {
			   sb.append(", ");
		   }
	   }
	   sb.append("]");
	   String message = sb.toString();
       return message;
   }
   
   public boolean isSpecifyOptimizationHorizon() {
	return specifyOptimizationHorizon;
	}

	public void setSpecifyOptimizationHorizon(boolean specifyOptimizationHorizon) {
		this.specifyOptimizationHorizon = specifyOptimizationHorizon;
	}

	public Integer getNumberDaysInOptimizationHorizon() {
		return numberDaysInOptimizationHorizon;
	}

	public void setNumberDaysInOptimizationHorizon(
			Integer numberDaysInOptimizationHorizon) {
		this.numberDaysInOptimizationHorizon = numberDaysInOptimizationHorizon;
	}

	public boolean isIncludeContactHistory() {
		return includeContactHistory;
	}

	public void setIncludeContactHistory(boolean includeContactHistory) {
		this.includeContactHistory = includeContactHistory;
	}

	public Integer getNumberDaysOfContactHistory() {
		return numberDaysOfContactHistory;
	}

	public void setNumberDaysOfContactHistory(Integer numberDaysOfContactHistory) {
		this.numberDaysOfContactHistory = numberDaysOfContactHistory;
	}

}
