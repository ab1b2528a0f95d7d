/*
 * Wraps a TreeTable in an inner scroll pane, which is itself the view of this outer scroll pane.
 * The constructor stores the column names and the row-colour flag, then initComponents builds an
 * empty model with a hidden blank root and styles the table. A resize listener enlarges the inner
 * pane and the table's preferred viewport height as the table grows taller.
 */
package com.ralnoro.analytics.cmpfunceditor.visuals;

import com.ralnoro.swing.visuals.treetable.TreeTable;
import com.ralnoro.swing.visuals.treetable.TreeTableModel;
import com.ralnoro.swing.visuals.treetable.TreeTableRow;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.table.TableModel;

/**
 * This is an extended JScrollPane that holds a nested JScrollPane with the TreeTable display.
 */
public class TreeTableScrollPane extends JScrollPane  {
    
    protected JScrollPane scrollPane2 = null;
    protected TreeTable treeTable = null;
    
    protected JSplitPane splitPane = null;
    
    protected String[] _columnNames = null;
    protected boolean _alternateTreeRowColor = true;
    
    /**
     * Both fields are set before initComponents because it reads them; columnNames must not be
     * null, since its length sizes the blank root row.
     */
    public TreeTableScrollPane( String[] columnNames, boolean alternateTreeRowColor ){
        _alternateTreeRowColor = alternateTreeRowColor;
        _columnNames = columnNames;
        initComponents();
    }
    
    protected TreeTable getTreeTable() {
        return treeTable;
    }
    
    protected void initComponents( ){
        
        splitPane = new JSplitPane();
        
        treeTable = new TreeTable();
        
        scrollPane2 = new JScrollPane( treeTable );
        setViewportView( scrollPane2 );
        
        // cad is a field initializer, which runs before the constructor body, so it is already set
        // here.
        treeTable.addComponentListener( cad );
        treeTable.setSize(800, 500);
        
        // Create a blank table for starters
        TreeTableRow root = new TreeTableRow( new Object[_columnNames.length] );
        // The root has one null cell per column, so three names give a row of three nulls; it is
        // hidden below.
        TableModel tm = new TreeTableModel( root, _columnNames );
        
        //configure JTree
        treeTable.setDisplayedAsTree( true );
        
        //configure JTable
        treeTable.setModel(tm);
        
        // set up all the other property the trees/tables need
        
        treeTable.setRootVisible( false );   // We don't want to see the blank root
        treeTable.setShowGrid( false );
        treeTable.setShowsRootHandles( true );
        treeTable.setRowHeight( 20 );
        
        if( _alternateTreeRowColor ){
            Color white = Color.white;
            Color gray  = new Color( 240, 244, 249 );
            // When the flag is set, the table is given these two colours, white and a pale
            // blue-grey, for its rows.
            treeTable.setBackgroundArray( new Color[]{ white, gray } );
        }
        
        // Both viewports use the tree background, so the empty area below the last row matches the
        // tree.
        scrollPane2.getViewport().setBackground( UIManager.getDefaults().getColor("Tree.background") );
        getViewport().setBackground(             UIManager.getDefaults().getColor("Tree.background") );
    }
    
    transient ComponentAdapter cad = new ComponentAdapter() {
        public void componentResized(ComponentEvent e) {
            if(e.getSource() == treeTable){
                Dimension preferredSize = treeTable.getPreferredScrollableViewportSize();
                // The height only grows: a table 600 high with a preferred height of 400 sets it
                // to 600, while a shorter table leaves it unchanged.
                if( preferredSize.getHeight() < treeTable.getHeight() ) {
                    treeTable.setPreferredScrollableViewportHeight(treeTable.getHeight());
                }
                // The inner pane likewise only grows to the table's height, and its width is kept.
                if( scrollPane2.getHeight() < treeTable.getHeight() ) {
                    scrollPane2.setSize( scrollPane2.getWidth(), treeTable.getHeight() );
                }
            }
        }
    };
}
