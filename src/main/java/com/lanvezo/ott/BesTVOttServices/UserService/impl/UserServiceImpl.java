/*
 * Serves user account state and three local lists through one eagerly created instance. Account
 * calls (info, profile, open, login, status) go through the inherited cs() client, and a non-null
 * OttResult counts as success. The play-history, favorite and bookmark calls only forward to the
 * matching OttCache store. Each method except isLogin, which delegates, catches any Exception,
 * logs it with OttLog.serviceWarning and returns a default instead of throwing. isOpened and
 * isLogined read the same status value with different thresholds.
 */
package com.lanvezo.ott.BesTVOttServices.UserService.impl;

import com.lanvezo.ott.BesTVOttServices.AbsBesTVOttServices;
import com.lanvezo.ott.BesTVOttServices.UserService.IUserService;
import com.lanvezo.ott.aidl.OttResult;
import com.lanvezo.ott.util.OttBeanUtil;
import com.lanvezo.ott.util.OttCache;
import com.lanvezo.ott.util.OttLog;
import com.lanvezo.ott.util.bean.BookMark;
import com.lanvezo.ott.util.bean.Favorite;
import com.lanvezo.ott.util.bean.Record;
import com.lanvezo.ott.util.bean.Terminal;
import com.lanvezo.ott.util.bean.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户服务
 */
public class UserServiceImpl extends AbsBesTVOttServices implements IUserService {

    //region 全局变量定义

    //单例处理
    private static UserServiceImpl userServiceImpl = new UserServiceImpl();
    /**
     * Private, so getInstance is the only way to reach the shared instance created when the class
     * is initialized.
     */
    private UserServiceImpl(){
    }
    public static UserServiceImpl getInstance(){
        return userServiceImpl;
    }
    /**
     * A compile-time constant, so it is inlined and usable even though it is declared after the
     * static instance.
     */
    private static final String TARGET = "UserService";

    //endregion

    @Override
    public User getUserInfo() {
        OttLog.serviceIn(TARGET + "getUserInfo");

        // Starts as an empty bean, so a null result from getUserInfo returns this empty User
        // rather than null, and a failed copy returns whatever was copied before the exception.
        User result = new User();
        try{
            OttResult or = cs().getUserInfo();
            if(or != null){
                // The cast expects an aidl User; any other type throws ClassCastException, which
                // the catch below logs.
                OttBeanUtil.copyBean((com.lanvezo.ott.aidl.User) or.getObj() ,  result, null);
            }

            OttLog.serviceOut(TARGET);
        } catch (Exception e) {
            OttLog.serviceWarning(TARGET, e);
        }

        return result;
    }

    @Override
    public Terminal getProfile() {
        OttLog.serviceIn(TARGET + "getProfile");

        // If the copy throws, this partly filled Terminal is still returned, not null.
        Terminal result = new Terminal();
        try {
            OttResult or = cs().getProfile();
            if(or != null){
                OttBeanUtil.copyBean((com.lanvezo.ott.aidl.Terminal) or.getObj(), result, null);
            } else {
                // Unlike getUserInfo, a null result yields null here, and the early return skips
                // the serviceOut log.
                result = null;
                return result;
            }
            OttLog.serviceOut(TARGET + "getProfile");
        } catch (Exception e) {
            OttLog.serviceWarning(TARGET, e);
        }
        return result;
    }

    @Override
    public Boolean open(String Name, String MobileNumber, String MailAddress, String country, String province, String city, String Address) {
        OttLog.serviceIn(TARGET + "open");
        boolean result = false;
        try {
            // Only a non-null OttResult counts as success; its object is not inspected, and a
            // thrown exception leaves false.
            OttResult or = cs().open(Name,  MobileNumber,  MailAddress,  country,  province,  city,  Address);
            if(or != null){
                result = true;
            }
            OttLog.serviceOut(TARGET + "open");
        } catch (Exception e) {
            OttLog.serviceWarning(TARGET, e);
        }
        return result;
    }

    @Override
    public Boolean login() {
        OttLog.serviceIn(TARGET + "login");
        boolean result = false;
        try {
            // Same rule as open: any non-null result means true, and a thrown exception gives
            // false.
            OttResult or = cs().login();
            if(or != null){
                result = true;
            }
            OttLog.serviceOut(TARGET + "login");
        } catch (Exception e) {
            OttLog.serviceWarning(TARGET, e);
        }
        return result;
    }

