/*
 * Starts a DiscoveryServer with itself as the listener, then answers each request whose search key
 * is "APP" or "*" with two application entries whose names and versions come from resources.
 */
package com.ralnoro.apps.netaid;

import com.ralnoro.text.Message;

import java.util.ArrayList;
import java.util.List;

public class TestServer implements DiscoveryListener {    
	
    public static void main(String[] args) {
    	try { 
			System.out.println(RB.getStringResource("TestServer.starting.txt"));
			TestServer server = new TestServer(); 
    		DiscoveryServer discoveryServer = new DiscoveryServer(server);	
    		// init runs the listener on a daemon thread, so the endless sleep loop below is what
    		// keeps the JVM alive.
    		discoveryServer.init();
    		while (true) Thread.sleep(60*1000);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }	
    
	public DiscoveredApplicationInfo[] discoveryAction(DiscoveryRequest dr) {
		List responses = new ArrayList(2);
    	System.out.println(Message.format(RB.getResources(), "TestServer.receievedMessage.fmt.txt", dr));
		if (("APP".equals(dr.getSearchKey())) || ("*".equals(dr.getSearchKey()))) {
			DiscoveredApplicationInfo adi = new DiscoveredApplicationInfo(dr);
			adi.setApplicationName(RB.getStringResource("Test.appName1.txt"));
			adi.setApplicationVersion(RB.getStringResource("Test.appVersion1.txt"));
			responses.add(adi);
			adi = new DiscoveredApplicationInfo(dr);
			adi.setApplicationName(RB.getStringResource("Test.appName2.txt"));
			adi.setApplicationVersion(RB.getStringResource("Test.appVersion2.txt"));
			responses.add(adi);
		}	
		// Any other key yields an empty array, and DiscoveryServer sends no response for an empty
		// result.
		return (DiscoveredApplicationInfo[]) responses.toArray(new DiscoveredApplicationInfo[responses.size()]);
	}

}
