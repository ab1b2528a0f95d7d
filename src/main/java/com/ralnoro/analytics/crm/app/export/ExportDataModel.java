/*
 * Holds the inputs for the export destination tree: data patterns, field info tags, an optional
 * campaign, communication and treatments, plus a bit mask of visible top-level nodes. The shorter
 * constructors delegate to the six-argument one, passing null for the missing objects and
 * DEFAULT_NODES for the mask. The list setters store the caller's list itself when it is non-null
 * and clear the held list when given null. Because the constructor starts each list empty, the
 * list getters never return null.
 */
package com.ralnoro.analytics.crm.app.export;

import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Model that stores the information needed to populate the export data destination tree.
 */
public class ExportDataModel
{
   /**
    * Each constant is a distinct bit, so they combine with |; DEFAULT_NODES sets all six, giving
    * 0x3F.
    */
   public static final int DATA_ITEMS_NODE = 0x01;
   public static final int CAMPAIGN_NODE = 0x02;
   public static final int COMMUNICATION_NODE = 0x04;
   public static final int CELL_NODE = 0x08;
   public static final int OPTIMIZATION_NODE = 0x10;
   public static final int PACKAGE_NODE = 0x20;
   public static final int DEFAULT_NODES = DATA_ITEMS_NODE | CAMPAIGN_NODE | COMMUNICATION_NODE | CELL_NODE | OPTIMIZATION_NODE | PACKAGE_NODE;
   
   private List _dataPatterns;
   private List _fieldInfoTags;
   private CampaignDefinitionDO _campDef;
   private CommunicationDefinitionDO _commDef;
   private List _treatments;
   
   /**
    * The constructors always overwrite this initial value.
    */
   private int _nodeMask = DEFAULT_NODES;
   
   public ExportDataModel(List dataPatterns, List fieldInfoTags)
   {
      this(dataPatterns, fieldInfoTags, DEFAULT_NODES);
   }
   
   public ExportDataModel(List dataPatterns, List fieldInfoTags, int nodeMask)
   {
      this(dataPatterns, fieldInfoTags, null, null, null, nodeMask);
   }
   
   public ExportDataModel(List dataPatterns, List fieldInfoTags, CampaignDefinitionDO campDef, CommunicationDefinitionDO commDef, List treatments)
   {
      this(dataPatterns, fieldInfoTags, campDef, commDef, treatments, DEFAULT_NODES);
   }
   
   public ExportDataModel(List dataPatterns, List fieldInfoTags, CampaignDefinitionDO campDef, CommunicationDefinitionDO commDef, List treatments, int nodeMask)
   {
      // Empty lists come first, so a null argument makes the setters clear a fresh list rather
      // than dereference null.
      _dataPatterns = new ArrayList();
      _fieldInfoTags = new ArrayList();
      _treatments = new ArrayList();
      
      setDataPatterns(dataPatterns);
      setFieldInfoTags(fieldInfoTags);
      setCampDef(campDef);
      setCommDef(commDef);
      setTreatments(treatments);
      _nodeMask = nodeMask;
   }
   
   /**
    * Sets or clears the given bits. Example: mask 0x3F with setNodeVisible(CELL_NODE, false)
    * becomes 0x37.
    */
   public void setNodeVisible(int node, boolean visible)
   {
      if(visible)
      {
         _nodeMask |= node;
      }
      else
      {
         _nodeMask &= ~node;
      }
   }
   
   public boolean isNodeVisible(int node)
   {
      // Every bit of node must be set, so CAMPAIGN_NODE | CELL_NODE is true only when both are
      // visible, and 0 is always true.
      return (_nodeMask & node) == node;
   }
   
   public void setNodeMask(int nodeMask)
   {
      _nodeMask = nodeMask;
   }
   
   public List getDataPatterns()
   {
      return _dataPatterns;
   }
   
   public void setDataPatterns(List dataPatterns)
   {
      if(dataPatterns != null)
      {
         _dataPatterns = dataPatterns;
      }
      else
      {
         // Clearing empties whichever list is held, which can be one a caller passed in earlier.
         _dataPatterns.clear();
      }
   }
   
   public List getFieldInfoTags()
   {
      return _fieldInfoTags;
   }
   
   public void setFieldInfoTags(List fieldInfoTags)
   {
      if(fieldInfoTags != null)
      {
         _fieldInfoTags = fieldInfoTags;
         
         // Sort tags.
         Collections.sort(_fieldInfoTags, new TagComparator());
      }
      else
      {
         _fieldInfoTags.clear();
      }
   }
   
   public CampaignDefinitionDO getCampDef()
   {
      return _campDef;
   }
   
   public void setCampDef(CampaignDefinitionDO campDef)
   {
      _campDef = campDef;
   }
   
   public CommunicationDefinitionDO getCommDef()
   {
      return _commDef;
   }
   
   public void setCommDef(CommunicationDefinitionDO commDef)
   {
      _commDef = commDef;
   }
   
   public List getTreatments()
   {
      return _treatments;
   }
   
   public void setTreatments(List treatments)
   {
      if (treatments != null)
      {
         _treatments = treatments;
      }
      else
      {
         _treatments.clear();
      }
   }
   
   private class TagComparator implements Comparator
   {
      /**
       * Both arguments are cast to FieldInfoTagDO, so the tag list must hold only tags.
       */
      public int compare(Object o1, Object o2)
      {
         FieldInfoTagDO t1 = (FieldInfoTagDO)o1;
         FieldInfoTagDO t2 = (FieldInfoTagDO)o2;
         return AppUtil.compareStrings(t1.getName(), t2.getName());
      }
   }
}
