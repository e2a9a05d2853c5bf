/*
 * Holds JSON parsers for response data. MemberProfileParser reads the "member" object, copies its
 * known fields into a PaycoMemberProfile builder, records every key present as an agreed field and
 * passes the keys left over as extra data. A missing or non-object member is logged and yields
 * null instead of an exception.
 */
package com.pridalio.android.paycologin.http;

import com.pridalio.android.paycologin.log.Logger;
import com.pridalio.android.paycologin.model.user.PaycoMemberProfile;
import com.pridalio.android.paycologin.util.JsonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaycoResponseParsers {
    /**
     * 응답의 member 객체를 PaycoMemberProfile 로 파싱하는 역할을 수행
     */
    public static class MemberProfileParser implements JsonParsable<PaycoMemberProfile> {
        private static final String TAG = "MemberProfileParser";

        @Override
        public PaycoMemberProfile getParsedData(JSONObject jsonObject) {
            // These nine keys get dedicated setters and are therefore removed from the extra data
            // below.
            ArrayList<String> reservedFields = new ArrayList<String>(Arrays.asList(
                    "idNo",
                    "email",
                    "maskedEmail",
                    "mobile",
                    "maskedMobile",
                    "name",
                    "genderCode",
                    "birthdayMMdd",
                    "ageGroup"
            ));

            try {
                // Throws JSONException when "member" is absent or not an object, which ends in the
                // null return.
                JSONObject memberObject = jsonObject.getJSONObject("member");
                Map<String, Object> buffer = JsonUtils.toMap(memberObject);

                PaycoMemberProfile.Builder memberProfileBuilder = new PaycoMemberProfile.Builder(memberObject.optString("idNo", null))
                        .setAgreedFields(new HashSet<String>(buffer.keySet()))
                        .setEmail(memberObject.optString("email", null))
                        .setMaskedEmail(memberObject.optString("maskedEmail", null))
                        .setMobile(memberObject.optString("mobile", null))
                        .setMaskedMobile(memberObject.optString("maskedMobile", null))
                        .setName(memberObject.optString("name", null))
                        .setGenderCode(memberObject.optString("genderCode", null))
                        .setBirthday(memberObject.optString("birthdayMMdd", null))
                        .setAgeGroup(memberObject.optString("ageGroup", null));

                // Example: a member with idNo, email and nickname gives all three as agreed fields
                // but only nickname as extra data.
                for (String key : reservedFields) {
                    buffer.remove(key);
                }
                memberProfileBuilder.setExtraData(buffer);

                return memberProfileBuilder.build();
            } catch (JSONException e) {
                Logger.d(TAG, e.getLocalizedMessage());
            }
            return null;
        }
    }
}
