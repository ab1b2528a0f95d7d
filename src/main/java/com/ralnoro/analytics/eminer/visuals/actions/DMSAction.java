/*
 * Shared singleton actions that open the SAS program editor, log, output and explorer windows and
 * run editing commands inside them. Each instance keeps its ID. actionPerformed switches on that
 * ID and forwards to the static window, the currently selected DMSWindow, or to the static
 * windowManager. isEnabled works out availability from the active project and that window. Both
 * statics are read at call time, so whoever assigns them decides where commands go. Any exception
 * raised while performing a command goes to ExceptionHandler.
 */
package com.ralnoro.analytics.eminer.visuals.actions;

import com.ralnoro.analytics.eminer.visuals.DMSWindow;
import com.ralnoro.analytics.eminer.visuals.DMSWindowManager;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.ImageLoader;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.ProgramEditor;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.editor.CodeEditor;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class DMSAction extends EMAction
{

	/**
	 * The IDs only need to be distinct because both switches select on them; the PGM, LOG, OUT and
	 * EXPLORER IDs are also handed to windowManager.setVisible to pick the window.
	 */
	private static final int ID_CLEARALL = 8;
	private static final int ID_CLOSE = 17;
	private static final int ID_COPY = 4;
	private static final int ID_CUT = 6;
	private static final int ID_FINDREPLACE = 11;
	private static final int ID_GOTOLINE = 12;
	public static final int ID_LOG = 1;
	private static final int ID_OPEN = 15;
	public static final int ID_OUT = 2;
	private static final int ID_PASTE = 5;
	public static final int ID_PGM = 0;
	private static final int ID_PRINT = 14;
	private static final int ID_PRINTPREVIEW = 141;
	private static final int ID_REDO = 10;
	private static final int ID_SAVEAS = 13;
	private static final int ID_SELECTALL = 7;
	private static final int ID_SUBMIT = 3;
	private static final int ID_UNDO = 9;
	private static final int ID_UPDATE = 16;
	public static final int ID_EXPLORER = 20;
	public static final int ID_STOPCODERUN = 21;

	/**
	 * Each instance is built during class initialization, so its resource string and icon are
	 * looked up then.
	 */
	public static final DMSAction CLEARALL = new DMSAction(ID_CLEARALL);
	public static final DMSAction CLOSE = new DMSAction(ID_CLOSE);
	public static CodeEditor codeEditor = null;
	public static final DMSAction COPY = new DMSAction(ID_COPY);
	public static final DMSAction CUT = new DMSAction(ID_CUT);
	public static final DMSAction FINDREPLACE = new DMSAction(ID_FINDREPLACE);
	public static final DMSAction GOTOLINE = new DMSAction(ID_GOTOLINE);
	public static volatile DMSWindow log = null;
	public static final DMSAction LOG = new DMSAction(ID_LOG);
	public static final DMSAction OPEN = new DMSAction(ID_OPEN);
	public static final DMSAction OUT = new DMSAction(ID_OUT);
	public static final DMSAction PASTE = new DMSAction(ID_PASTE);
	public static final DMSAction PGM = new DMSAction(ID_PGM);
	public static final DMSAction PRINT = new DMSAction(ID_PRINT);
	public static final DMSAction PRINTPREVIEW = new DMSAction(ID_PRINTPREVIEW);
	public static final DMSAction REDO = new DMSAction(ID_REDO);
	public static final DMSAction SAVEAS = new DMSAction(ID_SAVEAS);
	public static final DMSAction SELECTALL = new DMSAction(ID_SELECTALL);
	public static final DMSAction SUBMIT = new DMSAction(ID_SUBMIT);
	public static final DMSAction STOPCODERUN = new DMSAction(ID_STOPCODERUN);
	public static final DMSAction UNDO = new DMSAction(ID_UNDO);
	public static final DMSAction UPDATE = new DMSAction(ID_UPDATE);
	public static final DMSAction EXPLORER = new DMSAction(ID_EXPLORER);

	// 현재 selected window가 있는지 없는지에 따라 enabled status달라진다
	public static volatile DMSWindow window = null;
	/**
	 * Receives the show, submit and stop-run commands; it is never assigned in this class, so
	 * callers must set it before those actions run.
	 */
	public static DMSWindowManager windowManager;

	// private fields
	private int m_type;

	/**
	 * constructor - Creates action for use
	 */
	private DMSAction(int type) {
		m_type = type;
		String name = null;
		Icon icon = null;

		// Every known ID gets a localized name and an unknown ID gets an empty one; only the
		// window-opening, submit and stop-run actions get 16-pixel icons.
		switch (m_type) {
		case ID_PGM:
			name = RB.getString("menus.main.SASEditor.txt");
			icon = new ImageIcon(ImageLoader.getIcon("ProgramEditor.gif", 16));
			break;
		case ID_LOG:
			name = RB.getString("menus.main.SASLog.txt");
			icon = new ImageIcon(ImageLoader.getIcon("Log.gif", 16));
			break;
		case ID_OUT:
			name = RB.getString("menus.main.SASOutput.txt");
			icon = new ImageIcon(ImageLoader.getIcon("OutputGray.gif", 16));
			break;
		case ID_SUBMIT:
			name = RB.getString("actions.submit.txt");
			icon = new ImageIcon(ImageLoader.getIcon("RunningPerson.gif", 16));
			break;
		case ID_COPY:
			name = RB.getString("menus.main.copy.txt");
			break;
		case ID_PASTE:
			name = RB.getString("menus.main.paste.txt");
			break;
		case ID_CUT:
			name = RB.getString("menus.main.cut.txt");
			break;
		case ID_SELECTALL:
			name = RB.getString("menus.main.selectAll.txt");
			break;
		case ID_CLEARALL:
			name = RB.getString("menus.main.clearAll.txt");
			break;
		case ID_UNDO:
			name = RB.getString("menus.main.undo.txt");
			break;
		case ID_REDO:
			name = RB.getString("menus.main.redo.txt");
			break;
		case ID_FINDREPLACE:
			name = RB.getString("menus.main.findandreplace.txt");
			break;
		case ID_GOTOLINE:
			name = RB.getString("menus.main.gotoline.txt");
			break;
		case ID_SAVEAS:
			name = RB.getString("menus.main.file.txt");
			break;
		case ID_PRINT:
			name = RB.getString("menus.main.print.txt");
			break;
		case ID_PRINTPREVIEW:
			name = RB.getString("menus.main.printPreview.txt");
			break;
		case ID_OPEN:
			name = RB.getString("menus.main.open.txt");
			break;
		case ID_CLOSE:
			name = RB.getString("menus.main.close.txt");
			break;
		case ID_EXPLORER:
			name = RB.getString("menus.main.sasexplorer.txt");
			icon = new ImageIcon(ImageLoader.getIcon("Explorer.gif", 16));
			break;
		case ID_STOPCODERUN:
			name = RB.getString("menus.main.stopcode.txt");
			icon = new ImageIcon(ImageLoader.getIcon("Interrupt.gif", 16));
			break;
		default:
			name = "";
			break;
		}

		// setupAction receives only the name; the icon is added separately afterwards.
		VisualUtilities.setupAction(this, name);

		if (icon != null) putValue(SMALL_ICON, icon);
		// The isEnabled override below computes availability on every call rather than reading
		// this stored flag.
		setEnabled(false);
	}

	/**
	 * handle action performed event
	 */
	public void actionPerformed(ActionEvent ae) {
		try {
			switch (m_type) {
			// Most commands go straight to the selected window; if no window is selected, the
			// resulting exception ends up in ExceptionHandler.
			case ID_CLEARALL:
				window.clearAll();
				break;
			case ID_CLOSE:
				windowManager.setVisible(m_type, false);
				break;
			case ID_COPY:
				window.copy();
				break;
			case ID_CUT:
				window.cut();
				break;
			case ID_FINDREPLACE:
				window.findReplace();
				break;
			case ID_GOTOLINE:
				window.gotoLine();
				break;
			case ID_LOG:
			case ID_OUT:
			case ID_EXPLORER:
				// Showing the log, output or explorer window also retargets the shared
				// FileAction.CLOSE to this class's CLOSE action.
				windowManager.setVisible(m_type, true);
				FileAction.CLOSE.setTarget(CLOSE);
				break;
			case ID_OPEN:
				// OPEN does something only when the selected window is a ProgramEditor; otherwise
				// it silently does nothing.
				if (DMSAction.window instanceof ProgramEditor) {
					((ProgramEditor)DMSAction.window).openDialog();
				}
				break;
			case ID_PASTE:
				window.paste();
				break;
			case ID_PGM:
				// PGM also retargets FileAction.OPEN to this class's OPEN before showing the
				// editor, so opening a file goes through the program editor's openDialog.
				FileAction.OPEN.setTarget(OPEN);
				windowManager.setVisible(m_type, true);
				FileAction.CLOSE.setTarget(CLOSE);
				break;
			case ID_PRINT:
				window.print();
				break;
			case ID_PRINTPREVIEW:
				window.printPreview();
				break;
			case ID_REDO:
				window.redo();
				break;
			case ID_SAVEAS:
				window.saveAs();
				break;
			case ID_SELECTALL:
				window.selectAll();
				break;
			case ID_STOPCODERUN:
				// Submit and stop-run go to windowManager rather than to the selected window.
				windowManager.stopCodeRun();
				break;
			case ID_SUBMIT:
				windowManager.submit();
				break;
			case ID_UNDO:
				window.undo();
				break;
			case ID_UPDATE:
				window.performUpdate();
				break;
			}
		} catch (Throwable e) {
			ExceptionHandler.handle(e);
		}

	}

	/**
	 * whether the action is currently available
	 */
	public boolean isEnabled() {
		// With no active project, every action is disabled.
		if (Main.getActiveProject() == null) return false;
		switch (m_type) {
		// The four window-opening actions need only a project; all the others also need a selected
		// window.
		case ID_PGM:
		case ID_LOG:
		case ID_OUT:
		case ID_EXPLORER:
			return true;
		default:
			if (DMSAction.window == null) return false;
			switch (m_type) {
			case ID_CLEARALL:
				return true;
			case ID_CLOSE:
				return (DMSAction.window != null) && DMSAction.window.isVisible();
			case ID_COPY:
				// Clipboard and undo/redo availability is asked of the selected window each time.
				return window.canCopy();
			case ID_CUT:
				return window.canCut();
			case ID_FINDREPLACE:
				return true;
			case ID_GOTOLINE:
				return true;
			case ID_OPEN:
			case ID_SUBMIT:
				// OPEN and SUBMIT need a ProgramEditor as the selected window; UPDATE is the
				// opposite and is unavailable for a ProgramEditor.
				return (DMSAction.window instanceof ProgramEditor);
			case ID_PASTE:
				return window.canPaste();
			case ID_PRINT:
				return true;
			case ID_UPDATE:
				return !(DMSAction.window instanceof ProgramEditor);
			case ID_REDO:
				return window.canRedo();
			case ID_SAVEAS:
				return true;
			case ID_PRINTPREVIEW:
				return true;
			case ID_SELECTALL:
				return true;
			case ID_STOPCODERUN:
				return true;
			case ID_UNDO:
				return window.canUndo();
			}
		}
		return false;
	}

}
