/*
 * Builds the list of holidays a user can choose from, with its label, scroll pane and a
 * right-arrow shuttle button. Pressing that button moves the chosen holidays into the selected
 * list of a linked SelectedDatesView. Entries come from two static arrays of keywords and
 * localized display names, which are wrapped as HolidayElements. They are kept sorted in a Vector
 * that backs the JList, and removeFromHolidayList and addToHolidayList keep that Vector sorted and
 * push it back into the list. setSelectedDateView and setOKBtn must both be called before the
 * button is pressed, because its action uses both.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.CustomSortedListModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.HolidayElements;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** The UI class which handles the Holiday selection
 * and handles actionPerformed, and listSelectionChanged events
 * and it constructs the child base components of the UI,
 * and it will be passed to the SelectedDatesView
 * class to create the base UI model..
*/
public class HolidayListView {

    /**
     * Loaded when the class is first initialized; a missing bundle or missing key throws at that
     * point, so every display-name key below must exist.
     */
    private static ResourceBundle rb = ResourceBundle.getBundle(
            "com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view.resources");

  /**
   * Entry i here pairs with entry i of holidayDisplayNames. The constructor loops over this
   * array's length, so both arrays must change together and stay the same length.
   */
  private static String[] holidayKeyWords = new String[] {"BOXING",
          "CANADA","CANADAOBSERVED","CHRISTMAS","EASTER","FATHERS",
          "HALLOWEEN","LABOR","MEMORIAL","MOTHERS","NEWYEAR",
          "THANKSGIVING","THANKSGIVINGCANADA","USINDEPENDENCE",
          "VALENTINES","VICTORIA"};
  
	private static String[] holidayDisplayNames =
	    new String[] {rb.getString("HolidayListView.holiday.Boxing.txt"),
	        rb.getString("HolidayListView.holiday.Canada.txt"),
	        rb.getString("HolidayListView.holiday.CanadaObserved.txt"),
	        rb.getString("HolidayListView.holiday.Christmas.txt"),
	        rb.getString("HolidayListView.holiday.Easter.txt"),
	        rb.getString("HolidayListView.holiday.Fathers.txt"),
	        rb.getString("HolidayListView.holiday.Halloween.txt"),
	        rb.getString("HolidayListView.holiday.Labor.txt"),
	        rb.getString("HolidayListView.holiday.Memorial.txt"),
	        rb.getString("HolidayListView.holiday.Mothers.txt"),
	        rb.getString("HolidayListView.holiday.NewYear.txt"),
	        rb.getString("HolidayListView.holiday.Thanksgiving.txt"),
	        rb.getString("HolidayListView.holiday.ThanksgivingCanada.txt"),
	        rb.getString("HolidayListView.holiday.USIndependence.txt"),
	        rb.getString("HolidayListView.holiday.Valentines.txt"),
	        rb.getString("HolidayListView.holiday.Victoria.txt")};
  
  private JList _holidayList;
  private JPanel _holidayPanel;
  private JLabel _holidayLabel;
  private JScrollPane _holidayScroll;
  private ClassLoader cl;
  private ShuttleButton _holidayShuttleButn;
  private JButton okButton;
  private SelectedDatesView _selectedDatesView = null;
  /**
   * Backing data for _holidayList; it is sorted after every change and handed back to the list
   * with setListData.
   */
  private Vector holidayeElemsVector;
  
  public HolidayListView() {
    super();
    
    cl = getClass().getClassLoader();
    
    int holidaysNum = holidayKeyWords.length;
    
    holidayeElemsVector = new Vector();
    
	for (int i=0; i<holidaysNum; i++) {
	    holidayeElemsVector.add(new HolidayElements(holidayDisplayNames[i],
	      holidayKeyWords[i]));
	}    
    
	// Sorted by HolidayElements' own ordering, so the shown order can differ from the array order.
	Collections.sort(holidayeElemsVector);
    _holidayList= new JList(holidayeElemsVector);

    // Must run after _holidayList exists, because the label and the scroll pane are attached to
    // it.
    createHolidayComponents();
    _holidayList.setSelectedIndex(0);
    // ShuttleButton starts disabled, and the selection listener is not registered yet, so the
    // button is enabled here to match the first selected row.
    getHolidayShuttleBtn().setEnabled(true);
    registerHolidayComponents();
  }

