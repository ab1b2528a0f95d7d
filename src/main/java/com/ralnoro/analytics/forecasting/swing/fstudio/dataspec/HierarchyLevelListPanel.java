/*
 * Shows a data specification's ByVariable levels in a single-selection list that the user can
 * reorder, and previews the resulting hierarchy. The list model is filled from a
 * DataSpecificationHolder. The up and down buttons swap adjacent entries, and after each swap the
 * whole list is pushed to the ReconciliationOptions given to setReconciliationOptions, so that
 * call must come before any move. Button states are recomputed from the selection and from the
 * isCapable flag set by updateUserContext. updateProperties writes each entry's list position back
 * into its ByVariable order when isByVariableOrderUpdated finds a difference.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.dataspec;

import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariableException;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.preview.HierarchyPreviewAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.AbstractListModel;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.ListSelectionModel;

/**
 * A panel that contains a list of the hierarchy levels.
 */
public class HierarchyLevelListPanel extends JPanel
{

    /**
     * Supplies the project name passed to the preview; when null the preview uses a resource
     * string instead.
     */
    private ForecastingProjectHolder projectHolder;
    /**
     * Receives the live level list after every move and when first set; it must be set before
     * either arrow button is used.
     */
    private ReconciliationOptions reconciliationOptions;
    /**
     * Source of the stored ByVariable orders compared in isByVariableOrderUpdated; only the
     * two-argument constructor sets it.
     */
    private DataSpecificationHolder dataSpecificationHolder;
    
    private JList levelList;
    private LevelListModel levelModel;
    private JButton upButton;
    private JButton downButton;
    private JButton previewButton;
    /**
     * Class loader used to find the arrow icon resources.
     */
    private ClassLoader cl;
    
    /**
     * Static, yet reassigned by every constructor call, so all instances read the same bundle.
     */
    private static ResourceBundle rb;
    
    public HierarchyLevelListPanel( ForecastingProjectHolder projectHolder,
                                    DataSpecificationHolder   dataSpecificationHolder )
    {
        // Runs the no-argument constructor first, so all components and listeners exist before the
        // model is filled.
        this();
        this.projectHolder = projectHolder;
        this.dataSpecificationHolder = dataSpecificationHolder;
        
        // add a list of ByVariables to the level list
        levelModel.updateLevelListModel( this.dataSpecificationHolder );
        
        // Selecting row 0 fires the selection listener, which sets the buttons; while isCapable is
        // still false both stay disabled until updateUserContext(true).
        if( levelModel.getSize() > 0 ) {
            levelList.setSelectedIndex( 0 );
            levelList.grabFocus();
        }
        
        // button enabling occurs as a result of a list selection event
    }

