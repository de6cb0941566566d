/*
 * Declares the app's Retrofit endpoint interface: each method maps to one POST path relative to
 * the base address and returns an RxJava Observable whose request runs once it is subscribed.
 * Methods marked @FormUrlEncoded send their @Field parameters as a form body, with ints written as
 * decimal text and null arguments left out of the form. Methods with no parameters carry no form
 * annotation, because Retrofit rejects a form-encoded method that has no field. Most responses
 * arrive wrapped in BaseBean with the typed payload inside, and several paths are shared by
 * overloads that differ only in which fields they send.
 */
package com.rj.lianyou.network.api;

import com.rj.lianyou.bean.PageBean;
import com.rj.lianyou.bean.StatisticsBean;
import com.rj.lianyou.bean.UserInfoBean;
import com.rj.lianyou.bean2.BindBean;
import com.rj.lianyou.bean2.ChangeEmailBean;
import com.rj.lianyou.bean2.CheckTableBean;
import com.rj.lianyou.bean2.HomeDeviceBean;
import com.rj.lianyou.bean2.MCIChartBean;
import com.rj.lianyou.bean2.SettingBean;
import com.rj.lianyou.bean2.TableLlBean;
import com.rj.lianyou.bean3.AddDuoStandBean;
import com.rj.lianyou.bean3.AppBean;
import com.rj.lianyou.bean3.CheckDuoStandBean;
import com.rj.lianyou.bean3.CheckDuoStandNewBean;
import com.rj.lianyou.bean3.DuoStandLlBean;
import com.rj.lianyou.bean3.DuoStandOfficeScoreBean;
import com.rj.lianyou.bean3.DuoStandOfficeSocreTimeBean;
import com.rj.lianyou.bean3.DuoStandUserAlertInfoBean;
import com.rj.lianyou.bean3.EditionBean;
import com.rj.lianyou.network.BaseBean;

import io.reactivex.Observable;

import java.util.List;

import org.json.JSONObject;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit builds the implementation from these annotations, so every path must be a compile-time
 * constant; method names matter only to callers.
 */
public interface HttpServices {

    /**
     * Sends email plus a numeric type to the code-sending path; type is passed through unchanged
     * as the "type" field.
     */
    @FormUrlEncoded
    @POST(HostUrl.GET_SECURITY_CODE)
    Observable<BaseBean<String>> getSecurityCode(@Field("email") String email, @Field("type") int type);

    /**
     * Overload on the same path with no fields and no form encoding, so the server receives
     * neither email nor type.
     */
    @POST(HostUrl.GET_SECURITY_CODE)
    Observable<BaseBean<String>> getSecurityCode();

    /**
     * No check happens here: password, repassword and code go out exactly as passed.
     */
    @FormUrlEncoded
    @POST(HostUrl.REGIST)
    Observable<BaseBean<UserInfoBean>> regist(@Field("email") String email,
                                              @Field("password") String password,
                                              @Field("repassword") String repassword,
                                              @Field("code") String code);


    @FormUrlEncoded
    @POST(HostUrl.LOGIN_EMAIL)
    Observable<BaseBean<UserInfoBean>> loginEmail(@Field("email") String email,
                                                  @Field("password") String password);

    @FormUrlEncoded
    @POST(HostUrl.LOGIN_THIRD)
    Observable<BaseBean<UserInfoBean>> loginThird(@Field("type") String type,
                                                  @Field("unique_code") String unique_code,
                                                  @Field("nickname") String nickname);

    /**
     * Uses the same four field names as regist but on the reset path, and its payload is a plain
     * String rather than user info.
     */
    @FormUrlEncoded
    @POST(HostUrl.FIND_PASSWORD)
    Observable<BaseBean<String>> findPwd(@Field("email") String email,
                                         @Field("password") String password,
                                         @Field("repassword") String repassword,
                                         @Field("code") String code);

    /**
     * Carries no form annotation because it has no fields, so the request body is empty.
     */
    @POST(HostUrl.GET_USERINFO)
    Observable<BaseBean<UserInfoBean>> getUserInfo();

    /**
     * The four int fields are always sent, so callers cannot leave out sex, age, weight or height.
     * The five String fields are dropped when null.
     */
    @FormUrlEncoded
    @POST(HostUrl.CHANGE_USERINFO)
    Observable<BaseBean<UserInfoBean>> changeUserInfo(@Field("nickname") String nickName,
                                                      @Field("sex") int sex,
                                                      @Field("age") int age,
                                                      @Field("weight") int weight,
                                                      @Field("height") int height,
                                                      @Field("gear") String gear,
                                                      @Field("warning_time") String warning_time,
                                                      @Field("evaluation_time") String evaluation_time,
                                                      @Field("sedentary_remind") String sedentary_remind
    );

