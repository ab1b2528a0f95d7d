package com.ralnoro.analytics.eminer.visuals.common;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import com.ralnoro.analytics.eminer.visuals.VisualUtilities;

/**
 * A label over a text field (one row) or over a text area (more rows).
 */
@SuppressWarnings("serial")
public class LabeledTextField extends JPanel {

	private final JLabel _label = new JLabel();
	private JTextField _textField;
	private JTextArea _textArea;

	public LabeledTextField(String label, int rows) {
		this(label, rows, 0);
	}

	public LabeledTextField(String label, int rows, int columns) {
		super(new BorderLayout(0, 2));
		VisualUtilities.setup(_label, label);
		add(_label, BorderLayout.NORTH);
		JTextComponent text;
		if (rows > 1) {
			_textArea = new JTextArea(rows, columns);
			_textArea.setLineWrap(true);
			text = _textArea;
			add(new JScrollPane(_textArea), BorderLayout.CENTER);
		} else {
			_textField = new JTextField(columns);
			text = _textField;
			add(_textField, BorderLayout.CENTER);
		}
		_label.setLabelFor(text);
	}

	public JLabel getLabel() {
		return _label;
	}

	/** The field of a one-row box (null for a text area). */
	public JTextField getTextField() {
		return _textField;
	}

	/** The area of a box of several rows (null for a text field). */
	public JTextArea getTextArea() {
		return _textArea;
	}

	private JTextComponent text() {
		return _textField != null ? (JTextComponent) _textField : _textArea;
	}

	public String getText() {
		return text().getText();
	}

	public void setText(String s) {
		text().setText(s);
	}
}
