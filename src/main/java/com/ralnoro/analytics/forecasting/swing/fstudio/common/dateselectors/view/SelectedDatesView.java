package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view;

import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.CustomSortedListModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.HolidayElements;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.TimeZone;

import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Responsible for initializing and therefore creating the Panel that lies on
 * the right hand side of the Dialog Controller Panel. It shows a list of dates
 * that have been selected by the person chosing the dates.
 */
public class SelectedDatesView implements View {
  //~ Static fields/initializers
  // -------------------------------------------------------------------------------------------------

  // resource bundle
  private static ResourceBundle rb =
    ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view.resources");
  //~ Instance fields
  // -----------------------------------------------------------------------------------------------------



  /**
   * The JList that stores the Already selected Dates.
   */
  private JList _selectionList;

  /**
   * The Main Panel i.e., the ContainerPanel on which the JList has been added
   * along with the other auxilliary controls.
   */
  private JPanel     _selectedViewPanel;

  /**
   * The Delete button that removes all "selected" values from the List.
   * Removed holiday elements are returned to the Holiday list.
   */
  private DeleteButton _delBtn;

  /**
   * The Date Format for this SelView.
   */
  private Format    _dateFormatter;

  /**
   * The OK Button Instance.
   */
  private JButton    _okBtn;

  /**
   * The handle to the HolidayView Instance associated with this dialog.
   */
  private HolidayListView _holidayListView;
  //~ Constructors
  // ----------------------------------------------------------------------------------------------------

  /**
   * Default Constructor.
   * @param dateFormatter The Date Format applicable for this Selection View.
   */
  public SelectedDatesView(Format dateFormatter) {
    _dateFormatter = dateFormatter;

    // Creates the JList by specifying a valid model of
    // type CustomSortedListModel.
    _selectionList = new JList();
    // The model keeps entries ordered by SelectedViewComparator, so added items land in sorted
    // position, not at the end.
    _selectionList.setModel(new CustomSortedListModel(new SelectedViewComparator()));
    _selectionList.setValueIsAdjusting(true);
    // createSelectedView must run before registerComponents, which attaches listeners to the
    // _delBtn it creates.
    createSelectedView();
    // Pins the panel's preferred size to its size at construction, so adding dates later does not
    // make the dialog resize.
    _selectedViewPanel.setPreferredSize(_selectedViewPanel.getPreferredSize());
    registerComponents();
    _selectionList.setCellRenderer(new myListCellRenderer());
  }
  //~ Methods
  // -----------------------------------------------------------------------------------------------------------

  /**
   * Getter Method to return the reference to the JList
   * that has all the managed dates.
   * @return JList Instance that stores the Dates and all.
   */
  public JList getSelectedList() {
    return _selectionList;
  }

