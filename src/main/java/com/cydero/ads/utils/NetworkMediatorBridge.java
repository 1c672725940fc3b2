/*
 * Forwards calls from the Unity side to optional ad-network mediator classes that may or may not
 * be packaged, reaching each one only by reflection on its fully qualified name. Every public
 * method first asks a private lazy getter for its target Class. The getter caches both the Class
 * and a not-found flag in static fields, so once a lookup has found the class or marked it
 * missing, it is not repeated. When the class is missing, each load method sends a failure message
 * with a JSON reason to the Unity listener object. The Max, Nimbus, Tapjoy and Soomla init methods
 * send an init-not-performed message with an empty payload, queries return a fixed fallback value,
 * and the remaining calls return without doing anything. The two exists methods let a caller test
 * whether an Amazon mediator is present before calling its init.
 */
package com.cydero.ads.utils;

import com.cydero.ads.networks.AdFailureReason;
import com.cydero.ads.unity.UnitySupport;

public class NetworkMediatorBridge {
    /**
     * Every UnitySupport.invokeSendMessage call in this class targets this object name, so
     * renaming the listener object on the Unity side means changing only this value.
     */
    private static final String unityManagingGameObjectName = "AdsEventsListener";
    // Failure details sent to Unity when a mediator class is not present
    private static final String AmazonLoadFailedReasonDetail = "Cydero Amazon SDK not present";
    /**
     * Passed as the detail when the Max banner, interstitial or rewarded class is absent. The
     * Amazon Max loads use the Amazon detail instead.
     */
    private static final String MaxLoadFailedReasonDetail = "Cydero Max SDK not present";
    /**
     * Used by the plain Nimbus loads and also by both Amazon Nimbus load methods. A missing Amazon
     * Nimbus class is therefore reported with this Nimbus wording.
     */
    private static final String NimbusLoadFailedReasonDetail = "Cydero Nimbus SDK not present";
    /**
     * Only loadOfferWall uses this detail. The Tapjoy init path sends an empty payload instead.
     */
    private static final String TapjoyLoadFailedReasonDetail ="Cydero Tapjoy SDK not present";

    // Managing method names
    private static final String managingMethodNameBannerFailed = "HandleBannerLoadFailed";
    /**
     * The Rtb handlers receive failures from the Nimbus and Amazon Nimbus loads. The plain
     * handlers receive failures from the Max and Amazon Max loads. This one is used only by
     * loadBannerNimbus.
     */
    private static final String managingMethodNameBannerRtbFailed = "HandleBannerRtbFailed";
    /**
     * Reached from loadInterstitialMax and loadInterstitialAmazonMax when their mediator class is
     * missing.
     */
    private static final String managingMethodNameInterstitialLoadFailed = "HandleInterstitialLoadFailed";
    /**
     * Reached from loadInterstitialNimbus and loadInterstitialAmazonNimbus when their mediator
     * class is missing.
     */
    private static final String managingMethodNameInterstitialRtbLoadFailed = "HandleInterstitialRtbLoadFailed";
    /**
     * Reached from loadRewardedMax and loadRewardedAmazonMax when their mediator class is missing.
     */
    private static final String managingMethodNameRewardedLoadFailed = "HandleRewardedLoadFailed";
    /**
     * Reached from loadRewardedNimbus and loadRewardedAmazonNimbus when their mediator class is
     * missing.
     */
    private static final String managingMethodNameRewardedRtbLoadFailed = "HandleRewardedRtbLoadFailed";
    /**
     * Only loadOfferWall sends to this handler.
     */
    private static final String managingMethodNameOfferwallLoadFailed = "HandleOfferwallLoadFailed";
    /**
     * The init-not-performed handlers are sent an empty string, while the load-failed handlers get
     * a JSON reason from AdFailureReason.
     */
    private static final String managingMethodNameMaxInitNotPerformed = "HandleMaxInitializationNotPerformed";
    /**
     * Sent by initNimbus. The Max handler above is sent by initMax. initAmazonMax and
     * initAmazonNimbus have no such handler and return silently.
     */
    private static final String managingMethodNameNimbusInitNotPerformed = "HandleNimbusInitializationNotPerformed";
    /**
     * Sent by initTapjoy. The other Tapjoy setters stay silent when the class is absent.
     */
    private static final String managingMethodNameTapjoyInitNotPerformed = "HandleTapjoyInitializationNotPerformed";
    /**
     * Sent by initSoomla. setSoomlaUserId stays silent when the class is absent.
     */
    private static final String managingMethodNameSoomlaInitNotPerformed = "HandleSoomlaInitializationNotPerformed";

    // class names
    private static final String AmazonMaxMediatorClassName = "com.cydero.ads.networks.amazon.AmazonMediator";
    /**
     * These strings are the bridge's only link to the target classes, so renaming or moving any
     * target class means changing the matching string here. The compiler cannot catch a mismatch.
     */
    private static final String AmazonMaxBannerMediatorClassName = "com.cydero.ads.networks.amazon.banner.AmazonMaxBannerMediator";
    private static final String AmazonMaxInterstitialMediatorClassName = "com.cydero.ads.networks.amazon.interstitial.AmazonMaxInterstitialMediator";
    private static final String AmazonMaxRewardedMediatorClassName = "com.cydero.ads.networks.amazon.rewardedvideo.AmazonMaxRewardedMediator";
    private static final String AmazonNimbusMediatorClassName = "com.cydero.ads.networks.amazon.AmazonNimbusMediator";
    private static final String AmazonNimbusRewardedMediatorClassName = "com.cydero.ads.networks.amazon.rewarded.AmazonNimbusRewardedMediator";
    private static final String AmazonNimbusInterstitialMediatorClassName = "com.cydero.ads.networks.amazon.interstitial.AmazonNimbusInterstitialMediator";
    private static final String MaxMediatorClassName = "com.cydero.ads.networks.max.MaxMediator";
    private static final String MaxBannerMediatorClassName = "com.cydero.ads.networks.max.banner.BannerMaxMediator";
    private static final String MaxInterstitialMediatorClassName = "com.cydero.ads.networks.max.interstitial.InterstitialMaxMediator";
    private static final String MaxRewardedMediatorClassName = "com.cydero.ads.networks.max.rewardedvideo.RewardedVideoMaxMediator";
    private static final String NimbusMediatorClassName = "com.cydero.ads.networks.nimbus.NimbusMediator";
    private static final String NimbusBannerMediatorClassName = "com.cydero.ads.networks.nimbus.banner.NimbusBannerMediator";
    private static final String NimbusInterstitialMediatorClassName = "com.cydero.ads.networks.nimbus.interstitial.NimbusInterstitialMediator";
    private static final String NimbusRewardedMediatorClassName = "com.cydero.ads.networks.nimbus.rewarded.NimbusRewardedMediator";
    private static final String SoomlaHelperClassName = "com.cydero.ads.services.soomla.SoomlaHelper";
    /**
     * Looked up by name like the optional SDK wrappers, so the display queries go through the same
     * caching and fallback path.
     */
    private static final String DisplayUtilsClassName = "com.cydero.ads.utils.DisplayUtils";
    private static final String InmobiWrapperClassName = "com.cydero.ads.networks.inmobi.InmobiWrapper";
    private static final String TapjoyMediatorClassName = "com.cydero.ads.networks.tapjoy.TapjoyMediator";
    private static final String TapjoyOfferwallMediatorClassName = "com.cydero.ads.networks.tapjoy.offerwall.OfferwallTapjoyMediator";

