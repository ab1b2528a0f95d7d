// Stand-in for the platform's class (com.ralnoro.graphics.silk.dtree.TreeCanvas).
package com.ralnoro.graphics.silk.dtree;

public class TreeCanvas {
}
