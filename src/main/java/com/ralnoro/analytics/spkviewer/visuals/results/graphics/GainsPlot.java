/*
 * Shows gains-chart curves as a line plot, with a combo box that chooses which measure is drawn on
 * the Y axis. addListItems looks up a fixed list of variable names from the resource bundle in the
 * data model. It adds each one found to the box by its label and stores label-to-variable pairs in
 * the viewer's user objects under "GAINS_" keys. init and actionPerformed read those pairs back to
 * set the chart's Y role, so the list must be filled before either uses it. startIndex and
 * numValuesAdded track where the preselected y_var lands in the box.
 */
package com.ralnoro.analytics.spkviewer.visuals.results.graphics;

import com.ralnoro.analytics.spkviewer.visuals.results.GraphView;
import com.ralnoro.analytics.spkviewer.visuals.results.ResultViewException;
import com.ralnoro.graphics.silk.LinePlotComponent;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuBar;

import org.apache.log4j.Logger;

/**
 *
 * This is the class for creating gains plots.
 * Gains plot is a variation of a line plot.
 * This class sets up some default parameters.
 *
 */

public class GainsPlot extends GraphView implements ActionListener {
    private static Logger logger = Logger.getLogger(GainsPlot.class);

        private JComponent jc;
        private LinePlotComponent lineChart;

        private JComboBox cbox;
        private int startIndex;
        private int numValuesAdded;
        public void init() throws ResultViewException,Exception
        {
            super.init();
            getVars();

            logger.debug("GainsPlot....: x_var="+x_var+", y_var="+y_var+" group_var = "+group_var+" data name:"+dataModel.getDataName());
            lineChart   = new LinePlotComponent();
            jc = getLineChart(lineChart);
            this.setLayout(new BorderLayout() );

            cbox =new JComboBox();
            addListItems(cbox);
            // Selecting before the listener is registered keeps this initial choice from reaching
            // actionPerformed. startIndex stays 0 when y_var matched no listed variable.
            if (startIndex < cbox.getItemCount())
                cbox.setSelectedIndex(startIndex);
            cbox.addActionListener(this);

            //  - Ensure charts display even if no user selection
            if ( y_var == null ) {
                // With no y_var, the first listed measure is plotted, found through the mapping
                // that add2List stored.
                String itemName =(String)cbox.getItemAt(0);
                String vname = (String)viewer.getUserObject( "GAINS_" + itemName );
                logger.debug("GAINS: yvar is null itemName="+itemName);
                lineChart.setRole(vname, "Y");
            }

            createPanels(cbox, jc);

            logger.debug("GAINS..cbox.getItemCount()="+cbox.getItemCount());
            // The selector panel is shown only when there is a choice, that is, when more than one
            // measure was found.
            if ( cbox.getItemCount() > 1 ) {
                this.add( selectPanel, BorderLayout.NORTH );
            }
            this.add( graphPanel, BorderLayout.CENTER );
        }  // end, init

        public void actionPerformed(ActionEvent e){
            // A "SaveAs" command saves the chart. An event carrying the combo box's action command
            // instead sets the Y role to the newly selected measure.
            if (e.getActionCommand() == "SaveAs") {
                save();
            }
            else if (e.getActionCommand() == cbox.getActionCommand()) {
                JComboBox cb = (JComboBox)e.getSource();
                String itemName = (String)cb.getSelectedItem();
                   // The combo box returns labels, so the label is mapped back to its variable
                   // name through the user object that add2List stored.
                   String vname = (String)viewer.getUserObject( "GAINS_" + itemName );
                logger.debug("GAINS:  itemName="+itemName+" vname="+vname);
                lineChart.setRole(vname, "Y");

                this.repaint();
            }
        }

        /**
         * Adds items to the combo box list.
         */
        public void addListItems(JComboBox cbox) {
            // The order of these calls fixes the combo positions. Each name is trimmed, and names
            // absent from the data model are skipped.
            add2List(cbox, RB.getString("graphs.gains.lift.txt").trim());
            add2List(cbox, RB.getString("graphs.gains.liftc.txt").trim());
            add2List(cbox, RB.getString("graphs.gains.gain.txt").trim());
            add2List(cbox,  RB.getString("graphs.gains.cap.txt").trim());
            add2List(cbox,  RB.getString("graphs.gains.capc.txt").trim());
            add2List(cbox,  RB.getString("graphs.gains.resp.txt").trim());
            add2List(cbox,  RB.getString("graphs.gains.respc.txt").trim());
            add2List(cbox,  RB.getString("graphs.gains.profit.txt").trim());
            add2List(cbox,  RB.getString("graphs.gains.totalprofit.txt").trim());
            add2List(cbox,  RB.getString("graphs.gains.loss.txt").trim());
            add2List(cbox,  RB.getString("graphs.gains.totalloss.txt").trim());
        }

        /**
         * numValuesAdded counts only the variables actually added, so it always equals the next
         * combo index. For example, if lift and gain exist but the cumulative-lift name does not,
         * gain becomes item 1, and a y_var equal to gain's name in any case sets startIndex to 1.
         */
        public void add2List(JComboBox cbox, String varName){
            int var_index=dataModel.findVarIndex(varName);
            if (var_index != -1 ) {
                String vlabel = dataModel.getVarLabel(var_index);
                logger.debug("GAINS: add2List varName="+varName);
                logger.debug("GAINS: add2List vlabel="+vlabel);
                // The key uses the label rather than the name because the combo box shows and
                // returns labels.
                viewer.setUserObject("GAINS_" + vlabel, varName);
                cbox.addItem(vlabel);
                if ( y_var != null &&  y_var.toUpperCase().equals(varName.toUpperCase()) ) {
                    startIndex = numValuesAdded;
                }
                numValuesAdded++;
            }

        }

        /**
         * Cloning and saved-chart handling are both switched off for this view.
         */
        protected boolean isCloneSupported(){
            return false;
        }

        protected boolean isSavedChart(){
            return false;
        }

       /**
        * Prints the line chart, and falls back to the inherited lattice when no chart exists.
        */
       public void print() {
            if ( lineChart != null ) {
                Print.print(lineChart);
            } else if ( lattice != null ) {
                Print.print(lattice);
            }
        }

        public boolean imGraph() {
            return true;
        }

        public boolean canSave() { return true; }

        protected void setupMenu(JMenuBar menu){
            setupSaveMenu(menu);

            if ( lineChart != null ) {
                m_popup = lineChart.getPopupMenu();
            }
            setupEditMenu(menu,m_popup);
        }

        /**
         * Detaches and disposes the chart before the superclass cleanup. After this, print can
         * only fall back to the lattice.
         */
        public void term() {
            if (lineChart != null) {
                this.remove(lineChart);
                lineChart.dispose();
                lineChart = null;
            }
            super.term();
        }

   }
