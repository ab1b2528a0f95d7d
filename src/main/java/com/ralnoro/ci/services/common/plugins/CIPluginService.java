package com.ralnoro.ci.services.common.plugins;

import com.ralnoro.ci.services.common.util.ContextHolder;
import com.ralnoro.svcs.validation.client.SASProduct;
import com.ralnoro.svcs.validation.client.SystemValidationServiceInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * The plug-ins of the CI services: the {@link CIPlugin} beans of the application context whose product
 * the platform's system validation service licenses. A plug-in that names no product, or whose
 * products are all unlicensed, is left out.
 */
public final class CIPluginService {

	private CIPluginService() {
	}

	public static List<CIPlugin> getLicensedPlugins() {
		List<CIPlugin> licensed = new ArrayList<CIPlugin>();
		SystemValidationServiceInterface validation = (SystemValidationServiceInterface) ContextHolder
				.getBeanForInterface(SystemValidationServiceInterface.class);
		List<CIPlugin> plugins = ContextHolder.getBeansForInterface(CIPlugin.class);
		if (null == validation || null == plugins) {
			return licensed;
		}
		for (CIPlugin plugin : plugins) {
			PluginInformationVO info = plugin.getProductInformation();
			if (null == info || null == info.productNums) {
				continue;
			}
			for (Object productNum : info.productNums) {
				SASProduct product = validation.getProductInformation(String.valueOf(productNum));
				if (null != product && product.isLicensed()) {
					licensed.add(plugin);
					break;
				}
			}
		}
		return licensed;
	}
}
