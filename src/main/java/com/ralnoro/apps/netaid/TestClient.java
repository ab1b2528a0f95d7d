/*
 * Sends one discovery request whose search key is "APP" and search value is "*", passes 3000 to
 * discover as the wait, and prints the request, the response count and each response.
 */
package com.ralnoro.apps.netaid;

import com.ralnoro.text.Message;

public class TestClient {
	public TestClient() {}
	
    public static void main(String[] args) {
    	try { 
    		DiscoveryClient client = new DiscoveryClient();
    		DiscoveryRequest request = new DiscoveryRequest();
    		request.setSearchKey("APP");
    		request.setSearchValue("*");
    		System.out.println(Message.format(RB.getResources(), "TestClient.request.fmt.txt", request));
    		DiscoveredApplicationInfo[] responses = client.discover(request, 3000);
    		// A null result prints nothing more, and any exception is printed as a stack trace
    		// rather than rethrown.
    		if (responses != null) {
    			System.out.println(Message.format(RB.getResources(), "TestClient.requestResponses.fmt.txt", new Integer(responses.length)));
    			for (int i=0; i<responses.length; i++) System.out.println(responses[i]);
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }	
    
}
