package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitMissingModelsException;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelSpecException;
import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelsRepositoryException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventReceiver;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.ModelSelectionListSortDecorator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.TableMergeSortDecorator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.Sortable;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ForecastableUnitEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ModelSelectionListHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ModelsRepositoryHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.HtmlButton;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

public class ModelSelectionListView extends AbstractView implements DomainEventReceiver, Sortable  {
	private UserContext userContext;
	private JPanel panel;
	private TableMergeSortDecorator MslSortTable;
	private ModelSelectionListViewTableModel modelSelectionListViewTableModel;	
	private ForecastableUnitHolder unitHolder;
	private ForecastingProjectHolder projectHolder;
	private JPanel mslPanel;
	private SetAsForecastAction setAsForecastAction;
	private JPanel modelAnalyzerPanel;
	private static ResourceBundle rb;
	static {
		rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.resources");
	}
	private boolean isProjectOpen = false;
	private ClassLoader cl;
	private JPanel lblPanel;
	private JPanel emptyPanel;

	private JCheckBox setInactiveChkBox =new JCheckBox(rb.getString("ModelSelectionListView.activeButton.txt"));

	
	private JComponent mainPane;

	private JLabel setInactiveLabel;
	
	private JLabel zeroVarianceLbl;
	
	private JLabel baselineLabel;

	/**
	 * Starts true and is cleared only when a non-best-fit forecast change is confirmed.
	 */
	private boolean setAsforcastOpCancelled = true;

	
	/**
	 * Item count above one asks for confirmation first; a single unit, or a failed hierarchy check
	 * that leaves msg null, skips the dialog. tempinactive true means the series is being made
	 * active.
	 */
	private void setInactiveSeries(boolean tempinactive){
		if (unitHolder != null ){
			try {
				ArrayList units =   unitHolder.toList();
				String msg = null;
				String title = null;
				String buttons[] = {rb.getString("ModelSelectionListView.ProceedButton.txt"),
						rb.getString("ModelSelectionListView.CancelButton.txt")};
				if  (units.size() > 1) {
					//active option is selected
					if (tempinactive){
						 title =   rb.getString("ModelSelectionListView.active.title");
						try {
							if (projectHolder.getDataSpecificationHolder().isHierarchyPresent()){
							msg =  rb.getString("ModelSelectionListView.seriesActiveConfirmationMsg.txt");
							}else{
								msg =  rb.getString("ModelSelectionListView.seriesActiveConfirmationMsg.forNonHeirarchy.txt");
								}
						} catch (DataSpecificationException e) {
							e.printStackTrace();
						} 
						catch (ForecastingException e) {
							e.printStackTrace();
						}
					}
					else{
						title =   rb.getString("ModelSelectionListView.Inactive.title");
						try{
							if (projectHolder.getDataSpecificationHolder().isHierarchyPresent()){
								msg =  rb.getString("ModelSelectionListView.seriesInactiveConfirmationMsg.txt");
							}else{
								msg =  rb.getString("ModelSelectionListView.seriesInactiveConfirmationMsg.forNonHeirarchy.txt");
							}
						}catch (DataSpecificationException e) {
							e.printStackTrace();
						} 
						catch (ForecastingException e) {
							e.printStackTrace();
						}
					}
				}

				if (msg != null) {
					int userOption = GenericOptionPane.showOptionDialog(getViewComponent(), 
							msg,    
							title, 
							JOptionPane.DEFAULT_OPTION,
							JOptionPane.WARNING_MESSAGE,
							null, 
							buttons,
							buttons[0]);
					// when user cancels or closes the warning dialog, restore the check box
					if (userOption != JOptionPane.OK_OPTION) {
						// Selected means active, so the box is reset to the opposite of the unit's
						// current inactive flag.
						setInactiveChkBox.setSelected(unitHolder.isInactive() ? false : true);
						return;
					}
				}
				String busyLabel = tempinactive == false ?rb.getString("ModelSelectionListView.seriesInactiveMsg.txt"): 
					rb.getString("ModelSelectionListView.seriesActiveMsg.txt");
				BusyStateIndicator.setBusy(true, busyLabel, busyLabel);

				ForecastableUnitHolder currUnit = null;
				
				for (int i=0; i < units.size(); i++){
					currUnit =   (ForecastableUnitHolder) units.get(i);
					if (tempinactive == false){
						// Statistical overrides are removed only when units become inactive, and
						// before the flag is set.
						currUnit.deleteStatisticalOverrides();
					}
					// Stores the inverse of tempinactive, since the check box reports "active" and
					// the unit stores "inactive".
					currUnit.setInactive(tempinactive ? false : true);
				}

				// One event is fired for the whole batch, after every unit has been updated.
				ForecastableUnitEvent e = unitHolder.createDomainEvent(1);
				e.fire();
			} catch (ForecastableUnitException exception) {
				// busy state is cleared in finally
			}

			finally {

				// Runs on the early cancel return too, so busy is cleared even when it was never
				// set.
				BusyStateIndicator.setBusy(false);
			}

		}	
	}




