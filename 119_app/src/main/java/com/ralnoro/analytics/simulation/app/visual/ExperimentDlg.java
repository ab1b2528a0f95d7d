/*
 * Edits an Experiment's design-matrix defaults: start time, end time, replicate count, autosave,
 * overwrite, remote submission and output file. installMainPanel builds the controls, and
 * registerListeners attaches listeners that mark the dialog modified and set per-setting flags.
 * init copies the current design-matrix values into the controls, and okPressed validates the
 * inputs and writes them back. The autosave, remote-submission, overwrite and file settings are
 * written only when their flag shows the user touched them, while the three numeric defaults are
 * written on every successful OK.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.visual.FileChooserPanel;
import com.ralnoro.analytics.simulation.visual.FormattedInputVerifier;
import com.ralnoro.analytics.simulation.visual.GUIUtilities;
import com.ralnoro.analytics.simulation.visual.IntegerTextField;
import com.ralnoro.analytics.simulation.visual.SimDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.InputVerifier;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The dialog that is displayed when specifying the global Experiment parameters. This includes the start time, end time, replicate count.
 */
public class ExperimentDlg extends SimDialog
{
    /**
     * Target of the edits; set by init and read by okPressed, so init must run before OK is
     * pressed.
     */
    private Experiment _experiment;
    private JFormattedTextField _editStartTime;
    private JFormattedTextField _editEndTime;
    private IntegerTextField _editReplicates;
    private JCheckBox _autosaveCBox;
    private JCheckBox _overwriteCBox;
    /**
     * Each *Modified flag is set by its control's listener and cleared by okPressed right after
     * the matching setting is written; okPressed writes that setting only while its flag is set.
     */
    private boolean _autosaveModified = false;
    private boolean _overwriteModified = false;
    private FileChooserPanel _fileLocationPanel;
    private boolean _fileModified = false;
    private boolean submitToRemoteModified = false;
    private JCheckBox _submitToRemoteServerBox;

    public ExperimentDlg(Frame owner, String title, boolean modal)
    {
        super(owner, title, modal);
        // registerListeners dereferences every control field, so those controls must already exist
        // when the constructor reaches this call.
        registerListeners();
    }

