package com.ralnoro.modelmanager.domain;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * PublishToChannelDTO is used to hold the channel publishing information used during an attempt to publish a
 * Models in channel
 * 
 */
public class PublishToChannelDTO implements Serializable {

    /**
     * Every field starts null until assigned, and the lists and map are held as given.
     */
    private static final long serialVersionUID = 131L;

    public List<MMChannelDTO> channels;

    public List<ModelDTO> models;

    public String subject;

    public Map<String, String> properties;

    public String publishLevel;

}
