/*
 * Helpers for the stored user profile and its Bluetooth LE device: MAC string reformatting,
 * pairing and unpairing through reflection, a short vibration, and several ways to persist a
 * BleDevice or any object. User info goes through SPUtil under the key "userinfo". changeBleInfo
 * and judgeIsGear0 read that profile and compare its bound-device list with a device MAC
 * normalised by handlerMacStr. Persistence comes in matched pairs whose byte formats differ, so
 * they must not be mixed: putParceBean/getParceBean (Parcel bytes in a file under filesDir/ble),
 * write/read (Java serialization to a file), saveOAuth/readOAuth (serialized, then Base64 in the
 * SharedPreferences file "base64") and putPaecelable/getParcelable (Parcel bytes, then Base64
 * through SPUtils).
 */
package com.rj.lianyou.utils;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import com.antgroup.zmxy.openplatform.api.internal.util.codec.Base64;
import com.clj.fastble.data.BleDevice;
import com.rj.lianyou.bean.BindBean;
import com.rj.lianyou.bean.UserInfoBean;
import com.dorrivex.baselibrary.utils.L;
import com.dorrivex.baselibrary.utils.SPUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.List;

public class OtherUtils {

    public static UserInfoBean getUserInfo(){
        // Returns what SPUtil stored under "userinfo", read back as a UserInfoBean; putUserInfo
        // writes the same key, so the two must keep using the same key string.
        return SPUtil.readObjG("userinfo",UserInfoBean.class);
    }
    public static void putUserInfo(UserInfoBean userInfo){
        SPUtil.saveObjG("userinfo",userInfo);
    }

    public static BleDevice getBleDevice(){
        // Reads the Base64 Parcel text kept under "ble_device" through getParcelable, so it only
        // understands data written in the putPaecelable format under that key.
        return  getParcelable("ble_device");
    }


    /**
     * Replaces the bound-device list on the stored profile and writes the profile back; when no
     * profile is stored, nothing is changed or saved.
     */
    public static void changeBleInfo(List<BindBean> bind){
        UserInfoBean userInfo = getUserInfo();
        if (userInfo!=null){
            userInfo.setEquipment_name(bind);
            putUserInfo(userInfo);
        }
    }

    /**
     * Joins the colon-separated parts and lowercases them, e.g. "AA:BB:CC:DD:EE:FF" becomes
     * "aabbccddeeff"; null or empty input gives "". judgeIsGear0 compares this form against
     * BindBean equipment names.
     */
    public static String handlerMacStr(String str){
        if (TextUtils.isEmpty(str)) return "";
        String[] split = str.split(":");
        String bleName="";
        for (String st:split){
            bleName+=st;
        }
        return bleName.toLowerCase();
    }

