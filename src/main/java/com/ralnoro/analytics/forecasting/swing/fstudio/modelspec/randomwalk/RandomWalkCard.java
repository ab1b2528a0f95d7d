/*
 * Builds and runs the Swing editor panel for one random walk model spec: a name field, a
 * description, a read-only details area, four option check boxes, and View Code, OK, Cancel and
 * Help buttons. The constructor must run initComponents (which also lays out), then initValues,
 * then registerListeners, so the model's initial flags are loaded before any check box listener
 * exists. Widget values reach the shared RandomWalkModel only through setModelSpecInfo, which OK,
 * View Code and each check box change call. OK validates, hides the dialog, shows a busy indicator
 * and saves to the context, showing the dialog again on failure. Cancel and close revert the model
 * to the SAS name captured when the panel opened.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.randomwalk;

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
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.randomwalk.models.RandomWalkModel;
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
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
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
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class RandomWalkCard implements SwingUtil.DefaultButtonExecutor {
   /**
    * Loads the warning icon for the message panel from the classpath.
    */
   private ClassLoader cl = getClass().getClassLoader();	
	private JTextField name;
	private JLabel lblName;
	/**
	 * SAS name as loaded from the model when the panel opened; Cancel and close revert to it, and
	 * the usage dialog looks it up, so edits in the name field never change it.
	 */
	private String origSasName;
	private JLabel lblDescription;

	private JTextArea description;
	private JScrollPane descriptionSp;
	private JLabel detailsLbl;
	private JTextArea details;
	private JScrollPane detailsSp;
	private JCheckBox log_trans;
	private JCheckBox drift;
	private JCheckBox  seasonal;
	private JCheckBox  trend;
	private JButton viewCodeButton;
	private JButton okButton;
	private JButton cancelButton;
	private JButton helpButton;
	private HtmlButton hereBtn;

	/**
	 * A trimmed name containing this text skips the reserved-name check in setModelSpecInfo, e.g.
	 * "RW_COPY".
	 */
	private static final String copyString = "COPY";
	private JDialog parent;
	private JPanel mainContentPane;
	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.randomwalk.resources");
	/**
	 * Action command of the OK button; executeDefaultButtonAction and the Enter key path compare
	 * against it case-insensitively.
	 */
	private static final String OKActionCmd = "OKBUTTON";
	private ClassLoader classLoader;
	private RandomWalkModel model;
   /**
    * Component name given to the description area so the key listener can recognise Enter typed
    * there and not treat it as OK.
    */
   private String desciptionName="Randomwalk_desc";

	public RandomWalkCard(RandomWalkModel model) {
		super();
		
		this.model = model;
		// Set before initComponents because layoutComponents reads the help id when it wires the
		// help broker to the Help button.
		this.model.setHelpId("fsapp_randomwalkmain");

		initComponents();

		initValues();

		registerListeners();
		
		// Must follow initComponents, since getRandomWalkView returns mainContentPane, which stays
		// null until layoutComponents creates it.
		this.model.setParentWindow(this.getRandomWalkView());
		// The listener finds the dialog from the panel's window ancestor at key time, so the panel
		// must sit inside a JDialog by the time keys are typed.
		SwingUtil.addKeyListener(this.getRandomWalkView(),new OKEscapeKeyListener(this.getRandomWalkView()));
    }

	private void initComponents() {

		String sasNamelabelTxt = rb.getString("RandomWalkModelDialog.name.txt");
		lblName = new JLabel(Util.getLabelWithoutMnemonic(sasNamelabelTxt));	
		lblName.setDisplayedMnemonic(Util.getDisplayedMnemonic(sasNamelabelTxt));
		name = new JTextField();
		lblName.setLabelFor(name);
		Dimension nameSize = name.getPreferredSize();
		// Widens the name field 400 pixels beyond its default preferred width and keeps the
		// default height.
		name.setPreferredSize(new Dimension(nameSize.width+400,nameSize.height));
		name.setName(FSUIKeys.MODEL_NAME_TEXTBOX);
		
		String desclabelTxt = rb.getString("RandomWalkModelDialog.description.txt");
		lblDescription = new JLabel(Util.getLabelWithoutMnemonic(desclabelTxt));
		lblDescription.setDisplayedMnemonic(Util.getDisplayedMnemonic(desclabelTxt));
		description = new JTextArea();
		description.setName(desciptionName);
		description.setRows(3);
		description.setLineWrap(true);
		description.setWrapStyleWord(true);
		lblDescription.setLabelFor(description);
		descriptionSp = new JScrollPane(description);

		detailsLbl = new JLabel(rb
				.getString("RandomWalkModelDialog.details.txt"));
		details = new JTextArea();
		details.setEditable(false);
		// Details is read-only and painted with the control colour so it looks like a label, not
		// an input.
		details.setBackground(UIManager.getColor("control"));
		details.setRows(3);
		details.setLineWrap(true);
		details.setWrapStyleWord(true);
		detailsSp = new JScrollPane(details);
		detailsLbl.setLabelFor(details);


		String logTransTxt = rb.getString("RandomWalkModelDialog.log_trans.txt");
		log_trans = new JCheckBox(Util.getLabelWithoutMnemonic(logTransTxt));
		log_trans.setMnemonic(Util.getDisplayedMnemonic(logTransTxt));

		String driftTxt = rb.getString("RandomWalkModelDialog.drift.txt");
		drift = new JCheckBox(Util.getLabelWithoutMnemonic(driftTxt));
		drift.setMnemonic(Util.getDisplayedMnemonic(driftTxt));

		String trendTxt = rb.getString("RandomWalkModelDialog.trend.txt");
		trend = new JCheckBox(Util.getLabelWithoutMnemonic(trendTxt));
		trend.setMnemonic(Util.getDisplayedMnemonic(trendTxt));

		String seasonTxt = rb.getString("RandomWalkModelDialog.seasonal.txt");
		seasonal = new JCheckBox(Util.getLabelWithoutMnemonic(seasonTxt));
		seasonal.setMnemonic(Util.getDisplayedMnemonic(seasonTxt));

		// A seasonal length below 2, e.g. 1, leaves nothing to model seasonally, so the box is
		// disabled; initValues still sets its selection from the model.
		if (model.getModelContext().getSeasonalLength() < 2) {
			seasonal.setEnabled(false);
		}

		String labelView = rb.getString("RandomWalkModelDialog.viewCodeButton.txt");
		viewCodeButton = new JButton();
		viewCodeButton.setText(Util.getLabelWithoutMnemonic(labelView));
		viewCodeButton.setMnemonic(Util.getDisplayedMnemonic(labelView));

		// Pushes the widgets into the model with viewCode true, skipping the reserved-name check,
		// then shows the generated SAS code modally; any failure, such as an invalid name, appears
		// as an error message instead.
		viewCodeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					setModelSpecInfo(true);
					CodeViewerApplication codeViewer = new CodeViewerApplication(
							model.getSASCode());
					ModalViewAction codeAction = new ModalViewAction(codeViewer);
					codeAction.actionPerformed(e);
				} catch (Exception e1) {
					GenericOptionPane.showMessageDialog(getRandomWalkView(), e1.getLocalizedMessage(), rb.getString("RandomWalkModelDialog.errorDialog.title.txt"), JOptionPane.ERROR_MESSAGE);
				}
			}
		});

		okButton = new JButton(
				rb.getString("RandomWalkModelDialog.okButton.txt"));
		okButton.setActionCommand(OKActionCmd);
		// OK is enabled when the model is editable or is being created in new mode; a non-editable
		// model in edit mode gets a disabled OK. updateSASName and executeDefaultButtonAction use
		// the same condition.
		if (model.isEditable()) {
			okButton.setEnabled(true);
		} else if (!model.isEditable() && model.getModelContext().isNewMode()) {
				okButton.setEnabled(true);
		} else {
			okButton.setEnabled(false);
		}
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onOkAction(e);
			}
		});
		cancelButton = new JButton(
				rb.getString("RandomWalkModelDialog.cancelButton.txt"));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onCloseAction(e);
			}
		});
		
		// Opens the model usage dialog; it is placed only in the message panel, which exists only
		// outside new mode.
		hereBtn = new HtmlButton(rb
				.getString("RandomWalkModelDialog.uppermsg.htmlBtn.txt"));
		hereBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ModalViewAction action = getModelsUsageAction();
				action.actionPerformed(e);
			}
		});

		String labelHelp = rb.getString("RandomWalkModelDialog.helpButton.txt");
		helpButton = new JButton();
		helpButton.setText(Util.getLabelWithoutMnemonic(labelHelp));
		helpButton.setMnemonic(Util.getDisplayedMnemonic(labelHelp));

		layoutComponents();
	}

	/**
	 * Looks up usage by origSasName, the name the model had when opened, not the current text of
	 * the name field.
	 */
	private ModalViewAction getModelsUsageAction() {
		String modelName = this.origSasName;
		ModelUsageDialog otherModelUsageDialog = new ModelUsageDialog(modelName, this.model.getModelContext());
		ModalViewAction modalAction = new ModalViewAction(
		        otherModelUsageDialog);
		return modalAction;
	}
	
	/**
	 * Lays out the edit-mode warning: icon at weight 0.1, text column at 0.9, the first two
	 * message lines stacked, and the third line sharing a row with the here button.
	 */
	private void layoutMsgPanel(JPanel mPanel) {

		Icon warningIcon1 = new ImageIcon(cl.getResource(
		        "images/MessageWarning_16.gif"));
		JLabel warningLabel1 = new JLabel();
		warningLabel1.setVerticalAlignment(SwingConstants.TOP);
		warningLabel1.setIcon(warningIcon1);
		
		JTextArea area1 = new JTextArea();
		area1.setEditable(false);
		area1.setOpaque(false);
		area1.setFont(warningLabel1.getFont());
		area1.setText(rb
		        .getString("RandomWalkModelDialog.uppermsg.htm1.txt"));
		
		JTextArea area2 = new JTextArea();
		area2.setEditable(false);
		area2.setOpaque(false);
		area2.setFont(warningLabel1.getFont());
		area2.setText(rb
		        .getString("RandomWalkModelDialog.uppermsg.htm2.txt"));
		
		JTextArea area3 = new JTextArea();
		area3.setEditable(false);
		area3.setOpaque(false);
		area3.setFont(warningLabel1.getFont());
		area3.setText(rb
		        .getString("RandomWalkModelDialog.uppermsg.htm3.txt"));

		JPanel innerPanel = new JPanel();
		innerPanel.setLayout(new BoxLayout(innerPanel, BoxLayout.Y_AXIS));
		innerPanel.add(area1);
		innerPanel.add(area2);
		JPanel anotherinnerPanel = new JPanel();
		
		GridBag.addTo(anotherinnerPanel, area3, 0, 0, 1, 1, 0.0, 1.0,
		        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(
		                0, 0, 0, 0));
		GridBag.addTo(anotherinnerPanel, hereBtn, 1, 0, 1, 1, 2.0,
		        1.0, GridBagConstraints.NORTHWEST,
		        GridBagConstraints.NONE, new Insets(0, 0, 0, 0));
		
		
		innerPanel.add(anotherinnerPanel);

		GridBag.addTo(mPanel, warningLabel1, 0, 0, 1, 1, 0.1, 1.0,
		        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(
		                0, 0, 0, 0));
		GridBag.addTo(mPanel, innerPanel, 1, 0, 1, 1, 0.9, 1.0,
		        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(
		                0, 0, 0, 0));

	}

	private void layoutComponents() {

		JPanel centerPanel = new JPanel();

		// Only editing an existing model shows the warning and its separator; in new mode rows 0
		// and 1 stay empty.
		if (!model.getModelContext().isNewMode()) {
			JPanel msgPanel = new JPanel();
			layoutMsgPanel(msgPanel);
			GridBag.addTo(centerPanel, msgPanel, 0, 0, 2, 1, 0.0, 0.0,
			        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
			        new Insets(9, 9, 0, 9));

			GridBag.addTo(centerPanel, new JSeparator(), 0, 1, 2, 1, 0.0, 0.0,
			        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
			        new Insets(9, 9, 9, 9));
		}

		// rows 0 and 1 are reserved for the message panel and its separator
		int row = 2, col = 0;
		
		// Copies the check box font to the text components so all fields match.
		name.setFont(log_trans.getFont());
		details.setFont(log_trans.getFont());
		description.setFont(log_trans.getFont());
		
		// Each row++ followed by row - 1 puts a label and its field on one row: name row 2,
		// description 3, details 4, log box 5, selection label 6, drift 7, trend 8, seasonal 9 and
		// View Code 10.
		GridBag.addTo(centerPanel, lblName, col, row++, 1, 1, 0.0, 0.0,
				new Insets(5, 5, 10, 15));
		GridBag.addTo(centerPanel, name, col + 1, row - 1, 1, 1, 1.0, 0.0,
				new Insets(5, 0, 15, 5));
		GridBag.addTo(centerPanel, lblDescription, col, row++, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						0, 5, 5, 15));
		GridBag.addTo(centerPanel, descriptionSp, col + 1, row - 1, 1, 1, 0.0,
				0.0, new Insets(0, 0, 15, 5));
		GridBag.addTo(centerPanel, detailsLbl, col, row++, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						0, 5, 5, 15));
		GridBag.addTo(centerPanel, detailsSp, col + 1, row - 1, 1, 1, 1.0, 0.0,
				new Insets(0, 0, 15, 5));
		GridBag.addTo(centerPanel, log_trans, col, row++, 2, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						0, 5, 5, 15));
		GridBag
				.addTo(centerPanel, new JLabel(rb
						.getString("RandomWalkModelDialog.itemstoSelect.txt")),
						col, row++, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.NONE, new Insets(10, 10, 5, 15));
		GridBag.addTo(centerPanel, drift, col, row++, 2, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						0, 5, 5, 15));
		GridBag.addTo(centerPanel, trend, col, row++, 2, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						0, 5, 5, 15));
		GridBag.addTo(centerPanel, seasonal, col, row++, 2, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						0, 5, 5, 15));
		GridBag.addTo(centerPanel, viewCodeButton, col, row, 2, 1, 1.0, 0.0,
				GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
				new Insets(0, 10, 5, 10));

		JPanel buttonPanel = new JPanel(new ButtonLayout(3, 0,
		        5, 5));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		buttonPanel.add(helpButton);

		JPanel bottomPanel = new JPanel();
		
		GridBag.addTo(bottomPanel, new JSeparator(), 0, 0, 1, 1, 1.0, 0.0,
		        new Insets(0, 10, 5, 10));
		GridBag.addTo(bottomPanel, buttonPanel, 0, 1, 1, 1, 1.0, 0.0, new Insets(0, 10, 5, 10));

		// BorderLayout keeps the form at its preferred height in NORTH and gives any extra space
		// to the button area in CENTER.
		mainContentPane = new JPanel(new BorderLayout());
		mainContentPane.add(centerPanel, BorderLayout.NORTH);
		mainContentPane.add(bottomPanel, BorderLayout.CENTER);
		mainContentPane.setOpaque(true);
		HelpBroker hb = ForecastStudioHelp.getHelpBroker();
		// With no help broker the Help button is disabled; otherwise both the button and the help
		// key on the panel open the model's help id.
		if(hb!=null)
		{
			String helpID = model.getHelpId();
			helpButton.setEnabled(true);
			hb.enableHelpOnButton(helpButton, helpID, null);
			hb.enableHelpKey(mainContentPane, helpID, null);
		}
		else
		{
			helpButton.setEnabled(false);
		}
	}

	/**
	 * Loads names and flags from the model; listeners are not yet registered, so these setSelected
	 * calls do not trigger updateSASName.
	 */
	private void initValues() {
		initNames();
		
		try {
			// Log transform is offered only when the model reports a positive series; if that
			// check throws, the stack trace is printed and the box keeps its default enabled
			// state.
			log_trans.setEnabled(model.isSeriesPositive());
		} catch (ForecastingException e) {
			e.printStackTrace();
		}
		
		log_trans.setSelected(model.isLogTranform());
		drift.setSelected(model.isDrift());
		trend.setSelected(model.isTrend());
		seasonal.setSelected(model.isSeasonal());

	}

	private void registerListeners() {
		// One shared listener on all four boxes. ChangeListener also fires on press, arm and
		// rollover changes, so updateSASName can run several times per click; each run copies the
		// same widget state.
		ChangeListener chkbxlistener = new ChangeListener() {
			public void stateChanged(ChangeEvent cevt) {
				updateSASName();
			}
		};

		log_trans.addChangeListener(chkbxlistener);
		drift.addChangeListener(chkbxlistener);
		seasonal.addChangeListener(chkbxlistener);
		trend.addChangeListener(chkbxlistener);
	}

	/**
	 * Captures origSasName here, once, at panel creation.
	 */
	private void initNames() {
		origSasName = model.getSASName();
		name.setText(origSasName);
		description.setText(model.getUserName());
		details.setText(model.getSystemName());
	}

	/**
	 * Writes the widgets into the model and then refreshes details with the model's system name,
	 * which depends on the selected flags; read-only models outside new mode are left untouched.
	 */
	public void updateSASName() {
		if (model.isEditable() || !model.isEditable()&& model
                .getModelContext().isNewMode()) {
			try {
				// On failure the check box flags are still written, so that typing an invalid name
				// or toggling a box still refreshes the system name. The user sees the error only
				// on OK or View Code.
				setModelSpecInfo(false);
			} catch (Exception e) {
				model.setLogTranform(log_trans.isSelected());
				model.setDrift(drift.isSelected());
				model.setTrend(trend.isSelected());
				model.setSeasonal(seasonal.isSelected());
			}

			// Runs after either branch, so details reflects the flags even when the name was
			// rejected.
			String systemName = model.getSystemName();
			details.setText(systemName);
		}
	}

	//When the oK button is pressed we will want to update the model list
	// in the current context.
	private void onOkAction(ActionEvent e) {
		setModelSelectionList(e);
	}

	/**
	 * Save path for OK: on a name error or an exception the message is shown and the dialog stays
	 * or becomes visible; if validateSpec returns false nothing else happens here and the dialog
	 * stays open.
	 */
	private void setModelSelectionList(ActionEvent e) {
		try {
			Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
			getRandomWalkView().setCursor(waitCursor);

			// Throws on a reserved or invalid SAS name, jumping to the catch below before anything
			// is hidden.
			setModelSpecInfo(false);

			boolean validated = model.validateSpec();
			if (validated) {

				// The source is the OK button, or the root pane when Enter is pressed; either way
				// its window ancestor is the dialog.
				Component comp = (Component) e.getSource();
				JDialog dialog = (JDialog) SwingUtilities
						.getWindowAncestor(comp);

				// The dialog is hidden while saving and shown again if the save fails, so the
				// user's input is kept.
				dialog.hide();
				ModelContext modelContext = model.getModelContext();
				
				// Picks the busy message by context type and new or edit mode; type 10001 formats
				// its message with the model spec's SAS name as argument. Other types show no
				// indicator, though setBusy(false) is still called afterwards.
				if (modelContext.getContextType() == 20002) {
					if (modelContext.isNewMode()) {
						BusyStateIndicator
								.setBusy(
										true,
										rb
												.getString("RandomWalkModelDialog.busyStateIndicator.msg1.txt"),
										rb
												.getString("RandomWalkModelDialog.busyStateIndicator.title.txt"));
					} else {
						BusyStateIndicator
								.setBusy(
										true,
										rb
												.getString("RandomWalkModelDialog.busyStateIndicator.msg1.txt"),
										rb
												.getString("RandomWalkModelDialog.busyStateIndicator.title.txt"));
					}
				} else if (modelContext.getContextType() == 30003) {
					if (modelContext.isNewMode()) {
						BusyStateIndicator
								.setBusy(
										true,
										rb
												.getString("RandomWalkModelDialog.addmodel.repo.msg.txt"),
										rb
												.getString("RandomWalkModelDialog.busyStateIndicator.title.txt"));
					} else {
						BusyStateIndicator
								.setBusy(
										true,
										rb
												.getString("RandomWalkModelDialog.editmodel.repo.msg.txt"),
										rb
												.getString("RandomWalkModelDialog.busyStateIndicator.title.txt"));
					}
				} else if (modelContext.getContextType() == 10001) {

					Object[] args = { model.getModelspecSasName() };
					String message = MessageFormat
							.format(
									rb
											.getString("RandomWalkModelDialog.addmodel.toallseries.msg.fmt.txt"),
									args);
					BusyStateIndicator
							.setBusy(
									true,
									message,
									rb
											.getString("RandomWalkModelDialog.busyStateIndicator.title.txt"));
				}

				// When the save reports failure the indicator is cleared and the dialog shown
				// again for correction; on success the dialog stays hidden.
				if (!model.saveToContext()) {
					BusyStateIndicator.setBusy(false);
					getRandomWalkView().setCursor(Cursor.getDefaultCursor());
					dialog.show();
				} else {
					getRandomWalkView().setCursor(Cursor.getDefaultCursor());
					BusyStateIndicator.setBusy(false);
				}
			}
		} catch (Throwable exp) {
			getRandomWalkView().setCursor(Cursor.getDefaultCursor());
			BusyStateIndicator.setBusy(false);
			
			Throwable expRoot = ApplicationErrorHandler
					.getRootCause(exp);
			// A root cause that is an Error other than OutOfMemoryError gets a plain message;
			// anything else goes to the application handler first, and its result picks between a
			// plain message and a detailed error dialog carrying the exception.
			if (expRoot instanceof Error
					&& !(expRoot instanceof OutOfMemoryError)) {
				GenericOptionPane.showMessageDialog(
						getRandomWalkView(),
						exp.getLocalizedMessage(),
						rb.getString("RandomWalkModelDialog.errorDialog.title.txt"),
						JOptionPane.ERROR_MESSAGE);
			} else {

				if (!ApplicationErrorHandler
						.handleException(exp)) {
					GenericOptionPane.showMessageDialog(
									getRandomWalkView(),
									exp.getLocalizedMessage(),
									rb.getString("RandomWalkModelDialog.errorDialog.title.txt"),
									JOptionPane.ERROR_MESSAGE);

				} else {
					GenericOptionPane
							.showErrorDialog(
									rb
											.getString("RandomWalkModelDialog.errorDialog.message.txt"),
									rb
											.getString("RandomWalkModelDialog.errorDialog.title.txt"),
									exp);
				}
			}
			
			// Shows the dialog in every failure case, including when the failure came before it
			// was hidden.
			Component comp = (Component) e.getSource();
			JDialog dialog = (JDialog) SwingUtilities
					.getWindowAncestor(comp);
			dialog.show();
			return;
		} finally{
			// Resets the cursor on every path, including validateSpec returning false, which
			// neither the try body nor the catch handles.
			getRandomWalkView().setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Copies widget state into the model. The name is upper-cased and trimmed, e.g. " myrw "
	 * becomes "MYRW"; a blank name leaves the model's SAS name unchanged while description and
	 * flags are still written.
	 */
	private void setModelSpecInfo(boolean viewCode) throws Exception {		
		String modelName = name.getText().toUpperCase();
		
		if(modelName!=null && modelName.trim().length()!=0)
		{
			try
			{
				if(!viewCode)
				{
					// The reserved-name check runs only for OK and check box updates, and only
					// when the name does not contain COPY.
					if(modelName.trim().indexOf(copyString)==-1)
					{
						if(VariableAndModelNameValidator.isNameReservedForSystemModels(modelName.trim()))
						{
							throw new ReservedNameException(
									rb
											.getString("RandomWalkModelDialog.invalidModelName.txt")
											+ modelName.trim(),
									32768,
									new String[] { modelName.trim() });
						}
					}
				}
				// setSASName may itself reject the name with a SASNameException, which is turned
				// below into a generic invalid-name message.
				model.setSASName(modelName.trim());
			}
			catch(SASNameException exp)
			{
				// Moves focus to the name field so the user can correct it after the error.
				name.requestFocus();
				if(exp instanceof ReservedNameException)
				{
					// A reserved name keeps its own message, the invalid-name text followed by the
					// name; other SAS name errors get the generic message.
					throw new Exception(exp.getLocalizedMessage());
				}
				else
				{
					throw new Exception(rb.getString("RandomWalkModelDialog.nonsasModelname.msg.txt"));
				}
			}
		}
		
        String userName = description.getText();
        if (userName != null) {
            model.setUserName(userName);
        }

        // These flag writes are skipped when the name throws, which is why updateSASName repeats
        // them in its catch.
        model.setLogTranform(log_trans.isSelected());
        model.setDrift(drift.isSelected());
        model.setTrend(trend.isSelected());
        model.setSeasonal(seasonal.isSelected());
    }

	/**
	 * Marker subclass that lets the catch in setModelSpecInfo tell a reserved-name failure apart
	 * from other SAS name errors.
	 */
	class ReservedNameException extends SASNameException {
		public ReservedNameException(String msg, int messageKey,
				String[] messageArgs) {
			super(msg, messageKey, messageArgs);		
		}
	}
	
	/**
	 * Cancel: reverts the model to origSasName, marks the context cancelled and disposes the
	 * dialog, showing a wait cursor on the window meanwhile.
	 */
	private void onCloseAction(ActionEvent e) {
		Window parent = null;
		try {
			Component comp = (Component) e.getSource();

			Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
			parent = SwingUtilities.getWindowAncestor(comp);
			if (parent != null) {
				parent.setCursor(waitCursor);
			}
			model.refreshAfterCancel(origSasName);
			model.setContextCancelled();

			JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(comp);

			dialog.dispose();

		} finally {
			if (parent != null) {
				parent.setCursor(Cursor.getDefaultCursor());
			}
		}
	}
	   
   public JPanel getRandomWalkView() {
       return mainContentPane;
   }

    /**
     * Same revert as Cancel but without touching any dialog, for callers that close the window
     * themselves.
     */
    public void close() {
	    model.refreshAfterCancel(origSasName);
	    model.setContextCancelled();
    }
	
	
	/**
	 * Only the OK command triggers a save, and only under the same editable or new-mode condition
	 * that enables the OK button, so Enter cannot save a read-only model.
	 */
	public void executeDefaultButtonAction(ActionEvent ae) {
		
		if (model.isEditable() || !model.isEditable()&& model
                .getModelContext().isNewMode()) {
			String actionCmd = ae.getActionCommand();
			if (actionCmd != null && actionCmd.equalsIgnoreCase(OKActionCmd)) {
				onOkAction(ae);
			}
		}
	}
	
	/**
	 * Handles Escape as Cancel and Enter as OK for the panel the constructor attached it to.
	 */
	private class OKEscapeKeyListener extends KeyAdapter {

		private Container container;
		
		public OKEscapeKeyListener(Container container) {
			super();
			this.container = container;
		}
		
		@Override
		public void keyTyped(KeyEvent e) {
			char inChar = e.getKeyChar();
			// Escape builds an event whose source is the dialog's root pane, so onCloseAction can
			// find and dispose the dialog.
			if (inChar == KeyEvent.VK_ESCAPE) {
				JDialog escapeDialog = (JDialog) SwingUtil.getWindowAncestor(container);
				ActionEvent event = new ActionEvent(escapeDialog.getRootPane(), ActionEvent.ACTION_PERFORMED, null);
				onCloseAction(event);
			}
			if (inChar == KeyEvent.VK_ENTER) {
				String name = e.getComponent().getName();
				// Enter typed in the description area is left to the text area and does not submit
				// the dialog.
				if(name!=null && name.equalsIgnoreCase(desciptionName))
				{
					return;
				}
				JDialog enterDialog = (JDialog) SwingUtil.getWindowAncestor(container);
				// Carries OKActionCmd so executeDefaultButtonAction recognises the event and runs
				// the OK path.
				ActionEvent event = new ActionEvent(enterDialog.getRootPane(), ActionEvent.ACTION_PERFORMED, OKActionCmd);
				executeDefaultButtonAction(event);
			}
		}
	}

}
