/*
 * Holds one video banner's metadata as a Serializable value. vodPath and imgUrl are assigned after
 * construction and sit outside the constructor, so the data-class equals, copy and toString ignore
 * them.
 */
package com.alvinor.data.response

import java.io.Serializable

data class VODBanner(

    /**비디오 id*/
    val vodId: String?,

    /**비디오 이름*/
    val vodName: String,

    /**비디오 설명*/
    val vodDescribe: String,

    /**재생시간*/
    val vodPlayTime: String,

    /**해시태그*/
    val vodHashTag: String,

    /**좋아요횟수*/
    val vodLikeCount: String,

    /**조회수*/
    val vodPlayCount: String,

    /**MD이름*/
    val vodMdName: String,

    /**MD프로필 이미지*/
    val vodMdImage: String,

    /**MD한줄코멘트*/
    val vodMdComment: String,

    /**컨텐츠 id*/
    val contentId: String,

    /**등록일시*/
    val initRegiDttm: String,

    /**댓글활성화여부*/
    val cmmtActvYn : String,

    /**좋아요여부*/
    val userLikeYn: String
) : Serializable {
    var vodPath: String = ""
        get() {
            return if(field.startsWith("http")){
                field
            }else{
                "https:${field}"
            }
        }

    /**
     * Same rule as vodPath: the field keeps the raw assigned text and only reads add the prefix.
     */
    var imgUrl: String = ""
        get() {
            return if(field.startsWith("http")){
                field
            }else {
                "https:${field}"
            }
        }
    }
