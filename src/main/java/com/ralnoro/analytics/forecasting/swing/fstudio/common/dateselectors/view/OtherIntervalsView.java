/*
 * Builds the "other intervals" panel of a date selector. It shows a list of time elements from an
 * OtherInterval and a shuttle button that copies the selected entries, as Dates, into the
 * selected-dates view. When holidays are enabled, it also shows the holiday list below a
 * separator. getAllCalendarControls creates the OtherInterval first; doLayout then builds the list
 * and its scroll pane, places every component on the panel, and registers the listener that keeps
 * the shuttle button in step with the selection. A custom focus traversal policy sets a fixed
 * keyboard order over the list, the shuttle buttons, the selected-dates view and the dialog
 * buttons.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.CustomSortedListModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.IntervalPeriodCalculator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.OtherInterval;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.TimeElement;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.text.Format;
import java.util.Date;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 
 * @see BaseCalendarView
 */

public class OtherIntervalsView extends BaseCalendarView {
   
    /**
     * Supplies the time elements shown in the list and the current date handed to
     * createYearScroll.
     */
    private OtherInterval _otherInterval;

    private JSpinner _otherSpinner; 

    private JScrollPane _otherScroll;

    private JList _otherList;

    /**
     * Passed as the last constructor argument of OtherInterval each time the controls are built.
     */
    private static int InitialPageSize = 12;

    /**
     * Shared by the two scrollbar listeners: the motion listener sets it on any drag, and the
     * mouse listener acts on it and clears it at release. A plain click leaves it false, so
     * release does nothing.
     */
    private boolean isMousedragged;
    
    public OtherIntervalsView(String title, IntervalPeriodCalculator calculator, Date startDate, Format dateFormatter, String intervalType, int multiplier,int shift,boolean isHolsAdded,boolean onlySingleValinSelViewAllowed) {
            super(title, calculator, startDate, dateFormatter, intervalType,null,multiplier,shift,isHolsAdded,onlySingleValinSelViewAllowed);
    }

    private void createYearScroll(Date date) {
    	
    	// Copies every time element into a fresh model in array order; an empty array gives an
    	// empty list.
    	TimeElement[] te = _otherInterval.getTimeElements();
    	DefaultListModel model = new DefaultListModel();
    	for(int i = 0; i < te.length; i++){
    		model.addElement(te[i]);    		
    	}
    	
        _otherList = new UnBoundedJlist(model,_otherInterval);
        _otherList.setVisibleRowCount(10);
        _otherList.setCellRenderer(new OtherviewListCellRenderer(_dateFormatter));
        _otherScroll = new JScrollPane(_otherList);
        // Starts with the first entry selected, which is why the shuttle button is enabled at the
        // end of this method.
        _otherList.setSelectedIndex(0);
        
        JScrollBar scrollbar =  _otherScroll.getVerticalScrollBar();
        
        // Records the press and release heights so that a drag of the scrollbar can be turned into
        // a scroll direction.
        scrollbar.addMouseListener(new MouseAdapter() {
            double starty, endy;

            @Override
            public void mousePressed(MouseEvent e) {
                
                this.starty = e.getPoint().getY();
                
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                this.endy = e.getPoint().getY();
                
                if (isMousedragged) {
                    // Example: pressed at y=200 and released at y=150 gives delta 50, so direction
                    // is -1 (an upward drag); equal heights or a downward drag give 1.
                    double delta = this.starty - this.endy;
                    int direction = 1;
                    if (delta > 0) {
                        direction = -1;
                    } else {
                        direction = 1;
                    }
                    ((UnBoundedJlist)_otherList).getScrollableUnitIncrement(_otherList.getVisibleRect(), 1, direction);
                    isMousedragged = false;
                }
            }
        });
        
        scrollbar.addMouseMotionListener( new MouseMotionAdapter() {

            @Override
            public void mouseDragged(MouseEvent e) {

                isMousedragged = true;

            }
        });
        
        getCalendarControlShuttleBtn().setEnabled(true);
    }

    /**
     * Adds the dates of the currently selected list entries to the selected dates list.
     */
    @Override
	protected void doCalendarControlBtnAction(ActionEvent e) {
	// Each selected value is a TimeElement whose value is used as milliseconds since the epoch for
	// a new Date.
	Object selVals[] = _otherList.getSelectedValues();
	// With no selected list, nothing is added and the delete button is left as it was.
	if (getSelectedDatesView().getSelectedList() != null) {
	    CustomSortedListModel model = getSelectedDatesView().getSelectedListModel();
	    for (int i = 0; i < selVals.length; i++) {
	    	long longDateVal = ((TimeElement)selVals[i]).getValue();
	    	Date date = new Date(longDateVal);
		    model.addElement(date);	
	    }
	    // When the model holds exactly one entry after adding, that entry is selected; larger
	    // models keep their current selection.
	    if (model.getSize() == 1) {
		getSelectedDatesView().getSelectedList().setSelectedIndex(0);
	    }
	    getSelectedDatesView().getSelViewDeleteShuttleBtn().setEnabled(true);
	}

	
    }

