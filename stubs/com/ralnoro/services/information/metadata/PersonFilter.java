package com.ralnoro.services.information.metadata;

import com.ralnoro.services.information.Filter;

/** Stand-in for the platform's PersonFilter: a search filter on people. */
public class PersonFilter extends Filter {
    public PersonFilter(String attribute, int operator, String value) {
        super(attribute, operator, value);
        setType("Person");
    }
}
