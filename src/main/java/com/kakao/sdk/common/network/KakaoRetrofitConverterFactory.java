/*
 * Tells Retrofit how to turn non-String parameter values, such as query, path and header values,
 * into strings. Enums become their JSON form without the surrounding quotes. Dates annotated with
 * IntDate become whole epoch seconds, and Maps annotated with MapToQuery become a query string.
 * Every other type is serialized to JSON. The checks run in that order and the first match wins.
 */
package com.kakao.sdk.common.network;

import com.kakao.sdk.common.json.IntDate;
import com.kakao.sdk.common.json.MapToQuery;
import com.kakao.sdk.common.util.KakaoJson;
import com.kakao.sdk.common.util.Utility;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class KakaoRetrofitConverterFactory extends Converter.Factory {
    @Override
    public Converter<?, String> stringConverter(Type type, Annotation[] annotationArr, Retrofit retrofit) {
        // Returning null for String lets Retrofit fall back to its built-in conversion, so plain
        // strings are passed through without JSON quoting.
        if (Intrinsics.areEqual(type, String.class)) {
            return null;
        }
        if (type instanceof Class) {
            Class cls = (Class) type;
            if (cls.isEnum()) {
                return new Converter<Enum<?>, String>() {
                    @Override
                    public final String convert(Enum<?> eNum) {
                        Intrinsics.checkParameterIsNotNull(eNum, "enum");
                        // Dropping the first and last characters strips the quotes from the JSON
                        // string form: a serialized "ME" yields ME.
                        String json = KakaoJson.INSTANCE.toJson(eNum);
                        int iLength = json.length() - 1;
                        String strSubstring = json.substring(1, iLength);
                        Intrinsics.checkExpressionValueIsNotNull(strSubstring, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                        return strSubstring;
                    }
                };
            }
        }
        // A Date without an IntDate annotation skips this branch and falls through to the JSON
        // converter at the end.
        if (Intrinsics.areEqual(type, Date.class) && annotationArr != null) {
            ArrayList arrayList = new ArrayList();
            for (Annotation annotation : annotationArr) {
                if (annotation instanceof IntDate) {
                    arrayList.add(annotation);
                }
            }
            if (((IntDate) CollectionsKt.firstOrNull(arrayList)) != null) {
                return new Converter<Date, String>() {
                    @Override
                    public final String convert(Date value) {
                        Intrinsics.checkParameterIsNotNull(value, "value");
                        // Integer division truncates the milliseconds, so 1600000000999 ms becomes
                        // "1600000000".
                        return String.valueOf(value.getTime() / 1000);
                    }
                };
            }
        }
        // This matches only when the raw type is exactly Map. A HashMap-typed parameter, or a Map
        // without MapToQuery, is JSON-encoded instead.
        if ((type instanceof ParameterizedType) && Intrinsics.areEqual(((ParameterizedType) type).getRawType(), Map.class) && annotationArr != null) {
            ArrayList arrayList2 = new ArrayList();
            for (Annotation annotation2 : annotationArr) {
                if (annotation2 instanceof MapToQuery) {
                    arrayList2.add(annotation2);
                }
            }
            if (((MapToQuery) CollectionsKt.firstOrNull(arrayList2)) != null) {
                return new Converter<Map<String, String>, String>() {
                    @Override
                    public final String convert(Map<String, String> map) {
                        Intrinsics.checkParameterIsNotNull(map, "map");
                        return Utility.INSTANCE.buildQuery(map);
                    }
                };
            }
        }
        // Fallback for every remaining type, including numbers, lists, and unannotated Dates and
        // Maps, so an Integer 5 becomes "5".
        return new Converter<Object, String>() {
            @Override
            public final String convert(Object value) {
                Intrinsics.checkParameterIsNotNull(value, "value");
                return KakaoJson.INSTANCE.toJson(value);
            }
        };
    }
}
