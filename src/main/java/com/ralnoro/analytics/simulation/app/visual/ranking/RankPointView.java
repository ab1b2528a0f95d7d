/*
 * Paints ranked items as short vertical marks on a horizontal strip divided into one cell per
 * distinct rank value, with locked items drawn below the center line and unlocked ones above it.
 * The model supplies the column count and the holders, and the rank tree's leaves decide which are
 * visible. A tree selection listener installed by setModel repaints the view. A popup checkbox
 * toggles whether locked leaves whose isStatusAll() is false are still shown.
 */
package com.ralnoro.analytics.simulation.app.visual.ranking;

import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.visual.CheckTree;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeNode;

public class RankPointView extends RankView {
  private boolean _isToShowAllLocked = false;
  private JCheckBoxMenuItem _checkBoxShowLocked;
  private JTree _listenedTree;
  private TreeSelectionListener _treeSelectionListener;

  /**
   * Truncated to 2 wherever it is used, so a mark spans 4 pixels vertically before the lock
   * offset.
   */
  private static final float _halfStroke = 2.5f;
  /**
   * Vertical shift of each mark: down for locked holders, up for unlocked ones.
   */
  private static final int LOCKED_DY = 5;

  public RankPointView() {
    RankViewMouseHandler mouseHandler = new RankViewMouseHandler();
    addMouseListener( mouseHandler );
    addMouseMotionListener( mouseHandler );
    mouseHandler.setUncheckedMoveOn(false);
    Dimension size;
    // Keeps any width already set but forces the height to 50.
    if( isPreferredSizeSet() ) {
      size = getPreferredSize();
      size.height = 50;
    }
    else {
      size = new Dimension( 400, 50 );
    }
    setPreferredSize( size );
    setMinimumSize( new Dimension( 100, 30 ) );

  }

  public void setModel(RankTreeMatrixModel model) {
    super.setModel(model);
    // Detach from the previously listened tree so a replaced model's tree no longer repaints this
    // view.
    if( _listenedTree != null ) {
      _listenedTree.removeTreeSelectionListener(_treeSelectionListener);
    }
    TreeSelectionListener listener = new TreeSelectionListener() {
      public void valueChanged(TreeSelectionEvent e) {
        repaint();
      }
    };
    model.getRankTree().addTreeSelectionListener(listener);
    _listenedTree = model.getRankTree();
    _treeSelectionListener = listener;

  }

  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    Graphics2D g2 = (Graphics2D)g;
    int w = getWidth();
    int h = getHeight();
    int y = h/2;
    g.setColor(Color.WHITE);
    g.fillRect(0, y, w,h/2);
    
    // Draw horizontal line
    g.setColor(Color.LIGHT_GRAY);
    g2.drawLine(0, y, w,y);

    if( getModel() == null ) {
      return;
    }
    int numRows = getModel().getRowCount();
    int numColumns = getModel().getColumnCount();
    if( numRows > 0 && numColumns > 0 ) {

      // Draw column separators
      Insets border = getInsets();
      // With null insets the margin is 2, otherwise the left plus right insets. Example: width
      // 400, zero insets, 4 columns gives dw = 100 and separators at x = 0, 100, 200, 300, 400.
      double margin = (border == null) ? 2 : border.left+border.right;
      double dw = ((getWidth()-margin))/numColumns;
      g.setColor(Color.lightGray);
      int y1 = 0;
      int y2 = h-1;
      int column;
      for(  column = 0; column <= numColumns; column++ ) {
        int x = (int)(column*dw+0.5);
        g.drawLine(x, y1,x,y2);
      }

      // Draw points
      if( getModel().getRowCount() == 0 ) {
        return;
      }
      g2.setStroke(new BasicStroke(5.0f)); 
      // For h = 50: y1 = 23 and y2 = 27, shifted to 28..32 when locked or 18..22 when not.
      y1 = (int)((h/2.0)-(int)_halfStroke);
      y2 = y1+2*(int)_halfStroke;

      RankHolder[] holders = getVisibles();
      for(RankHolder holder : holders ) {
        column = holder.getColumn();
        if( column < 0 ) {
          continue;
        }
        if( holder.getColor() == null ) {
          g.setColor(_defaultColor);
        }
        else {
          g.setColor(holder.getColor());
        }
        // Marks sit on the right-hand separator of their column: column 0 with dw = 100 is drawn
        // at x = 100.
        int x = (int)((column+1)*dw+0.5);
        if( holder.isLocked() ) {
          g.drawLine(x, y1+LOCKED_DY, x,y2+LOCKED_DY);
        }
        else {
          g.drawLine(x, y1-LOCKED_DY, x,y2-LOCKED_DY);
        }
      }
    }
  }

  /**
   * Leaves must be CheckTree.CheckTreeNode instances holding RankHolders, as the model's leaf
   * conversion produces; anything else fails with ClassCastException. A leaf counts when
   * isStatusAll() is true, or else only if the show-locked toggle is on and its holder is locked.
   */
  protected RankHolder[] getVisibles() {
    JTree rankTree = getModel().getRankTree();
    TreeNode root = (TreeNode)rankTree.getModel().getRoot();
    ArrayList<CheckTree.CheckTreeNode> leafNodes = getModel().collectLeafNodes(root, null);
    ArrayList<RankHolder> holders = new ArrayList<RankHolder>();
    for( CheckTree.CheckTreeNode leafNode : leafNodes) {
      RankHolder holder = null;
      if( leafNode.isStatusAll() ) {
        holder = (RankHolder)leafNode.getUserObject();
      }
      else {
        if( isShowAllLocked() ) {
          holder = (RankHolder)leafNode.getUserObject();
          if( !holder.isLocked() ) {
            holder = null;
          }
        }
      }
      if( holder != null ) {
        holders.add(holder);
      }
    }
    return holders.toArray(new RankHolder[0]);
  }
  

  /**
   * Reuses one checkbox across calls: if the superclass popup already contains it, the popup is
   * returned as is; otherwise a separator is added when the last entry isn't one, then the
   * checkbox is appended.
   */
  public JPopupMenu getComponentPopupMenu() {
    JPopupMenu popup = super.getComponentPopupMenu();
    if( popup == null ) {
      popup = new JPopupMenu();
    }
    else if( _checkBoxShowLocked !=null ) {
      Component[] elements = popup.getComponents();
      if( elements.length > 0 ) {
        for( int i = 0; i < elements.length; i++ ) {
          if( elements[i] == _checkBoxShowLocked ) {            
            return popup;
          }
        }
        if( !(elements[elements.length-1] instanceof JSeparator)) {
          popup.addSeparator();
        }
      }
    }

    // Built on every call but used only when the checkbox is first created; its selected state
    // copies the flag at that moment, and each click flips the flag and repaints.
    Action showLockedAction = new AbstractAction() {
      { GUIUtilities.initAction(this, SimulationAppProperties.SHOW_LOCKED_ACTION_LABEL );
      putValue(SELECTED_KEY, _isToShowAllLocked);
      }
      public void actionPerformed(ActionEvent e) {
        _isToShowAllLocked = !_isToShowAllLocked;
        repaint();
      }
    };

    if( _checkBoxShowLocked == null ) {
      _checkBoxShowLocked = new JCheckBoxMenuItem(showLockedAction);
    }
    popup.add(_checkBoxShowLocked);
    
    return popup;
  }


  /**
   * Changes only the flag; the view reflects it at its next repaint.
   */
  public void setShowAllLocked(boolean value) {
    _isToShowAllLocked = value;
  }

  public boolean isShowAllLocked() {
    return _isToShowAllLocked;
  }


}
