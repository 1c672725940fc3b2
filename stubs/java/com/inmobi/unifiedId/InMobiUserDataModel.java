/*
 * Stand-in for the InMobi SDK's InMobiUserDataModel: the user data pushed to the unified id
 * service, here its email id.
 */
package com.inmobi.unifiedId;

public class InMobiUserDataModel {
    public final InMobiUserDataTypes emailId;

    private InMobiUserDataModel(InMobiUserDataTypes emailId) {
        this.emailId = emailId;
    }

    public static class Builder {
        private InMobiUserDataTypes emailId;

        public Builder emailId(InMobiUserDataTypes emailId) {
            this.emailId = emailId;
            return this;
        }

        public InMobiUserDataModel build() {
            return new InMobiUserDataModel(emailId);
        }
    }
}
