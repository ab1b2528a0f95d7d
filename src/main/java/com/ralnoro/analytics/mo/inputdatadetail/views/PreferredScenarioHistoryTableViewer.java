package com.ralnoro.analytics.mo.inputdatadetail.views;

import com.ralnoro.analytics.mo.common.table.TableMetadata;
import com.ralnoro.analytics.mo.common.table.TableRowItemEraseListener;
import com.ralnoro.analytics.mo.common.table.TableRowItemHoverListener;
import com.ralnoro.analytics.mo.common.table.TableRowItemPaintListener;
import com.ralnoro.analytics.mo.model.scenario.PreferredScenarioAssignment;
import com.ralnoro.analytics.mo.util.DateTimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * 
 *   This is the TableViewer for displaying and managing the preferred scenario assignment entries for the selected input data
 *   in the Input Data Explorer.
 *
 */

public class PreferredScenarioHistoryTableViewer extends TableViewer { 
    /**
     * The model list is not copied. It is shared with the content provider and set as the viewer
     * input, so add and remove on the provider change the caller's list.
     */
    public PreferredScenarioHistoryTableViewer(Composite parent, List model) {
        // createTable is static because it must run before the superclass constructor has built
        // this instance.
        super(createTable(parent));

        // set the column properties
        this.setColumnProperties(PreferredScenarioHistoryTableViewerConstants.COLUMN_NAMES);

        // JFace allows hash lookup to be turned on only before an input is set, so this must stay
        // ahead of setInput.
        this.setUseHashlookup(true);
        
        // set the content provider
        this.setContentProvider(new PreferredScenarioHistoryTableContentProvider(model,this)); 
        // set the label provider       
        this.setLabelProvider(new PreferredScenarioHistoryTableLabelProvider()); 
        
        // The content provider ignores this argument and reads its own reference to the same list.
        this.setInput(model);

        // Every metadata array is indexed by column position, so each must have the same length
        // and order as COLUMN_NAMES.
        TableMetadata tableMetadata = new TableMetadata(PreferredScenarioHistoryTableViewerConstants.COLUMN_WIDTHS,
                PreferredScenarioHistoryTableViewerConstants.COLUMN_ALIGNMENTS,
                PreferredScenarioHistoryTableViewerConstants.COLUMN_TYPES,
                PreferredScenarioHistoryTableViewerConstants.COLUMN_TOOLTIPS);

        // event listeners
        this.getTable().addListener(SWT.PaintItem, new TableRowItemPaintListener(tableMetadata));

        this.getTable().addListener(SWT.EraseItem, new TableRowItemEraseListener());

        // The paint and hover listeners share one metadata object, so widths, alignments, types
        // and tooltip flags all come from the same per-column arrays.
        this.getTable().addListener(SWT.MouseHover, new TableRowItemHoverListener(this.getTable(),tableMetadata));
    }
    
    /**
     * 
     * Creates the table for the tableviewer
     * 
     * @param parent the composite into which the table will be inserted
     * @return the SWT table
     */
    private static Table createTable(Composite parent) {
        // SINGLE allows one selected row at a time, and FULL_SELECTION highlights the whole row
        // rather than only the first cell.
        Table table = new Table(parent, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);		

        table.setLinesVisible(true);
        table.setHeaderVisible(true);
		
        // create and initialize the columns
        for (int i = 0; i < PreferredScenarioHistoryTableViewerConstants.COLUMN_NAMES.length; i++) {
            // Columns are created in COLUMN_NAMES order, so column i lines up with the *_INDEX
            // constants used by the label provider.
            TableColumn column = new TableColumn(table, PreferredScenarioHistoryTableViewerConstants.COLUMN_ALIGNMENTS[i]);

            column.setText(PreferredScenarioHistoryTableViewerConstants.COLUMN_NAMES[i]);
            column.setWidth(PreferredScenarioHistoryTableViewerConstants.COLUMN_WIDTHS[i]);

            // Column 0 has width 0 and no title; keeping it fixed stops users from dragging it
            // into view.
            if (i==0) { //  Dummy column cannot be resized
                column.setResizable(false);
            }
        }
           
        return table;
    }  
    
    
    /**
     * 
     * This class describes the preferred scenario assignment entries in the table viewer of a selected input data
     * 
     */
    class PreferredScenarioHistoryTableContentProvider implements IStructuredContentProvider { 

        private List model;  // the list of preferred scenario assignment entries (PreferredScenarioAssignment)
        private TableViewer tableViewer; // the table viewer    
        
