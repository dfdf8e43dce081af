package com.lanvezo.ott.aidl;

import com.lanvezo.ott.aidl.OttResult;

/**
 * The set-top box's OTT platform service. Each answer carries its bean (or list of beans) in
 * OttResult.getObj().
 */
interface IAidlOttCService {

    OttResult queryCategoryFirst();

    OttResult queryCategoryByCode(String categoryCode);

    OttResult queryProgramee(String categoryCode, int pageNo, int pageSize);

    OttResult searchPrograms(String keyWord, int pageNo, int pageSize);

    OttResult queryDetail(String categoryCode, String itemCode);

    OttResult queryRelItemList(String categoryCode, String itemCode, int pageNo, int pageSize);

    OttResult play(String itemCode, String videoCode, String categoryCode, int bitRate);

    void itemScore(String itemCode, int score);

    OttResult queryImgPath();

    OttResult queryPosition(String positionCode);

    OttResult queryWeather();

    OttResult getUserInfo();

    OttResult getProfile();

    OttResult open(String name, String mobileNumber, String mailAddress, String country,
            String province, String city, String address);

    OttResult login();

    OttResult queryStatus();

    void upgradeOS();
}
