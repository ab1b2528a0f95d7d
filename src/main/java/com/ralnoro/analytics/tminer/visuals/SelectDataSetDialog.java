/*
 * A dialog for choosing the data-set table for a setting, or for choosing no table at all. The
 * user picks an entry in a tree of libraries and tables, or ticks a "no data set" box. On OK,
 * doDataExchange turns that choice into m_table: an empty string for no data set, otherwise the
 * table's full name, which must exist in the workspace. setValue stores a preselection before the
 * dialog opens, postinit applies it once the tree exists, and getValue or getTable hand back the
 * result.
 */
package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.analytics.eminer.exception.MetadataReadException;
import com.ralnoro.analytics.eminer.metalib.Library;
import com.ralnoro.analytics.eminer.metalib.Table;
import com.ralnoro.analytics.eminer.visuals.CustomEditor;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.common.metalib.MetaTreeListView;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

/**
 * A dialog to select data source tabel that will generate tree structure of packages, 
 * tabels.
 */
public class SelectDataSetDialog extends CustomEditor implements ActionListener {

    protected boolean doDataExchange(boolean saveToModel) {
        if(saveToModel) {
            // Only a Table yields a name. If a library is selected and the box is unchecked, table
            // stays null, getFullName throws, and the catch below reports it and keeps the dialog
            // open.
            Object o=m_sp.getSelectedObject();
            Table table=null;
            if(o instanceof Table) table=(Table)o;             
            try {
	            // An empty m_table is how "no data set" is returned. postinit turns a blank
	            // preselection back into a ticked box, so the value round-trips.
	            if(_noDataSetChk.isSelected()) m_table = "";
	            else m_table = table.getFullName();
            }
            catch (Throwable t) {
               ExceptionHandler.handle(t);
               return false;
            }
            boolean exists = _noDataSetChk.isSelected();
            try {
            	// With no data set chosen there is no table to look up. A failed lookup is
            	// reported and the dialog stays open.
            	if(!exists) exists = WorkspaceAction.getWorkspace().doesTableExist(m_table);
            } catch (Exception e) {
               ExceptionHandler.handle(e);
               return false;
            }
            // When the table is not found, an error is shown and false is returned, so OK does not
            // close the dialog.
            if(exists==false){
                JOptionPane.showMessageDialog(
                  this,
                  RB.getString("messages.table.notfound.txt"),
                  RB.getString("titles.exceptions.general.txt"),
                  JOptionPane.ERROR_MESSAGE);
            	return false;
            }
        }else{
            // Loading from the model only clears the result. The incoming value arrives through
            // setValue and postinit instead.
            m_table = null;
        }
        return true;
    }

     /**
    * Initializes the editor.
    */
    public boolean init() {
		_noDataSetChk = new JCheckBox();
		VisualUtilities.setup(_noDataSetChk, TabularView.RB_2.getString("labels.tm.selectdataset.nodataset.txt"));
        setTitle(RB.getString("titles.datasource.selectSAStable.txt"));
        setResizable(true);
        try {
            mainPanel.setLayout(new BorderLayout());
            mainPanel.add(m_sp, BorderLayout.CENTER);            
            mainPanel.add(_noDataSetChk, BorderLayout.SOUTH);
            
            // Keeps the checkbox and the Properties button in step with the tree. Clearing the
            // selection ticks the box and disables Properties. Any non-null selection, whether a
            // Library or not, unticks the box and enables Properties.
            m_sp.addItemListener(new ItemListener(){
                public void itemStateChanged(ItemEvent ie) {
                    Object o=m_sp.getSelectedObject();
                    if(o==null){
                        btnProperties.setEnabled(false);
                        //Nothing selected means no table is wanted.
                        _noDataSetChk.setSelected(true);
                    }
                    else if(o instanceof Library){
                        btnProperties.setEnabled(true);
                        _noDataSetChk.setSelected(false);
                    }
                    else{
                        btnProperties.setEnabled(true);
                        _noDataSetChk.setSelected(false);
                    }
                }
            });
            m_sp.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent evt) {
                    // A tree action event with id 2 calls onOK, the same step the OK button takes.
                    if(evt.getID()==2){
                    	onOK();
                    }
                }});
        }
        catch (Throwable e) {
           ExceptionHandler.handle(e,this);
        }
        // OK is left enabled at the end of init, while getButtons creates it disabled.
        btnOk.setEnabled(true);
        return true;
    }

    /**
     * @see ActionListener#actionPerformed(ActionEvent)
     */
    public void actionPerformed(ActionEvent ae) {
        Object source=ae.getSource();
        if(source==btnRefresh){
            try {
                // Properties is disabled whether or not the refresh fails. The item listener
                // enables it again on the next selection.
                m_sp.refresh();
            }
            catch (Exception e) {
                ExceptionHandler.handle(e);
            }
            finally{
            	btnProperties.setEnabled(false);
            }
        }
        else if(source==btnProperties){
            Object o=m_sp.getSelectedObject();
            if(o==null){
                JOptionPane.showMessageDialog(
                  this,
                  RB.getString("messages.table.selectsomething.txt"),
                  RB.getString("titles.info.txt"),
                  JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            // Only libraries and tables have property views. Any other selected object is ignored
            // silently.
            if(o instanceof Library){
                VisualUtilities.showLibraryProperties((Library) o,this);
            }
            else if(o instanceof Table){
                VisualUtilities.showTableProperties((Table) o,this);
            }
        }
    }

    protected List getButtons(){
        isEqualSizeButton=false;
        btnRefresh=new JButton();
		VisualUtilities.setup(
            btnRefresh,
            RB.getString("buttons.table.refresh.txt"));
        btnRefresh.addActionListener(this);
        btnProperties=new JButton();
		VisualUtilities.setup(
            btnProperties,
            RB.getString("buttons.table.properties.txt"));
        btnProperties.addActionListener(this);
        // The list order is the order the buttons appear: Refresh, Properties, OK, Cancel.
        List list=new ArrayList();
        list.add(btnRefresh);
        list.add(btnProperties);
        list.add(btnOk);
        list.add(btnCancel);
        btnProperties.setEnabled(false);
        btnOk.setEnabled(false);
        return list;
    }

    public String getTable() {
      return m_table;
    }

	protected String getHelpFile() {     
		return "select_sastable1";
	}
	
	protected void postinit(){
		super.postinit();
		// A null preselection leaves the dialog as built. A string that trims to empty ticks the
		// box, and any other string is looked up in the tree. A read failure is only printed, and
		// the dialog still opens.
		if (_preselectedTable!=null){
			try {
				if (_preselectedTable.trim().equals(""))
					_noDataSetChk.setSelected(true);
				else
					m_sp.setSelectedObject(_preselectedTable);
			} catch (MetadataReadException e) {
				e.printStackTrace();
			}	
		}
	}
	
	public void setValue(Object value){
		 // Null or non-String values are ignored, so any earlier preselection is kept.
		 if (value!=null && value instanceof String){
			_preselectedTable=(String)value;    
		 }
	}
	
	public Object getValue(){
		return m_table;
	}


    /**
     * Set by setValue and read only in postinit.
     */
    private String _preselectedTable;
    private JButton btnProperties;
    private JButton btnRefresh;
    private MetaTreeListView m_sp;
    /**
     * Null until a successful save. Empty for no data set, otherwise a table full name.
     */
    private String m_table;
    private JCheckBox _noDataSetChk;
}
