// Build tool: compiles the app's and the AARs' resources with Debian's aapt (v1).
// Usage (the pom runs it from the project root): java tools/AndroidRes.java <target-dir> <framework-res.apk>
// It unzips every AAR, rewrites library res for aapt1, pins the committed R.java ids (public.xml), runs aapt,
// fails if aapt gives a committed name another id, and writes the libraries' R.java and Robolectric's
// test_config.properties.
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Builds one aapt (v1) run from the project's AAR dependencies and its own res folder, then checks
 * aapt's ids against the committed R class. main drives the steps in order. unzipAll extracts AARs
 * into cached folders. copyRes, writeMissingIds and collectDefined prepare a copy of each
 * library's res while filling one shared map from resource type to names. writePublic combines
 * that map with readR's parse of the committed R.java to pin ids before aapt runs. The app R that
 * aapt generates is then parsed, compared field by field and deleted, so only the library R
 * classes remain.
 */
public class AndroidRes {
    static final Pattern ID_REF = Pattern.compile("(?<![:\\w])@\\+?id/([A-Za-z0-9_.]+)");
    static final Pattern R_CLASS = Pattern.compile("public static final class (\\w+)");
    /**
     * Takes only plain int fields in hex or decimal, so int[] styleable arrays never match.
     */
    static final Pattern R_FIELD = Pattern.compile("public static final int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+);");
    /**
     * rank() gives a name the index of the first prefix it starts with, and a lower rank sorts
     * earlier in the library res order.
     */
    static final List<String> FIRST = List.of("com.google.android.material.material", "androidx.appcompat.appcompat-",
            "androidx.appcompat.appcompat-resources", "androidx.core.core-");

