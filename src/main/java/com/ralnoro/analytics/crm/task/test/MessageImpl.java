/*
 * Minimal in-memory javax.jms.Message used by the test task manager: all properties live in one
 * Properties table, typed setters store their values as strings and typed getters parse them back,
 * while every JMS header and body method is a no-op or returns a fixed default. fireFlowEvent in
 * TaskManagerTest fills one of these and hands it on to be sent.
 */
package com.ralnoro.analytics.crm.task.test;

import java.util.Enumeration;
import java.util.Properties;

import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;

/**
 * This class provides a java properties type implementation of javax.jms.Message.
 */
class MessageImpl implements Message {
   /**
    * Keys are property names; values are Strings from the typed setters or boxed objects from
    * setObjectProperty, and nothing else is stored.
    */
   private Properties _props = new Properties();

   public void clearProperties() throws JMSException {
      _props.clear();
   }

   public boolean getBooleanProperty(String name) throws JMSException {
      // Boolean.valueOf accepts "true" in any case and yields false for anything else, including a
      // missing property, so absence reads as false rather than an error.
      return Boolean.valueOf(_props.getProperty(name)).booleanValue();
   }

   public byte getByteProperty(String name) throws JMSException {
      // A missing or non-numeric value makes Byte.valueOf throw NumberFormatException, not
      // JMSException; the int, long and short getters behave the same way.
      return Byte.valueOf(_props.getProperty(name)).byteValue();
   }

   public double getDoubleProperty(String name) throws JMSException {
      // For a missing property Double.valueOf receives null and throws NullPointerException, as
      // does Float.valueOf below.
      return Double.valueOf(_props.getProperty(name)).doubleValue();
   }

   public float getFloatProperty(String name) throws JMSException {
      return Float.valueOf(_props.getProperty(name)).floatValue();
   }

   public int getIntProperty(String name) throws JMSException {
      return Integer.valueOf(_props.getProperty(name)).intValue();
   }

   public long getLongProperty(String name) throws JMSException {
      return Long.valueOf(_props.getProperty(name)).longValue();
   }

   public java.lang.Object getObjectProperty(String name) throws JMSException {
      // Returns the stored value untouched, so after setIntProperty("n", 5) this yields the String
      // "5", not an Integer.
      return _props.get(name);
   }

   public java.util.Enumeration getPropertyNames() throws JMSException {
      return _props.propertyNames();
   }

   public short getShortProperty(String name) throws JMSException {
      return Short.valueOf(_props.getProperty(name)).shortValue();
   }

   public String getStringProperty(String name) throws JMSException {
      // Properties.getProperty returns only String values, so a non-String stored by
      // setObjectProperty reads here, and in every typed getter, as absent.
      return _props.getProperty(name);
   }

   public boolean propertyExists(String name) throws JMSException {
      return _props.containsKey(name);
   }

   public void setBooleanProperty(String name, boolean value) throws JMSException {
      _props.setProperty(name, Boolean.toString(value));
   }

   public void setByteProperty(String name, byte value) throws JMSException {
      _props.setProperty(name, Byte.toString(value));
   }

   public void setDoubleProperty(String name, double value) throws JMSException {
      _props.setProperty(name, Double.toString(value));
   }

   public void setFloatProperty(String name, float value) throws JMSException {
      _props.setProperty(name, Float.toString(value));
   }

   public void setIntProperty(String name, int value) throws JMSException {
      _props.setProperty(name, Integer.toString(value));
   }

   public void setLongProperty(String name, long value) throws JMSException {
      _props.setProperty(name, Long.toString(value));
   }

   public void setObjectProperty(String name, Object value) throws JMSException {
      // Only the JMS-permitted boxed primitives and String are accepted; null fails every
      // instanceof test and is rejected with the JMSException.
      if (value instanceof Boolean ||
          value instanceof Byte ||
          value instanceof Short ||
          value instanceof Integer ||
          value instanceof Long ||
          value instanceof Float ||
          value instanceof Double ||
          value instanceof String) {
         _props.put(name,value);
      } else {
         throw new JMSException("Invalid object type passed to setObjectProperty.");
      }
   }

   public void setShortProperty(String name, short value) throws JMSException {
      _props.setProperty(name, Short.toString(value));
   }

   public void setStringProperty(String name, String value) throws JMSException {
      // A null value is skipped, leaving any earlier value in place, because
      // Properties.setProperty would throw NullPointerException for it.
      if (value!=null) {
         _props.setProperty(name,value);
      }
   }

   /**
    * Header, acknowledgement and body methods do nothing: setters discard their argument, getters
    * return null, zero or false, getBody returns null and isBodyAssignableTo reports true for any
    * class.
    */
   public void acknowledge() throws JMSException { }
   public void clearBody() throws JMSException { }
   public String getJMSCorrelationID() throws JMSException { return null; }
   public byte[] getJMSCorrelationIDAsBytes() throws JMSException { return null; }
   public int getJMSDeliveryMode() throws JMSException { return 0; }
   public Destination getJMSDestination() throws JMSException { return null; }
   public long getJMSExpiration() throws JMSException { return 0; }
   public String getJMSMessageID() throws JMSException { return null; }
   public int getJMSPriority() throws JMSException { return 0; }
   public boolean getJMSRedelivered() throws JMSException { return false; }
   public Destination getJMSReplyTo() throws JMSException { return null; }
   public long getJMSTimestamp() throws JMSException { return 0; }
   public String getJMSType() throws JMSException { return null; }
   public void setJMSCorrelationID(String correlationID) throws JMSException {}
   public void setJMSCorrelationIDAsBytes(byte[] correlationID) throws JMSException {}
   public void setJMSDeliveryMode(int deliveryMode) throws JMSException {}
   public void setJMSDestination(javax.jms.Destination destination) throws JMSException {}
   public void setJMSExpiration(long expiration) throws JMSException {}
   public void setJMSMessageID(String id) throws JMSException {}
   public void setJMSPriority(int priority) throws JMSException {}
   public void setJMSRedelivered(boolean redelivered) throws JMSException {}
   public void setJMSReplyTo(Destination replyTo) throws JMSException {}
   public void setJMSTimestamp(long timestamp) throws JMSException {}
   public void setJMSType(String type) throws JMSException {}
   public long getJMSDeliveryTime() throws JMSException { return 0; }
   public void setJMSDeliveryTime(long deliveryTime) throws JMSException {}
   public <T> T getBody(Class<T> c) throws JMSException { return null; }
   public boolean isBodyAssignableTo(Class c) throws JMSException { return true; }
}
