package com.ralnoro.bidata.datasource;

import com.ralnoro.bidata.format.DateFormat;
import com.ralnoro.bidata.format.FormatUtil;
import com.ralnoro.bidata.format.SASandFlexFormatMapping;
import com.ralnoro.bidata.model.lasr.LasrColumnInfoImpl;
import com.ralnoro.bidata.query.NumberUndefined;
import com.ralnoro.bidata.util.EqualsUtil;
import com.ralnoro.bidatacache.MetadataColumnInfo;
import com.ralnoro.text.SASFormat;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A column of a LASR data source, built from column metadata by
 * createComponentFromColumnInformation. Each instance also holds a bounded cache of distinct
 * counts keyed by format and where clause.
 */
public class LasrDataSourceComponent implements DataSourceComponentInterface
{
    
    /**
     * A simple caching map - limits the number of entries to at most
     * CARDINALITY_CACHE_SIZE.
     * 
     */
    public static class LinkedHashMapCache<FormatWithWhereClause, Long> extends LinkedHashMap<FormatWithWhereClause, Long>
    {
        /**
         * The map uses insertion order, not access order, so this evicts the entry stored longest
         * ago. Once 101 entries are put, the eldest is dropped and the size returns to 100. The
         * caching methods remove and re-put entries on use, which turns this into
         * least-recently-used eviction. FormatWithWhereClause and Long in this class header are
         * type variables that shadow the classes of the same names.
         */
        protected boolean removeEldestEntry(Map.Entry eldest)
        {
            return size() > CARDINALITY_CACHE_SIZE;
        }
    }
       
    /**
     * Object which represents a string format and a string query which will be applied to 
     * that string format to retrieve a measure or count. 
     * This object provides null safety on where clause, stripping it out.
     * 
     * 
     */
    public static class FormatWithWhereClause
    {
        private String _format = null;
        
        private String _whereClause = null;
        
        public FormatWithWhereClause(String format, String whereClause)
        {
            _format = format;
            // A blank where clause is folded to null, so null, "" and "   " all produce the same
            // key. The format is kept exactly as given, so "BEST12." and "best12." are different
            // keys.
            if ((whereClause != null) && (whereClause.trim().length() == 0))
            {
                whereClause = null;
            }
            _whereClause = whereClause;
        }
      
        public boolean equals(Object aThat) 
        {
            if(!(aThat instanceof FormatWithWhereClause)) 
            {
                return false;
            }
            
            FormatWithWhereClause that = (FormatWithWhereClause) aThat;
            
            return (EqualsUtil.areEquals(this._format, that._format) && EqualsUtil.areEquals(this._whereClause,that._whereClause));
        }
        
        /**
         * Sums the field hashes, with null contributing 0. This stays consistent with equals,
         * which compares the same two fields.
         */
        public int hashCode() 
        {
            int result = 0;
            if (this._format != null)
            {
                result += this._format.hashCode();
            }
            if (this._whereClause != null)
            {
                result += this._whereClause.hashCode();
            }
            return result;

        }
    };
    
    /**
     * Shared by the get and store methods below. It never holds more than CARDINALITY_CACHE_SIZE
     * entries.
     */
    private LinkedHashMap<FormatWithWhereClause, Long> _cachedCardinalityMap = 
        new LinkedHashMapCache<FormatWithWhereClause, Long>();
    
    public static final int CARDINALITY_CACHE_SIZE = 100;
    /**
     * Prevent distinct count search from going beyond this in returned count.
     */
    public static final int DISTINCT_VALUE_LIMIT_RETURNED_TO_CLIENT = 5000;
    
    public static final String PERIOD = ".";

    public static final String DOLLAR_SIGN = "$";
    
    /** 
     * Default numeric format used when no other format could be determined.
     */
    public static final String DEFAULT_NUMERIC_FLEX_FORMAT = "BEST12.";

    
    private String _name;
    private String _label;
    private String _format;
    private String _dataType;
    private String _modelType;
    
    private boolean _isMeasure;
    private boolean _isUserDefinedFormat;
    private String _aggType;

    private String _associatedCalculatedDataItemName = null;
    
    /**
     * Stays NumberUndefined.UNDEFINED_NUMBER until set. The copy constructor does not assign it,
     * and it gives the copy its own empty cardinality cache.
     */
    private Number _columnLength = NumberUndefined.UNDEFINED_NUMBER;
        
