/*
 * These tests grade a root folder of per-student directories named like name_number through
 * MultipleTestsRunner, then check the summary CSV, the files left in each directory, and that
 * nothing under the root is still held open. Each submission is a zip holding one compiled class
 * under an "out/" entry, copied from the test classpath. The runner gets its unzip command from a
 * system property that is set just for the call and then cleared.
 */
package reflection.runners.multiple;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import reflection.ex.InvestigatorImpl;
import reflection.runners.multiple.infromation.ZipSingleTestInformation;
import reflection.testcases.impl.rectangle.Rectangle;

class MultipleTestsRunnerTest {

    private static void zipClassFile(Path archive, Class<?> clazz) throws Exception {
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(archive))) {
            zip.putNextEntry(new ZipEntry("out/" + clazz.getSimpleName() + ".class"));
            // Reading the class through its resource URL as a path works only when the class was
            // loaded from a folder on disk, not from inside a jar.
            zip.write(Files.readAllBytes(Paths.get(clazz.getResource(clazz.getSimpleName() + ".class").toURI())));
            zip.closeEntry();
        }
    }

    private static void gradeAll(Path root) {
        System.setProperty("unzip.command", "unzip");
        try {
            new MultipleTestsRunner(root.toString(), "summary.csv").invoke();
        } finally {
            System.clearProperty("unzip.command");
        }
    }

    private static List<String> filesIn(Path folder) throws Exception {
        try (Stream<Path> files = Files.list(folder)) {
            return files.map(p -> p.getFileName().toString()).sorted().toList();
        }
    }

    @Test
    void gradesZippedSubmissionAndCleansUp(@TempDir Path root) throws Exception {
        Path ann = Files.createDirectory(root.resolve("Ann_123"));
        zipClassFile(ann.resolve("sub.zip"), InvestigatorImpl.class);
        // Bob's folder has no archive, and the expected CSV has no row for him, so such a folder
        // adds no line.
        Files.writeString(Files.createDirectory(root.resolve("Bob_456")).resolve("notes.txt"), "no archive");

        gradeAll(root);

        assertEquals(List.of("name,number,score", "Ann,123,100"), Files.readAllLines(root.resolve("summary.csv")));
        // Only the archive and a log named after it may remain, which shows extracted files were
        // removed.
        assertEquals(List.of("sub.txt", "sub.zip"), filesIn(ann));
        assertTrue(Files.readString(ann.resolve("sub.txt")).contains("Final test score: 100"));
        // On Linux each entry of /proc/self/fd is a symlink to a file this process holds open. A
        // target under the real temp root means a stream was not closed. The real path is used
        // because the temp folder may sit behind a symlink.
        try (Stream<Path> openFiles = Files.list(Paths.get("/proc/self/fd"))) {
            for (Path openFile : openFiles.toList()) {
                Path target = Files.readSymbolicLink(openFile);
                assertFalse(target.startsWith(root.toRealPath()), "left open: " + target);
            }
        }
    }

    @Test
    void gradesSubmissionAndNotTemporaryCopyLeftByEarlierRun(@TempDir Path root) throws Exception {
        Path ann = Files.createDirectory(root.resolve("Ann_123"));
        zipClassFile(ann.resolve("sub.zip"), InvestigatorImpl.class);
        // A leftover under the temporary name holds Rectangle, which scores 0. A score of 100
        // shows that sub.zip was graded, and the leftover must be gone afterwards.
        zipClassFile(ann.resolve(ZipSingleTestInformation.TEMPORARY_FILE_NAME), Rectangle.class);

        gradeAll(root);

        assertEquals(List.of("name,number,score", "Ann,123,100"), Files.readAllLines(root.resolve("summary.csv")));
        assertEquals(List.of("sub.txt", "sub.zip"), filesIn(ann));
    }
}
