/*
 * Wraps a view in a lazily built JDialog and manages how it is shown. Settings such as parent,
 * modality, placement and resizing are only stored, and are read when show() builds the dialog
 * through getApplicationWindow, so they apply to the next dialog built. show() fills the dialog
 * and adds keyboard handling for escape, enter and delete. It then either shows the dialog or, if
 * the owning main frame is iconified, waits until that frame is activated. Closing the window
 * drops the dialog, so the following show() starts a fresh one.
 */
package com.ralnoro.analytics.forecasting.swing.adminframework;

import com.ralnoro.analytics.forecasting.swing.application.ViewApplication;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;
import com.ralnoro.editor.CodeEditorPane;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.WindowConstants;
import javax.swing.text.JTextComponent;

public abstract class PluginSwingDialogApplication implements ViewApplication,
        WindowConstants {
	private JDialog	_baseDialog;
	private String	_title;
	private int			_closeOperation = JFrame.HIDE_ON_CLOSE;
	private Window	_parent;
	private boolean	_parentIsFrame;
	private boolean	_modal;
	private boolean	_locationRelativeToParent;
	private boolean	_resizeable;
	private boolean	_overrideEnterKey				= true;

	private boolean	checkForIconizedMainFrame	= true;
	private WindowListener	iconizedFrameListener;

	/**
	 * Nulling _baseDialog after close() makes the next show() build a new dialog with the current
	 * parent and modality.
	 */
	private final WindowListener	closingListener = new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
			close();
			_baseDialog = null;
		}
	};

	/**
	 * Creates a new PluginSwingDialogApplication object.
	 */
	public PluginSwingDialogApplication() {
		_modal 								= true;
		_locationRelativeToParent = true;
		_parentIsFrame 						= true;
		_resizeable 							= false;
		// init() runs after these defaults, so any modal, location, parent-kind or
		// resizable setting made in init() is kept.
		init();
	}

	/**
	 * Creates a new PluginSwingDialogApplication object.
	 */
	public PluginSwingDialogApplication(int closeOperation) {
		this();
		// Runs after init(), so the given close operation replaces any set there.
		setDefaultCloseOperation(closeOperation);
	}

	/**
	 * Creates a new PluginSwingDialogApplication object.
	 */
	public PluginSwingDialogApplication(
			int closeOperation,
			boolean checkForIconizedMainFrame) {
		this(checkForIconizedMainFrame);
		setDefaultCloseOperation(closeOperation);
	}

	/**
	 * Creates a new PluginSwingDialogApplication object.
	 */
	public PluginSwingDialogApplication(boolean checkForIconizedMainFrame) {
		this();
		// Assigned after this() has already run init(), so the constructor argument wins over any
		// value set in init().
		this.checkForIconizedMainFrame = checkForIconizedMainFrame;
	}

	public void setParent(Frame parent) {
		// Only stored; a dialog that is already built keeps its owner until it is closed and
		// rebuilt.
		_parent 				= parent;
		_parentIsFrame	= true;
	}

	public void setParent(Dialog parent) {
		_parent 				= parent;
		_parentIsFrame	= false;
	}

	public Window getParent() {
		return _parent;
	}

	public void setModal(boolean modal) {
		_modal = modal;
	}

	/**
	 * @param relative  The _locationRelativeToParent to set.
	 */
	public void setLocationRelativeToParent(boolean relative) {
		_locationRelativeToParent = relative;
	}

	public void setResizeable(boolean resizeable) {
		_resizeable = resizeable;
	}

	protected void setOverrideEnterKey(boolean override) {
		_overrideEnterKey = override;
	}

	public void show() {
		if (checkForIconizedMainFrame) {
			// A new listener is made on each show. When the iconified frame it is added to is
			// activated, the listener removes itself and shows the dialog, so the deferred show
			// happens once.
			iconizedFrameListener = new WindowAdapter() {
				public void windowActivated(WindowEvent e) {
					e.getWindow().removeWindowListener(iconizedFrameListener);
					_baseDialog.show();
				}
			};
		}

		_baseDialog = (JDialog) getApplicationWindow();
		_baseDialog.setDefaultCloseOperation(_closeOperation);

		// Removing before adding keeps one copy of the listener when show() reuses the same
		// dialog.
		_baseDialog.removeWindowListener(closingListener);
		_baseDialog.addWindowListener(closingListener);

		// A null view component ends show() after close(); the dialog has been created but is
		// never shown.
		if (this.getView().getViewComponent() == null) {
			close();
			return;
		}

		_baseDialog.getContentPane().add(this.getView().getViewComponent());

		// Key listeners are added only on the first show of a given dialog; a reused dialog
		// already has them, so they are not doubled.
		if (_baseDialog.getKeyListeners().length == 0) {
			addApplicationKeyListeners();
		}

		_baseDialog.pack();
		_baseDialog.setTitle(getTitle());

		if ((_parent != null) && _locationRelativeToParent) {
			_baseDialog.setLocationRelativeTo(_parent);
		}

		_baseDialog.setResizable(_resizeable);

		// When the dialog is modal, this show call does not return until the dialog is hidden.
		if (showDialog()) {
			_baseDialog.show();
		}
	} // end show()

	/**
	 * Looks for the enclosing main frame: if that is iconized, adds a listener
	 * to the main frame and defers the showing of this dialog until the main
	 * frame is activated again.
	 * 
	 * @return  true if OK to show, false otherwise
	 */
	private boolean showDialog() {
		boolean showDialog = false;

		Window parent = getApplicationWindow();

		// Climbs from the dialog through each getParent() result, via SwingUtil.getWindowAncestor,
		// until a JFrame or null is reached.
		while (parent != null && !(parent instanceof JFrame)) {
			parent = SwingUtil.getWindowAncestor(parent.getParent());
		}

		if (parent instanceof JFrame) {
			JFrame frame = (JFrame) parent;

			// Only an iconified frame with the check turned on defers showing; a frame without
			// deferral, or no frame at all, gives true.
			if ((frame.getState() == Frame.ICONIFIED) && checkForIconizedMainFrame) {
				frame.addWindowListener(iconizedFrameListener);
				showDialog = false;
			} else {
				showDialog = true;
			}
		} else {
			showDialog = true;
		}

		return showDialog;
	}

	public String getTitle() {
		return _title;
	}

	public void setTitle(String title) {
		_title = title;

		// Also updates a live dialog, so a title change shows without another show().
		if (_baseDialog != null) {
			_baseDialog.setTitle(_title);
		}
	}

	public int getDefaultCloseOperation() {
		return _closeOperation;
	}

	public void setDefaultCloseOperation(int operation) {
		_closeOperation = operation;
	}

	protected Window getApplicationWindow() {
		if (_baseDialog == null) {
			if (_parent != null) {
				if (_parentIsFrame) {
					// _parentIsFrame, set by whichever setParent overload ran last, picks the
					// JDialog constructor and the cast.
					_baseDialog = new JDialog((Frame) _parent, _modal);
				} else {
					_baseDialog = new JDialog((Dialog) _parent, _modal);
				}
			} else {
				// With no parent the dialog uses the shared owner frame and honours _modal.
				_baseDialog = new JDialog((Frame) null, _modal);
			}
		}

		return _baseDialog;
	}

	public void close() {
	}

	protected abstract void init();

	protected void addApplicationKeyListeners() {
		// Handle escape, enter and delete typed in any component of the dialog.
		KeyListener keyListener = new KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				char inChar = e.getKeyChar();
				if (inChar == KeyEvent.VK_ESCAPE) {
					ActionEvent escapeEvent = new ActionEvent(
							_baseDialog.getRootPane(), ActionEvent.ACTION_PERFORMED, null);
					executeEscapeButtonAction(escapeEvent);
				}

				// Enter handling depends on the source. In a JTextArea or CodeEditorPane with
				// _overrideEnterKey true, nothing is done. In other text components or a JList
				// with the override on, focus moves to the next component. With the override off,
				// both cases run the default button action. The multi-line check must come first
				// because JTextArea is also a JTextComponent.
				if (inChar == KeyEvent.VK_ENTER) {
					if ((e.getSource() instanceof JTextArea) ||
								(e.getSource() instanceof CodeEditorPane)) {
						if (_overrideEnterKey) {
							// don't do anything
						} else {
							ActionEvent event = new ActionEvent(_baseDialog.getRootPane(),
									ActionEvent.ACTION_PERFORMED, null);
							executeDefaultButtonAction(event);
						}
					} else if ((e.getSource() instanceof JTextComponent) ||
										(e.getSource() instanceof JList)) {
						if (_overrideEnterKey) {
							KeyboardFocusManager keyboardFocusManager = KeyboardFocusManager
									.getCurrentKeyboardFocusManager();
							keyboardFocusManager.focusNextComponent();
						} else {
							ActionEvent event = new ActionEvent(_baseDialog.getRootPane(),
									ActionEvent.ACTION_PERFORMED, null);
							executeDefaultButtonAction(event);
						}
					} else if (!(e.getSource() instanceof AbstractButton) ||
										e.getSource() instanceof JToggleButton) {
						// Reached for any other source except plain buttons: a focused JButton
						// gets no default action here, while a toggle button or a non-button
						// component does.
						ActionEvent event = new ActionEvent(_baseDialog.getRootPane(),
								ActionEvent.ACTION_PERFORMED, null);
						executeDefaultButtonAction(event);
					}
				}

				if (inChar == KeyEvent.VK_DELETE) {
					ActionEvent deleteEvent = new ActionEvent(
							_baseDialog.getRootPane(), ActionEvent.ACTION_PERFORMED, null);
					executeDeleteButtonAction(deleteEvent);
				}
			}
		};
		_baseDialog.addKeyListener(keyListener);
		addKeyListener(_baseDialog, keyListener);
	} // addApplicationKeyListeners

	/**
	 * Delete does nothing unless a subclass overrides this.
	 */
	protected void executeDeleteButtonAction(ActionEvent ae) {
	}

	protected void executeDefaultButtonAction(ActionEvent ae) {
		doDefaultButtonAction(ae);
	}

	protected void executeEscapeButtonAction(ActionEvent ae) {
		// dispose() does not send windowClosing, so closingListener does not run here.
		_baseDialog.dispose();
	}

	/**
	 * Walks the component tree depth first and adds the listener to each child at every level;
	 * every child must be a Container, or the cast throws.
	 */
	private void addKeyListener(final Container dialog, KeyListener keyListener) {
		int compCount = dialog.getComponentCount();
		Container container = null;

		for (int i = 0; i < compCount; i++) {
			container = (Container) dialog.getComponent(i);
			container.addKeyListener(keyListener);
			addKeyListener(container, keyListener);
		}
	}
}
