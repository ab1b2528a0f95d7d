/*
 * A combo-box cell for choosing a term-weighting method. Eight raw values, "1.0" through "8.0",
 * pair by position with eight localized labels from RB_2. init stores the "target" entry of the
 * cell's properties before the parent's init runs, and getRawValues only logs that value.
 */
package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.analytics.eminer.visuals.ComboBoxCell;

import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

//Represent a custom cell that has a combo box as the editor
public class TMCustomCell extends ComboBoxCell
{
    
     private final String m_cellKey = "target";
     private String m_cellKeyValue = null;

     private static Logger logger = Logger.getLogger("com.ralnoro.analytics.tminer.visuals");
    
    public TMCustomCell()
    {
        super();
    }


    /**
     * The target is read from the properties map before delegating to ComboBoxCell's init, so it
     * is stored before the parent setup continues.
     */
    protected void init()
    {
//        storing the target passed in the properties map
        m_cellKeyValue = getTarget();
        
        super.init();
    }

    private String getTarget()
    {
        Map propertiesMap = getProperties();
        // Yields null when the map has no "target" entry. A non-String value throws
        // ClassCastException at the cast.
        String target = (String)propertiesMap.get(m_cellKey);
        return target;
    }

    /**
     * Each raw value pairs with the display label at the same index: "1.0" with entropy, "5.0"
     * with none and "8.0" with information gain. Both lists must keep the same length and order.
     */
    protected Vector getRawValues()
    {
       logger.debug("target is: "+ m_cellKeyValue);
      
       Vector v = new Vector();
        
       v.add("1.0");
       v.add("2.0");
       v.add("3.0");
       v.add("4.0");
       v.add("5.0");
       v.add("6.0");
       v.add("7.0");
       v.add("8.0"); 
    
       return v;          
    }

    protected Vector getDisplayValues()
    {
        
        Vector v = new Vector();  
         
        v.add(TabularView.RB_2.getString("properties.tm.termweight.entropy.txt"));
        v.add(TabularView.RB_2.getString("properties.tm.termweight.gfidf.txt"));
        v.add(TabularView.RB_2.getString("properties.tm.termweight.idf.txt"));
        v.add(TabularView.RB_2.getString("properties.tm.termweight.normal.txt"));
        v.add(TabularView.RB_2.getString("properties.tm.termweight.none.txt"));
        v.add(TabularView.RB_2.getString("properties.tm.termweight.chisquared.txt"));
        v.add(TabularView.RB_2.getString("properties.tm.termweight.mutualinformation.txt"));
        v.add(TabularView.RB_2.getString("properties.tm.termweight.informationgain.txt"));
        return v;
    }
}