    /**
     * Copy constructor for LasrDataSourceComponent. 
     * @param other
     */
    public LasrDataSourceComponent(LasrDataSourceComponent other)
    {
        // Deep copy is not necessary, for now.
        _name = other._name;
        _label = other._label;
        _format = other._format;
        _dataType = other._dataType;
        _modelType = other._modelType;
        _isMeasure = other._isMeasure;
        _isUserDefinedFormat = other._isUserDefinedFormat;
        _aggType = other._aggType;
        _associatedCalculatedDataItemName = other._associatedCalculatedDataItemName;
    }
    
    /**
     * Create a LasrDataSourceComponent.
     *
     */
    public LasrDataSourceComponent()
    {
        
    }

    
    /**
     * Get component name.
     * @return name 
     */
    public String getName() 
    {
        return this._name;
    }

    /**
     * Set component name.
     * @param name
     */
    public void setName(String name) 
    {
        _name = name;
    }

    /**
     * Get user/system-requested label
     * @return label 
     */
    public String getLabel() 
    {
        return _label;
    }

    /**
     * Set label.
     * @param label 
     */
    public void setLabel(String label) 
    {
        _label = label;
    }
 
    /**
     * Get format.
     * @return format
     */
    public String getFormat() 
    {
        return this._format;
    }

    /**
     * Set format.
     * @param format
     */
    public void setFormat(String format) 
    {
        this._format = format;
    }

    /**
     * Get length of column.
     * @return column length
     */
    public Number getColumnLength()
    {
        return this._columnLength;
    }

    /**
     * Set length of column.
     * @param columnLength
     */
    public void setColumnLengthe(Number columnLength) 
    {
        this._columnLength = columnLength;
    }    
    
    /**
     * Get dataType of original SAS column.
     * @return dataType
     */
    public String getDataType() 
    {
        return _dataType;
    }
    
    /**
     * Set dataType, original dataType of SAS column.
     * @param dataType
     */
    public void setDataType(String dataType) 
    {
        _dataType = dataType;
    }
    
    /**
     * Should be considered a measure for metric style understanding.
     * @return isMeasure
     */
    public boolean isMeasure() 
    {
        return _isMeasure;
    }
    
    /**
     * Set whether the component is a measure.
     */
    public void setIsMeasure(boolean isMeasure) 
    {
        _isMeasure = isMeasure;
    }
    
    /**
     * True if the flex format that represents this component was inferred. 
     * @return isUserDefinedFormat
     */
    public boolean isUserDefinedFormat() 
    {
        return _isUserDefinedFormat;
    }

    /**
     * If a SAS format is not understood by the server, then we will have to 
     * create a user defined format that is compatable with it. This is used
     * to communicate situations where the format was inferred in some way rather
     * than using anything represented in the sasformat.
     * @param isUserDefinedFormat
     */
    public void setIsUserDefinedFormat(boolean isUserDefinedFormat) 
    {
        _isUserDefinedFormat = isUserDefinedFormat;
    }    
    
    /**
     * Should be considered a category for category/grouping style understanding.
     * @return isCategory()
     */
    public boolean isCategory()
    {
        // Always the opposite of isMeasure, so every component is exactly one of measure or
        // category.
        return !this._isMeasure;
    }
    
    /** 
     * Do temporal specific processing/analysis.
     * @return isTimeBased
     */
    public boolean isTimeBased()
    {
        // Relies on the lower-case data type strings that createComponentFromColumnInformation
        // assigns. Any other spelling is not time based.
        return ("date".equals(this.getDataType()) || "datetime".equals(getDataType()) ||
                "time".equals(this.getDataType()));
    }
    
    /**
     * Do numeric specific processing/analysis.
     * @return isNumeric
     */
    public boolean isNumeric()
    {
        return "numeric".equals(this.getDataType());
    }

    
    public String getModelType() 
    {
        return _modelType;
    }

    public void setModelType(String modelType) 
    {
        _modelType = modelType;
    }

    /** 
     * Get aggregation type.
     * @return aggType
     */
    public String getAggregationType() 
    {
        return this._aggType;
    }

    /** 
     * Set aggregation type.
     * @param aggregationType
     */    
    public void setAggregationType(String aggregationType) 
    {
        this._aggType = aggregationType;
    }


    
    public long getDistinctCount()
    {
        throw new RuntimeException("");
    }
    
    
    public synchronized void clearCachedData()
    {
        _cachedCardinalityMap.clear();
    }
    
