/*
 * Fetches ad queue ids, the ads in one queue and blocked targeting ids from the ad server with
 * HTTP GET, and turns each answer into JSON. Each public fetch builds a URL from a base chosen by
 * the global Tapdaq config, an endpoint and form-encoded query parameters. It then passes the URL
 * to getResponse, which sends Basic auth and retries non-2xx answers. Any failure along the way
 * ends in null rather than an exception, so callers must check for null. Calls block the thread,
 * including the 10 s sleeps between retries.
 */
package com.tapdaq.sdk;

import android.support.annotation.Nullable;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TapdaqQueueIntegrationServiceImpl implements TapdaqQueueIntegrationService {
    /** How many times a non-2xx answer is retried before the fetch gives up. */
    private static final int RETRIES = 5;

    @Override
    @Nullable
    public JSONObject fetchQueueIds(final String auth,
                                    final List<CreativeType> supportedCreativeTypes,
                                    final String resolution,
                                    final String country,
                                    final String androidVersion) {
        // The query carries the creative types as one comma-joined value, plus resolution,
        // country, OS version and a fixed OS value. None of these may be null, because
        // createParameterPair calls toString on each.
        final List<NameValuePair> parameters =
                createParameters(createParameterPair(AdUrls.PARAM_CREATIVE_TYPES, getCommaSeparatedString(supportedCreativeTypes)),
                        createParameterPair(AdUrls.PARAM_RESOLUTION, resolution),
                        createParameterPair(AdUrls.PARAM_COUNTRY, country),
                        createParameterPair(AdUrls.PARAM_OS_VERSION, androidVersion),
                        createParameterPair(AdUrls.PARAM_OS, AdUrls.VALUE_OS));

        final String fetchQueueIdsUrl = generateUrlWithParameters(getAdBaseUrl() + AdUrls.URL_FETCH_QUEUE_IDS, parameters);

        // With RETRIES at 5, this makes up to 6 attempts and may sleep for up to 50 s before
        // returning.
        HttpResponse response = getResponse(auth, fetchQueueIdsUrl, RETRIES);

        // A null response becomes an empty string, which JSONObject rejects, so the caller gets
        // null.
        return getJsonObject(response);
    }

    @Override
    @Nullable
    public JSONObject fetchAdQueue(final String auth, final String queueId) {
        final String fetchAdQueueUrl = generateUrlWithParameters(getAdBaseUrl() + AdUrls.URL_FETCH_ADS,
                createParameters(createParameterPair(AdUrls.PARAM_QUEUE_ID, queueId)));

        HttpResponse response = getResponse(auth, fetchAdQueueUrl, RETRIES);

        return getJsonObject(response);
    }

    @Override
    @Nullable
    public JSONArray fetchBlockedTargetingIds(final String auth, final String advertisingIdentifier) {
        final String fetchBlockedTargetingIdsUrl = generateUrlWithParameters(getAdBaseUrl() + AdUrls.URL_FETCH_BLOCKED_TARGETING_IDS,
                createParameters(createParameterPair(AdUrls.PARAM_IDFA, advertisingIdentifier)));

        final HttpResponse response = getResponse(auth, fetchBlockedTargetingIdsUrl, RETRIES);

        // Works like the object fetches, except the body must be a JSON array at the top level. An
        // object body logs the error and yields null.
        return getJsonArray(response);
    }

    private JSONArray getJsonArray(final HttpResponse response) {
        JSONArray jsonArray = null;

        final String json = getJSONString(response);
        try {
            jsonArray = new JSONArray(json);
        } catch (JSONException e) {
            Log.e("TAPDAQ", "Failed to transform response to JSON.", e);
        }

        return jsonArray;
    }

    @Nullable
    private JSONObject getJsonObject(final HttpResponse response) {
        JSONObject jsonObject = null;

        final String json = getJSONString(response);
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            Log.e("TAPDAQ", "Failed to transform response to JSON.", e);
        }

        return jsonObject;
    }

    private HttpResponse getResponse(final String auth, final String url, final int retries) {
        HttpGet httpGet = new HttpGet(url);
        // The auth string is encoded with the platform default charset, then Base64 without line
        // breaks, to form the Basic credentials.
        String encoded = new String(Base64.encode(auth.getBytes(), Base64.NO_WRAP));
        httpGet.setHeader("Authorization", "Basic " + encoded);
        httpGet.setHeader("sdkIdentifier", "android-sdk_2.1.0");

        HttpResponse response = null;
        try {
            final HttpClient client = getNewHttpClient();
            response = client.execute(httpGet);

            // Non-2xx answers are retried every 10 s, up to `retries` times, one recursion level
            // per attempt, and their connection is released first. When the retries run out, an
            // IOException in any attempt or an interrupt yields null.
            if (!isHttpOk(response.getStatusLine())) {
                client.getConnectionManager().shutdown();
                response = null;
                if (retries > 0) {
                    //retry the request every 10 seconds
                    Log.i("TAPDAQ", "Retrying fetching (will repeat every 10 seconds)");
                    Thread.sleep(10000);
                    response = getResponse(auth, url, retries - 1);
                }
            }
        } catch (final IOException e) {
            Log.e("TAPDAQ", "Failed to fetch from the server.", e);
        } catch (InterruptedException e) {
            Log.e("TAPDAQ", "Tapdaq thread was interrupted!)");
            Thread.currentThread().interrupt();
        }

        return response;
    }

    private String getJSONString(final HttpResponse response) {
        StringBuilder responseStrBuilder = new StringBuilder();
        // Null means the fetch failed. Returning an empty string lets the JSON parsers fail and
        // report null instead of throwing here.
        if (response == null) {
            return responseStrBuilder.toString();
        }
        try {
            InputStream inputStream;

            inputStream = response.getEntity().getContent();
            BufferedReader streamReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String inputStr;

            // readLine strips line breaks, so lines are joined directly. JSON treats those breaks
            // only as whitespace between tokens, so parsing is unaffected.
            while ((inputStr = streamReader.readLine()) != null) {
                responseStrBuilder.append(inputStr);
            }
            streamReader.close();

        } catch (IOException e) {
            Log.e("TAPDAQ", "Failed to transform response to JSON.", e);
        }

        return responseStrBuilder.toString();
    }

    private BasicNameValuePair createParameterPair(final AdUrls parameterKey, final Object parameterValue) {
        return new BasicNameValuePair(parameterKey.toString(), parameterValue.toString());
    }

    private List<NameValuePair> createParameters(final NameValuePair... parameterPar) {
        // Arrays.asList gives a fixed-size list backed by the varargs array, which is enough for
        // the read-only formatting that follows.
        return Arrays.asList(parameterPar);
    }

    private String generateUrlWithParameters(final String url, final List<NameValuePair> queryParameters) {
        // Pairs are form-encoded and joined with &, so a pair with key k and value "a b" turns url
        // into url?k=a+b.
        return url + "?" + URLEncodedUtils.format(queryParameters, "UTF-8");
    }

    /**
     * This method is not private, so code in this package can override it. getResponse calls it
     * once per attempt, so each retry uses a new client.
     */
    HttpClient getNewHttpClient() {
        return new DefaultHttpClient();
    }

    private String getCommaSeparatedString(final List<CreativeType> creativeTypes) {
        final StringBuilder result = new StringBuilder();

        for (final CreativeType creativeType : creativeTypes) {
            result.append(creativeType.toStringForJSON()).append(",");
        }

        // Drops the trailing comma: types whose JSON strings are A and B build "A,B," and return
        // "A,B". The list must be non-empty, or the end index becomes -1 and substring throws.
        return result.substring(0, result.length() - 1);
    }

    private String getAdBaseUrl() {
        // The config is read on every fetch, so toggling test adverts takes effect on the next
        // request.
        return Tapdaq.tapdaq().config().testAdvertsEnabled() ? AdUrls.TEST_BASE.toString() : AdUrls.BASE.toString();
    }

    private boolean isHttpOk(final StatusLine statusLine) {
        final int responseCode = statusLine.getStatusCode();
        // Only codes 200 to 299 count as OK. For example, 204 passes, while 304 or 404 is logged
        // with its reason phrase and triggers a retry in getResponse.
        final boolean isOk = responseCode >= 200 && responseCode <= 299;

        if (!isOk) {
            Log.w("TAPDAQ", "Queue/queue id/blocked targeting id fetching http response code: " + responseCode + " " + statusLine.getReasonPhrase());
        }

        return isOk;
    }
}
