// Stand-in for the set-top box's OTT platform service (IAidlOttCService, another app on the box).
package com.lanvezo.ott.standin;

import com.lanvezo.ott.aidl.IAidlOttCService;
import com.lanvezo.ott.aidl.OttResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves only what a run puts in {@link #answers}: a call looks up "method:arg1,arg2,..." first,
 * then "method"; nothing found answers null. Every call is kept in {@link #calls} in that same
 * "method:args" form.
 */
public class OttCServiceStandIn extends IAidlOttCService.Stub {

    public final Map<String, OttResult> answers = new HashMap<String, OttResult>();
    public final List<String> calls = new ArrayList<String>();

    /** Sets the answer of a method, for any arguments or (with args) for those only. */
    public OttCServiceStandIn answer(Object obj, String method, Object... args) {
        answers.put(key(method, args), new OttResult(obj));
        return this;
    }

    private static String key(String method, Object... args) {
        if (args.length == 0) {
            return method;
        }
        String a = Arrays.toString(args);
        return method + ":" + a.substring(1, a.length() - 1).replace(", ", ",");
    }

    private synchronized OttResult call(String method, Object... args) {
        String k = key(method, args);
        calls.add(args.length == 0 ? method + ":" : k);
        return answers.containsKey(k) ? answers.get(k) : answers.get(method);
    }

    @Override
    public OttResult queryCategoryFirst() {
        return call("queryCategoryFirst");
    }

    @Override
    public OttResult queryCategoryByCode(String categoryCode) {
        return call("queryCategoryByCode", categoryCode);
    }

    @Override
    public OttResult queryProgramee(String categoryCode, int pageNo, int pageSize) {
        return call("queryProgramee", categoryCode, pageNo, pageSize);
    }

    @Override
    public OttResult searchPrograms(String keyWord, int pageNo, int pageSize) {
        return call("searchPrograms", keyWord, pageNo, pageSize);
    }

    @Override
    public OttResult queryDetail(String categoryCode, String itemCode) {
        return call("queryDetail", categoryCode, itemCode);
    }

    @Override
    public OttResult queryRelItemList(String categoryCode, String itemCode, int pageNo, int pageSize) {
        return call("queryRelItemList", categoryCode, itemCode, pageNo, pageSize);
    }

    @Override
    public OttResult play(String itemCode, String videoCode, String categoryCode, int bitRate) {
        return call("play", itemCode, videoCode, categoryCode, bitRate);
    }

    @Override
    public void itemScore(String itemCode, int score) {
        call("itemScore", itemCode, score);
    }

    @Override
    public OttResult queryImgPath() {
        return call("queryImgPath");
    }

    @Override
    public OttResult queryPosition(String positionCode) {
        return call("queryPosition", positionCode);
    }

    @Override
    public OttResult queryWeather() {
        return call("queryWeather");
    }

    @Override
    public OttResult getUserInfo() {
        return call("getUserInfo");
    }

    @Override
    public OttResult getProfile() {
        return call("getProfile");
    }

    @Override
    public OttResult open(String name, String mobileNumber, String mailAddress, String country,
            String province, String city, String address) {
        return call("open", name, mobileNumber, mailAddress, country, province, city, address);
    }

    @Override
    public OttResult login() {
        return call("login");
    }

    @Override
    public OttResult queryStatus() {
        return call("queryStatus");
    }

    @Override
    public void upgradeOS() {
        call("upgradeOS");
    }
}
