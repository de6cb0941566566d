/*
 * Declares the home screen's display and presenter. Each of the presenter's methods has a display
 * callback of the same name that receives the outcome. The user, heartbeat, settings and
 * home-device calls fetch state. The rest bind, unbind, delete, check, rename or add chairs,
 * tables and duo stands, or change the gear or a time range. Many callbacks carry the id the
 * request was made with, such as tableUnbind(tableId), which identifies the item a reply concerns.
 */
package com.rj.lianyou.ui2.contract;

import com.rj.lianyou.bean.UserInfoBean;
import com.rj.lianyou.bean2.BindBean;
import com.rj.lianyou.bean2.CheckTableBean;
import com.rj.lianyou.bean2.HomeDeviceBean;
import com.rj.lianyou.bean2.SettingBean;
import com.rj.lianyou.bean3.AddDuoStandBean;
import com.rj.lianyou.bean3.CheckDuoStandBean;
import com.rj.lianyou.bean3.CheckDuoStandNewBean;
import com.dorrivex.baselibrary.base.IBaseDisplay;
import com.dorrivex.baselibrary.base.IBasePresenter;

import java.util.List;

public class IndexContract {
    public interface Display extends IBaseDisplay {
        /**
         * Unlike the presenter's getUserInfo, this callback receives the type, token and user id
         * alongside the bean.
         */
        void getUserInfo(int type,String token, String userId,UserInfoBean bean);

        void appHeartbeat();

        void getSetting(SettingBean bean);

        void homeDevices(List<HomeDeviceBean> listBean);

        /**
         * Receives the port as an int, while chairUnbind and setChairAlias receive a String port
         * id plus a name.
         */
        void chairBind(int port);

        void chairUnbind(String portId, String portName);

        void tableBinding(BindBean bean);

        void tableUnbind(String tableId);

        void deleteTable(String tableId);

        void checkTable(String tableId, CheckTableBean bean);

        void addTableWithLl(BindBean bean);

        /**
         * Receives a CheckDuoStandNewBean, whereas checkIsLeaveDuoStand below receives a different
         * type, CheckDuoStandBean.
         */
        void checkDuoStand(String standId, CheckDuoStandNewBean bean);

        void duoStandBinding(HomeDeviceBean bean);

        void duoStandUnbind(String standId);

        void deleteDuoStand(String standId);

        void addDuoStandWithLl(AddDuoStandBean bean);

        void changeGear();

        void updateTimeData();

        void checkIsLeaveDuoStand(String standId, CheckDuoStandBean bean);

        void checkIsLeaveTable(String tableId, CheckTableBean bean);

        void setTableAlias(String tableId);

        void setDuoStandAlias(String standId);

        void setChairAlias(String portId, String portName);
    }

    public interface Presenter extends IBasePresenter<Display> {
        void getUserInfo(int type,String token, String userId);

        void appHeartbeat();

        void getSetting();

        void homeDevices(String deviceId, boolean force);

        /**
         * Takes an int port id, whereas chairUnbind and setChairAlias take the port id as a
         * String.
         */
        void chairBind(int portId, String macIp, String serial);

        void chairUnbind(String portId);

        void tableBinding(String deviceId, String tableName, String tableCode);

        void tableUnbind(String deviceId);

        void deleteTable(String tableId);

        void checkTable(String tableId);

        void addTableWithLl(String deviceId, String tableName, String deviceSerial);

        void checkDuoStand(String standId, String standName, String standCode);

        void duoStandBinding(String deviceId, String standName, String standSerial);

        void duoStandUnbind(String deviceId);

        void deleteDuoStand(String deviceId);

        void addDuoStandWithLl(String deviceId, String standName, String deviceSerial);

        void changeGear(String deviceSerial, String code);

        /**
         * Takes the schedule as a JSON string plus start and end times split into hour and minute
         * ints; the matching display callback gets no data.
         */
        void updateTimeData(String jsonStr, int startHour, int startMinute, int endHour, int endMinute);

        void checkIsLeaveDuoStand(String deviceId);

        void checkIsLeaveTable(String deviceId);

        void setTableAlias(String tableId, String tableName);

        void setDuoStandAlias(String standId, String standName);

        void setChairAlias(String portId, String portName);
    }
}
