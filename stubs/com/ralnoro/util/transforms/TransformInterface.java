// Stand-in for the platform's com.ralnoro.util.transforms.TransformInterface: turns one value into
// another (a file's attribute into what a column shows).
package com.ralnoro.util.transforms;

public interface TransformInterface {
    Object transform(Object o);
}
