// Stand-in for the platform's wizard summary page (com.ralnoro.swing.visuals.wizard2.SummaryPage): a page
// holding one text area that the subclass fills.
package com.ralnoro.swing.visuals.wizard2;

import java.awt.BorderLayout;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class SummaryPage extends BaseWizardPage {
    private final JTextArea textArea = new JTextArea();

    public SummaryPage() {
        this(null, null);
    }

    public SummaryPage(Wizard wizard, String name) {
        super(wizard, name);
        setLayout(new BorderLayout());
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        add(new JScrollPane(textArea), BorderLayout.CENTER);
    }

    public JTextArea getTextArea() { return textArea; }
}
