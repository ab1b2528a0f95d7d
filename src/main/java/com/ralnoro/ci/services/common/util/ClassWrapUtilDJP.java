package com.ralnoro.ci.services.common.util;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.aopalliance.aop.Advice;
import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.aop.support.DelegatingIntroductionInterceptor;

/**
 * This class provides methods for wrapping an object of a specific class by 
 * using a Spring Dynamic Java Proxy.  The class must implement one or more interfaces defined
 * in order to be wrap-able by this utility class.
 * 
 */
public class ClassWrapUtilDJP {

  /**
   * One stateless interceptor is shared by every proxy that uses class-loading advice.
   */
  private static final SetClassLoaderAdvice classLoadingAdvice = new SetClassLoaderAdvice();

  /**
   * Terminal operation, applies a set of advisors to the proxy object created
   * from the given input.
   * 
   * @param toWrap
   *          The object to wrap.
   * @param advices
   *          an array of Advice objects to be used as <code>MethodInterceptor</code>s to wrap the object. 
   * In general, order of application of multiple advices in the array is not guaranteed.
   * @return A proxy object of the proper class for the given inputs, with requested functionality
   * configured through the advisors.
   */
  public static <T, V extends T> T setAdvisors( V toWrap,  Advice... advices ) {
    // A null target yields null rather than a proxy.
    if( null==toWrap ) { return null; } 
    
    // The proxy is interface-based, so only the target's interface methods are reachable through
    // it, and casting it to the concrete class fails.
    List<Class<?>> interfaces = getNestedInterfaces( toWrap.getClass() );
    // Rejected when neither the class nor any superclass directly declares an interface.
    if( interfaces.isEmpty() ) { 
      throw new IllegalArgumentException( "Interfaces must be defined to use wrapClassLoading!" ); 
    }
    
    ProxyFactory pf = new ProxyFactory();
    
    pf.setTarget(toWrap);
    
    for( Class<?> i : interfaces ) {
      pf.addInterface(i);
    }
    
    // Null entries are skipped. The array itself must not be null, or this loop throws
    // NullPointerException.
    for( Advice advice : advices ) {
      if( null != advice) {
        pf.addAdvice(advice);
      }
    }
    
    @SuppressWarnings("unchecked") // should be safe
    T rv = (T) pf.getProxy();
    return rv;
  }
  
  /** Terminal utility function 
   * For all interfaces defined in the input class, or its supers, add the interfaces to a 
   * list and returns that list.   
   * 
   * @param c  class to search for super interfaces
   * @return a list of class objects representing all implemented super interfaces of the class c  
   */
  public static List<Class<?>> getNestedInterfaces( @NonNull Class<?> c ) {
    // Keyed by canonical name, so an interface declared on both a class and its superclass appears
    // once. The list order follows the HashMap, not declaration order.
    Map<String,Class<?>> rv = new HashMap<String,Class<?>>();
    
    getNestedInterfaces_h( c, rv );
    
    return new ArrayList<Class<?>>(rv.values());
  }
  
  /**
   * Walks the superclass chain up to and past Object. Only interfaces declared directly on each
   * class are added; interfaces those interfaces extend are not listed separately.
   */
  private static void getNestedInterfaces_h( Class<?> c , @NonNull Map<String,Class<?>> outMap) { 
    if( null == c ) { return; }
    
    Class<?>[] interfaces = c.getInterfaces();
    
    for( Class<?> i : interfaces ) {
      outMap.put(i.getCanonicalName() , i );
    }
    
    getNestedInterfaces_h( c.getSuperclass(), outMap );
  }

  
  
  /** This method is used to create a proxy object that automatically sets the Thread Context ClassLoader
   * to the ClassLoader of the wrapped object when any method is invoked. The thread context of the current caller thread
   * is then reset to the original value when the invocation is complete.
   * 
   *  
   * @param toWrap The object to wrap.
   * @return a wrapped version of the object
   */
  public static <T, V extends T> T wrapWithClassLoadingAdvice( V toWrap ) {
    return setAdvisors( toWrap, classLoadingAdvice() );
  }
  
