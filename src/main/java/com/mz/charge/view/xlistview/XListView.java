/*
 * A ListView with a pull-down header for refreshing and a pull-up footer for loading more.
 * onTouchEvent turns vertical finger movement into header height or footer margin, and on release
 * it may start a refresh or load and then has the Scroller animate the header or footer back, with
 * computeScroll applying each frame. isRefreshing and isLoading stay set until the caller invokes
 * stopRefresh or stopLoadMore, and while they are set no new refresh or load begins.
 */
package com.mz.charge.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.mz.charge.R;

public class XListView extends ListView {
	/**
	 * Raw Y of the previous touch event; each move event uses the difference from it.
	 */
	private float lastY;
	private static final int SCROLLBACK_HEADER = 0;
	private static final int SCROLLBACK_FOOTER = 1;

	private static final int SCROLL_DURATION = 400;
	/**
	 * Footer margin in pixels above which a release asks for more items.
	 */
	private static final int LOAD_MORE_DELTA = 100;
	/**
	 * Finger travel is divided by this; a 60 px drag changes the header or footer by 30 px.
	 */
	private static final float OFFSET_RADIO = 2.0f;
	private RelativeLayout mHeadContent;
	private Scroller mScroller;
	/**
	 * Height of the header content, captured at the first layout; it stays 0 until then.
	 */
	private int headerHeight;
	private XListHeader mXListHeader;
	private XListFooter mXListFooter;
	private int totalItemCount;
	private boolean enableLoadMore;
	private boolean isLoading;
	/**
	 * Decides whether computeScroll drives the header height or the footer margin.
	 */
	private int mScrollBack;
	private boolean enableRefresh;
	private boolean isRefreshing;
	private IXListViewListener mListViewListener;
	private boolean isFooterAdded=false;
	
	
	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());
		mXListFooter = new XListFooter(context);
		mXListHeader = new XListHeader(context);
		mHeadContent = mXListHeader.findViewById(R.id.xlistView_head);
		// The listener removes itself after the first layout, so headerHeight is measured only
		// once.
		mXListHeader.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				headerHeight = mHeadContent.getHeight();
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
		// The header is added here and becomes list position 0, so getFirstVisiblePosition() == 0
		// means it can be on screen.
		addHeaderView(mXListHeader);
	}


    @Override
    public void setAdapter(ListAdapter adapter) {
        // 脚布局只添加一次
        if(!isFooterAdded){
            isFooterAdded=true;
            addFooterView(mXListFooter);
        }
        super.setAdapter(adapter);
    }

    @Override
	public boolean onTouchEvent(MotionEvent ev) {
		// An adapter must be set before touches arrive. With a header and footer added, the count
		// includes both, so totalItemCount - 1 is the footer's position.
		totalItemCount=getAdapter().getCount();
	
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			// On release at the top, a header pulled beyond headerHeight starts a refresh unless one
			// is running. The header then scrolls back to headerHeight or 0.
			if (getFirstVisiblePosition() == 0) {
				if (enableRefresh && !isRefreshing && mXListHeader.getVisiableHeight() > headerHeight) {
					isRefreshing = true;
					mXListHeader.setState(XListHeader.STATE_FRESHING);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				resetHeaderHeight();
			} else if (getLastVisiblePosition() == totalItemCount - 1) {
				if (enableLoadMore && mXListFooter.getBottomMargin() > LOAD_MORE_DELTA) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves down.
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Grows the header on a downward drag at the top, and also shrinks it on an upward
			// drag while it is open.
			if (getFirstVisiblePosition() == 0 && (mXListHeader.getVisiableHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (getLastVisiblePosition() == totalItemCount - 1
					&& (mXListFooter.getBottomMargin() > 0 || deltaY < 0)) {
				// The delta is negated so that an upward drag adds to the footer margin.
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		}
		// The base ListView still receives every event, so normal scrolling continues alongside
		// the pull handling.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// Each frame applies the Scroller's current value to the header or footer, and
		// postInvalidate asks for the next frame until the scroll ends.
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLLBACK_HEADER) {
				mXListHeader.setVisiableHeight(mScroller.getCurrY());
			} else {
				mXListFooter.setBottomMargin(mScroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	private void resetFooterHeight() {
		int bottomMargin = mXListFooter.getBottomMargin();
		if (bottomMargin > 0) {
			mScrollBack = SCROLLBACK_FOOTER;
			// Animates the margin from its current value down to 0 over 400 ms.
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	private void resetHeaderHeight() {
		int height = mXListHeader.getVisiableHeight();

		// While refreshing, a header not taller than headerHeight is left as is. A closed header
		// needs no scroll.
		if ((isRefreshing && height <= headerHeight) || (height == 0)) {
			return;
		}
		// Example: while refreshing with height 180 and headerHeight 120, the scroll goes from 180
		// by -60 to 120; when not refreshing, a height of 80 scrolls to 0.
		int finalHeight = 0;
		if (isRefreshing && height > headerHeight) {
			finalHeight = headerHeight;
		}
		mScrollBack = SCROLLBACK_HEADER;
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private void updateFooterHeight(float detal) {
		// The cast truncates toward zero, so a finger move of 1 px gives 0.5, which adds nothing
		// to the margin.
		int height = mXListFooter.getBottomMargin() + (int) detal;

		// The state is only changed while load-more is enabled and idle, so the loading spinner is
		// not replaced during a load.
		if (enableLoadMore && !isLoading) {
			if (height > LOAD_MORE_DELTA) {
				mXListFooter.setState(XListFooter.STATE_READY);
			} else {
				mXListFooter.setState(XListFooter.STATE_NORMAL);
			}
		}
		// setBottomMargin ignores negative values; with a margin of 5 and a change of -10, the
		// margin stays 5.
		mXListFooter.setBottomMargin(height);
	}

	public void updateHeaderHeight(float height) {
		mXListHeader.setVisiableHeight((int) height + mXListHeader.getVisiableHeight());

		// When refresh is disabled or a refresh is running, the drag still resizes the header, but
		// its state is left as it is.
		if (enableRefresh && !isRefreshing) {
			if (mXListHeader.getVisiableHeight() > headerHeight) {
				mXListHeader.setState(XListHeader.STATE_READY);
			} else {
				mXListHeader.setState(XListHeader.STATE_NORMAL);
			}
		}
	}

	/**
	 * Disabling hides the header and stops both the state changes and the refresh on release; the
	 * header can still be dragged open.
	 */
	public void setPullRefreshEnadle(boolean enable) {
		enableRefresh = enable;
		if (enableRefresh) {
			mXListHeader.show();
		} else {
			mXListHeader.hide();
		}
	}

	/**
	 * Enabling also clears isLoading and makes a tap on the footer start a load; disabling
	 * collapses the footer and removes that tap handler.
	 */
	public void setPullLoadMoreEnable(boolean enable) {
		enableLoadMore = enable;
		if (enableLoadMore) {
			isLoading = false;
			mXListFooter.show();
			mXListFooter.setState(XListFooter.STATE_NORMAL);
			mXListFooter.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					startLoadMore();
				}

			});
		} else {
			mXListFooter.hide();
			mXListFooter.setOnClickListener(null);
		}
	}

	public void startRefresh() {
		isRefreshing = true;
		// headerHeight is 0 until the first layout, so a call made before that leaves the header
		// closed.
		mXListHeader.setVisiableHeight(headerHeight);
		mXListHeader.setState(XListHeader.STATE_FRESHING);
		Log.i("XKF", "AAAAAAAAAAA"+headerHeight);
		if (mListViewListener != null) {
			Log.i("XKF", "AAAAAAAAAAA");
			mListViewListener.onRefresh();
		}
	}

	/**
	 * Runs only while a refresh is active; with isRefreshing cleared, resetHeaderHeight scrolls
	 * the header back to 0.
	 */
	public void stopRefresh() {
		if (isRefreshing == true) {
			isRefreshing = false;
			resetHeaderHeight();
		}
	}

	private void startLoadMore() {
		// A pull or tap while a page is loading asks for no other page.
		if (isLoading) {
			return;
		}
		isLoading = true;
		mXListFooter.setState(XListFooter.STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	/**
	 * The caller invokes this after a page arrives; until then every pull or footer tap is
	 * ignored.
	 */
	public void stopLoadMore() {
		isLoading = false;
		mXListFooter.setState(XListFooter.STATE_NORMAL);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/**
	 * onRefresh comes from a release past headerHeight or from startRefresh, and onLoadMore comes
	 * from a pull or footer tap; each should be answered with stopRefresh or stopLoadMore.
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
