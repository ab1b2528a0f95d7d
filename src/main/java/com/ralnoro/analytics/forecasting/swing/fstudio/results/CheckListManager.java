/*
 * Turns a JList of DateSelectorView.CheckListItem elements into a check list. Checked state lives
 * on the items themselves, separate from the list's row selection. The constructor checks the
 * items at the given indices and installs a toggle selection model, a check box renderer, a space
 * key binding and a mouse-press listener that flip an item's state. getSelectedItem reads the
 * checked rows back by scanning the model.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results;

import com.ralnoro.analytics.forecasting.swing.common.ToggleSelectionModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CheckListManager extends MouseAdapter implements ListSelectionListener,
ActionListener {
	  private ListSelectionModel selectionModel =
	    new DefaultListSelectionModel();
	  private JList list = new JList();
	  int hotspot = new JCheckBox().getPreferredSize().width;
	  String selectedValue;
	  List selectedItem = new ArrayList();
	  int [] selectedIndices = null;
	  ArrayList indicesObj = new ArrayList();
	  
	  /**
	   * Every index in selectedItemIndex must lie inside the model, and each element must be a
	   * CheckListItem, or the lookups and casts throw; an empty array leaves all items unchecked.
	   */
	  public CheckListManager(JList list, int[] selectedItemIndex) {
	    this.list = list;
	    list.setSelectionModel(new ToggleSelectionModel());
	    
	    for(int x : selectedItemIndex)
	    {
	    	DateSelectorView.CheckListItem item = (DateSelectorView.CheckListItem)this.list.getModel().getElementAt(x);
	    	item.setSelected(true);
	    }
	    // The cast holds because setSelectionModel installed a ToggleSelectionModel above; the
	    // field keeps that same instance, so the listener added to it sees the list's selection
	    // changes.
	    selectionModel = (ToggleSelectionModel)list.getSelectionModel();
        selectedIndices = selectedItemIndex;
        list.setCellRenderer(new CheckListCellRenderer());
	    list.registerKeyboardAction(
	      this, KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), JComponent.WHEN_FOCUSED);
	    list.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mousePressed(final MouseEvent e)
            {
                final JList mylist = (JList)e.getSource();

                final int index = mylist.locationToIndex(e.getPoint());
                // locationToIndex returns the nearest row even for a point below the last one, so
                // the bounds check stops clicks on empty space from toggling the last item; -1
                // means the list is empty.
                if (index < 0 || !mylist.getCellBounds(index, index).contains(e.getPoint()))
                    return;
                final DateSelectorView.CheckListItem item = (DateSelectorView.CheckListItem)mylist.getModel().getElementAt(index);
                item.setSelected(!item.isSelected());
                mylist.repaint(mylist.getCellBounds(index, index));
            }
        });
	    selectionModel.addListSelectionListener(this);
	  }

	  private void setValueSelectedinUI(MouseEvent e)
	  {
		  int index = list.locationToIndex(e.getPoint());
		  Integer indexObject = new Integer(index);
		 if(indicesObj.contains(indexObject))
		 {
			 indicesObj.remove(indexObject);
		 }
		 else
		 {
			 indicesObj.add(indexObject);
		 }
		 int arr[] = new int [indicesObj.size()];
		 for(int i = 0 ; i < arr.length ; i++)
		 {
			 int item = ((Integer)indicesObj.get(i)).intValue();
			 arr[i] = item;
		 }
		 list.setSelectedIndices(arr);
	  }
	  
	  public JList getList()
	  {
		  return list;
	  }
	  
	  public ListSelectionModel getSelectionModel() {
	    return selectionModel;
	  }

	  public void mouseClicked(MouseEvent me) {
	    int index = list.locationToIndex(me.getPoint());
	    if (index < 0)
	      return;
	    if (me.getX() > list.getCellBounds(index, index).x + hotspot)
	      return;
	  }

	  public void valueChanged(ListSelectionEvent e) {
		  // Tracks the row selection, which is not the same as which items are checked.
		  selectedIndices = list.getSelectedIndices();
	  }

	  public void actionPerformed(ActionEvent e) {
            final JList mylist = (JList)e.getSource();
            // getSelectedIndex gives the lowest selected row, so when several rows are selected
            // the space key toggles only that one.
            final int index = mylist.getSelectedIndex();
            if (index < 0)
                return;
            final DateSelectorView.CheckListItem item = (DateSelectorView.CheckListItem)mylist.getModel().getElementAt(index);
            item.setSelected(!item.isSelected());
            mylist.repaint(mylist.getCellBounds(index, index));
	  }

	  /**
	   * Returns the indices of the items whose check box is currently checked.
	   */
	  public int[] getSelectedItem() {
		  // Makes two passes over the model: the first sizes the array and the second fills it in
		  // order. With five items where rows 1 and 3 are checked, count is 2 and the result is
		  // {1, 3}; the result also replaces selectedIndices.
		  int count = 0;
		  for (int i = 0; i < list.getModel().getSize(); i++) {
			  if (((DateSelectorView.CheckListItem)list.getModel().getElementAt(i)).isSelected())
				  count++;
		  }
		  int[] checked = new int[count];
		  int n = 0;
		  for (int i = 0; i < list.getModel().getSize(); i++) {
			  if (((DateSelectorView.CheckListItem)list.getModel().getElementAt(i)).isSelected())
				  checked[n++] = i;
		  }
		  selectedIndices = checked;
		  return selectedIndices;
	  }
}
