/*
 * Builds the Swing content pane for a dialog that edits one curve-fitting model spec, and moves
 * values between its controls and a CurvefittingCardModel. The constructor creates and lays out
 * the widgets, then loads the model's name, description, log-transform flags and trend choice into
 * them, and only then attaches change listeners. From then on, every toggle writes the options
 * back to the model and refreshes the read-only details text. OK (button, Enter key or
 * default-button hook) validates the typed name, saves it and the options, then saves the spec to
 * the model context while a busy indicator shows. Cancel or Escape asks the model to restore the
 * name it had when the dialog opened.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.curvefitting;

import com.ralnoro.analytics.forecasting.client.api.SASNameException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.VariableAndModelNameValidator;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.codeviewer.CodeViewerApplication;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ModelUsageDialog;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.curvefitting.models.CurvefittingCardModel;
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

import javax.help.HelpBroker;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Constructs the content pane displayed in Curve fitting model dialog.
 */
public class CurvefittingCard implements SwingUtil.DefaultButtonExecutor {
	/**
	 * Loader used by layoutMsgPanel to find the warning icon image on the classpath.
	 */
	private ClassLoader cl = getClass().getClassLoader();
	
	/**
	 * Label Constants for Linear Trend.
	 */
	private String LINEAR_TREND;

	/**
	 * Label Constants for Quadratic Trend.
	 */
	private String QUADRATIC_TREND;

	/**
	 * Label Constants for Exponential Growth.
	 */
	private String EXPONENTIAL_GROWTH;	

	/**
	 * Model Name Label.
	 */
	private JLabel lblName;

	/**
	 * Model Name TextField.
	 */
	private JTextField name;

	/**
	 * Original model sas name.
	 */
	private String origSasName;

	/**
	 * Description text area.
	 */
	private JTextArea description;

	/**
	 * Description Label.
	 */
	private JLabel lblDescription;

	/**
	 * Description scroll pane.
	 */
	private JScrollPane descriptionSp;

	/**
	 * Details label.
	 */
	private JLabel detailsLbl;

	/**
	 * Details text area.
	 */
	private JTextArea details;

	/**
	 * Details scroll pane.
	 */
	private JScrollPane detailsSp;
	
	/**
	 * CheckBox to indicate whether to perform Log transformation of dependent variable or not.
	 */
	private JCheckBox log_trans_depntVar;
	
	/**
	 * CheckBox to indicate whether to perform Log transformation of the curve component or not.
	 */
	private JCheckBox log_trans_curvComp;

	/**
	 * RadioButtons to choose the time series trend type.
	 */
	final ButtonGroup group = new ButtonGroup();
	/**
	 * Holds two buttons, linear at index 0 and quadratic at index 1; both belong to group, so at
	 * most one can be selected.
	 */
	private JRadioButton[] radioButtons;
	
	/**
	 * Buttons.
	 */
	private JButton viewCodeButton;
	/**
	 * Link-style button in the message panel that opens the model usage dialog for the name loaded
	 * at open.
	 */
	private HtmlButton hereBtn;
	private JButton okButton;
	private JButton cancelButton;
	private JButton helpButton;

	/**
	 * Curvefitting model instance.
	 */
	private CurvefittingCardModel model;

	/**
	 * Name Validation Constants
	 */
	private static final String copyString = "COPY";

	/**
	 * Description Name
	 */
	private String desciptionName = "Curvefitting_Desc";

	/**
	 * Main content panel.
	 */
	private JPanel mainContentPane;

	/**
	 * Resource Bundle
	 */
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.curvefitting.resources");
	
	/**
	 * ClassLoader
	 */
	private ClassLoader classLoader;
	
	/**
	 * OK button action command.
	 */	
	private static final String OKActionCmd = "OKBUTTON";

