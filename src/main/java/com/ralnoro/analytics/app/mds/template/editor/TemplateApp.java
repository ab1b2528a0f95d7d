/*
 * Runs the editor as a singleton that owns the main frame and the one open template. Slot 0 of
 * templates holds the active template, and slot 0 of originalTemplates holds a clone taken at the
 * last load, creation or save. templateHasChanged compares the two with equals, and saveChanges
 * uses that result to ask the user before a new template replaces the current one or the window
 * closes. Opening or creating a template sets slot 0, takes a snapshot and calls editTemplate,
 * which rebuilds the MainPanel on the event thread. Save methods return JOptionPane codes, and
 * callers stop when they get CANCEL_OPTION.
 */
package com.ralnoro.analytics.app.mds.template.editor;

import com.ralnoro.analytics.app.mds.template.editor.actions.ActionFactory;
import com.ralnoro.analytics.app.mds.template.editor.i18n.TemplateText;
import com.ralnoro.analytics.app.mds.template.editor.models.XMLReader;
import com.ralnoro.analytics.app.mds.template.editor.models.api.ITemplate;
import com.ralnoro.analytics.app.mds.template.editor.models.impl.Template;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.LifecycleTemplateFactory;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.ILifecycleTemplate;
import com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.StatModelTemplateFactory;
import com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.api.IStatModelTemplate;
import com.ralnoro.analytics.avp.AppLog;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.UI;
import com.ralnoro.analytics.avp.swing.tab.Tab;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import org.jdom.Document;

public class TemplateApp
{

    private LCTemplateFrame appFrame;

    /**
     * The constructor puts exactly one element here and every later call replaces index 0 only;
     * null there means no template has been created or opened.
     */
    private List templates = new ArrayList();

    /**
     * Index 0 holds the clone made by saveOriginalTemplate, which is the reference point for
     * detecting unsaved changes.
     */
    private List originalTemplates = new ArrayList();

    /**
     * handleWindowClosing resets this to null, so the next getInstance builds a new app with a new
     * frame.
     */
    private static TemplateApp instance = null;

    /**
     * Stays null until the first editTemplate runnable has run; saveAs, upload, saveMainPanel and
     * updateTemplateTab dereference it.
     */
    private MainPanel mainPanel;

    public static TemplateApp getInstance()
    {
        if (instance == null)
        {
            instance = new TemplateApp();
        }
        return instance;
    }

    /**
     * Prepares the singleton for display. It applies the system look and feel, registers the
     * frame, package and help path with App, and loads the action set. It also switches closing to
     * DO_NOTHING_ON_CLOSE, which sends onAppClose to the save prompt instead of exiting. The frame
     * is not shown here; callers call setVisible.
     */
    public static TemplateApp startApplication()
    {
        String lookFeelClassName = UIManager.getSystemLookAndFeelClassName();
        // The look and feel is set before getInstance can build the frame, so the frame's
        // components are created with it; an existing singleton keeps the components it already
        // has.
        UI.setLookAndFeel(lookFeelClassName);
        UIManager.getLookAndFeel().toString();
        TemplateApp app = TemplateApp.getInstance();
        LCTemplateFrame frame = app.getAppFrame();
        App.setAppFrame(frame);
        App.setAppPackage("com.ralnoro.analytics.app.mds.");
        App.setHelpPath(com.ralnoro.analytics.app.mds.RB.getString("app_help_path.txt"));
        AppLog.debug("RB Package = " + com.ralnoro.analytics.app.mds.RB.getInstance().getPackage());
        frame.initXMLActionSet();
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        // A JFrame that is not showing makes setLocationRelativeTo centre the window on the
        // screen.
        frame.setLocationRelativeTo(new JFrame());
        // This returns the static field, which getInstance has just filled, so it is the same
        // object as app.
        return instance;
    }

    private TemplateApp()
    {
        // Seeding both lists makes index 0 exist, so later set(0, ...) calls do not throw and
        // templateHasChanged sees no template.
        templates.add(null);
        originalTemplates.add(null);
        UIManager.getSystemLookAndFeelClassName();
        appFrame = new LCTemplateFrame();
        String appTitle = com.ralnoro.analytics.app.mds.RB.getString("AppTemplateEditorTitle.txt");
        appFrame.setTitle(appTitle);
    }

    public void setVisible(boolean visible)
    {
        appFrame.setVisible(visible);
    }

    public LCTemplateFrame getAppFrame()
    {
        return appFrame;
    }

    /**
     * Returns null until a template has been created or opened.
     */
    public ITemplate getActiveTemplate()
    {
        return (ITemplate)templates.get(0);
    }

    /**
     * Renames the selected tab to the template's file name on the event thread; the template must
     * have a file and a MainPanel must exist.
     */
    public void updateTemplateTab(final ITemplate template)
    {
        Runnable runnable = new Runnable() {

            public void run()
            {
                Tab tab = mainPanel.getTabForView();
                String newTabName = template.getFile().getName();
                tab.setTitle(newTabName);
            }
        };
        SwingUtilities.invokeLater(runnable);
    }

