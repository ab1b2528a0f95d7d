/*
 * Lays out two mutually exclusive radio buttons, a path field and a browse button in one row, with
 * a small label under the field that shows the folder of the file the path resolves to through
 * SimContext.findRealFile. Selecting the default radio disables the field and the button.
 * Selecting the custom radio re-enables the button, and also the field when manual edits are
 * allowed. Listeners on the ChangeNotifier get SELECTION_BASED_CHANGE after a radio click or an
 * approved browse, and KESTROKE_CHANGE for document edits while manual edits are on. setFilePath
 * pauses the notifier while it writes the text.
 */
package com.ralnoro.analytics.simulation.visual;

import com.ralnoro.analytics.simulation.SimContext;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 *  A specialized dual-radio button plus file path field with a file picker
 *  button. Typically used when one option (radio) is to use the hard-coded path and the second
 *  radio button is to use a custom path.
 */

public class FileChooserPanel extends JPanel implements ChangeEventGenerator {

    public static final String DEFAULT_RADIO_LABEL;
    public static final String CUSTOM_RADIO_LABEL;
    public static final String FOUND_FILE_LABEL;

    static {
        ResourceBundle bundle = ResourceBundle.getBundle(FileChooserPanel.class.getPackage().getName() + ".ComponentsBundle");
        DEFAULT_RADIO_LABEL = bundle.getString("FileChooserPanel.Default.radio.label");
        CUSTOM_RADIO_LABEL = bundle.getString("FileChooserPanel.Custom.radio.label");
        FOUND_FILE_LABEL = bundle.getString("FileChooserPanel.Found.file.label");
    }

    private final JRadioButton defaultRadioButton;
    private final JRadioButton customRadioButton;
    private final JTextField filePathField;
    private final JLabel foundFileLabel;
    /**
     * Controls both whether the field is enabled and whether a document listener is attached;
     * setAllowManualEdits keeps the two in step.
     */
    private boolean allowManualEdits;
    private boolean showFoundFileLabel;
    private final IconButton fileBrowseButton;
    /**
     * Passed to setFileSelectionMode each time the browse button opens a chooser, so setShowWhat
     * takes effect on the next click.
     */
    private int showWhat;
    private int dialogType;
    /**
     * Holds the one attached document listener, so setAllowManualEdits can remove it before adding
     * another and avoid duplicate events.
     */
    private DocumentListener fieldListener;
    private ChangeNotifier notifier;

    @Override
    public void addChangeListener(ChangeListener listener) {
        notifier.addChangeListener(listener);
    }

    @Override
    public void removeChangeListener(ChangeListener listener) {
        notifier.removeChangeListener(listener);
    }

    /**
     * The radios are hidden, the custom option is selected and manual edits are allowed.
     */
    public FileChooserPanel() {
        this(false, true, true);
    }

    public FileChooserPanel(boolean allowManualEdits) {
        this(false, true, allowManualEdits);
    }

    /**
     * The path is set only after full construction, so the notifier exists and the found-file
     * label is refreshed.
     */
    public FileChooserPanel(String initialPath) {
        this(false, true, true);
        setFilePath(initialPath);
    }

