/*
 * Runs an ETS model fit through SAS under ODS and records where its HTML report and output
 * datasets end up. runODSReport fills two MessageFormat templates and submits them together
 * through the data model manager's submit helper. The first template sets up a template store
 * library, defines a style and routes the residual summary and parameter estimate tables to
 * datasets. The second opens an ODS HTML4 destination around the caller's SAS code. Library,
 * dataset, file and folder names come from fixed prefixes, the fit instance number and digits of
 * the clock, and several are cached on first use.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.data;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.sasio.IFilerefFile;
import com.ralnoro.analytics.cmpfunceditor.datamodel.SubmitSasCodeHelper;
import com.ralnoro.analytics.cmpfuncetsmdl.datamodel.ETSModelDataModelManager;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.text.MessageFormat;
import java.util.logging.Level;

public class FittedModelOutput {
    private static String TMP_LIB_NAME;

    /**
     * Lazily fills the shared library name, which always ends up as tmpfit; it is used as the SAS
     * libref and as the prefix of the result dataset names.
     */
    public static String getTmpFitLibName() {
        if (TMP_LIB_NAME == null){        
            TMP_LIB_NAME = "tmpfit";
        }
        return TMP_LIB_NAME;
    }
    /**
     * Joins the trimmed library and dataset parts with no separator, and a null part counts as
     * empty. An empty result becomes tmpfitds plus the current millisecond count. A result longer
     * than 32 characters is cut to its first 30, so 31- or 32-character names pass unchanged.
     */
    public static String createTmpFitDSName(String writtenLib, String writtenDS) {
        String ds = (writtenLib != null ? writtenLib.trim() : "")
                + (writtenDS != null ? writtenDS.trim() : "");
        ds = ds.trim();
        if (ds.length() == 0) {
            ds = ("tmpfitds" + System.currentTimeMillis());
        }
        if (ds.length() > 32) {
            ds = ds.substring(0, 30);
        }
        return ds;
    }

    /**
     * With a blank or null name, a is used, and a negative instance adds no suffix: (null, 3)
     * gives tf_a_3 and ("arima", -1) gives tf_arima.
     */
    public static String createTmpFitName(String name, int fitInstance) {
        if (name == null || name.trim().length() == 0) {
            name = "a";
        }
        if(fitInstance >= 0){
            name = name + "_" + fitInstance;
        }
        name = "tf_" + name;
        return name;
    }

    /** The temporary fit results directory. */
    private static File _tmpFitResultsDirectory;

    private String getTmpFitResultsDirectoryPath()
            throws IOException {
        return FittedModelOutput.getTmpFitResultsDirectoryPath(_dmm);
    }

    /**
     * Resolves the tmpfit location once and caches it in a static field, so later calls return the
     * first path whatever manager they pass.
     */
    protected static String getTmpFitResultsDirectoryPath(ETSModelDataModelManager dmm)
            throws IOException {
        if (_tmpFitResultsDirectory != null) {
            return _tmpFitResultsDirectory.getAbsolutePath();
        }

        _tmpFitResultsDirectory = dmm.getServerOutputLocation(getTmpFitLibName());
        return _tmpFitResultsDirectory.getAbsolutePath();
    }
    protected String _fitTmpDS = "metmp";
    protected String _fitTmpName;
    protected File _serverLocation;
    /**
     * A value of -1 or less means the dataset names get no _instance suffix; the constructor sets
     * this field and _fitTmpDS.
     */
    protected int _fitNum = -1;
    protected String _filePrefix = null;
    protected String _fittedResultsServerKey = null;
    //file
    protected File _fittedResultsHtmlBody = null;
    protected File _fittedResultsHtmlFrame = null;
    //variables for ODS dataset names
    protected String _residualSummaryDatasetName = null;
    protected String _parmEstDatasetName = null;
    protected long _timeExecuted;
    //template parts for ODS
    private MessageFormat _template = new MessageFormat("\n"
            + " libname TMPL ''{0}'';\n"
            + " libname {5} ''{6}'';\n"
            + " ods path TMPL.tmplmst(update) sashelp.tmplmst(read);\n"
            + " proc template;\n"
            + " define style riskjava;\n"
            + " parent = styles.default;\n"
            + " replace fonts /\n"
            + " ''TitleFont2'' = (\"{1}\",4,Bold Italic)\n"
            + " ''TitleFont'' = (\"{1}\",5,Bold Italic)\n"
            + " ''StrongFont'' = (\"{1}\",4,Bold)\n"
            + " ''EmphasisFont'' = (\"{1}\",3,Italic)\n"
            + " ''FixedEmphasisFont'' = (\"{2}\",2,Italic)\n"
            + " ''FixedStrongFont'' = (\"{2}\",2,Bold)\n"
            + " ''FixedHeadingFont'' = (\"{2}\",2)\n"
            + " ''BatchFixedFont'' = (\"{2}\",2)\n"
            + " ''FixedFont'' = (\"{2}\",2)\n"
            + " ''headingEmphasisFont'' = (\"{1}\",4,Bold Italic)\n"
            + " ''headingFont'' = (\"{1}\",4,Bold)\n"
            + " ''docFont'' = (\"{1}\",3);\n"
            + " end;\n run;\n ods output residsummary       = {3};\n ods output ParameterEstimates = {4};");
    /**
     * Wraps the caller's code {7} in ODS HTML4 with these values: {0} is the fileref of the body
     * file, {1} is its quoted path, {6} is the charset and {8} is the quoted graphics path.
     * Indexes 2 to 5 are not referenced.
     */
    private MessageFormat _source = new MessageFormat("ods path TMPL.tmplmst(read) sashelp.tmplmst(read);\n"
            + " filename {0} {1};\n"
            + " ods listing close;\n"
            + " ods graphics on;\n"
            + " ods html4  style=riskjava\n"
            + " path=\"\"\n"
            + " gpath={8} (url=\"\")\n"
            + " body={0}\n"
            + " charset=\"{6}\"\n"
            + " rs=none;\n \n \n"
            + " {7}\n \n \n"
            + " ods html4 close;\n"
            + " ods path reset;\n"
            + " libname TMPL CLEAR;");
    private String _modelFullName = "";
    private String _sasCode = "";
    private ETSModelDataModelManager _dmm;

    public FittedModelOutput(String fullName, String fitTmpDS, String fitTmpName, int fitInstance, String sasCode,
            ETSModelDataModelManager dmm) {
        _modelFullName = fullName;
        _dmm = dmm;
        _sasCode = sasCode;
        _fitTmpDS = fitTmpDS;
        _fitTmpName = fitTmpName;
        _fitNum = fitInstance;
    }

    public String getFullNameOfTmpDataset() {
        String name = getTmpFitLibName() + "." + _fitTmpDS;
        return name.toUpperCase();
    }

    public String getTmpName() {
        return _fitTmpName;
    }

    public File getFittedResultsHtmlBodyFile() {
        return _fittedResultsHtmlBody;
    }

    public String getResidualSummaryDatasetName() {
        return _residualSummaryDatasetName;
    }

    public String getParamEstDatasetName() {
        return _parmEstDatasetName;
    }

    public long getTimeExecuted() {
        return _timeExecuted;
    }

    public String getResultsLibname() {
        return getFittedResultsServerKey();
    }

    public File getServerOutputLocation() throws IOException {
        if (_serverLocation != null) {
            return _serverLocation;
        }
        // Cached per instance and keyed by the results key; runODSReport casts the result to
        // IFilerefFile.
        _serverLocation = _dmm.getServerOutputLocation(getFittedResultsServerKey());
        return _serverLocation;
    }

    /**
     * The prefix is fixed on the first call as m plus the last six digits of _timeExecuted, so
     * _timeExecuted must be set first. For example, 1234567890123 with FRBody.html gives
     * m890123FRBody.html. Later runs reuse the same prefix.
     */
    private String createFileName(String suffix) {
        if (_filePrefix == null) {
            _filePrefix = _timeExecuted + "";
            int length = _filePrefix.length();
            length -= 6;

            _filePrefix = "m" + _filePrefix.substring(length);
        }
        return _filePrefix + suffix;
    }

    public boolean runODSReport() throws IOException {
        try {
            AbstractSystemManager.getInstance().getLogger().log(Level.INFO, "runODSReport " + _modelFullName);
            _timeExecuted = System.currentTimeMillis();
            String prefix = _timeExecuted + "";

            AbstractSystemManager.getInstance().getLogger().log(Level.INFO,
                    "runODSReport " + _modelFullName + " " + " creating file names. ");
            String bodyFileName = createFileName("FRBody.html");
            String resid = getResultsFullDatasetName("resid");
            String pe = getResultsFullDatasetName("pe");

            AbstractSystemManager.getInstance().getLogger().log(Level.INFO,
                    "runODSReport " + _modelFullName + " " + " file names created. ");

            // The cast needs the manager to return an IFilerefFile, and mkdir makes sure the
            // folder exists before SAS writes to it.
            IFilerefFile parent = (IFilerefFile) getServerOutputLocation();
            AbstractSystemManager.getInstance().getLogger().log(Level.INFO,
                    "runODSReport " + _modelFullName + " " + "creating parent directory. ");
            parent.mkdir();

            String bodyfileref = "FMBody";
            AbstractSystemManager.getInstance().getLogger().log(Level.INFO,
                    "runODSReport " + _modelFullName + " " + "creating file refs ");
            String bodyOutput = new IFilerefFile(parent, bodyFileName).getAbsolutePath();


            String dialog = "Dialog";
            String monospaced = "Monospaced";

            // In MessageFormat a doubled quote becomes one literal quote, so {0} and {6} reach SAS
            // quoted, as in libname TMPL '<path>';. {3} and {4} receive the resid and pe dataset
            // names, and {5} receives the tmpfit libref.
            String template = _template.format(new Object[]{
                        parent.getAbsolutePath(),
                        dialog,
                        monospaced,
                        resid ,
                        pe,
                        getTmpFitLibName(),
                        getTmpFitResultsDirectoryPath()
                    });
            String charset = getCharacterEncoding();
            String code = _source.format(new Object[]{
                        bodyfileref,
                        "'" + bodyOutput + "'",
                        "",
                        "",
                        "",
                        "",
                        charset,
                        _sasCode,
                        "'" + parent.getAbsolutePath() + "'"});

            SubmitSasCodeHelper scommit = _dmm.getSasSubmitHelper();
            // The template goes first because it defines the riskjava style that the ODS
            // statements in the source use.
            SubmitSasCodeHelper.SubmitSasResults results = scommit.submitSasCode(template + "\n" + code);

            // A submission exception is rethrown here and then wrapped by the catch below. A run
            // that fails without an exception raises a generic message.
            if (results.getException() != null) {
                AbstractSystemManager.getInstance().getLogger().log(Level.WARNING,
                        "runODSReport " + _modelFullName + " " + "failed. " + results.getException().getMessage(), results.getException());
                throw results.getException();
            }
            if (!results.succeeded()) {
                AbstractSystemManager.getInstance().getLogger().log(Level.INFO,
                        "runODSReport " + _modelFullName + " " + "failed. ");
                throw new Exception("Fit failed. Please check log.");
            }
            // The result fields are set only after a successful submission, and _timeExecuted is
            // replaced by the completion time.
            _fittedResultsHtmlBody = _dmm.getFileReference(bodyfileref);
            _residualSummaryDatasetName = resid;
            _parmEstDatasetName = pe;
            _timeExecuted = System.currentTimeMillis();

        } catch (Exception e) {
            // Every failure, IOExceptions included, is rethrown as a new IOException whose message
            // is the full stack trace text and whose cause is the original exception.
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw, true);
            e.printStackTrace(pw);
            AbstractSystemManager.getInstance().getLogger().log(Level.SEVERE, "Exception while creating fit results " + e.getMessage(), e);
            IOException ioException = new IOException(sw.toString());
            try {
                ioException.initCause(e);
            } catch (Exception ignored) {
            }
            throw ioException;

        }
        return true;
    }

    /**
     * Uses user.encoding if it is set and not blank. Otherwise it uses the canonical name of the
     * file.encoding charset, so an alias is normalized.
     */
    public String getCharacterEncoding() {
        String encoding = System.getProperty("user.encoding");
        if (encoding == null || encoding.trim().length() == 0) {
            String defaultEncoding = System.getProperty("file.encoding");
            String canonicalName = Charset.forName(defaultEncoding).name();
            encoding = canonicalName;
        }
        return encoding;
    }

    static {
        ResourceManager.loadBundle(ETSModelDataKeys.class);
    }

    /**
     * Built once per instance as _me plus the last five digits of the current milliseconds, so
     * 1234567890123 gives _me90123. It also serves as the results libname.
     */
    private String getFittedResultsServerKey() {
        if (_fittedResultsServerKey == null) {
            String tmp = System.currentTimeMillis() + "";
            int length = tmp.length();

            tmp = tmp.substring(length - 5);
            _fittedResultsServerKey = "_me" + tmp;
        }
        return _fittedResultsServerKey;
    }

    /**
     * A null type gives null. Otherwise it joins the stem, the trimmed type and any _instance
     * suffix. Under 31 characters the join is kept whole, and otherwise only its last 30
     * characters are kept, which preserves the suffix. For example, metmp, resid and 2 give
     * tmpfit.metmpresid_2.
     */
    public String getResultsFullDatasetName(String datasetType) {
        String libname = getTmpFitLibName() + ".";
        if (datasetType == null) {
            return null;
        }
        datasetType = datasetType.trim();
        String firstShot = this._fitTmpDS + datasetType  + (_fitNum >= 0 ? "_" + _fitNum : "");
        if (firstShot.length() < 31) {
            return libname + firstShot;
        } else {
            int fulllength = firstShot.length();
            return libname + firstShot.substring(fulllength - 30, fulllength);
        }
    }

    
}
