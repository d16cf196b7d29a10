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

class MultipleTestsRunnerTest {

    @Test
    void gradesZippedSubmissionAndCleansUp(@TempDir Path root) throws Exception {
        Path ann = Files.createDirectory(root.resolve("Ann_123"));
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(ann.resolve("sub.zip")))) {
            zip.putNextEntry(new ZipEntry("out/InvestigatorImpl.class"));
            zip.write(Files.readAllBytes(Paths.get(InvestigatorImpl.class.getResource("InvestigatorImpl.class").toURI())));
            zip.closeEntry();
        }
        Files.writeString(Files.createDirectory(root.resolve("Bob_456")).resolve("notes.txt"), "no archive");

        System.setProperty("unzip.command", "unzip");
        try {
            new MultipleTestsRunner(root.toString(), "summary.csv").invoke();
        } finally {
            System.clearProperty("unzip.command");
        }

        assertEquals(List.of("name,number,score", "Ann,123,100"), Files.readAllLines(root.resolve("summary.csv")));
        try (var left = Files.list(ann)) {
            assertEquals(List.of("sub.txt", "sub.zip"), left.map(p -> p.getFileName().toString()).sorted().toList());
        }
        assertTrue(Files.readString(ann.resolve("sub.txt")).contains("Final test score: 100"));
        try (Stream<Path> openFiles = Files.list(Paths.get("/proc/self/fd"))) {
            for (Path openFile : openFiles.toList()) {
                assertFalse(Files.readSymbolicLink(openFile).startsWith(root.toRealPath()), "left open: " + Files.readSymbolicLink(openFile));
            }
        }
    }
}
