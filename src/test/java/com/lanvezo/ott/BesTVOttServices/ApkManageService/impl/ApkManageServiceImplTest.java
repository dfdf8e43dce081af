/*
 * Checks the app-management service from BesTVOttServices. It covers the tag listing with the apps
 * under each tag, the ALL listing, which includes packages installed on the device, and the add
 * and delete calls. It also covers uriForward, which turns a colon-separated string into a started
 * activity. The first test installs a labelled package in Robolectric's package manager and
 * connects OttBind so the service has data; the second test needs only an activity to start from.
 */
package com.lanvezo.ott.BesTVOttServices.ApkManageService.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.lanvezo.ott.BesTVOttServices.ApkManageService.IApkManageService;
import com.lanvezo.ott.BesTVOttServices.BesTVOttServices;
import com.lanvezo.ott.BesTVOttServices.OttBind;
import com.lanvezo.ott.util.bean.App;
import com.lanvezo.ott.util.bean.Tag;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApkManageServiceImplTest {

    @Test
    public void tagsAppsOfEachTagAndAllInstalled() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.example.tv";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pi.packageName;
        pi.applicationInfo.nonLocalizedLabel = "TV";
        // Gives the ALL listing a package whose label it must carry.
        shadowOf(app.getPackageManager()).installPackage(pi);
        OttBind.install();
        // Connects the service binding before the service is created.
        OttBind.connect(null);
        IApkManageService ams = BesTVOttServices.createApkManageService();

        List<String> sizes = new ArrayList<String>();
        // Builds "name plus count" strings in the service's tag order.
        for (Tag tag : ams.getAllTags()) {
            sizes.add(tag.getName() + ams.getApps(tag.getName()).size());
        }
        // Four tags in a fixed order, holding 4, 1, 1 and 1 apps.
        assertEquals("[视频4, 商场1, 游戏1, 其他1]", sizes.toString());
        assertEquals("com.yunlian.android", ams.getApps("游戏").get(0).getPackagename());
        // An unknown tag gives an empty list, not null.
        assertTrue(ams.getApps("nope").isEmpty());

        boolean found = false;
        for (App a : ams.getApps("ALL")) {
            // The ALL listing must hold the installed package with its label.
            found |= "com.example.tv".equals(a.getPackagename()) && "TV".equals(a.getAppname());
        }
        assertTrue(found);
        // Both calls answer "0" for this package.
        assertEquals("0", ams.addAppInfo(new App("TV", "com.example.tv")));
        assertEquals("0", ams.deleteAppInfo("com.example.tv"));
    }

    @Test
    public void uriForwardStartsTheAction() {
        // An activity starts it: the intent carries no FLAG_ACTIVITY_NEW_TASK.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IApkManageService ams = BesTVOttServices.createApkManageService();
        // The string splits on colons into scheme, action, param and activity ID; a return of 1
        // means the activity was started.
        assertEquals(1, ams.uriForward(activity, "ott:com.example.SHOW:p1:7"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.SHOW", started.getAction());
        assertEquals("p1", started.getStringExtra("param"));
        assertEquals("7", started.getStringExtra("activityId"));

        // A string with no colon returns -1 and starts nothing.
        assertEquals(-1, ams.uriForward(activity, "nocolon"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
