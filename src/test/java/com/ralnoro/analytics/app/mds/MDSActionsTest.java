package com.ralnoro.analytics.app.mds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.app.mds.actions.SetDefaultVersionAction;
import com.ralnoro.analytics.app.mds.actions.dialog.ExportMiningTaskAction;
import com.ralnoro.analytics.app.mds.actions.dialog.NewProjectWizAction;
import com.ralnoro.analytics.app.mds.actions.dialog.PublishUdfAction;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.folder.VersionImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Folder;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.api.lifecycle.LifeCycleImpl;
import com.ralnoro.analytics.app.mds.api.lifecycle.MilestoneImpl;
import com.ralnoro.analytics.app.mds.api.lifecycle.MilestoneTaskImpl;
import com.ralnoro.analytics.app.mds.form.PublishModelToDatabaseForm1;
import com.ralnoro.analytics.app.mds.form.ViewChannelsForm1;
import com.ralnoro.analytics.app.mds.form.ViewChannelsForm2;
import com.ralnoro.analytics.app.mds.perspectives.MainPerspective;
import com.ralnoro.analytics.app.mds.view.DataLibPropView;
import com.ralnoro.analytics.app.mds.view.GeneralView;
import com.ralnoro.analytics.app.mds.view.NonmetaFolderView;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.app.BaseFrame;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.modelmanager.core.types.Status;
import com.ralnoro.analytics.modelmanager.dto.ColumnDTO;
import com.ralnoro.appserver.ModelManagerWebHost;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.impl.ModelManagerClient;
import com.ralnoro.modelmanager.impl.ScoringTaskJobTest;
import com.ralnoro.modelmanager.domain.MetadataDTO;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.Position.Bias;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The client's action set (as its main window loads it) against the services hosted on ModelManagerWebHost (a free
 * port): the ids that stood for an action doing nothing run the first commit's classes for their jobs, or are left
 * out; the root folder offers no New Project (a project's parent is a model group), a model group does; a milestone
 * task's properties pane shows its Status, Assignee and Approver rows, and what is chosen there is kept; the pane
 * beside the tree shows the tabs of the selection; a model group's General properties show its name and description;
 * every menu, pop-up and toolbar list that the client's code builds by name holds actions; the Workflow Inbox ids ask
 * their class for the work list; Publish Champion Model's dialog opens; Publish to Database's page opens where no
 * database type is configured; a version's Performance folder offers no Run Performance Monitor; the Publish to Channel
 * dialog's page shows the host's channel and takes the model chosen in it;
 * Lock Project Metadata on a project's pop-up shows the lock and, chosen, unlocks and locks the project; Register Model
 * puts a model in a typed metadata folder and Import Enterprise Miner Model brings it back as a model; the tree of the
 * other libraries lists a table made in a library under it.
 */
class MDSActionsTest {

    static ModelManagerWebHost host;

    @BeforeAll
    static void start() throws Exception {
        host = new ModelManagerWebHost().start(0);
        ModelManagerClient.connect(host);
        App.setAppFrame(new BaseFrame()); // the main window, which the actions take as their dialogs' parent
        UIFactory.loadActionSet("com.ralnoro.analytics.app.mds.");
        App.setAppFrame(null); // no main window of the client's own: its toolbar is not reset
        MDSApp.repository = new RepositoryImpl();
    }

    /**
     * The save that showing a scoring task starts (its error box: the tests set the perspective's object without a tree
     * selection), and the tree's refresh after it, end before the host stops.
     */
    @AfterAll
    static void stop() throws Exception {
        javax.swing.SwingUtilities.invokeAndWait(() -> { for (java.awt.Window w : java.awt.Window.getWindows()) w.dispose(); });
        for (int round = 0; round < 3; round++) {
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if ("AppWorker".equals(t.getName()) || t.getName().startsWith("com.ralnoro.analytics.app.mds.")) t.join(30000);
            }
            javax.swing.SwingUtilities.invokeAndWait(() -> { });
        }
        host.stop();
    }

    @Test
    void theActionIdsRunTheClassesOfTheirJobs() {
        assertTrue(UIFactory.getAction("new-miningTask-action") instanceof NewProjectWizAction);
        assertTrue(UIFactory.getAction("unset-default-track-action") instanceof SetDefaultVersionAction);
        assertTrue(UIFactory.getAction("view-export-teradata-action") instanceof PublishUdfAction);
        assertNull(UIFactory.getAction("attach-item-action"));
        for (String id : new String[] { "view-workflow-inbox-action", "view-workflow-inbox-toolbar-action" }) assertEquals("inbox", UIFactory.getAction(id).getArg(0), id);
    }

    /** Publish Champion Model on a project opens its dialog, titled from the client's texts. */
    @Test
    void publishChampionModelAsksToRegisterTheProject() throws Exception {
        Project project = RepositoryImpl.getRootFolder().addChildFolder("Group " + System.nanoTime(), "").addChildProjectTask("Churn", "",
                "Classification", Collections.<Map<String, String>>emptyList(), Collections.<Map<String, String>>emptyList());
        ExportMiningTaskAction publish = new ExportMiningTaskAction() {
            { dialog = createDialog(); }

            protected Object getObjectToRegister() { return project; } // the project selected in the tree
        };
        publish.initDialogAction();
        assertEquals("Register Model", publish.getDialog().getJDialog().getTitle());
    }

    /** Publish to Database's page opens on the host's configuration, which names no database type: the type is then the one shown, none here. */
    @Test
    void thePublishToDatabasePageOpensWithoutAConfiguredDatabaseType() {
        PublishModelToDatabaseForm1 form = new PublishModelToDatabaseForm1("Publish", null, 800, 600,
                ServiceClientFactory.getRemoteModelManagementService().getDatabaseConfigurationInfo());
        assertEquals("", form.getDatabaseType());
    }

    /** A version's Performance folder (the version's last child) offers no action of the performance monitor folder, whose run takes that folder. */
    @Test
    void aVersionsPerformanceFolderOffersNoActionOfThePerformanceMonitorFolder() throws Exception {
        Project project = RepositoryImpl.getRootFolder().addChildFolder("Group " + System.nanoTime(), "").addChildProjectTask("Churn", "",
                "Classification", Collections.<Map<String, String>>emptyList(), Collections.<Map<String, String>>emptyList());
        List<ServerObj> children = new VersionImpl(ServiceClientFactory.getMMRepositoryService().createVersionFolder("1.0", "",
                ((MetadataDTO) project.getRemoteObject()).getId())).getChildObjects();
        assertEquals(Collections.singletonList("New Folder"), items(children.get(children.size() - 1).getMenu()));
    }

    @Test
    void everyListThatTheCodeBuildsByNameHoldsActions() {
        List<String> menus = new ArrayList<String>(UIFactory.getActionListNames("menubar"));
        assertFalse(menus.isEmpty());
        Collections.addAll(menus, "root-folder-popup", "folder-popup", "project-popup", "version-popup", "model-popup",
                "model-function-popup", "model-folder-popup", "tasks-folder-popup", "scoring-task-popup", "report-folder-popup",
                "report-popup", "adhoc-report-popup", "document-folder-popup", "customized-document-folder-popup",
                "aggregated-report-folder-popup", "aggregated-report-output-folder-popup", "performance-folder-popup",
                "performance-monitor-folder-popup", "retrain-folder-popup", "retrain-report-folder-popup", "resource-folder-popup",
                "resource-popup", "published-model-popup", "property-table-popup", "publish-table-popup", "lifecycle-perspective-list",
                "refresh-table-popup", "data-library-list");
        for (String name : menus) assertFalse(items(UIFactory.createMenu(name)).isEmpty(), name);
        for (String name : new String[] { "toolbar", "perspectives-toolbar", "track-management-list" })
            assertTrue(UIFactory.createToolBar(name).getComponentCount() > 0, name);
    }

    /** In a process of its own: the client's actions (ServerObj's) are taken once a process, from the action set loaded before. */
    @Test
    void theRootFolderOffersNoNewProjectAndAModelGroupDoes() throws Exception {
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dmm.remote.url=" + System.getProperty("mm.remote.url"),
                "-cp", System.getProperty("java.class.path"), RootMenu.class.getName()).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), "UTF-8");
        assertTrue(p.waitFor(120, java.util.concurrent.TimeUnit.SECONDS));
        assertTrue(out.contains("group: true true") && out.contains("root: false false"), out);
    }

    public static class RootMenu {
        public static void main(String[] args) throws Exception {
            ServiceClientFactory.appContext = new ClassPathXmlApplicationContext("/META-INF/client_registry_config.xml");
            App.setAppFrame(new BaseFrame());
            UIFactory.loadActionSet("com.ralnoro.analytics.app.mds.");
            App.setAppFrame(null);
            MDSApp.repository = new RepositoryImpl();
            Folder root = RepositoryImpl.getRootFolder();
            Folder group = root.addChildFolder("Group " + System.nanoTime(), "");
            group.updateActions();
            System.out.println("group: " + items(group.getMenu()).contains("New Project") + " " + ServerObj.newProject.isEnabled());
            root.updateActions();
            System.out.println("root: " + items(root.getMenu()).contains("New Project") + " " + ServerObj.newProject.isEnabled());
            System.exit(0);
        }
    }

    @Test
    void aMilestoneTasksPropertiesShowItsStatusAssigneeAndApproverAndKeepWhatIsChosen() throws Exception {
        String user = ServiceClientFactory.getRemoteModelManagementService().getUserName();
        String name = "Review " + System.nanoTime();
        String xml = "<LifecycleTemplate name='" + name + "' version='1' description=''>"
                + "<Participants><Participant id='1' name='" + user + "'/><Participant id='2' name='auditor'/></Participants>"
                + "<Lifecycle><Milestone id='1' name='Develop' desc='' type='Uninitialized'>"
                + "<Action id='1' name='Build' desc='' assignees='1' approvers='2'/></Milestone></Lifecycle></LifecycleTemplate>";
        ServiceClientFactory.getRemoteModelManagementService().uploadTemplate(xml.getBytes("UTF-8"), name + ".xml", "LifecycleTemplate", null, false);
        MetadataDTO template = null;
        for (MetadataDTO t : ServiceClientFactory.getMMRepositoryService().getLifecycleTemplates()) {
            if (name.equals(t.getName())) template = t;
        }
        Project project = RepositoryImpl.getRootFolder().addChildFolder("Group " + System.nanoTime(), "").addChildProjectTask("Churn", "",
                "Classification", Collections.<Map<String, String>>emptyList(), Collections.<Map<String, String>>emptyList());
        MetadataDTO versionDTO = ServiceClientFactory.getMMRepositoryService().createVersionFolder("1.0", "", ((MetadataDTO) project.getRemoteObject()).getId());
        ServiceClientFactory.getMMRepositoryService().copyToObject(template.getId(), versionDTO.getId(), template.getName());
        MilestoneTaskImpl build = null;
        for (ServerObj child : new VersionImpl(versionDTO).getChildObjects()) {
            if (child instanceof LifeCycleImpl) build = (MilestoneTaskImpl) ((MilestoneImpl) ((LifeCycleImpl) child).getMilestones().get(0)).getMilestoneTasks().get(0);
        }

        Perspective perspective = new Perspective();
        GeneralView pane = new GeneralView("General", null, perspective);
        perspective.setMasterObj(build);
        pane.updateData();
        ChoiceList status = (ChoiceList) GeneralView.getPropSheet().getPropertyValue("Status");
        assertEquals(user, ((ChoiceList) GeneralView.getPropSheet().getPropertyValue("Assignees")).getSelectedItem());
        assertEquals("auditor", ((ChoiceList) GeneralView.getPropSheet().getPropertyValue("Approvers")).getSelectedItem());

        // the pane's edit (onEditingStopped): the chosen row's value goes to the server
        status.setSelectedItem("Completed");
        pane.setPropertyInMap("Status", status);
        java.lang.reflect.Method save = GeneralView.class.getDeclaredMethod("saveChangesToServer");
        save.setAccessible(true);
        save.invoke(null);
        assertEquals(Status.COMPLETED, ServiceClientFactory.getMilestoneActionServiceInterface().getStatus(((MetadataDTO) build.getRemoteObject()).getId()));
        ChoiceList assignee = (ChoiceList) GeneralView.getPropSheet().getPropertyValue("Assignees");
        ChoiceList approver = (ChoiceList) GeneralView.getPropSheet().getPropertyValue("Approvers");
        assignee.setSelectedItem("auditor");
        approver.setSelectedItem(user);
        pane.setPropertyInMap("Assignees", assignee);
        pane.setPropertyInMap("Approvers", approver);
        save.invoke(null);
        assertEquals("auditor", build.getAssignee());
        assertEquals(user, build.getApprover());
    }

    /** The pane beside the tree shows as tabs the views of the selection: a folder's General, a scoring task's own views. */
    @Test
    void theDetailsPaneShowsTheTabsOfTheSelection() throws Exception {
        Folder group = RepositoryImpl.getRootFolder().addChildFolder("Group " + System.nanoTime(), "");
        ScoringTask task = ScoringTaskJobTest.task(host);
        MainPerspective main = new MainPerspective();
        main.setMasterObj(group);
        JTabbedPane pane = (JTabbedPane) main.getGeneralView().getParent();
        assertEquals("General", titles(pane));
        main.setMasterObj(task);
        assertEquals("General, Required inputs, Data source, Generated output variables, Output table, Pre-code, Post-code, Code, Results, Graph, Job Status",
                titles(pane));
    }

    /** A model group made with a name and a description shows them in its General properties. */
    @Test
    void theGeneralPropertiesShowTheNameAndDescription() throws Exception {
        String name = "Group " + System.nanoTime();
        Perspective perspective = new Perspective();
        GeneralView pane = new GeneralView("General", null, perspective);
        perspective.setMasterObj(RepositoryImpl.getRootFolder().addChildFolder(name, "Credit models"));
        pane.updateData();
        assertEquals(name, GeneralView.getPropSheet().getPropertyValue("Name"));
        assertEquals("Credit models", GeneralView.getPropSheet().getPropertyValue("Description"));
    }

    /** Moving the selection down from the Name row to a user-defined property's row turns Remove User-Defined Property on. */
    @Test
    void removeUserDefinedPropertyFollowsTheSelectedRow() throws Exception {
        Folder group = RepositoryImpl.getRootFolder().addChildFolder("Group " + System.nanoTime(), "");
        ServiceClientFactory.getMMFolderService().setUserProperties(((MetadataDTO) group.getRemoteObject()).getId(), Collections.singletonMap("Reviewer", "auditor"));
        Perspective perspective = new Perspective();
        GeneralView pane = new GeneralView("General", null, perspective);
        perspective.setMasterObj(group);
        pane.updateData();
        javax.swing.JTable table = GeneralView.getPropSheet().getTable();
        int name = -1, reviewer = -1;
        for (int row = 0; row < table.getRowCount(); row++) {
            Object node = GeneralView.getPropSheet().getNode(row);
            if (node instanceof com.ralnoro.analytics.avp.swing.node.Node && "Name".equals(((com.ralnoro.analytics.avp.swing.node.Node) node).getId())) name = row;
            if (node instanceof com.ralnoro.analytics.avp.swing.node.Node && "Reviewer".equals(((com.ralnoro.analytics.avp.swing.node.Node) node).getId())) reviewer = row;
        }
        assertTrue(name >= 0 && name < reviewer, name + " " + reviewer);
        table.setRowSelectionInterval(name, name);
        assertFalse(UIFactory.getAction("remove-user-defined-property").isEnabled());
        table.setRowSelectionInterval(reviewer, reviewer);
        assertTrue(UIFactory.getAction("remove-user-defined-property").isEnabled());
    }

    /**
     * In a process of its own (ServerObj's actions, as above): Lock Project Metadata on a project's pop-up is checked
     * while the project is locked (a new one is, and Project Properties is off); choosing it unlocks the project
     * (Project Properties on) and choosing it again locks it.
     */
    @Test
    void lockProjectMetadataOnTheProjectsPopUpUnlocksAndLocksTheProject() throws Exception {
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dmm.remote.url=" + System.getProperty("mm.remote.url"),
                "-cp", System.getProperty("java.class.path"), LockMenu.class.getName()).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), "UTF-8");
        assertTrue(p.waitFor(120, java.util.concurrent.TimeUnit.SECONDS));
        assertTrue(out.contains("checked, Project Properties off | The project metadata was unlocked. 0 | unchecked, Project Properties on"
                + " | The project metadata was locked. 1 | checked, Project Properties off"), out);
    }

    public static class LockMenu {
        public static void main(String[] args) throws Exception {
            ServiceClientFactory.appContext = new ClassPathXmlApplicationContext("/META-INF/client_registry_config.xml");
            App.setAppFrame(new BaseFrame());
            UIFactory.loadActionSet("com.ralnoro.analytics.app.mds.");
            App.setAppFrame(null);
            MDSApp.repository = new RepositoryImpl();
            String group = "Group " + System.nanoTime();
            Project project = RepositoryImpl.getRootFolder().addChildFolder(group, "").addChildProjectTask("Churn", "", "Any",
                    Collections.<Map<String, String>>emptyList(), Collections.<Map<String, String>>emptyList());
            String id = ((MetadataDTO) project.getRemoteObject()).getId();
            MDSApp.mainPerspective = new MainPerspective(); // the main window's tree, whose selection the actions take
            SwingUtilities.invokeAndWait(() -> ProjectsTreeView.getTree().expandPath(ProjectsTreeView.getTree().getNextMatch(group, 0, Bias.Forward)));
            System.out.println(popUp(null) + " | " + popUp("Lock Project Metadata") + " " + ServiceClientFactory.getProjectService().getMetadataLocked(id)
                    + " | " + popUp(null) + " | " + popUp("Lock Project Metadata") + " " + ServiceClientFactory.getProjectService().getMetadataLocked(id)
                    + " | " + popUp(null));
            System.exit(0);
        }
    }

    /**
     * In a process of its own (ServerObj's actions, as above): Register Model on a model, with a folder and name typed in
     * the selector, registers it there; the Models folder's Import Enterprise Miner Model, with that location and a model
     * name, imports the mining result as a model of the version.
     */
    @Test
    void registerModelAndImportEnterpriseMinerModelRoundTrip() throws Exception {
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dmm.remote.url=" + System.getProperty("mm.remote.url"),
                "-cp", System.getProperty("java.class.path"), RegisterAndImport.class.getName()).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), "UTF-8");
        assertTrue(p.waitFor(120, java.util.concurrent.TimeUnit.SECONDS));
        assertTrue(out.contains("The model was exported to treemodel. | MiningResult | The model was imported. | [imported, treemodel]"), out);
    }

    public static class RegisterAndImport {
        public static void main(String[] args) throws Exception {
            ServiceClientFactory.appContext = new ClassPathXmlApplicationContext("/META-INF/client_registry_config.xml");
            App.setAppFrame(new BaseFrame());
            UIFactory.loadActionSet("com.ralnoro.analytics.app.mds.");
            App.setAppFrame(null);
            MDSApp.repository = new RepositoryImpl();
            String group = "Group " + System.nanoTime();
            Project project = RepositoryImpl.getRootFolder().addChildFolder(group, "").addChildProjectTask("Churn", "", "Any",
                    Collections.<Map<String, String>>emptyList(), Collections.<Map<String, String>>emptyList());
            MetadataDTO version = ServiceClientFactory.getMMRepositoryService().createVersionFolder("1.0", "", ((MetadataDTO) project.getRemoteObject()).getId());
            com.ralnoro.analytics.app.mds.api.ChampionAndRetrainTest.model(version, "treemodel");
            MDSApp.mainPerspective = new MainPerspective();
            try { // a dialog that does not come ends the process too
                String registered = run("register-model-action", "Shared Data/Models/treemodel", null, group, "Churn", "1.0", "Models", "treemodel");
                String imported = run("import-em-model-iss-action", "Shared Data/Models/treemodel", "imported", group, "Churn", "1.0", "Models");
                List<String> models = new ArrayList<String>();
                for (ServerObj model : new VersionImpl(version).getChildObjects().get(1).getChildObjects()) models.add(model.getName());
                Collections.sort(models);
                System.out.println(registered + " | " + ServiceClientFactory.getMMRepositoryService().getObjectByPath(
                        "SBIP://METASERVER/Shared Data/Models/treemodel(MiningResults)").getType() + " | " + imported + " | " + models);
            } catch (Throwable t) {
                t.printStackTrace(System.out);
            }
            System.exit(0);
        }

        /** Selects the tree's node of the path, runs the action, types the location (and the model name) in its selector, OK: the message then shown. */
        static String run(String action, String location, String model, String... path) throws Exception {
            SwingUtilities.invokeAndWait(() -> {
                JTree tree = ProjectsTreeView.getTree();
                javax.swing.tree.TreePath at = null;
                for (String name : path) tree.expandPath(at = tree.getNextMatch(name, at == null ? 0 : tree.getRowForPath(at), Bias.Forward));
                tree.setSelectionPath(at);
            });
            SwingUtilities.invokeLater(() -> UIFactory.getAction(action).actionPerformed(new java.awt.event.ActionEvent(ProjectsTreeView.getTree(), 0, action)));
            Window selector = MDSAppTest.await(w -> w instanceof JDialog && MDSAppTest.find(w, c -> c instanceof javax.swing.JComboBox) != null);
            SwingUtilities.invokeAndWait(() -> { // the selector's name field, then the import's model name
                List<javax.swing.JTextField> fields = new ArrayList<javax.swing.JTextField>();
                MDSAppTest.find(selector, c -> c instanceof javax.swing.JTextField && !fields.add((javax.swing.JTextField) c));
                fields.get(0).setText(location);
                if (model != null) fields.get(1).setText(model);
            });
            SwingUtilities.invokeLater(((AbstractButton) MDSAppTest.find(selector, c -> c instanceof AbstractButton && "OK".equals(((AbstractButton) c).getText())))::doClick);
            Window box = MDSAppTest.await(w -> w instanceof JDialog && w != selector && MDSAppTest.find(w, c -> c instanceof JLabel) != null);
            JLabel message = (JLabel) MDSAppTest.find(box, c -> c instanceof JLabel && ((JLabel) c).getText() != null);
            SwingUtilities.invokeAndWait(((AbstractButton) MDSAppTest.find(box, c -> c instanceof AbstractButton && "OK".equals(((AbstractButton) c).getText())))::doClick);
            return message.getText().replaceAll("<[^>]*>", "");
        }
    }

    /**
     * Clicks the model group, then opens the project's pop-up as a right click on the project does (selects it, opens
     * its menu): its lock item and Project Properties; or chooses an item of it: the message then shown.
     */
    static String popUp(String choice) throws Exception {
        JMenu[] menu = new JMenu[1];
        String[] shown = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            JTree tree = ProjectsTreeView.getTree();
            int row = tree.getRowForPath(tree.getNextMatch("Churn", 0, Bias.Forward)); // the one project shown
            tree.setSelectionRow(row - 1);
            tree.setSelectionRow(row);
            menu[0] = ProjectsTreeView.getSelectedNode().getMenu();
            menu[0].getPopupMenu().setVisible(true);
        });
        SwingUtilities.invokeAndWait(() -> {
            shown[0] = (item(menu[0], "Lock Project Metadata").isSelected() ? "checked" : "unchecked") + ", Project Properties "
                    + (item(menu[0], "Project Properties").isEnabled() ? "on" : "off");
            menu[0].getPopupMenu().setVisible(false);
            if (choice != null) SwingUtilities.invokeLater(item(menu[0], choice)::doClick);
        });
        if (choice == null) return shown[0];
        Window box = MDSAppTest.await(w -> w instanceof JDialog);
        JLabel message = (JLabel) MDSAppTest.find(box, c -> c instanceof JLabel && ((JLabel) c).getText() != null);
        SwingUtilities.invokeAndWait(((AbstractButton) MDSAppTest.find(box, c -> c instanceof AbstractButton && "OK".equals(((AbstractButton) c).getText())))::doClick);
        for (int round = 0; round < 3; round++) { // the tree's refresh of the project
            for (Thread t : Thread.getAllStackTraces().keySet()) if ("AppWorker".equals(t.getName())) t.join(30000);
            SwingUtilities.invokeAndWait(() -> { });
        }
        return message.getText().replaceAll("<[^>]*>", "");
    }

    static JMenuItem item(JMenu menu, String text) {
        for (int i = 0; i < menu.getItemCount(); i++) if (menu.getItem(i) != null && text.equals(menu.getItem(i).getText())) return menu.getItem(i);
        return null;
    }

    /** The Publish to Channel dialog's page shows the channel that the host sends, with its subject. */
    @Test
    void thePublishToChannelPageShowsTheHostsChannelAndTakesTheChosenModel() {
        ViewChannelsForm1 form = new ViewChannelsForm1("Publish", null);
        assertEquals("New champion model", form.getSelectedChannel().getSubject());
        form.setData(Collections.singletonList(Collections.singletonMap("Interface", "reg")));
        AppTable table = table(form);
        table.editCellAt(0, 0);
        table.getCellEditor().stopCellEditing();
        assertEquals("reg", form.getSelectedObject());
    }

    /** A property of the Publish to Channel page renamed only in its case (Modify's call) stays one property, of the new name. */
    @Test
    void aPropertyRenamedOnlyInItsCaseStaysOneProperty() {
        new ViewChannelsForm2("Publish", null);
        ViewChannelsForm2.updateData("region", "north");
        ViewChannelsForm2.updateData("region", "Region", "south");
        assertEquals(Collections.singletonMap("Region", "south"), ViewChannelsForm2.getHoldUDPValues());
    }

    /** The other libraries' tree (Data Libraries, and the table chooser's tab) lists a table made in MMLIB (Create Output Table's call) under the library. */
    @Test
    void theLibraryTreeListsATableMadeInTheLibrary() throws Exception {
        String name = "SCORES" + System.nanoTime();
        ServiceClientFactory.getRemoteModelManagementService().createDataSource("MMLIB", name, Collections.<Object>singletonList(new ColumnDTO("AGE", "AGE", "N", 8, null)));
        javax.swing.tree.TreeModel tree = ((javax.swing.JTree) new NonmetaFolderView("Other libraries", null, null).getSasLibPanel().getViewport().getView()).getModel();
        List<String> tables = new ArrayList<String>();
        Object made = null;
        for (int i = 0; i < tree.getChildCount(tree.getRoot()); i++) {
            Object library = tree.getChild(tree.getRoot(), i);
            for (int k = 0; "mmlib".equals(library.toString()) && k < tree.getChildCount(library); k++) {
                tables.add(tree.getChild(library, k).toString());
                if (name.equals(tables.get(tables.size() - 1))) made = tree.getChild(library, k);
            }
        }
        assertTrue(tables.contains(name), tables.toString());
        // selected, the table shows its library and name in the perspective's properties view
        Perspective perspective = new Perspective();
        DataLibPropView properties = new DataLibPropView("General", null, perspective);
        perspective.setMasterObj(made);
        properties.updateData();
        java.lang.reflect.Field sheet = DataLibPropView.class.getDeclaredField("propSheet");
        sheet.setAccessible(true);
        assertEquals(name, ((com.ralnoro.analytics.avp.swing.beans.PropertySheet) sheet.get(properties)).getPropertyValue("name"));
    }

    static AppTable table(java.awt.Container container) {
        for (java.awt.Component c : container.getComponents()) {
            AppTable table = c instanceof AppTable ? (AppTable) c : c instanceof java.awt.Container ? table((java.awt.Container) c) : null;
            if (table != null) return table;
        }
        return null;
    }

    static String titles(JTabbedPane pane) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < pane.getTabCount(); i++) titles.add(pane.getTitleAt(i));
        return String.join(", ", titles);
    }

    static List<String> items(JMenu menu) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < menu.getItemCount(); i++) {
            if (menu.getItem(i) != null) texts.add(menu.getItem(i).getText());
        }
        return texts;
    }
}
