/*
 * Starts Main on a daemon thread with a written deployment configuration and drives the client
 * from the test thread. Each step works the same way: poll with waitFor until the window or state
 * appears, then act on it inside invokeAndWait. The first test signs in and checks the main
 * window. It then reads a results package it zips itself, creates and opens project p1 with
 * diagram d1, and opens project p2 through the file chooser. The second test signs in with the
 * remember box cleared and checks the stored password preference. find, button and count search
 * component trees, and every window is disposed after each test.
 */
package com.ralnoro.analytics.eminer.visuals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningResults;
import com.ralnoro.analytics.eminer.MiningResultsImpl;
import com.ralnoro.analytics.eminer.session.ApSession;
import com.ralnoro.analytics.eminer.session.ServicesUtil;
import com.ralnoro.analytics.eminer.session.WorkspaceServer;
import com.ralnoro.analytics.eminer.visuals.actions.ProjectAction;
import com.ralnoro.analytics.eminer.visuals.results.MiningResultsContentProvider;
import com.ralnoro.analytics.eminer.visuals.results.ReportPFDView;
import com.ralnoro.analytics.eminer.visuals.results.ToolResultView;
import com.ralnoro.analytics.eminer.visuals.results.XMLView;
import com.ralnoro.apps.session.visuals.APLogOn;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Supplier;
import java.util.prefs.Preferences;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The program's start: Main asks for the sign-in, signs in through the in-process application
 * server and opens its main window with its menus and node tools; then a results package opens; then a
 * project is made and opened, and a diagram of it shows the node tools.
 */
class MainStartTest {

