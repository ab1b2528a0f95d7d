package com.ralnoro.analytics.crm.app.calcdataitem;

import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.expressions.visuals.DataSourceNodeInterface;
import com.ralnoro.expressions.visuals.DataValuesInterface;
import com.ralnoro.expressions.visuals.DistinctValuesInterface;
import com.ralnoro.expressions.visuals.FormattedValuesInterface;

import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class represents a node in the javax.swing.JTree component.  Instances of this class are built
 * based on DataPatternDO instances.
 *
 */
public class DataPatternTreeNode extends DefaultMutableTreeNode implements DataSourceNodeInterface
{
   private DataPatternDO _dataPattern;
   
   /**
    * The whole subtree is built eagerly and recursively here. getChildren() must be non-null, and
    * each child must be a DataPatternDO or a VarInfoDO.
    */
   public DataPatternTreeNode(DataPatternDO dataPattern, String subjectId, String editedVarInfoId)
   {
      _dataPattern = dataPattern;
      setUserObject(_dataPattern);
      for (Iterator iter = _dataPattern.getChildren().iterator(); iter.hasNext(); )
      {
         Object child = iter.next();
         if (child instanceof DataPatternDO)
         {
            // Pruning cascades. A folder whose variables are all filtered out is dropped, and so
            // is its parent if that leaves the parent empty.
            DataPatternTreeNode node = new DataPatternTreeNode((DataPatternDO) child, subjectId, editedVarInfoId);
            // Add the folder only if it has children left after filtering.
            if (node.getChildCount() > 0)
               add(node);
         }
         else if (child instanceof VarInfoDO)
         {
            /* Do not add VarInfoDO if:
             * - we are restricting by subject and subject is not valid
             * - varInfo has same Id as the calculated item being edited (or added)
             * - varInfo is filter item
             */
            VarInfoDO varInfo = (VarInfoDO) child;
            // A null subjectId means no subject restriction. A null editedVarInfoId excludes
            // nothing here, because equals(null) is false.
            if ((subjectId == null || varInfo.getValidSubjects().contains(subjectId)) && 
                (!varInfo.getId().equals(editedVarInfoId)) &&
                !varInfo.isFilterItem())
            {
               add(new VarInfoTreeNode(varInfo));
            }
         }
         else
         {
            // One unexpected child type aborts building the entire tree.
            throw new IllegalStateException("Unknown child object type.");
         }
      }
   }
   
   public DataPatternDO getDataPattern()
   {
      return _dataPattern;
   }
   
   public String getName()
   {
      return _dataPattern.getName();
   }
   
   public String getDisplayName()
   {
      return getName();
   }
   
   public String getDescription()
   {
      return _dataPattern.getDescription(); 
   }

   public String getInsertName()
   {
      return null;
   }
   
   public String getToolTip()
   {
      return getName();
   }

   public DataValuesInterface getDataValuesInterface()
   {
      return null;
   }

   public DistinctValuesInterface getDistinctValuesInterface()
   {
      return null;
   }

   public FormattedValuesInterface getFormattedValuesInterface()
   {
      return null;
   }

   public String toString() 
   {
        return getName();
   }
}
