package com.ralnoro.bidata.util.Rom;

import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.query.calculation.CalculationOperation;
import com.ralnoro.bidata.util.EqualsUtil;
import com.ralnoro.bidata.util.MathUtil;
import com.ralnoro.bidata.util.RomUtil;
import com.ralnoro.bidata.util.StringUtil;
import com.ralnoro.bireport.models.rom.data.live.RomAbstractDataItem;
import com.ralnoro.bireport.models.rom.data.live.RomBusinessItem;
import com.ralnoro.bireport.models.rom.data.live.RomDataDefinition;
import com.ralnoro.bireport.models.rom.data.live.RomDataItem;
import com.ralnoro.bireport.models.rom.data.live.definition.RomRelationalDataItem;
import com.ralnoro.bireport.models.rom.data.live.source.RomGroupedItem;
import com.ralnoro.bireport.models.rom.data.sorting.RomCustomSort;
import com.ralnoro.bireport.models.rom.data.sorting.RomSortValue;

import java.util.ArrayList;
import java.util.List;

public class RomUtilSort {
	/**
	 * Returns the calculation operation associated with a custom sort order, if there is one associated with the query
	 * @param dataItemIdentifier fully qualified identifier for a data item
	 * @param binnedColumnBeingSortedName name of the data item being sorted; not used
	 * @param romDataDefinition
	 * @param dataErrorHandler passed on when parsing numeric sort values
	 */
	public static CalculationOperation getCalculationForCustomSort(String dataItemIdentifier, String binnedColumnBeingSortedName, RomDataDefinition romDataDefinition, DataErrorHandlerInterface dataErrorHandler) {
		CalculationOperation calculation = null;
		if (romDataDefinition != null) {
			RomCustomSort romCustomSort = RomUtilSort.getCustomSortIdentifierForDataItemIdentifier(dataItemIdentifier, romDataDefinition);
			if (romCustomSort != null) {
				// A custom sort with no value list yields no calculation, and the method returns
				// null.
				List<RomSortValue> romSortValueList = romCustomSort.getValueList();
				if (romSortValueList != null) {
					List<String> sortValuesAsStringList = new ArrayList<String>();
					for (RomSortValue romSortValue : romSortValueList) {
						if (romSortValue != null) {
							String value = romSortValue.getValue();
							// Null values are kept so that the order of the list matches the
							// custom sort. Only null RomSortValue entries are dropped.
							sortValuesAsStringList.add(value);
						}
					}
					
					// Check if this is a numeric or string sort - if it is undefined attempt to sniff the type.
					String valueType = romCustomSort.getType();
					boolean isNumeric = true;
					// With no declared type, numeric sorting is used only if every value parses as
					// a number. Any declared type other than "string" is treated as numeric.
					if (valueType==null) {
						isNumeric = StringUtil.areAllValuesNumericStrings(sortValuesAsStringList);
					} else if (EqualsUtil.areEquals(valueType, "string")) {
						isNumeric = false;
					}

					
					List<Object> collectedObjectList = new ArrayList<Object>();
					for (String stringValue : sortValuesAsStringList) {
						if (!isNumeric) {
						
							// Don't want any nulls in list
							if (stringValue==null) {
								// String sorts turn a null value into a single space.
								stringValue = " ";
							}
							collectedObjectList.add(stringValue);
						} else {
						
							// Numeric sorts keep a null value as NaN.
							Double doubleValue = Double.NaN;
							if (stringValue!=null) {
								doubleValue = MathUtil.parseObjectIntoDouble(stringValue, dataErrorHandler);
							}
							collectedObjectList.add(doubleValue);
						}
					}
					// A calculation is created even when every sort value was null.
					calculation = CalculationOperation.getInstanceForCustomSort(dataItemIdentifier, collectedObjectList);								
				}
			}
		}
		return calculation;
	}

	public static RomCustomSort getCustomSortIdentifierForDataItemIdentifier(String dataItemIdentifier, RomDataDefinition romDataDefinition) {
		RomCustomSort result = null;

		RomRelationalDataItem romRelationalDataItem = RomUtil.getRomRelationalDataItem( dataItemIdentifier, romDataDefinition );
		RomAbstractDataItem romAbstractDataItem = null;

		// If this business data item from the model has a reference to a data item in the query
		if ( romRelationalDataItem != null) {
			// A relational data item is resolved through its base object first.
			RomBusinessItem romBusinessItem = romRelationalDataItem.getBaseObject();
			if ( romBusinessItem instanceof RomDataItem ) {
				romAbstractDataItem = (RomDataItem)romBusinessItem;
			} else if (romBusinessItem instanceof RomGroupedItem) {
				// A grouped item's custom sort is returned directly, even when null, with no
				// fallback lookup.
				return ((RomGroupedItem)romBusinessItem).getCustomSortObject();
			}
		}

		if ( romAbstractDataItem == null ) {
			// This lookup is used when there is no relational data item, or when its base object
			// is neither a RomDataItem nor a RomGroupedItem.
			romAbstractDataItem = RomUtil.getRomDataItem( dataItemIdentifier, romDataDefinition );
		}


		if ( romAbstractDataItem instanceof RomDataItem) {
			RomDataItem romDataItem = (RomDataItem) romAbstractDataItem;
			result = romDataItem.getCustomSortObject();
		}
		return result;
	}
}
