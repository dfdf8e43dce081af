// Stand-in for the Alipay pay-answer checker: reads the status of a MobileSecurePayer answer; there is no Alipay signature to verify.
package com.alipay.android;

public class ResultChecker {
	private static final int SIGN_FAILED = 1;
	private static final int SIGN_OK = 2;

	private final String mContent;

	public ResultChecker(String content) {
		mContent = content;
	}

	/** Returns 1 (check failed) when the text is not a payer answer, else 2. */
	public int checkSign() {
		if (field("resultStatus") == null || field("result") == null)
			return SIGN_FAILED;
		return SIGN_OK;
	}

	public boolean isPayOk() {
		return MobileSecurePayer.STATUS_PAID.equals(field("resultStatus"));
	}

	/** The text between "name={" and its "}" at the start of the answer or after ";". */
	private String field(String name) {
		if (mContent == null)
			return null;
		String open = name + "={";
		int start = mContent.startsWith(open) ? 0 : mContent.indexOf(";" + open);
		if (start < 0)
			return null;
		start = mContent.indexOf(open, start) + open.length();
		int end = name.equals("result") ? mContent.lastIndexOf('}') : mContent.indexOf('}', start);
		return end < start ? null : mContent.substring(start, end);
	}
}
