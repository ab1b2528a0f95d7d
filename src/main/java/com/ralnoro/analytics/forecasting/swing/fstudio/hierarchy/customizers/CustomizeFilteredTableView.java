/*
 * Builds the Swing panel of a dialog where the user picks which extra columns a filtered table
 * shows, and in what order. The holder-taking constructor first runs the no-argument constructor
 * to create and lay out every component. It then reads the project's hierarchy state and selection
 * criterion and calls updateCustomizeFilteredTableView. That method loads the saved display-only
 * variables into the right-hand list and fills one sorted available model per accepted category,
 * leaving out entries already chosen. The category combo swaps which available model the left list
 * shows, and the arrow and delete buttons move FilterVariableAdapter items between those models
 * and the selected model. OK writes the selected order back to the filter processor and then fires
 * a filter event.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.customizers;

import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.filter.FilterProcessor;
import com.ralnoro.analytics.forecasting.client.api.filter.FilterVariable;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilterException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.CustomSortedListModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.server.PropertiesNameDescriptionMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.help.HelpBroker;
import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Implements View by handing out the panel built in the no-argument constructor; the view reports
 * itself as not editable and ignores setEditable.
 */
public class CustomizeFilteredTableView implements View
{
    // Left Panel ( aviable combo and list )
    private JComboBox category_combo;
    /**
     * Holds category description strings, and each one is also a key of category_model_map, so the
     * combo's selected item is what picks the left list's model.
     */
    private DefaultComboBoxModel categoryComboBoxModel;
    /**
     * Never refilled directly; its model is replaced by whichever category model the combo
     * selects, so moving an item always acts on the model currently shown.
     */
    private JList available_list;
    // All the Sort of fit list models are SorterList models
    // See updateCustomizeFilteredTableView method.
    private CustomSortedListModel available_model_sof_list_model;
    /**
     * Entries of type 1007, filled only when a hierarchy is present; removeSelected returns type
     * 1007 items here.
     */
    private CustomSortedListModel available_recon_sof_list_model;
    /**
     * Entries of type 1014; removeSelected returns type 1014 items here.
     */
    private CustomSortedListModel available_select_sof_list_model;
    /**
     * Entries of type 1013, built from the descriptive statistics values; removeSelected returns
     * type 1013 items here.
     */
    private CustomSortedListModel available_series_info_list_model;
    /**
     * Entries of type 1012, built from the model property descriptions; removeSelected returns
     * type 1012 items here.
     */
    private CustomSortedListModel available_model_info_list_model;
    // Right seleted list.
    private JList selected_list;
    /**
     * Order in this model is the column order: setDisplayOnlyVariables numbers its items from 1 in
     * list order.
     */
    private SelectedListModel selected_list_model;
    // Listeners and buttons for moving items between the lists.
    private AvailableListSelectionListener availableListSelectionListener;
    /**
     * Registered in the constructor on the reconciled, select, series info and model info models,
     * so a change to their contents re-evaluates whether the accept button may be enabled.
     */
    private AvailableListDataListener availableListDataListener;
    /**
     * Created at field initialisation, which runs before the constructor body, so it already
     * exists when accept_button is wired to it.
     */
    private AcceptActionListener acceptListener = new AcceptActionListener();
    private JButton remove_button;
    private JButton upButton;
    private JButton downButton;
    /**
     * Fixed at 23 by 23 pixels by AcceptButton, matching the size of the up, down and delete
     * buttons.
     */
    private AcceptButton accept_button;
    /**
     * Holds the last tooltip built by updateTooltipText from the selected category description.
     */
    private String accept_button_tooltip_text;
    /**
     * The three static labels are MessageFormat patterns, each given the item's long name as the
     * single argument by the selected list's renderer. Every constructor call reloads them from
     * the bundle, so all instances share the same values.
     */
    private static String MODEL_LABEL;
    private static String SELECT_LABEL;
    private static String RECONCILED_LABEL;
    /**
     * Override and note columns are never list items; these boxes stand for them, and
     * setDisplayOnlyVariables appends them after the listed columns.
     */
    private JCheckBox include_column_notes;
    private JCheckBox include_column_overrides;
    // Bottom Button.
    private JButton okButton;
    private JButton cancelButton;
    private JButton helpButton;
    // Maps each category description to its available list model.
    private HashMap category_model_map = new HashMap();
    
    /**
     * Decides whether the type 1007 category is offered at all, and which model the left list
     * shows before any category is picked.
     */
    private boolean isHierarchyPresent;
    private boolean isHierarchyReconciled;
    private ForecastingProjectHolder forecastingProjectHolder;
    /**
     * A snapshot of variable to position taken when the view is loaded. isDisplayOnlyVariable
     * tests against it, so it must be set before the available lists are filled.
     */
    private Map displayOnlyVariableMap = null;
    /**
     * A name equal to this, ignoring case and surrounding spaces, is treated as already chosen and
     * never shown as available, whatever its type.
     */
    private String project_level_sof;
    
    private JPanel customizeFilteredTableViewComponent;
    
    /**
     * Used to resolve the button icon image paths as class path resources.
     */
    private ClassLoader cl = getClass().getClassLoader();
    /**
     * A single bundle shared by all instances, holding every label, tooltip and format pattern in
     * the view.
     */
    private static ResourceBundle rb =
        ResourceBundle
            .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.customizers.resources");

    /**
     * Constructs a CustomizeFilteredTableView object.
     */
    public CustomizeFilteredTableView(ForecastingProjectHolder forecastingProjectHolder) 
    {
        // Builds and lays out all components first; the holder is assigned afterwards, so nothing
        // in the no-argument constructor can see it.
        this();
        this.forecastingProjectHolder = forecastingProjectHolder;
        if (this.forecastingProjectHolder != null)
        {
            // All three reads share one try, so an exception leaves the later values at their
            // defaults (false, false and null). The error is printed and construction goes on.
            try
            {
                this.isHierarchyPresent = forecastingProjectHolder.getDataSpecificationHolder().isHierarchyPresent ();
                this.isHierarchyReconciled = forecastingProjectHolder.getReconciliationState();
                this.project_level_sof = forecastingProjectHolder.getSelectionCriteria();
            } catch (DataSpecificationException e)
            {
                e.printStackTrace();
            } catch (ForecastingException e)
            {
                e.printStackTrace();
            }
        }
        // Called even when the holder is null; the method then does nothing, leaving the combo and
        // all lists empty.
        updateCustomizeFilteredTableView();
    }
    
