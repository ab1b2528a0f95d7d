/*
 * A Swing view that shows statistical override conflicts and lets the user edit override values
 * and run reconciliation again. The constructor wraps the incoming conflicts in a
 * StatisticalOverrideLockModel and builds the panel. If there are no conflicts, the panel holds
 * only a message and buttons. Otherwise it shows a list of conflict roots beside a parent table
 * and a children table, and both tables are reloaded whenever the list selection changes. Editing
 * either table enables Apply; Apply pushes the changes, runs the project again and rebuilds the
 * model. The view must sit inside a JDialog, because Close and the reconciliation step cast their
 * window ancestor to JDialog.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results;

import com.ralnoro.analytics.forecasting.client.api.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideConflicts;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.StatisticalOverrideLockModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.StatisticalOverrideRootLockTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.text.SASFormat;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Provides the view (GUI) for viewing and reconciling statistical override
 * conflicts. This view assumes the caller will deal with
 * putting the view in some type of dialog.
 */

public class OverrideConflictsView implements View {
	/**
	 * Root component handed to the caller; checkForConflicts also finds the hosting dialog through
	 * it.
	 */
	private JPanel mainPanel;
	/**
	 * Read-only wrapping text area styled to look like a label; its message changes with the
	 * conflict state.
	 */
	private JTextArea topLabel;
	private JList conflictsRootList;
	private JTextArea conflictDescription;
	private JLabel highLevelLabel;
	private JTable highLevelTable;
	private JLabel lowLevelLabel;
	private JTable lowLevelTable;
	/**
	 * Serves as the JList's ListModel and supplies the table models for each root index;
	 * checkForConflicts replaces it after every reconciliation run.
	 */
	private StatisticalOverrideLockModel model;
	private JButton applyButton;
	private JButton closeButton;
	private JButton helpButton;
	private JLabel rootSelection;
	private JLabel conflict;
	private JPanel conflictsPanel;
	private ForecastingSessionHolder sessionHolder;
	/**
	 * One focus listener and one model listener are shared by both tables and all root models,
	 * which is why they are removed before being added again.
	 */
	private CustomTableFocusListener tableFocusListener;
	private CustomTableModelListener tableModelListener;
	private boolean showIntegrated;
	/**
	 * Set to true only when a reconciliation run leaves no conflicts, and never reset; it also
	 * stops the error paths from reshowing a disposed dialog.
	 */
	private boolean noConflicts;
	
	// Create resource bundle
	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.results.resources");
    
