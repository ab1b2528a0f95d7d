/*
 * Lets the user pick one start or end date from a scrolling list of time elements, inside a
 * modal-style dialog. The constructor builds a StartDateEndDateInterval from the calculator,
 * interval name, bounding date and page size, and createUI lists its time elements, preselecting
 * the one equal to the initial date. For non-custom intervals the list is an UnBoundedJlist, and
 * scrollbar drags and arrow keys at either end ask it to move further in time. OK stores the
 * chosen element as a Date and closes the enclosing JDialog, while Cancel leaves the result null.
 * Callers read getSelectedDate once the dialog has closed.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view;

import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.IntervalPeriodCalculator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.IntervalPeriodUtil;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.StartDateEndDateInterval;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.TimeElement;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.text.Format;
import java.util.Date;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

/**
 * This view for the Start Date and End Date,
 * which shows just the Start Date and End Date view
 */
public class StartEndDateOnlyView  extends AbstractView {
	
	
	/**
	 * This ResourceBundle for this view
	 */
	private static ResourceBundle rb =
        ResourceBundle.getBundle( "com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view.resources" );

	/**
	 * Page size handed to the interval loader; it is separate from the ten visible rows set on the
	 * list.
	 */
	private static final int PAGE_SIZE  =12;
	
	
	
	/**
	 * The Main panel holder for this UI
	 */
	private JPanel mainPanel;
	
	/**
	 * The private instance to indicate whether this view is for Start Date or End Date
	 */
	private boolean isStartDateView;
	
	
	/**
	 * The selected date
	 */
	private Date selectedDate = null;

	/**
	 * The Start & End Date Interval Loader
	 */
	private StartDateEndDateInterval interval;
	
	
	/**
	 * The initially selected date
	 */
	private Date initialDate;
	
	/**
	 * Passed to the list cell renderer to turn each time element into display text.
	 */
	private Format format;
	
	private JList list;
	/**
	 * Set by the scrollbar's motion listener and cleared on mouse release, so a plain click on the
	 * scrollbar with no drag does not trigger paging.
	 */
	private boolean isMousedragged;


	/**
	 * Construct this view
	 * 
	 */
	public StartEndDateOnlyView( Date initialDate, Date boundingDate, 
			IntervalPeriodCalculator intervalCal , 
			Format format, String interval, int plusTimeID, int minusTimeID, boolean isStartDate) {
		
			// The interval has to exist before createUI runs, because the list model and the
			// choice of list class are both taken from it.
			this.interval=new StartDateEndDateInterval(intervalCal, interval, initialDate, plusTimeID, minusTimeID, PAGE_SIZE, isStartDate, boundingDate);
			this.isStartDateView = isStartDate;
			this.format = format;
			this.initialDate =initialDate;
			createUI();
	}


	@Override
	public Component getViewComponent() {
		return mainPanel;
	}


	@Override
	protected void doCustomSetEditable() {
		
	}


