/* Stand-in for the Intercom SDK's UserAttributes: the values its Builder was given. */
package io.intercom.android.sdk;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builder setters store each value and return the builder for chaining; build() copies the custom
 * attributes into an unmodifiable insertion-ordered map, so later builder calls leave built
 * instances unchanged.
 */
public class UserAttributes {

    public final String name;
    public final String languageOverride;
    public final Company company;
    public final Map<String, Object> customAttributes;

    private UserAttributes(Builder builder) {
        name = builder.name;
        languageOverride = builder.languageOverride;
        company = builder.company;
        customAttributes = Collections.unmodifiableMap(new LinkedHashMap<>(builder.customAttributes));
    }

    public static class Builder {

        private String name;
        private String languageOverride;
        private Company company;
        private final Map<String, Object> customAttributes = new LinkedHashMap<>();

        public Builder withName(String name) {
            this.name = name;
            return this;
        }

        public Builder withLanguageOverride(String languageOverride) {
            this.languageOverride = languageOverride;
            return this;
        }

        public Builder withCompany(Company company) {
            this.company = company;
            return this;
        }

        /** An attribute without a name is dropped, as the SDK does. */
        public Builder withCustomAttribute(String key, Object value) {
            if (key != null) {
                customAttributes.put(key, value);
            }
            return this;
        }

        public UserAttributes build() {
            return new UserAttributes(this);
        }
    }
}
