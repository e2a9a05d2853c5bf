// Stand-in for the Kakao SDK's link result: the intent that opens KakaoTalk with the message.
package com.kakao.sdk.link.model

import android.content.Intent

class LinkResult(val intent: Intent)
