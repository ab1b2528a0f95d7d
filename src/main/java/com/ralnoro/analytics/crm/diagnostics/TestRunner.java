package com.ralnoro.analytics.crm.diagnostics;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * TestRunner is a utility class to run, via reflection, a test method
 * in a test class. The test method should return boolean true for pass
 * and boolean false for fail.
 * 
 */
public class TestRunner
{

    /**
     * Run a test method and return its result. The class name and method name
     * are passed in as parameters.
     * 
     * @param sid SID
     * @param className
     *            String
     * @param methodName
     *            String
     * @return true if test method returns true, false otherwise.
     * @throws ApplicationException            
     */
    @SuppressWarnings("unchecked")
    public static boolean runTest(SID sid, String className, String methodName) throws ApplicationException {
        // Stays false unless the invoked method returns true. Every caught failure also gives
        // false rather than throwing.
        boolean result = false;
        Object returnValue;

        try
        {
            getLog(sid).debug("Testing " + methodName + " method in " + className);

            // Get the test class object.
            Class testClass = Class.forName(className);

            // Need a constructor object.
            Constructor con = testClass.getConstructor(null);

            // Create the test bean.
            Object test = con.newInstance(null);

            // Need an array of the types for the parameters
            // for the method we want to get.
            Class[] parameterTypes = new Class[1];
            // The lookup uses the runtime class of sid, so the test method's parameter must be
            // declared as exactly that class. A null sid throws NullPointerException here, and no
            // catch below handles it.
            parameterTypes[0] = sid.getClass(); // SID object

            // Get a method that can be used to run the test.
            Method testMethod = testClass.getMethod(methodName,
                    parameterTypes);
            // Debug - list info about method
            Class[] parmTypes = testMethod.getParameterTypes();
            // The listing below is for debugging only and does not affect the result.
            if (parmTypes.length > 0)
            {
                for (int i = 0; i < parmTypes.length; i++)
                    getLog(sid).debug(
                            "Parameter " + i + " is type "
                                    + parmTypes[i].getName());
            }
            Class returnType = testMethod.getReturnType();
            getLog(sid).debug("Return is type " + returnType.getName());
            if (parmTypes.length > 0)
            {
                // Set up the parameters for the method call.
                Object[] parameters = new Object[1];
                parameters[0] = sid;
                // Invoke the test method.
                getLog(sid).debug("Invoking method " + testMethod + " with parms");
                // The result is cast to Boolean. A void method yields null and throws
                // NullPointerException; other return types throw ClassCastException. Neither is
                // caught.
                returnValue = testMethod.invoke(test, parameters);
                // The test method should return boolean to indicate pass/fail
                result = ((Boolean) returnValue).booleanValue();
                getLog(sid).debug("Method " + testMethod + " returned " + result);
            }
            else
            {
                // Set up for the method call - no parms.
                Object[] parameters = null;
                // Invoke the test method.
                getLog(sid).debug("Invoking method " + testMethod + " with no parms");
                returnValue = testMethod.invoke(test, parameters);
                // The test method should return boolean to indicate pass/fail
                result = ((Boolean) returnValue).booleanValue();
                getLog(sid).debug("Method " + testMethod + " returned " + result);
            }
            
            // True only when the test method returned Boolean.TRUE.
            return result;
        }
        catch (ClassNotFoundException e)
        {
            getLog(sid).error("Class not found: " + className);
            return false;
        }
        catch (SecurityException e)
        {
            getLog(sid).error(
                    "Security exception getting method " + methodName
                            + " in " + className);
            return false;
        }
        catch (NoSuchMethodException e)
        {
            getLog(sid).error(
                    "Method " + methodName + " not found in " + className);
            return false;
        }
        catch (IllegalArgumentException e)
        {
            getLog(sid).error(
                    "Illegal argument calling method " + methodName + " in "
                            + className);
            return false;
        }
        catch (IllegalAccessException e)
        {
            getLog(sid).error(
                    "Illegal access calling method " + methodName + " in "
                            + className);
            return false;
        }
        catch (InvocationTargetException e)
        {
            // Wraps an exception thrown inside the test method itself; such a test counts as
            // failed.
            getLog(sid).error(
                    "Invocation target exception calling method "
                            + methodName + " in " + className);
            return false;
        }
        catch (InstantiationException e)
        {
            // Raised when the class is abstract or an interface. A missing public no-argument
            // constructor fails earlier, as NoSuchMethodException.
            getLog(sid).error(
                    "Could not instantiate test class " + className);
            return false;
        }
    }

	/**
	 * Private method to get a log object.
	 * @param sid SID
	 * @return com.ralnoro.analytics.crm.log.Log
	 */
	private static Log getLog(SID sid){
		LoggingService ls = LoggingService.getInstance();
		// The logger name is a fixed string equal to this class's name, so renaming the class does
		// not change it.
		return ls.getLog(sid, "com.ralnoro.analytics.crm.diagnostics.TestRunner");
	}

}
