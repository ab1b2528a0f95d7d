// Stand-in for the platform's first remote file selector (swing.models.remotefileselector.ifileservice): a file's size as an Integer.
package com.ralnoro.swing.models.remotefileselector.ifileservice;

import com.ralnoro.util.transforms.TransformInterface;

public class IFileServiceSizeToIntegerTransform implements TransformInterface {
    public static final IFileServiceSizeToIntegerTransform defaultInstance = new IFileServiceSizeToIntegerTransform();

    public Object transform(Object o) {
        if (o instanceof Number) {
            return Integer.valueOf(((Number) o).intValue());
        }
        try {
            return o == null ? null : Integer.valueOf(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