    @FormUrlEncoded
    @POST(HostUrl.CHANGE_PASSWORD)
    Observable<BaseBean<ChangeEmailBean>> changePassword(@Field("oldpassword") String oldpassword,
                                                         @Field("password") String password,
                                                         @Field("repassword") String repassword);

    @FormUrlEncoded
    @POST(HostUrl.CHANGE_EMAIL)
    Observable<BaseBean<ChangeEmailBean>> changeEmail(@Field("email") String email,
                                                      @Field("code") String code,
                                                      @Field("repassword") String repassword);

    /**
     * Written with the full package because the imported BindBean is the bean2 class that
     * tableBinding and addTableWithLl return. Dropping the prefix would switch this list's payload
     * type to that other class.
     */
    @POST(HostUrl.GET_BIND_CHAIR)
    Observable<BaseBean<List<com.rj.lianyou.bean.BindBean>>> getBindChair();

    /**
     * bindChair and both bindBleDevice overloads share BIND_BLE_DEVICE and differ only in the
     * extra field: city here, then gear or nothing in the next two.
     */
    @FormUrlEncoded
    @POST(HostUrl.BIND_BLE_DEVICE)
    Observable<BaseBean<String>> bindChair(@Field("equipment_name") String equipment_name,
                                           @Field("city") String city);

    /**
     * A null gear is left out of the form, which makes the request identical to the one-argument
     * overload below.
     */
    @FormUrlEncoded
    @POST(HostUrl.BIND_BLE_DEVICE)
    Observable<BaseBean<String>> bindBleDevice(@Field("equipment_name") String equipment_name,
                                               @Field("gear") String gear);

    /**
     * Java picks this overload by argument count; only equipment_name is sent.
     */
    @FormUrlEncoded
    @POST(HostUrl.BIND_BLE_DEVICE)
    Observable<BaseBean<String>> bindBleDevice(@Field("equipment_name") String equipment_name);

    @FormUrlEncoded
    @POST(HostUrl.UN_BIND_BLE_DEVICE)
    Observable<BaseBean<String>> unBindBleDevice(@Field("equipment_name") String equipment_name);

    /**
     * Sends type as an int field. This Record statistics path differs from the Second and Third
     * sitCount paths further down, which return MCIChartBean instead of StatisticsBean.
     */
    @FormUrlEncoded
    @POST(HostUrl.GET_SIT_TIME)
    Observable<BaseBean<StatisticsBean>> getSitTime(@Field("type") int type);


    /**
     * Reports one equipment_name with four int durations; no date is sent, unlike
     * updateSitTimeNew.
     */
    @FormUrlEncoded
    @POST(HostUrl.UPDATE_SIT_TIME)
    Observable<BaseBean<String>> updateSitTime(@Field("equipment_name") String equipment_name,
                                               @Field("normal_time") int normal_time,
                                               @Field("waist_time") int waist_time,
                                               @Field("back_time") int back_time,
                                               @Field("wab_time") int wab_time);

    /**
     * Sends the same five fields as updateSitTime plus cur_date, posted to UPDATE_SIT_TIME_NEW.
     * cur_date is sent as a String in whatever format the caller builds.
     */
    @FormUrlEncoded
    @POST(HostUrl.UPDATE_SIT_TIME_NEW)
    Observable<BaseBean<String>> updateSitTimeNew(@Field("equipment_name") String equipment_name,
                                                  @Field("normal_time") int normal_time,
                                                  @Field("waist_time") int waist_time,
                                                  @Field("back_time") int back_time,
                                                  @Field("wab_time") int wab_time,
                                                  @Field("cur_date") String cur_date);

    /**
     * Renames through the Record path; the Second and Third paths use setTableAlias and
     * setDuoStandAlias instead.
     */
    @FormUrlEncoded
    @POST(HostUrl.CHANGE_BIND_DEVICE_NAME)
    Observable<BaseBean<String>> changeName(@Field("equipment_name") String equipment_name,
                                            @Field("alias") String alias);

    /**
     * gear is a String, so a null value is dropped rather than sent.
     */
    @FormUrlEncoded
    @POST(HostUrl.CHANGE_GEARS)
    Observable<BaseBean<String>> changeGear(@Field("equipment_name") String equipment_name,
                                            @Field("gear") String gear);

