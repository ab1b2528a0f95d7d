/*
 * Shows one histogram at a time for a list of response variables, switched by a combo box. init
 * picks the component: a HistogramComponent when the x or y variable is character-typed; otherwise
 * a parameterised histogram when a discrete flag is set, the grouped kind when a group variable
 * exists; else a BaseHistComponent. The chosen component is kept in jc and bipHist. Selecting an
 * item resets the Response and X roles on it and redraws that item's reference lines. print,
 * setupMenu and term test the four component fields, of which init sets one.
 */
package com.ralnoro.analytics.spkviewer.visuals.results.graphics;

import com.ralnoro.analytics.spkviewer.visuals.results.GraphView;
import com.ralnoro.analytics.spkviewer.visuals.results.ResultViewException;
import com.ralnoro.graphics.silk.BaseHistComponent;
import com.ralnoro.graphics.silk.HistogramComponent;
import com.ralnoro.graphics.silk.HistogramParmComponent;
import com.ralnoro.graphics.silk.HistogramParmGroupedComponent;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuBar;

import org.apache.log4j.Logger;

public class Multiple2DHist extends GraphView implements
		ActionListener
{
	private static final long serialVersionUID = 250346103200325815L;

	private static Logger logger = Logger.getLogger(Multiple2DHist.class);

	private BaseHistComponent hist;

	private HistogramParmComponent histparm;

	private HistogramParmGroupedComponent histgroup;

	private HistogramComponent histComp;

	private JComboBox cbox;

	private JComponent jc;

	private PropertyInterface bipHist;

	/**
	 * Set true when either x_var or y_var has a character type.
	 */
	private boolean cVar = false;

	private String varType;
	
	@Override
	public void init() throws ResultViewException, Exception
	{
		super.init();
		// Frame variables must be read first, since setCharacterVar looks up x_var and y_var.
		getFrameVars();
		setCharacterVar();
		if (cVar)
		{
			createHistogramComponent();
		}
		else
		{
			checkAndSetDiscrete();
			if (discrete)
			{
				if (group_var != null)
				{
					histgroup = new HistogramParmGroupedComponent();
					jc = getHistogram(histgroup);
				}
				else
				{
					histparm = new HistogramParmComponent();
					jc = getHistogram(histparm);
				}
			}
			else
			{
				hist = new BaseHistComponent();
				jc = getHistogram(hist);
			}
		}
		// The cast requires every component that init can choose to implement PropertyInterface.
		bipHist = (PropertyInterface) jc;
		setLayout(new BorderLayout());
        cbox = new JComboBox();
        addListItems(cbox, freqList);
        // The listener is attached before the start index is selected, so that selection sends an
        // action event through actionPerformed and sets the roles for that item.
        cbox.addActionListener(this);
        if (startCboxIndex >= 0)
        {
        	cbox.setSelectedIndex(startCboxIndex);
        }
		createPanels(cbox, jc);
		
        logger.debug("MY2DHIST..cbox.getItemCount()=" + cbox.getItemCount());
        // The selector panel is added only when there is more than one item to choose from.
        if (cbox.getItemCount() > 1)
        {
        	cbox.setPreferredSize(new Dimension(getAdjustedWidth(cbox), 26));
            add(selectPanel, BorderLayout.NORTH);
        }
        add(graphPanel, BorderLayout.CENTER);
	}
	
	/**
	 * Sets discrete when either flag is exactly "Y"; it never clears a discrete value that is
	 * already true.
	 */
	protected void checkAndSetDiscrete()
	{
		if (!discrete)
		{
			if (discreteX != null && discreteX.equals("Y"))
			{							
				discrete = true;
			}
			if (discreteY != null && discreteY.equals("Y"))
			{							
				discrete = true;
			}			
		}
	}	

	protected void createHistogramComponent() throws ResultViewException, Exception
	{
		histComp = new HistogramComponent();
		jc = getHistogram(histComp);
	}
	
	protected void setCharacterVar()
	{
		// findVarIndex returns -1 for an unknown variable, which is skipped. Types match
		// case-insensitively by prefix, so "char" or "CHARACTER" both set cVar.
		int vIndex = dataModel.findVarIndex(x_var);
		if (vIndex != -1)
		{
			varType = dataModel.getVarType(vIndex);
			if (varType.toUpperCase().startsWith("CHAR"))
			{
				cVar = true;
			}
		}
		vIndex = dataModel.findVarIndex(y_var);
		if (vIndex != -1)
		{
			varType = dataModel.getVarType(vIndex);
			if (varType.toUpperCase().startsWith("CHAR"))
			{
				cVar = true;
			}
		}		
	}

	public void actionPerformed(ActionEvent e)
	{
        String source = e.getActionCommand();
        if (source.equals("SaveAs"))
        {
        	save();
        }
		else if (source == cbox.getActionCommand())
		{
			JComboBox cb = (JComboBox)e.getSource();
			String itemName = (String)cb.getSelectedItem();
			int iNum = cb.getSelectedIndex();
			// The item name maps to a response variable; for example, item "A" reads key tDesc +
			// "MULTIY_A", and index 2 reads tDesc + "chart_x_var2".
			String vname = (String) viewer.getUserObject(tDesc + "MULTIY_" + itemName);
			String x_var = (String) viewer.getUserObject(tDesc + "chart_x_var" + iNum);
			logger.debug("MY2DHIST: "  
					+ " itemName=" + itemName + " vname=" + vname);

			if (jc instanceof RoleInterface)
			{
				RoleInterface ri = (RoleInterface)jc;
				// A BaseHistComponent gets its variable through the frequency helper; the other
				// components take it as the Response role.
				if (hist != null)
				{
					setRoleToFrequencyAndSetLabelVisibleForYAxis(hist, vname);
				}
				else
				{
					ri.setRole(vname, "Response");
				}
				ri.setRole(x_var, "X");
			}
			// Reference lines are chosen by the combo index.
			setRefLines(bipHist, cb.getSelectedIndex());
			repaint();
		}		
	}

	public void print()
	{
		// The chain prints the first component that is not null.
		if (hist != null)
		{
			Print.print(hist);
		}
		else if (histgroup != null)
		{
			Print.print(histgroup);
		}
		else if (histparm != null)
		{
			Print.print(histparm);
		}
		else if (histComp != null)
		{
			Print.print(histComp);
		}		
	}

	public boolean imGraph()
	{
		return true;
	}
	
	public boolean canSave()
	{
		return true;
	}	
	
	protected void setupMenu(JMenuBar menu)
    {
		setupSaveMenu(menu);

        // The parameterised components supply no popup, so m_popup keeps its previous value for
        // them.
        if (hist != null)
        {
        	m_popup = hist.getPopupMenu();
        }
        else if (histComp != null)
        {
        	m_popup = histComp.getPopupMenu();
        }
        setupEditMenu(menu, m_popup);
    }

    protected boolean isCloneSupported()
    {
    	return false;
    }
    
    protected boolean isSavedChart()
    {
    	return false;
    }

	public void term()
	{
        // Each field is checked on its own and nulled after dispose, so repeated calls skip it.
        if (hist != null)
        {
            remove(hist);
            hist.dispose();
            hist = null;
        }
        if (histgroup != null)
        {
            remove(histgroup);
            histgroup.dispose();
            histgroup = null;
        }
        if (histparm != null)
        {
            remove(histparm);
            histparm.dispose();
            histparm = null;
        }
        if (histComp != null)
        {
            remove(histComp);
            histComp.dispose();
            histComp = null;
        }
		super.term();
	}	
}
