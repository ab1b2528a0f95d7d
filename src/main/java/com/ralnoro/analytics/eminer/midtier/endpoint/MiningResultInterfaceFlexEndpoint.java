/*
 * Forwards calls on a stateful MiningResultInterface instance that is named by an id string. Each
 * method sets that id in StatefulServiceIdHolder, then looks up a URI string stored in the session
 * under the id. If one is found, it passes the URI to StickyRandomPolicy.setSelectionTarget before
 * calling the delegate, which takes no id argument. The id holder is cleared in a finally block
 * whether the call returns or throws. The ids come from getMiningResult in
 * MiningResultServiceInterfaceFlexEndpoint, which stores the URI under the same key.
 */
package com.ralnoro.analytics.eminer.midtier.endpoint;

import com.ralnoro.analytics.eminer.midtier.client.MiningResultExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningResultFlexInterface;
import com.ralnoro.analytics.eminer.midtier.client.MiningResultInterface;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;

public class MiningResultInterfaceFlexEndpoint implements MiningResultFlexInterface { 
	/**
	 * Must be set through setService before use; every method dereferences it, so an unset field
	 * fails with NullPointerException.
	 */
	private MiningResultInterface service;    
		
	public void setService(MiningResultInterface service) {
		this.service = service;
	}
	/**
	 * Unlike the other methods, this declares no checked exception; only miningProjectPath reaches
	 * the delegate.
	 */
	public void init (String miningResultInterfaceId, MiningProjectPath miningProjectPath  )   {
		// Set before the try, so the finally clears it even when the session lookup or URI parsing
		// throws.
		com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder.setId(miningResultInterfaceId);
		try {
		// route the call to the cluster node that holds this stateful instance
		java.lang.String uriStr = (java.lang.String) com.ralnoro.svcs.remoting.httpinvoker.stateful.SessionUtils.getObjectFromSession(miningResultInterfaceId);
		// Null means no node was recorded for this id, and this method sets no selection target
		// before the call.
		if (uriStr != null) { 
			try { 
				java.net.URI uri = new java.net.URI(uriStr); 
				com.ralnoro.svcs.cluster.balance.StickyRandomPolicy.setSelectionTarget(uri); 
			} catch (java.net.URISyntaxException e) { 
				// A malformed stored string is rethrown unchecked with the text included, so
				// callers see a RuntimeException rather than MiningResultExceptionHolder.
				throw new RuntimeException("Syntax error in URI: " + uriStr, e); 
			} 
		 } 
		// The id is not an argument here; it is available only through the holder set above.
		service.init(miningProjectPath);
		
		} finally {
			com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder.clear();
		}
	}
	/**
	 * Same routing steps as init; only the delegate call differs.
	 */
	public void initWorkspace (String miningResultInterfaceId  ) throws MiningResultExceptionHolder  {
		com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder.setId(miningResultInterfaceId);
		try {
		java.lang.String uriStr = (java.lang.String) com.ralnoro.svcs.remoting.httpinvoker.stateful.SessionUtils.getObjectFromSession(miningResultInterfaceId);
		if (uriStr != null) { 
			try { 
				java.net.URI uri = new java.net.URI(uriStr); 
				com.ralnoro.svcs.cluster.balance.StickyRandomPolicy.setSelectionTarget(uri); 
			} catch (java.net.URISyntaxException e) { 
				throw new RuntimeException("Syntax error in URI: " + uriStr, e); 
			} 
		 } 
		service.initWorkspace();
		
		} finally {
			com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder.clear();
		}
	}
	/**
	 * Same routing steps; after the delegate call the id holder is cleared in the finally block as
	 * in every method here.
	 */
	public void close (String miningResultInterfaceId  ) throws MiningResultExceptionHolder  {
		com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder.setId(miningResultInterfaceId);
		try {
		java.lang.String uriStr = (java.lang.String) com.ralnoro.svcs.remoting.httpinvoker.stateful.SessionUtils.getObjectFromSession(miningResultInterfaceId);
		if (uriStr != null) { 
			try { 
				java.net.URI uri = new java.net.URI(uriStr); 
				com.ralnoro.svcs.cluster.balance.StickyRandomPolicy.setSelectionTarget(uri); 
			} catch (java.net.URISyntaxException e) { 
				throw new RuntimeException("Syntax error in URI: " + uriStr, e); 
			} 
		 } 
		service.close();
		
		} finally {
			com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder.clear();
		}
	}
	/**
	 * The delegate's string result is returned from inside the try, and the finally still clears
	 * the id holder after that value is computed.
	 */
	public String openBinaryInputStream (String miningResultInterfaceId, String path, String encoding  ) throws MiningResultExceptionHolder  {
		com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder.setId(miningResultInterfaceId);
		try {
		java.lang.String uriStr = (java.lang.String) com.ralnoro.svcs.remoting.httpinvoker.stateful.SessionUtils.getObjectFromSession(miningResultInterfaceId);
		if (uriStr != null) { 
			try { 
				java.net.URI uri = new java.net.URI(uriStr); 
				com.ralnoro.svcs.cluster.balance.StickyRandomPolicy.setSelectionTarget(uri); 
			} catch (java.net.URISyntaxException e) { 
				throw new RuntimeException("Syntax error in URI: " + uriStr, e); 
			} 
		 } 
		String retArg = service.openBinaryInputStream(path, encoding);
		
		return retArg;
		} finally {
			com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder.clear();
		}
	}
	/**
	 * The url string is forwarded unchanged to the delegate after the same id and routing setup.
	 */
	public void closeBinaryStream (String miningResultInterfaceId, String url  ) throws MiningResultExceptionHolder  {
		com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder.setId(miningResultInterfaceId);
		try {
		java.lang.String uriStr = (java.lang.String) com.ralnoro.svcs.remoting.httpinvoker.stateful.SessionUtils.getObjectFromSession(miningResultInterfaceId);
		if (uriStr != null) { 
			try { 
				java.net.URI uri = new java.net.URI(uriStr); 
				com.ralnoro.svcs.cluster.balance.StickyRandomPolicy.setSelectionTarget(uri); 
			} catch (java.net.URISyntaxException e) { 
				throw new RuntimeException("Syntax error in URI: " + uriStr, e); 
			} 
		 } 
		service.closeBinaryStream(url);
		
		} finally {
			com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder.clear();
		}
	}
}
