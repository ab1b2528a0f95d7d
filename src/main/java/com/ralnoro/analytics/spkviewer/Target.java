package com.ralnoro.analytics.spkviewer;

import java.util.Map.Entry;
import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/*
* Target is a target variable together with its target profiles.
* 
*/
public class Target implements Serializable
{
	static final long serialVersionUID = 7616294887513884223L;

	public final static String CONSTANTRAW = "_CONSTANT_";
	/**
	 * writeDecMeta compares a decision's cost variable against these localized forms, not the raw
	 * _CONSTANT_ and _NONE_ values.
	 */
	public final static String CONSTANTLOCAL = RB.getString("labels.targetprofile.constant.txt");

	public final static String NONERAW = "_NONE_";
	public final static String NONELOCAL = RB.getString("labels.targetprofile.none.txt");

	private String m_name; // target name
	private String m_level; // level attribute
	private String m_type; // type attribute
	private String m_format; // format attribute
	private String m_order; // order attribute
	private String m_label; // label attribute
	private Object m_eventLevel;

	private ArrayList<TargetProfile> m_profiles = new ArrayList<TargetProfile>();

	private String m_decdataDS; // decision data data set
	private Map<String, String> m_properties = new HashMap<String, String>();

	// default profile
	private TargetProfile m_defaultProfile;
	/**
	 * Hash is cached on first use, and zero means not yet computed. It depends only on m_name,
	 * which no method changes after construction.
	 */
	private int _hashCode;

	public Target(
		String name)
	{
		m_name = name;
	}

	/*
	 * Constructor
	 * @param name The target name
	 * @param _level The target level
	 * @param _type The target type
	 * @param _format The target format
	 * @param _order The target order
	 */
	public Target(
		String name,
		String _level,
		String _type,
		String _format,
		String _order)
	{
		m_name = name;
		m_level = _level;
		m_type = _type;
		m_format = _format;
		m_order = _order;
	}

	/*
	 * Constructor
	 * @param name The target name
	 * @param params Target properties
	 */
	public Target(
		String name,
		Map<String, String> params) throws SQLException
	{
		m_name = name;
		m_properties = new HashMap<String, String>();

		Iterator entries = params.entrySet().iterator();

		while (entries.hasNext())
		{
			Entry entry = (Entry) entries.next();
			String key = (String) entry.getKey();
			String value = (String) entry.getValue();
			m_properties.put(key, value);
		}

		// Without a DECDATA entry, m_decdataDS stays null.
		if (m_properties.containsKey("DECDATA"))
		{
			m_decdataDS = m_properties.get("DECDATA");
		}

		// Load decision data if specified 
        loadDecisionData(m_decdataDS);
	}

	/**
	 * Adds a target profile to the Target object
	 */
	public void addTargetProfile(
		TargetProfile tp)
	{
		// A profile equal to one already held is not added again, so the list holds no duplicates.
		if (!m_profiles.contains(tp))
		{
			m_profiles.add(tp);
		}
	}

	protected TargetProfile getDefaultProfile()
	{
		return m_defaultProfile;
	}

	public Object getEventLevel()
	{
		return m_eventLevel;
	}

	public String getFormat()
	{
		return m_format;
	}

	public String getLevel()
	{
		return m_level;
	}

	public String getName()
	{
		return m_name;
	}

	public String getOrder()
	{
		return m_order;
	}

	/**
	 * Returns all the target profiles for this target.
	 */
	public TargetProfile[] getProfiles()
	{
		// Returns a new array, so changing the array does not change this target's profile list.
		return m_profiles.toArray(new TargetProfile[0]);
	}

	public Map<String, String> getProperties()
	{
		// Returns the live map, so changes made by the caller are seen by this target.
		return m_properties;
	}

	public String getType()
	{
		return m_type;
	}

	private void loadDecisionData(String decdataDS)
	{
	}

	public void removeTargetProfile(
		TargetProfile tp)
	{
		if (m_profiles.contains(tp))
		{
			m_profiles.remove(tp);
		}
	}

	public void removeDefaultTargetProfile()
	{
		TargetProfile tp = getDefaultProfile();
		// Only removes the profile from the list. m_defaultProfile still refers to it afterwards.
		if (m_profiles.contains(tp))
		{
			m_profiles.remove(tp);
		}
	}

	protected void setDefaultProfile(
		TargetProfile tp)
	{
		// The profile is registered before it becomes the default, so the default is always in
		// getProfiles() unless removed later.
		addTargetProfile(tp); // register the profile with this target
		m_defaultProfile = tp;
	}

	protected void setEventLevel(
		Object value)
	{
		m_eventLevel = value;
	}

	protected void setFormat(
		String _format)
	{
		m_format = _format;
	}

	protected void setLabel(
		String _label)
	{
		m_label = _label;
	}

	protected void setLevel(
		String _level)
	{
		m_level = _level;
	}

	public void setOrder(
		String _order)
	{
		m_order = _order;
	}

	protected void setType(
		String _type)
	{
		m_type = _type;
	}

	public String toString()
	{
		return m_name;
	}

	// compares the target names

	public boolean equals(
		Object o)
	{
		// Equality uses the name only, which matches hashCode.
		if (!(o instanceof Target))
		{
			return false;
		}
		Target obj = (Target) o;
		return m_name.equals(obj.m_name);
	}

	public int hashCode()
	{
		if (_hashCode == 0)
		{
			_hashCode = m_name.hashCode();
		}
		return _hashCode;
	}
}
