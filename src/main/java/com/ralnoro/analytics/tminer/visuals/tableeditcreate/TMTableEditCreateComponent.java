/*
 * Provides a table editor panel with a toolbar for adding and deleting rows, built on the
 * text-topic table editor. Rows are identified by observation ids kept in the table model. Adding
 * takes the last row's id plus one and selects the new row on a later event-loop pass. Deleting
 * asks for confirmation, turns the selected rows' ids into integers and passes them to the model
 * in one call. The delete button is enabled or disabled from the table selection after clicks,
 * mouse releases, additions, deletions and selection changes.
 */
package com.ralnoro.analytics.tminer.visuals.tableeditcreate;

import com.ralnoro.analytics.tminer.visuals.texttopic.TextTopicTableEditorComponent;
import com.ralnoro.analytics.eminer.controls.TableEditorControl;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.ImageLoader;
import com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorModel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;

public class TMTableEditCreateComponent extends TextTopicTableEditorComponent
implements ActionListener{

	private static final long serialVersionUID = 1L;
	protected JPanel m_mainToolbarPanel;
	protected JButton m_btnAdd;
	protected JButton m_btnDelete;
	TableEditorModel _variablesModel;
    public TMTableEditCreateComponent(TMTableEditorModel model,
    		TableEditorControl control)
            throws ApplicationException, PlatformException{
    	
        super(model, control);    
        _variablesModel = model;
        
        addToolbarPanel();
        
    }
         
    public void addToolbarPanel(){
    	
    	// Both flags are fixed to true here, so both buttons are always created.
    	boolean isAddAction = true;
    	boolean isDeleteAction = true;
 	    m_mainToolbarPanel = new JPanel();
 	   
        m_mainToolbarPanel.setLayout(new BorderLayout());
	    	    	    	    	    
        JToolBar editorToolBar = new JToolBar(JToolBar.HORIZONTAL);
        
   	    if(isAddAction){
   	    	m_btnAdd = new JButton();	   	    	
   	    	m_btnAdd.setText(null);
   	    	m_btnAdd.setIcon(new ImageIcon(ImageLoader.getIcon("New.gif", 16)));
   	    	m_btnAdd.setToolTipText(RB.getString("labels.tmtableeditcreatecomponent.add.txt"));
   	    	m_btnAdd.addActionListener(this);   	    	
   	        editorToolBar.add(m_btnAdd);
   	    }
   	    
   	    if(isDeleteAction){
   	    	m_btnDelete = new JButton();
   	    	m_btnDelete.setText(null);
   	    	// Delete starts disabled until a row is selected.
   	    	m_btnDelete.setEnabled(false);
   	    	m_btnDelete.setIcon(new ImageIcon(ImageLoader.getIcon("Delete.gif", 16)));
   	    	m_btnDelete.setToolTipText(RB.getString("labels.tmtableeditcreatecomponent.delete.txt"));
   	    	m_btnDelete.addActionListener(this);
   	    	editorToolBar.add(m_btnDelete);
   	    }   	    
           
        editorToolBar.setFloatable(false);
        m_mainToolbarPanel.add(editorToolBar);
    
        // Click and release both re-evaluate the delete button, so it follows selections made with
        // the mouse.
        _attributesTable.addMouseListener(new MouseListener(){

			public void mouseClicked(MouseEvent e) {
				
				if(_attributesTable.getSelectedRow() >= 0){
					m_btnDelete.setEnabled(true);
				} else
					m_btnDelete.setEnabled(false);
			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}

			public void mousePressed(MouseEvent e) {
			}

			public void mouseReleased(MouseEvent e) {
				if(_attributesTable.getSelectedRow() >= 0){
					m_btnDelete.setEnabled(true);
				} else
					m_btnDelete.setEnabled(false);
			}
        	
        });
        
	    add(m_mainToolbarPanel, BorderLayout.NORTH);
	   
    }

    public void actionPerformed(ActionEvent ae) {
    	Object source = ae.getSource();
    		    	
    	if(source == m_btnAdd){
    		addTableRow();
    	} else if(source == m_btnDelete){
    		deleteTableRow();
    	}
    }
     
    public void addTableRow(){
    	 	    	
    	try{    		
    		Double newObsId = null;
    		// A new id is the last row's id plus one: a last id of "4.0" gives 5.0, added as the
    		// string "5.0"; an empty table starts at "0.0".
    		if(_tableModel.getRowCount() != 0){
    			String obsId = _tableModel.getObsId(_tableModel.getRowCount()-1);
    			newObsId = new Double(obsId)+1;
    		}else{
    			newObsId = (double)0;
    		}
			_tableModel.addRow(newObsId.toString());
			final int rowcount = _tableModel.getRowCount();
			// Selecting and scrolling to the new last row is deferred to the event queue, so the
			// delete-button check just below runs before that selection is applied.
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					_attributesTable.setRowSelectionInterval(rowcount-1, rowcount-1);					
					_attributesTable.scrollRectToVisible(_attributesTable.getCellRect(rowcount-1, 0, false));	
				
				}
				
			});
			                          
			if(_attributesTable.getSelectedRow() >= 0){
				m_btnDelete.setEnabled(true);
			} else
				m_btnDelete.setEnabled(false);
			
    	} catch(Throwable ex){
    		ExceptionHandler.handle(ex);
    	}
    }
    
    public void deleteTableRow(){
    	
    	// Nothing happens on an empty table; otherwise the user must confirm before any row is
    	// removed.
    	if(_tableModel.getRowCount() != 0){
			int rtnValue = JOptionPane.showConfirmDialog(this, 
					RB.getString("message.tmtableeditcreatecomponent.deleterow.txt"), 
					RB.getString("title.tmtableeditcreatecomponent.deleterow.txt"),  
					JOptionPane.YES_NO_OPTION);
			
			if(rtnValue == JOptionPane.YES_OPTION){
			
				try{
					
					@SuppressWarnings("unused")
					int selectedRow = _attributesTable.getSelectedRow();
					int[] selectedRows = _attributesTable.getSelectedRows();
					int[] selectedObsIds = new int[selectedRows.length];					
					for(int i = 0 ; i < selectedRows.length ; i++){
						// Ids are parsed as doubles and truncated to ints, so "5.0" becomes 5.
						selectedObsIds[i] = new Double(_tableModel.getObsId(selectedRows[i])).intValue();
					}
					String [] obsIDs = null;
					_tableModel.deleteRow(selectedObsIds);
					if(_attributesTable.getSelectedRow() >= 0){
						m_btnDelete.setEnabled(true);
					} else
						m_btnDelete.setEnabled(false);
					
				} catch(Throwable ex){
		    		ExceptionHandler.handle(ex);
		    	}
			}
		
    	}
    }
    
	/**
	 * Selection changes only ever enable the delete button; disabling happens in the mouse, add
	 * and delete handlers.
	 */
	public void valueChanged(ListSelectionEvent evt ) {
		if(_attributesTable.getSelectedRow() >= 0){
			m_btnDelete.setEnabled(true);		
		}
	}
}
