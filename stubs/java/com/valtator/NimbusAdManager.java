/*
 * Stand-in for the Nimbus ad SDK's NimbusAdManager: answers a request 50 ms later on the main
 * looper, computed from the request (no ad server). Not initialised gives NOT_INITIALIZED, an empty
 * position gives NO_BID, otherwise a bid for the position priced at the request's floor. showAd
 * also renders a banner (a TextView) into the given ViewGroup and starts it one tick later.
 */
package com.valtator;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtator.openrtb.request.User;
import com.valtator.render.AdController;
import com.valtator.render.AdEvent;
import com.valtator.request.NimbusRequest;
import com.valtator.request.NimbusResponse;

import java.util.Collections;
import java.util.UUID;

/**
 * Both public calls share request(), which after 50 ms checks initialisation, then the position,
 * then answers; only showAd goes on to render, so a missing container gives RENDERER_ERROR after
 * onAdResponse. The context and refreshSeconds are ignored, so banners never refresh, whereas the
 * Nimbus SDK takes refreshSeconds as the banner refresh interval. The floor is the higher of the
 * banner and video floors, and going through Float.toString turns a 0.1 floor into bid_raw 0.1 and
 * 10 cents.
 */
public class NimbusAdManager {
    public static User user;

    public interface Listener {
        void onAdResponse(NimbusResponse nimbusResponse);
        void onAdRendered(AdController controller);
        void onError(NimbusError error);
    }

    public static void setUser(User user) {
        NimbusAdManager.user = user;
    }

    public void makeRequest(Context context, NimbusRequest request, Listener listener) {
        request(request, false, null, listener);
    }

    public void showAd(NimbusRequest request, int refreshSeconds, ViewGroup container, Listener listener) {
        request(request, true, container, listener);
    }

    private void request(final NimbusRequest request, final boolean render, final ViewGroup container, final Listener listener) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!Nimbus.isInitialized()) {
                listener.onError(new NimbusError(NimbusError.ErrorType.NOT_INITIALIZED, "initialize has not succeeded"));
                return;
            }
            if (request.position == null || request.position.isEmpty()) {
                listener.onError(new NimbusError(NimbusError.ErrorType.NO_BID, "no bid for an empty position"));
                return;
            }
            listener.onAdResponse(respond(request));
            if (!render) {
                return;
            }
            if (container == null) {
                listener.onError(new NimbusError(NimbusError.ErrorType.RENDERER_ERROR, "no container to render into"));
                return;
            }
            TextView view = new TextView(container.getContext());
            view.setText("Ad");
            container.addView(view);
            final AdController controller = new AdController(view, null);
            listener.onAdRendered(controller);
            new Handler(Looper.getMainLooper()).post(controller::start);
        }, 50);
    }

    private static NimbusResponse respond(NimbusRequest request) {
        NimbusRequest.Impression imp = request.impression;
        float floor = Math.max(imp.banner == null ? 0 : imp.banner.bidFloor, imp.video == null ? 0 : imp.video.bidFloor);
        NimbusResponse.Bid bid = new NimbusResponse.Bid();
        bid.position = request.position;
        bid.placement_id = request.position;
        bid.auction_id = UUID.randomUUID().toString();
        bid.bid_raw = Double.parseDouble(Float.toString(floor));
        bid.bid_in_cents = (int) Math.round(bid.bid_raw * 100);
        bid.network = "nimbus";
        bid.type = imp.banner != null ? "static" : "video";
        bid.width = imp.banner != null ? imp.banner.w : imp.video.w;
        bid.height = imp.banner != null ? imp.banner.h : imp.video.h;
        bid.is_interstitial = imp.instl;
        bid.markup = imp.banner != null ? "<div>" + request.position + "</div>" : "<VAST version=\"4.0\"></VAST>";
        NimbusResponse response = new NimbusResponse();
        response.bid = bid;
        response.trackers.put(AdEvent.IMPRESSION, Collections.singletonList("impression:" + bid.auction_id));
        response.trackers.put(AdEvent.CLICKED, Collections.singletonList("click:" + bid.auction_id));
        return response;
    }
}
