/*
 * Shows a code editor with line numbers and coloring in a view that accepts analytical-model
 * objects; updateData does nothing, so no editor text is set here.
 */
package com.ralnoro.analytics.app.mds.view;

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

public class TrainingLogView extends View {
	CodeEditor codeEdit;
	CodeEditorDefaults codeEditorDefault;

	public TrainingLogView(String ttl, Icon ico, Perspective persp) {
		super(ttl, ico, persp);
		this.initGUI();
	}

	private void initGUI() {
		// The defaults are built with a null string argument, and line numbers and coloring are
		// switched on before the editor is created from them.
		this.codeEditorDefault = new CodeEditorDefaults((String) null);
		this.codeEditorDefault.setShowLineNumbers(true, false);
		this.codeEditorDefault.setDocumentColoring(true, false);
		this.codeEdit = new CodeEditor(new JFrame(), this.codeEditorDefault);

		JPopupMenu popup = this.codeEdit.getPopupMenu();
		popup.addSeparator();
		// Adds the editor's own "find-dialog" action to its context menu under the localized
		// label.
		JMenuItem menuItem = new JMenuItem(this.codeEdit.getAction("find-dialog"));
		menuItem.setText(TXT.FIND);
		popup.add(menuItem);

		this.add(this.codeEdit);
	}

	@Override
	public void updateData() {
		// do nothing
	}

	protected boolean isValidDataObjectType(Object selectedObj) {
		if (((ServerObj) selectedObj).getType().equals(ServerObj.TYPE_MODEL_ANALYTICAL)) {
			return true;
		}
		return false;
	}
}
