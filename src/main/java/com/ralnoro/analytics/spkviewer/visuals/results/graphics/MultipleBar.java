/*
 * Shows a vertical bar chart whose plotted variable is chosen from a combo box. Items come from
 * freqList when it has entries, otherwise from xvarsList, and useFreqs records which list was
 * used. With frequency items a selection sets the Response role; otherwise the selected variable
 * becomes a category. After each selection, actionPerformed reassigns roles, sorts, relabels and
 * redraws that item's reference lines.
 */
package com.ralnoro.analytics.spkviewer.visuals.results.graphics;

import com.ralnoro.analytics.spkviewer.visuals.results.GraphView;
import com.ralnoro.analytics.spkviewer.visuals.results.ResultViewException;
import com.ralnoro.graphics.silk.VerticalBarComponent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuBar;

import org.apache.log4j.Logger;

public class MultipleBar extends GraphView implements ActionListener
{
	private static Logger logger = Logger.getLogger(MultipleBar.class);

	protected VerticalBarComponent bc;

	private JComboBox cbox;

	private JComponent jc;

	/**
	 * True when the items come from freqList; false when they come from xvarsList.
	 */
	private boolean useFreqs = true;

	public void init() throws ResultViewException, Exception
	{
		super.init();
		getFrameVars();
		
		bc = new VerticalBarComponent(new EmVBarElement());
		jc = getBarChart(bc);
		setLayout(new BorderLayout());
		cbox = new JComboBox();
		logger.debug("MBar: freqList.size()=" + freqList.size()
				+ " xvarsList.size()=" + xvarsList.size());
		// If both lists are empty, the combo box stays empty and useFreqs stays true.
		if (freqList.size() > 0)
		{
			addListItems(cbox, freqList);
		}
		else if (xvarsList.size() > 0)
		{
			addListItems(cbox, xvarsList);
			useFreqs = false;
		}

		cbox.addActionListener(this);
		logger.debug("MYBAR:cbox.getItemCount=" + cbox.getItemCount());
		
        // A null frequency variable or _ANYNUMERIC_ means none is fixed, so the response comes
        // from the first item's MULTIY_ mapping.
        if (useFreqs && (frequency_var == null || frequency_var.equals("_ANYNUMERIC_")))
        {
        	String itemName = (String)cbox.getItemAt(0);
            String vname = (String) viewer.getUserObject(tDesc + "MULTIY_" + itemName);
        	logger.debug("MYBAR: frequency_var=" + frequency_var + " itemName=" + itemName);
            // The cast relies on getBarChart returning a RoleInterface.
            RoleInterface ri = (RoleInterface)jc;
            ri.setRole(vname, RoleInterface.ROLE_RESPONSE);
        }
        // The listener is already attached, so this selection runs actionPerformed for the start
        // item.
        if (startCboxIndex >= 0)
        {
        	cbox.setSelectedIndex(startCboxIndex);
        }
		createPanels(cbox, jc);
		
        logger.debug("MYBAR..cbox.getItemCount()=" + cbox.getItemCount());
        // The selector panel appears only when there is more than one item.
        if (cbox.getItemCount() > 1)
        {
            add(selectPanel, BorderLayout.NORTH);
        }
        setLabels(bc);
        add(graphPanel, BorderLayout.CENTER);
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
			String vname = (String) viewer.getUserObject(tDesc + "MULTIY_" + itemName);
			String x_var = (String) viewer.getUserObject(tDesc + "chart_x_var" + iNum);
			logger.debug("MYBAR: "  
					+ " itemName=" + itemName + " vname=" + vname);

			if (jc instanceof RoleInterface)
			{
				RoleInterface ri = (RoleInterface)jc;
				logger.debug("MYBAR: before setRole...useFreqs=" + useFreqs);
				// Frequency items are responses; x-variable items are categories.
				if (useFreqs)
				{
					ri.setRole(vname, "Response");
				}
				else
				{
					ri.setRole(vname, RoleInterface.ROLE_CATEGORY);
					logger.debug("MYBAR: catergory set to:" + vname);				
				}
				// The x variable stored for this index also gets the category role.
				ri.setRole(x_var, RoleInterface.ROLE_CATEGORY);
			    
				// Sorting and relabelling follow the role changes so they act on the new
				// variables.
				barSort(bc);

				setLabels(bc);
			}
			setRefLines(bc, cb.getSelectedIndex());
			repaint();
		}		
	}

	public void print()
	{
		if (bc != null)
		{
			Print.print(bc);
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
		if (bc != null)
		{
    		m_popup = bc.getPopupMenu();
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
        if (bc != null)
        {
            remove(bc);
            bc.dispose();
            bc = null;
        }
        if (jc != null)
        {
            // jc is removed from the container and dropped without a separate dispose.
            remove(jc);
            jc = null;
        }
		super.term();
	}
}
