/*
 * Report data object holding raw image bytes and a layout direction, one of the LAYOUT_ constants.
 * It reports its type as "diagramImage" with data type "img", and carries its layout through
 * Properties under a single key.
 */
package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.Properties;

public class ImageReportDO extends BaseDO implements ReportInterface {

    private static final long serialVersionUID = 1L;

    // Layout directions.
    public static final String LAYOUT_TOP_TO_BOTTOM = "TopToBottom";
    public static final String LAYOUT_LEFT_TO_RIGHT = "LeftToRight";
    public static final String LAYOUT_RIGHT_TO_LEFT = "RightToLeft";
    public static final String LAYOUT_BOTTOM_TO_TOP = "BottomToTop";
    public static final String LAYOUT_CURRENT = "Current";

    // Property key for storing the layout type.
    private static final String PROP_LAYOUT_TYPE = "ImageReportDO.layoutType";

    private byte[] _imageData;

    /**
     * Starts as LAYOUT_CURRENT and stays so if loadProperties finds no stored layout.
     */
    private String _layoutType = LAYOUT_CURRENT;

    public byte[] getImageData() {
        return _imageData;
    }

    public void setImageData(byte[] data) {
        _imageData = data;
    }

    public String getLayoutType() {
        return _layoutType;
    }

    public void setLayoutType(String layout) {
        _layoutType = layout;
    }

    /**
     * Return the base type for this report.
     */
    public String getReportType() {
        return "diagramImage";
    }

    /**
     * Return the data type for the actual data - eg, "img".
     */
    public String getDataType() {
        return "img";
    }

    /**
     * The layout must not be null here, since Properties rejects null values.
     */
    public void saveProperties(Properties props) {
        props.setProperty(PROP_LAYOUT_TYPE, getLayoutType());
    }

    /**
     * A missing key leaves the current layout unchanged, so saveProperties followed by
     * loadProperties restores the same value.
     */
    public void loadProperties(Properties props) {
        String layoutType = props.getProperty(PROP_LAYOUT_TYPE);
        if (layoutType != null) {
            setLayoutType(layoutType);
        }
    }
}
