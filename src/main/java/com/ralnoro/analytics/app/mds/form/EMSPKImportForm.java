package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.avp.input.BaseForm;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

/**
 * This <code>JPanel</code> allows for you to import an SPK file from the
 * local disk.
 * 
 */
public class EMSPKImportForm extends BaseForm {

    /**
     * Sits in the panel's centre; getSelectedSPK and getName both read their file from its current
     * selection.
     */
    private JFileChooser fileChooser;

    /** The label to put the panel for the name field */
    private JLabel nameLabel;

    /** The field in which to specify the name of the model to import */
    private JTextField nameTextField;

    /** The panel on which the name text field sits. */
    private JPanel namePanel;

    /**
     * Constructs an <code>EMSPKImportForm</code> object.
     */
    public EMSPKImportForm() {
        super();

        setLayout(new BorderLayout());

        // add the label and text field for the model name.
        namePanel = new JPanel();
        // Leaves a 5-pixel gap between the label and the text field.
        namePanel.setLayout(new BorderLayout(5, 5));
        nameLabel = new JLabel(RB.getString("EMSPKImportForm.ModelName.txt"));
        nameTextField = new JTextField();
        namePanel.add(nameLabel, BorderLayout.WEST);
        namePanel.add(nameTextField, BorderLayout.CENTER);
        add(namePanel, BorderLayout.NORTH);

        // add the file selection chooser panel
        fileChooser = new JFileChooser();

        // add our special file filter for SPK files
        SPKFileFilter fileFilter = new SPKFileFilter();
        // With this filter the chooser lists directories, so the user can navigate, and only files
        // whose extension is "spk" in any case.
        fileChooser.setFileFilter(fileFilter);

        // remove the unneeded standard ok/cancel buttons from the chooser
        fileChooser.setControlButtonsAreShown(false);

        // Fills the space below the name row.
        add(fileChooser, BorderLayout.CENTER);
    }

    public void initGUI() {

    }

    /**
     * Returns the SPK file to import.
     * 
     * @return the <code>File</code> selected from the directory.
     */
    public final File getSelectedSPK() {
        return fileChooser.getSelectedFile();
    }

    /**
     * Returns the text in the text field for the name of the model if it
     * satisfies all of the following conditions:
     * <ul>
     * <li>cannot equal null
     * <li>cannot be the empty string
     * </ul>
     * Otherwise the name is taken from the selected file without its
     * <code>.spk</code> extension.
     * 
     * @return the name of the model, or <code>null</code> if none could be
     *         determined.
     */
    public final String getName() {
        // A non-empty typed name takes precedence over any name derived from the selected file.
        if ((nameTextField.getText() != null) & !nameTextField.getText().equalsIgnoreCase("")) {
            return nameTextField.getText();
        } else {
            // take the name from the selected file
            String fileName = fileChooser.getName(fileChooser.getSelectedFile());
            if (fileName == null) {
                return null;
            }
            // Case-insensitive and finds the first ".spk": "model.spk" gives index 5, and 5 < 8, so
            // the result is "model". For "x.SPK" the index is 1, so the result is "x".
            int index = fileName.toLowerCase().indexOf(".spk");
            if ((index > 0) & (index < fileName.length() - 1)) {
                return fileName.substring(0, index);
            }
        }
        // Reached when ".spk" is absent or starts the name, at index 0.
        return null;
    }

    /**
     * Specialized file filter that only shows *.spk files.
     */
    private class SPKFileFilter extends FileFilter {

        public static final String SPK = "spk";

        public boolean accept(File f) {

            // Directories are always accepted so the user can browse into them.
            if (f.isDirectory()) {
                return true;
            }

            String extension = getExtension(f);
            if (extension == null) {
                return false;
            }

            // getExtension lowercases, so "Model.SPK" is accepted.
            if (extension.equals(SPKFileFilter.SPK)) {
                return true;
            } else {
                return false;
            }
        }

        // The description of this filter
        public String getDescription() {
            return RB.getString("EMSPKImportForm.EMSPKFiles.txt");
        }

        /*
         * Get the extension of a file.
         */
        public String getExtension(File f) {
            String ext = null;
            String s = f.getName();
            // Only the last dot counts: "a.b.SPK" yields "spk". A leading dot (".spk") or a
            // trailing dot ("name.") yields null.
            int i = s.lastIndexOf('.');

            if ((i > 0) & (i < s.length() - 1)) {
                ext = s.substring(i + 1).toLowerCase();
            }
            return ext;
        }
    }
}
