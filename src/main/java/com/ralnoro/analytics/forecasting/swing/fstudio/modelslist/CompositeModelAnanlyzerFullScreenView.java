/*
 * A full-screen Swing view that stacks a series information panel, a row with a model combo box
 * and two link buttons, and the analyzer component borrowed from a ModelSelectionListView.
 * setModels and setProjectHolder should be called before setUnitHolder, which builds a new combo
 * from the stored names and lays out the main panel. Picking a model in the combo forwards the
 * name to the list view. The two links pin the shown model as baseline or return to automatic
 * selection through setAsForecastAction, which saves the selection list, reselects, may run the
 * project task and fires events. Link enabling depends on whether the unit is active, its baseline
 * state and the CHANGE_MODEL_SELECTION permission.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist;

import com.ralnoro.analytics.forecasting.client.api.FittedModelException;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitMissingModelsException;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventReceiver;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui.ModelAnalyzerViewComponent;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.SeriesInformationPanel;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.MSLEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ModelSelectionListHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.HtmlButton;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * This View holds the ModelAnalyzerView top level view component together with the series information and a model
 * selector. The analyzer component is taken from the ModelSelectionListView.
 */
public class CompositeModelAnanlyzerFullScreenView extends AbstractView implements
		DomainEventReceiver {

	/**
	 * Shared by all instances; supplies label, link and dialog texts.
	 */
	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.resources");

	private ModelAnalyzerViewComponent modelAnalyzerViewComponent;
	private ForecastingProjectHolder projectHolder;

	private ForecastableUnitHolder unitHolder;

	/**
	 * Read only when populateModelCombo builds a combo, so it must be set before setUnitHolder.
	 */
	private String[] models;

	private ModelSelectionListView modelSelectionListView;

	private JPanel mainPanel;

	/**
	 * Null until the first setUnitHolder call and replaced on each call, which is why the link
	 * listeners check it for null.
	 */
	private JComboBox modelCombo;

	private SeriesInformationPanel seriesInfoPanel;

	private HtmlButton setasBaselineLink;
	private HtmlButton resetToAutoSelLink;
	/**
	 * Assigned only inside unitHasBaseline, which runs only for an active unit; while it is null
	 * setAsForecastAction changes nothing.
	 */
	private ModelSelectionListHolder modelSelectionListHolder;
	private UserContext userContext;

	public CompositeModelAnanlyzerFullScreenView(
			ModelSelectionListView mslView, UserContext usercontext) {
		modelSelectionListView = mslView;
		userContext = usercontext;
		mainPanel = new JPanel();
		mainPanel.setBorder(BorderFactory.createRaisedBevelBorder());
		seriesInfoPanel = new SeriesInformationPanel(null, null);

        setasBaselineLink=new HtmlButton(rb.getString("CompositeModelAnanlyzerFullScreenView.setasBaselinelink.txt"));
        resetToAutoSelLink=new HtmlButton(rb.getString("CompositeModelAnanlyzerFullScreenView.resetToAutoSellink.txt"));
	
		// Listeners are attached once because the link buttons live as long as the view, unlike
		// the combo.
		addListeners();
	}

	private void addListeners() {
		// On success the shown model is now the baseline, so this link disables itself and reset
		// follows the user's permission.
		setasBaselineLink.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				if (modelCombo!=null){
					String modelName = (String)modelCombo.getSelectedItem();
					boolean flag=setAsForecastAction(e,modelName,false);
					if (flag){
						resetToAutoSelLink.setEnabled(userContext.actions
						.get(UserAction.CHANGE_MODEL_SELECTION));
						setasBaselineLink.setEnabled(false);
					}
				}
			}
		});

		// The result is ignored here: reset is disabled either way and the combo moves to the
		// baseline reported by the fitted model list.
		resetToAutoSelLink.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				if (modelCombo!=null){
					String modelName = (String)modelCombo.getSelectedItem();
					setAsForecastAction(e,modelName,true);
					resetToAutoSelLink.setEnabled(false);
					setbaselineModelinView();
				}
				
			}
		});
	}

	/**
	 * setSelectedItem always fires the combo's action listener, so the list view and the
	 * set-as-baseline link follow the new selection; on a lookup failure the combo is left
	 * unchanged.
	 */
	private void setbaselineModelinView() {
		String baselinemodel=null;
		try {
			baselinemodel = unitHolder.getFittedModelListHolder().getBaselineModel().getToStringName();
			if (baselinemodel!=null)
				modelCombo.setSelectedItem(baselinemodel);
		} catch (ForecastingException e) {
			e.printStackTrace();
		}
	}

	public void setModels(String[] mods) {
		models = mods;
	}

	/**
	 * Expects the main panel: index 2 is the analyzer component, added third in setUnitHolder, and
	 * is handed back to the list view.
	 */
	public void addBackAnalyzerView(Component comp) {
		JPanel panel = (JPanel) comp;
		modelSelectionListView.addBackAnalyzerView(panel.getComponent(2));
	}

	public void setUnitHolder(ForecastableUnitHolder utHolder, String baseline) {
		unitHolder = utHolder;
		modelAnalyzerViewComponent = modelSelectionListView
				.getModelAnalyzerViewComponent();

		// The list view's current selection wins; the baseline argument is used only when nothing
		// is selected there.
		String modelName = modelSelectionListView.getSelectedModelName();
		if (modelName == null)
			modelName = baseline;

		JPanel upper = createUpperPanel(modelName);

		modelCombo.setRenderer(new ModelsComboRenderer());

		// The three rows are added only when the panel does not hold exactly three children; the
		// analyzer row alone gets weight 1.0 and BOTH fill, so it takes all leftover space.
		if (mainPanel.getComponentCount() != 3) {
			mainPanel.removeAll();
			GridBag.addTo(mainPanel, seriesInfoPanel, 0, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
					new Insets(0, 0, 0, 0));
			GridBag.addTo(mainPanel, upper, 0, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
					new Insets(0, 0, 0, 0));
			GridBag.addTo(mainPanel, modelAnalyzerViewComponent
					.getViewComponent(), 0, 2, 1, 1, 1.0, 1.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 0));
		}

	}

	/**
	 * An inactive unit disables both links; for an active unit, reset needs a pinned baseline and
	 * set-as-baseline needs a non-baseline model, each also gated by the permission.
	 */
	private JPanel createUpperPanel(String baseModelName) {
		JPanel panel = new JPanel();
		
		populateModelCombo(baseModelName);
		
		boolean flag = isUnitActive();
        if(flag){
        	if (unitHasBaseline())
        		resetToAutoSelLink.setEnabled(userContext.actions
        				.get(UserAction.CHANGE_MODEL_SELECTION));
        	else
        		resetToAutoSelLink.setEnabled(false);
        		//set as baseline enabled only when not a baseline
    	if(!isSelectedBaseline(baseModelName))
    		setasBaselineLink.setEnabled(userContext.actions
    				.get(UserAction.CHANGE_MODEL_SELECTION));
    	else
    		setasBaselineLink.setEnabled(false);}
        else{
			setasBaselineLink.setEnabled(false);
			resetToAutoSelLink.setEnabled(false);
        	}

		// A JPanel's default FlowLayout keeps each link at its preferred size inside its grid
		// cell.
		JPanel panel1=new JPanel();
		panel1.add(setasBaselineLink);
		
		JPanel panel2=new JPanel();
		panel2.add(resetToAutoSelLink);

		GridBag.addTo(
				panel,
				new JLabel(rb
						.getString("CompositeModelAnanlyzerFullScreenView.model.txt")),
				0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0));
		GridBag.addTo(panel, modelCombo, 1, 0, 1, 1, 0.25, 0.1,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0,
										0, 0, 0));
		GridBag.addTo(panel, panel1, 2, 0, 1, 1, 0.0, 0.1,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0,
										0, 0, 0));
		GridBag.addTo(panel, panel2, 3, 0, 1, 1, 0.0, 0.1,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0,
										0, 0, 0));
		// The empty label and the combo split spare width 35:25, since the other cells have zero x
		// weight.
		GridBag.addTo(panel, new JLabel(""), 4, 0, 1, 1, 0.35, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0));
		return panel;
	}

    /**
     * Compares display names ignoring case; if the lookup throws, the comparison runs against an
     * empty name, and a null modelName would throw.
     */
    private boolean isSelectedBaseline(String modelName){
    	boolean flag=false;
    	String baseline ="";
    	try {
			baseline=unitHolder.getBaselineFittedModel().getToStringName();
		} catch (FittedModelException e) {
			e.printStackTrace();
		} catch (ForecastingException e) {
			e.printStackTrace();
		}
    	flag=modelName.equalsIgnoreCase(baseline);
    	return flag;
    }
    
	/**
	 * False when no unit holder is set or the inactive check throws.
	 */
	private boolean isUnitActive(){
		boolean flag=false;
		try {
			if (unitHolder!=null)
				flag=! unitHolder.isInactive();
		} catch (ForecastableUnitException e) {
			flag=false;
		}
		return flag;
	}
	
	/**
	 * Defaults to true on failure, leaving reset under permission control; also caches the
	 * selection-list holder that setAsForecastAction needs.
	 */
	private boolean unitHasBaseline(){
		boolean flag=true;
		try {
			modelSelectionListHolder = unitHolder.getModelSelectionListHolder();
			flag=modelSelectionListHolder.hasBaselineModel();
		} catch (ForecastingException e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	/**
	 * The listener is added after the initial selection, so building the combo does not call back
	 * into the list view.
	 */
	private void populateModelCombo(String baseline) {
		modelCombo = new JComboBox<>(models);
		modelCombo.setSelectedItem(baseline);
		modelCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JComboBox cb = (JComboBox) e.getSource();
				String modelName = (String) cb.getSelectedItem();
				try {
					// The finally block clears the busy state even if the list view or a lookup
					// throws.
					BusyStateIndicator.setBusy(true);
					modelSelectionListView.setSelectedModelName(modelName);
					if (isUnitActive() && !isSelectedBaseline(modelName))
						setasBaselineLink.setEnabled(userContext.actions
								.get(UserAction.CHANGE_MODEL_SELECTION));
					else
						setasBaselineLink.setEnabled(false);
				}
				finally{
					BusyStateIndicator.setBusy(false);
				}
				
			}

		});

	}

	public void setProjectHolder(ForecastingProjectHolder projHolder) {
		projectHolder = projHolder;
	}

	protected void doCustomSetEditable() {
	}

	public Component getViewComponent() {
		return mainPanel;
	}

	public Class[] getReceivableEvents() {
		return new Class[] { MSLEvent.class };
	}

	@SuppressWarnings("unchecked")
	public void processEvent(DomainEvent event) {
	}

	/**
	 * Shows the text returned by modelHasDiagInName when it is non-null, otherwise the raw name;
	 * without a list view or table model the default rendering stands.
	 */
	public class ModelsComboRenderer extends DefaultListCellRenderer {
		@SuppressWarnings("rawtypes")
		@Override
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			JLabel myLabel = (JLabel) super.getListCellRendererComponent(list,
					value, index, isSelected, cellHasFocus);
			String name = (String) value;
			if ((name != null)
					&& (modelSelectionListView != null)
					&& (modelSelectionListView
							.getModelSelectionListViewTableModel() != null)) {
				String val;
				if ((val = modelSelectionListView
						.getModelSelectionListViewTableModel()
						.modelHasDiagInName(name)) == null) {
					val = name;
				}
				myLabel.setText(val);
			}

			return myLabel;
		}

	}

	/**
	 * Pins modelName as baseline, or with isBestFitModel clears the pin; returns whether the
	 * change went ahead.
	 */
	private boolean setAsForecastAction(ActionEvent ae,String modelName,boolean isBestFitModel) {
		if (projectHolder == null || unitHolder == null)
			return false;
		// Starts true only when a selection-list holder exists; for a user pick of a generated
		// model the dialog decides it.
		boolean proceedOption = modelSelectionListHolder != null;
		try {
			String baselineModelName = modelName;
			if (modelSelectionListHolder != null) {
				ModelSpecification modelspec = modelSelectionListHolder
						.getModelSpecification(baselineModelName);
				boolean isGeneratedModel = modelspec.isAutomaticalyGenerated();
				String message = "";
				if (isBestFitModel) {
					message = rb
							.getString("ModelSelectionListView.setasbaseline.bestFit.msg.txt");
				} else {
					if (isGeneratedModel) {
						message = rb
								.getString("ModelSelectionListView.setdiagModelAsBaseline.msg.txt");
						int opt = GenericOptionPane.showOptionDialog(
								this.getViewComponent(), message, rb
										.getString("ModelsList.errorTitle.txt"),
								JOptionPane.YES_NO_OPTION);
						// A result of 0 is taken as confirmation; any other answer cancels the
						// change.
						if (opt == 0) {
							proceedOption = true;
						} else {
							proceedOption = false;
						}
					}
					Object[] args = { baselineModelName };
					message = MessageFormat
							.format(
									rb
											.getString("ModelSelectionListView.setasbaseline.msg.fmt.txt"),
									args);
				}
				if (proceedOption) {
					// OK Command
					BusyStateIndicator
							.setBusy(
									true,
									rb
											.getString("ModelSelectionListView.progressIndicator.msg2.txt"),
									rb
											.getString("ModelSelectionListView.progressIndicator.title1.txt"));
					if (isBestFitModel) {
						modelSelectionListHolder.setNoBaseLineModel();
					} else {
						// Pinning a model also turns off the log, seasonality and intermittency
						// settings in the selection list.
						modelSelectionListHolder
								.setModelAsBaseline(baselineModelName);
						modelSelectionListHolder.setLogTest(false);
						modelSelectionListHolder.setSeasonTestOff();
						modelSelectionListHolder.setIntermittent(false);
					}
					// If saving or reselecting reports missing models, the unit's selection list
					// is deleted instead.
					try {
						modelSelectionListHolder.saveModelSelectionList();
						unitHolder.selectModel();
					} catch (ForecastableUnitMissingModelsException exp) {
						unitHolder.deleteModelSelectionList();
					}

					// Run the task for the current stage unless a reconciled
					// hierarchy is present
					if (projectHolder != null
							&& (!projectHolder.getDataSpecificationHolder()
									.isHierarchyPresent() || !projectHolder
									.getReconciliationState())) {
						// For example, with a hierarchy present and reconciliation state true, no
						// task runs.
						projectHolder.run(projectHolder
								.getTaskToRunAtCurrentStage(false));
					}

					String[] models = { baselineModelName };

					// Clearing the pin fires a plain domain event; pinning fires an MSL event
					// carrying the single model name.
					if (isBestFitModel) {
						unitHolder.createDomainEvent(0)
								.fire();
					} else {
						unitHolder.createMSLEvent(models, 3).fire();
					}
					/*
					 * Fall back to automatic selection when the chosen model
					 * did not fit successfully
					 */
					if (!isStatusFit(baselineModelName)) {
						// Also runs on the reset path, where the name is whatever the combo shows,
						// so a failed status there repeats the automatic selection.
						modelSelectionListHolder.setNoBaseLineModel();
						try {
							modelSelectionListHolder.saveModelSelectionList();
							unitHolder.selectModel();
						} catch (ForecastableUnitMissingModelsException exp) {
							unitHolder.deleteModelSelectionList();
							// Reselect after deleting the list so the unit still ends with a
							// selected model.
							unitHolder.selectModel();
						}
						unitHolder
								.createDomainEvent(0)
								.fire();
					}
					// The outer finally clears the busy state again on every path, including the
					// early returns from the catch blocks.
					BusyStateIndicator.setBusy(false);
				}

			}
		} catch (ForecastableUnitException exp) {
			BusyStateIndicator.setBusy(false);
			exp.printStackTrace();
			return false;
		} catch (ForecastingProjectException exp) {
			BusyStateIndicator.setBusy(false);
			exp.printStackTrace();
			return false;
		} catch (ForecastingException exp) {
			BusyStateIndicator.setBusy(false);
			exp.printStackTrace();
			return false;
		} finally {
			BusyStateIndicator.setBusy(false);
		}
		// This is false when a holder is missing, the user declines the dialog or an exception is
		// caught above.
		return proceedOption;
	}

	/**
	 * A status of 0 counts as fit; a failed lookup counts as not fit and so triggers the fallback.
	 */
	private boolean isStatusFit(String modelName) {
		int status = 0;
		try {
			status = unitHolder.getFittedModelListHolder().getStatus(modelName);
			return (status == 0);
		} catch (ForecastingException e) {
			return false;
		}
	}

	

}
