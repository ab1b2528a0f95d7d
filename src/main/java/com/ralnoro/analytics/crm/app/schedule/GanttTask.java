/*
 * Holds one row of the Gantt chart: ids linking it to a parent row, display name and code, a start
 * and end date, and an icon whose choice depends on the schedule-flow status. Both date setters
 * replace null with the current time and then call adjustEndDate, so a span shorter than a day on
 * the same weekday is widened to one day.
 */
package com.ralnoro.analytics.crm.app.schedule;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.utils.AppUtil;

import java.util.Calendar;
import java.util.Date;

import javax.swing.Icon;

public class GanttTask
{
	public static final Icon CAMPAIGN_ICON = AppHelper.getIcon("res/Campaign16.gif");
	public static final Icon DIAGRAM_ICON = AppHelper.getIcon("res/Diagram16.gif");
	public static final Icon COMMUNICATION_ICON = AppHelper.getIcon("res/Communication.gif");
	
	public static final Icon FLOW_EXISTS_ICON = AppHelper.getIcon("GIF_16/JobFlow_deployed.gif");
	public static final Icon FLOW_SUBMITTED_ICON = AppHelper.getIcon("GIF_16/JobFlow_deployed_scheduled.gif");
	
	public static final String STATUS_NONE = "noStatus";
	public static final String STATUS_FLOW_EXISTS = "flowExists";
	public static final String STATUS_FLOW_SUBMITTED = "flowSubmitted";
	
	private Object _sourceObject;
	private String _id;
	/**
	 * Defaults to empty so isRoot is true until a parent is set, and the equals calls on parent
	 * ids in GanttPanelModel do not meet null.
	 */
	private String _parentId = "";
	private String _name = "";
	private String _code = "";
	private Long _count = null;
	private Date _startDate = null;
	private Date _endDate = null;
	private Icon _icon = null;
	
	/**
	 * When true, GanttPanelModel overwrites this task's dates with the span of its children and
	 * copies child annotations onto it.
	 */
	private boolean _computed = true;
	private String _status = STATUS_NONE;
	
	public Object getSourceObject()
	{
		return _sourceObject;
	}
	
	public void setSourceObject(Object sourceObject)
	{
		_sourceObject = sourceObject;
	}
	
	public String getId()
	{
		return _id;
	}
	
	public void setId(String id)
	{
		_id = id;
	}
	
	public String getParentId()
	{
		return _parentId;
	}
	
	public void setParentId(String parentId)
	{
		_parentId = parentId;
	}
	
	public String getName()
	{
		return _name;
	}
	
	public void setName(String name)
	{
		_name = name;
	}
	
	public String getCode()
	{
		return _code;
	}
	
	public void setCode(String code)
	{
		_code = code;
	}
	
	public Long getCount()
	{
		return _count;
	}
	
	public void setCount(Long count)
	{
		_count = count;
	}
	
	public Date getStartDate()
	{
		return _startDate;
	}
	
	public void setStartDate(Date startDate)
	{
		if (startDate == null)
		{
			startDate = new Date();
		}
		
		_startDate = startDate;
		// Adjusts against the end date already held; a later setEndDate adjusts again from the new
		// end.
		adjustEndDate();
	}
	
	public Date getEndDate()
	{
		return _endDate;
	}
	
	public void setEndDate(Date endDate)
	{
		if (endDate == null)
		{
			endDate = new Date();
		}
		
		_endDate = endDate;
		adjustEndDate();
	}
	
	public Icon getIcon()
	{
		// A flow status replaces the stored icon, with separate icons for existing and submitted
		// flows.
		if (_status.equals(STATUS_FLOW_EXISTS)) return FLOW_EXISTS_ICON;
		if (_status.equals(STATUS_FLOW_SUBMITTED)) return FLOW_SUBMITTED_ICON;
		return _icon;
	}
	
	public void setIcon(Icon icon)
	{
		_icon = icon;
	}
	
	public boolean isComputed()
	{
		return _computed;
	}
	
	public void setComputed(boolean computed)
	{
		_computed = computed;
	}
	
	public String getStatus()
	{
		return _status;
	}
	
	public void setStatus(String status)
	{
		_status = status;
	}
	
	public boolean isScheduled()
	{
		if (getStatus().equals(STATUS_FLOW_EXISTS) || getStatus().equals(STATUS_FLOW_SUBMITTED))
		{
			return true;
		}
		
		return false;
	}
	
	public boolean isRoot()
	{
		return AppUtil.isEmpty(this.getParentId());
	}
	
	private void adjustEndDate()
	{
		if ((_startDate != null) && (_endDate != null))
		{
			Calendar startCal = Calendar.getInstance();
			startCal.setTime(_startDate);
			Calendar endCal = Calendar.getInstance();
			endCal.setTime(_endDate);
			
			long diffMillis = endCal.getTimeInMillis() - startCal.getTimeInMillis();
			// Integer division truncates toward zero, so any gap under 24 hours, or an end before
			// the start by less than that, gives 0. Example: start Mon 09:00, end Mon 17:00 gives
			// 0 days on the same weekday, so the end becomes Tue 17:00; an end of Tue 08:00 also
			// gives 0 but a different weekday, so it stays.
			long diffDays = diffMillis / (24 * 60 * 60 * 1000);
			if ((diffDays < 1) && (startCal.get(Calendar.DAY_OF_WEEK) == endCal.get(Calendar.DAY_OF_WEEK)))
			{
				// difference is less than a day and both fall on the same weekday,
				// so extend the end by one day
				endCal.add(Calendar.DAY_OF_MONTH, 1);
				_endDate = endCal.getTime();
			}
		}
	}
}
