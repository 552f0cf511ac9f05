// Stands in for one of the event platform's GraphQL endpoints (core or chat): executes the app's
// documents with graphql-java against a schema file, answers automatic persisted queries, and
// feeds subscriptions from events the mutations publish.
package com.dravono.stubs.server;

import graphql.ExecutionInput;
import graphql.ExecutionResult;
import graphql.GraphQL;
import graphql.GraphqlErrorBuilder;
import graphql.execution.DataFetcherExceptionHandler;
import graphql.execution.DataFetcherExceptionHandlerParameters;
import graphql.execution.DataFetcherExceptionHandlerResult;
import graphql.language.ArrayValue;
import graphql.language.BooleanValue;
import graphql.language.EnumValue;
import graphql.language.FloatValue;
import graphql.language.IntValue;
import graphql.language.NullValue;
import graphql.language.ObjectValue;
import graphql.language.ScalarTypeDefinition;
import graphql.language.StringValue;
import graphql.language.Value;
import graphql.schema.Coercing;
import graphql.schema.DataFetcher;
import graphql.schema.DataFetchingEnvironment;
import graphql.schema.GraphQLFieldsContainer;
import graphql.schema.GraphQLObjectType;
import graphql.schema.GraphQLScalarType;
import graphql.schema.GraphQLType;
import graphql.schema.GraphQLTypeUtil;
import graphql.schema.TypeResolver;
import graphql.schema.idl.FieldWiringEnvironment;
import graphql.schema.idl.InterfaceWiringEnvironment;
import graphql.schema.idl.RuntimeWiring;
import graphql.schema.idl.ScalarInfo;
import graphql.schema.idl.SchemaGenerator;
import graphql.schema.idl.SchemaParser;
import graphql.schema.idl.TypeDefinitionRegistry;
import graphql.schema.idl.UnionWiringEnvironment;
import graphql.schema.idl.WiringFactory;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

@SuppressWarnings("unchecked")
final class GraphqlApi {
    /** Thrown by a data fetcher for bad input; becomes a GraphQL error. */
    static final class Failure extends RuntimeException {
        Failure(String message) {
            super(message);
        }
    }

    private record Listener(String field, Predicate<Object> wants, Subscriber<Object> subscriber) {}

    final Store store;
    private final GraphQL graphQL;
    final Map<String, DataFetcher<?>> roots;
    private final Map<String, String> persisted = new ConcurrentHashMap<>();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    /** roots: "Query.field" / "Mutation.field" / "Subscription.field" to its fetcher. */
    GraphqlApi(String schemaResource, Store store, Map<String, DataFetcher<?>> roots) {
        this.store = store;
        this.roots = roots;
        TypeDefinitionRegistry types = new SchemaParser().parse(new InputStreamReader(
            Objects.requireNonNull(GraphqlApi.class.getResourceAsStream(schemaResource)), StandardCharsets.UTF_8));
        RuntimeWiring.Builder wiring = RuntimeWiring.newRuntimeWiring().wiringFactory(new WiringFactory() {
            @Override public boolean providesTypeResolver(InterfaceWiringEnvironment env) { return true; }
            @Override public TypeResolver getTypeResolver(InterfaceWiringEnvironment env) { return GraphqlApi::resolveType; }
            @Override public boolean providesTypeResolver(UnionWiringEnvironment env) { return true; }
            @Override public TypeResolver getTypeResolver(UnionWiringEnvironment env) { return GraphqlApi::resolveType; }
            @Override public boolean providesDataFetcher(FieldWiringEnvironment env) { return true; }
            @Override public DataFetcher<?> getDataFetcher(FieldWiringEnvironment env) {
                DataFetcher<?> root = roots.get(env.getParentType().getName() + "." + env.getFieldDefinition().getName());
                return root != null ? root : GraphqlApi.this::field;
            }
        });
        for (ScalarTypeDefinition s : types.scalars().values()) {
            if (!ScalarInfo.isGraphqlSpecifiedScalar(s.getName())) {
                wiring.scalar(GraphQLScalarType.newScalar().name(s.getName()).coercing(JSON).build());
            }
        }
        graphQL = GraphQL.newGraphQL(new SchemaGenerator().makeExecutableSchema(types, wiring.build()))
            .defaultDataFetcherExceptionHandler(new DataFetcherExceptionHandler() {
                // a resolver's error answers with its own message (not "Exception while fetching data (path) : ...")
                @Override public CompletableFuture<DataFetcherExceptionHandlerResult> handleException(DataFetcherExceptionHandlerParameters p) {
                    return CompletableFuture.completedFuture(DataFetcherExceptionHandlerResult.newResult(GraphqlErrorBuilder.newError()
                        .message(String.valueOf(p.getException().getMessage())).path(p.getPath()).location(p.getSourceLocation()).build()).build());
                }
            }).build();
    }

