/*
 * Each test starts the client in a child JVM, which uses this test's classpath and gets the
 * service URLs as system properties, and checks what that child prints. The child's main class,
 * SignOn or BadRegistry, runs MDSApp.main on a daemon thread, drives the Swing windows that appear
 * through the shared find and await helpers, and prints marker lines such as SIGNON:, WINDOW:,
 * CREATED: or ERROR SHOWN. The parent reads the child's merged output to its end, waits up to 90
 * seconds for it to exit, and asserts on those markers, with the whole output as each failure
 * message. The children end with System.exit(0) whatever windows are still open, so the verdict
 * rests only on the printed text.
 */
package com.ralnoro.analytics.app.mds;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.ralnoro.analytics.avp.swing.dialog.AppErrorDetailsDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * The client's start (run under Xvfb, in a process of its own, since the start ends the program when the server
 * cannot be reached) against the model manager's services hosted on ModelManagerWebHost (a free port): the sign-on
 * dialog; signed on, the client finds the server initialised (the first user initialises it) and opens its main
 * window with its menus, the user and server in its status bar and the repository's root in its project tree; its
 * new project wizard (File, New Project, on a folder below the root: a project's parent is a model group) creates
 * the project on the server and shows it in the tree.
 */
class MDSAppTest {

    /**
     * Depth-first search under c that tests each child before descending into it and returns the
     * first match, or null when nothing below c matches; c itself is never tested. For a dialog
     * whose panel holds an OK button, the panel is tested and then searched, and the button is
     * returned before any later sibling of the panel is looked at.
     */
    static Component find(Container c, Predicate<Component> p) {
        for (Component k : c.getComponents()) {
            if (p.test(k)) return k;
            if (k instanceof Container) {
                Component r = find((Container) k, p);
                if (r != null) return r;
            }
        }
        return null;
    }

    /**
     * Polls every window known to AWT up to 600 times, 100 ms apart, so for about 60 seconds, and
     * returns the first one that is showing and matches. On timeout, fail throws, so the trailing
     * return is never reached.
     */
    static Window await(Predicate<Window> p) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && p.test(w)) return w;
            }
            Thread.sleep(100);
        }
        fail("window did not open");
        return null;
    }

    @Test
    void signsOnAndOpensTheMainWindowAgainstTheHostedServices() throws Exception {
        // The child must show Swing windows, so without a display the test is skipped rather than
        // failed.
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        // start(0) binds a free port, and getPort reports it, so both this process and the child
        // address the same host.
        com.ralnoro.appserver.ModelManagerWebHost host = new com.ralnoro.appserver.ModelManagerWebHost().start(0);
        int port = host.getPort();
        Process p;
        try {
        // This process is itself a client: the remote URL is set before the client context is
        // built from the registry config, and the folder below is created through
        // ServiceClientFactory's services on this host.
        System.setProperty("mm.remote.url", "http://127.0.0.1:" + port + "/SASModelManagerJavaClientAccess/remote");
        com.ralnoro.modelmanager.client.ServiceClientFactory.appContext =
                new org.springframework.context.support.ClassPathXmlApplicationContext("/META-INF/client_registry_config.xml");
        String folder = "Credit " + System.nanoTime(); // the repository is the test process's, shared with other tests
        // The folder is made directly under the repository root with the type ModelGroup, the
        // parent the wizard needs; its id goes to the child so the child can poll the server for
        // the new project.
        String folderId = com.ralnoro.modelmanager.client.ServiceClientFactory.getMMRepositoryService().createFolderObject(folder, "",
                com.ralnoro.modelmanager.client.ServiceClientFactory.getMMRepositoryService().getRootFolder().getId(), "ModelGroup").getId();
        // The child is the same java binary and classpath, pointed at this host's registry and
        // remote URL, with the capabilities its actions need; SignOn gets the folder name and id
        // as args[0] and args[1], and stderr is merged so stack traces reach the assertion
        // messages.
        p = new ProcessBuilder(java.nio.file.Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dmmapi.host.registry.url=http://localhost:" + port + "/registry",
                "-Dmm.remote.url=http://127.0.0.1:" + port + "/SASModelManagerJavaClientAccess/remote",
                "-Dralnoro.logon.capabilities=edit-cut-action,new-folder-action,project-hierarchy-perspectives-action",
                "-cp", System.getProperty("java.class.path"), SignOn.class.getName(), folder, folderId).redirectErrorStream(true).start();
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // The output is read until read returns -1 before waitFor, so the child never stalls on a
        // full pipe buffer while the parent waits.
        for (int n; (n = p.getInputStream().read(buf)) > 0;) b.write(buf, 0, n);
        String out = b.toString("UTF-8");
        // waitFor returns false when the child is still running after 90 seconds.
        assertTrue(p.waitFor(90, java.util.concurrent.TimeUnit.SECONDS), out);
        assertTrue(out.contains("SIGNON: User ID:"), out);
        // The WINDOW line holds the title, the menu names in bar order, then every label and text
        // in the window, so the user and host from the status bar and the tree root's string must
        // all appear in it.
        assertTrue(out.contains("WINDOW: Model Manager MENUS: File View Edit Actions") && out.contains(" mmuser 127.0.0.1 ")
                && out.contains(" TREE: MMRoot"), out);
        assertTrue(out.contains("CREATED: Scorecard Project"), out);
        // This matches one path printed on the TREE ROWS line by newProject: the root, the created
        // folder, then the new project below it.
        assertTrue(out.contains(" [MMRoot, " + folder + ", Scorecard]"), out);
        } finally {
            // The host is stopped in finally, so it is released even when an assertion fails.
            host.stop();
        }
    }

    @Test
    void aRegistryUrlWithoutItsProtocolShowsTheErrorOnceAndEndsTheStart() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        // The registry URL lacks its protocol, and no host is started, so only the client's own
        // handling of that URL is exercised.
        Process p = new ProcessBuilder(java.nio.file.Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dmmapi.host.registry.url=localhost:8080/registry",
                "-cp", System.getProperty("java.class.path"), BadRegistry.class.getName()).redirectErrorStream(true).start();
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = p.getInputStream().read(buf)) > 0;) b.write(buf, 0, n);
        String out = b.toString("UTF-8");
        assertTrue(p.waitFor(90, java.util.concurrent.TimeUnit.SECONDS), out);
        assertTrue(out.contains("ERROR SHOWN"), out);
        // The text ERROR SHOWN AGAIN also contains ERROR SHOWN, so the previous assertion alone
        // would pass either way; this one tells one error from two.
        assertFalse(out.contains("ERROR SHOWN AGAIN"), out);
    }

    /** Starts the client, closes its first error and prints whether another error follows. */
    public static class BadRegistry {
        public static void main(String[] args) throws Exception {
            // MDSApp.main runs on a daemon thread, so this thread stays free to watch and drive
            // the windows.
            Thread t = new Thread(() -> MDSApp.main(new String[0]));
            t.setDaemon(true);
            t.start();
            Window first = await(w -> w instanceof AppErrorDetailsDialog);
            System.out.println("ERROR SHOWN");
            // The click is queued with invokeLater rather than invokeAndWait, so this thread is
            // not held while the click's handlers run, which may open another modal dialog.
            AbstractButton ok = (AbstractButton) find(first, c -> c instanceof AbstractButton && "OK".equals(((AbstractButton) c).getText()));
            SwingUtilities.invokeLater(ok::doClick);
            // For about 10 seconds, any other showing error dialog counts as a second error; the
            // check against first skips the dismissed dialog while it is still closing.
            for (int i = 0; i < 100; i++) {
                for (Window w : Window.getWindows()) {
                    if (w != first && w.isShowing() && w instanceof AppErrorDetailsDialog) {
                        System.out.println("ERROR SHOWN AGAIN");
                        System.exit(0);
                    }
                }
                Thread.sleep(100);
            }
            // The process exits with 0 either way; the outcome is carried only by the printed
            // markers.
            System.exit(0);
        }
    }

    /** Starts the client, prints its sign-on dialog, signs on and prints the main window that follows. */
    public static class SignOn {
        public static void main(String[] args) throws Exception {
            Thread t = new Thread(() -> MDSApp.main(new String[0]));
            t.setDaemon(true);
            t.start();
            // The sign-on dialog is recognised as the first showing JDialog that holds a password
            // field.
            Window logon = await(w -> w instanceof JDialog && find(w, c -> c instanceof JPasswordField) != null);
            StringBuilder text = new StringBuilder("SIGNON:");
            // Components are read and set on the event dispatch thread. collect runs before the
            // user name is typed, so the SIGNON line shows the dialog's own labels and text, and
            // the password is never collected.
            SwingUtilities.invokeAndWait(() -> {
                collect(logon, text);
                ((JTextField) find(logon, c -> c instanceof JTextField && !(c instanceof JPasswordField))).setText("mmuser");
                ((JPasswordField) find(logon, c -> c instanceof JPasswordField)).setText("secret");
            });
            System.out.println(text);
            AbstractButton ok = (AbstractButton) find(logon, c -> c instanceof AbstractButton && "OK".equals(((AbstractButton) c).getText()));
            // OK is clicked later on the event dispatch thread, so this thread goes straight on to
            // wait for whatever window follows the sign-on.
            SwingUtilities.invokeLater(ok::doClick);
            // An error dialog is accepted as well, so a failed sign-on prints DIALOG: with the
            // error's text instead of timing out in await.
            Window main = await(w -> w instanceof MDSApp || w instanceof AppErrorDetailsDialog);
            StringBuilder window = new StringBuilder(main instanceof MDSApp ? "WINDOW: " + ((MDSApp) main).getTitle() + " MENUS:" : "DIALOG:");
            SwingUtilities.invokeAndWait(() -> {
                if (main instanceof MDSApp) {
                    javax.swing.JMenuBar bar = ((MDSApp) main).getJMenuBar();
                    for (int i = 0; i < bar.getMenuCount(); i++) window.append(' ').append(bar.getMenu(i).getText());
                }
                collect(main, window);
            });
            System.out.println(window);
            // The new project wizard runs only when the main window opened, with the folder name
            // and id passed in by the parent.
            if (main instanceof MDSApp) newProject(main, args[0], args[1]);
            System.exit(0);
        }

        /** Runs the new project wizard on the root's folder of that name: a name, a description, the first model function; Finish. */
        static void newProject(Window main, String folder, String folderId) throws Exception {
            javax.swing.JTree view = (javax.swing.JTree) find(main, c -> c instanceof javax.swing.JTree);
            // Expanding row 0 lets the root's folders appear as rows that getNextMatch can find.
            SwingUtilities.invokeAndWait(() -> view.expandRow(0));
            // getNextMatch only looks at visible rows whose text begins with the folder name, so
            // this polls for up to about 10 seconds while the root's children load.
            for (int k = 0; k < 100 && view.getNextMatch(folder, 0, javax.swing.text.Position.Bias.Forward) == null; k++) Thread.sleep(100);
            // The folder selected here is the parent the parent test expects the project to appear
            // under.
            SwingUtilities.invokeAndWait(() -> view.setSelectionPath(view.getNextMatch(folder, 0, javax.swing.text.Position.Bias.Forward)));
            // The action is looked up by its id and fired later on the event dispatch thread, so
            // opening the wizard dialog does not hold this thread.
            javax.swing.Action action = com.ralnoro.analytics.avp.util.UIFactory.getAction("new-project-action");
            SwingUtilities.invokeLater(() -> action.actionPerformed(new java.awt.event.ActionEvent(main, 0, "new-project-action")));
            // The wizard is recognised as a showing dialog that holds a JTable.
            Window wizard = await(w -> w instanceof JDialog && find(w, c -> c instanceof javax.swing.JTable) != null);
            SwingUtilities.invokeAndWait(() -> {
                javax.swing.JTable sheet = (javax.swing.JTable) find(wizard, c -> c instanceof javax.swing.JTable);
                // Rows are found by the label in column 0, and their values are set in column 1.
                // Any row whose value is a ComboBoxModel, the model function, gets its first
                // element selected.
                for (int r = 0; r < sheet.getRowCount(); r++) {
                    Object label = sheet.getValueAt(r, 0);
                    if ("Name".equals(label)) sheet.setValueAt("Scorecard", r, 1);
                    if ("Description".equals(label)) sheet.setValueAt("application score", r, 1);
                    if (sheet.getValueAt(r, 1) instanceof javax.swing.ComboBoxModel) {
                        javax.swing.ComboBoxModel<?> functions = (javax.swing.ComboBoxModel<?>) sheet.getValueAt(r, 1);
                        functions.setSelectedItem(functions.getElementAt(0));
                    }
                }
            });
            // Only a showing Finish button is taken, so a button of that name on a hidden wizard
            // page is passed over.
            AbstractButton finish = (AbstractButton) find(wizard, c -> c instanceof AbstractButton && "Finish".equals(((AbstractButton) c).getText()) && c.isShowing());
            SwingUtilities.invokeLater(finish::doClick);
            // Creation is confirmed on the server rather than in the UI: the folder's subfolders
            // are polled up to 300 times, 100 ms apart, until one is named Scorecard, and its name
            // and type are printed.
            com.ralnoro.modelmanager.client.MMFolderServiceInterface folders = com.ralnoro.modelmanager.client.ServiceClientFactory.getMMFolderService();
            for (int i = 0; i < 300; i++) {
                for (Object o : folders.getSubfolders(folderId, true)) {
                    com.ralnoro.modelmanager.domain.MetadataDTO created = (com.ralnoro.modelmanager.domain.MetadataDTO) o;
                    if (!"Scorecard".equals(created.getName())) continue;
                    System.out.println("CREATED: " + created.getName() + " " + created.getType());
                    javax.swing.JTree tree = com.ralnoro.analytics.app.mds.view.ProjectsTreeView.getTree();
                    StringBuilder rows = new StringBuilder();
                    // The tree's row paths are then rebuilt on the event dispatch thread every 100
                    // ms until the path root, folder, Scorecard shows up or about 10 seconds pass.
                    // The rows are printed either way, so the parent's assertion shows what the
                    // tree held.
                    for (int k = 0; k < 100 && rows.indexOf("[MMRoot, " + folder + ", Scorecard]") < 0; k++) {
                        Thread.sleep(100);
                        SwingUtilities.invokeAndWait(() -> {
                            rows.setLength(0);
                            for (int r = 0; r < tree.getRowCount(); r++) rows.append(' ').append(tree.getPathForRow(r));
                        });
                    }
                    System.out.println("TREE ROWS:" + rows);
                    // If Scorecard never appears on the server, the loop just ends and prints
                    // nothing, and the parent's CREATED assertion fails.
                    return;
                }
                Thread.sleep(100);
            }
        }

        /**
         * Appends, in component order and depth first, the text of every text component except
         * password fields, every label's text, and for a tree its model root's string after TREE:.
         * A JTree is also a Container, so the search goes on inside it.
         */
        static void collect(Container c, StringBuilder text) {
            for (Component k : c.getComponents()) {
                if (k instanceof JTextComponent && !(k instanceof JPasswordField)) text.append(' ').append(((JTextComponent) k).getText());
                if (k instanceof JLabel) text.append(' ').append(((JLabel) k).getText());
                if (k instanceof javax.swing.JTree) text.append(" TREE: ").append(((javax.swing.JTree) k).getModel().getRoot());
                if (k instanceof Container) collect((Container) k, text);
            }
        }
    }
}
