package com.ralnoro.risk.common.dimensions.objs;

import com.ralnoro.risk.common.dimensions.types.RiskDimInheritanceType;
import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;
import java.util.Date;
import java.util.Map;

/**
 * Stand-in for the platform's risk dimensions API (outside code): the RiskDimObject object as the
 * risk client reads and fills it.
 */
public interface RiskDimObject {
    String getName();
    String getDescription();
    String getLongDescription();
    Date getModificationDate();
    RiskDimInheritanceType getInheritance();
    RiskDimObjectType getRiskObjectType();
    String getEnvironmentShortName();
    String getEnvironmentLibraryName();
    String getEnvironmentFullName();
    String getEnvironmentPath();
    Map<String, Object> toMap();
    void setName(String name);
    void setDescription(String description);
    void setLongDescription(String longDescription);
    void setModificationDate(Date modDate);
    void setInheritanceType(RiskDimInheritanceType type);
    void setEnvironmentShortName(String shortName);
    void setEnvironmentLibraryName(String libraryName);
    void setEnvironmentPath(String path);
    void fromMap(Map<String, Object> map);
}
