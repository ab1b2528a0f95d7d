/*
 * Describes one blocking contact policy: a name, a target type, an optional time window of start
 * and end periods with a number of blocking periods, and three filters, which are a customer
 * filter and blocking communication filters A and B. Each filter exists in two forms, a
 * MeasureFilter created lazily by its getter and a plain string. The get...Value methods return
 * the string when the policy is prepopulated and the filter's value otherwise. copy produces a
 * policy with its own filter copies, and isMeasureUsed checks all three filters for a measure.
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

public class BlockingContactPolicy extends PersistantModel implements Serializable, ICopyable, INameable, ISelectable, IContactPolicy
{
   private static final long serialVersionUID = 1L;

   private boolean selected;
   private boolean prepopulated;
   /**
    * Defaults to 0 and is only stored and copied in this class.
    */
   private int prepopulatedContactPolicyId;
   private String name;
   private ContactPolicyTargetType targetType;
   private boolean timeBasedPolicy;
   private TimePeriod startPeriod;
   private TimePeriod endPeriod;
   /**
    * Held as text and defaulting to ""; this class never parses it.
    */
   private String numberBlockingPeriods;
   /**
    * These three strings are what the get...Value methods return for prepopulated policies; they
    * start as "", so a fresh prepopulated policy yields empty text rather than null.
    */
   private String customerFilterString;
   private String blockingCommunicationFilterAString;
   private String blockingCommunicationFilterBString;
   private boolean applyCustomerFilter;
   private boolean applyBlockingCommunicationFilter;
   
   /**
    * Left null until a getter first asks for it; read the filters through the getters rather than
    * the fields so that code never sees null.
    */
   private MeasureFilter customerFilter;
   private MeasureFilter blockingCommunicationFilterA;
   private MeasureFilter blockingCommunicationFilterB;

   /**
    * A new policy starts selected, targets CUSTOMER, is not time based, has both apply flags on
    * and has all strings empty; the periods and filters stay null.
    */
   public BlockingContactPolicy()
   {
      selected = true;
      name = "";
      targetType = ContactPolicyTargetType.CUSTOMER;      
      timeBasedPolicy = false;
      numberBlockingPeriods = "";      
      customerFilterString = "";
      blockingCommunicationFilterAString = "";
      blockingCommunicationFilterBString = "";
      
      applyCustomerFilter = true;
      applyBlockingCommunicationFilter = true;
   }
    
   /**
    * The copy keeps the same id. The periods and target type are shared by reference, while each
    * filter gets its own object through MeasureFilter.copy.
    */
   public Object copy()
   {
      BlockingContactPolicy copy = new BlockingContactPolicy();
      copy.setId(getId());
      copy.selected = selected;
      copy.prepopulated = prepopulated;
      copy.prepopulatedContactPolicyId = prepopulatedContactPolicyId;
      copy.name = name;
      copy.targetType = targetType;      
      copy.timeBasedPolicy  = timeBasedPolicy;            
      copy.startPeriod = startPeriod;
      copy.endPeriod = endPeriod;
      copy.numberBlockingPeriods = numberBlockingPeriods;      
      copy.customerFilterString = customerFilterString;
      copy.blockingCommunicationFilterAString = blockingCommunicationFilterAString;
      copy.blockingCommunicationFilterBString = blockingCommunicationFilterBString;
      
      copy.applyCustomerFilter = applyCustomerFilter;
      copy.applyBlockingCommunicationFilter = applyBlockingCommunicationFilter;
      
      // Going through the getters means that a source whose filter is still null first gets an
      // empty MeasureFilter created on it, so copying can change the source.
      copy.customerFilter = (MeasureFilter) getCustomerFilter().copy();
      copy.blockingCommunicationFilterA = (MeasureFilter) getBlockingCommunicationFilterA().copy();
      copy.blockingCommunicationFilterB = (MeasureFilter) getBlockingCommunicationFilterB().copy();
      
      return copy;
   }
   
   public boolean isApplyBlockingCommunicationFilter()
   {
      return applyBlockingCommunicationFilter;
   }
   
   public void setApplyBlockingCommunicationFilter(boolean applyCommunicationFilter)
   {
      this.applyBlockingCommunicationFilter = applyCommunicationFilter;
   }
   
   public boolean isApplyCustomerFilter()
   {
      return applyCustomerFilter;
   }
   
   public void setApplyCustomerFilter(boolean applyCustomerFilter)
   {
      this.applyCustomerFilter = applyCustomerFilter;
   }
      
   /**
    * Creates an empty filter on the first call and returns that same object afterwards; setting
    * null makes the next call create a fresh one.
    */
   public MeasureFilter getBlockingCommunicationFilterA()
   {
      if (blockingCommunicationFilterA == null)
         blockingCommunicationFilterA = new MeasureFilter();
      return blockingCommunicationFilterA;
   }

   public void setBlockingCommunicationFilterA(MeasureFilter communicationFilter)
   {
      this.blockingCommunicationFilterA = communicationFilter;
   }
   
   public MeasureFilter getBlockingCommunicationFilterB()
   {
      if (blockingCommunicationFilterB == null)
         blockingCommunicationFilterB = new MeasureFilter();
      return blockingCommunicationFilterB;
   }

   public void setBlockingCommunicationFilterB(MeasureFilter communicationFilter)
   {
      this.blockingCommunicationFilterB = communicationFilter;
   }
   
   public String getBlockingCommunicationFilterAString()
   {
      return blockingCommunicationFilterAString;
   }
   public void setBlockingCommunicationFilterAString(String communicationFilterString)
   {
      this.blockingCommunicationFilterAString = communicationFilterString;
   }
   
   public String getBlockingCommunicationFilterBString()
   {
      return blockingCommunicationFilterBString;
   }
   public void setBlockingCommunicationFilterBString(String communicationFilterString)
   {
      this.blockingCommunicationFilterBString = communicationFilterString;
   }

   public MeasureFilter getCustomerFilter()
   {
      if (this.customerFilter == null)
         this.customerFilter = new MeasureFilter();
      return customerFilter;
   }

   public void setCustomerFilter(MeasureFilter customerFilter)
   {
      this.customerFilter = customerFilter;
   }
   
   public String getCustomerFilterString()
   {
      return customerFilterString;
   }
   public void setCustomerFilterString(String customerFilterString)
   {
      this.customerFilterString = customerFilterString;
   }
   
   public TimePeriod getEndPeriod()
   {
      return endPeriod;
   }

   public void setEndPeriod(TimePeriod endPeriod)
   {
      this.endPeriod = endPeriod;
   }

   public String getName()
   {
      return name;
   }

   public void setName(String name)
   {
      this.name = name;
   }

   public String getNumberBlockingPeriods()
   {
      return numberBlockingPeriods;
   }

   public void setNumberBlockingPeriods(String numberRollingPeriods)
   {
      this.numberBlockingPeriods = numberRollingPeriods;
   }

   public boolean isPrepopulated()
   {
      return prepopulated;
   }

   public void setPrepopulated(boolean prepopulated)
   {
      this.prepopulated = prepopulated;
   }

   public int getPrepopulatedContactPolicyId()
   {
      return prepopulatedContactPolicyId;
   }

   public void setPrepopulatedContactPolicyId(int prepopulatedContactPolicyId)
   {
      this.prepopulatedContactPolicyId = prepopulatedContactPolicyId;
   }

   public boolean isSelected()
   {
      return selected;
   }

   public void setSelected(boolean selected)
   {
      this.selected = selected;
   }

   public TimePeriod getStartPeriod()
   {
      return startPeriod;
   }

   public void setStartPeriod(TimePeriod startPeriod)
   {
      this.startPeriod = startPeriod;
   }

   public boolean isTimeBasedPolicy()
   {
      return timeBasedPolicy;
   }

   public void setTimeBasedPolicy(boolean timeBasedPolicy)
   {
      this.timeBasedPolicy = timeBasedPolicy;
   }

   /**
    * For a prepopulated policy the stored string is returned and the filter object is not touched;
    * otherwise the filter is created if needed and its value is returned. The A and B variants
    * below follow the same rule.
    */
   public String getCustomerFilterValue()
   {
      return isPrepopulated() ?  getCustomerFilterString() : getCustomerFilter().getValue(); 
   }
   
   public String getBlockingCommunicationFilterAValue()
   {
      return isPrepopulated() ?  getBlockingCommunicationFilterAString() : getBlockingCommunicationFilterA().getValue(); 
   }   
   
   public String getBlockingCommunicationFilterBValue()
   {
       return isPrepopulated() ? getBlockingCommunicationFilterBString() : getBlockingCommunicationFilterB().getValue();
   }

   
   /**
    * Returns "" when no period is set, so callers get text rather than null.
    */
   public String getStartPeriodName()
   {
      return startPeriod != null ? startPeriod.getName() : "";
   }
   
   public String getEndPeriodName()
   {
      return endPeriod != null ? endPeriod.getName() : "";
   }
   
   /**
    * Checks the customer filter, then A, then B, and stops at the first filter whose rules use the
    * measure; any missing filter is created empty along the way. Unlike Constraint, no measure
    * fields are compared here.
    */
   public boolean isMeasureUsed(IMeasure measure)
   {
      boolean used = getCustomerFilter().isMeasureUsedInRules(measure) ||      
             getBlockingCommunicationFilterA().isMeasureUsedInRules(measure) || 
             getBlockingCommunicationFilterB().isMeasureUsedInRules(measure); 
      return used;
   }

   public ContactPolicyTargetType getTargetType()
   {
      return targetType;
   }

   public void setTargetType(ContactPolicyTargetType targetType)
   {
      this.targetType = targetType;
   }

}
