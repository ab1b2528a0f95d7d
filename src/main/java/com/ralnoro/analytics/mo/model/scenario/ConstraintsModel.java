/*
 * Holds a scenario's constraints, a list of removed ones and a selection flag. Besides the list
 * handling it shares with the contact policy models, it answers whether the scenario is
 * constrained at all or by an aggregate constraint. It does this by combining its own selection
 * with each entry's selection and scope. It can also mark entries infeasible from an array of ids.
 * Every element of entries must be a Constraint.
 */
package com.ralnoro.analytics.mo.model.scenario;

import com.ralnoro.analytics.mo.model.IDirtyState;
import com.ralnoro.analytics.mo.model.ISelectable;

import java.io.Serializable;
import java.util.ArrayList;

public class ConstraintsModel implements IDirtyState, Serializable, ISelectable
{
   private static final long serialVersionUID = 1L;

   private boolean selected;
   private boolean selectedStatusDirty;
   private ArrayList entries;
   private ArrayList deletedEntries;
   
   public ConstraintsModel()
   {
      selected = true;
      entries = new ArrayList();
      deletedEntries = new ArrayList();
   }
   
   /**
    * True only when this model is selected and at least one entry is selected. For example, a
    * selected model with entries [unselected, selected] gives true, while an unselected model
    * gives false whatever its entries.
    */
   public boolean isConstrained()
   {
      boolean constrained = isSelected() && containsActiveConstraints();
      return constrained;
   }
   
   public boolean isConstrainedByAggregateConstraint()
   {
      boolean constrained = isSelected() && containsActiveAggregateConstraints();
      return constrained;
   }
   
   /**
    * Stops at the first selected entry; an empty list gives false.
    */
   public boolean containsActiveConstraints()
   {
      boolean containsActiveConstraints = false;
      for (int i = 0; i < getEntries().size(); i++)
      {
         Constraint constraint = (Constraint)getEntries().get(i);
         if (constraint.isSelected())
         {
            containsActiveConstraints = true;
            break;
         }
      }
      return containsActiveConstraints;
   }

   public boolean containsActiveAggregateConstraints()
   {
      boolean containsActiveAggregateConstraints = false;
      for (int i = 0; i < getEntries().size(); i++)
      {
         Constraint constraint = (Constraint)getEntries().get(i);
         // Selection is tested first, so getConstraintScope is only called for selected entries,
         // and for those it must not return null.
         if (constraint.isSelected() && constraint.getConstraintScope().isAggregate())
         {
            containsActiveAggregateConstraints = true;
            break;
         }
      }
      return containsActiveAggregateConstraints;
   }

   public ArrayList getDeletedEntries()
   {
      return deletedEntries;
   }

   public void setDeletedEntries(ArrayList deletedEntries)
   {
      this.deletedEntries = deletedEntries;
   }

   public ArrayList getEntries()
   {
      return entries;
   }
   
   public ArrayList getPrepopulatedConstraints()
   {
      ArrayList prepopulatedConstraints = new ArrayList();
      for (int i = 0; i < entries.size(); i++)
      {
         Constraint constraint = (Constraint)entries.get(i);
         if (constraint.isPrepopulated())
            prepopulatedConstraints.add(constraint);
      }   
      return prepopulatedConstraints;
   }
   
   public ArrayList getNonPrepopulatedConstraints()
   {
      ArrayList nonPrepopulatedConstraints = new ArrayList();
      for (int i = 0; i < entries.size(); i++)
      {
         Constraint constraint = (Constraint)entries.get(i);
         if (!constraint.isPrepopulated())
            nonPrepopulatedConstraints.add(constraint);
      }   
      return nonPrepopulatedConstraints;
   }

   public void setEntries(ArrayList entries)
   {
      this.entries = entries;
   }

   public boolean isSelected()
   {
      return selected;
   }

   public void setSelected(boolean selected)
   {
      this.selected = selected;
   }

   public boolean isSelectedStatusDirty()
   {
      return selectedStatusDirty;
   }

   public void setSelectedStatusDirty(boolean selectedStatusDirty)
   {
      this.selectedStatusDirty = selectedStatusDirty;
   }
   
   /**
    * Overwrites every entry's id with -1, so until ids are set again
    * setConstraintsWithIdsInfeasible can match entries only on -1.
    */
   public void resetIds()
   {
      for (int i = 0; i < getEntries().size(); i++)
      {
         Constraint constraint = (Constraint)getEntries().get(i);
         constraint.setId(-1);
      }
   }

   public boolean isDirty()
   {
      boolean isDirty = false;
      for (int i = 0; i < getEntries().size(); i++)
      {
         Constraint constraint = (Constraint)getEntries().get(i);
         if (constraint.isDirty())
         {
            isDirty = true;
            break;
         }   
      }      
      return isDirty;
   }

   public void setDirty(boolean dirty)
   {
   }
   
   /**
    * Marks each entry whose id appears in the array. It only ever sets the flag to true, so flags
    * from an earlier call remain, and a null or empty array does nothing. For example, ids {5, 9}
    * with entries of ids 3, 5 and 7 marks only the entry with id 5.
    */
   public void setConstraintsWithIdsInfeasible(int[] infeasibleConstraintIds)
   {
      if (infeasibleConstraintIds != null && infeasibleConstraintIds.length > 0)
      {
         for (int i = 0; i < getEntries().size(); i++)
         {
            Constraint constraint = (Constraint)getEntries().get(i);
            for (int j = 0; j < infeasibleConstraintIds.length; j++)
            {
               if (constraint.getId() == infeasibleConstraintIds[j])
               {
                  constraint.setInfeasible(true);
                  // Leaves the inner loop once this entry matches, so duplicate ids in the array
                  // change nothing.
                  break;
               }
            }   
         }
      }
   }
}
