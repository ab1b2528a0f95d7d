// Stand-in for the platform's remote file selector (com.ralnoro.swing.visuals.remotefileselector2):
// the list and details views of the files of the model's folder; setViewComponent switches by the
// view's name (RB's "listText.txt" or "detailsText.txt" under RB_KEY).
package com.ralnoro.swing.visuals.remotefileselector2;

import com.ralnoro.actionprovider.ActionProviderViewInterface;
import com.ralnoro.swing.models.remotefileselector2.BaseRemoteFileModelInterface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class RemoteFileComponentPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    private static final String RB_KEY = "RemoteFileComponentPanel.";

    private final BaseRemoteFileModelInterface model;
    private final CardLayout cards = new CardLayout();
    private final JPanel cardPanel = new JPanel(cards);
    private final FileView listView;
    private final FileView detailsView;
    private FileView current;

    /** A table of the files: the name only (list) or name, location and kind (details). */
    static final class FileView extends JTable implements ActionProviderViewInterface, RemoteFileComponentInterface {
        private static final long serialVersionUID = 1L;

        FileView(final BaseRemoteFileModelInterface model, final boolean details) {
            super(new AbstractTableModel() {
                private static final long serialVersionUID = 1L;

                public int getRowCount() { return model == null ? 0 : model.getNodeCount(); }

                public int getColumnCount() { return details ? 3 : 1; }

                public String getColumnName(int c) { return c == 0 ? "Name" : c == 1 ? "Location" : "Kind"; }

                public Object getValueAt(int r, int c) {
                    RemoteFileMetadataInterface n = model.getNodeAt(r);
                    return c == 0 ? n.getName() : c == 1 ? n.getLocation() : n.isFolder() ? "Folder" : "File";
                }
            });
        }

        public JComponent getViewComponent() { return this; }
    }

    public RemoteFileComponentPanel(BaseRemoteFileModelInterface model) {
        super(new BorderLayout());
        this.model = model;
        listView = new FileView(model, false);
        detailsView = new FileView(model, true);
        cardPanel.add(new JScrollPane(listView), "list");
        cardPanel.add(new JScrollPane(detailsView), "details");
        add(cardPanel, BorderLayout.CENTER);
        current = listView;
    }

    /** Shows the view of that name (the list or details text). */
    public void setViewComponent(String name) {
        if (RB.getStringResource(RB_KEY, "detailsText.txt").equals(name)) {
            current = detailsView;
            cards.show(cardPanel, "details");
        } else {
            current = listView;
            cards.show(cardPanel, "list");
        }
    }

    public RemoteFileComponentInterface getViewComponent() { return current; }

    /** The locations of the files selected in the view shown. */
    public List<String> getSelectedLocations() {
        List<String> l = new ArrayList<String>();
        int[] rows = current.getSelectedRows();
        for (int i = 0; i < rows.length; i++) {
            l.add(model.getNodeAt(current.convertRowIndexToModel(rows[i])).getLocation());
        }
        return l;
    }
}
