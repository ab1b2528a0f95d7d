package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.smoothing;

import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.forecasting.client.api.SASNameException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.VariableAndModelNameValidator;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.codeviewer.CodeViewerApplication;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.GenericModelProperties;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ModelUsageDialog;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.DefaultProjectContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.FSUIKeys;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.HtmlButton;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.help.HelpBroker;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/*
 * View class for main Smoothing Model Specification screen 
 */
public class SmoothingModelSpecificationScreen implements GenericModelProperties, SwingUtil.DefaultButtonExecutor
{
	/**
	 * Used to load the warning icon from the classpath.
	 */
	private ClassLoader cl = getClass().getClassLoader();
	private JPanel _modelSpecScreen; // main panel for Model Spec screen
	private JLabel _sasNameLabel; // label for SAS Name
	private JTextField _sasNameField; // field for SAS Name
	private JLabel _userNameLabel; // label for User Name
	private JTextArea _userNameField; // field for User Name
	private JScrollPane _userNameContainer; // container to hold (scrollable)
											// User Name field
	private String origSasName;
	private JLabel _systemNameLabel; // label for System Name text field
	private JTextArea _systemNameField; // field for System Name
	private JScrollPane _systemNameContainer; // container to hold (scrollable)
												// System Name field
	private JButton _viewCodeButton; // button for viewing SAS code
	private JButton _okButton; // button for OK
	private JButton _cancelButton; // button for Cancel
	private JButton _helpButton; // button for Help
	private HtmlButton hereBtn;
	private ModelContext _modelContext; // context object
	private static ResourceBundle _rb;
	private SmoothingSpecCard _smoothingSpecCard;
	/**
	 * Names containing this marker skip the reserved-name check.
	 */
	private static final String copyString = "COPY";

	private static Logger logger = Logger.getLogger(SmoothingModelSpecificationScreen.class.getName());

	static
	{
		// Loaded once for the class. If the bundle is missing, class initialization fails.
		_rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.smoothing.resources");
	}

	/**
	 * the command string is used for the action event of the ok button if it is clicked.
	 */
	private static final String OKActionCmd = "OKBUTTON";

	public SmoothingModelSpecificationScreen(ModelContext modelContext, SmoothingSpecCard smoothingSpecCard)
	{
		// null model context not valid
		_modelContext = modelContext;

		_smoothingSpecCard = smoothingSpecCard;
		_modelSpecScreen = new JPanel();
		_modelContext.setParentWindow(_modelSpecScreen);
		String sasNamelabelTxt;
		sasNamelabelTxt = _rb.getString("SmoothingModelSpecificationScreen.modelName.label.txt");
		// Set up label for SAS Name
		_sasNameLabel = new JLabel(Util.getLabelWithoutMnemonic(sasNamelabelTxt));
		_sasNameLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(sasNamelabelTxt));
		// Set up text field for SAS Name
		_sasNameField = new JTextField(45);
		// increased textbox width
		Dimension nameSize = _sasNameField.getPreferredSize();
		// The width is the 45-column preferred width plus 1400 pixels. The height is kept.
		_sasNameField.setPreferredSize(new Dimension(nameSize.width + 1400, nameSize.height));
		_sasNameField.setName(FSUIKeys.MODEL_NAME_TEXTBOX);
		_sasNameField.setFont(_modelSpecScreen.getFont());

		// associate the model name label with the model name field.
		_sasNameLabel.setLabelFor(_sasNameField);

