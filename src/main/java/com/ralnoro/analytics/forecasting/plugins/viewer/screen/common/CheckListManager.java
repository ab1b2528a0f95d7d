/*
 * Turns a JList of project names into a check list by installing a toggle selection model, the
 * check box renderer and a space-key binding. Mouse presses on rows whose project can have its
 * version updated toggle that row in a tracked index set, which is then pushed back as the list's
 * whole selection. Each selection change records the list's selected indices and enables the
 * screen's OK button only while the tracked set is non-empty.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.screen.common;

import com.ralnoro.analytics.forecasting.swing.common.ToggleSelectionModel;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectActionHelper;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.AbstractPluginScreen;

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

/**
* CheckListManager 
*/
public 
class CheckListManager
extends MouseAdapter
implements ListSelectionListener, ActionListener {
		private ListSelectionModel 	selectionModel = new DefaultListSelectionModel();
		
		private JList 				list = new JList();
		/**
		 * Width of a default check box, which mouseClicked uses as the horizontal extent of the
		 * box at the left edge of a cell.
		 */
		int 						hotspot = new JCheckBox().getPreferredSize().width;
		String 						selectedValue;
		List 						selectedItem = new ArrayList();
		int[] 						selectedIndices = null;
		/**
		 * Integer indices of rows ticked by mouse, in click order; each accepted press replaces
		 * the list selection with exactly this set.
		 */
		ArrayList 					indicesObj = new ArrayList();
		AbstractPluginScreen 		screen;
		private Hashtable<String, ProjectDescription> projDesc;
		
		public CheckListManager(JList list, AbstractPluginScreen screen, Hashtable<String, ProjectDescription> projDesc) {
			// The screen is set only after delegating; with the two-argument constructor it stays
			// null, and valueChanged then never touches an OK button.
			this(list, projDesc);
			this.screen = screen;
		}
		
		public CheckListManager(JList list, Hashtable<String, ProjectDescription> projDesc) {
			
			this.list = list;
			this.projDesc = projDesc;
			list.setSelectionModel(new ToggleSelectionModel());
			// Reading the model back means selectionModel is the one the list actually uses, so
			// the listener added at the end of the constructor hears the list's changes.
			selectionModel = (ToggleSelectionModel) list.getSelectionModel();
			list.setCellRenderer(new CheckListCellRenderer(projDesc));
			list.registerKeyboardAction(
			    this, KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0),
			    JComponent.WHEN_FOCUSED);
			
			list.addMouseListener(new MouseAdapter() {
			      public void mousePressed(MouseEvent e) {	    	  
			    	  
			        int index = list.locationToIndex(e.getPoint());
			        // locationToIndex returns the nearest row even for points below the last one,
			        // so the bounds check keeps such clicks from toggling that row.
			        if (index < 0 || !list.getCellBounds(index, index).contains(e.getPoint()))
			        	return;
			        String value = (String)list.getModel().getElementAt(index);
			        ProjectDescription pd = projDesc.get(value);
			        if (ProjectActionHelper.canUpdateVersion(pd)) {
				        // toggle the clicked index in the tracked selection
				        Integer indexObject = new Integer(index);
				        if (indicesObj.contains(indexObject))
				        	indicesObj.remove(indexObject);
				        else
				        	indicesObj.add(indexObject);				        	
	
				        // Example: ticking rows 4 then 1 gives [4, 1]; pressing row 4 again leaves
				        // [1], and setSelectedIndices then selects only row 1.
				        int [] arr = new int[indicesObj.size()];
				        for (int i=0; i < arr.length; i++) {
				        	int item = ((Integer)indicesObj.get(i)).intValue();
				        	arr[i] = item;				        	
				        }
				        
				        // Set list selection
				        list.setSelectedIndices(arr);
			        }
			      }
		    });
			selectionModel.addListSelectionListener(this);
		}	
		
		public JList getList() {
			return list;
		}
		
		public void resetListSelection() {
			// Clears only the tracked ticks; the list's own selection and selectedIndices stay as
			// they are until the next selection change.
			indicesObj.clear();
		}		
		
		public ListSelectionModel getSelectionModel() {
			return selectionModel;
		}
		
		public void mouseClicked(MouseEvent me) {
			
			int index = list.locationToIndex(me.getPoint());
			if(index<0)
				return;
			
			if (me.getX () > list.getCellBounds(index,index).x + hotspot)
				return;
			
		}
		
		public void valueChanged(ListSelectionEvent e) {
			
			selectedIndices = list.getSelectedIndices();
			if (indicesObj!= null && indicesObj.size() > 0 && screen !=null) {
					screen.enableOKBtn(true);	
			}
			else if (screen != null)
					screen.enableOKBtn(false);
		}
		
		public void actionPerformed (ActionEvent e) {
          
        }
		
		public int[] getSelectedItem() {
			return selectedIndices;
		}
}