    graphql.schema.GraphQLSchema schema() {
        return graphQL.getGraphQLSchema();
    }

    private static GraphQLObjectType resolveType(graphql.TypeResolutionEnvironment env) {
        Object o = env.getObject();
        Object name = o instanceof Map<?, ?> m ? m.get("__typename") : null;
        GraphQLObjectType t = name == null ? null : env.getSchema().getObjectType(name.toString());
        if (t == null && GraphQLTypeUtil.unwrapAll(env.getFieldType()) instanceof graphql.schema.GraphQLUnionType u && u.getTypes().size() == 1) {
            t = (GraphQLObjectType) u.getTypes().get(0);
        }
        if (t == null && GraphQLTypeUtil.unwrapAll(env.getFieldType()) instanceof graphql.schema.GraphQLInterfaceType i
            && env.getSchema().getImplementations(i).size() == 1) {
            t = env.getSchema().getImplementations(i).get(0);
        }
        if (t == null) throw new Failure("Record without a known __typename for " + GraphQLTypeUtil.simplePrint(env.getFieldType()) + ": " + name);
        return t;
    }

    /**
     * The default fetcher: the record's field of the same name; an id stored where an object is
     * asked for names that record; a list where a connection is asked for is paged by the field's
     * arguments and by the search/filters its root field was given.
     */
    private Object field(DataFetchingEnvironment env) {
        if (!(env.getSource() instanceof Map<?, ?> src)) return null;
        Map<String, Object> rec = (Map<String, Object>) src;
        Map<String, Object> user = user(env);
        Object v = Store.value(rec, env.getField().getName(), user);
        GraphQLType type = GraphQLTypeUtil.unwrapAll(env.getFieldType());
        if (type instanceof GraphQLFieldsContainer fc || type instanceof graphql.schema.GraphQLUnionType) {
            v = store.deref(v);
            if (v instanceof List<?> list && type instanceof GraphQLFieldsContainer c && c.getFieldDefinition("nodes") != null) {
                Map<String, Object> args = new LinkedHashMap<>(env.getArguments());
                Map<String, Object> inherited = (Map<String, Object>) rec.getOrDefault("$args", Map.of());
                List<Map<String, Object>> rows = ((List<Map<String, Object>>) list).stream().filter(Objects::nonNull)
                    .filter(Store.search(inherited.get("search")))
                    .filter(Store.filter(inherited.get("filters"), user))
                    .filter(Store.filter(inherited.get("filter"), user))
                    .filter(Store.range(args.get("range")))
                    .filter(inAggregations(rec, args.get("aggregationsIds")))
                    .collect(Collectors.toList());
                v = Store.page(rows, args);
            } else if (v instanceof Map<?, ?> part && !part.containsKey("id") && rec.containsKey("$args")) {
                // a part of the record (such as a view's eventProducts) hands the arguments on to its lists
                Map<String, Object> withArgs = new LinkedHashMap<>((Map<String, Object>) part);
                withArgs.put("$args", rec.get("$args"));
                v = withArgs;
            }
        }
        return v;
    }

    /** aggregationsIds name entries of the view's navigation: a date entry keeps the records that begin on its day. */
    private static Predicate<Map<String, Object>> inAggregations(Map<String, Object> view, Object ids) {
        if (!(ids instanceof List<?> named) || named.isEmpty()) return r -> true;
        List<Map<String, Object>> entries = ((List<Map<String, Object>>) view.getOrDefault("navigation", List.of())).stream()
            .filter(n -> named.contains(n.get("aggregationId"))).collect(Collectors.toList());
        return r -> entries.stream().anyMatch(n -> n.get("value") instanceof Map<?, ?> value && value.get("date") != null
            ? String.valueOf(r.get("beginsAt")).startsWith(value.get("date").toString().substring(0, 10))
            : Objects.equals(r.get("aggregationId"), n.get("aggregationId")));
    }

