package com.ralnoro.analytics.simulation.visual;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.EventObject;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Extended JTree which allows check boxes to be attached to tree nodes.
 */
public class CheckTree extends JTree 
{
  /**
   * CheckTree constructor
   */
  public CheckTree()
  {
    // The second argument makes the model ask getAllowsChildren() to decide leaves, and the tree
    // starts with no root.
    super( new DefaultTreeModel(null, true) );
    setEditable(true);
    setShowsRootHandles(true);
    // Renderer and editor get separate check boxes, because the renderer reconfigures its box for
    // every painted row.
    setCellRenderer(new CheckTreeCellEditorRenderer(new JCheckBox()));
    setCellEditor  (new CheckTreeCellEditorRenderer(new JCheckBox()));
    getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    String actionKey = "SPACE";
    // Space on the focused tree toggles the selected node through ToggleCheckTreeNodeAction below.
    getInputMap().put(KeyStroke.getKeyStroke(actionKey), actionKey);
    getActionMap().put(actionKey, new ToggleCheckTreeNodeAction());
    // This listener is added alongside the handler JTree already installs. A change to one node
    // can alter the status of its ancestors and descendants, so the whole tree is repainted.
    TreeModelListener _myTreeModelListener = new JTree.TreeModelHandler() {
      public void treeNodesChanged(TreeModelEvent e) {
        CheckTree.this.repaint();
     }
    };
    getModel().addTreeModelListener(_myTreeModelListener);
  }

  /**
   * Refresh status of the entire tree.
   */
  public void refresh()
  {
    // Only the ancestors of this one leaf are recomputed by flowStatusUp(). When no leaf is ALL,
    // or the root is null, nothing is updated.
    CheckTreeNode firstCheckedLeaf
      = findLastCheckedLeaf((CheckTreeNode) getModel().getRoot());
    if (null != firstCheckedLeaf) {
      firstCheckedLeaf.flowStatusUp();
    }
  } // end (void) refresh()


  /**
   * The state of a CheckTreeNode.
   */
  public enum CheckStatus {
    /**
     * All children are selected.
     */
    ALL,

    /**
     * Some children are selected, some are deselected.
     */
    PARTIAL,

    /**
     * No children are selected.
     */
    NONE
  } // end of (enum) CheckStatus


  /**
   * For selecting and deselecting tree items
   */
  class ToggleCheckTreeNodeAction extends AbstractAction {
    /**
     * Process the pressed key.
     * In this case, selected tree items' state will be toggled
     * @param e ActionEvent
     */
    public void actionPerformed(final ActionEvent e) {
      final Object source = e.getSource();
      if ((source instanceof JTree)) {
        final JTree tree = (JTree) source;
        final TreePath[] treePaths = tree.getSelectionPaths();
        // if there is a selection
        if (treePaths != null) {
          // process each selected tree node
          for (int i = 0; i < treePaths.length; i++) {
            TreePath tp = treePaths[i];
            Object treeNode =tp.getLastPathComponent();
            if (treeNode instanceof CheckTreeNode) {
              final CheckTreeNode checkTreeNode = (CheckTreeNode) treeNode;
              // unchecked nodes become checked, all others unchecked
              CheckStatus treeNodeStatus  = checkTreeNode.getStatus();
              // PARTIAL and ALL both become unchecked, so toggling a PARTIAL node clears its whole
              // branch.
              boolean toCheck = treeNodeStatus == CheckStatus.NONE;

              // A Boolean is not stored as the user object; CheckTreeNode.setUserObject turns it
              // into a status pushed down the branch and then up the ancestors.
              checkTreeNode.setUserObject(new Boolean(toCheck));
            }
          }

          // Temporarily change the selection so that the tree repaints
          // the affected rows.
          if (tree.getPathForRow(1) != null) 
          {
            if (tree.isRowSelected(0)) 
            {
              tree.setSelectionRow(1);
            } else 
            {
              tree.setSelectionPath(tree.getSelectionPath().getParentPath());
            }

            // re-select the original nodes
            tree.setSelectionPaths(treePaths);
          }
          
          tree.repaint();
        }
      }
    }
  } // end of (class) ToggleCheckTreeNodeAction


