/*
 * Runs the batch tester on a submissions root, which is taken from a single command-line argument
 * when one is given.
 */
package reflection.main;

import reflection.runners.multiple.MultipleTestsRunner;

public class MultiTesterMain {
    public static void main(String[] args) {
        String root = "E:\\downloads\\course\\reflection\\1";
        if (args.length == 1) {
            root = args[0];
        }
        String summaryFileName = "ReflectionResultsSummary.csv";
        new MultipleTestsRunner(root, summaryFileName).invoke();
    }
}
