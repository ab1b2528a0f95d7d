// Stand-in for the platform's action provider (com.ralnoro.actionprovider): a named area of a
// view (toolbar, data cells) where actions show.
package com.ralnoro.actionprovider;

public class Area {
    private final String name;

    public Area(String name) { this.name = name; }

    public String getName() { return name; }

    public boolean equals(Object o) { return o instanceof Area && ((Area) o).name.equals(name); }

    public int hashCode() { return name.hashCode(); }

    public String toString() { return name; }
}
