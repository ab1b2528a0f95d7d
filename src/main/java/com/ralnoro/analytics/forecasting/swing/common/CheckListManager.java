/*
 * Turns a JList of project names into a check list: it installs a toggle selection model and the
 * check-box renderer, and keeps its own list of checked row indices, pre-filled from the given
 * projects. Presses on updatable rows toggle an index there and push the whole list back as the
 * JList selection; each selection event then enables or disables the screen's OK button.
 */
package com.ralnoro.analytics.forecasting.swing.common;

import com.ralnoro.analytics.forecasting.client.api.project.ProjectActionHelper;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.AbstractPluginScreen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CheckListManager extends MouseAdapter implements ListSelectionListener, ActionListener{
	private ListSelectionModel selectionModel = new DefaultListSelectionModel();
    private JList list = new JList();

	int hotspot = new JCheckBox().getPreferredSize().width;
	String selectedValue; 
	int[] selectedIndices=null;
	/**
	 * Checked rows in the order they were toggled; every call to setSelectedIndices is built from
	 * this list, not from the JList's current selection.
	 */
	ArrayList<Integer> indicesObj=new ArrayList<Integer>();
	AbstractPluginScreen screen;
	private Hashtable <String,ProjectDescription>projDesc;
	
   public CheckListManager(JList list,AbstractPluginScreen screen,Hashtable <String,ProjectDescription>projDesc,List<ProjectDescription> selectedProjs) {
	   	this.list = list;
	   	this.projDesc=projDesc;
	   	this.screen = screen;
	    list.setSelectionModel(new ToggleSelectionModel());
        // The cast holds because the model was installed on the line above; listening on it routes
        // later selection changes to valueChanged.
        selectionModel = (ToggleSelectionModel)list.getSelectionModel();
        selectionModel.addListSelectionListener(this);
        
        if(selectedProjs!=null){
	        for(int i=0;i<list.getModel().getSize();i++){
	        	String value=(String)list.getModel().getElementAt(i);
	        	ProjectDescription pd=this.projDesc.get(value);
	        	
	        	// Each index is visited once, so this toggle only adds: if rows 0 and 2 qualify,
	        	// the list selects {0, 2}.
	        	if(selectedProjs.contains(pd)&& ProjectActionHelper.canUpdateVersion(pd)){
	        		Integer indexObject=new Integer(i);
	        		if(indicesObj.contains(indexObject)){
	        			indicesObj.remove(indexObject);
	        		}
	        		else {
	        			indicesObj.add(indexObject);
	        		}
	        	}
	        }
	        
	        
	        
	        int[] arr=new int[indicesObj.size()];
	        for(int i=0;i<arr.length;i++)
	        {
	        	int item=(indicesObj.get(i)).intValue();
	        	arr[i] = item;
	        }
	        list.setSelectedIndices(arr);
        }
        
        
        list.setCellRenderer(new CheckListCellRenderer(projDesc));
        list.registerKeyboardAction(this,KeyStroke.getKeyStroke(KeyEvent.VK_SPACE,0),JComponent.WHEN_FOCUSED);
        
        list.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e){
            	
            	int index = list.locationToIndex(e.getPoint());
            	// locationToIndex returns the nearest row even for a point below the last one, so
            	// the bounds check stops presses on empty space from toggling.
            	if(index<0 || !list.getCellBounds(index,index).contains(e.getPoint())){
            		return;
            	}
            	
            	String value=(String)list.getModel().getElementAt(index);
            	
            	ProjectDescription pd=projDesc.get(value);
            	
            	// Rows whose project fails the update check ignore presses, matching the disabled
            	// look the renderer gives them.
            	if(ProjectActionHelper.canUpdateVersion(pd)){
            		// Boxing the index makes remove match by value; an int argument would remove
            		// by position instead.
            		Integer indexObject=new Integer(index);
            		if(indicesObj.contains(indexObject)){
            			indicesObj.remove(indexObject);
            		}
            		else {
            			indicesObj.add(indexObject);
            		}
            		
            		int[] arr=new int[indicesObj.size()];
                    for(int i=0;i<arr.length;i++)
                    {
                    	int item=(indicesObj.get(i)).intValue();
                    	arr[i] = item;
                    }
                    list.setSelectedIndices(arr);
            	}
            }
          
         }
        );
        
   }
   
   
   
 
   public JList getList()
   {
	   return this.list;
   }
   /**
    * Clears only the tracked indices; the JList selection stays until the next toggle rebuilds it.
    */
   public void resetListSelection()
   {
       	this.indicesObj.clear();
   }
   
   public ListSelectionModel getSelectionModel()
   {
      return selectionModel;
   }

   public void mouseClicked(MouseEvent me) {
      int index = list.locationToIndex(me.getPoint());
      if(index<0){
    	  return;
      }
      
      if(me.getX()>list.getCellBounds(index,index).x+hotspot){
    	  return;
      }

      
   }
   public void valueChanged(ListSelectionEvent e) {
	   selectedIndices=list.getSelectedIndices();
	   // OK follows the tracked indices, not the list's own selection; with no screen nothing is
	   // enabled.
	   if(this.indicesObj!=null && this.indicesObj.size()>0 && screen!=null)
		   screen.enableOKBtn(true);
	   else if(screen!=null)
		   screen.enableOKBtn(false);
   }
   public void actionPerformed(ActionEvent e){
	  
   }
   /**
    * Returns the indices captured at the last selection event, or null if none has fired.
    */
   public int[] getSelectedItem(){
	   
	   return this.selectedIndices;
   }
}
