/*
 * Builds AdServices request builders, narrows untyped references to Topics API types and forwards
 * one call to ViewPager2, each through a one-line static method. The methods keep no state and
 * need no call order, so any of them can be used alone. Callers that hold Topics objects only as
 * Object can pass them through the cast helpers to reach the typed API.
 */
package androidx.tracing;

import android.adservices.common.AdData;
import android.adservices.customaudience.CustomAudience;
import android.adservices.customaudience.JoinCustomAudienceRequest;
import android.adservices.customaudience.LeaveCustomAudienceRequest;
import android.adservices.customaudience.TrustedBiddingData;
import android.adservices.measurement.DeletionRequest;
import android.adservices.measurement.WebSourceParams;
import android.adservices.measurement.WebSourceRegistrationRequest;
import android.adservices.measurement.WebTriggerParams;
import android.adservices.measurement.WebTriggerRegistrationRequest;
import android.adservices.topics.GetTopicsRequest;
import android.adservices.topics.GetTopicsResponse;
import android.adservices.topics.Topic;
import android.adservices.topics.TopicsManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

/**
 * Static factories, casts and calls for AdServices and ViewPager2 APIs.
 */
public final class AdServicesApiHelper {
    /**
     * Each of these four methods has an empty body, so calling it changes nothing and returns at
     * once.
     */
    public static void noOp() {
    }

    public static void noOpSecondary() {
    }

    public static void noOpTertiary() {
    }

    public static void noOpQuaternary() {
    }

    /**
     * Passes every argument unchanged to saveAttributeDataForStyleable, which ViewPager2 inherits
     * from View; this method neither reads nor recycles the TypedArray itself.
     */
    public static void saveStyleableAttributeData(ViewPager2 vp, Context context, int[] ints, AttributeSet attrs, TypedArray a, int i, int i1) {
        vp.saveAttributeDataForStyleable(context, ints, attrs, a, i, i1);
    }

    /**
     * Each factory from here down returns a fresh builder; the caller fills its fields and then
     * calls build to get the request object.
     */
    public static AdData.Builder newAdDataBuilder() {
        return new AdData.Builder();
    }

    public static CustomAudience.Builder newCustomAudienceBuilder() {
        return new CustomAudience.Builder();
    }

    public static JoinCustomAudienceRequest.Builder newJoinCustomAudienceRequestBuilder() {
        return new JoinCustomAudienceRequest.Builder();
    }

    public static LeaveCustomAudienceRequest.Builder newLeaveCustomAudienceRequestBuilder() {
        return new LeaveCustomAudienceRequest.Builder();
    }

    public static TrustedBiddingData.Builder newTrustedBiddingDataBuilder() {
        return new TrustedBiddingData.Builder();
    }

    public static DeletionRequest.Builder newDeletionRequestBuilder() {
        return new DeletionRequest.Builder();
    }

    /**
     * The registration URI, and further down the parameter list with its top origin or
     * destination, are fixed when the builder is created, because these builders take them as
     * constructor arguments rather than setters.
     */
    public static WebSourceParams.Builder newWebSourceParamsBuilder(Uri registrationUri) {
        return new WebSourceParams.Builder(registrationUri);
    }

    public static WebSourceRegistrationRequest.Builder newWebSourceRegistrationRequestBuilder(List<WebSourceParams> webSourceParamsList, Uri topOriginUri) {
        return new WebSourceRegistrationRequest.Builder(webSourceParamsList, topOriginUri);
    }

    public static WebTriggerParams.Builder newWebTriggerParamsBuilder(Uri registrationUri) {
        return new WebTriggerParams.Builder(registrationUri);
    }

    public static WebTriggerRegistrationRequest.Builder newWebTriggerRegistrationRequestBuilder(List<WebTriggerParams> webTriggerParamsList, Uri destination) {
        return new WebTriggerRegistrationRequest.Builder(webTriggerParamsList, destination);
    }

    public static GetTopicsRequest.Builder newGetTopicsRequestBuilder() {
        return new GetTopicsRequest.Builder();
    }

    /**
     * These are plain casts, so a null argument comes back as null, and a non-null object of
     * another type throws ClassCastException.
     */
    public static GetTopicsResponse castToGetTopicsResponse(Object response) {
        return (GetTopicsResponse) response;
    }

    public static Topic castToTopic(Object topic) {
        return (Topic) topic;
    }

    public static TopicsManager castToTopicsManager(Object topicsManager) {
        return (TopicsManager) topicsManager;
    }

    /**
     * Returns the class literal itself, so no instance, lookup or Context is needed to call it.
     */
    public static Class<?> getTopicsManagerClass() {
        return TopicsManager.class;
    }
}
