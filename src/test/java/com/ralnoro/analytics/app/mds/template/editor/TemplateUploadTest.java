package com.ralnoro.analytics.app.mds.template.editor;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.app.mds.template.editor.i18n.TemplateText;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.ILifecycleTemplate;
import com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.api.IStatModelTemplate;
import com.ralnoro.analytics.app.mds.template.editor.view.statModelTemplate.StatModelTemplateView;
import com.ralnoro.analytics.modelmanager.ModelTemplateManager;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.client.ServiceClientFactory;

import java.awt.GraphicsEnvironment;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The template editor's upload from its File menu (its own process under Xvfb, against ModelManagerWebHost on a free port): a new model
 * template uploaded under the name of its last upload reaches the server, whose model functions then hold its function;
 * a new life-cycle template is kept as a life cycle among the server's life-cycle templates.
 */
class TemplateUploadTest {

    @Test
    void anUploadedModelTemplateGivesTheServerItsFunction() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        com.ralnoro.appserver.ModelManagerWebHost host = new com.ralnoro.appserver.ModelManagerWebHost().start(0);
        try {
            String out = upload(host, "MODEL");
            assertTrue(ModelTemplateManager.getInstance().getModelFunctionNames().contains("uploadfunction"), out);
            assertTrue(ModelTemplateManager.getInstance().getModelTemplate("UploadedModel") != null, out);
        } finally {
            host.stop();
        }
    }

    /** A new life-cycle template of the editor, uploaded, is kept by the server as a life cycle among its life-cycle templates. */
    @Test
    void anUploadedLifeCycleTemplateIsKeptAmongTheServersLifeCycleTemplates() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        com.ralnoro.appserver.ModelManagerWebHost host = new com.ralnoro.appserver.ModelManagerWebHost().start(0);
        try {
            String out = upload(host, "LC");
            System.setProperty("mm.remote.url", "http://127.0.0.1:" + host.getPort() + "/SASModelManagerJavaClientAccess/remote");
            ServiceClientFactory.appContext = new ClassPathXmlApplicationContext("/META-INF/client_registry_config.xml");
            StringBuilder kept = new StringBuilder();
            for (MetadataDTO lifecycle : ServiceClientFactory.getMMRepositoryService().getLifecycleTemplates()) kept.append(lifecycle.getName()).append(' ').append(lifecycle.getType()).append(';');
            assertTrue(kept.toString().contains("UploadedLifecycle Lifecycle;"), kept + out);
        } finally {
            host.stop();
        }
    }

    /** Runs Upload (the model or life-cycle template editor) in a process of its own against the host; what it printed. */
    private static String upload(com.ralnoro.appserver.ModelManagerWebHost host, String editor) throws Exception {
        Process p = new ProcessBuilder(java.nio.file.Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dmm.remote.url=http://127.0.0.1:" + host.getPort() + "/SASModelManagerJavaClientAccess/remote",
                "-cp", System.getProperty("java.class.path"), Upload.class.getName(), editor).redirectErrorStream(true).start();
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = p.getInputStream().read(buf)) > 0;) b.write(buf, 0, n);
        String out = b.toString("UTF-8");
        assertTrue(p.waitFor(90, java.util.concurrent.TimeUnit.SECONDS) && out.contains("UPLOADED"), out);
        return out;
    }

    /** Opens the model (or life-cycle) template editor, names its new template (and the model's function), and clicks File, Upload. */
    public static class Upload {
        public static void main(String[] args) throws Exception {
            try {
                if (args[0].equals("LC")) {
                    LCTemplateEditor.main(new String[0]);
                    TemplateEditorsTest.await(w -> w instanceof LCTemplateFrame && TemplateApp.getInstance().getActiveTemplate() instanceof ILifecycleTemplate);
                    SwingUtilities.invokeAndWait(() -> {
                        TemplateApp.getInstance().getActiveTemplate().setName("UploadedLifecycle");
                        TemplateHub.onlineFileName = "UploadedLifecycle.xml";
                    });
                    upload();
                    System.out.println("UPLOADED");
                    return;
                }
                ModelTemplateEditor.main(new String[0]);
                TemplateEditorsTest.await(w -> TemplateEditorsTest.find(w, c -> c instanceof StatModelTemplateView) != null);
                SwingUtilities.invokeAndWait(() -> {
                    IStatModelTemplate template = (IStatModelTemplate) TemplateApp.getInstance().getActiveTemplate();
                    template.setName("UploadedModel");
                    template.setFunction("UploadFunction");
                    TemplateHub.onlineFileName = "UploadedModel.xml";
                });
                upload();
                System.out.println("UPLOADED");
            } finally {
                System.exit(0);
            }
        }

        /** Clicks Upload in the editor's File menu, once the shown template enables it. */
        static void upload() throws Exception {
            JMenu file = TemplateApp.getInstance().getAppFrame().getJMenuBar().getMenu(0);
            JMenuItem upload = null;
            for (int i = 0; i < file.getItemCount(); i++) {
                if (file.getItem(i) != null && TemplateText.MENUITEM_UPLOAD.equals(file.getItem(i).getText())) upload = file.getItem(i);
            }
            for (int i = 0; i < 100 && !upload.isEnabled(); i++) Thread.sleep(100);
            SwingUtilities.invokeAndWait(upload::doClick);
        }
    }
}
