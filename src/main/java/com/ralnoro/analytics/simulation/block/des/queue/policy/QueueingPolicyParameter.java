package com.ralnoro.analytics.simulation.block.des.queue.policy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** 
 * Annotation for a parameter of a Queueing policy
 * A parameter must be of an Object type. Primitive types (e.g. int,
 * double, boolean) can not be used as target of {@code @Target} annotations.
 * The type of a parameter is specified by the attribute valueType and can be as
 * follows: String, Number, Enumeration (which are translations of Object and
 * primitive types in Java). A parameter can be of a primitive type
 */
@Target(value = { ElementType.FIELD })
@Retention(value = RetentionPolicy.RUNTIME)
@Inherited
public @interface QueueingPolicyParameter {
	/**
	 * Returns the display name which will be displayed in a GUI (e.g. property
	 * dialog box)
	 * @return
	 */
	public String label() default "";
	
	/**
	 * Defines the parameter name which is used for the corresponding
	 * setter/getter method
	 * @return
	 */
	public String name();
	
	/**
	 * Defines the value type of a parameter.
	 * 
	 * The type can be a primitive type (e.g. int.class, double.class, etc...)
	 * or an Object type (e.g. String.class, Double.class, Number.class).
	 * However, unlike primitive types, if an Object type is used a parameter
	 * can be <code>null</code> and setter method for the parameter must be
	 * given as well.
	 * 
	 * In addition, the <i>Number</i> type is slightly different from its
	 * descendant classes (e.g. Integer, Double). While Double can be used to
	 * first assign an integer value to a real parameter and then re-assign a
	 * new double value to the parameter, Integer can be only used to assign an
	 * integer value to an integer parameter.
	 * 
	 * The user can also refer to a nested enumeration defined inside the
	 * QueueingPolicy class for the value type
	 * 
	 * @return
	 */
	public Class<? extends Object> valueType() default Object.class;
	
	/**
	 * Defines constraints on the value of the parameter when valueType is of
	 * {@code Number} type.
	 * 
	 * Constraints are specified as <op><value> where, <op> is one of
	 * {"<", ">", "<=", ">=", "="}. Their meanings are self-explaining where
	 * "=" means equal and
	 * <value> can be any number literal. So constraints like: {">=0.0",
	 * "<1"} indicates value >=0.0 and value <1 are valid
	 * @return
	 */
	public String[] constraints() default {};

	/**
	 * When a parameter's value depends on the value of another parameter,
	 * dependentParameterName defines the name of a declared parameter of the
	 * queueing policy which the value of this parameter depends on
	 *  
	 * @return
	 */
	String dependentParameterName() default "";
	
	/**
	 * When a parameter's value depends on the value of another parameter,
	 * dependentParameterValue defines the value of the parameter for which the
	 * current parameter depends. This property is effective if only the value
	 * of the dependent parameter matches the specified value (where the value
	 * can be using different formats for different types (e.g. double, boolean,
	 * enum).
	 * 
	 * @return
	 */
	String dependentParameterValue() default "";
	
	/**
	 * Represent default values used to assign the parameter without the API
	 * user explicitly specifying values. The value has to be convertible to the
	 * {@code valueType}. For example, if {@code valueType=double.class} the
	 * defaultValue {@code 1.0} is valid while the defaultValue {@code "abc"} is
	 * not.
	 * 
	 * If the {@code valueType} is an {@code Enumeration}, the defaultValue has
	 * to match one of the enumeration's values.
	 * 
	 * Note that if {@code defaultValue} has not been explicitly assigned and if
	 * the parameter is of an object type (which can have a null value) the
	 * defaultValue will be of null value
	 * @return
	 */
	public String defaultValue() default "";
	
	/**
	 * The name of the method used to set the parameter value.
	 * It has to follow default JavaBeans naming convention  
	 * @return
	 */
	public String setter() default "";
		
	/**
	 * The name of the method used to return the current parameter value.
	 * It has to follow default JavaBeans naming convention 
	 * @return
	 */
	public String getter() default "";
		
}
