/*
 * Holds a commodity's type, optional colour and mutable quantity, which add and remove shift by
 * any signed amount.
 */
package com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer;

public class CommodityDescriptor {

   String _type;
   String _color;
   int _quantity;

   public CommodityDescriptor(String type, String color, int quantity) {
      _type = type;
      _color = color;
      _quantity = quantity;
   }

   /**
    * Creates a new instance of CommodityDescriptor
    */
   public CommodityDescriptor(String type, String color) {
      this(type, color, 0);
   }

   public CommodityDescriptor(String type) {
      // A type-only descriptor has a null colour, which makes toString show just the type.
      this(type, null);
   }

   public void setQuantity(int quantity) {
      _quantity = quantity;
   }

   public String getType() {
      return _type;
   }

   public String getColor() {
      return _color;
   }

   public int getQuantity() {
      return _quantity;
   }

   public void add(int units) {
      _quantity += units;
   }

   public void remove(int units) {
      _quantity -= units;
   }

   public String toString() {
      // Example: colour red with quantity 15 prints red(15 ); with a null colour the type alone is
      // printed.
      if (_color != null) {
         return _color + "(" + _quantity + " )";
      }
      else
         return _type;
   }

}
