package com.lannoren.www.bean;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.lannoren.www.utils.common.LBS;
import com.lidroid.xutils.BitmapUtils;

import io.rong.imkit.RongIM;

/**
 * The application: the state that the screens share, and the one image loader they all use.
 */
public class MoYanApp extends Application {

    /** The customer-service chat that signed-in users reach. */
    private static final String CUSTOMER_SERVICE = "KEFU_MOYAN";

    public static UserEntity userEntity;
    public static boolean isLogin;
    /** The screen width in px, measured by MainActivity. */
    public static int width;
    /** The chat service id; empty until the user's chat is connected. */
    public static String service = "";
    public static String province;
    public static String district;
    public static BitmapUtils imageLoader;
    /** Unread messages. */
    public static int messageCount;
    public static int designerState;
    public static String designerURL;

    @Override
    public void onCreate() {
        super.onCreate();
        imageLoader = new BitmapUtils(this);
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null && checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            LBS.location = location != null ? location : locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
    }

    public BitmapUtils getImageloader() {
        return imageLoader;
    }

    public static UserEntity getUserEntity() {
        return userEntity;
    }

    public static void setLoginState(boolean login) {
        isLogin = login;
    }

    /** Connects the user's chat with the token the server gave, which opens the service chat. */
    public void connect(String token) {
        RongIM.connect(token);
        service = CUSTOMER_SERVICE;
    }
}