  /**
   * Find the last checked leaf of a given <code>CheckTreeNode</code>
   * @param parent the parent <code>CheckTreeNode</code>
   * @return <code>CheckTreeNode</code> the last leaf with ALL state,
   *          <code>null</code> when no leaf is checked or passed in <code>parent</code> is <code>null</code>
   */
  private CheckTreeNode findLastCheckedLeaf(CheckTreeNode parent) 
  {
    CheckTreeNode checkedLeaf = null;
    if (null == parent) 
    {
      return null;
    }
    
    // A node counts as a leaf when it may not have children or has none. Later children overwrite
    // earlier results, so the last ALL leaf in depth-first order wins. Every node is cast, so the
    // tree must hold only CheckTreeNode instances.
    if (parent.getAllowsChildren() && !parent.isLeaf()) 
    {
      for (int i = 0; i < parent.getChildCount(); i++) 
      {
        CheckTreeNode child = findLastCheckedLeaf((CheckTreeNode) parent.getChildAt(i));
        if (child != null) 
        {
          checkedLeaf = child;
        }
      }
    } else 
    {
      if (parent.getStatus() == CheckTree.CheckStatus.ALL) 
      {
        checkedLeaf = parent;
      }
    }
    return checkedLeaf;
  } // end (CheckTreeNode) findLastCheckedLeaf(CheckTreeNode)


  /**
   * Default tree node class, which supports checkboxes. The state of a node is defined in <code>CheckStatus</code>.
   */
  public static class CheckTreeNode extends DefaultMutableTreeNode 
  {
    /**
     * The check status is kept apart from the user object, and every new node starts unchecked.
     */
    private CheckStatus _status = CheckStatus.NONE;
  
    /**
     * Default constructor
     * @param userObject an user object required by superclass.
     * @see javax.swing.tree.DefaultMutableTreeNode
     */
    public CheckTreeNode(Object userObject) 
    {
      super(userObject);
    }
  
    /**
     * Sets a new user object. This method accepts a string and any kind of object.
     * If a Boolean object is passed in, all children states are set to the same value.
     * @param userObject the new user object. Accepts a <code>Boolean</code> object, which sets a new state for this node.
     * @see javax.swing.tree.DefaultMutableTreeNode#setUserObject(java.lang.Object)
     */
    public void setUserObject(Object userObject) 
    {
      // When an edit stops, DefaultTreeModel.valueForPathChanged passes the check box editor's
      // Boolean here. Any other value, including null, is stored as the user object.
      if (userObject instanceof Boolean) 
      {
        if (userObject.equals(Boolean.TRUE)) 
        {
          flowStatusDown(CheckStatus.ALL);
        } else 
        {
          flowStatusDown(CheckStatus.NONE);
        }
        // The node itself sets no status here; flowStatusDown() above has already set it.
        flowStatusUp();
      } else 
      {
        super.setUserObject(userObject);
      }
    }
  
    /**
     * Sets a new state for this node.
     * @param status the new state. Accepts states defined in <code>CheckStatus</code>.
     */
    public void setStatus(CheckStatus status) 
    {
      // This sets only this node, with no propagation; the setStatusAll/Partial/None methods also
      // update the ancestors.
      _status = status;
    }
  
    /**
     * Returns the current display state.
     * @return <code>CheckStatus</code> the current state.
     */
    public CheckStatus getStatus() 
    {
      return _status;
    }
  
    /**
     * Check the state for ALL.
     * @return the state.
     */
    public boolean isStatusAll() 
    {
      return _status == CheckStatus.ALL;
    }
  
    /**
     * Check the state for PARTIAL.
     * @return the state.
     */
    public boolean isStatusPartial() 
    {
      return _status == CheckStatus.PARTIAL;
    }
  
    /**
     * Check the state for NONE.
     * @return the state.
     */
    public boolean isStatusNone() 
    {
      return _status == CheckStatus.NONE;
    }
  
    /**
     * Set ALL state for this node and propagate the changes up.
     */
    public void setStatusAll() 
    {
      _status = CheckStatus.ALL;
      flowStatusUp();
    }
  
    /**
     * Set PARTIAL state for this node and propagate the changes up.
     */
    public void setStatusPartial() 
    {
      _status = CheckStatus.PARTIAL;
      flowStatusUp();
    }
  
    /**
     * Set NONE state for this and propagate the changes up.
     */
    public void setStatusNone() 
    {
      _status = CheckStatus.NONE;
      flowStatusUp();
    }
  