	/**
	 * Creates an intance that manages the curvefitting model.
	 * 
	 * @param model - The curvefitting model.
	 */
	public CurvefittingCard(CurvefittingCardModel model) {
		// The model must be set before initComponents, because OK enablement and the optional
		// message panel both read the model's mode and context.
		this.model = model;
		this.model.setHelpId("fsapp_curvefitting");
		LINEAR_TREND = rb.getString("CurveFittingModelDialog.LINEAR_TREND.txt");
		QUADRATIC_TREND = rb.getString("CurveFittingModelDialog.QUADRATIC_TREND.txt");
		EXPONENTIAL_GROWTH = rb.getString("CurveFittingModelDialog.EXPONENTIAL_GROWTH.txt");
		
		initComponents();
		initValues();
		registerListeners();
		// This must follow initComponents, because the view panel only exists after
		// layoutComponents has run.
		model.setParentWindow(getCurvefittingView());

		// Escape and Enter are handled by this listener, which routes them to the cancel path and
		// the default OK path.
		SwingUtil.addKeyListener(getCurvefittingView(), new OKEscapeKeyListener(getCurvefittingView()));
	}

	/**
	 * Creates the dialog components and lays them out.
	 * 
	 */
	private void initComponents() {
		String sasNamelabelTxt = rb.getString("CurveFittingModelDialog.name.txt");
		lblName = new JLabel(Util.getLabelWithoutMnemonic(sasNamelabelTxt));
		lblName.setDisplayedMnemonic(Util.getDisplayedMnemonic(sasNamelabelTxt));
		name = new JTextField();
		lblName.setLabelFor(name);
		name.setName(FSUIKeys.MODEL_NAME_TEXTBOX);
		
		Dimension nameSize = name.getPreferredSize();
		// Widens the field by 500 pixels beyond its natural preferred width, so long names fit.
		name.setPreferredSize(new Dimension(nameSize.width + 500, nameSize.height));

		String desclabelTxt = rb.getString("CurveFittingModelDialog.description.txt");

		lblDescription = new JLabel(Util.getLabelWithoutMnemonic(desclabelTxt));
		lblDescription.setDisplayedMnemonic(Util.getDisplayedMnemonic(desclabelTxt));
		description = new JTextArea();
		description.setName(desciptionName);
		description.setRows(3);
		description.setLineWrap(true);
		description.setWrapStyleWord(true);
		lblDescription.setLabelFor(description);
		descriptionSp = new JScrollPane(description);

		detailsLbl = new JLabel(rb.getString("CurveFittingModelDialog.details.txt"));
		details = new JTextArea();
		details.setEditable(false);
		// Uses the look-and-feel control colour so the read-only details area looks like part of
		// the panel, not an input box.
		details.setBackground(UIManager.getColor("control"));
		details.setRows(3);
		details.setLineWrap(true);
		details.setWrapStyleWord(true);
		detailsSp = new JScrollPane(details);
		detailsLbl.setLabelFor(details);
		
		String logTransTxt = rb.getString("CurveFittingModelDialog.log_trans_depVar.txt");
		log_trans_depntVar = new JCheckBox(Util.getLabelWithoutMnemonic(logTransTxt));
		log_trans_depntVar.setMnemonic(Util.getDisplayedMnemonic(logTransTxt));

		int numButtons = 2;
		radioButtons = new JRadioButton[numButtons];
		radioButtons[0] = new JRadioButton(Util.getLabelWithoutMnemonic(LINEAR_TREND));
		radioButtons[0].setMnemonic(Util.getDisplayedMnemonic(LINEAR_TREND));
		radioButtons[1] = new JRadioButton(Util.getLabelWithoutMnemonic(QUADRATIC_TREND));
		radioButtons[1].setMnemonic(Util.getDisplayedMnemonic(QUADRATIC_TREND));

		
		for (int i = 0; i < numButtons; i++) {
			group.add(radioButtons[i]);
		}
        
		String logTransCurveCompTxt = rb.getString("CurveFittingModelDialog.log_trans_curvCom.txt");
		log_trans_curvComp = new JCheckBox(Util.getLabelWithoutMnemonic(logTransCurveCompTxt));
		log_trans_curvComp.setMnemonic(Util.getDisplayedMnemonic(logTransCurveCompTxt));
		
		String labelView = rb.getString("CurveFittingModelDialog.viewCodeButton.txt");
		viewCodeButton = new JButton();
		viewCodeButton.setText(Util.getLabelWithoutMnemonic(labelView));
		viewCodeButton.setMnemonic(Util.getDisplayedMnemonic(labelView));
		viewCodeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// Passing true skips the reserved-name check, so code can be previewed even
					// for a reserved name; a name the model rejects still throws and lands in the
					// catch below.
					setModelSpecInfo(true);
					CodeViewerApplication codeViewer = new CodeViewerApplication(model.getSASCode());
					ModalViewAction codeAction = new ModalViewAction(codeViewer);
					codeAction.actionPerformed(e);						
				} catch (Exception e1) {
					// Any failure while building or showing the code, including a rejected name,
					// becomes an error dialog, and the card stays open.
					GenericOptionPane.showMessageDialog(getCurvefittingView(), e1.getLocalizedMessage(), rb
							.getString("CurveFittingModelDialog.errorDialog.title.txt"), JOptionPane.ERROR_MESSAGE);
				}
			}
		});
		
		okButton = new JButton(rb.getString("CurveFittingModelDialog.okButton.txt"));
		okButton.setActionCommand(OKActionCmd);
		
		// enable or disable based on the mode
		if(model.isEditable()){
			okButton.setEnabled(true);
		}
		else if(!model.isEditable() && model.getModelContext().isNewMode()){
			okButton.setEnabled(true);
		}
		else{
			okButton.setEnabled(false);
		}
		
		okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				onOkAction(e);
			}
		});
		
		cancelButton = new JButton(rb.getString("CurveFittingModelDialog.cancelButton.txt"));
		cancelButton.addActionListener(new ActionListener(){
			public void actionPerformed(java.awt.event.ActionEvent e) {
				onCloseAction(e);
			}			
		});

		// The action for this link is built on each click, so the usage dialog is created fresh
		// every time.
		hereBtn = new HtmlButton(rb.getString("CurveFittingModelDialog.uppermsg.htmlBtn.txt"));
		hereBtn.addActionListener(new ActionListener(){
			public void actionPerformed(java.awt.event.ActionEvent e) {
				ModalViewAction action = getModelsUsageAction();
				action.actionPerformed(e) ;					
			}				
		});
		
		String labelHelp = rb.getString("CurveFittingModelDialog.helpButton.txt");
		helpButton = new JButton();
		helpButton.setText(Util.getLabelWithoutMnemonic(labelHelp));
		helpButton.setMnemonic(Util.getDisplayedMnemonic(labelHelp));
		
		layoutComponents();

	}

	/*
	 * Creates and returns an Action to view the ModelsUsageDialog.
	 */
	private ModalViewAction getModelsUsageAction() {
		
		// Uses the name captured when the dialog was loaded, not the text currently in the name
		// field.
		String modelName =this.origSasName;
		ModelUsageDialog otherModelUsageDialog = new ModelUsageDialog(modelName, this.model.getModelContext());						
		ModalViewAction modalAction = new ModalViewAction(otherModelUsageDialog);
		return modalAction;
	}
	
	/**
	 * Initializes all the elements of the dialog based on the model.
	 * 
	 */
	private void initValues() {
		initNames();
		try {
			// If the series check throws, the exception is only printed, and the checkbox keeps
			// its default enabled state.
			log_trans_depntVar.setEnabled(model.isSeriesPositive());
		} catch (ForecastingException e) {
			e.printStackTrace();
		}
		log_trans_depntVar.setSelected(model.isLogTransformDepentVar());
		// When the model has none of the three trend flags set, linear is selected as the default.
		// A model with both linear and quadratic set ends up on the quadratic button, because
		// selecting index 1 after index 0 makes the group deselect index 0.
		if (model.isLinearTrend() == false && model.isQuadraticTrend() == false && model.isExponentialGrowth() == false) {
			radioButtons[0].setSelected(true);
		} else {
			radioButtons[0].setSelected(model.isLinearTrend());
			radioButtons[1].setSelected(model.isQuadraticTrend());
		}
		log_trans_curvComp.setSelected(model.isLogTransformCurveComp());
		// Called directly here because the listeners are not attached yet. This writes the freshly
		// loaded control state back once and fills in the details text.
		updateSASName();
	}
	  
	/**
	 * Registers listeners that update the sas model name.
	 * 
	 */
	private void registerListeners() {
		
		// Listeners are attached only after initValues. If they were attached earlier, selecting a
		// radio button at load would save log_trans_curvComp's still-unset state into the model,
		// before its real value is read.
		int cnt = radioButtons.length;
		ChangeListener chgListener = new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				updateSASName();
			}
		};
		for (int i = 0; i < cnt; i++) {
			// A button's ChangeListener fires on rollover, arming and pressing as well as on
			// selection, so updateSASName runs often. It must therefore stay cheap and free of
			// side effects beyond saving the options.
			radioButtons[i].addChangeListener(chgListener);
		}
		log_trans_depntVar.addChangeListener(chgListener);
		log_trans_curvComp.addChangeListener(chgListener);
	}

	/**
	 * Initializes the names of the elements of the dialog.
	 * 
	 */
	private void initNames() {
		// Kept so cancel can restore this name through refreshAfterCancel, and so the usage dialog
		// can look up the stored model.
		origSasName = model.getSASName();
		name.setText(origSasName);
		description.setText(model.getUserName());
		details.setText(model.getSystemName());
	}

	
	/**
	 * Executes on OK button click
	 */
	private void onOkAction(ActionEvent e) {				
			// The OK button, the Enter key and executeDefaultButtonAction all reach this same save
			// path.
			setModelSelectionList(e);	
	}

	/**
	 * Perform the sas model name update operation.
	 */
	public void updateSASName() {
		// only update the details in editable or new mode
		if (model.isEditable() || (!model.isEditable() && model.getModelContext().isNewMode())) {
			// This runs on every button change, so only the description and options are saved
			// here. The name is checked and saved on OK or View Code.
			try {
				saveOptionsToModel();
			}catch(Exception e) {				
			}
			// Reads the system name after saving the options, so the details area shows the name
			// the model derives from the current choices.
			String systemName = model.getSystemName();
			details.setText(systemName);
		}
	}

	/**
	 * Validates the model spec and saves it to the model context.
	 * 
	 * @param e -The action event triggered on clicking the OK button. 
	 */
	private void setModelSelectionList(ActionEvent e) {
		try {
			// The wait cursor is reset on every exit path: on success, on a failed save, in the
			// catch and again in finally.
			Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);                        
			getCurvefittingView().setCursor(waitCursor);
			
			// Name errors throw here, before validation, and are handled by the catch, which shows
			// the message and re-shows the dialog.
			setModelSpecInfo(false);

			// If validation fails nothing else happens here: the dialog stays visible and finally
			// restores the cursor.
			boolean validated = model.validateSpec();
			if (validated) {
				// The dialog is hidden during the save so only the busy indicator shows. It is
				// shown again if saveToContext returns false or anything throws.
				JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor((Component) e.getSource());
				dialog.hide();
				ModelContext modelContext = model.getModelContext();
				// The context type chooses the busy message. One type uses the same message for
				// new and edit mode, one uses separate add and edit messages, and one formats the
				// model's spec name into its message. Any other type shows no busy indicator.
				if (modelContext.getContextType() == 20002) {
					if (modelContext.isNewMode()){
						BusyStateIndicator.setBusy(true, rb.getString("CurveFittingModelDialog.busyStateIndicator.msg1.txt"),rb.getString("CurveFittingModelDialog.busyStateIndicator.title.txt"));
					} else {
						BusyStateIndicator.setBusy(true, rb.getString("CurveFittingModelDialog.busyStateIndicator.msg1.txt"), rb.getString("CurveFittingModelDialog.busyStateIndicator.title.txt"));
					}
				} else if (modelContext.getContextType() == 30003) {
					if (modelContext.isNewMode()){
						BusyStateIndicator.setBusy(true, rb.getString("CurveFittingModelDialog.addmodel.repo.msg.txt"), rb.getString("CurveFittingModelDialog.busyStateIndicator.title.txt"));
					} else {
						BusyStateIndicator.setBusy(true, rb.getString("CurveFittingModelDialog.editmodel.repo.msg.txt"), rb.getString("CurveFittingModelDialog.busyStateIndicator.title.txt"));
					}
				}
				else if(modelContext.getContextType() == 10001){
					Object[] args = {model.getModelSpecSasName()};
					// The single format argument is the spec's SAS name, substituted into the
					// resource pattern.
					String message = MessageFormat.format(rb.getString("CurveFittingModelDialog.addmodel.toallseries.msg.fmt.txt"),args);
					BusyStateIndicator.setBusy(true,message, rb.getString("CurveFittingModelDialog.busyStateIndicator.title.txt"));
				}
				
				// A false result means the save did not happen, so the busy state is cleared and
				// the dialog comes back for the user to correct.
				if (!model.saveToContext()) {
					BusyStateIndicator.setBusy(false);
					getCurvefittingView().setCursor(Cursor.getDefaultCursor());
					dialog.show();
				}
				else{
					getCurvefittingView().setCursor(Cursor.getDefaultCursor());
					BusyStateIndicator.setBusy(false);
				}
			}
		} catch(Throwable exp) {
			
			// Reset the cursor and busy state.
			getCurvefittingView().setCursor(Cursor.getDefaultCursor());
			BusyStateIndicator.setBusy(false);
			
			// Uses the root cause to pick the reporting path. Non-memory Errors always get a plain
			// message box. Everything else is offered to the application handler first: when the
			// handler declines, a plain message is shown, and when it accepts, the fuller error
			// dialog carrying the exception is shown.
			Throwable expRoot = ApplicationErrorHandler.getRootCause(exp);
			if(expRoot instanceof Error && !(expRoot instanceof OutOfMemoryError)) {
				GenericOptionPane.showMessageDialog(getCurvefittingView(), exp.getLocalizedMessage(), rb.getString("CurveFittingModelDialog.errorDialog.title.txt"),
						JOptionPane.ERROR_MESSAGE);
			} else {
				if( !ApplicationErrorHandler.handleException(exp) ) {
					GenericOptionPane.showMessageDialog(getCurvefittingView(), exp.getLocalizedMessage(), rb.getString("CurveFittingModelDialog.errorDialog.title.txt"),
							JOptionPane.ERROR_MESSAGE);
				} else {
					GenericOptionPane.showErrorDialog(rb
							.getString("CurveFittingModelDialog.errorDialog.message.txt"), rb
							.getString("CurveFittingModelDialog.errorDialog.title.txt"), exp);
				}
			}
			// The dialog is shown again after any failure, whether it was already hidden or not,
			// so the user can retry or cancel.
			JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor((Component) e.getSource());
			// reopen the dialog.
			dialog.show();
		} finally {
			getCurvefittingView().setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Sets the model-specific information.
	 * 
	 * @param callFromViewCode - indicates whether this method is called from "View Code" button is clicked
	 * 
	 * @throws Exception will be thrown when model name has invalid string.
	 */
	private void setModelSpecInfo(boolean callFromViewCode) throws Exception {
		// Upper-cases the text before checking it, so the reserved-name and copy checks compare in
		// upper case. For example, typing "abc copy" is checked as "ABC COPY".
		String sasName = this.name.getText().toUpperCase();
		// validate the input first

		if (sasName != null && sasName.trim().length() != 0) {
			try {
				// Names containing "COPY" are exempt from the reserved-name check.
				if(!callFromViewCode && (sasName.trim().indexOf(copyString) == -1)) {
					if(VariableAndModelNameValidator.isNameReservedForSystemModels(sasName.trim())) {
						// ReservedNameException is a SASNameException, so this throw is caught
						// just below, and its own message is kept rather than the generic
						// invalid-name text.
						throw new ReservedNameException(rb.getString("CurveFittingModelDialog.invalidModelName.txt") + sasName.trim(), 32768, new String[] { sasName.trim()});
					}
				}
				model.setSASName(sasName.trim());
				
			} catch (SASNameException e) {
				// Focus returns to the name field so the user can correct it right after the error
				// message.
				name.requestFocus();
				if(e instanceof ReservedNameException) {
					throw new Exception(e.getLocalizedMessage());
				}
				throw new Exception(rb.getString("CurveFittingModelDialog.nonsasModelname.msg.txt"));

			}
		}

		saveOptionsToModel();
	}

	/**
	 * Saves the description, log transform and trend choices to the model.
	 */
	private void saveOptionsToModel() {
		String userName = description.getText();
		// The description is stored trimmed; surrounding spaces typed by the user are not kept.
		if (userName != null) {
			model.setUserName(userName.trim());
		}
		
		model.setLogTransformDepentVar(log_trans_depntVar.isSelected());
		
		// With linear selected, quadratic is turned off. With quadratic selected, both flags are
		// set true. If neither button is selected, the trend flags are left as they were.
		if (radioButtons[0].isSelected()) {
			model.setLinearTrend(true); 
			model.setQuadraticTrend(false);			
		} else if(radioButtons[1].isSelected()) {
			model.setQuadraticTrend(true); 	
			model.setLinearTrend(true);
		}
		model.setLogTransformCurveComp(log_trans_curvComp.isSelected());
	}

	/**
	 * Executes the Close Button Action
	 */
	private void onCloseAction(ActionEvent e) {
		Window parent = null;
		try {
			Component comp = (Component) e.getSource();
			Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
			// The window is looked up from the event source. The Escape path passes the dialog's
			// root pane as source so this lookup still finds the dialog.
			parent = SwingUtilities.getWindowAncestor(comp);
			if(parent != null) {
           		 	parent.setCursor(waitCursor);
			}
			// Restores the model to the name captured when the dialog opened, then marks the
			// context as cancelled, before the window is disposed.
			model.refreshAfterCancel(origSasName);
			model.setContextCancelled();			
			JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(comp);
			dialog.dispose();
		} finally {
			// The finally block restores the cursor even if the model refresh throws, though the
			// dialog is then not disposed.
			if(parent != null) {
	 		   parent.setCursor(Cursor.getDefaultCursor());
			}
		}
	}
	
	/**
	 * Performs the message panel painting.
	 * 
	 */
	private void layoutMsgPanel(JPanel mPanel) {
		
		// Loaded through the class loader, so the image path is resolved against the classpath
		// root.
		Icon warningIcon1 = new ImageIcon(cl.getResource("images/MessageWarning_16.gif"));
		JLabel warningLabel1 = new JLabel();
		warningLabel1.setVerticalAlignment(SwingConstants.TOP);
		warningLabel1.setIcon(warningIcon1);		
		
		JTextArea area1 = new JTextArea();
		area1.setEditable(false);
		area1.setOpaque(false);
		// All three message areas copy the label font, so they match the normal label text instead
		// of the text-area default.
		area1.setFont(warningLabel1.getFont());
		area1.setText(rb.getString("CurveFittingModelDialog.uppermsg.htm1.txt"));
		
		JTextArea area2 = new JTextArea();
		area2.setEditable(false);
		area2.setOpaque(false);
		area2.setFont(warningLabel1.getFont());
		area2.setText(rb.getString("CurveFittingModelDialog.uppermsg.htm2.txt"));
		
		JTextArea area3 = new JTextArea();
		area3.setEditable(false);
		area3.setOpaque(false);
		area3.setFont(warningLabel1.getFont());
		area3.setText(rb.getString("CurveFittingModelDialog.uppermsg.htm3.txt"));			
		
		JPanel innerPanel = new JPanel();
		innerPanel.setLayout(new BoxLayout(innerPanel, BoxLayout.Y_AXIS));
		
		innerPanel.add(area1);
		innerPanel.add(area2);
		
		JPanel anotherinnerPanel = new JPanel(); 
		// Puts the third message line and the link button in one row, so the link reads as the end
		// of that sentence.
		GridBag.addTo(anotherinnerPanel, area3, 0, 0, 1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0));					
		
		GridBag.addTo(anotherinnerPanel, hereBtn, 1, 0, 1, 1, 2, 1,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0));
		
		innerPanel.add(anotherinnerPanel);
						
		// Splits the row about one-tenth to the icon and nine-tenths to the text column.
		GridBag.addTo(mPanel, warningLabel1, 0, 0, 1, 1, 0.10, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0));				
		
		GridBag.addTo(mPanel, innerPanel, 1, 0, 1, 1, 0.90, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0));			
		
	}

	/**
	 * Performs the painting.
	 * 
	 */
	private void layoutComponents() {
		JPanel centerPanel = new JPanel();
		
		// The warning message and its separator take grid rows 0 and 1 only when editing an
		// existing model. In new mode those rows stay empty and the form starts at row 2.
		if(!model.getModelContext().isNewMode()){
			JPanel msgPanel = new JPanel();	
			
			layoutMsgPanel(msgPanel);
			
			GridBag.addTo(centerPanel, msgPanel, 0, 0, 2, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
					new Insets(9, 9, 0, 9));		

			GridBag.addTo(centerPanel, new JSeparator(), 0, 1, 2, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
					new Insets(9, 9,9, 9));							
		}			

		// Model Name Field.
		
		name.setFont(log_trans_curvComp.getFont()); 
		// Gives the text controls the same font as the checkbox, so every input in the form uses
		// one font.
		details.setFont(log_trans_curvComp.getFont());
		description.setFont(log_trans_curvComp.getFont());
		GridBag.addTo(centerPanel, lblName, 0, 2, 1, 1, 0, 0, new Insets(5, 5, 20, 20));
		GridBag.addTo(centerPanel, name, 1, 2, 1, 1, 1, 0, new Insets(5, 30, 25, 5));

		GridBag.addTo(centerPanel, lblDescription, 0, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(0, 5, 20, 15));
		GridBag.addTo(centerPanel, descriptionSp, 1, 3, 1, 1, 0, 0, new Insets(0, 30, 20, 5));

		// details
		GridBag.addTo(centerPanel, detailsLbl, 0, 4, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(0, 5, 20, 15));
		GridBag.addTo(centerPanel, detailsSp, 1, 4, 1, 1, 1, 0, new Insets(0, 30, 20, 5));
	
		GridBag.addTo(centerPanel, new JLabel(rb.getString("CurveFittingModelDialog.depVar.lbl.txt")), 0, 5, 2,
				1, 1, 0, new Insets(0, 5, 5, 15));
		GridBag.addTo(centerPanel, log_trans_depntVar, 0, 6, 2, 1, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 10, 5, 15));
		
		//Curve Type  panel		
		JPanel curveTypePanel = new JPanel();
		int numChoices = radioButtons.length;
		
		curveTypePanel.setLayout(new BoxLayout(curveTypePanel, BoxLayout.PAGE_AXIS));
		for (int i = 0; i < numChoices; i++) {
			curveTypePanel.add(radioButtons[i]);
		}		
		// The top inset of 20 separates the curve-component checkbox from the trend radio buttons
		// above it in the same column.
		log_trans_curvComp.setBorder(new EmptyBorder(new Insets(20, 5, 1, 5)));
		curveTypePanel.add(log_trans_curvComp);
		GridBag.addTo(centerPanel, new JLabel(rb.getString("CurveFittingModelDialog.curveTypePanel.txt")), 0, 7, 2, 1, 1, 0,
				new Insets(5, 5, 5, 15));
		GridBag.addTo(centerPanel, curveTypePanel, 0, 8, 2, 1, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5));
		
		GridBag.addTo(centerPanel, viewCodeButton, 0, 9, 2, 1, 1, 0, GridBagConstraints.NORTHEAST,
				GridBagConstraints.NONE, new Insets(0, 10, 15, 10));		
		
		// OK, Cancel and Help share one three-column button row.
		JPanel buttonPanel = new JPanel(new ButtonLayout(3, 0, 5, 5));
		
		// OK Button
		buttonPanel.add(okButton);
		
		//Cancel Button
		buttonPanel.add(cancelButton);
		
		//Help Button
		buttonPanel.add(helpButton);
		
		//bottomPanel contains okButton,cancelButton and helpButton
		JPanel bottomPanel = new JPanel();
		
		GridBag.addTo(bottomPanel, new JSeparator(), 0, 0, 1, 1, 1, 0, new Insets(0, 10, 5, 10));
		GridBag.addTo(bottomPanel, buttonPanel, 0, 1, 1, 1, 1, 0, new Insets(0, 10,5, 10));				
		
		//mainContentPane contains centerPanel and bottomPanel		
		mainContentPane = new JPanel(new BorderLayout());
		// The form sits at the top of the pane and the button area takes the remaining space below
		// it.
		mainContentPane.add(centerPanel, BorderLayout.NORTH); 
		mainContentPane.add(bottomPanel, BorderLayout.CENTER);
		mainContentPane.setOpaque(true);
		
		HelpBroker hb = ForecastStudioHelp.getHelpBroker();

		// Help is wired to both the button and the help key on the whole pane only when a help
		// broker exists; otherwise the button is disabled.
		if (hb != null) {
			helpButton.setEnabled(true);
			hb.enableHelpOnButton(helpButton, getHelpID(), null);
			hb.enableHelpKey(mainContentPane, getHelpID(), null);
		} else {
			helpButton.setEnabled(false);
		}
	}
	
	/**
	 * Gets the HelpID.
	 * 
	 * @return	the HelpID in a string form
	 */
	private String getHelpID() {
		// Returns the id set on the model in the constructor.
		return (this.model.getHelpId());
	}
	
	/**
	 * Performs closing functionality when close action gets performed.
	 */
	public void close() {
		// Performs the same model reset as onCloseAction, without closing any window.
		model.refreshAfterCancel(origSasName);
		model.setContextCancelled();	
	}
	
	/**
	 * Get the top level container view that gets embedded in the Modal Dialog.
	 * 
	 * @return - The top level container view
	 */
	public JPanel getCurvefittingView() {
		// Returns null until layoutComponents has run, which is why the constructor only uses it
		// after initComponents.
		return mainContentPane;
	}
	
	/**
	 * Executes on OK button click
	 */
	public void executeDefaultButtonAction(ActionEvent ae) {
		// only execute the default button action in editable or new mode
		if(model.isEditable() || (!model.isEditable() && model.getModelContext().isNewMode())) {						
			// Only the OK command runs the save, compared case-insensitively; other commands, or a
			// null command, are ignored.
			String actionCmd = ae.getActionCommand();
			if (actionCmd != null && actionCmd.equalsIgnoreCase(OKActionCmd))   
				onOkAction(ae);
		}
			
	}

	/**
	 * Maps typed Escape and Enter to cancel and OK for the whole card. The container must sit
	 * inside a JDialog, because both branches cast its window ancestor to JDialog.
	 */
	private class OKEscapeKeyListener extends KeyAdapter {

		private Container container;

		public OKEscapeKeyListener(Container container) {
			this.container = container;
		}

		public void keyTyped(KeyEvent e) {
			char in = e.getKeyChar();
			// 27 is the Escape character. The built event has a null command and the root pane as
			// source, which is all onCloseAction needs to find the dialog.
			if (in == 27) {
				JDialog escapeDialog = (JDialog) SwingUtil.getWindowAncestor(container);
				ActionEvent event = new ActionEvent(escapeDialog.getRootPane(), ActionEvent.ACTION_PERFORMED, null);
				onCloseAction(event);
			}
			if ((in == '\n')) {
				String name = e.getComponent().getName();
				// Enter typed in the description area is left alone so it can add a new line
				// there, instead of submitting the dialog.
				if(name != null && name.equalsIgnoreCase(desciptionName))
					return;
				JDialog enterDialog = (JDialog) SwingUtil.getWindowAncestor(container);
				// The event carries the OK command so executeDefaultButtonAction accepts it,
				// subject to the same editable or new-mode gate as the OK button.
				ActionEvent event = new ActionEvent(enterDialog.getRootPane(), ActionEvent.ACTION_PERFORMED, OKActionCmd);
				executeDefaultButtonAction(event);			
			}
		}
	}
	
	/**
	 * Marks a name rejected as reserved for system models, so setModelSpecInfo can report its
	 * specific message rather than the generic invalid-name text.
	 */
	class ReservedNameException extends SASNameException {
		public ReservedNameException(String msg, int messageKey, String[] messageArgs) {
			super(msg, messageKey, messageArgs);
		}
	}

}
