/*
 * Converts one variable's metadata into a transformation variable representation. Role, type and
 * level are mapped onto the representation's lowercase vocabularies, and a missing length is
 * replaced by a default. apply relies on three helpers: mapVariableRole and mapType map each enum
 * through a switch, and mapLevel lower-cases the level name. A null role or type fails in its
 * switch with a NullPointerException, while a null level maps to null. Enum constants a switch
 * does not list fall to its default, which is logged at debug level.
 */
package com.ralnoro.analytics.datamining.provider.model.mapper;

import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupLevel;
import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupRole;
import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupType;
import com.ralnoro.analytics.datamining.commons.representations.VariableMetadata;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.modelmanager.client.reps.TransformationVariableRep;
import com.ralnoro.modelmanager.client.reps.TransformationVariableRep.inputVariableRole;
import com.ralnoro.modelmanager.client.reps.TransformationVariableRep.outputVariableRole;
import com.ralnoro.modelmanager.client.reps.TransformationVariableRep.variableType;

import java.util.function.Function;

import org.bouncycastle.util.Strings;
import org.springframework.stereotype.Service;

/**
 * Converts an instance of VariableMetadata into a TransformationVariableRep. 
 */
@Service
public class VariableMetadataToTransformationVariableRepMapper implements Function<VariableMetadata, TransformationVariableRep>{
   private Logger logger = LoggerFactory.getLogger(getClass());
   
   /**
    * Converts an instance of VariableMetadata into a TransformationVariableRep.
    */
   @Override
   public TransformationVariableRep apply(VariableMetadata variableMetadata){
      // Length given to variables whose metadata has no length; the substitution is logged as a
      // warning.
      final int DEFAULT_LENGTH = 8;
      
      TransformationVariableRep result = new TransformationVariableRep();
      result.setName(variableMetadata.getName());
      result.setRole(mapVariableRole(variableMetadata.getRole()));
      // mapType returns an enum, and the representation stores its name, such as "numeric".
      result.setType(mapType(variableMetadata.getType()).name());  
      result.setLevel(mapLevel(variableMetadata.getLevel()));
      result.setLabel(variableMetadata.getLabel());
      
      // Only a null length is replaced; any stored value, including 0, is copied as is.
      if (variableMetadata.getLength() == null)
      {
         logger.warn(LogMessages.WARN_VARIABLE_METADATA_MISSING_LENGTH, 
               variableMetadata.getName(), 
               variableMetadata.getType().name(), 
               DEFAULT_LENGTH);
         result.setLength(DEFAULT_LENGTH);
      }
      else
      {
         result.setLength(variableMetadata.getLength());
      }  
      
      return result;
   }
   
   private variableType mapType(EnumerationGroupType from){
      // String is the fallback. NUMERIC maps to numeric, while CHARACTER and UNDEFINED map to
      // string.
      variableType result = variableType.string;
      
      // Switching on a null type throws NullPointerException, so the type must be set.
      switch (from)
      {
         case NUMERIC: result = variableType.numeric; break;
         case CHARACTER: result = variableType.string; break;
         case UNDEFINED: result = variableType.string; break;
         default: logger.debug("variable type {} not recognized.  assigning default variable type string.", from.name()); break;
      }
      
      return result;
   }
   
   private String mapLevel(EnumerationGroupLevel from){
      // A null level stays null. Otherwise the enum name is lower-cased, so INTERVAL becomes
      // "interval".
      return (from==null) ? null : Strings.toLowerCase(from.name()); 
   }
   
   private String mapVariableRole (EnumerationGroupRole from){
      // Input is the fallback for any role without a direct counterpart.
      String result = inputVariableRole.input.name();
      
      // Switching on a null role throws NullPointerException, so the role must be set.
      switch (from)
      {
         // ASSESS, KEY, RESIDUAL, SEGMENT, TEXT and TIMEID all map to input.
         case ASSESS: result = inputVariableRole.input.name(); break;
         // CLASSIFICATION is the one role taken from the output role enum.
         case CLASSIFICATION: result = outputVariableRole.classification.name(); break;
         case ID: result = inputVariableRole.id.name(); break;
         case INPUT: result = inputVariableRole.input.name(); break;
         case FILTER: result = inputVariableRole.filter.name(); break;
         case KEY: result = inputVariableRole.input.name(); break;
         case PARTITION: result = inputVariableRole.partition.name(); break;
         case OFFSET: result = inputVariableRole.offset.name(); break;
         // REJECTED and PREDICT are written as literal strings instead of enum names.
         case REJECTED: result = "rejected"; break;
         case RESIDUAL: result = inputVariableRole.input.name(); break;
         case SEGMENT: result = inputVariableRole.input.name(); break;
         case TARGET: result = inputVariableRole.target.name(); break;
         case TEXT:  result = inputVariableRole.input.name(); break;
         case TIMEID: result = inputVariableRole.input.name(); break;
         case PREDICT: result = "predict"; break;
         default: logger.debug("unrecognized role {}.  Using default role of input.", from.name()); break;
      }
      
      return result;
   }
}
