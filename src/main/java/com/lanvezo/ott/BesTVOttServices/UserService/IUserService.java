package com.lanvezo.ott.BesTVOttServices.UserService;

import com.lanvezo.ott.util.bean.BookMark;
import com.lanvezo.ott.util.bean.Favorite;
import com.lanvezo.ott.util.bean.Record;
import com.lanvezo.ott.util.bean.Terminal;
import com.lanvezo.ott.util.bean.User;

import java.util.List;

/**
 * User operations; remote calls return a default or false on failure, and history calls go to a
 * local cache.
 */
public interface IUserService {

    /**
     * 获取用户信息。
     *
     * @return 获取成功，返回用户信息；失败，返回null。
     */
    User getUserInfo();

    /**
     * 获取当前设备信息。
     * @return 获取成功，返回设备信息；失败，返回null。
     */
    Terminal getProfile();

    /**
     * 开通。
     * @param Name 姓名。
     * @param MobileNumber 移动电话。
     * @param MailAddress 电子邮件。
     * @param country 国家代码。
     * @param province 省代码。
     * @param city 市代码。
     * @param Address 详细地址。
     * @return 成功返回true，否则返回false。
     */
    Boolean open(String Name, String MobileNumber, String MailAddress, String country, String province, String city, String Address);

    /**
     * 登陆用户。
     * @return 成功返回true，否则返回false。
     */
    Boolean login();

    /**
     * 是否已开通。
     * @return 已开通返回true，否则返回false。
     */
    Boolean isOpened();

    /**
     * 是否已登录。
     * @return 已登录返回true，否则返回false。
     */
    Boolean isLogin();

    /**
     * 是否已登录。
     * @return 已登录返回true，否则返回false。
     */
    Boolean isLogined();

    /**
     * 所有播放历史
     */
    List<Record> getRecordList();

    /**
     * 添加播放历史
     * @param  record
     */
    void createRecord(Record record);

    /**
     * 删除播放历史
     * @param  ItemCode
     * @param  type
     */
    void deleteRecord(String ItemCode ,int type);

    /**
     * 获取单个播放历史
     * @param  ItemCode
     * @param  type
     */
    Record getRecord(String ItemCode ,int type);

    /**
     * 清理播放历史
     */
    void clearRecord();


    /**
     * 所有收藏列表
     */
    List<Favorite> getFavoriteList();

    /**
     * 添加收藏历史
     * @param  favorite
     */
    void createFavorite(Favorite favorite);

    /**
     * 删除收藏历史
     * @param  ItemCode
     * @param  type
     */
    void deleteFavorite(String ItemCode ,int type);

    /**
     * 获取单个收藏历史
     * @param  ItemCode
     * @param  type
     */
    Favorite getFavorite(String ItemCode ,int type);

    /**
     * 清理收藏历史
     */
    void clearFavorite();

    /**
     * 所有历史记忆
     */
    List<BookMark> getBookMarkList();

    /**
     * 添加记忆历史
     * @param  bookmark
     */
    void createBookMark(BookMark bookmark);

    /**
     * 删除记忆历史
     * @param  ItemCode
     * @param  type
     */
    void deleteBookMark(String ItemCode ,int type);

    /**
     * 获取单个记忆历史
     * @param  ItemCode
     * @param  type
     */
    BookMark getBookMark(String ItemCode ,int type);

    /**
     * 清理记忆历史
     */
    void clearBookMark();
}
