/*
 * Gives static access to one shared RB instance, built on the "Resources" bundle, and passes each
 * lookup through to RBBase, with or without a Locale.
 */
package com.ralnoro.apps.netaid;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase {    
    
    private static RB rb = new RB();
    
    public RB() { super("Resources"); }
    
    /**
     * The server name is appended straight onto the key with no separator, so "Name." and "srv"
     * look up the key "Name.srv".
     */
    public static String getStringResource(String ename, String serverName) {
		return rb._getStringResource(ename + serverName);
    } 
    
    public static String getStringResource(String ename, String serverName, Locale l) {
		return rb._getStringResource(ename + serverName, l);
    } 
    
    public static String getStringResource(String ename) {
		return rb._getStringResource(ename);
    } 
    
    public static String getStringResource(String ename, Locale l) {
		return rb._getStringResource(ename, l);
    } 
    
    public static ResourceBundle getResources() {
		return rb._getResources();
    } 
}
