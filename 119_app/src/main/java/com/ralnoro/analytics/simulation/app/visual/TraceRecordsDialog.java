package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.visual.FileChooserPanel;
import com.ralnoro.analytics.simulation.visual.IntegerTextField;
import com.ralnoro.analytics.simulation.visual.SimDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.io.File;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Configuration dialog used for the Trace Records Dialog, which allows the user
 * to control the number and manner in which the Trace Records are displayed
 * (i.e. max limit, automatic backup, etc.)
 * 
 * 
 * 
 */
public class TraceRecordsDialog extends SimDialog
{
	/**
	 * Integer Text Field for the maximum number of records to display.
	 * 
	 */
	private IntegerTextField _editDisplayCount;

	/**
	 * Checkbox indicates if trace records are to be automatically backed up to
	 * an external file.
	 * 
	 */
	private JCheckBox _toAutoBackup;

	/**
	 * The File that will be used to automatically back up the trace records.
	 * 
	 */
	private FileChooserPanel _editTraceFile;

	/**
	 * Constructor
	 * 
	 * @param parent
	 * @param traceRecordCount
	 * @param toAutoBackup
	 * @param traceBackupFile
	 */
	public TraceRecordsDialog(Frame parent, int traceRecordCount, boolean toAutoBackup, File traceBackupFile)
	{
		// The dialog is modal. init fills widgets that installMainPanel creates, so those widgets
		// must exist before init runs.
		super(parent, SimulationAppProperties.TRACE_RECORDS_WINDOW_TITLE, true);
		init(traceRecordCount, toAutoBackup, traceBackupFile);
		// Listeners are attached after init, so loading the initial values never calls
		// setModified.
		registerListeners();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ralnoro.analytics.simulation.visual.SimDialog#installMainPanel(javax
	 * .swing.JPanel)
	 */
	protected void installMainPanel(JPanel mainPanel)
	{
		// Layout the panel to contain the GUI widgets
		mainPanel.setLayout(new BorderLayout());

		// Create the intermediate panel that contains all the
		// configuration widgets
		JPanel myMainPanel = new JPanel(new BorderLayout(4, 10));
		// Using NORTH keeps the controls at their natural height at the top instead of stretching
		// them to fill the dialog.
		mainPanel.add(myMainPanel, BorderLayout.NORTH);

		// Create sub-panel for Max Trace Records on display
		JPanel displayPanel = new JPanel();
		myMainPanel.add(displayPanel, BorderLayout.WEST);

		// use horizontal BoxLayout so items are laid out horizontally from left
		// to right
		BoxLayout layout = new BoxLayout(displayPanel, BoxLayout.X_AXIS);
		displayPanel.setLayout(layout);

		// Create and label the maximum display count widget
		displayPanel.add(new JLabel(SimulationAppProperties.MAX_TRACE_RECORDS_COUNT_CONTROL_LABEL));
		displayPanel.add(Box.createHorizontalStrut(10));
		displayPanel.add(_editDisplayCount = new IntegerTextField(10000));
		Dimension size = _editDisplayCount.getPreferredSize();
		// Only the width is fixed, at 100 pixels; the field keeps its natural preferred height.
		size.width = 100;
		_editDisplayCount.setPreferredSize(size);

		// Create the panel for the output controls
		JPanel outputPanel = new JPanel(new BorderLayout(4, 0));
		myMainPanel.add(outputPanel, BorderLayout.SOUTH);

		_toAutoBackup = new JCheckBox(SimulationAppProperties.SAVE_TRACE_RECORDS_CHECKBOX_LABEL);
		outputPanel.add(_toAutoBackup, BorderLayout.WEST);

		// Create the file chooser panel
		_editTraceFile = new FileChooserPanel("trace.txt");
		_editTraceFile.setShowFoundFileLabel(true);
		outputPanel.add(_editTraceFile, BorderLayout.CENTER);

		_editTraceFile.getAccessibleContext().setAccessibleName(
				SimulationAppProperties.TRACE_OUTPUT_LOCATION_TOOLTIP	);		
	}

	/**
	 * Initialize the state of the gui components from the passed-in parameters
	 * 
	 * @param traceRecordCount
	 */
	private void init(int traceRecordCount, boolean toAutoBackup, File traceBackupFile)
	{
		// The finally block resets the initializing flag even if a setter throws.
		setInitializing(true);
		try
		{
			// Initialize the various GUI widgets
			_editDisplayCount.setValue(traceRecordCount);
			_toAutoBackup.setSelected(toAutoBackup);

			// A null file leaves the chooser's own default path in place.
			if (traceBackupFile != null)
			{
				_editTraceFile.setFilePath(traceBackupFile.getPath());
			}
			// Synchronize the trace file location field's enabled state with
			// the current state of the "save trace records" checkbox
			_editTraceFile.setEnabled(toAutoBackup);
		}
		finally
		{
			setInitializing(false);
		}
	}

	/**
	 * Add action and change listeners to default components (i.e. components
	 * that are not or cannot be set in the init(...) method
	 */
	private void registerListeners()
	{
		// The path field is enabled only while backup is checked, and every toggle marks the
		// dialog modified.
		_toAutoBackup.addActionListener(e -> {
			_editTraceFile.setEnabled(_toAutoBackup.isSelected());
			setModified(true);
		});

		_editTraceFile.addChangeListener(e -> setModified(true));

		_editDisplayCount.addChangeListener(e -> setModified(true));
	}

	/**
	 * Return value method whose result, immediately after OK is pressed,
	 * will be the display size set in the dialog
	 * 
	 * @return
	 */
	protected int getDisplaySize()
	{
		// Read this only after OK; before that it returns whatever value is currently in the
		// field.
		return _editDisplayCount.getValue();
	}

	/**
	 * Return value method whose result, immediately after OK is pressed,
	 * will be the set toAutoBackup indicator (i.e. true means to automatically
	 * backup trace records)
	 * 
	 * @return
	 */
	protected boolean getToAutoBackup()
	{
		return _toAutoBackup.isSelected();
	}

	/**
	 * Method handles returning the trace record backup file based upon whether
	 * or not the trace records are set to be backed-up
	 * 
	 * @return The auto-backup File if auto-backup enabled, null if otherwise.
	 *         Null is also returned if the file name string specified in the
	 *         trace records configuration dialog is empty
	 */
	protected File getTraceBackupFile()
	{
		File returnFile = null;

		String filePath = _editTraceFile.getFilePath();

		// Returns null if backup is unchecked or the path is null or only blanks, such as "  ".
		// The path is passed on untrimmed, so " a.txt" keeps its leading space.
		if (_toAutoBackup.isSelected() && filePath != null && !filePath.trim().isEmpty())
		{
			returnFile = new File(filePath);
		}

		return returnFile;
	}

	@Override
	protected void okPressed()
	{
		super.okPressed();
	}
}
