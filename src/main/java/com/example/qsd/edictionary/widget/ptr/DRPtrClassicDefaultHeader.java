/*
 * Classic pull-to-refresh header that shows a hint label, a rotating arrow and a progress bar, and
 * switches between them as the frame reports refresh states. Construction inflates the layout and
 * caches the views and four labels. The PtrUIHandler callbacks then swap the label text and view
 * visibility, while position changes rotate the arrow through a shared Matrix around the
 * drawable's center. Reset clears that rotation, so the next pull starts from the pull label and
 * an upright arrow.
 */
package com.example.qsd.edictionary.widget.ptr;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.qsd.edictionary.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 默认刷新头部
 *
 */
public class DRPtrClassicDefaultHeader extends DRBasePtrHeader {
    /**
     * Reused for every rotation; setRotate overwrites it, so angles never add up across position
     * updates.
     */
    private Matrix mHeaderImageMatrix;

    /**
     * Center of the arrow drawable, used as the rotation pivot; it stays at 0,0 if the arrow has
     * no drawable when the view is inflated.
     */
    private float mRotationPivotX, mRotationPivotY;

    protected ImageView mHeaderArrowImage;
    private RelativeLayout mInnerLayout;
    private TextView mHeaderText;
    protected ProgressBar mHeaderProgress;


    /**
     * Hint texts are loaded once from string resources and swapped into mHeaderText for each
     * state.
     */
    private CharSequence mPullLabel;
    private CharSequence mRefreshingLabel;
    private CharSequence mReleaseLabel;
    private CharSequence mLoadCompleteLabel;


    public DRPtrClassicDefaultHeader(Context context) {
        this(context, null);
    }

    public DRPtrClassicDefaultHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here, so initView runs once per instance whichever
     * constructor is used.
     */
    public DRPtrClassicDefaultHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        final Context context = getContext();
        // Inflates into this view itself, so the header's children come from the layout and the
        // findViewById calls below can resolve them.
        LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this);
        mInnerLayout = (RelativeLayout) findViewById(R.id.header_content);
        mHeaderText = (TextView) mInnerLayout.findViewById(R.id.header_hint_textview);
        mHeaderProgress = (ProgressBar) mInnerLayout.findViewById(R.id.header_progressbar);
        mHeaderArrowImage = (ImageView) mInnerLayout.findViewById(R.id.header_arrow);
        mPullLabel = getContext().getString(R.string.pull_to_refresh_pull_label);
        mRefreshingLabel = getContext().getString(R.string.pull_to_refresh_refreshing_label);
        mReleaseLabel = getContext().getString(R.string.pull_to_refresh_release_label);
        mLoadCompleteLabel = getContext().getString(R.string.pull_to_refresh_complete_label);
        // The MATRIX scale type is needed for setImageMatrix rotations to take effect; other scale
        // types compute their own matrix.
        mHeaderArrowImage.setScaleType(ImageView.ScaleType.MATRIX);
        mHeaderImageMatrix = new Matrix();
        mHeaderArrowImage.setImageMatrix(mHeaderImageMatrix);
        Drawable imageDrawable = mHeaderArrowImage.getDrawable();
        if (imageDrawable != null) {
            // The pivot is half the intrinsic size. For example, a 48x48 drawable rotates about
            // 24,24, so 180 degrees flips it in place.
            mRotationPivotX = imageDrawable.getIntrinsicWidth() / 2f;
            mRotationPivotY = imageDrawable.getIntrinsicHeight() / 2f;
        }
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // Called when the header returns to rest. It restores the pull label and the upright arrow
        // for the next pull.
        mHeaderText.setText(mPullLabel);
        resetImageRotation();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        // A new pull begins: the arrow is shown and the spinner hidden, undoing the refreshing and
        // complete states.
        mHeaderText.setText(mPullLabel);
        mHeaderArrowImage.setVisibility(View.VISIBLE);
        mHeaderProgress.setVisibility(View.GONE);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        // Refresh is running, so the spinner replaces the arrow until completion.
        mHeaderText.setText(mRefreshingLabel);
        mHeaderProgress.setVisibility(View.VISIBLE);
        mHeaderArrowImage.setVisibility(View.GONE);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        mHeaderText.setText(mLoadCompleteLabel);
        mHeaderProgress.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the arrow's space in the layout.
        mHeaderArrowImage.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // Once the pull reaches the refresh offset the arrow flips to 180 degrees and the label
        // changes; below it, 0 degrees and the pull label. Only a finger pull changes the label, so
        // the refreshing and complete labels stay while the header moves on its own.
        final int offsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        // Label updates happen only while a finger drags in the prepare state; the arrow angle
        // below is set on every call.
        final boolean isUnderPull = isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE;
        float degrees;
        // Example: with a refresh offset of 120px, a position of 130 gives 180 degrees and a
        // position of 90 gives 0.
        if (currentPos >= offsetToRefresh) {
            if (isUnderPull) {
                crossRotateLineFromTopUnderTouch(frame);
            }
            degrees = 180;
        } else {
            if (isUnderPull) {
                crossRotateLineFromBottomUnderTouch(frame);
            }
            degrees = 0;
        }
        // Pushing the matrix back to the view makes the new angle get drawn.
        mHeaderImageMatrix.setRotate(degrees, mRotationPivotX, mRotationPivotY);
        mHeaderArrowImage.setImageMatrix(mHeaderImageMatrix);
    }

    /**
     * Pulled back below the refresh offset, so the pull label is restored.
     */
    private void crossRotateLineFromBottomUnderTouch(PtrFrameLayout frame) {
        mHeaderText.setText(mPullLabel);

    }

    /**
     * Crossed the refresh offset. In pull-to-refresh mode the refresh starts without a release, so
     * the release label is skipped there.
     */
    private void crossRotateLineFromTopUnderTouch(PtrFrameLayout frame) {
        if (!frame.isPullToRefresh()) {
            mHeaderText.setText(mReleaseLabel);
        }
    }

    /**
     * Clears any rotation so the arrow draws upright.
     */
    private void resetImageRotation() {
        if (null != mHeaderImageMatrix) {
            mHeaderImageMatrix.reset();
            mHeaderArrowImage.setImageMatrix(mHeaderImageMatrix);
        }
    }
}
