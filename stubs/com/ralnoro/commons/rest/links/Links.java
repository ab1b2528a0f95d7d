package com.ralnoro.commons.rest.links;

import java.util.ArrayList;

/** Stand-in for the platform's list of REST links. */
public class Links extends ArrayList<Link> {
    private static final long serialVersionUID = 1L;
}
