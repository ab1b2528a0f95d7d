/*
 * Collects where to save generated batch code and whether to run it and produce a report. A browse
 * button opens a save chooser limited to sas files and writes the chosen path into the text field.
 * On save, doDataExchange validates and completes that path and stores the results in an options
 * map, which callers read back through getOptions. The widgets are created in layoutWidgets, so
 * the handlers depend on it having run, and term removes the browse listener.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.apps.session.visuals.io.SimpleFileFilter;
import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * A dialog for specifying filepath to save as Batch code.
 */
public class ExportBatchCodeDialog extends EMDialog implements ActionListener {

    /**
     * Runs the dialog on its own and prints the options map it collected.
     */
    public static void main(String[] args) {
        ExportBatchCodeDialog dlg = new ExportBatchCodeDialog();
        EMDialog.showDialog(dlg);
        Map options = dlg.getOptions();
        System.out.println(options);

    }

    private JButton _browse;
    private JTextField _filename;
    private JCheckBox _report;
    private JCheckBox _run;

    /**
     * Filled only by doDataExchange when saving: the Run and Report keys hold Booleans and File
     * holds the absolute path; the map stays empty if the dialog never saves.
     */
    private Map _options = new HashMap();

    public ExportBatchCodeDialog() {
        super();
        setSize(500, 200);
        setTitle(RB.getString("titles.batchexport.txt")); //$NON-NLS-1$
    }

    /**
     * Handle browse button for specifying saving location for batch code.
     */
    public void actionPerformed(ActionEvent ae) {
        // Serves only the browse button, the single component this listener is registered on in
        // layoutWidgets.
        String sas[] = { "sas" };

        JFileChooser fd = new JFileChooser();
        fd.setMultiSelectionEnabled(false);
        fd.setFileSelectionMode(JFileChooser.FILES_ONLY);

        SimpleFileFilter sasFilter = new SimpleFileFilter(sas, RB.getString("labels.filters.sas.txt")); //$NON-NLS-1$
        fd.addChoosableFileFilter(sasFilter);
        // Disabling the accept-all filter leaves the sas filter as the only choice in the chooser.
        fd.setAcceptAllFileFilterUsed(false);

        if (Main.lastFileIOPath != null) {
            fd.setCurrentDirectory(new File(Main.lastFileIOPath));
        }

        int rc = fd.showSaveDialog(this);
        if (rc != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = fd.getSelectedFile();
        if (file == null) {
            return;
        }

        // save off the last path
        Main.lastFileIOPath = file.getAbsolutePath();

        // A name that does not end in sas gets .sas appended; for example, /home/u/score becomes
        // /home/u/score.sas.
        if (!file.getName().toLowerCase().endsWith("sas")) {
            file = new File(file.getAbsolutePath() + ".sas");
        }
        _filename.setText(file.getAbsolutePath());

    }

    /**
     * Does work only when saving to the model; loading does nothing and returns true. Every save
     * path that returns false does so before any option is stored.
     */
    protected boolean doDataExchange(boolean saveToModel) {
        if (saveToModel) {

            String filename = this._filename.getText();

            if (filename == null || filename.trim().equals("")) {
                JOptionPane.showMessageDialog(this, RB.getString("messages.common.savelocationrequired.txt"), //$NON-NLS-1$
                        RB.getString("titles.messageDialog.requiredFieldMissing.txt"), //$NON-NLS-1$
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }

            // The check ignores case, so Job.SAS is kept as it is while job becomes job.sas.
            if (!filename.toLowerCase().endsWith(".sas")) {
                filename = filename + ".sas";
            }

            File file = new File(filename);

            // A relative name is resolved against the folder of lastFileIOPath (its parent when
            // that path is not a directory), or else against user.home. Example: lastFileIOPath
            // /home/u/jobs/a.sas with the name run.sas gives /home/u/jobs/run.sas, because toURI's
            // path ends in a slash for an existing directory.
            if (!file.isAbsolute()) {
                // make it relative to the last used file location
                String defaultLoc = null;
                if (Main.lastFileIOPath != null) {
                    File f = new File(Main.lastFileIOPath);
                    if (!f.isDirectory()) {
                        defaultLoc = f.getParent();
                    } else {
                        defaultLoc = f.getAbsolutePath();
                    }
                }

                if (defaultLoc == null) {
                    defaultLoc = System.getProperty("user.home");
                }
                file = new File(new File(defaultLoc).toURI().getPath() + file.getPath());
            }

            // Declining the overwrite prompt returns false and leaves the options map untouched.
            if (file.exists()) {
                if (JOptionPane
                        .showConfirmDialog(
                                this,
                                MessageFormat.format(RB.getString("messages.diagram.saveOverwrite.fmt.txt"), //$NON-NLS-1$
                                        new Object[] { file.getName() }), RB.getString("titles.messageDialog.confirm.txt"), //$NON-NLS-1$
                                JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                    return false;
                }
            }

            if (_run.isSelected()) {
                _options.put("Run", Boolean.TRUE);
            } else {
                _options.put("Run", Boolean.FALSE);
            }

            if (_report.isSelected()) {
                _options.put("Report", Boolean.TRUE);
            } else {
                _options.put("Report", Boolean.FALSE);
            }
            // store as absolute
            _options.put("File", file.getAbsolutePath());
        }
        return true;
    }

    /**
     * Only OK and Cancel appear, in that order.
     */
    protected List getButtons() {
        ArrayList list = new ArrayList();
        list.add(btnOk);
        list.add(btnCancel);
        return list;
    }

    public Map getOptions() {
        return _options;
    }

    /**
     * Calls super first and then rebuilds mainPanel: the Run and Report checkboxes (Run
     * preselected) go north, and the save-location row goes in the center.
     */
    protected void layoutWidgets() {
        super.layoutWidgets();

        mainPanel.setLayout(new BorderLayout());

        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());

        Border titled = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                RB.getString("labels.batchexport.actions.txt"));
        panel.setBorder(titled);

        _run = new JCheckBox(RB.getString("labels.batchexport.run.txt"));
        _report = new JCheckBox(RB.getString("labels.batchexport.report.txt"));

        _run.setSelected(true);

        LayoutHelper.add(_run, panel, 0, 0, GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE);
        LayoutHelper.add(_report, panel, 1, 0, GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE);

        mainPanel.add(panel, BorderLayout.NORTH);

        panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        JLabel label = new JLabel();
        label.setText(RB.getString("labels.common.saveloc.txt"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.ipadx = 3;
        gridBagConstraints.weightx = 0.1;
        panel.add(label, gridBagConstraints);

        _filename = new JTextField();

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 3;
        // The text field has weight 1.0 against 0.1 for the label and button, so it takes most of
        // any extra width.
        gridBagConstraints.weightx = 1.0;
        panel.add(_filename, gridBagConstraints);

        _browse = new JButton();
        VisualUtilities.setup(_browse, RB.getString("buttons.exportbatchcode.browse.txt"));
        _browse.addActionListener(this);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.ipadx = 3;
        gridBagConstraints.weightx = 0.1;
        panel.add(_browse, gridBagConstraints);

        mainPanel.add(panel, BorderLayout.CENTER);

    }

    /**
     * Removes the listener that layoutWidgets added, so this method expects layoutWidgets to have
     * created _browse.
     */
    public void term() {
        super.term();
        // unhook callbacks
        _browse.removeActionListener(this);
    }

}
