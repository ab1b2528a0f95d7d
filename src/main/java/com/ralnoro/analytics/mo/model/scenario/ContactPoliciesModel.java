/*
 * Holds a scenario's contact policies, a separate list of removed ones and a selection flag, in
 * the same shape as the blocking and constraint models. Entries are read back whole or split by
 * each ContactPolicy's prepopulated flag. isDirty reports whether any entry is dirty, and resetIds
 * sets every entry id to -1. Every element of entries must be a ContactPolicy, because each
 * traversal casts it.
 */
package com.ralnoro.analytics.mo.model.scenario;

import com.ralnoro.analytics.mo.model.IDirtyState;
import com.ralnoro.analytics.mo.model.ISelectable;

import java.io.Serializable;
import java.util.ArrayList;

public class ContactPoliciesModel implements IDirtyState, Serializable, ISelectable
{
   private static final long serialVersionUID = 1L;

   private boolean selected;
   private boolean selectedStatusDirty;
   private ArrayList entries;
   /**
    * Kept apart from entries; this class never moves items into it.
    */
   private ArrayList deletedEntries;
   
   public ContactPoliciesModel()
   {
      selected = true;
      entries = new ArrayList();
      deletedEntries = new ArrayList();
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
   
   /**
    * Builds a new list on each call with the same objects in entry order. Together with
    * getNonPrepopulatedContactPolicies it covers every entry exactly once.
    */
   public ArrayList getPrepopulatedContactPolicies()
   {
      ArrayList prepopulatedContactPolicies = new ArrayList();
      for (int i = 0; i < entries.size(); i++)
      {
         ContactPolicy contactPolicy = (ContactPolicy)entries.get(i);
         if (contactPolicy.isPrepopulated())
            prepopulatedContactPolicies.add(contactPolicy);
      }   
      return prepopulatedContactPolicies;
   }
   
   public ArrayList getNonPrepopulatedContactPolicies()
   {
      ArrayList nonPrepopulatedContactPolicies = new ArrayList();
      for (int i = 0; i < entries.size(); i++)
      {
         ContactPolicy contactPolicy = (ContactPolicy)entries.get(i);
         if (!contactPolicy.isPrepopulated())
            nonPrepopulatedContactPolicies.add(contactPolicy);
      }   
      return nonPrepopulatedContactPolicies;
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
   
   public void resetIds()
   {
      for (int i = 0; i < getEntries().size(); i++)
      {
         ContactPolicy contactPolicy = (ContactPolicy)entries.get(i);
         contactPolicy.setId(-1);
      }
   }

   /**
    * Returns true at the first dirty entry and false for an empty list; selectedStatusDirty is not
    * consulted.
    */
   public boolean isDirty()
   {
      boolean isDirty = false;
      for (int i = 0; i < getEntries().size(); i++)
      {
         ContactPolicy contactPolicy = (ContactPolicy)getEntries().get(i);
         if (contactPolicy.isDirty())
         {
            isDirty = true;
            break;
         }   
      }      
      return isDirty;
   }

   /**
    * Dirty state is derived from the entries, so the argument is ignored.
    */
   public void setDirty(boolean dirty)
   {
   }
}
