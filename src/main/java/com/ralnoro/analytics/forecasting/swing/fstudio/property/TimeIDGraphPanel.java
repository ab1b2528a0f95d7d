/*
 * Builds and caches a panel showing the time ID graphs for a data specification: a scrollable grid
 * of StatGraphPanel components, a label above it and a Close button below. getGraphPanel builds
 * the layout once. It then fetches two XML byte arrays from the DataSpecificationHolder for the
 * current time ID and interval, parses them with StatGraphParser and lays the graphs out two per
 * row. Later calls reuse the same panel and refetch the graphs only when the time ID or interval
 * has changed.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.property;

import com.ralnoro.analytics.timeseries.interval.IntervalDetectionException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.graphics.applets.statgraph.StatGraphPanel;
import com.ralnoro.graphics.applets.statgraph.StatGraphParser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

/**
 * Creates a JComponent for displaying the Time ID Graphs from Data Specification Dialog.
 */
public class TimeIDGraphPanel{
    private DataSpecificationHolder holder;
    /**
     * Grid holding the parsed graphs. It is cleared and refilled whenever the time ID or interval
     * changes.
     */
    private JPanel graphPanel;
    private JPanel mainPanel;
    /**
     * Time ID and interval the current graphs were built for. Each call compares against them to
     * decide whether to rebuild.
     */
    private String timeid;
    private String interval;
    private JLabel unitLabel;
    private static ResourceBundle rb = ResourceBundle.getBundle(
                    "com.ralnoro.analytics.forecasting.swing.fstudio.property.resources");
    
    /**Constructor
     * @param holder an implementation of a DataSpecificationHolder
     */
    public TimeIDGraphPanel(DataSpecificationHolder holder){
        this.holder = holder;
    }

