package com.ralnoro.analytics.mo.model.scenario;

import com.ralnoro.analytics.mo.model.IDirtyState;
import com.ralnoro.analytics.mo.model.ISelectable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The SuppressionRulesModel class contains the suppression rules 
 */
public class SuppressionRulesModel implements IDirtyState, Serializable, ISelectable
{
	private static final long serialVersionUID = 1L;
	private boolean selected = true;
	private boolean selectedStatusDirty = false;

	/**
	 * These are raw lists. Every element of entries is cast to SuppressionRule, so only
	 * SuppressionRule objects may be added.
	 */
	private ArrayList entries = new ArrayList();//list of SuppressionRule
	private ArrayList deletedEntries = new ArrayList();//list of deleted SuppressionRules
	/**
	 * This method gets the value of selected for this SuppressionRulesModel
	 *
	 * @return This returns the value of selected for this SuppressionRulesModel
	 */
	public boolean isSelected()
	{
		return selected;
	}

	/**
	 * This method sets the value of selected for this SuppressionRulesModel
	 *
	 * @param selected The value of selected for this SuppressionRulesModel
	 */
	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	/**
	 * This method gets the value of selectedStatusDirty for this SuppressionRulesModel
	 *
	 * @return This returns the value of selectedStatusDirty
	 */
	public boolean isSelectedStatusDirty()
	{
		return selectedStatusDirty;
	}

	/**
	 * This method sets the value of selectedStatusDirty for this SuppressionRulesModel
	 *
	 * @param selectedStatusDirty The value of selectedStatusDirty for this SuppressionRulesModel
	 */
	public void setSelectedStatusDirty(boolean selectedStatusDirty)
	{
		this.selectedStatusDirty = selectedStatusDirty;
	}

	/**
	 * Returns the live list, so callers that add or remove rules change this model directly.
	 */
	public ArrayList getEntries() {
		return entries;
	}

	public void setEntries(ArrayList suppressionRules) {
		this.entries = suppressionRules;
	}

	public ArrayList getDeletedEntries() {
		return deletedEntries;
	}

	public void setDeletedEntries(ArrayList deletedEntries) {
		this.deletedEntries = deletedEntries;
	}
	
	/**
	 * This method resets the Ids of all the entries in the model
	 */
	public void resetIds()
	{
        // Marks every current entry with id -1. Rules in deletedEntries keep their ids.
        for (int i = 0; i < getEntries().size(); i++)
        {
            SuppressionRule rule = (SuppressionRule)getEntries().get(i);
            rule.setId(-1);
        }
	}
	
	/**
	 * True as soon as one entry is dirty, so an empty model is never dirty. The selected flag,
	 * selectedStatusDirty and the deleted entries do not affect the result.
	 */
	public boolean isDirty()
	{
		boolean isDirty = false;
        for (int i = 0; i < getEntries().size(); i++)
        {
            SuppressionRule rule = (SuppressionRule)getEntries().get(i);
            if (rule.isDirty())
            {
            	isDirty = true;
            	break;
            }
        }
        return isDirty;

	}
	public void setDirty(boolean dirty) {
		
	}
}
