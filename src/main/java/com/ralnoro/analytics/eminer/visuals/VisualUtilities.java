package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.util.ChainedResourceBundle;
import com.ralnoro.analytics.eminer.visuals.util.Util;
import com.ralnoro.text.SASFormat;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.text.Collator;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.MenuSelectionManager;
import javax.swing.MenuElement;

/**
 * Helpers of the client's windows: the visuals' texts, labels and buttons from texts with a
 * mnemonic mark, placing windows, and freeing menus. The label and button helpers are those
 * of visuals.util.Util. Only the members that the built part of the client calls are here so far.
 */
public class VisualUtilities {

	/** The libraries of the client's own data (project, workspace and metadata libraries). */
	public static final Pattern SYSTEM_LIBRARY_EXCLUDE_PATTERN =
			Pattern.compile("(^EMDS$)|(^EMLMETA$)|(^EMMETA$)|(^EMGDS$)|(^EMLDS$)|(^EMWS\\d*)", Pattern.CASE_INSENSITIVE);

	/** The texts of the visuals, then those of the client and of the results viewers. */
	public static final ResourceBundle RB = new ChainedResourceBundle(new ResourceBundle[] {
			ResourceBundle.getBundle("com.ralnoro.analytics.eminer.visuals.PropertyBundle"),
			ResourceBundle.getBundle("com.ralnoro.analytics.eminer.PropertyBundle"),
			ResourceBundle.getBundle("com.ralnoro.analytics.eminer.visuals.results.PropertyBundle") });

	/** A counter that makes the names of files written one after another unique. */
	public static int FILE_SUFFIX = 0;

	/** The folder of the last file opened or saved. */
	public static String lastFileIOPath;

	private static final Comparator<Object> TOSTRING_ORDER = new Comparator<Object>() {
		private final Collator collator = Collator.getInstance();

		public int compare(Object a, Object b) {
			return collator.compare(a.toString(), b.toString());
		}
	};

	private VisualUtilities() {
	}

	public static void setup(JLabel label, String s) {
		Util.setup(label, s);
	}

	public static void setup(AbstractButton button, String s) {
		Util.setup(button, s);
	}

	public static void setupAction(Action action, String s) {
		Util.setupAction(action, s);
	}

	public static JLabel makeLabel(String s) {
		return Util.makeLabel(s);
	}

	/** Centers the window on its owner, or on the screen. */
	public static void center(Window window) {
		Util.center(window);
	}

	/**
	 * @return the frame or dialog that holds the component, or the option panes' root frame
	 */
	public static Window getWindowForComponent(Component c) {
		if (c == null) {
			return JOptionPane.getRootFrame();
		}
		if (c instanceof Frame || c instanceof Dialog) {
			return (Window) c;
		}
		return getWindowForComponent(c.getParent());
	}

	/**
	 * Takes the actions off the items of a menu or popup menu (and of its submenus), so that
	 * the menu holds none of them.
	 */
	public static void nullActions(Object menu) {
		MenuElement[] elements;
		if (menu instanceof JMenu) {
			elements = ((JMenu) menu).getSubElements();
		} else if (menu instanceof JPopupMenu) {
			elements = ((JPopupMenu) menu).getSubElements();
		} else {
			return;
		}
		for (MenuElement e : elements) {
			if (e instanceof JMenu || e instanceof JPopupMenu) {
				nullActions(e);
			} else if (e instanceof JMenuItem) {
				((JMenuItem) e).setAction(null);
			}
		}
	}

	/**
	 * Frees a popup menu that is no longer used: its items lose their actions and are removed.
	 */
	public static void destroyPopupMenu(JPopupMenu popup) {
		if (popup == null) {
			return;
		}
		popup.setVisible(false);
		nullActions(popup);
		popup.removeAll();
	}

	/** Sorts the objects by their texts, in the order of the default locale. */
	public static void sort(Object[] objects) {
		Arrays.sort(objects, TOSTRING_ORDER);
	}