    /**
     * Propagate new status down the node branch.
     * @param status the actual status.
     */
    protected void flowStatusDown(CheckStatus status) 
    {
      // The node is set before its children, so the whole subtree ends with the same status. Every
      // child must be a CheckTreeNode.
      setStatus(status);
      for (int i = 0; i < getChildCount(); i++) 
      {
        CheckTreeNode child = (CheckTreeNode) getChildAt(i);
        child.flowStatusDown(status);
      }
    }
  
    /**
     * Propagate new status up.
     */
    protected void flowStatusUp() 
    {
      CheckStatus status = getStatus();
      CheckTreeNode parent = (CheckTreeNode) getParent();
  
      // When the parent already has this status, the ancestors above it are taken as already
      // consistent. The climb stops here, as it does at the root.
      if (parent == null || parent.getStatus() == status) 
      {
        return;
      }
      // Take over this node's status, then correct it to partial
      // where the siblings disagree, and continue with the parents.
      parent.setStatus(status);
      switch (status) 
      {
        // A PARTIAL child always makes the parent PARTIAL, whatever the siblings hold.
        case PARTIAL:
          parent.setStatus(CheckStatus.PARTIAL);
        break;
        case ALL:
        case NONE:
        {
          // If any sibling has a different status, the parent is partial
          for (int i = 0; i < parent.getChildCount(); i ++)
          {
            CheckTreeNode child = (CheckTreeNode) parent.getChildAt(i);
            if (child.getStatus() != status) 
            {
              parent.setStatus(CheckStatus.PARTIAL);
              // Return after recursing so the parent is not propagated a second time at the end of
              // the method.
              parent.flowStatusUp();
              return;
            }
          }
          break;
        }
      }

      parent.flowStatusUp();
    }
  } // end of (class) CheckTreeNode


  /**
   * CheckableIcon
   */
  public static class CheckableIcon implements Icon 
  {
    /**
     * The state of the icon.
     */
    private CheckStatus _status = CheckTree.CheckStatus.PARTIAL;

    /** 
     * The basic icon for this node.
     */
    private Icon _icon2;
    /**
     * These are indexed by CheckStatus.ordinal(), so the length must match the number of
     * constants.
     */
    private static BufferedImage [] _offscreenImages = new BufferedImage[3];

    /**
     * The same borderless check box at its preferred size paints all three images, so they share
     * one size. The size getters below rely on this when they read only index 0.
     */
    static 
    {
      // create the images only once
      JCheckBox _checkBoxRenderer = new JCheckBox();
      _checkBoxRenderer.setBorder(new EmptyBorder(0,0,0,0));
      _checkBoxRenderer.setSize(_checkBoxRenderer.getPreferredSize());

      int idx = CheckTree.CheckStatus.NONE.ordinal();
      _offscreenImages[idx] = new BufferedImage(_checkBoxRenderer.getWidth(), _checkBoxRenderer.getHeight(), BufferedImage.TYPE_INT_ARGB);
      Graphics g = _offscreenImages[idx].createGraphics();
      _checkBoxRenderer.setSelected(false);
      _checkBoxRenderer.paint(g);
      g.dispose();

      idx = CheckTree.CheckStatus.ALL.ordinal();
      _offscreenImages[idx] = new BufferedImage(_checkBoxRenderer.getWidth(), _checkBoxRenderer.getHeight(), BufferedImage.TYPE_INT_ARGB);
      g = _offscreenImages[idx].createGraphics();
      _checkBoxRenderer.setSelected(true);
      _checkBoxRenderer.paint(g);
      g.dispose();

      idx = CheckTree.CheckStatus.PARTIAL.ordinal();
      _offscreenImages[idx] = new BufferedImage(_checkBoxRenderer.getWidth(),  _checkBoxRenderer.getHeight(), BufferedImage.TYPE_INT_ARGB);
      g = _offscreenImages[idx].createGraphics();
      _checkBoxRenderer.setSelected(true);
      _checkBoxRenderer.paint(g);
      g.dispose();

      // ... Make the non-transparent pixels of the part_selected image half translucent.
      int alphaValue = 128;
      int rgba = (new Color(0, 255, 255, alphaValue)).getRGB();
      // 128 << 24 places the alpha in the top byte as 0x80000000, a negative int. Example: the
      // pixel 0xFF336699 becomes 0x80336699.
      alphaValue = alphaValue << 24;
      BufferedImage image = _offscreenImages[idx];
      for (int i = 0; i < image.getWidth(); i ++) 
      {
        for (int j = 0; j < image.getHeight(); j++) 
        {
          rgba = image.getRGB(i, j);
          int alpha = rgba & 0xFF000000;
          // Fully transparent pixels stay transparent. Every other pixel, opaque or not, gets
          // alpha 128.
          if (alpha != 0) 
          {
            rgba = (rgba & 0x00FFFFFF) | alphaValue;
            image.setRGB(i, j, rgba);
          }
        }
      }
    }
    /**
     * Default constructor
     */
    public CheckableIcon()
    {
    }
    /**
     * Creates the icon representing the current state and the optional icon.
     * @param icon an optional icon, which is displayed for the users
     */
    public CheckableIcon(Icon icon)
    {
      setBasicIcon(icon);
    }
  
