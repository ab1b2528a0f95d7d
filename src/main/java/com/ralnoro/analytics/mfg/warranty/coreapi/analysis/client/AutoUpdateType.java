package com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType;

import java.util.Locale;

/**                                                                       
 * <code>AutoUpdateType</code> defines the auto update type modes.                                                                            
 */                                                                       
public final class AutoUpdateType extends EnumeratedType {
	
	/**
	 * Fixed so serialized values stay readable. The class is final, so no subclass can add values;
	 * NONE, REPLACE, CREATE_NEW and STATIC hold ordinals 0 to 3.
	 */
	private static final long serialVersionUID = 0x4040L;
	
   /**                                                                    
    * <P><I>(field constant)</I></P>                                       
    * The auto update type is set to none.                                 
    */                                                                    
   public static final AutoUpdateType NONE = new AutoUpdateType(0, "AutoUpdateType.None.txt");
   
   /**                                                                    
    * <P><I>(field constant)</I></P>                                       
    * The auto update type is set to replace.                              
    */                                                                    
   public static final AutoUpdateType REPLACE = new AutoUpdateType(1, "AutoUpdateType.Replace.txt");
   
   /**                                                                    
    * <P><I>(field constant)</I></P>                                       
    * The auto update type is set to create new.                           
    */                                                                    
   public static final AutoUpdateType CREATE_NEW = new AutoUpdateType(2, "AutoUpdateType.CreateNew.txt");
   
   /**                                                                    
    * <P><I>(field constant)</I></P>                                       
    * The auto update type is set to static.                           
    */                                                                    
   public static final AutoUpdateType STATIC = new AutoUpdateType(3, "AutoUpdateType.Static.txt");
 
   
   /**                                                                    
    * <I>(constructor)</I></P>                                             
    * Constructs an instance of the class
    * @param ord ordinal 
    * @param strRep string representation
    */                                                                    
   public AutoUpdateType(int ord, String strRep) {                          
      // Each constant passes a string in resource-key form, for example AutoUpdateType.Replace.txt
      // for REPLACE, rather than display text.
      super(ord, strRep);
   }
   
   /** 
    * Looks up the localized string for the given resource key
    * @see com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType#getStringResource(java.lang.String, java.util.Locale)
    */
   protected String getStringResource(String rbKey, Locale locale) {        
      // Unlike the other enumerated types in this package, which return null here, this one hands
      // the key and locale to RB.
      return RB.getStringResource(rbKey, locale);                           
   }    
}
