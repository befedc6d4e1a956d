/*
 * Keeps one socket connection to the chat server for as long as the started service lives and
 * moves chat messages over it as JSON. onStartCommand builds a message from the intent extras. It
 * sends the message at once when connected, or otherwise queues it and calls connect. On each
 * connection the delegate first sends a type-1 frame, then flushes the queue. A disconnect
 * discards the client and, unless the service has been destroyed, builds a fresh one through
 * initData. Incoming JSON receipts are stored per sender in preferences and posted on the event
 * bus with code 10000.
 */
package com.galnebex.ant.ant2.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.galnebex.ant.TAApplication;
import com.galnebex.ant.ant2.eventbus.EventBusUtil;
import com.galnebex.ant.ant2.model.ChatReceiptModel;
import com.galnebex.ant.ant2.utils.LogUtil;
import com.galnebex.ant.ant2.utils.UIUtils;
import com.galnebex.ant.common.help.UserInfoTools;
import com.galnebex.ant.common.utils.PreferencesUtils;
import com.galnebex.ant.socket.SocketClient;
import com.galnebex.ant.socket.SocketResponsePacket;
import com.galnebex.ant.common.help.Ip;

import java.util.ArrayList;
import java.util.List;

public class ChatService extends Service {
    SocketClient socketClient;
    /**
     * Holds messages built while the socket is not connected. onStartCommand fills it and
     * onConnected empties it after sending. Because it is a field, it outlives each replaced
     * SocketClient.
     */
    private final List<String> pendingMessages = new ArrayList<>();
    /**
     * Set in onDestroy and read by the posted reconnect task, which may run after the service is
     * gone.
     */
    private volatile boolean destroyed;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initData();
        LogUtil.d("onCreate.....");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String messageType = intent.getStringExtra("MessageType");
            String ReceiveTokenID = intent.getStringExtra("ReceiveTokenID");
            String MessageBody = intent.getStringExtra("MessageBody");

