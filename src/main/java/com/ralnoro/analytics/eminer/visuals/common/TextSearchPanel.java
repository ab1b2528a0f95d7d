package com.ralnoro.analytics.eminer.visuals.common;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

import com.ralnoro.editor.CodeEditor;

/**
 * Shows a code editor with a find bar under it: the text typed in the bar is looked for from the
 * caret, forward (Enter, Next) or backward (Previous), ignoring case. Ctrl+F in the editor shows the
 * bar and puts the focus in it; Escape in the bar hides it.
 */
@SuppressWarnings("serial")
public class TextSearchPanel extends JPanel {

	private static final String FIND = "textSearchPanel.find";
	private static final KeyStroke FIND_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK);

	private CodeEditor _editor;
	private final JPanel _bar = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
	private final JTextField _findField = new JTextField(20);
	private final JLabel _status = new JLabel();

	public TextSearchPanel(CodeEditor editor) {
		this(editor, false);
	}

	/**
	 * @param showFindBar whether the find bar shows from the start (otherwise Ctrl+F shows it)
	 */
	public TextSearchPanel(CodeEditor editor, boolean showFindBar) {
		super(new BorderLayout());
		_editor = editor;
		add(editor, BorderLayout.CENTER);

		JButton next = new JButton(new AbstractAction("Next") {
			public void actionPerformed(ActionEvent e) {
				find(true);
			}
		});
		JButton previous = new JButton(new AbstractAction("Previous") {
			public void actionPerformed(ActionEvent e) {
				find(false);
			}
		});
		JLabel label = new JLabel("Find:");
		label.setLabelFor(_findField);
		_bar.add(label);
		_bar.add(_findField);
		_bar.add(next);
		_bar.add(previous);
		_bar.add(_status);
		_bar.setVisible(showFindBar);
		add(_bar, BorderLayout.SOUTH);

		_findField.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				find(true);
			}
		});
		_findField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "hideFindBar");
		_findField.getActionMap().put("hideFindBar", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				_bar.setVisible(false);
				text().requestFocusInWindow();
			}
		});

		Action show = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				_bar.setVisible(true);
				revalidate();
				JTextComponent t = text();
				if (t.getSelectedText() != null) {
					_findField.setText(t.getSelectedText());
				}
				_findField.selectAll();
				_findField.requestFocusInWindow();
			}
		};
		JTextComponent t = text();
		t.getInputMap(JComponent.WHEN_FOCUSED).put(FIND_KEY, FIND);
		t.getActionMap().put(FIND, show);
	}

	private JTextComponent text() {
		return _editor.getEditorPane();
	}

	/**
	 * Selects the next (or previous) place of the find bar's text, wrapping round the end.
	 * 
	 * @return whether it was found
	 */
	public boolean find(boolean forward) {
		String what = _findField.getText();
		JTextComponent t = text();
		if (what.length() == 0) {
			return false;
		}
		String all = t.getText().toLowerCase();
		String w = what.toLowerCase();
		int at;
		if (forward) {
			at = all.indexOf(w, t.getSelectionEnd());
			if (at < 0) {
				at = all.indexOf(w);
			}
		} else {
			at = all.lastIndexOf(w, t.getSelectionStart() - 1);
			if (at < 0) {
				at = all.lastIndexOf(w);
			}
		}
		if (at < 0) {
			_status.setText("Not found");
			return false;
		}
		_status.setText("");
		t.select(at, at + w.length());
		t.getCaret().setSelectionVisible(true);
		return true;
	}

	/**
	 * Takes the find key off the editor and lets go of it.
	 */
	public void dispose() {
		if (_editor == null) {
			return;
		}
		JTextComponent t = text();
		InputMap map = t.getInputMap(JComponent.WHEN_FOCUSED);
		map.remove(FIND_KEY);
		t.getActionMap().remove(FIND);
		remove(_editor);
		_editor = null;
	}
}
