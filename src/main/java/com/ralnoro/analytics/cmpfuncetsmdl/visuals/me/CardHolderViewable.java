/*
 * Adapts a panel to the card interface. It returns the panel as the view under a fixed card name
 * and forwards summary calls to an entity holder; the two-argument constructor takes that holder
 * from the panel itself when the panel is ETSModelAware. A help key set through a constructor or
 * setHelpKey wins; otherwise the holder is asked, then the panel. cleanup reaches only the panel,
 * and only when the panel implements ETSCleanup.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me;

import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary;

import java.awt.Component;

import javax.swing.JPanel;

/**
 * The CardHolderViewable wraps a panel as a named card, optionally with
 * an entity holder and a help key.
 */
public class CardHolderViewable implements ETSModelAware, CardViewable, HelpAware {

    JPanel _panel;

    String _cardName;

    ETSModelAware _entityHolder;

    String _helpTag;

    public CardHolderViewable(ETSModelAware entityHolder, JPanel panel, String cardName, String helpTag) {
        this(entityHolder, panel, cardName);
        _helpTag = helpTag;
    }

    /**
     * Goes through the two-argument constructor, so a panel that is ETSModelAware also becomes the
     * entity holder.
     */
    public CardHolderViewable(JPanel panel, String cardName, String helpTag) {
        this(panel, cardName);
        _helpTag = helpTag;
    }

    /**
     * The holder is used as given, even when null, and the panel is not checked for ETSModelAware.
     */
    public CardHolderViewable(ETSModelAware entityHolder, JPanel panel, String cardName) {
        _entityHolder = entityHolder;
        _cardName = cardName;
        _panel = panel;
    }

    /**
     * This is a convenience constructor to implement ETSModelAware
     * if the input JPanel implements ETSModelAware
     */

    public CardHolderViewable(JPanel panel, String cardName) {
        _cardName = cardName;
        _panel = panel;
        if (_panel instanceof ETSModelAware)
            _entityHolder = (ETSModelAware) panel;
    }

    @Override
    public String getHelpKey() {

        String helpKey = null;

        if (_helpTag != null) {
            return _helpTag;
        }

        if (_entityHolder instanceof HelpAware) {
            helpKey = ((HelpAware) _entityHolder).getHelpKey();

        }

        // The panel is asked only when there is no holder key, for example when the holder is not
        // HelpAware or returns null.
        if ((helpKey == null) && (_panel instanceof HelpAware)) {
            helpKey = ((HelpAware) _panel).getHelpKey();

        }
        return helpKey;
    }

    public void setHelpKey(String key) {
        _helpTag = key;
    }

    @Override
    public void setSasCodeSummary(ETSModelSummary m) {
        if (_entityHolder != null)
            _entityHolder.setSasCodeSummary(m);
    }

    @Override
    public ETSModelSummary getSasCodeSummary() {
        // Without an entity holder the card has no summary, so null is returned here and
        // setSasCodeSummary does nothing.
        if (_entityHolder != null) {
            return _entityHolder.getSasCodeSummary();
        }
        return null;
    }

    @Override
    public Component getViewComponent() {
        return _panel;
    }

    @Override
    public String getCardName() {
        return _cardName;
    }

    @Override
    public void setCardInfo() {
    }

    @Override
    public void cleanup() {
        if (_panel instanceof ETSCleanup)
            ((ETSCleanup) _panel).cleanup();
    }
}
