/*
 * Holds the design table's rows: one row per design point, optionally followed by replicate rows
 * that show each replicate's recorded responses. A point row's replicates cell holds its replicate
 * count, while a replicate row has a null point name, the same DesignPoint object and its own
 * replicate number. expand, collapse and setValueAt on the replicates column keep this layout, and
 * findRow maps a point back to its row across expanded blocks. Listeners are notified in
 * registration order.
 */
package com.ralnoro.analytics.simulation.app.visual.designtable;

import com.ralnoro.analytics.simulation.designexperiment.DesignPoint;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * The model for Design Table component.
 *
 */
class DesignTableModel extends DefaultTableModel {


    /**
     * The constant order fixes the model columns: design point 0, point name 1, start time 2, end
     * time 3, replicates 4; any further column gets a higher index.
     */
    private enum DefaultColumn { DESIGN_POINT, PointName, StartTime, EndTime, Replicates };

    public static  int COLUMN_DESIGN_POINT =  DefaultColumn.DESIGN_POINT.ordinal();
    public static  int COLUMN_POINT_NAME =  DefaultColumn.PointName.ordinal();
    public static  int COLUMN_REPLICATES =  DefaultColumn.Replicates.ordinal();
    public static  int COLUMN_START_TIME =  DefaultColumn.StartTime.ordinal();
    public static  int COLUMN_END_TIME =  DefaultColumn.EndTime.ordinal();
 

    public DesignTableModel() {

        super();
        DefaultColumn[] defaultColumns = DefaultColumn.values();
        for(int i=0; i<defaultColumns.length; i++) {
            // Columns are named after the enum constants in declaration order, so each column's
            // index equals the matching COLUMN_ constant.
            addColumn(defaultColumns[i].toString());
        }
    }
    
    @Override
    public Class getColumnClass(int column) {
        
        // The first row's value type wins when present; the fixed types below apply only to an
        // empty table or a null first-row cell.
        Object value = getRowCount() > 0 ? getValueAt(0, column) : null;

        Class result;
        
        if(value != null) {
            result = value.getClass();
            
        } else if(column == COLUMN_DESIGN_POINT ) {
            result = DesignPoint.class;
            
        } else if(column == COLUMN_POINT_NAME ) {
            result = String.class;
            
        } else if(column == COLUMN_REPLICATES ) {
            result = Integer.class;
            
        } else if(column == COLUMN_START_TIME ) {
            result = Double.class;
            
        } else if(column == COLUMN_END_TIME ) {
            result = Double.class;
            
        } else {
            result = Object.class;
        }
        
        return result;
    }

    private Object getColumnIdentifier(int column) {
        return columnIdentifiers.get(column);
    }
    
    @Override
    public boolean isCellEditable(int row, int column) {
        if(column == COLUMN_DESIGN_POINT ) return false;
        // Replicate rows are read-only in every column.
        if( isReplicate(row)) return false;
        
        return super.isCellEditable(row, column);
    }
    
    public boolean isReplicate(int row) {
        // A null point name is what marks a replicate row.
        return getValueAt(row, COLUMN_POINT_NAME) == null;
    }
    
    public DesignPoint getDesignPoint(int row) {
        return (DesignPoint)getValueAt(row, COLUMN_DESIGN_POINT);
    }

    /**
     * On a point row this is the replicate count; on a replicate row it is that replicate's
     * 1-based number.
     */
    public int getReplicate(int row) {
        return ((Number)getValueAt(row, COLUMN_REPLICATES)).intValue();
    }

    public double getStartTime(int row) {
        return ((Number)getValueAt(row, COLUMN_START_TIME)).doubleValue();
    }

    public double getEndTime(int row) {
        return ((Number)getValueAt(row, COLUMN_END_TIME)).doubleValue();
    }
    
    public void expand(int row) {
        
        // Replicate rows and already expanded points are left alone, as are points with at most
        // one replicate, checked below.
        if(isReplicate(row) || isExpanded(row) == true ) {   
            return;
        }
        
        int count = getReplicate(row);
        if(count <= 1) {
            return;
        }
        
        DesignPoint designPoint = getDesignPoint(row);
        String[] responses = designPoint.getDesignMatrix().getResponses();
        int[] response_columns = new int[responses.length];
        for(int i=0; i<responses.length; i++) {
            // Columns are scanned from last to first, so if several columns share a response's
            // name, the lowest index is kept.
            for(int column=getColumnCount()-1; column>=0; column--) {
                if( getColumnName(column).equals(responses[i])) {
                    response_columns[i] = column;
                }
            }
        }
        
        Object[] values = new Object[]{};
        // Inserts count rows right under the point; for example, row 3 with 2 replicates gets rows
        // 4 and 5 holding replicates 1 and 2. The empty row data is padded with nulls to the
        // column count, so the point name stays null and the row counts as a replicate.
        for(int i=0, k=row+1; i<count; i++, k++) {
            insertRow(k, values);
            setValueAt(designPoint, k, COLUMN_DESIGN_POINT);
            setValueAt(new Integer(i+1), k, COLUMN_REPLICATES);
            

            for(int r=0; r<responses.length; r++) {                
                double responseRecord = designPoint.getResponseRecord(responses[r], i);
                // NaN records show as empty cells.
                if(Double.isNaN(responseRecord) == false) {
                    setValueAt(new Double(responseRecord), k, response_columns[r]);
                    
                } else {
                    setValueAt(null, k, response_columns[r]);
                }
            }
        }
    }
    