	/** A null text, or one of blanks only, is empty. */
	public static boolean isNullOrEmptyString(String s) {
		return s == null || s.trim().length() == 0;
	}

	/** The text in capitals by the rules of the client's locale. */
	public static String toLocaleSpecificUpperCase(String s) {
		return s == null ? null : s.toUpperCase(Locale.getDefault());
	}

	/**
	 * A window's place and size: "WxH+X+Y" (or with - before an offset). A width or height of 1 or
	 * less is that share of the screen; an offset of -1 centres the window on that axis.
	 */
	private static final Pattern GEOMETRY = Pattern.compile("\\s*([0-9.]+)x([0-9.]+)([+-][0-9]+)([+-][0-9]+)\\s*");

	private static Matcher geometry(String g) {
		Matcher m = g == null ? null : GEOMETRY.matcher(g);
		if (m == null || !m.matches()) {
			throw new IllegalArgumentException("Not a window geometry: " + g);
		}
		return m;
	}

	private static int size(String s, int screen) {
		double d = Double.parseDouble(s);
		return (int) (d <= 1.0 ? d * screen : d);
	}

	/**
	 * The size in pixels that the geometry gives on this screen.
	 */
	public static Dimension getAbsoluteSizeFromGeometry(String g) {
		Matcher m = geometry(g);
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		return new Dimension(size(m.group(1), screen.width), size(m.group(2), screen.height));
	}

	/**
	 * Places and sizes the window by the geometry, kept on the screen.
	 */
	public static void setGeometry(Component c, String g) {
		Matcher m = geometry(g);
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension d = getAbsoluteSizeFromGeometry(g);
		d.width = Math.min(d.width, screen.width);
		d.height = Math.min(d.height, screen.height);
		int x = Integer.parseInt(m.group(3).replace("+", ""));
		int y = Integer.parseInt(m.group(4).replace("+", ""));
		x = x < 0 ? (screen.width - d.width) / 2 : Math.min(x, screen.width - d.width);
		y = y < 0 ? (screen.height - d.height) / 2 : Math.min(y, screen.height - d.height);
		c.setBounds(new Rectangle(x, y, d.width, d.height));
	}

	/**
	 * Places the window by the geometry, or by the default one when the geometry cannot be read.
	 */
	public static void setGeometry(Component c, String g, String defaultGeometry) {
		try {
			setGeometry(c, g);
		} catch (RuntimeException e) {
			setGeometry(c, defaultGeometry);
		}
	}

	/**
	 * The window's geometry, in pixels ("WxH+X+Y").
	 */
	public static String getGeometry(Component c) {
		Rectangle r = c.getBounds();
		return r.width + "x" + r.height + "+" + Math.max(0, r.x) + "+" + Math.max(0, r.y);
	}

	/** Takes the action and the action listeners off a menu item. */
	public static void removeMenuItemActions(JMenuItem item) {
		if (item == null) {
			return;
		}
		item.setAction(null);
		for (ActionListener l : item.getActionListeners()) {
			item.removeActionListener(l);
		}
	}

	/** Takes the actions and action listeners off a menu and all its items. */
	public static void removeMenuActions(JMenu menu) {
		if (menu == null) {
			return;
		}
		for (MenuElement e : menu.getSubElements()) {
			if (e instanceof JMenu) {
				removeMenuActions((JMenu) e);
			} else if (e instanceof JPopupMenu) {
				for (MenuElement e2 : e.getSubElements()) {
					if (e2 instanceof JMenu) {
						removeMenuActions((JMenu) e2);
					} else if (e2 instanceof JMenuItem) {
						removeMenuItemActions((JMenuItem) e2);
					}
				}
			} else if (e instanceof JMenuItem) {
				removeMenuItemActions((JMenuItem) e);
			}
		}
		removeMenuItemActions(menu);
	}

