// Stand-in for the platform's first remote file selector (swing.models.remotefileselector.ifileservice): a file's time of change (milliseconds or a Date) as a Date.
package com.ralnoro.swing.models.remotefileselector.ifileservice;

import com.ralnoro.util.transforms.TransformInterface;

public class IFileServiceModTimeToDateTransform implements TransformInterface {
    public static final IFileServiceModTimeToDateTransform defaultInstance = new IFileServiceModTimeToDateTransform();

    public Object transform(Object o) {
        if (o instanceof java.util.Date) {
            return o;
        }
        return o instanceof Number ? new java.util.Date(((Number) o).longValue()) : null;
    }
}
