// Stand-in for the Huan TV SDK's device identity: carries the device number.
package tv.huan.sdk.auth;

public class UserAuth {
	private final String mDeviceNum;

	UserAuth(String deviceNum) {
		mDeviceNum = deviceNum;
	}

	public String getDeviceNum() {
		return mDeviceNum;
	}
}
