/*
 * Sends recommendation requests to a REST backend and hands the results back through callbacks.
 * The scenario lookup reads a preference flag to choose its request: a POST whose JSON body
 * carries the parameters and recent logged events, or a GET that carries the parameters as query
 * strings. Both report through AsyncResult in the order onStarted, then onError or onSuccess, then
 * onCompleted. The five tag and product fetchers follow one path: reject an empty scenario id,
 * build a path from baseUrl and appId, check that it parses as a URL, add query parameters, GET it
 * through restClient, and deserialize the JSON into a response model.
 */
package com.minevel.aiqua.recommendation

import android.net.Uri
import com.minevel.aiqua.api.model.ProductsResponse
import com.minevel.aiqua.api.model.TagsResponse
import com.minevel.aiqua.api.request.PopularTagsRequest
import com.minevel.aiqua.api.request.ProductToTagsRequest
import com.minevel.aiqua.api.request.TagToTagsRequest
import com.minevel.aiqua.api.request.TagsToProductsRequest
import com.minevel.aiqua.api.request.UserToTagsRequest
import com.minevel.common.MinevelLogger
import com.minevel.common.MinevelLogger.Loggers
import com.minevel.common.json.deserialization.deserialize
import com.minevel.common.rest.HttpClient
import com.minevel.aiqua.recommendation.RecommendationHelper
import com.minevel.aiqua.sdk.db.logged_event.LoggedEventDbAdapter
import com.minevel.aiqua.sdk.model.LoggedEvent
import com.minevel.aiqua.sdk.repo.PreferenceStore
import com.minevel.sdk.MinevelError
import com.minevel.sdk.AsyncResult
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.StringReader
import java.net.MalformedURLException
import java.net.URL

/**
 * Keeps the fixed values that every request uses: baseUrl and appId form each URL and uid is sent
 * as a parameter. The preference store and event adapter are used only by the scenario lookup.
 */
