/*
 * Shows a checkable tree of the blocks inside a container that carry one property, lets the user
 * tick them, and writes the property back on OK or Apply. init walks the container recursively and
 * keeps only blocks of the target type that are not of an excluded type. It ticks those whose
 * current value, read through the subclass's fetchPropertyValueFrom, equals the default value. On
 * OK or Apply the tree is walked again and adjustBlockProperty gets a value for each leaf, or null
 * for unticked leaves while checked-only mode is on. installMainPanel must run before init, since
 * init fills the tree that installMainPanel creates.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.BlockContainer;
import com.ralnoro.analytics.simulation.visual.BaseDialog;
import com.ralnoro.analytics.simulation.visual.CheckTree;
import com.ralnoro.analytics.simulation.visual.SimDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultTreeModel;

/**
 * A super class of Dialog for any property control of blocks,
 * with CheckTrees and one property
 *
 * Child class must provide below methods:
 * Object fetchPropertyValueFrom(Block block)
 * void adjustBlockProperty(Block block, Object value)
 *
 */
public abstract class CommonBlockPropertyDlg extends SimDialog {

	/**
	 * Only blocks assignable to this type become leaves; containers with children are walked
	 * whatever their own type.
	 */
	private Class _targetBlockType;
	/**
	 * Tested with isAssignableFrom, so subclasses of an excluded type are dropped too, and an
	 * excluded container drops its whole subtree.
	 */
	private Class[] _excludedBlockTypes;
    /**
     * Value a block must hold to start ticked, and the value written to ticked blocks unless
     * getPropertyValueAt is overridden.
     */
    private Object _defaultPropertyValue = Boolean.TRUE;
    /**
     * When true, leaves that are not fully ticked receive null instead of a value.
     */
    private boolean _forCheckedOnly = true;
    
    private BlockContainer _blockContainer;
    private CheckTree _tree;

    public CommonBlockPropertyDlg(Frame owner, String title, boolean modal, Class targetBlockType) {
    	this(owner, title, modal, targetBlockType, null);
    }

    public CommonBlockPropertyDlg(Frame owner, String title, boolean modal, Class targetBlockType, Class[] excludedBlockTypes) {
        super(owner, title, modal);
        _targetBlockType = targetBlockType;
        // Copies the array so later changes to the caller's array do not alter the filter; null
        // becomes an empty array so the exclusion loop needs no null check.
        if(excludedBlockTypes != null){
        	_excludedBlockTypes = new Class[excludedBlockTypes.length];
        	System.arraycopy(excludedBlockTypes, 0, _excludedBlockTypes, 0, _excludedBlockTypes.length);
        }else
        	_excludedBlockTypes = new Class[0];
    }    
    
    protected void installMainPanel(JPanel mainPanel) {

        setPreferredSize(new Dimension(450, 400));
        mainPanel.setLayout(new BorderLayout());

        _tree = createBlockTree();

        _tree.getAccessibleContext().setAccessibleName(getTitle());
        
        mainPanel.add(new JScrollPane(_tree), BorderLayout.CENTER);

        // Only node changes, such as a tick being toggled, mark the dialog modified; insertions,
        // removals and structure changes do not.
        _tree.getModel().addTreeModelListener(new TreeModelListener() {
        	   public void treeNodesChanged(TreeModelEvent e) {setModified(true);}
        	   public void treeNodesInserted(TreeModelEvent e) {}
        	   public void treeNodesRemoved(TreeModelEvent e) {}
        	   public void treeStructureChanged(TreeModelEvent e) {}
        	});    
    }

    protected CheckTree createBlockTree(){
    	return new CheckTree();
    }
    
