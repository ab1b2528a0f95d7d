package com.ralnoro.analytics.mfg.warranty.app.table;

import com.ralnoro.analytics.mfg.warranty.app.table.paged.PagedTableColumnProvider;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldType;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableColumnMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.TextFormatter;
import com.ralnoro.text.SASFormat;

import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * This class provides a default implementation for the label provider.  It
 * uses the column provider to get the value out of the object, and then formats
 * the value using the format (if set).  If no format is set or doesn't apply
 * (e.g. value is not of the right type) to the value then a default format is used.
 */
public class DefaultTableLabelProvider extends LabelProvider implements ITableLabelProvider {
	
	private static final Logger LOG = Logger.getLogger(DefaultTableLabelProvider.class);
	
	private ITableColumnProvider _columnProvider;
	
	public DefaultTableLabelProvider(ITableColumnProvider columnProvider) {
		_columnProvider = columnProvider;
	}
	
	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	/**
	 * A NaN Double shows as an empty cell. If the column format throws, the failure is logged and
	 * the value falls back to TextFormatter.formatObject.
	 */
	public String getColumnText(Object element, int columnIndex) {
		String rval = "";
		Object value = _columnProvider.getColumnValue(element, _columnProvider.getColumnId(columnIndex));
		// Double.equals compares bit patterns, so NaN equals NaN here, which == would not give.
		if (value != null && value.equals(Double.valueOf(Double.NaN))) {
			value = null;
		}
		if (value != null) {
			SASFormat format = _columnProvider.getColumnInfo(
					_columnProvider.getColumnId(columnIndex)).getFormat();
			if (format != null) {
				try {
				    rval = format.format(value);
				} catch(Exception e) {
                    LOG.warn("Error formatting value.  format=" + format.getName() + 
                    		" value=" + value.toString() + ".  " + e);
                    rval = TextFormatter.formatObject(value);
				}
			} else if (isDateTimeValue(value, columnIndex)) {
			    rval = TextFormatter.formatDateTime((Date) value);
			} else {
				rval = TextFormatter.formatObject(value);
			}
		}
		// Formatted text is trimmed. A null result from a formatter is returned as is.
		return rval != null ? rval.trim() : rval;
	}

	/**
	 * Metadata is looked up by column index, not id. Indexes beyond the metadata list, and
	 * providers that are not paged, give false.
	 */
	private boolean isDateTimeValue(Object value, int columnIndex) {
	    if (value instanceof Date && (_columnProvider instanceof PagedTableColumnProvider)) {
	        List colMeta = ((PagedTableColumnProvider)_columnProvider).getColumnMetadata();
	        if (columnIndex < colMeta.size()) {
	            TableColumnMetadata cm = (TableColumnMetadata)colMeta.get(columnIndex);
	            return InputFieldType.DATE_TIME.equals(cm.getType());
	        }
	    }
	    return false;
	}
	
}
