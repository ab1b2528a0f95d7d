package com.ralnoro.svcs.workspace.client.types;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the platform's ArrayOfStringsType: a list of strings. */
public class ArrayOfStringsType {
    private List<String> item = new ArrayList<String>();

    public List<String> getItem() { return item; }
    public void setItem(List<String> item) { this.item = item; }
}