    /**
     * Takes Object so it can be called generically; anything but a non-null BlockContainer is
     * rejected before any state changes.
     */
    public void init(Object blockContainer) {

        if (blockContainer == null) {
            throw new IllegalArgumentException("null BlockContainer");
        }
        if (!(blockContainer instanceof BlockContainer)) {
            throw new IllegalArgumentException("not a BlockContainer");
        }

        setInitializing(true);

        _blockContainer = (BlockContainer) blockContainer;

        CheckTree.CheckTreeNode rootNode = init(_blockContainer);

        ((DefaultTreeModel) _tree.getModel()).setRoot(rootNode);

        // A null root means no block in the container qualified; disposal is queued for a later
        // event-queue turn, so this method still finishes and clears the initializing flag first.
        if (_tree.getModel().getRoot() == null) {
            JOptionPane.showMessageDialog(
            		BaseDialog.getAppFrame(),
                    SimulationAppProperties.BLOCK_OPERATION_NOT_SUPPORTED_ERROR_MESSAGE);
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    CommonBlockPropertyDlg.this.dispose();
                }
            });
        }

        _tree.refresh();

        setInitializing(false);
    }

    /**
     * Returns a node for the container only when at least one descendant qualifies, creating it on
     * the first such child, so containers with nothing to edit vanish from the tree. Example:
     * container A holding a target-type block B whose value equals the default and a block C of
     * another type yields A with the single ticked child B.
     */
    private CheckTree.CheckTreeNode init(BlockContainer container) {

        CheckTree.CheckTreeNode root = null;

        if (container.getBlockCount() > 0) {

            for(Block block : container.getBlocks()){

                CheckTree.CheckTreeNode child = null;

                Class blockType = block.getClass();

                boolean toExclude = false;
                // Stops at the first excluded type that matches.
                for (int i = 0; !toExclude && i < _excludedBlockTypes.length; i++)
					toExclude = _excludedBlockTypes[i].isAssignableFrom(blockType);

                if(!toExclude){
	                // A nested container is not tested against the target type here; it is kept
	                // only if its own walk returns a node.
	                if (block instanceof BlockContainer) {
	                    child = init((BlockContainer) block);
	                } else {
	
	                    if(_targetBlockType.isAssignableFrom(blockType)){
	
	                        child = new CheckTree.CheckTreeNode(block);
	                        child.setAllowsChildren(false);
	
	                        if(getDefaultPropertyValue().equals(fetchPropertyValueFrom(block)))
	                        	child.setStatus(CheckTree.CheckStatus.ALL);
	                    }
	                }
	                if (child != null) {
	                    if (root == null) {
	                        root = new CheckTree.CheckTreeNode(container);
	                    }
	                    root.add(child);
	                }
                }
            }
        } else if (_targetBlockType.isAssignableFrom(container.getClass())) {
            // A container with no blocks is itself a candidate when it matches the target type,
            // and then becomes a single checkable node.
            root = new CheckTree.CheckTreeNode(container);
            if(getDefaultPropertyValue().equals(fetchPropertyValueFrom((Block)container)))
            	root.setStatus(CheckTree.CheckStatus.ALL);
        }

        return root;
    }

    @Override
    protected void okPressed() {

        // apply the property based on nodes' status
        CheckTree.CheckTreeNode root = (CheckTree.CheckTreeNode) _tree.getModel().getRoot();

        // Root is null when init found nothing to edit, so there is nothing to apply.
        if(root != null)
            applyProperties(root);

        super.okPressed();

        // OK applies and then closes, whereas applyPressed applies and leaves the dialog open.
        dispose();

    }

    @Override
    protected void applyPressed(){

        CheckTree.CheckTreeNode root = (CheckTree.CheckTreeNode) _tree.getModel().getRoot();

        if(root != null)
            applyProperties(root);

        super.applyPressed();
    }

    /**
     * Apply block property based on node status.
     */
    private void applyProperties(CheckTree.CheckTreeNode root) {

        // Only containers that have children are descended; an empty container node falls through
        // and is adjusted as a block itself.
        for (int i = 0; i < root.getChildCount(); i++) {

            CheckTree.CheckTreeNode child = (CheckTree.CheckTreeNode) root.getChildAt(i);

            Object block = child.getUserObject();

            if (block instanceof BlockContainer && child.getChildCount() > 0) {
                applyProperties(child);
            } else {

                if(!(block instanceof Block))
                    block = fetchBlock(child);

                Object validValue;
                // Only a fully ticked status counts, so a partly ticked leaf is treated as
                // unticked.
                if(isForCheckedOnly() && child.getStatus() != CheckTree.CheckStatus.ALL)
                	validValue = null;
                else
                	validValue = getPropertyValueAt(child);
                adjustBlockProperty((Block) block, validValue);
            }
        }
    }

    /**
     * Apply a value to all blocks in the subtree.
     */
    private void applyProperties(CheckTree.CheckTreeNode root, Object value) {

        // Same walk as the one-argument version, but ticked leaves receive the caller's value
        // instead of getPropertyValueAt.
        for (int i = 0; i < root.getChildCount(); i++) {

            CheckTree.CheckTreeNode child = (CheckTree.CheckTreeNode) root.getChildAt(i);

            Object block = child.getUserObject();

            if (block instanceof BlockContainer && child.getChildCount() > 0) {
            	applyProperties(child, value);
            } else {

                if(!(block instanceof Block))
                    block = fetchBlock(child);

                Object validValue;
                if(isForCheckedOnly() && child.getStatus() != CheckTree.CheckStatus.ALL)
                	validValue = null;
                else
                	validValue = value;
                
                adjustBlockProperty((Block) block, validValue);
            }
        }
    }

    protected CheckTree getBlockTree() {
    	return _tree;
    }
    
    public void setDefaultPropertyValue(Object defaultValue) {
    	_defaultPropertyValue = defaultValue;
    }

    public Object getDefaultPropertyValue() {
    	return _defaultPropertyValue;
    }
    
    protected void setForCheckedOnly(boolean value){
    	_forCheckedOnly = value;
    }
    
    protected boolean isForCheckedOnly(){
    	return _forCheckedOnly;
    }

    /**
     * A leaf is adjusted directly whatever its tick state, while a branch goes through the subtree
     * walk, which honours checked-only mode.
     */
    protected void setPropertyValueAt(CheckTree.CheckTreeNode targetNode, Object value) {
    	if(targetNode.isLeaf())
    		adjustBlockProperty(fetchBlock(targetNode), value);
    	else
    		applyProperties(targetNode, value);
    }

    protected Object getPropertyValueAt(CheckTree.CheckTreeNode targetNode) {
  	
    	// Every node gets the default value here; being protected, this can be overridden to give
    	// per-node values.
    	return getDefaultPropertyValue();
    }
    
    protected Block fetchBlock(CheckTree.CheckTreeNode leafNode) {
    	// Returns null for nodes whose user object is not a Block, and adjustBlockProperty then
    	// receives that null.
    	if (leafNode.getUserObject() instanceof Block)
    		return (Block) leafNode.getUserObject();
    	return null;
    }

    /**
     * Read during init to decide each leaf's starting tick.
     */
    abstract protected Object fetchPropertyValueFrom(Block block);
    /**
     * Called once per leaf on apply; value may be null for unticked leaves in checked-only mode.
     */
    abstract protected void adjustBlockProperty(Block block, Object value);

}
