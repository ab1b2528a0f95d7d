package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.BlockContainer;
import com.ralnoro.analytics.simulation.visual.CheckTree;
import com.ralnoro.analytics.simulation.visual.SimDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;

 /**
  * The dialog to adjust property for common values
  * among similar types of blocks. The blocks
  * could be of the types as associated with the property,
  * or derived from that.
  */
public abstract class CommonBlockPropertyDlg extends SimDialog
{
	private Class _targetBlockType;
	private Class[] _excludedBlockTypes;
	/**
	 * Leaves whose current value equals this default start checked. It must not be null while the
	 * tree is built, since equals() is called on it.
	 */
	private Object _defaultPropertyValue = Boolean.TRUE;
	private boolean _forCheckedOnly = true;

	private BlockContainer _blockContainer;
	private CheckTree _tree;

	/**
	 * Dialog constructor.
	 * @param owner the owner frame 
	 * @param title the title of the dialog
	 * @param modal This dialog is modal or not.
	 * @param targetBlockType the block type as associated with a property. It can also be
	 *  a base class of some target block types. Only those target types will be
	 *  shown.
	 */
	public CommonBlockPropertyDlg(Frame owner, String title, boolean modal, Class targetBlockType)
	{
		this(owner, title, modal, targetBlockType, null);
	}

	/**
	 * Dialog constructor.
	 * @param owner the owner frame 
	 * @param title the title of the dialog
	 * @param modal This dialog is modal or not.
	 * @param targetBlockType the block type as associated with a property. It can also be
	 *  a base class of some target block types. Only those target types will be
	 *  shown.
	 * @param excludedBlockTypes the block types to be excluded in adjusting block 
	 *  properties. The blocks assignable to these types will not be shown on the dialog.
	 */
	public CommonBlockPropertyDlg(Frame owner, String title, boolean modal, Class targetBlockType, Class[] excludedBlockTypes)
	{
		super(owner, title, modal);

		_targetBlockType = targetBlockType;

		if (excludedBlockTypes != null)
		{
			// The caller's array is copied, so later changes to it do not alter filtering. A null
			// array means nothing is excluded.
			_excludedBlockTypes = new Class[excludedBlockTypes.length];
			for (int i = 0; i < excludedBlockTypes.length; ++i)
				_excludedBlockTypes[i] = excludedBlockTypes[i];
		}
		else
			_excludedBlockTypes = new Class[0];
	}

	protected void installMainPanel(JPanel mainPanel)
	{
		setPreferredSize(new Dimension(450, 400));
		mainPanel.setLayout( new BorderLayout());

		_tree = createBlockTree();
		_tree.getAccessibleContext().setAccessibleName(getTitle());
		mainPanel.add(new JScrollPane(_tree), BorderLayout.CENTER);

		// Only node changes, such as check toggles, mark the dialog modified. The structure event
		// from setRoot() in init() is ignored.
		_tree.getModel().addTreeModelListener(new javax.swing.event.TreeModelListener()
			{
				public void treeNodesChanged(javax.swing.event.TreeModelEvent e)
				{
					setModified(true);
				}

				public void treeNodesInserted(javax.swing.event.TreeModelEvent e)
				{
				}

				public void treeNodesRemoved(javax.swing.event.TreeModelEvent e)
				{
				}

				public void treeStructureChanged(javax.swing.event.TreeModelEvent e)
				{
				}
			});
	}

	protected CheckTree createBlockTree()
	{
		return new CheckTree();
	}

	/**
	 * Initialize this dialog.
	 */
	public void init(Object blockContainer)
	{
		if (blockContainer == null)
			throw new IllegalArgumentException("null BlockContainer");

		if (!(blockContainer instanceof BlockContainer))
			throw new IllegalArgumentException("not a BlockContainer");

		setInitializing(true);

		_blockContainer = (BlockContainer)blockContainer;
		// A null root means no block in the container matched.
		CheckTree.CheckTreeNode rootNode = init(_blockContainer);
		((DefaultTreeModel)_tree.getModel()).setRoot(rootNode);

		if (_tree.getModel().getRoot() == null)
		{
			JOptionPane.showMessageDialog(null, SimulationAppProperties.BLOCK_OPERATION_NOT_SUPPORTED_ERROR_MESSAGE);

			// dispose() is queued rather than called, so it runs after init() and the current
			// event finish.
			SwingUtilities.invokeLater(
				new Runnable()
				{
					public void run()
					{
						dispose();
					}
				}
			);
		}

		_tree.refresh();
		setInitializing(false);
	}

