package com.CydaVex.Disney.CustomClass.showcase;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Tutorial overlay: dims the whole activity except a hole over the target view, rings the hole in
 * the highlight colour and shows a description layout beside it. The same builder can be given a
 * new target and layout and shown again for the next step; the settings not changed carry over.
 */
public class ShowcaseBuilder {
    /**
     * The builder created last; create replaces it, and hide leaves it in place.
     */
    private static ShowcaseBuilder instance;

    private final Activity activity;
    private View target;
    /**
     * Alpha 0xCC is 204 of 255, so the screen is dimmed by about 80%.
     */
    private int overlayColor = 0xCC000000;
    /**
     * Transparent by default, so the ring round the hole stays invisible until a colour is set.
     */
    private int highlightColor = Color.TRANSPARENT;
    private float padding = 0;
    private float radius = 0;
    /**
     * Must be set before show, because the overlay inflates it in its constructor.
     */
    private int descriptionLayout;
    private int descriptionGravity = Gravity.BOTTOM;
    private boolean circular = false;
    private int margin = 0;
    private View.OnTouchListener outsideTouchListener;
    private final SparseArray<View.OnClickListener> clickListeners = new SparseArray<>();
    private OverlayView overlay;

    private ShowcaseBuilder(Activity activity) {
        this.activity = activity;
    }

    public static ShowcaseBuilder create(Activity activity) {
        instance = new ShowcaseBuilder(activity);
        return instance;
    }

    /**
     * The builder created last, or a new one for an activity when none was created yet.
     */
    public static ShowcaseBuilder getInstance(Context context) {
        // Returns null when no builder exists yet and the context is not an activity.
        if (instance == null && context instanceof Activity)
            create((Activity) context);
        return instance;
    }

    public ShowcaseBuilder setTarget(View target) {
        this.target = target;
        return this;
    }

    public ShowcaseBuilder setOverlayColor(int overlayColor) {
        this.overlayColor = overlayColor;
        return this;
    }

    public ShowcaseBuilder setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
        return this;
    }

    public ShowcaseBuilder setPadding(float padding) {
        this.padding = padding;
        return this;
    }

    public ShowcaseBuilder setRadius(float radius) {
        this.radius = radius;
        return this;
    }

    /**
     * gravity is Gravity.BOTTOM (below the target), Gravity.TOP (above it) or Gravity.CENTER
     * (centred on the screen). A layout that does not fit on its side goes to the other one.
     */
    public ShowcaseBuilder setDescriptionLayout(int layout, int gravity) {
        this.descriptionLayout = layout;
        this.descriptionGravity = gravity;
        return this;
    }

    public ShowcaseBuilder setCircular(boolean circular) {
        this.circular = circular;
        return this;
    }

    public ShowcaseBuilder setOutSideTouchHideListener(View.OnTouchListener listener) {
        this.outsideTouchListener = listener;
        return this;
    }

    public ShowcaseBuilder setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    /**
     * Replaces the listener for the view with this id in the description layout; ids the layout
     * lacks are skipped when it is shown.
     */
    public void setOnViewClickListener(int id, View.OnClickListener listener) {
        // Read only when an overlay is built, so a listener set after show takes effect at the
        // next show.
        clickListeners.put(id, listener);
    }

    public void show() {
        // Removes any overlay already shown, so showing again replaces it instead of stacking a
        // second one.
        hide();
        overlay = new OverlayView(activity);
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // Added to the decor view, so it covers the whole window, action bar included.
        decorView.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void hide() {
        if (overlay != null && overlay.getParent() != null)
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        // With nothing shown, this only leaves overlay null.
        overlay = null;
    }

    private class OverlayView extends FrameLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF hole = new RectF();
        private final View description;

        OverlayView(Context context) {
            super(context);
            // FrameLayout skips onDraw by default; without this the dimming and the hole are never
            // drawn.
            setWillNotDraw(false);
            // Inflated against this view but not attached, so its layout params come from the
            // FrameLayout; the next line adds it.
            description = LayoutInflater.from(context).inflate(descriptionLayout, this, false);
            addView(description);
            for (int i = 0; i < clickListeners.size(); i++) {
                View view = description.findViewById(clickListeners.keyAt(i));
                if (view != null)
                    view.setOnClickListener(clickListeners.valueAt(i));
            }
        }

        /**
         * The target's rect in this view's coordinates, grown by the padding.
         */
        private void updateHole() {
            int[] targetLocation = new int[2];
            int[] ownLocation = new int[2];
            // Both positions are in window coordinates, so the hole lines up even when the overlay
            // does not start at the window's corner. E.g. target at (100, 300), size 50 x 40,
            // overlay at (0, 0), padding 8: the hole is (92, 292) to (158, 348).
            target.getLocationInWindow(targetLocation);
            getLocationInWindow(ownLocation);
            float left = targetLocation[0] - ownLocation[0];
            float top = targetLocation[1] - ownLocation[1];
            hole.set(left - padding, top - padding, left + target.getWidth() + padding, top + target.getHeight() + padding);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            updateHole();
            int width = description.getMeasuredWidth();
            int height = description.getMeasuredHeight();
            // Centred under or over the target, kept inside the screen.
            int left = Math.max(0, Math.min(getWidth() - width, (int) hole.centerX() - width / 2));
            int top;
            // Both checks include the margin; e.g. hole bottom 348, margin 16, height 200 fits
            // below on an overlay 1920 tall, since 564 <= 1920.
            boolean fitsBelow = hole.bottom + margin + height <= getHeight();
            boolean fitsAbove = hole.top - margin - height >= 0;
            if (descriptionGravity == Gravity.CENTER) {
                // CENTER ignores the target and overrides the clamped left.
                left = (getWidth() - width) / 2;
                top = (getHeight() - height) / 2;
            } else if ((descriptionGravity == Gravity.TOP && fitsAbove) || (!fitsBelow && fitsAbove)) {
                top = (int) hole.top - margin - height;
            } else {
                top = (int) hole.bottom + margin;
            }
            description.layout(left, top, left + width, top + height);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Recomputed on every draw, so the hole follows the target if it moved after layout.
            updateHole();
            // An offscreen layer, so CLEAR removes only the dim colour and the activity below
            // shows through the hole.
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(overlayColor);
            paint.setStyle(Paint.Style.FILL);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            drawHole(canvas);
            // Reset before the ring, which has to draw normally over the overlay.
            paint.setXfermode(null);
            canvas.restoreToCount(layer);

            paint.setStyle(Paint.Style.STROKE);
            // The ring is half the padding wide but at least 2 px; e.g. padding 8 gives 4.
            paint.setStrokeWidth(Math.max(padding / 2, 2));
            paint.setColor(highlightColor);
            drawHole(canvas);
        }

        private void drawHole(Canvas canvas) {
            if (circular)
                canvas.drawCircle(hole.centerX(), hole.centerY(), Math.max(hole.width(), hole.height()) / 2, paint);
            else
                canvas.drawRoundRect(hole, radius, radius, paint);
        }

        /**
         * Touches the description's buttons do not take land here. Every touch is kept from the
         * screen below; one that starts outside the description goes to the outside listener.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only the first touch of a gesture is checked, so the listener gets one call per
            // gesture.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN && outsideTouchListener != null) {
                // The bounds and the event share this view's coordinates, because description is a
                // direct child.
                boolean onDescription = event.getX() >= description.getLeft() && event.getX() <= description.getRight()
                        && event.getY() >= description.getTop() && event.getY() <= description.getBottom();
                if (!onDescription)
                    outsideTouchListener.onTouch(this, event);
            }
            return true;
        }
    }
}
