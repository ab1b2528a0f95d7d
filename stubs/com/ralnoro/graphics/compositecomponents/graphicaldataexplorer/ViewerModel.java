// Stand-in for the platform graphical data explorer's viewer description
// (com.ralnoro.graphics.compositecomponents.graphicaldataexplorer.ViewerModel): a built-in viewer by its type number, or a
// named viewer class, and whether it opens maximized.
package com.ralnoro.graphics.compositecomponents.graphicaldataexplorer;

import java.awt.Image;
import java.awt.Rectangle;

public class ViewerModel {
    private int _type = -1;
    private String _name;
    private String _className;
    private String _description;
    private Image _image;
    private Rectangle _bounds;
    private boolean _maximized;

    public ViewerModel(int type) {
        _type = type;
    }

    public ViewerModel(int type, Rectangle bounds, int state) {
        _type = type;
        _bounds = bounds;
    }

    public ViewerModel(String name, String className, String description, Image image) {
        _name = name;
        _className = className;
        _description = description;
        _image = image;
    }

    public int getType() {
        return _type;
    }

    public String getName() {
        return _name != null ? _name : "Viewer " + _type;
    }

    public String getClassName() {
        return _className;
    }

    public Rectangle getBounds() {
        return _bounds;
    }

    public boolean isMaximized() {
        return _maximized;
    }

    public void setMaximized(boolean maximized) {
        _maximized = maximized;
    }
}
