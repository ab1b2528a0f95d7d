/*
 * The test builds on the host a classification project under a new Group folder, gives it target
 * properties and a version, and imports a results package into one of the version's subfolders. It
 * then runs Retrain in a child JVM with the project name. The child signs on, selects the project
 * row by exact name, fires the retrain action, and prints the wizard table's cells; the parent
 * asserts that the imported model's name is among them.
 */
package com.ralnoro.analytics.app.mds;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.app.mds.api.folder.FolderImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.modelmanager.metadata.ChoicesDTO;
import com.ralnoro.appserver.ModelManagerWebHost;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.MetadataDTO;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The project's Define Model Retrain (its own process under Xvfb, against ModelManagerWebHost on a free port): on a
 * classification project with its target settings and a version, the retrain wizard opens; it lists the models imported
 * from results packages: the one imported into the version.
 */
class RetrainWizardTest {

    @Test
    void theRetrainWizardOpensOnTheProject() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        ModelManagerWebHost host = new ModelManagerWebHost().start(0);
        try {
            int port = host.getPort();
            // The remote URL is set and the client context rebuilt so this process's services
            // address this test's host.
            System.setProperty("mm.remote.url", "http://127.0.0.1:" + port + "/SASModelManagerJavaClientAccess/remote");
            ServiceClientFactory.appContext = new ClassPathXmlApplicationContext("/META-INF/client_registry_config.xml");
            String name = "Churn" + System.nanoTime();
            FolderImpl folder = (FolderImpl) new FolderImpl(ServiceClientFactory.getMMFolderService().getRoot()).addChildFolder("Group " + name, "");
            Project project = folder.addChildProjectTask(name, "",
                    "Classification", Collections.<Map<String, String>>emptyList(), Collections.<Map<String, String>>emptyList());
            String projectId = ((MetadataDTO) project.getRemoteObject()).getId();
            // These are the project's target settings: an event probability role offered as a
            // single choice of P_churn1, target variable churn, event value 1, a binary level and
            // the Classification function.
            Map<String, Object> target = new HashMap<String, Object>();
            target.put("EventProbabilityRole", new ChoicesDTO(Collections.singletonList("P_churn1"), "P_churn1"));
            target.put("ClassTargetVar", "churn");
            target.put("ClassTargetEvent", "1");
            target.put("ClassTargetLevel", "binary");
            target.put("Function", "Classification");
            ServiceClientFactory.getMMFolderService().setProperties(projectId, target);
            MetadataDTO version = ServiceClientFactory.getMMRepositoryService().createVersionFolder("2024", "", projectId);
            // the results package that ships (123's Tree.spk) imported into the version's Models folder
            ServiceClientFactory.getMMRepositoryService().addModel(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("123_spkviewer/src/main/spk/Tree.spk")),
                    ServiceClientFactory.getMMFolderService().getSubfolders(version.getId(), false).get(1).getId(), "tree", new HashMap<String, Object>(), "host:/tmp/Tree.spk");

            // The child gets the retrain-gui-toolbar capability, which the action it fires needs,
            // and the project name as args[0].
            Process p = new ProcessBuilder(java.nio.file.Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                    "-Dmmapi.host.registry.url=http://localhost:" + port + "/registry",
                    "-Dmm.remote.url=http://127.0.0.1:" + port + "/SASModelManagerJavaClientAccess/remote",
                    "-Dralnoro.logon.capabilities=edit-cut-action,new-folder-action,project-hierarchy-perspectives-action,retrain-gui-toolbar",
                    "-cp", System.getProperty("java.class.path"), Retrain.class.getName(), name).redirectErrorStream(true).start();
            java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = p.getInputStream().read(buf)) > 0;) b.write(buf, 0, n);
            String out = b.toString("UTF-8");
            assertTrue(p.waitFor(90, java.util.concurrent.TimeUnit.SECONDS), out);
            // Only the marker line is checked, so any other output from the child does not matter.
            assertTrue(out.contains("MODELS: tree"), out);
        } finally {
            host.stop();
        }
    }

    /** Signs on, selects the project (args[0]) in the tree, runs Define Model Retrain and prints its models' rows. */
    public static class Retrain {
        /**
         * System.exit in finally ends the child whether run returns or throws.
         */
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
            MDSApp main = (MDSApp) MDSAppTest.await(w -> w instanceof MDSApp);
            JTree tree = com.ralnoro.analytics.app.mds.view.ProjectsTreeView.getTree();
            boolean[] selected = new boolean[1];
            // Each pass, run on the event dispatch thread up to 300 times with 100 ms between
            // passes, expands the root and every "Group " row and selects any row whose text
            // equals args[0] exactly. If several rows match, the last one stays selected. If none
            // ever does, the action still runs with whatever is selected.
            for (int i = 0; i < 300 && !selected[0]; i++) {
                SwingUtilities.invokeAndWait(() -> {
                    tree.expandRow(0);
                    for (int r = 1; r < tree.getRowCount(); r++) if (String.valueOf(tree.getPathForRow(r).getLastPathComponent()).startsWith("Group ")) tree.expandRow(r);
                    for (int r = 0; r < tree.getRowCount(); r++) {
                        if (args[0].equals(String.valueOf(tree.getPathForRow(r).getLastPathComponent()))) {
                            tree.setSelectionRow(r);
                            selected[0] = true;
                        }
                    }
                });
                Thread.sleep(100);
            }
            javax.swing.Action action = com.ralnoro.analytics.avp.util.UIFactory.getAction("retrain-gui-toolbar");
            // The retrain action is fired later on the event dispatch thread with the main window
            // as its source, so opening the wizard does not hold this thread.
            SwingUtilities.invokeLater(() -> action.actionPerformed(new java.awt.event.ActionEvent(main, 0, "retrain-gui-toolbar")));
            Window wizard = MDSAppTest.await(w -> w instanceof JDialog && MDSAppTest.find(w, c -> c instanceof JTable) != null);
            StringBuilder text = new StringBuilder("MODELS:");
            SwingUtilities.invokeAndWait(() -> {
                JTable table = (JTable) MDSAppTest.find(wizard, c -> c instanceof JTable);
                // For every row, the cells from column 2 onward are appended except column 4, so
                // the model's name must appear in one of those columns.
                for (int r = 0; r < table.getRowCount(); r++) {
                    for (int c = 2; c < table.getColumnCount(); c++) {
                        if (c != 4) text.append(' ').append(table.getValueAt(r, c));
                    }
                }
            });
            System.out.println(text);
        }
    }
}