    public static void main(String[] args) throws Exception {
        // args[0] is the build output folder and args[1] the framework apk passed to aapt with -I.
        Path target = Paths.get(args[0]).toAbsolutePath(), framework = Paths.get(args[1]);
        // Project paths resolve from the working directory, so the tool must be started from the
        // project root.
        Path root = Paths.get("").toAbsolutePath();
        Path manifest = root.resolve("src/main/AndroidManifest.xml");
        Path work = target.resolve("android-res");
        // The work tree is rebuilt on every run, so no rewritten res or generated id file from an
        // earlier run survives; extracted AARs live outside it and are reused.
        deleteTree(work);
        List<Path> mainAars = list(target.resolve("aar-files/main"), ".aar");
        mainAars.addAll(list(target.resolve("jetified"), ".aar"));
        // Test AARs are only extracted; they never join the aapt run.
        unzipAll(list(target.resolve("aar-files/test"), ".aar"), target.resolve("aars/test"));
        Map<String, Path> libDirs = unzipAll(mainAars, target.resolve("aars/main"));

        // library res, rewritten for aapt1
        List<String> names = new ArrayList<>(libDirs.keySet());
        // Sorts by rank, then by name; for example, a name starting androidx.core.core- (rank 3)
        // precedes any name matching no prefix (rank 4).
        names.sort(Comparator.comparingInt(AndroidRes::rank).thenComparing(Comparator.naturalOrder()));
        List<Path> resDirs = new ArrayList<>();
        Set<String> packages = new TreeSet<>();
        Map<String, Set<String>> defined = new HashMap<>();
        for (String name : names) {
            Path dir = libDirs.get(name);
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            // The TreeSet removes duplicates and sorts the packages; the app's own package is left
            // out because aapt already takes it from the main manifest.
            if (pkg != null && !pkg.equals("ru.calmezo")) packages.add(pkg);
            Path res = dir.resolve("res");
            // An empty suffix makes list() return every entry, so AARs without a res folder, or
            // with an empty one, are skipped.
            if (!Files.isDirectory(res) || list(res, "").isEmpty()) continue;
            Path out = work.resolve("lib-res").resolve(name);
            // Library values are rewritten first; the generated id file is then written and
            // collected, so its ids count as defined.
            copyRes(res, out, true);
            writeMissingIds(out);
            collectDefined(out, defined);
            resDirs.add(out);
        }

        // the app's res, with its ids declared first and the committed ids pinned
        Path appRes = work.resolve("app-res");
        Path srcRes = root.resolve("src/main/res");
        Files.createDirectories(appRes.resolve("values"));
        // The app's res is copied without the library rewrites.
        if (Files.isDirectory(srcRes)) copyRes(srcRes, appRes, false);
        writeMissingIds(appRes);
        collectDefined(appRes, defined);
        Map<String, Map<String, String>> committed = readR(root.resolve("src/main/java/ru/calmezo/R.java"));
        // Ids are pinned only when the app has no public.xml of its own.
        if (!Files.exists(srcRes.resolve("values/public.xml"))) writePublic(appRes, committed, defined);
        // The app's folder goes first in the -S list; aapt gives earlier -S folders precedence.
        resDirs.add(0, appRes);

        // -m writes R.java under package folders inside -J; --auto-add-overlay lets later -S
        // folders add resources that earlier ones lack.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", framework.toString()));
        for (Path d : resDirs) { cmd.add("-S"); cmd.add(d.toString()); }
        Path assets = work.resolve("assets");  // the AARs' assets, then the app's over them
        Files.createDirectories(assets);
        // Copies replace existing files, so a later library's asset overwrites an earlier one and
        // the app's assets, copied last, override them all.
        for (String name : names) {
            Path libAssets = libDirs.get(name).resolve("assets");
            if (Files.isDirectory(libAssets)) copyRes(libAssets, assets, false);
        }
        if (Files.isDirectory(root.resolve("src/main/assets"))) copyRes(root.resolve("src/main/assets"), assets, false);
        cmd.add("-A");
        cmd.add(assets.toString());
        Path rDir = work.resolve("r");
        Files.createDirectories(rDir);
        // --extra-packages makes aapt also write an R class for each library package into the same
        // folder.
        cmd.addAll(List.of("-J", rDir.toString(), "-F", target.resolve("resources.ap_").toString(),
                "--extra-packages", String.join(":", packages)));
        System.out.println("[AndroidRes] aapt package ... (" + resDirs.size() + " res folders, " + packages.size() + " packages)");
        // inheritIO sends aapt's output to the build log.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // compare with the committed R.java, then keep only the libraries' R
        Path appR = rDir.resolve("ru/calmezo/R.java");
        Map<String, Map<String, String>> generated = readR(appR);
        int present = 0, total = 0;
        List<String> differ = new ArrayList<>();
        for (var type : committed.entrySet()) {
            for (var field : type.getValue().entrySet()) {
                total++;
                String got = generated.getOrDefault(type.getKey(), Map.of()).get(field.getKey());
                // A committed name that aapt did not generate counts toward the total only and is
                // never reported as different.
                if (got == null) continue;
                present++;
                // Comparing the decoded numbers makes 0x7f010000 and 2130771968 equal.
                if (Long.decode(got).longValue() != Long.decode(field.getValue()).longValue())
                    differ.add(type.getKey() + "/" + field.getKey() + " " + field.getValue() + " -> " + got);
            }
        }
        // The generated app R is removed, so the committed one stays the only app R.
        Files.delete(appR);
        System.out.println("[AndroidRes] " + present + " of " + total + " R.java ids present in res/, " + differ.size() + " differ");
        if (!differ.isEmpty()) {
            differ.forEach(d -> System.out.println("[AndroidRes] differs: " + d));
            throw new IllegalStateException("aapt gave committed R.java names other ids");
        }

        // The file goes under test-classes so it is on the test classpath.
        Path props = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(props.getParent());
        Files.writeString(props, "android_merged_manifest=" + manifest + "\nandroid_resource_apk="
                + target.resolve("resources.ap_") + "\nandroid_custom_package=ru.calmezo\n");
    }

    static int rank(String name) {
        for (int i = 0; i < FIRST.size(); i++) if (name.startsWith(FIRST.get(i))) return i;
        return FIRST.size();
    }

