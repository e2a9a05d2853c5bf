/*
 * Holds the parameters of a share request as mutable fields: strings start empty, counts and image
 * sizes start at -1, and a nested Price holds three amounts that start at 0.
 */
package com.alvinor.interact.app

class ShareDt : InterfaceDt() {

    var parameters: Parameters = Parameters()

    class Parameters {
        var sns = ""
        var type = ""
        var title = ""
        var imageUrl = ""
        var url = ""
        var price = Price()
        var description = ""
        var productName = ""
        // -1 marks the like count as not given, which keeps it apart from a real zero.
        var likeCount: Int = -1
        var viewCount: Int = -1
        var imageHeight: Int = -1
        var imageWidth: Int = -1
        var btnName: String = ""
        var facebookCallFunction: String = ""
    }

    class Price {
        var regularPrice: Int = 0
        var discountPrice: Int = 0
        var discountRate: Int = 0
    }
}
