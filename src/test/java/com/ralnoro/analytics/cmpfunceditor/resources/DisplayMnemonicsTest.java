package com.ralnoro.analytics.cmpfunceditor.resources;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.util.TestingAbstractSystemManager;
import com.ralnoro.analytics.cmpfunceditor.visuals.actions.FCmpActionResourceKeys;

import org.junit.jupiter.api.Test;

class DisplayMnemonicsTest
{
    /** The mnemonic of a loaded label is the one the resource manager gives for it, not the "missing" -1. */
    @Test
    void givesTheMnemonicOfALoadedLabel()
    {
        try
        {
            AbstractSystemManager.installSystemManager(new TestingAbstractSystemManager());
        }
        catch (RuntimeException alreadyInstalled)
        {
            // another test of this run installed one
        }
        ResourceManager.loadBundle(FCmpActionResourceKeys.class);
        String key = "FCmpActions.menu.open.txt";
        assertEquals(ResourceManager.getDisplayedMnemonic(key), DisplayMnemonics.getDisplayedMnemonic(key));
        assertEquals(ResourceManager.getDisplayedMnemonicIndex(key), DisplayMnemonics.getDisplayedMnemonicIndex(key));
    }
}
