/*
 * A JTree whose nodes carry a three-state check status (ALL, PARTIAL, NONE), drawn as a check box
 * to the left of the usual node icon. Clicking a node's box or pressing Space passes a Boolean to
 * CheckTreeNode.setUserObject. That call pushes the status down through the whole subtree and then
 * recomputes each ancestor from its children. CheckableIcon draws the status from three images
 * built once for the class. CheckTreeCellEditorRenderer serves as both renderer and editor and
 * resets its icon for each cell. Every node in the model must be a CheckTreeNode, because statuses
 * are read through casts.
 */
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

public class CheckTree extends JTree {

  /**
   * The ordinals index CheckableIcon's image array, so the order ALL, PARTIAL, NONE maps to
   * indices 0, 1 and 2.
   */
  public enum CheckStatus {
    ALL, PARTIAL, NONE
  };

  public static class CheckTreeNode extends DefaultMutableTreeNode {
    /**
     * New nodes start unchecked.
     */
    private CheckStatus _status = CheckStatus.NONE;

    public CheckTreeNode(Object userObject) {
      super(userObject);
    }

    /**
     * A check box edit commits a Boolean, which DefaultTreeModel.valueForPathChanged hands to this
     * method. A Boolean is therefore treated as a status change and never replaces the node's
     * label object: TRUE checks the whole subtree, FALSE clears it, and then the ancestors are
     * recomputed. Any other object is stored as usual.
     */
    public void setUserObject(Object o) {
      if (o instanceof Boolean) {
        if (o.equals(Boolean.TRUE)) {
        	flowStatusDown(CheckStatus.ALL);          
        }
        else {
        	flowStatusDown(CheckStatus.NONE);
        }
  			flowStatusUp();
      }
      else {
      	super.setUserObject(o);
      }
    }

    /**
     * Sets only this node; unlike setStatusAll and its siblings, it propagates nothing.
     */
    public void setStatus(CheckStatus status) {
      _status = status;
    }

    public CheckStatus getStatus() {
      return _status;
    }

    public boolean isStatusAll() {
      return (_status == CheckStatus.ALL);
    }

    public boolean isStatusPartial() {
      return (_status == CheckStatus.PARTIAL);
    }

    public boolean isStatusNone() {
      return (_status == CheckStatus.NONE);
    }

    /**
     * This and the next two setters change this node and recompute its ancestors, but leave its
     * children as they are.
     */
    public void setStatusAll() {
    	_status = CheckStatus.ALL;
    	flowStatusUp();
    }

    public void setStatusPartial() {
      _status = CheckStatus.PARTIAL;
      flowStatusUp();
    }

    public void setStatusNone() {
      _status = CheckStatus.NONE;
      flowStatusUp();
    }

    /**
     * Sets this node and every descendant to the same status, depth first. Every child must be a
     * CheckTreeNode or the cast fails.
     */
    protected void flowStatusDown(CheckStatus status) {
    	setStatus(status);    	
      for (int i = 0; i < getChildCount(); i++) {
        ((CheckTreeNode) getChildAt(i)).flowStatusDown(status);
      }      
    }
    
    /**
     * Recomputes ancestors from this node's status upward. It stops at the root, or at the first
     * parent that already holds this node's status. For ALL or NONE, the parent keeps that status
     * only if every child matches; otherwise it becomes PARTIAL. A PARTIAL child always makes the
     * parent PARTIAL. Example: a parent is NONE with children A=ALL and B=NONE. When B turns ALL,
     * the parent is set to ALL, the loop finds no mismatch, and the parent stays ALL; the
     * grandparent is then checked the same way.
     */
    protected void flowStatusUp() {
    	CheckStatus status = getStatus();
    	CheckTreeNode parent = (CheckTreeNode)getParent();
    	if (parent == null || parent.getStatus() == status) {
    		return;		
    	}
    	
    	parent.setStatus(status);
    	switch(status) {
      	case PARTIAL:
  				parent.setStatus(CheckStatus.PARTIAL);				    			
  				break;    		
      	case ALL:      	
      	case NONE:
      		// If all of the siblings have the same status as 'this', then parent takes that status; else PARTIAL      		
    			for (int i = 0; i < parent.getChildCount(); i++) {
    				CheckTreeNode sibling = (CheckTreeNode)parent.getChildAt(i);
    				if (sibling.getStatus() != status) {
    					parent.setStatus(CheckStatus.PARTIAL);
    					break;
    				}
    			}
      		break;
    	}
    	
    	// Recursion continues from the parent with its new status, so one call can update every
    	// level up to the root.
    	parent.flowStatusUp();    	
    }
  }

