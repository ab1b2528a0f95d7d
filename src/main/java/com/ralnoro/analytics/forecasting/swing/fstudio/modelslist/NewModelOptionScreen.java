/*
 * Builds a dialog panel that asks how to create a model and turns the answer into a ModelType. The
 * constructor picks the title from modelContext, then runs initUI, doLayout and registerListeners
 * in that order, because each step uses the fields the step before it set. In the series context
 * (20002) the panel shows a message, a new-model radio button with the type combo under it, and an
 * existing-model radio button. In any other context it shows only the type combo. select() shows
 * the dialog and, once show returns, reads the choice only if the OK handler set isOKClicked.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelSpecificationFactory;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Dialog view that lets the user choose how to create a new model: either with a new
 * model of a selected modeling method or, for a series context, by using an existing model.
 */
public class NewModelOptionScreen extends SwingDialogApplication implements
		View {
	private JPanel panel;
	/**
	 * Static so the ModelType constants can load their display names from it when the class is
	 * initialized.
	 */
	static private ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.resources");
	private JLabel optionMessage;
	private JRadioButton existingModelOption;
	private JRadioButton newModelOption;
	private JRadioButton editnFitModelOption;
	private JLabel modelType;
	private JComboBox modelTypeOptions;
	private static String[] modelTypes;
	private JButton okBtn;
	private JButton cancelBtn;
	private JButton helpBtn;
	private ForecastingProjectHolder projectHolder;
    /**
     * Set to true only by doOKButtonAction, and reset to false by Cancel and at the start of
     * select(). It decides whether select() returns a type or null.
     */
    private boolean isOKClicked;
	private String helpID;
	/**
	 * Compared with 20002 everywhere to choose the series layout and behaviour. Any other value
	 * gives the project layout.
	 */
	private int modelContext = 0;
	
    /**
     * @param projectHolder the project holder
     * @param helpid the help id, or null for no help button
     * @param mContext the model context; 20002 selects the series options
     */
    public NewModelOptionScreen(ForecastingProjectHolder projectHolder, String helpid, int mContext) {
        this.projectHolder = projectHolder;
        modelContext = mContext;
        if (modelContext == 20002) {
            setTitle(rb.getString("NewModelOptionScreen.seriesOption.title.txt"));
        } else {
        	setTitle(rb.getString("NewModelOptionScreen.projectOption.title.txt"));
        }      
        // Must be set before initUI and doLayout, because doLayout creates the help button only
        // when helpID is non-null.
        setHelpId(helpid);
		initUI();
		doLayout();
		registerListeners();
	}
    /**
     * Constructor
     * @param projectHolder
     */
	public NewModelOptionScreen(ForecastingProjectHolder projectHolder) {
		// Defaults to no help button and the series context.
		this(projectHolder, null, 20002);
	}

	/**
	 * Initializes the components and required data objects for this view.
	 */
	private void initUI() {
		panel = new JPanel();
        if (modelContext == 20002) {
            optionMessage = new JLabel(rb.getString("NewModelOptionsScreen.seriesOption.selection.message.txt"));
        }
		
        // optionName gets a value only in the series context, so existingModelOption stays null
        // otherwise. Every later use checks it for null.
        String optionName = null;
        if (modelContext == 20002) {
            optionName = rb.getString("NewModelOptionsScreen.seriesOption.existingModel.txt");
        }
		if (optionName != null) {
			existingModelOption = new JRadioButton(Util
					.getLabelWithoutMnemonic(optionName));
			existingModelOption.setMnemonic(Util
					.getDisplayedMnemonic(optionName));
			optionName = null;
		}
        if (modelContext == 20002) {
            optionName = rb.getString("NewModelOptionsScreen.seriesOption.newModel.txt");
        } else {
           optionName = rb.getString("NewModelOptionsScreen.projectOption.newModel.txt");
        }		
		if (optionName != null) {
			// Created already selected, so the combo starts enabled, and clicking OK without
			// touching anything returns the combo's current item.
			newModelOption = new JRadioButton(Util
					.getLabelWithoutMnemonic(optionName), true);
			newModelOption.setMnemonic(Util
					.getDisplayedMnemonic(optionName));
			optionName = null;
		}
		// The ButtonGroup makes the radio buttons mutually exclusive. The null checks let one code
		// path serve both contexts.
		ButtonGroup bg = new ButtonGroup();
		if (existingModelOption != null) {
		    bg.add(existingModelOption);
		}
		if (editnFitModelOption != null) {
		    bg.add(editnFitModelOption);
		}
		if (newModelOption != null) {
			bg.add(newModelOption);
		}
		String labelTxt = rb.getString("NewModelOptionsScreen.modelType.label.txt");
		modelType = new JLabel(Util
				.getLabelWithoutMnemonic(labelTxt));
		modelType.setDisplayedMnemonic(Util
				.getDisplayedMnemonic(labelTxt));
		// The items are the ModelType objects themselves, shown through toString. The list holds
		// nine types and leaves out EXISTING_MODEL, EDITEXISTING_MODEL, IDM_CROSTON and EXTERNAL.
		modelTypeOptions = new JComboBox(ModelType.getAllModelTypes());
		modelType.setLabelFor(modelTypeOptions);
	}
	/**
	 * Designs the main panel with all components and lays out the components in the main panel. .
	 */
	private void doLayout() {
        // Series rows: 0 message, 1 new-model radio, 2 type label and combo, 3 existing-model
        // radio, 4 separator, 5 buttons. Project rows: 0 label and combo, 1 separator, 2 buttons.
        if (modelContext == 20002) {
            GridBag.addTo(panel, optionMessage, 0, 0, 2, 1,
                    1.0, 1.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(0, 4, 9, 0));
        }
        // For series option. This is default selected.
        if (newModelOption != null) {
            if (modelContext == 20002) {
                GridBag.addTo(panel, newModelOption, 0, 1,
                    2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0));
            // The left inset of 20 indents the type label under the new-model radio, so the combo
            // reads as belonging to that option.
            GridBag.addTo(panel, modelType, 0, 2, 1, 1,
                    1.0, 1.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(3, 20, 0, 3));
            GridBag.addTo(panel, modelTypeOptions, 1, 2, 1, 1, 1.0, 1.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                    new Insets(3, 0, 0, 0));
            } else {
                GridBag.addTo(panel, modelType, 0, 0,
                    1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 3));
                modelTypeOptions.setEnabled(true);
                GridBag.addTo(panel, modelTypeOptions, 1, 0, 1, 1, 1.0, 1.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 0, 0));
            }
        }
		if (modelContext == 20002) {
		    if (existingModelOption != null) {
		        GridBag.addTo(panel, existingModelOption, 0, 3,
		                2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
		                GridBagConstraints.NONE, new Insets(6, 0, 0, 0));        
		    } 
		}
		// Row of the separator: 4 in the series layout, just below the existing-model radio in row
		// 3, and 1 in the project layout, below the combo row.
		int n = 1;
        if (modelContext == 20002) {
            n =4;
        }

		GridBag.addTo(panel, new javax.swing.JSeparator(), 0,
		        n, 2, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(9, 0, 0, 0));
        // Button row, always one below the separator row: 5 for series, 2 for project.
        int m = 2;
        if (modelContext == 20002) {
            m =5;
        }
		JPanel buttonPanel = new JPanel(new ButtonLayout(3));
		okBtn = new JButton(rb
				.getString("NewModelOptionScreen.okBtn.txt"));
		cancelBtn = new JButton(rb
				.getString("NewModelOptionScreen.cancelBtn.txt"));
		String helptxt = rb
		.getString("NewModelOptionScreen.helpBtn.txt");
		
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		// The help button exists only when a help id was given. registerListeners makes the same
		// check before touching helpBtn.
		if (helpID != null) {
			helpBtn = new JButton(Util
					.getLabelWithoutMnemonic(helptxt));
			helpBtn.setMnemonic(Util.getDisplayedMnemonic(helptxt));
			buttonPanel.add(helpBtn);
		}
		// Placed in column 1, so the buttons line up under the combo rather than under the label.
		GridBag.addTo(panel, buttonPanel, 1, m, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(9, 0, 0, 0));
		panel.setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 9));
	}
	/**
	 * Registers listeners on each componets if any
	 */
	private void registerListeners() {
		// Choosing the existing model disables the combo, since no type is needed. Choosing the
		// new model again re-enables it.
		if (existingModelOption != null) {
		    existingModelOption.addActionListener(new ActionListener() {
		        public void actionPerformed(ActionEvent ae) {
		            if (existingModelOption.isSelected()) {
		                modelTypeOptions.setEnabled(false);
		            }
		        }
		    });
		}
		if (editnFitModelOption != null) {
		    editnFitModelOption.addActionListener(new ActionListener() {
		        public void actionPerformed(ActionEvent ae) {
		            if (editnFitModelOption.isSelected()) {
		                modelTypeOptions.setEnabled(false);
		            }
		        }
		    });
		}
		if (newModelOption != null) {
			newModelOption.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					if (newModelOption.isSelected()) {
					    modelTypeOptions.setEnabled(true);
					} else {
						modelTypeOptions.setEnabled(false);
					}
				}
			});
		}

		okBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				doOKButtonAction(ae);
			}
		});

		cancelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				isOKClicked = false;
				// If the panel is not inside a window, nothing is closed. Otherwise the window
				// needs at least one window listener: the first one is told the window is closing,
				// with a null event, and the window is then disposed.
				Dialog parent = (Dialog) SwingUtilities
						.getWindowAncestor(okBtn);
				if (parent != null) {
					parent.getWindowListeners()[0].windowClosing(null);
					parent.dispose();
				}
			}
		});
		// Gives OK the keyboard focus once the button is added to a displayed hierarchy.
		okBtn.addAncestorListener(new AncestorListener() {
			public void ancestorAdded(AncestorEvent event) {
				okBtn.grabFocus();
			}
			public void ancestorMoved(AncestorEvent event) {
			}
			public void ancestorRemoved(AncestorEvent event) {
			}
		});


		// When ForecastStudioHelp returns no broker, the help button stays visible but disabled.
		// Otherwise both the button and the help key on the panel open the topic for this view's
		// help id.
		if (helpID != null) {
			HelpBroker hb = ForecastStudioHelp.getHelpBroker();
			JButton btn_help = helpBtn;
			if (hb != null) {
				btn_help.setEnabled(true);
				hb.enableHelpOnButton(btn_help, getHelpId(), null);
				hb.enableHelpKey(panel, getHelpId(), null);
			} else {
				btn_help.setEnabled(false);
			}
		}
	}
	/**
	 * Helper method which return the modeltype choosed by the user from the comobox list
	 * @return the modelType 
	 */
	public ModelType select() {
		ModelType modelType = null;
        // Reset on each call, so a choice from an earlier showing of the dialog cannot leak into
        // this one.
        isOKClicked = false;
		super.show();
        // return the selection only if the user clicks the OK button, otherwise
        // the Cancel button was pressed
		if (isOKClicked) {
		    // Series context: the new-model radio returns the combo item, the existing-model radio
		    // returns EXISTING_MODEL, and any other case returns EDITEXISTING_MODEL. Example:
		    // existing selected and OK pressed gives EXISTING_MODEL.
		    if (modelContext == 20002) {
    		    if (newModelOption.isSelected()) {
    				modelType = (ModelType) modelTypeOptions
    						.getSelectedItem();
    			} else if (existingModelOption.isSelected()) {
    			    modelType = ModelType.EXISTING_MODEL;
    			} else {
    			    modelType = ModelType.EDITEXISTING_MODEL;
    			}
		    } else {
		        // The project context has no radio buttons, so the combo item is always the
		        // answer.
		        modelType = (ModelType) modelTypeOptions.getSelectedItem();
		    }
		}
		return modelType;
	}	
	@Override
	protected void init() {
	}
    /**
     * The Model View to select the type of model to create
     * 
     * @return JPanel - the actual component for this View
     */
	public Component getViewComponent() {
		// Null until initUI has run, which the constructors always do.
		return panel;
	}
    /**
     * This method always returns false
     * Currently, this view is only for option panel and is not intended to edit
     * 
     * @return boolean - true if object is editable; otherwise, false.
     */
	public boolean isEditable() {
		return false;
	}
    /**
     * No implementation as this is for option panel
     */
	public void setEditable(boolean editable) {
	}
    /**
     * @return The view instance
     */
	public View getView() {
		return this;
	}
    /**
     * @return forecast model specification factory, a factory for generating model specifications.
     */
	private ModelSpecificationFactory createModelSpecificationFactory()
			throws ForecastingException {
		return ModelSpecificationFactory.createInstance();
	}
	/**
	 * Action event to perform when the user clicks OK button.
	 * It marks the OK button as clicked and closes the screen.
	 * @param ae
	 */
	private void doOKButtonAction(ActionEvent ae) {
        // The flag must be set before the window is disposed, so that select() sees it when show
        // returns.
        isOKClicked = true;
		Dialog parent = (Dialog) SwingUtilities.getWindowAncestor(okBtn);
		if (parent != null) {
			parent.getWindowListeners()[0].windowClosing(null);
			parent.dispose();
		}
	}
	public void doDefaultButtonAction(ActionEvent ae) {
		// The default button, usually pressed with Enter, behaves exactly like OK.
		doOKButtonAction(ae);
	}
	
	/**
	 * An enumeration of the model types for forecasting
	 */
	public static class ModelType {
		/**
		 * These two use fixed names instead of bundle text and are never offered in the combo.
		 * select() hands them back directly.
		 */
		public static final ModelType EXISTING_MODEL = new ModelType(
				"EXISTINGMODEL");

		public static final ModelType EDITEXISTING_MODEL = new ModelType(
				"EDITEXISTINGMODEL");
		public static final ModelType UCM = new ModelType(
				rb.getString("NewModelOptionsScreen.modelType.ucmModel.txt"));

		public static final ModelType ARIMA = new ModelType(
				rb.getString("NewModelOptionsScreen.modelType.arimaModel.txt"));

        public static final ModelType SUBSET_ARIMA = new ModelType(
                rb.getString("NewModelOptionsScreen.modelType.subsetArimaModel.txt"));

        public static final ModelType EXP_SMOOTH = new ModelType(
                rb.getString("NewModelOptionsScreen.modelType.exponentialSmoothingModel.txt"));

        public static final ModelType IDM = new ModelType(
                rb.getString("NewModelOptionsScreen.modelType.intermittentDemand.txt"));
		
        public static final ModelType IDM_CROSTON = new ModelType(
                rb.getString("NewModelOptionsScreen.modelType.intermittentDemandCroston.txt"));

        public static final ModelType MULTIPLE_REGRESSION = new ModelType(
                rb.getString("NewModelOptionsScreen.modelType.multipleRegression.txt"));
		
		public static final ModelType MA = new ModelType(
				rb.getString("NewModelOptionsScreen.modelType.movingAvgModel.txt"));

		public static final ModelType CURVE_FITTING = new ModelType(
				rb.getString("NewModelOptionsScreen.modelType.curveFitting.txt"));

		public static final ModelType RANDOM_WALK = new ModelType(
				rb.getString("NewModelOptionsScreen.modelType.randomWalkModel.txt"));
		
        public static final ModelType EXTERNAL = new ModelType(
                rb.getString("NewModelOptionsScreen.modelType.external.txt"));

		private String displayName;
		
        /**
         * The order of this array is the order of the combo list, with ARIMA first and so selected
         * by default.
         */
        private static final ModelType[] values = new ModelType[] {
            ARIMA, SUBSET_ARIMA, UCM, EXP_SMOOTH, IDM, MULTIPLE_REGRESSION, MA, CURVE_FITTING, RANDOM_WALK
        };        
		
		private static ModelType[] getAllModelTypes() {
			return values;
		}

		/**
		 * ModelType does not override equals, so instances compare by reference; only the shared
		 * constants match each other.
		 */
		public ModelType(String name) {
			this.displayName = name;
		}

		public String toString() {
			return displayName;
		}
	}
	/**
	 * @param helpid the help id for this view
	 */
	private void setHelpId(String helpid) {
		helpID = helpid;
	}
	/**
	 * 
	 * @return the help id string for this view
	 */
    public String getHelpId() {
        return helpID;
    }
}
