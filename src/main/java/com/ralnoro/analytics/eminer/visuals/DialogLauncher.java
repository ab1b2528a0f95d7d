package com.ralnoro.analytics.eminer.visuals;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * DialogLauncher is a composite VI object that works in conjunction with the
 * DialogLauncherCallback. The DialogLauncher contains a JTextField which allows
 * for display of a label as well as navigation/focus related events associated
 * with the field. Also contained is a button that is used to show the dialog.
 * This launcher has been designed to be used as either a renderer or an editor
 * in a table model JTable. It will propagate all actions without modification
 * related to changes in the underlying textbox.
 *  
 */
public class DialogLauncher extends JPanel implements ActionListener {

	/**
	 * Bound to ctrl+ENTER. It calls the callback's showDialog directly, so preperformShowDialog's
	 * prompt is skipped and no listeners are notified.
	 */
	private Action _action = new AbstractAction() {

		public void actionPerformed(ActionEvent ae) {
			DialogLauncher.this.showDialog();
		}
	};

	protected JButton button;

	private DialogLauncherCallback callBack;

	CustomEditor dialog = null;

	private Vector listeners;

	protected CellTextField textField;

	/**
	 * Represents a label with constraints for the launcher. When user presses
	 * the button the callback for the dialog is invoked. The callback is
	 * responsible for displaying the modal dialog with any values needed.
	 */
	public DialogLauncher(DialogLauncherCallback callback) {
		// Ancestor scope lets the shortcut work while the inner text field has focus.
		this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
				KeyStroke.getKeyStroke("ctrl ENTER"), "dialog");
		this.getActionMap().put("dialog", this._action);
		this.callBack = callback;
		this.listeners = new Vector();
		GridBagLayout gbl = new GridBagLayout();
		this.setLayout(gbl);
		this.textField = new CellTextField();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 10;
		gbc.gridheight = 1;
		// The text field takes all extra width. The button gets no weight and no fill, so it keeps
		// its natural size.
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbl.setConstraints(this.textField, gbc);
		add(this.textField);
		this.button = new SmallButton();
		this.button.setText("...");
		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = 0;
		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbl.setConstraints(this.button, gbc);
		add(this.button);
		this.button.addActionListener(this);
		this.textField.addActionListener(this); 
	}

	/**
	 * Listeners always run first. Only the button goes on to the callback; Enter in the text field
	 * only notifies listeners.
	 */
	public void actionPerformed(ActionEvent ae) {
		notifyListeners(ae);
		if (ae.getSource() == this.button) {
			this.callBack.preperformShowDialog();
		}
	}

	public void addActionListener(ActionListener listener) {
		this.listeners.addElement(listener);
	}

	public String getText() {
		return this.textField.getText();
	}

	protected void notifyListeners(ActionEvent ae) {
		for (int i = 0; i < this.listeners.size(); i++) {
			ActionListener l = (ActionListener) this.listeners.elementAt(i);
			l.actionPerformed(ae);
		}
	}

	public void removeActionListener(ActionListener listener) {
		this.listeners.removeElement(listener);
	}

	@Override
	public void setBackground(Color color) {
		// The JPanel constructor can set the background before textField is assigned, hence the
		// null check.
		if (this.textField != null) {
			this.textField.setBackground(color);
		}
	}

	public void setEditable(boolean b) {
		this.textField.setEditable(b);
	}

	public void setText(String text) {
		this.textField.setText(text);
	}

	public void showDialog() {
		this.callBack.showDialog();
	}
	
	/**
	 * Pair with addListeners(). Adding twice registers this launcher twice, and each click is then
	 * handled twice.
	 */
	public void removeListeners() {
		this.button.removeActionListener(this);
		this.textField.removeActionListener(this);
	}
	
	public void addListeners() {
		this.button.addActionListener(this);
		this.textField.addActionListener(this);
	}

	/**
	 * After this, listeners and textField are null, so the launcher must not be used again.
	 */
	public void dispose() {
		if (listeners != null){
			listeners.clear();
			listeners = null;
		}
		getActionMap().clear();
		textField = null;
	}

}
