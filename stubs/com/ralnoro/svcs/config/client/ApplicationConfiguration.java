// Stand-in for the platform's configuration service client (com.ralnoro.svcs.config.client.ApplicationConfiguration):
// the configuration of a deployed application; here its product id, which no deployment sets.
package com.ralnoro.svcs.config.client;

public class ApplicationConfiguration implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    private String productId;

    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
}
