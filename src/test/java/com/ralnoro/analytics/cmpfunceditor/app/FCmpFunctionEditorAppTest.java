package com.ralnoro.analytics.cmpfunceditor.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

class FCmpFunctionEditorAppTest
{
    @Test
    void showsTheNoticeWindowWithTheBundleTitle() throws Exception
    {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (run under xvfb-run)");
        FCmpFunctionEditorApp.main(new String[0]);
        assertTrue(FCmpFunctionEditorApp._instance.isVisible());
        assertEquals("FCmp Function Editor", FCmpFunctionEditorApp._instance.getTitle());
        FCmpFunctionEditorApp._instance.dispose();
    }
}