  /**
   * Icon that draws a check box image for its status and, 2 pixels to its right, an optional basic
   * icon. The renderer sets that basic icon to the tree's default node icon. The status starts as
   * PARTIAL until one is set.
   */
  public static class CheckableIcon implements Icon {
    private CheckStatus _status = CheckStatus.PARTIAL;
    private Icon _icon2;

    // Check box images, indexed by CheckStatus ordinal
    static private BufferedImage[] _offscreenImages = new BufferedImage[3];     
    static {
      // Built once when the class loads, using the look and feel current at that moment. The
      // images are static, so a later look-and-feel change does not redraw them.
      JCheckBox _checkBoxRenderer = new JCheckBox(); 
      _checkBoxRenderer.setBorder(new EmptyBorder(0,0,0,0));
    	// The box is never added to a container, so it is sized by hand to give paint a nonzero
    	// area. All three images share this size.
    	_checkBoxRenderer.setSize(_checkBoxRenderer.getPreferredSize());

    	int idx;
      idx = CheckStatus.NONE.ordinal();
    	_offscreenImages[idx] = new BufferedImage(_checkBoxRenderer.getWidth(),_checkBoxRenderer.getHeight(),BufferedImage.TYPE_INT_ARGB);
    	Graphics g = _offscreenImages[idx].createGraphics();
      _checkBoxRenderer.setSelected(false);
      _checkBoxRenderer.paint(g);
      g.dispose();
    	
      idx = CheckStatus.ALL.ordinal();
    	_offscreenImages[idx] = new BufferedImage(_checkBoxRenderer.getWidth(),_checkBoxRenderer.getHeight(),BufferedImage.TYPE_INT_ARGB);
    	g = _offscreenImages[idx].createGraphics();
      _checkBoxRenderer.setSelected(true);
      _checkBoxRenderer.paint(g);
      g.dispose();    	

      // PARTIAL starts as a copy of the checked image and is faded below.
      idx = CheckStatus.PARTIAL.ordinal();
    	_offscreenImages[idx] =  new BufferedImage(_checkBoxRenderer.getWidth(),_checkBoxRenderer.getHeight(),BufferedImage.TYPE_INT_ARGB);
    	g = _offscreenImages[idx].createGraphics();
      _checkBoxRenderer.setSelected(true);
      _checkBoxRenderer.paint(g);
      g.dispose();
      
      // Make the PARTIAL icon translucent
      int alpha = 128;
      int mask = new Color(0,255,255,alpha).getRGB();		// Cyan mask
    	
    	// Shifting 128 into the top byte gives the alpha 0x80000000 that is OR-ed into each pixel.
    	alpha = alpha << 24;
      int rgb;
      BufferedImage image = _offscreenImages[idx];
      for (int c = 0; c < image.getWidth(); c++) {
    	  for (int r=0; r < image.getHeight(); r++) {
          rgb = image.getRGB(c,r);		// Get any Alpha
        	int highestOrderByte = rgb & 0xFF000000;
        	// Fully transparent pixels keep alpha 0. Every other pixel gets alpha 128 and keeps
        	// its colour, so 0xFF336699 becomes 0x80336699.
        	if (highestOrderByte != 0) {
        		rgb = (rgb & 0x00FFFFFF) | alpha;		// Mask the Alpha:
          	image.setRGB(c,r,rgb);        		
        	}
    	  }
      }
    }

    public CheckableIcon() {
    }

    public CheckableIcon(Icon icon) {
      setBasicIcon(icon);
    }

    public void setBasicIcon(Icon icon) {
      _icon2 = icon;
    }

    public Icon getBasicIcon() {
      return _icon2;
    }

    public void setStatus(CheckStatus status) {
      _status = status;
    }

    public CheckStatus getStatus() {
      return _status;
    }

    /**
     * Tall enough for the taller of the check image and the basic icon; a 13-pixel box with a
     * 16-pixel icon gives 16.
     */
    public int getIconHeight() {
      return Math.max(_offscreenImages[0].getHeight(), (_icon2 != null) ? _icon2.getIconHeight() : 0);
    }

    /**
     * Check image width plus a 2-pixel gap plus the basic icon width; in the same example, 13 + 2
     * + 16 = 31.
     */
    public int getIconWidth() {
      return _offscreenImages[0].getWidth() + 2 + (_icon2 != null ? _icon2.getIconWidth() : 0);
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
      BufferedImage image = _offscreenImages[getStatus().ordinal()];
      // Centres the check image vertically, rounding half up: (16 - 13) / 2 = 1.5 becomes an
      // offset of 2. The basic icon is drawn from the top edge.
      double deltaY = (double)(getIconHeight() - image.getHeight())/2.0;
      g.drawImage(image, x, y+(int)(deltaY+.5), image.getWidth(), image.getHeight(), null);

      x += image.getWidth() + 2;
      if (_icon2 != null) {
        // paint the basic icon right of the check box
        _icon2.paintIcon(c, g, x, y);
      }
    }

