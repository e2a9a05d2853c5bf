package com.alvinor.data.response

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

private object DateUtil {
    fun stringToDate(pattern: String, date: String): Date? =
        try { SimpleDateFormat(pattern).parse(date) } catch (e: ParseException) { null }
}

data class NSProductInfo(
    val busChnId: String = "",

    // 합배송 여부
    val dispTypeCd: String = "",

    // 묶음 여부
    var styleMngYn: String = "",

    // 사은품 유무
    var giftYn: String = "",

    // 선착순 상품인지
    val isFlashSaleNew: String = "",

    // 상품명
    val productName: String = "",

    // 상품번호
    val partNumber: String = "",

    // 한정 여부
    val liveLimit: String = "",

    // 상시 판매가격
    val originSalePrice: String = "",

    // 시작시간
    val startTime: String = "",

    // 끝 시간
    val endTime: String = "",

    // 옵션
    val optionList: ArrayList<OptionListItem>? = null,

    // 사은품 정보
    val giftBnftList: ArrayList<GiftInfo>? = null,
) {
    data class OptionListItem(
        var name: String = "",
        var SKUs: ArrayList<SKUItem>,
    )

    data class SKUItem(
        var uniqueID: String = ""
    )

    // busChnId가 CTCOM 또는 TV일 때 조건이 달라짐!
    // 시작/끝 시간을 해석할 수 없으면 주문 가능으로 본다
    val canOrder: Boolean
        get() = if (busChnId == "TV" || busChnId == "CTCOM") {
            // With liveLimit "Y" the product is orderable whatever its start and end times.
            if (liveLimit == "Y") {
                true
            } else {
                val startDate = DateUtil.stringToDate("yyyy-MM-dd HH:mm:ss", startTime)
                val endDate =
                    DateUtil.stringToDate("yyyy-MM-dd HH:mm:ss", endTime)
                var isStart = true
                var isEnd = true
                // Both times must parse; if either is null, the time window is skipped and the
                // product counts as orderable.
                if (startDate != null && endDate != null) {
                    // Comparisons are strict, so at exactly the start or end second the product is
                    // not orderable. Each Date() reads the clock separately.
                    isStart = Date().compareTo(startDate) > 0
                    isEnd = Date().compareTo(endDate) < 0
                }

                isStart && isEnd
            }
        } else {
            // Channels other than TV and CTCOM are always orderable.
            true
        }

    data class GiftInfo(
        val offerBrch: String, // 자사 지사 코드
        val offerIdfr: String, // 자사Id
        val bnftSeq: String, // 혜택순번(조회용 키)
        val essnOfferYn: String, // 필수제공여부
        val catentryId: String, // 자사품목코드
        val bnftVal: String, // 임의값
        val giftTitle: String, // 사은품명
        val giftSeq: String, // 사은품순번(조회용 키)
    )
}
