package com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SilkGraphicView extends GraphView
{
   private static final long serialVersionUID = 16448L;

   private boolean _useGrid;
   private VariableList _yAxisVariables;
   /**
    * Kept apart from the map: setting the map does not change this flag.
    */
   private boolean _hasMatureAndImmatureVars = false;
   /**
    * Maps an actual var name to a list holding the mature var name at index 0 and the immature one
    * at index 1. Every lookup below relies on each list having both entries.
    */
   private Map _matureAndImmatureVarsMap;
   private String _defaultRoleVarName;
   private boolean _allowMultipleGraphs;
   private boolean _copyLineAndMarkerAttributes;
   private String _chartType;
   /**
    * Defaults to false, so data is shown unsorted unless this is set.
    */
   private boolean _applySortOrder = false;

   /**
    * A list of axis variables with a role
    */
   public static final class VariableList extends ArrayList
   {
      private static final long serialVersionUID = 16448L;

      private String _role;

      public VariableList(String role)
      {
         _role = role;
      }

      public String getRole()
      {
         return _role;
      }
   }

   /**
    * Creates the view without map data ids.
    */
   public SilkGraphicView(ID xmlViewId, ID xmlDataId)
   {
      // Passes null for both map data ids.
      this(xmlViewId, xmlDataId, null, null);
   }
   
   /**
    * Creates the view with the map data ids, for map charts.
    */
   public SilkGraphicView(ID xmlViewId, ID xmlDataId, ID xmlMapDataId, ID mapDataCacheId)
   {
      super(xmlViewId, xmlDataId, xmlMapDataId, mapDataCacheId);
   }   

   public Object clone()
   {
      SilkGraphicView clone = (SilkGraphicView) super.clone();
      return clone;
   }

   public boolean useGrid()
   {
      return _useGrid;
   }

   public void setUseGrid(boolean useGrid)
   {
      _useGrid = useGrid;
   }

   /**
    * Never null. When unset, returns a new empty list with a null role, so adding to that list
    * does not change this view.
    */
   public VariableList getYAxisVariables()
   {
      if (_yAxisVariables != null)
      {
         return _yAxisVariables;
      }
      else
      {
         return new VariableList(null);
      }
   }

   public void setYAxisVariables(VariableList yAxisVariables)
   {
      _yAxisVariables = yAxisVariables;
   }

   /**
    * Sets whether the view has mature and immature vars
    * 
    * @param hasMatureAndImmatureVars
    */
   public void setHasMatureImmatureVars(boolean hasMatureAndImmatureVars)
   {
      _hasMatureAndImmatureVars = hasMatureAndImmatureVars;
   }

   /**
    * Sets the map from actual var name to its list of mature and immature var names
    * 
    * @param matureAndImmatureVarsMap
    */
   public void setMatureImmatureVars(Map matureAndImmatureVarsMap)
   {
      _matureAndImmatureVarsMap = matureAndImmatureVarsMap;
   }

   /**
    * Returns whether the view has mature and immature vars
    * 
    * @returns hasMatureAndImmatureVars
    */
   public boolean hasMatureImmatureVars()
   {
      return _hasMatureAndImmatureVars;
   }

   /**
    * Gets the mature var name associated with the actual var name.
    * 
    * @param actualVarName
    * @returns matureVarName
    */
   public String getMatureVarName(String actualVarName)
   {
      // Index 0 of the mapped list is the mature name.
      String ret = getVarName(actualVarName, 0);
      return ret;
   }

   /**
    * Gets the immature var name associated with the actual var name.
    * 
    * @param actualVarName
    * @returns immatureVarName
    */
   public String getImmatureVarName(String actualVarName)
   {
      // Index 1 of the mapped list is the immature name.
      String ret = getVarName(actualVarName, 1);
      return ret;
   }

   /**
    * Gets the actual var name associated with the mature or immature var name.
    * 
    * @param matureOrImmatureVarName
    * @returns actualVarName
    */
   public String getActualVarName(String matureOrImmatureVarName)
   {
      // Reverse lookup that scans every entry and compares ignoring case. Returns null when no map
      // is set or nothing matches. If several entries match, the first one in the map's iteration
      // order wins.
      String ret = null;

      if (_matureAndImmatureVarsMap != null)
      {
         // Iterates through the map and returns the actual var name if either the
         // mature or immature var name in the entryset matches the matureOrImmatureVarName
         Set entries = _matureAndImmatureVarsMap.entrySet();
         Iterator iterator = entries.iterator();
         while (iterator.hasNext())
         {
            Map.Entry entry = (Map.Entry)iterator.next();
            String varName = (String)entry.getKey();
            List matImmatVars = (List)entry.getValue();
            String matureVarName = (String)matImmatVars.get(0);
            String immatureVarName = (String)matImmatVars.get(1);

            if ((matureVarName.equalsIgnoreCase(matureOrImmatureVarName))
                  || (immatureVarName.equalsIgnoreCase(matureOrImmatureVarName)))
            {
               ret = varName;
               break;
            }
         }
      }
      return ret;
   }

   /**
    * Returns true if the param passed in is a matureVarName, false if not.
    * 
    * @param varName
    * @returns boolean isMature
    */
   public boolean isMature(String varName)
   {
      // False when no map is set. Once a map is set, varName must not be null, because it is the
      // receiver of the comparison.
      boolean isMature = false;

      if (_matureAndImmatureVarsMap != null)
      {
         // Iterates through the map and sets isMature to true if the matureVarName
         // of the var name matches the input string.
         Set entries = _matureAndImmatureVarsMap.entrySet();
         Iterator iterator = entries.iterator();
         while (iterator.hasNext())
         {
            Map.Entry entry = (Map.Entry)iterator.next();
            List matImmatVars = (List)entry.getValue();
            String matureVarName = (String)matImmatVars.get(0);

            if (varName.equalsIgnoreCase(matureVarName))
            {
               isMature = true;
               break;
            }
         }
      }
      return isMature;
   }

   /**
    * Returns true if the param passed in is a immatureVarName, false if not.
    * 
    * @param varName
    * @returns boolean isImmature
    */
   public boolean isImmature(String varName)
   {
      // Checks index 1 of each list, ignoring case. False when no map is set. Once a map is set,
      // varName must not be null.
      boolean isMature = false;

      if (_matureAndImmatureVarsMap != null)
      {
         // Iterates through the map and returns true if the immatureVarName
         // of the var name matches the input string.
         Set entries = _matureAndImmatureVarsMap.entrySet();
         Iterator iterator = entries.iterator();
         while (iterator.hasNext())
         {
            Map.Entry entry = (Map.Entry)iterator.next();
            List matImmatVars = (List)entry.getValue();
            String immatureVarName = (String)matImmatVars.get(1);

            if (varName.equalsIgnoreCase(immatureVarName))
            {
               isMature = true;
               break;
            }
         }
      }
      return isMature;
   }

   /**
    * Private method that is called by getMatureVarName and getImmatureVarName for obtaining the respective var names.
    */
   private String getVarName(String actualVarName, int index)
   {
      String varName = null;

      if (_matureAndImmatureVarsMap != null)
      {
         // Unlike the reverse lookups, this one is exact-case. Once a map is set, actualVarName
         // must be one of its keys, or the get below throws NullPointerException.
         List matImmatVars = (List)_matureAndImmatureVarsMap.get(actualVarName);
         varName = (String)matImmatVars.get(index);
      }

      return varName;
   }

   /**
    * Sets the default variable to display in the rolePanels for the graph.
    */
   public void setDefaultRoleVarName(String actualVar)
   {
      _defaultRoleVarName = actualVar;
   }

   public String getDefaultRoleVarName()
   {
      return _defaultRoleVarName;
   }

   /**
    * Determines if multiple graphs are allowed on the chart
    */
   public void setAllowMultipleGraphs(boolean allowMultipleGraphs)
   {
      _allowMultipleGraphs = allowMultipleGraphs;
   }

   public boolean allowMultipleGraphs()
   {
      return _allowMultipleGraphs;
   }

   /**
    * Sets whether line and marker attributes should be copied from the previous chart
    */
   public void setCopyLineAndMarkerAttributes(boolean copy)
   {
      _copyLineAndMarkerAttributes = copy;
   }

   public boolean copyLineAndMarkerAttributes()
   {
      return _copyLineAndMarkerAttributes;
   }

   /**
    * Returns the chart type for this view
    */
   public String getChartType()
   {
      return _chartType;
   }

   /**
    * Sets the chart type for this view
    */
   public void setChartType(String chartType)
   {
      _chartType = chartType;
   }

   /**
    * Sets whether the data should be sorted before displaying the chart or not.
    * True if data will be sorted, false otherwise. 
    */
   public void setApplySortOrder(boolean applySortOrder)
   {
      _applySortOrder = applySortOrder;
   }   
   
   public boolean getApplySortOrder()
   {
      return _applySortOrder;
   }
   
}
