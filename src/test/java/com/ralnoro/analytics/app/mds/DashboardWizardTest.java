/*
 * Checks the New Dashboard Report action against a server with no indicator templates. The test
 * starts the host in its own JVM and creates a uniquely named project through the client services.
 * It then runs the nested Wizard class in a child JVM, which signs on, selects that project in the
 * tree, fires the action and prints the message dialog's text for the parent to match.
 */
package com.ralnoro.analytics.app.mds;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.app.mds.api.folder.FolderImpl;
import com.ralnoro.appserver.ModelManagerWebHost;
import com.ralnoro.modelmanager.client.ServiceClientFactory;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.Collections;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * New Dashboard Report on a project (its own process under Xvfb, against ModelManagerWebHost on a free port, whose
 * dashboard work directory is set): the wizard asks the dashboard services for the project's indicators and its
 * initial data; the server holds no indicator templates, so the wizard reports that it cannot start.
 */
class DashboardWizardTest {

    @Test
    void theWizardReportsAServerWithoutIndicatorTemplates() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        // Set in this JVM before the host starts, since the host runs in-process; the finally
        // clears it again.
        System.setProperty("mm.dashboard.dir", "/tmp/dashboard");
        ModelManagerWebHost host = new ModelManagerWebHost().start(0);
        try {
            int port = host.getPort();
            System.setProperty("mm.remote.url", "http://127.0.0.1:" + port + "/SASModelManagerJavaClientAccess/remote");
            // The test process itself talks to the host through the client service factory, whose
            // static context is replaced here once mm.remote.url points at the host.
            ServiceClientFactory.appContext = new ClassPathXmlApplicationContext("/META-INF/client_registry_config.xml");
            String name = "Dash" + System.nanoTime();
            // A group folder is made under the root with the project inside it; the child finds
            // the project by this name, which it gets as its argument.
            new FolderImpl(ServiceClientFactory.getMMFolderService().getRoot()).addChildFolder("Group" + name, "").addChildProjectTask(name, "", "Classification",
                    Collections.<Map<String, String>>emptyList(), Collections.<Map<String, String>>emptyList());
            Process p = new ProcessBuilder(java.nio.file.Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                    "-Dmmapi.host.registry.url=http://localhost:" + port + "/registry",
                    "-Dmm.remote.url=http://127.0.0.1:" + port + "/SASModelManagerJavaClientAccess/remote",
                    "-Dralnoro.logon.capabilities=edit-cut-action,new-folder-action,project-hierarchy-perspectives-action,new-dashboard-report",
                    "-cp", System.getProperty("java.class.path"), Wizard.class.getName(), name).redirectErrorStream(true).start();
            java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Reads until the child closes its output, which the child's exit in its finally makes
            // sure of even when it fails.
            for (int n; (n = p.getInputStream().read(buf)) > 0;) b.write(buf, 0, n);
            String out = b.toString("UTF-8");
            assertTrue(p.waitFor(90, java.util.concurrent.TimeUnit.SECONDS), out);
            assertTrue(out.contains("MESSAGE: The dashboard wizard could not be started."), out);
        } finally {
            host.stop();
            System.clearProperty("mm.dashboard.dir");
        }
    }

    /** Signs on, selects the project (args[0]) in the tree, runs New Dashboard Report and prints the dialog's message. */
    public static class Wizard {
        public static void main(String[] args) throws Exception {
            try {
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
                MDSApp main = (MDSApp) MDSAppTest.await(w -> w instanceof MDSApp);
                JTree tree = com.ralnoro.analytics.app.mds.view.ProjectsTreeView.getTree();
                boolean[] selected = new boolean[1];
                // Polls up to 300 times, 100 ms apart, about 30 seconds in all, because the tree
                // may fill after the main window appears. Each pass expands rows as it goes, and
                // getRowCount is read again at each step, so a just-expanded row's children are
                // checked in the same pass.
                for (int i = 0; i < 300 && !selected[0]; i++) {
                    SwingUtilities.invokeAndWait(() -> {
                        for (int r = 0; r < tree.getRowCount(); r++) {
                            tree.expandRow(r);
                            // Rows are matched on the string form of their last path component
                            // against the project name.
                            if (args[0].equals(String.valueOf(tree.getPathForRow(r).getLastPathComponent()))) {
                                tree.setSelectionRow(r);
                                selected[0] = true;
                            }
                        }
                    });
                    Thread.sleep(100);
                }
                javax.swing.Action action = com.ralnoro.analytics.avp.util.UIFactory.getAction("new-dashboard-report");
                SwingUtilities.invokeLater(() -> action.actionPerformed(new java.awt.event.ActionEvent(main, 0, "new-dashboard-report")));
                // The message dialog is picked out as a dialog with a label whose lowercased text
                // contains dashboard; String.valueOf keeps a null label text from throwing.
                Window message = MDSAppTest.await(w -> w instanceof JDialog && MDSAppTest.find(w,
                        c -> c instanceof JLabel && String.valueOf(((JLabel) c).getText()).toLowerCase().contains("dashboard")) != null);
                JLabel label = (JLabel) MDSAppTest.find(message, c -> c instanceof JLabel && String.valueOf(((JLabel) c).getText()).toLowerCase().contains("dashboard"));
                // The label may hold HTML, so tags are stripped before printing, leaving the plain
                // sentence the parent matches.
                System.out.println("MESSAGE: " + label.getText().replaceAll("<[^>]*>", ""));
            } finally {
                // Exiting in the finally ends the child on success or failure, which also ends the
                // parent's read of its output.
                System.exit(0);
            }
        }
    }
}
