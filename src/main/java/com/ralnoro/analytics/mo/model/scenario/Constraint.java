/*
 * Describes one constraint: a name, type, limit operator and limit, scope, computation type, up to
 * two measures with their names, and a customer and a communication filter. As with blocking
 * policies, each filter has a lazily created MeasureFilter form and a string form, and the
 * get...Value methods choose between them by the prepopulated flag. copy builds a constraint with
 * the same id and copied filters, and isMeasureUsed checks both measures by name and then both
 * filters. The infeasible flag is set from outside, for example by
 * ConstraintsModel.setConstraintsWithIdsInfeasible.
 */
package com.ralnoro.analytics.mo.model.scenario;

import com.ralnoro.analytics.mo.model.ICopyable;
import com.ralnoro.analytics.mo.model.INameable;
import com.ralnoro.analytics.mo.model.ISelectable;
import com.ralnoro.analytics.mo.model.PersistantModel;
import com.ralnoro.analytics.mo.model.measure.IMeasure;
import com.ralnoro.analytics.mo.model.measure.Measure;
import com.ralnoro.analytics.mo.model.measure.MeasureFilter;

import java.io.Serializable;

public class Constraint extends PersistantModel implements Serializable, ICopyable, INameable, ISelectable
{
   private static final long serialVersionUID = 1L;

   private boolean selected;
   private boolean prepopulated;
   /**
    * Defaults to 0 and is only stored and copied in this class.
    */
   private int prepoulatedConstraintId;
   /**
    * This class never sets it on its own. ConstraintsModel only sets it to true, and copy does not
    * carry it over, so a copy starts with it false.
    */
   private boolean infeasible;
   private boolean includeInSensitivityAnalysis;

   
   private String name;
   private ConstraintType type;
   private ConstraintLimitOperator operator;
   /**
    * Held as text and empty by default; this class never parses it.
    */
   private String limit;
   private ConstraintScope constraintScope;
   private ConstraintComputationType computationType;
   private Measure measure1;
   private Measure measure2;
   /**
    * Stored separately from the Measure objects, and this class does not keep the names in step
    * with them.
    */
   private String measure1Name;
   private String measure2Name;
   private boolean applyCustomerFilter;
   private boolean applyCommunicationFilter;
   private MeasureFilter customerFilter;
   private MeasureFilter communicationFilter;
   private String customerFilterString;
   private String communicationFilterString;
   
   /**
    * A new constraint starts selected, as a MISCELLANEOUS type with AT_MOST, AGGREGATE scope,
    * NUMBER_OF_OFFERS computation, an empty limit and both apply flags on. The measures and
    * filters stay null.
    */
   public Constraint()
   {
      selected = true;
      name = "";
      type = ConstraintType.MISCELLANEOUS;      
      operator = ConstraintLimitOperator.AT_MOST;
      limit ="";
      constraintScope = ConstraintScope.AGGREGATE;
      computationType = ConstraintComputationType.NUMBER_OF_OFFERS;
      customerFilterString = "";
      communicationFilterString = "";
      
      applyCustomerFilter = true;
      applyCommunicationFilter = true;
   }

   /**
    * The copy keeps the id but not the infeasible flag. The measures and enum values are shared by
    * reference, the limit becomes a distinct String of equal value, and each filter gets its own
    * object through MeasureFilter.copy.
    */
   public Object copy()
   {
      Constraint copy = new Constraint();
      copy.setId(getId());
      copy.selected = selected;
      copy.prepopulated = prepopulated;
      copy.prepoulatedConstraintId = prepoulatedConstraintId;
      copy.includeInSensitivityAnalysis = includeInSensitivityAnalysis;
      
      copy.name = name;
      copy.type = type;      
      copy.operator = operator;            
      copy.limit = new String(limit);
      copy.constraintScope = constraintScope;
      copy.computationType = computationType;      
      copy.measure1 = measure1;
      copy.measure2 = measure2;      
      copy.measure1Name = measure1Name;
      copy.measure2Name = measure2Name;
      
      copy.applyCustomerFilter = applyCustomerFilter;
      copy.applyCommunicationFilter = applyCommunicationFilter;
      // The getters create empty filters on the source if they are missing, so copying can change
      // the source.
      copy.customerFilter = (MeasureFilter) getCustomerFilter().copy();
      copy.communicationFilter = (MeasureFilter) getCommunicationFilter().copy();
      copy.customerFilterString = customerFilterString;
      copy.communicationFilterString = communicationFilterString;

      return copy;
   }

   public MeasureFilter getCommunicationFilter()
   {
      if (communicationFilter == null)
         communicationFilter = new MeasureFilter();
      return communicationFilter;
   }

   public void setCommunicationFilter(MeasureFilter communicationFilter)
   {
      this.communicationFilter = communicationFilter;
   }

   public ConstraintComputationType getComputationType()
   {
      return computationType;
   }

   public void setComputationType(ConstraintComputationType computationType)
   {
      this.computationType = computationType;
   }

