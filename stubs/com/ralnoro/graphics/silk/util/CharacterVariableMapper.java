/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.util.CharacterVariableMapper (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.util;

public class CharacterVariableMapper {
    public CharacterVariableMapper() { }
}
