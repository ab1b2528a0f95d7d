package com.ralnoro.ci.services.common.util;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javassist.util.proxy.MethodFilter;
import javassist.util.proxy.MethodHandler;
import javassist.util.proxy.ProxyFactory;
import javassist.util.proxy.ProxyObject;

/**
 * Utility class for wrapping Java objects.  
 *   
 *
 */
public class ClassWrapUtilJA {

  /**
   * A shared, stateless filter and handler are reused by every generated class.
   */
  private static final ProxyMethodFilter methodFilter = new ProxyMethodFilter();
  private static final ProxyMethodHandler methodHandler = new ProxyMethodHandler();
  
  
  /** Terminal operation for creating a new instance of objects, wrapping the instance within
   * a classloader protected JavaAssist proxy object.  
   * 
   *  The returned object is then wrapped in a ClassLoader protection object in order to make callbacks 
   * completely compatible with the plugin layer. This achieves the isolation of the classloader
   * of the created objects from that of its caller.
   * 
   * @param c                  The Class of object to create
   * @param reqArgTypes        The parameter types of the constructor args modifying which constructor of the object to be created.
   * @param constructorArgs    The arguments to send to a constructor of the requested object.
   *        
   * @return                   A class loader protection wrapper for the object of the given class.        
   */
  public static <T> T newWithCLProtection( @NonNull Class<? extends T> c, @NonNull Class<?>[] reqArgTypes, Object... constructorArgs ) {
    // reqArgTypes must exactly match a public constructor of c, because getConstructor is used.
    return newWithSpecifiedHandler( c, methodHandler, reqArgTypes, constructorArgs );
  }
  
  /**
   * Helper method for accessing the arg types without having to disclose the class library being used to the caller.
   */
  public static Class<?>[] toTypeArgs( Class<?>... classes ) { 
    // Returns the varargs array as given. For example, toTypeArgs(String.class, int.class) yields
    // a two-element Class array.
    return classes;
  }
  
  /** Terminal operation for creating a new instance of objects, wrapping the instance within
   * a classloader protected JavaAssist proxy object.  
   * 
   *  The returned object is then wrapped in a ClassLoader protection object in order to make callbacks 
   * completely compatible with the plugin layer. This achieves the isolation of the classloader
   * of the created objects from that of its caller.
   * 
   * @param c    The Class of object to create
   * @param mh   The {@link MethodHandler method handler} to use as the handler for all method invocations on the object.    
   * @param requiredConstructorArgTypes  The parameter types of the constructor args modifying which constructor of the object to be created.
   * @param constructorArgs    The arguments to send to a constructor of the requested object.
   *        
   * @return                   A class loader protection wrapper for the object of the given class.         
   */
  public static <T> T newWithSpecifiedHandler( Class<? extends T> c, MethodHandler mh, Class<?>[] requiredConstructorArgTypes, Object... constructorArgs ) {
    
    ProxyFactory pf = new ProxyFactory(); 
    
    // The proxy is a generated subclass of c, so c cannot be final.
    pf.setSuperclass(c);
    // Adds the interfaces of c and its superclasses so the proxy can be cast to each of them.
    pf.setInterfaces( ClassWrapUtilDJP.getNestedInterfaces( c ).toArray( new Class[0] ));
        
    pf.setFilter( methodFilter );
    
    try { 

      @SuppressWarnings("unchecked") // The created class should be of the requested type
      Class<T> newClass = (Class<T>) pf.createClass();  // note, can put this into the invocation target, to reduce generated
                                                    // class definitions.
    
      Constructor<T> newCtor = newClass.getConstructor( requiredConstructorArgTypes );
      
      // The handler is attached only after construction, so calls the constructor makes on itself
      // do not go through mh.
      T obj = newCtor.newInstance( constructorArgs );

      ProxyObject p = (ProxyObject)obj;
      p.setHandler(mh);
      
      return obj;
    
    } catch( Exception e ) {
      // Every failure, including constructor exceptions, is rethrown unchecked.
      e.printStackTrace();
      throw new RuntimeException( e );
    }
  }

  
  //----------Internal Classes ------------------------
  
  private static class ProxyMethodFilter implements MethodFilter {
    
    /* (non-Javadoc)
     * @see javassist.util.proxy.MethodFilter#isHandled(java.lang.reflect.Method)
     */
    @Override
    public boolean isHandled(Method m) {
        // Excluding zero-argument finalize() means the finalizer never runs through the handler.
        // Every other method, including finalize overloads with parameters, is intercepted.
        return !( m.getParameterTypes().length == 0 
                     && m.getName().equals( "finalize" ) ); // Exclude only finalize().
    }
  }
    
  // Sets the thread context classloader to the proxied object's classloader for each invocation.
  private static class ProxyMethodHandler implements MethodHandler {
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Object invoke(Object self, Method thisMethod, Method proceed, Object[] args)
        throws Throwable {
      ClassLoader origClassLoader = Thread.currentThread().getContextClassLoader();
      try {
        // self is the proxy, so this is the loader of the generated class.
        Thread.currentThread().setContextClassLoader(self.getClass().getClassLoader());
        return proceed.invoke(self, args); 
      } catch( InvocationTargetException e ) { 
        // Unwraps the reflection wrapper so callers see the target's own exception type.
        throw e.getCause();
      } finally {
        // Restored even when the call throws.
        Thread.currentThread().setContextClassLoader(origClassLoader);
      }

    }
  }

}
