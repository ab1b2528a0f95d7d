/*
 * Tests the Help menu from outside the client. The test starts a local host on a free port, runs
 * the nested About class in a child JVM pointed at that host, gathers all it prints and checks
 * those lines. About drives the client on the event thread: it signs on, clicks the last menu's
 * first item, reads the tabbed dialog that opens, and exits.
 */
package com.ralnoro.analytics.app.mds;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * The client's Help menu (its own process under Xvfb, against ModelManagerWebHost on a free port): signed on, the
 * About action of the action set opens its dialog with the general, legal and system information tabs, the system
 * information listing this process's system properties.
 */
class AboutActionTest {

    @Test
    void opensTheAboutDialogFromTheHelpMenu() throws Exception {
        // The child opens windows, so on a headless machine the test is skipped rather than
        // failed.
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        // Port 0 lets the host take any free port, which getPort then gives for the child's URLs.
        com.ralnoro.appserver.ModelManagerWebHost host = new com.ralnoro.appserver.ModelManagerWebHost().start(0);
        try {
            int port = host.getPort();
            // The child reuses this JVM's java binary and class path. Stderr is merged into
            // stdout, so one read gets all the output and neither pipe can fill and stall the
            // child.
            Process p = new ProcessBuilder(java.nio.file.Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                    "-Dmmapi.host.registry.url=http://localhost:" + port + "/registry",
                    "-Dmm.remote.url=http://127.0.0.1:" + port + "/SASModelManagerJavaClientAccess/remote",
                    "-Dralnoro.logon.capabilities=edit-cut-action,new-folder-action,project-hierarchy-perspectives-action,about-action",
                    "-cp", System.getProperty("java.class.path"), About.class.getName()).redirectErrorStream(true).start();
            java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = p.getInputStream().read(buf)) > 0;) b.write(buf, 0, n);
            String out = b.toString("UTF-8");
            assertTrue(p.waitFor(90, java.util.concurrent.TimeUnit.SECONDS), out);
            assertTrue(out.contains("HELP: About"), out);
            assertTrue(out.contains("TABS: General Legal notices System information") && out.contains("java.version"), out);
        } finally {
            host.stop();
        }
    }

    /** Signs on, prints the Help menu, runs its item and prints the dialog's tabs and system properties. */
    public static class About {
        public static void main(String[] args) throws Exception {
            Thread t = new Thread(() -> MDSApp.main(new String[0]));
            t.setDaemon(true);
            t.start();
            Window logon = MDSAppTest.await(w -> w instanceof JDialog && MDSAppTest.find(w, c -> c instanceof JPasswordField) != null);
            // The user name field is the text field that is not a password field, since
            // JPasswordField extends JTextField; both fields are set on the event thread.
            SwingUtilities.invokeAndWait(() -> {
                ((JTextField) MDSAppTest.find(logon, c -> c instanceof JTextField && !(c instanceof JPasswordField))).setText("mmuser");
                ((JPasswordField) MDSAppTest.find(logon, c -> c instanceof JPasswordField)).setText("secret");
            });
            AbstractButton ok = (AbstractButton) MDSAppTest.find(logon, c -> c instanceof AbstractButton && "OK".equals(((AbstractButton) c).getText()));
            // The click is queued rather than waited on, so this thread stays free to wait for the
            // main window that the sign-on opens.
            SwingUtilities.invokeLater(ok::doClick);
            MDSApp main = (MDSApp) MDSAppTest.await(w -> w instanceof MDSApp);
            StringBuilder help = new StringBuilder("HELP:");
            javax.swing.JMenuItem[] item = new javax.swing.JMenuItem[1];
            SwingUtilities.invokeAndWait(() -> {
                javax.swing.JMenuBar bar = main.getJMenuBar();
                // The Help menu is taken as the bar's last menu; the one-element array carries its
                // first item out of the lambda.
                javax.swing.JMenu menu = bar.getMenu(bar.getMenuCount() - 1);
                item[0] = menu.getItem(0);
                help.append(' ').append(item[0].getText());
            });
            System.out.println(help);
            SwingUtilities.invokeLater(item[0]::doClick);
            Window about = MDSAppTest.await(w -> w instanceof JDialog && MDSAppTest.find(w, c -> c instanceof JTabbedPane) != null);
            StringBuilder text = new StringBuilder("TABS:");
            SwingUtilities.invokeAndWait(() -> {
                JTabbedPane tabs = (JTabbedPane) MDSAppTest.find(about, c -> c instanceof JTabbedPane);
                for (int i = 0; i < tabs.getTabCount(); i++) text.append(' ').append(tabs.getTitleAt(i));
                JTable table = (JTable) MDSAppTest.find(about, c -> c instanceof JTable);
                // Column 0 of the dialog's table gives each property's name, which is where the
                // parent looks for java.version.
                for (int r = 0; r < table.getRowCount(); r++) text.append(' ').append(table.getValueAt(r, 0));
            });
            System.out.println(text);
            // Exiting closes the child's output even with windows still open, which ends the
            // parent's read loop.
            System.exit(0);
        }
    }
}
