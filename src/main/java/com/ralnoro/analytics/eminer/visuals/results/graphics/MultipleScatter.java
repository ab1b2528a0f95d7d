package com.ralnoro.analytics.eminer.visuals.results.graphics;

import com.ralnoro.analytics.eminer.visuals.results.GraphView;
import com.ralnoro.analytics.eminer.visuals.results.ResultViewException;
import com.ralnoro.graphics.silk.BaseScatterComponent;
import com.ralnoro.graphics.silk.interfaces.LegendInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuBar;

/**
 * Scatter chart whose Y role is switched by a combo box built from gainsList. The selector row is
 * shown only when the box holds at least two entries.
 */
public class MultipleScatter extends GraphView implements ActionListener {
    private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");

    private BaseScatterComponent scatterChart;

    private JComboBox cbox;

    private JComponent jc;

    public void init() throws ResultViewException, Exception {
        super.init();
       
        getFrameVars(); // from this classes parent class single graph variables

        scatterChart = new BaseScatterComponent();
        jc = getScatterChart(scatterChart);
        
        setLayout(new BorderLayout());

         // combo box for multiple YVariable
        cbox = new JComboBox();
        addListItems(cbox, gainsList);
        cbox.addActionListener(this);

        // With no Y variable, or the "_ANYNUMERIC_" placeholder, the first combo entry's MULTIY_
        // mapping seeds the Y role. If the box is empty, getItemAt(0) returns null and the key
        // ends in "null".
        if (y_var == null || y_var.equals("_ANYNUMERIC_")) {
            // default to the first Y var if there is one
            String itemName = (String) cbox.getItemAt(0);
            String vname = (String) viewer.getUserObject(tDesc+"MULTIY_" + itemName); 
            logger.finest("MYP: yvar is null itemName=" + itemName);
            RoleInterface ri = (RoleInterface) jc;
            // RoleInterface is a silk interface to put variables into the graph.
            ri.setRole(vname,"Y");
        }
        
        // The listener is attached before this call, and setSelectedIndex fires actionPerformed.
        // The Y role and reference lines for the starting entry are therefore applied here.
        if (startCboxIndex >= 0) {
            cbox.setSelectedIndex(startCboxIndex);
        }

        LegendInterface legend = scatterChart.getLegend(null);
        if (legend != null) {
            legend.getTitle().setVisible(true);
        }
        
        // panels are made in this method before adding the cbox to the select panel
        createPanels(cbox, jc);
   
        logger.finest("MSCAT..cbox.getItemCount()=" + cbox.getItemCount());
        if (cbox.getItemCount() > 1) {
            cbox.setPreferredSize(new Dimension(getAdjustedWidth(cbox), 26));
            add(selectPanel, BorderLayout.NORTH);    
        }
        add(graphPanel, BorderLayout.CENTER);
    }   
    
    public void actionPerformed(ActionEvent e) {
        String source = e.getActionCommand();
        if (source == "SaveAs") {
            save();
        } else if (source == cbox.getActionCommand()) {
            int iNum = 0;
            JComboBox cb = (JComboBox) e.getSource();
            String itemName = (String) cb.getSelectedItem();
            String vname = (String) viewer.getUserObject(tDesc+"MULTIY_" + itemName); 
            logger.finest("MSCAT:  itemName=" + itemName + " vname=" + vname);
            int cBoxIndex = cb.getSelectedIndex();
            // This is to handle whether we encountered null or invalid types of Y vars
            // in the exp/,iter metric list
            if (yIndexList.size() > 0) {
                // yIndexList maps a combo position to the original metric index when some entries
                // were skipped. For example, if only metrics 0 and 2 were kept, position 1 yields
                // "2". An empty list means positions and indexes match.
                iNum =Integer.parseInt((String)yIndexList.get(cBoxIndex));
            } else {
                iNum = cBoxIndex;
            }
            // get the actual Y var name index for reference lines so the correct
            // line numbers correspond to the Y variable when a JOBACC is selected.
            String fYCount = (String) viewer.getUserObject(tDesc+"chart_y_count" + iNum);
            if (jc instanceof RoleInterface) {
                RoleInterface ri = (RoleInterface) jc;
                ri.setRole(vname,"Y");
                // this will be Y Role and not be the Y choice size like the MPLAY displays
                addYRole(fYCount,iNum,ri);
            }
            setRefLines(scatterChart, iNum);
            repaint();
        }
    }
    
    public void print() {        
        if (scatterChart != null) {
            Print.print(scatterChart);
        }
    }
    
    public boolean imGraph() {
        return true;
    }
    public boolean canSave() {
        return true;
    }

    protected void setupMenu(javax.swing.JMenuBar menu){
        setupSaveMenu(menu);
        // need to override this
        if (scatterChart != null) {
            // If the chart is null, m_popup keeps whatever value it already had.
            m_popup = scatterChart.getPopupMenu();
        }
        setupEditMenu(menu, m_popup);
    }       

    protected boolean isCloneSupported(){
        return false;
    }

    protected boolean isSavedChart() {
        return false;
    }


    @Override
    public void term() {
        // The chart is removed and disposed before the parent's teardown, and the field is nulled
        // so that a second term() skips it.
        if (scatterChart != null) {
            remove(scatterChart);
            scatterChart.dispose();        
            scatterChart = null;
        }
        super.term();
    }
}