    /**
     * Constructor.
     */
    public CustomizeFilteredTableView()
    {
        // Static fields are written per instance; every instance reads the same bundle keys, so
        // they hold the same text.
        SELECT_LABEL = rb.getString("CustomizableView.SELECT_LABEL.fmt.txt");
        MODEL_LABEL = rb.getString("CustomizableView.MODEL_LABEL.fmt.txt");
        RECONCILED_LABEL = rb.getString("CustomizableView.RECONCILED_LABEL.fmt.txt");
        if (availableListSelectionListener == null)
        {
            availableListSelectionListener = new AvailableListSelectionListener();
        }
        if (availableListDataListener == null)
        {
            availableListDataListener = new AvailableListDataListener();
        }
        include_column_overrides =
                new JCheckBox( rb.getString("CustomizeTableView.include_overrides_column.txt"));
        include_column_notes =
                new JCheckBox( rb.getString("CustomizeTableView.include_note_column.txt"));
        // Left Panel ( aviable combo and list )
        categoryComboBoxModel = new DefaultComboBoxModel();
        category_combo = new JComboBox(categoryComboBoxModel);
        // Item events arrive for both deselection and selection. Each one looks up the model of
        // the now-selected description, and selecting row 0 of a non-empty model lets the
        // selection listener enable the accept button.
        category_combo.addItemListener(new ItemListener() 
        {
            public void itemStateChanged(ItemEvent e)
            {
                CustomSortedListModel listModel;
                // Returns null for a description that has not been put in the map yet; the left
                // list then keeps its current model.
                listModel = (CustomSortedListModel)category_model_map.get(category_combo.getSelectedItem());
                if ( listModel!=null)
                {
                    available_list.setModel(listModel);
                    if ( listModel.getSize()>0)
                        available_list.setSelectedIndex(0);
                }
            }
        });
        // The list selection listener drives the accept button, which is enabled only while the
        // shown model has rows and at least one of them is selected.
        available_list = new JList();
        available_list.addListSelectionListener(availableListSelectionListener);
        // Five separate sorted models, one per category, so items returned by removeSelected go
        // back into their own category even while another category is shown.
        available_recon_sof_list_model = new CustomSortedListModel( new FilterVariableAdapter());
        available_select_sof_list_model =  new CustomSortedListModel( new FilterVariableAdapter());
        available_model_sof_list_model =  new CustomSortedListModel( new FilterVariableAdapter());
        available_series_info_list_model =  new CustomSortedListModel( new FilterVariableAdapter());
        available_model_info_list_model =  new CustomSortedListModel( new FilterVariableAdapter());        
        available_recon_sof_list_model.addListDataListener(availableListDataListener);
        available_select_sof_list_model.addListDataListener(availableListDataListener);
        available_series_info_list_model.addListDataListener(availableListDataListener);
        available_model_info_list_model.addListDataListener(availableListDataListener);
        // Right panel ( selected list)
        selected_list = new JList();
        // Draws each selected item from its long name, prefixed by one of the three label patterns
        // according to its type; for example, a type 1006 item with long name X is shown as
        // MODEL_LABEL formatted with X.
        selected_list.setCellRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index,
                    boolean isSelected, boolean cellHasFocus) {
                JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index,
                        isSelected, cellHasFocus);
                // Assumes every value in the selected list is a FilterVariableAdapter; a null
                // value keeps the default rendering.
                FilterVariableAdapter fva = (FilterVariableAdapter) value;
                if (fva != null) {
                    String label_name = null;
                    // Reconciled, model and select statistics of fit get a prefixed label.
                    if (fva.getType() == 1007) {
                        label_name =
                                MessageFormat.format(RECONCILED_LABEL, new String[] { fva
                                        .getLongName() });
                    }
                    else if (fva.getType() == 1006) {
                        label_name =
                                MessageFormat.format(MODEL_LABEL, new String[] { fva.getLongName() });
                    }
                    else if (fva.getType() == 1014) {
                        label_name =
                                MessageFormat.format(SELECT_LABEL, new String[] { fva.getLongName() });
                    }
                    else {
                        label_name = fva.getLongName();
                    }   
                    label.setText(label_name);
                }
                return label;
            }
        });
        // Any selection change in the right list re-evaluates the up, down and delete buttons
        // through updateButtons.
        selected_list.addListSelectionListener(new ListSelectionListener() 
        {
            public void valueChanged(ListSelectionEvent e)
            {
                updateButtons();
            }
        });
        // The icon buttons override getPreferredSize to a fixed 23 by 23 pixels so the column of
        // buttons stays compact whatever the icon size.
        upButton = new JButton(new ImageIcon(cl.getResource(
                "images/datapreparation/ArrowSmallUp.gif"))) {
            public Dimension getPreferredSize() {
                return new Dimension(23, 23);
            }
        };
        upButton.setToolTipText(rb.getString("CustomizeTableView.moveselectionup.btn.tooltip.txt"));
        upButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            moveSelectionUp();
          }
        });
        // Starts disabled; only updateButtons enables the up and down buttons once a single item
        // with a neighbour in that direction is selected.
        upButton.setEnabled(false);
        downButton =new JButton(new ImageIcon(cl.getResource(
                "images/datapreparation/ArrowSmallDown.gif"))) {
        public Dimension getPreferredSize() {
          return new Dimension(23, 23);
        }
      };
     
      downButton.setToolTipText(rb.getString("CustomizeTableView.moveselectiondown.btn.tooltip.txt"));
      downButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          moveSelectionDown();
        }
      });
      downButton.setEnabled(false);
        // Items are added only after this constructor finishes, so remove_button, assigned further
        // below, already exists whenever these callbacks run.
        selected_list_model =  new SelectedListModel();
        selected_list_model.addListDataListener(new ListDataListener()
                {
            // addElement always appends, so the new item is the last row; selecting it also fires
            // the selection listener.
            public void intervalAdded ( ListDataEvent e )
            {
                //update the  selection
                selected_list.setSelectedIndex( selected_list_model.getSize()-1);
                remove_button.setEnabled ( true );
            }
            // Only the empty case is handled here; for a non-empty list, removeSelected sets the
            // next selection itself.
            public void intervalRemoved ( ListDataEvent e )
            {
                if ( selected_list_model.getSize()==0)
                {
                    remove_button.setEnabled ( false );
                }
            }
            // SelectedListModel.set fires this once per swapped row during up and down moves, so
            // the delete button follows the selection that remains.
            public void contentsChanged ( ListDataEvent e ) 
            {
                updateButtons();

                    if ( selected_list_model.getSize()==0||selected_list.getSelectedIndices().length == 0)
                    {
                        remove_button.setEnabled ( false );
                    }
                    else
                    {
                        remove_button.setEnabled ( true );
                    }
            }
                });
        selected_list.setModel( selected_list_model );
        remove_button = new JButton(new ImageIcon(cl.getResource("images/datapreparation/Delete.gif"))) 
        {
            public Dimension getPreferredSize()
            {
                return new Dimension(23,23);
            }
        };
        remove_button.setToolTipText ( rb.getString("CustomizeTableView.removeselectionfromtab.btn.tooltip.txt"));
        // Acts only when something is selected. If items remain afterwards, focus goes back to the
        // delete button, so repeated presses keep removing the newly selected row.
        remove_button.addActionListener(new ActionListener()
                {
            public void actionPerformed(ActionEvent e) 
            {
                
                if( selected_list.getSelectedIndices().length >0)
                {
                    removeSelected();
                    if ( selected_list_model.getSize()>0)
                    {
                           remove_button.grabFocus();                      
                    }
                    
                }
            }
                } );
        remove_button.setEnabled ( false );
        // Middle add button
        accept_button = new AcceptButton(new ImageIcon(cl.getResource("images/datapreparation/ArrowSmallRight.gif")));
        // Stays disabled until an available item is selected; see AvailableListSelectionListener.
        accept_button.setEnabled( false );
        accept_button.setToolTipText( rb.getString("CustomizeTableView.addcolumn.btn.tooltip.txt") );
        accept_button.addActionListener( acceptListener );
        
        // Bottom panel.
        okButton = new JButton( rb.getString("CustomizableView.ok.txt" ) );
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae) 
            {
                doOkAction(ae);
            }
       });
        cancelButton = new JButton( rb.getString("CustomizableView.cancel.txt" ) );
        // Hides the window without writing anything, so the filter processor keeps its previous
        // display-only variables.
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) 
            {
                Window parent = SwingUtilities.getWindowAncestor(cancelButton);
                if (parent != null) parent.setVisible(false);
            }
       });
        helpButton = new JButton();
        Util.configureMnemonicForButton(helpButton, rb.getString("CustomizableView.help.txt" ));
        // Main panel.
        customizeFilteredTableViewComponent = new JPanel(new BorderLayout(12, 12));
        
        // Without a help broker, the help button is disabled. With one, both the button and the
        // help key on the panel open the same topic id.
        HelpBroker hb = ForecastStudioHelp.getHelpBroker();
        if ( hb != null )
        {
            helpButton.setEnabled( true );
            hb.enableHelpOnButton( helpButton, "fsapp_customizetabletab", null);
            hb.enableHelpKey(customizeFilteredTableViewComponent,"fsapp_customizetabletab", null);
        }
        else
        {
            helpButton.setEnabled( false );
        }
        // Runs last, because layoutComponents places components that the steps above create.
        layoutComponents();
    }
    
    /**
     * Perform check whether set display only variable is successful
     * before deciding to close the dialog. If unseccessful, it 
     * logs the exception and doesn't close the dialog
     * 
     * @param ae the action event being fired
     */
    private void doOkAction(ActionEvent ae)
    {
        // Stays false unless setDisplayOnlyVariables returns normally, so on either checked
        // exception the trace is printed and the dialog stays open for another try.
        boolean isDisplayOnlyVariablSet = false;
        try 
        {
            setDisplayOnlyVariables();
            isDisplayOnlyVariablSet = true;
        } catch (ForecastingProjectException e1) 
        {
            e1.printStackTrace();
        } catch (HierarchyFilterException e1) 
        {
            e1.printStackTrace();
        }
        if ( isDisplayOnlyVariablSet == true )
        {
            Window parent = SwingUtilities.getWindowAncestor(okButton);
            if (parent != null) parent.setVisible(false);
            // The busy indicator is set on while the filter event, created with code 3 and no
            // second argument, is fired, and set off afterwards.
            BusyStateIndicator.setBusy(true);
            if (forecastingProjectHolder != null)
            { 
               forecastingProjectHolder.createFilterEvent(3, null).fire();
            }
            BusyStateIndicator.setBusy(false);
        }
    }
    
    /**
     * Updates the customized filter table view based on the information 
     * in the forecasting project holder object.
     */
    private void updateCustomizeFilteredTableView()
    {
        // Everything below needs the holder; with no holder, the view stays empty.
        if ( forecastingProjectHolder!=null)
        {
            try {
                // Stored in the field and not just used locally, because the isDisplayOnlyVariable
                // calls in the category loop below read it.
                this.displayOnlyVariableMap = 
                   forecastingProjectHolder.getFilterProcessor().getDisplayOnlyVariables();  
                if (displayOnlyVariableMap != null)
                {
                    // The TreeSet is built with an OrderedFilterVariableAdapter as its comparator,
                    // so saved columns come out sorted by that comparator and the selected list is
                    // rebuilt in that sequence.
                    SortedSet selected_columns_list = new TreeSet(new OrderedFilterVariableAdapter());
                    Iterator itr = displayOnlyVariableMap.keySet().iterator();
                    while (itr.hasNext())
                    {
                        FilterVariable key = (FilterVariable)itr.next();
                        Integer order = (Integer) displayOnlyVariableMap.get(key);
                        // Entries with a null key or null position are skipped entirely.
                        if (key != null && order != null)
                        {
                            // Override and note columns are shown as check boxes.
                            if (key.getType() == 1003)
                            {
                                include_column_overrides.setSelected(true);
                            }
                            else if (key.getType() == 1004)
                            {
                                include_column_notes.setSelected(true);
                            }
                            else
                            {
                                // For example, a map of {A→2, B→1, an entry of type 1003→3} ticks
                                // the overrides box and gives the list B then A.
                                selected_columns_list.add(new OrderedFilterVariableAdapter(key, order.intValue() ));
                            }
                        }
                    }
                    // Each addElement fires intervalAdded, so after this loop the last column is
                    // selected and the delete button is enabled.
                    Iterator itr2 = selected_columns_list.iterator();
                    while (itr2.hasNext())
                    {
                        OrderedFilterVariableAdapter fv = (OrderedFilterVariableAdapter)itr2.next();
                        if (fv != null)
                        {
                            selected_list_model.addElement(new FilterVariableAdapter(fv.getFilterVariable()));
                        }
                    }
                }
            }
            catch ( ForecastingProjectException e )
            {
                e.printStackTrace();
            }
            // If the acceptable types cannot be read, type_set stays null and no category passes
            // the check below, leaving the combo empty.
            Set type_set = null;
            try 
            {
                type_set = forecastingProjectHolder.getAcceptableFilterTypes(); 
            } catch (HierarchyFilterException e) 
            {
                e.printStackTrace();
            }
            // Categories are offered in the order of this list, not in the order of type_set.
            List all_types = PropertiesNameDescriptionMap.getAllCategories();
            for (int i=0;i<all_types.size();++i)
            {
                Integer cat_type = (Integer)all_types.get(i);
                // A category is shown only if the holder accepts its type and a description exists
                // for it; types without a branch below are skipped even when accepted.
                if (cat_type != null
                    && (type_set != null) 
                    && type_set.contains(cat_type))
                {
                    int category_type = cat_type.intValue();
                    String cat_type_desc = 
                       (String)com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.server.PropertiesNameDescriptionMap.getCategoryValue(cat_type);
                    if ( cat_type_desc != null ) 
                    {
                        // Without a hierarchy, type 1007 matches none of the other branches, so
                        // that category is left out entirely.
                        if (category_type == 1007 && isHierarchyPresent)
                        {
                            categoryComboBoxModel.addElement(cat_type_desc);
                            // Maps short name to long name. The short name builds the
                            // FilterVariable and is the one checked against chosen columns, while
                            // the long name is what the list shows; an entry with an empty long
                            // name is skipped.
                            Map sof_options_map =
                            com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.server.PropertiesNameDescriptionMap.getStatisticOfFitShortLongNameMap(category_type, forecastingProjectHolder);
                            Iterator iter = sof_options_map.entrySet().iterator();
                            while (iter.hasNext())
                            {
                                Map.Entry shortLong = (Map.Entry)iter.next();
                                String longName =(String)shortLong.getValue();
                                if ( longName != null && longName.length()>0)
                                {
                                    String shortName =(String)shortLong.getKey();
                                    if ( isDisplayOnlyVariable (shortName, 1007) == false)
                                    {
                                        // Don't Add the DisplayOnly Variables.
                                        available_recon_sof_list_model.addElement(new FilterVariableAdapter(new FilterVariable(1007, shortName),longName ));
                                    }
                                }
                            }
                            // Registered only after filling, so the model the combo switches to is
                            // already complete.
                            category_model_map.put(cat_type_desc, available_recon_sof_list_model);
                        }
                        else if (category_type == 1014)
                        {
                            // Same steps as the type 1007 branch, drawing its options for type
                            // 1014 and filling the select model.
                            categoryComboBoxModel.addElement(cat_type_desc);
                            Map sof_options_map =
                            com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.server.PropertiesNameDescriptionMap.getStatisticOfFitShortLongNameMap(category_type, forecastingProjectHolder);
                            Iterator iter = sof_options_map.entrySet().iterator();
                            while (iter.hasNext())
                            {
                                Map.Entry shortLong = (Map.Entry)iter.next();
                                String longName =(String)shortLong.getValue();
                                if ( longName != null && longName.length()>0)
                                {
                                    String shortName =(String)shortLong.getKey();
                                    if ( isDisplayOnlyVariable (shortName, 1014) == false)
                                    {
                                        available_select_sof_list_model.addElement(new FilterVariableAdapter(new FilterVariable(1014,shortName), longName));
                                    }
                                }
                            }
                            category_model_map.put(cat_type_desc, available_select_sof_list_model);
                        }
                        else if (category_type == 1006)
                        {
                            categoryComboBoxModel.addElement(cat_type_desc);
                            Map sof_options_map =
                            com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.server.PropertiesNameDescriptionMap.getStatisticOfFitShortLongNameMap(category_type,forecastingProjectHolder);
                            Iterator iter = sof_options_map.entrySet().iterator();
                            while (iter.hasNext())
                            {
                                Map.Entry shortLong = (Map.Entry)iter.next();
                                String longName = (String) shortLong.getValue();
                                if ( longName != null && longName.length()>0)
                                {
                                    String shortName =(String)shortLong.getKey();
                                    if ( isDisplayOnlyVariable(shortName, 1006) == false )
                                    {
                                        available_model_sof_list_model.addElement(new FilterVariableAdapter(new FilterVariable ( 1006, shortName),longName));
                                    }
                                }
                            }
                            category_model_map.put(cat_type_desc, available_model_sof_list_model);
                        }
                        else if (category_type == 1012)
                        {
                            // Works the other way round from the branches above: it walks display
                            // descriptions and looks up each short name, and that description
                            // becomes the item's long name.
                            categoryComboBoxModel.addElement(cat_type_desc);
                            Object[] model_properties = 
                                com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.server.PropertiesNameDescriptionMap.getModelPropertyDescriptions ();
                            for (int j=0;j<model_properties.length;++j)
                            {
                                String model_property = (String)model_properties[j];
                                if ( model_property != null  && model_property.length()>0 )
                                {
                                    String shortName =
                                        (String) com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.server.PropertiesNameDescriptionMap
                                            .getModelPropertyDescriptionName (model_property);
                                    if (isDisplayOnlyVariable(shortName, 1012) == false)
                                    {
                                        available_model_info_list_model.addElement(new FilterVariableAdapter(new FilterVariable(
                                                1012, shortName),model_property ));
                                    }
                                }
                            }
                            category_model_map.put(cat_type_desc, available_model_info_list_model);
                        }
                        else if (category_type == 1013)
                        {
                            // Like the model property branch, but over descriptive statistics
                            // values, with getDescriptiveStatisticKey supplying each short name.
                            categoryComboBoxModel.addElement(cat_type_desc);
                            Object[] dsof_properties = 
                                com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.server.PropertiesNameDescriptionMap.getDescriptiveStatisticsValues();
                            for (int j=0;j<dsof_properties.length;++j)
                            {
                                String dsof_property = (String)dsof_properties[j];
                                if ( dsof_property!=null && dsof_property.length()>0 )
                                {
                                    String shortName =
                                        (String) com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.server.PropertiesNameDescriptionMap
                                            .getDescriptiveStatisticKey (dsof_property);
                                    if (isDisplayOnlyVariable(shortName, 1013) == false) 
                                    {
                                        available_series_info_list_model.addElement(new FilterVariableAdapter(new FilterVariable(
                                                1013, shortName),dsof_property));
                                    }
                                }
                            }
                            category_model_map.put(cat_type_desc, available_series_info_list_model);
                        }
                    }
                }
            }
            // This fallback model is what stays shown when the combo is empty or its selection has
            // no map entry.
            if ( isHierarchyPresent )
                available_list.setModel(available_recon_sof_list_model);
            else
                available_list.setModel(available_model_sof_list_model);
            category_combo.grabFocus();
            // DefaultComboBoxModel already selects its first element when it is added, so this
            // call may fire no item event; the explicit lookup below applies the model either way.
            if ( categoryComboBoxModel.getSize() > 0 )
                category_combo.setSelectedIndex(0);
            CustomSortedListModel listModel = (CustomSortedListModel)category_model_map.get(category_combo.getSelectedItem());
            if ( listModel!=null)
            {
                available_list.setModel(listModel);
                if ( listModel.getSize()>0)
                    available_list.setSelectedIndex(0);
            }
        }
    }
    
    /**
     * Updates the 'Add' button's tooltip text based on the 
     * currently selected combo box category
     */
    private void updateTooltipText ()
    {
            // The selected category description fills the pattern's single argument.
            Object[] objs = new Object[1];
            objs[0] = category_combo.getSelectedItem(); 
            accept_button_tooltip_text = MessageFormat.format(rb.getString("CustomizeTableView.addselectedsof.btn.tooltip.fmt.txt"), objs); 
            accept_button.setToolTipText(accept_button_tooltip_text);
    }
    
    /**
     * This method chekcs for display only variables
     * @return true if it has already been set
     * otherwise returns false
     */
    private boolean isDisplayOnlyVariable( String name, int type )
    {
        // The project level statistic of fit is always treated as already set.
        if ( project_level_sof != null && name.trim ().equalsIgnoreCase ( project_level_sof.trim () ) == true )
        {
            return true;
        }
        // With no saved columns, only the project level criterion above can exclude a name.
        if (displayOnlyVariableMap == null || displayOnlyVariableMap.isEmpty ())
            return false;    
        Iterator itr = displayOnlyVariableMap.keySet().iterator();
        while ( itr.hasNext() )
        {
            FilterVariable fv = (FilterVariable)itr.next();
            if ( fv != null  )
            {
                // Unlike the project level check, this match is case sensitive and must also agree
                // on type; for example, "abc" of type 1006 does not match a saved "abc" of type
                // 1014.
                if ( (fv.getName().compareTo ( name ) ==0) && fv.getType()==type )
                    return true;
            }
        }
        return false;
    }
    
    /**
     * Lays out all the components in this view.
     */
    private void layoutComponents()
    {
        // Left Panel                              
        JPanel available_panel = new JPanel();
        JPanel category_panel = new JPanel();
        category_panel.setBorder( BorderFactory.createEmptyBorder(0, 0, 3, 0) );
        GridBag.addTo(category_panel, new JLabel( rb.getString("CustomizeTableView.available.txt") ), 0, 0, 1, 1, 0, 1, new Insets(0,0,0,3));
        GridBag.addTo(category_panel, category_combo, 1, 0, 1, 1, 1, 1);
        GridBag.addTo(available_panel, category_panel, 0, 0, 1, 1, 1, 0);
        // An empty label fills column 1 of the header row, so the accept button in that column
        // sits beside the top of the available list.
        GridBag.addTo ( available_panel, new JLabel ( ""), 1 , 0, 1, 1, 0, 0 );
        JScrollPane scroll = new JScrollPane(available_list);
        scroll.setPreferredSize( new Dimension ( 225, 200 ) );
        GridBag.addTo(available_panel, scroll, 0, 1, 1, 1, 1, 1);
        // Middle componente
        GridBag.addTo ( available_panel, accept_button , 1, 1, 1, 1, 0 , 0, GridBagConstraints.NORTHWEST,GridBagConstraints.NONE, new Insets ( 0 , 3 , 0, 3) );
        //Right Panel
        JPanel selected_panel = new JPanel();
        JLabel selected_label = new JLabel(rb.getString("CustomizeTableView.selected.txt"));
        // Giving the label the combo's preferred size keeps both list headers the same height, so
        // the two scroll panes line up.
        selected_label.setPreferredSize(category_combo.getPreferredSize());
        selected_label.setBorder( BorderFactory.createEmptyBorder(0, 0, 3, 0) );
        GridBag.addTo(selected_panel, selected_label, 0, 0, 1, 1, 1, 0);
        GridBag.addTo ( selected_panel, new JLabel (""), 1, 0, 1, 1, 0, 0 );
        scroll = new JScrollPane(selected_list);
        scroll.setPreferredSize( new Dimension ( 225, 200 ) );
        GridBag.addTo(selected_panel, scroll, 0, 1, 1, 1, 1, 1 );
        // Holds the available and selected halves side by side with equal horizontal weight.
        JPanel suttlePanel = new JPanel();
        GridBag.addTo( suttlePanel, available_panel, 0, 0, 1, 1, 0.5, 1.0 );
        GridBag.addTo ( suttlePanel, selected_panel, 1, 0, 1, 1, 0.5 , 1.0 );
        JPanel rightPanel = new JPanel();
        Insets butInsets = new Insets(0,1,1,0);
        GridBag.addTo(rightPanel, upButton, 0,0,1,1,1.0,0.0, butInsets);
        GridBag.addTo(rightPanel, downButton, 0,1,1,1,1.0,0.0, butInsets);
        GridBag.addTo(rightPanel, remove_button, 0,2,1,1,1.0,0.0, butInsets);
        // The up, down and delete buttons are stacked to the right of the selected list, anchored
        // at its top.
        GridBag.addTo(selected_panel, rightPanel, 1,1,1,1,0.0,0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets ( 0 , 3 ,0, 0));
        JPanel center_panel = new JPanel(new BorderLayout(12, 12));
        center_panel.add(new JLabel(rb.getString("CustomizeTableView.heading.txt")), BorderLayout.PAGE_START); 
        center_panel.add(suttlePanel, BorderLayout.CENTER);
        JPanel override_notes_panel = new JPanel();
        // The two check boxes sit under the lists, with 6 pixels between them.
        GridBag.addTo(override_notes_panel, include_column_overrides, 0, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE);
        GridBag.addTo(override_notes_panel, include_column_notes, 0, 1, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6,0,0,0));
        center_panel.add(override_notes_panel, BorderLayout.SOUTH);
        customizeFilteredTableViewComponent.add(center_panel, BorderLayout.CENTER);
        // Bottom button panel
        JPanel buttonPanel = new JPanel(new ButtonLayout(3, 0, 6, 6));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        buttonPanel.add(helpButton);
        JPanel bottomPanel = new JPanel();
        GridBag.addTo(bottomPanel, new JSeparator(), 0, 0, 1, 1, 1, 0);
        GridBag.addTo(bottomPanel, buttonPanel, 0, 1, 1, 1, 1, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE );
        customizeFilteredTableViewComponent.add(bottomPanel, BorderLayout.SOUTH);
        // The 9 pixel margin is applied to the top, left and right only; the bottom margin is 0.
        int hmargin = 9, vmargin = 9;
        customizeFilteredTableViewComponent.setBorder(BorderFactory.createEmptyBorder( vmargin, hmargin, 0, hmargin));
    }
    
    /**
     * Moves the selection in the "Selected" (right) list up.
     */
    private void moveSelectionUp()
    {
        // Acts only on a single selection; index below 1 covers both no selection (-1) and the
        // first row.
        if (selected_list.getSelectedIndices().length > 1) return;
        SelectedListModel model = (SelectedListModel)selected_list.getModel();
        int index = selected_list.getSelectedIndex();
        if (index < 1) return;
        Object o = model.getElementAt(index);
        Object temp = model.getElementAt(index-1);
        // Swaps through two set calls, each of which fires contentsChanged. For example, [A,B,C]
        // with B at index 1 becomes [B,A,C], and index 0 is then selected.
        model.set(index-1, o);
        model.set(index, temp);
        selected_list.setSelectedIndex(index-1);
        selected_list.ensureIndexIsVisible(index-1);
        updateButtons();        
    }
    
    /**
     * Moves the selection in the "Selected" (right) list down.
     */
    private void moveSelectionDown()
    {
        if (selected_list.getSelectedIndices().length > 1) return;
        SelectedListModel model = (SelectedListModel)selected_list.getModel();
        int index = selected_list.getSelectedIndex();
        int size = model.getSize();
        // Stops with no selection, on the last row, and on an empty list; index 1 of [A,B,C]
        // becomes [A,C,B], with index 2 then selected.
        if (index < 0 || index >= size-1) return;
        Object o = model.getElementAt(index);
        Object temp = model.getElementAt(index+1);
        model.set(index+1, o);
        model.set(index, temp);
        selected_list.setSelectedIndex(index+1);
        selected_list.ensureIndexIsVisible(index+1);
        updateButtons();        
    }
    
    /**
     * Enables/disables the up/down buttons based on the current item selected in the
     * the "Selected" (right) list.
     */
    private void updateButtons()
    {
        int [] selection = selected_list.getSelectedIndices();
        // A one-item list or a multiple selection allows no move, so both arrows are disabled.
        if  ((selected_list.getModel().getSize() == 1)
               || (selection.length > 1))
        {
            upButton.setEnabled(false);
            downButton.setEnabled(false);            
        }
        else
        {
            // With three rows, index 0 enables only down, index 1 enables both, and index 2
            // enables only up.
            int index = selected_list.getSelectedIndex();
            if (index == -1) // i.e. none selected
            {
                upButton.setEnabled(false);
                downButton.setEnabled(false); 
            }
            else if ((selected_list.getModel().getSize() > 0 ) && (index == 0)) // i.e. first item
            {
                upButton.setEnabled(false);
                downButton.setEnabled(true);
            }
            else if (index >= (selected_list.getModel().getSize()-1)) // i.e. last item
            {
                upButton.setEnabled(true);
                downButton.setEnabled(false); 
            }
            else
            {
                upButton.setEnabled(true);
                downButton.setEnabled(true);
            }
        }
        // The delete button needs any selection at all, including a multiple selection, unlike the
        // arrows.
        int[] selectedIndices = selected_list.getSelectedIndices();
        if (selectedIndices != null && selectedIndices.length > 0)
        {
            remove_button.setEnabled(true);
        }
        else
        {
            remove_button.setEnabled(false);
        }
    }
    
    /**
     * Removes selected item from selected list.  Notice this is a no-op
     * in the case where no item is selected.
     */
    private void removeSelected()
    {
        // The selected values are captured once, before anything is removed, so each pass handles
        // one of the originally selected objects even though the selection changes as rows go.
        Object[] currSelection = selected_list.getSelectedValues();        
        if (currSelection != null)
        {
            int index=0;
            for(int i=0; i < currSelection.length; ++i)
            {
                // Read again on every pass, because the previous pass replaced the selection with
                // a single row.
                index =  selected_list.getSelectedIndex();
                Object obj = currSelection[i];
                if ( obj != null )
                    {
                            selected_list_model.removeElement(obj);
                            int size = selected_list_model.getSize();
                            if (size == 0)
                                remove_button.setEnabled(false);
                            else 
                            {
                                    // When the removed row was the last one, selection steps back
                                    // one row; for example, removing C at index 2 of [A,B,C]
                                    // leaves size 2, so index 1 (B) is selected.
                                    if (index == selected_list_model.getSize() )
                                            index--;
                                    selected_list.setSelectedIndex( index );
                                    selected_list.ensureIndexIsVisible(index);
                            }
                            // The item is returned to the available model of its own type even
                            // when another category is shown; a type matching none of the five
                            // branches is not put back anywhere.
                            FilterVariableAdapter colAdapter = (FilterVariableAdapter) obj;
                            int type = colAdapter.getType();
                            // Put the item back into the available list of its category.
                            if ( type == 1007 )
                            {
                                available_recon_sof_list_model.addElement( obj );
                            }
                            else if ( type == 1006 )
                            {
                                available_model_sof_list_model.addElement( obj );
                            }
                            else if ( type == 1014)
                            {
                                available_select_sof_list_model.addElement ( obj );
                            }
                            else if ( type == 1012)
                            {
                                available_model_info_list_model.addElement ( obj );
                            }
                            else if ( type == 1013)
                            {
                                available_series_info_list_model.addElement ( obj );
                            }
                            // Update the selection on to same elements only. Don't use indexOf
                            // as this logic works in the currentlty selected list only.
                            if (((CustomSortedListModel)available_list.getModel()).contains(obj))
                                available_list.setSelectedValue(obj, true);
                            // Called after each removal, because the selection was reset above.
                            updateButtons();
                    }
            }
        } 
    }
    
    /**
     * This removfe the the specific element form the avaible list
     */
    private void removeFromAvailableList(Object obj)
    {
        // Removes from the model currently shown, which is the same list AcceptActionListener
        // reads the items from.
        CustomSortedListModel avaiable_model = (CustomSortedListModel)available_list.getModel();
        if ( avaiable_model != null)
        {
            // getSelectedIndex gives the first selected row; after removal the same position is
            // selected again, stepping back one when it now points past the end (4 rows with index
            // 3 removed leaves index 2).
            int index2 = available_list.getSelectedIndex();                    
            avaiable_model.removeElement ( obj );
            int size = avaiable_model.getSize ();
            if ( size != 0 )
            {
                    if ( index2 == size )
                        index2--;
                available_list.setSelectedIndex (index2) ;
                available_list.ensureIndexIsVisible ( index2 );
            }
        }
    }
    
    /**
     * The user moved a Reconciled Select or Model Stat of fit
     * item to the selected items,  It get added to  the selected list
     * and removed from the available list 
     * This method doesn't check the double clikc conditoin
     * where move functiono should not be allowed when the item is
     * already present in tthe selected list.
     * 
     * @param available_selection   the selected objects
     */
    private void addIntoSelectedList(Object[] available_selection)
    {
        // Items are handled in the order given; each one leaves the available model before it is
        // appended, so its row becomes the last in the selected list.
        if(available_selection != null)
        {
            for (int i=0;i<available_selection.length;++i) 
            {
                Object obj = available_selection[i];
                if ( obj != null )
                {
                    // Remove from available list
                    removeFromAvailableList( obj );
                    // Add into selected list...
                    selected_list_model.addElement(obj);
                    // Selects and scrolls to the just-added item; the intervalAdded listener has
                    // already selected the last row, which is this same item.
                    selected_list.setSelectedValue(obj, true);
                    // Update the buttons.
                    updateButtons();
                }
            }
        }
    }
    
    /**
     * The accept button is enabled only when the shown model has rows and at least one of them is
     * selected.
     */
    class AvailableListSelectionListener  implements javax.swing.event.ListSelectionListener
    {
        public void 	valueChanged(ListSelectionEvent e)
        {
            JList list = (JList)e.getSource();
            int [] selection = list.getSelectedIndices();
            CustomSortedListModel list_model = (CustomSortedListModel)list.getModel( );
            // The shown model is cast to CustomSortedListModel, so the left list must always hold
            // one of the category models.
            if ( list_model != null && list_model.getSize() > 0 && selection != null && selection.length > 0 )
            {
                accept_button.setEnabled( true );
            }
            else
            {
                accept_button.setEnabled( false );
            }
        }
    }
    
    /**
     * Reacts only to contentsChanged events from the models it is attached to; added and removed
     * intervals are ignored.
     */
    class AvailableListDataListener implements ListDataListener
    {
        public void intervalAdded ( ListDataEvent e )
        {
        }
        public void intervalRemoved ( ListDataEvent e )
        {
        }
        public void contentsChanged ( ListDataEvent e )
        { 
            CustomSortedListModel list_model = (CustomSortedListModel)e.getSource( );
            if ( list_model!=null )
                {
                // Uses the selection of available_list, the list on screen, even when the event
                // comes from a model that is not currently shown.
                if ( list_model.getSize() != 0&&available_list.getSelectedIndices().length != 0 )
                    {
                        accept_button.setEnabled( true );
                    }
                else
                    {
                        accept_button.setEnabled( false );
                    }
            }
        }
    }
    
    /**
     * AccpetButton - concrete implementation of a JButton
     * 
     */
    class AcceptButton extends JButton
    {
        public  AcceptButton (Icon icon)
        {
            super(icon);
        }
        /**
         * Fixed at 23 by 23 pixels, the same size as the other icon buttons.
         */
        public Dimension getPreferredSize()
        {
            return new Dimension(23,23 );
        }
    }
    
    /**
     * AcceptActionListener - Accept Selection based on the selection
     * from the available list, add the items into the selected list.
     * 
     * 
     */
    class AcceptActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            JButton button = (JButton)e.getSource( );
            if ( button!=null )
            {
                // Takes every selected row of the shown model, so a multiple selection moves all
                // of them in one press.
                Object selectedRows[] = available_list.getSelectedValues();
                if ( selectedRows!=null )
                {
                    addIntoSelectedList( selectedRows );
                }
            }
        }
    }
    
    /**
     * This is the Selected List Model, backing the selected list.
     */
    class SelectedListModel extends AbstractListModel
    {
        /**
         * A plain ArrayList backs the model; every change goes through the methods below, which
         * fire the matching list event so the JList and the listener in the constructor update.
         */
        private ArrayList list = new ArrayList();    
        public int indexOf (Object elem)
        {
            return list.indexOf ( elem );
        }
        /**
         * Returns the backing list itself, not a copy; setDisplayOnlyVariables walks it directly.
         */
        public ArrayList getValues()
        {
            return list;
        }        
        public void clear()
        {
            // Reads the last index before clearing and fires only for a list that was not empty.
            int index1 = list.size ()-1;
            list.clear();
            if ( index1 >=0 )
                fireIntervalRemoved(this,0,index1);
        }        
        public boolean removeElement (Object obj)
        {
            // The position is found before removal, since it cannot be looked up afterwards; both
            // calls use equals, so the first equal element is the one removed.
            int index = indexOf (obj);
            boolean rv = list.remove(obj);
            if ( index >= 0 )
                fireIntervalRemoved(this,index,index);
            return rv;
        }      
        /**
         * Always appends, and the event covers just that one new index.
         */
        public void addElement ( Object obj)
        {            
            int index = list.size();
            list.add(obj);
            fireIntervalAdded(this,index,index);
        }        
        /**
         * Compares with FilterVariableAdapter.isEquals rather than equals, returning at the first
         * match; null entries are skipped.
         */
        public boolean contains( FilterVariableAdapter fva )
        {
            boolean isContains = false;
            int size = this.getSize ();
            for ( int i = 0 ; i < size; i++ )
            {
                FilterVariableAdapter adapter = (FilterVariableAdapter)list.get(i);
                if ( adapter != null )
                {
                    if ( adapter.isEquals(fva) )
                    {
                        isContains = true;
                        break;
                    }
                }
            }
            return isContains;
        }                                
        public Object getElementAt (int row)
        {
            return list.get(row);
        }        
        public int getSize()
        {
            return list.size();
        }        
        /**
         * Fires contentsChanged for just the one row, which leads to updateButtons through the
         * listener registered in the constructor.
         */
        public Object set ( int index, Object element)
        {
            Object rv = list.get(index);
            list.set(index,element);
            fireContentsChanged(this,index,index);
            return rv;
        }        
    }
    
    /**
     * Needs a non-null holder. If the filter processor is null, nothing is written and the method
     * returns normally, so doOkAction still closes the dialog.
     */
    public void setDisplayOnlyVariables() 
      throws  ForecastingProjectException, HierarchyFilterException
    {
        FilterProcessor filterProcessor = forecastingProjectHolder.getFilterProcessor();
        if ( filterProcessor != null )
        {
            // Read in the order shown on screen, so list position decides each column's number.
            ArrayList selected_culumn_list = selected_list_model.getValues();
            Map filter_variable_map = new HashMap();
            Iterator itr = selected_culumn_list.iterator();
            // Positions start at 1 and go up only for non-null items, so a null entry uses no
            // number.
            int i=1;
            while(itr.hasNext())
            {
                FilterVariableAdapter filterVariableAdapter = (FilterVariableAdapter)itr.next();
                if (filterVariableAdapter != null )
                {
                    filter_variable_map.put ( filterVariableAdapter.getFilterVariable(), new Integer(i) );
                    i++;
                }
            }
            // Override and note come after the listed columns; for [A,B] with both boxes ticked,
            // the map is A→1, B→2, override→3, note→4, and with only the note box ticked the note
            // gets 3.
            if (include_column_overrides.isSelected()==true ){
                filter_variable_map.put(new FilterVariable(1003, "_OVERRIDE_"), new Integer(i++));  
            }
            if ( include_column_notes.isSelected ()== true )
            {
                filter_variable_map.put(new FilterVariable(1004, "_NOTE_"), new Integer(i));  
            }
            // All of the user's choices are written at once as a single map.
            filterProcessor.setDisplayOnlyVariables(filter_variable_map);
        }
    }
    
    /**
     * Method to test the CustomizeTableView view.
     * 
     * @param args
     *            the arguments.
     */
    public static void main ( String[] args )
    {
        // Uses the no-argument constructor, so there is no holder: the combo and lists stay empty
        // and only the layout can be checked.
        CustomizeFilteredTableView cftv = new CustomizeFilteredTableView();
        JFrame f = new JFrame();
        f.getContentPane().add ( cftv.getViewComponent() );
        f.pack ();
        f.show ();
    }
    
    /**
     * The default button action takes the same path as pressing OK, including staying open when
     * the write fails.
     */
    public void doDefaultButtonAction(ActionEvent ae) 
    {
        doOkAction(ae);
    }
    
    /**
     * Returns the panel built in the constructor; the same panel object is returned every time.
     */
    public Component getViewComponent() 
    {
        return customizeFilteredTableViewComponent;
    }
    
    /**
     * Always false; setEditable below does nothing, so this value never changes.
     */
    public boolean isEditable() 
    {
        return false;
    }
    
    public void setEditable(boolean editable) {}
}
