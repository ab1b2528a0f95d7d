/*
 * Shows a line chart of iteration statistics, with a combo box for choosing which statistic to
 * plot. init lists every training statistic that checkVar accepts, then every paired statistic,
 * then every single statistic, in that order, and stores each label's variable name and array
 * index as viewer user objects. actionPerformed uses the group counts from that pass to tell which
 * group a selected position falls in. Selecting an item makes its variable the Y series and adds
 * its validation and test series, or its matching series, when checkVar accepts them; a single
 * statistic is drawn alone. With no Y variable configured, the chart starts on _ASE_, plus _VASE_
 * and _TASE_ when present.
 */
package com.ralnoro.analytics.eminer.visuals.results.graphics;

import com.ralnoro.analytics.eminer.visuals.results.GraphView;
import com.ralnoro.analytics.eminer.visuals.results.ResultViewException;
import com.ralnoro.graphics.silk.LinePlotComponent;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuBar;

/**
 * View a iteration node plot
 *
 */
public class IterationPlot extends GraphView
        implements ActionListener {

    private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");
    private LinePlotComponent lineChart;
	private JComboBox cbox;
	private JComponent jc;

	private int trainCount = 0;
	private int twoCount = 0;
	private int singleCount = 0;

	/**
	 * Training statistic i has its validation and test counterparts at positions 2i and 2i+1 of
	 * valid_testVars, so these two arrays must stay in step.
	 */
	private String [] trainVars = {"_ASE_","_MISC_","_WRONG_","_ERR_","_SSE_","_AVERR_","_MAX_","_MSE_","_RMSE_"};

	private String [] valid_testVars = {"_VASE_", "_TASE_","_VMISC_","_TMISC_","_VWRONG_","_TWRONG_","_VERR_","_TERR_","_VSSE_","_TSSE_","_VAVERR_","_TAVERR_","_VMAX_","_TMAX_","_VMSE_","_TMSE_","_VRMSE_","_TRMSE_"};

	private String [] twoVars = {"_TASEL_", "_TMISL_", "_ASSESS_", "_APROF_", "_ALOSS_"};
	/**
	 * Paired by position with twoVars: the entry at index i is added beside twoVars[i].
	 */
	private String [] matching_twoVars = {"_TASEU_", "_TMISU_", "_VASSESS_", "_VAPROF_", "_VALOSS_"};

	private String [] singleVars = {"_FPE_", "_RFPE_", "_AIC_", "_SBC_"};

	public void init() throws ResultViewException, Exception {
    	super.init();
    	getVars();
    	lineChart = new LinePlotComponent();
    	jc = getLineChart(lineChart);
    	if( y_var == null && yvars.length == 0) {
            lineChart.setRole("_ASE_","Y");
            if( checkVar("_VASE_"))
        		lineChart.addRole("_VASE_","Y");

            if( checkVar("_TASE_"))
        		lineChart.addRole("_TASE_","Y");

    	}

     	setLayout(new BorderLayout());

    	cbox = new JComboBox();
    	// Fills the list and the group counts; run it once per view, because the counts only grow.
    	addListItems(cbox);
    	cbox.addActionListener(this);
   		createPanels(cbox, jc);
        // The selection panel is shown only when there is more than one statistic to choose from.
        if( cbox.getItemCount() > 1) {
        	add(selectPanel, BorderLayout.NORTH);
        }
        add(graphPanel, BorderLayout.CENTER);
    }

    public void actionPerformed(ActionEvent e) {
       	if ( e.getActionCommand() == "SaveAs") {
        	save();
        }
        else if ( e.getActionCommand() == cbox.getActionCommand()) {
        	JComboBox cb = (JComboBox)e.getSource();
        	String itemName =  (String)cb.getSelectedItem();

        	String vname = (String)viewer.getUserObject("IPLOT_" + itemName);
			// arrayIndex is the position in the source array, not in the combo box; if _ASE_ is
			// absent, _MISC_ becomes item 0 but keeps arrayIndex 1.
			int arrayIndex =  Integer.parseInt((String)viewer.getUserObject("IPLOT_Index_" + itemName));
			logger.finest("IP: itemName=" + itemName + " vname=" + vname + "arrayIndex=" + arrayIndex);

        	lineChart.setRole(vname,"Y");

			int itemNumber = cb.getSelectedIndex();
			logger.finest("IP: itemNumber=" + itemNumber + " trainVars.length=" + trainVars.length + " twoVars.length=" + twoVars.length + " singleVars.length=" + singleVars.length + " trainCount=" + trainCount + " twoCount=" + twoCount + " singleCount=" + singleCount);

			// Positions follow the order used by addListItems: with trainCount 3 and twoCount 2,
			// items 0 to 2 are training statistics, 3 and 4 are paired, and 5 onward are single.
			if( itemNumber <= trainCount -1 ) {
				// For arrayIndex 1 (_MISC_), this picks _VMISC_ at position 2 and _TMISC_ at
				// position 3.
				String vRole = valid_testVars[arrayIndex*2];
				String tRole = valid_testVars[arrayIndex*2+1];
				logger.finest("IP: vRole=" + vRole + " tRole=" + tRole);

				if( checkVar(vRole))
		        	lineChart.addRole(vRole,"Y");

	            if( checkVar(tRole))
			       lineChart.addRole(tRole,"Y");
			}
			else if( itemNumber >= (trainCount + twoCount)) {
				// setRole replaces the Y series set above, so a single statistic is drawn alone.
				if( checkVar(singleVars[arrayIndex]))
					lineChart.setRole(singleVars[arrayIndex],"Y");
			}
			else {
				if( checkVar(matching_twoVars[arrayIndex]))
			          lineChart.addRole(matching_twoVars[arrayIndex],"Y");
			}


	        repaint();
        }
	}

	public void addListItems(JComboBox cbox) {
		for( int i=0; i < trainVars.length; i++) {
			if( checkVar(trainVars[i]) ) {
				add2List(cbox, trainVars[i], i);
	    		trainCount++;
			}
		}
		for( int i=0; i < twoVars.length; i++) {
			if( checkVar(twoVars[i]) ) {
				add2List(cbox, twoVars[i], i);
			    twoCount++;
			}
		}
		for( int i=0; i < singleVars.length; i++) {
			if( checkVar(singleVars[i]) ){
                add2List(cbox, singleVars[i], i);
				singleCount++;
			}
		}
	}

	public void add2List(JComboBox cbox, String varName, int arrayIndex) {
		// Labels come from the resource bundle key graphs.iteration.<lowercase name>.txt and also
		// serve as lookup keys, so two variables with the same label would share one user-object
		// entry, and the later one would win.
		String vlabel = RB.getString("graphs.iteration." + varName.toLowerCase() + ".txt");
		logger.finest("IP: vlabel=" + vlabel);
		viewer.setUserObject("IPLOT_" + vlabel, varName);
		// The index is stored as text and parsed back with Integer.parseInt in actionPerformed.
		String aI = String.valueOf(arrayIndex);
		viewer.setUserObject("IPLOT_Index_" + vlabel, aI);
		cbox.addItem(vlabel);
	}

    public void print() {
    	if (lineChart != null) {
    		Print.print(lineChart);
    	}
    }

    public boolean imGraph()
    {
        return true;
    }

    /**
     *  canSave returns boolean value indicating is save capabaility is enabled
     *
     * @return  - boolean value indicating if save is enabled
     */
    public boolean canSave()
    {
        return  true;
    }


    protected void setupMenu(JMenuBar menu)
    {
    	setupSaveMenu(menu);
    	// The edit menu uses the line chart's popup when one exists, otherwise the lattice's.
    	if (lineChart != null) {
    		m_popup = lineChart.getPopupMenu();
    	}
    	else if (lattice != null) {
            m_popup = lattice.getPopupMenu();
    	}
        setupEditMenu(menu,m_popup);
    }

    protected boolean isCloneSupported()
    {
        return false;
    }

    protected boolean isSavedChart()
    {
       return false;
    }

    public void term() {
    	if (lineChart != null) {
    		remove(lineChart);
    		lineChart.dispose();
            lineChart = null;
    	}
    	super.term();
	}

}
