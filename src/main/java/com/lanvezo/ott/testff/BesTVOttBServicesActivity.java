/*
 * Manual test screen for the service layer. onCreate binds six buttons to this activity as click
 * listener and starts a background thread that creates the connection manager and connects it;
 * onDestroy hands the manager back for destruction. Each click runs one exercise synchronously on
 * the main thread, calling a service with fixed sample inputs and logging what comes back, and the
 * other lifecycle callbacks only log their names.
 */
package com.lanvezo.ott.testff;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lanvezo.ott.BesTVOttServices.BesTVOttMng;
import com.lanvezo.ott.BesTVOttServices.BesTVOttServices;
import com.lanvezo.ott.BesTVOttServices.ContentService.IContentService;
import com.lanvezo.ott.BesTVOttServices.IBesTVOttConnListener;
import com.lanvezo.ott.BesTVOttServices.NativeService.INativeService;
import com.lanvezo.ott.BesTVOttServices.PositionService.IPositionService;
import com.lanvezo.ott.BesTVOttServices.UserService.IUserService;
import com.lanvezo.ott.BesTVOttServices.WeatherService.IWeatherService;
import com.lanvezo.ott.provider.OttResolver;
import com.lanvezo.ott.util.OttLog;
import com.lanvezo.ott.util.bean.App;
import com.lanvezo.ott.util.bean.Category;
import com.lanvezo.ott.util.bean.Favorite;
import com.lanvezo.ott.util.bean.Item;
import com.lanvezo.ott.util.bean.ItemDetail;
import com.lanvezo.ott.util.bean.ItemResult;
import com.lanvezo.ott.util.bean.Position;
import com.lanvezo.ott.util.bean.PositionItem;
import com.lanvezo.ott.util.bean.Record;
import com.lanvezo.ott.util.bean.VideoClip;
import com.lanvezo.ott.util.bean.Weather;
import com.drarorix.zuma.R;

import java.util.List;

/**
 * 业务服务框架测试Activity.
 *
 */
public class BesTVOttBServicesActivity extends Activity implements View.OnClickListener {

    private Button btn1;
    private Button btn2;
    private Button btn3;
    private Button btn4;
    private Button btn5;
    private Button btn6;

