/*
 * Collects problem messages in arrival order and prints them as a report that opens with a count
 * header and ends with a separator line.
 */
package reflection.appender;

import java.util.ArrayList;
import java.util.List;

public class ProblemsAppender {

    private final List<String> problems = new ArrayList<>();

    public void newProblemEncountered(String problem){
        this.problems.add(problem);
    }

    public void plotProblemsSummary(){
        System.out.println("Problems report (Found " + problems.size() + " problems)");
        // Numbering starts at 1, so entry i is read from index i - 1.
        for (int i = 1; i <= problems.size(); i++) {
            System.out.println("Problem #" + i + ". " + problems.get(i - 1));
        }
        System.out.println("-----------------------------------------------");

    }
}
