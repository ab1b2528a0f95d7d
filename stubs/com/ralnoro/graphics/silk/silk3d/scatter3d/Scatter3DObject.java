/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.silk3d.scatter3d.Scatter3DObject (not available; a
 * chart renderer is not rebuilt): keeps what it is given. Only the members that the results package viewer calls. */
package com.ralnoro.graphics.silk.silk3d.scatter3d;

public class Scatter3DObject {
    private Integer markerSize;
    public void setMarkerSize(Integer size) { markerSize = size; }
}
