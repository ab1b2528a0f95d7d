/*
 * Shows a vertical bar chart of one response at a time, with a combo box of gains items that
 * switches which response is plotted. init builds either a single VerticalBarComponent or a
 * BY-variable lattice and fills the combo. When no concrete Y variable is given, it takes the Y
 * role from the viewer's stored name for the first item. When an item is selected, actionPerformed
 * looks up that item's Y count and X variable in the viewer's user objects and re-applies the
 * roles to the bar component. term disposes of whichever chart exists before delegating to
 * GraphView.
 */
package com.ralnoro.analytics.spkviewer.visuals.results.graphics;

import com.ralnoro.analytics.spkviewer.visuals.results.GraphView;
import com.ralnoro.analytics.spkviewer.visuals.results.ResultViewException;
import com.ralnoro.graphics.silk.VerticalBarComponent;
import com.ralnoro.graphics.silk.interfaces.LegendInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JComboBox;
import javax.swing.JComponent;

import org.apache.log4j.Logger;

public class ResponseBar extends GraphView {
    
    private static Logger logger = Logger.getLogger(ResponseBar.class);
    
    /**
     * Created only when there are no BY variables; otherwise null, and print, setupMenu and term
     * fall back to the lattice.
     */
    private VerticalBarComponent bc;
    private JComponent  jc;
    private JComboBox cbox;
    private String[] yvar_names;
    
    public ResponseBar() {
        super();
    }
    
    
    public void init() throws ResultViewException,Exception {
        super.init();
        getVars();
        // Slot 0 holds the single Y variable name; the array is only passed to the lattice
        // builder.
        yvar_names = new String[2];
        yvar_names[0] = y_var;
        if (byvar_count <1) {
            bc  = new VerticalBarComponent();
            jc = getResponseBar(bc);
        } else {
            jc = getLattice("BAR", yvar_names);
        }
        this.setLayout(new BorderLayout());  
        cbox = new JComboBox();
        addListItems(cbox, gainsList);
        cbox.addActionListener(this);
        // With no Y variable, or the _ANYNUMERIC_ placeholder, the Y role is read from the viewer
        // user object keyed by tDesc + "MULTIY_" + the first item's name. For example, an item
        // named Gain reads tDesc + "MULTIY_Gain". jc is cast to RoleInterface, so whatever
        // getResponseBar or getLattice returned must implement it.
        if ((y_var==null) || (y_var.equals("_ANYNUMERIC_"))) {
            String itemName = (String) cbox.getItemAt(0);
            String vname = (String)viewer.getUserObject(tDesc+"MULTIY_"+itemName);
            logger.debug("MYP: yvar is null itemName=" + itemName);
            RoleInterface ri = (RoleInterface) jc;
            ri.setRole(vname , "Y");
        }
        // A negative startCboxIndex leaves the combo's default selection in place.
        if (startCboxIndex >= 0) {
            cbox.setSelectedIndex( startCboxIndex);
        }
        // the bar component only exists when there are no BY variables
        LegendInterface legend = (bc != null) ? bc.getLegend( null ) : null;
        if( legend != null) {
            legend.getTitle().setVisible( true );
        }
        createPanels(cbox, jc);
        logger.debug("MSCAT..cbox.getItemCount()="+cbox.getItemCount());
        // The selector row is added only when there is more than one item to choose from. Its
        // width comes from getAdjustedWidth and its height is fixed at 26.
        if ( cbox.getItemCount() > 1) {
            cbox.setPreferredSize( new Dimension( getAdjustedWidth(cbox),26) );
            this.add(selectPanel, BorderLayout.NORTH);
        }
        this.add(graphPanel,  BorderLayout.CENTER); 
    }
    
    /**
     * all the jazz for a menu Graph/save(as)
     */
    protected void setupMenu(javax.swing.JMenuBar menu){
        setupSaveMenu(menu);
        // The edit popup comes from whichever chart init built; if neither exists, m_popup keeps
        // its earlier value.
        if (bc != null) {
            m_popup = bc.getPopupMenu();
        } else if (lattice != null) {
            m_popup = lattice.getPopupMenu();
        }
        logger.debug("BAR: setupMenu: bc="+bc+" lattice ="+lattice+" m_popup ="+m_popup);
        setupEditMenu(menu, m_popup);
    }
    
    
    public boolean canSave() {
        return true;
    }
    
    public void print() {
        if (bc != null) {
            Print.print(bc);
        } else if (lattice != null) {
            Print.print(lattice);
        }
    }
    
    public void term() {
        if (bc !=null) {
            this.remove(bc);
            bc.dispose();
            bc = null;
        }
        if(lattice != null){
            this.remove(lattice);
            lattice.dispose();
            lattice = null;
        }
        super.term();
    }
    
    /**
     * Invoked when an action occurs -- handle Cbox change
     */
    public void actionPerformed(ActionEvent e) {
        String source = e.getActionCommand();
        // A SaveAs command saves the chart. Any other command is handled only when it is the combo
        // box's own action command.
        if (source.equals("SaveAs")) {
            save();
        } else if (source ==  cbox.getActionCommand()) {
            String fYCount, x_var;
            int iNum=0;
            JComboBox cb = (JComboBox)e.getSource();
            String itemName = (String)cb.getSelectedItem();
            String vname = (String)viewer.getUserObject(tDesc+"MULTIY_"+itemName);
            logger.debug("MSCAT:  itemName="+itemName+" vname="+vname);
            int cBoxIndex = cb.getSelectedIndex();
            // When yIndexList has entries, it maps combo positions to stored chart numbers. For
            // example, index 1 whose entry is "3" reads chart_y_count3 and chart_x_var3. With an
            // empty list, the combo index itself is the chart number.
            if (yIndexList.size() >0) {
                iNum = (Integer.parseInt((String)yIndexList.get(cBoxIndex)));
            } else iNum = cBoxIndex;
            fYCount = (String)viewer.getUserObject(tDesc+"chart_y_count"+iNum);
            x_var   = (String)viewer.getUserObject(tDesc+"chart_x_var"+iNum);
            // The roles are applied to bc, the single bar component, and then the view is
            // repainted to show the new response.
            setMultipleResponseRoles(bc, x_var, fYCount, iNum);
            repaint();
        }
        
    }
}
