package com.ralnoro.bidata.packager.result;

import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.packager.PackageQueryPropertiesInterface;
import com.ralnoro.bidata.servercontext.ServerContextInterface;
import com.ralnoro.bidata.thread.ThreadableClassCoordinator;
import com.ralnoro.bireport.models.data.live.DataDefinition;

import java.util.List;

/**
 * The PackageQueryAnalyzer coordinates all the analyzers run for a data product request.
 */
class PackageQueryAnalyzer {

    /**
     * Every analyzer receives this same object and writes its findings into it. It is not reset
     * between analyze calls.
     */
    private PackageQueryAnalyzerData packageQueryAnalyzerData = new PackageQueryAnalyzerData();

    public PackageQueryAnalyzer(ServerContextInterface serverContext, DataDefinition dataDefinition, PackageQueryPropertiesInterface packageQueryProperties, DataErrorHandlerInterface dataErrorHandler) {

        this.packageQueryAnalyzerData.setServerContext(serverContext);
        this.packageQueryAnalyzerData.setDataDefinition(dataDefinition);
        this.packageQueryAnalyzerData.setPackageQueryProperties(packageQueryProperties);
        this.packageQueryAnalyzerData.setDataErrorHandler(dataErrorHandler);
    }

    /*
     * Runs the analyzers, which gather their findings in the packageQueryAnalyzerData,
     * and returns the resulting execute options.
     */
    public List<PackageQueryExecuteOption> analyze() {

        // The report is stored before any analyzer is created because InteractionAnalyzer returns
        // early without it.
        this.packageQueryAnalyzerData.setSasReport(this.packageQueryAnalyzerData.getDataDefinition()
                .getSASReport());

        // The ThreadableClassCoordinator synchronizes the analyzer execution.

        ThreadableClassCoordinator threadCoordinator = new ThreadableClassCoordinator();

        // The analyzers will be:
        // 1. DataSourceInitializer - initialize the data source and load its fields
        // 2. PackageQueryPropertiesReader - determines the properties of the package request
        // 3. InteractionAnalyzer - looks up potential data item
        // 4. QueryDataItemFinder - looks up potential data item
        // 5. DataSourceDataItemFinder - looks up potential data item

        DataSourceInitializer                 dataSourceInitializer = null;
        // Assigning inside the call keeps a reference for the isError checks that follow waiting.
        threadCoordinator.addThreadClass      (dataSourceInitializer = new DataSourceInitializer(this.packageQueryAnalyzerData));

        PackageQueryPropertiesReader packageQueryPropertiesReader = null;
        threadCoordinator.addThreadClass      (packageQueryPropertiesReader = new PackageQueryPropertiesReader(this.packageQueryAnalyzerData));

        InteractionAnalyzer           interactionAnalyzer = null;
        threadCoordinator.addThreadClass      (interactionAnalyzer = new InteractionAnalyzer(this.packageQueryAnalyzerData));

        QueryDataItemFinder           queryDataItemFinder = null;
        threadCoordinator.addThreadClass      (queryDataItemFinder = new QueryDataItemFinder(this.packageQueryAnalyzerData));

        DataSourceDataItemFinder      dataSourceDataItemFinder = null;
        threadCoordinator.addThreadClass      (dataSourceDataItemFinder = new DataSourceDataItemFinder(this.packageQueryAnalyzerData));

        // The threadCoordinator.waiting will start all the analyzers and wait until
        // all analyzers are done executing.
        threadCoordinator.waiting();

        // All analyzers gather information in the packageQueryAnalyzerData that
        // will be used to finish the analysis. All errors returned by the analyzers
        // are not used and will be ignored.
        if (dataSourceInitializer.isError()) {
        }
        dataSourceInitializer = null;
        if (packageQueryPropertiesReader.isError()) {
        }
        packageQueryPropertiesReader = null;
        if (interactionAnalyzer.isError()) {
        }
        interactionAnalyzer = null;
        if (queryDataItemFinder.isError()) {
        }
        queryDataItemFinder = null;
        if (dataSourceDataItemFinder.isError()) {
        }
        dataSourceDataItemFinder = null;

        TargetDataItemAnalyzer targetDataItemAnalyzer = null;
        // TargetDataItemAnalyzer is added only after the first waiting returns, so it runs after
        // the five analyzers above have written their findings into the shared data.
        threadCoordinator.addThreadClass(targetDataItemAnalyzer = new TargetDataItemAnalyzer(this.packageQueryAnalyzerData));
        threadCoordinator.waiting();

        if (targetDataItemAnalyzer.isError()) {
        }
        targetDataItemAnalyzer = null;

        // The result is whatever list the analyzers left in the shared data.
        List<PackageQueryExecuteOption> packageQueryExecOptionList = this.packageQueryAnalyzerData.getExecuteOptionList();
        return packageQueryExecOptionList;
    }
}
