/*
 * Holds the settings of a table-selection control, read once from either an XML element or a
 * ControlDTO's name/value attributes. Read-only getters expose the settings, and the renderer
 * class name is fixed.
 */
package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.analytics.eminer.controls.SASTableControl;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.component.ControlDTO;

import java.util.List;

import org.w3c.dom.Element;

public class SASTableControlImpl extends DialogControlImpl implements SASTableControl {

	private boolean _showSystemLibraries;
	private String _libraryExcludePattern;
	private boolean _tableMustExist;
	private boolean _noDataSpecified;

	private static final String SHOW_SYS_LIB_ATTR       = "showSystemLibraries";
	private static final String LIB_EXCL_PATTERN_ATTR   = "libraryExcludePattern";
	private static final String TABLE_MUST_EXIST_ATTR   = "tableMustExist";
	private static final String NODATA_SPECIFIED_ATTR   = "noDataSpecified";

	/**
	 * Reads attribute values exactly as written. DOM's getAttribute returns an empty string for a
	 * missing attribute, so each missing attribute falls to the default decided below.
	 */
	public SASTableControlImpl(Element elem) {
		super(elem);
		// Any value other than exactly N enables the flag. This includes a missing attribute, so
		// both flags default to true here.
		_showSystemLibraries = !"N".equals(elem.getAttribute(SHOW_SYS_LIB_ATTR));
		_tableMustExist      = !"N".equals(elem.getAttribute(TABLE_MUST_EXIST_ATTR));
		// The exclude pattern stays null when the attribute is missing, rather than becoming an
		// empty string.
		if (elem.hasAttribute(LIB_EXCL_PATTERN_ATTR)) {
			_libraryExcludePattern     = elem.getAttribute(LIB_EXCL_PATTERN_ATTR);
		}
		if (elem.hasAttribute(NODATA_SPECIFIED_ATTR)) {
		    // Only exactly Y sets the flag. A lowercase y, any other value or a missing attribute
		    // leaves it false.
		    _noDataSpecified = "Y".equals(elem.getAttribute(NODATA_SPECIFIED_ATTR));
		}
	}

	/**
	 * Names and values compare ignoring case on this path. A flag with no matching pair keeps
	 * Java's default of false, so a missing showSystemLibraries or tableMustExist reads false here
	 * but true on the Element path.
	 */
	public SASTableControlImpl(ControlDTO dto) {
		super(dto);
		List<NameValuePair> attrList = dto.getAttributes();

		for(NameValuePair nv : attrList) {
			if(SHOW_SYS_LIB_ATTR.equalsIgnoreCase(nv.getName())) {
				_showSystemLibraries = !("N".equalsIgnoreCase(nv.getValue()));
			} else if(TABLE_MUST_EXIST_ATTR.equalsIgnoreCase(nv.getName())) {
				_tableMustExist = !("N".equalsIgnoreCase(nv.getValue()));
			} else if(LIB_EXCL_PATTERN_ATTR.equalsIgnoreCase(nv.getName())) {
				_libraryExcludePattern = nv.getValue();
			} else if(NODATA_SPECIFIED_ATTR.equalsIgnoreCase(nv.getName())) {
			    _noDataSpecified = "Y".equalsIgnoreCase(nv.getValue());
			}
		}
	}

	
	/**
	 * @return the showSystemLibraries
	 */
	public boolean isShowSystemLibrariesEnabled() {
		return _showSystemLibraries;
	}
	
	/**
	 * @return the libraryExcludePattern
	 */
	public String getLibraryExcludePattern() {
		return _libraryExcludePattern;
	}
	/**
	 * @return the tableRequired
	 */
	public boolean isTableRequiredToExist() {
		return _tableMustExist;
	}
	
	@Override
	public String getRendererClassName() {
		return "com.ralnoro.analytics.eminer.visuals.SASTableSelectionCell";
	}

    @Override
    public boolean isNoDataSpecified()
    {
        return _noDataSpecified;
    }

}
