/*
 * Tests one compiled class file and prints its result text. The path comes from a single
 * command-line argument. Any other argument count falls back to a built-in path and prints a
 * notice saying so.
 */
package reflection.main;

import reflection.runners.single.SingleTestRunner;

public class SingleTesterMain {
    public static void main(String[] args) {
        String classToLoad = "E:\\someone\\courses\\Java and Internet course\\exercises\\" +
                "Reflection ex -Tester Impl\\out\\production\\investigator\\reflection\\ex\\InvestigatorImpl.class";

        if (args.length == 1){
            classToLoad = args[0];
        } else {
            System.out.println("No argument supplied. using default test class: " + classToLoad);
        }

        System.out.println("Testing class: [" + classToLoad + "]...");
        String singleTestResults = new SingleTestRunner(true).invokeTest(classToLoad);
        System.out.println("\nTest summary:");
        System.out.println(singleTestResults);
    }
}
