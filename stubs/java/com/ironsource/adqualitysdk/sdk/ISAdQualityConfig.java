/*
 * Stand-in for the ironSource Ad Quality SDK's ISAdQualityConfig: the settings given to
 * IronSourceAdQuality.initialize (test mode, user id, init listener), kept in public fields.
 */
package com.ironsource.adqualitysdk.sdk;

public class ISAdQualityConfig {
    public final boolean testMode;
    public final String userId;
    public final ISAdQualityInitListener initListener;

    private ISAdQualityConfig(Builder builder) {
        testMode = builder.testMode;
        userId = builder.userId;
        initListener = builder.initListener;
    }

    public static class Builder {
        private boolean testMode;
        private String userId;
        private ISAdQualityInitListener initListener;

        public Builder setTestMode(boolean testMode) {
            this.testMode = testMode;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setAdQualityInitListener(ISAdQualityInitListener initListener) {
            this.initListener = initListener;
            return this;
        }

        public ISAdQualityConfig build() {
            return new ISAdQualityConfig(this);
        }
    }
}