    public void collapse(int row) {
        
        if(isReplicate(row) || isExpanded(row) == false ) {   
            return;
        }
        
        int count = getReplicate(row);
        // Rows are removed from the bottom up so the indices still to be removed don't shift; for
        // row 3 with 2 replicates, row 5 goes first and then row 4.
        for(int i=row+count; i>row; i--) {
            removeRow(i);
        }
    }
    
    public boolean isExpanded(int row) {
        
        if(isReplicate(row)) return false;
        // Expanded means the next row holds the same DesignPoint object; the last row can never be
        // expanded.
        return row < getRowCount() - 1 ? getDesignPoint(row) == getDesignPoint(row+1) : false;
    }
    
    public boolean isExpandable(int row) {
        
        if(isReplicate(row)) return false;
        // Expandable needs more than one replicate and at least one response in the point's design
        // matrix.
        return getReplicate(row) > 1  && getDesignPoint(row).getDesignMatrix().getResponseCount() > 0;
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        
        // Changing the count of an expanded point also resizes its block of replicate rows; any
        // other edit is a plain cell write.
        if(column == COLUMN_REPLICATES && isExpanded(row) == true){
            int oldCount = getReplicate(row);
            
            super.setValueAt(value, row, column);
            int newCount = getReplicate(row);
            
            if( newCount == oldCount  ) return; 
            
            if(oldCount < newCount) {
                DesignPoint designPoint = getDesignPoint(row);
                // For example, a count change from 2 to 4 at row 3 inserts rows 6 and 7 as
                // replicates 3 and 4, whose response cells stay empty. The nested setValueAt calls
                // on these rows take the plain branch because they are replicate rows.
                for(int i = oldCount + 1; i <= newCount; i++) {

                    insertRow(row + i, (Vector) null);
                    setValueAt(designPoint, row+i, COLUMN_DESIGN_POINT);
                    setValueAt(new Integer(i), row+i, COLUMN_REPLICATES);
                }

            } else if( oldCount > newCount) { 
            
                // For example, a count change from 3 to 1 at row 3 removes rows 6 and 5, and the
                // extra removal below also drops row 4, because expand never shows a single
                // replicate.
                for(int i = oldCount; i > newCount; i--) {
                    removeRow(row+i);
                }
                
                if(newCount == 1) {
                    removeRow(row+1);
                }
            }
            
        } else {
        
            super.setValueAt(value, row, column);
        }
    }
    
    /**
     * Finds the corresponding table model row by the 'design point'.
     * 
     * @param point The design point.
     * 
     * @return The corresponding table model row. -1 if failed to find the row index.
     */
    public int findRow( DesignPoint point) {
        
        // A point's index equals its row when no earlier point is expanded, so that row is tried
        // first.
        int row = point.getPointIndex();
        if(row >= getRowCount() ) return -1;
        
        int result= -1;
        DesignPoint dp = getDesignPoint(row);
        if( dp != point) {
            
            row++;
            // Otherwise the scan moves down and jumps over the replicate rows of each expanded
            // point it passes; with point 0 expanded to 3 replicates, point 2 is found at row 5.
            for(; row<getRowCount(); row++) {
                
                if( getDesignPoint(row) == point) {
                    result = row;
                    break;
                } else if( isExpanded(row)) {
                    row += getReplicate(row);
                }
            }
            
        } else {
            result = row;
        }
        
        return result;
        
    }
    
    /**
     * Notifies all registered table model listeners of the change.
     */
    @Override
    public void fireTableChanged(TableModelEvent e) {
        
        Object[] listeners = listenerList.getListenerList();
        // EventListenerList keeps class/listener pairs in one flat array, so the loop steps by two
        // and calls each TableModelListener from the first registered to the last.
        for (int i = 0; i <= listeners.length - 2; i += 2) {
            if (listeners[i] == TableModelListener.class) {
                ((TableModelListener) listeners[i + 1]).tableChanged(e);

            }          
        }
    }
}
