package com.ralnoro.analytics.forecasting.swing.fstudio.silkplot;

import com.ralnoro.text.SASFormat;

/*Interface that will be implemented by overlay model or actual overlay*/
public interface OverlayModelType extends SilkGraphStyle {

  
    /*Returns the scatter element models of the plot*/
    public ScatterElementModelType [] getScatterElements();

    /*Returns the reference line attributes of the plot*/
    public ReferenceLineAttributes [] getReferenceLineAttributes();

    public boolean showLegend();
    
    /**
     * This format drives the x axis, its reference line labels and the band tooltip date.
     */
    public SASFormat getTimeIdFormat();
    
    /**
     * This format drives the y axis and the band tooltip limit values.
     */
    public SASFormat getDataFormat();

    public String getSilkGraphStyle();

}