    /**
     * Assigned on the worker thread started in onCreate and passed to the destroy call in
     * onDestroy.
     */
    private BesTVOttMng mng = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.alipaylayout);
        OttLog.d("onCreate");
        // Buttons are looked up by R.string ids, and onClick compares view ids against the same
        // constants, so the layout, these lookups and the click branches must use matching ids.
        btn1 = (Button)findViewById(R.string.appNotProperlyInstalled);
        btn2 = (Button)findViewById(R.string.openappoffer);
        btn3 = (Button)findViewById(R.string.viewpoint);
        btn4 = (Button)findViewById(R.string.errorTittle);
        btn5 = (Button)findViewById(R.string.dataFullMessage);
        btn6 = (Button)findViewById(R.string.TextPayToFullVersion);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);

        // Creating and connecting the manager runs off the main thread; the connected callback is
        // empty, so nothing here waits for the connection.
        new Thread(new Runnable() {

            @Override
            public void run() {
                mng = BesTVOttServices.createOttConManage(BesTVOttBServicesActivity.this);

                mng.connect(new IBesTVOttConnListener() {

                    @Override
                    public void onBesTVOttServiceConnected() {
                    }

                });
            }
        }).start();

    }

    /**
     * 推荐服务.
     */
    public void testPositionService() {
        // Requests six fixed position codes in turn and logs each returned code; only the first
        // position's item list size is logged.
        IPositionService positionService = BesTVOttServices.createPositionService();
        String positionCode = "position_bestv_launcher_1";
        Position position = positionService.getPosition(positionCode);
        OttLog.i("positionCode: " + position.getCode());
        List<PositionItem> itemList = position.getItemList();

        OttLog.i(itemList.size() + ", this is position item size       ");

        positionCode = "position_bestv_launcher_2";
        position = positionService.getPosition(positionCode);
        OttLog.i("positionCode:" + position.getCode());
        positionCode = "position_bestv_launcher_3";
        position = positionService.getPosition(positionCode);
        OttLog.i("positionCode:" + position.getCode());

        positionCode = "position_bestv_launcher_4";
        position = positionService.getPosition(positionCode);
        OttLog.i("positionCode:" + position.getCode());

        positionCode = "position_bestv_launcher_tips";
        position = positionService.getPosition(positionCode);
        OttLog.i("positionCode :" + position.getCode());

        positionCode = "position_bestv_launcher_menu";
        position = positionService.getPosition(positionCode);
        OttLog.i("positionCode :" + position.getCode());

    }

    /**
     *
     * 展示服务.
     */
    public void testContentService() {
        // Walks the root categories, fetching each by code to get its children, and passes those
        // children to testContentServiceDetail.
        IContentService contentService = BesTVOttServices.createContentService();
        // 获得视频的一级标签
        List<Category> c1List = contentService.getRootCategoryList();
        OttLog.i("first category list size  :  " + c1List.size());
        // i stops the outer loop after the first root category, because it reaches 1 and is
        // checked before a second pass; j caps the children tested at five, and since only one
        // root is visited the cap applies to that root.
        int i = 0;
        int j = 0;
        for(Category c1 : c1List) {
            Category categoryTemp = contentService.getCategoryByCode(c1.getCode());

            List<Category> c2List = categoryTemp.getChildList();
            // A category fetched by code may have no child list, in which case it is skipped.
            if(c2List != null) {
                OttLog.i("second category list size    :  " + c2List.size());
                    for(Category c2 : c2List) {
                        testContentServiceDetail(c2);
                        j++;
                        if(j == 5) break;
                    }
            }
            i++;
            if(i == 1) break;
        }

    }

    public void testContentServiceDetail(Category c2) {
        IContentService contentService = BesTVOttServices.createContentService();
            // Only leaf categories, with hasChild equal to 0, are queried for items; others are
            // skipped silently.
            if(c2.getHasChild() == 0) {
                ItemResult itemResult = contentService.getItemsByCategoryCode(c2.getCode(), 1, 1, 10);

                if(itemResult == null) return;
                List<Item> items = itemResult.getItems();
                if(items == null) {
                    return;
                }
                OttLog.i("item count:" + items.size() + ",category:" + c2.getCode());

                for(Item item : items) {
                    // Each item's detail is fetched for this category, and its code is logged when
                    // present.
                    ItemDetail detail = item.getItemDetail(c2.getCode());
                    if(detail != null) OttLog.i("itemDetail is not null,itemCode :" + detail.getCode());


                    // 判断是否有分集
                    List<VideoClip> clips = item.getVideoClipList();
                    OttLog.i("VideoClip size : " + clips.size());
                    for(VideoClip clip : clips) {
                        // Each clip of the item gets a play URL built from the category, item and
                        // clip codes plus a fixed number.
                        String playUrl = contentService.getPlayUrl(c2.getCode(), item.getCode(),
                            clip.getVideoCode(),
                            700);
                        OttLog.i("playUrl = " + playUrl);
                    }

                    // Related items are requested with fixed arguments, and only their count is
                    // logged.
                    ItemResult rel = item.getRelItemList(c2.getCode(), item.getCode(), 1, 10);
                    if(rel != null) {
                            List<Item> ll = rel.getItems();
                            OttLog.i("rel size :" + ll.size());
                        }


                    // score is called with a fixed value on every item visited.
                    item.score(7);

                }
            }
    }


    public void testRecordService() {
        IUserService userService = BesTVOttServices.createUserService();

        // Two records are created from one Record object: the second call reuses it after changing
        // only the item code and setting length to 0, so the second item code is the one looked up
        // afterwards.
        Record record = new Record();
        record.setId(111);
        record.setCategoryCode("777#");
        record.setCategoryTitle("我是乱码");
        record.setBigIcon("\\2001\\dskdsklvbsldcs.jpg");
        record.setEpisodeIndex(111);
        record.setItemCode("sdfsf@3sdfsfdjjjj#sfdfsf");
        record.setItemTitle("上来看发动机了来看待方式来看fgfgl地方看到开发代理费$%^&*()_}{");
        record.setLength(121);
        record.setPlayTime(78666);
        record.setUri("http://uri:dsfksfjj!@#$%^&*I(;:<>,  .?/?\\P{}`~sssss");

        userService.createRecord(record);

        record.setId(111);
        record.setCategoryCode("777#");
        record.setCategoryTitle("我是乱码");
        record.setBigIcon("\\2001\\dskdsklvbsldcs.jpg");
        record.setEpisodeIndex(111);
        record.setItemCode("sdfsf@3sdfsfdjjjj#sfdfsf121ddddd");
        record.setItemTitle("上来看发动机了来看待方式来看fgfgl地方看到开发代理费$%^&*()_}{");
        record.setLength(0);
        record.setPlayTime(78666);
        record.setUri("http://uri:dsfksfjj!@#$%^&*I(;:<>,  .?/?\\P{}`~sssss");
        userService.createRecord(record);

        // The list result is not used; the lookup that follows passes the second item code and 0,
        // then logs the play time of what it returns.
        userService.getRecordList();
        Record found = userService.getRecord("sdfsf@3sdfsfdjjjj#sfdfsf121ddddd", 0);
        OttLog.d(found.getPlayTime() + "");
    }

    /**
     * 用户开通与登录测试.
     */
    public void testUserService() {
        IUserService us = BesTVOttServices.createUserService();
        // Opens the user only if not already opened, passing null for all seven arguments, then
        // repeats the same check-then-act pattern for login, logging the status before and after
        // each step.
        boolean b = us.isOpened();
        OttLog.d("the open status is  : " + b);
        if(!b) {
            us.open(null, null, null, null, null, null, null);
            OttLog.d("my open success");
        }
        OttLog.d("the open status is  : " + us.isOpened());

        boolean bb = us.isLogin();
        OttLog.d("the login status is  : " + bb);
        if(!bb) {
            us.login();
            OttLog.d("my login success");
        }
        OttLog.d("the login status is  : " + us.isLogin());

    }

    @Override
    public void onClick(View v) {

        if(v.getId() == R.string.appNotProperlyInstalled) {
            OttResolver rs = new OttResolver(this);

            // Fetches apps for a fixed category label, stores only the first one through the
            // provider, then reads the whole table back; rows come newest first because queryApp
            // sorts by _id descending.
            List<App> listApp = BesTVOttServices.createApkManageService().getApps("游戏");

            rs.insert(listApp.get(0));
            List<App> ll = rs.queryApp();

            for(App app : ll) {
                OttLog.d(app.getAppname());
            }

        }
        else if(v.getId() == R.string.openappoffer) {
            testContentService();
        }
        else if(v.getId() == R.string.viewpoint) {
            testRecordService();
        }
        else if(v.getId() == R.string.errorTittle) {

            INativeService nas = BesTVOttServices.createNativeService();
            boolean opened = nas.isOpened();
            OttLog.d("isOpened : " + opened);

        }
        else if(v.getId() == R.string.dataFullMessage) {
            testUserService();
            // After the user test, fetches weather entries and logs each one; a null list is
            // skipped.
            IWeatherService weatherService = BesTVOttServices.createWeatherService();
            List<Weather> weathers = weatherService.getweather();
            if(weathers != null) {
                for(Weather w : weathers) {
                    OttLog.d(w.toDebugString());
                }
            }

        }
        else if(v.getId() == R.string.TextPayToFullVersion) {
            IUserService us = BesTVOttServices.createUserService();

            // A favorite is created with category code, item code and title only, then fetched
            // back by item code and the type read from the same object, which is never set here.
            Favorite f = new Favorite();
            f.setCategoryCode("ccc");
            f.setItemCode("bbb");
            f.setCategoryTitle("title");
            us.createFavorite(f);


            Favorite f2 = us.getFavorite(f.getItemCode(), f.getType());
            OttLog.i(f2.toString());
        }
    }

    @Override
    protected void onDestroy() {

        // Uses the manager field written by the worker thread in onCreate.
        BesTVOttServices.destoryOttConManage(mng);
        OttLog.d("onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onPause() {

        OttLog.d("onPause");
        super.onPause();
    }

    @Override
    protected void onRestart() {

        OttLog.d("onRestart");
        super.onRestart();
    }

    @Override
    protected void onResume() {

        OttLog.d("onResume");
        super.onResume();

    }

    @Override
    protected void onStart() {

        OttLog.d("onStart");
        super.onStart();
    }

    @Override
    protected void onStop() {

        OttLog.d("onStop");
        super.onStop();
    }

}
