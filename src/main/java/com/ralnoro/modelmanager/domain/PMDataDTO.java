package com.ralnoro.modelmanager.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * This is a Transfer object to transport the properties of a Performance Data Table to the front end.
 * 
 */
public class PMDataDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts at the epoch rather than null.
     */
    public Date baseLine = new Date(0L);

    public List<String> labels = new ArrayList<>();

    /**
     * Year-month-day pattern. Keep the case: 'MM' is month and 'mm' would be minutes.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd";

    public List<String> periods = new ArrayList<>();

}
