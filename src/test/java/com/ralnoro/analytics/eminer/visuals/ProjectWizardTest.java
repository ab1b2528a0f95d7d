/*
 * Drives the whole client from start to finish. It writes a settings file into a temporary folder
 * and points system properties at it, starts Main.main on a daemon thread, signs in through the
 * logon dialog, and then walks the wizard that ProjectAction.CREATE_AND_OPEN opens, page by page.
 * Each UI step runs on the event thread through invokeAndWait or invokeLater, while waitFor polls
 * from the test thread for the next window or page. The find, all and button helpers search the
 * component tree depth first, and closeWindows disposes every window after the test so none is
 * left open for the next one.
 */
package com.ralnoro.analytics.eminer.visuals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.visuals.actions.ProjectAction;
import com.ralnoro.analytics.eminer.visuals.projectwizard.ProjectWizard;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * From the program's start: File > New > Project, a name and folder, Next: the location page shows the signed-in
 * user's folder of the metadata server (the application server's stand-in), and the wizard makes and opens the project.
 */
class ProjectWizardTest {

	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		for (Window w : Window.getWindows()) {
			w.dispose();
		}
	}

	@Test
	void projectWizardShowsTheLocation() throws Exception {
		File conf = new File(dir, "server.config");
		// Writes the settings file that the next property names: a user, a password and one
		// workspace server on localhost, encoded as ISO-8859-1 bytes.
		Files.write(conf.toPath(), "omr_user=admin\nomr_password=secret\nworkspace.servers=SASApp\nworkspace.SASApp.Host=localhost\n".getBytes("ISO-8859-1"));
		System.setProperty("ap.deployment.config", conf.getPath());
		System.setProperty("ap.home", "059_visuals/src/main/ap");
		System.setProperty("app.home", "059_visuals/src/main/ap");
		// Main.main runs on its own daemon thread so the test thread stays free to poll for
		// windows, and so a program still running does not keep the JVM alive after the test.
		Thread main = new Thread(() -> {
			try {
				Main.main(new String[] { "-nosplash" });
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		main.setDaemon(true);
		main.start();
		// The logon dialog is recognised as a showing JDialog that holds a password field, not by
		// its title.
		JDialog logon = waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && find(w, JPasswordField.class) != null) {
					return (JDialog) w;
				}
			}
			return null;
		});
		SwingUtilities.invokeAndWait(() -> {
			find(logon, JTextField.class).setText("ann");
			find(logon, JPasswordField.class).setText("pw");
			// The logon button is found by its label from the same resource bundle, so the match
			// follows the current locale.
			button(logon, java.util.ResourceBundle.getBundle("com.ralnoro.apps.session.visuals.Resources")
					.getString("APLogOn.Logon.Label.txt")).doClick();
		});
		// Sign-in is taken as done once Main.window exists and is showing.
		waitFor(() -> Main.window != null && Main.window.isShowing() ? Main.window : null);


		// Uses invokeLater rather than invokeAndWait because the action may open a modal dialog,
		// which would block the event call until the wizard closes.
		SwingUtilities.invokeLater(() -> ProjectAction.CREATE_AND_OPEN.actionPerformed(null));
		ProjectWizard wizard = waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && find(w, ProjectWizard.class) != null) {
					return find(w, ProjectWizard.class);
				}
			}
			return null;
		});
		// the server page, then the name and folder of the project
		SwingUtilities.invokeAndWait(() -> wizard.getButtonPanel().getButton("Next").doClick());
		// Each Next click is followed by a wait on getCurrentPageName, since the page change may
		// finish after the click returns.
		waitFor(() -> ProjectWizard.SERVER_DIRECTORY.equals(wizard.getCurrentPageName()) ? wizard : null);
		SwingUtilities.invokeAndWait(() -> {
			// find returns the first JTextField in tree order, which the test takes as the name
			// field; every other visible text field gets the temporary folder path.
			JTextField name = find(wizard, JTextField.class);
			name.setText("demo1");
			for (JTextField f : all(wizard, JTextField.class)) {
				if (f != name && f.isShowing()) {
					f.setText(dir.getPath());
				}
			}
			wizard.getButtonPanel().getButton("Next").doClick();
		});
		waitFor(() -> ProjectWizard.PROJECT_LOCATION.equals(wizard.getCurrentPageName()) ? wizard : null);
		// The label is polled for because its text may arrive after the page switch; it must read
		// the signed-in user ann's folder.
		JLabel location = waitFor(() -> {
			for (JLabel l : all(wizard, JLabel.class)) {
				if (l.isShowing() && "/User Folders/ann/My Folder".equals(l.getText())) {
					return l;
				}
			}
			return null;
		});
		assertTrue(location.isShowing());

		SwingUtilities.invokeAndWait(() -> wizard.getButtonPanel().getButton("Next").doClick());
		waitFor(() -> ProjectWizard.PROJECT_INFO.equals(wizard.getCurrentPageName()) ? wizard : null);
		// invokeLater for the same reason as the action above; the test thread then polls until
		// demo1 becomes the active project.
		SwingUtilities.invokeLater(() -> wizard.getButtonPanel().getButton("Finish").doClick());
		MiningProject project = waitFor(() -> Main.getActiveProject() != null && "demo1".equals(Main.getActiveProject().getName())
				? Main.getActiveProject() : null);
		assertEquals(new File(dir, "demo1/project.emp").getPath(), project.getId().substring("file://".length()));
	}

	/**
	 * Collects every descendant of type in depth-first order, each parent before its children.
	 * Unlike find, it keeps password fields when type is JTextField.
	 */
	private static <T extends Component> List<T> all(Container c, Class<T> type) {
		List<T> list = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				list.add(type.cast(child));
			}
			if (child instanceof Container) {
				list.addAll(all((Container) child, type));
			}
		}
		return list;
	}

	/**
	 * Calls s every 100 ms, up to 600 times (about a minute), and returns its first non-null
	 * result. s runs on the calling thread, not the event thread.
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
	 * Depth-first search for the first button whose text equals text exactly; returns null if
	 * there is none.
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
	 * Depth-first search for the first component of type. When type is JTextField, password fields
	 * (a JTextField subclass) are skipped, so the user field and the password field can be told
	 * apart.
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