	private void createUI(){
	
		mainPanel = new JPanel(new BorderLayout(12, 12));
		mainPanel.setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 9));
		
		JPanel topPanel = new JPanel( new BorderLayout() );
		
		// Only the elements returned here at build time go into the model.
		TimeElement[] te = this.interval.getTimeElements();
	
		DefaultListModel model = new DefaultListModel();
		int currDateIndex = -1; 
		boolean iscutomInterval = interval.isCustomInterval();
		
		// Each element is added in order, and the index of the one whose value equals the initial
		// date (compare returning 0) is kept; if several match, the last one wins.
		for(int i=0; i<te.length; i++) {
			
			model.addElement(te[i]);
			if (IntervalPeriodUtil.compare(initialDate, new Date(te[i].getValue())) == 0 )
				currDateIndex = i;
				
		}
		
		
		
	
		// Custom intervals get a plain JList with fixed contents; every other interval gets an
		// UnBoundedJlist, the type the listeners below cast to.
		if (iscutomInterval) {
			list = new JList(model);
			
		}else{
			list  = new UnBoundedJlist(model, interval);
		}
		
		list.setVisibleRowCount(10);
		list.setCellRenderer(new OtherviewListCellRenderer(format));
			
		JScrollPane scroll =  new JScrollPane(list, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
		
		
		
	
		// With no exact match the first row is selected, so OK has a value whenever the list is
		// not empty.
		if (currDateIndex > -1) {
			list.setSelectedIndex(currDateIndex);
		}else{
			
			list.setSelectedIndex(0);
		}
	
		// These listeners are added only for non-custom intervals, because each of them casts the
		// list to UnBoundedJlist.
		if (!iscutomInterval) {
			
		JScrollBar scrollbar = scroll.getVerticalScrollBar();
		scrollbar.addMouseListener(new MouseAdapter(){
			double starty;
			double endy;
			
			
			public void mousePressed(MouseEvent e){
				
				starty = e.getPoint().getY();
				
				
			}
			
			public void mouseReleased(MouseEvent e){
				endy = e.getPoint().getY();
				if(isMousedragged){
					// Direction comes from the drag: pressing at y=200 and releasing at y=150
					// gives delta 50, so direction -1 (up); a zero delta counts as down (1). The
					// increment the list returns is not used.
					double delta =starty-endy;
					int direction =1;
					
					if(delta>0){ // up
						direction =-1;
					} else{ // down
						direction =1;
					}
				((UnBoundedJlist) list ).getScrollableUnitIncrement(list.getVisibleRect(),1, direction);
				isMousedragged = false;
				}
			}
		});
		
		scrollbar.addMouseMotionListener(new MouseMotionAdapter(){
			public void mouseDragged(MouseEvent e){
				isMousedragged  = true;
			}
		});
		
		
		
		list.addKeyListener(new KeyListener(){
			
			public void keyPressed(KeyEvent e){
				// Up at index 0 asks for an increment with direction -1, and Down at or past the
				// last index (for example 11 of 12 rows) asks with direction 1; arrows elsewhere
				// are left to the list's normal handling.
				if (e.getKeyCode() == KeyEvent.VK_UP ){
					int x =  list.getSelectedIndex();
					if(x ==0){
						((UnBoundedJlist) list ).getScrollableUnitIncrement(list.getVisibleRect(),1, -1);
					}
				}else	if (e.getKeyCode() == KeyEvent.VK_DOWN ){
					int x =  list.getSelectedIndex();
					int y = list.getModel().getSize()-1;
					if(x >=y){
						((UnBoundedJlist) list ).getScrollableUnitIncrement(list.getVisibleRect(),1, 1);
					}
					
				}
			}
			
			public void keyReleased(KeyEvent e){
				
			}

			public void keyTyped(KeyEvent e) {
				
			}

			
		});
	}
		topPanel.add(scroll,BorderLayout.CENTER);
		
		String labelText;
	
		// The flag passed to the constructor picks the prompt text; everything else in the view is
		// the same for start and end.
		if(isStartDateView){
			labelText = rb.getString("StartEndDateOnlyView.selectStartDate.txt");
		}else{
			labelText = rb.getString("StartEndDateOnlyView.selectEndDate.txt");
		}

		JLabel topLabel = new JLabel(labelText);
		topPanel.add(topLabel,BorderLayout.NORTH);

		mainPanel.add(topPanel,BorderLayout.NORTH);
		mainPanel.add(new JSeparator(), BorderLayout.CENTER);
		mainPanel.add(createButtonPanel(), BorderLayout.SOUTH);
	
	}

	
	
	private JPanel createButtonPanel(){

	// Builds the OK, Cancel and Help row that goes below the separator.
	JPanel panel = new JPanel( new ButtonLayout( 3, 0 ) );
    
    JButton okButton = new JButton( rb.getString( "StartEndDateOnlyView.ok.txt" ) );
    
    okButton.addActionListener(new ActionListener(){
    	
		public void actionPerformed(ActionEvent e) {
			doOKButtonAction(e);
		}
    	
    });
    
    panel.add(okButton);
    
    JButton cancelButton = new JButton(rb.getString("StartEndDateOnlyView.cancel.txt"));
    
    cancelButton.addActionListener(new ActionListener() {
        public void actionPerformed(final ActionEvent ae) {
            // Cancel clears the result before closing, so the caller sees null. Both buttons cast
            // the window ancestor to JDialog, so this view has to be shown inside a JDialog.
            selectedDate = null;
            final JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor((Component)ae.getSource());  
            dialog.dispose();
        }
      });
    panel.add(cancelButton);
    

    final JButton helpButton = new JButton();
    final String help = rb.getString( "StartEndDateOnlyView.help.txt" );
    helpButton.setText(Util.getLabelWithoutMnemonic( help ));
    helpButton.setMnemonic(Util.getDisplayedMnemonic( help ));
    final HelpBroker hb = ForecastStudioHelp.getHelpBroker();
	// Without a help broker the Help button stays disabled; with one, the button and the panel's
	// help key both open the same topic id, whether this is the start or the end view.
	if( hb != null )
      {
         helpButton.setEnabled( true );
         hb.enableHelpOnButton(helpButton, "fsapp_startdate", null);
         hb.enableHelpKey(mainPanel, "fsapp_startdate", null);
       }
      else
        helpButton.setEnabled( false );
    
    panel.add(helpButton);


	return panel;
	
}

	/**
	 * Stores the chosen date and closes the dialog; the caller then reads it through
	 * getSelectedDate.
	 */
	private void doOKButtonAction(ActionEvent e){
		
		 // The element's value is taken as epoch milliseconds. With no selection, OK does nothing.
		 TimeElement selected = (TimeElement)list.getSelectedValue();
		 if (selected == null)
			 return;
		 selectedDate = new Date(selected.getValue());
	     final JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor((Component)e.getSource());
	     dialog.dispose();
		
	}
 

	/**
	 * @return the selected start date or end date, or null if the dialog was cancelled
	 */
	public Date getSelectedDate() {
		
		return selectedDate;
	}

}
