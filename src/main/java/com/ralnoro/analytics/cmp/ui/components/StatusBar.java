package com.ralnoro.analytics.cmp.ui.components;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.utilities.CMPTask;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * The panel used for the status bar.
 *
 */
public class StatusBar extends JPanel {

	/**
	 * Created in addNotify; the warning button shows it and a WindowHideTimerTask hides it again.
	 */
	WindowWithTimer _warningWindow;
	/**
	 * The most recently started hide task. Only this task may hide the warning window.
	 */
	WindowHideTimerTask _sleeper;
	JLayeredPane _layer;

	protected class JToolBar extends javax.swing.JToolBar {
		/**
		 * Made public so the status bar can forward its own children to the toolbar.
		 */
		@Override
		public void addImpl(Component comp, Object constraints, int index) {
			super.addImpl(comp, constraints, index);
		}
	}

	/**
	 * Task that hides the warning window after a delay.
	 */
	class WindowHideTimerTask extends CMPTask {
		/**
		 * Creates the hide task.
		 *
		 */
		WindowHideTimerTask() {
			super("HideTimerTask", 3);
		}

		@Override
		protected Object doOnBackgroundThread() {
			Object result = null;

			try {
				// This runs off the Swing thread, so the five-second wait does not block the UI.
				// An interrupt is only logged and the task still finishes, so the window is hidden
				// early.
				Thread.sleep(5000); // sleep for 5 seconds
				
			} catch (InterruptedException e) {
				
				AbstractSystemManager
				.getInstance()
				.getLogger()
				.log(Level.WARNING, e.getMessage(), e);

			}

			result = this;

			return result;
		}

		/**
		 * Hides the warning window, unless a newer task has been started since.
		 */
		@Override
		protected void doLastOnSwingThread() {
			super.doLastOnSwingThread();

			// Each click replaces _sleeper, so an older task that finishes late does nothing.
			// Clicks at 0 s and 3 s hide the window at about 8 s, not 5 s.
			if (this == _sleeper) {
				_warningWindow.setVisible(false);
				_layer.repaint();
			}
		}
	}

	/**
	 * Panel meant to hold the warnings that can be generated.
	 */
	class WindowWithTimer extends JPanel {
		boolean _isSetup = false;
		JPanel _messages;
		Vector _vec = new Vector(5);

		public WindowWithTimer() {
			super();
		}
	}

	//The toolbar used in the status bar. May also be used by sub classes.
	private JToolBar _toolbar;
	private StatusBarMessageHandler _handler;
	private AbstractButton _button;
	private AbstractButton _warningButton;
	private JLabel _label;

	/**
	 * Creates a status bar.
	 */
	public StatusBar() {
		super();
		setLayout(new BorderLayout());
		this._handler = new StatusBarMessageHandler();
		this._handler.setStatusBar(this);
	}

	/**
	 * Only the toolbar is added to the status bar itself; everything else goes onto the toolbar.
	 */
	@Override
	protected void addImpl(Component comp, Object constraints, int index) {
		JToolBar toolbar = getToolBar();

		if (comp == toolbar) {
			super.addImpl(comp, constraints, index);
		} else {
			toolbar.addImpl(comp, constraints, index);
		}
		
	}
	@Override
	public void addNotify() {		
		super.addNotify();
		// A fresh warning window is created every time the bar gets a native peer.
		this._warningWindow = new WindowWithTimer();
		if (getToolBar().getParent() == this) {
			return;
		}
		// With no constraint the toolbar goes into the BorderLayout centre. addImpl redirects the
		// later add calls onto the toolbar.
		add(getToolBar());
		add(getButton());
		//Panel to hold the message label, sized to the toolbar width minus the button.
		JPanel messagePanel = new JPanel(new BorderLayout()) {
			@Override
			public Dimension getPreferredSize() {
				// The width follows the toolbar's current size, minus the button when it is
				// visible. A 600-pixel toolbar and a 40-pixel button give 560.
				Dimension dim = getToolBar().getSize();
				Dimension size = new Dimension(dim.width, super.getPreferredSize().height);

				AbstractButton button = getButton();

				if (button.isVisible()) {
					dim = button.getPreferredSize();
					size.width -= dim.width;
				}

				return size;
			}
		};
		add(getWarningButton(), java.awt.BorderLayout.WEST);
		messagePanel.add(getLabel(), java.awt.BorderLayout.CENTER);
		add(messagePanel);
		getWarningButton().setVisible(false);
		
		
		// This field is used only to borrow the look-and-feel text field border and single-line
		// height, so the bar matches a text field.
		JTextField tf = new JTextField();
		this.setBorder(tf.getBorder());
		this.setMinimumSize(new Dimension(getMinimumSize().width, tf.getPreferredSize().height));
		// Preferred size equals minimum size, which fixes the bar at one text-field line high.
		this.setPreferredSize(getMinimumSize());
	}

