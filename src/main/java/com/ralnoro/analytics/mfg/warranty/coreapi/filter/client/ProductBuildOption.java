package com.ralnoro.analytics.mfg.warranty.coreapi.filter.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.LogicalOperator;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputField;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldType;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValidator;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.LookupTableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.RangeType;

import java.util.List;

/**
 * Input field for a product build option. It is tied to a data source, a data mart table and a
 * variable prefix, and its operator is always IN.
 */
public class ProductBuildOption extends InputField {
   private static final long serialVersionUID = 16448L;
   
   private DataSource _dataSource;
   private ID _dmTableId;
   private String _varPrefix;
   private String _sasFormat;
   private String _sasInformat;
   private String _sasVarType;
   
   
   /**
    * Initialize a new product build option with the specified properties.
    * @param pboId the id
    * @param groupId the id of the group
    * @param seqNo the sequence number
    * @param name the name
    * @param label the label
    * @param possibleValues the possible values
    * @param lookupMetadata metadata of lookup table
    * @param dataSource the source of this product build option, cannot be null
    * @param dmTableId the id of the pbo variable dm table, cannot be null
    * @param varPrefix the variable prefix, this string is used to locate variables in the
    * WOR pbo data mart table, cannot be null
    * @param sasFormat the SAS format for this product build option's lookup value
    * @param sasInformat the SAS informat for this product build option's lookup value
    * @param sasVarType the SAS variable type for this product build option's lookup value,
    * "N" for numeric
    * @param validator the validator for validating the field values
    */
   public ProductBuildOption(ID pboId, ID groupId, int seqNo,
         String name, String label, List possibleValues, LookupTableMetadata lookupMetadata,
         DataSource dataSource, ID dmTableId, String varPrefix, String sasFormat, String sasInformat, 
         String sasVarType, InputFieldValidator validator) {
      
      // Only the exact string "N" gives DECIMAL. Null, "n" or any other value gives FREE_TEXT. The
      // remaining superclass arguments are the same for every option.
      super(pboId, groupId, seqNo, "N".equals(sasVarType) ? InputFieldType.DECIMAL : InputFieldType.FREE_TEXT, 
            name, label, possibleValues, validator, false, 1, Integer.MAX_VALUE, false, RangeType.NONE,
            lookupMetadata, null, true);
      // These checks run after the superclass constructor has already used its arguments. A null
      // dataSource, dmTableId or varPrefix throws IllegalArgumentException. The SAS format,
      // informat and variable type may be null.
      if (dataSource == null) {
         throw new IllegalArgumentException("null dataSource");
      }
      if (dmTableId == null) {
         throw new IllegalArgumentException("null dmTableId");
      }
      if (varPrefix == null) {
         throw new IllegalArgumentException("null varPrefix");
      }
      _dataSource = dataSource;
      _dmTableId = dmTableId;
      _varPrefix = varPrefix;
      _sasFormat = sasFormat;
      _sasInformat = sasInformat;
      _sasVarType = sasVarType;
   }
   
   public DataSource getDataSource() {
      return _dataSource;
   }
   
   public ID getDataMartTableId() {
      return _dmTableId;
   }
   
   public String getVarPrefix() {
      return _varPrefix;
   }
   
   public String getSasFormat() {
      return _sasFormat;
   }
   
   public String getSasInformat() {
      return _sasInformat;
   }
   
   public String getSasVarType() {
      return _sasVarType;
   }

   /**
    * Fixed for every instance. It is neither stored nor settable.
    */
   public LogicalOperator getLogicalOperator() {
      return LogicalOperator.IN;
   }
}
