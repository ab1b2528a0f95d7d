/*
 * Renders a table cell by turning its value into display text first and then handing that text to
 * the inherited default cell renderer. A GraphTableModelData value is formatted with the SASFormat
 * it carries. If it carries no format, or the format throws a RuntimeException, the locale-based
 * TextFormatter is used instead. Any other value goes straight to TextFormatter. Only the Locale
 * constructor sets the locale that TextFormatter uses.
 */
package com.ralnoro.analytics.mfg.warranty.webapp.lpage;

import com.ralnoro.actionprovider.ActionList;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.TextFormatter;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.util.Log;
import com.ralnoro.servlet.tbeans.tableview.AbstractBaseTableView;
import com.ralnoro.servlet.tbeans.tableview.html.DefaultTableCellRenderer;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Locale;

public class DefaultTableCellContentsRenderer extends DefaultTableCellRenderer
{
    /** Default Log handler. */
    private static Log logger = Log.getInstance (DefaultTableCellContentsRenderer.class);

    /**
     * Leaves the locale at whatever the base renderer holds, so the TextFormatter fallbacks use
     * that locale.
     */
    public DefaultTableCellContentsRenderer ()
    {
    }

    public DefaultTableCellContentsRenderer (Locale locale)
    {
        setLocale(locale);
    }

    public void write (PrintWriter out, AbstractBaseTableView tableview, Object value
            , String name, ActionList actions) throws IOException
    {
        Object result = value;

        // Format the value before handing it to the default renderer.
        result = getFormatedCellData (value);
        
        // The base renderer receives the formatted text, not the raw cell value.
        super.write (out, tableview, result, name, actions);
    }
    
    /**
     * Formats the value based on the format it carries, if any.
     * @param value
     * @return the formatted value
     */
    public Object getFormatedCellData (Object value)
    {
        Object result = null;
        
        // GraphTableModel.getValueAt wraps each non-null cell in this type, so cells from that
        // model take this branch.
        if (value instanceof GraphTableModelData)
        {
            GraphTableModelData graphTableModelData = (GraphTableModelData) value;
            if (graphTableModelData.getFormat() != null) 
            {
                try
                {
                    // The format is applied to the unwrapped data, not to the wrapper.
                    result = graphTableModelData.getFormat ().format (graphTableModelData.getData ());
                }
                catch (RuntimeException e)
                {
                    // A failing format is logged and replaced by the generic formatter, so one bad
                    // value does not stop the whole table from rendering.
                    logger.warn ("Error formatting value.  format=" + graphTableModelData.getFormat ().getName ()
                        + " value=" + graphTableModelData.getData ()
                        + ".  " + e);
                    result = TextFormatter.formatObject(graphTableModelData.getData(), getLocale ());
                    e.printStackTrace ();
                }
            }
            else
            {
                result = TextFormatter.formatObject(graphTableModelData.getData(), super.getLocale());
            }


        }
        else {
            result = TextFormatter.formatObject(value, super.getLocale());
        }
        return result;
    }

}
