/* Stand-in for the Intercom SDK's Company: the id and name its Builder was given. */
package io.intercom.android.sdk;

public class Company {

    public final String companyId;
    public final String name;

    private Company(Builder builder) {
        companyId = builder.companyId;
        name = builder.name;
    }

    public static class Builder {

        private String companyId;
        private String name;

        public Builder withCompanyId(String companyId) {
            this.companyId = companyId;
            return this;
        }

        public Builder withName(String name) {
            this.name = name;
            return this;
        }

        public Company build() {
            return new Company(this);
        }
    }
}
