/*
 * Base for panels that show a LogList in a LogListViewer delegate and add Save As, Print, Find and
 * Go To items to its popup menu. The constructor stores the LogList, then runs initComponents,
 * which calls the subclass's createDelegate. That method builds the first holder with
 * createLogListHolder and then calls setup, and append later adds more output the same way.
 */
package com.ralnoro.apps.session.visuals.dms;

import com.ralnoro.apps.session.LogList;
import com.ralnoro.apps.session.visuals.Util;
import com.ralnoro.editor.LogListHolder;
import com.ralnoro.editor.LogListViewer;
import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControlSeqHolder;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineTypeSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.beans.EventHandler;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Abstract visual for displaying Log and Listing visuals
 */
abstract public class LogListComponent extends DMSComponent {

	protected LogList loglist;

	/**
	 * ctor
	 */
	public LogListComponent(Component parent, LogList l) {

		super(parent);
		// This must be set before initComponents, because createDelegate reads loglist to build
		// the initial holder.
		loglist = l;
		initComponents();
	}

	/**
	 * append LogList contents to the viewer
	 */
	public void append(LogList continuation) {

		// The cast assumes createDelegate returned a LogListViewer; any other CodeEditor here
		// makes append throw ClassCastException.
		LogListHolder holder = createLogListHolder(continuation);
		((LogListViewer)delegate).append(holder);
	}

	/**
	 * Customizations for ListViewer and LogViewer
	 */
	protected void setup(LogListViewer viewer) {

		JPopupMenu menu = viewer.getPopupMenu();
		menu.addSeparator();

		// add items to popup menu to perform default Edit actions

		JMenuItem findDlg = new JMenuItem(viewer.getAction("find-dialog"));
		Util.setup(findDlg, RB.getStringResource("menus.findandreplace.txt"));
		menu.add(findDlg);

		JMenuItem gotoDlg = new JMenuItem(viewer.getAction("goto-line"));
		Util.setup(gotoDlg, RB.getStringResource("menus.gotoline.txt"));
		menu.add(gotoDlg);

		Class c = actionListenerClass == null
		? (actionListenerClass = loadClass("java.awt.event.ActionListener"))
		: actionListenerClass;

		JMenuItem saveAs = new JMenuItem();
		// EventHandler builds a proxy listener that calls this component's public no-argument
		// save() when the item fires.
		saveAs.addActionListener((ActionListener)EventHandler.create(c, this, "save"));
		Util.setup(saveAs, RB.getStringResource("menus.saveas.txt"));
		// Inserting at fixed indexes puts Save As, a separator, Print and a separator ahead of the
		// viewer's own items, while Find and Go To stay last, after the separator added above.
		menu.insert(saveAs, 0);
		menu.insert(new JPopupMenu.Separator(), 1);

		JMenuItem print = new JMenuItem();
		print.addActionListener((ActionListener)EventHandler.create(c, this, "print"));
		Util.setup(print, RB.getStringResource("menus.print.txt"));
		menu.insert(print, 2);
		menu.insert(new JPopupMenu.Separator(), 3);
	}

	/**
	 * Create a LogListHolder from the input LogList
	 */
	protected static LogListHolder createLogListHolder(LogList l) {

		StringSeqHolder lines = l.getLines();

		LineTypeSeqHolder lineTypes = l.getLineTypes();
		CarriageControlSeqHolder carriageControls = l.getCarriageControls();

		// The constructor takes carriage controls before line types, unlike the order in which
		// they are read above.
		LogListHolder holder = new LogListHolder(lines, carriageControls, lineTypes);
		return holder;
	}


	/**
	 * reflection helper function
	 */
	static Class loadClass(String className)
	{ 
		Class c;
		try {
			c = Class.forName(className);
		} catch(ClassNotFoundException cnfe) {
			// Wrapping the checked exception in an Error lets the lazy lookup in setup run without
			// a try block.
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
		return c;
	} // loadClass


	/**
	 * This is null until the first setup call and is then shared by every instance.
	 */
	static Class actionListenerClass;
}