	/** Frees a tool bar that is no longer used: its buttons lose their actions and are removed. */
	public static void destroyToolBar(JToolBar toolBar) {
		if (toolBar == null) {
			return;
		}
		for (Component c : toolBar.getComponents()) {
			if (c instanceof AbstractButton) {
				AbstractButton b = (AbstractButton) c;
				b.setAction(null);
				for (ActionListener l : b.getActionListeners()) {
					b.removeActionListener(l);
				}
			}
		}
		toolBar.removeAll();
	}

	/**
	 * Lets Swing's menu selection forget the menus of a closed window (hiding any popup menu still
	 * shown when hidePopups is set).
	 */
	public static void cleanupJPopupMenuGlobals(boolean hidePopups) {
		MenuSelectionManager manager = MenuSelectionManager.defaultManager();
		if (hidePopups) {
			for (MenuElement e : manager.getSelectedPath()) {
				if (e instanceof JPopupMenu) {
					((JPopupMenu) e).setVisible(false);
				}
			}
		}
		manager.clearSelectedPath();
	}

	/** Lets Swing's menu selection forget the menu bar of a closed window. */
	public static void cleanupJMenuBarGlobals() {
		MenuSelectionManager.defaultManager().clearSelectedPath();
	}

	/**
	 * A double as text: a whole number without its decimals, else the text given.
	 */
	public static String doubleToString(Double d, String otherwise) {
		double v = d.doubleValue();
		if (!Double.isNaN(v) && !Double.isInfinite(v) && v == Math.rint(v) && Math.abs(v) < 1e15) {
			return Long.toString((long) v);
		}
		return otherwise;
	}

