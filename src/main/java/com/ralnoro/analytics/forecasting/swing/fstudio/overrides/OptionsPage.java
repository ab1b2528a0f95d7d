/*
 * A batch-override wizard page where the user picks the forecastable units to change. Units come
 * either from a named filter chosen in a combo box, with its matches shown in a results panel, or,
 * when the project's data specification has a hierarchy, from a branch of a tree panel. The
 * constructor loads the shared resource bundle and works out the hierarchy flag. It then builds
 * the widgets, lays them out and registers listeners, and both of those steps branch on that flag.
 * The combo shows a description for the all-series entry and turns it back into its key before
 * filtering. next() collects the selection, rejects an empty or oversized one, keeps only active
 * units and hands them to the wizard.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.overrides;

import com.ralnoro.analytics.forecasting.client.api.ForecastPointException;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilterException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.server.NewFilterPropertiesApplication;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.server.PropertiesNameDescriptionMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table.BatchOverridesFilterResultsPanel;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.overrides.wizard.OverrideWizardDefaultAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.overrides.wizard.OverrideWizardPage;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.HtmlButton;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

/**
 * OptionsPage contains the selection for the Filter to be used for the Batch
 * Overrides
 */

public class OptionsPage extends OverrideWizardPage {

	/**
	 * Shared by all instances; the first constructor call loads it and later instances reuse it.
	 */
	private static ResourceBundle rb = null;

	private ClassLoader cl;

	private JLabel lblSelect;

	private JLabel lblSelectFilter;

	private JLabel lblStep;

	private HtmlButton newFilter;

	private JComboBox cmbFilter;

	private JCheckBox chkParent;

	private JRadioButton rbSelectFilter;

	private JRadioButton rbSelectBranch;

	private ButtonGroup btnGroup;

	private FilterComboModel cmbFilterModel;

	private JPanel topPanel;

    /**
     * ALL_KEY is the name the project reports for the all-series filter, and ALL_DESCRIPTION is
     * the text shown for it in the combo; the combo listener maps the description back to the key.
     */
    private String ALL_KEY;
    private String ALL_DESCRIPTION;
    
    /**
     * Set once in createUI; it decides the layout, which listeners exist and where next() reads
     * the selected units from.
     */
    private boolean isHierarchyPresent = false;

	/**
	 * Cache filled on the first call to getTimeIDPoints and returned unchanged afterwards; it
	 * stays null while unitHolder is null.
	 */
	private ArrayList<Double> tid_points = null;

	private ForecastingProjectHolder projectHolder;

	private ForecastableUnitHolder unitHolder;

	private BatchOverridesFilterResultsPanel filterResultPanel;

	/**
	 * Built only when a hierarchy is present; otherwise it stays null and is never reached,
	 * because the branch listeners are not registered then.
	 */
	private HierarchyTreePanel treePanel;

	/**
	 * Constructor
	 * 
	 * @param session
	 *            ForecastingSession instance
	 * @param project
	 *            ForecastingProject instance
	 * @param unit
	 *            ForecastableUnit instance
	 */
	public OptionsPage(ForecastingSessionHolder session,
			ForecastingProjectHolder project, ForecastableUnitHolder unit) {
		super();
		// Lazy one-time load of the bundle that supplies every label and message string on this
		// page.
		if (rb == null) {
			rb = ResourceBundle
					.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.overrides.resources");
		}
		this.projectHolder = project;
		this.unitHolder = unit;
		cl = this.getClass().getClassLoader();
        ALL_KEY = PropertiesNameDescriptionMap.ALL_SERIES;
        // The description is looked up once here so the combo model and the listener compare
        // against the same string.
        ALL_DESCRIPTION = (String) PropertiesNameDescriptionMap.getValue(ALL_KEY); 
		createUI();
	}

