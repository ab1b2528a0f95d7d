/*
 * Picks and shows one histogram component for the view's variables. init uses a HistogramComponent
 * when the X or Y variable has a character type. Otherwise it uses a grouped-parameter, parameter
 * or base histogram when there are no by-variables, or a lattice when there are. Because only the
 * chosen component's field is filled, print and term locate it by testing the fields in turn.
 */
package com.ralnoro.analytics.spkviewer.visuals.results.graphics;

import com.ralnoro.analytics.spkviewer.visuals.results.GraphView;
import com.ralnoro.analytics.spkviewer.visuals.results.ResultViewException;
import com.ralnoro.graphics.silk.BaseHistComponent;
import com.ralnoro.graphics.silk.HistogramComponent;
import com.ralnoro.graphics.silk.HistogramParmComponent;
import com.ralnoro.graphics.silk.HistogramParmGroupedComponent;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JMenuBar;

import org.apache.log4j.Logger;

public class Histogram extends GraphView 
{
        private BaseHistComponent         hist;
        private HistogramParmComponent    histparm;
        private HistogramParmGroupedComponent    histgroup;
        private HistogramComponent    histComp;
        private static Logger logger = Logger.getLogger(Histogram.class);
        private JComponent jc;
    	private String[] yvar_names;
    	/**
    	 * Set when either variable's type starts with CHAR in any letter case; it is only ever set
    	 * to true, never back to false.
    	 */
    	private boolean cVar = false;
    	private String varType;

		@Override
        public boolean canSave() {
            return (true);
        }

        @Override
        public void init() throws ResultViewException, Exception {
            super.init();
            getVars();
            
            // Two slots with only the first filled, so the lattice receives the Y variable name
            // followed by null.
            yvar_names = new String[2];
            yvar_names[0] = y_var;
            
            System.out.println("Histogram:  group_var=" + group_var +
            	" frequency_var=" + frequency_var + " x_var=" + x_var +
            	" y_var=" + y_var + " where_var=" + where_var +
            	" whereClause=" + whereClause + " discrete =" + discrete +
            	" discreteY =" + discreteY + " byvars.length=" + byvars.length);
            
            // A result of -1 means the variable is not in the data model, and its type is then not
            // checked; a type such as "char" or "CHARACTER" sets cVar.
            int vIndex = dataModel.findVarIndex(x_var); 
            if (vIndex != -1) {
            	varType = dataModel.getVarType(vIndex);
            	if (varType.toUpperCase().startsWith("CHAR")) cVar = true;
            }
            vIndex = dataModel.findVarIndex(y_var); 
            if (vIndex != -1) {
            	varType = dataModel.getVarType(vIndex);
            	if (varType.toUpperCase().startsWith("CHAR")) cVar = true;
            }
            
            if (cVar) {
            	histComp = new HistogramComponent();
            	jc = getHistogram(histComp);
            }
            else {
            	// discreteX or discreteY equal to exactly "Y" switches the discrete field itself
            	// to true, not a local copy.
            	if (!discrete) {
            		if (discreteX != null && discreteX.equals("Y")) discrete = true;
            		if (discreteY != null && discreteY.equals("Y")) discrete = true;
            	}
            	
            	// Example: numeric X and Y, discreteY "Y", no by-variables and no group variable
            	// give a HistogramParmComponent; adding a group variable gives the grouped
            	// component instead.
            	if (byvars.length == 0) { 
            		if (discrete) {
            			if (group_var != null) {
            				histgroup = new HistogramParmGroupedComponent();
            				jc = getHistogram(histgroup);
            			}
            			else {
            				histparm = new HistogramParmComponent();
            				jc = getHistogram(histparm);
            			}
            		}
            		else {
            			hist = new BaseHistComponent();
            			jc = getHistogram(hist);
            		}
	            } 
	            else {  // Lattice w/ by variables
		            // None of the four histogram fields is set on this path, so print and term
		            // fall through to the lattice field.
		            if (discrete) { 
		                jc = getLattice("HISTPARM", yvar_names);
		            } 
		            else {
		                jc = getLattice("HISTOGRAM", yvar_names);
		            }
	            }
            }
            
            setLayout(new BorderLayout());
            add(jc);
        }

        @Override
        public void print() {
            // Checks the fields in a fixed order and prints only the first non-null one; init sets
            // at most one of the four histogram fields.
            if (hist != null) {
                Print.print(hist); 
            } else if (histgroup != null) {
                Print.print(histgroup); 
            } else if (histparm != null) {
                Print.print(histparm); 
            } else if (histComp != null) {
                Print.print(histComp); 
            } else if (lattice != null) {
                Print.print(lattice); 
            }
        }

        @Override
        protected void setupMenu(final JMenuBar menu) {
            setupSaveMenu(menu);

            // Only the base histogram and the lattice supply a popup; for the other components
            // m_popup keeps whatever value it already held when setupEditMenu receives it.
            if (hist != null) {
                m_popup = hist.getPopupMenu();
            } else if (lattice != null) {
                m_popup = lattice.getPopupMenu();
            }
            logger.debug("Hist: setupMenu: hist="+hist+" lattice ="+lattice+" m_popup ="+m_popup);
            setupEditMenu(menu, m_popup);
        }
        
		@Override
        public void term() {
            // Each possible component is removed, disposed and cleared separately, so term works
            // whichever path init took.
            if (hist != null) {
                remove(hist);
                hist.dispose();
                hist = null;
            }
            if (histgroup != null) {
                remove(histgroup);
                histgroup.dispose();
                histgroup = null;
            }
            if (histparm != null) {
                remove(histparm);
                histparm.dispose();
                histparm = null;
            }
            if (histComp != null) {
                remove(histComp);
                histComp.dispose();
                histComp = null;
            }
            if (lattice != null) {
                remove(lattice);
                lattice.dispose();
                lattice = null;
            }
            super.term();
        }
}
