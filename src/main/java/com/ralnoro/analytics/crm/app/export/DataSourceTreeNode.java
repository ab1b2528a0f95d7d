package com.ralnoro.analytics.crm.app.export;

/**
 * Tree node representing a default data source node.  The label for the node is set in the
 * super class constructor.
 *
 */
public class DataSourceTreeNode extends ExportTreeNode
{
   /**
    * Adds no children; the label goes straight to ExportTreeNode.
    */
   public DataSourceTreeNode(Object label)
   {
      super(label);
   }
}
