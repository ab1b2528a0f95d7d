/*
 * Represents a category node listing the reports whose category matches its name, plus those with
 * no category. Reports are loaded once into a static map shared by every instance, and refresh on
 * any instance clears it for all of them.
 */
package com.ralnoro.analytics.risk.c_swing.components.itemtree;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.Report;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportCategoryItem extends RiskItem {

	/**
	 * Shared across all instances and keyed by report name.
	 */
	private static Map _reports;
	
	public ReportCategoryItem(Object source) {
		super(source,null,null);
	}
	
	public List createItems() {
		List list = super.createItems();
		Environment env = getEnvironment();
		if(env == null) return list;
		try{
			String  name    = null;
			String[] names  = env.getReportNames();
			String  category = getName();
			for(int i=0;names != null && i < names.length;i++) {
				if(_reports == null)_reports = new HashMap();
				Report r = (Report)_reports.get(names[i]);
				if(r == null){
					r = env.getReport(names[i]);
					_reports.put(names[i],r);
				}
				// A null category matches every category node.
				if(r.getCategory() == null || category.equals(r.getCategory())) {
					RiskItem item = new RiskItem(env);
					item.setParent(this);
					// The object class is the first interface of the report's runtime class.
					item.setObjectClass(r.getClass().getInterfaces()[0]);
					item.setObjectMethodName("getReport");
					name = names[i];
					name = name != null ? name.trim() : name;
					item.setName(name);
					String desc = r.getDescription();
					desc        = desc != null ? desc.trim() : desc;
					item.setLabel(desc);
					list.add(item);
				}
			}
		}catch(RiskException e){
		    e.printStackTrace();
		}
		return list;
	}

	public void refresh() {
		_reports = null;
		super.refresh();
	}

	/**
	 * Sets only the name; the label is left as it was.
	 */
	public void setNameLabel(String nameLabel){
		super.setName(nameLabel);
	}
}
