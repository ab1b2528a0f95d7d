/*
 * Holds one contact-policy rule for the optimization: a target type, a limit operator and an
 * Integer limit, optional start and end time periods, and a customer filter and a communication
 * filter. Both MeasureFilter objects are created lazily by their getters, so copy(), isMeasureUsed
 * and the table-value methods never meet a null filter. A prepopulated policy shows its filters
 * through the stored filter strings, while any other policy shows each MeasureFilter's own value.
 * copy() keeps the id and shares the TimePeriod objects with the source.
 */
package com.ralnoro.analytics.mo.model.scenario;

import com.ralnoro.analytics.mo.model.ICopyable;
import com.ralnoro.analytics.mo.model.INameable;
import com.ralnoro.analytics.mo.model.ISelectable;
import com.ralnoro.analytics.mo.model.PersistantModel;
import com.ralnoro.analytics.mo.model.inputdata.TimePeriod;
import com.ralnoro.analytics.mo.model.measure.IMeasure;
import com.ralnoro.analytics.mo.model.measure.MeasureFilter;

import java.io.Serializable;

public class ContactPolicy  extends PersistantModel implements Serializable, ICopyable, INameable, ISelectable, IContactPolicy{

	private static final long serialVersionUID = 1;		

	//Maintenence fields
	private boolean selected = true; 					//whether the contact policy is used in the optimization
	private boolean prepopulated;						//if this contact policy was created from a prepopulated contact policy		
	private int prepopulatedContactPolicyId;			//the id of the prepopulated contact policy, only valid if prepopulated is true		
	
	//Physical fields
	private String name = "";							//user friendly name
	/**
	 * Defaults to AT_MOST, and the target type to CUSTOMER, until a setter changes them.
	 */
	private ConstraintLimitOperator operator = ConstraintLimitOperator.AT_MOST;  //upper or lower limit
	/**
	 * Boxed and given no default, so getLimit returns null until a limit is set.
	 */
	private Integer limit;
	private ContactPolicyTargetType targetType = ContactPolicyTargetType.CUSTOMER;
	private boolean timeBasedPolicy;
	
	// Time period fields
	private TimePeriod  startPeriod;	
	private TimePeriod  endPeriod;
	/**
	 * Kept as text rather than a number, empty by default, and copied as is.
	 */
	private String numberRollingPeriods = "";
	
	/**
	 * These strings replace the MeasureFilter values in getCustomerFilterValue and
	 * getCommunicationFilterValue when the policy is prepopulated.
	 */
	private String customerFilterString = "";
	private String communicationFilterString = "";
	private boolean applyCustomerFilter = true;
	private boolean applyCommunicationFilter = true;
	/**
	 * Null until first read through its getter, which stores a new empty MeasureFilter; read both
	 * filters through the getters, not the fields.
	 */
	private MeasureFilter customerFilter;
	private MeasureFilter communicationFilter;	
		
	/**
	 * Scalar fields and the start and end TimePeriod references are assigned directly, so source
	 * and copy share the same TimePeriod objects; only the two filters go through
	 * MeasureFilter.copy().
	 */
	public Object copy() {
		ContactPolicy newContactPolicy = new ContactPolicy();
		newContactPolicy.setId(this.getId());
		
		//copy maintenance fields
		newContactPolicy.selected = this.selected;
		newContactPolicy.prepopulated = this.prepopulated;
		newContactPolicy.prepopulatedContactPolicyId = this.prepopulatedContactPolicyId;
				
		//copy physical fields
		newContactPolicy.name = this.name;		
		newContactPolicy.targetType = this.targetType;		
		newContactPolicy.operator = this.operator;		
		newContactPolicy.limit = this.limit;
		newContactPolicy.timeBasedPolicy = this.timeBasedPolicy;		
		newContactPolicy.startPeriod = this.startPeriod;
		newContactPolicy.endPeriod = this.endPeriod;
		newContactPolicy.numberRollingPeriods = this.numberRollingPeriods;
		newContactPolicy.customerFilterString = this.customerFilterString;
		newContactPolicy.communicationFilterString = this.communicationFilterString;
		newContactPolicy.applyCustomerFilter = this.applyCustomerFilter;
		newContactPolicy.applyCommunicationFilter = this.applyCommunicationFilter;
		// Reading through the getter means a source with no filter first gets an empty one stored
		// on itself, and that empty filter is what gets copied.
		newContactPolicy.customerFilter = (MeasureFilter)this.getCustomerFilter().copy();
		newContactPolicy.communicationFilter = (MeasureFilter)this.getCommunicationFilter().copy();	
		
		return newContactPolicy;
	}

	public boolean isApplyCommunicationFilter() {
		return applyCommunicationFilter;
	}

