/*
 * Shows a modal properties dialog for one table. The table metadata always appears through a
 * TableMetaModel built from tMeta. When cMeta is given, the dialog becomes two tabs, and the
 * second holds a VariablesComponent over a variables model created from cMeta. Closing the window
 * releases that component and model through cleanup.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningServerException;
import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.analytics.eminer.visuals.variables.VariablesComponent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Dialog that shows properties of a table
 */
public class TablePropertiesDialog extends JDialog
{
    /**
     * m_cmeta may be null, which means the dialog has no variables tab.
     */
    String m_cmeta, m_tmeta, m_table;
    VariablesModel m_teditor;
    VariablesComponent m_ve;

    public TablePropertiesDialog(Dialog owner, String table, String tMeta,
            String cMeta) throws MiningServerException, Exception
    {
        super(owner);

        setModal(true);
        m_tmeta = tMeta;
        m_cmeta = cMeta;
        m_table = table;

        // The metadata fields must be set before this call because layoutWidgets builds the models
        // from them.
        layoutWidgets();
        setSize(400, 400);
        VisualUtilities.center(this);
        setTitle(MessageFormat.format(RB.getString("titles.properties.fmt.txt"),
                table));

        // Both close events call cleanup; it nulls what it releases, so the second call finds
        // nothing left to close.
        addWindowListener(new WindowAdapter()
        {
            public void windowClosed(WindowEvent we)
            {
                cleanup();
            }

            public void windowClosing(WindowEvent we)
            {
                cleanup();
            }
        });
    }

    private void cleanup()
    {
        if (m_ve != null)
        {
            try
            {
                // The component is closed with false and dropped only if close succeeds; a failure
                // goes to ExceptionHandler and the model is still disposed.
                m_ve.close(false);
                m_ve = null;
            }
            catch (Throwable e)
            {
                ExceptionHandler.handle(e);
            }
        }
        if (m_teditor != null)
        {
            m_teditor.dispose();
        }
        m_teditor = null;
    }

    protected void layoutWidgets() throws MiningServerException, Exception
    {
        Container c = getContentPane();

        c.setLayout(new BorderLayout());
        JPanel tablePanel = new JPanel();
        JPanel columnPanel = null;
        JTabbedPane jtp = null;
        if (m_cmeta != null)
        {
            jtp = new JTabbedPane();
            columnPanel = new JPanel();
            c.add(jtp, BorderLayout.CENTER);
            jtp.add(RB.getString("tabs.common.tablemeta.txt"), tablePanel);
            jtp.add(RB.getString("tabs.common.variables.txt"), columnPanel);
        }
        else
        {
            c.add(tablePanel, BorderLayout.CENTER);
        }

        tablePanel.setLayout(new BorderLayout());

        // Each value-column cell gets its own text as a tooltip, so a value too long for the cell
        // can still be read.
        JTable metaTable = new JTable()
        {
            public Component prepareRenderer(TableCellRenderer renderer,
                    int rowIndex, int vColIndex)
            {
                Component c = super.prepareRenderer(renderer, rowIndex,
                        vColIndex);
                if (vColIndex == 1 && c instanceof JComponent)
                {
                    JComponent jc = (JComponent)c;
                    jc.setToolTipText((String)getValueAt(rowIndex, vColIndex));
                }
                return c;
            }
        };

        // Errors from the metadata query propagate out of the constructor, so no dialog is built
        // when the table metadata cannot be read.
        metaTable.setModel(new TableMetaModel(m_table, m_tmeta));
        tablePanel.add(new JScrollPane(metaTable), BorderLayout.CENTER);
        if (m_cmeta != null)
        {
            // The column metadata table is passed under the "Table" key to create the variables
            // model that the tab displays.
            HashMap args = new HashMap();
            args.put("Table", m_cmeta);
            m_teditor = Main.getActiveProject().newVariablesModel(args);
            m_ve = new VariablesComponent(m_teditor);
            columnPanel.setLayout(new BorderLayout());
            columnPanel.add(m_ve, BorderLayout.CENTER);
        }
    }

}
