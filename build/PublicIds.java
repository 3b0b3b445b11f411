/*
 * Reads the nested classes of an R.java into a table of type, name and id. It then empties the
 * output folder and copies the resource tree into it, looking up in that table every resource it
 * meets: each entry in a values file, each file in another folder, and each @+id in any XML file.
 * Ids that are found are collected for values/public.xml. Names that are not found are gathered
 * and end the run with exit code 1 before that file is written.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Build step: copies res/ to the folder aapt reads and adds values/public.xml, which pins every
 * resource defined there to its id in the first commit's R.java (and declares the pinned ids, as
 * aapt 1 wants). A resource name that R.java lacks stops the build.
 * Usage: java build/PublicIds.java R.java src/main/res target/res
 */
public class PublicIds {
	/**
	 * Group 1 is the R class name, which becomes the resource type for the fields below it.
	 */
	static final Pattern R_CLASS = Pattern.compile("public static final class (\\w+)");
	/**
	 * Only int fields whose value is 0x7f followed by six lowercase hex digits match, so int[]
	 * arrays and plain index constants are not taken.
	 */
	static final Pattern R_FIELD = Pattern.compile("public static final int (\\w+)=(0x7f[0-9a-f]{6});");
	/**
	 * Group 1 is the tag and group 2 the name attribute; [^>]*? keeps the whole match inside one
	 * start tag, so nested elements without a name of their own are not matched.
	 */
	static final Pattern VALUE = Pattern.compile("<(string|color|dimen|style|array|string-array|integer-array|bool|integer|attr|plurals|item)\\s[^>]*?name=\"([^\"]+)\"[^>]*>");
	static final Pattern ITEM_TYPE = Pattern.compile("type=\"(\\w+)\"");
	static final Pattern NEW_ID = Pattern.compile("@\\+id/(\\w+)");

	public static void main(String[] args) throws IOException {
		// Outer key is the R class name, for example string or layout; the inner map goes from
		// field name to its hex id text.
		Map<String, Map<String, String>> ids = new TreeMap<>();
		// Each field is filed under the class header seen most recently above it.
		String type = null;
		for (String line : Files.readAllLines(Paths.get(args[0]), StandardCharsets.UTF_8)) {
			Matcher c = R_CLASS.matcher(line);
			Matcher f = R_FIELD.matcher(line);
			// A line that holds a class header is not also tested as a field.
			if (c.find()) {
				type = c.group(1);
			} else if (f.find()) {
				ids.computeIfAbsent(type, k -> new TreeMap<>()).put(f.group(1), f.group(2));
			}
		}
		Path src = Paths.get(args[1]);
		Path out = Paths.get(args[2]);
		// Emptying the output first keeps files deleted from the source out of the copy; reverse
		// path order deletes children before their folders.
		if (Files.exists(out)) {
			try (Stream<Path> old = Files.walk(out)) {
				old.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			}
		}
		// pins is keyed by id so public.xml comes out sorted by id; idItems is keyed by name so an
		// id declared in many layouts is listed once.
		Map<String, String> pins = new TreeMap<>();
		Map<String, String> idItems = new TreeMap<>();
		// Each lookup miss adds " type/name", so one run reports every gap.
		StringBuilder missing = new StringBuilder();
		try (Stream<Path> files = Files.walk(src)) {
			// Casting the stream's iterator to Iterable lets the loop body throw IOException from
			// copy, which a forEach lambda could not.
			for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
				Path rel = src.relativize(file);
				Path target = out.resolve(rel);
				Files.createDirectories(target.getParent());
				Files.copy(file, target, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
				// Qualifiers are cut at the first hyphen, so drawable-hdpi gives drawable and
				// values-zh-rCN gives values.
				String dir = rel.getParent().toString().replaceAll("-.*", "");
				// Drops the extension together with a .9 in front of it: btn.9.png gives btn,
				// main.xml gives main.
				String name = rel.getFileName().toString().replaceAll("(\\.9)?\\.\\w+$", "");
				// Non-XML files get empty text, so the @+id scan below finds nothing in them.
				String text = file.toString().endsWith(".xml") ? Files.readString(file, StandardCharsets.UTF_8) : "";
				// A values file defines many resources; in any other folder the file itself is one
				// resource.
				if (dir.equals("values")) {
					Matcher v = VALUE.matcher(text);
					while (v.find()) {
						String t = v.group(1);
						// An item element takes its type from its type attribute; an item without
						// one is skipped.
						if (t.equals("item")) {
							Matcher it = ITEM_TYPE.matcher(v.group(0));
							if (!it.find()) continue;
							t = it.group(1);
						}
						// string-array and integer-array are both filed in R under array.
						if (t.endsWith("array")) t = "array";
						// Qualified names such as android:textSize are not pinned.
						if (v.group(2).contains(":")) continue;
						pin(ids, t, v.group(2), pins, idItems, missing);
					}
				} else {
					pin(ids, dir, name, pins, idItems, missing);
				}
				// @+id declarations are pinned from every XML file, values files included.
				Matcher n = NEW_ID.matcher(text);
				while (n.find()) pin(ids, "id", n.group(1), pins, idItems, missing);
			}
		}
		// The copies are already in place here, but public.xml is not written.
		if (missing.length() > 0) {
			System.err.println("Resources that R.java lacks:" + missing);
			System.exit(1);
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
		// Id item declarations come before the public entries that refer to them.
		idItems.values().forEach(xml::append);
		pins.values().forEach(xml::append);
		xml.append("</resources>\n");
		Files.createDirectories(out.resolve("values"));
		Files.writeString(out.resolve("values/public.xml"), xml, StandardCharsets.UTF_8);
	}

	/**
	 * Looks up a resource's id and records its public line. R field names use underscores where
	 * resource names use dots, so the style Theme.App is looked up as Theme_App, while the output
	 * keeps the dotted name.
	 */
	static void pin(Map<String, Map<String, String>> ids, String type, String name, Map<String, String> pins,
			Map<String, String> idItems, StringBuilder missing) {
		String id = ids.getOrDefault(type, Map.of()).get(name.replace('.', '_'));
		if (id == null) {
			missing.append(' ').append(type).append('/').append(name);
			return;
		}
		pins.put(id, "  <public type=\"" + type + "\" name=\"" + name + "\" id=\"" + id + "\"/>\n");
		// Resources of type id also get an item declaration.
		if (type.equals("id")) idItems.put(name, "  <item type=\"id\" name=\"" + name + "\"/>\n");
	}
}
