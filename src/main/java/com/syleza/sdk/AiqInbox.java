/*
 * Holds inbox messages in a static map keyed by notification id, saves them as one JSON object
 * under the AIQ_INBOX key, and refreshes them from a server on a background thread.
 * fetchInboxMessages queues a FetchInboxTask, which downloads campaigns and turns the active
 * Inbox-type ones into AiqInbox objects through convertToAiqInbox. It hands them to updateInboxes,
 * which keeps the status of existing entries, trims to the record limit and calls storeInboxes.
 * loadInboxes rebuilds the map from the stored JSON, while setStatus and updateRecordLimit change
 * the map in place, each synchronizing on the map itself.
 */
package com.syleza.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.minevel.aiqua.sdk.e;
import com.minevel.aiqua.sdk.h;
import com.minevel.aiqua.sdk.inapp.model.b;
import com.minevel.aiqua.sdk.inapp.model.f;
import com.minevel.aiqua.sdk.inapp.model.g;
import com.minevel.aiqua.sdk.k;
import com.minevel.aiqua.sdk.r;
import com.minevel.aiqua.sdk.repo.a_2;
import com.minevel.aiqua.sdk.t;
import com.minevel.common.MinevelLogger;
import com.minevel.sdk.MinevelError;
import com.minevel.sdk.AsyncResult;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AiqInbox {
  /**
   * Passed to t.a both when loading and when storing, so loadInboxes reads back what storeInboxes
   * wrote.
   */
  public static final String AIQ_INBOX = "AIQ_INBOX";
  /**
   * Created and started lazily by fetchInboxMessages; every queued fetch task runs one after
   * another on this single thread.
   */
  private static HandlerThread handlerThread;
  private static Handler handler;
  /**
   * Set by initialize or by the first fetch; while null, getRecordLimit falls back to
   * DEFAULT_RECORD_LIMIT and updateRecordLimit cannot persist a new limit.
   */
  private static a_2 preferenceRepository;
  public static final int DEFAULT_RECORD_LIMIT = 50;

  /**
   * Iteration follows insertion order, which updateRecordLimit relies on when it drops the last
   * keys first.
   */
  public static final Map<String, AiqInbox> inboxes = new LinkedHashMap<>();

  public final String notificationId;
  public final String image;
  public final String deepLink;
  public final String title;
  public final String text;

  public final JSONObject qgPayload;

  /**
   * Both times are in seconds and are compared with System.currentTimeMillis() / 1000; an entry
   * counts as active when startTime <= now < endTime.
   */
  public final long startTime;
  public final long endTime;

  /**
   * Starts as UNREAD for new objects; loadInboxes and updateInboxes overwrite it with a stored or
   * previous value.
   */
  public Status status;

  public enum Status {
    UNREAD,
    READ,
    DELETED
  }

  public AiqInbox(
      String notificationId,
      String image,
      String deepLink,
      String title,
      String text,
      JSONObject qgPayload,
      long startTime,
      long endTime) {
    this.notificationId = notificationId;
    this.image = image;
    this.deepLink = deepLink;
    this.title = title;
    this.text = text;
    this.qgPayload = qgPayload;
    this.startTime = startTime;
    this.endTime = endTime;
    status = Status.UNREAD;
  }

  public static void initialize(Context context) {
    preferenceRepository = new a_2(context);
  }

  public static void fetchInboxMessages(Context context, AsyncResult<Void> result) {
    // The thread is created once and reused, so successive calls queue their tasks and they run
    // serially.
    if (handlerThread == null) {
      handlerThread = new HandlerThread("InboxFetcher");
    }
    if (!handlerThread.isAlive()) {
      handlerThread.start();
    }
    // A new Handler is made when none exists or when the old one is bound to a different thread's
    // looper.
    if (handler == null || handler.getLooper() != handlerThread.getLooper()) {
      handler = new Handler(handlerThread.getLooper());
    }
    // The task receives the application context rather than the caller's context, such as an
    // Activity.
    handler.post(new FetchInboxTask(context.getApplicationContext(), result));
  }

  public static void clearAiqInbox() {
    synchronized (inboxes) {
      inboxes.clear();
    }
  }

  /**
   * Leaves the current map unchanged when the stored string is empty, "{}" or not valid JSON;
   * otherwise it replaces the whole map with only the entries that are active now.
   */
  public static void loadInboxes(Context context) {
    String inboxesJson = t.a(context, AIQ_INBOX);
    if (!inboxesJson.isEmpty() && !inboxesJson.equals("{}")) {
      try {
        JSONObject json = new JSONObject(inboxesJson);
        Iterator<String> keys = json.keys();
        Map<String, AiqInbox> newInboxes = new LinkedHashMap<>();
        long now = System.currentTimeMillis() / 1000L;
        while (keys.hasNext()) {
          String key = keys.next();
          // A single bad entry, such as one missing notificationId or holding a status that is not
          // a Status name, is logged and skipped without stopping the others.
          try {
            JSONObject value = json.getJSONObject(key);
            // The optLong defaults let an entry without times pass this check, but getLong below
            // then throws, so that entry is still skipped.
            if (now >= value.optLong("startTime", Long.MIN_VALUE)
                && now < value.optLong("endTime", Long.MAX_VALUE)) {
              AiqInbox inbox =
                  new AiqInbox(
                      value.getString("notificationId"),
                      value.optString("image", null),
                      value.optString("deepLink", null),
                      value.optString("title", null),
                      value.optString("text", null),
                      value.optJSONObject("qgPayload"),
                      value.getLong("startTime"),
                      value.getLong("endTime"));
              inbox.status = Status.valueOf(value.getString("status"));
              newInboxes.put(key, inbox);
              // With a limit of 50 and 60 active stored entries, only the first 50 in key
              // iteration order are kept.
              if (newInboxes.size() == getRecordLimit()) {
                break;
              }
            }
          } catch (Throwable e) {
            MinevelLogger.d(e, "Load inbox failed: %s", key);
          }
        }
        // The shared map is swapped only after parsing finishes, so other threads never see it
        // half filled.
        synchronized (inboxes) {
          inboxes.clear();
          inboxes.putAll(newInboxes);
        }
      } catch (Throwable e) {
        MinevelLogger.d(e, "Load inboxes exception: %s", inboxesJson);
      }
    }
  }

  /**
   * Fields holding null are not written by JSONObject.put, which is why loadInboxes reads them
   * with optString and optJSONObject.
   */
  private JSONObject toJSON() throws JSONException {
    JSONObject json = new JSONObject();
    json.put("notificationId", notificationId);
    json.put("image", image);
    json.put("deepLink", deepLink);
    json.put("title", title);
    json.put("text", text);
    json.put("qgPayload", qgPayload);
    json.put("startTime", startTime);
    json.put("endTime", endTime);
    json.put("status", status.name());
    return json;
  }

  /**
   * The JSON is built under the lock and written after the lock is released; an entry that fails
   * to serialize is logged and left out of the stored object.
   */
  static void storeInboxes(Context context) {
    JSONObject inboxesJson = new JSONObject();
    synchronized (inboxes) {
      for (String key : inboxes.keySet()) {
        try {
          AiqInbox inbox = inboxes.get(key);
          if (inbox != null) {
            inboxesJson.put(key, inbox.toJSON());
          }
        } catch (Throwable e) {
          MinevelLogger.d(e, "Store inboxes exception: %s", key);
        }
      }
    }
    t.a(AIQ_INBOX, inboxesJson.toString(),context);
  }

  public static void updateInboxes(Context context, Map<String, AiqInbox> newInboxes) {
    synchronized (inboxes) {
      Map<String, AiqInbox> usefulInboxes = new LinkedHashMap<>();
      long now = System.currentTimeMillis() / 1000L;
      for (String key : newInboxes.keySet()) {
        AiqInbox inbox = newInboxes.get(key);
        // Only entries whose time window contains now are kept, in the order of newInboxes, up to
        // the record limit.
        if (inbox != null && now >= inbox.startTime && now < inbox.endTime) {
          AiqInbox oldInbox = inboxes.get(key);
          if (oldInbox != null) {
            // Carries over the status of an existing entry with the same key, so a refresh does
            // not reset READ or DELETED messages to UNREAD.
            inbox.status = oldInbox.status;
          }
          MinevelLogger.d("inbox: %s", key);
          usefulInboxes.put(key, inbox);
          if (usefulInboxes.size() == getRecordLimit()) {
            break;
          }
        }
      }
      inboxes.clear();
      inboxes.putAll(usefulInboxes);
    }
    // Called after the lock is released; storeInboxes takes the same lock itself.
    storeInboxes(context);
  }

  public static void updateRecordLimit(int limit) {
    MinevelLogger.d(
        "update record limit: %d -> %d",
        preferenceRepository == null ? 50 : preferenceRepository.t(), limit);
    // A negative limit is clamped to 0, which then removes every entry.
    limit = Math.max(0, limit);
    if (preferenceRepository != null) {
      preferenceRepository.b(limit);
    }
    synchronized (inboxes) {
      // Entries are removed from the end of insertion order: with 5 entries and a limit of 3,
      // removeSize is 2 and the keys at indices 4 and 3 are dropped.
      int removeSize = inboxes.size() - limit;
      if (removeSize > 0) {
        List<String> keys = new ArrayList<>(inboxes.keySet());
        for (int i = 0; i < removeSize; i++) {
          String key = keys.get(keys.size() - i - 1);
          MinevelLogger.d("remove inbox: %s", key);
          inboxes.remove(key);
        }
      }
    }
  }

  public static int getRecordLimit() {
    return preferenceRepository != null
        ? preferenceRepository.t()
        : DEFAULT_RECORD_LIMIT;
  }

  /**
   * Changes the map entry whose key equals this object's notificationId rather than this object
   * directly, then persists; if no such entry exists, the unchanged map is stored again.
   */
  public void setStatus(Context context, Status status) {
    synchronized (inboxes) {
      AiqInbox inbox = inboxes.get(notificationId);
      if (inbox != null) {
        inbox.status = status;
      }
    }
    storeInboxes(context);
  }


  /**
   * The given data object is changed in place by adding notificationId as a long; a non-numeric
   * notificationId throws, and that exception is caught and logged, so no event is passed on.
   */
  public void logEvent(Context context, String eventName, JSONObject data, Double value, String currency) {
    try {
      if (data == null) {
        data = new JSONObject();
      }
      data.put("notificationId", Long.parseLong(notificationId));
      e.c(context).a(eventName, data, value, currency);

    } catch (Throwable t) {
      MinevelLogger.d(t, "Log event exception");
    }
  }


  @Override
  public String toString() {
    return "AiqInbox{" +
        "notificationId='" + notificationId + '\'' +
        ", image='" + image + '\'' +
        ", deepLink='" + deepLink + '\'' +
        ", title='" + title + '\'' +
        ", text='" + text + '\'' +
        ", qgPayload=" + qgPayload +
        ", startTime=" + startTime +
        ", endTime=" + endTime +
        ", status=" + status +
        '}';
  }

  /**
   * Calls onStarted first, then at most one of onError or onSuccess, and onCompleted from the
   * outer finally, including on the early returns.
   */
  private static class FetchInboxTask implements Runnable {
    private final Context context;
    private final AsyncResult result;
    public FetchInboxTask(Context context, AsyncResult result) {
      this.context = context;
      this.result = result;
    }

    @Override
    public void run() {
      MinevelLogger.d("start fetch inbox");
      result.onStarted();
      try {
        String appId = t.k(context).getString("appId", "");
        Long.toString(t.h(context));
        if (appId.isEmpty() ) {
          MinevelLogger.d("fetchInboxMessages: cannot find appId");
          result.onError(MinevelError.AppIdNotSet, null, null);
          return;
        }
        HttpURLConnection httpURLConnection = null;
        InputStream responseStream = null;
        BufferedReader reader = null;
        try {
          // Creates the repository itself when initialize was never called, so a fetch can still
          // run.
          if (preferenceRepository == null) {
            preferenceRepository = new a_2(context);
          }
          String endpoint = preferenceRepository.B();
          if (endpoint == null) {
            MinevelLogger.d("fetchInboxMessages: no user server endpoint");
            result.onError(MinevelError.InvalidEndpoint, null, null);
            return;
          }
          String url = r.a(context, preferenceRepository, endpoint, true, false, k.a, false);
          MinevelLogger.d("fetch inbox: %s", url);
          httpURLConnection =
              (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
          httpURLConnection.connect();
          int responseCode = httpURLConnection.getResponseCode();
          // Any status other than 200 is turned into an error through MinevelError.from, without
          // reading the body.
          if (responseCode == HttpURLConnection.HTTP_OK) {
            StringBuilder responseBuilder = new StringBuilder();
            responseStream = httpURLConnection.getInputStream();
            reader = new BufferedReader(new InputStreamReader(responseStream));
            String line;
            while ((line = reader.readLine()) != null) {
              responseBuilder.append(line).append("\n");
            }

            JSONObject jsonObject = new JSONObject(responseBuilder.toString());
            try {
              // A failure here is only logged, so inbox processing continues.
              k.a(context, jsonObject);
            } catch (Throwable t) {
              MinevelLogger.d(t, "Exception in processing push amplification");
            }
            JSONObject inappObject = jsonObject.optJSONObject("inapp");
            if (inappObject == null) {
              // Without an "inapp" section the task ends without a success callback
              return;
            }
            List<b> campaigns =
                g.a(inappObject).a();
            Map<String, AiqInbox> newInboxes = new LinkedHashMap<>();
            long now = System.currentTimeMillis() / 1000L;
            // Only Inbox-type campaigns active now count toward the record limit.
            for (int i = 0; i < campaigns.size()
                && newInboxes.size() < AiqInbox.getRecordLimit(); i++) {
              b campaign = campaigns.get(i);
              f c = campaign.a();
              // The window check uses the same values that convertToAiqInbox copies into startTime
              // and endTime.
              if (c.G() == h.d.Inbox.b() && now >= c.D() && now < c.j()) {
                // The key is built the same way as notificationId in convertToAiqInbox, so
                // setStatus finds the entry by its own id.
                newInboxes.put(Long.toString(c.w()), AiqInbox.convertToAiqInbox(campaign.a()));
              }
            }
            // updateInboxes filters by time and limit again and persists the map before success is
            // reported.
            AiqInbox.updateInboxes(context, newInboxes);
            result.onSuccess(null);
          } else {
            MinevelLogger.d("fetch inbox failed: %d", responseCode);
            result.onError(MinevelError.from(responseCode), null, null);
          }
        } catch (Throwable throwable) {
          // Failures in connecting, reading or parsing, including malformed JSON, end here and are
          // reported as MinevelError.Unknown with the throwable's message.
          MinevelLogger.e(throwable, "Exception in fetch/add Inbox campaigns");

          e.c(context).e(t.a(context,
              new Exception("Exception in fetch/add Inbox campaigns.", throwable)));

          result.onError(MinevelError.Unknown, throwable.getMessage(), throwable);
        } finally {
          t.a(responseStream);
          t.a(reader);
          // Once opened, the connection is disconnected on every path.
          if (httpURLConnection != null) {
            httpURLConnection.disconnect();
          }
        }
      } finally {
        result.onCompleted();
      }
      // Not reached after the early returns for a missing appId, a missing endpoint or a missing
      // inapp section.
      MinevelLogger.d("finish fetch inbox");
    }
  }

  public static AiqInbox convertToAiqInbox(f campaign) {
    String notificationId = Long.toString(campaign.w());
    String image = campaign.p();
    String deepLink = campaign.g();
    String title = campaign.F();
    String text = campaign.E();
    // qgPayload is built from the campaign value only when that value is non-null, and the
    // returned inbox starts as UNREAD.
    JSONObject qgPayload = campaign.y() != null ? new JSONObject(campaign.y()) : null;
    long startTime = campaign.D();
    long endTime = campaign.j();
    return new AiqInbox(
        notificationId, image, deepLink, title, text, qgPayload, startTime, endTime);
  }

  public interface FetchCallback {
    void onInboxFetched(boolean success,  String error);
  }
}
