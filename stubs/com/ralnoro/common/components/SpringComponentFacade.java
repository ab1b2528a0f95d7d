/*
 * Stand-in for the platform's com.ralnoro.common.components.SpringComponentFacade (outside code that cannot be had
 * here): the platform services of the web components; the theme service knows the theme named "default".
 */
package com.ralnoro.common.components;

import com.ralnoro.framework.themes.client.Theme;
import com.ralnoro.framework.themes.client.ThemeException;
import com.ralnoro.framework.themes.client.ThemeServiceInterface;
import java.util.Collections;
import java.util.List;

public class SpringComponentFacade
{
    private static final SpringComponentFacade INSTANCE = new SpringComponentFacade();

    public static SpringComponentFacade getInstance() { return INSTANCE; }

    public ThemeServiceInterface getThemeService()
    {
        return new ThemeServiceInterface()
        {
            public List getThemeNames() { return Collections.singletonList("default"); }

            public Theme getTheme(String name)
            {
                if (!"default".equals(name))
                    throw new ThemeException("No theme " + name);
                return new Theme(name);
            }
        };
    }
}
