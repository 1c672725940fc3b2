/*
 * Stand-in for the InMobi SDK's InMobiUserDataTypes: one piece of user data, here its sha1 form.
 */
package com.inmobi.unifiedId;

public class InMobiUserDataTypes {
    public final String sha1;

    private InMobiUserDataTypes(String sha1) {
        this.sha1 = sha1;
    }

    public static class Builder {
        private String sha1;

        public Builder sha1(String sha1) {
            this.sha1 = sha1;
            return this;
        }

        public InMobiUserDataTypes build() {
            return new InMobiUserDataTypes(sha1);
        }
    }
}
