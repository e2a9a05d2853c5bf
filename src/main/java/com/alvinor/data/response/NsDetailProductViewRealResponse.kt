/*
 * Wraps ProductGoods as a BaseResponse msg that can be reassigned after construction.
 */
package com.alvinor.data.response

data class NsDetailProductViewRealResponse (
    override var msg: ProductGoods
): BaseResponse<ProductGoods>
