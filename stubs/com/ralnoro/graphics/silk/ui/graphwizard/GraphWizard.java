/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.ui.graphwizard.GraphWizard (not available): a small working replacement on Swing,
 * with only the members that the data-mining client calls. */
package com.ralnoro.graphics.silk.ui.graphwizard;

import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.sg.datamodel.DataModel;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/** A dialog that makes a chart of a data model: the chart type and its X and Y variables. "Finish"
 * makes the chart and tells the action listeners (command "Finish"); "Cancel" tells them "Cancel". */
public class GraphWizard extends JDialog {
    private static final String[] TYPES = { "Scatter", "Line", "Histogram", "Bar", "Pie", "Box" };
    private final Object data;
    private final JComboBox<String> type = new JComboBox<String>(TYPES);
    private final JComboBox<String> x = new JComboBox<String>(), y = new JComboBox<String>();
    private final List<ActionListener> listeners = new ArrayList<ActionListener>();
    private BaseElementComponent graph;

    public GraphWizard(Frame owner, Object data) {
        super(owner, "Graph Wizard");
        this.data = data;
        if (data instanceof DataModel) {
            DataModel m = (DataModel) data;
            for (int i = 0; i < m.getNumVars(); i++) { x.addItem(m.getVarName(i)); y.addItem(m.getVarName(i)); }
        }
        JPanel fields = new JPanel(new GridLayout(3, 2, 6, 6));
        fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        fields.add(new JLabel("Chart type:")); fields.add(type);
        fields.add(new JLabel("X:")); fields.add(x);
        fields.add(new JLabel("Y:")); fields.add(y);
        JButton finish = new JButton("Finish"), cancel = new JButton("Cancel");
        finish.addActionListener(e -> finish());
        cancel.addActionListener(e -> { setVisible(false); fire("Cancel"); });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(finish); buttons.add(cancel);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
    }
    private void finish() {
        String t = (String) type.getSelectedItem();
        BaseElementComponent g = "Line".equals(t) ? new com.ralnoro.graphics.silk.LinePlotComponent()
                : "Histogram".equals(t) ? new com.ralnoro.graphics.silk.HistogramComponent()
                : "Bar".equals(t) ? new com.ralnoro.graphics.silk.BarComponent()
                : "Pie".equals(t) ? new com.ralnoro.graphics.silk.PieComponent()
                : "Box".equals(t) ? new com.ralnoro.graphics.silk.BoxPlotComponent()
                : new BaseElementComponent();
        g.setDataSource(data);
        if (x.getSelectedItem() != null) g.setRole((String) x.getSelectedItem(), g.ROLE_X);
        if (y.getSelectedItem() != null && !"Histogram".equals(t)) g.setRole((String) y.getSelectedItem(), g.ROLE_Y);
        graph = g;
        setVisible(false);
        fire("Finish");
    }
    private void fire(String command) {
        ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command);
        for (ActionListener l : new ArrayList<ActionListener>(listeners)) l.actionPerformed(e);
    }
    public void addActionListener(ActionListener l) { listeners.add(l); }
    public void removeActionListener(ActionListener l) { listeners.remove(l); }
    public javax.swing.JComponent getGraph() { return graph; }
    /** A picture of the chart (blank: the charts draw nothing here). */
    public Image getImage() {
        int w = graph == null || graph.getWidth() <= 0 ? 400 : graph.getWidth(), h = graph == null || graph.getHeight() <= 0 ? 300 : graph.getHeight();
        return new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    }
}
