/*
 * Exercises the simulation engine and its tools. Most tests wire blocks into a DefaultSimModel
 * with the link helper, run an Experiment in batch mode to a design point's end time, and read
 * statistics or collected data afterwards. Seeded random streams keep the runs repeatable, so
 * counts can be checked within fixed bounds. Other tests cover file readers and choosers, the
 * scheduler, submodel tunnels, attribute edits, a quantile rule and a Swing page. The example
 * files are found by paths relative to the working directory, so those tests must be run from the
 * project root.
 */
package com.ralnoro.analytics.simulation;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.BiPort;
import com.ralnoro.analytics.simulation.block.BlockUtilities;
import com.ralnoro.analytics.simulation.block.DefaultBiPort;
import com.ralnoro.analytics.simulation.block.DefaultInPort;
import com.ralnoro.analytics.simulation.block.DefaultOutPort;
import com.ralnoro.analytics.simulation.block.InPort;
import com.ralnoro.analytics.simulation.block.OutPort;
import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.analytics.simulation.block.Submodel;
import com.ralnoro.analytics.simulation.block.des.Disposer;
import com.ralnoro.analytics.simulation.block.des.bucket.Bucket;
import com.ralnoro.analytics.simulation.block.des.datasource.NumericDataSource;
import com.ralnoro.analytics.simulation.block.des.entitygenerator.EntityGenerator;
import com.ralnoro.analytics.simulation.block.des.probe.Probe;
import com.ralnoro.analytics.simulation.block.des.queue.Queue;
import com.ralnoro.analytics.simulation.block.des.queue.QueueStats;
import com.ralnoro.analytics.simulation.block.des.server.Server;
import com.ralnoro.analytics.simulation.block.des.statscollector.OrderStatsGroup;
import com.ralnoro.analytics.simulation.block.des.valueholder.ValueHolder;
import com.ralnoro.analytics.simulation.datastream.distribution.DiscreteEmpirical;
import com.ralnoro.analytics.simulation.datastream.distribution.Exponential;
import com.ralnoro.analytics.simulation.datastream.random.RandomStreamBuilderFactory;
import com.ralnoro.analytics.simulation.entity.AttributeInfo;
import com.ralnoro.analytics.simulation.persistence.BasicModelReader;
import com.ralnoro.analytics.simulation.persistence.ExperimentReader;
import com.ralnoro.analytics.simulation.integration.ServiceCenter;
import com.ralnoro.analytics.simulation.visual.SimFileChooser;

import com.ralnoro.analytics.simulation.designexperiment.DesignPoint;
import com.ralnoro.analytics.simulation.schedule.Scheduler;
import com.ralnoro.analytics.simulation.schedule.SimProcess;
import com.ralnoro.analytics.simulation.app.visual.FactorAnchorPage;
import com.ralnoro.sg.datamodel.impl.SgDataModel;
import com.ralnoro.sg.datamodel.DataModel;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.List;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

/**
 * Builds a single-server queue from blocks and runs it through the experiment's scheduler.
 */
class SimulationEngineTest {
    static {
        // SimContext reads the installation folder once, when it is first loaded.
        System.setProperty("SAS_HOME", new File(System.getProperty("java.io.tmpdir")).getAbsolutePath());
    }

    /**
     * Registers the connection on both ends, the target on the out port and the source on the in
     * port; the engine depends on both sides being set.
     */
    private static void link(Block from, String out, Block to, String in) {
        OutPort o = from.getOutPort(out);
        InPort i = to.getInPort(in);
        o.addTarget(i);
        i.addSource(o);
    }