	/** The text with the characters that XML reserves written as entities. */
	public static String convertForXML(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder b = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&':
				b.append("&amp;");
				break;
			case '<':
				b.append("&lt;");
				break;
			case '>':
				b.append("&gt;");
				break;
			case '"':
				b.append("&quot;");
				break;
			case '\'':
				b.append("&apos;");
				break;
			default:
				b.append(c);
			}
		}
		return b.toString();
	}

	/**
	 * A SAS name: 1 to 32 letters, digits and underscores, not starting with a digit.
	 */
	public static boolean isValidSASVarName(String s) {
		return s != null && s.matches("[A-Za-z_][A-Za-z0-9_]{0,31}");
	}

	/**
	 * A SAS token: letters, digits and underscores only.
	 */
	public static boolean isValidSASToken(String s) {
		return s != null && s.matches("[A-Za-z0-9_]+");
	}

	/** The encoding of the texts exchanged with SAS: the client's own. */
	public static String getSASJavaEncoging() {
		return java.nio.charset.Charset.defaultCharset().name();
	}

	/**
	 * The Java format of a SAS format (null for a user-defined format the client cannot read).
	 */
	public static SASFormat getJavaFormatForSASUDF(String formatName) {
		try {
			return SASFormat.getInstance(formatName);
		} catch (RuntimeException e) {
			return null;
		}
	}

	// ---- the helpers that work on the active project, its workspace and its windows

	private static String[] libraryAndMember(String name) {
		int dot = name.indexOf('.');
		return dot < 0 ? new String[] { "WORK", name.trim().toUpperCase(Locale.ENGLISH) }
				: new String[] { name.substring(0, dot).trim().toUpperCase(Locale.ENGLISH),
						name.substring(dot + 1).trim().toUpperCase(Locale.ENGLISH) };
	}

	private static java.sql.Connection connection() throws Exception {
		return Main.getActiveProject().getSASWorkspace().getDBConnection();
	}

	/**
	 * Whether the table (LIBRARY.MEMBER, or a WORK member) exists in the active project's session.
	 */
	public static boolean existsTable(String name) {
		if (isNullOrEmptyString(name) || Main.getActiveProject() == null) {
			return false;
		}
		String[] lm = libraryAndMember(name);
		try {
			java.sql.ResultSet rs = connection().getMetaData().getTables(null, lm[0], lm[1], null);
			try {
				return rs.next();
			} finally {
				rs.close();
			}
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The facts of a table from the session's dictionary: LIBNAME, MEMNAME, MEMTYPE, MEMLABEL, NOBS,
	 * NCOLS and NBYTES (the password is for a table that has one; the dictionary does not need it).
	 */
	public static java.util.Map getTableInfo(String dsname, String password) throws java.sql.SQLException {
		String[] lm = libraryAndMember(dsname);
		java.util.Map<String, Object> info = new java.util.HashMap<String, Object>();
		info.put("LIBNAME", lm[0]);
		info.put("MEMNAME", lm[1]);
		java.sql.PreparedStatement ps;
		try {
			ps = connection().prepareStatement(
					"select memtype, memlabel, nobs, nvar, filesize from dictionary.tables where libname = ? and memname = ?");
		} catch (java.sql.SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new java.sql.SQLException(e.getMessage(), e);
		}
		try {
			ps.setString(1, lm[0]);
			ps.setString(2, lm[1]);
			java.sql.ResultSet rs = ps.executeQuery();
			if (!rs.next()) {
				throw new java.sql.SQLException("No table " + dsname);
			}
			info.put("MEMTYPE", rs.getString(1));
			info.put("MEMLABEL", rs.getString(2));
			info.put("NOBS", Integer.valueOf(rs.getInt(3)));
			info.put("NCOLS", Integer.valueOf(rs.getInt(4)));
			info.put("NBYTES", Long.valueOf(rs.getLong(5)));
			rs.close();
		} finally {
			ps.close();
		}
		return info;
	}

	/** Whether the table has a read password (a failure to read the dictionary is thrown unchecked). */
	public static boolean isTableProtected(String table) {
		try {
			return com.ralnoro.analytics.eminer.visuals.util.SQL.isTableProtected(connection(), table);
		} catch (Exception e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	/**
	 * A window that lists the entries of a catalog (name, type, description, dates), read from the
	 * session's dictionary.
	 */
	public static Window createFrameView(com.ralnoro.analytics.eminer.metalib.SASFile file,
			com.ralnoro.analytics.eminer.session.WorkspaceSession session) throws Exception {
		java.sql.Connection con = session.createDBConnection();
		javax.swing.JFrame frame;
		try {
			java.sql.PreparedStatement ps = con.prepareStatement(
					"select objname, objtype, objdesc, created, modified from dictionary.catalogs where libname = ? and memname = ?");
			try {
				ps.setString(1, file.getLibrary().getName().toUpperCase(Locale.ENGLISH));
				ps.setString(2, file.getName().toUpperCase(Locale.ENGLISH));
				java.sql.ResultSet rs = ps.executeQuery();
				frame = new javax.swing.JFrame(file.getFullName());
				frame.getContentPane().add(new javax.swing.JScrollPane(new javax.swing.JTable(
						new com.ralnoro.storage.jdbc.JDBCToTableModelAdapter(rs))));
				rs.close();
			} finally {
				ps.close();
			}
		} finally {
			con.close();
		}
		frame.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		frame.pack();
		center(frame);
		return frame;
	}

	/** Runs the SAS code in the active project's session. */
	public static void submitSASCode(String code) throws Exception {
		Main.getActiveProject().getSASWorkspace().submit(code);
	}

	/**
	 * Updates the node selected in the workspace of the node actions.
	 */
	public static void updateNode() {
		com.ralnoro.analytics.eminer.MiningWorkspace ws = com.ralnoro.analytics.eminer.visuals.actions.NodeAction.getWorkspace();
		if (ws == null || Main.window == null) {
			return;
		}
		WorkspaceFrame wf = Main.window.getDesktop().getWorkspaceFrame(ws);
		if (wf != null) {
			wf.updateNode();
		}
	}

	/** Reads the properties of the property sheet's node again. */
	public static void refreshNodeProperty() {
		if (Main.window != null) {
			((com.ralnoro.analytics.eminer.components.PropertySheetModel) Main.window.getPropertySheetInstance().getModel()).refresh();
		}
	}

	/**
	 * Asks for a name.
	 * 
	 * @return the name, or null when the user cancels
	 */
	public static String showRenameDialog(String title, String label, String text) {
		RenameDialog dlg = new RenameDialog();
		if (title != null) {
			dlg.setTitle(title);
		}
		dlg.setLabelText(label);
		dlg.setText(text);
		EMDialog.showDialog(dlg);
		return dlg.getStatus() == EMDialog.OK ? dlg.getText() : null;
	}

	/** Writes the report's content to the file that a viewer opens. */
	public static void createReportFileToView(java.io.InputStream in, java.io.File file) throws java.io.IOException {
		java.io.OutputStream out;
		try {
			out = new java.io.FileOutputStream(file);
		} catch (java.io.IOException e) {
			in.close();
			throw e;
		}
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			out.close();
			in.close();
		}
	}

	/** Opens the file in the viewer that the desktop has for its type. */
	public static void openReportViewer(java.io.File file) throws java.io.IOException {
		java.awt.Desktop.getDesktop().open(file);
	}

	/** Shows the name, path and engine of a library. */
	public static void showLibraryProperties(com.ralnoro.analytics.eminer.metalib.Library library, Component owner) {
		String s = library.getName() + "\n" + library.getPath() + "\n" + library.getEngine()
				+ (library.isReadOnly() ? "\n(read only)" : "");
		JOptionPane.showMessageDialog(owner, s, library.getName(), JOptionPane.INFORMATION_MESSAGE);
	}

	/** Shows the properties of a table: its metadata is made by the server first. */
	public static void showTableProperties(com.ralnoro.analytics.eminer.metalib.Table table, Dialog owner) {
		try {
			submitSASCode("%emadviseTable(" + table.getFullName() + ");\n");
			new TablePropertiesDialog(owner, table.getFullName(), "WORK.TABLEMETA", null).setVisible(true);
		} catch (Throwable t) {
			ExceptionHandler.handle(t);
		}
	}

	/**
	 * The workspace whose library holds the table (EMWSn.MEMBER), or null; the window is one that
	 * shows that workspace's data.
	 */
	public static com.ralnoro.analytics.eminer.MiningWorkspace registerPossibleWorkspaceDependentWindow(String dsname, Window w) {
		if (dsname == null || Main.getActiveProject() == null || dsname.indexOf('.') < 0) {
			return null;
		}
		String lib = dsname.substring(0, dsname.indexOf('.')).trim();
		if (!lib.toUpperCase(Locale.ENGLISH).matches("EMWS\\d*")) {
			return null;
		}
		try {
			com.ralnoro.analytics.eminer.MiningWorkspace[] ws = Main.getActiveProject().getWorkspaces();
			for (int i = 0; ws != null && i < ws.length; i++) {
				if (lib.equalsIgnoreCase(ws[i].getId())) {
					return ws[i];
				}
			}
		} catch (Throwable t) {
			// no workspace: the window depends on none
		}
		return null;
	}

	/** The window no longer shows the workspace's data. */
	public static void deregisterPossibleWorkspaceDependentWindow(com.ralnoro.analytics.eminer.MiningWorkspace ws, Window w) {
	}

	/** Sets a property sheet up: rows high enough for the cells' editors, one row selected at a time. */
	public static void setup(PropertySheet sheet) {
		sheet.setRowHeight(Math.max(sheet.getRowHeight(), 20));
		sheet.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		if (sheet.getTableHeader() != null) {
			sheet.getTableHeader().setReorderingAllowed(false);
		}
	}
}