	/**
	 * JUnit gives each test a fresh temporary directory; the configuration, results package and
	 * projects are all written under it.
	 */
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		// Window.getWindows also lists windows that are hidden but not yet disposed, so the main
		// window and any dialog a failed test left behind are released before the next test starts
		// its own client.
		for (Window w : Window.getWindows()) {
			w.dispose();
		}
	}

	@Test
	void signsInAndOpensTheMainWindow() throws Exception {
		File conf = new File(dir, "server.config");
		// Besides the sign-in entries, this configuration names one workspace server on localhost;
		// the project steps below use the first server the session returns.
		Files.write(conf.toPath(), "omr_user=admin\nomr_password=secret\nworkspace.servers=SASApp\nworkspace.SASApp.Host=localhost\n".getBytes("ISO-8859-1"));
		System.setProperty("ap.deployment.config", conf.getPath());
		System.setProperty("ap.home", "059_visuals/src/main/ap");
		System.setProperty("app.home", "059_visuals/src/main/ap");

		// Main.main runs on its own thread so that the test thread stays free to find and answer
		// the dialogs it opens; as a daemon thread it does not keep the JVM alive after the tests.
		Thread main = new Thread(() -> {
			try {
				Main.main(new String[] { "-nosplash" });
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		main.setDaemon(true);
		main.start();

		// The sign-in dialog is recognised as a showing JDialog that contains a password field,
		// with no need for its class.
		JDialog logon = waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && find(w, JPasswordField.class) != null) {
					return (JDialog) w;
				}
			}
			return null;
		});
		// The logon button is found by its text from the resource bundle, so the lookup follows
		// the bundle's label rather than a literal.
		SwingUtilities.invokeAndWait(() -> {
			// find skips password fields when asked for a JTextField, so this is the user name
			// field even though JPasswordField extends JTextField.
			find(logon, JTextField.class).setText("ann");
			find(logon, JPasswordField.class).setText("pw");
			button(logon, java.util.ResourceBundle.getBundle("com.ralnoro.apps.session.visuals.Resources")
					.getString("APLogOn.Logon.Label.txt")).doClick();
		});

		// the user's preferences are held by the client (the defaults); the node components come from the
		// mid tier's services in this process, with no error message on the way
		boolean[] error = new boolean[1];
		// While the main window is awaited, any showing dialog holding a JOptionPane is taken as
		// an error message. It is flagged and disposed so it cannot stall the start, and
		// assertFalse below then fails on the flag.
		MainWindow window = waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && find(w, javax.swing.JOptionPane.class) != null) {
					error[0] = true;
					w.dispose();
				}
			}
			return Main.window != null && Main.window.isShowing() ? Main.window : null;
		});
		assertFalse(error[0]);
		assertEquals("Decision Tree", Main.getComponents().get("Tree").getDisplayName());
		assertEquals("5", Main.getUserPrefs().get("MRUCapacity"));
		assertEquals("ann", Main.session.getUserid());
		// The bar must hold exactly 7 menus, so adding or removing a menu changes this assertion.
		assertEquals(7, window.getJMenuBar().getMenuCount());
		assertTrue(window.getJMenuBar().getMenu(0).getItemCount() > 0);

		// a results package of this machine opens in the signed-in client with the viewers of its entries
		File spk = new File(dir, "tree.spk");
		// Try-with-resources closes the zip stream, which writes the archive's central directory
		// before the package is read below.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(spk))) {
			zip.putNextEntry(new ZipEntry("MiningResult.xml"));
			zip.write("<MiningResult><_ROOT_ NodeId='Tree'/><TARGET Variable='BAD' Level='BINARY'/></MiningResult>"
					.getBytes("UTF-8"));
		}
		// The package is read through the signed-in session's id, and getTarget is expected to
		// return the Variable of the TARGET element written above.
		MiningResults results = new MiningResultsImpl(Main.sessionID, spk.getPath());
		assertEquals("BAD", results.getTarget()[0].getName());
		MiningResultsContentProvider provider = new MiningResultsContentProvider(results, null);
		assertTrue(provider.isSpkExists());
		List<Class<?>> views = new ArrayList<Class<?>>();
		// The views are compared by class, so an XMLView and a ReportPFDView must both be present,
		// and other views are allowed.
		for (ToolResultView v : provider.getViews(results.getNodeID())) {
			views.add(v.getClass());
		}
		assertTrue(views.contains(XMLView.class) && views.contains(ReportPFDView.class), views.toString());

		// the project wizard's finish: the project is made on the workspace server the deployment names (its
		// stand-in on this machine) and opens; File > New > Diagram then opens a diagram and the node tools
		WorkspaceServer server = ServicesUtil.getWorkspaceServersRemote(((ApSession) Main.session).getDelegate())[0];
		MiningProject project = Main.em.createProject("p1", server, dir.getPath(), new HashMap<String, Object>());
		assertEquals(new File(dir, "p1/project.emp").getPath(), project.getId().substring("file://".length()));
		// The static ProjectAction.project is set before OPEN.execute, and the open may finish
		// later, so the active project is polled until it is this one.
		ProjectAction.project = project;
		ProjectAction.OPEN.execute();
		waitFor(() -> Main.getActiveProject() == project ? project : null);
		// invokeLater rather than invokeAndWait, so the test thread is free to find and answer the
		// RenameDialog while the action is still running.
		SwingUtilities.invokeLater(() -> ProjectAction.CREATE_WORKSPACE.actionPerformed(null));
		RenameDialog name = waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof RenameDialog && w.isShowing()) {
					return (RenameDialog) w;
				}
			}
			return null;
		});
		SwingUtilities.invokeAndWait(() -> {
			find(name, JTextField.class).setText("d1");
			name.btnOk.doClick();
		});
		// An enabled tools tab marks the diagram as open; count then finds 8 ToolsButton
		// components anywhere inside the tab.
		ToolsTab tools = waitFor(() -> window.getToolsTab().isEnabled() ? window.getToolsTab() : null);
		assertEquals(8, count(tools, ToolsButton.class));
		assertEquals("d1", project.getWorkspaces()[0].getName());

		// File > Open Project: the project file chosen on this machine opens
		File p2 = new File(dir, "p2/project.emp");
		// An empty project.emp in directory p2 is enough for this step; the opened project's name
		// must be p2.
		p2.getParentFile().mkdirs();
		p2.createNewFile();
		SwingUtilities.invokeLater(() -> ProjectAction.OPEN_LOCAL.actionPerformed(null));
		// The chooser may sit in any showing window, so every window is searched, and the chooser
		// itself is returned, not its window.
		JFileChooser chooser = waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && find(w, JFileChooser.class) != null) {
					return find(w, JFileChooser.class);
				}
			}
			return null;
		});
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(p2);
			chooser.approveSelection();
		});
		// The second open has finished once the active project is no longer p1.
		MiningProject opened = waitFor(() -> Main.getActiveProject() != project ? Main.getActiveProject() : null);
		assertEquals("p2", opened.getName());
	}

	/** A workstation sign-in with the remember box cleared leaves no password in the user's preferences. */
	@Test
	void workstationSignInWithoutRememberKeepsNoPassword() throws Exception {
		File conf = new File(dir, "server.config");
		Files.write(conf.toPath(), "omr_user=admin\nomr_password=secret\n".getBytes("ISO-8859-1"));
		// This app.config sits under the ap home given below. It turns on workstation mode, the
		// login prompt and both remember options, and names the local application class. app.home
		// stays on the shared relative path.
		File app = new File(dir, "ap/apps/EnterpriseMiner/app.config");
		app.getParentFile().mkdirs();
		Files.write(app.toPath(), ("em.workstation.only=Y\nem.login.prompt=Y\nem.login.remember.user=Y\nem.login.remember.password=Y\n"
				+ "app.local.class=com.ralnoro.analytics.eminer.impl.EnterpriseMiner913Impl\n").getBytes("ISO-8859-1"));
		System.setProperty("ap.deployment.config", conf.getPath());
		System.setProperty("ap.home", new File(dir, "ap").getPath());
		System.setProperty("app.home", "059_visuals/src/main/ap");
		// The password key is removed first, so the final assertNull checks what this sign-in
		// wrote, not an entry left by an earlier run.
		Preferences prefs = Preferences.userNodeForPackage(APLogOn.class);
		prefs.remove("APPassword");
		Thread main = new Thread(() -> {
			try {
				Main.main(new String[] { "-nosplash" });
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		main.setDaemon(true);
		main.start();
		try {
			JDialog logon = waitFor(() -> {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing() && find(w, JPasswordField.class) != null) {
						return (JDialog) w;
					}
				}
				return null;
			});
			java.util.ResourceBundle rb = java.util.ResourceBundle.getBundle("com.ralnoro.apps.session.visuals.Resources");
			SwingUtilities.invokeAndWait(() -> {
				find(logon, JTextField.class).setText("ann");
				find(logon, JPasswordField.class).setText("pw");
				// The remember control is found by its bundle label and cleared before the logon
				// button is pressed.
				button(logon, rb.getString("APLogOn.Remember.Label.txt")).setSelected(false);
				button(logon, rb.getString("APLogOn.Logon.Label.txt")).doClick();
			});
			waitFor(() -> Main.window != null && Main.window.isShowing() ? Main.window : null);
			assertNull(prefs.get("APPassword", null));
		} finally {
			// Both keys are removed even when the test fails, so the user's preference node keeps
			// no entries from this test.
			prefs.remove("APUser");
			prefs.remove("APPassword");
		}
	}

	/**
	 * Counts matches in the whole subtree; a matching child counts once and is not searched
	 * further, so a match nested inside another match is not counted.
	 */
	private static int count(Container c, Class<?> type) {
		int n = 0;
		for (Component child : c.getComponents()) {
			n += type.isInstance(child) ? 1 : child instanceof Container ? count((Container) child, type) : 0;
		}
		return n;
	}

	/**
	 * Calls s every 100 ms, up to 600 times (about a minute), and returns its first non-null
	 * result; a timeout fails the test with an AssertionError.
	 */
	private static <T> T waitFor(Supplier<T> s) throws InterruptedException {
		for (int i = 0; i < 600; i++) {
			T t = s.get();
			if (t != null) {
				return t;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("timed out");
	}

	/**
	 * Depth-first search for the first AbstractButton whose text equals text; returns null if
	 * there is none, and the callers dereference the result directly.
	 */
	private static AbstractButton button(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
				return (AbstractButton) child;
			}
			if (child instanceof Container) {
				AbstractButton b = button((Container) child, text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	/**
	 * Depth-first search for the first component of the given type, or null. A JPasswordField is
	 * passed over when a JTextField is asked for, since as a subclass it would otherwise match.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Component> T find(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && !(child instanceof JPasswordField && type == JTextField.class)) {
				return (T) child;
			}
			if (child instanceof Container) {
				T t = find((Container) child, type);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}
}
