/*
 * Shows the score code of the perspective's master object in an embedded code editor with line
 * numbers and document coloring turned on, and adds a find entry to the editor's popup menu.
 * `updateData` replaces the editor text from the master object, and `getText` reads the current
 * editor content back.
 */
package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;
import com.ralnoro.editor.CodeEditor;
import com.ralnoro.editor.CodeEditorDefaults;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class CodeView extends View {

	CodeEditor codeEdit;
	CodeEditorDefaults codeEditorDefault;

	public CodeView(String title, Icon icon, Perspective p) {
		super(title, icon, p);
		initGUI();
	}

	private void initGUI() {

		codeEditorDefault = new CodeEditorDefaults((String) null);
		codeEditorDefault.setShowLineNumbers(true, false);
		codeEditorDefault.setDocumentColoring(true, false);

		codeEdit = new CodeEditor(new JFrame(), codeEditorDefault);
		final JPopupMenu popup = codeEdit.getPopupMenu();
		popup.addSeparator();
		// The menu item reuses the editor's "find-dialog" action, so it behaves like the editor's
		// own find command; only its label is replaced with the localized text.
		final JMenuItem menuItem = new JMenuItem(codeEdit.getAction("find-dialog"));
		menuItem.setText(TXT.FIND);
		popup.add(menuItem);
		add(codeEdit);
	}

	@Override
	public void updateData() {
		// The master object is cast to `ScoringTask`, so any other non-null type throws
		// `ClassCastException` here.
		codeEdit.setText(((ScoringTask) perspective.getMasterObj()).getScoreCode());

		// Moves the caret to the start so the newly loaded code is shown from its first line.
		codeEdit.getEditorPane().setCaretPosition(0);
	}

	public String getText() {
		return codeEdit.getText();
	}

	protected boolean isValidDataObjectType(Object selectedObj) {
		// Matches on the type string. A selection that is not a `ServerObj` fails at the cast.
		if (((ServerObj) selectedObj).getType().equals("ScoringTask")) {
			return true;
		}
		return false;
	}
}