   public MeasureFilter getCustomerFilter()
   {
      if (customerFilter == null)
         customerFilter = new MeasureFilter();
      return customerFilter;
   }

   public void setCustomerFilter(MeasureFilter customerFilter)
   {
      this.customerFilter = customerFilter;
   }

   public String getLimit()
   {
      return limit;
   }

   public void setLimit(String limit)
   {
      this.limit = limit;
   }

   public Measure getMeasure1()
   {
      return measure1;
   }

   public void setMeasure1(Measure measure1)
   {
      this.measure1 = measure1;
   }

   public Measure getMeasure2()
   {
      return measure2;
   }

   public void setMeasure2(Measure measure2)
   {
      this.measure2 = measure2;
   }

   public String getName()
   {
      return name;
   }

   public void setName(String name)
   {
      this.name = name;
   }

   public ConstraintLimitOperator getOperator()
   {
      return operator;
   }

   public void setOperator(ConstraintLimitOperator operator)
   {
      this.operator = operator;
   }

   public boolean isSelected()
   {
      return selected;
   }

   public void setSelected(boolean selected)
   {
      this.selected = selected;
   }

   public ConstraintType getType()
   {
      return type;
   }

   public void setType(ConstraintType type)
   {
      this.type = type;
   }

   public boolean isPrepopulated()
   {
      return prepopulated;
   }

   public void setPrepopulated(boolean prepopulated)
   {
      this.prepopulated = prepopulated;
   }

   public int getPrepoulatedConstraintId()
   {
      return prepoulatedConstraintId;
   }

   public void setPrepoulatedConstraintId(int prepoulatedConstraintId)
   {
      this.prepoulatedConstraintId = prepoulatedConstraintId;
   }

   public String getCommunicationFilterString()
   {
      return communicationFilterString;
   }
   public void setCommunicationFilterString(String communicationFilterString)
   {
      this.communicationFilterString = communicationFilterString;
   }
   public String getCustomerFilterString()
   {
      return customerFilterString;
   }
   public void setCustomerFilterString(String customerFilterString)
   {
      this.customerFilterString = customerFilterString;
   }
   
   /**
    * For a prepopulated constraint the stored string is returned and the filter is not touched;
    * otherwise the filter is created if needed and its value is returned.
    */
   public String getCustomerFilterValue()
   {
      return isPrepopulated() ?  getCustomerFilterString() : getCustomerFilter().getValue(); 
   }   

   public String getCommunicationFilterValue()
   {
      return isPrepopulated() ? getCommunicationFilterString() : getCommunicationFilter().getValue();
   }

   public String getMeasure1Name()
   {
      return measure1Name;
   }

   public void setMeasure1Name(String measure1Name)
   {
      this.measure1Name = measure1Name;
   }

   public String getMeasure2Name()
   {
      return measure2Name;
   }

   public void setMeasure2Name(String measure2Name)
   {
      this.measure2Name = measure2Name;
   }   
   
   public boolean isApplyCommunicationFilter()
   {
      return applyCommunicationFilter;
   }

   public void setApplyCommunicationFilter(boolean applyCommunicationFilter)
   {
      this.applyCommunicationFilter = applyCommunicationFilter;
   }
   
   public boolean isApplyCustomerFilter()
   {
      return applyCustomerFilter;
   }
   
   public void setApplyCustomerFilter(boolean applyCustomerFilter)
   {
      this.applyCustomerFilter = applyCustomerFilter;
   }
   
   public boolean isInfeasible()
   {
      return infeasible;
   }
   
   public void setInfeasible(boolean infeasible)
   {
      this.infeasible = infeasible;
   }

   /**
    * Compares names, so a different Measure object with the same name counts as used. Because &&
    * binds tighter than ||, each measure is null-checked before its own comparison. For example,
    * with measure1 null and measure2 named "Revenue", a query for "Revenue" returns true without
    * looking at the filters. The filters are checked only when neither measure matches, and they
    * are created empty if absent.
    */
   public boolean isMeasureUsed(IMeasure measure)
   {
      boolean used = false;
      if (measure1 != null && measure1.getName().equals(measure.getName()) || 
            measure2 != null && measure2.getName().equals(measure.getName()))
         used = true;
         
      if (!used)
         used = getCustomerFilter().isMeasureUsedInRules(measure) || getCommunicationFilter().isMeasureUsedInRules(measure); 
      return used;
   }
   
   public boolean isIncludeInSensitivityAnalysis()
   {
      return includeInSensitivityAnalysis;
   }
   
   public void setIncludeInSensitivityAnalysis(boolean performSensitivityAnalysis)
   {
      this.includeInSensitivityAnalysis = performSensitivityAnalysis;
   }

   /**
    * ConstraintsModel calls isAggregate on this value for selected constraints, so it must not be
    * null there.
    */
   public ConstraintScope getConstraintScope()
   {
      return constraintScope;
   }

   public void setConstraintScope(ConstraintScope constraintScope)
   {
      this.constraintScope = constraintScope;
   }   
}
