// Stand-in for the platform's web-service data type com.ralnoro.svcs.streaming.client.types.ArrayOfStringsType: a list of strings.
package com.ralnoro.svcs.streaming.client.types;

import java.util.ArrayList;
import java.util.List;

public class ArrayOfStringsType {
    private List<String> item = new ArrayList<String>();

    public List<String> getItem() { return item; }
    public void setItem(List<String> item) { this.item = item; }
}
