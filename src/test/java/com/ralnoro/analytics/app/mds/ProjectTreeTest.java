/*
 * Each test starts a host on a free port and uses this process's client services to create what it
 * needs on the server, a project under a new Group folder and sometimes a version, model or
 * template. It then runs Tree in a child JVM through client, with the project name first. The
 * number of further arguments chooses what Tree does after listing the rows: none, only the
 * listing; a version name, New Version; a model name and the project id, the pop-up and Set as
 * Default. Tree reuses MDSAppTest's find and await and prints its rows and then the count of
 * showing dialogs, which the tests check; the New Version test also reads the result back from the
 * server.
 */
package com.ralnoro.analytics.app.mds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.app.mds.api.folder.FolderImpl;
import com.ralnoro.appserver.ModelManagerWebHost;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.MetadataDTO;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.Collections;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The project tree (its own process under Xvfb, against ModelManagerWebHost on a free port): signed on, the
 * repository's root, expanded, shows the project that the repository holds, drawn with its lock state and no error;
 * the project's pop-up and Set as Default on its model; New Version with an uploaded life-cycle template.
 */
class ProjectTreeTest {

    @Test
    void theTreeShowsTheRepositorysProjects() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        ModelManagerWebHost host = new ModelManagerWebHost().start(0);
        try {
            String name = "Churn" + System.nanoTime();
            project(host.getPort(), name);
            String out = client(host.getPort(), name);
            // Each row prints as ROW, the node's text, then the simple class name of its user
            // object, so this checks that the project's node holds a ProjectImpl.
            assertTrue(out.contains("ROW " + name + " ProjectImpl"), out);
            // A count of zero showing dialogs at the end means that listing and drawing the
            // project opened no error dialog.
            assertTrue(out.contains("DIALOGS: 0"), out);
        } finally {
            host.stop();
        }
    }

    /** A project's pop-up (right click) offers Define Model Retrain; Set as Default on its model makes it the champion. */
    @Test
    void theProjectsPopUpOpensAndSetAsDefaultRunsOnItsModel() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        ModelManagerWebHost host = new ModelManagerWebHost().start(0);
        try {
            String name = "Churn" + System.nanoTime();
            String projectId = project(host.getPort(), name);
            // A version named 2024 is made under the project; ChampionAndRetrainTest.model is
            // given that version and the name tree, which the child later looks for.
            MetadataDTO version = ServiceClientFactory.getMMRepositoryService().createVersionFolder("2024", "", projectId);
            com.ralnoro.analytics.app.mds.api.ChampionAndRetrainTest.model(version, "tree");
            // With three arguments, Tree runs popUpAndSetAsDefault for the model named tree.
            String out = client(host.getPort(), name, "tree", projectId);
            // Only the pop-up's enabled items are printed, in menu order, so these items must be
            // enabled and must appear in this order.
            assertTrue(out.contains("POPUP: New Version Define Model Retrain"), out);
            assertTrue(out.contains("CHAMPION: tree"), out);
        } finally {
            host.stop();
        }
    }

    /** New Version on a project offers the life-cycle template uploaded (as the template editor uploads it) and makes the version with it. */
    @Test
    void newVersionOffersTheUploadedLifeCycleTemplateAndMakesTheVersion() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        ModelManagerWebHost host = new ModelManagerWebHost().start(0);
        try {
            String name = "Churn" + System.nanoTime();
            String projectId = project(host.getPort(), name);
            // A minimal template named Review is uploaded before the child starts, so the New
            // Version dialog can offer it.
            ServiceClientFactory.getRemoteModelManagementService().uploadTemplate(
                    "<LifecycleTemplate name='Review' description='' version='2' isDefault='true'/>".getBytes("UTF-8"), "Review.xml",
                    "LifecycleTemplate", null, true);
            // With two arguments, Tree runs newVersion and names the version 2025.
            String out = client(host.getPort(), name, "2025");
            assertTrue(out.contains("LIFE CYCLES: Review"), out);
            // This test makes no other version, so the project's first version is the one the
            // dialog created.
            MetadataDTO version = ServiceClientFactory.getProjectService().getVersions(projectId).stream().findFirst().orElse(null);
            assertTrue(version != null, out);
            assertEquals("2025", version.getName(), out);
            // get(0) throws if the version has no life cycle attached.
            assertEquals("Review", ServiceClientFactory.getVersionService().getLifecycles(version.getId()).get(0).getName());
        } finally {
            host.stop();
        }
    }

    /** Makes a project in a new folder below the root (a project's parent is a model group) through the client's services; its id. */
    static String project(int port, String name) throws Exception {
        // The property and the context are rebuilt on every call, so each test's services address
        // its own host's port.
        System.setProperty("mm.remote.url", "http://127.0.0.1:" + port + "/SASModelManagerJavaClientAccess/remote");
        ServiceClientFactory.appContext = new ClassPathXmlApplicationContext("/META-INF/client_registry_config.xml");
        // The folder's name starts with "Group ", which is the prefix Tree expands when it looks
        // for projects.
        FolderImpl folder = (FolderImpl) new FolderImpl(ServiceClientFactory.getMMFolderService().getRoot()).addChildFolder("Group " + name, "");
        return ((MetadataDTO) folder.addChildProjectTask(name, "",
                "Classification", Collections.<Map<String, String>>emptyList(), Collections.<Map<String, String>>emptyList())
                .getRemoteObject()).getId();
    }

    /** Runs Tree in a process of its own against the host; what it printed. */
    static String client(int port, String... args) throws Exception {
        // The child runs the same java binary and classpath with the capabilities the tested
        // actions need. The extra arguments are appended after the main class name, so they arrive
        // as Tree's args.
        java.util.List<String> command = new java.util.ArrayList<>(java.util.Arrays.asList(
                java.nio.file.Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dmmapi.host.registry.url=http://localhost:" + port + "/registry",
                "-Dmm.remote.url=http://127.0.0.1:" + port + "/SASModelManagerJavaClientAccess/remote",
                "-Dralnoro.logon.capabilities=edit-cut-action,new-folder-action,project-hierarchy-perspectives-action,"
                        + "new-track-action,retrain-gui-toolbar,set-as-default-action",
                "-cp", System.getProperty("java.class.path"), Tree.class.getName()));
        command.addAll(java.util.Arrays.asList(args));
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // The output is drained until read returns -1 before waitFor, so the child cannot stall on
        // a full pipe.
        for (int n; (n = p.getInputStream().read(buf)) > 0;) b.write(buf, 0, n);
        String out = b.toString("UTF-8");
        assertTrue(p.waitFor(90, java.util.concurrent.TimeUnit.SECONDS), out);
        return out;
    }

    /** Signs on, expands the tree's root and prints its rows (the text and class of each) and the dialogs open. */
    public static class Tree {
        public static void main(String[] args) throws Exception {
            // Any Throwable from run is printed to stdout, which the parent captures, together
            // with each showing dialog's title and the first label or text component found in it.
            // System.exit in finally then ends the child in every case.
            try {
                run(args);
            } catch (Throwable e) {
                e.printStackTrace(System.out);
                for (Window w : Window.getWindows())
                    if (w instanceof JDialog && w.isShowing()) System.out.println("DIALOG: " + ((JDialog) w).getTitle() + " " + MDSAppTest.find(w, c -> c instanceof javax.swing.JLabel || c instanceof javax.swing.text.JTextComponent));
            } finally {
                System.exit(0);
            }
        }

        static void run(String[] args) throws Exception {
            Thread t = new Thread(() -> MDSApp.main(new String[0]));
            t.setDaemon(true);
            t.start();
            Window logon = MDSAppTest.await(w -> w instanceof JDialog && MDSAppTest.find(w, c -> c instanceof JPasswordField) != null);
            SwingUtilities.invokeAndWait(() -> {
                ((JTextField) MDSAppTest.find(logon, c -> c instanceof JTextField && !(c instanceof JPasswordField))).setText("mmuser");
                ((JPasswordField) MDSAppTest.find(logon, c -> c instanceof JPasswordField)).setText("secret");
            });
            AbstractButton ok = (AbstractButton) MDSAppTest.find(logon, c -> c instanceof AbstractButton && "OK".equals(((AbstractButton) c).getText()));
            SwingUtilities.invokeLater(ok::doClick);
            MDSAppTest.await(w -> w instanceof MDSApp);
            javax.swing.JTree tree = com.ralnoro.analytics.app.mds.view.ProjectsTreeView.getTree();
            StringBuilder rows = new StringBuilder();
            // Passes run every 100 ms, up to 100 times, until the rows name the project. Each pass
            // expands the root and each "Group " row and then rebuilds the listing. getRowCount is
            // read again on every iteration, so rows that an expansion adds are covered in the
            // same pass.
            for (int i = 0; i < 100 && rows.indexOf(args[0]) < 0; i++) {
                Thread.sleep(100);
                SwingUtilities.invokeAndWait(() -> {
                    tree.expandRow(0);
                    for (int r = 1; r < tree.getRowCount(); r++) if (String.valueOf(tree.getPathForRow(r).getLastPathComponent()).startsWith("Group ")) tree.expandRow(r);
                    rows.setLength(0);
                    for (int r = 0; r < tree.getRowCount(); r++) {
                        Object node = tree.getPathForRow(r).getLastPathComponent();
                        // Every row's node is cast to DefaultMutableTreeNode, so a node of another
                        // type throws ClassCastException, which main's catch prints. A typical
                        // line is ROW Churn123 ProjectImpl.
                        rows.append("ROW ").append(node).append(' ')
                                .append(((javax.swing.tree.DefaultMutableTreeNode) node).getUserObject().getClass().getSimpleName()).append('\n');
                    }
                });
            }
            Thread.sleep(500);
            // The argument count chooses the step: two means New Version, three means the pop-up
            // and Set as Default, and one means neither.
            if (args.length == 2) newVersion(tree, args[0], args[1]);
            else if (args.length > 1) popUpAndSetAsDefault(tree, args[0], args[1], args[2]);
            // A one-element array is used because the lambda cannot assign a captured local; the
            // count is taken on the event dispatch thread.
            int[] dialogs = new int[1];
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : Window.getWindows()) if (w instanceof JDialog && w.isShowing()) dialogs[0]++;
            });
            // Each row line ends with a newline, so the count follows on its own line. The rows
            // are those listed before the chosen step ran.
            System.out.println(rows + "DIALOGS: " + dialogs[0]);
        }

        /** Selects the project, runs New Version, prints the life-cycle templates that it offers and makes the version named. */
        static void newVersion(javax.swing.JTree tree, String project, String version) throws Exception {
            // The project row is found by prefix from row 0 and selected, and the action fired
            // next works on that selection.
            SwingUtilities.invokeAndWait(() -> tree.setSelectionPath(tree.getNextMatch(project, 0, javax.swing.text.Position.Bias.Forward)));
            Thread.sleep(500);
            javax.swing.Action newVersion = com.ralnoro.analytics.avp.util.UIFactory.getAction("new-track-action");
            SwingUtilities.invokeLater(() -> newVersion.actionPerformed(new java.awt.event.ActionEvent(tree, 0, "new-track-action")));
            Window dialog = MDSAppTest.await(w -> w instanceof JDialog && MDSAppTest.find(w, c -> c instanceof javax.swing.JTable) != null);
            StringBuilder offered = new StringBuilder("LIFE CYCLES:");
            SwingUtilities.invokeAndWait(() -> {
                javax.swing.JTable sheet = (javax.swing.JTable) MDSAppTest.find(dialog, c -> c instanceof javax.swing.JTable);
                // The version name goes into column 1 of row 1, chosen by position and not by
                // label.
                sheet.setValueAt(version, 1, 1);
                // The elements of every ComboBoxModel row are appended in order, so the uploaded
                // template's name is expected among them.
                for (int r = 0; r < sheet.getRowCount(); r++) {
                    if (!(sheet.getValueAt(r, 1) instanceof javax.swing.ComboBoxModel)) continue;
                    javax.swing.ComboBoxModel<?> choices = (javax.swing.ComboBoxModel<?>) sheet.getValueAt(r, 1);
                    for (int i = 0; i < choices.getSize(); i++) offered.append(' ').append(choices.getElementAt(i));
                }
            });
            System.out.println(offered);
            // Only a showing OK button is taken, and the click is queued so this thread is free to
            // watch the dialog close.
            AbstractButton ok = (AbstractButton) MDSAppTest.find(dialog, c -> c instanceof AbstractButton && c.isShowing() && "OK".equals(((AbstractButton) c).getText()));
            SwingUtilities.invokeLater(ok::doClick);
            // Waits up to about 10 seconds for the dialog to close, then 2 seconds more before the
            // caller counts dialogs and the process exits.
            for (int i = 0; i < 100 && dialog.isShowing(); i++) Thread.sleep(100);
            Thread.sleep(2000);
        }

        /** Right-clicks the project and prints its pop-up; selects the model below its version and sets it as default. */
        static void popUpAndSetAsDefault(javax.swing.JTree tree, String project, String model, String projectId) throws Exception {
            int row = tree.getRowForPath(tree.getNextMatch(project, 0, javax.swing.text.Position.Bias.Forward));
            java.awt.Rectangle at = tree.getRowBounds(row);
            // A right-button press with the popup-trigger flag set is sent 5 px inside the project
            // row's bounds, so the tree's mouse handling treats it as a pop-up request.
            SwingUtilities.invokeAndWait(() -> tree.dispatchEvent(new java.awt.event.MouseEvent(tree, java.awt.event.MouseEvent.MOUSE_PRESSED,
                    System.currentTimeMillis(), 0, at.x + 5, at.y + 5, 1, true, java.awt.event.MouseEvent.BUTTON3)));
            StringBuilder items = new StringBuilder("POPUP:");
            // Every window is searched for a showing JPopupMenu. Its enabled JMenuItems are
            // printed in order, and the menu is then hidden so it does not stay over the tree.
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : Window.getWindows()) {
                    javax.swing.JPopupMenu menu = (javax.swing.JPopupMenu) MDSAppTest.find(w, c -> c instanceof javax.swing.JPopupMenu && c.isShowing());
                    if (menu == null) continue;
                    for (java.awt.Component c : menu.getComponents())
                        if (c instanceof javax.swing.JMenuItem && c.isEnabled()) items.append(' ').append(((javax.swing.JMenuItem) c).getText());
                    menu.setVisible(false);
                }
            });
            System.out.println(items);
            // the project's children load in the background: select the model once its row shows
            boolean[] selected = new boolean[1];
            // Each pass expands the project row, then the 2024 version below it, then the Models
            // folder below the version, and looks for the model by prefix from the project row. A
            // match is taken only when its row lies below the project row.
            for (int i = 0; i < 100 && !selected[0]; i++) {
                Thread.sleep(100);
                SwingUtilities.invokeAndWait(() -> {
                    tree.expandRow(row);
                    javax.swing.tree.TreePath version = tree.getNextMatch("2024", row, javax.swing.text.Position.Bias.Forward);
                    if (version != null) tree.expandPath(version);
                    // the version's models are in its Models folder
                    javax.swing.tree.TreePath models = version == null ? null : tree.getNextMatch("Models", tree.getRowForPath(version), javax.swing.text.Position.Bias.Forward);
                    if (models != null) tree.expandPath(models);
                    javax.swing.tree.TreePath path = tree.getNextMatch(model, row, javax.swing.text.Position.Bias.Forward);
                    // The assignment inside the if both ends the loop and guards the selection.
                    if (selected[0] = path != null && tree.getRowForPath(path) > row) tree.setSelectionPath(path);
                });
            }
            Thread.sleep(500);
            // Set as Default is fired on the event dispatch thread. The first showing dialog with
            // a Yes button is then awaited and confirmed.
            javax.swing.Action setAsDefault = com.ralnoro.analytics.avp.util.UIFactory.getAction("set-as-default-action");
            SwingUtilities.invokeLater(() -> setAsDefault.actionPerformed(new java.awt.event.ActionEvent(tree, 0, "set-as-default-action")));
            java.util.function.Predicate<java.awt.Component> isYes = c -> c instanceof AbstractButton && "Yes".equals(((AbstractButton) c).getText());
            AbstractButton yes = (AbstractButton) MDSAppTest.find(MDSAppTest.await(w -> w instanceof JDialog && MDSAppTest.find(w, isYes) != null), isYes);
            SwingUtilities.invokeLater(yes::doClick);
            // The server is polled for up to about 10 seconds until the project has a champion,
            // and its name, or null, is printed.
            for (int i = 0; i < 100 && ServiceClientFactory.getProjectService().getChampionModel(projectId) == null; i++)
                Thread.sleep(100);
            MetadataDTO champion = ServiceClientFactory.getProjectService().getChampionModel(projectId);
            System.out.println("CHAMPION: " + (champion == null ? null : champion.getName()));
        }
    }
}
