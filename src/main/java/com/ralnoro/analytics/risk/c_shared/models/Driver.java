package com.ralnoro.analytics.risk.c_shared.models;

import java.util.List;

/**
 * Specifies a driver, which groups instrument variables, risk factors,
 * categories and other drivers.
 */
public interface Driver extends RiskObject {

    public static final String OBJECT_TYPE = ObjectType.OBJ_DRIVER.getSlistTag();
    /**
     * Each key's value equals its constant name. Changing the string breaks lookups in maps filled
     * under the old key.
     */
    public static final String MAP_KEY_DRIVER_LEVEL = "MAP_KEY_DRIVER_LEVEL";
    public static final String MAP_KEY_DRIVER_INSTVARS_LIST = "MAP_KEY_DRIVER_INSTVARS_LIST";
    public static final String MAP_KEY_DRIVER_RISKFACTORS_LIST = "MAP_KEY_DRIVER_RISKFACTORS_LIST";
    public static final String MAP_KEY_DRIVER_DRIVERS_LIST = "MAP_KEY_DRIVER_DRIVERS_LIST";
    /**
     * Level codes are 2 for a category and 1 otherwise; compare them against getLevel.
     */
    public static final int DRIVER_LEVEL_CATEGORY = 2;
    public static final int DRIVER_LEVEL_NOT_CATEGORY = 1;

    // <editor-fold defaultstate="collapsed" desc="Dimension Members Management Methods">

    /**
     * Gets the list of drivers associated with this driver.
     *
     * @return the list of associated drivers.
     */
    public List<String> getDriverNames();

    /**
     * Sets the list of driver names associated with this driver (replaces
     * existing driver names.)
     *
     * @param driverNames the new list of driver names
     */
    public void setDriverNames(List<String> driverNames);

    /**
     * Removes a single association with a driver, if present.
     *
     * @param driverName the name of the driver association to remove
     */
    public void removeDriverName(String driverName);

    /**
     * Adds a single association driver.
     *
     * @param driverName the name of the driver association to add.
     */
    public void addDriverName(String driverName);

    /**
     * Category names can be replaced as a whole list or added and removed one at a time, like
     * driver names.
     */
    public List<String> getCategoryNames();

    public void setCategoryNames(List<String> categoryNames);

    public void addCategoryName(String categoryName);

    public void removeCategoryName(String categoryName);

    public boolean isCategory();

    public boolean canContainDrivers();

    public List<String> getRiskFactorNames();

    public void setRiskFactorNames(List<String> riskFactorNames);

    public void addRiskFactorName(String riskFactorName);

    public void removeRiskFactorName(String riskFactorName);

    /**
     * Instrument variables are held as Driver_InstVarData pairs, not names. addInstVarPairs takes
     * a single pair despite its plural name.
     */
    public List<Driver_InstVarData> getInstVarPairs();

    public void setInstVarPairs(List<Driver_InstVarData> instVarPairs);

    public void addInstVarPairs(Driver_InstVarData instVarPair);

    public void removeInstVarPair(Driver_InstVarData instVarPair);

    public int getLevel();

    // </editor-fold>
} // end public interface Driver
