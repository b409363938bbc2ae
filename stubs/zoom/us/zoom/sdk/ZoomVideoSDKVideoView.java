// Stand-in for the video SDK's video renderer view (us.zoom.sdk, not served). There is no camera
// stream: it fills with one colour while the shown user's video is on, another while it is off,
// and writes the user's name.
package us.zoom.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ZoomVideoSDKVideoView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ZoomVideoSDKUser user;

    public ZoomVideoSDKVideoView(Context context) {
        super(context);
    }

    public ZoomVideoSDKVideoView(Context context, boolean isRenderTextureView) {
        super(context);
    }

    public ZoomVideoSDKVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomVideoSDKVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    void show(ZoomVideoSDKUser user) {
        this.user = user;
        setContentDescription(user.getUserName());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (user == null) return;
        canvas.drawColor(user.isVideoOn() ? 0xFF2E7D32 : 0xFF424242);
        paint.setColor(Color.WHITE);
        paint.setTextSize(getResources().getDisplayMetrics().density * 18);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(user.getUserName(), getWidth() / 2f, getHeight() / 2f, paint);
    }
}
