/*
 * All tests share one placed Tree node. placeNode starts the client through Main, signs in,
 * creates and opens a project with diagram d1, drops a Tree node and clicks it, then records the
 * enabled state of six node actions. One test checks that record. Another runs the node, confirms
 * the prompt, and expects a failure dialog naming the job-id file, the node's failure status and
 * the node as the workspace's failed node. The third opens the node's results and expects a
 * message ending in has no results and no viewer. Windows are disposed only after all tests, since
 * they share the client.
 */
package com.ralnoro.analytics.eminer.visuals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.session.ApSession;
import com.ralnoro.analytics.eminer.session.ServicesUtil;
import com.ralnoro.analytics.eminer.session.WorkspaceServer;
import com.ralnoro.analytics.eminer.visuals.actions.AddNodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.ProjectAction;
import com.ralnoro.analytics.eminer.visuals.results.DefaultResultsViewer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * From the program's start, a Decision Tree node placed on a diagram: its Run goes through the mid
 * tier's diagram runner to the workspace server, whose stand-in refuses the run's job file; its
 * Results, with none made, say so; the first click on it turns its actions on.
 */
class NodeRunTest {

	@TempDir
	static File dir;

	/**
	 * Set once by placeNode and used by the run test to read the node's status and name.
	 */
	static ToolNode node;

