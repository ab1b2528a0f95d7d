package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima;

import java.util.ResourceBundle;

/**
 * An outlier can be represented in forecasting class to maintain if it is included in the model specification and other information
 *
 */
public class ForecastingOutlierAdapter {

    private String _outlier;			// name of the outlier
    private boolean _isUsed;
    private String _type = "";
    private String _occurrence = "";
    private String _description = "";
    
    private static String prefix_AO = "AO";
    private static String prefix_LS = "LS";
    private static String prefix_TC = "TC";

   private static final ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.resources");

    /**
     * Create an adapter for an outlier. The first two characters of the name give
     * the outlier type, the rest gives its occurrence.
     *
     * @param outlier The outlier name, should not be null
     */
    public ForecastingOutlierAdapter(String outlier) {
        _outlier = outlier;
 
        // The name must have at least two characters, or substring throws. The prefix match
        // ignores case, and an unknown prefix leaves _type empty. For example, "AO25" gives the
        // additive type text and occurrence "25".
        String tmpType = _outlier.substring(0,2);
        if(tmpType.equalsIgnoreCase(prefix_AO)){
        	_type = rb.getString("ForecastingOutlierAdapter.type.additive.txt");
        }else if(tmpType.equalsIgnoreCase(prefix_LS)){
        	_type = rb.getString("ForecastingOutlierAdapter.type.levelshift.txt");
        }else if(tmpType.equalsIgnoreCase(prefix_TC)){
        	_type = rb.getString("ForecastingOutlierAdapter.type.tmpChng.txt");
        }
        
        // The occurrence is everything after the two-character type prefix.
        _occurrence = _outlier.substring(2);       

    }

    /**
     * Get the outlier
     *
     * @return
     */
    public String getOutlier() {
        return _outlier;
    }


    /**
     * Determines if the outlier described by this adapter is being used.
     * @return
     */
    public boolean isUsed() {
        return _isUsed;
    }

    /**
     * Include or exclude this outlier described by this adapter from the model.
     * @param isUsed
     */
    public void setUsed(boolean isUsed) {
        _isUsed = isUsed;
    }

	public String getDdescription() {
		return _description;
	}
	
	public String getOccurrence() {
		return _occurrence;
	}

	public String getType() {
		return _type;
	}

}
