// Stand-in for the PAYCO login SDK's parser contract: reads a response's data object into a result type.
package com.pridalio.android.paycologin.http;

import org.json.JSONObject;

public interface JsonParsable<T> {
    T getParsedData(JSONObject jsonObject);
}
