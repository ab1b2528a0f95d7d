/*
 * Converts a project folder's flat string properties into partition settings: an optional
 * partition method enum and three integer partition amounts for train, valid and test.
 */
package com.ralnoro.analytics.datamining.provider.model.mapper;

import com.ralnoro.analytics.datamining.provider.enumerations.EnumerationGroupPartitionMethod;
import com.ralnoro.analytics.datamining.provider.representations.PartitionSettings;
import com.ralnoro.folders.representations.Folder;

import java.util.Map;
import java.util.function.Function;

import org.springframework.stereotype.Component;

/**
 * The project folder properties are a simple string map; this class takes the
 * partition properties and converts them to a suitable data representation.
 * 
 */
@Component
public class ProjectFolderToPartitionSettingsMapper implements Function<Folder, PartitionSettings>
{

   @Override
   public PartitionSettings apply(Folder projectFolder)
   {
      // The partition method and the three amounts are read by fixed property keys.
      Map<String, String> folderProperties = projectFolder.getProperties();

      String partitionMethod = folderProperties.get("partitionMethod");
      String trainValue = folderProperties.get("partitionPropertyTrain");
      String validValue = folderProperties.get("partitionPropertyValid");
      String testValue = folderProperties.get("partitionPropertyTest");

      // valueOf needs the exact constant name, so unknown text throws IllegalArgumentException. An
      // absent property leaves the method null.
      EnumerationGroupPartitionMethod partitionMethodEnum = partitionMethod != null
            ? EnumerationGroupPartitionMethod.valueOf(partitionMethod)
            : null;
      // An absent amount defaults to 0, and "70" becomes 70. Non-numeric text throws
      // NumberFormatException.
      Integer trainValueInt = trainValue != null ? Integer.parseInt(trainValue) : 0;
      Integer validValueInt = validValue != null ? Integer.parseInt(validValue) : 0;
      Integer testValueInt = testValue != null ? Integer.parseInt(testValue) : 0;

      PartitionSettings partitionSettings = new PartitionSettings();
      partitionSettings.setPartitionMethod(partitionMethodEnum);
      partitionSettings.setTrain(trainValueInt);
      partitionSettings.setValid(validValueInt);
      partitionSettings.setTest(testValueInt);

      return partitionSettings;
   }

}
