package io.pellatro.mapwizesdk.api;

import java.util.List;

/**
 * The style rules of a shapes layer, one per class of shape.
 */
public class StyleRuleSet {
    private List<StyleRule> rules;

    public List<StyleRule> getRules() {
        return rules;
    }
}
