// Stand-in for the platform's web table view (com.ralnoro.servlet.tbeans.tableview.html.TableView): writes a table model
// as an HTML table (a header row of the column names, then the rows), in a container element of its own.
package com.ralnoro.servlet.tbeans.tableview.html;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableModel;

import com.ralnoro.servlet.tbeans.BaseTransformation;

public class TableView extends BaseTransformation
{
    private static final long serialVersionUID = 1L;
    private transient TableModel model;
    private boolean rowHeaderVisible = true;
    private final List<Object> features = new ArrayList<Object>();

    public void setModel(TableModel model) { this.model = model; }
    public TableModel getModel() { return model; }
    /** Whether each row starts with its number. */
    public void setRowHeaderVisible(boolean visible) { rowHeaderVisible = visible; }
    /** The id of the element that holds the table. */
    public String getContainerId() { return getId() + "_container"; }
    /** What is added to the table's behaviour (its controllers). */
    public List<Object> getFeatures() { return features; }

    public void write(PrintWriter out)
    {
        out.println("<div id=\"" + escape(getContainerId()) + "\"><table id=\"" + escape(getId()) + "\">");
        out.print("<tr>");
        if (rowHeaderVisible) out.print("<th></th>");
        for (int c = 0; c < model.getColumnCount(); c++) out.print("<th>" + escape(model.getColumnName(c)) + "</th>");
        out.println("</tr>");
        for (int r = 0; r < model.getRowCount(); r++)
        {
            out.print("<tr>");
            if (rowHeaderVisible) out.print("<th>" + (r + 1) + "</th>");
            for (int c = 0; c < model.getColumnCount(); c++)
            {
                Object v = model.getValueAt(r, c);
                out.print("<td>" + (v == null ? "" : escape(String.valueOf(v))) + "</td>");
            }
            out.println("</tr>");
        }
        out.println("</table></div>");
    }

    private static String escape(String s)
    {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