    // layout the view components
    private void doLayout(JPanel panel) {
	createYearScroll(_otherInterval.getCurrDate());
    	String s = rb.getString("OtherIntervalsView.availabledates.lable.txt");
	JLabel availableLabel = new JLabel(Util.getLabelWithoutMnemonic(s));
	availableLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(s));

	GridBag.addTo(panel, availableLabel, 0, 0, 1, 1, 1, 0, 18, 0, new Insets(9, 9, 6, 12));
	
    // The selected-dates view gets a row span of 5 when holidays are shown, so it also covers the
    // separator and holiday rows 2 to 4, and a span of 2 without them.
    int gridH = 5;
	if(!_isHolidaysAdded) gridH = 2;
	GridBag.addTo(panel,getSelectedDatesView().getViewComponent() , 3, 0, 1, gridH, 1, 1, 18, 1, new Insets(0, 0, 0, 0));
	availableLabel.setLabelFor(_otherList);
	GridBag.addTo(panel, _otherScroll, 0, 1, 1, 1, 1, 1, 18, 1, new Insets(0, 9, 9, 12));
	GridBag.addTo(panel, getCalendarControlShuttleBtn(), 1, 1, 1, 1, 1, 1, 18, 0,new Insets(0, 0, 0, 0));

	// The holiday rows are added only when holidays are enabled; the focus policy checks the same
	// flag before visiting them.
	if (_isHolidaysAdded) {
	    GridBag.addTo(panel, new JSeparator(), 0, 2, 4, 1, 1, 1, 18, 2,	    	    		
	    		new Insets(0, 9, 0, 0));
	    
	    GridBag.addTo(panel, getHolidayListView().getHolidayLabel(), 0, 3, 1, 1, 1, 0, 18, 0,
		    new Insets(9, 9, 6, 0));
	    GridBag.addTo(panel, getHolidayListView().getHolidayScroll(), 0, 4, 1, 1, 1, 1, 18, 1,new Insets(0, 9, 9, 12));
	    GridBag.addTo(panel, getHolidayListView().getHolidayShuttleBtn(), 1, 4, 1, 1, 1, 1, 18, 0,new Insets(0, 0, 0, 0));
	}
	// register all the list selection listeners here.
	registerOtherList();
    }

    private void registerOtherList() {
	// Added after createYearScroll has already set the initial selection and button state; from
	// then on the button is enabled exactly when the list has a selection.
	_otherList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
	    public void valueChanged(ListSelectionEvent e) {
		ListSelectionModel lsm = (ListSelectionModel) e.getSource();
		getCalendarControlShuttleBtn().setEnabled(!lsm.isSelectionEmpty());
	    }
	});
    }

    
    protected JPanel getAllCalendarControls(){
    	// Must run before doLayout, because createYearScroll reads _otherInterval to fill the
    	// list.
    	_otherInterval = new OtherInterval(_calculator, _intervalType, _currentDate,_multiplier,_shift,InitialPageSize); 
    	JPanel mainPanel = new JPanel();
    	doLayout(mainPanel);
    	return mainPanel;
    	
    }
    
    protected String getRemoveSelDateToolTipStr(){
    	return rb.getString("OtherIntervalsView.removeDates.tooltip.txt");	
    }
    
    protected String getSelDateBtnToolTipStr(){
    	return   rb.getString("OtherIntervalsView.selDates.tooltip.txt");	
    }
    
    protected FocusTraversalPolicy getFocusTraversalPolicy(){
		 return new OtherViewFocusTraversalPolicy();
	 }

    private class OtherViewFocusTraversalPolicy extends FocusTraversalPolicy {
		 /**
		  * Set to true once focus moves from the holiday shuttle button to the selected list.
		  * Forward traversal then skips the holiday list and goes to OK or Cancel, so the cycle
		  * ends instead of looping through the holidays again. It is reset when the selected list
		  * is entered from the calendar shuttle button.
		  */
		 private boolean fromHolidaysView = false;

    	@Override
		 public Component getComponentAfter(Container focusCycleRoot, Component aComponent) {
			
			// Forward order without holidays: other list, shuttle button, selected list, delete
			// button if enabled, OK if enabled (otherwise Cancel), Cancel, Help, then back to the
			// other list. With holidays, the selected list and delete button lead first to the
			// holiday list and its shuttle button, which then return to the selected list.
			if ( aComponent == _otherList){
				return  getCalendarControlShuttleBtn();
				
			} else if (aComponent == getCalendarControlShuttleBtn()){
				fromHolidaysView = false;
				return  getSelectedDatesView().getSelectedList();
				
			} else if (aComponent == getSelectedDatesView().getSelectedList() ){
				 if(getSelectedDatesView().getSelViewDeleteShuttleBtn().isEnabled())
					 return getSelectedDatesView().getSelViewDeleteShuttleBtn();
				 else  if (!fromHolidaysView && _isHolidaysAdded){
				   return getHolidayListView().getHolidayList();

				 }else{
					 if(getOkBtn().isEnabled())
					   return getOkBtn();
					 else
						   return getCancelBtn();
							 
					 
				 }
				  
				   
			}else if (aComponent ==   getSelectedDatesView().getSelViewDeleteShuttleBtn()){
				if(fromHolidaysView) {
					 if(getOkBtn().isEnabled())
						  
						  return getOkBtn();
					  else
						  return  getCancelBtn();
					 
				}else if (!_isHolidaysAdded){
					 if(getOkBtn().isEnabled())
						  return getOkBtn();
					  else
						  return  getCancelBtn();
					 
				}else {
				   return getHolidayListView().getHolidayList();

				}
				  
			}  else if( _isHolidaysAdded && aComponent == getHolidayListView().getHolidayList() ){
				  return getHolidayListView().getHolidayShuttleBtn();
				  
			} else if( _isHolidaysAdded && aComponent == getHolidayListView().getHolidayShuttleBtn()){
				 fromHolidaysView = true;
				 return  getSelectedDatesView().getSelectedList();
				
			}
			else  if ( aComponent == getOkBtn()){
				 return getCancelBtn() ;
				
			}else  if ( aComponent == getCancelBtn()){
				return getHelpBtn() ;
				 
			}else  if ( aComponent == getHelpBtn()){
				return _otherList ;
				 
			}
			else{
				// Any component not in the cycle sends focus to the other list.
				return  _otherList ;
			}
		}

		 public Component getComponentBefore(Container focusCycleRoot, Component aComponent) {

			// Backward order mirrors the forward one; from the selected list, focus returns to the
			// holiday shuttle button only when that is how it arrived.
			if ( aComponent == _otherList){
				 return getHelpBtn() ;
				
			}else  if ( aComponent == getHelpBtn()){
				return getCancelBtn() ;
				 
			}else  if ( aComponent == getCancelBtn()){
				  // With OK disabled, stepping back from Cancel lands on the delete button if it
				  // is enabled, otherwise on the selected list.
				  if(getOkBtn().isEnabled())
					  
					  return getOkBtn();
				  else{
					  if(getSelectedDatesView().getSelViewDeleteShuttleBtn().isEnabled())
						  return  getSelectedDatesView().getSelViewDeleteShuttleBtn();
					  else 
						  return getSelectedDatesView().getSelectedList();
				  }
				  
			}else if ( aComponent == getOkBtn()){
				  
				  if(getSelectedDatesView().getSelViewDeleteShuttleBtn().isEnabled())
					  return getSelectedDatesView().getSelViewDeleteShuttleBtn();
				  else
					  return getSelectedDatesView().getSelectedList();
				  
			}else if ( aComponent ==   getSelectedDatesView().getSelViewDeleteShuttleBtn()){
				 return   getSelectedDatesView().getSelectedList();
				 
			} else if ( aComponent == getSelectedDatesView().getSelectedList()){
				if( fromHolidaysView && _isHolidaysAdded )
					return   getHolidayListView().getHolidayShuttleBtn();
				else
					return  getCalendarControlShuttleBtn();
				
			}  else if(  _isHolidaysAdded && aComponent ==  getHolidayListView().getHolidayShuttleBtn()){
				return getHolidayListView().getHolidayList();
				
			} else if(  _isHolidaysAdded && aComponent == getHolidayListView().getHolidayList()){
				 return getCalendarControlShuttleBtn(); 
				
			} else if ( aComponent == getCalendarControlShuttleBtn()){
				return _otherList;
				
			} else {
				// Unknown components step back to the Help button, the last component of the
				// cycle.
				return getHelpBtn();
			}

		
		}

		 	
		 public Component getDefaultComponent(Container focusCycleRoot){
			 return _otherList;
		 }


		 public Component getFirstComponent(java.awt.Container focusCycleRoot){
			 return _otherList;
		 }
		 
		public Component getLastComponent(java.awt.Container focusCycleRoot) {
			return getHelpBtn();
		}

    

    }

    
  
   
}
