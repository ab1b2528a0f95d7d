/*
 * A combo box cell for the SVD resolution setting. It offers the raw values 1.0, 2.0 and 3.0,
 * shown as localized low, medium and high labels. init reads the current "resolution" value, which
 * is used only for logging, and enables the renderer and editor only when the computeSVD property
 * is true.
 */
package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.analytics.eminer.visuals.ComboBoxCell;

import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * The tabular cell of the SVD resolution pull-down options.
 */
public class SvdResolutionCell extends ComboBoxCell {


	private final String m_cellKey="resolution";
	private String m_cellKeyValue=null;
    private static Logger logger = Logger.getLogger(SvdResolutionCell.class);
    private Map propertiesMap;
	
    /**
    * Fills combo box with list of available resolution values.
    */
    protected void init()
    {  	
    	super.init(); 
    	// Kept only for the debug message in getRawValues.
    	m_cellKeyValue = getTarget();   
    	Map propertiesMap=getProperties();
		Boolean computeSVD=(Boolean)propertiesMap.get("computeSVD");    	
		//Set Cell to be enable if computeSVD is true
		if(computeSVD){    			    	    		    			
    		rendererComponent.setEnabled(true);
    		getEditorComponent().setEnabled(true);
		}
		else{
			rendererComponent.setEnabled(false);
    		getEditorComponent().setEnabled(false);
		} 	    	 	
    }
   
    private String getTarget() {
    	
        Map propertiesMap=getProperties();
        String target=(String)propertiesMap.get(m_cellKey);
       
        return target;
    }
    protected Vector getRawValues()
    {     	   
      logger.debug("target is: " + m_cellKeyValue);
     
      Vector v=new Vector();
      // Kept in the same order as getDisplayValues: 1.0, 2.0 and 3.0 against low, medium and high.
      v.add("1.0");    
      v.add("2.0");    
      v.add("3.0");    
      return v;
    }
    
    protected Vector getDisplayValues(){
    	Vector v=new Vector();
    	v.add(TabularView.RB_2.getString("properties.tm.resolution.low.txt"));
    	v.add(TabularView.RB_2.getString("properties.tm.resolution.medium.txt"));
    	v.add(TabularView.RB_2.getString("properties.tm.resolution.high.txt"));
    	return v;
    }
}
