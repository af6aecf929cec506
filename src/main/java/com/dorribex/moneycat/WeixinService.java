/*
 * Shares web links and images to Weixin for the Unity game through the Weixin open SDK. The static
 * sendMessage and sendImage are the entry points. Each turns the scene text into a chat or
 * timeline target and forwards the call to the singleton. Its instance methods check that Weixin
 * is installed, build a WXMediaMessage with an optional thumbnail read from app assets, and send
 * it with api.sendReq. The IWXAPI client is shared state, and only register() creates it.
 */
package com.dorribex.moneycat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.InputStream;

public class WeixinService {
    public static final String APP_ID = "YOUR_WEIXIN_APP_ID";

    private static final int THUMB_SIZE = 30;
    private IWXAPI api;

    private Activity mainActivity;

    private static WeixinService _shareInstance = null;


    /**
     * Creating the instance does not create api. register() must run first, or every send method
     * fails on a null api.
     */
    public static WeixinService ShareInstance(){
        if (_shareInstance == null){
            _shareInstance = new WeixinService();
            _shareInstance.mainActivity = UnityPlayer.currentActivity;
        }
        return _shareInstance;
    }
    /**
     * Creates the SDK client and registers the app id with Weixin; calling it again replaces api
     * with a new client.
     */
    public void register(){
        api = WXAPIFactory.createWXAPI(mainActivity, AppConstants.WX_APP_ID, true);
        api.registerApp(AppConstants.WX_APP_ID);
    }
    /**
     * When Weixin is absent, this opens its website in a browser and returns false, and both send
     * methods then stop without sending.
     */
    public Boolean checkInstalled(){
        if(!api.isWXAppInstalled()){
            Uri uri = Uri.parse("http://weixin.qq.com/");
            mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            return false;
        }
        return true;
    }

    public void _sendMessage(String title,String imagePath,String message,String level,String url,Boolean isToFriend){

        if (checkInstalled()){
            try{
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = url;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = title;
                msg.description = message;
                // imagePath here is an asset name, not a file path. If opening or decoding it
                // throws, the catch prints the error and no request is sent.
                InputStream is = mainActivity.getApplicationContext().getResources().getAssets().open(imagePath);
                Bitmap thumb = BitmapFactory.decodeStream(is);
                is.close();
                msg.thumbData = Util.bmpToByteArray(thumb, true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                // A true isToFriend targets a chat session; false targets the timeline.
                req.scene = isToFriend ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                api.sendReq(req);
            }catch(Exception e){
                System.out.println(e.toString());
                System.out.println("======Image not found:"+imagePath);
            }

        }
    }
    public void _sendImage(String imagePath,String thumbPath,Boolean isToFriend){
        if (checkInstalled()){
            // imagePath must be a file on disk, because the SDK reads the image from that path. A
            // missing file returns before any request is built.
            File file = new File(imagePath);
            if(!file.exists()){
                System.out.println("file not found");
                return;
            }
            WXImageObject imgObj = new WXImageObject();
            imgObj.setImagePath(imagePath);

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;

            // The thumbnail is optional. A null or empty thumbPath, or one that fails to load,
            // still sends the image, just without thumbData.
            if (thumbPath != null && !thumbPath.equals("")){
                try {
                    System.out.println("======open thumb:"+thumbPath);
                    InputStream is = mainActivity.getApplicationContext().getResources().getAssets().open(thumbPath);
                    Bitmap b = BitmapFactory.decodeStream(is);
                    is.close();
                    msg.thumbData = Util.bmpToByteArray(b, true);
                }catch(Exception e){
                    System.out.println(e.toString());
                    System.out.println("======thumb Image not found");
                }
            }else{
                System.out.println("======not set thumb image.");
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("img");
            req.message = msg;
            req.scene = isToFriend ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            api.sendReq(req);

        }
    }

    /**
     * Builds a per-request id from the type plus the current milliseconds; for example, "img" at
     * 12345 ms gives "img12345", and a null type gives just the milliseconds. Two requests of one
     * type in the same millisecond get the same id.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public static void sendMessage(String title,String imagePath,String message,String level,String url,String scene){
        System.out.println("===========called");
        Boolean isToFriend = false;
        // Only the exact text "friend" picks a chat; any other value picks the timeline, and a
        // null scene throws a NullPointerException here.
        if (scene.equals("friend")){
            isToFriend = true;
        }
        ShareInstance()._sendMessage(title, imagePath, message, level, url,isToFriend);
    }
    public static void sendImage(String imagePath,String thumbPath,String scene){
        System.out.println("===========called image");
        Boolean isToFriend = false;
        if (scene.equals("friend")){
            isToFriend = true;
        }
        ShareInstance()._sendImage(imagePath,thumbPath,isToFriend);
    }


}