  /**
   * Modifies a list of object by invoking {@link #setAdvisors(Object, Advice...) setAdvisors} 
   * on the individual items in the list.
   * @param toWrap the list to modify
   * @param advices an array of MethodInterceptors to apply to the objects in the list
   * @return the same list, with all entries modified in place. 
   */
  public static <T> List<T> wrapEntriesWithAdvice( List<T> toWrap, Advice... advices ) {
    
    if( null != toWrap ) {
      ListIterator<T> lIter = toWrap.listIterator();
      while( lIter.hasNext() ) {
        // Replaces each element in place, so the list must support set(). Null elements stay null.
        lIter.set( setAdvisors(lIter.next(), advices) );
      }
    }
    return toWrap;
  }
  
  /**
   * Wraps the input object with Advisor that synchronizes access to the object on the input syncObj,
   * and sets the ClassLoader of any thread that invokes a method.  
   * 
   * @param toWrap  the item to wrap
   * @param syncObj the object to synchronize on
   * @return  A wrapped object.
   */
  public static <T> T wrapWithSynchronizingClassLoadingAdvisors( T toWrap, Object syncObj ) {
    return setAdvisors( toWrap, classLoadingAdvice(), synchronizedAdvice(syncObj) ); 
  }
  
  /**
   * Returns a MethodInterceptor that sets the ClassLoader of the current thread to be
   * the class loader of the Object that is having its methods invoked.  
   * @return
   */
  public static Advice classLoadingAdvice() {
    return classLoadingAdvice;
  }
  
  /**
   * Creates a MethodInterceptor that synchronizes on the given Object.
   * The intent of this method is to allow for access to multiple objects to be serialized
   * by calling them all with the same toSynchronizeOn object reference.
   *    
   * @param toSynchronizeOn
   * @return
   */
  public static Advice synchronizedAdvice( Object toSynchronizeOn ) {
    // Rejected up front, because synchronizing on null would otherwise throw on every proxied
    // call.
    if( null==toSynchronizeOn ) { 
      throw new IllegalArgumentException( "null object to synchronize on" ); 
    }
    return new SynchronizationAdvice( toSynchronizeOn );
  }
  
  /**
   * Creates an advice that makes the proxy implement the given interface as well, its calls going to
   * the given implementation.
   *
   * @param toAdd the interface to add
   * @param implementation the object that answers the interface's calls
   * @return the advice to hand to {@link #setAdvisors(Object, Advice...) setAdvisors}
   */
  public static <I> Advice addInterfaceAdvice( Class<I> toAdd, I implementation ) {
    DelegatingIntroductionInterceptor advice = new DelegatingIntroductionInterceptor( implementation );
    for( Class<?> i : getNestedInterfaces( implementation.getClass() ) ) {
      if( i != toAdd ) {
        advice.suppressInterface( i );
      }
    }
    return advice;
  }

  //----------  Internal Classes  -----------------------------
  
  private static class SetClassLoaderAdvice implements MethodInterceptor {
    
    /** 
     * {inheritDoc}
     * 
     * Implementation sets the thread context classloader and proceeds with the 
     * invocation of the target method.  After the method has been invoked, the 
     * thread context classloader for the calling thread is then reset.
     * 
     */
    public Object invoke(@SuppressWarnings("null") MethodInvocation mi) throws Throwable {
      
      // Captured before the change so the finally block can restore it.
      ClassLoader origLoader = Thread.currentThread().getContextClassLoader();
      
      try { 
        if( null != mi.getThis() ) {  // if mi.getThis() is null, just continue on, likely get a null pointer exception, but we 
                                      // can't do anything about it.
          Thread.currentThread().setContextClassLoader( mi.getThis().getClass().getClassLoader() );
        }
        return mi.proceed();
      } catch( InvocationTargetException ite ) {
        // Unwraps the reflection wrapper so callers see the target's own exception type.
        throw ite.getCause();
      } finally { 
        // Restored even when the call throws, so the thread does not keep the target's loader
        // afterwards.
        Thread.currentThread().setContextClassLoader( origLoader );
      }
        
    }
    
  }
  
  /**
   * All proxies built with the same lock object are serialized against each other.
   */
  private static class SynchronizationAdvice implements MethodInterceptor {
    private final Object toSynchronizeOn;
    
    SynchronizationAdvice( @NonNull Object toSynchronizeOn ) {
      this.toSynchronizeOn = toSynchronizeOn;
    }
    
    public Object invoke(MethodInvocation mi) throws Throwable {
      try { 
        Object result; 
        // The lock is held only for the call itself and is released before the result returns or
        // an exception propagates.
        synchronized (toSynchronizeOn ) {
          result = mi.proceed();
        }
        return result;
      } catch( InvocationTargetException ite ) {
        throw ite.getCause();
      } 

    }
  }
}