	private Dimension getTableScrollSize() {

		Dimension size = ScreenSettings.getScreenSize();
		// Height is seven and a half rows with integer division, e.g. row height 17 gives 1275 /
		// 10 = 127. Width is half the screen, e.g. 1920 gives 960.
		int height = (getItemsTable().getRowHeight() * 75) / 10;
		int width = (size.width * 1)/2; 
		return new Dimension( width, height);
	}
	private TableModel getMSLModel(ForecastableUnitHolder unitHolder) {
		modelSelectionListViewTableModel = new ModelSelectionListViewTableModel(this.unitHolder, projectHolder,columnNames);
		MslSortTable = new ModelSelectionListSortDecorator(modelSelectionListViewTableModel)
		{
			@Override
			public void setValueAt(Object aValue,int row, int column) {
				((ModelSelectionListViewTableModel) getRealModel()).setSortedIndex(row);
				// row is a sorted view row; the real model is given that index first, then written
				// at the underlying row via indexes.
				getRealModel().setValueAt(aValue, indexes[row], column);
			}
		};
		return MslSortTable;
	}

	private void deleteModel(String[] modelNameArray ) throws ForecastableUnitException, ModelsRepositoryException{
		ModelSelectionListHolder modelSelectionListHolder = modelSelectionListViewTableModel.getModelSelectionListHolder();
		ModelsRepositoryHolder modelRepositoryHolder = modelSelectionListViewTableModel.getModelReposiotryHolder();
		String modelName = "";
		if (modelSelectionListHolder != null) {
			for (int i = 0; i < modelNameArray.length ; i++ ) {
				modelName = modelNameArray[i];
				modelSelectionListHolder.removeModel(modelName);
			}
		}

		// The model-selection tests are turned off before saving, the same reset used when a
		// baseline is set.
		if (modelSelectionListHolder != null) {
			modelSelectionListHolder.setLogTest( false);
			modelSelectionListHolder.setSeasonTestOff(); 
			modelSelectionListHolder.setIntermittent( false );
			try {
				modelSelectionListHolder.saveModelSelectionList();
				unitHolder.selectModel();
				if ( modelRepositoryHolder != null) {
					// Only the first name is checked, so the array must be non-empty and the names
					// are treated as all combinations or none. Those names are also removed from
					// the repository.
					boolean isCombination = modelSelectionListViewTableModel.isCombinationmodelLite(modelNameArray[0]);
					if (isCombination) {
						for (int i = 0; i < modelNameArray.length ; i++ ) {
							modelName = modelNameArray[i];
							modelRepositoryHolder.removeModelSpecification(modelName, true);
						}
					}
				}
			} catch (ForecastableUnitMissingModelsException exception) {
				// Saving with no models left drops the whole selection list; the event below still
				// fires.
				unitHolder.deleteModelSelectionList();
			}

			//Fire the domain event
			unitHolder.createMSLEvent(modelNameArray, 1).fire();
		}
	}
	
	
	
	
	private Boolean[] areModelUsedinCombination(String[] modelNameArray){
		Boolean[] results = new Boolean[modelNameArray.length];
		ModelSelectionListHolder modelSelectionListHolder = modelSelectionListViewTableModel.getModelSelectionListHolder();
		String[] combinationnames =null;
		for (int i =0 ; i< modelNameArray.length; i++){
			try {
				combinationnames = modelSelectionListHolder.getCombinationNamesContainingModel(modelNameArray[i]);
				if (combinationnames !=null && combinationnames.length > 0) {
					results[i] = true;
				}else {
					results[i] = false;
				}
				
			} catch (ModelSpecException ex) {
				// A lookup failure counts as "not used in a combination". The result always has
				// the same length as the input.
				results[i] = false;
			}
			}
		return results;
	}
	