            // The extras on this Intent object are blanked after they are read. Anything that
            // reads the same object again finds empty values, and the checks below then send
            // nothing.
            intent.putExtra("MessageType", "");
            intent.putExtra("ReceiveTokenID", "");
            intent.putExtra("MessageBody", "");
            LogUtil.d("onStartCommand.....");
            // The sender is the UserID from TAApplication when a user model is loaded, otherwise
            // the id from preferences via userID().
            if(socketClient.getState()== SocketClient.State.Connected){
                if (!TextUtils.isEmpty(messageType) && !TextUtils.isEmpty(ReceiveTokenID) && !TextUtils.isEmpty(MessageBody)) {
                    if (TAApplication.mUserInfoModel != null) {
                        socketClient.send(buildMessage(messageTypeValue(messageType), String.valueOf(TAApplication.mUserInfoModel.UserID), ReceiveTokenID, MessageBody), "UTF-8");
                    } else {
                        socketClient.send(buildMessage(messageTypeValue(messageType), String.valueOf(userID()), ReceiveTokenID, MessageBody), "UTF-8");
                    }
                }
            }else{
                // When not connected, the message is queued under the same sender rule. connect is
                // called even when nothing was queued, so a bare start command also starts a
                // connection attempt.
                if (!TextUtils.isEmpty(messageType) && !TextUtils.isEmpty(ReceiveTokenID) && !TextUtils.isEmpty(MessageBody)) {
                    String sender = TAApplication.mUserInfoModel != null ? String.valueOf(TAApplication.mUserInfoModel.UserID) : String.valueOf(userID());
                    pendingMessages.add(buildMessage(messageTypeValue(messageType), sender, ReceiveTokenID, MessageBody));
                }
                socketClient.connect();
            }
        }
        return super.onStartCommand(intent, 3, startId);
    }

    private void initData() {
        socketClient=new SocketClient(Ip.ANT_HOSTNAME, Ip.ANT_IPORT);
        socketClient.registerSocketDelegate(new SocketClient.SocketDelegate() {
            @Override
            public void onConnected(SocketClient client) {
                LogUtil.d("连接状态："+socketClient.getState());
                // Every connection opens with type 1, receiver "0" and body "android". Queued
                // messages follow in the order they were added.
                if (TAApplication.mUserInfoModel != null) {
                    socketClient.send(buildMessage(1, String.valueOf(TAApplication.mUserInfoModel.UserID), "0", "android"), "UTF-8");
                } else {
                    socketClient.send(buildMessage(1, String.valueOf(userID()), "0", "android"), "UTF-8");
                }
                for (String pending : pendingMessages) {
                    socketClient.send(pending, "UTF-8");
                }
                // Clearing after the loop stops the next connection from resending them.
                pendingMessages.clear();
            }

            @Override
            public void onDisconnected(SocketClient client) {
                LogUtil.d("连接状态："+socketClient.getState());
                // The old client is disconnected and replaced rather than reconnected. initData
                // creates a new SocketClient with its own delegate and settings.
                client.disconnect();
                // reconnect with a fresh client
                UIUtils.postTaskSafely(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the rebuild once onDestroy has run, so the disconnect that
                        // onDestroy causes does not open a new connection.
                        if (!destroyed) {
                            initData();
                        }
                    }
                });
            }

            @Override
            public void onResponse(SocketClient client, @NonNull SocketResponsePacket responsePacket) {
                responsePacket.getData();
                String msg = responsePacket.getMessage();
                String msg2 = responsePacket.getMessage("UTF-8");
                LogUtil.d("msg="+msg+"-----msg2="+msg2);
                // Only text beginning with '{' is parsed. Other frames are just logged, and a
                // parse error is logged and dropped.
                if(msg.startsWith("{")){
                    try{
                        ChatReceiptModel lChatReceiptModel= JSON.parseObject(msg,ChatReceiptModel.class);
                        // MessageType "99" is neither stored nor posted, and "0" is posted but not
                        // stored. Any other type overwrites the preference keyed by SendTokenID
                        // with the latest MessageBody.
                        if(!"99".equals(lChatReceiptModel.MessageType)){
                            if(!"0".equals(lChatReceiptModel.MessageType)) PreferencesUtils.putString(UIUtils.getContext(),lChatReceiptModel.SendTokenID,lChatReceiptModel.MessageBody);
                            EventBusUtil.postInfoEvent(10000,lChatReceiptModel);
                        }

                    }catch (Exception e){
                        LogUtil.d(e.toString());
                    }
                }
            }
        });
        // These settings are applied before the connect call below, on every client that initData
        // creates.
        socketClient.setConnectionTimeout(30000);
        socketClient.setHeartBeatInterval(10*1000L);
        socketClient.setRemoteNoReplyAliveTimeout(60*1000L);
        socketClient.getPollingHelper().registerQueryResponse("query", "response");
        socketClient.setSupportReadLine(false);
        socketClient.setCharsetName("UTF-8");
        socketClient.connect();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d("onDestroy.....");
        destroyed = true;
        socketClient.disconnect();
    }

    /**
     * Counts as logged in when the stored userinfo_result preference is non-empty.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(PreferencesUtils.getString(this, "userinfo_result"));
    }

    public String userID() {
        return isLogin() ? new UserInfoTools(this).getUserinfoUserid() : "";
    }

    /**
     * Numeric types go out as JSON numbers and others as strings. " 3 " trims to 3L and is written
     * as 3, while "abc", or a value too large for a long, stays text and is written quoted.
     */
    private static Object messageTypeValue(String messageType) {
        try {
            return Long.valueOf(messageType.trim());
        } catch (NumberFormatException e) {
            return messageType;
        }
    }

    /**
     * Fields are written in a fixed order, and each value goes through JSON.toJSONString, so
     * quotes in the body are escaped. For example, (3L, "12", "34", "hi") gives
     * {"MessageType":3,"SendTokenID":"12","ReceiveTokenID":"34","MessageBody":"hi"}.
     */
    private static String buildMessage(Object messageType, String sendTokenID, String receiveTokenID, String messageBody) {
        return "{\"MessageType\":" + JSON.toJSONString(messageType)
                + ",\"SendTokenID\":" + JSON.toJSONString(sendTokenID)
                + ",\"ReceiveTokenID\":" + JSON.toJSONString(receiveTokenID)
                + ",\"MessageBody\":" + JSON.toJSONString(messageBody) + "}";
    }

}
