package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.intermittentdemand;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.views.CardViewable;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ModelSpecificationScreen;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.intermittentdemand.models.IntermittentDemandSetupModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * This class is the GUI for the IntermittentDemand Model ( IDM ) Setup screen 
 */
public class IntermittentDemandSetupCard extends JPanel implements
        CardViewable {

    /**
     * Loaded once per class. ResourceBundle.getBundle throws MissingResourceException if the
     * bundle is absent, which fails class initialization.
     */
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.intermittentdemand.resources");

    /**
     * The three model-type buttons share one ButtonGroup, and the selected one decides which of
     * the ADM, DIM and DSM spec cards are enabled.
     */
    private JRadioButton                 rad_Avg_Demand_Model;
    private JRadioButton                 rad_Separate_Demand_Interval_Models;
    private JRadioButton                 rad_Auto_Select_Model_Type;

    private JRadioButton                 rad_Auto_Determine_Base_Demand;
    private JRadioButton                 rad_Set_Determine_Base_Demand;
    private JSpinner                     spnr_Set_Determine_Base_Demand;

    private IntermittentDemandSetupModel idmSetupCardModel;
    private ModelSpecificationScreen screen;

    /**
     * These are set after construction through the setters below. Each may be null, and
     * disableEnableComps then skips it.
     */
    private IDMADMSpecCard idmADMSpecCard;
    private IDMDIMSpecCard idmDIMSpecCard;
    private IDMDSMSpecCard idmDSMSpecCard;

    /**
     * Creates a new instance of IntermittentDemandSetupCard.
     */
    public IntermittentDemandSetupCard( IntermittentDemandSetupModel idmSetupModel ) {
        
        // Assigned before initComponents because initValues reads it. The other constructors leave
        // it null, so their widgets keep their built-in defaults.
        idmSetupCardModel = idmSetupModel;
        initComponents();
    }

    /**
     * Creates a new instance of IntermittentDemandSetupCard.
     * 
     * @param isDoubleBuffered
     */
    public IntermittentDemandSetupCard( boolean isDoubleBuffered ) {

        super( isDoubleBuffered );
        initComponents();
    }

    /**
     * Creates a new instance of IntermittentDemandSetupCard.
     * 
     * @param layout
     */
    public IntermittentDemandSetupCard( LayoutManager layout ) {

        super( layout );
        initComponents();
    }

    /**
     * Creates a new instance of IntermittentDemandSetupCard.
     * 
     * @param layout
     * @param isDoubleBuffered
     */
    public IntermittentDemandSetupCard( LayoutManager layout, boolean isDoubleBuffered ) {

        super( layout, isDoubleBuffered );
        initComponents();
    }

    /**
     * Initialize all the widgets.
     */
    private void initComponents() {

        // The widgets must be created before the layout methods add them and before initValues
        // sets their state.
        JPanel modelTypePanel = createEmptyBorderPanel();
        initModelTypeComponents();

        JPanel baseDemandPanel = createEmptyBorderPanel();
        initBaseDemandComponents();

        layoutModelTypePanel( modelTypePanel );
        layoutBaseDemandPanel( baseDemandPanel );

        layoutMainPanel( modelTypePanel, baseDemandPanel );
        
        // Initialize the values in the components using the model
        initValues();
        
        // Register for listeners
        registerListener();
    }
    
    /**
     * Initialize the values in the UI components using the model
     */
    protected void initValues() {
        
        // Without a model the components keep their default values
        if( idmSetupCardModel == null ) {
            return;
        }
        
        // Init values for Model Type selection panel
        initModelTypePanel();
        
        // Init values for Base Demand panel
        intBaseDemand();
        
    }

    /**
     * Initialize the model type selection widget with model type values
     * */
    protected void initModelTypePanel() {
        
        JRadioButton radbtn = null;
        // Checked in this order, so if the model reports more than one type, Avg wins over
        // auto-select and auto-select wins over Crostons. If none is reported, the buttons keep
        // the default set in initModelTypeComponents.
        if( idmSetupCardModel.isAvgDemandModel() ) {
        
            // Init Avg Demand Model radbtn
            rad_Avg_Demand_Model.setSelected( true );
            radbtn = rad_Avg_Demand_Model;
        } else if( idmSetupCardModel.isAutoSelModel() ) {
            
            // Init Auto select radbtn
            rad_Auto_Select_Model_Type.setSelected( true );
            radbtn = rad_Auto_Select_Model_Type;
        } else if (idmSetupCardModel.isCrostonsMethod() ) {
            
            // Init Separate Demand and Interval Models( CrostonsMethod ) radbtn
            rad_Separate_Demand_Interval_Models.setSelected( true );
            radbtn = rad_Separate_Demand_Interval_Models;
        } else {
            
            radbtn = rad_Avg_Demand_Model;  
        }
   } 
    
   /**
    * Initialize the base demand selection widget with base demand values from the model
    */ 
   protected void intBaseDemand() {
       
       // If base demand is not auto and getBaseDemand() is null, nothing changes. The auto button
       // stays selected from initBaseDemandComponents, so setbaseDemand will later store auto.
       if( idmSetupCardModel.isAutoBaseDemand() ) {
           
           // Init Auto Base Demand radbtn
           rad_Auto_Determine_Base_Demand.setSelected( true );
       } else if ( idmSetupCardModel.getBaseDemand() != null ){
           
           // If not auto base demand, then base demand value spinner is enabled
           spnr_Set_Determine_Base_Demand.setEnabled( true );
           rad_Auto_Determine_Base_Demand.setSelected( false );
           
           // Init user set Base Demand radbtn
           rad_Set_Determine_Base_Demand.setSelected( true );
           
           // Init user set value to the Base Demand Spinner
           spnr_Set_Determine_Base_Demand.setValue( idmSetupCardModel.getBaseDemand() );
       }
   }
    
    /**
     * Register the listeners
     */
    private void registerListener() {
        
        // One listener serves all three model-type buttons. The source cast holds because it is
        // registered only on JRadioButtons.
        ActionListener modelTypeListener = new ActionListener() {
            public void actionPerformed( ActionEvent evt ) {
                
                JRadioButton radButton = (JRadioButton)evt.getSource();
                // screen stays null until setScreen is called, as in main.
                if( screen != null ) {
                    screen.updateSASName();
                }
                disableEnableComps( radButton );
            }
        };
        rad_Avg_Demand_Model.addActionListener( modelTypeListener );
        rad_Separate_Demand_Interval_Models.addActionListener( modelTypeListener );
        rad_Auto_Select_Model_Type.addActionListener( modelTypeListener );
        
        // Focus changes on a model-type button re-run the same update as a click: the SAS name and
        // the spec-card states are recomputed.
        FocusListener focList = new FocusListener() {
            public void focusGained( FocusEvent e ) {
                
                JRadioButton radButton = (JRadioButton)e.getSource();
                if( screen != null ) {
                    screen.updateSASName();
                }
                disableEnableCompsFromOutside();
            }
            public void focusLost( FocusEvent e ) {
                
                JRadioButton radButton = (JRadioButton)e.getSource();
                if( screen != null ) {
                    screen.updateSASName();
                }
                disableEnableCompsFromOutside();
            }
        };
        rad_Avg_Demand_Model.addFocusListener( focList );
        rad_Separate_Demand_Interval_Models.addFocusListener( focList );
        rad_Auto_Select_Model_Type.addFocusListener( focList );
        
        
        // Action Listener for base_demand_related radio buttons
        ActionListener baseDemandListener = new ActionListener() {
            public void actionPerformed( ActionEvent evt ) {
                
                if( screen != null ) {
                    screen.updateSASName();
                }
                JRadioButton radButton = (JRadioButton)evt.getSource();
                baseDemandSelectionChanged( radButton );
            }
        };
        rad_Auto_Determine_Base_Demand.addActionListener( baseDemandListener );
        rad_Set_Determine_Base_Demand.addActionListener( baseDemandListener );
    }
    
    /**
     * Disable enable Base demand value spinner based on newly selected base demand related radio button
     * 
     * @param radButton -base demand related radio button
     */
    private void baseDemandSelectionChanged( JRadioButton radButton ) {
        
        // Choosing the auto button resets the spinner to 0 and disables it, so a value entered
        // earlier is lost and must be entered again if Set is chosen.
        if( radButton == rad_Set_Determine_Base_Demand ) {
            spnr_Set_Determine_Base_Demand.setEnabled( true );
        } else {
         
            // Reset the value to 0
            spnr_Set_Determine_Base_Demand.setValue( new Double( 0.00 ) );
            spnr_Set_Determine_Base_Demand.setEnabled( false );
        }
        
    }
    
    /**
     * Disable enable other cards' components based on the currently selected model type
     */
    public void disableEnableCompsFromOutside() {
        // Public so the owner can sync the spec cards after their setters run, since those fields
        // are still null during construction. If no model-type button is selected, radButton stays
        // null and all three cards are disabled.
        JRadioButton radButton = null;
        if( rad_Separate_Demand_Interval_Models.isSelected() ) {
            radButton = rad_Separate_Demand_Interval_Models;
        } else if( rad_Auto_Select_Model_Type.isSelected() ) {
            radButton = rad_Auto_Select_Model_Type;
        } else {
            if( rad_Avg_Demand_Model.isSelected() ) {
                radButton = rad_Avg_Demand_Model;
            }
        }
        disableEnableComps( radButton );
    }
    
    /**
     * Disable enable other cards' components based on the newly selected model type
     * 
     * @param radButton
     */
    private void disableEnableComps( JRadioButton radButton ) {
        
        // Avg enables ADM only, Separate enables DIM and DSM, and auto-select enables all three.
        // Any other button, or null, leaves all three false.
        boolean enableAdmSpec = false;
        boolean enableDimSpec = false;
        boolean enableDsmSpec = false;
        
        if( radButton == rad_Avg_Demand_Model ) { 
            enableAdmSpec = true; 
            enableDimSpec = false;
            enableDsmSpec = false;
        } else if( radButton == rad_Auto_Select_Model_Type ){
            enableAdmSpec = true; 
            enableDimSpec = true;
            enableDsmSpec = true;
        } else if( radButton == rad_Separate_Demand_Interval_Models ){
            enableAdmSpec = false; 
            enableDimSpec = true;
            enableDsmSpec = true;
        }
        
        if( idmADMSpecCard != null ) {
            idmADMSpecCard.setDisableEnableComps( enableAdmSpec );
        }
        if( idmDIMSpecCard != null ) {
            idmDIMSpecCard.setDisableEnableComps( enableDimSpec );
        }
        if( idmDSMSpecCard != null ) {
            idmDSMSpecCard.setDisableEnableComps( enableDsmSpec );
        }
    }
    
    /**
     * Layout the main panel
     * 
     * @param modelTypePanel -The Model Type Selection panel
     * @param baseDemandPanel -The Base Demand panel
     */
    private void layoutMainPanel( JPanel modelTypePanel, JPanel baseDemandPanel ) {

        // Row 0 has weighty 0 and row 1 has weighty 5, so extra vertical height goes to the base
        // demand row. Both anchor NORTHWEST and fill only horizontally, which keeps the content at
        // the top.
        GridBag.addTo( this, modelTypePanel, 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets( 5, 5, 5, 5 ) );

        GridBag.addTo( this, baseDemandPanel, 0, 1, 1, 1, 1.0, 5.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets( 5, 5, 5, 5 ) );
    }

    /**
     * Layout the Model Type Selection panel
     * 
     * @param modelTypePanel -The Model Type Selection panel
     */
    private void layoutModelTypePanel( JPanel modelTypePanel ) {

        GridBag.addTo( modelTypePanel, new JLabel(
                rb.getString( "IntermittentDemandSetupCard.modeltype.title.border.txt" ) ), 0, 0, 2, 1,
                1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 5, 5,
                        5, 5 ) );
        // The display order is auto-select, separate models, average, which differs from the
        // creation order.
        GridBag.addTo( modelTypePanel, rad_Auto_Select_Model_Type, 0, 1, 2, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 5, 5, 5, 5 ) );
        GridBag.addTo( modelTypePanel, rad_Separate_Demand_Interval_Models, 0, 2, 2, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 5, 5, 5, 5 ) );
        GridBag.addTo( modelTypePanel, rad_Avg_Demand_Model, 0, 3, 2, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 5, 5, 5, 5 ) );
    }
    
    /**
     * Layout the Base Demand panel
     * 
     * @param baseDemandPanel -The Base Demand panel
     */
    private void layoutBaseDemandPanel( JPanel baseDemandPanel ) {

        GridBag.addTo( baseDemandPanel, new JLabel(
                rb.getString( "IntermittentDemandSetupCard.basedemand.title.border.txt" ) ), 0, 0, 2, 1,
                1.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL, new Insets( 5, 5,
                        5, 5 ) );
        GridBag.addTo( baseDemandPanel, rad_Auto_Determine_Base_Demand, 0, 1, 2, 1, 1.0, 0.0,
                GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets( 5, 5, 5, 5 ) );
        // The Set button and its spinner share row 2 in columns 0 and 1, while the title and the
        // auto button span both columns.
        GridBag.addTo( baseDemandPanel, rad_Set_Determine_Base_Demand, 0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets( 5, 5, 5, 5 ) );
        GridBag.addTo( baseDemandPanel, spnr_Set_Determine_Base_Demand, 1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets( 5, 5, 5, 5 ) );
    }
    
    /**
     * Init Base Demand components
     */
    private void initBaseDemandComponents() {
        
        // Init Base Demand Radio Button and add it to button group
        rad_Auto_Determine_Base_Demand = new JRadioButton( rb.getString( 
                                "IntermittentDemandSetupCard.basedemand.autodetermine.txt" ), true );
    
        // The auto button, constructed selected, is the default. Putting both in one group keeps
        // at most one selected.
        rad_Set_Determine_Base_Demand = new JRadioButton( rb.getString(
                "IntermittentDemandSetupCard.basedemand.set.txt" ), false );  
        
        ButtonGroup btnGroup = new ButtonGroup();
        btnGroup.add( rad_Auto_Determine_Base_Demand );
        btnGroup.add( rad_Set_Determine_Base_Demand );
        
        spnr_Set_Determine_Base_Demand = new JSpinner();
        // Double arguments select the double constructor, so getValue returns a Double, which
        // setbaseDemand casts. The range is -9,999,999 to 9,999,999 in steps of 1, starting at 0.
        SpinnerModel baseDemandModel = new SpinnerNumberModel( 0.00,-9999999, 9999999, 1 );
        spnr_Set_Determine_Base_Demand.setModel( baseDemandModel );
        // A 40 x 15 pixel editor keeps the spinner narrow in its cell, which has fill NONE.
        spnr_Set_Determine_Base_Demand.getEditor().setPreferredSize( new Dimension( 40, 15 ) );  
        // Disabled to match the auto default. baseDemandSelectionChanged and intBaseDemand enable
        // it when Set is chosen.
        spnr_Set_Determine_Base_Demand.setEnabled( false );
    }

    /**
     * Init Model Type components
     */
    private void initModelTypeComponents() {
        
        ButtonGroup btnGroup = new ButtonGroup();
        
        // Init Average Demand Model Radio Button 
        rad_Avg_Demand_Model = new JRadioButton( rb.getString(
                "IntermittentDemandSetupCard.modeltype.averagedemandmodel.txt" ), false );
        rad_Avg_Demand_Model.setSelected( true );
        
        // Init Separate Demand and Interval Model Radio Button
        rad_Separate_Demand_Interval_Models = new JRadioButton( rb.getString(
                "IntermittentDemandSetupCard.modeltype.crostonsmethod.txt" ), false );
        
        // Init Auto Select Model Type Radio Button
        rad_Auto_Select_Model_Type = new JRadioButton( rb.getString(
                "IntermittentDemandSetupCard.modeltype.autoselectmodeltype.txt" ), true );
        
        // Add all this Model Type Radio Button to button group
        btnGroup.add( rad_Avg_Demand_Model );
        btnGroup.add( rad_Separate_Demand_Interval_Models );
        // ButtonGroup.add deselects a selected button when the group already has a selection. Avg
        // is added first and is selected, so auto-select, though constructed selected, ends up
        // deselected and Avg is the default. Reordering these adds changes the default.
        btnGroup.add( rad_Auto_Select_Model_Type );
    }

    /**
     * Create Titled Border Panel
     * 
     * @param titleBorder
     * @return
     */
    private JPanel createTitledBorderPanel( String titleBorder ) {

        JPanel panel = new JPanel( new GridBagLayout() );
        TitledBorder border = new TitledBorder( titleBorder );
        border.setTitleColor( Color.BLUE );
        panel.setBorder( border );
        return panel;
    }
    
    private JPanel createEmptyBorderPanel() {
        
        // GridBagLayout is needed because GridBag.addTo places children by grid constraints. The
        // empty border pads each side by 5 pixels.
        JPanel panel = new JPanel( new GridBagLayout() );  
        EmptyBorder border = new EmptyBorder(5, 5, 5, 5);
        panel.setBorder( border );
        return panel;
    }
    
    /** (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.common.views.CardViewable#getCardName()
     */
    public String getCardName() {
        
        return rb.getString( "IntermittentDemandSetupCard.card.title.txt");
    }

    /** (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.common.views.CardViewable#getViewComponent()
     */
    public Component getViewComponent() {
        
        return this;
    }

    /** (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.common.views.CardViewable#setCardInfo()
     */
    public void setCardInfo() {

        // Copies widget state into idmSetupCardModel, which must be non-null here.
        setModelType();
        setbaseDemand();
    }
    
    /**
     * Get value from component and set the value to the model according to the model type 
     * selection
     */
    protected void setModelType() {
        
        // If no button is selected, the model is left as it was.
        if( rad_Avg_Demand_Model.isSelected() ) {
            idmSetupCardModel.setAvgDemandModel();
        } else if ( rad_Separate_Demand_Interval_Models.isSelected() ) {
            idmSetupCardModel.setCrostonsMethod();
        } else if( rad_Auto_Select_Model_Type.isSelected() ) {
            idmSetupCardModel.setAutoSelModel();
        }
    }
    
    /**
     * Get value from component and set the value to the model according to the Base Demand
     * selection
     */
    protected void setbaseDemand() {
        
        if( rad_Auto_Determine_Base_Demand.isSelected() ) {
            
            // Set auto base demand property of the model containing the selected
            // Base demand
            idmSetupCardModel.setAutoBaseDemand();
        } else if( rad_Set_Determine_Base_Demand.isSelected() ) {
            
            // Set user given base demand value for base demand property of the model 
            double val = ( (Double) spnr_Set_Determine_Base_Demand.getValue() ).doubleValue();
            idmSetupCardModel.setBaseDemand( val );
        }
    }

    public static void main( String[] args ) throws Exception {

        UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() );
        JDialog dialog = new JDialog();
        // The cast picks the model constructor, since a bare null would be ambiguous with the
        // LayoutManager constructor. With a null model the card shows only its defaults.
        IntermittentDemandSetupCard setUpCard = new IntermittentDemandSetupCard( (IntermittentDemandSetupModel)null );
        dialog.getContentPane().add( setUpCard.getViewComponent() );
        dialog.pack();
        dialog.show();
    }
    
    /**
     * Set the ModelSpecificationScreen object
     * 
     * @param screen
     */
    public void setScreen( ModelSpecificationScreen screen ) {
        
        this.screen = screen;
    }
    
    /**
     * Set the Intermittent Demand Average Demand Model Spec Card object
     *  
     * @param idmADMSpecCard
     */
    public void setIdmADMSpecCard( IDMADMSpecCard idmADMSpecCard ) {
        
        this.idmADMSpecCard = idmADMSpecCard; 
    }
    
    /**
     * Set the Intermittent Demand Discrete Interval Model Spec Card object
     * 
     * @param idmDIMSpecCard
     */
    public void setIdmDIMSpecCard( IDMDIMSpecCard idmDIMSpecCard ) {
        
        this.idmDIMSpecCard = idmDIMSpecCard; 
    }
    
    /**
     * Set the Intermittent Demand Discrete Size Model Spec Card object
     * 
     * @param idmDSMSpecCard
     */
    public void setIdmDSMSpecCard( IDMDSMSpecCard idmDSMSpecCard ) {
        
        this.idmDSMSpecCard = idmDSMSpecCard; 
    }
}