	private void createUI() {
		this.setLayout(new BorderLayout(6, 6));
		lblStep = new JLabel(rb.getString("OptionsPage.step.label.txt"));
		lblSelect = new JLabel(
				rb.getString("OptionsPage.lblSelect.label.txt"));
		Font font = lblSelect.getFont();
		lblStep.setFont(font.deriveFont(Font.BOLD));
		DataSpecificationHolder dataSpecHolder = null;
		// If the data specification cannot be read, the page falls back to the filter-only layout,
		// so dataSpecHolder may stay null without the tree panel ever using it.
		try {
			dataSpecHolder = projectHolder
					.getDataSpecificationHolder();
			isHierarchyPresent = dataSpecHolder.isHierarchyPresent();
		} catch (ForecastingException e) {
			isHierarchyPresent = false;
		}
		rbSelectBranch = new JRadioButton(
				rb.getString("OptionsPage.selectBranch.label.txt"));
		rbSelectFilter = new JRadioButton(
				rb.getString("OptionsPage.selectFilter.label.txt"));
		// Same text as the filter radio button; the layout without a hierarchy uses this plain
		// label in the radio's place.
		lblSelectFilter = new JLabel(
				rb.getString("OptionsPage.selectFilter.label.txt"));
		btnGroup = new ButtonGroup();
		btnGroup.add(rbSelectBranch);
		btnGroup.add(rbSelectFilter);
		cmbFilterModel = new FilterComboModel();
		// cmbFilter is still null here, but the model is empty, so updateFilterCombo takes only
		// the branch that adds names and never touches the combo or its listener.
		updateFilterCombo();
		cmbFilter = new JComboBox(cmbFilterModel);
		newFilter = new HtmlButton(rb.getString("OptionsPage.newFilter.label.txt"));

		chkParent = new JCheckBox(
				rb.getString("OptionsPage.includeParent.label.txt"));
		// Enabled only while branch mode is selected, through the branch and filter radio
		// listeners.
		chkParent.setEnabled(false);

		filterResultPanel = new BatchOverridesFilterResultsPanel();
		filterResultPanel.setForecastingProjectHolder(projectHolder);

		if(isHierarchyPresent){
		    treePanel = new HierarchyTreePanel(dataSpecHolder);
		}

		layoutComponents();
		register();

		if(isHierarchyPresent){
		    // setSelected does not fire the radio's action listener, so this only marks filter
		    // mode; layoutComponents has already put the results panel in the centre.
		    rbSelectFilter.setSelected(true);
		}
		
		// Runs after register(), so selecting the first entry fires the combo listener and fills
		// the results panel with that filter's matches.
		if (cmbFilterModel.getSize() > 0) {
			cmbFilter.setSelectedIndex(0);
		}
	}