    /**Called with new Time ID parms -- returns the graph panel.
     * @param newTimeid
     * @param newInterval
     * @return JComponent a JComponent to display graphs
     * @throws IntervalDetectionException
     */
    public JComponent getGraphPanel(String newTimeid, String newInterval)
            throws IntervalDetectionException{

        // Set on the first build or when the inputs change. Otherwise the existing graphs are kept
        // and only revalidated.
        boolean recreateGraphs = false;
        if (mainPanel == null){
            mainPanel = new JPanel(new BorderLayout(9, 9));
            unitLabel = new JLabel();
            
            // create the graph panel
            graphPanel = new JPanel();
           
            // add an empty border to the graph panel
            graphPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            
            // add the graph panel to a scroll pane
            JScrollPane scrollPane = new JScrollPane(graphPanel);
            // The scroll pane is sized from the screen rather than from the graphs, so a larger
            // grid scrolls instead of growing the panel.
            scrollPane.setPreferredSize(getCompositeGraphPanelSize());
            
			// add the scroll pane to the main panel
            mainPanel.add(scrollPane, BorderLayout.CENTER);
            
            timeid = newTimeid;
            interval = newInterval;
            
			recreateGraphs = true;
            
            // create a close button
            final JButton okButton = new JButton(rb.getString("TimeIDGraphPanel.close.txt"));
            okButton.addActionListener(new ActionListener(){
                    public void actionPerformed(ActionEvent e) {
                        // Closes whichever window holds the button, looked up when it is clicked.
                        SwingUtilities.getWindowAncestor(okButton).dispose();
                    }
                });
            Box okBox = Box.createHorizontalBox();
            okBox.add(Box.createHorizontalGlue());
            okBox.add(okButton);
            
            // create the bottom panel
            JPanel bottomPanel = new JPanel();
            
            // add the separator and close button to the bottom panel
            GridBag.addTo(bottomPanel, new JSeparator(),
                    0, 0, 1, 1, 1.0, 0.0, new Insets(0, 0, 9, 0));
            GridBag.addTo(bottomPanel, okBox, 
                    0, 1, 1, 1, 1.0, 0);
            
            Box unitBox = Box.createHorizontalBox();
            unitBox.add(unitLabel);
            unitBox.add(Box.createHorizontalGlue());
           
            // add the unit box and the bottom panel to the main panel
            mainPanel.add(unitBox, BorderLayout.NORTH);
            mainPanel.add(bottomPanel, BorderLayout.SOUTH);
            
            int margin = 9;
            mainPanel.setBorder(BorderFactory.createEmptyBorder(margin, margin, margin, margin));

        }
        else if (timeid.compareTo(newTimeid) != 0 
                || interval.compareTo(newInterval) != 0){
            
            // Reached when either the time ID or the interval differs from the last call, compared
            // with compareTo, so both new values must be non-null. The old graphs are removed
            // before the rebuild below.
            graphPanel.removeAll();
            timeid = newTimeid;
            interval = newInterval;
            recreateGraphs = true;
        }
        
        if (recreateGraphs){
            
            InputStream[] streamArray = new InputStream[2];
            // The holder supplies a pair of XML byte arrays. If the result is null or empty, the
            // stream slots stay null and no graphs are drawn.
            byte[][] odsXML = holder.getTimeidODSXML(timeid, interval);
            
            if((odsXML!=null) && (odsXML.length > 0)){
               
                streamArray[0] = parseBytesToIS(odsXML[0]);
                streamArray[1] = parseBytesToIS(odsXML[1]);
            }
            // If either stream is missing, the grid stays empty and the label keeps its previous
            // text.
            if (streamArray[0] != null && streamArray[1] != null){
                try{
                    String graphLabel = holder.getTimeidGraphLabel();
                    unitLabel.setText(graphLabel);
                    StatGraphParser sgParser = new StatGraphParser(streamArray[0], streamArray[1]);
                    StatGraphPanel[] odsComponents = sgParser.getGraphComponents();
                    if ((odsComponents != null) && (odsComponents.length > 0)){
                        // The grid takes the first graph's background so the gaps between graphs
                        // match it.
                        graphPanel.setBackground(odsComponents[0].getBackground());
                        
                        // GridLayout takes rows first, so this is the row count of a two-column
                        // grid. For example, 5 graphs give ceil(2.5) = 3 rows and 4 graphs give 2.
                        int gridCols = (int)java.lang.Math.ceil(odsComponents.length/2.0);
                        graphPanel.setLayout(new GridLayout(gridCols, 2, 5, 5));
                        
                        Dimension graphSize = getGraphPanelSize();
                       
                        for (StatGraphPanel gPanel: odsComponents){
                            // Null entries from the parser are skipped and take no cell.
                            if (gPanel != null){
                                gPanel.setPreferredSize(graphSize);
                                graphPanel.add(gPanel);
                            }
                        }
                    }
                }
                catch (Exception e){
                    // Any exception while reading the label, parsing or adding graphs replaces the
                    // label with the not-available message.
                    unitLabel.setText(rb.getString("TimeIDGraphPanel.notAvailable.msg.txt"));
                }
                
            }
        
        }
        // Revalidate and repaint run on every call, so grid changes show up in a panel that is
        // already on screen.
        mainPanel.revalidate();
        mainPanel.repaint();
        return mainPanel;
    }
    
    
    private InputStream parseBytesToIS(byte[] xml){
        
        // A null entry yields a null stream, which makes getGraphPanel skip drawing.
        if (xml == null){
            return null;
        }
            
        InputStream in = new ByteArrayInputStream(xml); 
        
        return in;
    }
    
    //sets the size of each of the individual graph panels
    private Dimension getGraphPanelSize(){
       
        // Each graph gets a quarter of the screen in each direction; a 1920 by 1080 screen gives
        // 480 by 270.
        Dimension size = ScreenSettings.getScreenSize();
        int width = (size.width * 1 / 4);
        int height = (size.height * 1 / 4);
        return new Dimension(width, height);
    }
    
  //sets the size of the entire grid panel
    private Dimension getCompositeGraphPanelSize(){
        Dimension size = ScreenSettings.getScreenSize();
        // Half the screen width plus 50 pixels, and half its height. A 1920 by 1080 screen gives
        // 1010 by 540, which fits two quarter-screen graphs across and two rows before scrolling.
        int width = (size.width * 1 / 2) + 50;
        int height = (size.height * 1 / 2);
        return new Dimension(width, height);
    }
}
