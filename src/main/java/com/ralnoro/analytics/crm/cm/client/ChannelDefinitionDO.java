/*
 * Holds one channel's definition as a flow node definition: id, name, channel code, label,
 * tooltip, icon paths, definition type, sort order and visibility. Identity rests on the id alone,
 * since equals, hashCode and compareTo all read only it, while equivalent compares the displayed
 * fields. Conversion methods copy a subset of the fields into ChannelDefinitionVO objects for the
 * client, one at a time or for a whole list, and a static helper turns a list of channels into
 * sorted display labels.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinition;

/**
 * Definition of a channel, used as a node definition.
 *
 */
public class ChannelDefinitionDO extends DefinitionDO implements NodeDefinition, Comparable {
	private static final long serialVersionUID = 1L;

	/** individual channel types - these have an identifier code */
	public static final String CHANNEL_CD_AGENT = "_AG";
	/**
	 * Every channel code constant is an underscore followed by two capital letters, and the
	 * private built-in array below lists all 27 in declaration order.
	 */
	public static final String CHANNEL_CD_ATM = "_AT"; 
	public static final String CHANNEL_CD_CALENDAR = "_CA";
	public static final String CHANNEL_CD_CALLCENTER = "_CC";
	public static final String CHANNEL_CD_CATALOG = "_CT";
	public static final String CHANNEL_CD_ELECTRONIC = "_EL";
	public static final String CHANNEL_CD_EMAIL = "_EM";
	public static final String CHANNEL_CD_EVENT = "_EV";
	public static final String CHANNEL_CD_FAX = "_FX";
	public static final String CHANNEL_CD_GEN_INSERT = "_GI";
	public static final String CHANNEL_CD_MAIL = "_ML";
	public static final String CHANNEL_CD_MOBILE_PHONE = "_MP";
	public static final String CHANNEL_CD_MULTI_CHANNEL = "_MC";
	public static final String CHANNEL_CD_OFF_PAGE = "_OP";
	public static final String CHANNEL_CD_PAGER_MAIL = "_PG";
	public static final String CHANNEL_CD_PHONE = "_PH";
	public static final String CHANNEL_CD_PHONE_MAIL = "_PM";
	public static final String CHANNEL_CD_POS_BRANCH = "_PB";
	public static final String CHANNEL_CD_POS_SALES_FORCE = "_SF";
	public static final String CHANNEL_CD_PRINT_AD = "_PA";
	public static final String CHANNEL_CD_RADIO = "_RD";
	public static final String CHANNEL_CD_SALES_PROMO = "_SP";
	public static final String CHANNEL_CD_STMT_INSERT = "_SI";
	public static final String CHANNEL_CD_STMT_MSG = "_SM";
	public static final String CHANNEL_CD_TV = "_TV";
	public static final String CHANNEL_CD_WEB = "_WB";
	public static final String CHANNEL_CD_WEB_CAMPAIGN = "_WC";
	
	/** list of built-in channel code values */
	private static final String[] _systemChannelCodes = 
			new String[] { 
				CHANNEL_CD_AGENT,
				CHANNEL_CD_ATM, 
				CHANNEL_CD_CALENDAR,
				CHANNEL_CD_CALLCENTER,
				CHANNEL_CD_CATALOG,
				CHANNEL_CD_ELECTRONIC,
				CHANNEL_CD_EMAIL,
				CHANNEL_CD_EVENT,
				CHANNEL_CD_FAX,
				CHANNEL_CD_GEN_INSERT,
				CHANNEL_CD_MAIL,
				CHANNEL_CD_MOBILE_PHONE,
				CHANNEL_CD_MULTI_CHANNEL,
				CHANNEL_CD_OFF_PAGE,
				CHANNEL_CD_PAGER_MAIL,
				CHANNEL_CD_PHONE,
				CHANNEL_CD_PHONE_MAIL,
				CHANNEL_CD_POS_BRANCH,
				CHANNEL_CD_POS_SALES_FORCE,
				CHANNEL_CD_PRINT_AD,
				CHANNEL_CD_RADIO,
				CHANNEL_CD_SALES_PROMO,
				CHANNEL_CD_STMT_INSERT,
				CHANNEL_CD_STMT_MSG,
				CHANNEL_CD_TV,
				CHANNEL_CD_WEB,
				CHANNEL_CD_WEB_CAMPAIGN,
			};

