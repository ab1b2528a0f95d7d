/*
 * Shows a line chart whose Y variable the user picks from a combo box filled from gainsList, each
 * item mapped to a data variable by a viewer user object keyed by tDesc plus "MULTIY_" plus the
 * item text. init builds the chart and the combo box, gives the first item's variable the Y role
 * when no fixed Y is set, and lays out the panels. actionPerformed reacts to a selection by
 * replacing the Y role, adding the extra Y variables stored for that choice, setting a subgroup,
 * join and reference lines, then repainting. init must run before the other methods, since they
 * read the components it creates, and term detaches the listener and disposes the chart.
 */
package com.ralnoro.analytics.eminer.visuals.results.graphics;

import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.results.GraphView;
import com.ralnoro.analytics.eminer.visuals.results.ResultViewException;
import com.ralnoro.graphics.silk.LinePlotComponent;
import com.ralnoro.graphics.silk.interfaces.GraphInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuBar;

public class MultipleYPlot extends GraphView implements ActionListener {
    private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");

    private LinePlotComponent lineChart;
    private JComboBox cbox;
    private String discreteX;
    private RoleInterface ri;
    private JComponent jc;
    private String subg, sg_prefix, chartType;

    public void init() throws ResultViewException, Exception {
        super.init();

        getFrameVars();

        logger.finest("MYPLOT x_var=" + x_var + " y_var=" + y_var + " group_var=" + group_var + " discreteX=" + discreteX + " where_var =" + where_var + " whereClause=" + whereClause);
        
        lineChart = new LinePlotComponent();
        jc = getLineChart(lineChart);
        setLayout(new java.awt.BorderLayout());

        cbox = new JComboBox();
        addListItems(cbox, gainsList);
        cbox.addActionListener(this);

        if (y_var==null || y_var.equals("_ANYNUMERIC_")){
            String itemName =(String) cbox.getItemAt(0);
            String vname=(String)viewer.getUserObject(tDesc+"MULTIY_"+itemName);
            logger.finest("MYP: yvar is null itemName="+itemName);
            if (jc instanceof com.ralnoro.graphics.silk.interfaces.RoleInterface){
                // This local ri hides the field, so the field stays null until the first combo
                // selection sets it.
                RoleInterface ri=(RoleInterface)jc;
                ri.setRole(vname, "Y");

                if(sg_prefix!=null){				    
                    // Example: a variable named P_RESP gives the subgroup SIGN_RESP, which gets
                    // the subgroup role only if checkVar accepts it.
                    subg=getSubGroup(vname);
                    if (checkVar(subg))
                        ri.setRole(subg, RoleInterface.ROLE_SUBGROUP);
                    }   // if (sg_prefix!=null) 
                }   // if (jc instanceof com.ralnoro.graphics.silk.interfaces.RoleInterface)
            }  //			if(y_var==null || y_var.equals("_ANYNUMERIC_")) 

            createPanels(cbox,jc);

            {			   	   
                logger.finest("MYP..cbox.getItemCount()="+cbox.getItemCount());			
                // A single choice needs no selector, so the north panel is added only for two or
                // more items, with a width from getAdjustedWidth and a fixed height of 26 pixels.
                if (cbox.getItemCount() > 1 ){
                    cbox.setPreferredSize(new java.awt.Dimension( getAdjustedWidth(cbox), 26) );
                    add(selectPanel, BorderLayout.NORTH);	
                }

                add(graphPanel,BorderLayout.CENTER);
            }
    }	

