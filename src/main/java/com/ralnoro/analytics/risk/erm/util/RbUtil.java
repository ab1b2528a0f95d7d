package com.ralnoro.analytics.risk.erm.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Helpers for formatting Resource Bundle messages.
 */
public class RbUtil
{

    /**
     * Returns a localized message using the specified Resource Bundle key and replacing any tokens with the following
     * guidelines:
     * 
     * For example, suppose that in a certain message, you want to insert two string values. You can use the tokens {0}
     * and {1} to represent each string in the translated text and in the English text represent "Product created on
     * {1}, revised on {0}".
     * 
     * To insert a string resource's value in the message, use the number of the string token.
     * 
     * The following table explains how the tokens are numbered and labeled.
     * 
     * Token Number: Token Label: {0} String1 {1} String2 {2} String3 ...
     * 
     * @param rb (ResourceBundle) The Resource Bundle you will be using. In your code you use the ResourceBundle.
     *        getBundle() method to get your ResourceBundle. For example, suppose you want to load a property file
     *        called TextResources.properties (main and *lang*_*locale* variants), you would use the following code:
     *        ResourceBundle textRb = ResourceBundle.getBundle("TextResources");
     * @param key (String) The key of the message. A typical Resource Bundle with a property named Welcome would look
     *        like this: Welcome=Get the latest weather!
     * @param args The values filled in the tokens {0}, {1}, ... in order.
     * 
     * @return Returns the message value with tokens replaced.
     */
    public static final String getString(ResourceBundle rb, String key, Object[] args)
    {
        String template = rb.getString(key);
        return MessageFormat.format(template, args);
    }

    /**
     * Handle a single long value argument
     * 
     * @param rb The Resource Bundle you will be using.
     * @param key The key of the message.
     * @param arg1 The value filled in the {0} token.
     * @return Returns the message value with the token replaced.
     */
    public static final String getString(final ResourceBundle rb, final String key, final long arg1)
    {
        Long l1 = new Long(arg1);
        return getString(rb, key, new Object[]
            { l1 });
    }

    /**
     * Handle a single value argument
     * 
     * @param rb The Resource Bundle you will be using.
     * @param key The key of the message.
     * @param arg1 The value filled in the {0} token.
     * @return Returns the message value with the token replaced.
     */
    public static final String getString(final ResourceBundle rb, final String key,
        final Object arg1)
    {
        return getString(rb, key, new Object[]
            { arg1 });
    }

    /**
     * Handle two long value arguments
     * 
     * @param rb The Resource Bundle you will be using.
     * @param key The key of the message.
     * @param arg1 The value filled in the {0} token.
     * @param arg2 The value filled in the {1} token.
     * @return Returns the message value with the tokens replaced.
     */
    public static final String getString(
        final ResourceBundle rb,
        final String key,
        final long arg1,
        final long arg2)
    {
        Long l1 = new Long(arg1);
        Long l2 = new Long(arg2);
        return getString(rb, key, new Object[]
            { l1, l2 });
    }

    /**
     * Handle an object and long arguments
     * 
     * @param rb The Resource Bundle you will be using.
     * @param key The key of the message.
     * @param arg1 The value filled in the {0} token.
     * @param arg2 The value filled in the {1} token.
     * @return Returns the message value with the tokens replaced.
     */
    public static final String getString(
        final ResourceBundle rb,
        final String key,
        final Object arg1,
        final long arg2)
    {
        Long l2 = new Long(arg2);
        return getString(rb, key, new Object[]
            { arg1, l2 });
    }

    /**
     * Handle long and an object argument
     * 
     * @param rb The Resource Bundle you will be using.
     * @param key The key of the message.
     * @param arg1 The value filled in the {0} token.
     * @param arg2 The value filled in the {1} token.
     * @return Returns the message value with the tokens replaced.
     */
    public static final String getString(
        final ResourceBundle rb,
        final String key,
        final long arg1,
        final Object arg2)
    {
        Long l1 = new Long(arg1);
        return getString(rb, key, new Object[]
            { l1, arg2 });
    }

    /**
     * Handle two object arguments
     * 
     * @param rb The Resource Bundle you will be using.
     * @param key The key of the message.
     * @param arg1 The value filled in the {0} token.
     * @param arg2 The value filled in the {1} token.
     * @return Returns the message value with the tokens replaced.
     */
    public static final String getString(
        final ResourceBundle rb,
        final String key,
        final Object arg1,
        final Object arg2)
    {
        return getString(rb, key, new Object[]
            { arg1, arg2 });
    }

