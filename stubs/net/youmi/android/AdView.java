// Stand-in for the Youmi ad SDK's banner view: a plain 320x50 dp coloured box reading "AD".
package net.youmi.android;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
	private static final int WIDTH_DP = 320;
	private static final int HEIGHT_DP = 50;

	public AdView(Context context) {
		super(context);
		setText("AD");
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(0x33, 0x66, 0xCC));
		setGravity(Gravity.CENTER);
		// Like the SDK's banner, it takes taps.
		setClickable(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int width = (int) (WIDTH_DP * density + 0.5f);
		int height = (int) (HEIGHT_DP * density + 0.5f);
		// The banner has a fixed size; the parent may still clip it to what it allows.
		super.onMeasure(MeasureSpec.makeMeasureSpec(resolveSize(width, widthMeasureSpec), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(resolveSize(height, heightMeasureSpec), MeasureSpec.EXACTLY));
	}
}