    /**
     * Any index would do, since all three images are the same size. isCellEditable uses these
     * sizes to hit-test clicks.
     */
    public int getCheckIconWidth() {
      return _offscreenImages[0].getWidth();
    }
    
    public int getCheckIconHeight() {
      return _offscreenImages[0].getHeight();
    }
  }

  /**
   * One class serves as both renderer and editor. Each instance has its own icon, reset to each
   * cell's status just before that cell is drawn, so its state is valid only for the cell most
   * recently prepared.
   */
  public static class CheckTreeCellEditorRenderer extends DefaultCellEditor implements TreeCellRenderer {

    /**
     * Used only to get the folder, open or leaf icon that a plain tree would show for the cell.
     */
    DefaultTreeCellRenderer _defaultRenderer = new DefaultTreeCellRenderer();
    protected CheckableIcon _checkableIcon = new CheckableIcon();

    public CheckTreeCellEditorRenderer() {
      this(new JCheckBox());
    }

    /**
     * The check box's own icon is replaced by the CheckableIcon, so the box draws the three-state
     * image instead of a standard check mark.
     */
    public CheckTreeCellEditorRenderer(final JCheckBox cb) {
      super(cb);
      cb.setIcon(_checkableIcon);
      cb.setFont(cb.getFont().deriveFont(Font.PLAIN));
    }

    /**
     * Only a mouse event inside the check image starts an edit; keyboard and other events never
     * do. A click outside any row gets row -1, finds no bounds and is refused. The hit box starts
     * at the row's x plus the editor's left inset, is centred vertically like paintIcon, and
     * includes its edges.
     */
    public boolean isCellEditable(EventObject e) {
      if (!delegate.isCellEditable(e)) {
        return false;
      }

      boolean result = false;      
      if (e instanceof MouseEvent) {
        MouseEvent me = (MouseEvent) e;
        JTree tree = (JTree) e.getSource();
        int row = tree.getRowForLocation(me.getX(), me.getY());
        Rectangle rect = tree.getRowBounds(row);
        if (rect == null) {
          return false;
        }
        // Editable only when the click is on the check box image
        int iconHeight = _checkableIcon.getCheckIconHeight();
        int iconWidth = _checkableIcon.getCheckIconWidth();
        int left = rect.x + editorComponent.getInsets().left;
        int top = rect.y + (rect.height - iconHeight)/2;
      	result = me.getX() >= left && me.getX() <= (left + iconWidth) &&
        	me.getY() >= top && me.getY() <= (top + iconHeight);        
      }
      return result;  
    }

    /**
     * Prepares the check box for an edit. The box is selected for ALL and PARTIAL, so a click
     * unselects it, commits FALSE and clears the subtree. A click on NONE commits TRUE and checks
     * the subtree.
     */
    public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row) {      
      Component comp = super.getTreeCellEditorComponent(tree, value, isSelected, expanded, leaf, row);
      JCheckBox cb = (JCheckBox) comp;
      cb.setText(value.toString());
      _defaultRenderer.getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row, true);   // renderer to hold the default Icon
      _checkableIcon.setBasicIcon(_defaultRenderer.getIcon());
      if (value != null) {
        CheckTreeNode checkNode = (CheckTreeNode) value;
        cb.setSelected(checkNode.getStatus() != CheckStatus.NONE);
        _checkableIcon.setStatus(checkNode.getStatus());
      }      

