/*
 * Combines a text field with a "..." button in one bordered component and funnels the action
 * events of both into a single dispatch. Each event is rewrapped with this component as its source
 * and, when one is set, this component's action command. It then goes to the general listeners,
 * and to the field-only or button-only listeners according to where it came from. Text, document
 * and column calls are forwarded to the inner field.
 */
package com.ralnoro.analytics.ui;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.text.Document;

public class JTextFieldButton extends JCompositeComponent {

	private JTextField _field;
	private String _action;
	private AbstractButton _button;
	/**
	 * Listener chains: _l hears both parts, _bl only the button, and _tl only the text field.
	 */
	private ActionListener _l, _bl, _tl;

	public JTextFieldButton() {
		this.setUI(null);
		JTextField f = getTextField();
		ActionListener l = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				processActionEvent(e);
			}
		};
		f.addActionListener(l);
		// The field's border and insets are read here, before its border is replaced below.
		Border b = f.getBorder();
		Insets i = f.getInsets();
		this.setLayout(new BorderLayout());
		// The field's border moves to this component; the field keeps only its horizontal insets.
		f.setBorder(BorderFactory.createEmptyBorder(0, i.left, 0, i.right));
		f.setName("TextField");
		this.add(f, BorderLayout.CENTER);

		AbstractButton a = getButton();
		a.addActionListener(l);
		a.setName("Button");
		a.setVerticalAlignment(SwingConstants.CENTER);
		a.setHorizontalAlignment(SwingConstants.CENTER);
		this.setBorder(b);
		this.add(a, BorderLayout.EAST);

	}

	public JTextFieldButton(String text) {
		this();
		setText(text);
	}

	public JTextFieldButton(int columns) {
		this();
		setColumns(columns);
	}

	public JTextFieldButton(String text, int columns) {
		this();
		setText(text);
		setColumns(columns);
	}

	public JTextFieldButton(Document doc, String text, int columns) {
		this();
		setDocument(doc);
		setText(text);
		setColumns(columns);
	}

	public void setDocument(Document doc) {
		getTextField().setDocument(doc);
	}

	public void setText(String text) {
		getTextField().setText(text);
	}

	public void setColumns(int columns) {
		getTextField().setColumns(columns);
	}

	/**
	 * A read-only field also disables the button, so the button cannot be used while the value
	 * cannot be edited.
	 */
	public void setEditable(boolean editable) {
		getTextField().setEditable(editable);
		getButton().setEnabled(editable);
	}

	public boolean isEditable() {
		return getTextField().isEditable();
	}

	public JTextField getTextField() {

		if (_field != null) {
			return _field;
		}
		_field = new JTextField();
		return _field;
	}

	public AbstractButton getButton() {

		if (_button != null) {
			return _button;
		}
		_button = createButton();
		return _button;
	}

	/**
	 * Each call builds a new button; getButton calls it once and caches the result.
	 */
	public AbstractButton createButton() {

		AbstractButton b = new JButton("...") {

			private boolean _init = false;

			public Dimension getPreferredSize() {
				init();
				return super.getPreferredSize();
			}

			public Dimension getMinimumSize() {
				init();
				return super.getMinimumSize();
			}

			public Dimension getMaximumSize() {
				init();
				return super.getMaximumSize();
			}

			// Applies a 2-pixel margin once, on the first size query, so the preferred, minimum
			// and maximum sizes all include it.
			private void init() {
				if (!_init) {
					_init = true;
					this.setMargin(new Insets(2, 2, 2, 2));
				}
			}

			private void reset() {
				_init = false;
			}
		};

		return b;
	}

	public void addActionListener(ActionListener l) {
		_l = AWTEventMulticaster.add(_l, l);
	}

	public void removeActionListener(ActionListener l) {
		_l = AWTEventMulticaster.remove(_l, l);
	}

	public void setActionCommand(String actionCommand) {
		_action = actionCommand;
	}

	public String getActionCommand() {
		return _action;
	}

	public void setButtonActionCommand(String actionCommand) {
		getButton().setActionCommand(actionCommand);
	}

	public String getButtonActionCommand() {
		return getButton().getActionCommand();
	}

	public void addButtonActionListener(ActionListener l) {
		_bl = AWTEventMulticaster.add(_bl, l);
	}

	public void removeButtonActionListener(ActionListener l) {
		_bl = AWTEventMulticaster.remove(_bl, l);
	}

	public void addTextActionListener(ActionListener l) {
		_tl = AWTEventMulticaster.add(_tl, l);
	}

	public void removeTextActionListener(ActionListener l) {
		_tl = AWTEventMulticaster.remove(_tl, l);
	}

	public Document getDocument() {
		return getTextField().getDocument();
	}

	public String getText() {
		return getTextField().getText();
	}

	public int getColumns() {
		return getTextField().getColumns();
	}

	protected void processActionEvent(ActionEvent e) {

		// modified version of the actionEvent...
		String action = getActionCommand();
		// Keeps the original id, time and modifiers, and falls back to the source's own command
		// when none is set here.
		ActionEvent ae = new ActionEvent(this, e.getID(), (action != null ? action : e.getActionCommand()), e.getWhen(), e.getModifiers());

		if (_l != null) {
			_l.actionPerformed(ae);
		}
		// Matching by source sends field events only to text listeners and button events only to
		// button listeners, while general listeners get both.
		if ((_tl != null) && (e.getSource() == _field)) {

			_tl.actionPerformed(ae);

		}
		if ((_bl != null) && (e.getSource() == _button)) {
			_bl.actionPerformed(ae);
		}
	}
}
