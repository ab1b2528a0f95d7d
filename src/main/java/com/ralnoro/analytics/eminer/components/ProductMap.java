package com.ralnoro.analytics.eminer.components;

import com.ralnoro.analytics.eminer.util.ChainedResourceBundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The products whose tools the client has (ProductInfo by product code), and the status shown for
 * each: installed, or licensed to the open project. The client's own product (PRODUCT_CODE_EM)
 * is always there.
 */
public class ProductMap implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String PRODUCT_CODE_EM = "EM";

	private final Map<String, ProductInfo> products = new LinkedHashMap<String, ProductInfo>();
	/** product number (as the tools name it) to product code */
	private final Map<String, String> codes = new LinkedHashMap<String, String>();
	private Locale locale;

	public ProductMap(ComponentMap components) {
		products.put(PRODUCT_CODE_EM, new ProductInfo(PRODUCT_CODE_EM, "product.name.em.txt", null));
		if (components == null) return;
		for (ComponentInfo c : components.getTools()) {
			String code = c.getProductId();
			if (code == null || code.length() == 0) continue;
			if (!products.containsKey(code)) {
				products.put(code, new ProductInfo(code, c.getProductName() != null ? c.getProductName() : code,
						c.getProductResource()));
			}
			for (int number : c.getProductDependencies()) {
				String key = Integer.toString(number);
				if (!codes.containsKey(key)) codes.put(key, code);
			}
		}
	}

	/**
	 * @return the ProductInfo of every product
	 */
	public Iterator iterator() {
		return new ArrayList<ProductInfo>(products.values()).iterator();
	}

	public ProductInfo getProduct(String code) {
		return products.get(code);
	}

	/**
	 * @return the code of the product of that number, or null where no tool names it
	 */
	public String getProductCode(String productNumber) {
		return codes.get(productNumber);
	}

	/**
	 * Applies the texts of the locale to every product.
	 */
	public void applyResource(Locale locale) {
		this.locale = locale;
		for (ProductInfo p : products.values()) {
			p.applyResource(locale);
		}
	}

	/**
	 * @return the client's property texts with those of every product's bundle
	 * @param laterOverrides whether the products' bundles are asked before the client's own
	 */
	public ResourceBundle getPropertyBundle(Locale locale, boolean laterOverrides) {
		Locale l = locale != null ? locale : Locale.getDefault();
		List<ResourceBundle> bundles = new ArrayList<ResourceBundle>();
		add(bundles, "com.ralnoro.analytics.eminer.PropertyBundle", l);
		add(bundles, "com.ralnoro.analytics.eminer.components.PropertyBundle", l);
		for (ProductInfo p : products.values()) {
			if (p.getProductResource() != null && p.getProductResource().length() > 0) {
				add(bundles, p.getProductResource(), l);
			}
		}
		return new ChainedResourceBundle(bundles.toArray(new ResourceBundle[bundles.size()]), laterOverrides);
	}

	private static void add(List<ResourceBundle> bundles, String name, Locale locale) {
		try {
			bundles.add(ResourceBundle.getBundle(name, locale));
		} catch (MissingResourceException e) {
			// a product without texts of its own
		}
	}

	/**
	 * Marks the product as licensed to the open project; an unknown code is ignored.
	 */
	public void updateProductStatus(String code) {
		setStatus(code, ProductInfo.PRODUCT_LICENSED);
	}

	/**
	 * Before the products of a newly opened project are marked: none is licensed.
	 */
	public void resetProductStatus() {
		for (String code : products.keySet()) setStatus(code, ProductInfo.PRODUCT_NOT_LICENSED);
	}

	/**
	 * With no project open: every product shows as installed.
	 */
	public void resetDefaultProductStatus() {
		for (String code : products.keySet()) setStatus(code, ProductInfo.PRODUCT_INSTALLED);
	}

	private void setStatus(String code, String status) {
		ProductInfo p = code != null ? products.get(code) : null;
		if (p == null) return;
		p.setProductStatus(status);
		p.applyResource(locale);
	}
}
