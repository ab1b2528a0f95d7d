/*
 * Provides a profit/loss perturbation table whose model draws a line under every second row,
 * marking rows 0 and 1, 2 and 3 and so on as pairs.
 */
package com.ralnoro.analytics.risk.c_swing.components.analysis;

import com.ralnoro.analytics.risk.c_shared.models.Environment;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

public class ProftLossSurfacePertChanges extends ProfitLossPertChanges
{
	public class SurfaceModel extends VarTableModel
	{
		public SurfaceModel()
		{
		}
		
		protected Border getPaddingBorder(int row)
		{
			Border newBorder = super.getPaddingBorder(row);
			// Odd indexes close a pair, and the matte border adds a 2-pixel black bottom edge
			// outside the inherited padding.
			if (row%2!=0)
			{
				Border underline = BorderFactory.createMatteBorder(0, 0, 2, 0,Color.black);
				newBorder = BorderFactory.createCompoundBorder(underline, newBorder);
			}
			return newBorder;
		}
	}
	
	public ProftLossSurfacePertChanges(Environment env)
	{
		super(env);
	}
	
	protected VarTableModel createSelectTableModel()
	{
		return new SurfaceModel();
	}
	
}
