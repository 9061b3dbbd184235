/*
 * Wraps static Safelist helpers as a raw Function, choosing one by a selector fixed at
 * construction.
 */
package org.jsoup.safety;

import java.util.function.Function;

public final class SafelistFunction implements Function {
    // Chooses which Safelist helper apply() delegates to
    public final int selector;

    public SafelistFunction(int i) {
        this.selector = i;
    }

    @Override
    public final Object apply(Object obj) {
        // Selectors outside 0 to 2 take the default branch; only selector 2 casts to AttributeKey,
        // so an argument of the wrong type throws ClassCastException.
        switch (this.selector) {
            case 0:
                return Safelist.a((Safelist.TagName) obj);
            case 1:
                return Safelist.d((Safelist.TagName) obj);
            case 2:
                return Safelist.b((Safelist.AttributeKey) obj);
            default:
                return Safelist.c((Safelist.TagName) obj);
        }
    }
}
