package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.input.BaseForm;
import com.ralnoro.analytics.avp.input.TitlePanel;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.editor.CodeEditor;
import com.ralnoro.editor.CodeEditorDefaults;
import com.ralnoro.modelmanager.client.ServiceClientFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.Log4JLogger;

public class EditModelForm extends BaseForm {
    private static final Log log = new Log4JLogger(EditModelForm.class.getName());

    private Model _model;

    private CodeEditor codeEditor;

    /**
     * Holds the most recently loaded score code. It stays empty until initData succeeds.
     */
    private String SASScoreCode = "";

    public EditModelForm(String titleText, Icon titleIcon) {
        super(titleText, titleIcon);
    }

    public void initGUI() {
        // Build custom panel
        JPanel codePanel = new JPanel();
        BorderLayout codeBorderLayout = new BorderLayout();
        codePanel.setLayout(codeBorderLayout);

        TitlePanel tp = UIFactory.createTitlePanel(codePanel, ServerObj.ICON_MODEL, RB.getString("dialog_edit_model_title.txt"));

        // This frame is only the owner passed to the CodeEditor constructor. This method never
        // makes it visible.
        JFrame frame = new JFrame();
        frame.setSize(new Dimension(200, 300));

        // Editor settings: line numbers and document coloring.
        CodeEditorDefaults defs = new CodeEditorDefaults((String) null);
        defs.setShowLineNumbers(true, false);
        defs.setDocumentColoring(true, false);

        // Instantiate a CodeEditor.
        codeEditor = new CodeEditor(frame, defs);

        // The editor stays blank until a model is set.
        codeEditor.setText("");

        // Get the default code editor popup.
        JPopupMenu popup = codeEditor.getPopupMenu();

        // Add the search menu item.
        popup.addSeparator();

        // Reuses the editor's own "find-dialog" action and only replaces its label.
        JMenuItem item = new JMenuItem(codeEditor.getAction("find-dialog"));
        item.setText(RB.getString("common_find.txt"));
        popup.add(item);

        // Build main panel
        codePanel.add(codeEditor, BorderLayout.CENTER);
        // codePanel sits inside the title panel, so only the title panel is added here.
        getPanel().add(tp.getPanel());
    }

    /**
     * Sets the analytic model for this form and initializes the displayed
     * data from it.
     * 
     * @param model -
     *            the analytic model for this form.
     */
    public void setAnalyticModel(Model model) {
        // A null model leaves the previous model and the editor contents unchanged.
        if (model == null) {
            log.debug("model was null");
            return;
        }

        _model = model;

        // initGUI must have run first, otherwise codeEditor is null and initData reports the
        // failure through its catch block.
        initData();
    }

    /**
     * Initializes the data for the form elements by loading the model's
     * score code into the editor.
     */
    public void initData() {
        try {           
            SASScoreCode = ServiceClientFactory.getMMContentService().getContentAsString(_model.getScoreCode().getId());

            codeEditor.setText(SASScoreCode);
        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
    }
}