    // classes
    private static Class<?> AmazonMaxMediatorClass;
    /**
     * A cached Class field is null both before its first lookup and after a failed one. Only the
     * matching NotFound flag below tells those two states apart.
     */
    private static Class<?> AmazonMaxBannerMediatorClass;
    private static Class<?> AmazonMaxInterstitialMediatorClass;
    private static Class<?> AmazonMaxRewardedMediatorClass;
    private static Class<?> AmazonNimbusMediatorClass;
    private static Class<?> AmazonNimbusRewardedMediatorClass;
    private static Class<?> AmazonNimbusInterstitialMediatorClass;
    private static Class<?> MaxMediatorClass;
    private static Class<?> MaxBannerMediatorClass;
    private static Class<?> MaxInterstitialMediatorClass;
    private static Class<?> MaxRewardedMediatorClass;
    private static Class<?> NimbusMediatorClass;
    private static Class<?> NimbusBannerMediatorClass;
    private static Class<?> NimbusInterstitialMediatorClass;
    private static Class<?> NimbusRewardedMediatorClass;

    private static Class<?> SoomlaHelperClass;
    private static Class<?> DisplayUtilsClass;
    private static Class<?> InmobiWrapperClass;
    private static Class<?> TapjoyMediatorClass;
    private static Class<?> TapjoyOfferwallMediatorClass;

    // .class notFound indicators
    private static boolean AmazonMaxMediatorClassNotFound = false;
    /**
     * A flag becomes true only when a lookup returned null, and nothing in this class resets it. A
     * class found missing therefore stays missing for as long as these static fields live.
     */
    private static boolean AmazonMaxBannerMediatorClassNotFound = false;
    private static boolean AmazonMaxInterstitialMediatorClassNotFound = false;
    private static boolean AmazonMaxRewardedMediatorClassNotFound = false;
    private static boolean AmazonNimbusMediatorClassNotFound = false;
    private static boolean AmazonNimbusRewardedMediatorClassNotFound = false;
    private static boolean AmazonNimbusInterstitialMediatorClassNotFound = false;
    private static boolean MaxMediatorClassNotFound = false;
    private static boolean MaxBannerMediatorClassNotFound = false;
    private static boolean MaxInterstitialMediatorClassNotFound = false;
    private static boolean MaxRewardedMediatorClassNotFound = false;
    private static boolean NimbusMediatorClassNotFound = false;
    private static boolean NimbusBannerMediatorClassNotFound = false;
    private static boolean NimbusInterstitialMediatorClassNotFound = false;
    private static boolean NimbusRewardedMediatorClassNotFound = false;

    private static boolean SoomlaHelperClassNotFound = false;
    private static boolean DisplayUtilsClassNotFound = false;
    private static boolean InmobiWrapperClassNotFound = false;
    private static boolean TapjoyMediatorClassNotFound = false;
    private static boolean TapjoyOfferwallMediatorClassNotFound = false;

    ///////////////// private methods to get Classes
    private static Class<?> getAmazonMaxMediatorClass() {
        // The lookup runs only when nothing is cached and no earlier miss is recorded. Example
        // with the SDK absent: first call, Class null and flag false, so the lookup returns null
        // and the flag becomes true. Second call, the flag is true, so the lookup is skipped and
        // null is returned straight away.
        if( AmazonMaxMediatorClass == null && !AmazonMaxMediatorClassNotFound ) {
            AmazonMaxMediatorClass = ReflectionUtils.getClassForName(AmazonMaxMediatorClassName);
            // Recording the miss is what stops every later call from repeating the reflective
            // lookup. A found class is kept by the field itself.
            AmazonMaxMediatorClassNotFound = AmazonMaxMediatorClass == null;
        }
        return AmazonMaxMediatorClass;
    }

    private static Class<?> getAmazonMaxBannerMediatorClass() {
        // Same caching pattern as the getter above. Its result feeds setBannerLayoutAmazonMax,
        // loadBannerAmazonMax and hideBannerAmazonMax.
        if( AmazonMaxBannerMediatorClass == null && !AmazonMaxBannerMediatorClassNotFound ) {
            AmazonMaxBannerMediatorClass = ReflectionUtils.getClassForName(AmazonMaxBannerMediatorClassName);
            AmazonMaxBannerMediatorClassNotFound = AmazonMaxBannerMediatorClass == null;
        }
        return AmazonMaxBannerMediatorClass;
    }

    private static Class<?> getAmazonMaxInterstitialMediatorClass() {
        // Same caching pattern. Only loadInterstitialAmazonMax uses this getter.
        if( AmazonMaxInterstitialMediatorClass == null && !AmazonMaxInterstitialMediatorClassNotFound ) {
            AmazonMaxInterstitialMediatorClass = ReflectionUtils.getClassForName(AmazonMaxInterstitialMediatorClassName);
            AmazonMaxInterstitialMediatorClassNotFound = AmazonMaxInterstitialMediatorClass == null;
        }
        return AmazonMaxInterstitialMediatorClass;
    }

    private static Class<?> getAmazonMaxRewardedMediatorClass() {
        // Same caching pattern. Only loadRewardedAmazonMax uses this getter.
        if( AmazonMaxRewardedMediatorClass == null && !AmazonMaxRewardedMediatorClassNotFound ) {
            AmazonMaxRewardedMediatorClass = ReflectionUtils.getClassForName(AmazonMaxRewardedMediatorClassName);
            AmazonMaxRewardedMediatorClassNotFound = AmazonMaxRewardedMediatorClass == null;
        }
        return AmazonMaxRewardedMediatorClass;
    }

    private static Class<?> getTapjoyMediatorClass() {
        // Shared by initTapjoy and the three Tapjoy setters. Only initTapjoy reports a missing
        // class to Unity.
        if( TapjoyMediatorClass == null && !TapjoyMediatorClassNotFound ) {
            TapjoyMediatorClass = ReflectionUtils.getClassForName(TapjoyMediatorClassName);
            TapjoyMediatorClassNotFound = TapjoyMediatorClass == null;
        }
        return TapjoyMediatorClass;
    }

    private static Class<?> getTapjoyOfferwallMediatorClass() {
        // Shared by loadOfferWall, isOfferwallAvailable and showOfferWall. The offerwall class is
        // looked up separately from the Tapjoy mediator, so either one can be present without the
        // other.
        if( TapjoyOfferwallMediatorClass == null && !TapjoyOfferwallMediatorClassNotFound ) {
            TapjoyOfferwallMediatorClass = ReflectionUtils.getClassForName(TapjoyOfferwallMediatorClassName);
            TapjoyOfferwallMediatorClassNotFound = TapjoyOfferwallMediatorClass == null;
        }
        return TapjoyOfferwallMediatorClass;
    }

