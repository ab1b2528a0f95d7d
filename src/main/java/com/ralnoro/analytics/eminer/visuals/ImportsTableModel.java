/*
 * Shows a node's imports as a four-column Swing table read from a remote table. The superclass
 * fetches six underlying columns. getColumnName and getValueAt map each visible column onto one or
 * more of those: port, a source text built from node label and node port, a dataset name prefixed
 * with the workspace id, and a localized role.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.apps.session.PlatformException;

import java.sql.SQLException;
import java.text.MessageFormat;

class ImportsTableModel extends RemoteJDBCTableModel {
    protected static final int PORT = 1;
    protected static final int NODELABEL = 2;
    protected static final int NODEPORT = 3;
    protected static final int DATASET = 4;
    protected static final int ROLE = 5;
    protected static final int COLUMNMETA = 6;
    
    private String m_wsid;
    private Diagram _diagram;
    
    /**
     * Constructor for ImportsTableModel.
     * @param table
     * @param wsid
     * @param diagram
     * @throws SQLException
     * @throws PlatformException
     */
    public ImportsTableModel(String table, String wsid, Diagram diagram) throws SQLException, PlatformException {
        // Six underlying columns are requested, but only four visible columns are exposed, and
        // getValueAt decides which underlying column feeds each one.
        super(table, new String[] {"PORT","NODELABEL", "NODEPORT", "DATASET", "ROLE", "COLUMNMETA"});
        m_wsid = wsid;
        _diagram = diagram;
    }
    
    /**
     * Fixed at four, so the last underlying column is never shown and node label and node port
     * appear only merged into visible column 1.
     */
    public int getColumnCount() {
        return 4;
    }
    
    public String getColumnName(int c) {
        // The lowercased superclass name is only a fallback for indexes outside 0–3; each visible
        // column gets a resource-bundle header instead.
        String s = super.getColumnName(c).toLowerCase();
        switch (c) {
            case 0:
                s = RB.getString("headers.imports.port.txt");
                break;
            case 1:
                s = RB.getString("headers.imports.source.txt");
                break;
            case 2:
                s = RB.getString("headers.imports.dataset.txt");
                break;
            case 3:
                s = RB.getString("headers.imports.role.txt");
                break;
            default:
                break;
        }
        return s;
    }
    
    public Object getValueAt(int row, int col) {
        Object o = null;
        switch (col) {
            case 0:
                return super.getValueAt(row, col);
            case 1:
                // The node value from underlying column 1 is turned into a label through the
                // diagram, then formatted with the trimmed node port from column 2 as argument 0
                // and the label as argument 1.
                Object node = super.getValueAt(row, 1);
                try {
                    String label = _diagram.getNodeLabel(node.toString());
                    Object nodeport = super.getValueAt(row, 2);
                    String nport = nodeport.toString().trim();
                    o = MessageFormat.format(
                            RB.getString("labels.imports.fromnode.fmt.txt")
                            ,
                            new Object[]{
                                nport
                                ,
                                label
                    });
                } catch (Exception e) {
                }
                // If the lookup or formatting throws, o stays null and the cell is returned empty.
                break;
            case 2:
                o = super.getValueAt(row, 3);
                // The workspace id is prepended only to a non-blank dataset, so null or whitespace
                // values pass through unchanged.
                if (o != null && !o.toString().trim().equals("")) {
                    o = m_wsid + o;
                }
                break;
            case 3:
                // The role from underlying column 4 is looked up under the key
                // "properties.port.<role>.txt"; if the lookup throws, the trimmed raw role is
                // shown instead.
                String s = super.getValueAt(row, col+1).toString().trim();
                try { s = RB.getString("properties.port."+s.toLowerCase()+".txt"); } catch (Exception e) {}
                return s;
            default:
                // Reached only for indexes above 3, which read the next underlying column.
                o = super.getValueAt(row, col + 1);
                break;
        }
        return o;
    }
    
}