    public HierarchyLevelListPanel()
    {
        super();
        
        cl = getClass().getClassLoader();
        rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.resources");
        
        // buttons
        upButton = new JButton ( new ImageIcon( cl.getResource( "images/datapreparation/ArrowSmallUp.gif" ) ) ) // $NON-NLS-1$
        {
            // Fixes the arrow button at a 23 by 23 square regardless of icon size.
            public Dimension getPreferredSize()
            {
                return new Dimension(23,23);
            }
        };
        upButton.setToolTipText(rb.getString("SetupHierarchyCard.upButton.toolTip.tip")); // $NON-NLS-1$
        upButton.addActionListener( new ActionListener(){
            public void actionPerformed( ActionEvent evt ) {
                moveSelectionUp();
            }
        } );
        // Buttons start disabled; only the selection listener and updateUserContext turn them on.
        upButton.setEnabled( false );
        
        downButton = new JButton ( new ImageIcon( cl.getResource( "images/datapreparation/ArrowSmallDown.gif" ) ) ) // $NON-NLS-1$
        {
            public Dimension getPreferredSize()
            {
                return new Dimension(23,23);
            }
        };
        downButton.setToolTipText(rb.getString("SetupHierarchyCard.downButton.toolTip.tip")); // $NON-NLS-1$
        downButton.addActionListener( new ActionListener(){
            public void actionPerformed( ActionEvent evt ) {
                moveSelectionDown();
            }
        } );
        downButton.setEnabled( false );
        
        // list
        levelModel = new LevelListModel();
        // Only an emptied model is handled here; after a non-empty change the buttons are left to
        // the selection listener.
        levelModel.addListDataListener( new ListDataListener(){
            public void contentsChanged( ListDataEvent ev )
            {
                if( levelModel.getSize() <= 0 ) {
                    upButton.setEnabled( false );
                    downButton.setEnabled( false );
                }
            }
            public void intervalAdded( ListDataEvent ev )
            {
            }
            public void intervalRemoved( ListDataEvent ev )
            {
            }
        } );
        levelList = new JList( levelModel );
        levelList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Renders each ByVariable by its system name rather than its toString; a null cell keeps
        // the default text.
        levelList.setCellRenderer( new DefaultListCellRenderer(){
            public Component getListCellRendererComponent(
                    JList list,
                    Object value,
                    int index,
                    boolean isSelected,
                    boolean cellHasFocus )
            {
                JLabel label = (JLabel)super.getListCellRendererComponent(list,
                        value,
                        index,
                        isSelected,
                        cellHasFocus);
                if( value != null ) {
                    ByVariable byVar = (ByVariable)value;
                    label.setText( byVar.getSystemName() );
                }
                label.setHorizontalTextPosition( SwingConstants.TRAILING );
                return label;
            }

        } );
        levelList.addListSelectionListener( new ListSelectionListener(){
            public void valueChanged( ListSelectionEvent evt )
            {
                // Skips intermediate events while a selection is still changing, so the buttons
                // are recomputed once per final selection.
                if( !evt.getValueIsAdjusting() )
                    enableDisableHierarchyLevelButtons();
            }
        } );
        
        // preview button
        previewButton = new JButton(Util.getLabelWithoutMnemonic(rb.getString("SetupHierarchyCard.preview.txt"))); // $NON-NLS-1$
        // The same resource string yields both the label text and the mnemonic.
        previewButton.setMnemonic(Util.getDisplayedMnemonic(rb.getString("SetupHierarchyCard.preview.txt"))); // $NON-NLS-1$
        previewButton.addActionListener(new ActionListener(){

            public void actionPerformed( ActionEvent evt )
            {
                // Default title, used only when no project holder was given.
                String projectName = rb.getString("SetupHierarchyCard.all.txt"); //$NON-NLS-1$
                if( projectHolder != null ) {
                    projectName = projectHolder.getSystemName();
                }
                
                // Names are taken in the current list order, trimmed, with null entries skipped,
                // so the preview follows reordering that has not yet been saved.
                ArrayList byVarList = levelModel.getByVariableList();
                ArrayList byVarNames = new ArrayList();
                ByVariable bv = null;
                if( byVarList != null ) {
                    Iterator iterator = byVarList.iterator();
                    while( iterator.hasNext() ) {
                        bv = (ByVariable)iterator.next();
                        if( bv != null ) {
                            byVarNames.add( bv.getSystemName().trim() );
                        }
                    }
                }
                
                // The preview action is invoked directly with the button's own event.
                HierarchyPreviewAction hpa = new HierarchyPreviewAction( byVarNames, projectName );
                hpa.actionPerformed( evt );
            }

        } );
        
        layoutComponents();
    }
    
    /**
     * Derives both button states from the selection and isCapable: a one-entry list, a multiple
     * selection or no selection disables both; the first row can only move down, the last only up,
     * and a middle row either way. For example, with three levels and row 2 selected, up follows
     * isCapable and down is off. Capability only gates what the position allows.
     */
    private void enableDisableHierarchyLevelButtons()
    {
        int[] selection = levelList.getSelectedIndices();
        if( ( levelList.getModel().getSize() == 1 || ( selection.length > 1 ) ) ) {
            upButton.setEnabled( false );
            downButton.setEnabled( false );
            return;
        }
        
        int index = levelList.getSelectedIndex();
        if( index == -1 ) {
            upButton.setEnabled( false );
            downButton.setEnabled( false );
        }
        else
        if( index == 0 ) {
            upButton.setEnabled( false );
            downButton.setEnabled( isCapable );
        }
        else
        if( index >= levelList.getModel().getSize() - 1 ) {
            upButton.setEnabled( isCapable );
            downButton.setEnabled( false );
        }
        else {
            upButton.setEnabled( isCapable );
            downButton.setEnabled( isCapable );
        }
    }
    
