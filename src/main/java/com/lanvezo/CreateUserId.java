/*
 * Reads a terminal's user ID from the bound OTT service and caches it in sys_termId, also copying
 * it into BestTVView.termCode. Binding is asynchronous, so the call that starts it returns the
 * empty string; the ID is filled in only when the connection callback runs, and later calls return
 * it.
 */
package com.lanvezo;

import android.content.Context;
import android.util.Log;

import com.lanvezo.ott.BesTVOttServices.BesTVOttMng;
import com.lanvezo.ott.BesTVOttServices.BesTVOttServices;
import com.lanvezo.ott.BesTVOttServices.IBesTVOttConnListener;
import com.lanvezo.ott.BesTVOttServices.UserService.IUserService;
import com.lanvezo.ott.util.CommonTool;
import com.drarorix.BestTVView;

public class CreateUserId {
    private BesTVOttMng mng;
    private IUserService mIUserService;
    private String sys_termId = "" ; //设备标识码
    
    /**
     * 获取设备标识码
     * @return 返回设备标识码
     */
    public String getSys_termId(Context context){
        
        // try to get
        if (CommonTool.isNull(sys_termId)) {
            // Reset first, so the method returns the empty string, not a stale value, while the
            // callback is still pending.
            sys_termId = "";

            // Each call that finds no cached ID pushes one more manager onto the shared stack and
            // binds again.
            mng = BesTVOttServices.createOttConManage(context);

            mng.connect(new IBesTVOttConnListener() {

                @Override
                public void onBesTVOttServiceConnected() {

                    // gm() picks the newest connected manager, so this service is wired to a bound
                    // connection.
                    mIUserService = BesTVOttServices.createUserService();

                    // [START] get term id
                    try {
                        Log.d("testid", "info : " + mIUserService.getProfile().getUserID());
                        BestTVView.termCode = mIUserService.getProfile().getUserID();
                        // getProfile() is queried once per line here, so each of these three reads
                        // is a separate service request.
                        sys_termId = mIUserService.getProfile().getUserID();
                    } catch (Throwable e) {
                        // On failure sys_termId stays empty, so the next call retries the whole
                        // bind.
                        e.printStackTrace();
                    }
                    // [END] get term id
                }

            });
        }
        return sys_termId;
    }
}
