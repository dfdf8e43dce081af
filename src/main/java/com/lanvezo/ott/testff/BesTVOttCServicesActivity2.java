/*
 * A test screen with three buttons. It creates a connection manager and asks it to connect. The
 * first two buttons fetch the root category list or the weather list from the services and log
 * their sizes. Any other click opens BesTVOttBServicesActivity and closes this screen. The manager
 * is created in onCreate and handed back to BesTVOttServices in onDestroy, so it lasts as long as
 * the activity. The other lifecycle callbacks only log and call the superclass.
 */
package com.lanvezo.ott.testff;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lanvezo.ott.BesTVOttServices.BesTVOttMng;
import com.lanvezo.ott.BesTVOttServices.BesTVOttServices;
import com.lanvezo.ott.BesTVOttServices.ContentService.IContentService;
import com.lanvezo.ott.BesTVOttServices.IBesTVOttConnListener;
import com.lanvezo.ott.BesTVOttServices.WeatherService.IWeatherService;
import com.lanvezo.ott.util.OttLog;
import com.lanvezo.ott.util.bean.Category;
import com.lanvezo.ott.util.bean.Weather;
import com.drarorix.zuma.R;

import java.util.List;

public class BesTVOttCServicesActivity2 extends Activity implements View.OnClickListener, IBesTVOttConnListener {
    private Button btn, btn2, btn3;
    /**
     * Created in onCreate and released in onDestroy; it is connected with this activity as its
     * IBesTVOttConnListener.
     */
    private BesTVOttMng mng;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        OttLog.d("onCreate222222222222");
        // The three buttons are looked up by the same ids that onClick compares with v.getId(), so
        // an id changed here must be changed in the matching branch there too.
        btn = (Button) findViewById(R.string.TextUsePoint);
        btn.setOnClickListener(this);

        btn2 = (Button) findViewById(R.string.TextYourScore);
        btn2.setOnClickListener(this);

        btn3 = (Button) findViewById(R.string.TextNeedUse);
        btn3.setOnClickListener(this);

        // connect is given this activity as the listener, whose onBesTVOttServiceConnected only
        // writes a log line.
        mng = BesTVOttServices.createOttConManage(this);
        mng.connect(this);
    }

    @Override
    public void onClick(View v) {

        // Only the first two ids have their own branch; any other view, including the third
        // button, falls to the last branch.
        if(v.getId() == R.string.TextUsePoint){
            // A new content service is obtained on every click, and the size of the returned list
            // is logged directly.
            IContentService cs = BesTVOttServices.createContentService();
            List<Category> c1List = cs.getRootCategoryList();
            OttLog.i("first category list size : "+c1List.size());

        }else if(v.getId() == R.string.TextYourScore){
            IWeatherService ws = BesTVOttServices.createWeatherService();
            List<Weather> list = ws.getweather();
            OttLog.i("weather size :   " + list.size());
            // Logs each weather entry's getWeather value, one line per entry.
            for (Weather w  : list) {
                OttLog.i("weather  :" + w.getWeather());
            }

        }else{
            // Starts BesTVOttBServicesActivity and then finishes this one, so this activity's
            // onDestroy runs and releases the connection manager.
            Intent i = new Intent();
            i.setClass(this, BesTVOttBServicesActivity.class);
            startActivity(i);
            OttLog.i("start activity back...");
            this.finish();
        }
    }

    @Override
    public void onBesTVOttServiceConnected() {
        OttLog.i("c service connect success");
    }

    @Override
    protected void onDestroy() {
        // The manager is released before the superclass tears the activity down.
        BesTVOttServices.destoryOttConManage(mng);
        OttLog.d("onDestroy2222222");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        OttLog.d("onPause22222222");
        super.onPause();
    }

    @Override
    protected void onRestart() {
        OttLog.d("onRestart22222222");
        super.onRestart();
    }

    @Override
    protected void onResume() {
        OttLog.d("onResume22222222");
        super.onResume();
    }

    @Override
    protected void onStart() {
        OttLog.d("onStart22222222");
        super.onStart();
    }

    @Override
    protected void onStop() {
        OttLog.d("onStop22222222222");
        super.onStop();
    }

}