    private static Class<?> getMaxMediatorClass() {
        // Shared by initMax, the consent calls, setUserInfoMax, getGdprConsentStatusMax and
        // getCountry.
        if( MaxMediatorClass == null && !MaxMediatorClassNotFound ) {
            MaxMediatorClass = ReflectionUtils.getClassForName(MaxMediatorClassName);
            MaxMediatorClassNotFound = MaxMediatorClass == null;
        }
        return MaxMediatorClass;
    }

    private static Class<?> getMaxBannerMediatorClass() {
        // Shared by every Max banner call, from layout and placement through load, show, hide,
        // availability and fades.
        if( MaxBannerMediatorClass == null && !MaxBannerMediatorClassNotFound ) {
            MaxBannerMediatorClass = ReflectionUtils.getClassForName(MaxBannerMediatorClassName);
            MaxBannerMediatorClassNotFound = MaxBannerMediatorClass == null;
        }
        return MaxBannerMediatorClass;
    }

    private static Class<?> getMaxInterstitialMediatorClass() {
        // Shared by loadInterstitialMax, isInterstitialAvailableMax and showInterstitialMax.
        if( MaxInterstitialMediatorClass == null && !MaxInterstitialMediatorClassNotFound ) {
            MaxInterstitialMediatorClass = ReflectionUtils.getClassForName(MaxInterstitialMediatorClassName);
            MaxInterstitialMediatorClassNotFound = MaxInterstitialMediatorClass == null;
        }
        return MaxInterstitialMediatorClass;
    }

    private static Class<?> getMaxRewardedMediatorClass() {
        // Shared by loadRewardedMax, isRewardedAvailableMax and showRewardedMax.
        if( MaxRewardedMediatorClass == null && !MaxRewardedMediatorClassNotFound ) {
            MaxRewardedMediatorClass = ReflectionUtils.getClassForName(MaxRewardedMediatorClassName);
            MaxRewardedMediatorClassNotFound = MaxRewardedMediatorClass == null;
        }
        return MaxRewardedMediatorClass;
    }

    private static Class<?> getNimbusMediatorClass() {
        // Shared by initNimbus, setNimbusGdprConsent and setDataSharingConsentStatusNimbus.
        if( NimbusMediatorClass == null && !NimbusMediatorClassNotFound ) {
            NimbusMediatorClass = ReflectionUtils.getClassForName(NimbusMediatorClassName);
            NimbusMediatorClassNotFound = NimbusMediatorClass == null;
        }
        return NimbusMediatorClass;
    }

    private static Class<?> getNimbusBannerMediatorClass() {
        // Shared by the Nimbus banner layout, load, fade and hide calls.
        if( NimbusBannerMediatorClass == null && !NimbusBannerMediatorClassNotFound ) {
            NimbusBannerMediatorClass = ReflectionUtils.getClassForName(NimbusBannerMediatorClassName);
            NimbusBannerMediatorClassNotFound = NimbusBannerMediatorClass == null;
        }
        return NimbusBannerMediatorClass;
    }

    private static Class<?> getNimbusInterstitialMediatorClass() {
        // Shared by the Nimbus interstitial load, show, availability and dismiss calls and by its
        // three tuning setters.
        if( NimbusInterstitialMediatorClass == null && !NimbusInterstitialMediatorClassNotFound ) {
            NimbusInterstitialMediatorClass = ReflectionUtils.getClassForName(NimbusInterstitialMediatorClassName);
            NimbusInterstitialMediatorClassNotFound = NimbusInterstitialMediatorClass == null;
        }
        return NimbusInterstitialMediatorClass;
    }

    private static Class<?> getNimbusRewardedMediatorClass() {
        // Shared by the Nimbus rewarded load, show, availability and dismiss calls and by its
        // three tuning setters.
        if( NimbusRewardedMediatorClass == null && !NimbusRewardedMediatorClassNotFound ) {
            NimbusRewardedMediatorClass = ReflectionUtils.getClassForName(NimbusRewardedMediatorClassName);
            NimbusRewardedMediatorClassNotFound = NimbusRewardedMediatorClass == null;
        }
        return NimbusRewardedMediatorClass;
    }

    private static Class<?> getAmazonNimbusMediatorClass() {
        // Shared by existsAmazonNimbusMediator, initAmazonNimbus and
        // setDataSharingConsentStatusAmazonNimbus.
        if( AmazonNimbusMediatorClass == null && !AmazonNimbusMediatorClassNotFound ) {
            AmazonNimbusMediatorClass = ReflectionUtils.getClassForName(AmazonNimbusMediatorClassName);
            AmazonNimbusMediatorClassNotFound = AmazonNimbusMediatorClass == null;
        }
        return AmazonNimbusMediatorClass;
    }

    private static Class<?> getAmazonNimbusRewardedMediatorClass() {
        // Only loadRewardedAmazonNimbus uses this getter.
        if( AmazonNimbusRewardedMediatorClass == null && !AmazonNimbusRewardedMediatorClassNotFound ) {
            AmazonNimbusRewardedMediatorClass = ReflectionUtils.getClassForName(AmazonNimbusRewardedMediatorClassName);
            AmazonNimbusRewardedMediatorClassNotFound = AmazonNimbusRewardedMediatorClass == null;
        }
        return AmazonNimbusRewardedMediatorClass;
    }

    private static Class<?> getAmazonNimbusInterstitialMediatorClass() {
        // Only loadInterstitialAmazonNimbus uses this getter.
        if( AmazonNimbusInterstitialMediatorClass == null && !AmazonNimbusInterstitialMediatorClassNotFound ) {
            AmazonNimbusInterstitialMediatorClass = ReflectionUtils.getClassForName(AmazonNimbusInterstitialMediatorClassName);
            AmazonNimbusInterstitialMediatorClassNotFound = AmazonNimbusInterstitialMediatorClass == null;
        }
        return AmazonNimbusInterstitialMediatorClass;
    }

    private static Class<?> getSoomlaHelperClass() {
        // Shared by initSoomla and setSoomlaUserId.
        if( SoomlaHelperClass == null && !SoomlaHelperClassNotFound ) {
            SoomlaHelperClass = ReflectionUtils.getClassForName(SoomlaHelperClassName);
            SoomlaHelperClassNotFound = SoomlaHelperClass == null;
        }
        return SoomlaHelperClass;
    }

    private static Class<?> getDisplayUtilsClass() {
        // Shared by getDisplayWidth and getDisplayHeight, which both return -1 on a miss.
        if( DisplayUtilsClass == null && !DisplayUtilsClassNotFound ) {
            DisplayUtilsClass = ReflectionUtils.getClassForName(DisplayUtilsClassName);
            DisplayUtilsClassNotFound = DisplayUtilsClass == null;
        }
        return DisplayUtilsClass;
    }

