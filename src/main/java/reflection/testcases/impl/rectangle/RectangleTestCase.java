/*
 * Defines a graded reflection test suite over a Rectangle built with sides 4 and 6, which is the
 * object handed to the Investigator under test. The constructor stores that instance and then
 * appends one step per Investigator API to the inherited testsLists. Each step is an anonymous
 * AbstractSingleMethodInvoker carrying a label, an expected value and a point value, and it routes
 * results to this class's handleTestResult. A step's performTest queries the investigator and
 * passes its actual value, as a String, to resultHandler.digestTestCaseData. Some steps instead
 * build custom expectations through createCustomMethodInformationInstance.
 */
package reflection.testcases.impl.rectangle;

import java.util.Arrays;
import java.util.Set;

import reflection.api.Investigator;
import reflection.testcases.api.method.AbstractSingleMethodInvoker;
import reflection.testcases.api.testcase.AbstractTestCase;

public class RectangleTestCase extends AbstractTestCase {
    /**
     * The instance under investigation; the createInstance step also reads it to detect an
     * investigator that returns this same object instead of a new one.
     */
    private Rectangle rectangle;

    public RectangleTestCase(boolean addLogsDuringExecution) {
        super(addLogsDuringExecution);
        // Created before buildTestSteps runs, so the object being investigated exists for the
        // whole life of this test case.
        rectangle = new Rectangle(4, 6);
        buildTestSteps();
    }

    public Object getInstanceToInvestigate() {
        return rectangle;
    }

    public String getTestName() {
        return "Rectangle Class";
    }