    public void actionPerformed (ActionEvent e ){
        String source=e.getActionCommand();
        int iNum=0;

        if (source== "SaveAs") { 
            save();
        } 
        else if (source== cbox.getActionCommand()) {

            JComboBox cb = (JComboBox) e.getSource();
            String itemName = (String) cb.getSelectedItem();				
            String vname=(String)viewer.getUserObject(tDesc+"MULTIY_"+itemName);

            logger.finest("MYP:  itemName="+itemName+" vname="+vname +" chartType="+chartType);

            int y_Index=((javax.swing.JComboBox)e.getSource()).getSelectedIndex();

            // map the selected position to its frame index when an index list is present
            if ( yIndexList.size() > 0)
                iNum = Integer.parseInt( (String)yIndexList.get(y_Index) ) ;
            else
                iNum = y_Index;

            // Example: with yIndexList holding "4" and "7", picking the second item gives iNum 7,
            // so the count is read from the key tDesc + "chart_y_count7".
            String fYCount=(String)viewer.getUserObject(tDesc+"chart_y_count"+iNum );			    

            logger.finest("MYP: ap, fYCount="+fYCount+"  cb.getSelectedIndex()="+cb.getSelectedIndex());

            if (jc instanceof com.ralnoro.graphics.silk.interfaces.RoleInterface){

                ri=(RoleInterface)jc;
                // setRole first replaces the Y role with the chosen variable, and addYRole then
                // adds the stored companion Y variables, so the chart shows the choice plus its
                // extras.
                ri.setRole(vname, "Y");

                addYRole(fYCount, iNum, ri);			   

                if(sg_prefix!=null){				    
                    String sg=getSubGroup(vname);

                    if (checkVar(sg))
                        ri.setRole(sg, RoleInterface.ROLE_SUBGROUP);
                }
            } 
                if (join != null)
                    setJoin(lineChart, join, vname);

                setRefLines(lineChart,iNum);

                repaint();
            }

        }

        /**
         * Builds "SIGN" plus the part of vname from its first underscore on, and also stores it in
         * subg. vname must be non-null and contain an underscore, otherwise indexOf gives -1 and
         * substring throws.
         */
        public String getSubGroup(String vname){

            int	uI=vname.indexOf("_");

            subg="SIGN"+vname.substring(uI);
            logger.finest("MYP subg="+subg);
            return subg;

        }

        /**
         * Adds one Y role for each stored variable of choice y_Index, read from the keys tDesc +
         * "chart_y_var" + y_Index + "_" + jj. Example: y_Index 2 with fYCount "3" adds the
         * variables under chart_y_var2_0, chart_y_var2_1 and chart_y_var2_2. A null count or a
         * count below 1 adds nothing, and a non-numeric count throws NumberFormatException. Each
         * read overwrites y_var, leaving it at the last variable added.
         */
        protected void addYRole(String fYCount, int y_Index, RoleInterface roleInt){
            if (fYCount!=null){			 	 
                int frameYCount=Integer.parseInt(fYCount);
                if (frameYCount >=1){
                    for(int jj=0; jj < frameYCount; jj++){
                        y_var=(String)viewer.getUserObject(tDesc+"chart_y_var"+y_Index+"_"+jj );
                        logger.finest("MYP: ap, y_var="+y_var);					
                        roleInt.addRole(y_var, "Y");
                    }    // for(int jj=0; jj < frameYCount; jj++)
                } // if (frameYCount >=1)
            }    // if (fYCount!=null)
        } // end protected void addYRole(

        public void print(){
            if (jc!=null && jc instanceof GraphInterface) {
                GraphInterface gi = (GraphInterface) jc;
                Print.print(gi);
            }
        }

        public boolean imGraph(){
            return true;
        }

        public boolean canSave(){
            return true;
        }

        protected void setupMenu(JMenuBar menu) {
            setupSaveMenu(menu);
            if (jc!=null && jc instanceof GraphInterface) {
                GraphInterface gi = (GraphInterface) jc;
                m_popup = gi.getPopupMenu();
            }
            setupEditMenu(menu,m_popup);
        }

        protected boolean isCloneSupported(){ return false; }
        protected boolean isSavedChart(){ return false; }

        public void term() {
            if (lineChart!=null) {
                remove(lineChart);
                lineChart.dispose();
                lineChart = null;
            }
            if (jc!=null) {
                remove(jc);
                jc = null;
            }
            if (cbox!=null) {
                // The listener is removed before removeAllItems, so clearing the box cannot call
                // actionPerformed on a half-disposed view.
                cbox.removeActionListener(this);
                cbox.removeAllItems();
            }
            VisualUtilities.destroyPopupMenu(m_popup); 
            ri = null;
            super.term();
        }

    }