    public FileChooserPanel(boolean showRadios, boolean defaultToCustom, boolean allowManualEdits) {
        this.defaultRadioButton = new JRadioButton(DEFAULT_RADIO_LABEL);
        this.customRadioButton = new JRadioButton(CUSTOM_RADIO_LABEL);
        this.filePathField = new JTextField();
        this.foundFileLabel = new JLabel(FOUND_FILE_LABEL);
        this.allowManualEdits = false;
        this.showFoundFileLabel = true;
        // JFileChooser file selection mode
        this.showWhat = 2;
        // 1 shows a save dialog, anything else an open dialog
        this.dialogType = 1;
        this.fieldListener = null;
        this.notifier = new ChangeNotifier();
        fileBrowseButton = new IconButton(UIManager.getIcon("FileView.directoryIcon"));
        // Must run after filePathField, fieldListener and notifier are assigned, because it reads
        // fieldListener and enables the field.
        setAllowManualEdits(allowManualEdits);
        setLayout(new GridBagLayout());
        ButtonGroup group = new ButtonGroup();
        group.add(defaultRadioButton);
        group.add(customRadioButton);
        if (defaultToCustom) {
            customRadioButton.setSelected(true);
        } else {
            defaultRadioButton.setSelected(true);
        }
        // Runs after a radio is selected and overrides the field state that setAllowManualEdits
        // left; a preselected default disables both controls.
        updateFilePathComponents();
        // The row is default radio, custom radio, path field (which takes all extra width) and
        // browse button in columns 0 to 3. The found label sits under the field. One constraints
        // object is reused, so settings such as the WEST anchor carry over unless reset.
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.WEST;
        add(defaultRadioButton, constraints);
        constraints.gridx = 1;
        constraints.insets = new Insets(0, 5, 0, 0);
        add(customRadioButton, constraints);
        constraints.gridx = 2;
        constraints.weightx = 1.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(0, 0, 0, 0);
        add(filePathField, constraints);
        constraints.gridx = 3;
        constraints.fill = GridBagConstraints.NONE;
        constraints.weightx = 0;
        constraints.insets = new Insets(0, 0, 0, 2);
        add(fileBrowseButton, constraints);
        foundFileLabel.setFont(foundFileLabel.getFont().deriveFont(8f));
        constraints.gridx = 2;
        constraints.gridy = 1;
        constraints.insets = new Insets(0, 0, 0, 0);
        add(foundFileLabel, constraints);
        // Hidden radios still hold their selection, so defaultToCustom still decides whether the
        // field and button are active.
        if (!showRadios) {
            defaultRadioButton.setVisible(false);
            customRadioButton.setVisible(false);
        }
        fileBrowseButton.addActionListener( e -> {
            // The chooser opens at the resolved file if one is found, otherwise at its own default
            // location.
            File toOpen = SimContext.findRealFile(new File(filePathField.getText()));
            JFileChooser fileChooser = (toOpen != null) ? new SimFileChooser(toOpen) : new SimFileChooser();
            fileChooser.setFileSelectionMode(showWhat);
            int result = (dialogType == 1) ? fileChooser.showSaveDialog(fileBrowseButton) : fileChooser.showOpenDialog(fileBrowseButton);
            // Any result other than 0, JFileChooser's approve value, leaves the path alone and
            // fires nothing.
            if (result != 0) {
                return;
            }
            File selectedFile = fileChooser.getSelectedFile();
            // setFilePath writes the text with the notifier paused; the single selection event
            // below is sent after it resumes.
            setFilePath(selectedFile.getAbsolutePath());
            notifier.notifyListeners(new SimChangeEvent(this, SimChangeEvent.EventType.SELECTION_BASED_CHANGE));
        });
        defaultRadioButton.addActionListener( e -> {
            updateFilePathComponents();
            notifier.notifyListeners(new SimChangeEvent(this, SimChangeEvent.EventType.SELECTION_BASED_CHANGE));
        });
        customRadioButton.addActionListener( e -> {
            updateFilePathComponents();
            notifier.notifyListeners(new SimChangeEvent(this, SimChangeEvent.EventType.SELECTION_BASED_CHANGE));
        });
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The field is editable only when the panel is enabled, manual edits are allowed and the
        // default option is not selected.
        filePathField.setEnabled(enabled && allowManualEdits && !defaultRadioButton.isSelected());
        // The browse button ignores allowManualEdits, so a path that cannot be typed can still be
        // picked through the chooser.
        fileBrowseButton.setEnabled(enabled && !defaultRadioButton.isSelected());
    }

    public void setFileBrowseButtonToolTip(String toolTip) {
        fileBrowseButton.setToolTipText(toolTip);
        // Mirroring the tooltip as the accessible name gives the icon-only button a spoken label.
        fileBrowseButton.getAccessibleContext().setAccessibleName(toolTip);
    }

    public final void setFilePath(String path) {
        notifier.setPaused(true);
        filePathField.setText(path);
        // The label is refreshed here directly because, when manual edits are off, no document
        // listener exists to do it.
        checkForExistingFile();
        notifier.setPaused(false);
    }

    public String getFilePath() {
        return filePathField.getText();
    }

