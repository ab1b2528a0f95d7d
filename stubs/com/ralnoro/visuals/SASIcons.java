/*
 * Stand-in for the platform's icon library class (com.ralnoro.visuals.SASIcons): the class beside which the
 * platform's icons ("res/...") are looked up; no icons are shipped with it here.
 */
package com.ralnoro.visuals;

public class SASIcons
{
}
