/*
 * Chooses between a single histogram and a matrix plot from a count variable, reusing the layout
 * of MatrixPlot. MatrixPlot.init calls the overridden buildChart here, which reads the variable
 * names and either builds a HistogramComponent on the shared dataModel when the count is 1 or
 * calls the parent's setupMatrixComponent, which calls back into setMatrixRoles. Menu, print and
 * term handle the histogram when it exists and then defer to the parent, which handles the matrix
 * component only when it was built.
 */
package com.ralnoro.analytics.spkviewer.visuals.results.graphics;

import com.ralnoro.analytics.spkviewer.visuals.results.ResultViewException;
import com.ralnoro.graphics.silk.HistogramComponent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JMenuBar;

import org.apache.log4j.Logger;

/**
 * This class is a component that wraps the SAS Graphics Components for
 * matrix graphs.
 */
public class Matrix extends MatrixPlot
{
	private static final long serialVersionUID = 6161953602011338799L;

	private static Logger logger = Logger.getLogger("com.ralnoro.analytics.spkviewer.visuals");

	private HistogramComponent hist;

	int byvar_count;

	/**
	 * Parsed value of pc_count; it decides whether a histogram or a matrix is built.
	 */
	private int numpc;

	String pc_prefix;

	String pc_count;

	@Override
	public void init() throws ResultViewException, Exception
	{
		super.init();
	}

	@Override
	protected void buildChart()
	{
		pc_prefix = getVariableName("PC_PREFIX");
		pc_count = getVariableName("PC_COUNT");
		group_var = getVariableName("GROUP");
		color_var = getVariableName("COLOR");
		logger.debug("Matrix: PC_PREFIX=" + pc_prefix + " pc_count=" + pc_count + " group="
				+ group_var);
		// When PC_COUNT has no value, neither component is built and the view stays empty.
		if (pc_count != null)
		{
			// Integer.parseInt throws NumberFormatException if the count text is not an integer.
			numpc = Integer.parseInt(pc_count);
			if (numpc == 1)
			{
				hist = new HistogramComponent();
				hist.setDataSource(dataModel);
				// The role variable is the prefix followed by 1; for example, prefix "V" gives
				// "V1".
				hist.setRole(pc_prefix + 1, "X");
				if (group_var != null)
				{
					hist.setRole(group_var, "GROUP");
				}
				hist.setSize(singleHSize, singleVSize);
				hist.setPreferredSize(new Dimension(singleHSize, singleVSize));
				hist.create(null);
				// The reference is not kept, so anything it does to hist happens during
				// construction.
				new GraphAddRefLines(hist, x_refLines, y_refLines,
						y2_refLines);

				setLayout(new BorderLayout());
				// bipCI points at the histogram, just as setupMatrixComponent points it at the
				// matrix.
				bipCI = hist;
				add(hist);
			}
			else
			{
				setupMatrixComponent();
			}
		}
	}

	@Override
	protected void setMatrixRoles()
	{
		// Caps max at the count. With max 5 and a count of 3, roles go to prefix1 through prefix3;
		// with a count of 8, only prefix1 through prefix5. The field keeps the lowered value.
		if (Integer.parseInt(pc_count) < max)
		{
			max = Integer.parseInt(pc_count);
		}
		for (int i = 1; i <= max; i++)
		{
			bmatrix.setRole(pc_prefix + i, RoleInterface.ROLE_MATRIX_VAR);
		}
	}

	@Override
	protected void setupMenu(JMenuBar menu)
	{
		if (hist != null)
		{
			// Only one component exists, so the parent leaves m_popup as set here when bmatrix is
			// null.
			m_popup = hist.getPopupMenu();
		}
		super.setupMenu(menu);
	}

	@Override
	public boolean canSave()
	{
		return super.canSave();
	}

	@Override
	public void print()
	{
		if (hist != null)
		{
			Print.print(hist);
		}
		// The parent prints only bmatrix, so at most one component is printed in each path.
		super.print();
	}

	@Override
	public void term()
	{
		if (hist != null)
		{
			remove(hist);
			hist.dispose();
			hist = null;
		}
		super.term();
	}
}
