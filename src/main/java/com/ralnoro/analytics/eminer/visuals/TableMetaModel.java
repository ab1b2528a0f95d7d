/*
 * A two-column property/value model for the table properties dialog. The constructor runs one SQL
 * query against the metadata table tmeta through the active project's SAS workspace connection and
 * reads the first row. From it, it fills ten display strings that match the ten headers index by
 * index. Column 0 then shows a header and column 1 its value, in a fixed ten rows.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.visuals.util.SQL;
import com.ralnoro.apps.session.PlatformException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

/**
 * The basic data model for the JTable that displays
 * the pertinent table metadata on the table properties dialog
 */
class TableMetaModel extends AbstractTableModel
{
    /**
     * Entry i labels data[i], so the order here must stay aligned with the assignments in the
     * constructor.
     */
    private final static String[] headers;
    static
    {
        headers= new String[10];
        headers[0]= RB.getString("names.common.table.txt");
        headers[1]= RB.getString("labels.datasource.memtype.txt");
        headers[2]= RB.getString("labels.datasource.description.txt");
        headers[3]= RB.getString("labels.datasource.datatype.txt");
        headers[4]= RB.getString("labels.datasource.engine.txt");
        headers[5]= RB.getString("properties.datasource.createDate.txt");
        headers[6]= RB.getString("properties.datasource.modifyDate.txt");
        headers[7]= RB.getString("properties.common.table.nobs.txt");
        headers[8]= RB.getString("properties.common.table.ncols.txt");
        headers[9]= RB.getString("properties.common.role.txt");
    }

    private final static String phdr;
    private final static String vhdr;
    static
    {
        phdr= RB.getString("labels.propertysheet.property.txt");
        vhdr= RB.getString("labels.propertysheet.value.txt");
    }

    private String[] data;

    public TableMetaModel(String table, String tmeta) throws SQLException,
            PlatformException
    {
        data= new String[10];

        ResultSet rs= SQL.executeQuery(
                Main.getActiveProject().getSASWorkspace().getDBConnection(),
                "SELECT LIBNAME, MEMNAME, MEMTYPE, MEMLABEL, TYPEMEM, ENGINE, "
                        + "CRDATE, MODATE, NOBS, NCOLS, ROLE FROM " + tmeta);
        // Only the first row is read; LIBNAME (column 1) and MEMNAME (column 2) are selected but
        // never displayed, since the table name comes from the table argument.
        rs.next();

        data[0]= table;
        data[1]= rs.getString(3).trim();
        try
        {
            // Swaps the raw member type for a localized label, e.g. DATA looks up
            // "properties.datasource.type.data.txt"; any lookup exception keeps the raw value.
            data[1]= RB.getString("properties.datasource.type."
                    + data[1].toLowerCase() + ".txt");
        } catch (Exception e) { }
        String descTemp = rs.getString(4).trim() ;
        data[2] = descTemp;
        // A blank label, or one that is only a double quote or two single quotes, is shown as
        // empty.
        if ( descTemp == null || descTemp.trim().equals("") ||descTemp.trim().equals("\"")   || descTemp.trim().equals("''")){
            data[2] = "";
        }

        data[3]= rs.getString(5).trim();
        data[4]= rs.getString(6).trim();

        // Both dates use the long date and time style in the client locale; a null timestamp
        // leaves its entry null.
        DateFormat df= DateFormat.getDateTimeInstance(
                DateFormat.LONG, DateFormat.LONG, Main.clientLocale);
        if (rs.getTimestamp(7) != null)
            data[5]= df.format(new Date(rs.getTimestamp(7).getTime()));
        if (rs.getTimestamp(8) != null)
            data[6]= df.format(new Date(rs.getTimestamp(8).getTime()));

        // NOBS arrives as a number and is truncated to int; -1 marks an unknown count and shows a
        // localized text instead.
        int nobs= (int)rs.getDouble(9);
        if (nobs == -1)
        {
            data[7]= RB.getString("labels.data.nobs.unknown.txt");
        }
        else
        {
            data[7]= Integer.toString(nobs);
        }
        data[8]= Integer.toString((int)rs.getDouble(10));
        data[9]= rs.getString(11).trim();
        rs.close();

        try
        {
            // Localizes the role the same way, e.g. TRAIN looks up "properties.port.train.txt",
            // keeping the raw value if the lookup fails.
            data[9]= RB.getString("properties.port."
                    + data[9].toLowerCase() + ".txt");
        } catch (Exception e) { }
    }

    public int getColumnCount()
    {
        return 2;
    }

    public String getColumnName(int c)
    {
        return (c == 0 ? phdr : vhdr);
    }

    public int getRowCount()
    {
        return 10;
    }

    /**
     * Rows index headers and data directly, valid for 0 to 9 as getRowCount reports.
     */
    public Object getValueAt(int row, int col)
    {
        if (col == 0)
        {
            return headers[row];
        }
        else
        {
            return data[row];
        }
    }

}
