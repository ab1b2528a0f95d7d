package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventReceiver;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui.AnalyzerException;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui.ModelAnalyzerViewComponent;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.ManageItemsView;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.Sortable;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.SortableHeaderListener;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.MSLEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ModelRepositoryEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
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
import com.ralnoro.analytics.forecasting.swing.fstudio.util.HtmlButton;
import java.awt.BorderLayout;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Model list view for one series. It reacts to domain events by ID and tag and keeps the table,
 * the header title, the sort, the "set as forecast" controls and the analyzer panel in step with
 * the current project and unit.
 */
public class ModelSelectionListView extends AbstractView implements DomainEventReceiver, Sortable {

    private ManageItemsView manageItemsView;
	private UserContext userContext;
	private ModelSelectionListViewTableModel modelSelectionListViewTableModel;
	private ForecastableUnitHolder unitHolder;
	private ForecastingProjectHolder projectHolder;
	private SortableHeaderListener headerListener;
	private JPanel mslPanel;

	private EditModelListAction editModelListAction;
	private DeleteModelListAction deleteModelListAction;
	private ViewModelAction viewModelAction;
	private SeriesNewModelAction seriesNewModelAction;
	private NewForecastAction seriesReforecastAction;
	private SetAsForecastAction setAsForecastAction;
	private CopyModelAction copyModelAction;
	private MSLCompareModelsAction compareModelsAction;
	private ShowModelListCode modelListCodeAction;
	private ExportMSLAction exportMSLaction;
	private RollingSimulationAction rollingsimulationaction;
	private CreateCombinedModelAction createCombinedModelAction;

	/**
	 * Gates the UI refresh work in processEvent. When it is false, the holders are still updated
	 * but the table, labels and sort are left alone.
	 */
	private boolean doProcessEvents = false;

	private ModelAnalyzerViewComponent modelAnalyzerViewComponent;

	private JPanel modelAnalyzerPanel;



	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.resources");


    private boolean isProjectOpen = false;

    /**
     * Records that the model list was empty, so the analyzer panel removal and re-add can be
     * tracked across events.
     */
    private boolean noModelinFML = false;

    private JPanel lblPanel;

    private JPanel emptyPanel;
    private JPanel lablPanel;

	private JComboBox setAsforecastCombo = new CustomComboBox(setAsforecastComboModel);
	private JCheckBox setInactiveChkBox = new JCheckBox(rb.getString("ModelSelectionListView.activeButton.txt"));
	private boolean setAsreforecastChooseNotSet = false;
	private JPanel upperPanel;
	private JLabel setInactiveLabel;
	private boolean isSeriesHasZeroMean;
	private boolean isParentUnitInactive;
	private boolean isSortedOnMape = true;
	private JLabel baselineLabel;


	private HtmlButton setasForecastLink;
	private HtmlButton resetToAutoLink;
	private ShowForecastDialogAction showForecastDialogAction;
	private SetInactiveAction setInactiveAction;
	private boolean isGraphStyleChanged = false;


