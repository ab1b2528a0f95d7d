package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventReceiver;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui.AnalyzerException;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui.ModelAnalyzerViewComponent;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.Sortable;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.actions.ExportMSLAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.actions.ShowModelListCode;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.comparemodels.actions.MSLCompareModelsAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations.actions.RollingSimulationAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.actions.SeriesNewModelAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.combinationmodel.actions.CreateCombinedModelAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.reforecast.NewForecastAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.CustomComboBox;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.HtmlButton;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;
import com.ralnoro.swing.visuals.util.Util;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class ModelSelectionListView extends AbstractView implements
		DomainEventReceiver, Sortable{

	private UserContext userContext;

	private ModelSelectionListViewTableModel modelSelectionListViewTableModel;

	private ForecastableUnitHolder unitHolder;
	private ForecastingProjectHolder projectHolder;

	private JPanel mslPanel;

	/**
	 * an instance of EditModelListAction
	 * 
	 */
	private EditModelListAction editModelListAction;

	/**
	 * an instance of DeleteModelListAction
	 * 
	 */
	private DeleteModelListAction deleteModelListAction;

	/**
	 * an instance of ViewModelAction
	 * 
	 */
	private ViewModelAction viewModelAction;

	/**
	 * an instance of SeriesNewModelAction
	 * 
	 */
	private SeriesNewModelAction seriesNewModelAction;

	/**
	 * an instance of NewForecastAction
	 * 
	 */
	private NewForecastAction seriesReforecastAction;

	/**
	 * an instance of SetAsForecastAction
	 * 
	 */
	private SetAsForecastAction setAsForecastAction;

	/**
	 * an instance of CopyModelAction
	 * 
	 */
	private CopyModelAction copyModelAction;

	/**
	 * an instance of MSLCompareModelsAction
	 * 
	 */
	private MSLCompareModelsAction compareModelsAction;
	/**
	 * an instance of ShowModelListCode
	 * 
	 */
	private ShowModelListCode modelListCodeAction;

	/**
	 * an instance of ExportMSLAction
	 * 
	 */
	private ExportMSLAction exportMSLaction;

	/**
	 * an instance of RollingSimulationAction
	 */
	private RollingSimulationAction rollingsimulationaction;

	/**
	 * an instance of CreateCombinedModelAction
	 */
	private CreateCombinedModelAction createCombinedModelAction;

	/**
	 * reference to the model analyzer view component
	 * 
	 */
	private ModelAnalyzerViewComponent modelAnalyzerViewComponent;
 
	/**
	 * refrencing the resource bundle
	 * 
	 */

	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.resources");

	/**
	 * Starts at -1 until a baseline row is recorded.
	 */
	private int baselineRowNum = -1;

	private JPanel lblPanel;
	private JPanel lablPanel;

	/**
	 * flag to enable the selected model failure case
	 */
	private boolean isSelectedModelFailed;

	/**
	 * set the default value for setAsforecastCombo with ComboBoxModel
	 */
	private JComboBox setAsforecastCombo = new CustomComboBox(
			setAsforecastComboModel);

	/**
	 * set the default value for setInactiveChk
	 */
	private JCheckBox setInactiveChkBox = new JCheckBox(
			rb.getString("ModelSelectionListView.activeButton.txt"));

	/**
	 * Set from the unit's zero standard deviation check, not from its mean.
	 */
	private boolean isSeriesHasZeroMean;

	private JLabel zeroVarianceLbl;

	/**
	 * flag for hiding the Series inactive state if the parent unit is in
	 * inactive state
	 */
	private boolean isParentUnitInactive;

	/**
	 * hyper link button for setasForecastLink
	 */
	private HtmlButton setasForecastLink;

	/**
	 * hyper link button for resetToAuto
	 */
	private HtmlButton resetToAutoLink;
	/**
	 * An instance of setInactiveAction class.
	 */
	private SetInactiveAction setInactiveAction;

	/**
	 * plots Menu
	 */

	private JMenu plotsMenu;

	/**
	 * Tables menu
	 */
	private JMenu tablesMenu;

	/**
	 * Series -> cascade
	 */
	private JMenuItem cascadeMenu;

	/**
	 * Series -> tile
	 */
	private JMenuItem tileMenu;

	/**
	 * Series -> setAsAforecast
	 */
	private JMenuItem setAsAforecastMenuItem;

	/**
	 * model analyzer full screen view component
	 */
	private ModelAnalyzerFullScreenViewComponent modelAnalyzerFullScreenViewComponent;

	private boolean isGraphStyleChanged = false;

	/**
	 * Empty by default, so the rejected message shows only once this holds the rejected value
	 * text.
	 */
	private String statusStr = "";

	/**
	 * Updates actions, menus and the analyzer panel for the selected model.
	 * @param modelName
	 */
	private void setTableSelectedModel(String modelName) {

		//get Series selected state.

		boolean isInActive = isSeriesInactive();

		// On a read-only screen both stay false, so nothing that needs them is enabled.
		boolean capable = false;
		boolean capable_forecast = false;

		//If it is an editable screen, get the permissions for modifying model & forecast
		if (isEditable()) {
			// Each UserAction looked up in the actions map must map to a Boolean; a missing entry
			// throws on unboxing.
			capable = ((Boolean) userContext.actions.get(UserAction.MODIFY_MODELS)).booleanValue();
			capable_forecast = ((Boolean) userContext.actions.get(UserAction.MODIFY_FORECASTS)).booleanValue();
		}

		// Update the edit action depending on the source of the selected model.
		if( modelSelectionListViewTableModel != null){
			int source = modelSelectionListViewTableModel.getSource(modelName);
			// Only sources 100 and 101 touch the edit action here; any other source leaves its
			// state as it was.
			if( source == 100){
				if (isEditable()){
					editModelListAction.setEnabled(capable);
				}
			} else if( source == 101){
				if (isEditable()){
					editModelListAction.setEnabled(false);
				}
			}
		}

		//check st. dev. of unit is zero.
		try {
			// Zero standard deviation marks the series so most model and forecast actions below
			// are disabled, and the zero-variance label goes at the bottom of the label panel.
			if( unitHolder != null && unitHolder.isStdDevZero()){
				this.isSeriesHasZeroMean = true;
				lblPanel.add(zeroVarianceLbl, BorderLayout.SOUTH);
			}else {
				this.isSeriesHasZeroMean = false;
				lblPanel.remove(zeroVarianceLbl);
			}
		} catch (ForecastableUnitException e) {
			// Here the label is neither added nor removed, so it keeps whatever place the previous
			// selection gave it.
			this.isSeriesHasZeroMean = false;
		}
		if (isEditable()) {

			if( setInactiveAction != null ){
				// Changing series usage is blocked while the parent unit is inactive, whatever the
				// user's permission.
				setInactiveAction.setEnabled(!this.isParentUnitInactive
						&& ((Boolean) userContext.actions.get(UserAction.CHANGE_SERIES_USAGE)).booleanValue());
			}
			seriesReforecastAction.setEnabled(!isSeriesHasZeroMean && !isInActive&&capable_forecast
									);

			setInactiveChkBox
					.setEnabled(((Boolean) userContext.actions.get(UserAction.CHANGE_SERIES_USAGE)).booleanValue()
									&& !isParentUnitInactive);
			// On an inactive series the combo and link keep their earlier state; the link is
			// disabled later in the set-as-forecast block.
			if (!isInActive) {
				setAsforecastCombo.setEnabled(!isSeriesHasZeroMean
						&& ((Boolean) userContext.actions.get(UserAction.CHANGE_MODEL_SELECTION)).booleanValue());
				setasForecastLink.setEnabled(!isSeriesHasZeroMean
						&&((Boolean)userContext.actions.get(UserAction.CHANGE_MODEL_SELECTION)).booleanValue());
			}
			// These calls run after the source check above, so on an editable screen the edit
			// action's final state comes from zero variance and modify permission.
			editModelListAction.setEnabled(!isSeriesHasZeroMean&&capable);
			deleteModelListAction.setEnabled(!isSeriesHasZeroMean&&capable);
			seriesNewModelAction.setEnabled(!isSeriesHasZeroMean&&capable);
			createCombinedModelAction.setEnabled( !isSeriesHasZeroMean&&capable ); // This action is to create a User's combined model
			seriesNewModelAction.updateUserContext(userContext);
				copyModelAction.setEnabled(!isSeriesHasZeroMean&&capable);//This action is to copy models
		// on the current and the target Series
			viewModelAction.setEnabled(!isSeriesHasZeroMean);
			compareModelsAction.setEnabled(!isSeriesHasZeroMean);
			rollingsimulationaction.setEnabled(!isSeriesHasZeroMean);
			exportMSLaction.setEnabled(!isSeriesHasZeroMean);
			// Showing the code stays enabled even for a zero-variance series.
			modelListCodeAction.setEnabled(true);
		}
		getMainPanel().repaint();
		getMainPanel().revalidate();

		// The wait cursor covers the analyzer build and update below and is reset to the default
		// at the end of the method.
		Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
		Component c = mslPanel;
		Window parentWin = SwingUtil.getWindowAncestor(c);
		if (null != parentWin) {
			parentWin.setCursor(waitCursor);
		}

		// If non-failed model is selected, enable the setAsForecast menu option
		if (false == this.isSelectedModelFailed) {

			if (setAsForecastAction != null){
				if (isEditable() && !isInActive) {
					// Set-as-forecast is disabled for the baseline model.
					if (isBaseline(modelName)) {
						setAsForecastAction.setEnabled(false);
						setasForecastLink.setEnabled(false);
					} else {
						setAsForecastAction
								.setEnabled(!isSeriesHasZeroMean
										&& ((Boolean) userContext.actions
												.get(UserAction.CHANGE_MODEL_SELECTION)).booleanValue());
						setasForecastLink
								.setEnabled(!isSeriesHasZeroMean
										&& ((Boolean) userContext.actions
												.get(UserAction.CHANGE_MODEL_SELECTION)).booleanValue());
					}

				} else if (isInActive) {
					setAsForecastAction.setEnabled(false);
					setasForecastLink.setEnabled(false);
				}
			}
			if (resetToAutoLink != null) {
				// The reset link changes only when a choose option is set; otherwise it keeps its
				// earlier visibility.
				if (isChooseOptionSet()) {
					resetToAutoLink.setVisible(!isSeriesHasZeroMean
							&& ((Boolean) userContext.actions.get(UserAction.CHANGE_MODEL_SELECTION)).booleanValue());
					resetToAutoLink.setEnabled(!isSeriesHasZeroMean
							&& ((Boolean) userContext.actions.get(UserAction.CHANGE_MODEL_SELECTION)).booleanValue());
				}
			}
			// Remove the label for failed model panel
			if (lablPanel != null && mslPanel != null) {
				mslPanel.remove(lablPanel);
				mslPanel.revalidate();
				mslPanel.repaint();
			}
			// if Graph style is changed then save the project
			if (this.isGraphStyleChanged) {
				try {
					if (projectHolder != null) {
						projectHolder.save();
					}
				} catch (ForecastingProjectException e) {
					e.printStackTrace();
				}
				this.isGraphStyleChanged = false;
			}

			if (((Boolean) userContext.actions.get(UserAction.ANALYZE_MODELS)).booleanValue()) {
				// The analyzer component is built once, on the first selection, and reused after
				// that by swapping unit and model. If building throws, the field stays null and
				// the next selection tries again.
				if (null == modelAnalyzerViewComponent) {
					try {
						modelAnalyzerViewComponent = new ModelAnalyzerViewComponent(
								projectHolder, unitHolder, modelName,
								isEditable());
						// set analyzer app full screen App to switch back to
						// normal screen
						modelAnalyzerViewComponent.setModelAnalyzerFullScreenViewComponent(modelAnalyzerFullScreenViewComponent);
						GridBag.addTo(getModelAnalyzerPanel(),
								modelAnalyzerViewComponent.getViewComponent(),
								0, 0, 1, 1, 1, 1, GridBagConstraints.WEST, 1,
								new java.awt.Insets(0, 0, 0, 0));
					} catch (UnsupportedEncodingException e) {
						GenericOptionPane
								.showErrorDialog(
										rb
												.getString("ModelsList.errorDetails.txt"),
										rb
												.getString("ModelsList.errorTitle.txt"),
										e);
					} catch (AnalyzerException e) {
						GenericOptionPane
								.showErrorDialog(
										rb
												.getString("ModelsList.errorDetails.txt"),
										rb
												.getString("ModelsList.errorTitle.txt"),
										e);
					} catch (ForecastingException ee){
						GenericOptionPane
								.showErrorDialog(
										rb
												.getString("ModelsList.errorDetails.txt"),
										rb
												.getString("ModelsList.errorTitle.txt"),
										ee);
					}
				} else {
					// The reused component keeps the unit and model it was built with, so both are
					// replaced before updateView.
					modelAnalyzerViewComponent.setUnitHolder(unitHolder);
					modelAnalyzerViewComponent.setModelName(modelName);

					try {
						modelAnalyzerViewComponent.updateView();
					} catch (UnsupportedEncodingException e) {
						GenericOptionPane
								.showErrorDialog(
										rb
												.getString("ModelsList.errorDetails.txt"),
										rb
												.getString("ModelsList.errorTitle.txt"),
										e);
					} catch (AnalyzerException e) {
						// ignored
					} catch (ForecastingException e1) {
						e1.printStackTrace();
					}
				}
				getModelAnalyzerPanel().setVisible(true);

				// If the model analayzer view is enabled, enable the menus
				if (plotsMenu != null) {
					plotsMenu.setEnabled(true);
					/* add the contextual plots menu for the plotsMenu */
					this.setContextualMenuitems(getPlotMenu(this.getSeasonality()),plotsMenu);
				}
				if (tablesMenu != null) {
					tablesMenu.setEnabled(true);
					this.setContextualMenuitems(getTableMenu(),tablesMenu);
				}
				// cascade & tile children of series menu
				if(cascadeMenu != null){
					cascadeMenu.setEnabled(true);
					cascadeMenu.setAction(this.getCascadeAction());
					cascadeMenu
							.setText(Util
									.getLabelWithoutMnemonic(rb
											.getString("ModelSelectionListView.seriesMenu.cascade.menu")));
					cascadeMenu
							.setMnemonic(Util
									.getDisplayedMnemonic(rb
											.getString("ModelSelectionListView.seriesMenu.cascade.menu")));

				}
				if(tileMenu != null){
					tileMenu.setEnabled(true);
					tileMenu.setAction(this.getTileAction());
					tileMenu
							.setText(Util
									.getLabelWithoutMnemonic(rb
											.getString("ModelSelectionListView.seriesMenu.tile.menu")));
					tileMenu
							.setMnemonic(Util
									.getDisplayedMnemonic(rb
											.getString("ModelSelectionListView.seriesMenu.tile.menu")));
				}
			}
			// The menu item is enabled for every non-failed model, regardless of edit permission
			// or series state.
			if(setAsAforecastMenuItem != null){
				setAsAforecastMenuItem.setEnabled(true);
				// setAction copies the action's name and mnemonic onto the item, so the text and
				// mnemonic are set again from the bundle after it, and must stay after it.
				setAsAforecastMenuItem.setAction(this.getSetAsForecastDialogAction());
				setAsAforecastMenuItem
						.setText(Util
								.getLabelWithoutMnemonic(rb
										.getString("ModelSelectionListView.seriesMenu.setAsForecast.menu")));
				setAsAforecastMenuItem
						.setMnemonic(Util
								.getDisplayedMnemonic(rb
										.getString("ModelSelectionListView.seriesMenu.setAsForecast.menu")));
			}
		}

		// For failed model selected
		else {
			
			if (isEditable()) {
				if(setAsForecastAction != null){
					setAsForecastAction.setEnabled(false);
				}
				// Both links are used without a null check, so they must exist whenever the screen
				// is editable.
				resetToAutoLink.setVisible(false);
				setasForecastLink.setEnabled(false);
			}
			getModelAnalyzerPanel().setVisible(false);
			// The panel is created on the first failure and emptied on later ones, so only one
			// message shows.
			if (lablPanel == null) {
				lablPanel = new JPanel();
			} else {
				lablPanel.removeAll();
			}
			JLabel failedMsglbl = new JLabel(rb
					.getString("ModelSelectionListView.modelFailed.msg.txt"));

			// A rejected status string takes precedence over the model's status code.
			if (statusStr.length() > 0
					&& statusStr
							.equals(rb
									.getString("ModelSelectionListViewTableModel.Rejected.value.txt"))) {
				failedMsglbl = new JLabel(rb
						.getString("ModelSelectionListView.modelRejected.msg.txt"));
			} else if (modelSelectionListViewTableModel != null) {

				int status = modelSelectionListViewTableModel
						.getStatus(modelName);
				String message;
				// Codes 3003 and 3006 to 3008 put the dependent variable's display name into their
				// message and use the generic failure text when there is no unit holder. Codes not
				// listed also get the generic text.
				switch (status) {
				case 3000:
					failedMsglbl = new JLabel(
							rb
									.getString("ModelSelectionListView.modelFailed.failselect.msg.txt"));

					break;
				case 3001:
					failedMsglbl = new JLabel(
							rb
									.getString("ModelSelectionListView.modelFailed.failselectnoaltlist.msg.txt"));

					break;
				case 3002:
					failedMsglbl = new JLabel(
							rb
									.getString("ModelSelectionListView.modelFailed.msg.txt"));

					break;
				case 3003:
					if (unitHolder != null) {
						Object[] args = { unitHolder
								.getDependentVariableDisplayName() };
						message = MessageFormat
								.format(
										rb
												.getString("ModelSelectionListView.modelFailed.defaultlist.msg.fmt.txt"),
										args);
						failedMsglbl = new JLabel(message);
					}else{
						failedMsglbl = new JLabel(
								rb
										.getString("ModelSelectionListView.modelFailed.msg.txt"));
					}

					break;
				case 3004:
					failedMsglbl = new JLabel(
							rb
									.getString("ModelSelectionListView.modelFailed.excepsmooth.msg.txt"));
					break;
				case 3005:
					failedMsglbl = new JLabel(
							rb
									.getString("ModelSelectionListView.modelFailed.excepnaive.msg.txt"));
				break;
				case 3006:
					if (unitHolder != null) {
						Object[] args = {unitHolder.getDependentVariableDisplayName()};
						message = MessageFormat
								.format(
										rb
										.getString("ModelSelectionListView.modelFailed.excepmissing.msg.fmt.txt"),
										args);
						failedMsglbl = new JLabel(message);
					}else{
						failedMsglbl = new JLabel(
								rb
										.getString("ModelSelectionListView.modelFailed.msg.txt"));
					}
					break;


				case 3007:
					if (unitHolder != null) {
						Object[] args = {unitHolder.getDependentVariableDisplayName()};
						message = MessageFormat
								.format(
										rb
										.getString("ModelSelectionListView.modelFailed.monobsmean.msg.fmt.txt"),
										args);
						failedMsglbl = new JLabel(message);
					}else{
						failedMsglbl = new JLabel(
								rb
										.getString("ModelSelectionListView.modelFailed.msg.txt"));
					}
					break;
				case 3008:
					if (unitHolder != null) {
						Object[] args = {unitHolder.getDependentVariableDisplayName()};
						message = MessageFormat
								.format(
										rb
										.getString("ModelSelectionListView.modelFailed.insuffdata.msg.fmt.txt"),
										args);
						failedMsglbl = new JLabel(message);
					}else{
						failedMsglbl = new JLabel(
								rb
										.getString("ModelSelectionListView.modelFailed.msg.txt"));
					}
					break;
				default:
					failedMsglbl = new JLabel(
							rb
									.getString("ModelSelectionListView.modelFailed.msg.txt"));

				}

			}

			GridBag.addTo(lablPanel, failedMsglbl, 0, 0, 1, 1, 1, 0,
					GridBagConstraints.WEST, 0, new java.awt.Insets(10, 10,
							10, 5));
			lablPanel.revalidate();
			lablPanel.repaint();
			if (mslPanel != null) {
				// Adding the same panel again does not duplicate it, because a component has only
				// one parent.
				mslPanel.add(lablPanel, BorderLayout.NORTH);
				mslPanel.revalidate();
				mslPanel.repaint();
			}
			// For failed model disable all fields to prevent modification
			if (plotsMenu != null) {
				plotsMenu.setEnabled(false);
				this.disableSeriesMenu(plotsMenu);
				plotsMenu.revalidate();
				plotsMenu.repaint();
			}
			if (tablesMenu != null) {
				tablesMenu.setEnabled(false);
				this.disableSeriesMenu(tablesMenu);
				tablesMenu.revalidate();
				tablesMenu.repaint();
			}
			// cascade & tile children of series menu
			if(cascadeMenu != null){
				cascadeMenu.setEnabled(false);
				cascadeMenu.revalidate();
				cascadeMenu.repaint();
			}
			if(tileMenu != null){
				tileMenu.setEnabled(false);
				tileMenu.revalidate();
				tileMenu.repaint();
			}
			if(setAsAforecastMenuItem != null)
			{
				setAsAforecastMenuItem.setEnabled(false);
				setAsAforecastMenuItem.revalidate();
				setAsAforecastMenuItem.repaint();
			}
		}
		getModelAnalyzerPanel().revalidate();
		getModelAnalyzerPanel().repaint();
		if (null != parentWin) {
			parentWin.setCursor(Cursor.getDefaultCursor());

		}

	}

	/*
	 * To disable all the submenu's and menu items of the given menu
	 */
	public void disableSeriesMenu(JMenu myMenu) {
		if (myMenu != null) {
			Component[] comp = myMenu.getMenuComponents();
			for (int i = 0; i < comp.length; i++) {
				if (comp[i] instanceof JMenuItem) {
					((JMenuItem) comp[i]).setEnabled(false);
				} else if (comp[i] instanceof JMenu) {
					((JMenu) comp[i]).setEnabled(false);
				}
			}
		}
	}
	

	/**
	 * True when the season length is at least 2, for example 12 gives true while 1 or 0 gives
	 * false. With no unit holder the result is false.
	 */
	private boolean getSeasonality() {
		// if the unitHolder is null return false
		if(this.unitHolder == null){
			return false;
		}
		int seasonLength = unitHolder.getSeasonality();
		if (seasonLength < 2) {
			return false;
		} else
			return true;

	}

	/*
	 * Add back the AnalyzerView component to the ModelAnalyzerPanel
	 */
	public void addBackAnalyzerView(Component comp) {
		GridBag.addTo(getModelAnalyzerPanel(), comp, 0, 0, 1, 1, 1, 1,
				GridBagConstraints.WEST, 1, new java.awt.Insets(0, 0, 0, 0));
	}

	public ModelAnalyzerViewComponent getModelAnalyzerViewComponent() {
		return modelAnalyzerViewComponent;
	}

	/**
	 * method setContextualMenuitems
	 * This will set the JPopupMenu items to the JMenu
	 * @param popupMenu
	 * @param menu
	 */
	private void setContextualMenuitems(JPopupMenu popupMenu, JMenu menu) {
		// removing the existing submenus if any.
		menu.removeAll();
		// getting all the components of the given popupmenu
		Component[] comp = popupMenu.getComponents();
		// looping though all the children of popup menu
		for (int i = 0; i < comp.length; i++) {
			if (comp[i] instanceof JMenuItem) {
				menu.add(comp[i]);
			} else if (comp[i] instanceof JPopupMenu.Separator) {
				// if it is a JPopupMenu.Separator then add the seperator to the
				// menu
				menu.addSeparator();
			}
		}
		menu.revalidate();
		menu.repaint();
	}

	/**
	 * @param model
	 * @return whether the model is the baseline model
	 */
	private boolean isBaseline(String model) {
		// Needs the table model to be set; a null model throws here.
		return this.modelSelectionListViewTableModel.isBaseline(model);
	}

	private int getBaselineRowNum() {
		return this.baselineRowNum;
	}
	
	private void setBaselineRowNum(int row){
		this.baselineRowNum = row;
	}
}