    public void setShowWhat(int showWhat) {
        this.showWhat = showWhat;
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public void setAllowManualEdits(boolean allow) {
        allowManualEdits = allow;
        // Uses only the panel's enabled state and the flag, without checking the radios.
        filePathField.setEnabled(super.isEnabled() && allowManualEdits);
        // The old listener is removed first so repeated calls never stack listeners. Turning edits
        // off leaves none attached.
        if (fieldListener != null) {
            filePathField.getDocument().removeDocumentListener(fieldListener);
        }
        if (allowManualEdits) {
            // Each insert, remove or attribute change refreshes the label and fires
            // KESTROKE_CHANGE. JTextField.setText fires a remove and then an insert, so an
            // unpaused set can yield two events.
            fieldListener = new DocumentListener() {

                @Override
                public void insertUpdate(DocumentEvent e) {
                    notifyAllChangeListeners();
                }

                @Override
                public void removeUpdate(DocumentEvent e) {
                    notifyAllChangeListeners();
                }

                @Override
                public void changedUpdate(DocumentEvent e) {
                    notifyAllChangeListeners();
                }

                private void notifyAllChangeListeners() {
                    checkForExistingFile();
                    notifier.notifyListeners(new SimChangeEvent(FileChooserPanel.this, SimChangeEvent.EventType.KESTROKE_CHANGE));
                }
            };
            filePathField.getDocument().addDocumentListener(fieldListener);
        }
    }

    public void setDefaultPath(boolean isDefault) {
        if (isDefault) {
            defaultRadioButton.setSelected(true);
        } else {
            customRadioButton.setSelected(true);
        }
        defaultRadioButton.setSelected(isDefault);
        if (isDefault) {
            // With manual edits on, this clearing passes through the document listener and fires
            // KESTROKE_CHANGE. No SELECTION_BASED_CHANGE is sent here, unlike a radio click.
            filePathField.setText("");
        }
        updateFilePathComponents();
    }

    public boolean isDefaultPath() {
        return defaultRadioButton.isSelected();
    }

    /**
     * Puts the label one column left of the panel in the same row, so constraints.gridx should be
     * at least 1. The label copies the panel's insets but adds 5 to the top under Nimbus or 3
     * otherwise: a top of 2 becomes 7 under Nimbus.
     */
    public void addToContainer(Container container, JLabel label, GridBagConstraints constraints) {
        GridBagConstraints labelConstraints = new GridBagConstraints();
        labelConstraints.gridx = constraints.gridx - 1;
        labelConstraints.gridy = constraints.gridy;
        labelConstraints.anchor = GridBagConstraints.NORTHWEST;
        boolean isNimbus = "Nimbus".equals(GUIPreferences.getCurrentLookAndFeel());
        labelConstraints.insets = new Insets(constraints.insets.top + (isNimbus ? 5 : 3), constraints.insets.left, constraints.insets.bottom, constraints.insets.right);
        container.add(label, labelConstraints);
        container.add(this, constraints);
    }

    public boolean isShowFoundFileLabel() {
        return showFoundFileLabel;
    }

    public void setShowFoundFileLabel(boolean show) {
        showFoundFileLabel = show;
        // checkForExistingFile reapplies this flag on every refresh, so the choice persists across
        // path changes.
        foundFileLabel.setVisible(show);
    }

    private void updateFilePathComponents() {
        if (defaultRadioButton.isSelected()) {
            filePathField.setEnabled(false);
            fileBrowseButton.setEnabled(false);
        } else {
            // Custom always re-enables the browse button but enables the field only when manual
            // edits are allowed.
            filePathField.setEnabled(allowManualEdits);
            fileBrowseButton.setEnabled(true);
        }
    }

    private void checkForExistingFile() {
        File file = SimContext.findRealFile(filePathField.getText());
        // A resolved file appends its parent folder to the label prefix, so a path resolving to
        // dir/a.csv shows the prefix followed by dir. An unresolved path shows the prefix alone.
        String labelContents = (file != null) ? FOUND_FILE_LABEL + " " + file.getParent() : FOUND_FILE_LABEL;
        foundFileLabel.setText(labelContents);
        foundFileLabel.setToolTipText(labelContents);
        foundFileLabel.setVisible(showFoundFileLabel);
    }
}
