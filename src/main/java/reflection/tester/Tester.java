/*
 * Contract for running a TestCase and reporting its grade and log.
 */
package reflection.tester;

import java.util.function.Consumer;

import reflection.testcases.api.testcase.TestCase;

public interface Tester {

    void performTest(TestCase testCase, Consumer<Integer> addGrade, StringBuilder testLogger);
}
