/*
 * Builds RegisterProjectScreen with a PluginAdapter and a session, both made as dynamic proxies.
 * The session reports an empty array of project descriptions. The test checks that the Register
 * button exists but is disabled.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.screen;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Proxy;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ScreenProperties;

class RegisterProjectScreenTest {

    /**
     * Depth-first search of the component tree for the first JButton whose text equals the given
     * label exactly; returns null when none matches.
     */
    private static JButton button(Component c, String text) {
        if (c instanceof JButton && text.equals(((JButton) c).getText())) return (JButton) c;
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                JButton found = button(child, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    void registerIsOffWhenNoProjectIsUnregistered() {
        // Every other method answers null, so the screen may call only methods with object return
        // types here. A null returned for a primitive return type makes the proxy throw
        // NullPointerException.
        ForecastingSession session = (ForecastingSession) Proxy.newProxyInstance(ForecastingSession.class.getClassLoader(),
                new Class<?>[] {ForecastingSession.class}, (proxy, method, args) ->
                        "getProjectDescriptions".equals(method.getName()) ? new ProjectDescription[0] : null);
        // The adapter returns that session from getSession and null from everything else.
        PluginAdapter adapter = (PluginAdapter) Proxy.newProxyInstance(PluginAdapter.class.getClassLoader(),
                new Class<?>[] {PluginAdapter.class}, (proxy, method, args) ->
                        "getSession".equals(method.getName()) ? session : null);

        RegisterProjectScreen screen = new RegisterProjectScreen(adapter, new ScreenProperties());

        JButton register = button(screen.getViewComponent(), "Register");
        assertNotNull(register);
        assertFalse(register.isEnabled());
    }
}
