// Stand-in for the PAYCO login SDK's member profile (built by the SDK's MemberProfileParser through its Builder).
package com.pridalio.android.paycologin.model.user;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public class PaycoMemberProfile {
    private final String idNo;
    private final Set<String> agreedFields;
    private final String email;
    private final String maskedEmail;
    private final String mobile;
    private final String maskedMobile;
    private final String name;
    private final String genderCode;
    private final String birthday;
    private final String ageGroup;
    private final Map<String, Object> extraData;

    private PaycoMemberProfile(Builder builder) {
        idNo = builder.idNo;
        agreedFields = builder.agreedFields;
        email = builder.email;
        maskedEmail = builder.maskedEmail;
        mobile = builder.mobile;
        maskedMobile = builder.maskedMobile;
        name = builder.name;
        genderCode = builder.genderCode;
        birthday = builder.birthday;
        ageGroup = builder.ageGroup;
        extraData = builder.extraData;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public static class Builder {
        private final String idNo;
        private Set<String> agreedFields = Collections.emptySet();
        private String email;
        private String maskedEmail;
        private String mobile;
        private String maskedMobile;
        private String name;
        private String genderCode;
        private String birthday;
        private String ageGroup;
        private Map<String, Object> extraData = Collections.emptyMap();

        public Builder(String idNo) {
            this.idNo = idNo;
        }

        public Builder setAgreedFields(Set<String> agreedFields) {
            this.agreedFields = agreedFields;
            return this;
        }

        public Builder setEmail(String email) {
            this.email = email;
            return this;
        }

        public Builder setMaskedEmail(String maskedEmail) {
            this.maskedEmail = maskedEmail;
            return this;
        }

        public Builder setMobile(String mobile) {
            this.mobile = mobile;
            return this;
        }

        public Builder setMaskedMobile(String maskedMobile) {
            this.maskedMobile = maskedMobile;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setGenderCode(String genderCode) {
            this.genderCode = genderCode;
            return this;
        }

        public Builder setBirthday(String birthday) {
            this.birthday = birthday;
            return this;
        }

        public Builder setAgeGroup(String ageGroup) {
            this.ageGroup = ageGroup;
            return this;
        }

        public Builder setExtraData(Map<String, Object> extraData) {
            this.extraData = extraData;
            return this;
        }

        public PaycoMemberProfile build() {
            return new PaycoMemberProfile(this);
        }
    }
}
