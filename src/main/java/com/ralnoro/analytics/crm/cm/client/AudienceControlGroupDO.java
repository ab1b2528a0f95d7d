package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;

/**
 * The control group of one audience (cell) of a communication: a hold-out control group with the
 * package that its members are published under.
 */
public class AudienceControlGroupDO extends HoldOutControlGroupDO {

    private static final long serialVersionUID = 1L;

    private PackageDO _packageDO;

    private Long _surrogateKeyNbr;

    /** The number of the control group among the cell's control groups (its name generator's count). */
    private int _controlGroupNumber;

    public AudienceControlGroupDO() {
    }

    public AudienceControlGroupDO(Long surrogateKeyNbr, PackageDO packageDO, String name, String code, String description,
            int controlGroupNumber, long actualCount, ControlGroupConfigDO controlGroupConfigDO) throws ApplicationException {
        super(name, code, description, Long.valueOf(actualCount), controlGroupConfigDO);
        _surrogateKeyNbr = surrogateKeyNbr;
        _packageDO = packageDO;
        _controlGroupNumber = controlGroupNumber;
    }

    public int getControlGroupNumber() {
        return _controlGroupNumber;
    }

    public PackageDO getPackageDO() {
        return _packageDO;
    }

    public void setPackageDO(PackageDO packageDO) {
        _packageDO = packageDO;
    }

    /** The code of the control group's package, or null without a package. */
    public String getPackageCode() {
        return (_packageDO == null) ? null : _packageDO.getPackageCode();
    }

    /** Builds the package from the code when there is none, as an audience does. */
    public void setPackageCode(String packageCode) {
        if (_packageDO == null) {
            setPackageDO(new PackageDO(packageCode));
        } else {
            _packageDO.setPackageCode(packageCode);
        }
    }

    /** The package's key for the occurrence, or null without a package. */
    public Long getPackageSurrogateKeyNbr(Integer occurrenceNbr) {
        if (_packageDO == null || occurrenceNbr == null) {
            return null;
        }
        return _packageDO.getSurrogateKeyNbr(occurrenceNbr.intValue());
    }

    public Long getSurrogateKeyNbr() {
        return _surrogateKeyNbr;
    }

    public void setSurrogateKeyNbr(Long surrogateKeyNbr) {
        _surrogateKeyNbr = surrogateKeyNbr;
    }

    public void setEnabled(Boolean enabled) {
        setEnabled(enabled != null && enabled.booleanValue());
    }

    /** A null count leaves the count unknown (-1). */
    public void setCount(Long count) {
        setCount(count == null ? -1L : count.longValue());
    }

    /** A null percentage leaves it unknown (-1). */
    public void setPercentage(Double percentage) {
        setPercentage(percentage == null ? -1.0 : percentage.doubleValue());
    }

    public void setActualCount(long actualCount) {
        setActualCount(Long.valueOf(actualCount));
    }

    /** A deep copy, which these objects always support (their fields are serializable). */
    @Override
    public Object fullClone() {
        try {
            return super.fullClone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
