package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.BlockContainer;
import com.ralnoro.analytics.simulation.visual.CheckTree;
import com.ralnoro.analytics.simulation.visual.CheckTree.CheckStatus;
import com.ralnoro.analytics.simulation.visual.CheckTree.CheckTreeNode;
import com.ralnoro.analytics.simulation.visual.SimDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultTreeModel;

/**
 * <p>
 * The dialog allows users to select one or several blocks of the same type from the workspace and 
 * change the same properties for them. 
 * 
 * <p>
 * User input:
 * <ul>
 * <li>select one or several blocks from several containers;
 * <li>deselect one or several blocks;
 * </ul>
 *
 */
public abstract class CommonBlockPropertyDlg extends SimDialog
{
    private Class _targetBlockType;
    /**
     * The default target value is TRUE, so a subclass with a boolean property need not set it. The
     * value must not be null, because it is compared with equals.
     */
    private Object _targetPropertyValue = Boolean.TRUE;
    private BlockContainer _blockContainer;
    private CheckTree _tree;
    
    public CommonBlockPropertyDlg(Frame owner, String title, boolean modal, Class targetBlockType)
    {
        super(owner, title, modal);
        this._targetBlockType = targetBlockType;
    }

    protected void installMainPanel(JPanel mainPanel)
    {
        this.setPreferredSize(new Dimension(450, 400));
        mainPanel.setLayout(new BorderLayout());
        
        _tree = new CheckTree();
        _tree.getAccessibleContext().setAccessibleName(this.getTitle());
        
        mainPanel.add(new JScrollPane(_tree), BorderLayout.CENTER);
        
        // Only node changes, such as toggled check marks, count as edits. Inserts, removals and
        // setRoot's structure change are ignored.
        _tree.getModel().addTreeModelListener(new TreeModelListener(){

            public void treeNodesChanged(TreeModelEvent e)
            {
                CommonBlockPropertyDlg.this.setModified(true);
            }


            public void treeNodesInserted(TreeModelEvent e)
            {
            }

            public void treeNodesRemoved(TreeModelEvent e)
            {
            }


            public void treeStructureChanged(TreeModelEvent e)
            {
            }
            
        });
    }

   /**
    * Initializes the tree with BlockContainer. It removes all tree nodes and adds subnodes based on passed blockContainer.
    * @param blockContainer
    */
   public void init(Object blockContainer)
   {
      if (blockContainer == null) {
         throw new IllegalArgumentException("null BlockContainer");
      }

      if (!(blockContainer instanceof BlockContainer)) {
         throw new IllegalArgumentException("not a BlockContainer");
      }
      
      this.setInitializing(true);
      _blockContainer = (BlockContainer)blockContainer;

      //build up the new tree;
      CheckTreeNode rootNode = init(_blockContainer);
      ((DefaultTreeModel)_tree.getModel()).setRoot(rootNode);
      
      // The root is null when no block of the target type exists at any depth. The message is
      // shown, but the dialog stays open with an empty tree.
      if (_tree.getModel().getRoot() == null) {
          JOptionPane.showMessageDialog(null, "No block carry this property");
      }
      
      _tree.refresh();
      this.setInitializing(false);
   }

   /**
    * Recursive. A container gets a node only if it holds at least one matching block somewhere
    * below it, or if it is empty and is itself of the target type. A block node starts checked
    * when its current value equals the target value.
    */
   private
   CheckTreeNode init(BlockContainer container)
   {
      CheckTreeNode root = null;

      if (container.getBlockCount() > 0 )
      {
         for (Block block : container.getBlocks())
         {
            CheckTreeNode child = null;
            // Nested containers are always descended into rather than matched against the target
            // type.
            if (block instanceof BlockContainer) {
               child = init((BlockContainer)block);
            }
            else if (_targetBlockType.isAssignableFrom(block.getClass())){
               child = new CheckTreeNode(block);
               child.setAllowsChildren(false);
               if(getTargetPropertyValue().equals(fetchPropertyValueFrom(block))) {
                  child.setStatus(CheckStatus.ALL);
               }
            }
            
            if (child != null) {
               if (root == null) { //only adds a sub container at the very beginning when there are blocks inside.
                   root = new CheckTreeNode(container);
               }
               
               root.add(child);
            }
         }
      }
      else if (_targetBlockType.isAssignableFrom(container.getClass()))
      {
          // just add the container into model. 
         root = new CheckTreeNode(container);
         if(getTargetPropertyValue().equals(fetchPropertyValueFrom((Block)container))) {
            root.setStatus(CheckStatus.ALL);
         }
      }
      return root;
   }

   protected 
   void okPressed()
   {
      // Checked leaves get the target value and all other leaves get null. What null means is up
      // to adjustBlockProperty.
      CheckTreeNode root = (CheckTreeNode)_tree.getModel().getRoot();
      if (root != null) {
          this.adjusProperties(root);
      }
      super.okPressed();
      dispose();
   }

   /**
    * Synchronizes the property for a direct child node.
    * @param root
    */
   private
   void adjusProperties(CheckTreeNode root)
   {
      for (int i=0; i<root.getChildCount(); i++)
      {
          CheckTreeNode child = (CheckTreeNode)root.getChildAt(i);

         Object block = child.getUserObject();
         // An empty container node has no children, so its own property is adjusted like a block.
         if (block instanceof BlockContainer && child.getChildCount() > 0)
         {
            adjusProperties(child);
         }
         else
         {
            // Only a fully checked status counts. Any other status passes null.
            adjustBlockProperty((Block)block, child.getStatus() == CheckStatus.ALL ? getTargetPropertyValue() : null);
         }
      }
   }
   
   public void setTargetPropertyValue(Object value)
   {
      _targetPropertyValue = value;
   }
   
   public Object getTargetPropertyValue()
   {
      return _targetPropertyValue;
   }
   
   protected abstract Object fetchPropertyValueFrom(Block block);

   protected abstract void adjustBlockProperty(Block block, Object value);
}