	private void setAsForecastAction(ActionEvent ae){

		final int row = getItemsTable().getSelectedRow();
		final String baselineModelName = (String) getItemsTable().getModel().getValueAt(row, 0);
		setAsForecastAction(ae, baselineModelName, false, false);
	}
	
	private boolean setAsreforecastChooseNotSet = false;
	
	private void setAsForecastAction(ActionEvent ae, String modelName, boolean setAsBestFit, boolean diagModel){
		try {

			boolean response = true;
			ModelSelectionListHolder modelSelectionListHolder = modelSelectionListViewTableModel.getModelSelectionListHolder();
			String baselineModel = modelName;
			String diagModelName = baselineModel;
			if (diagModelName != null) {
				baselineModel = diagModelName;
			}
			final String baselineModelName = baselineModel; 
			if (modelSelectionListHolder != null) {
				String msg="";
				if (setAsBestFit) {
					msg = rb.getString("ModelSelectionListView.setasbaseline.bestFit.msg.txt");
				}else {
					if (diagModel) {
						msg = rb.getString("ModelSelectionListView.setdiagModelAsBaseline.msg.txt");
						// Diagnostic models need a yes/no confirmation; "No" leaves the list
						// unchanged and marks the operation cancelled.
						int opt = GenericOptionPane.showOptionDialog(getViewComponent(),
								msg, 
								rb.getString("ModelsList.errorTitle.txt"),
								JOptionPane.YES_NO_OPTION);
						if (opt == JOptionPane.YES_OPTION){
							response = true;
						}else {
							response = false;
						}
					}
					// Updated only on this path; the best-fit path leaves the previous value.
					setAsforcastOpCancelled = !(response);
					Object[] fmtargs = { baselineModelName };
					msg = MessageFormat.format(rb.getString("ModelSelectionListView.setasbaseline.msg.fmt.txt"), fmtargs);
				}




				if (response) {

					BusyStateIndicator.setBusy(true, rb.getString("ModelSelectionListView.progressIndicator.msg2.txt"),
							rb.getString("ModelSelectionListView.progressIndicator.title1.txt"));
					if (setAsBestFit) {
						// Best fit clears the baseline rather than naming a model, and records
						// that the choose option is not set.
						modelSelectionListHolder.setNoBaseLineModel();
						setAsreforecastChooseNotSet = true;
					}
					else {
						modelSelectionListHolder.setModelAsBaseline(baselineModelName);
						modelSelectionListHolder.setLogTest(false);
						modelSelectionListHolder.setSeasonTestOff(); 
						modelSelectionListHolder.setIntermittent(false);
						setAsreforecastChooseNotSet = false;
					}


					try{
						modelSelectionListHolder.saveModelSelectionList();
						unitHolder.selectModel();
					}catch(ForecastableUnitMissingModelsException exp){
						unitHolder.deleteModelSelectionList();
					}


					if (projectHolder != null){
						// The project task re-runs only without a hierarchy or when reconciliation
						// state is false.
						if (!projectHolder.getDataSpecificationHolder().isHierarchyPresent() || !projectHolder.getReconciliationState()) {
							projectHolder.run(projectHolder.getTaskToRunAtCurrentStage(false));
						}
					}



					String[] modelNames = { baselineModelName };
					// Best fit fires a unit event with code 0; a named baseline fires a list event
					// with code 3.
					if (setAsBestFit) {	
						unitHolder.createDomainEvent(0).fire();
					}else {
					unitHolder.createMSLEvent(modelNames, 3).fire();
					}
					// If the chosen model did not fit, the list falls back to no baseline and is
					// saved and reselected again, so a failed model never stays as the forecast.
					if(!modelSelectionListViewTableModel.isStatusFit(baselineModelName)){
						modelSelectionListHolder.setNoBaseLineModel();
						setAsreforecastChooseNotSet = true;
						try{
							modelSelectionListHolder.saveModelSelectionList();
							unitHolder.selectModel();
						}catch(ForecastableUnitMissingModelsException exp){
							unitHolder.deleteModelSelectionList();
							unitHolder.selectModel();

						}
						unitHolder.createDomainEvent(0).fire();
					
					
					}
					BusyStateIndicator.setBusy(false);
					
				}
			}
		} catch (ForecastableUnitException cause) {
			BusyStateIndicator.setBusy(false);
			cause.printStackTrace();
		} catch (ForecastingProjectException cause) {
			BusyStateIndicator.setBusy(false);
			cause.printStackTrace();
		} catch (ForecastingException e1) {
			BusyStateIndicator.setBusy(false);
			e1.printStackTrace();
	} finally {
			// Clears the busy state on every path, including a declined confirmation where it was
			// never set.
			BusyStateIndicator.setBusy(false);	
		}
	}


	
	private String getHelpActionText() {
		return "fsapp_modelselectlist";
	}

