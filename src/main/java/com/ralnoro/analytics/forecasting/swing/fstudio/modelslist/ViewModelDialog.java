/*
 * Shows one forecasting model specification as read-only HTML, with buttons to view its generated
 * code, open it in the model editor, and close the window. It works in one of two contexts: a
 * project context that renders through the project's models repository, or a series context that
 * renders through a forecastable unit and its model selection list. The constructors set the
 * context fields first, then build the components, then attach listeners. Rendering, titles and
 * button layout all depend on those fields. The view registers for MSLEvent domain events and
 * disposes its window when one arrives, and updateUserContext turns the Edit button on or off.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist;

import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.model.support.Predictor;
import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelSpecException;
import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelsRepositoryException;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ARIMAXModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.CombinedModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.CurveFitSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ESMModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ExternalModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.IDMModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.MovingAverageSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.MultipleRegressionSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.RandomWalkSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.SubsetArimaModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.UCMModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventReceiver;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractContextualViewApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.codeviewer.CodeViewerApplication;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.NoAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.MSLEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.EventRepositoryHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ModelSelectionListHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ModelsRepositoryHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.actions.ModelEditorAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

/**
 * This class is responsible for instantiating the view/model dialog.
 */

public class ViewModelDialog extends AbstractContextualViewApplication
		implements View, DomainEventReceiver {
	/**
	 * Root component returned by getViewComponent; it must exist before createComponenets runs,
	 * because the text pane copies its font.
	 */
	private JPanel mainPanel;
	private JButton btn_Close;
	private JButton btn_ViewCode;
	private JButton btn_Edit;
	private JScrollPane scroll;
	private JEditorPane txtArea;
	/**
	 * Set only by the project-context constructor and read only by the project branch of
	 * getModelAsText; it is null in the series context.
	 */
	private ModelsRepositoryHolder _modelsRepositoryHolder;
	/**
	 * Key passed to the holders when rendering the model as text; taken from the specification's
	 * getSasNameString.
	 */
	private String _modelName;
	private ModelSpecification _modelSpecification;
	private ForecastableUnitHolder _unitHolder;
	private ForecastingProjectHolder _projectHolder;
	/**
	 * Starts at 0 and is set by the constructors to Project_Context or Series_Context;
	 * getModelAsText returns an empty string for any other value.
	 */
	private int _context = 0;
	/**
	 * Project_Context and Series_Context are only compared with _context by equality, so they just
	 * need to differ from each other and from 0.
	 */
	private static int Project_Context = 1111;
	private static int Series_Context = 2222;
	/**
	 * True only when the project's outlier-detection procedure setting is enabled and getOutliers
	 * returned a list for this specification.
	 */
	private boolean _isOutlierEnabled = false;
	/**
	 * Stays false in the project-context constructor, so the Edit button and the Edit context-menu
	 * item appear only in the series context.
	 */
	private boolean _isModelEditable = false;
	/**
	 * When true, the Edit button is left out of the layout and EditAction returns without doing
	 * anything.
	 */
	private boolean fromScenarioContext = false;
	/**
	 * Forwarded to the combined-model editor by showModelDialog; it stays null unless the
	 * constructor that takes a name list was used.
	 */
	String[] nonCombinedModelNames = null;
	/**
	 * Supplies every title, button label and error message used by this view.
	 */
	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.resources");
	/**
	 * Null until updateUserContext is called; when set, it is passed on to any model editor this
	 * view opens.
	 */
	private UserContext userContext;

	/**
	 * Takes the holders and a model specification in order to display the
	 * model's details in the series context.
	 */
	public ViewModelDialog(ForecastingProjectHolder projectHolder,
			ForecastableUnitHolder unitHolder, ModelSpecification modelSpec,
			boolean fromScenario) {
		super(2);
		// Registration comes before any field is set, so getReceivableEvents must not depend on
		// instance state.
		SubscriptionTokenFactory.createToken().register(this,
				this.getReceivableEvents());
		fromScenarioContext = fromScenario;
		_unitHolder = unitHolder;
		_projectHolder = projectHolder;
		if (_projectHolder != null)
			_isModelEditable = projectHolder.isModelEditable(modelSpec);
		try {
			// Reads the enabled flag of the DetectOutliersOption procedure setting from the
			// project preferences; a ForecastingProjectException is treated as disabled.
			_isOutlierEnabled = _projectHolder
					.openProjectPreferences()
					.getProcedureSettings()
					.getProcedureSetting("DetectOutliersOption")
					.isEnabled();
		} catch (ForecastingProjectException e) {
			_isOutlierEnabled = false;
		}
		_context = Series_Context;
		_modelsRepositoryHolder = null;
		_modelSpecification = modelSpec;
		if (_isOutlierEnabled) {
			// getOutliers returns null for specification types other than ARIMAX or subset ARIMA,
			// which turns outlier handling off; each returned name is added to the specification
			// as a predictor whose symbol is that name.
			List outliers = getOutliers(_modelSpecification);
			if (outliers != null) {
				for (int i = 0; i < outliers.size(); i++) {
					Predictor p = new Predictor();
					p.setSymbol((String) outliers.get(i));
					((ARIMAXModelSpecification) _modelSpecification)
							.addPredictor(p);
				}
			} else {
				_isOutlierEnabled = false;
			}
		}
		// _modelName and _context must both be set before intiComponents, because the text is
		// rendered while the components are built.
		_modelName = _modelSpecification.getSasNameString();
		setTitle(getTitle(_modelSpecification));
		this.setResizeable(true);

		// Components go first because registerListeners attaches to the buttons that
		// intiComponents creates.
		this.intiComponents();
		this.registerListeners();
	}

	/**
	 * Takes the holders and a model specification in order to display the
	 * model's details in the series context.
	 */
	public ViewModelDialog(ForecastingProjectHolder projectHolder,
			ForecastableUnitHolder unitHolder, ModelSpecification modelSpec) {
		// Delegates with fromScenario false, so Edit can appear when the project holder reports
		// the model as editable.
		this(projectHolder, unitHolder, modelSpec, false);
	}

	/**
	 * Constructor with models list parameter - used to set the model names
	 * list passed on when editing a combined model.
	 */
	public ViewModelDialog(String[] nonCombinedModels,
			ForecastingProjectHolder projectHolder,
			ForecastableUnitHolder unitHolder, ModelSpecification modelSpec) {
		// The name list is stored after the delegated constructor has already built the UI; it is
		// read only later, when Edit opens a combined-model editor.
		this(projectHolder, unitHolder, modelSpec, false);
		nonCombinedModelNames = nonCombinedModels;
	}

	/**
	 * @param projectHolder
	 *            the forecast project holder to be used
	 * @param modelSpec
	 *            the modelspec to be displayed.
	 * @throws ForecastingException
	 */
	public ViewModelDialog(ForecastingProjectHolder projectHolder,
			ModelSpecification modelSpec) throws ForecastingException {
		// Project-context constructor: no unit holder, no outlier predictors, and _isModelEditable
		// keeps its default of false.
		super(2);
		SubscriptionTokenFactory.createToken().register(this,
				this.getReceivableEvents());
		fromScenarioContext = false;
		_unitHolder = null;
		_projectHolder = projectHolder;
		_context = Project_Context;
		_modelName = modelSpec.getSasNameString();
		// Fetched here because getModelAsText renders from the models repository in this context.
		_modelsRepositoryHolder = projectHolder.getModelsRepositoryHolder();
		_modelSpecification = modelSpec;
		setTitle(getTitle(modelSpec));
		setResizeable(true);

		intiComponents();

		registerListeners();
	}

	/**
	 * get predictor for a event name(from model specification)
	 * 
	 * @param modelspec
	 * @param eventName
	 * @return predictor
	 */
	protected Predictor getPredictor(ModelSpecification modelspec,
			String eventName) {
		Predictor p = null;
		// The cast requires an ARIMAX specification; the result is null when no predictor with
		// that name exists.
		ARIMAXModelSpecification arima = (ARIMAXModelSpecification) modelspec;
		p = arima.getPredictorNamed(eventName);
		return p;
	}

	/**
	 * get events used in the model
	 * 
	 * @param modelname
	 * @return event names
	 */
	private String[] getEventsUsedinModel(String modelname) {
		// Series context only: the event names come from the unit's model selection list, keyed by
		// the model's name.
		ModelSelectionListHolder mslHolder = getModelSelectionListHolder();
		return mslHolder.getEventNames(modelname);
	}

	private ModelSelectionListHolder getModelSelectionListHolder() {
		ModelSelectionListHolder modelSelectionListHolder = null;
		try {
			// Returns null when the holder lookup throws ForecastingException; the exception is
			// only printed.
			modelSelectionListHolder = _unitHolder
					.getModelSelectionListHolder(false);
		} catch (ForecastingException e) {
			e.printStackTrace();
		}
		return modelSelectionListHolder;
	}

	/**
	 * get outliers associated with model.
	 */
	private List getOutliers(ModelSpecification modelSpec) {
		// Builds the names of outlier events used by the model: names that come from the model
		// selection list, are absent from the project's events repository, and start with AO, LS
		// or TC. For example, with repository events [PROMO] and model events [PROMO, AO_X, Q1],
		// only AO_X is kept.
		String[] outlierEventNames = null; // contain event names in ARIMAX
		// model
		String[] repoEventNames = null; // contain event names in Events
		// Repository
		List tempList = null;

		List events = null;

		if (getEvents() != null) {
			events = getEvents();
		} // end if
		// getEvents returns an empty list rather than null, so the array can be sized from it
		// directly.
		repoEventNames = new String[events.size()];
		for (int i = 0; i < events.size(); i++) {
			repoEventNames[i] = ((ForecastingEvent) events.get(i))
					.getSystemName();
		}
		// For any other specification type tempList stays null, and the constructor treats that as
		// no outlier support.
		if (modelSpec instanceof ARIMAXModelSpecification
				|| modelSpec instanceof SubsetArimaModelSpecification) {
			try {
				outlierEventNames = _unitHolder
						.getModelSelectionListHolder()
						.getEventNames(
								modelSpec.getSASName().toString());
			} catch (ForecastingException exc) {
				// A lookup failure yields an empty list rather than null, so outlier handling
				// stays enabled but adds no predictors.
				outlierEventNames = new String[0];
			} // end catch block
			tempList = new ArrayList();
			for (int i = 0; i < outlierEventNames.length; i++) {
				// -1 means the name is not a repository event; only such names are treated as
				// outliers.
				if (getIndexOf(outlierEventNames[i], repoEventNames) == -1) {
					if (isValidPrefix(outlierEventNames[i])) {
						tempList.add(outlierEventNames[i]);
					} // end if
				} // end if
			} // end for

		} // end if
		return tempList;

	}

	/**
	 * 
	 * get index of the string in the array of string. Return -1 If it doesn't
	 * exist.
	 */

	private int getIndexOf(String str, String[] array) {
		// Linear search returning the first index whose string compares equal (compareTo == 0, the
		// same test as equals for strings); str must be non-null.
		for (int i = 0; i < array.length; i++) {
			if (str.compareTo(array[i]) == 0) {
				return i;
			} // end if
		} // end for
		return -1;
	}

	/**
	 * gets events from the repository
	 * 
	 */

	private List getEvents() {
		// Collects each repository event that can be resolved by name and skips names that resolve
		// to null; on any exception it prints the trace and returns whatever was collected so far.
		ArrayList list = new ArrayList();
		try {
			EventRepositoryHolder evtRepositoryHolder = _projectHolder
					.getEventRepositoryHolder();
			String[] eventNames = evtRepositoryHolder.getEventNames();
			if (eventNames != null) {
				ForecastingEvent event = null;
				for (int i = 0; i < eventNames.length; i++) {
					event = evtRepositoryHolder.getEvent(eventNames[i]);
					if (event != null) {
						list.add(event);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Returns whether the given name has the prefix AO or LS or TC
	 */
	private boolean isValidPrefix(String modelName) {
		boolean isValid = false;
		String prefix1 = "AO";
		String prefix2 = "LS";
		String prefix3 = "TC";
		// Case-sensitive check of the first two characters; a name shorter than two characters
		// makes substring throw StringIndexOutOfBoundsException.
		String modelPrefix = modelName.substring(0, 2);
		if (modelPrefix.equals(prefix1) || modelPrefix.equals(prefix2)
				|| modelPrefix.equals(prefix3)) {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * Returns the dialog title for the type of the given model
	 * 
	 * @param modelspec
	 * @return String
	 */
	private String getTitle(ModelSpecification modelspec) {
		// Branch order matters: the subset ARIMA test comes before the ARIMAX test, so a
		// specification matching both gets the subset title. An unmatched type gives an empty
		// title.
		String modelType = "";
		if (modelspec instanceof CurveFitSpecification) {
			modelType = rb.getString("ViewModelDialog.curvefit.title.txt");
		} else if (modelspec instanceof SubsetArimaModelSpecification) {
			modelType = rb.getString("ViewModelDialog.subsetarima.title.txt");
		} else if (modelspec instanceof ARIMAXModelSpecification) {
			modelType = rb.getString("ViewModelDialog.arima.title.txt");
		} else if (modelspec instanceof UCMModelSpecification) {
			modelType = rb.getString("ViewModelDialog.ucm.title.txt");
		} else if (modelspec instanceof ESMModelSpecification) {
			modelType = rb.getString("ViewModelDialog.smoothing.title.txt");
		} else if (modelspec instanceof IDMModelSpecification) {
			modelType = rb.getString("ViewModelDialog.idm.title.txt");
		} else if (modelspec instanceof MovingAverageSpecification) {
			modelType = rb.getString("ViewModelDialog.movAvg.title.txt");
		} else if (modelspec instanceof MultipleRegressionSpecification) {
			modelType = rb.getString("ViewModelDialog.multReg.title.txt");
		} else if (modelspec instanceof RandomWalkSpecification) {
			modelType = rb.getString("ViewModelDialog.random.title.txt");
		} else if (modelspec instanceof CombinedModelSpecification) {
			modelType = rb.getString("ViewModelDialog.combined.title.txt");
		} else if ((Object) modelspec instanceof ExternalModelSpecification) {
			modelType = rb.getString("ViewModelDialog.external.title.txt");
		}

		return modelType;
	}

	/*
	 * Method used to initialize all the components added to GUI
	 */
	private void intiComponents() {
		// createComponenets reads mainPanel's font, so mainPanel has to be created before it.
		mainPanel = new JPanel(new BorderLayout());
		JPanel closeHelpButtonPanel = new JPanel(
				new ButtonLayout(3));
		JPanel editViewButtonPanel = new JPanel();
		editViewButtonPanel
				.setLayout(new BoxLayout(editViewButtonPanel, BoxLayout.X_AXIS));
		createComponenets();
		layoutEditViewButtonPanel(editViewButtonPanel);
		layoutCloseHelpButtonPanel(closeHelpButtonPanel);
		layoutMainPanel(editViewButtonPanel, closeHelpButtonPanel);
	}

	private void createComponenets() {
		// The model is rendered once, at construction; the text is not refreshed afterwards.
		String message = getModelAsText();

		txtArea = new JEditorPane();
		// The rendered text contains HTML tags, so the pane must use the HTML content type to
		// display them as markup.
		txtArea.setContentType("text/html");
		txtArea.setEditable(false);
		txtArea.setEditable(false);
		txtArea.setFont(mainPanel.getFont());
		txtArea.setText(message);
		scroll = new JScrollPane(txtArea);
		scroll.setPreferredSize(getTxtSize());
		// Moving the caret to 0 after setText keeps the scroll pane at the top instead of the end
		// of the text.
		txtArea.setCaretPosition(0);
		String labelViewCode = rb
				.getString("ViewModelDialog.viewcodeBtn.name.txt");
		// Each button's displayed text and its mnemonic are both derived from the same bundle
		// label by the Util helpers.
		btn_ViewCode = new JButton(labelViewCode);
		btn_ViewCode.setText(Util
				.getLabelWithoutMnemonic(labelViewCode));
		btn_ViewCode.setMnemonic(Util
				.getDisplayedMnemonic(labelViewCode));
		
		String labelEdit = rb.getString("ViewModelDialog.editBtn.name.txt");
		btn_Edit = new JButton();
		btn_Edit.setText(Util.getLabelWithoutMnemonic(labelEdit));
		btn_Edit.setMnemonic(Util.getDisplayedMnemonic(labelEdit));
		
		String labelClose = rb.getString("ViewModelDialog.closeBtn.name.txt");
		btn_Close = new JButton();
		btn_Close.setText(Util
				.getLabelWithoutMnemonic(labelClose));
		btn_Close.setMnemonic(Util
				.getDisplayedMnemonic(labelClose));
			}

	private Dimension getTxtSize() {
		Dimension size = ScreenSettings.getScreenSize();
		// The text area's preferred size is 40% of the screen in each dimension, multiplied before
		// dividing so integer math keeps precision; a 1920x1080 screen gives 768x432.
		int height = size.height * 4 / 10;
		int width = size.width * 4 / 10;
		return new Dimension(width, height);
	}

	private void layoutEditViewButtonPanel(JPanel buttonPanel) {
		// Edit is added only when the project holder judged the model editable and the dialog was
		// not opened from a scenario; View Code and the 5-pixel strut are always added.
		if (_isModelEditable && fromScenarioContext == false) {
			buttonPanel.add(btn_Edit);
		}
		buttonPanel.add(Box.createHorizontalStrut(5));
		buttonPanel.add(btn_ViewCode);
	}

	private void layoutCloseHelpButtonPanel(JPanel buttonPanel) {
		buttonPanel.add(btn_Close);
	}

	private void layoutMainPanel(JPanel editviewbuttonPanel,
			JPanel clodeHelpBtnPanel) {
		// Layout upper panel
		JPanel upperPanel = new JPanel();
		upperPanel.setMaximumSize(upperPanel.getPreferredSize());

		// Add middle panel to main panel
		JPanel middlePanel = new JPanel();
		// The scroll pane fills the middle cell in both directions, so resizing the window grows
		// only the text area.
		GridBag.addTo(middlePanel, scroll, 0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,
						0, 0, 0));

		// Add down panel to main panel
		JPanel downPanel = new JPanel();
		// Rows of the bottom panel: edit and view-code buttons at the left, a full-width
		// separator, then the close button at the right.
		GridBag.addTo(downPanel, editviewbuttonPanel, 0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(6,
						0, 9, 0));
		GridBag.addTo(downPanel, new JSeparator(), 0, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0));
		GridBag.addTo(downPanel, clodeHelpBtnPanel, 0, 2, 1, 1, 1.0, 1.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(9,
						0, 0, 0));

		// Add panels to main panel
		mainPanel.add(upperPanel, BorderLayout.NORTH);
		mainPanel.add(middlePanel, BorderLayout.CENTER);
		mainPanel.add(downPanel, BorderLayout.SOUTH);

		mainPanel.setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 9));

	}

	private String getHelpId() {
		return "fsapp_modelview";
	}

	/*
	 * Method used to register all the listeners to GUI
	 */
	private void registerListeners() {
		// add action listeners to the buttons
		btn_Close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// Calls the closing handler of the first registered window listener, so its close
				// handling runs, and then disposes the dialog.
				Dialog parent = (Dialog) SwingUtilities
						.getWindowAncestor(btn_Close);
				if (parent != null) {
					parent.getWindowListeners()[0].windowClosing(null);
					parent.dispose();
				}
				return;
			}
		});

		btn_ViewCode.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				Window parent = null;
				try {
					Component comp = (Component) ae.getSource();
					// The wait cursor set here is reset in the finally block, whether code
					// generation succeeds or throws.
					Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
					parent = SwingUtilities.getWindowAncestor(comp);
					if (parent != null)
						parent.setCursor(waitCursor);
					ModelSpecification modelspec = _modelSpecification;
					// Combined models with a unit holder generate code against the unit's level
					// repository name; everything else uses plain toSas().
					if (modelspec.isCombined()) {
						CodeViewerApplication codeViewer = new CodeViewerApplication(
								_unitHolder != null ? modelspec
										.toSasForRepositoryNamed(_unitHolder.getLevelRepoName())
										: modelspec.toSas());
						ModalViewAction codeAction = new ModalViewAction(
								codeViewer);
						codeAction.actionPerformed(ae);
					} else {
						// Add predictors for events used in the model that
						// are missing from the specification.
						if (!_isModelEditable)
							if (modelspec instanceof ARIMAXModelSpecification)
								if (_unitHolder != null) {
									String[] eventsUsed = getEventsUsedinModel(_modelSpecification
											.getSasNameString());
									for (int i = 0; i < eventsUsed.length; i++) {
										Predictor predictor = getPredictor(
												modelspec, eventsUsed[i]);
										// getPredictor returns non-null only for a predictor that
										// is already present, so an add happens only for the newly
										// created ones.
										if (predictor == null) {
											predictor = new Predictor();
											predictor
													.setSymbol(eventsUsed[i]);
										}
										Predictor p = ((ARIMAXModelSpecification) modelspec)
												.getPredictorNamed(eventsUsed[i]);
										if (p == null)
											((ARIMAXModelSpecification) modelspec)
													.addPredictor(predictor);
									}
								}
						CodeViewerApplication codeViewer = new CodeViewerApplication(
								modelspec.toSas());
						ModalViewAction codeAction = new ModalViewAction(
								codeViewer);
						codeAction.actionPerformed(ae);
					}
				} catch (Exception e) {
					// Any failure, including exceptions from code generation, is shown to the user
					// as a message instead of propagating to the event thread.
					GenericOptionPane.showMessageDialog(getViewComponent(),
							e.getLocalizedMessage());
				} finally {
					if (parent != null)
						parent.setCursor(Cursor.getDefaultCursor());
				}
			}
		});

		btn_Edit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				Window parent = null;
				try {
					Component comp = (Component) ae.getSource();
					Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
					parent = SwingUtilities.getWindowAncestor(comp);
					if (parent != null)
						parent.setCursor(waitCursor);
					// Combined models can always be opened for editing; any other model is refused
					// while it is part of at least one combination.
					if (_modelSpecification instanceof CombinedModelSpecification) {
						showModelDialog(_modelSpecification, ae);
					} else {
						boolean isModelused = isModelUsedinCombination(_modelSpecification
								.getSasNameString());
						if (!isModelused) {
							showModelDialog(_modelSpecification, ae);
						} else {
							// Restore the cursor before showing the message.
							if(parent!=null)
								parent.setCursor(Cursor.getDefaultCursor());
							GenericOptionPane.showMessageDialog(
							getViewComponent(),
							rb.getString("ModelSelectionListView.cannotedit.msg.txt"),
							rb.getString("ModelsList.errorTitle.txt"),JOptionPane.ERROR_MESSAGE);
						}
					}
				} catch (Exception e) {
					GenericOptionPane.showMessageDialog(getViewComponent(),
							e.getLocalizedMessage());
				} finally {
					if (parent != null)
						parent.setCursor(Cursor.getDefaultCursor());
				}
			}
		});

	}

	/**
	 * Returns true only when the model selection list reports at least one combination containing
	 * the model; a null name or a ModelSpecException gives false.
	 */
	private boolean isModelUsedinCombination(String modelName) {
		boolean isUsed = false;
		String[] combinationnames = null;
		ModelSelectionListHolder modelSelectionListHolder = getModelSelectionListHolder();
		if (modelName != null) {
			try {
				combinationnames = modelSelectionListHolder
						.getCombinationNamesContainingModel(modelName);
				if (combinationnames != null && combinationnames.length > 0) {
					isUsed = true;
				} else
					isUsed = false;
			} catch (ModelSpecException e) {
				isUsed = false;
			}
		}

		return isUsed;
	}

	protected void init() {
	}

	public void doDefaultButtonAction(ActionEvent ae) {
		// Same behaviour as the Close button: run the first window listener's closing handler,
		// then dispose.
		Dialog parent = (Dialog) SwingUtilities.getWindowAncestor(btn_Close);
		if (parent != null) {
			parent.getWindowListeners()[0].windowClosing(null);
			parent.dispose();
		}
	}

	public Component getViewComponent() {
		return mainPanel;
	}

	public boolean isEditable() {
		return false;
	}

	// No-op; this view is never editable
	public void setEditable(boolean editable) {
	}

	public View getView() {
		return this;
	}

	/**
	 * Returns the HTML shown in the pane; a ModelsRepositoryException, or a ForecastingException
	 * in the series context, yields an empty string.
	 */
	private String getModelAsText() {
		String modelTxt = "";
		try {// Getting the text to display in the text pane
			if (_context == Project_Context) {
				modelTxt = _modelsRepositoryHolder.renderModelAsText(
						_modelName, Locale.getDefault());
				if (_modelSpecification instanceof ARIMAXModelSpecification
						|| _modelSpecification instanceof RandomWalkSpecification
						|| _modelSpecification instanceof CurveFitSpecification
						|| _modelSpecification instanceof MovingAverageSpecification
						|| _modelSpecification instanceof MultipleRegressionSpecification) {
					// Removes the "</h4>" tag together with the four characters before it: for
					// "AB1234</h4>CD", index1 is 6, substring(0, 2) gives "AB" and substring(11)
					// gives "CD", so the result is "ABCD". The tag must start at index 4 or later.
					int index1 = modelTxt.indexOf("</h4>");
					int len = modelTxt.length();
					String substr1 = modelTxt.substring(0, index1 - 4);
					String substr2 = modelTxt.substring(index1 + 5, len);
					String substr3 = "";
					substr1 = substr1 + substr3 + substr2;
					modelTxt = substr1;
				}
			} else if (_context == Series_Context) {
				try {
					// Series context renders through the unit holder instead of the models
					// repository.
					modelTxt = _unitHolder.renderModelAsText(_modelName,
							Locale.getDefault());
					ModelSelectionListHolder msl = _unitHolder
							.getModelSelectionListHolder();
					msl.getSystemNameFor(msl
							.getModelSpecification(_modelName));
					msl.getUserNameFor(msl
							.getModelSpecification(_modelName));
					if (_modelSpecification instanceof ARIMAXModelSpecification
							|| _modelSpecification instanceof MultipleRegressionSpecification) {
						// For ARIMAX and multiple-regression models, each listed event whose name
						// appears nowhere in the rendered text gets an Input block, with delay 0
						// and differencing (0), inserted just before the last "<h3>". The text
						// must contain "<h3>", or substring throws.
						String eventsUsed[] = getEventsUsedinModel(_modelSpecification
								.getSasNameString());
						List usedEvents = new ArrayList();
						int index = modelTxt.lastIndexOf("<h3>");
						int len = modelTxt.length();
						String substr1 = modelTxt.substring(0, index);
						String substr2 = modelTxt.substring(index, len);
						String substr3 = "";
						for (int i = 0; i < eventsUsed.length; i++) {
							// This is a plain substring search over the whole HTML, so an event
							// name that occurs anywhere in the text, even inside another word,
							// counts as already shown.
							if (modelTxt.indexOf(eventsUsed[i]) < 0) {
								usedEvents.add(eventsUsed[i]);
								String delay = rb
										.getString("ViewModelDialog.delay.txt");
								String differencing = rb
										.getString("ViewModelDialog.differencing.txt");
								String htmlTag = "<b>Input:</b>&nbsp;&nbsp;"
										+ eventsUsed[i]
										+ "&nbsp;&nbsp;&nbsp;&nbsp;<br>"
										+ "<b>&nbsp;&nbsp;&nbsp;&nbsp;"
										+ delay
										+ ":</b>&nbsp;&nbsp;0 <br>"
										+ "<b>&nbsp;&nbsp;&nbsp;&nbsp;"
										+ differencing
										+ ":</b>&nbsp;&nbsp; ( 0 )" + "<br>";
								substr3 = substr3 + htmlTag;
							}
						}
						substr1 = substr1 + substr3 + substr2;
						modelTxt = substr1;
						// At the "</h4>" position (tag plus four preceding characters removed, as
						// in the project branch), it inserts "......" followed by "+name" for each
						// added event, for example "......+X+Y"; it inserts nothing when no event
						// was added.
						index = modelTxt.indexOf("</h4>");
						len = modelTxt.length();
						substr1 = modelTxt.substring(0, index - 4);
						substr2 = modelTxt.substring(index + 5, len);
						substr3 = "......";
						for (int i = 0; i < usedEvents.size(); i++) {
							substr3 += "+" + usedEvents.get(i).toString();
						}
						if (usedEvents.size() <= 0) {
							substr3 = "";
						}
						substr1 = substr1 + substr3 + substr2;
						modelTxt = substr1;
					} else if (_modelSpecification instanceof RandomWalkSpecification
							|| _modelSpecification instanceof CurveFitSpecification
							|| _modelSpecification instanceof MovingAverageSpecification) {
						// Same removal of "</h4>" and the four characters before it as in the
						// project branch, without adding any events.
						int index1 = modelTxt.indexOf("</h4>");
						int len = modelTxt.length();
						String substr1 = modelTxt.substring(0, index1 - 4);
						String substr2 = modelTxt.substring(index1 + 5, len);
						String substr3 = "";
						substr1 = substr1 + substr3 + substr2;
						modelTxt = substr1;
					}
				} catch (ForecastingException fe) {
					modelTxt = "";
				}

			}
		} catch (ModelsRepositoryException mre) {
			modelTxt = "";
		}
		return modelTxt;
	}

	private void showModelDialog(ModelSpecification modelSpec, AWTEvent ae) {
		ModelEditorAction modelEditorAction = null;
		// Chooses the ModelEditorAction constructor by specification type; subset ARIMA is again
		// tested before ARIMAX so it reaches its own overload.
		if (modelSpec instanceof CurveFitSpecification) {
			modelEditorAction = new ModelEditorAction(
					(CurveFitSpecification) modelSpec, _projectHolder,
					_unitHolder, false);
		} else if (modelSpec instanceof SubsetArimaModelSpecification) {
			modelEditorAction = new ModelEditorAction(
					(SubsetArimaModelSpecification) modelSpec, _projectHolder,
					_unitHolder, false);
		} else if (modelSpec instanceof ARIMAXModelSpecification) {
			modelEditorAction = new ModelEditorAction(
					(ARIMAXModelSpecification) modelSpec, _projectHolder,
					_unitHolder, false);
		} else if (modelSpec instanceof UCMModelSpecification) {
			modelEditorAction = new ModelEditorAction(
					(UCMModelSpecification) modelSpec, _projectHolder,
					_unitHolder, false);
		} else if (modelSpec instanceof ESMModelSpecification) {
			modelEditorAction = new ModelEditorAction(
					(ESMModelSpecification) modelSpec, _projectHolder,
					_unitHolder, false);
		} else if (modelSpec instanceof IDMModelSpecification) {
			modelEditorAction = new ModelEditorAction(
					(IDMModelSpecification) modelSpec, _projectHolder,
					_unitHolder, false);
		} else if (modelSpec instanceof MovingAverageSpecification) {
			modelEditorAction = new ModelEditorAction(
					(MovingAverageSpecification) modelSpec, _projectHolder,
					_unitHolder, false);
		} else if (modelSpec instanceof MultipleRegressionSpecification) {
			modelEditorAction = new ModelEditorAction(
					(MultipleRegressionSpecification) modelSpec,
					_projectHolder, _unitHolder, false);
		} else if (modelSpec instanceof RandomWalkSpecification) {
			modelEditorAction = new ModelEditorAction(
					(RandomWalkSpecification) modelSpec, _projectHolder,
					_unitHolder, false);
		} else if (modelSpec instanceof CombinedModelSpecification) {
			// Combined models also pass the stored list of non-combined model names, which is null
			// unless that constructor was used.
			modelEditorAction = new ModelEditorAction(
					(CombinedModelSpecification) modelSpec,
					nonCombinedModelNames, null, _projectHolder, _unitHolder,
					false);
		} else {
			// An unrecognised type gets a NoAction fired with the same source and id; a null event
			// does nothing.
			if (ae != null) {
				new NoAction().actionPerformed(new ActionEvent(ae.getSource(),
						ae.getID(), null));
			}
		}

		if (modelEditorAction != null) {
			// Reached only with an editor, and it needs a non-null event whose source sits in a
			// window; the editor is parented to that window only when it is a Frame or JDialog.
			Window parent = SwingUtilities.getWindowAncestor((Component) ae
					.getSource());
			if (parent instanceof Frame) {
				modelEditorAction.setParent((Frame) parent);
			} else if (parent instanceof JDialog) {
				modelEditorAction.setParent((JDialog) parent);
			}
			if (userContext != null)
				modelEditorAction.updateUserContext(userContext);
			// The editor receives a fresh event with the same source and id but no action command.
			modelEditorAction.actionPerformed(new ActionEvent(ae.getSource(), ae
					.getID(), null));
		}
	}

	/**
	 * Returns the event classes this view receives.
	 */
	public Class[] getReceivableEvents() {
		// Only MSLEvent is subscribed, so processEvent sees only model-selection-list events.
		return new Class[] { MSLEvent.class };
	}

	public void processEvent(DomainEvent event) {
		// Every received event closes the window, whatever it contains, so the view never shows a
		// model list that has changed.
		getApplicationWindow().dispose();
	}

	public JMenu getContextMenu() {
		JMenu menu = new JMenu();
		// This checks only editability; the scenario context and the user's permission are checked
		// when EditAction runs.
		if (_isModelEditable) {
			EditAction editAction = new EditAction(
					Util.getLabelWithoutMnemonic(rb
							.getString("ViewModelDialog.editBtn.name.txt")));
			JMenuItem item = new JMenuItem(editAction);
			menu.add(item);
			menu.addSeparator();
		}

		ViewCodeAction viewcodeAction = new ViewCodeAction(Util
				.getLabelWithoutMnemonic(rb
				.getString("ViewModelDialog.viewcodeBtn.name.txt")));
		JMenuItem item1 = new JMenuItem(viewcodeAction);
		menu.add(item1);
		return menu;
	}

	class EditAction extends AbstractAction {
		public EditAction(String a) {
			super(a);
		}

		public void actionPerformed(ActionEvent ae) {
			Window parent = null;
			try {
				Component comp = (Component) ae.getSource();
				Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
				parent = SwingUtilities.getWindowAncestor(comp);
				if (parent != null)
					parent.setCursor(waitCursor);
				// Returning here still resets the cursor in finally; a disabled Edit button, as
				// set through updateUserContext, blocks the menu item as well.
				if (fromScenarioContext || !btn_Edit.isEnabled())
					return;
				// Applies the same combination rule as the Edit button before opening the editor.
				if (!(_modelSpecification instanceof CombinedModelSpecification)
						&& isModelUsedinCombination(_modelSpecification
								.getSasNameString())) {
					if (parent != null)
						parent.setCursor(Cursor.getDefaultCursor());
					GenericOptionPane.showMessageDialog(
							getViewComponent(),
							rb.getString("ModelSelectionListView.cannotedit.msg.txt"),
							rb.getString("ModelsList.errorTitle.txt"), JOptionPane.ERROR_MESSAGE);
					return;
				}
				showModelDialog(_modelSpecification, ae);
			} catch (Exception e) {
				GenericOptionPane.showMessageDialog(getViewComponent(),
						e.getLocalizedMessage());
			} finally {
				if (parent != null)
					parent.setCursor(Cursor.getDefaultCursor());
			}
		}
	}

	class ViewCodeAction extends AbstractAction {
		public ViewCodeAction(String a) {
			super(a);
		}

		public void actionPerformed(ActionEvent ae) {
			Window parent = null;
			try {
				Component comp = (Component) ae.getSource();
				Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
				parent = SwingUtilities.getWindowAncestor(comp);

				if (parent != null)
					parent.setCursor(waitCursor);

				ModelSpecification modelspec = _modelSpecification;

				// Unlike the button, this always uses plain toSas() and adds no event predictors.
				CodeViewerApplication codeViewer = new CodeViewerApplication(
						modelspec.toSas());
				ModalViewAction codeAction = new ModalViewAction(codeViewer);
				codeAction.actionPerformed(ae);
			} catch (Exception e) {
				GenericOptionPane.showMessageDialog(getViewComponent(),
						e.getLocalizedMessage());
			} finally {
				if (parent != null)
					parent.setCursor(Cursor.getDefaultCursor());
			}
		}
	}

	public void updateUserContext(UserContext userContext) {
		this.userContext = userContext;
		if (this.userContext != null) {
			// Enables Edit according to the MODIFY_MODELS entry of the context's actions; a null
			// context leaves the button as it was.
			btn_Edit.setEnabled(this.userContext.actions
					.get(UserAction.MODIFY_MODELS));
		}
	}
}
