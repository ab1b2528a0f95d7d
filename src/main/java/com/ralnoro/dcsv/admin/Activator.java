package com.ralnoro.dcsv.admin;

/**
 * The engine's activation as the administration hands it out. Written from its one caller, which
 * only makes it; the calls that activate flows are in no part.
 */
public class Activator
{
}