  /**
   * Removes by equality and resorts; when the list ends up empty no row is reselected.
   */
  public void removeFromHolidayList(HolidayElements elem){
      
      holidayeElemsVector.remove(elem);
      
      Collections.sort(holidayeElemsVector);
      
      this._holidayList.setListData(holidayeElemsVector);
      
      if(this._holidayList.getModel().getSize() > 0 ){
      	this._holidayList.setSelectedIndex(0);
      }
  }
  
	/**
	 * The list cannot be empty after an add, so selecting the first row is always valid.
	 */
	public void addToHolidayList(HolidayElements elem){
	    holidayeElemsVector.add(elem);
	    Collections.sort(holidayeElemsVector);
	    this._holidayList.setListData(holidayeElemsVector);
	    this._holidayList.setSelectedIndex(0);
	}
  
  public JScrollPane getHolidayScroll(){
    return _holidayScroll;
  }
  
  public JList getHolidayList() {
    return _holidayList;
  }

  public JButton getHolidayShuttleBtn(){
    return _holidayShuttleButn;
  }

  public JLabel getHolidayLabel(){
    return _holidayLabel;
  }
  
  /**
   * The shuttle action enables this button once the selected list holds at least one entry.
   */
  void setOKBtn(JButton okBtn){
    okButton = okBtn;
  }

  private void createHolidayComponents(){

    String text = rb.getString("HolidayListView.title.txt");
    _holidayLabel = new JLabel(Util.getLabelWithoutMnemonic(text));
    _holidayLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(text));
    _holidayLabel.setLabelFor(_holidayList);

    _holidayScroll = new JScrollPane(_holidayList);

    //Button for Holiday list
    _holidayShuttleButn = new ShuttleButton(new ImageIcon(cl.getResource("images/arrowicons/right.gif")));
    // The arrow icon is looked up through the class loader, so its path is relative to the
    // classpath root.
    _holidayShuttleButn.setToolTipText(rb.getString("HolidayListView.selHolidayBtn.tooltip.txt"));
  }

  private void registerHolidayComponents(){

    _holidayShuttleButn.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e){
          // The selected values are copied into an array first, so removing each one from the
          // holiday list inside the loop does not disturb the iteration.
          Object[] selectedValues = _holidayList.getSelectedValues();

          if (_selectedDatesView.getSelectedList() != null){
            CustomSortedListModel model = _selectedDatesView.getSelectedListModel();

            for (int i = 0; i < selectedValues.length; i++) {
              HolidayElements h = (HolidayElements) selectedValues[i];
              model.addElement(h);
              removeFromHolidayList(h);
            }

            // OK is enabled as soon as one entry is present; nothing here disables it again.
            if (model.getSize() >= 1){
              _selectedDatesView.getSelectedList().setSelectedIndex(0);
              okButton.setEnabled(true);
            }

            _selectedDatesView.getSelViewDeleteShuttleBtn().setEnabled(true);
          }
        }
      });

    _holidayList.getSelectionModel().addListSelectionListener(
        new ListSelectionListener() {
          public void valueChanged(ListSelectionEvent e) {
            ListSelectionModel lsm = (ListSelectionModel) e.getSource();
            // Keeps the shuttle button enabled exactly while the holiday list has a selection.
            _holidayShuttleButn.setEnabled(! lsm.isSelectionEmpty());
          }
        });
  }

  private class ShuttleButton extends JButton {
    public ShuttleButton(Icon icon) {
      super(icon);
      setEnabled(false);
    }
    /**
     * Fixed 25 by 25 preferred size, whatever the icon's size.
     */
    public Dimension getPreferredSize() {
      return (new Dimension(25,25));
    }
  }

  public void setSelectedDateView(SelectedDatesView selectedDatesView) {
    this._selectedDatesView = selectedDatesView;
  }

}