    /**
     * Get the cached distinct count for the format and where clause.
     * A hit makes the entry the most recently used one.
     * 
     * @return cached distinct count, or 0 if none is cached.
     */
    public synchronized long getCachedDistinctCount(String format, String formattedWhere)
    {
        // 0 stands for "not cached". storeCachedDistinctCount never stores 0, so a cached value
        // cannot be confused with a miss.
        long result = 0;
        
        FormatWithWhereClause formatWithWhereClause = new FormatWithWhereClause(format, formattedWhere);
        
        // Check to see if format already stored. 
        if (this._cachedCardinalityMap.containsKey(formatWithWhereClause))
        {
            Long foundValue = this._cachedCardinalityMap.get(formatWithWhereClause);
            result = foundValue.longValue();
            // Touching the entry on a hit moves it away from eviction.
            this.updateCacheWithUsage(formatWithWhereClause);
        }

        return result;
    }

    /**
     * Update the cache on use. This method will make the provided formatWithWhereClause
     * 'most recently used' in the cache. 
     */
    @SuppressWarnings("unchecked")
    private synchronized void updateCacheWithUsage(FormatWithWhereClause formatWithWhereClause)
    {
        // Removing before putting moves the key to the end of the insertion order. A plain put on
        // an existing key would keep its old position.
        Long value = _cachedCardinalityMap.get(formatWithWhereClause);
        _cachedCardinalityMap.remove(formatWithWhereClause);
        _cachedCardinalityMap.put(formatWithWhereClause, value);
    }

    public int getCachedMapSize()
    {
        return this._cachedCardinalityMap.size();
    }

    
    /**
     * Store distinct count.
     * 
     * If count is 0 it will not be cached for this format.
     */
    @SuppressWarnings("unchecked")
    public synchronized void storeCachedDistinctCount(String format, String formattedWhere, long distinctCount)
    {
        // A count of 0 is never stored and leaves any entry already cached for the key untouched.
        if (distinctCount != 0)
        {
            FormatWithWhereClause formatWithWhereClause = new FormatWithWhereClause(format, formattedWhere);
            Long value = Long.valueOf(distinctCount);
        
            // Check to see if format already stored. 
            if (this._cachedCardinalityMap.containsKey(formatWithWhereClause))
            {
                // Removed first so the re-stored entry becomes the newest, just as a hit does in
                // updateCacheWithUsage.
                _cachedCardinalityMap.remove(formatWithWhereClause);
            }
            
            _cachedCardinalityMap.put(formatWithWhereClause, value);
        }
    }
    

