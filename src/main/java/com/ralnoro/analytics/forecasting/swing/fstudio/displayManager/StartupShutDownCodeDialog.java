/*
 * Modal dialog for viewing and editing a project's startup and shutdown code, with one code-editor
 * tab for each. It works in one of two modes. With a project holder, the code is read and written
 * through a StartupShutDownModel, and the state of an extra checkbox is passed along with the
 * shutdown code. With a setup wizard, the code is copied from the wizard at construction and set
 * back on it on OK. Each constructor stores the session holder before building the UI, because
 * initUI reads it to choose the notice banner and the editors' read-only state.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.displayManager;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.FSCheckBox;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.ProjectSetupWizard;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;
import com.ralnoro.editor.CodeEditor;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

public class StartupShutDownCodeDialog extends JDialog {

    private static final Logger   logger           = Logger.getLogger(StartupShutDownCodeDialog.class);
    private JPanel                panel;
    private JTabbedPane           tabbedPane;
    private CodeEditor            _startupCodeEditor;
    private CodeEditor            _shutDownCodeEditor;
    private FSCheckBox            applySASCodeCheckbox;
    private StartupShutDownModel  ssModel;
    private ProjectSetupWizard    setupWizard;
    private ForecastingSessionHolder     sessionHolder;
    private javax.swing.JButton   helpButton;
    private ClassLoader           classLoader;
    /**
     * Set only by initComponents and read only by the OK handler.
     */
    private boolean               codeReadFailed;
    
    private  static ResourceBundle rb = ResourceBundle
            .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.displayManager.resources");
  

    public StartupShutDownCodeDialog(Frame parent, ForecastingProjectHolder projectHolder, ForecastingSessionHolder sessionHolder) {
        super(parent);
        classLoader = getClass().getClassLoader();
        this.sessionHolder = sessionHolder;
        setModal(true);
        initComponents(projectHolder);
    }

    public StartupShutDownCodeDialog(Dialog parent, ForecastingProjectHolder projectHolder, ForecastingSessionHolder sessionHolder) {
        super(parent);
        classLoader = getClass().getClassLoader();
        this.sessionHolder = sessionHolder;
        setModal(true);
        initComponents(projectHolder);
    }

    /**
     * Wizard-mode constructor: setupWizard is assigned before initUI, so initUI sees a null
     * ssModel with a wizard set and builds no apply checkbox, and the OK handler writes back to
     * the wizard.
     */
    public StartupShutDownCodeDialog(Dialog parent, ProjectSetupWizard setupWizard, ForecastingSessionHolder sessionHolder) {
        super(parent);
        classLoader = getClass().getClassLoader();
        this.sessionHolder = sessionHolder;
        setModal(true);
        this.setupWizard = setupWizard;
        this.setTitle(rb.getString("StartupShutDownCodeDialog.title.txt")); // NOTRANS
        initUI();
        _startupCodeEditor.setText(setupWizard.getStartupCode());
        _shutDownCodeEditor.setText(setupWizard.getShutdownCode());
        setContentPane(panel);
    }

    /**
     * If the project code cannot be read, the error is only logged. The dialog still opens with
     * empty editors, and pressing OK then writes only the code of an editor that is not empty.
     */
    private void initComponents(ForecastingProjectHolder projectHolder) {
        this.setTitle(rb.getString("StartupShutDownCodeDialog.title.txt")); // NOTRANS
        // The model must exist before initUI runs, because initUI adds the apply checkbox only
        // when ssModel is set and setupWizard is not.
        this.ssModel = new StartupShutDownModel(projectHolder);
        initUI();
        try {
            _startupCodeEditor.setText(ssModel.getStartupSASCode());
            _shutDownCodeEditor.setText(ssModel.getShutDownSASCode());
        } catch (ForecastingProjectException e1) {
            logger.error("Exception caught", e1);
            codeReadFailed = true;
        }
        setContentPane(panel);
    }

    /**
     * Builds the whole content panel: header text on top, the two editor tabs in the middle, and
     * OK, Cancel and Help at the bottom. It also creates both editors, so callers may set their
     * text only after it returns.
     */
    private void initUI() {
        panel = new JPanel(new BorderLayout(6, 6));

        JPanel headerPanel = new JPanel(new BorderLayout(6, 6));

        // The notice with the info icon appears only when the session reports that project
        // autoexec code is disabled, and it sits above the two banner messages in the header.
        if (!sessionHolder.isProjectAutoexecCodeEnabled()) {
            
            // A wrapping text area that cannot be edited or focused, with the label font and the
            // control background, reads like a multi-line label; both banner messages below are
            // styled the same way.
            JTextArea autoExecuteEnableLabel = new JTextArea(rb.getString("StartupShutDownCodeDialog.isProjectAutoexecCodeEnabled.txt")); // NOTRANS
            autoExecuteEnableLabel.setLineWrap(true);
            autoExecuteEnableLabel.setWrapStyleWord(true);
            autoExecuteEnableLabel.setEditable(false);
            autoExecuteEnableLabel.setFocusable(false);
            autoExecuteEnableLabel.setFont(new JLabel().getFont());
            autoExecuteEnableLabel.setBackground(UIManager.getColor("control")); // NOTRANS
            Icon infoIcon = new ImageIcon(classLoader.getResource("images/datapreparation/MessageInform_16.gif")); // NOTRANS
            JLabel iconLabel = new JLabel();
            iconLabel.setIcon(infoIcon);
            Box iconBox = Box.createVerticalBox();
            iconBox.add(iconLabel);
            iconBox.add(Box.createVerticalGlue());
            JPanel autoExecPanel = new JPanel(new BorderLayout(3, 6));
            autoExecPanel.add(iconBox, "West"); // NOTRANS
            autoExecPanel.add(autoExecuteEnableLabel, "Center"); // NOTRANS
            autoExecPanel.add(new JSeparator(), "South"); // NOTRANS
            headerPanel.add(autoExecPanel, "North"); // NOTRANS
        }
        

        JTextArea heading_label = new JTextArea(rb.getString("StartupShutDownCodeDialog.banner.msg1.txt"));
        heading_label.setLineWrap(true);
        heading_label.setWrapStyleWord(true);
        heading_label.setEditable(false);
        heading_label.setFocusable(false);
        heading_label.setFont(new JLabel().getFont());
        heading_label.setBackground(UIManager.getColor("control")); // NOTRANS
        headerPanel.add(heading_label, "Center"); // NOTRANS



        JTextArea heading_label2 = new JTextArea(rb.getString("StartupShutDownCodeDialog.banner.msg2.txt"));
        heading_label2.setLineWrap(true);
        heading_label2.setWrapStyleWord(true);
        heading_label2.setEditable(false);
        heading_label2.setFocusable(false);
        heading_label2.setFont(new JLabel().getFont());
        heading_label2.setBackground(UIManager.getColor("control")); // NOTRANS
        headerPanel.add(heading_label2, "South"); // NOTRANS


        // If the session lookup throws, this stays false, so both editors become read-only and the
        // checkbox is disabled.
        boolean isCodeEditCapable = false;
        try {
            isCodeEditCapable = sessionHolder.getUserDescription().actions.get(UserAction.MODIFY_PROJECT_SCRIPTS);
        } catch (ForecastingSessionException e2) {
        }

        _startupCodeEditor = new CodeEditor((JDialog) null);
        _startupCodeEditor.setPreferredSize(ScreenSettings.getDimension(0.35, 0.45));
        // The MODIFY_PROJECT_SCRIPTS permission decides whether both editors are editable, and the
        // same flag enables the apply checkbox.
        _startupCodeEditor.SetReadOnly(!isCodeEditCapable);
       _startupCodeEditor.enablePromptForUnsavedData(true);
        _startupCodeEditor.setLineNumbers(false, false);

        // The checkbox exists only in project mode. In wizard mode applySASCodeCheckbox stays
        // null, and the OK handler's wizard branch never reads it.
        if ((this.ssModel != null) && (this.setupWizard == null)) {
            this.applySASCodeCheckbox = new FSCheckBox(rb.getString("StartupShutDownCodeDialog.applySASCode.txt")); 
            applySASCodeCheckbox.setEnabled(isCodeEditCapable);
        }
        tabbedPane = new JTabbedPane();
        tabbedPane.addTab(rb.getString("StartupShutDownCodeDialog.startupCode.txt"), _startupCodeEditor); // NOTRANS
        _shutDownCodeEditor = new CodeEditor((JDialog) null);
        _shutDownCodeEditor.setPreferredSize(ScreenSettings.getDimension(0.35, 0.45));
        _shutDownCodeEditor.SetReadOnly(!isCodeEditCapable);
        _shutDownCodeEditor.enablePromptForUnsavedData(true);
        _shutDownCodeEditor.setLineNumbers(false, false);
        tabbedPane.addTab(rb.getString("StartupShutDownCodeDialog.shutDownCode.txt"), _shutDownCodeEditor);
        
        // In project mode the checkbox sits above the tabs; otherwise the tabs fill the centre
        // directly.
        if ((this.ssModel != null) && (this.setupWizard == null)) {
            
            JPanel tabPanel = new JPanel(new BorderLayout(6, 6));
            tabPanel.add(tabbedPane, "Center"); // NOTRANS
            Box checkBox = Box.createHorizontalBox();
            checkBox.add(this.applySASCodeCheckbox);
            checkBox.add(Box.createHorizontalGlue());
            tabPanel.add(checkBox, "North"); // NOTRANS
            panel.add(tabPanel, "Center"); // NOTRANS
            
            
        }
        else{
            panel.add(tabbedPane, "Center"); // NOTRANS
        }
        
        panel.add(headerPanel, "North"); // NOTRANS


        JButton okButton = new JButton(rb.getString("StartupShutDownCodeDialog.ok.txt")); // NOTRANS
        okButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Both texts are trimmed, so an editor holding only whitespace is saved as an
                // empty string. After a failed read, such an editor counts as empty and is not
                // written.
                String startupCode = _startupCodeEditor.getText().trim();
                String shutdownCode = _shutDownCodeEditor.getText().trim();
                // Wizard path: the code is only stored on the wizard, and nothing is sent to the
                // project here.
                if ((StartupShutDownCodeDialog.this.ssModel == null) && (StartupShutDownCodeDialog.this.setupWizard != null)) {
                    setupWizard.setStartupCode(startupCode);
                    setupWizard.setShutdownCode(shutdownCode);
                } else {
                    try {
                        // Example after a failed read: startup text "   " trims to "" and is
                        // skipped, while shutdown text "x" is written with the checkbox state.
                        // After a good read, both are written even if empty, unless the startup
                        // write throws.
                        if (!codeReadFailed || startupCode.length() > 0)
                            ssModel.setSartupSASCode(startupCode);
                        if (!codeReadFailed || shutdownCode.length() > 0)
                            ssModel.setShutDownSASCode(shutdownCode, applySASCodeCheckbox.isSelected());
                    } catch (ForecastingProjectException e1) {
                        logger.error("Exception caught", e1);
                        // On a save error the message is shown and the handler returns before
                        // disposing. The dialog stays open with the user's text, so OK can be
                        // pressed again.
                        JOptionPane.showMessageDialog(panel, e1.toString(), getTitle(), JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                }
                // Closes the window that holds the content panel. Cancel does the same, so its
                // editor text is discarded.
                Window w = SwingUtil.getWindowAncestor(panel);
                if (w != null) w.dispose();
            }
        });

        JButton cancelButton = new JButton(rb.getString("StartupShutDownCodeDialog.cancel.txt")); // NOTRANS
        cancelButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                Window w = SwingUtil.getWindowAncestor(panel);
                if (w != null) w.dispose();
            }
        });

        helpButton = new JButton();
        String item = rb.getString("StartupShutDownCodeDialog.help.txt");
        helpButton.setText(Util.getLabelWithoutMnemonic(item));
        helpButton.setMnemonic(Util.getDisplayedMnemonic(item));
        
        HelpBroker hb = ForecastStudioHelp.getHelpBroker();
        
        // With no help broker, the Help button stays visible but disabled. Otherwise the button
        // and the help key on the panel both open the same help topic.
        if (hb != null ) {
            helpButton.setEnabled(true);
            
            hb.enableHelpOnButton(helpButton, "fsapp_codeeditor", null); // NOTRANS
    
            hb.enableHelpKey(panel, "fsapp_codeeditor", null);   // NOTRANS
        }
        else {
            helpButton.setEnabled(false);
        }
        
        // The separator and the button row are stacked in a grid-bag panel with 9 pixels below the
        // separator, and the whole content gets a 9-pixel empty border.
        JPanel buttonPanel = new JPanel(new ButtonLayout(3, 0, 6, 0));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        buttonPanel.add(helpButton);
        JPanel bottomPanel = new JPanel();
        GridBag.addTo(bottomPanel, new JSeparator(), 0, 0, 1, 1, 1.0, 0.0, new Insets(0, 0, 9, 0));
        GridBag.addTo(bottomPanel, buttonPanel, 0, 1, 1, 1, 1.0, 0.0);
        panel.add(bottomPanel, "South"); // NOTRANS
        int margin = 9;
        panel.setBorder(BorderFactory.createEmptyBorder(margin, margin, margin, margin));
    }
}