    private static Class<?> getInmobiWrapperClass() {
        // Shared by setInmobiUnifiedId and resetInmobiUnifiedId. Both are silent no-ops on a miss.
        if( InmobiWrapperClass == null && !InmobiWrapperClassNotFound) {
            InmobiWrapperClass = ReflectionUtils.getClassForName(InmobiWrapperClassName);
            InmobiWrapperClassNotFound = InmobiWrapperClass == null;
        }
        return InmobiWrapperClass;
    }

    //region AmazonMaxMediator
    public static boolean existsAmazonMaxMediator() {
        // Calling the getter here also fills the cache, so a later initAmazonMax reuses this same
        // lookup result instead of resolving the name again.
        final Class<?> clazz = getAmazonMaxMediatorClass();
        return clazz != null;
    }

    public static void initAmazonMax(String appKey, boolean testMode) {
        // When the class is missing, Amazon Max init sends nothing to Unity, unlike initMax,
        // initNimbus, initTapjoy and initSoomla.
        final Class<?> clazz = getAmazonMaxMediatorClass();
        if( clazz == null ) {
            // should not get to this
            return;
        }
        // The Class array selects the target overload by its declared parameter types, so it uses
        // boolean.class for the primitive parameter. testMode is autoboxed into the Object array.
        ReflectionUtils.invokeStaticMethod(clazz, "init", new Class[]{ String.class, boolean.class }, new Object[]{ appKey, testMode });
    }

    public static void setDataSharingConsentStatusAmazonMax(String source) {
        // Consent here is a String source, while the Max consent setter takes a boolean. Each
        // Class array follows its own target.
        final Class<?> clazz = getAmazonMaxMediatorClass();
        if( clazz == null ) {
            // should not get to this
            return;
        }
        ReflectionUtils.invokeStaticMethod(clazz, "setDataSharingConsentStatus", new Class[]{ String.class }, new Object[]{ source });
    }

    //endregion

    //region AmazonMaxBannerMediator

    public static void setBannerLayoutAmazonMax(int sW, int sH, int anchor,
                                                int offsetX, int offsetY,
                                                int position) {
        // A missing Amazon Max banner class makes layout a silent no-op. The failure is reported
        // only when loadBannerAmazonMax is called.
        final Class<?> clazz = getAmazonMaxBannerMediatorClass();
        if( clazz == null ) {
            return;
        }
        // Six ints in the order sW, sH, anchor, offsetX, offsetY, position. Because all six have
        // the same type, swapping two of them still matches the signature and cannot be caught at
        // runtime.
        ReflectionUtils.invokeStaticMethod(clazz, "setBannerLayout", new Class[] { int.class, int.class, int.class, int.class, int.class, int.class },
                new Object[] { sW, sH, anchor, offsetX, offsetY, position } );
    }

