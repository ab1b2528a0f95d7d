package com.ralnoro.analytics.spkviewer.visuals;

import java.awt.Component;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.util.EventListener;
import java.util.Vector;

import javax.swing.InputMap;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 *	The MDI child window base class. All MDI windows will derive from this class.
 */
public abstract class EMInternalFrame extends JInternalFrame {
	/**
	 * Static, so it is shared by every internal frame: setMainFrame on any instance changes it for
	 * all, and dispose on any instance clears it for all.
	 */
	public static JFrame mainFrame;

	private DropTarget dropTarget;
	private DropTargetListener m_dtl;
	private Vector m_itemListeners = new Vector();

	public EMInternalFrame() {
		this("", true, true, true, true);
	}

	public EMInternalFrame(String title, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable) {
		super(title, resizable, closable, maximizable, iconifiable);
		addInternalFrameListener(new InternalFrameAdapter() {
			public void internalFrameClosing(InternalFrameEvent e) {
			}
		});
	}

	public void clearAll() {
	}

	public void copy() {
	}

	/**
	 * This will be called when this object is about to be reallyClosed.
	 */
	public void dispose() {
		// super.dispose runs first. The steps below then detach the drop target from its component
		// and strip listeners, actions and input maps.
		super.dispose();
		if(dropTarget != null) {
			dropTarget.setComponent(null);
			dropTarget.removeDropTargetListener(m_dtl);
		}
		m_dtl = null;
		dropTarget = null;

		if( m_itemListeners != null)
			m_itemListeners.clear();
		m_itemListeners = null;
		resetKeyboardActions();
		EventListener[] listeners = null;

		listeners = getListeners( FocusListener.class );
		for( int i = 0; i < listeners.length; i++ ) {
			removeFocusListener((FocusListener)listeners[ i ]);
		}

		listeners = getListeners( KeyListener.class );
		for( int i = 0; i < listeners.length; i++ ) {
			removeKeyListener((KeyListener)listeners[ i ]);
		}

		listeners = getListeners( MouseListener.class );
		for( int i = 0; i < listeners.length; i++ ) {
			removeMouseListener((MouseListener)listeners[ i ]);
		}
		// Clear out internal components
		removeAll();

		getActionMap().clear();

		InputMap m = null;

 		m = getInputMap( WHEN_IN_FOCUSED_WINDOW );
		if( m != null )
			m.clear();
		m = getInputMap( WHEN_FOCUSED );
		if( m != null )
			m.clear();
		m = getInputMap( WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );
		if( m != null )
			m.clear();

		setInputMap( WHEN_IN_FOCUSED_WINDOW, null );
		setInputMap( WHEN_FOCUSED, null );
		setInputMap( WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, null );

		// With the UI, root pane and icons nulled, the frame cannot be shown again after dispose.
		setUI(null);
		frameIcon = null;
		desktopIcon = null;
		rootPane = null;
		mainFrame = null;
	}

	public Component getDndDropTarget() {
		return null;
	}

	public DropTarget getDropTarget() {
		return dropTarget;
	}


	public void paste() {
	}

	public void performUpdate() {
	}

	public void print() {
	}

	public void printPreview() {
	}

	public void redo() {
	}

	public void run() {
	}

	public void saveAs() {
	}

	public void selectAll() {
	}

	/**
	 *	Sets the component as an EM Drop Target.  While this component is
	 *	in an MDI, and generally contained components are drop targets as
	 *	well, cycling can result in duplicate requests.
	 */
	public void setEMDropTarget( Component c ) {
		// A null component leaves any existing drop target in place.
		if(c == null)
			return;

		dropTarget = new DropTarget();
		dropTarget.setComponent(c);

		// A failure while adding the listener is printed and swallowed, so the new drop target
		// stays attached to c either way.
		try {
			dropTarget.addDropTargetListener(m_dtl);
		} catch( Exception e ) {
			e.printStackTrace();
		}
	}

	public void undo() {
	}

	/**
	 * The window has changed significantly and different menu items need to be
	 * added/removed.
	 */
	public void update() {
	}

	public void setMainFrame(JFrame newMainFrame) {
		mainFrame = newMainFrame;
	}
}