        public PreferredScenarioHistoryTableContentProvider(List model, TableViewer tableViewer) { 
            this.model = model;
            this.tableViewer = tableViewer;
        } 

        /**
         * 
         * @return the list of PreferredScenarioAssignment objects contained in this table viewer
         */
        public List getModel() {
            return model;
        }
        
        /**
         * 
         * @param entry the PreferredScenarioAssignment object added to this table viewer
         */
        public void add(PreferredScenarioAssignment entry) { 
            // Inserting at index 0 shows a newly added entry as the first row.
            model.add(0, entry);
            tableViewer.refresh();
        }  
        
        /**
         * 
         * @param entry the PreferredScenarioAssignment object deleted from this table viewer
         */
        public void remove(PreferredScenarioAssignment entry) { 			
            // Removes the first entry equal to the argument. If none matches, the list is
            // unchanged but the table is still refreshed.
            model.remove(entry);
            tableViewer.refresh();
        }  
        
        /*
         *  (non-Javadoc)
         * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
         */
        public Object[] getElements(Object element) { 
            // Returns a fresh array on each refresh and ignores the input argument.
            return model.toArray();
        } 
        
        /*
         *  (non-Javadoc)
         * @see org.eclipse.jface.viewers.IContentProvider#dispose()
         */
        public void dispose() { 
            // nothing to be disposed         
        } 

        /*
         *  (non-Javadoc)
         * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
         */
        public void inputChanged(Viewer viewer, Object oldInput, Object newInput) { 
            // nothing specifically needed to process when input is changed
        } 
    }    
    
    /**
     * 
     * This class labels the PreferredScenarioAssignment objects contained in a table viewer of a MOMA input data
     * 
     */
    class PreferredScenarioHistoryTableLabelProvider implements ITableLabelProvider { 

        /**
         * Registered listeners are stored, but this class never notifies them.
         */
        private ArrayList listeners; 

        /*
         * Constructor
         */
        public PreferredScenarioHistoryTableLabelProvider() { 
            listeners = new ArrayList(); 
        } 

        /*
         *  (non-Javadoc)
         * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
         */
        public Image getColumnImage(Object element, int columnIndex) { 
            return null; 
        } 
        
        /*
         *  (non-Javadoc)
         * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
         */
        public String getColumnText(Object element, int columnIndex) { 
            String text = ""; 

            // Every element must be a PreferredScenarioAssignment; anything else fails here with a
            // ClassCastException.
            PreferredScenarioAssignment entry = (PreferredScenarioAssignment)element;

            switch (columnIndex) {
            case PreferredScenarioHistoryTableViewerConstants.OWNER_INDEX:
                text = entry.getOwner();
                break;   
            case PreferredScenarioHistoryTableViewerConstants.PROJECT_NAME_INDEX:
                text = entry.getProjectName();
                break;  
            case PreferredScenarioHistoryTableViewerConstants.SCENARIO_NAME_INDEX:
                text = entry.getScenarioName();
                break;   
            case PreferredScenarioHistoryTableViewerConstants.DESCRIPTION_INDEX:
                text = entry.getDescription();
                break; 
            case PreferredScenarioHistoryTableViewerConstants.ASSIGNED_TIMESTAMP_INDEX:
                text = DateTimeUtil.getFormattedTimestamp(entry.getAssignedTimestamp());
                break; 
            // The dummy column (index 0) and any unknown index fall through to the empty string.
            default: 
                break; 
            } 

            return text; 
        } 
        
        /*
         *  (non-Javadoc)
         * @see org.eclipse.jface.viewers.IBaseLabelProvider#addListener(org.eclipse.jface.viewers.ILabelProviderListener)
         */
        public void addListener(ILabelProviderListener listener) { 
            listeners.add(listener); 
        } 

        /*
         *  (non-Javadoc)
         * @see org.eclipse.jface.viewers.IBaseLabelProvider#isLabelProperty(java.lang.Object, java.lang.String)
         */
        public boolean isLabelProperty(Object element, String property) { 
            // No property change affects a label, so property updates never force a relabel.
            return false; 
        } 

        /*
         *  (non-Javadoc)
         * @see org.eclipse.jface.viewers.IBaseLabelProvider#removeListener(org.eclipse.jface.viewers.ILabelProviderListener)
         */
        public void removeListener(ILabelProviderListener listener) { 
            listeners.remove(listener); 
        } 

        /*
         *  (non-Javadoc)
         * @see org.eclipse.jface.viewers.IBaseLabelProvider#dispose()
         */
        public void dispose() { 
        } 
       
    }    
}
