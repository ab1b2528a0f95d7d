package com.ralnoro.analytics.mo.model.scenario;

import com.ralnoro.analytics.mo.model.ICopyable;
import com.ralnoro.analytics.mo.model.INameable;
import com.ralnoro.analytics.mo.model.ISelectable;
import com.ralnoro.analytics.mo.model.PersistantModel;
import com.ralnoro.analytics.mo.model.measure.IMeasure;
import com.ralnoro.analytics.mo.model.measure.MeasureFilter;

import java.io.Serializable;

/**
 * The SuppressionRule class represents a suppression rule and contains measure
 * filters to be used in filtering eligable customers and communications.
 */
public class SuppressionRule extends PersistantModel implements Serializable, ICopyable, INameable, ISelectable 
{	
	private static final long serialVersionUID = 1L;
	/**
	 * New rules start selected and with an empty name.
	 */
	private boolean selected = true;
	private String name = "";
	/**
	 * Both filters start non-null. Copy and isMeasureUsed call methods on them, so the setters
	 * must not be given null.
	 */
	private MeasureFilter customerFilter = new MeasureFilter();
	private MeasureFilter communicationFilter = new MeasureFilter();
	
	/**
	 * Creates a copy of this SuppressionRule and its child objects.
	 * @return A copy of this SuppressionRule.
	 */
    public Object copy()
    {
        SuppressionRule copy = new SuppressionRule();
        // The copy keeps this rule's id, so the copy and the original share the same id rather
        // than the copy getting a new one.
        copy.setId(this.getId());
        copy.name = name;
        copy.selected = selected;

    	// Filters are copied through their own copy methods, so editing the copy's filters leaves
    	// this rule's filters unchanged. The name String is shared, which is fine because Strings
    	// cannot change.
    	copy.customerFilter = (MeasureFilter) customerFilter.copy();
    	copy.communicationFilter = (MeasureFilter) communicationFilter.copy();
        return copy;
    }
    
	/**
	 * This method gets the value of communicationFilter
	 *
	 * @return This returns the value of communicationFilter
	 */
	public MeasureFilter getCommunicationFilter()
	{
		return communicationFilter;
	}
	
	
	/**
	 * This method sets the value of communicationFilter
	 *
	 * @param communicationFilter The value of communicationFilter
	 */
	public void setCommunicationFilter(MeasureFilter communicationFilter)
	{
		this.communicationFilter = communicationFilter;
	}
	
	
	/**
	 * This method gets the value of customerFilter
	 *
	 * @return This returns the value of customerFilter
	 */
	public MeasureFilter getCustomerFilter()
	{
		return customerFilter;
	}
	
	
	/**
	 * This method sets the value of customerFilter
	 *
	 * @param customerFilter The value of customerFilter
	 */
	public void setCustomerFilter(MeasureFilter customerFilter)
	{
		this.customerFilter = customerFilter;
	}

	/**
	 * Gets the name of this SuppresionRule
	 * @return The name of this SuppresionRule
	 */
	public String getName()
	{
		return name;
	}
	
	/**
	 * Sets the name of this SuppresionRule
	 * @param name A String representing the name of this SuppresionRule
	 */
	public void setName(String name)
	{
		this.name = name;
	}
	
	/**
	 * Gets the selected state of this SuppresionRule
	 * @return A boolean indicating the selected state of this SuppresionRule
	 */
    public boolean isSelected()
	{
		return selected;
	}

	/**
	 * Sets the selected state of this SuppresionRule.
	 * @param selected A boolean indicating the selected state of this SuppresionRule
	 */
	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	/**
	 * Gets a boolean indicating if the given  <code>IMeasure</code> is used 
	 * by this SuppresionRule.
	 * @return A boolean indicating if the given <code>IMeasure</code> is used 
	 * by this SuppresionRule.
	 */
	public boolean isMeasureUsed(IMeasure measure)
	{
		// True if either filter uses the measure. The communication filter is checked only when
		// the customer filter does not use it.
		return customerFilter.isMeasureUsedInRules(measure) || communicationFilter.isMeasureUsedInRules(measure);
	}
}
