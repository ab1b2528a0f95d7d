/*
 * Gives each thread its own key-value store, with a nesting count, through a ThreadLocal. begin()
 * creates the store if needed and counts up; end() counts down and drops the store when the
 * outermost level ends; terminate() drops it at once whatever the depth. put and the
 * single-argument getters require an open store and throw IllegalStateException otherwise.
 * Enum-keyed overloads store under the constant's name, so an enum key and the matching string
 * share one entry.
 */
package com.ralnoro.analytics.crm.cm.client;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.TreeMap;

public class LocalContextImpl implements LocalContext {

	//--------------------------------------------------------------------------
	// Instance Members
	//--------------------------------------------------------------------------

	private static final String NO_STORAGE = "NO_STORAGE";
	private ThreadLocal<Storage> localStorage = new ThreadLocal<Storage>();
	//----------------------------------------------------------------------------
	// LocalContext
	//----------------------------------------------------------------------------
	@Override
	public int begin() {
		return getStorage().increment();
	}


	@Override
	public int end() {
		// decrement returns the count before it drops, so after one begin() this returns 1 and
		// removes the store. Called with no store, getStorage makes one at 0, so this returns 0
		// and removes it again.
		int end = getStorage().decrement();
		if(1 >= end){
			localStorage.remove();
		}
		return end;
	}


	@Override
	public int terminate() {
		// Returns the depth at the moment of the call, for example 3 after three begins, and then
		// removes the store even though ends are still pending.
		int rv = 0;
		if(null != localStorage.get()){
			rv = getStorage().clearAndReturn();
			localStorage.remove();
		}
		return rv;
	}


	@Override
	public void put(String key, Object value) {
		// A null value removes the key, so get cannot tell a stored null from an absent key.
		if(null == value){
			checkAndGetStorage().remove(key);
		}else{
			checkAndGetStorage().put(key,value);
		}
	}


	@Override
	public <T> T getCastObject(String key) {
		return (T)checkAndGetStorage().get(key);
	}


    @Override
	public Object get(String key) {
		return getCastObject(key);
	}


	@Override
	public <T> T getCastObject(String key, T defaultValue) {
		T rv = null;
		// Any failure other than ClassCastException is swallowed, including the
		// IllegalStateException when begin() was never called, so this form returns the default
		// where the one-argument form would throw.
		try {
			rv = (T)checkAndGetStorage().get(key);
		} catch (ClassCastException e) {
			throw e;
		} catch (Throwable t){
		}
		return null == rv ? defaultValue : rv;
	}


    @Override
	public Object get(String key, Object defaultValue) {
		return getCastObject(key,defaultValue);
	}


	//----------------------------------------------------------------------------
	// Helpers
	//----------------------------------------------------------------------------
    @NonNull
    private Storage checkAndGetStorage(){
    	if(null == localStorage.get()) throw new IllegalStateException("CodingException: no call to begin()");
    	return localStorage.get();
    }
    
    private Storage getStorage(){
    	if(null == localStorage.get()){
    		localStorage.set(new Storage());
    	}
    	return localStorage.get();
    }
    
    
	//----------------------------------------------------------------------------
	// Inner Classes
	//----------------------------------------------------------------------------
    private class Storage extends TreeMap<String, Object> {

		private static final long serialVersionUID = 1L;
		
		private int usageCount = 0; 
    	
    	public int increment() { return ++usageCount;}
    	public int decrement() { return usageCount--;}
    	public int clearAndReturn(){
    		int rv = usageCount;
    		usageCount = 0;
    		return rv;
    	}
    }


	@Override
	public void put(Enum<?> key, Object value) {
		// Stores under the constant's name, so put(Color.RED, x) can be read back with get("RED").
		put(key.name(), value);
	}

	@Override
	public <T> T getCastObject(Enum<?> key) {
		return getCastObject(key.name());
	}

	@Override
	public <T> T getCastObject(Enum<?> key, T defaultValue) {
		return getCastObject(key.name(), defaultValue);
	}

}
