/*
 * Picks the comparison per pair: nulls first, then a sort order difference only in default mode
 * when both sides are ChannelDefinitionDO, and otherwise text keys from text compared with a
 * Collator made once in the constructor.
 */
package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionVO;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders channel definitions (ChannelDefinitionDO or ChannelDefinitionVO) for display: by their
 * default sort order, by label, or by name in the collation order of a locale. Nulls come first.
 */
public class ChannelDefinitionComparator implements Comparator<Object> {

	/**
	 * Modes for _sortBy; any other value acts as SORT_BY_NAME, since neither compare nor text
	 * matches it.
	 */
	public final static int SORT_BY_DEFAULT_SORT_ORDER = 0;
	public final static int SORT_BY_LABEL = 1;
	public final static int SORT_BY_NAME = 2;

	private final int _sortBy;
	private final Collator _collator;

	public ChannelDefinitionComparator(int sortBy, Locale locale) {
		_sortBy = sortBy;
		_collator = Collator.getInstance(locale == null ? Locale.getDefault() : locale);
	}

	public int compare(Object obj1, Object obj2) {
		if (obj1 == null || obj2 == null) {
			return (obj1 == null) ? ((obj2 == null) ? 0 : -1) : 1;
		}
		if (_sortBy == SORT_BY_DEFAULT_SORT_ORDER
				&& obj1 instanceof ChannelDefinitionDO && obj2 instanceof ChannelDefinitionDO) {
			return ((ChannelDefinitionDO) obj1).getSortOrder() - ((ChannelDefinitionDO) obj2).getSortOrder();
		}
		return compareText(text(obj1), text(obj2));
	}

	private String text(Object obj) {
		if (obj instanceof ChannelDefinitionDO) {
			ChannelDefinitionDO cd = (ChannelDefinitionDO) obj;
			// In default mode a ChannelDefinitionDO paired with a VO falls back here and is keyed
			// by name.
			return (_sortBy == SORT_BY_LABEL) ? cd.getLabel() : cd.getName();
		}
		// Every non-null value that is not a ChannelDefinitionDO is cast to ChannelDefinitionVO,
		// which is keyed by name in all modes.
		return ((ChannelDefinitionVO) obj).name;
	}

	private int compareText(String s1, String s2) {
		if (s1 == null || s2 == null) {
			return (s1 == null) ? ((s2 == null) ? 0 : -1) : 1;
		}
		return _collator.compare(s1, s2);
	}
}