    /**
     * From here on, paths are literals rather than HostUrl constants. This call returns a raw
     * JSONObject, not a BaseBean, so the caller reads the response fields itself. Like the next
     * two calls, it takes apisign and data strings.
     */
    @FormUrlEncoded
    @POST("app/Icon/index")
    Observable<JSONObject> gethomeicon(@Field("apisign") String apisign,
                                        @Field("data") String data);

    /**
     * The payload is typed String, so any structured content stays unparsed for the caller.
     */
    @FormUrlEncoded
    @POST("app/Page/index")
    Observable<BaseBean<String>> getproductlist(@Field("apisign") String apisign,
                                            @Field("data") String data);

    @POST("app/User/writeOff")
    @FormUrlEncoded
    Observable<BaseBean<String>> cancellation(@Field("apisign") String apisign,
                                      @Field("data") String data);

    /**
     * Same literal as HostUrl.HOME_DEVICES. homeDevices3 below differs only in the Third prefix
     * and shares the HomeDeviceBean list type.
     */
    @FormUrlEncoded
    @POST("app/Second/index")
    Observable<BaseBean<List<HomeDeviceBean>>> homeDevices(@Field("type") String type);

    @FormUrlEncoded
    @POST("app/Third/index")
    Observable<BaseBean<List<HomeDeviceBean>>> homeDevices3(@Field("type") String type);

    /**
     * Sends location as lat and lng Strings with the equipment name and gets the bean2 BindBean
     * back, the same result type as addTableWithLl.
     */
    @FormUrlEncoded
    @POST("app/Second/tableBinding")
    Observable<BaseBean<BindBean>> tableBinding(@Field("equipment_name") String equipment_name, @Field("lat") String lat, @Field("lng") String lng);

    @FormUrlEncoded
    @POST("app/Second/tableUntie")
    Observable<BaseBean<String>> tableUnbind(@Field("equipment_name") String equipment_name);

    /**
     * A location-only search: it sends no equipment name and returns a list of TableLlBean
     * entries.
     */
    @FormUrlEncoded
    @POST("app/Second/tableSearch")
    Observable<BaseBean<List<TableLlBean>>> getLlTables(@Field("lat") String lat, @Field("lng") String lng);

    /**
     * Shares MCIChartBean with duoStandSitCount; only the Second vs Third prefix differs.
     */
    @FormUrlEncoded
    @POST("app/Second/sitCount")
    Observable<BaseBean<MCIChartBean>> sitCount(@Field("type") int type);

    @POST("app/Version/version")
    Observable<BaseBean<AppBean>> version();

    @FormUrlEncoded
    @POST("app/Second/tableAdd")
    Observable<BaseBean<BindBean>> addTableWithLl(@Field("equipment_name") String equipment_name, @Field("lat") String lat, @Field("lng") String lng);

    @POST("app/Second/leaveTime")
    Observable<BaseBean<SettingBean>> getSetting();

    /**
     * Returns a HomeDeviceBean rather than a dedicated height type, the same type tableDetail
     * uses.
     */
    @FormUrlEncoded
    @POST("app/Second/getHeight")
    Observable<BaseBean<HomeDeviceBean>> getTableHeight(@Field("equipment_name") String equipment_name);

    @FormUrlEncoded
    @POST("app/Second/tableDetail")
    Observable<BaseBean<HomeDeviceBean>> tableDetail(@Field("equipment_name") String equipment_name);

    /**
     * checkTable and checkIsLeaveTable hit different paths but decode into the same
     * CheckTableBean.
     */
    @FormUrlEncoded
    @POST("app/Second/checkUseTable")
    Observable<BaseBean<CheckTableBean>> checkTable(@Field("equipment_name") String equipment_name);

    @FormUrlEncoded
    @POST("app/Second/getIsUser")
    Observable<BaseBean<CheckTableBean>> checkIsLeaveTable(@Field("equipment_name") String equipment_name);

    @FormUrlEncoded
    @POST("app/Second/tableUserDel")
    Observable<BaseBean<String>> deleteTable(@Field("equipment_name") String equipment_name);

    /**
     * is_sit and is_rating are Strings, so whatever text the caller passes is sent, and a null
     * drops the field.
     */
    @FormUrlEncoded
    @POST("app/Second/setTable")
    Observable<BaseBean<String>> setTable(@Field("equipment_name") String equipment_name,
                                          @Field("is_sit") String is_sit,
                                          @Field("is_rating") String is_rating);

    @FormUrlEncoded
    @POST("app/Second/setTableAlias")
    Observable<BaseBean<String>> setTableAlias(@Field("equipment_name") String equipment_name,
                                               @Field("alias") String alias);