    static List<Path> list(Path dir, String suffix) throws IOException {
        // A missing folder gives an empty mutable list, since main appends to the result.
        if (!Files.isDirectory(dir)) return new ArrayList<>();
        try (Stream<Path> s = Files.list(dir)) {
            // Sorting by path keeps the AAR order and the res order the same on every run.
            return s.filter(f -> f.toString().endsWith(suffix)).sorted().collect(Collectors.toCollection(ArrayList::new));
        }
    }

    static Map<String, Path> unzipAll(List<Path> aars, Path into) throws IOException {
        Map<String, Path> dirs = new LinkedHashMap<>();
        for (Path aar : aars) {
            // For example, jetified.foo-1.0.aar gives the name foo-1.0.
            String name = aar.getFileName().toString().replaceFirst("\\.aar$", "").replaceFirst("^jetified\\.", "");
            Path dir = into.resolve(name);
            Path stamp = dir.resolve(".unzipped");
            // An AAR is re-extracted when its stamp is missing or older than the AAR file.
            if (!Files.exists(stamp) || Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) < 0) {
                deleteTree(dir);
                Files.createDirectories(dir);
                try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(aar))) {
                    for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                        Path f = dir.resolve(e.getName()).normalize();
                        // Entries whose normalized path leaves the target folder, such as ../x,
                        // are skipped.
                        if (!f.startsWith(dir)) continue;
                        if (e.isDirectory()) { Files.createDirectories(f); continue; }
                        Files.createDirectories(f.getParent());
                        Files.copy(zip, f, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
                // The stamp is written only after every entry is extracted, so an interrupted
                // extraction is redone next run.
                Files.writeString(stamp, "");
            }
            dirs.put(name, dir);
        }
        return dirs;
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        // Reads the first package="..." in the raw text with a regex, without parsing the XML.
        Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    /** Copies a res folder; library values get the aapt1 rewrites (aapt2-only id syntax, android: attrs with a format). */
    static void copyRes(Path from, Path to, boolean library) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path f : (Iterable<Path>) s::iterator) {
                // The relative path is resolved as a string, so the copy mirrors the source tree
                // under the target.
                Path out = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) { Files.createDirectories(out); continue; }
                // Qualified folders such as values-v21 also start with values, so they get the
                // rewrites too.
                String dir = f.getParent().getFileName().toString();
                if (library && dir.startsWith("values") && f.toString().endsWith(".xml")) {
                    String xml = Files.readString(f, StandardCharsets.UTF_8);
                    // For example, <id name="x"/> becomes <item type="id" name="x"/>.
                    xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                    // Both attribute orders are handled; a format on an android: attr is dropped
                    // and the name kept.
                    xml = xml.replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"\\s*/>", "<attr name=\"$1\"/>");
                    xml = xml.replaceAll("<attr name=\"(android:[^\"]+)\" format=\"[^\"]*\"\\s*/>", "<attr name=\"$1\"/>");
                    Files.writeString(out, xml, StandardCharsets.UTF_8);
                } else {
                    Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** aapt1 wants every id declared before use: declare in values/ each id the XML names that values/ don't. */
    static void writeMissingIds(Path res) throws Exception {
        Set<String> used = new TreeSet<>();
        Map<String, Set<String>> declared = new HashMap<>();
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : (Iterable<Path>) s::iterator) {
                // Every XML file is scanned, values files included, so ids referenced there are
                // found too.
                if (!f.toString().endsWith(".xml") || Files.isDirectory(f)) continue;
                Matcher m = ID_REF.matcher(Files.readString(f, StandardCharsets.UTF_8));
                while (m.find()) used.add(m.group(1));
            }
        }
        collectValues(res, declared);
        // An id declared in any values folder needs no new entry; the TreeSet keeps the output
        // sorted.
        used.removeAll(declared.getOrDefault("id", Set.of()));
        if (used.isEmpty()) return;
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : used) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
        Files.createDirectories(res.resolve("values"));
        // For example, a layout using @+id/title with no title id in values gets <item type="id"
        // name="title"/> here.
        Files.writeString(res.resolve("values/aapt1_ids.xml"), sb.append("</resources>\n").toString());
    }

    static void collectDefined(Path res, Map<String, Set<String>> defined) throws Exception {
        collectValues(res, defined);
        try (Stream<Path> dirs = Files.list(res)) {
            for (Path dir : (Iterable<Path>) dirs::iterator) {
                // The type is the folder name before its first dash, so drawable-hdpi counts as
                // drawable; values folders are handled by collectValues.
                String type = dir.getFileName().toString().split("-")[0];
                if (type.equals("values") || !Files.isDirectory(dir)) continue;
                for (Path f : list(dir, "")) {
                    // The name ends at the first dot, so ic_x.9.png gives ic_x.
                    String name = f.getFileName().toString().replaceFirst("\\..*$", "");
                    defined.computeIfAbsent(type, k -> new HashSet<>()).add(name);
                    if (f.toString().endsWith(".xml")) {
                        Matcher m = ID_REF.matcher(Files.readString(f, StandardCharsets.UTF_8));
                        while (m.find()) defined.computeIfAbsent("id", k -> new HashSet<>()).add(m.group(1));
                    }
                }
            }
        }
    }

    static void collectValues(Path res, Map<String, Set<String>> into) throws Exception {
        var factory = DocumentBuilderFactory.newInstance();
        try (Stream<Path> dirs = Files.list(res)) {
            for (Path dir : (Iterable<Path>) dirs::iterator) {
                if (!dir.getFileName().toString().startsWith("values") || !Files.isDirectory(dir)) continue;
                for (Path f : list(dir, ".xml")) {
                    // Only the root's direct children are read, with a new builder for each file.
                    NodeList nodes = factory.newDocumentBuilder().parse(f.toFile()).getDocumentElement().getChildNodes();
                    for (int i = 0; i < nodes.getLength(); i++) {
                        if (nodes.item(i).getNodeType() != Node.ELEMENT_NODE) continue;
                        Element e = (Element) nodes.item(i);
                        // An item element takes its type attribute, so <item type="dimen"
                        // name="a"/> is recorded as dimen a; array tags map to array.
                        String type = switch (e.getTagName()) {
                            case "item" -> e.getAttribute("type");
                            case "string-array", "integer-array" -> "array";
                            case "declare-styleable" -> "styleable";
                            default -> e.getTagName();
                        };
                        // Elements without a type or a name are skipped.
                        if (!type.isEmpty() && !e.getAttribute("name").isEmpty())
                            into.computeIfAbsent(type, k -> new HashSet<>()).add(e.getAttribute("name"));
                    }
                }
            }
        }
    }

    static Map<String, Map<String, String>> readR(Path r) throws IOException {
        Map<String, Map<String, String>> out = new LinkedHashMap<>();
        String type = null;
        for (String line : Files.readAllLines(r)) {
            Matcher c = R_CLASS.matcher(line), f = R_FIELD.matcher(line);
            // Each field is filed under the most recent class line; fields before any class line
            // are ignored.
            if (c.find()) type = c.group(1);
            else if (f.find() && type != null) out.computeIfAbsent(type, k -> new LinkedHashMap<>()).put(f.group(1), f.group(2));
        }
        return out;
    }

    /** One public entry per committed R.java name that some res defines (R.java writes a style's dots as '_'). */
    static void writePublic(Path appRes, Map<String, Map<String, String>> committed, Map<String, Set<String>> defined) throws IOException {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (var type : committed.entrySet()) {
            Map<String, String> byJavaName = new HashMap<>();
            // Maps each Java field name to its resource name, so Theme_App finds the style
            // Theme.App.
            for (String name : defined.getOrDefault(type.getKey(), Set.of())) byJavaName.put(name.replace('.', '_'), name);
            for (var field : type.getValue().entrySet()) {
                String name = byJavaName.get(field.getKey());
                if (name != null) sb.append("  <public type=\"").append(type.getKey()).append("\" name=\"").append(name)
                        .append("\" id=\"").append(String.format("0x%08x", Long.decode(field.getValue()))).append("\"/>\n");
            }
        }
        Files.writeString(appRes.resolve("values/public.xml"), sb.append("</resources>\n").toString());
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse path order deletes children before their parent folders.
            for (Path f : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(f);
        }
    }
}
