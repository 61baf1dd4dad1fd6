/*
 * Turns a folder of Android library archives into inputs for a plain-Java build and one
 * resource-compiler run. main builds a single aapt argument list, then walks the archives in
 * sorted name order. It sends compiled classes to unjar and resource and asset entries to copy,
 * and reads each archive's manifest and R.txt to decide whether its package joins the
 * extra-packages list. All archives write into the same classes and assets folders, so a later
 * archive overwrites an earlier one's same-named file.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step run by exec-maven-plugin in generate-sources (args: project dir, target dir).
 * Unpacks each AAR that maven-dependency-plugin copied into target/aars: its classes.jar and
 * libs/*.jar into target/classes, its res/ and assets/ beside them; then runs Debian's aapt,
 * which writes the R classes (the app's and each library's that has resources) and
 * target/resources.ap_ for Robolectric.
 */
public class AndroidBuild {

    public static void main(String[] args) throws Exception {
        Path project = Path.of(args[0]);
        Path target = Path.of(args[1]);
        Path classes = target.resolve("classes");
        Path assets = target.resolve("aar-assets");
        Files.createDirectories(assets);
        Files.createDirectories(target.resolve("generated-sources/r"));
        // The app's own res folder is the first -S, and library folders are appended after it.
        // aapt prefers the earliest -S folder, so app resources win over library ones.
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-J", target.resolve("generated-sources/r").toString(),
                "-M", project.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-F", target.resolve("resources.ap_").toString(),
                "-A", assets.toString(),
                "-S", project.resolve("src/main/res").toString()));
        List<String> packages = new ArrayList<>();
        File[] aars = target.resolve("aars").toFile().listFiles((dir, name) -> name.endsWith(".aar"));
        // Sorting fixes the order of overwrites, of the -S arguments and of the package list,
        // whatever order the file system lists the archives in.
        Arrays.sort(aars);
        for (File aar : aars) {
            Path res = target.resolve("aar-res").resolve(aar.getName()).resolve("res");
            // These empty defaults mean an archive lacking R.txt or a manifest package never adds
            // a package.
            String manifest = "";
            String rTxt = "";
            try (ZipFile zip = new ZipFile(aar)) {
                for (ZipEntry entry : zip.stream().toList()) {
                    String name = entry.getName();
                    if (entry.isDirectory()) {
                        continue;
                    }
                    try (InputStream in = zip.getInputStream(entry)) {
                        if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                            unjar(in, classes);
                        } else if (name.startsWith("res/")) {
                            copy(in, res.getParent().resolve(name));
                        } else if (name.startsWith("assets/")) {
                            // The prefix is stripped so all libraries share one -A folder:
                            // assets/fonts/a.ttf becomes aar-assets/fonts/a.ttf.
                            copy(in, assets.resolve(name.substring("assets/".length())));
                        } else if (name.equals("AndroidManifest.xml")) {
                            manifest = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                        } else if (name.equals("R.txt")) {
                            rTxt = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                        }
                    }
                }
            }
            // A -S argument is added only for archives that had at least one res/ entry.
            if (Files.isDirectory(res)) {
                command.add("-S");
                command.add(res.toString());
            }
            // Only the first package="..." attribute found in the manifest text is used.
            Matcher matcher = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
            // androidx.cardview.R is the app's own source, with its ids pinned in public.xml
            if (!rTxt.isBlank() && matcher.find() && !matcher.group(1).equals("androidx.cardview")
                    && !packages.contains(matcher.group(1))) {
                packages.add(matcher.group(1));
            }
        }
        command.add("--extra-packages");
        // The package names are joined with colons, and if none were found this argument is an
        // empty string.
        command.add(String.join(":", packages));
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + String.join(" ", command));
        }
    }

    /**
     * The ZipInputStream is left open. The caller's try-with-resources closes the underlying entry
     * stream. Jar manifest entries are skipped.
     */
    static void unjar(InputStream jar, Path into) throws IOException {
        ZipInputStream zip = new ZipInputStream(jar);
        for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
            if (!entry.isDirectory() && !entry.getName().startsWith("META-INF/MANIFEST")) {
                // copy reads only up to the end of the current entry, and getNextEntry then moves
                // to the next one.
                copy(zip, into.resolve(entry.getName()));
            }
        }
    }

    /**
     * Missing parent folders are created first, and an existing file at the same path is replaced.
     */
    static void copy(InputStream in, Path to) throws IOException {
        Files.createDirectories(to.getParent());
        Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
    }
}
