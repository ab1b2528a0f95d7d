/*
 * Answers whether an identifier names one of the time frames on a data definition's data source,
 * and gives false as soon as any link in that chain is missing.
 */
package com.ralnoro.bidata.util.Rom;

import com.ralnoro.bidata.util.EqualsUtil;
import com.ralnoro.bireport.models.rom.data.live.RomDataDefinition;
import com.ralnoro.bireport.models.rom.data.live.RomDataSource;
import com.ralnoro.bireport.models.rom.data.live.RomTimeframe;
import com.ralnoro.bireport.models.rom.data.live.RomTimeframes;

/**
 * The time frames of a report's data source.
 */
public class RomUtilTimeFrame
{
	/**
	 * The private constructor keeps this static-only helper from being instantiated.
	 */
	private RomUtilTimeFrame()
	{
	}

	/**
	 * Whether the identifier names a time frame of the data definition's data source.
	 */
	public static boolean isTimeFrame(String dataItemIdentifier, RomDataDefinition romDataDefinition)
	{
		if (dataItemIdentifier == null || romDataDefinition == null)
			return false;
		RomDataSource romDataSource = romDataDefinition.getDataSource();
		if (romDataSource == null)
			return false;
		RomTimeframes romTimeframes = romDataSource.getTimeframes();
		if (romTimeframes == null || romTimeframes.getTimeframes() == null)
			return false;
		for (RomTimeframe romTimeframe : romTimeframes.getTimeframes())
		{
			// Null entries are skipped. Names are compared with EqualsUtil.areEquals, and the
			// first match returns true.
			if (romTimeframe != null && EqualsUtil.areEquals(romTimeframe.getName(), dataItemIdentifier))
				return true;
		}
		return false;
	}
}
