/*
 * Builds the change tables' perturbation type combo column and their decimal columns with format,
 * renderer and padding, and maps the local perturbation enum to the server one. Each builder
 * stores its column at its index in m_aColumns.
 */
package com.ralnoro.analytics.risk.c_swing.components.analysis;

import com.ralnoro.analytics.risk.c_shared.models.PerturbationType;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.workspace.WsDecimalTableColumn;
import com.ralnoro.workspace.WsEnumeratedTableColumn;

import java.text.DecimalFormat;

public class RFChangesDetTableModel extends RFChangesVarTableModel implements RFChangesEnums
{
	protected WsEnumeratedTableColumn createPertTypeComboColumn(int columnIdx, boolean canUseDefault)
	{
		if (canUseDefault)
		{
			if (_useDefaultDescription == null)
			{
				_useDefaultDescription = ResourceManager.getResource(ScenarioAnalysisVarChanges.class,"ScenarioAnalysisVarChanges.pertType.useDefault.choice.txt");
			}
		}

		PertTypeEnum[] v = PertTypeEnum.values();
		
		// Without the default choice the array shrinks by one, so the five enum values become the
		// four concrete types.
		if (!canUseDefault)
		{
			PertTypeEnum[] v1 = new PertTypeEnum[v.length-1];
			int idx = 0;
			for (int i=0; i<v.length; i++)
				if (!v[i].equals(PertTypeEnum.UseDefault))
				{
					v1[idx++] = v[i];
				}
			v = v1;
		}

		String[] pertEnumAsString = new String[v.length];
		for (int i = 0; i < v.length; i++)
		{
			PerturbationType pt = getServerEnumFromPertTypeEnum(v[i]);
			// Concrete types show the server description, while UseDefault maps to null and shows
			// the localized default text instead.
			if (pt != null)
			{
				pertEnumAsString[i] = pt.getDescription();
			}
			else if (PertTypeEnum.UseDefault.equals(v[i]))
			{
				pertEnumAsString[i] = _useDefaultDescription;
			}
		}

		WsEnumeratedTableColumn col = new WsEnumeratedTableColumn(columnIdx,ResourceManager.getResource(ScenarioAnalysisVarChanges.class,"ScenarioAnalysisVarChanges.pertType.column.label.txt"), 100,
		        pertEnumAsString, _useDefaultDescription);
		m_aColumns[columnIdx] = col;	
		return col;
	}
	
	protected PerturbationType getServerEnumFromPertTypeEnum(PertTypeEnum pte)
	{
		PerturbationType pt = null;

		switch(pte)
		{
		case AbsoluteChange:
			pt =PerturbationType.ABSOLUTECHANGE;
				break;
		case RelativeChange:
			pt = PerturbationType.RELATIVECHANGE;
			break;
		case SetToValue:
			pt =PerturbationType.SETTOVALUE;
			break;
		case StandardDevation:
			pt =  PerturbationType.STDDEVUNITSCHANGE;
			break;
		// UseDefault, and any value not listed, maps to null.
		default:
			pt = null;
			break;
		}
		
		return pt;
	}
	
	protected void createDecimalColumn(int colIdx,String labelTag, int numDecimals)
	{
		// The lower bound is -Double.MAX_VALUE because Double.MIN_VALUE is the smallest positive
		// double, not the most negative.
		createDecimalColumn(colIdx, labelTag, numDecimals, 0, -Double.MAX_VALUE, Double.MAX_VALUE);
	}
	
	protected void createDecimalColumn(int colIdx,String labelTag, int numDecimals, double defaultN,
			double minN, double maxN)
	{
		WsDecimalTableColumn col = new WsDecimalTableColumn(colIdx,
				ResourceManager.getResource(ProfitLossPertChanges.class,labelTag), 25, defaultN, minN,maxN);
		col.setAllowNegative(true);
		DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance();
		// Sets a minimum of numDecimals fraction digits in the default locale's format, so with 5
		// decimals a value of 1.5 displays as 1.50000.
		df.setMinimumFractionDigits(numDecimals);
		col.setFormat(df);
		RiskFactorAnalysisTableCellRenderer cr= new RiskFactorAnalysisTableCellRenderer(col.getCellRenderer());
		col.setCellRenderer(cr);
		addCellPadding(col);
		m_aColumns[colIdx]=col;
	}

}
