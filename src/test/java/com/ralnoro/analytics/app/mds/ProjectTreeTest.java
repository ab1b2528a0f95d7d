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
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The project tree (its own process under Xvfb, against ModelManagerWebHost on a free port): signed on, the
 * repository's root, expanded, shows the project that the repository holds, drawn with its lock state and no error.
 */
class ProjectTreeTest {

    @Test
    void theTreeShowsTheRepositorysProjects() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        ModelManagerWebHost host = new ModelManagerWebHost().start(0);
        try {
            int port = host.getPort();
            System.setProperty("mm.remote.url", "http://127.0.0.1:" + port + "/SASModelManagerJavaClientAccess/remote");
            ServiceClientFactory.appContext = new ClassPathXmlApplicationContext("/META-INF/client_registry_config.xml");
            String name = "Churn" + System.nanoTime();
            new FolderImpl(ServiceClientFactory.getMMFolderService().getRoot()).addChildProjectTask(name, "", "Classification",
                    Collections.<Map<String, String>>emptyList(), Collections.<Map<String, String>>emptyList());

            Process p = new ProcessBuilder(java.nio.file.Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                    "-Dmmapi.host.registry.url=http://localhost:" + port + "/registry",
                    "-Dmm.remote.url=http://127.0.0.1:" + port + "/SASModelManagerJavaClientAccess/remote",
                    "-Dralnoro.logon.capabilities=edit-cut-action,new-folder-action,project-hierarchy-perspectives-action",
                    "-cp", System.getProperty("java.class.path"), Tree.class.getName(), name).redirectErrorStream(true).start();
            java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = p.getInputStream().read(buf)) > 0;) b.write(buf, 0, n);
            String out = b.toString("UTF-8");
            assertTrue(p.waitFor(90, java.util.concurrent.TimeUnit.SECONDS), out);
            assertTrue(out.contains("ROW " + name + " ProjectImpl"), out);
            assertTrue(out.contains("DIALOGS: 0"), out);
        } finally {
            host.stop();
        }
    }

    /** Signs on, expands the tree's root and prints its rows (the text and class of each) and the dialogs open. */
    public static class Tree {
        public static void main(String[] args) throws Exception {
            try {
                run(args);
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
            for (int i = 0; i < 100 && rows.indexOf(args[0]) < 0; i++) {
                Thread.sleep(100);
                SwingUtilities.invokeAndWait(() -> {
                    tree.expandRow(0);
                    rows.setLength(0);
                    for (int r = 0; r < tree.getRowCount(); r++) {
                        Object node = tree.getPathForRow(r).getLastPathComponent();
                        rows.append("ROW ").append(node).append(' ')
                                .append(((javax.swing.tree.DefaultMutableTreeNode) node).getUserObject().getClass().getSimpleName()).append('\n');
                    }
                });
            }
            Thread.sleep(500);
            int[] dialogs = new int[1];
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : Window.getWindows()) if (w instanceof JDialog && w.isShowing()) dialogs[0]++;
            });
            System.out.println(rows + "DIALOGS: " + dialogs[0]);
        }
    }
}