		// Set up label for User Name
		String userNamelabelTxt;
		userNamelabelTxt = _rb.getString("SmoothingModelSpecificationScreen.userName.label.txt");
		_userNameLabel = new JLabel(Util.getLabelWithoutMnemonic(userNamelabelTxt));
		_userNameLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(userNamelabelTxt));

		_userNameField = new JTextArea();
		// desciptionName is declared near the end of the class, but field initializers run before
		// this constructor body, so it is already "Smoothing_Desc" here. The key listener matches
		// this name to let ENTER stay inside the description area.
		_userNameField.setName(desciptionName);
		_userNameField.setFont(_modelSpecScreen.getFont());
		_userNameField.setRows(3); // set the initial number of rows
		_userNameField.setLineWrap(true); // text wrap
		_userNameField.setWrapStyleWord(true); // wrap back to whole words
		_userNameContainer = new JScrollPane(_userNameField);
		_userNameLabel.setLabelFor(_userNameField);

		// set up panel build as class fields since they may be updated from within the screen.
		_systemNameLabel = new JLabel(_rb.getString("SmoothingModelSpecificationScreen.modelDesc.label.txt"));
		_systemNameField = new JTextArea();
		_systemNameField.setName(FSUIKeys.MODEL_DETAILS_TEXTBOX);
		_systemNameField.setFont(_modelSpecScreen.getFont());
		_systemNameField.setRows(3);
		_systemNameField.setEditable(false);
		_systemNameField.setBackground(UIManager.getColor("control"));
		_systemNameField.setLineWrap(true);
		_systemNameField.setWrapStyleWord(true);
		_systemNameLabel.setLabelFor(_systemNameField);

		// create a scroll pane for the system name
		_systemNameContainer = new JScrollPane(_systemNameField);

		// Set up button for viewing SAS code
		String labelView = _rb.getString("SmoothingModelSpecificationScreen.viewCodeButton.txt");
		_viewCodeButton = new JButton();
		_viewCodeButton.setText(Util.getLabelWithoutMnemonic(labelView));
		_viewCodeButton.setMnemonic(Util.getDisplayedMnemonic(labelView));
		_viewCodeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				displaySasCode(e);
			}
		});

		_okButton = new JButton(_rb.getString("SmoothingModelSpecificationScreen.okButton.txt"));
		// executeDefaultButtonAction checks this command before running onOkAction.
		_okButton.setActionCommand(OKActionCmd);

		// the state of ok button is enable if the model is editable
		// or the model is being created.
		ModelSpecification spec = _modelContext.getModelSpecification();
		// Keep this rule in step with updateSASName and executeDefaultButtonAction: OK is allowed
		// when the spec is editable or is being created.
		if (_modelContext.isModelEditable(spec))
		{
			_okButton.setEnabled(true);
		}
		else if (!_modelContext.isModelEditable(spec) && _modelContext.isNewMode())
			_okButton.setEnabled(true);
		else
			_okButton.setEnabled(false);

		_okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				onOkAction(e);
			}
		});
		_cancelButton = new JButton(_rb.getString("SmoothingModelSpecificationScreen.cancelButton.txt"));
		_cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				onCloseAction(e);
			}
		});

		hereBtn = new HtmlButton(_rb.getString("SmoothingModelSpecificationScreen.uppermsg.htmlBtn.txt"));
		hereBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				ModalViewAction action = getModelsUsageAction();
				action.actionPerformed(e);
			}
		});

		String labelHelp = _rb.getString("SmoothingModelSpecificationScreen.helpButton.txt");

		_helpButton = new JButton();
		_helpButton.setText(Util.getLabelWithoutMnemonic(labelHelp));
		_helpButton.setMnemonic(Util.getDisplayedMnemonic(labelHelp));
		HelpBroker hb = ForecastStudioHelp.getHelpBroker();
		if (hb != null)
		{
			_helpButton.setEnabled(true);
			hb.enableHelpOnButton(_helpButton, getHelpID(), null);
			// With a help broker, the help key opens the same topic anywhere on the screen.
			// Without one, the help button stays disabled.
			hb.enableHelpKey(_modelSpecScreen, getHelpID(), null);
		}
		else
			_helpButton.setEnabled(false);

		// Button panel
		JPanel buttonPanel = new JPanel(new ButtonLayout());
		buttonPanel.add(_okButton);
		buttonPanel.add(_cancelButton);
		buttonPanel.add(_helpButton);

		layoutComponents(buttonPanel);
		// Sets origSasName, which the usage link, Cancel and close rely on.
		initValues();
		// Cleared here; only onOkAction sets it to true.
		_modelContext.setOkPressed(false);

		// Add user defined key listener for keystroke events
		SwingUtil.addKeyListener((JPanel) getViewComponent(), new OKEscapeKeyListener((JPanel) getViewComponent()));
	}

	private ModalViewAction getModelsUsageAction()
	{
		// The usage dialog looks up the name the model had when the screen opened, not the text
		// now in the name field.
		String modelName = origSasName;

		ModelUsageDialog otherModelUsageDialog = new ModelUsageDialog(modelName, _modelContext);

		ModalViewAction modalAction = new ModalViewAction(otherModelUsageDialog);

		return modalAction;
	}

	/*
	 * This method will layout the warning panel that is shown when editing model specification
	 */
	private void layoutMsgPanel(JPanel mPanel)
	{
		Icon warningIcon1 = new ImageIcon(cl.getResource("images/MessageWarning_16.gif"));
		JLabel warningLabel1 = new JLabel();
		warningLabel1.setVerticalAlignment(SwingConstants.TOP);

		warningLabel1.setIcon(warningIcon1);

		JTextArea area1 = new JTextArea();
		area1.setEditable(false);
		area1.setOpaque(false);
		area1.setFont(warningLabel1.getFont());
		area1.setText(_rb.getString("SmoothingModelSpecificationScreen.uppermsg.htm1.txt"));
		JTextArea area2 = new JTextArea();
		area2.setEditable(false);
		area2.setOpaque(false);
		area2.setFont(warningLabel1.getFont());
		area2.setText(_rb.getString("SmoothingModelSpecificationScreen.uppermsg.htm2.txt"));

		JTextArea area3 = new JTextArea();
		area3.setEditable(false);
		area3.setOpaque(false);
		area3.setFont(warningLabel1.getFont());
		area3.setText(_rb.getString("SmoothingModelSpecificationScreen.uppermsg.htm3.txt"));

		JPanel innerPanel = new JPanel();
		innerPanel.setLayout(new BoxLayout(innerPanel, BoxLayout.Y_AXIS));
		innerPanel.add(area1);

		innerPanel.add(area2);

		JPanel anotherinnerPanel = new JPanel();

		GridBag.addTo(anotherinnerPanel, area3, 0, 0, 1, 1, 0.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
		GridBag.addTo(anotherinnerPanel, hereBtn, 1, 0, 1, 1, 2.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0));

		innerPanel.add(anotherinnerPanel);

		// Adding components to the main panel

		GridBag.addTo(mPanel, warningLabel1, 0, 0, 1, 1, 0.1, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
		GridBag.addTo(mPanel, innerPanel, 1, 0, 1, 1, 0.9, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));

	}

	/*
	 * This method will layout all components of screen
	 */
	private void layoutComponents(JPanel buttonPanel)
	{
		JPanel initPanel = new JPanel();

		// The warning panel and separator take rows 0 and 1 only when an existing model is edited.
		// In new mode the form starts at row 2, and empty grid rows take no space.
		if (!_modelContext.isNewMode())
		{
			JPanel msgPanel = new JPanel();
			layoutMsgPanel(msgPanel);
			GridBag.addTo(initPanel, msgPanel, 0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
			GridBag.addTo(initPanel, new JSeparator(), 0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.HORIZONTAL, new Insets(9, 0, 9, 0));
		}
		// Add fields to init panel
		// SAS Name
		GridBag.addTo(initPanel, _sasNameLabel, 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(10, 10, 15, 5));
		GridBag.addTo(initPanel, _sasNameField, 1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 25, 10, 5));

		GridBag.addTo(initPanel, _userNameLabel, 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(5, 10, 15, 5));
		GridBag.addTo(initPanel, _userNameContainer, 1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(5, 25, 10, 5));
		// System Name (read-only)
		GridBag.addTo(initPanel, _systemNameLabel, 0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(5, 10, 15, 5));
		GridBag.addTo(initPanel, _systemNameContainer, 1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(5, 25, 10, 5));
		// Method panel
		GridBag.addTo(initPanel, _smoothingSpecCard.getLblMethod(), 0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(5, 10, 15, 5));
		GridBag.addTo(initPanel, _smoothingSpecCard.getCboMethod(), 1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 25, 10, 5));
		// Selection Criterian
		GridBag.addTo(initPanel, _smoothingSpecCard.getLblSelection_Criterion(), 0, 6, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 10, 15, 5));
		GridBag.addTo(initPanel, _smoothingSpecCard.getCboSelection_Criterion(), 1, 6, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 25, 10, 5));
		// Dependant Transformation
		GridBag.addTo(initPanel, _smoothingSpecCard.getLblDependantTransformation(), 0, 7, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 10, 15, 5));
		GridBag.addTo(initPanel, _smoothingSpecCard.getCboDependantTransformation(), 1, 7, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 25, 10, 5));
		// Box Cox Transformation
		GridBag.addTo(initPanel, _smoothingSpecCard.getLblBoxcoxTransformation(), 0, 8, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 10, 15, 5));
		GridBag.addTo(initPanel, _smoothingSpecCard.getSpnrBoxcoxTransformation(), 1, 8, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 25, 10, 5));
		// Automatic Forecasting
		GridBag.addTo(initPanel, _smoothingSpecCard.getLblForecast(), 0, 9, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 10, 15, 5));
		GridBag.addTo(initPanel, _smoothingSpecCard.getCboForecast(), 1, 9, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 25, 10, 5));
		// trend Restrictions
		GridBag.addTo(initPanel, new JLabel(_rb.getString("SmoothingSpecCard.weights.label.txt")), 0, 10, 1, 1, 0.0,
				0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 10, 15, 5));

		GridBag.addTo(initPanel, _smoothingSpecCard.getRadRestrict(), 0, 11, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 10, 15, 5));
		// default weights
		GridBag.addTo(initPanel, _smoothingSpecCard.getRadDoNotRestrict(), 0, 12, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 10, 15, 5));
		GridBag.addTo(initPanel, _smoothingSpecCard.getRadSpecifyWeights(), 0, 13, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 10, 15, 5));
		// specify weights
		GridBag.addTo(initPanel, _smoothingSpecCard.getBtnEditWeights(), 1, 13, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 25, 10, 5));

		GridBag.addTo(initPanel, _viewCodeButton, 1, 14, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(5, 5, 0, 5));

		// Add button panel
		GridBag.addTo(initPanel, new JSeparator(), 0, 15, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5));
		GridBag.addTo(initPanel, buttonPanel, 1, 16, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_END,
				GridBagConstraints.NONE, new Insets(5, 5, 10, 5));

		_modelSpecScreen.setLayout(new BorderLayout());

		// The same panel is added twice. Re-adding it moves it from NORTH to CENTER, where it
		// takes the leftover height and keeps the form at the bottom.
		JPanel dummyPanel = new JPanel();
		_modelSpecScreen.add(dummyPanel, BorderLayout.NORTH);
		_modelSpecScreen.add(dummyPanel, BorderLayout.CENTER);

		_modelSpecScreen.add(initPanel, BorderLayout.SOUTH);
	}

	/*
	 * This method will initialize the screen values of all prompts from the smoothing model context's current values
	 */
	private void initValues()
	{
		// SAS Name
		origSasName = _modelContext.getModelSpecification().getSASName().toString();
		_sasNameField.setText(origSasName);
		String userName = _modelContext.getModelSpecUserName();
		_userNameField.setText(userName);
		// System Name
		String systemName = _modelContext.getModelSpecSystemName();
		_systemNameField.setText(systemName);
	}

	/*
	 * This method will display the SAS Code for the current screen settings
	 */
	private void displaySasCode(ActionEvent e)
	{
		try
		{
			// true skips the reserved-name check, so code can be previewed under any valid name.
			// The card settings are applied before toSas so the code matches the screen.
			setSpecName(true);
			setCardInfo();
			// Get the current model and generate SAS code
			CodeViewerApplication codeViewer = new CodeViewerApplication(getSASCode(_modelContext.getModelSpecification()));
			ModalViewAction codeAction = new ModalViewAction(codeViewer);
			codeAction.actionPerformed(e);
		}
		catch (Throwable exp)
		{
			GenericOptionPane.showMessageDialog(_modelSpecScreen, exp.getLocalizedMessage(), _rb
					.getString("SmoothingModelSpecificationScreen.errorDialog.title.txt"),
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/*
	 * This method will be used to get model context
	 */
	private ModelContext getModelContext()
	{
		return _modelContext;
	}

	/*
	 * This method will be used to get JPanel for this screen
	 */
	public Component getViewComponent()
	{
		return _modelSpecScreen;
	}

	/*
	 * This method will be used get the model name entered in the model name field
	 */
	public String getModelName()
	{
		// Model names are always returned in upper case.
		return _sasNameField.getText().toUpperCase();
	}

	/*
	 * This method will be used to get the user name entered in the user name field
	 */
	public String getUserName()
	{
		return _userNameField.getText();
	}

	public String getSystemName()
	{
		return _systemNameField.getText();
	}

	/**
	 * Applies the card settings and shows the resulting system name, only under the
	 * editable-or-new rule.
	 */
	public void updateSASName()
	{
		boolean passFlag = false;
		ModelSpecification modelSpec = _modelContext.getModelSpecification();
		if (_modelContext.isModelEditable(modelSpec))
			passFlag = true;
		else if (!_modelContext.isModelEditable(modelSpec) && _modelContext.isNewMode())
			passFlag = true;
		else
			passFlag = false;

		if (passFlag)
		{
			saveModelInfo();
			_systemNameField.setText(getSystemName(_modelContext.getModelSpecification()));
		}
	}

	/**
	 * Any Throwable from the card is discarded, so updateSASName refreshes the system name even
	 * when applying settings fails.
	 */
	private void saveModelInfo()
	{
		try
		{
			setCardInfo();
		}
		catch (Throwable ex)
		{
		}
	}

	/*
	 * This method is called when OK button is clicked. If valid, the model specification is added to the context
	 */
	private void onOkAction(ActionEvent evt)
	{
		try
		{
			// Set before anything is validated, and it stays true even if validation or adding
			// fails.
			_modelContext.setOkPressed(true);

			// Update Model Specification
			setSpecName(false);

			setCardInfo();
			ModelSpecification modelSpec = _modelContext.getModelSpecification();
			logger.fine("User defined model - ModelSpecification.getUserName : " + modelSpec.getUserName());
			// An invalid spec leaves the dialog open with no message shown.
			boolean validated = validateSpec(modelSpec);

			if (validated)
			{
				// hide the modelSpecificationDialog
				SwingUtilities.getWindowAncestor((Component) evt.getSource()).hide();

				// show a busy indicator matching the context type while the model is added
				if (_modelContext.getContextType() == 20002)
				{
					if (_modelContext.isNewMode())
						BusyStateIndicator.setBusy(true, _rb
								.getString("SmoothingModelSpecificationScreen.busyStateIndicator.msg1.txt"), _rb
								.getString("SmoothingModelSpecificationScreen.busyStateIndicator.title.txt"));
					else
						BusyStateIndicator.setBusy(true, _rb
								.getString("SmoothingModelSpecificationScreen.busyStateIndicator.msg1.txt"), _rb
								.getString("SmoothingModelSpecificationScreen.busyStateIndicator.title.txt"));

				}

				else if (_modelContext.getContextType() == 30003)
				{
					if (_modelContext.isNewMode())
						BusyStateIndicator.setBusy(true, _rb
								.getString("SmoothingModelSpecificationScreen.addmodel.repo.msg.txt"), _rb
								.getString("SmoothingModelSpecificationScreen.busyStateIndicator.title.txt"));
					else
						BusyStateIndicator.setBusy(true, _rb
								.getString("SmoothingModelSpecificationScreen.editmodel.repo.msg.txt"), _rb
								.getString("SmoothingModelSpecificationScreen.busyStateIndicator.title.txt"));
				}

				else if (_modelContext.getContextType() == 10001)
				{
					// The spec's SAS name fills the first placeholder of the message pattern.
					Object[] args =
						{ modelSpec.getSasNameString() };
					String message = MessageFormat.format(_rb
							.getString("SmoothingModelSpecificationScreen.addmodel.toallseries.msg.fmt.txt"), args);
					BusyStateIndicator.setBusy(true, message, _rb
							.getString("SmoothingModelSpecificationScreen.busyStateIndicator.title.txt"));
				}

				// False means the add was rejected, so the same dialog comes back for correction
				// with its values intact.
				if (!_modelContext.addModelSpecification(modelSpec))
				{
					// adding failed, so unset busy state, and show dialog again
					BusyStateIndicator.setBusy(false);
					SwingUtilities.getWindowAncestor((Component) evt.getSource()).show();
				}
				else
				{
					BusyStateIndicator.setBusy(false);
				}

			}
		}
		catch (Throwable exp)
		{
			BusyStateIndicator.setBusy(false);

			// errors other than OutOfMemoryError are reported directly; other problems go through the application error handler
			Throwable expRoot = ApplicationErrorHandler.getRootCause(exp);
			if (expRoot instanceof Error && !(expRoot instanceof OutOfMemoryError))
			{
				GenericOptionPane.showMessageDialog(getViewComponent(), exp.getLocalizedMessage(), _rb
						.getString("SmoothingModelSpecificationScreen.errorDialog.title.txt"),
						JOptionPane.ERROR_MESSAGE);
			}
			else
			{
				// A true result from the handler still leads to the generic error dialog with the
				// exception attached; false shows only the localized message.
				if (!ApplicationErrorHandler.handleException(exp))
				{
					GenericOptionPane.showMessageDialog(getViewComponent(), exp.getLocalizedMessage(), _rb
							.getString("SmoothingModelSpecificationScreen.errorDialog.title.txt"),
							JOptionPane.ERROR_MESSAGE);
				}
				else
				{
					GenericOptionPane.showErrorDialog(_rb
							.getString("SmoothingModelSpecificationScreen.errorMessage.txt"), _rb
							.getString("SmoothingModelSpecificationScreen.errorDialog.title.txt"), exp);
				}
			}

			// Also runs when the failure happened before the dialog was hidden, such as a bad name
			// or user name.
			SwingUtilities.getWindowAncestor((Component) evt.getSource()).show();
		}
	}

	/**
	 * Leveraging the generic isValid method to see if the model can be validated
	 */
	public boolean validateSpec(ModelSpecification modelSpec) throws Exception
	{
		boolean flag = false;
		try
		{
			if (modelSpec != null)
			{
				flag = modelSpec.isValid();
			}
			return flag;
		}
		catch (Error exp)
		{
			// The Error is rethrown as a plain Exception without a cause, so in onOkAction it goes
			// through ApplicationErrorHandler instead of the direct Error message path.
			throw new Exception(exp.getLocalizedMessage());
		}
	}

	/*
	 * Set the model name and user name specified when OK button is pressed
	 */
	private void setSpecName(boolean isViewCode) throws Exception
	{
		// The model name is set first. If it is rejected, the user name is not copied into the
		// spec.
		setModelName(getModelName(), isViewCode);
		setUserName(getUserName());
	}

	/*
	 * Set the model name specified when OK button is pressed
	 */

	protected void setModelName(String modelName, boolean viewCode) throws Exception
	{
		// A blank or whitespace-only name leaves the spec's current name unchanged and raises no
		// error.
		if (modelName != null && modelName.trim().length() != 0)
		{
			try
			{

				// Names reserved for system models are rejected, unless they contain the copy marker or only the code is being viewed.
				if (!viewCode && modelName.trim().indexOf(copyString) == -1 && VariableAndModelNameValidator.isNameReservedForSystemModels(modelName.trim()))
				{
					throw new ReservedNameException(_rb
							.getString("SmoothingModelSpecificationScreen.invalidModelName.txt")
							+ modelName.trim(), 32768, new String[]
					{ modelName.trim() });
				}
				// ReservedNameException extends SASNameException, so the one thrown above is
				// caught below together with name errors raised by the SASName constructor.
				_modelContext.getModelSpecification().setSASName(new SASName(modelName.trim()));
			}
			catch (SASNameException e)
			{
				_sasNameField.requestFocus();

				// If the exception is a Reserved name exception then throw it to the user with the localized message.
				if (e instanceof ReservedNameException)
				{
					throw new Exception(e.getLocalizedMessage());
				}
				// Any other SASNameException is replaced by one generic localized message, and the
				// original exception is not passed on.
				throw new Exception(_rb.getString("SmoothingModelSpecificationScreen.nonsasModelname.msg.txt"));
			}
		}
	}

	/*
	 * This method is called when Cancel button is clicked
	 */
	private void onCloseAction(ActionEvent e)
	{
		Window parent = null;
		try
		{
			Component comp = (Component) e.getSource();
			// The wait cursor is cleared in finally even if the refresh or dispose throws.
			Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
			parent = SwingUtilities.getWindowAncestor(comp);
			if (parent != null)
				parent.setCursor(waitCursor);

			// A context of type 30003 is assumed to be a DefaultProjectContext; the cast fails for
			// any other class. Its table is refreshed using the name from when the screen opened.
			if (_modelContext.getContextType() == 30003)
			{
				((DefaultProjectContext) _modelContext).refreshTableAfterCancel(origSasName);
			}
			_modelContext.setCancelled(true);
			SwingUtilities.getWindowAncestor(comp).dispose();
		}

		finally
		{
			if (parent != null)
				parent.setCursor(Cursor.getDefaultCursor());
		}
	}

	/*
	 * Set the user name on model spec equal to the user name specified
	 */
	protected void setUserName(String userName)
	{

		// A null user name leaves the spec's user name as it is. An empty or blank one sets it to
		// an empty string.
		if (userName != null)
		{
			_modelContext.getModelSpecification().setUserName(userName.trim());

		}
	}

	/**
	 * Applies the settings of the smoothing specification card.
	 */
	private void setCardInfo()
	{
		_smoothingSpecCard.setCardInfo();
	}

	/**
	 * Returns null for a null spec.
	 */
	public String getSASCode(ModelSpecification modelSpec)
	{
		if (modelSpec != null)
			return modelSpec.toSas();
		else
			return null;
	}

	/*
	 * This method will be used to get the system name of the given model
	 */
	public String getSystemName(ModelSpecification modelSpec)
	{
		if (modelSpec != null)
			return modelSpec.getSystemName();
		else
			return null;
	}

	private String getHelpID()
	{
		return _modelContext.getHelpID();
	}

	private String desciptionName = "Smoothing_Desc";

	/**
	 * an inner class that is used when the ESCAPE or ENTER key is typed. ESCAPE closes the dialog, ENTER triggers the default button.
	 */
	private class OKEscapeKeyListener extends KeyAdapter
	{
		// the container whose dialog receives the key strokes.

		private Container container;

		/**
		 * create a listener for the specified container.
		 * 
		 * @param container -- the container whose dialog will be closed when the ESCAPE key is pressed.
		 */
		public OKEscapeKeyListener(Container container)
		{
			this.container = container;
		}

		@Override
		public void keyTyped(KeyEvent e)
		{
			char inChar = e.getKeyChar();
			// keyTyped reports characters, not key codes; this works because VK_ESCAPE (27) and
			// VK_ENTER (10, '\n') equal the ESC and line-feed characters.
			if (inChar == KeyEvent.VK_ESCAPE)
			{
				// Assumes the screen is hosted in a JDialog; any other window type makes this cast
				// fail.
				JDialog escapeDialog = (JDialog) SwingUtil.getWindowAncestor(container);
				// The root pane is the source so onCloseAction can find the dialog through
				// getWindowAncestor.
				ActionEvent event = new ActionEvent(escapeDialog.getRootPane(), ActionEvent.ACTION_PERFORMED, null);
				onCloseAction(event);
			}
			if (inChar == KeyEvent.VK_ENTER)
			{
				String name = e.getComponent().getName();
				// ENTER in the description area is not treated as OK.
				if (name != null && name.equalsIgnoreCase(desciptionName))
					return;
				else
				{
					JDialog enterDialog = (JDialog) SwingUtil.getWindowAncestor(container);
					// OKActionCmd is required; executeDefaultButtonAction ignores events with any
					// other command.
					ActionEvent event = new ActionEvent(enterDialog.getRootPane(), ActionEvent.ACTION_PERFORMED,
							OKActionCmd);
					executeDefaultButtonAction(event);
				}
			}
		}
	}

	/*
	 * This method will be used to close the dialog
	 */
	public void close()
	{
		// Same cleanup as Cancel, but the window and cursor are left to the caller.
		if (_modelContext.getContextType() == 30003)
		{
			((DefaultProjectContext) _modelContext).refreshTableAfterCancel(origSasName);
		}
		_modelContext.setCancelled(true);
	}

	/**
	 * Executes the default button's behavior. This method is invoked by the key binding declared for the 'Enter' key code of a dialog containing this screen
	 * 
	 * @param ae -- the represents the action
	 */
	public void executeDefaultButtonAction(ActionEvent ae)
	{
		// Only the OK command acts. The same editable-or-new rule as the OK button applies, so
		// ENTER cannot add a spec that OK could not.
		ModelSpecification modelSpec = _modelContext.getModelSpecification();
		if (_modelContext.isModelEditable(modelSpec))
		{
			String actionCmd = ae.getActionCommand();
			if (actionCmd != null && actionCmd.equalsIgnoreCase(OKActionCmd))
				onOkAction(ae);
		}
		else if (!_modelContext.isModelEditable(modelSpec) && _modelContext.isNewMode())
		{
			String actionCmd = ae.getActionCommand();
			if (actionCmd != null && actionCmd.equalsIgnoreCase(OKActionCmd))
				onOkAction(ae);
		}
	}

	/**
	 * A separate type lets setModelName tell reserved-name rejections apart from malformed names
	 * and keep their localized message.
	 */
	class ReservedNameException extends SASNameException
	{

		public ReservedNameException(String msg, int messageKey, String[] messageArgs)
		{
			super(msg, messageKey, messageArgs);
		}

	}
}
