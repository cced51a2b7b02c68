/*
 * Routes the text of a scanned code to an ARouter screen or to one of the IHandleScanResult
 * callbacks. Text starting with http, HTTP, www or WWW is treated as a link. A link whose path
 * contains the auth URL path plus "qrcode/" goes to the backend, whose answer is fed back into
 * handleScanResult, and any other link opens in a web view. Group and user markers open the group
 * or person detail screen and dismiss the scanner view. A link that URL rejects falls back to
 * showing the raw text. A single instance is created lazily through a holder class.
 */
package io.openim.android.ouicore.utils;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import io.openim.android.ouicore.api.OneselfService;
import io.openim.android.ouicore.net.RXRetrofit.N;
import io.openim.android.ouicore.net.RXRetrofit.NetObserver;

import java.net.MalformedURLException;
import java.net.URL;

public class ScanUtils {
  private ScanUtils() {}

    public interface IHandleScanResult{
        void dismissView();
        void showOtherContent(String content);
        void showWebView(String webUrl);
    }

    private static class ScanUtilsBinder {
        /**
         * Built once, when getInstance first touches the holder, through JVM class initialization.
         */
        static final ScanUtils scanUtils = new ScanUtils();
    }

    public static ScanUtils getInstance(){
        return ScanUtilsBinder.scanUtils;
    }

    public void handleScanResult(AppCompatActivity activity, String content, IHandleScanResult iHandleScanResult){
        try {
            // Branch order decides overlaps: a link containing "user:" stays a link, and text
            // containing both "group:" and "user:" opens the group screen.
            if (content.startsWith("HTTP") || content.startsWith("http") || content.startsWith("www") || content.startsWith("WWW")) {
                if (content.startsWith("www") || content.startsWith("WWW")) {
                    content = "http://" + content;
                }
                URL urlResult = new URL(content);
                URL urlJumpOther = new URL(AppEndpoints.getAppAuthUrl() + "qrcode/");
                if (urlResult.getPath().contains(urlJumpOther.getPath())){
                    requestScanResult(activity, content, iHandleScanResult);
                }else {
                    iHandleScanResult.showWebView(content);
                }
            }else if (content.startsWith("mtp://")) {
                // mtp:// 内容不做处理
            }else if (content.contains("group:")){
                // Takes what follows "group:", so "group:123" yields "123" wherever the marker
                // stands.
                String groupId = content.substring(content.indexOf("group:") + 6);
                ARouter.getInstance().build("/group/GroupDetailActivity").withString("group_id", groupId).navigation();
                iHandleScanResult.dismissView();
            }else if (content.contains("user:")){
                // Takes what follows "user:", so "user:42" yields "42".
                String userId = content.substring(content.indexOf("user:") + 5);
                ARouter.getInstance().build("/main/PersonDetailActivity").withString("Id", userId).navigation();
                iHandleScanResult.dismissView();
            }else if(content.contains("payStyle")){
                iHandleScanResult.dismissView();
            }else {
                iHandleScanResult.showOtherContent(content);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            iHandleScanResult.showOtherContent(content);
        }
    }

    /** The backend answers a link under qrcode/ with the code it stands for; a failed request shows the link as other content. */
    private void requestScanResult(AppCompatActivity activity, String content, IHandleScanResult iHandleScanResult) {
        N.API(OneselfService.class).scanResult(content)
                .map(OneselfService.turn(String.class))
                .compose(N.IOMain())
                .subscribe(new NetObserver<String>(activity) {
                    @Override
                    public void onSuccess(String code) {
                        // Re-enters handleScanResult with the backend's answer, so "group:7" opens
                        // group 7, and an answer that is itself a qrcode link triggers another
                        // request.
                        handleScanResult(activity, code, iHandleScanResult);
                    }

                    @Override
                    protected void onFailure(Throwable e) {
                        // Shows the scanned link, not the error.
                        iHandleScanResult.showOtherContent(content);
                    }
                });
    }
}