    @Test
    void runsAQueueModelToTheEndOfTheDesignPoint() {
        DefaultSimModel model = new DefaultSimModel("single server");
        // Fixed seeds 1 and 2 give the arrival and service streams the same draws on every run.
        NumericDataSource arrivals = new NumericDataSource("arrivals",
                new Exponential(RandomStreamBuilderFactory.getBuilder().createStream(Long.valueOf(1)), 1.0));
        NumericDataSource service = new NumericDataSource("service",
                new Exponential(RandomStreamBuilderFactory.getBuilder().createStream(Long.valueOf(2)), 0.5));
        EntityGenerator generator = new EntityGenerator("generator");
        Queue queue = new Queue("queue");
        Server server = new Server("server");
        Disposer disposer = new Disposer("disposer");
        // Every block has to be in the model before the experiment starts, or it takes no part in
        // the run.
        for (Block b : new Block[] {arrivals, service, generator, queue, server, disposer}) {
            model.addBlock(b);
        }
        link(arrivals, "OutValue", generator, EntityGenerator.IN_INTERVAL);
        link(generator, EntityGenerator.OUT_ENTITY, queue, Queue.IN_ENTITY);
        link(queue, Queue.OUT_ENTITY, server, Server.IN_ENTITY);
        link(service, "OutValue", server, Server.IN_DELAY);
        link(server, Server.OUT_ENTITY, disposer, Disposer.IN_ENTITY);

        Experiment experiment = new Experiment("run", model);
        // The run stops when the clock reaches 500 at design point 0.
        experiment.getDesignMatrix().getPoint(0).setEndTime(500);
        experiment.batchStart();

        // The clock ends exactly at the end time, not at the last event before it.
        assertEquals(500.0, experiment.getCurrentTime(), 1e-9);
        QueueStats stats = queue.getQueueStats();
        // about one arrival per time unit
        assertTrue(stats.getInCount() > 400 && stats.getInCount() < 600, "arrivals " + stats.getInCount());
        // A queue cannot release more entities than it took in.
        assertTrue(stats.getOutCount() <= stats.getInCount());
        // What is still waiting at the end is the difference, and it may exceed the recorded
        // maximum length by at most one.
        assertTrue(stats.getInCount() - stats.getOutCount() <= queue.getMaximumLength() + 1);
        assertTrue(queue.getAverageWait() > 0);
    }

    @Test
    void collectsTheNumbersAValueHolderPassesOnInANumericColumn() {
        DefaultSimModel model = new DefaultSimModel("held interval");
        NumericDataSource arrivals = new NumericDataSource("arrivals",
                new Exponential(RandomStreamBuilderFactory.getBuilder().createStream(Long.valueOf(1)), 1.0));
        ValueHolder holder = new ValueHolder("holder");
        // Without this the holder keeps no record of the values it passes on.
        holder.setCollectData(true);
        EntityGenerator generator = new EntityGenerator("generator");
        Disposer disposer = new Disposer("disposer");
        for (Block b : new Block[] {arrivals, holder, generator, disposer}) {
            model.addBlock(b);
        }
        link(arrivals, "OutValue", holder, ValueHolder.IN_VALUE);
        link(holder, ValueHolder.OUT_VALUE, generator, EntityGenerator.IN_INTERVAL);
        link(generator, EntityGenerator.OUT_ENTITY, disposer, Disposer.IN_ENTITY);

        Experiment experiment = new Experiment("run", model);
        experiment.getDesignMatrix().getPoint(0).setEndTime(50);
        experiment.batchStart();

        // Fills the collected port from the held values; the port has to be read after this call.
        holder.onOutCollected(null);
        DataModel data = (DataModel) holder.getOutPort(ValueHolder.OUT_COLLECTED).getValue();
        assertTrue(data.getNumObs() > 0, "rows " + data.getNumObs());
        // the intervals are numbers, so they are kept in a numeric column
        assertEquals("Numeric Variable", data.getVarType(1));
        assertTrue(data.getDoubleValue(1, 0) > 0, "value " + data.getValue(1, 0));
    }

    @Test
    void runsTheExampleModelFileAndRecordsItsResponses() throws Exception {
        // A relative path, so it only resolves when the working directory is the project root.
        File examples = new File("src/main/resources/com/ralnoro/analytics/simulation/examples").getAbsoluteFile();
        Simulation s = new Simulation(new File(examples, "single-server.xml"), new File(examples, "single-server.exp"));
        s.simulate();
        DesignPoint point = s.getExperiment().getDesignMatrix().getPoint(0);
        // two replicates of 500 time units, about one customer per time unit
        double served = ((Number) point.getResponseValue("Served")).doubleValue();
        assertTrue(served > 400 && served < 600, "served " + served);
        assertTrue(((Number) point.getResponseValue("AverageWait")).doubleValue() > 0);
        // Replicate 1's record of Served has to be present and valid.
        assertTrue(point.isResponseRecordValid("Served", 1));
    }

