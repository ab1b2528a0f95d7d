/*
 * Abstract base for the application's internal frames. It supplies empty editing, running and
 * printing hooks for subclasses to override, and it can hold a drag-and-drop target. When the
 * frame closes, it hides itself and passes selection to another visible frame on the desktop that
 * Main.window returns. dispose first runs the Swing dispose, then detaches the drop target made by
 * setEMDropTarget and removes listeners, input bindings, the UI and icon references.
 */
package com.ralnoro.analytics.eminer.visuals;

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

public abstract class EMInternalFrame extends JInternalFrame {

	private Vector m_itemListeners = new Vector();
	private DropTarget dropTarget;

	/**
	 * Static, so every instance shares it; disposing any one frame sets it to null for all of
	 * them.
	 */
	public static JFrame mainFrame;
	private DropTargetListener m_dtl;

	public EMInternalFrame() {
		// The defaults are an empty title with resizing, closing, maximizing and iconifying all
		// turned on.
		this("", true, true, true, true);
	}

	public EMInternalFrame(
		String title,
		boolean resizable,
		boolean closable,
		boolean maximizable,
		boolean iconifiable) {
		super(title,
			resizable,
			closable,
			maximizable,
			iconifiable);
		addInternalFrameListener(new InternalFrameAdapter() {
			public void internalFrameClosing(InternalFrameEvent e) {
				// Hiding the frame first keeps it out of the visible-frame search below, so
				// selection passes to a different frame.
				e.getInternalFrame().setVisible(false);
				JInternalFrame[] frames =
					Main.window.getDesktop().getAllFrames();
				// select the first frame that is still visible
				for (int i = 0; i < frames.length; i++) {
					if (frames[i].isVisible()) {
						// setSelected can be vetoed. The exception is swallowed and the loop goes
						// on to the next visible frame, so if every frame refuses, nothing is
						// selected.
						try {
							frames[i].setSelected(true);
							return;
						} catch (Exception exp) {
							// do nothing
						}
					}
				}
			}
		});

	}

	public void clearAll() {
	}

	public void copy() {
	}

	public void dispose() {

		super.dispose();

		// Unhooks the target from its component and from the listener added in setEMDropTarget;
		// skipped when no target was ever made.
		if (dropTarget != null) {
			dropTarget.setComponent(null);
			dropTarget.removeDropTargetListener(m_dtl);
		}

		m_dtl = null;
		dropTarget = null;

		if (m_itemListeners != null)
			m_itemListeners.clear();
		m_itemListeners = null;

		resetKeyboardActions();
		EventListener[] listeners = null;
		// Remove all added FocusListener
		listeners = getListeners(FocusListener.class);
		for (int i = 0; i < listeners.length; i++)
			removeFocusListener(
				(FocusListener) listeners[i]);
		// Remove all added KeyListener
		listeners = getListeners(KeyListener.class);
		for (int i = 0; i < listeners.length; i++)
			removeKeyListener(
				(KeyListener) listeners[i]);
		// Remove all added MouseListener
		listeners = getListeners(MouseListener.class);
		for (int i = 0; i < listeners.length; i++)
			removeMouseListener(
				(MouseListener) listeners[i]);

		// Remove child components
		removeAll();

		getActionMap().clear();
		InputMap m = null;
		m = getInputMap(WHEN_IN_FOCUSED_WINDOW);

		if (m != null)
			m.clear();

		m = getInputMap(WHEN_FOCUSED);
		if (m != null)
			m.clear();
		m = getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		if (m != null)
			m.clear();
		// After clearing their contents, the three input maps are also set to null so the frame
		// keeps no key bindings.
		setInputMap(WHEN_IN_FOCUSED_WINDOW, null);
		setInputMap(WHEN_FOCUSED, null);
		setInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, null);
		setUI(null);

		frameIcon = null;
		desktopIcon = null;

		rootPane = null;

		mainFrame = null;

	}

	public Component getDndDropTarget() {
		return null;
	}

	/**
	 * Gets the dropTarget associated with this component.
	 */
	public java.awt.dnd.DropTarget getDropTarget() {
		// Overrides the component getter, so it returns only the target built by setEMDropTarget,
		// or null before that call and after dispose.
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
	 * A null component returns at once and leaves any existing target as it was. Each other call
	 * builds a new DropTarget and listener and overwrites both fields.
	 */
	public void setEMDropTarget(Component c) {
		if (c == null)
			return;

		m_dtl = new EMDropTargetAdapter();
		dropTarget = new DropTarget();
		dropTarget.setComponent(c);
		try {
			dropTarget.addDropTargetListener(m_dtl);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void undo() {
	}

	public void update() {
	}

}
