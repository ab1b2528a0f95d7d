/*
 * Describes a product by id, name, resource bundle name and status, and keeps localized copies of
 * name and status that the getters return. applyResource builds a chained bundle of two shared
 * property bundles plus the product's own bundle, then looks up the name and a status key in it;
 * until then the localized copies equal the values given to the constructor. updateProductStatus
 * reuses that bundle, so applyResource has to run first.
 */
package com.ralnoro.analytics.eminer.components;

import com.ralnoro.analytics.eminer.util.ChainedResourceBundle;

import java.io.Serializable;
import java.util.Locale;
import java.util.ResourceBundle;

public class ProductInfo implements Serializable {
 
        /**
         * Raw status values that getStatusKeyForLocalization maps, ignoring case, to fixed
         * localization keys.
         */
        public static final String PRODUCT_INSTALLED = "Installed";
        public static final String PRODUCT_LICENSED = "Licensed";
        public static final String PRODUCT_NOT_LICENSED = "No License";

        private static final long serialVersionUID = 1L;

        private String _productId;
        private String _productName;
        private String _productResource;
        private String _productStatus;
        
        private String _productNameLocalized;
        private String _productStatusLocalized;
        /**
         * Transient, so after deserialization the flag is false and the bundle null until
         * applyResource runs again.
         */
        private transient boolean _resourceApplied = false;
        private transient ResourceBundle _resourceBundle = null;

        /**
         * Leaves every field null, so getters return null until set or localized.
         */
        public ProductInfo() {
                super();
        }

        public ProductInfo(String id, String productName, String productResource) {
                
                _productId = id;
                _productName = productName;
                _productNameLocalized = productName;
                _productResource = productResource;
                _productStatus = PRODUCT_INSTALLED; // always installed until changed.
                _productStatusLocalized = PRODUCT_INSTALLED;
        }

        public String getProductId() {
                return _productId;
        }

        public void setProductId(String id) {
                _productId = id;
        }
        
        /**
         * Returns the localized name, which setProductName does not touch; a new name shows only
         * after applyResource runs again.
         */
        public String getProductName() {
                return _productNameLocalized;
        }

        public void setProductName(String name) {
                _resourceApplied = false;  // the name is changing so the resource bundle has to be reloaded.
                _productName = name;
        }

        public String getProductResource() {
                return _productResource;
        }

        public void setProductResource(String resource) {
                _productResource = resource;
        }

        public String getProductStatus() {
                return _productStatusLocalized;
        }

        /**
         * Changes only the raw status; getProductStatus keeps returning the old localized value
         * until applyResource or updateProductStatus.
         */
        public void setProductStatus(String status) {
                _productStatus = status;
        }
        
        public void applyResource () {
                applyResource(null);
        }

       public void applyResource(Locale locale) {

               // Returns at once while the flag is set; setProductName clears it so a new name
               // gets looked up.
               if (_resourceApplied) return;

               // try to build the resource bundle
               try {
                  // A null locale loads each bundle for the default locale; the product's own
                  // bundle joins the chain, last, only when _productResource is non-empty.
                  if (locale == null) {
                     if (_productResource == null || _productResource.length() == 0) {
                        _resourceBundle = new ChainedResourceBundle(new ResourceBundle[]{ResourceBundle.getBundle("com.ralnoro.analytics.eminer.PropertyBundle"), ResourceBundle.getBundle("com.ralnoro.analytics.eminer.components.PropertyBundle")
                                }, true);
                     }
                     else {
                        _resourceBundle = new ChainedResourceBundle(new ResourceBundle[]{ResourceBundle.getBundle("com.ralnoro.analytics.eminer.PropertyBundle"), ResourceBundle.getBundle("com.ralnoro.analytics.eminer.components.PropertyBundle"), ResourceBundle.getBundle(_productResource)
                                }, true);
                     }
                  }
                  else {
                     if (_productResource == null || _productResource.length() == 0) {
                        _resourceBundle = new ChainedResourceBundle(new ResourceBundle[]{ResourceBundle.getBundle("com.ralnoro.analytics.eminer.PropertyBundle", locale), ResourceBundle.getBundle("com.ralnoro.analytics.eminer.components.PropertyBundle", locale)
                                }, true);
                     }
                     else {
                        _resourceBundle = new ChainedResourceBundle(new ResourceBundle[]{ResourceBundle.getBundle("com.ralnoro.analytics.eminer.PropertyBundle", locale), ResourceBundle.getBundle("com.ralnoro.analytics.eminer.components.PropertyBundle", locale), ResourceBundle.getBundle(_productResource, locale)
                                }, true);
                     }
                  }
               }
               catch (Exception e) {

                  /*
                   If the resource bundle in the product resource is not found, then just use the default.
                   */
                  
                  if (_productResource == null || _productResource.length() == 0 || locale == null) {
                     // Any failure above, such as a missing product bundle, rebuilds the chain
                     // from the two shared bundles alone; they use the given locale only when both
                     // a locale and a product resource were given.
                     _resourceBundle = new ChainedResourceBundle(new ResourceBundle[]{ResourceBundle.getBundle("com.ralnoro.analytics.eminer.PropertyBundle"), ResourceBundle.getBundle("com.ralnoro.analytics.eminer.components.PropertyBundle")
                             }, true);
                  }
                  else {
                     _resourceBundle = new ChainedResourceBundle(new ResourceBundle[]{ResourceBundle.getBundle("com.ralnoro.analytics.eminer.PropertyBundle", locale), ResourceBundle.getBundle("com.ralnoro.analytics.eminer.components.PropertyBundle", locale)
                             }, true);
                  }
               }

               try {   
                  // The raw name itself is the lookup key, while the status is first mapped to its
                  // localization key.
                  _productNameLocalized = _resourceBundle.getString(_productName);
                  String key = _productStatus;
                  key = getStatusKeyForLocalization(key);  
                  _productStatusLocalized = _resourceBundle.getString(key);
               }
               catch (Exception e) {
                   // Any failed lookup, such as a missing key or a null name or status, resets
                   // both localized values to the raw ones, or to "" when raw is null, even if the
                   // name lookup had already succeeded.
                   System.out.println("apply resource try to get : " + _productName + " : " + _productNameLocalized); 
                  if (_productName == null)
                     _productNameLocalized = "";
                  else
                     _productNameLocalized = _productName;
                  if (_productStatus == null)
                     _productStatusLocalized = "";
                  else
                     _productStatusLocalized = _productStatus;
               }
               System.out.println("apply resource : " + _productName + " : " + _productNameLocalized);  
       }
       
       /**
        * Reads _productStatus rather than the parameter, which is returned unchanged only when the
        * status matches none of the three constants; "licensed" gives
        * "product.status.licensed.txt" while "Expired" comes back as is. A null _productStatus
        * throws here.
        */
       private String getStatusKeyForLocalization(String key){
           if(_productStatus.equalsIgnoreCase(PRODUCT_INSTALLED)){
                         key = "product.status.installed.txt";
           } else if(_productStatus.equalsIgnoreCase(PRODUCT_LICENSED)){
                         key = "product.status.licensed.txt";
           } else if(_productStatus.equalsIgnoreCase(PRODUCT_NOT_LICENSED)){
                         key = "product.status.notlicensed.txt";
           } 
           return key;
       }

       public void updateProductStatus(String status){
           
           // The raw status is set before the lookup because getStatusKeyForLocalization reads the
           // field; a null bundle or a missing key then throws with the raw status already
           // changed.
           _productStatus = status;
           String key = status;
           _productStatusLocalized = _resourceBundle.getString(getStatusKeyForLocalization(key));
       }
       
}