  /**
   * Creates the Panel that will show the "Selected Dates" after each click.
   */
  private void createSelectedView() {
    JScrollPane scroll = new JScrollPane(_selectionList);
    _selectedViewPanel = new JPanel(new GridLayout(1, 2));
    _selectedViewPanel.setPreferredSize(getControlPanelSize());

    // classLoader is declared further down, but field initializers run before the constructor
    // body, so it is already set here.
    _delBtn = new DeleteButton(new ImageIcon(classLoader.getResource("images/arrowicons/Delete.gif")));

    // Create a panel for the Delete Button
    JPanel btnPnl = new JPanel();
    btnPnl.setLayout(new BoxLayout(btnPnl, BoxLayout.Y_AXIS));
    btnPnl.add(_delBtn);
    btnPnl.add(new JLabel());
    _selectedViewPanel = new JPanel(new BorderLayout(6, 1));
    _selectedViewPanel.setBorder(new EmptyBorder(9, 9, 9, 9));
    _selectedViewPanel.setPreferredSize(getControlPanelSize());
    String         labelText     = rb.getString("SelectedDatesView.title.txt"); // $NON-NLS-1$
    JLabel selectedLabel = new JLabel(Util.getLabelWithoutMnemonic(labelText));
    selectedLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(labelText));
    selectedLabel.setLabelFor(_selectionList);
    _selectedViewPanel.add(selectedLabel, BorderLayout.PAGE_START);
    _selectedViewPanel.add(scroll, BorderLayout.CENTER);
    _selectedViewPanel.add(btnPnl, BorderLayout.EAST);
  }

  private ClassLoader classLoader = this.getClass().getClassLoader();

  /**
   * Registers the listeners for the Delete Button and the selection list.
   */
  private void registerComponents() {
    // Behavior associated with the "delete Button" --> when Clicked removes
    // all selected elements.
    _delBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The selected objects are captured before anything is removed. Removing by index would
        // shift later indices after the first removal.
        int[] selArr = getSelectedList().getSelectedIndices();
        Object[] objArr = new Object[selArr.length];
         CustomSortedListModel selListModel = getSelectedListModel();

        for (int i = 0; i < selArr.length; i++) {
          objArr[i] = selListModel.getElementAt(selArr[i]);
        }

        // Holiday entries are handed back to the holiday list only when a holiday view has been
        // set. Plain dates are just dropped.
        if (_holidayListView != null) {
          // Return the removed holidays to the Holiday list
          for (int i = 0; i < objArr.length; i++) {
            if (objArr[i] instanceof HolidayElements) {
              _holidayListView.addToHolidayList((HolidayElements) objArr[i]);
            }
          }
        }

        // Remove the Elements .....and Delete from the List.
        for (int i = 0; i < objArr.length; i++) {
          selListModel.removeElement(objArr[i]);
        }

        // With the list empty, nothing can be deleted or confirmed, so both buttons are disabled.
        if (selListModel.getSize() == 0) {
          _delBtn.setEnabled(false);
          _okBtn.setEnabled(false);
        }
      }
    });

    _selectionList.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        // The delete button is enabled exactly while at least one entry is selected.
        Object[] selectedValues = _selectionList.getSelectedValues();

        if (selectedValues.length > 0) {
          getSelViewDeleteShuttleBtn().setEnabled(true);

        } else {
          getSelViewDeleteShuttleBtn().setEnabled(false);
        }
      }
    });
  }

  /**
   * Returns the Size of the Panel. This Size Info is quite essential for
   * anchoring the main dialog to particular coords on the screen.
   * @return Dimension Instance of the Preferred Panel Size.
   */
  private Dimension getControlPanelSize() {
    Dimension size   = ScreenSettings.getScreenSize();
    // Multiplication happens before the integer division. A 1920x1080 screen gives 1920 * 1 / 6 =
    // 320 wide and 1080 * 1 / 5 = 216 high.
    int       height = size.height * 1 / 5;
    int       width  = size.width * 1 / 6;

    return new Dimension(width, height);
  }

  /**
   * Returns the Instance of the Selected Model -- The JList Instance.
   * @return CustomSortedListModel -- Instance.
   */
  public CustomSortedListModel getSelectedListModel() {
    return (CustomSortedListModel) _selectionList.getModel();
  }

  /**
   * Gets the Delete Button Instance.
   * @return The Delete (Standard delete icon)
   */
  public DeleteButton getSelViewDeleteShuttleBtn() {
    return _delBtn;
  }

  /**
   * Method to be used to enable/disable the OK Button Instance of the
   * Selected View Instance.
   * @param okBtn The OK Button associated with the Calendar View.
   */
  void setOKBtn(JButton okBtn) {
    _okBtn = okBtn;
  }


  public void doDefaultButtonAction(ActionEvent ae) {
   //do nothing ...
  }

  public Component getViewComponent() {
   return _selectedViewPanel;
  }

  public boolean isEditable() {
    return false;
  }

  public void setEditable(boolean editable) {
  }
 /**
   * Sets the Holiday-View Instance that has been constructed in this Calendar
   * View.
   * @param listView HolidayListView Instance
   */
  public void setHolidayListView(HolidayListView listView) {
    _holidayListView = listView;
  }

  //~ Inner Classes
  // --------------------------------------------------------------------------------------------------

  /**
   * A Standard Delete Icon. It is enabled when any type of selection has
   * been made in the JList.
   */
  class DeleteButton extends JButton {
    //~ Constructors
    // -----------------------------------------------------------------------------------------------

    /**
     * Default Constructor takes a Icon Instance.
     * @param icon The Image Icon corresponding to the Delete Button.
     */
    public DeleteButton(Icon icon) {
      super(icon);
      // Disabled until a selection or an addition enables it.
      setEnabled(false);
    }

    //~ Methods
    // -------------------------------------------------------------------------------------------------

    /**
     * Returns the fixed size of the button.
     * @return Dimension Instance of the Preferred Button Size.
     */
    public Dimension getPreferredSize() {
      // The fixed 25x25 size keeps the button square regardless of the icon's own dimensions.
      return new Dimension(25, 25);
    }
  }

  /**
   * Comparator Class that will compare both the Date Elements
   * and the holiday elements.
   */
  private class SelectedViewComparator implements Comparator {
    /**
     * Two holidays compare by their own order and two dates chronologically. Any other pair,
     * including a date with a holiday, returns -1.
     */
    public int compare(Object o1, Object o2) {
      if (o1 instanceof HolidayElements
          && o2 instanceof HolidayElements) {
        return ((HolidayElements) o1).compareTo((HolidayElements) o2);
      } else if (o1 instanceof Date && o2 instanceof Date) {
        return ((Date) o1).compareTo((Date) o2);
      }
      return -1;
    }
  }

  /**
   * The custom List CellRenderer.
   */
  private class myListCellRenderer extends DefaultListCellRenderer {
    public Component getListCellRendererComponent(
      JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      JLabel label =
        (JLabel) super.getListCellRendererComponent(
          list,
          value,
          index,
          isSelected,
          cellHasFocus);

      if (value instanceof Date) {
        Date date = (Date) value;

        if (_dateFormatter == null) {
          // The quoted 'GMT' is literal text. The zone is also set to GMT, so the shown fields
          // match that prefix.
          _dateFormatter = new SimpleDateFormat("'GMT' dd MMM yyyy,EEE hh:mm:ss a");
          ((SimpleDateFormat)_dateFormatter).setTimeZone(TimeZone.getTimeZone
                  ("GMT"));
        }

        label.setText(_dateFormatter.format(date).trim());
      }
      return label;
    }
  }
}
