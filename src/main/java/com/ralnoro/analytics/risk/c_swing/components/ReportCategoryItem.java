package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.Report;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The purpose of this class is to provide a means of organizing Reports into a hierarchy.
 * Reports without a category appear in every category.
 *
 * Note: This is not a wrapper for Report.
 */
public class ReportCategoryItem extends RiskItem {
	/**
	 * Static cache keyed by report name and shared by every category item. A refresh on any
	 * instance clears it for all of them.
	 */
	private static Map _reports;

	public ReportCategoryItem(Object source) {
		super(source, null, null);
	}

	public List createItems() {
		List list = super.createItems();
		Environment env = getEnvironment();

		try {
			String[] names = env.getReportNames();
			String category = getName();

			for (int i = 0; names != null && i < names.length; i++) {
				if (_reports == null)
					_reports = new HashMap();

				//reports are cached until the next refresh
				Report report = (Report) _reports.get(names[i]);
				if (report == null) {
					report = env.getReport(names[i]);
					_reports.put(names[i], report);
				}

				//test the category
				if ((report.getCategory() == null) || category.equals(report.getCategory())) {
					RiskItem item = new RiskItem(env);
					item.setParent(this);
					// The first interface declared directly by the report's class becomes the
					// item's object class.
					item.setObjectClass(report.getClass().getInterfaces()[0]);
					item.setObjectMethodName("getReport");
					String name = names[i];
					name = (name != null) ? name.trim() : name;
					item.setName(name);
					String description = report.getDescription();
					description = (description != null) ? description.trim() : description;
					item.setLabel(description);

					list.add(item);
				}
			}
		} catch (RiskException e) {
			e.printStackTrace();
		}
		return list;
	}

	public void refresh() {
		_reports = null;
		super.refresh();
	}

	public void setNameLabel(String nameLabel) {
		super.setName(nameLabel);
	}
}
