/*
 * Creates and configures JDateChooser instances with the application's global date format, a
 * localized Today button label and a text-field document filter. It also reads a chooser's date,
 * falling back to parsing the typed text. The label and format are looked up once and kept in
 * static fields shared by every chooser set up afterwards.
 */
package com.ralnoro.analytics.risk.c_swing.util;

import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.ui.JDateChooser;
import com.ralnoro.text.SASFormat;

import java.text.DateFormat;
import java.text.Format;
import java.text.ParseException;
import java.util.Date;
import java.util.ResourceBundle;

/**
 * Utility to obtain custom date chooser.
 */
public class JDateChooserUtil
{
    private static ResourceBundle RB = ResourceManager.getResourceBundle(MainView.class);
    private static Format GLOBAL_DATE;
    /**
     * Filled on the first setup call and reused after that; if the lookup fails, the fixed text
     * "Today" is stored instead.
     */
    private static String GLOBAL_TODAY;
    
	private JDateChooserUtil()
	{
	}

	/** Retrieves the selected date in the date chooser. If the date is being typed a ParseException
	 *  will get thrown if the date isn't a valid date.
	 */
	public static Date getDate(JDateChooser dateChooserIn) throws ParseException
	{
	    Date retval = null;
	    ParseException exception = null;
        // A null chooser yields null without throwing.
        if( dateChooserIn != null )
        {
            try
            {
                retval = dateChooserIn.getSelectedDate();
            }
            catch(ParseException pe)
            {
                // Kept so the error is rethrown if none of the fallback formats below can parse
                // the typed text.
                exception = pe;
                //Attempt to create the date using DateFormat.
                int[] styles = {DateFormat.SHORT, DateFormat.MEDIUM, DateFormat.LONG, DateFormat.FULL};
                String s = dateChooserIn.getSelectedText();
                // Tries the default-locale SHORT, MEDIUM, LONG and FULL formats in that order and
                // stops at the first success, which also clears the saved error; if all of them
                // fail, the FULL style's error is thrown.
                for( int i = 0; (retval == null) && (i< styles.length); i++ )
                {
                    DateFormat fmt = DateFormat.getDateInstance(styles[i]);
                    try
                    {
                        retval = fmt.parse(s);
                        exception = null;
                    }
                    catch(ParseException pe2)
                    {
                        exception = pe2;
                    }
                }
            }
        }
        if( exception != null )
            throw exception;
        return retval;
	}



    public static JDateChooser createDateChooser()
    {
        return createDateChooser(null, null);
    }

    public static JDateChooser createDateChooser(Date date)
    {
        return createDateChooser(date, null);
    }

    public static JDateChooser createDateChooser(Date date, DateFormat dateFormat)
    {
        JDateChooser dc = new JDateChooser(date, dateFormat);
        return setup(dc);
    }

    /** Sets up the date chooser with the custom properties needed.
     *
     * @param dcIn the date chooser to set up
     * @return the same date chooser
     */
    public static JDateChooser setup(JDateChooser dcIn)
    {
        try
        {
            if( GLOBAL_TODAY == null )
            {
                String today = RB.getString("global.date.today");
                GLOBAL_TODAY = today;
            }
        }
        catch(Exception pe)
        {
            GLOBAL_TODAY = "Today";
        }

        Format f = getGlobalDateFormat();
        String today = GLOBAL_TODAY;
        // Only a DateFormat is passed to the chooser; otherwise the chooser keeps the format it
        // was built with.
        if( f instanceof DateFormat )
            dcIn.setDateFormat((DateFormat) f);
        else if( (Object) f instanceof SASFormat )
            f = DateFormat.getDateInstance(DateFormat.SHORT);

        dcIn.setTodayButtonText(today);
        UIUtilities.addDocumentFilter(dcIn.getJTextField(), new DocumentSizeFilter(100));
        return dcIn;
    }

    public static Format getGlobalDateFormat()
    {
        // Read from UIUtilities once; while that call returns null, each later call asks again.
        if(GLOBAL_DATE == null )
            GLOBAL_DATE = UIUtilities.getGlobalDateFormat();
        return GLOBAL_DATE;
    }
}