    /**
     * Method to create LasrDataSourceComponent based on metadata.
     * WARNING: The handling of dates, times, datetimes requires further work since
     * we need to have better way to map FormatDefinition to LasrInMemoryFileColumnsInfo
     * information.  The SAS-to-Flex format mapping really only works for client side 
     * where it is processing data with real SAS format. 
     */
    public static LasrDataSourceComponent createComponentFromColumnInformation(MetadataColumnInfo metadataColumn, 
            LasrColumnInfoImpl lasrDatacolumn)
    {
        // Right now we expect both.
        if (metadataColumn == null)
        {
            // The LASR column stands in for the metadata column when none is given. When both are
            // null, the component is returned with every field at its default.
            metadataColumn = lasrDatacolumn;
        }

        LasrDataSourceComponent dataSourceComponent = new LasrDataSourceComponent();
        
        // If we don't have both we can't create a component.
        if ((metadataColumn != null) && (lasrDatacolumn != null))
        {
            // Only a SAS column type of "N" is numeric. Every other value, null included, takes
            // the character branch.
            boolean isNumeric = "N".equals(metadataColumn.getSasColumnType()); 
            dataSourceComponent._columnLength = metadataColumn.getSasColumnLength();
            
            // Fall back to the LASR format when the metadata has none.
            String sasFormatString = metadataColumn.getSasFormat();
            if ((sasFormatString == null) || (sasFormatString.length() == 0))
            {
                sasFormatString = lasrDatacolumn.getSasFormat();
            }
                        
            // Look up our SAS to Flex format.
            String flexFormatString = SASandFlexFormatMapping.getMappedClientFormat(sasFormatString, isNumeric);
            String completedFormat = flexFormatString;
            
            // TODO: If the LASR format included a width it really should be used
            
            // If no width or precision was given, complete the format from the LASR column lengths.
            if (FormatUtil.noWidthOrPrecisionSpecified(flexFormatString))
            {
                // Example: a flex format "COMMA." with nfl 0, form byte length 10 and nfd 2
                // becomes "COMMA10.2".
                completedFormat = completeFlexFormat(flexFormatString, lasrDatacolumn.getNfl(), lasrDatacolumn.getNfd(),
                        lasrDatacolumn.getByteLength(), lasrDatacolumn.getFormByteLength());
            }
            
            String name = metadataColumn.getName(); 
            String label = metadataColumn.getLabel();

            // If label was not provided use name.
            if ((label == null) || (label.length() == 0))
            {
                label = name;
            }
            
            dataSourceComponent.setName(name);
            dataSourceComponent.setLabel(label);
            
            // Null when the format text is null or blank. A null result means the format is not
            // known to SASFormat and is treated as user defined.
            SASFormat sasFormat = getSASFormat(sasFormatString, Locale.getDefault());
                                    
            // Go through the SAS format and make adjustments.
            boolean userDefinedFormat = false;
            String dataType = "numeric";
            if ( !isNumeric)
            {
                // Format was a user defined format or unknown format - construct format based on LASR formatLength.
                if (sasFormat == null)
                {
                    String strippedFormat = FormatUtil.getFormatWithoutWidthOrPrecision(sasFormatString);
                    // The width always comes from the LASR form byte length. For example, a form
                    // byte length of 20 gives the stripped format name followed by "20.".
                    completedFormat = strippedFormat + Integer.toString(lasrDatacolumn.getFormByteLength());
                    completedFormat = completedFormat + PERIOD;
                    userDefinedFormat = true;
                }
                else if (FormatUtil.serverFormatRequiresPut(sasFormatString))
                {   
                    // Keep PUT style formats, with the LASR format length as width.
                    String strippedFormat = FormatUtil.getFormatWithoutWidthOrPrecision(sasFormatString);
                    completedFormat = strippedFormat + Integer.toString(lasrDatacolumn.getFormByteLength());
                    completedFormat = completedFormat + PERIOD;                
                }
                // Character formats with a width are used as they are. 
                else if (FormatUtil.isCharacterFormatWithWidthDefined(sasFormatString))
                {
                    completedFormat = sasFormatString;
                }
                else
                {
                    // Use a $ format with the LASR column format length as width.
                    completedFormat = createDefaultWidthFormattingCharacterFormat(lasrDatacolumn.getFormByteLength());    
                }  
                
                dataType = "character";
            }
            else if (sasFormatString == null)
            {
                // No format at all: numeric with the completed default format.
                dataType = "numeric";
            }
            else if (sasFormat == null)
            {
                // User defined numeric format. 
                // So we need to make sure it has a period.
                completedFormat = sasFormatString;
                // Example: "MYFMT" becomes "MYFMT.", while "MYFMT8." is kept as is.
                if (!sasFormatString.contains(PERIOD))
                {
                    completedFormat += PERIOD;
                }
                
                userDefinedFormat = true;
                dataType = "numeric";
            }
            else if (DateFormat.isTemporalFormatOfTypeIgnoreWidths(completedFormat, "datetime"))
            {
                dataType = "datetime";
                completedFormat = DateFormat.convertToSupportedDateTimeFormat(completedFormat);
            }
            else if (DateFormat.isTemporalFormatOfTypeIgnoreWidths(completedFormat, "date"))
            {
                dataType = "date";
                completedFormat = DateFormat.convertToSupportedDateFormat(completedFormat);
            }
            else if (DateFormat.isTemporalFormatOfTypeIgnoreWidths(completedFormat, "time"))
            {
                dataType = "time";
                completedFormat = DateFormat.convertToSupportedTimeFormat(completedFormat);
            }
            else
            {
                // If we couldn't determine the time type from the format we will use the time information from the SASFormat.
                if (sasFormat.isTimeFormat())
                {
                    dataType = "time";           
                    completedFormat = DateFormat.convertToSupportedTimeFormat(completedFormat);            
                }
                else if (sasFormat.isDateFormat())
                {
                    dataType = "date";
                    completedFormat = DateFormat.convertToSupportedDateFormat(completedFormat);                                                            
                }
                else if (sasFormat.isDateTimeFormat())
                {
                    dataType = "datetime";
                    completedFormat = DateFormat.convertToSupportedDateTimeFormat(completedFormat);
                }
                // If no format, simply make it numeric with the default format.
                if (completedFormat == null)
                {
                    completedFormat = DEFAULT_NUMERIC_FLEX_FORMAT;
                    dataType = "numeric";
                }
            }
            
            
            dataSourceComponent.setIsUserDefinedFormat(userDefinedFormat);
            dataSourceComponent.setFormat(completedFormat);
            dataSourceComponent.setDataType(dataType);
                
            // The model type affects the users ability to use the field as a category
            // or measure field. Measures can not be used as categories and vice versa.
            if ("numeric".equals(dataType))
            {
                // A numeric column with a user defined format is discrete and not a measure. It
                // therefore gets no aggregation type.
                switch(lasrDatacolumn.getTkvType())
                {
                case 1:
                    // Ordered categorical data type is still only ever treated as 'discrete' as a 'coarse' categorical.
                    dataSourceComponent.setModelType("discrete");
                    dataSourceComponent.setIsMeasure(false);
                    break;
                default:
                    if (!userDefinedFormat)
                    {
                        dataSourceComponent.setModelType("continuous");
                        dataSourceComponent.setIsMeasure(true);
                    }
                    else
                    {
                        dataSourceComponent.setModelType("discrete");
                        dataSourceComponent.setIsMeasure(false);
                    }
                    break;
                }
            }
            else
            {
                dataSourceComponent.setModelType("discrete");
                dataSourceComponent.setIsMeasure(false);
            }

            // Only measures keep an aggregation type, so categories always have null here even
            // when numeric.
            String aggregationType = determineAggregationType(dataType, completedFormat);
            if (!dataSourceComponent.isMeasure())
            {
                aggregationType = null;
            }
            dataSourceComponent.setAggregationType(aggregationType);
        }
        
        
        return dataSourceComponent;
    }