    /**
     * Sets optionally the basic icon for this node. May be <code>null</code>
     * @param icon the user icon.
     */
    public void setBasicIcon(Icon icon)
    {
      _icon2 = icon;
    }
  
    /**
     * Returns the current basic icon of the node. May be <code>null</code>
     * @return <code>Icon<code/> the user icon.
     */
    public Icon getBasicIcon()
    {
      return _icon2;
    }
  
    /**
     * Sets the new state for the checkbox icon.
     * @param status the new state. Accepts states defined in <code>CheckStatus</code>.
     */
    public void setStatus(CheckStatus status)
    {
      _status = status;
    }
  
    /**
     * Returns the current display state.
     * @return <code>CheckStatus</code> the current state.
     */
    public CheckStatus getStatus()
    {
      return _status;
    }
  
    /**
     * Gets the maximum height of the checkbox and the optional basic icon.
     * @return <code>int<code/> the maximum height.
     */
    public int getIconHeight() 
    {
      return Math.max(_offscreenImages[0].getHeight(), _icon2 != null ? _icon2.getIconHeight() : 0);
    }
  
    /**
     * Gets the full width of the icon. The icon consists of the checkbox and the optional basic icon.
     * @return <code>int<code/> the full width.
     */
    public int getIconWidth() 
    {
      // The check box, a 2-pixel gap, then the basic icon. Example: a 13-pixel box with a 16-pixel
      // icon gives 31.
      return _offscreenImages[0].getWidth() + 2 + (_icon2 != null ? _icon2.getIconWidth() : 0);
    }
  
    /**
     * Paints the checkbox in the current state and the additional icon.
     * @param c the current component
     * @param g graphic device for painting
     * @param x the horizontal offset
     * @param y the vertical offset
     */
    public void paintIcon(Component c, Graphics g, int x, int y) 
    {
      BufferedImage image = _offscreenImages[getStatus().ordinal()];
      // The box is centred vertically, rounding half up. Example: icon height 16 and image height
      // 13 give an offset of 2. The basic icon is drawn top-aligned.
      g.drawImage(image, x, y + (int) ((getIconHeight() - image.getHeight()) / 2d + 0.5), image.getWidth(), image.getHeight(), null);
      // The same 2-pixel gap as in getIconWidth().
      x += image.getWidth() + 2;
      if (_icon2 != null)
      {
        _icon2.paintIcon(c, g, x, y);
      }
    }
  
    /**
     * Gets the width of the check box image.
     * @return <code>int<code/> the check box width.
     */
    public int getCheckIconWidth() 
    {
      return _offscreenImages[0].getWidth();
    }
  
    /**
     * Gets the height of the check box image.
     * @return <code>int<code/> the check box height.
     */
    public int getCheckIconHeight() 
    {
      return _offscreenImages[0].getHeight();
    }
  
  } // end of (class) CheckableIcon


