package com.dravono.stubs.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import graphql.language.Document;
import graphql.language.FieldDefinition;
import graphql.language.OperationDefinition;
import graphql.parser.Parser;
import graphql.schema.GraphQLObjectType;
import graphql.validation.ValidationError;
import graphql.validation.Validator;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import org.junit.Test;

/**
 * Every operation document of the app (the QUERY_DOCUMENT / OPERATION_DOCUMENT strings of the
 * classes in coreapi/** and chatapi/**) is valid against the stand-in's schemas, and every root
 * field of the schemas has a resolver.
 */
public class OperationsTest {
    private static final Path APP = Path.of("../../src/main/java/com/dravono/apps/android");
    private static final Pattern DECLARATION = Pattern.compile("val (QUERY|OPERATION)_DOCUMENT\\b[^=]*=\\s*[\\w.`]*minify\\(");

    /** The text of the document a Kotlin operation file declares, or null when it declares none. */
    static String document(String kotlin) {
        Matcher m = DECLARATION.matcher(kotlin);
        if (!m.find()) return null;
        StringBuilder out = new StringBuilder();
        int depth = 1;
        for (int i = m.end(); depth > 0; i++) {
            char c = kotlin.charAt(i);
            if (kotlin.startsWith("\"\"\"", i)) {
                int end = kotlin.indexOf("\"\"\"", i + 3);
                out.append(kotlin.substring(i + 3, end).replaceAll("(?m)^\\s*\\|", ""));
                i = end + 2;
            } else if (c == '"') {
                for (i++; kotlin.charAt(i) != '"'; i++) {
                    char x = kotlin.charAt(i);
                    if (x == '\\') {
                        x = kotlin.charAt(++i);
                        x = x == 'n' ? '\n' : x == 't' ? '\t' : x;
                    }
                    out.append(x);
                }
            } else if (c == '(') {
                depth++;
            } else if (c == ')') {
                depth--;
            }
        }
        return out.toString().replace("${'$'}", "$").replace("${\"$\"}", "$");
    }

    /** Operation file (relative to the app's package folder) to its document. */
    static List<String[]> documents() throws Exception {
        List<String[]> out = new ArrayList<>();
        for (String api : List.of("coreapi", "chatapi")) {
            try (Stream<Path> files = Files.walk(APP.resolve(api))) {
                for (Path f : files.filter(p -> p.toString().endsWith(".kt")).sorted().toList()) {
                    String doc = document(Files.readString(f));
                    if (doc != null) out.add(new String[] {APP.relativize(f).toString(), doc});
                }
            }
        }
        return out;
    }

    @Test public void everyOperationOfTheAppIsValidAgainstTheSchemaItIsSentTo() throws Exception {
        StubServer server = new StubServer();
        List<String> problems = new ArrayList<>();
        List<String[]> docs = documents();
        for (String[] d : docs) {
            GraphqlApi api = d[0].startsWith("chatapi") ? server.chat : server.core;
            Document doc;
            try {
                doc = Parser.parse(d[1]);
            } catch (Exception e) {
                problems.add(d[0] + ": " + e.getMessage());
                continue;
            }
            for (ValidationError e : new Validator().validateDocument(api.schema(), doc, Locale.ROOT)) {
                problems.add(d[0] + ": " + e.getDescription());
            }
        }
        assertTrue(docs.size() + " documents", docs.size() > 130);
        assertEquals(String.join("\n", problems), 0, problems.size());
    }

    @Test public void everyRootFieldHasAResolver() {
        StubServer server = new StubServer();
        List<String> missing = new ArrayList<>();
        for (GraphqlApi api : List.of(server.core, server.chat)) {
            for (GraphQLObjectType root : Stream.of(api.schema().getQueryType(), api.schema().getMutationType(), api.schema().getSubscriptionType()).toList()) {
                if (root == null) continue;
                root.getFieldDefinitions().forEach(f -> {
                    if (!api.roots.containsKey(root.getName() + "." + f.getName())) missing.add(root.getName() + "." + f.getName());
                });
            }
        }
        assertEquals(String.join("\n", missing), 0, missing.size());
    }
}