	/**
	 * Constructs the view by setting up the data model and creating and
	 * populating the main panel used to present the view.
	 * 
	 * @param conflicts
	 *            the override conflicts to present.
	 * @param sessionHolder
	 * 				Pointer to forecast studio session.            
	 * @param showIntegrated
	 * 				stored with the view.
	 */
    public OverrideConflictsView(OverrideConflicts conflicts, ForecastingSessionHolder sessionHolder, boolean showIntegrated) 
    {
    	// set up the root conflict model with incoming data
    	this.sessionHolder = sessionHolder;
		// The model must exist before createMainPanel, which branches on its size and binds the
		// JList to it.
		model = new StatisticalOverrideLockModel(conflicts, this.sessionHolder);
		    	
		// initialize custom listeners
		tableFocusListener = new CustomTableFocusListener();
		// Both listeners are created before createMainPanel because building the conflicts panel
		// already attaches them to the tables and root models.
		tableModelListener = new CustomTableModelListener();
		this.showIntegrated = showIntegrated;
		
		// Assemble the GUI
		createMainPanel();

		// conflictsRootList is only created when conflicts exist, so the selection listener can
		// only be registered in that case.
		if (model.getSize() > 0) {
					
			// add listeners for conflicts list
			registerListeners();
		}
	
		// Add listeners for key buttons.
		registerButtonListeners();
    }
    
    
    // build the GUI
    private void createMainPanel() 
    {
		mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		topLabel = new JTextArea(2, 30);
		topLabel.setLineWrap(true);
		topLabel.setWrapStyleWord(true);
		topLabel.setEditable(false);
		// A control-coloured background plus the font of a throwaway JLabel make the text area
		// blend in like a label while still wrapping words.
		topLabel.setBackground(UIManager.getColor("control"));

		JLabel tempLabel = new JLabel();

		topLabel.setFont(tempLabel.getFont());
		topLabel.setBorder(new EmptyBorder(5, 5, 5, 5));
		

    	// With no conflicts, conflictsPanel is never built. Apply stays disabled with no listener,
    	// so only Close and Help act.
    	if (model.getSize() == 0) {

			// Build the original text label
			topLabel.setText(rb.getString("OverrideConflictsView.conflicts.before.reconciliation.txt"));
			mainPanel.add(topLabel, BorderLayout.PAGE_START);
			
			// Make the button panel for the bottom of the window
			mainPanel.add(createButtonPanel(), BorderLayout.CENTER);
			
    	}
    	else {
    		
			// Build the original text label
			topLabel.setText(rb.getString("OverrideConflictsView.cannot.reconcile.forecasts.txt"));
	
			
			JPanel topPanel = new JPanel(new BorderLayout());
			topPanel.add(topLabel, BorderLayout.PAGE_START);			
			topPanel.add(new JSeparator(), BorderLayout.CENTER);

			
			mainPanel.add(topPanel, BorderLayout.PAGE_START);
			// setup the scrollable JTable for the lower portion of the window
			// that presents the overrides and their conflicts.
			createConflictsPanel();
			mainPanel.add(conflictsPanel, BorderLayout.CENTER);		
			
			
	    	
	   		// Make the button panel for the bottom of the window
			JPanel bottomPanel = new JPanel(new BorderLayout());
			
			// The strut is added without a constraint, so BorderLayout puts it in CENTER, between
			// the separator and the buttons.
			bottomPanel.add(new JSeparator(), BorderLayout.NORTH);
	    	bottomPanel.add(Box.createVerticalStrut(5));

			bottomPanel.add(createButtonPanel(), BorderLayout.SOUTH);
			mainPanel.add(bottomPanel, BorderLayout.SOUTH);

    	}
    }

