/*
 * Shows a scatter chart whose Y variable is picked from a combo box filled from gainsList. init
 * sets a first Y role from the first item when no fixed y variable exists, shows the legend title,
 * and lays out the selector and graph panels. Each selection maps the item to a variable and to a
 * chart index, sets the Y and X roles, adds any extra Y roles through addYRole, and redraws the
 * reference lines for that index.
 */
package com.ralnoro.analytics.spkviewer.visuals.results.graphics;

import com.ralnoro.analytics.spkviewer.visuals.results.GraphView;
import com.ralnoro.analytics.spkviewer.visuals.results.ResultViewException;
import com.ralnoro.graphics.silk.BaseScatterComponent;
import com.ralnoro.graphics.silk.interfaces.LegendInterface;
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

public class MultipleScatter extends GraphView implements ActionListener
{
	private static Logger logger = Logger.getLogger(MultipleScatter.class);

	private BaseScatterComponent scatterChart;

	private JComboBox cbox;

	private JComponent jc;

	public void init() throws ResultViewException, Exception
	{
		super.init();
		getFrameVars();
		scatterChart = new BaseScatterComponent();
		jc = getScatterChart(scatterChart);
		setLayout(new BorderLayout());
        cbox = new JComboBox();
        addListItems(cbox, gainsList);
        cbox.addActionListener(this);
        // A null y_var or _ANYNUMERIC_ means no Y is fixed, so the first item's MULTIY_ variable
        // becomes Y.
        if (y_var == null || y_var.equals("_ANYNUMERIC_"))
        {
        	String itemName = (String)cbox.getItemAt(0);
            String vname = (String) viewer.getUserObject(tDesc + "MULTIY_" + itemName);
        	logger.debug("MYP: yvar is null itemName=" + itemName);
            RoleInterface ri = (RoleInterface)jc;
            ri.setRole(vname, "Y");
        }
        // The listener is already attached, so this selection goes through actionPerformed.
        if (startCboxIndex >= 0)
        {
        	cbox.setSelectedIndex(startCboxIndex);
        }

        LegendInterface legend = scatterChart.getLegend(null);
        // The legend title is shown only when the chart returns a legend.
        if(legend != null)
        {
            legend.getTitle().setVisible(true);
        }

		createPanels(cbox, jc);
		
        logger.debug("MSCAT..cbox.getItemCount()=" + cbox.getItemCount());
        // The selector panel is shown only when there are at least two items.
        if (cbox.getItemCount() > 1)
        {
        	cbox.setPreferredSize(new Dimension(getAdjustedWidth(cbox), 26));
            add(selectPanel, BorderLayout.NORTH);
        }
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
			int iNum = 0; 
			JComboBox cb = (JComboBox)e.getSource();
			String itemName = (String)cb.getSelectedItem();
			String vname = (String) viewer.getUserObject(tDesc + "MULTIY_" + itemName);
		    logger.debug("MSCAT:  itemName=" + itemName + " vname=" + vname);
			int cBoxIndex = cb.getSelectedIndex(); 
		    // yIndexList maps each combo position to a chart index. For example, position 1 with
		    // the list ["0","3"] gives index 3, which reads chart_y_count3 and chart_x_var3. When
		    // the list is empty, the position itself is the index.
		    if (yIndexList.size() > 0)
		    {
		    	iNum = Integer.parseInt((String)yIndexList.get(cBoxIndex));
		    }
		    else
		    {
		    	iNum = cBoxIndex;
		    }
		    String fYCount = (String) viewer.getUserObject(tDesc + "chart_y_count" + iNum);
			String x_var = (String) viewer.getUserObject(tDesc + "chart_x_var" + iNum);
			
			if (jc instanceof RoleInterface)
			{
				RoleInterface ri = (RoleInterface)jc;
				ri.setRole(vname, "Y");
				ri.setRole(x_var, "X");
				// Extra Y roles depend on the stored count for this index.
				addYRole(fYCount, iNum, ri);
			}
			// Unlike the bar and histogram views, reference lines here use the mapped chart index
			// rather than the combo position.
			setRefLines(scatterChart, iNum);
			repaint();
		}		
	}

	public void print()
	{
		if (scatterChart != null)
		{
			Print.print(scatterChart);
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
        if (scatterChart != null)
        {
        	m_popup = scatterChart.getPopupMenu();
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
        // Nulled after dispose so a second term call skips it before GraphView.term runs.
        if (scatterChart != null)
        {
            remove(scatterChart);
            scatterChart.dispose();
            scatterChart = null;
        }
		super.term();
	}
}