	protected JToolBar getToolBar() {
		if (this._toolbar != null) {
			return this._toolbar;
		}
		this._toolbar = createToolBar();
		return this._toolbar;
	}

	public void setText(String text) {
		// The glass panel gets every line and the label gets only the first. A null reaches the
		// label as null but the glass panel as an empty string.
		String originalText = (null == text) ? "" : text;
		
		//Trim text to just the first line.
		if (text != null) {
		    // Cut at the first carriage return if there is one, otherwise at the first line feed,
		    // so "a\r\nb" shows "a".
		    int offset = text.indexOf("\r");
		    offset = (-1 == offset) ? text.indexOf("\n") : offset;
		    text = (offset > -1) ? text.substring(0, offset) : text;
		}
		
		getLabel().setText(text);
		
		//Propagate message to the BusyGlassPanel so that it can show messages above the main progress bar.		
		BusyGlassPanel.propagateLogMessage(originalText);
		
		// Revalidate because the new text can change the label's preferred size.
		validate();
		repaint();
	}

	public void setIcon(Icon icon) {
		getLabel().setIcon(icon);
	}

	public void setMessage(Icon icon, String text) {
		setText(text);
		setIcon(icon);
	}

	public String getText() {
		return getLabel().getText();
	}

	/**
	 * These getters are final and create lazily through the overridable create methods, which is
	 * where subclasses customize.
	 */
	public final AbstractButton getButton() {
		if (this._button != null) {
			return this._button;
		}

		this._button = createButton();

		return this._button;
	}

	public final AbstractButton getWarningButton() {
		if (this._warningButton != null) {
			return this._warningButton;
		}

		this._warningButton = createWarningButton();

		return this._warningButton;
	}

	public final JLabel getLabel() {
		if (this._label != null) {
			return this._label;
		}

		this._label = createLabel();

		return this._label;
	}

	public StatusBarMessageHandler getStatusBarMessageHandler() {
		return this._handler;
	}

	protected JToolBar createToolBar() {
		JToolBar toolbar = new JToolBar();
		toolbar.setFloatable(false);
		return toolbar;
	}

	protected JProgressBar createProgressBar() {
		return new JProgressBar();
	}

	protected JLabel createLabel() {
		JLabel label = new JLabel();
		label.setHorizontalAlignment(SwingConstants.LEADING);

		return label;
	}

	protected AbstractButton createButton() {
		return new JButton();
	}

	private AbstractButton createWarningButton() {
		this._warningButton = new JButton(ResourceManager.getImage("IconWarning.image"));
		this._warningButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Every click shows the window and starts a new hide task. The new task replaces
				// _sleeper, so any earlier task no longer hides the window.
				_warningWindow.setVisible(true);
				_layer.repaint();

				//Start the timer to make the window go away.
				_sleeper = new WindowHideTimerTask();
				_sleeper.start();
			}
		});
		return this._warningButton;
	}
}
