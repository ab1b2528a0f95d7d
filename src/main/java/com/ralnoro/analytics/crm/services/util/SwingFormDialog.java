/*
 * Collects named text values from a user in a Swing window while the calling thread blocks.
 * Callers add fields first; open then builds the frame, with one label and text box per field in
 * the order the fields were added. It waits on this object's monitor until OK, Enter in the last
 * box, Cancel or closing the window calls notify. Typed text is copied back into the Field objects
 * only on OK or Enter, so after a cancel getValue still returns the initial values.
 */
package com.ralnoro.analytics.crm.services.util;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * This class is a swing component for accepting multiple data items from a user.
 * 
 * 
 */
public class SwingFormDialog {

	private String windowName, groupLabel;

	/**
	 * Keyed by field name in insertion order; re-adding a name replaces its Field but keeps its
	 * original row position.
	 */
	private Map fields = new LinkedHashMap();

	protected class Field {
		/**
		 * value starts as the initial text and is overwritten with the user's entry on OK or
		 * Enter.
		 */
		public String name, label, value;

		/**
		 * Hidden fields are shown as password boxes echoing '*'.
		 */
		public boolean hidden;

		public Field(String name, String label, String value, boolean hidden) {
			this.name = name;
			this.label = label;
			this.value = value;
			this.hidden = hidden;
		}
	}

	public SwingFormDialog(String windowName, String groupLabel) {
		this.windowName = windowName;
		this.groupLabel = groupLabel;
	}

	public void add(String name, String label, String value,
			boolean hidden) {
		this.fields.put(name, new Field(name, label, value, hidden));
	}

	public void add(String name, String label, String value) {
		this.fields.put(name, new Field(name, label, value, false));
	}

	/**
	 * The field starts empty and is not hidden.
	 */
	public void add(String name, String label) {
		this.fields.put(name, new Field(name, label, "", false));
	}
	
	private boolean cancelled = false;

	/**
	 * This blocks until OK, Enter in the last field, Cancel or closing the window calls notify. It
	 * returns true when cancelled, and an interrupt also counts as cancelled. The frame is built while holding the
	 * lock, so no listener can notify before wait begins. It must not run on the Swing event
	 * thread, which would then be unable to deliver those events.
	 */
	public boolean open() {
		try {
			synchronized (this) {
				getDialogShell();
				// wait releases the monitor, which lets the listeners' synchronized notify
				// proceed.
				wait();
			}
		} catch (InterruptedException e) {
			cancelled = true;
			return true;
		}
		// Returns the flag the notifying listener set.
		return this.wasCancelled();
	}

	public boolean wasCancelled() {
		return this.cancelled;
	}

	/**
	 * A name that was never added gives a null Field and a NullPointerException.
	 */
	public String getValue(String name) {
		return ((Field) this.fields.get(name)).value;
	}