    @Override
    public Boolean isOpened() {
        OttLog.serviceIn(TARGET + "isOpened");
        boolean result = false;

        try {
            OttResult or = cs().queryStatus();
            // The status object is unboxed as an int: status 2 makes this true while isLogined
            // stays false, status 3 makes both true, and 0 or 1 gives false. A null object or a
            // non-Integer value throws, and the catch returns false.
            if(or != null && (int)or.getObj() > 1){
                result = true;
            }
            OttLog.serviceOut(TARGET + "isOpened");
        } catch (Exception e) {
            OttLog.serviceWarning(TARGET, e);
        }
        return result;
    }

    @Override
    public Boolean isLogin() {
        // Alias required by the interface; it shares isLogined's logging, threshold and exception
        // handling.
        return this.isLogined();
    }

    @Override
    public Boolean isLogined() {
        OttLog.serviceIn(TARGET + "isLogined");
        boolean result = false;
        try {

            OttResult or = cs().queryStatus();
            // Stricter than isOpened's threshold of more than 1, so any status that counts as
            // logged in also counts as opened.
            if(or != null && (int)or.getObj() > 2){
                result = true;
            }
            OttLog.serviceOut(TARGET + "isLogined");
        } catch (Exception e) {
            OttLog.serviceWarning(TARGET, e);
        }
        return result;
    }
    ///////////////////////////////////////////////////   历史播放记录 ///////////////////////////////////////////////////
    @Override
    public List<Record> getRecordList() {
        OttLog.serviceIn(TARGET + "getRecordList");
        // The empty list survives only if getAllRecordHistory throws; otherwise whatever that call
        // returns replaces it.
        List<Record> result = new ArrayList<Record>();
        try {
            result = OttCache.RecordCache.getAllRecordHistory();
            OttLog.serviceOut(TARGET + "getRecordList");
        } catch (Exception e) {
            OttLog.serviceWarning(TARGET, e);
        }
        return result;
    }

    @Override
    public void createRecord(Record record) {
        OttLog.serviceIn(TARGET + "record");
        try {
            // Failures are logged and swallowed, so the caller cannot tell whether the record was
            // stored.
            OttCache.RecordCache.addRecordHistory(record);
            OttLog.serviceOut(TARGET + "record");
        } catch (Exception e) {
            OttLog.serviceWarning(TARGET, e);
        }
    }

    @Override
    public void deleteRecord(String ItemCode, int type) {
        OttLog.serviceIn(TARGET +  "deleteRecord");
        try {
            // The ItemCode and type pair is forwarded unchanged, the same arguments getRecord
            // takes for its lookup.
            OttCache.RecordCache.deleteRecordHistory(ItemCode,type);
            OttLog.serviceOut(TARGET + "deleteRecord");
        } catch (Exception e) {
            OttLog.serviceWarning(TARGET, e);
        }
    }

    @Override
    public Record getRecord(String ItemCode, int type) {
        OttLog.serviceIn(TARGET +  "getRecord");
        // Stays null if the cache lookup throws; otherwise whatever the cache returns is passed
        // through.
        Record result = null;
        try {
            result = OttCache.RecordCache.getRecord(ItemCode,type);
            OttLog.serviceOut(TARGET);
        } catch (Exception e) {
            OttLog.serviceWarning(TARGET, e);
        }
        return result;
    }

    @Override
    public void clearRecord() {
        OttLog.serviceIn(TARGET + "clearRecord");
        try {
            // Clears only the local record cache; nothing is sent through cs().
            OttCache.RecordCache.clearRecordHistory();
            OttLog.serviceOut(TARGET + "clearRecord");
        } catch (Exception e) {
            OttLog.serviceWarning(TARGET, e);
        }
    }

    ///////////////////////////////////////////////////   历史收藏记录 ///////////////////////////////////////////////////
    @Override
    public List<Favorite> getFavoriteList() {
        OttLog.serviceIn(TARGET + "getFavoriteList");
        // As with records, this empty list is returned only when the cache call throws.
        List<Favorite> result = new ArrayList<Favorite>();
        try {
            result = OttCache.FavoriteCache.getAllFavoriteHistory();
            OttLog.serviceOut(TARGET + "getFavoriteList");
        } catch (Exception e) {
            OttLog.serviceWarning(TARGET, e);
        }
        return result;
    }

