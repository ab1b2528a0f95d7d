package com.ralnoro.analytics.forecasting.swing.fstudio.silkplot;

import com.ralnoro.graphics.silk.base.BandElement;
import com.ralnoro.text.SASFormat;

import java.text.MessageFormat;
import java.util.StringTokenizer;

/******************************************************************
 * This class overrides base BandElement class to provide formating for 
 * Band tooltips
 * 
 ******************************************************************/

public class FSBandElement extends BandElement{
    private SASFormat dateTimeFormat = null;
    private SASFormat dataFormat = null;

	/**
	 * getTipText, Overrides super method
	 * This will format date and conf limits to proper format before displaying them.
	 * @param x 
	 * @param y
	 * @return 
	 *  
	 */  
    
    @Override
    public String getTipText(int x, int y)
    {
        // A null tip from the base class means there is nothing to show, so it is passed through
        // unchanged.
        String s = super.getTipText(x, y);
        if (s == null) {
            return s;
        }
        
        return getDateFormattedTip(s);
    }
    
     /**
     * This will format date in the pop up box while preserving time.
     * @param toolTipText
     * @return 
     */    
    private String getDateFormattedTip(String toolTipText) {
        // The tip is read as newline-separated "name=value" lines. The first line is the date and
        // the rest are confidence limits. When a format is set, each line must have a numeric
        // value after '='.
        StringTokenizer tokens = new StringTokenizer(toolTipText, "\n");
        int numTokens = tokens.countTokens();
        String[] formattedTokens = new String[numTokens];

        // First token is the date, the others are conf limits.
        for (int i = 0; i < numTokens; i++) {
            if(i == 0) {
                String dateString = tokens.nextToken().trim();

                // generally dateString should be "Date=XXXXXX", where XXXXXX is a date in internal SAS format.
                String[] vals = dateString.split("=");
                String formattedDate = "";
                if(dateTimeFormat != null) {
                    // The value is parsed as a Double before formatting. For example, "Date=18000"
                    // becomes "Date=" plus a tab plus the formatted date.
                    formattedDate = dateTimeFormat.format(new Double(vals[1].trim())).trim();
                }else { // use default formatting  date id stays unformatted
                   formattedDate = vals[1].trim();
               }
                // The tab after '=' lines up the date with the limit values below it.
                formattedTokens[i] = vals[0] + "=" + "\t" + formattedDate;

            } else {

                  // format token to match toDate token. tooltip will look bad otherwise.
                String confString = tokens.nextToken().trim(); 
                String[] vals = confString.split("=");
                String formattedVal = "";
                if(dataFormat != null) {
                    // The limits use the data format, so they read the same as the values on the y
                    // axis.
                    formattedVal = dataFormat.format(new Double(vals[1].trim())).trim();
                }else { // use default formatting 
                   formattedVal = vals[1].trim();
               }
               formattedTokens[i] = vals[0] + "=" + "\t" + formattedVal;
            }
        }

        // Join re-formatted tokens together with newlines.
        return MessageFormat.format("{0}\n{1}\n{2}", (Object[]) formattedTokens);
    }

     /**
     * setDataFormat
     * This function will set the data format for all the future data in the band
     * @param dtaFmt 
     */  
    public void setDataFormat( SASFormat dtaFmt) {
        // This takes effect on the next tooltip. Null shows the raw values.
        dataFormat = dtaFmt;
    }

     /**
     * setDateFormat
     * This function will set the date format for elements in the band
     * @param dtFmt 
     */  
    public void setDateFormat( SASFormat dtFmt) {
        // Null leaves the date value as it arrives.
        dateTimeFormat = dtFmt;
    }
}
