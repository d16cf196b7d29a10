/*
 * Loads a compiled class from a file path as a Tester and runs it against a fixed list of test
 * cases. The result is a score from 0 to 100 and a text log, which invokeTest returns. Each test
 * case adds its points through the updateScore callback, and the average becomes finalTestScore,
 * scaled to a grade out of EXERCISE_POINTS. Log and score live in the instance, so a second
 * invokeTest call appends to the same log and adds to the earlier score.
 */
package reflection.runners.single;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import reflection.testcases.api.testcase.TestCase;
import reflection.testcases.impl.rectangle.RectangleTestCase;
import reflection.tester.Tester;
import reflection.utils.TesterUtils;

public class SingleTestRunner
{
	private int							testScore;
	private final Consumer<Integer>		updateScore;
	private final int					EXERCISE_POINTS				= 5;

	private final StringBuilder			testLogger					= new StringBuilder();
	private int							finalTestScore;

	private boolean						addLogsDuringTest;

	public SingleTestRunner()
	{
		this(false);
	}

	public SingleTestRunner(boolean shouldAddLogsDuringExecution)
	{
		testScore = 0;
		// Passed to each tester.performTest so that each test case's points add up in testScore.
		updateScore = grade -> testScore += grade;
		addLogsDuringTest = shouldAddLogsDuringExecution;
	}

	public String invokeTest(String classFileFullPath)
	{
		testLogger.append("Testing class [").append(classFileFullPath).append("]\n\n");

		Optional<Tester> investigatorTester = Optional.empty();

		try
		{
			// Any loading exception is logged and leaves the Optional empty, which the following
			// check then reports.
			investigatorTester = TesterUtils.loadClassByItsContent(classFileFullPath);
		} catch (Exception e)
		{
			testLogger.append("Failed instantiate class. Inner exception is: ").append(e.getMessage()).append("\n");
			System.out.println("	!!! Failed instantiate class. Inner exception is: " + e.getMessage());
		}

		if (!investigatorTester.isPresent())
		{
			testLogger.append("Seems that the class [").append(classFileFullPath).append(
					"] is not a valid class file for the test runner.\n").append("Are you sure it implements reflection.api.Investigator interface ???\n").append(
					"Are you sure you have default public empty constructor ???");
		}

		investigatorTester.ifPresent(this::testInvestigator);

		return testLogger.toString();
	}

	public int getFinalTestScore()
	{
		return finalTestScore;
	}

	private void testInvestigator(Tester tester)
	{
		List<TestCase> testCases = new ArrayList<>();

		testCases.add(new RectangleTestCase(addLogsDuringTest));

		testCases.forEach(testCase -> tester.performTest(testCase, updateScore, testLogger));

		// Integer division: scores of 100 and 85 over two cases give 92; with one case the score
		// passes through unchanged.
		finalTestScore = testScore / testCases.size();
		testLogger.append("Final test score: ").append(finalTestScore);

		calculateFinalGrade(finalTestScore);
	}

	private void calculateFinalGrade(int finalTestScore)
	{
		// Example: a score of 85 gives 85 * 5 / 100.0 = 4.25 out of 5.
		double relativeGrade = (finalTestScore * EXERCISE_POINTS) / 100.0;
		testLogger.append(String.format("\nFinal grade is: %d (%.2f out of %d)", finalTestScore, relativeGrade, EXERCISE_POINTS));

	}
}