	/**
	 * The name, channel code and id start as null, while label, tooltip and both icon paths start
	 * as empty strings, so a new object already passes the null checks in equivalent for those
	 * four.
	 */
	private String _name;
    private String _channelCd;
	/**
	 * The id is the channel's identity, read by equals, hashCode and compareTo, so it must be set
	 * before the object is compared or put in a hashed collection.
	 */
	private String _id;
	private String _label = "";
	private String _tooltip = "";
	private String _iconPath = "";
	private String _excludeIconPath = "";
	private int _definitionType;
    /**
     * Sort order starts at 0 and visibility at true; both take part in equivalent and appear in
     * toString.
     */
    private int _sortOrder = 0;
    private boolean _visible = true;
    
	public ChannelDefinitionDO() {
	}
	
    /**
     * Copies every field, including the HTML icon path declared further down, so the copy is equal
     * to the source under equals. The channel code is read through getChannelCd, which returns the
     * field unchanged.
     */
    public ChannelDefinitionDO(ChannelDefinitionDO channelDO) {
    	_name = channelDO._name;
    	_channelCd = channelDO.getChannelCd();
    	_id = channelDO._id;
    	_label = channelDO._label;
    	_tooltip = channelDO._tooltip;
    	_iconPath = channelDO._iconPath;
    	_excludeIconPath = channelDO._excludeIconPath;
    	_iconHtmlPath = channelDO._iconHtmlPath;
    	_definitionType = channelDO._definitionType;
        _sortOrder = channelDO._sortOrder;
        _visible = channelDO._visible;
    }
    
	public String getName() {
		return _name;
	}

	public void setName(String name) {
		_name = name;
	}

    /**
     * Returns the code identifier for this channel
     * @return
     */
    public String getChannelCd() {
        return _channelCd;
    }

    /**
     * Sets the code value for the channel; a null value is ignored
     * 
     * @param channelCd
     */
    public void setChannelCd(String channelCd) {
        if (channelCd != null) {
            _channelCd = channelCd;
        }
    }

	public String getId() {
		return _id;
	}

	public void setId(String id) {
		_id = id;
	}
	
	public String getLabel() {
		return _label;
	}

	public void setLabel(String label) {
		_label = label;
	}
	
	public String getTooltip() {
		return _tooltip;
	}

	public void setTooltip(String tooltip) {
		_tooltip = tooltip;
	}

	public int getDefinitionType() {
		return _definitionType;
	}

	public void setDefinitionType(int defType) {
		_definitionType = defType;
	}
	
	public String getIconPath() {
		return _iconPath;
	}

	public void setIconPath(String iconPath) {
		_iconPath = iconPath;
	}
	
	public String getExcludeIconPath() {
		return _excludeIconPath;
	}
	
	public void setExcludeIconPath(String excludeIconPath) {
		_excludeIconPath = excludeIconPath;
	}
	
	public void setVisible(boolean visible) {
		_visible = visible;
	}
	
	public boolean isVisible() {
		return _visible;
	}

	/**
	 * Shows id, label, tooltip, icon path, definition type, visibility and sort order; the name,
	 * channel code, exclude icon path and HTML icon path are left out.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer("ChannelDefinitionDO: _id=[");
		sb.append(_id);
		sb.append("], _label=[");
		sb.append(_label);
		sb.append("], _tooltip=[");
		sb.append(_tooltip);
		sb.append("], iconPath=[");
		sb.append(_iconPath);
		sb.append("], _defType=[");
		sb.append(_definitionType);
		sb.append("], _visible=[");
		sb.append(_visible);
		sb.append("], _sortOrder=[");
		sb.append(_sortOrder);
		sb.append("]");
		return sb.toString();
	}
	
	/**
	 * Two channels are equal when their ids are equal, whatever their labels, codes or icons; the
	 * other object's id is the one whose equals is called.
	 */
	public boolean equals(Object other){
		if(this == other)
			return true;
		if(other instanceof ChannelDefinitionDO)
			return ((ChannelDefinitionDO)other)._id.equals(this._id);
		return false;
	}

