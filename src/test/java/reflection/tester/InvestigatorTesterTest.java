/*
 * These tests drive InvestigatorTester with anonymous subclasses of the reference investigator
 * that break one or two answers. They collect each reported grade through grades::add and inspect
 * the shared log.
 */
package reflection.tester;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import reflection.ex.InvestigatorImpl;
import reflection.testcases.impl.rectangle.RectangleTestCase;

class InvestigatorTesterTest {

    @Test
    void wrongAnswerLosesFullPointsAndThrowLosesAtMostTwenty() {
        // Only these two answers differ from the reference: one is wrong and one throws.
        InvestigatorImpl investigator = new InvestigatorImpl() {
            @Override
            public int getTotalNumberOfMethods() {
                return 0;
            }

            @Override
            public String getParentClassSimpleName() {
                throw new IllegalStateException("no parent");
            }
        };
        List<Integer> grades = new ArrayList<>();
        StringBuilder log = new StringBuilder();

        new InvestigatorTester(investigator).performTest(new RectangleTestCase(false), grades::add, log);

        // The test expects exactly one grade, 83 = 100 − 10 − 7. The wrong method count costs 10
        // and the throwing call costs 7, and the throw is named in the log.
        assertEquals(List.of(100 - 10 - 7), grades, log.toString());
        assertTrue(log.toString().contains("Error when trying to call api [getParentClassSimpleName]"), log.toString());
    }

    @Test
    void failingLoadGivesNoGrade() {
        InvestigatorImpl investigator = new InvestigatorImpl() {
            @Override
            public void load(Object anInstanceOfSomething) {
                throw new IllegalStateException("cannot load");
            }
        };
        List<Integer> grades = new ArrayList<>();
        StringBuilder log = new StringBuilder();

        new InvestigatorTester(investigator).performTest(new RectangleTestCase(false), grades::add, log);

        // If load fails, no grade is reported at all, not even 0. The message from the exception
        // shows up in the log.
        assertTrue(grades.isEmpty());
        assertTrue(log.toString().contains("An error happen during execution of test (Rectangle Class): cannot load"), log.toString());
    }
}
