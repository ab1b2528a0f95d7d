package com.ralnoro.analytics.simulation.block.des.datasource;

import com.ralnoro.analytics.simulation.SimContext;
import com.ralnoro.analytics.simulation.SimException;
import com.ralnoro.analytics.simulation.datastream.DataStream;
import com.ralnoro.analytics.simulation.datastream.DataStreamManager;
import com.ralnoro.analytics.simulation.datastream.DataStreamUtilities;
import com.ralnoro.analytics.simulation.datastream.InputDataPolicy;
import com.ralnoro.analytics.simulation.datastream.InputRequirement;
import com.ralnoro.analytics.simulation.datastream.InputRequirement.VariableRole;
import com.ralnoro.analytics.simulation.datastream.StreamContext;
import com.ralnoro.analytics.simulation.datastream.StreamParameter;
import com.ralnoro.analytics.simulation.datastream.random.RandomStreamBuilder;
import com.ralnoro.analytics.simulation.datastream.random.RandomStreamBuilderFactory;
import com.ralnoro.analytics.simulation.integration.JMPSimClient;
import com.ralnoro.analytics.simulation.integration.SimQuery;
import com.ralnoro.analytics.simulation.visual.FormattedInputVerifier;
import com.ralnoro.analytics.simulation.visual.GUIUtilities;
import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;
import javax.swing.text.JTextComponent;

/**
 * This class represents the user interface for a data source (source of random numbers or source of data from a data store)
 */
public class DataSourceAttrPage extends SimTabbedPage {
	/** The maximum number of parameters to allow at one time */
	private static final int MAX_PARAMETERS = 10;

	// Text that separates parameter names and values
	private static final String SEPARATOR = " :  ";

	// Panel titles
	private static final String PARAMETERS_PANEL_TITLE = "parameters.panel.title.txt";
	/**
	 * These constants are resource keys, resolved through the block's getResourceString.
	 */
	private static final String LOAD_FROM_REMOTE_SERVER = "LoadFromSASServer.checkbox.label";
	private static final String RESET_SAMPLING_CHECKBOX_LABEL = "reset.sampling.label.txt";
	private static final String DISTN_TYPE_LABEL = "distn.type.label.txt";
	private static final String INPUT_DATA_PANEL_TITLE = "input.data.panel.title.txt";
	private static final String FILE_PATH_LABEL = "file.path.label.txt";
	private static final String FIT_DISTN_BUTTON_LABEL = "fit.distn.button.label.txt";
	private static final String FILE_PATH_SELECTOR_DIALOG_TITLE = "file.path.selector.dialog.title.txt";
	
	// the host alias for remote data service - need another mechanism to configure this!!!
	private static String REMOTE_HOST_ALIAS = "RemoteHost";

	private static final String FIND_DATA_FILE_BUTTON_LABEL = "find.data.file.label.txt";

	// Error and info messages
	private static final String INIT_ERROR_MSG = "init.error.gui.msg.txt";
	private static final String UNEQUAL_NAMES_VALUES_MSG = "unequal.names.and.values.msg.txt";
	private static final String TOO_MANY_PARAMETERS_MSG = "too.many.parameters.msg.txt";
	private static final String INVALID_VALUE_MSG = "invalid.parameter.value.msg.txt";
	private static final String PARAMETER_TITLE_MSG = "parameter.title.msg.txt";
	private static final String DISTN_TITLE_MSG = "distn.title.msg.txt";
	/** Keys for distribution messages */
	private static final String DISTRIBUTION_PROBLEM_MSG = "distn.problem.msg.txt";
	/** Message to prompt user to try again */
	private static final String TRY_AGAIN_MSG = "try.again.msg.txt";

	/** The SimContext key for current data set directory value */
	protected static final String CURRENT_DATA_DIRECTORY = "current data set directory";

	/** Collection of distribution prototypes */
	protected static LinkedHashMap<String, DataStream> _streamPrototypes;

	/**
	 * These must equal registered display names. Data-driven panels list exactly these, and fitted
	 * and theoretical panels remove them from the full list.
	 */
	protected static String[] DATA_DRIVEN_STREAMS = {"Discrete Empirical", "Empirical", "NHPP Count", "NHPP Rate", "SAS Data Column"};

	static {
		// avoid changing seed of the default builder when instantiating streams
		RandomStreamBuilder currentBuilder = RandomStreamBuilderFactory.getBuilder();
		// Prototypes are created under a builder of their own, so creating them does not advance
		// the default builder's seed sequence.
		RandomStreamBuilder myBuilder = RandomStreamBuilderFactory.newBuilder(DataSourceAttrPage.class);
		RandomStreamBuilderFactory.setDefaultBuilder(myBuilder);

		// Keyed by display name and kept in the manager's order. Lookups elsewhere pass
		// getDisplayName of a stream class.
		_streamPrototypes = new LinkedHashMap<String, DataStream>();
		// Instantiate a collection of prototypes of the ordered pre-defined distributions
		DataStreamManager streamManager = DataStreamManager.getInstance();
		String[] streamNames = streamManager.getDisplayNames();
		for (String streamName : streamNames) {
			Class<? extends DataStream> streamClass = streamManager.getStreamType(streamName);
			try {
				// create the data stream instance
				_streamPrototypes.put(streamName, streamClass.newInstance());
			} catch (Exception ex) {
				// A stream that cannot be created is reported and left out of the prototypes, and
				// the remaining streams still load.
				String errorMsg = streamName + " : " + ex.getMessage();
				JOptionPane.showMessageDialog(null, errorMsg, "Cannot instantiation data stream prototype", JOptionPane.ERROR_MESSAGE);
			}
		}

		// The builder that was the default before this block is put back, so streams created later
		// use it.
		RandomStreamBuilderFactory.setDefaultBuilder(currentBuilder);
	}

	/** Mapping from category name to actual display object */
	private LinkedHashMap<String, CategoryPanel> _categoryPanels;

	/** The name of current category */
	private String _currentCategory;

	/**
	 * Holds exactly one category panel at a time.
	 */
	private JPanel _categoryPanelHolder;

	/** Flag to update only at sampling times */
	private JCheckBox _toResetAtUpdate;

	/** The actual block we are editing */
	private DataSource _block;

	/**
	 * Shared by all category panels and filled from the block's stream.
	 */
	private Object _randomStreamSeed;

	/**
	 * @param listener listens for any indications that changes have occurred
	 */
	public DataSourceAttrPage(ChangeListener listener) {
		super(listener);
	}

	/**
	 * Instantiate without a change listener
	 */
	public DataSourceAttrPage() {
		this(null);
	}

