package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view;

import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.CustomSortedListModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.IntervalPeriodCalculator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.och.ui.OkCancelHelpPanel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.FSUIKeys;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.Format;
import java.util.Date;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Base View class which contains general components that 
 * <code>MonthView</code>,<code>WeekView</code> and 
 * <code>IntervalView</code> views will use .
 * 
 * This class extends from <code>SwingDialogApplication</code> and also
 * implements View .
 * 
 */
public abstract class BaseCalendarView
    extends SwingDialogApplication
    implements View
    {
    
    
    private JPanel _mainPanel;
    private ClassLoader cl;
    /**
     * Resource bundle
     */
    protected static ResourceBundle rb;
    static {
         rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view.resources");
    }
    
    
    
    private HolidayListView _holidayListView;
    /**
     * Boolean constant to denote whether holidays are to be added
     */
    protected boolean _isHolidaysAdded;
    private JButton _okBtn;
    private JButton _cancelBtn;
    private JButton _helpBtn;
    private SelectedDatesView _selectedDatesView;

    private JButton _calendarControlShuttleButn;
    private Format _format=null;
    protected Date _currentDate;
    protected int _multiplier;
    protected int _shift;

    protected String _weekendDays=null;
    protected IntervalPeriodCalculator _calculator=null;
    private String[] _selectedHolidays;
    protected String _intervalType=null;
    private Date[] _selectedDates;
    private boolean isOKpressed=false;
    protected Format _dateFormatter;
    protected boolean _onlySingleValinSelViewAllowed;
    
    // Tooltip strings, read from the ResourceBundle before the buttons are built
    private String _selDateBtnToolTipStr;
    private String _removeSelDateToolTipStr;

    

    /**
     * Main constructor. The steps below run in order: the tooltip strings are read first, then the
     * components are built, then listeners are registered, and only then is focus configured on
     * the finished main panel. A null or empty title falls back to the bundle's default title.
     */
    public BaseCalendarView( String title, IntervalPeriodCalculator calculator
            , Date startDate, Format formatter, String intType, String weekends,
            int mulitplier, int shift, boolean isHolsAdded, boolean onlySingleValinSelViewAllowed) {
        
       super(2);
        this._currentDate = startDate;
        this._multiplier = mulitplier;
        this._shift = shift;
        this._weekendDays=weekends;
        this._calculator=calculator;
        this._intervalType=intType;        
        this._dateFormatter=formatter;
        if(title == null || title.length()==0)
            title = rb.getString("BaseCalendarView.title.txt");                
        _isHolidaysAdded = isHolsAdded;
        this._onlySingleValinSelViewAllowed=onlySingleValinSelViewAllowed;        
        setTitle(title);
        
        setResizeable(true);
        cl = getClass().getClassLoader();
        
        // Initialize Tooltip string property using ResourceBundle
        _selDateBtnToolTipStr = getSelDateBtnToolTipStr();
        _removeSelDateToolTipStr = getRemoveSelDateToolTipStr();
        
        
        // Construct the base UI components and register them
        createBaseComponents();
        // Must follow createBaseComponents(), which assigns _cancelBtn, _okBtn, _helpBtn,
        // _mainPanel and the shuttle button used here.
        registerBaseComps();
        
        // Set up the focus traversal properties by properly manipulating the focusCycleRoot attributes
        _mainPanel.setFocusCycleRoot(true);
        _mainPanel.setFocusable(true);
        _mainPanel.setFocusTraversalKeysEnabled(true);
        // The default policy is null, which leaves the container's standard traversal in place.
        _mainPanel.setFocusTraversalPolicy(getFocusTraversalPolicy());

    }
    
    
    public BaseCalendarView( String title , IntervalPeriodCalculator calculator, Date startDate,
            Format formatter, int mulitplier, int shift, boolean isHolsAdded, boolean onlySingleValinSelViewAllowed)
    {
       // Convenience constructor with no interval type and no weekend days.
       this( title, calculator, startDate,formatter, null,null,
               mulitplier, shift, isHolsAdded, onlySingleValinSelViewAllowed);
    
    }
    
    public BaseCalendarView( String title , IntervalPeriodCalculator calculator, Date startDate,
            Format formatter,String weekends, int mulitplier, int shift, boolean isHolsAdded, boolean onlySingleValinSelViewAllowed)
    {
       // Convenience constructor with weekend days but no interval type.
       this( title, calculator, startDate,formatter, null, weekends,
               mulitplier, shift, isHolsAdded, onlySingleValinSelViewAllowed);
    }
    
    
    /**
     * Create the base UI components which will be used commonly by all the views
     *
     */    
    private void createBaseComponents() {
        
        // Construct the 'Selected Date' View coponents
        // Date selection shuttle button
        _calendarControlShuttleButn = new ShuttleButton(new ImageIcon(cl.getResource("images/arrowicons/right.gif")));
        // The tooltip fields must already be set by the constructor, otherwise the tooltips would
        // be null.
        _calendarControlShuttleButn.setToolTipText(_selDateBtnToolTipStr);
        
        // Add calendar control shuttle button object for Automation Framework recording  
        _calendarControlShuttleButn.setName(FSUIKeys.SELECT_DATE_BUTTON);
        
        
        
        // Creat the Selected Dates view instance and get hold the instance
        createSelectedDatesViewInstance(_dateFormatter);
        
        SelectedDatesView selectedDatesView =  getSelectedDatesView();
        selectedDatesView.getSelViewDeleteShuttleBtn().setToolTipText(_removeSelDateToolTipStr);
        
        // When holidays are in use, the holiday list and the selected-dates view hold references
        // to each other.
        if (_isHolidaysAdded) {
            // Get the holiday list view and do the following adjustment to it :
            // 1.Pass/give the holidayview instance to the SelectedDates view
            // 2.Pass/give the selected dates view instance to the holiday view
            _holidayListView = getHolidayListView();
            _holidayListView.setSelectedDateView(selectedDatesView);             
            selectedDatesView.setHolidayListView(_holidayListView);            
        }

        // Form the main view with all the major view components by adding them appropriately
        _mainPanel = new JPanel(new BorderLayout(0,0));
        // getAllCalendarControls() runs before getOCHBasePanel(), so _okBtn is still null while a
        // subclass builds its controls.
        _mainPanel.add (getAllCalendarControls(), BorderLayout.CENTER);
        _mainPanel.add(getOCHBasePanel(),BorderLayout.SOUTH);
        
        
        // These views can only receive the OK button after getOCHBasePanel() has assigned _okBtn
        // above.
        if(_holidayListView != null)
            _holidayListView.setOKBtn(_okBtn);
        
        selectedDatesView.setOKBtn(_okBtn);
        
    }

    private void createSelectedDatesViewInstance(Format format) {
        // Creates the view at most once; later calls keep the first instance and its formatter.
        if(_selectedDatesView == null)
            _selectedDatesView = new SelectedDatesView(format);           
    }

    protected SelectedDatesView getSelectedDatesView() {
        return _selectedDatesView;       
    }
    
    protected HolidayListView getHolidayListView() {    
        if(_holidayListView == null)
            _holidayListView = new HolidayListView(_calculator);           
        return _holidayListView;        
    }

    
   
    private JPanel getOCHBasePanel() {
        OkCancelHelpPanel okCancelHelpPanel = OkCancelHelpPanel
            .createInstance(
            rb.getString("BaseCalendarView.okBtn.label.txt"),
            rb.getString("BaseCalendarView.cancelBtn.label.txt"),
            com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(rb
                .getString("BaseCalendarView.helpBtn.label.txt")));
        
        _okBtn = okCancelHelpPanel.getOkButton();
        // OK starts disabled and is enabled the first time the shuttle button is pressed.
        _okBtn.setEnabled(false);
        _cancelBtn = okCancelHelpPanel.getCancelButton();
        _helpBtn = okCancelHelpPanel.getHelpButton();
        _helpBtn.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(rb.getString("BaseCalendarView.helpBtn.label.txt")));
        // The help button is taken out of the panel, but the field keeps the reference.
        // registerBaseComps() still enables or disables it, and binds help to it.
        okCancelHelpPanel.removeHelpButton();
        return okCancelHelpPanel.getPanel();
        
    }

    private void  registerBaseComps() {
       
        _cancelBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Cancel leaves isOKpressed false and the selection arrays null. The first window
                // listener gets a windowClosing with a null event before the dialog is disposed.
                Dialog parent = (Dialog) SwingUtilities.getWindowAncestor(_cancelBtn);
                if (parent != null) {
                	parent.getWindowListeners()[0].windowClosing(null);
                    parent.dispose();
                }
            }
        });
        
            
        _okBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doOKAction();
            }
        });
        
        HelpBroker hb = ForecastStudioHelp.getHelpBroker();
        if(hb != null) {
            _helpBtn.setEnabled(true);
            hb.enableHelpOnButton(_helpBtn, getHelpId(), null);
            // The help key is bound on the whole main panel, so it works without the visible
            // button.
            hb.enableHelpKey(_mainPanel, getHelpId(), null);
        } else {
            _helpBtn.setEnabled(false);
        }
 
       
    
        
        _calendarControlShuttleButn.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                // When only one value is allowed, the list is emptied before the subclass adds the
                // new selection.
                if(_onlySingleValinSelViewAllowed) {
                    // Only one value may be selected, so clear the current selection first
                    CustomSortedListModel selListModel= _selectedDatesView.getSelectedListModel();
                    int size = selListModel.getSize();
                    // The elements are copied out first, because removing while walking by index
                    // would shift the indices and skip entries.
                    Object[] objArr = new Object[size];
                    for(int i=0; i< objArr.length; i++) {
                        objArr[i] =selListModel.getElementAt(i);
                    }
                
                    for(int i=0; i< objArr.length; i++) {
                    
                        selListModel.removeElement(objArr[i]);
                    }
                }
                // Any shuttle press enables OK, even if the subclass action then adds nothing.
                _okBtn.setEnabled(true);
                doCalendarControlBtnAction(e);
            }
        }
    );
        
        
        
        
    }


    public void set_format(Format format) {
        this._format = format;
    }
    
    
    private void doOKAction() {
        // The flag and the result arrays are captured before the dialog is disposed, so callers
        // can read them after it closes.
        isOKpressed=true;
        _selectedDates = _selectedDatesView.getSelectedListModel().getSelectedDates();
        _selectedHolidays =  _selectedDatesView.getSelectedListModel().getSelectedHolidays();
        
        // Call the dispose() here
        Dialog parent = (Dialog) SwingUtilities.getWindowAncestor(_okBtn);
        if (parent != null) {
        	parent.getWindowListeners()[0].windowClosing(null);
            parent.dispose();
        }
      
    }
    
    /**
     * Returns null until OK has been pressed.
     */
    public Date[] getselectedDates() {
        return _selectedDates;
    }
    
    public String[] getSelectedHolidays() {
        return _selectedHolidays;
    }
    
    public boolean isOKpressed() {
        return isOKpressed;
    }
    
    
    public JButton getCancelBtn() {
        return _cancelBtn;
    }
    
    public JButton getHelpBtn() {
        return _helpBtn;
    }
    
    public JButton getOkBtn() {
        return _okBtn;
    }
    
    protected JButton getCalendarControlShuttleBtn() {    
        return _calendarControlShuttleButn;
    }
    
    
    /**
     * Get the focus traversal policy for the selected calender view. Default implementation returns null, to indicate, no special policy.
     * So any derived class, where it needs focus policy, can override this method
     * 
     * @return the focus traversal policy, or null for none
     */
    protected FocusTraversalPolicy getFocusTraversalPolicy() {
        return null;
    }
    
    
    
    
    protected String getRemoveSelDateToolTipStr(){
        return rb.getString("BaseCalendarView.removeDatesBtn.toolTip.txt");
    }
    
    protected String getSelDateBtnToolTipStr() {
        return rb.getString("BaseCalendarView.selDatesBtn.toolTip.txt");    
    }
    
    
    /**
     * Force the derived classes to provide specific implementation to 
     * actionPerformed action on the calendar control button action
     * @param evt ActionEvent object
     */
    protected abstract void doCalendarControlBtnAction(java.awt.event.ActionEvent evt);
    
    protected String getHelpId() {
        return "fsapp_selectinterval";
    }
    
    
    /**
     * Method to get the view components specific to certain child view
     * @return JPanel containing all the view specific components, 
     * which will be a part of the base view
     */
    protected abstract JPanel getAllCalendarControls();
    
    
    
    
    private class ShuttleButton extends JButton {
        
        
        /**
         * Starts disabled; a subclass must enable it once a date can be shuttled.
         */
        public ShuttleButton(   Icon icon) {
            super( icon);
           
            setEnabled( false);
            
            
        }
        
        
        @Override
        public Dimension getPreferredSize() {
            // Fixed 25x25 size, whatever the icon size.
            return new Dimension(25,25);
        }
        
        
    }

    public Component getViewComponent() {
        return this._mainPanel;
    }

    public void doDefaultButtonAction(ActionEvent e) {
        doOKAction();
    }

    public boolean isEditable() {
        return true;
    }

    public void setEditable(boolean b) {
    }

	@Override
	protected void init() {
	}

	public View getView() {
		return this;
	}

    }
