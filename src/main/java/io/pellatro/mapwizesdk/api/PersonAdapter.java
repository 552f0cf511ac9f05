package io.pellatro.mapwizesdk.api;

/**
 * Who asks for access groups: a scope (for example an organization) and a target within it.
 */
public class PersonAdapter {
    private final String scope;
    private final String target;

    public PersonAdapter(String scope, String target) {
        this.scope = scope;
        this.target = target;
    }

    public String getScope() {
        return scope;
    }

    public String getTarget() {
        return target;
    }
}