    /**
     * Handle three long value arguments
     * 
     * @param rb The Resource Bundle you will be using.
     * @param key The key of the message.
     * @param arg1 The value filled in the {0} token.
     * @param arg2 The value filled in the {1} token.
     * @param arg3 The value filled in the {2} token.
     * @return Returns the message value with the tokens replaced.
     */
    public static final String getString(
        final ResourceBundle rb,
        final String key,
        final long arg1,
        final long arg2,
        final long arg3)
    {
        Long l1 = new Long(arg1);
        Long l2 = new Long(arg2);
        Long l3 = new Long(arg3);
        return getString(rb, key, new Object[]
            { l1, l2, l3 });
    }

    /**
     * Handle an object and two long arguments
     * 
     * @param rb The Resource Bundle you will be using.
     * @param key The key of the message.
     * @param arg1 The value filled in the {0} token.
     * @param arg2 The value filled in the {1} token.
     * @param arg3 The value filled in the {2} token.
     * @return Returns the message value with the tokens replaced.
     */
    public static final String getString(
        final ResourceBundle rb,
        final String key,
        final Object arg1,
        final long arg2,
        final long arg3)
    {
        Long l2 = new Long(arg2);
        Long l3 = new Long(arg3);
        return getString(rb, key, new Object[]
            { arg1, l2, l3 });
    }

    public static final String getString(
        final ResourceBundle rb,
        final String key,
        final long arg1,
        final Object arg2,
        final long arg3)
    {
        Long l1 = new Long(arg1);
        Long l3 = new Long(arg3);
        return getString(rb, key, new Object[]
            { l1, arg2, l3 });
    }

    public static final String getString(
        final ResourceBundle rb,
        final String key,
        final Object arg1,
        final Object arg2,
        final long arg3)
    {
        Long l3 = new Long(arg3);
        return getString(rb, key, new Object[]
            { arg1, arg2, l3 });
    }

    public static final String getString(
        final ResourceBundle rb,
        final String key,
        final long arg1,
        final long arg2,
        final Object arg3)
    {
        Long l1 = new Long(arg1);
        Long l2 = new Long(arg2);
        return getString(rb, key, new Object[]
            { l1, l2, arg3 });
    }

    public static final String getString(
        final ResourceBundle rb,
        final String key,
        final Object arg1,
        final long arg2,
        final Object arg3)
    {
        Long l2 = new Long(arg2);
        return getString(rb, key, new Object[]
            { arg1, l2, arg3 });
    }

    public static final String getString(
        final ResourceBundle rb,
        final String key,
        final long arg1,
        final Object arg2,
        final Object arg3)
    {
        Long l1 = new Long(arg1);
        return getString(rb, key, new Object[]
            { l1, arg2, arg3 });
    }

    public static final String getString(
        final ResourceBundle rb,
        final String key,
        final Object arg1,
        final Object arg2,
        final Object arg3)
    {
        return getString(rb, key, new Object[]
            { arg1, arg2, arg3 });
    }

    /**
     * Handle four long value arguments
     * 
     * @param rb The Resource Bundle you will be using.
     * @param key The key of the message.
     * @param arg1 The value filled in the {0} token.
     * @param arg2 The value filled in the {1} token.
     * @param arg3 The value filled in the {2} token.
     * @param arg4 The value filled in the {3} token.
     * 
     * @return Returns the message value with tokens replaced.
     */
    public static final String getString(
        final ResourceBundle rb,
        final String key,
        final long arg1,
        final long arg2,
        final long arg3,
        final long arg4)
    {
        Long l1 = new Long(arg1);
        Long l2 = new Long(arg2);
        Long l3 = new Long(arg3);
        Long l4 = new Long(arg4);
        return getString(rb, key, new Object[]
            { l1, l2, l3, l4 });
    }

    public static final String getString(
        final ResourceBundle rb,
        final String key,
        final Object arg1,
        final long arg2,
        final long arg3,
        final long arg4)
    {
        Long l2 = new Long(arg2);
        Long l3 = new Long(arg3);
        Long l4 = new Long(arg4);
        return getString(rb, key, new Object[]
            { arg1, l2, l3, l4 });
    }