	private CheckTree.CheckTreeNode init(BlockContainer container)
	{
		// The method returns null when nothing in the subtree matches. A container appears only if
		// a descendant matches. An empty container appears as a node of its own only when it is of
		// the target type.
		CheckTree.CheckTreeNode root = null;

		if (container.getBlockCount() > 0)
		{
			for (Block block : container.getBlocks())
			{
				CheckTree.CheckTreeNode child = null;
				Class blockType = block.getClass();

				// Ignore excluded block types
				boolean toExclude = false;
				// Exclusion uses isAssignableFrom, so subclasses of an excluded type are skipped
				// too. An excluded container drops its whole subtree.
				for (int i = 0; !toExclude && i < _excludedBlockTypes.length; toExclude = _excludedBlockTypes[i].isAssignableFrom(blockType), ++i);
					
				if (!toExclude)
				{
					if (block instanceof BlockContainer)
						child = init((BlockContainer)block);
					else
					{
						if (_targetBlockType.isAssignableFrom(blockType))
						{
							child = new CheckTree.CheckTreeNode(block);
							child.setAllowsChildren(false);

							if (getDefaultPropertyValue().equals(fetchPropertyValueFrom(block)))
								child.setStatus(CheckTree.CheckStatus.ALL);
						}
					}

					if (child != null)
					{
						if (root == null)
							root = new CheckTree.CheckTreeNode(container);

						root.add(child);
					}
				}
			}
		}
		else
		{
			if (_targetBlockType.isAssignableFrom(container.getClass()))
			{
				root = new CheckTree.CheckTreeNode(container);
				if (getDefaultPropertyValue().equals(fetchPropertyValueFrom((Block)container)))
					root.setStatus(CheckTree.CheckStatus.ALL);
			}
		}

		return root;
	}

	protected void okPressed()
	{
		CheckTree.CheckTreeNode root = (CheckTree.CheckTreeNode)_tree.getModel().getRoot();
		if (root != null)
			applyProperties(root);

		super.okPressed();

		// The dialog closes only after the base OK handling has run.
		dispose();
	}

	protected void applyPressed()
	{
		CheckTree.CheckTreeNode root = (CheckTree.CheckTreeNode)_tree.getModel().getRoot();
		if (root != null)
			applyProperties(root);

		super.applyPressed();
	}

	/**
	 * Apply the property to all child blocks.
	 */
	private void applyProperties(CheckTree.CheckTreeNode root)
	{
		for (int i = 0; i < root.getChildCount(); ++i)
		{
			CheckTree.CheckTreeNode child = (CheckTree.CheckTreeNode)root.getChildAt(i);

			// Every leaf is visited, an empty container node included. When only checked nodes
			// apply, unchecked leaves are still passed to adjustBlockProperty(), with null as the
			// value.
			Object block = child.getUserObject();
			if (block instanceof BlockContainer && child.getChildCount() > 0)
				applyProperties(child);
			else
			{
				// A user object that is not a Block is resolved through fetchBlock(), which
				// subclasses may override.
				if (!(block instanceof Block))
					block = fetchBlock(child);

				Object validValue;

				// Apply to checked nodes only, unchecked nodes
				// are ignored.
				if (isForCheckedOnly() && child.getStatus() != CheckTree.CheckStatus.ALL)
					validValue = null;
				else
					validValue = getPropertyValueAt(child);

				adjustBlockProperty((Block)block, validValue);
			}
		}
	}

	/**
	 * Apply the property to all child blocks.
	 */
	private void applyProperties(CheckTree.CheckTreeNode root, Object value)
	{
		for (int i = 0; i < root.getChildCount(); ++i)
		{
			CheckTree.CheckTreeNode child = (CheckTree.CheckTreeNode)root.getChildAt(i);

			Object block = child.getUserObject();
			if (block instanceof BlockContainer && child.getChildCount() > 0)
				applyProperties(child, value);
			else
			{
				if (!(block instanceof Block))
					block = fetchBlock(child);

				Object validValue;

				// Apply to checked nodes only, unchecked nodes
				// are ignored.
				if (isForCheckedOnly() && child.getStatus() != CheckTree.CheckStatus.ALL)
					validValue = null;
				else
					validValue = value;

				adjustBlockProperty((Block)block, validValue);
			}
		}
	}

	protected CheckTree getBlockTree()
	{
		return _tree;
	}

	/**
	 * Set default value of the associated property 
	 */
	public void setDefaultPropertyValue(Object defaultValue)
	{
		_defaultPropertyValue = defaultValue;
	}

	/**
	 * Get default value of the associated property 
	 */
	public Object getDefaultPropertyValue()
	{
		return _defaultPropertyValue;
	}

	/**
	 * Set property apply mode - to all blocks, or to checked blocks only.
	 * 
	 * @param value the new value. If it is set to true, the property
	 *  will be applied to checked blocks only.
	 */
	protected void setForCheckedOnly(boolean value)
	{
		_forCheckedOnly = value;
	}

	/**
	 * Get property apply mode.
	 */
	protected boolean isForCheckedOnly()
	{
		return _forCheckedOnly;
	}

	/**
	 * Set property to the specified node.
	 */
	protected void setPropertyValueAt(CheckTree.CheckTreeNode targetNode, Object value)
	{
		// A leaf is adjusted directly whatever its check state. Inner nodes pass the value only to
		// qualifying descendant leaves.
		if (targetNode.isLeaf())
			adjustBlockProperty(fetchBlock(targetNode), value);
		else
			applyProperties(targetNode, value);
	}

	/**
	 * Get the property value of a tree node.
	 * <BR><B>Note:</B> A sub-class may override this method if 
	 * property value for that tree node is not {@link #getDefaultPropertyValue()}.
	 */
	protected Object getPropertyValueAt(CheckTree.CheckTreeNode targetNode)
	{
		return getDefaultPropertyValue();
	}

	protected Block fetchBlock(CheckTree.CheckTreeNode leafNode)
	{
		if (leafNode.getUserObject() instanceof Block)
			return (Block)leafNode.getUserObject();

		return null;
	}

	protected abstract Object fetchPropertyValueFrom(Block block);

	protected abstract void adjustBlockProperty(Block block, Object value);
}
