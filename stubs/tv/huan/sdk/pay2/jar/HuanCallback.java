// Stand-in for the Huan TV SDK's payment callback: state 1 = paid, 2 = not paid, with a log text.
package tv.huan.sdk.pay2.jar;

public interface HuanCallback {
	void callback(int state, String log);
}