	/**
	 * Derived from the id only, which keeps it consistent with equals.
	 */
	public int hashCode(){
		return this._id.hashCode();
	}
	
	/**
	 * Orders by id through BaseDO.compareStrings, in line with equals; the cast means an argument
	 * that is not a ChannelDefinitionDO throws ClassCastException.
	 */
	public int compareTo(Object other) {
		return BaseDO.compareStrings(getId(), ((ChannelDefinitionDO) other).getId());
	}
	
	public int getSortOrder() {
		return _sortOrder;
	}
	
	public void setSortOrder(int sortOrder) {
		_sortOrder = sortOrder;
	}

    
    /**
     * Determine if one object is 'equivalent' to this object
     */
    public boolean equivalent(Object otherObj) {
        if (!(otherObj instanceof ChannelDefinitionDO)) {
            return false;
        }
        ChannelDefinitionDO other = (ChannelDefinitionDO) otherObj;
        // True only when id, label, tooltip, both icon paths, definition type, visibility and sort
        // order all match; name, channel code and HTML icon path are not compared. A null in any
        // of this object's five string fields gives false, so two channels whose labels are both
        // null are not equivalent.
        return (_id != null && _id.equals(other._id)
            && _label != null && _label.equals(other._label)
            && _tooltip != null && _tooltip.equals(other._tooltip)
            && _iconPath != null && _iconPath.equals(other._iconPath)
            && _excludeIconPath != null && _excludeIconPath.equals(other._excludeIconPath)
            && _definitionType == other._definitionType
            && _visible == other._visible
            && _sortOrder == other._sortOrder);
    }

    /** The path of the channel's icon for HTML pages. */
    private String _iconHtmlPath;

    public String getIconHtmlPath() {
        return _iconHtmlPath;
    }

    public void setIconHtmlPath(String iconHtmlPath) {
        _iconHtmlPath = iconHtmlPath;
    }

    /** The channel as the client lists it: ID, name, channel code, visibility and icons. */
    public ChannelDefinitionVO toChannelDefinitionVO() {
        // Unlike toVO, this also fills both icon paths; the exclude icon path, label and tooltip
        // are not carried.
        ChannelDefinitionVO vo = new ChannelDefinitionVO();
        vo.id = getId();
        vo.name = getName();
        vo.code = getChannelCd();
        vo.visible = isVisible();
        vo.iconPath = getIconPath();
        vo.iconHtmlPath = getIconHtmlPath();
        return vo;
    }

	/** The channel for the client: its id, name, code and visibility. */
	public ChannelDefinitionVO toVO() {
		// The icon fields stay unset, which is the difference from toChannelDefinitionVO.
		ChannelDefinitionVO vo = new ChannelDefinitionVO();
		vo.id = getId();
		vo.name = getName();
		vo.code = getChannelCd();
		vo.visible = isVisible();
		return vo;
	}

	/** The channels for the client, in the order given. */
	public static java.util.List<ChannelDefinitionVO> getVOs(java.util.List<ChannelDefinitionDO> channels) {
		java.util.List<ChannelDefinitionVO> vos = new java.util.ArrayList<ChannelDefinitionVO>();
		// A null list yields an empty list rather than null; each channel maps to one VO at the
		// same position.
		if (channels != null) {
			for (ChannelDefinitionDO channel : channels) {
				vos.add(channel.toVO());
			}
		}
		return vos;
	}

	/** The channels' names as the client shows them (a default channel's label in the client's locale), sorted. */
	public static java.util.List<String> getSortedClientLocalizedChannelNames(java.util.List<ChannelDefinitionDO> channels) {
		java.util.List<String> names = new java.util.ArrayList<String>();
		if (channels != null) {
			for (ChannelDefinitionDO channel : channels) {
				// DefaultNodeDefinitions is handed the whole channel, not just its name.
				names.add(com.ralnoro.analytics.crm.persistence.client.DefaultNodeDefinitions.getLabelForDefaultChannelDefinition(channel));
			}
		}
		// String's natural order is case-sensitive: given "email" and "Web", "Web" sorts first
		// because upper-case letters come before lower-case ones.
		java.util.Collections.sort(names);
		return names;
	}
}
