package com.ralnoro.analytics.cmpfunceditor.utils;

import com.ralnoro.analytics.cmpfunceditor.data.ETSDataSetContainee;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummaryType;
import com.ralnoro.analytics.cmpfunceditor.data.ETSPackageSummary;

public class FullNameHelper {

    /**
     * Constructs the full name of an entity from its identifying location information.
     * 
     * @param entity
     * @return string
     */
    public static final String constructFullName (ETSEntitySummary entity) {
        // Entries the entity type does not supply are null; the overload below replaces blank
        // library and dataset names with defaults.
        String[] location = LocationHelper.getIdentifyingInfoHack(entity);

        return FullNameHelper.constructFullName(entity, location[LocationHelper.LOCATION_LIBRARY],
                location[LocationHelper.LOCATION_DATASET], location[LocationHelper.LOCATION_PACKAGE],
                entity.getName());
    }

    /**
     * This is the generic wrapper mechanism which constructs the full name using ETS/UA conventions
     * 
     * @param baseEntity
     * @param libraryName
     * @param datasetName
     * @param packageName
     * @param entityName
     * @return string
     */
    public static final String constructFullName (ETSEntitySummary baseEntity, String libraryName, String datasetName,
            String packageName, String entityName) {
        // baseEntity must not be null, because its type is read below.
        String dsDefault = "Functions";

        // Only dataset containees provide their own default dataset name.
        if (baseEntity != null && (baseEntity instanceof ETSDataSetContainee)) {
            dsDefault = ((ETSDataSetContainee) baseEntity).getDefaultDatasetName();
        }

        return constructFullName(baseEntity.getType(), dsDefault, libraryName, datasetName, packageName, entityName);
    }

    /**
     * This is the generic wrapper mechanism which constructs the full name using ETS/UA conventions
     * 
     * @param type
     * @param defaultDatasetName
     * @param libraryName
     * @param datasetName
     * @param packageName
     * @param entityName
     * @return string
     */
    public static final String constructFullName (ETSEntitySummaryType type, String defaultDatasetName,
            String libraryName, String datasetName, String packageName, String entityName) {
        // Builds LIB.DATASET.PACKAGE.ENTITY and stops after the part the type needs. E.g. a
        // DATASET with library blank and dataset blank gives "WORK.Functions" when the default
        // dataset name is "Functions".
        StringBuffer fullName = new StringBuffer();

        // The library name is checked for blankness but appended untrimmed; the dataset name is
        // trimmed.
        if (libraryName == null || libraryName.trim().length() == 0) {
            libraryName = "WORK";
        }

        fullName.append(libraryName);

        if (ETSEntitySummaryType.LIBRARY.equals(type)) {
            return fullName.toString();
        }

        // Fall back to the default dataset name
        datasetName = ((datasetName == null || datasetName.trim().length() == 0) ? defaultDatasetName : datasetName
                .trim());

        fullName.append(".");
        fullName.append(datasetName);
        if (ETSEntitySummaryType.DATASET.equals(type)) {
            return fullName.toString();
        }

        // Only packages and functions get a package segment. Fitted and spec models go straight
        // from dataset to entity name.
        if (ETSEntitySummaryType.FCMP_PACKAGE.equals(type) || ETSEntitySummaryType.FCMP_FUNCTION.equals(type)) {
            fullName.append(".");
            fullName.append(ETSPackageSummary.convertPackageParameterToName(type, packageName));
        }

        if (ETSEntitySummaryType.FCMP_PACKAGE.equals(type)) {
            return fullName.toString();
        }

        // Other types end after the dataset segment.
        if (ETSEntitySummaryType.FCMP_FUNCTION.equals(type) || ETSEntitySummaryType.FITTED_MODEL.equals(type)
                || ETSEntitySummaryType.SPEC_MODEL.equals(type)) {
            fullName.append(".");
            fullName.append(entityName);
        }

        return fullName.toString();
    }
}
