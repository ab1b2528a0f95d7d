package com.ralnoro.analytics.crm.client;

/**
 * Value object of an image (ImageDO.toVO): its source, type and label.
 */
public class ImageVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public Object source;

    public String type;

    public String label;
}
