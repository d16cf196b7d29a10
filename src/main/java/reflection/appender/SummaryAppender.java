/*
 * Gathers one information object per tested submission and writes them all as a CSV file with a
 * name,number,score header and one row per entry, in the order they were added.
 */
package reflection.appender;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import reflection.runners.multiple.infromation.SingleTestInformation;
import reflection.utils.TesterUtils;

public class SummaryAppender {
    private final String ONE_SUBMISSION_FORMAT = "%s,%s,%s";

    private final List<SingleTestInformation> testsInformation = new ArrayList<>();
    private final String homePath;
    private final String summaryFileName;

    public SummaryAppender(String pathToSubmissions, String summaryFileName) {
        this.homePath = pathToSubmissions;
        this.summaryFileName = summaryFileName;
    }

    public void encounteredNewSubmission(SingleTestInformation singleTestInformation){
        testsInformation.add(singleTestInformation);
    }

    public void plotSummaryFile(){
        StringBuilder sb = new StringBuilder();
        // Values are joined with plain commas and no quoting.
        sb.append("name,number,score").append("\n");
        testsInformation.forEach(singleTestInformation -> {
            // Each score is read only now, so a score set on an object after it was added still
            // appears in its row.
            sb.append(String.format(ONE_SUBMISSION_FORMAT,
                    singleTestInformation.getStudentName(),
                    singleTestInformation.getStudentNumber(),
                    singleTestInformation.getFinalTestScore())).append("\n");
        });
        // For example, the batch runner's root joined with ReflectionResultsSummary.csv.
        Path summaryFilePath = Paths.get(homePath, summaryFileName);
        System.out.println("Summary file is plotted to: " + summaryFilePath.toString());
        TesterUtils.writeDataToFile(summaryFilePath.toFile(), sb.toString());
    }
}
