/*
 * Turns a JList into a check-box list where a mouse press on a row flips that row's selection
 * instead of replacing the selection. indicesObj holds the chosen rows as Integer objects. Each
 * press flips one row there and pushes the whole set back to the list. The selection events that
 * follow let valueChanged rebuild indicesObj and selectedIndices from the list.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.dateSelector;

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

public class CheckListManager
extends MouseAdapter
implements ListSelectionListener, ActionListener
{
  private ListSelectionModel selectionModel = new DefaultListSelectionModel();

  private JList list = new JList();

  int hotspot = new JCheckBox().getPreferredSize().width;

  String selectedValue;

  List selectedItem = new ArrayList();

  int[] selectedIndices = null;

  ArrayList indicesObj = new ArrayList();

  public CheckListManager(JList list, int[] selectedItemIndex)
  {
    this.list = list;
    list.setSelectionModel(new ToggleSelectionModel());
    // The initial selection is applied before this manager is registered as a selection listener,
    // so valueChanged never sees it. The loop below fills indicesObj by hand instead.
    list.setSelectedIndices(selectedItemIndex);
    selectionModel = (ToggleSelectionModel) list.getSelectionModel();
    selectedIndices = selectedItemIndex;
    list.setCellRenderer(new CheckListCellRenderer());
    list.registerKeyboardAction(this, KeyStroke.getKeyStroke(KeyEvent.VK_SPACE,0), JComponent.WHEN_FOCUSED);

    // Add the selected indices at obj level.
    for( int i = 0; i < selectedIndices.length; i++)
    {
      indicesObj.add(new Integer(selectedIndices[i]));
    }

    list.addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent e)
      {
        int index = list.locationToIndex(e.getPoint());
        // locationToIndex returns the nearest row even for a click in the empty space below the
        // last row, so the cell-bounds test ignores presses that fall outside any cell.
        if (index < 0 || !list.getCellBounds(index, index).contains(e.getPoint()))
          return;
        Integer indexObject = new Integer(index);
        if (indicesObj.contains(indexObject))
        {
          // indexObject is an Integer, so this calls remove(Object) and drops that value, not the
          // element at that position. Example: with indicesObj [2, 5], pressing row 5 leaves [2],
          // and the list is set to select only row 2.
          indicesObj.remove(indexObject);
        }
        else
        {
          indicesObj.add(indexObject);
        }

        int[] arr = new int[indicesObj.size()];
        for (int i = 0; i < arr.length; i++)
        {
          int item = ((Integer) indicesObj.get(i)).intValue();
          arr[i] = item;
        }
        list.setSelectedIndices(arr);
      }
    });

    selectionModel.addListSelectionListener(this);
  }

  public JList getList()
  {
    return list;
  }

  public ListSelectionModel getSelectionModel()
  {
    return selectionModel;
  }

  public void mouseClicked(MouseEvent me)
  {
    int index = list.locationToIndex(me.getPoint());
    if(index < 0)
    {
      return;
    }
    if(me.getX() > list.getCellBounds(index, index).x + hotspot)
    {
      return;
    }

  }

  public void valueChanged(ListSelectionEvent e)
  {
    selectedIndices = list.getSelectedIndices();
    // Keep indicesObj in step with changes made outside a mouse press, such as from the keyboard.
    if (!e.getValueIsAdjusting())
    {
      indicesObj.clear();
      for (int i = 0; i < selectedIndices.length; i++)
      {
        indicesObj.add(new Integer(selectedIndices[i]));
      }
    }
  }

  public void actionPerformed(ActionEvent e)
  {
  }

  /**
   * Returns the array last read in valueChanged, or the constructor's argument if no selection
   * event has fired since then.
   */
  public int[] getSelectedItem()
  {
    return selectedIndices;
  }
}
