// Stand-in for the platform's expression builder (com.ralnoro.expressions.visuals): the text pane
// that holds the expression, with undo (Ctrl+Z) and redo (Ctrl+Y) in its keymap "ExpressionTextKeys".
package com.ralnoro.expressions.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.text.Keymap;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

public class ExpressionTextPane extends JTextPane {

	public static final String KEYMAP = "ExpressionTextKeys";

	private final UndoManager _undo = new UndoManager();

	public ExpressionTextPane() {
		getDocument().addUndoableEditListener(_undo);
		Keymap km = addKeymap(KEYMAP, getKeymap());
		km.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK), new AbstractAction("undo") {
			public void actionPerformed(ActionEvent e) {
				try {
					_undo.undo();
				} catch (CannotUndoException ex) {
					getToolkit().beep();
				}
			}
		});
		km.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_MASK), new AbstractAction("redo") {
			public void actionPerformed(ActionEvent e) {
				try {
					_undo.redo();
				} catch (CannotRedoException ex) {
					getToolkit().beep();
				}
			}
		});
		setKeymap(km);
	}

	/** Selects the text from start to end. */
	public void setSelection(int start, int end) {
		select(start, end);
	}
}
