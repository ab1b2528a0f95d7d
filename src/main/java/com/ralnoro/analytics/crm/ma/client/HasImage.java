package com.ralnoro.analytics.crm.ma.client;

import com.ralnoro.analytics.crm.client.ImageDO;

/**
 * An object that carries an image (such as a treatment's or a campaign's).
 */
public interface HasImage {

    ImageDO getImage();

    void setImage(ImageDO image);
}
