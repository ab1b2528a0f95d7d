/*
 * Wraps a code editor, optionally placing it in the centre of this panel, and creates its find
 * bar; dispose() disposes that bar once and empties the panel.
 */
package com.ralnoro.analytics.spkviewer.visuals;

import com.ralnoro.editor.CodeEditor;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class TextSearchPanel extends javax.swing.JPanel {
	private static final long serialVersionUID = 3016805843086495525L;
	private TextSearchBarPanel textSearchBar;

	public TextSearchPanel(CodeEditor editor, boolean attachEditor) {
		setLayout(new BorderLayout());
		if (attachEditor) {
			add(editor, BorderLayout.CENTER);
		}

		// The bar attaches to the editor's parent, which is this panel when attachEditor is true.
		textSearchBar = new TextSearchBarPanel(editor);
	}

	public TextSearchPanel(CodeEditor editor) {
		this(editor, false);
	}

	public void dispose() {
		if (textSearchBar != null) {
			textSearchBar.dispose();
			textSearchBar = null;
		}
		removeAll();
	}
}
