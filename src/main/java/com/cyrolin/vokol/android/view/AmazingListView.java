/*
 * Draws an AmazingAdapter's section header over the top edge of the list, outside the normal child
 * views. setAdapter makes the adapter the scroll listener, so each scroll calls
 * configureHeaderView with the first visible position. onMeasure sizes the header, and onLayout
 * places it and configures it again after each layout pass. dispatchDraw paints it after the rows
 * so it covers them.
 */
package com.cyrolin.vokol.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that draws its AmazingAdapter's section header pinned over the top of the list.
 */
public class AmazingListView extends ListView {

	private View headerView;
	private boolean headerViewVisible;
	private int headerViewWidth;
	private int headerViewHeight;
	private AmazingAdapter adapter;

	public AmazingListView(Context context) {
		super(context);
	}

	public AmazingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AmazingListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setPinnedHeaderView(View view) {
		headerView = view;
		if (headerView != null) {
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Any adapter passed here must be an AmazingAdapter, or this cast throws
		// ClassCastException. The scroll listener is set before the list takes the adapter.
		this.adapter = (AmazingAdapter) adapter;
		setOnScrollListener(this.adapter);
		super.setAdapter(adapter);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			// The header is not added as a child, so the list measures it itself, with its own
			// specs, to get the size that onLayout and configureHeaderView use.
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
			headerViewWidth = headerView.getMeasuredWidth();
			headerViewHeight = headerView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (headerView != null) {
			headerView.layout(0, 0, headerViewWidth, headerViewHeight);
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	/**
	 * Shows, hides or pushes up the pinned header for the given first visible position.
	 */
	public void configureHeaderView(int position) {
		if (headerView == null || adapter == null) {
			return;
		}
		int state = adapter.getPinnedHeaderState(position);
		// dispatchDraw reads this flag. When the header is gone the method returns early and the
		// header's last layout is left as it was.
		headerViewVisible = state != AmazingAdapter.PINNED_HEADER_GONE;
		if (!headerViewVisible) {
			return;
		}
		int y = 0;
		int alpha = 255;
		View firstView = getChildAt(0);
		if (state == AmazingAdapter.PINNED_HEADER_PUSHED_UP && firstView != null && headerViewHeight > 0) {
			// The header slides up as the last row of a section leaves. With a header height of 40
			// and a first row whose bottom is at 25, y is -15 and alpha is 255*25/40 = 159 in
			// integer math. Once that bottom is at 40 or lower, y stays 0 and alpha stays 255.
			y = Math.min(0, firstView.getBottom() - headerViewHeight);
			alpha = 255 * (headerViewHeight + y) / headerViewHeight;
		}
		adapter.configurePinnedHeader(headerView, position, alpha);
		// New header text may need another height.
		if (headerView.isLayoutRequested()) {
			// The header is re-measured at its current width exactly and with an unconstrained
			// height, so only the height can change.
			headerView.measure(MeasureSpec.makeMeasureSpec(headerViewWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			headerViewHeight = headerView.getMeasuredHeight();
		}
		headerView.layout(0, y, headerViewWidth, y + headerViewHeight);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerViewVisible) {
			// This is drawn after super.dispatchDraw so the header sits above the rows.
			drawChild(canvas, headerView, getDrawingTime());
		}
	}
}
