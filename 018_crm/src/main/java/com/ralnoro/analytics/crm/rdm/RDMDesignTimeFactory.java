package com.ralnoro.analytics.crm.rdm;

public class RDMDesignTimeFactory {

   /**
    * 
    * @param wsdl
    * @return an instance of either a Web Services connection to RDM Design server or a Test Design implementation.
    */
   public static RDMDesignTime getInstance(String wsdl) {
      RDMDesignTime result = null;
      // Only "test", in any letter case, selects the test implementation, which ignores wsdl. Any
      // other value uses web services.
      String prop = System.getProperty("RDMDesignTimeFactory", "ws");
      if (prop.equalsIgnoreCase("test")) {
         result = new RDMDesignTimeTest();
      } else {
         result = new RDMDesignTimeWS(wsdl);
      }
	   return result;
   }
}