    @Override
    public void createFavorite(Favorite favorite) {
        OttLog.serviceIn(TARGET +  "createFavorite");
        try {
            // A failed add is logged and swallowed, with no signal to the caller.
            OttCache.FavoriteCache.addFavoriteHistory(favorite);
            OttLog.serviceOut(TARGET +  "createFavorite");
        } catch (Exception e) {
            OttLog.serviceWarning(TARGET, e);
        }
    }

    @Override
    public void deleteFavorite(String ItemCode, int type) {
        OttLog.serviceIn(TARGET + "deleteFavorite");
        try {
            // Keyed by the same ItemCode and type pair that getFavorite takes.
            OttCache.FavoriteCache.deleteFavoriteHistory(ItemCode,type);
            OttLog.serviceOut(TARGET +  "deleteFavorite");
        } catch (Exception e) {
            OttLog.serviceWarning(TARGET, e);
        }
    }

    @Override
    public Favorite getFavorite(String ItemCode, int type) {
        OttLog.serviceIn(TARGET + "getFavorite");
        // Null when the lookup throws; otherwise the cache's value is returned as is.
        Favorite result = null;
        try {
            result = OttCache.FavoriteCache.getFavorite(ItemCode,type);
            OttLog.serviceOut(TARGET + "getFavorite");
        } catch (Exception e) {
            OttLog.serviceWarning(TARGET, e);
        }
        return result;
    }

    @Override
    public void clearFavorite() {
        OttLog.serviceIn(TARGET +  "clearFavorite");
        try {
            // Affects only the local favorite cache, not the remote service.
            OttCache.FavoriteCache.clearFavoriteHistory();
            OttLog.serviceOut(TARGET +  "clearFavorite");
        } catch (Exception e) {
            OttLog.serviceWarning(TARGET, e);
        }
    }

    ///////////////////////////////////////////////////   播放记忆记录 ///////////////////////////////////////////////////
    @Override
    public List<BookMark> getBookMarkList() {
        OttLog.serviceIn(TARGET + "getBookMarkList");
        // This empty list is kept only if getAllBookMarkHistory throws.
        List<BookMark> result = new ArrayList<BookMark>();
        try {
            result = OttCache.BookMarkCache.getAllBookMarkHistory();
            OttLog.serviceOut(TARGET + "getBookMarkList");
        } catch (Exception e) {
            OttLog.serviceWarning(TARGET, e);
        }
        return result;
    }

    @Override
    public void createBookMark(BookMark bookMark) {
        OttLog.serviceIn(TARGET + "createBookMark");
        try {
            // A failed add is logged and swallowed, with no signal to the caller.
            OttCache.BookMarkCache.addBookMarkHistory(bookMark);
            OttLog.serviceOut(TARGET + "createBookMark");
        } catch (Exception e) {
            OttLog.serviceWarning(TARGET, e);
        }
    }

    @Override
    public void deleteBookMark(String ItemCode, int type) {
        OttLog.serviceIn(TARGET + "deleteBookMark");
        try {
            // Keyed by the same ItemCode and type pair that getBookMark takes.
            OttCache.BookMarkCache.deleteBookMarkHistory(ItemCode,type);
            OttLog.serviceOut(TARGET + "deleteBookMark");
        } catch (Exception e) {
            OttLog.serviceWarning(TARGET, e);
        }
    }

    @Override
    public BookMark getBookMark(String ItemCode, int type) {
        OttLog.serviceIn(TARGET + "getBookMark");
        // Null when the lookup throws; otherwise the cache's value is returned as is.
        BookMark result = null;
        try {
            result = OttCache.BookMarkCache.getBookMark(ItemCode,type);
            OttLog.serviceOut(TARGET + "getBookMark");
        } catch (Exception e) {
            OttLog.serviceWarning(TARGET, e);
        }
        return result;
    }

    @Override
    public void clearBookMark() {
        OttLog.serviceIn(TARGET + "clearBookMark");
        try {
            // Affects only the local bookmark cache; exceptions are logged, not rethrown.
            OttCache.BookMarkCache.clearBookMarkHistory();
            OttLog.serviceOut(TARGET + "clearBookMark");
        } catch (Exception e) {
            OttLog.serviceWarning(TARGET, e);
        }
    }
}