	/**
	 * Specify which stream categories to display
	 * 
	 * @see #addCategory(String, CategoryPanel)
	 */
	protected void specifyCategories() {
		// Numeric sources get three categories. Any other source gets a single one, so no category
		// picker is built.
		if (_block instanceof NumericDataSource) {
			setCurrentCategory("Theoretical");
			addCategory("Theoretical", new TheoreticalStreamsPanel());
			addCategory("Fitted", new FittedStreamsPanel());
			addCategory("Data Driven", new DataDrivenStreamsPanel());
		} else {
			addCategory("DataDriven", new CategoryPanel());
		}
	}

	/**
	 * Add a category if the subclass wishes to present a specific category of data streams in this dialog
	 * 
	 * @param category category name
	 * @param panel panel to display
	 * @see #createCategoryPickerPanel()
	 */
	protected final void addCategory(String category, CategoryPanel panel) {
		// The first category added always becomes current, overriding any earlier
		// setCurrentCategory. A duplicate name is ignored and the first panel is kept.
		if (_categoryPanels == null) {
			_categoryPanels = new LinkedHashMap<String, CategoryPanel>();
			setCurrentCategory(category);
		}
		if (_categoryPanels.containsKey(category)) {
			return;
		}
		_categoryPanels.put(category, panel);
	}

	/**
	 * Set the category that is currently being shown.
	 * 
	 * @param categoryName category name
	 * @see #getCurrentCategory()
	 */
	protected void setCurrentCategory(String categoryName) {
		_currentCategory = categoryName;
	}

	/**
	 * Get the name of the category of streams currently shown
	 * 
	 * @return category name
	 */
	protected String getCurrentCategory() {
		return _currentCategory;
	}

	@Override
	public void init(Object block) {
		if (block == null || !(block instanceof DataSource)) {
			throw new IllegalArgumentException(DataSource.getResourceString(DataSource.class, INIT_ERROR_MSG));
		}
		_block = (DataSource) block;

		// Must follow the assignment above, because the categories offered depend on the type of
		// _block.
		specifyCategories();

		// let each category panel initialize itself
		for (String category : _categoryPanels.keySet()) {
			CategoryPanel categoryPanel = _categoryPanels.get(category);
			categoryPanel.init(_block);
		}

		// The category starts as the current one, or the first if that name has no panel. It then
		// moves to a category whose stream class equals the block's stream class, unless the
		// starting one already matches. For example, an Empirical stream is absent from the
		// Theoretical combo, so that panel keeps Exponential while Data Driven matches and becomes
		// current.
		CategoryPanel defaultPanel = _categoryPanels.get(_currentCategory);
		for (String category : _categoryPanels.keySet()) {
			CategoryPanel categoryPanel = _categoryPanels.get(category);
			if (defaultPanel == null) {
				defaultPanel = categoryPanel;
				_currentCategory = category;
			}
			if (defaultPanel._dataStreamClass != _block.getStream().getClass() &&
				categoryPanel._dataStreamClass == _block.getStream().getClass()) {
				// this category exactly matches the stream in the data source object
				_currentCategory = category;
			}
		}

		setPreferredSize(new Dimension(400, 450));
		setLayout(new BorderLayout(4, 4));
		add(createComponents(), BorderLayout.NORTH);
		// The check box is created inside createComponents, so this has to come after it.
		_toResetAtUpdate.setSelected(_block.isResetStreamAtUpdate());
	}