	protected JFrame getDialogShell() {
        final JFrame frame = new JFrame(this.windowName);
		// Closing disposes the frame; the listener below also marks the dialog cancelled and wakes
		// open.
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent ev) {
				// Set before notify so open reads the updated flag once it wakes.
				SwingFormDialog.this.cancelled = true;
				synchronized (SwingFormDialog.this) {
					SwingFormDialog.this.notify();
				}
			}
		});
		Container shell = frame.getContentPane();
		GridBagLayout shellLayout = new GridBagLayout();
		shell.setLayout(shellLayout);

		// The JPanel group is the container for the "group box"
		JPanel fieldGroup = new JPanel();
		fieldGroup.setBorder(BorderFactory
				.createTitledBorder(this.groupLabel));

		GridBagLayout groupLayout = new GridBagLayout();
		fieldGroup.setLayout(groupLayout);
		GridBagConstraints fieldGroupData = new GridBagConstraints();
		fieldGroupData.gridx = 0;
		fieldGroupData.gridy = 0;
		fieldGroupData.fill = GridBagConstraints.HORIZONTAL;
		fieldGroupData.weightx = 1.0;
		// The group spans both button columns in row 0 of the shell.
		fieldGroupData.gridwidth = 2;
		shellLayout.setConstraints(fieldGroup, fieldGroupData);
		shell.add(fieldGroup);

		// One labelled text field per form field.
		final LinkedList texts = new LinkedList();
		// Row index inside the group, one row per field.
		int i = 0;
		Iterator iter = this.fields.values().iterator();
		while (iter.hasNext()) {
			Field field = (Field) iter.next();
			JLabel label = new JLabel(field.label);
			GridBagConstraints labelData = new GridBagConstraints();
			labelData.gridx = 0;
			labelData.gridy = i;
			labelData.anchor = GridBagConstraints.WEST;
			groupLayout.setConstraints(label, labelData);
			fieldGroup.add(label);

			JTextField text;
			if (field.hidden) {
				// 50 columns wide, the same as plain text boxes.
				text = new JPasswordField(50);
				((JPasswordField)text).setEchoChar('*');
			} else {
				text = new JTextField(50);
			}
			// Pre-fills the box with the field's current value, for example a saved host name.
			text.setText(field.value);
			GridBagConstraints textData = new GridBagConstraints();
			textData.gridx = 1;
			textData.gridy = i;
			textData.fill = GridBagConstraints.HORIZONTAL;
			textData.weightx = 1.0;
			groupLayout.setConstraints(text, textData);
			fieldGroup.add(text);

			// Kept in the same order as fields, because the copy-back pairs them by position. At
			// least one field is needed, since getLast below throws NoSuchElementException on an
			// empty list.
			texts.addLast(text);

			i++;
		}

		// Make the last field, when "Enter" is pressed, default to the
		// same behavior as the OK button.
		((JTextField) texts.getLast()).addActionListener(new ActionListener() {

			// Enter in the last box does the same as OK.
			public void actionPerformed(ActionEvent ev) {
				Iterator textIter = texts.iterator();
				Iterator fieldIter = SwingFormDialog.this.fields.values()
						.iterator();
				// Pairing is positional: with fields hostname and port, the first box's text goes
				// to hostname and the second to port.
				while (textIter.hasNext()) {
					JTextField text = (JTextField) textIter.next();
					Field field = (Field) fieldIter.next();
					field.value = text.getText();
				}
				// Cleared in case an earlier state set it.
				SwingFormDialog.this.cancelled = false;
				// Disposed before notify so the window is gone when open returns.
				frame.dispose();
				synchronized (SwingFormDialog.this) {
					SwingFormDialog.this.notify();
				}
			}
		});

		JButton ok = new JButton(UtilResources.getMessage("Util.ok.txt"));
		GridBagConstraints okData = new GridBagConstraints();
		okData.gridx = 0;
		// Buttons sit in row 1 below the group, OK in column 0 and Cancel in column 1; weights of
		// 0.5 each split the spare width evenly.
		okData.gridy = 1;
		okData.weightx = 0.5;
		okData.anchor = GridBagConstraints.NORTH;
		shellLayout.setConstraints(ok, okData);
		shell.add(ok);
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				// copy values from the texts array into values map
				Iterator textIter = texts.iterator();
				Iterator fieldIter = SwingFormDialog.this.fields.values()
						.iterator();
				while (textIter.hasNext()) {
					JTextField text = (JTextField) textIter.next();
					Field field = (Field) fieldIter.next();
					field.value = text.getText();
				}
				SwingFormDialog.this.cancelled = false;
				frame.dispose();
				synchronized (SwingFormDialog.this) {
					SwingFormDialog.this.notify();
				}
			}
		});

		JButton cancel = new JButton(UtilResources
				.getMessage("Util.cancel.txt"));
		GridBagConstraints cancelData = new GridBagConstraints();
		cancelData.gridx = 1;
		cancelData.gridy = 1;
		cancelData.weightx = 0.5;
		cancelData.anchor = GridBagConstraints.NORTH;
		shellLayout.setConstraints(cancel, cancelData);
		shell.add(cancel);
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				// Field values are left untouched, keeping their initial text.
				SwingFormDialog.this.cancelled = true;
				frame.dispose();
				synchronized (SwingFormDialog.this) {
					SwingFormDialog.this.notify();
				}
			}
		});

		frame.pack();
		// Called from the thread that runs open, which is already holding this object's monitor.
		frame.setVisible(true);
		return frame;
	}

}