	/**
	 * Builds or refreshes as usual, then the caller decides whether the baseline label shows.
	 */
	public Component getViewComponent(boolean bool) {
		Component comp = null;
		comp =  getViewComponent();
		
		baselineLabel.setText(baselineModelText());
		baselineLabel.setVisible(bool);
		return comp;
		 
	}
	
	
	@Override
	public Component getViewComponent() {
		// The component tree is built once; later calls only refresh the state below.
		if (mainPane == null) {

			// this function creates the text to be dislayed when msl had only default models
			createDisplayLableDefaultMSLmodels();
			createUI();
			mslPanel = new JPanel(new BorderLayout(0,0));
			mslPanel.setBorder(BorderFactory.createEmptyBorder(5, 3, 0, 1));
			JPanel mainPanel = new JPanel(new BorderLayout());
			BoxLayout layout =  new BoxLayout(mainPanel, BoxLayout.Y_AXIS );
			mainPanel.setLayout(layout);
			panel.setVisible(true);
			mainPanel.add(panel);
			
			// userContext must already be set here, as it is not null-checked. When model analysis
			// is allowed, the list sits above an analyzer panel in a split starting 200 pixels
			// down.
			if (((Boolean) userContext.actions.get(UserAction.ANALYZE_MODELS)).booleanValue()) {
				JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
				splitPane.setDividerLocation(200);
				splitPane.setTopComponent(mainPanel);
				mslPanel.add(getModelAnalyzerPanel(), "Center");
				splitPane.setBottomComponent(mslPanel);
				mainPane = splitPane;
			} else {
				mainPane = new JPanel(new BorderLayout());
				mainPane.add(mainPanel);
			}
		}

	// Refreshed on every call while a project is open. The check box is enabled only when
	// editable, and defaults to enabled with no user context.
	if (isProjectOpen){
		boolean isSeriesInactive = isSeriesInactive();
		if (isEditable()) {
			setInactiveChkBox.setEnabled( userContext != null ? ((Boolean) userContext
					.actions.get(UserAction.CHANGE_SERIES_USAGE))
					.booleanValue(): true);
		}
		// Selected means the series is active; the inactive label shows only for an inactive
		// series.
		setInactiveChkBox.setSelected(isSeriesInactive ? false :true);
		if (!isSeriesInactive){
			this.setInactiveLabel.setVisible(false);
		}
		else {
			this.setInactiveLabel.setVisible(true);
		}
		setInactiveLabel.revalidate();
		setInactiveLabel.repaint();
		baselineLabel.setText(baselineModelText());
		baselineLabel.setVisible(true);
	}
		return mainPane;
	}