    /**
     * Takes three gear values for the Second path; setDuoStandGear below takes only two.
     */
    @FormUrlEncoded
    @POST("app/Second/setTableGear")
    Observable<BaseBean<String>> setTableGear(@Field("equipment_name") String equipment_name,
                                              @Field("gear_one") String gear_one,
                                              @Field("gear_two") String gear_two,
                                              @Field("gear_three") String gear_three);

    /**
     * Takes three names, matching setTableGear; changeDuoStandGearName takes two.
     */
    @FormUrlEncoded
    @POST("app/Second/setTableGearName")
    Observable<BaseBean<String>> changeGearName(@Field("equipment_name") String equipment_name,
                                                @Field("gear_one_name") String gear_one_name,
                                                @Field("gear_two_name") String gear_two_name,
                                                @Field("gear_three_name") String gear_three_name);

    /**
     * setTableHeight, setTableHeightUpDown and setTableHeightAdjust share one path. This one sends
     * both updown and adjust as Strings; the other two each send only one of them.
     */
    @FormUrlEncoded
    @POST("app/Second/setTableHeight")
    Observable<BaseBean<String>> setTableHeight(@Field("equipment_name") String equipment_name,
                                                @Field("updown") String updown,
                                                @Field("adjust") String adjust);

    @FormUrlEncoded
    @POST("app/Second/setTableHeight")
    Observable<BaseBean<String>> setTableHeightUpDown(@Field("equipment_name") String equipment_name, @Field("updown") String updown);

    /**
     * adjust is an int here but a String in setTableHeight; both reach the server as text.
     */
    @FormUrlEncoded
    @POST("app/Second/setTableHeight")
    Observable<BaseBean<String>> setTableHeightAdjust(@Field("equipment_name") String equipment_name, @Field("adjust") int adjust);

    /**
     * Posts an empty request; the String payload is the only result.
     */
    @POST("app/Second/appHeartbeat")
    Observable<BaseBean<String>> appHeartbeat();

    /**
     * Posts to the tableBinding1 path, the one HostUrl names CHECK_EDITION, and decodes an
     * EditionBean.
     */
    @POST("app/Second/tableBinding1")
    Observable<BaseBean<EditionBean>> checkEdittion();

    @FormUrlEncoded
    @POST("app/Third/armDetail")
    Observable<BaseBean<HomeDeviceBean>> duoStandDetail(@Field("equipment_name") String equipment_name);

    /**
     * week_start_time is sent as a String, in whatever format the caller gives it.
     */
    @FormUrlEncoded
    @POST("app/Third/officeScore")
    Observable<BaseBean<DuoStandOfficeScoreBean>> duoStandOfficeScore(@Field("week_start_time") String week_start_time);

    @POST("app/Third/officeScoreTime")
    Observable<BaseBean<DuoStandOfficeSocreTimeBean>> duoStandOfficeScoreTime();

    @POST("app/Third/userAlertInfo")
    Observable<BaseBean<DuoStandUserAlertInfoBean>> duoStandUserAlertInfo();

    /**
     * work_start_time, work_end_time and week_days are all Strings, so the encoding of the day
     * list is up to the caller.
     */
    @FormUrlEncoded
    @POST("app/Third/userAlertUpdate")
    Observable<BaseBean<String>> duoStandUserAlertUpdate(@Field("work_start_time") String work_start_time,
                                                         @Field("work_end_time") String work_end_time,
                                                         @Field("week_days") String week_days);

    /**
     * The payload is typed Object, so no bean is bound. A null id is dropped from the form,
     * leaving three fields.
     */
    @FormUrlEncoded
    @POST("app/Third/alertItemAdd")
    Observable<BaseBean<Object>> duoStandAlertItemAdd(@Field("alert_time") String alert_time,
                                                      @Field("alert_name") String alert_name,
                                                      @Field("is_open") String is_open,
                                                      @Field("id") String id);

    @FormUrlEncoded
    @POST("app/Third/alertItemDel")
    Observable<BaseBean<String>> duoStandAlertItemDel(@Field("id") String id);

    /**
     * The Third-prefix twin of getLlTables, returning DuoStandLlBean entries.
     */
    @FormUrlEncoded
    @POST("app/Third/armSearch")
    Observable<BaseBean<List<DuoStandLlBean>>> getLlDuoStands(@Field("lat") String lat, @Field("lng") String lng);

    @FormUrlEncoded
    @POST("app/Third/sitCount")
    Observable<BaseBean<MCIChartBean>> duoStandSitCount(@Field("type") int type);

    @FormUrlEncoded
    @POST("app/Third/armUntie")
    Observable<BaseBean<String>> duoStandUnbind(@Field("equipment_name") String equipment_name);

