/*
 * Builds and saves a settings page that combines hierarchy options with the accumulation options
 * of an AccumulationDialog. For a project whose data specification has a hierarchy, the
 * constructor creates a fixed checkbox, a ReconcileHierarchyPanel and a HierarchyLevelListPanel
 * wired to it; otherwise a message is shown beside the accumulation view. saveSettings closes the
 * parent window, then applies changes only when isPropertiesUpdated reports one. A new level order
 * needs confirmation and a project rebuild, hierarchy settings are saved before accumulation
 * settings, and then the project's next task is run and a domain event fired.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.dataspec;

import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariableException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.FSCheckBox;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.preview.actions.RebuildProjectAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.AccumulationDialog;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.VirtualButton;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

public class HierarchyVariablesSettings extends JPanel
{
    private ForecastingProjectHolder    projectHolder;

    private AccumulationDialog          accDialog;
    private ReconcileHierarchyPanel     reconcileHierarchyPanel;
    private HierarchyLevelListPanel     levelListPanel;
    private FSCheckBox                  forecastHierarchyCheck;

    /**
     * Decides which components exist and which layout branch is used; false when no holder or data
     * specification is available.
     */
    private boolean isHierarchicalProject;

    /**
     * Read from the user's permitted actions and used to cap the reconcile panel in
     * updateUserContext.
     */
    private boolean isReconciliationCapable;

    private ClassLoader classLoader = getClass().getClassLoader();
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.dataspec.resources");

    public HierarchyVariablesSettings( ForecastingSessionHolder sessionHolder, ForecastingProjectHolder projectHolder )
    {
        // With a null project holder nothing is created, and layout shows the non-hierarchical
        // view without the accumulation section.
        if( projectHolder != null ) {

            this.projectHolder = projectHolder;

            DataSpecificationHolder dataSpecHolder = null;

            // A ForecastingException from any step stops construction here and leaves later fields
            // unset; layout still runs with whatever was built.
            try {
                this.isReconciliationCapable = sessionHolder.getUserDescription().actions.get(UserAction.RECONCILE_FORECASTS);
                dataSpecHolder = projectHolder.getDataSpecificationHolder();

                if( dataSpecHolder != null ) {

                    isHierarchicalProject = dataSpecHolder.isHierarchyPresent();

                    if( isHierarchicalProject ) {
                        forecastHierarchyCheck = new FSCheckBox( rb.getString("HierarchyVariablesSettings.levels.txt") );
                        // Checked and disabled, so it only indicates that levels are forecast.
                        forecastHierarchyCheck.setEnabled( false );
                        forecastHierarchyCheck.setSelected( true );
                        reconcileHierarchyPanel = new ReconcileHierarchyPanel( this.projectHolder, dataSpecHolder, false, 1002 );
                        levelListPanel = new HierarchyLevelListPanel( this.projectHolder, dataSpecHolder );
                        // Wires the level list to the reconcile panel, which receives the level
                        // order now and after every move.
                        levelListPanel.setReconciliationOptions( reconcileHierarchyPanel );
                    }

                    // Created for every project with a data specification, hierarchical or not;
                    // saveSettings, isPropertiesUpdated and updateUserContext all rely on it.
                    accDialog = new AccumulationDialog( sessionHolder, dataSpecHolder, projectHolder, false );
                }

            } catch (ForecastingException fe) { }
        }

        layoutComponents();
    }

    public void saveSettings() throws ForecastingException
    {
        // Parent is null when the panel is not inside a window; each window step below checks for
        // that.
        Window parent = SwingUtilities.getWindowAncestor( this );
        if( parent != null ) {
            parent.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
        }
        
        // Changes are detected before the window is closed.
        boolean isPropertiesUpdated = isPropertiesUpdated();
        
        // We need to dispose of the dialog, and return from this task.
        if( parent != null ) {
            parent.setCursor( Cursor.getDefaultCursor() );
            // The parent must have at least one window listener. The first listener receives
            // windowClosing with a null event before the window is disposed, so the page closes
            // even when nothing changed.
            parent.getWindowListeners()[0].windowClosing( null );
            parent.dispose();
        }
        
        // With no change, only the accumulation checkbox state is saved, and only for hierarchical
        // projects.
        if( ! isPropertiesUpdated ) {
            if( isHierarchicalProject ) {
                accDialog.saveAggregationAccumulationCheckboxState();
            }
            return;
        }

        // There is something changed. Show that the system is doing something.
        String busyStateMsg = rb.getString("SetupHierarchyView.progressBar.message.txt");
        String title = rb.getString("SetupHierarchyView.progressBar.title.txt");
        // From here every exit, including early returns and exceptions, clears the busy state in
        // the finally block.
        BusyStateIndicator.setBusy( true, busyStateMsg, title );
        try {

        boolean isByVariableOrderUpdated = false;
        if( isHierarchicalProject ) {
            // A changed by variable order requires the user to confirm a rebuild of the project.
            isByVariableOrderUpdated = levelListPanel.isByVariableOrderUpdated();
            if( isByVariableOrderUpdated ) {
                
                // The busy state is dropped while the modal confirmation is open and restored only
                // after Yes.
                BusyStateIndicator.setBusy( false );

                String confirmMsg = rb.getString("RebuildProjectAction.userWarning.txt");
                int result = JOptionPane.showConfirmDialog( parent,
                                confirmMsg,
                                rb.getString("RebuildProjectAction.warning.title"),
                                JOptionPane.YES_NO_OPTION,
                                JOptionPane.WARNING_MESSAGE );

                // Any answer other than Yes, including closing the dialog, returns without saving
                // any setting, although the window is already gone.
                if( result != JOptionPane.YES_OPTION ) {
                    BusyStateIndicator.setBusy( false );
                    return;
                }

                // The previous code has stopped the system from being busy. Continue as before.
                BusyStateIndicator.setBusy( true, busyStateMsg, title );

                // The rebuild runs before updateProperties below writes the new level orders.
                AbstractAction rebuildProjectAction = new RebuildProjectAction( projectHolder );
                VirtualButton button = new VirtualButton( rebuildProjectAction );
                button.doClick();
            }
            
            // Update our hierarchy related properties
            reconcileHierarchyPanel.saveSettings();
            levelListPanel.updateProperties();
        }

        // When the accumulation update reports false, the window is hidden and the task run below
        // is skipped; the hierarchy settings have already been saved by then.
        if( ! accDialog.updateSetting() ) {
        	if( parent != null )
        			parent.setVisible( false );
            return;
        }
       
        if( isPropertiesUpdated ) {
            // Save the updated data specification holder.
            projectHolder.setDataSpecificationHolder( projectHolder.getDataSpecificationHolder() );
        }
        
        // The stage is read before run, so the event choice uses the stage as it was before this
        // task. Task 125 is not run; the window is only disposed.
        int task = projectHolder.getTaskToRunAtCurrentStage(false);
        int project_task = projectHolder.getStage();
        if (task != 125) {
			projectHolder.run(task);
		
	        if( parent != null ) {
	            parent.dispose();
	        }

            // Fires event 3 when the stage was 0, otherwise 9 when the task was 121, otherwise 4.
            if( project_task == 0 ) {
	            projectHolder.createDomainEvent(3).fire();            	
            } else if( task == 121 ) {
                projectHolder.createDomainEvent(9).fire();            	
            } else {
                projectHolder.createDomainEvent(4).fire();            		
            }
        }
        else {
        	if( parent != null )
        		parent.dispose();
        }
        } finally {
            BusyStateIndicator.setBusy( false );
        }
    }

    /**
     * Short-circuits: the accumulation checks run first, and the level order and reconciliation
     * checks run only for hierarchical projects. accDialog must exist.
     */
    public boolean isPropertiesUpdated() throws ForecastingProjectException, DataVariableException
    {
        return accDialog.areDataVariablesUpdated() ||
                accDialog.isDataVariablePreparationOptionsUpdated() ||
                accDialog.areAdjustmentVariablesUpdated() ||
                (isHierarchicalProject &&
                        ( levelListPanel.isByVariableOrderUpdated() ||
                          reconcileHierarchyPanel.isReconciliationSettingsUpdated() ) );
    }

    private Dimension getSuttleSize()
    {
        Dimension size = ScreenSettings.getScreenSize();
        int height = (size.height * 1/6)+50;
        int width = (size.width * 1/10 );
        return new Dimension( width, height );
    }

    private void layoutComponents()
    {
        setLayout( new BorderLayout() );

        //Hierarchy layout
        JPanel heirarchy_panel = new JPanel( new BorderLayout( 12, 12 ) );

        Box hier_box = Box.createHorizontalBox();
        JLabel hier_label = new JLabel( rb.getString("HierarchyVariablesSettings.configHierarchy.txt") );
        Font headerFont = hier_label.getFont();
        // Bold, and 0.1 point larger than the label's default font.
        hier_label.setFont( headerFont.deriveFont( Font.BOLD, headerFont.getSize2D() + 0.1f ) );
        hier_box.add( hier_label );
        hier_box.add ( Box.createHorizontalGlue());

        if( isHierarchicalProject ) {
            // Two equal columns: the checkbox above the level list on the left, and the reconcile
            // panel on the right.
            JPanel conf_heir_panel = new JPanel(new GridLayout(1, 2, 6, 6));

            // Forecast hierarchy levels
            JPanel forecast_hier_panel = new JPanel( new BorderLayout() );
            // Add the check box for showing if this is a hierarchical project.
            forecast_hier_panel.add( forecastHierarchyCheck, BorderLayout.PAGE_START );
            // Add all the variables to be seen.
            levelListPanel.setBorder( BorderFactory.createEmptyBorder( 12, 17, 0, 0 ) );
            forecast_hier_panel.add( levelListPanel, BorderLayout.CENTER );
            conf_heir_panel.add(forecast_hier_panel);

            // Reconcile hierarchy levels
            JPanel recon_hier_panel = new JPanel( new BorderLayout() );
            recon_hier_panel.add( reconcileHierarchyPanel, BorderLayout.NORTH );
            // The empty center label keeps the reconcile panel at the top of its column.
            recon_hier_panel.add( new JLabel( "" ), BorderLayout.CENTER );
            conf_heir_panel.add(recon_hier_panel);

            heirarchy_panel.add( hier_box, BorderLayout.NORTH );
            heirarchy_panel.add( conf_heir_panel, BorderLayout.CENTER );
        }
        else {
            JPanel non_hierarchical_panel = new JPanel();
            JLabel noHierLabel = new JLabel( rb.getString("HierarchyVariablesSettings.nonHierarchical.txt") );
            // hier_label was added to hier_box above; adding it here moves it, since a component
            // has only one parent, and hier_box is not shown in this branch.
            GridBag.addTo(non_hierarchical_panel, hier_label, 0, 0, 1, 1, 18.0, 0.0);
            GridBag.addTo(non_hierarchical_panel, noHierLabel, 0, 1, 1, 1, 18.0, 0.0, new Insets(12, 0, 0, 0));
            heirarchy_panel.add( non_hierarchical_panel, BorderLayout.NORTH );
        }


        JPanel heading_label = new JPanel();
        // An info icon with blank text sits beside the heading line, with a separator below
        // spanning both.
        Icon infoIcon = ( new ImageIcon( classLoader.getResource( "images/datapreparation/MessageInform_16.gif" ) ) );
        JLabel label = new JLabel(" ");  //$NON-NLS-1$
        label.setIcon(infoIcon);
        label.setIconTextGap(5);
        GridBag.addTo(heading_label, label, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0));
        GridBag.addTo(heading_label, new JLabel( rb.getString("HierarchyVariablesSettings.heading.txt") ), 1, 0, 2, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0));
        GridBag.addTo(heading_label, new JSeparator(), 0, 3, 3, 1, 1.0, 0.0, new Insets(
                6, 0, 6, 0));        
        add( heading_label, BorderLayout.PAGE_START );
        
        JPanel centerPanel = new JPanel(); 
        GridBag.addTo(centerPanel, heirarchy_panel, 0, 0, 1, 1);
        GridBag.addTo(centerPanel, new JSeparator(), 0, 1, 1, 1, 1.0, 0.0, new Insets(6, 0, 6, 0));
        // accDialog is null when there was no data specification or construction stopped early.
        if( accDialog != null ) {
            GridBag.addTo(centerPanel, accDialog.getViewComponent(), 0, 2, 1, 1);
        }
        // With no constraint, BorderLayout places the panel in the center.
        add(centerPanel);

    }

	/**
	 * The reconcile panel is enabled only when enable and isReconciliationCapable are both true,
	 * and disabled whenever enable is false; the level list follows enable. accDialog must exist.
	 */
	public void updateUserContext( boolean enable )
	{
        accDialog.updateUserContext( enable );
        if( isHierarchicalProject ) {
            if( enable ) {
                reconcileHierarchyPanel.updateUserContext( isReconciliationCapable );
            }
            else {
                reconcileHierarchyPanel.updateUserContext( enable );
            }
            levelListPanel.updateUserContext( enable );
        }
    }
}
