package com.alvinor.repository.dsstore

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import com.alvinor.NSMallApp
import com.alvinor.repository.dsstore.base.BaseDsStore
import com.alvinor.util.SysUtil
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DsStoreWeb @Inject constructor(@ApplicationContext context: Context
) : BaseDsStore(context, "preferDatastoreWeb") {
    val dsStoreApp: DsStoreApp = NSMallApp.storeApp

    fun getAllKeyValue(callback: (String) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            var objKeyValue: JSONObject = JSONObject()
            var anyData: Any = ""

            // 모든 데이터를 읽어오는 Flow
            val allDataFlow: Flow<Preferences> = dataStore.data

            // 선언된 Flow에서 데이터를 수집하고 출력
            val collectedData = allDataFlow.first()

            // 모든 key-value 데이터를 출력
            collectedData.toPreferences().asMap().forEach { entry ->
                try{
                    if ( SysUtil.isValidJsonStr( entry.value.toString() ) ) {
                        // Json Object로 만들 수 있는 문자열 일떄
                        anyData = JSONObject( entry.value.toString() )
                    }else if ( SysUtil.isValidJsonArray( entry.value.toString() ) ) {
                        // Json Array로 만들 수 있는 문자열 일떄
                        anyData = JSONArray( entry.value.toString() )
                    }else{
                        anyData = entry.value.toString()
                    }
                }catch(e: Exception){
                    // 열거나 만드는 과정에서 에러가 난다면, 일반 문자열 처리
                    anyData = entry.value.toString()
                }

                // Web용 Keystore에서 가져온 값들은 DB에 들어있는 그대로 응답해야 함으로 그대로 put함
                objKeyValue.put(entry.key.toString(), anyData)
            }

            // 추가로 App 용 keystore 값중 웹에서 사용하기로 한 값을 넣어 줌
            objKeyValue.put("bioMetricToken", dsStoreApp.getValue("bioMetricToken"))


            val jsonStr = objKeyValue.toString()

            callback.invoke(jsonStr)
        }
    }

}
