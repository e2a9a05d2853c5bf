package com.alvinor.data.vo

//HOME SLIDE 묶음
data class HomeSlideVO(
    val titleText: String,

    val slideData: ArrayList<HomeSlideList>
)