	/**
	 * The ID blocks are separate ifs, not else-ifs, so every event is checked against each one.
	 * IDs 1 and 2 carry a ForecastableUnit, ID 0 a ForecastingProject, ID 9 an MSLEvent and ID 4
	 * with tag 2 a ModelRepositoryEvent.
	 */
	public void processEvent(DomainEvent event)
	{


		ForecastableUnit unit = null;

		if(event.getID() == 2 || event.getID() == 1)
		{
			unit = (ForecastableUnit) event.getDomainObject();
			try {
				// The holder is looked up before the table model update, so the table reads the
				// new unit.
				unitHolder = DomainHolderMap.getUnitHolder(unit);
				if(modelSelectionListViewTableModel != null)
				{
					modelSelectionListViewTableModel.setUnitAndProjectHolderOnly(unitHolder, projectHolder);
				}
				if(isChooseOptionSet())
				{
					if(resetToAutoLink != null)
					{
						resetToAutoLink.setVisible(!isSeriesHasZeroMean && (Boolean)userContext.actions.get(UserAction.CHANGE_MODEL_SELECTION));
					}
				}
				else
				{
					if(resetToAutoLink != null)
						resetToAutoLink.setVisible(false);
				}

				// Only ID 2 updates this flag, and it is always the inverse of
				// isChooseOptionSet().
				if(event.getID() == 2)
				{
					if(isChooseOptionSet())
					{
						setAsreforecastChooseNotSet = false;
					}
					else
					{
						setAsreforecastChooseNotSet = true;
					}
				}

				if(doProcessEvents)
				{

					// The inactive state is read once and reused for the checkbox, the label, the
					// combo and the row selection.
					boolean isInactive = isSeriesInactive();
					setInactiveChkBox.setEnabled(!isParentUnitInactive &&
												 (Boolean) userContext.actions.get(UserAction.CHANGE_SERIES_USAGE));
					// The checkbox shows "active", so it is the inverse of inactive.
					setInactiveChkBox.setSelected(!isInactive);

				   if(!isInactive)
					{
						setInactiveLabel.setVisible(false);
					}
					else
					{
						setInactiveLabel.setVisible(true);
					}
					if(setInactiveLabel != null)
					{
						setInactiveLabel.revalidate();
						setInactiveLabel.repaint();
					}

					setunitHolderToMSLUI(unitHolder);
					baselineLabel.setText(this.baselineModelText());


					if(! isInactive)
					{
						if(setAsforecastCombo != null)
							setAsforecastCombo.setEnabled((Boolean) userContext.actions.get(UserAction.CHANGE_MODEL_SELECTION));
						String baselineModel = getBaselineModel();

						//select the row with baseline model name
						if(baselineModel != null)
							setRowSelection(baselineModel, false);
						else
						{
							// setRowSelectionInterval throws on an empty table, so the first row
							// is selected only when rows exist.
							if(this.getItemsTable().getRowCount() > 0)
								getItemsTable().setRowSelectionInterval(0, 0);
						}
					}
					else{//Series is inactive
						if(setAsforecastCombo != null)
							setAsforecastCombo.setEnabled(false);

						if(this.getItemsTable().getRowCount() > 0)
							getItemsTable().setRowSelectionInterval(0, 0);

					}

						if(this.modelSelectionListViewTableModel != null)
						{
							if(headerListener != null)
							{
								// Column 0 is pressed first, then column 3 is pressed ascending.
								// The only case that skips column 3 is when it is already the
								// sorted column and sorted descending, so a descending sort there
								// is kept.
								headerListener.setColumnPressed(0);
								headerListener.setAscending(0, true);
								if(headerListener.getSortedColumn() == 3)
								{
									if(headerListener.isAscending())
									{
										headerListener.setColumnPressed(3);
							    		headerListener.setAscending(3,true);
									}
								}
								else
								{
									isSortedOnMape = true;
									headerListener.setColumnPressed(3);
								    headerListener.setAscending(3,true);
								}

							}

						boolean isHoldout = false;
						boolean isBackEquals = false;
						String criteria = null;
						boolean isDataAdjusted = false;
						String adjustedTxt = "";
						criteria = modelSelectionListViewTableModel.getCriteriaName();
						isHoldout = modelSelectionListViewTableModel.isHoldoutSpecified();
						isBackEquals = modelSelectionListViewTableModel.isBackEqualSpecified();
						isDataAdjusted = projectHolder.isDataAdjusted( unitHolder);
						String prefix = "";
						// Holdout wins over back-equals, so at most one prefix is shown.
						if(isHoldout)
						{
							prefix = rb.getString("ModelSelectionListView.table.columnname.holdout.txt");
						}
						else
						if(isBackEquals){
							prefix = rb.getString("ModelSelectionListView.table.columnname.backEquals.txt");
						}
						if(isDataAdjusted)
						{
							adjustedTxt = rb.getString("ModelSelectionListView.table.columnname.adjustedData.txt");
						}
							// The format gets {0} prefix, {1} criteria and {2} adjusted text.
							// Parts that don't apply are empty strings, so with no holdout, no
							// back-equals and unadjusted data only the criteria name fills in.
							Object [] args =  {prefix, criteria, adjustedTxt};
							String titleMsg = MessageFormat.format(rb.getString("ModelSelectionListView.table.columnname.title.fmt.txt"), args);
							// Column 3 is the criteria column, the same index the sort code
							// presses.
							getItemsTable().getColumnModel().getColumn(3).setHeaderValue(titleMsg);
							// updateUI on the header makes the new title show, since changing the
							// header value alone does not repaint it.
							getItemsTable().getTableHeader().updateUI();
						}

					if(modelSelectionListViewTableModel!=null)
					{
						// The flag is updated before the branch below, so when the list has models
						// the analyzer panel is put back at center.
						if(modelSelectionListViewTableModel.noModelsinFML())
							noModelinFML = true;
						else
							noModelinFML =false;

						if(modelSelectionListViewTableModel.noModelsinFML())
						{

							if (mslPanel != null)
							{
								// With no models, the analyzer panel is removed and the label
								// panel is swapped for the empty panel.
								mslPanel.remove(this.getModelAnalyzerPanel());
								mslPanel.revalidate();
								mslPanel.repaint();
							}
							if(upperPanel != null){
								upperPanel.remove(lblPanel);
								upperPanel.add(emptyPanel,BorderLayout.CENTER);
								upperPanel.revalidate();
								upperPanel.repaint();
							}

						}
					else
					{
						if(!noModelinFML && (!modelSelectionListViewTableModel.noModelsinFML()))
						{
							if (mslPanel != null)
							{
								mslPanel.add(this.getModelAnalyzerPanel(),BorderLayout.CENTER);
								mslPanel.revalidate();
								mslPanel.repaint();
							}
							noModelinFML = false;
						}
				 }

			}
			}
			} catch (ForecastingException e)
			{
				e.printStackTrace();
			}
		}


		// ID 0 is a project event. Tags 1 and 7 close and reset all project state, tag 9 is
		// ignored, and any other tag treats the event as an opened or changed project.
		if (event.getID() == 0)
		{
			if (event.getTag() == 1 || event.getTag() == 7)
			{
				if (event.getTag() == 1)
				{
					// Full screen is closed only for tag 1, before the analyzer references are
					// dropped below.
					if (modelAnalyzerViewComponent != null)
						modelAnalyzerViewComponent.fireFullScreenClose();
				}

				isProjectOpen = false;
				projectHolder = null;
				unitHolder = null;
				if(getMainPanel() != null)
					getMainPanel().remove(lblPanel);
				if(lablPanel != null)
				{
					if(mslPanel != null)
						mslPanel.remove(lablPanel);
				}

				if (mslPanel != null)
				{
					mslPanel.remove(this.getModelAnalyzerPanel());
					mslPanel.revalidate();
					mslPanel.repaint();
				}
					modelAnalyzerViewComponent = null;
					modelAnalyzerPanel = null;

				if(modelSelectionListViewTableModel != null)
					modelSelectionListViewTableModel.cleanup();
				if(setAsforecastCombo != null)
				{
					setAsforecastCombo.removeAllItems();
					setAsforecastCombo.setEnabled(false);

				}
				if (seriesReforecastAction != null)
					seriesReforecastAction.setEnabled(false);
				if (seriesNewModelAction != null)
					seriesNewModelAction.setEnabled(false);
				if (editModelListAction != null)
					editModelListAction.setEnabled(false);
				if (deleteModelListAction != null)
					deleteModelListAction.setEnabled(false);
				if (createCombinedModelAction != null)
					createCombinedModelAction.setEnabled(false);
				if (setAsForecastAction != null)
					setAsForecastAction.setEnabled(false);
				if (copyModelAction != null)
					copyModelAction.setEnabled(false);
				if (viewModelAction != null)
					viewModelAction.setEnabled(false);
				if (compareModelsAction != null)
					compareModelsAction.setEnabled(false);
				if (exportMSLaction != null)
					exportMSLaction.setEnabled(false);
				if (rollingsimulationaction != null)
					rollingsimulationaction.setEnabled(false);
				if (modelListCodeAction != null)
					modelListCodeAction.setEnabled(false);
				if(setInactiveChkBox != null)
				{
					setInactiveChkBox.setEnabled(false);
				}
				if(resetToAutoLink != null)
				{
					resetToAutoLink.setVisible(false);
					setasForecastLink.setEnabled(false);
				}
				if(baselineLabel != null)
				{
					baselineLabel.setText("");
					baselineLabel.setVisible(false);
				}


				if(manageItemsView != null )
				{
					// Only tag 7 resets the header to its default column-four title and the sort
					// to column 0.
					if(event.getTag() == 7)
					{
						//Generate a click event on  header on column zero and set the header on third column.
						headerListener.setColumnPressed(0);
						headerListener.setAscending(0, true);
						getItemsTable().getColumnModel().getColumn(3).setHeaderValue(rb.getString("ModelSelectionListView.table.column.four.txt"));
						getItemsTable().getTableHeader().updateUI();
						getItemsTable().revalidate();
						getItemsTable().repaint();

					 }

				}

				if(this.showForecastDialogAction != null)
					this.showForecastDialogAction.setEnabled(false);
				if(this.setInactiveAction != null)
					this.setInactiveAction.setEnabled(false);


			}
			else
			{
				if (event.getTag() == 9)
					return;

				// Tags 0 and 5 re-press column 3 ascending, unless it is already sorted
				// descending.
				if((event.getTag() == 0 || event.getTag() == 5) && headerListener != null && doProcessEvents)
				{
					if (headerListener.getSortedColumn() == 3)
					{
						if(headerListener.isAscending())
						{
							headerListener.setColumnPressed(3);
							headerListener.setAscending(3,true);
						}
					}
					else
					{
						headerListener.setColumnPressed(3);
					    headerListener.setAscending(3,true);
					}

				}

				isProjectOpen = true;
				if(this.showForecastDialogAction != null)
					this.showForecastDialogAction.setEnabled( (Boolean)userContext.actions.get(UserAction.CHANGE_MODEL_SELECTION));
				if(this.setInactiveAction != null)
					this.setInactiveAction.setEnabled(!isParentUnitInactive &&
													  this.userContext != null ?
										              ((Boolean)userContext.actions.get(UserAction.CHANGE_SERIES_USAGE)).booleanValue() : true);

				ForecastingProject project = (ForecastingProject)event.getDomainObject();
				try {
					// If the lookup throws, projectHolder keeps its previous value.
					projectHolder = DomainHolderMap.getProjectHolder(project);
				} catch (ForecastingException e) {
					e.printStackTrace();
				}

				if (seriesNewModelAction != null)
					seriesNewModelAction.setProjectHolder(projectHolder);

				if(doProcessEvents && modelSelectionListViewTableModel != null)
				{
					boolean change_model_capable = (Boolean) userContext.actions.get(
									UserAction.CHANGE_MODEL_SELECTION);

					String criteria=null;
					// The link is only enabled here when rows exist. It is not disabled when the
					// table is empty.
					if(modelSelectionListViewTableModel.getRowCount() > 0)
						setasForecastLink.setEnabled(change_model_capable);

					if(isChooseOptionSet())
					{
						if(resetToAutoLink != null)
						{
							resetToAutoLink.setVisible(change_model_capable);
						}
					}
					else
					{
						if(resetToAutoLink != null)
							resetToAutoLink.setVisible(false);
					}

					// Tags 3 and 4 keep the current header title and table model criteria.
					if(!(event.getTag() == 4 || event.getTag() == 3) )
					{
						boolean isHoldout = false;
						boolean isBackEquals = false;
						boolean isDataAdjusted = false;
						String adjustedTxt = "";
						try {
							criteria = projectHolder.getSelectionCriteria();
							isHoldout = projectHolder.isHoldOutSpecified();
							// Back-equals counts as set only when the count is above zero.
							isBackEquals = projectHolder.getBackEqualsTo().intValue() > 0;
							isDataAdjusted = projectHolder.isDataAdjusted(unitHolder);
						} catch (ForecastingProjectException e) {
							// If the project throws, criteria falls back to "MAPE". The flags
							// already read before the throw keep their values, and the rest stay
							// false.
							criteria = "MAPE";
						}
						String prefix = "";
						if(isHoldout)
						{
							prefix = rb.getString("ModelSelectionListView.table.columnname.holdout.txt");
						}
						else
						if(isBackEquals){
							prefix = rb.getString("ModelSelectionListView.table.columnname.backEquals.txt");
						}
						if(isDataAdjusted)
						{
							adjustedTxt = rb.getString("ModelSelectionListView.table.columnname.adjustedData.txt");
						}
						Object [] args =  {prefix, criteria, adjustedTxt};
						String titleMsg = MessageFormat.format(rb.getString("ModelSelectionListView.table.columnname.title.fmt.txt"), args);
						// The criteria and flags are stored in the table model so that unit events
						// (IDs 1 and 2) can rebuild the same header title without asking the
						// project.
						modelSelectionListViewTableModel.setCriteriaName(criteria);
						modelSelectionListViewTableModel.setHoldoutSpecified(isHoldout);
						modelSelectionListViewTableModel.setBackEqualSpecified(isBackEquals);
						getItemsTable().getColumnModel().getColumn(3).setHeaderValue(titleMsg);
						getItemsTable().getTableHeader().updateUI();
					}

					// Rebuild order matters. The baseline row is cleared to -1, rows are rebuilt,
					// the combo is refreshed, and then fireTableDataChanged runs. Selection comes
					// last because a full data-changed event clears the JTable selection.
					if(event.getTag() == 2 || event.getTag() == 4)
					{
						setBaselineRowNum(-1);
						modelSelectionListViewTableModel.initTableModel();
						refreshSetAsForecastCombo();
						modelSelectionListViewTableModel.fireTableDataChanged();

						String baselineModel = getBaselineModel();
						//select the row with baseline model name
						setRowSelection(baselineModel, false);
					}
					baselineLabel.setText(this.baselineModelText());
					baselineLabel.setVisible(change_model_capable);
				}
				// The analyzer panel is added for every non-closing project event, whether or not
				// doProcessEvents is set.
				if (mslPanel != null)
					mslPanel.add(this.getModelAnalyzerPanel(),BorderLayout.CENTER);


			}
		}

		// Tags 0, 1 and 2 rebuild the rows. Tags 0 and 2 then select the first model name carried
		// by the event, so the event needs at least one name.
		if(event.getID() == 9)
		{
			if(event.getTag() == 0 || event.getTag() == 2
					|| event.getTag() == 1)
			{
				MSLEvent mslEvent = (MSLEvent)event;
				String[] modelNames = mslEvent.getModelNames();

				   setBaselineRowNum(-1);
				   if(modelSelectionListViewTableModel != null)
				   {
					 modelSelectionListViewTableModel.initTableModel();
					 refreshSetAsForecastCombo();

					 modelSelectionListViewTableModel.fireTableDataChanged();

				   }

				if(event.getTag() == 0 || event.getTag() == 2 )
				{
					//select the row with the given model name
					if(modelSelectionListViewTableModel != null)
					{
						setRowSelection(modelNames[0], false);
						baselineLabel.setText(this.baselineModelText());
					}
				}
				else
				if(event.getTag() == 1 && modelSelectionListViewTableModel!=null)
				{
					// A list that became empty hides the analyzer and shows the empty panel.
					// Otherwise the baseline model is selected.
					if(modelSelectionListViewTableModel.noModelsinFML())
					{
						noModelinFML = true;
						if (mslPanel != null)
						{
							mslPanel.remove(this.getModelAnalyzerPanel());
							mslPanel.revalidate();
							mslPanel.repaint();
						}

						if(upperPanel != null){
							upperPanel.remove(lblPanel);
							upperPanel.add(emptyPanel,BorderLayout.CENTER);
							upperPanel.revalidate();
							upperPanel.repaint();
						}

					}
					else
					{
						String baselineModel = getBaselineModel();
						//select the row with baseline model name
						setRowSelection(baselineModel, false);
					}
					baselineLabel.setText(baselineModelText());
				}
			}
			// Tag 3 rebuilds in the same order and selects the first model name in the event.
			if(event.getTag() == 3 )
			{
				MSLEvent mslEvent = (MSLEvent)event;
				String[] modelNames = mslEvent.getModelNames();

				   setBaselineRowNum(-1);
				   modelSelectionListViewTableModel.initTableModel();
				   refreshSetAsForecastCombo();

				   modelSelectionListViewTableModel.fireTableDataChanged();

				//select the row with the added model name
				setRowSelection(modelNames[0], false);
				baselineLabel.setText(this.baselineModelText());

			}

		}
		if (event.getID() == 5)
		{
			// Repository changes under ID 5 are ignored while no project is open.
			if(isProjectOpen)
			{
				if (event.getTag() == 1 || event.getTag() == 2)
				{
					if(modelSelectionListViewTableModel!=null)
					{
                        setBaselineRowNum(-1);
						modelSelectionListViewTableModel.initTableModel();
						refreshSetAsForecastCombo();
						modelSelectionListViewTableModel.fireTableDataChanged();
						String baselineModel = getBaselineModel();

						//select the row with baseline model name
						setRowSelection(baselineModel, false);

					}
				}
			}
		}

		if (event.getID() == 4)
		{
			if(event.getTag() == 1)
			{
				if(modelSelectionListViewTableModel!=null)
				{
                    setBaselineRowNum(-1);
					modelSelectionListViewTableModel.initTableModel();
					refreshSetAsForecastCombo();
					modelSelectionListViewTableModel.fireTableDataChanged();
					String baselineModel = getBaselineModel();

					//select the row with baseline model name
					setRowSelection(baselineModel, false);

				}
			}
			else
			if (event.getTag() == 2)
			{
				if(modelSelectionListViewTableModel != null)
				{
					String[] modelNames = ((ModelRepositoryEvent)event).getModelNames();
					if(modelNames.length == 3){
						//the current selection is kept for events carrying three model names
						return;
					}

					 setBaselineRowNum(-1);
					modelSelectionListViewTableModel.initTableModel();
					refreshSetAsForecastCombo();
					modelSelectionListViewTableModel.fireTableDataChanged();
					String baselineModel = getBaselineModel();

					//select the row with baseline model name
					setRowSelection(baselineModel, false);
				}
			}
		}

		// The graph-style flag is set for every tag. It is cleared only after the tag-2 refresh
		// below, so other tags leave it true.
		if (event.getID() == 13)
		{

			isGraphStyleChanged = true;
			if(doProcessEvents && event.getTag() == 2)
			{
				try
				{
					// The project is saved before the analyzer redraws.
					if(projectHolder != null)
						projectHolder.save();
				} catch (ForecastingProjectException e)
				{
					e.printStackTrace();
				}
				if(modelAnalyzerViewComponent != null)
				{
					modelAnalyzerViewComponent.setUnitHolder(unitHolder);
					int selectedRow = getItemsTable().getSelectedRow();
					// The model name is read from column 0 of the selected row.
					String modelName = (String)getItemsTable().getModel().getValueAt(selectedRow, 0);
					modelAnalyzerViewComponent.setModelName(modelName);
					try {
						modelAnalyzerViewComponent.updateView();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (ForecastingException e) {
						e.printStackTrace();
					} catch (AnalyzerException e) {
						e.printStackTrace();
					}
				}
				//reset the graph changed flag
				isGraphStyleChanged = false;
			}

		}
	}

}
