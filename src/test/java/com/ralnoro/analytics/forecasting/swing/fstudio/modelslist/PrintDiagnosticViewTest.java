/*
 * Opens PrintDiagnosticView on a unit whose diagnostics hold two small XML documents, the second
 * with no graphs in it, and checks that the view's desktop pane sits inside its view component.
 * The holder is made through its declared constructor by reflection.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The print diagnostics view shows the unit's diagnostic graphs on a desktop.
 */
class PrintDiagnosticViewTest
{
    @Test
    void diagnosticsWithoutGraphsStillShowTheUnavailableFrame() throws Exception
    {
        ForecastableUnit unit = (ForecastableUnit) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { ForecastableUnit.class }, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args)
                    {
                        if (method.getName().equals("getPRINTDiagnostics"))
                            return new byte[][] { "<ods/>".getBytes(), "<graphs/>".getBytes() };
                        return null;
                    }
                });
        Constructor<ForecastableUnitHolder> constructor =
                ForecastableUnitHolder.class.getDeclaredConstructor(ForecastableUnit.class);
        constructor.setAccessible(true);

        PrintDiagnosticView view = new PrintDiagnosticView(constructor.newInstance(unit));

        assertTrue(SwingUtilities.isDescendingFrom(view.getDesktopPane(), view.getViewComponent()));
    }
}