    /**
     * Builds the root list on the left and the parent and children tables on the right, then fills
     * them for the first root.
     */
    private void createConflictsPanel() {
		conflictsPanel = new JPanel(new BorderLayout(5, 5));
		conflictsPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 5));

		// Create the panel with the scrolling root list
		JPanel conflictsRootPanel = new JPanel(new BorderLayout());
		rootSelection = new JLabel(rb.getString("OverrideConflictsView.SelectDate.txt"));		
		conflictsRootPanel.add(rootSelection, BorderLayout.NORTH);

		// The list reads the model directly, so a replacement model must be installed with
		// setModel, as checkForConflicts does.
		conflictsRootList = new JList(model);
		JScrollPane listScrollPane = new JScrollPane(conflictsRootList);
		listScrollPane.setPreferredSize(getConflictsListSize());
		conflictsRootPanel.add(listScrollPane, BorderLayout.CENTER);
		conflictsPanel.add(conflictsRootPanel, BorderLayout.WEST);

		// Set up the top portion of the right hand side presenting 
		// conflict description along with a panel in the middle of the 
		// right hand side containing 2 JTables, one for for the 
		// override (higher) level and another for the lower level
		// with the conflicts.
		JPanel rightPanel = new JPanel(new BorderLayout());
		JPanel overridesPanel = new JPanel(new BorderLayout(5, 5));
		conflictsPanel.add(rightPanel, BorderLayout.CENTER);
		rightPanel.add(overridesPanel, BorderLayout.CENTER);
		overridesPanel.setBorder(BorderFactory.createLineBorder(Color.GRAY, 1));

		JPanel labelPanel = new JPanel(new BorderLayout());
		conflict = new JLabel(rb
				.getString("OverrideConflictsView.Conflict.txt"));
		conflictDescription = new JTextArea(2, 30);
		conflictDescription.setLineWrap(true);
		conflictDescription.setWrapStyleWord(true);
		conflictDescription.setEditable(false);
		conflictDescription.setBackground(UIManager.getColor("control"));
		conflictDescription.setFont((new JLabel()).getFont());
		rightPanel.add(conflict, BorderLayout.NORTH);
		labelPanel.add(conflictDescription, BorderLayout.CENTER);

		// Column 0 holds fixed-size labels and column 1 holds the tables with weight 1.0, so the
		// tables take any extra space; row 0 is the parent and row 1 the children.
		GridBagLayout grid = new GridBagLayout();
		Insets insets = new Insets(5, 5, 5, 5);
		JPanel tablePanel = new JPanel(grid);

		highLevelLabel = new JLabel(rb
				.getString("OverrideConflictsView.Parent.txt"));
		highLevelLabel.setHorizontalAlignment(SwingConstants.LEFT);
		GridBag.addTo(tablePanel, highLevelLabel, 0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTH, GridBagConstraints.NONE, insets);

		// The table starts without a model; setOverridesPanelData supplies the model and renderers
		// for the selected root.
		highLevelTable = new JTable();
		// The shared focus listener clears the other table's selection, so at most one row is
		// selected across the two tables.
		highLevelTable.addFocusListener(tableFocusListener);
		highLevelTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		highLevelTable.setBorder(BorderFactory.createLineBorder(Color.GRAY, 1));
		JScrollPane highLevelTableScrollPane = new JScrollPane(
				highLevelTable);
		highLevelTableScrollPane.setPreferredSize(getHighLevelTableSize());
		highLevelTableScrollPane.setBorder(BorderFactory.createEmptyBorder());
		GridBag.addTo(tablePanel, highLevelTableScrollPane, 1, 0, 1, 1, 1.0,
				1.0, insets);

		lowLevelLabel = new JLabel(rb
				.getString("OverrideConflictsView.Children.txt"));
		lowLevelLabel.setHorizontalAlignment(SwingConstants.LEFT);
		GridBag.addTo(tablePanel, lowLevelLabel, 0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTH, GridBagConstraints.NONE, insets);

		lowLevelTable = new JTable();
		lowLevelTable.addFocusListener(tableFocusListener);
		lowLevelTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		lowLevelTable.setBorder(BorderFactory.createLineBorder(Color.GRAY, 1));
		JScrollPane lowLevelTableScrollPane = new JScrollPane(lowLevelTable);
		lowLevelTableScrollPane.setPreferredSize(getLowLevelTableSize());
		lowLevelTableScrollPane.setBorder(BorderFactory.createEmptyBorder());
		GridBag.addTo(tablePanel, lowLevelTableScrollPane, 1, 1, 1, 1, 1.0,
				1.0, insets);

		overridesPanel.add(labelPanel, BorderLayout.NORTH);
		overridesPanel.add(tablePanel, BorderLayout.CENTER);

		// Runs before registerListeners, so selecting index 0 here does not trigger the list
		// listener during construction.
		setOverridesPanelData();
	}
    
    /**
     * Falls back to the first root when nothing is selected, so getSelectedIndex returning -1
     * yields 0.
     */
    private int getCurrentConflictRootsIndex()
    {
    	int currentIndex = conflictsRootList.getSelectedIndex();
		if (currentIndex == -1) {
			currentIndex = 0;
		}    	
		return currentIndex;
    }
    
    
    private JPanel createButtonPanel() 
    {
		ButtonLayout buttonLayout = new ButtonLayout();
		buttonLayout.setOrientation(0);
		buttonLayout.setAnchor(3);
		buttonLayout.setHgap(10);
		JPanel buttonPanel = new JPanel(buttonLayout);

		applyButton = new JButton(rb
				.getString("OverrideConflictsView.reconcile.txt"));
		// Enabled only when a table model reports a change through CustomTableModelListener, and
		// disabled again once changes are applied.
		applyButton.setEnabled(false);
		buttonPanel.add(applyButton);

		closeButton = new JButton(rb
				.getString("OverrideConflictsView.cancel.txt"));
		buttonPanel.add(closeButton);

		helpButton = new JButton(rb
				.getString("OverrideConflictsView.help.txt"));
		
		// When no help broker is available, the Help button is disabled. mainPanel already exists
		// here, so the help key can be bound to it.
		HelpBroker hb = ForecastStudioHelp.getHelpBroker();
		if (hb != null) {
			hb.enableHelpOnButton(helpButton, "fsapp_overrideconflictswin",
					null);
			hb.enableHelpKey(mainPanel, "fsapp_overrideconflictswin", null);
			helpButton.setEnabled(true);
		} else {
			helpButton.setEnabled(false);
		}

		buttonPanel.add(helpButton);

		return buttonPanel;
	}

    
    private void registerListeners() 
    {
    	// Every selection change reloads both tables and the description for the newly selected
    	// root.
    	conflictsRootList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent event) {
				
				setOverridesPanelData();
			}
		});
    }
    

	private void setOverridesPanelData() 
	{
		if (model != null) 
		{
			// An empty model hides the conflicts area, replaces the message and hides Apply,
			// leaving only Close and Help.
			if (model.getSize() == 0) 
			{
				conflictsPanel.setVisible(false);
				topLabel.setText(rb
						.getString("OverrideConflictsView.no.more.conflicts.txt"));
               
				applyButton.setVisible(false); 
			
			} 
			else 
			{
				int index = conflictsRootList.getSelectedIndex();
				// Defaults to the first root. Once the list listener is registered,
				// setSelectedIndex fires it and re-enters this method with index 0.
				if (index == -1) {
					conflictsRootList.setSelectedIndex(0);
					index = 0;
				}
				// The parent table shows the root's own table model, and the children table shows
				// the conflicts model that the root exposes.
				highLevelTable.setModel(model.getRootTableModel(index));
				lowLevelTable.setModel(model.getRootTableModel(index).getConflicts());

				conflictDescription.setText(getConflictDescription());
				
				// Renderers and editors are set after setModel because JTable rebuilds its columns
				// from a new model by default, which discards earlier renderers.
				setTableRenderers(highLevelTable);
				// Removing before adding keeps a single shared listener on a model instance when
				// the user returns to a root already visited.
				model.getRootTableModel(index).removeTableModelListener(tableModelListener);
				model.getRootTableModel(index).addTableModelListener(tableModelListener);
				setTableRenderers(lowLevelTable);			
				model.getRootTableModel(index).getConflicts().removeTableModelListener(tableModelListener);
				model.getRootTableModel(index).getConflicts().addTableModelListener(tableModelListener);
			}
		}

	}
	
	private void registerButtonListeners() 
	{

		// Close assumes the hosting window is a JDialog.
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(
						(Component) ae.getSource());
				dialog.dispose();
			}
		});
		
		// Apply only gets an action listener when conflicts existed at construction.
		if (model.getSize() > 0) {
			applyButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent ae) 
				{
					doApplyButtonAction( ae );
				}
			});
		}
	}

	/**
	 * Lets the caller learn, after the dialog closes, whether the last Apply resolved every
	 * conflict.
	 */
	public boolean getNoConflicts()
	{
		return noConflicts;
	}
	
	/**
	 * Hides the dialog, shows a busy indicator, runs the project and reloads the conflicts. It
	 * then either reports success and disposes the dialog, or shows the dialog again with the new
	 * conflicts.
	 */
	private void checkForConflicts()
	{

		JDialog dialog = null;
		try {

			ForecastingProjectHolder project = sessionHolder.getCurrentProject();

			// get the parent window for further progress 
			dialog = (JDialog) SwingUtilities.getWindowAncestor(mainPanel);
			// The dialog stays hidden while the project runs, so the user cannot edit the stale
			// tables.
			dialog.hide();
			
			// generate the overrides conflicts using the new overrides
			             
			rb.getString("ShowOverrideConflictsAction.ReconcilingHierarchy.txt");
			BusyStateIndicator.setBusy(true,
					rb.getString("ShowOverrideConflictsAction.busyStateIndicator.msg1.txt"),
					rb.getString("ShowOverrideConflictsAction.busyStateIndicator.title1.txt"));			
			
			
			// The project run and domain event come before reading the conflicts back, so the new
			// model reflects the overrides just applied.
			project.run(124);
			
			project.createDomainEvent(9)
					.fire();
			
		       
			OverrideConflicts conflicts = project.getStatisticalOverrideConflicts();

			// set up the root conflict model with incoming data
			model = new StatisticalOverrideLockModel(conflicts, sessionHolder);
			// The list still holds the old model until it is swapped here.
			conflictsRootList.setModel(model);
	        			

			// No conflicts remain. The method sets the flag, tells the user, disposes the dialog,
			// waits 200 ms, fires the domain event again, clears the busy state and returns
			// without reshowing.
			if (model.getSize() == 0) {
				noConflicts = true;
				GenericOptionPane.showMessageDialog(dialog, 
						rb.getString("OverrideConflictsView.no.more.conflicts.txt"));
		
		    	// close the original dialog.
				dialog.dispose();
		    	
		    	// short pause before firing the event again
				try {
					// An interruption during the pause is only printed, and the method carries on.
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				project.createDomainEvent(9)
						.fire();				

				BusyStateIndicator.setBusy(false);
				return;
			}
			
			// The busy state is cleared before the dialog reappears, and the tables are then
			// refilled from the new model.
			BusyStateIndicator.setBusy(false);
			dialog.show();
			setOverridesPanelData();
	 	
		} catch (ForecastingProjectException e) 
		{			
			// Each error path clears the busy state and lets ApplicationErrorHandler handle the
			// error or shows an error dialog. It reshows the dialog only if it was found and not
			// disposed; the dialog stays null when the failure happens before the window lookup.
			BusyStateIndicator.setBusy(false);
			if (!ApplicationErrorHandler.handleException(e)) 
			{
				GenericOptionPane.showErrorDialog(
						rb.getString("Results.errorDialog.message.txt"), rb
								.getString("Results.errorDialog.title.txt"), e);
	        }			
			if (dialog != null && !noConflicts) {
				dialog.show();
			}
		}
		catch (ForecastingException ex)
		{
			BusyStateIndicator.setBusy(false);
			if (!ApplicationErrorHandler.handleException( ex ))
			{
		    	GenericOptionPane.showErrorDialog(
		    			rb.getString("Results.errorDialog.message.txt"), 
		    			rb.getString("Results.errorDialog.title.txt"),
		    			ex);
			}
			if (dialog != null && !noConflicts) {
				dialog.show();
			}
		}	
	}

	
	
	/**
	 * Compares the event source and its parent with each table, so focus on a component whose
	 * parent is the table also counts as focus on that table.
	 */
	private class CustomTableFocusListener implements FocusListener 
	{
		@Override
		public void focusGained(FocusEvent event) 
		{
			if ((event.getSource() == highLevelTable)
					|| (((Component) event.getSource()).getParent() == highLevelTable)) 
			{
				lowLevelTable.clearSelection();
			} 
			else if ((event.getSource() == lowLevelTable)
					|| (((Component) event.getSource()).getParent() == lowLevelTable)) 
			{
				highLevelTable.clearSelection();
			}
		}

		@Override
		public void focusLost(FocusEvent e) 
		{
		}

	}
	
	/**
	 * Any change to either the parent model or the children model enables Apply.
	 */
	private class CustomTableModelListener implements TableModelListener 
	{

		@Override
		public void tableChanged(TableModelEvent e) {
			applyButton.setEnabled(true);
		}

	}
	
	/**
	 * Column 0 gets a header-coloured plain renderer, column 1 the override editor and value
	 * renderer, and column 2 the check renderer and editor. If reading the settings throws,
	 * negatives stay disallowed and the format stays null, with no message to the user.
	 */
	private void setTableRenderers(JTable table) 
	{
		boolean negativeAllowed = false; 
		SASFormat dataFormat = null;
		
		try {
			negativeAllowed = sessionHolder.getForecastingProjectHolder().AreNegativeForecastsAllowed();
			ForecastingViewCustomizer customizer = new ForecastingViewCustomizer();
			customizer.setUserPreferences(sessionHolder.getPreferencesHolder());
			dataFormat = customizer.getDataTableFormat();
		} catch (ForecastingException fe)
		{

		}

		table.getColumnModel().getColumn(2).setCellRenderer(new CustomCheckRenderer(SwingConstants.LEFT));		
		table.getColumnModel().getColumn(1).setCellEditor(new OverrideCellEditor(new OverrideField(negativeAllowed)));
		table.getColumnModel().getColumn(1).setCellRenderer(new OverrideConflictsTableCellRenderer(dataFormat));
		table.getColumnModel().getColumn(2).setCellEditor(new CustomCheckEditor(SwingConstants.LEFT));
		
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
		renderer.setBackground(table.getTableHeader().getBackground());
		table.getColumnModel().getColumn(0).setCellRenderer(renderer);
	}
	
	private Dimension getHighLevelTableSize()
	{
		Dimension size = ScreenSettings.getScreenSize();
		// Integer arithmetic runs left to right, so a 1080-pixel screen height gives 1080*1/15 =
		// 72, and a width of 1920 gives 1920*9/32 = 540.
		int height = size.height * 1/15;
		int width = size.width  * 9/32;
		
		return new Dimension(width, height);
	}
	
	private Dimension getLowLevelTableSize()
	{
		Dimension size = ScreenSettings.getScreenSize();
		// The children table is three times taller than the parent table: 1080*3/15 = 216 on a
		// 1080-pixel screen.
		int height = size.height * 3/15;
		int width = size.width  * 9/32;
		
		return new Dimension(width, height);
	}
	
	private Dimension getConflictsListSize()
	{
		Dimension size = ScreenSettings.getScreenSize();
		// On a 1920x1080 screen the root list is 240 wide by 270 high.
		int height = size.height * 1/4;
		int width= size.width  * 1/8;
		
		return new Dimension(width, height);
	}
	
	/**
	 * Picks one of four messages, depending on whether the expected value exceeds the override and
	 * whether all children are locked. It fills them with the aggregation word, the expected value
	 * and the override value; for example, expected 120 against override 100 uses a "higher"
	 * message.
	 */
	private String getConflictDescription()
	{
		StatisticalOverrideRootLockTableModel rootModel = model.getRootTableModel(getCurrentConflictRootsIndex());

		double expectedValue = rootModel.getExpectedValue();
		double overrideValue = rootModel.getRootValues().getOverrideValue();
		
		String formatString = null; 
		 
        if (expectedValue > overrideValue)
        {
        	if (rootModel.allChildrenLocked())
                formatString= rb.getString("OverrideConflictsView.lower.level.all.locked.higher.fmt");
        	else formatString = rb.getString("OverrideConflictsView.lower.level.higher.fmt");

        }
        else 
        {
        	if (rootModel.allChildrenLocked())
        		formatString= rb.getString("OverrideConflictsView.lower.level.all.locked.lower.fmt");
        	else formatString = rb.getString("OverrideConflictsView.lower.level.lower.fmt");
        }
        
		// The placeholders are the aggregation word {0}, the expected value {1} and the override
		// value {2}.
		return MessageFormat.format(formatString, getAggregationMethod(), new Double(expectedValue), new Double(overrideValue));
	}
	
	private String getAggregationMethod()
	{
		try {
			DependentVariable []dependentVariables = sessionHolder.getCurrentProject().getDataSpecificationHolder().getDependentVariables();
			// Only the first dependent variable's aggregation option is consulted.
			int aggregationOption = dependentVariables[0].getDataVariablePreparationOptions().getAggregationOption();

			// 102 is the average aggregation option
			if (aggregationOption == 102)
				return (rb.getString("OverrideConflictsView.aggregation.average.txt"));
			else return (rb.getString("OverrideConflictsView.aggregation.sum.txt"));
		
		} catch (ForecastingException fe) {
			if (!ApplicationErrorHandler.handleException( fe ))
			{
		    	GenericOptionPane.showErrorDialog(
		    			rb.getString("Results.errorDialog.message.txt"), 
		    			rb.getString("Results.errorDialog.title.txt"),
		    			fe);
			}		
		}
		
		// Reached only after an error has been reported, so the description gets a null
		// aggregation argument.
		return null;	
	}
	
	public Component getViewComponent() 
	{
		return mainPanel;
	}

	public boolean isEditable() 
	{
		// The view never reports itself as editable, and setEditable ignores its argument.
		return false;
	}

	public void setEditable(boolean isEditable) 
	{
	}

    /**
     * Changes are pushed to the model first, Apply is disabled so it cannot be pressed twice, and
     * then reconciliation runs again.
     */
    private void doApplyButtonAction(ActionEvent ae) {
    			
    	model.applyOverrideChanges();

    	applyButton.setEnabled(false);

    	checkForConflicts();
    }

    /**
     * doDefaultButtonAction()
     *      Runs the apply action when the default button is triggered.
     */
    public void doDefaultButtonAction(ActionEvent ae) 
    {
    	doApplyButtonAction( ae );
    }	
    

}
