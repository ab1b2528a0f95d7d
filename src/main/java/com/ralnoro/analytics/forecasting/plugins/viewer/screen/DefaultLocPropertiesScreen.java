/*
 * Builds a properties panel with a default-location text field, a browse button, and created-on
 * and updated-on labels. Construction loads the shared resource bundle if needed, creates the
 * components, lays them out on a details panel and places that panel in the centre of the main
 * panel. Callers read and write the location through getDefaultLocation and setDefaultLocation.
 * The date labels pass through formatDate, which turns a compact day-month-year string into the
 * locale's short date form.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.screen;

import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.plugins.viewer.util.GridBag;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class DefaultLocPropertiesScreen extends AbstractPluginScreen 
{

	private static Logger logger = Logger.getLogger(DefaultLocPropertiesScreen.class);

    private JPanel      mainPanel;    
    /**
     * Static, so it is loaded on the first construction and shared by every later instance.
     */
    private static ResourceBundle rb;  	
   
	private JLabel _defaultLocation;
	private JTextField _tfDefaultLocation;
	private JLabel _createdOn;
	private JLabel _txtCreatedOn;
	private JLabel _updatedOn;
	private JLabel _txtUpdatedOn;
	private JButton  _browseBtn;
	private JScrollPane	_scrollLocation;



	/**
     * Create a DefaultLocPropertiesScreen.
	 * @param adapter the plugin adapter
    */
    public DefaultLocPropertiesScreen(PluginAdapter adapter) 
    {
        super(adapter);
        if(rb == null)
		{
			rb =ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.plugins.viewer.screen.PropertyBundle");
		}
	    createUI();
    }    
    
    /**
	 * create the UI for the DefaultLoc properties screen
	 */
	private void createUI() {

		// Must come before layoutUI, because layoutUI adds the fields created here.
		initComponents();
    	JPanel detailsPanel = null;
    	mainPanel = new JPanel(new BorderLayout());
   	    detailsPanel = new JPanel();		
		
		layoutUI(detailsPanel);
		// Placing the details panel in CENTER lets it take all of the main panel's space.
		mainPanel.add(detailsPanel, BorderLayout.CENTER);		
	}
	
	private void initComponents() 
	{
	    _defaultLocation = new JLabel(rb.getString("DefaultLocPropertiesScreen.defaultLoc.label.txt"));
	    
	    _tfDefaultLocation = new JTextField();
	    
	    _createdOn = new JLabel(rb.getString("DefaultLocPropertiesScreen.createdOn.label.txt"));
	    // Both date strings start as null, so formatDate returns empty text and the value labels
	    // start blank.
	    String createdOn = null;
	    _txtCreatedOn = new JLabel(this.formatDate(createdOn));	    
	    
	    _updatedOn = new JLabel(rb.getString("DefaultLocPropertiesScreen.updatedOn.label.txt"));
	    String updatedOn = null;
	    _txtUpdatedOn = new JLabel(this.formatDate(updatedOn));
	    
	    _browseBtn = new JButton(rb.getString("DefaultLocPropertiesScreen.browse.txt"));
	}
	
	/**
	 * Row 0 holds the location label, field and browse button, and rows 1 and 2 hold each date's
	 * caption and value. Column 1 has weightx 1.0, so extra width goes to it; the text field fills
	 * that width, while the value labels keep their own size.
	 */
	private void layoutUI(JPanel detailsPanel) 
	{
			GridBag.addTo(detailsPanel,_defaultLocation,0,0,1,1,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(0,0,6,6));
			GridBag.addTo(detailsPanel,_tfDefaultLocation,1,0,1,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,6,6));
			GridBag.addTo(detailsPanel,_browseBtn,2,0,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,0,6,6));
			
			GridBag.addTo(detailsPanel,_createdOn,0,1,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,0,6,6));
			GridBag.addTo(detailsPanel,_txtCreatedOn,1,1,1,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,0,6,6));
			
			GridBag.addTo(detailsPanel,_updatedOn,0,2,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,0,6,6));
			GridBag.addTo(detailsPanel,_txtUpdatedOn,1,2,1,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,0,6,6));		
	}
	
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.plugins.viewer.screen.AbstractPluginScreen#doAction()
     */
    protected void doAction() {
	}


    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.plugins.viewer.screen.AbstractPluginScreen#doDefaultButtonAction(java.awt.event.ActionEvent)
     */
    public void doDefaultButtonAction(ActionEvent theEvent) {
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.plugins.viewer.screen.AbstractPluginScreen#init()
	 */
	protected void init() {
	}
	
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.plugins.viewer.screen.AbstractPluginScreen#getViewComponent()
     */
    public Component getViewComponent() {
		return mainPanel;
	}
	
	public String getDefaultLocation() 
	{
		return _tfDefaultLocation.getText();
	}

	public void setDefaultLocation(String defaultLocation) 
	{
		_tfDefaultLocation.setText(defaultLocation);
	}
	
	/**
	 * Converts a date that starts with day, month abbreviation and year (e.g. 06Jan2012)
	 * to the short locale date format.
	 * 
	 * @param strDate
	 */
	private String formatDate(String strDate)
	{
		// no date available yet, or too short to hold day, month and year
		if(strDate == null)
			return "";
		// Shorter input comes back unchanged; for example "06Jan12" has 7 characters and is
		// returned as is.
		if(strDate.length() < 9)
			return strDate;
		DateFormat df=DateFormat.getDateInstance();
		DateFormat dfp=DateFormat.getDateInstance(DateFormat.SHORT);
		// The fixed offsets split "06Jan2012" into "06", "Jan" and "2012", giving "Jan 06, 2012".
		// Characters after the ninth are dropped, and any input of nine or more characters is
		// rearranged this way even if it does not follow the pattern.
		String date=strDate.substring(0,2);
		String month=strDate.substring(2,5);
		String year=strDate.substring(5,9);
		strDate=month+" "+date+", "+year;
		try 
		{
			// Parses with the default locale's medium date format and reformats in short form. If
			// parsing fails, the exception is logged at debug and the rearranged string from above
			// is returned instead.
			strDate=dfp.format(df.parse(strDate));
		} 
		catch (ParseException e) 
		{
			logger.debug("Exception encountered", e);
		}		
		return strDate;
	}
}
