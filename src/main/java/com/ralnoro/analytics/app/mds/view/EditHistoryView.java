package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.api.AbstractMockObject;
import com.ralnoro.analytics.app.mds.api.interfaces.Content;
import com.ralnoro.analytics.app.mds.api.interfaces.Folder;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;
import com.ralnoro.editor.CodeEditor;
import com.ralnoro.editor.CodeEditorDefaults;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class EditHistoryView extends View {

	private JPanel historyPanel = new JPanel();

	private CodeEditor codeEditor;

	public EditHistoryView(String name, Icon icon, Perspective p)
	{
		super(name, icon, p);

		// History panel:
		BorderLayout hisBorderLayout = new BorderLayout(); // create layout for History tab
		historyPanel.setLayout(hisBorderLayout); // set layout for History tab

		// This frame is only handed to the editor as its owner, and nothing here shows it.
		JFrame iFrame2 = new JFrame();
		iFrame2.setSize(new Dimension(200, 300));

		CodeEditorDefaults m_defs2 = new CodeEditorDefaults((String) null);
		m_defs2.setShowLineNumbers(true, false);
		m_defs2.setDocumentColoring(true, false);
		codeEditor = new CodeEditor(iFrame2, m_defs2); // create new code editor and store in variable
														// codeEditor

		codeEditor.SetReadOnly(true);

		codeEditor.setText("");

		JPopupMenu popup = codeEditor.getPopupMenu();
		popup.addSeparator();
		JMenuItem item1 = new JMenuItem(codeEditor.getAction("find-dialog"));
		item1.setText(TXT.FIND);
		popup.add(item1);

		// add the code editor to the center of the history panel:
		historyPanel.add(codeEditor, BorderLayout.CENTER);

		// add the code editor to the center of this view
		this.add(codeEditor, BorderLayout.CENTER);
	}

	public void updateData()
	{
		codeEditor.setText("");
		// Throws ClassCastException when the master object is not a ServerObj. A null master
		// leaves the text empty.
		Object serverObj = ((ServerObj) perspective.getMasterObj());

		// only display the history information for folders, for all other serverobj
		// types put a blank string.
		if (serverObj != null && serverObj instanceof Folder)
		{
			// Only folders show history. The caret is reset to 0 in both branches so the text is
			// shown from the top.
			codeEditor.setText(((Folder) serverObj).getHistory());
			codeEditor.getEditorPane().setCaretPosition(0);
		} else
		{
			codeEditor.setText("");
			codeEditor.getEditorPane().setCaretPosition(0);
		}

	}

	protected boolean isValidDataObjectType(Object selectedObj)
	{
		// Accepts any ServerObj that is neither Content nor AbstractMockObject. Null passes too,
		// since instanceof is false for null.
		if (!((ServerObj) selectedObj instanceof Content)
				&& !((ServerObj) selectedObj instanceof AbstractMockObject))
		{
			return true;
		}
		return false;
	}

}
