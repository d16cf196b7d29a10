/*
 * Runs a list of API checks against an Investigator and turns their deductions into a score out of
 * 100, kept with a text log. Subclasses fill testsLists and supply the test name and instance.
 * performTest runs the checks in list order and stores the score that getTestScore returns;
 * getTestResultSummary returns the log. handleTestResult compares one result with its expected
 * string, and createCustomMethodInformationInstance builds ad-hoc descriptions for it. The log
 * only grows and is never cleared.
 */
package reflection.testcases.api.testcase;

import java.util.ArrayList;
import java.util.List;

import reflection.api.Investigator;
import reflection.testcases.api.method.SingleApiMethodHandler;
import reflection.testcases.api.method.SingleMethodTestInformation;
import reflection.utils.TesterUtils;

public abstract class AbstractTestCase implements TestCase
{
	protected List<SingleApiMethodHandler>	testsLists		= new ArrayList<SingleApiMethodHandler>();
	private StringBuilder					testCaseLogger	= new StringBuilder();
	private int								testScore;
	private boolean							addLogsDuringExecution;

	public AbstractTestCase(boolean addLogsDuringExecution)
	{
		this.addLogsDuringExecution = addLogsDuringExecution;
	}

	protected int handleTestResult(SingleMethodTestInformation smi, String actual)
	{
		testCaseLogger.append("Testing [ ").append(smi.getApiName()).append(" ]: expecting answer [").append(smi.getExpectedResult()).append("] and got [").append(
				actual).append("]");

		// The expected value must not be null because equals is called on it; a null actual simply
		// counts as a mismatch.
		if (!smi.getExpectedResult().equals(actual))
		{
			testCaseLogger.append("  -->  -").append(smi.getDeducedPoints()).append(" points\n");
			// A mismatch costs the full deduction; a match returns 0.
			return smi.getDeducedPoints();
		}

		testCaseLogger.append("  -->  ALL OK !\n");
		return 0;
	}

	@Override
	public void performTest(Investigator investigator)
	{
		testScore = runTest(testsLists, investigator);
		testCaseLogger.append("\n\n");
	}

	protected SingleMethodTestInformation createCustomMethodInformationInstance(final String methodName, final String expected, final int deducedPoints)
	{
		return new SingleMethodTestInformation()
		{

			@Override
			public String getApiName()
			{
				return methodName;
			}

			@Override
			public int getDeducedPoints()
			{
				return deducedPoints;
			}

			@Override
			public String getExpectedResult()
			{
				return expected;
			}
		};
	}

	private int runTest(List<SingleApiMethodHandler> steps, Investigator investigator)
	{
		logDuringExecutionIfNeeded("Starting test [" + getTestName() + "]...");

		// Each check's return value is points to subtract, and the stream sums them across all
		// checks.
		int totalPointsReduced = steps.stream().mapToInt(smi -> {
			int score = 0;
			try
			{
				// Printed without a newline so that the following Done ! finishes the same console
				// line.
				logDuringExecutionIfNeeded("	executing API call [" + smi.getApiName() + "]...", false);
				score = smi.performTest(investigator);
				logDuringExecutionIfNeeded("Done !");
			} catch (Exception e)
			{
				logDuringExecutionIfNeeded("	Ooops.. an error had happened: " + e.getMessage());

				// A thrown exception costs the check's deduction capped at 20: a deduction of 30
				// becomes 20, while 5 stays 5.
				int deducedPoints = Math.min(20, smi.getDeducedPoints());
				testCaseLogger.append("Error when trying to call api [").append(smi.getApiName()).append("]. Exception: ").append(e.toString()).append(" --> -").append(
						deducedPoints).append(" points\n").append("Stack trace:\n").append(TesterUtils.extractStackTraceAsString(e)).append("\n");
				score = deducedPoints;
			}

			return score;
		}).sum();

		logDuringExecutionIfNeeded("Done with test [" + getTestName() + "]...");
		// Example: deductions of 10, 20 and 5 give 65; deductions above 100 in total clamp to 0.
		int finalTestScore = Math.max(0, 100 - totalPointsReduced);
		testCaseLogger.append("Test Score: ").append(finalTestScore);
		return finalTestScore;
	}

	@Override
	public String getTestResultSummary()
	{
		return testCaseLogger.toString();
	}

	@Override
	public int getTestScore()
	{
		return testScore;
	}

	private void logDuringExecutionIfNeeded(String line)
	{
		logDuringExecutionIfNeeded(line, true);
	}

	private void logDuringExecutionIfNeeded(String line, boolean breakLine)
	{
		if (addLogsDuringExecution)
		{
			if (breakLine)
			{
				System.out.println(line);
			} else
			{
				System.out.print(line);
			}

		}
	}
}
