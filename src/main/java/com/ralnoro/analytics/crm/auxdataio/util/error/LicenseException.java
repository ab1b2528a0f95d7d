package com.ralnoro.analytics.crm.auxdataio.util.error;

import com.ralnoro.analytics.crm.auxdataio.util.XMLHandler;
import com.ralnoro.analytics.crm.auxdataio.util.XMLTags;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;

/**
 * Represents either an MA or RTDM license error.
 * 
 */

public class LicenseException extends ApplicationException {
    // Fields with set/get methods
    private BaseDO _containingDO = null;
    private BaseDO _baseDO = null;
    private String _license = null; // RTDM or MA

    /**
     * Constructs a license exception for in the form of an <code>ApplicationException</code>.
     * 
     * @param baseDO
     *            - root DO that did not have the required license.
     * @param containingDO
     *            - most immediate DO that does not have the required license.
     * @param license
     *            - string describing RTDM or MA license
     */
    public LicenseException(BaseDO containingDO, BaseDO baseDO, String license) {
        // Set the DO that failed to have the required license
        _containingDO = containingDO;
        // The constructor takes the containing DO first and the root DO second. Swapping the
        // arguments at a call site swaps what getFailedType and getFailedContainingType report.
        _baseDO = baseDO;
        // Set the license that was required
        _license = license;
    }

    /**
     * Set the containing DO that failed to have the required license.
     * 
     */
    public void setContainingDO(BaseDO containingDO) {
        // Only the containing DO can be replaced after construction; the root DO and license
        // string stay as given.
        _containingDO = containingDO;
    }

    /**
     * Retreive the containing DO associated with the exception.
     * 
     * @return the containingDO
     */
    public BaseDO getContainingDO() {
        return _containingDO;
    }

    /**
     * Retreive the root DO associated with the exception.
     * 
     * @return the rootDO
     */
    public BaseDO getBaseDO() {
        return _baseDO;
    }

    /**
     * Retreive the type of license that failed.
     * 
     * @return the license type
     */
    public String getLicense() {
        // The string is returned as passed in. Nothing here checks that it is MA or RTDM, and it
        // may be null.
        return _license;
    }

    /**
     * Returns the type of DO, including any concrete type information that is available via a <code>CampaignType</code>
     * attribute.
     * 
     * @return the failed DO type, including any concrete class information
     * @throws ApplicationException
     */
    public String getFailedType() throws ApplicationException {
        String failedType = null;
        // With no root DO the result is null, not an empty string.
        if (_baseDO != null) {
            failedType = _baseDO.getClass().getSimpleName();
            Object campaignTypeObj = XMLHandler.getValue(_baseDO, XMLTags.CAMPAIGNTYPE);
            // instanceof is false for null and for non-String values, so a missing or non-text
            // CampaignType keeps the simple class name.
            if (campaignTypeObj instanceof String) {
                failedType = failedType + "(" + campaignTypeObj + ")";
                failedType = (String) campaignTypeObj;
            }
        }
        return failedType;
    }

    /**
     * Returns the (most immediate) containing DO type, including any concrete type information that is available via a
     * <code>CampaignType</code> attribute.
     * 
     * @return the immediate containing DO type, including any concrete class information
     * @throws ApplicationException
     */
    public String getFailedContainingType() throws ApplicationException {
        String failedType = null;
        // Same rules as getFailedType, applied to the most immediate containing DO; the result is
        // null when none was given.
        if (_containingDO != null) {
            failedType = _containingDO.getClass().getSimpleName();
            Object campaignTypeObj = XMLHandler.getValue(_containingDO, XMLTags.CAMPAIGNTYPE);
            if (campaignTypeObj instanceof String) {
                failedType = failedType + "(" + campaignTypeObj + ")";
                failedType = (String) campaignTypeObj;
            }
        }
        return failedType;
    }
}
