/*
 * Mirrors a DataPatternDO hierarchy as tree nodes. Each constructor walks the pattern's children,
 * wraps nested patterns in new DataPatternTreeNodes recursively and turns each VarInfoDO into a
 * leaf whose icon depends on the variable's type. The two constructors differ only in filtering.
 * The two-argument form drops variables whose valid subjects lack subjectId and passes subjectId
 * down, so the filter applies at every depth. Name, display name, tooltip and toString all return
 * the pattern's name.
 */
package com.ralnoro.analytics.crm.app.export;

import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;

import java.util.Iterator;

public class DataPatternTreeNode extends ExportTreeNode
{
   private DataPatternDO _dataPattern;
   
   /**
    * Constructor.
    * @param dataPattern Root data pattern represented by this node.
    * @param subjectId Only variables valid for this subject are added.
    */
   public DataPatternTreeNode(DataPatternDO dataPattern, String subjectId)
   {
      _dataPattern = dataPattern;

      // The node's user object is the pattern itself.
      setUserObject(_dataPattern);
      
      // Create child nodes.
      DataPatternDO dp;
      VarInfoDO varInfo;
      ExportTreeNode node;
      for(Iterator iter = _dataPattern.getChildren().iterator(); iter.hasNext();)
      {
         Object child = iter.next();
         if(child instanceof DataPatternDO)
         {
            dp = (DataPatternDO)child;
            // Nested patterns are always added, even when the filter removes all of their
            // variables, so an empty pattern node can appear.
            add(new DataPatternTreeNode(dp, subjectId));
         }
         else if(child instanceof VarInfoDO)
         {
            varInfo = (VarInfoDO)child;
            // A variable is kept only when its valid-subjects collection contains subjectId.
            if(!varInfo.getValidSubjects().contains(subjectId))
            {
               continue;
            }
            
            node = new ExportTreeNode(varInfo);
            
            // The type is tested for "Date" before isDiscrete, so a discrete Date variable still
            // gets the date icon.
            if(varInfo.getType().equals("Date"))
            {
               node.setIconPath("res/DateTime.gif");
            }
            else if (varInfo.isDiscrete())
            {
               node.setIconPath("res/CategoryType.gif");
            }
            else
            {
               node.setIconPath("res/Ruler.gif");
            }
            
            add(node);
         }
         else
         {
            // Any other child type aborts construction of the whole tree.
            throw new IllegalStateException("Unknown child object type.");
         }
      }
   }
   
   /**
    * Unfiltered form: every variable at every depth is added.
    */
   public DataPatternTreeNode(DataPatternDO dataPattern)
   {
      _dataPattern = dataPattern;

      setUserObject(_dataPattern);
      
      // Create child nodes.
      DataPatternDO dp;
      VarInfoDO varInfo;
      ExportTreeNode node;
      for(Iterator iter = _dataPattern.getChildren().iterator(); iter.hasNext();)
      {
         Object child = iter.next();
         if(child instanceof DataPatternDO)
         {
            dp = (DataPatternDO)child;
            add(new DataPatternTreeNode(dp));
         }
         else if(child instanceof VarInfoDO)
         {
            varInfo = (VarInfoDO)child;
            node = new ExportTreeNode(varInfo);
            
            if(varInfo.getType().equals("Date"))
            {
               node.setIconPath("res/DateTime.gif");
            }
            else if (varInfo.isDiscrete())
            {
               node.setIconPath("res/CategoryType.gif");
            }
            else
            {
               node.setIconPath("res/Ruler.gif");
            }
            
            add(node);
         }
         else
         {
            throw new IllegalStateException("Unknown child object type.");
         }
      }
   }
   
   /**
    * Get the data pattern of this node.
    * @return the data pattern
    */
   public DataPatternDO getDataPattern()
   {
      return _dataPattern;
   }
   
   public String getName()
   {
      return _dataPattern.getName();
   }
   
   /**
    * The display name, tooltip and toString all equal the raw pattern name.
    */
   public String getDisplayName()
   {
      return getName();
   }
   
   public String getDescription()
   {
      return _dataPattern.getDescription();
   }

   public String getToolTip()
   {
      return getName();
   }

   public String toString()
   {
      return getName();
   }
}
