/*
 * Four integer basket counts: baskets, goods, deliveries and gift cards.
 */
package com.alvinor.data.response

data class BasketCommon(val basketCnt: Int,
                        val goodsCnt: Int,
                        val deliveryCnt: Int,
                        val giftcardCnt: Int)
