package com.drabetro.zzrb.socket;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.drabetro.zzrb.live.HudongFragment;
import com.drabetro.zzrb.live.ZhiboFragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The live page's chat connection: a TCP socket to the server address in the live's details,
 * kept on a background thread. On connecting it sends one JSON line saying who joins:
 * {"liveid":..,"usertype":..,"userid":..,"deviceid":..,"model":..,"os":..}. Every line the
 * server sends afterwards means something new was posted, so the host posts (ZhiboFragment,
 * extra "SocketClient") or the interaction list with its danmaku (HudongFragment, an extra other
 * than "HudongAction") are told to fetch it (see onMessage). A dropped connection is retried
 * after 5 s until destroy.
 */
public class SocketClient {
    private static final String TAG = "SocketClient";
    private static final int CONNECT_TIMEOUT = 10000;
    private static final long RETRY_DELAY = 5000;

    private static SocketClient instance;

    private final Context context;
    private final String host;
    private final int port;
    private final String joinLine;
    private volatile boolean running = true;
    private volatile Socket socket;

    /**
     * Connects to host:port for the live, replacing an earlier connection.
     */
    public static synchronized void init(Context context, String host, int port, String liveId, int usertype, String userid) {
        destroy(true);
        JSONObject join = new JSONObject();
        join.put("liveid", liveId);
        join.put("usertype", usertype);
        join.put("userid", userid);
        join.put("deviceid", DeviceInfo.deviceId);
        join.put("model", DeviceInfo.model);
        join.put("os", DeviceInfo.osVersion);
        instance = new SocketClient(context.getApplicationContext(), host, port, join.toJSONString());
        instance.start();
    }

    /**
     * Closes the connection. With stop set the client is finished; without it only the current
     * connection drops and the client connects again.
     */
    public static synchronized void destroy(boolean stop) {
        if (instance == null) {
            return;
        }
        if (stop) {
            instance.running = false;
        }
        instance.closeSocket();
        if (stop) {
            instance = null;
        }
    }

    private SocketClient(Context context, String host, int port, String joinLine) {
        this.context = context;
        this.host = host;
        this.port = port;
        this.joinLine = joinLine;
    }

    private void start() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    connectAndRead();
                    if (!running) {
                        break;
                    }
                    try {
                        Thread.sleep(RETRY_DELAY);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, TAG);
        thread.setDaemon(true);
        thread.start();
    }

    private void connectAndRead() {
        Socket s = new Socket();
        socket = s;
        try {
            s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
            Writer writer = new OutputStreamWriter(s.getOutputStream(), "UTF-8");
            writer.write(joinLine + "\n");
            writer.flush();
            BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
            String line;
            while (running && (line = reader.readLine()) != null) {
                if (line.trim().length() > 0) {
                    onMessage(line);
                }
            }
        } catch (Exception e) {
            if (running) {
                Log.w(TAG, "connection to " + host + ":" + port + " failed: " + e);
            }
        } finally {
            closeSocket();
        }
    }

    /**
     * A line {"type":"main"} (a host post) reloads the host posts, {"type":"talk"} the interaction
     * list's danmaku; a line of any other form tells both.
     */
    void onMessage(String line) {
        String type = null;
        try {
            type = JSONObject.parseObject(line).getString("type");
        } catch (Exception e) {
            Log.w(TAG, "not a JSON message: " + line);
        }
        if (!"talk".equals(type)) {
            Intent zhibo = new Intent(ZhiboFragment.ZHIBO_RECEIVER_ACTION);
            zhibo.putExtra(ZhiboFragment.ZHIBO_RECEIVER_ACTION, TAG);
            zhibo.setPackage(context.getPackageName());
            context.sendBroadcast(zhibo);
        }
        if (!"main".equals(type)) {
            Intent hudong = new Intent(HudongFragment.HudongAction);
            hudong.putExtra(HudongFragment.HudongAction, TAG);
            hudong.setPackage(context.getPackageName());
            context.sendBroadcast(hudong);
        }
    }

    private void closeSocket() {
        Socket s = socket;
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