	private String baselineModelText(){
		String baseModel = getBaselineModel();
		baseModel  = baseModel == null ? "" : baseModel;
		String mainStr = rb.getString("ModelSelectionListView.forecastModel.msg1.txt") + " "+ baseModel;
		if (!isChooseOptionSet()){
			mainStr = mainStr +  rb.getString("ModelSelectionListView.forecastModel.msg2.txt");
		}
		
		// An inactive series shows no forecast-model text at all. A null baseline gives the prefix
		// followed by a space.
		if (isSeriesInactive()){
			mainStr = "";
		}
		  return  mainStr;
	}

	private void createDisplayLableDefaultMSLmodels(){

		// cl must be set before this runs.
		Icon warningIcon = new ImageIcon(cl.getResource("images/MessageWarning_16.gif"));
		JPanel panel1 = new JPanel();
		BoxLayout boxlayout    = new BoxLayout(panel1, BoxLayout.X_AXIS); // BoxLayout.X_AXIS arranges components left to right in the order of insertion.

		panel1.setLayout(boxlayout);
		JLabel lbl1= new JLabel(rb.getString("ModelSelectionListView.allmodelfailed.defaultmsl.msg.partone.txt"));

		lbl1.setIcon(warningIcon);
		lbl1.setIconTextGap(2);
		lbl1.setHorizontalTextPosition(SwingConstants.LEADING);
		HtmlButton wtImg = new HtmlButton(rb.getString("ModelSelectionListView.bestmodel.whatsthis.txt") );
	    
		wtImg.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				// Assumes the button's window is a JFrame. The modal dialog is offset 250 and 150
				// pixels from the frame, half its width and a fifth of its height, e.g. 1200 by
				// 800 gives 600 by 160.
				JFrame parent = (JFrame) SwingUtilities.getWindowAncestor((Component) evt.getSource());

				int x = parent.getBounds().x + 250;
				int y = parent.getBounds().y + 150;
				int wid = parent.getBounds().width*1/2;
				int ht = parent.getBounds().height*1/5;

				JDialog mybox = new JDialog(parent, rb.getString("ModelSelectionListView.bestmodel.title.txt"), true);
				JTextArea ta = new JTextArea(rb.getString("ModelSelectionListView.bestmodel.whatsthis.description.txt"));
				ta.setEditable(false);
				mybox.getContentPane().add(ta);
				mybox.setBounds(x, y, wid, ht);
				mybox.show();


			}

		});

		JLabel lbl3= new JLabel(rb.getString("ModelSelectionListView.allmodelfailed.defaultmsl.msg.parttwo.txt"));
		panel1.add(lbl1);

		panel1.add(wtImg);

		panel1.add(lbl3);		
		lblPanel = new JPanel(new BorderLayout());

		lblPanel.add(panel1,BorderLayout.NORTH);
		emptyPanel = new JPanel();


		// Matches the label panel's preferred size so both take the same space.
		emptyPanel.setPreferredSize(lblPanel.getPreferredSize());
		zeroVarianceLbl = new JLabel(rb.getString("ModelSelectionListView.zeroVariance.msg.txt"));
	}
	private String getBaselineModel() {
		return modelSelectionListViewTableModel.getBaselineModel();
	}

	private JPanel getModelAnalyzerPanel() {
		// Created once and named so it can be found by that name.
		if (modelAnalyzerPanel == null) {
			modelAnalyzerPanel = new JPanel();
			modelAnalyzerPanel.setName("MSLView.ModelviewAnalyzerPanel");

		}
		return modelAnalyzerPanel;
	}
	public ForecastableUnitHolder getCurrUnitHolder() {
		return this.unitHolder;
	}
	public void setCurrUnitHolder(ForecastableUnitHolder unitholder) {
		unitHolder = unitholder;
	}
	public ForecastingProjectHolder getCurrProjectHolder(){
		return projectHolder;
	}
	public void setCurrProjectHolder(ForecastingProjectHolder projHolder){
		this.projectHolder = projHolder;
	}



	public void updateViewWithUserContext(UserContext userContext){
		// A null context is ignored and the previous one kept.
		if (userContext != null) {
			this.userContext = userContext;
		}

	}
}
