/*
 * Editor input that carries a comparison Report and the scenarios it compares, identified by a
 * comparison report id. The editor takes the report from getReport and its title from getName,
 * which lists each scenario as owner/project/name. Equality and hashing use only the id, so two
 * inputs built for the same id count as equal. Because exists returns false and getPersistable
 * returns null, the input is kept out of saved workbench state.
 */
package com.ralnoro.analytics.mo.scenario.reports.editor;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.model.report.Report;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.ui.labels.ReportNames;

import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class ComparisonReportEditorModel implements IEditorInput
{
	private int comparisonReportId;
	private Report report;
	/**
	 * Raw list whose elements getName casts to Scenario; any other element type throws
	 * ClassCastException.
	 */
	private List scenarios;

	public ComparisonReportEditorModel(int comparisonReportId, Report report, List scenarios)
	{
		this.comparisonReportId = comparisonReportId;
		this.report = report;
		this.scenarios = scenarios;
	}

	public boolean exists()
	{
		return false;
	}

	public String getToolTipText()
	{
		return "";
	}

	public ImageDescriptor getImageDescriptor()
	{
		ImageDescriptor imageDescriptor = null;
		if(report.getReportType().isTable())
		{
			imageDescriptor = ApplicationResources.getInstance().getTableImageDescriptor();
		}
		else
		{
			imageDescriptor = ApplicationResources.getInstance().getGraphImageDescriptor();
		}
		return imageDescriptor;
	}

	/**
	 * For report name R and two scenarios the result is "R (o1/p1/s1) (o2/p2/s2)". Spaces go only
	 * between entries, and an empty list yields "R ".
	 */
	public String getName()
	{
		StringBuffer builder = new StringBuffer();
		builder.append(ReportNames.getReportName(report.getReportType()));
		builder.append(" ");
		for(int i = 0; i < scenarios.size(); i++)
		{
			Scenario scenario = (Scenario)scenarios.get(i);
			builder.append("(");
			builder.append(scenario.getProject().getOwner());
			builder.append("/");
			builder.append(scenario.getProject().getName());
			builder.append("/");
			builder.append(scenario.getName());
			builder.append(")");
			if(i < scenarios.size() - 1)
			{
				builder.append(" ");
			}
		}
		return builder.toString();
	}

	public IPersistableElement getPersistable()
	{
		return null;
	}

	@Override
	public boolean equals(Object obj)
	{
		boolean equals = false;
		// Object.equals is identity, so the same instance is equal without checking the id.
		if(super.equals(obj))
		{
			equals = true;
		}
		else if(obj instanceof ComparisonReportEditorModel == false)
		{
			equals = false;
		}
		else
		{
			ComparisonReportEditorModel other = (ComparisonReportEditorModel)obj;
			equals = (comparisonReportId == other.comparisonReportId);
		}
		return equals;
	}

	@Override
	public int hashCode()
	{
		return comparisonReportId;
	}

	public Object getAdapter(Class adapter)
	{
		return null;
	}

	public Report getReport()
	{
		return report;
	}
}
