/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.UserSetProperties (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk;

public class UserSetProperties {
    public UserSetProperties() { }
    public void appendProperties(int[] properties) {  }
}
