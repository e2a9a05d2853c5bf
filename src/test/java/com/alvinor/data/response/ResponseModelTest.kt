/*
 * Checks response models without Android. Gson must map a JSON key that differs from the property
 * name, seen through BaseResponse. A TV product's ordering depends on its time window, and a
 * parsed VODRoot must survive Java serialization.
 */
package com.alvinor.data.response

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream

class ResponseModelTest {

    @Test
    fun gsonReadsRenamedKeysThroughBaseResponse() {
        val json = """{"msg":{"ShopplusTotalOrgan":[{"goodsName":"a","salePrice":10}]}}"""
        // Assigning to BaseResponse<ShopMsg> requires NsShopResponse to be that subtype; the key
        // ShopplusTotalOrgan has to land in totalOrgan.
        val response: BaseResponse<ShopMsg> = Gson().fromJson(json, NsShopResponse::class.java)

        assertEquals("a", response.msg.totalOrgan.single().goodsName)
        assertEquals(10, response.msg.totalOrgan.single().salePrice)
    }

    @Test
    fun tvProductIsOrderableOnlyInsideItsWindowOrWhenTimesDoNotParse() {
        fun tv(start: String, end: String, liveLimit: String = "") =
            NSProductInfo(busChnId = "TV", liveLimit = liveLimit, startTime = start, endTime = end)

        // Only busChnId TV is gated: a window around now allows ordering, a window wholly past or
        // wholly future does not, liveLimit Y overrides the window, and unparseable times allow
        // ordering.
        assertTrue(tv("2000-01-01 00:00:00", "2999-01-01 00:00:00").canOrder)
        assertFalse(tv("2000-01-01 00:00:00", "2000-01-02 00:00:00").canOrder)
        assertFalse(tv("2999-01-01 00:00:00", "2999-01-02 00:00:00").canOrder)
        assertTrue(tv("2000-01-01 00:00:00", "2000-01-02 00:00:00", liveLimit = "Y").canOrder)
        assertTrue(tv("", "not a date").canOrder)
        assertTrue(NSProductInfo(busChnId = "ETC", startTime = "2000-01-01 00:00:00", endTime = "2000-01-02 00:00:00").canOrder)
    }

    @Test
    fun vodRootWithProductsAndBannersPassesThroughJavaSerialization() {
        val root = Gson().fromJson("""{"isSuccess":"Y","_vod_main_product":[{"catentryId":"1","badge":[{"k":"v"}]}],
            "_vod_relation_product":[],"_vod_banner":[{"vodId":"9"}]}""", VODRoot::class.java)
        // The test passes if writeObject throws nothing, which needs every object reachable from
        // root, including the badge maps and banner list, to be serializable.
        ObjectOutputStream(ByteArrayOutputStream()).writeObject(root)
    }
}