    /**
     * templates is updated at once on the calling thread, but the panel rebuild is queued, so code
     * that runs in between sees the new active template with the old MainPanel.
     */
    public void editTemplate(final ITemplate template)
    {
        templates.set(0, template);
        final JPanel panel = appFrame.getMainPanel();
        Runnable runnable = new Runnable() {

            public void run()
            {
                // The previous MainPanel and its tabs are dropped, so only one template is shown
                // at a time.
                panel.removeAll();
                // The new MainPanel registers itself with TemplateHub in its constructor, so the
                // hub's stopEditing and updateRoot target this view from now on.
                mainPanel = new MainPanel();
                mainPanel.addTemplate(template);
                panel.add(mainPanel);
                // validate lays out the child that was just added; removeAll and add do not do
                // that by themselves.
                panel.validate();
                // The save, save as and upload actions are enabled here, when a template is first
                // shown.
                ActionFactory.getSaveAction().setEnabled(true);
                ActionFactory.getSaveAsAction().setEnabled(true);
                ActionFactory.getUploadAction().setEnabled(true);
            }
        };
        SwingUtilities.invokeLater(runnable);
    }

    /**
     * Stores a clone rather than the template itself, so later edits to the active template make
     * it differ from the snapshot under equals. The debug line logs whether the clone equals its
     * source, which templateHasChanged needs to be true right after a snapshot.
     */
    protected void saveOriginalTemplate(ITemplate template)
    {
        ITemplate copyTemplate = (ITemplate)template.clone();
        AppLog.debug("SaveOriginalTemplate, ");
        AppLog.debug("Templates Are Equal = " + template.equals(copyTemplate));
        originalTemplates.set(0, copyTemplate);
    }

    /**
     * Builds a lifecycle template from the parsed document and its file, records it as unchanged
     * and shows it; this method does not call saveChanges.
     */
    protected void editLCTemplate(Document doc, File file)
    {
        ILifecycleTemplate template = LifecycleTemplateFactory.createLifecycleTemplate(doc, file);
        templates.set(0, template);
        saveOriginalTemplate(template);
        editTemplate(template);
    }

    protected void editStatModelTemplate(Document doc, File file)
    {
        IStatModelTemplate template = StatModelTemplateFactory.createStatModelTemplate(doc, file);
        templates.set(0, template);
        saveOriginalTemplate(template);
        editTemplate(template);
    }

    /**
     * Example: the user answers yes to the prompt, and the template has no file, so save opens
     * saveAs; cancelling that dialog returns CANCEL_OPTION and the current template stays.
     * Answering no discards the edits.
     */
    public void newLCTemplate()
    {
        if (saveChanges() == JOptionPane.CANCEL_OPTION)
            return;
        ILifecycleTemplate template = LifecycleTemplateFactory.createLifecycleTemplate();
        templates.set(0, template);
        saveOriginalTemplate(template);
        editTemplate(template);
    }

    public void newModelTemplate()
    {
        if (saveChanges() == JOptionPane.CANCEL_OPTION)
            return;
        IStatModelTemplate template = StatModelTemplateFactory.createStatModelTemplate();
        templates.set(0, template);
        saveOriginalTemplate(template);
        editTemplate(template);
    }

    /**
     * Parses the file and chooses the template kind from the type stored in the document, ignoring
     * case. A null document returns with nothing changed, and an unknown type is only logged.
     */
    public void openFile(File file)
    {
        Document doc = XMLReader.createDocumentFromFile(file);
        if (null == doc)
        {
            return;
        }
        String templateType = XMLReader.getTemplateType(doc);
        if (templateType.equalsIgnoreCase("LifecycleTemplate"))
        {
            editLCTemplate(doc, file);
        }
        else if (templateType.equalsIgnoreCase("ModelTemplate"))
        {
            editStatModelTemplate(doc, file);
        }
        else
        {
            AppLog.debug("Unknown Template Type.");
        }
    }

    /**
     * Writes the active template to its own file, or moves to saveAs when there is no template or
     * no file yet. A successful write refreshes the snapshot and returns YES_OPTION; otherwise the
     * result of saveAs is returned.
     */
    public int save()
    {
        if (getActiveTemplate() == null || getActiveTemplate().getFile() == null)
        {
            return saveAs();
        }
        else
        {
            getActiveTemplate().save();
            saveOriginalTemplate(getActiveTemplate());
            return JOptionPane.YES_OPTION;
        }
    }

    /**
     * Uploads the active template to the model manager's server under the file name; uploading it
     * again under the name of its last upload replaces that one.
     */
    public void upload(String fileName) throws Exception
    {
        // Ends any edit in progress so that the value being typed goes into the uploaded template.
        mainPanel.stopEditing();
        ((Template) getActiveTemplate()).upload(fileName, fileName.equals(TemplateHub.onlineFileName));
        // The name is stored only after upload returns; if upload throws, the earlier name is
        // kept.
        TemplateHub.onlineFileName = fileName;
    }