  /**
   * Renderer for the editor and renderer at the same time.
   */
  public static class CheckTreeCellEditorRenderer extends DefaultCellEditor
                                                  implements TreeCellRenderer 
  {
    /**
     * The default renderer
     */
    DefaultTreeCellRenderer _defaultRenderer = new DefaultTreeCellRenderer();

    /**
     * The default icon, which is displayed.
     */
    protected CheckableIcon  _checkableIcon = new CheckableIcon();

    /**
     * Default constructor.
     */
    public CheckTreeCellEditorRenderer()
    { 
      this( new JCheckBox());
    }

    /**
     * Constructor with custom checkbox
     */
    public CheckTreeCellEditorRenderer(JCheckBox cb)
    {
      super(cb);
      // The composed icon replaces the check box's own box glyph.
      cb.setIcon(_checkableIcon);
      cb.setFont(cb.getFont().deriveFont(Font.PLAIN));
    }

    /**
     * Decides, if the cell is editable.
     * In case of the checkbox renderer, the method returns true, if the click hot-spot is the check box.
     * @return true, if editable.
     * @param e EventObject.
     */
    public boolean isCellEditable(EventObject e) 
    {
      boolean result = delegate.isCellEditable(e);
      if (!result) 
      {
        return result;
      }
      // Only a mouse press inside the check box image starts editing; keyboard and other events
      // never do.
      result = false;
      if (e instanceof MouseEvent) 
      {
        MouseEvent me = (MouseEvent) e;
        JTree tree = (JTree) e.getSource();
        int row = tree.getRowForLocation(me.getX(), me.getY());
        Rectangle rect = tree.getRowBounds(row);
        if (rect == null) 
        {
          return false;
        }
        int iconHeight  = _checkableIcon.getCheckIconHeight();
        int iconWidth = _checkableIcon.getCheckIconWidth();
        int left = rect.x + editorComponent.getInsets().left;
        // This centring mirrors paintIcon(), but without rounding. The bounds are inclusive.
        // Example: a row at y 40 of height 20 with a 13-pixel box accepts y from 43 to 56.
        int top = rect.y + (rect.height - iconHeight)/2;
        result = me.getX() >= left && me.getX() <= left + iconWidth
                    &&  me.getY() >= top && me.getY() <= top + iconHeight;
      }
      return result;
    }

    /**
     * Configures the editor component.
     * @param tree the tree which owns the editor
     * @param value the selected node
     * @param isSelected invoked for selected editors
     * @param expanded invoked for expanded editors
     * @param leaf invoked for leaves
     * @param row the row
     * @return the editor
     */
    public Component getTreeCellEditorComponent(JTree tree,
                                                Object value,
                                                boolean isSelected,
                                                boolean expanded,
                                                boolean leaf, int row) 
    {
      Component comp = super.getTreeCellEditorComponent(tree, value, isSelected, expanded, leaf, row);
      JCheckBox cb = (JCheckBox) comp;
      cb.setText(value.toString());
      // The default renderer is used only to get the node's leaf, open or closed icon.
      _defaultRenderer.getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row, true);
      _checkableIcon.setBasicIcon(_defaultRenderer.getIcon());
      if (null != value) 
      {
        CheckTreeNode checkNode = (CheckTreeNode) value;
        // PARTIAL shows as selected, so a click unselects it and the editor yields FALSE, which
        // clears the branch.
        cb.setSelected     (checkNode.getStatus() != CheckStatus.NONE);
        _checkableIcon.setStatus(checkNode.getStatus());
      }
      return comp;
    }
  
    /**
     * Implemented to support renderer
     */   
    public Component getTreeCellRendererComponent(JTree tree,
                                                  Object value,
                                                  boolean isSelected,
                                                  boolean expanded,
                                                  boolean leaf, int row,
                                                  boolean hasFocus) 
    {
      // This reuses the editor's configuration path on the delegate check box and then overrides
      // the colours.
      Component comp = super.getTreeCellEditorComponent(tree, value, isSelected, expanded, leaf, row);
      JCheckBox cb   = (JCheckBox) comp;
  
      // Set the text
      cb.setText(value.toString());
  
      // Set the colours
      if (isSelected) 
      {
        cb.setForeground(UIManager.getColor( "Tree.selectionForeground"));
        cb.setBackground(UIManager.getColor( "Tree.selectionBackground"));
      } else 
      {
        cb.setForeground(UIManager.getColor( "Tree.textForeground"));
        cb.setBackground(UIManager.getColor( "Tree.textBackground"));
      }
  
      _defaultRenderer.getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row, hasFocus);
      _checkableIcon.setBasicIcon(_defaultRenderer.getIcon());
      if (null != value) 
      {
        _checkableIcon.setStatus(((CheckTreeNode) value).getStatus());
      }

      // Accessible name consists of the text, the role and the check state.
      String accessibleName = cb.getText() + " " +
                              cb.getAccessibleContext().getAccessibleRole() + " " +
                              Boolean.toString(_checkableIcon.getStatus() != CheckStatus.NONE);
      cb.getAccessibleContext().setAccessibleName(accessibleName);
      return comp;
    }
  
  } // end of (class) CheckTreeCellEditorRenderer
  
} // end of (class) CheckTree
