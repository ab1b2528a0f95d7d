package com.ralnoro.analytics.crm.lasr.data.client;

import java.util.List;

/**
 * Reads the rows of a table of dynamic data, one list of values a row (implemented for the LASR server by LASRDataAllLoadedIterator).
 */
public interface DynamicDataIterator
{

    public List<DynamicData> next();

    public boolean hasNext();

}
