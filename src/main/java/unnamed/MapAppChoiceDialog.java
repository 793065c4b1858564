/*
 * Offers three map apps for one place. onCreate wires each option to a view intent aimed at that
 * app's package, and the cancel option to dismiss. setData must be called before any option is
 * tapped, because the tap reads the stored location and name.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.soltevik.tmc.R;

/**
 * Choice of a map app to show a place in (高德, 百度, 腾讯); an app that is not installed is named
 * in a message.
 */
public class MapAppChoiceDialog extends Dialog {
    private double[] location;
    private String name;

    public MapAppChoiceDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** The place: {latitude, longitude} and its name. */
    public void setData(double[] location, String name) {
        this.location = location;
        this.name = name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_map_choice);
        open(R.id.amap_tv, "com.autonavi.minimap", "高德地图");
        open(R.id.baidu_map_tv, "com.baidu.BaiduMap", "百度地图");
        open(R.id.tencent_map_tv, "com.tencent.map", "腾讯地图");
        findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void open(int viewId, final String appPackage, final String appName) {
        findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With location {30.25, 120.15} and name "West Lake", the data is
                // geo:30.25,120.15?q=West%20Lake.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + location[0] + "," + location[1] + "?q=" + Uri.encode(name)));
                intent.setPackage(appPackage);
                // setPackage limits the match to the chosen app, so null here means that package
                // has no activity for the intent.
                if (intent.resolveActivity(getContext().getPackageManager()) == null) {
                    ToastUtils.showLong("您还没有安装" + appName);
                } else {
                    getContext().startActivity(intent);
                }
                // The dialog closes whether the app opened or the message was shown.
                dismiss();
            }
        });
    }
}
