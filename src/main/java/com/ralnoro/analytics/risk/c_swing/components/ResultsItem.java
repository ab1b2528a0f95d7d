/*
 * Tree node for one Results run whose label combines name, run time and the supplied label through
 * a shared MessageFormat. setLabel keeps the raw text and formats it only when a run time is
 * present, so callers set the run time first and then call setLabel again. createItems adds a
 * datafiles child and a reports child, each reading the Results object through this parent.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.Results;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;

import java.text.Format;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ResultsItem extends RiskItem 
{
    private static final ResourceBundle RB = ResourceManager.getResourceBundle(ResultGroupItem.class);
    public static final String RBKEY = "ResultGroupItem.";

    protected Date _runDateTime = null;
    String _originalLabel;
    protected static MessageFormat format = null;
    
    static 
    {
        try
        {
            // Arguments are {0} name, {1} formatted run time, {2} raw label; the fallback omits
            // the label, so name Q1 with time T gives "Q1 - T run of Q1".
            format = new MessageFormat(RB.getString(RBKEY+"label.results"));
        }
        catch (MissingResourceException eexception)
        {
            format = new MessageFormat("{0} - {1} run of {0}");	//when the resource is not available
        }
    }

    public ResultsItem(Object source) 
    {
        super(source, null, null);
        setObjectClasses(new Class[] { Results.class });
    }
 
    public boolean equals(Object o) 
    {
        boolean parentEqual = super.equals(o);
        if (!parentEqual) 
            return parentEqual;
        
        if (!(o instanceof ResultsItem)) 
            return false;
        
        if (o == this) 
            return true;

        ResultsItem ri = (ResultsItem) o;

        // Run times are compared by value. They match when both are equal dates or both are null.
        if (ri.getRunTime() == null ? this.getRunTime() != null : !ri.getRunTime().equals(this.getRunTime())) 
            return false;

        return true;
    }

    /* ResultItem creates two subfolders */
    public List createItems() 
    {
        Environment env = getEnvironment();
        List items = new ArrayList();

        RiskItem datafiles = new ResultsDatafilesItem(env);

        datafiles.setParent(this);
        RiskItem reports = new ResultsReportsItem(env);
        reports.setParent(this);

        items.add(datafiles);
        items.add(reports);
        return items;
    }

    /* ResultItem label has all the result info: run date etc */
    public void setNameLabel(String nameLabel) 
    {
        super.setNameLabel(nameLabel);
        // A null or empty label is passed through setLabel so it is stored as the original label
        // and formatted once a run time exists.
        if (getLabel() == null || getLabel().length() == 0) 
        {
            setLabel("");
        }
    }
    public void setLabel(String s) 
    {
        String newLabel = s;
        // Kept before formatting so ResultGroupItem can reapply the raw label after setting the
        // run time.
        _originalLabel = s;

        try 
        {
            Object[] args = new Object[3];
            args[0] = getName();
            args[2] = s;
            Format datetimeFormat = UIUtilities.getGlobalDateTimeFormat();

            Date d = getRunTime();
            // Without a run time, or if formatting throws, the raw label is used unchanged.
            if (d != null) 
            {
                args[1] = datetimeFormat.format(d);
                newLabel = format.format(args);
            } 
        } 
        catch (Exception e) 
        {
        }
        super.setLabel(newLabel);
    }

    public String getOriginalLabel() 
    {
        return _originalLabel;
    }
    
    public Date getRunTime() 
    {
        return _runDateTime;
    }
    public void setRunTime(Date s) 
    {
        // Does not refresh the label; call setLabel afterwards to show the new time.
        _runDateTime = s;
    }
}
