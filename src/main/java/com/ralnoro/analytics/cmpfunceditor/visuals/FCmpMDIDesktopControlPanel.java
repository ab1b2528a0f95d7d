package com.ralnoro.analytics.cmpfunceditor.visuals;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.ui.ETSLookAndFeel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * Control panel for the toolbar used to interact  with the MDI desktop
 *
 */
public class FCmpMDIDesktopControlPanel extends JPanel {

	static {
		ResourceManager.loadBundle(FCmpComponentKeys.class);
	}

	/**
	 * This may be null. Every window button then does nothing until setDesktop supplies a desktop.
	 */
	protected FCmpMDIDesktop _desktop;

	/**
	 * @param desktop  - desktop that we will be used to interact with
     * @param tile - flag to indicate the tile action is needed
     *
	 */
	public FCmpMDIDesktopControlPanel(FCmpMDIDesktop desktop, final boolean tile, final boolean cascade, final boolean tileHorizontal, final boolean tileVertical) {

		_desktop = desktop;

		// Tile action
		ImageIcon windowTileImage = ResourceManager.getImage("WindowTile.image");
		String windowTileText = ResourceManager.getString("WindowTile.txt");
		String windowTileTT = ResourceManager.getString("WindowTile.tip");
		// Each action calls one of the protected methods below, so a subclass can change a
		// button's behaviour by overriding that method.
		AbstractAction windowTileAction = new AbstractAction(windowTileText, windowTileImage) {
            @Override
            public void actionPerformed(ActionEvent ae) {
				// Tile all of the windows
				tileWindows();
			}
		};
		// The long description holds the localized tooltip text for the action.
		windowTileAction.putValue(Action.LONG_DESCRIPTION, windowTileTT);

		// Cascade action
		ImageIcon windowCascadeImage = ResourceManager.getImage("WindowCascade.image");
		String windowCascadeText = ResourceManager.getString("WindowCascade.txt");
		String windowCascadeTT = ResourceManager.getString("WindowCascade.tip");
		AbstractAction windowCascadeAction = new AbstractAction(windowCascadeText, windowCascadeImage) {
            @Override
            public void actionPerformed(ActionEvent ae) {
				// Cascade all of the windows
				cascadeWindows();
			}
		};
		windowCascadeAction.putValue(Action.LONG_DESCRIPTION, windowCascadeTT);

        // Tile Vertical action
        ImageIcon windowTileVerticalImage = ResourceManager.getImage("WindowVertical.image");
        String windowTileVerticalText = ResourceManager.getString("WindowVertical.txt");
        String windowTileVerticalTT = ResourceManager.getString("WindowVertical.tip");
        AbstractAction windowTileVerticalAction = new AbstractAction(windowTileVerticalText, windowTileVerticalImage) {
            @Override
            public void actionPerformed(ActionEvent ae) {
                // Tile all of the windows
                tileVerticalWindows();
            }
        };
        windowTileVerticalAction.putValue(Action.LONG_DESCRIPTION, windowTileVerticalTT);

        // Horizontal action
        ImageIcon windowTileHorizontalImage = ResourceManager.getImage("WindowHorizontal.image");
        String windowTileHorizontalText = ResourceManager.getString("WindowHorizontal.txt");
        String windowTileHorizontalTT = ResourceManager.getString("WindowHorizontal.tip");
        AbstractAction windowTileHorizontalAction = new AbstractAction(windowTileHorizontalText, windowTileHorizontalImage) {
            @Override
            public void actionPerformed(ActionEvent ae) {
                // Tile all of the windows
                tileHorizontalWindows();
            }
        };
        windowTileHorizontalAction.putValue(Action.LONG_DESCRIPTION, windowTileHorizontalTT);

		// All four actions are always created, but only those whose flag is true are put on the
		// toolbar.
		JToolBar foo = ETSLookAndFeel.createJToolbar();
        // The toolbar order is fixed as cascade, tile, horizontal, vertical, whatever the order of
        // the constructor parameters.
        if (cascade) {
            addAction(foo, windowCascadeAction);
        }
        if (tile) {
            addAction(foo, windowTileAction);
        }
        if (tileHorizontal) {
            addAction(foo, windowTileHorizontalAction);
        }
        if (tileVertical) {
            addAction(foo, windowTileVerticalAction);
        }

        // An empty border keeps the toolbar from drawing its own outline inside this panel.
        foo.setBorder(BorderFactory.createEmptyBorder());
        this.add(foo);
    }

	protected void addAction(JToolBar foo, Action action) {

        // A null toolbar or action is ignored rather than added.
        if (foo == null) {
            return;
        }

        if (action == null) {
            return;
        }

        foo.add(action);

        // A one-space label after each action acts as a spacer between buttons.
        JLabel emptyLabel = new JLabel(" ");
        emptyLabel.setBorder(BorderFactory.createEmptyBorder());
        foo.add(emptyLabel);
    }

    /**
     * Sets the desktop for the control panel if it was constructed without one
     * or if this control panel needs to be applied to a different desktop
     * @param d the desktop to be controlled
     */
    public void setDesktop(FCmpMDIDesktop d) {
        // The actions read _desktop on every click, so a new desktop takes effect at once for all
        // buttons.
        _desktop = d;
    }

	/**
	 * Invoked by Action; passes through to desktop
	 */
	protected void tileWindows() {
		if(_desktop != null) {
			_desktop.tileFrames();
		}
	}

	/**
	 * Invoked by Action; passes through to desktop
	 */
	protected void cascadeWindows() {
		if(_desktop != null) {
			_desktop.cascadeFrames();
		}
	}

	/**
	 * Invoked by Action; passes through to desktop
	 */
	protected void tileHorizontalWindows() {
		if(_desktop != null) {
			_desktop.tileFramesVerticaly();
		}
	}

	/**
	 * Invoked by Action; passes through to desktop
	 */
	protected void tileVerticalWindows() {
		if(_desktop != null) {
			_desktop.tileFramesHorizontaly();
		}
	}
}
