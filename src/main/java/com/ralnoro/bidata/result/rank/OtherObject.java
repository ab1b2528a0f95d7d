package com.ralnoro.bidata.result.rank;

import com.ralnoro.bidata.messages.RB;

import java.util.Locale;

/**
 * Display value for the "other" group, with its text taken from the resource bundle for a locale.
 */
public class OtherObject {

  private String _text;

  private OtherObject(String text) {
    _text = text;
  }

  public static OtherObject getInstance(Locale locale) {

    String text = RB.getStringResource("other.txt", locale);
    OtherObject otherObject = new OtherObject(text);
    return otherObject;
  }

  @Override
  public String toString() {
    return _text;
  }

  /**
   * Compare two OtherObject and return true regardless of their text
   * @param   aThat the other OtherObject to be compared with this one
   * @return  true if the two objects are OtherObject instances
   */
  @Override
  public boolean equals( final Object aThat ) {
   if ( this == aThat ){
     return true;
   }
   if ( !(aThat instanceof OtherObject) ){
    return false;
   }
   // Every OtherObject equals every other, whatever its text or locale. The constant hashCode of 0
   // matches this, so all of them share one key in a hash map.
   return true;
  }

  @Override
  public int hashCode(){
    int result = 0;
    return result;
  }

}