    /**
     * Stacks the arrow buttons at the east edge, held at the top by trailing glue, puts the
     * scrolling list in the center, and pushes the preview button to the right along the south
     * edge.
     */
    private void layoutComponents()
    {
        setLayout( new BorderLayout( 3, 3 ) );
        // add up/down buttons
        Box updownBox = Box.createVerticalBox();
        updownBox.add( upButton );
        updownBox.add( Box.createVerticalStrut( 1 ) );
        updownBox.add( downButton );
        updownBox.add( Box.createVerticalGlue() );
        add( updownBox, BorderLayout.EAST );
        // add the levels
        JScrollPane scroll = new JScrollPane( levelList );
        scroll.setPreferredSize( getSuttleSize() );
        add( scroll, BorderLayout.CENTER );
        // add preview button
        Box prebox = Box.createHorizontalBox();
        prebox.add( Box.createHorizontalGlue() );
        prebox.add( previewButton );
        add( prebox, BorderLayout.SOUTH );
    }
    
    /**
     * Sizes the list's viewport from the screen size in int arithmetic, multiplying before
     * dividing: a 1080-pixel height gives 90, and a 3840-pixel width gives 384 - 300 = 84.
     */
    private Dimension getSuttleSize()
    {
        Dimension size = ScreenSettings.getScreenSize();
        int height = (size.height * 1/12);
        int width = (size.width * 1/10 ) - 300;
        return new Dimension( width, height );
    }
    
    /**
     * Swaps the selected level with the one below it, moves the selection along, and pushes the
     * new order to reconciliationOptions; nothing happens for no selection, the last row or a
     * multiple selection.
     */
    private void moveSelectionDown()
    {
    	if ( levelList.getSelectedIndices().length > 1 )
			return; // if user has selected multiple indices (eg when user presses ctrl-a), 
					// the following code is invalid
    	LevelListModel model = (LevelListModel)levelList.getModel();
        int index = levelList.getSelectedIndex();
        
        int size = model.getSize();
        // index < 0 covers no selection, and size - 1 is the last row, which cannot move down;
        // with three levels, index 1 becomes 2.
        if( index < 0 || index >= size - 1 )
            return;
        Object o = model.getElementAt( index );
        Object temp = model.getElementAt( index + 1 );
        // Each set fires its own contentsChanged; together the pair leaves the two entries
        // swapped.
        model.set( index + 1, o );
        model.set( index, temp );
        // The new selection fires the selection listener, which updates the buttons for the new
        // position; for example, down turns off once the last row is reached.
        levelList.setSelectedIndex( index + 1 );
        levelList.ensureIndexIsVisible( index + 1 );

        // Passes the model's own backing list, not a copy.
        reconciliationOptions.updateReconciliationOptions( levelModel.getByVariableList() );

    }

    /**
     * Mirror of moveSelectionDown toward the top of the list.
     */
    private void moveSelectionUp()
    {
    	if ( levelList.getSelectedIndices().length > 1 )
			return; // if user has selected multiple indices (eg when user presses ctrl-a), 
					// the following code is invalid
    	LevelListModel model = (LevelListModel)levelList.getModel();
        int index = levelList.getSelectedIndex();
        // index < 1 rejects both no selection (-1) and the first row.
        if( index < 1 )
            return;
        Object o = model.getElementAt( index );
        Object temp = model.getElementAt( index - 1 );
        model.set( index - 1, o );
        model.set( index, temp );
        levelList.setSelectedIndex( index - 1 );
        levelList.ensureIndexIsVisible( index - 1 );

        reconciliationOptions.updateReconciliationOptions( levelModel.getByVariableList() );
    }
    
