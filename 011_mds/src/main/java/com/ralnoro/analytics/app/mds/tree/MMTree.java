/*
 * Shows server objects in a Swing tree and gives each node its own context menu, tooltip and
 * clipboard actions. Mouse presses and releases select the node under the cursor and then show the
 * selected node's menu. The Context Menu key or Shift+F10 shows the same menu beside the selected
 * row, and PopupMenuKeyListener closes it when that key is pressed again. The constructor only
 * wires the property listener and tooltip registration, so initEvents must be called afterwards to
 * install the mouse, key and clipboard handlers. getTooltip picks a tip from the kind of object a
 * node holds: champion or challenger models and default versions.
 */
package com.ralnoro.analytics.app.mds.tree;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.folder.VersionImpl;
import com.ralnoro.analytics.app.mds.api.folder.model.ModelImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.swing.tree.AppTree;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.ToolTipManager;
import javax.swing.event.MenuKeyEvent;
import javax.swing.event.MenuKeyListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class MMTree extends AppTree {
    
	private static final long serialVersionUID = 1L;
	JMenu folderMenu;
        
	/**
	 * Receives every bound property change of the tree, not only selection changes, and passes
	 * each one to onSelectionChanged.
	 */
	TreeListener treeListener;
        /**
         * One listener instance is reused for every popup opened from the keyboard; it is pointed
         * at the current menu each time.
         */
        PopupMenuKeyListener menuListener;
	public class TreeListener implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent evt) {
			onSelectionChanged(evt);
		}
	}

	public MMTree(TreeModel model) {
		super(model);
		treeListener = new TreeListener();
		menuListener = new PopupMenuKeyListener();
		addPropertyChangeListener(treeListener);
		// Swing calls getToolTipText on this tree only after it is registered with the shared
		// tooltip manager.
		ToolTipManager.sharedInstance().registerComponent(this);
	}

    public String getToolTipText(MouseEvent event) {
        // Returning null over empty space, or over a node that has no tip, tells Swing to show no
        // tooltip.
        javax.swing.tree.TreePath path = getPathForLocation(event.getX(), event.getY());
        if (path == null) {
            return null;
        }
        NodeInterface node = (NodeInterface)path.getLastPathComponent();
        return getTooltip(node);
    }
	
	public void initEvents() {
		// Both press and release are checked because platforms differ on which of the two reports
		// isPopupTrigger. The row under the cursor is selected first so that getFolderMenu returns
		// that row's menu.
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent evt) {
				javax.swing.tree.TreePath path = getPathForLocation(evt.getX(),
						evt.getY());
				// if path is null, that means the user clicked on the white space...we do not want to change the selection
				if (path != null && !path.equals(getSelectionPath())) {
					setSelectionPath(path);
				}
				if (evt.isPopupTrigger()) {
					doPopupTrigger(evt);
				}
			}

			public void mouseReleased(MouseEvent evt) {
				javax.swing.tree.TreePath path = getPathForLocation(evt.getX(),
						evt.getY());
				if (path != null && !path.equals(getSelectionPath())) {
					setSelectionPath(path);
				}
				if (evt.isPopupTrigger()) {
					doPopupTrigger(evt);
				}
			}
		});

		final Object copyKey;
		final Object pasteKey;
                
		// The action keys already bound to Ctrl+C and Ctrl+V are looked up so the existing
		// bindings keep working; the names copy and paste are the fallbacks when no binding is
		// found.
		InputMap im = getInputMap();

		if ((im != null) && (im.get(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK)) != null)) {
			copyKey = im.get(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
		} else {
			copyKey = "copy";
		}

		if ((im != null) && (im.get(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK)) != null)) {
			pasteKey = im.get(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK));
		} else {
			pasteKey = "paste";
		}
		
		ActionMap am = getActionMap();
		
		// An action is replaced only if one is already registered under that key, so no new key
		// binding is created. The tree's own copy and paste actions are swapped for the shared
		// ServerObj ones.
		if(am != null){
		    if(am.get(copyKey) != null){
		        am.put(copyKey, ServerObj.copy);
		    }
		    if(am.get(pasteKey) != null){
		        am.put(pasteKey, ServerObj.paste);
		    }
		}
		
		addKeyListener(new KeyAdapter() {
		    public void keyPressed(KeyEvent e) {
		        int code = e.getKeyCode();
		        // context menu key or Shift+F10 opens the popup menu of the selected node
		        if(code == KeyEvent.VK_CONTEXT_MENU || (code == KeyEvent.VK_F10 && e.isShiftDown())) {
		            // The popup opens at the bottom-right corner of the selected row; for a row at
		            // x 20, y 40 with width 100 and height 18, it appears at 120, 58.
		            Rectangle rect = getPathBounds(getSelectionPath());
		            JPopupMenu popupMenu = getFolderMenu().getPopupMenu();
		            // A menu with no entries, such as the empty JMenu that getFolderMenu returns
		            // when nothing is selected, is not shown and the event is left unconsumed.
		            if(popupMenu != null && popupMenu.getSubElements().length > 0) {		                
                        menuListener.setPopupMenu(popupMenu);
                        // Removing before adding keeps the shared listener registered only once,
                        // even when the same menu is shown repeatedly.
                        popupMenu.removeMenuKeyListener(menuListener);
                        popupMenu.addMenuKeyListener(menuListener);
                        popupMenu.show(e.getComponent(), rect.x + rect.width, rect.y + rect.height);                       
                        // popup menu is displayed so it must be handled by it.
                        e.consume();
                    }
                  }
		            
		        super.keyPressed(e);                               
                  }
            });
        }

        /**
         * Falls back to a new empty JMenu when nothing is selected, so callers can call
         * getPopupMenu without a null check.
         */
        protected JMenu getFolderMenu() {
		NodeInterface node = getSelectedNode();
		if (node != null) {
			return node.getMenu();
		}
		return new JMenu();
	}

	/**
	 * Shows the menu at the click point and relies on the mouse handlers having already selected
	 * the clicked row.
	 */
	protected void doPopupTrigger(MouseEvent evt) {
		getFolderMenu().getPopupMenu().show(evt.getComponent(), evt.getX(),
				evt.getY());
	}
	
	/**
	 * Empty hook for subclasses, called for each property change on the tree.
	 */
	protected void onSelectionChanged(PropertyChangeEvent evt) {
	}

        // implementation of MenuKeyListener that closes the popup menu when the context menu key or Shift+F10 is pressed again. 
        protected class PopupMenuKeyListener implements MenuKeyListener {
            private JPopupMenu popupMenu = null;
            
            /**
             * Until this is set, and whenever the menu is hidden, key presses pass through
             * untouched.
             */
            public void setPopupMenu(JPopupMenu popupMenu) {
                this.popupMenu = popupMenu;
            }
            
            public void menuKeyPressed(MenuKeyEvent e) {                
                if(popupMenu != null && popupMenu.isVisible()) {
                    int code = e.getKeyCode();
                    // context menu key or Shift+F10 pressed
                    if(code == KeyEvent.VK_CONTEXT_MENU || (code == KeyEvent.VK_F10 && e.isShiftDown())) {
                        // Hiding the menu and consuming the event makes the key toggle the popup:
                        // the first press opens it and the second closes it.
                        popupMenu.setVisible(false);                    
                        e.consume();
                    }
                }
            }
            public void menuKeyReleased(MenuKeyEvent e) {}
            public void menuKeyTyped(MenuKeyEvent e) {}        
        }

        /**
         * Tooltip texts are read from the resource bundle once for each tree instance.
         */
        private final String TIP_CHALLENGER = RB.getString("tooltip_challenger_model.txt");
        private final String TIP_CHAMPION = RB.getString("tooltip_champion_model.txt");
        private final String TIP_DEFAULT_VERTION = RB.getString("tooltip_default_version.txt");

        /**
         * Given a node, returns a mouse over tip depending on the type.
         * 
         * @param node node under the mouse
         * @return tooltip string
         */
        public String getTooltip(NodeInterface node) {
            if(node == null) {
                return null;
            }
            
            Object uo = node.getUserObject();
            // A model that is both challenger and champion gets the challenger tip, because that
            // check comes first. Other models, non-default versions and all other objects get no
            // tip.
            if(uo instanceof ModelImpl) {
                Model m = (Model)uo;
                if(m.isChallenger()) {
                    return TIP_CHALLENGER;
                } else if(m.isChampion()) {
                    return TIP_CHAMPION;
                } else {
                    return null;
                }
            } else if (uo instanceof VersionImpl) {
                if (((VersionImpl) uo).isDefault()) {
                    return TIP_DEFAULT_VERTION;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }
}
