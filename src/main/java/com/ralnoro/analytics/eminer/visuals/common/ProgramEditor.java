package com.ralnoro.analytics.eminer.visuals.common;

import com.ralnoro.editor.CodeEditor;
import com.ralnoro.editor.CodeEditorDefaults;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A panel holding a SAS code editor (its delegate) for the program of a node or a rule set.
 */
@SuppressWarnings("serial")
public class ProgramEditor extends JPanel {

	private CodeEditor _delegate;

	/**
	 * @param owner the window (or a component in it) the editor's dialogs belong to
	 */
	public ProgramEditor(Container owner) {
		super(new BorderLayout());
		Window w = owner instanceof Window ? (Window) owner : owner == null ? null : SwingUtilities.getWindowAncestor(owner);
		CodeEditorDefaults defaults = new CodeEditorDefaults((String) null);
		if (w instanceof Dialog) {
			_delegate = new CodeEditor((Dialog) w, defaults);
		} else {
			_delegate = new CodeEditor(w instanceof Frame ? (Frame) w : null, defaults);
		}
		add(_delegate, BorderLayout.CENTER);
	}

	public CodeEditor getDelegate() {
		return _delegate;
	}

	public String getText() {
		return _delegate.getText();
	}

	public void setText(String text) {
		_delegate.setText(text == null ? "" : text);
	}

	public void setLineNumbers(boolean show) {
		_delegate.setLineNumbers(show, false);
	}

	/**
	 * @param save whether the choice is kept as the editor's default
	 */
	public void setLineNumbers(boolean show, boolean save) {
		_delegate.setLineNumbers(show, save);
	}

	/**
	 * Saves the program to a file the user picks (nothing when the user cancels).
	 */
	public void save() throws IOException {
		JFileChooser chooser = new JFileChooser();
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File f = chooser.getSelectedFile();
		Writer out = new OutputStreamWriter(new FileOutputStream(f), Charset.defaultCharset());
		try {
			out.write(getText());
		} finally {
			out.close();
		}
	}

	/**
	 * Lets go of the editor.
	 */
	public void dispose() {
		if (_delegate != null) {
			remove(_delegate);
			_delegate = null;
		}
	}
}
