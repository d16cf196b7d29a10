/*
 * Runs one TestCase against an Investigator and records the outcome. It loads the test case's
 * instance into the investigator, executes the case's steps, appends the result summary to the
 * shared log and hands the score to the grade consumer. Any Exception is caught and written to the
 * log, framed by separator lines and followed by its stack trace; in that case no grade is
 * reported.
 */
package reflection.tester;

import java.util.function.Consumer;

import reflection.api.Investigator;
import reflection.testcases.api.testcase.TestCase;
import reflection.utils.TesterUtils;

public class InvestigatorTester implements Tester {
    private Investigator investigator;

    public InvestigatorTester(Investigator investigator) {
        this.investigator = investigator;
    }

    @Override
    public void performTest(TestCase testCase, Consumer<Integer> addGrade, StringBuilder testLogger) {
        try {
            testLogger.append("Testing ").append(testCase.getTestName()).append("\n");
            // Loading must happen before performTest, since every step queries the investigator
            // about whatever instance it currently holds.
            investigator.load(testCase.getInstanceToInvestigate());
            testCase.performTest(investigator);
            testLogger.append(testCase.getTestResultSummary()).append("\n");
            // Reached only when no exception occurred, so a test that throws contributes no score
            // at all rather than a partial one.
            addGrade.accept(testCase.getTestScore());
        } catch (Exception e) {
            testLogger.append("***************************************************************************************").append("\n");
            testLogger.append("An error happen during execution of test (").append(testCase.getTestName()).append("): ").append(e.getMessage()).append("\n");
            testLogger.append("Stack trace:").append("\n");
            testLogger.append(TesterUtils.extractStackTraceAsString(e)).append("\n");
            testLogger.append("***************************************************************************************").append("\n");
        }
    }
}
