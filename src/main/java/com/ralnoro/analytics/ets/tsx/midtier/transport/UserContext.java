package com.ralnoro.analytics.ets.tsx.midtier.transport;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Locale;

/**
 * for internal use only. Holds the user's identity and the capability map for the user.
 */
public class UserContext implements Serializable {
	private static final long serialVersionUID = 1;

  public final String name; // unique name for this user
  public final String displayName; // the display label for this user
  public final String identityToken; // the identity token intended to be used on host when the user is the owner
  public final Locale preferredLocale; // a guess of the locale for the user.

  /**
   * Both maps start empty and are public and mutable. They must be filled before capabilities are
   * checked.
   */
  public EnumMap<ProductCapability, Boolean> capabilityMap = new EnumMap<ProductCapability, Boolean>(ProductCapability.class);
  public EnumMap<ProductCapability, String> capabilityLabelMap = new EnumMap<ProductCapability, String>(ProductCapability.class);
  
  public UserContext(String name, String displayName, Locale preferredLocale)
  {
    this.name = name;
    this.displayName = displayName;
    this.preferredLocale = preferredLocale;
    this.identityToken = toIdentityToken(name);
  }
 
  /** Returns an array of capabilities that are missing for set of capabilities.
   * 
   * @param capabilities
   * @return empty array or list of missing capabilities
   */
  public ProductCapability[] checkCapabilities(ProductCapability... capabilities)
  {
    ArrayList<ProductCapability> missing = new ArrayList<ProductCapability>();
    for (ProductCapability c : capabilities) {
      // get returns null for a capability with no entry, and unboxing that null throws
      // NullPointerException. Every capability passed in must therefore have an entry. With no
      // arguments the result is an empty array.
      if (!capabilityMap.get(c)) {
        missing.add(c);
      }
    }    
    return missing.toArray(new ProductCapability[0]);
  }
  
  private String toIdentityToken(String name)
  {
    // Derives the token from the user part of the name; other characters become '_'.
    int at_index = name.lastIndexOf('@'); // domain qualified, typically
    int start;
    int end;
    // With an '@', everything before the last '@' is kept, including slashes, which become '_'.
    // For example, "dom\jo.e@corp" gives "dom_jo_e".
    if (at_index >= 0) {
      start = 0;
      end = at_index;
    } else {
      start = 0;
      end = name.length();
      for (; start < end; ++start) {
        if ("\\/".indexOf(name.charAt(start)) >= 0) {
          break;
        }
      }
      // Without an '@', only the text after the first slash is kept. For example, "DOM\jdoe" gives
      // "jdoe" and "a/b/c" gives "b_c". An empty name gives an empty token.
      if (start == end) { // no slashes
        start = 0;
      } else {
        // start is the index of the first slash.
        start += 1;
      }
    }
    char chars[] = new char[end - start];
    for (int i = start, j = 0; i < end; ++i, ++j) {
      char ch = name.charAt(i);
      chars[j] = Character.isLetterOrDigit(ch) ? ch : '_';
    }
    return new String(chars);
  }
  
  public boolean isProductAdministrator()
  {
  	// This throws NullPointerException if ADMINISTER_PRODUCT has no entry in capabilityMap.
  	return capabilityMap.get(ProductCapability.ADMINISTER_PRODUCT);
  }
}
