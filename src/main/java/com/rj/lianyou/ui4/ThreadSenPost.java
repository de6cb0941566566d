/*
 * Posts a signed form on a background thread and hands the response text back to the caller's
 * Handler. The type given at construction picks the endpoint path. The reply message carries that
 * type under "type" and the body under "data", so one Handler can tell several requests apart. A
 * failed request still sends a reply.
 */
package com.rj.lianyou.ui4;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.rj.lianyou.network.RetrofitClient;

import okhttp3.FormBody;

import org.json.JSONObject;

public class ThreadSenPost extends Thread {
    private  int type;
    private  Handler handlersen;

    public ThreadSenPost(Handler handlersen,int type){
        this.handlersen = handlersen;
        this.type =  type;
    }

    @Override
    public void run() {

        try {
            // Both form fields, apisign and data, are copied from the JSON object that
            // RetrofitClient.getdata returns.
            JSONObject con = RetrofitClient.getdata();
            FormBody requestBody = new FormBody.Builder()
                    .add("apisign", con.getString("apisign"))
                    .add("data", con.getString("data"))
                    .build();
            // Types 0 to 2 each pick one path; any other type leaves the path empty, so the
            // request goes to the base address alone.
            String url = "";
            if (type == 0){
                url = "app/Icon/index";
            }else  if (type == 1){
                url ="app/Page/index";
            }else  if (type == 2){
               url = "app/User/writeOff";
            }
            // url is reused to hold the response text that SenPost returns.
            url = RetrofitClient.SenPost("http://203.0.113.1/" + url, requestBody);

            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("type",type);
            bundle.putString("data", url);
            message.setData(bundle);
            handlersen.sendMessage(message);
        }catch (Exception e){
            e.printStackTrace();
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("type",type);
            // Answered as the host answers a refusal, so every handler reads it without a crash.
            bundle.putString("data", "{\"status\":0,\"info\":" + JSONObject.quote(e.toString()) + "}");
            message.setData(bundle);
            handlersen.sendMessage(message);
        }

    }
}