    public static void loadBannerAmazonMax(String adUnitId, String pricePoint, boolean useRule) {
        final Class<?> clazz = getAmazonMaxBannerMediatorClass();
        if( clazz == null ) {
            // Without this message the Unity side would get no load-failed callback at all,
            // because no load is attempted when the class is absent.
            UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameBannerFailed,
                    AdFailureReason.createJsonString(AdFailureReason.MEDIATOR_NOT_INITIALIZED,
                            AmazonLoadFailedReasonDetail));
            return;
        }
        ReflectionUtils.invokeStaticMethod(clazz, "loadBanner", new Class[] { String.class, String.class, boolean.class },
                new Object[] { adUnitId, pricePoint, useRule });
    }

    public static void hideBannerAmazonMax() {
        // Hiding never reports a missing class. It simply returns.
        final Class<?> clazz = getAmazonMaxBannerMediatorClass();
        if( clazz == null ) {
            return;
        }
        ReflectionUtils.invokeStaticMethod(clazz, "hideBanner", new Class[] {}, new Object[] {});
    }

    // endregion

    //region AmazonMaxInterstitialMediator
    public static void loadInterstitialAmazonMax(String maxId, String pricePoint) {
        final Class<?> clazz = getAmazonMaxInterstitialMediatorClass();
        if( clazz == null ) {
            // Amazon Max interstitial failures share the plain, non-Rtb interstitial handler with
            // loadInterstitialMax, so Unity tells the two apart only by the detail text.
            UnitySupport.invokeSendMessage(unityManagingGameObjectName,
                    managingMethodNameInterstitialLoadFailed,
                    AdFailureReason.createJsonString(AdFailureReason.MEDIATOR_NOT_INITIALIZED, AmazonLoadFailedReasonDetail));
            return;
        }
        ReflectionUtils.invokeStaticMethod(clazz, "loadInterstitial", new Class[]{ String.class, String.class },
                new Object[]{ maxId, pricePoint });
    }
    //endregion

    //region AmazonMaxRewardedVideoMediator
    public static void loadRewardedAmazonMax(String maxId, String timeout, String pricePoint) {
        // Here timeout is a String, unlike the float floor prices of the Nimbus loads. The Class
        // array must keep String.class in that position.
        final Class<?> clazz = getAmazonMaxRewardedMediatorClass();
        if( clazz == null ) {
            // Amazon Max rewarded failures share the plain rewarded handler with loadRewardedMax,
            // and carry the Amazon detail text.
            UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameRewardedLoadFailed,
                    AdFailureReason.createJsonString(AdFailureReason.MEDIATOR_NOT_INITIALIZED, AmazonLoadFailedReasonDetail));
            return;
        }
        // The Class array holds three String.class entries in the order maxId, timeout,
        // pricePoint, matching the Object array position by position.
        ReflectionUtils.invokeStaticMethod(clazz, "loadRewarded", new Class[]{ String.class, String.class, String.class },
                new Object[]{ maxId, timeout, pricePoint });
    }

    //endregion

    //region TapjoyMediator
    public static void initTapjoy(String sdkKey, String userId, String userTag) {
        // Init is the only Tapjoy mediator call that tells Unity the class is missing. The setters
        // below return silently.
        final Class<?> clazz = getTapjoyMediatorClass();
        if( clazz == null ) {
            UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameTapjoyInitNotPerformed,"");
            return;
        }
        // All three arguments are Strings in the order sdkKey, userId, userTag, so a swap still
        // matches the target signature.
        ReflectionUtils.invokeStaticMethod(clazz, "init", new Class[]{ String.class, String.class, String.class },
                new Object[]{ sdkKey, userId, userTag });
    }

    public static void setDataSharingConsentStatusTapjoy(String dataSharingConsent) {
        final Class<?> clazz = getTapjoyMediatorClass();
        if( clazz == null ) {
            // should not get to this
            return;
        }
        ReflectionUtils.invokeStaticMethod(clazz, "setDataSharingConsentStatus", new Class[]{ String.class }, new Object[]{ dataSharingConsent });
    }

    public static void setUserTagTapjoy(String userTag) {
        // The tag and id setters take the same single-String shape as the init parameters but go
        // to separate target methods.
        final Class<?> clazz = getTapjoyMediatorClass();
        if( clazz == null ) {
            // should not get to this
            return;
        }
        ReflectionUtils.invokeStaticMethod(clazz, "setUserTag", new Class[]{ String.class }, new Object[]{ userTag });
    }

    public static void setUserIdTapjoy(String userId) {
        final Class<?> clazz = getTapjoyMediatorClass();
        if( clazz == null ) {
            // should not get to this
            return;
        }
        ReflectionUtils.invokeStaticMethod(clazz, "setUserId", new Class[]{ String.class }, new Object[]{ userId });
    }

    //endregion

    //region TapjoyOfferwallMediator
    public static void loadOfferWall(String fallbackPlacement) {
        // The fallback placement is passed through unchanged. A missing class is reported with the
        // Tapjoy detail through the offerwall handler.
        final Class<?> clazz = getTapjoyOfferwallMediatorClass();
        if( clazz == null ) {
            UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameOfferwallLoadFailed,
                    AdFailureReason.createJsonString(AdFailureReason.MEDIATOR_NOT_INITIALIZED, TapjoyLoadFailedReasonDetail));
            return;
        }
        ReflectionUtils.invokeStaticMethod(clazz, "loadOfferWall", new Class[]{ String.class }, new Object[]{ fallbackPlacement });
    }

    public static boolean isOfferwallAvailable() {
        final Class<?> clazz = getTapjoyOfferwallMediatorClass();
        // Returning false makes "class missing" look the same to the caller as "offerwall not
        // ready".
        if( clazz == null ) {
            return false;
        }
        return ReflectionUtils.invokeStaticMethodReturnBoolean(clazz, "isOfferwallAvailable", new Class[]{ }, new Object[]{ });
    }

    public static void showOfferWall() {
        // Show never reports a missing class. A caller that checks isOfferwallAvailable first
        // never reaches this path with the class absent, because that check returns false.
        final Class<?> clazz = getTapjoyOfferwallMediatorClass();
        if( clazz == null ) {
            return;
        }
        ReflectionUtils.invokeStaticMethod(clazz, "showOfferWall", new Class[]{ }, new Object[]{ });
    }

    //endregion

    //region MaxMediator

    public static void initMax(String deviceId, boolean isFirstInstall, String userId) {
        // When the class is missing, the init-not-performed message goes out with an empty
        // payload, not an AdFailureReason JSON.
        final Class<?> clazz = getMaxMediatorClass();
        if( clazz == null ) {
            UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameMaxInitNotPerformed,"");
            return;
        }
        // Argument order is deviceId, isFirstInstall, userId. boolean.class sits in the middle
        // position to match the primitive parameter.
        ReflectionUtils.invokeStaticMethod(clazz, "init", new Class[]{ String.class, boolean.class, String.class },
                new Object[]{ deviceId, isFirstInstall, userId });
    }

    public static void setUserInfoMax(String userInfo) {
        final Class<?> clazz = getMaxMediatorClass();
        if( clazz == null ) {
            // should not get to this
            return;
        }
        ReflectionUtils.invokeStaticMethod(clazz, "setUserInfo", new Class[] { String.class}, new Object[] { userInfo} );
    }

    public static void grantGdprConsentMax() {
        // Grant and revoke take no arguments, so empty Class and Object arrays select the
        // no-argument target methods.
        final Class<?> clazz = getMaxMediatorClass();
        if( clazz == null ) {
            // should not get to this
            return;
        }
        ReflectionUtils.invokeStaticMethod(clazz, "grantGdprConsent", new Class[] {}, new Object[] {} );
    }

    public static void revokeGdprConsentMax() {
        final Class<?> clazz = getMaxMediatorClass();
        if( clazz == null ) {
            // should not get to this
            return;
        }
        ReflectionUtils.invokeStaticMethod(clazz, "revokeGdprConsent", new Class[] {}, new Object[] {} );
    }

    public static String getGdprConsentStatusMax() {
        final Class<?> clazz = getMaxMediatorClass();
        // A missing Max class yields the string UNKNOWN, never null, so callers can compare the
        // result without a null check.
        if( clazz == null ) {
            // should not get to this
            return "UNKNOWN";
        }
        return ReflectionUtils.invokeStaticMethodReturnString(clazz, "getGdprConsentStatus",
                new Class[] {}, new Object[] {} );
    }

    /**
     * Max takes a single boolean doNotSell, while the Amazon, Tapjoy and Nimbus consent setters
     * take a String.
     */
    public static void setDataSharingConsentStatusMax(boolean doNotSell) {
        final Class<?> clazz = getMaxMediatorClass();
        if( clazz == null ) {
            // should not get to this
            return;
        }
        ReflectionUtils.invokeStaticMethod(clazz, "setDataSharingConsentStatus", new Class[]{ boolean.class },
                new Object[]{ doNotSell });
    }

    public static String getCountry() {
        final Class<?> clazz = getMaxMediatorClass();
        // A missing Max class yields an empty string here rather than null.
        if( clazz == null ) {
            // should not get to this
            return "";
        }
        return ReflectionUtils.invokeStaticMethodReturnString(clazz, "getCountry", new Class[] {}, new Object[] {});
    }

    //endregion

    //region BannerMaxMediator

    public static void setBannerLayoutMax(int offsetX, int offsetY, int width, int height) {
        // Max banner layout takes four ints in the order offsetX, offsetY, width, height. The
        // Amazon Max layout instead takes six ints starting with sW and sH.
        final Class<?> clazz = getMaxBannerMediatorClass();
        if( clazz == null ) {
            return;
        }
        ReflectionUtils.invokeStaticMethod(clazz, "setBannerLayout", new Class[] { int.class, int.class, int.class, int.class },
                new Object[] { offsetX, offsetY, width, height } );
    }

    public static void setBannerPlacementMax(String placement) {
        // Placement is only set when the class is present. Nothing is reported otherwise.
        final Class<?> clazz = getMaxBannerMediatorClass();
        if( clazz == null ) {
            return;
        }
        ReflectionUtils.invokeStaticMethod(clazz, "setBannerPlacement", new Class[] { String.class},
                new Object[] { placement } );
    }

    /**
     * Same String, String, boolean signature as loadBannerAmazonMax, with the boolean meaning
     * adaptive here rather than useRule.
     */
    public static void loadBannerMax(String adUnitId, String pricePoint, boolean adaptive) {
        final Class<?> clazz = getMaxBannerMediatorClass();
        if( clazz == null ) {
            UnitySupport.invokeSendMessage( unityManagingGameObjectName, managingMethodNameBannerFailed,
                AdFailureReason.createJsonString(AdFailureReason.MEDIATOR_NOT_INITIALIZED, MaxLoadFailedReasonDetail) );
            return;
        }
        ReflectionUtils.invokeStaticMethod(clazz, "loadBanner", new Class[] { String.class, String.class, boolean.class },
                new Object[] { adUnitId, pricePoint, adaptive} );
    }

    public static void showBannerMax() {
        final Class<?> clazz = getMaxBannerMediatorClass();
        if( clazz == null ) {
            return;
        }
        ReflectionUtils.invokeStaticMethod(clazz, "showBanner", new Class[] { }, new Object[] { } );
    }

    public static void hideBannerMax() {
        final Class<?> clazz = getMaxBannerMediatorClass();
        if( clazz == null ) {
            return;
        }
        ReflectionUtils.invokeStaticMethod(clazz, "hideBanner", new Class[] { }, new Object[] { });
    }

    public static boolean isBannerAvailableMax() {
        final Class<?> clazz = getMaxBannerMediatorClass();
        // Returning false when the class is missing makes an absent SDK read as "no banner
        // loaded".
        if( clazz == null ) {
            return false;
        }
        return ReflectionUtils.invokeStaticMethodReturnBoolean(clazz, "isBannerAvailable",
                new Class[] {}, new Object[] {});
    }

    /**
     * The duration is passed as a primitive float, so the Class array must say float.class. A
     * double or Float entry would not match this signature.
     */
    public static void fadeOutBannerMax(float duration) {
        final Class<?> clazz = getMaxBannerMediatorClass();
        if( clazz == null ) {
            return;
        }
        ReflectionUtils.invokeStaticMethod(clazz, "fadeOutBanner", new Class[]{ float.class },
                new Object[]{ duration });
    }

    /**
     * Mirrors fadeOutBannerMax, including the float.class parameter and the silent no-op when the
     * class is missing.
     */
    public static void fadeInBannerMax(float duration) {
        final Class<?> clazz = getMaxBannerMediatorClass();
        if( clazz == null ) {
            return;
        }
        ReflectionUtils.invokeStaticMethod(clazz, "fadeInBanner", new Class[]{ float.class },
                new Object[]{ duration });
    }

    //endregion

    //region InterstitialMaxMediator

    public static void loadInterstitialMax(String adUnitId, String pricePoint) {
        final Class<?> clazz = getMaxInterstitialMediatorClass();
        if( clazz == null ) {
            UnitySupport.invokeSendMessage( unityManagingGameObjectName,  managingMethodNameInterstitialLoadFailed,
                AdFailureReason.createJsonString(AdFailureReason.MEDIATOR_NOT_INITIALIZED,  MaxLoadFailedReasonDetail) );
            return;
        }
        ReflectionUtils.invokeStaticMethod(clazz, "loadInterstitial", new Class[] { String.class, String.class },
                new Object[] { adUnitId, pricePoint} );
    }

    /**
     * Availability is asked per price point, so the same String must be passed here as at load
     * time for the answer to refer to that load.
     */
    public static boolean isInterstitialAvailableMax(String pricePoint) {
        final Class<?> clazz = getMaxInterstitialMediatorClass();
        if( clazz == null ) {
            return false;
        }
        return ReflectionUtils.invokeStaticMethodReturnBoolean(clazz, "isInterstitialAvailable",
                new Class[]{ String.class }, new Object[]{ pricePoint });
    }

    public static void showInterstitialMax(String adUnitId, String pricePoint) {
        final Class<?> clazz = getMaxInterstitialMediatorClass();
        // Show reports nothing when the class is missing. Only the load path sends a failure to
        // Unity.
        if( clazz == null ) {
            return;
        }
        ReflectionUtils.invokeStaticMethod(clazz, "showInterstitial", new Class[]{ String.class, String.class },
                new Object[]{ adUnitId, pricePoint });
    }

    //endregion

    //region RewardedVideoMaxMediator
    public static void loadRewardedMax(String adUnitId, String pricePoint) {
        final Class<?> clazz = getMaxRewardedMediatorClass();
        if( clazz == null ) {
            // On a miss, Unity receives the plain rewarded handler with the Max detail.
            UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameRewardedLoadFailed,
                    AdFailureReason.createJsonString(AdFailureReason.MEDIATOR_NOT_INITIALIZED, MaxLoadFailedReasonDetail));
            return;
        }
        ReflectionUtils.invokeStaticMethod(clazz, "loadRewarded", new Class[]{ String.class, String.class },
                new Object[]{ adUnitId, pricePoint });
    }

    public static boolean isRewardedAvailableMax(String pricePoint) {
        final Class<?> clazz = getMaxRewardedMediatorClass();
        if( clazz == null ) {
            return false;
        }
        return ReflectionUtils.invokeStaticMethodReturnBoolean(clazz, "isRewardedAvailable",
                new Class[]{ String.class }, new Object[]{ pricePoint });
    }

    /**
     * The reward tag is the third String after adUnitId and pricePoint. All three share one type,
     * so their order is the only guard.
     */
    public static void showRewardedMax(String adUnitId, String pricePoint, String rewardTag) {
        final Class<?> clazz = getMaxRewardedMediatorClass();
        if( clazz == null ) {
            return;
        }
        ReflectionUtils.invokeStaticMethod(clazz, "showRewarded", new Class[]{ String.class, String.class, String.class },
                new Object[]{ adUnitId, pricePoint, rewardTag });
    }

    //endregion

    //region NimbusMediator
    public static void initNimbus(String publisherKey, String apiKey, boolean testMode) {
        // A missing Nimbus class is reported through the Nimbus init handler with an empty
        // payload.
        final Class<?> clazz = getNimbusMediatorClass();
        if( clazz == null ) {
            UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameNimbusInitNotPerformed,"");
            return;
        }
        ReflectionUtils.invokeStaticMethod(clazz, "init", new Class[]{ String.class, String.class, boolean.class },
                new Object[]{ publisherKey, apiKey, testMode });
    }

    /**
     * The wrapper name differs from the target method name, setGdprConsent, which takes a
     * primitive boolean.
     */
    public static void setNimbusGdprConsent(boolean gdprConsent) {
        final Class<?> clazz = getNimbusMediatorClass();
        if( clazz == null ) {
            // should not get to this
            return;
        }
        ReflectionUtils.invokeStaticMethod(clazz, "setGdprConsent", new Class[] { boolean.class }, new Object[] { gdprConsent} );
    }

    /**
     * Nimbus accepts both a boolean GDPR flag above and this String consent value. The two are
     * separate target calls.
     */
    public static void setDataSharingConsentStatusNimbus(String consentString) {
        final Class<?> clazz = getNimbusMediatorClass();
        if( clazz == null ) {
            // should not get to this
            return;
        }
        ReflectionUtils.invokeStaticMethod(clazz, "setDataSharingConsentStatus", new Class[] { String.class }, new Object[] { consentString} );
    }

    //endregion

    //region BannerNimbusMediator

    public static void setBannerLayoutNimbus(int x, int y, int width, int height) {
        // A missing class makes layout a silent no-op. Only loadBannerNimbus reports the absence.
        final Class<?> clazz = getNimbusBannerMediatorClass();
        if( clazz == null ) {
            return;
        }
        // Four ints in the order x, y, width, height. A swap still matches the signature.
        ReflectionUtils.invokeStaticMethod(clazz, "setBannerLayout", new Class[] { int.class, int.class, int.class, int.class },
                new Object[] { x, y, width, height } );
    }

    /**
     * Nimbus banner load takes only a price point. Its failure goes to the Rtb banner handler, not
     * the plain one used by Max.
     */
    public static void loadBannerNimbus(String pricePoint) {
        final Class<?> clazz = getNimbusBannerMediatorClass();
        if( clazz == null ) {
            UnitySupport.invokeSendMessage( unityManagingGameObjectName, managingMethodNameBannerRtbFailed,
                    AdFailureReason.createJsonString(AdFailureReason.MEDIATOR_NOT_INITIALIZED, NimbusLoadFailedReasonDetail) );
            return;
        }
        ReflectionUtils.invokeStaticMethod(clazz, "loadBanner", new Class[] { String.class}, new Object[] { pricePoint } );
    }

    public static void fadeOutBannerNimbus(float duration) {
        // Same float.class rule as the Max fades. A missing class is a silent no-op.
        final Class<?> clazz = getNimbusBannerMediatorClass();
        if( clazz == null ) {
            return;
        }
        ReflectionUtils.invokeStaticMethod(clazz, "fadeOutBanner", new Class[]{ float.class },
                new Object[]{ duration });
    }

    public static void fadeInBannerNimbus(float duration) {
        final Class<?> clazz = getNimbusBannerMediatorClass();
        if( clazz == null ) {
            return;
        }
        ReflectionUtils.invokeStaticMethod(clazz, "fadeInBanner", new Class[]{ float.class },
                new Object[]{ duration });
    }


    public static void hideBannerNimbus() {
        // Silent no-op when the class is missing, like the other non-load Nimbus banner calls.
        final Class<?> clazz = getNimbusBannerMediatorClass();
        if( clazz == null ) {
            return;
        }
        ReflectionUtils.invokeStaticMethod(clazz, "hideBanner", new Class[]{ }, new Object[]{ });
    }

    //endregion

    //region InterstitialNimbusMediator

    public static void loadInterstitialNimbus(String pricePoint, float floorPrice) {
        // The floor price here is a float, while setNimbusInterstitialLoadTimeOut takes a double.
        // Each Class array must keep its own primitive type.
        final Class<?> clazz = getNimbusInterstitialMediatorClass();
        if( clazz == null ) {
            UnitySupport.invokeSendMessage( unityManagingGameObjectName,  managingMethodNameInterstitialRtbLoadFailed,
                    AdFailureReason.createJsonString(AdFailureReason.MEDIATOR_NOT_INITIALIZED, NimbusLoadFailedReasonDetail) );
            return;
        }
        // floorPrice is autoboxed to Float in the Object array, while the Class array keeps
        // float.class to match the primitive parameter.
        ReflectionUtils.invokeStaticMethod(clazz, "loadInterstitial", new Class[] { String.class, float.class },
                new Object[] { pricePoint, floorPrice} );
    }

    /**
     * Unlike showInterstitialMax, the Nimbus show call takes no arguments, so it uses empty Class
     * and Object arrays.
     */
    public static void showInterstitialNimbus() {
        final Class<?> clazz = getNimbusInterstitialMediatorClass();
        if( clazz == null ) {
            return;
        }
        ReflectionUtils.invokeStaticMethod(clazz, "showInterstitial", new Class[]{ }, new Object[] { });
    }

    public static boolean isInterstitialAvailableNimbus() {
        // Takes no price point, unlike isInterstitialAvailableMax. Returns false when the class is
        // missing.
        final Class<?> clazz = getNimbusInterstitialMediatorClass();
        if( clazz == null ) {
            return false;
        }
        return ReflectionUtils.invokeStaticMethodReturnBoolean(clazz, "isInterstitialAvailable", new Class[]{ }, new Object[] { });
    }

    public static void dismissInterstitialNimbus() {
        // Dismiss is a silent no-op when the class is missing.
        final Class<?> clazz = getNimbusInterstitialMediatorClass();
        if( clazz == null ) {
            return;
        }
        ReflectionUtils.invokeStaticMethod(clazz, "dismissInterstitial", new Class[]{ }, new Object[] { });
    }

    /**
     * The delay is passed as a primitive double, so the Class array uses double.class.
     */
    public static void setNimbusInterstitialCloseButtonDelay(double interval) {
        final Class<?> clazz = getNimbusInterstitialMediatorClass();
        if( clazz == null ) {
            return;
        }
        ReflectionUtils.invokeStaticMethod(clazz, "setInterstitialCloseButtonDelay", new Class[]{ double.class },
                new Object[] { interval});
    }

    /**
     * Two ints in the order min, max. Swapping them still matches the signature.
     */
    public static void setNimbusInterstitialVideoDuration(int min, int max) {
        final Class<?> clazz = getNimbusInterstitialMediatorClass();
        if( clazz == null ) {
            return;
        }
        ReflectionUtils.invokeStaticMethod(clazz, "setInterstitialVideoDuration", new Class[]{ int.class, int.class },
                new Object[] { min, max});
    }

    public static void setNimbusInterstitialLoadTimeOut(double timeOut) {
        final Class<?> clazz = getNimbusInterstitialMediatorClass();
        if( clazz == null ) {
            return;
        }
        // The timeout goes to the target as a primitive double through double.class.
        ReflectionUtils.invokeStaticMethod(clazz, "setInterstitialLoadTimeOut", new Class[]{ double.class },
                new Object[] { timeOut});
    }

    //endregion

    //region RewardedNimbusMediator

    public static void loadRewardedNimbus(String pricePoint, float floorPrice) {
        final Class<?> clazz = getNimbusRewardedMediatorClass();
        if( clazz == null ) {
            // On a miss, the failure goes to the Rtb rewarded handler with the Nimbus detail.
            UnitySupport.invokeSendMessage( unityManagingGameObjectName,  managingMethodNameRewardedRtbLoadFailed,
                    AdFailureReason.createJsonString(AdFailureReason.MEDIATOR_NOT_INITIALIZED, NimbusLoadFailedReasonDetail) );
            return;
        }
        // Same String, float shape as loadInterstitialNimbus. float.class must match the primitive
        // floorPrice parameter.
        ReflectionUtils.invokeStaticMethod(clazz, "loadRewarded", new Class[] { String.class, float.class },
                new Object[] { pricePoint, floorPrice} );
    }

    public static void showRewardedNimbus() {
        // Show, availability and dismiss all take no arguments and are silent when the class is
        // missing. isRewardedAvailableNimbus returns false in that case.
        final Class<?> clazz = getNimbusRewardedMediatorClass();
        if( clazz == null ) {
            return;
        }
        ReflectionUtils.invokeStaticMethod(clazz, "showRewarded", new Class[]{ }, new Object[] { });
    }

    public static boolean isRewardedAvailableNimbus() {
        final Class<?> clazz = getNimbusRewardedMediatorClass();
        if( clazz == null ) {
            return false;
        }
        return ReflectionUtils.invokeStaticMethodReturnBoolean(clazz, "isRewardedAvailable", new Class[]{ }, new Object[] { });
    }

    public static void dismissRewardedNimbus() {
        final Class<?> clazz = getNimbusRewardedMediatorClass();
        if( clazz == null ) {
            return;
        }
        ReflectionUtils.invokeStaticMethod(clazz, "dismissRewarded", new Class[]{ }, new Object[] { });
    }

    /**
     * Mirrors the interstitial close-button setter, calling setRewardedCloseButtonDelay with a
     * double.
     */
    public static void setNimbusRewardedCloseButtonDelay(double interval) {
        final Class<?> clazz = getNimbusRewardedMediatorClass();
        if( clazz == null ) {
            return;
        }
        ReflectionUtils.invokeStaticMethod(clazz, "setRewardedCloseButtonDelay", new Class[]{ double.class },
                new Object[] { interval});
    }

    /**
     * Two ints in the order min, max, passed to setRewardedVideoDuration.
     */
    public static void setNimbusRewardedVideoDuration(int min, int max) {
        final Class<?> clazz = getNimbusRewardedMediatorClass();
        if( clazz == null ) {
            return;
        }
        ReflectionUtils.invokeStaticMethod(clazz, "setRewardedVideoDuration", new Class[]{ int.class, int.class },
                new Object[] { min, max});
    }

    /**
     * Double timeout passed to setRewardedLoadTimeOut. A missing class is a silent no-op.
     */
    public static void setNimbusRewardedLoadTimeOut(double timeOut) {
        final Class<?> clazz = getNimbusRewardedMediatorClass();
        if( clazz == null ) {
            return;
        }
        ReflectionUtils.invokeStaticMethod(clazz, "setRewardedLoadTimeOut", new Class[]{ double.class },
                new Object[] { timeOut});
    }

    //endregion

    //region AmazonNimbusMediator

    public static boolean existsAmazonNimbusMediator() {
        // Also fills the cache used by initAmazonNimbus and its consent setter.
        final Class<?> clazz = getAmazonNimbusMediatorClass();
        return clazz != null;
    }

    public static void initAmazonNimbus(String appKey, boolean testMode) {
        // A missing class is not reported to Unity here, matching initAmazonMax.
        final Class<?> clazz = getAmazonNimbusMediatorClass();
        if( clazz == null ) {
            // should not get to this
            return;
        }
        ReflectionUtils.invokeStaticMethod(clazz, "init", new Class[]{ String.class, boolean.class }, new Object[]{ appKey, testMode });
    }

    public static void setDataSharingConsentStatusAmazonNimbus(String source) {
        final Class<?> clazz = getAmazonNimbusMediatorClass();
        if( clazz == null ) {
            // should not get to this
            return;
        }
        ReflectionUtils.invokeStaticMethod(clazz, "setDataSharingConsentStatus", new Class[]{ String.class }, new Object[]{ source });
    }

    //endregion

    //region AmazonNimbusRewardedMediator

    public static void loadRewardedAmazonNimbus(String maxId, String timeout, float advisory) {
        // A missing class is reported through the Rtb rewarded handler with the Nimbus detail, the
        // same message loadRewardedNimbus sends.
        final Class<?> clazz = getAmazonNimbusRewardedMediatorClass();
        if( clazz == null ) {
            UnitySupport.invokeSendMessage( unityManagingGameObjectName, managingMethodNameRewardedRtbLoadFailed,
                    AdFailureReason.createJsonString(AdFailureReason.MEDIATOR_NOT_INITIALIZED, NimbusLoadFailedReasonDetail) );
            return;
        }
        // The Class array is String, String, float in the order maxId, timeout, advisory. Here
        // timeout is a String, while the interstitial variant below takes a float timeout.
        ReflectionUtils.invokeStaticMethod(clazz, "loadRewarded", new Class[]{ String.class, String.class, float.class },
                new Object[]{ maxId, timeout, advisory });
    }

    //endregion

    //region AmazonNimbusInterstitialMediator

    public static void loadInterstitialAmazonNimbus(String adUnitId, String pricePoint, float timeout) {
        // A missing class is reported through the Rtb interstitial handler with the Nimbus detail.
        final Class<?> clazz = getAmazonNimbusInterstitialMediatorClass();
        if( clazz == null ) {
            UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameInterstitialRtbLoadFailed,
                    AdFailureReason.createJsonString(AdFailureReason.MEDIATOR_NOT_INITIALIZED, NimbusLoadFailedReasonDetail));
            return;
        }
        // The Class array is String, String, float in the order adUnitId, pricePoint, timeout. The
        // float.class entry must stay in the last position.
        ReflectionUtils.invokeStaticMethod(clazz, "loadInterstitial", new Class[] { String.class, String.class, float.class },
                new Object[] { adUnitId, pricePoint, timeout} );
    }

    //endregion

    //region SoomlaHelper

    public static void initSoomla(String appKey, String userId) {
        // appKey and userId are passed through unchanged. Absence is reported as a Soomla init
        // not performed, with an empty payload.
        final Class<?> clazz = getSoomlaHelperClass();
        if( clazz == null ) {
            UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameSoomlaInitNotPerformed,"");
            return;
        }
        // The Class array is two String.class entries in the order appKey, userId.
        ReflectionUtils.invokeStaticMethod(clazz, "init", new Class[]{ String.class, String.class }, new Object[]{ appKey, userId });
    }

    public static void setSoomlaUserId(String userId) {
        // The user id setter is silent when the class is missing. Only initSoomla reports the
        // absence.
        final Class<?> clazz = getSoomlaHelperClass();
        if( clazz == null ) {
            return;
        }
        ReflectionUtils.invokeStaticMethod(clazz, "setUserId", new Class[] { String.class }, new Object[] { userId } );
    }

    //endregion

    //region DisplayUtils

    public static int getDisplayWidth() {
        // A missing class yields -1, which no measured size can equal. A check for a value below
        // zero therefore separates "unknown" from a real width.
        final Class<?> clazz = getDisplayUtilsClass();
        if( clazz == null ) {
            return -1;
        }
        return ReflectionUtils.invokeStaticMethodReturnInt(clazz, "getDisplayWidth", new Class[]{}, new Object[]{});
    }

    public static int getDisplayHeight() {
        // Same -1 fallback as the width. The width and height lookups share one cached class.
        final Class<?> clazz = getDisplayUtilsClass();
        if( clazz == null ) {
            return -1;
        }
        return ReflectionUtils.invokeStaticMethodReturnInt(clazz, "getDisplayHeight", new Class[]{}, new Object[]{});
    }

    //endregion

    //region InmobiWrapper

    public static void setInmobiUnifiedId(String unifiedId) {
        // The unified id is passed through unchanged. A missing class makes this a silent no-op.
        final Class<?> clazz = getInmobiWrapperClass();
        if( clazz == null ) {
            return;
        }
        ReflectionUtils.invokeStaticMethod(clazz, "setUnifiedId", new Class[]{ String.class }, new Object[]{ unifiedId });
    }

    public static void resetInmobiUnifiedId() {
        // Reset takes no arguments, so it uses empty Class and Object arrays to select the
        // no-argument target method.
        final Class<?> clazz = getInmobiWrapperClass();
        if( clazz == null ) {
            return;
        }
        ReflectionUtils.invokeStaticMethod(clazz, "resetUnifiedId", new Class[]{ }, new Object[]{ });
    }

    //endregion

}
