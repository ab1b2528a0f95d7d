/*
 * Declares a public class in this package with no fields or methods.
 */
package com.ralnoro.bidata.embeddeddata;

public class ParseCSV {

}