	protected JPanel createComponents() {
		JPanel mainPanel = new JPanel(new BorderLayout(4, 4));
		JPanel categoryPickerPanel = createCategoryPickerPanel();
		if (categoryPickerPanel != null) {
			mainPanel.add(categoryPickerPanel, BorderLayout.NORTH);
		}

		_categoryPanelHolder = new JPanel(new BorderLayout());
		mainPanel.add(_categoryPanelHolder, BorderLayout.CENTER);
		for (String category : _categoryPanels.keySet()) {
			CategoryPanel categoryPanel = _categoryPanels.get(category);
			// Only the current panel sits in the holder. The others stay detached and hidden until
			// the picker swaps them in.
			if (_currentCategory.equals(category)) {
				_categoryPanelHolder.add(categoryPanel, BorderLayout.CENTER);
			} else {
				categoryPanel.setVisible(false);
			}
		}

		_toResetAtUpdate = new JCheckBox(_block.getResourceString(RESET_SAMPLING_CHECKBOX_LABEL));
		_toResetAtUpdate.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				setModified(true);
			}
		});

		JPanel resetPanel = new JPanel(new BorderLayout());
		resetPanel.setBorder(new EmptyBorder(14, 0, 0, 0));
		resetPanel.add(_toResetAtUpdate, BorderLayout.NORTH);
		mainPanel.add(resetPanel, BorderLayout.SOUTH);

		return mainPanel;
	}

	/**
	 * This method produces a component that allows the user to choose the category of input data panel shown.
	 * 
	 * @return a component that allows the user to choose the category of input data shown, or null if the specified
	 *            streams were not categorized
	 * @see #addCategory(String, CategoryPanel)
	 */
	protected JPanel createCategoryPickerPanel() {
		// With one category there is nothing to choose, so no picker is shown.
		if (_categoryPanels == null || _categoryPanels.size() == 1) {
			// none or just one category!
			return null;
		}

		// build a row of radio buttons
		JPanel pickerPanel = new JPanel();

		ActionListener categoryListener = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// A radio button's action command defaults to its text, which is the category
				// name.
				String newCategory = e.getActionCommand();
				if (newCategory.equals(_currentCategory)) {
					return;
				}

				// The old panel is detached before the new one goes into CENTER, and the page is
				// revalidated because it is already on screen.
				if (_currentCategory != null) {
					CategoryPanel categoryPanel = _categoryPanels.get(_currentCategory);
					categoryPanel.setVisible(false);
					_categoryPanelHolder.remove(categoryPanel);
				}

				CategoryPanel categoryPanel = _categoryPanels.get(newCategory);
				categoryPanel.setVisible(true);
				setModified(true);
				_currentCategory = newCategory;
				_categoryPanelHolder.add(categoryPanel, BorderLayout.CENTER);
				DataSourceAttrPage.this.validate();
				DataSourceAttrPage.this.repaint();
			}
		};

		ButtonGroup btnGroup = new ButtonGroup();
		for (String category : _categoryPanels.keySet()) {
			JRadioButton categoryBtn = new JRadioButton(category);
			btnGroup.add(categoryBtn);
			if (category.equals(_currentCategory)) {
				categoryBtn.setSelected(true);
			}
			pickerPanel.add(categoryBtn);
			categoryBtn.addActionListener(categoryListener);
		}

		return pickerPanel;
	}

	/**
	 * This class is the panel where each category of streams are shown. For example, this base class allows the user
	 * to choose any of the data streams supported.
	 */
	protected class CategoryPanel extends JPanel {
		/** Indicate whether the category panel is modified */
		private boolean _isModified = false;

		/**
		 * The base default is Exponential. Data-driven panels replace it with Discrete Empirical
		 * in their constructor.
		 */
		protected Class<? extends DataStream> _dataStreamClass = DataStreamManager.getInstance().getStreamType("Exponential");

		// top panel which has type list
		protected JPanel _streamPickerPanel;
		private JComboBox _distCombo;
		private String _selectedDistName;
		private JPanel _distAttrs;
		private String[] _parmLabelsText;
		private Object[] _parmValues;
		private JLabel[] _parmLabels;
		private JFormattedTextField[] _parmValueFields;

		protected JPanel _inputPolicyPanel;
		private JPanel _inputDatasetPanel;
		private StreamContext _streamContext;
		private JTextField _dataName;
		private JTextField _whereClause;
		private JTextField[] _varRoleFields;

		private JCheckBox _loadFromRemoteServer;
		
		private ActionListener _onCheckRemoteHost = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				setModified(true);
			}
		};

		public CategoryPanel() {
			setLayout(new BorderLayout(4, 4));
			_dataStreamClass = DataStreamManager.getInstance().getStreamType("Exponential");
		}

		/**
		 * Create the panel where the type of stream can be chosen. This version returns a combo box that allows the user to
		 * choose the type of stream from any that are registered with the data stream manager.
		 * 
		 * @return null if the type of stream is not configurable or a panel showing the type of stream
		 * @see #getStreamCandidates()
		 */
		protected JPanel createStreamPickerPanel() {
			// only numeric data sources let the user choose the type of stream
			if (_block != null && !(_block instanceof NumericDataSource)) {
				return null;
			}

			JPanel typePanel = new JPanel();
			JLabel typeLabel = new JLabel(_block.getResourceString(DISTN_TYPE_LABEL));
			typePanel.add(typeLabel);
			_distCombo = new JComboBox(getStreamCandidates());
			typePanel.add(_distCombo);
			typeLabel.setLabelFor(_distCombo);

			return typePanel;
		}

		/**
		 * Get candidates that should be selectable as stream types for this category from the stream manager
		 * 
		 * @return candidates that should be selectable as stream types for this category
		 * @see #createStreamPickerPanel()
		 */
		protected String[] getStreamCandidates() {
			return DataStreamManager.getInstance().getDisplayNames();
		}

		public void init(DataSource block) {
			if (block == null || !(block instanceof DataSource)) {
				throw new IllegalArgumentException(DataSource.getResourceString(DataSource.class, INIT_ERROR_MSG));
			}

			// Create the panel that shows the type of stream used
			_streamPickerPanel = createStreamPickerPanel();
			if (_streamPickerPanel != null) {
				add(_streamPickerPanel, BorderLayout.NORTH);
			}

			_block = block;
			DataStream dataStream = _block.getStream();
			Class<? extends DataStream> streamClass = _dataStreamClass;
			if (dataStream != null) {
				streamClass = (Class<? extends DataStream>) dataStream.getClass();
				// The block's seed is kept in the page-wide field so that switching distribution
				// type or fitting reuses it instead of the default.
				if (DataStreamUtilities.findParameter(streamClass, "Random Stream Seed") != null) {
					_randomStreamSeed = dataStream.getParameter("Random Stream Seed");
				}
			}

			// A numeric source adopts the block's stream class only if this category's combo lists
			// it. Otherwise the category keeps its own default type.
			if (_block instanceof NumericDataSource) {
				String distName = DataStreamManager.getInstance().getDisplayName(streamClass);
				if (distName != null) {
					boolean foundItem = false;
					for (int i = 0; !foundItem && i < _distCombo.getItemCount(); i++) {
						if (distName.equals(_distCombo.getItemAt(i).toString())) {
							foundItem = true;
						}
					}
					if (foundItem) {
						// make sure the distribution from stream parameter is matched in the editor
						_dataStreamClass = streamClass;
					}
				}
			} else {
				_dataStreamClass = streamClass;
			}

			_distAttrs = new JPanel(new SpringLayout());
			add(_distAttrs, BorderLayout.SOUTH);
			_distAttrs.setBorder(BorderFactory.createTitledBorder(_block.getResourceString(PARAMETERS_PANEL_TITLE)));

			// Built after _dataStreamClass is settled, because the input panel depends on the
			// chosen stream type.
			JPanel inputPolicyPanel = createInputDataPanel();
			if (inputPolicyPanel != null) {
				add(inputPolicyPanel, BorderLayout.CENTER);
			}			

			_selectedDistName = DataStreamManager.getInstance().getDisplayName(_dataStreamClass);
			// The listener is attached after the initial selection, so setting it does not fire a
			// type change.
			if (_distCombo != null && _distCombo.isVisible()) {
				_distCombo.setSelectedItem(_selectedDistName);
				_distCombo.addActionListener(new OnStreamTypeChanged());
			}

			_parmLabelsText = DataStreamUtilities.getParameterNames(_dataStreamClass);

			// Add values
			_parmValues = new Object[_parmLabelsText.length];
			// When the panel shows the block's own stream type, its current values are used.
			// Otherwise the type's defaults are used.
			if (_dataStreamClass == dataStream.getClass()) {
				// We have a proper distribution object - get the fields from it
				for (int i = 0; i < _parmLabelsText.length; i++) {
					_parmValues[i] = dataStream.getParameter(_parmLabelsText[i]);
				}
			} else {
				initParameterValues(_dataStreamClass);
			}

			updateParameters(_parmLabelsText, _parmValues);
		}
		
		protected JPanel createInputDataPanel() {
			DataStream stream = _block.getStream();
			// use user selected stream if user has chosen a different stream from default
			if (_dataStreamClass != stream.getClass()) {
				stream = _streamPrototypes.get(DataStreamManager.getInstance().getDisplayName(_dataStreamClass));
			}
			_streamContext = stream.getStreamContext();
			InputRequirement inputNeeds = _streamContext.getInputRequirement();
			if (inputNeeds == null) {
				return null;
			}
			// Only data driven panels and non-numeric sources offer loading input data from the SAS Server
			_inputPolicyPanel = new JPanel(new BorderLayout());
			// The class test is exact: subclasses of DataDrivenStreamsPanel would not get the
			// remote-server check box.
			if (getClass() == DataDrivenStreamsPanel.class || !(_block instanceof NumericDataSource)) {
				_loadFromRemoteServer = new JCheckBox(_block.getResourceString(LOAD_FROM_REMOTE_SERVER));
				_inputPolicyPanel.add(_loadFromRemoteServer, BorderLayout.SOUTH);
				_loadFromRemoteServer.addActionListener(_onCheckRemoteHost);
			}
			JPanel datasetPanel = updateDatasetPanel();

			_inputPolicyPanel.add(datasetPanel, BorderLayout.CENTER);
			TitledBorder titledBorder = new TitledBorder(_block.getResourceString(INPUT_DATA_PANEL_TITLE));
			_inputPolicyPanel.setBorder(titledBorder);

			return _inputPolicyPanel;
		}

		/**
		 * Give each parameter its default value.
		 * 
		 * @param dataStreamClass new stream class
		 */
		protected void initParameterValues(Class<? extends DataStream> dataStreamClass) {
			// Get the default parameter values
			StreamParameter pa[] = DataStreamUtilities.findParameters(dataStreamClass);
			_parmLabelsText = new String[pa.length];
			_parmValues = new Object[pa.length];
			for (int i = 0; i < pa.length; i++) {
				_parmLabelsText[i] = pa[i].name();
				if ("Random Stream Seed".equals(_parmLabelsText[i]) && _randomStreamSeed != null) {
					_parmValues[i] = _randomStreamSeed;
				} else {
					_parmValues[i] = pa[i].defaultValue();
				}
				// Every value, including a kept seed, passes through validation before it is
				// shown.
				_parmValues[i] = DataStreamUtilities.validateParameterValue(dataStreamClass, _parmLabelsText[i], _parmValues[i]);
			}
		}

		/**
		 * Update the parameters
		 * 
		 * @param parmNames parameter names
		 * @param parmValues parameter values
		 */
		private void updateParameters(String parmNames[], Object parmValues[]) {
			_distAttrs.removeAll();
			// Create the parameter label list (which also provides the number of parameters that currently exist)
			if (parmNames.length != parmValues.length) {
				String msg = _block.getResourceString(UNEQUAL_NAMES_VALUES_MSG);
				throw new IllegalArgumentException(msg);
			}
			if (parmNames.length > MAX_PARAMETERS) {
				String msg = _block.getResourceString(TOO_MANY_PARAMETERS_MSG, new Integer(MAX_PARAMETERS));
				throw new IllegalArgumentException(msg);
			}
			// Create the panel
			_parmLabels = new JLabel[parmNames.length];
			// Create the parameter field list
			_parmValueFields = new JFormattedTextField[parmNames.length];
			JButton[] browseBtns = null;
			// Number of visible rows (label, value, optional browse button)
			int rowCount = 0;
			for (int i = 0; i < _parmLabels.length; i++) {
				// only set non-deprecated parameters
				if (!DataStreamUtilities.isParameterDeprecated(_dataStreamClass, parmNames[i])) {
					rowCount++;
					_parmLabels[i] = new JLabel(parmNames[i] + SEPARATOR, SwingConstants.LEADING);
					// An empty string value for the seed gets an integer-formatted field.
					if (parmValues[i] != null && parmValues[i].getClass() == String.class && parmValues[i].toString().length() == 0 &&
						parmNames[i].trim().equalsIgnoreCase("Random Stream Seed")) {
						// this is Stream Seed parameter
						_parmValueFields[i] = createFormattedTextField(NumberFormat.getIntegerInstance(), true);
					} else {
						// this is a numeric parameter or a string parameter
						_parmValueFields[i] = createFormattedTextField(null, true);
					}

					// capture all value changes
					_parmValueFields[i].setValue(parmValues[i]);
					_parmValueFields[i].setColumns(10);
					_parmValueFields[i].setInputVerifier(FormattedInputVerifier.getInstance());

					StreamParameter pa = DataStreamUtilities.findParameter(_dataStreamClass, parmNames[i]);
					// if this is some kind of file, add a browse button
					if (pa.usageHint() == StreamParameter.UsageHint.FILE_LOCATION) {
						// Once any parameter is a file location, every shown row gets a third cell
						// (a browse button or a 16-pixel strut) so the grid stays rectangular.
						if (browseBtns == null) {
							browseBtns = new JButton[parmNames.length];
						}
						browseBtns[i] = createFindFileButton(_parmValueFields[i]);
					}
				}
			}
			for (int i = 0; i < parmNames.length; i++) {
				// if the label field exists, then add other fields
				if (_parmLabels[i] != null) {
					_distAttrs.add(_parmLabels[i]);
					_distAttrs.add(_parmValueFields[i]);
					_parmLabels[i].setLabelFor(_parmValueFields[i]);
					if (browseBtns != null) {
						if (browseBtns[i] != null) {
							_distAttrs.add(browseBtns[i]);
						} else {
							_distAttrs.add(Box.createHorizontalStrut(16));
						}
					}
				}
			}

			// The grid has rowCount rows and 2 or 3 columns. This must equal the number of
			// components added above.
			GUIUtilities.makeCompactGrid(_distAttrs, rowCount, browseBtns != null ? 3 : 2, 6, 6, 6, 6);	// init x, init y, x pad, y pad
		}

		/**
		 * Create an input panel where the data set file and variables are set
		 * 
		 * @return an input panel where the data set file and variables are set
		 */
		protected JPanel updateDatasetPanel() {
			// The existing panel is emptied and refilled in place, so it stays where
			// createInputDataPanel put it when the stream type changes.
			JPanel datasetPanel = _inputDatasetPanel;
			if (datasetPanel == null) {
				datasetPanel = new JPanel();
			} else {
				// remove any existing fields
				datasetPanel.removeAll();
			}
			datasetPanel.setLayout(new SpringLayout());

			// Without an input requirement, an empty panel is still returned.
			if (_streamContext == null) {
				return datasetPanel;
			}

			InputRequirement inputNeeds = _streamContext.getInputRequirement();
			if (inputNeeds == null) {
				return datasetPanel;
			}

			JLabel dataNameLabel = new JLabel(_block.getResourceString(FILE_PATH_LABEL), SwingConstants.RIGHT);
			_dataName = new JTextField();
			dataNameLabel.setLabelFor(_dataName);
			// add a browse button
			JButton browseDataFileButton = createFindFileButton(_dataName);

			datasetPanel.add(dataNameLabel);
			datasetPanel.add(_dataName);
			datasetPanel.add(browseDataFileButton);

			// Find the input requirement variable name aliases
			Collection<VariableRole> varRoles = inputNeeds.getVariableRoles();
			// Just in case there are no variable roles, use an empty collection
			if (varRoles == null) {
				varRoles = new ArrayList(0);
			}
			_varRoleFields = new JTextField[varRoles.size()];
			int i = 0;
			for (VariableRole role : varRoles) {
				JLabel varRoleLabel = new JLabel(role.getName() + ": ", SwingConstants.RIGHT);
				// TODO: we can use a combo box that is dynamically populated by API or Phrase Node when
				// the data stream is initiated or selected
				_varRoleFields[i] = new JTextField();
				varRoleLabel.setLabelFor(_varRoleFields[i]);
				datasetPanel.add(varRoleLabel);
				datasetPanel.add(_varRoleFields[i]);
				datasetPanel.add(Box.createHorizontalStrut(16));
				i++;
			}

			_inputDatasetPanel = datasetPanel;
			// Finally, attempt to lay out all the Swing Components
			// Preferred size of browse buttons will be adjusted so they can be shown as full rectangles
			browseDataFileButton.setPreferredSize(new Dimension(30, _dataName.getPreferredSize().height));
			// One file row plus one row per variable role, three cells each; role rows are padded
			// with a strut.
			GUIUtilities.makeCompactGrid(datasetPanel, 1 + _varRoleFields.length, 3, 6, 6, 6, 6);	// init x, init y, x pad, y pad

			if (_streamContext != null && _streamContext.getInputPolicy() != null) {
				InputDataPolicy.FileBased inputPolicy = (InputDataPolicy.FileBased) _streamContext.getInputPolicy();
				_dataName.setText(inputPolicy.getFilePath());
				Map<String, String> varRoleMap = inputPolicy.getVariables();
				if (varRoleMap != null) {
					i = 0;
					for (VariableRole role : varRoles) {
						_varRoleFields[i++].setText(varRoleMap.get(role.getName()));
					}
				}
			}

			if (_loadFromRemoteServer != null) {
				String hostAlias = _block.getServiceHostAlias();
				// Checked only for a non-blank alias other than "localHost" (case-sensitive).
				_loadFromRemoteServer.setSelected(hostAlias != null && hostAlias.trim().length() > 0 && !"localHost".equals(hostAlias));			
			}
			
			// Now only listen to document changes after we have finished all the updates
			_dataName.getDocument().addDocumentListener(_simpleDocumentListener);
			for (i = 0; i < _varRoleFields.length; i++) {
				_varRoleFields[i].getDocument().addDocumentListener(_simpleDocumentListener);
			}

			return datasetPanel;
		}		

		/**
		 * Nothing is written to the block until every check has passed, so returning false leaves
		 * the block as it was.
		 */
		public boolean onApply() {
			// Check that all parameter value fields have proper values
			Object val[] = new Object[_parmLabelsText.length];
			for (int i = 0; i < _parmLabelsText.length; i++) {
				if (_parmValueFields[i] != null) {
					try {
						// Try to commit the current parameter value
						_parmValueFields[i].commitEdit();	// throws ParseException ...
						val[i] = _parmValueFields[i].getValue();
						// Values go to validation as strings, with null becoming an empty string.
						val[i] = val[i] != null ? val[i].toString() : "";
						val[i] = DataStreamUtilities.validateParameterValue(_dataStreamClass, _parmLabelsText[i], val[i]);
					} catch (Exception e) {
						// Show a suitable error about the parameters being bad
						JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this), _block.getResourceString(
							INVALID_VALUE_MSG, e.getMessage()), _block.getResourceString(PARAMETER_TITLE_MSG,
							_parmLabelsText[i]), JOptionPane.ERROR_MESSAGE);
						return false;
					}
				}
			}
			// Construct a dummy distribution so that we can test that our parameters are proper (this will throw an exception if not)
			DataStream newStream;
			try {
				newStream = DataStreamUtilities.adjustStream(_block.getStream(), DataStreamUtilities.composeDescription(
					_dataStreamClass, _parmLabelsText, val));
				// The candidate stream is derived from the block's current stream, then its
				// parameters are validated.
				newStream.validateParameters(_parmLabelsText, val);
			} catch (IllegalArgumentException e) {
				// Show a suitable error about the parameters being bad
				JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(_distCombo), e.getMessage(), _block.getResourceString(
					DISTN_TITLE_MSG, _selectedDistName), JOptionPane.ERROR_MESSAGE);
				return false;
			}

			// Update parameter values by new values we just committed above
			for (int i = 0; i < _parmLabelsText.length; i++) {
				if (_parmValueFields[i] != null) {
					try {
						newStream.setParameter(_parmLabelsText[i], val[i]);
					} catch (Exception e) {
						// don't show seed changed message
						if (!_parmLabelsText[i].trim().equalsIgnoreCase("Random Stream Seed")) {
							// Show a suitable error about the parameters being bad 
							JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(_distCombo), _block
								.getResourceString(INVALID_VALUE_MSG, e.getMessage()), _block.getResourceString(PARAMETER_TITLE_MSG,
								_parmLabelsText[i]), JOptionPane.ERROR_MESSAGE);
							return false;
						} else {
							// A rejected seed is not an error. The stream's own seed is taken and
							// shown instead.
							val[i] = newStream.getParameter(_parmLabelsText[i]);
							_parmValueFields[i].setValue(val[i]);
						}
					}
				}
			}

			// update fields of the stream context
			StreamContext newStreamContext = newStream.getStreamContext();
			if (_inputDatasetPanel != null && newStreamContext.getInputRequirement() != null) {
				// There is an input dataset where we should read data
				InputDataPolicy.FileBased newPolicy = new InputDataPolicy.FileBased();
				String dataPath = _dataName.getText();
				// A blank path is stored as null.
				if (dataPath == null || (dataPath = dataPath.trim()).length() == 0) {
					dataPath = null;
				}
				newPolicy.setFilePath(dataPath);

				Collection<VariableRole> varRoles = newStreamContext.getInputRequirement().getVariableRoles();
				int roleIndex = 0;
				for (VariableRole varRole : varRoles) {
					// The role fields were built in the role order of the displayed stream
					// context, and the index pairs each field with the role at the same position
					// here.
					String columnName = _varRoleFields[roleIndex].getText();
					// A blank required role aborts the apply. A blank optional role is stored as
					// null.
					if ((columnName == null || (columnName = columnName.trim()).length() == 0)) {
						if (!varRole.isOptional()) {
							// The role is required, so fail
							String errorMsg = " missing required data column";
							JOptionPane.showMessageDialog(this, _block.getResourceString(INVALID_VALUE_MSG, errorMsg),
								_block.getResourceString(PARAMETER_TITLE_MSG, varRole.getName()), JOptionPane.ERROR_MESSAGE);
							return false;
						}
						// The role is optional, so it is left unset
						columnName = null;
					}
					newPolicy.setVariable(varRole.getName(), columnName);
					roleIndex++;
				}
				
				if (_loadFromRemoteServer != null) {
					// When checked, the remote alias is stored on both the policy and the block;
					// otherwise both get null.
					String hostAlias = _loadFromRemoteServer.isSelected() ? REMOTE_HOST_ALIAS : null;
					newPolicy.setServiceHostAlias(hostAlias);
					_block.setServiceHostAlias(hostAlias);
				}

				newStreamContext.setInputPolicy(newPolicy);
			}

			// ... and assign stream
			_block.setStream(newStream);
			// update stream context
			_streamContext = _block.getStream().getStreamContext();

			return true;
		}

		// Functionality for modification state
		protected void setModified(boolean isModified) {
			_isModified = isModified;
			// The page's modified flag is set as well.
			DataSourceAttrPage.this.setModified(isModified);
		}

		protected boolean isModified() {
			return _isModified;
		}

		class OnStreamTypeChanged implements ActionListener {
			@Override
			public void actionPerformed(ActionEvent ae) {
				String selectedName = (String) _distCombo.getSelectedItem();
				// Reselecting the current type does nothing.
				if (_selectedDistName.equals(selectedName)) {
					return;
				}

				Class<? extends DataStream> newStreamClass = DataStreamManager.getInstance().getStreamType(selectedName);
				if (newStreamClass == null) {
					// No such distribution class
					JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(_distCombo), _block.getResourceString(
						DISTRIBUTION_PROBLEM_MSG), _block.getResourceString(TRY_AGAIN_MSG), JOptionPane.WARNING_MESSAGE);
					_distCombo.requestFocus();	// So they can try again
					return;
				}

				// A new type starts from its defaults (only the seed carries over), so values
				// typed for the previous type are dropped.
				_dataStreamClass = newStreamClass;
				_selectedDistName = selectedName;
				// Get the default parameter values
				initParameterValues(_dataStreamClass);
				// Change the GUI
				updateParameters(_parmLabelsText, _parmValues);
				// Change the GUI reflecting the stream context change
				DataStream stream = _block.getStream();
				// use user selected stream if user has chosen a different stream from default
				if (_dataStreamClass != stream.getClass()) {
					stream = _streamPrototypes.get(DataStreamManager.getInstance().getDisplayName(_dataStreamClass));
				}
				_streamContext = stream.getStreamContext();
				// reset data input panel
				updateDatasetPanel();

				// Signal that the block has been modified
				setModified(true);
				if (_categoryPanelHolder != null) {
					_categoryPanelHolder.invalidate();
					_categoryPanelHolder.validate();
					_categoryPanelHolder.repaint();
				}
				DataSourceAttrPage.this.invalidate();
				DataSourceAttrPage.this.validate();
				DataSourceAttrPage.this.repaint();
			}
		}

		/**
		 * Request detail distribution info from JMP to fit input data for random streams
		 *
		 */
		class OnFitDistribution implements ActionListener {
			@Override
			public void actionPerformed(ActionEvent ae) {
				// The request runs on its own thread so that waiting for the server reply does not
				// hold the event thread.
				Thread jmpThread = new Thread(new Runnable() {

					@Override
					public void run() {
						JMPSimClient jmpClient = null;
						try {
							// Kept in the page field so onClose can dispose of it.
							_jmpClient = jmpClient = new JMPSimClient();

							SimQuery request = SimQuery.createRequest("InputAnalysis");
							String dataPath = _dataName.getText();
							if (dataPath != null && (dataPath = dataPath.trim()).length() > 0) {
								File f = new File(dataPath);
								if (f.exists()) {
									// Only an existing file is sent, as an absolute path.
									request.setContentAttribute("Name", f.getAbsolutePath());
								}
							}
							// The first variable role field names the column to fit.
							String columnName = _varRoleFields[0].getText();
							if (columnName != null && (columnName = columnName.trim()).length() > 0) {
								request.addProperty("ColumnToFit", columnName);
							}

							jmpClient.submit(request);
							JOptionPane.showMessageDialog(null, "Request sent to JMP Simulation Server");

							BufferedReader in = jmpClient.getReplyReader();
							String fromServer;

							// Each result is a header line, then a commit line, then a
							// distribution block. Any other line ends the loop.
							while ((fromServer = in.readLine()) != null) {
								System.out.println(fromServer);
								if (fromServer.equals("<Simulation Studio:  JMP Input Analysis results>")) {
									// expecting <Operation:  Commit>
									boolean isOk = false;
									// The commit line is read as it arrives. A missing line
									// counts as not committed.
									String line = in.readLine();
									isOk = "<Operation:  Commit>".equals(line);
									if (!isOk) {
										// no id line
										break;
									}

									JMPDistributionConverter converter = new JMPDistributionConverter(in);
									final String distName = converter.getDistributionName();
									final Class<? extends DataStream> streamClass = DataStreamManager.getInstance().getStreamType(distName);

									if (streamClass == null) {
										// A distribution with no registered stream type is skipped
										// and reading continues.
										continue;
									}

									StreamParameter pa[] = DataStreamUtilities.findParameters(streamClass);
									final String[] parmLabelsText = new String[pa.length];
									final Object[] parmValues = new Object[pa.length];
									for (int i = 0; i < pa.length; i++) {
										parmLabelsText[i] = pa[i].name();
										if ("Random Stream Seed".equals(parmLabelsText[i]) && _randomStreamSeed != null) {
											parmValues[i] = _randomStreamSeed;
										} else {
											parmValues[i] = converter.getParameter(parmLabelsText[i]);
										}
										parmValues[i] = DataStreamUtilities.validateParameterValue(streamClass, parmLabelsText[i], parmValues[i]);
									}

									SwingUtilities.invokeLater(new Runnable() {
										@Override
										public void run() {
											_selectedDistName = distName;
											_dataStreamClass = streamClass;
											_parmLabelsText = parmLabelsText;
											_parmValues = parmValues;
											_distCombo.setSelectedItem(distName);
											_distCombo.repaint();
											updateParameters(_parmLabelsText, _parmValues);

											// Signal that the block has been modified
											setModified(true);
											if (_categoryPanelHolder != null) {
												_categoryPanelHolder.invalidate();
												_categoryPanelHolder.validate();
												_categoryPanelHolder.repaint();
											}
											DataSourceAttrPage.this.invalidate();
											DataSourceAttrPage.this.validate();
											DataSourceAttrPage.this.repaint();
										}
									});
									continue;
								} // if Input Analysis
								// not an input analysis reply
								break;
							} // end of while
						} catch (Exception ex) {
							// Errors after the page is closed are not shown, since onClose
							// disposes of the client while the thread may still be reading.
							if (!_isClosed) {
								JOptionPane.showMessageDialog(null, ex.getMessage());
								ex.printStackTrace();
							}
						} finally {
							if (jmpClient != null) {
								try {
									System.out.println("dispose JMP client");
									jmpClient.dispose();
								} catch (Exception ex) {
								}
							}
							// Cleared even if dispose throws.
							if (_jmpClient == jmpClient) {
								_jmpClient = null;
							}
						}
					}
					
				});
				jmpThread.start();
			}
		}
	}

	private class FittedStreamsPanel extends CategoryPanel {
		private FittedStreamsPanel() {
			super();
		}

		@Override
		protected String[] getStreamCandidates() {
			// Copied into an ArrayList because the list from Arrays.asList cannot shrink.
			// Theoretical panels inherit this list.
			List<String> names = new ArrayList(Arrays.asList(DataStreamManager.getInstance().getDisplayNames()));
			// take away stream names which should not be in the fitted streams panel
			for (String excludedName : DATA_DRIVEN_STREAMS) {
				names.remove(excludedName);
			}
			return names.toArray(new String[0]);
		}

		@Override
		public void init(DataSource block) {
			super.init(block);
			// The exact class test keeps Theoretical panels out, because they have no input panel
			// to move.
			if (getClass() == FittedStreamsPanel.class) {
				// display fit distribution panel first
				remove(_streamPickerPanel);
				remove(_inputPolicyPanel);
				add(_inputPolicyPanel, BorderLayout.NORTH);
				add(_streamPickerPanel, BorderLayout.CENTER);
			}
		}

		@Override
		protected JPanel createInputDataPanel() {
			// The fit button goes below the file and role fields.
			JPanel fitPanel = super.createInputDataPanel();
			JPanel submitPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			JButton fitBtn = new JButton(_block.getResourceString(FIT_DISTN_BUTTON_LABEL));
			submitPanel.add(fitBtn);
			fitBtn.addActionListener(new OnFitDistribution());
			fitPanel.add(submitPanel, BorderLayout.SOUTH);
			return fitPanel;
		}	
	}

	/**
	 * This panel manipulates theoretical streams
	 */
	private class TheoreticalStreamsPanel extends FittedStreamsPanel {
		private TheoreticalStreamsPanel() {
			super();
		}

		@Override
		public void init(DataSource block) {
			super.init(block);
		}

		@Override
		protected JPanel createInputDataPanel() {
			// Theoretical streams take no input data, so there are no file fields and no fit
			// button.
			return null;
		}
	}

	private class DataDrivenStreamsPanel extends CategoryPanel {
		public DataDrivenStreamsPanel() {
			super();
			_dataStreamClass = DataStreamManager.getInstance().getStreamType("Discrete Empirical");
		}

		@Override
		protected String[] getStreamCandidates() {
			// The combo lists exactly the data-driven stream names.
			return DATA_DRIVEN_STREAMS;
		}
	}

	/**
	 * Create a browse button which works in conjunction with owner text field
	 * 
	 * @return a browse button that brings up an open file chooser
	 */
	private JButton createFindFileButton(JTextComponent owner) {
		// The icon path is resolved against the working directory.
		ImageIcon findIcon = new ImageIcon(Toolkit.getDefaultToolkit().createImage("resources/images/16x16/Find.gif"));
		JButton result = new JButton(findIcon);
		result.getAccessibleContext().setAccessibleName(_block.getResourceString(FIND_DATA_FILE_BUTTON_LABEL));
		result.addActionListener(new OnBrowseFileName(owner));
		result.setPreferredSize(new Dimension(30, owner.getPreferredSize().height));

		return result;
	}

	/** Find a file name to use. */
	static JFileChooser _fileNameChooser;

	/**
	 * The Action used for choosing the external file name to store parameter value
	 */
	private class OnBrowseFileName extends AbstractAction {
		JTextComponent _owner;

		/** Construct an OnBrowseFileName Action */
		public OnBrowseFileName( JTextComponent owner ) {
			_owner = owner;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// One chooser is shared by all pages and created on first use.
			if (_fileNameChooser == null) {
				_fileNameChooser = new JFileChooser();
			}

			// Determine where to start file selector
			String path = _owner.getText();
			File file = new File(path);
			if (path == null || path.length() == 0 || !file.exists()) {
				try {
					path = SimContext.get(CURRENT_DATA_DIRECTORY).toString();
				} catch (Exception ex) {
					path = "c:\\Program Files\\SAS";
				}
			} else {
				path = file.getParent();
			}
			if (path == null || path.length() == 0 || !file.exists()) {
				try {
					path = SimContext.get(CURRENT_DATA_DIRECTORY).toString();
				} catch (Exception ex) {
					path = "c:\\Program Files\\SAS";
				}
			}
			JFileChooser fileDlg = _fileNameChooser;
			if (path != null) {
				fileDlg.setCurrentDirectory(new File(path));
			}
			fileDlg.setDialogTitle(DataSource.getResourceString(DataSource.class, FILE_PATH_SELECTOR_DIALOG_TITLE));
			// An existing file is preselected in the chooser.
			if (file.exists()) {
				fileDlg.setSelectedFile(file);
			}

			// If "okay" was selected get the path and set the parameter value accordingly
			if (fileDlg.showOpenDialog(null) != JFileChooser.CANCEL_OPTION) {
				_owner.setText(fileDlg.getSelectedFile().getAbsolutePath());
				// The directory is remembered in SimContext as the starting point for the next
				// browse.
				SimContext.put(CURRENT_DATA_DIRECTORY, fileDlg.getCurrentDirectory().getPath());
			}
		}
	}

	@Override
	public void onApply() {
		// Only the visible category is applied, and the page is marked unmodified only if that
		// succeeds.
		CategoryPanel currentCategoryPanel = _categoryPanels.get(_currentCategory);
		if (currentCategoryPanel != null && currentCategoryPanel.onApply()) {
			// Signal that the block has been unmodified
			setModified(false);
		}

		// Now update the block flagging sampling
		_block.setResetStreamAtUpdate(_toResetAtUpdate.isSelected());
	}	
	
	/**
	 * Read by the fit thread to suppress errors after closing.
	 */
	private boolean _isClosed = false;
	@Override
	public void onClose() {
		super.onClose();
		_isClosed = true;
		
		if (_jmpClient == null) {
			return;
		}
		
		try {
			_jmpClient.dispose();
			_jmpClient = null;
		} catch (Exception ex) {
		}				
	}
	
	private JMPSimClient _jmpClient;

	// private class to convert JMP fitted distribution to Simulation Studio related classes
	private static class JMPDistributionConverter {
		//Fitted Beta (Time to maintenance: minute)
		//Fitted Weibull (Time to maintenance: minute)

		private enum DistributionAlias4JMP {
			Beta,
			Exponential,
			Gamma,
			Normal,
			Johnson_Sb("Johnson Bounded"),
			Johnson_Su("Johnson Unbounded"),
			Johnson_Sl("Johnson Lognormal"),
			LogNormal("Lognormal"),
			/**
			 * Constants are JMP names with spaces turned into underscores. A name that starts with
			 * a digit cannot be a Java identifier, so it gets a leading underscore: "2 parameter
			 * Weibull" becomes "2_parameter_Weibull", which valueOf rejects, and the retry with
			 * "_2_parameter_Weibull" matches. The argument, where given, is the Simulation Studio
			 * stream name.
			 */
			_2_parameter_Weibull("Weibull"),
			Binomial,
			Poisson;

			// Mapping from the JMP distribution name to the Simulation Studio stream name
			private String _simName = this.name();
			
			private DistributionAlias4JMP() {}
			private DistributionAlias4JMP(String simName) {
				_simName = simName;
			}
			
			public String getSimName() {
				return _simName;
			}
		} // enum

		/** Name of the distribution */
		private String _distName = "";
		/** Parameter values */
		private Map<String, String> _parameters = new HashMap<String, String>();

		private BufferedReader _JMPParameterReader;

		public JMPDistributionConverter(BufferedReader JMPDistributionInfo) throws InstantiationException {
			boolean isOk = false;
			try {
				Class<? extends DataStream> newStreamClass = null;
				DistributionAlias4JMP simDist = null;
				// first line is designated as distribution name
				if (JMPDistributionInfo.ready()) {
					String line = JMPDistributionInfo.readLine();
					// The first line must start with "Fitted ", and the rest of it is the JMP
					// distribution name, so "Fitted Normal" maps to "Normal".
					isOk = line.startsWith("Fitted ");
					if (!isOk) {
						// not a expected distribution
						throw new SimException("wrong distribution information");
					}

					String JMPDistName = line.substring("Fitted ".length());
					JMPDistName = JMPDistName.replace(" ", "_");

					System.out.println("to convert JMP distribution:   " + JMPDistName);
					try {
						simDist = DistributionAlias4JMP.valueOf(JMPDistName);
					} catch (IllegalArgumentException ex) {
						JMPDistName = "_" + JMPDistName;
						try {
							simDist = DistributionAlias4JMP.valueOf(JMPDistName);
						} catch (Exception ex1) {
							// no mapped distribution name
							simDist = null;
						}
					}

					if (simDist != null) {
						_distName = simDist.getSimName();
						if (_distName == null) {
							// no mapping name
							_distName = JMPDistName;
						}
						newStreamClass = DataStreamManager.getInstance().getStreamType(_distName);
					}

					// For an unmapped or unregistered distribution, the rest of the ready input is
					// drained so it is not mistaken for another reply. The constructor then
					// returns without throwing and with no parameters.
					if (newStreamClass == null) {
						// Not a supported distribution
						isOk = false;
						try {
							while (JMPDistributionInfo.ready()) {
								// drop ill-defined information
								JMPDistributionInfo.readLine();
							}
						} catch (Exception ex1) {
							// Ill distribution drop case
						}
						String msg = "Not supported distribution from JMP:  " + JMPDistName.replace("_", " ");
						JOptionPane.showMessageDialog(null, msg);
						return;
					}
				} // if
				if (isOk) {
					// Type,Parameter,Estimate
					if (JMPDistributionInfo.ready()) {
						// The column header line is consumed so that the first loadParameter call
						// starts on the first estimate row.
						String line = JMPDistributionInfo.readLine();
						isOk = line.startsWith("Type,Parameter,Estimate");
					}
				}
				_JMPParameterReader = JMPDistributionInfo;

				convertParameters(simDist);
			} catch (Exception ex) {
				// On any failure, whatever input is ready is discarded before rethrowing. The fit
				// thread's catch then shows the message.
				try {
					while (JMPDistributionInfo.ready()) {
						// drop ill-defined information
						JMPDistributionInfo.readLine();
					}
				} catch (Exception ex1) {
					// Ill distribution drop case
				}
				throw new InstantiationException(ex.getMessage());
			}
		}

		public String getDistributionName() {
			return _distName;
		}

		public String getParameter(String parameterName) {
			return _parameters.get(parameterName);
		}

		/**
		 * Each loadParameter call consumes exactly one reply line, so the call order in every case
		 * must match the row order in which JMP sends that distribution's estimates.
		 */
		private void convertParameters(DistributionAlias4JMP simDist) throws IOException {
			// JMP parameter lines are read in order and stored under the Simulation Studio parameter names
			if (simDist == null) {
				return;
			}

			switch (simDist) {
				case Beta: {
					loadParameter("Shape 1");
					loadParameter("Shape 2");

					double min = loadParameter("Min");
					double scale = loadParameter("Scale");
					// JMP reports a scale, so max is derived from min and scale
					_parameters.remove("Scale");
					// Min and Scale come back from JMP and Max is derived from them, for example
					// Min 2 and Scale 5 give Max 7. A missing row yields NaN, which makes Max NaN.
					double max = min + scale;
					_parameters.put("Max", String.valueOf(max));				
					break;
				}
				case Exponential: {
					loadParameter("Mean");
					break;
				}
				case Gamma: {
					loadParameter("Shape");
					loadParameter("Scale");
					loadParameter("Threshold");
					break;
				}
				case Normal:
				case LogNormal: {
					loadParameter("Mean");
					loadParameter("Std Dev");
					break;
				}
				case Johnson_Sb:
				case Johnson_Su:
				case Johnson_Sl: {
					loadParameter("gamma");					
					loadParameter("delta");
					loadParameter("xi");
					loadParameter("lambda");
					break;
				}		
				case _2_parameter_Weibull: {
					loadParameter("Scale");
					loadParameter("Shape");
					break;
				}
				case Poisson: {
					loadParameter("Mean");
					break;
				}
				case Binomial: {
					loadParameter("Probability");
					break;
				}
				default:
					break;
			} // switch
		}

		private double loadParameter(String parameterName) throws IOException {
			if (_JMPParameterReader.ready()) {
				String line = _JMPParameterReader.readLine();
				System.out.println(line);
				String[] values = line.split(",");
				// Only the third comma-separated field (the Estimate column) is kept, so "a,b,3.5"
				// stores "3.5" and returns 3.5. A row with fewer than three fields throws, and the
				// constructor's catch reports that.
				_parameters.put(parameterName, values[2]);
				if (values[2] != null) {
					return Double.valueOf(values[2]);
				}
			}

			// When no line is ready, nothing is stored for this parameter.
			return Double.NaN;
		}
	}

}	// DataSourceAttrPage
