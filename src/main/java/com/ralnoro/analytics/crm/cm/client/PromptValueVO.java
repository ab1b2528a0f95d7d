package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;

/**
 * The value of one prompt as the client sends and receives it: the prompt's name with its value
 * (a value object of the form service), or, from HTML clients, the value as text.
 */
public class PromptValueVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String promptName;
    public Object promptValue;
    public String fieldValue;
}