    public static final String getString(
        final ResourceBundle rb,
        final String key,
        final long arg1,
        final Object arg2,
        final long arg3,
        final long arg4)
    {

        Long l1 = new Long(arg1);
        Long l3 = new Long(arg3);
        Long l4 = new Long(arg4);
        return getString(rb, key, new Object[]
            { l1, arg2, l3, l4 });
    }

    public static final String getString(
        final ResourceBundle rb,
        final String key,
        final Object arg1,
        final Object arg2,
        final long arg3,
        final long arg4)
    {
        Long l3 = new Long(arg3);
        Long l4 = new Long(arg4);
        return getString(rb, key, new Object[]
            { arg1, arg2, l3, l4 });
    }

    public static final String getString(
        final ResourceBundle rb,
        final String key,
        final long arg1,
        final long arg2,
        final Object arg3,
        final long arg4)
    {
        Long l1 = new Long(arg1);
        Long l2 = new Long(arg2);
        Long l4 = new Long(arg4);
        return getString(rb, key, new Object[]
            { l1, l2, arg3, l4 });
    }

    public static final String getString(
        final ResourceBundle rb,
        final String key,
        final Object arg1,
        final long arg2,
        final Object arg3,
        final long arg4)
    {
        Long l2 = new Long(arg2);
        Long l4 = new Long(arg4);
        return getString(rb, key, new Object[]
            { arg1, l2, arg3, l4 });
    }

    public static final String getString(
        final ResourceBundle rb,
        final String key,
        final long arg1,
        final Object arg2,
        final Object arg3,
        final long arg4)
    {
        Long l1 = new Long(arg1);
        Long l4 = new Long(arg4);
        return getString(rb, key, new Object[]
            { l1, arg2, arg3, l4 });
    }

    public static final String getString(
        final ResourceBundle rb,
        final String key,
        final Object arg1,
        final Object arg2,
        final Object arg3,
        final long arg4)
    {
        Long l4 = new Long(arg4);
        return getString(rb, key, new Object[]
            { arg1, arg2, arg3, l4 });
    }

    public static final String getString(
        final ResourceBundle rb,
        final String key,
        final long arg1,
        final long arg2,
        final long arg3,
        final Object arg4)
    {
        Long l1 = new Long(arg1);
        Long l2 = new Long(arg2);
        Long l3 = new Long(arg3);
        return getString(rb, key, new Object[]
            { l1, l2, l3, arg4 });
    }

    public static final String getString(
        final ResourceBundle rb,
        final String key,
        final Object arg1,
        final long arg2,
        final long arg3,
        final Object arg4)
    {
        Long l2 = new Long(arg2);
        Long l3 = new Long(arg3);
        return getString(rb, key, new Object[]
            { arg1, l2, l3, arg4 });
    }

    public static final String getString(
        final ResourceBundle rb,
        final String key,
        final long arg1,
        final Object arg2,
        final long arg3,
        final Object arg4)
    {
        Long l1 = new Long(arg1);
        Long l3 = new Long(arg3);
        return getString(rb, key, new Object[]
            { l1, arg2, l3, arg4 });
    }

    public static final String getString(
        final ResourceBundle rb,
        final String key,
        final Object arg1,
        final Object arg2,
        final long arg3,
        final Object arg4)
    {
        Long l3 = new Long(arg3);
        return getString(rb, key, new Object[]
            { arg1, arg2, l3, arg4 });
    }

    public static final String getString(
        final ResourceBundle rb,
        final String key,
        final long arg1,
        final long arg2,
        final Object arg3,
        final Object arg4)
    {
        Long l1 = new Long(arg1);
        Long l2 = new Long(arg2);
        return getString(rb, key, new Object[]
            { l1, l2, arg3, arg4 });
    }

    public static final String getString(
        final ResourceBundle rb,
        final String key,
        final Object arg1,
        final long arg2,
        final Object arg3,
        final Object arg4)
    {
        Long l2 = new Long(arg2);
        return getString(rb, key, new Object[]
            { arg1, l2, arg3, arg4 });
    }

    public static final String getString(
        final ResourceBundle rb,
        final String key,
        final long arg1,
        final Object arg2,
        final Object arg3,
        final Object arg4)
    {

        Long l1 = new Long(arg1);
        return getString(rb, key, new Object[]
            { l1, arg2, arg3, arg4 });
    }

    public static final String getString(
        final ResourceBundle rb,
        final String key,
        final Object arg1,
        final Object arg2,
        final Object arg3,
        final Object arg4)
    {
        return getString(rb, key, new Object[]
            { arg1, arg2, arg3, arg4 });
    }
}