    /**
     * Sends lat and lng along with equipment_name, unlike checkIsLeaveDuoStand, which sends only
     * the name.
     */
    @FormUrlEncoded
    @POST("app/Third/checkUseArmNew")
    Observable<BaseBean<CheckDuoStandNewBean>> checkDuoStandNew(@Field("equipment_name") String equipment_name,
                                                                @Field("lat") String lat,
                                                                @Field("lng") String lng);

    @FormUrlEncoded
    @POST("app/Third/getHeight")
    Observable<BaseBean<HomeDeviceBean>> getDuoStandHeight(@Field("equipment_name") String equipment_name);

    /**
     * setDuoStandHeightUpDown, setDuoStandHeightAdjust and setDuoStandHeight share one path and
     * always add lat and lng, unlike the Second height calls.
     */
    @FormUrlEncoded
    @POST("app/Third/setArmHeight")
    Observable<BaseBean<String>> setDuoStandHeightUpDown(@Field("equipment_name") String equipment_name,
                                                         @Field("updown") String updown,
                                                         @Field("lat") String Lat,
                                                         @Field("lng") String Lng);

    /**
     * adjust is an int here but a String in setDuoStandHeight.
     */
    @FormUrlEncoded
    @POST("app/Third/setArmHeight")
    Observable<BaseBean<String>> setDuoStandHeightAdjust(@Field("equipment_name") String equipment_name,
                                                         @Field("adjust") int adjust,
                                                         @Field("lat") String Lat,
                                                         @Field("lng") String Lng);

    @FormUrlEncoded
    @POST("app/Third/setArmHeight")
    Observable<BaseBean<String>> setDuoStandHeight(@Field("equipment_name") String equipment_name,
                                                   @Field("updown") String updown,
                                                   @Field("adjust") String adjust,
                                                   @Field("lat") String Lat,
                                                   @Field("lng") String Lng);

    /**
     * Takes two gear names, one fewer than changeGearName.
     */
    @FormUrlEncoded
    @POST("app/Third/setArmGearName")
    Observable<BaseBean<String>> changeDuoStandGearName(@Field("equipment_name") String equipment_name,
                                                        @Field("gear_one_name") String gear_one_name,
                                                        @Field("gear_two_name") String gear_two_name);

    @FormUrlEncoded
    @POST("app/Third/setArmGear")
    Observable<BaseBean<String>> setDuoStandGear(@Field("equipment_name") String equipment_name,
                                                 @Field("gear_one") String gear_one,
                                                 @Field("gear_two") String gear_two);

    /**
     * Returns AddDuoStandBean, whereas its Second counterpart addTableWithLl returns BindBean.
     */
    @FormUrlEncoded
    @POST("app/Third/armAdd")
    Observable<BaseBean<AddDuoStandBean>> addDuoStandWithLl(@Field("equipment_name") String equipment_name, @Field("lat") String lat, @Field("lng") String lng);

    @FormUrlEncoded
    @POST("app/Third/setArmAlias")
    Observable<BaseBean<String>> setDuoStandAlias(@Field("equipment_name") String equipment_name,
                                                  @Field("alias") String alias);

    @FormUrlEncoded
    @POST("app/Third/setArm")
    Observable<BaseBean<String>> setDuoStand(@Field("equipment_name") String equipment_name,
                                             @Field("is_sit") String is_sit,
                                             @Field("is_rating") String is_rating);

    /**
     * Decodes CheckDuoStandBean, not the CheckDuoStandNewBean of checkDuoStandNew.
     */
    @FormUrlEncoded
    @POST("app/Third/getIsUser")
    Observable<BaseBean<CheckDuoStandBean>> checkIsLeaveDuoStand(@Field("equipment_name") String equipment_name);

    @FormUrlEncoded
    @POST("app/Third/armUserDel")
    Observable<BaseBean<String>> deleteDuoStand(@Field("equipment_name") String equipment_name);

    /**
     * Returns HomeDeviceBean, whereas tableBinding on the Second path returns BindBean.
     */
    @FormUrlEncoded
    @POST("app/Third/armBinding")
    Observable<BaseBean<HomeDeviceBean>> duoStandBinding(@Field("equipment_name") String equipment_name,
                                                         @Field("lat") String lat,
                                                         @Field("lng") String lng);

    /**
     * Same path as HostUrl.GET_PAGE; type is an int field and the result is a PageBean.
     */
    @FormUrlEncoded
    @POST("app/Page/page")
    Observable<BaseBean<PageBean>> getPage(@Field("type") int type);
}
