// Stand-in for Airship's EmailRegistrationOptions (not served by Maven here).
package com.urbanairship.contacts;

import java.util.Date;
import java.util.Map;

public class EmailRegistrationOptions {
    final Date mTransactionalOptedIn;
    final Map<String, Object> mProperties;
    final boolean mDoubleOptIn;

    private EmailRegistrationOptions(Date transactionalOptedIn, Map<String, Object> properties, boolean doubleOptIn) {
        mTransactionalOptedIn = transactionalOptedIn;
        mProperties = properties;
        mDoubleOptIn = doubleOptIn;
    }

    /**
     * Airship's factory takes its properties as a JsonMap, not a plain Map.
     */
    public static EmailRegistrationOptions options(Date transactionalOptedIn, Map<String, Object> properties, boolean doubleOptIn) {
        return new EmailRegistrationOptions(transactionalOptedIn, properties, doubleOptIn);
    }
}