    /**
     * Uppercases the string and inserts a colon at offsets 2, 5, 8, 11 and 14 of the growing
     * builder; each offset already counts the colons inserted before it, so "a1b2c3d4e5f6" becomes
     * "A1:B2:C3:D4:E5:F6". The input must be non-null and at least 10 characters long, or a call
     * throws.
     */
    public static String  handlerMacStr1(String str){

        String result = str.toUpperCase();
        StringBuilder sad = new StringBuilder(result);
        int count = 0;
        for (int i=0;i<5;i++){
            if (i==0)count=2;
            else if (i==1)count=5;
            else if (i==2)count=8;
            else if (i==3)count=11;
            else if (i==4)count=14;
            sad.insert(count, ":");
        }
        return sad.toString();
    }
    /**
     * Appends a colon after each character at an odd index (1, 3, 5, ...), so "aabb" becomes
     * "aa:bb:"; trim removes only whitespace, so the final colon stays. Null gives an empty
     * string.
     */
    public static String addSpace(String str) {
        if (str == null) {
            return "";
        }
        char[] strChar = str.toCharArray();
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < strChar.length; i++) {
            result.append(strChar[i]);
            if (i != 0 && (i + 1) % 2 == 0) {
                result.append(":");
            }
        }
        return result.toString().trim();
    }


    /**
     * Returns true when there is no device, when the profile has no bound-device list, or when a
     * bound entry's name equals the device's normalised MAC and its gear is "0". It returns false
     * only when a list exists and no entry matches both tests. userInfo must be non-null whenever
     * bleDevice is non-null.
     */
    public static boolean  judgeIsGear0(UserInfoBean userInfo, BleDevice bleDevice){
        if (bleDevice == null ){
            L.i("judgeIsGear0","1");
            return true;
        }else {
            List<BindBean>  bindBeans = userInfo.getEquipment_name();
            L.logBean("judgeIsGear0",bindBeans);
            if (bindBeans!=null ){
                L.i("judgeIsGear0","2");
                for (BindBean bean:bindBeans){
                    if (  (handlerMacStr(bleDevice.getMac())).equals(bean.getEquipment_name()) && "0".equals(bean.getGear())){
                        L.i("judgeIsGear0","blemac = "+bleDevice.getMac());
                        return true;
                    }
                }
                L.i("judgeIsGear0","5");
                return false;
            }else {
                L.i("judgeIsGear0","4");
                return true;
            }
        }
    }

    /**
     * Starts pairing only when the bond state is BOND_NONE, calling createBond by reflection and
     * returning its result; any exception from that call gives false. Every other state, including
     * a bond still in progress, returns true without making a call.
     */
    public static boolean  bondBleDevice(BleDevice bleDevice){
        if (bleDevice == null){
            L.i("蓝牙配对","蓝牙设备为null");
            return  false;
        }
        if (bleDevice.getDevice().getBondState() == 10 /*BluetoothDevice.BOND_NONE*/){

            try {
                boolean result = (boolean) BluetoothDevice.class.getMethod("createBond")
                        .invoke(bleDevice.getDevice());
                L.i("蓝牙配对","蓝牙配对结果 = "+result);
                return result;
            } catch (Exception e) {
                L.i("蓝牙配对","蓝牙配对失败 = "+e.getMessage());
                e.printStackTrace();
                return false;
            }
        }
        L.i("蓝牙配对","你已经配对过该设备");
        return  true;
    }

    /**
     * Counterpart of bondBleDevice: removeBond is invoked by reflection only in the BOND_BONDED
     * state, and its result is returned. Any other state returns true, and a null device returns
     * false.
     */
    public static boolean  removeBondBleDevice(BleDevice bleDevice){
        if (bleDevice == null){
            L.i("蓝牙配对移除","蓝牙设备为null");
            return  false;
        }
        L.i("蓝牙配对移除","蓝牙设备状态 = "+bleDevice.getDevice().getBondState());
        if (bleDevice.getDevice().getBondState()== 12/*BluetoothDevice.BOND_BONDED*/){

            try {
                boolean result = (boolean) BluetoothDevice.class.getMethod("removeBond").invoke(bleDevice.getDevice());
                L.i("蓝牙配对移除","蓝牙配对移除结果 = "+result);
                return result;
            } catch (Exception e) {
                L.i("蓝牙配对移除","蓝牙配对移除失败 = "+e.getMessage());
                e.printStackTrace();
                return false;
            }
        }
        L.i("蓝牙配对移除","你没有配对过该设备");
        return  true;
    }

    /*
    震动
     */
    public static void vibrator(Context context){
        // Fires one 50 ms vibration through the system Vibrator service.
        Vibrator vibrator = (Vibrator)  context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(50);
    }


    /**
     *  存储BleDevice，Parcelable接口
     * @param context
     * @param filename
     * @param userInfo
     */
    public static void putParceBean(Context context,String filename,BleDevice userInfo ) {
        try {
            // The file is filesDir/ble/<filename>.txt. The folder is created on first use, and any
            // earlier file is deleted and recreated, so only the latest device is kept.
            File downloadFolder0 = new File (context.getFilesDir().getAbsolutePath()+ File.separator + "ble");
            if(! downloadFolder0. exists()) {
                downloadFolder0. mkdirs();
            }
            File f = new File(context.getFilesDir().getAbsolutePath()+File.separator+"ble", filename+".txt");
            if (f.exists()) {
                f.delete();
            }
            f.createNewFile();

            FileOutputStream fs = new FileOutputStream(f);
            BufferedOutputStream bos = new BufferedOutputStream(fs);
            Parcel parcel = Parcel.obtain();
            try {
                // writeParcelable records the class name before the fields, so getParceBean must
                // read back with readParcelable and BleDevice's class loader. Bytes from marshall
                // hold only the fields and cannot be read this way.
                parcel.writeParcelable(userInfo, 0);
                bos.write(parcel.marshall());
                bos.flush();
                bos.close();
                fs.flush();
                fs.close();
            } finally {
                // The Parcel is taken from a pool and goes back to it here on every path,
                // including when writing throws.
                parcel.recycle();
                fs.close();
            }
        } catch (Exception e) {
            // Failures are only printed; the caller gets no result telling whether the device was
            // stored.
            e.printStackTrace();
        }
    }


    /**
     * Returns null when the file is absent or when reading or unparcelling throws.
     */
    public static BleDevice getParceBean(Context context, String fileName) {
        try {
            File f = new File(context.getFilesDir().getAbsolutePath()+File.separator+"ble", fileName + ".txt");
            if (!f.exists()) {
                return null;
            }
            FileInputStream fis = new FileInputStream(f);
            Parcel parcel = Parcel.obtain();
            try {
                // The whole file is read into one buffer sized by available() and then loaded into
                // the Parcel.
                int len = fis.available();

                byte[] buffer= new byte[len];
                fis.read(buffer);
                parcel.unmarshall(buffer, 0, len);
                parcel.setDataPosition(0); // 唤醒内部指针到初始位置，这很关键，不然无法读出。
                BleDevice  usrInfo = parcel.readParcelable(BleDevice.class.getClassLoader());
                fis.close();
                return usrInfo;
            } finally {
                parcel.recycle();
                fis.close();
            }
        } catch (Exception e) {
            return null ;
        }
    }



    /**
     * 写Object值到文件
     *
     * @param obj
     */
    public static void write(Context mContext, Object obj, String fileName) {
        // Serializes obj into memory first and only then opens filesDir/fileName, replacing
        // earlier content. If obj or anything it references is not Serializable, the exception is
        // swallowed before the file is touched, so nothing is written.
        ObjectOutputStream objectOut = null;
        ByteArrayOutputStream byteArrayOut = null;
        byte buf[];
        try {
            byteArrayOut = new ByteArrayOutputStream();// 字节数组输出流
            objectOut = new ObjectOutputStream(byteArrayOut);
            objectOut.writeObject(obj);// 将obj对象写入字节数组输出流
            objectOut.flush();
            objectOut.close();
            byteArrayOut.close();
            // toByteArray still returns the bytes after close, because closing a
            // ByteArrayOutputStream has no effect.
            buf = byteArrayOut.toByteArray();
            // 新建文件
            File file = new File(mContext.getFilesDir(), fileName);
            FileOutputStream out = new FileOutputStream(file);
            out.write(buf);
            out.flush();
            out.close();
        } catch (Exception ex) {

        }
    }


    /**
     * 读取文件值到Object
     */
    public static Object read(Context mContext, String fileName) {
        // Returns the object deserialized from filesDir/fileName, or null when the file is missing
        // or any step throws. The caller casts the result to whatever type write was given.
        File file = null;
        FileInputStream in = null;
        ObjectInputStream objectIn = null;
        Object obj = null;

        try {
            // 打开文件
            file = new File(mContext.getFilesDir(), fileName);
            in = new FileInputStream(file);
            objectIn = new ObjectInputStream(in);
            // 将字节数组输入流转换为对象并赋值给obj
            obj = objectIn.readObject();
            in.close();
            objectIn.close();
        } catch (Exception e) {

        } finally {
            // Closes the file stream again in case an exception skipped the close inside the try.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        // 返回obj
        return obj;
    }

    /*
     *
     * 存储BleDevice对象：序列化后编码成base64写入SharedPreferences
     *
     */
    public static void saveOAuth(Context context, String key, BleDevice userInfo) {
        // Writes to the private SharedPreferences file "base64" under key, and commit stores it
        // synchronously. BleDevice must be Java-serializable for writeObject to succeed; an
        // IOException is dropped and the log line after it runs anyway.
        SharedPreferences sharedPreferences = context.getSharedPreferences("base64", Context.MODE_PRIVATE);
        // 创建字节输出流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // 创建对象输出流，并封装字节流
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            // 将对象写入字节流
            oos.writeObject(userInfo);
            // 将字节流编码成base64的字符窜
            String oAuth_Base64 = new String(Base64.encodeBase64(baos.toByteArray()));
            SharedPreferences.Editor editor  =sharedPreferences.edit();
            editor.putString(key, oAuth_Base64);
            editor.commit();
        } catch (IOException e) {
        }
        L.i("ok","存储成功");
    }


    public static BleDevice readOAuth(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("base64", Context.MODE_PRIVATE);
        // When the key is missing, or the stored text is not a serialized BleDevice, one of the
        // catches below fires and null is returned.
        String productBase64 = sharedPreferences.getString(key, "");

        // 读取字节
        byte[] base64 = Base64.decodeBase64(productBase64.getBytes());

        // 封装到字节流
        ByteArrayInputStream bais = new ByteArrayInputStream(base64);
        BleDevice userInfo = null;
        try {
            // 再次封装
            ObjectInputStream bis = new ObjectInputStream(bais);
            try {
                // 返回对象
                userInfo = (BleDevice) bis.readObject();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return userInfo;
    }


    /**
     * Writes only the fields through writeToParcel, with no class-name header, and returns the
     * marshalled bytes. They can be rebuilt only through the same type's CREATOR, as getParcelable
     * does.
     */
    public static byte[] marshall(Parcelable parceable) {
        Parcel parcel = Parcel.obtain();
        parcel.setDataPosition(0);
        parceable.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        Log.d("ParcelableTest", "bytes = " + bytes + "parcel" +parcel.toString());

        parcel.recycle();
        return bytes;
    }


    /**
     * Loads the bytes into a pooled Parcel and rewinds it. The caller owns the returned Parcel and
     * must recycle it, as getParcelable does in its finally block.
     */
    public static Parcel unmarshall(byte[] bytes) {
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0); // 这里很重要，需要将位置移动到首位
        return parcel;
    }


    /**
     * Turns the Parcel bytes into Base64 text so SPUtils can store them as a string; getParcelable
     * decodes with the same DEFAULT flags.
     */
    public static void putPaecelable(String key, BleDevice userInfo){
        byte[] data = marshall(userInfo);

        String tring = android.util.Base64.encodeToString(data, android.util.Base64.DEFAULT);
        SPUtils.put(key, tring);
    }

    /**
     * Decodes the Base64 text and rebuilds the device with BleDevice.CREATOR, which matches
     * marshall's header-less layout. The Parcel is recycled even if creation throws, and decoding
     * or creation errors reach the caller.
     */
    public static BleDevice getParcelable(String key){
        String string = SPUtils.getString(key);
        byte[] data = android.util.Base64.decode(string, android.util.Base64.DEFAULT);
        Parcel parcel = unmarshall(data);
        try {
            return BleDevice.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /**
     * True for a null device or for one with no underlying BluetoothDevice; bondBleDevice and
     * removeBondBleDevice call getDevice().getBondState() and need both to be present.
     */
    public static boolean isBleDeviceNull(BleDevice parcelable) {
        if (parcelable ==null) {
            return true;
        }
        if (parcelable.getDevice() == null) {
            return true;
        }
        return false;
    }



    public void  handlerHexs() {
    }
}