    /**
     * Asks for a file, adds .xml when needed, writes the template there and records it as
     * unchanged. Returns YES_OPTION on success, and CANCEL_OPTION on cancel, on a dialog error or
     * on a RuntimeException while saving.
     */
    public int saveAs()
    {
        // Ends the edit in progress before the dialog takes focus, so the typed value is part of
        // what gets saved.
        mainPanel.stopEditing();
        JFileChooser chooser = new JFileChooser();
        int result = chooser.showSaveDialog(appFrame);
        switch (result)
        {
        case JFileChooser.ERROR_OPTION:
            return JOptionPane.CANCEL_OPTION;

        case JFileChooser.APPROVE_OPTION:
            File file = chooser.getSelectedFile();
            // report.xml and Data.XML keep their names; report becomes report.xml, report.txt
            // becomes report.txt.xml, and report. has no extension, so it becomes report..xml.
            if (getExtension(file) == null || !getExtension(file).endsWith("xml"))
            {
                file = new File(file.getPath() + ".xml");
            }
            ITemplate template = getActiveTemplate();
            try
            {
                template.saveAs(file, true);
                saveOriginalTemplate(template);
                return JOptionPane.YES_OPTION;
            }
            catch (RuntimeException e)
            {
                e.printStackTrace();
                return JOptionPane.CANCEL_OPTION;
            }

        case JFileChooser.CANCEL_OPTION:
        default:
            return JOptionPane.CANCEL_OPTION;
        }
    }

    /**
     * Returns NO_OPTION when nothing has changed; otherwise returns the dialog's answer, with a
     * yes answer replaced by the result of save. Callers stop only on CANCEL_OPTION.
     */
    public int saveChanges()
    {
        int shouldChangesBeSavedResult = JOptionPane.NO_OPTION;
        if (templateHasChanged())
        {
            shouldChangesBeSavedResult = shouldChangesBeSaved();
            if (shouldChangesBeSavedResult == JOptionPane.YES_OPTION)
            {
                shouldChangesBeSavedResult = save();
            }
        }
        return shouldChangesBeSavedResult;
    }

    public int shouldChangesBeSaved()
    {
        // showConfirmDialog offers yes, no and cancel and returns YES_OPTION, NO_OPTION or
        // CANCEL_OPTION, or CLOSED_OPTION when the dialog is closed.
        int saveChanges = JOptionPane.showConfirmDialog(appFrame, TemplateText.SAVE_CHANGES_CONFIRM_MSG);
        return saveChanges;
    }

    /**
     * A null active template counts as unchanged; any inequality with the snapshot counts as a
     * change, so the result depends on how ITemplate.equals compares content.
     */
    public boolean templateHasChanged()
    {
        ITemplate currentTemplate = (ITemplate)templates.get(0);
        ITemplate originalTemplate = (ITemplate)originalTemplates.get(0);
        AppLog.debug("Has Template Changed comparing " + currentTemplate + " to " + originalTemplate);
        if (currentTemplate == null)
        {
            return false;
        }
        else
        {
            return !currentTemplate.equals(originalTemplate);
        }
    }

    public void onAppClose()
    {
        ActionFactory.clearActions();
        if (appFrame != null)
        {
            // 3 is the value of EXIT_ON_CLOSE. The frame starts with that setting, and
            // startApplication replaces it, so this branch exits at once only when
            // startApplication has not run.
            if (appFrame.getDefaultCloseOperation() == 3)
            {
                System.exit(0);
            }
            else
            {
                handleWindowClosing();
            }
        }
        else
        {
            AppLog.debug("Exit System");
            // Without a frame there is no template to save, so the JVM exits directly.
            System.exit(0);
        }
    }

    /**
     * If the user does not cancel, the frame is hidden rather than disposed, the singleton is
     * dropped and System.exit is not called.
     */
    public void handleWindowClosing()
    {
        AppLog.debug("handle window closing");
        int rc = saveChanges();
        if (rc != JOptionPane.CANCEL_OPTION)
        {
            ActionFactory.clearActions();
            appFrame.setVisible(false);
            // A later getInstance call builds a new TemplateApp and a new frame.
            instance = null;
        }
    }

    /**
     * Ends the edit in progress in the current view; a MainPanel must already exist.
     */
    public void saveMainPanel()
    {
        mainPanel.stopEditing();
    }

    /**
     * Returns the lower-cased text after the last dot, or null when there is no dot or the dot is
     * first or last. For example, Report.XML gives xml, while .xml and report. give null.
     */
    private String getExtension(File f)
    {
        String ext = null;
        String s = f.getName();
        int i = s.lastIndexOf('.');
        if (i > 0 && i < s.length() - 1)
        {
            ext = s.substring(i + 1).toLowerCase();
        }
        return ext;
    }

}