	/**
	 * Runs once before all tests; the tests may run in either order, so each disposes the dialog
	 * it waited for to keep dialogWith from finding a stale one.
	 */
	@BeforeAll
	static void placeNode() throws Exception {
		File conf = new File(dir, "server.config");
		Files.write(conf.toPath(), "omr_user=admin\nomr_password=secret\nworkspace.servers=SASApp\nworkspace.SASApp.Host=localhost\n".getBytes("ISO-8859-1"));
		System.setProperty("ap.deployment.config", conf.getPath());
		System.setProperty("ap.home", "059_visuals/src/main/ap");
		System.setProperty("app.home", "059_visuals/src/main/ap");
		// Main.main runs on a daemon thread so this method can answer the sign-in dialog and the
		// JVM is not kept alive by the client.
		Thread main = new Thread(() -> {
			try {
				Main.main(new String[] { "-nosplash" });
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		main.setDaemon(true);
		main.start();
		// The sign-in dialog is recognised as a showing JDialog with a password field.
		JDialog logon = waitFor(() -> dialogWith(JPasswordField.class));
		SwingUtilities.invokeAndWait(() -> {
			find(logon, JTextField.class).setText("ann");
			find(logon, JPasswordField.class).setText("pw");
			button(logon, java.util.ResourceBundle.getBundle("com.ralnoro.apps.session.visuals.Resources")
					.getString("APLogOn.Logon.Label.txt")).doClick();
		});
		MainWindow window = waitFor(() -> Main.window != null && Main.window.isShowing() ? Main.window : null);
		WorkspaceServer server = ServicesUtil.getWorkspaceServersRemote(((ApSession) Main.session).getDelegate())[0];
		// The project is made on the first workspace server from the session and set on
		// ProjectAction.project before OPEN executes.
		MiningProject project = Main.em.createProject("p1", server, dir.getPath(), new HashMap<String, Object>());
		ProjectAction.project = project;
		ProjectAction.OPEN.execute();
		waitFor(() -> Main.getActiveProject() == project ? project : null);
		// invokeLater leaves this thread free to find and fill the RenameDialog that diagram
		// creation opens.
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
		// An enabled tools tab marks the diagram as open for placing a node.
		waitFor(() -> window.getToolsTab().isEnabled() ? window : null);
		SwingUtilities.invokeAndWait(() -> {
			// The static point and tool name are set in the same event-thread task as execute, so
			// nothing else on that thread runs in between.
			NodeAction.point = new Point(60, 60);
			NodeAction.toolName = "Tree";
			AddNodeAction.getAction("Tree").execute();
		});
		// The first ToolNode found in the main window is the one just placed on the empty diagram.
		node = waitFor(() -> find(window, ToolNode.class));
		// The press is dispatched inside invokeAndWait, so its handling has ended before the next
		// task on the same thread reads the action states.
		SwingUtilities.invokeAndWait(() -> node.dispatchEvent(new MouseEvent(node, MouseEvent.MOUSE_PRESSED,
				System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK, 10, 10, 1, false, MouseEvent.BUTTON1)));
		// Appends each action's name followed by on or off; the first test fails if any of the six
		// reads off, and the message lists them all.
		SwingUtilities.invokeAndWait(() -> {
			for (NodeAction a : new NodeAction[] { NodeAction.RESULTS, NodeAction.REPORT, NodeAction.CUT, NodeAction.COPY, NodeAction.DELETE, NodeAction.RENAME }) {
				firstSelection.append(a.getValue(javax.swing.Action.NAME)).append(a.isEnabled() ? " on " : " off ");
			}
		});
	}

	/** The node actions as the first selection of a node left them. */
	static final StringBuilder firstSelection = new StringBuilder();

	@Test
	void theFirstSelectedNodeHasItsActionsOn() {
		assertFalse(firstSelection.toString().contains(" off "), firstSelection.toString());
	}

	@AfterAll
	static void closeWindows() {
		for (Window w : Window.getWindows()) {
			w.dispose();
		}
	}

	@Test
	void runGoesThroughTheRunnerToTheWorkspaceServersRefusal() throws Exception {
		// invokeLater, so the test thread can answer the confirmation dialog that RUN opens.
		SwingUtilities.invokeLater(() -> NodeAction.RUN.actionPerformed(null));
		JDialog confirm = waitFor(() -> dialogWith(JOptionPane.class));
		// The Yes button is found by the look and feel's OptionPane.yesButtonText, the text
		// JOptionPane uses for its yes button.
		SwingUtilities.invokeAndWait(() -> button(confirm, javax.swing.UIManager.getString("OptionPane.yesButtonText")).doClick());

		// the run fails where the runner keeps its job's id on the workspace server; the node shows the failure
		JDialog failed = waitFor(() -> dialogWith(JTextArea.class));
		// The failure text is read from the JTextArea of the dialog and must contain both the
		// refusal message and the path of the job-id file.
		String text = find(failed, JTextArea.class).getText();
		assertTrue(text.contains("no files on the workspace stand-in") && text.contains("Diagram1/System/jobId.txt"), text);
		assertEquals(2, node.getStatus(), "the node's failure mark");
		// The failure is checked both on the node and in the run status of the active project's
		// first workspace, which must name this node.
		assertEquals(node.getName(), Main.getActiveProject().getWorkspaces()[0].getRunStatus().getFailedNode());
		// The dialog is disposed so the results test, whichever order it runs in, does not find
		// it.
		SwingUtilities.invokeAndWait(() -> failed.dispose());
	}

	@Test
	void resultsOfANodeWithoutResultsSaySo() throws Exception {
		// invokeLater, so the test thread can read and close the message that RESULTS shows.
		SwingUtilities.invokeLater(() -> NodeAction.RESULTS.actionPerformed(null));
		JDialog none = waitFor(() -> dialogWith(JOptionPane.class));
		String text = String.valueOf(find(none, JOptionPane.class).getMessage());
		assertTrue(text.endsWith("has no results"), text);
		SwingUtilities.invokeAndWait(() -> none.dispose());
		// Half a second gives any viewer or further message the action still opens time to appear
		// before the windows are checked.
		Thread.sleep(500);
		for (Window w : Window.getWindows()) {
			assertFalse(w.isShowing() && (w instanceof DefaultResultsViewer || find(w, JOptionPane.class) != null), "a viewer or an error box");
		}
	}

	/**
	 * Returns the first showing JDialog that contains a component of type, or null so that waitFor
	 * keeps polling.
	 */
	private static JDialog dialogWith(Class<? extends Component> type) {
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing() && find(w, type) != null) {
				return (JDialog) w;
			}
		}
		return null;
	}

	/**
	 * Calls s every 100 ms, up to 600 times (about a minute), and returns its first non-null
	 * result or fails with an AssertionError.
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
	 * Depth-first search for the first component of the given type, or null; a JPasswordField is
	 * passed over when a JTextField is asked for, since it is a subclass.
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
