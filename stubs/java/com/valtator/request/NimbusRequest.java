/*
 * Stand-in for the Nimbus ad SDK's NimbusRequest: keeps the position, one impression (banner
 * and/or video with floors, video durations, APS parameters) and the companion ads it is given.
 * Full-screen requests use a 320x480 size.
 */
package com.valtator.request;

import com.valtator.openrtb.request.Format;
import com.valtator.render.CompanionAd;

import java.util.List;
import java.util.Map;

/**
 * Each factory fills the one shared impression: interstitials get both a banner and a video,
 * rewarded requests get only a video, and the stub manager prices from the higher floor.
 * builder().impression() returns that same object, so changes made through it alter this request.
 * Durations, APS parameters and companion ads are kept, but the stub manager never reads them.
 */
public class NimbusRequest {
    public final String position;
    public final Impression impression = new Impression();
    public CompanionAd[] companionAds = new CompanionAd[0];

    private NimbusRequest(String position) {
        this.position = position;
    }

    public static NimbusRequest forBannerAd(String position, Format format, byte adPosition) {
        NimbusRequest request = new NimbusRequest(position);
        request.impression.banner = new Banner(format.w, format.h, adPosition);
        return request;
    }

    public static NimbusRequest forInterstitialAd(String position) {
        NimbusRequest request = new NimbusRequest(position);
        request.impression.instl = 1;
        request.impression.banner = new Banner(320, 480, (byte) 0);
        request.impression.video = new Video(320, 480);
        return request;
    }

    public static NimbusRequest forRewardedVideo(String position) {
        NimbusRequest request = new NimbusRequest(position);
        request.impression.instl = 1;
        request.impression.rewarded = true;
        request.impression.video = new Video(320, 480);
        return request;
    }

    public void setCompanionAds(CompanionAd[] companionAds) {
        this.companionAds = companionAds;
    }

    public Builder builder() {
        return new Builder();
    }

    public class Builder {
        public Impression impression() {
            return impression;
        }
    }

    public static class Impression {
        public Banner banner;
        public Video video;
        public int instl;
        public boolean rewarded;
        public List<Map<String, List<String>>> apsParams;

        public Banner banner() {
            return banner;
        }

        public Video video() {
            return video;
        }

        public Impression apsParams(List<Map<String, List<String>>> apsParams) {
            this.apsParams = apsParams;
            return this;
        }
    }

    public static class Banner {
        public final int w;
        public final int h;
        public final byte pos;
        public float bidFloor;

        Banner(int w, int h, byte pos) {
            this.w = w;
            this.h = h;
            this.pos = pos;
        }

        public Banner bidFloor(float bidFloor) {
            this.bidFloor = bidFloor;
            return this;
        }
    }

    public static class Video {
        public final int w;
        public final int h;
        public float bidFloor;
        public int minDuration;
        public int maxDuration;

        Video(int w, int h) {
            this.w = w;
            this.h = h;
        }

        public Video bidFloor(float bidFloor) {
            this.bidFloor = bidFloor;
            return this;
        }

        public Video duration(int minDuration, int maxDuration) {
            this.minDuration = minDuration;
            this.maxDuration = maxDuration;
            return this;
        }
    }
}