	public void setApplyCommunicationFilter(boolean applyCommunicationFilter) {
		this.applyCommunicationFilter = applyCommunicationFilter;
	}

	public boolean isApplyCustomerFilter() {
		return applyCustomerFilter;
	}

	public void setApplyCustomerFilter(boolean applyCustomerFilter) {
		this.applyCustomerFilter = applyCustomerFilter;
	}
	
	/**
	 * The new filter is stored before it is returned, so a caller who edits the returned object
	 * edits this policy's filter.
	 */
	public MeasureFilter getCommunicationFilter() {
		if (communicationFilter == null){
			communicationFilter = new MeasureFilter();
		}
		return communicationFilter;
	}

	public void setCommunicationFilter(MeasureFilter communicationFilter) {
		this.communicationFilter = communicationFilter;
	}

	public String getCommunicationFilterString() {
		return communicationFilterString;
	}

	public void setCommunicationFilterString(String communicationFilterString) {
		this.communicationFilterString = communicationFilterString;
	}

	public MeasureFilter getCustomerFilter() {
		if (customerFilter == null){
			customerFilter = new MeasureFilter();
		}
		return customerFilter;
	}

	public void setCustomerFilter(MeasureFilter customerFilter) {
		this.customerFilter = customerFilter;
	}

	public String getCustomerFilterString() {
		return customerFilterString;
	}

	public void setCustomerFilterString(String customerFilterString) {
		this.customerFilterString = customerFilterString;
	}

	public TimePeriod getEndPeriod() {
		return endPeriod;
	}

	public void setEndPeriod(TimePeriod endPeriod) {
		this.endPeriod = endPeriod;
	}

	public Integer getLimit() {
		return limit;
	}

	public void setLimit(Integer limit) {
		this.limit = limit;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumberRollingPeriods() {
		return numberRollingPeriods;
	}

	public void setNumberRollingPeriods(String numberRollingPeriods) {
		this.numberRollingPeriods = numberRollingPeriods;
	}

	public ConstraintLimitOperator getOperator() {
		return operator;
	}

	public void setOperator(ConstraintLimitOperator operator) {
		this.operator = operator;
	}

	public boolean isPrepopulated() {
		return prepopulated;
	}

	public void setPrepopulated(boolean prepopulated) {
		this.prepopulated = prepopulated;
	}

	public int getPrepopulatedContactPolicyId() {
		return prepopulatedContactPolicyId;
	}

	public void setPrepopulatedContactPolicyId(int prepopulatedContactPolicyId) {
		this.prepopulatedContactPolicyId = prepopulatedContactPolicyId;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public TimePeriod getStartPeriod() {
		return startPeriod;
	}

	public void setStartPeriod(TimePeriod startPeriod) {
		this.startPeriod = startPeriod;
	}

	public boolean isTimeBasedPolicy() {
		return timeBasedPolicy;
	}

	public void setTimeBasedPolicy(boolean timeBasedPolicy) {
		this.timeBasedPolicy = timeBasedPolicy;
	}
	

	/** populates column that appear in the contact policy table */	
	public String getCustomerFilterValue() {
		// Example: a prepopulated policy with customerFilterString "X" returns "X" whatever rules
		// its MeasureFilter holds; a non-prepopulated one returns getCustomerFilter().getValue(),
		// creating an empty filter first if none exists.
		return (isPrepopulated()) ? getCustomerFilterString() : getCustomerFilter().getValue();
	}
	
	public String getCommunicationFilterValue() {
		return (isPrepopulated()) ? getCommunicationFilterString() : getCommunicationFilter().getValue();
	}
	
	/**
	 * Gives an empty string instead of null when no period is set, so a table column always
	 * receives text.
	 */
	public String getStartPeriodName()  {	
		return (startPeriod != null) ? startPeriod.getName() : "";
	}

	public String getEndPeriodName()  {	
		return (endPeriod != null) ? endPeriod.getName() : "";
	}

	/** Determine whether a measure is used within the definition of the contact policy */
	public boolean isMeasureUsed(IMeasure measure) {
		
		// The communication filter is checked only when the customer filter does not use the
		// measure; a measure found only in communication rules gives false, then true, so the
		// result is true. Either call may create an empty filter on this policy.
		boolean measureUsed = getCustomerFilter().isMeasureUsedInRules(measure);
		if (!measureUsed)
			measureUsed = getCommunicationFilter().isMeasureUsedInRules(measure);
	
		return measureUsed;
	}

	public ContactPolicyTargetType getTargetType() {
		return targetType;
	}

	public void setTargetType(ContactPolicyTargetType targetType) {
		this.targetType = targetType;
	}	
			
}