class RecommendationClient(
    private val preferenceRepository: PreferenceStore,
    private val loggedEventDbAdapter: LoggedEventDbAdapter,
    private val baseUrl: String,
    private val appId: String,
    private val uid: Long,
    private val restClient: HttpClient
) : RecommendationApi {

    /**
     * Failures that the tag and product fetchers create themselves. InvalidRequest means a check
     * failed before any network call. DecodingFailure means the response could not be turned into
     * the model. Each is an object, so every failure of one kind passes the same instance to
     * onFailure.
     */
    sealed class RecommendationError : Exception() {
        object InvalidRequest : RecommendationError()
        object DecodingFailure : RecommendationError()
    }

    /**
     * Reads the events flag on each call, so a preference change takes effect on the next request.
     * Recent events are loaded only when the flag is on, and are then sent in the POST body. When
     * the flag is off, a plain GET is sent instead.
     */
    @Throws(JSONException::class)
    override fun getRecommendationWithScenarioId(
        scenarioId: String?, productId: String?, params: JSONObject?, result: AsyncResult
    ) {
        if(RecommendationHelper.isEventsEnabled(preferenceRepository)) {
            requestRecommendationWithEvents(
                scenarioId,
                productId,
                params,
                RecommendationHelper.getRecentEvents(preferenceRepository, loggedEventDbAdapter),
                result
            )
        } else {
            requestRecommendation(scenarioId, productId, params, result)
        }
    }

    /**
     * Requests popular tags for a scenario, sending only num_items as a query parameter.
     */
    override fun fetchPopularTags(
        scenarioId: String,
        request: PopularTagsRequest,
        onSuccess: ((TagsResponse) -> Unit)?,
        onFailure: ((Throwable) -> Unit)?
    ) {
        // Only emptiness is checked, so a blank id such as " " passes. On failure the method logs,
        // calls onFailure and returns before any network call.
        if (scenarioId.isEmpty()) {
            Loggers.e("ScenarioId is empty")
            onFailure?.invoke(RecommendationError.InvalidRequest)
            return
        }

        val urlWithScenarioId =
            "$baseUrl/api/v1.0/$appId/scenarios/${scenarioId}/tags"

        // The URL object is built only as a check and then thrown away. If baseUrl makes the
        // string unparseable, for example when it has no protocol, the request is rejected as
        // InvalidRequest.
        try {
            URL(urlWithScenarioId)
        } catch (e: MalformedURLException) {
            Loggers.e(e, "URL: $urlWithScenarioId is invalid")
            onFailure?.invoke(RecommendationError.InvalidRequest)
            return
        }

        val uriBuilder = Uri.parse(urlWithScenarioId).buildUpon()
        uriBuilder.appendQueryParameter("num_items", request.numOfReturn.toString())

        val uriWithQuery = uriBuilder.toString()
        Loggers.d("Popular tags recommendation URL: $uriWithQuery")

        // onSuccess runs inside the try block. So an exception thrown by the caller's own
        // onSuccess is caught and reported again as DecodingFailure through onFailure. Errors from
        // restClient reach onFailure unchanged.
        restClient.get(uriWithQuery, null, { json, _ ->
            try {
                val string = json.toString()
                val response =
                    deserialize(StringReader(string), TagsResponse::class)
                onSuccess?.invoke(response)
            } catch (exception: Exception) {
                onFailure?.invoke(RecommendationError.DecodingFailure)
                Loggers.e("Recommendation response decoding error: ${exception.message}")
            }
        }, { error ->
            onFailure?.invoke(error)
            Loggers.e("Recommendation request error: ${error.message}")
        })
    }

    /**
     * Like fetchPopularTags, but the path ends in user/tags. It sends the caller-supplied user_id
     * and also this client's uid.
     */
    override fun fetchUserTags(
        scenarioId: String,
        request: UserToTagsRequest,
        onSuccess: ((TagsResponse) -> Unit)?,
        onFailure: ((Throwable) -> Unit)?
    ) {
        if (scenarioId.isEmpty()) {
            Loggers.e("ScenarioId is empty")
            onFailure?.invoke(RecommendationError.InvalidRequest)
            return
        }

        val urlWithScenarioId = "$baseUrl/api/v1.0/$appId/scenarios/${scenarioId}/user/tags"

        try {
            URL(urlWithScenarioId)
        } catch (e: MalformedURLException) {
            Loggers.e(e, "URL: $urlWithScenarioId is invalid")
            onFailure?.invoke(RecommendationError.InvalidRequest)
            return
        }

        val uriBuilder = Uri.parse(urlWithScenarioId).buildUpon()
        // appendQueryParameter encodes the value, so user ids with spaces or symbols arrive
        // intact.
        uriBuilder.appendQueryParameter("user_id", request.userId)
        uriBuilder.appendQueryParameter("uid", uid.toString())
        uriBuilder.appendQueryParameter("num_items", request.numOfReturn.toString())

        val uriWithQuery = uriBuilder.toString()
        Loggers.d("User to tags recommendation URL: $uriWithQuery")

        restClient.get(uriWithQuery, null, { json, _ ->
            try {
                // Logs the whole response body at debug level before decoding it.
                Loggers.d(json.toString())
                val string = json.toString()
                val response = deserialize(StringReader(string), TagsResponse::class)
                onSuccess?.invoke(response)
            } catch (exception: Exception) {
                onFailure?.invoke(RecommendationError.DecodingFailure)
                Loggers.e("Recommendation response decoding error: ${exception.message}")
            }
        }, { error ->
            onFailure?.invoke(error)
            Loggers.e("Recommendation request error: ${error.message}")
        })
    }

    /**
     * Both the scenario id and request.productId must be non-empty. productId goes into the path
     * without encoding, so it must already be a valid single path segment.
     */
    override fun fetchProductTags(
        scenarioId: String,
        request: ProductToTagsRequest,
        onSuccess: ((TagsResponse) -> Unit)?,
        onFailure: ((Throwable) -> Unit)?
    ) {
        val productId = request.productId
        if (scenarioId.isEmpty()) {
            Loggers.e("ScenarioId is empty")
            onFailure?.invoke(RecommendationError.InvalidRequest)
            return
        }

        if (productId.isEmpty()) {
            Loggers.e("ProductId is empty")
            onFailure?.invoke(RecommendationError.InvalidRequest)
            return
        }

        val urlWithScenarioId =
            "$baseUrl/api/v1.0/$appId/scenarios/${scenarioId}/p/${request.productId}/tags"

        try {
            URL(urlWithScenarioId)
        } catch (e: MalformedURLException) {
            Loggers.e(e, "URL: $urlWithScenarioId is invalid")
            onFailure?.invoke(RecommendationError.InvalidRequest)
            return
        }

        val uriBuilder = Uri.parse(urlWithScenarioId).buildUpon()
        uriBuilder.appendQueryParameter("num_items", request.numOfReturn.toString())

        val uriWithQuery = uriBuilder.toString()
        Loggers.d("Product to tags recommendation URL: $uriWithQuery")

        restClient.get(uriWithQuery, null, { json, _ ->
            try {
                val string = json.toString()
                val response =
                    deserialize(StringReader(string), TagsResponse::class)
                onSuccess?.invoke(response)
            } catch (exception: Exception) {
                onFailure?.invoke(RecommendationError.DecodingFailure)
                Loggers.e("Recommendation response decoding error: ${exception.message}")
            }
        }, { error ->
            onFailure?.invoke(error)
            Loggers.e("Recommendation request error: ${error.message}")
        })
    }

    @Synchronized
    override fun fetchTagTags(
        scenarioId: String,
        request: TagToTagsRequest,
        onSuccess: ((TagsResponse) -> Unit)?,
        onFailure: ((Throwable) -> Unit)?
    ) {
        if (scenarioId.isEmpty()) {
            Loggers.e("ScenarioId is empty")
            onFailure?.invoke(RecommendationError.InvalidRequest)
            return
        }

        val urlWithScenarioId =
            "$baseUrl/api/v1.0/$appId/scenarios/${scenarioId}/t/${request.tagName}/tags"

        try {
            URL(urlWithScenarioId)
        } catch (e: MalformedURLException) {
            Loggers.e(e, "URL: $urlWithScenarioId is invalid")
            onFailure?.invoke(RecommendationError.InvalidRequest)
            return
        }

        val uriBuilder = Uri.parse(urlWithScenarioId).buildUpon()
        uriBuilder.appendQueryParameter("num_items", request.numOfReturn.toString())

        val uriWithQuery = uriBuilder.toString()
        Loggers.d("Tag to tags recommendation URL: $uriWithQuery")

        restClient.get(uriWithQuery, null, { json, _ ->
            try {
                val string = json.toString()
                val response =
                    deserialize(StringReader(string), TagsResponse::class)
                onSuccess?.invoke(response)
            } catch (exception: Exception) {
                onFailure?.invoke(RecommendationError.DecodingFailure)
                Loggers.e("Recommendation response decoding error: ${exception.message}")
            }
        }, { error ->
            onFailure?.invoke(error)
            Loggers.e("Recommendation request error: ${error.message}")
        })
    }

    /**
     * Requests a page of products that match the given tags. Along with num_items it sends the
     * tags joined by commas and the page number, and a seed when one is set.
     */
    override fun fetchTagProducts(
        scenarioId: String,
        request: TagsToProductsRequest,
        onSuccess: ((ProductsResponse) -> Unit)?,
        onFailure: ((Throwable) -> Unit)?
    ) {
        if (scenarioId.isEmpty()) {
            Loggers.e("ScenarioId is empty")
            onFailure?.invoke(RecommendationError.InvalidRequest)
            return
        }

        val urlWithScenarioId = "$baseUrl/api/v1.0/$appId/scenarios/${scenarioId}/products"

        try {
            URL(urlWithScenarioId)
        } catch (e: MalformedURLException) {
            Loggers.e(e, "URL: $urlWithScenarioId is invalid")
            onFailure?.invoke(RecommendationError.InvalidRequest)
            return
        }

        val uriBuilder = Uri.parse(urlWithScenarioId).buildUpon()
        uriBuilder.appendQueryParameter("num_items", request.numOfReturn.toString())
        // An empty tag list still sends tags with an empty value.
        uriBuilder.appendQueryParameter("tags", joinTags(request.tags))
        uriBuilder.appendQueryParameter("page_num", request.requestedPage.toString())
        // A negative seed leaves the parameter out, so the server's default applies.
        if (request.seed >= 0) {
            uriBuilder.appendQueryParameter("seed", request.seed.toString())
        }

        val uriWithQuery = uriBuilder.toString()
        Loggers.d("Tag to products recommendation URL: $uriWithQuery")

        restClient.get(uriWithQuery, null, { json, _ ->
            try {
                val string = json.toString()
                val response =
                    deserialize(StringReader(string), ProductsResponse::class)
                // Calculate hasNextPage by checking if the first index of the next page is
                // still less than the total item count.

                response.setHasNextPage(
                    ((request.requestedPage + 1) * request.numOfReturn)
                            < response.getTotalItem()
                )
                // The formula treats pages as counting from 0. For example, page 0 with 20 items
                // and a total of 45 gives 20 < 45, so there is a next page. Page 2 gives 60 < 45,
                // which is false, so there is none.
                onSuccess?.invoke(response)
            } catch (exception: Exception) {
                onFailure?.invoke(RecommendationError.DecodingFailure)
                Loggers.e("Recommendation response decoding error: ${exception.message}")
            }
        }, { error ->
            onFailure?.invoke(error)
            Loggers.e("Recommendation request error: ${error.message}")
        })
    }

    /**
     * The POST form of the scenario lookup. The parameters travel in a JSON body, and only
     * agent=android goes in the query string. This path is under app/appId, while the tag fetchers
     * use appId directly.
     */
    @Throws(JSONException::class)
    private fun requestRecommendationWithEvents(scenarioId: String?, productId: String?, params: JSONObject?, events: List<LoggedEvent>?, result: AsyncResult) {
        result.onStarted()
        // The finally block makes onCompleted run on every exit. That includes the early returns
        // after onError and a JSONException thrown while the body is built.
        try {
            if (scenarioId.isNullOrEmpty()) {
                MinevelLogger.Loggers.e("invalid scenarioId")
                result.onError(MinevelError.InvalidParameters)
                return
            }

            val urlWithScenarioId =
                "$baseUrl/api/v1.0/app/$appId/scenarios/$scenarioId/recommendation"

            try {
                URL(urlWithScenarioId)
            } catch (e: MalformedURLException) {
                MinevelLogger.Loggers.e(e, "Error fetching recommendation")
                result.onError(MinevelError.InvalidParameters)
                return
            }

            val uriWithQuery = Uri.parse(urlWithScenarioId).buildUpon()
                .appendQueryParameter("agent", "android")
                .build().toString()

            // When params is given, that same object becomes the body. So the caller's JSONObject
            // is changed: uid and product_id are added, num is renamed, null entries are removed
            // and events are attached.
            val payload = params ?: JSONObject()

            payload.put("uid", uid.toString())

            productId?.let { payload.put("product_id", it) }

            // Renames num to num_items. For example, {"num":5} becomes {"num_items":5}. A value
            // that is not a number becomes 0.
            if (payload.has("num")) {
                payload.put("num_items", payload.optInt("num", 0))
                payload.remove("num")
            }

            // The keys are copied to a list before anything is removed, so the payload does not
            // change while its key iterator is in use. Entries holding JSONObject.NULL are dropped
            // from the body.
            val keysToRemove = payload.keys().asSequence().toList().filter { payload.get(it) == JSONObject.NULL }
            for (it in keysToRemove) {
                payload.remove(it)
            }

            // The events key is added only when at least one event exists. It has the form
            // {"events":{"recentEvents":[...]}}, with each event from its toJson. A null or empty
            // list leaves the body without events.
            if (events != null) {
                val eventsArray = JSONArray()
                events.forEach {
                    eventsArray.put(it.toJson())
                }
                if(eventsArray.length() != 0) {
                    payload.put("events", JSONObject().put("recentEvents", eventsArray))
                }
            }

            // HTTP status failures map through MinevelError.from(statusCode). Every other failure,
            // including network errors, is reported as InvalidParameters.
            restClient.post(
                uri = uriWithQuery,
                httpVerb = null,
                parameters = payload,
                onSuccess = { response, _ ->
                    result.onSuccess(response)
                },
                onFailure = { error ->
                    MinevelLogger.Loggers.e(
                        "Recommendation: Invalid scenarioId or query params"
                    )
                    when (error) {
                        is HttpClient.HttpStatusException -> {
                            // An HTTP status error maps its status code to a MinevelError and
                            // passes the status text along.
                            result.onError(
                                MinevelError.from(error.statusCode), error.status, error
                            )
                        }

                        else -> {
                            result.onError(MinevelError.InvalidParameters, error.message, error)
                        }
                    }
                }
            )
        } finally {
            result.onCompleted()
        }
    }

    /**
     * The GET form of the scenario lookup. uid, product_id and every non-null entry of params
     * become query parameters.
     */
    @Throws(JSONException::class)
    private fun requestRecommendation(
        scenarioId: String?, productId: String?, params: JSONObject?, result: AsyncResult
    ) {
        // As in the POST form, finally sends onCompleted after any onError and after early
        // returns.
        result.onStarted()
        try {
            if (scenarioId.isNullOrEmpty()) {
                MinevelLogger.Loggers.e("invalid scenarioId")
                result.onError(MinevelError.InvalidParameters)
                return
            }

            val urlWithScenarioId =
                "$baseUrl/api/v1.0/app/$appId/scenarios/$scenarioId/recommendation"

            try {
                URL(urlWithScenarioId)
            } catch (e: MalformedURLException) {
                MinevelLogger.Loggers.e(e, "Error fetching recommendation")
                result.onError(MinevelError.InvalidParameters)
                return
            }

            // appendQueryParameter adds a value and never replaces one. So if params also has a
            // uid or product_id key, both values appear in the query.
            val uriBuilder = Uri.parse(urlWithScenarioId).buildUpon()
                .appendQueryParameter("uid", uid.toString())

            if (productId != null) {
                uriBuilder.appendQueryParameter(
                    "product_id", productId
                )
            }

            // map user provided param `num` to param `num_items`
            if (params != null && params.has("num")) {
                // Renames num to num_items in the caller's own params object. The new value is
                // then added as a query parameter by omitNullParameters.
                params.put(
                    "num_items",
                    params.optInt("num", 0)
                )
                params.remove("num")
            }
            // For example, params {"num":3,"color":null} gives uid, num_items=3 and no color
            // parameter.
            val uriWithQuery = omitNullParameters(params, uriBuilder).toString()
            MinevelLogger.Loggers.d("Recommendation URL: $uriWithQuery")

            restClient.get(
                uri = uriWithQuery, responseHeaders = null, onSuccess = { response, _ ->
                    result.onSuccess(response)
                }, onFailure = { error ->
                    MinevelLogger.Loggers.e(
                        "Recommendation: Invalid scenarioId or query params"
                    )
                    when (error) {
                        is HttpClient.HttpStatusException -> {
                            result.onError(MinevelError.from(error.statusCode), error.status, error)
                        }

                        else -> {
                            result.onError(MinevelError.InvalidParameters, error.message, error)
                        }
                    }
                })
        } finally {
            result.onCompleted()
        }
    }

    /**
     * Adds each non-null value of params as a query parameter using its toString. A nested object
     * or array therefore goes in as its JSON text. A key that fails is logged and skipped, and the
     * rest are still added. With null params the builder is returned unchanged.
     */
    private fun omitNullParameters(
        params: JSONObject?, builder: Uri.Builder
    ): Uri.Builder {
        params?.keys()?.forEach {
            try {
                val value = params.get(it)
                if (value != JSONObject.NULL) {
                    builder.appendQueryParameter(it, value.toString())
                }
            } catch (e: Exception) {
                MinevelLogger.Loggers.e(e, "Error constructing query parameter for $it")
            }
        }
        return builder
    }

    /**
     * Joins the tags with commas and adds none at the end. For example, ["a","b","c"] gives
     * "a,b,c", ["a"] gives "a", and an empty list gives "". Commas inside a tag are not escaped.
     */
    private fun joinTags(tags: ArrayList<String>): String {
        val builder = StringBuilder()
        for ((index, tag) in tags.withIndex()) {
            builder.append(tag)
            if (index != tags.lastIndex) {
                builder.append(",")
            }
        }
        return builder.toString()
    }
}
