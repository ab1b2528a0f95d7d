package com.ralnoro.analytics.crm.app.calcdataitem;

import com.ralnoro.expressions.visuals.DataSourceTreeInterface;

import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;

/**
 * Tree model whose root is a RootNode built from the given patterns. The subject id and edited
 * item id are passed on for filtering.
 */
public class DataPatternTreeModel extends DefaultTreeModel implements DataSourceTreeInterface
{
   /**
    * Construct a new tree.
    * 
    * @param dataPatterns A list of DataPatternDO objects that will become children of the fake root node.
    */
   public DataPatternTreeModel(List dataPatterns, String subjectId, String editedVarInfoId)
   {
      super(new RootNode(dataPatterns, subjectId, editedVarInfoId));
   }

   public TreeCellRenderer getJTreeCellRenderer(JTree tree)
   {
      // A new renderer is returned on every call, and the tree argument is not used.
      return new CustomCellRenderer();
   }

}
