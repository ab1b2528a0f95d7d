package com.ralnoro.analytics.modelmanager.metadata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A property whose value is one of a list of choices: the choices and the value chosen now.
 */
public class ChoicesDTO implements Serializable
{
    private static final long serialVersionUID = 1L;

    private List<String> choices = new ArrayList<String>();
    private String currentValue;

    public ChoicesDTO() { }

    public ChoicesDTO(List<String> choices, String currentValue)
    {
        this.choices = choices;
        this.currentValue = currentValue;
    }

    public List<String> getChoices()
    {
        return choices;
    }

    public String getCurrentValue()
    {
        return currentValue;
    }
}
