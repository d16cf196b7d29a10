/*
 * These tests run SingleTestRunner on compiled class files from the test classpath and check the
 * score and log it returns. The reference investigator should score 100, while a class that is not
 * an investigator should score 0.
 */
package reflection.runners.single;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

import reflection.ex.InvestigatorImpl;
import reflection.testcases.impl.rectangle.Rectangle;

class SingleTestRunnerTest
{
	private static String classFileOf(Class<?> clazz) throws Exception
	{
		return Paths.get(clazz.getResource(clazz.getSimpleName() + ".class").toURI()).toString();
	}

	@Test
	void referenceAnswerScoresFullMarks() throws Exception
	{
		SingleTestRunner runner = new SingleTestRunner();
		String log = runner.invokeTest(classFileOf(InvestigatorImpl.class));

		// The log is passed as the failure message so that a wrong score shows what the runner
		// printed.
		assertEquals(100, runner.getFinalTestScore(), log);
		assertTrue(log.contains("Final test score: 100"), log);
	}

	@Test
	void classFileThatIsNoInvestigatorScoresZero() throws Exception
	{
		SingleTestRunner runner = new SingleTestRunner();
		String log = runner.invokeTest(classFileOf(Rectangle.class));

		assertEquals(0, runner.getFinalTestScore());
		assertTrue(log.contains("is not a valid class file"), log);
	}

	@Test
	void referenceAnswerInvokesIntMethodByArgumentCount()
	{
		InvestigatorImpl investigator = new InvestigatorImpl();
		investigator.load(new Rectangle(4, 6));

		// scale is static and takes one int, so 3 * SCALE (2) gives 6. calcArea takes no
		// arguments, so a call with one argument finds no match and returns -1.
		assertEquals(6, investigator.invokeMethodThatReturnsInt("scale", 3));
		assertEquals(-1, investigator.invokeMethodThatReturnsInt("calcArea", 3));
	}
}