    protected void installMainPanel(JPanel mainPanel)
    {
        mainPanel.setLayout(new BorderLayout());
        JPanel subPanel = new JPanel(new BorderLayout(4, 4));
        mainPanel.add(subPanel, BorderLayout.NORTH);
        // accepts the text only if the field's formatter can convert it to a value
        InputVerifier verifier = new InputVerifier()
        {
            @Override
            public boolean verify(JComponent input)
            {
                if (input instanceof JFormattedTextField)
                {
                    JFormattedTextField ftf = (JFormattedTextField) input;
                    JFormattedTextField.AbstractFormatter formatter = ftf.getFormatter();
                    if (formatter != null)
                    {
                        String text = ftf.getText();
                        try
                        {
                            formatter.stringToValue(text);
                            return true;
                        }
                        catch (ParseException pe)
                        {
                            return false;
                        }
                    }
                }
                // Components that are not formatted fields, and formatted fields without a
                // formatter, are always accepted.
                return true;
            }
            @Override
            public boolean shouldYieldFocus(JComponent input)
            {
                // Returning the verify result keeps focus in a field whose text cannot be parsed,
                // e.g. "abc" typed into the start-time field.
                return verify(input);
            }
        };
        JPanel p = new JPanel(new SpringLayout());
        subPanel.add(p, BorderLayout.NORTH);
        p.setBorder(new CompoundBorder(new EmptyBorder(5, 5, 5, 5), new TitledBorder(SimulationAppProperties.DEFAULT_PARAMETER_VALUES_GROUPBOX_TITLE)));
        // One NumberFormat instance serves both time fields; with at least one fraction digit, a
        // value of 10 is shown as "10.0" in a locale whose decimal separator is a point.
        NumberFormat format = NumberFormat.getInstance();
        format.setMinimumFractionDigits(1);
        p.add(new JLabel(SimulationAppProperties.DEFAULT_START_TIME_CONTROL_LABEL, SwingConstants.TRAILING));
        p.add(_editStartTime = new JFormattedTextField(format));
        _editStartTime.setInputVerifier(verifier);
        _editStartTime.setColumns(15);
        p.add(new JLabel(SimulationAppProperties.DEFAULT_END_TIME_CONTROL_LABEL, SwingConstants.TRAILING));
        p.add(_editEndTime = new JFormattedTextField(format)
        {
            @Override
            public void commitEdit() throws ParseException
            {
                // When the text is "Infinity" in any letter case, the field's installed verifier
                // is run on this field first; the normal commit still follows and throws
                // ParseException if the formatter rejects the text.
                if ("Infinity".equalsIgnoreCase(getText()))
                {
                    InputVerifier verifier = getInputVerifier();
                    verifier.verify(this);
                }
                super.commitEdit();
            }
        });
        _editEndTime.setColumns(15);
        // The end-time field uses the shared FormattedInputVerifier rather than the local verifier
        // built above.
        _editEndTime.setInputVerifier(FormattedInputVerifier.getInstance());
        p.add(new JLabel(SimulationAppProperties.DEFAULT_REPLICATE_COUNT_CONTROL_LABEL, SwingConstants.TRAILING));
        p.add(_editReplicates = new IntegerTextField());
        _editReplicates.setColumns(15);

        // Add the stuff related to saving of results
        JPanel resultsPanel = new JPanel();
        resultsPanel.setLayout(new BoxLayout(resultsPanel, BoxLayout.Y_AXIS));
        resultsPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        resultsPanel.setBorder(new CompoundBorder(new EmptyBorder(5, 5, 5, 5), new TitledBorder(SimulationAppProperties.RESULTS_GROUPBOX_TITLE)));
        resultsPanel.add(_autosaveCBox = new JCheckBox(SimulationAppProperties.AUTOSAVE_CONTROL_LABEL));
        resultsPanel.add(_overwriteCBox = new JCheckBox(SimulationAppProperties.OVERWRITE_CONTROL_LABEL));
        resultsPanel.add(_submitToRemoteServerBox = new JCheckBox(SimulationAppProperties.SUBMIT_TO_REMOTE_SERVER));
        // Toggling remote submission marks the dialog modified; registerListeners adds a second
        // listener on this box that also sets submitToRemoteModified.
        _submitToRemoteServerBox.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                setModified(true);
            }
        });
        resultsPanel.add(Box.createVerticalStrut(10));

        JPanel filenamePanel = new JPanel();
        filenamePanel.setLayout(new BoxLayout(filenamePanel, BoxLayout.X_AXIS));
        filenamePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        filenamePanel.add(new JLabel(SimulationAppProperties.FILENAME_CONTROL_LABEL));
        _fileLocationPanel = new FileChooserPanel();
        filenamePanel.add(_fileLocationPanel);
        resultsPanel.add(filenamePanel);

        subPanel.add(resultsPanel, BorderLayout.CENTER);

        // Arranges the six components added to p as three label/field rows of two columns.
        GUIUtilities.makeCompactGrid(p, 3, 2, 6, 6, 6, 6);
    }
    private void registerListeners()
    {
        // One listener is shared by both time fields and reacts only to the "value" property,
        // which changes when an edit is committed or setValue is called, not on each keystroke.
        PropertyChangeListener modifiedListener = new PropertyChangeListener()
        {
            @Override
            public void propertyChange(PropertyChangeEvent e)
            {
                setModified(true);
            }
        };
        _editStartTime.addPropertyChangeListener("value", modifiedListener);
        _editEndTime.addPropertyChangeListener("value", modifiedListener);
        _editReplicates.addChangeListener(new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent e)
            {
                setModified(true);
            }
        });
        _autosaveCBox.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent ae)
            {
                _autosaveModified = true;
                setModified(true);
                // Remote submission can be chosen only while autosave is selected; init applies
                // the same rule after loading.
                if (_submitToRemoteServerBox != null)
                    _submitToRemoteServerBox.setEnabled(_autosaveCBox.isSelected());
            }
        });
        _submitToRemoteServerBox.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent ae)
            {
                submitToRemoteModified = true;
                setModified(true);
            }
        });
        _overwriteCBox.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent ae)
            {
                _overwriteModified = true;
                setModified(true);
            }
        });
        _fileLocationPanel.addChangeListener((e) ->
        {
            setModified(true);
            _fileModified = true;
        });
    }
    /**
     * Copies the experiment's design-matrix values into the controls, bracketed by
     * setInitializing(true) and setInitializing(false) so any listener-triggered setModified calls
     * happen while the dialog is in its initializing state.
     */
    public void init(Experiment experiment)
    {
        _experiment = experiment;
        setInitializing(true);
        // The time defaults are boxed as Double so the formatted fields hold Number values, which
        // okPressed casts back with doubleValue.
        _editStartTime.setValue(new Double(experiment.getDesignMatrix().getDefaultStartTime()));
        _editEndTime.setValue(new Double(experiment.getDesignMatrix().getDefaultEndTime()));
        _editReplicates.setValue(experiment.getDesignMatrix().getDefaultReplicateCount());
        _autosaveCBox.setSelected(experiment.getDesignMatrix().getAutomaticSave());
        _overwriteCBox.setSelected(experiment.getDesignMatrix().isOverwriteAllowed());
        _submitToRemoteServerBox.setSelected(experiment.getDesignMatrix().getSubmitToRemoteServer());
        File saveFile = experiment.getDesignMatrix().getOutputFile();
        // A stored output file takes precedence; with none, the design matrix's default output
        // filename is shown instead.
        if (saveFile != null)
            _fileLocationPanel.setFilePath(saveFile.getPath());
        else
        {
            String fname = experiment.getDesignMatrix().getDefaultOutputFilename();
            _fileLocationPanel.setFilePath(fname);
        }
        if (_submitToRemoteServerBox != null)
            _submitToRemoteServerBox.setEnabled(_autosaveCBox.isSelected());
        setInitializing(false);
    }

    @Override
    protected void okPressed()
    {
        // The modified state is cleared before validation, so a failed check returns with the
        // dialog still open but no longer marked modified.
        setModified(false);
        double startTime = ((Number) _editStartTime.getValue()).doubleValue();
        double endTime = ((Number) _editEndTime.getValue()).doubleValue();
        int replicateCount = _editReplicates.getValue();
        // Checks run in order and stop at the first failure with an error dialog: start must be
        // non-negative, start must not exceed end, and replicates must be at least 1; e.g. start
        // 5.0 and end 2.0 passes the first test and fails the second, while start 3.0 and end 3.0
        // passes both.
        if (startTime < 0)
        {
            com.ralnoro.analytics.simulation.app.utility.GUIUtilities.showErrorDialog(SimulationAppProperties.START_TIME_ERROR_MESSAGE, null);
            return;
        }
        else

        if (startTime > endTime)
        {
            com.ralnoro.analytics.simulation.app.utility.GUIUtilities.showErrorDialog(SimulationAppProperties.END_TIME_ERROR_MESSAGE, null);
            return;
        }
        else

        if (replicateCount <= 0)
        {
            com.ralnoro.analytics.simulation.app.utility.GUIUtilities.showErrorDialog(SimulationAppProperties.REPLICATE_COUNT_ERROR_MESSAGE, null);
            return;
        }
        // The output path is checked for emptiness only when the file panel was changed; an
        // unchanged path is not validated here.
        if (_fileModified)
        {
            String fp = _fileLocationPanel.getFilePath();
            if (fp.isEmpty())
            {
            	com.ralnoro.analytics.simulation.app.utility.GUIUtilities.showErrorDialog(SimulationAppProperties.INVALID_EXPERIMENT_SAVE_FILE_ERROR_MESSAGE, null);
            	return;
            }
        }
        // Nothing is written to the design matrix until every check has passed, so a rejected OK
        // leaves the experiment unchanged.
        _experiment.getDesignMatrix().setDefaultStartTime(startTime);
        _experiment.getDesignMatrix().setDefaultEndTime(endTime);
        _experiment.getDesignMatrix().setDefaultReplicateCount(replicateCount);
        if (_autosaveModified)
        {
            if (_autosaveCBox.isSelected())
                _experiment.getDesignMatrix().setAutomaticSave(true);
            else

                _experiment.getDesignMatrix().setAutomaticSave(false);
            _autosaveModified = false;
        }
        if (submitToRemoteModified)
        {
            if (_submitToRemoteServerBox.isSelected())
                _experiment.getDesignMatrix().setSubmitToRemoteServer(true);
            else

                _experiment.getDesignMatrix().setSubmitToRemoteServer(false);
            submitToRemoteModified = false;
        }
        if (_overwriteModified)
        {
            if (_overwriteCBox.isSelected())
                _experiment.getDesignMatrix().setOverwriteAllowed(true);
            else

                _experiment.getDesignMatrix().setOverwriteAllowed(false);
            _overwriteModified = false;
        }
        if (_fileModified)
        {
            String fp = _fileLocationPanel.getFilePath();
            _experiment.getDesignMatrix().setOutputFile(new File(fp));
            _fileModified = false;
        }
        super.okPressed();
        dispose();
    }
}
