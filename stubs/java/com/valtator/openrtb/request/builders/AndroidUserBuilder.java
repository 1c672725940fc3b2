/*
 * Stand-in for the Nimbus ad SDK's AndroidUserBuilder: writes the GDPR consent into the User it
 * wraps.
 */
package com.valtator.openrtb.request.builders;

import com.valtator.openrtb.request.User;

public class AndroidUserBuilder {
    private final User user;

    public AndroidUserBuilder(User user) {
        this.user = user;
    }

    public AndroidUserBuilder gdprDidConsent(boolean didConsent) {
        user.gdprDidConsent = didConsent;
        return this;
    }
}
