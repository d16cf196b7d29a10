/*
 * This test compiles a class named xyz in the default package that inherits every answer from the
 * reference investigator. It loads that class with TesterUtils.loadClassByUrl and expects a full
 * score.
 */
package reflection.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import reflection.testcases.impl.rectangle.RectangleTestCase;
import reflection.tester.Tester;

class TesterUtilsTest {

    @Test
    void loadsInvestigatorNamedXyzFromClassPathFolder(@TempDir Path folder) throws Exception {
        Path source = folder.resolve("xyz.java");
        Files.writeString(source, "public class xyz extends reflection.ex.InvestigatorImpl implements reflection.api.Investigator {}");
        // getSystemJavaCompiler returns null on a runtime without a compiler. run returns 0 on
        // success, and the current classpath lets the source resolve the reference classes.
        int compiled = ToolProvider.getSystemJavaCompiler().run(null, null, null,
                "-cp", System.getProperty("java.class.path"), "-d", folder.toString(), source.toString());
        assertEquals(0, compiled);

        // Only the folder is passed, so xyz has to be found there by the loader.
        Optional<Tester> tester = TesterUtils.loadClassByUrl(folder.toString());
        List<Integer> grades = new ArrayList<>();
        StringBuilder log = new StringBuilder();
        tester.orElseThrow().performTest(new RectangleTestCase(false), grades::add, log);

        // Since xyz overrides nothing, it should earn the same 100 as the reference.
        assertEquals(List.of(100), grades, log.toString());
    }
}
