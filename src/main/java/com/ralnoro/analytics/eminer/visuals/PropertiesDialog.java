package com.ralnoro.analytics.eminer.visuals;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Modal dialog that shows read-only HTML text and has only an OK button.
 */
public class PropertiesDialog extends EMDialog {
	JTextPane textPane;

	/**
	 * Creates a new instance of PropertiesDialog
	 */
	public PropertiesDialog(Dialog parent) {
		super(parent);
		setModal(true);
	}

	/**
	 * Creates a new instance of PropertiesDialog
	 */
	public PropertiesDialog(JFrame parent) {
		super(parent);
		setModal(true);
	}

	/**
	 * returns buttons that will be displayed by the calling dialog
	 * @return a list of buttons
	 */
	@Override
	protected List getButtons() {
		List list = new ArrayList();
		list.add(btnOk);
		return list;
	}

	@Override
	protected void layoutWidgets() {
		super.layoutWidgets();

		mainPanel.setLayout(new BorderLayout());
		setResizable(true);
		setSize(400, 265);
		
		textPane = new JTextPane();
		textPane.setEditorKit(new HTMLEditorKit());
		textPane.setEditable(false);
		
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(new JScrollPane(textPane), BorderLayout.CENTER);
	}

	/**
	 * Can be called only after layoutWidgets has created textPane. The caret is moved to 0 so that
	 * new text is shown from the top.
	 */
	public void setText(String s) {
		textPane.setText(s);
		textPane.setCaretPosition(0);
	}
}
