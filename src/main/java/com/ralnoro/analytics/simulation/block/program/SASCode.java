package com.ralnoro.analytics.simulation.block.program;

import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.ExperimentStateEvent;
import com.ralnoro.analytics.simulation.ExperimentStateListener;
import com.ralnoro.analytics.simulation.SimLogRecord;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.DefaultInPort;
import com.ralnoro.analytics.simulation.block.InPort;
import com.ralnoro.analytics.simulation.block.Message;
import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.analytics.simulation.integration.JMPSimClient;
import com.ralnoro.analytics.simulation.integration.SASServiceDependent;
import com.ralnoro.analytics.simulation.integration.ServiceCenter;
import com.ralnoro.analytics.simulation.integration.SimQuery;
import com.ralnoro.iom.SAS.ILanguageService;
import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControlSeqHolder;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineTypeSeqHolder;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;

import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.logging.Level;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Block containing program code. At start, the program is read from the file given by the {@code FilePath} property; a
 * {@code .sas} file is submitted to the SAS service and a {@code .jsl} file is submitted to JMP. When a {@link Message} that
 * carries a value other than {@code false} is received by the block via its {@link #IN_SUBMIT_CODE} port, it submits the code.
 * In addition, you can have the block automatically submit the code on an experiment state change by setting the
 * {@code AutoSubmit} property to {@code true}.
 * 
 * @see #IN_SUBMIT_CODE
 */
public class SASCode extends Block implements SASServiceDependent {
    /**
     * Name of this block
     */
    public static final String BLOCK_NAME = "SASCode";

    /**
     * The IN port on this block that requests a submission of the code. A value other than {@code null} or {@code false}
     * triggers the submission.
     */
    public static final String IN_SUBMIT_CODE = "InSubmitCode";

    /**
     * The IN port on this block that receives the location of the data files.
     */
    public static final String IN_DATA_LOCATION = "InDataLocation";

    private InPort _inData;
    private InPort _inSubmit;
    /*
     * the listener on the experiment state, which submits the code on the state event of type 5.
     */
    private ExperimentStateListener _expStateListener = new ExperimentStateListener() {
        public void stateChanged(ExperimentStateEvent e) {
            if (e.getType() == 5) {
                submitSASCode();
            }
        }
    };

    /*
     * the file path to specify the location of the SAS code that will be submitted to the service
     */
    private String _filePath;

    /*
     * the saved content in _filePath. It is the SAS code that will be submitted to the service. It can be replaced through
     * updateSASCode.
     */
    private String _sasCode;

    /*
     * whether to automatically submit the SAS code to the service on an experiment state change
     */
    private boolean _autoSubmit;

    /*
     * an agent to submit the _sasCode
     */
    private SubmitAgent _submitAgent;

    /*
     * the text window to show the list lines that were generated as a result of submitting the _sasCode _viewListLines is null if it is not shown yet, and
     * _viewListLines refers to its text window once it is shown.
     */
    private JTextArea _viewListLines;

    /**
     * Creates a <tt>SASCode</tt> block with its default name.
     */
    public SASCode() {
        this(BLOCK_NAME);
    }

    /**
     * Creates a <tt>SASCode</tt> block with the specified name.
     * 
     * @param name the block name
     */
    public SASCode(String name) {
        super(name);
        _inData = new DefaultInPort(IN_DATA_LOCATION, Port.STRING);
        addInPort(_inData);
        _inSubmit = new DefaultInPort(IN_SUBMIT_CODE, Port.BOOLEAN);
        addInPort(_inSubmit);
    }

    /**
     * Initializes this block. When {@link #getAutoSubmit auto-submit} is {@code true}, it listens to a specific experiment state for submitting the SAS code
     * to a designated service automatically.
     * 
     * @param ex the experiment set
     */
    public void init(Experiment ex) {
        super.init(ex);
        // Registers only if auto-submit is already on at init. Turning it on later is handled by
        // setAutoSubmit.
        if (ex != null && getAutoSubmit()) {
            ex.addExperimentStateListener(_expStateListener);
        }
    }

    public void start() {
        // A missing or blank path logs an error and loads no code, so a later submit returns
        // false.
        if (getFilePath() == null || getFilePath().trim().length() == 0) {
            getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE, "program file is not specified", this));
            return;
        }
        File f = new File(getFilePath());
        String name = f.getName();
        // The suffix runs from the last dot and includes it, compared without case. "run.SAS" goes
        // to SAS, while "run" gives an empty suffix and is rejected.
        int dot = name.lastIndexOf('.');
        String surfix = dot >= 0 ? name.substring(dot) : "";
        if (surfix.equalsIgnoreCase(".sas")) {
            _submitAgent = new SubmitAgentSAS();
        } else if (surfix.equalsIgnoreCase(".jsl")) {
            _submitAgent = new SubmitAgentJMP();
        } else {
            getExperiment().getLogger()
                    .log(new SimLogRecord(Level.SEVERE, "the \"" + surfix + "\" program is not supported", this));
            return;
        }
        try (FileInputStream inStream = new FileInputStream(f)) {
            FileChannel channel = inStream.getChannel();
            // The whole file is read into one buffer sized to the file.
            ByteBuffer contents = ByteBuffer.allocate((int) channel.size());
            channel.read(contents);
            contents.asReadOnlyBuffer();
            contents.rewind();
            StringBuffer sasCode = new StringBuffer();
            // Each byte is cast straight to a char. This matches the file text only for ASCII
            // bytes.
            while (contents.hasRemaining()) {
                sasCode.append((char) contents.get());
            }
            _sasCode = sasCode.toString();
        } catch (FileNotFoundException ex) {
            getExperiment().getLogger()
                    .log(new SimLogRecord(Level.SEVERE, "the SAS program '" + getFilePath() + "' does not exist",
                            this));
        } catch (IOException ex) {
            getExperiment().getLogger()
                    .log(new SimLogRecord(Level.SEVERE, "can't read the SAS program '" + getFilePath() + "'", this));
        }
    }

    public void terminate() {
        Experiment ex = getExperiment();
        if (ex != null) {
            // Removed whatever the auto-submit setting, so a listener added by either init or
            // setAutoSubmit is dropped.
            ex.removeExperimentStateListener(_expStateListener);
        }
        super.terminate();

    }

    /**
     * Submits the code when a value other than {@code null} or {@code false} is available on the {@link #IN_SUBMIT_CODE} port.
     * 
     * @param msg an instance of the {@link Message} class.
     */
    public void onInSubmitCode(Object msg) // for definition with IN_SUBMIT_CODE port
    {
        // A non-Message argument is treated like no message, and the port value alone decides.
        Message m = null;
        try {
            m = (Message) msg;
        } catch (ClassCastException ex) {
            m = null;
        }

        // Only "push" can lead to a submit. "want_to_push" is answered with "need_to_pull", and
        // any other type with "reject".
        if (m != null && !"push".equals(m.getType())) {
            if ("want_to_push".equals(m.getType())) {
                m.setReturnType("need_to_pull");
            } else {
                m.setReturnType("reject");
            }
            return;
        }
        // The decision uses the port's current value, not the message.
        Object value = _inSubmit.getValue();
        if (value == null || value.equals(Boolean.FALSE)) {
            return;
        }

        // A failed submit is answered with "reject" only when a message exists.
        if (!submitSASCode() && (m != null)) {
            m.setReturnType("reject");
            return;
        }
        return;

    }

    /**
     * Enables or disables program auto-submission. If the block is activated, the experiment state listener is added or removed
     * accordingly.
     */
    public void setAutoSubmit(boolean toSubmit) {
        // An unchanged value returns early, so repeated calls never add the listener twice.
        if ((getAutoSubmit()) == toSubmit)
            return;
        _autoSubmit = toSubmit;

        // When not activated, only the flag changes, and init registers the listener later.
        if (!isActivated())
            return;
        Experiment ex = getExperiment();
        if (ex == null)
            return;

        if (getAutoSubmit()) { // submit auto
            ex.addExperimentStateListener(_expStateListener);
        } else { // do not submit auto
            ex.removeExperimentStateListener(_expStateListener);
        }
    }

    /**
     * Returns {@code true} if automatic submission of program to a service is set.
     * 
     */
    public boolean getAutoSubmit() {
        return _autoSubmit;
    }

    /*
     * actually it submits the inner SAS code to SAS
     */
    protected boolean submitSASCode() {
        // No loaded code gives false without calling the agent. An IOException also gives false,
        // while other exceptions propagate.
        if (_sasCode == null) {
            return false;
        }
        try {
            _submitAgent.submit();
        } catch (IOException ex) {
            return false;
        }
        return true;
    }

    /*
     * the class to submit the code, separating the choice of the target service (SAS or JMP) from the block
     */
    private abstract class SubmitAgent {
        public abstract void submit() throws IOException;
    }

    /*
     * the agent to submit SAS code to SAS
     */
    private class SubmitAgentSAS extends SubmitAgent {
        public void submit() throws IOException {
            // The ticket is released in finally even when processing throws.
            ServiceCenter.ServiceTicket ticket = ServiceCenter.requestServiceTicket(getServiceHostAlias());
            try {
                ServiceCenter.processCode(ticket, _sasCode);
            } finally {
                ServiceCenter.releaseServiceTicket(ticket);
            }
        }

        protected String[] fetchLogResults(ILanguageService sasLanguage) throws GenericError {
            CarriageControlSeqHolder logCarriageControlHldr = new CarriageControlSeqHolder();
            LineTypeSeqHolder logLineTypeHldr = new LineTypeSeqHolder();
            StringSeqHolder logHldr = new StringSeqHolder();
            // Integer.MAX_VALUE asks for all pending lines in one call.
            sasLanguage.FlushLogLines(Integer.MAX_VALUE, logCarriageControlHldr, logLineTypeHldr, logHldr);
            String[] logLines = logHldr.value;
            return logLines;
        }

        protected String[] fetchListResults(ILanguageService sasLanguage) throws GenericError {
            CarriageControlSeqHolder listCarriageControlHldr = new CarriageControlSeqHolder();
            LineTypeSeqHolder listLineTypeHldr = new LineTypeSeqHolder();
            StringSeqHolder listHldr = new StringSeqHolder();
            sasLanguage.FlushListLines(Integer.MAX_VALUE, listCarriageControlHldr, listLineTypeHldr, listHldr);
            String[] listLines = listHldr.value;
            return listLines;
        }

        protected void showListLines(String[] listLines) {
            // Null or empty output opens no window.
            if (listLines == null || listLines.length == 0) {
                return;
            }

            // The text area is reused once shown. It is cleared and then refilled.
            final JTextArea textArea = _viewListLines == null ? new JTextArea() : _viewListLines;

            try {
                Document doc = textArea.getDocument();
                doc.remove(0, doc.getLength());
            } catch (BadLocationException ex) {
                return;
            }

            // if the result window is already opened and shown, then
            // simply refresh it
            for (int i = 0; i < listLines.length; i++) {
                textArea.append(listLines[i]);
                textArea.append("\n");
            }

            // An open window is only refreshed. Otherwise a new frame is built around the same
            // text area.
            if ((_viewListLines != null) && textArea.isShowing()) {
                return;
            }

            _viewListLines = textArea;
            textArea.setEditable(false);
            JFrame frame = new JFrame("Report");
            frame.setBounds(100, 100, 600, 300);
            JScrollPane scrollPane = new JScrollPane(textArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                    JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            Font myFont = java.awt.Font.decode("DialogInput-BOLD-13");

            textArea.setFont(myFont);
            frame.add(scrollPane);
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            frame.setVisible(true);
        }

        /**
         * Throws for a null or nonexistent path. Any failure while loading or showing the page
         * returns false.
         */
        protected boolean showHTMLFile(String filePath) {
            if (filePath == null)
                throw new IllegalArgumentException("null file path");
            File f = new File(filePath);
            if (!f.exists())
                throw new IllegalArgumentException("file " + filePath + " does not exits");
            try {
                URL url = f.toURL();
                final JEditorPane textArea = new JEditorPane(url);
                JFrame frame = new JFrame("Report");
                frame.setBounds(100, 100, 600, 300);
                JScrollPane scrollPane = new JScrollPane(textArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                        JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                frame.add(scrollPane);
                frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
                frame.setVisible(true);
            } catch (Exception ex) {
                return false;
            }
            return true;
        }

        protected boolean showHTMLFileInIE(String filePath) {
            filePath = "C:\\Eclipse3.1.2\\myworkspace\\QSIM\\tmp\\sampleoutput.html";
            showHTMLFile(filePath);

            Thread ieThread = new Thread(new Runnable() {
                public void run() {
                    Runtime r = Runtime.getRuntime();
                    try {
                        Process p;
                        String filePath = "C:\\Eclipse3.1.2\\myworkspace\\QSIM\\tmp\\sampleoutput.html";
                        String exe = "C:\\Program Files\\Internet Explorer\\iexplore.exe ";
                        p = r.exec(exe + filePath);
                        p.waitFor();
                        System.out.println(p.exitValue());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            ieThread.start();
            return true;
        }

        protected void showSASCode() {
        }

    }

    /*
     * the agent to submit SAS code to JMP
     */
    private class SubmitAgentJMP extends SubmitAgent {
        /**
         * Any exception is rethrown as an IOException carrying only the message, so submitSASCode
         * returns false instead of propagating it.
         */
        public void submit() throws IOException {
            JMPSimClient jmpClient = null;
            try {
                SimQuery request = SimQuery.createRequest("RunScript");
                request.setContentData(_sasCode);
                jmpClient = new JMPSimClient();
                jmpClient.submit(request);
                jmpClient.dispose();
            } catch (Exception ex) {
                IOException exIO = new IOException(ex.getMessage());
                throw exIO;
            } finally {
                try {
                    if (jmpClient != null)
                        jmpClient.dispose();
                } catch (Exception ex) {
                }
            }

        }
    }

    /**
     * Specifies the name and location of the file that contains the SAS code.
     */
    public void setFilePath(String path) {
        // Null is rejected and an unchanged path returns early. A new path takes effect only at
        // the next start, which is the only place the file is read.
        if (path == null) {
            throw new IllegalArgumentException("null file path");
        }
        if (path.equals(_filePath)) {
            return;
        }
        _filePath = path;
    }

    /**
     * Returns the file path where the SAS code file is located.
     */
    public String getFilePath() {
        return _filePath;
    }

    /**
     * Replaces the loaded code until the next start reloads the file.
     */
    protected void updateSASCode(String newCode) {
        _sasCode = newCode;
    }
    
    protected String  getSASCode(){
        return _sasCode;
    }

}
