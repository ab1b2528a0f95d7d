package com.ralnoro.analytics.mfg.warranty.webapp.lpage;

import com.ralnoro.actionprovider.ActionList;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.TextFormatter;
import com.ralnoro.servlet.tbeans.tableview.AbstractBaseTableView;
import com.ralnoro.servlet.tbeans.tableview.html.DefaultTableCellRenderer;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Locale;

/**
 * Renderer that formats table cell contents for the renderer's locale.
 */
public class BaseTableCellContentRenderer extends DefaultTableCellRenderer
{
    /**
     * Constructor
     */
    public BaseTableCellContentRenderer (Locale locale)
    {
        // The locale is set once here; every later call to getFormatedCellData formats dates and
        // other values with it.
        setLocale(locale);
    }

    public void write (PrintWriter out, AbstractBaseTableView tableview, Object value
            , String name, ActionList actions) throws IOException
    {
        Object result = value;
        
        // Format the value before handing it to the default renderer.
        result = getFormatedCellData (value);
        
        // The default renderer receives the already formatted value, so it only produces the cell
        // output and does no formatting of its own.
        super.write (out, tableview, result, name, actions);
    }

    /**
     * Formats dates as dates and everything else with the generic formatter.
     * @param value
     * @return the formatted value
     */
    public Object getFormatedCellData (Object value)
    {
        Object result = null;
        
        // Dates get date formatting. Null is not a Date, so it goes to the generic formatter.
        if ((value instanceof Date)) {
            result = TextFormatter.formatDate ((Date) value, super.getLocale ());
        }
        else {
            result = TextFormatter.formatObject(value, super.getLocale ());
        }
        return result;
    }

}