    /**
     * Writes each entry's list position into its ByVariable order, so the first row gets 0;
     * nothing is written when no order differs. Null entries are skipped but still take up their
     * index.
     */
    public void updateProperties() throws DataVariableException
    {
        // apply level ordering
        if( isByVariableOrderUpdated() ) {
            int byVarLen = levelModel.getSize();
            Object obj = null;
            ByVariable byVar = null;
            for( int i = 0; i < byVarLen; i++ ) {
                obj = levelModel.getElementAt( i );
                if( obj != null ) {
                    byVar = (ByVariable)obj;
                    byVar.setOrder( i );
                }
            }
        }
    }
    
    /**
     * Checks whether the order of the levels in the list differs from the stored order of the ByVariables.
     * 
     * @return true if any ByVariable has a different position in the list
     */
    public boolean isByVariableOrderUpdated()
    {
        boolean isUpdated = false;
        ByVariable[] byVars = dataSpecificationHolder.getByVariables();
        if( byVars != null ) {
            ByVariable byVar = null;
            int by_len = byVars.length;
            for( int i = 0; i < by_len; i++ ) {
                byVar = byVars[i];
                if( byVar != null ) {
                    byVar.getVariableMetaData().getName();
                    // Matches by trimmed variable name, and a name absent from the list gives -1.
                    // For stored orders A=0, B=1, C=2 and a list A, C, B, A matches, then B's
                    // stored 1 differs from its index 2, so the result is true.
                    if ( byVar.getOrder() != levelModel.getOrder( byVar.getVariableMetaData().getName() ) ) {
                        isUpdated = true;
                        break;
                    }
                }
            }
        }
        return isUpdated;
    }
    
    /**
     * A simple list model (similar to DefaultListModel) that contains ByVariable objects for ordering data.
     */
    class LevelListModel extends AbstractListModel
    {
        /**
         * Backing store in display order; getByVariableList hands it out directly, so callers
         * share later swaps.
         */
        private ArrayList list;
        
        public LevelListModel()
        {
            super();
            list = new ArrayList();
        }
        
        /**
         * Replaces the contents with the holder's ByVariables in array order; a null holder leaves
         * the model untouched. An empty result fires a change over 0 to -1, which the panel's
         * listener uses to disable both buttons.
         */
        public void updateLevelListModel( DataSpecificationHolder dsHolder ) {
            if( dsHolder != null ) {
                list.clear();
                ByVariable[] byVars = dsHolder.getByVariables();
                if( byVars != null ) {
                    list.addAll( Arrays.asList( byVars ) );
                }
                fireContentsChanged( this, 0, list.size() - 1 );
            }
        }
        
        public ArrayList getByVariableList()
        {
            return list;
        }
    
        public Object getElementAt( int row )
        {
            return list.get( row );
        }

        public int getSize()
        {
            return list.size();
        }
        
        /**
         * Replaces one entry, fires a change for that single row, and returns the previous
         * element.
         */
        public Object set( int index, Object element ) {
            Object rv = list.get( index );
            list.set( index, element );
            
            fireContentsChanged(this, index, index);
            return rv;
        }
        
        /**
         * Linear search returning the index of the first entry whose trimmed variable name equals
         * the trimmed argument, or -1 when none does; null entries are passed over.
         */
        public int getOrder( String name )
        {
            int order = -1;
            ByVariable byVar = null;
            int rowCount = getSize();
            for( int i = 0; i < rowCount; i++ ) {
                byVar = (ByVariable)list.get( i );
                if( byVar != null && byVar.getVariableMetaData().getName().trim().compareTo( name.trim() ) == 0 ) {
                    order = i;
                    break;
                }
            }
            return order;
        }
    }
    
    /**
     * Stores the options and immediately sends the current level list, so they start from the
     * loaded order.
     */
    public void setReconciliationOptions( ReconciliationOptions reconciliationOptions )
    {
        this.reconciliationOptions = reconciliationOptions;
        this.reconciliationOptions.updateReconciliationOptions( levelModel.getByVariableList() );
    }
    
    /**
     * Gates the arrow buttons; stays false until updateUserContext is called.
     */
    private boolean isCapable = false;
    /**
     * Enables or disables the list and recomputes the buttons under the new capability.
     */
    public void updateUserContext(boolean enable) {
    	isCapable = enable;
        levelList.setEnabled(enable);
        this.enableDisableHierarchyLevelButtons();
    }
}
