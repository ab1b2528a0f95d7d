package com.ralnoro.commons.rest.links;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Stand-in for the platform's list of REST links. */
public class Links extends ArrayList<Link> {
    private static final long serialVersionUID = 1L;

    public Links() {
    }

    public Links(Link... links) {
        super(java.util.Arrays.asList(links));
    }

    public Links(Collection<Link> links) {
        super(links);
    }

    public List<Link> getLinks() {
        return this;
    }
}
