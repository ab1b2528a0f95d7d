package com.ralnoro.analytics.forecasting.midtier.embedded;

import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.impl.UserContextResolverInterface;

import java.util.Locale;

/**
 * Resolves the user of desktop mode: the user that runs this process, in the default locale.
 */
public class LocalUserContextResolver implements UserContextResolverInterface {

    public UserContext getUserContext() {
        String name = System.getProperty("user.name");
        return new UserContext(name, name, Locale.getDefault());
    }
}
