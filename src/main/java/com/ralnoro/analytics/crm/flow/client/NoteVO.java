package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseVO;

/**
 * A note on a diagram: its place and size, text, color and whether it is collapsed.
 */
public class NoteVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String id;
    public int x;
    public int y;
    public int width;
    public int height;
    public String text;
    public boolean collapsed;
    public String color;
}
