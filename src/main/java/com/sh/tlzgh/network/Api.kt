/*
 * Retrofit interface for the hazard-report and points endpoints. Every call is a suspend function
 * that returns a BaseResponse wrapper. The points calls return a raw JsonObject, so callers must
 * pick out the fields they need, while the hazard calls are parsed straight into their model
 * types.
 */
package com.sh.tlzgh.network

import com.google.gson.JsonObject
import com.sh.tlzgh.module.hidden_danger.HiddenDangerDetailModel
import com.sh.tlzgh.module.hidden_danger.HiddenDangerFormNormalInfo
import com.sh.tlzgh.module.hidden_danger.HiddenDangerListModel

import java.util.HashMap

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface Api {
    /**
     * Form-encoded POST, so each map entry is sent as one form field.
     */
    @FormUrlEncoded
    @POST("api2/HidderGangerApi/PostHidderGanger")
    suspend fun uploadHiddenDangerInfo(@FieldMap map: HashMap<String, String>): BaseResponse<JsonObject>

    @GET("api2/HidderGangerApi/GetPersonalHidderGangerList")
    suspend fun getHiddenDangerList(
        @Query("pageindex") page: Int,
        @Query("pagesize") pageSize: Int = 10
    ): BaseResponse<List<HiddenDangerListModel>>

    @GET("api2/HidderGangerApi/GetHidderGangerProcess")
    suspend fun getHiddenDangerDetailInfo(@Query("Hid") hiddenDangerId: String): BaseResponse<HiddenDangerDetailModel>

    @GET("api2/HidderGangerApi/GetHangerMemberinfo")
    suspend fun getHiddenDangerNormalInfo(): BaseResponse<HiddenDangerFormNormalInfo>

    @GET("api2/IntegralApi/GetMemberInfo")
    suspend fun getAllIntegralCount(): BaseResponse<JsonObject>

    @GET("api2/IntegralApi/GetMenberDayIntegral")
    suspend fun getIntegralTaskList(): BaseResponse<JsonObject>

    @GET("api2/IntegralApi/GetHistoryIntegra")
    suspend fun getTopIntegralDetailList(): BaseResponse<JsonObject>

    /**
     * StartTime is sent unchanged as a query string, so the caller must supply the format the
     * server expects.
     */
    @GET("api2/IntegralApi/GetIntegralListNew")
    suspend fun getHistoryIntegralList(@Query("StartTime") time: String): BaseResponse<JsonObject>

    @GET("api2/ShareRescouceApi/GetAccussLink")
    suspend fun getLxUrl(): BaseResponse<String>
}
