package com.ralnoro.analytics.eminer.visuals.binning;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.visuals.EMSgDataModelJDBC;
import com.ralnoro.analytics.eminer.visuals.TableOpener;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.graphics.silk.VerticalBarComponent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.SILKUtilities;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Panel with a bar chart of one variable's special-code and missing-value rows, read from the
 * table named by TEMPFINEDETAILDATA.
 */
public class BinMissing extends JPanel
{

	private static final long serialVersionUID = 710L;

	private EMSgDataModelJDBC sgPlotModel = null;
	private String plotDataSet;

	private VerticalBarComponent vbarSpecial;

	private String whereClause;

	private MiningWorkspace ws;

	private JCheckBoxMenuItem specialCodesItem;

	public BinMissing(MiningWorkspace ws)
	{
		this.ws = ws;
	}

	/**
	 * Each call reloads the data model and rebuilds both the chart and the menu item. The item
	 * comes back selected whatever its earlier state.
	 */
	public void updateSpecialCodes(String subsetVar)
	{
		// let the user see for each categorical value, how many are in it

		getPlotTable();

		// destroy the previous one
		if (vbarSpecial != null)
		{
			// The old chart is removed and disposed first, so the panel never holds two charts.
			this.remove(vbarSpecial);
			vbarSpecial.dispose();
			vbarSpecial = null;
		}

		vbarSpecial = new VerticalBarComponent();
		// keep only this variable's special-code and missing rows
		whereClause = "DISPLAY_VAR=" + '"' + subsetVar.trim() + '"' + " & ("
				+ "CODEFLAG=" + 1 + " | _SPLIT_VALUE_=" + '"' + "MISSING" + '"'
				+ ")";
		vbarSpecial.setDataSource(sgPlotModel);
		vbarSpecial.setRole("_SPLIT_VALUE_", RoleInterface.ROLE_CATEGORY);
		vbarSpecial.setRole("EVENTCOUNT", RoleInterface.ROLE_RESPONSE);
		vbarSpecial.setRole("_LABEL_", RoleInterface.ROLE_TIP);
		vbarSpecial.setRole("_GROUP_", RoleInterface.ROLE_GROUP);
		// For subsetVar " AGE " the filter is DISPLAY_VAR="AGE" & (CODEFLAG=1 |
		// _SPLIT_VALUE_="MISSING").
		vbarSpecial.applyWhereClause(whereClause, true);
		specialCodesItem = new JCheckBoxMenuItem();
		specialCodesItem.setText(RB.getString("menus.binning.specialcodes.txt"));
		specialCodesItem.setActionCommand("SPECCODES");
		specialCodesItem.setSelected(true);

		vbarSpecial.getPopupMenu().addSeparator();
		vbarSpecial.getPopupMenu().add(specialCodesItem).addActionListener(
				new ActionListener()
				{

					public void actionPerformed(ActionEvent e)
					{
						// Clicks on a disabled item are ignored. The cast requires the window
						// ancestor to be an InteractiveGrouping.
						if (specialCodesItem.isEnabled())
						{
							InteractiveGrouping parentFrame = (InteractiveGrouping) SwingUtilities
									.getWindowAncestor(BinMissing.this);
							parentFrame.showSpecialCodesGraph(false);
						}
					}
				});
		this.setLayout(new BorderLayout());
		this.add(vbarSpecial);
		this.repaint();
		this.validate();

	}

	/** This method will get the wrk table from workspace. */
	public void getPlotTable()
	{
		try
		{
			// If this lookup or the model creation fails, the error goes to ExceptionHandler and
			// sgPlotModel keeps its prior value.
			plotDataSet = ws.symget("TEMPFINEDETAILDATA");

			// create a new data model here.
			EMSgDataModelJDBC oldModel = sgPlotModel;
			sgPlotModel = new EMSgDataModelJDBC(plotDataSet, null, new TableOpener(ws.getProject().getSASWorkspace()));
			if (oldModel != null)
				SILKUtilities.detachFromDataModel(oldModel);

		}
		catch (Throwable t)
		{
			ExceptionHandler.handle(t);
		}
	}

	/** This method will alter the current split data set. */
	public void updatePlotDS()
	{
		// Rewrites plotDataSet in place, so getPlotTable must have run first. A binFlag=1 row with
		// missing ub becomes two rows; with varDist_max 50 and lb 10 they are (10,50) and (50,50).
		// Every other row is output once.
		try
		{
			String buffer = null;
			buffer = "data " + plotDataSet + ";\n set " + plotDataSet + ";";
			buffer = buffer + "\n length GUB 8;";
			buffer = buffer + "\n out2 = 'true';";
			buffer = buffer + "\n if binFlag = 1 then do;";
			buffer = buffer + "\n glb = lb;";
			// if there is a missing value bin, make the lower bound the min
			buffer = buffer + "\n if lb = . then glb = symget(\"varDist_min\");";
			buffer = buffer + "\n gub = ub;";
			buffer = buffer + "\n if ub = . then do;";
			buffer = buffer + "\n gub = symget('varDist_max');";
			buffer = buffer + "\n output;";
			buffer = buffer + "\n glb = symget('varDist_max');";
			buffer = buffer + "\n output;";
			buffer = buffer + "\n out2 = 'false';";
			buffer = buffer + "\n  end;";
			buffer = buffer + "\n end;";
			// output the one that was in bounds
			buffer = buffer + "\n if out2 = 'true' then output;";
			buffer = buffer + "\n run;";
			ws.submitSASCode(buffer);

		}
		catch (Exception re)
		{
			ExceptionHandler.handle(re);
		}
	}

	/**
	 * Valid only after updateSpecialCodes has created the item.
	 */
	public boolean getSpecialCodesItem()
	{
		return specialCodesItem.isSelected();
	}
	
	public void setSpecialCodesItemSelected(boolean selected)
	{
		this.specialCodesItem.setSelected(selected);
	}

	// TODO can a user select to see the special code and then quickly hit
	// another variable to show it before the sg pops back up ?
	public void setSpecialCodesItemEnabled(boolean enabled)
	{
		this.specialCodesItem.setEnabled(enabled);

	}

	/**
	 * term is called when the gui closes and it cleans up the graph model and
	 * all the vbars object.
	 */
	public void term()
	{

		// Both fields end null, so a second call does nothing more.
		if (vbarSpecial != null)
		{
			this.remove(vbarSpecial);
			vbarSpecial.dispose();
			vbarSpecial = null;
		}

		if (sgPlotModel != null)
		{
			SILKUtilities.detachFromDataModel(sgPlotModel);
		}

		sgPlotModel = null;

	}

}// end of the class BinMissing
