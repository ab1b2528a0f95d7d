/*
 * Inherits everything from ShewhartComponent unchanged and declares no fields or methods of its
 * own.
 */
package com.ralnoro.analytics.qc.graphics;

public class MaControlComponent extends ShewhartComponent {

}
