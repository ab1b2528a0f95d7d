/*
 * Shows code text read-only, with line numbers, inside a dialog, with Save, Close and Help
 * buttons. getViewComponent creates a new CodeEditor on each call and applies the stored text and
 * size; setText updates the stored text and, once an editor exists, the editor as well. Save asks
 * for a file through JFileChooser, starting in the directory kept in user Preferences, adds ".sas"
 * when missing, asks before overwriting, and writes the editor's current text.
 * doDefaultButtonAction takes the same save path.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.codeviewer;

import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SimpleFilter;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;
import com.ralnoro.editor.CodeEditor;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

public class CodeEditorView extends AbstractView
{
    /**
     * Preferences key under this class's package node holding the directory of the last save.
     */
    private static final String FILE_DIR_KEY = "LAST_CODE_FILE_SAVE";
    private JDialog _container;
    /**
     * Kept so text given before the editor exists is applied when getViewComponent builds it.
     */
    private String _codeText;
    private CodeEditor _codeEditor;
    /**
     * Optional; when null getViewComponent sizes the editor through ScreenSettings instead.
     */
    private Dimension _editorDimension;
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.codeviewer.resources");


    public CodeEditorView(JDialog container)
    {
        _container = container;
    }

    public CodeEditorView(JDialog container, String sasCodeText)
    {
        _container = container;
        _codeText = sasCodeText;
    }

    void setEditorDimension(Dimension d)
    {
        _editorDimension = d;
    }

    /**
     * Scrolls back to the top so new text is shown from its first line.
     */
    public void setText(String sasCodeText)
    {
        _codeText = sasCodeText;
        if (_codeEditor != null)
        {
            _codeEditor.setText(_codeText);
            _codeEditor.getVerticalScrollBar().setValue(0);
        }
    }

    public Component getViewComponent()
    {
        // A new editor is built on each call and replaces the reference to any earlier one, which
        // setText and save then use.
        _codeEditor = new CodeEditor(_container);
        if (_codeText != null)
            _codeEditor.setText(_codeText);
        if (_editorDimension != null)
            _codeEditor.setPreferredSize(_editorDimension);
        else
            _codeEditor.setPreferredSize(ScreenSettings.getDimension(.35, .45));
        _codeEditor.SetReadOnly(true);
        //disable the prompt for unsaved data
        _codeEditor.enablePromptForUnsavedData(false);
        _codeEditor.setLineNumbers(true, true);

        // Focus is requested once the editor is added to a parent hierarchy, so keyboard input
        // goes to the code at once.
        _codeEditor.addAncestorListener(new AncestorListener()
        {
            public void ancestorAdded(AncestorEvent event)
            {
                //give the code editor the focus once it is shown
                _codeEditor.grabFocus();
            }

            public void ancestorMoved(AncestorEvent event)
            {
            }

            public void ancestorRemoved(AncestorEvent event)
            {
            }
        });

        JPanel topPanel = new JPanel(new BorderLayout(5, 5));
        topPanel.add(_codeEditor, BorderLayout.CENTER);
        String saveText = rb.getString("CodeEditorView.save.txt");
        JButton saveButton = new JButton(Util.getLabelWithoutMnemonic(saveText));
        saveButton.setMnemonic(Util.getDisplayedMnemonic(saveText));
        saveButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                doSaveButtonAction(ae);
            }
        });

        JButton closeButton = new JButton(rb.getString("CodeEditorView.close.txt"));
        closeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Expects the dialog to have at least one window listener; the first receives
                // windowClosing with a null event before disposal, so it must not read the event.
                Dialog parent = (Dialog) SwingUtilities.getWindowAncestor((Component) e.getSource());
                if (parent != null)
                {
                    parent.getWindowListeners()[0].windowClosing(null);
                    parent.dispose();
                }
            }
        });

        String item = rb.getString("CodeEditorView.help.txt");
        JButton helpButton = new JButton(Util.getLabelWithoutMnemonic(item));
        helpButton.setMnemonic(Util.getDisplayedMnemonic(item));

        SwingUtil.adjustButtonSizes(new JButton[]
                                    {saveButton, closeButton, helpButton});
        // Save sits at the left under the editor while the empty centre panel takes the remaining
        // width.
        JPanel saveBtnPanel = new JPanel(new BorderLayout());
        saveBtnPanel.add(new JPanel(), BorderLayout.CENTER);
        saveBtnPanel.add(saveButton, BorderLayout.WEST);
        topPanel.add(saveBtnPanel, BorderLayout.SOUTH);

        ButtonLayout buttonLayout = new ButtonLayout(3, 6, 0);
        JPanel closeHelpPanel = new JPanel(buttonLayout);
        closeHelpPanel.add(closeButton);
        closeHelpPanel.add(helpButton);

        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.Y_AXIS));
        bottomPanel.add(Box.createVerticalStrut(5));
        bottomPanel.add(new JSeparator());
        bottomPanel.add(Box.createVerticalStrut(5));
        bottomPanel.add(closeHelpPanel);

        JPanel mainPanel = new JPanel(new BorderLayout());

        mainPanel.add(topPanel, BorderLayout.CENTER);
        mainPanel.add(bottomPanel, BorderLayout.SOUTH);
        mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        //enable help if helpbroker is successfully initialized
        HelpBroker hb = ForecastStudioHelp.getHelpBroker();
        // With a broker, both the button and the help key on the main panel open the same topic;
        // without one the button is disabled.
        if (hb != null)
        {
            helpButton.setEnabled(true);
            hb.enableHelpOnButton(helpButton, "fsapp_sascodewin", null);
            hb.enableHelpKey(mainPanel, "fsapp_sascodewin", null);
        }
        else
        {
            helpButton.setEnabled(false);
        }

        return mainPanel;
    }

    protected void doCustomSetEditable()
    {

    }

    private void doSaveButtonAction(ActionEvent ae)
    {
        //obtain last dir so that it can be set as default directory in FileChooser
        Preferences prefs = Preferences.userNodeForPackage(this.getClass());
        // An empty default means no directory is stored yet, and the chooser opens in its own
        // default directory.
        String fileDir = prefs.get(FILE_DIR_KEY, "");
        JFileChooser fileChooser = null;
        if (!fileDir.equals(""))
            fileChooser = new JFileChooser(fileDir);
        else
            fileChooser = new JFileChooser();

        SimpleFilter sasFilter = new SimpleFilter("sas", rb.getString("CodeEditorView.sasCode.txt"));
        fileChooser.addChoosableFileFilter(sasFilter);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        int result = fileChooser.showSaveDialog(SwingUtil.
                                                getWindowAncestor(
                                                    (Component) ae.getSource()));
        // Cancel does nothing; any result other than approval also ends without saving.
        if (result == JFileChooser.CANCEL_OPTION)
        {

        }
        else if (result == JFileChooser.APPROVE_OPTION)
        {
            File newFile = fileChooser.getSelectedFile();
            String absolutePath = newFile.getAbsolutePath();
            // Example: an absolute path "/work/code/model" stores "/work/code". The directory is
            // stored before the overwrite prompt, so it is kept even if the user declines.
            String fileDirPath = absolutePath.substring(0,
                absolutePath.lastIndexOf(File.separator));
            //set the last file save path in user preference registry
            prefs.put(FILE_DIR_KEY, fileDirPath);

            // The check is case-sensitive: "model" becomes "model.sas" and "model.SAS" becomes
            // "model.SAS.sas".
            if (! (newFile.getName().endsWith(".sas")))
            {
                newFile = new File(newFile.getPath() + ".sas");
            }
            fileChooser.setSelectedFile(newFile);

            if (newFile.exists())
            {
                //custom button
                Object[] options =
                    {rb.getString("CodeEditorView.FileOverwrite.txt"),
                    rb.getString(
                        "CodeEditorView.FileSaveCancel.txt")};
                String message = rb.getString("CodeEditorView.exist.txt") + " " + newFile.getName();
                int response = GenericOptionPane.showOptionDialog(null,
                    message, rb.getString("CodeEditorView.confirm.txt"),
                    JOptionPane.DEFAULT_OPTION,
                    JOptionPane.WARNING_MESSAGE, null, options, null);
                // With custom options the dialog returns the chosen index, so 0 (YES_OPTION) is
                // the first option, Overwrite; cancelling or closing the prompt returns here.
                if (response != JOptionPane.YES_OPTION)
                    return;

            }
            try
            {
                // The finally block closes the writer even when write fails; IOExceptions are only
                // printed to the error stream and no message is shown.
                BufferedWriter out = new BufferedWriter(new FileWriter(
                    newFile.getPath()));
                try
                {
                    // Writes what the editor holds now, which is not necessarily _codeText.
                    out.write( _codeEditor.getText());
                }
                finally
                {
                    out.close();
                }
            }
            catch (IOException ie)
            {
                ie.printStackTrace();
            }

        }
    }

    /**
     * The default button action is the same as pressing Save.
     */
    public void doDefaultButtonAction(ActionEvent ae)
    {
        doSaveButtonAction(ae);
    }


}