      return comp;
    }

    /**
     * Renders through the editor-component path, so this instance's own check box serves as the
     * cell stamp. Colours come from the look and feel's tree selection or tree text keys.
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
      Component comp = super.getTreeCellEditorComponent(tree, value, isSelected, expanded, leaf, row);
      JCheckBox cb = (JCheckBox) comp;
      cb.setText(value.toString());
      if (isSelected) {
        cb.setForeground(UIManager.getColor("Tree.selectionForeground"));        
        cb.setBackground(UIManager.getColor("Tree.selectionBackground"));
      }
      else {
        cb.setForeground(UIManager.getColor("Tree.textForeground"));
        cb.setBackground(UIManager.getColor("Tree.textBackground"));
      }
      _defaultRenderer.getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row, hasFocus);
      _checkableIcon.setBasicIcon(_defaultRenderer.getIcon());
      if (value != null) {
        _checkableIcon.setStatus(((CheckTreeNode) value).getStatus());
      }

			// The accessible name joins the label, the check box role, and true for ALL or PARTIAL
			// or false for NONE.
			String accessibleName = cb.getText() + " " + cb.getAccessibleContext().getAccessibleRole() + " " + Boolean.toString(_checkableIcon.getStatus() != CheckStatus.NONE);
      cb.getAccessibleContext().setAccessibleName(accessibleName);
      return comp;
    }

  }

  /**
   * Space handler that flips each selected node: NONE becomes ALL, and ALL or PARTIAL becomes
   * NONE. It goes through setUserObject, so the subtree and the ancestors follow.
   */
  @SuppressWarnings("serial")
  class ToggleCheckTreeNodeAction extends AbstractAction {    
    public void actionPerformed(ActionEvent e) {
      Object source = e.getSource();
      if (source instanceof JTree) {
        JTree tree = (JTree) source;
        TreePath[] treePaths = tree.getSelectionPaths();
        if (treePaths != null) {
          for (TreePath tp : treePaths) {
            Object treeNode = tp.getLastPathComponent();
            if (treeNode instanceof CheckTreeNode) {	 
              CheckTreeNode checkTreeNode = (CheckTreeNode) treeNode;
              CheckStatus treeNodeStatus = checkTreeNode.getStatus();
              boolean toCheck = (treeNodeStatus == CheckStatus.NONE);
              checkTreeNode.setUserObject(new Boolean(toCheck));
            }
          }
          
          // When the tree has at least two rows, the selection is moved off and then restored to
          // the toggled paths. It moves to row 1 if row 0 is selected, otherwise to the selected
          // path's parent.
          if (tree.getPathForRow(1) != null) {
	          if (tree.isRowSelected(0)) {
	            tree.setSelectionRow(1);
	          }
	          else {
	          	TreePath parentPath = tree.getSelectionPath().getParentPath();
	          	tree.setSelectionPath(parentPath);
	          }
	          tree.setSelectionPaths(treePaths);
          }
          
          // The nodes were changed directly rather than through the model, so no model event
          // fires; repaint shows the new statuses.
          tree.repaint();
        }        
      }
    }
  }

  public CheckTree() {
    // asksAllowsChildren is true, so a node counts as a leaf only when it disallows children. The
    // renderer and editor are separate instances because each holds icon state for the cell it
    // last prepared.
    super(new DefaultTreeModel(null, true));
    setEditable(true);
    setShowsRootHandles(true);
    setCellRenderer(new CheckTreeCellEditorRenderer(new JCheckBox()));
    setCellEditor(new CheckTreeCellEditorRenderer(new JCheckBox()));    
    // With single selection, Space toggles at most one node per press.
    getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

    // Space: toggle check of the selected nodes
    String actionKey = "SPACE";
    getInputMap().put(KeyStroke.getKeyStroke(actionKey), actionKey);
    getActionMap().put(actionKey, new ToggleCheckTreeNodeAction());
    
    // Repaint when tree nodes change
    TreeModelListener _myTreeModelListener = new TreeModelHandler() {
    	public void treeNodesChanged(TreeModelEvent evt) {
    		CheckTree.this.repaint();
    	}
    };
    // Attached to the model created here; a model installed later with setModel does not get this
    // listener.
    getModel().addTreeModelListener(_myTreeModelListener);
  }

  /**
   * Recomputes ancestor statuses, but only along the path of the last checked leaf found; other
   * leaves' ancestors keep what they hold. Example: a root that is NONE has leaves A=ALL and
   * B=NONE. A is found, and flowStatusUp sets the root to ALL and then to PARTIAL, because B
   * differs.
   */
  public void refresh() {
    CheckTreeNode root = (CheckTreeNode) getModel().getRoot();
    CheckTreeNode lastCheckedLeaf = findLastCheckedLeaf(root);
    if (lastCheckedLeaf != null) {
      lastCheckedLeaf.flowStatusUp();
    }
  }

  /**
   * Depth-first search that returns the last leaf, in child order, whose status is ALL, or null if
   * there is none. The search descends into a node when it allows children and has some; otherwise
   * the node is tested as a leaf. Later matches overwrite earlier ones, which is what makes the
   * result the last one.
   */
  private CheckTreeNode findLastCheckedLeaf(CheckTreeNode root) {
    if (root == null) {
    	return null;
    }
    
    CheckTreeNode result = null;
    if (root.getAllowsChildren() && !root.isLeaf()) {
      for (int i = 0; i < root.getChildCount(); i++) {
        CheckTreeNode checkedLeaf = findLastCheckedLeaf((CheckTreeNode) root.getChildAt(i));
        if (checkedLeaf != null) {
        	result = checkedLeaf;
        }
      }
    }
    else {
      if (root.getStatus() == CheckStatus.ALL) {
      	result = root;
      }
    }
    return result;
  }
}
