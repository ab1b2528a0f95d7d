/*
 * Collects the units that belong to one by-group at one level of a hierarchy. Alongside them it
 * keeps the owning hierarchy, that level and the by-group's text, and it gives the facet a random
 * UUID when it is created. Units are appended with addUnit and read back as an array in insertion
 * order. toString reports the hierarchy name, the level's index key and the unit count.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.hierarchy;

import com.ralnoro.analytics.ets.tsx.hierarchy.Facet;
import com.ralnoro.analytics.ets.tsx.hierarchy.Hierarchy;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyException;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyLevel;
import com.ralnoro.analytics.ets.tsx.hierarchy.Unit;

import java.util.ArrayList;
import java.util.UUID;

import org.apache.log4j.Logger;

/**
 * Reference implementation of {@link Facet} that stores the units
 * in an ArrayList.
 */
public class FacetImpl implements Facet  {

   private ArrayList<UnitImpl> units = new ArrayList<UnitImpl>();
   private HierarchyImpl owner = null;
   private HierarchyLevelImpl level = null;
   private String byGroupAsString = null;
   private UUID uniqueID;
   private static final Logger logger = Logger.getLogger(FacetImpl.class);
   

   /**
    * The owner and level are cast to HierarchyImpl and HierarchyLevelImpl, so other
    * implementations fail here with ClassCastException. Each facet gets a fresh random UUID, so
    * two facets built from equal arguments still have different IDs.
    */
   public FacetImpl(Hierarchy owner,
                HierarchyLevel level,
                String byGroupAsString) {

      this.owner = (HierarchyImpl)owner;
      this.level = (HierarchyLevelImpl)level;
      this.byGroupAsString = byGroupAsString;
      this.uniqueID = UUID.randomUUID();
   }

   public Hierarchy getHierarchy() throws HierarchyException {
      return owner;
   }

   /*
    * (non-Javadoc)
    *
    * @see com.ralnoro.analytics.ets.tsx.hierarchy.Facet#getUnits()
    */
   public Unit[] getUnits() throws HierarchyException {
      // Returns a new array on each call; the UnitImpl objects in it are the ones held by this
      // facet.
      Unit [] uu = units.toArray(new UnitImpl[] {});
      return uu;
   }

   /**
    * Adds a unit to the facet being built.
    *
    * @param unit The unit to add
    */
   public void addUnit(Unit unit) throws HierarchyException {
       // The cast means only UnitImpl instances can be added, and no check is made for a unit that
       // is already present.
       units.add((UnitImpl)unit);
   }

   public HierarchyLevel getHierarchyLevel() throws HierarchyException {
      return level;
   }

   public String toString() {
      StringBuilder sb = new StringBuilder();
      // just print level and hierarchy basic info.
      try {
         sb.append("Facet from hierarchy: ").append(owner.getName()).append("\n");
         sb.append("\t level: ").append(level.getIndexKey());
         sb.append("\t units: ").append(units.size()).append("\n");
      } catch (HierarchyException e) {
         logger.warn(e.getMessage());
      }
      return sb.toString();
   }

   public UUID getUniqueID() throws HierarchyException {
      return uniqueID;
   }
}
