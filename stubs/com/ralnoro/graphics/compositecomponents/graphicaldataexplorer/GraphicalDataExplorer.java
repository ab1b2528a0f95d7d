// Stand-in for the platform's graphical data explorer (com.ralnoro.graphics.compositecomponents.graphicaldataexplorer.
// GraphicalDataExplorer), a viewer of OLAP data: a panel with a desktop on which each viewer of its model opens as an internal
// frame. Its viewers' graphics and tables are the platform's renderers, which are not here: a frame shows the viewer's name.
package com.ralnoro.graphics.compositecomponents.graphicaldataexplorer;

import com.ralnoro.storage.olap.OLAPDataSetInterface;

import java.awt.BorderLayout;
import java.util.Iterator;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class GraphicalDataExplorer extends JPanel {
    private final GraphicalDataExplorerModel _model;
    private final OLAPDataSetInterface _dataSet;
    private final JDesktopPane _desktop = new JDesktopPane();

    public GraphicalDataExplorer(GraphicalDataExplorerModel model, OLAPDataSetInterface dataSet) {
        super(new BorderLayout());
        _model = model;
        _dataSet = dataSet;
        add(_desktop, BorderLayout.CENTER);
    }

    public GraphicalDataExplorerModel getModel() {
        return _model;
    }

    /** Opens the viewer of that name on the desktop. */
    public void openViewer(String name) {
        for (Iterator it = _model.getViewerModels().iterator(); it.hasNext();) {
            ViewerModel vm = (ViewerModel) it.next();
            if (vm.getName().equals(name)) {
                JInternalFrame frame = new JInternalFrame(name, true, true, true, true);
                frame.getContentPane().add(new JLabel(name));
                frame.setSize(300, 200);
                _desktop.add(frame);
                frame.setVisible(true);
                return;
            }
        }
    }
}