    /**
     * Steps are appended in source order to the inherited testsLists. The third constructor
     * argument of each step is its point value, and every step reports through
     * this::handleTestResult.
     */
    private void buildTestSteps() {
        testsLists.add(new AbstractSingleMethodInvoker("getTotalNumberOfMethods", String.valueOf(6), 10, this::handleTestResult) {
            public int performTest(Investigator investigator) {
                int actualNumberOfMethods = investigator.getTotalNumberOfMethods();
                return resultHandler.digestTestCaseData(this, String.valueOf(actualNumberOfMethods));
            }
        });
        testsLists.add(new AbstractSingleMethodInvoker("getTotalNumberOfConstructors", String.valueOf(2), 10, this::handleTestResult) {
            public int performTest(Investigator investigator) {
                int actualNumberOfConstructors = investigator.getTotalNumberOfConstructors();
                return resultHandler.digestTestCaseData(this, String.valueOf(actualNumberOfConstructors));
            }
        });
        testsLists.add(new AbstractSingleMethodInvoker("getTotalNumberOfFields", String.valueOf(3), 5, this::handleTestResult) {
            public int performTest(Investigator investigator) {
                int totalNumberOfFields = investigator.getTotalNumberOfFields();
                return resultHandler.digestTestCaseData(this, String.valueOf(totalNumberOfFields));
            }
        });
        // Interface order from the Set is not fixed, so only membership is checked; when both
        // names are present the expected string itself is reported, so the comparison cannot fail
        // on ordering.
        testsLists.add(new AbstractSingleMethodInvoker("getAllImplementedInterfaces", "Comparable ; Serializable", 5, this::handleTestResult) {
            public int performTest(Investigator investigator) {
                Set<String> actualInterfacesNames = investigator.getAllImplementedInterfaces();
                if (actualInterfacesNames.contains("Comparable") && actualInterfacesNames.contains("Serializable")) {
                    return resultHandler.digestTestCaseData(this, "Comparable ; Serializable");
                }
                // When an interface is missing, the whole set is reported as-is so the mismatch
                // shows what was actually found.
                return resultHandler.digestTestCaseData(this, String.valueOf(actualInterfacesNames));
            }
        });
        testsLists.add(new AbstractSingleMethodInvoker("getCountOfConstantFields", String.valueOf(1), 10, this::handleTestResult) {
            public int performTest(Investigator investigator) {
                int allConstantFields = investigator.getCountOfConstantFields();
                return resultHandler.digestTestCaseData(this, String.valueOf(allConstantFields));
            }
        });
        testsLists.add(new AbstractSingleMethodInvoker("getCountOfStaticMethods", String.valueOf(1), 10, this::handleTestResult) {
            public int performTest(Investigator investigator) {
                int allStaticMethods = investigator.getCountOfStaticMethods();
                return resultHandler.digestTestCaseData(this, String.valueOf(allStaticMethods));
            }
        });
        testsLists.add(new AbstractSingleMethodInvoker("isExtending", String.valueOf(true), 3, this::handleTestResult) {
            public int performTest(Investigator investigator) {
                boolean doesExtendingActual = investigator.isExtending();
                return resultHandler.digestTestCaseData(this, String.valueOf(doesExtendingActual));
            }
        });
        testsLists.add(new AbstractSingleMethodInvoker("getParentClassSimpleName", "Polygon", 7, this::handleTestResult) {
            public int performTest(Investigator investigator) {
                String actualParentClassSimpleName = investigator.getParentClassSimpleName();
                return resultHandler.digestTestCaseData(this, String.valueOf(actualParentClassSimpleName));
            }
        });
        // Expected area 24 equals 4 × 6, the sides given to the rectangle in the constructor.
        testsLists.add(new AbstractSingleMethodInvoker("invokeMethodThatReturnsInt -> calcArea()", String.valueOf(24), 15, this::handleTestResult) {
            public int performTest(Investigator investigator) {
                int rectangleArea = investigator.invokeMethodThatReturnsInt("calcArea");
                return resultHandler.digestTestCaseData(this, String.valueOf(rectangleArea));
            }
        });
        // The expected 40 equals 5 × 8, the last two of the three arguments passed to
        // createInstance below; only the final branch compares against this value.
        testsLists.add(new AbstractSingleMethodInvoker("createInstance: new Rectangle(int x, int y) -> calcArea()", String.valueOf(40), 5, this::handleTestResult) {
            public int performTest(Investigator investigator) {
                Object newInstance = investigator.createInstance(2, 5, 8);
                // Each failure branch replaces this step's descriptor with its own label, an
                // "Expected new instance to be created" message and its own point value (10, 15 or
                // 40), and reports a text describing what came back.
                if (newInstance == null) {
                    return resultHandler.digestTestCaseData(RectangleTestCase.this.createCustomMethodInformationInstance("createInstance: new Rectangle(int x, int y) ", "Expected new instance to be created", 10), "null instead");
                } else if (!(newInstance instanceof Rectangle)) {
                    return resultHandler.digestTestCaseData(RectangleTestCase.this.createCustomMethodInformationInstance("createInstance: new Rectangle(int x, int y) ", "Expected new instance to be created", 15), "something that is not of type Rectangle: " + newInstance.getClass().toString());
                } else {
                    Rectangle newRectangleInstance = (Rectangle) newInstance;
                    // Reference comparison: an investigator that hands back the very instance it
                    // was loaded with fails here even if its area would match.
                    if (newRectangleInstance == RectangleTestCase.this.rectangle) {
                        return resultHandler.digestTestCaseData(RectangleTestCase.this.createCustomMethodInformationInstance("createInstance: new Rectangle(int x, int y)", "Expected new instance to be created", 40), "exactly the same instance that was given ! " + newInstance.getClass().toString());
                    }
                    // Calls calcArea directly on the returned object rather than through the
                    // investigator, so only the construction itself depends on the API under test.
                    int actualNewInstanceArea = newRectangleInstance.calcArea();
                    return resultHandler.digestTestCaseData(this, String.valueOf(actualNewInstanceArea));
                }
            }
        });
        // The step's own expected value is empty; the real expectation, 16 (twice 8), is supplied
        // through the custom descriptor built below.
        testsLists.add(new AbstractSingleMethodInvoker("elevateMethodAndInvoke -> private int twice(int num)", "", 5, this::handleTestResult) {
            public int performTest(Investigator investigator) {
                Object result = investigator.elevateMethodAndInvoke("twice", new Class[] { int.class }, 8);
                // A non-null Integer result is compared against "16" for 15 points; anything else,
                // including null, is reported as a type mismatch worth 5 points.
                if (result != null && result instanceof Integer) {
                    return resultHandler.digestTestCaseData(RectangleTestCase.this.createCustomMethodInformationInstance(getApiName(), String.valueOf(16), 15), result.toString());
                } else {
                    return resultHandler.digestTestCaseData(RectangleTestCase.this.createCustomMethodInformationInstance(getApiName(), "Expected result of type int", 5), result == null ? "Null" : result.getClass().toString());
                }
            }
        });
        testsLists.add(new AbstractSingleMethodInvoker("isParentClassAbstract", String.valueOf(false), 5, this::handleTestResult) {
            public int performTest(Investigator investigator) {
                boolean actualIsParentClassAbstract = investigator.isParentClassAbstract();
                return resultHandler.digestTestCaseData(this, String.valueOf(actualIsParentClassAbstract));
            }
        });
        testsLists.add(new AbstractSingleMethodInvoker("getNamesOfAllFieldsIncludingInheritanceChain", "", 10, this::handleTestResult) {
            public int performTest(Investigator investigator) {
                // Fields expected across Rectangle and its parent chain; the size check below also
                // rejects any extra names.
                String[] expectedFieldsNames = new String[] { "x", "y", "SCALE", "points" };
                Set<String> namesOfAllFieldsIncludingInheritanceChain = investigator.getNamesOfAllFieldsIncludingInheritanceChain();
                // Starting from the size comparison means that an equal count alone is not enough:
                // the loop still clears the flag on the first missing name, and a wrong count
                // fails even when every expected name is present.
                boolean allFound = namesOfAllFieldsIncludingInheritanceChain.size() == expectedFieldsNames.length;
                for (String expectedFieldName : expectedFieldsNames) {
                    if (!namesOfAllFieldsIncludingInheritanceChain.contains(expectedFieldName)) {
                        allFound = false;
                        break;
                    }
                }
                String actual = namesOfAllFieldsIncludingInheritanceChain.toString();
                // Set ordering is not fixed, so on success the actual string is used as the
                // expected value as well, guaranteeing a match; on failure the expected list is
                // shown so the report names what was wanted.
                return allFound ?
                        resultHandler.digestTestCaseData(RectangleTestCase.this.createCustomMethodInformationInstance(getApiName(), actual, getDeducedPoints()), actual) :
                        resultHandler.digestTestCaseData(RectangleTestCase.this.createCustomMethodInformationInstance(getApiName(), Arrays.asList(expectedFieldsNames).toString(), getDeducedPoints()), actual);
            }
        });
        testsLists.add(new AbstractSingleMethodInvoker("getInheritanceChain", "Object >> Polygon >> Rectangle", 5, this::handleTestResult) {
            public int performTest(Investigator investigator) {
                // The separator passed here must match the one in the expected "Object >> Polygon
                // >> Rectangle", because the chain string is compared as-is.
                String actualSupersChain = investigator.getInheritanceChain(" >> ");
                return resultHandler.digestTestCaseData(this, actualSupersChain);
            }
        });
    }
}
