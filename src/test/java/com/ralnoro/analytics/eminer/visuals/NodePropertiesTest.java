/*
 * Starts the client through Main, signs in, creates and opens a project with diagram d1, and
 * places a Tree node on it by setting the static NodeAction fields and running the add action. It
 * clicks the node, waits until the property sheet shows its rows, and checks the Inputs value and
 * that Number of Inputs is read-only. Setting Inputs to Yes through the cell's combo box must
 * store Y in the workspace's node properties and make Number of Inputs editable, with no error
 * box. Each asynchronous step is awaited with waitFor, and find, button and row search by type,
 * label and property name.
 */
package com.ralnoro.analytics.eminer.visuals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.session.ApSession;
import com.ralnoro.analytics.eminer.session.ServicesUtil;
import com.ralnoro.analytics.eminer.session.WorkspaceServer;
import com.ralnoro.analytics.eminer.visuals.actions.AddNodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.ProjectAction;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * From the program's start: a Decision Tree node placed on a diagram is selected, the property sheet shows
 * its properties, and an edited value reaches the node (and its rules).
 */
class NodePropertiesTest {

	/**
	 * A fresh temporary directory holds the configuration and the project made by the test.
	 */
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		// Window.getWindows also lists hidden windows, so every window of the client started by
		// the test is disposed afterwards.
		for (Window w : Window.getWindows()) {
			w.dispose();
		}
	}

	@Test
	void placedNodeShowsAndEditsItsProperties() throws Exception {
		File conf = new File(dir, "server.config");
		// The configuration names one workspace server, and the project below is made on the first
		// server the session returns.
		Files.write(conf.toPath(), "omr_user=admin\nomr_password=secret\nworkspace.servers=SASApp\nworkspace.SASApp.Host=localhost\n".getBytes("ISO-8859-1"));
		System.setProperty("ap.deployment.config", conf.getPath());
		System.setProperty("ap.home", "059_visuals/src/main/ap");
		System.setProperty("app.home", "059_visuals/src/main/ap");
		// Main.main runs on a separate daemon thread so the test thread can answer the sign-in
		// dialog and cannot be kept alive by a hung start.
		Thread main = new Thread(() -> {
			try {
				Main.main(new String[] { "-nosplash" });
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		main.setDaemon(true);
		main.start();
		// The sign-in dialog is recognised as a showing JDialog that contains a password field.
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
			button(logon, java.util.ResourceBundle.getBundle("com.ralnoro.apps.session.visuals.Resources")
					.getString("APLogOn.Logon.Label.txt")).doClick();
		});
		// Signing in is finished once Main.window is set and showing.
		MainWindow window = waitFor(() -> Main.window != null && Main.window.isShowing() ? Main.window : null);

		WorkspaceServer server = ServicesUtil.getWorkspaceServersRemote(((ApSession) Main.session).getDelegate())[0];
		// The project is made in the temporary directory and set on the static
		// ProjectAction.project before OPEN runs.
		MiningProject project = Main.em.createProject("p1", server, dir.getPath(), new HashMap<String, Object>());
		ProjectAction.project = project;
		ProjectAction.OPEN.execute();
		waitFor(() -> Main.getActiveProject() == project ? project : null);
		// invokeLater keeps the test thread free to find and fill the RenameDialog that diagram
		// creation shows.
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
		// An enabled tools tab marks the diagram as open, so a node can be placed.
		waitFor(() -> window.getToolsTab().isEnabled() ? window : null);

		// MODEL > Decision Tree dropped on the diagram: the drop runs the tool's add-node action at the drop point
		SwingUtilities.invokeAndWait(() -> {
			// The point and tool name are static fields set in the same event-thread task as
			// execute, so no other event-thread work runs between setting them and adding the
			// node.
			NodeAction.point = new Point(60, 60);
			NodeAction.toolName = "Tree";
			AddNodeAction.getAction("Tree").execute();
		});
		// The first ToolNode found in the main window is the node just placed, since the new
		// diagram held none before.
		ToolNode node = waitFor(() -> find(window, ToolNode.class));

		// a click selects it: the property sheet shows the tool's properties with the node's values, and no error
		SwingUtilities.invokeLater(() -> node.dispatchEvent(new MouseEvent(node, MouseEvent.MOUSE_PRESSED,
				System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK, 10, 10, 1, false, MouseEvent.BUTTON1)));
		// The sheet counts as ready only when it has rows and row 0 names Freeze; column 1 holds
		// property names and column 2 values, as row and the assertions below use them.
		PropertySheet sheet = waitFor(() -> {
			PropertySheet s = find(window, PropertySheet.class);
			return s != null && s.getModel().getRowCount() > 0 && "Freeze".equals(s.getValueAt(0, 1)) ? s : null;
		});
		// Row indexes are looked up by display name, so the checks do not depend on the sheet's
		// row order.
		int inputs = row(sheet, "Inputs");
		int numInputs = row(sheet, "Number of Inputs");
		assertEquals("N", sheet.getValueAt(inputs, 2));
		assertFalse(sheet.isCellEditable(numInputs, 2));

		// Inputs set to Yes in its cell: the tree's rule enables Number of Inputs, and the node keeps the value
		SwingUtilities.invokeAndWait(() -> {
			// editCellAt installs the combo editor on the Inputs value; selecting Yes may already
			// end editing, so stopCellEditing runs only when the sheet is still editing, and the
			// value is committed either way.
			sheet.editCellAt(inputs, 2);
			((JComboBox<?>) sheet.getEditorComponent()).setSelectedItem("Yes");
			if (sheet.isEditing()) {
				sheet.getCellEditor().stopCellEditing();
			}
		});
		// The change is checked in the workspace's stored properties of the node, looked up by
		// node name. String.valueOf turns a missing value into the text null, so the poll keeps
		// going instead of throwing.
		MiningWorkspace ws = project.getWorkspaces()[0];
		waitFor(() -> "Y".equals(String.valueOf(properties(ws, node.getName()).get("Inputs"))) ? ws : null);
		assertTrue(sheet.isCellEditable(numInputs, 2));
		// Every showing window is checked, so an error box opened anywhere during the edit fails
		// the test.
		for (Window w : Window.getWindows()) {
			assertFalse(w.isShowing() && find(w, JOptionPane.class) != null, "an error box");
		}
	}

	/**
	 * Turns the checked exception of getNodeProperties into a RuntimeException so the call can run
	 * inside a Supplier lambda.
	 */
	private static Map<?, ?> properties(MiningWorkspace ws, String node) {
		try {
			return ws.getNodeProperties(node);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns the first row whose column 1 equals name; a property the sheet does not show fails
	 * the test with its name as the message.
	 */
	private static int row(PropertySheet sheet, String name) {
		for (int r = 0; r < sheet.getRowCount(); r++) {
			if (name.equals(sheet.getValueAt(r, 1))) {
				return r;
			}
		}
		throw new AssertionError(name);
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
	 * there is none, and the caller dereferences the result directly.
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