	/**
	 * In hierarchy mode the rows are the step label, the prompt, then radio, combo and new-filter
	 * button, then the branch radio and the indented checkbox. Without a hierarchy a warning
	 * message row comes first and a plain label replaces the radios.
	 */
	private void layoutComponents() {
		topPanel = new JPanel();
		GridBag.addTo(topPanel, lblStep, 0, 0, 2, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(0, 0, 6, 0));
		if(isHierarchyPresent){
		    GridBag.addTo(topPanel, lblSelect, 0, 1, 2, 1, 0, 0,
		                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
		                new Insets(0, 0, 6, 0));
		    GridBag.addTo(topPanel, rbSelectFilter, 0, 2, 1, 1, 0, 0,
		                GridBagConstraints.WEST, GridBagConstraints.NONE,
		                new Insets(0, 0, 6, 3));
		    GridBag.addTo(topPanel, cmbFilter, 1, 2, 1, 1, 0, 0,
		                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
		                new Insets(0, 0, 6, 3));
		    GridBag.addTo(topPanel, newFilter, 2, 2, 1, 1, 0, 0,
		                GridBagConstraints.WEST, GridBagConstraints.NONE,
		                new Insets(0, 0, 6, 0));
		    // A blank label with horizontal weight 1 takes up the spare width, so the controls to
		    // its left stay packed at their preferred sizes.
		    GridBag.addTo(topPanel, new JLabel(""), 3, 2, 1, 1, 1, 0,
		                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
		    GridBag.addTo(topPanel, rbSelectBranch, 0, 3, 1, 1, 0, 0,
		                GridBagConstraints.WEST, GridBagConstraints.NONE,
		                new Insets(0, 0, 3, 0));
		    GridBag.addTo(topPanel, chkParent, 0, 4, 1, 1, 0, 0,
		                GridBagConstraints.WEST, GridBagConstraints.NONE,
		                new Insets(0, 10, 6, 0));
		}else{
		    JLabel lblMessage = new JLabel(rb.getString("OptionPage.noSelectFromBranch.message.label.txt"));
		    // The warning icon is loaded through this class's loader; it is shown only when no
		    // hierarchy is available.
		    Icon warningIcon = new ImageIcon(cl.getResource("images/MessageWarning_16.gif"));
		    lblMessage.setIcon(warningIcon);
		    GridBag.addTo(topPanel, lblMessage, 0, 1, 3, 1, 0, 0,
		    			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
		    			new Insets(0, 0, 6, 0));
		    GridBag.addTo(topPanel, lblSelect, 0, 2, 2, 1, 0, 0,
		    			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
		    			new Insets(0, 0, 6, 0));
		    GridBag.addTo(topPanel, lblSelectFilter, 0, 3, 1, 1, 0, 0,
		                GridBagConstraints.WEST, GridBagConstraints.NONE,
		                new Insets(0, 0, 6, 3));
		    GridBag.addTo(topPanel, cmbFilter, 1, 3, 1, 1, 0, 0,
		                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
		                new Insets(0, 0, 6, 3));
		    GridBag.addTo(topPanel, newFilter, 2, 3, 1, 1, 0, 0,
		                GridBagConstraints.WEST, GridBagConstraints.NONE,
		                new Insets(0, 0, 6, 0));
		    
		    
		    GridBag.addTo(topPanel, new JLabel(""), 3, 2, 1, 1, 1, 0,
		                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
		}
		

		add(topPanel, BorderLayout.NORTH);
		// Filter mode is the starting state; the radio listeners later swap the centre between
		// this panel and the tree view.
		add(filterResultPanel, BorderLayout.CENTER);

	}

	/**
	 * Kept in a field so updateFilterCombo can detach and reattach the same listener while it
	 * reloads the model.
	 */
	private ActionListener cmbFilterActionListener = null;

	private void register() {
		cmbFilterActionListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String filterName = (String) cmbFilter.getSelectedItem();
                // The combo holds the display description for the all-series entry, so it is
                // turned back into ALL_KEY; any other name is passed on as it stands.
                if ( filterName.compareTo( ALL_DESCRIPTION ) == 0 )
                {
                    filterResultPanel.setFilter( ALL_KEY, 102 );
                }
                else
                {
                    filterResultPanel.setFilter( filterName, 102 );
                }			
				// The results panel's content changes with the filter, so the layout is recomputed
				// and repainted.
				revalidate();
				repaint();
			}
		};
		cmbFilter.addActionListener(cmbFilterActionListener);
		if(isHierarchyPresent){
		    rbSelectFilter.addActionListener(new ActionListener() {
		        public void actionPerformed(ActionEvent e) {
		            if (rbSelectFilter.isSelected()) {
		                cmbFilter.setEnabled(true);
		                chkParent.setEnabled(false);
		                // A BorderLayout centre holds one component, so the page is cleared and
		                // rebuilt with the results panel in the centre and the tree hidden.
		                removeAll();
		                add(topPanel, BorderLayout.NORTH);
		                add(filterResultPanel, BorderLayout.CENTER);
		                filterResultPanel.setVisible(true);
		                if (treePanel != null) {
		                    treePanel.setVisible(false);
		                }
		                revalidate();
		                repaint();
		            }
		        }
		    });

		    rbSelectBranch.addActionListener(new ActionListener() {
		        public void actionPerformed(ActionEvent e) {
		            if (rbSelectBranch.isSelected()) {
		                cmbFilter.setEnabled(false);
		                chkParent.setEnabled(true);
		                // The same rebuild as filter mode, but with the tree's view component in
		                // the centre; the combo is disabled and the include-parent option enabled.
		                removeAll();
		                add(topPanel, BorderLayout.NORTH);
		                add(treePanel.getViewComponent(), BorderLayout.CENTER);
		                filterResultPanel.setVisible(false);
		                treePanel.setVisible(true);
		                revalidate();
		                repaint();
		            }
		        }
		    });

		    chkParent.addActionListener(new ActionListener() {
		        public void actionPerformed(ActionEvent e) {
		            // Passes the checkbox state straight to the tree panel, which uses it when it
		            // builds its selection.
		            treePanel.setIncludeParent(chkParent.isSelected());
		        }
		    });
		}
		newFilter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The dialog's owner is the window holding the new-filter button, cast to Dialog,
				// so this page must be shown inside a dialog. The dialog also receives the
				// historical time IDs of the current unit.
				NewFilterPropertiesApplication filterPropertiesView = 
				new NewFilterPropertiesApplication( 
				( Dialog )SwingUtilities.getWindowAncestor( newFilter )
				, projectHolder, getTimeIDPoints() );
				filterPropertiesView.setTitle( rb.getString( "OptionsPage.new.title.txt" ) );
				filterPropertiesView.show() ;
			}
		});
	}

	/**
	 * Walks every point of the baseline fitted model's forecast and keeps the time IDs of points
	 * outside the prediction range, skipping NaN values. For example, 10 points with the last 3 in
	 * prediction give at most 7 IDs. If an exception is thrown, the partial list stays cached.
	 */
	private ArrayList<Double> getTimeIDPoints() {
		if (tid_points == null && unitHolder != null) {
			tid_points = new ArrayList<Double>();
			try {
				ForecastHolder forecastHolder = unitHolder
						.getBaselineFittedModel().getForecastHolder();
				if (forecastHolder != null) {
					long points = forecastHolder.getNumPoints();
					for (int i = 0; i < points; i++) {
						if (!(unitHolder.isPointInPrediction(i))) {
							double timeId = forecastHolder.getTimeId(i);
							if (!Double.isNaN(timeId))
								tid_points.add(new Double(timeId));
						}
					}
				}
			} catch (ForecastPointException e) {
				e.printStackTrace();
			} catch (ForecastingException e) {
				e.printStackTrace();
			}

		}
		return tid_points;
	}

	/**
	 * Reloads the valid filter names from the project. When the model already has entries, the
	 * current selection is saved and the listener detached, so clearing and refilling does not
	 * send passing selections to the results panel. The saved selection is then restored and the
	 * listener attached again.
	 */
	void updateFilterCombo() {
		try {
			Object[] filterNames = projectHolder.getValidFilters();
			if (filterNames != null && cmbFilterModel != null) {
				if (cmbFilterModel.getSize() > 0) {
					String selected = (String) cmbFilterModel.getSelectedItem();
					cmbFilter.removeActionListener(cmbFilterActionListener);
					cmbFilterModel.removeAllElements();
					cmbFilterModel.addAllElements(filterNames);
					cmbFilterModel.setSelectedItem(selected);
					cmbFilter.addActionListener(cmbFilterActionListener);
				} else {
					cmbFilterModel.addAllElements(filterNames);
				}
			}
		} catch (ForecastingProjectException e) {
			e.printStackTrace();
		} catch (HierarchyFilterException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.overrides.wizard.OverrideWizardPage#init(com.ralnoro.analytics.forecasting.swing.fstudio.overrides.wizard.OverrideWizardDefaultAction)
	 */
	public void init(OverrideWizardDefaultAction wizard) {
		wizard.setHelpContent("fsapp_filterbranchoverwin", null);
		wizard.init(9);
	}

	/**
	 * 
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.overrides.wizard.OverrideWizardPage#next(com.ralnoro.analytics.forecasting.swing.fstudio.overrides.wizard.OverrideWizardDefaultAction)
	 */
	public void next(OverrideWizardDefaultAction wizard) {
		// Only units that pass the inactive check end up here and are handed to the wizard.
		List<ForecastableUnitHolder> activeUnits = new ArrayList<ForecastableUnitHolder>();
		List<ForecastableUnitHolder> units;
		// The selected radio button decides the source in hierarchy mode; without a hierarchy the
		// filter results are the only source.
		if(isHierarchyPresent){
		    if (rbSelectFilter.isSelected()) {
		        units = filterResultPanel.getSelectedUnits();
		    } else {
		        units = treePanel.getSelectedUnits();
		    }
		}else{
		    units = filterResultPanel.getSelectedUnits();
		}
		// With nothing selected the page shows a warning and the wizard stays on this step.
		if (units.size() == 0) {
			JOptionPane
					.showMessageDialog(
							this,
							rb.getString("OptionsPage.noSelection.message.txt"),
							rb.getString("OptionsPage.noSelection.title.txt"),
							JOptionPane.WARNING_MESSAGE);
			return;
		}

		// At most 25 units may go forward; selecting 26 shows a warning and keeps the wizard on
		// this page.
		if (units.size() > 25) {
			JOptionPane
					.showMessageDialog(
							this,
							rb.getString("OptionsPage.maxSelection.message.txt"),
							rb.getString("OptionsPage.maxSelection.title.txt"),
							JOptionPane.WARNING_MESSAGE);
			return;
		}
		// Only active units are passed on to the wizard
		SwingUtil.getWindowAncestor( this ).setCursor(  Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
		// Each unit is asked whether it is inactive while the wait cursor is showing. A unit whose
		// check throws is left out, just like an inactive one.
		for( ForecastableUnitHolder unit : units )
		{		 
			try 
			{
				if( !unit.isInactive() )
					activeUnits.add( unit );
			} catch (ForecastableUnitException e) 
			{
				e.printStackTrace();
			}
		}
		SwingUtil.getWindowAncestor( this ).setCursor(  Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
		
		// When every selected unit is inactive, nothing is left to override, so the page warns and
		// stops.
		if( activeUnits.size() == 0 )
		{
			GenericOptionPane
			.showMessageDialog(
					this,
					rb.getString("OptionPage.allSeriesInactive.message.txt"),
					rb.getString("OptionsPage.maxSelection.title.txt"),
					JOptionPane.WARNING_MESSAGE);
			
			return;
		}
		
		// A partial drop only warns and then goes on. For example, 5 selected with 2 inactive
		// passes the remaining 3 to the wizard.
		if( activeUnits.size() < units.size() )
		{	
			GenericOptionPane
			.showMessageDialog(
					this,
					rb.getString("OptionPage.someSeriesInactive.message.txt"),
					rb.getString("OptionsPage.maxSelection.title.txt"),
					JOptionPane.WARNING_MESSAGE);
		}
		( ( BatchOverridesView ) wizard ).setSelectedUnits( activeUnits );
		wizard.next(-1);
	}

	/**
	 * 
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.overrides.wizard.OverrideWizardPage#cancel(com.ralnoro.analytics.forecasting.swing.fstudio.overrides.wizard.OverrideWizardDefaultAction)
	 */
	public void cancel(OverrideWizardDefaultAction wizard) {
		wizard.cancel();
	}

	/**
	 * 
	 * @see OverrideWizardPage#getStepIdentitiy()
	 */
	public String getStepIdentitiy() {
		// A fixed identifier for this step, not taken from the resource bundle.
		return "Select Option";
	}

	/**
	 * Inner model that uses the page's ALL_KEY and ALL_DESCRIPTION, so it cannot be used apart
	 * from an OptionsPage instance.
	 */
	class FilterComboModel extends DefaultComboBoxModel {

		public void addAllElements(Object[] names) {
			if (names != null && names.length > 0) {
				for (int i = 0; i < names.length; i++) {
					// Names already present and the trimmed name "SystemException" are skipped;
					// every name is cast to String. ALL_KEY is stored as its description, so {"A",
					// ALL_KEY, "A"} becomes "A" followed by ALL_DESCRIPTION.
					if (contains(names[i])
							|| ((String) names[i]).trim().compareTo(
									"SystemException") == 0) {
						continue;
					} else {
		                if (((String) names[i]).compareTo(ALL_KEY) == 0 )
		                {
		                    addElement( ALL_DESCRIPTION);
		                }
		                else{                        
						addElement(names[i]);
		                }
					}
				}
			}
		}

		/**
		 * Removes each given name that is present. Names are matched as given, so passing ALL_KEY
		 * does not remove the stored description.
		 */
		public void removeElements(Object[] names) {
			if (names != null && names.length > 0) {
				for (int i = 0; i < names.length; i++) {
					if (contains(names[i])) {
						removeElement(names[i]);
					} else {
						continue;
					}
				}
			}
		}

		/**
		 * A linear equals() scan over the current entries that skips null elements; it returns
		 * false for an empty model.
		 */
		public boolean contains(Object name) {
			int size = getSize();
			Object obj;
			for (int i = 0; i < size; i++) {
				obj = getElementAt(i);
				if (obj != null && obj.equals(name)) {
					return true;
				}
			}
			return false;
		}
	}
}