    /**
     * Returns null for null or blank text without calling SASFormat.
     */
    private static SASFormat getSASFormat(String sasFormatText, Locale locale)
    {
        SASFormat sasFormat = null;
        if ((sasFormatText != null) && (sasFormatText.trim().length() != 0))
        {
            sasFormat = SASFormat.getInstance(sasFormatText, locale);
        }
        return sasFormat;
    }

    /**
     * The width falls back in order nfl, then formatByteLength, then byteLength. The decimals are
     * appended only when nfd is above 0. Example: "COMMA." with nfl 8 and nfd 0 gives "COMMA8.".
     * If all three lengths are 0 the width is "0".
     */
    private static String completeFlexFormat(String sasFormatString, int nfl, int nfd, int byteLength, int formatByteLength) 
    {
        String format = sasFormatString; // Note: Format has not been stripped of width or precision in any way
        // Remove trailing dot if it exists (e.g. format is e.g. "COMMA."). 
        format = FormatUtil.removeTrailingDot(format);
        
        if (nfl == 0)
        {
            nfl = formatByteLength;
        }
        if (nfl == 0)
        {
            nfl = byteLength;
        }        
        format += Integer.toString(nfl) + PERIOD;
        if (nfd > 0)
        {
            format += Integer.toString(nfd);
        }        
        return format;
    }
    
    /**
     *  Create a character format with no width.
     * @param maxLength
     * @return the format
     */
    private static String createDefaultNonFormattingCharacterFormat(int maxLength)
    {
        String format = DOLLAR_SIGN;
        format += PERIOD;
        return format;
    }
    
    /**
     *  Create a character format with the supplied width.
     * @param width
     * @return the format
     */
    private static String createDefaultWidthFormattingCharacterFormat(int width)
    {
        // Example: width 20 gives "$20.".
        String format = DOLLAR_SIGN;
        format += Integer.toString(width);
        format += PERIOD;                
        return format;
    }

    
    /** 
     * Determine aggregate type
     * @return aggType
     */    
    private static String determineAggregationType(String dataType, String flexFormat)
    {
        // Only "numeric" aggregates, by "sum". The flex format does not affect the result.
        String aggregationType = null;
        
        if ("numeric".equals(dataType))
        {
            aggregationType = "sum";
        }
        else
        {
            aggregationType = null;
        }
        return aggregationType;
    }
    

    
    @Override
    public String toString()
    {
        return "DataSourceComponent [name=" + this.getName() + ", label=" + this.getLabel()
                                            + ",  format=" + this.getFormat() + ", dataType=" + this.getDataType()
                                            + ", modelType=" + this.getModelType()
                                            + ", isMeasure=" + this.isMeasure()
                                            + ", isUserDefinedFormat + " + this.isUserDefinedFormat()
                                            + ", isTimeBased=" + this.isTimeBased()
                                            + ", aggType=" + this.getAggregationType() + "]";
    }

    /**
     * Stores the name of a calculated data item that this component will be associated with when a request is handled.
     * 
     * @param name
     */
    public void setAssociatedCalcDataItemName(String name)
    {
        _associatedCalculatedDataItemName = name;
    }
    
    
    /**
     * Obtains the name of a calculated data item that this component will be associated with when a request
     * is handled for this component.
     * 
     * @return name
     */
    public String getAssociatedCalcDataItemName()
    {
        return _associatedCalculatedDataItemName;
    }
        
}
