package com.minevel.aiqua.recommendation

import com.minevel.aiqua.api.model.ProductsResponse
import com.minevel.aiqua.api.model.TagsResponse
import com.minevel.aiqua.api.request.PopularTagsRequest
import com.minevel.aiqua.api.request.ProductToTagsRequest
import com.minevel.aiqua.api.request.TagToTagsRequest
import com.minevel.aiqua.api.request.TagsToProductsRequest
import com.minevel.aiqua.api.request.UserToTagsRequest
import com.minevel.sdk.AsyncResult
import org.json.JSONException
import org.json.JSONObject

/**
 * The five fetch methods report through nullable callbacks, so passing null for onSuccess or
 * onFailure silently drops that outcome. getRecommendationWithScenarioId instead reports through
 * AsyncResult and declares JSONException. In RecommendationClient, an empty scenarioId fails with
 * RecommendationError.InvalidRequest before any request is sent, and fetchProductTags applies the
 * same check to request.productId. Each fetch method always ends in exactly one of:
 * InvalidRequest, DecodingFailure, the HTTP client's own error, or onSuccess. The exception is an
 * onSuccess callback that throws: that throw is caught and reported to onFailure as a decoding
 * failure.
 */
interface RecommendationApi {
    /**
     * Get recommendation result for a scenario
     * @param scenarioId the scenario key
     * @param productId the product ID of interest
     * @param params additional query parameters for the recommendation request
     * @param result [`AsyncResult`] asynchronous task handler
     */
    @Throws(JSONException::class)
    fun getRecommendationWithScenarioId(scenarioId: String?, productId: String?, params: JSONObject?, result: AsyncResult)

    /**
     * Request popular tags recommendation by providing [PopularTagsRequest]. If a
     * successful response is received, it will call [onSuccess]; Otherwise, it will
     * call onFailure
     * @param scenarioId the scenario ID
     * @param onSuccess returns [TagsResponse] for handling the popular tags recommendation
     * @param onFailure returns [Throwable] for handling the popular tags recommendation
     */
    fun fetchPopularTags(
        scenarioId: String,
        request: PopularTagsRequest,
        onSuccess: ((TagsResponse) -> Unit)?,
        onFailure: ((Throwable) -> Unit)?
    )

    /**
     * Request user to tags recommendation by providing [UserToTagsRequest]. If a
     * successful response is received, it will call [onSuccess]; Otherwise, it will
     * call onFailure.
     * @param scenarioId the scenario ID
     * @param onSuccess returns [TagsResponse] for handling the user to tags recommendation
     * @param onFailure returns [Throwable] for handling the user to tags recommendation
     */
    fun fetchUserTags(
        scenarioId: String,
        request: UserToTagsRequest,
        onSuccess: ((TagsResponse) -> Unit)?,
        onFailure: ((Throwable) -> Unit)?
    )

    /**
     * Request product to tags recommendation by providing [ProductToTagsRequest]. If a
     * successful response is received, it will call [onSuccess]; Otherwise, it will
     * call onFailure.
     * @param scenarioId the scenario ID
     * @param onSuccess returns [TagsResponse] for handling the product to tags recommendation
     * @param onFailure returns [Throwable] for handling the product to tags recommendation
     */
    fun fetchProductTags(
        scenarioId: String,
        request: ProductToTagsRequest,
        onSuccess: ((TagsResponse) -> Unit)?,
        onFailure: ((Throwable) -> Unit)?
    )

    /**
     * Request tag to tags recommendation by providing [TagToTagsRequest]. If a
     * successful response is received, it will call [onSuccess]; Otherwise, it will
     * call onFailure.
     * @param scenarioId the scenario ID
     * @param onSuccess returns [TagsResponse] for handling the tag to tags recommendation
     * @param onFailure returns [Throwable] for this error handling the tag to tags recommendation
     */
    fun fetchTagTags(
        scenarioId: String,
        request: TagToTagsRequest,
        onSuccess: ((TagsResponse) -> Unit)?,
        onFailure: ((Throwable) -> Unit)?
    )

    /**
     * Request to provide tags to products recommendation by providing [TagsToProductsRequest].
     * If a successful response is received, it will call [onSuccess]; Otherwise, it will
     * call onFailure.
     * @param scenarioId the scenario ID
     * @param onSuccess returns [ProductsResponse] for handling the tags to products recommendation
     * @param onFailure returns [Throwable] for handling the tags to products recommendation
     */
    fun fetchTagProducts(
        scenarioId: String,
        request: TagsToProductsRequest,
        onSuccess: ((ProductsResponse) -> Unit)?,
        onFailure: ((Throwable) -> Unit)?
    )
}