    static Map<String, Object> user(DataFetchingEnvironment env) {
        return env.getGraphQlContext().get("user");
    }

    /** The signed-in user; a GraphQL error when the request carried no token. */
    static Map<String, Object> me(DataFetchingEnvironment env) {
        Map<String, Object> u = user(env);
        if (u == null) throw new Failure("Unauthenticated");
        return u;
    }

    /** Executes one request body; user is the record of the bearer token (or null). */
    Map<String, Object> execute(Map<String, Object> body, Map<String, Object> user, String baseUrl) {
        String query = (String) body.get("query");
        Map<String, Object> ext = (Map<String, Object>) body.get("extensions");
        Object hash = ext != null && ext.get("persistedQuery") instanceof Map<?, ?> pq ? pq.get("sha256Hash") : null;
        if (hash != null) {
            if (query == null) query = persisted.get(hash.toString());
            else persisted.put(hash.toString(), query);
            if (query == null) {
                return Map.of("errors", List.of(Map.of("message", "PersistedQueryNotFound",
                    "extensions", Map.of("code", "PERSISTED_QUERY_NOT_FOUND"))));
            }
        }
        Map<String, Object> vars = body.get("variables") instanceof Map<?, ?> m ? (Map<String, Object>) m : Map.of();
        Map<String, Object> ctx = new LinkedHashMap<>();
        if (user != null) ctx.put("user", user);
        ctx.put("baseUrl", baseUrl);
        ExecutionResult r;
        try {
            r = graphQL.execute(ExecutionInput.newExecutionInput().query(query)
                .operationName((String) body.get("operationName")).variables(vars).graphQLContext(ctx).build());
        } catch (Failure e) {
            // a record the schema can't type (thrown by the type resolver, outside any field)
            return Map.of("errors", List.of(Map.of("message", e.getMessage())));
        }
        if (r.getData() instanceof Publisher<?> p) return Map.of("publisher", p);
        return r.toSpecification();
    }

    // ---- subscriptions

    /** A subscription root: a stream of what publish(field, ...) sends, narrowed by wants. */
    Publisher<Object> topic(String field, Predicate<Object> wants) {
        return subscriber -> {
            Listener l = new Listener(field, wants, subscriber);
            listeners.add(l);
            subscriber.onSubscribe(new Subscription() {
                // Demand is not counted in this stub: request ignores n, so publish hands every
                // matching payload to onNext at once, whereas the Reactive Streams rules let a
                // publisher signal no more items than the subscriber has requested.
                @Override public void request(long n) {}
                @Override public void cancel() { listeners.remove(l); }
            });
        };
    }

    void publish(String field, Object payload) {
        for (Listener l : listeners) {
            if (l.field.equals(field) && l.wants.test(payload)) l.subscriber.onNext(payload);
        }
    }

    /** Scalars other than the built-in ones travel as plain JSON values (ids, dates, tokens, inputs). */
    private static final Coercing<Object, Object> JSON = new Coercing<>() {
        @Override public Object serialize(Object o) { return o; }
        @Override public Object parseValue(Object o) { return o; }
        @Override public Object parseLiteral(Object input) { return literal((Value<?>) input); }
    };

    private static Object literal(Value<?> v) {
        if (v instanceof StringValue s) return s.getValue();
        if (v instanceof IntValue i) return i.getValue().intValue();
        if (v instanceof FloatValue f) return f.getValue().doubleValue();
        if (v instanceof BooleanValue b) return b.isValue();
        if (v instanceof EnumValue e) return e.getName();
        if (v instanceof NullValue) return null;
        if (v instanceof ArrayValue a) return a.getValues().stream().map(GraphqlApi::literal).collect(Collectors.toCollection(ArrayList::new));
        if (v instanceof ObjectValue o) {
            Map<String, Object> m = new LinkedHashMap<>();
            o.getObjectFields().forEach(f -> m.put(f.getName(), literal(f.getValue())));
            return m;
        }
        return null;
    }
}
