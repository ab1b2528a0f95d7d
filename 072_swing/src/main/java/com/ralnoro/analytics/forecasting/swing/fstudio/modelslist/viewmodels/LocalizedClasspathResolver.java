package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.viewmodels;

import com.ralnoro.analytics.forecasting.rmi.models.repository.ClasspathResolver;

import java.util.Locale;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;

public class LocalizedClasspathResolver extends ClasspathResolver {

    private Locale _locale;
    private String RESOURCE_BASE = "/com/ralnoro/analytics/forecasting/swing/resources/stylesheets";
    private Locale DEFAULT_LOCALE = Locale.US;

    @Override
    public Source resolve(String unqualifiedName, String ignored) throws TransformerException {
        String resourcename = getLocalizedResourceName(unqualifiedName);
        return super.resolve(resourcename, ignored);
    }

    public LocalizedClasspathResolver(Locale locale) {
        this._locale = locale;
    }

    /**
     * Return the localized resource location. Tries language_country first, then language,
     * and falls back to the default locale's language.
     *
     * @param unresolvedResourceName the file being sought
     * @return the resource path
     */
    public String getLocalizedResourceName(String unresolvedResourceName) {
        // Lookup order, e.g. for Locale.FRANCE and "X.xsl": RESOURCE_BASE/fr_FR/X.xsl, then
        // RESOURCE_BASE/fr/X.xsl, otherwise RESOURCE_BASE/en/X.xsl. The last path is returned
        // without checking that it exists.
        String language = _locale.getLanguage();
        String country = _locale.getCountry();

        String ans;
        ans = RESOURCE_BASE + "/" + language + "_" + country + "/" + unresolvedResourceName;
        if (this.getClass().getResource(ans) != null) {
            return ans;
        }

        ans = RESOURCE_BASE + "/" + language + "/" + unresolvedResourceName;
        if (this.getClass().getResource(ans) == null) {
            // Ignore the language and just return the default name.
            System.out.println("The resource doesn't exist!: " + ans);
            System.out.println("Resetting to the default (English) locale...");
            ans = RESOURCE_BASE + "/" + DEFAULT_LOCALE.getLanguage() + "/" + unresolvedResourceName;

        }
        return ans;
    }
}
