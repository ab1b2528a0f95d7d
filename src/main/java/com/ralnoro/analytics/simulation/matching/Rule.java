package com.ralnoro.analytics.simulation.matching;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 *
 * A rule contains multiple rule entries It can also contain multiple sub rules
 */
public class Rule
{

   // The rule name
   private String _name;
   // The entries
   protected LinkedHashMap<String, RuleEntry> _entries;
   // The sub rules
   protected LinkedHashMap<String, Rule> _subRules;
   // The parent rule
   private Rule _parent;

   /*
    * Sets the name.
    */
   public void setName(String name)
   {
      _name = name;
   }

   public String getName()
   {
      return _name;
   }
   
   /**
    * Sets the parent rule
    * @param parent
    */
   protected void setParent(Rule parent) {
       _parent=parent;
   }
   /**
    * Gets the parent rule
    * @return The parent rule
    */
   public Rule getParent() {
       return _parent;
   }

   /*
    * Sets the rule entries. All original contents in the collection will be
    * overwritten.
    */
   public void setEntries(Collection<RuleEntry> entries)
   {
      // A null argument keeps the current entries; an empty collection clears them.
      if (entries == null) {
         return;
      }
      _entries = new LinkedHashMap<String, RuleEntry>();
      for (RuleEntry entry : entries) {
         addEntry(entry);
      }
   }

   public Collection<RuleEntry> getEntries()
   {
      if (_entries == null) {
         return null;
      }
      // Returns a copy in insertion order, or null if no entry was ever added, which is distinct
      // from an empty list.
      ArrayList<RuleEntry> entries = new ArrayList(_entries.values());
      return entries;
   }

   /*
    * Add an entry into the entry map. If an original entry with the same name
    * exists, it is replaced with the new one.
    */
   public void addEntry(RuleEntry entry)
   {
      if (_entries == null) {
         _entries = new LinkedHashMap<String, RuleEntry>();
      }
      // A second entry with the same name replaces the first but keeps the first's position in the
      // LinkedHashMap.
      _entries.put(entry.getName(), entry);
   }

   /*
    * Gets the entry by its name.
    */
   public RuleEntry getEntry(String name)
   {
      if (_entries == null) {
         return null;
      }
      return _entries.get(name);
   }

   /*
    * Adds the given sub rules to the existing ones.
    */
   public void setSubRules(Map<String, Rule> subRules)
   {
      // Merges into the existing sub rules; a null map throws NullPointerException.
      for (String subRuleName : subRules.keySet()) {
         addSubRule(subRules.get(subRuleName));
      }
   }

   public Map<String, Rule> getSubRules()
   {
      // Returns the live map, or null before any sub rule is added.
      return _subRules;
   }

   /*
    * Add a single sub rule
    */
   public void addSubRule(Rule subRule)
   {
      if (subRule == null) {
         return;
      }

      if (_subRules == null) {
         _subRules = new LinkedHashMap<String, Rule>();
      }

      // A sub rule is keyed by its name, so a later one with the same name replaces the earlier.
      _subRules.put(subRule.getName(), subRule);
      // The parent is always the rule this sub rule was last added to.
      subRule.setParent(this);
   }

   /*
    * Gets the sub rule by its name
    */
   public Rule getSubRule(String name)
   {
      if (_subRules == null) {
         return null;
      }
      return _subRules.get(name);
   }
   
   /**
    * Remove a sub rule
    * @param name The name of the sub rule to remove
    * @return returns the object of the sub rule that was removed, null if hasn't been found a sub rule with this name
    */
   public Rule removeSubRule(String name) {
       if (_subRules == null) {
          return null;
       }
       Rule subRule=_subRules.remove(name);
       // Clears the back link so a detached rule no longer reports this rule as parent.
       if (subRule!=null) subRule.setParent(null);
       return subRule;
   }
}