    @Test
    void readsTheExampleModelButNoModelThatNamesAnotherClass() {
        File examples = new File("src/main/resources/com/ralnoro/analytics/simulation/examples").getAbsoluteFile();
        // The example model file has to load, which shows the rejection below is not a general
        // failure.
        assertNotNull(new BasicModelReader().inputDoc(new File(examples, "single-server.xml")));
        // The document asks the decoder to build a java.io.File as a NodeInfo label.
        String model = "<java class=\"java.beans.XMLDecoder\"><object class=\"com.ralnoro.analytics.simulation.persistence.NodeInfo\">"
                + "<void property=\"label\"><object class=\"java.io.File\"><string>model</string></object></void></object></java>";
        // The reader answers null, not a model, when the XML names a class it does not accept.
        assertNull(new BasicModelReader().inputDoc(new ByteArrayInputStream(model.getBytes(StandardCharsets.UTF_8))));
    }

    @Test
    void endsTheAliveSignThreadWhenAStudioRunCompletes() throws Exception {
        DefaultSimModel model = new DefaultSimModel("studio run");
        NumericDataSource arrivals = new NumericDataSource("arrivals",
                new Exponential(RandomStreamBuilderFactory.getBuilder().createStream(Long.valueOf(3)), 1.0));
        EntityGenerator generator = new EntityGenerator("generator");
        Disposer disposer = new Disposer("disposer");
        for (Block b : new Block[] {arrivals, generator, disposer}) {
            model.addBlock(b);
        }
        link(arrivals, "OutValue", generator, EntityGenerator.IN_INTERVAL);
        link(generator, EntityGenerator.OUT_ENTITY, disposer, Disposer.IN_ENTITY);

        Experiment experiment = new Experiment("studio run", model);
        experiment.getDesignMatrix().getPoint(0).setEndTime(100);
        // Makes the run take the studio path; the finally block clears the flag so later tests run
        // in batch mode again.
        SimContext.put("SimulationStudio", Boolean.TRUE);
        try {
            // Runs the studio path, which starts the alive-sign thread checked below.
            experiment.start(false);
            // Finds the thread by name and waits up to ten seconds for it to end; if no such
            // thread exists, the loop checks nothing.
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if ("_sim_GUIModeRunner_alive_sign".equals(t.getName())) {
                    t.join(10000);
                    assertFalse(t.isAlive(), "alive-sign thread still waits after the run");
                }
            }
        } finally {
            SimContext.put("SimulationStudio", null);
        }
    }

    @Test
    void averagesTheTwoMiddleRowsOfAnExactQuantile() {
        // One numeric variable with 1000 rows holding the values 1 to 1000.
        SgDataModel data = new SgDataModel(0, 0);
        data.addVars(0, 1, "Numeric Variable");
        data.addObs(0, 1000);
        for (int i = 0; i < 1000; i++) {
            data.setValue(0, i, i + 1.0);
        }
        Map<String, Number> stats = new OrderStatsGroup().calculate(data, 0);
        // 0.9 × 1000 = 900 is a whole number of rows, so the quantile is the mean of the 900th and
        // 901st values: (900 + 901) / 2 = 900.5.
        assertEquals(900.5, stats.get(OrderStatsGroup.QUANTILE90).doubleValue(), 1e-9);
    }

    /**
     * A minimal block with an input file; loadFile does nothing, so only the stored path matters.
     */
    private static class FileReader extends Block implements InputFileAccess {
        FileReader(String name) {
            super(name);
        }

        public void loadFile(File inputFile) {
        }
    }

    @Test
    void movesAnInputFileToTheNewDirectory() throws Exception {
        File oldDir = Files.createTempDirectory("old").toFile();
        File newDir = Files.createTempDirectory("new").toFile();
        File input = new File(oldDir, "arrivals.csv");
        Files.write(input.toPath(), "1.0".getBytes("UTF-8"));
        try {
            FileReader reader = new FileReader("reader");
            reader.setInputFile(input);
            // Keeps the file name and swaps the directory, giving newDir/arrivals.csv.
            BlockUtilities.adjustInputDirectory(reader, newDir);
            assertEquals(new File(newDir, "arrivals.csv"), reader.getInputFile());
        } finally {
            // The file goes before its folder, because a folder that still holds a file is not
            // deleted.
            input.delete();
            oldDir.delete();
            newDir.delete();
        }
    }

    @Test
    void deletesABucketAttributeByItsNewNameAfterARename() {
        // A new bucket already has some attributes, so the test compares against the starting
        // count, not zero.
        Bucket bucket = new Bucket("bucket");
        int before = bucket.getAttributes().size();
        // Works on a copy of the added attribute; the rename reaches the bucket only through
        // updateAttribute.
        AttributeInfo renamed = new AttributeInfo(bucket.addAttribute("Weight", "Number"));
        renamed.setName("Mass");
        assertTrue(bucket.updateAttribute(renamed));
        // After the update, the attribute is found under its new name Mass, and deleting it
        // restores the starting count.
        assertTrue(bucket.deleteAttribute("Mass"));
        assertEquals(before, bucket.getAttributes().size());
    }

    /**
     * Makes the protected clear() callable from the test through unload.
     */
    private static class ReloadableSubmodel extends Submodel {
        ReloadableSubmodel() {
            super("submodel");
        }

        void unload() {
            clear();
        }
    }

    @Test
    void unloadingASubmodelUnlinksItsTunnelsFromTheLoadedBlocks() {
        ReloadableSubmodel submodel = new ReloadableSubmodel();
        BiPort in = new DefaultBiPort("In", Port.ENTITY);
        BiPort out = new DefaultBiPort("Out", Port.ENTITY);
        submodel.addInTunnel(in);
        submodel.addOutTunnel(out);
        // Links each tunnel to an inner port, as a loaded submodel's blocks would be linked.
        in.addTarget(new DefaultInPort("InnerIn", Port.ENTITY));
        out.addSource(new DefaultOutPort("InnerOut", Port.ENTITY));
        submodel.unload();
        // Clearing has to remove these links on the tunnels, so none of the inner ports stay
        // attached.
        assertEquals(0, in.getTargetsCount());
        assertEquals(0, out.getSourcesCount());
    }

    @Test
    void collectsEveryBlockOfAModel() {
        DefaultSimModel model = new DefaultSimModel("model");
        Queue queue = new Queue("queue");
        Server server = new Server("server");
        model.addBlock(queue);
        model.addBlock(server);
        // Null for the class filter collects blocks of every type.
        List<Block> blocks = BlockUtilities.collectAllInstances(model, (Class[]) null, null);
        assertEquals(2, blocks.size());
        assertTrue(blocks.contains(queue) && blocks.contains(server));
    }

    @Test
    void endsDispatchWhenAProcessActionFails() throws Exception {
        Scheduler scheduler = new Scheduler();
        scheduler.schedule(new SimProcess() {
            public void actions() {
                throw new IllegalStateException("no value to work on");
            }
        }, 0.0);
        // Runs dispatch on its own daemon thread, so a dispatch that never returns cannot keep the
        // test JVM alive.
        Thread dispatcher = new Thread(scheduler::dispatch);
        dispatcher.setDaemon(true);
        dispatcher.start();
        dispatcher.join(10000);
        // A failing process action has to end dispatch within the ten-second wait.
        assertFalse(dispatcher.isAlive(), "dispatch still waits for the failed process");
    }

    @Test
    void loadsAnExperimentFileWhoseNameHasNoExtension() throws Exception {
        File examples = new File("src/main/resources/com/ralnoro/analytics/simulation/examples").getAbsoluteFile();
        // Copies the example experiment under a name with no extension.
        File plain = new File(Files.createTempDirectory("exp").toFile(), "single-server");
        Files.copy(new File(examples, "single-server.exp").toPath(), plain.toPath());
        try {
            // The experiment takes its name from the file name.
            assertEquals("single-server", new ExperimentReader().loadExperiment(plain).getName());
        } finally {
            plain.delete();
            // The copied file is deleted before its temporary folder, which must be empty to be
            // removed.
            plain.getParentFile().delete();
        }
    }

    @Test
    void readsAnAuthinfoLineThatHasNoPassword() throws Exception {
        File auth = Files.createTempFile("authinfo", ".txt").toFile();
        try {
            // A line naming a user with no password has to be read without throwing.
            Files.write(auth.toPath(), "default user bob\n".getBytes("UTF-8"));
            assertDoesNotThrow(() -> ServiceCenter.readAuthInfoFile(auth.getAbsolutePath(), null, -1));
        } finally {
            auth.delete();
        }
    }

    @Test
    void choosingABlockFileThatHasNoExtensionLeavesItOnDisk() throws Exception {
        File dir = Files.createTempDirectory("blocks").toFile();
        File block = new File(dir, "queue");
        block.createNewFile();
        try {
            // A chooser for basic block files, started in the temporary folder.
            SimFileChooser chooser = new SimFileChooser(dir.getPath(), SimFileChooser.SimFileType.BASIC_BLOCK);
            chooser.setSelectedFile(block);
            // A block file with no extension is still accepted, and the plain file must still
            // exist afterwards.
            assertTrue(chooser.accept(chooser.getSelectedFile()));
            assertTrue(block.exists());
        } finally {
            // Cleanup removes both the plain name and a .blk name beside it, then the folder.
            new File(dir, "queue.blk").delete();
            block.delete();
            dir.delete();
        }
    }

    /**
     * Searches the component tree depth first and returns the first button whose text matches, or
     * null.
     */
    private static AbstractButton findButton(Container parent, String text) {
        for (Component c : parent.getComponents()) {
            if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
                return (AbstractButton) c;
            if (c instanceof Container) {
                AbstractButton b = findButton((Container) c, text);
                if (b != null)
                    return b;
            }
        }
        return null;
    }

    @Test
    void removeOnTheAnchorPageOfADisposedModelRemovesNothing() {
        // The model is disposed before the page ever sees it.
        DefaultSimModel model = new DefaultSimModel("disposed");
        model.dispose();
        FactorAnchorPage page = new FactorAnchorPage();
        // Initialises the page with the model and a null second element.
        page.init(new Object[] {model, null});
        AbstractButton remove = findButton(page, "Remove");
        remove.doClick();
        // After the click on a disposed model, Remove is left disabled and has removed nothing.
        assertFalse(remove.isEnabled());
    }

    @Test
    void keepsNoMoreProbeRowsThanItsCapacity() {
        DefaultSimModel model = new DefaultSimModel("probe");
        Probe probe = new Probe("probe");
        // Polling every 10 units over a run of 100 gives about ten polls, more than the capacity
        // of 3.
        probe.setPollingInterval(10);
        probe.setCapacity(3);
        model.addBlock(probe);

        Experiment experiment = new Experiment("run", model);
        experiment.getDesignMatrix().getPoint(0).setEndTime(100);
        experiment.batchStart();

        // Builds the data output before the port is read.
        probe.onOutData(null);
        DataModel data = (DataModel) probe.getOutPort(Probe.OUT_DATA).getValue();
        // Only three rows are kept, however many polls there were.
        assertEquals(3, data.getNumObs());
    }

    @Test
    void endsARunWhoseProbeIntervalPortGivesZero() {
        DefaultSimModel model = new DefaultSimModel("zero interval");
        // A data source whose only value is 0, fed to the probe as its polling interval.
        NumericDataSource interval = new NumericDataSource("interval", new DiscreteEmpirical(
                RandomStreamBuilderFactory.getBuilder().createStream(Long.valueOf(1)), new double[] {0}, new double[] {1}));
        Probe probe = new Probe("probe");
        // The probe takes its polling interval from the port, not from a fixed setting.
        probe.setPortIntervalSource(true);
        model.addBlock(interval);
        model.addBlock(probe);
        link(interval, "OutValue", probe, Probe.IN_POLL_INTERVAL);

        Experiment experiment = new Experiment("run", model);
        experiment.getDesignMatrix().getPoint(0).setEndTime(10);
        // The timeout ends the test if a zero interval keeps the run from advancing; the run has
        // to end on its own well within 20 seconds.
        assertTimeoutPreemptively(Duration.ofSeconds(20), () -> experiment.batchStart());
        // The clock still reaches the end time of 10.
        assertEquals(10.0, experiment.getCurrentTime(), 1e-9);
    }
}
