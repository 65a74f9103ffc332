/*
 * Moves and shrinks a circular avatar as a Toolbar sibling in a CoordinatorLayout moves. On the
 * first change, the starting geometry of both views is captured. Each later change compares the
 * toolbar's current Y with its starting Y to pick the avatar's place and size. Above a threshold
 * fraction the avatar keeps full size and only follows the toolbar vertically. Below it, the
 * avatar also shrinks toward paddingValue and slides left toward the action-bar content inset.
 */
package com.CydaVex.Disney.UtilityClass.CustomImageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;

import de.hdodenhof.circleimageview.CircleImageView;
import com.CydaVex.Disney.R;

public class CustomAvatarImageBehavior extends CoordinatorLayout.Behavior<CircleImageView> {
    private float startMargin;
    private float endMargin;
    private float topMargin;
    private float bottomMargin;
    private float paddingValue;
    private float dependentY;
    private float scaleRatio;
    private int startY;
    private int dependentHalfHeight;
    private int avatarHeight;
    private int avatarOffset;
    private float imageWidth;
    private int centerX;
    private float spacingNormal;
    private Context context;

    /**
     * CoordinatorLayout calls this two-argument constructor when the behavior is named in a layout
     * attribute, so the margins and padding come from that XML.
     */
    public CustomAvatarImageBehavior(Context context, AttributeSet attributeSet) {
        this.context = context;

        if (null != attributeSet) {

            // Each dimension defaults to 0 when the attribute is missing.
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.AvatarImageBehavior);
            startMargin = typedArray.getDimension(R.styleable.AvatarImageBehavior_avatarStartMargin, 0);
            endMargin = typedArray.getDimension(R.styleable.AvatarImageBehavior_avatarEndMargin, 0);
            topMargin = typedArray.getDimension(R.styleable.AvatarImageBehavior_avatarTopMargin, 0);
            bottomMargin = typedArray.getDimension(R.styleable.AvatarImageBehavior_avatarBottomMargin, 0);
            paddingValue = typedArray.getDimension(R.styleable.AvatarImageBehavior_avatarPadding, 0);
            typedArray.recycle();
        }

        initialize();
        spacingNormal=context.getResources().getDimension(R.dimen.spacing_normal);
    }

    private void initialize() {
        loadImageWidth();
    }

    /**
     * Each cached value uses 0 to mean not yet measured, so it is captured on the first call after
     * layout and then kept; a value that truly measures 0 is read again on every call. scaleRatio
     * needs startY and dependentHalfHeight, so it is set last.
     */
    private void updateLayoutValues(CircleImageView child, View dependency) {
        if (startY == 0) {
            //toolbar's starting y value
            startY = (int) dependency.getY();
        }

        if (dependentHalfHeight == 0) {
            //toolbar's half height
            dependentHalfHeight = dependency.getHeight() / 2;
        }

        if (avatarHeight == 0) {
            //custom image height
            avatarHeight = child.getHeight();
        }

        if (centerX == 0) {
            //custom image center x
            centerX = (int) (child.getX() + child.getWidth() / 2);
        }

        if (avatarOffset == 0) {
            // The inset plus half the padding is where the avatar's centre ends when fully
            // collapsed.
            avatarOffset = context.getResources().getDimensionPixelOffset(R.dimen.abc_action_bar_content_inset_material)
                    + (int) paddingValue / 2;
        }

        if (dependentY == 0f) {
            //toolbar's starting y value
            dependentY = dependency.getY();
        }
        if (scaleRatio == 0f) {
            // Example: a 100px avatar with 20px padding, and a toolbar starting at y 300 with
            // height 56, gives (100 - 20) / (2 * (300 - 28)) = 80 / 544, about 0.147.
            scaleRatio = (child.getHeight() - paddingValue) / (2f * (startY - dependentHalfHeight));
        }
    }

    private void loadImageWidth() {
        imageWidth = context.getResources().getDimension(R.dimen.image_width);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, CircleImageView child, View dependency) {
        return (dependency instanceof Toolbar);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, CircleImageView child, View dependency) {
        updateLayoutValues(child,dependency);
        int y = (int) dependentY;
        float currentY = dependency.getY();

        // Equals 1 at the toolbar's starting place and falls toward 0 as the toolbar moves up.
        float ratioHeight = currentY / y;

        if (ratioHeight < scaleRatio) {
            // Runs from 0 at the threshold to 1 when the toolbar reaches y 0; with scaleRatio
            // 0.147 and ratioHeight 0.0735 it is 0.5.
            float ratioWidth = (scaleRatio - ratioHeight) / scaleRatio;
            float widthTransform = (centerX - avatarOffset) * ratioWidth + child.getHeight() / 2;
            float heightTransform = (startY - dependentHalfHeight) * (1f - ratioHeight) + child.getHeight() / 2;
            child.setX(centerX - widthTransform);
            child.setY(startY - heightTransform);
            // With the numbers above, sizeTransform is 80 * 0.5 = 40, giving a 60px avatar; at
            // ratioWidth 1 the size falls to paddingValue, 20px.
            float sizeTransform = (avatarHeight - paddingValue) * ratioWidth;
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            lp.width = (int) (avatarHeight - sizeTransform);
            lp.height = (int) (avatarHeight - sizeTransform);
            child.setLayoutParams(lp);
        }
        else {
            // At ratioHeight 1 this is avatarHeight / 2, so the avatar's centre sits at the
            // toolbar's starting y.
            float heightTransform = (startY - dependentHalfHeight) * (1f - ratioHeight) + avatarHeight / 2;
            child.setX(centerX - child.getWidth() / 2);
            child.setY(startY - heightTransform);
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            lp.width = avatarHeight;
            lp.height = avatarHeight;
            child.setLayoutParams(lp);
        }
        // Returning true tells CoordinatorLayout that the child's position or size changed.
        return true;
    }
}
