/*
 * Wraps a BaseMatrixComponent that plots several variables of dataModel against one another. init
 * runs GraphView.init and then buildChart, which reads the frame variables and builds the
 * component. setupMatrixComponent calls the overridable setMatrixRoles before adding group and
 * color roles, so subclasses change only which variables go into the matrix. The component becomes
 * bipCI, supplies the popup menu, and is printed and disposed by print and term.
 */
package com.ralnoro.analytics.spkviewer.visuals.results.graphics;

import com.ralnoro.analytics.spkviewer.visuals.results.GraphView;
import com.ralnoro.analytics.spkviewer.visuals.results.ResultViewException;
import com.ralnoro.graphics.silk.BaseMatrixComponent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;

import javax.swing.JMenuBar;

import org.apache.log4j.Logger;

/**
 * This class is a component that wraps the SAS Graphics Components for
 * matrix graphs.
 */
public class MatrixPlot extends GraphView
{
	private static Logger logger = Logger.getLogger("com.ralnoro.analytics.spkviewer.visuals");

	protected BaseMatrixComponent bmatrix;

	/**
	 * Upper bound on the number of matrix variables. With 5, the roles are chart_y_var0 plus
	 * chart_y_var0_0 through chart_y_var0_3.
	 */
	protected int max = 5;

	@Override
	public void init() throws ResultViewException, Exception
	{
		super.init();
		buildChart();
	}

	protected void buildChart()
	{
		getFrameVars();
		setupMatrixComponent();
	}

	protected void setupMatrixComponent()
	{
		bmatrix = new BaseMatrixComponent();
		bmatrix.setDataSource(dataModel);
		// The subclass hook runs before the group and color roles are added.
		setMatrixRoles();
		if (group_var != null)
		{
			bmatrix.setRole(group_var, RoleInterface.ROLE_GROUP);
		}
		if (color_var != null)
		{
			bmatrix.setRole(color_var, RoleInterface.ROLE_COLOR);
		}
		bmatrix.setPropertyValue(425,
				true);
		bmatrix.setSize(singleHSize, singleVSize);
		// Applies the property and size settings after all of them are set.
		bmatrix.applyPropertyChanges();

		setLayout(new BorderLayout());
		bipCI = bmatrix;
		add(bmatrix);
	}

	protected void setMatrixRoles()
	{
		// Variable names are looked up by key under the tDesc prefix.
		bmatrix.setRole((String) viewer.getUserObject(tDesc + "chart_y_var0"),
				RoleInterface.ROLE_MATRIX_VAR);
		for (int i = 0; i < max - 1; i++)
		{
			bmatrix.setRole((String) viewer.getUserObject(tDesc + "chart_y_var0_" + i),
					RoleInterface.ROLE_MATRIX_VAR);
		}
		if (tiptext_var != null)
		{
			bmatrix.setRole(tiptext_var, RoleInterface.ROLE_TOOLTIP_TEXT);
		}
		// Axis-label display is set and applied here, so overrides that skip this call also skip
		// it.
		setDisplayAxisLabelsPropertyAndApplyChanges(bmatrix);
	}

	@Override
	protected void setupMenu(JMenuBar menu)
	{
		setupSaveMenu(menu);
		if (bmatrix != null)
		{
			m_popup = bmatrix.getPopupMenu();
		}
		// m_popup stays at its previous value when no matrix component was built.
		setupEditMenu(menu, m_popup);
	}

	@Override
	public boolean canSave()
	{
		return true;
	}

	@Override
	public void print()
	{
		if (bmatrix != null)
		{
			Print.print(bmatrix);
		}
	}

	@Override
	public void term()
	{
		if (bmatrix != null)
		{
			remove(bmatrix);
			bmatrix.dispose();
			bmatrix = null;
		}
		super.term();
	}
}
